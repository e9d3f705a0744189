package com.elranex.taichebao.map.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elranex.taichebao.R;

/**
 * The main screen's bottom bar: one tab per pager page. A tap shows its page; the selected tab
 * is drawn in the selected colour.
 */
public class BottomBarLayout extends LinearLayout {

    private static final int[] TITLES = {R.string.tab_map, R.string.tab_cars, R.string.tab_reports, R.string.tab_messages};

    private ViewPager viewPager;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(ContextCompat.getColorStateList(context, R.color.bottom_bar_text));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position, false);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(0);
    }

    /**
     * Taps on the tabs switch this pager's page; the bar starts on the pager's current page.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Marks the tab of that page as the selected one.
     */
    public void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
