/*
 * Sends makerTcbNo as its single query parameter, left out when null.
 */
package com.elranex.taichebao.http.request;

public class VehicleBrandsRequest extends BaseRequest {
    public VehicleBrandsRequest(String makerTcbNo) {
        query("makerTcbNo", makerTcbNo);
    }
}
