/*
 * Shows a server-backed, paged product list whose rows can be selected, and returns the selection
 * to the screen that opened it. Three toolbar toggles slide down a panel holding sort options, a
 * price, minimum-quantity and type filter, or a name search. Applying a choice writes the matching
 * fields (sort, fomPriceMin, minOrderQuantity, productType, name_chanpin), resets currentPage to
 * 1, closes the panel and calls getProductList, which sends every field on each request. Page 1
 * replaces list_all and later pages append to it. The confirm button collects the selected rows,
 * rejects more than five, stores them in a static list chosen by the "tag" extra, sets result 3004
 * and finishes.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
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
import com.valrero.waimaotong.module.module_email.adapter.ProducterListAdapter;
import com.valrero.waimaotong.module.module_email.bean.ProducterBean;
import com.valrero.waimaotong.module.module_email.bean.ProducterListBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FujianChanpinActivity extends BaseActivity {

    private LinearLayout ll_title_lift;
    private LinearLayout ll_title_right;
    private ImageView btn_title_left, btn_title_right;
    private TextView tv_title;
    private ListView list_content;


    private ImgTextHChangeTextView imgtext_groupview1, imgtext_groupview2, imgtext_groupview3;
    private MaterialRefreshLayout mater_refresh_layout;

    private LinearLayout ll_book_type_layout;
    /**
     * True while the drop-down panel is open; showCheckInquiry sets it and hideCheckInquiry clears
     * it, and each toggle uses it to choose between closing and opening.
     */
    private boolean isShowTypeLayout = false;
    /**
     * Which content (1 sort, 2 filter, 3 search) was last put in the panel. hideCheckInquiry
     * resets it to -1 together with isShowTypeLayout, so it is -1 whenever the panel is closed and
     * each open rebuilds the content.
     */
    private int showlayout_type = -1;
    private LinearLayout ll_selete_type;

    EmptyView emptyView;
    LayoutInflater inflater;

    private TextView tv_view_name, tv_view_up, tv_view_down;
    private EditText et_shaixuan1, et_shaixuan2;
    private Button btn_shaixuan_cancle, btn_shaixuan_ok;
    private EditText ed_shaixuan3;
    private View view_nono;


    /**
     * Caller's "tag" extra; the confirm handler compares it to decide which static list receives
     * the selection.
     */
    private String tag_before = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fujian_chanpin_select);

        tag_before = getIntent().getStringExtra("tag");

        // Views must be looked up before initEvent attaches listeners to them and before initData
        // binds the adapter and loads the first page.
        initView();
        initEvent();
        initData();

    }

    private void initEvent() {

        // Each toggle first flips its own checked state. If any panel is already open, it clears
        // all toggles and slides the panel away. Otherwise it rebuilds the panel with its own
        // content and slides it in. For example, tapping the second toggle while the sort panel is
        // open only closes the panel; a second tap then opens the filter.
        imgtext_groupview1.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isCheck) {
                if (isCheck) {
                    imgtext_groupview1.setSelectCheck(false);
                } else {
                    imgtext_groupview1.setSelectCheck(true);
                }

                if (isShowTypeLayout) {
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {
                    if (showlayout_type != 1) {
                        // Only one content view is kept in ll_selete_type, so the previous one is
                        // removed before the new one is added.
                        if (ll_selete_type.getChildCount() > 0) {
                            ll_selete_type.removeAllViews();
                        }
                        ll_selete_type.addView(addView1());
                    }
                    showCheckInquiry(1);
                }

            }
        });

        imgtext_groupview2.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isCheck) {
                if (isCheck) {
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

        imgtext_groupview3.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isCheck) {
                if (isCheck) {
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
                // The reload is posted 100 ms later on the layout's own queue, so it runs on the
                // UI thread after the refresh animation has started.
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh restarts at page 1 so onSucceed clears list_all. Load-more keeps
                        // currentPage, which onSucceed already moved past the last non-empty page.
                        currentPage = 1;
                        getProductList();
                    }
                }, 100);
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getProductList();
                    }
                }, 100);
            }
        });
    }

    /**
     * Unchecks all three toggles so none stays highlighted once the panel is closed.
     */
    private void initImgtextSelect() {
        imgtext_groupview1.setSelectCheck(false);
        imgtext_groupview2.setSelectCheck(false);
        imgtext_groupview3.setSelectCheck(false);
    }

    /**
     * Acts only while the panel is open. Both state fields are reset before the animation, so a
     * second call during the 500 ms slide does nothing.
     */
    private void hideCheckInquiry() {
        if (isShowTypeLayout) {
            showlayout_type = -1;
            isShowTypeLayout = false;
            // Slides the panel up by its full measured height, from its resting position to fully
            // above it.
            final ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", 0, -ll_book_type_layout.getHeight());
            ll_book_type_layout.setVisibility(View.VISIBLE);
            animator1.setDuration(500);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Set to GONE once the slide ends so the hidden panel no longer takes space or
                    // receives touches.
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
     * Records which content is shown, makes the panel visible and slides it down from one panel
     * height above into place over 500 ms.
     */
    private void showCheckInquiry(int type) {
        showlayout_type = type;
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", -ll_book_type_layout.getHeight(), 0);
        ll_book_type_layout.setVisibility(View.VISIBLE);
        animator1.setDuration(500);
        animator1.start();
        isShowTypeLayout = true;
    }

    private void initData() {
        // The adapter is built on list_all, the same list that getProductList clears, appends to
        // and passes back through setDatas.
        producterListAdapter = new ProducterListAdapter(FujianChanpinActivity.this, list_all, R.layout.item_layout_fujian_baojiadan);
        list_content.setAdapter(producterListAdapter);

        // The first load uses the defaults: page 1, sort 2 and empty filter strings.
        getProductList();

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
        tv_title.setText("选择产品");
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        view_nono = findViewById(R.id.view_nono);
        // Tapping view_nono closes an open panel and unchecks the toggles without changing any
        // filter.
        view_nono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initImgtextSelect();
                hideCheckInquiry();
            }
        });


        list_content = (ListView) findViewById(R.id.list_content);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_fujian_products);
        emptyView.setText("没有查找到产品");
        // The ListView shows emptyView whenever the adapter has no rows, including after a search
        // that returns nothing.
        list_content.setEmptyView(emptyView);

        imgtext_groupview1 = (ImgTextHChangeTextView) findViewById(R.id.imgtext_groupview1);
        imgtext_groupview2 = (ImgTextHChangeTextView) findViewById(R.id.imgtext_groupview2);
        imgtext_groupview3 = (ImgTextHChangeTextView) findViewById(R.id.imgtext_groupview3);


        mater_refresh_layout = (MaterialRefreshLayout) findViewById(R.id.mater_refresh_layout);

        ll_book_type_layout = (LinearLayout) findViewById(R.id.ll_book_type_layout);
        ll_selete_type = (LinearLayout) findViewById(R.id.ll_selete_type);

        inflater = LayoutInflater.from(FujianChanpinActivity.this);
    }

    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                // Confirm path. When the adapter is null, nothing happens and the screen stays
                // open.
                case R.id.ll_title_right:
                    List<ProducterBean> list_sel = new ArrayList<>();
                    if (producterListAdapter != null) {
                        List<ProducterBean> list_all = producterListAdapter.getDatas();
                        // Scans every loaded row, including rows from load-more pages, for its
                        // isSelected flag.
                        for (int i = 0; i < list_all.size(); i++) {
                            if (list_all.get(i).isSelected()) {
                                list_sel.add(list_all.get(i));
                            }
                        }
                        // Six or more selected rows show a toast and keep the screen open; five or
                        // fewer pass.
                        if (list_sel.size() > 5) {
                            showToast("选择的报价单过多，最多选5个");
                            return;
                        }

                        // Any other tag value sets neither list, but the screen still returns 3004
                        // and closes.
                        if (tag_before.equals("EmailsActivityReply")) {
                            EmailsActivityReply.producterBeenlist = list_sel;
                        } else if (tag_before.equals("ImEmailmessageDialogActivity")) {
                            FujianMainFragment.producterBeenlist = list_sel;
                        }

                        // The result carries no Intent data; the caller reads the static list
                        // assigned above.
                        setResult(3004);
                        finish();
                    }
                    break;
            }
        }
    }

    private View view_layout_paixu, view_layout_shaixuan, view_layout_search;

    /**
     * Builds a new sort panel on each open. The three options send sort 1, 2 or 3, reload from
     * page 1 and close the panel.
     */
    private View addView1() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout parameters are set by hand on the next lines.
        view_layout_paixu = inflater.inflate(R.layout.layout_fujian_chanpin_paixu, null);//导入item布局
        view_layout_paixu.setLayoutParams(lp);

        tv_view_name = (TextView) view_layout_paixu.findViewById(R.id.tv_view_name);
        tv_view_up = (TextView) view_layout_paixu.findViewById(R.id.tv_view_up);
        tv_view_down = (TextView) view_layout_paixu.findViewById(R.id.tv_view_down);
        tv_view_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 1;
                currentPage = 1;
                initImgtextSelect();
                hideCheckInquiry();
                getProductList();
            }
        });
        tv_view_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 2;
                currentPage = 1;
                initImgtextSelect();
                hideCheckInquiry();
                getProductList();
            }
        });
        tv_view_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 3;
                currentPage = 1;
                initImgtextSelect();
                hideCheckInquiry();
                getProductList();
            }
        });
        return view_layout_paixu;
    }

    /**
     * Builds a new filter panel on each open. Cancel closes it without changing fields; OK applies
     * the typed values and reloads.
     */
    private View addView2() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view_layout_shaixuan = inflater.inflate(R.layout.layout_fujian_chanpin_shaixuan, null);//导入item布局
        view_layout_shaixuan.setLayoutParams(lp);

        btn_shaixuan_cancle = (Button) view_layout_shaixuan.findViewById(R.id.btn_shaixuan_cancle);
        btn_shaixuan_ok = (Button) view_layout_shaixuan.findViewById(R.id.btn_shaixuan_ok);
        btn_shaixuan_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
            }
        });
        btn_shaixuan_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
            }
        });

        et_shaixuan1 = (EditText) view_layout_shaixuan.findViewById(R.id.et_shaixuan1);
        // Prefilled with the last applied values, so reopening shows the filter currently in use.
        et_shaixuan1.setText(fomPriceMin);
        et_shaixuan2 = (EditText) view_layout_shaixuan.findViewById(R.id.et_shaixuan2);
        et_shaixuan2.setText(minOrderQuantity);
        ed_shaixuan3 = (EditText) view_layout_shaixuan.findViewById(R.id.ed_shaixuan3);
        // Tapping the type field opens ChanpinTypeSelectActivity with request code 3001; its
        // answer arrives in onActivityResult.
        ed_shaixuan3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FujianChanpinActivity.this, ChanpinTypeSelectActivity.class);
                startActivityForResult(intent, 3001);
            }
        });


        btn_shaixuan_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initImgtextSelect();
                hideCheckInquiry();
            }
        });
        btn_shaixuan_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored trimmed as strings; an empty box sends "" for that field.
                fomPriceMin = et_shaixuan1.getText().toString().trim();
                minOrderQuantity = et_shaixuan2.getText().toString().trim();
                currentPage = 1;
                initImgtextSelect();
                hideCheckInquiry();
                // the filter stays for refresh and load-more until the next OK replaces it
                getProductList();
            }
        });
        return view_layout_shaixuan;
    }


    /**
     * Filter and search state. getProductList reads these fields on every request, so a value
     * stays in effect until it is overwritten.
     */
    private String catelogName = "";
    private String productType = "";
    private String minOrderQuantity = "";
    private String fomPriceMin = "";
    private String fomPriceMax = "";
    /**
     * Default sort is 2, the same code the tv_view_up option sends.
     */
    private int sort = 2;
    private String name_chanpin = "";

    /**
     * Label of the chosen product type, written into the filter panel's type field.
     */
    String text = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check uses resultCode, so the picker must return 3001. productType changes
        // immediately and is used by the next request of any kind, such as a refresh, not only
        // after OK.
        if (resultCode == 3001) {
            productType = data.getStringExtra("id");
            text = data.getStringExtra("text");
            // ed_shaixuan3 belongs to the most recently built filter panel.
            ed_shaixuan3.setText(text);
        }
    }

    /**
     * Builds a new search panel on each open; submitting a term reloads page 1 filtered by name.
     */
    private View addView3() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view_layout_search = inflater.inflate(R.layout.layout_fujian_search, null);//导入item布局
        view_layout_search.setLayoutParams(lp);

        final SeekSearchView seek_view = (SeekSearchView) view_layout_search.findViewById(R.id.seek_view);
        seek_view.setOnSeekSearchListener(new SeekSearchView.OnSeekSearchListener() {
            @Override
            public void seek(String ed_str) {
                // The search term reloads from page 1, with the panel closed first.
                name_chanpin = ed_str;
                currentPage = 1;
                initImgtextSelect();
                hideCheckInquiry();
                // the search term stays for refresh and load-more until the next search; an
                // empty search clears it
                getProductList();
            }
        });
        return view_layout_search;
    }

    /**
     * All pages loaded so far, shared with the adapter.
     */
    private List<ProducterBean> list_all = new ArrayList<>();
    private int currentPage = 1;
    /**
     * Fixed page size of 20 rows per request.
     */
    private int pageSize = 20;
    ProducterListAdapter producterListAdapter;

    /**
     * Builds the request from the current paging, sort and filter fields and posts the outcome to
     * the UI thread. Paging moves forward only on a successful, non-empty page.
     */
    private void getProductList() {
        Map<String, Object> map = new HashMap<>();
        // Paging values are sent as strings, while sort is sent as an int.
        map.put("currentPage", "" + currentPage);
        map.put("pageSize", "" + pageSize);
        map.put("name", name_chanpin);
        map.put("catelogName", catelogName);
        map.put("productCatelog", "");
        map.put("minOrderQuantity", minOrderQuantity);
        map.put("fomPriceMin", fomPriceMin);
        map.put("fomPriceMax", fomPriceMax);
        map.put("createTime", "");
        map.put("productType", productType);
        map.put("type", "");
        map.put("sort", sort);

        // The map is filled before this call from the search and filter values last applied.
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.PRODUCT_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // The callbacks touch views, so their work is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both spinners are stopped because either a refresh or a load-more may
                        // have started this request.
                        mater_refresh_layout.finishRefreshLoadMore();
                        mater_refresh_layout.finishRefresh();
                        // On failure currentPage is unchanged, so the next load-more asks for the
                        // same page again.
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
                        // The response is parsed into ProducterListBean, and its results are taken
                        // as this page's rows.
                        ProducterListBean piListBean = JSON.parseObject(data, ProducterListBean.class);
                        List<ProducterBean> list_one = piListBean.getResults();
                        // Page 1 replaces the list. Example: after three loaded pages, a refresh
                        // sets currentPage to 1, the list is cleared, 20 new rows are added and
                        // currentPage becomes 2.
                        if (currentPage == 1) {
                            list_all.clear();
                        }
                        // The page number advances only when rows came back, so after an empty
                        // last page each load-more repeats that same page number.
                        if (list_one.size() > 0) {
                            currentPage++;
                        }

                        list_all.addAll(list_one);
                        // The same list_all instance is passed back so the adapter redraws with
                        // the new contents.
                        producterListAdapter.setDatas(list_all);
                    }
                });
            }
        });
    }

}
