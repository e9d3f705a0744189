/*
 * The login reply. Its DataBean holds account, tcbNo and token, which UserSession.saveLoginInfo
 * stores; a non-null tcbNo then counts as logged in.
 */
package com.elranex.taichebao.http.response;

/**
 * 登录和注册的结果
 */
public class UserLoginResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String account;
        private String tcbNo;
        private String token;

        public String getAccount() {
            return account;
        }

        public String getTcbNo() {
            return tcbNo;
        }

        public String getToken() {
            return token;
        }
    }
}
