/*
 * Holds a date string with a hasTask flag and a taskNum count. The flag and the count are set
 * separately, so nothing stops hasTask being false while taskNum is above zero.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class InPacketEntity5_3_6 extends InPacketBaseEntity {

	private String date;
	private boolean hasTask;
	private int taskNum;

	
	
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public boolean isHasTask() {
		return hasTask;
	}
	public void setHasTask(boolean hasTask) {
		this.hasTask = hasTask;
	}
	public int getTaskNum() {
		return taskNum;
	}
	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}
	
	
}
