package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable lookup entry: keyOwner with a name and an English name.
 */
public class KeyOwner implements Serializable {
    public String keyOwner;
    public String keyOwnerName;
    public String keyOwnerNameEnglish;
}
