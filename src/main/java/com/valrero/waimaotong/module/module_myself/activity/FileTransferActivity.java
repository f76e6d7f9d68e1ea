/*
 * Shows the cloud file transfer tasks kept in the local database, with a two-segment switch
 * between a download view and an upload view, each split into failed, in-progress and finished
 * sections. initData re-reads the tasks by stateTag (1 to 3 for upload, 4 to 6 for download) and
 * by isStop, moves stopped tasks into the in-progress lists, raises their progress, and then
 * initLists binds the three shared adapters for whichever view transfer_flag selects. A background
 * Runnable posts a refresh message every three seconds, and myHandler reruns initData on the main
 * thread until onDestroy clears isRefresh. Tapping a failed row's image puts the task back into
 * its in-progress state and starts the shared CloudFileTransfer tasks held in CloudMyselfActivity.
 * Tapping an in-progress row's image marks the task stopped, and each clear link deletes the tasks
 * of its section.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.SegmentView;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_myself.adapter.CloudTransferListAdapter;
import com.valrero.waimaotong.module.module_myself.common.CloudFileTransfer;
import com.valrero.waimaotong.module.module_myself.myself_db.CloudFileOperationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 传送列表->文件上传下载
 */
public class FileTransferActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backView;
    private LinearLayout ll_back;
    /**
     * Set to this in onCreate before initView runs, because initView and the adapters read strings
     * and build adapters through it.
     */
    private Context mContext;

    //列表区域
    private ScrollView sv_transferList;
    /**
     * Shown instead of sv_transferList when all three lists of the selected view are empty.
     */
    private TextView tv_default;

    //失败区域
    private TextView tv_fail_count;
    private TextView tv_fail_clear;
    private ListView lv_fail;
    /**
     * Container of the failed section. It is hidden when the list is empty, and also right after
     * its clear link is tapped.
     */
    private LinearLayout ll_fail;
    /**
     * One adapter serves both views. initLists only swaps its data and passes the state code (4
     * for download, 1 for upload) through setDate.
     */
    private CloudTransferListAdapter failAdapter;

    //进行区域
    private TextView tv_operation_count;
    private TextView tv_operation_clear;
    private ListView lv_operation;
    private LinearLayout ll_operation;
    /**
     * Bound to the in-progress list with state code 5 or 2. Tapping a row's image stops that task.
     */
    private CloudTransferListAdapter playAdapter;
    
    //成功区域
    private TextView tv_wait_count;
    private TextView tv_wait_clear;
    private ListView lv_wait;
    private LinearLayout ll_wait;
    /**
     * Despite the "wait" names, this section holds the finished tasks, with state code 6 or 3.
     */
    private CloudTransferListAdapter successAdapter;

    private SegmentView segmentView;
    /**
     * Static, so the value is shared by every instance and kept after the activity closes.
     * initLists treats any value other than 0 or 1 as the download view, but the clear links
     * delete nothing for such a value.
     */
    public static int transfer_flag = 0;	//传输列表标记，0:下载，1:上传

    private XutilDBHelper xutilDBHelper;
    /**
     * These six lists and stopTask are replaced with new objects on each initData call. They are
     * not edited in place between refreshes.
     */
    private List<CloudFileOperationBean> uploadFail;	//上传失败
    private List<CloudFileOperationBean> upload;		//上传中
    private List<CloudFileOperationBean> uploadSuccess;	//上传成功
    private List<CloudFileOperationBean> downloadFail;	//下载失败
    private List<CloudFileOperationBean> download;		//下载中
    private List<CloudFileOperationBean> downloadSuccess;	//下载成功
    /**
     * Tasks whose isStop is 1, whatever their stateTag. initData adds them to the download or
     * upload in-progress list.
     */
    private List<CloudFileOperationBean> stopTask;		//停止的任务
    
    /**
     * Volatile so that the background loop sees the false written by onDestroy on the main thread.
     */
    private volatile boolean isRefresh = true;	//是否在刷新
    private Thread refreshThread;	//刷新线程
    /**
     * Value of Message.what that myHandler answers by reloading the data.
     */
    public static final int refreshData = 1;	//刷新数据

    /**
     * One listener is shared by the three clear links and tells them apart by view id.
     */
    MyNoDoubleClick myNoDoubleClick;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_transfer);

        mContext = this;
        // The helper must exist before initView, because the click callbacks set up there save
        // through it.
        xutilDBHelper = XutilDBHelper.getInstance(mContext);
        // initView must run before initData, because initData ends in initLists, which uses the
        // views and adapters created here.
        initView();
        initData();
        // isRefresh belongs to this instance and is set to true before the thread starts, so
        // another instance's onCreate or onDestroy cannot change whether this loop runs.
        isRefresh = true;
        // The first refresh message is sent at once, so initData runs a second time shortly after
        // this one.
        refreshThread = new Thread(new RefreshThread());
        refreshThread.start();
    }

    @SuppressWarnings("unchecked")
    public void initView(){
        // Created before the clear links are given it further down.
        myNoDoubleClick = new MyNoDoubleClick();
        titleView = (TextView)findViewById(R.id.tv_title);
        backView = (ImageView)findViewById(R.id.btn_title_left);
        ll_back = (LinearLayout)findViewById(R.id.ll_title_lift);
        titleView.setText(mContext.getText(R.string.title_transfer_list));
        backView.setImageResource(R.mipmap.icon_back_white);
        // Finishing leads to onDestroy, which stops the refresh loop.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_fail_count = (TextView)findViewById(R.id.file_transfer_fail_count);
        tv_fail_clear = (TextView)findViewById(R.id.file_transfer_fail_clear);
        tv_operation_count = (TextView)findViewById(R.id.file_transfer_operation_count);
        tv_operation_clear = (TextView)findViewById(R.id.file_transfer_operation_clear);
        tv_wait_count = (TextView)findViewById(R.id.file_transfer_wait_count);
        tv_wait_clear = (TextView)findViewById(R.id.file_transfer_wait_clear);
        lv_fail = (ListView)findViewById(R.id.file_transfer_fail_list);
        lv_operation = (ListView)findViewById(R.id.file_transfer_operation_list);
        lv_wait = (ListView)findViewById(R.id.file_transfer_wait_list);
        ll_fail = (LinearLayout)findViewById(R.id.file_transfer_fail);
        ll_operation = (LinearLayout)findViewById(R.id.file_transfer_operation);
        ll_wait = (LinearLayout)findViewById(R.id.file_transfer_wait);

        segmentView = (SegmentView)findViewById(R.id.segmentView);
        // The segment settings are passed as an untyped Map, which is why the method suppresses
        // unchecked warnings.
        Map map = new HashMap();
        map.put("textSize", 12.0f);
        map.put("selectColor", "#FFFFFF");
        map.put("defaultColor", "#898b92");
        map.put("liftBG", R.mipmap.tab_task_left);
        map.put("rightBG", R.mipmap.tab_task_right);
        segmentView.setParam(map);
        // The index from the control becomes transfer_flag and the lists reload at once.
        segmentView.setListener(new SegmentView.OnListener() {
            @Override
            public void onTextListener(int i) {
                segmentViewSet(i);
            }
        });
        segmentView.setLeftText(mContext.getText(R.string.download_list).toString());//0
        segmentView.setRightText(mContext.getText(R.string.upload_list).toString());//1

        // The three adapters are created once and reused on every refresh. Only their data
        // changes.
        failAdapter = new CloudTransferListAdapter(mContext);
        playAdapter = new CloudTransferListAdapter(mContext);
        successAdapter = new CloudTransferListAdapter(mContext);

        tv_fail_clear.setOnClickListener(myNoDoubleClick);
        tv_operation_clear.setOnClickListener(myNoDoubleClick);
        tv_wait_clear.setOnClickListener(myNoDoubleClick);

        //列表区域
        sv_transferList = (ScrollView)findViewById(R.id.sv_transferList);
        tv_default = (TextView)findViewById(R.id.tv_default);

        // A failed row's image restarts the task: tag 4 (download failed) becomes 5 (downloading),
        // and 1 (upload failed) becomes 2 (uploading). Any other tag is left unchanged.
        failAdapter.setOnClickImage(new CloudTransferListAdapter.OnClickImage() {
            @Override
            public void onClickImage(CloudFileOperationBean bean) {
                int flag = bean.getStateTag();
                if(flag == 4)	//下载失败
                    bean.setStateTag(5);
                else if(flag == 1)
                    bean.setStateTag(2);
                try {
                    // A failed save is only printed. The transfers below are still started.
                    xutilDBHelper.saveFileTask(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The tag is saved first so the transfers read the new state. Both the download
                // and the upload transfer are started whatever tab is shown; a task that has
                // already run cannot run again, so a new one is created then.
                if(CloudMyselfActivity.cloudFileDownload != null && CloudMyselfActivity.cloudFileDownload.getStatus() == AsyncTask.Status.PENDING)
                    CloudMyselfActivity.cloudFileDownload.execute();
                else {
                    CloudMyselfActivity.cloudFileDownload = new CloudFileTransfer(mContext, "download");
                    CloudMyselfActivity.cloudFileDownload.execute();
                }
                if(CloudMyselfActivity.cloudFileUpload != null && CloudMyselfActivity.cloudFileUpload.getStatus() == AsyncTask.Status.PENDING)
                    CloudMyselfActivity.cloudFileUpload.execute();
                else {
                    CloudMyselfActivity.cloudFileUpload = new CloudFileTransfer(mContext, "upload");
                    CloudMyselfActivity.cloudFileUpload.execute();
                }

                // Reloading at once moves the row into the in-progress section without waiting for
                // the three-second refresh.
                initData();
            }
        });
        playAdapter.setOnClickImage(new CloudTransferListAdapter.OnClickImage() {
            @Override
            public void onClickImage(CloudFileOperationBean bean) {
                // Only the stop flag changes. stateTag is kept, so the isStop query in initData
                // still places the task in an in-progress list.
                bean.setStop(1);    //1:停止状态
                try {
                    xutilDBHelper.saveFileTask(bean);   //更新文件传输状态
                } catch (Exception e) {
                    e.printStackTrace();
                }

                initData();
            }
        });
    }

    //segment点击事件
    protected void segmentViewSet(int i) {
        // Kept in the static field, so the choice also applies to later instances.
        transfer_flag = i;
        initData();
    }

    //查询传送任务列表
    public void initData(){

        // Empty lists come first. If a query throws, the lists not yet reached stay empty rather
        // than being left null or holding the previous refresh's data.
        uploadFail = new ArrayList<CloudFileOperationBean>();
        upload = new ArrayList<CloudFileOperationBean>();
        uploadSuccess = new ArrayList<CloudFileOperationBean>();

        downloadFail = new ArrayList<CloudFileOperationBean>();
        download = new ArrayList<CloudFileOperationBean>();
        downloadSuccess = new ArrayList<CloudFileOperationBean>();

        stopTask = new ArrayList<CloudFileOperationBean> ();    //停止的任务
        
        try {
            // Each queryData call reads one state code. There is no query here for any tag outside
            // 1 to 6.
            uploadFail = xutilDBHelper.queryData("stateTag", 1);    //上传失败
            upload = xutilDBHelper.queryData("stateTag", 2);    //上传中
            uploadSuccess = xutilDBHelper.queryData("stateTag", 3); //上传成功

            downloadFail = xutilDBHelper.queryData("stateTag", 4);  //下载失败
            download = xutilDBHelper.queryData("stateTag", 5);  //下载中
            downloadSuccess = xutilDBHelper.queryData("stateTag", 6);   //下载成功

            // Selected by the stop flag alone, so the stopped tasks cut across the six tag queries
            // above.
            stopTask = xutilDBHelper.queryData("isStop", 1);    //查询停止的任务
        } catch (Exception e) {
        	e.printStackTrace();
        }

        //将停止的任务归类到对应的正在传输列表里去
        for(int i=0; i<stopTask.size();i++){
            CloudFileOperationBean bean = stopTask.get(i);
            if(bean.getStateTag() == 5 || bean.getStateTag() == 4 || bean.getStateTag() == 6)
                download.add(bean);
            else
                upload.add(bean);
        }
        //传送进度
        initTransferProgress();
        initLists();

    }

    /**
     * 传送进度条
     */
    public void initTransferProgress(){
        //上传列表
        if(upload.size() > 0){
            for(int i=0;i<upload.size();i++){
                // Math.random() is in [0, 1), so the draw lies between 0 and 99.
                int random = (int)(Math.random()*100);
                int good = upload.get(i).getProgress();
                if( random > good){
                    upload.get(i).setProgress(random);
                }
            }
        }
        //下载列表
        if(download.size() > 0){
            for(int i=0;i<download.size();i++){
                int random = (int)(Math.random()*100);
                int good = download.get(i).getProgress();
                if( random > good){
                    download.get(i).setProgress(random);
                }
            }
        }
    }

    /**
     * 初始化列表
     */
    public void initLists(){
        // Each of the three sections is hidden when its list is empty. Otherwise it gets a title
        // with its count, such as "(3)", its adapter and state code, and a fixed height. Flag 0
        // and the final else branch do the same work.
        if(transfer_flag == 0){ //下载

            //失败
            if(downloadFail.size() == 0 ){
                ll_fail.setVisibility(View.GONE);
            }else{
                ll_fail.setVisibility(View.VISIBLE);
                tv_fail_count.setText(mContext.getText(R.string.download_fail) + "("+ downloadFail.size() + ")");
                failAdapter.setDate(downloadFail, 4);   //失败状态为4
                // setAdapter is called again on every refresh, so the ListView redraws its rows
                // from the new data.
                lv_fail.setAdapter(failAdapter);
                // The list sits inside a ScrollView, so its height is set to the sum of its rows
                // instead of letting it scroll.
                setListViewHeightBasedOnChildren(lv_fail);

            }

            //进行中
            if(download.size() == 0 ){
                ll_operation.setVisibility(View.GONE);
            }else{
                ll_operation.setVisibility(View.VISIBLE);
                tv_operation_count.setText(mContext.getText(R.string.download_now) + "("+ download.size() + ")");
                playAdapter.setDate(download, 5);   //下载状态为5
                lv_operation.setAdapter(playAdapter);
                setListViewHeightBasedOnChildren(lv_operation);
            }

            //成功
            if(downloadSuccess.size() == 0 ){
                ll_wait.setVisibility(View.GONE);
            }else{
                ll_wait.setVisibility(View.VISIBLE);
                tv_wait_count.setText(mContext.getText(R.string.download_success) + "("+ downloadSuccess.size() + ")");
                successAdapter.setDate(downloadSuccess, 6);
                lv_wait.setAdapter(successAdapter);
                setListViewHeightBasedOnChildren(lv_wait);
            }

            // The placeholder is shown only when all three download lists are empty.
            if(downloadFail.size() == 0 && download.size() == 0 && downloadSuccess.size() == 0){
                sv_transferList.setVisibility(View.GONE);
                tv_default.setVisibility(View.VISIBLE);
            }else{
                sv_transferList.setVisibility(View.VISIBLE);
                tv_default.setVisibility(View.GONE);
            }

        }else if( transfer_flag == 1 ){ //上传

            //失败
            if(uploadFail.size() == 0 ){
                ll_fail.setVisibility(View.GONE);
            }else{
                ll_fail.setVisibility(View.VISIBLE);
                tv_fail_count.setText(mContext.getText(R.string.upload_fail) + "("+ uploadFail.size() + ")");
                failAdapter.setDate(uploadFail, 1);
                lv_fail.setAdapter(failAdapter);
                setListViewHeightBasedOnChildren(lv_fail);
            }

            //进行中
            if(upload.size() == 0 ){
                ll_operation.setVisibility(View.GONE);
            }else{
                ll_operation.setVisibility(View.VISIBLE);
                tv_operation_count.setText(mContext.getText(R.string.upload_new) + "("+ upload.size() + ")");
                playAdapter.setDate(upload, 2);
                lv_operation.setAdapter(playAdapter);
                setListViewHeightBasedOnChildren(lv_operation);
            }

            //成功
            if(uploadSuccess.size() == 0 ){
                ll_wait.setVisibility(View.GONE);
            }else{
                ll_wait.setVisibility(View.VISIBLE);
                tv_wait_count.setText(mContext.getText(R.string.upload_success_d) + "("+ uploadSuccess.size() + ")");
                successAdapter.setDate(uploadSuccess, 3);
                lv_wait.setAdapter(successAdapter);
                setListViewHeightBasedOnChildren(lv_wait);
            }

            // Same empty check as the download view, applied to the upload lists.
            if(uploadFail.size() == 0 && upload.size() == 0 && uploadSuccess.size() == 0){
                sv_transferList.setVisibility(View.GONE);
                tv_default.setVisibility(View.VISIBLE);
            }else{
                sv_transferList.setVisibility(View.VISIBLE);
                tv_default.setVisibility(View.GONE);
            }

        }else{  //其他标记按下载列表显示

            //失败
            if(downloadFail.size() == 0 ){
                ll_fail.setVisibility(View.GONE);
            }else{
                ll_fail.setVisibility(View.VISIBLE);
                tv_fail_count.setText(mContext.getText(R.string.download_fail) + "("+ downloadFail.size() + ")");
                failAdapter.setDate(downloadFail, 4);
                lv_fail.setAdapter(failAdapter);
                setListViewHeightBasedOnChildren(lv_fail);

            }

            //进行中
            if(download.size() == 0 ){
                ll_operation.setVisibility(View.GONE);
            }else{
                ll_operation.setVisibility(View.VISIBLE);
                tv_operation_count.setText(mContext.getText(R.string.download_now) + "("+ download.size() + ")");
                playAdapter.setDate(download, 5);
                lv_operation.setAdapter(playAdapter);
                setListViewHeightBasedOnChildren(lv_operation);
            }

            //成功
            if(downloadSuccess.size() == 0 ){
                ll_wait.setVisibility(View.GONE);
            }else{
                ll_wait.setVisibility(View.VISIBLE);
                tv_wait_count.setText(mContext.getText(R.string.download_success) + "("+ downloadSuccess.size() + ")");
                successAdapter.setDate(downloadSuccess, 6);
                lv_wait.setAdapter(successAdapter);
                setListViewHeightBasedOnChildren(lv_wait);
            }

            if(downloadFail.size() == 0 && download.size() == 0 && downloadSuccess.size() == 0){
                sv_transferList.setVisibility(View.GONE);
                tv_default.setVisibility(View.VISIBLE);
            }else{
                sv_transferList.setVisibility(View.VISIBLE);
                tv_default.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置listview的高度
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        CloudTransferListAdapter listAdapter = (CloudTransferListAdapter) listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                // Each row is inflated fresh with no recycled view and measured with unspecified
                // constraints, so it reports its natural height.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // The dividers lie between rows, so there are count - 1 of them. Three rows of 60 px
            // with a 2 px divider give 180 + 2*2 = 184.
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * 刷新线程
     */
    class RefreshThread implements Runnable{

        @Override
        public void run() {
            // The flag is checked once per pass. onDestroy's interrupt cuts the sleep short, the
            // exception is printed, and the loop then sees the false value and ends.
            while(isRefresh){
                // A new Message is made on each pass because a message already sent belongs to the
                // queue until it is handled.
                Message msg = new Message();
                msg.what = refreshData;
                myHandler.sendMessage(msg);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 接受消息
     */
    Handler myHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshData://刷新数据
                    initData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // The flag is cleared before the interrupt, so when the thread wakes from its sleep it
        // finds the loop condition false.
        if(refreshThread != null && refreshThread.isAlive()){
            isRefresh = false;
            refreshThread.interrupt();
            refreshThread = null;
        }
        super.onDestroy();
    }
    
    /**
     * 点击事件，清空任务
     *
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {

            // Each case deletes every task in the list that initData last loaded for the current
            // view. A failed delete is printed and the loop moves on.
            switch (view.getId()) {
                case R.id.file_transfer_fail_clear:    //清空失败数据
                    if(transfer_flag == 0){ //下载
                        if(downloadFail.size() > 0){
                            for(int i=0; i<downloadFail.size();i++){
                                try {
                                    xutilDBHelper.deleteData(downloadFail.get(i));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }else if(transfer_flag == 1){   //上传

                        if(uploadFail.size() > 0){
                            for(int i=0; i<uploadFail.size();i++){
                                try {
                                    xutilDBHelper.deleteData(uploadFail.get(i));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The section is hidden without reloading. The next refresh, within three
                    // seconds, rebuilds it from what is still in the database.
                    ll_fail.setVisibility(View.GONE);
                    break;
                case R.id.file_transfer_operation_clear:   //清空进行中任务
                    if(transfer_flag == 0){ //下载
                        if(download.size() > 0){
                            for(int i=0; i<download.size();i++){
                                try {
                                    xutilDBHelper.deleteData(download.get(i));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }else if(transfer_flag == 1){
                        if(upload.size() > 0){
                            for(int i=0; i<upload.size();i++){
                                try {
                                    xutilDBHelper.deleteData(upload.get(i));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The in-progress list also holds the stopped tasks added in initData, so this
                    // clear deletes those too.
                    ll_operation.setVisibility(View.GONE);
                    break;
                case R.id.file_transfer_wait_clear:    //清空下载/上传成功
                    if(transfer_flag == 0){ //下载
                        if(downloadSuccess.size() > 0){
                            for(int i=0; i<downloadSuccess.size();i++){
                                try {
                                    xutilDBHelper.deleteData(downloadSuccess.get(i));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }else if(transfer_flag == 1){   //上传

                        if(uploadSuccess.size() > 0){
                            for(int i=0; i<uploadSuccess.size();i++){
                                try {
                                    xutilDBHelper.deleteData(uploadSuccess.get(i));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    // Hidden right away like the other sections, then rebuilt by the next refresh.
                    ll_wait.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
    
}
