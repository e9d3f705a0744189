/*
 * Each validator chains check calls with &&. The empty test runs first, so the format test runs
 * only on a non-empty value, and at most one toast shows per call.
 */
package com.elranex.taichebao.util;

import android.content.Context;
import android.text.TextUtils;

import com.elranex.taichebao.R;

/**
 * Input checks; each one that fails says why in a toast.
 */
public class Validator {

    public static boolean validatePhone(Context context, String phone) {
        // A phone is exactly 11 digits starting with 1: 13912345678 passes, while 23912345678 and
        // 1391234567 fail.
        return check(context, !TextUtils.isEmpty(phone), R.string.phoneEmpty)
                && check(context, phone.matches("1\\d{10}"), R.string.phoneInvalid);
    }

    public static boolean validatePassword(Context context, String password) {
        // Length counts chars, from 6 to 16 inclusive; no character classes are required.
        return check(context, !TextUtils.isEmpty(password), R.string.passwordEmpty)
                && check(context, password.length() >= 6 && password.length() <= 16, R.string.passwordInvalid);
    }

    public static boolean validateVerifyCode(Context context, String code) {
        return check(context, !TextUtils.isEmpty(code), R.string.verifyCodeEmpty)
                && check(context, code.matches("\\d{6}"), R.string.verifyCodeInvalid);
    }

    private static boolean check(Context context, boolean valid, int messageId) {
        if (!valid) {
            ToastUtils.showMessage(context, messageId);
        }
        return valid;
    }
}
