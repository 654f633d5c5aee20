package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.model.location.CellTower;
import au.com.ixtenex.model.location.WifiAccessPoint;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import java.util.ArrayList;

/**
 * CMD_5_4_1: the cell towers and Wi-Fi access points around, in the Google geolocation request shape.
 */
public class OutPacketEntity5_4_1 extends OutPacketBaseEntity {

    private int homeMobileCountryCode;
    private int homeMobileNetworkCode;
    private String radioType;
    private String carrier;
    private boolean considerIp;
    private ArrayList<CellTower> cellTowers;
    private ArrayList<WifiAccessPoint> wifiAccessPoints;

    public OutPacketEntity5_4_1(int homeMobileCountryCode, int homeMobileNetworkCode, String radioType, String carrier,
                                boolean considerIp) {
        this.homeMobileCountryCode = homeMobileCountryCode;
        this.homeMobileNetworkCode = homeMobileNetworkCode;
        this.radioType = radioType;
        this.carrier = carrier;
        this.considerIp = considerIp;
    }

    public void setCellTowers(ArrayList<CellTower> cellTowers) {
        this.cellTowers = cellTowers;
    }

    public void setWifiAccessPoints(ArrayList<WifiAccessPoint> wifiAccessPoints) {
        this.wifiAccessPoints = wifiAccessPoints;
    }
}
