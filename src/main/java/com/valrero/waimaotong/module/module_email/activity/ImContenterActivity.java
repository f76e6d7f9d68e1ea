/*
 * Shows the shared contact list from LinkmanCommonData for one conversation and lets the user
 * change entries that are not the sender through an ActionSheet. Tapping an entry stores that
 * entry and its source contact. findManType then turns the pair into a type from 0 to 9, which
 * picks one of the arr label sets, and onOtherButtonClick maps that type and the pressed index to
 * an operition code. operition removes the source contact or edits its isSender_shou,
 * isSender_chao and isSender_mi flags, writes the list back to LinkmanCommonData and refreshes the
 * adapter. The title-right button opens AddContenterActivity, and onResume reloads the shared list
 * when the screen comes back.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.ActionSheet.ActionSheet;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.adapter.ListIMlaiinxirenAdapter;
import com.valrero.waimaotong.module.module_email.bean.LinkMan;
import com.valrero.waimaotong.utils.LinkmanCommonData;

import java.util.List;

public class ImContenterActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    private ImageView btn_title_left;
    private LinearLayout ll_title_lift;
    private ImageView btn_title_right;
    private LinearLayout ll_title_right;
    private TextView tv_title;
    private ListView lv_contenter;
    /**
     * Filled from the intent's "subject" extra in onCreate, so it is null when that extra is
     * absent. Because it is static, one value is shared by every instance of this activity and
     * outlives it.
     */
    public static String subject = "";
    ListIMlaiinxirenAdapter imlianxirenapapter;
    /**
     * _linkMan_source and _linkMan_one hold the pair from the last item tap. onOtherButtonClick
     * and operition read them, so they must be set before any sheet button is pressed.
     */
    LinkMan _linkMan_source;
    LinkMan _linkMan_one;
    /**
     * Label sets for the sheet: arrN is shown when findManType returns N. Index 0 of every set is
     * the delete option ("delete from this dialog"), which onOtherButtonClick handles before it
     * looks at the type.
     */
    String[] arr0 = {"从这个对话框里删除"};
    String[] arr1 = {"从这个对话框里删除", "收件人切换为抄送人"};
    String[] arr2 = {"从这个对话框里删除", "收件人切换为抄送人", "收件人切换为密送人"};
    String[] arr3 = {"从这个对话框里删除", "抄送人切换为收件人"};
    String[] arr4 = {"从这个对话框里删除", "抄送人切换为收件人", "抄送人切换为密送人"};
    String[] arr5 = {"从这个对话框里删除", "密送人切换为收件人"};
    String[] arr6 = {"从这个对话框里删除", "密送人切换为收件人", "密送人切换为抄送人"};
    String[] arr7 = {"从这个对话框里删除", "收件人切换为密人"};
    String[] arr8 = {"从这个对话框里删除", "抄送人切换为密人"};
    String[] arr9 = {"从这个对话框里删除", "密送人切换为抄送人"};


    /**
     * Type from the latest findManType call; onOtherButtonClick uses it to work out which
     * operition code a button index stands for.
     */
    private int sender_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_contenter);
        subject = getIntent().getStringExtra("subject");
        initView();
        imlianxirenapapter = new ListIMlaiinxirenAdapter(this);
        imlianxirenapapter.setData(LinkmanCommonData.getmListBeanList());
        lv_contenter.setAdapter(imlianxirenapapter);
        // The adapter reports a tap with both the source contact and the tapped entry; both are
        // needed to tell which role was tapped and which other roles the contact still has.
        imlianxirenapapter.setonIsReadChange(new ListIMlaiinxirenAdapter.OnIsReadOrDelChange() {
            @Override
            public void onClickItem(LinkMan linkMan_source, LinkMan _linkMan) {
                // Entries whose isSender() is true get no sheet, so they cannot be removed or
                // switched from this screen.
                if (!_linkMan.isSender()) {
                    _linkMan_source = linkMan_source;
                    _linkMan_one = _linkMan;
                    // Applies the ActionSheet style to the activity theme before the builder is
                    // created.
                    setTheme(R.style.ActionSheetStyleiOS7);
                    ActionSheet.Builder builder = ActionSheet.createBuilder(ImContenterActivity.this, getSupportFragmentManager());
                    builder.setCancelButtonTitle("Cancel");
                    // Kept in the field as well, because the button callback arrives later and
                    // must read the index against the same type.
                    sender_type = findManType(linkMan_source, _linkMan);
                    switch (sender_type) {
                        case 0:
                            builder.setOtherButtonTitles(arr0);
                            break;
                        case 1:
                            builder.setOtherButtonTitles(arr1);
                            break;
                        case 2:
                            builder.setOtherButtonTitles(arr2);
                            break;
                        case 3:
                            builder.setOtherButtonTitles(arr3);
                            break;
                        case 4:
                            builder.setOtherButtonTitles(arr4);
                            break;
                        case 5:
                            builder.setOtherButtonTitles(arr5);
                            break;
                        case 6:
                            builder.setOtherButtonTitles(arr6);
                            break;
                        case 7:
                            builder.setOtherButtonTitles(arr7);
                            break;
                        case 8:
                            builder.setOtherButtonTitles(arr8);
                            break;
                        case 9:
                            builder.setOtherButtonTitles(arr9);
                            break;
                    }
                    // This activity is the listener, so button presses come back to
                    // onOtherButtonClick and dismissal to onDismiss.
                    builder.setCancelableOnTouchOutside(true).setListener(ImContenterActivity.this).show();
                }
            }
        });

    }

    /**
     * The first flag set on linkMan_one, checked in the order isSender_shou, isSender_chao,
     * isSender_mi, picks a group; the other two flags on linkMan_source then pick the type.
     * Example: linkMan_one has isSender_shou and the source has neither isSender_chao nor
     * isSender_mi, so the result is 2 and arr2 offers both switches. If both other flags are set
     * the result is 0, so only delete is offered; 0 is also the result when linkMan_one has none
     * of the three flags.
     */
    private int findManType(LinkMan linkMan_source, LinkMan linkMan_one) {
        int type = 0;
        if (linkMan_one.isSender_shou()) {
            if (linkMan_source.isSender_chao() && linkMan_source.isSender_mi()) {
                return type = 0;
            }
            if (!linkMan_source.isSender_chao() && linkMan_source.isSender_mi()) {
                return type = 1;
            }
            if (linkMan_source.isSender_chao() && !linkMan_source.isSender_mi()) {
                return type = 7;
            }
            if (!linkMan_source.isSender_chao() && !linkMan_source.isSender_mi()) {
                return type = 2;
            }
        }
        if (linkMan_one.isSender_chao()) {
            if (linkMan_source.isSender_shou() && linkMan_source.isSender_mi()) {
                return type = 0;
            }
            if (!linkMan_source.isSender_shou() && linkMan_source.isSender_mi()) {
                return type = 3;
            }
            if (linkMan_source.isSender_shou() && !linkMan_source.isSender_mi()) {
                return type = 8;
            }
            if (!linkMan_source.isSender_shou() && !linkMan_source.isSender_mi()) {
                return type = 4;
            }
        }
        if (linkMan_one.isSender_mi()) {
            if (linkMan_source.isSender_shou() && linkMan_source.isSender_chao()) {
                return type = 0;
            }
            if (!linkMan_source.isSender_shou() && linkMan_source.isSender_chao()) {
                return type = 5;
            }
            if (linkMan_source.isSender_shou() && !linkMan_source.isSender_chao()) {
                return type = 9;
            }
            if (!linkMan_source.isSender_shou() && !linkMan_source.isSender_chao()) {
                return type = 6;
            }
        }

        return type;
    }

    /**
     * Binds the title bar and the list; both title containers share one MyNoDoubleClick instance,
     * which dispatches on view id.
     */
    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);

        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_im_add);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_contenter = (ListView) findViewById(R.id.lv_contenter);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

    }

    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right://添加联系人到对话框里
                    Intent intent = new Intent(ImContenterActivity.this, AddContenterActivity.class);
                    intent.putExtra("tag", AddContenterActivity.TAG_ImEmailmessageDialogActivity);
                    // When AddContenterActivity returns, onResume reloads the list from
                    // LinkmanCommonData, so contacts it stored there appear.
                    startActivityForResult(intent, 2002);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the screen first shows and again after returning from AddContenterActivity,
        // each time replacing the adapter data with the current shared list.
        imlianxirenapapter.setData(LinkmanCommonData.getmListBeanList());
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        actionSheet.dismiss();
    }

    /**
     * Index 0 means delete for every type. Other indexes depend on sender_type: for type 4 (arr4),
     * index 1 runs operition(3) and index 2 runs operition(4). Types 1, 3, 5, 7, 8 and 9 react
     * only to index 1, and type 0 has no button above index 0. The sheet is dismissed in both
     * branches.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (index == 0) {
            operition(0);
            actionSheet.dismiss();
        } else {
            switch (sender_type) {
                case 0:
                    break;
                case 1:
                    if (index == 1) {
                        operition(1);
                    }
                    break;
                case 2:
                    if (index == 1) {
                        operition(1);
                    }
                    if (index == 2) {
                        operition(2);
                    }
                    break;

                case 3:
                    if (index == 1) {
                        operition(3);
                    }
                    break;
                case 4:
                    if (index == 1) {
                        operition(3);
                    }
                    if (index == 2) {
                        operition(4);
                    }
                    break;

                case 5:
                    if (index == 1) {
                        operition(5);
                    }
                    break;
                case 6:
                    if (index == 1) {
                        operition(5);
                    }
                    if (index == 2) {
                        operition(6);
                    }
                    break;
                case 7:
                    if (index == 1) {
                        operition(7);
                    }
                    break;
                case 8:
                    if (index == 1) {
                        operition(8);
                    }
                    break;
                case 9:
                    if (index == 1) {
                        operition(9);
                    }
                    break;

            }
            actionSheet.dismiss();
        }
    }

    /**
     * 0：从这个对话框里删除",
     * 1: 收件人切换为抄送人",
     * 2：收件人切换为密送人",
     * 3:抄送人切换为收件人",
     * 4：抄送人切换为密送人",
     * 5：密送人切换为收件人",
     * 6：密送人切换为抄送人",
     * 7:收件人切换为密人",
     * 8:抄送人切换为密人",
     * 9:密送人切换为抄送人"
     */
    private void operition(int i) {
        // Works on the list object taken from LinkmanCommonData and finds the source contact in it
        // by id. Each switch case clears one flag and sets another, then replaces the element at
        // the same index, so the list keeps its order.
        List<LinkMan> linkMans = LinkmanCommonData.getmListBeanList();
        int position = findposition(_linkMan_source);
        switch (i) {
            // Delete removes only the tapped role. If the source contact has no other role flag,
            // the whole entry is removed; otherwise only that flag is cleared and the contact
            // stays in place. Example: a source with isSender_shou and isSender_mi, tapped as
            // isSender_shou, is left with only isSender_mi.
            case 0:
                if (_linkMan_one.isSender_shou()) {
                    if (!_linkMan_source.isSender_chao() && !_linkMan_source.isSender_mi()) {
                        linkMans.remove(position);
                    } else {
                        _linkMan_source.setSender_shou(false);
                        linkMans.remove(position);
                        linkMans.add(position, _linkMan_source);
                    }
                }
                if (_linkMan_one.isSender_chao()) {
                    if (!_linkMan_source.isSender_shou() && !_linkMan_source.isSender_mi()) {
                        linkMans.remove(position);
                    } else {
                        _linkMan_source.setSender_chao(false);
                        linkMans.remove(position);
                        linkMans.add(position, _linkMan_source);
                    }
                }
                if (_linkMan_one.isSender_mi()) {
                    if (!_linkMan_source.isSender_chao() && !_linkMan_source.isSender_shou()) {
                        linkMans.remove(position);
                    } else {
                        _linkMan_source.setSender_mi(false);
                        linkMans.remove(position);
                        linkMans.add(position, _linkMan_source);
                    }
                }
                break;
            case 1:
                _linkMan_source.setSender_shou(false);
                _linkMan_source.setSender_chao(true);
                linkMans.remove(position);
                linkMans.add(position, _linkMan_source);
                break;
            case 2:
                _linkMan_source.setSender_shou(false);
                _linkMan_source.setSender_mi(true);
                linkMans.remove(position);
                linkMans.add(position, _linkMan_source);
                break;
            case 3:
                _linkMan_source.setSender_chao(false);
                _linkMan_source.setSender_shou(true);
                linkMans.remove(position);
                linkMans.add(position, _linkMan_source);
                break;
            case 4:
                _linkMan_source.setSender_chao(false);
                _linkMan_source.setSender_mi(true);
                linkMans.remove(position);
                linkMans.add(position, _linkMan_source);
                break;
            case 5:
                _linkMan_source.setSender_mi(false);
                _linkMan_source.setSender_shou(true);
                linkMans.remove(position);
                linkMans.add(position, _linkMan_source);
                break;
            case 6:
                _linkMan_source.setSender_mi(false);
                _linkMan_source.setSender_chao(true);
                linkMans.remove(position);
                linkMans.add(position, _linkMan_source);
                break;
            case 7:
                _linkMan_source.setSender_shou(false);
                _linkMan_source.setSender_mi(true);
                linkMans.remove(position);
                linkMans.add(position, _linkMan_source);
                break;
            case 8:
                _linkMan_source.setSender_chao(false);
                _linkMan_source.setSender_mi(true);
                linkMans.remove(position);
                linkMans.add(position, _linkMan_source);
                break;
            case 9:
                _linkMan_source.setSender_mi(false);
                _linkMan_source.setSender_chao(true);
                linkMans.remove(position);
                linkMans.add(position, _linkMan_source);
                break;
        }

        // Stores the list back and refreshes the adapter so the shared data and the view match.
        LinkmanCommonData.setmListBeanList(linkMans);
        imlianxirenapapter.setData(linkMans);
    }

    /**
     * Scans the shared list in order for the first contact whose getId equals the given contact's
     * id, and returns -1 when nothing matches or the list is empty.
     */
    private int findposition(LinkMan linkMan) {
        List<LinkMan> linkMans = LinkmanCommonData.getmListBeanList();
        int position = -1;
        String id = linkMan.getId();
        for (int i = 0; i < linkMans.size(); i++) {
            LinkMan _linkMan = linkMans.get(i);
            if (id.equals(_linkMan.getId())) {
                position = i;
                break;
            }
        }
        return position;
    }
}
