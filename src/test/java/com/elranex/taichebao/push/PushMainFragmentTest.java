/*
 * Tests the push messages fragment against a server set up by Harness, with a logged-in user, two
 * cars and timed reports from each. setUp builds the same data before each run. The test first
 * waits for the event page to fill with ten rows. It then checks which rows open a new day, loads
 * more until a toast reports that nothing is left, and refreshes back to the first ten rows. Next
 * it switches to the warnings tab, where car B's low-voltage report is the single entry. Last, it
 * checks that the toolbar's left button posts an event on the default EventBus.
 */
package com.elranex.taichebao.push;

import static com.elranex.taichebao.Harness.at;
import static com.elranex.taichebao.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.Harness.SettingsListener;
import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.swipe.SwipeLayoutPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushMainFragmentTest {

    /**
     * Both plates end in the last five characters of vinA and differ only in their prefix, so they
     * stay distinct.
     */
    private String plateA, plateB;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        Harness.loggedInUser("secret12");
        // Car B's 11.0 report is the only voltage below 11.5, and the test expects exactly one
        // warning, for car B.
        Harness.batteryWarning(11.5f);
        // The nanosecond clock modulo 10^14 gives each run new VINs, and vinB keeps vinA's digits
        // under a different prefix.
        String vinA = "LPA" + System.nanoTime() % 100000000000000L, vinB = vinA.replace("LPA", "LPB");
        plateA = "苏E" + vinA.substring(vinA.length() - 5);
        plateB = "苏F" + vinA.substring(vinA.length() - 5);
        Harness.addCar(vinA, plateA);
        Harness.addCar(vinB, plateB);
        // car B: one trip three days ago, its battery low; car A: three trips on each of the two
        // days after: 14 events in all, oldest first in three days
        Harness.report(vinB, at(3, 7, 0), 30.50, 120.50, 10, true, 11.0f);
        Harness.report(vinB, at(3, 7, 30), 30.51, 120.51, 0, false, 12.6f);
        // Day 2 runs before day 1, so all fourteen reports are sent oldest first.
        for (int day = 2; day >= 1; day--) {
            for (int trip = 0; trip < 3; trip++) {
                // Each trip is an ignition-on report followed thirty minutes later by an
                // ignition-off report.
                Harness.report(vinA, at(day, 9 + trip, 0), 32.00, 118.80, 40, true, 12.6f);
                Harness.report(vinA, at(day, 9 + trip, 30), 32.01, 118.81, 0, false, 12.6f);
            }
        }
    }

    private static ListView list(View page) {
        return (ListView) page.findViewById(R.id.swipe_target);
    }

    /**
     * A null convertView makes the adapter build a fresh row, which also works for positions that
     * are not on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean header(ListView list, int position) {
        return row(list, position).findViewById(R.id.noticeDate).getVisibility() == View.VISIBLE;
    }

    @Test
    public void messagesPageListsAllCarsEventsAndWarningsPagingToMore() throws Exception {
        FragmentActivity host = Harness.show(new PushMainFragment()).get();
        ViewPager pager = (ViewPager) host.findViewById(R.id.viewPager);
        // The first page holds ten rows, so ten is the count to wait for before reading any row.
        Harness.waitUntil(() -> pager.getChildCount() == 2 && list(pager.getChildAt(0)).getCount() == 10);

        ListView events = list(pager.getChildAt(0));
        SwipeLayoutPager swipe = (SwipeLayoutPager) pager.getChildAt(0).findViewById(R.id.swipeLayout);
        assertEquals("引擎点火", text(row(events, 0), R.id.noticeType));
        assertEquals(plateB, text(row(events, 0), R.id.plateNumber));
        assertEquals(DateFormat.format("yyyy-MM-dd", at(3, 0, 0)).toString(), text(row(events, 0), R.id.noticeDate));
        // Rows come oldest first: rows 0–1 are car B on day 3, rows 2–7 are car A on day 2 and
        // rows 8–13 are day 1. A date header therefore appears only at 0, 2 and 8.
        for (int i = 0; i < 10; i++) assertEquals("row " + i, i == 0 || i == 2 || i == 8, header(events, i));

        // Loading more fetches the four remaining events. They all fall on day 1, so none of them
        // shows a header.
        swipe.setLoadingMore(true);
        Harness.waitUntil(() -> events.getCount() == 14);
        for (int i = 10; i < 14; i++) assertEquals("row " + i, false, header(events, i));
        assertEquals(plateA, text(row(events, 13), R.id.plateNumber));

        swipe.setLoadingMore(true);
        // The second load finds nothing, so the main looper is drained to let the toast run. The
        // count stays at 14.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(14, events.getCount());

        // Refreshing drops the extra rows and leaves only the first page of ten.
        swipe.setRefreshing(true);
        Harness.waitUntil(() -> events.getCount() == 10);

        ((ViewGroup) host.findViewById(R.id.tablayout)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        ListView warnings = list(pager.getChildAt(1));
        Harness.waitUntil(() -> warnings.getCount() == 1);
        assertEquals(plateB, text(row(warnings, 0), R.id.plateNumber));
        assertEquals("车辆电瓶电压异常", text(row(warnings, 0), R.id.noticeType));

        // The listener is registered only around the click, so it records just the event that the
        // click posts.
        SettingsListener listener = new SettingsListener();
        EventBus.getDefault().register(listener);
        host.findViewById(R.id.toolbar_left_tv).performClick();
        EventBus.getDefault().unregister(listener);
        assertNotNull(listener.event);
    }
}
