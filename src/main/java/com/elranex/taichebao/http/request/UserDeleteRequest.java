/*
 * Sends account, the session token under tcbNo, and smsCode as form fields. Any null value is left
 * out.
 */
package com.elranex.taichebao.http.request;

import com.elranex.taichebao.app.UserSession;

public class UserDeleteRequest extends BaseRequest {

    public String account;
    public String password;
    public String smsCode;

    public UserDeleteRequest(String account, String smsCode) {
        field("account", account);
        field("tcbNo", UserSession.getToken());
        field("smsCode", smsCode);
    }
}
