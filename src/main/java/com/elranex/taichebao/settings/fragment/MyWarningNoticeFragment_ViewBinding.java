/*
 * Connects MyWarningNoticeFragment to its layout. The constructor finds the voltage row, the
 * voltage label and the save button in the given root, casts each one to its widget type and
 * stores it in the fragment's field. unbind sets those fields back to null.
 */
package com.elranex.taichebao.settings.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;

public class MyWarningNoticeFragment_ViewBinding implements Unbinder {
    private MyWarningNoticeFragment target;

    @UiThread
    public MyWarningNoticeFragment_ViewBinding(MyWarningNoticeFragment target, View source) {
        this.target = target;

        target.rlBatteryVoltage = Utils.findRequiredViewAsType(source, R.id.rl_battery_voltage, "field 'rlBatteryVoltage'", RelativeLayout.class);
        target.batteryVoltageValue = Utils.findRequiredViewAsType(source, R.id.battery_voltage_value, "field 'batteryVoltageValue'", TextView.class);
        target.saveSetting = Utils.findRequiredViewAsType(source, R.id.save_setting, "field 'saveSetting'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWarningNoticeFragment target = this.target;
        // Because the target is cleared before the fields, a second unbind fails with this
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBatteryVoltage = null;
        target.batteryVoltageValue = null;
        target.saveSetting = null;
    }
}
