/*
 * A repair service group: its code and its name, also in English.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class RepairType implements Serializable {
    public String serviceGroup;
    public String serviceGroupName;
    public String serviceGroupNameEnglish;
}
