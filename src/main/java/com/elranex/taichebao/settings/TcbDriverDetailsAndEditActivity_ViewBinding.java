/*
 * Connects TcbDriverDetailsAndEditActivity's view fields to the views in its layout and clears
 * them again. The constructor finds each view by ID in source and stores it in the matching
 * package-private field. unbind nulls every field and drops the target, so the activity is no
 * longer referenced.
 */
package com.elranex.taichebao.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.appbar.AppBar;

public class TcbDriverDetailsAndEditActivity_ViewBinding implements Unbinder {
  private TcbDriverDetailsAndEditActivity target;

  @UiThread
  public TcbDriverDetailsAndEditActivity_ViewBinding(TcbDriverDetailsAndEditActivity target,
      View source) {
    this.target = target;

    // Each lookup fails if the ID is absent or the view has another type; the quoted field name is
    // used in that error message.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBar.class);
    target.driverTakePhotoPic = Utils.findRequiredViewAsType(source, R.id.driver_takephoto_pic, "field 'driverTakePhotoPic'", SimpleDraweeView.class);
    target.driverNameKey = Utils.findRequiredViewAsType(source, R.id.driver_name_key, "field 'driverNameKey'", TextView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driverName'", EditText.class);
    target.driverPhoneKey = Utils.findRequiredViewAsType(source, R.id.driver_phone_key, "field 'driverPhoneKey'", TextView.class);
    target.driverPhone = Utils.findRequiredViewAsType(source, R.id.driver_phone, "field 'driverPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TcbDriverDetailsAndEditActivity target = this.target;
    // A second unbind throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.driverTakePhotoPic = null;
    target.driverNameKey = null;
    target.driverName = null;
    target.driverPhoneKey = null;
    target.driverPhone = null;
  }
}
