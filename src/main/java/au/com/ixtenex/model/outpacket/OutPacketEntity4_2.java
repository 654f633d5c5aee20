/*
 * Holds a type code with an account id and token in public fields; the no-argument constructor
 * leaves type at 0 and both strings null.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity4_2 extends OutPacketBaseLocationEntity {
    private static final long serialVersionUID = 1L;

    public int type;
    public String accountId;
    public String accountToken;

    public OutPacketEntity4_2() {
    }


    public OutPacketEntity4_2(int type, String accountId, String accountToken) {
        this.type = type;
        this.accountId = accountId;
        this.accountToken = accountToken;
    }
}
