/*
 * Shows one order's full details. onCreate reads the order id from the launching intent, binds the
 * fixed views, then requests the order from the server while a loading dialog is shown. When the
 * response arrives, fastjson parses it into a ProductOrder on the main thread. The single-value
 * fields go into fixed text views, and the salesman, product and custom-field lists are each
 * inflated row by row into their own LinearLayout container. A failed request only closes the
 * dialog and shows the error text as a toast.
 */
package com.valrero.waimaotong.module.module_linkman.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_linkman.bean.ProductOrder;
import com.valrero.waimaotong.module.module_linkman.bean.ProductOrderDetail;
import com.valrero.waimaotong.module.module_linkman.bean.ProductOrderSalesman;
import com.valrero.waimaotong.module.module_linkman.bean.SysDefinedValueEnter;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailsActivity extends BaseActivity {

    Context mContext;
    RequestManager glideRequest;

    private ImageView btn_title_left;
    private ImageView btn_title_right;
    private TextView tv_title, tv_order_name, tv_order_money, tv_order_number, tv_order_freight, tv_order_payment, tv_order_limt_date, tv_order_date;
    private LinearLayout ll_title_lift, ll_title_right;

    private TextView tv_order_customer_name, tv_salesman;
    private LinearLayout ll_order_salesmans, ll_order_defined, ll_order_product;
    private TextView tv_order_remark;
    /**
     * Each of these holds only the most recently inflated row and is overwritten for every new
     * row; they are scratch references used while one row is being filled.
     */
    private View layout_order_salesman_view, order_product_view, layout_order_defined_view;
    private TextView tv_order_defined_name, tv_order_defined_vale;

    private ImageView img_view_product;
    private TextView tv_oder_view1, tv_oder_view2, tv_oder_view2_content, tv_oder_view3, tv_oder_view3_content,tv_oder_view4, tv_oder_view4_content;

    LayoutInflater inflater;

    /**
     * Order id from the intent extra; it is 0 when the extra is absent, and it is narrowed from
     * long to int before being sent.
     */
    int id;

    /**
     * Last parsed server response; it is set only in the success callback.
     */
    ProductOrder productOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        // getLongExtra returns 0 if the caller supplied no "id" extra, and the cast keeps only the
        // low 32 bits of the long.
        id=(int) getIntent().getLongExtra("id",0);
        inflater = LayoutInflater.from(this);
        mContext=this;
        glideRequest=Glide.with(this);

        // initView must run before initData, because the response handler writes into the views
        // that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        getOrderdetail(id);
    }

    private void initView() {
        // Only the left title area gets this listener; the right title area is looked up but has
        // no click handler.
        MyNoDoubleClick no_double_click=new MyNoDoubleClick();
        ll_title_lift=findViewById(R.id.ll_title_lift);
        ll_title_right=findViewById(R.id.ll_title_right);
        btn_title_left=findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        ll_title_lift.setOnClickListener(no_double_click);


        tv_title=findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_order_details));


        //order product
        tv_order_name = findViewById(R.id.tv_order_name);
        tv_order_money = findViewById(R.id.tv_order_money);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_order_freight = findViewById(R.id.tv_order_freight);
        tv_order_payment = findViewById(R.id.tv_order_payment);
        tv_order_limt_date = findViewById(R.id.tv_order_limt_date);
        tv_order_date = findViewById(R.id.tv_order_date);

        //customer detail
        tv_order_customer_name = findViewById(R.id.tv_order_customer_name);

        //Define View
        ll_order_salesmans = findViewById(R.id.ll_order_salesmans);
        ll_order_defined = findViewById(R.id.ll_order_defined);
        ll_order_product=findViewById(R.id.ll_order_product);

        //other
        tv_order_remark = findViewById(R.id.tv_order_remark);

    }
    /**
     * Fills the screen from a parsed order. Each "" + value concatenation turns a null field into
     * the text null and a number into its Java string form, so an amount of 12.5 shows as 12.5.
     */
    private void showView1(ProductOrder productOrder){
        //设置主要数据
        tv_order_name.setText(""+ productOrder.getName());
        tv_order_money.setText(""+productOrder.getAmount());
        tv_order_number.setText(""+ productOrder.getOrderNo());
        tv_order_freight.setText(""+ productOrder.getFreightAmount());
        tv_order_payment.setText(""+ productOrder.getPaymentMethod());
        tv_order_limt_date.setText("" + productOrder.getTermOfDelivery());
        tv_order_date.setText("" + productOrder.getDateOfDelivery());
        //customer detail
        tv_order_customer_name.setText("" + productOrder.getCustomerName());
        // The remark is read as HTML markup, and a null remark becomes an empty string so fromHtml
        // never receives null.
        tv_order_remark.setText(Html.fromHtml(productOrder.getRemark() == null ? "" : productOrder.getRemark()));
        //填充Linear数组对象
        List<ProductOrderSalesman>  productOrderSalesmans= productOrder.getProductOrderSalesmans();
        List<ProductOrderDetail>  productOrderDetails = productOrder.getProductOrderDetails();
        List<SysDefinedValueEnter>  sysDefinedValueEnters = productOrder.getSysDefinedValueEnters();
        // Rows are appended to the containers without clearing them first, so calling this a
        // second time would show each list twice.
        initViewSalesman(productOrderSalesmans);//添加数据
        initViewProduct(productOrderDetails);
        initViewDefend(sysDefinedValueEnters);
    }

    /**
     * Adds one custom-field row per entry, in list order; a null or empty list adds nothing.
     */
    private void initViewDefend(List<SysDefinedValueEnter> sysDefinedValueEnters) {
        if (sysDefinedValueEnters != null && !sysDefinedValueEnters.isEmpty()) {
            for (int i = 0; i < sysDefinedValueEnters.size(); i++)
            {
                SysDefinedValueEnter bean = sysDefinedValueEnters.get(i);
                ll_order_defined.addView(addViewDefinedView(bean));
            }
        }
    }

    /**
     * Inflates one custom-field row, with the entry's code as the label and its value beside it.
     */
    private View addViewDefinedView(SysDefinedValueEnter bean) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inflating with a null parent drops the root's layout attributes, which is why width and
        // height params are set explicitly below.
        layout_order_defined_view = inflater.inflate(R.layout.layout_order_defined_view, null);

        tv_order_defined_name=layout_order_defined_view.findViewById(R.id.tv_order_defined_name);
        tv_order_defined_vale=layout_order_defined_view.findViewById(R.id.tv_order_defined_vale);

        tv_order_defined_name.setText(""+bean.getCode());
        tv_order_defined_vale.setText(""+bean.getValue());

        layout_order_defined_view.setLayoutParams(lp);

        return layout_order_defined_view;
    }
    private void initViewProduct(List<ProductOrderDetail> productOrderDetails) {
        if (productOrderDetails != null && !productOrderDetails.isEmpty()) {
            for (int i = 0; i < productOrderDetails.size(); i++)
            {
                ProductOrderDetail bean = productOrderDetails.get(i);
                ll_order_product.addView(addViewProduct(bean));
            }
        }
    }

    /**
     * Builds one product row. Glide loads the photo and shows a placeholder until it arrives. The
     * row also shows the name, the unit price, the fixed Quantity and Amount labels, and the
     * line's own quantity and amount as sent by the server.
     */
    private View addViewProduct(ProductOrderDetail bean) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        order_product_view = inflater.inflate(R.layout.layout_order_product_view, null);

        img_view_product=order_product_view.findViewById(R.id.img_view_product);
        tv_oder_view1=order_product_view.findViewById(R.id.tv_oder_view1);
        tv_oder_view2=order_product_view.findViewById(R.id.tv_oder_view2);
        tv_oder_view2_content=order_product_view.findViewById(R.id.tv_oder_view2_content);
        tv_oder_view3=order_product_view.findViewById(R.id.tv_oder_view3);
        tv_oder_view3_content=order_product_view.findViewById(R.id.tv_oder_view3_content);
        tv_oder_view4=order_product_view.findViewById(R.id.tv_oder_view4);
        tv_oder_view4_content=order_product_view.findViewById(R.id.tv_oder_view4_content);

        glideRequest.load(bean.getProductPhoto()).placeholder(R.mipmap.icon_image).into(img_view_product);
        tv_oder_view1.setText(""+bean.getProductName());
        tv_oder_view2.setText(""+bean.getPrice());
        tv_oder_view3.setText("Quantity:");
        tv_oder_view3_content.setText(""+bean.getOrderQuantity());
        tv_oder_view4.setText("Amount:");
        tv_oder_view4_content.setText(""+bean.getAmount());


        order_product_view.setLayoutParams(lp);

        return order_product_view;
    }

    /**
     * Adds one salesman row per entry, in list order; a null or empty list leaves the container
     * untouched.
     */
    private void initViewSalesman(List<ProductOrderSalesman> productOrderSalesmans) {
        if (productOrderSalesmans != null && !productOrderSalesmans.isEmpty()) {
            for (int i = 0; i < productOrderSalesmans.size(); i++)
            {
                ProductOrderSalesman bean = productOrderSalesmans.get(i);
                ll_order_salesmans.addView(addViewSalesman(bean));
            }
        }
    }

    /**
     * Shows the salesman name, two tab characters, and that salesman's share as a whole percent.
     */
    private View addViewSalesman(ProductOrderSalesman bean) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout_order_salesman_view = inflater.inflate(R.layout.layout_order_salesman_view, null);

        tv_salesman=layout_order_salesman_view.findViewById(R.id.tv_salesman);
        String s = bean.getProportion();
        float baifenshu = 0;
        // A proportion that is null or not a number has its exception printed and is treated as 0,
        // so the row shows 0%.
        try{baifenshu = Float.parseFloat(s);}catch (Exception e){e.printStackTrace();}
        // The share arrives as a fraction. "0.25" gives 25.0 and so 25%. The int cast drops any
        // fraction of a percent toward zero, so "0.125" gives 12.5 and shows 12%.
        int baifenshu_int = (int) (baifenshu*100);

        tv_salesman.setText(bean.getSalesmanName()+"\t\t"+baifenshu_int+"%");

        layout_order_salesman_view.setLayoutParams(lp);

        return layout_order_salesman_view;
    }

    /**
     * Debounced click handler; a tap on the left title area closes the screen, and any other id is
     * ignored.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.ll_title_lift:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests the order detail with the id as the only parameter. The loading dialog opened here
     * is closed in both the failure and the success callback.
     */
    private void getOrderdetail(int id) {

        Map map=new HashMap();
        map.put("id",id);

        //开启loadings
        this.showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, "/order/v1/order/detail", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                // Both callbacks post their work to the UI thread because they touch the dialog,
                // toasts and views, whatever thread the HTTP service calls them on.
                OrderDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //关闭loading
                        OrderDetailsActivity.this.dissmisDialogLoading();
                        OrderDetailsActivity.this.showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(String data) {
                OrderDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //关闭loading
                        OrderDetailsActivity.this.dissmisDialogLoading();
                        // The payload is parsed as the order's JSON object itself and rendered
                        // only after the dialog is closed.
                        productOrder = JSON.parseObject(data,ProductOrder.class);
                        showView1(productOrder);
                    }
                });
            }
        });

    }

}
