package com.elranex.taichebao.push;

import com.elranex.taichebao.R;
import com.elranex.uicommon.base.BaseFragment;

public class PushMainFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.push_main_fragment;
    }
}
