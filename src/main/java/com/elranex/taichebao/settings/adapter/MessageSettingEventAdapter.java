/*
 * Turns the ListBean entries of MessageSettingEventListResponse into MessageSettingEventViewHolder
 * rows. The base RecyclerListAdapter calls createItemViewHolder to build each row, passing the
 * stored Activity, which rows use to send their success broadcast. It calls bindItemViewHolder to
 * fill each row, and the stored RecyclerView is passed along to every bind.
 */
package com.elranex.taichebao.settings.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elranex.taichebao.app.RecyclerListAdapter;
import com.elranex.taichebao.http.response.MessageSettingEventListResponse;

/**
 * 警告事件消息设置的适配器
 */

public class MessageSettingEventAdapter extends RecyclerListAdapter<MessageSettingEventListResponse.ListBean> {

    private RecyclerView recyclerView;
    private Activity activity;

    /**
     * Only the inflater reaches the base class. The other two arguments are kept to hand on to the
     * holders.
     */
    public MessageSettingEventAdapter(LayoutInflater inflater, RecyclerView recyclerView, Activity activity) {
        super(inflater);
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int viewType) {
        return MessageSettingEventViewHolder.create(inflater, parent, activity);
    }

    @Override
    protected void bindItemViewHolder(@NonNull RecyclerView.ViewHolder rawHolder, @Nullable MessageSettingEventListResponse.ListBean item, @Nullable int position) {
        // Any holder of another type is left unbound.
        if (rawHolder instanceof MessageSettingEventViewHolder) {
            MessageSettingEventViewHolder holder = (MessageSettingEventViewHolder) rawHolder;
            holder.bind(item, position, recyclerView);
        }
    }

}
