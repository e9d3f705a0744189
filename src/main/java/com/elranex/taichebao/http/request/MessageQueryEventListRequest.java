/*
 * Asks for page currPage with a fixed page size of 10. It also adds appCode and the session
 * account as query parameters.
 */
package com.elranex.taichebao.http.request;

import com.elranex.taichebao.app.UserSession;

public class MessageQueryEventListRequest extends BaseRequest {
    public MessageQueryEventListRequest(int currPage) {
        query("currPage", currPage);
        query("pageSize", 10);
        setAppCodeQuery();
        query("account", UserSession.getAccount());
    }
}
