/*
 * Reuses OutPacketEntity2_7_1 unchanged: the parcel id, total charge, payment intent and save-card
 * flag all go straight to its constructor.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_7_4 extends OutPacketEntity2_7_1 {

    public OutPacketEntity2_7_4(int parcelId, double totalCharge,
                                String paymentIntent, boolean saveCard )
    {
        super(parcelId, totalCharge, paymentIntent, saveCard);
    }
}
