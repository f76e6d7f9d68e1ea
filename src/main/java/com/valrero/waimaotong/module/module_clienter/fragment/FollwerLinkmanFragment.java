/*
 * Shows the contacts of the customer whose details screen hosts this fragment, and lets the user
 * open a contact or start creating a new one. onAttach takes the customer id, the customer record
 * and its contact list from the host CustomerDetailsActivity. onCreateView then wires the views in
 * initView and fills the list in initData. No request is made here, so the list holds whatever
 * contacts the activity had when the fragment was attached. The create text and the empty view's
 * link both call createLinkman.
 */
package com.valrero.waimaotong.module.module_clienter.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.fragment.BaseFragment;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerDetailsActivity;
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowLinkmanAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerResult;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanCreateActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanInfomationActivity;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactResult;

import java.util.List;

@SuppressLint("NewApi")
public class FollwerLinkmanFragment extends BaseFragment {

    private final String TAG = FollwerLinkmanFragment.class.getSimpleName();

    private static final String ARG_POSITION = "tag";

    private ListView lv_user_timeline;
    private String tag;
    private EmptyView emptyView;
    private TextView tv_linkman_create;
    private CustomerDetailsActivity customerDetailsActivity;
    UserFollowLinkmanAdapter userFollowLinkmanAdapter;
    CustomerResult customerResult;
    private List<CustomerContactResult> contacts;
    private int customerId;




    /**
     * Stores the tag under the "tag" argument key, which onCreate reads back into the tag field.
     */
    public static Fragment newInstance(String tag) {
        FollwerLinkmanFragment f = new FollwerLinkmanFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CustomerDetailsActivity, or this cast throws ClassCastException.
        customerDetailsActivity = (CustomerDetailsActivity)context;
        customerId = customerDetailsActivity.getCustomerId();
        customerResult = customerDetailsActivity.getCustomerResult();
        // customerResult must already be set on the activity, because getContacts is called on it
        // directly; contacts itself may be null, and initData checks for that.
        contacts = customerResult.getContacts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments Bundle, getString is called on null and the catch leaves tag null.
        try {
            tag = getArguments().getString(ARG_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_follwing_linkman, container, false);
        // initView must run first, because initData uses tv_linkman_create and lv_user_timeline,
        // which initView assigns.
        initView(view);
        initData();
        return view;
    }



    private void initView(View view) {
        tv_linkman_create = (TextView)view.findViewById(R.id.tv_linkman_create) ;
        lv_user_timeline = (ListView) view.findViewById(R.id.lv_user_timeline);
        emptyView =(EmptyView)view.findViewById(R.id.emptyView) ;
        emptyView.setImageRource(R.mipmap.icon_empty_list_lianxiren);
        // HTML for the empty state: the no-contact message, a line break, then the click-to-create
        // text in blue, all passed to EmptyView.setH5Text.
        String h5nobuyer = " <html>"
                + customerDetailsActivity.getText(R.string.no_linkman)
                + "<br><font color=\"#197ade\" >"
                + customerDetailsActivity.getText(R.string.click_to_create) + "</font><br></html>";
        emptyView.setH5Text(h5nobuyer);
        tv_linkman_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createLinkman();
            }
        });
        emptyView.setOnTextViewClickListener(new EmptyView.OnTextViewClickListener() {
            @Override
            public void viewClick(View v) {
                createLinkman();
            }
        });
        // While the adapter has no rows, the ListView shows emptyView in their place, so the
        // create link appears only for a customer without contacts.
        lv_user_timeline.setEmptyView(emptyView);
    }

    /**
     * Sends the customer id under "customerId" and the customer name under "customer_name", so the
     * new contact is tied to this customer.
     */
    private void createLinkman() {
        Intent intent = new Intent(getActivity(), LinkmanCreateActivity.class) ;
        intent.putExtra("customerId", customerId) ;
        intent.putExtra("customer_name", customerResult.getName());
        getActivity().startActivity(intent) ;
    }


    private void initData() {
        // The create text shows only when at least one contact exists. With a null or empty list
        // it is hidden, and the empty view's link offers creation instead.
        if(contacts != null && !contacts.isEmpty())
        {
            tv_linkman_create.setVisibility(View.VISIBLE);
        }else{
            tv_linkman_create.setVisibility(View.GONE);
        }
         // The adapter gets the activity's own contacts list, which may be null.
         userFollowLinkmanAdapter = new UserFollowLinkmanAdapter(getActivity()
                ,contacts
                ,R.layout.item_layout_follow_linkman_view);
        lv_user_timeline.setAdapter(userFollowLinkmanAdapter);
        userFollowLinkmanAdapter.setOnClickItem(new UserFollowLinkmanAdapter.OnClickItem() {
            @Override
            public void clickItem(int type, CustomerContactResult bean) {
                // A null item is ignored, so the tap does nothing.
                if(bean != null){
                    Intent intent = new Intent(getActivity(), LinkmanInfomationActivity.class) ;
                    // The id is narrowed to int before it is stored, so the "id" extra is an int
                    // extra.
                    intent.putExtra("id",(int)bean.getId()) ;
                    getActivity().startActivity(intent) ;
                }
            }
        });
        userFollowLinkmanAdapter.setDatas(contacts);
    }
}
