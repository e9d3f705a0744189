/*
 * A ListView that lays out all its rows at full height instead of scrolling on its own, for use
 * inside an outer scroll container. onMeasure does this on every layout pass, and setAdapter also
 * sets a fixed height from the summed row heights.
 */
package com.elranex.taichebao.map.detail.trace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewExpandScrollView extends ListView {

    public ListViewExpandScrollView(Context context) {
        super(context);
    }

    public ListViewExpandScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewExpandScrollView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the largest size a MeasureSpec can carry, since its top two bits hold the mode;
        // AT_MOST with this size lets ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        setListViewHeightBasedOnChildren();
    }

    public void setListViewHeightBasedOnChildren() {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, this);
            // Zero specs mean UNSPECIFIED with size 0, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        // Dividers sit only between rows: three 40px rows with a 1px divider give 120 + 2 = 122.
        params.height = totalHeight + (this.getDividerHeight() * (listAdapter.getCount() - 1));
        setLayoutParams(params);
    }
}
