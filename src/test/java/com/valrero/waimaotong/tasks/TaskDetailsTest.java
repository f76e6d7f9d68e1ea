/*
 * Drives the task details, edit and delete screens under Robolectric through TaskFlow's user
 * steps. Setup creates one task, "报价跟进", due tomorrow at 09:00, against a single customer. Screens
 * are started from the intents the app fires, and their results are handed back by hand, so each
 * step depends on the previous screen having finished. Assertions check what the screens show and
 * what the backend store holds. The list is reloaded by switching tabs before rows are read.
 */
package com.valrero.waimaotong.tasks;

import static com.valrero.waimaotong.AppTestSupport.start;
import static com.valrero.waimaotong.AppTestSupport.waitForStarted;
import static com.valrero.waimaotong.tasks.TaskFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerDetailsActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityWeb;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;
import com.valrero.waimaotong.module.module_task.activity.EditTaskActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskCustomerActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskDetailsActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskEmailActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskListRemindActivity;
import com.valrero.waimaotong.module.module_task.bean.TaskEmailBean;
import com.valrero.waimaotong.module.module_task.fragment.FragmentPage4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;

/** A task's details and the links to its customer, contact and mail; editing; deleting. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsTest {
    /**
     * Main screen of the user logged in for this test; it hosts the tasks tab and receives the
     * intents its rows fire.
     */
    private MainTabActivity main;
    private FragmentPage4 tab;
    /**
     * Id of the only customer, so row 0 of the customer picker in typeTask is this one; the
     * details link must carry it.
     */
    private long customerId;

    @Before
    public void setUp() {
        main = login();
        customerId = customer("环球贸易");
        tab = tasksTab(main);
        // The task is created through the add screen, not the store, so it goes through the app's
        // own save path.
        typeTask(main, tab, "报价跟进", LocalDateTime.now().plusDays(1).withHour(9).withMinute(0));
        // Switches to the list view so that row 0 is this task.
        tapTab(tab, R.id.task_title_list);
    }

    @Test
    public void showsDetailsAndOpensTheLinkedCustomerContactAndMail() {
        TaskDetailsActivity details = open(main, row(tab, 0).findViewById(R.id.task_heard_frame), TaskDetailsActivity.class);
        assertEquals("报价跟进", text(details.getWindow().getDecorView(), R.id.task_content_text));
        assertEquals("负责人：" + me.getString("name"), text(details.getWindow().getDecorView(), R.id.task_detail_principal));
        assertEquals("环球贸易", text(details.getWindow().getDecorView(), R.id.task_details_customer_name));
        // linked taps the related-party link; for a task tied to a customer it must open the
        // customer details with that customer's id.
        assertEquals(customerId, linked(details, CustomerDetailsActivity.class).getLongExtra("id", 0));

        // An add screen started as if from a contact, carrying contactsId 77 and a name; the
        // details later show that contact, not the customer picked below.
        Intent fromContact = new Intent(main, AddTaskActivity.class).putExtra("contactsId", 77).putExtra("name", "李雷");
        AddTaskActivity add = start(AddTaskActivity.class, fromContact).get();
        type(add, R.id.task_add_taskname, "联系李雷");
        TaskCustomerActivity customers = open(add, add.findViewById(R.id.task_client_name), TaskCustomerActivity.class);
        pickRow(customers, R.id.lv_task_customer_list, 0);
        back(add, customers);
        tap(add, R.id.ll_title_right);
        TaskEmailBean mail = new TaskEmailBean();
        mail.setId(42);
        mail.setFolder("OUTBOX");
        // A task screen started from a mail bean with id 42 and folder OUTBOX, which the details
        // link must later pass on.
        TaskEmailActivity fromMail = start(TaskEmailActivity.class, new Intent(main, TaskEmailActivity.class).putExtra("bean", mail)).get();
        type(fromMail, R.id.task_email_task_taskname, "回复询价");
        tap(fromMail, R.id.ll_title_right);

        // Leaving and re-entering the list tab reloads it, so the two tasks saved from other
        // screens appear.
        tapTab(tab, R.id.task_title_today);
        tapTab(tab, R.id.task_title_list);
        // Assumes the contact task is in row 0 or 1: takes row 0 if its name matches, otherwise
        // row 1.
        int contact = tab.allList.get(0).getName().equals("联系李雷") ? 0 : 1;
        details = open(main, row(tab, contact).findViewById(R.id.task_heard_frame), TaskDetailsActivity.class);
        assertEquals("李雷", text(details.getWindow().getDecorView(), R.id.task_details_customer_name));
        assertEquals(77, linked(details, LinkmanDetailsActivity.class).getLongExtra("id", 0));
        // The row's foot also opens the contact, carrying id 77, without going through the details
        // screen.
        tap(row(tab, contact).findViewById(R.id.task_list_item_foot));
        assertEquals(77, waitForStarted(main).getLongExtra("id", 0));

        int byMail = 0;
        // Linear search for the mail task; if no row has that name, get throws
        // IndexOutOfBoundsException and the test fails.
        while (!"回复询价".equals(tab.allList.get(byMail).getName())) {
            byMail++;
        }
        details = open(main, row(tab, byMail).findViewById(R.id.task_heard_frame), TaskDetailsActivity.class);
        // For a mail task the same link opens the web mail screen with the bean's id and folder.
        Intent opened = linked(details, EmailsActivityWeb.class);
        assertEquals(42, opened.getIntExtra("id", 0));
        assertEquals("OUTBOX", opened.getStringExtra("folder"));
    }

    @Test
    public void editsATask() {
        // The row's edit button opens the edit screen filled with the task's current name.
        EditTaskActivity edit = open(main, row(tab, 0).findViewById(R.id.item_task_edit), EditTaskActivity.class);
        assertEquals("报价跟进", text(edit.getWindow().getDecorView(), R.id.task_add_taskname));
        type(edit, R.id.task_add_taskname, "报价跟进（第二轮）");
        TaskListRemindActivity remind = open(edit, edit.findViewById(R.id.task_remind), TaskListRemindActivity.class);
        ListView reminds = remind.findViewById(R.id.add_task_repetition_list);
        // Before any pick, the first reminder row carries the selection mark.
        assertEquals(View.VISIBLE, reminds.getAdapter().getView(0, null, reminds).findViewById(R.id.iv_select_customer).getVisibility());
        // The picked row index is what the store must hold as remindTime below.
        pickRow(remind, R.id.add_task_repetition_list, 2);              // 2,5分钟
        back(edit, remind);
        tap(edit, R.id.ll_title_right);
        // The edit screen finishes on save and its result goes back to the main screen, which
        // updates row 0 before any reload.
        back(main, edit);
        assertEquals("报价跟进（第二轮）", stored().get(0).getString("name"));
        assertEquals(2, stored().get(0).getIntValue("remindTime"));
        assertEquals("报价跟进（第二轮）", text(row(tab, 0), R.id.task_mark_content_text));
        tapTab(tab, R.id.task_title_today);
        tapTab(tab, R.id.task_title_list);
        // After a reload the list still has exactly one task, so the edit changed the task in
        // place rather than adding one.
        assertEquals(java.util.Collections.singletonList("报价跟进（第二轮）"), names(tab));
    }

    @Test
    public void deletesATaskFromItsDetails() {
        TaskDetailsActivity details = open(main, row(tab, 0).findViewById(R.id.task_heard_frame), TaskDetailsActivity.class);
        // Tapping the state icon marks the task done, which the store keeps as status 3.
        tap(details, R.id.task_state_image);
        assertEquals(3, stored("报价跟进").getIntValue("status"));
        tap(details, R.id.ll_title_right);
        // The delete entry is taken from the latest popup window Robolectric recorded.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.task_details_delete));
        // Deleting closes the details screen and removes the task from the store; after a reload
        // the list is empty.
        assertTrue(details.isFinishing());
        assertNull(stored("报价跟进"));
        tapTab(tab, R.id.task_title_today);
        tapTab(tab, R.id.task_title_list);
        assertEquals(0, tab.allList.size());
    }

    /**
     * Taps the details screen's related-party link and asserts which activity it starts. It
     * returns the intent so callers can check its extras.
     */
    private static Intent linked(Activity details, Class<?> target) {
        tap(details, R.id.details_linkman);
        Intent opened = waitForStarted(details);
        assertEquals(target.getName(), opened.getComponent().getClassName());
        return opened;
    }
}
