package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * One item of FragmentPositive's action grid: what a tap does (action), its caption, its icon and
 * the phone number or link it acts on (target).
 */
public class SimpleModel implements Serializable {
    public String action;
    public String title;
    public int img;
    public String target;

    public void setAction(String action) {
        this.action = action;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setTraget(String target) {
        this.target = target;
    }
}
