/*
 * Carries a parcel id, which it passes to the id base class.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_7_1_1 extends OutPacketIdBaseEntity {




    public OutPacketEntity2_7_1_1(int parcelId)
    {
        super(parcelId);
    }


    /**
     * Only parcelId is passed on; the two string arguments are not stored.
     */
    public OutPacketEntity2_7_1_1(int parcelId,String tollTransCode,String pcsInspectionCutNo)
    {
        super(parcelId);
    }
}
