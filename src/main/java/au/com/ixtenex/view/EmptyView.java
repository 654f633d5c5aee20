package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.xlistview.EListView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * Placeholder label shown when a list has no items, with an optional second label that stays
 * hidden until a child tip is set.
 */
public class EmptyView extends SCBaseView {

    @InjectView(id = R.id.labelView)
    private TextView labelView;
    @InjectView(id = R.id.childLabelView)
    private TextView childLabelView;

    /**
     * An EListView takes the view through its own hook. For any other list, the view is added to
     * the list's parent, which must be a ViewGroup, and starts GONE. setEmptyView then shows it
     * only while the adapter is empty.
     */
    public static EmptyView bindListView(ListView mListView, int msgRes) {
        EmptyView mEmpty = new EmptyView(mListView.getContext());
        mEmpty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (mListView instanceof EListView)
            ((EListView) mListView).setCustomEmptyView(mEmpty);
        else {
            ((ViewGroup) mListView.getParent()).addView(mEmpty);
            mEmpty.setVisibility(View.GONE);
            mListView.setEmptyView(mEmpty);
        }
        mEmpty.setEmptyTip(msgRes);
        return mEmpty;
    }

    public static EmptyView bindListView(ListView mListView, String msg) {
        EmptyView mEmpty = new EmptyView(mListView.getContext());
        mEmpty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (mListView instanceof EListView)
            ((EListView) mListView).setCustomEmptyView(mEmpty);
        else {
            ((ViewGroup) mListView.getParent()).addView(mEmpty);
            mEmpty.setVisibility(View.GONE);
            mListView.setEmptyView(mEmpty);
        }
        mEmpty.setEmptyTip(msg);
        return mEmpty;
    }

    /**
     * The pull-to-refresh variants always add the view to the parent and do not hide it first.
     */
    public static EmptyView bindListView(PullToRefreshSmoothView mListView, int msgRes) {
        EmptyView mEmpty = new EmptyView(mListView.getContext());
        mEmpty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ViewGroup parent = (ViewGroup) mListView.getParent();
        parent.addView(mEmpty);
        mListView.setEmptyView(mEmpty);
        mEmpty.setEmptyTip(msgRes);
        return mEmpty;
    }

    public static EmptyView bindListView(PullToRefreshSmoothView mListView, String msg) {
        EmptyView mEmpty = new EmptyView(mListView.getContext());
        mEmpty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ViewGroup parent = (ViewGroup) mListView.getParent();
        parent.addView(mEmpty);
        mListView.setEmptyView(mEmpty);
        mEmpty.setEmptyTip(msg);
        return mEmpty;
    }

    public static EmptyView bindListView(PullToRefreshSmoothExpandableView mListView, int msgRes) {
        EmptyView mEmpty = new EmptyView(mListView.getContext());
        mEmpty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ViewGroup parent = (ViewGroup) mListView.getParent();
        parent.addView(mEmpty);
        mListView.setEmptyView(mEmpty);
        mEmpty.setEmptyTip(msgRes);
        return mEmpty;
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmptyView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
    }

    public void setEmptyTip(String msg) {
        labelView.setText(msg);
    }

    public void setEmptyTip(int msgRes) {
        labelView.setText(msgRes);
    }


    /**
     * Adds to the current tip instead of replacing it.
     */
    public void appendEmptyTip(String msg){
        labelView.append(msg);
    }

    /**
     * Makes the child label visible before setting its text.
     */
    public void setEmptyChildTip(String msg) {
        childLabelView.setVisibility(View.VISIBLE);
        childLabelView.setText(msg);
    }

    public TextView getChildLabelView() {
        return childLabelView;
    }

    /**
     * spSize is in scale-independent pixels.
     */
    public void setEmptyTipWithSp(String msg, int spSize) {
        labelView.setText(msg);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize);
    }

    public void setChildLableClickListener(OnClickListener click) {
        childLabelView.setClickable(true);
        childLabelView.setOnClickListener(click);
    }
    public TextView getLabel(){
      return labelView;
    };
    public void setEmptyChildTip(int msgRes) {
        childLabelView.setVisibility(View.VISIBLE);
        childLabelView.setText(msgRes);
    }
}
