package com.elranex.taichebao.util;

/**
 * The licence readings the user has left today, as the server last said, less those used since.
 */
public class SurplusTimesStore {

    private static final SurplusTimesStore INSTANCE = new SurplusTimesStore();

    private int surplusTimes;

    public static SurplusTimesStore getInstance() {
        return INSTANCE;
    }

    public int getSurplusTimes() {
        return surplusTimes;
    }

    public void setSurplusTimes(int surplusTimes) {
        this.surplusTimes = surplusTimes;
    }
}
