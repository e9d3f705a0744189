/*
 * Binds the brand-model screen's app bar, its three list views and the container view, and nulls
 * them on unbind. Lookups throw if an id is missing or a view has the wrong class. A second unbind
 * throws because target is already cleared.
 */
package com.elranex.taichebao.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.appbar.AppBar;

public class TcbBrandModelActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what guards against a repeated call.
   */
  private TcbBrandModelActivity target;

  @UiThread
  public TcbBrandModelActivity_ViewBinding(TcbBrandModelActivity target, View source) {
    this.target = target;

    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBar.class);
    target.makersListView = Utils.findRequiredViewAsType(source, R.id.recycler_view_makers, "field 'makersListView'", ListView.class);
    target.brandListView = Utils.findRequiredViewAsType(source, R.id.recycler_view_brand, "field 'brandListView'", ListView.class);
    target.seriesListView = Utils.findRequiredViewAsType(source, R.id.recycler_view_series, "field 'seriesListView'", ListView.class);
    // makersView is declared as a plain View, so it is looked up without any class check.
    target.makersView = Utils.findRequiredView(source, R.id.makers_view, "field 'makersView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TcbBrandModelActivity target = this.target;
    // A repeated unbind stops here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.makersListView = null;
    target.brandListView = null;
    target.seriesListView = null;
    target.makersView = null;
  }
}
