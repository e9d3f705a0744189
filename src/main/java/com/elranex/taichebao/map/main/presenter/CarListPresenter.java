package com.elranex.taichebao.map.main.presenter;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.elranex.taichebao.http.response.beans.CarInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CarListPresenter {

    public CarListPresenter(Context context, AMap aMap, CarListView view) {
    }

    public void showCars(List<CarInfoBean> cars, boolean fitCamera) {
    }

    public void showAllCars() {
    }

    public List<CarInfoBean> getCars() {
        return new ArrayList<>();
    }

    public boolean hasCars() {
        return false;
    }

    public void destroy() {
    }
}
