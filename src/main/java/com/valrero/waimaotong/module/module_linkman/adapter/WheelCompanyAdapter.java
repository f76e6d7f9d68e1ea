/*
 * Supplies wheel-picker labels for a list of CustomerAssign items, using each item's name; a
 * position with no item yields null text.
 */
package com.valrero.waimaotong.module.module_linkman.adapter;

import android.content.Context;

import com.valrero.waimaotong.customview.wheelview.adapter.BaseWheelAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerAssign;

import java.util.List;

public class WheelCompanyAdapter extends BaseWheelAdapter<CustomerAssign> {

	public WheelCompanyAdapter(Context context, List<CustomerAssign> data) {
		super(context, data);
	}

	@Override
	protected CharSequence getItemText(int position) {
		CustomerAssign item = getItemData(position);
				
		return item != null ? item.getName() : null;
	}

}
