/*
 * Third-party user role; both actions have empty bodies and do nothing.
 */
package au.com.ixtenex.module.jobstate.role;

/**
 * 第三方用户
 */
public class OtherRole implements IRoleAction {
    @Override
    public void createJob() {

    }

    @Override
    public void bidJob() {

    }
}
