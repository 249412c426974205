package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable promotion record tied to a project through projectId. All of its fields are
 * strings, including the image URL.
 */
public class P_ProjectPromotion implements Serializable {
    public String projectId;
    public String promotionId;
    public String promotionCode;
    public String promotionName;
    public String promotionDescription;
    public String promotionImageUrl;
    public String id;
}
