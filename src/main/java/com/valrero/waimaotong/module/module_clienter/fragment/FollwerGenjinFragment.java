/*
 * Shows a paged, pull-to-refresh list of follow-up records for the customer shown by the hosting
 * CustomerDetailsActivity, and opens WriteGenjinActivity to add a new one. onAttach reads the
 * customer id from the host. onCreateView then wires the views, and initData binds the adapter and
 * requests page 1. getUserTimeLine posts each response to the UI thread, where it replaces or
 * extends results_all, advances currentPage and sets isCanLoadmore, so refresh and load-more share
 * one paging state.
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
import com.valrero.waimaotong.module.module_clienter.activity.WriteGenjinActivity;
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowUpAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpInfo;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpResponseBean;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerGenjinFragment extends BaseFragment {

    /**
     * Bundle key for the tag that newInstance stores and onCreate reads.
     */
    private static final String ARG_POSITION = "tag";
    private String tag;
    private CustomerDetailsActivity customerDetailsActivity;
    private EmptyView emptyView;
    private int customerId;
    private final String TAG = FollwerGenjinFragment.class.getSimpleName();
    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;

    private int mPostion = 0;

    private TextView tv_create_genjin;

    UserFollowUpAdapter userFollowUpAdapter;
    /**
     * List shared with the adapter; a page 1 response replaces its contents and later pages are
     * appended.
     */
    List<UserFollowUpInfo> results_all = new ArrayList<>();
    /**
     * Next page to fetch: 1 at the start and after a refresh, then incremented after each
     * successful response.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private boolean isCanLoadmore = false;
    /**
     * Incremented for each request so that only the response to the newest request is applied.
     */
    private int requestCount = 0;


    public static Fragment newInstance(String tag) {
        FollwerGenjinFragment f = new FollwerGenjinFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires a CustomerDetailsActivity host; any other Activity makes this cast throw
        // ClassCastException.
        customerDetailsActivity = (CustomerDetailsActivity) context;
        customerId = customerDetailsActivity.getCustomerId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If no arguments were set, the resulting exception is caught and tag stays null.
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
        tv_create_genjin = view.findViewById(R.id.tv_create_genjin);
        mater_refresh_layout = view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = view.findViewById(R.id.lv_user_timeline);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_genjin);
        // HTML empty-state text: the no-follow-up message, then the create prompt in blue on its
        // own line.
        String h5nobuyer = " <html>" +
                "" +
                customerDetailsActivity.getText(R.string.no_create_follow)
                + "<br><font color=\"#197ade\" >" + customerDetailsActivity.getText(R.string.create_follow) + "</font><br>" +
                "</html>";
        emptyView.setH5Text(h5nobuyer);

        // The list shows emptyView by itself whenever the adapter has no rows.
        lv_user_timeline.setEmptyView(emptyView);

        tv_create_genjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGenjin();
            }
        });
        emptyView.setOnTextViewClickListener(new EmptyView.OnTextViewClickListener() {
            @Override
            public void viewClick(View view) {
                createGenjin();
            }

        });
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Restarting at page 1 makes the next successful response clear the list before
                // adding rows.
                currentPage = 1;
                getUserTimeLine();
            }

            @Override
            public void onfinish() {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // A short last page means there is nothing more to load, so the indicator is
                // stopped without sending a request.
                if (isCanLoadmore) {
                    getUserTimeLine();
                } else {
                    mater_refresh_layout.finishRefreshLoadMore();
                }
            }

        });
    }

    private void createGenjin() {
        Intent intent = new Intent(getActivity(), WriteGenjinActivity.class);
        // The new record is tied to this customer, and linkmanId is always 0 when started from
        // this screen.
        intent.putExtra("customerId", customerId);
        intent.putExtra("linkmanId", 0);
        getActivity().startActivity(intent);
    }

    private void initData() {

        // The adapter holds results_all itself, so later setDatas calls pass the same list.
        userFollowUpAdapter = new UserFollowUpAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(userFollowUpAdapter);

        getUserTimeLine();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 获取跟进信息
     */
    private void getUserTimeLine() {
        // One page is requested with customerId, the page number, the page size and a fixed
        // paramType of 0.
        Map map = new HashMap();
        map.put("customerId", customerId);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        map.put("paramType", 0);
        // Example: a load-more sends request 3, then a refresh sends request 4; when request 3
        // answers, 3 != 4 and its rows are discarded.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.USER_FOLLOWUP_LIST_PAGE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {

                // getActivity() returns null once the fragment is detached; the callback then does
                // nothing.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Either a refresh or a load-more could have started the request, so both
                        // indicators are stopped; failures skip the requestSeq check.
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
                        // fastjson maps the body onto UserFollowUpResponseBean, whose getResults
                        // holds this page's rows.
                        UserFollowUpResponseBean userTimeLineResponseBean = JSON.parseObject(data, UserFollowUpResponseBean.class);
                        List<UserFollowUpInfo> results_one = userTimeLineResponseBean.getResults();
                        // Example: a refresh response arrives with currentPage 1, clears the old
                        // rows, and leaves currentPage at 2 for the next load-more.
                        if (currentPage == 1) {
                            results_all.clear();
                        }
                        currentPage++;
                        // With pageSize 20, a full page of 20 rows enables load-more, while 13
                        // rows disable it.
                        if (results_one.size() == pageSize) {
                            isCanLoadmore = true;
                        } else {
                            isCanLoadmore = false;
                        }
                        results_all.addAll(results_one);
                        // The create button is shown only when at least one record exists;
                        // otherwise the empty view's text offers creation.
                        if (results_all.isEmpty()) {
                            tv_create_genjin.setVisibility(View.GONE);
                        } else {
                            tv_create_genjin.setVisibility(View.VISIBLE);
                        }
                        userFollowUpAdapter.setDatas(results_all);
                    }
                });

            }
        });
    }
}
