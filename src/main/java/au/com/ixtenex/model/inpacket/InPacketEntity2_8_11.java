/*
 * Holds a text string and a returnJob flag as plain mutable fields; text stays null and the flag
 * false until they are set.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class InPacketEntity2_8_11 extends InPacketBaseEntity {

	private String text;
	private boolean returnJob;
	
	
	
	public boolean isReturnJob() {
		return returnJob;
	}
	public void setReturnJob(boolean returnJob) {
		this.returnJob = returnJob;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
