/*
 * Holds the settings for one list view built by SCFrameworkRoundCornerListview, which reads these
 * public fields directly while rendering. The background is chosen by resource id, or by drawable
 * name when the id stays -1.
 */
package com.seldatix.framework.mvc.view.component.RoundCornerList;

import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.seldatix.framework.mvc.model.SCBaseEntity;

/**
 * SCFrameworkRoundCornerListview的一组listView的内部组成
 * 
 * @ClassName: SCRoundListViewItemEntity
 * 
 */
public class SCRoundListViewItemEntity extends SCBaseEntity {

	private static final long serialVersionUID = -4852246024379005126L;

	// listview的数据适配器
	public ListAdapter adapter;

	// 点击事件
	public AdapterView.OnItemClickListener listener;

	// 每一组listview的背景图
	public int listViewCornerBg = -1;
	public String listViewConerBg_Name = "framework_listview_default_corner_bg";

	// 每一组listview的分割线
	public Drawable dividerDrawable = null;

	// 距上下左右四边的边距
	public int marginTop = 20;
	public int marginLeft = 0;
	public int marginRight = 0;
	/**
	 * With the defaults each list gets 20 pixels above it, 10 below and none at the sides.
	 */
	public int marginBottom = 10;

	//item 首尾资源
	public int topResId;
	public int middleResId;
	public int bottomResId;
	public int resId;


	public SCRoundListViewItemEntity() {}

	/**
	 * Only the four resource ids are set here; every other field keeps its default.
	 */
	public SCRoundListViewItemEntity(int topResId, int middleResId, int bottomResId, int resId) {
		this.topResId = topResId;
		this.middleResId = middleResId;
		this.bottomResId = bottomResId;
		this.resId = resId;
	}
}
