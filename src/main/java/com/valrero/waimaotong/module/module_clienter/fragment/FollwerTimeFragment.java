/*
 * Shows a paged general timeline for the customer supplied by the host CustomerDetailsActivity,
 * using the same refreshable list layout as the other follow-up tabs. onAttach reads the customer
 * id, onCreate reads the tag argument and parses it into mPostion, and onCreateView sets up the
 * views and fetches page 1. The refresh listener and the network callbacks share currentPage and
 * requestCount, and a success is applied only if it belongs to the latest request. Unlike a
 * refresh, a load-more keeps currentPage and asks for the next page every time it runs.
 */
package com.valrero.waimaotong.module.module_clienter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.valrero.waimaotong.module.module_clienter.adapter.UserTimeLineAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.UserTimeLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.UserTimelineInfo;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerTimeFragment extends BaseFragment {
    private final String TAG = "FollwerTimeFragment";
    private static final String ARG_POSITION = "tag";
    private String tag;
    private int mPostion = 0;
    private CustomerDetailsActivity customerDetailsActivity;

    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;
    private EmptyView emptyView;

    private int customerId;
    List<UserTimelineInfo> results_all = new ArrayList<>();
    UserTimeLineAdapter usertimeAdapter;
    /**
     * Next page to request: a refresh resets it to 1, and each applied success adds one.
     */
    private int currentPage = 1;
    /**
     * Each request increments this counter; a success whose captured value no longer equals it is
     * discarded.
     */
    private int requestCount = 0;

    /**
     * Stores tag under ARG_POSITION and filmId under its own key in the arguments bundle.
     */
    public static Fragment newInstance(String tag, String filmId) {
        FollwerTimeFragment f = new FollwerTimeFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        b.putString("filmId", filmId);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CustomerDetailsActivity, otherwise this cast throws
        // ClassCastException.
        customerDetailsActivity = (CustomerDetailsActivity) context;
        customerId = customerDetailsActivity.getCustomerId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            tag = getArguments().getString(ARG_POSITION);
            // A non-numeric or null tag makes parseInt throw; the catch logs it and mPostion keeps
            // its default of 0.
            mPostion = Integer.parseInt(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        // initView must come first because initData uses lv_user_timeline.
        initView(view);
        initData();
        return view;
    }


    private void initView(View view) {
        mater_refresh_layout = view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = view.findViewById(R.id.lv_user_timeline);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_timeline);
        // The ListView switches to emptyView whenever the adapter has no rows.
        lv_user_timeline.setEmptyView(emptyView);
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting to page 1 makes the next applied success clear results_all before
                // adding the new rows.
                currentPage=1;
                getUserTimeLine();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // There is no full-page check here, so each pull-up sends a request for
                // currentPage as it stands.
                getUserTimeLine();
            }

            @Override
            public void onfinish() {

            }
        });
    }

    private void initData() {
        usertimeAdapter = new UserTimeLineAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(usertimeAdapter);
        getUserTimeLine();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getUserTimeLine() {
        Map map = new HashMap();
        // Only customerId, currentPage and a page size of 20 are sent.
        map.put("customerId", customerId);
        map.put("currentPage", currentPage);
        map.put("pageSize", 20);
        // Captured before sending so the success callback can compare it with requestCount.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.USER_TIMELINE_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // If the fragment is no longer attached there is no activity, so the failure is
                // dropped without touching the views.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        // Concatenating with an empty string turns a null message into the text
                        // "null" instead of passing null to showToast.
                        showToast("" + e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                Activity activity = getActivity();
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
                        // fastjson maps the body onto the response bean, and getResults gives this
                        // page's entries.
                        UserTimeLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, UserTimeLineResponseBean.class);
                        List<UserTimelineInfo> results_one = userTimeLineResponseBean.getResults();
                        if (currentPage == 1) {
                            results_all.clear();
                        }
                        // Incremented on every applied success, even one that returns no rows, so
                        // after page 3 lands the next load-more asks for page 4.
                        currentPage++;
                        results_all.addAll(results_one);
                        usertimeAdapter.setDatas(results_all);
                    }
                });

            }
        });
    }
}
