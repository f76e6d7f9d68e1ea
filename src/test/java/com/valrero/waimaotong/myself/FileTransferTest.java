/*
 * Seeds the cloud disk's transfer table with one failed and one running upload and drives the
 * transfer screen over them. Every task in states 1 to 6, and every stopped task, is deleted
 * first, so each count starts from zero. Tapping the running task's state icon stops it, and
 * tapping the failed task's icon retries it until the backend holds the file. The two clear
 * buttons then empty the success list and the stopped list.
 */
package com.valrero.waimaotong.myself;

import static com.valrero.waimaotong.AppTestSupport.*;
import static com.valrero.waimaotong.myself.MyselfFlow.*;
import static com.valrero.waimaotong.myself.MyselfFlow.tap;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.SegmentView;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_myself.activity.CloudMyselfActivity;
import com.valrero.waimaotong.module.module_myself.activity.FileTransferActivity;
import com.valrero.waimaotong.module.module_myself.myself_db.CloudFileOperationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The transfer list of the cloud disk: a failed upload is retried, a running one stopped, finished ones cleared. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

    /**
     * Saves a task whose stateTag decides which list shows it; the local address is a picture file
     * made by MyselfFlow.picture, so a retry has bytes to upload.
     */
    private static CloudFileOperationBean task(XutilDBHelper db, String name, int stateTag) throws Exception {
        CloudFileOperationBean t = new CloudFileOperationBean();
        t.setCreateTime("2024-05-01");
        t.setFileName(name);
        t.setLocalAddress(MyselfFlow.picture(name));
        t.setPidNum(0);
        t.setStateTag(stateTag);
        t.setType("1");
        t.setFileData("");
        db.saveFileTask(t);
        return t;
    }

    private static View stateIcon(FileTransferActivity transfers, int listId) {
        ListView list = transfers.findViewById(listId);
        // Draws the first row of the given list and returns its state icon, which the tests tap.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item_transfer_file_state);
    }

    private static boolean uploaded(String name) {
        return !backend().store.find("disk", e -> name.equals(e.getString("name"))).isEmpty();
    }

    @Test
    public void failedUploadIsRetriedRunningOneStoppedAndDoneOnesCleared() throws Exception {
        MainTabActivity main = MyselfFlow.login("secret1");
        CloudMyselfActivity cloud = openFromTab(main, R.id.myself_wodeyunpan, CloudMyselfActivity.class);
        XutilDBHelper db = XutilDBHelper.getInstance(cloud);
        // Deletes every task in states 1 to 6 and then every stopped one, so the counts below see
        // only the two tasks seeded here.
        for (int tag = 1; tag <= 6; tag++) {
            for (CloudFileOperationBean t : db.queryData("stateTag", tag)) {
                db.deleteData(t);
            }
        }
        for (CloudFileOperationBean t : db.queryData("isStop", 1)) {
            db.deleteData(t);
        }
        String failed = "failed" + System.nanoTime() + ".png";
        String running = "running" + System.nanoTime() + ".png";
        task(db, failed, 1);
        task(db, running, 2);

        FileTransferActivity transfers = open(cloud, menu(cloud, R.id.myself_cloud_transfer), FileTransferActivity.class);
        ((SegmentView) transfers.findViewById(R.id.segmentView)).select(1);
        // The task in state 1 is counted as failed and the one in state 2 as running.
        assertEquals("上传失败(1)", text(transfers, R.id.file_transfer_fail_count));
        assertEquals("正在上传(1)", text(transfers, R.id.file_transfer_operation_count));

        // Tapping the running task's icon stops it: the count stays, and the task is now the only
        // one marked isStop.
        tap(stateIcon(transfers, R.id.file_transfer_operation_list));
        assertEquals("正在上传(1)", text(transfers, R.id.file_transfer_operation_count));
        assertEquals(running, db.queryData("isStop", 1).get(0).getFileName());

        // Tapping the failed task's icon uploads it again; once done it counts as a success and
        // the failed section hides.
        tap(stateIcon(transfers, R.id.file_transfer_fail_list));
        waitFor(() -> "上传成功(1)".equals(text(transfers, R.id.file_transfer_wait_count)));
        assertTrue(uploaded(failed));
        assertEquals(View.GONE, transfers.findViewById(R.id.file_transfer_fail).getVisibility());
        // The stopped task was not uploaded.
        assertTrue(!uploaded(running));

        tap(transfers, R.id.file_transfer_wait_clear);
        // The first clear empties state 3, the finished uploads; the second one empties the
        // stopped tasks.
        assertTrue(db.queryData("stateTag", 3).isEmpty());
        tap(transfers, R.id.file_transfer_operation_clear);
        assertTrue(db.queryData("isStop", 1).isEmpty());
    }
}
