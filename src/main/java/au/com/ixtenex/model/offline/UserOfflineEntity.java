package au.com.ixtenex.model.offline;

import org.litepal.crud.LitePalSupport;

/**
 * The logged-in user kept in the local database (the JSON of UserInfo, tokens blanked).
 */
public class UserOfflineEntity extends LitePalSupport {

    private int userId;
    private String mobile;
    private String dataContent;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }
}
