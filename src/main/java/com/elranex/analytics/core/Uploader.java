/*
 * Uploads packed log data at intervals and applies settings the server sends back. A worker thread
 * loops: it asks RecordWriter for pending zip paths and posts each one through MultipartUploader
 * with an MD5 signature header. On a success reply it deletes the zip. It then sleeps for
 * AnalyticsConfig.uploadInterval seconds or until stop() wakes it. A failed upload keeps its zip,
 * so the next round sends it again.
 */
package com.elranex.analytics.core;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据打包上传
 */
public class Uploader implements Runnable {
    private Thread worker; // 负责上传文件的线程

    private RecordWriter recordWriter; // 日志记录文件对象

    public Uploader(RecordWriter writer) {
        this.recordWriter = writer;
    }

    /**
     * 处理结果
     *
     * @param file 已上传的zip文件路径
     * @param upload 上传结果
     */
    private void handleResponse(String file, String upload) {
        Logger.debug("Uploader", "Upload result:" + upload);

        if (!TextUtils.isEmpty(upload)) {
            try {
                JSONObject json = new JSONObject(upload);

                int code = json.optInt("code", -1);

                if (0 == code) {
                    if (AnalyticsConfig.keepZipForTest) {
                        Logger.debug("Uploader", "Keep zip for testing.");
                    } else {
                        JSONObject data = json.optJSONObject("data");

                        if (null != data) {
                            int interval = data.optInt("interval");
                            int number = data.optInt("number");

                            if (interval > 0 && interval != AnalyticsConfig.uploadInterval) {
                                Logger.debug("Uploader", "Upload Interval updated");
                                AnalyticsConfig.uploadInterval = interval;
                            }

                            if (number > 0 && number != AnalyticsConfig.maxLinesPerFile) {
                                Logger.debug("Uploader", "File max Line updated");
                                AnalyticsConfig.maxLinesPerFile = number;
                            }
                        }

                        // delete the file

                        Logger.debug("Uploader", "Delere old zip file:" + file + ":" + new File(file).delete());
                    }
                } else {
                    Logger.error("Uploader", "Upload Failed:" + json.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.error("Uploader", "Upload Failed:" + e.getMessage());
            }
        }

    }

    /**
     * 上传统一的压缩包文件
     *
     * @param file zip文件路径
     */
    private void uploadFile(String file) {
        Logger.debug("Uploader", "upload;" + file);

        File f = new File(file);

        // A path that no longer exists is skipped.
        if (f.exists()) {

            String appId = AnalyticsConfig.appId;
            String timestamp = String.valueOf(System.currentTimeMillis());

            // The signature is the MD5 hex of appId, secret and timestamp joined. Only appId, sign
            // and timestamp go out as headers, not the secret.
            String sign = md5(AnalyticsConfig.appId + AnalyticsConfig.appSecret + timestamp);

            if (null == sign) {
                Logger.error("Uploader", "CAN NOT CREATE MD5 sign, INTERNAL ERROR, DELTE ZIP FILE!");
                // sign is null only when MD5 is unavailable; the zip is then deleted and never
                // retried.
                f.delete();
            } else {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("appId", appId);
                headers.put("sign", sign);
                headers.put("timestamp", timestamp);

                try {
                    String response = MultipartUploader.create(AnalyticsConfig.baseUrl + AnalyticsConfig.uploadPath, headers)
                            .addFile("multipartFile", f)
                            .finish();

                    handleResponse(file, response);
                } catch (IOException e) {
                    Logger.debug("Uploader", "Upload zip error:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

    }

    private void uploadPending() {
        List<String> logs = recordWriter.getPendingUploads();

        if (null != logs) {
            Logger.debug("Uploader", "takeAction, find Log:" + logs);

            for (String file : logs) {
                uploadFile(file);
            }
        } else {
            Logger.debug("Uploader", "takeAction, no log");
        }
    }

    /**
     * (b & 0xFF) | 0x100 forces three hex digits and substring keeps the last two. So byte 0x0A
     * becomes "10a" and then "0a", giving 32 lowercase hex characters. Bytes come from the default
     * charset.
     */
    public String md5(String text) {
        String result = null;

        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder builder = new StringBuilder();

            for (byte b : bytes) {
                builder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }

            result = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    public synchronized void start() {
        // Does nothing while a worker exists.
        if (null == worker) {
            worker = new Thread(this);

            worker.start();
        }
    }

    public void stop() {
        Logger.debug("Uploader", "stop...");
        Thread t;
        synchronized (this) {
            // Cleared and notified under the lock, so run() sees null whether it is waiting or
            // about to wait. The join below is outside it, so the woken thread can leave.
            t = worker;
            worker = null;
            notifyAll();
        }
        if (null != t) {
            try {
                // Waits at most 1000 ms. An upload in progress may take longer, and that thread
                // exits on its own once it next checks worker.
                t.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Logger.debug("Uploader", "stop...timeout");
            }
        }
        Logger.debug("Uploader", "stop... done");
    }

    @Override
    public void run() {
        // Runs only while it is the current worker, so a thread replaced by stop() and start()
        // leaves.
        while (worker == Thread.currentThread()) {
            uploadPending();
            synchronized (this) {
                // Rechecked under the lock, so a stop() between the loop test and this wait is not
                // missed.
                if (worker == Thread.currentThread()) {
                    try {
                        // The interval is in seconds, so 60 becomes a 60000 ms wait.
                        wait(AnalyticsConfig.uploadInterval * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Logger.debug("Uploader", "thread is gone!");
    }
}
