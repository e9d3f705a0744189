package com.elranex.taichebao.http.request;

import com.elranex.taichebao.app.Application;
import com.elranex.taichebao.util.AppInfo;

public class UserAppVersionRequest extends BaseRequest {
    public UserAppVersionRequest() {
        // The package name comes from the application context that getAppInstance returns.
        query("packageName", AppInfo.getPackageName(Application.getAppInstance()));
    }
}
