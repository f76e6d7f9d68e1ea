/*
 * Presents a contact's quotation timeline as a pull-to-refresh, load-more list whose contact id
 * comes from the host LinkmanDetailsActivity. After the views are bound, the adapter is attached
 * to results_all and the first page is fetched by getCustomerEmail. Paging moves through
 * currentPage, which a refresh resets and which each applied reply advances. Load-more fires only
 * after a full page. Instead of a request counter, a reply counts only if currentPage still equals
 * the page it asked for. Tapping an entry opens QuotationDetailsActivity with its id.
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
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowProductAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.ProductCustomerLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.ProductTimelineEnter;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.activity.QuotationDetailsActivity;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerQuotationLinkmanFragment extends BaseFragment {
    private final String TAG = "FollwerQuotationLinkmanFragment";
    private static final String ARG_POSITION = "tag";
    private int mPostion = 0;
    private LinkmanDetailsActivity linkmanDetailsActivity;
    private int customerContactId;
    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;
    /**
     * Accumulated rows of all applied pages, and also the list the adapter shows.
     */
    List<ProductTimelineEnter> results_all = new ArrayList<>();
    /**
     * Doubles as the staleness key: a reply is used only if this still matches the page it
     * requested.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Enabled only when the most recent applied page returned exactly pageSize rows.
     */
    private boolean isCanLoadmore = false;
    private String tag;
    UserFollowProductAdapter followProductAdapter;
    private EmptyView emptyView;

    public static Fragment newInstance(String tag) {
        FollwerQuotationLinkmanFragment f = new FollwerQuotationLinkmanFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires a LinkmanDetailsActivity host, otherwise ClassCastException; stores the contact
        // id for all requests.
        linkmanDetailsActivity = (LinkmanDetailsActivity) context;
        customerContactId = linkmanDetailsActivity.getCustomerContactId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // An exception here, e.g. from null arguments, is swallowed after printing and leaves
            // tag null.
            tag = getArguments().getString(ARG_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        // Order matters: initData uses the ListView found by initView and immediately triggers a
        // load.
        initView(view);
        initData();
        return view;
    }

    private void initView(final View view) {
        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = (ListView) view.findViewById(R.id.lv_user_timeline);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_quote);
        // Quotation icon and text are shown by the ListView whenever the adapter is empty.
        emptyView.setText(linkmanDetailsActivity.getText(R.string.baojiadan_genjin).toString());
        lv_user_timeline.setEmptyView(emptyView);

        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Going back to page 1 also makes any pending later-page reply fail the
                // requestPage check.
                currentPage = 1;
                getCustomerEmail();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (isCanLoadmore) {
                    getCustomerEmail();
                } else {
                    // No request is sent when the last page was short; only the spinner is
                    // dismissed.
                    mater_refresh_layout.finishRefreshLoadMore();
                }
            }

            @Override
            public void onfinish() {
            }
        });
    }

    private void initData() {

        followProductAdapter = new UserFollowProductAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);

        lv_user_timeline.setAdapter(followProductAdapter);
        followProductAdapter.setOnClickItemGroup(new UserFollowProductAdapter.OnClickItem() {
            @Override
            public void clickItem(int position, ProductTimelineEnter bean) {
                Intent intent = new Intent(getActivity(), QuotationDetailsActivity.class);
                // Opens the quotation detail screen for the tapped entry, passing its id as "id".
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

    private void getCustomerEmail() {
        Map<String, Object> map = new HashMap<>();
        // Query sends the contact id under two keys plus page number, page size 20 and type 2.
        map.put("contactsId", customerContactId);
        map.put("id", customerContactId);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        map.put("type", 2);
        // The page this request asks for, compared with currentPage when the reply arrives.
        final int requestPage = currentPage;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.QUOTATION_TIMELINE_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                final Activity activity = getActivity();
                // A detached fragment has no activity to post to, so the reply is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure closes the spinners and toasts the message without touching the
                        // page or the list.
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);

                    }
                });
            }


            @Override
            public void onSucceed(final String data) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: page 3 is loading when a refresh sets currentPage to 1, so the
                        // page-3 reply (3 != 1) is dropped. After one reply is applied,
                        // currentPage advances, so a second reply for that same page is dropped as
                        // well.
                        if (requestPage != currentPage) {
                            return;
                        }
                        dissmisDialogLoading();
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        ProductCustomerLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, ProductCustomerLineResponseBean.class);
                        List<ProductTimelineEnter> results_one = userTimeLineResponseBean.getResults();
                        // Page 1 replaces whatever was listed; later pages append.
                        if (currentPage == 1) {
                            results_all.clear();
                        }
                        currentPage++;
                        // With pageSize 20, a 20-row reply allows another load-more and
                        // currentPage becomes the next page; fewer rows, including zero, end
                        // paging.
                        if (results_one.size() == pageSize) {
                            isCanLoadmore = true;
                        } else {
                            isCanLoadmore = false;
                        }
                        results_all.addAll(results_one);
                        followProductAdapter.setDatas(results_all);
                    }
                });

            }
        });
    }

}
