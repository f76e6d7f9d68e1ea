/*
 * Shows a paged order follow-up timeline for the customer of the host CustomerDetailsActivity,
 * with pull-to-refresh and load-more. onAttach takes the customer id, and onCreateView wires the
 * views, binds the adapter to results_all and asks for the first page. getCustomerEmail sends one
 * page request and applies a successful reply on the UI thread. Page 1 replaces the list and later
 * pages are appended to it. The refresh listener and the reply handlers share currentPage,
 * isCanLoadmore and requestCount, and requestCount lets only the latest request's success change
 * the list.
 */
package com.valrero.waimaotong.module.module_clienter.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowOrderAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.ProductCustomerLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.ProductTimelineEnter;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerOrderTimelineFragment extends BaseFragment {

    private final String TAG = FollwerOrderTimelineFragment.class.getSimpleName();

    private static final String ARG_POSITION = "tag";
    private MaterialRefreshLayout mater_refresh_layout  ;
    private ListView lv_user_timeline;
    private String tag;
    private EmptyView emptyView;
    private CustomerDetailsActivity customerDetailsActivity;
    UserFollowOrderAdapter followProductAdapter;
    private int  mPostion = 0;
    /**
     * The single list behind the adapter. It is cleared for page 1 and appended to for later
     * pages, but never replaced.
     */
    List<ProductTimelineEnter> results_all = new ArrayList<>();
    private int customerId;
    /**
     * The next page to request. It starts at 1, refresh sets it back to 1, and each accepted
     * success adds one.
     */
    private int currentPage = 1;
    private int pageSize = 20 ;
    /**
     * True when the last accepted page came back full, which is taken to mean another page may
     * exist.
     */
    private boolean isCanLoadmore;
    /**
     * Raised once per request. A success whose captured number no longer matches it is ignored.
     */
    private int requestCount = 0;




    public static Fragment newInstance(String tag) {
        FollwerOrderTimelineFragment f = new FollwerOrderTimelineFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        customerDetailsActivity = (CustomerDetailsActivity)context;
        customerId = customerDetailsActivity.getCustomerId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            tag = getArguments().getString(ARG_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mater_refresh_layout =(MaterialRefreshLayout)view.findViewById(R.id.mater_refresh_layout) ;
        lv_user_timeline = (ListView) view.findViewById(R.id.lv_user_timeline);
        emptyView =(EmptyView)view.findViewById(R.id.emptyView) ;
        emptyView.setImageRource(R.mipmap.icon_empty);
        String h5nobuyer = " <html>" + customerDetailsActivity.getText(R.string.no_order_follow) + "</html>";
        emptyView.setH5Text(h5nobuyer);
        lv_user_timeline.setEmptyView(emptyView);

        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh( MaterialRefreshLayout materialRefreshLayout) {
                // Setting the page to 1 makes the success handler clear results_all before adding,
                // so a refresh replaces the list instead of extending it.
                currentPage = 1;
                getCustomerEmail() ;
            }

            @Override
            public void onfinish() {}

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // After a short page no request is sent, and the load-more spinner is stopped at
                // once.
                if(isCanLoadmore){
                    getCustomerEmail() ;
                }else{
                     mater_refresh_layout.finishRefreshLoadMore();
                }
            }
        });

    }


    private void initData() {
        // The adapter is built on results_all itself, so later setDatas calls pass that same list
        // back.
        followProductAdapter = new UserFollowOrderAdapter(
                                    getActivity()
                                    ,results_all
                                    ,R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(followProductAdapter);
        // First load. currentPage is still 1 here, so the reply fills an empty list.
        getCustomerEmail();
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    private void getCustomerEmail() {
        Map<String,Object> map = new HashMap<>() ;
        map.put("customerId",customerId) ;
        // The customer id goes under both "customerId" and "id", and "type" is always 1.
        map.put("id",customerId) ;
        map.put("currentPage",currentPage) ;
        map.put("pageSize",pageSize) ;
        map.put("type",1) ;
        // Example: a load-more sends number 2, then a refresh sends number 3 before the first
        // reply arrives. When reply 2 lands, requestCount is 3, so it is skipped and only reply 3
        // rebuilds the list.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.ORDER_TIMELINE_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(final String data) {
                // Once the fragment is detached, getActivity returns null and the reply is dropped
                // without touching any view.
                FragmentActivity activity = getActivity();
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
                        ProductCustomerLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, ProductCustomerLineResponseBean.class);
                        List<ProductTimelineEnter> results_one = userTimeLineResponseBean.getResults();
                        if(currentPage == 1)
                        {
                            results_all.clear();
                        }
                        // Example with pageSize 20: 20 results on page 1 move currentPage to 2 and
                        // allow load-more. Then 7 results on page 2 move it to 3 and stop
                        // load-more.
                        currentPage ++ ;
                        // Only a page of exactly pageSize items allows another load. A list that
                        // ends on a full page costs one more request, which comes back empty.
                        if(results_one.size() == pageSize){
                            isCanLoadmore = true;
                        }else{
                            isCanLoadmore = false;
                        }
                        results_all.addAll(results_one);
                        followProductAdapter.setDatas(results_all);
                    }
                });
            }

            @Override
            public void onFailed(final String e) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }
        });
    }
}
