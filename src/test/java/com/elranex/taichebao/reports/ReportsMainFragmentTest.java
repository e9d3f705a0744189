/*
 * Tests the reports fragment, hosted in a bare FragmentActivity, which has a mileage page at index
 * 0 and a duration page at index 1. setUp logs in a user, adds two cars and records four drives on
 * days counted back from today. Each test calls open() to build the host and reads pages through
 * the pager's adapter. The tests cover the totals, the ranking rows, the range buttons, a tap on
 * the chart, demo data switched on by a debug flag plus an EventBus post, a reply that arrives
 * after removal, an empty account and the settings event. tearDown destroys the host and resets
 * the static debug flag that one test sets.
 */
package com.elranex.taichebao.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.Harness.SettingsListener;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.http.response.VehicleVehicleListIsNullResponse;

import java.time.LocalDate;
import java.time.ZoneId;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The reports page against the server stand-in: car A drives 20 km three days ago (1 h with the
 * ignition on) and 10 km today (2 h); car B 30 km twenty days ago (3 h) and 5 km yesterday (4 h).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsMainFragmentTest {

    /**
     * For example, a 20 km drive ends at latitude 39.9 + 20 × 0.00899321 ≈ 40.0799.
     */
    private static final double KM = 0.00899321; // degrees of latitude per km on the stand-in's earth
    /**
     * All drive times and expected dates derive from this single value.
     */
    private final LocalDate today = LocalDate.now();
    private String plateA, plateB;
    private ReportsMainFragment fragment;
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        String phone = Harness.loggedInUser("secret12");
        // Plates take the phone number from its seventh character on, so each login gets its own
        // plates.
        plateA = "京A" + phone.substring(6);
        plateB = "京B" + phone.substring(6);
        Harness.addCar("VA" + phone, plateA);
        Harness.addCar("VB" + phone, plateB);
        // Within the last 7 days, car A has 20 + 10 = 30 km over 1 + 2 = 3 h and car B has 5 km
        // over 4 h. That gives 35 km and 7 h in total. Car B's 30 km drive, 20 days back, counts
        // only in spans of 30 days or more, which raises the mileage total to 65 km.
        drive("VA" + phone, 3, 1, 20);
        drive("VA" + phone, 0, 2, 10);
        drive("VB" + phone, 20, 3, 30);
        drive("VB" + phone, 1, 4, 5);
    }

    /** Ignition on at 08:00 of that day, off after the given hours and kilometres northwards. */
    private void drive(String vin, int daysAgo, int hours, int km) throws Exception {
        // The start is 08:00 local time on that day, as epoch milliseconds.
        long start = today.minusDays(daysAgo).atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Harness.report(vin, start, 39.9, 116.4, 0, true, 12.5f);
        // The long constant keeps the product in long arithmetic: 2 hours adds 7,200,000 ms.
        Harness.report(vin, start + hours * 3600000L, 39.9 + km * KM, 116.4, 0, false, 12.5f);
    }

    @After
    public void tearDown() {
        // destroying the pages unregisters them from EventBus
        host.destroy();
        // The flag is static, so leaving it set would put later tests into demo mode.
        APPConfig.enableDebug = false;
    }

    private Fragment open() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new ReportsMainFragment();
        // commitNow attaches the fragment synchronously, so its viewPager exists before page(0)
        // reads the adapter.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return page(0);
    }

    private Fragment page(int index) {
        return ((FragmentPagerAdapter) fragment.viewPager.getAdapter()).getItem(index);
    }

    private static View view(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /**
     * When waitUntil gives up with an AssertionError, assertEquals runs again so the failure shows
     * the expected and actual text.
     */
    private static void waitForText(final Fragment page, final int id, final String text) throws Exception {
        try {
            Harness.waitUntil(() -> page.getView() != null && text.equals(text(page, id)));
        } catch (AssertionError e) {
            assertEquals(text, text(page, id));
        }
    }

    /** Row of the ranking: plate, value, and the rank icon's resource id (0 for none). */
    private static String row(Fragment page, int position) {
        ListView list = (ListView) view(page, R.id.listView);
        View row = list.getAdapter().getView(position, null, list);
        TextView plate = row.findViewById(R.id.plateNumber);
        // Index 0 holds the start drawable. Its creating resource id identifies the rank icon.
        android.graphics.drawable.Drawable icon = plate.getCompoundDrawablesRelative()[0];
        return plate.getText() + " " + ((TextView) row.findViewById(R.id.value)).getText() + " "
                + (icon == null ? 0 : shadowOf(icon).getCreatedFromResId());
    }

    private static void tapChartRightEdge(Fragment page) throws Exception {
        final View chart = view(page, R.id.chart);
        // The chart has no width until layout, and a touch at width − 1 needs a real width.
        Harness.waitUntil(() -> chart.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot and time form a tap on the rightmost point, which the
        // tests expect to be today.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, chart.getWidth() - 1, 10, 0));
    }

    @Test
    public void mileageTabShowsLastWeekTotalRankingAndChart() throws Exception {
        Fragment mileage = open();
        waitForText(mileage, R.id.mileage, "35km");

        assertEquals("7天总里程", text(mileage, R.id.mileage_description));
        // The selected date starts at the beginning of the 7-day span.
        assertEquals(today.minusDays(7).toString(), text(mileage, R.id.selectedDate));
        assertEquals(2, ((ListView) view(mileage, R.id.listView)).getAdapter().getCount());
        assertEquals(plateA + " 30km " + R.drawable.reports_rank_1, row(mileage, 0));
        assertEquals(plateB + " 5km " + R.drawable.reports_rank_2, row(mileage, 1));
    }

    @Test
    public void eachRangeButtonReloadsItsSpan() throws Exception {
        Fragment mileage = open();
        waitForText(mileage, R.id.mileage, "35km");
        ViewGroup filter = (ViewGroup) view(mileage, R.id.chartFilter);
        int[] days = {7, 30, 90, 180, 365};
        // The loop walks from 365 days down to 7, so every click changes the selection. For i = 4,
        // the neighbour checked is index 0.
        for (int i = days.length - 1; i >= 0; i--) {
            filter.getChildAt(i).performClick();
            waitForText(mileage, R.id.selectedDate, today.minusDays(days[i]).toString());
            assertTrue(filter.getChildAt(i).isSelected());
            assertFalse(filter.getChildAt((i + 1) % days.length).isSelected());
            assertEquals(((TextView) filter.getChildAt(i)).getText() + "总里程", text(mileage, R.id.mileage_description));
            // Only the 7-day span excludes car B's drive from 20 days back, so it shows 35 km and
            // every longer span shows 65 km.
            assertEquals(i == 0 ? "35km" : "65km", text(mileage, R.id.mileage));
        }
        filter.getChildAt(1).performClick();
        waitForText(mileage, R.id.selectedDate, today.minusDays(30).toString());
        // Over 30 days car B has 30 + 5 = 35 km, which ranks it above car A's 30 km.
        assertEquals(plateB + " 35km " + R.drawable.reports_rank_1, row(mileage, 0));
    }

    @Test
    public void tappingChartPointShowsThatDay() throws Exception {
        Fragment mileage = open();
        waitForText(mileage, R.id.mileage, "35km");
        tapChartRightEdge(mileage);

        assertEquals(today.toString(), text(mileage, R.id.selectedDate));
        // Only car A drove today, 10 km, so the value is 10km.
        assertEquals("10km", text(mileage, R.id.selectedValue));
    }

    @Test
    public void durationTabShowsHours() throws Exception {
        open();
        fragment.tabLayout.getChildAt(1).performClick();
        Fragment duration = page(1);
        assertEquals(1, fragment.viewPager.getCurrentItem());
        waitForText(duration, R.id.mileage, "7小时");

        assertEquals("7天总时长", text(duration, R.id.mileage_description));
        // Car B's 4 h beats car A's 1 + 2 = 3 h.
        assertEquals(plateB + " 4小时 " + R.drawable.reports_rank_1, row(duration, 0));
        assertEquals(plateA + " 3小时 " + R.drawable.reports_rank_2, row(duration, 1));
        tapChartRightEdge(duration);
        assertEquals(today.toString(), text(duration, R.id.selectedDate));
        // Today holds only car A's 2 h drive.
        assertEquals("2小时", text(duration, R.id.selectedValue));
    }

    @Test
    public void switchToDemoShowsEachTabsMockData() throws Exception {
        Fragment mileage = open();
        waitForText(mileage, R.id.mileage, "35km");
        waitForText(page(1), R.id.mileage, "7小时");

        APPConfig.enableDebug = true;
        EventBus.getDefault().post(new VehicleVehicleListIsNullResponse());
        // the mock's week is its last 7 days, up to 2019-01-02
        waitForText(mileage, R.id.selectedDate, "2018-12-27");
        waitForText(page(1), R.id.selectedDate, "2018-12-27");

        assertEquals("京A12345 6844km " + R.drawable.reports_rank_1, row(mileage, 0));
        assertEquals("京A12345 412小时 " + R.drawable.reports_rank_1, row(page(1), 0));
        assertEquals(5, ((ListView) view(mileage, R.id.listView)).getAdapter().getCount());
        assertEquals("京C24680 3987km " + R.drawable.reports_rank_3, row(mileage, 2));
        // The fourth row gets no rank icon, so its resource id reads 0.
        assertEquals("京D13579 2211km 0", row(mileage, 3));
    }

    @Test
    public void aReplyArrivingAfterLeavingIsDropped() throws Exception {
        Fragment mileage = open();
        waitForText(mileage, R.id.mileage, "35km");
        // The adapter is kept before the fragment goes, so its rows can still be read afterwards.
        MileageListAdapter ranking = ((ReportsMainFragmentMileage) mileage).listAdapter;
        ((ViewGroup) view(mileage, R.id.chartFilter)).getChildAt(4).performClick();
        host.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The wait lets the reply arrive off the main thread, and idling then runs anything it
        // posted to the main looper.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(plateA, ranking.getListBean(0).getPlateNumber());
    }

    @Test
    public void noDataShowsUnknown() throws Exception {
        // The test expects this second login to leave the page with nothing to show, rather than
        // setUp's drives.
        Harness.loggedInUser("secret12");
        Fragment mileage = open();
        waitForText(mileage, R.id.selectedDate, today.minusDays(7).toString());

        assertEquals("未知", text(mileage, R.id.mileage));
        assertEquals("未知", text(mileage, R.id.selectedValue));
        assertEquals(View.VISIBLE, view(mileage, R.id.emptyView).getVisibility());
    }

    @Test
    public void settingsButtonAsksToOpenTheDrawer() throws Exception {
        open();
        SettingsListener listener = new SettingsListener();
        EventBus.getDefault().register(listener);
        // finally unregisters the listener even when an assertion fails, so it does not stay on
        // the default EventBus for later tests.
        try {
            assertNull(listener.event);
            fragment.settings.performClick();
            assertNotNull(listener.event);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
