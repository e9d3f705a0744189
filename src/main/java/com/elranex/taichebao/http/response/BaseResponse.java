package com.elranex.taichebao.http.response;

/**
 * The envelope of every reply: code 0 is success. testData marks MockApiService's demo data.
 */
public class BaseResponse {
    private int code;
    private String msg;
    private boolean testData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isTestData() {
        return testData;
    }

    public void setTestData(boolean testData) {
        this.testData = testData;
    }
}
