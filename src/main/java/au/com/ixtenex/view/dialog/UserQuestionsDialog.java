/*
 * Fetches the questions for a task id with CMD_6_0_6, renders a hint, a title, a note and one
 * UserQuestionView per question, and submits the answers with CMD_6_0_7. A submission is sent only
 * when every question view returns a non-null answer item. After a successful submit it refreshes
 * the user info through User, then shows a "Success" dialog; confirming that dialog dismisses this
 * one and reports true to the listener, while the close link reports false. Each call to dismiss
 * saves today's end time in shared preferences, and for the shift/job-detail origin it also sends
 * a register-push event.
 */
package au.com.ixtenex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.constant.ErrorCode;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_3;
import au.com.ixtenex.model.inpacket.InPacketEntity6_0_6;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.inpacket.base.UserQuestionsBean;
import au.com.ixtenex.model.inpacket.base.UserQuestionsHintBean;
import au.com.ixtenex.model.outpacket.OutPacketEntity6_0_6;
import au.com.ixtenex.model.outpacket.OutPacketEntity6_0_7;
import au.com.ixtenex.model.view.UserQuestionsItem;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.userQuestions.TimerUtils;
import au.com.ixtenex.view.RoundedImageView;
import au.com.ixtenex.view.UserQuestionView;

import com.google.gson.Gson;
import com.loopj.android.image.ImageViewUtils;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description：User Questions Dialog
 */
public class UserQuestionsDialog extends Dialog {

    /**
     * Origin codes passed to the constructor; only shiftOrJobDetailFlag changes what dismiss does.
     */
    public @interface UserQuestionsDialogFlag {
        int pickUpScanFlag = 1;
        int shiftOrJobDetailFlag = 2;
    }
    private TextView questionsClose, questionsTitle, questionsNote, questionsImageText;
    private RoundedImageView questionsImage;
    private Button confirmBtn;
    private LinearLayout questionsContentLayout, questionsImageLL;
    protected Context mContext;
    protected int flag;
    protected UserQuestionsDialogListener listener;
    /**
     * Holds the question views in display order; setSubmitData reads the answers from this list,
     * not from the layout.
     */
    protected List<UserQuestionView> mQuestionViews = new ArrayList<>();
    protected String guid;

    /**
     * taskId is stored in guid and later sent as the parameter of the 6_0_6 request.
     */
    public UserQuestionsDialog(Context context, int flag, String taskId, UserQuestionsDialogListener listener) {
        super(context, R.style.bottomDialog);
        this.mContext = context;
        this.flag = flag;
        this.guid = taskId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_questions);
        initView();
        initClickListener();
        setCancelable(false);
        setCanceledOnTouchOutside(true);
    }

    /**
     * init view
     */
    public void initView() {
        questionsClose = (TextView) findViewById(R.id.questionsClose);
        questionsTitle = (TextView) findViewById(R.id.questionsTitle);
        questionsNote = (TextView) findViewById(R.id.questionsNote);
        questionsImageLL = (LinearLayout) findViewById(R.id.questionsImageLL);
        questionsImage = (RoundedImageView) findViewById(R.id.questionsImage);
        questionsImageText = (TextView) findViewById(R.id.questionsImageText);
        questionsContentLayout = (LinearLayout) findViewById(R.id.questionsContentLayout);
        confirmBtn = (Button) findViewById(R.id.common_btn);
        confirmBtn.setText(mContext.getResources().getString(R.string.submit));
        // The question request starts from initView, which onCreate calls, so it fires when the
        // dialog is first created.
        loadData(guid);
    }

    /**
     * init listener
     */
    public void initClickListener() {
        questionsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSuccess(false);
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSubmitData();
            }
        });
    }

    private void loadData(String taskId) {
        OutPacketEntity6_0_6 o = new OutPacketEntity6_0_6(taskId);
        CommonCMDTask<InPacketEntity6_0_6> taskCommon = new CommonCMDTask<InPacketEntity6_0_6>(this, true, true, CMDType.CMD_6_0_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity6_0_6> result) {
                // Only a successful result is parsed: resultStr is read as JSON with Gson and
                // applied. Any other result leaves the layout's default content.
                if (result.getSuccess()) {
                    String resultStr = result.resultStr;
                    InPacketEntity6_0_6 bean = new Gson().fromJson(resultStr, InPacketEntity6_0_6.class);
                    setData(bean);
                }
            }
        };
        taskCommon.execute(new OutPacketBaseEntity[]{o});
    }

    /**
     * set data
     *
     * @param bean InPacketEntity6_0_6
     */
    public void setData(InPacketEntity6_0_6 bean) {
        //Hint
        UserQuestionsHintBean hint = bean.getHint();
        // The hint block shows whenever a hint exists, and its image and text are each hidden when
        // blank. Example: an image URL with blank text shows only the image.
        if (hint != null) {
            questionsImageLL.setVisibility(View.VISIBLE);
            questionsImage.setVisibility(!Utils.isBlankStr(bean.getHint().getImage()) ? View.VISIBLE : View.GONE);
            questionsImageText.setVisibility(!Utils.isBlankStr(bean.getHint().getText()) ? View.VISIBLE : View.GONE);
            if (!Utils.isBlankStr(bean.getHint().getImage())) {
                ImageViewUtils.setImageUrl(bean.getHint().getImage(), questionsImage);
            }
            // The hint text is read as HTML, and a null text becomes an empty string.
            questionsImageText.setText(bean.getHint().getText() != null ? Html.fromHtml(bean.getHint().getText()) : "");
        } else {
            questionsImageLL.setVisibility(View.GONE);
        }
        //Title
        questionsTitle.setText(bean.getTitle() != null ? bean.getTitle() : "");
        //Note
        questionsNote.setText(bean.getNote() != null ? bean.getNote() : "");
        // A null question list leaves the current views in place; a non-null list replaces the
        // layout's children.
        if (bean.getQuestions() != null) {
            questionsContentLayout.removeAllViews();
            for (int i = 0; i < bean.getQuestions().size(); i++) {
                UserQuestionsBean questionsBean = bean.getQuestions().get(i);
                UserQuestionView questionView = new UserQuestionView(mContext);
                // Each view receives its question and its zero-based position.
                questionView.fillView(questionsBean, i);
                questionsContentLayout.addView(questionView);
                mQuestionViews.add(questionView);
            }
        }
    }

    /**
     * set submit data
     */
    public void setSubmitData() {
        // Answers are gathered in view order, and the first null answer stops the loop and returns
        // without sending anything. Example: with three questions and the second unanswered,
        // nothing is uploaded. With no question views, an empty list is still uploaded.
        List<UserQuestionsItem> items = new ArrayList<>();
        boolean isSuccess = true;
        for (int i = 0; i < mQuestionViews.size(); i++) {
            UserQuestionView mUserQuestionView = mQuestionViews.get(i);
            UserQuestionsItem submitQuestionsItem = mUserQuestionView.getAnswerItem();
            if (submitQuestionsItem == null) {
                isSuccess = false;
                break;
            }
            items.add(submitQuestionsItem);
        }
        if (!isSuccess) {
            return;
        }
        uploadQuestionsSubmit(items);
    }

    /**
     * upload Questions Submit
     *
     * @param items
     */
    private void uploadQuestionsSubmit(List<UserQuestionsItem> items) {
        OutPacketEntity6_0_7 o = new OutPacketEntity6_0_7(1, items);
        CommonCMDTask<InPacketEntity2_3_3> taskCommon = new CommonCMDTask<InPacketEntity2_3_3>(UserQuestionsDialog.this, true, true, CMDType.CMD_6_0_7) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3_3> result) {
                // The Shift_340003 code is checked before the success flag; it shows the server
                // message in a tip that leaves this dialog open. Any other unsuccessful result
                // does nothing here.
                if (result.getErrorCode() == ErrorCode.Shift_340003.code) {
                    showTip(null, result.getMessage(), false);
                } else if (result.getSuccess()) {
                    updateUserProgress();
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_3_3> result) {
                // Failures are left to the base task's handling.
                super.onLogicFailed(result);
            }
        };
        taskCommon.execute(new OutPacketBaseEntity[]{o});
    }

    /**
     * Update User Progress
     */
    private void updateUserProgress() {
        // The answers are already accepted at this point, but the success dialog appears only if
        // the user-info refresh reports true; the refreshed info is stored before it is shown.
        User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, true, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean result, final UserInfo bean) {
                if (result) {
                    User.getInstance().setUserInfo(bean);
                    uploadQuestionsSuccess();
                }
            }
        });
    }

    /**
     * Upload Questions Success
     */
    private void uploadQuestionsSuccess() {
        // Tapping the success dialog's button dismisses this dialog first, then reports true.
        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, "Success", "Thank you!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                if (listener != null) {
                    listener.onSuccess(true);
                }
            }
        });
        commonDialog.setConfirmButton(mContext.getResources().getString(R.string.ok));
        commonDialog.show();
    }


    /**
     * Show Tip
     *
     * @param title
     * @param content
     * @param isDismiss dismiss this dialog when the tip is confirmed
     */
    public void showTip(String title, String content, final boolean isDismiss) {
        // A blank title is replaced with the ppost_name string resource.
        title = StringUtils.isBlank(title) ? mContext.getResources().getString(R.string.ppost_name) : title;
        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, title, content, null);
        commonDialog.setConfirmButton(mContext.getResources().getString(R.string.ok));
        // Without isDismiss, no confirm listener is set, so confirming the tip does not dismiss
        // this dialog.
        if (isDismiss) {
            commonDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });
        }
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    @Override
    public void show() {
        try {
            // The guard keeps super.show from running twice; the full-screen layout values are
            // applied afterwards on each call so they act on the shown window.
            if (!isShowing()) {
                super.show();
            }
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.gravity = Gravity.CENTER;
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(attr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        // The guard skips the dismissal when the dialog is not showing, but the steps below still
        // run on every call.
        if (isShowing()) {
            super.dismiss();
        }
        if (flag == UserQuestionsDialogFlag.shiftOrJobDetailFlag) {
            //Shift、JobDetail 退出后，注册Push
            RxBusUtils.sendRegisterPush(RegisterPushEntity.RegisterPushFlag.userQuestionsRefreshFlag);
        }
        //保存今天23:59的时间
        SharePrefUtils.get().setLong("key_user_questions_tomorrow_time_flag", TimerUtils.getTodayEndTime());
    }

    /**
     * Receives true after a submission is confirmed in the success dialog, and false when the
     * close link is tapped.
     */
    public interface UserQuestionsDialogListener {
        void onSuccess(boolean isSubmitSuccess);
    }
}
