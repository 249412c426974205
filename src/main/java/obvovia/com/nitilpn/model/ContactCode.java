/*
 * Serializable lookup entry: contactCode with its name and English name, all strings.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class ContactCode implements Serializable {
    public String contactCode;
    public String contactCodeName;
    public String contactCodeNameEnglish;
}
