/*
 * Serializable bill record whose values, billAmount included, are all kept as plain strings.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class Bill implements Serializable {
    public String barcode;
    public String taxid;
    public String ref1;
    public String ref2;
    public String payerName;
    public String billAmount;
}
