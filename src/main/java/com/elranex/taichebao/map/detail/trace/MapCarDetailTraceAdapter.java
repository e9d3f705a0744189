/*
 * Feeds a day's vehicle events to a ListView as start/end pairs, with each row showing two
 * timestamps. setEvents rebuilds the pair list from the server's list and notifies the view.
 * getView then formats the trigger time of each pair's first and second event, or shows a dashed
 * placeholder for a missing side. An EventViewHolder kept in each row's tag avoids repeated view
 * lookups when rows are recycled.
 */
package com.elranex.taichebao.map.detail.trace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.MessageListCommonResponse;
import com.elranex.taichebao.http.response.beans.EventDateSort;
import com.elranex.taichebao.http.response.beans.EventType;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.uicommon.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapCarDetailTraceAdapter extends BaseAdapter {

    Context context;

    public MapCarDetailTraceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    LayoutInflater inflater;

    /**
     * Expects the clicked view's tag to be an event and toasts that event's plate number.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MessageListCommonResponse.ListBean event = (MessageListCommonResponse.ListBean) v.getTag();
            ToastUtils.showMessage(context, event.getPlateNumber());
        }
    };

    class EventViewHolder {
        View root;
        TextView timeOnView;
        TextView timeOffView;

        EventViewHolder(View v) {
            root = v;
            timeOnView = (TextView) v.findViewById(R.id.timeOn);
            timeOffView = (TextView) v.findViewById(R.id.timeOff);
        }
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows get a holder stored as their tag, and recycled rows reuse it.
            convertView = inflater.inflate(R.layout.map_car_detail_trace_fragment_eventnotice_item, null);
            convertView.setTag(new EventViewHolder(convertView));
        }

        EventViewHolder viewHolder = (EventViewHolder) convertView.getTag();

        EventPair event = events.get(position);
        if (event.getFirst() != null) {
            viewHolder.timeOnView.setText(DateUtil.format2("yyyy/MM/dd HH:mm:ss",
                    new Date(event.getFirst().getTriggerTime())));
        } else {
            // Shown when the pair has no EVENT001 side, that is, an end with no matching start.
            viewHolder.timeOnView.setText("----/--/-- --:--:--");
        }
        if (event.getSecond() != null) {
            viewHolder.timeOffView.setText(DateUtil.format2("yyyy/MM/dd HH:mm:ss",
                    new Date(event.getSecond().getTriggerTime())));
        } else {
            viewHolder.timeOffView.setText("----/--/-- --:--:--");
        }

        return viewHolder.root;
    }

    private List<EventPair> events = new ArrayList<>();

    /**
     * Pairs are built in list order: an EVENT001 opens a pair, and the next EVENT002 closes and
     * stores it. For A(001), B(002), C(002), D(001) this yields (A,B), (null,C) and (D,null). An
     * 001 followed by another 001 replaces the open pair without storing it, and other event types
     * are skipped.
     */
    public void setEvents(List<MessageListCommonResponse.ListBean> list) {
        EventPair thisPair = null;
        // 事件成对显示
        events.clear();
        for (MessageListCommonResponse.ListBean event : list) {
            if (event.getEventType() == EventType.EVENT001) {
                thisPair = new EventPair();
                thisPair.setFirst(event);
            } else if (event.getEventType() == EventType.EVENT002) {
                if (thisPair == null) {
                    thisPair = new EventPair();
                }
                thisPair.setSecond(event);
                events.add(thisPair);
                // Clearing the open pair makes a later EVENT002 with no preceding EVENT001 start
                // its own pair that holds only an end.
                thisPair = null;
            }
        }
        // A trailing start with no end is still listed, and its end time shows the placeholder.
        if (thisPair != null) {
            events.add(thisPair);
        }

        // The incoming list is sorted only after the pairs are built, so pair order follows the
        // list as received.
        EventDateSort.sort(list);

        notifyDataSetChanged();
    }

    // 使用成对的事件，当做车辆当次显示的事件
    class EventPair {
        /**
         * Either field may be null but never both, because setEvents always sets one of them on
         * every new pair.
         */
        MessageListCommonResponse.ListBean first;
        MessageListCommonResponse.ListBean second;

        public MessageListCommonResponse.ListBean getFirst() {
            return first;
        }

        public void setFirst(MessageListCommonResponse.ListBean first) {
            this.first = first;
        }

        public MessageListCommonResponse.ListBean getSecond() {
            return second;
        }

        public void setSecond(MessageListCommonResponse.ListBean second) {
            this.second = second;
        }
    }
}
