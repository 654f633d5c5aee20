/*
 * Records which of six items of work equipment are on hand, one boolean flag each, through plain
 * get/set pairs. All flags default to false, so a new instance reports no equipment until each
 * flag is set.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class Equipment extends InPacketBaseEntity {
    /**
     * No constructor sets these, so callers fill them one at a time through the setters.
     */
    private boolean bucket;
    private boolean lightingCable;
    private boolean trolley;
    private boolean van;
    private boolean boots;
    private boolean hiVisVest;

    public boolean isBucket() {
        return bucket;
    }

    public void setBucket(boolean bucket) {
        this.bucket = bucket;
    }

    public boolean isLightingCable() {
        return lightingCable;
    }

    public void setLightingCable(boolean lightingCable) {
        this.lightingCable = lightingCable;
    }

    public boolean isTrolley() {
        return trolley;
    }

    public void setTrolley(boolean trolley) {
        this.trolley = trolley;
    }

    public boolean isVan() {
        return van;
    }

    public void setVan(boolean van) {
        this.van = van;
    }

    public boolean isBoots() {
        return boots;
    }

    public void setBoots(boolean boots) {
        this.boots = boots;
    }

    public boolean isHiVisVest() {
        return hiVisVest;
    }

    public void setHiVisVest(boolean hiVisVest) {
        this.hiVisVest = hiVisVest;
    }
}
