/*
 * A serializable payment record whose fields are all plain strings.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class HistoryData implements Serializable {
    public String PAY_DATE;
    public String DUE_DATE;
    public String AMT_BASE;
    public String AMT_PAY_IN;
    public String TERM_TEXT;
    public String TYPE_PAY;
    public String URL_VIEW_RECEIPT;

}
