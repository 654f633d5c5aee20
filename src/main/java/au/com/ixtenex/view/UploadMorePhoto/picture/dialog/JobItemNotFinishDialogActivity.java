package au.com.ixtenex.view.UploadMorePhoto.picture.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.view.ShiftSurveyRadioItemView;

import com.seldatix.task.util.JobItemNotFinishDialogBean;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBusUtils;

import java.util.ArrayList;

/**
 * description：asks why a pickup item is not ready. The item number comes in the extra
 * "jobItemNotFinishKey"; confirm posts RxBus flag 10 with the number and the chosen reason, which
 * the scan screen applies, and closes. The last reason chosen is preselected next time (pref
 * "key_job_item_not_finish_dialog_flag", -1 for none).
 */
public class JobItemNotFinishDialogActivity extends Activity {

    public static final String jobItemNotFinishKey = "jobItemNotFinishKey";
    private static final String reasonIndexKey = "key_job_item_not_finish_dialog_flag";

    private LinearLayout reasonContentLayout;
    private Button cancelBtn, confirmBtn;
    private String jobItemNumber;
    private ArrayList<String> reasons;
    private int selectIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_job_item_not_finish_dialog);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        initView();
        initClickListener();
    }

    public void initView() {
        reasonContentLayout = (LinearLayout) findViewById(R.id.reason_content_layout);
        cancelBtn = (Button) findViewById(R.id.reason_cancel_btn);
        confirmBtn = (Button) findViewById(R.id.reason_confirm_btn);
        jobItemNumber = getIntent().getStringExtra(jobItemNotFinishKey);
        reasons = CommonData.getInstance().getUnfinishPickupItemsReasonDataList();
        if (SharePrefUtils.get() != null) {
            selectIndex = SharePrefUtils.get().getInt(reasonIndexKey, -1);
        }
        if (selectIndex >= reasons.size()) {
            selectIndex = -1;
        }
        for (int i = 0; i < reasons.size(); i++) {
            final int index = i;
            ShiftSurveyRadioItemView itemView = new ShiftSurveyRadioItemView(this);
            itemView.setText(reasons.get(i));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectIndex = index;
                    setSelectReason();
                }
            });
            reasonContentLayout.addView(itemView);
        }
        setSelectReason();
    }

    void setSelectReason() {
        for (int i = 0; i < reasonContentLayout.getChildCount(); i++) {
            ((ShiftSurveyRadioItemView) reasonContentLayout.getChildAt(i)).setSelect(i == selectIndex);
        }
        confirmBtn.setEnabled(selectIndex >= 0);
    }

    public void initClickListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectIndex < 0) {
                    return;
                }
                if (SharePrefUtils.get() != null) {
                    SharePrefUtils.get().setInt(reasonIndexKey, selectIndex);
                }
                JobItemNotFinishDialogBean bean = new JobItemNotFinishDialogBean();
                bean.setJobItemNotFinishNumber(jobItemNumber);
                bean.setJobItemNotFinishReason(reasons.get(selectIndex));
                RxBusUtils.sendRxBusPush(RegisterPushEntity.RegisterPushFlag.jobItemNotFinishDialogFlag, bean);
                finish();
            }
        });
    }
}
