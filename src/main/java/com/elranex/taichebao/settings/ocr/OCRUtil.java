package com.elranex.taichebao.settings.ocr;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okio.BufferedSource;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Reads the front page ("face") of a vehicle licence photo with the licence-reading service: the
 * photo goes base64-encoded as {"image": ...}; the service answers 200 "OK" with the fields it read,
 * or 400 "BAD REQUEST" when it finds no licence. Its address is the setting taichebao.ocr.url.
 */
public class OCRUtil {

    interface OcrService {
        @POST
        Call<FaceBean> face(@Url String url, @Body Map<String, String> body);
    }

    /**
     * Asynchronous; the callback runs on the main thread.
     */
    public static void face(String imagePath, Callback<FaceBean> callback) {
        String url = System.getProperty("taichebao.ocr.url", "http://127.0.0.1:8090/ocr/vehicle");
        Map<String, String> body = new HashMap<>();
        try (BufferedSource source = Okio.buffer(Okio.source(new File(imagePath)))) {
            body.put("image", Base64.encodeToString(source.readByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            callback.onFailure(null, e);
            return;
        }
        new Retrofit.Builder()
                .baseUrl(HttpUrl.parse(url).resolve("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(OcrService.class)
                .face(url, body)
                .enqueue(callback);
    }
}
