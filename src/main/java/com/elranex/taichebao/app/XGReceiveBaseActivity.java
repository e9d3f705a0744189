package com.elranex.taichebao.app;

import com.elranex.uicommon.base.BaseActivity;

/**
 * Base of the screens that would take XG push messages while in front. Nothing here uses XG
 * push, so it adds nothing to BaseActivity.
 */
public abstract class XGReceiveBaseActivity extends BaseActivity {
}
