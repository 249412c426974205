package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Extends ProjectProgress because ActivityProjectProcessDetail stores the parsed detail in a
 * ProjectProgress variable and reads htmlDetail through it, so htmlDetail lives in the superclass.
 */
public class ProjectProgressDetail extends ProjectProgress implements Serializable {
    public String nameEn;
    public String nameTh;
}
