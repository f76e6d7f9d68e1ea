/*
 * Shows a list of CustomerTagResult items as rows with a checkbox icon and a name, and lets the
 * user flip each item's selected flag by tapping the row's delete_layout. The caller passes the
 * list in through setData and may register an OnChangeTag listener. A tap flips the flag on the
 * item in that list, redraws through setData, then hands the same item to the listener. Row views
 * are reused through a ViewHolder kept as each view's tag.
 */
package com.valrero.waimaotong.module.module_linkman.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerTagResult;

import java.util.List;

public class LinkmanTagToAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, not copied, so a toggle changes the caller's own
	 * CustomerTagResult objects; while it is null, getCount reports 0 and no row is requested.
	 */
	List<CustomerTagResult> listBeans;
	private final LayoutInflater mInflater;
	
	/**
	 * May stay null, in which case taps still toggle and redraw but notify no one.
	 */
	OnChangeTag onChangeTag;
	
    public LinkmanTagToAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<CustomerTagResult> listbeans) {
		this.listBeans = listbeans;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listBeans == null ? 0 : listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return listBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A view is inflated only when no recycled one is passed in; otherwise its holder comes
		// back from the tag, so findViewById is not repeated for every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_layout_emails_tagto,parent, false);
			holder = new ViewHolder();
			holder.img_sahnxuan_sign = (ImageView) convertView.findViewById(R.id.img_sahnxuan_sign);
			holder.tv_sahnxuan_name = (TextView) convertView.findViewById(R.id.tv_sahnxuan_name);
			holder.delete_layout = (LinearLayout) convertView.findViewById(R.id.delete_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final CustomerTagResult contactTagResult = listBeans.get(position);
		// Concatenating with an empty string turns any name value, a null one included, into text
		// for setText.
		holder.tv_sahnxuan_name.setText(""+contactTagResult.getName());
		
		// Both branches set the icon and the text color, so a recycled row never keeps the look of
		// the item it showed before.
		if (contactTagResult.is_xb_seleect()) {
			holder.img_sahnxuan_sign.setImageResource(R.mipmap.icon_xb_checkbox_active);
			holder.tv_sahnxuan_name.setTextColor(Color.parseColor("#4b73be"));
		}else {
			holder.img_sahnxuan_sign.setImageResource(R.mipmap.icon_xb_checkbox);
			holder.tv_sahnxuan_name.setTextColor(Color.parseColor("#999999"));
		}
		
		// A new listener is set on every bind, so a recycled row always acts on the position it
		// currently shows.
		holder.delete_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(contactTagResult.is_xb_seleect()){
					listBeans.get(position).setIs_xb_seleect(false);
				}else{
					listBeans.get(position).setIs_xb_seleect(true);
				}
				
				// The flag is flipped before setData so the redraw shows the new state, and before
				// the callback so the listener receives the item already updated.
				setData(listBeans);
				
				if(onChangeTag!=null){
					onChangeTag.changeTag(listBeans.get(position));
				}

			}
		});

		return convertView;
	}
	
	private class ViewHolder {
		ImageView img_sahnxuan_sign;
		TextView tv_sahnxuan_name;
		LinearLayout delete_layout;
	}

	public void setOnChangeTag(OnChangeTag onChangeTag) {
		this.onChangeTag = onChangeTag;
	}

	public interface OnChangeTag{
		void changeTag(CustomerTagResult customerTagResult);
	}
	
}
