/*
 * Serializable topic entry: complainTopic with a name and an English name, all strings.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class ComplainType implements Serializable {
    public String complainTopic;
    public String complainTopicName;
    public String complainTopicNameEnglish;
}
