/*
 * A driver record that can travel between screens as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same five fields, and CREATOR rebuilds instances from a Parcel.
 */
package com.elranex.taichebao.http.response.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 司机. selected is a local flag for the driver-pick dialog.
 */
public class Driver implements Parcelable {
    private String tcbNo;
    private String name;
    private String phone;
    private String headImgUrl;
    private boolean selected;

    public Driver() {
    }

    public String getTcbNo() {
        return tcbNo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tcbNo);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(headImgUrl);
        // selected is written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    /**
     * This must read in exactly the order writeToParcel wrote: four strings, then the byte.
     * Reordering either side scrambles the fields.
     */
    protected Driver(Parcel in) {
        tcbNo = in.readString();
        name = in.readString();
        phone = in.readString();
        headImgUrl = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<Driver> CREATOR = new Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel source) {
            return new Driver(source);
        }

        @Override
        public Driver[] newArray(int size) {
            // newArray only allocates the array; every entry starts as null.
            return new Driver[size];
        }
    };
}
