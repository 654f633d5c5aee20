package au.com.ixtenex.model.view;

import com.seldatix.framework.mvc.model.SCBaseEntity;

/**
 * A vehicle of the runner (CMD_5_9_6 list item).
 */
public class VehicleInformationListEntity extends SCBaseEntity {

    private String id;
    private String maker;
    private String model;
    private String number;
    private String expiryDate;
    private boolean localEdit;

    public String getId() {
        return id;
    }

    public String getMaker() {
        return maker;
    }

    public String getModel() {
        return model;
    }

    public String getNumber() {
        return number;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public boolean isLocalEdit() {
        return localEdit;
    }

    public void setLocalEdit(boolean localEdit) {
        this.localEdit = localEdit;
    }
}
