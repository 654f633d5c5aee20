package au.com.ixtenex.model.view;

/**
 * An inbox message row (also used for review rows).
 */
public class MessageItemViewEntity extends BaseEntity {

    private String name;
    private String msg;
    private String time;
    private String iconUrl;
    private String imageUrl;
    private int msgCount;
    private boolean hasRead;
    private int itemBackgroundResId;
    private String formatSendTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public int getItemBackgroundResId() {
        return itemBackgroundResId;
    }

    public String getFormatSendTime() {
        return formatSendTime;
    }

    public void setFormatSendTime(String formatSendTime) {
        this.formatSendTime = formatSendTime;
    }
}
