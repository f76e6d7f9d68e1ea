/*
 * Exposes a List as the data behind a text wheel adapter: the item count is the list size and
 * getItemData reads an entry by index, so the list must not be null.
 */
package com.valrero.waimaotong.customview.wheelview.adapter;

import android.content.Context;

import com.valrero.waimaotong.customview.wheelview.AbstractWheelTextAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	protected List<T> mList = null;
	public BaseWheelAdapter(Context context, List<T> list, int itemResource) {
		super(context);
		this.mList = list;
	}

	public BaseWheelAdapter(Context context, List<T> list) {
		this(context, list, -1);
	}
	
	/**
	 * Out-of-range indexes give null instead of throwing, e.g. index 3 on a three-item list.
	 */
	public T getItemData(int index) {
		return ((index >= 0) && (index < mList.size())) ? mList.get(index) : null;
	}

	@Override
	public int getItemsCount() {
		return mList.size();
	}
}
