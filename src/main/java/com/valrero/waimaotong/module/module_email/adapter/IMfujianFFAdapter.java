/*
 * Shows an email's attachments as rows with a type icon, a name and a size, capped at eight
 * entries, and opens an attachment when its row is tapped. setDatas trims the list and redraws.
 * getView inflates a fresh row on every call and binds it from the AttachmentsBean at that
 * position. On a tap, the type worked out from the file name picks the path. Images go to
 * ImageShowActivity through showImg. Anything else opens the local file if one is known, or else
 * starts EmailsFujianActivityWeb with the bean.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.db.AttachmentsBean;
import com.valrero.waimaotong.img.ImageShowActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsFujianActivityWeb;
import com.valrero.waimaotong.utils.CallOtherOpeanFile;
import com.valrero.waimaotong.utils.EmailsSignImgUtil;
import com.valrero.waimaotong.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件适配器，最多显示 8 个附件
 */
public class IMfujianFFAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Replaced as a whole by setDatas. It becomes null when setDatas gets null, and getCount
     * treats that as empty.
     */
    public List<AttachmentsBean> emailsGroupItem = new ArrayList<>();
    private Context mContext;
    private MediaPlayer mMediaPlayer;

    public IMfujianFFAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<AttachmentsBean> listbeans) {
        List<AttachmentsBean> datas_max = null;
        // subList returns a view backed by the caller's list. So with 12 items the adapter shows
        // items 0 to 7 and shares them with the original list rather than copying them.
        if (listbeans != null && listbeans.size() > 8) {
            datas_max = listbeans.subList(0, 8);
        } else {
            datas_max = listbeans;
        }

        emailsGroupItem = datas_max;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return emailsGroupItem == null ? 0 : emailsGroupItem.size();
    }

    @Override
    public Object getItem(int position) {
        return emailsGroupItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is overwritten, so a new row is inflated on every call and no view state
        // carries over between items.
        convertView = mInflater.inflate(R.layout.item_layout_imdialog_fujian, parent, false);

        ImageView img_fujian_type = convertView.findViewById(R.id.img_fujian_type);
        TextView tv_im_fujian_name = convertView.findViewById(R.id.tv_im_fujian_name);
        TextView tv_im_fujian_size = convertView.findViewById(R.id.tv_im_fujian_size);
        LinearLayout ll_fujian_coontent = convertView.findViewById(R.id.ll_fujian_coontent);

        final AttachmentsBean bean = emailsGroupItem.get(position);
        String content = bean.getName();

        img_fujian_type.setImageResource(EmailsSignImgUtil.getEmailsFujianImgid(bean.getContentType()));
        tv_im_fujian_name.setText(content);

        // If size formatting throws, the exception is only printed and the size text keeps its
        // layout default.
        try {
            long size = bean.getSize();
            tv_im_fujian_size.setText(StringUtils.bytes2kb(size));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ll_fujian_coontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type_o = EmailsSignImgUtil.getAnnexType(bean.getName());
                // getAnnexType must return a numeric string here, since Integer.parseInt throws on
                // anything else.
                int sign_id = Integer.parseInt(type_o);
                switch (sign_id) {
                    //图片
                    case 5:
                        String url = bean.getUrl();
                        // Images use the remote URL when it is set, and fall back to the local
                        // path when the URL is null or empty.
                        if (url == null || "".equals(url)) {
                            url = bean.getUrl_local();
                        }
                        showImg(url);
                        break;
                    default:
                        String file_path = bean.getUrl_local();
                        // With no local path, the bean itself goes to EmailsFujianActivityWeb as
                        // an intent extra. For putExtra to accept it, AttachmentsBean must be
                        // Serializable or Parcelable.
                        if (file_path == null || "".equals(file_path)) {
                            Intent intent = new Intent(mContext, EmailsFujianActivityWeb.class);
                            intent.putExtra("bean", bean);
                            mContext.startActivity(intent);
                        } else {
                            File file = new File(file_path);
                            CallOtherOpeanFile.openFile(mContext, file);
                        }
                        break;
                }

            }
        });


        return convertView;
    }

    private void showImg(String url) {
        ArrayList<String> img_urls = new ArrayList<>();
        img_urls.add(url);

        Intent intent = new Intent(mContext, ImageShowActivity.class);
        intent.putExtra("image_index", 1);
        intent.putStringArrayListExtra("image_urls", img_urls);
        mContext.startActivity(intent);
    }

}
