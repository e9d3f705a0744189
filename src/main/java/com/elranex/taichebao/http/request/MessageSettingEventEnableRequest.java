/*
 * Sends appCode, the session account, enable, vehiclePicUrl and vin as form fields. The boolean is
 * autoboxed, so it is never null and always kept; null strings are dropped.
 */
package com.elranex.taichebao.http.request;

import com.elranex.taichebao.app.UserSession;

public class MessageSettingEventEnableRequest extends BaseRequest {
    public MessageSettingEventEnableRequest(boolean enable, String picUrl, String vin) {
        setAppCodeField();
        field("account", UserSession.getAccount());
        field("enable", enable);
        field("vehiclePicUrl", picUrl);
        field("vin", vin);
    }
}
