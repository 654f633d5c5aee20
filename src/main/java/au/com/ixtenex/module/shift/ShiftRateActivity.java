/*
 * Screen for rating a finished shift: it reads the ShiftJob passed under SHIFTDATAKEY and keeps
 * the latest star value from the rating bar. On Submit it sends the job's guid, the rate and an
 * optional comment as a CMD_5_6_7 request. When that request succeeds it shows a dialog whose OK
 * button hands HomeActivity to popToTargetActivity.
 */
package au.com.ixtenex.module.shift;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_7;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_7;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

public class ShiftRateActivity extends AbsBaseActivity {

    public static final String SHIFTDATAKEY = "shiftDataKey";
    private ShiftJob mShiftJob;
    @InjectView(id = R.id.shift_rating_bar)
    private RatingBar ratingBar;
    @InjectView(id = R.id.common_btn)
    private Button finishBtn;
    @InjectView(id = R.id.shift_rate_input_etv)
    private EditText inputEtv;

    /**
     * Changed only by the rating listener, so if the bar is never touched the submitted rate is 5.
     */
    private float mRating = 5.0f;

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        mShiftJob = (ShiftJob) getIntent().getSerializableExtra(SHIFTDATAKEY);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(getString(R.string.shift_finish));
    }

    @Override
    public void installViews() {
        super.installViews();
        // Five stars and a max of 5 keep the rating between 0 and 5.
        ratingBar.setNumStars(5);
        ratingBar.setMax(5);
        finishBtn.setText("Submit");
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mRating = rating;
            }
        });
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShiftClose();
            }
        });
    }

    /**
     * Needs mShiftJob from the intent; the screen moves on only from the task's success callback.
     */
    void doShiftClose() {
        OutPacketEntity5_6_7 task = new OutPacketEntity5_6_7(mShiftJob.getGuid());
        // The cast drops any fraction, so 3.5 stars is sent as 3.
        task.setRate((int) mRating);
        // The comment is attached only when the text field is not empty.
        if (StringUtils.isNoneEmpty(inputEtv.getText().toString())) {
            task.setComment(inputEtv.getText().toString());
        }

        CommonCMDTask<InPacketEntity5_6_7> closeJobTask = new CommonCMDTask<InPacketEntity5_6_7>
                (mContext, CMDType.CMD_5_6_7) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_7> result) {
                InPacketEntity5_6_7 entity = result.getResult();
                showRateAndCloseSuccess();

            }
        };



        closeJobTask.execute(task);
    }

    void showRateAndCloseSuccess() {
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.ppost_name), getString(R.string.shift_rated_and_finished_msg), null);
        dialog.setConfirmButton(getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                popToTargetActivity(HomeActivity.class);
            }
        });
        // Tapping outside does not dismiss the dialog, so the OK button is the way on to
        // HomeActivity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
}
