/*
 * Binds a PravicyActivity's web view and app bar from source in the constructor, each checked
 * against its type. unbind nulls both fields, and a second unbind throws IllegalStateException.
 */
package com.elranex.taichebao.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.appbar.AppBar;

public class PravicyActivity_ViewBinding implements Unbinder {
  private PravicyActivity target;

  @UiThread
  public PravicyActivity_ViewBinding(PravicyActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PravicyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity link is cleared before the fields, so the check above catches any repeat call.
    this.target = null;

    target.webView = null;
    target.mAppBar = null;
  }
}
