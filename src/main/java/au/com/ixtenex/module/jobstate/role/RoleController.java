/*
 * Holds three private role-action references, for sender, runner and other users.
 */
package au.com.ixtenex.module.jobstate.role;

/**
 * 角色控制器
 */
public class RoleController {
    private IRoleAction senderRole;
    private IRoleAction runnerRole;
    private IRoleAction otherRole;
}
