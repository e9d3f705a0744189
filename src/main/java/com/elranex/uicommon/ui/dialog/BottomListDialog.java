/*
 * A full-width dialog anchored to the bottom of the screen that shows an adapter's items in a
 * ListView, with a title and a confirm button. The setters only store values. bindViews reads them
 * once in onCreate, so they must be set before the dialog is first created or shown. If a caller
 * installs its own view through setContentView(View) before creation, the default layout and all
 * binding are skipped. The list height is measured from its items and clamped to a share of the
 * screen height, and the empty view is given the same height.
 */
package com.elranex.uicommon.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.uicommon.display.ScreenUtil;

/**
 * ListView
 */

public class BottomListDialog extends Dialog {
    /**
     * Defaults to 0, which is View.VISIBLE, so the confirm button shows unless a caller sets this.
     */
    private int confirmVisibility;
    /**
     * 0 means keep the title text from the layout.
     */
    private int titleRes;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private ConfirmCallback confirmCallback;
    /**
     * Package-private flag, set by any setContentView(View) call, that makes onCreate skip the
     * default layout.
     */
    boolean contentViewSet = false;

    public BottomListDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Zero decor padding lets the MATCH_PARENT width reach both screen edges.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setConfirmVisibility(int confirmVisibility) {
        this.confirmVisibility = confirmVisibility;
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        contentViewSet = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!contentViewSet) {
            setContentView(R.layout.bottom_style_dialog);
            bindViews();
        }
    }

    private void bindViews() {
        ListView listView = (ListView) findViewById(R.id.lv_view_dialog);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        View emptyView = findViewById(R.id.emptyView);
        // The empty view appears in place of the list when the adapter reports no items.
        listView.setEmptyView(emptyView);

        TextView title = (TextView) findViewById(R.id.title);
        if (titleRes != 0) {
            title.setText(titleRes);
        }
        TextView confirm = (TextView) findViewById(R.id.confirm);
        confirm.setVisibility(confirmVisibility);
        // Also fixes the list's own height. The empty view is then given the same height, so the
        // sheet keeps its size when the list is empty.
        int height = measureListHeight(listView);

        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = height;
        emptyView.setLayoutParams(layoutParams);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }
        });

    }

    /**
     * 计算高度，并设置上限
     */
    public int measureListHeight(ListView mListView) {
        // Returns 0 without touching the layout params when no adapter is set.
        int totalHeight = 0;
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter == null) {
            return totalHeight;
        }
        int lastItemHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, mListView);
            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            lastItemHeight = listItem.getMeasuredHeight() + mListView.getDividerHeight();

            totalHeight += listItem.getMeasuredHeight() + mListView.getDividerHeight();
        }

        // Upper limit is 60% and lower limit 30% of the screen height. For a 2000 px screen that
        // is 1200 and 600.
        int heightLimit = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.6f);
        int lowHeightLimit = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.3f);
        if (totalHeight > heightLimit) {
            totalHeight = heightLimit;
        } else if (totalHeight < lowHeightLimit) {
            //当数据长度较小时，取最后一条记录
            if (lastItemHeight == 0) {
                totalHeight = lowHeightLimit;
            } else {
                // A short list gets one extra row's height. For example, three rows of 100 px plus
                // a 2 px divider give 306, then 408, which is still under 600. With no rows,
                // lastItemHeight stays 0 and the height becomes the 600 floor.
                totalHeight += lastItemHeight;
            }
        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = totalHeight;
        mListView.setLayoutParams(params);
        return totalHeight;
    }


    public interface ConfirmCallback {
        void onConfirm();
    }
}
