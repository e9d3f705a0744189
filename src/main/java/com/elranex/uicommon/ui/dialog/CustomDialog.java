/*
 * A dialog built through its Builder. The Builder collects a context, width and height converted
 * from dp to px, cancel flags, an inflated content view and an optional theme. build picks the
 * themed or default constructor depending on whether a style was set, and both copy the same
 * fields. onCreate applies them: it sets the content view, sizes and centers the window, and sets
 * cancel behavior. createProgressDialog is a preset: a fixed-size, non-cancelable, undimmed dialog
 * using the progress layout.
 */
package com.elranex.uicommon.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.DisplayUtils;

/**
 * 类描述：自定义Dialog
 */

public class CustomDialog extends Dialog{
    private Context context;
    private int width;
    private int height;
    private View contentView;
    private boolean cancelOnTouchOutside;
    private boolean cancelable;
    /**
     * Uses the platform's default dialog theme, chosen by build when no style was set.
     */
    private CustomDialog(Builder builder){
        super(builder.context);
        context = builder.context;
        width = builder.width;
        height = builder.height;
        cancelOnTouchOutside = builder.cancelOnTouchOutside;
        contentView = builder.contentView;

        cancelable = builder.cancelable;
    }

    private CustomDialog(Builder builder, @StyleRes int styleRes){
        super(builder.context, styleRes);
        context = builder.context;
        width = builder.width;
        height = builder.height;
        cancelOnTouchOutside = builder.cancelOnTouchOutside;
        contentView = builder.contentView;
        cancelable = builder.cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView is only set by Builder.setContentLayout, which must be called before build.
        setContentView(contentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A width of 0 (never set) leaves the theme's width in place. Otherwise the larger of the
        // requested px and the view's current width is used; for example 100 dp at density 2 gives
        // 200 px.
        if (width > 0) {
            params.width = Math.max(width, contentView.getWidth());
        }
        if (height > 0) {
            params.height = Math.max(height, contentView.getHeight());
        }
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        setCancelable(cancelable);
    }

    public static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Builder(context)
                .setContentLayout(R.layout.dialog_progress)
                .setStyle(R.style.CustomDialogStyle)
                .setWidthDp( 100)
                .setHeightDp(80)
                .setCancelOnTouchOutside(false)
                .setCancelable(false)
                .build();
        // A dim of 0 leaves the screen behind the progress dialog undarkened.
        dialog.getWindow().setDimAmount(0.0F);
        return dialog;
    }

    public static final class Builder {
        private Context context;
        private int width;
        private int height;
        private boolean cancelOnTouchOutside;
        private View contentView;

        /**
         * Cancelable defaults to true, while cancelOnTouchOutside defaults to false.
         */
        private boolean cancelable = true;

        @StyleRes
        private int styleRes = -1;

        public Builder (Context context) {
            this.context = context;
        }


        public Builder setWidthDp(int widthDp) {
            // Converted immediately with the builder's context, so later density changes do not
            // affect a stored value.
            width = DisplayUtils.dpToPx(context, widthDp);
            return this;
        }

        public Builder setHeightDp(int heightDp) {
            height = DisplayUtils.dpToPx(context, heightDp);
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentLayout(@LayoutRes int layout) {
            // With a null root, LayoutInflater ignores the layout_* attributes on the layout's
            // root element.
            contentView = LayoutInflater.from(context).inflate(layout, null);
            return this;
        }

        public Builder setStyle(@StyleRes int styleRes) {
            this.styleRes = styleRes;
            return this;
        }

        /**
         * This and the two setters below look up views inside contentView, so setContentLayout
         * must come first in the chain.
         */
        public Builder setViewVisibility(@IdRes int id, int visibility) {
            contentView.findViewById(id).setVisibility(visibility);
            return this;
        }

        public Builder setViewText(@IdRes int id, String text) {
            try {
                ((TextView) contentView.findViewById(id)).setText(text);
            } catch(Exception ex) {
                // A missing id or a view that is not a TextView is printed and ignored, and the
                // chain continues.
                ex.printStackTrace();
            }
            return this;
        }

        public Builder setViewClickListener(@IdRes int id, View.OnClickListener clickListener) {
            contentView.findViewById(id).setOnClickListener(clickListener);
            return this;
        }

        public CustomDialog build() {
            // Only an explicit setStyle call changes the theme.
            if (styleRes != -1) {
                return new CustomDialog(this, styleRes);
            }
            return new CustomDialog(this);
        }
    }

}
