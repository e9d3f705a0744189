/*
 * Shows a title bar with a back button and loads the bundled agreement page into a WebView. All of
 * this setup runs in initListener, after super.initListener().
 */
package com.elranex.taichebao.login;

import android.webkit.WebView;

import butterknife.BindView;

import com.elranex.taichebao.R;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.appbar.AppBar;

/**
 * The user agreement, shown from the page that ships with the app (assets/agreement.html).
 */
public class PravicyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.appbar)
    AppBar mAppBar;

    @Override
    protected int getLayoutId() {
        return R.layout.pravicy_activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        mAppBar.setBackButton().setCenterTextRes(R.string.agreementTitle);
        webView.loadUrl("file:///android_asset/agreement.html");
    }
}
