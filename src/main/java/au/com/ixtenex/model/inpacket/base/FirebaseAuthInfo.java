package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * The custom token the app signs in to Firebase with.
 */
public class FirebaseAuthInfo extends InPacketBaseEntity {

    private String token;

    public String getToken() {
        return token;
    }
}
