/*
 * Creates tasks through the add screens and checks the records the backend stores. The add screen
 * is opened from the task tab, from a customer or contact intent, or from a mail. Each test starts
 * from the same setup: a login, one customer and the task tab. Sub-screens for customer,
 * principal, dates, repeat and reminder are opened from the add screen, and their results are
 * handed back with back before saving. The last test follows a reminder from its scheduled alarm
 * to the dialog it shows, and its removal when the task is deleted.
 */
package com.valrero.waimaotong.tasks;

import static com.valrero.waimaotong.AppTestSupport.lastToast;
import static com.valrero.waimaotong.AppTestSupport.settle;
import static com.valrero.waimaotong.AppTestSupport.start;
import static com.valrero.waimaotong.tasks.TaskFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.localremind.TaskRemindDialog;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;
import com.valrero.waimaotong.module.module_task.activity.DatePickActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskCustomerActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskDetailsActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskEmailActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskListRemindActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskListRepetitionActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskPrincipalActivity;
import com.valrero.waimaotong.module.module_task.bean.TaskEmailBean;
import com.valrero.waimaotong.module.module_task.fragment.FragmentPage4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Creating tasks: from the tab with every picker, from a customer, from a contact, from a mail; the reminder. */
@RunWith(RobolectricTestRunner.class)
public class TaskAddTest {
    /**
     * Dates are compared to the minute because the stored and displayed times carry no seconds.
     */
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private MainTabActivity main;
    private FragmentPage4 tab;

    @Before
    public void setUp() {
        // The setup customer is the one later picked as row 0 of the customer list.
        main = login();
        customer("环球贸易");
        tab = tasksTab(main);
    }

    @Test
    public void createsFromTheTabWithEveryPicker() {
        AddTaskActivity add = open(main, tab.getView().findViewById(R.id.ll_title_right), AddTaskActivity.class);
        type(add, R.id.task_add_taskname, "年度合同");
        // Saving with only a name is refused with a toast, and the screen stays open.
        tap(add, R.id.ll_title_right);
        assertEquals("请选择客户", lastToast());
        assertFalse(add.isFinishing());

        TaskCustomerActivity customers = open(add, add.findViewById(R.id.task_client_name), TaskCustomerActivity.class);
        pickRow(customers, R.id.lv_task_customer_list, 0);
        back(add, customers);
        TaskPrincipalActivity principals = open(add, add.findViewById(R.id.task_principal), TaskPrincipalActivity.class);
        ListView users = principals.findViewById(R.id.lv_task_customer_list);
        int mine = 0;
        // The principal list is scanned row by row until the logged-in user's name is found, so
        // that user's position in the list does not matter.
        while (!me.getString("name").equals(text(users.getAdapter().getView(mine, null, users), R.id.tv_task_customer_name))) {
            mine++;
        }
        pickRow(principals, R.id.lv_task_customer_list, mine);
        back(add, principals);

        // The start is two days ahead at 09:00, the end one hour later.
        LocalDateTime start = LocalDateTime.now().plusDays(2).withHour(9).withMinute(0);
        pickDate(add, add.findViewById(R.id.task_start_time), start);
        pickDate(add, add.findViewById(R.id.task_end_time), start.plusHours(1));
        // Cancelling the date picker must leave the end time picked before it unchanged.
        DatePickActivity cancelled = open(add, add.findViewById(R.id.task_end_time), DatePickActivity.class);
        tap(cancelled, R.id.repair_date_sel_cancel);
        back(add, cancelled);
        assertEquals(start.plusHours(1).format(MINUTE), text(add.getWindow().getDecorView(), R.id.add_task_endtime));

        // Picking a repeat row makes the end-of-repeat field visible, and that field then takes
        // its own date.
        TaskListRepetitionActivity repeat = open(add, add.findViewById(R.id.task_repetition), TaskListRepetitionActivity.class);
        pickRow(repeat, R.id.add_task_repetition_list, 1);              // 2,每天
        back(add, repeat);
        assertEquals(View.VISIBLE, add.findViewById(R.id.task_end_repeat).getVisibility());
        pickDate(add, add.findViewById(R.id.task_end_repeat), start.plusDays(10));
        TaskListRemindActivity remind = open(add, add.findViewById(R.id.task_remind), TaskListRemindActivity.class);
        pickRow(remind, R.id.add_task_repetition_list, 3);              // 3,15分钟
        back(add, remind);

        // Reopening the reminder screen marks the earlier pick, row 3, as selected.
        remind = open(add, add.findViewById(R.id.task_remind), TaskListRemindActivity.class);
        ListView reminds = remind.findViewById(R.id.add_task_repetition_list);
        assertEquals(View.VISIBLE, reminds.getAdapter().getView(3, null, reminds).findViewById(R.id.iv_select_customer).getVisibility());
        tap(remind, R.id.ll_title_lift);                                 // back without a pick
        back(add, remind);
        assertEquals("环球贸易", text(add.getWindow().getDecorView(), R.id.add_task_customer_name));

        // With a customer picked the save succeeds and the screen finishes.
        tap(add, R.id.ll_title_right);
        assertTrue(add.isFinishing());
        JSONObject task = stored("年度合同");
        assertEquals("环球贸易", task.getString("customerName"));
        assertEquals(me.getString("name"), task.getString("principalName"));
        assertEquals(start.format(MINUTE), task.getString("startDate"));
        assertEquals(start.plusHours(1).format(MINUTE), task.getString("endDate"));
        assertEquals(2, task.getIntValue("repeat"));
        assertEquals(start.plusDays(10).format(MINUTE), task.getString("endRepeatTime"));
        assertEquals(3, task.getIntValue("remindTime"));
        // The execution time is the start minus the 15-minute reminder, so a 09:00 start gives
        // 08:45.
        assertEquals(start.minusMinutes(15).format(MINUTE), task.getString("executionTime"));
    }

    @Test
    public void createsFromACustomerAndFromAContact() {
        long customerId = customer("远洋进出口");
        Intent fromCustomer = new Intent(main, AddTaskActivity.class);
        // The customer id travels as an int extra, but the stored value is compared as a long.
        fromCustomer.putExtra("customerId", (int) customerId);
        fromCustomer.putExtra("customerName", "远洋进出口");
        AddTaskActivity add = start(AddTaskActivity.class, fromCustomer).get();
        assertEquals("远洋进出口", text(add.getWindow().getDecorView(), R.id.add_task_customer_name));
        type(add, R.id.task_add_taskname, "回访客户");
        tap(add, R.id.ll_title_right);
        assertEquals(customerId, stored("回访客户").getLongValue("customerId"));

        Intent fromContact = new Intent(main, AddTaskActivity.class);
        fromContact.putExtra("contactsId", 77);
        fromContact.putExtra("name", "李雷");
        add = start(AddTaskActivity.class, fromContact).get();
        type(add, R.id.task_add_taskname, "联系李雷");
        tap(add, R.id.ll_title_right);
        // A task started from a contact alone is not stored until a customer is picked.
        assertNull(stored("联系李雷"));                                 // a customer is needed
        TaskCustomerActivity customers = open(add, add.findViewById(R.id.task_client_name), TaskCustomerActivity.class);
        pickRow(customers, R.id.lv_task_customer_list, 0);
        back(add, customers);
        tap(add, R.id.ll_title_right);
        JSONObject task = stored("联系李雷");
        assertEquals(77, task.getLongValue("contactsId"));
        assertEquals("李雷", task.getString("contactsName"));
        // No principal is picked here, yet the task is stored with the logged-in user as
        // principal.
        assertEquals(me.getLongValue("id"), task.getLongValue("principalId"));
    }

    @Test
    public void createsFromAMail() {
        TaskEmailBean mail = new TaskEmailBean();
        mail.setId(42);
        mail.setFolder("OUTBOX");
        mail.setSubject("询价单");
        mail.setLinkmanName("buyer@example.com");
        mail.setShortContent("请报最新价格");
        mail.setEmailTime("10:20");
        // The mail is passed as the bean extra, and its subject becomes the task's brief.
        TaskEmailActivity task = start(TaskEmailActivity.class, new Intent(main, TaskEmailActivity.class).putExtra("bean", mail)).get();
        assertEquals("询价单", text(task.getWindow().getDecorView(), R.id.task_email_brief));
        tap(task, R.id.task_email_setting_remind);
        // The tomorrow choice in the reminder dialog gives a start ending at 11:00.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.email_time_tomorrow));
        type(task, R.id.task_email_task_taskname, "回复询价");
        tap(task, R.id.ll_title_right);
        assertTrue(task.isFinishing());
        JSONObject saved = stored("回复询价");
        assertEquals(42, saved.getLongValue("emailId"));
        // The mail comes from the OUTBOX folder, and the task is stored with box type 2.
        assertEquals(2, saved.getIntValue("emailBoxType"));
        assertEquals(0, saved.getIntValue("endRepeat"));
        assertTrue(saved.getString("startDate").endsWith(" 11:00"));

        // On the list tab, the mail task's first row shows the mail-task label where a contact
        // name would go.
        tapTab(tab, R.id.task_title_list);
        assertEquals("邮件任务", text(row(tab, 0), R.id.task_email_linkman_name));
    }

    @Test
    public void aReminderComesThatLongBeforeTheStartAndGoesWithItsTask() {
        // Seconds and nanos are zeroed so the alarm time can be compared exactly with millis.
        LocalDateTime at = LocalDateTime.now().plusDays(1).withHour(8).withMinute(30).withSecond(0).withNano(0);
        remindedTask("展会准备", at, false);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // The alarm is set 15 minutes before the start, at 08:15 tomorrow.
        assertEquals(millis(at.minusMinutes(15)), alarms.peekNextScheduledAlarm().triggerAtTime);
        tapTab(tab, R.id.task_title_list);
        TaskDetailsActivity details = open(main, row(tab, 0).findViewById(R.id.task_heard_frame), TaskDetailsActivity.class);
        tap(details, R.id.ll_title_right);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.task_details_delete));
        // Deleting the task from the details menu also removes its scheduled alarm.
        assertNull(alarms.peekNextScheduledAlarm());                    // deleted: no reminder

        remindedTask("全天展会", at, true);                             // all day: the day alone parses
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // For an all-day task the due time is taken from the day alone. For day D, D 00:00 minus
        // 15 minutes plus 8 hours gives D 07:45.
        LocalDateTime due = at.toLocalDate().atStartOfDay().minusMinutes(15).plusHours(8);
        assertEquals(due.format(MINUTE), stored("全天展会").getString("executionTime"));
        assertEquals(millis(due), alarm.triggerAtTime);
        // Firing the alarm must show the reminder dialog with the task's name and due time.
        alarms.fireAlarm(alarm);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TaskRemindDialog && dialog.isShowing());
        assertEquals("全天展会", text(dialog.getWindow().getDecorView(), R.id.tv_popup_title));
        assertEquals(due.format(MINUTE), text(dialog.getWindow().getDecorView(), R.id.tv_popup_time));
    }

    /**
     * Adds a task with the setup customer, the same start and end time, and the 15-minute
     * reminder, then checks the save finished the screen.
     */
    private void remindedTask(String name, LocalDateTime at, boolean allDay) {
        AddTaskActivity add = open(main, tab.getView().findViewById(R.id.ll_title_right), AddTaskActivity.class);
        type(add, R.id.task_add_taskname, name);
        TaskCustomerActivity customers = open(add, add.findViewById(R.id.task_client_name), TaskCustomerActivity.class);
        pickRow(customers, R.id.lv_task_customer_list, 0);
        back(add, customers);
        if (allDay) {
            add.findViewById(R.id.add_task_toggbtn_allday).performClick();   // a toggle without a click listener
        }
        pickDate(add, add.findViewById(R.id.task_start_time), at);
        pickDate(add, add.findViewById(R.id.task_end_time), at);
        TaskListRemindActivity remind = open(add, add.findViewById(R.id.task_remind), TaskListRemindActivity.class);
        pickRow(remind, R.id.add_task_repetition_list, 3);              // 3,15分钟
        back(add, remind);
        tap(add, R.id.ll_title_right);
        assertTrue(add.isFinishing());
    }

    /**
     * Converts in the system zone, the same zone the alarm manager's trigger times are compared
     * in.
     */
    private static long millis(LocalDateTime t) {
        return t.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
