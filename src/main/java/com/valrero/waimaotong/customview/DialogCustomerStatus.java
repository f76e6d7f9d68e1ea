/*
 * Title-less list dialog of customer statuses shown through a CustomerStatusDialogAdapter, with
 * the row passed to the constructor marked as selected. A tap reported by the adapter reaches the
 * listener registered through setonClickItem. That listener is read at tap time, so it only has to
 * be set before the user taps. The dialog dismisses after every tap, whether or not a listener
 * exists.
 */
package com.valrero.waimaotong.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_clienter.adapter.CustomerStatusDialogAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerStatusResult;

import java.util.List;

/**
 * 客户状态选择对话框
 */

public class DialogCustomerStatus extends Dialog{

    private ListView  lv_view;
    private Context mContext;
    private List<CustomerStatusResult> statusResultList;
    CustomerStatusDialogAdapter customerStatusDialogAdapter;
    OnClickStatusItemDialog onClickItemDialog;
    /**
     * Handed to the adapter's setSelectP, so it is used as a row position despite its long type.
     */
    private long _status_customer;

    public DialogCustomerStatus(Context context, List<CustomerStatusResult> statusResultList, long position) {
        super(context);
        this.mContext = context;
        this.statusResultList = statusResultList;
        _status_customer = position;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_emailsuser);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        lv_view = (ListView) findViewById(R.id.lv_view);

        customerStatusDialogAdapter=new CustomerStatusDialogAdapter(mContext,statusResultList,R.layout.item_layout_dialog_eamailtitle);
        lv_view.setAdapter(customerStatusDialogAdapter);
        customerStatusDialogAdapter.setSelectP(_status_customer);
        // The same list given to the adapter's constructor is also set as its data here.
        customerStatusDialogAdapter.setDatas(statusResultList);
        customerStatusDialogAdapter.setonIsReadChange(new CustomerStatusDialogAdapter.OnClickItemDialog() {
            @Override
            public void onClickItem(int position, CustomerStatusResult bean) {
                if (onClickItemDialog !=null){
                    // The selection moves only when a listener is present; without one the tap
                    // just closes the dialog.
                    customerStatusDialogAdapter.setSelectP(position);
                    onClickItemDialog.onClickItem( position,bean);
                }
                dismiss();
            }
        });

    }

    public void setonClickItem(OnClickStatusItemDialog onClickItem){
        this.onClickItemDialog = onClickItem;
    }
    public interface  OnClickStatusItemDialog{
        void onClickItem(int position, CustomerStatusResult bean);
    }

}
