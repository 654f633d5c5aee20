/*
 * Decides, after a user-info request, whether the user may go on, and shows the questions dialog
 * when a start-date check is required. One constructor only schedules the dialog. The other stores
 * a UserQuestionsCallback and runs getQuestionsCheck at once, which reports through that stored
 * field. getCloseOrBackDialogFlag is separate and static: it compares a stored timestamp with the
 * current time and records the outcome in shared preferences.
 */
package au.com.ixtenex.util.userQuestions;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import au.com.ixtenex.R;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.dialog.UserQuestionsDialog;

import java.util.Date;

public class UserQuestionsUtils {
    /**
     * Holds the dialog last created by the listener form of setUserQuestionsDialog; each call
     * replaces it.
     */
    protected UserQuestionsDialog userQuestionsDialog;
    private UserQuestionsCallback userQuestionsCallback;

    public UserQuestionsUtils(final Context context, final int flag, final String guid, final UserQuestionsDialog.UserQuestionsDialogListener questionsDialogListener){
        // Handler() binds to the looper of the constructing thread, so the dialog is created and
        // shown on that thread 1000 ms later; this path sets no callback field.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setUserQuestionsDialog(context,flag,guid,questionsDialogListener);
            }
        }, 1000);
    }

    public UserQuestionsUtils(final Context context, final int flag, final String guid,final UserQuestionsCallback userQuestionsCallback){
        // The callback must be stored before getQuestionsCheck runs, because its response handler
        // reports through this field.
        this.userQuestionsCallback = userQuestionsCallback;
        getQuestionsCheck(context,flag,guid);
    }

    public void getQuestionsCheck(final Context context, final int flag, final String guid) {
        //get dateCheckRequired
        User.getInstance().executeUpdateUserInfoCMD_2_1(context, false, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean isSuccess, UserInfo userInfo) {
                // There are three outcomes. A failed request reports false, and no check required
                // reports true. A required check shows the dialog, reports false at once, then
                // later reports the dialog's result, so the callback can fire twice with false
                // first.
                if (isSuccess) {
                    if (!userInfo.isStartDateCheckRequired()) {
                        //start date not check required, return true and jump to site
                        userQuestionsCallback.userQuestionsCallback(true);
                    } else {
                        //start date check required
                        setUserQuestionsDialog(context, flag, guid, new UserQuestionsDialog.UserQuestionsDialogListener() {
                            @Override
                            public void onSuccess(boolean isOk) {
                                //pass the dialog result on
                                userQuestionsCallback.userQuestionsCallback(isOk);
                            }
                        });
                        //set to forbidden to jump site
                        userQuestionsCallback.userQuestionsCallback(false);
                    }
                } else {
                    //request failed, disable to jump site
                    userQuestionsCallback.userQuestionsCallback(false);
                }
            }
        });
    }

    public void  setUserQuestionsDialog(final Context context,final int flag, final String guid,UserQuestionsDialog.UserQuestionsDialogListener questionsDialogListener){
         userQuestionsDialog = new UserQuestionsDialog(context,flag,guid,questionsDialogListener);
         userQuestionsDialog.show();
    }

    public void setUserQuestionsDialog(final Context context,String title, String msg,int type) {
        CommonDialog dialog = DialogUtils.createCommonDialog(context, title, msg, null);
        dialog.setConfirmButton(context.getResources().getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // A tap outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Returns false only while the stored timestamp lies in the future. For example, stored = now
     * + 3,600,000 ms gives a distance of -3600 s, so false; a missing value (0) or a past time
     * gives true.
     */
    public static boolean getCloseOrBackDialogFlag(){
        long tomorrowTimeMillis = SharePrefUtils.get().getLong("key_user_questions_tomorrow_time_flag",0L);
        long nowDate = new Date().getTime();
        Boolean dialogFlag = true;
        // Integer division truncates toward zero, so a stored time less than one second ahead
        // gives 0 and counts as already reached.
        Long distanceTimestamp = (nowDate - tomorrowTimeMillis) / 1000;

        if(0L == tomorrowTimeMillis){
            SharePrefUtils.get().setBoolean("key_user_questions_close_bool_flag",dialogFlag);
        }else if(distanceTimestamp < 0){
            dialogFlag = false;
            SharePrefUtils.get().setBoolean("key_user_questions_close_bool_flag",dialogFlag);
        }else{
            dialogFlag = true;
            SharePrefUtils.get().setBoolean("key_user_questions_close_bool_flag",dialogFlag);
        }
        // The outcome is written to preferences first and then read back, so the returned value is
        // the stored one.
        dialogFlag = SharePrefUtils.get().getBoolean("key_user_questions_close_bool_flag",true);

        return dialogFlag;
    }

    public interface UserQuestionsCallback{
        void userQuestionsCallback(boolean isAllowed);
    }
}
