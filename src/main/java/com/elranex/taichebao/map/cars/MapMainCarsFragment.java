/*
 * Hosts the fleet screen: an app bar and three swipeable tabs of cars. The app bar's left icon
 * posts an event asking MainActivity to open settings. Its right icon logs an analytics event and
 * starts the add-car screen. Each tab is a MapMainCarsTabFragment given one DataSort mode, and the
 * tab titles match those modes by index. Showing and leaving this screen are reported to analytics
 * on resume and pause.
 */
package com.elranex.taichebao.map.cars;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.login.MainActivity;
import com.elranex.taichebao.settings.TcbAddCarActivity;
import com.elranex.uicommon.base.BaseFragment;
import com.elranex.uicommon.ui.ActivityLauncher;
import com.elranex.uicommon.ui.appbar.AppBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MapMainCarsFragment extends BaseFragment {

    @BindView(R.id.tablayout) SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.appbar) AppBar mAppBar;

    @Override
    protected int getLayoutId() {
        return R.layout.map_main_cars_fragment;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mAppBar.setBackButton().setCenterVisible(true).setBackButton()
            .setLeftIcon(R.drawable.icon_my)
            .setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new MainActivity.OpenSettingsEvent());
                }
            })
            .setRightIcon(R.drawable.icon_addcar_select)
            .setRightVisible(true)
            .setRightVisible(true)
            .setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsClient.getInstance().recordEvent("p_fleet", "e_fleet_addvic", null);
                    ActivityLauncher.start(context, TcbAddCarActivity.class);
                }
            })
            .setCenterTextRes(R.string.cars_Title);

        // 用三个页面分别展示三种车辆列表
        final ArrayList<MapMainCarsTabFragment> fragments = new ArrayList<>();
        // The loop index picks DataSort by declaration order, so the titles below must follow the
        // enum's order; an enum value added without raising the count gets no tab.
        for (int i = 0; i < 3; i++) {
            MapMainCarsTabFragment fragment = new MapMainCarsTabFragment();
            fragment.setSortMode(CarsAdapter.DataSort.values()[i]);
            fragments.add(fragment);
        }
        //tab名称
        final String[] titles = {
                getString(R.string.cars_CarOnline),
                getString(R.string.cars_DayMileage),
                getString(R.string.cars_CarTotal)
        };
        // Hands back the prebuilt fragment instances; the pager adapter asks for them only when no
        // fragment already exists for a position.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit above the three pages keeps every tab alive once created, so switching tabs does
        // not rebuild their views.
        viewPager.setOffscreenPageLimit(10);
        tabLayout.setViewPager(viewPager, titles);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the false call in onPause to mark when this screen is visible.
        AnalyticsClient.getInstance().recordSwitch("p_fleet", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsClient.getInstance().recordSwitch("p_fleet", false);
    }
}
