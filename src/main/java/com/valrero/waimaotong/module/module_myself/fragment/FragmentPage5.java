/*
 * Builds the "mine" tab page: it inflates a layout, fills the header with the logged-in user's
 * name, a one-character badge and an email line, then turns taps on the menu rows into activity
 * launches. A single MyNoDoubleClick instance serves every clickable row and branches on the
 * tapped view's id. The host must be MainTabActivity, cast in onAttach, because initView reads its
 * title text and every click branch asks it for the forward transition.
 */
package com.valrero.waimaotong.module.module_myself.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_email.bean.LoginUserBean;
import com.valrero.waimaotong.module.module_myself.activity.CloudMyselfActivity;
import com.valrero.waimaotong.module.module_myself.activity.CountDataActivity;
import com.valrero.waimaotong.module.module_myself.activity.ModPasswordActivity;
import com.valrero.waimaotong.module.module_myself.activity.MyselfDetailsActivity;
import com.valrero.waimaotong.module.module_myself.activity.MyselfSettingActivity;
import com.valrero.waimaotong.module.module_myself.activity.StaffListActivity;
import com.valrero.waimaotong.module.module_myself.activity.WaimaoUtilActivity;
import com.valrero.waimaotong.utils.TokenUtil;

public class FragmentPage5 extends Fragment{

    private TextView tv_title ,tv_heard_tag , tv_user_name , tv_user_email;
    private LinearLayout ll_heard ,ll_tixing,ll_xiugaimima,ll_shujutongji,ll_xiashuguanli
            ,ll_wodeyunpan,ll_shezhi,ll_waimaogongju;
    /**
     * One listener is shared by every clickable row; it is created at the top of initView so it
     * exists before any setOnClickListener call hands it out.
     */
    MyNoDoubleClick myNoDoubleClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null root, so it is not attached here; the fragment
        // manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_5, null);
        initView(view);
        return view;
    }

    private void initView(View view) {

        myNoDoubleClick = new MyNoDoubleClick();
        tv_title = (TextView)view.findViewById(R.id.tv_title);
        // This relies on mainTabActivity already being set: onAttach runs before onCreateView in
        // the fragment lifecycle, so the cast host is available by now.
        tv_title.setText(mainTabActivity.getText(R.string.mine));
        tv_heard_tag = (TextView)view.findViewById(R.id.tv_myself_tag);
        ll_heard = (LinearLayout)view.findViewById(R.id.ll_myself_heard);
        ll_heard.setOnClickListener(myNoDoubleClick);
        ll_tixing = (LinearLayout)view.findViewById(R.id.myself_tixing);
        ll_tixing.setOnClickListener(myNoDoubleClick);
        ll_xiugaimima = (LinearLayout)view.findViewById(R.id.myself_xiugaimima);
        ll_xiugaimima.setOnClickListener(myNoDoubleClick);
        ll_shujutongji = (LinearLayout) view.findViewById(R.id.myself_shujutongji);
        ll_shujutongji.setOnClickListener(myNoDoubleClick);
        ll_xiashuguanli = (LinearLayout)view.findViewById(R.id.myself_xiashuguanli);
        ll_xiashuguanli.setOnClickListener(myNoDoubleClick);

        ll_wodeyunpan = (LinearLayout)view.findViewById(R.id.myself_wodeyunpan);
        ll_wodeyunpan.setOnClickListener(myNoDoubleClick);
        ll_shezhi = (LinearLayout)view.findViewById(R.id.myself_shezhi);
        ll_shezhi.setOnClickListener(myNoDoubleClick);
        ll_waimaogongju = (LinearLayout)view.findViewById(R.id.myself_waimaogongju);
        ll_waimaogongju.setOnClickListener(myNoDoubleClick);
        tv_user_name = (TextView)view.findViewById(R.id.myself_user_name);
        tv_user_email = (TextView)view.findViewById(R.id.myself_user_email);

        // The name must be non-empty, because the header badge takes its first character with
        // substring(0,1); for example, a name "Lucy" shows "L" in the badge and "Lucy" on the name
        // line.
        LoginUserBean loginUserBean = TokenUtil.getLoginUserBean(getActivity());
        String userName = loginUserBean.getName();
        loginUserBean.getEmail();
        tv_heard_tag.setText(userName.substring(0,1));
        tv_user_name.setText(userName);
        // The email line shows whatever string TokenUtil.getBingAttEmails returns for the host
        // activity.
        tv_user_email.setText(TokenUtil.getBingAttEmails(mainTabActivity));

    }

    /**
     * Set in onAttach; the cast there throws ClassCastException if the fragment is attached to any
     * activity that is not a MainTabActivity.
     */
    MainTabActivity mainTabActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainTabActivity = (MainTabActivity) context;
    }

    /**
     * Taps reach onNoDoubleClick through NoDoubleClickListener; each case starts one activity and
     * then calls animationActivityGoNext on the host.
     */
    class MyNoDoubleClick extends NoDoubleClickListener{

        @Override
        public void onNoDoubleClick(View v) {
            // A view whose id matches no case is ignored.
            switch (v.getId()){
                case R.id.ll_myself_heard:
                    Intent intent = new Intent(getActivity() , MyselfDetailsActivity.class);
                    startActivity(intent);
                    mainTabActivity.animationActivityGoNext();
                    break;
                case R.id.myself_xiugaimima://修改密码
                    Intent intent2 = new Intent(getContext() , ModPasswordActivity.class);
                    startActivity(intent2);
                    mainTabActivity.animationActivityGoNext();
                    break;
                case R.id.myself_shujutongji://数据统计
                    Intent intent3 = new Intent(getActivity() , CountDataActivity.class);
                    startActivity(intent3);
                    mainTabActivity.animationActivityGoNext();
                    break;
                case R.id.myself_xiashuguanli://下属管理
                    Intent intent4 = new Intent(getActivity() , StaffListActivity.class);
                    // This branch starts through the host activity rather than the fragment, so
                    // any result is delivered to the activity and not to this fragment's
                    // onActivityResult.
                    getActivity().startActivity(intent4);
                    mainTabActivity.animationActivityGoNext();
                    break;
                case R.id.myself_wodeyunpan://我的云盘
                    startActivity(new Intent(getActivity() , CloudMyselfActivity.class));
                    mainTabActivity.animationActivityGoNext();
                    break;
                case R.id.myself_waimaogongju://外贸工具
                    startActivity(new Intent(getActivity() , WaimaoUtilActivity.class));
                    mainTabActivity.animationActivityGoNext();
                    break;
                case R.id.myself_shezhi://设置
                    startActivity(new Intent(getActivity() , MyselfSettingActivity.class));
                    mainTabActivity.animationActivityGoNext();
                    break;
            }
        }
    }
}
