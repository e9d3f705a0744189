/*
 * Connects MyEventNoticeFragment to its layout. The constructor looks up the list view and the
 * empty view in the given root and stores them in the fragment's fields, and unbind clears those
 * fields.
 */
package com.elranex.taichebao.settings.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;

public class MyEventNoticeFragment_ViewBinding implements Unbinder {
    private MyEventNoticeFragment target;

    @UiThread
    public MyEventNoticeFragment_ViewBinding(MyEventNoticeFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_my_event_notice, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MyEventNoticeFragment target = this.target;
        // A second unbind fails here, because the first one drops the target reference before
        // clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.emptyView = null;
    }
}
