/*
 * Plugs customers into the shared letter list. Rows are sorted with CustomerAssignComparator,
 * grouped and indexed by each customer's getItemForIndex key, and labelled with the customer's
 * name.
 */
package com.valrero.waimaotong.module.module_linkman.adapter;

import android.content.Context;

import com.valrero.waimaotong.module.module_clienter.bean.CustomerAssign;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerAssignComparator;

/**
 * Customers A-Z; a tap on a row reports its customer.
 */
public class CustomerAssignSelectBaseAdapter extends LetterSelectBaseAdapter<CustomerAssign> {

    public CustomerAssignSelectBaseAdapter(Context context) {
        super(context, new CustomerAssignComparator());
    }

    @Override
    protected String indexOf(CustomerAssign item) {
        return item.getItemForIndex();
    }

    @Override
    protected String nameOf(CustomerAssign item) {
        return item.getName();
    }

    /**
     * Binds the shared click callback to CustomerAssign; a listener of this type is accepted by
     * setOnClickItemView.
     */
    public interface OnClickItemView extends LetterSelectBaseAdapter.OnClickItemView<CustomerAssign> {
    }
}
