/*
 * Shows one organisation user, passed in as the serializable "bean" extra, as an upper-cased
 * initial, name, email and last login time, above a tab strip over nine pages. Each page pairs an
 * entry of str_arr with the same index in icon_arr and a count from the user record. A header
 * panel collapses on an upward drag or when a page reports an "up" scroll, and expands again on
 * "down". The isShowHeard flag records which state it is in, and the title switches between the
 * user's name and the management title. performAnimate animates the height with one reused
 * ValueAnimator. Results with code 1001 are passed on to the selected page and the pages beside
 * it.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.PagerSlidingTabStrip;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.bean.FollowFragmentBean;
import com.valrero.waimaotong.module.module_myself.bean.OrgUserResult;
import com.valrero.waimaotong.module.module_myself.fragment.OrgUserWorkBookFragment;
import com.valrero.waimaotong.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrgUserDetailsActivity extends BaseActivity {

    private ImageView btn_title_left;
    private LinearLayout ll_title_lift;
    private TextView tv_title;
    private ImageView img_filter_date;
    private ImageView btn_title_right;
    private LinearLayout ll_title_right;
    private TextView tv_orguser_name_first;
    private TextView tv_orguser_name;
    private TextView tv_orguser_email;
    private TextView tv_login_time;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    /**
     * Index of the selected tab, kept by the tab strip's page listener and read by
     * onActivityResult to choose which fragments get a result.
     */
    private int pager_position = 0;
    /**
     * Finger position recorded on ACTION_DOWN over the header; the move handler measures drag
     * distance from touchY.
     */
    float touchX = 0;
    float touchY = 0;
    /**
     * True while the header panel is expanded; checked so a collapse or expand runs only once per
     * state change.
     */
    public boolean isShowHeard = true;
    /**
     * Static screen metrics filled in onCreate; only the density is used, to scale the drag
     * threshold.
     */
    public static DisplayMetrics dm;
    /**
     * Full header height in pixels, measured lazily the first time it is read as zero; being
     * static, a value measured once is kept for later instances.
     */
    public static int viewHeight = 0;
    LinearLayout ll_org_title;
    /**
     * Created on the first performAnimate call and reused by every later call.
     */
    private ValueAnimator valueAnimator;
    /**
     * One bean per tab in tab order; the same list object is handed to the adapter, so its
     * contents are what the pager shows.
     */
    private List<FollowFragmentBean> list_fragment = new ArrayList<FollowFragmentBean>();
    /**
     * Tab labels loaded in onCreate; initPagerView reads indices 0 to 8, so the array needs at
     * least nine entries.
     */
    static String[] str_arr;
    /**
     * Nine tab icons, in the same order as str_arr and the tabs built in initPagerView.
     */
    static int[] icon_arr = {R.mipmap.icon_xs_jilu, R.mipmap.icon_tj_email, R.mipmap.icon_tj_order, R.mipmap
            .icon_xs_edm, R.mipmap.icon_tj_pi, R.mipmap.icon_tj_quote, R.mipmap.icon_tj_customer, R.mipmap
            .icon_xs_login, R.mipmap.icon_xs_task};
    /**
     * Used to call newInstance for every tab and given its own refresh listener; it is not added
     * to the list itself.
     */
    OrgUserWorkBookFragment orgFragment;
    OrgUserResult orgUserResult;
    MyPagerAdapter myPagerAdapter;
    Context mContext;
    /**
     * Current year and month from DateUtils, set in initData and sent to the date dialog as
     * "year-mouth".
     */
    private String year;
    private String mouth;

    public OrgUserResult getOrgUserResult() {
        return orgUserResult;
    }

    /**
     * Concatenating with "" gives the text "null" if year was never set, rather than a null
     * reference.
     */
    public String getYear() {
        return "" + year;
    }

    public String getMouth() {
        return "" + mouth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orguser_details);
        mContext = this;

        // The caller must put the record under "bean"; initData and the header handlers
        // dereference it without a check.
        orgUserResult = (OrgUserResult) getIntent().getSerializableExtra("bean");

        // Loaded before initData, because initPagerView indexes into it.
        str_arr = mContext.getResources().getStringArray(R.array.linkman_details);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);  //获取当前手机屏幕的相关属性和数据
        // initView must run before initData, which writes into the views it looks up.
        initView();
        initEvent();
        initData();

    }

    private void initEvent() {

    }

    private void initData() {
        year = DateUtils.getYear(new Date());
        mouth = DateUtils.getMonth(new Date());
        String str_sign_title = orgUserResult.getName();
        // An empty name leaves the initial view untouched; the full name is still set below.
        if (str_sign_title.length() > 0) {
            char title_sign = str_sign_title.charAt(0);
            // Only ASCII a to z is upper-cased, by subtracting 32: 'm' (109) becomes 'M' (77).
            // Digits, capitals and other scripts are shown as they are.
            if ((int) title_sign >= (int) 'a' && (int) title_sign <= (int) 'z') {
                title_sign = (char) ((int) title_sign - 32);
            }

            tv_orguser_name_first.setText("" + title_sign);
        }
        tv_orguser_name.setText("" + str_sign_title);
        tv_orguser_email.setText("" + orgUserResult.getEmail());
        tv_login_time.setText("" + orgUserResult.getLastLoginTime());


        initPagerView();
    }

    private void initView() {
        // One listener serves all three clickable title views and switches on the view id.
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_xs_ziliao);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.people_management));
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        img_filter_date = (ImageView) findViewById(R.id.img_filter_date);
        img_filter_date.setOnClickListener(myNoDoubleClick);

        tv_orguser_name_first = (TextView) findViewById(R.id.tv_orguser_name_first);
        tv_orguser_name = (TextView) findViewById(R.id.tv_orguser_name);
        tv_orguser_email = (TextView) findViewById(R.id.tv_orguser_email);
        tv_login_time = (TextView) findViewById(R.id.tv_login_time);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        ll_org_title = (LinearLayout) findViewById(R.id.ll_org_user_title);
        // Returns true for every event, so the header consumes all touches on it; dragging here
        // only collapses, never expands.
        ll_org_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        touchY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // touchY minus the current y is positive when the finger moves up. It must
                        // exceed viewHeight / density / 3, with viewHeight measured here on first
                        // use. For a 300 px header at density 3 the threshold is 300 / 3 / 3 ≈ 33
                        // px.
                        if (isShowHeard && touchY - event.getY() > (viewHeight == 0 ? (viewHeight = ll_org_title.getHeight()) : viewHeight) / dm.density / 3) {
                            performAnimate(ll_org_title, viewHeight, 0, "height", 400);
                            tv_title.setText(orgUserResult.getName());
                            isShowHeard = false;
                        }
                        break;
                }
                return true;
            }
        });
    }

    protected void initPagerView() {

        // Cleared first so a second call rebuilds the nine tabs instead of appending to them.
        list_fragment.clear();
        orgFragment = new OrgUserWorkBookFragment();
        // Passed to every page. It returns true when the page may handle the scroll itself. It
        // returns false after toggling the header: "down" while collapsed expands it, and "up"
        // while expanded collapses it. Any other direction string returns true.
        OrgUserWorkBookFragment.OnRefreshList onRefreshList = new OrgUserWorkBookFragment.OnRefreshList() {
            @Override
            public boolean canRefreshList(String direction) {
                // The header height is cached on first use so collapse and expand animate between
                // the same two values.
                if (viewHeight == 0) {
                    viewHeight = ll_org_title.getHeight();
                }
                {
                    if (direction.equals("down")) {
                        if (isShowHeard) {
                            return true;
                        } else {
                            performAnimate(ll_org_title, 0, viewHeight, "height", 400);
                            isShowHeard = true;
                            tv_title.setText(mContext.getText(R.string.people_management));
                            return false;
                        }
                    } else {
                        if (direction.equals("up")) {
                            if (!isShowHeard) {
                                return true;
                            } else {
                                performAnimate(ll_org_title, viewHeight, 0, "height", 400);
                                isShowHeard = false;
                                tv_title.setText(orgUserResult.getName());
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
        };
        // Tab 0 takes its count from getTimelineAllCount; the id string and int passed to
        // newInstance match the tab index.
        int count_0 = orgUserResult.getTimelineAllCount();
        String str = new StringBuilder().append(" <html>").append(str_arr[0]).append("<br>").append(count_0).append  ("<br></html>").toString();
        final FollowFragmentBean fragmentBean_0 = new FollowFragmentBean();
        fragmentBean_0.setTag(str_arr[0]);
        fragmentBean_0.setCount(count_0 + "");
        fragmentBean_0.setIconId(icon_arr[0]);
        fragmentBean_0.setFragment(orgFragment.newInstance("0", 0, onRefreshList));
        list_fragment.add(fragmentBean_0);

        // Tabs 1 to 8 repeat the same steps, each with its own count getter; the order of these
        // blocks fixes which label and icon each page gets.
        str = " <html>" + str_arr[1] + "<br>" + orgUserResult.getTimelineEmailCount() + "<br></html>";
        final FollowFragmentBean fragmentBean_1 = new FollowFragmentBean();
        fragmentBean_1.setTag(str_arr[1]);
        fragmentBean_1.setIconId(icon_arr[1]);
        fragmentBean_1.setCount(orgUserResult.getTimelineEmailCount() + "");
        fragmentBean_1.setFragment(orgFragment.newInstance("1", 1, onRefreshList));
        list_fragment.add(fragmentBean_1);

        str = " <html>" + str_arr[2] + "<br>" + orgUserResult.getTimelineOrderCount() + "<br></html>";
        final FollowFragmentBean fragmentBean_2 = new FollowFragmentBean();
        fragmentBean_2.setTag(str_arr[2]);
        fragmentBean_2.setIconId(icon_arr[2]);
        fragmentBean_2.setCount(orgUserResult.getTimelineOrderCount() + "");
        fragmentBean_2.setFragment(orgFragment.newInstance("2", 2, onRefreshList));
        list_fragment.add(fragmentBean_2);

        str = " <html>" + str_arr[3] + "<br>" + orgUserResult.getTimelineEdmCount() + "<br></html>";
        final FollowFragmentBean fragmentBean_3 = new FollowFragmentBean();
        fragmentBean_3.setTag(str_arr[3]);
        fragmentBean_3.setIconId(icon_arr[3]);
        fragmentBean_3.setCount(orgUserResult.getTimelineEdmCount() + "");
        fragmentBean_3.setFragment(orgFragment.newInstance("3", 3, onRefreshList));
        list_fragment.add(fragmentBean_3);

        str = " <html>" + str_arr[4] + "<br>" + orgUserResult.getTimelinePiCount() + "<br></html>";
        final FollowFragmentBean fragmentBean_4 = new FollowFragmentBean();
        fragmentBean_4.setTag(str_arr[4]);
        fragmentBean_4.setIconId(icon_arr[4]);
        fragmentBean_4.setCount(orgUserResult.getTimelinePiCount() + "");
        fragmentBean_4.setFragment(orgFragment.newInstance("4", 4, onRefreshList));
        list_fragment.add(fragmentBean_4);

        str = " <html>" + str_arr[5] + "<br>" + orgUserResult.getTimelineQuotationCount() + "<br></html>";
        final FollowFragmentBean fragmentBean_5 = new FollowFragmentBean();
        fragmentBean_5.setTag(str_arr[5]);
        fragmentBean_5.setIconId(icon_arr[5]);
        fragmentBean_5.setCount(orgUserResult.getTimelineQuotationCount() + "");
        fragmentBean_5.setFragment(orgFragment.newInstance("5", 5, onRefreshList));
        list_fragment.add(fragmentBean_5);

        str = " <html>" + str_arr[6] + "<br>" + orgUserResult.getTimelineCustomerCount() + "<br></html>";
        final FollowFragmentBean fragmentBean_6 = new FollowFragmentBean();
        fragmentBean_6.setTag(str_arr[6]);
        fragmentBean_6.setIconId(icon_arr[6]);
        fragmentBean_6.setCount(orgUserResult.getTimelineCustomerCount() + "");
        fragmentBean_6.setFragment(orgFragment.newInstance("6", 6, onRefreshList));
        list_fragment.add(fragmentBean_6);

        str = " <html>" + str_arr[7] + "<br>" + orgUserResult.getTimelineLoginCount() + "<br></html>";
        final FollowFragmentBean fragmentBean_7 = new FollowFragmentBean();
        fragmentBean_7.setTag(str_arr[7]);
        fragmentBean_7.setIconId(icon_arr[7]);
        fragmentBean_7.setCount(orgUserResult.getTimelineLoginCount() + "");
        fragmentBean_7.setFragment(orgFragment.newInstance("7", 7, onRefreshList));
        list_fragment.add(fragmentBean_7);

        str = " <html>" + str_arr[8] + "<br>" + orgUserResult.getTimelineTaskCount() + "<br></html>";
        final FollowFragmentBean fragmentBean_8 = new FollowFragmentBean();
        fragmentBean_8.setTag(str_arr[8]);
        fragmentBean_8.setIconId(icon_arr[8]);
        fragmentBean_8.setCount(orgUserResult.getTimelineTaskCount() + "");
        fragmentBean_8.setFragment(orgFragment.newInstance("8", 8, onRefreshList));
        list_fragment.add(fragmentBean_8);


        // Same header toggling as onRefreshList, attached directly to orgFragment rather than
        // passed through newInstance.
        orgFragment.setOnRefreshListener(new OrgUserWorkBookFragment.OnRefreshList() {
            @Override
            public boolean canRefreshList(String direction) {
                if (viewHeight == 0) {
                    viewHeight = ll_org_title.getHeight();
                }
                if (direction.equals("down")) {
                    if (isShowHeard) {
                        return true;
                    } else {
                        performAnimate(ll_org_title, 0, viewHeight, "height", 400);
                        isShowHeard = true;
                        tv_title.setText(mContext.getText(R.string.people_management));
                        return false;
                    }
                } else {
                    if (direction.equals("up")) {
                        if (!isShowHeard) {
                            return true;
                        } else {
                            performAnimate(ll_org_title, viewHeight, 0, "height", 400);
                            isShowHeard = false;
                            tv_title.setText(orgUserResult.getName());
                            return false;
                        }
                    }
                }
                return true;
            }
        });

        // The adapter shares list_fragment, so it must be filled before this point.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), list_fragment);
        pager.setAdapter(myPagerAdapter);
        // 4 dp converted to pixels for the gap between pages; at density 2 this is 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // The listener is set on the tab strip, and its only job is to keep pager_position
        // current.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pager_position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setIndicatorColor(Color.parseColor("#4b73ed"));
        tabs.setViewPager(pager);
        tabs.setStyleSign(2);
        // Reselects the stored tab, which is 0 on the first build.
        tabs.setCurrentItem(pager_position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode 1001 with non-null extras is forwarded. It goes to the selected page and
        // the pages on each side, which by default are the ones a ViewPager keeps created. At
        // position 4, pages 3, 4 and 5 get it; at 0 there is no previous page, and at 8 no next
        // one.
        if (resultCode == 1001) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Fragment fragment = list_fragment.get(pager_position).getFragment();
                fragment.onActivityResult(requestCode, resultCode, data);
                int previous_position = (pager_position) - 1;
                int next_position = (pager_position) + 1;
                if (previous_position > -1) {
                    Fragment fragment_previous = list_fragment.get(previous_position).getFragment();
                    fragment_previous.onActivityResult(requestCode, resultCode, data);
                }
                if (next_position < list_fragment.size()) {
                    Fragment fragment_nest = list_fragment.get(next_position).getFragment();
                    fragment_nest.onActivityResult(requestCode, resultCode, data);
                }


            }
        }

    }

    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = null;
            Bundle bundle = null;
            switch (v.getId()) {
                // Back area closes the screen, the right title area opens the profile page with
                // the same record, and the date icon opens the date dialog with request code 2001.
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    intent = new Intent(OrgUserDetailsActivity.this, OrgUserInfomationActivity.class);
                    intent.putExtra("bean", orgUserResult);
                    startActivity(intent);
                    break;
                case R.id.img_filter_date:
                    intent = new Intent(OrgUserDetailsActivity.this, DialogDateSelectActivity.class);
                    bundle = new Bundle();
                    bundle.putString("date", year + "-" + mouth);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2001);
                    break;
            }
        }
    }

    /**
     * Serves pages from pre-built fragments in FollowFragmentBean items instead of creating them
     * in getItem.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        List<FollowFragmentBean> list_fragment;

        public MyPagerAdapter(FragmentManager fm, List<FollowFragmentBean> list_fragment) {
            super(fm);
            this.list_fragment = list_fragment;
        }

        /**
         * POSITION_NONE makes the pager discard and recreate every page on notifyDataSetChanged,
         * so a list swapped in by setFragments takes effect.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the bean's tag, which initPagerView sets to the matching str_arr
            // entry.
            String time = list_fragment.get(position).getTag();
            return time;
        }

        @Override
        public int getCount() {
            return list_fragment.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position).getFragment();
        }

        public FollowFragmentBean getItemBean(int position) {
            return list_fragment.get(position);
        }

        /**
         * Removes every old fragment in one transaction and executes it at once. This ensures the
         * removals are finished before the adapter switches to the new list and asks for pages
         * again.
         */
        public void setFragments(List<FollowFragmentBean> fragments) {
            if (list_fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < list_fragment.size(); i++) {
                    ft.remove(list_fragment.get(i).getFragment());
                }
                ft.commit();
                getSupportFragmentManager().executePendingTransactions();
            }
            list_fragment = fragments;
            notifyDataSetChanged();
        }
    }

    /**
     * Animates target's width or height toward end over time milliseconds. On the first call it
     * starts from start. Later calls start from the view's current size, so reversing during a run
     * continues from where the panel is. A 1 to 100 animator is mapped to a fraction.
     */
    private void performAnimate(final View target, final int start, final int end, final String direction, int time) {
        int newStart = 0;
        if (valueAnimator != null) {
            if (direction.equals("width")) {
                newStart = target.getWidth();
            } else if (direction.equals("height")) {
                newStart = target.getHeight();

            }
        } else {
            newStart = start;
            valueAnimator = ValueAnimator.ofInt(1, 100);
        }
        LinearInterpolator interpolator = new LinearInterpolator();
        final int finalNewStart = newStart;
        // Drops the previous call's listener so only the newest start and end values write the
        // size.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                //获得当前动画的进度值，整型，1-100之间
                int currentValue = (Integer) animator.getAnimatedValue();
                //计算当前进度占整个动画过程的比例，浮点型，0-1之间
                float fraction = currentValue / 100f;
                // The fraction begins at 0.01, not 0: collapsing a 300 px header goes 297, 294 and
                // so on down to 0 on the last frame.
                if (direction.equals("width")) {
                    target.getLayoutParams().width = mEvaluator.evaluate(fraction, finalNewStart, end);
                    target.requestLayout();
                } else if (direction.equals("height")) {
                    target.getLayoutParams().height = mEvaluator.evaluate(fraction, finalNewStart, end);
                    target.requestLayout();
                }
            }
        });
        valueAnimator.setInterpolator(interpolator);

        valueAnimator.setDuration(time).start();
    }

}
