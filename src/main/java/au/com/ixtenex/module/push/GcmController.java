/*
 * Gets a push token through GcmHelper and sends it to the app's server with the device's latitude
 * and longitude from DataManager. The caller's callback gets (false, null) when there is no token,
 * and otherwise the server call's result and response packet.
 */
package au.com.ixtenex.module.push;

import android.app.Activity;

import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_4;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;

/**
 * 用于Google 推送服务的控制器
 */
public class GcmController {
    public static final String TAG = "GcmController";
    Activity context;
    GcmHelper mGcmHelper;

    public GcmController(Activity context) {
        this.context = context;
        mGcmHelper = new GcmHelper();
    }


    /**
     * cb may be null; each branch checks it before calling. When the token is null the server is
     * never contacted.
     */
    public void registerGcm(final Request.CallBack<Object> cb) {
        mGcmHelper.registerGcm(context, new GcmHelper.ICallBack() {
            @Override
            public void onSuccess(String token) {
                if(token == null) {
                    L.d(TAG,"向google device注册失败="+token);
                    if (cb != null) cb.onCallBack(false, null);
                }else{
                    L.e(TAG,"向google device注册成功="+token);
                    User.executeSendRegistrationIdToServer(context, false, token, DataManager.getInstance()
                            .getLatitude(), DataManager.getInstance().getLongitude(), new Request.CallBack<InPacketEntity2_4>() {
                        @Override
                        public void onCallBack(boolean success, InPacketEntity2_4 inPacketEntity) {
                            L.d(TAG, success ? "提交至自己服务器成功" : "提交至自己服务器失败");
                            if (cb != null) cb.onCallBack(success, inPacketEntity);
                        }
                    });
                }
            }
        });
    }

    /**
     * This is a plain method, not an Activity callback, so the owner has to call it from its own
     * onResume.
     */
    protected void onResume() {
        GcmHelper.checkPlayServices(context);
    }
}
