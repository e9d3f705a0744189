/*
 * Sends appCode and account as form fields, adding password and smsCode only when present.
 */
package com.elranex.taichebao.http.request;

public class UserRequest extends BaseRequest {

    public String account;
    public String password;
    public String smsCode;

    public UserRequest(String account, String password, String smsCode) {
        setAppCodeField();
        field("account", account);
        // An empty string is skipped here as well as null, so the server gets no key rather than a
        // blank value.
        if (password != null && !password.isEmpty()) {
            field("password", password);
        }
        if (smsCode != null && !smsCode.isEmpty()) {
            field("smsCode", smsCode);
        }
    }
}
