/*
 * Connects ModifyPwdActivity's seven @BindView fields to views found by id in source, and clears
 * them again on unbind. Each lookup names its field, so a missing or wrongly typed view fails with
 * that field in the message. unbind nulls its target before clearing, so a second call throws
 * IllegalStateException.
 */
package com.elranex.taichebao.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.taichebao.login.views.LoginRequestCheckNumberGroup;
import com.elranex.uicommon.ui.appbar.AppBar;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
    private ModifyPwdActivity target;

    @UiThread
    public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the view's class; findRequiredView is used for fields
        // typed only as View.
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBar.class);
        target.requestCheckNumber = Utils.findRequiredView(source, R.id.requestCheckNumber, "field 'requestCheckNumber'");
        target.checkNumberEdit = Utils.findRequiredViewAsType(source, R.id.checkNumberEdit, "field 'checkNumberEdit'", EditText.class);
        target.loginRequestCheckNumberGroup = Utils.findRequiredViewAsType(source, R.id.login_request_check_number_group, "field 'loginRequestCheckNumberGroup'", LoginRequestCheckNumberGroup.class);
        target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.pwdEdit, "field 'pwdEdit'", EditText.class);
        target.pwdEditShow = Utils.findRequiredView(source, R.id.pwdEditShow, "field 'pwdEditShow'");
        target.confirm = Utils.findRequiredView(source, R.id.confirm, "field 'confirm'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references means the activity no longer points at the views after
        // unbinding.
        target.mAppBar = null;
        target.requestCheckNumber = null;
        target.checkNumberEdit = null;
        target.loginRequestCheckNumberGroup = null;
        target.pwdEdit = null;
        target.pwdEditShow = null;
        target.confirm = null;
    }
}
