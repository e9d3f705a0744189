/*
 * Holds one vehicle model's name, tcbModelNo and selection flag, and implements Parcelable so
 * instances can travel through an Android Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order: modelName, tcbModelNo, then the flag as a single byte.
 */
package com.elranex.taichebao.http.response.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleModelBean implements Parcelable {

    private String modelName;
    private String tcbModelNo;

    private boolean isSelected;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getTcbModelNo() {
        return tcbModelNo;
    }

    public void setTcbModelNo(String tcbModelNo) {
        this.tcbModelNo = tcbModelNo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.modelName);
        dest.writeString(this.tcbModelNo);
        // The flag is stored as byte 1 for true and 0 for false; the reading constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public VehicleModelBean() {
    }

    protected VehicleModelBean(Parcel in) {
        this.modelName = in.readString();
        this.tcbModelNo = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * The Parcelable contract needs this static field: the framework calls createFromParcel to
     * rebuild an instance and newArray to make arrays of it.
     */
    public static final Parcelable.Creator<VehicleModelBean> CREATOR = new Parcelable.Creator<VehicleModelBean>() {
        @Override
        public VehicleModelBean createFromParcel(Parcel source) {
            return new VehicleModelBean(source);
        }

        @Override
        public VehicleModelBean[] newArray(int size) {
            return new VehicleModelBean[size];
        }
    };
}
