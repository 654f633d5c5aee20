/*
 * Shows a user's account summary (avatar, verification, social links, profile, delivered and sent
 * counts, bond balance, review and rate) above a list of testimonials. frameworkInitBaseData reads
 * the UserInfo and role flag from the intent. The title bar and loadDataOnCreateEnd then fill the
 * views from that UserInfo, and loadDataOnCreateEnd also starts the testimonial fetch. The edit
 * button opens EditProfileActivity with request code 1000. An OK result re-reads the current user
 * from User and refreshes the header 200 ms later. The static
 * IntroduceInfoFragment.introduceInfoIsFirstShow flag is set back to true both after an edit and
 * on destroy.
 */
package au.com.ixtenex.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.MessageAlertAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.EvaluationDataManager;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.view.MessageItemViewEntity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.EvaluationRateView;
import au.com.ixtenex.view.ImageInfoView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.widget.SCListView;

import java.util.ArrayList;

public class EvaluationActivity extends AbsBaseActivity {

    /**
     * Intent extra keys under which callers pass the UserInfo to show and the role flag.
     */
    public static final String ACCOUNT_INFO_KEY = "EvaluationActivity_ACCOUNT_INFO_KEY";
    public static final String ROLE_FLAG = "EvaluationActivity_ROLEFLAG";

    private UserInfo accountInfo;
    /**
     * Defaults to 0 when no role extra is given. It is passed unchanged to
     * setDeliveriedAndSendedNum.
     */
    private int roleFlag = 0;


    private String isAccount;


    @InjectView(id = R.id.evaluationRateView)
    private EvaluationRateView evaluationRateView;

    @InjectView(id = R.id.listView)
    private SCListView listView;

    @InjectView(id = R.id.topLayout)
    private ScrollView scrollView;

    @InjectView(id = R.id.evaluation_container_view)
    private LinearLayout evaluationContainerView;


    private MessageAlertAdapter mMessageAlertAdapter;

    private final ArrayList<MessageItemViewEntity> mDataList = new ArrayList<MessageItemViewEntity>();

    private final EvaluationDataManager mDataManager = EvaluationDataManager.getInstance();

    @Override
    public void installViews() {
        super.installViews();
        evaluationRateView.setAvatarViewClickListner(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the avatar opens a popup with the full-size avatar image, read from
                // accountInfo at the time of the tap.
                new ImageInfoView(EvaluationActivity.this, accountInfo.getAvatar().getImage(), 0).showPopAtDown();
            }
        });

        listView.setNeedSolveSlideConflict(true);

        mMessageAlertAdapter = new MessageAlertAdapter(mContext, mDataList, true);
        listView.setAdapter(mMessageAlertAdapter);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is static, so resetting it here affects whichever screen reads it next.
        IntroduceInfoFragment.introduceInfoIsFirstShow = true;
    }

    @Override
    protected void loadDataOnCreateEnd() {
        super.loadDataOnCreateEnd();
        // Without UserInfo from the intent, the whole header fill is skipped, including the
        // testimonial fetch, so the list stays empty.
        if (accountInfo != null) {
            evaluationRateView.setIcon(accountInfo.getAvatar().getThumbnail());
            evaluationRateView.showVerified(accountInfo.isVerified());
            evaluationRateView.showSocial(accountInfo.getSocial());
            evaluationRateView.setProfileAndTransportion(this, accountInfo);
            evaluationRateView.setDeliveriedAndSendedNum((accountInfo.getDelivered()) + "", (accountInfo.getSent()) + "", accountInfo.getBondBalance(), roleFlag);
            evaluationRateView.setReviewInfo(accountInfo.getReview());
            // The rate is a fraction scaled and truncated to a percent. For example, 0.875 becomes
            // 87, shown as "87%" and used as the progress value.
            int rate = (int) (accountInfo.getRate() * 100);
            evaluationRateView.setGrade(String.format("%d%%", rate));
            evaluationRateView.setProgress(rate);
            executeTestimonialData();
        }

    }

    public ScrollView getParentScrollView() {
        return scrollView;
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.my_account);
        mNaviBarView.setShowBottomDivider(true);
        if (accountInfo != null) {
            // The full name replaces the "my account" title when UserInfo is present.
            mNaviBarView.setTitle(accountInfo.getFullName());
        }

        // The edit button is added unless isAccount holds exactly "0". A null value still shows
        // it.
        if (!"0".equals(isAccount)) {
            mNaviBarView.setRightBtnType(NaviBarView.ImageType.EDIT);
            mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EditProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EditProfileActivity_ACCOUNT_INFO_KEY", accountInfo);
                    intent.putExtras(bundle);
                    // Request code 1000 is the one onActivityResult checks for.
                    startActivityForResult(intent, 1000);

                }
            });
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // An OK result without a data intent is ignored.
                    if (data == null) {
                        return;
                    }
                    // The updated profile is read from the User singleton, not from the returned
                    // intent, which only signals that an edit happened.
                    accountInfo = User.getInstance().getUserInfo();
                    if (accountInfo != null) {
                        mNaviBarView.setTitle(accountInfo.getFullName());
                        // Only the avatar, verification, social and profile parts are refreshed.
                        // Counts, bond balance, review and rate keep their earlier values.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                evaluationRateView.setIcon(accountInfo.getAvatar().getThumbnail());
                                evaluationRateView.showVerified(accountInfo.isVerified());
                                evaluationRateView.showSocial(accountInfo.getSocial());
                                IntroduceInfoFragment.introduceInfoIsFirstShow = true;
                                // Clearing the introduce type and resetting the static flag come
                                // before setProfileAndTransportion redraws the profile.
                                evaluationRateView.setIntroduceType(null);
                                evaluationRateView.setProfileAndTransportion(EvaluationActivity.this, accountInfo);
                                evaluationRateView.invalidate();
                            }
                        }, 200);


                    }
                    break;
            }
        }
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        accountInfo = (UserInfo) getIntent().getSerializableExtra(ACCOUNT_INFO_KEY);
        roleFlag = getIntent().getIntExtra(ROLE_FLAG, 0);
    }

    void executeTestimonialData() {
        // The callback replaces the list contents whatever the result flag says, then binds the
        // empty view.
        mDataManager.executeTestimonialListData(this, true, 0, new EvaluationDataManager.ResultListCallBack() {
            @Override
            public void onResultCallBack(boolean result, ArrayList<MessageItemViewEntity> messageItemViewEntitys) {
                mDataList.clear();
                mDataList.addAll(messageItemViewEntitys);
                mMessageAlertAdapter.notifyDataSetChanged(messageItemViewEntitys);
                showEmptyView();
            }
        });
    }

    void showEmptyView() {
        // Shows the empty-testimonials tip in place of the list when it has no rows.
        EmptyView.bindListView(listView, R.string.empty_testimonials);
    }

}
