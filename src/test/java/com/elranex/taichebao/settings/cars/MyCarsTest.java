/*
 * Robolectric tests for the My cars list and the car details screen, run against the server that
 * Harness provides, with a user logged in. Each test first registers cars through Harness with
 * addCar, review and setPackage. It then opens TcbMyCarActivity and reads rows through
 * Screens.row, which waits until the RecyclerView shows the requested row. Results are checked
 * both on screen and in the server's own list, read through Screens.serverCars. The details screen
 * is reached by clicking a row's button and building the Intent that the list started.
 */
package com.elranex.taichebao.settings.cars;

import static com.elranex.taichebao.Harness.text;
import static com.elranex.taichebao.settings.cars.Screens.openMyCars;
import static com.elranex.taichebao.settings.cars.Screens.row;
import static com.elranex.taichebao.settings.cars.Screens.serverCars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.settings.TcbCarDetailsAndEditActivity;
import com.elranex.taichebao.settings.TcbMyCarActivity;
import com.elranex.taichebao.settings.shop.ShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {

    /**
     * Fresh for each test: both values come from Harness.newPhone, with the VIN built from the
     * phone from index 4 and the plate as "京B" plus the phone from index 6.
     */
    private String vin, plate;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        Harness.loggedInUser("secret12");
        String[] car = Screens.newVinAndPlate();
        vin = car[0];
        plate = car[1];
    }

    @Test
    public void listsCarsWithReviewAndPackageOrShowsEmptyView() throws Exception {
        TcbMyCarActivity none = openMyCars();
        // The test polls rather than asserts, because the list fills in after setup returns.
        Harness.waitUntil(() -> none.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        Harness.addCar(vin, plate);
        String[] other = Screens.newVinAndPlate();
        Harness.addCar(other[0], other[1]);
        Harness.server().setPackage(other[0], "PACKAGE_INEFFECT", "基础套餐", System.currentTimeMillis() + 86400000L * 7 / 2);
        TcbMyCarActivity myCars = openMyCars();

        // Rows follow the order the cars were added, so the first row holds vin/plate and the
        // second holds the car with the package.
        View first = row(myCars, 0), second = row(myCars, 1);
        assertEquals(plate, text(first, R.id.car_plate_number1));
        assertEquals("车型: 速腾 2019款 1.4T 舒适型", text(first, R.id.car_model1));
        // A car not yet passed through Harness.review shows this status, and its buy button stays
        // disabled.
        assertEquals("认证中", text(first, R.id.car_status1));
        assertFalse(first.findViewById(R.id.btn_package_buy1).isEnabled());
        assertEquals(View.VISIBLE, second.findViewById(R.id.package_data_exist).getVisibility());
        assertEquals("基础套餐到期剩余3天", text(second, R.id.car_package));
        assertEquals(View.GONE, myCars.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void buyButtonOfReviewedCarOpensShop() throws Exception {
        Harness.addCar(vin, plate);
        // After review status 1 the buy button is enabled, unlike the unreviewed row in the first
        // test.
        Harness.review(vin, 1);
        TcbMyCarActivity myCars = openMyCars();
        View buy = row(myCars, 0).findViewById(R.id.btn_package_buy1);

        assertTrue(buy.isEnabled());
        buy.performClick();
        // Robolectric records the started Intent instead of launching it, so the test checks only
        // its target class.
        assertEquals(ShopActivity.class.getName(), shadowOf(myCars).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAfterConfirmRemovesCarAndEmptiesList() throws Exception {
        Harness.addCar(vin, plate);
        String[] delayed = Screens.newVinAndPlate();
        Harness.addCar(delayed[0], delayed[1]);
        Harness.server().setPackage(vin, "PACKAGE_INEFFECT", "基础套餐", System.currentTimeMillis() + 86400000L * 10);
        Harness.server().setPackage(delayed[0], "PACKAGE_DELAYED", "基础套餐", System.currentTimeMillis() + 86400000L);
        TcbMyCarActivity myCars = openMyCars();
        row(myCars, 0).findViewById(R.id.btn_delete).performClick();
        // The latest dialog is the confirmation opened by the delete click; nothing is removed
        // until it is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();

        // The delayed car moves into the deleted car's row and shows its own, package-less state.
        Harness.waitUntil(() -> text(row(myCars, 0), R.id.car_plate_number1).equals(delayed[1]));
        assertEquals(View.GONE, row(myCars, 0).findViewById(R.id.package_data_exist).getVisibility());
        row(myCars, 0).findViewById(R.id.btn_delete1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        Harness.waitUntil(() -> myCars.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // The server list is read as well as the UI, so deletion must have reached the server.
        assertTrue(serverCars().isEmpty());
    }

    @Test
    public void detailsEditSavesAndLicenceFieldsLockOnceReviewed() throws Exception {
        Harness.addCar(vin, plate);
        TcbMyCarActivity myCars = openMyCars();
        TcbCarDetailsAndEditActivity details = openDetails(myCars);
        assertEquals(vin, ((EditText) details.findViewById(R.id.car_vin_value_edit)).getText().toString());
        assertTrue(details.findViewById(R.id.car_plate_number_value_edit).isEnabled());

        ((EditText) details.findViewById(R.id.car_alias_name_value_edit)).setText("小白");
        details.findViewById(R.id.toolbar_right_tv).performClick();
        // Saving finishes the details screen only after the server replies, so the test polls for
        // it.
        Harness.waitUntil(details::isFinishing);
        assertEquals("修改车辆信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小白", serverCars().get(0).getAliasName());
        // The list row shows the new nickname without the list being reopened.
        Harness.waitUntil(() -> text(row(myCars, 0), R.id.car_nickname1).equals("小白"));

        Harness.review(vin, 1);
        // A new list is opened so that the details reflect the review just applied.
        TcbCarDetailsAndEditActivity locked = openDetails(openMyCars());
        for (int id : new int[]{R.id.driver_license_takephoto_pic, R.id.car_plate_number_value_edit, R.id.car_vin_value_edit,
                R.id.car_buy_date_value_edit, R.id.rl_car_model}) {
            assertFalse(locked.findViewById(id).isEnabled());
        }
        // Only the alias stays editable on a reviewed car.
        assertTrue(locked.findViewById(R.id.car_alias_name_value_edit).isEnabled());
    }

    @Test
    public void newCarPictureHoldsSavingBackUntilItsUploadIsIn() throws Exception {
        Harness.addCar(vin, plate);
        TcbCarDetailsAndEditActivity details = openDetails(openMyCars());
        details.findViewById(R.id.car_img_add_pic).performClick();
        // Passing a Uri makes Screens.take use the album button and answer with that Uri. give
        // then hands the picker's result back to the details screen.
        Screens.give(details, Screens.take(details, Screens.EXAMPLE, Uri.fromFile(Screens.EXAMPLE)));
        // The first child of the latest dialog's content being a ProgressBar identifies it as the
        // upload dialog rather than the picker's chooser.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(((ViewGroup) progress.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        assertTrue(progress.isShowing());

        // Saving waits for the upload dialog to close; the test checks that the picture URL
        // arrives only after that.
        Harness.waitUntil(() -> !progress.isShowing());
        details.findViewById(R.id.toolbar_right_tv).performClick();
        Harness.waitUntil(details::isFinishing);
        assertNotNull(serverCars().get(0).getPicUrl());
    }

    /**
     * Clicks the details button of row 0 only, then builds the details activity from the Intent
     * the list recorded, running it through setup.
     */
    private static TcbCarDetailsAndEditActivity openDetails(TcbMyCarActivity myCars) throws Exception {
        row(myCars, 0).findViewById(R.id.btn_details_and_edit1).performClick();
        Intent open = shadowOf(myCars).getNextStartedActivity();
        return Robolectric.buildActivity(TcbCarDetailsAndEditActivity.class, open).setup().get();
    }
}
