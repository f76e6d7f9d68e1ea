/*
 * Shows the details of one customer, passed in as the Serializable Intent extra "customerResult",
 * inside a ViewPager. The pager holds a single page, a TabCustomerInfomationFragment created with
 * "0". The customer is read before the layout and pages are built and is exposed through
 * getCustomerResult. Both title buttons just close the screen.
 */
package com.valrero.waimaotong.module.module_clienter.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerBuyPagerItemBean;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerResult;
import com.valrero.waimaotong.module.module_clienter.fragment.TabCustomerInfomationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:  客户信息
 */
public class CustomerInfomationActivity extends BaseActivity {
    private LinearLayout ll_title_lift;
    private LinearLayout ll_title_right;
    private ImageView btn_title_left;
    private ImageView btn_title_right;
    private TextView tv_title;

    Context mContext;
    private LinearLayout ll_tab_customer1,ll_tab_customer2,ll_tab_customer3,ll_tab_customer4;

    private CustomerResult mCustomerResult;

    /**
     * Returns the customer read in onCreate; this is null if the extra was absent.
     */
    public CustomerResult getCustomerResult() {
        return mCustomerResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView builds the pager, so the value is set by the time the page fragment
        // is created.
        mCustomerResult = (CustomerResult) getIntent().getSerializableExtra("customerResult");
        setContentView(R.layout.activity_customer_infomation);
        mContext = this;
        // The label array is loaded before initView from the binding_type resource.
        mTextviewArray =mContext.getResources().getStringArray(R.array.binding_type);
        initView();
    }

    ViewPager pager;
    MyPagerAdapter myPagerAdapter;
    List<CustomerBuyPagerItemBean> listbuyPager;

    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        pager=(ViewPager) findViewById(R.id.pager);
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_customer_data));

        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        // Each pager entry wraps a fragment instance; only one entry is added.
        listbuyPager =new ArrayList<CustomerBuyPagerItemBean>();
        CustomerBuyPagerItemBean customerBuyPagerItemBean = new CustomerBuyPagerItemBean();
        customerBuyPagerItemBean.setFragment(TabCustomerInfomationFragment.newInstance("0"));
        listbuyPager.add(customerBuyPagerItemBean);


        // The adapter uses the activity's support FragmentManager, the same one setFragments uses
        // for removal.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), listbuyPager);
        pager.setAdapter(myPagerAdapter);
        pager.setCurrentItem(0);// 默认在第一页

        // All three page callbacks are empty, so changing pages triggers nothing.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int position) {
            }
        });




    }
    /**
     * Returns the stored fragment instances from the bean list instead of creating new ones in
     * getItem.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        List<CustomerBuyPagerItemBean> listbuyPage;
        public MyPagerAdapter(FragmentManager fm, List<CustomerBuyPagerItemBean> listbuyPager) {
            super(fm);
            this.listbuyPage = listbuyPager;
        }
        /*在notifyDataSetChanged()调用时刷新界面*/
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        @Override
        public CharSequence getPageTitle(int pos) {
            // Each page's title is its index as text, for example "0" for the first page.
            return pos + "";
        }
        @Override
        public int getCount() {
            return listbuyPage.size();
        }
        @Override
        public Fragment getItem(int position) {
            return listbuyPage.get(position).getFragment();
        }
        /**
         * The old fragments are removed in one transaction, and executePendingTransactions applies
         * it at once, so they are gone before notifyDataSetChanged asks for the new pages. If the
         * current list is null, nothing is removed.
         */
        public void setFragments(List<CustomerBuyPagerItemBean> fragments) {
            if (this.listbuyPage != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for(int i=0;i<listbuyPage.size();i++){
                    ft.remove(listbuyPage.get(i).getFragment());
                }
                ft.commit();
                getSupportFragmentManager().executePendingTransactions();
            }
            this.listbuyPage = fragments;
            notifyDataSetChanged();
        }
    }

    /**
     * Both title areas simply finish the activity.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    finish();
                    break;
            }
        }

    }
    /**
     * Four drawable ids in a fixed order.
     */
    private int[] mImageViewArray = new int[]{R.mipmap.icon_ziliao,
            R.mipmap.icon_facebook, R.mipmap.icon_twitter, R.mipmap.icon_linkin};

    /**
     * Filled in onCreate from the binding_type string array.
     */
    private String[] mTextviewArray;



}
