/*
 * Shows a grid of device images for picking and returns the chosen paths to the caller. getImages
 * queries the media store for jpeg and png rows on a worker thread, groups them by parent folder,
 * counts the image files in each folder and remembers the folder with the most. When the scan is
 * done it messages mHandler; on the main thread the handler dismisses the progress dialog, fills
 * the grid through data2View and builds the folder popup. Picking a folder in that popup calls
 * selected, which rebuilds the grid for that folder. Picks live in the static
 * MyAdapter.mSelectedImage list, and the commit area returns them together with pid.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.imageselect.bean.ImageFloder;
import com.valrero.waimaotong.imageselect.imageloader.ListImageDirPopupWindow;
import com.valrero.waimaotong.imageselect.imageloader.MyAdapter;
import com.valrero.waimaotong.module.BaseActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class CloudImageSelectActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected {

    private ProgressDialog mProgressDialog;
    //存储文件夹中的图片数量
    private int mPicsSize;
    //图片数量最多的文件夹
    private File mImgDir;
    //所有的图片
    private List<String> mImgs;

    private GridView mGirdView;
    //已扫描过的文件夹路径
    private HashSet<String> mDirPaths = new HashSet<String>();
    //所有图片文件夹
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
    private MyAdapter mAdapter;
    private RelativeLayout mBottomLy;
    private TextView mChooseDir;
    private TextView mImageCount;
    int totalCount = 0;

    private int mScreenHeight;

    private ListImageDirPopupWindow mListImageDirPopupWindow;

    private LinearLayout ll_title_lift;
    private TextView tv_title;
    private ImageView iv_lift;
    private LinearLayout ll_commit;
    private TextView tv_choose_dir;
    private TextView tv_commit_count;

    /**
     * Created in a field initializer on the main thread, so handleMessage runs there. The message
     * code is not checked: any message runs the dismiss, fill and popup steps in that order.
     * mProgressDialog is set before the scanning thread starts, so it already exists when the
     * message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mProgressDialog.dismiss();
            //为view绑定数据
            data2View();
            //初始化展示文件夹的popupWindw
            initListDirPopupWindw();
        }
    };
    /**
     * The path option passed to FileSelectActivity; 1 selects the first path label and any other
     * value the second.
     */
    private int fileType = 1;
    /**
     * Read from the show extra; when true, the path label shows a prompt and has no click handler.
     */
    boolean isShowFileSelect = false;
    private Context mContext;
    /**
     * Returned with the selection; it stays 0 unless a result with code 3 arrives.
     */
    private int pid = 0;

    /**
     * 为view绑定数据
     */
    private void data2View() {
        // mImgDir stays null unless some folder counted at least one image, because the scan only
        // takes a folder whose count beats the current best, which starts at 0.
        if (mImgDir == null) {
            showToast("" + mContext.getText(R.string.toasts_image_null).toString());
            return;
        }

        // Like selected(), this keeps only jpg, png and jpeg names.
        mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return isImageName(filename);
            }
        }));
        // The adapter receives the bare file names together with the folder's absolute path.
        mAdapter = new MyAdapter(getApplicationContext(), mImgs,
                R.layout.grid_item, mImgDir.getAbsolutePath());
        mAdapter.setMaxImageCount(6);
        mGirdView.setAdapter(mAdapter);
        mAdapter.setOnClickImage(new MyAdapter.OnClickImage() {
            @Override
            public void onClick(int size, boolean out) {
                if(size > 5)
                    showToast("" + mContext.getText(R.string.toasts_image_max).toString());
                // The label shows the selection count that the adapter reports after each tap.
                tv_commit_count.setText("" + size);
            }
        });
    }

    /**
     * 展示folder pupWindow
     */
    private void initListDirPopupWindw() {
        // The popup is 70 percent of the screen height, for example 1344 px on a 1920 px screen,
        // and lists every folder the scan collected.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
                mImageFloders, LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.list_dir, null));


        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //设置背景透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dismissing the popup restores full window opacity.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        //设置选择文件夹的回调
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_image_select);
        // mContext must be set before initView and getImages, which both read strings through it.
        mContext = this;
        // Stored for the popup height, which is computed after the scan finishes.
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        // Read before initView, which branches on this flag.
        isShowFileSelect = getIntent().getBooleanExtra("show", false);

        initView();
        getImages();
    }

    /**
     * 利用ContentProvider扫描手机中的图片，扫描在子线程中完成，最终获得图片最多的那个文件夹
     */
    private void getImages() {
        // Without mounted external storage no scan runs, so the handler never fires and the grid
        // stays empty.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            showToast("" + mContext.getText(R.string.toasts_sd).toString());
            return;
        }
        mProgressDialog = ProgressDialog.show(this, null, mContext.getText(R.string.toasts_loading).toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String firstImage = null;
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = CloudImageSelectActivity.this
                        .getContentResolver();
                //只查询jpg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                // Each row is one image. A folder is handled only at its first row; later rows
                // from the same folder are skipped through the path set.
                while (mCursor.moveToNext()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    Log.e("TAG", path);
                    //拿到第一张图片的路径
                    if (firstImage == null)
                        firstImage = path;
                    //获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    // A path with no parent folder is skipped.
                    if (parentFile == null)
                        continue;
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFloder imageFloder = null;
                    //利用一个HashSet防止多次扫描同一个文件夹
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                        //初始化imageFloder
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        // The first image recorded for a folder is its earliest row in
                        // modification-date order.
                        imageFloder.setFirstImagePath(path);
                    }
                    // The count comes from listing the folder, not from the cursor. Extensions
                    // match in any case, so a folder holding a.jpg, b.png, c.gif and D.JPG
                    // counts 3.
                    String[] picNames = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return isImageName(filename);
                        }
                    });
                    // list returns null when the folder cannot be read. Such a folder is not
                    // added, and nothing is added to totalCount for it.
                    if (picNames == null)
                        continue;
                    int picSize = picNames.length;
                    // totalCount sums the file counts over all listed folders.
                    totalCount += picSize;

                    imageFloder.setCount(picSize);
                    mImageFloders.add(imageFloder);

                    // The comparison is strictly greater, so on a tie the folder met first keeps
                    // its place; for example, folder A with 3 images followed by folder B with 3
                    // leaves A.
                    if (picSize > mPicsSize) {
                        mPicsSize = picSize;
                        mImgDir = parentFile;
                    }
                }
                mCursor.close();
                //扫描完成，辅助的HashSet也就可以释放内存了
                mDirPaths = null;
                //通知Handler扫描图片完成
                mHandler.sendEmptyMessage(0x110);
            }
        }).start();

    }

    /**
     * Locale.US keeps the lowercasing independent of the device language. The scan, data2View and
     * selected all use this same test.
     */
    private static boolean isImageName(String filename) {
        String name = filename.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
    }

    private void initView() {

        // The selection list is static and shared, so it is emptied here to drop picks left over
        // from an earlier screen.
        MyAdapter.mSelectedImage.clear();
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_lift = (ImageView) findViewById(R.id.btn_title_left);
        iv_lift.setImageResource(R.mipmap.icon_back_white);
        tv_title.setText(mContext.getText(R.string.title_select_image));

        ll_commit = (LinearLayout) findViewById(R.id.cloud_image_commit);
        tv_choose_dir = (TextView) findViewById(R.id.tv_choose_dir);

        tv_commit_count = (TextView) findViewById(R.id.cloud_image_commit_count);
        // Starts at 0 and is updated by the adapter's click callback.
        tv_commit_count.setText("0");


        ll_title_lift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving through the back area sets no result.
                finish();
            }
        });

        ll_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into an array in list order for the img_url extra.
                List<String> list_url = MyAdapter.mSelectedImage;
                String[] arr = new String[list_url.size()];
                for(int i = 0; i <list_url.size(); i++){
                    arr[i] = list_url.get(i);
                }
                Intent intent = new Intent();
                intent.putExtra("img_url", arr);
                intent.putExtra("pid", pid);
                // Result code 1 carries the paths and pid; pid is 0 unless a path was chosen
                // through FileSelectActivity.
                setResult(1, intent);
                finish();
            }
        });
        // flag defaults to 1 when the caller sends none.
        fileType = getIntent().getIntExtra("flag", 1);
        if (isShowFileSelect) {
            tv_choose_dir.setText(mContext.getText(R.string.place_select_upload_image));
        } else {
            if (fileType == 1) {
                tv_choose_dir.setText(mContext.getText(R.string.upload_file_path_1));
            } else {
                tv_choose_dir.setText(mContext.getText(R.string.upload_file_path_2));
            }
            tv_choose_dir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CloudImageSelectActivity.this, FileSelectActivity.class);
                    intent.putExtra("flag", fileType);
                    // Request code 3; onActivityResult branches on the result code rather than on
                    // this request code.
                    startActivityForResult(intent, 3);
                }
            });
        }

    }

    @Override
    public void selected(ImageFloder floder) {

        // Called from the folder popup. The grid is rebuilt with a fresh adapter for the chosen
        // folder.
        mImgDir = new File(floder.getDir());
        mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return isImageName(filename);
            }
        }));
        mAdapter = new MyAdapter(getApplicationContext(), mImgs,
                R.layout.grid_item, mImgDir.getAbsolutePath());
        mGirdView.setAdapter(mAdapter);
        // The folder label shows the name of the popup entry, and the popup closes once the grid
        // is in place.
        mChooseDir.setText(floder.getName());
        mListImageDirPopupWindow.dismiss();
        mAdapter.setOnClickImage(new MyAdapter.OnClickImage() {
            @Override
            public void onClick(int size, boolean out) {
                if(size > 6)
                    showToast("" + mContext.getText(R.string.toasts_image_max).toString());
                tv_commit_count.setText(size + "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data changes nothing.
        if (data == null) {
            return;
        }
        int result = data.getIntExtra("pid", 0);
        String filePath = data.getStringExtra("filePath");
        // Only result code 3 is handled. It stores pid and shows the returned path after the
        // upload path prefix.
        switch (resultCode) {
            case 3:
                pid = result;
                tv_choose_dir.setText(mContext.getText(R.string.upload_file_path).toString() + filePath);
                break;
            default:
                break;
        }
    }
}
