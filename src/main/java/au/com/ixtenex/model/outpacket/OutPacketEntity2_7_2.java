/*
 * Passes a parcel id to the id base class and adds nothing.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_7_2 extends OutPacketIdBaseEntity {



	public OutPacketEntity2_7_2(int parcelId)
    {
		super(parcelId);
    }
	
}
