/*
 * Shows a paged PI follow-up timeline for the customer of the host CustomerDetailsActivity, with
 * pull-to-refresh, load-more, and a tap on an entry to open its PI details. onAttach takes the
 * customer id. onCreateView then inflates the shared follow layout, wires the refresh listener and
 * plain-text empty view, binds the adapter to results_all and requests page 1. getCustomerEmail
 * posts each reply to the UI thread, where page 1 replaces the list and later pages are appended.
 * currentPage, isCanLoadmore and requestCount carry paging state between the listener and the
 * reply handlers.
 */
package com.valrero.waimaotong.module.module_clienter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowPIAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.ProductCustomerLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.ProductTimelineEnter;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_linkman.activity.PIDetailsActivity;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerPITimelineFragment extends BaseFragment {

    private final String TAG = FollwerPITimelineFragment.class.getSimpleName();

    /**
     * Argument key used by newInstance to store the tag and by onCreate to read it back.
     */
    private static final String ARG_POSITION = "tag";
    private MaterialRefreshLayout mater_refresh_layout  ;
    private ListView lv_user_timeline;
    private String tag;
    private EmptyView emptyView;
    private CustomerDetailsActivity customerDetailsActivity;
    UserFollowPIAdapter followProductAdapter;
    private int  mPostion = 0;
    /**
     * The list the adapter was built on. Replies clear it or extend it in place, so the adapter
     * keeps the same instance.
     */
    List<ProductTimelineEnter> results_all = new ArrayList<>();
    private int customerId;
    /**
     * The page the next request asks for. It is reset to 1 by refresh and raised by one after each
     * accepted success.
     */
    private int currentPage = 1;
    private int pageSize = 20 ;
    /**
     * Set from the size of the last accepted page and read by the load-more callback to decide
     * whether to request anything.
     */
    private boolean isCanLoadmore;
    /**
     * The number of requests sent so far, compared with the number captured by each request to
     * spot replies that a newer request has replaced.
     */
    private int requestCount = 0;




    public static Fragment newInstance(String tag) {
        FollwerPITimelineFragment f = new FollwerPITimelineFragment();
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
            // Without an arguments Bundle this throws on null, and the catch leaves tag null.
            tag = getArguments().getString(ARG_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        // initView must come before initData, because initData uses lv_user_timeline, which
        // initView assigns.
        initView(view);
        initData();
        return view;
    }


    private void initView(View view) {
        mater_refresh_layout =(MaterialRefreshLayout)view.findViewById(R.id.mater_refresh_layout) ;
        lv_user_timeline = (ListView) view.findViewById(R.id.lv_user_timeline);
        emptyView =(EmptyView)view.findViewById(R.id.emptyView) ;
        emptyView.setImageRource(R.mipmap.icon_empty_pi);
        // This empty view uses a plain string resource as its text, with no HTML and no click
        // handler.
        emptyView.setText(customerDetailsActivity.getText(R.string.pi_genjin).toString());
        lv_user_timeline.setEmptyView(emptyView);
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh( MaterialRefreshLayout materialRefreshLayout) {
                // With the page back at 1, the next accepted reply clears results_all before
                // adding rows.
                currentPage = 1;
                getCustomerEmail() ;
            }

            @Override
            public void onfinish() {}

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With no more pages, only the load-more spinner is stopped, and currentPage and
                // the list stay as they are.
                if(isCanLoadmore){
                    getCustomerEmail() ;
                }else{
                    mater_refresh_layout.finishRefreshLoadMore();
                }
            }
        });
    }

    private void initData() {
        followProductAdapter = new UserFollowPIAdapter(getActivity()
                                                        ,results_all
                                                        ,R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(followProductAdapter);
        // A tap opens PIDetailsActivity with the entry's id under "id". The bean is used without a
        // null check.
        followProductAdapter.setOnClickItemGroup(new UserFollowPIAdapter.OnClickItem() {
            @Override
            public void clickItem(int type, ProductTimelineEnter bean) {
                Intent intent = new Intent(getActivity(), PIDetailsActivity.class) ;
                intent.putExtra("id",bean.getId()) ;
                getActivity().startActivity(intent) ;
            }
        });
        // First load. The reply fills the empty results_all as page 1.
        getCustomerEmail();
    }




    @Override
    public void onResume() {
        super.onResume();
    }

    private void getCustomerEmail() {
        Map<String,Object> map = new HashMap<>() ;
        map.put("customerId",customerId) ;
        // The same customer id is sent as both "customerId" and "id", with a fixed "type" of 1.
        map.put("id",customerId) ;
        map.put("currentPage",currentPage) ;
        map.put("pageSize",pageSize) ;
        map.put("type",1) ;
        // Each request captures its own number. Example: if three requests have been sent, this
        // one holds 3, and any earlier reply arriving later finds 3 in requestCount and is
        // skipped.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.PI_TIMELINE_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(final String data) {
                // A detached fragment has no activity, so the reply is ignored before any view is
                // used.
                final Activity activity = getActivity();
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
                        // currentPage still names the page this reply answers, because it only
                        // advances below, after the clear.
                        if(currentPage == 1)
                        {
                            results_all.clear();
                        }
                        // Example with pageSize 20: a full page 1 moves currentPage to 2 and keeps
                        // load-more on. Then 12 results on page 2 move it to 3 and turn load-more
                        // off.
                        currentPage ++ ;
                        if(results_one.size() == pageSize){
                            isCanLoadmore = true;
                        }else{
                            isCanLoadmore = false;
                        }
                        // New rows go after the existing ones, and setDatas is then handed the
                        // same list the adapter was built on.
                        results_all.addAll(results_one);
                        followProductAdapter.setDatas(results_all);
                    }
                });
            }

            @Override
            public void onFailed(final String e) {
                final Activity activity = getActivity();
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
