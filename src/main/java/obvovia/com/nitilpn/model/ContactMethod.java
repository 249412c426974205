/*
 * Serializable lookup entry pairing contactMethod with a name and an English name.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class ContactMethod implements Serializable {
    public String contactMethod;
    public String contactMethodName;
    public String contactMethodNameEnglish;
}
