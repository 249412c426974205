/*
 * Serializable response entry whose complainId ties it to a complaint. Complain keeps these in
 * complainReturns.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class ComplainReturn implements Serializable {
    public String complainResponseId;
    public String complainId;
    public String refCode;
    public String status;
    public String message;
    public String responseDate;
}
