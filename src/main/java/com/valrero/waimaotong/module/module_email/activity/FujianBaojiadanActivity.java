/*
 * Shows a paged list of quotations from the server that the user can sort, filter by client name
 * and total price, or search by name, then tick up to five of them and hand them back to the
 * screen that opened it. Each of the three tab views opens a drop-down panel in
 * ll_book_type_layout whose content is inflated on demand. Every panel action stores its criteria
 * in fields, goes back to page 1, closes the panel and calls getQuotationList. That method sends
 * all current criteria with the page number and, on success, either replaces or extends list_all,
 * which feeds the adapter. The confirm button copies the ticked items into a static list chosen by
 * the "tag" intent extra and finishes with result code 3002.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valrero.waimaotong.module.module_email.adapter.BaojiadanAdapter;
import com.valrero.waimaotong.module.module_email.bean.BaojiadanBean;
import com.valrero.waimaotong.module.module_email.bean.BaojiadanListBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选择附件界面的选择报价单界面
public class FujianBaojiadanActivity extends BaseActivity {

    private LinearLayout ll_title_lift;
    private LinearLayout ll_title_right;
    private ImageView btn_title_left;
    private ImageView btn_title_right;
    private TextView tv_title;
    private View view_nono;
    private ListView list_content;
    EmptyView emptyView;
    private ImgTextHChangeTextView imgtext_groupview1;
    private ImgTextHChangeTextView imgtext_groupview2;
    private ImgTextHChangeTextView imgtext_groupview3;
    private LinearLayout ll_book_type_layout;
    private LinearLayout ll_selete_type;
    /**
     * True while a drop-down panel is open or sliding open. showCheckInquiry sets it and
     * hideCheckInquiry clears it when the slide-up starts, not when it ends.
     */
    private boolean isShowTypeLayout = false;
    /**
     * Which panel is open: 1 ordering, 2 filter, 3 search, or -1 when none is open.
     */
    private int showlayout_type = -1;
    /**
     * These panel fields point at the most recently inflated panel, because each addViewN call
     * replaces them.
     */
    View view_layout_paixu;
    private TextView tv_view_name;
    private TextView tv_view_up;
    private TextView tv_view_down;
    View view_layout_shaixuan;
    private Button btn_shaixuan_cancle;
    private Button btn_shaixuan_ok;
    private EditText et_client_name;
    private EditText et_price_total;
    View view_layout_search;
    LayoutInflater inflater;
    private MaterialRefreshLayout mater_refresh_layout;

    /**
     * Caller name read from the "tag" extra. It decides which static list receives the selection
     * on confirm.
     */
    private String tag_before="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fujian_baojiadan_select);
        tag_before=getIntent().getStringExtra("tag");
        // initView must come first, since initData and initEvent use the views it looks up.
        // initData binds the adapter and sends the first request.
        initView();
        initData();
        initEvent();
    }


    private void initEvent() {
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
                    // hideCheckInquiry resets showlayout_type to -1, so it is always -1 while the
                    // panel is closed. Each opening therefore removes the old child and inflates a
                    // fresh panel, and the filter panel re-reads the saved values.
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
        // Same toggle as the first tab, opening the filter panel as type 2.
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
        // Same toggle again, opening the search panel as type 3.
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
            public void onfinish() {

            }

            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Waits 100 ms on the layout's own handler, then restarts from page 1 so that the
                // success handler clears the list before adding. The spinner is stopped in the
                // request callbacks.
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        getQuotationList();
                    }
                }, 100);
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the load-more spinner at once, then requests currentPage. The last
                        // non-empty response has already moved that field to the next page.
                        materialRefreshLayout.finishRefreshLoadMore();
                        getQuotationList();
                    }
                }, 100);
            }
        });
    }

    /**
     * Unchecks all three tabs. Every path that closes the panel calls it, so no tab stays
     * highlighted.
     */
    private void initImgtextSelect() {
        imgtext_groupview1.setSelectCheck(false);
        imgtext_groupview2.setSelectCheck(false);
        imgtext_groupview3.setSelectCheck(false);
    }

    /**
     * Does nothing when no panel is open. Otherwise it slides the panel from 0 to minus its height
     * over 500 ms and sets it GONE only when the animation ends, so the panel stays visible while
     * it moves.
     */
    private void hideCheckInquiry() {
        if (isShowTypeLayout) {
            // The flag and type are reset before the animation, so a tap during the slide-up is
            // treated as the panel being closed.
            showlayout_type = -1;
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", 0, -ll_book_type_layout.getHeight());
            isShowTypeLayout = false;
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
     * Makes the panel visible, then moves translationY from minus its height to 0 over 500 ms so
     * it slides down from above. It records the type so the tab listeners know which panel is
     * showing.
     */
    private void showCheckInquiry(int type) {
        showlayout_type = type;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", -ll_book_type_layout.getHeight(), 0);
        ll_book_type_layout.setVisibility(View.VISIBLE);
        animator1.setDuration(500);
        animator1.start();
        isShowTypeLayout = true;
    }

    private void initData() {
        // The adapter is built on the same list_all instance that getQuotationList later fills.
        // The first request uses the defaults: page 1, sort 2 and empty criteria.
        baojiadanapapter=new BaojiadanAdapter(this,list_all,R.layout.item_layout_fujian_baojiadan);
        list_content.setAdapter(baojiadanapapter);
        getQuotationList();
    }

    private void initView() {
        // Both title areas share one MyNoDoubleClick instance, which tells them apart by view id.
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择报价单");

        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        view_nono = findViewById(R.id.view_nono);
        // A tap on this view outside the panel unchecks the tabs and closes the panel.
        view_nono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initImgtextSelect();
                hideCheckInquiry();
            }
        });

        list_content = (ListView) findViewById(R.id.list_content);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_quote);
        emptyView.setText("没有查找到报价单");
        // The ListView shows emptyView whenever the adapter reports no rows.
        list_content.setEmptyView(emptyView);

        imgtext_groupview1 = (ImgTextHChangeTextView) findViewById(R.id.imgtext_groupview1);
        imgtext_groupview2 = (ImgTextHChangeTextView) findViewById(R.id.imgtext_groupview2);
        imgtext_groupview3 = (ImgTextHChangeTextView) findViewById(R.id.imgtext_groupview3);

        mater_refresh_layout = (MaterialRefreshLayout) findViewById(R.id.mater_refresh_layout);
        ll_book_type_layout = (LinearLayout) findViewById(R.id.ll_book_type_layout);
        ll_selete_type = (LinearLayout) findViewById(R.id.ll_selete_type);

        // Kept for the addViewN builders, which inflate panels lazily.
        inflater = LayoutInflater.from(this);
    }

    private View addView1() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The panel is inflated with a null parent, so the XML root's layout params are dropped.
        // The next line sets full width and wrap-content height explicitly.
        view_layout_paixu = inflater.inflate(R.layout.layout_fujian_baojiadan_paixu, null);
        view_layout_paixu.setLayoutParams(lp);
        tv_view_name = (TextView) view_layout_paixu.findViewById(R.id.tv_view_name);
        tv_view_up = (TextView) view_layout_paixu.findViewById(R.id.tv_view_up);
        tv_view_down = (TextView) view_layout_paixu.findViewById(R.id.tv_view_down);

        tv_view_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three ordering entries set sort to 1, 2 or 3. Like the filter and search
                // text, sort persists across refresh and paging. Each choice restarts from page 1.
                sort=1;
                currentPage=1;
                initImgtextSelect();
                hideCheckInquiry();
                getQuotationList();
            }
        });
        tv_view_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort=2;
                currentPage=1;
                initImgtextSelect();
                hideCheckInquiry();
                getQuotationList();
            }
        });
        tv_view_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort=3;
                currentPage=1;
                initImgtextSelect();
                hideCheckInquiry();
                getQuotationList();
            }
        });
        return view_layout_paixu;
    }

    private View addView2() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Filter panel, inflated and sized the same way as the ordering panel.
        view_layout_shaixuan = inflater.inflate(R.layout.layout_fujian_baojiadan_shaixuan, null);
        view_layout_shaixuan.setLayoutParams(lp);
        btn_shaixuan_cancle = (Button) view_layout_shaixuan.findViewById(R.id.btn_shaixuan_cancle);
        btn_shaixuan_ok = (Button) view_layout_shaixuan.findViewById(R.id.btn_shaixuan_ok);
        et_client_name = (EditText) view_layout_shaixuan.findViewById(R.id.et_client_name);
        et_price_total = (EditText) view_layout_shaixuan.findViewById(R.id.et_price_total);

        // Prefills the fields from the last applied filter values.
        et_client_name.setText(customerName);
        et_price_total.setText(totalPrice);

        btn_shaixuan_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the panel. The saved customerName and totalPrice stay as they
                // were.
                initImgtextSelect();
                hideCheckInquiry();
            }
        });
        btn_shaixuan_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed and stored as plain strings, with no number check on the
                // price. Empty fields clear that part of the filter.
                customerName =et_client_name.getText().toString().trim();
                totalPrice=et_price_total.getText().toString().trim();
                currentPage=1;
                initImgtextSelect();
                hideCheckInquiry();
                // The filter stays for refresh and load more until the next OK replaces it.
                getQuotationList();
            }
        });
        return view_layout_shaixuan;
    }

    private View addView3() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Search panel, inflated and sized the same way as the other two.
        view_layout_search = inflater.inflate(R.layout.layout_fujian_search, null);
        view_layout_search.setLayoutParams(lp);
        SeekSearchView seek_view = (SeekSearchView) view_layout_search.findViewById(R.id.seek_view);
        seek_view.setOnSeekSearchListener(new SeekSearchView.OnSeekSearchListener() {
            @Override
            public void seek(String ed_text) {
                // The search text is stored as it arrives, without trimming.
                name_baojiadan=ed_text;
                currentPage=1;
                initImgtextSelect();
                hideCheckInquiry();
                // As with the filter, the search text stays for refresh and paging until the next
                // search, and an empty search clears it.
                getQuotationList();
            }
        });
        return view_layout_search;
    }


    /**
     * Click handler for the two title areas, inheriting the double-click guard of
     * NoDoubleClickListener.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    // Collects the ticked items in list order from the adapter's current data.
                    List<BaojiadanBean>list_sel=new ArrayList<BaojiadanBean>();
                    if (baojiadanapapter!=null){
                        List<BaojiadanBean>list_all=baojiadanapapter.getDatas();
                        for (int i=0;i<list_all.size();i++){
                            if (list_all.get(i).isSelected()){
                                list_sel.add(list_all.get(i));
                            }
                        }
                        // Six or more ticks show a toast and keep the screen open with nothing
                        // returned. Exactly five is allowed.
                        if (list_sel.size()>5){
                            showToast("选择的报价单过多，最多选5个");
                            return;
                        }

                               // The selection goes to the static field of the caller named by the
                               // tag. Any other tag stores nothing, but the result 3002 is still
                               // set and the screen finishes.
                               if (tag_before.equals("EmailsActivityReply")){
                                   EmailsActivityReply.baojiadanBeanList=list_sel;
                               }else if (tag_before.equals("ImEmailmessageDialogActivity")){
                                   FujianMainFragment.baojiadanBeanList =list_sel;
                               }
                        setResult(3002);
                        finish();
                    }
                    break;
            }
        }
    }


    /**
     * Paging and query state shared by every request. currentPage is the next page to ask for.
     * sort is 1, 2 or 3 and starts at 2. The three text criteria start empty and are sent as they
     * are.
     */
    private List<BaojiadanBean>list_all=new ArrayList<>();
    BaojiadanAdapter baojiadanapapter;
    private int currentPage=1;
    private int pageSize=20;
    private int sort=2;
    private String name_baojiadan="";
    private String customerName="";
    private String totalPrice="";
    /**
     * Builds the request from the current field values on each call. createTime and type are
     * always sent as empty strings, and the numbers are sent as text.
     */
    private void getQuotationList() {
        Map<String,String>map=new HashMap<>();
        map.put("currentPage",""+ currentPage);
        map.put("pageSize",""+pageSize);
        map.put("name",name_baojiadan);
        map.put("customerName", customerName);
        map.put("totalPrice",totalPrice);
        map.put("createTime","");
        map.put("type","");
        map.put("sort",""+sort);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.QUOTATION_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // runOnUiThread makes the spinner, toast and adapter updates run on the main
                // thread, whichever thread calls back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure both indicators stop and the message is shown. list_all and
                        // currentPage are unchanged, so a retry asks for the same page.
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
                        // The response JSON is parsed into BaojiadanListBean, and its results are
                        // the rows of this page.
                        BaojiadanListBean baojiadanListBean= JSON.parseObject(data,BaojiadanListBean.class);
                        List<BaojiadanBean>list_one=baojiadanListBean.getResults();
                        // Page 1 replaces the list, and any later page is appended.
                        if (currentPage==1){
                            list_all.clear();
                        }
                        // The page counter moves on only when rows came back. For example, page 1
                        // with 20 rows makes currentPage 2. If load more then gets 0 rows, it
                        // stays 2, nothing is appended, and the next load more asks for page 2
                        // again.
                        if (list_one.size()>0){
                            currentPage++;
                        }
                        list_all.addAll(list_one);
                        // Passes the same list_all instance back to the adapter after each change
                        // so it shows the new rows.
                        baojiadanapapter.setDatas(list_all);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
