package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable room-payment record; amount is a string, so it stays text until it is parsed.
 */
public class Payment implements Serializable {
    public String customerId;
    public String projectId;
    public String roomId;
    public String projectName;
    public String roomName;
    public String roomCode;
    public String amount;
}
