package au.com.ixtenex.util.google.api.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Draws a view into a bitmap, for custom map marker icons.
 */
public class IconGenerator {

    private final Context mContext;
    private View mContentView;
    private Drawable mBackground;

    public IconGenerator(Context context) {
        mContext = context;
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    /**
     * The drawable behind the content; null draws the content alone.
     */
    public void setBackground(Drawable background) {
        mBackground = background;
    }

    /**
     * Measures the content at its wanted size and draws it, on the background, into a new bitmap.
     */
    public Bitmap makeIcon() {
        FrameLayout container = new FrameLayout(mContext);
        container.setBackground(mBackground);
        if (mContentView != null) {
            container.addView(mContentView);
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(spec, spec);
        int width = Math.max(1, container.getMeasuredWidth());
        int height = Math.max(1, container.getMeasuredHeight());
        container.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(bitmap));
        container.removeAllViews();
        return bitmap;
    }
}
