/*
 * Shows the quotation screen: a DrawView chart placed in the layout's linear container, fed first
 * with 48 generated values and then with the list of QuotaTionBean parsed from the HTTP reply to
 * HttpUrl.QUOTATION. onCreate starts the request, binds the title bar views, builds the chart and
 * wires the back button. The reply callback moves to the UI thread, dismisses the loading dialog,
 * passes the parsed list to drawView, and toasts the month of the second entry when there is one.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_myself.bean.QuotaTionBean;
import com.valrero.waimaotong.module.module_myself.common.DrawView;
import com.valrero.waimaotong.module.module_myself.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotationActivity extends BaseActivity {
    /**
     * Set from the server reply on the UI thread; it stays null when the reply cannot be parsed as
     * a JSON array of QuotaTionBean.
     */
    List<QuotaTionBean> quotationBean;
    DrawView drawView;
    RelativeLayout ll_drawView;

    TextView titleView;
    ImageView backView;
    LinearLayout ll_back;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_quotetion);
        context = this;
        requestQuotationData();
        initView();
        initData();

        // Builds 48 chart values. Indexes 0 to 7 and 12, 18, 20, 28, 30 and 34 get 0, and every
        // other index gets a random value from 0 to 500, so the chart starts with gaps at those
        // positions.
        List<Integer> lists = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            if (i >= 8 && i != 28 && i != 12 && i != 18 && i != 20 && i != 30 && i != 34) {
                lists.add(getRandom(0, 500));
            } else {
                lists.add(0);//这样表示空集合
            }
        }
        ll_drawView = (RelativeLayout) findViewById(R.id.linear);
        drawView = new DrawView(this, lists);
        ll_drawView.addView(drawView);

        // Runs after initView, which looks up titleView, backView and ll_back; calling these
        // setters before that lookup would hit null fields.
        titleView.setText(context.getText(R.string.baojiadan));
        backView.setImageResource(R.mipmap.icon_back_white);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                animationActivityGoBack();
            }
        });
    }



    //请求数据
    public void requestQuotationData() {
        // Sends an empty parameter map. Each callback posts its work through runOnUiThread before
        // it touches views or shows a toast.
        Map<String, String> map = new HashMap<>();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.QUOTATION, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                QuotationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                QuotationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                       try {
                           // A malformed reply throws JSONException, which is turned into null so
                           // that the check below returns without updating the chart.
                           quotationBean = JSON.parseObject(data, new TypeReference<List<QuotaTionBean>>() {});
                       } catch (JSONException ex) {
                           quotationBean = null;
                       }
                        if (quotationBean == null) {
                            return;
                        }
                        drawView.setQuotaData(quotationBean);
                        // Reads the element at index 1, so it runs only when the list holds at
                        // least two entries.
                        if (quotationBean.size() > 1) {
                            showToast(quotationBean.get(1).getMonth()+context.getText(R.string.month));
                        }
                    }
                });
            }
        });
    }
    public void initView() {

        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.btn_title_left);
        ll_back = (LinearLayout) findViewById(R.id.ll_title_lift);
    }

    public void initData() {

    }
    // 获取指定范围内的随机数
    public int getRandom(int min, int max) {
        // Scales Math.random() from [0,1) onto [min,max) and rounds to the nearest int, so max
        // itself can come out; for min 0, max 500 and a random 0.4003 the result is round(200.15)
        // = 200.
        return (int)Math.round(Math.random()*(max-min)+min);
    }
}
