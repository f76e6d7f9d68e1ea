/*
 * Shows one filtered, paged timeline of a subordinate user's work records inside an
 * OrgUserDetailsActivity. The host supplies the user, year and month, while the filter and tag
 * come from the arguments Bundle built by newInstance. Pages of 20 are fetched from
 * USER_TIMELINE_LIST_SUBSTAFF; page 1 replaces the contents of results_all and later pages append
 * to it, and currentPage advances after each success. Pull-down and pull-up first ask the static
 * OnRefreshList whether refreshing is allowed, and a date returned under request code 2001
 * restarts loading from page 1 with the new year and month.
 */
package com.valrero.waimaotong.module.module_myself.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.valrero.waimaotong.module.module_myself.activity.OrgUserDetailsActivity;
import com.valrero.waimaotong.module.module_myself.bean.OrgUserFragmentEmptyBean;
import com.valrero.waimaotong.module.module_myself.bean.OrgUserResult;
import com.valrero.waimaotong.module.module_myself.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.UserOperationInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class OrgUserWorkBookFragment extends BaseFragment {

    private final String TAG = "OrgUserWorkBookFragment";

    private static final String ARG_POSITION = "tag";
    private String tag;
    /**
     * This stays 0 when the arguments carry no "filter" entry; it selects both the server filter
     * and the empty-view look.
     */
    private int filter = 0;
    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;
    private EmptyView emptyView;

    /**
     * Being static, this is shared by every instance, so the latest newInstance or
     * setOnRefreshListener call decides the callback for all of them.
     */
    private static OnRefreshList onRefreshList;
    OrgUserResult orgUserResult;

    float touchX = 0.0f, touchY = 0.0f;

    /**
     * The adapter shows this same list, which is cleared and extended in place as pages arrive.
     */
    List<UserTimelineInfo> results_all = new ArrayList<>();

    /**
     * The 1-based page to request next; it is reset to 1 for a fresh load and incremented after
     * each successful page.
     */
    private int currentPage = 1;

    private String year , mouth;
    private OrgUserDetailsActivity orgUserDetailsActivity;

    UserTimeLineAdapter usertimeAdapter;

    /**
     * Only tag and filter go into the Bundle, which survives fragment recreation; the refresh
     * callback is stored in the static field instead.
     */
    public static Fragment newInstance(String tag, int filter, OnRefreshList onRefresh) {
        OrgUserWorkBookFragment f = new OrgUserWorkBookFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        b.putInt("filter" , filter);
        f.setArguments(b);
        onRefreshList = onRefresh;
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Year and month are read once here; later they change only through onActivityResult.
        orgUserDetailsActivity = (OrgUserDetailsActivity) context;
        year = orgUserDetailsActivity.getYear();
        mouth = orgUserDetailsActivity.getMouth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment has no arguments, getArguments() returns null and the exception is
        // caught, leaving tag null and filter 0.
        try {
            tag = getArguments().getString(ARG_POSITION);
            filter = getArguments().getInt("filter");
        }catch (Exception e){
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

        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = (ListView) view.findViewById(R.id.lv_user_timeline);
        emptyView = (EmptyView)view.findViewById(R.id.emptyView);

        // The empty view's image and text depend on filter; setEmptyView makes the ListView show
        // it whenever the adapter has no rows.
        OrgUserFragmentEmptyBean orgUserFragmentEmptyBean = UserOperationInfoUtil.getOrgUserEmpty(filter);
        emptyView.setImageRource(orgUserFragmentEmptyBean.getImgSource());
        emptyView.setText(orgUserFragmentEmptyBean.getText());
        lv_user_timeline.setEmptyView(emptyView);
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // "down" marks a pull-down refresh, which restarts at page 1; when refreshing is
                // refused, both finish calls stop whichever indicator is spinning.
                if(onRefreshList.canRefreshList("down")){
                    currentPage = 1;
                    getUserTimeLine();
                }else {
                    mater_refresh_layout.finishRefresh();
                    mater_refresh_layout.finishRefreshLoadMore();
                }
            }

            @Override
            public void onfinish() {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // "up" marks load-more; currentPage is left alone because it already points to the
                // next unfetched page after the previous success.
                if(onRefreshList.canRefreshList("up")){
                    getUserTimeLine();
                }else {
                    mater_refresh_layout.finishRefresh();
                    mater_refresh_layout.finishRefreshLoadMore();
                }
            }
        });

    }


    /**
     * 设置mater_refresh_layout上下拉刷新
     *
     * @param onRefresh 回掉接口
     */
    public void setOnRefreshListener(OnRefreshList onRefresh) {
        onRefreshList = onRefresh;
    }

    private void initData() {
        // The adapter is built over results_all and then attached, and the first page is requested
        // as soon as the view exists.
        usertimeAdapter = new UserTimeLineAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(usertimeAdapter);
        getUserTimeLine();
    }


    /**
     * 上下拉刷新数据接口
     */
    public interface OnRefreshList {
        boolean canRefreshList(String up_down);
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The date string is split on "-", with the first part becoming year and the second month.
        // Strings without a hyphen are ignored, and a null intent or extras ends in the catch
        // without reloading.
        if (requestCode == 2001) {
            // 选择时间日期返回
            try {
                String date = data.getExtras().getString("date");
                if(date.contains("-")){
                    String [] str = date.split("-");
                    year = str[0];
                    mouth = str[1];
                    currentPage = 1;
                    getUserTimeLine();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private void getUserTimeLine() {
        // No request is sent before the host is attached; the user is re-read from the host on
        // every call.
        if (orgUserDetailsActivity != null) {
            orgUserResult = orgUserDetailsActivity.getOrgUserResult();
            Log.i("filter" , filter+"");
            Map<String, Object> map = new HashMap<>();
            map.put("userId", orgUserResult.getId());
            map.put("filter", filter);
            map.put("year", year);
            map.put("month", mouth);
            map.put("currentPage", currentPage);
            map.put("pageSize", 20);
            BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.USER_TIMELINE_LIST_SUBSTAFF, new OkHttpService.OkHttpGetService() {
                @Override
                public void onFailed(final String e) {
                    // Callbacks can arrive after the fragment detaches, when getActivity() is
                    // null, and the response is then dropped; otherwise UI work is posted to the
                    // main thread.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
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
                public void onSucceed(final String data) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            mater_refresh_layout.finishRefresh();
                            mater_refresh_layout.finishRefreshLoadMore();
                            UserTimeLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, UserTimeLineResponseBean.class);
                            List<UserTimelineInfo> results_one = userTimeLineResponseBean.getResults();

                            // Clearing only on page 1 lets a refresh replace the list while
                            // load-more appends. For example, the first success moves currentPage
                            // to 2, load-more fetches page 2 and moves it to 3, and a pull-down
                            // resets it to 1.
                            if (currentPage == 1) {
                                results_all.clear();
                            }
                            currentPage++;
                            results_all.addAll(results_one);
                            usertimeAdapter.setDatas(results_all);
                        }
                    });
                }
            });
        }
    }

}
