/*
 * Renders CustomerGroupResult names with a grey background for beans whose is_xb_seleect() is true
 * and white otherwise, and reports row taps to a registered OnClickItemGroup. The adapter never
 * changes the selection flag itself; the caller updates the beans and refreshes the list.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerGroupResult;

import java.util.List;

public class CustomerShanxuanGroupListAdapter extends CommonAdapter<CustomerGroupResult>{
	Context  mContext;
	OnClickItemGroup onClickItemGroup;

	public CustomerShanxuanGroupListAdapter(Context context, List<CustomerGroupResult> datas, int resLayoutId) {
		super(context, datas, R.layout.item_layout_emailslist_group);
		mContext = context;
	}

	@Override
	public void setDatas(List<CustomerGroupResult> mDatas) {
		super.setDatas(mDatas);
	}

	@Override
	public void convert(final Viewholder viewholder, final CustomerGroupResult bean) {

		viewholder.setText(R.id.tv_type_name,bean.getName());
		RelativeLayout rel_item_group = viewholder.getView(R.id.rel_item_group);

		// Both branches set a colour, so recycled rows do not keep the previous bean's background.
		if(bean.is_xb_seleect()){
			rel_item_group.setBackgroundColor(Color.parseColor("#F0f0f0"));
		}else{
			rel_item_group.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		// The listener is replaced on each bind, so it always captures the bean now shown; taps do
		// nothing until setOnClickItemGroup supplies a callback.
		rel_item_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickItemGroup != null){
					onClickItemGroup.clickItem(viewholder.mPosition,bean.getId());
				}
			}
		});

	}

	public interface OnClickItemGroup{
		void clickItem(int position,int id);
	}

	public void setOnClickItemGroup(OnClickItemGroup onIsReadChange){
		onClickItemGroup = onIsReadChange;
	}
}
