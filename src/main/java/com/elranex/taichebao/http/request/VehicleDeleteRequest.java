/*
 * Puts vehicleTcbNo in the query map, or nothing if it is null.
 */
package com.elranex.taichebao.http.request;

public class VehicleDeleteRequest extends BaseRequest {
    public VehicleDeleteRequest(String vehicleTcbNo) {
        query("vehicleTcbNo", vehicleTcbNo);
    }
}
