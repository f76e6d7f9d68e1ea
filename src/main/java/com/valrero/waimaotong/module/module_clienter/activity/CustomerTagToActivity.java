/*
 * Lets the user attach or detach tags on one customer, which arrives as the serializable "bean"
 * extra. On start it loads every tag of type 1 from the server, flags those whose id matches a
 * getTagId among the customer's current tags, and shows them in a list. Toggling a row sends an
 * attach or a detach request to the tag-save endpoint, told apart by setType. Success of either
 * sets CustomerCommom.isRefrishCustomerDetails and closes the screen, so each visit applies one
 * change. The create button opens a name popup, saves a new tag to the same endpoint and reloads
 * the list.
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
import com.valrero.waimaotong.customview.pupopwindow.PopupWindowMenu;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.adapter.CustomerTagToAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerTagResult;
import com.valrero.waimaotong.module.module_clienter.common.CustomerCommom;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//客户-客户标签列表
public class CustomerTagToActivity extends BaseActivity {

    private ListView lv_emails_tag;
    Context mContext;
    private LinearLayout ll_title_lift, ll_title_right;
    private ImageView btn_title_left, btn_title_right;
    private TextView tv_title;
    private Button btn_new_creattag;
    /**
     * The customer being edited; the "bean" extra must be present, because onCreate dereferences
     * it immediately.
     */
    CustomerResult customerResult;
    CustomerTagToAdapter customerTagToAdapter;
    /**
     * The customer's current tags, matched by their getTagId against the getId of the full tag
     * list.
     */
    List<CustomerTagResult> list_sel_tag = new ArrayList<>();
    /**
     * All available tags; each successful load replaces this reference wholesale.
     */
    List<CustomerTagResult> tagResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer_tag_to);
        mContext = this;
        customerResult = (CustomerResult) getIntent().getSerializableExtra("bean");
        // This holds the customer's own tag list, so it still reflects the tags from the intent
        // after later reloads.
        list_sel_tag = customerResult.getCustomerTags();
        initView();
        initData();
    }

    private void initData() {

        customerTagToAdapter = new CustomerTagToAdapter(this);
        lv_emails_tag.setAdapter(customerTagToAdapter);
        // Bound to an empty list at first, so no rows show until getUserTaglist responds.
        customerTagToAdapter.setData(tagResultList);
        customerTagToAdapter.setOnChangeTag(new CustomerTagToAdapter.OnChangeTag() {
            @Override
            public void changeTag(CustomerTagResult bean) {
                // The flag holds the state after the toggle. Selecting attaches the entry's getId
                // to this customer. Deselecting detaches the entry's getId from it.
                if (bean.is_xb_seleect()) {
                    saveCustomerTags((int) customerResult.getId(), (int) bean.getId());
                } else {
                    delelteCustomerTags((int) bean.getId());
                }
            }
        });
        // The load starts only after the toggle listener is registered.
        getUserTaglist();
    }

    private void getUserTaglist() {
        Map<String, Object> map = new HashMap<>();
        // Listing and creating both use tagType 1, so a newly created tag appears in the reload.
        map.put("tagType", 1);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.USER_V1_USER_TAG_LIST,
                new OkHttpService.OkHttpGetService() {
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
                                // The parsed list replaces tagResultList, but the adapter only
                                // sees it through checkTag's setData.
                                tagResultList = JSON.parseObject(data, new TypeReference<List<CustomerTagResult>>() {
                                });
                                // Current tags are flagged before display so each row's initial
                                // state matches the customer.
                                checkTag(list_sel_tag, tagResultList);
                            }
                        });
                    }
                });
    }

    //匹配已选择的tag
    private void checkTag(List<CustomerTagResult> list_sel_tag, List<CustomerTagResult> tagResultList) {
        // Compares every tag against every selected tag. Example: tag ids 3, 5, 8 and one customer
        // tag with tagId 5 flag only index 1. Removing and re-adding at i puts the same object
        // back in the same position, so the order stays unchanged.
        for (int i = 0; i < tagResultList.size(); i++) {
            int tag_result_id = (int) tagResultList.get(i).getId();
            for (int j = 0; j < list_sel_tag.size(); j++) {
                int tag_sel_id = (int) list_sel_tag.get(j).getTagId();
                if (tag_result_id == tag_sel_id) {
                    CustomerTagResult bean = tagResultList.get(i);
                    bean.setIs_xb_seleect(true);
                    tagResultList.remove(i);
                    tagResultList.add(i, bean);
                }
            }
        }
        // Pushes the flagged list to the adapter in one call after all matching is done.
        customerTagToAdapter.setData(tagResultList);
    }

    //创建新标签
    private void creatTagstag(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("tagType", 1);
        // This method sends any name it gets; the popup handler filters out empty input before
        // calling it.
        map.put("name", content);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.V1_USER_TAG_SAVE,
                new OkHttpService.OkHttpGetService() {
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
                                // Reloading refetches all tags and reruns checkTag against
                                // list_sel_tag, so existing selections stay flagged alongside the
                                // new tag.
                                getUserTaglist();
                            }
                        });
                    }
                });
    }

    //保存标签到客户
    private void saveCustomerTags(int ids, int tagId) {
        Map<String, Object> map = new HashMap<>();
        // For attaching, "ids" carries the customer id and "tagId" the tag, and setType "tag"
        // selects the attach action on this endpoint.
        map.put("ids", ids);
        map.put("tagId", tagId);
        map.put("setType", "tag");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map,
                HttpUrl.V1_USER_TAG_SAVE,
                new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(String e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissmisDialogLoading();
                                // On failure the screen stays open and only a toast reports the
                                // error.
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
                                // The shared flag is raised before finishing, so it is already set
                                // when this screen closes.
                                CustomerCommom.isRefrishCustomerDetails = true;
                                finish();
                            }
                        });
                    }
                });
    }

    //删除客户标签
    private void delelteCustomerTags(int ids) {
        Map<String, Object> map = new HashMap<>();
        // Detaching uses different keys from attaching: "id" carries the tag and "ids" the
        // customer, with setType "delTag".
        map.put("id", ids);
        map.put("ids", customerResult.getId());
        map.put("setType", "delTag");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.V1_USER_TAG_SAVE,
                new OkHttpService.OkHttpGetService() {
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
                                CustomerCommom.isRefrishCustomerDetails = true;
                                // Like the attach path, a successful detach closes the screen
                                // after one change.
                                finish();
                            }
                        });
                    }
                });
    }

    private void initView() {

        // One listener instance serves the title areas and the create button, and dispatches on
        // the clicked view's id.
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_email_flag_to));
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        lv_emails_tag = (ListView) findViewById(R.id.lv_emails_tag);
        btn_new_creattag = (Button) findViewById(R.id.btn_new_creattag);
        btn_new_creattag.setOnClickListener(myNoDoubleClick);
    }

    private void creatTag(final Button btn_new_creatgroup) {
        // The popup's left button only closes it; the right button reads the typed name.
        final PopupWindowMenu popupWindowMenu = new PopupWindowMenu(CustomerTagToActivity.this, "新建邮件标签", "取消", "确定", "");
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
                String content = popupWindowMenu.getEditText();
                // An empty name closes the popup without sending a request.
                if (!"".equals(content)) {
                    creatTagstag(content);
                }
            }
        });
        // The popup is shown relative to the button passed in.
        popupWindowMenu.showPopupAtLocation(btn_new_creatgroup);
    }

    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // Dispatches by view id: the create button opens the new-tag popup and the left title
            // area closes the screen.
            switch (v.getId()) {
                case R.id.btn_new_creattag:
                    creatTag(btn_new_creattag);
                    break;
                case R.id.ll_title_lift:
                    finish();
                    break;
            }
        }
    }
}
