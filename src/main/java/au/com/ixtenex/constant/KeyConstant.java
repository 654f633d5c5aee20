package au.com.ixtenex.constant;

/**
 * Keys shared by the screens that implement it (AbsBaseActivity, LoginActivity).
 */
public interface KeyConstant {
}
