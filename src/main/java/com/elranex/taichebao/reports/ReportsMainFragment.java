/*
 * Builds the reports page in initListener. It pads the top group for the status bar, makes the
 * settings button post an open-settings event, and fills the pager with two pages of the same
 * fragment type that differ only in mileage mode. The tab row then takes its titles from an array
 * built in the same order.
 */
package com.elranex.taichebao.reports;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.login.MainActivity;
import com.elranex.uicommon.base.BaseFragment;
import com.elranex.uicommon.base.FragmentsAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports page of the main screen: a mileage tab and a duration tab.
 */
public class ReportsMainFragment extends BaseFragment {

    @BindView(R.id.tablayout) SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.settings) View settings;
    @BindView(R.id.topGroup) View topGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.reports_main_fragment;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The page is drawn under the status bar.
        applyStatusBarPadding(topGroup);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MainActivity.OpenSettingsEvent());
            }
        });

        // Mileage first, then duration; the mode is set before the pages are attached.
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ReportsMainFragmentMileage fragment = new ReportsMainFragmentMileage();
            // i == 0 gives the mileage page, i == 1 the duration page.
            fragment.setMileageMode(i == 0);
            fragments.add(fragment);
        }
        String[] titles = {getString(R.string.reports_tab_mileage), getString(R.string.reports_tab_duration)};
        viewPager.setAdapter(new FragmentsAdapter(getChildFragmentManager(), fragments));
        // The pager's adapter is set first so the tab row can read its page count, which the two
        // titles must match.
        tabLayout.setViewPager(viewPager, titles);
    }
}
