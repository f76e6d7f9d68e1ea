/*
 * Covers mail groups and tags against the backend store. Groups are created and renamed in the
 * group screen, a server mail is moved into a group from its detail screen's menu, and deleting
 * the group clears the mail's groupId. A tag made from the tag picker is stored with tagType 3 and
 * put on a mail. Popups and dialogs are driven through AppTestSupport helpers, and each change is
 * checked in the store as well as on screen. The group screen stays started while the mail is
 * moved, so its list is still at hand for the final delete.
 */
package com.valrero.waimaotong.maillist;

import static com.valrero.waimaotong.AppTestSupport.start;
import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.AppTestSupport.waitForStarted;
import static com.valrero.waimaotong.AppTestSupport.confirmDialog;
import static com.valrero.waimaotong.AppTestSupport.popupView;
import static com.valrero.waimaotong.maillist.MailListFixture.row;
import static com.valrero.waimaotong.maillist.MailListFixture.serverMail;
import static com.valrero.waimaotong.maillist.MailListFixture.stored;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.AppTestSupport.typeInPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityWeb;
import com.valrero.waimaotong.module.module_email.activity.EmailsGroupActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsGroupToActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsTagToActivity;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_email.bean.EmailsShaixuanBean;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: manage mail groups, move a server mail into a group, tag it. */
@RunWith(RobolectricTestRunner.class)
public class MailGroupsAndTagsTest {

    /** Opens a server mail as the exchange list does, and waits for its detail. */
    static EmailsActivityWeb open(JSONObject mail) {
        // The extras id and folder are all the detail screen is given here. The id is read as an
        // int.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EmailsActivityWeb.class);
        intent.putExtra("id", mail.getIntValue("id"));
        intent.putExtra("folder", mail.getString("folder"));
        EmailsActivityWeb web = start(EmailsActivityWeb.class, intent).get();
        // The detail counts as loaded once its WebView has been given a URL; the shadow's last
        // loaded URL stays null until then.
        waitFor(() -> org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.web_emails_deails)).getLastLoadedUrl() != null);
        return web;
    }

    /**
     * Reads a group's name from the adapter's item rather than from its row view.
     */
    static String name(ListView list, int position) {
        return ((EmailsGroupItem) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void groupsAreCreatedRenamedUsedAndDeleted() {
        MainTabActivity main = AppTestSupport.loginNewUser();
        // This main-tab button is expected to start the group screen.
        tap(main, R.id.btn_emailbox_cancle);
        EmailsGroupActivity groups = start(EmailsGroupActivity.class, waitForStarted(main)).get();
        ListView list = groups.findViewById(R.id.lv_emails_group);

        tap(groups, R.id.btn_new_creatgroup);
        // typeInPopup fills in and confirms the popup the new-group button opened. The list must
        // then hold exactly that one group.
        typeInPopup("Key accounts");
        waitFor(() -> list.getAdapter().getCount() == 1 && "Key accounts".equals(name(list, 0)));
        // Tapping a row's content area opens the same kind of popup, here to rename the group.
        tap(row(list, 0).findViewById(R.id.ll_content));
        typeInPopup("VIP");
        waitFor(() -> "VIP".equals(name(list, 0)));
        // The group's id is taken from FragmentPageMail's static group list, which the group
        // screen keeps in step with the backend. That id then keys the store lookups.
        String groupId = FragmentPageMail.emailsGrouplist.get(0).getId();
        assertEquals("VIP", stored("emailGroups", Long.parseLong(groupId)).getString("name"));

        JSONObject mail = serverMail("INBOX", "Order 42", "buyer@acme.example");
        EmailsActivityWeb web = open(mail);
        // The title's right button opens a popup menu. Its tv_group_to item starts the group
        // picker for this mail.
        tap(web, R.id.ll_title_right);
        tap(popupView(R.id.tv_group_to));
        EmailsGroupToActivity to = start(EmailsGroupToActivity.class, waitForStarted(web)).get();
        ListView toList = to.findViewById(R.id.lv_emails_group);
        // Row 0 is the only group, "VIP".
        toList.performItemClick(row(toList, 0), 0, 0);
        tap(to, R.id.ll_title_right);
        waitFor(to::isFinishing);
        // The move is stored as the group's id on the mail's row.
        assertEquals(groupId, stored("emails", mail.getLongValue("id")).getString("groupId"));

        // Uses the list of the still-started group screen to delete the group, then confirms the
        // dialog.
        tap(row(list, 0).findViewById(R.id.btn_delete_group));
        confirmDialog();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertNull(stored("emailGroups", Long.parseLong(groupId)));
        // Deleting the group must also clear groupId on mails that were in it, not just remove the
        // group row.
        assertNull(stored("emails", mail.getLongValue("id")).getString("groupId"));
    }

    @Test
    public void aNewTagIsPutOnAServerMail() {
        AppTestSupport.loginNewUser();
        JSONObject mail = serverMail("INBOX", "Samples", "buyer@acme.example");
        EmailsActivityWeb web = open(mail);
        tap(web, R.id.ll_title_right);
        // The same menu's tv_sign_wei item starts the tag picker.
        tap(popupView(R.id.tv_sign_wei));
        EmailsTagToActivity tagTo = start(EmailsTagToActivity.class, waitForStarted(web)).get();
        ListView tags = tagTo.findViewById(R.id.lv_emails_tag);

        tap(tagTo, R.id.btn_new_creattag);
        typeInPopup("Urgent");
        // The new tag must show up as the first row. The count check guards getItem(0) while the
        // list is still empty.
        waitFor(() -> tags.getAdapter().getCount() > 0 && "Urgent".equals(((EmailsShaixuanBean) tags.getAdapter().getItem(0)).getValue()));
        String tagId = ((EmailsShaixuanBean) tags.getAdapter().getItem(0)).getKey();
        assertEquals(3, stored("tags", Long.parseLong(tagId)).getIntValue("tagType"));
        // Tapping the row's delete_layout view and then the title's right button is the sequence
        // after which the mail's tagIds equal exactly this tag's id.
        tap(row(tags, 0).findViewById(R.id.delete_layout));
        tap(tagTo, R.id.ll_title_right);
        waitFor(tagTo::isFinishing);
        assertEquals(tagId, stored("emails", mail.getLongValue("id")).getString("tagIds"));
        // The picked tag bean must also be in FragmentPageMail's static emailsshanxuanlist.
        assertTrue(FragmentPageMail.emailsshanxuanlist.contains(tags.getAdapter().getItem(0)));
    }
}
