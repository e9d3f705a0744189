package com.elranex.taichebao.reports;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elranex.taichebao.R;
import com.elranex.uicommon.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;

public class ReportsMainFragment extends BaseFragment {

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    View settings;
    View topGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.reports_main_fragment;
    }
}
