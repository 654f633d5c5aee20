package au.com.ixtenex.model.view;

import com.seldatix.framework.mvc.model.SCBaseEntity;

/**
 * A pick run of a shift (CMD_5_8_9 list item).
 */
public class PickRunViewEntity extends SCBaseEntity {

    private int id;
    private int type;
    private String suburbs;
    private int stops;
    private String distanceStr;
    private String durationStr;
    private double price;
    private double priceAfterCut;
    private String levies;
    private String earningDetails;
    private boolean isNet;
    private boolean incGst;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getSuburbs() {
        return suburbs;
    }

    public int getStops() {
        return stops;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceAfterCut() {
        return priceAfterCut;
    }

    public String getLevies() {
        return levies;
    }

    public String getEarningDetails() {
        return earningDetails;
    }

    public boolean isIsNet() {
        return isNet;
    }

    public boolean isIncGst() {
        return incGst;
    }
}
