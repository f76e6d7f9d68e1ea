/*
 * Renders a chat-style list of email messages in which each row is a bubble for one UserEmailsImdb
 * record, placed on the left when its folder is "INBOX" and on the right otherwise. getView asks
 * getItemViewType for a type and then inflates the matching layout: the text/image/attachment
 * bubbles are built inline, and the voice bubbles come from getViewTypeOne and getViewTypeThree.
 * Rows reach other screens through taps: the avatar opens a contact dialog, the bubble opens the
 * mail detail activity, and a thumbnail hands the image list to clickimg2details. Voice
 * attachments are played through playMusic, which shares a single MediaPlayer field with
 * stopYuyingPaly.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.DialogUserEmailsTo;
import com.valrero.waimaotong.customview.ExpandListView;
import com.valrero.waimaotong.customview.MyGridView;
import com.valrero.waimaotong.db.AttachmentsBean;
import com.valrero.waimaotong.db.MobileImEmailResultBean;
import com.valrero.waimaotong.db.UserEmailsImdb;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.img.ImageShowActivity;
import com.valrero.waimaotong.module.mail.activity.EmailsDetailsActivityWeb;
import com.valrero.waimaotong.utils.DateUtil;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.EmailsSignImgUtil;
import com.valrero.waimaotong.utils.TokenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list supplied through setData; getCount returns zero until setData has been
 * called.
 */
public class ImDialogMessageApter extends BaseAdapter {
    LayoutInflater inflater;
    public Context mContext;
    List<UserEmailsImdb> listemails;
    /**
     * Holds the key that picks the avatar background, and getView rewrites it in every branch
     * before reading it. A value from the previous row therefore never reaches the next one, but
     * it is shared adapter state and is only meaningful during a single bind.
     */
    String sign_bk_id = "0";
    /**
     * The logged-in user's name, read once in the constructor; it labels every non-INBOX row and
     * supplies its avatar letter.
     */
    String my_name = "";
    private RequestManager glideRequest;
    /**
     * The player that playMusic reuses for locally stored clips; stopYuyingPaly stops only this
     * instance.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private int view_type = 1;
    EmailsSignImgUtil emailsSignImgUtil;

    /**
     * Loads the current user's name through TokenUtil when the adapter is built, so a later login
     * change is not picked up until a new adapter is created.
     */
    public ImDialogMessageApter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.glideRequest = Glide.with(context);
        emailsSignImgUtil = new EmailsSignImgUtil();
        my_name = TokenUtil.getLoginUserBean(mContext).getName();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then triggers a redraw. Later
     * changes the caller makes to that list appear only after another notifyDataSetChanged.
     */
    public void setData(List<UserEmailsImdb> BeanList) {
        this.listemails = BeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == listemails ? 0 : listemails.size();
    }

    @Override
    public Object getItem(int position) {
        return listemails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row type depends only on the folder, so it returns 0 for "INBOX" and 2 for anything
     * else. The images, content and attachments gathered above do not affect the result.
     */
    @Override
    public int getItemViewType(int position) {
        UserEmailsImdb messageBean = listemails.get(position);
        String folder = messageBean.getFolder();
        MobileImEmailResultBean imEmailResultBean = messageBean.getMobileImEmailResult();
        String[] imgs = null;
        String content = "";
        if (imEmailResultBean != null) {
            imgs = imEmailResultBean.getImgs();
            content = imEmailResultBean.getContent();
        }
        List<AttachmentsBean> attachments = messageBean.getAttachments();
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        // received mail is shown on the left, everything else on the right
        return "INBOX".equals(folder) ? 0 : 2;
    }

    /**
     * Android requires every value that getItemViewType returns to fall in 0..count-1. A count of
     * 10 covers the types 0 to 3 that getView branches on.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    /**
     * Each call inflates a fresh row and ignores the recycled view, so every listener and child
     * adapter is rebuilt on each bind. getItemViewType is called again for each else-if until one
     * matches.
     */
    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        // Type 0 is a received mail: the sender name comes from the visiting card, and the bubble
        // shows the summary text, an image grid and a list of attachments.
        if (getItemViewType(position) == 0) {
            convertview = inflater.inflate(R.layout.item_im_messagetype1_left, null);
            TextView tv_sign_sender = (TextView) convertview.findViewById(R.id.tv_sign_sender);
            RelativeLayout rel_message_content = (RelativeLayout) convertview.findViewById(R.id.rel_message_content);
            LinearLayout ll_content_message = (LinearLayout) convertview.findViewById(R.id.ll_content_message);
            TextView tv_message_content = (TextView) convertview.findViewById(R.id.tv_message_content);
            ExpandListView lv_imdialog_fujian = (ExpandListView) convertview.findViewById(R.id.lv_imdialog_fujian);
            TextView tv_lookto_more = (TextView) convertview.findViewById(R.id.tv_lookto_more);
            View view_line = convertview.findViewById(R.id.view_line);
            final TextView tv_email_time = (TextView) convertview.findViewById(R.id.tv_email_time);
            TextView tv_sender_name = (TextView) convertview.findViewById(R.id.tv_sender_name);
            LinearLayout ll_message = (LinearLayout) convertview.findViewById(R.id.ll_message);
            MyGridView gridView = (MyGridView) convertview.findViewById(R.id.gridView);

            // This branch expects a non-null mobile result with a non-null imgs array and a
            // non-null attachments list; a null in any of them throws inside getView.
            final UserEmailsImdb _userEmailsImdb = listemails.get(position);
            final List<AttachmentsBean> attachments = _userEmailsImdb.getAttachments();
            MobileImEmailResultBean mobileImEmailResultBean = _userEmailsImdb.getMobileImEmailResult();
            String content = _userEmailsImdb.getShortContent();
            final String[] imgs = mobileImEmailResultBean.getImgs();
            final int img_count = imgs.length;

            // When a bubble has images or attachments it is stretched to the full width so the
            // grid and the list have room; a plain text bubble keeps its layout width.
            if (img_count != 0 || attachments.size() != 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_content_message.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ll_content_message.setLayoutParams(layoutParams);
            }


            String str_sign_title = "";
            String folder = _userEmailsImdb.getFolder();
            // An INBOX row takes its title and avatar key from the visiting card, while any other
            // folder falls back to the user's own name with key "0".
            if ("INBOX".equals(folder)) {
                str_sign_title = _userEmailsImdb.getVisitingCard().getTitle();
                sign_bk_id = _userEmailsImdb.getVisitingCard().getStatus();
            } else {
                str_sign_title = my_name;
                sign_bk_id = "0";
            }

            // The avatar shows the title's first character, with lowercase ASCII raised to
            // uppercase: "john" gives 'j' (106), and 106 - 32 = 74 = 'J'. Other first characters,
            // such as CJK ones, are shown as they are. An empty title leaves the avatar without
            // text.
            if (str_sign_title.length() > 0) {
                char sign_char = str_sign_title.charAt(0);
                if (sign_char >= 'a' && sign_char <= 'z') {//小写字母
                    sign_char -= 32;//大写字母ASCII码值为小写字母ASCII码值减32
                }
                tv_sign_sender.setText(sign_char + "");
            }

            // emailsSignImgUtil maps the key to a drawable resource for the avatar circle.
            tv_sign_sender.setBackgroundResource(emailsSignImgUtil.getEmailsSignimg(sign_bk_id));
            // Tapping the avatar turns the record into a UserEmailsListBean and shows it in a
            // DialogUserEmailsTo.
            tv_sign_sender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UserEmailsListBean userEmailbean = UserEmailsImdb.reserve2emailBean(_userEmailsImdb);
                    final DialogUserEmailsTo dialogUserEmailsTo = new DialogUserEmailsTo(mContext, userEmailbean,false);
                    dialogUserEmailsTo.show();


                }
            });

            // The first row always shows its time. Later rows show it only when
            // DateUtil.getDatediff between this row and the row above returns more than 5, which
            // thins out timestamps for messages that arrive close together.
            if (position == 0) {
                tv_email_time.setVisibility(View.VISIBLE);
            } else {
                String before_time = listemails.get(position - 1).getReceivedTime();
                long time = DateUtil.getDatediff(_userEmailsImdb.getReceivedTime(), before_time);
                if (time > 5) {
                    tv_email_time.setVisibility(View.VISIBLE);
                } else {
                    tv_email_time.setVisibility(View.GONE);
                }
            }
            // The time is set even when its view is GONE, so switching visibility alone is enough
            // to reveal it.
            final String time_show = DateUtils.reserveDataString(_userEmailsImdb.getReceivedTime());
            tv_email_time.setText(time_show);
            tv_sender_name.setText(str_sign_title);
            final GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, imgs);
            // Up to three columns are used: two images give two columns in a single row, and five
            // images give three columns over two rows. With no images the grid is hidden and gets
            // no adapter.
            if (img_count == 0) {
                gridView.setVisibility(View.GONE);
            } else if (img_count < 3) {
                gridView.setNumColumns(img_count);
                gridView.setAdapter(gridViewAdapter);
            } else {
                gridView.setNumColumns(3);
                gridView.setAdapter(gridViewAdapter);
            }
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the grid cell, not the list row, and adding 1 makes the
                    // index 1-based, so tapping the first thumbnail sends image_index 1.
                    clickimg2details(imgs, position + 1);
                }
            });

            // With attachments present, an empty summary or the literal placeholder (无摘要) is
            // replaced by the attachment count, so three attachments give "3个附件". Without
            // attachments, the divider above the list is hidden.
            if (attachments.size() > 0) {
                if ("".equals(content) || "(无摘要)".equals(content)) {
                    content = attachments.size() + "个附件";
                }
                IMfujianFFAdapter iMfujianFFAdapter = new IMfujianFFAdapter(mContext);
                lv_imdialog_fujian.setAdapter(iMfujianFFAdapter);
                iMfujianFFAdapter.setDatas(attachments);
            } else {
                view_line.setVisibility(View.GONE);
            }
            tv_message_content.setText(content);
            // Tapping the bubble opens EmailsDetailsActivityWeb. The messageId and folder it
            // receives are taken from the converted list bean, not from the raw record.
            ll_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserEmailsListBean userEmailsListBean = UserEmailsImdb.reserve2emailBean(_userEmailsImdb);
                    Intent intent = new Intent(mContext, EmailsDetailsActivityWeb.class);
                    intent.putExtra("messageId", userEmailsListBean.getMessageId());
                    intent.putExtra("folder", userEmailsListBean.getFolder());
                    mContext.startActivity(intent);
                }
            });


        } else if (getItemViewType(position) == 1) {
            convertview = getViewTypeOne(position);
        } else if (getItemViewType(position) == 2) {
            // Type 2 is a sent or draft mail, always labelled with the user's own name and avatar
            // key "0", and it carries no avatar tap handler.
            convertview = inflater.inflate(R.layout.item_im_messagetype_right, null);
            TextView tv_sign_sender = (TextView) convertview.findViewById(R.id.tv_sign_sender);
            RelativeLayout rel_message_content = (RelativeLayout) convertview.findViewById(R.id.rel_message_content);
            LinearLayout ll_content_message = (LinearLayout) convertview.findViewById(R.id.ll_content_message);
            TextView tv_message_content = (TextView) convertview.findViewById(R.id.tv_message_content);
            ExpandListView lv_imdialog_fujian = (ExpandListView) convertview.findViewById(R.id.lv_imdialog_fujian);
            TextView tv_lookto_more = (TextView) convertview.findViewById(R.id.tv_lookto_more);
            TextView tv_email_time = (TextView) convertview.findViewById(R.id.tv_email_time);
            TextView tv_sender_name = (TextView) convertview.findViewById(R.id.tv_sender_name);
            View view_line = convertview.findViewById(R.id.view_line);
            MyGridView gridView = (MyGridView) convertview.findViewById(R.id.gridView);
            LinearLayout ll_message = (LinearLayout) convertview.findViewById(R.id.ll_message);

            final UserEmailsImdb _userEmailsImdb = listemails.get(position);


            MobileImEmailResultBean mobileImEmailResultBean = _userEmailsImdb.getMobileImEmailResult();
            String content = _userEmailsImdb.getShortContent();
            final String[] imgs = mobileImEmailResultBean.getImgs();
            final int img_count = imgs.length;

            List<AttachmentsBean> attachments = _userEmailsImdb.getAttachments();
            // A text-only bubble gets the plain right-hand background with white text. A bubble
            // with images or attachments gets the other background and is stretched to the full
            // width.
            if (img_count == 0 && attachments.size() == 0) {
                ll_message.setBackgroundResource(R.mipmap.path9_imdialog_right_text);
                tv_message_content.setTextColor(Color.parseColor("#ffffff"));
            } else {
                ll_message.setBackgroundResource(R.mipmap.path9_imdialog_right1);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_content_message.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ll_content_message.setLayoutParams(layoutParams);
            }

            String str_sign_title = my_name;
            sign_bk_id = "0";
            if (str_sign_title.length() > 0) {
                char sign_char = str_sign_title.charAt(0);
                if (sign_char >= 'a' && sign_char <= 'z') {//小写字母
                    sign_char -= 32;//大写字母ASCII码值为小写字母ASCII码值减32
                }
                tv_sign_sender.setText(sign_char + "");
            }

            tv_sign_sender.setBackgroundResource(emailsSignImgUtil.getEmailsSignimg(sign_bk_id));
            tv_sender_name.setText(str_sign_title);

            String time_show = "";
            String receivedTime = _userEmailsImdb.getReceivedTime();
            time_show = DateUtils.reserveDataString(_userEmailsImdb.getReceivedTime());
            tv_email_time.setText(time_show);

            // This uses the same rule as the left bubble: the first row always shows its time, and
            // later rows show it only when getDatediff against the row above is greater than 5.
            if (position == 0) {
                tv_email_time.setVisibility(View.VISIBLE);
            } else {
                String before_time = listemails.get(position - 1).getReceivedTime();
                long time = DateUtil.getDatediff(_userEmailsImdb.getReceivedTime(), before_time);
                if (time > 5) {
                    tv_email_time.setVisibility(View.VISIBLE);
                } else {
                    tv_email_time.setVisibility(View.GONE);
                }
            }


            final GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, imgs);
            if (img_count == 0) {
                gridView.setVisibility(View.GONE);
            } else if (img_count < 3) {
                gridView.setNumColumns(img_count);
                gridView.setAdapter(gridViewAdapter);
            } else {
                gridView.setNumColumns(3);
                gridView.setAdapter(gridViewAdapter);
            }
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    clickimg2details(imgs, position + 1);
                }
            });

            if (attachments.size() > 0) {
                if ("".equals(content) || "(无摘要)".equals(content)) {
                    content = attachments.size() + "个附件";
                }
                // The right bubble also widens the summary text to full width whenever an
                // attachment list is shown beneath it.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_message_content.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                tv_message_content.setLayoutParams(layoutParams);

                IMfujianFFAdapter iMfujianFFAdapter = new IMfujianFFAdapter(mContext);
                lv_imdialog_fujian.setAdapter(iMfujianFFAdapter);
                iMfujianFFAdapter.setDatas(attachments);
            } else {
                view_line.setVisibility(View.GONE);
            }

            tv_message_content.setText(content);
            ll_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserEmailsListBean userEmailsListBean = UserEmailsImdb.reserve2emailBean(_userEmailsImdb);
                    Intent intent = new Intent(mContext, EmailsDetailsActivityWeb.class);
                    intent.putExtra("messageId", userEmailsListBean.getMessageId());
                    intent.putExtra("folder", userEmailsListBean.getFolder());
                    mContext.startActivity(intent);
                }
            });

        } else if (getItemViewType(position) == 3) {
            convertview = getViewTypeThree(position);
        }
        return convertview;
    }

    /**
     * Builds a right-hand voice row labelled with the user's own name. A tap plays the first
     * attachment when its name contains ".amr" or ".mp3".
     */
    private View getViewTypeThree(final int position) {
        View convertview;
        convertview = inflater.inflate(R.layout.item_im_messagetype_yuying_right, null);
        LinearLayout ll_message = (LinearLayout) convertview.findViewById(R.id.ll_message);
        TextView tv_sign_sender = (TextView) convertview.findViewById(R.id.tv_sign_sender);
        TextView tv_email_time = (TextView) convertview.findViewById(R.id.tv_email_time);
        TextView tv_sender_name = (TextView) convertview.findViewById(R.id.tv_sender_name);

        final UserEmailsImdb _userEmailsImdb = listemails.get(position);
        String str_sign_title = my_name;
        sign_bk_id = "0";
        if (str_sign_title.length() > 0) {
            char sign_char = str_sign_title.charAt(0);
            if (sign_char >= 'a' && sign_char <= 'z') {//小写字母
                sign_char -= 32;//大写字母ASCII码值为小写字母ASCII码值减32
            }
            tv_sign_sender.setText(sign_char + "");
        }
        tv_sign_sender.setBackgroundResource(emailsSignImgUtil.getEmailsSignimg(sign_bk_id));
        tv_sender_name.setText(str_sign_title);
        String time_show = "";
        String receivedTime = _userEmailsImdb.getReceivedTime();
        time_show = DateUtils.reserveDataString(_userEmailsImdb.getReceivedTime());
        tv_email_time.setText(time_show);

        if (position == 0) {
            tv_email_time.setVisibility(View.VISIBLE);
        } else {
            String before_time = listemails.get(position - 1).getReceivedTime();
            long time = DateUtil.getDatediff(_userEmailsImdb.getReceivedTime(), before_time);
            if (time > 5) {
                tv_email_time.setVisibility(View.VISIBLE);
            } else {
                tv_email_time.setVisibility(View.GONE);
            }
        }

        // The record must have at least one attachment, because get(0) throws on an empty list.
        // Only that first attachment is treated as the voice clip.
        final List<AttachmentsBean> attachments = _userEmailsImdb.getAttachments();
        final AttachmentsBean attachmentsBean = attachments.get(0);

        ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachmentsBean.getName().contains(".amr") || attachmentsBean.getName().contains(".mp3")) {
                    playMusic(attachmentsBean);

                }
            }
        });
        return convertview;
    }

    /**
     * Builds a left-hand voice row whose sender follows the same INBOX rule as the text bubbles. A
     * tap plays the first attachment only when its name contains ".amr".
     */
    private View getViewTypeOne(final int position) {
        View convertview;
        convertview = inflater.inflate(R.layout.item_im_messagetype_yuying_left, null);
        LinearLayout ll_message = (LinearLayout) convertview.findViewById(R.id.ll_message);
        TextView tv_sign_sender = (TextView) convertview.findViewById(R.id.tv_sign_sender);
        TextView tv_email_time = (TextView) convertview.findViewById(R.id.tv_email_time);
        TextView tv_sender_name = (TextView) convertview.findViewById(R.id.tv_sender_name);

        final UserEmailsImdb _userEmailsImdb = listemails.get(position);
        String str_sign_title = "";
        String folder = _userEmailsImdb.getFolder();
        if ("INBOX".equals(folder)) {
            str_sign_title = _userEmailsImdb.getVisitingCard().getTitle();
            sign_bk_id = _userEmailsImdb.getVisitingCard().getStatus();
        } else {
            str_sign_title = my_name;
            sign_bk_id = "0";
        }
        if (str_sign_title.length() > 0) {
            char sign_char = str_sign_title.charAt(0);
            if (sign_char >= 'a' && sign_char <= 'z') {//小写字母
                sign_char -= 32;//大写字母ASCII码值为小写字母ASCII码值减32
            }
            tv_sign_sender.setText(sign_char + "");
        }
        tv_sign_sender.setBackgroundResource(emailsSignImgUtil.getEmailsSignimg(sign_bk_id));
        tv_sign_sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserEmailsListBean userEmailbean = UserEmailsImdb.reserve2emailBean(_userEmailsImdb);
                final DialogUserEmailsTo dialogUserEmailsTo = new DialogUserEmailsTo(mContext, userEmailbean,false);
                dialogUserEmailsTo.show();


            }
        });
        tv_sender_name.setText(str_sign_title);
        String time_show = "";
        String receivedTime = _userEmailsImdb.getReceivedTime();
        time_show = DateUtils.reserveDataString(_userEmailsImdb.getReceivedTime());
        tv_email_time.setText(time_show);


        if (position == 0) {
            tv_email_time.setVisibility(View.VISIBLE);
        } else {
            String before_time = listemails.get(position - 1).getReceivedTime();
            long time = DateUtil.getDatediff(_userEmailsImdb.getReceivedTime(), before_time);
            if (time > 5) {
                tv_email_time.setVisibility(View.VISIBLE);
            } else {
                tv_email_time.setVisibility(View.GONE);
            }
        }

        final List<AttachmentsBean> attachments = _userEmailsImdb.getAttachments();
        final AttachmentsBean attachmentsBean = attachments.get(0);

        ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is a substring test on the file name, so ".mp3" clips do nothing on this
                // side.
                if (attachmentsBean.getName().contains(".amr")) playMusic(attachmentsBean);

            }
        });
        return convertview;
    }

    /**
     * Copies the image array into an ArrayList because the intent extra takes an
     * ArrayList<String>, then starts ImageShowActivity.
     */
    private void clickimg2details(String[] imgs, int position_img) {
        ArrayList<String> img_urls = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            img_urls.add(imgs[i]);
        }

        Intent intent = new Intent(mContext, ImageShowActivity.class);
        // The receiving activity gets the 1-based index that the grid listeners compute.
        intent.putExtra("image_index", position_img);
        intent.putStringArrayListExtra("image_urls", img_urls);
        mContext.startActivity(intent);

    }

    /**
     * Plays a clip from local storage when the database has a saved path for the attachment name;
     * otherwise it streams from the attachment URL.
     */
    private void playMusic(AttachmentsBean bean) {
        try {
            // An empty string from queryYuying means there is no local copy, and any non-empty
            // value is treated as a path relative to external storage.
            String bendi_uri = XutilDBHelper.getInstance(mContext).queryYuying(bean.getName());
            if (!"".equals(bendi_uri)) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.reset();
                // The shared player is stopped if it is playing and then reset before
                // setDataSource, because a MediaPlayer only accepts a new source from the idle
                // state that reset returns it to.
                mMediaPlayer.setDataSource(Environment.getExternalStorageDirectory() + "/" + bendi_uri);// 设置数据源
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } else {
                // The streaming branch creates a new player that lives only inside this call, so
                // stopYuyingPaly does not reach it. prepare() blocks the calling thread while the
                // stream loads.
                Uri myUri = Uri.parse(bean.getUrl()); //initialize Uri here
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(mContext, myUri);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }


            // The listener is attached to the shared player, not the streaming one, and it does
            // nothing when playback completes.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {


                }
            });
        } catch (Exception e) {
            // Any failure in lookup, setDataSource or prepare ends up here and is only printed, so
            // the tap produces no sound and no message.
            e.printStackTrace();
        }
    }

    /**
     * Stops the shared player only when it is playing, so calling this while idle is harmless.
     */
    public void stopYuyingPaly() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }


}
