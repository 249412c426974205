/*
 * Serializable set of string lists, each starting empty. FragmentFacility gives insides and
 * insidesIcon to its list, and insidesImage and insidesName to its slider.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Facility implements Serializable {
    public ArrayList<String> insides = new ArrayList<>();
    public ArrayList<String> insidesIcon = new ArrayList<>();
    public ArrayList<String> insidesImage = new ArrayList<>();
    public ArrayList<String> insidesName = new ArrayList<>();
    public ArrayList<String> outsides = new ArrayList<>();
    public ArrayList<String> outsidesIcon = new ArrayList<>();
}
