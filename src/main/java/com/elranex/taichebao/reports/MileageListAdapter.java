/*
 * Shows one row per vehicle in a report list: a plate number, a value formatted with a distance or
 * hour unit, and a rank icon on the first three rows. setItems replaces the adapter's own copy of
 * the data and refreshes the list. getView recycles row views through a ViewHolder kept in the
 * view's tag.
 */
package com.elranex.taichebao.reports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.ReportTotalMileageResponse;
import com.elranex.taichebao.view.TextViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:  Mileage / duration list item adapter
 */
public class MileageListAdapter extends BaseAdapter {

    /**
     * The adapter's own list; setItems copies into it rather than keeping the caller's list, so
     * later changes to the caller's list do not reach the rows.
     */
    private List<ReportTotalMileageResponse.DataBean.ListBean> items = new ArrayList<>();
    private Context context;
    /**
     * Fixed at construction; true picks the distance unit string and false the hour unit string
     * for every row.
     */
    private boolean mileageMode;


    public MileageListAdapter(Context context, boolean mileageMode) {
        this.context = context;
        this.mileageMode = mileageMode;
    }

    /**
     * Clears before copying, so each call fully replaces the rows; a null list makes
     * ArrayList.addAll throw after the old rows are already cleared.
     */
    public void setItems(List<ReportTotalMileageResponse.DataBean.ListBean> listBeen) {
        items.clear();
        items.addAll(listBeen);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getListBean(position);
    }

    public ReportTotalMileageResponse.DataBean.ListBean getListBean(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag saves the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.reports_items,null);

            holder = new ViewHolder();

            holder.plateNumber = (TextView) convertView.findViewById(R.id.plateNumber);
            holder.value = (TextView) convertView.findViewById(R.id.value);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReportTotalMileageResponse.DataBean.ListBean bean = getListBean(position);

        holder.plateNumber.setText(bean.getPlateNumber());
        TextViewHelper.setFormattedText(holder.value,
                mileageMode?R.string.mileageUnitOnly:R.string.hourUnit,
                bean.getValue(),false);
        if (position < 3) {
            // the top three rows get a rank icon; their drawable ids are consecutive
            holder.plateNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    context.getResources().getDrawable(R.drawable.reports_rank_1 + position),
                    null,
                    null,
                    null);
        }else {
            // Recycled views may still hold a rank icon from a top-three row, so rows from the
            // fourth on must clear it explicitly.
            holder.plateNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView plateNumber;
        TextView value;
    }
}
