/*
 * Looks up a vehicle with vehicleTcbNo as the single query parameter. A null value is omitted.
 */
package com.elranex.taichebao.http.request;

public class VehicleDetailRequest extends BaseRequest {

    public String account;
    public String password;
    public String smsCode;

    public VehicleDetailRequest(String vehicleTcbNo) {
        query("vehicleTcbNo", vehicleTcbNo);
    }
}
