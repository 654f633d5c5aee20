/*
 * A bid list row that shows a bidder icon, a title, a price, a verified badge, an assign button,
 * social network icons, a progress wheel and an optional note. Each child view field carries an
 * InjectView annotation naming its layout id. The note logic is the stateful part: setIsShowNote
 * fills two text views and leaves the choice to a pre-draw pass. That pass either shows the full
 * note or, when the note is taller than 60dp, shows a gradient-faded key view and makes the bid
 * info area toggle between the two. noteKeyMaxHeight and noteIsShow carry this state between the
 * listener and the show methods.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Social;
import au.com.ixtenex.util.Utils;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class BidItemView extends SCBaseView {

    @InjectView(id = R.id.bidInfoLayout)
    private View bidInfoLayout;

    @InjectView(id = R.id.icon)
    private ImageView icon;

    @InjectView(id = R.id.priceTextView)
    private TextView priceTextView;//底部bid information 那个price

    @InjectView(id = R.id.titleTextView)
    private TextView titleTextView;

    @InjectView(id = R.id.bidding_assign)
    private Button assignBtn;

    @InjectView(id = R.id.isverified_img)
    private ImageView isVerifiedImg;

    @InjectView(id = R.id.social_info_layout_one)
    private LinearLayout socialLayoutOne;

    @InjectView(id = R.id.social_info_layout_two)
    private LinearLayout socialLayoutTwo;

    @InjectView(id = R.id.note_layout)
    private View noteContent;//备注内容的布局

    @InjectView(id = R.id.note_key_tv)
    private TextView noteKeyTv;

    @InjectView(id = R.id.note_value_tv)
    private TextView noteValueTv;
    
    @InjectView(id = R.id.progressWheel)
    private ProgressWheel progressWheel;
    
    /**
     * Pixel height above which a note counts as long; it is 0 until setIsShowNote sets it to 60dp,
     * and it is also the gradient length used in showNoteKeyView.
     */
    int noteKeyMaxHeight = 0;

    /**
     * Set once the pre-draw listener has chosen how to show the note and never reset here, so the
     * listener added by a later setIsShowNote call finds it true and removes itself without
     * measuring again.
     */
    boolean noteIsShow = false;

    public BidItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BidItemView(Context context) {
        super(context);
        initView();
    }

    public void setIcon(String url) {
        ImageViewUtils.setImageUrl(url, icon);
    }

    public void setIcon(int iconRes) {
        icon.setImageResource(iconRes);
    }

    public void setTitle(CharSequence charSequence) {
        titleTextView.setText(charSequence);
    }

    /**
     * The right-hand compound drawable marks whether tracking is allowed; the zero ids leave the
     * other three sides without a drawable.
     */
    public void setAllowTrackState(boolean track) {
        if (track) {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_map_mark_on, 0);
        } else {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_map_mark_not_track, 0);
        }
    }

    public void setAssignShow(boolean isShow) {
        if (isShow) {
            assignBtn.setVisibility(View.VISIBLE);
        } else {
            assignBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the given listener in one that forwards the click and the clicked view to it; a null
     * listener fails only when the button is actually clicked.
     */
    public void setAssignClickListener(final OnClickListener listener) {
        assignBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }

    public void showVerified(boolean isVerified) {
        if (isVerified) {
            isVerifiedImg.setVisibility(View.VISIBLE);
        } else {
            isVerifiedImg.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out up to four icons in two rows of two. Facebook and Twitter always go to the first
     * row, while Google Plus and Weibo go there only while it holds fewer than two icons. Example:
     * Twitter and Weibo alone both land in row one; Facebook, Twitter and Weibo put Facebook and
     * Twitter in row one and Weibo plus a blank spacer in row two.
     */
    public void showSocial(Social social) {
        if (social.isFacebook() || social.isGplus() || social.isTwitter() || social.isWeibo()) {
            //显示社交信息图标
            socialLayoutOne.setVisibility(View.VISIBLE);
            socialLayoutTwo.setVisibility(View.VISIBLE);
        } else {
            //不显示社交信息
            socialLayoutOne.setVisibility(View.GONE);
            socialLayoutTwo.setVisibility(View.GONE);
            // Returning here skips the clearing below, so the old icons stay in the rows while
            // they are hidden.
            return;
        }

        // Clearing before adding lets the row be reused for another bid without the icons stacking
        // up.
        socialLayoutOne.removeAllViews();
        socialLayoutTwo.removeAllViews();

        if (social.isFacebook()) {
            ImageView img = getImageView();
            img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_social_small_facebook));
            socialLayoutOne.addView(img);
        }
        if (social.isTwitter()) {
            ImageView img = getImageView();
            img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_social_small_twitter));
            socialLayoutOne.addView(img);
        }
        if (social.isGplus()) {
            ImageView img = getImageView();
            img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_social_small_gplus));
            if (socialLayoutOne.getChildCount() >= 2) {
                socialLayoutTwo.addView(img);
            } else {
                socialLayoutOne.addView(img);
            }
        }

        if (social.isWeibo()) {
            ImageView img = getImageView();
            img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_social_small_weibo));
            if (socialLayoutOne.getChildCount() >= 2) {
                socialLayoutTwo.addView(img);
            } else {
                socialLayoutOne.addView(img);
            }
        }

        if (socialLayoutTwo.getChildCount() == 1) {//socialLayoutTwo要么放满，要么空
            // The spacer is an image view with no drawable that takes an icon slot's size and
            // margins.
            ImageView img = getImageView();
            socialLayoutTwo.addView(img);
        }
    }

    /**
     * Each icon slot is 20dp square with 2dp margins on its left and right, converted to pixels
     * for the current density.
     */
    public ImageView getImageView() {
        ImageView img = new ImageView(mContext);
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(Utils.dipToPixels(mContext, 20), Utils.dipToPixels(mContext, 20));
        imgParam.leftMargin = Utils.dipToPixels(mContext, 2);
        imgParam.rightMargin = Utils.dipToPixels(mContext, 2);
        img.setLayoutParams(imgParam);
        return img;
    }

    public void setPrice(CharSequence charSequence) {
        priceTextView.setText(charSequence);
    }

    private void initView() {
    }

    private OnClickListener bidInfoLayoutListener;

    public void setBidInfoLayoutListener(OnClickListener bidInfoLayoutListener) {
        this.bidInfoLayoutListener = bidInfoLayoutListener;
    }

    /**
     * A null or empty title hides the note layout and the value view. Otherwise the note layout is
     * shown, and both text views get the same text: the notes label, a space, then the title.
     */
    public void setIsShowNote(String title, String noteStr) {
        if (title != null && !"".equals(title)) {
            noteContent.setVisibility(View.VISIBLE);
            // 60dp converted to pixels; the note's measured height is compared against this value.
            noteKeyMaxHeight = Utils.dipToPixels(mContext, 60);
            noteKeyTv.setText(Utils.getString(R.string.notes_key) + " " + title);
            noteValueTv.setText(Utils.getString(R.string.notes_key) + " " + title);

            // The height is only known after layout, so the choice waits for a pre-draw pass. If
            // the measured height exceeds noteKeyMaxHeight, the faded key view is shown and the bid
            // info area toggles between the two views. A height of 0 means the view is not laid
            // out yet, so the listener waits for a later pass. The listener removes itself once
            // the choice is made and always returns true, so drawing is never cancelled.
            noteValueTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // A choice made in an earlier pass or by an earlier call ends this listener
                    // without changing the views.
                    if (noteIsShow) {
                        noteValueTv.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                    int noteValueHeight = noteValueTv.getMeasuredHeight();
                    if (noteValueHeight > noteKeyMaxHeight) {
                        noteIsShow = true;
                        // Only the long case makes the bid info area clickable, so a short note
                        // cannot be collapsed.
                        setNoteKeyClickListener();
                        showNoteKeyView();
                    } else if (noteValueHeight > 0 && noteValueHeight <= noteKeyMaxHeight) {
                        noteIsShow = true;
                        showNoteValueView();
                    }

                    if (noteIsShow) {
                        noteValueTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        } else {
            noteContent.setVisibility(View.GONE);
            noteValueTv.setVisibility(View.GONE);
        }
    }

    public void setNoteKeyClickListener() {
        bidInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickNoteViewListener();

            }
        });
    }

    public void clickNoteViewListener() {
        // The key view's visibility holds the toggle state: while it is visible the note is
        // collapsed and a click expands it, and any other state collapses it.
        if (noteKeyTv.getVisibility() == View.VISIBLE) {
            showNoteValueView();
        } else {
            showNoteKeyView();
        }
    }

    public void showNoteKeyView() {
        noteKeyTv.setVisibility(View.VISIBLE);
        noteValueTv.setVisibility(View.GONE);
        // Vertical gradient from the top of the text down to noteKeyMaxHeight pixels. CLAMP keeps
        // the end color for any text below that height.
        LinearGradient shader = new LinearGradient(0, 0, 0, noteKeyMaxHeight, getResources().getColor(R.color.sender_bind_item_note_color), getResources().getColor(R.color.sender_bind_item_note_end_color), Shader.TileMode.CLAMP);
        // Because the shader is set on the key view's text paint, it fades the letters themselves
        // rather than a background; showNoteValueView leaves the shader in place.
        noteKeyTv.getPaint().setShader(shader);
    }

    public void showNoteValueView() {
        noteKeyTv.setVisibility(View.GONE);
        noteValueTv.setVisibility(View.VISIBLE);
    }

    public void setBidInfoLayoutLongClickListener(OnLongClickListener listener) {
        // Long clicks are separate from the short-click note toggle that setNoteKeyClickListener
        // sets up on the same layout.
        bidInfoLayout.setOnLongClickListener(listener);
    }


    public void setIconListener(OnClickListener listener) {
        icon.setOnClickListener(listener);
    }

    public void setAllTextColor(int color) {
        // Only the title and the price change color; the note views keep their own colors.
        titleTextView.setTextColor(color);
        priceTextView.setTextColor(color);
    }

    public void setProgress(double timeProgress) {
        // The value is multiplied by 3.6 and the cast truncates toward zero, so 100 becomes 360,
        // 50 becomes 180, and 33.3 gives 119 rather than 120.
        progressWheel.setProgress((int)(timeProgress*3.6));
    }
}
