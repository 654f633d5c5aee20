/*
 * Shows a full-screen popup that steps through a series of guide images, one per tap, and tells an
 * optional listener when the guide closes. The constructor builds the popup only for a non-empty
 * array, so the show, state and dismiss methods all need one to have been passed. A tap after the
 * last image, or a touch outside the popup, dismisses it and fires guidDimiss.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import au.com.ixtenex.R;

public class UserGuidView {
	private PopupWindow mPop;

	/**
	 * 当前显示的引导图片序号（从1开始）
	 */
	private int guidIndex = 1;

	private ImageView guidImg;

	private View view;

	private UserGuidDimissListener listener;

	public UserGuidView(Context context, final int[] guidResIds) {
		if (guidResIds != null && guidResIds.length >= 1) {
			if (mPop == null) {
				view = LayoutInflater.from(context).inflate(R.layout.view_user_guid, null);
				guidImg = (ImageView) view.findViewById(R.id.guidimg);
				// 第一张引导图片
				guidImg.setImageResource(guidResIds[0]);

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With three images the guide starts on index 1 showing entry 0. Taps move
						// it to 2 (entry 1) and then 3 (entry 2). The next tap fails 3 < 3 and
						// closes the guide.
						if (guidIndex < guidResIds.length) {
							guidIndex++;
							guidImg.setImageResource(guidResIds[guidIndex - 1]);
						} else {
							dismissPop();
							if (listener != null)
								listener.guidDimiss();
						}
					}
				});

				mPop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// 设置可获取焦点
				mPop.setFocusable(true);
				// 设置点击popWindow外消失
				mPop.setOutsideTouchable(true);
				// ACTION_OUTSIDE is consumed here so the outside touch closes the popup and
				// notifies the listener.
				mPop.setTouchInterceptor(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							mPop.dismiss();
							if (listener != null)
								listener.guidDimiss();
							return true;
						}
						return false;
					}
				});
			}

		}
	}

	/**
	 * 设置引导图片的大小和位置
	 * 
	 * @param width
	 * @param height
	 * @param leftMargin
	 * @param topMargin
	 */
	public void setGuideRect(int width, int height, int leftMargin, int topMargin) {
		// These parameters only take effect when the image's parent in the inflated layout is a
		// LinearLayout; the margins place it from the top-left corner.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(leftMargin, topMargin, 0, 0);
		guidImg.setLayoutParams(params);
	}

	public void setUserGuidDimissListener(UserGuidDimissListener listener) {
		this.listener = listener;
	}

	/**
	 * Toggles: a second call while showing hides the popup instead of showing it again. This path
	 * does not notify the listener.
	 */
	public void showPopAtDown(View parent) {
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	public boolean isShow() {
		return mPop.isShowing();
	}

	public void dismissPop() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	interface UserGuidDimissListener {
		void guidDimiss();
	}
}
