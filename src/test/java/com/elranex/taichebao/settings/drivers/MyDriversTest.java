/*
 * Robolectric tests for the driver list, add and edit screens. Seeding and checks go straight
 * through ApiClient's service as blocking calls. serverDrivers reads the server's list. addDriver
 * registers a driver under a fresh phone and returns that phone. row waits for the first list row.
 * type fills name and phone and taps the toolbar save view. waitForToast polls the latest toast,
 * for messages that only appear after a server reply. The tests cover adding with a photo,
 * editing, deleting, and the refusals for bad input, a duplicate phone and a driver bound to a
 * car.
 */
package com.elranex.taichebao.settings.drivers;

import static com.elranex.taichebao.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.request.DriverPostRequest;
import com.elranex.taichebao.http.request.VehiclePostRequest;
import com.elranex.taichebao.http.response.beans.Driver;
import com.elranex.taichebao.settings.GetImageActivity;
import com.elranex.taichebao.settings.TcbAddDriverActivity;
import com.elranex.taichebao.settings.TcbDriverDetailsAndEditActivity;
import com.elranex.taichebao.settings.TcbMyDriverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDriversTest {

    @Before
    public void setUp() throws Exception {
        Harness.server();
        Harness.loggedInUser("secret12");
    }

    private static List<Driver> serverDrivers() {
        // toBlocking().first() waits for the reply, so the list is current when the assertion
        // runs.
        return ApiClient.getApiService(false).getUserDrivers(UserSession.getTcbNo()).toBlocking().first().getList();
    }

    private static String addDriver(String name) {
        String phone = Harness.newPhone();
        ApiClient.getApiService(false).addDriver(UserSession.getTcbNo(),
                new DriverPostRequest(null, name, phone).getFieldMap()).toBlocking().first();
        return phone;
    }

    /**
     * Waits only for a first child, not for the list's visibility as Screens.row does, and always
     * returns row 0.
     */
    private static View row(Activity list) throws Exception {
        RecyclerView recycler = list.findViewById(R.id.recycler_view_my_driver);
        Harness.waitUntil(() -> recycler.getChildCount() > 0);
        return recycler.getChildAt(0);
    }

    private static void type(Activity a, String name, String phone) {
        ((EditText) a.findViewById(R.id.driver_name)).setText(name);
        ((EditText) a.findViewById(R.id.driver_phone)).setText(phone);
        // Validation refusals show their toast during this click, which is why the refusals test
        // asserts them without waiting.
        a.findViewById(R.id.toolbar_right_tv).performClick();
    }

    private static void waitForToast(String text) throws Exception {
        Harness.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addsDriverWithPhotoFromEmptyList() throws Exception {
        TcbMyDriverActivity list = Robolectric.buildActivity(TcbMyDriverActivity.class).setup().get();
        // The empty view is polled because the list loads after setup.
        Harness.waitUntil(() -> list.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.toolbar_right_tv).performClick();
        TcbAddDriverActivity add = Robolectric.buildActivity(TcbAddDriverActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        add.findViewById(R.id.driver_takephoto_pic).performClick();
        // GetImageActivity is not run here. The test answers the add screen directly with a "path"
        // extra pointing to a 4×4 PNG written to a temp file.
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(GetImageActivity.class.getName(), pick.getComponent().getClassName());
        File photo = File.createTempFile("driver", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        // The latest dialog after the result is the upload dialog; the test waits for it to close
        // so the head image is in before saving.
        Dialog uploading = ShadowDialog.getLatestDialog();
        Harness.waitUntil(() -> !uploading.isShowing());

        String phone = Harness.newPhone();
        type(add, "张三", phone);
        Harness.waitUntil(add::isFinishing);
        assertEquals("添加司机成功", ShadowToast.getTextOfLatestToast());
        // The list shows the new driver once the add screen has finished.
        Harness.waitUntil(() -> "张三".equals(text(row(list), R.id.driver_name_value)));
        assertEquals(View.GONE, list.findViewById(R.id.emptyView).getVisibility());
        Driver saved = serverDrivers().get(0);
        assertEquals(phone, saved.getPhone());
        assertTrue(saved.getHeadImgUrl(), saved.getHeadImgUrl().matches("http://127\\.0\\.0\\.1:\\d+/files/.+\\.png"));
    }

    @Test
    public void editsDriverFromRowDetails() throws Exception {
        String phone = addDriver("张三");
        TcbMyDriverActivity list = Robolectric.buildActivity(TcbMyDriverActivity.class).setup().get();
        row(list).findViewById(R.id.btn_details_and_edit).performClick();
        TcbDriverDetailsAndEditActivity edit = Robolectric.buildActivity(TcbDriverDetailsAndEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(phone, ((EditText) edit.findViewById(R.id.driver_phone)).getText().toString());

        type(edit, "李四", phone);
        Harness.waitUntil(edit::isFinishing);
        assertEquals("修改司机信息成功", ShadowToast.getTextOfLatestToast());
        Harness.waitUntil(() -> "李四".equals(text(row(list), R.id.driver_name_value)));
        assertEquals("李四", serverDrivers().get(0).getName());
    }

    @Test
    public void deletesDriverAfterConfirm() throws Exception {
        addDriver("张三");
        TcbMyDriverActivity list = Robolectric.buildActivity(TcbMyDriverActivity.class).setup().get();
        row(list).findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog text is read from the window's content view.
        assertEquals("是否要删除司机？", text(confirm.findViewById(android.R.id.content), R.id.dialog_content));
        confirm.findViewById(R.id.dialog_btn_confirm).performClick();

        Harness.waitUntil(() -> list.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertTrue(serverDrivers().isEmpty());
    }

    @Test
    public void refusals() throws Exception {
        // Built without an Intent, as the refusals need no list behind the screen.
        TcbAddDriverActivity add = Robolectric.buildActivity(TcbAddDriverActivity.class).setup().get();
        type(add, "", Harness.newPhone());
        assertEquals("请输入司机姓名", ShadowToast.getTextOfLatestToast());
        // A ten-digit number starting with 2 is refused for its format.
        type(add, "张三", "2345678901");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // Neither refusal opened a dialog, which the test takes to mean no request was sent.
        assertNull("nothing sent", ShadowDialog.getLatestDialog());

        String phone = addDriver("李四");
        type(add, "张三", phone);
        // The duplicate phone is refused by the server, so the toast is polled and the screen
        // stays open.
        waitForToast("用户已添加司机，不能重复添加或修改");
        assertFalse(add.isFinishing());

        VehiclePostRequest car = new VehiclePostRequest();
        car.setVin("LDRV" + phone);
        car.setPlateNumber("京D" + phone.substring(6));
        car.setModelTcbNo("MD01");
        // Binds the car to the driver through the driver's tcbNo, which is what makes the delete
        // below fail.
        car.setDriverTcbNo(Collections.singletonList(serverDrivers().get(0).getTcbNo()));
        ApiClient.getApiService(false).addVehicle(UserSession.getTcbNo(), car).toBlocking().first();
        TcbMyDriverActivity list = Robolectric.buildActivity(TcbMyDriverActivity.class).setup().get();
        row(list).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        waitForToast("司机已绑定车辆，不能删除");
        // The refused delete leaves the server list unchanged.
        assertEquals(1, serverDrivers().size());
    }
}
