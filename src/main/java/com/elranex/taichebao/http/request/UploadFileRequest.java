/*
 * Wraps the file at the given path in a multipart part named "file", using the file's own name,
 * and stores it as the part body. No query or form fields are set.
 */
package com.elranex.taichebao.http.request;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadFileRequest extends BaseRequest {
    public UploadFileRequest(String filePath) {
        File file = new File(filePath);
        // 创建RequestBody，创建文件与文件类支持的媒体类型
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // 封装Part，name(服务端获取文件的key),filename文件名称（默认可以与文件的name相同）
        setPartBody(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
    }
}
