/*
 * Builds the messages page in initListener: the app bar is set up, then two message-list fragments
 * go into the pager and the tab row is tied to it. Neither list gets a car, so each asks for the
 * messages of all cars, and keyFromCarDetail false keeps the plate visible on every row.
 */
package com.elranex.taichebao.push;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.login.MainActivity;
import com.elranex.taichebao.map.detail.notice.EventNoticeFragment;
import com.elranex.uicommon.base.BaseFragment;
import com.elranex.uicommon.base.FragmentsAdapter;
import com.elranex.uicommon.ui.appbar.AppBar;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages page of the main screen: event and warning messages of all the user's cars, in two
 * tabs. The app bar's left icon opens the settings drawer.
 */
public class PushMainFragment extends BaseFragment {

    @BindView(R.id.appbar) AppBar appBar;
    @BindView(R.id.tablayout) SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.push_main_fragment;
    }

    @Override
    protected void initListener() {
        super.initListener();
        appBar.setLeftIcon(R.drawable.icon_my)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts the event on the default bus; the page itself does not open
                        // anything.
                        EventBus.getDefault().post(new MainActivity.OpenSettingsEvent());
                    }
                })
                .setRightVisible(false)
                .setCenterTextRes(R.string.push_title);

        List<Fragment> fragments = new ArrayList<>();
        // Event list first, warning list second; the titles below pair with them by index.
        fragments.add(notices(true));
        fragments.add(notices(false));
        viewPager.setAdapter(new FragmentsAdapter(getChildFragmentManager(), fragments));
        // The limit is far above the two pages, so the pager drops neither page when the other is
        // shown.
        viewPager.setOffscreenPageLimit(10);
        tabLayout.setViewPager(viewPager, new String[]{
                getString(R.string.noticeEvent), getString(R.string.noticeWarning)});
    }

    /** A list of all cars' event (true) or warning (false) messages. */
    private static Fragment notices(boolean event) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("keyPushTypeEvent", event);
        // False shows each message's plate, since the rows come from many cars.
        arguments.putBoolean("keyFromCarDetail", false);
        Fragment fragment = new EventNoticeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
