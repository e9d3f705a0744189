/*
 * Sends appCode, the session account and the whole EventBean list as form fields. A null list is
 * omitted, while an empty list is still kept in the map.
 */
package com.elranex.taichebao.http.request;

import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.response.beans.EventBean;

import java.util.List;

public class MessageSettingWarningPutRequest extends BaseRequest {
    public MessageSettingWarningPutRequest(List<EventBean> mList) {
        setAppCodeField();
        field("account", UserSession.getAccount());
        field("list", mList);
    }
}
