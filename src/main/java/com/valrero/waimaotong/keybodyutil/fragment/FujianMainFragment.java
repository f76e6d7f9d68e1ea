/*
 * A Fragment that builds the chat input bar with an emoji keyboard and a panel for attaching
 * files, and collects the attachments the user picks. It shows seven tiles: image, quotation, PI,
 * product, cloud drive, voice and camera. Each tile starts a picker activity, starts voice mode,
 * or starts the camera. Results come back through onActivityResult. Image, cloud-drive and camera
 * results become Attachment objects directly. Quotation, PI and product results first fetch file
 * URLs from the server. Every attachment passes through addFujianSelectView into the shared
 * attachmentList, which the horizontal list's adapter shows. The send button hands that list and
 * the typed text to the OnSendMessage callback.
 */
package com.valrero.waimaotong.keybodyutil.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.HorizontalListView;
import com.valrero.waimaotong.customview.RcdImageView;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.imageselect.imageloader.ImageSelectActivity;
import com.valrero.waimaotong.keybodyutil.view.EmotionKeyboard;
import com.valrero.waimaotong.module.mail.adapter.FJSelectAdapterNew;
import com.valrero.waimaotong.module.mail.entries.Attachment;
import com.valrero.waimaotong.module.module_email.activity.FujianBaojiadanActivity;
import com.valrero.waimaotong.module.module_email.activity.FujianChanpinActivity;
import com.valrero.waimaotong.module.module_email.activity.FujianPIActivity;
import com.valrero.waimaotong.module.module_email.activity.FujianYunpanActivity;
import com.valrero.waimaotong.module.module_email.bean.BaojiadanBean;
import com.valrero.waimaotong.module.module_email.bean.FujianBackBean;
import com.valrero.waimaotong.module.module_email.bean.FujianSelectBean;
import com.valrero.waimaotong.module.module_email.bean.PIBean;
import com.valrero.waimaotong.module.module_email.bean.ProducterBean;
import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.SystemConfigUtil;
import com.valrero.waimaotong.utils.GlobalOnItemClickManagerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 自定义emojo键盘动态布局。
 * 该类独立使用，非单独的布局形式,不是view
 */
public class FujianMainFragment extends BaseFragment {

    /**
     * Key in the args bundle for a boolean that selects the compact layout: it hides the bar's
     * EditText, send button and background, and shows the follow-up toggle instead.
     */
    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";

    /**
     * Key in the args bundle for a boolean: true binds emoji input to bar_edit_text, false binds
     * it to the view passed to bindToContentView.
     */
    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";
    private boolean isBindToBarEditText = true;//true 绑定到底部的BarEditText; false:绑定到外部的EditText
    //是否隐藏barEditText和btnSend，因为显示方式需要，该界面有两种表现形式。
    private boolean isHidenBarEditTextAndBtn = false;
    private EditText bar_edit_text;
    private ImageView bar_image_add_btn;
    private Button bar_btn_send;

    private LinearLayout hor_scrollview;

    private HorizontalListView hlvCustomListWithDividerAndFadingEdge; //放置图片的横向scrollview

    private RelativeLayout rel_yuyin_rec_im;//录音界面

    private RcdImageView img_btn_rcd_im;//长按录音
    private EmotionKeyboard mEmotionKeyboard;
    private LinearLayout rl_editbar_bg;

    //附件布局
    private LinearLayout ll_fujian;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_genzong;
    private ToggleButton toggbtn_email_genzong;

    private SharedPreferences sp_height;
    SharedPreferences.Editor editor;
    List<Fragment> fragments = new ArrayList<>();
    FJSelectAdapterNew fjSelectAdapter;
    LayoutInflater inflater;
    View view_fujian_sel;

    /*--fragment中使用点击事件方式--请使用该类。*/
    MyNoDoubleClick myNoDouble;
    /**
     * Request code used for both the RECORD_AUDIO and CAMERA requests; checkPermission passes the
     * same literal 4020.
     */
    private static final int REQUEST_CODE_PERMISSON = 4020;
    public static String SHARE_PREFERENCE_FUJIAN_NAME = "fujian";

    /**
     * Sent as the "tag" extra to the quotation, PI, product and cloud-drive pickers.
     */
    public static final String TAG = "ImEmailmessageDialogActivity";
    //产品图片
    public static List<ProducterBean>     producterBeenlist;// 产品列表
    //PI图片
    public static List<PIBean>            PiBeanList; //PI
    //报价单图片
    public static List<BaojiadanBean>     baojiadanBeanList;//报价单
    //云盘图片
    public static List<YunpanItemBean>    yunpan_file_list;//云盘
    /**
     * True while the voice-recording panel replaces the attachment grid; checkPermission sets it
     * and the keyboard show/hide listener resets it.
     */
    public boolean btn_vocie = false;

    /**
     * Tile width in pixels, computed in addViewFujian and reused by setFujianHeight for the
     * fallback panel height.
     */
    int item_w;
    OnSendMessage onSendMessage;
    OnGenZongChange onGenZongChange;
    /**
     * Path the camera is told to write to; set before launching the capture so that request code
     * 102 can read the file's size afterwards.
     */
    private String imageFilePath = "";
    /**
     * Scratch value holding the size in bytes of the file handled most recently; it is overwritten
     * for each attachment built.
     */
    long bum_size;

    /**
     * The list of attachments to send. addFujianSelectView appends to it and passes it to the
     * adapter, and the send callback receives this same reference. setFujianAdapter replaces it
     * with the caller's list.
     */
    ArrayList<Attachment> attachmentList = new ArrayList<>();

    /**
     * Outside view supplied through bindToContentView. When emoji input is not bound to the bar,
     * it is cast to EditText, so it must be an EditText and must be set before onCreateView runs.
     */
    private View contentView;

    /**
     * Inflates the layout and reads both flags from args before initView, because initView chooses
     * which views to show from isHidenBarEditTextAndBtn. It then builds the emoji keyboard around
     * the views and attaches listeners. initListener runs after build because it registers a
     * listener on mEmotionKeyboard.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fujianmain_emotion, container, false);
        isHidenBarEditTextAndBtn = args.getBoolean(HIDE_BAR_EDITTEXT_AND_BTN);
        isBindToBarEditText = args.getBoolean(BIND_TO_EDITTEXT);


        initView(rootView);

        // The EditText chosen here and the one given to the item-click manager below come from the
        // same flag, so emoji clicks and keyboard handling target one field.
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setEmotionView(rootView.findViewById(R.id.ll_emotion_layout))//绑定表情面板
                .bindToContent(contentView)//绑定内容view
                .bindToEditText(!isBindToBarEditText ?
                        (EditText) contentView : (EditText) rootView.findViewById(R.id.bar_edit_text))//判断绑定那种EditView
                .bindToSendBtn((Button) rootView.findViewById(R.id.bar_btn_send))//绑定发送按钮
                .bindToHorscroll(hor_scrollview)
                .bindToEmotionButton(rootView.findViewById(R.id.emotion_button), isHidenBarEditTextAndBtn)//绑定表情按钮
                .build();

        initListener();

        GlobalOnItemClickManagerUtils globalOnItemClickManager = GlobalOnItemClickManagerUtils.getInstance(getActivity());

        // In the external case, contentView is bound a second time after build(), in addition to
        // the binding in the builder chain.
        if (isBindToBarEditText) {//绑定到当前的输入框
            globalOnItemClickManager.attachToEditText(bar_edit_text);
        } else {
            globalOnItemClickManager.attachToEditText((EditText) contentView);
            mEmotionKeyboard.bindToEditText((EditText) contentView);
        }

        return rootView;
    }

    // 设置付件部分高度
    private void setFujianHeight() {
        // A reported keyboard height below 20 counts as unknown. Example: with item_w 252 the
        // fallback is 252 * 2 + 100 = 604 px, which leaves room for both rows of tiles.
        int h_softbody = mEmotionKeyboard.getSupportSoftInputHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_fujian.getLayoutParams(); //取ll_fujian当前的布局参数

        linearParams.height = h_softbody < 20 ? item_w * 2 + 100 : h_softbody;// 软键盘高度未知时使用默认高度
        ll_fujian.setLayoutParams(linearParams);
    }

    /**
     * Must be called before the fragment's view is created when BIND_TO_EDITTEXT is false;
     * otherwise onCreateView casts a null view.
     */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Finds the views and applies one of two layouts. It must run before addViewFujian, which adds
     * tiles into ll_one and ll_two, and before the keyboard is built, which needs hor_scrollview.
     */
    protected void initView(View rootView) {
        myNoDouble= new MyNoDoubleClick();


        bar_edit_text = (EditText) rootView.findViewById(R.id.bar_edit_text);
        bar_image_add_btn = (ImageView) rootView.findViewById(R.id.bar_image_add_btn);
        bar_btn_send = (Button) rootView.findViewById(R.id.bar_btn_send);
        rl_editbar_bg = (LinearLayout) rootView.findViewById(R.id.rl_editbar_bg);
        ll_genzong = (LinearLayout) rootView.findViewById(R.id.ll_genzong);
        toggbtn_email_genzong = (ToggleButton) rootView.findViewById(R.id.toggbtn_email_genzong);

        // Compact mode shows only the follow-up toggle row. Full mode shows the bar's EditText and
        // send button. The add-image button stays hidden in both modes.
        if (isHidenBarEditTextAndBtn) {
            //进来时隐藏布局。
            bar_edit_text.setVisibility(View.GONE);
            bar_image_add_btn.setVisibility(View.GONE);
            bar_btn_send.setVisibility(View.GONE);
            rl_editbar_bg.setVisibility(View.GONE);
            rl_editbar_bg.setBackgroundResource(R.color.bg_edittext_color);
            ll_genzong.setVisibility(View.VISIBLE);
        } else {
            bar_edit_text.setVisibility(View.VISIBLE);
            bar_image_add_btn.setVisibility(View.GONE);
            bar_btn_send.setVisibility(View.VISIBLE);
            rl_editbar_bg.setVisibility(View.VISIBLE);
            rl_editbar_bg.setBackgroundResource(R.drawable.shape_bg_reply_edittext);
            ll_genzong.setVisibility(View.GONE);
        }

        hor_scrollview = (LinearLayout) rootView.findViewById(R.id.hor_scrollview);
        hlvCustomListWithDividerAndFadingEdge = (HorizontalListView) rootView.findViewById(R.id.hlvCustomListWithDividerAndFadingEdge);//存放界面
        rel_yuyin_rec_im = (RelativeLayout) rootView.findViewById(R.id.rel_yuyin_rec_im);//录音部分
        img_btn_rcd_im = (RcdImageView) rootView.findViewById(R.id.img_btn_rcd_im);//长按图片 录音

        ll_fujian = (LinearLayout) rootView.findViewById(R.id.ll_fujian);
        ll_one = (LinearLayout) rootView.findViewById(R.id.ll_one);
        ll_two = (LinearLayout) rootView.findViewById(R.id.ll_two);
        // Called only after ll_one and ll_two are found, since the tiles are added into them.
        addViewFujian();

        img_btn_rcd_im.setOnTouchEventListener(new RcdImageView.OnTouchEventListener() {
            @Override
            public void onTouchEventListener(MotionEvent event) {
            }
        });

        bar_btn_send.setOnClickListener(myNoDouble);

        toggbtn_email_genzong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Calling setChecked with the value the button already has does not fire this
                // listener again, so this line does not cause recursion.
                toggbtn_email_genzong.setChecked(isChecked);

                if (onGenZongChange != null) {
                    onGenZongChange.changed(isChecked);
                }
            }
        });
    }
    /*---------- 必要的一些方法-----------------*/
    //绑定adapter

    public void setFujianAdapter(ArrayList<Attachment> fujiandata) {
        // Replaces the shared list with the caller's, so later additions and the send callback use
        // the caller's list object.
        attachmentList = fujiandata;

        // An empty list hides the strip and tells the keyboard it is gone. A non-empty list leaves
        // the strip's visibility unchanged here.
        if (fujiandata.isEmpty()) {
            hor_scrollview.setVisibility(View.GONE);
            mEmotionKeyboard.horScrollviewChange(false);
        }

        fjSelectAdapter.setDatas(fujiandata);
    }

    //调用此方法，获取EditText中的内容
    public String getEditText() {
        String str = bar_edit_text.getText().toString();
        return str;
    }
    //调用此方发 清空内容
    public void clearEditText() {
        bar_edit_text.setText("");
    }

    /**
     * Handles the camera result by request code 102 first. It then switches on resultCode alone
     * for the picker results. A camera success has resultCode RESULT_OK (-1), which matches none
     * of 3001 to 3005, so the second switch does nothing for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK creates an attachment; a cancelled capture adds nothing.
        if (requestCode == 102) {

            switch (resultCode) {
                case Activity.RESULT_OK:
//                    用来拍照
                    bum_size = new File(imageFilePath).length();

                    Attachment bean = new Attachment();
                    bean.setSource_type(2);
                    bean.setFile_Type(5);
                    bean.setSize(bum_size + "");
                    bean.setName(imageFilePath);
                    bean.setUrl_fileDataSource(imageFilePath);

                    addFujianSelectView(bean);
                    break;
            }
        }

        // This switch is keyed on resultCode alone, regardless of requestCode. The codes 3001 to
        // 3005 tell which picker returned.
        switch (resultCode) {

            //图片选择
            case 3001:
                // The image picker returns local paths in "img_url"; each path becomes one local
                // attachment, sized from the file on disk.
                String[] arr = data.getStringArrayExtra("img_url");

                for (int i = 0; i < arr.length; i++) {
                    bum_size = new File(arr[i]).length();

                    Attachment bean = new Attachment();
                    bean.setSource_type(2);
                    bean.setFile_Type(5);
                    bean.setSize(bum_size + "");
                    bean.setName(arr[i]);
                    bean.setUrl_fileDataSource(arr[i]);

                    addFujianSelectView(bean);
                }
                break;

            //报价单
            case 3002:
                getBaojiadanPicture();
                break;
            //PI
            case 3003:
                getPiPicture();
                break;
            //产品
            case 3004:
                getProducPicture();
                break;
            //云盘
            case 3005:
                for (int i = 0; yunpan_file_list != null && i < yunpan_file_list.size(); i++) {
                    YunpanItemBean item = yunpan_file_list.get(i);
                    Attachment bean = new Attachment();
                    bean.setSource_type(3);
                    bean.setFile_Type(8);
                    bean.setSize(item.getSize());
                    bean.setName(item.getName());
                    bean.setUrl_URLDataSource("http://" + item.getFile());
                    addFujianSelectView(bean);
                }
                break;
        }
    }

    /**
     * Creates the adapter over attachmentList and sets it on the horizontal list. It also
     * registers the keyboard show/hide listener, so it needs mEmotionKeyboard to have been built
     * already.
     */
    protected void initListener() {
        fjSelectAdapter = new FJSelectAdapterNew(getActivity(), attachmentList, R.layout.item_layout_fujian);

        fjSelectAdapter.setOnImgBtnDelListener(new FJSelectAdapterNew.OnImgBtnDelListener() {
            @Override
            public void onclickItem(int position) {
                // When the delete callback fires and the adapter's data is empty, the strip is
                // hidden and the keyboard is told, as in setFujianAdapter.
                if (fjSelectAdapter.getDatas().isEmpty()) {
                    hor_scrollview.setVisibility(View.GONE);
                    mEmotionKeyboard.horScrollviewChange(false);
                }
            }
        });

        hlvCustomListWithDividerAndFadingEdge.setAdapter(fjSelectAdapter);

        //键盘表情开关打开或者关闭
        mEmotionKeyboard.setOnlistenerKeyBoardShowOrHind(new EmotionKeyboard.OnlistenerKeyBoardShowOrHind() {
            @Override
            public void show() {
                // Showing or hiding the keyboard always leaves voice mode: the flag is cleared,
                // the attachment grid is shown, and the recorder is hidden. Both branches do the
                // same thing.
                btn_vocie = false;
                ll_fujian.setVisibility(View.VISIBLE);
                rel_yuyin_rec_im.setVisibility(View.GONE);

            }

            @Override
            public void hind() {
                btn_vocie = false;
                ll_fujian.setVisibility(View.VISIBLE);
                rel_yuyin_rec_im.setVisibility(View.GONE);

            }
        });

        img_btn_rcd_im.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
    }

    /**
     * Turns the static product selection into attachments by asking the server for file URLs. An
     * empty or null selection returns before showing the loading dialog.
     */
    private void getProducPicture() {
        if (producterBeenlist == null || producterBeenlist.isEmpty())
            return;

        // Ids are stored as strings and parsed to boxed Longs for the "ids" parameter. A
        // non-numeric id throws NumberFormatException before any request is made.
        Long arr[] = new Long[producterBeenlist.size()];
        for (int i = 0; i < producterBeenlist.size(); i++) {
            arr[i] = Long.parseLong(producterBeenlist.get(i).getId());// String 转long
        }

        Map<String, Object> map = new HashMap<>();
        map.put("ids", arr);

        // The loading dialog shown here is dismissed in both the failure and the success callback.
        // Both post to the UI thread because the callbacks need not arrive on it.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.PRODUCT_PICTURE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                // If the fragment is detached, getActivity() returns null and the callback returns
                // before touching any UI.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();

                        // The response is parsed with fastjson into a list. A null result stops
                        // the loop. Each entry becomes a remote product attachment (source 3, type
                        // 7) with size "0", and its pdfUrl is used as both the name and the URL.
                        List<FujianBackBean> list_p = JSON.parseObject(data,
                                new TypeReference<List<FujianBackBean>>() {
                                });
                        if (list_p == null) return;

                        for (int i = 0; i < list_p.size(); i++) {
                            FujianBackBean fujian = list_p.get(i);

                            Attachment bean = new Attachment();
                            bean.setSource_type(3);
                            bean.setFile_Type(7);
                            bean.setSize(0 + "");
                            bean.setName(fujian.getPdfUrl());
                            bean.setUrl_URLDataSource(fujian.getPdfUrl());

                            addFujianSelectView(bean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as getProducPicture, for the static quotation list. It calls the QUOTATION_PICTURE
     * endpoint and creates attachments with file type 1.
     */
    private void getBaojiadanPicture() {
        if (baojiadanBeanList == null || baojiadanBeanList.isEmpty())
            return;

        Long arr[] = new Long[baojiadanBeanList.size()];
        for (int i = 0; i < baojiadanBeanList.size(); i++) {
            arr[i] = Long.parseLong(baojiadanBeanList.get(i).getId());// String 转long
        }

        Map<String, Object> map = new HashMap<>();
        map.put("ids", arr);

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.QUOTATION_PICTURE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();

                        List<FujianBackBean> list_p = JSON.parseObject(data,
                                new TypeReference<List<FujianBackBean>>() {
                                });
                        if (list_p == null) return;

                        for (int i = 0; i < list_p.size(); i++) {
                            FujianBackBean fujian = list_p.get(i);

                            Attachment bean = new Attachment();
                            bean.setSource_type(3);
                            bean.setFile_Type(1);
                            bean.setSize(0 + "");
                            bean.setName(fujian.getPdfUrl());
                            bean.setUrl_URLDataSource(fujian.getPdfUrl());

                            addFujianSelectView(bean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as getProducPicture, for the static PI list. It calls the PI_PICTURE endpoint and
     * creates attachments with file type 4.
     */
    private void getPiPicture() {
        if (PiBeanList == null || PiBeanList.isEmpty())
            return;
        Long arr[] = new Long[PiBeanList.size()];
        for (int i = 0; i < PiBeanList.size(); i++) {
            arr[i] = Long.parseLong(PiBeanList.get(i).getId());// String 转long
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ids", arr);
        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.PI_PICTURE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();

                        List<FujianBackBean> list_p = JSON.parseObject(data,
                                new TypeReference<List<FujianBackBean>>() {
                                });
                        // Unlike the other two fetchers, this one also returns early on an empty
                        // list. For an empty list the loop would add nothing either way.
                        if (list_p == null || list_p.isEmpty()) return;

                        for (int i = 0; i < list_p.size(); i++) {
                            FujianBackBean fujian = list_p.get(i);

                            Attachment bean = new Attachment();
                            bean.setSource_type(3);
                            bean.setFile_Type(4);
                            bean.setSize(0 + "");//0:byte
                            bean.setName(fujian.getPdfUrl());
                            bean.setUrl_URLDataSource(fujian.getPdfUrl());

                            addFujianSelectView(bean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only types "5" and "11" produce an attachment, and any other type is ignored. For "5", the
     * size is the file's length.
     */
    private void putItoPicture(FujianSelectBean fujian_sel) {
        // Builds a local attachment (source 2) from a selection bean.
        String type = fujian_sel.getType();
        Map<String, File> map = new HashMap<>();

        if ("5".equals(type)) {
            bum_size = new File(fujian_sel.getFileUrl()).length();

            Attachment bean = new Attachment();
            bean.setSource_type(2);
            bean.setFile_Type(5);
            bean.setSize(bum_size + "");
            bean.setName(fujian_sel.getFilename());
            bean.setUrl_fileDataSource(fujian_sel.getFileUrl());

            addFujianSelectView(bean);
        }

        if ("11".equals(type)) {
            // For type 11, the size is read from the path joined to the external storage root, but
            // the attachment stores the relative fileUrl as its file source.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + fujian_sel.getFileUrl());
            String s = Environment.getExternalStorageDirectory() + "/" + fujian_sel.getFileUrl();
            bum_size = file.length();

            Attachment bean = new Attachment();
            bean.setSource_type(2);
            bean.setFile_Type(11);
            bean.setSize(bum_size + "");
            bean.setName(fujian_sel.getFilename());
            bean.setUrl_fileDataSource(fujian_sel.getFileUrl());

            addFujianSelectView(bean);
        }
    }


    // 横向listview 添加数据
    private void addFujianSelectView(Attachment bean) {
        // Every route that adds an attachment goes through here. It makes the strip visible,
        // appends to the shared list, and gives the whole list back to the adapter so the view
        // refreshes. Duplicates are not filtered.
        hor_scrollview.setVisibility(View.VISIBLE);
        attachmentList.add(bean);
        fjSelectAdapter.setDatas(attachmentList);
    }

    // 添加选择付件 图片、报价单、pi、产品、云盘、语音、拍摄，共7个
    private void addViewFujian() {
        //(屏幕宽度-左右间距)/4
        int start_x = SystemConfigUtil.dip2px(getActivity(), 12);
        // Four tiles per row across the screen width minus the margins. Example: screen_w 1080 and
        // start_x 36 give item_w = (1080 - 72) / 4 = 252.
        int screen_w = SystemConfigUtil.screen_w;

        item_w = (screen_w - start_x * 2) / 4;

        // One LayoutParams object is shared by all seven tiles, so each one is item_w wide and
        // item_w + 30 tall.
        LinearLayout.LayoutParams tv_xy = new LinearLayout.LayoutParams(item_w, item_w + 30);// 每项宽item_w, 高item_w+30

        TextView textView1 = new TextView(getActivity());
        textView1.setLayoutParams(tv_xy);
        textView1.setText("图片");
        textView1.setGravity(Gravity.CENTER_HORIZONTAL);

        // setCompoundDrawables draws a drawable at its existing bounds, so bounds are set to the
        // minimum size first; without them the icon would not show.
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_pic);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        textView1.setCompoundDrawables(null, drawable1, null, null);
        textView1.setCompoundDrawablePadding(10);
        ll_one.addView(textView1);
        //图片
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImageSelectActivity.class);
                // The picker is started on the host activity, not on the fragment. The result is
                // told apart later by resultCode (3001 to 3005), not by this request code.
                getActivity().startActivityForResult(intent, 2001);
            }
        });

        TextView textView2 = new TextView(getActivity());
        textView2.setLayoutParams(tv_xy);
        textView2.setText("报价单");
        textView2.setTextSize(14);
        textView2.setGravity(Gravity.CENTER_HORIZONTAL);

        Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_baojia);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        textView2.setCompoundDrawables(null, drawable2, null, null);
        textView2.setCompoundDrawablePadding(10);
        ll_one.addView(textView2);
        //报价单
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FujianBaojiadanActivity.class);
                intent.putExtra("tag", TAG);
                getActivity().startActivityForResult(intent, 2001);
            }
        });

        TextView textView3 = new TextView(getActivity());
        textView3.setLayoutParams(tv_xy);
        textView3.setText("PI");
        textView3.setGravity(Gravity.CENTER_HORIZONTAL);

        Drawable drawable3 = getResources().getDrawable(R.mipmap.icon_pi);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        textView3.setCompoundDrawables(null, drawable3, null, null);
        textView3.setCompoundDrawablePadding(10);
        ll_one.addView(textView3);
        //pi
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FujianPIActivity.class);
                intent.putExtra("tag", TAG);
                getActivity().startActivityForResult(intent, 2001);
            }
        });

        TextView textView4 = new TextView(getActivity());
        textView4.setLayoutParams(tv_xy);
        textView4.setText("产品");
        textView4.setGravity(Gravity.CENTER_HORIZONTAL);

        Drawable drawable4 = getResources().getDrawable(R.mipmap.icon_im_product);
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
        textView4.setCompoundDrawables(null, drawable4, null, null);
        textView4.setCompoundDrawablePadding(10);
        ll_one.addView(textView4);
        //产品
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FujianChanpinActivity.class);
                intent.putExtra("tag", TAG);
                // Product and cloud drive use request code 2002; image, quotation and PI use 2001.
                getActivity().startActivityForResult(intent, 2002);
            }
        });

        TextView textView5 = new TextView(getActivity());
        textView5.setLayoutParams(tv_xy);
        textView5.setText("云盘");
        textView5.setGravity(Gravity.CENTER_HORIZONTAL);

        Drawable drawable5 = getResources().getDrawable(R.mipmap.icon_yunpan);
        drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
        textView5.setCompoundDrawables(null, drawable5, null, null);
        textView5.setCompoundDrawablePadding(10);
        ll_two.addView(textView5);
        //云盘
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FujianYunpanActivity.class);
                intent.putExtra("tag", TAG);
                getActivity().startActivityForResult(intent, 2002);
            }
        });

        TextView textView6 = new TextView(getActivity());
        textView6.setLayoutParams(tv_xy);
        textView6.setText("语音");
        textView6.setGravity(Gravity.CENTER_HORIZONTAL);

        Drawable drawable6 = getResources().getDrawable(R.mipmap.icon_yuying);
        drawable6.setBounds(0, 0, drawable6.getMinimumWidth(), drawable6.getMinimumHeight());
        textView6.setCompoundDrawables(null, drawable6, null, null);
        textView6.setCompoundDrawablePadding(10);
        textView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Voice mode depends on the microphone permission.
                checkPermission("video");
            }
        });
        ll_two.addView(textView6);

        TextView textView7 = new TextView(getActivity());
        textView7.setLayoutParams(tv_xy);
        textView7.setText("拍摄");
        textView7.setGravity(Gravity.CENTER_HORIZONTAL);

        Drawable drawable7 = getResources().getDrawable(R.mipmap.icon_paishe);
        drawable7.setBounds(0, 0, drawable7.getMinimumWidth(), drawable7.getMinimumHeight());
        textView7.setCompoundDrawables(null, drawable7, null, null);
        textView7.setCompoundDrawablePadding(10);
        textView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera capture depends on the camera permission.
                checkPermission("camera");
            }
        });
        ll_two.addView(textView7);
    }

    /**
     * 拦截返回事件，主要用于逐层退出表情Fragment
     *
     * @return fragment isInterceptBackPress
     */
    public boolean isInterceptBackPress() {
        // Delegates to the keyboard, which decides whether to consume the back press.
        return mEmotionKeyboard.interceptBackPress();
    }

    /**
     * Adds an attachment built outside this fragment, such as a voice recording, through the same
     * path as the picked attachments.
     */
    public void addYuYing(Attachment fujianSelectBean) {
        addFujianSelectView(fujianSelectBean);
    }

    /*---------------------------发送按钮回调监听--------------------------------*/
    public void setOnSendMessage(OnSendMessage onSendMessage) {
        this.onSendMessage = onSendMessage;

    }

    public void setOnGenZongChange(OnGenZongChange onGenZongChange) {
        this.onGenZongChange = onGenZongChange;
    }

    /*--- 回调接口方法，用于将发送出来的Text传递到外部使用 ---*/
    public interface OnSendMessage {
        /**
         * Receives the live attachment list, not a copy, together with the text from
         * bar_edit_text.
         */
        public void onSend(final ArrayList<Attachment> attachmentList, final String outputText);
    }

    /**
     * Reports changes of the follow-up toggle shown in compact mode.
     */
    public interface OnGenZongChange {
        void changed(boolean check);
    }

    /**
     * Accepts the flags "video" and "camera"; any other flag does nothing. Below API 23 there are
     * no runtime permissions, so the action runs at once.
     */
    public void checkPermission(String flag) {
        if (Build.VERSION.SDK_INT < 23) {
            if (flag.equals("video")) {
                btn_vocie = true;
                ll_fujian.setVisibility(View.GONE);
                rel_yuyin_rec_im.setVisibility(View.VISIBLE);
            } else if (flag.equals("camera")) {
                long time = System.currentTimeMillis();
                String filename = time + "";
                // The file name uses the current time in milliseconds, e.g.
                // "/pic1700000000000.jpg" under the external storage root. The path is stored in
                // imageFilePath so the 102 result can find the file.
                imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic" + filename + ".jpg";
                File temp = new File(imageFilePath);
                Uri imageFileUri = Uri.fromFile(temp);// 获取文件的Uri
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 跳转到相机Activity
                it.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);// 告诉相机拍摄完毕输出图片到指定的Uri
                getActivity().startActivityForResult(it, 102);
            }
            return;
        }

        // On API 23 and above, the action runs only if the permission is granted and no rationale
        // is needed. Otherwise the permission is requested. A later grant does not resume the
        // action, so the user has to tap the tile again.
        if (flag.equals("video")) {
            //申请权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                // Switches to voice mode: the attachment grid gives way to the press-and-hold
                // recorder.
                btn_vocie = true;
                ll_fujian.setVisibility(View.GONE);
                rel_yuyin_rec_im.setVisibility(View.VISIBLE);
            } else {
                //不具有获取权限，需要进行权限申请
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 4020);
            }

        } else if (flag.equals("camera")) {

            //申请权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                // Same capture launch as the pre-23 branch, now reached only after the camera
                // permission check.
                long time = System.currentTimeMillis();
                String filename = time + "";
                imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic" + filename + ".jpg";
                File temp = new File(imageFilePath);
                Uri imageFileUri = Uri.fromFile(temp);// 获取文件的Uri
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 跳转到相机Activity
                it.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);// 告诉相机拍摄完毕输出图片到指定的Uri
                getActivity().startActivityForResult(it, 102);

            } else {
                //不具有获取权限，需要进行权限申请
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 4020);
            }
        }
    }

    /**
     * Only reacts to a denial, with a toast pointing to the settings. A grant does nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for a single permission, so only the first entry is checked, after
        // guarding against empty arrays.
        if (requestCode == REQUEST_CODE_PERMISSON && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(Manifest.permission.CAMERA)) {

                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "您已拒绝照相权限,可以在设置中开启", Toast.LENGTH_LONG).show();
                }

            } else if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {

                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "您已拒绝麦克风权限,可以在设置中开启", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /*---------解决快速点击的方法--------------------*/
    class MyNoDoubleClick extends NoDoubleClickListener {


        /**
         * Only the send button uses this listener, so its id is the only case handled.
         */
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.bar_btn_send:
                    String content = bar_edit_text.getText().toString();
                    if (onSendMessage != null) {
                        // Hands over the current list and text but clears neither one; callers can
                        // use clearEditText to empty the field.
                        onSendMessage.onSend(attachmentList, content);
                    }
                    break;
            }
        }
    }

}
