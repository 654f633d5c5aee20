/*
 * Generic list adapter base that keeps its items in one list and serves the count, the items and a
 * position-as-id from it, while subclasses supply getView. notifyDataSetChanged(List) replaces the
 * items and sort reorders them; both then notify the attached views.
 */
package com.seldatix.framework.mvc.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seldatix.framework.util.log.SCPrint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SCBaseAdapter<TView extends View, TData> extends BaseAdapter {

	private List<TData> dataList;

	/**
	 * A null list becomes a new empty list. Otherwise the caller's list is stored, not copied, so
	 * later outside changes to it show up here.
	 */
	public SCBaseAdapter( List<TData> list) {
		if (list == null) {
			this.dataList = new ArrayList<TData>();
		}
		else {
			this.dataList = list;
		}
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
	
	public void notifyDataSetChanged(List<TData> data) {
		if (data == null) {
			dataList.clear();
		}
		else if (dataList == data) {
			SCPrint.d(this, "dataList--->is the same datalist !");
			
		}
		else {
			
			dataList.clear();
			dataList.addAll(data);
		}

		notifyDataSetChanged();
	}

	public List<TData> getDataList() {
		return dataList;
	}
	
	protected final Object mLock = new Object();
	public void sort(Comparator<? super TData> comparator) {
		synchronized (mLock) {
			Collections.sort(dataList, comparator);
		}
		notifyDataSetChanged();
	}

	@Override
	public abstract TView getView(int position, View convertView, ViewGroup parent);

}
