/*
 * Draws a two-state slide switch from three bitmaps: an off track, an on track and a knob, scaled
 * in init to 141x36 dp and 37x37 dp. While a finger is down, onTouch records its x in nowX and
 * onSlip makes onDraw centre the knob under that x. On release the switch snaps to on or off by
 * which half of the track the finger is over, then notifies the listener. onDraw picks the track
 * bitmap by whether nowX is past the track's midpoint and keeps the knob inside the track.
 * setChecked changes state silently without a redraw; setCheckedStatus also notifies and redraws.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;

import it.sephiroth.android.library.imagezoom.utils.BitmapUtils;

public class PickedUpWiperSwitch extends View implements View.OnTouchListener {
    /**
     * True only between an accepted ACTION_DOWN and the next UP or CANCEL; while true, onDraw
     * follows the finger rather than the stored state.
     */
    private boolean onSlip = false;
    /**
     * nowX is in view pixels and serves both as the live finger position and as the resting knob
     * offset after a snap.
     */
    private float downX, nowX;
    private Context mContext;
    private Bitmap bg_on; // 开关打开时的背景
    private Bitmap bg_off; // 开关关闭时的背景
    private Bitmap slipper_btn; // 滑动的按钮
    private OnPickedUpChangedListener listener;
    private boolean nowStatus = false; // 当前状态: false关, true开

    public PickedUpWiperSwitch(Context context) {
        super(context);
        mContext = context ;
        init();
    }

    public PickedUpWiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context ;
        init();
    }

    public void init() {
        // Every size is converted from dp with Utils.dipToPixels, so the track and knob match
        // across screen densities; the on and off tracks share one size, which onDraw and onTouch
        // rely on.
        bg_on = BitmapUtils.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_scan_pickedup_switch), Utils.dipToPixels(mContext,141),Utils.dipToPixels(mContext,36)) ;
        bg_off = BitmapUtils.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_scan_pickup_switch), Utils.dipToPixels(mContext,141),Utils.dipToPixels(mContext,36)) ;
        slipper_btn = BitmapUtils.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_navigation_toggle), Utils.dipToPixels(mContext,37),Utils.dipToPixels(mContext,37)) ;
        setOnTouchListener(this);
    }

    /**
     * Both the track and the knob are drawn at the view's top-left, and nothing is scaled beyond
     * the sizes fixed in init.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        // 背景
        if (nowX < (bg_on.getWidth() / 2)) {// 画出关闭时的背景
            // The track is chosen by nowX against half the track width (integer division), not by
            // nowStatus, so it flips mid-drag as the finger crosses the middle.
            canvas.drawBitmap(bg_off, matrix, paint);
        } else {
            canvas.drawBitmap(bg_on, matrix, paint);// 画出打开时的背景
        }

        // 滑动按钮的左边位置
        float x = 0;
        // Example with a 282 px track and a 74 px knob: at nowX 100 the knob's left edge is 100 -
        // 37 = 63; at nowX 300 it is 282 - 37 = 245, which the clamp below cuts to 208.
        if (onSlip) {// 是否是在滑动状态
            // nowX是点的位置
            // slipper_btn.getWidth() /2 是把点放到中间
            if (nowX >= bg_on.getWidth())
                x = bg_on.getWidth() - slipper_btn.getWidth() / 2;
            else
                x = nowX - slipper_btn.getWidth() / 2;

        } else {//不是滑动的话
            // 根据当前的状态决定按钮的位置
            if (nowStatus) {
                // The knob sits flush with the right end: 282 - 74 = 208 in the example.
                x = bg_on.getWidth() - slipper_btn.getWidth();
            } else {
                x = 0;
            }
        }
        // 限制按钮不超出背景范围
        if (x < 0) {
            // Stops the knob from going past the left edge when the finger is near x 0.
            x = 0;
        } else if (x > bg_on.getWidth() - slipper_btn.getWidth()) {
            x = bg_on.getWidth() - slipper_btn.getWidth();
        }
        // 画出滑动按钮
        canvas.drawBitmap(slipper_btn, x, 0, paint);

    }

    /**
     * Returns true for every event it handles, so it keeps getting MOVE and UP events for the
     * gesture; a press outside the track returns false before invalidate, so nothing is redrawn.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下的位置超出关闭背景的宽度或高度时不处理
                if (event.getX() > bg_off.getWidth() || event.getY() > bg_off.getHeight()) {
                    // Presses below or to the right of the track bitmap are ignored, so the view's
                    // extra area does not start a slide.
                    return false;
                }
                onSlip = true;
                // 按下的时候X是多少
                downX = event.getX();
                nowX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                //在移动的过程中  onSlip always true

                nowX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                //手指离开屏幕时发生的事件
                onSlip = false;

                // Only the release x decides the new state; with a 282 px track any release at x
                // 141 or more turns the switch on, however far the finger moved.
                if (event.getX() >= (bg_on.getWidth() / 2)) {
                    //如果tap的位置在开关的中心的右边的话
                    nowStatus = true;
                    // Rests the knob at the on position (208 in the example), which is past the
                    // midpoint, so onDraw also shows the on track.
                    nowX = bg_on.getWidth() - slipper_btn.getWidth();
                } else {
                    //如果tap的位置在开关的中心的左边的话
                    nowStatus = false;
                    nowX = 0;
                }
                //如果注册过 OnPickedUpChangedListener 事件监听器的话
                if (listener != null) {
                    //执行监听器方法！
                    listener.OnChanged(PickedUpWiperSwitch.this,
                            nowStatus);
                }
                break;

            // A cancelled gesture puts the knob back at the current state's position and does not
            // notify the listener.
            case MotionEvent.ACTION_CANCEL:
                onSlip = false;
                nowX = nowStatus ? bg_on.getWidth() - slipper_btn.getWidth() : 0;
                break;


        }
        // Redraws after every handled event so the knob follows the finger.
        invalidate();
        return true;
    }

    /**
     * 为开关设置监听器
     *
     * @param listener
     */
    public void setOnChangedListener(OnPickedUpChangedListener listener) {
        this.listener = listener;
    }

    /**
     * nowX is set to the full track width, which onDraw clamps to the on position; there is no
     * redraw and no listener call, so it suits setup before the first draw.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            nowX = bg_off.getWidth();
        } else {

            nowX = 0;
        }
        this.nowStatus = checked;
    }

    /**
     * Notifies the listener even when the state does not change, then redraws.
     */
    public void setCheckedStatus(boolean checked) {
        if (checked) {
            nowStatus = true;
            nowX = bg_on.getWidth() - slipper_btn.getWidth();
        } else {
            nowStatus = false;
            nowX = 0;
        }
        if (listener != null) {
            listener.OnChanged(PickedUpWiperSwitch.this,
                    nowStatus);
        }
        invalidate();
    }

    /**
     * 接口:enabled:当前的status为关还是开
     */
    public interface OnPickedUpChangedListener {
        /**
         * Called with the new state after a release and on each setCheckedStatus call.
         */
        void OnChanged(PickedUpWiperSwitch wiperSwitch, boolean enabled);


    }

}
