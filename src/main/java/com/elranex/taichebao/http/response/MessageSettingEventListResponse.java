/*
 * Lists the user's cars, each with its picture, plate, model and VIN, and whether event notices
 * are on for that car.
 */
package com.elranex.taichebao.http.response;

import java.util.List;

/**
 * Event notice setting of each of the user's cars.
 */
public class MessageSettingEventListResponse extends BaseResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String vehiclePicUrl;
        private String plateNumber;
        private String vehicleModel;
        /**
         * enable is the notice switch for this car. It is a primitive, so it reads false when the
         * reply leaves it out.
         */
        private boolean enable;
        private String vin;

        public String getVehiclePicUrl() {
            return vehiclePicUrl;
        }

        public void setVehiclePicUrl(String vehiclePicUrl) {
            this.vehiclePicUrl = vehiclePicUrl;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public void setVehicleModel(String vehicleModel) {
            this.vehicleModel = vehicleModel;
        }

        public boolean isEnable() {
            return enable;
        }

        /**
         * setEnable only changes this local bean. Nothing here sends the new value anywhere.
         */
        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
    }
}
