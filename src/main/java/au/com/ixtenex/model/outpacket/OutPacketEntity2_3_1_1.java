/*
 * Holds an uploaded file string and an int category, both final. toString returns only the file
 * string, so the category never appears in it.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_3_1_1 extends OutPacketBaseLocationEntity
{

    public OutPacketEntity2_3_1_1(String uploadedfile,int category)
    {
    	this.uploadedfile = uploadedfile;
    	
    	this.category = category;
    	
    }

	private final String uploadedfile;
	private final int category;
	
	
	@Override
	public String toString()
	{
		return uploadedfile;
	}
}
