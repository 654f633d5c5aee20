/*
 * Reuses UserNewInfo unchanged, apart from fixing serialVersionUID at a constant value.
 */
package au.com.ixtenex.model.inpacket;

/**
 * 获取用户的个人资料信息
 */
public class InPacketNewEntity2_1 extends UserNewInfo {
	private static final long serialVersionUID = 1L;

}
