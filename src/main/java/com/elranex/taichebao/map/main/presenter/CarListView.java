package com.elranex.taichebao.map.main.presenter;

import com.elranex.taichebao.http.response.beans.CarInfoBean;

/**
 * The page that shows the cars' markers; told when a car's marker is tapped.
 */
public interface CarListView {
    void showCarInfo(CarInfoBean carInfo);
}
