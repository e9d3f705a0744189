/*
 * Sends the driver's tcbNo as a query parameter, or nothing if it is null.
 */
package com.elranex.taichebao.http.request;

public class DriverDeleteRequest extends BaseRequest {
    public DriverDeleteRequest(String tcbNo) {
        query("tcbNo", tcbNo);
    }
}
