/*
 * Shows one PI record. onCreate reads the id from the intent, binds the header, terms, signature
 * and product-list views, then fetches /pi/v1/pi/detail while a loading dialog is up. On success
 * the JSON is parsed into a ProductPi on the main thread. showView then writes its text fields,
 * renders the header HTML in a WebView and the tail HTML in a text view, loads the company logo,
 * and appends one inflated row per product. Tapping a product photo opens ImageShowActivity on
 * that single image; a failed request closes the dialog and shows the error as a toast.
 */
package com.valrero.waimaotong.module.module_linkman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.img.ImageShowActivity;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_linkman.bean.ProductPi;
import com.valrero.waimaotong.module.module_linkman.bean.ProductPiDetail;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PIDetailsActivity extends BaseActivity {

    Context mContext;
    LayoutInflater inflater;
    RequestManager glideRequest;

    private ImageView btn_title_left;
    private ImageView btn_title_right;
    private TextView tv_title, tv_quotation_title, tv_quotation_to, tv_quotation_addr, tv_quotation_quotation;
    private TextView tv_quotation_seller, tv_quotation_date, tv_quotation_web2;
    private LinearLayout ll_title_lift, ll_title_right;

    private TextView tv_pi_product_freight, pi_product_payment, tv_pi_product_term, tv_pi_product_date;
    private TextView tv_seller, tv_buyer;
    private LinearLayout ll_quotation_product;
    private WebView web_quotation_web1;
    private TextView tv_quotation_total;
    /**
     * Holds only the most recently inflated product row; it is overwritten for each row built.
     */
    private View order_product_view;
    private ImageView img_view_product, iv_Logo;
    private TextView tv_oder_view1, tv_oder_view2, tv_oder_view2_content, tv_oder_view3, tv_oder_view3_content, tv_oder_view4, tv_oder_view4_content;


    /**
     * PI id from the intent extra, 0 when absent and narrowed from long to int.
     */
    int id;
    /**
     * Last parsed response; it is assigned only in the success callback.
     */
    ProductPi productPi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pi_details);
        id = (int) getIntent().getLongExtra("id", 0);
        mContext = this;
        inflater = LayoutInflater.from(this);
        glideRequest = Glide.with(this);

        initView();
        // initView must come first, because the network callback writes into the views it binds.
        initData();

    }


    private void initData() {

        getPIdetail(id);

    }

    private void initView() {

        // Only the left title area is wired to this listener; the right title area has no handler.
        MyNoDoubleClick no_double_click = new MyNoDoubleClick();
        ll_title_lift = findViewById(R.id.ll_title_lift);
        ll_title_right = findViewById(R.id.ll_title_right);
        btn_title_left = findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        ll_title_lift.setOnClickListener(no_double_click);


        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_pi_details));


        tv_quotation_title = findViewById(R.id.tv_quotation_title);
        tv_quotation_to = findViewById(R.id.tv_quotation_to);
        tv_quotation_addr = findViewById(R.id.tv_quotation_addr);
        tv_quotation_quotation = findViewById(R.id.tv_quotation_quotation);
        tv_quotation_seller = findViewById(R.id.tv_quotation_seller);
        tv_quotation_date = findViewById(R.id.tv_quotation_date);
        web_quotation_web1 = findViewById(R.id.web_quotation_web1);
        tv_quotation_web2 = findViewById(R.id.tv_quotation_web2);

        ll_quotation_product = findViewById(R.id.ll_quotation_product);
        tv_quotation_total = findViewById(R.id.tv_quotation_total);

        tv_pi_product_freight = findViewById(R.id.tv_pi_product_freight);
        pi_product_payment = findViewById(R.id.pi_product_payment);
        tv_pi_product_term = findViewById(R.id.tv_pi_product_term);
        tv_pi_product_date = findViewById(R.id.tv_pi_product_date);
        tv_seller = findViewById(R.id.tv_seller);
        tv_buyer = findViewById(R.id.tv_buyer);
        iv_Logo = findViewById(R.id.iv_seller);

    }

    /**
     * The title bar, first set from a string resource in initView, is replaced here by the PI
     * name, and the same name is also read as HTML for the heading.
     */
    private void showView(ProductPi productPi) {
        tv_title.setText("" + productPi.getName());
        tv_quotation_title.setText(Html.fromHtml(productPi.getName()));
        tv_quotation_to.setText("" + productPi.getCustomerName());
        tv_quotation_addr.setText("" + productPi.getToAddress());
        tv_quotation_quotation.setText("" + productPi.getPiNo());
        tv_quotation_seller.setText("" + productPi.getSeller());
        tv_quotation_date.setText("" + productPi.getPiDate());
        // The header is passed to the WebView as a complete HTML string in UTF-8 with a null base
        // URL and no history URL.
        web_quotation_web1.loadDataWithBaseURL(null, productPi.getHeader(), "text/html", "UTF-8", null);
        tv_quotation_web2.setText(Html.fromHtml(productPi.getTail()));
        // USD is appended with no space, so a total of 150.0 shows as 150.0USD.
        tv_quotation_total.setText(productPi.getTotal() + "USD");
        tv_pi_product_freight.setText("" + productPi.getFreight());
        pi_product_payment.setText("" + productPi.getTermOfPayment());
        tv_pi_product_term.setText("" + productPi.getTermOfDelivery());
        tv_pi_product_date.setText("" + productPi.getDateOfDelivery());
        // The seller value appears twice, in the quotation block and in the signature block.
        tv_seller.setText("" + productPi.getSeller());
        tv_buyer.setText("" + productPi.getBuyerSignature());
        //显示公司图片
        glideRequest.load(productPi.getCompanyLogo()).placeholder(R.mipmap.icon_image).into(iv_Logo);

        //填充Linear数组对象
        List<ProductPiDetail> productPiDetails = productPi.getProductPiDetails();

        // Product rows are appended to the container, never cleared, so a repeated call would
        // duplicate them.
        initViewProduct(productPiDetails);
    }

    /**
     * Adds one row per PI line, in list order; a null or empty list adds nothing.
     */
    private void initViewProduct(List<ProductPiDetail> piDetails) {
        if (piDetails != null && !piDetails.isEmpty()) {
            for (int i = 0; i < piDetails.size(); i++) {
                ProductPiDetail bean = piDetails.get(i);
                ll_quotation_product.addView(addViewProduct(bean));
            }
        }
    }

    /**
     * Builds one PI product row. The second text shows getProductAmount, while the amount column
     * is computed from price and quantity below.
     */
    private View addViewProduct(ProductPiDetail bean) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        order_product_view = inflater.inflate(R.layout.layout_pi_product_view, null);

        img_view_product = order_product_view.findViewById(R.id.img_view_product);
        tv_oder_view1 = order_product_view.findViewById(R.id.tv_oder_view1);
        tv_oder_view2 = order_product_view.findViewById(R.id.tv_oder_view2);
        tv_oder_view2_content = order_product_view.findViewById(R.id.tv_oder_view2_content);
        tv_oder_view3 = order_product_view.findViewById(R.id.tv_oder_view3);
        tv_oder_view3_content = order_product_view.findViewById(R.id.tv_oder_view3_content);
        tv_oder_view4 = order_product_view.findViewById(R.id.tv_oder_view4);
        tv_oder_view4_content = order_product_view.findViewById(R.id.tv_oder_view4_content);

        glideRequest.load(bean.getProductPhoto()).placeholder(R.mipmap.icon_image).into(img_view_product);
        tv_oder_view1.setText("" + bean.getProductName());
        tv_oder_view2.setText("" + bean.getProductAmount());
        tv_oder_view3.setText("Quantity:");
        tv_oder_view3_content.setText("" + bean.getOrderQuantity());
        tv_oder_view4.setText("Amount:");
        try {
            // The line amount is unit price times quantity, so price 2.5 and quantity 4 give 10.0.
            // If this throws, the exception is printed and the amount text keeps the layout's
            // default.
            Double totel_price = bean.getPrice() * bean.getOrderQuantity();
            tv_oder_view4_content.setText("" + totel_price);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener captures this row's bean, so each photo opens its own image.
        img_view_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIDetailsActivity.this.showImg(bean.getProductPhoto());
            }
        });


        order_product_view.setLayoutParams(lp);

        return order_product_view;
    }

    /**
     * Opens the full-screen image viewer with a one-element URL list.
     */
    private void showImg(String url) {
        ArrayList<String> img_urls = new ArrayList<>();
        img_urls.add(url);

        Intent intent = new Intent(this, ImageShowActivity.class);
        // Index 0 is the only valid position, since the list holds a single URL.
        intent.putExtra("image_index",0);//从第一张开始打开
        intent.putStringArrayListExtra("image_urls", img_urls);
        startActivity(intent);
        animationActivityGoNext();

    }


    /**
     * Debounced click handler; a tap on the left title area closes the screen, and every other id
     * is ignored.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the PI by id and shows the loading dialog until either callback closes it.
     */
    private void getPIdetail(int id) {

        Map map = new HashMap();
        map.put("id", id);

        //开启loadings
        this.showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, "/pi/v1/pi/detail", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                // Both callbacks run their work on the UI thread because they update the dialog,
                // toasts and views.
                PIDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //关闭loading
                        PIDetailsActivity.this.dissmisDialogLoading();
                        PIDetailsActivity.this.showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(String data) {
                PIDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //关闭loading
                        PIDetailsActivity.this.dissmisDialogLoading();

                        // The response body is parsed as the PI object and rendered once the
                        // dialog is dismissed.
                        productPi = JSON.parseObject(data, ProductPi.class);
                        showView(productPi);
                    }
                });
            }
        });

    }
}
