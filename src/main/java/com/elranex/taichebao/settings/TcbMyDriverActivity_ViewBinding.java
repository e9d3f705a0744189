/*
 * Assigns TcbMyDriverActivity's app bar, empty view and list from the layout by ID, and unbind
 * sets them back to null and releases the activity.
 */
package com.elranex.taichebao.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.appbar.AppBar;

public class TcbMyDriverActivity_ViewBinding implements Unbinder {
  private TcbMyDriverActivity target;

  @UiThread
  public TcbMyDriverActivity_ViewBinding(TcbMyDriverActivity target, View source) {
    this.target = target;

    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBar.class);
    // The empty view is bound as a plain View, so its type is not checked.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view_my_driver, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TcbMyDriverActivity target = this.target;
    // Guards against unbinding twice: the first call nulls target and the second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.emptyView = null;
    target.recycleView = null;
  }
}
