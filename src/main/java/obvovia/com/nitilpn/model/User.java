/*
 * The user read back by UtilApps.getUser: email, user, Facebook and LINE ids, names, image,
 * mobile, birth date and gender, all strings.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class User implements Serializable {
    public String email;
    public String userId;
    public String facebookId;
    public String firstName;
    public String lastName;
    public String imageUrl;
    public String title;
    public String lineId;
    public String mobile;
    public String birthDate;
    public String gender;
}
