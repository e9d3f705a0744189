/*
 * Carries one boolean in a BaseResponse subclass that reports whether the vehicle list is empty;
 * it reads false until set.
 */
package com.elranex.taichebao.http.response;

/**
 * 获取车俩列表是否为空
 */
public class VehicleVehicleListIsNullResponse extends BaseResponse {
    private boolean vehicleListIsNull;

    public boolean isVehicleListIsNull() {
        return vehicleListIsNull;
    }

    public void setVehicleListIsNull(boolean vehicleListIsNull) {
        this.vehicleListIsNull = vehicleListIsNull;
    }
}
