/*
 * Shows one customer's marketing (EDM) records as a paged list inside CustomerDetailsActivity and
 * opens EDMDetailsActivity when a row is tapped. On attach it reads the customer id from the host
 * Activity. onCreateView wires pull-to-refresh and load-more, sets the adapter over the shared
 * results_all list and requests a page. getCustomerEmail posts each page request, and its
 * callbacks move to the UI thread: on success it parses the JSON, clears the list on page 1,
 * advances currentPage and decides whether more pages exist. A sequence counter drops successful
 * responses that a newer request has overtaken.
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
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowEDMAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.EDMCustomerLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.EDMSearchByCustomerResult;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_linkman.activity.EDMDetailsActivity;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerEDMCustomerFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the tag, read back in onCreate.
     */
    private static final String ARG_POSITION = "tag";
    private final String TAG = "FollwerEDMCustomerFragment";
    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;
    private EmptyView emptyView;

    private int mPostion = 0;

    private String tag;
    private CustomerDetailsActivity customerDetailsActivity;
    private int customerId;
    UserFollowEDMAdapter userFollowEDMAdapter;

    List<EDMSearchByCustomerResult> results_all = new ArrayList<>();

    /**
     * Next page to request; pull-to-refresh resets it to 1 and each successful response moves it
     * on by one.
     */
    private int currentPage = 1;// 下拉刷新的页数

    private int pageSize = 20;// 每页条数

    /**
     * True only when the last page came back full, e.g. 20 rows of 20 allows another load, 13 rows
     * stops it.
     */
    private boolean isCanLoadmore = false;// 是否可以加载更多
    /**
     * Incremented for every request; each callback compares its own captured value against it to
     * tell whether it is still the latest request.
     */
    private int requestCount = 0;


    /**
     * The tag goes into the arguments Bundle so it is restored when the system recreates the
     * fragment.
     */
    public static Fragment newInstance(String tag) {
        FollwerEDMCustomerFragment f = new FollwerEDMCustomerFragment();

        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be CustomerDetailsActivity, otherwise this cast throws ClassCastException.
        customerDetailsActivity = (CustomerDetailsActivity) activity;
        customerId = customerDetailsActivity.getCustomerId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments getArguments returns null; the catch swallows the resulting exception
        // and tag stays null.
        try {
            tag = getArguments().getString(ARG_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = (ListView) view.findViewById(R.id.lv_user_timeline);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_edm);// 设置背景图片
        // The string resource is wrapped in html tags before it is passed to setH5Text.
        String h5nobuyer = " <html>" + customerDetailsActivity.getText(R.string.no_edm_follow) + "</html>";
        emptyView.setH5Text(h5nobuyer);
        lv_user_timeline.setEmptyView(emptyView);

        //设置下拉加载更多
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Page 1 makes the success handler clear the old rows before adding the new ones.
                currentPage = 1;
                getCustomerEmail();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // When no further page exists, the load-more spinner is stopped at once and no
                // request is sent.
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

        // results_all is handed to the adapter here and again through setDatas after each page.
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

        getCustomerEmail();//获取列表


    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 获取客户营销记录列表
     */
    private void getCustomerEmail() {

        // customerId is sent under both the customerId and id keys, and type is fixed at 1.
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("id", customerId);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        map.put("type", 1);
        // E.g. a load-more takes number 2, then a pull-to-refresh takes 3; if the response to 2
        // arrives later, it sees requestCount 3 and is dropped.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_DETAIL_EDMS, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                // getActivity is null once the fragment is detached, so a late response does no UI
                // work.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure both spinners stop and the message is shown as a toast;
                        // currentPage is left unchanged, so the next attempt asks for the same
                        // page.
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

                        // Parsed with fastjson into the response bean, whose results list holds
                        // this page's rows.
                        EDMCustomerLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, EDMCustomerLineResponseBean.class);

                        List<EDMSearchByCustomerResult> results_one = userTimeLineResponseBean.getResults();
                        // Page 1 means a first load or a refresh, so the old rows are cleared
                        // before the new page is added.
                        if (currentPage == 1) {
                            results_all.clear();
                        }
                        // Advanced before the rows are appended, so the next load-more asks for
                        // the following page.
                        currentPage++;
                        if (results_one.size() == pageSize) {
                            isCanLoadmore = true;
                        } else {
                            isCanLoadmore = false;
                        }
                        results_all.addAll(results_one);

                        // Hands the updated list to the adapter so the ListView shows the rows
                        // that were just added.
                        userFollowEDMAdapter.setDatas(results_all);

                    }
                });
            }
        });


    }


}
