/*
 * Fills the view fields of an add-car activity from an inflated layout, and clears them again on
 * unbind. The constructor looks up each view by resource id and expected class and stores it
 * straight into the activity's field, so it must run before the activity reads any of them. unbind
 * drops the activity reference first and then nulls every field, which makes a second call fail.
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

public class TcbAddCarActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null in unbind, and that null is what makes a
   * repeated unbind throw.
   */
  private TcbAddCarActivity target;

  @UiThread
  public TcbAddCarActivity_ViewBinding(TcbAddCarActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the layout has no view with that id or the view is
    // not of the given class. The quoted field name is used in that error message, so a layout
    // without R.id.appbar stops binding here, before any later field is set.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBar.class);
    target.bannerPic = Utils.findRequiredViewAsType(source, R.id.banner_pic, "field 'bannerPic'", SimpleDraweeView.class);
    target.driverLicenseTakePhotoPic = Utils.findRequiredViewAsType(source, R.id.driver_license_takephoto_pic, "field 'driverLicenseTakePhotoPic'", SimpleDraweeView.class);
    target.takePhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_take_photo, "field 'takePhoneTv'", TextView.class);
    target.driverLicensePic = Utils.findRequiredViewAsType(source, R.id.driver_license_pic, "field 'driverLicensePic'", SimpleDraweeView.class);
    // Labels are plain TextViews paired with their inputs. The plate, VIN, buy date and alias
    // values are EditTexts, while carModelValue is bound only as a TextView beside its
    // carModelLayout row.
    target.carPlateNumberKey = Utils.findRequiredViewAsType(source, R.id.car_plate_number_key, "field 'carPlateNumberKey'", TextView.class);
    target.carPlateNumberValue = Utils.findRequiredViewAsType(source, R.id.car_plate_number_value, "field 'carPlateNumberValue'", EditText.class);
    target.carModelKey = Utils.findRequiredViewAsType(source, R.id.car_model_key, "field 'carModelKey'", TextView.class);
    target.carModelValue = Utils.findRequiredViewAsType(source, R.id.car_model_value, "field 'carModelValue'", TextView.class);
    target.carModelLayout = Utils.findRequiredViewAsType(source, R.id.rl_car_model, "field 'carModelLayout'", RelativeLayout.class);
    target.carVinKey = Utils.findRequiredViewAsType(source, R.id.car_vin_key, "field 'carVinKey'", TextView.class);
    target.carVinValue = Utils.findRequiredViewAsType(source, R.id.car_vin_value, "field 'carVinValue'", EditText.class);
    target.carBuyDateKey = Utils.findRequiredViewAsType(source, R.id.car_buy_date_key, "field 'carBuyDateKey'", TextView.class);
    target.carBuyDateValue = Utils.findRequiredViewAsType(source, R.id.car_buy_date_value, "field 'carBuyDateValue'", EditText.class);
    target.selectDriverRl = Utils.findRequiredViewAsType(source, R.id.rl_select_driver, "field 'selectDriverRl'", RelativeLayout.class);
    target.selectDriverValue = Utils.findRequiredViewAsType(source, R.id.select_driver_value, "field 'selectDriverValue'", TextView.class);
    target.carAliasNameValue = Utils.findRequiredViewAsType(source, R.id.car_alias_name_value, "field 'carAliasNameValue'", EditText.class);
    target.carImgAddPic = Utils.findRequiredViewAsType(source, R.id.car_img_add_pic, "field 'carImgAddPic'", SimpleDraweeView.class);
    target.carImgPic = Utils.findRequiredViewAsType(source, R.id.car_img_pic, "field 'carImgPic'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TcbAddCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so even a call that fails partway counts as
    // unbound.
    this.target = null;

    // After this block the activity holds no view from the released layout. The order of these
    // assignments does not matter.
    target.appBar = null;
    target.bannerPic = null;
    target.driverLicenseTakePhotoPic = null;
    target.takePhoneTv = null;
    target.driverLicensePic = null;
    target.carPlateNumberKey = null;
    target.carPlateNumberValue = null;
    target.carModelKey = null;
    target.carModelValue = null;
    target.carModelLayout = null;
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
