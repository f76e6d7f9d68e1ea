package com.valrero.waimaotong.customview.materialrefresh;

/**
 * Callbacks of {@link MaterialRefreshLayout}: pull down to refresh, pull up at the end to load more.
 */
public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    /** Called when a refresh or a load-more has been finished. */
    public void onfinish() {
    }
}
