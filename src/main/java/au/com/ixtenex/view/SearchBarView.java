/*
 * Search bar that reads the keyword when the button is clicked and reports either an empty key or
 * the keyword to one registered listener.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.common.SCValueUtil;
import com.seldatix.framework.widget.SCEditText;

public class SearchBarView extends SCBaseView {

	private ISearchListener mSearchListener;

	@InjectView(id = R.id.et_searchKey)
	private SCEditText et_searchKey;

	@InjectView(id = R.id.btn_search)
	private Button btn_search;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBarView(Context context) {
       super(context);
    }

	@Override
	public void installViews() {
		super.installViews();

		registerEvents();
	}
	
	public void clearContent(){
		// Clears the field without calling the listener.
		et_searchKey.setText("");
	}
	
	@Override
	public void registerEvents() {
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = et_searchKey.getText().toString();
				// Emptiness is judged by SCValueUtil; an empty key calls onKeyEmpty instead of
				// onSearching.
				if(SCValueUtil.checkStringIsEmpty(keyword)) {
					// With no listener set, a click reads the text and does nothing else.
					if(mSearchListener != null)
						mSearchListener.onKeyEmpty();
				} else {
					if(mSearchListener != null)
						mSearchListener.onSearching(keyword);
				}

			}
		});
	}

	/**
	 * A later call replaces the earlier listener, since only one is held.
	 */
	public void setSearchListener(ISearchListener listener) {
        this.mSearchListener = listener;
    }

    /**
     * Exactly one of these methods is called per search-button click when a listener is set.
     */
    public interface ISearchListener {
		public void onSearching(String keyWord);

        public void onKeyEmpty();
	}
}
