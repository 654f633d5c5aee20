/*
 * Fills a user summary panel: avatar, verified badge, grade, delivered count, progress wheel and
 * positive/neutral/negative review counts, each through its own setter. setProfileAndTransportion
 * embeds an IntroduceInfoFragment into introduce_layout when the user has profile text or a listed
 * vehicle type. It keeps the activity and user so the fragment can trigger a rebuild when its
 * display type changes. mIntroduceType is fed to each new fragment and can be preset with
 * setIntroduceType before that call.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Review;
import au.com.ixtenex.model.inpacket.base.Social;
import au.com.ixtenex.model.inpacket.base.Transportation;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.module.account.IntroduceInfoFragment;
import au.com.ixtenex.util.Utils;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

@SuppressWarnings("ALL")
public class EvaluationRateView extends SCBaseView {
    @InjectView(id = R.id.progressWheel)
    private ProgressWheel progressWheel;
    @InjectView(id = R.id.gradeView)
    private TextView gradeView;
    @InjectView(id = R.id.deliveriedView)
    private TextView deliveriedView;
    @InjectView(id = R.id.deliveried_container)
    private View deliveriedContainer;
    @InjectView(id = R.id.avatarView)
    private ImageView avatarView;
    @InjectView(id = R.id.avator_isverified_img)
    private ImageView isVerifiedImg;
    @InjectView(id = R.id.introduce_layout)
    private LinearLayout introduceLayout;
    @InjectView(id = R.id.good_num_tv)
    private TextView goodReviewNumTv;
    @InjectView(id = R.id.neutral_num_tv)
    private TextView neutralReviewNumTv;
    @InjectView(id = R.id.bad_num_tv)
    private TextView badReviewNumTv;
    @InjectView(id = R.id.social_info_layout_one)
    private LinearLayout socialLayoutOne;

    /**
     * The last user and activity passed to setProfileAndTransportion, reused when the fragment
     * asks for a rebuild.
     */
    UserInfo mAccountInfo;
    FragmentActivity mAct;
    /**
     * Handed to every new fragment. It is updated by setIntroduceType or by the fragment's change
     * callback.
     */
    IntroduceInfoFragment.IntroduceType mIntroduceType;
    private String IntroduceFragmentTag = "IntroduceFragment";
    IntroduceInfoFragment fragment = null;

    public EvaluationRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluationRateView(Context context) {
        super(context);
    }

    public void setIcon(String iconUrl) {
        ImageViewUtils.setImageUrl(iconUrl, avatarView);
    }

    public void showVerified(boolean flag) {
        if (flag)
            isVerifiedImg.setVisibility(View.VISIBLE);
        else
            isVerifiedImg.setVisibility(View.GONE);
    }

    /**
     * Decides whether the introduction section is shown. When it is, a fresh fragment is built and
     * swapped into the layout under a fixed tag.
     */
    public void setProfileAndTransportion(FragmentActivity act, UserInfo userInfo) {
        Transportation transportation = userInfo.getTransportation();
        // With null or empty profile text, the section stays only if at least one vehicle flag is
        // true. Otherwise it is hidden and no fragment is attached. Any non-empty text shows it
        // regardless of vehicles.
        if ((userInfo.getProfileText() == null) || "".equals(userInfo.getProfileText())) {
            if ((transportation != null) && (transportation.isCar() || transportation.isHatch() || transportation
                    .isSuv() || transportation.isWagon() || transportation.isTruck() || transportation.isUte() ||
                    transportation.isPeopleMover() || transportation.isVan()))
            {
            } else {
                introduceLayout.setVisibility(GONE);
                return;
            }
        }
        introduceLayout.setVisibility(VISIBLE);
        mAct = act;
        mAccountInfo = userInfo;
        fragment = new IntroduceInfoFragment();
        fragment.setIntroduce(userInfo);
        // The callback stores the new type and reruns this method, which replaces the current
        // fragment with a new one built in that state.
        fragment.setViewState(mIntroduceType, new IntroduceInfoFragment.IntroduceViewState() {
            @Override
            public void IntroduceViewChange(IntroduceInfoFragment.IntroduceType introduceType) {
                mIntroduceType = introduceType;
                setProfileAndTransportion(mAct, mAccountInfo);
            }
        });
        FragmentManager fragmentManager = mAct.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any fragment already under the tag is removed before replace, so repeated calls leave
        // only one introduction fragment.
        if (fragmentManager.findFragmentByTag(IntroduceFragmentTag) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(IntroduceFragmentTag));
        }
        transaction.replace(R.id.introduce_layout, fragment, IntroduceFragmentTag);
        transaction.commit();
    }

    public void setIntroduceType(IntroduceInfoFragment.IntroduceType type) {
        mIntroduceType = type;
    }

    public void setGrade(CharSequence grade) {
        gradeView.setText(grade);
    }

    /**
     * A null review leaves the previously shown counts in place.
     */
    public void setReviewInfo(Review review) {
        if (review == null)
            return;
        goodReviewNumTv.setText(review.getPositive() + "");
        neutralReviewNumTv.setText(review.getNeutral() + "");
        badReviewNumTv.setText(review.getNegative() + "");
    }

    public void setDeliveriedAndSendedNum(CharSequence deliveriedNum, CharSequence sendedNum, double progress, int rush) {
        setDeliveriedNum(deliveriedNum);
    }

    public void setAvatarViewClickListner(View.OnClickListener clickListner) {
        avatarView.setOnClickListener(clickListner);
    }

    public void setDeliveriedNum(CharSequence num) {
        this.deliveriedView.setText(num);
    }

    /**
     * The percentage is scaled by 3.6, so 50 becomes 180 and 100 becomes 360 on the wheel.
     */
    public void setProgress(double progress) {
        progressWheel.setProgress((int) (progress * 3.6));
    }

    public void showSocial(Social socialInfo) {
        socialLayoutOne.setVisibility(GONE);
    }

    /**
     * Builds, but does not attach, an image view that is either wrap-content or 20dp square, with
     * 2dp left and right margins. The caller adds it to a layout.
     */
    public ImageView getImageView(boolean isWarpParam) {
        ImageView image = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams;
        if (isWarpParam)
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            layoutParams = new LinearLayout.LayoutParams(Utils.dipToPixels(mContext, 20), Utils.dipToPixels(mContext,
                    20));
        layoutParams.leftMargin = Utils.dipToPixels(mContext, 2);
        layoutParams.rightMargin = Utils.dipToPixels(mContext, 2);
        image.setLayoutParams(layoutParams);
        return image;
    }
}
