/*
 * Marks where each date group begins and ends in a list of time-stamped rows, for showing a header
 * and a footer. sort labels each row by formatting triggerTime with DateUtil, then compares each
 * label with the previous row's.
 */
package com.elranex.taichebao.http.response.beans;

import com.elranex.uicommon.util.DateUtil;

import java.util.Date;
import java.util.List;

public class EventDateSort {
    /**
     * sort  by  date
     */
    String sortDate;
    boolean sortDateStart;//是否需要显示头部信息
    boolean sortDateEnd;//是否需要显示底部信息

    public EventDateSort() {
    }

    public String getSortDate() {
        return sortDate;
    }

    public void setSortDate(String sortDate) {
        this.sortDate = sortDate;
    }

    public boolean isSortDateStart() {
        return sortDateStart;
    }

    public void setSortDateStart(boolean sortDateStart) {
        this.sortDateStart = sortDateStart;
    }

    public boolean isSortDateEnd() {
        return sortDateEnd;
    }

    public void setSortDateEnd(boolean sortDateEnd) {
        this.sortDateEnd = sortDateEnd;
    }

    private long triggerTime;

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }


    /**
     * Does not reorder the list. Rows of one date must already be adjacent, or that date splits
     * into several groups, and every element must be an EventDateSort or the cast throws. For
     * labels A, A, B, the first row gets a start, the second an end, and the third both. An empty
     * list sets nothing.
     */
    public static void sort(List<?> data) {
        EventDateSort lastItem = null;
        for (int i = 0; i < data.size(); i++) {
            EventDateSort item = (EventDateSort) data.get(i);
            item.setSortDate(DateUtil.format2("", new Date(item.getTriggerTime())));
            // Cleared first: a list sorted again after more rows were added may hold an old end.
            item.setSortDateEnd(false);
            if (lastItem == null) {
                item.setSortDateStart(true);
            } else {
                if (!lastItem.getSortDate().equals(item.getSortDate())) {
                    lastItem.setSortDateEnd(true);
                    item.setSortDateStart(true);
                }
            }
            lastItem = item;
        }
        if (lastItem != null) {
            lastItem.setSortDateEnd(true);
        }
    }
}
