package com.elranex.analytics.core;

/**
 * The settings the analytics core reads. The app sets the collector's address, its credentials and
 * certificate before it starts the RecordWriter and the Uploader; the collector's reply may change
 * uploadInterval and maxLinesPerFile.
 */
public class AnalyticsConfig {
    public static boolean logEnabled = false;
    /**
     * false keeps the records in the app's own files folder.
     */
    public static boolean useExternalStorage = false;
    /**
     * Lines written to a file before each further line is flushed at once; 0 flushes every line.
     */
    public static int linesPerFlush = 0;
    /**
     * A record file is closed for upload after maxLinesPerFile + 1 lines.
     */
    public static int maxLinesPerFile = 100;
    /**
     * Seconds between upload rounds; must stay above 0. Short until the collector answers with
     * the interval it wants.
     */
    public static int uploadInterval = 1;
    public static String appId;
    public static String appSecret;
    /**
     * The upload goes to baseUrl + uploadPath, which must be an https URL.
     */
    public static String baseUrl;
    public static String uploadPath;
    /**
     * Read from the manifest meta-data on first use.
     */
    public static String installChannel;
    /**
     * "M" on first use.
     */
    public static String dataSource;
    /**
     * An X.509 certificate to trust besides the system CAs, or null.
     */
    public static byte[] customCrt;
    public static boolean verifyHostname = true;
    public static String userAgent = "elranex-analytics-android";
    public static boolean keepZipForTest = false;
}
