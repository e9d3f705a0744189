/*
 * Plain mutable holder for one vehicle series' name, its tcbSeriesNo identifier and a selection
 * flag, with a getter and setter for each field.
 */
package com.elranex.taichebao.http.response.beans;

public class VehicleSeriesBean {

    /**
     * Defaults to false until setSelected is called.
     */
    private boolean isSelected;
    private String seriesName;
    private String tcbSeriesNo;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getTcbSeriesNo() {
        return tcbSeriesNo;
    }

    public void setTcbSeriesNo(String tcbSeriesNo) {
        this.tcbSeriesNo = tcbSeriesNo;
    }
}
