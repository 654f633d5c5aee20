/*
 * Shows a two-option selector with a deliver option and a no-home option. Tapping an option gives
 * it a solid border, fades the other to half opacity and reports index 1 or 2 to the registered
 * listener. The default-value methods reuse this by simulating a tap. The view also shows a
 * one-time guide overlay on each option and saves a seen flag per option; the no-home guide then
 * hands on to the signature activity's next guide. setSignatureActivity should be called before
 * either guide method, because setDealFlag dereferences the stored activity.
 */
package au.com.ixtenex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import au.com.ixtenex.R;
import au.com.ixtenex.module.jobs.JobSignatureActivity;
import au.com.ixtenex.view.userGuide.GuideBean;
import au.com.ixtenex.view.userGuide.GuideUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class JobDeliverTypeMenuView extends SCBaseView {
    @InjectView(id = R.id.sign_deliver_type_view)
    public LinearLayout signDeliverTypeView;
    @InjectView(id = R.id.sign_deliver_type_tv)
    public TextView signDeliverTypeTv;

    @InjectView(id = R.id.sign_deliver_border_view)
    public LinearLayout signDeliverBorderView;
    @InjectView(id = R.id.sign_deliver_type_iv)
    public RoundedImageView signDeliverTypeIv;

    @InjectView(id = R.id.sign_nohome_type_view)
    public LinearLayout signNoHomeTypeView;
    @InjectView(id = R.id.sign_nohome_type_tv)
    public TextView signNoHomeTypeTv;

    @InjectView(id = R.id.sign_nohome_border_view)
    public LinearLayout signNoHomeBorderView;
    @InjectView(id = R.id.sign_nohome_type_iv)
    public RoundedImageView signNoHomeTypeIv;

    private DeliverMenuChangeListener menuChangeListener;
    private JobSignatureActivity jobSignatureActivity;
    /**
     * Holds one of the JobSignatureFlag values. It stays 0 until setSignatureActivity is called,
     * and 0 matches neither value, so setDealFlag does nothing in that case.
     */
    private int flag;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({JobSignatureFlag.JobSignatureOldFlag, JobSignatureFlag.JobSignatureNewFlag})
    public @interface JobSignatureFlag {
        int JobSignatureOldFlag = 1; // 原层级
        int JobSignatureNewFlag = 2; // 新层级
    }


    public JobDeliverTypeMenuView(Context context) {
        super(context);
        // The listeners are attached straight after super(...), so the injected fields must
        // already be filled by then or this throws.
        initViews();
    }

    public JobDeliverTypeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setSignatureActivity(JobSignatureActivity jobSignatureActivity, int flag) {
        this.jobSignatureActivity = jobSignatureActivity;
        this.flag = flag;
    }

    private void initViews() {
        signDeliverTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is a solid border with full opacity; the other option loses
                // its border and drops to 0.5.
                signDeliverBorderView.setBackgroundResource(R.drawable.background_solid_corners);
                signDeliverTypeIv.setAlpha(1f);
                signDeliverTypeTv.setAlpha(1f);

                signNoHomeBorderView.setBackground(null);
                signNoHomeTypeIv.setAlpha(0.5f);
                signNoHomeTypeTv.setAlpha(0.5f);
                // Index 1 means the deliver option and 2 the no-home option; with no listener set,
                // only the visuals change.
                if (menuChangeListener != null) {
                    menuChangeListener.onMenuChanged(1);
                }
            }
        });
        signNoHomeTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                signDeliverBorderView.setBackground(null);
                signDeliverTypeIv.setAlpha(0.5f);
                signDeliverTypeTv.setAlpha(0.5f);

                signNoHomeBorderView.setBackgroundResource(R.drawable.background_solid_corners);
                signNoHomeTypeIv.setAlpha(1f);
                signNoHomeTypeTv.setAlpha(1f);
                if (menuChangeListener != null) {
                    menuChangeListener.onMenuChanged(2);
                }
            }
        });
    }

    public void initSignDeliverDefaultValues() {
        // performClick runs the same handler as a real tap, so the listener fires too if one is
        // set; call setMenuChangeListener first to be told about the default.
        signDeliverTypeView.performClick();
    }

    public void initSignNoHomeDefaultValues() {
        signNoHomeTypeView.performClick();
    }

    public void setMenuChangeListener(DeliverMenuChangeListener listener) {
        menuChangeListener = listener;
    }

    public void setGivingPersonGuideView(Activity activity) {
        // The guide shows only while the saved flag for this key is false; clicking through it
        // saves true, so later calls skip it.
        if (!GuideBean.getInstance().getGuideUserData("jobSignatureGivingPersonGuideDataFlag")) {
            GuideUtils.getInstance().setGuideViewFramework(activity, signDeliverTypeView,
                    "givingPersonContentView",
                    getResources().getString(R.string.deliverPersonTypeGuideDesc), 10, new GuideUtils.GuideListener() {
                        @Override
                        public void setGuideViewFrameworkClick() {
                            GuideBean.getInstance().saveGuideUserData("jobSignatureGivingPersonGuideDataFlag", true);
                        }

                        @Override
                        public void setGuideImageRollBackClick() {

                        }

                        @Override
                        public void setGuideTextRollBackClick() {
                        }
                    });
        }
        setDealFlag();
    }

    public void setNoHomeGuideView(Activity activity) {
        // Either way the activity's next guide follows: at once when this guide was already seen,
        // otherwise only after the user clicks through it.
        if (!GuideBean.getInstance().getGuideUserData("jobSignatureNoHomeGuideDataFlag")) {
            GuideUtils.getInstance().setGuideViewFramework(activity, signNoHomeTypeView, "noHomeContentView",
                    getResources().getString(R.string.onOneHomeTypeGuideDesc), 10, new GuideUtils.GuideListener() {
                        @Override
                        public void setGuideViewFrameworkClick() {
                            GuideBean.getInstance().saveGuideUserData("jobSignatureNoHomeGuideDataFlag", true);
                            if (jobSignatureActivity != null) {
                                jobSignatureActivity.setSignatureRightGuideView();
                            }
                        }

                        @Override
                        public void setGuideImageRollBackClick() {

                        }

                        @Override
                        public void setGuideTextRollBackClick() {
                        }
                    });
        } else {
            if (jobSignatureActivity != null) {
                jobSignatureActivity.setSignatureRightGuideView();
            }
        }
        // Runs as soon as the guide is requested, not after the user dismisses it.
        setDealFlag();
    }

    public void setDealFlag() {
        // For the old flag the activity's isGuideViewFlag is cleared; jobSignatureActivity is not
        // null-checked here, so a flag of 1 needs an activity to have been set.
        if (flag == JobSignatureFlag.JobSignatureOldFlag) {
            jobSignatureActivity.isGuideViewFlag = false;
        }
    }

    /**
     * Receives 1 or 2 from the two click handlers in initViews.
     */
    public interface DeliverMenuChangeListener {
        void onMenuChanged(int menuIndex);
    }
}
