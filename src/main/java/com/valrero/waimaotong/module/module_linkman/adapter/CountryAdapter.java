/*
 * Binds each country to a single-text row that shows its Chinese name. A tap on that text is
 * reported to the registered OnClickItem together with the row position and the country. The
 * activity uses this adapter for its search-result list.
 */
package com.valrero.waimaotong.module.module_linkman.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.db.CountriesResult;

import java.util.List;

public class CountryAdapter extends CommonAdapter<CountriesResult> {

    Context mContext;

    public CountryAdapter(Context context, List<CountriesResult> datas, int resLayoutId) {
        // The resLayoutId argument is ignored; rows always use item_layout_seek_name.
        super(context, datas, R.layout.item_layout_seek_name);
        mContext = context;
    }

    @Override
    public void setDatas(List<CountriesResult> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, final CountriesResult bean) {
        TextView tv_seek_name = viewholder.getView(R.id.tv_seek_name);
        // Concatenating with "" shows a null name as the text "null" instead of throwing.
        tv_seek_name.setText("" + bean.getCn());
        // The listener is reassigned on every bind, so the captured bean always matches the row
        // currently shown.
        tv_seek_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (onClickItemGroup != null) {
                    onClickItemGroup.clickItem(viewholder.mPosition, bean);
                }
            }
        });

    }

    OnClickItem onClickItemGroup;

    public void setOnClickItemGroup(OnClickItem onIsReadChange) {
        this.onClickItemGroup = onIsReadChange;
    }

    public interface OnClickItem {
        public void clickItem(int positon, CountriesResult bean);
    }
}
