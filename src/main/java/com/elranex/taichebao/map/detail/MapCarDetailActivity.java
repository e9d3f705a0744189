/*
 * Reads the car from the intent and puts its plate in the title bar, with the right-hand button
 * hidden. It then builds two fragments, each given the same car under the same key, and hands them
 * to a ViewPager shown through a SlidingTabLayout. The tab titles must follow the same order as
 * the fragments.
 */
package com.elranex.taichebao.map.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.map.detail.push.MapCarDetailPushFragment;
import com.elranex.taichebao.map.detail.trace.MapCarDetailTraceFragment;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.base.FragmentsAdapter;
import com.elranex.uicommon.ui.appbar.AppBar;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One car's detail, titled with its plate: its trip on a day and its notices, in two tabs. Started
 * with the car as the Parcelable extra "keyCarInfoExtra", which each page gets in its arguments.
 */
public class MapCarDetailActivity extends BaseActivity {

    @BindView(R.id.appbar) AppBar appBar;
    @BindView(R.id.tablayout) SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.map_car_detail_activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        // The extra is required. Without it, carInfo is null and getPlateNumber() on the next line
        // throws.
        CarInfoBean carInfo = getIntent().getParcelableExtra("keyCarInfoExtra");
        appBar.setBackButton().setCenterText(carInfo.getPlateNumber()).setRightVisible(false);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(withCar(new MapCarDetailTraceFragment(), carInfo));
        fragments.add(withCar(new MapCarDetailPushFragment(), carInfo));
        viewPager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments));
        // A limit of 10 is above the two pages here, so both fragments stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(10);
        // The titles are matched to pages by index: trace first, notice second, as the fragments
        // were added above.
        tabLayout.setViewPager(viewPager, new String[]{
                getString(R.string.detail_trace), getString(R.string.detail_notice)});
    }

    private static Fragment withCar(Fragment fragment, CarInfoBean carInfo) {
        Bundle arguments = new Bundle();
        // This uses the same key as the intent extra, so the pages look the car up under the name
        // the activity was started with.
        arguments.putParcelable("keyCarInfoExtra", carInfo);
        fragment.setArguments(arguments);
        return fragment;
    }
}
