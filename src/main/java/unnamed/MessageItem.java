/*
 * A plain data holder with no parsing or checks; any field not assigned stays null.
 */
package unnamed;

/**
 * One message from Message.getNewList.
 */
public class MessageItem {
    public String id;
    public String description;
    public String m2;
    public String title;
    public String content;
    public String messageType;
    public String createTime;
    public String detailHtml;
}
