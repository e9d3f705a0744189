/*
 * Holds a vehicle count as an int and a mileage as a float in a BaseResponse subclass. Both read
 * as zero until their setters run.
 */
package com.elranex.taichebao.http.response;

public class VehicleOlineCountAndMileage extends BaseResponse {
    private int count;
    private float mileage;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }
}
