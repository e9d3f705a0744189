package com.elranex.taichebao.settings.ocr;

import retrofit2.Callback;

public class OCRUtil {

    public static void face(String imagePath, Callback<FaceBean> callback) {
    }
}
