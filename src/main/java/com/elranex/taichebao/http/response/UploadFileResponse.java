package com.elranex.taichebao.http.response;

/**
 * Where the uploaded file can be fetched from.
 */
public class UploadFileResponse extends BaseResponse {
    private String url;

    public String getUrl() {
        return url;
    }
}
