/*
 * Binds the trace fragment's eight views by id after the base map binding has run. On unbind it
 * clears them before handing over to the base unbind.
 */
package com.elranex.taichebao.map.detail.trace;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.taichebao.map.views.BaseFragmentMapView_ViewBinding;
import com.elranex.taichebao.map.views.MapContainer;
import com.elranex.taichebao.map.views.SeekBarTraceSelector;

public class MapCarDetailTraceFragment_ViewBinding extends BaseFragmentMapView_ViewBinding {
    private MapCarDetailTraceFragment target;

    @UiThread
    public MapCarDetailTraceFragment_ViewBinding(MapCarDetailTraceFragment target, View source) {
        // The base binding runs first, so the inherited map views are bound before this class's
        // own views.
        super(target, source);
        this.target = target;

        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.mapContainer, "field 'mapContainer'", MapContainer.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.seekBarTraceSelector = Utils.findRequiredViewAsType(source, R.id.seekBarTraceSelector, "field 'seekBarTraceSelector'", SeekBarTraceSelector.class);
        target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
        // These two views serve only as click targets, so they are bound as plain Views with no
        // cast.
        target.dateClick = Utils.findRequiredView(source, R.id.dateClick, "field 'dateClick'");
        target.eventListView = Utils.findRequiredViewAsType(source, R.id.eventListView, "field 'eventListView'", ListView.class);
        target.eventArrow = Utils.findRequiredViewAsType(source, R.id.eventArrow, "field 'eventArrow'", ImageView.class);
        target.eventClick = Utils.findRequiredView(source, R.id.eventClick, "field 'eventClick'");
    }

    @Override
    public void unbind() {
        MapCarDetailTraceFragment target = this.target;
        // A repeated unbind throws here, before any of the base class's fields are touched.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mapContainer = null;
        target.scrollView = null;
        target.seekBarTraceSelector = null;
        target.dateText = null;
        target.dateClick = null;
        target.eventListView = null;
        target.eventArrow = null;
        target.eventClick = null;

        // Base fields are released last, after this class's own references have been cleared.
        super.unbind();
    }
}
