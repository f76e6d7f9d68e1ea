/*
 * Exercises the tasks tab under Robolectric: the today, week, month and list views, the status
 * filters in the side drawer, and row actions for done state and execution time. It also covers
 * paging by pull gestures and the collapsible calendar. Setup logs in, adds one customer and types
 * in two tasks, one due a minute ago and one 40 days ahead, so that the date views can tell them
 * apart. Gestures are fed as synthesized MotionEvents, and settle or idleFor lets the main looper
 * run before rows or the store are checked.
 */
package com.valrero.waimaotong.tasks;

import static com.valrero.waimaotong.AppTestSupport.backend;
import static com.valrero.waimaotong.AppTestSupport.settle;
import static com.valrero.waimaotong.tasks.TaskFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_task.common.Calendar.CollapseCalendarView;
import com.valrero.waimaotong.module.module_task.fragment.FragmentPage4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;

/** The tasks tab: browsing by day, week, month and list, the drawer filters, row actions, the calendar. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    private MainTabActivity main;
    /**
     * Tasks fragment; its allList holds the tasks loaded for the current view.
     */
    private FragmentPage4 tab;

    @Before
    public void setUp() {
        main = login();
        customer("环球贸易");
        tab = tasksTab(main);
        // one a minute ago (today, already overdue), one in 40 days
        typeTask(main, tab, "报价跟进", null);
        // A day 40 days ahead is always in a later calendar month, since no month has more than 31
        // days, so it never falls in today's week or month.
        typeTask(main, tab, "寄样品", LocalDateTime.now().plusDays(40).withHour(10).withMinute(0));
    }

    @Test
    public void browsesTodayWeekMonthListAndPages() {
        tapTab(tab, R.id.task_title_list);
        assertEquals(Arrays.asList("报价跟进", "寄样品"), names(tab));
        tapTab(tab, R.id.task_title_today);
        // Only the overdue task is due today, and the week and month views likewise leave out the
        // task 40 days away.
        assertEquals(Collections.singletonList("报价跟进"), names(tab));
        tapTab(tab, R.id.task_title_week);
        assertEquals(Collections.singletonList("报价跟进"), names(tab));
        tapTab(tab, R.id.task_title_month);
        assertEquals(Collections.singletonList("报价跟进"), names(tab));
        tapTab(tab, R.id.task_title_list);

        // Twenty tasks written straight into the store, 50 days ahead with status 1; the tab sees
        // them only after a reload.
        for (int i = 0; i < 20; i++) {
            JSONObject t = new JSONObject();
            t.put("userId", me.getLongValue("id"));
            t.put("name", "备货" + i);
            t.put("startDate", LocalDate.now().plusDays(50) + " 09:00");
            t.put("endDate", LocalDate.now().plusDays(50) + " 10:00");
            t.put("status", 1);
            backend().store.insert("tasks", t);
        }
        View refresh = tab.getView().findViewById(R.id.mater_refresh_layout);
        // Dragging down from y 50 to 400 reloads the first page, which brings 20 of the 22 stored
        // tasks.
        drag(refresh, 50, 400);            // pull to refresh: page 1
        assertEquals(20, tab.allList.size());
        ListView list = tab.getView().findViewById(R.id.task_list_long);
        list.setSelection(19);             // at the end of the list, pull up: the next page
        // Advances the main looper by 100 ms so work posted by setSelection runs before the
        // pull-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Dragging up from y 400 to 300 loads the next page, adding the remaining 2 for a total of
        // 22.
        drag(refresh, 400, 300);
        assertEquals(22, tab.allList.size());
    }

    @Test
    public void filtersByStatusFromTheDrawer() {
        // Drawer rows are clicked through their adapter views in order; row i must set the title
        // to titles[i] and list expected[i].
        ListView drawer = main.findViewById(R.id.lv_menu_drawer);
        String[] titles = {"全部任务", "未完成", "已超时", "已完成"};
        // "报价跟进" ended a minute ago, so it counts as overdue and not as unfinished; neither task
        // is done.
        String[][] expected = {{"报价跟进", "寄样品"}, {"寄样品"}, {"报价跟进"}, {}};
        for (int i = 0; i < 4; i++) {
            drawer.getAdapter().getView(i, null, drawer).performClick();
            settle();
            assertEquals(titles[i], text(tab.getView(), R.id.tv_title));
            assertEquals(Arrays.asList(expected[i]), names(tab));
        }
    }

    @Test
    public void marksDoneAndNotDoneFromTheRow() {
        tapTab(tab, R.id.task_title_list);
        // Row 1 is "寄样品" in list order. Tapping its mark toggles status between 1 and 3, and the
        // row tag follows.
        tap(row(tab, 1).findViewById(R.id.task_mark_image));
        assertEquals(3, stored("寄样品").getIntValue("status"));
        assertEquals("已完成", text(row(tab, 1), R.id.task_list_item_tag));
        tap(row(tab, 1).findViewById(R.id.task_mark_image));
        assertEquals(1, stored("寄样品").getIntValue("status"));
        assertEquals("未完成", text(row(tab, 1), R.id.task_list_item_tag));
    }

    @Test
    public void setsAQuickAndACustomExecutionTime() {
        tapTab(tab, R.id.task_title_list);
        // The note button opens a dialog of quick times. The tomorrow choice stores tomorrow at
        // 11:00 with remindTime 1 and also updates the loaded bean.
        tap(row(tab, 1).findViewById(R.id.item_task_add_note));
        Dialog quick = ShadowDialog.getLatestDialog();
        tap(quick.findViewById(R.id.email_time_tomorrow));
        // ISO date plus " 11:00", the same yyyy-MM-dd HH:mm shape the store holds.
        String tomorrow = LocalDate.now().plusDays(1) + " 11:00";
        assertEquals(tomorrow, stored("寄样品").getString("executionTime"));
        assertEquals(1, stored("寄样品").getIntValue("remindTime"));
        assertEquals(tomorrow, tab.allList.get(1).getExecutionTime());

        tap(row(tab, 1).findViewById(R.id.item_task_add_note));
        LocalDateTime custom = LocalDateTime.now().plusDays(3).withHour(15).withMinute(30);
        // The dialog's select entry opens DatePickActivity from the main screen; pickDate sets the
        // date and time and hands the result back.
        pickDate(main, ShadowDialog.getLatestDialog().findViewById(R.id.email_time_select), custom);
        String picked = custom.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        assertEquals(picked, stored("寄样品").getString("executionTime"));
        assertEquals(picked, tab.allList.get(1).getExecutionTime());
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());   // the same task: replaced
    }

    @Test
    public void switchesWeekAndMonthInTheCalendar() {
        // Child 1 of the calendar holds the week rows and child 2 is the fold bar, as the taps
        // below use them.
        CollapseCalendarView calendar = tab.getView().findViewById(R.id.task_calendar);
        ViewGroup weeks = (ViewGroup) calendar.getChildAt(1);
        tapTab(tab, R.id.task_title_week);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        assertEquals(1, weeks.getChildCount());
        // The week view's title is the current month in the pattern yyyy年M月, with the month not
        // zero-padded.
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年M月"));
        assertEquals(month, text(tab.getView(), R.id.tv_title));
        tapTab(tab, R.id.task_title_month);
        // Any month spans at least four week rows, so this holds for every month length.
        assertTrue(weeks.getChildCount() >= 4);

        tap(calendar.getChildAt(2));            // the fold bar: month folds into the week
        // Idling 500 ms lets the fold finish before the row count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
        assertEquals(1, weeks.getChildCount());
        // Folding marks tag2 and lists only the overdue task, as in the week view.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.task_title_tag2).getVisibility());
        assertEquals(Collections.singletonList("报价跟进"), names(tab));
        tap(calendar.getChildAt(2));            // and unfolds into the month
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
        assertTrue(weeks.getChildCount() >= 4);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.task_title_tag3).getVisibility());

        LocalDate day = LocalDate.now().plusDays(40);   // page on to the month of 寄样品 and tap its day
        // fling swipes the calendar leftward until the title shows the target day's month.
        while (!text(tab.getView(), R.id.tv_title).equals(day.format(DateTimeFormatter.ofPattern("yyyy年M月")))) {
            fling(calendar);
        }
        for (int r = 0; r < weeks.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(r);
            for (int c = 0; c < 7; c++) {
                // A first row such as 29 30 31 1 2 3 4 keeps only 1 to 4. Rows are scanned from
                // the top, so a target day of 1 to 6 matches this month's cell before any
                // next-month cell in the last row.
                if (r == 0 && day(week, c) > 20) {
                    continue;                       // last month's days in the first row
                }
                if (day(week, c) == day.getDayOfMonth()) {
                    tap(week.getChildAt(c));
                    // Tapping a day lists only the tasks on that day.
                    assertEquals(Collections.singletonList("寄样品"), names(tab));
                    return;
                }
            }
        }
        // Reached only if no cell in the shown month has the target day.
        throw new AssertionError("day not shown");
    }

    /**
     * The first line of a cell's text is its day number; any further line is ignored.
     */
    private static int day(ViewGroup week, int c) {
        return Integer.parseInt(((android.widget.TextView) week.getChildAt(c)).getText().toString().split("\n")[0]);
    }

    /**
     * Synthesizes a vertical drag at x 100: a down, five evenly spaced moves 10 ms apart, then an
     * up 60 ms after the start. From 50 to 400 the moves land on y 120, 190, 260, 330 and 400.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
        settle();
    }

    /**
     * A quick leftward swipe at y 60, from x 250 to 20 within 20 ms.
     */
    private static void fling(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 60, 0));
        settle();
    }
}
