/*
 * Shows a paged activity timeline for one contact, with pull-to-refresh and load-more. The host
 * activity supplies the contact id in onAttach. onCreateView builds the list and adapter and sends
 * the first request. Every refresh or load-more then calls getUserTimeLine for currentPage.
 * Successful pages are merged into results_all, which the adapter displays, and requestCount lets
 * only the newest response apply.
 */
package com.valrero.waimaotong.module.module_linkman.fragment;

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
import com.valrero.waimaotong.module.module_clienter.adapter.UserTimeLineAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.UserTimeLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.UserTimelineInfo;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerTimeLinkmanFragment extends BaseFragment {

    private static final String ARG_POSITION = "tag";
    private final String TAG = "FollwerTimeLinkmanFragment";
    private String tag;

    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;
    private EmptyView emptyView;
    /**
     * Set from the tag argument in onCreate; it stays 0 when the tag is missing or not numeric.
     */
    private int mPostion = 0;

    UserTimeLineAdapter usertimeAdapter;
    /**
     * List shared with the adapter; cleared when page 1 arrives and appended to for later pages.
     */
    List<UserTimelineInfo> results_all = new ArrayList<>();

    /**
     * Next page to fetch, 1-based; refresh resets it and each successful response advances it.
     */
    private int currentPage = 1;
    /**
     * Counter that lets each response tell whether a newer request has been sent since.
     */
    private int requestCount = 0;

    public FollwerTimeLinkmanFragment() {

    }

    /**
     * Stores tag and filmId in the arguments bundle; onCreate reads back only the tag.
     */
    public static Fragment newInstance(String tag, String filmId) {
        Fragment f = new FollwerTimeLinkmanFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        b.putString("filmId", filmId);

        f.setArguments(b);
        return f;
    }

    private int customerContactId;
    private LinkmanDetailsActivity linkmanDetailsActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires a LinkmanDetailsActivity host; any other context throws ClassCastException
        // here. The id is read once, before the views are built.
        linkmanDetailsActivity = (LinkmanDetailsActivity) context;
        customerContactId = linkmanDetailsActivity.getCustomerContactId();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            tag = getArguments().getString(ARG_POSITION);
            // Integer.parseInt throws for null or non-numeric text, and getArguments() can be
            // null; in each case the catch keeps mPostion at 0.
            mPostion = Integer.parseInt(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        // initView must come first, because initData attaches the adapter to the ListView that
        // initView finds.
        initView(view);

        initData();
        return view;
    }

    private void initView(View view) {
        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = (ListView) view.findViewById(R.id.lv_user_timeline);

        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_timeline);
        // Here the empty view shows only an image, and the ListView displays it automatically
        // while the adapter is empty.
        lv_user_timeline.setEmptyView(emptyView);



        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                // Refresh restarts at page 1, so the success handler clears the old rows.
                currentPage = 1;
                getUserTimeLine();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

                // There is no end-of-data check: each load-more requests currentPage, and even an
                // empty response still advances currentPage.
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


    /**
     * Requests page currentPage, with 20 rows per page, of the contact's timeline, keyed by
     * customerContactsId.
     */
    private void getUserTimeLine() {
        Map<String, Object> map = new HashMap<>();
        map.put("customerContactsId", customerContactId);
        map.put("currentPage", currentPage);
        map.put("pageSize", 20);
        // This request's number; any later call increments requestCount and makes this one stale.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.USER_TIMELINE_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                // Nothing is done once the fragment no longer has an activity.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Views are touched on the UI thread. Failure closes both indicators and the
                // dialog and leaves currentPage as it is, so a retry asks for the same page.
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

            @Override
            public void onSucceed(String data) {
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
                        UserTimeLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, UserTimeLineResponseBean.class);
                        List<UserTimelineInfo> results_one = userTimeLineResponseBean.getResults();
                        // Example: a refresh sets currentPage to 1, so the old rows are cleared;
                        // after this response currentPage is 2, and the next load-more asks for
                        // page 2.
                        if (currentPage == 1) {
                            results_all.clear();
                        }
                        currentPage += 1;
                        results_all.addAll(results_one);
                        // Hands the merged list to the adapter so the list redraws.
                        usertimeAdapter.setDatas(results_all);

                    }
                });
            }
        });
    }
}
