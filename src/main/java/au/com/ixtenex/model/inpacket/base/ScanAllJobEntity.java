/*
 * Wraps a single list of job view entities, stored and returned by reference and null until
 * setJobs runs.
 */
package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.model.view.BaseEntity;
import au.com.ixtenex.model.view.JobItemViewEntity;

import java.util.ArrayList;

public class ScanAllJobEntity extends BaseEntity {
    private ArrayList<JobItemViewEntity> jobs;

    public ArrayList<JobItemViewEntity> getJobs() {
        return jobs;
    }

    public void setJobs(ArrayList<JobItemViewEntity> jobs) {
        this.jobs = jobs;
    }
}
