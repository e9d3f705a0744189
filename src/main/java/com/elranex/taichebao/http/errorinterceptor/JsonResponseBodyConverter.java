/*
 * Converts each HTTP response body by first checking the common code field, and only then binding
 * the JSON to the requested type.
 */
package com.elranex.taichebao.http.errorinterceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.elranex.taichebao.http.response.BaseResponse;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Json响应Http响应结果转换类
 *
 */
public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    JsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody response) throws IOException {
        // string() consumes the body, so the text is kept in a local and parsed twice below.
        String repString = response.string();
        Log.i("YLlibrary", "response>>> " + repString);
        BaseResponse baseResponse = gson.fromJson(repString, BaseResponse.class);
        if(baseResponse.getCode() != 0){
            // A non-zero code becomes a ServerError, which travels to the onError of the
            // subscribing ErrorSubscriber instead of reaching onNext.
            throw new ServerError(baseResponse);
        }
        return gson.fromJson(repString, type);
    }
}
