/*
 * Pairs a JobTrackJob with a JobTrackUserInfo through plain accessors.
 */
package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.JobTrackJob;
import au.com.ixtenex.model.inpacket.base.JobTrackUserInfo;

import com.google.gson.annotations.Expose;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class InPacketEntity5_3_5 extends InPacketBaseEntity {

	private static final long serialVersionUID = 6635723055230696578L;
	@Expose
	private JobTrackJob job;
	@Expose
	private JobTrackUserInfo user;
	
	
	public JobTrackJob getJob() {
		return job;
	}
	public void setJob(JobTrackJob job) {
		this.job = job;
	}
	public JobTrackUserInfo getUser() {
		return user;
	}
	public void setUser(JobTrackUserInfo user) {
		this.user = user;
	}
	
	
}
