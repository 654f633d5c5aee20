package au.com.ixtenex.model.outpacket;

/**
 * CMD_5_8_5: an error report: the page it happened on and its text.
 */
public class OutPacketEntity5_8_5 extends OutPacketBaseLocationEntity {

    private String page;
    private String content;

    public void setPage(String page) {
        this.page = page;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
