/*
 * Carries a job id, a start id and a dispute flag on top of BaseEntity's fields. Unset values
 * default to 0 and false.
 */
package au.com.ixtenex.model.view;

public class DisputePushEntity extends BaseEntity {
	
	private int jobId;
	private int startId;
	private boolean isDispute;
	
	public int getJobId() {
		return jobId;
	}
	
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	
	public int getStartId() {
		return startId;
	}
	
	public void setStartId(int startId) {
		this.startId = startId;
	}

	public boolean isDispute() {
		return isDispute;
	}

	public void setDispute(boolean isDispute) {
		this.isDispute = isDispute;
	}

}
