/*
 * Delivers a refresh callback on the handler's thread every 10 seconds while polling is on.
 * startPolling records the plate and sends an immediate message. Each handled message drops any
 * queued ones, schedules the next and calls the listener. stopPolling clears the flag and the
 * queue.
 */
package com.elranex.taichebao.map.main;

import android.os.Handler;
import android.os.Message;

/**
 *
 * 轮询Handler
 */

public class PollingHandler extends Handler {

    /**
     * Reads true before any startPolling call.
     */
    private boolean polling = true;

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private RefreshListener refreshListener;

    private int messageWhat = 1;

    public boolean isPolling() {
        return polling;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    /**
     * Empty until startPolling is first called.
     */
    private String plateNumber = "";

    public void startPolling(String plateNumber) {
        polling = true;
        this.plateNumber = plateNumber;
        sendEmptyMessage(messageWhat);
    }

    public void stopPolling() {
        polling = false;
        removeMessages(messageWhat);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Keeps at most one message queued. For example, two quick startPolling calls queue two
        // immediate messages, and handling the first removes the second.
        removeMessages(messageWhat);
        if (polling && refreshListener != null) {
            // The next message is scheduled before the listener runs, so a listener that calls
            // stopPolling also removes that message.
            sendEmptyMessageDelayed(messageWhat, 10 * 1000);
            refreshListener.onRefresh();
        }
    }

    public interface RefreshListener {

        void onRefresh();
    }
}
