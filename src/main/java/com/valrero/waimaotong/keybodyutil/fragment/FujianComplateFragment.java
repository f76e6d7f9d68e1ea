/*
 * Shows a grid of attachment-type tiles inside a bottom panel. The panel's height is set to the
 * gap between the display's real and usable heights. onCreateView inflates the layout, then
 * initView sizes the ll_fujian panel and builds seven icon-over-label tiles in code: four in
 * ll_one and three in ll_two. The first five tiles open another activity through the host
 * activity's startActivityForResult, with request code 2001 or 2002, so the host activity handles
 * each result.
 */
package com.valrero.waimaotong.keybodyutil.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.imageselect.imageloader.ImageSelectActivity;
import com.valrero.waimaotong.module.module_email.activity.FujianBaojiadanActivity;
import com.valrero.waimaotong.module.module_email.activity.FujianChanpinActivity;
import com.valrero.waimaotong.module.module_email.activity.FujianPIActivity;
import com.valrero.waimaotong.module.module_email.activity.FujianYunpanActivity;
import com.valrero.waimaotong.system.SystemConfigUtil;
import com.valrero.waimaotong.utils.DisplayUtils;

public class FujianComplateFragment extends BaseFragment {
    /**
     * Sent as the "tag" extra by four of the tile click handlers (all except the first).
     */
    public static final String TAG = "ImEmailmessageDialogActivity";//邮件操作dialog


    /**
     * ll_fujian is resized in initView; ll_one receives the first four tiles and ll_two the last
     * three.
     */
    private LinearLayout ll_fujian, ll_one, ll_two;
    private SharedPreferences sp;

    // 软键盘区域高度
    private int ksybody_height = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_complate_fujian, container, false);
        // initView must finish before the view is returned, since it both resizes the panel and
        // adds every tile.
        initView(rootView);
        initListener();
        return rootView;
    }

    protected void initView(View rootView) {
        ll_fujian = (LinearLayout) rootView.findViewById(R.id.ll_fujian);
        ll_one = (LinearLayout) rootView.findViewById(R.id.ll_one);
        ll_two = (LinearLayout) rootView.findViewById(R.id.ll_two);
        // 设置软键盘区域高度
        ksybody_height = getSoftButtonsBarHeight();
        // The cast holds only while ll_fujian's parent in the layout is a LinearLayout, because
        // getLayoutParams returns the parent's params type.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_fujian.getLayoutParams();
        // Example: real height 2340 px and usable height 2210 px give a 130 px panel; a device
        // with no gap gives a zero-height panel.
        layoutParams.height = ksybody_height;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        ll_fujian.setLayoutParams(layoutParams);
        initFujianView();
        addViewFujian();
    }


    protected void initListener() {

    }


    private void initFujianView() {
        int screenWidth = DisplayUtils.getScreenWidthPixels(getActivity());
        int spacing = DisplayUtils.dp2px(getActivity(), 12.0F);
        int itemWidth = (screenWidth - spacing * 8) / 7;
        int lineWidth = itemWidth * 3 + spacing * 6;
    }

    private void addViewFujian() {
        // start_x is the pixel value SystemConfigUtil returns for 12 and serves as the margin on
        // each side of a row.
        int start_x = SystemConfigUtil.dip2px(getActivity(), 12);
        // Four tiles per row across the width left after both margins; for example, screen_w 1080
        // and start_x 36 give (1080 - 72) / 4 = 252 px.
        int item_w = (SystemConfigUtil.screen_w - start_x * 2) / 4;

        // 底部文字控件尺寸
        LinearLayout.LayoutParams tv_xy = new LinearLayout.LayoutParams(item_w, item_w + 30);
        // 图片
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(tv_xy);
        textView.setText("图片");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_fujian_pic);
        // setCompoundDrawables draws a drawable only within the bounds set here, unlike
        // setCompoundDrawablesWithIntrinsicBounds, so this call sizes the icon to its minimum
        // width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),  drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        // 10 px gap between the top icon and the label; the same value is used on every tile.
        textView.setCompoundDrawablePadding(10);
        ll_one.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ImageSelectActivity.class);
                // Started through the host activity rather than the fragment, so request code 2001
                // arrives in the activity's onActivityResult and not in this fragment.
                getActivity().startActivityForResult(intent, 2001);
            }
        });

        //报价单
        TextView textView1 = new TextView(getActivity());
        textView1.setLayoutParams(tv_xy);
        textView1.setText("报价单");
        // Only this tile sets a text size (14 sp); the others keep the TextView default.
        textView1.setTextSize(14);
        textView1.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_fujian_baojia);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),  drawable1.getMinimumHeight());
        textView1.setCompoundDrawables(null, drawable1, null, null);
        textView1.setCompoundDrawablePadding(10);
        ll_one.addView(textView1);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FujianBaojiadanActivity.class);
                intent.putExtra("tag", TAG);
                getActivity().startActivityForResult(intent, 2001);
            }
        });

        //PI
        TextView textView2 = new TextView(getActivity());
        textView2.setLayoutParams(tv_xy);
        textView2.setText("PI");
        textView2.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_fujian_pi);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),  drawable2.getMinimumHeight());
        textView2.setCompoundDrawables(null, drawable2, null, null);
        textView2.setCompoundDrawablePadding(10);
        ll_one.addView(textView2);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FujianPIActivity.class);
                intent.putExtra("tag", TAG);
                getActivity().startActivityForResult(intent, 2001);
            }
        });

        //产品
        TextView textView3 = new TextView(getActivity());
        textView3.setLayoutParams(tv_xy);
        textView3.setText("产品");
        textView3.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable3 = getResources().getDrawable(R.mipmap.icon_fujian_products);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),  drawable3.getMinimumHeight());
        textView3.setCompoundDrawables(null, drawable3, null, null);
        textView3.setCompoundDrawablePadding(10);
        ll_one.addView(textView3);
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FujianChanpinActivity.class);
                intent.putExtra("tag", TAG);
                // Request code 2002, shared with the next tile, separates these results from the
                // 2001 group in the host's result handling.
                getActivity().startActivityForResult(intent, 2002);
            }
        });

        //云盘
        TextView textView4 = new TextView(getActivity());
        textView4.setLayoutParams(tv_xy);
        textView4.setText("云盘");
        textView4.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable4 = getResources().getDrawable(R.mipmap.icon_fujian_yunpan);
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(),  drawable4.getMinimumHeight());
        textView4.setCompoundDrawables(null, drawable4, null, null);
        textView4.setCompoundDrawablePadding(10);
        // First tile of the second row.
        ll_two.addView(textView4);
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FujianYunpanActivity.class);
                intent.putExtra("tag", TAG);
                getActivity().startActivityForResult(intent, 2002);

            }
        });

        //语音
        TextView textView5 = new TextView(getActivity());
        textView5.setLayoutParams(tv_xy);
        textView5.setText("语音");
        textView5.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable5 = getResources().getDrawable(R.mipmap.icon_fujian_yuyin);
        drawable5.setBounds(0, 0, drawable5.getMinimumWidth(),  drawable5.getMinimumHeight());
        textView5.setCompoundDrawables(null, drawable5, null, null);
        textView5.setCompoundDrawablePadding(10);
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ll_two.addView(textView5);

        //拍摄
        TextView textView6 = new TextView(getActivity());
        textView6.setLayoutParams(tv_xy);
        textView6.setText("拍摄");
        textView6.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable6 = getResources().getDrawable(R.mipmap.icon_fujian_video);
        drawable6.setBounds(0, 0, drawable6.getMinimumWidth(),  drawable6.getMinimumHeight());
        textView6.setCompoundDrawables(null, drawable6, null, null);
        textView6.setCompoundDrawablePadding(10);
        textView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ll_two.addView(textView6);

    }



    /**
     * getRealMetrics needs API 17, which this annotation declares for lint.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // getMetrics reports the usable area, which leaves out system decorations such as a
        // navigation bar.
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // getRealMetrics refills the same metrics object with the full display size, so
        // usableHeight has to be read before this call.
        int realHeight = metrics.heightPixels;
        //手机没有软键盘就高度为0.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }
}
