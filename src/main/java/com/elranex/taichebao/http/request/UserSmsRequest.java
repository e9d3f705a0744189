/*
 * Sends account, the type's enum name (such as "LOGIN") and appCode as query parameters.
 */
package com.elranex.taichebao.http.request;

public class UserSmsRequest extends BaseRequest {

    public enum SmsRequestType {
        REGISTER, LOGIN, PASSWORD, DELETE
    }

    public UserSmsRequest(String account, SmsRequestType type) {
        query("account", account);
        // A null type throws NullPointerException here, because toString is called on it.
        query("type", type.toString());
        setAppCodeQuery();
    }
}
