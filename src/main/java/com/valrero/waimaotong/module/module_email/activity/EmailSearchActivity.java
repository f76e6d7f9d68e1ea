/*
 * Searches stored emails within the folder named by the "folder" extra as the user types, and
 * shows matches in a ListAdapter. The current text and search type sit in seek_content and
 * SEEK_TYPE. The text listener and the segment listener both update these fields, and either one
 * reruns XutilDBHelper.queryEmailData with both values. initView must run before initEvent because
 * the listeners attach to the views it looks up.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.SeekSearchView2;
import com.valrero.waimaotong.customview.SegmentView2;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmailSearchActivity extends BaseActivity {

    private SeekSearchView2 seekSearchView2;
    private ListView lv_email_result;
    private SegmentView2 segmentView2;
    /**
     * Search type 0 is used until the segment control reports a selection.
     */
    private int SEEK_TYPE = 0;
    /**
     * Starts as "" so that switching the segment before typing runs no query.
     */
    private String seek_content = "";

    private String TAG_folder;
    ListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_search);
        // Passed unchanged to every query, and it is null if the extra is absent.
        TAG_folder = getIntent().getStringExtra("folder");
        initView();
        initEvent();
    }

    private void initEvent() {
        listAdapter = new ListAdapter(this);
        // Operations are switched off on this adapter because it only lists search results.
        listAdapter.setCanOperation(false);
        lv_email_result.setAdapter(listAdapter);

        seekSearchView2.setOnSeekTextChangedListener(new SeekSearchView2.OnSeekTextChangedListener() {

            @Override
            public void seekChanged(String ed_text) {
                seek_content = ed_text;
                // Empty search text clears the results without querying
                if ("".equals(seek_content.trim())) {
                    List<UserEmailsListBean> list = new ArrayList<>();
                    listAdapter.setData(list);
                    return;
                }

                try {
                    // The text goes to the query untrimmed, so " abc" is searched with its leading
                    // space. Only blank or whitespace-only text is treated as empty.
                    List<UserEmailsListBean> list = XutilDBHelper.getInstance(EmailSearchActivity.this).queryEmailData
                            (SEEK_TYPE, TAG_folder, seek_content);
                    listAdapter.setData(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        seekSearchView2.setOnClickCancleListener(new SeekSearchView2.OnClickCancleListener() {
            @Override
            public void clickCancle() {
                finish();
            }
        });

        segmentView2.setListener(new SegmentView2.OnListener() {
            @Override
            public void onTextListener(int type) {
                SEEK_TYPE = type;
                // Changing the type reruns the last search only if non-blank text is present. For
                // example, with "  " in the box nothing is queried and the list stays empty.
                if (!"".equals(seek_content.trim())) {
                    try {
                        List<UserEmailsListBean> list = XutilDBHelper.getInstance(EmailSearchActivity.this).queryEmailData
                                (SEEK_TYPE, TAG_folder, seek_content);
                        listAdapter.setData(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    private void initView() {

        seekSearchView2 = (SeekSearchView2) findViewById(R.id.seekSearchView2);
        segmentView2 = (SegmentView2) findViewById(R.id.segmentView2);
        lv_email_result = (ListView) findViewById(R.id.lv_email_result);

    }
}
