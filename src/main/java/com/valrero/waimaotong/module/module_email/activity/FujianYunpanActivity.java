/*
 * Lets the user browse two cloud-drive trees, their own and a shared one requested with userId 0,
 * and pick up to three files to hand back to the screen that opened it. Both root folder lists are
 * fetched at start. The segment control switches which root is shown. Opening a folder fetches its
 * contents and pushes them onto a stack of lists, with a parallel stack of titles. The back key
 * and the left title button run the same pop logic. The right title button stores the selected
 * files in a static field of the caller, chosen by the "tag" extra, and finishes with result code
 * 3005.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.SegmentView;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.keybodyutil.fragment.FujianMainFragment;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.fragment.FujianGenjinFragment;
import com.valrero.waimaotong.module.module_email.adapter.YunpanListAdapter;
import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.module.module_myself.activity.ShowYunPanWebAcitivity;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.TokenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FujianYunpanActivity extends BaseActivity
{

    private ListView lv_list_yunpan;
    private TextView cloudTitle;
    private SegmentView segmentView;
    private static final int VIEW_TYPE_MYYUNPAN = 1;
    private static final int VIEW_TYPE_SHAREYUNPAN = 2;
    /**
     * Chooses the userId that getFilelistList sends; segmentViewSet sets it from the segment
     * index.
     */
    private int view_type = VIEW_TYPE_MYYUNPAN;
    /**
     * Besides being what the adapter shows, this reference is compared with the top of dataLists
     * to decide whether the parent level is already stacked.
     */
    List<YunpanItemBean> datas = new ArrayList<YunpanItemBean>();       //当前显示的数据
    private String tag_before = "";

    private YunpanListAdapter yunpanlistAdapter;

    /**
     * Stack of folder levels, root first. While isFirstBack is true the top is the list on screen;
     * after one back step the top is its parent. When not empty it holds one entry more than
     * titleString, so titleString[i] names dataLists[i+1].
     */
    public List<List<YunpanItemBean>> dataLists = new ArrayList<>();      //总的数据
    /**
     * Segment index last chosen (0 own drive, 1 shared). It is reselected when back returns to a
     * root, and it is checked before a late own-drive response replaces the screen.
     */
    private int listType = 0;

    private List<String> titleString = new ArrayList<>();               //顶部目录缓存集合，显示在最上面

    private ImageView btn_title_left;
    private ImageView btn_title_right;
    private LinearLayout ll_title_right;
    private LinearLayout ll_title_lift;
    private EmptyView emptyView;
    private String currentID = "0";
    private String currentFileName = "我的云盘";        //当前ID和当前折个的名字 默认是0 和 我的云盘
    /**
     * True right after a folder opens, meaning the top of dataLists is the visible list; the first
     * back step drops that entry and its title so that the next pop reaches the parent.
     */
    private boolean isFirstBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read before the views are built; it later decides which static list receives the
        // selection.
        tag_before = getIntent().getStringExtra("tag");
        setContentView(R.layout.activity_fujian_yunpan);
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == event.KEYCODE_BACK)
        {
            // Example: opening folder A and then B from the root leaves dataLists [root, A, B] and
            // titles [A, B]. The first back drops B and title B. The code below then shows A, pops
            // title A and removes A, leaving [root] and no titles.
            if(isFirstBack){
                if(dataLists.size()>1) {
                    dataLists.remove(dataLists.size() - 1);
                    titleString.remove(titleString.size() - 1);
                    isFirstBack = false;
                }
            }
            if (dataLists != null && dataLists.size() > 0)
            {
                datas = dataLists.get(dataLists.size() - 1);
                // Back at a root level: the segment control replaces the title, and the last
                // stacked list is removed, so a later back with nothing stacked finishes the
                // activity.
                if (dataLists.size() == 1)
                {
                    cloudTitle.setVisibility(View.GONE);
                    segmentView.setVisibility(View.VISIBLE);
                    segmentView.select(listType);
                    dataLists.remove(datas);
                } else {
                    String title = titleString.get(titleString.size() - 1);
                    titleString.remove(titleString.size() - 1);
                    cloudTitle.setText(title);
                    dataLists.remove(datas);
                }
                yunpanlistAdapter.setDatas(datas);
                // Consumes the key so the system does not close the activity when only a level was
                // popped.
                return true;
            } else {
                finish();
                animationActivityGoBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData()
    {
        // The adapter starts on the same list object as datas; later levels are swapped in through
        // setDatas.
        yunpanlistAdapter = new YunpanListAdapter(this, datas,
                R.layout.item_layout_fujian_yunpan);
        yunpanlistAdapter.setOnBtnListener(new YunpanListAdapter.OnBtnListener()
        {
            @Override
            public void onclickItem(View view, YunpanItemBean yunpanItemBean, int positon, boolean isfile)
            {
                // This callback opens the item as a folder whatever isfile says.
                getFilelistList(yunpanItemBean.getId(),yunpanItemBean.getName());
            }
        });
        yunpanlistAdapter.setOnLLClickListener(new YunpanListAdapter.OnLLClickListener()
        {
            @Override
            public void onClickLL(YunpanItemBean yunpanItemBean)             //点击中间Item
            {
                // Type "0" marks a folder, which is fetched and pushed; any other type opens in
                // the web viewer, using the item's file value as the url.
                if (yunpanItemBean.getType().equals("0"))
                {
                    getFilelistList(yunpanItemBean.getId(),yunpanItemBean.getName());
                } else {
                    Intent intent = new Intent(FujianYunpanActivity.this, ShowYunPanWebAcitivity.class);
                    intent.putExtra("url", yunpanItemBean.getFile());
                    FujianYunpanActivity.this.startActivity(intent);
                }
            }
        });
        lv_list_yunpan.setAdapter(yunpanlistAdapter);
        // Both roots are requested up front so switching segments needs no request; only the
        // own-drive response updates the screen.
        getMyFolderList();
        getFolderList();
    }

    MyNoDoubleClick myNoDoubleClick;

    private void initView()
    {
        myNoDoubleClick = new MyNoDoubleClick();
        segmentView = (SegmentView) findViewById(R.id.segmentView);
        lv_list_yunpan = (ListView) findViewById(R.id.lv_list_yunpan);
        emptyView = findViewById(R.id.emptyView);
        emptyView.setText("没有任何文件");
        // The ListView shows this view instead of rows whenever the adapter has no items.
        lv_list_yunpan.setEmptyView(emptyView);

        segmentView.setListener(new SegmentView.OnListener()
        {
            @Override
            public void onTextListener(int type)
            {
                segmentViewSet(type);
            }
        });
        cloudTitle = (TextView) findViewById(R.id.tv_title_text);

        ll_title_lift = findViewById(R.id.ll_title_lift);
        ll_title_right = findViewById(R.id.ll_title_right);

        btn_title_left = findViewById(R.id.btn_title_left);
        btn_title_right = findViewById(R.id.btn_title_right);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);


        // Both title areas share one listener that filters repeated taps; its handler switches on
        // the view id.
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);
    }

    /**
     * Index 0, and any index other than 1, shows the own drive; 1 shows the shared drive. Either
     * way the navigation stack is reset to just that root list.
     */
    private void segmentViewSet(int type)
    {
        listType = type;
        if (type == 0)
        {
            view_type = VIEW_TYPE_MYYUNPAN;
            datas = my_yunpan_datas;
            yunpanlistAdapter.setDatas(datas);
        } else if (1 == type)
        {
            view_type = VIEW_TYPE_SHAREYUNPAN;
            datas = share_yunpan_datas;
            yunpanlistAdapter.setDatas(datas);
        } else
        {
            view_type = VIEW_TYPE_MYYUNPAN;
            datas = my_yunpan_datas;
            yunpanlistAdapter.setDatas(datas);
        }
        dataLists.clear();
        dataLists.add(datas);
    }

    /**
     * Root lists of the two drives, replaced wholesale when their folder-list responses arrive;
     * until then a selected tab shows an empty list.
     */
    List<YunpanItemBean> my_yunpan_datas = new ArrayList<>();
    List<YunpanItemBean> share_yunpan_datas = new ArrayList<>();

    class MyNoDoubleClick extends NoDoubleClickListener
    {

        @Override
        public void onNoDoubleClick(View view)
        {
            switch (view.getId()){
                case R.id.ll_title_lift:
                      // Same pop logic as onKeyDown, without the consumed-key return.
                      if(isFirstBack){
                          if(dataLists.size()>1) {
                              dataLists.remove(dataLists.size() - 1);
                              titleString.remove(titleString.size() - 1);
                              isFirstBack = false;
                          }
                      }
                    if (dataLists != null && dataLists.size() > 0)
                    {
                        datas = dataLists.get(dataLists.size() - 1);
                        if (dataLists.size() == 1)
                        {
                            cloudTitle.setVisibility(View.GONE);
                            segmentView.setVisibility(View.VISIBLE);
                            segmentView.select(listType);
                            dataLists.remove(datas);
                        } else {
                            String title = titleString.get(titleString.size() - 1);
                            titleString.remove(titleString.size() - 1);
                            cloudTitle.setText(title);
                            dataLists.remove(datas);
                        }
                        yunpanlistAdapter.setDatas(datas);
                    } else {
                        finish();
                        animationActivityGoBack();
                    }
                    break;
                case R.id.ll_title_right:
                    List<YunpanItemBean> list_sel = new ArrayList<>();
                    List<YunpanItemBean> list_all = yunpanlistAdapter.getDatas();
                    for (int i = 0; i < list_all.size(); i++){
                        YunpanItemBean yunpanItemBean = list_all.get(i);
                        // Folders are skipped, so only selected files count toward the limit.
                        if("0".equals(yunpanItemBean.getType())){
                            continue;
                        }
                        boolean is_select = yunpanItemBean.isSelected();
                        if(is_select){
                            list_sel.add(yunpanItemBean);
                        }
                    }
                    // Example: four selected files show the toast and keep the screen open; three
                    // or fewer continue.
                    if(list_sel.size()>3){
                        showToast("最多选择3个文件");
                        return;
                    }
                    // An unmatched tag stores nothing but still finishes with result code 3005.
                    if(tag_before.equals("EmailsActivityReply")){
                        EmailsActivityReply.yunpan_file_list = list_sel;
                    }else if(tag_before.equals("ImEmailmessageDialogActivity")){
                        FujianMainFragment.yunpan_file_list = list_sel;
                    }else if(tag_before.equals("FujianGenjinFragment")){
                        FujianGenjinFragment.yunpan_file_list = list_sel;
                    }
                    setResult(3005);
                    finish();
                    break;
                default:break;
            }
        }
    }

    /**
     * Requests the root folder list of the signed-in user's drive, sending the user id as a
     * string.
     */
    private void getMyFolderList(){
        Map params = new HashMap();
        params.put("view", 0);
        params.put("userId", ""+TokenUtil.getUserId(this));
        BaseApplication.okHttpService.getOkHttpService(params, HttpUrl.FOLDER_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(String data) {
                // The response is parsed and applied inside runOnUiThread, since view changes must
                // happen on the main thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        segmentView.setVisibility(View.VISIBLE);
                        cloudTitle.setVisibility(View.GONE);
                        my_yunpan_datas = JSON.parseObject(data, new TypeReference<List<YunpanItemBean>>(){});
                        // Only replaces the screen and resets the stack while the own-drive tab is
                        // current, so a response landing after a switch to the shared tab leaves
                        // that tab's list in place.
                        if (listType == 0) {
                            datas = my_yunpan_datas;
                            yunpanlistAdapter.setDatas(datas);
                            dataLists.clear();
                            dataLists.add(my_yunpan_datas);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String e) {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showToast(e);
                    }
                });
            }
        });
    }
    /**
     * Same request with userId 0, which fetches the shared drive root. The result is only stored
     * and is shown when segment 1 is selected.
     */
    private void getFolderList(){
        Map params = new HashMap();
        params.put("view", 0);
        params.put("userId", 0);
        BaseApplication.okHttpService.getOkHttpService(params, HttpUrl.FOLDER_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        segmentView.setVisibility(View.VISIBLE);
                        cloudTitle.setVisibility(View.GONE);
                        share_yunpan_datas = JSON.parseObject(data, new TypeReference<List<YunpanItemBean>>(){});
                    }
                });
            }

            @Override
            public void onFailed(String e) {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showToast(e);
                    }
                });
            }
        });
    }
    /**
     * Fetches one folder's contents by parent id pid, using the same userId rule as the root of
     * the current drive, and on success makes that folder the visible level.
     */
    private void getFilelistList(String pid,String name){
        Map params = new HashMap();
        params.put("view", 0);
        if (view_type == VIEW_TYPE_MYYUNPAN) {
            params.put("userId", ""+TokenUtil.getUserId(this));
        } else {
            params.put("userId", 0);
        }
        params.put("pid",pid);
        BaseApplication.okHttpService.getOkHttpService(params, HttpUrl.FILE_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The shown list is pushed as a parent only if it is not already the top
                        // (a reference compare). Example: after one back from A the top is root
                        // while A is shown, so A and its title are pushed again before the child.
                        if (dataLists.isEmpty() || dataLists.get(dataLists.size() - 1) != datas) {
                            dataLists.add(datas);
                            if (dataLists.size() > 1) {
                                titleString.add(cloudTitle.getText().toString());
                            }
                        }
                        // Records the id and name of the folder now shown.
                        currentID = pid;
                        currentFileName = name;
                        segmentView.setVisibility(View.GONE);
                        cloudTitle.setVisibility(View.VISIBLE);
                        cloudTitle.setText(name);
                        datas = JSON.parseObject(data, new TypeReference<List<YunpanItemBean>>(){});
                        yunpanlistAdapter.setDatas(datas);
                        // The new level goes on top with its name as the last title, and
                        // isFirstBack is reset so the next back first discards this entry.
                        dataLists.add(datas);
                        isFirstBack = true;
                        titleString.add(name);
                    }
                });
            }

            @Override
            public void onFailed(String e) {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showToast(e);
                    }
                });
            }
        });
    }

}
