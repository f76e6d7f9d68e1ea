/*
 * Tests the menu shown for a mail's sender whose card has status "1". The menu is built directly
 * as a DialogUserEmailsTo over a hand-made row. One path opens the exchange history for that
 * address, which lists only mails with it from INBOX and OUTBOX; deleting one moves it to SPAM in
 * the store. The other path adds the sender to the address book through a prefilled form. After
 * that, history rows for the address carry a card with status "2" that is linked to the new entry.
 */
package com.valrero.waimaotong.maillist;

import static com.valrero.waimaotong.AppTestSupport.start;
import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.AppTestSupport.waitForStarted;
import static com.valrero.waimaotong.AppTestSupport.confirmDialog;
import static com.valrero.waimaotong.maillist.MailListFixture.row;
import static com.valrero.waimaotong.maillist.MailListFixture.serverMail;
import static com.valrero.waimaotong.maillist.MailListFixture.stored;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.DialogUserEmailsTo;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.VisitingCardBean;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_email.activity.CreateLinkuserActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsComeAndGoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the sender menu of a stranger, its exchange history and adding the sender to the address book. */
@RunWith(RobolectricTestRunner.class)
public class SenderMenuTest {

    /**
     * Builds the card and row by hand and shows the dialog over main, so no mail list is needed.
     * Returns the dialog's lv_view menu list.
     */
    static ListView menu(MainTabActivity main, String status) {
        VisitingCardBean card = new VisitingCardBean();
        card.setEmail("buyer@acme.example");
        card.setTitle("buyer");
        card.setStatus(status);
        UserEmailsListBean row = new UserEmailsListBean();
        row.setVisitingCard(card);
        DialogUserEmailsTo dialog = new DialogUserEmailsTo(main, row, false);
        dialog.show();
        return dialog.findViewById(R.id.lv_view);
    }

    @Test
    public void aStrangersExchangeHistoryListsAndDeletesTheirMails() {
        MainTabActivity main = AppTestSupport.loginNewUser();
        JSONObject in = serverMail("INBOX", "Inquiry", "buyer@acme.example");
        serverMail("OUTBOX", "Our offer", "buyer@acme.example");
        serverMail("INBOX", "Other sender", "someone@else.example");
        ListView items = menu(main, "1");
        // A card with status "1" gives five menu entries, and entry 3 opens the exchange history.
        assertEquals(5, items.getAdapter().getCount());
        assertEquals("往来邮件", items.getAdapter().getItem(3));
        tap(row(items, 3));
        Intent history = waitForStarted(main);
        // The address travels under the extra key "eamil", spelled as it stands.
        assertEquals("buyer@acme.example", history.getStringExtra("eamil"));

        EmailsComeAndGoActivity comeAndGo = start(EmailsComeAndGoActivity.class, history).get();
        ListView list = comeAndGo.findViewById(R.id.lv_tab1_emails);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The order of the two rows is not asserted, so the INBOX row's position is found by
        // comparing ids.
        int inboxRow = ((UserEmailsListBean) list.getAdapter().getItem(0)).getId() == in.getIntValue("id") ? 0 : 1;
        tap(row(list, inboxRow).findViewById(R.id.rel_chkh_del));
        confirmDialog();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // A delete here is a move: the mail's folder becomes SPAM instead of its row being
        // removed.
        assertEquals("SPAM", stored("emails", in.getLongValue("id")).getString("folder"));
    }

    @Test
    public void aStrangerIsAddedToTheAddressBookAndThenCardsAsAFriend() {
        MainTabActivity main = AppTestSupport.loginNewUser();
        // Menu entry 2 starts the add form.
        tap(row(menu(main, "1"), 2));
        Intent add = waitForStarted(main);
        assertEquals(CreateLinkuserActivity.class.getName(), add.getComponent().getClassName());
        CreateLinkuserActivity create = start(CreateLinkuserActivity.class, add).get();
        // The form arrives with the card's email filled in; only the name is typed.
        assertEquals("buyer@acme.example", ((android.widget.EditText) create.findViewById(R.id.et_linkuser_email)).getText().toString());
        ((android.widget.EditText) create.findViewById(R.id.et_linkuser_name)).setText("Bob Buyer");
        tap(create, R.id.ll_title_right);
        waitFor(create::isFinishing);

        // Finds the new address-book row by email and user id. get(0) throws if none was saved.
        JSONObject entry = AppTestSupport.backend().store.find("addressList", r -> "buyer@acme.example".equals(r.getString("email")) && r.getLongValue("userId") == MailListFixture.userId()).get(0);
        assertEquals("Bob Buyer", entry.getString("name"));
        // Seeds a mail after the add, so the history has exactly one row to inspect.
        serverMail("INBOX", "Hello again", "buyer@acme.example");
        Intent history = new Intent(main, EmailsComeAndGoActivity.class).putExtra("eamil", "buyer@acme.example");
        ListView list = start(EmailsComeAndGoActivity.class, history).get().findViewById(R.id.lv_tab1_emails);
        waitFor(() -> list.getAdapter().getCount() == 1);
        VisitingCardBean card = ((UserEmailsListBean) list.getAdapter().getItem(0)).getVisitingCard();
        // Status "2", the entry's name as title and the entry's id show the card is now linked to
        // the address-book entry.
        assertEquals("2", card.getStatus());
        assertEquals("Bob Buyer", card.getTitle());
        assertEquals(entry.getLongValue("id"), card.getAddressListId());
    }
}
