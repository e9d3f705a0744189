/*
 * Binds TcbMyCarActivity's app bar, vehicle list and empty view from the layout by ID, and unbind
 * sets those fields back to null and releases the activity.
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

public class TcbMyCarActivity_ViewBinding implements Unbinder {

  private TcbMyCarActivity target;

  @UiThread
  public TcbMyCarActivity_ViewBinding(TcbMyCarActivity target, View source) {
    this.target = target;

    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view_my_car, "field 'recycleView'", RecyclerView.class);
    // emptyView is looked up as a plain View, so any view type with this ID is accepted.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TcbMyCarActivity target = this.target;
    // unbind may run only once; the nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.recycleView = null;
    target.emptyView = null;
  }
}
