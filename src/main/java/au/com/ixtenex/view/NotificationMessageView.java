/*
 * Fills a notification view once, at construction, with a message's title and text. Callers can
 * attach click handlers straight to the content area and the close icon. Dismissal only records a
 * flag that isDismissed reads back; nothing in this class hides the view.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.push.MsgItem;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class NotificationMessageView extends SCBaseView {

    @InjectView(id = R.id.notification_content_view)
    private View contentView;
    @InjectView(id = R.id.notification_title_tv)
    private TextView titleTv;
    @InjectView(id = R.id.notification_content_tv)
    private TextView contentTv;
    @InjectView(id = R.id.notification_close_iv)
    private ImageView closeIv;

    private boolean isDismissed = false;

    public NotificationMessageView(Context context, MsgItem data) {
        super(context);
        this.item = data;
        init();
    }

    public void init() {
        initViews();
    }

    private MsgItem item;


    void initViews() {
        // A blank title falls back to "Notification".
        titleTv.setText(Utils.isBlankStr(item.getTitle()) ? "Notification" : item.getTitle());
        contentTv.setText(item.getMessage());
    }

    public void setContentClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    private View.OnClickListener mCancelClickListener;

    /**
     * The listener is kept and also bound directly to the close icon, so the caller decides what
     * closing does.
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        mCancelClickListener = listener;
        closeIv.setOnClickListener(listener);
    }

    public void dismiss() {
        isDismissed = true;
    }

    public boolean isDismissed() {
        return isDismissed;
    }
}
