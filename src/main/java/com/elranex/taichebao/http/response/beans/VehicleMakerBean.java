/*
 * Plain mutable holder for one vehicle maker's name, its makerTcbNo identifier and a selection
 * flag, with a getter and setter for each field.
 */
package com.elranex.taichebao.http.response.beans;

public class VehicleMakerBean {

    /**
     * Defaults to false until setSelected is called.
     */
    private boolean isSelected;
    private String makerName;
    private String makerTcbNo;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMakerName() {
        return makerName;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
    }

    public String getMakerTcbNo() {
        return makerTcbNo;
    }

    public void setMakerTcbNo(String makerTcbNo) {
        this.makerTcbNo = makerTcbNo;
    }
}
