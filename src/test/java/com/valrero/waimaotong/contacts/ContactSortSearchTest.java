/*
 * Holds two tests. One sorts the contacts tab by name and runs a keyword search through the
 * screens. The other calls the two time sorts of CustomerLinkmanUtil directly on four built rows,
 * three with times and one without.
 */
package com.valrero.waimaotong.contacts;

import static com.valrero.waimaotong.contacts.ContactFixture.names;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.contacts.ContactFixture.typeContact;
import static com.valrero.waimaotong.contacts.ContactFixture.waitForNames;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanSearchActivity;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactResult;
import com.valrero.waimaotong.utils.CustomerLinkmanUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 2: sort the contacts tab, search from it (the tag filter is in ContactTagsTest). */
@RunWith(RobolectricTestRunner.class)
public class ContactSortSearchTest {

    @Test
    public void sortsByNameAndSearchesByKeyword() {
        MainTabActivity main = ContactFixture.login().get();
        // Typed out of name order, so the newest-first list checked below differs from the name
        // order checked after sorting.
        typeContact("Bob", "bob@sunrise.example", "Sunrise Trading");
        typeContact("Alice", "alice@acme.example", "Acme Lighting");
        typeContact("Carol", "carol@acme.example", "Acme Lighting");
        ListView list = ContactFixture.contactsTab(main);
        waitForNames(list, asList("Carol", "Alice", "Bob"));
        AppTestSupport.quiet();

        // The first group view opens the sort choices; ascending by name reorders the list at
        // once, so names is read without waiting.
        tap(main, R.id.imgtext_groupview1);
        tap(main, R.id.tv_name_up);
        assertEquals(asList("Alice", "Bob", "Carol"), names(list));

        tap(main, R.id.imgtext_groupview3);
        Intent intent = AppTestSupport.waitForStarted(main);
        LinkmanSearchActivity search = AppTestSupport.start(LinkmanSearchActivity.class, intent).get();
        ((EditText) search.findViewById(R.id.et_seek_search)).setText("acme");
        ListView results = (ListView) search.findViewById(R.id.lv_linkman_result);
        waitForNames(results, asList("Carol", "Alice"));
    }

    @Test
    public void timeSortsPutTheLatestFirstAndMissingTimesLast() {
        List<CustomerContactResult> list = new ArrayList<>();
        // The times are in mixed order and include a null, so both the descending order and the
        // place of a missing time are checked.
        for (String time : new String[]{"2024-01-02 10:00:00", null, "2024-03-01 08:30:00", "2024-02-10 12:00:00"}) {
            CustomerContactResult c = new CustomerContactResult();
            // Each row is named after its own time, or "none", so the sorted order can be read
            // back through getName.
            c.setName(time == null ? "none" : time);
            c.setCreateTime(time);
            c.setUpdateTime(time);
            list.add(c);
        }
        List<String> expected = asList("2024-03-01 08:30:00", "2024-02-10 12:00:00", "2024-01-02 10:00:00", "none");
        List<String> byCreate = new ArrayList<>();
        // The create-time sort must return the latest time first and the row without a time last.
        for (CustomerContactResult c : CustomerLinkmanUtil.sortCreatTimedaoxu(list)) {
            byCreate.add(c.getName());
        }
        assertEquals(expected, byCreate);
        // For the update-time sort only the place of the missing time is checked: last, at index
        // 3.
        assertEquals("none", CustomerLinkmanUtil.sortUpdataTimedaoxu(list).get(3).getName());
    }
}
