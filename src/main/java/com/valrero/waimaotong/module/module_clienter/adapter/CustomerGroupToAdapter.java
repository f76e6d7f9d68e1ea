/*
 * Lists CustomerGroupResult names and shows a check image on at most one row, the row whose
 * position equals postion_s.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerGroupResult;

import java.util.ArrayList;
import java.util.List;

public class CustomerGroupToAdapter extends CommonAdapter<CustomerGroupResult>{
	Context  mContext;
	public List<CustomerGroupResult> l = new ArrayList<>();

	/**
	 * -1 marks no row, since positions start at 0; setSelectP(2) marks the third row, and
	 * notifyDataSetChanged rebinds all rows so the old mark is cleared.
	 */
	int postion_s = -1;

	public CustomerGroupToAdapter(Context context, List<CustomerGroupResult> datas, int resLayoutId) {
		super(context, datas, R.layout.item_layout_chanpintype);
		mContext = context;
	}


	@Override
	public void setDatas(List<CustomerGroupResult> mDatas) {
		super.setDatas(mDatas);
	}

	public void setSelectP(int position){
		postion_s = position;
		this.notifyDataSetChanged();
	}

	@Override
	public void convert(Viewholder viewholder, final CustomerGroupResult bean) {

		viewholder.setText(R.id.tv_type_name,bean.getName());
		ImageView img_sel = viewholder.getView(R.id.img_sel);
		// Every bind sets the visibility both ways, so a recycled row never keeps a stale mark;
		// GONE also removes the image from the layout.
		if(viewholder.mPosition == postion_s){
			img_sel.setVisibility(View.VISIBLE);
		}else{
			img_sel.setVisibility(View.GONE);
		}
	}
}
