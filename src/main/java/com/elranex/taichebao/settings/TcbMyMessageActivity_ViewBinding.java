/*
 * Looks up four required views of TcbMyMessageActivity in a source view and stores them in its
 * fields, then nulls those fields on unbind. A lookup fails at bind time on a missing id or a
 * mismatched type. unbind works only once because it clears target before the fields.
 */
package com.elranex.taichebao.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.appbar.AppBar;

public class TcbMyMessageActivity_ViewBinding implements Unbinder {
    private TcbMyMessageActivity target;

    @UiThread
    public TcbMyMessageActivity_ViewBinding(TcbMyMessageActivity target, View source) {
        this.target = target;

        target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBar.class);
        target.myAccount = Utils.findRequiredViewAsType(source, R.id.my_account, "field 'myAccount'", TextView.class);
        target.resetPasswordLayout = Utils.findRequiredViewAsType(source, R.id.reset_password_layout, "field 'resetPasswordLayout'", RelativeLayout.class);
        // deleteUser is a plain View field, so this lookup needs no type check or cast.
        target.deleteUser = Utils.findRequiredView(source, R.id.deleteUser, "field 'deleteUser'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TcbMyMessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBar = null;
        target.myAccount = null;
        target.resetPasswordLayout = null;
        target.deleteUser = null;
    }
}
