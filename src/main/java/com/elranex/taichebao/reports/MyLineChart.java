package com.elranex.taichebao.reports;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.elranex.taichebao.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

/**
 * The report chart: one line of daily values, each point at x = its index, labelled with the
 * label at that index.
 */
public class MyLineChart extends LineChart {

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the values (mileage and duration in their own colours) and hands tapped points to the
     * listener. Empty lists show the no-data text.
     */
    public void setData(final ArrayList<String> labels, ArrayList<Integer> values, boolean mileageMode, OnChartValueSelectedListener listener) {
        setOnChartValueSelectedListener(listener);
        if (values.isEmpty()) {
            clear();
            return;
        }
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            entries.add(new Entry(i, values.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, null);
        dataSet.setColor(ContextCompat.getColor(getContext(), mileageMode ? R.color.colorPrimary : R.color.colorAccent));
        getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return labels.get((int) value);
            }
        });
        setData(new LineData(dataSet));
    }
}
