/*
 * Tests the two tabs of TcbMyEventNoticeActivity. Tab 0 lists the user's cars for event notices
 * and toggles following them. Tab 1 sets the battery voltage warning threshold through a
 * three-digit picker dialog. setUp registers two cars built from the logged-in user's phone, and
 * open builds the screen and clicks one tab. Outcomes are checked through ApiService calls that
 * block on their reply.
 */
package com.elranex.taichebao.settings.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.ApiService;
import com.elranex.taichebao.http.request.MessageQueryWarningListRequest;
import com.elranex.taichebao.http.request.MessageSettingEventListRequest;
import com.elranex.taichebao.http.request.MessageSettingWarningGetRequest;
import com.elranex.taichebao.http.response.MessageListCommonResponse;
import com.elranex.taichebao.http.response.beans.EventType;
import com.elranex.taichebao.settings.TcbMyEventNoticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeSettingsTest {

    private String vin;
    private TcbMyEventNoticeActivity screen;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        String phone = Harness.loggedInUser("secret12");
        // Kept so that the warning test can report on this car.
        vin = "LNTC" + phone;
        Harness.addCar(vin, "京N" + phone.substring(6));
        Harness.addCar("LNTD" + phone, "京M" + phone.substring(6));
    }

    private static ApiService api() {
        return ApiClient.getApiService(false);
    }

    /**
     * Clicks child number tab of the view with id tablayout, then relies on the callers to poll
     * for that tab's content.
     */
    private void open(int tab) throws Exception {
        screen = Robolectric.buildActivity(TcbMyEventNoticeActivity.class).setup().get();
        ((ViewGroup) screen.findViewById(R.id.tablayout)).getChildAt(tab).performClick();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eventTabListsCarsAndTapTogglesFollow() throws Exception {
        open(0);
        RecyclerView cars = screen.findViewById(R.id.recycler_view_my_event_notice);
        // Two rows, one for each car added in setUp.
        Harness.waitUntil(() -> cars.getChildCount() == 2);
        TextView status = cars.getChildAt(0).findViewById(R.id.car_notice_status);
        // Cars start out followed, so the label offers to cancel following.
        assertEquals("取消关注", status.getText().toString());

        status.performClick();
        Harness.waitUntil(() -> "添加关注".equals(status.getText().toString()));
        // The server's first event setting must now be disabled, so the toggle reached the server
        // as well as the label.
        assertFalse(api().getEventSettings(UserSession.getTcbNo(), new MessageSettingEventListRequest().getQueryMap())
                .toBlocking().first().getList().get(0).isEnable());
    }

    @Test
    public void warningTabSetsThresholdAndLowReportWarns() throws Exception {
        // Presets the threshold on the server so the tab opens showing 11.5.
        Harness.batteryWarning(11.5f);
        open(1);
        Harness.waitUntil(() -> "11.5".equals(text(R.id.battery_voltage_value)));

        screen.findViewById(R.id.rl_battery_voltage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] digits = new int[3];
        // The picker ids are found by adding i to nnumberPickerView1, so this assumes the three
        // ids are consecutive in R.
        for (int i = 0; i < 3; i++) digits[i] = ((NumberPickerView) dialog.findViewById(R.id.nnumberPickerView1 + i)).getValue();
        // The digits of 11.5 are 1, 1 and 5; setting the second picker to 2 below makes the value
        // 12.5.
        assertEquals("[1, 1, 5]", java.util.Arrays.toString(digits));
        ((NumberPickerView) dialog.findViewById(R.id.nnumberPickerView2)).setValue(2);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirm only closes the dialog; the value is sent by save_setting.
        assertFalse(dialog.isShowing());
        screen.findViewById(R.id.save_setting).performClick();
        Harness.waitUntil(() -> "设置电瓶电压报警阀值成功".equals(ShadowToast.getTextOfLatestToast()));
        Harness.waitUntil(() -> "12.5".equals(text(R.id.battery_voltage_value)));

        // The reported voltage of 12.0 is below the new 12.5 threshold, so exactly one warning of
        // type ReportMonitorEventType002 is expected.
        Harness.report(vin, System.currentTimeMillis(), 39.9, 116.4, 0, true, 12.0f);
        List<MessageListCommonResponse.ListBean> warnings = api().getWarningMessages(UserSession.getTcbNo(),
                new MessageQueryWarningListRequest(1).getQueryMap()).toBlocking().first().getList();
        assertEquals(1, warnings.size());
        assertEquals(EventType.ReportMonitorEventType002, warnings.get(0).getEventType());
    }

    @Test
    public void savingWithNoThresholdIsRefused() throws Exception {
        open(1);
        screen.findViewById(R.id.save_setting).performClick();
        assertEquals("请先设置电瓶电压报警阀值", ShadowToast.getTextOfLatestToast());
        assertTrue(api().getWarningSetting(UserSession.getTcbNo(), new MessageSettingWarningGetRequest().getQueryMap())
                .toBlocking().first().getList().isEmpty());
    }
}
