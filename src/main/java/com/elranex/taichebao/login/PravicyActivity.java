package com.elranex.taichebao.login;

import android.webkit.WebView;

import com.elranex.taichebao.R;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.appbar.AppBar;

public class PravicyActivity extends BaseActivity {

    WebView webView;
    AppBar mAppBar;

    @Override
    protected int getLayoutId() {
        return R.layout.pravicy_activity;
    }
}
