/*
 * Shows one quotation fetched by the id passed in the launching Intent. After the views are looked
 * up, getQuotationdetail shows a loading dialog and sends a GET request. On success the JSON is
 * parsed into a ProductQuotationEnter on the UI thread. showView then fills the header fields,
 * renders the HTML header in a WebView and the HTML tail in a TextView, and appends one row per
 * quoted product to a container. Tapping a row's photo opens ImageShowActivity with that single
 * photo, and the back area in the title bar closes the screen.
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
import com.valrero.waimaotong.module.module_linkman.bean.ProductQuotationEnter;
import com.valrero.waimaotong.module.module_linkman.bean.ProductQuotationProductEnter;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotationDetailsActivity extends BaseActivity {

    /**
     * Quotation id sent as the "id" request value; it is read as a long extra, narrowed to int,
     * and is 0 when the extra is absent.
     */
    int id;

    /**
     * Latest parsed response, assigned on the UI thread just before showView.
     */
    ProductQuotationEnter productQuotationEnter;
    LayoutInflater inflater;

    private LinearLayout ll_title_lift;
    private ImageView btn_title_left;
    private LinearLayout ll_title_right;
    private ImageView btn_title_right;
    private TextView tv_title;
    Context mContext;

    private TextView tv_quotation_title,tv_quotation_to,tv_quotation_addr,tv_quotation_quotation,tv_quotation_seller
    ,tv_quotation_date,tv_quotation_web2,tv_quotation_total;
    private WebView web_quotation_web1;
    /**
     * Container for the product rows; rows are only ever appended to it.
     */
    private LinearLayout ll_quotation_product;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_details);
        id = (int) getIntent().getLongExtra("id",0l);

        mContext=this;
        inflater = LayoutInflater.from(this);
        // Row photos load through this request manager, which is bound to the activity's
        // lifecycle.
        glideRequest = Glide.with(this);
        initView();
        // initView runs first so the views that the response fills have already been found.
        initData();
    }

    private void initData() {
        getQuotationdetail(id);
    }

    private void initView() {
        MyNoDoubleClick myNoDoubleClick=new MyNoDoubleClick();
        ll_title_lift=(LinearLayout)findViewById(R.id.ll_title_lift);
        ll_title_right=(LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left=(ImageView)findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_quotation_details));

        tv_quotation_title = (TextView)findViewById(R.id.tv_quotation_title);
        tv_quotation_to  = (TextView)findViewById(R.id.tv_quotation_to);
        tv_quotation_addr  = (TextView)findViewById(R.id.tv_quotation_addr);
        tv_quotation_quotation  = (TextView)findViewById(R.id.tv_quotation_quotation);
        tv_quotation_seller = (TextView)findViewById(R.id.tv_quotation_seller);
        tv_quotation_date  = (TextView)findViewById(R.id.tv_quotation_date);
        web_quotation_web1  = (WebView) findViewById(R.id.web_quotation_web1);
        tv_quotation_web2 = (TextView)findViewById(R.id.tv_quotation_web2);
        ll_quotation_product = (LinearLayout)findViewById(R.id.ll_quotation_product);
        tv_quotation_total  = (TextView)findViewById(R.id.tv_quotation_total);



    }

    private void showView(ProductQuotationEnter productQuotationEnter) {

        // Html.fromHtml interprets markup in the name, so tags take effect instead of appearing as
        // text; the title bar and the heading show the same value.
        tv_title.setText(Html.fromHtml(productQuotationEnter.getName()));
        tv_quotation_title.setText(Html.fromHtml(productQuotationEnter.getName()));
        // The "" prefix converts each value to a String for setText(CharSequence), and a null
        // value shows as the text null.
        tv_quotation_to.setText(""+productQuotationEnter.getCustomerName());
        tv_quotation_addr.setText(""+productQuotationEnter.getToAddress());
        tv_quotation_quotation.setText(""+productQuotationEnter.getQuotationNo());
        tv_quotation_seller.setText(""+productQuotationEnter.getSeller());
        tv_quotation_date.setText(""+productQuotationEnter.getQuotationDate());
        // The header is loaded into a WebView as UTF-8 HTML with no base URL, so characters such
        // as percent and hash signs are kept as they are.
        web_quotation_web1.loadDataWithBaseURL(null,productQuotationEnter.getHeader(),"text/html","UTF-8",null);
        // The tail goes through Html.fromHtml into a TextView, which handles only basic tags,
        // while the header gets a full WebView.
        tv_quotation_web2.setText(Html.fromHtml(productQuotationEnter.getTail()));
        // The total is shown as the server sends it and is not summed from the rows below.
        tv_quotation_total.setText(""+productQuotationEnter.getTotalPrice());

        List<ProductQuotationProductEnter> productQuotationProductEnters = productQuotationEnter.getProductQuotationProductEnters();
        initViewProduct(productQuotationProductEnters);

    }
    private void initViewProduct(List<ProductQuotationProductEnter> productDetails) {
        // A null or empty list adds no rows. Nothing is removed first, so a second call would add
        // a second set of rows after the first.
        if(productDetails !=null && productDetails.isEmpty() == false){
            for(int i=0;i<productDetails.size();i++){
                ProductQuotationProductEnter bean = productDetails.get(i);
                // Rows are added in list order.
                ll_quotation_product.addView(addViewProduct(bean));
            }
        }
    }

    /**
     * Reassigned on every addViewProduct call, so they always refer to the most recent row.
     */
    private View order_product_view;
    private ImageView img_view_product;
    private TextView tv_oder_view1;
    private TextView tv_oder_view2,tv_oder_view2_content;
    private TextView tv_oder_view3,tv_oder_view3_content;
    private TextView tv_oder_view4,tv_oder_view4_content;
    private TextView tv_quotation_product_remark;

    RequestManager glideRequest;

    /**
     * bean is final so the photo click listener can capture it. Inflating with a null parent drops
     * the XML root's layout params, which is why lp is applied at the end.
     */
    private View addViewProduct(final ProductQuotationProductEnter bean) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        order_product_view = inflater.inflate(R.layout.layout_quotation_product_view,null);
        img_view_product = (ImageView)order_product_view.findViewById(R.id.img_view_product);
        tv_oder_view1 = (TextView)order_product_view.findViewById(R.id.tv_oder_view1);
        tv_oder_view2 = (TextView)order_product_view.findViewById(R.id.tv_oder_view2);
        tv_oder_view2_content = (TextView)order_product_view.findViewById(R.id.tv_oder_view2_content);
        tv_oder_view3 = (TextView)order_product_view.findViewById(R.id.tv_oder_view3);
        tv_oder_view3_content = (TextView)order_product_view.findViewById(R.id.tv_oder_view3_content);
        tv_oder_view4 = (TextView)order_product_view.findViewById(R.id.tv_oder_view4);
        tv_oder_view4_content = (TextView)order_product_view.findViewById(R.id.tv_oder_view4_content);
        tv_quotation_product_remark = (TextView)order_product_view.findViewById(R.id.tv_quotation_product_remark);

        // The placeholder shows until the photo has loaded.
        glideRequest.load(bean.getProductPhoto()).placeholder(R.mipmap.icon_image).into(img_view_product);
        tv_oder_view1.setText(""+bean.getProductName());

        tv_oder_view2.setText(""+bean.getProductAmount());

        // This label uses a full-width colon, unlike the ASCII colon of the MOQ label.
        tv_oder_view2_content.setText("FOB Price：");
        tv_oder_view3.setText("MOQ:");
        try {
            // Total is FOB price times order quantity, so 2.5 times 4 shows 10.0. Unboxing a null
            // getter result throws; the catch logs it and the view keeps its layout text.
            Double totel_price=bean.getFobPrice()*bean.getOrderQuantity();
            tv_oder_view4_content.setText(""+totel_price);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only an exactly empty remark hides the view; a null remark takes the else branch and is
        // passed to setText.
        if("".equals(bean.getRemark())){
            tv_quotation_product_remark.setVisibility(View.GONE);
        }else{
            tv_quotation_product_remark.setText(bean.getRemark());
        }

        order_product_view.setLayoutParams(lp);
        // Each row gets its own listener, which opens only that row's photo.
        img_view_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImg(bean.getProductPhoto());
            }
        });
        return order_product_view;
    }

    /**
     * Wraps the single URL in a one-element list so the viewer gets the same extras as a
     * multi-image launch, with index 0 selecting it.
     */
    private void showImg(String url) {
        ArrayList<String> img_urls = new ArrayList<>();
        img_urls.add(url);
        Intent intent = new Intent(this, ImageShowActivity.class);
        intent.putExtra("image_index", 0);                                           //选中的图片
        intent.putStringArrayListExtra("image_urls",img_urls);
        startActivity(intent);
        // Called after startActivity so it applies to this launch.
        animationActivityGoNext();
    }

    /**
     * Same request flow as the product screen but with the quotation endpoint; the dialog is
     * closed in both callbacks.
     */
    private void getQuotationdetail(int id) {
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/quotation/v1/quotation/get", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // Posted to the main thread so the dialog and the toast are handled there,
                // whatever thread calls back.
                QuotationDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                QuotationDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // fastjson maps the body onto ProductQuotationEnter by property name; the
                        // result is kept and rendered immediately.
                        productQuotationEnter = JSON.parseObject(data, ProductQuotationEnter.class);
                        showView(productQuotationEnter);
                    }
                });
            }
        });
    }


    ///////以上为业务代码 ///////////////////////////////////////////////////////////////////////////////////////////////////////

    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // Only the left title area is handled; finish returns to the previous screen.
            switch (v.getId()){
                case R.id.ll_title_lift:
                    finish();
                    break;


                default:
                    break;
            }
        }
    }


}
