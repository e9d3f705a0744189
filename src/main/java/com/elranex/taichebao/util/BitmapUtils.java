package com.elranex.taichebao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class BitmapUtils {

    public static boolean saveBitmap(String path, Bundle bundle) {
        return false;
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        return false;
    }

    public static Bitmap decodeSampledBitmap(Uri uri, int size, Context context) {
        return null;
    }
}
