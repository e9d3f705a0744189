/*
 * One page of messages. currPage and pageCount let the caller tell whether another page follows.
 * Each ListBean adds a message number, an event type, a position and a plate to what it inherits
 * from EventDateSort.
 */
package com.elranex.taichebao.http.response;

import com.amap.api.maps.model.LatLng;
import com.elranex.taichebao.http.response.beans.EventDateSort;
import com.elranex.taichebao.http.response.beans.EventType;

import java.util.List;

/**
 * One page of event, warning or system messages, newest first.
 */
public class MessageListCommonResponse extends BaseResponse {
    private int currPage;
    private int pageCount;
    private List<ListBean> list;

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean extends EventDateSort {
        /**
         * 消息编号
         */
        private String tcbNo;
        private EventType eventType;
        /**
         * The coordinates are stored as raw doubles and only have setters. getLatLng builds a new
         * LatLng from them on each call, so a point whose coordinates were never set comes out as
         * 0,0.
         */
        private double latitude;
        private double longitude;
        private String plateNumber;

        public String getTcbNo() {
            return tcbNo;
        }

        public void setTcbNo(String tcbNo) {
            this.tcbNo = tcbNo;
        }

        public EventType getEventType() {
            return eventType;
        }

        public void setEventType(EventType eventType) {
            this.eventType = eventType;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        /**
         * Latitude goes first, in the order the LatLng constructor expects. Each call returns a
         * new object.
         */
        public LatLng getLatLng() {
            return new LatLng(latitude, longitude);
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }
    }
}
