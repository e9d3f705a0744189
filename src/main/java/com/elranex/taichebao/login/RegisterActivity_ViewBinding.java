/*
 * Connects a RegisterActivity to its sign-up layout. The constructor finds each of the nine views
 * by id in source and assigns it to the matching activity field, checking the type where a
 * specific class is needed. unbind nulls all nine fields and drops the activity link. Each binding
 * serves one unbind; a second call throws IllegalStateException.
 */
package com.elranex.taichebao.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.taichebao.login.views.LoginRequestCheckNumberGroup;
import com.elranex.uicommon.ui.appbar.AppBar;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBar.class);
    target.loginRequestCheckNumberGroup = Utils.findRequiredViewAsType(source, R.id.login_request_check_number_group, "field 'loginRequestCheckNumberGroup'", LoginRequestCheckNumberGroup.class);
    target.checkNumberEdit = Utils.findRequiredViewAsType(source, R.id.checkNumberEdit, "field 'checkNumberEdit'", EditText.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.pwdEdit, "field 'pwdEdit'", EditText.class);
    // The password show view, register button and sign-up image are stored as plain Views, so
    // their lookups check only that the view is present, not its class.
    target.pwdEditShow = Utils.findRequiredView(source, R.id.pwdEditShow, "field 'pwdEditShow'");
    target.agreementClick = Utils.findRequiredViewAsType(source, R.id.agreementClick, "field 'agreementClick'", TextView.class);
    target.agreementCheckbox = Utils.findRequiredViewAsType(source, R.id.agreementCheckbox, "field 'agreementCheckbox'", CheckBox.class);
    target.register = Utils.findRequiredView(source, R.id.register, "field 'register'");
    target.image_sigup = Utils.findRequiredView(source, R.id.image_sigup, "field 'image_sigup'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a second unbind once the link below has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBar = null;
    target.loginRequestCheckNumberGroup = null;
    target.checkNumberEdit = null;
    target.pwdEdit = null;
    target.pwdEditShow = null;
    target.agreementClick = null;
    target.agreementCheckbox = null;
    target.register = null;
    target.image_sigup = null;
  }
}
