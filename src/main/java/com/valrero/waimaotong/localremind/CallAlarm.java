package com.valrero.waimaotong.localremind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Every broadcast shows a reminder built from a fixed time and content map. The intent's extras
 * are not read.
 */
public class CallAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Map dataMap = new HashMap();
        dataMap.put("time","2016-11-15");
        dataMap.put("content","周四项目上线");
         TaskRemindDialog  taskRemindDialog = new TaskRemindDialog(context,dataMap);
        taskRemindDialog.show();
    }
}
