/*
 * Works like the warning list query (10 per page, with appCode and account) plus plateNumber to
 * narrow it to one vehicle. A null plateNumber is omitted.
 */
package com.elranex.taichebao.http.request;

import com.elranex.taichebao.app.UserSession;

public class MessageQueryWarningVehicleListRequest extends BaseRequest {
    public MessageQueryWarningVehicleListRequest(String plateNumber, int currPage) {
        query("currPage", currPage);
        query("pageSize", 10);
        setAppCodeQuery();
        query("account", UserSession.getAccount());
        query("plateNumber", plateNumber);
    }
}
