/*
 * One LitePal table row that stores a serialised content string under a type label for the user
 * who was current when it was built.
 */
package au.com.ixtenex.model.offline;

import au.com.ixtenex.module.user.User;

import org.litepal.crud.LitePalSupport;

public class MyListOfflineEntity extends LitePalSupport {
    /**
     * Stays 0 when no user info is available at construction time.
     */
    private int targetId; // 当前用户的id
    private String dataContent;
    private String type;

    public MyListOfflineEntity(String type, String content) {
        this.type = type;
        this.dataContent = content;
        // The current user id is stamped here. The handler's lookups filter on type plus targetId,
        // so this value decides which user can read the row back.
        if (User.getInstance().getUserInfo() != null) {
            this.targetId = User.getInstance().getUserInfo().getId();
        }
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
