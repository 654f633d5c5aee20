/*
 * Base for swipe-enabled list adapters: it reads the count, the items and a position-as-id
 * straight from the list given at construction. Subclasses supply the swipe layout id, create the
 * views and fill them.
 */
package com.seldatix.framework.mvc.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

public abstract class SCBaseSwipeAdapter<TView extends View, TData> extends
		BaseSwipeAdapter {

	protected Context mContext;
	private List<TData> dataList;

	public SCBaseSwipeAdapter( Context mContext, List<TData> list) {

		this.mContext = mContext;
		// The caller's list is stored, not copied, so later changes to it show in getCount and
		// getItem.
		this.dataList = list;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public TData getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract int getSwipeLayoutResourceId(int position);

	@Override
	public abstract View generateView(int position, ViewGroup parent);

	@Override
	public abstract void fillValues(int position, View convertView);

}
