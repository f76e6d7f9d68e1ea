/*
 * Shows a pageable list of PI records fetched from the server and lets the user pick up to five to
 * hand back to the screen that opened it. Three header tabs each open a sliding panel that is
 * built on demand inside ll_selete_type: sort options, a customer-name and total filter, and a
 * keyword search. Sort, filter and keyword live in fields that getPiList sends with every request.
 * Any change to them resets currentPage to 1, so the next successful response replaces the list
 * instead of appending to it. Pull-to-refresh and load-more both go through getPiList, and the
 * confirm button passes the chosen beans through a static field picked by the caller's tag.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.ImgTextHChangeTextView;
import com.valrero.waimaotong.customview.SeekSearchView;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.keybodyutil.fragment.FujianMainFragment;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.adapter.PIListAdapter;
import com.valrero.waimaotong.module.module_email.bean.PIBean;
import com.valrero.waimaotong.module.module_email.bean.PIListBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FujianPIActivity extends BaseActivity {
    private ImageView btn_title_left, btn_title_right;
    private ListView list_content;
    private TextView tv_title;
    private LinearLayout ll_title_lift, ll_title_right;
    private LinearLayout ll_book_type_layout;
    private LinearLayout ll_selete_type;
    private ImgTextHChangeTextView imgtext_groupview1, imgtext_groupview2, imgtext_groupview3;
    /**
     * isShowTypeLayout and showlayout_type always change together: showCheckInquiry sets true and
     * the panel number 1 to 3, and hideCheckInquiry sets false and -1, so while the panel is
     * hidden showlayout_type is -1.
     */
    private boolean isShowTypeLayout = false;
    private int showlayout_type = -1;
    private MaterialRefreshLayout mater_refresh_layout;


    private TextView tv_view_name;//排序名称
    private TextView tv_view_up;//升序
    private TextView tv_view_down;//降序

    private Button btn_shaixuan_cancle;//筛选取消
    private Button btn_shaixuan_ok;//筛选确定
    private EditText et_client_name;//筛选客户姓名
    private EditText et_price_total;//筛选总金额

    LayoutInflater inflater;

    View view_layout_paixu;//排序
    View view_layout_shaixuan;  //筛选
    View view_layout_search;//搜索
    private View view_nono;//点击后收起分类布局

    /**
     * Caller tag read from the intent extra "tag". The confirm button compares it with two fixed
     * strings to decide where the selection goes; a missing extra leaves it null, which matches
     * neither.
     */
    private String tag_before = "";
    PIListAdapter piListAdapter;
    /**
     * The adapter is given this same list instance, and getPiList refills it: it is cleared when a
     * page-1 response arrives and appended to otherwise.
     */
    private List<PIBean> list_all = new ArrayList<>();
    /**
     * Number of the next page to request. It only advances after a response with at least one
     * item, so after an empty page a later load-more asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Sent to the server as the string "20".
     */
    private int pageSize = 20;


    /**
     * These four query fields persist across requests, so refresh and load-more reuse them; each
     * control that changes one also sets currentPage to 1.
     */
    private String customerName = "";//客户姓名
    private String total = "";//总金额
    /**
     * Starts at 2, the same value the ascending row sends, so the first load uses that order.
     */
    private int sort = 2;//排序
    private String name_pi = "";//查询关键词
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fujian_pi_select);
        tag_before = getIntent().getStringExtra("tag");
        // initView must run first, because initEvent attaches listeners to views it looks up and
        // initData needs list_content.
        initView();
        initEvent();
        initData();
    }

    private void initEvent() {
        // Each tab flips its own check mark, then either closes the open panel, clearing every
        // tab's mark whichever tab was tapped, or fills ll_selete_type with its panel and slides
        // it in.
        imgtext_groupview1.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isSelected) {
                if (isSelected) {
                    imgtext_groupview1.setSelectCheck(false);
                } else {
                    imgtext_groupview1.setSelectCheck(true);
                }

                if (isShowTypeLayout) {
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {
                    // Hiding resets showlayout_type to -1, so this test passes whenever the panel
                    // is closed and each opening inflates a fresh panel; for the filter panel that
                    // is why it reloads the saved customerName and total.
                    if (showlayout_type != 1) {

                        if (ll_selete_type.getChildCount() > 0) {
                            ll_selete_type.removeAllViews();
                        }
                        ll_selete_type.addView(addView1());
                    }
                    showCheckInquiry(1);
                }
            }
        });
        // Same toggle as the first tab, showing the filter panel as type 2.
        imgtext_groupview2.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isSelected) {
                if (isSelected) {
                    imgtext_groupview2.setSelectCheck(false);
                } else {
                    imgtext_groupview2.setSelectCheck(true);
                }

                if (isShowTypeLayout) {
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {
                    if (showlayout_type != 2) {

                        if (ll_selete_type.getChildCount() > 0) {
                            ll_selete_type.removeAllViews();
                        }
                        ll_selete_type.addView(addView2());
                    }
                    showCheckInquiry(2);
                }
            }
        });
        // Same toggle, showing the search panel as type 3.
        imgtext_groupview3.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isSelected) {
                if (isSelected) {
                    imgtext_groupview3.setSelectCheck(false);
                } else {
                    imgtext_groupview3.setSelectCheck(true);
                }

                if (isShowTypeLayout) {
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {
                    if (showlayout_type != 3) {

                        if (ll_selete_type.getChildCount() > 0) {
                            ll_selete_type.removeAllViews();
                        }
                        ll_selete_type.addView(addView3());
                    }
                    showCheckInquiry(3);
                }
            }
        });

        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // After a 100 ms delay the page goes back to 1, so the success handler clears
                // list_all before adding the fresh first page with the current sort, filter and
                // keyword.
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        getPiList();
                    }
                }, 100);
                materialRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Load-more requests currentPage, which already points past the last page that
                // returned data; e.g. after one 20-item page it asks for page 2 and appends the
                // result.
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        materialRefreshLayout.finishRefreshLoadMore();
                        getPiList();
                    }
                }, 100);
            }

            @Override
            public void onfinish() {
                showToast("");
            }
        });

    }

    /**
     * Clears the checked state on all three tabs; called wherever a panel closes so no tab stays
     * highlighted.
     */
    private void initImgtextSelect() {
        imgtext_groupview1.setSelectCheck(false);
        imgtext_groupview2.setSelectCheck(false);
        imgtext_groupview3.setSelectCheck(false);
    }

    /**
     * 分类布局隐藏
     */
    private void hideCheckInquiry() {
        // The guard turns extra calls into no-ops when nothing is open, which matters because
        // several handlers call this.
        if (isShowTypeLayout) {
            showlayout_type = -1;
            isShowTypeLayout = false;
            // Slides the panel up by its own height over 500 ms; it stays VISIBLE during the move
            // and becomes GONE only when the animation ends.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", 0, -ll_book_type_layout.getHeight());
            ll_book_type_layout.setVisibility(View.VISIBLE);
            animator1.setDuration(500);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ll_book_type_layout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator1.start();
        }

    }

    /**
     * 分类布局显示
     *
     * @param type 显示的分类布局类型
     */
    private void showCheckInquiry(int type) {
        showlayout_type = type;
        // Starts one full height above its place and slides down to 0; visibility is set before
        // start so the movement can be seen.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", -ll_book_type_layout.getHeight(), 0);
        ll_book_type_layout.setVisibility(View.VISIBLE);
        animator1.setDuration(500);
        animator1.start();
        isShowTypeLayout = true;
    }

    private void initData() {
        // The adapter is attached before the first request is issued, so the success handler can
        // pass it the rows.
        piListAdapter = new PIListAdapter(this, list_all, R.layout.item_layout_fujian_pi);
        list_content.setAdapter(piListAdapter);
        getPiList();//获取PI列表
    }

    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择PI");
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        list_content = (ListView) findViewById(R.id.list_content);

        /**
         * 空布局
         */
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        // The empty view shows whenever the list has no items, including before the first response
        // arrives.
        emptyView.setImageRource(R.mipmap.icon_empty_pi);
        emptyView.setText("没有查找到PI");
        list_content.setEmptyView(emptyView);

        //点击后收起分类布局
        view_nono = findViewById(R.id.view_nono);
        // Tapping the area outside the panel closes it and clears the tab marks without sending a
        // request.
        view_nono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initImgtextSelect();
                hideCheckInquiry();
            }
        });

        imgtext_groupview1 = (ImgTextHChangeTextView) findViewById(R.id.imgtext_groupview1);
        imgtext_groupview2 = (ImgTextHChangeTextView) findViewById(R.id.imgtext_groupview2);
        imgtext_groupview3 = (ImgTextHChangeTextView) findViewById(R.id.imgtext_groupview3);
        mater_refresh_layout = (MaterialRefreshLayout) findViewById(R.id.mater_refresh_layout);
        ll_book_type_layout = (LinearLayout) findViewById(R.id.ll_book_type_layout);
        ll_selete_type = (LinearLayout) findViewById(R.id.ll_selete_type);
        inflater = LayoutInflater.from(this);


    }

    /**
     * Handles title-bar clicks through NoDoubleClickListener: the left button closes without a
     * result, and the right one collects the checked beans.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    List<PIBean> list_sel = new ArrayList<>();
                    if (piListAdapter != null) {
                        // Reads the items from the adapter; this local list shadows the field of
                        // the same name.
                        List<PIBean> list_all = piListAdapter.getDatas();
                        for (int i = 0; i < list_all.size(); i++) {
                            if (list_all.get(i).isSelected()) {
                                list_sel.add(list_all.get(i));
                            }
                        }
                        // More than five checked stops here with a toast and keeps the screen
                        // open. Zero to five continue, so confirming with nothing checked hands
                        // back an empty list.
                        if (list_sel.size() > 5) {
                            showToast("选择的报价单过多，最多选5个");
                            return;
                        }
                        // The selection goes to a static field of the caller chosen by tag. Any
                        // other tag stores nothing, but result 3003 is still set and the screen
                        // still closes.
                        if ("EmailsActivityReply".equals(tag_before)) {
                            EmailsActivityReply.PiBeanList = list_sel;
                        } else if ("ImEmailmessageDialogActivity".equals(tag_before)) {
                            FujianMainFragment.PiBeanList = list_sel;
                        }
                        FujianPIActivity.this.setResult(3003);
                        FujianPIActivity.this.finish();
                    }
                    break;
            }
        }
    }


    /**
     * 添加排序的View1
     */
    private View addView1() {
        // Inflated with a null parent, so match-parent width and wrap-content height are set here
        // before the view is added to ll_selete_type.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view_layout_paixu = inflater.inflate(R.layout.layout_fujian_pi_paixu, null);
        view_layout_paixu.setLayoutParams(lp);
        tv_view_name = (TextView) view_layout_paixu.findViewById(R.id.tv_view_name);
        tv_view_up = (TextView) view_layout_paixu.findViewById(R.id.tv_view_up);
        tv_view_down = (TextView) view_layout_paixu.findViewById(R.id.tv_view_down);

        tv_view_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sort row stores its code (1, 2 or 3), resets to page 1, closes the panel
                // and reloads, so the list is replaced rather than extended.
                sort = 1;
                currentPage = 1;
                initImgtextSelect();
                hideCheckInquiry();
                getPiList();//获取PI列表

            }
        });
        tv_view_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 2;
                currentPage = 1;
                initImgtextSelect();
                hideCheckInquiry();
                getPiList();//获取PI列表

            }
        });
        tv_view_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 3;
                currentPage = 1;
                initImgtextSelect();
                hideCheckInquiry();
                getPiList();//获取PI列表

            }
        });
        return view_layout_paixu;
    }


    /**
     * 添加筛选的View2
     */
    private View addView2() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view_layout_shaixuan = inflater.inflate(R.layout.layout_fujian_pi_shaixuan, null);
        view_layout_shaixuan.setLayoutParams(lp);
        btn_shaixuan_cancle = (Button) view_layout_shaixuan.findViewById(R.id.btn_shaixuan_cancle);
        btn_shaixuan_ok = (Button) view_layout_shaixuan.findViewById(R.id.btn_shaixuan_ok);
        btn_shaixuan_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                hideCheckInquiry();
            }
        });
        btn_shaixuan_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//确定
                hideCheckInquiry();
            }
        });


        et_client_name = (EditText) view_layout_shaixuan.findViewById(R.id.et_client_name);
        et_price_total = (EditText) view_layout_shaixuan.findViewById(R.id.et_price_total);
        // A rebuilt panel shows the filter values last applied.
        et_client_name.setText("" + customerName);
        et_price_total.setText(total);

        btn_shaixuan_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                initImgtextSelect();
                hideCheckInquiry();
            }
        });
        btn_shaixuan_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//确定
                //筛选条件
                customerName = et_client_name.getText().toString().trim();
                total = et_price_total.getText().toString().trim();
                currentPage = 1;
                initImgtextSelect();
                hideCheckInquiry();
                // The filter stays for refresh and load-more until the next OK replaces it.
                getPiList();//获取PI列表
            }
        });

        return view_layout_shaixuan;
    }


    /**
     * 添加搜索的View3
     */
    private View addView3() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Search panel, laid out like the other two; the keyword arrives through SeekSearchView's
        // callback rather than a button.
        view_layout_search = inflater.inflate(R.layout.layout_fujian_search, null);
        view_layout_search.setLayoutParams(lp);
        SeekSearchView seek_view = (SeekSearchView) view_layout_search.findViewById(R.id.seek_view);
        /**
         * 用户输入完毕后回调，返回搜索关键字
         */
        seek_view.setOnSeekSearchListener(new SeekSearchView.OnSeekSearchListener() {
            @Override
            public void seek(String ed_text) {
                // The keyword is stored as the view gives it, without trimming.
                name_pi = ed_text;
                currentPage = 1;
                initImgtextSelect();
                hideCheckInquiry();
                // Like the filter, the keyword stays for refresh and load-more until the next
                // search, and an empty search clears it.
                getPiList();//获取PI列表
            }
        });

        return view_layout_search;
    }

    /**
     * 获取PI列表
     */
    private void getPiList() {
        // Builds the query from the shared state: page and size as strings, the keyword, customer
        // name and total, two fields that are always empty, and sort as an Integer.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("currentPage", "" + currentPage);//当前页
        map.put("pageSize", "" + pageSize);//每页显示条数
        map.put("name", name_pi);//PI 名称
        map.put("customerName", customerName);//客户名称
        map.put("total", total);//总金额
        map.put("createTime", "");//生成日期
        map.put("type", "");//状态
        map.put("sort", sort);//排序
        /*请求网络*/
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.PI_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both finish calls also run on failure, so a failed request does not
                        // leave the spinner up; the list and page stay unchanged.
                        mater_refresh_layout.finishRefreshLoadMore();
                        mater_refresh_layout.finishRefresh();
                        showToast(e);
                    }
                });


            }

            @Override
            public void onSucceed(final String data) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefreshLoadMore();
                        mater_refresh_layout.finishRefresh();
                        PIListBean piListBean = JSON.parseObject(data, PIListBean.class);
                        List<PIBean> list_one = piListBean.getResults();
                        // Page 1 means a new query or a refresh, so the old rows are dropped; e.g.
                        // sorting while on page 3 resets to 1, the 20 new rows replace the 60 old
                        // ones, and currentPage becomes 2.
                        if (currentPage == 1) {
                            list_all.clear();
                        }
                        if (list_one.size() > 0) {
                            currentPage++;
                        }
                        list_all.addAll(list_one);
                        // setDatas receives the same list the adapter already holds, so the
                        // adapter sees the merged rows.
                        piListAdapter.setDatas(list_all);
                    }
                });


            }
        });

    }
}
