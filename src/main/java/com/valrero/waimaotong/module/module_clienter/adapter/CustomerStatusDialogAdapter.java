/*
 * Shows CustomerStatusResult names as tappable text rows, gives a light grey background to the row
 * whose status id equals postion_s, and forwards each tap with its position and bean to an
 * OnClickItemDialog.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerStatusResult;

import java.util.List;

public class CustomerStatusDialogAdapter extends CommonAdapter<CustomerStatusResult> {

	Context mContext;

	OnClickItemDialog onClickItemDialog;

	/**
	 * convert compares this with bean ids, not row positions; -1 highlights nothing unless a
	 * status has id -1.
	 */
	long postion_s = -1;

	public CustomerStatusDialogAdapter(Context mContext, List<CustomerStatusResult> statusList, int item_layout_dialog_eamailtitle) {
		super(mContext, statusList, R.layout.item_layout_dialog_eamailtitle);
		this.mContext = mContext;
	}

	@Override
	public void setDatas(List<CustomerStatusResult> mDatas) {
		super.setDatas(mDatas);
	}

	/**
	 * For example, setSelectP(4) highlights the row whose bean id is 4, wherever it sits in the
	 * list, and rebinds all rows so the previous highlight is cleared.
	 */
	public void setSelectP(long position){
		postion_s = position;
		notifyDataSetChanged();
	}


	@Override
	public void convert(final Viewholder viewholder, final CustomerStatusResult bean) {

		TextView textView = viewholder.getView(R.id.tv_emailstitle_name);
		textView.setText(bean.getName());

		if(postion_s == bean.getId()){
			textView.setBackgroundColor(Color.parseColor("#F5F5f5"));
		}else{
			textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Taps do nothing until a callback is registered through setonIsReadChange.
				if(onClickItemDialog != null){
					onClickItemDialog.onClickItem(viewholder.mPosition,bean);
				}

			}
		});
	}

	public interface OnClickItemDialog{
		void onClickItem(int position,CustomerStatusResult bean);
	};

	public void setonIsReadChange(OnClickItemDialog onClickItemDialog){
		this.onClickItemDialog = onClickItemDialog;
	}
}
