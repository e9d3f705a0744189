package com.elranex.uicommon.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public class ActivityLauncher {

    /**
     * 无参数启动
     *
     * @param context       上下文
     * @param activityClass 启动Activity
     */
    public static void start(Context context, Class activityClass) {
        startWithExtras(context, activityClass, new Bundle());
    }

    /**
     * 通过Intent启动
     * @param context 上下文
     * @param intent  需要启动的Activity的Intent
     */
    public static void startIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * 启动Activity，携带Parcelable数据
     *
     * @param context       上下文
     * @param activityClass 启动Activity
     * @param key           携带参数的Key
     * @param val           携带的参数
     */
    public static <T extends Parcelable> void startWithParcelable(Context context,
                                                                  Class activityClass,
                                                                  String key,
                                                                  T val) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, val);
        startWithExtras(context, activityClass, bundle);
    }

    /**
     * 发送Bundle数据到Activity
     *
     * @param context       上下文
     * @param activityClass 接收Bundle的Activity
     * @param bundle        发送的Bundle数据
     */
    public static void startWithExtras(Context context, Class activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 无参数结果启动
     *
     * @param fromActivity    上下文
     * @param activityClass   启动的Activity
     * @param resultRequestId 用于识别的requestId
     */
    public static void startForResult(Activity fromActivity, Class activityClass, int resultRequestId) {
        startForResultWithExtras(fromActivity, activityClass, null, resultRequestId);
    }

    /**
     * 携带Bundle启动，并需要回值的Activity
     *
     * @param fromActivity    上下文
     * @param activityClass   启动的Activity
     * @param resultRequestId 用于识别的requestId
     */
    public static void startForResultWithExtras(Activity fromActivity, Class activityClass, Bundle bundle, int resultRequestId) {
        Intent intent = new Intent(fromActivity, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fromActivity.startActivityForResult(intent, resultRequestId);
    }
}
