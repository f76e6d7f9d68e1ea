/*
 * Drives customer actions end to end through the UI against the test backend. It covers deleting
 * by a row's swipe action and from the details menu, writing a follow-up with a picture and a
 * cloud-drive file attached, and the Intents started by the mail, follow-up, task and contact
 * actions. Each test logs in a fresh user through CustomerFixture and creates its customers on the
 * create screen. It then taps views and polls with waitFor until the list or the backend store
 * shows the change. Started screens are mostly not run; their Intents are read with waitForStarted
 * and their extras checked.
 */
package com.valrero.waimaotong.customers;

import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.AppTestSupport.waitForStarted;
import static com.valrero.waimaotong.AppTestSupport.confirmDialog;
import static com.valrero.waimaotong.customers.CustomerFixture.customersTab;
import static com.valrero.waimaotong.customers.CustomerFixture.details;
import static com.valrero.waimaotong.customers.CustomerFixture.detailsMenu;
import static com.valrero.waimaotong.customers.CustomerFixture.row;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.customers.CustomerFixture.type;
import static com.valrero.waimaotong.customers.CustomerFixture.typeCustomer;
import static com.valrero.waimaotong.customers.CustomerFixture.waitForNames;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerDetailsActivity;
import com.valrero.waimaotong.module.module_clienter.activity.WriteGenjinActivity;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpInfo;
import com.valrero.waimaotong.module.module_clienter.fragment.FujianGenjinFragment;
import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Jobs 11-13: delete (row swipe, details menu); a follow-up with attachments; mail, task, contact from a customer. */
@RunWith(RobolectricTestRunner.class)
public class CustomerActionsTest {

    @Test
    public void deletesFromRowAndFromDetails() {
        ActivityController<MainTabActivity> main = CustomerFixture.login();
        customersTab(main);
        // Customers are created in the order Alpha, Beta, Gamma, and the list shows them newest
        // first. Alpha's and Beta's ids are kept for the store checks below.
        long alpha = typeCustomer("Alpha Trading", "a@alpha.example").getLongValue("id");
        long beta = typeCustomer("Beta Imports", "b@beta.example").getLongValue("id");
        typeCustomer("Gamma Ltd", "g@gamma.example");
        // Calling customersTab again pauses and resumes the main screen, so the list is read after
        // the three creates.
        ListView list = customersTab(main);
        waitForNames(list, asList("Gamma Ltd", "Beta Imports", "Alpha Trading"));
        // row() builds a fresh row view from the adapter for position 1, which is Beta in the
        // newest-first order. Tapping its delete action and confirming the dialog must remove Beta
        // from both the list and the store.
        tap(row(list, 1).findViewById(R.id.rel_chkh_del));
        confirmDialog();
        waitForNames(list, asList("Gamma Ltd", "Alpha Trading"));
        assertNull(AppTestSupport.backend().store.get("customers", beta));

        CustomerDetailsActivity details = details(alpha);
        detailsMenu(details, R.id.tv_customter_delete);
        confirmDialog();
        // The store is checked only after the details screen finishes following the confirmed
        // delete.
        waitFor(details::isFinishing);
        assertNull(AppTestSupport.backend().store.get("customers", alpha));
        // Pausing and resuming the main screen stands in for coming back from the details screen.
        // Afterwards the list is expected to hold only Gamma.
        main.pause().resume();
        waitForNames(list, asList("Gamma Ltd"));
    }

    @Test
    public void writesFollowUpWithPictureAndCloudFile() throws Exception {
        CustomerFixture.login();
        long id = typeCustomer("Acme Lighting", "tom@acme.example").getLongValue("id");
        CustomerDetailsActivity details = details(id);
        detailsMenu(details, R.id.tv_write_follow);
        // The follow-up editor is built from the Intent the details screen started and then run
        // for real, so it receives exactly the extras the details screen put in.
        WriteGenjinActivity write = AppTestSupport.start(WriteGenjinActivity.class, waitForStarted(details)).get();
        type(write, R.id.ed_genjin_content, "Sent samples");

        // A real 8 by 8 PNG is written to a temporary file, so the picture attachment points to a
        // decodable image file.
        File picture = File.createTempFile("sample", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // img_button reveals the picker row. Its child 0 starts the picture picker and child 1 the
        // cloud-drive picker, as the results fed back below show.
        tap(write, R.id.img_button);
        LinearLayout pickers = (LinearLayout) write.findViewById(R.id.ll_one);
        tap(pickers.getChildAt(0));
        Intent pictures = new Intent().putExtra("img_url", new String[]{picture.getPath()});
        // receiveResult hands back the picker Intent the editor started, as if that picker had
        // returned with request code 3001 and the chosen path under img_url. The picker itself
        // never runs.
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), 3001, pictures);
        YunpanItemBean cloud = new YunpanItemBean();
        cloud.setName("catalog.pdf");
        cloud.setFile("m.mailhost.example/yunpan/catalog.pdf");
        // The cloud file is placed in the fragment's static list before the cloud picker is
        // tapped, because the result delivered for that picker is an empty Intent with no extras.
        FujianGenjinFragment.yunpan_file_list = Collections.singletonList(cloud);
        tap(pickers.getChildAt(1));
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), 3005, new Intent());
        // Both attachments, one from each picker, must be in the fragment's request list before
        // saving. A count below 2 would mean one of the results was not taken up.
        waitFor(() -> ((FujianGenjinFragment) write.getSupportFragmentManager().findFragmentById(R.id.frame_buttom))
                .getList_FujianRequestBea().size() == 2);
        tap(write, R.id.ll_title_right);
        // Saving from the title bar must finish the editor. The follow-up is then read back
        // through a new details screen.
        waitFor(write::isFinishing);

        // The follow-up tab of the details lists it with both attachments.
        details = details(id);
        ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
        // Tab index 2 shows the follow-up timeline. Idling the main looper lets the pager attach
        // that page. The wait then checks the page view, the list and its adapter in turn, since
        // any of them may not exist yet.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        CustomerDetailsActivity shown = details;
        waitFor(() -> {
            View page = ((CustomerDetailsActivity.MyPagerAdapter) pager.getAdapter()).getItem(2).getView();
            ListView list = page == null ? null : (ListView) page.findViewById(R.id.lv_user_timeline);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        View page = ((CustomerDetailsActivity.MyPagerAdapter) pager.getAdapter()).getItem(2).getView();
        UserFollowUpInfo info = (UserFollowUpInfo) ((ListView) page.findViewById(R.id.lv_user_timeline)).getAdapter().getItem(0);
        assertEquals("Sent samples", info.getContent());
        assertEquals(2, info.getAttachments().size());
        // The picture (type 0, uploaded) and the cloud file (type 1), in the order they were added.
        int cloudAt = info.getAttachments().get(0).getAttachmentType();
        assertEquals("catalog.pdf", info.getAttachments().get(cloudAt == 1 ? 0 : 1).getAttachmentName());
        assertEquals(0, info.getAttachments().get(cloudAt == 1 ? 1 : 0).getAttachmentType());
        // The follow-up count comes from the customer result the details screen loaded. One
        // follow-up must be counted, the one written above.
        assertEquals(1, shown.getCustomerResult().getStatics().getFollowCount());
    }

    @Test
    public void handsMailTaskAndContactToTheirScreens() {
        ActivityController<MainTabActivity> main = CustomerFixture.login();
        customersTab(main);
        long id = typeCustomer("Acme Lighting", "tom@acme.example").getLongValue("id");
        typeCustomer("Zeta Goods", "z@zeta.example");
        ListView list = customersTab(main);
        // Zeta is created last, so Acme sits at row 1 in the newest-first list.
        waitForNames(list, asList("Zeta Goods", "Acme Lighting"));

        // Row swipe actions: mail, follow-up, task.
        View acme = row(list, 1);
        tap(acme.findViewById(R.id.rel_chkh_email));
        Intent mail = waitForStarted(main.get());
        // The default of 0 makes a missing tag extra fail the check instead of passing by chance.
        assertEquals(1, mail.getIntExtra("tag", 0));
        assertEquals("tom@acme.example", mail.getStringExtra("email_adress"));
        tap(acme.findViewById(R.id.rel_chkh_book));
        // customerId is read with getIntExtra and widened for comparison with the long id. A long
        // extra under that key would read as the default 0 and fail.
        assertEquals(id, waitForStarted(main.get()).getIntExtra("customerId", 0));
        tap(acme.findViewById(R.id.rel_chkh_task));
        Intent task = waitForStarted(main.get());
        assertEquals(id, task.getIntExtra("customerId", 0));
        assertEquals("Acme Lighting", task.getStringExtra("customerName"));
        tap(acme.findViewById(R.id.ll_content));
        // Tapping the row's content opens the customer with the id as a long extra. This differs
        // from the int customerId carried by the action screens.
        assertEquals(id, waitForStarted(main.get()).getLongExtra("id", 0));

        // Details menu: mail, task, new contact.
        CustomerDetailsActivity details = details(id);
        // The details menu must start the same mail and task hand-offs as the row actions. Each
        // call reads the Intent started by its own menu tap.
        detailsMenu(details, R.id.tv_write_email);
        assertEquals("tom@acme.example", waitForStarted(details).getStringExtra("email_adress"));
        detailsMenu(details, R.id.tv_creat_task);
        assertEquals("Acme Lighting", waitForStarted(details).getStringExtra("customerName"));
        detailsMenu(details, R.id.tv_creat_linkman);
        Intent contact = waitForStarted(details);
        // The contact Intent carries the name under customer_name, while the task Intent uses
        // customerName. Its target is matched by class-name suffix alone.
        assertEquals(id, contact.getIntExtra("customerId", 0));
        assertEquals("Acme Lighting", contact.getStringExtra("customer_name"));
        assertTrue(contact.getComponent().getClassName().endsWith("LinkmanCreateActivity"));
    }
}
