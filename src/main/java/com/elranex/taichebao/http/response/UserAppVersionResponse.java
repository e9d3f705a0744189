/*
 * A read-only reply naming the newest release, with its download URL and description. No setters
 * exist, so only the JSON mapping fills these fields.
 */
package com.elranex.taichebao.http.response;

/**
 * The latest release of the app.
 */
public class UserAppVersionResponse extends BaseResponse {
    private String versionName;
    private String downloadUrl;
    private String description;

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
