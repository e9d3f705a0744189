/*
 * Sends brandTcbNo as its single query parameter, dropped when null.
 */
package com.elranex.taichebao.http.request;

public class VehicleSeriesRequest extends BaseRequest {

    public VehicleSeriesRequest(String brandTcbNo) {
        query("brandTcbNo", brandTcbNo);
    }
}
