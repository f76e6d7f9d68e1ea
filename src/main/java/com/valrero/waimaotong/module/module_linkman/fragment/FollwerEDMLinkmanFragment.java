/*
 * Lists a contact's EDM records inside LinkmanDetailsActivity, page by page, with pull-to-refresh
 * and load-more. onAttach reads the contact id from the host activity. onCreateView builds the
 * list and requests the first page. Each request posts the contact id, page and page size. Its
 * response is parsed with fastjson and either replaces or extends the shared result list,
 * depending on whether it is page 1. A sequence counter discards successful responses that a newer
 * request has superseded. Tapping a row opens EDMDetailsActivity with that record's id.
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

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.fragment.BaseFragment;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowEDMAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.EDMCustomerLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.EDMSearchByCustomerResult;
import com.valrero.waimaotong.module.module_linkman.activity.EDMDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerEDMLinkmanFragment extends BaseFragment {
    private final String TAG = "FollwerEDMLinkmanFragment";
    /**
     * Bundle key under which newInstance stores its argument; onCreate reads it back into tag.
     */
    private static final String ARG_POSITION = "tag";
    private int mPostion = 0;

    private String tag;
    private MaterialRefreshLayout mater_refresh_layout;

    private ListView lv_user_timeline;
    UserFollowEDMAdapter userFollowEDMAdapter;
    private EmptyView emptyView;
    /**
     * The same list instance is handed to the adapter; it is cleared in place for page 1 and
     * appended to for later pages.
     */
    List<EDMSearchByCustomerResult> results_all = new ArrayList<>();


    private LinkmanDetailsActivity linkmanDetailsActivity;
    private int customerContactId;
    /**
     * Next page to request: it starts at 1, a refresh resets it to 1, and each successful response
     * increments it.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Stays false until a full page arrives, so load-more before the first response only stops the
     * spinner.
     */
    private boolean isCanLoadmore = false;
    /**
     * Incremented once per request; a success callback proceeds only while its own number is still
     * the latest.
     */
    private int requestCount = 0;

    public static Fragment newInstance(String tag) {
        FollwerEDMLinkmanFragment f = new FollwerEDMLinkmanFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity; the contact id is
        // read once, here.
        linkmanDetailsActivity = (LinkmanDetailsActivity) context;
        customerContactId = linkmanDetailsActivity.getCustomerContactId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getArguments is null when the fragment is created without newInstance; the resulting
            // exception is caught and tag stays null.
            tag = getArguments().getString(ARG_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container,
                false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {

        mater_refresh_layout = view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = view.findViewById(R.id.lv_user_timeline);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_edm);

        // Wraps the string resource in html tags before passing it to the empty view.
        String h5nobuyer = " <html>" + linkmanDetailsActivity.getText(R.string.no_edm_follow) + "</html>";
        emptyView.setH5Text(h5nobuyer);
        lv_user_timeline.setEmptyView(emptyView);
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting to page 1 makes the next successful response clear the list before
                // adding rows.
                currentPage = 1;
                getCustomerEmail();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Fetches another page only when the last page came back full; otherwise it just
                // stops the load-more spinner.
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

    private void initData() {
        userFollowEDMAdapter = new UserFollowEDMAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(userFollowEDMAdapter);
        userFollowEDMAdapter.setOnClickItemGroup(new UserFollowEDMAdapter.OnClickItem() {
            @Override
            public void clickItem(int position, EDMSearchByCustomerResult bean) {
                Intent intent = new Intent(getActivity(), EDMDetailsActivity.class);
                intent.putExtra("id", bean.getId());
                getActivity().startActivity(intent);
            }
        });

        getCustomerEmail();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取 edm 列表
     */
    private void getCustomerEmail() {

        Map<String, Object> map = new HashMap<>();
        // Sends the same contact id under both contactsId and id; type is always 2.
        map.put("contactsId", customerContactId);
        map.put("id", customerContactId);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        map.put("type", 2);
        // Captures this request's number. For example, if load-more sends request 3 and a refresh
        // then sends request 4, a late reply to request 3 sees requestCount 4 and is dropped.
        // Failure replies skip this check.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/detail/edms", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                final Activity activity = getActivity();
                // A detached fragment has no activity, so the reply is ignored.
                if (activity == null) {
                    return;
                }
                // Views are touched only inside runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Both finish calls are made so that whichever spinner, refresh or
                        // load-more, is running stops.
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String e) {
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

                        EDMCustomerLineResponseBean userTimeLineResponseBean = JSON.parseObject(e, EDMCustomerLineResponseBean.class);
                        List<EDMSearchByCustomerResult> results_one = userTimeLineResponseBean.getResults();

                        // Page 1 clears the list before currentPage is incremented, so a refresh
                        // replaces the old rows rather than appending to them.
                        if (currentPage == 1) {
                            results_all.clear();
                        }
                        currentPage += 1;
                        // A page of exactly 20 means more may follow; for example, 7 rows marks
                        // the last page. If the final page holds exactly 20 rows, load-more stays
                        // enabled until the next request returns fewer.
                        if (results_one.size() == pageSize) {
                            isCanLoadmore = true;
                        } else {
                            isCanLoadmore = false;
                        }

                        results_all.addAll(results_one);
                        // Passes the same accumulated list back to the adapter after each page.
                        userFollowEDMAdapter.setDatas(results_all);


                    }
                });
            }
        });
    }

}
