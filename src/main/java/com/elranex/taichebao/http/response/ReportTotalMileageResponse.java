/*
 * A report reply whose data object holds two lists: list gives one float total per plate, and
 * chart gives one float per date. The same shape serves both mileage and duration, and the reply
 * does not say which unit value is in.
 */
package com.elranex.taichebao.http.response;

import java.util.List;

/**
 * Mileage or duration report: a total per car, and a total per day for the chart.
 */
public class ReportTotalMileageResponse extends BaseResponse {
    /**
     * data and both of its lists are null unless they are set, so a reply missing them yields null
     * at each level.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private List<ChartBean> chart;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<ChartBean> getChart() {
            return chart;
        }

        public void setChart(List<ChartBean> chart) {
            this.chart = chart;
        }

        public static class ListBean {
            private String plateNumber;
            /**
             * This is the car's total for the reported period. It is a float, with no unit
             * attached.
             */
            private float value;

            public String getPlateNumber() {
                return plateNumber;
            }

            public void setPlateNumber(String plateNumber) {
                this.plateNumber = plateNumber;
            }

            public float getValue() {
                return value;
            }

            public void setValue(float value) {
                this.value = value;
            }
        }

        public static class ChartBean {
            /**
             * yyyy-MM-dd
             */
            private String date;
            /**
             * This is the day's total, so the chart values and the list values share one unit.
             */
            private float value;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public float getValue() {
                return value;
            }

            public void setValue(float value) {
                this.value = value;
            }
        }
    }
}
