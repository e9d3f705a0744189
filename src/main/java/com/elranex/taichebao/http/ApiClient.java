/*
 * Hands out the API service used across the app: a mock one in debug builds when asked, otherwise
 * a Retrofit-generated one. Every real call runs on one shared OkHttpClient with 30-second
 * timeouts. An application interceptor logs each exchange in debug mode, and a network interceptor
 * can rewrite cache headers. The Retrofit instance is built lazily and rebuilt whenever the
 * configured base URL changes, under a lock on Retrofit.class, so services created afterwards
 * target the current server.
 */
package com.elranex.taichebao.http;

import android.text.TextUtils;

import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.http.errorinterceptor.JsonConverterFactory;
import com.elranex.uicommon.display.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpEngine;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiClient {

    /**
     * Fallback charset for decoding logged bodies whose content type names no charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Null until the first non-mock call; replaced whenever its base URL no longer equals
     * APPConfig.getApiBaseUrl().
     */
    private static Retrofit retrofit = null;

    // 三个 30 秒超时，外加日志拦截器和缓存拦截器
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .addInterceptor(new NetworkLogInterceptor())
            .addNetworkInterceptor(new CacheInterceptor(0))
            .build();

    /**
     * forceMock only matters when APPConfig.enableDebug is true; otherwise the real service is
     * returned. A new service proxy is created on every call, and all of them share the cached
     * Retrofit and client.
     */
    public static ApiService getApiService(boolean forceMock) {
        ApiService service;
        if (APPConfig.enableDebug && forceMock) {
            service = new MockApiService();
        } else {
            // The outer check skips the lock on the common path. The URL comparison is on strings,
            // so after the server setting changes, the next call builds a Retrofit for the new
            // base URL.
            if (retrofit == null || !retrofit.baseUrl().toString().equals(APPConfig.getApiBaseUrl())) {
                synchronized (Retrofit.class) {
                    // The check is repeated inside the lock so two threads that both passed the
                    // outer check build only one instance.
                    if (retrofit == null
                            || !retrofit.baseUrl().toString().equals(APPConfig.getApiBaseUrl())) {
                        retrofit = new Retrofit.Builder()
                                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                .addConverterFactory(JsonConverterFactory.create())
                                .client(okHttpClient)
                                .baseUrl(APPConfig.getApiBaseUrl())
                                .build();
                    }
                }
            }
            service = retrofit.create(ApiService.class);
        }
        return service;

    }

    /**
     * Registered with addInterceptor, so it runs once per call and times the whole remaining
     * chain, including the cache interceptor and the network. In non-debug builds it forwards the
     * request untouched.
     */
    static class NetworkLogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!APPConfig.enableDebug) {
                return chain.proceed(request);
            }

            // The request body is written into a separate buffer only to read it as text. The
            // request itself is still passed unchanged to proceed.
            String requestBodyString = null;
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                requestBodyString = buffer.readString(charset);
            }

            // This entry holds only method, URL and headers. The request body text appears later,
            // in the response entry.
            Logger.logError("httpLogs", "发送请求:  " + request.method()
                    + "\r\n" + request.url()
                    + "\r\n" + request.headers()
            );

            // Example: t2 - t1 = 1,500,000,000 ns gives costTime 1500 ms.
            long t1 = System.nanoTime();
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            long costTime = TimeUnit.NANOSECONDS.toMillis(t2 - t1);

            String responseBodyString = null;
            ResponseBody responseBody = response.body();
            // Skips responses that carry no body, such as replies to HEAD, so nothing is buffered
            // or decoded for them.
            if (HttpEngine.hasBody(response)) {
                BufferedSource source = responseBody.source();
                // Loading the full body into the source's buffer lets it be logged without
                // consuming the stream the caller will read.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();
                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        // On an unsupported charset the stack trace is printed and decoding
                        // continues with UTF-8.
                        e.printStackTrace();
                    }
                }
                // Reading a clone leaves the buffered bytes in the source, so the caller still
                // receives the complete body.
                responseBodyString = buffer.clone().readString(charset);
            }

            // A missing request or response body shows up as the text null in this entry.
            Logger.logError("httpLogs", "收到响应 : " + response.code() + "\r\n"
                    + response.message() + "\r\n"
                    + costTime + "\r\n"
                    + response.request().url() + "\r\n"
                    + requestBodyString + "\r\n"
                    + responseBodyString
            );

            return response;
        }
    }

    /**
     * Used as a network interceptor. With the 0 passed in above, it returns each response
     * unchanged.
     */
    static class CacheInterceptor implements Interceptor {
        private int maxAgeSeconds = 0;

        public CacheInterceptor(int maxAgeSeconds) {
            this.maxAgeSeconds = maxAgeSeconds;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            // Headers are rewritten only for a positive max age. Zero or negative values pass the
            // response through.
            if (maxAgeSeconds > 0) {
                String cacheControl = response.cacheControl().toString();

                // Example: with maxAgeSeconds 60 and a response whose cache control is empty or
                // exactly no-cache, the header becomes "public, max-age=60". Any other existing
                // directive string is kept as is.
                if (TextUtils.isEmpty(cacheControl) || cacheControl.equals("no-cache")) {
                    cacheControl = "public, max-age=" + maxAgeSeconds;
                }

                return response.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            }
            return response;
        }
    }

}
