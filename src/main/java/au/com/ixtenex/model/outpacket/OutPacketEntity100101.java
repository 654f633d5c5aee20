package au.com.ixtenex.model.outpacket;

import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

/**
 * Username/password pair; LoginActivity builds it but sends nothing with it.
 */
public class OutPacketEntity100101 extends OutPacketBaseEntity {

    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
