/*
 * Shows one image in a full-screen, zoomable popup. The constructor inflates the layout, sets an
 * optional placeholder drawable, then starts loading the image from the URL into the touch view.
 * It wires three ways to close the popup: a click on the surrounding view, a confirmed single tap
 * on the image, or a touch outside the window. Callers then toggle or close the popup through the
 * public methods, which rely on the window built here.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import au.com.ixtenex.R;

import com.loopj.android.image.ImageViewUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ImageInfoView {
    private PopupWindow mPop;
    private ImageViewTouch touchImageView;
    private View view;

    public ImageInfoView(Context context, final String imageUrl, final int defaultRes) {
        if (mPop == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_image_info, null);
            touchImageView = (ImageViewTouch) view.findViewById(R.id.imageViewTouch);
            touchImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            // Zero means no placeholder; otherwise the resource is shown before the URL load
            // starts.
            if (defaultRes != 0) {
                touchImageView.setImageResource(defaultRes);
            }
            ImageViewUtils.setImageUrl(imageUrl, touchImageView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPop();
                }
            });

            touchImageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    dismissPop();
                }
            });
            // MATCH_PARENT both ways makes the popup fill the window, so clicks around the image
            // reach the background view's listener.
            mPop = new PopupWindow(view,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mPop.setFocusable(true);
            mPop.setOutsideTouchable(true);
            mPop.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_OUTSIDE is a touch outside the popup; returning true consumes it after
                    // dismissing.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        mPop.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Acts as a toggle: calling it while the popup is showing closes it instead of showing it
     * again.
     */
    public void showPopAtDown() {
        if (mPop.isShowing()) {
            mPop.dismiss();
        } else {
            mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    public boolean isShow() {
        return mPop.isShowing();
    }

    /**
     * The isShowing check makes repeated calls harmless; both tap listeners route through here.
     */
    public void dismissPop() {
        if (mPop.isShowing()) {
            mPop.dismiss();
        }
    }
}
