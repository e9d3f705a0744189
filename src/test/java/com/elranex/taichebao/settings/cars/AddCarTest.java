/*
 * Tests adding a car through TcbAddCarActivity against a server set up by Harness. It covers
 * photos, picking a brand and model through TcbBrandModelActivity and a models dialog, licence
 * reading limited by a count in SurplusTimesStore, choosing drivers and confirming the
 * free-package dialog. The results are checked on screen, through the ApiService calls and through
 * serverCars. setUp zeroes the stored count so helpers can wait until a new activity has loaded
 * its own value. The photo steps go through Screens.take and Screens.give.
 */
package com.elranex.taichebao.settings.cars;

import static com.elranex.taichebao.Harness.text;
import static com.elranex.taichebao.Harness.type;
import static com.elranex.taichebao.settings.cars.Screens.row;
import static com.elranex.taichebao.settings.cars.Screens.serverCars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.ApiService;
import com.elranex.taichebao.http.request.DriverPostRequest;
import com.elranex.taichebao.http.request.VehicleLicenseHistoryRequest;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.settings.TcbAddCarActivity;
import com.elranex.taichebao.settings.TcbBrandModelActivity;
import com.elranex.taichebao.settings.TcbMyCarActivity;
import com.elranex.taichebao.util.SurplusTimesStore;
import com.elranex.uicommon.ui.dialog.BottomListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class AddCarTest {

    /**
     * The directory can be overridden by a system property. Each JSON file in it is named by a
     * photo's SHA-256 in hex.
     */
    private static final File OCR = new File(System.getProperty("standin.data", "stubs/server/data"), "ocr");
    private static final File EXAMPLE = Screens.EXAMPLE;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        Harness.loggedInUser("secret12");
        SurplusTimesStore.getInstance().setSurplusTimes(0);
        api = ApiClient.getApiService(false);
    }

    private static TcbAddCarActivity openAdd() throws Exception {
        TcbAddCarActivity add = Robolectric.buildActivity(TcbAddCarActivity.class).setup().get();
        // This wait only ends when the loaded count is non-zero. A user with no readings left must
        // use a different wait.
        Harness.waitUntil(() -> SurplusTimesStore.getInstance().getSurplusTimes() != 0);
        return add;
    }

    /** The brand and model picker with the maker, its brand 0 and the series tapped. */
    private static TcbBrandModelActivity tapSeries(Intent pick, int maker, int series) throws Exception {
        TcbBrandModelActivity picker = Robolectric.buildActivity(TcbBrandModelActivity.class, pick).setup().get();
        // Each step is a list id and a position. The lists fill asynchronously, so each wait holds
        // until the position exists.
        for (int[] step : new int[][]{{R.id.recycler_view_makers, maker}, {R.id.recycler_view_brand, 0}, {R.id.recycler_view_series, series}}) {
            ListView list = picker.findViewById(step[0]);
            Harness.waitUntil(() -> list.getCount() > step[1]);
            list.performItemClick(null, step[1], step[1]);
        }
        return picker;
    }

    /** Maker 0, brand 0, the given series, then the given model in the dialog's picker. */
    private static void pickModel(Activity form, int series, int model) throws Exception {
        form.findViewById(R.id.rl_car_model).performClick();
        // The intent that started the picker is reused both to start it and to feed its result
        // back through receiveResult.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        TcbBrandModelActivity picker = tapSeries(pick, 0, series);
        Harness.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog models = ShadowDialog.getLatestDialog();
        ((NumberPickerView) models.findViewById(R.id.recycler_view_models)).setValue(model);
        models.findViewById(R.id.btn_confirm).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void confirmAndTakeFreePackage(TcbAddCarActivity add) throws Exception {
        add.findViewById(R.id.toolbar_right_tv).performClick();
        // The wait holds until the newest dialog is the one with a content view.
        Harness.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        Dialog free = ShadowDialog.getLatestDialog();
        assertEquals("赠送您1个月免费套餐", ((TextView) free.findViewById(R.id.dialog_content)).getText().toString());
        free.findViewById(R.id.dialog_btn_confirm).performClick();
        assertTrue(add.isFinishing());
        assertEquals("添加车辆成功", ShadowToast.getTextOfLatestToast());
    }

    private static String sha256(File f) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so 0x0a gives "0a".
        for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(f.toPath()))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void addCarWithModelPhotosReadLicenceAndDriversThenItIsInMyCars() throws Exception {
        String token = UserSession.getTcbNo();
        // Both drivers are created directly through the API, and toBlocking().first() waits for
        // each reply.
        api.addDriver(token, new DriverPostRequest(null, "王师傅", Harness.newPhone()).getFieldMap()).toBlocking().first();
        api.addDriver(token, new DriverPostRequest(null, "李师傅", Harness.newPhone()).getFieldMap()).toBlocking().first();
        ActivityController<TcbMyCarActivity> myCarsScreen = Robolectric.buildActivity(TcbMyCarActivity.class).setup();
        TcbMyCarActivity myCars = myCarsScreen.get();
        Harness.waitUntil(() -> myCars.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        myCars.findViewById(R.id.toolbar_right_tv).performClick();
        Intent openAdd = shadowOf(myCars).getNextStartedActivity();
        // The list screen is paused while the add screen runs and resumed at the end so it
        // reloads.
        myCarsScreen.pause();
        TcbAddCarActivity add = Robolectric.buildActivity(TcbAddCarActivity.class, openAdd).setup().get();
        // A new user starts with five licence readings.
        Harness.waitUntil(() -> SurplusTimesStore.getInstance().getSurplusTimes() == 5);

        add.findViewById(R.id.car_img_add_pic).performClick();
        Screens.give(add, Screens.take(add, EXAMPLE, Uri.fromFile(EXAMPLE)));
        pickModel(add, 1, 1);
        assertEquals("迈腾 2019款 380TSI 旗舰型", text(add.getWindow().getDecorView(), R.id.car_model_value));

        add.findViewById(R.id.driver_license_takephoto_pic).performClick();
        Intent[] licence = Screens.take(add, EXAMPLE, null);
        // The licence path points to the shrunk copy of the photo, whose bytes and hash differ
        // from the example's. Copying the example's JSON under the copy's hash lets this reading
        // succeed.
        File record = new File(OCR, sha256(new File(licence[1].getStringExtra("path"))) + ".json");
        Files.copy(new File(OCR, sha256(EXAMPLE) + ".json").toPath(), record.toPath());
        try {
            Screens.give(add, licence);
            // One reading lowers the count from 5 to 4.
            Harness.waitUntil(() -> SurplusTimesStore.getInstance().getSurplusTimes() == 4);
        } finally {
            // The record is removed even when the reading fails, so later tests find no match for
            // the shrunk photo.
            record.delete();
        }
        View form = add.getWindow().getDecorView();
        assertEquals("京A12345", text(form, R.id.car_plate_number_value));
        assertEquals("LFV2A21K6K3000001", text(form, R.id.car_vin_value));
        assertEquals("20190315", text(form, R.id.car_buy_date_value));

        add.findViewById(R.id.rl_select_driver).performClick();
        Harness.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomListDialog);
        Dialog drivers = ShadowDialog.getLatestDialog();
        ListView rows = drivers.findViewById(R.id.lv_view_dialog);
        // The two rows are the two drivers added above. Tapping both selects them, and the summary
        // text lists each name followed by a space.
        Harness.waitUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        drivers.findViewById(R.id.confirm).performClick();
        assertEquals("王师傅 李师傅 ", text(form, R.id.select_driver_value));
        type(add, R.id.car_alias_name_value, "小白");

        confirmAndTakeFreePackage(add);
        CarInfoBean car = serverCars().get(0);
        // Series 1 and model 1 in the picker are expected to give this model number.
        assertEquals("MD04", car.getModelNo());
        assertEquals(2, car.getDrivers().size());
        assertNotNull(car.getPicUrl());
        assertNotNull(car.getLicenseUrl());
        myCarsScreen.resume();
        assertEquals("京A12345", text(row(myCars, 0), R.id.car_plate_number1));
        assertEquals("小白", text(row(myCars, 0), R.id.car_nickname1));
        // back on the list, each broadcast still reloads it once
        assertEquals(1, shadowOf(myCars.getApplication())
                .getReceiversForIntent(new Intent("com.elranex.taichebao.action.add.vehicle_success")).size());
    }

    @Test
    public void licenceTypedByHandWhenReadingRefusedOrNoneLeft() throws Exception {
        TcbAddCarActivity refused = openAdd();
        assertEquals(5, SurplusTimesStore.getInstance().getSurplusTimes());
        refused.findViewById(R.id.driver_license_takephoto_pic).performClick();
        Screens.give(refused, Screens.take(refused, EXAMPLE, null)); // the shrunk photo is on no record
        // The reading is refused, yet the count still drops to 4 and the VIN stays empty.
        Harness.waitUntil(() -> SurplusTimesStore.getInstance().getSurplusTimes() == 4);
        assertEquals("", text(refused.getWindow().getDecorView(), R.id.car_vin_value));

        // Four more history entries use up the remaining readings.
        for (int i = 0; i < 4; i++) {
            api.addLicenseHistory(UserSession.getTcbNo(), new VehicleLicenseHistoryRequest()).toBlocking().first();
        }
        TcbAddCarActivity add = Robolectric.buildActivity(TcbAddCarActivity.class).setup().get();
        // The count is now 0, so openAdd would never return and this wait looks for 0 instead.
        Harness.waitUntil(() -> SurplusTimesStore.getInstance().getSurplusTimes() == 0);
        add.findViewById(R.id.driver_license_takephoto_pic).performClick();
        Screens.give(add, Screens.take(add, EXAMPLE, null));
        String[] car = Screens.newVinAndPlate();
        type(add, R.id.car_plate_number_value, car[1]);
        type(add, R.id.car_vin_value, car[0]);
        type(add, R.id.car_buy_date_value, "2020-05-01");
        pickModel(add, 0, 0);
        confirmAndTakeFreePackage(add);

        assertEquals(0, SurplusTimesStore.getInstance().getSurplusTimes());
        // Five uses in all: the refused reading plus the four added through the API. The photo
        // taken with none left adds no use.
        assertEquals(5, api.getUserLicenseTimes(UserSession.getTcbNo()).toBlocking().first().getUsedTimes());
        assertEquals(car[0], serverCars().get(0).getVin());
        assertNotNull(serverCars().get(0).getLicenseUrl());
    }

    @Test
    public void modelPickerOutlivesASeriesWithoutModelsAndLeavingBeforeModelsCome() throws Exception {
        // Nothing starts the picker for a result here, so an empty intent is enough.
        TcbBrandModelActivity picker = tapSeries(new Intent(), 2, 2);
        Harness.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming the dialog for this series must leave the picker open.
        assertFalse(picker.isFinishing());

        TcbBrandModelActivity left = tapSeries(new Intent(), 0, 0);
        left.onBackPressed();
        // The wait lets a late reply arrive after leaving, and idling runs what it posted. No
        // models dialog may then appear.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void requiredFieldLeftEmptyIsRefusedWithItsMessage() throws Exception {
        TcbAddCarActivity add = openAdd();
        String[] car = Screens.newVinAndPlate();
        // The messages follow the order the form checks its fields. Each pass fills only the field
        // just refused, so the next click reaches the next check, and the date is never filled.
        String[] messages = {"请输入车牌号", "请选择品牌型号", "请输入车架号", "请输入购买日期"};
        for (int i = 0; i < messages.length; i++) {
            add.findViewById(R.id.toolbar_right_tv).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) type(add, R.id.car_plate_number_value, car[1]);
            if (i == 1) pickModel(add, 0, 0);
            if (i == 2) type(add, R.id.car_vin_value, car[0]);
        }
        // Every confirm click was refused, so the server has no car and the screen stays open.
        assertTrue(serverCars().isEmpty());
        assertEquals(false, add.isFinishing());
    }
}
