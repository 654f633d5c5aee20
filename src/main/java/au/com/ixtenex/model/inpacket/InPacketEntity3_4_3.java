/*
 * Carries a processed flag and a target status string. The accessor names isProcessed and
 * setProcessed expose the flag to bean-style tools as a property named processed.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class InPacketEntity3_4_3 extends InPacketBaseEntity {

	private boolean isProcessed;						// "is_processed": true
	private String targetStatus;						// "target_status": "payment_required",
	
	public boolean isProcessed() {
		return isProcessed;
	}
	public void setProcessed(boolean isProcessed) {
		this.isProcessed = isProcessed;
	}
	public String getTargetStatus() {
		return targetStatus;
	}
	public void setTargetStatus(String targetStatus) {
		this.targetStatus = targetStatus;
	}
	
}
