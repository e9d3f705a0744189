/*
 * Holds one CarInfoBean, as data, in a BaseResponse subclass; data stays null until setData runs.
 */
package com.elranex.taichebao.http.response;

import com.elranex.taichebao.http.response.beans.CarInfoBean;

public class VehicleDetailResponse extends BaseResponse{

    private CarInfoBean data;

    public CarInfoBean getData() {
        return data;
    }

    public void setData(CarInfoBean data) {
        this.data = data;
    }
}
