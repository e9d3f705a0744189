/*
 * Feeds an AdapterView with vehicle brands, one text row per brand. The selected brand gets a
 * highlight background and loses its bottom line. setBrands and clearBrands replace the adapter's
 * own list and notify the view, which then calls getCount and getView to redraw.
 */
package com.elranex.taichebao.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.beans.VehicleBrandBean;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: setBrands copies the entries in, so later changes to the caller's list
     * don't show until setBrands is called again.
     */
    private List<VehicleBrandBean> brands = new ArrayList<>();
    private LayoutInflater inflater;

    public BrandAdapter(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context.getApplicationContext());
        }
    }

    public void setBrands(List<VehicleBrandBean> list) {
        brands.clear();
        brands.addAll(list);
        notifyDataSetChanged();
    }

    public void clearBrands() {
        brands.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandHolder holder = null;
        if (convertView == null) {
            // A new row stores its BrandHolder as its tag, so findViewById runs only when a row is
            // first inflated and recycled rows skip it.
            convertView = inflater.inflate(R.layout.item_brands, null);
            holder = new BrandHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.brand_name);
            holder.bottomView = convertView.findViewById(R.id.brand_view);
            convertView.setTag(holder);
        } else {
            holder = (BrandHolder) convertView.getTag();
        }

        // Both selection checks run on every call because a recycled row still holds the previous
        // brand's visibility and background.
        if (brands.get(position).isSelected()) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        if (brands.get(position).isSelected()) {
            convertView.setBackgroundResource(R.color.brands_item_bg);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }

        holder.nameView.setText(brands.get(position).getBrandName());
        return convertView;
    }

    class BrandHolder {
        TextView nameView;
        View bottomView;
    }
}
