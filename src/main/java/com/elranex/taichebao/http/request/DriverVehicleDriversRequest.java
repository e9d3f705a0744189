/*
 * Puts vehicleTcbNo in the query map. A null value leaves the query empty.
 */
package com.elranex.taichebao.http.request;

public class DriverVehicleDriversRequest extends BaseRequest {
    public DriverVehicleDriversRequest(String vehicleTcbNo) {
        query("vehicleTcbNo", vehicleTcbNo);
    }
}
