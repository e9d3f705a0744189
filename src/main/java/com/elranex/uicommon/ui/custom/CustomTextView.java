package com.elranex.uicommon.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义TextView, 限制最多显示一行.
 */
@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView{

    public CustomTextView(Context context) {
        this(context, null);
    }
    public CustomTextView(Context context, AttributeSet attrs) {
        this(context,attrs,android.R.attr.textViewStyle);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context,attrs,defStyleAttr,0);
    }

    /**
     * All constructors chain here, passing the theme's text view style and no style resource for
     * missing style values, so the one-line limit applies however the view is built.
     */
    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        limitToSingleLine();
    }

    private void limitToSingleLine(){
        setMaxLines(1);
    }
}
