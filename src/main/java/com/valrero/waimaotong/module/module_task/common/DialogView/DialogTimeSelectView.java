/*
 * Shows a cancelable, title-less dialog offering preset follow-up slots (today, tomorrow, this
 * week, next week) and a custom option, and hands the choice to an OnClickTimeSelectView. onCreate
 * first runs initDate, which stores the weekday and builds every caption and range string, then
 * initView binds them to rows and hides week rows by weekday. Each preset delivers a "start#end"
 * string, the custom row delivers "selectTime", and every tap then dismisses the dialog.
 */
package com.valrero.waimaotong.module.module_task.common.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DialogTimeSelectView extends Dialog {

	public DialogTimeSelectView(Context context) {
		super(context);
		mContext = context;
	}

	private String todayDate;
	private String tomorrowDate;
	private String weekEndDate;
	private String nextWeekDate;

	private String todayTime;
	private String tomorrowTime;
	private String weekEndTime;
	private String nextWeekTime;
	/**
	 * Holds Calendar.DAY_OF_WEEK as text, "1" for Sunday through "7" for Saturday; it is only
	 * filled by initDate, so that must run before initView.
	 */
	private String weekFlag = "";
	private int hour = 8;

	private LinearLayout ll_today, ll_tomorrow, ll_this_week, ll_next_week,
			ll_select_time;
	private TextView tv_today, tv_tomorrow, tv_this_week, tv_next_week;
	/**
	 * Millisecond offsets added to the current epoch time before formatting; initTimeDate
	 * multiplies oneDay by a weekday-based count to reach later dates.
	 */
	private static long twoHour = 7200000; // 2小时
	private static long oneDay = 86400000; // 1天
	private Context mContext;
	/**
	 * Must be set via setOnClickListener before any tap, since every row handler calls it without
	 * a null check.
	 */
	OnClickTimeSelectView onClickTimeSelectView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_time_select);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		initDate();
		initView();
	}

	public void initView() {

		ll_today = (LinearLayout) findViewById(R.id.email_time_today);
		ll_tomorrow = (LinearLayout) findViewById(R.id.email_time_tomorrow);
		ll_this_week = (LinearLayout) findViewById(R.id.email_time_week);
		ll_next_week = (LinearLayout) findViewById(R.id.email_time_next_week);

		ll_select_time = (LinearLayout) findViewById(R.id.email_time_select);

		// With weekFlag "1" both week rows are hidden, with "7" only this week's row, and on any
		// other day both are shown.
		if (weekFlag.equals("1")) {
			ll_next_week.setVisibility(View.GONE);
			ll_this_week.setVisibility(View.GONE);
		} else if (weekFlag.equals("7")) {
			ll_this_week.setVisibility(View.GONE);
		} else {
			ll_next_week.setVisibility(View.VISIBLE);
			ll_this_week.setVisibility(View.VISIBLE);
		}

		tv_today = (TextView) findViewById(R.id.task_time_today);
		tv_tomorrow = (TextView) findViewById(R.id.task_time_tomorrow);
		tv_this_week = (TextView) findViewById(R.id.task_time_week_end);
		tv_next_week = (TextView) findViewById(R.id.task_time_next_week);

		tv_today.setText(todayTime);
		tv_tomorrow.setText(tomorrowTime);
		tv_this_week.setText(weekEndTime);
		tv_next_week.setText(nextWeekTime);

		ll_today.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickTimeSelectView.onClickView(todayDate);
				DialogTimeSelectView.this.dismiss();
			}
		});
		ll_tomorrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickTimeSelectView.onClickView(tomorrowDate);
				DialogTimeSelectView.this.dismiss();
			}
		});
		ll_this_week.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickTimeSelectView.onClickView(weekEndDate);
				DialogTimeSelectView.this.dismiss();
			}
		});
		ll_next_week.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickTimeSelectView.onClickView(nextWeekDate);
				DialogTimeSelectView.this.dismiss();
			}
		});
		ll_select_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickTimeSelectView.onClickView("selectTime");
				DialogTimeSelectView.this.dismiss();
			}
		});
	}

	public void initDate() {

		// The weekday is read in GMT+8, the same zone initTimeDate formats in, so weekday and
		// dates agree whatever the device zone.
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		weekFlag = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

		initTimeDate();

	}

	public void initTimeDate() {
		long date = System.currentTimeMillis();
		SimpleDateFormat timeFullSimple = new SimpleDateFormat(
				"yyyy-MM-dd HH:");
		SimpleDateFormat timeHourSimple = new SimpleDateFormat("HH");
		SimpleDateFormat timeDateSimple = new SimpleDateFormat("yyyy-MM-dd");
		timeFullSimple.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		timeHourSimple.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		timeDateSimple.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		// Hour two hours ahead, wrapped to 0-23: at 15 it is 17, giving "下午17:00"; at 23 it is (23
		// + 2) % 24 = 1, giving "上午1:00".
		int tempTime = (Integer.parseInt(timeHourSimple.format(date)) + 2) % 24;
		
		String timeFlag = "";
		if (tempTime <= 12) {
			timeFlag = "上午";
		} else {
			timeFlag = "下午";
		}
		todayTime = timeFlag +  tempTime + ":00";
		
		// Minutes are forced to "00": at 15:40 the range runs from 17:00 today to 15:00 tomorrow.
		todayDate = timeFullSimple.format(getDate(date + twoHour)) + "00"
				+ '#' + timeFullSimple.format(getDate(date + oneDay)) + "00";

		String dateFlag = "";
		int todayFlag = 0;
		int todayFlag2 = 0;
		// Each weekday picks a caption and two day counts, todayFlag for weekEndDate and
		// todayFlag2 for nextWeekDate; for "4" they are 3 and 5, for "1" 0 and 1.
		if (weekFlag.equals("1")) {
			dateFlag = "周一";
			todayFlag2 = 1;
		} else if (weekFlag.equals("2")) {
			dateFlag = "周二";
			todayFlag = 5;
			todayFlag2 = 7;
		} else if (weekFlag.equals("3")) {
			dateFlag = "周三";
			todayFlag = 4;
			todayFlag2 = 6;
		} else if (weekFlag.equals("4")) {
			dateFlag = "周四";
			todayFlag = 3;
			todayFlag2 = 5;
		} else if (weekFlag.equals("5")) {
			dateFlag = "周五";
			todayFlag = 2;
			todayFlag2 = 4;
		} else if (weekFlag.equals("6")) {
			dateFlag = "周六";
			todayFlag = 1;
			todayFlag2 = 3;
		} else if (weekFlag.equals("7")) {
			dateFlag = "周日";
			todayFlag = 0;
			todayFlag2 = 2;
		}

		tomorrowTime = dateFlag + "上午" + 11 + ":00";
		tomorrowDate = timeDateSimple.format(getDate(date + oneDay))
				+ " 11:00" + '#' + timeDateSimple.format(getDate(date + oneDay + oneDay)) + " 11:00";

		weekEndTime = "周六上午11:00";
		// Starts todayFlag days ahead and ends one day later, both at 11:00; todayFlag 0 starts on
		// today's date.
		weekEndDate = timeDateSimple.format(getDate(date + (todayFlag * oneDay)))
				+ " 11:00"
				+ '#'
				+ timeDateSimple.format(getDate(date + ((todayFlag + 1) * oneDay)))
				+ " 11:00";

		nextWeekTime = "周一上午11:00";
		// Same shape with todayFlag2: for weekFlag "4", now + 5 days to now + 6 days.
		nextWeekDate = timeDateSimple.format(getDate(date
				+ (todayFlag2 * oneDay)))
				+ " 11:00"
				+ '#'
				+ timeDateSimple.format(getDate(date + ((todayFlag2 + 1) * oneDay)))
				+ " 11:00";
	}

	public Date getDate(long time) {
		Date date = new Date(time);
		return date;
	}

	public interface OnClickTimeSelectView {
		void onClickView(String date);
	}

	public void setOnClickListener(OnClickTimeSelectView onClickTimeSelectView) {
		this.onClickTimeSelectView = onClickTimeSelectView;
	}
}
