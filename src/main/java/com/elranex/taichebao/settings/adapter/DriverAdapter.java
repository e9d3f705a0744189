/*
 * Turns a list of Driver items into DriverViewHolder rows for a RecyclerView. The base class calls
 * createItemViewHolder to build each row, passing in the stored Activity so the row can open
 * screens and dialogs. It calls bindItemViewHolder to fill each row, and every bind call also gets
 * the stored RecyclerView.
 */
package com.elranex.taichebao.settings.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elranex.taichebao.app.RecyclerListAdapter;
import com.elranex.taichebao.http.response.beans.Driver;

public class DriverAdapter extends RecyclerListAdapter<Driver> {

    private RecyclerView recyclerView;
    private Activity activity;

    /**
     * Only the inflater goes to the base class. The RecyclerView and Activity are kept here just
     * to hand to each holder.
     */
    public DriverAdapter(LayoutInflater inflater, RecyclerView recyclerView, Activity activity) {
        super(inflater);
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int viewType) {
        return DriverViewHolder.create(inflater, parent, activity);
    }

    @Override
    protected void bindItemViewHolder(@NonNull RecyclerView.ViewHolder rawHolder, @Nullable Driver item, @Nullable int position) {
        // Any holder that is not a DriverViewHolder is skipped and left unbound.
        if (rawHolder instanceof DriverViewHolder) {
            DriverViewHolder holder = (DriverViewHolder) rawHolder;
            holder.bind(item, position, recyclerView);
        }
    }

}
