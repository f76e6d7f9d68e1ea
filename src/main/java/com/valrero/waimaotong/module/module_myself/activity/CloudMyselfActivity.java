/*
 * A screen for browsing cloud files in two root listings: one requested with the signed-in user's
 * id and one with user id 0. The segmentView tabs choose between them. Tapping an entry of type
 * "0" requests a child listing, and slide buttons rename, delete, download or hand an item to
 * EmailsActivityReply. Each request's callback posts its result to the UI thread. There it becomes
 * datas, the list the adapter shows, and is pushed onto dataLists with its title on titleString;
 * the back key and the title-bar back button pop both stacks. The header panel in
 * ll_book_type_layout is inflated anew on each opening, and its state lives in paixu, shaixuan,
 * showlayout_type and isShowTypeLayout. Downloads and uploads are saved as CloudFileOperationBean
 * rows through the static xutilDBHelper and then handed to a new CloudFileTransfer, so onCreate
 * must have run before downloadFileTask is called.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.ImgTextHChangeTextView;
import com.valrero.waimaotong.customview.SegmentView;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;
import com.valrero.waimaotong.module.module_myself.adapter.MyseYunpanListAdapter;
import com.valrero.waimaotong.module.module_myself.common.CloudFileTransfer;
import com.valrero.waimaotong.module.module_myself.common.Constants;
import com.valrero.waimaotong.module.module_myself.common.HttpUrl;
import com.valrero.waimaotong.module.module_myself.common.YunPanUtil;
import com.valrero.waimaotong.module.module_myself.dialog.DiaLogCreateFolder;
import com.valrero.waimaotong.module.module_myself.myself_db.CloudFileOperationBean;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.SystemConfigUtil;
import com.valrero.waimaotong.utils.TokenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudMyselfActivity extends BaseActivity {
    private ImageView btn_title_left, btn_title_right;
    private TextView cloudTitle;
    private EmptyView emptyView;
    private LinearLayout ll_title_lift, ll_title_right, ll_select_layout;

    /**
     * Three header toggles. The first opens the panel content built by addView1, the second the
     * content built by addView2, and the third starts CloudSearchActivity instead of opening a
     * panel.
     */
    private ImgTextHChangeTextView imgtext_groupview1, imgtext_groupview2, imgtext_groupview3;
    /**
     * Tapping this view closes the panel and unchecks all three header toggles.
     */
    private View view_nono;
    /**
     * ll_book_type_layout is the panel that slides in and out; ll_selete_type is the container
     * inside it whose only child is replaced by freshly inflated content on each opening.
     */
    private LinearLayout ll_selete_type, ll_book_type_layout;
    LayoutInflater inflater;
    /**
     * Reassigned on every addView1 or addView2 call, as are the row views below, so they point at
     * the most recently inflated content and are null before the first inflation.
     */
    View view_layout_paixu, view_layout_shaixuan;
    LinearLayout ll_name_up, ll_time_up;
    TextView tv_name_up, tv_time_up;
    ImageView iv_name_up, iv_time_up;

    private LinearLayout ll_all, ll_lately, ll_image, ll_word, ll_other;
    private TextView tv_all, tv_lately, tv_image, tv_word, tv_other;
    private ImageView iv_all, iv_lately, iv_image, iv_word, iv_other;

    /**
     * Static, so it outlives this instance and is shared with any other. It holds the listing of
     * the current level, and every sort or filter is computed from it while the adapter may show
     * the result instead.
     */
    static List<YunpanItemBean> datas = new ArrayList<>();
    private SegmentView segmentView;
    private ListView lv_list_yunpan;


    private MyseYunpanListAdapter yunpanlistAdapter;
    /**
     * Values of view_type. They are sent as shareType when creating a folder, passed as the "flag"
     * extra to the upload picker and stored as the type of upload rows.
     */
    private static final int VIEW_TYPE_MYYUNPAN = 1;
    private static final int VIEW_TYPE_SHAREYUNPAN = 2;
    /**
     * Tab of the listing being browsed, one of the two constants above. It also decides which user
     * id getFilelistList sends.
     */
    private int view_type = 1;

    MyNoDoubleClick myNoDoubleClick;
    /**
     * Stack of listings with the root first and the shown level last. The entries are the same
     * list objects as datas, so editing datas in place also edits the matching entry.
     */
    public List<List<YunpanItemBean>> dataLists = new ArrayList<>();
    /**
     * Index of the chosen segmentView tab: 0 for the own listing, 1 for the shared one. It is
     * selected again when back returns to the root.
     */
    private int listType = 0;
    private MaterialRefreshLayout mater_refresh_layout;
    /**
     * Titles of the opened levels, pushed and popped together with dataLists; the root entry has
     * no title.
     */
    private List<String> titleString = new ArrayList<>();

    /**
     * Static so the static downloadFileTask can reach a Context. It is also used for dialogs and
     * string lookups; onCreate sets it.
     */
    private static Context mContext;
    /**
     * Flags the adapter passes to onClickBtn. The string switch there matches only these four, so
     * any other flag does nothing.
     */
    public static final String FLAG_RENAME = "rename", FLAG_EMAIL = "EMAIL", FLAG_DELETE = "delete", FLAG_DOWNLOAD = "download";
    /**
     * Parent id that requestCreateFile sends. segmentViewSet sets it to "0" for the root, and each
     * successful getFilelistList sets it to the pid it opened.
     */
    private String currentID = "0";
    /**
     * Title that requestCreateFile passes when it reloads the current level. It starts as the
     * myself_yunpan string.
     */
    private String currentFileName;
    /**
     * True from showCheckInquiry until hideCheckInquiry. While it is true, a tap on any header
     * toggle only closes the panel.
     */
    private boolean isShowTypeLayout = false;
    /**
     * 1 after the ll_name_up row, 2 after ll_time_up, -1 otherwise. Opening the second toggle's
     * content resets it to -1, and it restores the highlight when the first content is inflated
     * again.
     */
    private int paixu = -1;
    /**
     * 1 to 5 after the ll_all, ll_lately, ll_image, ll_word or ll_other row, -1 otherwise. Opening
     * the first toggle's content resets it, so only one of paixu and shaixuan survives a switch.
     */
    private int shaixuan = -1;
    /**
     * 1 or 2 for the content currently open, -1 while the panel is hidden. initState uses it to
     * choose which rows to reset.
     */
    private int showlayout_type = -1;
    private boolean isFirstBack = true;
    /**
     * Kept as a field so the menu entries' click handlers can dismiss it; showPopupWindow replaces
     * it each time.
     */
    PopupWindow popupWindow;
    /**
     * Results reported by DiaLogCreateFolder; rename and create go ahead only on CREATE_OK.
     */
    public static final String CREATE_OK = "ok", CREATE_EXIT = "exit";
    /**
     * Cached root listings for the two tabs, replaced when their requests return or when the root
     * is reloaded. segmentViewSet picks between them.
     */
    List<YunpanItemBean> my_yunpan_datas = new ArrayList<>();
    List<YunpanItemBean> share_yunpan_datas = new ArrayList<>();
    /**
     * Request codes that onActivityResult matches to tell the picker result from the search
     * result.
     */
    public static final int REQUEST_IMAGE = 1;
    public static final int REQUEST_SEARCH = 2;

    /**
     * Public and static, so the most recent transfer stays reachable after this screen is gone.
     * Each new transfer replaces the previous reference.
     */
    public static CloudFileTransfer cloudFileUpload, cloudFileDownload;
    /**
     * Assigned in onCreate. downloadFileTask and updateTask save their rows through it.
     */
    public static XutilDBHelper xutilDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_cloud);
        // Must be set before currentFileName and initView, which read string resources through
        // mContext.
        mContext = this;
        currentFileName = "" + mContext.getText(R.string.myself_yunpan);
        // initView comes first because initData attaches the adapter to lv_list_yunpan, which
        // initView looks up.
        initView();
        initData();
        // Assigned after the listing requests start; only downloadFileTask and updateTask read it,
        // and neither runs during onCreate.
        xutilDBHelper = XutilDBHelper.getInstance(this);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The top of dataLists is the listing on screen. Each back drops that listing and its
            // title, and the next entry is the level to return to. Example: root R, open A, open B
            // gives dataLists [R, A, B] and titleString [A, B]. Back drops B and shows A titled
            // "A", leaving [R, A] and [A]. A second back drops A and shows R with the segment bar,
            // leaving [] and []. A third back finishes.
            if (dataLists.size() > 1) {
                dataLists.remove(dataLists.size() - 1);
                titleString.remove(titleString.size() - 1);
                isFirstBack = false;
            }
            if (dataLists != null && dataLists.size() > 0) {
                datas = dataLists.get(dataLists.size() - 1);
                if (dataLists.size() == 1) {
                    cloudTitle.setVisibility(View.GONE);
                    segmentView.setVisibility(View.VISIBLE);
                    segmentView.select(listType);
                    // The remove(Object) overload is used here because datas is a List, so the
                    // entry is matched by equality rather than by index.
                    dataLists.remove(datas);
                } else {
                    String title = titleString.get(titleString.size() - 1);
                    cloudTitle.setText(title);
                }
                // Shows the popped-to listing directly, dropping any sort or filter result the
                // adapter held.
                yunpanlistAdapter.setDatas(datas);
                // Consuming the key keeps the activity open while there are levels to return to.
                return true;
            } else {
                // With nothing left to pop, the screen closes with the back transition, and the
                // key is then also passed on to the superclass.
                finish();
                animationActivityGoBack();
            }


        }

        return super.onKeyDown(keyCode, event);
    }


    private void initData() {

        // The adapter starts on the current datas; every later listing reaches it through
        // setDatas.
        yunpanlistAdapter = new MyseYunpanListAdapter(this, datas, R.layout.item_myself_cloud_list);
        yunpanlistAdapter.setOnBtnListener(new MyseYunpanListAdapter.OnBtnListener() {
            @Override
            public void onclickItem(View view, YunpanItemBean bean, int position, boolean isfile) {
                // Entries of type "0" open as a child listing, with their id as pid and their name
                // as title. Any other type value opens ShowYunPanWebAcitivity with getFile as the
                // "url" extra.
                if (bean.getType().equals("0")) {
                    getFilelistList(bean.getId(), bean.getName());
                } else {
                    Intent intent = new Intent(CloudMyselfActivity.this, ShowYunPanWebAcitivity.class);
                    intent.putExtra("url", bean.getFile());
                    startActivity(intent);
                }


            }
        });
        lv_list_yunpan.setAdapter(yunpanlistAdapter);
        yunpanlistAdapter.setOnClickSlidBtnListener(new MyseYunpanListAdapter.OnClickSlidBtnListener() {
            @Override
            public void onClickBtn(final YunpanItemBean bean, String flag, final int position) {
                switch (flag) {
                    case FLAG_RENAME:
                        // The dialog starts with the current name. renameCloudFile runs only when
                        // the dialog reports CREATE_OK, so cancelling sends nothing.
                        DiaLogCreateFolder diaLogCreateFolder = new DiaLogCreateFolder(mContext, FLAG_RENAME, bean.getName());
                        diaLogCreateFolder.setOnClickCreateBtnListener(new DiaLogCreateFolder.OnClickCreateBtnListener() {
                            @Override
                            public void OnClickBtn(String flag, String mess) {
                                if (CREATE_OK.equals(flag)) {
                                    renameCloudFile(bean, position, mess);
                                }
                            }
                        });
                        diaLogCreateFolder.show();


                        break;
                    case FLAG_EMAIL:
                        Intent intent = new Intent(CloudMyselfActivity.this, EmailsActivityReply.class);
                        // putExtra with an object compiles only if YunpanItemBean is Serializable
                        // or Parcelable.
                        intent.putExtra("bean", bean);
                        intent.putExtra("tag", 8);
                        startActivity(intent);
                        break;
                    case FLAG_DOWNLOAD:
                        downloadFileTask(bean);
                        break;
                    case FLAG_DELETE:
                        deleteCloudFile(bean, position);
                        break;
                }


            }
        });
        // Both root listings are requested at once and may return in either order. Only the own
        // listing is put on screen when it arrives, and only while tab 0 is chosen.
        getMyFolderList();
        getFolderList();
    }


    /**
     * position indexes the adapter's shown list as passed by the slide button. view is sent as the
     * string "0" here, while the listing requests send the integer 0.
     */
    public void renameCloudFile(final YunpanItemBean bean, final int position, final String mess) {
        Map<String, Object> map = new HashMap<>();
        map.put("view", "0");
        map.put("id", bean.getId());
        map.put("pid", bean.getPid());
        map.put("name", mess);
        map.put("shareType", bean.getShareType());
        map.put("operateType", bean.getOperateType());
        map.put("userType", bean.getUserType());
        map.put("userIds", bean.getFileUsers());

        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.MOD_CLOUD_FILE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // The callbacks post their work with runOnUiThread because they touch views and
                // show toasts.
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
                        // The shown list is taken from the adapter because it may be a sort or
                        // filter result rather than the folder listing, and position indexes that
                        // shown list; datas keeps the folder listing. Removing and re-adding at
                        // position keeps the entry in place:
                        // renaming the third item puts it back at index 2. position must not
                        // exceed the size after removal, or add throws IndexOutOfBoundsException.
                        List<YunpanItemBean> shown = yunpanlistAdapter.getDatas();
                        shown.remove(bean);
                        bean.setName(mess);
                        shown.add(position, bean);
                        yunpanlistAdapter.setDatas(shown);
                    }
                });
            }
        });
    }


    /**
     * The local lists change only after the server call succeeds, so a failure leaves the listing
     * as shown and reports the error text.
     */
    public void deleteCloudFile(final YunpanItemBean bean, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("ids", bean.getId());
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.DELETE_CLOUD_FILE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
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
                        // The adapter's list is edited in place, and so is datas when the adapter
                        // shows a sort or filter result. When datas is the object held in
                        // dataLists, the stack entry changes with it.
                        List<YunpanItemBean> shown = yunpanlistAdapter.getDatas();
                        shown.remove(bean);
                        // This is an identity check. When the adapter shows datas itself, the
                        // first remove has already taken the item out, and a second remove would
                        // drop another equal entry if the list held one.
                        if (shown != datas) {
                            datas.remove(bean);
                        }
                        yunpanlistAdapter.setDatas(shown);
                    }
                });
            }
        });
    }

    /**
     * Static, so it runs without this instance, but it reads mContext and xutilDBHelper, which
     * onCreate sets.
     */
    public static void downloadFileTask(YunpanItemBean bean) {
        CloudFileOperationBean operationBean = new CloudFileOperationBean();
        operationBean.setCreateTime(getNowTime());
        operationBean.setFileName(bean.getName());
        operationBean.setFileSize(bean.getSize());
        operationBean.setFile(bean.getFile());
        // Every download row points at the same local folder under Constants.FILE_PATH.
        operationBean.setLocalAddress(Constants.FILE_PATH + "/WAIMAOTOLNG");
        // parseInt runs before the try block, so a pid that is not a decimal integer throws
        // NumberFormatException to the caller instead of being printed.
        operationBean.setPidNum(Integer.parseInt(bean.getPid()));
        // Download rows get state tag 5 and upload rows in updateTask get 2. The transfer below is
        // created with the matching "download" mode string.
        operationBean.setStateTag(5);
        operationBean.setFileData("");
        operationBean.setProgress(0);
        try {
            // If saving throws, the transfer is not started and the error is only printed.
            xutilDBHelper.saveFileTask(operationBean);
            // A new CloudFileTransfer is created for each download, replacing the static reference
            // to the previous one.
            cloudFileDownload = new CloudFileTransfer(mContext, "download");
            cloudFileDownload.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the current day as four-digit year, month and day joined by hyphens, with no time of
     * day. It uses a fresh SimpleDateFormat on each call in the default time zone.
     */
    public static String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * Must run before initData, which uses lv_list_yunpan, and before any click, since the shared
     * myNoDoubleClick is created here.
     */
    private void initView() {
        myNoDoubleClick = new MyNoDoubleClick();
        segmentView = (SegmentView) findViewById(R.id.segmentView);
        lv_list_yunpan = (ListView) findViewById(R.id.lv_list_yunpan);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setText("" + mContext.getText(R.string.empty_file));
        // The list shows emptyView whenever the adapter has no rows, including the time before the
        // first listing arrives.
        lv_list_yunpan.setEmptyView(emptyView);


        // Every tab change goes through segmentViewSet, which resets the navigation stack to that
        // tab's root.
        segmentView.setListener(new SegmentView.OnListener() {
            @Override
            public void onTextListener(int viewType) {
                segmentViewSet(viewType);
            }
        });

        cloudTitle = (TextView) findViewById(R.id.tv_title_text);
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right.setImageResource(R.mipmap.icon_card_add);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        ll_select_layout = (LinearLayout) findViewById(R.id.ll_select_layout);
        ll_book_type_layout = (LinearLayout) findViewById(R.id.ll_book_type_layout);
        ll_selete_type = (LinearLayout) findViewById(R.id.ll_selete_type);
        inflater = LayoutInflater.from(this);

        imgtext_groupview1 = (ImgTextHChangeTextView) findViewById(R.id.imgtext_groupview1);
        imgtext_groupview2 = (ImgTextHChangeTextView) findViewById(R.id.imgtext_groupview2);
        imgtext_groupview3 = (ImgTextHChangeTextView) findViewById(R.id.imgtext_groupview3);
        view_nono = findViewById(R.id.view_nono);
        view_nono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initImgtextSelect();
                hideCheckInquiry();
            }
        });

        // Each toggle first flips its checked look to the opposite of isSelected, then decides
        // whether to open or close the panel.
        imgtext_groupview1.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isSelected) {
                if (isSelected) {
                    imgtext_groupview1.setSelectCheck(false);
                } else {
                    imgtext_groupview1.setSelectCheck(true);
                }
                // While the panel is open, a tap on any of the three toggles only closes it and
                // clears all checks, whichever one was tapped.
                if (isShowTypeLayout) {
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {
                    // While the panel is hidden, showlayout_type is -1, so this block runs on
                    // every opening and initState changes nothing. The fresh rows are then
                    // highlighted from paixu alone.
                    if (showlayout_type != 1) {
                        if (ll_selete_type.getChildCount() > 0) {
                            ll_selete_type.removeAllViews();
                        }
                        ll_selete_type.addView(addView1());
                        // Opening this content forgets the choice made in the other content, so
                        // the second toggle shows no highlight afterwards.
                        shaixuan = -1;
                        initState(showlayout_type);
                        if (paixu == 1) {
                            tv_name_up.setTextColor(Color.parseColor("#4b73eb"));
                            iv_name_up.setVisibility(View.VISIBLE);
                        } else if (paixu == 2) {
                            tv_time_up.setTextColor(Color.parseColor("#4b73eb"));
                            iv_time_up.setVisibility(View.VISIBLE);
                        }
                    }
                    // Records content 1 as open and starts the slide down.
                    showCheckInquiry(1);
                }


            }
        });

        imgtext_groupview2.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isSelected) {
                if (isSelected) {
                    imgtext_groupview2.setSelectCheck(false);
                } else {
                    imgtext_groupview2.setSelectCheck(true);

                }
                if (isShowTypeLayout) {
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {
                    // Same steps as the first toggle, with the addView2 content; here paixu is
                    // forgotten, and shaixuan restores one of five highlights.
                    if (showlayout_type != 2) {
                        if (ll_selete_type.getChildCount() > 0) {
                            ll_selete_type.removeAllViews();
                        }
                        ll_selete_type.addView(addView2());
                        paixu = -1;
                        initState(showlayout_type);
                        if (shaixuan == 1) {
                            iv_all.setVisibility(View.VISIBLE);
                            tv_all.setTextColor(Color.parseColor("#4b73eb"));
                        } else if (shaixuan == 2) {
                            iv_lately.setVisibility(View.VISIBLE);
                            tv_lately.setTextColor(Color.parseColor("#4b73eb"));
                        } else if (shaixuan == 3) {
                            iv_image.setVisibility(View.VISIBLE);
                            tv_image.setTextColor(Color.parseColor("#4b73eb"));
                        } else if (shaixuan == 4) {
                            iv_word.setVisibility(View.VISIBLE);
                            tv_word.setTextColor(Color.parseColor("#4b73eb"));
                        } else if (shaixuan == 5) {
                            iv_other.setVisibility(View.VISIBLE);
                            tv_other.setTextColor(Color.parseColor("#4b73eb"));
                        }

                    }

                    showCheckInquiry(2);
                }


            }
        });

        imgtext_groupview3.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isSelected) {
                if (isSelected) {
                    imgtext_groupview3.setSelectCheck(false);
                } else {
                    imgtext_groupview3.setSelectCheck(true);

                }

                if (isShowTypeLayout) {
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {
                    if (showlayout_type != 3) {
                        if (ll_selete_type.getChildCount() > 0) {
                            ll_selete_type.removeAllViews();
                        }
                        // The search screen opens only when the current listing has entries, and
                        // its pick comes back under REQUEST_SEARCH. This toggle never calls
                        // showCheckInquiry, so isShowTypeLayout stays false.
                        if (datas.size() > 0) {
                            Intent intent = new Intent(CloudMyselfActivity.this, CloudSearchActivity.class);

                            startActivityForResult(intent, REQUEST_SEARCH);

                            animationActivityGoNext();
                        } else {
                            showToast("" + mContext.getText(R.string.toasts_no_date));
                        }


                    }
                }


            }
        });
        // All three toggles start unchecked.
        initImgtextSelect();
    }


    /**
     * Inflates the two-row content with a null parent, which drops the XML root's layout params,
     * so full width and content height are set here.
     */
    public View addView1() {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view_layout_paixu = inflater.inflate(R.layout.layout_cloud_paixu, null);
        view_layout_paixu.setLayoutParams(lp);
        tv_name_up = (TextView) view_layout_paixu.findViewById(R.id.tv_name_up);
        tv_time_up = (TextView) view_layout_paixu.findViewById(R.id.tv_time_up);
        iv_name_up = (ImageView) view_layout_paixu.findViewById(R.id.iv_name_up);
        iv_time_up = (ImageView) view_layout_paixu.findViewById(R.id.iv_time_up);
        ll_name_up = (LinearLayout) view_layout_paixu.findViewById(R.id.ll_name_up);
        ll_time_up = (LinearLayout) view_layout_paixu.findViewById(R.id.ll_time_up);
        // Both rows go to MyNoDoubleClick, which tells them apart by view id.
        ll_name_up.setOnClickListener(myNoDoubleClick);
        ll_time_up.setOnClickListener(myNoDoubleClick);
        // The toggle handlers call this while showlayout_type is still -1, so initState changes
        // nothing here.
        initState(showlayout_type);
        return view_layout_paixu;
    }

    /**
     * Same pattern for the five-row content; its views replace the fields from any earlier
     * inflation.
     */
    public View addView2() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view_layout_shaixuan = inflater.inflate(R.layout.layout_cloud_shaixuan, null);
        view_layout_shaixuan.setLayoutParams(lp);

        tv_all = (TextView) view_layout_shaixuan.findViewById(R.id.tv_all);
        tv_lately = (TextView) view_layout_shaixuan.findViewById(R.id.tv_lately);
        tv_image = (TextView) view_layout_shaixuan.findViewById(R.id.tv_image);
        tv_word = (TextView) view_layout_shaixuan.findViewById(R.id.tv_word);
        tv_other = (TextView) view_layout_shaixuan.findViewById(R.id.tv_other);

        iv_all = (ImageView) view_layout_shaixuan.findViewById(R.id.iv_all);
        iv_lately = (ImageView) view_layout_shaixuan.findViewById(R.id.iv_lately);
        iv_image = (ImageView) view_layout_shaixuan.findViewById(R.id.iv_image);
        iv_word = (ImageView) view_layout_shaixuan.findViewById(R.id.iv_word);
        iv_other = (ImageView) view_layout_shaixuan.findViewById(R.id.iv_other);


        ll_all = (LinearLayout) view_layout_shaixuan.findViewById(R.id.ll_all);
        ll_lately = (LinearLayout) view_layout_shaixuan.findViewById(R.id.ll_lately);
        ll_image = (LinearLayout) view_layout_shaixuan.findViewById(R.id.ll_image);
        ll_word = (LinearLayout) view_layout_shaixuan.findViewById(R.id.ll_word);
        ll_other = (LinearLayout) view_layout_shaixuan.findViewById(R.id.ll_other);
        ll_all.setOnClickListener(myNoDoubleClick);
        ll_lately.setOnClickListener(myNoDoubleClick);
        ll_image.setOnClickListener(myNoDoubleClick);
        ll_word.setOnClickListener(myNoDoubleClick);
        ll_other.setOnClickListener(myNoDoubleClick);
        initState(showlayout_type);
        return view_layout_shaixuan;
    }

    /**
     * Slides the panel from one panel height above its place down into place over 500 ms. The
     * state flags are set at once, not when the animation ends.
     */
    private void showCheckInquiry(int type) {
        showlayout_type = type;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", -ll_book_type_layout.getHeight(), 0);
        // Made visible before the animation starts so the slide is drawn; the start value already
        // places the panel above its place.
        ll_book_type_layout.setVisibility(View.VISIBLE);
        animator1.setDuration(500);
        animator1.start();
        isShowTypeLayout = true;

    }

    /**
     * Does nothing when the panel is already hidden, so view_nono, the toggles and the row
     * handlers can all call it.
     */
    private void hideCheckInquiry() {
        if (isShowTypeLayout) {
            // State is cleared before the slide ends, so a tap during the 500 ms already sees a
            // hidden panel.
            showlayout_type = -1;
            isShowTypeLayout = false;
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", 0, -ll_book_type_layout.getHeight());
            ll_book_type_layout.setVisibility(View.VISIBLE);
            animator1.setDuration(500);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Set to GONE only after the slide ends, so the panel stays drawn while it
                    // moves up.
                    ll_book_type_layout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });//属性动画的监听器
            animator1.start();

        }

    }


    /**
     * Clears the checked look on all three header toggles when the panel is closed through
     * view_nono or a header tap.
     */
    private void initImgtextSelect() {
        imgtext_groupview1.setSelectCheck(false);
        imgtext_groupview2.setSelectCheck(false);
        imgtext_groupview3.setSelectCheck(false);
    }


    /**
     * Resets the rows of content 1 or content 2 to the plain colour and hides their marks; any
     * other value, such as -1, does nothing. The matching addView call must have run first, since
     * the row fields are null before it.
     */
    public void initState(int pository) {
        if (pository == 1) {
            iv_name_up.setVisibility(View.GONE);
            iv_time_up.setVisibility(View.GONE);
            tv_name_up.setTextColor(Color.parseColor("#7f7f7f"));
            tv_time_up.setTextColor(Color.parseColor("#7f7f7f"));
        } else if (pository == 2) {
            iv_all.setVisibility(View.GONE);
            iv_lately.setVisibility(View.GONE);
            iv_image.setVisibility(View.GONE);
            iv_word.setVisibility(View.GONE);
            iv_other.setVisibility(View.GONE);

            tv_all.setTextColor(Color.parseColor("#7f7f7f"));
            tv_lately.setTextColor(Color.parseColor("#7f7f7f"));
            tv_image.setTextColor(Color.parseColor("#7f7f7f"));
            tv_word.setTextColor(Color.parseColor("#7f7f7f"));
            tv_other.setTextColor(Color.parseColor("#7f7f7f"));
        }

    }


    /**
     * One listener for both title-bar buttons and every panel row, dispatched on view id.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                // Same steps as the back key in onKeyDown, so the two must stay in step when
                // either changes; the click has no key event to consume.
                case R.id.ll_title_lift:
                    if (dataLists.size() > 1) {
                        dataLists.remove(dataLists.size() - 1);
                        titleString.remove(titleString.size() - 1);
                        isFirstBack = false;
                    }
                    if (dataLists != null && dataLists.size() > 0) {
                        datas = dataLists.get(dataLists.size() - 1);
                        if (dataLists.size() == 1) {
                            cloudTitle.setVisibility(View.GONE);
                            segmentView.setVisibility(View.VISIBLE);
                            segmentView.select(listType);
                            dataLists.remove(datas);
                        } else {
                            String title = titleString.get(titleString.size() - 1);
                            cloudTitle.setText(title);
                        }
                        yunpanlistAdapter.setDatas(datas);
                    } else {
                        finish();
                        animationActivityGoBack();
                    }

                    break;

                case R.id.ll_title_right:
                    // Opens the menu anchored to the right title-bar button.
                    showPopupWindow(ll_title_right);
                    break;
                case R.id.ll_name_up:
                    // hideCheckInquiry has already set showlayout_type to -1, so initState here
                    // changes nothing. The content is inflated again on its next opening, and its
                    // highlight is restored from paixu.
                    hideCheckInquiry();
                    paixu = 1;
                    initState(showlayout_type);
                    iv_name_up.setVisibility(View.VISIBLE);
                    tv_name_up.setTextColor(Color.parseColor("#4b73eb"));
                    // Only the adapter gets the result. datas is not reassigned, so later sorts
                    // and filters, and back, start from the listing itself.
                    List<YunpanItemBean> result = YunPanUtil.sortYunPanNameUp(datas);
                    yunpanlistAdapter.setDatas(result);
                    break;
                case R.id.ll_time_up:
                    paixu = 2;
                    hideCheckInquiry();
                    initState(showlayout_type);
                    iv_time_up.setVisibility(View.VISIBLE);
                    tv_time_up.setTextColor(Color.parseColor("#4b73eb"));
                    List<YunpanItemBean> result1 = YunPanUtil.sortYunPanTimeUP(datas);
                    yunpanlistAdapter.setDatas(result1);
                    break;
                case R.id.ll_all:
                    // ll_all shows datas as it is, with no call into YunPanUtil; ll_other below
                    // does the same.
                    shaixuan = 1;
                    hideCheckInquiry();
                    initState(showlayout_type);
                    iv_all.setVisibility(View.VISIBLE);
                    tv_all.setTextColor(Color.parseColor("#4b73eb"));
                    yunpanlistAdapter.setDatas(datas);

                    break;
                case R.id.ll_lately:
                    shaixuan = 2;
                    hideCheckInquiry();
                    initState(showlayout_type);
                    iv_lately.setVisibility(View.VISIBLE);
                    tv_lately.setTextColor(Color.parseColor("#4b73eb"));
                    // Each filter reads datas, not the shown list, so choosing a filter after a
                    // sort starts again from the listing.
                    List<YunpanItemBean> result3 = YunPanUtil.sortLately(datas);
                    yunpanlistAdapter.setDatas(result3);
                    break;
                case R.id.ll_image:
                    shaixuan = 3;
                    hideCheckInquiry();
                    initState(showlayout_type);
                    iv_image.setVisibility(View.VISIBLE);
                    tv_image.setTextColor(Color.parseColor("#4b73eb"));
                    List<YunpanItemBean> result4 = YunPanUtil.getImage(datas);
                    yunpanlistAdapter.setDatas(result4);
                    break;
                case R.id.ll_word:
                    shaixuan = 4;
                    hideCheckInquiry();
                    initState(showlayout_type);
                    iv_word.setVisibility(View.VISIBLE);
                    tv_word.setTextColor(Color.parseColor("#4b73eb"));
                    List<YunpanItemBean> result5 = YunPanUtil.getWord(datas);
                    yunpanlistAdapter.setDatas(result5);
                    break;
                case R.id.ll_other:
                    shaixuan = 5;
                    hideCheckInquiry();
                    initState(showlayout_type);
                    iv_other.setVisibility(View.VISIBLE);
                    tv_other.setTextColor(Color.parseColor("#4b73eb"));
                    yunpanlistAdapter.setDatas(datas);
                    break;
            }
        }
    }


    /**
     * Maps tab 0 to the own listing, tab 1 to the shared one and any other index to the own one.
     * It shows that cached root and makes it the only stack entry.
     */
    private void segmentViewSet(int viewType) {
        listType = viewType;
        // The root is shown again, so a new folder goes to the root.
        currentID = "0";
        if (viewType == 0) {
            view_type = VIEW_TYPE_MYYUNPAN;
            datas = my_yunpan_datas;
            yunpanlistAdapter.setDatas(datas);
        } else if (1 == viewType) {
            view_type = VIEW_TYPE_SHAREYUNPAN;
            datas = share_yunpan_datas;
            yunpanlistAdapter.setDatas(datas);
        } else {
            view_type = VIEW_TYPE_MYYUNPAN;
            datas = my_yunpan_datas;
            yunpanlistAdapter.setDatas(datas);
        }
        // Clearing first means a tab switch drops any deeper levels. The cached list object
        // becomes the stack root, so deletions made in place also change the cache.
        dataLists.clear();
        dataLists.add(datas);


    }

    /**
     * Requests the own root listing, sending the user id as a string.
     */
    private void getMyFolderList() {
        Map<String, Object> map = new HashMap<>();
        map.put("view", 0);
        map.put("userId", TokenUtil.getUserId(this) + "");
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.FOLDER_LIST, new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(final String e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(e);
                            }
                        });

                    }

                    @Override
                    public void onSucceed(final String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                segmentView.setVisibility(View.VISIBLE);
                                cloudTitle.setVisibility(View.GONE);
                                // While the own tab is chosen, the own listing replaces datas and
                                // is the root entry of dataLists.
                                my_yunpan_datas = JSON.parseObject(data, new TypeReference<List<YunpanItemBean>>() {
                                });

                                if (listType == 0) {
                                    datas = my_yunpan_datas;
                                    yunpanlistAdapter.setDatas(datas);
                                    dataLists.clear();
                                    dataLists.add(my_yunpan_datas);
                                }
                            }
                        });
                    }

                }

        );
    }

    /**
     * Requests the shared root listing, sending user id 0 as an integer.
     */
    private void getFolderList() {
        Map<String, Object> map = new HashMap<>();
        map.put("view", 0);
        map.put("userId", 0);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.FOLDER_LIST, new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(final String e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(e);
                            }
                        });

                    }

                    @Override
                    public void onSucceed(final String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                segmentView.setVisibility(View.VISIBLE);
                                cloudTitle.setVisibility(View.GONE);
                                // Only cached here. The shared listing reaches the screen when
                                // segmentViewSet reads share_yunpan_datas, so a reply arriving
                                // after tab 1 was chosen shows only when that tab is chosen again.
                                share_yunpan_datas = JSON.parseObject(data, new TypeReference<List<YunpanItemBean>>() {
                                });


                            }
                        });
                    }

                }

        );
    }

    /**
     * Requests the child listing of pid for the current tab. The own tab sends the user id and the
     * shared tab sends 0, matching the two root requests.
     */
    private void getFilelistList(final String pid, final String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("view", 0);
        if (view_type == VIEW_TYPE_MYYUNPAN) {
            map.put("userId", TokenUtil.getUserId(this) + "");
        } else {
            map.put("userId", 0);
        }
        map.put("pid", pid);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.FILE_LIST, new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(final String e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(e);
                            }
                        });

                    }

                    @Override
                    public void onSucceed(final String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // State changes only on success, so a failed open leaves the
                                // current folder, title and stack as they were. The next back
                                // discards this listing.
                                currentID = pid;
                                currentFileName = name;
                                segmentView.setVisibility(View.GONE);
                                cloudTitle.setVisibility(View.VISIBLE);
                                cloudTitle.setText(name);

                                datas = JSON.parseObject(data, new TypeReference<List<YunpanItemBean>>() {
                                });
                                // A reloaded root (after a new folder there) is the root the tabs show.
                                if ("0".equals(pid)) {
                                    if (view_type == VIEW_TYPE_MYYUNPAN) my_yunpan_datas = datas; else share_yunpan_datas = datas;
                                }
                                yunpanlistAdapter.setDatas(datas);
                                // Pushes even when pid is the level already on top, so a caller
                                // that reloads must pop first, as requestCreateFile does.
                                dataLists.add(datas);
                                isFirstBack = true;
                                titleString.add(name);


                            }
                        });
                    }

                }

        );
    }


    /**
     * Builds a new popup from layout_popup_cloud_more on each call. Each of its three entries
     * dismisses the popup before acting.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_cloud_more, null);
        LinearLayout ll_update = (LinearLayout) contentView.findViewById(R.id.myself_cloud_update);
        LinearLayout ll_new_folder = (LinearLayout) contentView.findViewById(R.id.myself_cloud_new_folder);
        LinearLayout ll_transfer = (LinearLayout) contentView.findViewById(R.id.myself_cloud_transfer);
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(CloudMyselfActivity.this, CloudImageSelectActivity.class);
                // The picker gets view_type as "flag". onActivityResult reads its result as
                // "img_url" and "pid".
                intent.putExtra("flag", view_type);
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
        ll_new_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Opened in "new" mode with empty text; only CREATE_OK leads to requestCreateFile.
                DiaLogCreateFolder diaLogCreateFolder = new DiaLogCreateFolder(mContext, "new", "");
                diaLogCreateFolder.setOnClickCreateBtnListener(new DiaLogCreateFolder.OnClickCreateBtnListener() {
                    @Override
                    public void OnClickBtn(String flag, String mess) {
                        if (flag.equals(CREATE_OK)) {
                            requestCreateFile(mess);
                        }
                    }
                });
                diaLogCreateFolder.show();
            }
        });
        ll_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                startActivity(new Intent(CloudMyselfActivity.this, FileTransferActivity.class));
            }
        });

        // The last constructor argument makes the popup focusable, so it takes key events while
        // shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false passes every touch on to normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.selecter_bk1));
        // Shown below ll_title_right and moved left by the pixel count SystemConfigUtil.dip2px
        // returns for 100f.
        popupWindow.showAsDropDown(view, -SystemConfigUtil.dip2px(this, 100f), 0);
    }


    /**
     * 创建文件夹网络请求
     */
    public void requestCreateFile(String name) {
        // The folder is created under currentID with the current tab as shareType; currentID is
        // "0" after segmentViewSet.
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("shareType", view_type);

        map.put("pid", currentID);


        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CREATE_CLOUD_FILE, new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(final String e) {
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
                                // Pops the current level's title and listing, then reloads the
                                // same folder, which pushes both again, so the stack depth is
                                // unchanged. Example: [R, A] with titles [A] becomes [R] and [],
                                // then the reload gives [R, A'] and [A]. When dataLists is empty,
                                // as after a back to the root, only the reload runs.
                                if (titleString.size() > 0) {
                                    titleString.remove(titleString.size() - 1);
                                }

                                if (dataLists.size() > 0) {
                                    dataLists.remove(dataLists.size() - 1);
                                }
                                // At the root, the stack is [R] with no title. The pops leave it
                                // empty, and the reload pushes R' titled with currentFileName, so
                                // the root then shows a title in place of the segment bar.
                                getFilelistList(currentID, currentFileName);
                            }
                        });
                    }
                }
        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data decides; resultCode is not read, and a null Intent skips both
        // cases.
        switch (requestCode) {
            case REQUEST_IMAGE:
                if (data != null) {
                    String[] urlList = data.getStringArrayExtra("img_url");
                    // pid falls back to 1 when the extra is missing.
                    int pid = data.getIntExtra("pid", 1);
                    updateTask(urlList, pid);
                }
                break;

            case REQUEST_SEARCH:
                if (data != null) {
                    String id = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    // The chosen search result is opened like a tapped entry and pushed onto the
                    // stack.
                    getFilelistList(id, name);
                }
                break;

        }


    }


    /**
     * Saves one upload row per local path, then starts a single upload transfer for all of them.
     */
    public void updateTask(String[] urlList, int pid) {
        for (int i = 0; i < urlList.length; i++) {
            // The file name is the text after the last "/": "/a/b/c.jpg" gives "c.jpg", and a path
            // without "/" keeps the whole string. Trailing empty parts are dropped by split, so
            // "dir/" gives "dir".
            String[] temp = urlList[i].split("/");
            CloudFileOperationBean operationBean = new CloudFileOperationBean();
            operationBean.setCreateTime(getNowTime());
            operationBean.setFileName(temp[temp.length - 1]);
            operationBean.setLocalAddress(urlList[i]);
            operationBean.setPidNum(pid);
            operationBean.setStateTag(2);
            operationBean.setFileData("");
            operationBean.setProgress(0);
            // Upload rows carry the tab as "1" or "2"; the download rows in downloadFileTask set
            // no type.
            operationBean.setType(view_type + "");
            try {
                // A failed save is printed, and the loop goes on with the next path.
                xutilDBHelper.saveFileTask(operationBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The transfer starts even when urlList is empty or every save failed.
        cloudFileUpload = new CloudFileTransfer(mContext, "upload");
        cloudFileUpload.execute();
    }


}
