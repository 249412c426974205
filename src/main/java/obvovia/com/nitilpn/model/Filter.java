/*
 * Serializable record with two string fields, one of them name.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class Filter implements Serializable {
    public String id;
    public String name;
}
