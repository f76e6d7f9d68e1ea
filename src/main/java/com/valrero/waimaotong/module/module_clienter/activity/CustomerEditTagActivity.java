/*
 * Screen that lists customer tags of tag type 1 from the server and lets the user create, delete
 * or pick one. onCreate sets mContext and builds the views, then initData attaches
 * CustomerTagAdapter to an empty list and starts getUserTaglist. A create or delete sends one
 * request and, on success, fetches the whole list again rather than editing tagResultList locally.
 * Every network callback switches to the UI thread, hides the loading dialog and shows the error
 * text as a toast on failure. Picking a tag stores its id in CustomerCommom.customer_tag and
 * closes the screen.
 */
package com.valrero.waimaotong.module.module_clienter.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.DialogHintCustom;
import com.valrero.waimaotong.customview.pupopwindow.PopupWindowMenu;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.adapter.CustomerTagAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerTagResult;
import com.valrero.waimaotong.module.module_clienter.common.CustomerCommom;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * class: CustomerEditTagActivity
 * description: 客户标签设置页面
 */
public class CustomerEditTagActivity extends BaseActivity {
    private LinearLayout ll_title_right;
    private LinearLayout ll_title_lift;
    /**
     * Set in onCreate before initView, which reads the title string through it.
     */
    Context mContext;
    private ImageView btn_title_left;
    private ImageView btn_title_right;
    private TextView tv_title;

    private ListView lv_emails_group;
    private Button btn_new_creatgroup;
    CustomerTagAdapter customerTagAdapter;
    /**
     * Starts empty and is replaced wholesale by each successful fetch, never edited in place.
     */
    List<CustomerTagResult> tagResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        // Must come before initView, which calls mContext.getText for the title; if the order is
        // swapped, that call throws NullPointerException.
        mContext = this;
        initView();
        initData();

    }

    /**
     * 初始化标签列表并加载数据
     */
    private void initData() {
        // The adapter is attached to the empty list first, so the list shows nothing until the
        // first fetch returns.
        customerTagAdapter = new CustomerTagAdapter(this);
        lv_emails_group.setAdapter(customerTagAdapter);
        customerTagAdapter.setDatas(tagResultList);
        customerTagAdapter.setOnClickDelteListener(new CustomerTagAdapter.OnClickDelteListener() {
            @Override
            public void delbean(int position, CustomerTagResult bean) {
                // A delete needs confirmation: the right button dismisses the dialog and then
                // deletes by the tag's id, while the left button only dismisses it.
                showDialog(CustomerEditTagActivity.this,
                        mContext.getText(R.string.hint).toString(),
                        mContext.getText(R.string.toasts_delete_flag).toString(),
                        new DialogHintCustom.OnClickButtomClick() {

                    @Override
                    public void onClickLift(DialogHintCustom dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialog) {
                        dialog.dismiss();
                        deleteUserTag(bean.getId());
                    }
                });
            }

            @Override
            public void ClickItem(CustomerTagResult bean) {
                // The id is stored as a string in a static field that other screens can read after
                // this one finishes; for example, id 42 becomes "42".
                CustomerCommom.customer_tag = "" + bean.getId();
                finish();
            }
        });
        // Runs after the listener is set, so rows from the first response are already clickable.
        getUserTaglist();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // One listener instance serves all three clickable views and dispatches on the view id.
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_edit_group));
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        lv_emails_group = (ListView) findViewById(R.id.lv_emails_group);
        btn_new_creatgroup = (Button) findViewById(R.id.btn_new_creatgroup);
        btn_new_creatgroup.setOnClickListener(myNoDoubleClick);
    }

    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            // Both title areas simply close the screen; only the create button opens the input
            // popup.
            switch (view.getId()) {
                case R.id.btn_new_creatgroup:
                    creatTag(btn_new_creatgroup);
                    break;
                case R.id.ll_title_lift: //左边点击事件
                    finish();
                    break;
                case R.id.ll_title_right: //右边点击事件
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取标签
     */
    private void getUserTaglist() {
        Map<String, Object> map = new HashMap<>();
        // Tags are both listed and created with tagType 1, so a newly created tag shows up on
        // reload.
        map.put("tagType", 1);
        // The loading dialog is shown before each request and dismissed in both callbacks, so each
        // request leaves it closed.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map,
                HttpUrl.USER_V1_USER_TAG_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                // UI work is posted with runOnUiThread, so the dialog and toast are touched on the
                // main thread whichever thread delivers the callback.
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
                        // The response is parsed into a new list that replaces tagResultList, and
                        // setDatas then hands that list to the adapter.
                        tagResultList = JSON.parseObject(data, new TypeReference<List<CustomerTagResult>>() {
                        });
                        customerTagAdapter.setDatas(tagResultList);
                    }
                });
            }
        });
    }

    /**
     * 创建标签
     *
     * @param content
     */
    private void creatTagstag(String content) {
        // Sends the tag name with tagType 1; success reloads the full list instead of inserting
        // locally, so the list shows the server's copy, including the new id.
        Map<String, Object> map = new HashMap<>();
        map.put("tagType", 1);
        map.put("name", content);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map,
                HttpUrl.V1_USER_TAG_SAVE, new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(String e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissmisDialogLoading();
                                showToast(e);
                            }
                        });
                    }

                    @Override
                    public void onSucceed(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissmisDialogLoading();
                                // The response body is ignored; the reload supplies the updated
                                // data.
                                getUserTaglist();

                            }
                        });
                    }
                });
    }

    /**
     * 删除标签
     *
     * @param tagid
     */
    private void deleteUserTag(long tagid) {
        // Deletes by server id only; on success the list is fetched again so the removed row
        // disappears.
        Map<String, Object> map = new HashMap<>();
        map.put("id", tagid);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map,
                HttpUrl.USER_TAG_DELETE, new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(String e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissmisDialogLoading();
                                showToast(e);
                            }
                        });
                    }

                    @Override
                    public void onSucceed(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissmisDialogLoading();
                                getUserTaglist();

                            }
                        });
                    }
                });
    }

    /**
     * The button is only the anchor that the popup is shown against.
     */
    private void creatTag(Button btn_new_creatgroup) {
        final PopupWindowMenu popupWindowMenu = new PopupWindowMenu(this,
                "新建客户标签",
                "取消", "确定", "");

        popupWindowMenu.setOnClickButtomButLeftListener(new PopupWindowMenu.OnClickButtomButLeftListener() {
            @Override
            public void OnClickButtomButLeft() {
                popupWindowMenu.closePopupWindow();
            }
        });
        popupWindowMenu.setOnClickButtomButRightListener(new PopupWindowMenu.OnClickButtomButRightListener() {
            @Override
            public void OnClickButtomButRight() {
                popupWindowMenu.closePopupWindow();
                // The popup closes before its text is read. An empty string skips the request, but
                // text made only of spaces is still sent.
                String content = popupWindowMenu.getEditText();
                if (!"".equals(content)) {
                    creatTagstag(content);
                }

            }
        });
        popupWindowMenu.showPopupAtLocation(btn_new_creatgroup);
    }

}
