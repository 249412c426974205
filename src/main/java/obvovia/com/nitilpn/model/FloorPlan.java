/*
 * One entry of ProjectDetail.plans. FragmentFloorPlan uses des as the spinner label and caption,
 * and shows image in its slider.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class FloorPlan implements Serializable {
    public String image;
    public String des;
}
