/*
 * Checks how the customers tab lists the signed-in user's customers: row contents, the cached
 * list, paging, sorting, search and the public pool. Customers are typed in through the fixture,
 * and the list is reloaded by reopening the tab or dragging the refresh layout. Each check waits
 * on, or reads, the names shown in the tab's ListView. The list is newest first unless a sort is
 * chosen from the header.
 */
package com.valrero.waimaotong.customers;

import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.customers.CustomerFixture.bulk;
import static com.valrero.waimaotong.customers.CustomerFixture.customersTab;
import static com.valrero.waimaotong.customers.CustomerFixture.drag;
import static com.valrero.waimaotong.customers.CustomerFixture.names;
import static com.valrero.waimaotong.customers.CustomerFixture.page;
import static com.valrero.waimaotong.customers.CustomerFixture.row;
import static com.valrero.waimaotong.customers.CustomerFixture.stored;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.customers.CustomerFixture.text;
import static com.valrero.waimaotong.customers.CustomerFixture.typeCustomer;
import static com.valrero.waimaotong.customers.CustomerFixture.waitForNames;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerSearchActivity;
import com.valrero.waimaotong.module.module_myself.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1, 2, 4, 5: the customers tab lists what was typed in, paged; the public pool; sorting; search. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    @Test
    public void listsTypedCustomersInPagesWithRefreshAndLoadMore() {
        ActivityController<MainTabActivity> main = CustomerFixture.login();
        customersTab(main);
        typeCustomer("Alpha Trading", "a@alpha.example");
        typeCustomer("Beta Imports", "b@beta.example");
        ListView list = customersTab(main);
        // Beta was typed last, so it comes first.
        waitForNames(list, asList("Beta Imports", "Alpha Trading"));
        View alpha = row(list, 1);
        // A customer typed with only a name and email shows status "无", zero contacts, and an
        // owner name starting with "测试用户".
        assertEquals("无", text(alpha, R.id.tv_status_type));
        assertEquals("联系人0", text(alpha, R.id.tv_customer_count));
        assertTrue(text(alpha, R.id.tv_lianxiren).startsWith("测试用户"));
        // The loaded list is also written to Constants.CONTENT under the "customer" key.
        assertTrue(Constants.CONTENT.getString("customer", "").contains("Beta Imports"));

        // Twenty more: pulling down shows page 1 (20 rows), pulling up at the end adds page 2.
        bulk("Bulk ", 20);
        View refresh = page(main.get()).getView().findViewById(R.id.mater_refresh_layout);
        // A drag from y 5 to y 400 is a pull down, which reloads page 1.
        drag(refresh, 5, 400);
        waitFor(() -> names(list).size() == 20 && names(list).get(0).equals("Bulk 19"));
        // Scrolling to row 19, the last one, and idling the main looper puts the list at its end,
        // so the upward drag loads more.
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, 400, 5);
        // 20 plus the two older customers gives 22, and they are appended in the same newest-first
        // order.
        waitFor(() -> names(list).size() == 22);
        assertEquals(asList("Beta Imports", "Alpha Trading"), names(list).subList(20, 22));
    }

    @Test
    public void publicPoolSortAndSearch() {
        ActivityController<MainTabActivity> main = CustomerFixture.login();
        customersTab(main);
        typeCustomer("Charlie Co", "c@charlie.example");
        typeCustomer("alpha Ltd", "a@alphaltd.example");
        typeCustomer("Bravo Inc", "b@bravo.example");
        ListView list = customersTab(main);
        // Newest first: Bravo, alpha, Charlie.
        waitForNames(list, asList("Bravo Inc", "alpha Ltd", "Charlie Co"));

        // Sort (header tab 1): by name; by create time, latest first.
        MainTabActivity activity = main.get();
        View tab = page(activity).getView();
        tap(tab.findViewById(R.id.imgtext_groupview1));
        // The name sort ignores case: "alpha Ltd" comes before "Bravo Inc" although a plain char
        // compare would put 'B' (66) before 'a' (97).
        tap(tab.findViewById(R.id.tv_name_up));
        assertEquals(asList("alpha Ltd", "Bravo Inc", "Charlie Co"), names(list));
        // Bravo is moved back one hour and alpha two, so by create time Charlie is now the latest.
        stored("Bravo Inc").put("createTime", System.currentTimeMillis() - 3600_000L);
        stored("alpha Ltd").put("createTime", System.currentTimeMillis() - 7200_000L);
        drag(tab.findViewById(R.id.mater_refresh_layout), 5, 400);
        // After the refresh the default order is still the typing order, not the changed create
        // times.
        waitForNames(list, asList("Bravo Inc", "alpha Ltd", "Charlie Co"));
        tap(tab.findViewById(R.id.imgtext_groupview1));
        tap(tab.findViewById(R.id.tv_creattime_down));
        // The create-time sort puts the latest first: Charlie, then Bravo at -1h, then alpha at
        // -2h.
        assertEquals(asList("Charlie Co", "Bravo Inc", "alpha Ltd"), names(list));

        // Search (header tab 3) opens the search screen for my customers.
        tap(tab.findViewById(R.id.imgtext_groupview3));
        Intent intent = AppTestSupport.waitForStarted(activity);
        // The search screen is started with tag 1.
        assertEquals(1, intent.getIntExtra("tag", 0));
        CustomerSearchActivity search = AppTestSupport.start(CustomerSearchActivity.class, intent).get();
        ((EditText) search.findViewById(R.id.et_seek_search)).setText("ALPHA");
        ListView found = (ListView) search.findViewById(R.id.lv_customer_result);
        waitForNames(found, asList("alpha Ltd"));

        // The public pool (drawer item 2) lists the pool's customers, not mine.
        ListView drawer = (ListView) activity.findViewById(R.id.lv_menu_drawer);
        // Drawer position 1 switches the list to the pool's customers, which come from the
        // backend's data rather than those typed here.
        tap(drawer.getAdapter().getView(1, null, drawer));
        waitForNames(list, asList("Nordic Home AB", "Global Import Ltd"));
        // Position 0 returns to the user's own three customers.
        tap(drawer.getAdapter().getView(0, null, drawer));
        assertEquals(3, names(list).size());
    }
}
