/*
 * Adapts a list of cars for a list view, showing each car's plate number and a status icon that is
 * selected while the car is driving. Rows are reused through a ViewHolder stored in each row's
 * tag, and the adapter reads the list reference it was given.
 */
package com.elranex.taichebao.map.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.beans.CarInfoBean;

import java.util.List;

public class CarListAdapter extends BaseAdapter {

    private Context context;

    private List<CarInfoBean> cars;

    public CarListAdapter(Context context, List<CarInfoBean> cars) {
        this.context = context;
        this.cars = cars;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return getCar(position);
    }

    public CarInfoBean getCar(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled row to reuse; a reused row gets its
        // cached views back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.map_main_cars_dialog_items, null);
            holder = new ViewHolder();
            holder.plateText = (TextView) convertView.findViewById(R.id.plateNumber);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CarInfoBean car = getCar(position);
        holder.plateText.setText(car.getPlateNumber());
        // The icon's selected state is true only for DRIVING and is reset on every bind, so a
        // reused row never keeps the previous car's state.
        holder.statusIcon.setSelected(car.getVehicleStatus() == CarInfoBean.VehicleStatus.DRIVING);
        return convertView;
    }

    static class ViewHolder {
        TextView plateText;

        ImageView statusIcon;

    }
}
