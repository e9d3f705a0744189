// Stand-in for MPAndroidChart's LineChart (not served): the members this app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A plain line chart: the points of one data set (in rising x), placed by x from the first to the
 * last and by y from 0 to the largest value, joined by a polyline, with up to five x labels below.
 * Without data it shows the no-data text. A tap selects the nearest point (marked with a dot) and
 * reports it to the listener.
 */
public class LineChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final AxisBase xAxis = new AxisBase();
    private String noDataText = "No chart data available.";
    private LineData data;
    private Entry selected;
    private OnChartValueSelectedListener listener;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setStrokeWidth(2 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public AxisBase getXAxis() {
        return xAxis;
    }

    public void setData(LineData data) {
        this.data = data;
        selected = null;
        invalidate();
    }

    public void clear() {
        setData(null);
    }

    private float margin() {
        return paint.getTextSize() * 2;
    }

    private float xOf(float x, LineDataSet set) {
        float first = set.getEntryForIndex(0).getX();
        float span = set.getEntryForIndex(set.getEntryCount() - 1).getX() - first;
        return span <= 0 ? getWidth() / 2f : margin() + (x - first) / span * (getWidth() - 2 * margin());
    }

    private float yOf(float value, float max) {
        float bottom = getHeight() - margin();
        return max > 0 ? bottom - value / max * (bottom - margin()) : bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        LineDataSet set = data.getDataSetByIndex(0);
        int count = set.getEntryCount();
        float max = 0;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xOf(e.getX(), set), y = yOf(e.getY(), max);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        int step = Math.max(1, (count - 1) / 4);
        for (int i = 0; i < count; i += step) {
            Entry e = set.getEntryForIndex(i);
            // This stub's AxisBase returns null here unless a formatter was set through
            // getXAxis(). MPAndroidChart's getValueFormatter instead falls back to a default
            // formatter.
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis),
                    xOf(e.getX(), set), getHeight() - margin() / 3, paint);
        }
        if (selected != null) {
            paint.setColor(set.getColor());
            canvas.drawCircle(xOf(selected.getX(), set), yOf(selected.getY(), max), 4 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || data.getDataSetByIndex(0).getEntryCount() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            LineDataSet set = data.getDataSetByIndex(0);
            Entry e = set.getEntryForIndex(0);
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry next = set.getEntryForIndex(i);
                if (Math.abs(xOf(next.getX(), set) - event.getX()) < Math.abs(xOf(e.getX(), set) - event.getX())) {
                    e = next;
                }
            }
            // A tap here always selects the nearest point and never calls onNothingSelected.
            // MPAndroidChart instead clears the highlight and calls onNothingSelected when the
            // highlighted value is tapped again.
            selected = e;
            invalidate();
            if (listener != null) {
                listener.onValueSelected(e, new Highlight());
            }
        }
        return true;
    }
}
