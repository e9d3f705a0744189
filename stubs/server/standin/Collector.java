// Part of the stand-in for the app's backend and outside services: the HTTPS analytics collector
// (POST /collector/upload, a signed multipart zip of .txt files holding one JSON record a line).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import standin.StandInServer.Part;
import standin.StandInServer.Refusal;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Collector {
    private final StandInServer s;
    private final HttpsServer server;
    private final List<String> records = new ArrayList<>();

    Collector(StandInServer s, int port) throws IOException {
        this.s = s;
        char[] pw = s.setting("collector.keystorePassword", "").toCharArray();
        try (InputStream in = new FileInputStream(new File(s.dataDir, "collector.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(StandInServer.loopback(), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot load collector keystore", e);
        }
        server.createContext("/", this::serve);
        server.setExecutor(s.pool);
        server.start();
    }

    int port() { return server.getAddress().getPort(); }

    void stop() { server.stop(0); }

    List<String> records() {
        synchronized (records) { return new ArrayList<>(records); }
    }

    private void serve(HttpExchange x) throws IOException {
        try {
            byte[] body = StandInServer.readAll(x.getRequestBody());
            if (!x.getRequestMethod().equals("POST") || !x.getRequestURI().getPath().equals("/collector/upload")) {
                StandInServer.notFound(x);
                return;
            }
            Object reply;
            try {
                reply = upload(x, body);
            } catch (Refusal e) {
                reply = StandInServer.fail(e.code, e.getMessage());
            } catch (Exception e) {
                reply = StandInServer.fail(3001, "bad upload: " + e);
            }
            StandInServer.sendJson(x, 200, reply);
        } finally {
            x.close();
        }
    }

    private Object upload(HttpExchange x, byte[] body) throws Exception {
        String appId = x.getRequestHeaders().getFirst("appId"), ts = x.getRequestHeaders().getFirst("timestamp");
        String sign = x.getRequestHeaders().getFirst("sign"), secret = s.setting("collector.appSecret", "");
        if (appId == null || !appId.equals(s.setting("collector.appId", ""))) throw new Refusal(6013, "unknown appId");
        byte[] md5 = MessageDigest.getInstance("MD5").digest((appId + secret + (ts == null ? "" : ts)).getBytes(StandardCharsets.UTF_8));
        if (ts == null || sign == null || !sign.equalsIgnoreCase(StandInServer.hex(md5))) throw new Refusal(6013, "bad sign");
        Part p = StandInServer.part(body, x.getRequestHeaders().getFirst("Content-Type"), "multipartFile");
        if (p == null) throw new Refusal(3001, "no multipartFile part");
        List<String> lines = new ArrayList<>();
        int files = 0;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(p.data), StandardCharsets.UTF_8)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !e.getName().endsWith(".txt")) continue;
                files++;
                BufferedReader r = new BufferedReader(new InputStreamReader(zip, StandardCharsets.UTF_8));
                for (String line; (line = r.readLine()) != null; ) if (!line.trim().isEmpty()) lines.add(line);
            }
        }
        if (files == 0) throw new Refusal(3001, "zip holds no .txt file");
        synchronized (records) { records.addAll(lines); }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("interval", s.settingInt("collector.interval", 60));
        data.put("number", s.settingInt("collector.number", 100));
        return StandInServer.ok("data", data);
    }
}
