/*
 * Binds the four view fields of TcbAboutActivity by looking up their ids in a source view, and
 * clears them again in unbind. The Utils.findRequired lookups throw when an id is missing or has
 * the wrong view type. The description string names the field in that error. unbind may run only
 * once, because target is nulled on the first call.
 */
package com.elranex.taichebao.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.appbar.AppBar;

public class TcbAboutActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind. That null is how a second unbind call is detected.
     */
    private TcbAboutActivity target;

    @UiThread
    public TcbAboutActivity_ViewBinding(TcbAboutActivity target, View source) {
        this.target = target;

        target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBar.class);
        target.serviceQQGroup = Utils.findRequiredViewAsType(source, R.id.serviceQQGroup, "field 'serviceQQGroup'", LinearLayout.class);
        target.checkUpdate = Utils.findRequiredView(source, R.id.checkUpdate, "field 'checkUpdate'");
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TcbAboutActivity target = this.target;
        // A second unbind throws, which keeps the fields from being cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBar = null;
        target.serviceQQGroup = null;
        target.checkUpdate = null;
        target.version = null;
    }
}
