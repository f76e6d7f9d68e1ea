/*
 * Shows a customer's profile as read-only text, taking the CustomerResult from the hosting
 * CustomerInfomationActivity. onAttach captures the activity and the customer, onCreate reads the
 * tag argument set by newInstance, and onCreateView finds the fields and fills them once. The
 * customer is read only in onAttach, so a later change on the activity shows only after the
 * fragment is attached again.
 */
package com.valrero.waimaotong.module.module_clienter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerInfomationActivity;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerResult;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpUserResult;

import java.util.List;

/**
 * 客户详情详细信息
 * A simple {@link Fragment} subclass.
 */
public class TabCustomerInfomationFragment extends Fragment {
    private final String TAG="TabCustomerInfomationFragment";
    /**
     * Host captured in onAttach; it also supplies the not-available text.
     */
    CustomerInfomationActivity customerInfomationActivity;
    /**
     * Stays null if getCustomerResult threw; initViewData then leaves every field as the layout
     * defined it.
     */
    CustomerResult _customerResult;

    private TextView tv_customer_owner,tv_canpany_name,tv_user_email,tv_customer_type,tv_customer_resouce,tv_customer_country;
    private TextView tv_customer_phone,tv_customer_fax,tv_email_fasebook,tv_email_twitter,tv_email_linckedin;
    private TextView tv_customer_mainpage,tv_customer_adress,tv_customer_mainproduct,tv_customer_describe;

    private static final String ARG_POSITION = "tag";
    private String tag;
    /**
     * Stores tag in the argument Bundle under the key "tag", where onCreate reads it back; without
     * arguments, onCreate's caught exception leaves tag null.
     */
    public static Fragment newInstance(String tag) {
        TabCustomerInfomationFragment f = new TabCustomerInfomationFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);
        return f;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is outside the try, so attaching to any other host throws ClassCastException.
        customerInfomationActivity=(CustomerInfomationActivity)context;
        try {
            _customerResult=customerInfomationActivity.getCustomerResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            tag = getArguments().getString(ARG_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so any arguments
     * must travel in the Bundle set by newInstance.
     */
    public TabCustomerInfomationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_custab_infomation, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        tv_customer_owner=(TextView)view.findViewById(R.id.tv_customer_owner);
        tv_canpany_name=(TextView)view.findViewById(R.id.tv_canpany_name);
        tv_user_email=(TextView)view.findViewById(R.id.tv_user_email);
        tv_customer_type=(TextView)view.findViewById(R.id.tv_customer_type);
        tv_customer_resouce=(TextView)view.findViewById(R.id.tv_customer_resouce);
        tv_customer_country=(TextView)view.findViewById(R.id.tv_customer_country);
        tv_customer_phone=(TextView)view.findViewById(R.id.tv_customer_phone);
        tv_customer_fax=(TextView)view.findViewById(R.id.tv_customer_fax);
        tv_email_fasebook=(TextView)view.findViewById(R.id.tv_email_fasebook);
        tv_email_twitter=(TextView)view.findViewById(R.id.tv_email_twitter);
        tv_email_linckedin=(TextView)view.findViewById(R.id.tv_email_linckedin);
        tv_customer_mainpage=(TextView)view.findViewById(R.id.tv_customer_mainpage);
        tv_customer_adress=(TextView)view.findViewById(R.id.tv_customer_adress);
        tv_customer_mainproduct=(TextView)view.findViewById(R.id.tv_customer_mainproduct);
        tv_customer_describe=(TextView)view.findViewById(R.id.tv_customer_describe);
        initViewData();
    }
    private void initViewData(){
        if(_customerResult!=null){
            List<UserFollowUpUserResult> followUpUsers=_customerResult.getFollowUpUsers();
            // Only the first follow-up user is shown as owner; a null or empty list shows the
            // not-available text instead.
            if(followUpUsers!=null&&followUpUsers.size()>0){
                tv_customer_owner.setText(followUpUsers.get(0).getUserName());
            }else{
                tv_customer_owner.setText(customerInfomationActivity.getText(R.string.not_available));
            }
            // A null field is shown as an empty field.
            tv_canpany_name.setText(text(_customerResult.getName()));
            tv_user_email.setText(text(_customerResult.getDefaultEmail()));
            tv_customer_type.setText(text(_customerResult.getCustomerTypeName()));
            tv_customer_resouce.setText(text(_customerResult.getCustomerSourceName()));
            tv_customer_country.setText(text(_customerResult.getCountriesName()));
            tv_customer_phone.setText(text(_customerResult.getPhone()));
            tv_customer_fax.setText(text(_customerResult.getFaxes()));
            tv_email_fasebook.setText(text(_customerResult.getFacebook()));
            tv_email_twitter.setText(text(_customerResult.getTwitter()));
            tv_email_linckedin.setText(text(_customerResult.getLinkedin()));
            tv_customer_mainpage.setText(text(_customerResult.getHomepage()));
            tv_customer_adress.setText(text(_customerResult.getAddress()));
            tv_customer_mainproduct.setText(text(_customerResult.getMainProducts()));
            tv_customer_describe.setText(text(_customerResult.getRemark()));
        }
    }

    /**
     * String.valueOf renders non-String values through toString, e.g. an Integer 42 becomes "42".
     */
    private static String text(Object value){
        return value==null?"":String.valueOf(value);
    }
}
