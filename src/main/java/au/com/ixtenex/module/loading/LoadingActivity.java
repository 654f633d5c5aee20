/*
 * Splash screen that shows a city image, waits two seconds, then opens HomeActivity or
 * LoginActivity and finishes itself. frameworkInitBaseData parses an optional MsgItem from the
 * "json" intent extra, and loadInfoSuccess forwards it to HomeActivity. For a logged-in user,
 * jumpToNext goes home one second after using user info cached in the local database while it
 * refreshes that info from the server. A server failure clears the login, cancels the pending jump
 * and opens LoginActivity. With no cached info, the server result alone decides the route.
 */
package au.com.ixtenex.module.loading;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.firebase.FirebaseHandler;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.push.MsgItem;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.browse.SelectCityManager;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;

import com.google.gson.Gson;
import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.mvc.controller.activity.SCBaseUIActivity;
import com.seldatix.framework.util.common.SCPhoneUtil;

public class LoadingActivity extends SCBaseUIActivity {
    /**
     * These two keys tag a notification message in the bundle for HomeActivity;
     * PushController.getNewIntent uses the same keys, so both entry paths hand the message over
     * the same way.
     */
    public static String FROMNOTIFYKEY = "LoadingActivity_notifyKey";
    public static String NOTIFYINFOKEY = "LoadingActivity_notifyItemInfoKey";
    private MsgItem mMsgItem;
    private ImageView loadImg, postIcon;
    private TextView whatWantTv;
    private View sendParcelBtn, deliverParcelBtn;
    private CheckBox everyDayCheck;
    private int loadingFlag = 0;


    @Override
    public void frameworkInitBaseData() {
        // The item is parsed only when extras exist and "json" is not blank; otherwise mMsgItem
        // stays null and loadInfoSuccess adds no message data.
        if (getIntent().getExtras()!=null){
            String json = getIntent().getStringExtra("json");
         if(!Utils.isBlankStr(json)){
             mMsgItem = new Gson().fromJson(json,MsgItem.class);
         }
        }
    }

    @Override
    protected boolean isNeedBaseLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        if(SharePrefUtils.get()!=null){
            SharePrefUtils.get().setBoolean("kNavigationIsOpen", true);//启动页进入后，不用判断是否需要加载引导页了
        }

        loadImg = (ImageView) findViewById(R.id.app_load_img);
        postIcon = (ImageView) findViewById(R.id.post_icon_img);
        whatWantTv = (TextView) findViewById(R.id.what_would_want_tv);

        sendParcelBtn = (LinearLayout) findViewById(R.id.send_parcel_view);
        sendParcelBtn.setClickable(true);

        deliverParcelBtn = (LinearLayout) findViewById(R.id.send_delivering_view);
        deliverParcelBtn.setClickable(true);

        everyDayCheck = (CheckBox) findViewById(R.id.everyday_checkbox);

        // A non-empty stored city image URL is loaded from the network. Otherwise city data is set
        // up from the current location and the bundled default image is shown.
        if (!"".equals(Utils.getCityImgUrl())) {
            Utils.getCityName();
            ImageViewUtils.setImageUrl(Utils.getCityImgUrl(), loadImg);
        } else {
            SelectCityManager.getInstance().initMyCityData(this, DataManager.getInstance().getmCurrentLocation(),false);
            loadImg.setImageResource(R.drawable.app_loading_build);
        }
        // The image appears at 500 ms, and the jump is scheduled at 2000 ms, so the image is on
        // screen for about 1.5 s.
        showLoadingBuild();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToNext();
            }
        }, 2000);

    }

    @Override
    public void installViews() {

    }

    @Override
    public void frameworkInitTabBar() {

    }


    @Override
    public void registerEvents() {

    }


    @Override
    protected boolean needFullScreen() {
        return true;
    }

    public void showLoadingBuild() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadImg.setVisibility(View.VISIBLE);
            }
        }, 500);
    }




    @Override
    protected void onResume() {
        super.onResume();
        SCPhoneUtil.getScale(this);
    }



    /**
     * Cases: not logged in goes straight to login. Logged in with cached info schedules home at
     * 1000 ms, and a server failure cancels that and logs out. Logged in with no cached info waits
     * for the server, going home on success and to login on failure. A success with cached info
     * does nothing more, because home is already scheduled.
     */
    private void jumpToNext() {

        if (User.hasLogin()) {
            final UserInfo localUserInfo = OfflineDataHandler.getInstance().getUserInfoFromDB();

            User.getInstance().setFromActivity(this);
            // The handler is kept in a local so the server callback can remove the scheduled jump
            // home.
            final Handler homeHandler = new Handler();
            if (localUserInfo != null) {
                User.getInstance().setUserInfo(localUserInfo);
                homeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    loadInfoSuccess();
                    }
                }, 1000);
            }
            User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, false, new Request.CallBack<UserInfo>() {
                @Override
                public void onCallBack(boolean success, UserInfo userInfo) {
                    if (localUserInfo == null) {
                        if (!success) {
                            User.clearLogout();
                            unLogin();
                        } else {
                            loadInfoSuccess();
                        }
                    } else if (!success) {
                        // Passing null removes every pending runnable on this handler, which here
                        // is only the loadInfoSuccess jump.
                        homeHandler.removeCallbacksAndMessages(null);
                        User.clearLogout();
                        unLogin();
                    }
                }
            });
        } else {
            unLogin();
        }
    }

    /**
     * Runs only once a user is known. It resets the FCM token flag, signs in to Firebase and tags
     * crash reports with the user before opening home. finish keeps the splash out of the back
     * stack.
     */
    void loadInfoSuccess() {
        User.getInstance().setFcmTokenFlag(false);
        FirebaseHandler.getInstance().signFirebase(this);
        User.getInstance().logCrashlyticsUser();

        Bundle bundle = new Bundle();

        if (mMsgItem != null) {
            bundle.putSerializable(NOTIFYINFOKEY, mMsgItem);
            bundle.putBoolean(FROMNOTIFYKEY, true);
        }
        push(HomeActivity.class, bundle);
        finish();
    }

    /**
     * Logged-out exit with no extras; finish stops Back from returning to the splash.
     */
    void unLogin() {
        push(LoginActivity.class, null);
        finish();
    }

}
