/*
 * Pairs a battery value, kept as a String, with a selection flag. The value starts null and the
 * flag starts false until their setters run.
 */
package com.elranex.taichebao.http.response.beans;

public class BatterySettingBean {
    private String batteryValue;
    private boolean isSelected;

    public String getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(String batteryValue) {
        this.batteryValue = batteryValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Writes the field isSelected, which the getter isSelected reads back.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
