package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_3_1 reply: the uploaded audio. source is the whole reply text, set by the app.
 */
public class InPacketEntity2_3_1 extends InPacketBaseEntity {

    private String audio;
    private String source;

    public String getAudio() {
        return audio;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
