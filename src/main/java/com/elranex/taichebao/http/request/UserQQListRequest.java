/*
 * Carries only the appCode query parameter, with no paging.
 */
package com.elranex.taichebao.http.request;

public class UserQQListRequest extends BaseRequest {
    public UserQQListRequest() {
        setAppCodeQuery();
    }
}
