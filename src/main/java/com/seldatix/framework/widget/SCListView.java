/*
 * ListView with three optional behaviours. It measures at full content height when
 * needSolveSlideConflict is set. When a SCRoundListViewItemEntity is given, it picks the
 * pressed-item selector by row position. It also hides the soft keyboard on every touch down. The
 * selector is swapped in onInterceptTouchEvent, which runs before the list handles the touch, so
 * the press highlight uses the shape for the touched row.
 */
package com.seldatix.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.mvc.view.component.RoundCornerList.SCRoundListViewItemEntity;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.framework.util.log.SCPrint;

import java.util.ArrayList;

public class SCListView extends ListView {

    public SCListView(Context context) {
        super(context);
    }

    public SCListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean needSolveSlideConflict = false;

    public void setNeedSolveSlideConflict(boolean isNeed) {
        needSolveSlideConflict = isNeed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {

        // This uses the same expanded AT_MOST spec as SCGridView, letting the list show every row
        // inside a scrolling parent; otherwise the parent's spec is passed on unchanged.
        if (needSolveSlideConflict) {
            int expandSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private SCRoundListViewItemEntity listViewItemRoundModel = null;

    /**
     * 设置圆角列表项的选择器资源
     * @param listViewItemRoundModel
     */
    public void setListViewItemRoundModel(SCRoundListViewItemEntity listViewItemRoundModel) {
        this.listViewItemRoundModel = listViewItemRoundModel;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN && listViewItemRoundModel != null){
            int position = super.pointToPosition((int)event.getX(),(int)event.getY());
            if(position != AdapterView.INVALID_POSITION){
                // The selector follows the row's place: a single-row list uses resId, the first
                // row topResId, the last row bottomResId and any other row middleResId. With 3
                // rows, touching row 2 picks bottomResId.
                if(position == 0){
                    if(position == getAdapter().getCount() - 1){
                        super.setSelector(listViewItemRoundModel.resId);
                    } else{
                        super.setSelector(listViewItemRoundModel.topResId);
                    }
                }
                else {
                    if(position == getAdapter().getCount() - 1){
                        super.setSelector(listViewItemRoundModel.bottomResId);
                    }
                    else {
                        super.setSelector(listViewItemRoundModel.middleResId);
                    }
                }
            }
        }


        // The event is never consumed here; interception stays as ListView decides.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                hiddenKeyBoard();
                break;
        }

        return super.onTouchEvent(event);
    }

    protected void hiddenKeyBoard() {
        SCPrint.e(this, "SCListView context name = " + getContext().getClass().getSimpleName());
        // Hiding goes through the app's current activity rather than this view's context; with no
        // activity recorded, nothing is hidden.
        if(SCBaseFrameworkApp.getApp().mCurrentActivity != null){
            SCKeyboardUtil.hideKeyboard(SCBaseFrameworkApp.getApp().mCurrentActivity);
        }
    }

    public void setAdapterWithStringList(Context context, ArrayList<String> stringList) {
        // Rows use the platform's simple_list_item_1 layout, showing each string on one text line.
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, stringList));
    }

}
