/*
 * Recycler adapter for the car list. It hands row creation and binding to CarViewHolder, passing
 * along the activity each row needs for resources, screens and dialogs, and the RecyclerView given
 * at construction.
 */
package com.elranex.taichebao.settings.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elranex.taichebao.app.RecyclerListAdapter;
import com.elranex.taichebao.http.response.beans.CarInfoBean;

public class CarListAdapter extends RecyclerListAdapter<CarInfoBean> {
    private Activity activity;
    private RecyclerView recyclerView;

    public CarListAdapter(LayoutInflater inflater, RecyclerView recyclerView, Activity activity) {
        super(inflater);
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int viewType) {
        return CarViewHolder.create(inflater, parent, activity);
    }

    @Override
    protected void bindItemViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @Nullable CarInfoBean data, @Nullable int position) {
        // Holders of any other type are skipped without binding.
        if (viewHolder instanceof CarViewHolder) {
            CarViewHolder carViewHolder = (CarViewHolder) viewHolder;
            // bind reads data's fields at once, so car rows need a non-null data item.
            carViewHolder.bind(data, position, recyclerView);
        }
    }
}
