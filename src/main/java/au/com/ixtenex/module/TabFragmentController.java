/*
 * Switches the home screen's tabs by creating each tab fragment on first use, caching it in a map
 * keyed by TabTag, and showing it while hiding the others in one transaction. Numeric tab
 * positions are turned into tags by changeFragment(int), which also sets refresh flags on User.
 * For position 2 it picks Browse or RegisterStep from the user's info. The constructor first
 * clears every fragment the activity's manager already holds, so the cache and the manager start
 * in agreement. Read-message events from the Inbox fragment pass through this class to an optional
 * listener.
 */
package au.com.ixtenex.module;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.MsgDataManager;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.module.account.AccountFragment;
import au.com.ixtenex.module.alerts.AlertsTabFragment;
import au.com.ixtenex.module.browse.BrowseFragment;
import au.com.ixtenex.module.jobs.MyCurrentJobFragment;
import au.com.ixtenex.module.jobs.MyJobFragment;
import au.com.ixtenex.module.register.RegisterStepBrowseFragment;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class TabFragmentController implements MsgDataManager.ReadMsgCallBack {

    public static final String DEBUG_TAG = "TabFragmentController";

    /**
     * 为了方便获取每个Fragment的标识
     */
    public enum TabTag {
        MyJobs("MyJobs_fragment"),
        RouteJob("Route_fragment"),
        Browse("Browse_fragment"),
        RegisterStep("RegisterStep_fragment"),
        Inbox("Inbox_fragment"),
        Account("Account_fragment"),

        UnDefine("UnDefine_fragment");
        private static final TabTag[] sValues;
        public final String tag;
        /**
         * Lookup from the string tag back to its enum constant, filled once in the static block
         * from sValues.
         */
        private static final HashMap<String, TabTag> sTabTagMap = new HashMap<>();

        static {
            sValues = values();
            for (TabTag tabTag : sValues) {
                sTabTagMap.put(tabTag.tag, tabTag);
            }
        }

        TabTag(String tag) {
            this.tag = tag;
        }

        /**
         * Returns UnDefine for any string not in the map, including null, since HashMap.get on a
         * missing key returns null. For example, "Inbox_fragment" gives Inbox and "x" gives
         * UnDefine.
         */
        public static TabTag getTabTag(String tag) {
            final boolean containsTabTag = sTabTagMap.get(tag) != null;
            return containsTabTag ? sTabTagMap.get(tag) : TabTag.UnDefine;
        }
    }

    private final HashMap<TabTag, Fragment> mFragmentMap = new HashMap<>();

    private FragmentManager mFragmentManager;

    private AbsBaseActivity mContext;

    private int mFragmentLayoutResId;

    private MyJobFragment mMyJobFragment;

    private MyCurrentJobFragment mRouteJobFragment;

    private BrowseFragment mBrowseFragment;

    private RegisterStepBrowseFragment registerStepsNewFragment;

    private AlertsTabFragment mAlertsFragment;

    private AccountFragment mAccountFragment;

    private MsgDataManager.ReadMsgCallBack mReadMsgCallBack;

    /**
     * Clearing runs before any tab is shown, because the fragment map starts empty.
     */
    public TabFragmentController(AbsBaseActivity context, int fragmentLayoutResId) {
        this.mContext = context;
        this.mFragmentLayoutResId = fragmentLayoutResId;
        clearAllFragmentOnCreate();
    }

    /**
     * Pops the whole back stack, then removes every fragment the manager holds, each in its own
     * committed transaction. Fragments left from an earlier instance of the activity would
     * otherwise stay in the container without being in mFragmentMap, so changeFragment would never
     * hide them.
     */
    void clearAllFragmentOnCreate() {
        final FragmentManager fragmentManager = this.mContext.getSupportFragmentManager();
        final int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        final List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragmentManager.beginTransaction().remove(fragment).commit();
                }
            }
        }
    }

    /**
     * Maps positions 0 to 4 to MyJobs, RouteJob, the browse choice, Inbox and Account; any other
     * position does nothing. Positions 0, 1 and 3 set the matching refresh flag on User before
     * switching.
     */
    public void changeFragment(int position) {
        switch (position) {
            case 0:
                User.getInstance().setHomeMyJobRefreshDataFlag(true);
                changeFragment(TabTag.MyJobs);
                break;
            case 1:
                User.getInstance().setHomeRouteRefreshDataFlag(true);
                changeFragment(TabTag.RouteJob);
                break;
            case 2:
                // With no user info the tab does not change. Browse is shown when the user may see
                // jobs, or has started working with a null account refresh. Otherwise RegisterStep
                // is shown; for example, a user who is not allowed to see jobs and has not started
                // working gets RegisterStep.
                final UserInfo userInfo = User.getInstance().getUserInfo();
                if (userInfo == null) {
                    return;
                }
                if (userInfo != null) {
                    if (userInfo.isAllowToSeeJobs()) {
                        changeFragment(TabTag.Browse);
                    } else {
                        if (userInfo.isStartedWorking() && userInfo.getAccountRefresh() == null) {
                            changeFragment(TabTag.Browse);
                        } else {
                            changeFragment(TabTag.RegisterStep);
                        }
                    }
                } else {
                    changeFragment(TabTag.Browse);
                }
                break;
            case 3:
                User.getInstance().setHomeInboxRefreshDataFlag(true);
                changeFragment(TabTag.Inbox);
                break;
            case 4:
                changeFragment(TabTag.Account);
                break;
            default:
                break;
        }
    }

    /**
     * Removes all six real tabs from both the manager and the cache, so the next switch after
     * logout builds fresh fragments.
     */
    public void clearFragmentOnLogout() {
        removeFragmentByTag(
                TabTag.MyJobs,
                TabTag.RouteJob,
                TabTag.Browse,
                TabTag.RegisterStep,
                TabTag.Inbox,
                TabTag.Account);
    }

    /**
     * 对外提供的接口，如果需要切换fragment就调用该接口
     *
     * @param tag
     */
    public void changeFragment(TabTag tag) {
        // Setting up before switching means the private overload always receives a cached fragment
        // for the six real tags. UnDefine throws in setUpFragmentIfNeed instead.
        setUpFragmentIfNeed(tag);
        // 在确保要显示的Fragment存在后，把上一个Fragment隐藏，显示当前Fragment
        changeFragment(getFragmentFromCache(tag), tag);
    }

    /**
     * Each getter creates the fragment if the cache lacks it. After removeFragmentByTag clears a
     * tag, the next call replaces the field with a new instance instead of returning the removed
     * one.
     */
    public MyJobFragment getMyJobFragment() {
        setUpFragmentIfNeed(TabTag.MyJobs);
        return mMyJobFragment;
    }

    public BrowseFragment getBrowseFragment() {
        setUpFragmentIfNeed(TabTag.Browse);
        return mBrowseFragment;
    }

    public RegisterStepBrowseFragment getRegisterStepsFragment() {
        setUpFragmentIfNeed(TabTag.RegisterStep);
        return registerStepsNewFragment;
    }

    public MyCurrentJobFragment getRouteJobFragment() {
        setUpFragmentIfNeed(TabTag.RouteJob);
        return mRouteJobFragment;
    }

    public AlertsTabFragment getAlertsFragment() {
        setUpFragmentIfNeed(TabTag.Inbox);
        return mAlertsFragment;
    }

    public AccountFragment getAccountFragment() {
        setUpFragmentIfNeed(TabTag.Account);
        return mAccountFragment;
    }

    /**
     * A null or empty array returns early. Every tag is dropped from the cache even when the
     * manager has no fragment under it, and all removals go into one transaction.
     */
    public void removeFragmentByTag(TabTag... tags) {
        if (ArrayUtils.isEmpty(tags)) {
            return;
        }
        ensureFragmentManager();
        Fragment fragment;
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (TabTag tag : tags) {
            fragment = mFragmentManager.findFragmentByTag(tag.tag);
            if (fragment != null) {
                ft.remove(fragment);
                L.d(DEBUG_TAG, "removeFragmentFrom mFragmentManager", tag, fragment);
            }
            mFragmentMap.remove(tag);
            L.d(DEBUG_TAG, "removeFragmentFrom mFragmentMap", tag, fragment);
        }
        // Committing with state loss allowed avoids an exception when this runs after the activity
        // has saved its state, such as during logout; the removal may then be missing if that
        // saved state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 如果tag所对应的Fragment对象没有实例化，则进行实例化
     *
     * @param tag
     */
    private void setUpFragmentIfNeed(TabTag tag) {
        // The cache decides whether to build, not the typed field, so a tag removed from the map
        // gets a new fragment here.
        if (getFragmentFromCache(tag) == null) {
            switch (tag) {
                case MyJobs:
                    mMyJobFragment = new MyJobFragment();
                    addToFragmentMap(tag, mMyJobFragment);
                    break;
                case RouteJob:
                    mRouteJobFragment = new MyCurrentJobFragment();
                    addToFragmentMap(tag, mRouteJobFragment);
                    break;
                case Browse:
                    mBrowseFragment = new BrowseFragment();
                    addToFragmentMap(tag, mBrowseFragment);
                    break;
                case RegisterStep:
                    registerStepsNewFragment = new RegisterStepBrowseFragment();
                    addToFragmentMap(tag, registerStepsNewFragment);
                    break;
                case Inbox:
                    mAlertsFragment = new AlertsTabFragment();
                    // Registers this controller as the Inbox fragment's read callback, so its
                    // events reach onReadMsgCallBack and are passed on to the listener.
                    mAlertsFragment.setReadMsgCallBack(this);
                    addToFragmentMap(tag, mAlertsFragment);
                    break;
                case Account:
                    mAccountFragment = new AccountFragment();
                    addToFragmentMap(tag, mAccountFragment);
                    break;
                default:
                    // Reached only for UnDefine, which has no fragment.
                    throw new UnsupportedOperationException("未定义的Fragment");
            }
        }
    }

    /**
     * The manager is fetched lazily from the activity and then reused for every later transaction.
     */
    private void ensureFragmentManager() {
        if (mFragmentManager == null) {
            mFragmentManager = this.mContext.getSupportFragmentManager();
        }
    }

    private void addToFragmentMap(TabTag tag, Fragment fragment) {
        L.d(DEBUG_TAG, "addToFragmentMap", tag, fragment);
        mFragmentMap.put(tag, fragment);
    }

    private Fragment getFragmentFromCache(TabTag tag) {
        return mFragmentMap.get(tag);
    }

    /**
     * Hides every added cached fragment, including the target, and then shows or adds the target
     * in the same transaction, so only the target ends up visible.
     */
    private void changeFragment(Fragment fragment, TabTag tag) {
        ensureFragmentManager();
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        // 隐藏界面上所有已存在的Fragment
        for (Fragment f : mFragmentMap.values()) {
            if (f.isAdded()) {
                ft.hide(f);
            }
        }
        if (fragment != null) {
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                // Added under tag.tag, the string removeFragmentByTag later looks up with
                // findFragmentByTag.
                ft.add(mFragmentLayoutResId, fragment, tag.tag);
            }
        }
        // State loss is allowed so a tab switch after onSaveInstanceState does not throw; the
        // switch may then be lost if that saved state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onReadMsgCallBack(boolean success, int inboxNum) {
        // With no listener set, the event is dropped.
        if (mReadMsgCallBack != null) {
            mReadMsgCallBack.onReadMsgCallBack(success, inboxNum);
        }
    }

    public MsgDataManager.ReadMsgCallBack getReadMsgCallBack() {
        return mReadMsgCallBack;
    }

    public void setReadMsgCallBack(MsgDataManager.ReadMsgCallBack readMsgCallBack) {
        mReadMsgCallBack = readMsgCallBack;
    }

}
