/*
 * Sends one multipart/form-data POST over HTTPS and returns the response body. create() opens the
 * connection and, when AnalyticsConfig.customCrt is set, installs a socket factory that also
 * trusts that CA. It then sets the headers and opens the request body at once. addFile() streams
 * each file as a part, and finish() writes the closing boundary, checks the status and reads the
 * reply. Calls must come in that order, and each instance serves one request.
 */
package com.elranex.analytics.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public class MultipartUploader {
    private final String boundary;

    private OutputStream outputStream;
    private PrintWriter printWriter;

    private HttpsURLConnection connection;
    private String charsetName;

    private MultipartUploader(String requestURL, String charset,
                              HashMap<String, String> headers) throws IOException {
        Logger.debug("MultipartUploader", "MultipartUploader...");
        this.charsetName = charset;

        // The boundary is the current time in milliseconds wrapped in five asterisks on each side,
        // and it separates the parts in the body.
        boundary = "*****" + System.currentTimeMillis() + "*****";

        URL url = new URL(requestURL);
        // The cast needs an https URL; for http, openConnection returns a plain HttpURLConnection
        // and this line throws ClassCastException.
        connection = (HttpsURLConnection) url.openConnection();

        if (AnalyticsConfig.customCrt != null) {
            Logger.debug("MultipartUploader", "Find custom crtByts.");
            try {
                final CustomCaTrustManager manager = new CustomCaTrustManager(AnalyticsConfig.customCrt);
                SSLContext sslContext = SSLContext.getInstance("SSL");

                sslContext.init(null, new TrustManager[]{manager}, new SecureRandom());
                connection.setSSLSocketFactory(sslContext.getSocketFactory());
                // With hostname verification turned off in config, a host passes if the default
                // verifier accepts it or if the peer chain validates against the extra CA alone.
                if (!AnalyticsConfig.verifyHostname) {
                    connection.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {

                            Logger.debug("MultipartUploader", "hostname:" + hostname);

                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                                    || isIssuedByCustomCa(manager, session);
                        }
                    });
                }

            } catch (Exception e) {
                // Any failure while building the custom trust setup is only logged. The request
                // goes on with the connection's default socket factory and hostname verifier.
                e.printStackTrace();
                Logger.error("MultipartUploader", "Error while apply crtBytes:" + e.getMessage());
            }
        } else {
            Logger.debug("MultipartUploader", "No custom crtByts found.");
        }

        // Connect and read timeouts are each 30 000 ms.
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);

        connection.setRequestProperty("User-Agent", AnalyticsConfig.userAgent);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");

        if (headers != null) {
            for (String key : headers.keySet()) {
                connection.addRequestProperty(key, headers.get(key));
            }
        }
        // Set after the caller's headers, so it replaces any Content-Type given among them.
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);

        // getOutputStream commits the request, so the method and all headers must be set before
        // this call; none can be added afterwards.
        openStreams();
    }

    public static MultipartUploader create(String requestURL, HashMap<String, String> headers) throws IOException {
        return new MultipartUploader(requestURL, "UTF-8", headers);
    }

    /**
     * Returns true only when the peer chain passes the extra CA's trust manager. The authType
     * passed is the leaf key's algorithm name, such as "RSA". A missing manager, an empty chain or
     * any exception gives false.
     */
    private static boolean isIssuedByCustomCa(CustomCaTrustManager manager, SSLSession session) {
        if (manager.customTrustManager == null) {
            return false;
        }
        try {
            Certificate[] peer = session.getPeerCertificates();
            if (peer == null || peer.length == 0) {
                return false;
            }
            X509Certificate[] chain = new X509Certificate[peer.length];
            for (int i = 0; i < peer.length; i++) {
                chain[i] = (X509Certificate) peer[i];
            }
            manager.customTrustManager.checkServerTrusted(chain, chain[0].getPublicKey().getAlgorithm());
            return true;
        } catch (Exception e) {
            Logger.debug("MultipartUploader", "Peer not issued by custom crt:" + e.getMessage());
            return false;
        }
    }

    /**
     * Copies in chunks of 1 << 15 = 32768 bytes straight into the raw stream, past printWriter.
     */
    private void copyFile(File from, OutputStream to) throws IOException {
        FileInputStream inputStream = null;
        byte[] buffer = new byte[1 << 15];
        int readBytes = 0;
        try {
            inputStream = new FileInputStream(from);

            while (-1 != (readBytes = inputStream.read(buffer))) {
                to.write(buffer, 0, readBytes);
            }
        } finally {
            RecordWriter.closeQuietly(inputStream);
        }
    }

    /**
     * Setup a new http request body.
     *
     * @throws java.io.IOException if problems.
     */
    private void openStreams() throws IOException {
        outputStream = connection.getOutputStream();
        // Autoflush acts only on println, printf and format, not on append, so the part writers
        // below flush by hand.
        printWriter = new PrintWriter(new OutputStreamWriter(outputStream, charsetName), true);
    }

    /**
     * 添加文件
     *
     * @param field : the formData name
     * @param file  : the file to upload
     * @return MultipartUploader.
     * @throws IOException if the file can't be read or sent whole.
     */
    public MultipartUploader addFile(String field, File file) throws IOException {
        // A missing file is skipped without error, and the body then lacks that part.
        if (file.exists()) {
            String filename = file.getName();
            printWriter.append("--" + boundary).append("\r\n");
            printWriter.append("Content-Disposition: form-data; name=\"" + field + "\"; filename=\"" +
                    filename + "\"")
                    .append("\r\n");
            printWriter.append("Content-Type: " + URLConnection.guessContentTypeFromName(filename))
                    .append("\r\n");
            printWriter.append("Content-Transfer-Encoding: binary").append("\r\n");
            printWriter.append("\r\n");
            // The part header sits in printWriter's buffer. It must reach the stream before
            // copyFile writes raw bytes, or the file content would land ahead of its header.
            printWriter.flush();

            copyFile(file, outputStream);

            printWriter.append("\r\n");
            printWriter.flush();
        }

        return this;
    }

    /**
     * 完成该次http请求，获取http返回值
     *
     * @return post到服务器响应的信息
     */
    public String finish() throws IOException {
        StringBuilder response = new StringBuilder();
        printWriter.append("\r\n").flush();
        printWriter.append("--" + boundary + "--").append("\r\n");
        // Closing the writer also closes the request body stream, so no part can be added after
        // finish().
        printWriter.close();

        // getResponseCode completes the request and blocks up to the read timeout.
        int status = connection.getResponseCode();

        // Any status other than 200 throws, including other 2xx codes, and the body is not read.
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine drops line terminators, so a multi-line body comes back joined without
            // newlines.
            response.append(line);
        }
        reader.close();

        connection.disconnect();

        return response.toString();
    }
}
