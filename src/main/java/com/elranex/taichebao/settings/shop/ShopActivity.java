package com.elranex.taichebao.settings.shop;

import com.elranex.taichebao.R;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.appbar.AppBar;

/**
 * Billing stand-in. The real shop sells the cars' service packages and takes payment, which is an
 * outside service that can't be had here: this plain screen lists nothing for sale and never marks
 * a package paid.
 */
public class ShopActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.shop_activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        ((AppBar) findViewById(R.id.appbar)).setBackButton().setCenterTextRes(R.string.shop);
    }
}
