/*
 * A list of track points, each with a position, a speed and an acquisitionTime. getLatLng turns
 * the stored doubles into a new AMap LatLng on every call.
 */
package com.elranex.taichebao.http.response;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * A car's reported positions over one day, oldest first.
 */
public class VehicleTrajectoryResponse extends BaseResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private double latitude;
        private double longitude;
        /**
         * km/h
         */
        private float speed;
        /**
         * acquisitionTime is a long. This class does not state its unit or epoch.
         */
        private long acquisitionTime;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        /**
         * Latitude is passed first, matching the LatLng constructor. Coordinates that were never
         * set give 0,0.
         */
        public LatLng getLatLng() {
            return new LatLng(latitude, longitude);
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public long getAcquisitionTime() {
            return acquisitionTime;
        }

        public void setAcquisitionTime(long acquisitionTime) {
            this.acquisitionTime = acquisitionTime;
        }
    }
}
