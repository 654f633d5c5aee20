/*
 * Carries a job id, an item number and a lat and lng position.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_8_2  extends OutPacketIdBaseEntity{

	
	public OutPacketEntity2_8_2(int jobId,int itemNum, double lat, double lng)
	{
		super(jobId);
		this.itemNum = itemNum;
		// lat and lng are inherited fields; only itemNum is declared in this class.
		this.lat = lat;
		this.lng = lng;
	}

	

	public int getItemNum() {
		return itemNum;
	}


	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}



    private int itemNum;

}
