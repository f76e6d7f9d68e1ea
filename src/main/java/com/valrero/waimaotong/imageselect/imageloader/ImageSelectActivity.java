/*
 * Lets the user pick pictures from the device's jpeg and png images, up to MyAdapter's limit.
 * onCreate clears the shared MyAdapter.mSelectedImage, wires the buttons and starts getImages.
 * getImages queries MediaStore on a worker thread, builds one ImageFloder per parent folder and
 * remembers the folder holding the most matching files. Back on the main thread, data2View opens
 * that folder in the grid and builds the folder popup. Choosing a folder calls selected, which
 * rebuilds the grid through showFolder, while the picks stay in the static list until the commit
 * button returns them.
 */
package com.valrero.waimaotong.imageselect.imageloader;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.imageselect.bean.ImageFloder;
import com.valrero.waimaotong.module.BaseActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Picks pictures from the device. The jpeg and png pictures MediaStore knows are grouped by
 * folder; the folder with the most opens first and the bottom bar switches folders. Done returns
 * the picked full paths as the String[] "img_url" with result code 3001.
 */
public class ImageSelectActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected {

    /**
     * Filters on the file name only, case-insensitively, so "IMG.JPG" counts but a .gif or a name
     * with no extension does not. The grid and all counts use this filter, not MediaStore.
     */
    private static final FilenameFilter IMAGES = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            String name = filename.toLowerCase(Locale.ROOT);
            return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
        }
    };

    /**
     * Filled on the worker thread and read by the popup on the main thread, which happens only
     * after the post that follows the loop.
     */
    private final List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
    /**
     * The folder shown in the grid: first the largest folder found by the scan, then whichever
     * folder showFolder opens. It stays null when no picture was found.
     */
    private File mImgDir;
    private GridView mGirdView;
    private TextView mChooseDir;
    private TextView mImageCount;
    private TextView tv_commit;
    private View mBottomLy;
    private ListImageDirPopupWindow mListImageDirPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        // The pick list is static and outlives this screen, so it is emptied first; otherwise
        // picks from an earlier visit would be counted and returned.
        MyAdapter.mSelectedImage.clear();
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        tv_commit = (TextView) findViewById(R.id.tv_image_commit);
        mBottomLy = findViewById(R.id.id_bottom_ly);
        ((ImageView) findViewById(R.id.btn_title_left)).setImageResource(R.mipmap.icon_back_white);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.image_select_title);
        findViewById(R.id.ll_title_lift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Paths come in pick order, e.g. two picks give a two-element array; the array is
                // empty when nothing was picked.
                intent.putExtra("img_url", MyAdapter.mSelectedImage.toArray(new String[0]));
                // The result code is 3001, not RESULT_OK, so the caller must check for 3001.
                setResult(3001, intent);
                finish();
            }
        });
        mChooseDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup exists only after a scan that found at least one folder, so taps
                // before that, or when nothing was found, do nothing.
                if (mListImageDirPopupWindow == null) {
                    return;
                }
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
                // Dims the window to 0.3 alpha while the popup is open; the dismiss listener set
                // in data2View restores 1.0.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
        // Shows a zero count before any picture is picked.
        showCommitCount(0);
        getImages();
    }

    /** Scans MediaStore on a worker thread, then shows the largest folder on the main thread. */
    private void getImages() {
        showDialogLoading();
        final ContentResolver resolver = getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Rows are sorted by DATE_MODIFIED in SQL's default ascending order, so the first
                // row seen for a folder is its oldest-modified picture.
                Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                HashSet<String> dirPaths = new HashSet<String>();
                int maxCount = 0;
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File parentFile = new File(path).getParentFile();
                    // HashSet.add returns false for a folder already seen, so each folder is built
                    // once, from its first row; e.g. ten rows in one camera folder give a single
                    // ImageFloder.
                    if (parentFile == null || !dirPaths.add(parentFile.getAbsolutePath())) {
                        continue;
                    }
                    String[] names = parentFile.list(IMAGES);
                    // The count comes from listing the folder with IMAGES, so it can differ from
                    // the number of MediaStore rows for that folder.
                    int picSize = names == null ? 0 : names.length;
                    ImageFloder floder = new ImageFloder();
                    floder.setDir(parentFile.getAbsolutePath());
                    floder.setFirstImagePath(path);
                    floder.setCount(picSize);
                    mImageFloders.add(floder);
                    // The comparison is strict, so on a tie the folder met first keeps its place,
                    // and a folder whose listing is empty or null never becomes mImgDir.
                    if (picSize > maxCount) {
                        maxCount = picSize;
                        mImgDir = parentFile;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Views may only be touched on the main thread, so the loading dialog and the grid
                // setup are posted to the main looper once the cursor is closed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        data2View();
                    }
                });
            }
        }).start();
    }

    private void data2View() {
        // A null mImgDir means no folder held a matching file. The popup then stays null, so the
        // folder button does nothing.
        if (mImgDir == null) {
            showToast(getString(R.string.image_select_none));
            return;
        }
        showFolder(mImgDir);
        // The popup is full width and 70% of the screen height, e.g. a 1920 px tall screen gives
        // 1344 px.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDisplayMetrics().heightPixels * 0.7), mImageFloders,
                LayoutInflater.from(this).inflate(R.layout.list_dir, null));
        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    private void showFolder(File dir) {
        mImgDir = dir;
        // Lists the folder again instead of reusing the scan, so files added since then appear; a
        // null listing gives an empty grid.
        String[] names = dir.list(IMAGES);
        List<String> imgs = Arrays.asList(names == null ? new String[0] : names);
        // A new adapter is made on each switch; the picks survive because they are held in the
        // static list as full paths.
        MyAdapter adapter = new MyAdapter(getApplicationContext(), imgs, R.layout.grid_item, dir.getAbsolutePath());
        adapter.setOnClickImage(new MyAdapter.OnClickImage() {
            @Override
            public void onClick(int size, boolean out) {
                // When the limit is reached the toast is shown and the count passed in stays the
                // same.
                if (out) {
                    showToast(getString(R.string.image_select_max));
                }
                showCommitCount(size);
            }
        });
        mGirdView.setAdapter(adapter);
        mChooseDir.setText(dir.getName());
        mImageCount.setText(getString(R.string.image_select_dir_count, imgs.size()));
    }

    private void showCommitCount(int size) {
        tv_commit.setText(getString(R.string.image_select_commit, size));
    }

    @Override
    public void selected(ImageFloder floder) {
        showFolder(new File(floder.getDir()));
        mListImageDirPopupWindow.dismiss();
    }
}
