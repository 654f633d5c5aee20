/*
 * Holds the signed-in user's session state as a single shared instance and sends the
 * account-related server commands. Login (CMD_1_3) writes the returned token and account fields to
 * shared preferences, sets SCTokenUtil.userToken and stores the result as userInfo. hasLogin
 * re-reads the token from preferences, and clearLogout empties preferences, the token, userInfo
 * and the other cached managers. The profile refresh (CMD_2_1) replaces userInfo and saves it
 * offline. The ownership checks compare ids against userInfo, so they return false until login or
 * a refresh has set it. The many flag and text fields are plain get/set state that other code
 * shares through the singleton.
 */
package au.com.ixtenex.module.user;

import android.app.Activity;
import android.content.Context;

import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity1_1;
import au.com.ixtenex.model.inpacket.InPacketEntity1_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_4;
import au.com.ixtenex.model.inpacket.InPacketEntity2_4;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_2;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity1_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity1_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_4;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.userQuestions.UserQuestionsUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.SCTokenUtil;

import java.util.HashMap;
import java.util.Map;

public class User {

    public static final String TAG = "User", DBG = "User";

    /**
     * Created lazily by getInstance; the private constructor keeps it the only instance.
     */
    private static User sInstance;

    private String guid;

    /**
     * Current user's profile. It is null before login, after clearLogout, and after a successful
     * CMD_2_1 that carries no result; isMe, isMyJob, isOwnDriver and logCrashlyticsUser all read
     * it.
     */
    private UserInfo userInfo;
    private UserQuestionsUtils userQuestionsUtils;

    private boolean isNoticeFlag = false;
    private boolean isCalendarDialogFlag = false;
    private boolean isLocationDialogFlag = false;

    private boolean isHomeMyJobRefreshDataFlag = false;
    private boolean isHomeRouteRefreshDataFlag = false;
    private boolean isHomeBrowseRefreshDataFlag = false;
    private boolean isHomeInboxRefreshDataFlag = false;


    private int notificationPopupViewJobId = 0;


    private boolean isFcmTokenFlag = false;
    private int showNotificationViewFlag = 0;


    private String jobNewDetailSettingETATitle;
    private String jobNewDetailSettingETAContent;



    public Map<String, Boolean> stars = new HashMap<>();

    private String deliveryNote;
    private String deliveryJobId;


    private int scaleCompressMath = 720;


    /**
     * Starts as an empty string rather than null, so callers that read it before any set get "".
     */
    private String pickupPasswordTextStr = "";


    private Activity fromActivity;


    private User() {



    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating an
     * instance.
     */
    public static User getInstance() {
        if (sInstance == null) {
            synchronized (User.class) {
                if (sInstance == null) {
                    sInstance = new User();
                }
            }
        }

        return sInstance;
    }

    /**
     * Reloads the token from preferences before testing it, so a token saved by login or blanked
     * by clearLogout decides the answer; as a side effect it overwrites SCTokenUtil.userToken with
     * the stored value. A blank or missing token gives false.
     */
    public static boolean hasLogin() {
        updateTokenInfo();
        return StringUtils.isNotBlank(SCTokenUtil.userToken);
    }

    public static void clearLogout() {

        // All steps share one try block, so an exception in any step is printed and the steps
        // after it are skipped.
        try {

            OfflineDataHandler.getInstance().clearUserCacheData();
            // Blanking the stored token is what makes a later hasLogin return false.
            SharePrefUtils
                    .get()
                    .setString("userToken", "");
            SCTokenUtil.clearToken();
            User.getInstance().setUserInfo(null);
            DataManager.getInstance().clearDataOnLogout();
            WaitingJobMarkerManager.getInstance().dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateTokenInfo() {
        // When the preferences helper is unavailable the token becomes "", so hasLogin then
        // reports logged out.
        SCTokenUtil.userToken = SharePrefUtils.get() != null ? SharePrefUtils.get().getString("userToken", "") : "";
    }

    /**
     * 执行登录 CMD
     *
     * @param context                  Context
     */
    public static void executeLoginCMD_1_3(Context context, boolean isRequestPostColdataFlag, final String loginAccountStr, final String loginPwdStr, final Request.CallBack<InPacketEntity1_3> cb) {

        // Delegates with refresh set to true, so this overload always caches the login and sets up
        // the session.
        executeLoginCMD_1_3(context, isRequestPostColdataFlag, loginAccountStr, loginPwdStr, true, cb);
    }

    /**
     * 执行登录 CMD
     *
     * @param context                  Context
     * @param refresh                  是否重新缓存登录信息
     */
    public static void executeLoginCMD_1_3(Context context, boolean isRequestPostColdataFlag, final String loginAccountStr, final String loginPwdStr, final boolean refresh, final Request.CallBack<InPacketEntity1_3> cb) {




        // The refresh flag is also sent inside the request packet, not only used to choose the
        // local path below.
        OutPacketEntity1_3 entity1_3 = new OutPacketEntity1_3(loginAccountStr, loginPwdStr, refresh);
        new CommonCMDTask<InPacketEntity1_3>(context, isRequestPostColdataFlag, "", CMDType.CMD_1_3) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity1_3> response) {
                InPacketEntity1_3 inPacketEntity1_3 = response.getResult();

                // With refresh false the response goes straight to the callback: success is just
                // whether a result came back, and preferences, token and userInfo are left
                // untouched.
                if (!refresh) {
                    if (inPacketEntity1_3 != null) {
                        if (cb != null) {
                            cb.onCallBack(true, inPacketEntity1_3);
                        }

                    } else {
                        if (cb != null) {
                            cb.onCallBack(false, inPacketEntity1_3);
                        }
                    }
                    return;
                }

                //缓存登录信息
                if (SharePrefUtils.get() != null && inPacketEntity1_3 != null) {
                    SharePrefUtils.get().setString("login_account", loginAccountStr);
                    SharePrefUtils.get().remove("login_pwd");
                    if (StringUtils.isNotBlank(inPacketEntity1_3.getToken())) {
                        SharePrefUtils.get().setString("userToken", inPacketEntity1_3.getToken());
                    }
                    SharePrefUtils.get().setInt("userIdKey", inPacketEntity1_3.getId().intValue());
                    SharePrefUtils.get().setBoolean("islogin", Boolean.valueOf(true));
                    SharePrefUtils.get().setBoolean("enableTracking", Boolean.valueOf(inPacketEntity1_3.isEnableTracking()));
                }

                // The session is set up only when a non-blank token came back. Otherwise the
                // callback gets (false, null), even though the preference writes above may already
                // have happened.
                if (inPacketEntity1_3 != null && StringUtils.isNotBlank(inPacketEntity1_3.getToken())) {
                    SCTokenUtil.userToken = inPacketEntity1_3.getToken();
                    // userInfo must be set before logCrashlyticsUser, which reads it and does
                    // nothing when it is null.
                    User.getInstance().setUserInfo(inPacketEntity1_3);
                    User.getInstance().logCrashlyticsUser();
                    OfflineDataHandler.getInstance().saveUserData(inPacketEntity1_3);

                    final String xmppId = inPacketEntity1_3.getXmppId();
                    final String xmppToken = inPacketEntity1_3.getAccessToken();

                    // Only the id is logged.
                    AppLogHolder.log(inPacketEntity1_3);

                    if (cb != null) {
                        cb.onCallBack(true, inPacketEntity1_3);
                    }
                } else {
                    if (cb != null) {
                        cb.onCallBack(false, null);
                    }
                }

            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity1_3> loginResultBeanCommonEntity) {
                // The base failure handling runs first, then the caller is told (false, null).
                super.onLogicFailed(loginResultBeanCommonEntity);
                if (cb != null) {
                    cb.onCallBack(false, null);
                }
            }
        }.execute(entity1_3);


    }

    /**
     * Requests a code for the given mobile number via CMD_1_1.
     */
    public static void executeGetCodeCMD_1_1(Object context, final String mobileStr, final Request.CallBack<InPacketEntity1_1> cb) {
        OutPacketEntity1_1 entity1_1 = new OutPacketEntity1_1(mobileStr);
        new CommonCMDTask<InPacketEntity1_1>(context, CMDType.CMD_1_1) {
            // Only the logic-success path is overridden, so this code never calls cb when the
            // command's logic fails; on success cb receives the response's own success flag and
            // result.
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity1_1> response) {
                L.d(DBG, "验证码获取成功", response);
                if (cb != null) {
                    cb.onCallBack(response.getSuccess(), response.getResult());
                }
            }
        }.execute(entity1_1);
    }

    /**
     * 提交 google push RegistrationId 给服务器
     *
     * @param context          Context
     */
    public static void executeSendRegistrationIdToServer(Object context, boolean isRequestPostColdataFlag,  final String registrationIdStr, final double latitude, final double longitude, final Request.CallBack<InPacketEntity2_4> cb) {
        // Public entry point that forwards every argument unchanged to the CMD_2_4 sender.
        executeSendRegistrationIdToServerCMD_2_4(context, isRequestPostColdataFlag, registrationIdStr, latitude, longitude, cb);
    }

    /**
     * 提交 google push RegistrationId 给服务器
     *
     * @param context                  Context
     */
    private static void executeSendRegistrationIdToServerCMD_2_4(Object context, boolean isRequestPostColdataFlag, final String registrationIdStr, final double latitude, final double longitude, final Request.CallBack<InPacketEntity2_4> cb) {
        OutPacketEntity2_4 entity2_4 = new OutPacketEntity2_4(registrationIdStr, latitude, longitude);

        new CommonCMDTask<InPacketEntity2_4>(context, isRequestPostColdataFlag, "", CMDType.CMD_2_4) {

            // Overrides onSuccess and passes response.getSuccess() through, so the callback can
            // receive false together with a result.
            @Override
            public void onSuccess(InPacketCommonEntity<InPacketEntity2_4> response) {
                L.d(DBG, "submit google push RegistrationId ok", response.getResult());
                if (cb != null) {
                    cb.onCallBack(response.getSuccess(), response.getResult());
                }
            }
        }.execute(entity2_4);
    }

    // Logs a successful login without the token-bearing response body.
    private static final class AppLogHolder {
        static void log(InPacketEntity1_3 loginResult) {
            L.d(DBG, "response OK, 全局保存用户信息", loginResult.getId());
        }
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }

    public String getDeliveryJobId() {
        return deliveryJobId;
    }

    public void setDeliveryJobId(String deliveryJobId) {
        this.deliveryJobId = deliveryJobId;
    }

    public String getJobNewDetailSettingETATitle() {
        return jobNewDetailSettingETATitle;
    }

    public void setJobNewDetailSettingETATitle(String jobNewDetailSettingETATitle) {
        this.jobNewDetailSettingETATitle = jobNewDetailSettingETATitle;
    }

    public String getJobNewDetailSettingETAContent() {
        return jobNewDetailSettingETAContent;
    }

    public void setJobNewDetailSettingETAContent(String jobNewDetailSettingETAContent) {
        this.jobNewDetailSettingETAContent = jobNewDetailSettingETAContent;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isNoticeFlag() {
        return isNoticeFlag;
    }

    public void setNoticeFlag(boolean isNoticeFlag) {
        this.isNoticeFlag = isNoticeFlag;
    }

    public boolean isCalendarDialogFlag() {
        return isCalendarDialogFlag;
    }

    public void setCalendarDialogFlag(boolean isCalendarDialogFlag) {
        this.isCalendarDialogFlag = isCalendarDialogFlag;
    }

    public boolean isLocationDialogFlag() {
        return isLocationDialogFlag;
    }

    public void setLocationDialogFlag(boolean locationDialogFlag) {
        isLocationDialogFlag = locationDialogFlag;
    }

    public boolean isHomeMyJobRefreshDataFlag() {
        return isHomeMyJobRefreshDataFlag;
    }

    public void setHomeMyJobRefreshDataFlag(boolean homeMyJobRefreshDataFlag) {
        isHomeMyJobRefreshDataFlag = homeMyJobRefreshDataFlag;
    }

    public boolean isHomeRouteRefreshDataFlag() {
        return isHomeRouteRefreshDataFlag;
    }

    public void setHomeRouteRefreshDataFlag(boolean homeRouteRefreshDataFlag) {
        isHomeRouteRefreshDataFlag = homeRouteRefreshDataFlag;
    }

    public boolean isHomeBrowseRefreshDataFlag() {
        return isHomeBrowseRefreshDataFlag;
    }

    public void setHomeBrowseRefreshDataFlag(boolean homeBrowseRefreshDataFlag) {
        isHomeBrowseRefreshDataFlag = homeBrowseRefreshDataFlag;
    }

    public boolean isHomeInboxRefreshDataFlag() {
        return isHomeInboxRefreshDataFlag;
    }

    public void setHomeInboxRefreshDataFlag(boolean homeInboxRefreshDataFlag) {
        isHomeInboxRefreshDataFlag = homeInboxRefreshDataFlag;
    }

    public int getNotificationPopupViewJobId() {
        return notificationPopupViewJobId;
    }

    public void setNotificationPopupViewJobId(int notificationPopupViewJobId) {
        this.notificationPopupViewJobId = notificationPopupViewJobId;
    }

    public boolean isFcmTokenFlag() {
        return isFcmTokenFlag;
    }

    public void setFcmTokenFlag(boolean fcmTokenFlag) {
        isFcmTokenFlag = fcmTokenFlag;
    }

    public int getShowNotificationViewFlag() {
        return showNotificationViewFlag;
    }

    public void setShowNotificationViewFlag(int showNotificationViewFlag) {
        this.showNotificationViewFlag = showNotificationViewFlag;
    }

    public int getScaleCompressMath() {
        return scaleCompressMath;
    }

    public void setScaleCompressMath(int scaleCompressMath) {
        this.scaleCompressMath = scaleCompressMath;
    }

    public String getPickupPasswordTextStr() {
        return pickupPasswordTextStr;
    }

    public void setPickupPasswordTextStr(String pickupPasswordTextStr) {
        this.pickupPasswordTextStr = pickupPasswordTextStr;
    }

    /**
     * Returns false when either side is missing; otherwise it compares ids, e.g. current user id
     * 42 and role id 42 give true, and role id 7 gives false.
     */
    public static boolean isMe(RoleInfo roleInfo) {
        if (roleInfo == null)
            return false;
        UserInfo currentUser = User.getInstance().getUserInfo();
        if (currentUser == null)
            return false;
        return (currentUser.getId().intValue() == roleInfo.getId());
    }


    public void executeUpdateUserInfoCMD_2_1(Context context, boolean isRequestPostColdataFlag, final Request.CallBack<UserInfo> cb) {
        // Defaults: the profile is cached to preferences, and the failure toast is not suppressed.
        executeUpdateUserInfoCMD_2_1(context, isRequestPostColdataFlag, true, false, cb);
    }

    public void setFromActivity(Activity fromActivity) {
        this.fromActivity = fromActivity;
    }

    /**
     * Same as the full overload with caching on; only the toast suppression is caller-chosen.
     */
    public void executeUpdateUserInfoCMD_2_1(Context context, boolean isRequestPostColdataFlag, boolean isCancelShowFailedToast, final Request.CallBack<UserInfo> cb) {
        executeUpdateUserInfoCMD_2_1(context, isRequestPostColdataFlag, true, isCancelShowFailedToast, cb);
    }

    public void executeUpdateUserInfoCMD_2_1(Context context, boolean isRequestPostColdataFlag, final boolean isCacheDataFlag, boolean isCancelShowFailedToast, final Request.CallBack<UserInfo> cb) {
        OutPacketEntity2_1 entity2_1 = new OutPacketEntity2_1();


        new CommonCMDTask<InPacketEntity2_1>(context, isRequestPostColdataFlag, "", CMDType.CMD_2_1) {


            @Override
            public void onSuccess(InPacketCommonEntity<InPacketEntity2_1> response) {
                if (response.getSuccess()) {
                    // Assigned before the null check, so a successful response with no result
                    // clears the cached userInfo and the callback gets false.
                    User.this.userInfo = response.getResult();
                    if (User.this.userInfo == null) {
                        if (cb != null)
                            cb.onCallBack(false, response.getResult());
                        return;
                    }

                    // This flag controls only the preference writes; the offline save below runs
                    // whenever a non-null profile arrived.
                    if (isCacheDataFlag) {
                        SharePrefUtils.get().setString("login_avatar_url", User.this.userInfo.getAvatar().getThumbnail());
                        SharePrefUtils.get().setInt("userIdKey", User.this.userInfo.getId().intValue());
                        SharePrefUtils.get().setBoolean("islogin", Boolean.valueOf(true));
                        SharePrefUtils.get().setBoolean("enableTracking", Boolean.valueOf(User.this.userInfo.isEnableTracking()));
                    }


                    OfflineDataHandler.getInstance().saveUserData(User.this.userInfo);

                }

                // When the response is not successful, userInfo is left as it was and the callback
                // just relays the flag and result.
                if (cb != null) {
                    cb.onCallBack(response.getSuccess(), response.getResult());
                }
            }
        }.cancelShowFailedToast(isCancelShowFailedToast).execute(entity2_1);
    }


    /**
     * Sends CMD_2_2_4 with an empty CMD_2_1 packet as its body.
     */
    public static void agreeTermsAndCons(Object context, boolean isRequestPostColdataFlag, final Request.CallBack<UserInfo> cb) {
        OutPacketEntity2_1 entity2_1 = new OutPacketEntity2_1();


        new CommonCMDTask<InPacketEntity2_2_4>(context, isRequestPostColdataFlag, "", CMDType.CMD_2_2_4) {

            @Override
            public void onSuccess(InPacketCommonEntity<InPacketEntity2_2_4> response) {
                if (response.getSuccess()) {

                    // Updates only the in-memory profile; this method saves nothing to preferences
                    // or the offline store.
                    User.getInstance().getUserInfo().setTandc(true);

                }

                if (cb != null) {
                    cb.onCallBack(response.getSuccess(), response.getResult());
                }
            }
        }.execute(entity2_1);
    }

    /**
     * Sets the Crashlytics user id to the decimal user id, e.g. id 42 gives "42", and adds the
     * email key only when the email is non-empty; with no userInfo nothing is sent.
     */
    public void logCrashlyticsUser() {
        if (User.getInstance().getUserInfo() != null) {
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.setUserId(String.format("%d", User.getInstance().getUserInfo().getId()));
            if (StringUtils.isNotEmpty(User.getInstance().getUserInfo().getEmail())) {
                firebaseCrashlytics.setCustomKey("Email", User.getInstance().getUserInfo().getEmail());
            }
        }
    }

    /**
     * True only when own-driver data exists and at least one kind of browsing is disallowed. For
     * example, jobs allowed but shifts disallowed gives true, both allowed gives false, and no
     * own-driver data gives false.
     */
    public boolean isOwnDriver() {
        if (userInfo != null && userInfo.getOwnDriver() != null
                && (!userInfo.getOwnDriver().isAllowBrowsingJob()
                || !userInfo.getOwnDriver().isAllowBrowsingShift()
        )
        )
            return true;


        return false;
    }


    /**
     * Needs a logged-in user and a job with a runner whose id is positive, so a runner id of 0
     * never counts as a match. For example, runner 42 and user 42 give true.
     */
    public boolean isMyJob(InPacketEntity2_6_2 jobDetailsBean) {
        if (userInfo == null)
            return false;
        if (jobDetailsBean == null)
            return false;
        if (jobDetailsBean.getRunner() == null)
            return false;
        if (jobDetailsBean.getRunner().getId() <= 0)
            return false;

        return jobDetailsBean.getRunner().getId() == userInfo.getId().intValue();
    }

    /**
     * True when the job is not the current user's and its status is above 0, e.g. runner 9, user
     * 42, status 2 gives true; status 0 gives false.
     */
    public boolean isAssignByOtherJob(InPacketEntity2_6_2 jobDetailsBean) {
        return !isMyJob(jobDetailsBean) && jobDetailsBean.getStatus() > 0;
    }


    /**
     * Returns true in every case; no user state is consulted.
     */
    public boolean isTabCenterIndexVisible() {
        return true;
    }
}
