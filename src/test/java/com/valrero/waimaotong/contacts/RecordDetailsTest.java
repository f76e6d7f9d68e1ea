/*
 * Checks that the EDM, quotation, PI, order and product detail screens show the records held in
 * the test backend's reference data, and that an order with no remark field still renders. Each
 * screen is opened by record id through open(). Because the views fill only after the screen's
 * request returns, the test polls with waitFor until the expected data appears. The row helpers
 * wait for an exact child count before reading a row. opensPictures taps a picture and reads back
 * the Intent the screen started for the picture viewer.
 */
package com.valrero.waimaotong.contacts;

import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_linkman.activity.EDMDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.activity.OrderDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.activity.PIDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.activity.ProductDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.activity.QuotationDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the EDM, quotation, PI, order and product screens show the stand-in's records. */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailsTest {

    /**
     * Builds an explicit Intent for the screen class, puts the record id in it as a long extra
     * named id, starts the screen through AppTestSupport.start and returns the created activity.
     */
    private static <T extends Activity> T open(Class<T> type, long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("id", id);
        return AppTestSupport.start(type, intent).get();
    }

    private static String text(View view) {
        // The cast is unchecked: an id that points to a view other than a TextView throws
        // ClassCastException, and a view that is not found throws NullPointerException.
        return ((TextView) view).getText().toString();
    }

    /** Waits for n product rows and returns the first. */
    private static View firstRow(Activity screen, int container, int n) {
        ViewGroup rows = (ViewGroup) screen.findViewById(container);
        // Polls for an exact count of n. A container that shows more rows than expected never
        // meets the condition, just as one with fewer rows never does.
        waitFor(() -> rows.getChildCount() == n);
        return rows.getChildAt(0);
    }

    /** Taps the view and checks that the picture viewer opens on the first of n pictures. */
    private static void opensPictures(Activity screen, View view, int n) {
        tap(view);
        // Reads the Intent started by the tap just made, so each call must directly follow its own
        // tap.
        Intent shown = AppTestSupport.waitForStarted(screen);
        assertEquals(0, shown.getIntExtra("image_index", -1));
        assertEquals(n, shown.getStringArrayListExtra("image_urls").size());
    }

    @Test
    public void showsEachRecordFromTheStandIn() {
        ContactFixture.login();
        EDMDetailsActivity edm = open(EDMDetailsActivity.class, 801);
        // The title and subject are polled rather than asserted, because they arrive only after
        // the detail request completes. Once they match, the third subject block can be checked
        // directly.
        waitFor(() -> "Spring LED promotion".equals(text(edm.findViewById(R.id.tv_edm_title))));
        waitFor(() -> "LED panels -20%".equals(text(edm.findViewById(R.id.tv_edm_subject2_content))));
        // The check requires GONE, not INVISIBLE, so the block takes no space in the layout.
        assertEquals(View.GONE, edm.findViewById(R.id.ll_edm_subject3).getVisibility());

        QuotationDetailsActivity quotation = open(QuotationDetailsActivity.class, 501);
        View line = firstRow(quotation, R.id.ll_quotation_product, 1);
        assertEquals("LED Panel Light 600x600", text(line.findViewById(R.id.tv_oder_view1)));
        // The amount is expected with one decimal place, as 12500.0. The PI check below expects
        // the same format.
        assertEquals("12500.0", text(line.findViewById(R.id.tv_oder_view4_content)));
        opensPictures(quotation, line.findViewById(R.id.img_view_product), 1);

        PIDetailsActivity pi = open(PIDetailsActivity.class, 601);
        // The PI screen reuses the quotation screen's product container id, so the same row lookup
        // works for both.
        line = firstRow(pi, R.id.ll_quotation_product, 1);
        assertEquals("12500.0", text(line.findViewById(R.id.tv_oder_view4_content)));
        assertEquals("PI20240305", text(pi.findViewById(R.id.tv_quotation_quotation)));
        opensPictures(pi, line.findViewById(R.id.img_view_product), 1);

        OrderDetailsActivity order = open(OrderDetailsActivity.class, 901);
        View salesman = firstRow(order, R.id.ll_order_salesmans, 2);
        // The salesman label is the name, then two tab characters, then the share with a percent
        // sign. Waiting for both salesman rows ensures the order has loaded before the first row
        // is read.
        assertEquals("演示用户\t\t60%", text(salesman.findViewById(R.id.tv_salesman)));
        // A second wait, this time for exactly one custom-field row, whose value cell must hold
        // the expected text.
        assertEquals("HT-2024-001", text(firstRow(order, R.id.ll_order_defined, 1).findViewById(R.id.tv_order_defined_vale)));
        assertEquals("OD20240310", text(order.findViewById(R.id.tv_order_number)));

        ProductDetailsActivity product = open(ProductDetailsActivity.class, 701);
        waitFor(() -> "LED Panel Light 600x600".equals(text(product.findViewById(R.id.tv_product_title))));
        // The FOB price is expected as two prices joined by a hyphen: 20.0 and 30.0 give
        // "20.0-30.0".
        assertEquals("20.0-30.0", text(product.findViewById(R.id.tv_product_fobprice)));
        ViewGroup banner = (ViewGroup) product.findViewById(R.id.xbanner);
        // The banner builds its child views only after its pictures load, so the tap waits until
        // at least one child exists.
        waitFor(() -> banner.getChildCount() > 0);
        // The viewer must get two URLs, all of the product's pictures, even though only the first
        // banner child was tapped.
        opensPictures(product, banner.getChildAt(0), 2);
    }

    @Test
    public void showsAnOrderWithoutRemark() {
        ContactFixture.login();
        // Takes the first entry of the backend's reference orders array, which this test opens as
        // order 901, and removes its remark. remove returns the previous value, so the finally
        // block can put it back for later tests that use the same reference data.
        JSONObject stored = AppTestSupport.backend().reference.getJSONArray("orders").getJSONObject(0);
        Object remark = stored.remove("remark");
        try {
            OrderDetailsActivity order = open(OrderDetailsActivity.class, 901);
            // Waiting for the two salesman rows shows that the order has loaded before its header
            // fields are read.
            firstRow(order, R.id.ll_order_salesmans, 2);
            assertEquals("OD20240310", text(order.findViewById(R.id.tv_order_number)));
            // A missing remark must show as an empty string, not the text null and not a leftover
            // value.
            assertEquals("", text(order.findViewById(R.id.tv_order_remark)));
        } finally {
            stored.put("remark", remark);
        }
    }
}
