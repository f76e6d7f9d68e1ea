/*
 * Shows a paged list of quotation timeline entries for the customer supplied by the host
 * CustomerDetailsActivity, and opens QuotationDetailsActivity with an entry's id when it is
 * tapped. onAttach reads the customer id, onCreateView builds the list and empty view and then
 * fetches page 1, and the pull-to-refresh layout triggers later fetches. The refresh listener and
 * the network callbacks share currentPage, isCanLoadmore and requestCount. Each fetch takes a new
 * sequence number, so a success is applied only if no newer request has started since. The adapter
 * holds results_all, which an applied page-1 success clears and every applied success appends to.
 */
package com.valrero.waimaotong.module.module_clienter.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.fragment.BaseFragment;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerDetailsActivity;
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowProductAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.ProductCustomerLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.ProductTimelineEnter;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_linkman.activity.QuotationDetailsActivity;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerQuotationTimelineFragment extends BaseFragment {
    private final String TAG = "FollwerQuotationTimelineFragment";
    /**
     * Bundle key under which newInstance stores the tag string that onCreate reads back.
     */
    private static final String ARG_POSITION = "tag";

    private String tag;
    private int mPostion = 0;
    private CustomerDetailsActivity customerDetailsActivity;

    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;
    private EmptyView emptyView;

    /**
     * Copied from the host in onAttach, which runs before onCreateView, so it is set before the
     * first request is sent.
     */
    private int customerId;
    List<ProductTimelineEnter> results_all = new ArrayList<>();
    UserFollowProductAdapter followProductAdapter;
    /**
     * Page the next request asks for. A refresh resets it to 1, and each applied success moves it
     * on by one: after the first page lands it goes from 1 to 2.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Set after each applied success. It is true only when that page came back with exactly
     * pageSize items, and it decides whether a pull-up sends a request.
     */
    private boolean isCanLoadmore = false;
    /**
     * Incremented for each request sent; a success whose captured number no longer matches this
     * value is ignored.
     */
    private int requestCount = 0;

    public static Fragment newInstance(String tag) {
        FollwerQuotationTimelineFragment f = new FollwerQuotationTimelineFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a CustomerDetailsActivity; any other host throws
        // ClassCastException here.
        customerDetailsActivity = (CustomerDetailsActivity) context;
        customerId = customerDetailsActivity.getCustomerId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null arguments bundle throws inside the try, so the error is only logged and tag stays
        // null.
        try {
            tag = getArguments().getString(ARG_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        // initView must run first because initData sets the adapter on lv_user_timeline, which
        // initView looks up.
        initView(view);
        initData();
        return view;
    }

    @SuppressLint("ResourceType")
    private void initView(View view) {
        mater_refresh_layout = view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = view.findViewById(R.id.lv_user_timeline);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_quote);
        emptyView.setText(customerDetailsActivity.getText(R.string.baojiadan_genjin).toString());
        // The ListView shows emptyView in place of the list whenever the adapter reports no rows.
        lv_user_timeline.setEmptyView(emptyView);
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Restarting at page 1 makes the next applied success replace the list instead of
                // appending to it.
                currentPage = 1;
                getCustomerEmail();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (isCanLoadmore) {
                    getCustomerEmail();
                } else {
                    // When the last page was short, the load-more indicator is stopped and no
                    // request is sent.
                    mater_refresh_layout.finishRefreshLoadMore();
                }
            }

            @Override
            public void onfinish() {

            }
        });
    }

    private void initData() {
        // The adapter is built over the same results_all list that later successes clear and
        // extend.
        followProductAdapter = new UserFollowProductAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(followProductAdapter);
        followProductAdapter.setOnClickItemGroup(new UserFollowProductAdapter.OnClickItem() {
            @Override
            public void clickItem(int position, ProductTimelineEnter bean) {
                Intent intent = new Intent(getActivity(), QuotationDetailsActivity.class);
                intent.putExtra("id",bean.getId());
                getActivity().startActivity(intent);
            }
        });
        getCustomerEmail();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getCustomerEmail() {
        Map map = new HashMap();
        // The customer id is sent under both "customerId" and "id", and type is fixed to 1.
        map.put("customerId", customerId);
        map.put("id", customerId);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        map.put("type", 1);
        // Captured before the call so that the callback can compare it with the latest
        // requestCount.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.QUOTATION_TIMELINE_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // The callback can arrive after the fragment is detached; with no activity there
                // is nothing to update, so the result is dropped.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The views may only be changed on the UI thread, so the callback posts its work
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both indicators are stopped because either a refresh or a load-more may
                        // have started this request.
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response superseded by a newer request is dropped.
                        if (requestSeq != requestCount) {
                            return;
                        }
                        dissmisDialogLoading();
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        // fastjson maps the response body onto the bean, and getResults gives this
                        // page's entries.
                        ProductCustomerLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, ProductCustomerLineResponseBean.class);
                        List<ProductTimelineEnter> results_one = userTimeLineResponseBean.getResults();
                        if (currentPage == 1) {
                            results_all.clear();
                        }
                        currentPage++;
                        // With pageSize 20, a page of 20 items allows another load-more, while a
                        // page of 7 items blocks it.
                        if (results_one.size() == pageSize) {
                            isCanLoadmore = true;
                        } else {
                            isCanLoadmore = false;
                        }
                        results_all.addAll(results_one);
                        followProductAdapter.setDatas(results_all);
                    }
                });

            }
        });
    }
}
