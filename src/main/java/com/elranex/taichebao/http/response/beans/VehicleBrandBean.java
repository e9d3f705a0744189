package com.elranex.taichebao.http.response.beans;

/**
 * Plain holder for one brand entry. isSelected is a local selection flag.
 */
public class VehicleBrandBean {

    private boolean isSelected;
    private String brandName;
    private String tcbBrandNo;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getTcbBrandNo() {
        return tcbBrandNo;
    }
}
