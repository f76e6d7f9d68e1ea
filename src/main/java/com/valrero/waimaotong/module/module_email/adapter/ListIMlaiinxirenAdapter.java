/*
 * Turns a list of LinkMan contacts into one row per role flag each contact carries, so a contact
 * who is both sender and recipient gives two rows. Each row holds a fresh LinkMan with only that
 * flag set plus the id, name and value copied over, while the original list is kept for lookups.
 * getView inflates a new row on every call and shows an initial badge, the value and a coloured
 * role label. A tap looks up the original contact by id and passes it with the row's copy to the
 * listener.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_email.bean.LinkMan;
import com.valrero.waimaotong.utils.EmailsSignImgUtil;

import java.util.ArrayList;
import java.util.List;

public class ListIMlaiinxirenAdapter extends BaseAdapter {
    List<LinkMan> listBeans;
    private List<LinkMan> list_source;
    private final LayoutInflater mInflater;
    private Context mContext;
    EmailsSignImgUtil emailsSignImgUtil;
    public ListIMlaiinxirenAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        emailsSignImgUtil = new EmailsSignImgUtil();
    }
    /**
     * Example: a contact with isSender and isSender_chao set yields a sender row then a chao row,
     * in the fixed order sender, shou, chao, mi; a contact with no flag yields no row.
     */
    public void setData(List<LinkMan> listbeans) {

        this.list_source= listbeans;
        this.listBeans = new ArrayList<LinkMan>();
        // A null or empty input leaves an empty row list, so zero rows show.
        if(listbeans== null || listbeans.isEmpty()){
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i <listbeans.size()  ; i++) {
            LinkMan linkMan = listbeans.get(i);
            if(linkMan.isSender()){
                LinkMan bean = new LinkMan();
                bean.setSender(true);
                bean.setId(linkMan.getId());
                bean.setName(linkMan.getName());
                bean.setValue(linkMan.getValue());
                this.listBeans.add(bean);
            }
            if(linkMan.isSender_shou()){
                LinkMan bean = new LinkMan();
                bean.setSender_shou(true);
                bean.setId(linkMan.getId());
                bean.setName(linkMan.getName());
                bean.setValue(linkMan.getValue());
                this.listBeans.add(bean);
            }
            if(linkMan.isSender_chao()){
                LinkMan bean = new LinkMan();
                bean.setSender_chao(true);
                bean.setId(linkMan.getId());
                bean.setName(linkMan.getName());
                bean.setValue(linkMan.getValue());
                this.listBeans.add(bean);
            }
            if(linkMan.isSender_mi()){
                LinkMan bean = new LinkMan();
                bean.setSender_mi(true);
                bean.setId(linkMan.getId());
                bean.setName(linkMan.getName());
                bean.setValue(linkMan.getValue());
                this.listBeans.add(bean);
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every row starts from a freshly inflated layout and no text
        // from an earlier contact carries over.
        View view = mInflater.inflate(R.layout.item_layout_im_lianxiren, parent, false);
        LinearLayout deleteView = (LinearLayout)view. findViewById(R.id.delete_layout);
        TextView tv_sign_title = (TextView)view. findViewById(R.id.tv_sign_title);
        TextView  tv_email_name = (TextView)view. findViewById(R.id.tv_email_name);
        TextView  tv_inquiry_message_content = (TextView) view.findViewById(R.id.tv_inquiry_message_content);
        TextView  tv_man_type = (TextView) view.findViewById(R.id.tv_man_type);
        LinearLayout  ll_content = (LinearLayout)  view.findViewById(R.id.ll_content);

        final LinkMan linkMan = listBeans.get(position);
        String str_sign_title = linkMan.getName();
        // Uppercases an ASCII first letter, e.g. "tom" gives "T"; an empty name leaves the badge
        // as inflated.
        if (str_sign_title.length() > 0) {
            char title_sign = str_sign_title.charAt(0);
            if (title_sign >= 'a' && title_sign <= 'z') {
                title_sign -= 32;
            }
            String  sign = new String(title_sign+ "");
            tv_sign_title.setText(sign);
        }
        // Every row uses the same badge background, the one chosen for status "2".
        tv_sign_title.setBackgroundResource(EmailsSignImgUtil.getEmailsSignimg("2"));

        tv_email_name.setText(str_sign_title);
        tv_inquiry_message_content.setText(linkMan.getValue());

        // Rows built by setData carry one flag each, so exactly one branch sets the label and
        // colour.
        if(linkMan.isSender_mi()){
            tv_man_type.setText("密送人");
            tv_man_type.setBackgroundColor(Color.parseColor("#008B45"));
        }else if(linkMan.isSender_chao()){
            tv_man_type.setText("抄送人");
            tv_man_type.setBackgroundColor(Color.parseColor("#CD3278"));
        }else if(linkMan.isSender_shou()){
            tv_man_type.setText("收件人");
            tv_man_type.setBackgroundColor(Color.parseColor("#1E90FF"));
        }else if(linkMan.isSender()){
            tv_man_type.setText("发件人");
            tv_man_type.setBackgroundColor(Color.parseColor("#0000EE"));
        }
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The row copy carries only one flag, id, name and value, so the source contact
                // with all its flags is looked up to go with it.
                LinkMan  bean =findLinkman(linkMan);
                if (onIsReadChange != null) {
                    onIsReadChange.onClickItem(bean,linkMan );
                }
            }
        });
        return view;
    }

    /**
     * Linear search of the source list, returning the first contact whose id equals this one's;
     * with no source list or no match the row copy itself is returned.
     */
    private LinkMan findLinkman(LinkMan linkMan) {
        String id = linkMan.getId();
        if(list_source == null || list_source.isEmpty()){
            return linkMan;
        }
        for (int i = 0; i < list_source.size(); i++) {
            String id_source =list_source.get(i).getId();
            if(id.equals(id_source)){
               return list_source.get(i);
            }
        }
        return linkMan;
    }

    /**
     * 监听接口
     */
    ListIMlaiinxirenAdapter.OnIsReadOrDelChange onIsReadChange;

    /**
     * Holds one listener, replaced on each call; without one, taps do nothing.
     */
    public void setonIsReadChange(ListIMlaiinxirenAdapter.OnIsReadOrDelChange onIsReadChange) {
        this.onIsReadChange = onIsReadChange;

    }

    public interface OnIsReadOrDelChange {
        /**
         * Receives the source contact found by id first, then the row's single-role copy.
         */
        void onClickItem( LinkMan linkMan,LinkMan linkMan1);
    }
}
