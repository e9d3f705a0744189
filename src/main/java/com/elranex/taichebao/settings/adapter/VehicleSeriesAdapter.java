/*
 * Backs a list of vehicle series, one item_series row per VehicleSeriesBean, and reuses rows
 * through a holder stored in each row's tag. setSeries copies the given beans into the adapter's
 * own list and clearSeries empties it. Both then call notifyDataSetChanged so the list redraws.
 * Each bean's selected flag sets both the row background and whether the series_view child is
 * shown.
 */
package com.elranex.taichebao.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.beans.VehicleSeriesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 车系列表的适配器
 */

public class VehicleSeriesAdapter extends BaseAdapter {

    /**
     * Owned by the adapter. setSeries copies the elements in, so later changes to the caller's
     * list are not seen here, though the bean objects themselves are shared.
     */
    private List<VehicleSeriesBean> series = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * The inflater is taken from the application context, and the context itself is not stored.
     */
    public VehicleSeriesAdapter(Context context) {

        if (inflater == null) {
            inflater = LayoutInflater.from(context.getApplicationContext());
        }
    }

    public void setSeries(List<VehicleSeriesBean> seriess) {
        this.series.clear();
        this.series.addAll(seriess);
        notifyDataSetChanged();
    }

    public void clearSeries() {
        this.series.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return series.size();
    }

    @Override
    public Object getItem(int position) {
        return series.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VehicleSeriesViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params written on the row's root in XML
            // are not applied.
            convertView = inflater.inflate(R.layout.item_series, null);
            holder = new VehicleSeriesViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.series_name);

            holder.seriesView = convertView.findViewById(R.id.series_view);

            convertView.setTag(holder);
        } else {
            holder = (VehicleSeriesViewHolder) convertView.getTag();
        }

        // Selected rows hide series_view and use the series_item_bg background. Unselected rows
        // show series_view on white. Both branches always set a value, so a reused row never keeps
        // the previous item's look.
        if (series.get(position).isSelected()) {
            holder.seriesView.setVisibility(View.GONE);
        } else {
            holder.seriesView.setVisibility(View.VISIBLE);
        }

        if (series.get(position).isSelected()) {
            convertView.setBackgroundResource(R.color.series_item_bg);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }

        holder.nameView.setText(series.get(position).getSeriesName());

        return convertView;
    }

    class VehicleSeriesViewHolder {
        TextView nameView;
        View seriesView;

    }
}
