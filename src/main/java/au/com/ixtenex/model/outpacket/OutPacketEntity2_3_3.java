/*
 * Holds three final int document ids: a licence front, a licence back and a second document.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_3_3 extends OutPacketBaseLocationEntity
{

	private final int licenseFrontId;
    private final int licenseBackId;
    private final int secondDocumentId;

    public OutPacketEntity2_3_3(int licenseFrontId, int licenseBackId, int secondDocumentId)
    {
        this.licenseFrontId = licenseFrontId;
        this.licenseBackId = licenseBackId;
        this.secondDocumentId = secondDocumentId;
    }


    /**
     * Lists the ids in declaration order; for example, ids 4, 5 and 6 give
     * OutPacketEntity2_3_3{licenseFrontId=4, licenseBackId=5, secondDocumentId=6}.
     */
    @Override
    public String toString()
    {
        return "OutPacketEntity2_3_3{" +
                "licenseFrontId=" + licenseFrontId +
                ", licenseBackId=" + licenseBackId +
                ", secondDocumentId=" + secondDocumentId +
                '}';
    }
}
