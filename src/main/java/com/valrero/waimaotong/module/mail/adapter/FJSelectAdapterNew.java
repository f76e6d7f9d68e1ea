/*
 * Shows a list of mail attachments, one row per Attachment, in the item_layout_fujian layout. For
 * each row, convert sets the name and picks an icon by type. For type 5 it loads the file URL
 * instead, through the Glide request manager made in the constructor. Tapping the row's delete
 * image removes that entry from the adapter's data and hands the list back through setDatas. It
 * then tells the registered OnImgBtnDelListener which position was removed.
 */
package com.valrero.waimaotong.module.mail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.mail.entries.Attachment;

import java.util.ArrayList;
import java.util.List;

public class FJSelectAdapterNew extends CommonAdapter<Attachment> {
    Context mContext;
    /**
     * Starts empty and is only filled inside a delete click, where it takes the list returned by
     * getDatas.
     */
    public List<Attachment> fl_list_sel = new ArrayList<>();
    private RequestManager glideRequest;


    /**
     * The resLayoutId argument is not used; every row is inflated from item_layout_fujian.
     */
    public FJSelectAdapterNew(Context context, List<Attachment> datas,int resLayoutId) {
        super(context, datas, R.layout.item_layout_fujian);
        this.mContext = context;
        this.glideRequest = Glide.with(mContext);
    }

    public void setDatas(List<Attachment> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, Attachment bean) {
        getDatas();
        ImageView img_delete =(ImageView)viewholder.getView(R.id.img_delete);
        // Type 0 and any code not listed both show the generic other icon; only type 5 fetches an
        // image from the attachment's URL instead of a bundled icon.
        int type = bean.getFile_Type();
        switch (type) {
            case 4:
                viewholder.setImageResource(R.id.img_fujian_type,R.mipmap.icon_fujian_pi);
                break;
            case 1://报价单
                viewholder.setImageResource(R.id.img_fujian_type,R.mipmap.icon_fujian_baojia);
                break;
            case 5://图片
                viewholder.setImageUrl(glideRequest, R.id.img_fujian_type,bean.getUrl_fileDataSource());
                break;
            case 7://产品
                viewholder.setImageResource(R.id.img_fujian_type,R.mipmap.icon_fujian_products);
                break;
            case 0://其他
                viewholder.setImageResource(R.id.img_fujian_type,R.mipmap.icon_dialog_other);
                break;
            case 11://语音留言
                viewholder.setImageResource(R.id.img_fujian_type,R.mipmap.icon_fujian_yuyin);
                break;
            case 8://云盘
                viewholder.setImageResource(R.id.img_fujian_type,R.mipmap.icon_fujian_yunpan);
                break;
            default:
                viewholder.setImageResource(R.id.img_fujian_type,R.mipmap.icon_dialog_other);
        }
        viewholder.setText(R.id.tv_fujian_name,bean.getName());
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_list_sel = (List<Attachment>) getDatas();
                // Removal uses the row position the view holder holds when the click happens. The
                // list goes to setDatas before the listener is called, so the listener already
                // sees the data with the item gone.
                fl_list_sel.remove(viewholder.mPosition);
                setDatas(fl_list_sel);
                if(onImgBtnListener!=null){
                    onImgBtnListener.onclickItem(viewholder.mPosition);
                }
            }
        });
    }

    /**
     * Stays null until setOnImgBtnDelListener is called; deletes still update the data without it.
     */
    OnImgBtnDelListener onImgBtnListener;
    // 创建一个监听对象
    public void setOnImgBtnDelListener(OnImgBtnDelListener onImgBtnListener) {
        this.onImgBtnListener = onImgBtnListener;
    }

    // 创建一个接口
    public interface OnImgBtnDelListener {
        void onclickItem(int position);
    }

}
