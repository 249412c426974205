package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * FragmentDetailProject renders htmlDetail through Html.fromHtml and loads image with Picasso only
 * when image is non-empty.
 */
public class Information implements Serializable {
    public String image;
    public String htmlDetail;
}
