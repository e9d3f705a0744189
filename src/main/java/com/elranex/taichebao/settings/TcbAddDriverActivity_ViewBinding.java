/*
 * Binds the add-driver screen's seven views into its fields by id and expected class, and nulls
 * them on unbind. Any missing or mistyped view makes the constructor throw. Like the other
 * unbinders, a second unbind throws once target is null.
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

public class TcbAddDriverActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what a repeated unbind detects.
   */
  private TcbAddDriverActivity target;

  @UiThread
  public TcbAddDriverActivity_ViewBinding(TcbAddDriverActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class, naming the quoted field in the error.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBar.class);
    target.driverTakePhotoPic = Utils.findRequiredViewAsType(source, R.id.driver_takephoto_pic, "field 'driverTakePhotoPic'", SimpleDraweeView.class);
    target.driverNameKey = Utils.findRequiredViewAsType(source, R.id.driver_name_key, "field 'driverNameKey'", TextView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driverName'", EditText.class);
    target.driverPhoneKey = Utils.findRequiredViewAsType(source, R.id.driver_phone_key, "field 'driverPhoneKey'", TextView.class);
    target.driverPhone = Utils.findRequiredViewAsType(source, R.id.driver_phone, "field 'driverPhone'", EditText.class);
    // The tv_take_photo view lands in the field named takePhoneTitle.
    target.takePhoneTitle = Utils.findRequiredViewAsType(source, R.id.tv_take_photo, "field 'takePhoneTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TcbAddDriverActivity target = this.target;
    // Clearing target before the fields means a second call fails at this check instead of nulling
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.driverTakePhotoPic = null;
    target.driverNameKey = null;
    target.driverName = null;
    target.driverPhoneKey = null;
    target.driverPhone = null;
    target.takePhoneTitle = null;
  }
}
