/*
 * Serializable contact record of string fields. It has Complain's fields with subject added and
 * contactDate in place of complainDate, but no list of responses.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class Contact implements Serializable {
    public String id;
    public String topic;
    public String title;
    public String subject;
    public String detail;
    public String status;
    public String message;
    public String messageDetail;
    public String contact;
    public String userId;
    public String contactDate;
    public String topicName;
    public String images;
}
