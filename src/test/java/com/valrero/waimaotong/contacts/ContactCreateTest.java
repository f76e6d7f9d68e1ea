/*
 * Drives the create screen end to end for a newly logged-in user who has two stored customers.
 * Save is tapped three times: with everything blank, with name, email, customer and country filled
 * but the required defined attribute empty, and with that attribute filled. The pick helper runs
 * each picker round trip by hand under Robolectric. It takes the intent the create screen started
 * for a result, starts the picker with it, taps the matching row, and passes the picker's result
 * back to the create screen.
 */
package com.valrero.waimaotong.contacts;

import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.contacts.ContactFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_linkman.activity.CustomerAssignActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanCreateActivity;
import com.valrero.waimaotong.module.module_linkman.activity.SelectCountryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


/** Job 4: create a contact with its customer and country pickers; missing required fields are refused. */
@RunWith(RobolectricTestRunner.class)
public class ContactCreateTest {

    /** Opens a picker from the create screen, taps the A-Z row showing the text, hands the result back. */
    private static void pick(LinkmanCreateActivity create, int field, Class<? extends Activity> type, String text) {
        // Tapping the field only records a started-for-result intent on the shadow; no picker runs
        // until it is built from that intent on the next lines.
        tap(create, field);
        ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
        Activity picker = AppTestSupport.start(type, started.intent).get();
        ListView list = (ListView) picker.findViewById(R.id.lv_list_adressbook);
        // Waits until the adapter holds more than one row so that the scan below reads loaded
        // data, not an empty or half-filled list.
        waitFor(() -> list.getAdapter().getCount() > 1);
        // The loop does not stop at a match: every row whose text equals the wanted text gets
        // tapped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row view for index i, so the name can
            // be read and tapped without the row being on screen.
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_seek_name);
            if (text.equals(name.getText().toString())) {
                tap(name);
            }
        }
        // Fails here if no row matched the text, because only a tap on a row makes the picker
        // finish with a result.
        assertTrue(picker.isFinishing());
        // Results are not passed between activities automatically, so the picker's result code and
        // intent are handed to the create screen, matched by the original request intent.
        shadowOf(create).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void createsContactWithPickedCustomerAndCountry() {
        ContactFixture.login();
        ContactFixture.customer("Sunrise Trading");
        // Only the second customer's id is kept; the saved contact must point at the picked
        // customer, not at the first one stored.
        long acme = ContactFixture.customer("Acme Lighting");
        LinkmanCreateActivity create = ContactFixture.createScreen(new Intent());

        // First save with every field blank; the toast read next must be the name prompt.
        tap(create, R.id.ll_title_right);
        assertEquals("请输入姓名", AppTestSupport.lastToast());
        type(create, R.id.et_linkuser_name, "Tom");
        type(create, R.id.et_linkuser_email, "tom@acme.example");
        pick(create, R.id.rel_customer_add, CustomerAssignActivity.class, "Acme Lighting");
        pick(create, R.id.tv_customer_country, SelectCountryActivity.class, "德国");
        assertEquals("Acme Lighting", ((EditText) create.findViewById(R.id.et_linkuser_customer)).getText().toString());
        assertEquals("德国", ((TextView) create.findViewById(R.id.tv_customer_country)).getText().toString());

        // The required defined attribute (微信) is still empty: refused, nothing saved.
        tap(create, R.id.ll_title_right);
        // The second save is refused with the incomplete-information toast, and find returning
        // null shows no contact reached the backend store.
        assertEquals("请填写完整信息", AppTestSupport.lastToast());
        assertNull(ContactFixture.find("tom@acme.example"));

        // createScreen waited for exactly one child in this container, so index 0 is the required
        // attribute row.
        View row = ((android.view.ViewGroup) create.findViewById(R.id.ll_sysdefined_view)).getChildAt(0);
        assertEquals("微信", ((TextView) row.findViewById(R.id.tv_sys_defind_name)).getText().toString());
        ((EditText) row.findViewById(R.id.et_sys_defind_vale)).setText("tom_wx");
        tap(create, R.id.ll_title_right);
        // The screen finishes only after the save request succeeds, and waitFor keeps the looper
        // running until then.
        waitFor(create::isFinishing);
        JSONObject saved = ContactFixture.find("tom@acme.example");
        // The saved record carries the picked customer's id and name, the value the picked country
        // row maps to (4), and the typed attribute value as the first defined value.
        assertEquals(acme, saved.getLongValue("customerId"));
        assertEquals("Acme Lighting", saved.getString("workingCompany"));
        assertEquals(4, saved.getLongValue("countries"));
        assertEquals("tom_wx", saved.getJSONArray("contactDefinedValues").getJSONObject(0).getString("value"));
    }
}
