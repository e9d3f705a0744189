package com.elranex.taichebao.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elranex.taichebao.http.response.VehicleTrajectoryResponse;

import java.util.List;

public class SeekBarTraceSelector extends View {

    public SeekBarTraceSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean shouldHandleTouch(MotionEvent event) {
        return false;
    }

    public void setOnTraceProgressListener(OnTraceProgressListener listener) {
    }

    public void setData(List<VehicleTrajectoryResponse.ListBean> data) {
    }

    public interface OnTraceProgressListener {
        void onTraceProgress(int progress);
    }
}
