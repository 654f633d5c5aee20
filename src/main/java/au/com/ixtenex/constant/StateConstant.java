package au.com.ixtenex.constant;

/**
 * Job list types. The value is the "list" parameter of the my-job list request (CMD_2_6_5) and
 * the key of the lists kept by MyJobDataManager.
 */
public interface StateConstant {
    int TYPE_ACTIVE_JOB = 1;
    int TYPE_ARCHIVED_JOB = 2;
    int TYPE_Own_Job = 3;
    int TYPE_Bid_Job = 4;
    int TYPE_Runner_Job = 5;
    int TYPE_Runner_History_Job = 6;
}
