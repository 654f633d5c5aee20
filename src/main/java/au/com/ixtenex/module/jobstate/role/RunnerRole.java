/*
 * Runner role; both createJob and bidJob have empty bodies and do nothing.
 */
package au.com.ixtenex.module.jobstate.role;

public class RunnerRole implements IRoleAction {
    @Override
    public void createJob() {

    }

    @Override
    public void bidJob() {

    }
}
