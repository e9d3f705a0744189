/*
 * Sends only appCode and the session account as query parameters, with no paging. A null account
 * is left out.
 */
package com.elranex.taichebao.http.request;

import com.elranex.taichebao.app.UserSession;

public class MessageSettingEventListRequest extends BaseRequest {
    public MessageSettingEventListRequest() {
        setAppCodeQuery();
        query("account", UserSession.getAccount());
    }
}
