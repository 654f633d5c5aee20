/*
 * Carries a push notification as a text message plus a MsgItem payload. Both fields are marked
 * @Expose, so a Gson instance that requires that annotation serializes and parses exactly these
 * two.
 */
package au.com.ixtenex.model.push;

import com.google.gson.annotations.Expose;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class PushMessage extends InPacketBaseEntity {

    @Expose
    private String message;
    @Expose
    private MsgItem payload;

    public String getMessage() {

        return message;

    }

    public void setMessage(String mMessage) {

        this.message = mMessage;

    }

    public MsgItem getPayload() {
        return payload;
    }

    public void setPayload(MsgItem mPayloadItem) {
        this.payload = mPayloadItem;
    }
}
