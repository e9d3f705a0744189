// Part of the stand-in for the app's backend and outside services: user accounts, login tokens,
// the SMS gateway (codes are printed to stdout), and the settings-driven user endpoints.
package standin;

import standin.StandInServer.Refusal;
import standin.StandInServer.Req;
import standin.StandInServer.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {
    private static final List<String> SMS_TYPES = Arrays.asList("REGISTER", "LOGIN", "PASSWORD", "DELETE");
    private final StandInServer s;
    private final Map<String, String> passwords = new HashMap<>(); // account -> password
    private final Map<String, String> tokens = new HashMap<>();    // token -> account
    private final Map<String, String> codes = new HashMap<>();     // account|TYPE -> pending code
    private final Map<String, String> lastCodes = new HashMap<>(); // account|TYPE -> last code sent

    Accounts(StandInServer s) { this.s = s; }

    void routes(Map<String, Route> r) {
        r.put("GET /sc/user/sms", this::sms);
        r.put("POST /sc/user", this::register);
        r.put("POST /sc/user/login", this::login);
        r.put("PUT /sc/user/password", this::password);
        r.put("GET /sc/user/logout", this::logout);
        r.put("DELETE /sc/user", this::delete);
        r.put("GET /sc/user/qq/list", this::qqList);
        r.put("GET /sc/user/app/version", this::version);
    }

    /** The account owning the request's token header; otherwise code 1003, which logs the app out. */
    String auth(Req r) {
        String t = r.header("token"), a = t == null ? null : tokens.get(t);
        if (a == null) throw new Refusal(1003, "token invalid or expired");
        return a;
    }

    String lastCode(String phone, String type) { return lastCodes.get(phone + "|" + type); }

    private Object sms(Req r) {
        String account = r.need("account"), type = r.need("type");
        if (!SMS_TYPES.contains(type)) throw new Refusal(1001, "unknown sms type " + type);
        boolean known = passwords.containsKey(account);
        if (type.equals("REGISTER") && known) throw new Refusal(3000, "account already registered");
        if (!type.equals("REGISTER") && !known) throw new Refusal(3005, "account not registered");
        String code = String.format("%06d", s.rnd.nextInt(1000000));
        codes.put(account + "|" + type, code);
        lastCodes.put(account + "|" + type, code);
        System.out.println("[sms] " + account + " " + type + " " + code);
        return StandInServer.ok();
    }

    /** Accepts and uses up a pending code; call it after every other check has passed. */
    private void useCode(String account, String type, String code) {
        String k = account + "|" + type;
        if (code == null || !code.trim().equals(codes.get(k))) throw new Refusal(3008, "wrong sms code");
        codes.remove(k);
    }

    private Object session(String account) {
        String token = s.newId("T") + s.newId("");
        tokens.put(token, account);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("account", account);
        d.put("tcbNo", token);
        d.put("token", token);
        return StandInServer.ok("data", d);
    }

    private Object register(Req r) {
        String account = r.need("account"), pw = r.str("password");
        if (passwords.containsKey(account)) throw new Refusal(3000, "account already registered");
        if (pw == null || pw.isEmpty()) throw new Refusal(3004, "password required");
        useCode(account, "REGISTER", r.str("smsCode"));
        passwords.put(account, pw);
        return session(account);
    }

    private Object login(Req r) {
        String account = r.need("account"), pw = r.str("password"), code = r.str("smsCode");
        if (!passwords.containsKey(account)) throw new Refusal(3005, "account not registered");
        if (pw != null && !pw.isEmpty()) {
            if (!pw.equals(passwords.get(account))) throw new Refusal(3003, "wrong account or password");
        } else if (code != null && !code.isEmpty()) {
            useCode(account, "LOGIN", code);
        } else {
            throw new Refusal(3004, "password or sms code required");
        }
        return session(account);
    }

    private Object password(Req r) {
        String account = r.need("account"), pw = r.str("password");
        if (!passwords.containsKey(account)) throw new Refusal(3005, "account not registered");
        if (pw == null || pw.isEmpty()) throw new Refusal(3006, "new password required");
        useCode(account, "PASSWORD", r.str("smsCode"));
        passwords.put(account, pw);
        return StandInServer.ok();
    }

    private Object logout(Req r) {
        auth(r);
        tokens.remove(r.header("token"));
        return StandInServer.ok();
    }

    /** DELETE sc/user: ends every session and drops the account with its cars, drivers and settings. */
    private Object delete(Req r) {
        String account = auth(r);
        if (!account.equals(r.need("account"))) throw new Refusal(3008, "account does not match token");
        useCode(account, "DELETE", r.str("smsCode"));
        passwords.remove(account);
        for (Iterator<String> it = tokens.values().iterator(); it.hasNext(); ) if (it.next().equals(account)) it.remove();
        for (String t : SMS_TYPES) codes.remove(account + "|" + t);
        s.fleet.dropOwner(account);
        return StandInServer.ok();
    }

    private Object qqList(Req r) {
        auth(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String n : s.setting("qq.numbers", "").split(",")) {
            if (n.trim().isEmpty()) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("qqNumber", n.trim());
            list.add(m);
        }
        return StandInServer.ok("list", list);
    }

    private Object version(Req r) {
        String pkg = r.str("packageName");
        if (pkg != null && !pkg.equals(s.setting("app.packageName", pkg))) throw new Refusal(3007, "no version for " + pkg);
        Map<String, Object> m = StandInServer.ok();
        m.put("versionName", s.setting("app.versionName", ""));
        m.put("downloadUrl", s.setting("app.downloadUrl", ""));
        m.put("description", s.setting("app.description", ""));
        return m;
    }
}
