package com.elranex.taichebao.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.VehicleTrajectoryResponse;
import com.elranex.uicommon.ui.DisplayUtils;
import com.elranex.uicommon.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A bar along one day's trajectory: the thumb stands on one point of the list given to setData,
 * shown with its time, and dragging it reports that point's index (0 to size-1).
 */
public class SeekBarTraceSelector extends View {

    private List<VehicleTrajectoryResponse.ListBean> data = new ArrayList<>();
    private int progress;
    private OnTraceProgressListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbRadius;

    public SeekBarTraceSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = DisplayUtils.dpToPx(context, 8);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtils.dpToPx(context, 12));
    }

    /**
     * True when the touch is one the bar acts on: there is a point to select and the touch is on
     * the bar.
     */
    public boolean shouldHandleTouch(MotionEvent event) {
        return !data.isEmpty() && event.getY() >= 0 && event.getY() <= getHeight();
    }

    public void setOnTraceProgressListener(OnTraceProgressListener listener) {
        this.listener = listener;
    }

    /**
     * A new list puts the thumb back on its first point.
     */
    public void setData(List<VehicleTrajectoryResponse.ListBean> data) {
        this.data = data;
        progress = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = indexAt(event.getX());
            if (index != progress) {
                progress = index;
                invalidate();
                if (listener != null) {
                    listener.onTraceProgress(index);
                }
            }
        }
        return true;
    }

    /** The point nearest to x along the bar. */
    private int indexAt(float x) {
        float start = getPaddingLeft() + thumbRadius;
        float length = getWidth() - getPaddingRight() - thumbRadius - start;
        float fraction = length <= 0 ? 0 : (x - start) / length;
        int index = Math.round(fraction * (data.size() - 1));
        return Math.max(0, Math.min(data.size() - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start = getPaddingLeft() + thumbRadius;
        float end = getWidth() - getPaddingRight() - thumbRadius;
        float y = getHeight() - getPaddingBottom() - thumbRadius;
        paint.setColor(getResources().getColor(R.color.divider));
        paint.setStrokeWidth(thumbRadius / 2f);
        canvas.drawLine(start, y, end, y, paint);
        if (data.isEmpty()) {
            return;
        }
        float x = data.size() == 1 ? start : start + (end - start) * progress / (data.size() - 1);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawLine(start, y, x, y, paint);
        canvas.drawCircle(x, y, thumbRadius, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(DateUtil.format2("HH:mm:ss", new Date(data.get(progress).getAcquisitionTime())),
                Math.max(start, Math.min(end, x)), y - thumbRadius * 2, paint);
    }

    public interface OnTraceProgressListener {
        void onTraceProgress(int progress);
    }
}
