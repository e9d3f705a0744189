/*
 * Sends a paged query of 10 per page for currPage, with appCode and the session account added as
 * query parameters.
 */
package com.elranex.taichebao.http.request;

import com.elranex.taichebao.app.UserSession;

public class MessageQueryWarningListRequest extends BaseRequest {
    public MessageQueryWarningListRequest(int currPage) {
        query("currPage", currPage);
        query("pageSize", 10);
        setAppCodeQuery();
        query("account", UserSession.getAccount());
    }
}
