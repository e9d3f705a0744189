package com.elranex.taichebao.map.main.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.map.location.CameraFitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts one car marker on the map per car it is given; a tap on a marker tells the view which car
 * it is.
 */
public class CarListPresenter implements AMap.OnMarkerClickListener {

    private final Context context;
    private final AMap aMap;
    private final CarListView view;
    private final BitmapDescriptor carIcon;

    // Replaced, never changed in place: a list handed out by getCars stays as it was.
    private List<CarInfoBean> cars = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    public CarListPresenter(Context context, AMap aMap, CarListView view) {
        this.context = context;
        this.aMap = aMap;
        this.view = view;
        carIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_car));
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * Shows the given cars in place of the previous ones; null redraws the cars already held.
     */
    public void showCars(List<CarInfoBean> cars, boolean fitCamera) {
        if (cars != null) {
            this.cars = new ArrayList<>(cars);
        }
        removeMarkers();
        for (CarInfoBean car : this.cars) {
            Marker marker = aMap.addMarker(new MarkerOptions().position(car.getPosition()).icon(carIcon).anchor(0.5f, 0.5f));
            marker.setObject(car);
            markers.add(marker);
        }
        if (fitCamera) {
            showAllCars();
        }
    }

    /**
     * Moves the camera so that every car is in view.
     */
    public void showAllCars() {
        ArrayList<LatLng> positions = new ArrayList<>();
        for (CarInfoBean car : cars) {
            positions.add(car.getPosition());
        }
        CameraFitter.fitCamera(aMap, positions, context);
    }

    public List<CarInfoBean> getCars() {
        return cars;
    }

    public boolean hasCars() {
        return !cars.isEmpty();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getObject() instanceof CarInfoBean) {
            view.showCarInfo((CarInfoBean) marker.getObject());
            return true;
        }
        return false;
    }

    public void destroy() {
        removeMarkers();
        aMap.setOnMarkerClickListener(null);
    }

    private void removeMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
