/*
 * Shows a paged list of one customer's documents inside the customer detail screen, which supplies
 * the customer id when the fragment attaches. onCreateView wires the views and the refresh
 * listener, binds the adapter and requests the first page. Pull-to-refresh resets to page 1, and
 * load-more requests the next page only when the previous page came back full. Every request
 * carries a sequence number, and a successful response is applied on the UI thread only if no
 * newer request was started since. An applied response either replaces the shared list (page 1) or
 * appends to it.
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
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowDocumentAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.DocumentTimeLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.UserDocumentResult;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerdocumentTimelineFragment  extends BaseFragment {
    private final String TAG = "FollwerdocumentTimelineFragment";
    /**
     * Bundle key under which newInstance stores the tag string and onCreate reads it back.
     */
    private static final String ARG_POSITION = "tag";
    private int mPostion = 0;

    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;
    private EmptyView emptyView;

    UserFollowDocumentAdapter userFollowDocumentAdapter;

    /**
     * Backing list for the adapter; the same instance is cleared, appended to and handed back to
     * the adapter.
     */
    List<UserDocumentResult> results_all = new ArrayList<>();
    /**
     * Page number sent with the next request; reset to 1 on refresh and advanced after each
     * applied success.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * True only when the last applied page held exactly pageSize items; 20 results enable
     * load-more, 13 disable it.
     */
    private boolean isCanLoadmore = false;
    /**
     * Bumped once per request so that stale responses can be recognised and ignored.
     */
    private int requestCount = 0;

    private CustomerDetailsActivity customerDetailsActivity;
    private int customerId;


    public static Fragment newInstance(String tag) {

        FollwerdocumentTimelineFragment f = new FollwerdocumentTimelineFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be CustomerDetailsActivity, or this cast throws; customerId is read here
        // so that it is set before the first request.
        customerDetailsActivity = (CustomerDetailsActivity)context;
        customerId = customerDetailsActivity.getCustomerId();
    }

    private String tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Without arguments getArguments returns null, so the exception is caught, printed,
            // and tag stays null.
            tag = getArguments().getString(ARG_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        //初始化View控件引用
        initView(view);
        //初始化数据
        initData();
        return view;
    }
    private void initView(View view){
        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = (ListView) view.findViewById(R.id.lv_user_timeline);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_wendang);
        // The no-follow text is wrapped in html tags before it is handed to the empty view.
        String h5nobuyer = " <html>"+customerDetailsActivity.getText(R.string.no_pro_follow)+"</html>";
        emptyView.setH5Text(h5nobuyer);
        lv_user_timeline.setEmptyView(emptyView);

        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // With page 1 the success handler clears the old list before adding fresh results.
                currentPage = 1;
                getCustomerEmail();
            }

            @Override
            public void onfinish() {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // When the last page was short, no request is made and the load-more indicator is
                // closed at once.
                if (isCanLoadmore) {
                    getCustomerEmail();
                } else {
                    mater_refresh_layout.finishRefreshLoadMore();
                }
            }
        });
    }

    /**
     *初始化数据
     */
    private void initData(){
        userFollowDocumentAdapter = new UserFollowDocumentAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(userFollowDocumentAdapter);
        // Must follow initView, since it binds the adapter to the list view found there.
        getCustomerEmail();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getCustomerEmail() {
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("customerId",customerId);
        map.put("currentPage",currentPage);
        map.put("pageSize",pageSize);
        // Captured per request; any later refresh or load-more raises requestCount and makes this
        // response stale.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.DOCUMENT_LIST_PAGE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // A null activity means the fragment is no longer attached, so the result is
                // dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failures skip the sequence check and leave currentPage unchanged, so the
                        // next attempt asks for the same page again.
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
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
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        DocumentTimeLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, DocumentTimeLineResponseBean.class);
                        List<UserDocumentResult> results_one = userTimeLineResponseBean.getResults();

                        //下拉刷新 先清空集合全部数据
                        if (currentPage == 1) {
                            results_all.clear();
                        }

                        // Worked case: refresh sends page 1 and gets 20 items, so currentPage
                        // becomes 2, isCanLoadmore becomes true and the list holds 20; the next
                        // load-more then asks for page 2.
                        currentPage++;
                        if (results_one.size() == pageSize) {
                            //可以加载更多
                            isCanLoadmore = true;
                        } else {
                            //不可以加载更多
                            isCanLoadmore = false;
                        }
                        results_all.addAll(results_one);
                        // The adapter receives the same list object it was built with, now
                        // updated.
                        userFollowDocumentAdapter.setDatas(results_all);


                    }
                });


            }
        });
    }


}
