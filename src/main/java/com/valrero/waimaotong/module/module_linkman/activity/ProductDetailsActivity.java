/*
 * Shows one product fetched from the server by the id passed in the launching Intent. onCreate
 * looks up the views, then getProductDetail shows a loading dialog and sends a GET request. The
 * callback moves to the UI thread, parses the JSON into a ProductEnter and hands it to showView.
 * showView fills the text fields and, when pictures exist, an image banner whose taps open
 * ImageShowActivity on the tapped picture. addViewProduct builds a single order-line row from a
 * ProductPiDetail, reusing a set of fields that each call overwrites, and the title-bar back area
 * closes the screen through a listener that filters repeated taps.
 */
package com.valrero.waimaotong.module.module_linkman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.valrero.waimaotong.img.ImageShowActivity;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_linkman.bean.ProductEnter;
import com.valrero.waimaotong.module.module_linkman.bean.ProductPiDetail;
import com.valrero.waimaotong.module.module_linkman.bean.ProductPicture;
import com.valrero.waimaotong.module.module_linkman.bean.ProductTradeInfoEnter;
import com.valrero.waimaotong.system.BaseApplication;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductDetailsActivity extends BaseActivity {

    /**
     * Product id read once in onCreate and sent as the "id" request value; it holds 0 when the
     * launching Intent carries no "id" extra.
     */
    int id;

    /**
     * Last parsed response, assigned only on the UI thread inside the success callback.
     */
    ProductEnter productEnter;
    LayoutInflater inflater;

    private LinearLayout ll_title_lift;
    private ImageView btn_title_left;
    private TextView tv_title;
    Context mContext;
    private TextView  tv_product_title,tv_product_packing_title,tv_product_fobprice_title,tv_product_ability_title,
            tv_product_port_title,tv_product_payment_title,tv_product_no,tv_product_brandname,
            tv_product_type,tv_product_origin,tv_product_model,tv_product_packing,tv_product_fobprice,
            tv_product_ability,tv_product_port,tv_product_payment,tv_product_infomation,tv_product_delivery,
            tv_product_deliverytterm,tv_product_describe;

    XBanner xBanner;
    XBanner.XBannerAdapter xBannerAdapter;

    /**
     * Picture URLs for the banner; the banner adapter and its click listener both read this field
     * when they run, so they see the list built by the latest showView.
     */
    ArrayList<String> imgurls;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there searches it.
        setContentView(R.layout.activity_product_details);
        // The extra is read as a long and narrowed to int, so a value beyond int range loses its
        // high bits; a missing extra yields 0.
        id = (int) getIntent().getLongExtra("id",0l);

        mContext=this;
        inflater = LayoutInflater.from(this);
        // One RequestManager tied to this activity's lifecycle, used by addViewProduct for row
        // photos.
        glideRequest = Glide.with(this);
        // initView must run before initData, because the response callback writes into the views
        // that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        getProductDetail(id);
    }

    private void initView() {
        MyNoDoubleClick myNoDoubleClick=new MyNoDoubleClick();
        ll_title_lift=(LinearLayout)findViewById(R.id.ll_title_lift);
        btn_title_left=(ImageView)findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        // The whole left title area takes the tap, not only the arrow image.
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_product_details));





        xBanner = (XBanner)findViewById(R.id.xbanner);
        tv_product_title = (TextView)findViewById(R.id.tv_product_title);
        tv_product_packing_title  = (TextView)findViewById(R.id.tv_product_packing_title);
        tv_product_fobprice_title  = (TextView)findViewById(R.id.tv_product_fobprice_title);
        tv_product_ability_title  = (TextView)findViewById(R.id.tv_product_ability_title);
        tv_product_port_title  = (TextView)findViewById(R.id.tv_product_port_title);
        tv_product_payment_title  = (TextView)findViewById(R.id.tv_product_payment_title);

        tv_product_no  = (TextView)findViewById(R.id.tv_product_no);
        tv_product_brandname  = (TextView)findViewById(R.id.tv_product_brandname);
        tv_product_type  = (TextView)findViewById(R.id.tv_product_type);
        tv_product_origin  = (TextView)findViewById(R.id.tv_product_origin);
        tv_product_model  = (TextView)findViewById(R.id.tv_product_model);
        tv_product_packing  = (TextView)findViewById(R.id.tv_product_packing);
        tv_product_fobprice  = (TextView)findViewById(R.id.tv_product_fobprice);
        tv_product_ability  = (TextView)findViewById(R.id.tv_product_ability);
        tv_product_port  = (TextView)findViewById(R.id.tv_product_port);
        tv_product_payment  = (TextView)findViewById(R.id.tv_product_payment);
        tv_product_infomation  = (TextView)findViewById(R.id.tv_product_infomation);
        tv_product_delivery  = (TextView)findViewById(R.id.tv_product_delivery);
        tv_product_deliverytterm  = (TextView)findViewById(R.id.tv_product_deliverytterm);
        tv_product_describe  = (TextView)findViewById(R.id.tv_product_describe);



    }

    /**
     * Called once per successful response: copies the fields into views and builds the banner. It
     * reads the trade info straight from productEnter, so that object must be present.
     */
    private void showView(ProductEnter  productEnter) {

        // Prefixing with "" turns every value into a String, so a numeric getter reaches
        // setText(CharSequence) instead of being taken as a resource id; a null value shows as the
        // text null.
        tv_title.setText(""+productEnter.getName());
        tv_product_title.setText(""+productEnter.getName());
        tv_product_no.setText(""+productEnter.getProductNo());
        tv_product_brandname.setText(""+productEnter.getBrand());
        tv_product_type.setText(""+productEnter.getTypeName());
        tv_product_origin.setText(""+productEnter.getPlaceOfOrigin());
        tv_product_model.setText(""+productEnter.getModelNumber());
        ProductTradeInfoEnter productTradeInfoEnter = productEnter.getProductTradeInfoEnter();

        // The same trade values fill both the summary rows (the *_title views) and the detail rows
        // further down.
        tv_product_packing_title.setText(""+productTradeInfoEnter.getPackagingDetails());
        // Minimum and maximum FOB price are joined with a hyphen, so a minimum of 5 and a maximum
        // of 8 read as 5-8, or 5.0-8.0 if the getters return floating-point values.
        tv_product_fobprice_title.setText(""+productTradeInfoEnter.getFomPriceMin()+"-"+productTradeInfoEnter.getFomPriceMax());
        tv_product_ability_title.setText(""+productTradeInfoEnter.getSupplyAblility());
        tv_product_port_title.setText(""+productTradeInfoEnter.getPort());
        tv_product_payment_title.setText(""+productTradeInfoEnter.getPaymentTerm());

        tv_product_packing.setText(""+productTradeInfoEnter.getPackagingDetails());
        tv_product_fobprice.setText(""+productTradeInfoEnter.getFomPriceMin()+"-"+productTradeInfoEnter.getFomPriceMax());
        tv_product_ability.setText(""+productTradeInfoEnter.getSupplyAblility());
        tv_product_port.setText(""+productTradeInfoEnter.getPort());
        tv_product_payment.setText(""+productTradeInfoEnter.getPaymentTerm());
        tv_product_deliverytterm.setText(""+productTradeInfoEnter.getDeliveryTime());
        tv_product_describe.setText(""+productEnter.getDescription());

        ProductPicture[] pictures = productEnter.getPictures();
        // With no pictures, null or empty, the banner is removed from the layout instead of being
        // left blank.
        if(pictures == null || pictures.length == 0){
            xBanner.setVisibility(View.GONE);
        }else{

            // A new list on each call, filled in picture order so that banner position i maps to
            // pictures[i].
            imgurls = new ArrayList<>();

            for(int i = 0;i < pictures.length;i++){
                imgurls.add(pictures[i].getUrl());
            }
            xBannerAdapter = new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, final View view, final int position) {
                    ImageView iv_image = (ImageView) view;
                    // FIT_CENTER keeps each picture's aspect ratio inside the banner page.
                    iv_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Glide.with on the activity stops the load when the activity is destroyed;
                    // position indexes the same imgurls list that was given to setData.
                    Glide.with(ProductDetailsActivity.this).load(imgurls.get(position)).into((ImageView) view);
                }
            };
            xBanner.setmAdapter(xBannerAdapter);
            // The banner gets the same list the adapter indexes, which keeps page positions and
            // URL indices aligned.
            xBanner.setData(imgurls);
            xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, int position) {
                    // The full list and the tapped index are passed together, so the viewer
                    // receives every picture and not just the tapped one.
                    showImg(imgurls,position);

                }
            });
        }
    }

    /**
     * Puts the index under "image_index" and the URL list under "image_urls", the same two keys
     * QuotationDetailsActivity uses.
     */
    private void showImg(ArrayList<String> imgurls, int position) {
        Intent intent = new Intent(this, ImageShowActivity.class);
        intent.putExtra("image_index", position);                                           //选中的图片
        intent.putStringArrayListExtra("image_urls",imgurls);
        startActivity(intent);
    }

    /**
     * Shared by every addViewProduct call; each call reassigns them, so after it returns they
     * point at the row it just built.
     */
    private View order_product_view;
    private ImageView img_view_product;
    private TextView tv_oder_view1;
    private TextView tv_oder_view2,tv_oder_view2_content;
    private TextView tv_oder_view3,tv_oder_view3_content;
    private TextView tv_oder_view4,tv_oder_view4_content;

    RequestManager glideRequest;

    /**
     * Builds one order-line row with photo, name, amount, minimum order quantity and total amount.
     * The row is inflated with a null parent, so its XML root layout params are dropped, and a
     * MATCH_PARENT width with WRAP_CONTENT height is applied before it is returned.
     */
    private View addViewProduct(ProductPiDetail bean) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        order_product_view = inflater.inflate(R.layout.layout_pi_product_view,null);
        img_view_product = (ImageView)order_product_view.findViewById(R.id.img_view_product);
        tv_oder_view1 = (TextView)order_product_view.findViewById(R.id.tv_oder_view1);
        tv_oder_view2 = (TextView)order_product_view.findViewById(R.id.tv_oder_view2);
        tv_oder_view2_content = (TextView)order_product_view.findViewById(R.id.tv_oder_view2_content);
        tv_oder_view3 = (TextView)order_product_view.findViewById(R.id.tv_oder_view3);
        tv_oder_view3_content = (TextView)order_product_view.findViewById(R.id.tv_oder_view3_content);
        tv_oder_view4 = (TextView)order_product_view.findViewById(R.id.tv_oder_view4);
        tv_oder_view4_content = (TextView)order_product_view.findViewById(R.id.tv_oder_view4_content);

        // The placeholder icon shows until the photo has loaded.
        glideRequest.load(bean.getProductPhoto()).placeholder(R.mipmap.icon_image).into(img_view_product);
        tv_oder_view1.setText(""+bean.getProductName());

        tv_oder_view2.setText(""+bean.getProductAmount());

        // Fixed English labels; their values go in the matching *_content views.
        tv_oder_view3.setText("MOQ:");
        tv_oder_view3_content.setText(""+bean.getOrderQuantity());

        tv_oder_view4.setText("Amount:");
        try {
            // Total is price times order quantity, so a price of 2.5 with quantity 4 shows 10.0.
            // If a getter yields a null wrapper, unboxing throws, the catch logs it and the amount
            // view keeps its layout text.
            Double totel_price=bean.getPrice()*bean.getOrderQuantity();
            tv_oder_view4_content.setText(""+totel_price);
        }catch (Exception e){
            e.printStackTrace();
        }

        order_product_view.setLayoutParams(lp);
        return order_product_view;
    }

    /**
     * The id is the single request parameter; the dialog shown here is dismissed in both
     * callbacks.
     */
    private void getProductDetail(int id) {
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/product/v1/product/get", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // The callback body is posted through runOnUiThread so the dialog and view changes
                // happen on the main thread, whichever thread delivers the callback.
                ProductDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The failure string from OkHttpService is shown to the user as it is.
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                ProductDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // fastjson maps the JSON body onto ProductEnter by property name; the
                        // result is kept in the field and rendered at once.
                        productEnter = JSON.parseObject(data, ProductEnter.class);
                        showView(productEnter);
                    }
                });
            }
        });
    }


    ///////以上为业务代码 ///////////////////////////////////////////////////////////////////////////////////////////////////////

    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // Only the left title area is handled; finish closes this screen and returns to the
            // previous one.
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
