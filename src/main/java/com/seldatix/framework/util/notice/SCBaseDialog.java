/*
 * Dialog subclass whose one-argument constructor applies a framework style looked up by name
 * through SCResLoader. It also nests a Builder that collects a message, a title and a positive
 * button with its listener.
 */
package com.seldatix.framework.util.notice;

import android.app.Dialog;
import android.content.Context;

import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;


public class SCBaseDialog extends Dialog{

	public SCBaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public SCBaseDialog(Context context){
		// The theme ID is resolved at construction time from the framework resources, using the
		// style name.
		super(context,SCResLoader.getInstance().getStyleID(RManager.RType.FrameworkType,"scofield_framework_Dialog"));
	}


	/**
	 * Only stores values. Each setter returns the builder for chaining, and the resource-ID
	 * setters read their text through the builder's context at call time.
	 */
	public static class Builder {
		private String message;
		private String title;
		private String positiveBtnText;
		/**
		 * OnClickListener here is the one inherited from DialogInterface through Dialog.
		 */
		private OnClickListener positiveBtnClickListener;
		private final Context context;

		public Builder(Context context) {
			this.context=context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Resolves the text resource, then delegates to setPositiveButton, which stores both the
		 * text and the listener.
		 */
		public Builder setPositiveBtn(int positiveButtonText,
		                                  OnClickListener listener) {
			this.positiveBtnText = (String) context
					.getText(positiveButtonText);
			return setPositiveButton(positiveBtnText,listener);
		}

		public Builder setPositiveButton(String positiveButtonText,
		                                    OnClickListener positiveButtonClickListener) {
			this.positiveBtnText = positiveButtonText;
			this.positiveBtnClickListener = positiveButtonClickListener;
			return this;
		}

	}
}
