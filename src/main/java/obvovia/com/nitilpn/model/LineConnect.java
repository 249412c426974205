package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable holder of two strings, CR_LINE_ID and LL_CH_ID.
 */
public class LineConnect implements Serializable {
    public String CR_LINE_ID;
    public String LL_CH_ID;
}
