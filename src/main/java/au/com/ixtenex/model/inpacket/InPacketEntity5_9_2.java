package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.PickRunJob;

/**
 * CMD_5_9_2 (view a pick run): the job of the run, turned into an InPacketEntity2_6_3 by PickRunDataUtils.
 */
public class InPacketEntity5_9_2 extends PickRunJob {

    private String price;
    private double priceAfterCut;

    public String getPrice() {
        return price;
    }

    public double getPriceAfterCut() {
        return priceAfterCut;
    }
}
