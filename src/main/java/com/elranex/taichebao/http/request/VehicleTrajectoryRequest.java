/*
 * Sends vin and date as query strings. No date format is checked here, and a null value is left
 * out.
 */
package com.elranex.taichebao.http.request;

public class VehicleTrajectoryRequest extends BaseRequest {
    public VehicleTrajectoryRequest(String vin, String date) {
        query("vin", vin);
        query("date", date);
    }
}
