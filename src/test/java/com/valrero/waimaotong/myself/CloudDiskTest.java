/*
 * Drives the cloud disk screen from the myself tab against the backend's disk and files tables.
 * The first test goes through folder creation, a picture upload with its image and folder pickers,
 * and opening a folder and a file. It then downloads the file into a temporary directory and
 * renames, mails and deletes it. It ends with a pinyin search and a folder on the shared disk. The
 * second test checks that the title's back button climbs one folder level at a time. The helpers
 * read the list through its adapter and find rows by drawing each one. The transfer records live
 * in the XutilDBHelper table, which task() queries by state.
 */
package com.valrero.waimaotong.myself;

import static com.valrero.waimaotong.AppTestSupport.*;
import static com.valrero.waimaotong.myself.MyselfFlow.*;
import static com.valrero.waimaotong.myself.MyselfFlow.tap;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.SegmentView;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;
import com.valrero.waimaotong.module.module_myself.activity.CloudImageSelectActivity;
import com.valrero.waimaotong.module.module_myself.activity.CloudMyselfActivity;
import com.valrero.waimaotong.module.module_myself.activity.CloudSearchActivity;
import com.valrero.waimaotong.module.module_myself.activity.FileSelectActivity;
import com.valrero.waimaotong.module.module_myself.activity.ShowYunPanWebAcitivity;
import com.valrero.waimaotong.module.module_myself.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** The cloud disk from the myself tab: folders, upload through the pickers, open, download, rename, mail, delete, search. */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskTest {

    /**
     * Reads names from the adapter's items rather than drawn rows, so the order is that of the
     * data the screen holds.
     */
    private static List<String> names(CloudMyselfActivity cloud) {
        ListView list = cloud.findViewById(R.id.lv_list_yunpan);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((YunpanItemBean) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The row showing the entry of this name, as the list draws it. */
    private static View row(ListView list, String name) {
        // Each row is drawn anew with no recycled view and matched on its name text; a missing
        // name throws, failing the test with that name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.tv_sahnxuan_name))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Types a name into the folder dialog the last tap opened and confirms it. */
    private static void nameDialog(String name) {
        // Relies on the tap just before having opened the folder-name dialog, which is then the
        // latest dialog shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.create_folder_name)).setText(name);
        tap(dialog.findViewById(R.id.create_folder_ok));
    }

    /** Whether the transfer list holds the file in this state. */
    private static boolean task(XutilDBHelper db, int stateTag, String name) {
        // queryData can throw a checked exception; wrapping it lets this helper be used inside
        // waitFor lambdas.
        try {
            return db.queryData("stateTag", stateTag).stream().anyMatch(t -> name.equals(t.getFileName()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject stored(String name) {
        List<JSONObject> found = backend().store.find("disk", e -> name.equals(e.getString("name")));
        // Returns the first disk record with this name, or null while there is none, which the
        // waits below poll on.
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void foldersAndFilesOfTheCloudDisk() throws Exception {
        MainTabActivity main = MyselfFlow.login("secret1");
        CloudMyselfActivity cloud = openFromTab(main, R.id.myself_wodeyunpan, CloudMyselfActivity.class);
        // The first load has to be in before the menu is used; one entry in dataLists is taken as
        // the sign of it.
        waitFor(() -> cloud.dataLists.size() == 1);
        tap(menu(cloud, R.id.myself_cloud_new_folder));
        nameDialog("合同");
        waitFor(() -> names(cloud).contains("合同"));
        tap(menu(cloud, R.id.myself_cloud_new_folder));
        nameDialog("报价资料");
        waitFor(() -> names(cloud).size() == 2);
        // The folders are listed in the order they were made.
        assertEquals(Arrays.asList("合同", "报价资料"), names(cloud));
        JSONObject folder = stored("合同");
        assertEquals(me.getLongValue("id"), folder.getLongValue("userId"));

        // Upload: pick the picture, then the folder it goes to.
        String picture = "scan" + System.nanoTime() + ".png";
        // The picture is registered so that the image picker lists it as its first item.
        MyselfFlow.Pictures.register(MyselfFlow.picture(picture));
        CloudImageSelectActivity images = open(cloud, menu(cloud, R.id.myself_cloud_update), CloudImageSelectActivity.class);
        GridView grid = images.findViewById(R.id.id_gridView);
        // Selecting the first picture sets the picker's count to one.
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image));
        assertEquals("1", text(images, R.id.cloud_image_commit_count));
        FileSelectActivity folders = open(images, images.findViewById(R.id.tv_choose_dir), FileSelectActivity.class);
        // Leaving the folder picker without a choice keeps the root as the target, as the label
        // then shows.
        tap(folders, R.id.ll_title_lift);
        back(images, folders);
        assertEquals("上传到: 我的云盘", text(images, R.id.tv_choose_dir));
        folders = open(images, images.findViewById(R.id.tv_choose_dir), FileSelectActivity.class);
        ListView folderList = folders.findViewById(R.id.file_select_list);
        // Both folders have to be loaded; item 0 is the first one made, which the label check
        // below confirms.
        waitFor(() -> folderList.getAdapter().getCount() == 2);
        folderList.performItemClick(folderList.getAdapter().getView(0, null, folderList), 0, 0);
        tap(folders, R.id.file_selecgt_commit);
        back(images, folders);
        assertEquals("上传到: 我的云盘/合同", text(images, R.id.tv_choose_dir));
        tap(images, R.id.cloud_image_commit);
        back(cloud, images);
        waitFor(() -> stored(picture) != null);
        JSONObject file = stored(picture);
        // The uploaded file's parent id is the chosen folder's id.
        assertEquals(folder.getString("id"), file.getString("pid"));
        XutilDBHelper db = XutilDBHelper.getInstance(cloud);
        // The upload is done once the transfer table holds this file's task in state 3.
        waitFor(() -> task(db, 3, picture));

        // Open the folder and the file in it.
        ListView list = cloud.findViewById(R.id.lv_list_yunpan);
        // Tapping a folder row lists its contents and puts its name in the title.
        row(list, "合同").findViewById(R.id.ll_item_layout).performClick();
        waitFor(() -> names(cloud).equals(Arrays.asList(picture)));
        assertEquals("合同", text(cloud, R.id.tv_title_text));
        ShowYunPanWebAcitivity shown = open(cloud, row(list, picture).findViewById(R.id.ll_item_layout), ShowYunPanWebAcitivity.class);
        assertEquals(picture, text(shown, R.id.tv_title));

        // Download it: the bytes the disk keeps land in the app's folder.
        File dir = Files.createTempDirectory("sd").toFile();
        new File(dir, "WAIMAOTOLNG").mkdirs();
        Constants.FILE_PATH = dir.getAbsolutePath();
        tap(row(list, picture).findViewById(R.id.cloud_download));
        waitFor(() -> task(db, 6, picture));
        String path = file.getString("file");
        // The third '/'-separated part of the file path is the files record id; e.g. "/a/17"
        // splits into "", "a", "17" and gives 17.
        JSONObject kept = backend().store.get("files", Long.parseLong(path.split("/")[2]));
        // The MIME decoder also accepts base64 that is split over several lines.
        assertTrue(Arrays.equals(Base64.getMimeDecoder().decode(kept.getString("data")),
                Files.readAllBytes(new File(dir, "WAIMAOTOLNG/" + picture).toPath())));

        // Rename, mail and delete it.
        tap(row(list, picture).findViewById(R.id.cloud_rename));
        nameDialog("合同扫描.png");
        // The list shows the new name at once, while the backend is updated later, hence the wait.
        assertEquals(Arrays.asList("合同扫描.png"), names(cloud));
        waitFor(() -> "合同扫描.png".equals(backend().store.get("disk", file.getLongValue("id")).getString("name")));
        tap(row(list, "合同扫描.png").findViewById(R.id.cloud_email));
        Intent mail = waitForStarted(cloud);
        // The mail intent carries tag 8 and the item itself, whose file path has to match.
        assertEquals(8, mail.getIntExtra("tag", 0));
        assertEquals(path, ((YunpanItemBean) mail.getSerializableExtra("bean")).getFile());
        tap(row(list, "合同扫描.png").findViewById(R.id.cloud_delete));
        // Delete is checked without waiting: the row and the backend record are both gone at once.
        assertTrue(names(cloud).isEmpty());
        assertTrue(backend().store.get("disk", file.getLongValue("id")) == null);

        // Back to the root; search finds a folder by its pinyin and opens it.
        tap(cloud, R.id.ll_title_lift);
        // Back from the folder lists the root again, with both folders in creation order.
        assertEquals(Arrays.asList("合同", "报价资料"), names(cloud));
        cloud.findViewById(R.id.imgtext_groupview3).performClick();
        CloudSearchActivity search = MyselfFlow.started(cloud, CloudSearchActivity.class);
        type(search, R.id.et_seek_search, "baojia");
        ListView found = search.findViewById(R.id.lv_linkman_result);
        // The search "baojia" matches exactly one entry, the folder named in Chinese.
        assertEquals(1, found.getAdapter().getCount());
        row(found, "报价资料").findViewById(R.id.ll_item_layout).performClick();
        back(cloud, search);
        waitFor(() -> "报价资料".equals(text(cloud, R.id.tv_title_text)) && names(cloud).isEmpty());

        // The shared disk: a folder made there is shared.
        tap(cloud, R.id.ll_title_lift);
        ((SegmentView) cloud.findViewById(R.id.segmentView)).select(1);
        // Segment 1 is the shared disk, which does not list the private folder.
        assertFalse(names(cloud).contains("合同"));
        tap(menu(cloud, R.id.myself_cloud_new_folder));
        // The user id in the name keeps this shared folder apart from those other users made.
        nameDialog("公共资料" + me.getLongValue("id"));
        waitFor(() -> names(cloud).contains("公共资料" + me.getLongValue("id")));
        // A folder made on the shared disk is stored with shareType 2.
        assertEquals(2, stored("公共资料" + me.getLongValue("id")).getIntValue("shareType"));
        // Uploading there: the folder picker left by the back key hands back the shared root.
        CloudImageSelectActivity sharedImages = open(cloud, menu(cloud, R.id.myself_cloud_update), CloudImageSelectActivity.class);
        FileSelectActivity sharedFolders = open(sharedImages, sharedImages.findViewById(R.id.tv_choose_dir), FileSelectActivity.class);
        // Leaving the picker by the back key sets the target to the shared root, as the label then
        // shows.
        sharedFolders.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        back(sharedImages, sharedFolders);
        assertEquals("上传到: 共享云盘", text(sharedImages, R.id.tv_choose_dir));
    }

    @Test
    public void backReturnsToTheParentFolderAndTheRootTakesANewFolderAfterwards() {
        MainTabActivity main = MyselfFlow.login("secret1");
        CloudMyselfActivity cloud = openFromTab(main, R.id.myself_wodeyunpan, CloudMyselfActivity.class);
        // The same sign of a finished first load as in the first test.
        waitFor(() -> cloud.dataLists.size() == 1);
        ListView list = cloud.findViewById(R.id.lv_list_yunpan);
        tap(menu(cloud, R.id.myself_cloud_new_folder));
        nameDialog("A");
        waitFor(() -> names(cloud).contains("A"));
        row(list, "A").findViewById(R.id.ll_item_layout).performClick();
        waitFor(() -> "A".equals(text(cloud, R.id.tv_title_text)) && names(cloud).isEmpty());
        tap(menu(cloud, R.id.myself_cloud_new_folder));
        nameDialog("B");
        waitFor(() -> names(cloud).contains("B"));
        tap(menu(cloud, R.id.myself_cloud_new_folder));
        nameDialog("C");
        waitFor(() -> names(cloud).size() == 2);

        // Open B, back to A, open C, back: A again, not the root.
        row(list, "B").findViewById(R.id.ll_item_layout).performClick();
        waitFor(() -> "B".equals(text(cloud, R.id.tv_title_text)));
        tap(cloud, R.id.ll_title_lift);
        row(list, "C").findViewById(R.id.ll_item_layout).performClick();
        waitFor(() -> "C".equals(text(cloud, R.id.tv_title_text)));
        tap(cloud, R.id.ll_title_lift);
        // Back from C returns to A, the parent, not to the root, and lists B and C again.
        assertEquals("A", text(cloud, R.id.tv_title_text));
        assertEquals(Arrays.asList("B", "C"), names(cloud));

        // Back to the root, then a new folder there.
        tap(cloud, R.id.ll_title_lift);
        // One more back reaches the root, which holds only A.
        assertEquals(Arrays.asList("A"), names(cloud));
        tap(menu(cloud, R.id.myself_cloud_new_folder));
        nameDialog("D");
        // A new folder can still be made at the root after the moves up and down.
        waitFor(() -> names(cloud).contains("D"));
    }
}
