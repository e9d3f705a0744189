/*
 * Unchecked exception carrying the parsed error response, so the converter can throw it and
 * ErrorSubscriber can read its code and msg.
 */
package com.elranex.taichebao.http.errorinterceptor;

import com.elranex.taichebao.http.response.BaseResponse;

/**
 * 服务器返回错误码非0时的异常
 *
 */
public class ServerError extends RuntimeException {

    private BaseResponse info;

    public ServerError(BaseResponse info) {
        // Example: code 4012 with msg "x" gives "response Error errorCode: 4012 msg: x".
        super("response Error errorCode: " + info.getCode() + " msg: " + info.getMsg());
        this.info = info;
    }

    public BaseResponse getInfo() {
        return info;
    }

    public void setInfo(BaseResponse info) {
        this.info = info;
    }
}
