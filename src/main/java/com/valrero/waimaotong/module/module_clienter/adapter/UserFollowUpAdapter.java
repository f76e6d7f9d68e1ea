/*
 * Lists follow-up records in item_layout_follow_view rows. Each row shows the content text,
 * creator and action label, relative time, an icon and the record's attachments. CommonAdapter
 * calls convert per row; convert looks up one fixed operation entry for the label and icon, then
 * uses getImageAndFile to split the attachments into images and files. Images feed a
 * GridViewAdapter inside a MyGridView, and files feed a FujianShowFileAdapter inside an
 * ExpandListView. Tapping either one opens ShowYunPanWebAcitivity with the attachment address as
 * the "url" extra, while a tap on the row itself goes to onClickItemGroup when that field is
 * non-null.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.Bean.UserOperationBean;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.customview.ExpandListView;
import com.valrero.waimaotong.customview.MyGridView;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpAttachmentInfo;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpInfo;
import com.valrero.waimaotong.module.module_email.adapter.GridViewAdapter;
import com.valrero.waimaotong.module.module_myself.activity.ShowYunPanWebAcitivity;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.UserOperationInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class UserFollowUpAdapter extends CommonAdapter<UserFollowUpInfo> {
    Context mContext;

    public UserFollowUpAdapter(Context context, List<UserFollowUpInfo> datas, int resLayoutId) {
        super(context, datas, R.layout.item_layout_follow_view);
        mContext = context;
    }

    public void setDatas(List<UserFollowUpInfo> mDatas) {
        super.setDatas(mDatas);
    }

    /**
     * The first row hides its upper connector and the last row hides its lower one. A single row
     * takes the position 0 branch.
     */
    @Override
    public void convert(final Viewholder viewholder, final UserFollowUpInfo bean) {
        View view_line_up = viewholder.getView(R.id.view_line_up);
        TextView view_line_drow = (TextView) viewholder.getView(R.id.view_line_drow);
        if (viewholder.mPosition == 0) {
            view_line_up.setVisibility(View.INVISIBLE);
            view_line_drow.setVisibility(View.VISIBLE);
        } else if (viewholder.mPosition == mDatas.size() - 1) {
            view_line_up.setVisibility(View.VISIBLE);
            view_line_drow.setVisibility(View.INVISIBLE);
        } else {
            view_line_up.setVisibility(View.VISIBLE);
            view_line_drow.setVisibility(View.VISIBLE);
        }
        viewholder.setH5Text(R.id.tv_follow_content, bean.getContent());
        // The entry found with the fixed code 3 supplies both the label added after the creator
        // name and the pid that picks the icon, which keeps label and icon matched.
        UserOperationBean userOperationBean= UserOperationInfoUtil.getUserOperationBean(3);
        viewholder.setText(R.id.tv_follow_name, bean.getCreateUserName() + userOperationBean.getContent());
        String str_time = DateUtils.reserveDataString(bean.getCreateTime());
        viewholder.setText(R.id.tv_follow_time, str_time);
        viewholder.setImageResource(R.id.img_sign_type, UserOperationInfoUtil.getUsetOperationType(userOperationBean.getPid()));
        RelativeLayout rel_content = (RelativeLayout) viewholder.getView(R.id.rel_content);
        rel_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemGroup != null) {
                    onClickItemGroup.clickItem(viewholder.mPosition, bean);
                }
            }
        });


        // Both child adapters are built anew on every convert call, so a recycled row shows only
        // the attachments of its current item.
        MyGridView imageShow = (MyGridView) viewholder.getView(R.id.gv_image_show);
        ExpandListView fujianListView = (ExpandListView) viewholder.getView(R.id.lv_fujian_show);
        List<UserFollowUpAttachmentInfo> allList = bean.getAttachments();
        List<List<UserFollowUpAttachmentInfo>> resultList = getImageAndFile(allList);
        List<UserFollowUpAttachmentInfo> imageList = resultList.get(0);
        final List<UserFollowUpAttachmentInfo> fileList = resultList.get(1);
        // The array length equals the image count. When there are no images, the grid is set to
        // GONE and still receives an adapter over the empty array.
        final String[] imgs = new String[imageList.size()];

        if (imageList != null && imageList.size() > 0) {
            imageShow.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageList.size(); i++) {
                imgs[i] = "http://" + imageList.get(i).getAttachment();
            }
        } else {
            imageShow.setVisibility(View.GONE);
        }

        GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, imgs);
        imageShow.setAdapter(gridViewAdapter);

        FujianShowFileAdapter fileAdapter = new FujianShowFileAdapter(mContext);
        fujianListView.setAdapter(fileAdapter);
        fileAdapter.setData(fileList);

        imageShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, ShowYunPanWebAcitivity.class);
                // The tapped cell index i maps directly to imgs[i], because GridViewAdapter was
                // given this same array.
                intent.putExtra("url", imgs[i]);
                mContext.startActivity(intent);
            }
        });

        fujianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, ShowYunPanWebAcitivity.class);
                // The tapped row index picks from fileList, the same list handed to fileAdapter,
                // so the indexes line up.
                intent.putExtra("url", fileList.get(i).getAttachment());
                mContext.startActivity(intent);
            }
        });

    }


    /**
     * Returns a two-element list in which index 0 holds attachments of type 0 (shown as images)
     * and index 1 holds those of type 1 (shown as files), each kept in input order. Attachments of
     * any other type appear in neither list, and an empty input yields two empty lists.
     */
    public List<List<UserFollowUpAttachmentInfo>> getImageAndFile(List<UserFollowUpAttachmentInfo> allList) {
        List<List<UserFollowUpAttachmentInfo>> resultList = new ArrayList<List<UserFollowUpAttachmentInfo>>();
        List<UserFollowUpAttachmentInfo> imageList = new ArrayList<UserFollowUpAttachmentInfo>();
        List<UserFollowUpAttachmentInfo> fileList = new ArrayList<UserFollowUpAttachmentInfo>();


        for (int i = 0; i < allList.size(); i++) {
            UserFollowUpAttachmentInfo attachmentInfo = allList.get(i);
            if (attachmentInfo.getAttachmentType() == 0) {
                imageList.add(attachmentInfo);
            } else if (attachmentInfo.getAttachmentType() == 1) {
                fileList.add(attachmentInfo);
            }
        }
        resultList.add(imageList);
        resultList.add(fileList);
        return resultList;
    }


    public interface OnClickItem {
        public void clickItem(int position, UserFollowUpInfo bean);
    }

    OnClickItem onClickItemGroup;

}
