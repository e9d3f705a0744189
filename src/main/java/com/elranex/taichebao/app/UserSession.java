/*
 * Keeps one user's login in three static fields and in the private "user_session" preferences.
 * saveLoginInfo writes both, restoreLogin reloads the fields from disk, and clear empties both.
 * Every preference access goes through Application.getAppInstance(), so the Application must
 * already be created.
 */
package com.elranex.taichebao.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.elranex.taichebao.http.response.UserLoginResponse;

/**
 * The logged-in user, kept in SharedPreferences so a restart stays logged in.
 */
public class UserSession {

    private static final String PREFS = "user_session";

    private static String account;
    private static String tcbNo;
    private static String token;

    private static SharedPreferences prefs() {
        return Application.getAppInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Loads the saved login; true when a user is logged in.
     */
    public static boolean restoreLogin() {
        SharedPreferences prefs = prefs();
        account = prefs.getString("account", null);
        tcbNo = prefs.getString("tcbNo", null);
        token = prefs.getString("token", null);
        // Only tcbNo decides whether a user is logged in; account or token may still be null when
        // this returns true.
        return tcbNo != null;
    }

    public static void saveLoginInfo(UserLoginResponse.DataBean data) {
        account = data.getAccount();
        tcbNo = data.getTcbNo();
        token = data.getToken();
        // apply() writes to disk asynchronously, but the static fields are already set, so the
        // getters return the new values at once.
        prefs().edit().putString("account", account).putString("tcbNo", tcbNo)
                .putString("token", token).apply();
    }

    public static void clear() {
        account = null;
        tcbNo = null;
        token = null;
        // This removes every key in the "user_session" file, not only the three written by
        // saveLoginInfo.
        prefs().edit().clear().apply();
    }

    /**
     * Null when logged out.
     */
    public static String getAccount() {
        return account;
    }

    public static String getTcbNo() {
        return tcbNo;
    }

    public static String getToken() {
        return token;
    }

    /**
     * The account with all but its first 3 and last 4 characters hidden, e.g. 138****1234.
     */
    public static String getMaskedAccount() {
        // A null account, or one of 7 characters or fewer, is returned unmasked.
        if (account == null || account.length() <= 7) {
            return account;
        }
        StringBuilder masked = new StringBuilder(account.substring(0, 3));
        // For an 8-character account "abcdefgh", only i = 3 passes 3 < 4, so the result is
        // abc*efgh.
        for (int i = 3; i < account.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(account.substring(account.length() - 4)).toString();
    }
}
