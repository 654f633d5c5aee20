/*
 * Declares no fields or methods of its own, so it carries only what BaseEntity provides.
 */
package au.com.ixtenex.model.view;

public class UserInfoChangeEntity extends BaseEntity {
}
