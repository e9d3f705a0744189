/*
 * Copies three views of TcbMyEventNoticeActivity (the back icon, the tab bar and the pager) out of
 * a source view into the activity's fields, and nulls them again on unbind. Each lookup is a
 * required one, so a missing id or a view of the wrong type fails at bind time rather than later.
 */
package com.elranex.taichebao.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.custom.TabLayoutButton;

public class TcbMyEventNoticeActivity_ViewBinding implements Unbinder {
    private TcbMyEventNoticeActivity target;

    @UiThread
    public TcbMyEventNoticeActivity_ViewBinding(TcbMyEventNoticeActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
        target.tabLayoutButton = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayoutButton'", TabLayoutButton.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TcbMyEventNoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind call hits the exception above.
        this.target = null;

        target.back = null;
        target.tabLayoutButton = null;
        target.viewPager = null;
    }
}
