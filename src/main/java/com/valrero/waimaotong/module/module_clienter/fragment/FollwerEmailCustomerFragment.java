/*
 * Shows a paged, pull-to-refresh list of the emails tied to the customer whose
 * CustomerDetailsActivity hosts this fragment, and lets the user compose a new email to that
 * customer. onAttach copies the customer id and CustomerResult from the host. onCreateView then
 * wires the views, and initData binds the adapter and fetches the first page. getCustomerEmail
 * posts each response to the UI thread, where it updates the shared results_all list, the paging
 * fields currentPage and isCanLoadmore, and the adapter. A pull-to-refresh goes back to page 1,
 * and load-more only asks the server again when the last page came back full.
 */
package com.valrero.waimaotong.module.module_clienter.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.fragment.BaseFragment;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerDetailsActivity;
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowEmailAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerResult;
import com.valrero.waimaotong.module.module_clienter.bean.EmailCustomerLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.EmailSearchByCustomerResult;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityWeb;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FollwerEmailCustomerFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the tag string that onCreate reads back.
     */
    private static final String ARG_POSITION = "tag";
    private String tag;
    private CustomerDetailsActivity customerDetailsActivity;
    private int customerId;
    CustomerResult customerResult;
    private EmptyView emptyView;
    private final String TAG = FollwerEmailCustomerFragment.class.getSimpleName();
    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;

    private int mPostion = 0;

    private TextView tv_create_genjin;

    UserFollowEmailAdapter userFollowUpAdapter;
    /**
     * Backing list handed to the adapter; a page 1 response replaces its contents and later pages
     * are appended to it.
     */
    List<EmailSearchByCustomerResult> results_all = new ArrayList<>();
    /**
     * Number of the next page to request; it starts at 1, is reset to 1 by pull-to-refresh and is
     * advanced after each successful response.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * True only when the last page held exactly pageSize items, which is the only signal used to
     * decide that more pages may exist.
     */
    private boolean isCanLoadmore = false;
    /**
     * Counter of issued requests; each request keeps its own number so that a late response can be
     * recognised as stale.
     */
    private int requestCount = 0;





    /**
     * Creates the fragment with the tag stored in its arguments, so the fragment manager can
     * recreate it with the same tag.
     */
    public static Fragment newInstance(String tag) {
        FollwerEmailCustomerFragment f = new FollwerEmailCustomerFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CustomerDetailsActivity or this cast throws ClassCastException; the
        // customer id and details are read once here, before initView uses the activity.
        customerDetailsActivity = (CustomerDetailsActivity) context;
        customerId = customerDetailsActivity.getCustomerId();
        customerResult = customerDetailsActivity.getCustomerResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing arguments bundle makes getArguments() return null; the resulting exception
            // is caught and tag stays null.
            tag = getArguments().getString(ARG_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        tv_create_genjin = view.findViewById(R.id.tv_create_genjin);
        mater_refresh_layout = view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = view.findViewById(R.id.lv_user_timeline);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_email);
        // The empty-state text is built as HTML: the no-email message, then the compose prompt on
        // its own line in a blue font.
        String h5nobuyer = " <html>" +
                "" +
                customerDetailsActivity.getText(R.string.no_email_follow)
                + "<br><font color=\"#197ade\" >" + customerDetailsActivity.getText(R.string.write_email) + "</font><br>" +
                "</html>";
        emptyView.setH5Text(h5nobuyer);

        // The ListView shows emptyView whenever the adapter reports no items, so the empty state
        // needs no manual toggling.
        lv_user_timeline.setEmptyView(emptyView);

        tv_create_genjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createEmail();
            }
        });
        // Tapping the empty-state text composes an email, the same as the create button.
        emptyView.setOnTextViewClickListener(new EmptyView.OnTextViewClickListener() {
            @Override
            public void viewClick(View view) {
                createEmail();
            }

        });
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Restarting from page 1 makes the success handler clear results_all before adding
                // the new page.
                currentPage = 1;
                getCustomerEmail();
            }

            @Override
            public void onfinish() {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // When the last page was short, no request is sent and the load-more indicator is
                // stopped at once so it does not keep spinning.
                if (isCanLoadmore) {
                    getCustomerEmail();
                } else {
                    mater_refresh_layout.finishRefreshLoadMore();
                }
            }

        });



    }
    private void createEmail() {
        // Composing needs the customer's default address, so nothing happens when the host
        // supplied no CustomerResult.
        if (customerResult!=null) {
                // The id and folder extras are read from a newly created UserEmailsListBean, not
                // from any email in the list.
                UserEmailsListBean userEmailsListBean = new UserEmailsListBean();
                String email = customerResult.getDefaultEmail();
                Intent intent = new Intent(getActivity(), EmailsActivityReply.class);
                intent.putExtra("tag", 2);
                intent.putExtra("id", userEmailsListBean.getId());
                intent.putExtra("folder", userEmailsListBean.getFolder());
                intent.putExtra("webbody", "");
                // The reply screen receives the customer's default email as the recipient address,
                // with an empty body.
                intent.putExtra("email_adress",email);
                getActivity().startActivity(intent);
        }
    }

    private void initData() {

        // The adapter is given results_all itself, the same list the success handler later fills.
        userFollowUpAdapter = new UserFollowEmailAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(userFollowUpAdapter);
        userFollowUpAdapter.setOnClickItemGroup(new UserFollowEmailAdapter.OnClickItem() {
            @Override
            public void clickItem(int position, EmailSearchByCustomerResult bean) {
                // Chooses the mailbox the detail screen opens: type 1 gives INBOX, type 2 gives
                // OUTBOX, and any other type falls back to INBOX.
                int emailtype = bean.getEmailType();
                String folder = "INBOX";
                // 1 = received mail, 2 = sent mail
                if (1 == emailtype) {
                    folder = "INBOX";
                } else if (2 == emailtype) {
                    folder = "OUTBOX";
                }

                Intent intent = new Intent(getActivity(), EmailsActivityWeb.class);
                // The bean id is narrowed to int before it is passed as the "id" extra.
                intent.putExtra("id", (int) bean.getId());
                intent.putExtra("folder", folder);
                getActivity().startActivity(intent);
            }
        });
        getCustomerEmail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the create button while there are no emails, which leaves the empty view's text as
        // the way to compose; the same check runs after each successful load.
        if (results_all.isEmpty()) {
            tv_create_genjin.setVisibility(View.GONE);
        } else {
            tv_create_genjin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取客户邮件
     */
    private void getCustomerEmail() {
        // Query for one page: the customer id is sent both as customerId and as id, along with the
        // page number, the page size and a fixed type of 1.
        Map map = new HashMap();
        map.put("customerId", customerId);
        map.put("id", customerId);
        map.put("currentPage",currentPage);
        map.put("pageSize",pageSize);
        map.put("type",1);
        // Example: a refresh issues request 1, then a load-more issues request 2; if request 1
        // answers last, its requestSeq 1 no longer equals requestCount 2 and its data is ignored.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_DETAIL_EMAILS, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {

                // The callback can arrive after the fragment is detached, when getActivity()
                // returns null; the result is then dropped.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both indicators are stopped because either a refresh or a load-more may
                        // have started this request; failures are not compared with requestSeq.
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });

            }

            @Override
            public void onSucceed(final String data) {

                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response superseded by a newer request is dropped.
                        if (requestSeq != requestCount) {
                            return;
                        }
                        dissmisDialogLoading();
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        // The payload is parsed with fastjson into the response bean, whose
                        // results list holds this page.
                        EmailCustomerLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, EmailCustomerLineResponseBean.class);
                        List<EmailSearchByCustomerResult> results_one = userTimeLineResponseBean.getResults();
                        // Example: after a refresh currentPage is 1, so the old rows are cleared
                        // and currentPage becomes 2 for the next load-more; a load-more response
                        // keeps the list and appends to it.
                        if (currentPage == 1) {
                            results_all.clear();
                        }
                        currentPage++;
                        // Example with pageSize 20: 20 results allow another load-more, while 7
                        // results end paging.
                        if (results_one.size() == pageSize) {
                            isCanLoadmore = true;
                        } else {
                            isCanLoadmore = false;
                        }
                        results_all.addAll(results_one);
                        if (results_all.isEmpty()) {
                            tv_create_genjin.setVisibility(View.GONE);
                        } else {
                            tv_create_genjin.setVisibility(View.VISIBLE);
                        }
                        // The adapter receives the same results_all list it was built with.
                        userFollowUpAdapter.setDatas(results_all);

                    }

                });
            }
        });
    }


}
