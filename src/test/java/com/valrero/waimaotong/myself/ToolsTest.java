/*
 * Exercises the trade tools and statistics reached from the myself tab. Currency wheels open as
 * popup windows, so pickCurrency reads the latest popup to turn a wheel and confirm it. Rates,
 * conversions, counts and quotation bars are compared with values the backend serves or stores.
 * The statistics grid opens the quotation chart, whose bars are read from the drawn view's content
 * description.
 */
package com.valrero.waimaotong.myself;

import static com.valrero.waimaotong.AppTestSupport.*;
import static com.valrero.waimaotong.myself.MyselfFlow.*;
import static com.valrero.waimaotong.myself.MyselfFlow.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.SegmentView;
import com.valrero.waimaotong.customview.wheelview.MyWheelView;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_myself.activity.CountDataActivity;
import com.valrero.waimaotong.module.module_myself.activity.QuotationActivity;
import com.valrero.waimaotong.module.module_myself.activity.WaimaoUtilActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.YearMonth;

/** Exchange rates and conversion, statistics and the quotation chart, from the myself tab. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** Picks the currency at this position of the wheel the tapped field opens. */
    private static void pickCurrency(WaimaoUtilActivity util, int fieldId, int position) {
        // Tapping the field opens the wheel popup. The wheel position is set directly, and the
        // choice only takes effect when confirm is tapped.
        tap(util, fieldId);
        View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((MyWheelView) wheel.findViewById(R.id.province_wheel)).setCurrentItem(position);
        tap(wheel.findViewById(R.id.confirm_button));
    }

    @Test
    public void ratesAreListedAndAnAmountConverted() {
        MainTabActivity main = MyselfFlow.login("secret1");
        WaimaoUtilActivity util = openFromTab(main, R.id.myself_waimaogongju, WaimaoUtilActivity.class);
        ((SegmentView) util.findViewById(R.id.segmentView)).select(1);
        ListView rates = util.findViewById(R.id.rate_list);
        // The rates tab lists 12 rows once loaded. Row 1 is the US dollar to yuan rate, shown with
        // four decimals.
        waitFor(() -> rates.getAdapter().getCount() == 12);
        assertEquals("美元兑人民币汇率", text(rates.getAdapter().getView(1, null, rates), R.id.exchange_rate_name));
        assertEquals("7.1000", text(rates.getAdapter().getView(1, null, rates), R.id.exchange_rate_num));
        assertEquals("更新时间: 2024-03-15", text(util, R.id.last_refresh_time));

        ((SegmentView) util.findViewById(R.id.segmentView)).select(0);
        // Converting before an amount is entered is refused with a toast.
        tap(util, R.id.tv_transfer_to);
        toast(util.getString(R.string.toasts_full_msg));
        quiet();                                                         // the currencies are in
        // Wheel position 1 is the US dollar and position 2 the euro, as the asserted labels show.
        pickCurrency(util, R.id.ll_hold_money, 1);
        pickCurrency(util, R.id.ll_transfer_money, 2);
        assertEquals("美元 USD", text(util, R.id.tv_hold_money));
        type(util, R.id.et_money_convert, "100");
        tap(util, R.id.tv_transfer_to);
        waitFor(() -> util.findViewById(R.id.ll_transfer_result).getVisibility() == View.VISIBLE);
        // 100 dollars at 0.916129 euros each is 91.6129, shown rounded to two decimals as 91.61.
        // The rate line keeps all six decimals.
        assertEquals("91.61", text(util, R.id.tv_show_transfer_money));
        assertEquals("EUR", text(util, R.id.tv_show_transfer_money_type));
        assertEquals("1美元=0.916129欧元", text(util, R.id.tv_show_parities));
    }

    @Test
    public void statisticsCountTheStoredRecordsAndChartQuotations() {
        MainTabActivity main = MyselfFlow.login("secret1");
        JSONObject customer = new JSONObject();
        customer.put("userId", me.getLongValue("id"));
        customer.put("name", "Stat Lighting");
        backend().store.insert("customers", customer);
        CountDataActivity count = openFromTab(main, R.id.myself_shujutongji, CountDataActivity.class);
        GridView grid = count.findViewById(R.id.myself_count_grid);
        // Cell 0 counts every stored user except the one logged in.
        int staff = backend().store.find("users", u -> u.getLongValue("id") != me.getLongValue("id")).size();
        assertEquals("" + staff, text(grid.getAdapter().getView(0, null, grid), R.id.count_num));
        // Cell 4 counts the single customer inserted above for this month. Cell 6 shows a total of
        // 3.
        assertEquals("本月1", text(grid.getAdapter().getView(4, null, grid), R.id.count_num));
        assertEquals("全部3", text(grid.getAdapter().getView(6, null, grid), R.id.count_num));

        // Cell 3 opens the quotation chart, which started then launches from the count screen's
        // request.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        QuotationActivity chart = started(count, QuotationActivity.class);
        View drawn = ((RelativeLayout) chart.findViewById(R.id.linear)).getChildAt(0);
        waitFor(() -> drawn.getContentDescription() != null);
        // The chart describes itself as 12 space-separated bars, oldest month first. Bar i is the
        // month 11 - i months back, so bar 0 is eleven months ago and bar 11 the current month.
        String[] bars = drawn.getContentDescription().toString().split(" ");
        assertEquals(12, bars.length);
        for (int i = 0; i < 12; i++) {
            // A quotation counts for a month when its createTime string starts with that year and
            // month, for example 2024-03.
            YearMonth month = YearMonth.now().minusMonths(11 - i);
            long made = backend().reference.getJSONArray("quotations").stream()
                    .filter(q -> ((JSONObject) q).getString("createTime").startsWith(month.toString())).count();
            assertTrue(bars[i], bars[i].startsWith(month.getMonthValue() + "月:" + made + "("));
        }
        // The chart also shows a toast naming the month of the second bar, ten months back.
        toast(YearMonth.now().minusMonths(10).getMonthValue() + "月");
    }
}
