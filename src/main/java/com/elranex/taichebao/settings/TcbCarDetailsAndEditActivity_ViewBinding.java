/*
 * Connects the activity's view fields to the views of its layout and later releases them. The
 * constructor looks up each field's view by id with ButterKnife's findRequiredViewAsType, which
 * fails with an error naming the field if the view is missing or of another type. unbind clears
 * the held activity and every field so the views can be released, and it may be called only once.
 */
package com.elranex.taichebao.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.appbar.AppBar;

public class TcbCarDetailsAndEditActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterward marks the bindings as cleared.
     */
    private TcbCarDetailsAndEditActivity target;

    /**
     * The activity's methods read these fields directly, so the fields are usable only after this
     * constructor has run; the quoted field names appear only in lookup error messages.
     */
    @UiThread
    public TcbCarDetailsAndEditActivity_ViewBinding(TcbCarDetailsAndEditActivity target, View source) {
        this.target = target;

        // Each id and class here must match the field's @BindView id and declared type, or the
        // lookup throws.
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBar.class);
        target.driverLicenseTakePhotoPic = Utils.findRequiredViewAsType(source, R.id.driver_license_takephoto_pic, "field 'driverLicenseTakePhotoPic'", SimpleDraweeView.class);
        target.takePhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_take_photo, "field 'takePhoneTv'", TextView.class);
        target.driverLicensePic = Utils.findRequiredViewAsType(source, R.id.driver_license_pic, "field 'driverLicensePic'", SimpleDraweeView.class);
        target.carPlateNumberKey = Utils.findRequiredViewAsType(source, R.id.car_plate_number_key, "field 'carPlateNumberKey'", TextView.class);
        target.carPlateNumberValue = Utils.findRequiredViewAsType(source, R.id.car_plate_number_value_edit, "field 'carPlateNumberValue'", EditText.class);
        target.carModelKey = Utils.findRequiredViewAsType(source, R.id.car_model_key, "field 'carModelKey'", TextView.class);
        target.carModelRl = Utils.findRequiredViewAsType(source, R.id.rl_car_model, "field 'carModelRl'", RelativeLayout.class);
        // Bound as a TextView to match the field; it shows the model name and holds the model
        // number in its tag.
        target.carModelValue = Utils.findRequiredViewAsType(source, R.id.car_model_value_edit, "field 'carModelValue'", TextView.class);
        target.carVinKey = Utils.findRequiredViewAsType(source, R.id.car_vin_key, "field 'carVinKey'", TextView.class);
        target.carVinValue = Utils.findRequiredViewAsType(source, R.id.car_vin_value_edit, "field 'carVinValue'", EditText.class);
        target.carBuyDateKey = Utils.findRequiredViewAsType(source, R.id.car_buy_date_key, "field 'carBuyDateKey'", TextView.class);
        target.carBuyDateValue = Utils.findRequiredViewAsType(source, R.id.car_buy_date_value_edit, "field 'carBuyDateValue'", EditText.class);
        target.selectDriverRl = Utils.findRequiredViewAsType(source, R.id.rl_select_driver, "field 'selectDriverRl'", RelativeLayout.class);
        target.selectDriverValue = Utils.findRequiredViewAsType(source, R.id.select_driver_value, "field 'selectDriverValue'", TextView.class);
        target.carAliasNameValue = Utils.findRequiredViewAsType(source, R.id.car_alias_name_value_edit, "field 'carAliasNameValue'", EditText.class);
        target.carImgAddPic = Utils.findRequiredViewAsType(source, R.id.car_img_add_pic, "field 'carImgAddPic'", SimpleDraweeView.class);
        target.carImgPic = Utils.findRequiredViewAsType(source, R.id.car_img_pic, "field 'carImgPic'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TcbCarDetailsAndEditActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity reference is cleared first, then each view field is set to null so the
        // activity no longer keeps the views alive.
        this.target = null;

        target.appBar = null;
        target.driverLicenseTakePhotoPic = null;
        target.takePhoneTv = null;
        target.driverLicensePic = null;
        target.carPlateNumberKey = null;
        target.carPlateNumberValue = null;
        target.carModelKey = null;
        target.carModelRl = null;
        target.carModelValue = null;
        target.carVinKey = null;
        target.carVinValue = null;
        target.carBuyDateKey = null;
        target.carBuyDateValue = null;
        target.selectDriverRl = null;
        target.selectDriverValue = null;
        target.carAliasNameValue = null;
        target.carImgAddPic = null;
        target.carImgPic = null;
    }
}
