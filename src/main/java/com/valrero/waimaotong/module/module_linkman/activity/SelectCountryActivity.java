/*
 * Lets the user pick a country and returns its id and Chinese name to the caller. The country list
 * comes from the local database; if that is empty it is fetched from the server and cached. The
 * full list is shown in a sticky-header list with a letter side bar that scrolls to the first
 * matching pinyin entry. Each change to the search text starts a background filter over English,
 * Chinese and pinyin names, and the matches are shown in a second list. Choosing a row in either
 * list sets the result and closes the screen.
 */
package com.valrero.waimaotong.module.module_linkman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.SeekSearchView;
import com.valrero.waimaotong.customview.sticklistview.SideBar;
import com.valrero.waimaotong.customview.sticklistview.StickyListHeadersListView;
import com.valrero.waimaotong.db.CountriesResult;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.http.HttpServiceUrl;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_linkman.adapter.CountryAdapter;
import com.valrero.waimaotong.module.module_linkman.adapter.CountrySelectBaseAdapter;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCountryActivity extends BaseActivity implements AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener {

    /**
     * Passed as the result code to setResult whenever a country is chosen, together with the "id"
     * and "name" extras.
     */
    public static final int RESOUOT_CODE = 1005;

    private LinearLayout ll_title_lift, ll_title_right;
    private ImageView btn_title_left, btn_title_right;
    private TextView tv_title;

    SeekSearchView seek_view;

    private StickyListHeadersListView lv_list_adressbook;
    private ListView lv_orguser_seek;
    private CountrySelectBaseAdapter baseAdapter;
    private CountryAdapter countryAdapter;

    private TextView show;
    private SideBar sideBar;
    /**
     * The full country list, read by the search task and the side bar. It is replaced by the
     * database query in onCreate and again by the parsed server response in getCountries.
     */
    List<CountriesResult> assignList = new ArrayList<>();
    /**
     * Initial backing list given to CountryAdapter; each search result later replaces the
     * adapter's data through setDatas.
     */
    List<CountriesResult> list_seekorguser = new ArrayList<>();

    /**
     * Last index found by alphaIndexer. It is kept between calls, so "#" or a letter with no match
     * scrolls back to the previous hit, which starts at 0.
     */
    int position = 0;
    String st = "";

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        mContext = this;

        // If the query throws, assignList keeps its empty initial list, and the check below then
        // starts a network fetch.
        try {
            assignList = XutilDBHelper.getInstance(this).queryCountrys();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty list triggers the fetch. The fetch runs asynchronously, so initView and
        // initData still run now with the empty list, and the fetched data reaches the adapter
        // later through setData in the response handler.
        if (assignList == null || assignList.size() <= 0) {
            getCountries();
        }

        initView();
        initData();

    }

    private void initData() {

        baseAdapter = new CountrySelectBaseAdapter(this);
        lv_list_adressbook.setAdapter(baseAdapter);
        // Both click callbacks in this method build the same result Intent. Only these two
        // callbacks set a result, so closing the screen any other way returns none.
        baseAdapter.setOnClickItemView(new CountrySelectBaseAdapter.OnClickItemView() {
            @Override
            public void onClickItem(CountriesResult bean) {
                Intent intent = new Intent();
                intent.putExtra("id", bean.getId());
                intent.putExtra("name", bean.getCn());
                setResult(RESOUOT_CODE, intent);
                finish();
            }
        });

        // Adapter for the search-result list. It is not attached to lv_orguser_seek here;
        // onPostExecute attaches it when results arrive.
        countryAdapter = new CountryAdapter(this, list_seekorguser, R.layout.item_layout_seek_name);
        countryAdapter.setOnClickItemGroup(new CountryAdapter.OnClickItem() {
            @Override
            public void clickItem(int positon, CountriesResult bean) {
                Intent intent = new Intent();
                intent.putExtra("id", bean.getId());
                intent.putExtra("name", bean.getCn());
                setResult(RESOUOT_CODE, intent);
                finish();
            }
        });

        // This may be an empty list while the network fetch is still pending.
        baseAdapter.setData(assignList);

    }


    /**
     * Sends a parameterless GET for the country list. The loading dialog is shown first and
     * dismissed in both callbacks. Both callbacks switch to the UI thread because they touch
     * views.
     */
    private void getCountries() {
        Map<String, String> params = new HashMap<>();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(params, HttpServiceUrl.SYS_COUNTRIES_GET, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The parse may yield null. A null list is not saved, but it is still
                        // passed to the adapter.
                        assignList = JSON.parseObject(data, new TypeReference<List<CountriesResult>>() {
                        });
                        if (assignList != null) {
                            try {
                                XutilDBHelper.getInstance(SelectCountryActivity.this).saveCountrys(assignList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        baseAdapter.setData(assignList);
                    }
                });
            }
        });
    }


    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_select_country));

        seek_view = (SeekSearchView) findViewById(R.id.seek_view);
        ll_title_lift.setOnClickListener(myNoDoubleClick);


        lv_orguser_seek = (ListView) findViewById(R.id.lv_orguser_seek);

        lv_list_adressbook = (StickyListHeadersListView) findViewById(R.id.lv_list_adressbook);
        lv_list_adressbook.setOnItemClickListener(this);

        show = (TextView) findViewById(R.id.show);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);


        seek_view.setOnSeekSearchListener(new SeekSearchView.OnSeekSearchListener() {
            @Override
            public void seek(String ed_text) {
                keyword = ed_text;
                keyword = "";
            }
        });

        // This placeholder is never executed. Its status is PENDING, which is not FINISHED, so the
        // first text change cancels it before starting a real search.
        searchListTask = new SearchListTask();
        seek_view.setOnSeekTextChangedListener(new SeekSearchView.OnSeekTextChangedListener() {
            @Override
            public void seekChanged(String ed_text) {
                // Cancelling an unfinished task with cancel(true) stops its onPostExecute from
                // running. Only the search for the latest text then updates the list, unless an
                // older one had already finished.
                if (searchListTask != null && searchListTask.getStatus() != AsyncTask.Status.FINISHED) {
                    try {
                        searchListTask.cancel(true);

                    } catch (Exception e) {
                        Log.i("searchListTask", "Fail to cancel running search task");
                    }

                }
                // An AsyncTask can run only once, so every text change needs a new instance.
                searchListTask = new SearchListTask();
                searchListTask.execute(ed_text);

            }
        });
    }

    /**
     * Monitor held by onPostExecute while it swaps the search list's visibility and data.
     */
    private Object searchLock = new Object();
    SearchListTask searchListTask;

    /**
     * Filters assignList off the main thread and then shows the matches in lv_orguser_seek.
     */
    private class SearchListTask extends AsyncTask<String, Void, List<CountriesResult>> {


        /**
         * 按英文名、中文名或拼音筛选国家
         *
         * @param params
         * @return
         */
        @Override
        protected List<CountriesResult> doInBackground(String... params) {
            List<CountriesResult> fimlList = new ArrayList<>();

            // An empty keyword returns an empty list, which hides the search list.
            String keyword = params[0];

            List<CountriesResult> countries = assignList;
            if (!"".equals(keyword) && countries != null && countries.size() > 0) {
                for (int i = 0; i < countries.size(); i++) {
                    CountriesResult contact = countries.get(i);
                    // The match is a case-sensitive substring test, and en, cn and pinyin must all
                    // be non-null. For example, "an" matches an entry whose en is "Japan", but
                    // "JAP" does not.
                    if (contact.getEn().indexOf(keyword) > -1 || contact.getCn().indexOf(keyword) > -1 || contact.getPinyin().indexOf(keyword) > -1) {
                        fimlList.add(contact);
                    }
                }
            }

            return fimlList;
        }

        @Override
        protected void onPostExecute(List<CountriesResult> fimlList) {
            synchronized (searchLock) {

                // A null or empty result hides the search list; any non-empty result shows it.
                if (fimlList != null && !fimlList.isEmpty()) {
                    lv_orguser_seek.setVisibility(View.VISIBLE);
                } else {
                    lv_orguser_seek.setVisibility(View.GONE);

                }


                // Normally already created by initData; this only covers the case where it is
                // missing.
                if (countryAdapter == null) {
                    countryAdapter = new CountryAdapter(SelectCountryActivity.this, list_seekorguser, R.layout.item_layout_seek_name);
                }
                lv_orguser_seek.setAdapter(countryAdapter);
                countryAdapter.setDatas(fimlList);
                countryAdapter.notifyDataSetChanged();

            }
        }


    }

    /**
     * Shows the touched letter in the overlay, hides it again 1500 ms later, and scrolls the
     * sticky list to the index that alphaIndexer returns.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        // The empty-string test runs first, but "".equals(null) is false, so a null letter still
        // reaches the null check and is ignored.
        if(!"".equals(s)&&s!=null){
            show.setVisibility(View.VISIBLE);
            show.setText(s);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    show.setVisibility(View.GONE);
                }
            }, 1500);
            int position = alphaIndexer(s);
            if (assignList!=null&&assignList.size()>0) {
                lv_list_adressbook.setSelection(position);
            }
        }
    }

    /**
     * Scans the adapter in order for the first entry whose upper-cased pinyin starts with s. For
     * example, with pinyin "baxi" then "zhongguo", touching "Z" compares against "ZHONGGUO" and
     * returns 1. A letter with no match, or "#", returns the stored previous position.
     */
    public int alphaIndexer(String s) {

        if ("#".equals(s)) {
            return position;
        }
        if (baseAdapter != null) {
            if (assignList != null && assignList.size() > 0) {
                for (int i = 0; i < baseAdapter.getCount(); i++) {
                    CountriesResult country = (CountriesResult) baseAdapter.getItem(i);
                    st = country.getPinyin().toUpperCase();
                    if (!"".equals(st) && st != null) {
                        if (st.startsWith(s)) {
                            position = i;
                            break;
                        }
                    }
                }
            }
        }
        return position;
    }


    /**
     * The title bar's back area closes the screen without setting a result.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
            }
        }
    }


    private String keyword = "";

    /**
     * Does nothing; selections are returned only through the adapter callbacks set in initData.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
