/*
 * Shows the follow-up records of one contact of the hosting LinkmanDetailsActivity as a paged,
 * pull-to-refresh list, and lets the user write a new follow-up. onAttach takes the contact id and
 * detail from the host; onCreateView builds the views, binds the adapter to results_all and
 * requests page 1. getUserTimeLine serves both pull-to-refresh and load-more. Its UI-thread
 * success handler clears or appends to results_all, advances currentPage and records whether more
 * pages exist. A request counter makes only the latest response take effect.
 */
package com.valrero.waimaotong.module.module_linkman.fragment;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.fragment.BaseFragment;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.module_clienter.activity.WriteGenjinActivity;
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowUpAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpInfo;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpResponseBean;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactDetailResult;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跟进记录
 */
@SuppressLint("NewApi")
public class FollwerGenjinLinkmanFragment extends BaseFragment {
    private final String TAG = FollwerGenjinLinkmanFragment.class.getSimpleName();

    /**
     * 上下文
     */
    private LinkmanDetailsActivity linkmanDetailsActivity;
    private TextView tv_create_genjin;
    /**
     * Key shared with onCreate, which reads the literal "tag"; both must match.
     */
    private static final String ARG_POSITION = "tag";
    private int mPostion = 0;
    private String tag;
    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;
    private EmptyView emptyView;
    /**
     * 跟进记录结果
     */
    List<UserFollowUpInfo> results_all = new ArrayList<>();
    /**
     * Taken from the host in onAttach and sent as customerContactsId on every page request.
     */
    private int customerContactId;
    /**
     * Next page to request. It begins at 1, refresh resets it, and each accepted response
     * increments it.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Set after each accepted page: true only if exactly pageSize rows came back.
     */
    private boolean isCanLoadmore = false;
    /**
     * Sequence number of the latest request; a success whose number differs from it is ignored.
     */
    private int requestCount = 0;

    /**
     * 获取Fragment实例
     */
    public static Fragment newInstance(String tag) {
        // newInstance stores the tag in the fragment arguments, which Android keeps when it
        // recreates the fragment.
        Fragment f = new FollwerGenjinLinkmanFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);
        return f;
    }

    /**
     * The cast requires a LinkmanDetailsActivity host. The id and the detail object are read only
     * here, at attach time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        linkmanDetailsActivity = (LinkmanDetailsActivity) context;
        customerContactId = linkmanDetailsActivity.getCustomerContactId();
        customerContactDetailResult=linkmanDetailsActivity.getCustomerContactDetailResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments getArguments() is null; the exception is caught and tag stays null.
        try {
            tag = getArguments().getString("tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs first so that initData finds the ListView to bind before it issues the
        // first request.
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        tv_create_genjin = (TextView) view.findViewById(R.id.tv_create_genjin);
        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = (ListView) view.findViewById(R.id.lv_user_timeline);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_genjin);
        // The empty view shows the no_create_follow text and a blue create_follow line; tapping it
        // calls createGenjin, as the button does.
        String h5nobuyer = " <html>" + linkmanDetailsActivity.getText(R.string.no_create_follow)
                + "<br><font color=\"#197ade\" >"
                + linkmanDetailsActivity.getText(R.string.create_follow)
                + "</font><br></html>";
        emptyView.setH5Text(h5nobuyer);
        // The list swaps in emptyView on its own whenever the adapter is empty.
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
                // Setting page 1 makes the success handler drop the existing rows before adding
                // the fresh page.
                currentPage = 1;
                getUserTimeLine();
            }

            @Override
            public void onfinish() {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Only a full last page permits another request; otherwise the load-more spinner
                // is closed right away.
                if (isCanLoadmore) {
                    getUserTimeLine();
                } else {
                    mater_refresh_layout.finishRefreshLoadMore();
                }
            }
        });
    }

    CustomerContactDetailResult customerContactDetailResult;
    /**
     * Starts WriteGenjinActivity with paramtype 1 and the customer and contact ids from the detail
     * captured in onAttach, both narrowed to int for the extras.
     */
    private void createGenjin() {
        Intent intent = new Intent(getActivity(), WriteGenjinActivity.class);
        intent.putExtra("paramtype", 1);
        intent.putExtra("customerId", (int)customerContactDetailResult.getCustomerId());
        intent.putExtra("linkmanId",(int) customerContactDetailResult.getId());
        getActivity().startActivity(intent);
    }

    UserFollowUpAdapter userFollowUpAdapter;

    private void initData() {
        // The adapter shares results_all, so the clears and appends in getUserTimeLine act on the
        // adapter's own data.
        userFollowUpAdapter = new UserFollowUpAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(userFollowUpAdapter);
        getUserTimeLine();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The create button is hidden when there are no records, because the empty view supplies
        // its own create link then.
        if (results_all.isEmpty()) {
            tv_create_genjin.setVisibility(View.GONE);
        } else {
            tv_create_genjin.setVisibility(View.VISIBLE);
        }
    }

    private void getUserTimeLine() {
        Map map = new HashMap();
        map.put("customerContactsId", customerContactId);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        map.put("paramType", 1);
        // For example, a load-more numbered 3 followed by a refresh numbered 4 means that the
        // load-more's success is discarded.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.USER_FOLLOWUP_LIST_PAGE,
                new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(final String e) {
                        // A detached fragment has no activity, so the response is dropped without
                        // touching the views.
                        final FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure both spinners stop and the error is shown; the page
                                // number is kept, so a retry fetches the same page.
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
                                // fastjson maps the body into a UserFollowUpResponseBean, whose
                                // results hold this page's records.
                                UserFollowUpResponseBean userTimeLineResponseBean = JSON.parseObject(data, UserFollowUpResponseBean.class);
                                List<UserFollowUpInfo> results_one = userTimeLineResponseBean.getResults();
                                // The check runs before currentPage++, so it reflects the page
                                // this response answered.
                                if (currentPage == 1) {
                                    results_all.clear();
                                }
                                currentPage++;
                                // With pageSize 20, a 20-row page keeps load-more enabled, while 5
                                // rows or none disable it.
                                if (results_one.size() == pageSize) {
                                    isCanLoadmore = true;
                                } else {
                                    isCanLoadmore = false;
                                }

                                results_all.addAll(results_one);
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
