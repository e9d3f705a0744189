/*
 * Connects a MainActivity to its layout views and later releases them. The constructor looks up
 * each view id inside source and stores the view in the matching activity field, checked against
 * the field's type, so source must hold every one of these ids. unbind clears all of those fields
 * and the link to the activity, and it may be called only once.
 */
package com.elranex.taichebao.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.taichebao.map.views.BottomBarLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the binding as released.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from source or
    // the view is not of the given class. A layout change therefore shows up here rather than as a
    // later null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomBarLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.myMessageLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_message, "field 'myMessageLayout'", RelativeLayout.class);
    target.myCarLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_mycar, "field 'myCarLayout'", RelativeLayout.class);
    target.myDriverLayout = Utils.findRequiredViewAsType(source, R.id.rl_mydriver, "field 'myDriverLayout'", RelativeLayout.class);
    target.myNoticeSettingLayout = Utils.findRequiredViewAsType(source, R.id.rl_notice_setting, "field 'myNoticeSettingLayout'", RelativeLayout.class);
    target.rl_my_shopping = Utils.findRequiredViewAsType(source, R.id.rl_my_shopping, "field 'rl_my_shopping'", RelativeLayout.class);
    target.rl_my_about = Utils.findRequiredViewAsType(source, R.id.rl_my_about, "field 'rl_my_about'", RelativeLayout.class);
    // The logout button is needed only as a plain View, so its class is not checked.
    target.btn_logout = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomNavigationBar = null;
    target.drawerLayout = null;
    target.myMessageLayout = null;
    target.myCarLayout = null;
    target.myDriverLayout = null;
    target.myNoticeSettingLayout = null;
    target.rl_my_shopping = null;
    target.rl_my_about = null;
    target.btn_logout = null;
  }
}
