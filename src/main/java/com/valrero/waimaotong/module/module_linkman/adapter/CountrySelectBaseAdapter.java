/*
 * Plugs countries into the shared letter list. Rows are sorted with CountryComparator, grouped and
 * indexed by each country's getItemForIndex key, and labelled with getCn.
 */
package com.valrero.waimaotong.module.module_linkman.adapter;

import android.content.Context;

import com.valrero.waimaotong.db.CountriesResult;
import com.valrero.waimaotong.module.module_linkman.bean.CountryComparator;

/**
 * Countries A-Z; a tap on a row reports its country.
 */
public class CountrySelectBaseAdapter extends LetterSelectBaseAdapter<CountriesResult> {

    public CountrySelectBaseAdapter(Context context) {
        super(context, new CountryComparator());
    }

    @Override
    protected String indexOf(CountriesResult item) {
        return item.getItemForIndex();
    }

    @Override
    protected String nameOf(CountriesResult item) {
        return item.getCn();
    }

    /**
     * Fixes the shared click callback to CountriesResult, so callers can name it without the
     * generic parameter.
     */
    public interface OnClickItemView extends LetterSelectBaseAdapter.OnClickItemView<CountriesResult> {
    }
}
