/*
 * Actions each role can perform on a job: creating one and winning a bid.
 */
package au.com.ixtenex.module.jobstate.role;

public interface IRoleAction {
    /**
     * 新建工作流程
     */
    public void createJob();

    /**
     * 中标流程
     */
    public void bidJob();
}
