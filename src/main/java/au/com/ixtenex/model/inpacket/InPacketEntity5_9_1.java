package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.PickRunJob;

/**
 * CMD_5_9_1 (take a pick run): the job of the run, turned into an InPacketEntity2_6_3 by PickRunDataUtils.
 */
public class InPacketEntity5_9_1 extends PickRunJob {

    private double price;
    private String priceAfterCut;

    public double getPrice() {
        return price;
    }

    public String getPriceAfterCut() {
        return priceAfterCut;
    }
}
