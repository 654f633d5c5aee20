/*
 * Opens the shared text-input screen for a target view and writes the result back into that view.
 * Each entry point stores an Init and a completion callback in the delegate singleton, registers
 * its receiver and then opens CommonInputActivity. This order matters because the screen reads the
 * Init as it starts. When the result arrives, the callback updates the view, unregisters the
 * receiver and clears the Init and the callback, so the next request starts fresh.
 */
package au.com.ixtenex.module.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.view.BaseItemView;

import com.seldatix.framework.util.activity.SCActivityJumpUtil;

public class CommonInputUtils {

	public static void configNeedCommonInputView(final BaseItemView baseItemView) {
		baseItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launches from the activity the app records as current, not from the view's own
				// context.
				inputToView(PPostApp.getApp().mCurrentActivity, baseItemView);
			}
		});
	}

	public static void inputToView(final Context context, final String title, final String value, final TextView targetValueView) {

		CommonInputDelegate.getInstance().setInit(new CommonInputDelegate.Init() {
			@Override
			public String getValue() {
				return value;
			}

			@Override
			public String getTitle() {
				return title;
			}

			@Override
			public int getRequestCode() {
				// A fixed request code works because the callback sends the result to
				// targetValueView directly.
				return -1;
			}
		});
		CommonInputDelegate.getInstance().setInputComplete(new CommonInputDelegate.OnInputComplete() {
			@Override
			public void onComplete(String content, int requestCode, int resultCode) {
				// The callback ignores resultCode, so a cancel writes back the original value that
				// the input screen sends.
				if (targetValueView != null) {
					targetValueView.setText(content);
				}
				CommonInputDelegate.getInstance().unRegisterCommonInputReceiver(PPostApp.getApp().mCurrentActivity);
				CommonInputDelegate.getInstance().setInit(null);
				CommonInputDelegate.getInstance().setInputComplete(null);
			}
		});
		CommonInputDelegate.getInstance().registerCommonInputReceiver(context);
		SCActivityJumpUtil.jumpTo(context, CommonInputActivity.class);
	}

	public static void inputToView(final Context context, final BaseItemView baseItemView) {
		CommonInputDelegate.getInstance().setInit(new CommonInputDelegate.Init() {
			@Override
			public String getValue() {
				return baseItemView.getDescriptionText();
			}

			@Override
			public String getTitle() {
				return baseItemView.getTitleText();
			}

			@Override
			public int getInputType() {
				return baseItemView.getInputType();
			}

			@Override
			public int getRequestCode() {
				// The view's id is passed through as the request code, so the result can be
				// matched to the item.
				return baseItemView.getId();
			}
		});
		CommonInputDelegate.getInstance().setInputComplete(new CommonInputDelegate.OnInputComplete() {
			@Override
			public void onComplete(String content, int requestCode, int resultCode) {
				baseItemView.setDescriptionText(content);
				CommonInputDelegate.getInstance().unRegisterCommonInputReceiver(PPostApp.getApp().mCurrentActivity);
				CommonInputDelegate.getInstance().setInit(null);
				CommonInputDelegate.getInstance().setInputComplete(null);
			}
		});
		CommonInputDelegate.getInstance().registerCommonInputReceiver(context);
		SCActivityJumpUtil.jumpTo(context, CommonInputActivity.class);
	}

}
