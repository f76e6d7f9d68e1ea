/*
 * Shows the emails exchanged with one contact of the hosting LinkmanDetailsActivity as a paged,
 * pull-to-refresh list, and lets the user open an email or start a new one to that contact. The
 * host activity supplies the contact id and detail on attach. onCreateView builds the views and
 * then requests the first page. getCustomerEmail is the one loader for both refresh and load-more:
 * it posts the page number to the server, and its success handler, run on the UI thread, replaces
 * or extends results_all, advances currentPage and decides whether another page may be fetched. A
 * request counter lets only the newest response change the list.
 */
package com.valrero.waimaotong.module.module_linkman.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.valrero.waimaotong.module.module_clienter.adapter.UserFollowEmailAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.EmailCustomerLineResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.EmailSearchByCustomerResult;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityWeb;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactDetailResult;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跟进邮件
 */
@SuppressLint("NewApi")
public class FollwerEmailLinkmanFragment extends BaseFragment {
    private final String TAG = FollwerEmailLinkmanFragment.class.getSimpleName();

    /**
     * 上下文
     */
    private LinkmanDetailsActivity linkmanDetailsActivity;
    private TextView tv_create_email;
    /**
     * Bundle key under which newInstance stores the tag; onCreate reads the same "tag" literal, so
     * the two must stay equal.
     */
    private static final String ARG_POSITION = "tag";
    private int mPostion = 0;
    private String tag;
    private MaterialRefreshLayout mater_refresh_layout;
    private ListView lv_user_timeline;
    private EmptyView emptyView;
    /**
     * 邮件跟进结果
     */
    List<EmailSearchByCustomerResult> results_all = new ArrayList<>();
    /**
     * Copied from the host activity in onAttach and sent as both contactsId and id in every
     * request.
     */
    private int customerContactId;
    /**
     * Page number the next request asks for. It starts at 1, pull-to-refresh resets it to 1, and
     * each accepted response bumps it, so after pages 1 and 2 have loaded it holds 3.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * True only when the last accepted page came back exactly full (pageSize items); a short or
     * empty page stops further load-more requests.
     */
    private boolean isCanLoadmore = false;
    /**
     * Incremented once per request; each success handler compares its own number with this
     * counter, so only the most recent request's result is applied.
     */
    private int requestCount = 0;

    /**
     * 获取Fragment实例
     */
    public static Fragment newInstance(String tag) {
        // The tag travels in the arguments Bundle so that Android can hand it back when it
        // recreates the fragment.
        Fragment f = new FollwerEmailLinkmanFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        f.setArguments(b);
        return f;
    }

    /**
     * The host must be a LinkmanDetailsActivity, otherwise the cast throws. The contact id and
     * detail are captured here once; a detail the activity sets later is not picked up by this
     * fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        linkmanDetailsActivity = (LinkmanDetailsActivity) context;
        customerContactId = linkmanDetailsActivity.getCustomerContactId();
        customerContactDetailResult = linkmanDetailsActivity.getCustomerContactDetailResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment is built without newInstance; the exception is
        // caught and tag stays null.
        try {
            tag = getArguments().getString("tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData binds the adapter to the ListView
        // that initView looks up and then starts the first load.
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        tv_create_email = (TextView) view.findViewById(R.id.tv_create_genjin);
        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);
        lv_user_timeline = (ListView) view.findViewById(R.id.lv_user_timeline);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_email);
        // The empty-state text is HTML: the no_email_follow line, then write_email in blue.
        // Tapping that text leads to createEmail, just like the compose button.
        String h5nobuyer = " <html>" + linkmanDetailsActivity.getText(R.string.no_email_follow)
                + "<br><font color=\"#197ade\" >"
                + linkmanDetailsActivity.getText(R.string.write_email)
                + "</font><br></html>";
        emptyView.setH5Text(h5nobuyer);
        // The ListView shows emptyView by itself whenever the adapter has no rows.
        lv_user_timeline.setEmptyView(emptyView);

        tv_create_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createEmail();
            }
        });
        emptyView.setOnTextViewClickListener(new EmptyView.OnTextViewClickListener() {
            @Override
            public void viewClick(View view) {
                createEmail();
            }
        });

        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh restarts at page 1; the success handler sees page 1 and clears the old
                // rows before adding the new ones.
                currentPage = 1;
                getCustomerEmail();
            }

            @Override
            public void onfinish() {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more only fetches when the previous page was full. Otherwise the footer
                // spinner is stopped at once so it does not keep spinning.
                if (isCanLoadmore) {
                    getCustomerEmail();
                } else {
                    mater_refresh_layout.finishRefreshLoadMore();
                }
            }
        });
    }

    CustomerContactDetailResult customerContactDetailResult;

    /**
     * Opens the compose screen addressed to the contact's email and does nothing while the detail
     * captured in onAttach is null. id and folder come from a freshly created UserEmailsListBean,
     * so they carry whatever that bean holds by default.
     */
    private void createEmail() {
        if (customerContactDetailResult != null) {
            UserEmailsListBean userEmailsListBean = new UserEmailsListBean();
            String email = customerContactDetailResult.getEmail();
            Intent intent = new Intent(getActivity(), EmailsActivityReply.class);
            intent.putExtra("tag", 1);
            intent.putExtra("id", userEmailsListBean.getId());
            intent.putExtra("folder", userEmailsListBean.getFolder());
            intent.putExtra("webbody", "");
            intent.putExtra("email_adress", email);
            getActivity().startActivity(intent);
        }
    }

    UserFollowEmailAdapter userFollowUpAdapter;

    private void initData() {
        // The adapter is given results_all itself, the same list that getCustomerEmail later
        // clears and appends to.
        userFollowUpAdapter = new UserFollowEmailAdapter(getActivity(), results_all, R.layout.item_layout_follow_view);
        lv_user_timeline.setAdapter(userFollowUpAdapter);
        userFollowUpAdapter.setOnClickItemGroup(new UserFollowEmailAdapter.OnClickItem() {
            @Override
            public void clickItem(int position, EmailSearchByCustomerResult bean) {

                // Maps emailType to a folder name: 1 gives INBOX, 2 gives OUTBOX, and any other
                // value keeps the INBOX default.
                int emailType = bean.getEmailType();
                String folder = "INBOX";
                if (1 == emailType) {//1收件箱，2发件箱
                    folder = "INBOX";
                } else if (2 == emailType) {
                    folder = "OUTBOX";
                }

                Intent intent = new Intent(getActivity(), EmailsActivityWeb.class);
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
        // The compose button is hidden while the list is empty, because the empty view then offers
        // its own compose link; the same check runs after each load.
        if (results_all.isEmpty()) {
            tv_create_email.setVisibility(View.GONE);
        } else {
            tv_create_email.setVisibility(View.VISIBLE);
        }
    }

    private void getCustomerEmail() {
        Map map = new HashMap();
        map.put("contactsId", customerContactId);
        map.put("id", customerContactId);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        map.put("type", 2);
        // Pre-increment gives this request the counter's new value. For example, the first load
        // gets 1 and a refresh started before it answers gets 2, so the answer to request 1 is
        // then ignored.
        final int requestSeq = ++requestCount;
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/detail/emails",
                new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(final String e) {
                        // Both callbacks return early once the fragment is detached, since
                        // getActivity() is then null and there is no UI left to update.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failure stops both spinners and shows the error text.
                                // currentPage and the list stay unchanged, so the next attempt
                                // asks for the same page again.
                                mater_refresh_layout.finishRefresh();
                                mater_refresh_layout.finishRefreshLoadMore();
                                dissmisDialogLoading();
                                showToast(e);
                            }
                        });
                    }

                    @Override
                    public void onSucceed(final String data) {
                        Activity activity = getActivity();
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
                                // fastjson turns the response body into an
                                // EmailCustomerLineResponseBean whose results hold this page's
                                // rows.
                                EmailCustomerLineResponseBean userTimeLineResponseBean = JSON.parseObject(data, EmailCustomerLineResponseBean.class);
                                List<EmailSearchByCustomerResult> results_one = userTimeLineResponseBean.getResults();
                                // The clear has to come before currentPage++, because it depends
                                // on the page this response was requested for.
                                if (currentPage == 1) {
                                    results_all.clear();
                                }
                                currentPage++;
                                // With pageSize 20, a page of 20 items allows another load, while
                                // 13 items ends paging.
                                if (results_one.size() == pageSize) {
                                    isCanLoadmore = true;
                                } else {
                                    isCanLoadmore = false;
                                }

                                results_all.addAll(results_one);
                                if (results_all.isEmpty()) {
                                    tv_create_email.setVisibility(View.GONE);
                                } else {
                                    tv_create_email.setVisibility(View.VISIBLE);
                                }
                                userFollowUpAdapter.setDatas(results_all);
                            }
                        });
                    }
                });
    }

}
