package com.github.mikephil.charting.data;

public class Entry {
    public float getX() {
        return 0;
    }
}
