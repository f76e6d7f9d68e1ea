/*
 * Lets the user pick, create or delete contact tags (tagType 2) from a server-backed list.
 * onCreate wires the views, then initData attaches the adapter and requests the list. Creating or
 * deleting a tag sends one request and, on success, reloads the whole list instead of editing it
 * locally. Every network callback is posted to the UI thread with runOnUiThread before it
 * dismisses the loading dialog, shows an error toast or touches the adapter. Picking a tag writes
 * its id into the static LinkmanCommom.linkmanr_tag and closes the screen, so the choice is handed
 * on through that shared field rather than through an activity result.
 */
package com.valrero.waimaotong.module.module_linkman.activity;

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
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_linkman.common.LinkmanCommom;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkmanEditTagActivity extends BaseActivity {
    private ListView lv_emails_group;
    private Button btn_new_creatgroup;
    Context mContext;
    private ImageView btn_title_left,btn_title_right;
    private LinearLayout ll_title_lift,ll_title_right;
    private TextView tv_title;
    /**
     * Starts empty so the adapter has a non-null list to show before the first response arrives;
     * getUserTaglist replaces this reference with each parsed response.
     */
    List<CustomerTagResult> tagResultList = new ArrayList<CustomerTagResult>();
    CustomerTagAdapter customerTagAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        // mContext must be set before initView, which reads the title string through it.
        mContext = this;
        initView();
        // initData runs after initView because it attaches the adapter to lv_emails_group, which
        // initView looks up.
        initData();
    }

    private void  initData(){

        customerTagAdapter = new CustomerTagAdapter(this);
        lv_emails_group.setAdapter(customerTagAdapter);
        customerTagAdapter.setDatas(tagResultList);
        // One listener handles both row actions: the delete action asks for confirmation first,
        // while tapping the row selects the tag.
        customerTagAdapter.setOnClickDelteListener(new CustomerTagAdapter.OnClickDelteListener() {
            @Override
            public void delbean(int position, CustomerTagResult bean) {
                showDialog(LinkmanEditTagActivity.this,mContext.getString(R.string.hint), mContext.getString(R.string.toasts_delete_flag), new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialog) {
                    dialog.dismiss();
                    }
                    @Override
                    public void onClickRight(DialogHintCustom dialog) {
                        dialog.dismiss();
                        // Only the right (confirm) dialog button deletes; the left one just closes
                        // the dialog.
                        deleteUserTag(bean.getId());
                    }
                });



            }

            @Override
            public void ClickItem(CustomerTagResult bean) {
                    // The id is stored as a string, so a tag with id 15 is saved as "15"; finish()
                    // then closes the picker at once.
                    LinkmanCommom.linkmanr_tag = ""+ bean.getId();
                    finish();
            }
        });
        // Requested last, once customerTagAdapter exists, because the success callback passes the
        // parsed list straight to it.
        getUserTaglist();
    }


    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift =  findViewById(R.id.ll_title_lift);
        ll_title_right = findViewById(R.id.ll_title_right);
        btn_title_left = findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = findViewById(R.id.btn_title_right);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_linkman_edit_flag));
        // Both title areas and the create button share one NoDoubleClickListener subclass, which
        // dispatches on the view id.
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        lv_emails_group = findViewById(R.id.lv_emails_group);
        btn_new_creatgroup = findViewById(R.id.btn_new_creatgroup);
        btn_new_creatgroup.setOnClickListener(myNoDoubleClick);




    }

    /**
     * 新建标签
     *
     * @param v
     */
    private void creatTag(Button v) {
        // The popup has a title, a left cancel button, a right confirm button and a text field
        // that is read back with getEditText.
        final PopupWindowMenu menu = new PopupWindowMenu(this,"新建客户标签","取消","确定","");
        menu.setOnClickButtomButLeftListener(new PopupWindowMenu.OnClickButtomButLeftListener() {
            @Override
            public void OnClickButtomButLeft() {
                menu.closePopupWindow();
            }
        });
        menu.setOnClickButtomButRightListener(new PopupWindowMenu.OnClickButtomButRightListener() {
            @Override
            public void OnClickButtomButRight() {
                menu.closePopupWindow();
                String content = menu.getEditText();
                // Only an exact empty string is skipped; text made only of spaces is still sent as
                // a tag name.
                if (!"".equals(content)){
                    creatTagstag(content);
                }
            }
        });
        // Anchored on the create button that the click handler passes in.
        menu.showPopupAtLocation(v);

    }









    /**
     * 获取用户标签列表
      */
    private void getUserTaglist() {
        Map<String, Object> map = new HashMap<>();
        // Sends tagType 2, the same value creatTagstag sends with new tags, so listing and
        // creating use the same tag kind.
        map.put("tagType",2);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.USER_V1_USER_TAG_LIST, new OkHttpService.OkHttpGetService() {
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
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The JSON body is parsed as an array; the TypeReference keeps the element
                        // type, so each entry becomes a CustomerTagResult.
                        tagResultList = JSON.parseObject(data,new TypeReference<List<CustomerTagResult>>(){});
                        customerTagAdapter.setDatas(tagResultList);
                    }
                });

            }
        });

    }

    /**
     *  新建客户标签
     */
    private void creatTagstag(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("tagType",2);
        // The name is sent exactly as typed in the popup.
        map.put("name",content);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.V1_USER_TAG_SAVE, new OkHttpService.OkHttpGetService() {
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
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // Reloads from the server on success so the new tag appears with the id
                        // the server gave it; the reload shows its own loading dialog after this
                        // one is dismissed.
                        getUserTaglist();
                    }
                });

            }
        });

    }

    /**
     * 删除标签
     */
    private void deleteUserTag(long tagid) {
        Map<String, Object> map = new HashMap<>();
        // The tag is identified only by the id taken from the tapped row's bean.
        map.put("id",tagid);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.USER_TAG_DELETE, new OkHttpService.OkHttpGetService() {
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
                        // Same refresh as after creating a tag: the list is reloaded rather than
                        // the row being removed locally.
                        getUserTaglist();
                    }
                });
            }
        });

    }


    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.btn_new_creatgroup:
                    // Passes the button in as the popup's anchor.
                    creatTag(btn_new_creatgroup);
                    break;
                // The right title area does the same as the back area: it closes the screen
                // without selecting a tag.
                case R.id.ll_title_right:
                    finish();
                    break;

            }
        }
    }

}
