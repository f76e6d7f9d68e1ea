/*
 * Collects a feedback message, a contact email and up to three screenshots, then posts them to the
 * feedback endpoint. Tapping the first picture slot opens CloudImageSelectActivity; the paths it
 * returns are shown in the three slots and uploaded at once, one request per image. Each
 * successful upload adds the server's reply to pathList, and commitFeed later sends pathList with
 * the email and text. Any upload that has not yet replied when the user submits is therefore left
 * out of the request. A shared loading dialog covers the whole upload batch and the submit
 * request.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_myself.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
    Context mContext;
    TextView titleView;
    ImageView backView;
    LinearLayout ll_back;
    EditText et_email;
    EditText et_feed;
    TextView tv_commit;
    ImageView iv_first;
    ImageView iv_second;
    ImageView iv_third;
    ImageView iv_delete1,iv_delete2,iv_delete3;
    LinearLayout ll_select_pic;
    private MyNoDoubleClick myNoDoubleClick;//防止多次点击
    /**
     * Paths from the most recent picker result; each new result replaces them.
     */
    String[] urlString;
    /**
     * One map per finished upload, each holding the server reply under "url", in the order the
     * replies arrive rather than the order of the paths.
     */
    List<Map>   pathList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mContext = this;
        initView();
        titleView.setText(mContext.getText(R.string.title_feedback));
        backView.setImageResource(R.mipmap.icon_back_white);
        // Back closes the screen without a result and plays the base class's return animation.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                animationActivityGoBack();
            }
        });
    }
    public void initView(){
        myNoDoubleClick = new MyNoDoubleClick();
        titleView = (TextView)findViewById(R.id.tv_title);
        backView = (ImageView)findViewById(R.id.btn_title_left);
        ll_back = (LinearLayout)findViewById(R.id.ll_title_lift);
        et_email = (EditText)findViewById(R.id.et_email_name);
        et_feed = (EditText)findViewById(R.id.et_feedback);
        tv_commit = (TextView)findViewById(R.id.tv_feed_commit);
        tv_commit.setOnClickListener(myNoDoubleClick);
        iv_first = (ImageView)findViewById(R.id.iv_bug_pic1);
        iv_second = (ImageView)findViewById(R.id.iv_bug_pic2);
        iv_third = (ImageView)findViewById(R.id.iv_bug_pic3);
        iv_delete1 = (ImageView)findViewById(R.id.img_delete1);
        iv_delete2 = (ImageView)findViewById(R.id.img_delete2);
        iv_delete3 = (ImageView)findViewById(R.id.img_delete3);
        iv_delete1.setOnClickListener(myNoDoubleClick);
        iv_delete2.setOnClickListener(myNoDoubleClick);
        iv_delete3.setOnClickListener(myNoDoubleClick);
        // The delete icons start hidden, and nothing in this file makes them visible again.
        iv_delete1.setVisibility(View.GONE);
        iv_delete2.setVisibility(View.GONE);
        iv_delete3.setVisibility(View.GONE);
        // Only the first slot opens the picker; the second and third slots only display images.
        iv_first.setOnClickListener(myNoDoubleClick);
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The commit text turns white only when both fields have text, otherwise it uses
                // #90a7f0. Here the email is trimmed but the feedback length is taken raw, so
                // feedback made only of spaces still counts.
                if(s.toString().trim().length()>0){
                    if(et_feed.getText().toString()==null || et_feed.getText().toString().length()<=0){
                        tv_commit.setTextColor(Color.parseColor("#90a7f0"));
                    }else{
                        tv_commit.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
                else {
                    tv_commit.setTextColor(Color.parseColor("#90a7f0"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_feed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the email watcher, with the roles reversed: the feedback is trimmed
                // and the email is not. Only the colour changes; commitFeed still runs and does
                // its own checks.
                if(s.toString().trim().length()>0){
                    if(et_email.getText().toString()==null || et_email.getText().toString().length()<=0){
                        tv_commit.setTextColor(Color.parseColor("#90a7f0"));
                    }else{
                        tv_commit.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
                else {
                    tv_commit.setTextColor(Color.parseColor("#90a7f0"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Checks run in a fixed order: an empty field shows toasts_full_msg before the email format is
     * checked. Only input that passes both checks reaches the network.
     */
    public void commitFeed(){
        String  email = "" + et_email.getText().toString().trim();
        String  feed = "" + et_feed.getText().toString().trim();
        Map<String,Object> map = new HashMap<>();
        if (email.length()<=0||feed.length()<=0){
            showToast(mContext.getText(R.string.toasts_full_msg).toString());
        }else if(!StringUtils.isEmail(email)){
            showToast(mContext.getText(R.string.toasts_email_true).toString());
        }else {
            map.put("email",email);
            map.put("content",feed);
            // pathList goes as it stands at this moment, so it may be empty or missing uploads
            // that are still in flight.
            map.put("feedbackImagesEnters",pathList);
            commitFeedRequest(map);
        }
    }
    public void commitFeedRequest(Map map){
        // The dialog opened here is closed in both callbacks. The form is left as it is after
        // success.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.COMMIT_FEED, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // runOnUiThread posts the work to the main thread, where the dialog and toast have
                // to run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }
            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(mContext.getText(R.string.toasts_feedback_success).toString());
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code, not the request code: result 1 means the picker
        // returned paths under "img_url". Other results, including a plain cancel, change nothing.
        switch(resultCode)
        {
            case  1:
                // 后去返回的uri数组
                urlString = data.getStringArrayExtra("img_url");
                // Earlier upload results are discarded, so pathList only ever holds replies for
                // the latest selection.
                pathList.clear();
                // 上传图片
                uploadImage(urlString);
                // 设置图片
                initBugImage(urlString);

                break;
            default:
                break;
        }
    }
    //根据图片的路径填充进去
    public void initBugImage(String[] url){
        if(url == null || url.length ==0){
            return;
        }
        int len = url.length;
        for(int i=0;i<url.length;i++){
            Bitmap bitmap = BitmapFactory.decodeFile(url[i]);

            if(i==0){
                iv_first.setImageBitmap(bitmap);
            }
            else if(i==1){
                iv_second.setImageBitmap(bitmap);
            }
            else if(i==2){
                iv_third.setImageBitmap(bitmap);
            }
        }
    }
    //上传图片;
    public void uploadImage(String[] uri){
        if(uri == null || uri.length ==0){
            return;
        }
        showDialogLoading();
        // The count sits in a one-element array so the anonymous callbacks can decrement it.
        // Example: three paths with one undecodable gives 3→2 straight away, and the dialog closes
        // when the second server reply brings it to 0.
        final int[] pending = {uri.length};
        for(int i=0;i<uri.length;i++){
            final int position = i;
            // The file name is the last "/"-separated segment, e.g. "/sdcard/DCIM/a.jpg" gives
            // "a.jpg".
            String[] temp = uri[i].split("/");
            Map<String,Object> map = new HashMap<>();
            Bitmap bmp = BitmapFactory.decodeFile(uri[i]);
            // An undecodable file is skipped without a toast, but it still counts toward closing
            // the dialog.
            if(bmp == null){
                if(--pending[0]==0){
                    dissmisDialogLoading();
                }
                continue;
            }
            // The payload comes from the decoded bitmap, not from the file's bytes. fileSize below
            // is the length on disk, so the two need not match.
            String bmp_base64 = StringUtils.Bitmap2StrByBase64(bmp);
            // This is the length of the local file.
            long    bum_size = new File(uri[i]).length();
            map.put("filename",temp[temp.length-1]);
            map.put("uploadType","Email");
            map.put("fileSize",bum_size);
            map.put("contentType","5");
            map.put("data",bmp_base64);
            BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.UPLOAD_IMAGE, new OkHttpService.OkHttpGetService() {
                @Override
                public void onFailed(final String e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog closes once every upload of this batch has replied.
                            if(--pending[0]==0){
                                dissmisDialogLoading();
                            }
                            showToast(e);
                        }
                    });
                }

                @Override
                public void onSucceed(final String data) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed upload only shows its error. A success also appends its
                            // reply, so pathList grows as replies come back.
                            if(--pending[0]==0){
                                dissmisDialogLoading();
                            }
                            Map filePath = new HashMap<>();
                            filePath.put("url",data);
                            pathList.add(filePath);
                        }
                    });
                }
            });
        }

    }
    /**
     * Handles the commit button and the first picture slot. The delete icons are registered here
     * too, but no case matches them.
     */
    class MyNoDoubleClick extends NoDoubleClickListener{
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId())
            {
                case R.id.tv_feed_commit:
                    commitFeed();
                    break;
                case R.id.iv_bug_pic1:

                    Intent intent = new Intent(FeedbackActivity.this,CloudImageSelectActivity.class);
                    intent.putExtra("show",true);
                    // Request code 1. onActivityResult looks only at the result code the picker
                    // sets.
                    startActivityForResult(intent,1);
                    break;
            }
        }
    }
}
