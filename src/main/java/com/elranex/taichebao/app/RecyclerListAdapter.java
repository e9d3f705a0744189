/*
 * Holds a list and the inflater given at construction, and passes RecyclerView's create and bind
 * calls on to the two abstract methods. The row count is always the current list's size.
 */
package com.elranex.taichebao.app;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list; subclasses make and fill the rows.
 */
public abstract class RecyclerListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private List<T> items = new ArrayList<>();

    public RecyclerListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, @Nullable T item, int position);

    public void setItems(List<T> items) {
        // A null argument becomes an empty list, so getItemCount and onBindViewHolder never see
        // null. The given list is stored as is, not copied, so a later change to it needs another
        // setItems call or a notify call.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount(), so get(position) stays in range.
        // If the list holds a null, that null is passed on, which bindItemViewHolder permits.
        bindItemViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
