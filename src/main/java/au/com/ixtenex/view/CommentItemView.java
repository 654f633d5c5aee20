/*
 * A chat-style comment row whose layout is chosen by a Type: the typed constructors store the
 * type, inflate its layout into this view and look up each child by id. The row shows an avatar, a
 * name and a time. Each content setter leaves exactly one of three content forms visible: text,
 * image or audio. Audio playback is shown by swapping the audio view's background between a frame
 * animation and a still frame, picked by whether the type is Left.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.ImageUrlUtil;
import au.com.ixtenex.util.ViewUtils;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CommentItemView extends SCBaseView {

    /**
     * Each constant carries the layout resource that is inflated for that row variant.
     */
    public enum Type {
        Left(R.layout.view_comment_item_left),
        Right(R.layout.view_comment_item_right);
        int layoutResid;

        Type(int layout) {
            layoutResid = layout;
        }
    }

    private Type type;

    @InjectView(id = R.id.cLayout)
    public RelativeLayout cLayout;

    @InjectView(id = R.id.timeView)
    private TextView timeView;

    @InjectView(id = R.id.iv_avatar)
    private ImageView iv_avatar;

    @InjectView(id = R.id.tv_name)
    private TextView tv_name;

    @InjectView(id = R.id.tv_content)
    private TextView tv_content;

    @InjectView(id = R.id.iv_content)
    private ImageView iv_content;

    @InjectView(id = R.id.audio_content)
    private ImageView audio_content;

    @InjectView(id = R.id.progressBar)
    private ProgressBar progressBar;

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentItemView(Context context) {
        super(context);
    }

    /**
     * Only the constructors taking a type set it and inflate a layout. playAudioContent() and
     * stopAudioContent() read type.
     */
    public CommentItemView(Context context, Type type) {
        super(context);
        this.type = type;
        initViews();
    }

    public CommentItemView(Context context, AttributeSet attrs, Type type) {
        super(context, attrs);
        this.type = type;
        initViews();
    }

    @Override
    public void installViews() {

    }

    private void initViews() {
        // The layout is attached to this view first because the getView lookups below search this
        // view's tree.
        inflate(getContext(), type.layoutResid, this);
        timeView = ViewUtils.getView(this, R.id.timeView);
        iv_avatar = ViewUtils.getView(this, R.id.iv_avatar);
        tv_name = ViewUtils.getView(this, R.id.tv_name);
        tv_content = ViewUtils.getView(this, R.id.tv_content);
        iv_content = ViewUtils.getView(this, R.id.iv_content);
        audio_content = ViewUtils.getView(this, R.id.audio_content);
        cLayout = ViewUtils.getView(this, R.id.cLayout);
        progressBar = ViewUtils.getView(this, R.id.progressBar);
        // Rows start with the progress bar gone until a caller shows it.
        showProgressBar(false);
    }

    public void setDrawable(Drawable drawable) {
        iv_avatar.setImageDrawable(drawable);
    }

    public void setIcon(String url) {
        ImageViewUtils.setImageUrl(url, iv_avatar);
    }

    public void setTime(CharSequence time) {
        timeView.setText(time);
    }

    public void setName(CharSequence name) {
        tv_name.setText(name);
    }

    /**
     * Text, image and audio content are mutually exclusive: each setter shows its own view and
     * hides the other two.
     */
    public void setContent(CharSequence content) {
        tv_content.setText(content);
        tv_content.setVisibility(View.VISIBLE);
        iv_content.setVisibility(View.GONE);
        audio_content.setVisibility(View.GONE);
    }

    public void setIvContent(String url) {
        // The image loads asynchronously, so the view may become visible before the picture
        // arrives.
        ImageUrlUtil.asyncLoadImage(url, iv_content, R.drawable.ic_launcher);
        tv_content.setVisibility(View.GONE);
        iv_content.setVisibility(View.VISIBLE);
        audio_content.setVisibility(View.GONE);
    }

    public void setAudioContent() {
        tv_content.setVisibility(View.GONE);
        iv_content.setVisibility(View.GONE);
        audio_content.setVisibility(View.VISIBLE);
    }

    public void showProgressBar(boolean isshow) {
        progressBar.setVisibility(isshow ? View.VISIBLE : View.GONE);
    }

    public int getProgressVis() {
        // Returns a View visibility constant, which is VISIBLE or GONE once showProgressBar has
        // run, so callers can check whether loading is shown.
        return progressBar.getVisibility();
    }

    public void playAudioContent() {
        // Left rows use voice_to_l_icon_anim and any other type uses voice_to_icon_anim. The
        // background is cast to AnimationDrawable, so both resources must be frame animations.
        if (type.layoutResid == Type.Left.layoutResid) {
            audio_content
                    .setBackgroundResource(R.anim.voice_to_l_icon_anim);
            AnimationDrawable frameAnimation = (AnimationDrawable) audio_content
                    .getBackground();
            frameAnimation.start();
        } else {
            audio_content
                    .setBackgroundResource(R.anim.voice_to_icon_anim);
            AnimationDrawable frameAnimation = (AnimationDrawable) audio_content
                    .getBackground();
            frameAnimation.start();
        }
    }

    public void stopAudioContent() {
        // Replacing the animated background with a single still drawable ends the visible
        // animation; the same Left test picks the matching frame.
        if (type.layoutResid == Type.Left.layoutResid) {
            audio_content
                    .setBackgroundResource(R.drawable.chatto_voice_playing_l_f3);
        } else {
            audio_content
                    .setBackgroundResource(R.drawable.chatto_voice_playing_f3);
        }
    }

}
