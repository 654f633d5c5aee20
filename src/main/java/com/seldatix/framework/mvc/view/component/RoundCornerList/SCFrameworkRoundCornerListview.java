/*
 * Builds one styled list view per entity handed to setRoundListItemModels and adds each to the
 * injected container in list order. Each entity supplies that list's margins, adapter, optional
 * click listener, background (by resource id or by drawable name) and optional divider. A later
 * call discards every previously built view before rebuilding, and getListView then returns a
 * built view by its position.
 */
package com.seldatix.framework.mvc.view.component.RoundCornerList;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.base.SCFrameworkBaseView;
import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;
import com.seldatix.framework.util.common.SCViewUtil;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.framework.widget.SCListView;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * 圆角listview
 * 
 * @ClassName: SCFrameworkRoundCornerListview
 * 
 */
public class SCFrameworkRoundCornerListview extends SCFrameworkBaseView {

    /**
     * Resolved from the layout by the id name "container" through the injection annotation; every
     * render removes from and adds to it, so it must be injected before setRoundListItemModels
     * runs.
     */
    @InjectView(idName = "container")
    private LinearLayout container;	
	
	/**
	 * The model list from the last successful render; getListView checks its index against this
	 * list's size.
	 */
	private ArrayList<SCRoundListViewItemEntity> roundListViewItemModelList;

	/**
	 * Views are stored in the same order as their entities, so index i here belongs to entity i of
	 * the model list.
	 */
	private final ArrayList<SCListView> scListViewList = new ArrayList<SCListView>();

	public SCFrameworkRoundCornerListview(Context context) {
		super(context);
	}

	public SCFrameworkRoundCornerListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * 清除所有已渲染的view
     *
     * @return void
     */
	private void clearAll() {
		
		// Removing the views from the container and forgetting them here go together, so the
		// container and the stored list stay the same length.
		container.removeAllViews();
		
		scListViewList.clear();
	}

    /**
     * 渲染
     *
     * @return void
     */
	public void setRoundListItemModels(ArrayList<SCRoundListViewItemEntity> _roundListViewItemModels) {
		
		// A null list leaves the current views untouched, while an empty list clears everything
		// and builds nothing.
		if (_roundListViewItemModels == null)
			return;
		
		// Clearing before building makes repeated calls replace the old views instead of appending
		// to them.
		clearAll();
		
		roundListViewItemModelList = _roundListViewItemModels;
		
		for (int i = 0; i < roundListViewItemModelList.size(); i++) {

			//一个SCRoundListViewItemEntity对象就是一组listview相关的property Collection
			SCRoundListViewItemEntity itemModel = roundListViewItemModelList.get(i);

			//创建一组listview
			SCListView scListView = (SCListView)SCViewUtil.createViewByLayoutName(RManager.RType.FrameworkType, "framework_view_styled_listview");
			scListView.setNeedSolveSlideConflict(true);

			//2.设置这组listview的layoutparam
			LinearLayout.LayoutParams scListViewLayoutParam = (LinearLayout.LayoutParams)scListView.getLayoutParams();
			
			//如果布局文件里无此属性
			if (scListViewLayoutParam == null)
			{
				// Used when the inflated layout carries no parameters: full width, with height
				// wrapping the content.
				scListViewLayoutParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,	LinearLayout.LayoutParams.WRAP_CONTENT);						
			}
			else
			{
				SCPrint.d(this, "从布局文件中获取listView的布局参数");
			}
			
			//设置这组listview的边距
			scListViewLayoutParam.setMargins(itemModel.marginLeft, itemModel.marginTop, itemModel.marginRight, itemModel.marginBottom);
			
			//将layoutparam存入listview，这样控件会随自身的属性显示了
			scListView.setLayoutParams(scListViewLayoutParam);
			
			//4. 设置listview的listadapter
			scListView.setAdapter(itemModel.adapter);
			
			//5. listview的触发事件				
			if (itemModel.listener != null)
			{
				scListView.setOnItemClickListener(itemModel.listener);
			}
			
			// The whole entity is handed over, including its top, middle, bottom and resId fields.
			scListView.setListViewItemRoundModel(itemModel);

			//6. 设置listview背景(最底层背景)
			int cornerBg = itemModel.listViewCornerBg;
			// -1 means no resource id was set, so the drawable is looked up by name; with the
			// defaults that name is "framework_listview_default_corner_bg", and a lookup that
			// returns -1 fails the assertion and throws.
			if (cornerBg == -1)
			{
				cornerBg = SCResLoader.getInstance().getDrawableID(RManager.RType.FrameworkType, itemModel.listViewConerBg_Name);
				Assert.assertTrue(cornerBg != -1);
			}
			scListView.setBackgroundResource(cornerBg);					

			//7.设置分割线
			scListView.setDivider(itemModel.dividerDrawable);
			
			// A height of 1 pixel is set only when a divider drawable is given; with null,
			// setDivider(null) runs and the height is left as it was.
			if (itemModel.dividerDrawable != null)
			{
				scListView.setDividerHeight(1);
			}
			
			container.addView(scListView);
			scListViewList.add(scListView);
		}
	}

    /**
     * 获得content里第i个索引的listview对象
     *
     * @param index
     * @return SCListView
     */
    public SCListView getListView(int index)
    {
        // Returns null for a negative or too large index, and before the first render, when the
        // model list is still null.
        if (roundListViewItemModelList == null || index < 0
                || index >= roundListViewItemModelList.size())
            return null;

        return scListViewList.get(index);
    }
}
