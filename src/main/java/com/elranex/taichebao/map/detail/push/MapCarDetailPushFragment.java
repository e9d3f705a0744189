/*
 * Shows a car's pushed notices as two swipeable tabs. The car info read in readArguments is handed
 * to two EventNoticeFragment pages. The pages differ only in the keyPushTypeEvent flag, which is
 * true for the first tab and false for the second, and both also get keyFromCarDetail set. A
 * ViewPager serves this fixed page list, and the TabLayoutButton is tied to it so that tab titles
 * match pages by index.
 */
package com.elranex.taichebao.map.detail.push;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.map.detail.notice.EventNoticeFragment;
import com.elranex.uicommon.base.BaseFragment;
import com.elranex.uicommon.ui.custom.TabLayoutButton;

import java.util.ArrayList;
import java.util.List;

public class MapCarDetailPushFragment extends BaseFragment {
    @BindView(R.id.tablayout)
    TabLayoutButton tabLayoutButton;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Read from the arguments in readArguments and copied into each tab's bundle in initViews.
     */
    CarInfoBean carInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.map_car_detail_push_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Uses getArguments() rather than the parameter, so a fragment created without arguments
        // fails here with a null bundle.
        Bundle bundle = getArguments();
        carInfo = bundle.getParcelable("keyCarInfoExtra");
    }

    @Override
    protected void initViews() {
        super.initViews();

        // 组装第一个选项卡界面
        Fragment event = new EventNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keyCarInfoExtra", carInfo);
        bundle.putBoolean("keyPushTypeEvent", true);
        bundle.putBoolean("keyFromCarDetail", true);
        event.setArguments(bundle);

        // 组装第二个选项卡界面
        Fragment warning = new EventNoticeFragment();
        // A fresh bundle per page keeps the two tabs' flags apart; reusing the first bundle would
        // also flip the first tab's keyPushTypeEvent to false.
        bundle = new Bundle();
        bundle.putParcelable("keyCarInfoExtra", carInfo);
        bundle.putBoolean("keyPushTypeEvent", false);
        bundle.putBoolean("keyFromCarDetail", true);
        warning.setArguments(bundle);

        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(event);
        fragments.add(warning);

        // Pages come from the prebuilt list rather than being created in getItem;
        // FragmentPagerAdapter only calls getItem when the child manager holds no fragment for
        // that position.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, any limit of one or more keeps both pages alive.
        viewPager.setOffscreenPageLimit(10);

        // Titles must stay in page order: index 0 names the event tab and index 1 the warning tab.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.noticeEvent));
        titles.add(getString(R.string.noticeWarning));

        tabLayoutButton.setButtons(titles);
        tabLayoutButton.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the false call in onPause, so the page key is switched on only while this
        // fragment is resumed.
        AnalyticsClient.getInstance().recordSwitch("p_vehicle_notice", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsClient.getInstance().recordSwitch("p_vehicle_notice", false);
    }
}
