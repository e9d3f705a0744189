/*
 * Holds the car list behind a ListView in three stages. setCars copies the full list into allCars,
 * and sortCars narrows it into filteredCars by tab mode and picks the status choices that mode
 * offers. filterByStatus then narrows filteredCars into visibleCars, which is what the list
 * actually shows. Counts and the mileage total read filteredCars, so picking a status changes the
 * rows but not the totals. The order matters: filterByStatus only reads filteredCars, so nothing
 * shows until sortCars has filled it.
 */
package com.elranex.taichebao.map.cars;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.http.response.beans.CarInfoBean.VehicleStatusComplex;
import com.elranex.taichebao.map.location.LocationHelper;
import com.elranex.taichebao.view.TextViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CarsAdapter extends BaseAdapter {
    private List<CarInfoBean> allCars = new ArrayList<>();
    private List<CarInfoBean> filteredCars = new ArrayList<>();
    private List<CarInfoBean> visibleCars = new ArrayList<>();
    /**
     * Status choices for the filter dialog; empty until sortCars runs, then replaced with a new
     * array for each mode.
     */
    VehicleStatusComplex[] statusOptions = new VehicleStatusComplex[0];

    private Context context;

    public CarsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list rather than keeping it, so later changes to the caller's list do not
     * reach the adapter; the re-sort that follows also resets the status filter to ALL.
     */
    public void setCars(List<CarInfoBean> cars, DataSort sortMode) {
        allCars.clear();
        allCars.addAll(cars);
        sortCars(sortMode);
    }

    /**
     * Rebuilds visibleCars from filteredCars: ALL keeps every car, and any other value keeps only
     * cars with exactly that status. Example: two DRIVING cars and one STOP car filtered by STOP
     * leave one row.
     */
    public void filterByStatus(VehicleStatusComplex state) {
        visibleCars.clear();
        for (CarInfoBean car : filteredCars) {
            if (state == VehicleStatusComplex.ALL) {
                visibleCars.add(car);
            } else if (state == car.getVehicleStatusComplex()) {
                visibleCars.add(car);
            }
        }
        notifyDataSetChanged();
    }

    public VehicleStatusComplex[] getStatusOptions() {
        return statusOptions;
    }

    public int getFilteredCount() {
        return filteredCars.size();
    }

    /**
     * Sums today's mileage over filteredCars, not visibleCars, so the total ignores the status
     * filter; an empty list gives 0.
     */
    public float getTotalMileage() {
        float result = 0f;
        for (CarInfoBean car : filteredCars) {
            result += car.getTodayMileage();
        }
        return result;
    }

    /**
     * working keeps DRIVING and STOP cars; daymileage keeps DRIVING, STOP and STOP_FIRE cars with
     * mileage above zero; all keeps every car. Each case also sets the matching dialog choices,
     * and all offers every enum value.
     */
    public void sortCars(DataSort sortMode) {
        filteredCars.clear();
        switch (sortMode) {
            case working:
                for (CarInfoBean car : allCars) {
                    if (car.getVehicleStatusComplex() == VehicleStatusComplex.DRIVING
                            || car.getVehicleStatusComplex() == VehicleStatusComplex.STOP) {
                        filteredCars.add(car);
                    }
                }
                statusOptions = new VehicleStatusComplex[]{VehicleStatusComplex.ALL, VehicleStatusComplex.DRIVING, VehicleStatusComplex.STOP};
                break;
            case daymileage:
                for (CarInfoBean car : allCars) {
                    if (car.getVehicleStatusComplex() == VehicleStatusComplex.DRIVING
                            || car.getVehicleStatusComplex() == VehicleStatusComplex.STOP
                            || car.getVehicleStatusComplex() == VehicleStatusComplex.STOP_FIRE) {
                        // A car at exactly 0 is left out of this tab, its count and its total.
                        if (car.getTodayMileage() > 0) {
                            filteredCars.add(car);
                        }
                    }
                }
                statusOptions = new VehicleStatusComplex[]{VehicleStatusComplex.ALL, VehicleStatusComplex.DRIVING, VehicleStatusComplex.STOP, VehicleStatusComplex.STOP_FIRE};
                break;
            case all:
                filteredCars.addAll(allCars);
                statusOptions = VehicleStatusComplex.values();
                break;
        }
        // 完成分类后，按“全部”状态对汽车做一次过滤
        filterByStatus(VehicleStatusComplex.ALL);
    }

    @Override
    public int getCount() {
        return visibleCars.size();
    }

    /**
     * The index is into visibleCars, matching getCount, so list positions line up with the
     * filtered rows.
     */
    public CarInfoBean getCar(int position) {
        return visibleCars.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getCar(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the filter changes.
        return position;
    }

    /**
     * Reuses convertView when the list recycles a row and keeps the looked-up TextViews in a
     * holder stored as the view's tag, so findViewById runs only when a row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarItemHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.map_main_cars_items, null);
            holder = new CarItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CarItemHolder) convertView.getTag();
        }
        // Every field is rewritten on each call because a recycled row still holds the previous
        // car's text; the location view shows a cached address or a placeholder until the reverse
        // lookup returns.
        CarInfoBean car = getCar(position);
        // 车牌号
        holder.plateText.setText(car.getPlateNumber());
        holder.modelText.setText(car.getModelName());
        // 位置
        LocationHelper.showAddress(holder.locationText, context, car.getLatitude(), car.getLongitude());
        // 里程
        TextViewHelper.setFormattedText(holder.mileageText, R.string.mileageUnitOnly, car.getTodayMileage(), false);
        // 速度
        TextViewHelper.setFormattedText(holder.speedText, R.string.speedUnit, car.getVehicleSpeed(), false);
        // 状态
        car.setStatusText(holder.statusText);
        // 别名
        TextViewHelper.setTextOrUnknown(holder.aliasText, car.getAliasName());
        // 点击条目时据此取出车辆
        holder.plateText.setTag(car);
        return convertView;
    }


    /**
     * Caches one row's TextViews; plateText also carries the bound car as its tag.
     */
    static class CarItemHolder {
        TextView plateText;
        TextView aliasText;
        TextView modelText;
        TextView mileageText;
        TextView speedText;
        TextView statusText;
        TextView locationText;

        CarItemHolder(View view) {
            plateText = (TextView) view.findViewById(R.id.plateNumber);
            aliasText = (TextView) view.findViewById(R.id.aliasName);
            modelText = (TextView) view.findViewById(R.id.modelName);
            mileageText = (TextView) view.findViewById(R.id.todayMileage);
            speedText = (TextView) view.findViewById(R.id.vehicleSpeed);
            statusText = (TextView) view.findViewById(R.id.vehicleStatus);
            locationText = (TextView) view.findViewById(R.id.location);
        }
    }

    /**
     * Tab modes, in the order the tabs are built: index 0 is working, 1 is daymileage, 2 is all.
     */
    public enum DataSort {
        working,
        daymileage,
        all;
    }
}
