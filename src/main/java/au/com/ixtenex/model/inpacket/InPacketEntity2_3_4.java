package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.io.Serializable;

/**
 * CMD_2_3_4: the licence documents on file (front, back and a second document).
 */
public class InPacketEntity2_3_4 extends InPacketBaseEntity {

    private DocumentBean licenseFront;
    private DocumentBean licenseBack;
    private DocumentBean secondDocument;

    public static class DocumentBean implements Serializable {
        private String id;
        private String thumbnail;

        public String getId() {
            return id;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }

    public DocumentBean getLicenseFront() {
        return licenseFront;
    }

    public DocumentBean getLicenseBack() {
        return licenseBack;
    }

    public DocumentBean getSecondDocument() {
        return secondDocument;
    }
}
