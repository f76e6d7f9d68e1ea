/*
 * Shows a grid of statistics tiles built from an icon array, the count_data string array and a
 * list of ShuJuTongJiBean values. initData fills the icons and names and adds a placeholder bean
 * whose fields hold period labels, not numbers. onCreate then starts the server request, builds
 * the adapter and attaches a click handler. On success the parsed bean is appended to countVlue
 * and the adapter is given the data again. Only the tile at position 3 responds to taps, and it
 * opens QuotationActivity.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_myself.adapter.CountGrideAdapter;
import com.valrero.waimaotong.module.module_myself.bean.ShuJuTongJiBean;
import com.valrero.waimaotong.module.module_myself.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 数据统计界面
 */

public class CountDataActivity extends BaseActivity{

    ImageView backView;
    TextView titleView;
    LinearLayout ll_back;
    Context mContext;
    private GridView countGrid;
    /**
     * Eight tile icons, passed to the adapter together with countName and countVlue every time it
     * is given data.
     */
    int[] countImage;
    String[] countName;
    /**
     * Starts with the placeholder bean from initData; each successful request appends one more
     * bean after it.
     */
    ArrayList<ShuJuTongJiBean> countVlue = new ArrayList<>();
    private CountGrideAdapter countGrideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_count_data);
        mContext = this;
        initView();
        initData();
        // This must run after initView, because titleView, backView and ll_back are only found
        // there.
        titleView.setText(mContext.getText(R.string.title_data_stat));
        backView.setImageResource(R.mipmap.icon_back_white);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The success callback uses countGrideAdapter, so it must not run before the adapter is
        // created just below. A callback from a background thread is queued by runOnUiThread and
        // runs after onCreate returns.
        requstShuJu();
        countGrideAdapter = new CountGrideAdapter(this);
        countGrideAdapter.setData(countImage,countName,countVlue);
        countGrid.setAdapter(countGrideAdapter);
        countGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    // Position 3 is the tile with the quote icon, and it is the only one that
                    // opens another screen; all other tiles ignore taps.
                    case 3:
                        startActivity(new Intent(CountDataActivity.this,QuotationActivity.class));
                        animationActivityGoNext();
                        break;
                }
            }
        });
    }

    private void initView() {
        countGrid = (GridView) findViewById(R.id.myself_count_grid);
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.btn_title_left) ;
        ll_back = (LinearLayout) findViewById(R.id.ll_title_lift) ;
    }

    public void initData() {
        countImage = new int[]{
                R.mipmap.icon_tj_xiashu, R.mipmap.icon_tj_order,R.mipmap.icon_tj_pi,
                R.mipmap.icon_tj_quote, R.mipmap.icon_tj_customer,
                R.mipmap.icon_tj_yingxiao, R.mipmap.icon_tj_product,
                R.mipmap.icon_tj_email};
        countName = mContext.getResources().getStringArray(R.array.count_data);
        // The placeholder bean carries the label for each figure (the this_month, all_num and
        // this_month_send strings), with an empty string for the underling count.
        ShuJuTongJiBean shuJuTongJiBean = new ShuJuTongJiBean();
        shuJuTongJiBean.setUnderlingNum("");
        shuJuTongJiBean.setOrderAmount(""+mContext.getText(R.string.this_month).toString());
        shuJuTongJiBean.setPiAmount(""+mContext.getText(R.string.this_month).toString());
        shuJuTongJiBean.setQuotationNum(""+mContext.getText(R.string.this_month).toString());
        shuJuTongJiBean.setCustomerNum(""+mContext.getText(R.string.this_month).toString());
        shuJuTongJiBean.setMarketingNum(""+mContext.getText(R.string.this_month).toString());
        shuJuTongJiBean.setProductNum(""+mContext.getText(R.string.all_num).toString());
        shuJuTongJiBean.setEmailNum(""+mContext.getText(R.string.this_month_send).toString());
        countVlue.add(shuJuTongJiBean);


    }
    /**
     * 请求数据统计数量
     * */
    public void requstShuJu(){
        // The request is sent with an empty parameter map.
        Map params = new HashMap<>();
        CountDataActivity.this.showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(params, HttpUrl.SHUJUTONGJI, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                CountDataActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CountDataActivity.this.dissmisDialogLoading();
                        CountDataActivity.this.showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                CountDataActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CountDataActivity.this.dissmisDialogLoading();
                        // fastjson maps the response fields onto the bean by name; malformed JSON
                        // would throw here, on the UI thread, after the loading dialog has been
                        // closed.
                        ShuJuTongJiBean shuJuTongJiBean = JSON.parseObject(data,ShuJuTongJiBean.class);
                        // The parsed bean is appended rather than replacing the placeholder, so
                        // after one success the list has two entries.
                        countVlue.add(shuJuTongJiBean);
                        countGrideAdapter.setData(countImage,countName,countVlue);
                    }
                });
            }
        });
    }
}
