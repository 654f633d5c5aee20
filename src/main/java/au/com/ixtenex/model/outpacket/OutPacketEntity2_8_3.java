/*
 * Carries a job's signature record in one of two shapes: with a lat and lng position and a
 * signature id, or without a position but with a signature copy and a reason. Only signatureId is
 * final; the other fields can be changed by setters after construction.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_8_3  extends OutPacketIdBaseEntity{

	
	/**
	 * Leaves signatureCopy and reason null.
	 */
	public OutPacketEntity2_8_3(int jobId, double lat, double lng,Integer signatureId,boolean signatureIsSign)
	{
		super(jobId);
		this.lat = lat;
		this.lng = lng;
		
		this.signatureId = signatureId;
		this.signatureIsSign = signatureIsSign;

	}
	
	/**
	 * lat and lng are not assigned here, so they keep whatever the superclass gives them.
	 */
	public OutPacketEntity2_8_3(int jobId,Integer signatureId,String signatureCopy,boolean signatureIsSign,String reason)
	{
		super(jobId);
		
		this.signatureId = signatureId;
		this.signatureCopy = signatureCopy;
		this.signatureIsSign = signatureIsSign;
		
		this.reason = reason;
	}
	
	
	/**
	 * Boxed, so it may be null; because it is final, it has only a getter.
	 */
	private final Integer signatureId;
	private  String signatureCopy;

	
	private boolean signatureIsSign;
	
	private String reason;

	/**
	 * No constructor sets this, so it stays 0 until setRecipientCategory is called.
	 */
	private int recipientCategory;

	/**
	 * Starts false; only setSyncSignatureLater changes it.
	 */
	private boolean syncSignatureLater;



	public Integer getSignatureId() {
		return signatureId;
	}


	public String getSignatureCopy() {
		return signatureCopy;
	}


	public void setSignatureCopy(String signatureCopy) {
		this.signatureCopy = signatureCopy;
	}


	public boolean isSignatureIsSign() {
		return signatureIsSign;
	}


	public void setSignatureIsSign(boolean signatureIsSign) {
		this.signatureIsSign = signatureIsSign;
	}


	public String getReason() {
		return reason;
	}


	public void setReason(String reason) {
		this.reason = reason;
	}


	public int getRecipientCategory() {
		return recipientCategory;
	}


	public void setRecipientCategory(int recipientCategory) {
		this.recipientCategory = recipientCategory;
	}


	public boolean isSyncSignatureLater() {
		return syncSignatureLater;
	}


	public void setSyncSignatureLater(boolean syncSignatureLater) {
		this.syncSignatureLater = syncSignatureLater;
	}

	/**
	 * Null until setActualArrivalTime is called, since no constructor takes it.
	 */
	private String actualArrivalTime;


	public String getActualArrivalTime() {
		return actualArrivalTime;
	}


	public void setActualArrivalTime(String actualArrivalTime) {
		this.actualArrivalTime = actualArrivalTime;
	}
}
