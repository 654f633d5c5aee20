/*
 * Advances a job through bidding, picking up, delivering and complete, one step per call to
 * changeStatusFragment. At each step it swaps the fragment in the job status container to match.
 * It builds on the parent's fragment switching and creates the delivered and rate fragments only
 * when first needed.
 */
package au.com.ixtenex.module.browse;

import androidx.fragment.app.FragmentActivity;

import au.com.ixtenex.R;
import au.com.ixtenex.view.JobStatusView;

public class JobStatusHelper extends FragmentHelper{
    /**
     * Stays null until the first changeStatusFragment call.
     */
    private JobStatusView.JobViewStatus jobStatus;

    private BidFragment bidFragment;
    private DeliveredFragment deliveredFragment;
    private JobRateFragment jobRateFragment;

    public JobStatusHelper(FragmentActivity activity) {
        // Uses the jobStatusLayout view as the container by default.
        super(activity,R.id.jobStatusLayout);
    }

    public JobStatusHelper(FragmentActivity activity, int containerResId) {
        super(activity, containerResId);
    }



    public JobStatusView.JobViewStatus getJobStatus() {
        return jobStatus;
    }

    public JobStatusView.JobViewStatus changeStatusFragment(){
        if (jobStatus == null) {
          // The first call only sets BIDDING and changes no fragment. Later calls step the status
          // through PICKING_UP, DELIVERING and COMPLETE.
          return jobStatus= JobStatusView.JobViewStatus.BIDDING;
        } else {
            switch (jobStatus){
                case BIDDING:
                    jobStatus= JobStatusView.JobViewStatus.PICKING_UP;
                    // Leaving bidding removes the bid fragment, and the transaction commits even
                    // when that fragment is null or not added.
                    removeFragment(bidFragment);
                    break;
                case PICKING_UP:
                    jobStatus= JobStatusView.JobViewStatus.DELIVERING;
                    // Each fragment is created once and reused on later calls. The delivered
                    // fragment is cached so the switch to the rate fragment hides it.
                    if(deliveredFragment==null){
                        deliveredFragment=new DeliveredFragment();
                        addFragment(deliveredFragment);
                    }
                    changeFragment(deliveredFragment);
                    break;
                case DELIVERING:
                    jobStatus= JobStatusView.JobViewStatus.COMPLETE;
                    if(jobRateFragment==null){
                        // The rate fragment is not put in the cache, so hideAllFragment does not
                        // hide it on later switches.
                        jobRateFragment=new JobRateFragment();
                    }
                    changeFragment(jobRateFragment);
                    break;
                case COMPLETE:
                    // COMPLETE is terminal, so further calls return it unchanged with no fragment
                    // change.
                    jobStatus= JobStatusView.JobViewStatus.COMPLETE;
                    break;
            }
        }
        return jobStatus;
    }


}
