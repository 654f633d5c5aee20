/*
 * Carries one selected title id string, given to the only constructor and changeable through
 * setSelectedTitleId; no other data is added.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_2_11 extends OutPacketBaseLocationEntity
{

	public OutPacketEntity2_2_11(String  selectedTitleId)
	{
		this.selectedTitleId = selectedTitleId;
		
	}
	
	
	private String selectedTitleId ;


	public String getSelectedTitleId() {
		return selectedTitleId;
	}


	public void setSelectedTitleId(String selectedTitleId) {
		this.selectedTitleId = selectedTitleId;
	}
	
	
	
	
}
