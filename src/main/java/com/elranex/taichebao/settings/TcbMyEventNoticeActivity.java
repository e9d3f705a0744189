/*
 * Shows two notice fragments, event notices first and warning notices second, in a ViewPager
 * driven by a TabLayoutButton, with a back button that closes the activity. The fragments are
 * created once in initListener, and the pager adapter hands out those same instances by position.
 */
package com.elranex.taichebao.settings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.settings.fragment.MyEventNoticeFragment;
import com.elranex.taichebao.settings.fragment.MyWarningNoticeFragment;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.custom.TabLayoutButton;

import java.util.ArrayList;
import java.util.List;

public class TcbMyEventNoticeActivity extends BaseActivity implements View.OnClickListener{
   @BindView(R.id.iv_back)
   ImageView back;

   @BindView(R.id.tablayout)
   TabLayoutButton tabLayoutButton;

   @BindView(R.id.viewPager)
   ViewPager viewPager;

	@Override
	protected int getLayoutId() {
		return R.layout.tcb_my_event_notice_activity;
	}

	@Override
	protected void initListener() {
		super.initListener();
		setLightStatusBar();

        // The tab labels below are added in the same order as these fragments, event first and
        // warning second.
        final List<Fragment> fragments = new ArrayList<Fragment>();
        MyEventNoticeFragment myEventNoticeFragment = new MyEventNoticeFragment();
        MyWarningNoticeFragment myWarningNoticeFragment = new MyWarningNoticeFragment();
        fragments.add(myEventNoticeFragment);
        fragments.add(myWarningNoticeFragment);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // A limit of 10 is above the two pages, so the pager keeps both fragments alive instead of
        // destroying the one off screen.
        viewPager.setOffscreenPageLimit(10);
        List<String> list= new ArrayList<>();
        list.add(getString(R.string.noticeEvent));
        list.add(getString(R.string.noticeWarning));
        // The labels are set on the tab control before it is attached to the pager.
        tabLayoutButton.setButtons(list);
        tabLayoutButton.setViewPager(viewPager);
        back.setOnClickListener(this);
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }
}
