package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;

/**
 * On/off slide switch: a 60x36 dp track (one drawable per state) and a 36x36 dp knob, like
 * PickedUpWiperSwitch but drawn from drawables, so shape drawables work as well as bitmaps.
 * Positions are in pixels of the track.
 */
public class WiperSwitch extends View implements View.OnTouchListener {
    private boolean onSlip = false;
    private float downX, nowX;
    private Context mContext;
    private Drawable bg_on; // 开关打开时的背景
    private Drawable bg_off; // 开关关闭时的背景
    private Drawable slipper_btn; // 滑动的按钮
    private int bgWidth, bgHeight, btnWidth;
    private OnChangedListener listener;
    private boolean nowStatus = false; // 当前状态: false关, true开

    public WiperSwitch(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void init() {
        bgWidth = Utils.dipToPixels(mContext, 60);
        bgHeight = Utils.dipToPixels(mContext, 36);
        btnWidth = Utils.dipToPixels(mContext, 36);
        bg_on = getResources().getDrawable(R.drawable.switch_bg_shape_p);
        bg_off = getResources().getDrawable(R.drawable.switch_bg_shape_n);
        slipper_btn = getResources().getDrawable(R.drawable.ic_navigation_toggle);
        bg_on.setBounds(0, 0, bgWidth, bgHeight);
        bg_off.setBounds(0, 0, bgWidth, bgHeight);
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(bgWidth, widthMeasureSpec), resolveSize(bgHeight, heightMeasureSpec));
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景: the left half of the track shows the off background
        if (nowX < (bgWidth / 2)) {
            bg_off.draw(canvas);
        } else {
            bg_on.draw(canvas);
        }

        // 滑动按钮的左边位置: centred on the finger while dragging, else from nowStatus
        float x;
        if (onSlip) {
            if (nowX >= bgWidth)
                x = bgWidth - btnWidth / 2;
            else
                x = nowX - btnWidth / 2;
        } else {
            x = nowStatus ? bgWidth - btnWidth : 0;
        }
        // 限制按钮不超出背景范围
        if (x < 0) {
            x = 0;
        } else if (x > bgWidth - btnWidth) {
            x = bgWidth - btnWidth;
        }
        slipper_btn.setBounds((int) x, 0, (int) x + btnWidth, bgHeight);
        slipper_btn.draw(canvas);
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下的位置超出背景时不处理
                if (event.getX() > bgWidth || event.getY() > bgHeight) {
                    return false;
                }
                onSlip = true;
                downX = event.getX();
                nowX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                nowX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                onSlip = false;
                // The release position decides the state: the right half turns the switch on.
                // The listener is told on every release.
                if (event.getX() >= (bgWidth / 2)) {
                    nowStatus = true;
                    nowX = bgWidth;
                } else {
                    nowStatus = false;
                    nowX = 0;
                }
                if (listener != null) {
                    listener.OnChanged(WiperSwitch.this, nowStatus);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                onSlip = false;
                nowX = nowStatus ? bgWidth : 0;
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 为开关设置监听器
     */
    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the state without telling the listener.
     */
    public void setChecked(boolean checked) {
        nowX = checked ? bgWidth : 0;
        this.nowStatus = checked;
        invalidate();
    }

    /**
     * Unlike setChecked, this tells the listener.
     */
    public void setCheckedStatus(boolean checked) {
        nowStatus = checked;
        nowX = checked ? bgWidth : 0;
        if (listener != null) {
            listener.OnChanged(WiperSwitch.this, nowStatus);
        }
        invalidate();
    }

    /**
     * 接口: checkState is true when the switch is on
     */
    public interface OnChangedListener {
        void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
    }

}
