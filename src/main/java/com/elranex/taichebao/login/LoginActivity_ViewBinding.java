/*
 * Binds LoginActivity's four annotated view fields by id from a source view and clears them on
 * unbind. The page input fields are not bound here; the activity inflates them itself.
 */
package com.elranex.taichebao.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.elranex.taichebao.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.login = Utils.findRequiredView(source, R.id.login, "field 'login'");
        target.register = Utils.findRequiredView(source, R.id.register, "field 'register'");
        // viewPager and tabLayout are looked up with their concrete types, while login and
        // register only need to be Views.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Setting target to null marks the binding as released, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.login = null;
        target.register = null;
        target.viewPager = null;
        target.tabLayout = null;
    }
}
