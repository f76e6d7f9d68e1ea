/*
 * Shows a paged list of follow-up tasks for the customer supplied by the host
 * CustomerDetailsActivity, and lets the user create a task through a button or through a link in
 * the empty view. onAttach copies the customer id and customer record from the host, onCreateView
 * wires the views and fetches page 1, and pull-to-refresh drives later pages. The refresh listener
 * and the network callbacks share currentPage, isCanLoadmore and requestCount; only the success of
 * the most recently sent request is applied. Each applied success also shows or hides the create
 * button, depending on whether any tasks are listed.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.fragment.BaseFragment;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerDetailsActivity;
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowTASkAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerResult;
import com.valrero.waimaotong.module.module_clienter.bean.TaskTimeCustomerLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.TaskTimelineEnter;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerTaskCustomerFragment extends BaseFragment {
    private final String TAG = "FollwerTaskCustomerFragment";
    private static final String ARG_POSITION = "tag";

    private String tag;
    private int mPostion = 0;
    private CustomerDetailsActivity customerDetailsActivity;

    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;
    private EmptyView emptyView;

    private int customerId;
    private TextView tv_create_genjin;
    /**
     * Taken from the host in onAttach; createTask reads the customer name from it.
     */
    CustomerResult customerResult;
    List<TaskTimelineEnter> results_all = new ArrayList<>();
    UserFollowTASkAdapter userFollowTASkAdapter;
    private int currentPage = 1;
    /**
     * Compared with each page's size to decide whether load-more may fetch again; the request
     * sends the same value, 20, as a literal, so the two must change together.
     */
    private int pageSize = 20;
    private boolean isCanLoadmore = false;
    /**
     * Sequence counter: each request increments it, and a success is applied only if its captured
     * value is still the latest.
     */
    private int requestCount = 0;

    public static Fragment newInstance(String tag) {
        FollwerTaskCustomerFragment f = new FollwerTaskCustomerFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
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
        customerResult = customerDetailsActivity.getCustomerResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle the call throws; the exception is logged and tag stays null.
        try {
            tag = getArguments().getString(ARG_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        // initView runs first so that lv_user_timeline exists when initData sets its adapter.
        initView(view);
        initData();
        return view;
    }

    @SuppressLint("ResourceType")
    private void initView(View view) {
        tv_create_genjin = view.findViewById(R.id.tv_create_genjin);
        mater_refresh_layout = view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = view.findViewById(R.id.lv_user_timeline);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_task);
        // The empty-state text is HTML: the no-task message, a line break, then the
        // click-to-create text in a blue font.
        String h5nobuyer = " <html>" + customerDetailsActivity.getText(R.string.no_task_follow) + "<br><font color=\"#197ade\" >" + customerDetailsActivity.getText(R.string.click_to_create) + "</font><br>" + "</html>";
        emptyView.setH5Text(h5nobuyer);
        lv_user_timeline.setEmptyView(emptyView);
        tv_create_genjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTask();
            }
        });
        // Tapping the empty view's text also opens task creation, so a task can be created while
        // tv_create_genjin is hidden.
        emptyView.setOnTextViewClickListener(new EmptyView.OnTextViewClickListener() {
            @Override
            public void viewClick(View view) {
                createTask();
            }
        });
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh restarts at page 1, so the next applied success replaces the
                // accumulated list.
                currentPage = 1;
                getCustomerEmail();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-up fetches only when the previous page was full; otherwise it just stops
                // the load-more indicator.
                if (isCanLoadmore) {
                    getCustomerEmail();
                } else {
                    mater_refresh_layout.finishRefreshLoadMore();
                }
            }

            @Override
            public void onfinish() {

            }
        });
    }

    /**
     * Opens AddTaskActivity for this customer, passing its id and the name from customerResult,
     * which must have been non-null when onAttach read it.
     */
    private void createTask() {
        Intent intent = new Intent(getActivity(), AddTaskActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerName", customerResult.getName());
        getActivity().startActivity(intent);
    }

    private void initData() {
        // The adapter shares results_all with the success callback, which clears and extends the
        // list and then passes it to setDatas.
        userFollowTASkAdapter = new UserFollowTASkAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(userFollowTASkAdapter);
        getCustomerEmail();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getCustomerEmail() {
        Map map = new HashMap();
        // The customer id goes out under both "customerId" and "id", and type is fixed to 1.
        map.put("customerId", customerId);
        map.put("id", customerId);
        map.put("currentPage", currentPage);
        map.put("pageSize", 20);
        map.put("type", 1);
        // Taken before the request so the success callback can tell whether a newer request has
        // started since.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.TASK_TIMELINE_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // With no activity left, for example after the fragment is detached, the callback
                // returns without touching any views.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both indicators are stopped because this request may have come from
                        // either a refresh or a load-more.
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);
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
                        // fastjson parses the body into the response bean, and getResults gives
                        // this page's tasks.
                        TaskTimeCustomerLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, TaskTimeCustomerLineResponseBean.class);
                        List<TaskTimelineEnter> results_one = userTimeLineResponseBean.getResults();
                        // Page 1 replaces earlier rows; later pages are appended after them.
                        if (currentPage == 1) {
                            results_all.clear();
                        }
                        // Advanced before the size check, so the next load-more asks for the
                        // following page: page 1 loaded means 2 is next.
                        currentPage++;
                        // With pageSize 20, a page of 20 tasks keeps load-more enabled, while a
                        // page of 12 disables it.
                        if (results_one.size() == pageSize) {
                            isCanLoadmore = true;
                        } else {
                            isCanLoadmore = false;
                        }
                        results_all.addAll(results_one);
                        // The create button is only shown when there are tasks; the empty view offers its own link
                        if (results_all.isEmpty()) {
                            tv_create_genjin.setVisibility(View.GONE);
                        } else {
                            tv_create_genjin.setVisibility(View.VISIBLE);
                        }
                        userFollowTASkAdapter.setDatas(results_all);
                    }
                });

            }
        });
    }
}
