/*
 * Forwards the hosting fragment's create, resume, pause, save and destroy steps to the map view so
 * the map follows the page's lifecycle. The creation bundle is saved in onCreateView because
 * initViews takes none, and initViews hands it to the map before taking the map and registering
 * the load listener.
 */
package com.elranex.taichebao.map.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.elranex.uicommon.base.BaseFragment;

/**
 * A page with a map: it takes the map view through the map's lifecycle and hears when the map has
 * loaded. The subclass's layout holds the map view as R.id.mapView.
 */
public abstract class BaseFragmentMapView extends BaseFragment implements AMap.OnMapLoadedListener {

    protected final String logTag = getClass().getSimpleName();

    protected TextureMapView mapView;
    protected AMap aMap;

    private Bundle savedInstanceState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
    }

    /**
     * Empty by default; a subclass overrides it to act once the map has loaded.
     */
    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mapView may already be null here, as unbinding clears it.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before the base class runs its own teardown.
        mapView.onDestroy();
        super.onDestroyView();
    }
}
