/*
 * Finds the six annotated views of MapMainFragment by id in the inflated layout and assigns them
 * to its fields, after the base class has bound its own. unbind clears them in the same order,
 * then lets the base class clear its fields.
 */
package com.elranex.taichebao.map.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.taichebao.map.views.BaseFragmentMapView_ViewBinding;

public class MapMainFragment_ViewBinding extends BaseFragmentMapView_ViewBinding {
  private MapMainFragment target;

  @UiThread
  public MapMainFragment_ViewBinding(MapMainFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a view missing from the layout makes binding fail with an error
    // naming the field.
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", ImageView.class);
    target.icon_road_con = Utils.findRequiredView(source, R.id.icon_road_con, "field 'icon_road_con'");
    target.icon_position = Utils.findRequiredView(source, R.id.icon_position, "field 'icon_position'");
    target.icon_all = Utils.findRequiredView(source, R.id.icon_all, "field 'icon_all'");
    target.icon_carlist = Utils.findRequiredView(source, R.id.icon_carlist, "field 'icon_carlist'");
    target.carpanel = Utils.findRequiredView(source, R.id.carpanel, "field 'carpanel'");
  }

  @Override
  public void unbind() {
    MapMainFragment target = this.target;
    // Clearing the target reference makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settings = null;
    target.icon_road_con = null;
    target.icon_position = null;
    target.icon_all = null;
    target.icon_carlist = null;
    target.carpanel = null;

    super.unbind();
  }
}
