/*
 * Mutable holder; ShareInfo reads imageUrl, sex and score from it, and SexSetCallback updates sex
 * in place.
 */
package unnamed;

/**
 * The signed-in user's account figures from User.getInfo.
 */
public class UserInfo {
    public String qid;
    public int sex;
    public String duration;
    public String remain;
    public String wifiNum;
    public int newMessage;
    public long score;
    public String displayName;
    public String imageUrl;
}
