package com.elranex.taichebao.map.detail;

import com.elranex.taichebao.R;
import com.elranex.uicommon.base.BaseActivity;

public class MapCarDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.map_car_detail_activity;
    }
}
