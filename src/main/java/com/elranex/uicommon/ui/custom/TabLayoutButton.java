/*
 * Builds a horizontal row of text buttons from a list of labels, keeps one of them selected, and
 * keeps an optional ViewPager in step in both directions. A click on any button marks it selected
 * with white text, greys the rest, and moves the pager to that button's index. A page change on
 * the pager clicks the button at that page index, then forwards the event to the listener given by
 * setViewPagerListener. setButtons clicks the first button itself, so calling setViewPager first
 * lets that initial click move the pager to page 0.
 */
package com.elranex.uicommon.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.DisplayUtils;

import java.util.List;

/**
 * 小按钮组成的Layout,水平排列，指示选项卡
 *
 */

public class TabLayoutButton extends LinearLayout {


    ViewPager viewPager;

    /**
     * Outside listener that receives every pager event after the internal handling; it may be
     * null.
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Registered on the pager by setViewPager. It expects a button at every page index, since
     * getChildAt returns null for an index with no child.
     */
    ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener!= null){
                pageChangeListener.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            //选中当前页，模拟按钮点击事件
            getChildAt(position).performClick();

            if (pageChangeListener!= null){
                pageChangeListener.onPageSelected(position);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener!= null){
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public TabLayoutButton(Context context) {
        super(context);
    }

    public TabLayoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化按钮
     * @param buttons 按钮内容
     */
    public void setButtons(List<String> buttons){

        //横向排列
        setOrientation(HORIZONTAL);

        for (int i = 0; i < buttons.size(); i++) {
            String text = buttons.get(i);

            // Inflated with no parent, so addView gives it LinearLayout default params, which is
            // why the cast below works. Buttons are appended, so a second call adds to the
            // existing row.
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tablayout_button,null);
            view.setText(text);
            addView(view);


            //设置间距 通过LayoutParams
            if (i > 0){
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();


                // Every button after the first gets a 10dp gap on its left.
                layoutParams.leftMargin = DisplayUtils.dpToPx(getContext(),10.0F);

            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    int childCount = getChildCount();
                    for (int j = 0; j < childCount; j++) {

                        TextView child = (TextView) getChildAt(j);

                        // j is the clicked button's index, which is also the pager page it
                        // selects.
                        if (v.equals(child)){
                            child.setSelected(true);
                            child.setTextColor(getResources().getColor(R.color.white));


                            //适配viewPager,当前按钮选中，viewPager直接选中对应页
                            if(viewPager!= null){
                               viewPager.setCurrentItem(j);
                            }


                        }else {
                            child.setSelected(false);
                            child.setTextColor(getResources().getColor(R.color.common_text_gray));
                        }
                    }

                }
            });

        }

        //默认选中第一个（根据外部数据初始化后）
        if (getChildCount() > 0){
            getChildAt(0).performClick();
        }




    }

    /**
     * 配置viewPager,立即设置
     */
    public void setViewPager(ViewPager viewPager){

        this.viewPager = viewPager;
        // Each call adds the internal listener again and does not remove one added earlier.
        viewPager.addOnPageChangeListener(internalPageListener);

    }

    /**
     * 设置页面切换监听
     */
    public void setViewPagerListener(ViewPager.OnPageChangeListener listener){
        this.pageChangeListener = listener;
    }

}
