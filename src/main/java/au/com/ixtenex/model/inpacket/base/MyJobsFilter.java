/*
 * Holds filter choices for a job list (a suburb, a status and a reset flag), together with the
 * listed job view entities and the status options to choose from. getMyJobsIds reads the job list
 * to build a comma-joined string, so its result reflects whatever list was last set.
 */
package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.model.view.JobItemViewEntity;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.ArrayList;

public class MyJobsFilter extends InPacketBaseEntity {

    private String suburb;
    private String status;
    /**
     * Starts true on every new filter; only setResetFlag changes it.
     */
    private boolean isResetFlag = true;

    private ArrayList<JobItemViewEntity> jobItemViewEntityArrayList;
    private ArrayList<MyJobsNewEntity.FilterBean.StatusBean> mFilterStatusBean;

    public MyJobsFilter(){
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isResetFlag() {
        return isResetFlag;
    }

    public void setResetFlag(boolean resetFlag) {
        isResetFlag = resetFlag;
    }

    public ArrayList<JobItemViewEntity> getJobItemViewEntityArrayList() {
        return jobItemViewEntityArrayList;
    }

    public void setJobItemViewEntityArrayList(ArrayList<JobItemViewEntity> jobItemViewEntityArrayList) {
        this.jobItemViewEntityArrayList = jobItemViewEntityArrayList;
    }

    public ArrayList<MyJobsNewEntity.FilterBean.StatusBean> getFilterStatusBean() {
        return mFilterStatusBean;
    }

    public void setFilterStatusBean(ArrayList<MyJobsNewEntity.FilterBean.StatusBean> filterStatusBean) {
        mFilterStatusBean = filterStatusBean;
    }

    // Comma-separated statuses of the listed jobs
    public String getMyJobsIds(){
        String myJobsIds = "";
        // A null or empty list yields the empty string rather than an exception.
        if(jobItemViewEntityArrayList == null || jobItemViewEntityArrayList.size() == 0)return myJobsIds;
        // The first entry is written alone and each later one is appended after ", ", so statuses
        // 2, 5 and 1 give "2, 5, 1".
        for(int i=0;i<jobItemViewEntityArrayList.size();i++){
            JobItemViewEntity jobItemViewEntity = jobItemViewEntityArrayList.get(i);
            if(i==0){
                myJobsIds= String.format("%d", jobItemViewEntity.getStatus());
            }else{
                myJobsIds = String.format("%s, %d", myJobsIds,jobItemViewEntity.getStatus());
            }
        }
        return myJobsIds;
    }
}
