/*
 * Lets the user drill down through up to four levels of product categories and returns the chosen
 * one to the calling screen. Each level's items are fetched from the category sublist endpoint by
 * parent id and kept in their own list, while a single adapter shows whichever level is current.
 * Tapping an item records its id, writes its name into that level's breadcrumb label and requests
 * the next level. Tapping a breadcrumb label goes back to that level. initTileView hides and
 * empties the labels and lists past the level being shown, each time the user moves back up or a
 * new level loads.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.adapter.ProductTypeAdapter;
import com.valrero.waimaotong.module.module_email.bean.ProductTypeBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChanpinTypeSelectActivity extends BaseActivity {
    private LinearLayout ll_title_lift;
    private ImageView btn_title_left;
    private ListView lv_chanpin_type;
    private TextView tv_title;
    private LinearLayout ll_title_right;
    private ImageView btn_title_right ;
    private TextView tv_name_type1,tv_name_type2,tv_name_type3,tv_name_type4;
    //当前是选择第几层的 产品分类,默认第一层
    private int type_cengji = 1;
    //表示当前选择的第几层所对应的
    private String result_select_id = "0";

    /**
     * One adapter serves every level: setDatas swaps in the current level's list, and setSelectP
     * marks the highlighted row, with -1 meaning none.
     */
    ProductTypeAdapter productTypeAdapter;

    /**
     * Each level keeps its fetched items plus the index picked there, which is -1 until a pick. A
     * level's label becomes non-empty only in the same step that sets this index, and the
     * breadcrumb handlers rely on that before indexing the list.
     */
    List<ProductTypeBean>list_product_type1 = new ArrayList<>();
    private int list_product_type1_position = -1;
    List<ProductTypeBean>list_product_type2 = new ArrayList<>();
    private int list_product_type2_position = -1;
    List<ProductTypeBean>list_product_type3 = new ArrayList<>();
    private int list_product_type3_position = -1;
    List<ProductTypeBean>list_product_type4 = new ArrayList<>();
    private int list_product_type4_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_chanpintype_select);

        initView();
        // Parent id 0 requests the top-level categories, which the response handler stores as
        // level 1 and shows first.
        getProductList(0,type_cengji);
    }

    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择产品分类");

        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        tv_name_type1 = (TextView) findViewById(R.id.tv_name_type1);
        tv_name_type2 = (TextView) findViewById(R.id.tv_name_type2);
        tv_name_type3 = (TextView) findViewById(R.id.tv_name_type3);
        tv_name_type4 = (TextView) findViewById(R.id.tv_name_type4);

        // Going back to level 1 re-shows its list with its earlier pick highlighted. The id is
        // read from the list only when the label is non-empty, i.e. an item was picked there.
        // initTileView(1) then blanks and empties levels 2 to 4, so the user must pick below
        // again.
        tv_name_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type_cengji = 1;
                productTypeAdapter.setDatas(list_product_type1);
                productTypeAdapter.setSelectP(list_product_type1_position);
                if(!"".equals(tv_name_type1.getText().toString())){
                    result_select_id = list_product_type1.get(list_product_type1_position).getId();
                }
                initTileView(type_cengji);
            }
        });

        // Same as the level 1 label, but for level 2; only levels 3 and 4 are blanked.
        tv_name_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type_cengji = 2;
                productTypeAdapter.setDatas(list_product_type2);
                productTypeAdapter.setSelectP(list_product_type2_position);
                if(!"".equals(tv_name_type2.getText().toString())){
                    result_select_id = list_product_type2.get(list_product_type2_position).getId();
                }
                initTileView(type_cengji);
            }
        });

        // Same again for level 3; only level 4 is blanked.
        tv_name_type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type_cengji = 3;
                productTypeAdapter.setDatas(list_product_type3);
                productTypeAdapter.setSelectP(list_product_type3_position);
                if(!"".equals(tv_name_type3.getText().toString())){
                    result_select_id = list_product_type3.get(list_product_type3_position).getId();
                }
                initTileView(type_cengji);
            }
        });



        lv_chanpin_type = (ListView) findViewById(R.id.lv_chanpin_type);

        productTypeAdapter = new ProductTypeAdapter(this,list_product_type1, R.layout.item_layout_chanpintype);
        lv_chanpin_type.setAdapter(productTypeAdapter);

        ll_title_lift.setOnClickListener(myNoDoubleClick);

        // The tapped row is highlighted at once. On levels 1 to 3 the item's id is recorded, its
        // name is shown in that level's label (with a "> " separator below level 1) and its
        // children are fetched as the next level. Level 4 is the deepest, so a pick there only
        // records the id and name.
        lv_chanpin_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                productTypeAdapter.setSelectP(position);
                switch (type_cengji){
                    case 1:
                        result_select_id = list_product_type1.get(position).getId();
                        tv_name_type1.setText(list_product_type1.get(position).getName());
                        // Ids are held as strings on the bean and parsed to int for the request,
                        // so a non-numeric id throws NumberFormatException here.
                        getProductList(Integer.parseInt(result_select_id),2);
                        list_product_type1_position = position;
                        break;
                    case 2:
                        result_select_id = list_product_type2.get(position).getId();
                        tv_name_type2.setText("> "+list_product_type2.get(position).getName());
                        list_product_type2_position = position;
                        getProductList(Integer.parseInt(result_select_id),3);
                        break;
                    case 3:
                        result_select_id = list_product_type3.get(position).getId();
                        list_product_type3_position = position;
                        tv_name_type3.setText("> "+list_product_type3.get(position).getName());
                        getProductList(Integer.parseInt(result_select_id),4);
                        break;
                    case 4:
                        result_select_id = list_product_type4.get(position).getId();
                        list_product_type4_position = position;
                        tv_name_type4.setText("> "+list_product_type4.get(position).getName());
                        break;
                }
            }
        });
    }

    /**
     * Requests the children of category id and, inside runOnUiThread, stores them as level cengji.
     * A failure only shows the message and leaves the current level on screen.
     */
    private void getProductList(int id , int cengji){
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.PRODUCT_TYPE_SUBLIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });

            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The top level is shown even when it comes back empty. For deeper levels
                        // an empty reply means the tapped item has no children, so the adapter and
                        // type_cengji stay as they were and the tapped item remains the selection.
                        // The level's list field still receives the empty result.
                        if(cengji == 1){
                            list_product_type1 = JSON.parseObject(data,
                                    new TypeReference<List<ProductTypeBean>>(){});
                            productTypeAdapter.setDatas(list_product_type1);
                            // The highlight is cleared because the newly loaded level has no pick
                            // yet.
                            productTypeAdapter.setSelectP(-1);
                            type_cengji = cengji;
                            initTileView(type_cengji);
                        }else if(cengji == 2){
                            list_product_type2 = JSON.parseObject(data,
                                    new TypeReference<List<ProductTypeBean>>(){});
                            if(!list_product_type2.isEmpty()) {
                                productTypeAdapter.setDatas(list_product_type2);
                                productTypeAdapter.setSelectP(-1);
                                type_cengji = cengji;
                                initTileView(type_cengji);
                            }
                        }else if(cengji == 3){
                            list_product_type3 = JSON.parseObject(data,
                                    new TypeReference<List<ProductTypeBean>>(){});
                            if(!list_product_type3.isEmpty()) {
                                productTypeAdapter.setDatas(list_product_type3);
                                productTypeAdapter.setSelectP(-1);
                                type_cengji = cengji;
                                initTileView(type_cengji);
                            }
                        }else if(cengji == 4){
                            list_product_type4 = JSON.parseObject(data,
                                    new TypeReference<List<ProductTypeBean>>(){});
                            if(!list_product_type4.isEmpty()) {
                                productTypeAdapter.setDatas(list_product_type4);
                                productTypeAdapter.setSelectP(-1);
                                type_cengji = cengji;
                                initTileView(type_cengji);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the breadcrumb labels up to the given level and hides the rest. For levels 1 to 3 it
     * also blanks the deeper labels and clears their lists, so the confirmed text no longer
     * includes those picks. Level 4 has nothing below it, so it only makes all four labels
     * visible.
     */
    private void  initTileView(int type_cengji){
        switch (type_cengji){
            case 1:
                tv_name_type1.setVisibility(View.VISIBLE);
                tv_name_type2.setVisibility(View.GONE);
                tv_name_type3.setVisibility(View.GONE);
                tv_name_type4.setVisibility(View.GONE);
                tv_name_type2.setText("");
                tv_name_type3.setText("");
                tv_name_type4.setText("");

                list_product_type2.clear();
                list_product_type3.clear();
                list_product_type4.clear();
                break;
            case 2:
                tv_name_type1.setVisibility(View.VISIBLE);
                tv_name_type2.setVisibility(View.VISIBLE);
                tv_name_type3.setVisibility(View.GONE);
                tv_name_type4.setVisibility(View.GONE);
                tv_name_type3.setText("");
                tv_name_type4.setText("");

                list_product_type3.clear();
                list_product_type4.clear();
                break;
            case 3:
                tv_name_type1.setVisibility(View.VISIBLE);
                tv_name_type2.setVisibility(View.VISIBLE);
                tv_name_type3.setVisibility(View.VISIBLE);
                tv_name_type4.setVisibility(View.GONE);
                tv_name_type4.setText("");

                list_product_type4.clear();
                break;
            case 4:
                tv_name_type1.setVisibility(View.VISIBLE);
                tv_name_type2.setVisibility(View.VISIBLE);
                tv_name_type3.setVisibility(View.VISIBLE);
                tv_name_type4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Title-bar handler: the left button closes without a result and the right button returns the
     * picked path.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()){
                case R.id.ll_title_lift:
                    ChanpinTypeSelectActivity.this.finish();
                    break;
                case R.id.ll_title_right:
                    Intent intent = new Intent();
                    String type_name1 = tv_name_type1.getText().toString();
                    String type_name2 = tv_name_type2.getText().toString();
                    String type_name3 = tv_name_type3.getText().toString();
                    String type_name4 = tv_name_type4.getText().toString();
                    // An empty level 1 label means no category was picked at all, so the screen
                    // stays open with a prompt.
                    if("".equals(type_name1)){
                        showToast("请选择商品类型");
                        break;
                    }
                    // The labels already carry their "> " separators, so plain concatenation gives
                    // the path. For example, "Tools", "> Hand tools" and two blank labels give
                    // "Tools> Hand tools".
                    String type_name = type_name1+type_name2+type_name3+type_name4;
                    intent.putExtra("text",type_name);
                    intent.putExtra("id",result_select_id);
                    // Result code 3001 carries the path text under "text" and the deepest picked
                    // id under "id". If nothing below level 1 was picked, the id is the level 1
                    // item's.
                    setResult(3001,intent);
                    ChanpinTypeSelectActivity.this.finish();
                    break;
            }
        }
    }
}
