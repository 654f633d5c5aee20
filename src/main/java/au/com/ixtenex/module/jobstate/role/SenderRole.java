/*
 * Sender role; both createJob and bidJob currently have empty bodies.
 */
package au.com.ixtenex.module.jobstate.role;

/**
 * 发送者流程
 */
public class SenderRole implements IRoleAction {


    @Override
    public void createJob() {

    }

    @Override
    public void bidJob() {

    }
}
