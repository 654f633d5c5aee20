/*
 * Four on/off switches for kinds of notification: new jobs, comments, job updates and messages.
 * Each is a plain boolean property.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class NotificationSettings extends InPacketBaseEntity {
    private boolean newJob;
    private boolean comment;
    private boolean jobUpdate;
    private boolean message;

    /**
     * Leaves all four switches false, the boolean default.
     */
    public NotificationSettings(){
    }

    /**
     * Sets only the new-job and message switches; comment and job-update stay false until their
     * setters run.
     */
    public NotificationSettings(boolean newJob, boolean message) {
        this.newJob = newJob;
        this.message = message;
    }

    public boolean isNewJob() {
        return newJob;
    }

    public void setNewJob(boolean newJob) {
        this.newJob = newJob;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean isJobUpdate() {
        return jobUpdate;
    }

    public void setJobUpdate(boolean jobUpdate) {
        this.jobUpdate = jobUpdate;
    }

    public boolean isMessage() {
        return message;
    }

    public void setMessage(boolean message) {
        this.message = message;
    }
}
