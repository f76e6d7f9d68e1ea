/*
 * Exercises the attachment and recipient pickers of the compose screen, each started with the tag
 * extra "EmailsActivityReply" as the composer starts them. A confirmed pick sets the picker's
 * result code and fills a static list on EmailsActivityReply, or LinkmanCommonData for recipients,
 * and the tests read those lists back. Data comes from the backend's reference arrays and store.
 * One test appends 21 matching rows to three reference arrays to check that a filter or search
 * still holds when page 2 loads, and removes them again in a finally block.
 */
package com.valrero.waimaotong.maillist;

import static com.valrero.waimaotong.AppTestSupport.start;
import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.AppTestSupport.waitForStarted;
import static com.valrero.waimaotong.maillist.MailListFixture.row;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customers.CustomerFixture;
import com.valrero.waimaotong.module.module_email.activity.AddContenterActivity;
import com.valrero.waimaotong.module.module_email.activity.ChanpinTypeSelectActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_email.activity.FujianBaojiadanActivity;
import com.valrero.waimaotong.module.module_email.activity.FujianChanpinActivity;
import com.valrero.waimaotong.module.module_email.activity.FujianPIActivity;
import com.valrero.waimaotong.module.module_email.activity.FujianYunpanActivity;
import com.valrero.waimaotong.module.module_email.bean.LinkMan;
import com.valrero.waimaotong.utils.LinkmanCommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 9, the pickers of the compose screen: quotations, PIs, products by category, recipients. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    static <T extends Activity> T forComposer(Class<T> type) {
        // The tag extra names the composer. The tests expect the picker then to report its picks
        // into EmailsActivityReply's static lists.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("tag", "EmailsActivityReply")).get();
    }

    /** Checks the first row of the picker's list and confirms; returns the result code. */
    static int pickFirst(Activity picker, int rows) {
        ListView list = picker.findViewById(R.id.list_content);
        // Waits until the list shows exactly rows items before picking, so the pick cannot land on
        // a partial first page.
        waitFor(() -> list.getAdapter().getCount() == rows);
        // rel_select checks row 0 and the title's right button confirms. Only the checked row
        // should be taken.
        tap(row(list, 0).findViewById(R.id.rel_select));
        tap(picker, R.id.ll_title_right);
        // Reads the code the picker passed to setResult, as recorded by Robolectric's shadow.
        return shadowOf(picker).getResultCode();
    }

    @Test
    public void quotationsAndPisGoToTheComposer() {
        AppTestSupport.loginNewUser();
        // The backend reference data gives three quotations and two PIs. Picking the first yields
        // id "501" and id "601", and a list size of 1 shows that no unchecked row came along.
        assertEquals(3002, pickFirst(forComposer(FujianBaojiadanActivity.class), 3));
        assertEquals("501", EmailsActivityReply.baojiadanBeanList.get(0).getId());
        assertEquals(1, EmailsActivityReply.baojiadanBeanList.size());
        assertEquals(3003, pickFirst(forComposer(FujianPIActivity.class), 2));
        assertEquals("601", EmailsActivityReply.PiBeanList.get(0).getId());
    }

    @Test
    public void productsAreFilteredByAPickedCategory() {
        AppTestSupport.loginNewUser();
        FujianChanpinActivity products = forComposer(FujianChanpinActivity.class);
        ListView list = products.findViewById(R.id.list_content);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // imgtext_groupview2 opens the filter panel; tapping its ed_shaixuan3 field starts the
        // category picker.
        tap(products, R.id.imgtext_groupview2);
        tap(products, R.id.ed_shaixuan3);
        Intent pickType = waitForStarted(products);
        ChanpinTypeSelectActivity types = start(ChanpinTypeSelectActivity.class, pickType).get();
        ListView typeList = types.findViewById(R.id.lv_chanpin_type);
        waitFor(() -> typeList.getAdapter().getCount() == 2);
        // The first tap on row 0 opens its second level: tv_name_type2 becomes visible while the
        // list still has two rows. The second tap on row 0 picks that sub-category.
        typeList.performItemClick(row(typeList, 0), 0, 0);
        waitFor(() -> typeList.getAdapter().getCount() == 2 && ((TextView) types.findViewById(R.id.tv_name_type2)).getVisibility() == android.view.View.VISIBLE);
        typeList.performItemClick(row(typeList, 0), 0, 0);
        tap(types, R.id.ll_title_right);
        // The result intent carries the sub-category's id "11" and its path text, parent then
        // child, joined by "> ".
        Intent picked = shadowOf(types).getResultIntent();
        assertEquals("11", picked.getStringExtra("id"));
        assertEquals("照明> 面板灯", picked.getStringExtra("text"));

        // Returns the category result with code 3001. The filter field must then show the path,
        // and applying the filter leaves one product.
        shadowOf(products).receiveResult(pickType, 3001, picked);
        assertEquals("照明> 面板灯", ((EditText) products.findViewById(R.id.ed_shaixuan3)).getText().toString());
        tap(products, R.id.btn_shaixuan_ok);
        // 3004 is the product picker's result code, and the one remaining product has id "701".
        assertEquals(3004, pickFirst(products, 1));
        assertEquals("701", EmailsActivityReply.producterBeenlist.get(0).getId());
    }

    @Test
    public void recipientsArePickedFromContactsAndTheAddressBook() {
        AppTestSupport.loginNewUser();
        JSONObject contact = new JSONObject();
        contact.put("userId", MailListFixture.userId());
        contact.put("name", "Carol Contact");
        contact.put("email", "carol@client.example");
        AppTestSupport.backend().store.insert("contacts", contact);
        JSONObject friend = new JSONObject();
        friend.put("userId", MailListFixture.userId());
        friend.put("name", "Frank Friend");
        friend.put("email", "frank@friend.example");
        AppTestSupport.backend().store.insert("addressList", friend);
        // Resets the shared recipient list, so picks left over from earlier code do not count.
        LinkmanCommonData.setmListBeanList(new ArrayList<>());

        AddContenterActivity picker = forComposer(AddContenterActivity.class);
        ListView list = picker.findViewById(R.id.lv_list_adressbook);
        // The picker first lists the user's contacts (one here). Carol's row gets its
        // togbtn_sender_shou toggle switched on.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ((ToggleButton) row(list, 0).findViewById(R.id.togbtn_sender_shou)).performClick();
        // tv_tongxunlu switches the same ListView to the address book, again one row. Frank's row
        // gets togbtn_sender_chao.
        tap(picker, R.id.tv_tongxunlu);
        waitFor(() -> list.getAdapter().getCount() == 1);
        ((ToggleButton) row(list, 0).findViewById(R.id.togbtn_sender_chao)).performClick();
        // Confirming gives result code 2002 and writes the picks to LinkmanCommonData.
        tap(picker, R.id.ll_title_right);

        assertEquals(2002, shadowOf(picker).getResultCode());
        List<LinkMan> chosen = LinkmanCommonData.getmListBeanList();
        // The contact comes first with isSender_shou and the address-book entry second with
        // isSender_chao, so each toggle is kept per person.
        assertEquals(2, chosen.size());
        assertEquals("carol@client.example", chosen.get(0).getValue());
        assertEquals(true, chosen.get(0).isSender_shou());
        assertEquals("frank@friend.example", chosen.get(1).getValue());
        assertEquals(true, chosen.get(1).isSender_chao());
    }

    /**
     * Reads the name text of a freshly built row view, so it reflects the adapter's data.
     */
    static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_sahnxuan_name)).getText().toString();
    }

    /** Once the picker lists page 1 of "Match" rows, pulls up at its end and returns the names then listed. */
    static List<String> matchesAfterLoadMore(Activity picker) {
        // The first page must hold 20 rows starting with "Match", which proves the filter or
        // search already applied to page 1.
        ListView list = picker.findViewById(R.id.list_content);
        waitFor(() -> list.getAdapter().getCount() == 20 && name(list, 0).startsWith("Match"));
        // Moves the list to its last row and lets the main looper run, so the pull-up reaches the
        // load-more end rather than the top.
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // CustomerFixture.drag performs the pull gesture on the refresh layout; more than 20 rows
        // means page 2 has arrived.
        CustomerFixture.drag(picker.findViewById(R.id.mater_refresh_layout), 400, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> list.getAdapter().getCount() > 20);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Keeps the first five characters, which are "Match" for every matching row, so the
            // result compares directly with 21 copies of "Match".
            names.add(name(list, i).substring(0, 5));
        }
        return names;
    }

    /** The picker for the composer, once it lists its first page in full. */
    static <T extends Activity> T listed(Class<T> type) {
        // Returns only once page 1 is full at 20 rows, the page size the load-more check relies
        // on.
        T picker = forComposer(type);
        waitFor(() -> ((ListView) picker.findViewById(R.id.list_content)).getAdapter().getCount() == 20);
        return picker;
    }

    static void search(Activity picker, String text) {
        // imgtext_groupview3 opens the search box. Only an Enter ACTION_DOWN is dispatched to
        // submit the text.
        tap(picker, R.id.imgtext_groupview3);
        EditText box = picker.findViewById(R.id.et_seek_search);
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** 21 "Match" rows beside the others: after a filter or search, page 2 holds the 21st match only. */
    @Test
    public void aFilterOrSearchHoldsForTheNextPage() {
        AppTestSupport.loginNewUser();
        String[] keys = {"quotations", "pis", "products"};
        List<Object> added = new ArrayList<>();
        for (String key : keys) {
            // The three reference arrays that the quotation, PI and product pickers list from.
            JSONArray rows = AppTestSupport.backend().reference.getJSONArray(key);
            for (int i = 0; i < 21; i++) {
                // Clones row 0 so each copy keeps the fields a picker needs, then overrides id,
                // name and customerName. For example, i = 3 gives id "93" and name "Match 3".
                JSONObject r = (JSONObject) rows.getJSONObject(0).clone();
                r.put("id", "9" + i);
                r.put("name", "Match " + i);
                r.put("customerName", "Match Co");
                added.add(r);
            }
            // added collects the rows of every key for the cleanup, so subList takes only the 21
            // just made for this key.
            rows.addAll(added.subList(added.size() - 21, added.size()));
        }
        // 21 matches with a 20-row page mean page 1 has 20 and page 2 only the 21st. Any
        // non-matching name on page 2 would break equality with this list.
        List<String> matches = Collections.nCopies(21, "Match");
        try {
            FujianBaojiadanActivity quotations = listed(FujianBaojiadanActivity.class);
            // Quotations are narrowed through the filter panel by client name; PIs and products
            // are narrowed through the search box.
            tap(quotations, R.id.imgtext_groupview2);
            ((EditText) quotations.findViewById(R.id.et_client_name)).setText("Match Co");
            tap(quotations, R.id.btn_shaixuan_ok);
            assertEquals(matches, matchesAfterLoadMore(quotations));
            FujianPIActivity pis = listed(FujianPIActivity.class);
            search(pis, "Match");
            assertEquals(matches, matchesAfterLoadMore(pis));
            FujianChanpinActivity products = listed(FujianChanpinActivity.class);
            search(products, "Match");
            assertEquals(matches, matchesAfterLoadMore(products));
        } finally {
            for (String key : keys) {
                // Takes the added rows back out of every array, so the reference data is restored
                // whether or not an assertion failed.
                AppTestSupport.backend().reference.getJSONArray(key).removeAll(added);
            }
        }
    }

    /**
     * Inserts a disk row for the user. The test builds a top-level entry with pid "0" and type
     * "0", then a type "1" entry whose pid is the first entry's id.
     */
    static JSONObject diskEntry(String pid, String type, String name) {
        JSONObject e = new JSONObject();
        e.put("userId", MailListFixture.userId());
        e.put("pid", pid);
        e.put("type", type);
        e.put("name", name);
        e.put("file", "http://m.mailhost.example/files/" + name);
        e.put("shareType", 1);
        return AppTestSupport.backend().store.insert("disk", e);
    }

    @Test
    public void aCloudFileIsPickedFromAFolder() {
        AppTestSupport.loginNewUser();
        JSONObject folder = diskEntry("0", "0", "Catalogs");
        diskEntry(folder.getString("id"), "1", "catalog.pdf");
        FujianYunpanActivity cloud = forComposer(FujianYunpanActivity.class);
        ListView list = cloud.findViewById(R.id.lv_list_yunpan);
        // Only the top-level entry is listed at first; the nested file is not.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Tapping the folder's row opens it, and the title switches to the folder's name.
        tap(row(list, 0).findViewById(R.id.ll_item_layout));
        waitFor(() -> "Catalogs".equals(((TextView) cloud.findViewById(R.id.tv_title_text)).getText().toString()));
        // Row 0 is now catalog.pdf. Tapping selects it, and confirming gives result code 3005 with
        // the file as the first item of yunpan_file_list.
        tap(row(list, 0).findViewById(R.id.ll_item_layout));
        tap(cloud, R.id.ll_title_right);
        assertEquals(3005, shadowOf(cloud).getResultCode());
        assertEquals("catalog.pdf", EmailsActivityReply.yunpan_file_list.get(0).getName());
    }
}
