package com.elranex.taichebao.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

public class MyLineChart extends View {

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
    }

    public void setData(ArrayList<String> labels, ArrayList<Integer> values, boolean mileageMode, OnChartValueSelectedListener listener) {
    }
}
