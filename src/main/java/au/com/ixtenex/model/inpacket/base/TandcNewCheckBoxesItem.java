/*
 * Plain data holder for one checkbox entry: a required flag, an opt-in key, an autofill flag, a
 * content string and an integer flag. Only getters and setters are shown, with no validation.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class TandcNewCheckBoxesItem extends InPacketBaseEntity {

    private boolean required;
    private String optinkey;
    private boolean autofill;
    private String content;
    /**
     * Starts at 0 unless set. It is an int rather than a boolean, so it can hold any integer
     * value.
     */
    private int isFlag = 0;

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getOptinkey() {
        return optinkey;
    }

    public void setOptinkey(String optinkey) {
        this.optinkey = optinkey;
    }

    /**
     * Uses the get prefix for a boolean. Bean introspection still reports this as the autofill
     * property.
     */
    public boolean getAutofill() {
        return autofill;
    }

    public void setAutofill(boolean autofill) {
        this.autofill = autofill;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsFlag() {
        return isFlag;
    }

    public void setIsFlag(int isFlag) {
        this.isFlag = isFlag;
    }
}
