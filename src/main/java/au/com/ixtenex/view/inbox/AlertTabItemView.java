package au.com.ixtenex.view.inbox;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.SCBaseView;
import au.com.ixtenex.view.UploadMorePhoto.engine.GlideEngine;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * 消息的布局
 */
public class AlertTabItemView extends SCBaseView {

    /**
     * Kept for the Glide image load in setUrl.
     */
    private Context context;
    @InjectView(id = R.id.inboxContent)
    private TextView inboxContent;

    @InjectView(id = R.id.inboxTitle)
    private TextView inboxTitle;

    @InjectView(id = R.id.inboxTime)
    private TextView inboxTime;

    @InjectView(id = R.id.inboxImg)
    private ImageView inboxImg;

    public AlertTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AlertTabItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
    }

    public void setUrl(String url) {
        GlideEngine.createGlideEngine().loadImage(context,url, inboxImg);
    }

    public void setTitle(CharSequence title) {
        // An empty or null title hides the view, so an item without a title takes no space.
        inboxTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        inboxTitle.setText(title);
    }

    public void setContent(String content) {
        // Empty content hides the view, but the text is still parsed and set.
        inboxContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // The content is parsed as HTML, so tags are rendered rather than shown as text.
        inboxContent.setText(Html.fromHtml(content));
        // Without this movement method, links in the HTML are shown but cannot be tapped.
        inboxContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
    public void setTime(CharSequence time) {
        inboxTime.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        inboxTime.setText(time);
    }

    /**
     * Title, content and time always share one colour: the read colour when hasRead is true,
     * otherwise the unread colour.
     */
    public void setMessageColor(boolean hasRead) {
        if (hasRead) {
            inboxTitle.setTextColor(getResources().getColor(R.color.msg_hasread_color));
            inboxContent.setTextColor(getResources().getColor(R.color.msg_hasread_color));
            inboxTime.setTextColor(getResources().getColor(R.color.msg_hasread_color));
        } else {
            inboxTitle.setTextColor(getResources().getColor(R.color.msg_unread_color));
            inboxContent.setTextColor(getResources().getColor(R.color.msg_unread_color));
            inboxTime.setTextColor(getResources().getColor(R.color.msg_unread_color));
        }
    }


}
