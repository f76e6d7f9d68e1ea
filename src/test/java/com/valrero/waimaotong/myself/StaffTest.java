/*
 * Covers the staff screens. Staff users and their timeline events are written straight into the
 * backend store before login. The test then walks the A-Z list, the search results, a member's
 * details, the month picker and the information page. The helpers read the list adapters directly,
 * so the checks see the rows as they were bound. The picker's choice reaches the details screen
 * only through back, which hands the finished picker's result to the screen that opened it.
 */
package com.valrero.waimaotong.myself;

import static com.valrero.waimaotong.AppTestSupport.*;
import static com.valrero.waimaotong.myself.MyselfFlow.*;
import static com.valrero.waimaotong.myself.MyselfFlow.tap;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.sponnerwheel.WheelVerticalView;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_clienter.bean.UserTimelineInfo;
import com.valrero.waimaotong.module.module_myself.activity.DialogDateSelectActivity;
import com.valrero.waimaotong.module.module_myself.activity.OrgUserDetailsActivity;
import com.valrero.waimaotong.module.module_myself.activity.OrgUserInfomationActivity;
import com.valrero.waimaotong.module.module_myself.activity.StaffListActivity;
import com.valrero.waimaotong.module.module_myself.bean.OrgUserResult;
import com.valrero.waimaotong.module.module_myself.fragment.OrgUserWorkBookFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The staff list (A-Z, search), a staff member's details with the month picker, and their information. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    /**
     * Creates a real user through the shared support and then renames the stored record and sets
     * its department. The name and department are therefore what the list and information screens
     * load.
     */
    private static JSONObject staff(String name) {
        String account = AppTestSupport.newUser("secret1");
        JSONObject u = backend().store.find("users", x -> account.equals(x.getString("email"))).get(0);
        u.put("name", name);
        u.put("departmentName", "销售部");
        return u;
    }

    /** A timeline event of the staff member (a customer made) at this date. */
    private static void event(JSONObject user, String content, LocalDate day) {
        JSONObject e = new JSONObject();
        e.put("userId", user.getLongValue("id"));
        e.put("contentType", 1);
        e.put("content", content);
        e.put("createUserName", user.getString("name"));
        // The event is dated one hour (3600000 ms) after midnight of the given day in the system
        // zone, so it falls inside that day in any month filter.
        e.put("createTime", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 3600000);
        backend().store.insert("timeline", e);
    }

    /** What the first tab (all events) lists. */
    private static List<String> timeline(OrgUserDetailsActivity details) {
        // Only a work-book fragment that already has a view is taken, which is the one shown on
        // the first tab.
        OrgUserWorkBookFragment page = (OrgUserWorkBookFragment) details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrgUserWorkBookFragment && f.getView() != null).findFirst().get();
        ListView list = page.getView().findViewById(R.id.lv_user_timeline);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((UserTimelineInfo) list.getAdapter().getItem(i)).getContent());
        }
        return out;
    }

    @Test
    public void staffAreListedSearchedAndTheirTimelineShownByMonth() {
        // A suffix of up to five digits from nanoTime keeps these names distinct from staff made
        // by other tests in the same store.
        String tag = "" + System.nanoTime() % 100000;
        JSONObject wang = staff("王小明" + tag);
        staff("Alice" + tag);
        event(wang, "创建客户 Acme", LocalDate.now());
        event(wang, "创建客户 Nordic", LocalDate.of(2024, 5, 10));
        MainTabActivity main = MyselfFlow.login("secret1");
        StaffListActivity list = openFromTab(main, R.id.myself_xiashuguanli, StaffListActivity.class);
        ListView all = list.findViewById(R.id.lv_list_adressbook);
        // At least three rows are expected: the two staff made here and the user who logged in.
        waitFor(() -> all.getAdapter().getCount() >= 3);
        String previous = "";
        // The rows must be in non-decreasing order of their sort key. For example, a key starting
        // with A may come before one starting with W, never after it.
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            String key = ((OrgUserResult) all.getAdapter().getItem(i)).getPinname();
            assertTrue(previous + " before " + key, previous.compareTo(key) <= 0);
            previous = key;
        }

        // Typing alone triggers the search; it fills a separate list that becomes visible with a
        // single match.
        type(list, R.id.et_seek_search, "王小明" + tag);
        ListView found = list.findViewById(R.id.lv_orguser_seek);
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1);
        OrgUserDetailsActivity details = open(list, found.getAdapter().getView(0, null, found).findViewById(R.id.tv_seek_name),
                OrgUserDetailsActivity.class);
        assertEquals("王小明" + tag, text(details, R.id.tv_orguser_name));
        // Two events are stored, yet both counts are 1. The default timeline likewise shows only
        // the event dated today, not the one in May 2024.
        OrgUserResult shown = (OrgUserResult) details.getIntent().getSerializableExtra("bean");
        assertEquals(1, shown.getTimelineAllCount());
        assertEquals(1, shown.getTimelineCustomerCount());
        waitFor(() -> timeline(details).equals(Arrays.asList("创建客户 Acme")));

        // The year wheel starts at 1970, so item 2024 - 1970 = 54 selects 2024. Month item 4
        // selects May, counting January as 0. Together they match the Nordic event.
        DialogDateSelectActivity picker = open(details, details.findViewById(R.id.img_filter_date), DialogDateSelectActivity.class);
        ((WheelVerticalView) picker.findViewById(R.id.wvv_year)).setCurrentItem(2024 - 1970);
        ((WheelVerticalView) picker.findViewById(R.id.wvv_month)).setCurrentItem(4);
        tap(picker, R.id.tv_confirm);
        back(details, picker);
        // After the picker's result is handed back, only the May 2024 event is listed.
        waitFor(() -> timeline(details).equals(Arrays.asList("创建客户 Nordic")));

        OrgUserInfomationActivity info = open(details, details.findViewById(R.id.ll_title_right), OrgUserInfomationActivity.class);
        assertEquals("销售部", text(info, R.id.tv_orguser_department));

        ((ViewGroup) all.getAdapter().getView(0, null, all)).getChildAt(1).performClick();
        Intent row = waitForStarted(list);
        assertEquals(((OrgUserResult) all.getAdapter().getItem(0)).getName(), ((OrgUserResult) row.getSerializableExtra("bean")).getName());
    }
}
