/*
 * Shows a paged list of documents linked to one contact, with pull-to-refresh and load-more. The
 * host activity supplies the contact id in onAttach. onCreateView builds the views and adapter and
 * sends the first request through getCustomerEmail. Each successful page is merged into
 * results_all, which the adapter displays, and a page of exactly pageSize rows enables the next
 * load-more. requestCount tags requests so that only the newest response is applied.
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
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowDocumentAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.DocumentTimeLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.UserDocumentResult;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerdocumentLinkmanFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the tag that onCreate reads back.
     */
    private static final String ARG_POSITION = "tag";
    private final String TAG = "FollwerdocumentLinkmanFragment";
    private String tag;

    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;
    private EmptyView emptyView;
    private int mPostion = 0;

    UserFollowDocumentAdapter userFollowDocumentAdapter;
    /**
     * List shared with the adapter; cleared when page 1 arrives and appended to for later pages.
     */
    List<UserDocumentResult> results_all = new ArrayList<>();

    /**
     * Next page to request, 1-based; refresh resets it to 1 and each successful response advances
     * it.
     */
    private int currentPage = 1;
    /**
     * Page size that is both sent to the server and compared with the returned row count to decide
     * whether more pages exist.
     */
    private int pageSize = 20;
    /**
     * True only after a page of exactly pageSize rows; load-more sends a request only while it is
     * true.
     */
    private boolean isCanLoadmore = false;
    /**
     * Incremented for every request so that each response can tell whether it has been superseded.
     */
    private int requestCount = 0;

    public FollwerdocumentLinkmanFragment() {

    }

    public static Fragment newInstance(String tag) {
        Fragment f = new FollwerdocumentLinkmanFragment();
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
        // The cast requires a LinkmanDetailsActivity host; any other context throws
        // ClassCastException. The id is read once, before the views are built.
        linkmanDetailsActivity = (LinkmanDetailsActivity) context;
        customerContactId = linkmanDetailsActivity.getCustomerContactId();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getArguments() is null when the fragment was not made by newInstance; the catch then
            // leaves tag null.
            tag = getArguments().getString(ARG_POSITION);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        // initView must run before initData, which sets the adapter on the ListView found in
        // initView.
        initView(view);

        initData();
        return view;
    }



    private void initView(View view) {
        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = (ListView) view.findViewById(R.id.lv_user_timeline);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_wendang);

        // HTML for the empty view: only a no-documents message, with no create link.
        String h5nobuyer = "<html>"+linkmanDetailsActivity.getText(R.string.no_pro_follow)+"</html>";
        emptyView.setH5Text(h5nobuyer);

        lv_user_timeline.setEmptyView(emptyView);


        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                currentPage = 1;
                getCustomerEmail();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // After a short page no request is sent, and only the load-more indicator is
                // closed.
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

        userFollowDocumentAdapter = new UserFollowDocumentAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(userFollowDocumentAdapter);
        getCustomerEmail();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Requests page currentPage of the contact's documents, pageSize rows per page, keyed by
     * customerContactsId.
     */
    private void getCustomerEmail() {
        Map<String, Object> map = new HashMap<>();
        map.put("customerContactsId", customerContactId);
        map.put("currentPage",currentPage);
        map.put("pageSize",pageSize);

        // This request's number; the pre-increment makes it the newest until the next call.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.DOCUMENT_LIST_PAGE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                // Does nothing once the fragment is detached and getActivity() returns null.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // On the UI thread, failure closes both indicators and the dialog and shows the
                // error; currentPage is unchanged, so a retry asks for the same page.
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
                        DocumentTimeLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, DocumentTimeLineResponseBean.class);
                        List<UserDocumentResult> results_one = userTimeLineResponseBean.getResults();
                        // Page 1 replaces the list; later pages are appended.
                        if (currentPage == 1) {
                            results_all.clear();
                        }
                        // Example: page 1 returns 20 rows, so currentPage becomes 2 and
                        // isCanLoadmore becomes true; page 2 returns 5, so currentPage becomes 3
                        // and further load-more requests are skipped.
                        currentPage += 1;

                        // A full page means more rows may exist; a short or empty page stops
                        // load-more until the next refresh recomputes this flag.
                        if (results_one.size() == pageSize) {
                            isCanLoadmore = true;
                        } else {
                            isCanLoadmore = false;
                        }
                        results_all.addAll(results_one);
                        // Hands the merged list to the adapter so the ListView redraws.
                        userFollowDocumentAdapter.setDatas(results_all);

                    }
                });
            }
        });
    }

}
