/*
 * Composes and sends one mail. onCreate reads the mode and the source mail's key from the Intent,
 * builds the form, and prefills it through fillFrom, from the local database when "messageId" is
 * given or from the server otherwise. Attachments gather in one list shown by fjSelectAdapter;
 * they come from the source mail, the image picker, the static picker lists, exported quotation,
 * PI or product files, and cloud files. Sending and .eml writing run MailSenter on a worker thread
 * and report back through MyHandler on the main thread; message 1 hands the built email to
 * keepSent. The quoted original in quote is appended to the body both when sending and when saving
 * a draft.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.db.AttachmentsBean;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.imageselect.imageloader.ImageSelectActivity;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.mail.adapter.FJSelectAdapterNew;
import com.valrero.waimaotong.module.mail.entries.Attachment;
import com.valrero.waimaotong.module.mail.entries.Email;
import com.valrero.waimaotong.module.mail.toolbox.utils.PreferencesUtil;
import com.valrero.waimaotong.module.mail.utils.EmailManager;
import com.valrero.waimaotong.module.mail.utils.MailSenter;
import com.valrero.waimaotong.module.module_email.bean.BaojiadanBean;
import com.valrero.waimaotong.module.module_email.bean.EmailSearchResult;
import com.valrero.waimaotong.module.module_email.bean.FujianBackBean;
import com.valrero.waimaotong.module.module_email.bean.LinkMan;
import com.valrero.waimaotong.module.module_email.bean.NameValuePair;
import com.valrero.waimaotong.module.module_email.bean.PIBean;
import com.valrero.waimaotong.module.module_email.bean.ProducterBean;
import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.EmailsSignImgUtil;
import com.valrero.waimaotong.utils.LinkmanCommonData;
import com.valrero.waimaotong.utils.TokenUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 写邮件. Extras: "tag" 1 new, 2 forward, 3 reply, 4 reply all, 5 send as attachment, 7 edit a
 * draft, 8 send a cloud file ("bean", a YunpanItemBean); the source mail is the local one named by
 * "messageId" or the server one named by "id" (with "folder"); "webbody" its body when known;
 * "email_adress" a first recipient. The mail goes out over SMTP (MailSenter) from the bound
 * mailbox and is kept in the local OUTBOX; "存草稿" saves it as a server draft.
 */
public class EmailsActivityReply extends BaseActivity {
    public static final String TAG = "EmailsActivityReply";
    /** The attachment pickers hand their selection back through these. */
    public static List<BaojiadanBean> baojiadanBeanList;
    /**
     * These lists are read in onActivityResult when the matching result code arrives; a null list
     * counts as empty. Being static, they keep whatever was last stored after this screen closes.
     */
    public static List<PIBean> PiBeanList;
    public static List<ProducterBean> producterBeenlist;
    public static List<YunpanItemBean> yunpan_file_list;

    /**
     * onActivityResult dispatches on the result code each picker returns (2002, 3001 to 3005), not
     * on these request codes.
     */
    private static final int REQUEST_CONTACTS = 2002;
    private static final int REQUEST_FUJIAN = 2001;

    private EditText et_to, et_cc, et_bcc, et_subject, et_content;
    private TextView tv_quote, tv_title;
    private ListView lv_attachments;
    private FJSelectAdapterNew fjSelectAdapter;
    /**
     * The single attachment list: the adapter shows it, saveDraft reads it, and sendEmail hands
     * this same reference to the outgoing Email.
     */
    private ArrayList<Attachment> attachments = new ArrayList<>();

    /**
     * Defaults to 1, a new mail, when the extra is absent.
     */
    private int tag;
    /**
     * 0 when there is no numeric "id" extra; 0 also means no server mail to load or draft to
     * delete.
     */
    private long id;
    private String messageId;
    private String folder;
    /**
     * Empty until setQuote runs; the HTML here is appended unchanged after the edited body on send
     * and on draft save.
     */
    private String quote = "";
    /**
     * Built by sendEmail and read again by keepSent when message 1 arrives.
     */
    private Email email;
    /**
     * Created during field setup on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private MyHandler handler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_reply);
        Intent intent = getIntent();
        tag = intent.getIntExtra("tag", 1);
        // The extra is read as a plain Object so an int and a long extra both work: an int 5
        // becomes 5L, and any non-numeric value gives 0.
        Object idExtra = intent.getExtras() == null ? null : intent.getExtras().get("id");
        id = idExtra instanceof Number ? ((Number) idExtra).longValue() : 0;
        messageId = intent.getStringExtra("messageId");
        folder = intent.getStringExtra("folder");
        initView();
        String address = intent.getStringExtra("email_adress");
        // Only a non-empty address is put into To; the field is otherwise left blank.
        if (!TextUtils.isEmpty(address)) {
            et_to.setText(address);
        }
        // A cloud file passed as "bean" is attached before any source mail is loaded.
        if (tag == 8) {
            YunpanItemBean bean = (YunpanItemBean) intent.getSerializableExtra("bean");
            if (bean != null) {
                addYunpanFile(bean);
            }
        }
        // A local "messageId" takes precedence; the server is asked only when it is empty, id is
        // non-zero and the mode is neither new mail nor cloud file.
        if (!TextUtils.isEmpty(messageId)) {
            try {
                UserEmailsListBean bean = XutilDBHelper.getInstance(this).queryEmailsForMessageID(messageId);
                if (bean != null) {
                    // A missing attachment list is replaced by an empty one so the bean never
                    // reaches reserve2Email with null attachments.
                    if (bean.getAttachments() == null) {
                        bean.setAttachments(new ArrayList<AttachmentsBean>());
                    }
                    Email source = UserEmailsListBean.reserve2Email(bean);
                    // When the stored mail has no body, the "webbody" extra supplies it.
                    if (TextUtils.isEmpty(source.getContent())) {
                        source.setContent(intent.getStringExtra("webbody"));
                    }
                    fillFrom(source);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id != 0 && tag != 1 && tag != 8) {
            loadServerMail();
        }
    }

    private void initView() {
        MyNoDoubleClick click = new MyNoDoubleClick();
        LinearLayout ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        LinearLayout ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        ((ImageView) findViewById(R.id.btn_title_left)).setImageResource(R.mipmap.icon_back_white);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Modes 2 and 5 show 转发, modes 3 and 4 show 回复, every other mode shows 写邮件.
        tv_title.setText(tag == 2 || tag == 5 ? "转发" : tag == 3 || tag == 4 ? "回复" : "写邮件");
        et_to = (EditText) findViewById(R.id.et_to);
        et_cc = (EditText) findViewById(R.id.et_cc);
        et_bcc = (EditText) findViewById(R.id.et_bcc);
        et_subject = (EditText) findViewById(R.id.et_subject);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_quote = (TextView) findViewById(R.id.tv_quote);
        lv_attachments = (ListView) findViewById(R.id.lv_attachments);
        fjSelectAdapter = new FJSelectAdapterNew(this, attachments, R.layout.item_layout_fujian);
        lv_attachments.setAdapter(fjSelectAdapter);
        // All seven action views share one click listener that dispatches on the view id.
        for (int viewId : new int[]{R.id.img_add_to, R.id.tv_add_baojia, R.id.tv_add_pi, R.id.tv_add_chanpin,
                R.id.tv_add_yunpan, R.id.tv_add_img, R.id.tv_save_draft}) {
            findViewById(viewId).setOnClickListener(click);
        }
        ll_title_lift.setOnClickListener(click);
        ll_title_right.setOnClickListener(click);
    }

    /** The source mail of a forward, reply, reply all, send-as-attachment or draft. */
    private void fillFrom(Email source) {
        // Null subject or body become "", so the prefixes below never read "Re: null".
        String subject = source.getSubject() == null ? "" : source.getSubject();
        String content = source.getContent() == null ? "" : source.getContent();
        // The bound mailbox address, removed from the reply-all recipients so the sender does not
        // mail itself.
        String own = TokenUtil.getBingAttEmails(this);
        switch (tag) {
            // Forward: recipients stay blank, the original is quoted and its attachments come
            // along.
            case 2:
                et_subject.setText("Fw: " + subject);
                setQuote(source, content);
                addSourceAttachments(source);
                break;
            // Reply: only the sender goes into To, and the original's attachments are not carried
            // over.
            case 3:
                et_to.setText(source.getFrom());
                et_subject.setText("Re: " + subject);
                setQuote(source, content);
                break;
            case 4:
                // Reply all: sender plus To, without the own address and duplicates. From "a@x",
                // To "b@y;me@z" and own "me@z" give "a@x,b@y".
                et_to.setText(join(source.getFrom() + "," + source.getTo(), own));
                et_cc.setText(join(source.getCc(), own));
                et_subject.setText("Re: " + subject);
                setQuote(source, content);
                break;
            // Send as attachment: the whole mail becomes an .eml file; there is no quote.
            case 5:
                et_subject.setText("Fw: " + subject);
                attachAsEml(source);
                break;
            // Draft edit: all fields are restored, and the HTML body becomes plain text because
            // sendEmail turns the editor text back into HTML.
            case 7:
                et_to.setText(source.getTo());
                et_cc.setText(source.getCc());
                et_bcc.setText(source.getBcc());
                et_subject.setText(subject);
                et_content.setText(Html.fromHtml(content).toString());
                addSourceAttachments(source);
                break;
            // New mail, cloud file and any other mode leave the form as it is.
            default:
                break;
        }
    }

    private void setQuote(Email source, String content) {
        // The quote is HTML; it is shown read-only under the editor and is not part of et_content,
        // so the user can't edit it.
        quote = "<br><br>------------------ 原始邮件 ------------------<br>发件人: " + source.getFrom()
                + "<br>主题: " + source.getSubject() + "<br><br>" + content;
        tv_quote.setText(Html.fromHtml(quote));
        tv_quote.setVisibility(View.VISIBLE);
    }

    private void addSourceAttachments(Email source) {
        // A local file is kept when it exists; otherwise its URL is used, and an attachment with
        // neither is skipped.
        for (Attachment a : source.getAttachments()) {
            String local = a.getUrl_fileDataSource();
            if (TextUtils.isEmpty(local) || !new File(local).exists()) {
                if (TextUtils.isEmpty(a.getUrl_URLDataSource())) {
                    continue;
                }
                // Source type 3 marks a remote attachment; the URL gets a scheme so it can be
                // fetched.
                a.setSource_type(3);
                a.setUrl_URLDataSource(withScheme(a.getUrl_URLDataSource()));
            }
            // getAnnexType returns the type as a String, parsed here to the int file type.
            a.setFile_Type(Integer.parseInt(EmailsSignImgUtil.getAnnexType(a.getName())));
            addAttachment(a);
        }
    }

    /** The source mail itself, written to an .eml file that goes as the attachment (reply 102). */
    private void attachAsEml(final Email source) {
        // Characters \ / : * ? " < > | in the subject become "_", and an empty subject gives
        // "mail": "Re: price?" becomes "Re_ price_.eml".
        final String name = (TextUtils.isEmpty(source.getSubject()) ? "mail" : source.getSubject().replaceAll("[\\\\/:*?\"<>|]", "_")) + ".eml";
        // The folder under external storage is created before the worker starts; mkdirs does
        // nothing when it already exists.
        new File(android.os.Environment.getExternalStorageDirectory() + "/WAIMAOTOLNG/").mkdirs();
        // Writing runs off the main thread; MailSenter reports the written file back through
        // handler as message 102.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // SMTP host, user name and password are read from preferences on each call.
                    new MailSenter(handler, PreferencesUtil.getSharedStringData(EmailsActivityReply.this, "smtphost"),
                            PreferencesUtil.getSharedStringData(EmailsActivityReply.this, "username"),
                            PreferencesUtil.getSharedStringData(EmailsActivityReply.this, "password")).creatEmlFile(source, name);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 999 falls into MyHandler's default branch, which hides the loading dialog
                    // and shows the send-error toast.
                    handler.obtainMessage(999).sendToTarget();
                }
            }
        }).start();
    }

    /** The server mail named by "id" (/email/v1/detail). */
    private void loadServerMail() {
        // "value" carries the folder the server mail sits in.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("value", folder);
        // The loading dialog is hidden in both callbacks.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.email_v1_detail, new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(final String data) {
                // Views are touched only inside runOnUiThread, so the callback may arrive on any
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        EmailSearchResult r = JSON.parseObject(data, EmailSearchResult.class);
                        Email source = new Email();
                        // The first sender in froms is used; when froms is empty, emailAddress
                        // stands in.
                        source.setFrom(r.getFroms().isEmpty() ? r.getEmailAddress() : r.getFroms().get(0).getValue());
                        source.setTo(values(r.getTos()));
                        source.setCc(values(r.getCcs()));
                        source.setBcc(values(r.getBccs()));
                        source.setSubject(r.getSubject());
                        source.setContent(r.getContent());
                        source.setDate(r.getSendTime());
                        ArrayList<Attachment> list = new ArrayList<>();
                        // Each attachment map becomes a remote attachment; a missing "name" or
                        // "url" key turns into the text "null" through String.valueOf.
                        for (HashMap<String, Object> m : r.getAttachments()) {
                            Attachment a = new Attachment();
                            a.setName(String.valueOf(m.get("name")));
                            a.setSource_type(3);
                            a.setUrl_URLDataSource(String.valueOf(m.get("url")));
                            list.add(a);
                        }
                        source.setAttachments(list);
                        // From here the server mail follows the same path as a local one.
                        fillFrom(source);
                    }
                });
            }

            @Override
            public void onFailed(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(error);
                    }
                });
            }
        });
    }

    /**
     * Joins the pair values with ",": pairs with values a and b give "a,b", and an empty list
     * gives "".
     */
    private static String values(List<NameValuePair<String, String>> pairs) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair<String, String> p : pairs) {
            sb.append(sb.length() > 0 ? "," : "").append(p.getValue());
        }
        return sb.toString();
    }

    /** The addresses of a "," or ";" separated text, trimmed and without "except", joined by ",". */
    private static String join(String text, String except) {
        StringBuilder sb = new StringBuilder();
        // Null text counts as "", which yields "".
        for (String a : (text == null ? "" : text).split("[,;]")) {
            String v = a.trim();
            // Wrapping both sides in commas stops "a@x" from matching inside "ba@x". " a@x ;
            // b@y,,a@x" gives "a@x,b@y". The except test ignores case, the duplicate test does
            // not, and a null except drops nothing.
            if (!v.isEmpty() && !v.equalsIgnoreCase(except) && !("," + sb + ",").contains("," + v + ",")) {
                sb.append(sb.length() > 0 ? "," : "").append(v);
            }
        }
        return sb.toString();
    }

    private static String withScheme(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
    }

    private void addAttachment(Attachment a) {
        // The same list is handed to the adapter again after each add so the shown rows follow it.
        attachments.add(a);
        fjSelectAdapter.setDatas(attachments);
    }

    private void addYunpanFile(YunpanItemBean bean) {
        // Source type 3 with file type 8 marks a cloud file fetched by URL; the size is the bean's
        // own value.
        Attachment a = new Attachment();
        a.setSource_type(3);
        a.setFile_Type(8);
        a.setSize(bean.getSize());
        a.setName(bean.getName());
        a.setUrl_URLDataSource(withScheme(bean.getFile()));
        addAttachment(a);
    }

    private void sendEmail() {
        // Recipients are normalised by join before the empty check, so a To of only separators
        // counts as empty.
        String to = join(et_to.getText().toString(), null);
        if ("".equals(to)) {
            showToast("收件人不能为空");
            return;
        }
        // The subject is trimmed and required; the body may be empty.
        String subject = et_subject.getText().toString().trim();
        if ("".equals(subject)) {
            showToast("发送主题不能为空");
            return;
        }
        // A fresh Email replaces the field on each send; keepSent later reads this instance.
        email = new Email();
        email.setFrom(TokenUtil.getBingAttEmails(this));
        email.setTo(to);
        email.setCc(join(et_cc.getText().toString(), null));
        email.setBcc(join(et_bcc.getText().toString(), null));
        email.setSubject(subject);
        // The editor text is turned into HTML and the quote is appended after it.
        email.setContent(Html.toHtml(et_content.getText()) + quote);
        email.setAttachments(attachments);
        // The send date is local time as yyyy-MM-dd HH:mm:ss.
        email.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        showDialogLoading();
        // SMTP runs off the main thread; success comes back through handler as message 1 with
        // "messageid".
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new MailSenter(handler, PreferencesUtil.getSharedStringData(EmailsActivityReply.this, "smtphost"),
                            PreferencesUtil.getSharedStringData(EmailsActivityReply.this, "username"),
                            PreferencesUtil.getSharedStringData(EmailsActivityReply.this, "password")).send(email);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** The sent mail in the local OUTBOX, and the draft it came from removed from the server. */
    private void keepSent(String messageid) {
        // The server-assigned message id becomes the local key of the kept copy.
        email.setMessageID(messageid);
        email.setFolder("OUTBOX");
        email.setIsRead("1");
        email.setIsStar("0");
        // Addresses are stored wrapped in angle brackets: "a@x,b@y" becomes "<a@x>,<b@y>".
        email.setFrom("<" + TokenUtil.getBingAttEmails(this) + ">");
        email.setTo(angled(email.getTo()));
        email.setCc(angled(email.getCc()));
        email.setBcc(angled(email.getBcc()));
        // The copy goes to both local stores, and the outbox list is flagged to reload; a failure
        // is only printed, and the mail still counts as sent.
        try {
            List<UserEmailsListBean> list = new ArrayList<>();
            list.add(EmailManager.reserve2UserEmailsListBean(email));
            XutilDBHelper.getInstance(this).saveUserEmailList(list);
            XutilDBHelper.getInstance(this).saveUserEmailImDb(list);
            BaseApplication.isRefrishEmails_outbox = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After sending an edited draft, the server draft is deleted with no callback, so its
        // result is not checked.
        if (tag == 7 && id != 0) {
            Map<String, Object> map = new HashMap<>();
            List<Long> ids = new ArrayList<>();
            ids.add(id);
            map.put("ids", ids);
            map.put("name", "DRAFT");
            BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.EMAIL_V1_DELETE_FORCE, null);
        }
    }

    /**
     * Splits on "," only, trims each part and skips empty ones: "a@x,,b@y" gives "<a@x>,<b@y>".
     */
    private static String angled(String addresses) {
        StringBuilder sb = new StringBuilder();
        for (String a : addresses.split(",")) {
            if (!a.trim().isEmpty()) {
                sb.append(sb.length() > 0 ? "," : "").append("<").append(a.trim()).append(">");
            }
        }
        return sb.toString();
    }

    /** 存草稿: /email/v1/draft/save, replacing the draft being edited. */
    private void saveDraft() {
        Map<String, Object> map = new HashMap<>();
        // Id 0 asks for a new draft; when editing a draft its id is sent so the same draft is
        // replaced.
        map.put("id", tag == 7 ? id : 0);
        map.put("subject", et_subject.getText().toString().trim());
        map.put("content", Html.toHtml(et_content.getText()) + quote);
        map.put("tos", join(et_to.getText().toString(), null));
        map.put("ccs", join(et_cc.getText().toString(), null));
        map.put("bccs", join(et_bcc.getText().toString(), null));
        // Only remote attachments (source type 3) go with the draft; local files such as picked
        // images or an .eml are left out.
        List<Map<String, Object>> files = new ArrayList<>();
        for (Attachment a : attachments) {
            if (a.getSource_type() == 3) {
                Map<String, Object> f = new HashMap<>();
                f.put("name", a.getName());
                f.put("url", a.getUrl_URLDataSource());
                files.add(f);
            }
        }
        map.put("attachments", files);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.EMAIL_V1_DRAFT_SAVE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast("已存草稿");
                        // The screen closes only when saving succeeds; on failure the form stays
                        // for another try.
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(error);
                    }
                });
            }
        });
    }

    /** Recipients picked in AddContenterActivity go through LinkmanCommonData. */
    private void pickContacts() {
        // The current To addresses go to the picker as pre-selected entries with id "0", so the
        // picker starts from what is typed.
        List<LinkMan> before = new ArrayList<>();
        for (String a : join(et_to.getText().toString(), null).split(",")) {
            if (!a.isEmpty()) {
                LinkMan m = new LinkMan();
                m.setId("0");
                m.setValue(a);
                m.setName(a);
                m.setSelecter(true);
                m.setSender_shou(true);
                before.add(m);
            }
        }
        // The list is shared through LinkmanCommonData, and onActivityResult reads the picker's
        // choice back from the same place.
        LinkmanCommonData.setmListBeanList(before);
        Intent intent = new Intent(this, AddContenterActivity.class);
        intent.putExtra("tag", AddContenterActivity.TAG_EmailsActivityReply);
        startActivityForResult(intent, REQUEST_CONTACTS);
    }

    private void pickFujian(Class<?> picker) {
        Intent intent = new Intent(this, picker);
        // Each picker gets TAG as its "tag" extra.
        intent.putExtra("tag", TAG);
        startActivityForResult(intent, REQUEST_FUJIAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> ids = new ArrayList<>();
        // Dispatch is on the result code the picker sets, whatever request code started it.
        switch (resultCode) {
            case 2002: // AddContenterActivity
                StringBuilder to = new StringBuilder(), cc = new StringBuilder(), bcc = new StringBuilder();
                // Entries flagged isSender are skipped; the others go to Cc or Bcc by their flags
                // and to To otherwise.
                for (LinkMan m : LinkmanCommonData.getmListBeanList()) {
                    if (m.isSender()) {
                        continue;
                    }
                    StringBuilder target = m.isSender_chao() ? cc : m.isSender_mi() ? bcc : to;
                    target.append(target.length() > 0 ? "," : "").append(m.getValue());
                }
                // To is replaced outright, because the picker was given the current To; Cc and Bcc
                // are merged with what is typed and de-duplicated by join.
                et_to.setText(to);
                if (cc.length() > 0) {
                    et_cc.setText(join(et_cc.getText() + "," + cc, null));
                }
                if (bcc.length() > 0) {
                    et_bcc.setText(join(et_bcc.getText() + "," + bcc, null));
                }
                break;
            case 3001: // images
                // Each path is a local file: source type 2, file type 5, size from the file's
                // length, and the name its last path segment.
                for (String path : data.getStringArrayExtra("img_url")) {
                    Attachment a = new Attachment();
                    a.setSource_type(2);
                    a.setFile_Type(5);
                    a.setSize(new File(path).length() + "");
                    a.setName(path.substring(path.lastIndexOf("/") + 1));
                    a.setUrl_fileDataSource(path);
                    addAttachment(a);
                }
                break;
            case 3002:
                // The picked quotations are exported with file type 1; a null list sends nothing.
                for (BaojiadanBean b : baojiadanBeanList == null ? new ArrayList<BaojiadanBean>() : baojiadanBeanList) {
                    ids.add(b.getId());
                }
                exportPictures(ids, HttpUrl.QUOTATION_PICTURE, 1);
                break;
            case 3003:
                // The picked PIs are exported with file type 4.
                for (PIBean b : PiBeanList == null ? new ArrayList<PIBean>() : PiBeanList) {
                    ids.add(b.getId());
                }
                exportPictures(ids, HttpUrl.PI_PICTURE, 4);
                break;
            case 3004:
                // The picked products are exported with file type 7.
                for (ProducterBean b : producterBeenlist == null ? new ArrayList<ProducterBean>() : producterBeenlist) {
                    ids.add(b.getId());
                }
                exportPictures(ids, HttpUrl.PRODUCT_PICTURE, 7);
                break;
            case 3005:
                // Cloud files are attached directly by URL with no export step.
                for (YunpanItemBean b : yunpan_file_list == null ? new ArrayList<YunpanItemBean>() : yunpan_file_list) {
                    addYunpanFile(b);
                }
                break;
            default:
                break;
        }
    }

    /** The server makes a file of each picked quotation / PI / product; each becomes an attachment. */
    private void exportPictures(List<String> ids, String url, final int fileType) {
        // With nothing picked, no request is made and no dialog shown.
        if (ids.isEmpty()) {
            return;
        }
        List<Long> longIds = new ArrayList<>();
        for (String s : ids) {
            // The picker ids are Strings; the export request needs them as longs.
            longIds.add(Long.parseLong(s));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ids", longIds);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, url, new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        List<FujianBackBean> list = JSON.parseObject(data, new TypeReference<List<FujianBackBean>>() {
                        });
                        // Each returned file becomes a remote attachment named after the last path
                        // segment of its pdfUrl; its size is given as "0".
                        for (FujianBackBean f : list) {
                            Attachment a = new Attachment();
                            a.setSource_type(3);
                            a.setFile_Type(fileType);
                            a.setSize("0");
                            a.setName(f.getPdfUrl().substring(f.getPdfUrl().lastIndexOf("/") + 1));
                            a.setUrl_URLDataSource(f.getPdfUrl());
                            addAttachment(a);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(error);
                    }
                });
            }
        });
    }

    /** 1 sent (data "messageid"), 102 the .eml of the source mail is written (data "url", "name"). */
    private class MyHandler extends Handler {
        /**
         * Runs on the main thread, so it may update views and finish the activity.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dissmisDialogLoading();
                    // The loading dialog is hidden before the copy is kept and the screen closes.
                    keepSent(msg.getData().getString("messageid"));
                    showToast("发送成功！");
                    finish();
                    break;
                // The written .eml is attached as a local file with file type 3; its size is read
                // from disk.
                case 102:
                    Attachment a = new Attachment();
                    a.setSource_type(2);
                    a.setFile_Type(3);
                    a.setName(msg.getData().getString("name"));
                    a.setUrl_fileDataSource(msg.getData().getString("url"));
                    a.setSize(new File(a.getUrl_fileDataSource()).length() + "");
                    addAttachment(a);
                    break;
                default:
                    // Every other code, including 999 from attachAsEml, ends here.
                    dissmisDialogLoading();
                    showToast("发送出现错误！");
                    break;
            }
        }
    }

    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // Every action view set up in initView is handled here.
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    // The left title button leaves without saving a draft.
                    finish();
                    break;
                case R.id.ll_title_right:
                    sendEmail();
                    break;
                case R.id.img_add_to:
                    pickContacts();
                    break;
                case R.id.tv_add_baojia:
                    pickFujian(FujianBaojiadanActivity.class);
                    break;
                case R.id.tv_add_pi:
                    pickFujian(FujianPIActivity.class);
                    break;
                case R.id.tv_add_chanpin:
                    pickFujian(FujianChanpinActivity.class);
                    break;
                case R.id.tv_add_yunpan:
                    pickFujian(FujianYunpanActivity.class);
                    break;
                case R.id.tv_add_img:
                    // The image picker also starts with REQUEST_FUJIAN; its paths come back under
                    // result code 3001.
                    startActivityForResult(new Intent(EmailsActivityReply.this, ImageSelectActivity.class), REQUEST_FUJIAN);
                    break;
                case R.id.tv_save_draft:
                    saveDraft();
                    break;
                default:
                    break;
            }
        }
    }
}
