// Part of the stand-in for the app's backend and outside services: the cloud vehicle-licence OCR.
// It reads no text: POST /ocr/vehicle {"image": base64} answers the record data/ocr/<sha256>.json
// of the decoded bytes with "200 OK", or "400 BAD REQUEST". A tiny HTTP/1.1 server on a
// ServerSocket, because the JDK HttpServer cannot write these exact reason phrases.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class Ocr {
    private final StandInServer s;
    private final ServerSocket socket;

    Ocr(StandInServer s, int port) throws IOException {
        this.s = s;
        socket = new ServerSocket(port, 50, StandInServer.loopback());
        Thread t = new Thread(this::acceptLoop, "standin-ocr");
        t.setDaemon(true);
        t.start();
    }

    int port() { return socket.getLocalPort(); }

    void stop() {
        try { socket.close(); } catch (IOException ignored) { }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket c = socket.accept();
                s.pool.execute(() -> serve(c));
            } catch (Exception e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket c) {
        try (Socket sock = c) {
            sock.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String[] start = line(in).split(" ");
            Map<String, String> h = new HashMap<>();
            for (String l; !(l = line(in)).isEmpty(); ) {
                int i = l.indexOf(':');
                if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(h.get("expect"))) sock.getOutputStream().write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            byte[] body = "chunked".equalsIgnoreCase(h.get("transfer-encoding")) ? chunked(in)
                    : exactly(in, Integer.parseInt(h.getOrDefault("content-length", "0")));
            JsonObject answer = start.length >= 2 && start[0].equals("POST") && start[1].split("\\?")[0].equals("/ocr/vehicle")
                    ? recognise(body) : null;
            if (answer != null) write(sock.getOutputStream(), "200 OK", answer);
            else {
                JsonObject err = new JsonObject();
                err.addProperty("success", false);
                err.addProperty("error_msg", "no vehicle licence recognised");
                write(sock.getOutputStream(), "400 BAD REQUEST", err);
            }
        } catch (Exception e) {
            // a broken connection: nothing to answer
        }
    }

    /** The stored record for the photo in the request, or null. */
    private JsonObject recognise(byte[] body) throws Exception {
        JsonObject req;
        try {
            req = StandInServer.GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
        JsonElement img = req == null ? null : req.get("image");
        if (img == null || !img.isJsonPrimitive()) return null;
        String b64 = img.getAsString();
        if (b64.startsWith("data:")) b64 = b64.substring(b64.indexOf(',') + 1);
        byte[] bytes;
        try { bytes = Base64.getMimeDecoder().decode(b64); } catch (IllegalArgumentException e) { return null; }
        if (bytes.length == 0) return null;
        // Recognition here is only a lookup of a stored record by the SHA-256 of the decoded
        // bytes, so an image that differs from a recorded one by even a single byte (for example
        // after re-encoding) gets 400, whereas a real OCR service reads the text in whatever image
        // it is given.
        File f = new File(new File(s.dataDir, "ocr"), StandInServer.hex(MessageDigest.getInstance("SHA-256").digest(bytes)) + ".json");
        if (!f.isFile()) return null;
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            JsonObject rec = StandInServer.GSON.fromJson(r, JsonObject.class);
            rec.addProperty("success", true);
            return rec;
        }
    }

    private static void write(OutputStream out, String status, JsonObject json) throws IOException {
        byte[] b = StandInServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=UTF-8\r\nContent-Length: " + b.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(b);
        out.flush();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch; (ch = in.read()) != '\n'; ) {
            if (ch < 0) throw new IOException("connection closed");
            if (ch != '\r') b.write(ch);
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] exactly(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, r; off < n; off += r) if ((r = in.read(b, off, n - off)) < 0) throw new IOException("short body");
        return b;
    }

    private static byte[] chunked(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) out.write(exactly(in, n));
        while (!line(in).isEmpty()) { } // trailers
        return out.toByteArray();
    }
}
