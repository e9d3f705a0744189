/*
 * Each ListBean wraps one number kept as a string. Neither the list nor the beans have setters.
 */
package com.elranex.taichebao.http.response;

import java.util.List;

/**
 * 客服QQ号码
 */
public class UserQQListResponse extends BaseResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String qqNumber;

        public String getQqNumber() {
            return qqNumber;
        }
    }
}
