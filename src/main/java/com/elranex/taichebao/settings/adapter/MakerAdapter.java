/*
 * Feeds an AdapterView with vehicle makers, one text row each. The selected maker gets the
 * markers_item_bg background and hides its bottom line; the others show a white row with the line.
 * setMakers replaces the adapter's own copy of the list and asks the view to redraw through
 * getCount and getView.
 */
package com.elranex.taichebao.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.beans.VehicleMakerBean;

import java.util.ArrayList;
import java.util.List;

public class MakerAdapter extends BaseAdapter {

    /**
     * Starts empty, so the view shows no rows until setMakers is called.
     */
    private List<VehicleMakerBean> makers = new ArrayList<>();
    private LayoutInflater inflater;

    public MakerAdapter(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context.getApplicationContext());
        }
    }

    public void setMakers(List<VehicleMakerBean> list) {
        makers.clear();
        makers.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return makers.size();
    }

    @Override
    public Object getItem(int position) {
        return makers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setMakers calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MakerHolder holder = null;
        // A fresh row stores its MakerHolder as its tag; recycled rows reuse that holder and skip
        // the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_makers, null);
            holder = new MakerHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.marker_name);
            holder.bottomView = convertView.findViewById(R.id.marker_bottom_view);
            convertView.setTag(holder);
        } else {
            holder = (MakerHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled row keeps the previous maker's visibility
        // and background.
        if (makers.get(position).isSelected()) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        if (makers.get(position).isSelected()) {
            convertView.setBackgroundResource(R.color.markers_item_bg);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }

        holder.nameView.setText(makers.get(position).getMakerName());
        return convertView;
    }

    class MakerHolder {
        TextView nameView;
        View bottomView;
    }
}
