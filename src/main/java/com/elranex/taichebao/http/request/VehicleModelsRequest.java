/*
 * Sends seriesTcbNo as its single query parameter, left out when null.
 */
package com.elranex.taichebao.http.request;

public class VehicleModelsRequest extends BaseRequest {
    public VehicleModelsRequest(String seriesTcbNo) {
        query("seriesTcbNo", seriesTcbNo);
    }
}
