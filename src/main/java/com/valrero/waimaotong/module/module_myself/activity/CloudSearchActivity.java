/*
 * Lets the user filter the cloud-drive item list held in CloudMyselfActivity.datas by name or
 * pinyin, and act on each result row. A folder row (type "0") is handed back to the caller as a
 * result, and any other row opens its file URL in ShowYunPanWebAcitivity. Row buttons download
 * through CloudMyselfActivity, rename through a dialog plus a server call, open the email reply
 * screen, or delete through a server call. Rename and delete change the adapter's current list
 * only after the server answers, on the UI thread. Because datas is the same list object as the
 * static one, a delete here also removes the item there.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.SeekSearchView2;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;
import com.valrero.waimaotong.module.module_myself.adapter.MyseYunpanListAdapter;
import com.valrero.waimaotong.module.module_myself.common.HttpUrl;
import com.valrero.waimaotong.module.module_myself.dialog.DiaLogCreateFolder;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudSearchActivity extends BaseActivity {
    private SeekSearchView2 seekSearchView2;
    private ListView lv_result;
    EmptyView emptyView;
    /**
     * Replaced in onCreate by the shared list, so this initial empty list is only a default.
     */
    List<YunpanItemBean> datas = new ArrayList<>();
    MyseYunpanListAdapter yunpanAdapter;
    /**
     * Holds the latest search text; the empty string means no filter.
     */
    private String keybord_name = "";
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cloud);
        mContext = this;
        // Copies the reference, not the items, so removals made through datas change
        // CloudMyselfActivity's list too.
        datas = CloudMyselfActivity.datas;
        initView();
        initData();
    }

    public void initData() {

    }

    public void initView() {
        seekSearchView2 = (SeekSearchView2) findViewById(R.id.seekSearchView2);
        lv_result = (ListView) findViewById(R.id.lv_linkman_result);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setText(mContext.getText(R.string.empty_search_file).toString());
        // The list shows the empty-search message whenever the adapter has no rows, for example
        // after a query that matches nothing.
        lv_result.setEmptyView(emptyView);

        yunpanAdapter = new MyseYunpanListAdapter(mContext,datas,0);
        yunpanAdapter.setOnBtnListener(new MyseYunpanListAdapter.OnBtnListener() {
            @Override
            public void onclickItem(View view, YunpanItemBean yunpanItemBean, int position, boolean isfile) {
                // Type "0" rows end this screen and return the item, while every other type opens
                // a viewer and keeps this screen open; a null type would throw here.
                if (yunpanItemBean.getType().equals("0")){
                    Intent intent = new Intent();
                    intent.putExtra("id",yunpanItemBean.getId());
                    intent.putExtra("name",yunpanItemBean.getName());
                    // The caller gets result code 2 with the "id" and "name" extras, then the back
                    // transition runs after finish.
                    setResult(2,intent);
                    finish();
                    animationActivityGoBack();
                }else {
                    Intent intent = new Intent(CloudSearchActivity.this, ShowYunPanWebAcitivity.class);
                    intent.putExtra("url", yunpanItemBean.getFile());
                    startActivity(intent);
                }
            }
        });
        yunpanAdapter.setOnClickSlidBtnListener(new MyseYunpanListAdapter.OnClickSlidBtnListener() {
            @Override
            public void onClickBtn(final YunpanItemBean yunpanItemBean, String flag, final int position) {
                // Any flag other than these four is ignored.
                switch (flag){
                    case "download":
                        CloudMyselfActivity.downloadFileTask(yunpanItemBean);
                        break;
                    case "rename":
                        final DiaLogCreateFolder diaLogCreateFolder = new DiaLogCreateFolder(mContext, "rename",yunpanItemBean.getName());
                        diaLogCreateFolder.setOnClickCreateBtnListener(new DiaLogCreateFolder.OnClickCreateBtnListener() {
                            @Override
                            public void OnClickBtn(String flag, final String name) {
                                // Only the "ok" flag renames; any other flag from the dialog
                                // leaves the item unchanged.
                                if ("ok".equals(flag)){
                                    renameCloudFile(yunpanItemBean,position,name);
                                }
                            }
                        });
                        diaLogCreateFolder.show();
                        break;
                    case "EMAIL":
                        Intent intent = new Intent(CloudSearchActivity.this, EmailsActivityReply.class);
                        intent.putExtra("bean", yunpanItemBean);
                        intent.putExtra("tag",8);
                        startActivity(intent);
                        break;
                    case "delete":
                        deleteCloudFile(yunpanItemBean,position);
                        break;
                }
            }
        });
        lv_result.setAdapter(yunpanAdapter);
        seekSearchView2.setOnSeekTextChangedListener(new SeekSearchView2.OnSeekTextChangedListener() {
            @Override
            public void seekChanged(String ed_text) {
                keybord_name = ed_text;
                // Clearing the text restores the full list.
                if ("".equals(keybord_name)) {
                    yunpanAdapter.setDatas(datas);
                } else {
                    // When datas is empty, a non-empty query leaves the adapter showing whatever
                    // it already had.
                    if (datas.size() > 0) {
                        List<YunpanItemBean> result = new ArrayList<YunpanItemBean>();

                        for (int i = 0; i < datas.size(); i++) {
                            YunpanItemBean yunpan = datas.get(i);
                            // The match is a case-sensitive substring test on the name or the
                            // pinyin. For example, "port" matches "Report.pdf" but "PORT" does
                            // not. A null name or pinyin would throw.
                            if (yunpan.getName().indexOf(keybord_name) > -1 || yunpan.getPinyin().indexOf(keybord_name) > -1) {
                                result.add(yunpan);
                            }
                        }
                        // Matches go into a new list, so filtering never removes anything from
                        // datas.
                        yunpanAdapter.setDatas(result);
                    }
                }
            }
        });
        seekSearchView2.setOnClickCancleListener(new SeekSearchView2.OnClickCancleListener() {
            @Override
            public void clickCancle() {
                finish();
                animationActivityGoBack();
            }
        });
    }


    /**
     * 重命名
     */
    public void renameCloudFile(final YunpanItemBean yunpanItemBean,final int position, final String name) {
        Map params = new HashMap<>();
        params.put("view", "0");
        //文件id
        params.put("id", yunpanItemBean.getId());
        //文件pid
        params.put("pid", yunpanItemBean.getPid());
        //文件名称
        params.put("name", name);
        //共享或分享
        params.put("shareType", yunpanItemBean.getShareType());
        //操作类型
        params.put("operateType", yunpanItemBean.getOperateType());
        //使用人群
        params.put("userType", yunpanItemBean.getUserType());
        //指定人群列表
        params.put("userIds", yunpanItemBean.getFileUsers());

        // Shows the loading dialog; both callbacks below dismiss it, so a failed request does not
        // leave it on screen.
        this.showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(params, HttpUrl.MOD_CLOUD_FILE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // View work is posted to the main thread, because Android views may only be
                // touched there.
                CloudSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(String data) {
                CloudSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The item is taken out and put back at the row index captured when its
                        // button was pressed. After the removal the list is one shorter, so
                        // position must be at most the new size. For example, renaming the last of
                        // 3 rows removes it, leaving size 2, and add(2, …) appends it again. The
                        // name is set on the bean object itself, so any other list holding that
                        // same object also sees the new name.
                        List<YunpanItemBean> shown = yunpanAdapter.getDatas();
                        shown.remove(yunpanItemBean);
                        yunpanItemBean.setName(name);
                        shown.add(position,yunpanItemBean);
                        yunpanAdapter.setDatas(shown);
                    }
                });

            }
        });
    }
    /**
     * 删除云盘文件
     *
     * @param yunpanItemBean
     */
    public void deleteCloudFile(final YunpanItemBean yunpanItemBean,final int position) {
        Map params = new HashMap<>();
        params.put("ids", yunpanItemBean.getId());

        this.showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(params, HttpUrl.DELETE_CLOUD_FILE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                CloudSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(String data) {
                CloudSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // Removing from both the shown list and datas keeps the deleted item from
                        // coming back when the search text is cleared.
                        List<YunpanItemBean> shown = yunpanAdapter.getDatas();
                        shown.remove(yunpanItemBean);
                        datas.remove(yunpanItemBean);
                        yunpanAdapter.setDatas(shown);
                    }
                });

            }
        });
    }
}
