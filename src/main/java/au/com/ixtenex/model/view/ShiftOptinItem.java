package au.com.ixtenex.model.view;

import com.seldatix.framework.mvc.model.SCBaseEntity;

/**
 * An opt-in box of a shift's terms and whether it is ticked (sent with CMD_5_6_3).
 */
public class ShiftOptinItem extends SCBaseEntity {

    private String key;
    private boolean value;

    public ShiftOptinItem(String key, boolean value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
