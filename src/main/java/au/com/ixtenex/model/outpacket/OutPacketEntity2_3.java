/*
 * Carries one final file path, which toString returns as it is, even when null.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_3 extends OutPacketBaseLocationEntity
{

	
    public OutPacketEntity2_3(String filePath)
    {
    	this.filePath = filePath;
    }

	private final String filePath;
	
	
	@Override
	public String toString()
	{
		return filePath;
	}
}
