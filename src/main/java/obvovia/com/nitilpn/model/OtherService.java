package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable service entry made only of string fields, two of them URLs.
 */
public class OtherService implements Serializable {
    public String code;
    public String name;
    public String type;
    public String imageUrl;
    public String url;
}
