package com.elranex.taichebao.http.response;

/**
 * The free package a new car gets: duration in cycles of "day", "month" or "year".
 */
public class PackageQueryFreePackagesResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int duration;
        private String cycle;

        public int getDuration() {
            return duration;
        }

        public String getCycle() {
            return cycle;
        }
    }
}
