package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * The social accounts linked.
 */
public class Social extends InPacketBaseEntity {

    private boolean facebook;
    private boolean twitter;
    private boolean gplus;
    private boolean weibo;

    public boolean isFacebook() {
        return facebook;
    }

    public boolean isTwitter() {
        return twitter;
    }

    public boolean isGplus() {
        return gplus;
    }

    public boolean isWeibo() {
        return weibo;
    }
}
