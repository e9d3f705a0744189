/*
 * Base Rx subscriber for HTTP calls that turns failures into user feedback; subclasses supply
 * onNext. onError finds the last cause-bearing throwable in the chain and routes it to a network
 * toast, a server-code handler, a parse-error toast, a log-only path or a generic toast. It then
 * dismisses any progress dialog and logs. The optional progress dialog is shown by the Context
 * constructor and closed by either onCompleted or onError. A static timestamp shared by all
 * instances throttles network-error toasts.
 */
package com.elranex.taichebao.http.errorinterceptor;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.google.gson.JsonParseException;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.Application;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.uicommon.display.Logger;
import com.elranex.uicommon.ui.dialog.CustomDialog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 *Rxjava 异常处理
 */
public abstract class ErrorSubscriber<T> extends Subscriber<T> {

    /**
     * When true, onError skips classification and all toasts, but still dismisses the dialog and
     * logs the original throwable.
     */
    private boolean silent = false;
    /**
     * Stays null unless the Context constructor ran, which is why dismissDialog checks for null.
     */
    private Dialog progressDialog;

    public ErrorSubscriber() {
    }

    /**
     * @param silent
     *            不显示错误Toast
     */
    public ErrorSubscriber(boolean silent) {
        this();
        this.silent = silent;
    }

    /**
     * @param context
     *            显示加载提示框 progressDialog
     */
    public ErrorSubscriber(Context context) {
        this();
        progressDialog = CustomDialog.createProgressDialog(context);
        // The dialog is shown at construction, before any request runs, so the subscriber must be
        // created on a thread that can show dialogs.
        progressDialog.show();
    }

    @Override
    public void onError(Throwable e) {
        Throwable cause = e;
        if (!silent) {
            // 取异常链中最后一个带有cause的异常
            Throwable next = e;
            // Example: for a chain A→B→C the loop ends with next=C and cause=B. An exception with
            // no cause stays as cause itself.
            while (next.getCause() != null) {
                cause = next;
                next = next.getCause();
            }

            // HTTP请求返回非200时的异常
            if (cause instanceof HttpException) {
                HttpException httpException = (HttpException) cause;
                showNetworkError(httpException);
            }
            // 服务器错误码非0时的异常
            else if (cause instanceof ServerError) {
                ServerError serverError = (ServerError) cause;
                handleServerError(serverError);
            }
            else if(cause instanceof JsonParseException||cause instanceof JSONException||cause instanceof ParseException){
                // 数据解析异常
                ToastUtils.showMessage(Application.getAppInstance(),Application.getAppInstance().getResources().getString(R.string.error_jsonparse));
            }
            // 空指针异常
            else if (cause instanceof NullPointerException) {
                // Null pointers are logged with their full stack trace but show no toast.
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                cause.printStackTrace(printWriter);
                Logger.logError(stringWriter.toString());
            }
            // 其他异常
            else {
                ToastUtils.showMessage(Application.getAppInstance(), Application.getAppInstance().getResources().getString(R.string.error_unkonwn));
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                cause.printStackTrace(printWriter);
                Logger.logError(stringWriter.toString());
            }
        }
        dismissDialog();
        Logger.logThrowable(cause);
    }

    /**
     * 避免网络错误重复提示 最后一次网络提示时间计数
     */
    static long lastNetworkErrorTime = 0l;

    protected void showNetworkError(HttpException httpException) {
        long currentTime = System.currentTimeMillis();
        // Example: a toast at t=10000 ms sets the mark. An error at 12000 is skipped (2000 is not
        // above 3000), and one at 13500 shows again.
        if (currentTime - lastNetworkErrorTime > 3000) {
            lastNetworkErrorTime = currentTime;
            ToastUtils.showMessage(Application.getAppInstance(), Application.getAppInstance().getResources().getString(R.string.error_network) + " "
                    + httpException.code());
        }
        httpException.printStackTrace();
    }

    protected synchronized void handleServerError(ServerError serverError) {
        // Code 1003 logs the user out with no toast. Every other code prefers the local
        // ErrorMessages text and falls back to the msg in the response.
        switch (serverError.getInfo().getCode()) {
            // 错误码1003时退出登录
            case 1003:
                Application.getAppInstance().logout();
                break;
            // 其他错误则直接Toast提示
            default:
                String msg = ErrorMessages.getMessageByCode(serverError.getInfo().getCode());
                if(msg != null){
                    ToastUtils.showMessage(Application.getAppInstance(), msg);
                }
                else{
                    ToastUtils.showMessage(Application.getAppInstance(), serverError.getInfo().getMsg());
                }
        }
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
