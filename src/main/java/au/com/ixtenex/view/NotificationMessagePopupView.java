/*
 * Shows a notification message in a full-width PopupWindow dropped just below an anchor view, with
 * title, text, avatar and a short vibration. show fills the views from a MsgItem, replaces any
 * banner already on screen, and arms a timer that closes it after about six seconds. A tap on the
 * content calls the content listener and closes it; an upward swipe closes it silently. Closing
 * through dismiss, the close icon or the timer calls the cancel listener, while a tap or a swipe
 * does not.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.push.MsgItem;
import au.com.ixtenex.util.ImageUrlUtil;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import de.hdodenhof.circleimageview.CircleImageView;

public class NotificationMessagePopupView extends SCBaseView {

    @InjectView(id = R.id.notification_content_view)
    private View contentView;
    @InjectView(id = R.id.notification_title_tv)
    private TextView titleTv;
    @InjectView(id = R.id.notification_content_tv)
    private TextView contentTv;
    @InjectView(id = R.id.notification_close_iv)
    private ImageView closeIv;
    @InjectView(id = R.id.notification_avatar)
    private CircleImageView notificationAvatarView;
    /**
     * Assigned before init runs, since init reads it for resources and the vibrator service.
     */
    public Context mContext;
    private PopupWindow mPopupWindow;
    private Vibrator mVibrator;
    private View.OnClickListener mContentClickListener;
    private View.OnClickListener mCancelClickListener;

    public NotificationMessagePopupView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private MsgItem item;

    void init() {
        mPopupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Kept across events so that the lift can be measured against the press.
                        startY = event.getY();

                        break;
                    case MotionEvent.ACTION_UP:
                        float endY = event.getY();
                        // A move of under 100 px either way is a tap. Pressing at y 200 and
                        // lifting at 260 gives 60, so the content listener runs and the popup
                        // closes.
                        if (Math.abs(startY - endY) < MIN_SWIPE_DISTANCE) {//点击事件
                            Log.d("NotificationMessagePopupView", "点击事件被触发");
                            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                if (mContentClickListener != null) {

                                    mContentClickListener.onClick(contentView);
                                }
                                mPopupWindow.dismiss();
                            }
                            return true;
                        } else if (startY - endY > MIN_SWIPE_DISTANCE) {//向上方向滑动
                            Log.d("NotificationMessagePopupView", "向上滑动事件被触发");
                            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                mPopupWindow.dismiss();
                            }
                            return true;
                        }
                        break;

                }
                // Every touch on the content is consumed, so no other click handling on it fires.
                return true;
            }
        });

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        mPopupWindow.setAnimationStyle(R.style.notificationDialogAnimation);
        mVibrator = (Vibrator) mContext.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

    }

    private float startY;// 按下时的Y坐标
    /**
     * Compared with raw MotionEvent y values, so it is in pixels, not scaled for density.
     */
    private static final int MIN_SWIPE_DISTANCE = 100;//Y方向滑动的最小距离，即滑动多少的距离触发事件

    void initViews() {
        // A blank title falls back to "Notification".
        titleTv.setText(Utils.isBlankStr(item.getTitle()) ? "Notification" : item.getTitle());
        contentTv.setText(item.getMessage());
        setAvatar(item.getAvatar());
        // Rebound on every show, and it closes through dismiss, so the cancel listener runs.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (mVibrator != null) {
            // Vibrates for 500 ms on every show.
            mVibrator.vibrate(500);
        }
    }

    public void setAvatar(String url) {
        ImageUrlUtil.asyncLoadImage(url, notificationAvatarView, R.drawable.ic_launcher);
    }

    private long lastShowedMillions;

    public void show(View anchor, MsgItem item) {
        try {
            // An earlier banner still on screen is closed through dismiss, so its cancel listener
            // fires before the new item replaces it.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                dismiss();
            }
            this.item = item;
            initViews();
            lastShowedMillions = System.currentTimeMillis();
            // Opens under the anchor, shifted up by 30 dp converted to pixels.
            mPopupWindow.showAsDropDown(anchor, 0, -Utils.dipToPixels(mContext, 30));

            // The no-argument Handler binds to the calling thread's Looper, so show must run on a
            // thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Each show posts its own timer, and only the timer from the latest show
                    // closes the banner. If it is shown at 0 s and again at 3 s, the first timer
                    // fires at 6 s, sees 3000 ms elapsed and skips; the second fires at 9 s, sees
                    // 6000 ms and closes it.
                    if (mPopupWindow != null && mPopupWindow.isShowing() && System.currentTimeMillis() - lastShowedMillions > 5000) {
                        if (mCancelClickListener != null) {
                            mCancelClickListener.onClick(closeIv);
                        }
                        mPopupWindow.dismiss();
                    }
                }
            }, 1000 * 6L);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the window's existence is checked, so the cancel listener runs even when the popup is
     * not showing.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(closeIv);
            }
            mPopupWindow.dismiss();

        }
    }

    public void setContentClickListener(View.OnClickListener listener) {
        mContentClickListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        mCancelClickListener = listener;
    }

    public boolean isDismissed() {
        return mPopupWindow == null || !mPopupWindow.isShowing();
    }
}
