package au.com.ixtenex.view.xlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * XListView that shows its empty view inside the list, as a header, so the list itself stays on
 * screen and can still be pulled to refresh while it has no rows.
 */
public class EListView extends XListView {

    private View mCustomEmptyView;
    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onInvalidated() {
            updateEmptyView();
        }
    };

    public EListView(Context context) {
        super(context);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view replaces any earlier one and shows only while the adapter has no rows.
     */
    public void setCustomEmptyView(View emptyView) {
        if (mCustomEmptyView != null) {
            removeHeaderView(mCustomEmptyView);
        }
        mCustomEmptyView = emptyView;
        addHeaderView(emptyView, null, false);
        updateEmptyView();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        super.setAdapter(adapter);
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mCustomEmptyView == null) {
            return;
        }
        boolean empty = mAdapter == null || mAdapter.getCount() == 0;
        mCustomEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
