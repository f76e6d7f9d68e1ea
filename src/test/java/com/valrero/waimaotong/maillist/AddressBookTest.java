/*
 * Drives the mail address book from start to finish under Robolectric: a new user opens the book
 * from the mail drawer, adds an entry through the add form, sees it listed, opens its details and
 * edits the company. Each screen is started by hand from the intent the screen before it launched.
 * Results are handed back with receiveResult against that same intent, because Robolectric does
 * not run the chain itself. The last check reads the backend store directly, so the edit is proved
 * to be saved and not just shown.
 */
package com.valrero.waimaotong.maillist;

import static com.valrero.waimaotong.AppTestSupport.start;
import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.AppTestSupport.waitForStarted;
import static com.valrero.waimaotong.maillist.MailListFixture.drawerItem;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_email.activity.CreateLinkuserActivity;
import com.valrero.waimaotong.module.module_email.activity.DetailsLinkuserActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsLinkUserActivity;
import com.valrero.waimaotong.module.module_email.activity.LinkuserEditActivity;
import com.valrero.waimaotong.module.module_email.bean.LinkUserMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the mail address book: add (with the form's checks), list, details, edit. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /**
     * Sets an EditText's content directly, without key events. The cast requires the id to name an
     * EditText in the activity's view.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the current text of an EditText back, with the same cast precondition as type.
     */
    static String text(android.app.Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anEntryIsAddedListedShownAndEdited() {
        MainTabActivity main = AppTestSupport.loginNewUser();
        EmailsLinkUserActivity book = start(EmailsLinkUserActivity.class, drawerItem(main, 7)).get();
        // The title bar's right button opens the add form. waitForStarted hands back that intent,
        // so the test can start CreateLinkuserActivity itself and later return the result to the
        // same intent.
        tap(book, R.id.ll_title_right);
        Intent addIntent = waitForStarted(book);
        CreateLinkuserActivity add = start(CreateLinkuserActivity.class, addIntent).get();

        // The form's checks run in order: an empty name is rejected before the email is ever
        // looked at.
        tap(add, R.id.ll_title_right);
        assertEquals("姓名不能为空", AppTestSupport.lastToast());
        type(add, R.id.et_linkuser_name, "张三");
        type(add, R.id.et_linkuser_email, "zhangsan-at-example");
        // The name is now set but the email has no '@', so the email-format toast is expected and
        // the form must stay open.
        tap(add, R.id.ll_title_right);
        assertEquals("请输入正确的邮箱格式", AppTestSupport.lastToast());
        assertFalse(add.isFinishing());
        type(add, R.id.et_linkuser_email, "zhangsan@example.com");
        type(add, R.id.et_linkuser_company, "Acme");
        tap(add, R.id.ll_title_right);
        // The form only finishes after a submit that passes both checks. waitFor polls until it
        // does.
        waitFor(add::isFinishing);

        // Delivers the form's result (code 2002, no data) to the book. The assertions that follow
        // expect the book to reload its list on receiving it.
        shadowOf(book).receiveResult(addIntent, 2002, null);
        ListView list = book.findViewById(R.id.lv_list_adressbook);
        // The adapter can still be null until the reload lands, so it is null-checked before the
        // count is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("zhangsan@example.com", ((LinkUserMan) list.getAdapter().getItem(0)).getValue());

        // performItemClick needs a view; building row 0 from the adapter supplies one without a
        // layout pass.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DetailsLinkuserActivity details = start(DetailsLinkuserActivity.class, waitForStarted(book)).get();
        // The details screen fills its fields asynchronously, so the test waits for the name
        // instead of asserting at once.
        waitFor(() -> "张三".equals(text(details, R.id.et_linkuser_name)));
        assertEquals("Acme", text(details, R.id.et_linkuser_company));

        tap(details, R.id.ll_title_right);
        Intent editIntent = waitForStarted(details);
        LinkuserEditActivity edit = start(LinkuserEditActivity.class, editIntent).get();
        // The edit screen must arrive prefilled with the entry's existing email.
        assertEquals("zhangsan@example.com", text(edit, R.id.et_linkuser_email));
        type(edit, R.id.et_linkuser_company, "Acme Trading");
        tap(edit, R.id.ll_title_right);
        waitFor(edit::isFinishing);
        // As in the add step, result 2003 is delivered by hand. The details screen is expected to
        // reload and show the new company.
        shadowOf(details).receiveResult(editIntent, 2003, null);
        waitFor(() -> "Acme Trading".equals(text(details, R.id.et_linkuser_company)));
        // The listed entry's string id is parsed to a long, which is the key of the store row.
        JSONObject stored = AppTestSupport.backend().store.get("addressList", Long.parseLong(((LinkUserMan) list.getAdapter().getItem(0)).getId()));
        assertEquals("Acme Trading", stored.getString("company"));
    }
}
