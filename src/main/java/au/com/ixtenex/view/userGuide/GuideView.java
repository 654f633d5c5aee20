package au.com.ixtenex.view.userGuide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Full-screen guide layer laid over the activity: the background colour covers the screen except
 * a hole around the target view (circle or rounded rectangle), and the custom guide view is placed
 * above or below the target. A tap anywhere reports onClickedGuideView; the caller hides it.
 */
public class GuideView extends RelativeLayout {

    public enum Direction {
        TOP, BOTTOM
    }

    public enum MyShape {
        CIRCULAR, RECTANGULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Context mContext;
    private View targetView;
    private View customGuideView;
    private int targetViewSize;
    private int guideFlag;
    private Direction direction = Direction.BOTTOM;
    private MyShape myShape = MyShape.CIRCULAR;
    private int radius;
    private int bgColor;
    private OnClickCallback onClickCallback;

    private final Path holePath = new Path();
    private final RectF targetRect = new RectF();

    private GuideView(Context context) {
        super(context);
        mContext = context;
        setWillNotDraw(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                }
            }
        });
    }

    /**
     * Adds the layer to the activity window. A guide with the same flag that is still showing is
     * not added twice.
     */
    public void show() {
        if (!(mContext instanceof Activity) || targetView == null) {
            return;
        }
        FrameLayout decor = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
        if (decor.findViewWithTag(tagOf(guideFlag)) != null) {
            return;
        }
        setTag(tagOf(guideFlag));
        locateTarget(decor);
        placeCustomGuideView();
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private static String tagOf(int flag) {
        return "GuideView" + flag;
    }

    /**
     * The target's rectangle in decor coordinates, grown by targetViewSize on every side.
     */
    private void locateTarget(View decor) {
        int[] target = new int[2];
        int[] origin = new int[2];
        targetView.getLocationInWindow(target);
        decor.getLocationInWindow(origin);
        float left = target[0] - origin[0] - targetViewSize;
        float top = target[1] - origin[1] - targetViewSize;
        targetRect.set(left, top,
                left + targetView.getWidth() + 2 * targetViewSize,
                top + targetView.getHeight() + 2 * targetViewSize);
    }

    private void placeCustomGuideView() {
        if (customGuideView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (customGuideView.getLayoutParams() != null) {
            lp.width = customGuideView.getLayoutParams().width;
            lp.height = customGuideView.getLayoutParams().height;
        }
        if (direction == Direction.TOP) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = Math.max(0, (int) (mContext.getResources().getDisplayMetrics().heightPixels - targetRect.top));
        } else {
            lp.topMargin = (int) targetRect.bottom;
        }
        lp.leftMargin = Math.max(0, (int) targetRect.left);
        removeAllViews();
        addView(customGuideView, lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        holePath.reset();
        holePath.setFillType(Path.FillType.EVEN_ODD);
        holePath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (myShape == MyShape.CIRCULAR) {
            float r = Math.max(targetRect.width(), targetRect.height()) / 2f;
            holePath.addCircle(targetRect.centerX(), targetRect.centerY(), r, Path.Direction.CCW);
        } else {
            holePath.addRoundRect(targetRect, radius, radius, Path.Direction.CCW);
        }
        int save = canvas.save();
        canvas.clipPath(holePath);
        canvas.drawColor(bgColor);
        canvas.restoreToCount(save);
        super.onDraw(canvas);
    }

    public static class Builder {
        private final GuideView guiderView;

        private Builder(Context ctx) {
            guiderView = new GuideView(ctx);
        }

        public static Builder newInstance(Context ctx) {
            return new Builder(ctx);
        }

        public Builder setTargetView(View target) {
            guiderView.targetView = target;
            return this;
        }

        /**
         * Extra pixels of the hole around the target on every side.
         */
        public Builder setTargetViewSize(int size) {
            guiderView.targetViewSize = size;
            return this;
        }

        public Builder setGuideFlag(int flag) {
            guiderView.guideFlag = flag;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guiderView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction dir) {
            guiderView.direction = dir;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guiderView.myShape = shape;
            return this;
        }

        /**
         * Corner radius of the rectangular hole, in pixels.
         */
        public Builder setRadius(int radius) {
            guiderView.radius = radius;
            return this;
        }

        public Builder setBgColor(int color) {
            guiderView.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guiderView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            return guiderView;
        }
    }
}
