/*
 * Sends the session token under the query key tcbNo. If the token is null, the query stays empty.
 */
package com.elranex.taichebao.http.request;

import com.elranex.taichebao.app.UserSession;

public class VehicleOnlineCountMileageRequest extends BaseRequest {
    public VehicleOnlineCountMileageRequest() {
        query("tcbNo", UserSession.getToken());
    }
}
