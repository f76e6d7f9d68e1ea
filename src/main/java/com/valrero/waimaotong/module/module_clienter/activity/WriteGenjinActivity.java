/*
 * Lets the user write a text entry with a date, time and optional attachments, posts it to
 * HttpUrl.USER_FOLLOWUP_SAVE and closes on success. onCreate reads the parameter type and ids from
 * the Intent. initView wires the title bar and labels to one click listener and hosts a
 * FujianGenjinFragment that supplies the attachment choices. The date and time labels render the
 * shared dateAndTime Calendar, which the picker dialogs update. Tapping the right title button
 * checks the text, turns the fragment's selections into GenjinFujianBean entries in list_genjin
 * and hands everything to saveGenjin, whose callbacks show a toast and, on success, set a refresh
 * flag and finish.
 */
package com.valrero.waimaotong.module.module_clienter.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.common.CustomerCommom;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_clienter.fragment.FujianGenjinFragment;
import com.valrero.waimaotong.module.module_email.bean.FujianSelectBean;
import com.valrero.waimaotong.module.module_email.bean.GenjinFujianBean;
import com.valrero.waimaotong.module.module_linkman.common.LinkmanCommom;
import com.valrero.waimaotong.system.BaseApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WriteGenjinActivity extends BaseActivity {

	private ImageView btn_title_left, btn_title_right;
	private TextView tv_title;
	private LinearLayout ll_title_lift, ll_title_right;
	Context mContext;

	private TextView tv_genjin_time, tv_genjin_date;
	private EditText ed_genjin_content;
	private FrameLayout frame_buttom;
	FujianGenjinFragment fujiangenjinFragment;

	/**
	 * Attachment entries built on each tap of the confirm button and put by reference into the
	 * request map; emptied again after a successful save.
	 */
	List<GenjinFujianBean> list_genjin = new ArrayList<>();

	private static final String TAG_time = "TimeDate";
	/**
	 * Chooses the paramType sent to the server and which refresh flag is raised on success;
	 * expected to be one of the two constants below.
	 */
	private int paramtype_tag;

	public static final int PARAMTYPE_CUSTOMER = 0;
	public static final int PARAMTYPE_LINKMAN = 1;
	private long customerId;
	private long linkmanId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_genjin);
		mContext = this;
		Intent intent = getIntent();
		// Missing extras fall back to PARAMTYPE_CUSTOMER and id 0; the ids are read as int extras
		// and widened to long.
		paramtype_tag = intent.getIntExtra("paramtype",PARAMTYPE_CUSTOMER);
		customerId = intent.getIntExtra("customerId",0);
		linkmanId = intent.getIntExtra("linkmanId",0);
		initView();
	}

	private void initView() {
		MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
		ll_title_lift = (LinearLayout) this.findViewById(R.id.ll_title_lift);
		ll_title_right = (LinearLayout) this.findViewById(R.id.ll_title_right);
		btn_title_left = (ImageView) this.findViewById(R.id.btn_title_left);
		btn_title_left.setImageResource(R.mipmap.icon_back_white);
		btn_title_right = (ImageView) this.findViewById(R.id.btn_title_right);
		btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		ed_genjin_content = (EditText) this.findViewById(R.id.ed_genjin_content);
		tv_genjin_time = (TextView) this.findViewById(R.id.tv_genjin_time);
		tv_genjin_date = (TextView) this.findViewById(R.id.tv_genjin_date);
		tv_genjin_time.setOnClickListener(myNoDoubleClick);
		tv_genjin_date.setOnClickListener(myNoDoubleClick);

		tv_title.setText(mContext.getText(R.string.title_write_genjin));

		frame_buttom = (FrameLayout) this.findViewById(R.id.frame_buttom);

		ll_title_lift.setOnClickListener(myNoDoubleClick);
		ll_title_right.setOnClickListener(myNoDoubleClick);

		// dateAndTime and the formatters are field initializers, so they already exist here
		// although they are declared further down; these calls fill both labels with the current
		// date and time before any picker is used.
		upDateDate();
		upDateTime();

		initFujianFragment();
	}


	/**
	 * Places the attachment fragment in frame_buttom and keeps its reference so the save handler
	 * and onActivityResult can reach it; newInstance builds it from the class and bundle, and the
	 * cast relies on it returning that class.
	 */
	private void initFujianFragment() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("bind_to_edittext", true);
		bundle.putBoolean("hide bar's editText and btn", false);
		fujiangenjinFragment = (FujianGenjinFragment) FujianGenjinFragment.newInstance(FujianGenjinFragment.class, bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.frame_buttom, fujiangenjinFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the fragment without filtering by request code; the
		// fragment is created during onCreate, so it exists before any result arrives.
		fujiangenjinFragment.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * One click handler serves the back and confirm areas of the title bar and the two labels,
	 * choosing the action by view id.
	 */
	class MyNoDoubleClick extends NoDoubleClickListener {

		@Override
		public void onNoDoubleClick(View v) {
			switch (v.getId()) {
				case R.id.ll_title_lift:
					finish();
					break;
				case R.id.ll_title_right:

					List<FujianSelectBean> list_FujianRequestBea = fujiangenjinFragment.getList_FujianRequestBea();
					String content = ed_genjin_content.getText().toString();
					// Whitespace-only text counts as empty: the user gets a toast and no request
					// is sent.
					if("".equals(content.trim())){
						showToast(mContext.getText(R.string.toasts_place_edit_genjin).toString());
						return;
					}

					// drop attachments left over from an earlier failed save
					list_genjin.clear();
					if(list_FujianRequestBea != null && !list_FujianRequestBea.isEmpty()){
						for(int i = 0;i < list_FujianRequestBea.size(); i++){
							GenjinFujianBean genjinbean = new GenjinFujianBean();
							FujianSelectBean fujian_bean = list_FujianRequestBea.get(i);
							// getType must hold a decimal integer string, since parseInt throws
							// NumberFormatException otherwise.
							int type = Integer.parseInt(fujian_bean.getType());

							// selected type 5 maps to attachment type 0, everything else to 1
							if(5 == type){
								genjinbean.setAttachmentType(0);
							}else{
								genjinbean.setAttachmentType(1);
							}

							genjinbean.setAttachmentName(fujian_bean.getFilename());
							genjinbean.setAttachment(fujian_bean.getFileUrl());

							list_genjin.add(genjinbean);
						}
					}

					// Joins the two labels into the form yyyy-MM-dd HH:mm, matching fmtDate and
					// fmtTime, for the followTimeString parameter.
					String followTimeString = tv_genjin_date.getText().toString() + " " +
							tv_genjin_time.getText().toString();

					saveGenjin(customerId,content,linkmanId,followTimeString);

					break;
				case R.id.tv_genjin_time:
					// The picker opens at the hour and minute now held in dateAndTime, in 24-hour
					// mode to match the HH pattern.
					TimePickerDialog timeDlg = new TimePickerDialog(WriteGenjinActivity.this, timeSetListener,
							dateAndTime.get(Calendar.HOUR_OF_DAY),
							dateAndTime.get(Calendar.MINUTE), true);
					timeDlg.show();
					break;
				case R.id.tv_genjin_date:
					// Calendar.MONTH is zero-based, as DatePickerDialog expects, so the value
					// passes through unchanged in both directions.
					DatePickerDialog dateDlg = new DatePickerDialog(WriteGenjinActivity.this, dateSetListener,
							dateAndTime.get(Calendar.YEAR),
							dateAndTime.get(Calendar.MONTH),
							dateAndTime.get(Calendar.DAY_OF_MONTH));
					dateDlg.show();
					break;
			}
		}
	}

	/**
	 * The caller passes linkmanId as customerContactsId.
	 */
	private void saveGenjin(long customerId,String content,long customerContactsId,String time){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("paramType",paramtype_tag);
		map.put("attachments",list_genjin);
		map.put("customerId",customerId);
		map.put("customerContactsId",customerContactsId);
		map.put("content",content);
		// followTimeString is left out of the request when the joined string is blank after
		// trimming.
		if(!"".equals(time.trim())){
			map.put("followTimeString",time);
		}
		BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.USER_FOLLOWUP_SAVE,
				new OkHttpService.OkHttpGetService(){

					@Override
					public void onFailed(String str) {
						// Both callbacks post their UI work through runOnUiThread; after a failure
						// list_genjin is kept and rebuilt on the next tap.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast(mContext.getText(R.string.toasts_write_genjin_fail).toString());
							}
						});
					}
					@Override
					public void onSucceed(final String result) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast(mContext.getText(R.string.toasts_write_genjin_success).toString());
                                list_genjin.clear();
								// Raises CustomerCommom.isRefrishCustomerDetails or
								// LinkmanCommom.isRefrishLinkmanrDetails according to
								// paramtype_tag; any other tag value raises neither.
								if(paramtype_tag == PARAMTYPE_CUSTOMER){
									CustomerCommom.isRefrishCustomerDetails = true;
								}else if(PARAMTYPE_LINKMAN == paramtype_tag){
                                    LinkmanCommom.isRefrishLinkmanrDetails = true;
                                }

                                finish();
							}
						});
					}
				}
		);
	}

	DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
	DateFormat fmtTime = new SimpleDateFormat("HH:mm");

	/**
	 * Holds the date and time shared by both pickers and both labels; each listener writes only
	 * its own fields, so picking a date keeps the chosen time and the reverse.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	DatePickerDialog.OnDateSetListener dateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {
					dateAndTime.set(Calendar.YEAR, year);
					dateAndTime.set(Calendar.MONTH, monthOfYear);
					dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					upDateDate();
				}
			};

	TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			dateAndTime.set(Calendar.MINUTE, minute);
			upDateTime();
		}
	};

	/**
	 * Each label is redrawn from the whole Calendar, its formatter showing only its part.
	 */
	private void upDateDate() {
		tv_genjin_date.setText(fmtDate.format(dateAndTime.getTime()));
	}
	private void upDateTime() {
		tv_genjin_time.setText(fmtTime.format(dateAndTime.getTime()));
	}

}
