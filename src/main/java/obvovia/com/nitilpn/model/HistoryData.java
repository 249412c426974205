package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * All fields are static, so every instance shares them and serialization skips them.
 */
public class HistoryData implements Serializable {
    public static String PAY_DATE;
    public static String DUE_DATE;
    public static String AMT_BASE;
    public static String AMT_PAY_IN;
    public static String TERM_TEXT;
    public static String TYPE_PAY;
    public static String URL_VIEW_RECEIPT;

}
