package au.com.ixtenex.model.outpacket.outPacket2_2;

import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

/**
 * CMD_2_2: saves the city the user works in.
 */
public class CitySettingOutPacketEntity extends OutPacketBaseEntity {

    private String cityId;

    public CitySettingOutPacketEntity(String cityId) {
        this.cityId = cityId;
    }
}
