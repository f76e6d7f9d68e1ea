/*
 * Shows a paged list of task timeline entries for one contact, with pull-to-refresh and load-more,
 * and lets the user start creating a task. The host activity supplies the contact id and details
 * in onAttach. onCreateView then builds the views and the adapter and sends the first request.
 * Each request asks for currentPage; on success the page is merged into results_all, which the
 * adapter displays, and a page of exactly pageSize rows enables the next load-more. requestCount
 * tags each request so only the newest response is applied.
 */
package com.valrero.waimaotong.module.module_linkman.fragment;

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
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowTASkAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.TaskTimeCustomerLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.TaskTimelineEnter;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactDetailResult;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerTaskLinkmanFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the tag string that onCreate reads back.
     */
    private static final String ARG_POSITION = "tag";
    private final String TAG = "FollwerTaskLinkmanFragment";
    private String tag;

    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;
    private EmptyView emptyView;
    private int mPostion = 0;
    private TextView tv_create_genjin;
    /**
     * Contact details read from the host in onAttach; when null, createTask sends an empty name.
     */
    CustomerContactDetailResult customerContactDetailResult;

    UserFollowTASkAdapter userFollowTASkAdapter;
    /**
     * Backing list shared with the adapter; the success handler clears it when page 1 loads and
     * appends to it for later pages.
     */
    List<TaskTimelineEnter> results_all = new ArrayList<>();

    /**
     * Next page to request, 1-based; pull-to-refresh resets it to 1 and every successful response
     * advances it by one.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * True only when the last page came back with exactly pageSize rows; onRefreshLoadMore sends a
     * request only while it is true.
     */
    private boolean isCanLoadmore = false;
    /**
     * Incremented for every request so that each response can tell whether a newer request has
     * been sent since.
     */
    private int requestCount = 0;

    public FollwerTaskLinkmanFragment() {

    }

    /**
     * The tag goes into the arguments bundle, not a field, so that onCreate can read it back from
     * getArguments().
     */
    public static Fragment newInstance(String tag) {
        Fragment f = new FollwerTaskLinkmanFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);
        return f;
    }

    private int customerContactId;
    private LinkmanDetailsActivity linkmanDetailsActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a LinkmanDetailsActivity; any other context throws
        // ClassCastException here. The id and details are read once, before onCreateView, so that
        // initView and the requests can use them.
        linkmanDetailsActivity = (LinkmanDetailsActivity) context;
        customerContactId = linkmanDetailsActivity.getCustomerContactId();
        customerContactDetailResult = linkmanDetailsActivity.getCustomerContactDetailResult();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built without newInstance; the catch then
        // leaves tag null instead of crashing.
        try {
            tag = getArguments().getString(ARG_POSITION);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        // initView must run before initData, because initData sets the adapter on the ListView
        // that initView looks up.
        initView(view);

        initData();
        return view;
    }


    private void initView(View view) {

        tv_create_genjin = (TextView) view.findViewById(R.id.tv_create_genjin);
        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = (ListView) view.findViewById(R.id.lv_user_timeline);

        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_task);
        // HTML for the empty view: a no-tasks line, then a second coloured line inviting task
        // creation, which the click listener below turns into a call to createTask.
        String h5nobuyer = " <html>"+linkmanDetailsActivity.getText(R.string.no_task_follow)+"<br><font color=\"#197ade\" >"
                +linkmanDetailsActivity.getText(R.string.create_task) +"</font><br></html>";
        emptyView.setH5Text(h5nobuyer);
        // The ListView shows emptyView automatically whenever the adapter has no rows.
        lv_user_timeline.setEmptyView(emptyView);

        tv_create_genjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTask();
            }
        });


        emptyView.setOnTextViewClickListener(new EmptyView.OnTextViewClickListener() {
            @Override
            public void viewClick(View view) {
                createTask();
            }
        });
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                // Pull-to-refresh restarts from page 1, so the success handler clears results_all
                // before adding rows.
                currentPage = 1;
                getCustomerEmail();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // When the last page was short, no request is sent and the load-more indicator is
                // simply closed.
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
     * Opens AddTaskActivity for this contact, passing its id as contactsId and its name, or an
     * empty string when the details were not available.
     */
    private void createTask() {
        Intent intent = new Intent(getActivity(), AddTaskActivity.class);
        intent.putExtra("contactsId", customerContactId);
        if (customerContactDetailResult != null){
            intent.putExtra("name", customerContactDetailResult.getName());
        }else {
            intent.putExtra("name", "");

        }
        getActivity().startActivity(intent);
    }

    private void initData() {

        // The adapter is built over results_all, the same list the success handler changes.
        userFollowTASkAdapter = new UserFollowTASkAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(userFollowTASkAdapter);
        getCustomerEmail();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Requests page currentPage of the contact's task timeline, sending the contact id both as
     * contactsId and as id, together with type 2.
     */
    private void getCustomerEmail() {
        Map<String, Object> map = new HashMap<>();
        map.put("contactsId", customerContactId);
        map.put("id", customerContactId);
        map.put("currentPage",currentPage);
        map.put("pageSize",20);
        map.put("type", 2);

        // Captures this request's number; the pre-increment makes it the newest until another
        // request is sent.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.TASK_TIMELINE_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                // getActivity() is null once the fragment is detached, so the callback then does
                // nothing.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // On the UI thread, failure closes both refresh indicators and the loading dialog
                // and shows the error text; currentPage and the list are left unchanged, so the
                // next attempt asks for the same page.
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
                        // Parses the JSON body into the response bean and takes that page's result
                        // list.
                        TaskTimeCustomerLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, TaskTimeCustomerLineResponseBean.class);
                        List<TaskTimelineEnter> results_one = userTimeLineResponseBean.getResults();
                        // Page 1 replaces the whole list; any later page is appended.
                        if (currentPage == 1) {
                            results_all.clear();
                        }
                        // The page advances only after success. Example: page 1 returns 20 rows,
                        // so currentPage becomes 2 and isCanLoadmore becomes true; page 2 returns
                        // 7, so currentPage becomes 3, isCanLoadmore becomes false, and the list
                        // holds 27 rows.
                        currentPage += 1;
                        if (results_one.size() == pageSize) {
                            isCanLoadmore = true;
                        } else {
                            isCanLoadmore = false;
                        }
                        results_all.addAll(results_one);
                        // the empty view offers task creation when there are no tasks
                        if (results_all.isEmpty()){
                            tv_create_genjin.setVisibility(View.GONE);
                        }else {
                            tv_create_genjin.setVisibility(View.VISIBLE);
                        }

                        // Hands the merged list to the adapter so the ListView redraws.
                        userFollowTASkAdapter.setDatas(results_all);

                    }
                });
            }
        });
    }
}
