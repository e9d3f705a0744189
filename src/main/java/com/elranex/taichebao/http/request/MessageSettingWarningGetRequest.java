/*
 * Sends appCode and the session account as query parameters, with no paging or other filters.
 */
package com.elranex.taichebao.http.request;

import com.elranex.taichebao.app.UserSession;

public class MessageSettingWarningGetRequest extends BaseRequest {
    public MessageSettingWarningGetRequest() {
        setAppCodeQuery();
        query("account", UserSession.getAccount());
    }
}
