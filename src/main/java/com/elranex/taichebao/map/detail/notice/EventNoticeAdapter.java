/*
 * Keeps a growing list of message rows for a list view. setMessages adds or replaces a page, sorts
 * the whole list and asks the list to redraw, and getView fills one row from the item at that
 * position. Each row shows a day header only when the item says a new day starts there, and the
 * plate only when the adapter was built with showPlate.
 */
package com.elranex.taichebao.map.detail.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.MessageListCommonResponse;
import com.elranex.taichebao.http.response.beans.EventDateSort;
import com.elranex.uicommon.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Message rows (what happened, the plate, the time) under a header with the day wherever a new
 * day starts.
 */
public class EventNoticeAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Fixed for the adapter's life; false hides the plate on every row.
     */
    private final boolean showPlate;
    private final List<MessageListCommonResponse.ListBean> messages = new ArrayList<>();

    public EventNoticeAdapter(Context context, boolean showPlate) {
        inflater = LayoutInflater.from(context);
        this.showPlate = showPlate;
    }

    /**
     * A fresh page replaces the rows, any other page is added below them.
     */
    public void setMessages(List<MessageListCommonResponse.ListBean> page, boolean fresh) {
        if (fresh) {
            messages.clear();
        }
        messages.addAll(page);
        // The sort runs over all rows held, old and new, before the list is told to redraw.
        EventDateSort.sort(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not tied to a message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field below is set each time, visibility included, or an old
        // row's header or plate would carry over into a new one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.event_notice_fragment_item, parent, false);
        }
        MessageListCommonResponse.ListBean message = messages.get(position);
        TextView date = (TextView) convertView.findViewById(R.id.noticeDate);
        date.setVisibility(message.isSortDateStart() ? View.VISIBLE : View.GONE);
        date.setText(message.getSortDate());
        ((TextView) convertView.findViewById(R.id.noticeType)).setText(
                message.getEventType() == null ? "" : message.getEventType().getName());
        TextView plate = (TextView) convertView.findViewById(R.id.plateNumber);
        plate.setVisibility(showPlate ? View.VISIBLE : View.GONE);
        plate.setText(message.getPlateNumber());
        ((TextView) convertView.findViewById(R.id.noticeTime)).setText(
                DateUtil.format2("HH:mm:ss", new Date(message.getTriggerTime())));
        return convertView;
    }
}
