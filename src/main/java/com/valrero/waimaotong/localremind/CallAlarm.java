package com.valrero.waimaotong.localremind;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valrero.waimaotong.system.ActivitiesManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Fires at a task's reminder time (scheduled by schedule() when a task with a reminder is saved)
 * and shows the task's time and name in a TaskRemindDialog over the running screen.
 */
public class CallAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Map dataMap = new HashMap();
        dataMap.put("time", intent.getStringExtra("time"));
        dataMap.put("content", intent.getStringExtra("content"));
        Activity running = ActivitiesManager.getRunningActivity();
        if (running == null) {
            return;
        }
         TaskRemindDialog  taskRemindDialog = new TaskRemindDialog(running, dataMap);
        taskRemindDialog.show();
    }

    /**
     * Schedules the reminder of a saved task (its request map: "remindTime" not 0, "executionTime"
     * "yyyy-MM-dd HH:mm" still ahead, "name"). A task saved again with the same id replaces its
     * earlier alarm.
     */
    public static void schedule(Context context, Map task) {
        Object remind = task.get("remindTime");
        Object time = task.get("executionTime");
        if (remind == null || "0".equals(remind.toString()) || time == null) {
            return;
        }
        long at;
        try {
            at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time.toString()).getTime();
        } catch (ParseException e) {
            return;
        }
        if (at <= System.currentTimeMillis()) {
            return;
        }
        Object name = task.get("name");
        Intent intent = new Intent(context, CallAlarm.class);
        intent.putExtra("time", time.toString());
        intent.putExtra("content", name == null ? "" : name.toString());
        Object id = task.get("id");
        int requestCode = id != null && !"0".equals(id.toString()) ? id.toString().hashCode() : (name + "#" + time).hashCode();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, at, operation(context, requestCode, intent));
    }

    /** Cancels the reminder that schedule() set for the task with this id (a deleted task). */
    public static void cancel(Context context, Object id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(operation(context, id.toString().hashCode(), new Intent(context, CallAlarm.class)));
    }

    private static PendingIntent operation(Context context, int requestCode, Intent intent) {
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
    }
}
