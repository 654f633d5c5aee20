/*
 * Adds nothing to BaseEntity; the subclass type alone distinguishes it.
 */
package au.com.ixtenex.model.view;

public class InviteFriendNoticeEntity extends BaseEntity {
	
}
