/*
 * Drives the customers tab of a logged-in main activity under Robolectric to check list filtering
 * and the assignment of groups and tags. The first test creates Acme through the create screen,
 * with status, group and source picks, and Zeta through typeCustomer. It then narrows and widens
 * the list through the title's group panel and the filter panel, checking the visible names after
 * each step. The second test moves Acme to a group and attaches and detaches a tag from its
 * details menu. It then adds and deletes a tag on the manage-tags screen and filters the list by
 * tapping the remaining tag.
 */
package com.valrero.waimaotong.customers;

import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.AppTestSupport.confirmDialog;
import static com.valrero.waimaotong.customers.CustomerFixture.customersTab;
import static com.valrero.waimaotong.customers.CustomerFixture.details;
import static com.valrero.waimaotong.customers.CustomerFixture.detailsMenu;
import static com.valrero.waimaotong.customers.CustomerFixture.pick;
import static com.valrero.waimaotong.customers.CustomerFixture.row;
import static com.valrero.waimaotong.customers.CustomerFixture.stored;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.customers.CustomerFixture.text;
import static com.valrero.waimaotong.customers.CustomerFixture.type;
import static com.valrero.waimaotong.customers.CustomerFixture.typeCustomer;
import static com.valrero.waimaotong.AppTestSupport.typeInPopup;
import static com.valrero.waimaotong.customers.CustomerFixture.waitForNames;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerCreateActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerEditTagActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerGroupToActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerTagToActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 3 and 10: filters (group, owner, status, source, tag); moving to a group; tagging; managing tags. */
@RunWith(RobolectricTestRunner.class)
public class CustomerGroupTagTest {

    /** Opens the filter panel, picks row `row` of the list behind `kind`, and confirms. */
    private static void filter(View tab, int kind, int row) {
        // The header tab opens the filter panel, and tapping kind fills the shared lv_selet_xing
        // list with that kind's options.
        tap(tab.findViewById(R.id.imgtext_groupview2));
        tap(tab.findViewById(kind));
        ListView options = (ListView) tab.findViewById(R.id.lv_selet_xing);
        // Waits until row is a valid index: for example, row 2 needs at least 3 options loaded
        // before it can be tapped.
        waitFor(() -> options.getAdapter().getCount() > row);
        tap(row(options, row));
        // Confirming applies the picked option; picking the same row again and confirming clears
        // it, as the status steps below show.
        tap(tab.findViewById(R.id.btn_shaixuan_ok));
    }

    @Test
    public void filtersByGroupOwnerStatusAndSource() {
        ActivityController<MainTabActivity> main = CustomerFixture.login();
        customersTab(main);
        // Acme gets status index 1 and source index 2; the filters below use the same indexes, so
        // only Acme matches them.
        CustomerCreateActivity create = CustomerFixture.createScreen();
        type(create, R.id.et_linkuser_name, "Acme Lighting");
        type(create, R.id.et_sys_defind_vale, "照明");
        pick(create, R.id.ll_customer_status, 1);
        pick(create, R.id.tv_customer_group, 1);
        pick(create, R.id.tv_customer_source, 2);
        tap(create, R.id.ll_title_right);
        // Waiting for the screen to finish makes Acme exist before Zeta, which fixes the
        // newest-first order checked below.
        waitFor(create::isFinishing);
        typeCustomer("Zeta Goods", "z@zeta.example");
        ListView list = customersTab(main);
        // Zeta, created last, is listed first.
        waitForNames(list, asList("Zeta Goods", "Acme Lighting"));
        // The fragment's root view, from which the header, title panel and filter controls are
        // looked up.
        View tab = CustomerFixture.page(main.get()).getView();

        // Group (title): "普通客户", then "所有客户" again.
        tap(tab.findViewById(R.id.tv_title));
        ListView groups = (ListView) tab.findViewById(R.id.lv_emailbox_kehugroup);
        // The title panel shows three group rows here; row 0 brings back every customer, as the
        // later tap shows.
        waitFor(() -> groups.getAdapter().getCount() == 3);
        // The tap goes to the row's rel_item_group child view, not to the row itself.
        tap(row(groups, 2).findViewById(R.id.rel_item_group));
        waitForNames(list, asList("Acme Lighting"));
        tap(tab.findViewById(R.id.tv_title));
        tap(row(groups, 0).findViewById(R.id.rel_item_group));
        waitForNames(list, asList("Zeta Goods", "Acme Lighting"));

        // Status 意向客户, then off again; source 阿里巴巴; owner: me.
        filter(tab, R.id.rel_sel_customer_status, 1);
        waitForNames(list, asList("Acme Lighting"));
        // The same status row a second time switches that filter off, so both names return.
        filter(tab, R.id.rel_sel_customer_status, 1);
        waitForNames(list, asList("Zeta Goods", "Acme Lighting"));
        filter(tab, R.id.rel_sel_customer_source, 2);
        waitForNames(list, asList("Acme Lighting"));
        // The source filter is cleared the same way but is not checked until after the owner
        // filter. Owner row 0 then keeps both customers, which were both created by the logged-in
        // user.
        filter(tab, R.id.rel_sel_customer_source, 2);
        filter(tab, R.id.rel_sel_customer, 0);
        waitForNames(list, asList("Zeta Goods", "Acme Lighting"));
    }

    @Test
    public void movesToGroupTagsUntagsAndManagesTags() {
        ActivityController<MainTabActivity> main = CustomerFixture.login();
        customersTab(main);
        // typeCustomer returns the stored record, whose id opens Acme's details screen.
        long acme = typeCustomer("Acme Lighting", "tom@acme.example").getLongValue("id");
        typeCustomer("Zeta Goods", "z@zeta.example");

        // Move to a group.
        Intent intent = AppTestSupport.waitForStarted(menu(acme, R.id.tv_group_to));
        CustomerGroupToActivity groupTo = AppTestSupport.start(CustomerGroupToActivity.class, intent).get();
        ListView groups = (ListView) groupTo.findViewById(R.id.lv_emails_group);
        // Two groups are offered on this screen.
        waitFor(() -> groups.getAdapter().getCount() == 2);
        // Selects position 0 without a row view, then confirms with the title button.
        groups.performItemClick(null, 0, 0);
        tap(groupTo, R.id.ll_title_right);
        waitFor(groupTo::isFinishing);
        // Position 0 must be the group named "重点客户": its backend id must match Acme's stored
        // customerGroupId, and the details screen must show the same name.
        JSONObject group = AppTestSupport.backend().store.find("customerGroups", g -> "重点客户".equals(g.getString("name"))).get(0);
        assertEquals(group.getLongValue("id"), stored("Acme Lighting").getLongValue("customerGroupId"));
        assertEquals("重点客户", details(acme).getCustomerResult().getCustomerGroupName());

        // Tag: a new tag made on the tag screen, then attached, detached, attached again.
        CustomerTagToActivity tagTo = tagScreen(acme);
        // Makes a tag through the popup; the list then holds exactly that one tag.
        tap(tagTo, R.id.btn_new_creattag);
        typeInPopup("VIP");
        ListView tags = (ListView) tagTo.findViewById(R.id.lv_emails_tag);
        waitFor(() -> tags.getAdapter().getCount() == 1);
        // Tapping a tag row applies it and closes the screen, so each toggle needs a freshly
        // opened tag screen.
        tap(row(tags, 0));
        waitFor(tagTo::isFinishing);
        assertEquals("VIP", details(acme).getCustomerResult().getCustomerTags().get(0).getName());
        CustomerTagToActivity again = tagScreen(acme);
        ListView tags2 = (ListView) again.findViewById(R.id.lv_emails_tag);
        // The check waits for the row to show VIP so that the tap goes to the attached tag, which
        // it detaches.
        waitFor(() -> tags2.getAdapter().getCount() == 1 && text(row(tags2, 0), R.id.tv_sahnxuan_name).equals("VIP"));
        tap(row(tags2, 0));
        waitFor(again::isFinishing);
        assertEquals(0, details(acme).getCustomerResult().getCustomerTags().size());
        // A third pass attaches VIP again, so Acme has it when the tag filter is used below.
        CustomerTagToActivity third = tagScreen(acme);
        ListView tags3 = (ListView) third.findViewById(R.id.lv_emails_tag);
        waitFor(() -> tags3.getAdapter().getCount() == 1);
        tap(row(tags3, 0));
        waitFor(third::isFinishing);

        // Manage tags (drawer item 3): counts, a new tag deleted, tapping VIP filters the list.
        ListView list = customersTab(main);
        waitForNames(list, asList("Zeta Goods", "Acme Lighting"));
        ListView drawer = (ListView) main.get().findViewById(R.id.lv_menu_drawer);
        // Position 2 is the third drawer item; getView builds a fresh row view for the tap.
        tap(drawer.getAdapter().getView(2, null, drawer));
        CustomerEditTagActivity manage = AppTestSupport.start(CustomerEditTagActivity.class,
                AppTestSupport.waitForStarted(main.get())).get();
        ListView managed = (ListView) manage.findViewById(R.id.lv_emails_group);
        // Only VIP exists, and its count "1" is Acme.
        waitFor(() -> managed.getAdapter().getCount() == 1 && text(row(managed, 0), R.id.tv_group_count).equals("1"));
        tap(manage, R.id.btn_new_creatgroup);
        typeInPopup("Temp");
        waitFor(() -> managed.getAdapter().getCount() == 2);
        // Temp is appended as row 1 after VIP; deleting it needs the confirmation dialog.
        tap(row(managed, 1).findViewById(R.id.btn_delete_group));
        confirmDialog();
        waitFor(() -> managed.getAdapter().getCount() == 1);
        // Tapping VIP's content closes the manage screen with VIP as the filter.
        tap(row(managed, 0).findViewById(R.id.ll_content));
        waitFor(manage::isFinishing);
        // The main activity is cycled through pause and resume before the list is checked, and
        // only Acme then shows.
        main.pause().resume();
        waitForNames(list, asList("Acme Lighting"));
    }

    /**
     * Opens the details screen for id and taps menu item on it, returning that activity so callers
     * can take the intent it started. The cast is needed because detailsMenu takes a
     * CustomerDetailsActivity.
     */
    private static android.app.Activity menu(long id, int item) {
        android.app.Activity details = details(id);
        detailsMenu((com.valrero.waimaotong.module.module_clienter.activity.CustomerDetailsActivity) details, item);
        return details;
    }

    /**
     * Opens the tag screen through the details menu's tv_sign_to item, starting it from the
     * captured intent.
     */
    private static CustomerTagToActivity tagScreen(long id) {
        Intent intent = AppTestSupport.waitForStarted(menu(id, R.id.tv_sign_to));
        return AppTestSupport.start(CustomerTagToActivity.class, intent).get();
    }
}
