/*
 * Serializable lookup entry: contactType with a name and an English name.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class ContactType implements Serializable {
    public String contactType;
    public String contactTypeName;
    public String contactTypeNameEnglish;
}
