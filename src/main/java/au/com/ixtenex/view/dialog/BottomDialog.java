/*
 * Shows a full-screen list of the user's registration steps, and each row opens the screen for
 * that step. On create it builds the list, then asks the User singleton to refresh user info. On
 * success it stores the result and passes it to getData. getData either closes the dialog, if the
 * user may already see jobs, or copies the step list into the adapter's list and lets setData
 * assign icons, a state flag and a click id to each row. An RxBus subscription reruns the refresh
 * whenever a registerNewFlag push arrives. dismiss removes that subscription.
 */
package au.com.ixtenex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.RegisterStepsNewAdapter;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.base.RegisterInductionProgress;
import au.com.ixtenex.model.inpacket.base.RegisterInductionStepProgress;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.module.account.EditProfileActivity;
import au.com.ixtenex.module.account.GoGetLinkActivity;
import au.com.ixtenex.module.account.VerificationActivity;
import au.com.ixtenex.module.account.VerificationNewExplainActivity;
import au.com.ixtenex.module.register.RegisterStepAbnActivity;
import au.com.ixtenex.module.register.RegisterStepWebQuizActivity;
import au.com.ixtenex.module.register.RegisterTrainCallActivity;
import au.com.ixtenex.module.register.RegisterVideoActivity;
import au.com.ixtenex.module.register.VehicleInformationListActivity;
import au.com.ixtenex.module.user.User;

import com.seldatix.framework.util.activity.SCActivityJumpUtil;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BottomDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView textClose;
    private ListView listView;
    private RegisterStepsNewAdapter registerStepsNewAdapter;
    private List<RegisterInductionStepProgress> progresses;
    private TextView registerTitle;
    private BottomDialogListener listener;

    /**
     * Each boolean is true when its step (1 to 5) was incomplete in the latest setData pass, and
     * later steps read them to decide whether they are current. As fields they keep their values
     * between refreshes, so a step missing from the list leaves its boolean as an earlier pass set
     * it (false at first).
     */
    private boolean preCurrentStep;
    private boolean abnCurrentStep;
    private boolean licenseCurrentStep;
    private boolean quizCurrentStep;
    private boolean vehicleCurrentStep;
    /**
     * Number of steps in the latest progress list received from the server, set in getData.
     */
    private int totalStep;

    /**
     * Caller context, compared with BottomFlag in getData; BrowseFromFlag selects the looser rule
     * for closing the dialog.
     */
    private int flag;




    /**
     * Only stores arguments; views exist only after onCreate, and getData and setData write to
     * them.
     */
    public BottomDialog(Context context, int flag, BottomDialogListener listener) {
        super(context, R.style.bottomDialog);
        this.mContext = context;
        this.flag = flag;
        this.listener = listener;
    }

    /**
     * initView must run first, because initClickListener needs the adapter and the refresh
     * callback writes into progresses and registerTitle.
     */
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_register_steps_new);
        initView();
        initClickListener();
        updateStepsProgress();
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        doSubscribe();
    }

    /**
     * Values for the flag argument. Only BrowseFromFlag is tested; any other value gets the
     * stricter check in getData.
     */
    public @interface BottomFlag {
        int BrowseFromFlag = 1;
        int JobDetailFromFlag = 2;
        int ShiftDetailFormFlag = 3;
    }


    public void initView() {
        textClose = (TextView) findViewById(R.id.textClose);
        registerTitle = (TextView) findViewById(R.id.registerTitle);
        listView = (ListView) findViewById(R.id.listview);
        progresses = new ArrayList<RegisterInductionStepProgress>();
        registerStepsNewAdapter = new RegisterStepsNewAdapter(mContext, progresses);
        listView.setAdapter(registerStepsNewAdapter);
    }

    /**
     * The adapter reports the id that setData assigned to a row, so 1 profile, 2 ABN, 3 licence, 4
     * quiz and 8 vehicle map to the cases below.
     */
    public void initClickListener() {
        textClose.setOnClickListener(this);
        registerStepsNewAdapter.setOnCLickListenerFlag(new RegisterStepsNewAdapter.OnClickListenerFlag() {
            @Override
            public void onClick(
                    int flag, int position) {
                switch (flag) {
                    case 1:
                        jumpToEditProfile(true);
                        break;
                    case 2:
                        SCActivityJumpUtil.jumpTo(mContext, RegisterStepAbnActivity.class);
                        break;
                    case 3:
                        // The explanation screen is chosen only when user info exists and the
                        // licence is Un_Upload; null user info falls through to
                        // VerificationActivity in register mode.
                        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().getLicenseStatus() == UserInfo.LicenseStatus.Un_Upload) {
                            SCActivityJumpUtil.jumpTo(mContext, VerificationNewExplainActivity.class);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("RegisterStepVehicleActivity_isRegister", true);
                            SCActivityJumpUtil.jumpTo(mContext, VerificationActivity.class, bundle);
                        }
                        break;
                    case 4:
                        SCActivityJumpUtil.jumpTo(mContext, RegisterStepWebQuizActivity.class);
                        break;
                    case 5:
                        SCActivityJumpUtil.jumpTo(mContext, GoGetLinkActivity.class);
                        break;
                    case 6:
                        SCActivityJumpUtil.jumpTo(mContext, RegisterTrainCallActivity.class);
                        break;
                    case 7:
                        SCActivityJumpUtil.jumpTo(mContext, RegisterVideoActivity.class);
                        break;
                    case 8:
                        SCActivityJumpUtil.jumpTo(mContext,
                                VehicleInformationListActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * The register key is added only when isRegister is true, so false leaves it absent rather
     * than storing false.
     */
    public void jumpToEditProfile(boolean isRegister) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EditProfileActivity_ACCOUNT_INFO_KEY", User.getInstance().getUserInfo());
        if (isRegister) {
            bundle.putBoolean("EditProfileActivity_IsRegisterStepKey", true);
        }
        SCActivityJumpUtil.jumpTo(mContext, EditProfileActivity.class, bundle);
    }

    /**
     * On failure nothing changes, so the list keeps its previous rows and the dialog stays open.
     */
    private void updateStepsProgress() {
        User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, true, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(
                    boolean success, UserInfo body) {
                if (success) {
                    User.getInstance().setUserInfo(body);
                    getData(body);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textClose:
                dismiss();
                break;
        }
    }

    /**
     * Null is tested on the singleton, but fields are read from info. The callback stores body in
     * the singleton just before calling this, so a null body stops here.
     */
    private void getData(UserInfo info) {
        UserInfo userInfo = User.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Example: opened from browse with isAllowToSeeJobs true, it sends homeBrowseRefreshFlag
        // and closes without touching the list. Opened from job detail with jobs allowed but work
        // not started, it stays open and shows the steps.
        if (BottomFlag.BrowseFromFlag == flag) {
            if (info.isAllowToSeeJobs()) {
                RxBusUtils.sendRegisterPush(RegisterPushEntity.RegisterPushFlag.homeBrowseRefreshFlag);
                dismiss();
                return;
            }
        } else {
            if (info.isAllowToSeeJobs() && info.isStartedWorking()) {
                dismiss();
                return;
            }
        }

        // A missing progress object or step list leaves the previous title and rows on screen.
        RegisterInductionProgress inductionProgress = info.getInductionProgress();
        if (inductionProgress == null) {
            return;
        }

        if (inductionProgress.getProgress() == null) {
            return;
        }

        // Concatenating with an empty string shows a null text as the word "null" instead of
        // throwing.
        registerTitle.setText(inductionProgress.getText() + "");

        totalStep = inductionProgress.getProgress().size();
        // The adapter holds this same list instance, so it is cleared and refilled, never
        // reassigned.
        if (progresses != null && progresses.size() != 0) {
            progresses.clear();
        }
        progresses.addAll(inductionProgress.getProgress());
        setData();

    }

    // Step flags: 11 = finished, 10 = current step, 9 = not reached yet
    private void setData() {


        // Steps are checked in list order, and each one reads the booleans that earlier iterations
        // set, so the list must come sorted by step. Example: step 1 complete gives 11 and
        // preCurrentStep false; step 2 incomplete gives 10 and abnCurrentStep true; step 3
        // incomplete gives 9 because abnCurrentStep is true.
        for (int i = 0; i < progresses.size(); i++) {

            if (1 == progresses.get(i).getStep()) {
                progresses.get(i).setImageview(R.drawable.step_one_icon);
                progresses.get(i).setCheckImageView(R.drawable.step_one_icon_check);
                progresses.get(i).setFinishImageView(R.drawable.step_finish_icon);
                if (progresses.get(i).isCompleted()) {
                    progresses.get(i).setIsFlag(11);
                    preCurrentStep = false;
                } else {
                    progresses.get(i).setIsFlag(10);
                    preCurrentStep = true;
                }
            } else if (2 == progresses.get(i).getStep()) {
                progresses.get(i).setImageview(R.drawable.step_two_icon);
                progresses.get(i).setCheckImageView(R.drawable.step_two_icon_check);
                progresses.get(i).setFinishImageView(R.drawable.step_finish_icon);
                if (progresses.get(i).isCompleted()) {
                    progresses.get(i).setIsFlag(11);
                    abnCurrentStep = false;
                } else {
                    if (!preCurrentStep) {
                        progresses.get(i).setIsFlag(10);
                    } else {
                        progresses.get(i).setIsFlag(9);
                    }
                    abnCurrentStep = true;
                }

            } else if (3 == progresses.get(i).getStep()) {
                progresses.get(i).setImageview(R.drawable.step_three_icon);
                progresses.get(i).setCheckImageView(R.drawable.step_three_icon_check);
                progresses.get(i).setFinishImageView(R.drawable.step_finish_icon);
                if (progresses.get(i).isCompleted()) {
                    progresses.get(i).setIsFlag(11);
                    licenseCurrentStep = false;
                } else {
                    if (!preCurrentStep && !abnCurrentStep) {
                        progresses.get(i).setIsFlag(10);
                    } else {
                        progresses.get(i).setIsFlag(9);
                    }
                    licenseCurrentStep = true;
                }
            } else if (4 == progresses.get(i).getStep()) {
                progresses.get(i).setImageview(R.drawable.step_four_icon);
                progresses.get(i).setCheckImageView(R.drawable.step_four_icon_check);
                progresses.get(i).setFinishImageView(R.drawable.step_finish_icon);
                if (progresses.get(i).isCompleted()) {
                    progresses.get(i).setIsFlag(11);
                    quizCurrentStep = false;
                } else {
                    if (!preCurrentStep && !abnCurrentStep && !licenseCurrentStep) {
                        progresses.get(i).setIsFlag(10);
                    } else {
                        progresses.get(i).setIsFlag(9);
                    }
                    quizCurrentStep = true;
                }
            } else if (5 == progresses.get(i).getStep()) {
                progresses.get(i).setImageview(R.drawable.step_five_icon);
                progresses.get(i).setCheckImageView(R.drawable.step_five_icon_check);
                progresses.get(i).setFinishImageView(R.drawable.step_finish_icon);
                if (progresses.get(i).isCompleted()) {
                    progresses.get(i).setIsFlag(11);
                    vehicleCurrentStep = false;
                } else {
                    if (!preCurrentStep && !abnCurrentStep && !licenseCurrentStep && !quizCurrentStep) {
                        progresses.get(i).setIsFlag(10);
                    } else {
                        progresses.get(i).setIsFlag(9);
                    }
                    vehicleCurrentStep = true;
                }
            }

            // The click id comes from the step name, not its number. Vehicle maps to 8, which
            // opens VehicleInformationListActivity, and an unrecognised name keeps whatever id it
            // already had.
            if ("personalInformation".contentEquals(progresses.get(i).getName())) {
                progresses.get(i).setId(1);
            } else if ("abn".contentEquals(progresses.get(i).getName())) {
                progresses.get(i).setId(2);
            } else if ("license".contentEquals(progresses.get(i).getName())) {
                progresses.get(i).setId(3);
            } else if ("quiz".contentEquals(progresses.get(i).getName())) {
                progresses.get(i).setId(4);
            } else if ("vehicle".contentEquals(progresses.get(i).getName())) {
                progresses.get(i).setId(8);
            }

        }

        // The rows were changed in place, so the ListView redraws only after this notification.
        registerStepsNewAdapter.notifyDataSetChanged();
    }


    /**
     * Layout params are applied after super.show(), once the window is showing. Match-parent size
     * and zero decor padding make the dialog fill the screen.
     */
    public void show() {
        super.show();
        /**
         * 设置宽高全屏
         */
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wlp);
    }

    /**
     * Any exception from super.dismiss() is caught and printed, so the RxBus unsubscribe below
     * still runs; getData can call this more than once.
     */
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RxBus.getInstance().unSubscribe(this);
    }


    /**
     * The subscription is stored under this dialog as key, which lets dismiss remove it. Events
     * are observed on the main thread, so the refresh starts from the UI thread.
     */
    public void doSubscribe() {
        Subscription mSubscription = RxBus.getInstance()
                .tObservable(RegisterPushEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RegisterPushEntity>() {
                    @Override
                    public void call(RegisterPushEntity registerPushEntity) {
                        if (registerPushEntity.getFlag() == RegisterPushEntity.RegisterPushFlag.registerNewFlag) {
                            updateStepsProgress();
                        }
                    }
                });
        RxBus.getInstance().addSubscription(this, mSubscription);
    }

    public interface BottomDialogListener {
        void onSuccess();
    }

}
