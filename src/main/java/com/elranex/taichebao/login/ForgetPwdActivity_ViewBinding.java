/*
 * Binds ForgetPwdActivity's seven annotated view fields by id from a source view when constructed.
 * On unbind it releases them and rejects a second unbind.
 */
package com.elranex.taichebao.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.taichebao.login.views.LoginRequestCheckNumberGroup;
import com.elranex.uicommon.ui.appbar.AppBar;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    private ForgetPwdActivity target;

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id fails with the quoted field name instead of
        // leaving a null field for the activity to hit later.
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBar.class);
        target.loginRequestCheckNumberGroup = Utils.findRequiredViewAsType(source, R.id.login_request_check_number_group, "field 'loginRequestCheckNumberGroup'", LoginRequestCheckNumberGroup.class);
        // Fields declared as View use findRequiredView; typed fields use findRequiredViewAsType,
        // which also casts to the given class.
        target.requestCheckNumber = Utils.findRequiredView(source, R.id.requestCheckNumber, "field 'requestCheckNumber'");
        target.checkNumberEdit = Utils.findRequiredViewAsType(source, R.id.checkNumberEdit, "field 'checkNumberEdit'", EditText.class);
        target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.pwdEdit, "field 'pwdEdit'", EditText.class);
        target.pwdEditShow = Utils.findRequiredView(source, R.id.pwdEditShow, "field 'pwdEditShow'");
        target.confirm = Utils.findRequiredView(source, R.id.confirm, "field 'confirm'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPwdActivity target = this.target;
        // target serves as the bound-state flag: it is non-null after construction and null after
        // the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field lets the views be released even if the activity object lives on.
        target.mAppBar = null;
        target.loginRequestCheckNumberGroup = null;
        target.requestCheckNumber = null;
        target.checkNumberEdit = null;
        target.pwdEdit = null;
        target.pwdEditShow = null;
        target.confirm = null;
    }
}
