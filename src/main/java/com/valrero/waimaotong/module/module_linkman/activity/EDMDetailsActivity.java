/*
 * Shows the detail screen for one EDM send, using a numeric id taken from the launching intent.
 * Two independent GET requests go out with that id: one returns the send counts and status, the
 * other returns the email's subjects, creation time and HTML body. Each callback hops to the UI
 * thread, hides the loading dialog, parses the JSON with fastjson and fills its own group of
 * views, so the two replies can arrive in either order. Views are bound in initView before
 * initData starts the requests, because the callbacks write into those fields.
 */
package com.valrero.waimaotong.module.module_linkman.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_linkman.bean.EDMEmailContentEnter;
import com.valrero.waimaotong.module.module_linkman.bean.EDMSendQueueEnter;
import com.valrero.waimaotong.system.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class EDMDetailsActivity extends BaseActivity {

    private TextView tv_title, tv_edm_receive, tv_edm_title, tv_edm_send,
            tv_edm_look, tv_type_name, tv_edm_subject1, tv_edm_subject2,
            tv_edm_subject3, tv_edm_subject1_content, tv_edm_subject2_content,
            tv_edm_subject3_content, tv_edm_details_content, tv_type_time;
    private LinearLayout ll_title_lift, ll_title_right, ll_edm_subject2, ll_edm_subject3;
    private ImageView btn_title_left, btn_title_right, id_img_view;

    Context mContext;
    int id;
    EDMEmailContentEnter edmEmailContentEnter;
    EDMSendQueueEnter edmSendQueueEnter;

    /**
     * Status labels, read from resources in onCreate. They are indexed by the same status code as
     * edm_type_img_id, so both arrays must list states in the same order with at least four
     * entries.
     */
    String[] edm_type;
    /**
     * One icon per status code 0 to 3, chosen by position; for example, status 1 selects
     * icon_edm_sending.
     */
    int[] edm_type_img_id = {R.mipmap.icon_edm_wait, R.mipmap.icon_edm_sending,R.mipmap.icon_edm_state,R.mipmap.icon_edm_fail};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edm_details);
        mContext = this;

        // Loaded before any request starts so that showView1 can index it as soon as a reply
        // arrives.
        edm_type = mContext.getResources().getStringArray(R.array.email_state);

        // The extra is read as a long and narrowed to int for the request maps; a missing extra
        // yields 0, which is still sent as the id.
        id = (int) getIntent().getLongExtra("id", 0);

        // Binding must come first: the request callbacks dereference these view fields.
        initView();
        initData();

    }

    /**
     * Both requests start back to back and run concurrently; neither waits for the other.
     */
    private void initData() {
        getEDMContentl(id);
        getEDMdetail(id);
    }

    private void initView() {

        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();

        ll_title_lift = findViewById(R.id.ll_title_lift);
        ll_title_right = findViewById(R.id.ll_title_right);

        btn_title_left = findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);

        ll_title_lift.setOnClickListener(myNoDoubleClick);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.edm_detail));

        id_img_view = findViewById(R.id.id_img_view);

        tv_edm_title = findViewById(R.id.tv_edm_title);
        tv_edm_send = findViewById(R.id.tv_edm_send);// 已发送
        tv_edm_receive = findViewById(R.id.tv_edm_receive);// 已接收
        tv_edm_look = findViewById(R.id.tv_edm_look);// 已查看


        tv_type_name = findViewById(R.id.tv_type_name);
        tv_type_time = findViewById(R.id.tv_type_time);
        tv_edm_subject1 = findViewById(R.id.tv_edm_subject1);
        tv_edm_subject2 = findViewById(R.id.tv_edm_subject2);
        tv_edm_subject3 = findViewById(R.id.tv_edm_subject3);

        tv_edm_subject1_content = findViewById(R.id.tv_edm_subject1_content);
        tv_edm_subject2_content = findViewById(R.id.tv_edm_subject2_content);
        tv_edm_subject3_content = findViewById(R.id.tv_edm_subject3_content);

        ll_edm_subject2 = findViewById(R.id.ll_edm_subject2);
        ll_edm_subject3 = findViewById(R.id.ll_edm_subject3);

        tv_edm_details_content = findViewById(R.id.tv_edm_details_content);

    }

    /**
     * Fills the header and counters from the send-queue reply; each count is appended to its
     * label, so a send sum of 12 shows as the send label followed by 12.
     */
    private void showView1(EDMSendQueueEnter edmSendQueueEnter) {

        tv_edm_title.setText("" + edmSendQueueEnter.getSubject());
        tv_edm_send.setText(mContext.getText(R.string.send).toString() + edmSendQueueEnter.getSendSum());
        tv_edm_receive.setText(mContext.getText(R.string.receiver).toString() + edmSendQueueEnter.getSendSuccessSum());
        tv_edm_look.setText(mContext.getText(R.string.preview).toString() + edmSendQueueEnter.getOpenSum());

        int status = edmSendQueueEnter.getStatus();
        // Only codes 0 to 3 have a label and icon. For example, status 2 shows edm_type[2] and
        // icon_edm_state, while -1 or 4 shows the unknown text and leaves the image as the layout
        // set it.
        if (status > -1 && status < 4) {
            tv_type_name.setText("" + edm_type[status]);
            id_img_view.setImageResource(edm_type_img_id[status]);
        } else {
            tv_type_name.setText(mContext.getText(R.string.unknown));
        }

    }

    private void showView2(EDMEmailContentEnter edmEmailContentEnter) {

        // Time is shown to the minute, for example 2-digit month and day with 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Any exception from formatting the creation time is only logged, and the time view keeps
        // its earlier text.
        try {
            String tim = sdf.format(edmEmailContentEnter.getCreateTime());
            tv_type_time.setText("" + tim);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String subject1 = edmEmailContentEnter.getSubject1();
        String subject2 = edmEmailContentEnter.getSubject2();
        String subject3 = edmEmailContentEnter.getSubject3();

        // String concatenation turns a null subject into the literal text null, because this row
        // is never hidden.
        tv_edm_subject1_content.setText("" + subject1);
        tv_edm_subject3_content.setText("" + subject3);

        // A null or empty second subject hides its whole row rather than showing a blank value.
        if (subject2 != null && !"".equals(subject2)) {
            tv_edm_subject2_content.setText("" + subject2);
        } else {
            ll_edm_subject2.setVisibility(View.GONE);
        }

        if (subject3 != null && !"".equals(subject3)) {
            tv_edm_subject3_content.setText("" + subject3);
        } else {
            ll_edm_subject3.setVisibility(View.GONE);
        }

        // The body arrives as HTML and is rendered as styled text, not shown as raw markup.
        tv_edm_details_content.setText(Html.fromHtml(edmEmailContentEnter.getContent()));
    }

    /**
     * Requests the send statistics and status; a failure shows the server's message as a toast and
     * leaves the header views unfilled.
     */
    private void getEDMdetail(int id) {

        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/edm/v1/send/detail", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });

            }

            @Override
            public void onSucceed(final String data) {
                // View updates are posted to the main thread because the callback is not assumed
                // to run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();

                        // The parsed reply is kept in a field as well as passed on for display.
                        edmSendQueueEnter = JSON.parseObject(data, EDMSendQueueEnter.class);
                        showView1(edmSendQueueEnter);
                    }
                });
            }
        });

    }

    /**
     * Requests the email content for the same id; on failure the subject and body views stay as
     * the layout set them.
     */
    private void getEDMContentl(int id) {

        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/edm/v1/email/content", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();

                        edmEmailContentEnter = JSON.parseObject(data, EDMEmailContentEnter.class);
                        showView2(edmEmailContentEnter);

                    }
                });
            }
        });

    }

    /**
     * Click handler built on the double-click guard; only the back area in the title bar is
     * registered with it.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // Ids other than the back area fall through and do nothing.
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    EDMDetailsActivity.this.finish();
                    break;
            }
        }
    }

}
