package au.com.ixtenex.module.contact;

import au.com.ixtenex.base.BaseFragment;

/**
 * Chat contacts. The chat screen sets isContactedNeedRefresh after marking messages read, so the
 * contact list reloads its unread numbers when shown again.
 */
public class NewContactFragment extends BaseFragment {

    public static boolean isContactedNeedRefresh = false;
}
