/*
 * Pages with currPage and a fixed size of 10. No appCode or account is added.
 */
package com.elranex.taichebao.http.request;

public class MessageQuerySystemListRequest extends BaseRequest {
    public MessageQuerySystemListRequest(int currPage) {
        query("currPage", currPage);
        query("pageSize", 10);
    }
}
