/*
 * Sends the same form fields as the driver post request plus tcbNo. Null arguments are dropped
 * rather than sent blank.
 */
package com.elranex.taichebao.http.request;

public class DriverPutRequest extends BaseRequest {
    public DriverPutRequest(String headImgUrl, String name, String phone, String tcbNo) {
        field("headImgUrl", headImgUrl);
        field("name", name);
        field("phone", phone);
        field("tcbNo", tcbNo);
    }
}
