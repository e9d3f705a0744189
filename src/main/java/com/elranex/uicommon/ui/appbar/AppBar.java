/*
 * A title bar view that inflates a three-text layout (left, center, right) and adds it to this
 * RelativeLayout. The top padding is pushed down by the status bar height so the text sits below
 * the status bar. Each setter returns this, so calls can be chained after construction. The back
 * button does not close anything itself: it posts an AppBarStub event on the default EventBus, and
 * a subscriber elsewhere decides what "back" means.
 */
package com.elranex.uicommon.ui.appbar;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.uicommon.display.ScreenUtil;
import com.elranex.uicommon.ui.appbar.placeholder.AppBarStub;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：标题栏
 */

public class AppBar extends RelativeLayout{
    private TextView leftText;
    private TextView centerText;
    private TextView rightText;
    private Context context;


    public AppBar(Context context) {
        this(context, null);
    }

    public AppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the parent lets the root's layout attributes resolve as RelativeLayout
        // params. With false, attaching waits until the padding is adjusted and addView is called
        // below.
        View inflate = inflater.inflate(R.layout.ui_appbar, this, false);

        leftText = inflate.findViewById(R.id.toolbar_left_tv);
        centerText = inflate.findViewById(R.id.toolbar_center_tv);
        rightText = inflate.findViewById(R.id.toolbar_right_tv);
        // Adds to the layout's own top padding, for example a 72 px status bar plus 8 px of
        // padding gives 80 px.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        inflate.setPadding(
                inflate.getPaddingLeft(),
                statusBarHeight + inflate.getPaddingTop(),
                inflate.getPaddingRight(),
                inflate.getPaddingBottom());
        addView(inflate);
        // Kept for the icon setters, which load drawables through Context.getDrawable (API 21 and
        // up).
        this.context = context;
    }

    public AppBar setLeftIcon(@DrawableRes int resId) {
        // The drawable goes in the end slot (the third argument), so in a left-to-right layout it
        // appears after the text.
        leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, context.getDrawable(resId), null);
        return this;
    }

    public AppBar setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
        return this;
    }

    /**
     * Shares leftText's single click listener with setLeftClickListener, so whichever is called
     * last wins.
     */
    public AppBar setBackButton() {
        leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.icon_back), null);
        leftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing closes here unless some subscriber on the default bus handles
                // AppBarStub.
                EventBus.getDefault().post(new AppBarStub());
            }
        });
        return this;
    }

    public AppBar setCenterText(String content) {
        centerText.setText(content);
        return this;
    }

    public AppBar setCenterTextRes(@StringRes int content) {
        centerText.setText(content);
        return this;
    }

    public AppBar setRightTextRes(@StringRes int content) {
        rightText.setText(content);
        return this;
    }


    public AppBar setRightIcon(@DrawableRes int resId) {
        rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, context.getDrawable(resId), null);
        return this;
    }

    public AppBar setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
        return this;
    }

    public AppBar setCenterVisible(boolean centerVisible) {
        // GONE rather than INVISIBLE, so a hidden view gives up its space in the RelativeLayout.
        centerText.setVisibility(centerVisible ? VISIBLE : GONE);
        return this;
    }

    public AppBar setRightVisible(boolean rightVisible) {
        rightText.setVisibility(rightVisible ? VISIBLE : GONE);
        return this;
    }





}
