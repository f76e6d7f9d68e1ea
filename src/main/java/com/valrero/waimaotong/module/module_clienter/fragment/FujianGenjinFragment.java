/*
 * Lets a user pick attachments for a follow-up note, turns each pick into a FujianSelectBean, and
 * shows the picks in a horizontal strip. The toggle button opens a panel of source tiles, and each
 * tile starts a picker through the host Activity. onActivityResult then sorts the results: an
 * image from the camera or album is uploaded, quotation, PI or product ids from public static
 * lists are looked up on the server, and cloud files are taken as they are. Every successful path
 * ends in addFujianSelectView, which appends to list_FujianRequestBea, the same list the adapter
 * shows and getList_FujianRequestBea returns. A voice clip added while the list is empty goes to
 * the OnSendMessage listener and the local database instead of the strip.
 */
package com.valrero.waimaotong.module.module_clienter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.HorizontalListView;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.imageselect.imageloader.ImageSelectActivity;
import com.valrero.waimaotong.keybodyutil.fragment.BaseFragment;
import com.valrero.waimaotong.module.module_email.activity.FujianYunpanActivity;
import com.valrero.waimaotong.module.module_email.adapter.FJSelectAdapter;
import com.valrero.waimaotong.module.module_email.bean.BaojiadanBean;
import com.valrero.waimaotong.module.module_email.bean.FujianBackBean;
import com.valrero.waimaotong.module.module_email.bean.FujianSelectBean;
import com.valrero.waimaotong.module.module_email.bean.PIBean;
import com.valrero.waimaotong.module.module_email.bean.ProducterBean;
import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.SystemConfigUtil;
import com.valrero.waimaotong.utils.Base64FileUitle;
import com.valrero.waimaotong.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onCreateView must run before setFujianAdapter or any picker result is handled, because the views
 * and fjSelectAdapter are only created there.
 */
public class FujianGenjinFragment extends BaseFragment{
    /**
     * Container of the selected-attachment strip; hidden when the selection empties and made
     * visible again whenever a non-voice item is added.
     */
    private LinearLayout hor_scrollview;
    private HorizontalListView hlvCustomListWithDividerAndFadingEdge;
    /**
     * Created in initListener over list_FujianRequestBea, so adapter and fragment share one list
     * instance.
     */
    FJSelectAdapter fjSelectAdapter;//已经选择的附件
    private LinearLayout ll_fujian;
    private LinearLayout ll_emotion_layout;//选择附件的布局
    private ImageView img_button;//添加附件的按钮
    public static final String TAG = "FujianGenjinFragment";
    /**
     * Tracks whether ll_emotion_layout is visible; MyNoDoubleClick flips the flag and the
     * visibility together.
     */
    private boolean isshow_buttom_fujian =false;//点击添加附件按钮时候，设置是否显示布局
    LayoutInflater inflater ;
    /**
     * These four static lists are read but not cleared when the matching result code arrives; they
     * must be filled before that result, and a null or empty list adds nothing.
     */
    public static List<BaojiadanBean> baojiadanBeanList;//批量上传 报价单
    public static List<PIBean> PiBeanList;//批量上传 PI单
    public static List<ProducterBean> producterBeenlist;//批量上传 产品
    public static List<YunpanItemBean> yunpan_file_list;//批量上传 云盘附件
    View view_fujian_sel;
    private LinearLayout ll_one;
    MyNoDoubleClick myNoDouble;
    /**
     * Set by the voice branch of putItoPicture to whether the selection was empty at that moment;
     * addFujianSelectView reads it to route a first voice clip away from the strip.
     */
    public boolean is_one_yuying=false;//是否第一个音频
    /**
     * The one selection list: the adapter displays it, getList_FujianRequestBea returns it and the
     * OnSendMessage listener receives it.
     */
    List<FujianSelectBean> list_FujianRequestBea = new ArrayList<>();
    /**
     * Local path that is uploaded when request code 102 returns RESULT_OK.
     */
    private String imageFilePath="";
    /**
     * Byte size of the file most recently prepared in putItoPicture; the upload callback reads it
     * when it runs.
     */
    long bum_size;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fujianmain_genjin, container, false);
        initView(view);
        initListener();
        return view;
    }
    protected void initView(View rootView) {
        myNoDouble = new MyNoDoubleClick();
        hor_scrollview = (LinearLayout) rootView.findViewById(R.id.hor_scrollview);
        hlvCustomListWithDividerAndFadingEdge =
                (HorizontalListView) rootView.findViewById(R.id.hlvCustomListWithDividerAndFadingEdge);
        ll_fujian = (LinearLayout) rootView.findViewById(R.id.ll_fujian);

        ll_emotion_layout = (LinearLayout) rootView.findViewById(R.id.ll_emotion_layout);
        img_button = (ImageView) rootView.findViewById(R.id.img_button);
        img_button.setOnClickListener(myNoDouble);
        ll_one = (LinearLayout) rootView.findViewById(R.id.ll_one);
        // Tiles are added each time a view is created, into the ll_one of the newly inflated
        // layout.
        addViewFujian();
    }
    //设置已选附件的适配器
    public void setFujianAdapter(List<FujianSelectBean> fujiandata){
        // An empty list hides the strip, but a non-empty one does not show it; only
        // addFujianSelectView makes the strip visible.
        if(fujiandata.isEmpty()){
            hor_scrollview.setVisibility(View.GONE);
        }
        fjSelectAdapter.setDatas(fujiandata);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch keys on the request code and the switch below on the result code;
        // RESULT_OK is -1, so a camera result never also matches a 3001–3005 case.
        if (requestCode == 102) {//拍照
            Activity activity=getActivity();
            if (resultCode==Activity.RESULT_OK) {
                Bitmap image_bitmap= BitmapFactory.decodeFile(imageFilePath);
                FujianSelectBean fujianSelectBean=new FujianSelectBean();
                fujianSelectBean.setFileUrl(imageFilePath);
                fujianSelectBean.setType("5");//图片
                fujianSelectBean.setFilename(imageFilePath);
                fujianSelectBean.setFile_bendi_url(imageFilePath);

                // The same local path serves as upload source, display name and local URL.
                putItoPicture(fujianSelectBean);
            }
        }
        // Picker results are told apart by result code alone, so any activity returning 3001–3005
        // lands in these branches whatever request started it.
        switch (resultCode){
            case 3001:
                //相册返回
                String[] arr=data.getStringArrayExtra("img_url");
                for(int i=0;i<arr.length;i++){
                    FujianSelectBean fujianSelectBean=new FujianSelectBean();
                    fujianSelectBean.setFileUrl(arr[i]);
                    fujianSelectBean.setType("5");//图片
                    fujianSelectBean.setFilename(arr[i]);
                    fujianSelectBean.setFile_bendi_url(arr[i]);
                    putItoPicture(fujianSelectBean);
                }

                break;
            case 3002:
                //报价单返回
                getBaojiadanPicture();

                break;
            case 3003:
                //Pi单返回
                getPiPicture();
                break;
            case 3004:
                //产品
                getProducPicture();
                break;
            case 3005:
                //云盘文件返回
                putYunpanfujian();
                break;
        }


    }
    protected void initListener() {
        // The adapter holds list_FujianRequestBea itself, so later setDatas calls pass the same
        // list back to refresh the view.
        fjSelectAdapter = new FJSelectAdapter(getActivity(),list_FujianRequestBea, R.layout.item_layout_fujian);

        fjSelectAdapter.setOnImgBtnDelListener(new
                                                       FJSelectAdapter.OnImgBtnDelListener() {
                                                           @Override
                                                           public void onclickItem(int position) {
                                                               // Runs after the adapter handles a delete; the strip
                                                               // is hidden once the adapter reports no items left.
                                                               if(fjSelectAdapter.getDatas().isEmpty()){
                                                                   hor_scrollview.setVisibility(View.GONE);
                                                               }
                                                           }
                                                       });
        hlvCustomListWithDividerAndFadingEdge.setAdapter(fjSelectAdapter);
    }

    /**
     * Sends the selected product ids as an "ids" Long array to PRODUCT_PICTURE and adds one type
     * "7" entry per returned record, with its pdfUrl as both name and URL and size 0. Every id
     * must parse as a long; a non-numeric id throws NumberFormatException before any request is
     * made.
     */
    private void getProducPicture(){
        if(producterBeenlist!=null&&!producterBeenlist.isEmpty()){
            Long[] arr=new Long[producterBeenlist.size()];
            for (int i=0 ;i<producterBeenlist.size();i++){
                arr[i] = Long.parseLong(producterBeenlist.get(i).getId());
            }
            Map<String,Object> map=new HashMap<>();
            map.put("ids",arr);
            // The dialog is dismissed on both the failure and the success path, on the UI thread.
            showDialogLoading();
            BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.PRODUCT_PICTURE, new OkHttpService.OkHttpGetService() {
                @Override
                public void onFailed(String error) {
                    Activity activity=getActivity();
                    // If the fragment is detached when the response arrives, the callback returns
                    // without touching any view.
                    if(activity==null){
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                        }
                    });
                }
                @Override
                public void onSucceed(final String data) {
                    Activity activity=getActivity();
                    if(activity==null){
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            // The response body is parsed as a JSON array of FujianBackBean.
                            List<FujianBackBean> list_p= JSON.parseObject(data, new TypeReference<List<FujianBackBean>>() {});
                            for (int i=0;i<list_p.size();i++){
                                FujianBackBean fujian=list_p.get(i);
                                FujianSelectBean  fujianbackbean=new FujianSelectBean();
                                fujianbackbean.setFilename(fujian.getPdfUrl());
                                fujianbackbean.setFileUrl(fujian.getPdfUrl());
                                fujianbackbean.setSize(0);
                                fujianbackbean.setType("7");
                                addFujianSelectView( fujianbackbean);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取报价单图片
     */
    private void getBaojiadanPicture(){
        // Same request shape as getProducPicture, but against QUOTATION_PICTURE, and the entries
        // are typed "1".
        if(baojiadanBeanList!=null&&!baojiadanBeanList.isEmpty()){
            Long[] arr=new Long[baojiadanBeanList.size()];
            for (int i=0 ;i<baojiadanBeanList.size();i++){
                arr[i] = Long.parseLong(baojiadanBeanList.get(i).getId());
            }
            Map<String,Object> map=new HashMap<>();
            map.put("ids",arr);
            showDialogLoading();
            BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.QUOTATION_PICTURE, new OkHttpService.OkHttpGetService() {
                @Override
                public void onFailed(String error) {
                    Activity activity=getActivity();
                    if(activity==null){
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                        }
                    });
                }
                @Override
                public void onSucceed(final String data) {
                    Activity activity=getActivity();
                    if(activity==null){
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            List<FujianBackBean> list_p= JSON.parseObject(data, new TypeReference<List<FujianBackBean>>() {});
                            for (int i=0;i<list_p.size();i++){
                                FujianBackBean fujian=list_p.get(i);
                                FujianSelectBean  fujianbackbean=new FujianSelectBean();
                                fujianbackbean.setFilename(fujian.getPdfUrl());
                                fujianbackbean.setFileUrl(fujian.getPdfUrl());
                                fujianbackbean.setSize(0);
                                fujianbackbean.setType("1");
                                addFujianSelectView(fujianbackbean);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Pi图片
     */
    private void getPiPicture(){
        // Same as the quotation lookup, against PI_PICTURE with type "4"; unlike the other two
        // lookups, a null or empty parsed list is skipped here.
        if(PiBeanList!=null&&!PiBeanList.isEmpty()){
            Long[] arr=new Long[PiBeanList.size()];
            for (int i=0 ;i<PiBeanList.size();i++){
                arr[i] = Long.parseLong(PiBeanList.get(i).getId());
            }
            Map<String,Object> map=new HashMap<>();
            map.put("ids",arr);
            showDialogLoading();
            BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.PI_PICTURE, new OkHttpService.OkHttpGetService() {
                @Override
                public void onFailed(String error) {
                    Activity activity=getActivity();
                    if(activity==null){
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                        }
                    });
                }
                @Override
                public void onSucceed(final String data) {
                    Activity activity=getActivity();
                    if(activity==null){
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            List<FujianBackBean> list_p= JSON.parseObject(data, new TypeReference<List<FujianBackBean>>() {});
                            if(list_p!=null&&!list_p.isEmpty()){
                                for (int i=0;i<list_p.size();i++){
                                    FujianBackBean fujian=list_p.get(i);
                                    FujianSelectBean  fujianbackbean=new FujianSelectBean();
                                    fujianbackbean.setFilename(fujian.getPdfUrl());
                                    fujianbackbean.setFileUrl(fujian.getPdfUrl());
                                    fujianbackbean.setSize(0);
                                    fujianbackbean.setType("4");
                                    addFujianSelectView(fujianbackbean);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    //云盘附件
    private void putYunpanfujian(){
        // Cloud items already carry a name, file URL and actual size, so they are added as type
        // "8" without a server round trip.
        if(yunpan_file_list!=null&&!yunpan_file_list.isEmpty()){
            for (int i=0;i<yunpan_file_list.size();i++){
                YunpanItemBean fujian=yunpan_file_list.get(i);
                FujianSelectBean  fujianbackbean=new FujianSelectBean();
                fujianbackbean.setFilename(fujian.getName());
                fujianbackbean.setFileUrl(fujian.getFile());
                fujianbackbean.setSize(fujian.getActualSize());
                fujianbackbean.setType("8");
                addFujianSelectView(fujianbackbean);
            }
        }
    }
    /**
     * @param fujian_sel 数据，type=("5")//图片  type=("11")//音频
     */
    private void putItoPicture(final FujianSelectBean fujian_sel){
        // Builds the upload body by type: "5" reads the file at its path as given, and "11"
        // resolves the path under external storage. Both send filename, uploadType "Email",
        // fileSize in bytes, contentType and base64 data to QFILE_UPLOAD.
        final String type = fujian_sel.getType();
        Map<String,Object> map=new HashMap<>();
        if ("5".equals(type)) {//图片
            // The image data comes from a decoded Bitmap passed through StringUtils, not from the
            // raw file bytes, while fileSize is the on-disk length.
            Bitmap bmp= BitmapFactory.decodeFile(fujian_sel.getFileUrl());
            String bmp_base64=StringUtils.Bitmap2StrByBase64(bmp);
            // The reported size is the length of the picked file on disk.
            bum_size=new File(fujian_sel.getFileUrl()).length();//字节为单位
            map.put("filename" ,fujian_sel.getFilename());
            map.put("uploadType" ,"Email");
            map.put("fileSize" ,bum_size);//图片字节表示
            map.put("contentType" ,"5");
            map.put("data" ,bmp_base64);
        }
        if ("11".equals(type)) {//音频
            // Decided before the upload starts, so the routing depends on the list as it was at
            // request time, not when the response arrives.
            if(list_FujianRequestBea.isEmpty()){
                is_one_yuying=true;
            }else{
                is_one_yuying=false;
            }
            // fileUrl is taken as relative to external storage, e.g. "rec/a.amr" becomes <storage
            // root>/rec/a.amr.
            File file= new File(Environment.getExternalStorageDirectory()+"/"+fujian_sel.getFileUrl());
            String url=Environment.getExternalStorageDirectory()+"/"+fujian_sel.getFileUrl();
            String base64_v="";
            // If encoding fails, nothing is uploaded.
            try {
                base64_v= Base64FileUitle.encodeBase64File(url);
            }catch (Exception e){
                return;
            }
            bum_size=file.length();//字节为单位
            map.put("filename" ,fujian_sel.getFilename());
            map.put("uploadType" ,"Email");
            map.put("fileSize" ,bum_size);
            // contentType is an Integer here but the String "5" for images.
            map.put("contentType" , 11);
            // videoTime comes from the incoming bean and is copied into the result bean on
            // success.
            map.put("videoTime" ,fujian_sel.getVideoTime());//语音时常
            map.put("data" ,base64_v);
        }
        // The loading dialog is shown only after the body is built, so the early return on failed
        // encoding leaves no dialog open.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.QFILE_UPLOAD, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String error) {
                Activity activity=getActivity();
                if(activity==null){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                    }
                });
            }
            @Override
            public void onSucceed(final String data) {
                Activity activity=getActivity();
                if(activity==null){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        String s=data;
                        FujianSelectBean fujianbackbean=new FujianSelectBean();
                        fujianbackbean.setFilename(fujian_sel.getFilename());
                        // The server response body becomes the attachment URL, while name, voice
                        // length and local path are copied from the picked bean.
                        fujianbackbean.setFileUrl(data);
                        // Takes bum_size as it stands when the callback runs, narrowed to int.
                        fujianbackbean.setSize((int) bum_size);
                        fujianbackbean.setType(type);
                        fujianbackbean.setVideoTime(fujian_sel.getVideoTime());
                        fujianbackbean.setFile_bendi_url(fujian_sel.getFile_bendi_url());
                        addFujianSelectView(fujianbackbean);
                    }
                });
            }
        });
    }

    /**
     * Returns the live list, not a copy; changes made by the caller appear in the adapter on its
     * next refresh.
     */
    public List<FujianSelectBean> getList_FujianRequestBea() {
        return list_FujianRequestBea;
    }

    private void addFujianSelectView(FujianSelectBean fujian){
        // Appended before routing, so a first voice clip is already in the list passed to onSend.
        list_FujianRequestBea.add(fujian);
        // is_one_yuying is only reassigned in the "11" branch, so the first-voice path also checks
        // the attachment type; image and document results always go to the strip.
        if(is_one_yuying&&"11".equals(fujian.getType())){
            if(onSendMessage!=null) {
                // The message is always empty on this path; the listener receives the whole
                // current list.
                onSendMessage.onSend(list_FujianRequestBea,"");
            }
            try {
                // Database errors are printed and ignored, so the send above has already happened
                // either way.
                XutilDBHelper.getInstance(getActivity()).saveUserEmailYuyin2im(fujian);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            hor_scrollview.setVisibility(View.VISIBLE);
            // Passes the same list back to refresh the strip.
            fjSelectAdapter.setDatas(list_FujianRequestBea);

        }

    }
    /**
     * 添加附件
     */
    private void addViewFujian() {
        // Tiles are a quarter of the screen width after both margins, plus 30 px of height for the
        // label. For example, if dip2px returns 36 and screen_w is 1080, item_w is (1080-72)/4 =
        // 252, and each tile is 252×282.
        int start_x= SystemConfigUtil.dip2px(getActivity(),12.0F);
        int item_w=(SystemConfigUtil.screen_w-start_x*2)/4;
        LinearLayout.LayoutParams tv_xy=new LinearLayout.LayoutParams(item_w,item_w+30);



        // Each tile is a TextView with its icon drawn above the text.
        TextView textView1 = new TextView(getActivity());
        textView1.setLayoutParams(tv_xy);
        textView1.setText(getActivity().getText(R.string.image).toString());
        textView1.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_fujian_pic);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without this the icon would have no size.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        textView1.setCompoundDrawables(null, drawable1, null, null);
        textView1.setCompoundDrawablePadding(10);
        ll_one.addView(textView1);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ImageSelectActivity.class);
                // Started from the host Activity with request code 2001, so the result goes to the
                // Activity's onActivityResult rather than straight to this fragment's.
                getActivity().startActivityForResult(intent, 2001);

            }
        });
        TextView textView5 = new TextView(getActivity());
        textView5.setLayoutParams(tv_xy);
        textView5.setText(getActivity().getText(R.string.yunpan));
        textView5.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable5 = getResources().getDrawable(R.mipmap.icon_fujian_yunpan);
        drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
        textView5.setCompoundDrawables(null, drawable5, null, null);
        textView5.setCompoundDrawablePadding(10);
        ll_one.addView(textView5);
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getActivity(), FujianYunpanActivity.class);
                // The extra "tag" names this fragment to the cloud picker, which is started with
                // request code 2002.
                intent.putExtra("tag","FujianGenjinFragment");
                getActivity().startActivityForResult(intent, 2002);
            }
        });
    }


    /**
     * 点击按钮监听事件
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.img_button:
                    //显示底部
                    if (isshow_buttom_fujian) {
                        ll_emotion_layout.setVisibility(View.GONE);
                        isshow_buttom_fujian=false;
                    } else {
                        ll_emotion_layout.setVisibility(View.VISIBLE);
                        isshow_buttom_fujian=true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callback for a first voice clip; onSend receives the live attachment list and an empty
     * message.
     */
    public interface OnSendMessage{
        void onSend(List<FujianSelectBean> fujianList, String message);
    }
    /**
     * Optional; when it is unset, a first voice clip is still saved to the database but not sent.
     */
    OnSendMessage onSendMessage;
    public void  setOnSendMessage(OnSendMessage onSendMessage){
           this.onSendMessage=onSendMessage;
       }
}
