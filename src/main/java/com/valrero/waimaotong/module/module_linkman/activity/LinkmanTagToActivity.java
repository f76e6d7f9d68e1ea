/*
 * Shows the user's tags of type 2 as a list and marks the ones already on the contact passed in as
 * the "bean" extra. The contact's tags are read in onCreate before initData, because checkTag
 * needs them once getUserTaglist returns. Selecting or clearing a row sends one "tag" or "delTag"
 * set request for this contact. After a success, the details refresh flag is set and the screen
 * closes. Creating a tag goes from the button to a popup, then to creatTagstag, and then reloads
 * the list through getUserTaglist and checkTag.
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
import com.valrero.waimaotong.customview.pupopwindow.PopupWindowMenu;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerTagResult;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_linkman.adapter.LinkmanTagToAdapter;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactDetailResult;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactTagResult;
import com.valrero.waimaotong.module.module_linkman.common.LinkmanCommom;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签给联系人
 */
public class LinkmanTagToActivity extends BaseActivity {
    /**
     * Passed in as a serializable extra; onCreate reads its tag list right away, so the extra must
     * be present.
     */
    CustomerContactDetailResult customerContactDetailResult;
    Context mContext;
    private LinearLayout ll_title_lift;//上导航栏左标题的父layout
    private LinearLayout ll_title_right;//上导航栏右标题的父layout
    private ImageView btn_title_left;//上导航栏左标题
    private ImageView btn_title_right;//上导航栏右标题
    private TextView tv_title;//上导航栏中间标题
    private ListView lv_emails_tag;
    private Button btn_new_creattag;

    LinkmanTagToAdapter linkmanTagToAdapter;
    /**
     * The contact's current tags, compared by tagId with each listed tag to decide the initial
     * selection marks.
     */
    List<CustomerContactTagResult> list_sel_tag=new ArrayList<>();
    /**
     * Empty until the first load succeeds; getUserTaglist then replaces it with a newly parsed
     * list, so the adapter holds the empty list until checkTag calls setData.
     */
    List<CustomerTagResult> tagResultList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer_tag_to);
        customerContactDetailResult=(CustomerContactDetailResult)getIntent().getSerializableExtra("bean");
        // Read here, before initView and initData start the tag request, so checkTag always has
        // the contact's tags available.
        list_sel_tag=customerContactDetailResult.getCustomerContactTags();
        mContext=this;
        initView();
        initData();
    }

    private void initData() {
        linkmanTagToAdapter=new LinkmanTagToAdapter(this);
        lv_emails_tag.setAdapter(linkmanTagToAdapter);
        linkmanTagToAdapter.setData(tagResultList);
        // The adapter reports the row after its selection state has changed; is_xb_seleect is read
        // as the new state.
        linkmanTagToAdapter.setOnChangeTag(new LinkmanTagToAdapter.OnChangeTag() {
            @Override
            public void changeTag(CustomerTagResult bean) {
                // Selecting a tag adds the row's tag id to the contact; deselecting removes it
                // from the contact. Both requests close this screen on success, so only one change
                // is made per visit.
                if(bean.is_xb_seleect()){
                    // The contact id and tag id are passed as ints; the request body uses "ids"
                    // for the contact and "tagId" for the tag.
                    saveCustomerTags((int)customerContactDetailResult.getId(),(int)bean.getId());
                }else{
                    // Only the tag id is passed; delelteCustomerTags adds the contact id from
                    // customerContactDetailResult.
                    delelteCustomerTags((int)bean.getId());
                }
            }
        });
        getUserTaglist();
    }
    private void getUserTaglist() {
        Map map = new HashMap();
        // tagType 2 limits the list to one kind of tag; creatTagstag uses the same value, so a new
        // tag appears in this list.
        map.put("tagType", 2);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.USER_V1_USER_TAG_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // A new list is parsed on each load, so marks from an earlier load never
                        // carry over; checkTag then sets them again from list_sel_tag.
                        tagResultList = JSON.parseObject(data, new TypeReference<List<CustomerTagResult>>() {
                        });
                        checkTag(list_sel_tag,tagResultList);
                    }
                });
            }

            @Override
            public void onFailed(String e) {
                LinkmanTagToActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }
        });
    }
    /**
     * 给lv_emails_tag  增加选中状态数据
     * @param list_sel_tag
     * @param tagResultList
     */
    private void checkTag(List<CustomerContactTagResult> list_sel_tag, List<CustomerTagResult> tagResultList) {
        // Rows are matched to the contact's tags by id narrowed to int. For example, a row with
        // id 7 is marked selected if any of the contact's tags has tagId 7. The loop only sets
        // marks and never clears them. It relies on the list being freshly parsed.
        for(int i=0;i<tagResultList.size();i++){
            int tag_result_id=(int)tagResultList.get(i).getId();
            for(int j=0;j<list_sel_tag.size();j++){
                int tag_sel_id=(int)list_sel_tag.get(j).getTagId();
                if(tag_result_id==tag_sel_id){
                    //查找相同id的标签  设置状态
                    CustomerTagResult bean=tagResultList.get(i);
                    bean.setIs_xb_seleect(true);
                    // Removing and re-inserting at index i keeps the list the same size and order,
                    // so the outer loop's index stays valid.
                    tagResultList.remove(i);
                    tagResultList.add(i,bean);
                }
            }
        }
        // The adapter is given the list only after every mark is set, so the rows first appear
        // with their selection already shown.
        linkmanTagToAdapter.setData(tagResultList);
    }

    /**
     * 新建标签
     */
    private void creatTagstag(String content) {
        Map map = new HashMap();
        // Sent with the same tagType 2 as the list query, and the typed text is sent as the name.
        map.put("tagType", 2);
        map.put("name", content);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.V1_USER_TAG_SAVE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // After a successful create, the whole list is reloaded, so the new tag
                        // shows up unselected alongside the marked ones.
                        getUserTaglist();
                    }
                });
            }

            @Override
            public void onFailed(String e) {
                LinkmanTagToActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }
        });
    }

    /**
     * 给联系人打标签
     */
    private void saveCustomerTags(int ids,int tag_id) {
        Map map = new HashMap();
        map.put("ids", ids);
        map.put("tagId", tag_id);
        // setType "tag" on the shared set endpoint adds the tag. Search screen deletes go through
        // the same endpoint with "delete".
        map.put("setType", "tag");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/contacts/set", new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The flag tells the contact details screen to reload. Closing here ends
                        // the screen after one change.
                        LinkmanCommom.isRefrishLinkmanrDetails=true;
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(String e) {
                LinkmanTagToActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }
        });
    }
    /**
     * 给联系人删除标签
     */
    private void delelteCustomerTags(int id) {
        Map map = new HashMap();
        // Here "id" is the tag and "ids" is the contact, unlike saveCustomerTags, which sends the
        // tag as "tagId".
        map.put("id", id);
        map.put("ids", (int) customerContactDetailResult.getId());
        map.put("setType", "delTag");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/contacts/set", new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        LinkmanCommom.isRefrishLinkmanrDetails=true;
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(String e) {
                LinkmanTagToActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }
        });
    }
    /**
     * 初始化界面数据
     */
    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_linkman_flag));
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        lv_emails_tag=(ListView)findViewById(R.id.lv_emails_tag);
        btn_new_creattag=(Button)findViewById(R.id.btn_new_creattag);
        btn_new_creattag.setOnClickListener(myNoDoubleClick);

    }
    /**
     * 新建标签
     * @param btn_new_creatgroup
     */
    private void creatTag(Button btn_new_creatgroup) {
        // The popup's text is read only after the right-hand button is tapped; empty text is
        // ignored and nothing is sent.
        final PopupWindowMenu popupWindowMenu=new PopupWindowMenu(this,"新建邮件标签","取消","确定","");
        //设置点击事件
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
                String content=popupWindowMenu.getEditText();
                if(!"".equals(content)){
                    creatTagstag(content);
                }
            }
        });
        popupWindowMenu.showPopupAtLocation(btn_new_creatgroup);
    }
    /**
     * 当前activity内所有的点击事件集合
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // ll_title_right also uses this listener but has no case here, so a tap on it does
            // nothing. Taps that NoDoubleClickListener lets through reach this switch.
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.btn_new_creattag:
                    creatTag(btn_new_creattag);
                    break;
            }
        }
    }
}
