/*
 * Fills the fragment's paging layout, list and empty view fields from its inflated view, and nulls
 * them again in unbind, which throws if run a second time.
 */
package com.elranex.taichebao.map.detail.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.swipe.SwipeLayoutPager;

/**
 * Binds the paging layout, its list and the empty view of EventNoticeFragment.
 */
public class EventNoticeFragment_ViewBinding implements Unbinder {
    private EventNoticeFragment target;

    @UiThread
    public EventNoticeFragment_ViewBinding(EventNoticeFragment target, View source) {
        this.target = target;

        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayoutPager.class);
        // The list is found under the id swipe_target; the empty view is looked up without a type,
        // so any kind of view fits there.
        target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", ListView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EventNoticeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, a late network reply in the fragment sees swipeLayout null and
        // skips its update.
        target.swipeLayout = null;
        target.listView = null;
        target.emptyView = null;
    }
}
