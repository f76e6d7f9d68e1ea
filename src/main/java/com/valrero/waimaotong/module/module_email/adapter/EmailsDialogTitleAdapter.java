/*
 * Shows a list of strings as tappable title rows in a fixed dialog row layout. Each tap is
 * forwarded to the OnClickItemDialog registered through setonIsReadChange, together with the row's
 * position and its string. If no listener is set, taps do nothing.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;

import java.util.ArrayList;
import java.util.List;

public class EmailsDialogTitleAdapter extends CommonAdapter<String> {
    public List<String> baojiadan_sel = new ArrayList<>();

    Context mContext;
    int postion_s = -1;
    OnClickItemDialog onClickItemDialog;

    public EmailsDialogTitleAdapter(Context context, List<String> datas, int resLayoutId) {
        super(context, datas,R.layout.item_layout_dialog_eamailtitle);
        this.mContext = context;
    }

    public void setDatas(List<String> mDatas) {
        super.setDatas(mDatas);
    }


    @Override
    public void convert(final Viewholder viewholder, final String bean) {
        final TextView textView = viewholder.getView(R.id.tv_emailstitle_name);
        textView.setText(bean);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemDialog!=null){
                    // The first argument is the holder's row position, which the interface calls
                    // typeId.
                    onClickItemDialog.onClickItem(viewholder.mPosition, bean);
                }
            }
        });
    }

    public void setonIsReadChange(OnClickItemDialog onClickItemDialog){
        this.onClickItemDialog = onClickItemDialog;
    }

    /**
     * Callers receive both the row index and its text, so they can act on either one.
     */
    public interface OnClickItemDialog{
        void onClickItem(int typeId, String bean);
    }
}
