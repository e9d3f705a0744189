/*
 * Sends headImgUrl, name and phone as form fields. Any null argument is simply omitted.
 */
package com.elranex.taichebao.http.request;

public class DriverPostRequest extends BaseRequest {
    public DriverPostRequest(String headImgUrl, String name, String phone) {
        field("headImgUrl", headImgUrl);
        field("name", name);
        field("phone", phone);
    }
}
