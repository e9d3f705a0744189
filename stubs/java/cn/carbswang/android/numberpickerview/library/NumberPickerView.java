// Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview.library): the members this app uses.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Shows the picked value's text between its neighbours. Dragging up by a row, or tapping the lower
 * half, picks the next value; dragging down or tapping the upper half picks the previous one.
 * The content description is the picked value's text.
 */
public class NumberPickerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private String[] displayedValues;
    private int min, max, value;
    private float downY, lastY;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        setValue(value);
        requestLayout();
    }

    public void setMinValue(int minValue) {
        min = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        max = maxValue;
        setValue(value);
    }

    /** Kept within min..max. */
    public void setValue(int newValue) {
        value = Math.max(min, Math.min(max, newValue));
        setContentDescription(text(value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    private String text(int v) {
        int i = v - min;
        return displayedValues != null && i >= 0 && i < displayedValues.length ? String.valueOf(displayedValues[i])
                : String.valueOf(v);
    }

    private int rowHeight() {
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float w = Math.max(paint.measureText(text(min)), paint.measureText(text(max)));
        if (displayedValues != null) {
            for (String s : displayedValues) w = Math.max(w, paint.measureText(String.valueOf(s)));
        }
        int width = (int) (w + paint.getTextSize()) + getPaddingLeft() + getPaddingRight();
        int height = 3 * rowHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = getHeight() / 3f;
        float x = getWidth() / 2f;
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        paint.setAlpha(60);
        canvas.drawLine(0, row, getWidth(), row, paint);
        canvas.drawLine(0, 2 * row, getWidth(), 2 * row, paint);
        for (int d = -1; d <= 1; d++) {
            if (value + d < min || value + d > max) continue;
            paint.setAlpha(d == 0 ? 255 : 100);
            paint.setFakeBoldText(d == 0);
            canvas.drawText(text(value + d), x, baseline + d * row, paint);
        }
    }

    /**
     * Touches here step the value a row at a time, with no fling or scrolling animation, unlike
     * the library view, which scrolls smoothly.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float y = event.getY();
        float row = Math.max(1, getHeight() / 3f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                for (; y - lastY >= row; lastY += row) setValue(value - 1);
                for (; lastY - y >= row; lastY -= row) setValue(value + 1);
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(y - downY) < touchSlop) {
                    setValue(y < getHeight() / 2f ? value - 1 : value + 1);
                    performClick();
                } else if (lastY == downY) { // a short swipe still moves one row
                    setValue(y < downY ? value + 1 : value - 1);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
