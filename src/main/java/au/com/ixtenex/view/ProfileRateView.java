/*
 * Shows a user's rating profile inside its own action-sheet dialog: avatar, name, tracking
 * permission, rate and counts, linked social networks and a verified badge. initViews wires the
 * cancel and confirm controls, builds the dialog and hides the confirm button by default. Callers
 * fill the fields through the setters, can enable the confirm button and give it a listener, and
 * then call show. The dialog closes through dismiss or the cancel view.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Social;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ProfileRateView extends SCBaseView {

    private Dialog actionSheet;

    @InjectView(id = R.id.icon)
    private ImageView icon;
    @InjectView(id = R.id.nameView)
    private TextView nameView;
    @InjectView(id = R.id.arrowTrackingView)
    private TextView arrowTrackingView;
    @InjectView(id = R.id.goodRateView)
    private TextView goodRateView;
    @InjectView(id = R.id.sendedNumView)
    private TextView sendedNumView;
    @InjectView(id = R.id.deliveriedNumView)
    private TextView deliveriedNumView;
    @InjectView(id = R.id.goodNumView)
    private TextView goodNumView;
    @InjectView(id = R.id.midNumView)
    private TextView midNumView;
    @InjectView(id = R.id.badNumView)
    private TextView badNumView;
    @InjectView(id = R.id.cancelView)
    private View cancelView;
    @InjectView(id = R.id.confirm)
    private Button confirmButton;
    @InjectView(id = R.id.social_f)
    private ImageView social_f;
    @InjectView(id = R.id.social_twitter)
    private ImageView social_twitter;
    @InjectView(id = R.id.social_weibo)
    private ImageView social_weibo;
    @InjectView(id = R.id.social_weixin)
    private ImageView social_weixin;
    @InjectView(id = R.id.social_gplus)
    private ImageView social_gplus;

    @InjectView(id = R.id.isverified_img)
    private ImageView isVerifiedImg;

    public ProfileRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfileRateView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Confirm clicks go through confirmButtonListener, which is read at click time. A listener set
     * after construction therefore still takes effect, and a null one makes the click do nothing.
     */
    private void initViews() {
        setGravity(Gravity.CENTER);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmButtonListener != null) {
                    confirmButtonListener.onClick(v);
                }
            }
        });
        // Both constructors reach this line, so each instance owns one dialog. The cancel listener
        // above reads actionSheet only when clicked, by which time it has been assigned.
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        setShowConfirmButton(false);
    }

    /**
     * Null hides every social icon. Otherwise each of four icons follows its own flag, and the
     * weixin icon is hidden in both branches.
     */
    public void updateSocial(Social social) {
        if (social == null) {
            social_f.setVisibility(GONE);
            social_gplus.setVisibility(GONE);
            social_twitter.setVisibility(GONE);
            social_weibo.setVisibility(GONE);
            social_weixin.setVisibility(GONE);
        } else {
            social_f.setVisibility(social.isFacebook() ? VISIBLE : GONE);
            social_gplus.setVisibility(social.isGplus() ? VISIBLE : GONE);
            social_twitter.setVisibility(social.isTwitter() ? VISIBLE : GONE);
            social_weibo.setVisibility(social.isWeibo() ? VISIBLE : GONE);
            social_weixin.setVisibility(GONE);
        }
    }

    public void showVerifiedImg(boolean verify){
        if(verify){
            isVerifiedImg.setVisibility(View.VISIBLE);
        }else{
            isVerifiedImg.setVisibility(View.GONE);
        }
    }

    public void setIcon(String url) {
        ImageViewUtils.setImageUrl(url, icon);
    }

    public void setName(CharSequence value) {
        nameView.setText(value);
    }

    /**
     * True shows "Tracking allowed" with the ic_map_mark_on icon on the left, and false shows the
     * not-track icon. The zero arguments leave top, right and bottom without drawables.
     */
    public void setArrowTracking(boolean value) {
        arrowTrackingView.setText(value ? "Tracking allowed" : "Tracking not allowed");
        arrowTrackingView.setCompoundDrawablesWithIntrinsicBounds(value ? R.drawable.ic_map_mark_on : R.drawable.ic_map_mark_not_track, 0, 0, 0);
    }

    /**
     * Counts and the rate arrive as display text, and nothing here formats or parses them.
     */
    public void setGoodRate(CharSequence value) {
        goodRateView.setText(value);
    }

    public void setSendedNum(CharSequence value) {
        sendedNumView.setText(value);
    }

    public void setDeliveriedNum(CharSequence value) {
        deliveriedNumView.setText(value);
    }

    public void setGoodNum(CharSequence value) {
        goodNumView.setText(value);
    }

    public void setMidNum(CharSequence value) {
        midNumView.setText(value);
    }

    public void setBadNum(CharSequence value) {
        badNumView.setText(value);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button takes no layout space.
     */
    public void setShowConfirmButton(boolean b) {
        confirmButton.setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * Optional confirm handler, which stays null until setConfirmButtonListener is called.
     */
    private View.OnClickListener confirmButtonListener;

    public void setConfirmButtonListener(View.OnClickListener listener) {
        confirmButtonListener = listener;
    }

    /**
     * Shows the dialog built in initViews, and repeated calls on the same instance reuse that same
     * dialog.
     */
    public void show() {
        actionSheet.show();
    }

    public void dismiss() {
        actionSheet.dismiss();
    }
}
