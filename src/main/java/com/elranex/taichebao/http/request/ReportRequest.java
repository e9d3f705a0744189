/*
 * Builds a time window that ends now and reaches back by the chosen duration. The window is sent
 * as startTime and endTime query values in whole seconds.
 */
package com.elranex.taichebao.http.request;

public class ReportRequest extends BaseRequest {

    public enum DurationType {
        WEEKLY, MONTHLY, THREEMONTH, SIXMONTH, YEARLY
    }

    public ReportRequest(DurationType durationType) {
        // These are window lengths in milliseconds: 7, 30, 90, 180 and 365 days. For example, 7 ×
        // 86,400,000 = 604,800,000.
        long TIME_WEEK = 604800000L;
        long TIME_MONTH = 2592000000L;
        long TIME_3_MONTH = 7776000000L;
        long TIME_6_MONTH = 15552000000L;
        long TIME_YEAR = 31536000000L;

        long end = System.currentTimeMillis();
        long start = System.currentTimeMillis();
        switch (durationType) {
            case WEEKLY:
                start -= TIME_WEEK;
                break;
            case MONTHLY:
                start -= TIME_MONTH;
                break;
            case THREEMONTH:
                start -= TIME_3_MONTH;
                break;
            case SIXMONTH:
                start -= TIME_6_MONTH;
                break;
            case YEARLY:
                start -= TIME_YEAR;
                break;
            default:
                break;
        }
        // Milliseconds are divided down to seconds. For example, end 1,000,000,000,000 with WEEKLY
        // gives start 999,395,200,000, so startTime is 999395200 and endTime is 1000000000.
        query("startTime", start / 1000);
        query("endTime", end / 1000);
    }
}
