/*
 * Feeds an array of vehicle statuses to a list, one row per status showing its name. Each row
 * reuses the dialog item layout with its icon hidden. The status is stored as the tag of the name
 * view, so a click handler can read it back without using the position.
 */
package com.elranex.taichebao.map.cars;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.beans.CarInfoBean;

public class VehicleStatusAdapter extends BaseAdapter {
    private CarInfoBean.VehicleStatusComplex[] statuses;
    private Context context;

    public VehicleStatusAdapter(Context context, CarInfoBean.VehicleStatusComplex[] statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        // The array is kept as passed, so its length sets the row count.
        return statuses.length;
    }

    public CarInfoBean.VehicleStatusComplex getStatus(int position) {
        return statuses[position];
    }

    @Override
    public Object getItem(int i) {
        return getStatus(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatusItemHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.map_main_cars_dialog_items, null);
            holder = new StatusItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.plateNumber);
            // The icon is hidden only when a row is first inflated; recycled rows come from this
            // same adapter and keep that state.
            convertView.findViewById(R.id.icon).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (StatusItemHolder) convertView.getTag();
        }
        CarInfoBean.VehicleStatusComplex state = getStatus(position);
        holder.nameText.setText(state.getName());
        // Re-tagged on every bind because a recycled row still carries the previous status.
        holder.nameText.setTag(state);
        return convertView;
    }

    static class StatusItemHolder {
        TextView nameText;
    }
}
