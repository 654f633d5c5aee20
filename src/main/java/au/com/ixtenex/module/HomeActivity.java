/*
 * HomeActivity is the main tabbed screen. It hosts five tab fragments through
 * TabFragmentController and tracks the shown tab and the last requested tab in two static indexes.
 * For each tab it restyles the navigation bar. On start it reads a push-notification item or a
 * deep link from the launching intent, refreshes user info when needed, and then opens the job,
 * shift or other screen that item or link points to. It also handles the first location fix,
 * permission and overlay results, logout, EventBus call-log posts and RxBus push events, and syncs
 * offline signatures whenever the network is available.
 */
package au.com.ixtenex.module;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.GooglePlayReviewManager;
import au.com.ixtenex.model.MsgDataManager;
import au.com.ixtenex.model.RoleChoiceManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.model.inpacket.base.Jobs;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.offline.OfflineSignatureHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_11_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_8_5;
import au.com.ixtenex.model.push.MsgItem;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.module.account.AccountFragment;
import au.com.ixtenex.module.account.ChangeMobileNumberActivity;
import au.com.ixtenex.module.account.InviteFriendsActivity;
import au.com.ixtenex.module.account.VerificationActivity;
import au.com.ixtenex.module.browse.SelectCityManager;
import au.com.ixtenex.module.jobs.MyJobFragment;
import au.com.ixtenex.module.jobs.controller.CallLogDataManager;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.loading.LoadingActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.service.PositionSubmitService;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.util.map.LocationRouteHelper;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.view.HomeMainTabView;
import au.com.ixtenex.view.MyCurrentJobFormView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.NaviBarView.ImageType;
import au.com.ixtenex.view.NaviBarView.NaviBarStyle;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.userGuide.GuideBean;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.network.netstate.SCNetStateUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the logout callback for AccountFragment, the read-message callback for the fragment
 * controller, the runtime-permission receiver and the location listener, so results from all four
 * sources land in this one activity.
 */
public class HomeActivity extends AbsBaseActivity implements AccountFragment.LogoutCallBack, MsgDataManager.ReadMsgCallBack, ActivityCompat.OnRequestPermissionsResultCallback,
        LocationHelper.OnLocationChangedListener {
    /**
     * Bottom tab bar. Tab indexes go from 0 to 4: my jobs, the tab titled with the route string,
     * browse, alerts and account, as mapped in changeTitleBar.
     */
    @InjectView(id = R.id.home_main_tab_view)
    private HomeMainTabView tabView;
    /**
     * Index of the tab actually shown. It is static so that static reset methods and callbacks can
     * change it without an instance, and the value persists while the process lives. The default 2
     * is the browse tab, the only tab that needs no login.
     */
    private static int currentTabIdx = 2;
    /**
     * Last tab the user tapped or was sent to. It can run ahead of currentTabIdx when a
     * login-required tab was requested while logged out; updateTitleBarAndTabView promotes it once
     * the user is logged in.
     */
    private static int clickIndex = 2;
    /**
     * Set from the launching intent in frameworkInitBaseData, read once in registerEvents and then
     * cleared, so a notification is acted on only once per instance.
     */
    private boolean isNotifyLaunch = false;
    private MsgItem notifyMsgItem;
    /**
     * Created once in installViews; every tab switch, fragment lookup and logout cleanup goes
     * through it.
     */
    private TabFragmentController mFragmentController;
    @InjectView(id = R.id.contentLayout)
    private FrameLayout mContentLayout;

    private LocationHelper mLocationHelper;
    /**
     * Request code for the notification permission, matched in onRequestPermissionsResult.
     */
    private final int requestPermissionNotification = 161;
    public static final String[] PROJECTION_FROM = {
            "_id", "date", "from_me", "jid", "message", "message",
            "read", "localtype", "toid"
    };

    @Override
    public void installViews() {
        super.installViews();
        // Registration makes onEvent(OutPacketEntity2_11_5) receive posts; onDestroy unregisters,
        // so the two calls must stay paired.
        EventBus.getDefault().register(this);
        // isDemoMode returns a Boolean that may be null, so it is null-checked before unboxing;
        // demo users get the test-job status bar colour.
        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemoMode() != null && User.getInstance().getUserInfo().isDemoMode()) {
            StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.blue_test_job_bg));
        } else {
            StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c3_main_color));
        }
        User.getInstance().setFromActivity(this);
        initFragmentController();
        // Offline signatures are only pushed when a connection exists now; onConnect repeats the
        // sync when the network comes back later.
        if(SCNetStateReceiverManager.isNetworkAvailable()){
            OfflineSignatureHandler.getInstance().syncOfflineDatas(mContext);
        }
        checkNotificationPermission();
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // The notification flag and item are stored here for registerEvents, which depends on them
        // having been read first.
        isNotifyLaunch = getIntent().getBooleanExtra(LoadingActivity.FROMNOTIFYKEY, false);
        notifyMsgItem = (MsgItem) getIntent().getSerializableExtra(LoadingActivity.NOTIFYINFOKEY);

        // 从外部跳进 app 首页的情况
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            // Only URIs with a scheme are considered. A blank scheme or host stops processing at
            // once.
            if (data != null && data.getScheme() != null) {
                String scheme = data.getScheme();
                String host = data.getHost();
                if (StringUtils.isBlank(scheme) || StringUtils.isBlank(host)) return;
                // An https link is cached only when its host equals the staging or release
                // deep-link host, and every https link returns here. For other schemes, only the
                // host home is cached; for example, a link with host home and query
                // page=job&number=42 caches {page=job, number=42}.
                if ("https".equals(scheme)) {
                    if (UrlConstant.DEEP_LINK_HOST_STAGING.equals(host) || UrlConstant.DEEP_LINK_HOST_RELEASE.equals(host)) {
                        cacheQueryParameter(data);
                    }
                    return;
                } else if ("home".equals(host)) {
                    cacheQueryParameter(data);
                }
            }
        }

        doSubscribe();
    }

    /**
     * Copies every query parameter name and its value into a new map and stores it in DataManager.
     * For a repeated name, Uri.getQueryParameter returns the first value only. The stored map is
     * consumed by deepLinkDataOperation, and while it is set, city initialisation in onResume and
     * onLocationChanged is skipped.
     */
    void cacheQueryParameter(Uri data) {
        Map<String, String> paramsMap = new HashMap<>();
        Set<String> queryParameterNames = data.getQueryParameterNames();
        if (queryParameterNames == null) return;
        for (String name : queryParameterNames) {
            paramsMap.put(name, data.getQueryParameter(name));
        }
        DataManager.getInstance().setDeepLinkData(paramsMap);
    }

    private void initFragmentController() {
        // The null check keeps one controller per activity instance. Registering this as the
        // read-message callback routes inbox counts to onReadMsgCallBack.
        if (mFragmentController == null) {
            mFragmentController = new TabFragmentController(this, R.id.contentLayout);
            mFragmentController.setReadMsgCallBack(this);
        }
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        updateAccountImproveTip();
        // Every tab tap is routed to updateViewState, which applies the login rules and switches
        // fragments.
        tabView.setOnTabChangeListener(new HomeMainTabView.OnTabChangeListener() {
            @Override
            public void onChange(View oldView, View view, int id) {
                updateViewState(id);
            }
        });
        // The field is copied into a final local because the callback below runs asynchronously,
        // after the field has been cleared at the end of this method.
        final boolean notifyLaunch = isNotifyLaunch;
        // With no cached user info, the info is fetched first. On failure the session is cleared,
        // tab indexes reset and the login screen opened; on success either the notification is
        // handled or the bars are refreshed and any pending deep link opened.
        if (User.getInstance().getUserInfo() == null) {
            User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, true, false, new Request.CallBack<UserInfo>() {
                @Override
                public void onCallBack(boolean isSuccess, UserInfo userInfo) {
                    if (!isSuccess) {
                        User.clearLogout();
                        HomeActivity.resetDefaultState();
                        jumpTo(LoginActivity.class);
                    } else {
                        if (notifyLaunch) {
                            backgroundNotifyOperation();
                        } else {
                            updateTitleBarAndTabView();
                            deepLinkDataOperation();
                        }
                    }
                }
            });
        } else {
            if (isNotifyLaunch) {
                backgroundNotifyOperation();
            } else {
                // When user info is already cached, a pending deep link still triggers a user-info
                // refresh before the link is opened. A failed refresh sends the user to login.
                if (DataManager.getInstance().getDeepLinkData() != null) {
                    User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, false, false, new Request.CallBack<UserInfo>() {
                        @Override
                        public void onCallBack(boolean isSuccess, UserInfo userInfo) {
                            if (!isSuccess) {
                                User.clearLogout();
                                HomeActivity.resetDefaultState();
                                jumpTo(LoginActivity.class);
                            } else {
                                deepLinkDataOperation();
                            }
                        }
                    });
                }
            }
        }
        // Cleared so that a later call does not replay the notification.
        isNotifyLaunch = false;
        // Starts on the browse tab. Async callbacks and onResume may move the selection
        // afterwards.
        tabView.setSelectedItem(2);
    }

    /**
     * Opens the screen named by the cached link's page value: shift or job. The link's parameters
     * travel along in a Bundle under linkData. The cache is cleared only after a screen is
     * started, so an empty page, an unknown page, or a job link whose number is not an integer
     * leaves the data in DataManager.
     */
    void deepLinkDataOperation() {
        Map<String, String> deepLinkData = DataManager.getInstance().getDeepLinkData();
        if (deepLinkData == null) return;
        String page = deepLinkData.get("page");
        if (!StringUtils.isNotEmpty(page)) {
            return;
        }
        if ("shift".equals(page)) {
            // For a shift, number is used unparsed as the GUID of the shift passed to the detail
            // screen.
            String number = deepLinkData.get("number");
            InPacketEntity5_6_5 inPacketEntity5_6_5 = new InPacketEntity5_6_5();
            inPacketEntity5_6_5.setGuid(number);
            Intent intent = new Intent(mContext, ShiftDetailNewActivity.class);
            intent.putExtra("shiftJobInfoKey", inPacketEntity5_6_5);

            Bundle bundled = new Bundle();
            for (Map.Entry<String, String> entry : deepLinkData.entrySet()) {
                bundled.putCharSequence(entry.getKey(), entry.getValue());
            }
            intent.putExtra("linkData", bundled);
            mContext.startActivity(intent);
            DataManager.getInstance().setDeepLinkData(null);
        } else if ("job".equals(page)) {
            try {
                String number = deepLinkData.get("number");
                // For a job, number must parse as an int; for example, number=42 opens job 42. A
                // non-numeric value throws NumberFormatException, which the catch below prints,
                // and no screen opens.
                int jobId = Integer.parseInt(number);
                Intent jumpIntent = new Intent(mContext, JobDetailNewActivity.class);
                jumpIntent.putExtra("jobDetailJobIdKey", jobId);

                Bundle bundled = new Bundle();
                for (Map.Entry<String, String> entry : deepLinkData.entrySet()) {
                    bundled.putCharSequence(entry.getKey(), entry.getValue());
                }

                jumpIntent.putExtra("linkData", bundled);
                startActivity(jumpIntent);
                DataManager.getInstance().setDeepLinkData(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes a tapped push notification by its type code, 500 ms after this call, on a Handler
     * created on the calling thread. Types 1–10, 12, 13, 14, 17, 19 and 32 open job detail with
     * targetId parsed as an int. Types 15–16 open verification. Types 20–22 open shift detail with
     * targetId as GUID. Type 24 opens invite friends. Types 18 and 27 select the alerts tab. Any
     * other type does nothing. Example: type 21 with targetId abc opens shift detail for GUID abc.
     */
    void backgroundNotifyOperation() {
        if (notifyMsgItem == null) {
            return;
        }
        Handler msgHandler = new Handler();

        msgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((notifyMsgItem.getType() >= 1 && notifyMsgItem.getType() <= 10) || notifyMsgItem.getType() == 12 || notifyMsgItem.getType() == 13 || notifyMsgItem.getType() == 14 || notifyMsgItem.getType() == 17 || notifyMsgItem.getType() == 19 || notifyMsgItem.getType() == 32) {
                    Intent tIntent = new Intent(mContext, JobDetailNewActivity.class);
                    int jobId = Integer.parseInt(notifyMsgItem.getTargetId());
                    L.d(DEBUG_TAG, "jobId=", jobId);
                    tIntent.putExtra("jobDetailJobIdKey", jobId);
                    startActivity(tIntent);
                } else if (notifyMsgItem.getType() == 15 || notifyMsgItem.getType() == 16) {
                    Bundle tBundle = new Bundle();
                    tBundle.putBoolean(VerificationActivity.FROMALERTVERKEY, true);
                    jumpTo(VerificationActivity.class, tBundle);
                } else if (notifyMsgItem.getType() >= 20 && notifyMsgItem.getType() <= 22) {
                    Bundle tBundle = new Bundle();
                    ShiftJob tShiftJob = new ShiftJob();
                    tShiftJob.setGuid(notifyMsgItem.getTargetId());
                    tBundle.putSerializable("shiftJobInfoKey", tShiftJob);
                    jumpTo(ShiftDetailNewActivity.class, tBundle);
                } else if (notifyMsgItem.getType() == 24) {
                    jumpTo(InviteFriendsActivity.class);
                } else if (notifyMsgItem.getType() == 18 || notifyMsgItem.getType() == 27) {
                    tabView.setSelectedItem(3);
                    // Selecting tab 3 here also pins both static indexes to 3, so later refreshes
                    // keep the alerts tab.
                    HomeActivity.setAlertNoticeState();
                }
            }
        }, 500);

    }

    @Override
    protected void showWaintingJobMarker() {
        // Overlay permission is checked through the manager; the result for request code 300 is
        // handled in onActivityResult.
        WaitingJobMarkerManager.getInstance().checkWindowPermission(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps listener registration and the location request to once per activity
        // instance.
        if (mLocationHelper == null) {
            mLocationHelper = LocationHelper.getInstance();
            mLocationHelper.registerLocationListener(this);
            mLocationHelper.requestLocation();
            // If no location change has arrived yet, city data is initialised from DataManager's
            // cached location. The isMyLocationChanged flag stops onLocationChanged from doing it
            // again. City init is skipped while a deep link is pending.
            if (!isMyLocationChanged) {
                if (DataManager.getInstance().getDeepLinkData() == null) {
                    SelectCityManager.getInstance().initMyCityData(this, DataManager.getInstance().getmCurrentLocation(), true);
                }
                isMyLocationChanged = true;
                LocationRouteHelper.getInstance().initRoute();
            }
        }
        GooglePlayReviewManager.getInstance().checkAppVersion(this);
        // The review prompt is offered only to a logged-in user whose info marks them trusted and
        // not yet reviewed.
        if (User.hasLogin() && User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isTrusted() && !User.getInstance().getUserInfo().isReviewed()) {
            GooglePlayReviewManager.getInstance().showReviewDialog(this);
        }
        RoleChoiceManager.getInstance().showRoleChoiceDialog(this, new RoleChoiceManager.SelectRoleSuccess() {
            @Override
            public void onSelectRoleSuccess() {
            }
        });
        // These checks and the tab/title refresh run on every resume, so a login completed
        // elsewhere takes effect when this screen returns.
        checkMobileActive();
        checkUserInvalidAvator();
        updateTitleBarAndTabView();
    }

    void checkNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); older devices
        // skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestNotificationPermission();
        }
    }

    /**
     * The result comes back to onRequestPermissionsResult under requestPermissionNotification.
     */
    void requestNotificationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.POST_NOTIFICATIONS)) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                    requestPermissionNotification);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                    requestPermissionNotification);
        }
    }

    void checkMobileActive() {
        // The dialog fills the message with the user's mobile number, and one button leads to
        // jumpChangeMobile. The flag is cleared on the cached UserInfo right after showing, so the
        // prompt returns only if fresh user info sets it again.
        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isCheckMobile()) {
            DialogUtils.createCommonDialog(this
                    , getString(R.string.ppost_name)
                    , String.format(getString(R.string.check_mobile_msg), User.getInstance().getUserInfo().getMobile())
                    , getString(R.string.yes)
                    , getString(R.string.update)
                    , null
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            jumpChangeMobile();
                        }
                    }).show();
            User.getInstance().getUserInfo().setCheckMobile(false);
        }
    }

    /**
     * Per-instance guard: the invalid-avatar dialog appears at most once per activity instance,
     * unlike the mobile check, which clears a flag on the user info.
     */
    private boolean isCheckUserInvalidAvator = false;

    void checkUserInvalidAvator() {
        if (User.getInstance().getUserInfo() != null && !isCheckUserInvalidAvator && User.getInstance().getUserInfo().isInvalidAvatar()) {
            DialogUtils.createCommonDialog(this
                    , getString(R.string.invalid_profile_photo)
                    , getString(R.string.invalid_profile_photo_msg)
                    , getString(R.string.view)
                    , getString(R.string.close)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The help page opens in whatever app handles ACTION_VIEW for that
                            // URL.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlConstant.KNOWLEDGEAVATORLOOKPROURL));
                            startActivity(intent);
                        }
                    }, null).show();
            isCheckUserInvalidAvator = true;
        }
    }

    void jumpChangeMobile() {
        Bundle tBundle = new Bundle();
        // The flag tells ChangeMobileNumberActivity it was opened from the mobile check prompt.
        tBundle.putBoolean("isCheckMobileKey", true);
        jumpTo(ChangeMobileNumberActivity.class, tBundle);
    }

    /**
     * Sends CMD_2_2 with the user's current reviewed, GST, company and tracking flags copied
     * unchanged, so only instructionSent is set to true. On success the cached user takes the
     * server's instructionSent value. Requires non-null cached user info.
     */
    void execUpdateUserInstruction() {
        OutPacketEntity2_2 outPacketEntity2_2 = new OutPacketEntity2_2();
        outPacketEntity2_2.setReviewed(User.getInstance().getUserInfo().isReviewed());
        outPacketEntity2_2.setRegisteredGst(User.getInstance().getUserInfo().isRegisteredGst());
        outPacketEntity2_2.setCompany(User.getInstance().getUserInfo().isCompany());
        outPacketEntity2_2.setAllowTracking(User.getInstance().getUserInfo().isAllowTracking());
        outPacketEntity2_2.setInstructionSent(true);
        new CommonCMDTask<InPacketEntity2_2>(mContext, CMDType.CMD_2_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2> result) {
                super.onLogicSuccess(result);
                InPacketEntity2_2 inPacketEntity2_2 = result.getResult();
                User.getInstance().getUserInfo().setInstructionSent(inPacketEntity2_2.isInstructionSent());
            }
        }.execute(outPacketEntity2_2);
    }

    public void setBrowseJobsTips(boolean tips) {
        tabView.setBrowseTip(tips);
    }

    /**
     * The badge shows 0 when logged out or when no user info is cached.
     */
    public void updateInboxMsg() {
        if (User.hasLogin()) {
            UserInfo mUser = User.getInstance().getUserInfo();
            if (mUser != null) {
                tabView.setMsgNum(mUser.getInbox());
            } else {
                tabView.setMsgNum(0);
            }
        } else {
            tabView.setMsgNum(0);
        }
    }

    private void changeTitleBar(int index) {
        // When the centre tab is hidden, index 2 falls back to the my-jobs bar; for example,
        // changeTitleBar(2) with a hidden centre gives setMyJobsTitleBar. Indexes outside 0–4
        // change nothing.
        if (index == 2 && !User.getInstance().isTabCenterIndexVisible()) {
            index = 0;
        }
        switch (index) {
            case 0:
                setMyJobsTitleBar();
                break;
            case 1:
                setKnowledgeTitleBar();
                break;
            case 2:
                setBrowseJobTitleBar();
                break;
            case 3:
                setAlertsTitleBar();
                break;
            case 4:
                setAccountTitleBar();
                break;
        }
    }

    /**
     * The title shows demo mode or the my-jobs title. The right text names the job type currently
     * listed, Active or Archived.
     */
    public void setMyJobsTitleBar() {
        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemoMode() != null && User.getInstance().getUserInfo().isDemoMode()) {
            mNaviBarView.updateStyle(NaviBarStyle.BOTH, R.string.demo_mode, false, User.getInstance().getUserInfo().isDemoMode().booleanValue());
        } else {
            mNaviBarView.updateStyle(NaviBarStyle.BOTH, R.string.my_jobs_shifts);
        }
        if (mFragmentController.getMyJobFragment() != null && MyJobFragment.JobType.Archived == mFragmentController.getMyJobFragment().getMyJobType()) {
            mNaviBarView.setRightText(MyJobFragment.JobType.Archived.title);
        } else {
            mNaviBarView.setRightText(MyJobFragment.JobType.Active.title);
        }
        setMyJobRightViewVisibile(View.VISIBLE);
        mNaviBarView.setLeftBtnType(ImageType.NO_IMAGE);
        mNaviBarView.updateLeftBtnGone();
        // Each tap flips the fragment between Active and Archived, and updates the text and the
        // list to match.
        mNaviBarView.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyJobFragment.JobType.Archived == mFragmentController.getMyJobFragment().getMyJobType()) {
                    mFragmentController.getMyJobFragment().setMyJobType(MyJobFragment.JobType.Active);
                    mNaviBarView.setRightText(MyJobFragment.JobType.Active.title);
                    mFragmentController.getMyJobFragment().changeMyJobType(MyJobFragment.JobType.Active);
                } else {
                    mFragmentController.getMyJobFragment().setMyJobType(MyJobFragment.JobType.Archived);
                    mNaviBarView.setRightText(MyJobFragment.JobType.Archived.title);
                    mFragmentController.getMyJobFragment().changeMyJobType(MyJobFragment.JobType.Archived);
                }
            }
        });
        // Refreshes user info in the background. The job count is updated only if tab 0 is still
        // selected when the reply arrives, so a late reply does not touch another tab.
        User.getInstance().executeUpdateUserInfoCMD_2_1(this, false, true, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean isSuccess, UserInfo obj) {
                if (obj != null && obj.getJobs() != null && currentTabIdx == 0) {
                    mFragmentController.getMyJobFragment().updateMyJobNum(obj);
                }
            }
        });
    }

    public void setMyJobRightViewVisibile(int visibility) {
        mNaviBarView.setRightTextViewVisible(visibility);
    }

    public void setMyJobRightText(MyJobFragment.JobType style) {
        mNaviBarView.setRightText(style.title);
    }

    /**
     * The badge is the sum of bidding, picking-up, running and complete jobs; for example, 2+1+3+4
     * shows 10. When logged in but the user has no jobs object, the badge is left unchanged.
     */
    public void setMyJobNumTitle(UserInfo mUserInfo) {
        if (User.hasLogin() && mUserInfo != null) {
            Jobs tJob = mUserInfo.getJobs();
            if (tJob != null) {
                int totalJobs = tJob.getBiddingJobs() + tJob.getPickingUpJobs() + tJob.getRunningJobs() + tJob.getCompleteJobs();
                tabView.setMyJobNum(totalJobs);
            }
        } else {
            tabView.setMyJobNum(0);
        }
    }

    /**
     * Title reads pickup suburb > arrival suburb. The right arrow passes the job id through
     * DataManager rather than the intent before opening job detail. A null entity is logged and
     * ignored.
     */
    public void setBrowseJobBidTitleView(final JobItemViewEntity jobItemEntity) {
        if (jobItemEntity == null) {
            L.e("HomeActivity", "job bidding JobItemViewEntity is null");
            return;
        }
        String titleText = Utils.TrimNull(jobItemEntity.getPickupAddr().getSuburb()) + " > " + Utils.TrimNull(jobItemEntity.getArriveAddr().getSuburb());
        mNaviBarView.initLeftView();
        mNaviBarView.updateStyle(NaviBarStyle.BOTH, titleText);
        mNaviBarView.setLeftBtnType(ImageType.ARROW_LEFT);
        mNaviBarView.setRightBtnType(ImageType.ARROW_RIGHT);
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataManager.getInstance().setJobId(jobItemEntity.getTagId());
                jumpTo(JobDetailNewActivity.class);
            }
        });
    }

    public void updateAccountImproveTip() {
        if (User.hasLogin() && User.getInstance().getUserInfo() != null) {
            // The account tab shows the improve tip only for a logged-in user whose email is null
            // or empty.
            if (User.getInstance().getUserInfo().getEmail() == null || "".equals(User.getInstance().getUserInfo().getEmail())) {
                tabView.setAccountImprove(true);
            } else {
                tabView.setAccountImprove(false);
            }
        } else {
            tabView.setAccountImprove(false);
        }
    }

    private void setContactTitleBar() {
        mNaviBarView.getCenterPallet().setOnClickListener(null);
        mNaviBarView.updateStyle(NaviBarStyle.NONE, R.string.route);
    }

    public void setKnowledgeTitleBar() {
        // Acts only while tab 1 is the current tab. Callers update currentTabIdx before reaching
        // here through changeTitleBar.
        if (null != mNaviBarView && currentTabIdx == 1) {
            mNaviBarView.getCenterPallet().setOnClickListener(null);
            if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemoMode() != null && User.getInstance().getUserInfo().isDemoMode()) {
                mNaviBarView.updateStyle(NaviBarStyle.NONE, R.string.demo_mode, false, User.getInstance().getUserInfo().isDemoMode().booleanValue());
            } else {
                mNaviBarView.updateStyle(NaviBarStyle.NONE, R.string.route);
            }
        }
    }

    public void setBrowseJobTitleBar() {
        mNaviBarView.setCenterLogoImg(R.drawable.app_loading_bg);
        // Tapping the centre logo scrolls the browse list back to the top, if that fragment
        // exists.
        mNaviBarView.setCenterLogoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentController.getBrowseFragment() != null) {
                    mFragmentController.getBrowseFragment().setListViewScrollToTop();
                }
            }
        });
        mNaviBarView.getCenterPallet().setOnClickListener(null);
        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemoMode() != null && User.getInstance().getUserInfo().isDemoMode()) {
            mNaviBarView.updateStyle(NaviBarStyle.NONE, R.string.demo_mode, false, User.getInstance().getUserInfo().isDemoMode().booleanValue());
        } else {
            mNaviBarView.updateStyle(NaviBarStyle.NONE, R.string.jobs, true);
        }
    }

    void jumpToLoadingAct() {
        Bundle bundle = new Bundle();
        // Opens the loading screen with isLoading set to false.
        bundle.putBoolean("isLoading", false);
        jumpTo(LoadingActivity.class, bundle);
    }

    /**
     * Shared by onResume and onLocationChanged so that city and route initialisation run once per
     * instance, whichever comes first.
     */
    boolean isMyLocationChanged = false;

    @Override
    public void onLocationChanged(Location mLocation) {
        // The city is initialised from DataManager's cached location, not from the mLocation
        // parameter.
        if (!isMyLocationChanged) {
            if (DataManager.getInstance().getDeepLinkData() == null) {
                SelectCityManager.getInstance().initMyCityData(this, DataManager.getInstance().getmCurrentLocation(), true);
            }
            isMyLocationChanged = true;
            LocationRouteHelper.getInstance().initRoute();
        }
    }

    // Processes the call log for the posted call duration.
    public void onEvent(OutPacketEntity2_11_5 outPacketEntity2_11_5) {
        if (outPacketEntity2_11_5 != null) {
            // Called through the EventBus registration made in installViews. A null post is
            // ignored.
            CallLogDataManager.getInstance().setCallLogWorking(true);
            CallLogDataManager.getInstance().execCallLogData(this, outPacketEntity2_11_5.getDuration());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Dispatches by request code. A location grant re-requests location and notifies the
            // route fragment if tab 1 is showing it. A phone grant is broadcast over EventBus.
            // Camera and photo results are forwarded to MyJobFragment. The whole block is wrapped
            // in a catch so fragment errors are printed instead of propagating.
            if (requestCode == LocationHelper.REQUEST_LOCATION_PERMISSION_CODE) {
                if (Utils.verifyPermissions(grantResults)) {
                    if (mLocationHelper != null) {
                        mLocationHelper.requestLocation();
                    }
                    if (isMyJobsTabAndNavigationShowed()) {
                        mFragmentController.getRouteJobFragment().getLocationPermission();
                    }
                }
            } else if (requestCode == MyCurrentJobFormView.requstPhonePermissionCode) {
                if (Utils.verifyPermissions(grantResults)) {
                    EventBusUtils.sendCurrentJobTelPhonePermission();
                }
            } else if (requestCode == PickPictureController.requestPermissionCamera || requestCode == PickPictureController.requestPermissionPhoto) {
                if (mFragmentController.getMyJobFragment() != null) {
                    mFragmentController.getMyJobFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            } else if (requestCode == requestPermissionNotification) {
                Utils.verifyPermissions(grantResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 300 is the overlay-permission request. canDrawOverlays exists from API 23 (M), and
        // the waiting-job marker is shown only once permission is held.
        if (requestCode == 300) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    WaitingJobMarkerManager.getInstance().showWaitingJobMarker(this, false);
                }
            }
        }
    }

    public void setAlertsTitleBar() {
        mNaviBarView.getCenterPallet().setOnClickListener(null);
        // Besides the title, the right button opens alert operations.
        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemoMode() != null && User.getInstance().getUserInfo().isDemoMode()) {
            mNaviBarView.updateStyle(NaviBarStyle.BOTH, R.string.demo_mode, false, User.getInstance().getUserInfo().isDemoMode().booleanValue());
        } else {
            mNaviBarView.updateStyle(NaviBarStyle.BOTH, R.string.alerts);
        }
        mNaviBarView.setRightBtnType(ImageType.ALERT_MORE);
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentController.getAlertsFragment() != null) {
                    mFragmentController.getAlertsFragment().showAlertOperationView();
                }
            }
        });
        // The left icon mirrors the new-job notification setting: checked or unchecked. It falls
        // back to a settings icon when the user or their notification settings are missing.
        if (User.getInstance().getUserInfo() != null) {
            if (User.getInstance().getUserInfo().getNotificationSettings() != null) {
                if (User.getInstance().getUserInfo().getNotificationSettings().isNewJob()) {
                    mNaviBarView.setLeftBtnType(ImageType.notification_checked);
                } else {
                    mNaviBarView.setLeftBtnType(ImageType.notification_unchecked);
                }
            } else {
                mNaviBarView.setLeftBtnType(ImageType.SETTING);
            }
        } else {
            mNaviBarView.setLeftBtnType(ImageType.SETTING);
        }
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentController.getAlertsFragment() != null) {
                    mFragmentController.getAlertsFragment().showNotificationNewView();
                }
            }
        });
    }

    private void setAccountTitleBar() {
        mNaviBarView.getCenterPallet().setOnClickListener(null);
        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemoMode() != null && User.getInstance().getUserInfo().isDemoMode()) {
            mNaviBarView.updateStyle(NaviBarStyle.NONE, R.string.demo_mode, false, User.getInstance().getUserInfo().isDemoMode().booleanValue());
        } else {
            mNaviBarView.updateStyle(NaviBarStyle.NONE, R.string.my_account);
        }
    }

    public NaviBarView getNaviBarView() {
        return this.mNaviBarView;
    }

    /**
     * Returns true after redirecting to login, which tells the caller to stop. Tab 2 never
     * redirects.
     */
    public boolean jumpToLoginIfNeed(int index) {
        if (needLoginTab(index) && !User.hasLogin()) {
            jumpTo(LoginActivity.class);
            return true;
        }
        return false;
    }

    public boolean isMyJobsTabAndNavigationShowed() {
        // True only when tab 1 is current and the route fragment exists. Location grants use it to
        // decide whether to notify that fragment.
        return (currentTabIdx == 1 && mFragmentController.getRouteJobFragment() != null);
    }

    public boolean isBrowseAndNavigationShowed() {
        return (currentTabIdx == 2 && mFragmentController.getBrowseFragment() != null);
    }

    // Resets the selected tab to the default one.
    public static void resetDefaultState() {
        // Tab 2 is the default when the centre tab is visible, and tab 0 when it is hidden.
        if (User.getInstance().isTabCenterIndexVisible()) {
            currentTabIdx = 2;
            clickIndex = 2;
        } else {
            currentTabIdx = 0;
            clickIndex = 0;
        }
        L.d("TabHomeActivity", "resetDefaultState", currentTabIdx);
    }

    public static void resetMyRouteJobDefaultState() {
        // Both indexes end as 1; the condition only skips writes that would change nothing.
        if (currentTabIdx != 1 || clickIndex != 1) {
            currentTabIdx = 1;
            clickIndex = 1;
        }
    }

    public static void resetMyJobDefaultState() {
        currentTabIdx = 0;
        clickIndex = 0;
    }

    public float getTabBarHeight() {
        return tabView.getY();
    }

    /**
     * Both indexes always move to 3, but the bars are refreshed only when isShow is true.
     */
    @Override
    protected void setAlertNoticeState(boolean isShow) {
        super.setAlertNoticeState(isShow);
        currentTabIdx = 3;
        clickIndex = 3;
        if (isShow) {
            updateTitleBarAndTabView();
        }
    }

    /**
     * Static variant that moves both indexes to the alerts tab without touching the UI, for use
     * where no refresh is wanted.
     */
    public static void setAlertNoticeState() {
        currentTabIdx = 3;
        clickIndex = 3;
    }

    public void updateTitleBarAndTabView() {
        // A login-required tab that was requested earlier becomes current once logged in. Example:
        // tapping 3 while logged out leaves clickIndex 3 and currentTabIdx 2; after login, the
        // next resume moves to 3. Index 2 is never promoted here because it needs no login.
        if (needLoginTab(clickIndex) && User.hasLogin()) {
            currentTabIdx = clickIndex;
        }
        updateInboxMsg();
        setMyJobNumTitle(User.getInstance().getUserInfo());
        changeTitleBar(currentTabIdx);
        tabView.setSelectedItem(currentTabIdx);
        le("changeTabTo=" + currentTabIdx);
    }

    /**
     * Only a login-required index with a logged-in user changes currentTabIdx; for any other
     * index, including 2, the current tab is just reselected.
     */
    public void updateFragmentState(int index) {
        if (needLoginTab(index) && User.hasLogin()) {
            currentTabIdx = index;
        }
        tabView.setSelectedItem(currentTabIdx);
    }

    private void updateViewState(int clickIdx) {
        // Compared before clickIndex is overwritten, so the refresh below runs only when the tab
        // shown was tapped again.
        boolean sameTabTapped = clickIdx == clickIndex;
        // Recorded before the login check, so a tab tapped while logged out is remembered for
        // updateTitleBarAndTabView after login.
        clickIndex = clickIdx;
        if (jumpToLoginIfNeed(clickIdx)) return;
        currentTabIdx = clickIdx;
        updateAccountImproveTip();
        mFragmentController.changeFragment(currentTabIdx);
        changeTitleBar(clickIdx);
        // Refresh only when the already selected tab is clicked again
        if (!sameTabTapped) {
            return;
        }
        // A repeated tap refreshes tabs 0–3 only when User's matching refresh flag is set and the
        // fragment exists; tab 4 has no refresh.
        if (clickIdx == 0) {
            if (User.getInstance().isHomeMyJobRefreshDataFlag() && mFragmentController.getMyJobFragment() != null) {
                mFragmentController.getMyJobFragment().setHomeJobRefreshData();
            }
        } else if (1 == clickIdx) {
            if (User.getInstance().isHomeRouteRefreshDataFlag() && mFragmentController.getRouteJobFragment() != null) {
                mFragmentController.getRouteJobFragment().setHomeRouteJobRefreshData();
            }
        } else if (2 == clickIdx) {
            if (User.getInstance().isHomeBrowseRefreshDataFlag() && mFragmentController.getBrowseFragment() != null) {
                mFragmentController.getBrowseFragment().setHomeBrowseRefreshData();
            }
        } else if (3 == clickIdx) {
            if (User.getInstance().isHomeInboxRefreshDataFlag() && mFragmentController.getAlertsFragment() != null) {
                mFragmentController.getAlertsFragment().setHomeInboxRefreshData();
            }
        }
    }

    private boolean needLoginTab(int index) {
        return index == 0 || index == 1 || index == 3 || index == 4;
    }

    @Override
    protected void frameworkBackEvent() {
        // Back is swallowed while the browse fragment shows its terms and conditions; otherwise
        // the app exits.
        if (mFragmentController.getBrowseFragment() != null && mFragmentController.getBrowseFragment().isTerAndConditionShow()) {
            return;
        }
        exitApp();
    }

    @Override
    public void onLogout() {
        User.clearLogout();
        OfflineSignatureHandler.getInstance().deleteAllOfflineData();
        if (Utils.isServiceRunning(mContext, "PositionSubmitService")) {
            Utils.stopRunningService(mContext, PositionSubmitService.class);
        }
        if (SharePrefUtils.get() != null) {
            SharePrefUtils.get().setBoolean("islogin", false);
        }
        jumpTo(LoginActivity.class);
        mFragmentController.clearFragmentOnLogout();
        currentTabIdx = 2;
    }

    @Override
    protected void onDestroy() {
        if (mLocationHelper != null) {
            mLocationHelper.stopRequestLocation();
        }
        LocationRouteHelper.getInstance().cancelRoute();
        WaitingJobMarkerManager.getInstance().dismiss();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void reLogin() {
        User.clearLogout();
        if (Utils.isServiceRunning(mContext, "PositionSubmitService")) {
            Utils.stopRunningService(mContext, PositionSubmitService.class);
        }
        jumpTo(LoginActivity.class);
        mFragmentController.clearFragmentOnLogout();
        if (SharePrefUtils.get() != null) {
            SharePrefUtils.get().setBoolean("islogin", false);
        }
        clickIndex = 2;
        currentTabIdx = 2;
    }

    @Override
    public void onReadMsgCallBack(boolean isSuccess, int inboxNum) {
        if (isSuccess) {
            tabView.setMsgNum(inboxNum);
            if (User.getInstance().getUserInfo() != null) {
                User.getInstance().getUserInfo().setInbox(inboxNum);
            }
        }
    }

    @Override
    public void onConnect(SCNetStateUtil.NetType mType) {
        super.onConnect(mType);
        // Completes the sync started in installViews for signatures saved while offline.
        OfflineSignatureHandler.getInstance().syncOfflineDatas(mContext);
    }

    public void doSubscribe() {
        // Push events are consumed on the main thread. Flag 2 reselects via
        // updateFragmentState(2), flag 4 uploads exception details, and other flags are ignored.
        // The subscription is handed to RxBus under this activity.
        Subscription subscription = RxBus.getInstance().tObservable(RegisterPushEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RegisterPushEntity>() {
                    @Override
                    public void call(RegisterPushEntity entity) {
                        switch (entity.getFlag()) {
                            case 2:
                                updateFragmentState(2);
                                break;
                            case 4:
                                setExceptionData(entity.getGuid(), entity.getException(), entity.getExceptionApi());
                                break;
                        }
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }

    /**
     * Uploads the page and content as a CMD_5_8_5 request. Any exception while building or
     * starting the task is printed rather than thrown.
     */
    public void setExceptionData(String page, String content, String api) {
        try {
            OutPacketEntity5_8_5 exceptionData = new OutPacketEntity5_8_5();
            exceptionData.setPage(page);
            exceptionData.setContent(content);
            new CommonCMDTask<InPacketEntity2_2>(mContext, CMDType.CMD_5_8_5) {
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2> result) {
                    super.onLogicSuccess(result);
                    L.d("liming", "上传用户错误信息");
                }
            }.execute(exceptionData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGuideView() {
        // The guide is shown only until the persisted homeGuideDataFlag becomes true.
        boolean isGuide = GuideBean.getInstance().getGuideUserData("homeGuideDataFlag");
        if (!isGuide) {

            NewbieGuide.with(this)//传入activity
                    .setLabel("homeGuide")//设置引导层标示区分多个引导层
                    .setShowCounts(3)//设置引导层显示次数
                    .alwaysShow(true)
                    .addGuidePage(GuidePage.newInstance()
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, final Controller controller) {
                                    // The inflated test_my_jobs_layout must contain
                                    // testJobsGuideText, or this line fails with a null view.
                                    TextView testJobsGuideText = view.findViewById(R.id.testJobsGuideText);
                                    testJobsGuideText.setText(getResources().getString(R.string.myJobsRouteGuideDesc));
                                }
                            })
                            .addHighLight(tabView.getRouteLL(), HighLight.Shape.CIRCLE)//添加高亮控件
                            .setLayoutRes(R.layout.test_my_jobs_layout)//自定义提示布局
                    )
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            // Dismissing the guide saves the flag so it does not reappear,
                            // announces the route change, and moves to tab 1.
                            // updateFragmentState(1) applies only for a logged-in user.
                            GuideBean.getInstance().saveGuideUserData("homeGuideDataFlag", true);
                            EventBusUtils.sendRouteJobChanged();
                            HomeActivity.resetMyRouteJobDefaultState();
                            HomeActivity.this.updateFragmentState(1);
                        }
                    }).show();//开始展示
        }
    }

}
