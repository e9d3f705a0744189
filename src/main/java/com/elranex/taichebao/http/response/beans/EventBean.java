/*
 * Holds one event as an EventType and a float value, and can pass between Android components as a
 * Parcelable. writeToParcel writes the type's ordinal first, or -1 for null, then the value. The
 * Parcel constructor reads them back in that same order.
 */
package com.elranex.taichebao.http.response.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class EventBean implements Parcelable {
    private EventType eventType;
    private float eventValue;

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public float getEventValue() {
        return eventValue;
    }

    public void setEventValue(float eventValue) {
        this.eventValue = eventValue;
    }

    public EventBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.eventType == null ? -1 : this.eventType.ordinal());
        dest.writeFloat(this.eventValue);
    }

    protected EventBean(Parcel in) {
        int tmpEventType = in.readInt();
        // The ordinal indexes EventType.values(), so the writer and reader need the same constant
        // order; -1 restores null.
        this.eventType = tmpEventType == -1 ? null : EventType.values()[tmpEventType];
        this.eventValue = in.readFloat();
    }

    public static final Creator<EventBean> CREATOR = new Creator<EventBean>() {
        @Override
        public EventBean createFromParcel(Parcel source) {
            return new EventBean(source);
        }

        @Override
        public EventBean[] newArray(int size) {
            return new EventBean[size];
        }
    };
}
