/*
 * Holds a single message string, Serializable like the other models.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class Response implements Serializable {
    public String message;
}
