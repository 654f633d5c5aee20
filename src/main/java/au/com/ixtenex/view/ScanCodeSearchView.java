/*
 * Wraps a search text field and a clear button, exposing the field itself, its text, and the clear
 * button's click listener.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ScanCodeSearchView extends SCBaseView {
	@InjectView(id=R.id.job_pickup_search_etv)
	private EditText searchEtv;
	@InjectView(id=R.id.search_content_layout)
	private LinearLayout searchView;
	@InjectView(id=R.id.job_pickup_search_clear_btn)
	private Button clearBtn;
	
	/**
	 * The only constructor takes attributes, so this view is created from a layout.
	 */
	public ScanCodeSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * set clear search key button click;
	 * @param clickListener
	 */
	public void setClearClickListener(OnClickListener clickListener) {
		clearBtn.setOnClickListener(clickListener);
	}
	
	/**
	 * Lets callers attach their own watchers or listeners to the field directly.
	 */
	public EditText getSearchEtv() {
		return searchEtv;
	}

	/**
	 * set input key;
	 * @param text
	 */
	public void setText(String text) {
		searchEtv.setText(text);
	}

	/*
	 * get input key;
	 */
	public String getText() {
		// Reads the field's current text as a new String on each call.
		return searchEtv.getText().toString();
	}
}
