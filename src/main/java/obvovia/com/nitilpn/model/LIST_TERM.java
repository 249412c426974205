package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable term row whose upper-case fields are strings, plus a select flag that is false
 * until set.
 */
public class LIST_TERM implements Serializable {
    public String TERM_NO;
    public String AMT_BASE;
    public String DUE_DATE;
    public String STATUS_OVER_DUE;
    public String TERM_TEXT;
    public boolean select;
}
