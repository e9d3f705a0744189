/*
 * Connects DeleteUserActivity's four annotated view fields to views found by id in the given
 * source view, and clears them again on unbind.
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

public class DeleteUserActivity_ViewBinding implements Unbinder {
    private DeleteUserActivity target;

    @UiThread
    public DeleteUserActivity_ViewBinding(DeleteUserActivity target, View source) {
        this.target = target;

        // Each lookup is required: when an id is missing, the quoted field description goes into
        // the failure instead of the field being left null.
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBar.class);
        target.loginRequestCheckNumberGroup = Utils.findRequiredViewAsType(source, R.id.login_request_check_number_group, "field 'loginRequestCheckNumberGroup'", LoginRequestCheckNumberGroup.class);
        target.checkNumberEdit = Utils.findRequiredViewAsType(source, R.id.checkNumberEdit, "field 'checkNumberEdit'", EditText.class);
        target.confirm = Utils.findRequiredView(source, R.id.confirm, "field 'confirm'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteUserActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.mAppBar = null;
        target.loginRequestCheckNumberGroup = null;
        target.checkNumberEdit = null;
        target.confirm = null;
    }
}
