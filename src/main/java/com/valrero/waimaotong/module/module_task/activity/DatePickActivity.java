/*
 * Shows a spinner-style date picker and a 24-hour time picker, narrows their inner number wheels,
 * and returns the pick to the caller. init wires three click targets to back. back either hands
 * back the original string, or builds one from the pickers with getData and checks it against the
 * current time with compare. Only after that does it set the result and finish. The incoming
 * "date" extra is kept only for the cancel path and is never applied to the pickers.
 */
package com.valrero.waimaotong.module.module_task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_task.common.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lets the user pick a date and, unless "fullDay" is "1", a time. The pick returns in the "date"
 * extra as "yyyy-MM-dd HH:mm" with result code 5; cancel returns RESULT_CANCELED.
 */
public class DatePickActivity extends Activity {


    private DatePicker datePicker;
    private TimePicker timePicker;
    private View view;

    private Button exit;
    private Button ok;

    /**
     * Overwritten on confirm with the string built from the pickers.
     */
    private String datestr;
    /**
     * The string the caller passed, or empty when none was given.
     */
    private String datestrold;
    String fullDay;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_pick);
        mContext=this;
        init();
    }

    private void init() {
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        exit = (Button) findViewById(R.id.repair_date_sel_cancel);
        ok = (Button) findViewById(R.id.repair_date_sel_ok);
        // Tapping this extra view cancels, the same as the cancel button.
        view = findViewById(R.id.repair_date_other);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(false);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(true);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(false);
            }
        });

        // With the calendar hidden the date picker shows only its number wheels, which
        // resizePikcer then narrows.
        datePicker.setCalendarViewShown(false);
        timePicker.setIs24HourView(true);
        resizePikcer(datePicker);
        resizePikcer(timePicker);

        String str = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(str)) {
            datestr = datestrold = "";
        } else {
            datestr = datestrold = str;
        }
        // The caller must pass fullDay, since equals is called on it directly; "1" hides the time
        // picker.
        fullDay=getIntent().getStringExtra("fullDay");
        if(fullDay.equals("1")){
            timePicker.setVisibility(View.GONE);
        }else {
            timePicker.setVisibility(View.VISIBLE);
        }
    }

    private void resizePikcer(FrameLayout tp){
        List<NumberPicker> npList = findNumberPicker(tp);
        for(NumberPicker np:npList){
            resizeNumberPicker(np);
        }
    }


    /*
     * 重定义numberpicker的宽度
     *
     */
    private void resizeNumberPicker(NumberPicker np){
        // Each wheel becomes 45dp wide with 5dp on the left and right, converted to pixels for
        // this screen, so three date wheels take 165dp in all.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(this,45), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Util.dip2px(this,5),0,Util.dip2px(this,5),0);
        np.setLayoutParams(params);
    }


    /*
     * 查找出picker中的numberpicker
     *
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
        // Children are walked in order and direct NumberPicker children are collected. The first
        // LinearLayout child whose subtree yields any picker returns that subtree's list at once,
        // dropping pickers already collected at this level. For a picker whose inner LinearLayout
        // holds three wheels, the result is those three.
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if(null != viewGroup){
            for(int i = 0; i < viewGroup.getChildCount(); i++){
                child = viewGroup.getChildAt(i);
                if(child instanceof NumberPicker){
                    npList.add((NumberPicker)child);
                }
                else if(child instanceof LinearLayout){
                    List<NumberPicker> result = findNumberPicker((ViewGroup)child);
                    if(result.size() > 0){
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    @Override
    public void onBackPressed() {
        // Back counts as confirm, so the picked value is returned rather than the original.
        back(true);
        super.onBackPressed();
    }

    /*
     * 返回
     *
     */
    private void back(boolean b){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        if(!b){
            // Cancel hands back the string the screen was opened with, unchanged, as cancelled.
            bundle.putString("date", datestrold);
            intent.putExtras(bundle);
        }else {
            // getData always builds "yyyy-MM-dd HH:mm", which matches this parser; on a
            // ParseException no date extra is added, but the result is still set.
            datestr=getData();
            Date dt1 = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            try {
                dt1 = sdf.parse(datestr);
                // In full-day mode the hidden time is ignored and the whole picked day counts.
                if(fullDay.equals("1")){
                    // The first ten characters are the yyyy-MM-dd part, completed with the last
                    // millisecond of that day, so today stays valid in full-day mode. The returned
                    // string still carries the hidden time picker's time.
                    dt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(datestr.substring(0, 10) + " 23:59:59.999");
                }
                // A past time returns before setResult and finish, leaving the picker open for
                // another try.
                if(!compare(dt1))return;
                bundle.putString("date", datestr);
                intent.putExtras(bundle);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Confirm uses code 5, cancel RESULT_CANCELED, so a cancelled end-date pick does not copy
        // the start date the picker was opened with.
        setResult(b ? 5 : RESULT_CANCELED,intent);
        finish();
    }


    /*
     * 比较时间
     *
     */
    private boolean compare(Date dt1){
        Date date = new Date(System.currentTimeMillis());
        // Both tests reduce to dt1 >= now. A parsed pick has zero seconds and milliseconds, so
        // picking the current minute is rejected: 10:15 chosen while the clock reads 10:15:30 is
        // 30 s in the past.
        if (dt1.getTime() > date.getTime() || dt1.getTime() >= date.getTime()) {
            return true;
        } else {
            Util.showToast(this,mContext.getText(R.string.toasts_setting_time_error).toString());
            return false;
        }
    }

    /**
     * 获取时间
     */
    private String getData(){
        StringBuilder str = new StringBuilder();
        // DatePicker months are zero-based, so index 2 is written as 03. A single-digit day, hour
        // or minute gets a leading zero, e.g. hour 9 becomes 09. The time picker is read even
        // while hidden.
        str.append(datePicker.getYear()).append("-")
                .append(datePicker.getMonth()+1 < 10 ? "0"+(datePicker.getMonth()+1):(datePicker.getMonth()+1))
                .append("-")
                .append(datePicker.getDayOfMonth() < 10 ? "0"+datePicker.getDayOfMonth():datePicker.getDayOfMonth())
                .append(" ")

                .append(timePicker.getCurrentHour() < 10 ? "0"+timePicker.getCurrentHour():timePicker.getCurrentHour())
                .append(":")
                .append(timePicker.getCurrentMinute() < 10 ? "0"+timePicker.getCurrentMinute():timePicker.getCurrentMinute())
        ;
        return str.toString();
    }
}
