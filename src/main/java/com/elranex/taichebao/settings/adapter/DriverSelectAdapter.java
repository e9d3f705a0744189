/*
 * Backs an AdapterView list where several drivers can be picked. Rows are inflated from
 * select_drivers_dialog_items and reused through a holder stored in each row's tag. Each Driver's
 * own selected flag drives its checkbox, and selectedDrivers follows that flag. The list gains a
 * driver whenever a selected one is drawn or tapped on, and loses it when it is tapped off. Each
 * time getView runs, it merges entries that share a phone number. Clicks add and remove entries
 * directly, without that merge.
 */
package com.elranex.taichebao.settings.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.beans.Driver;

import java.util.ArrayList;
import java.util.List;

public class DriverSelectAdapter extends BaseAdapter {
    private Context context;
    private List<Driver> drivers;
    /**
     * Package-private and mutable. getView reassigns it to the result of removeDuplicateDrivers,
     * which is the same list instance edited in place. getSelectedDrivers returns this same
     * object, not a copy.
     */
    List<Driver> selectedDrivers;

    @Override
    public Object getItem(int i) {
        return getDriver(i);
    }

    public DriverSelectAdapter(Context context, List<Driver> drivers) {
        this.context = context;
        this.drivers = drivers;
        selectedDrivers = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    public Driver getDriver(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DriverSelectViewHolder holder;
        // A null convertView means there is no row to reuse. The layout is inflated, its views are
        // looked up once, and they are cached in the tag; reused rows take that holder back from
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_drivers_dialog_items, null);

            holder = new DriverSelectViewHolder();

            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_driver_checkbox);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.select_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.select_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.select_phone);

            convertView.setTag(holder);
        } else {
            holder = (DriverSelectViewHolder) convertView.getTag();
        }

        final Driver driver = getDriver(position);
        holder.nameView.setText(driver.getName());
        holder.phoneView.setText(driver.getPhone());
        if (!TextUtils.isEmpty(driver.getHeadImgUrl())) {
            holder.imageView.setImageURI(Uri.parse(driver.getHeadImgUrl()));
        } else {
            holder.imageView.setImageURI((Uri) null);
        }
        // A driver flagged as selected is added again every time its row is drawn, so scrolling it
        // back into view repeats it. The next call collapses those repeats by phone number.
        holder.checkBox.setChecked(driver.isSelected());
        if (driver.isSelected()) {
            selectedDrivers.add(driver);
        }
        selectedDrivers = removeDuplicateDrivers(selectedDrivers);

        // A new listener is set on every bind so it captures this position's driver and holder.
        // The toggle updates the model flag, the checkbox and selectedDrivers together, without
        // calling notifyDataSetChanged.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (driver.isSelected()) {
                    driver.setSelected(false);
                    holder.checkBox.setChecked(false);
                    selectedDrivers.remove(driver);
                } else {
                    driver.setSelected(true);
                    holder.checkBox.setChecked(true);
                    selectedDrivers.add(driver);
                }
            }
        });

        return convertView;
    }

    public List<Driver> getSelectedDrivers() {
        return selectedDrivers;
    }

    /**
     * Keeps the first driver for each phone number and removes the later ones in place, then
     * returns the same list. For each i, j walks down from the end to i+1, so a removal never
     * shifts an index still to be checked. Example: phones [A, B, A, A] with i=0 remove index 3,
     * then index 2, leaving [A, B]. Lists with zero or one entry come back unchanged.
     */
    public static List<Driver> removeDuplicateDrivers(List<Driver> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getPhone().equals(list.get(i).getPhone())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * The views of one row, found once when it is inflated and kept in that row's tag.
     */
    static class DriverSelectViewHolder {
        RelativeLayout itemLayout;
        CheckBox checkBox;
        SimpleDraweeView imageView;
        TextView nameView;
        TextView phoneView;
    }
}
