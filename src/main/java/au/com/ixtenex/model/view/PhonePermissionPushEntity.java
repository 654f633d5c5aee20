/*
 * An empty BaseEntity subclass that adds no fields or methods of its own.
 */
package au.com.ixtenex.model.view;

public class PhonePermissionPushEntity extends BaseEntity{
}
