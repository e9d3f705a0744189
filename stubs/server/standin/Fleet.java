// Part of the stand-in for the app's backend and outside services: each user's cars and drivers,
// the cars' GPS devices (POST /control/report), licence review (POST /control/review), billing
// (in-process setPackage only), and everything derived from device reports: position, status,
// mileage, trajectories, events, warnings, message lists, notice settings and reports.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.StandInServer.Refusal;
import standin.StandInServer.Req;
import standin.StandInServer.Route;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.ok;

final class Fleet {
    static final List<String> PACKAGE_STATES = Arrays.asList("NO_PACKAGE", "PACKAGE_INEFFECT", "PACKAGE_DELAYED", "PACKAGE_EXPIRED");
    static final String[] AUTH_TEXT = {"认证中", "认证成功", "认证失败"};
    static final String LOW_BATTERY = "ReportMonitorEventType002", IGNITION_ON = "EVENT001", IGNITION_OFF = "EVENT002";
    static final double EARTH_KM = 6371.0088;

    static final class Driver { String tcbNo, name, phone, headImgUrl; }

    static final class Report { long time; double lat, lon, speed; boolean ign; Double volts; }

    static final class Msg { String id, eventType; Car car; boolean warning; long time, seq; double lat, lon; }


    static final class Car {
        String tcbNo, owner, plate, alias, vin, modelNo, picUrl, licenseUrl, purchaseDate, pkgName;
        String pkg = "NO_PACKAGE";
        List<String> driverNos = new ArrayList<>();
        int auth;
        long pkgExpire;
        boolean follow = true, below;
        final List<Report> reports = new ArrayList<>(); // oldest first
        final List<Msg> msgs = new ArrayList<>();
    }

    static final class Owner {
        final List<Car> cars = new ArrayList<>();
        final List<Driver> drivers = new ArrayList<>();
        final Map<String, Float> warnings = new LinkedHashMap<>(); // eventType -> threshold
        final List<Long> licenceTimes = new ArrayList<>();
    }

    private final StandInServer s;
    private final ZoneId zone = ZoneId.systemDefault();
    private final Map<String, Owner> owners = new HashMap<>();
    private long seq;

    Fleet(StandInServer s) { this.s = s; }

    void routes(Map<String, Route> r) {
        r.put("GET /sc/vehicle/list", q -> {
            List<Object> l = new ArrayList<>();
            for (Car c : owner(q).cars) l.add(carJson(c));
            return ok("list", l);
        });
        r.put("GET /sc/vehicle/hasVehicles", q -> ok("vehicleListIsNull", !owner(q).cars.isEmpty()));
        r.put("GET /sc/vehicle/detail", q -> ok("data", carJson(car(owner(q), q.need("vehicleTcbNo")))));
        r.put("GET /sc/vehicle/vehicleDrivers", q -> { Owner o = owner(q); return ok("list", drivers(o, car(o, q.need("vehicleTcbNo")))); });
        r.put("POST /sc/vehicle", q -> saveCar(q, false));
        r.put("PUT /sc/vehicle", q -> saveCar(q, true));
        r.put("DELETE /sc/vehicle", q -> { Owner o = owner(q); o.cars.remove(car(o, q.need("vehicleTcbNo"))); return ok(); });
        r.put("GET /sc/vehicle/trajectory", this::trajectory);
        r.put("POST /sc/vehicle/licenseHistory", this::addLicence);
        r.put("GET /sc/vehicle/userLicenseTimes", this::licenceTimes);
        r.put("GET /sc/package/queryFreePackages", q -> {
            owner(q);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("duration", s.settingInt("package.free.duration", 1));
            d.put("cycle", s.setting("package.free.cycle", "month"));
            return ok("data", d);
        });
        r.put("GET /sc/vehicle/driver/userDrivers", q -> ok("list", drivers(owner(q), null)));
        r.put("POST /sc/vehicle/driver", q -> saveDriver(q, false));
        r.put("PUT /sc/vehicle/driver", q -> saveDriver(q, true));
        r.put("DELETE /sc/vehicle/driver", this::deleteDriver);
        r.put("GET /sc/vehicle/report/mileage", q -> report(q, false));
        r.put("GET /sc/vehicle/report/duration", q -> report(q, true));
        r.put("GET /sc/message/event/list", q -> messages(q, false));
        r.put("GET /sc/message/event/vehicle/list", q -> messages(q, false));
        r.put("GET /sc/message/warning/list", q -> messages(q, true));
        r.put("GET /sc/message/warning/vehicle/list", q -> messages(q, true));
        r.put("GET /sc/message/system/list", q -> { owner(q); return page(q, new ArrayList<Map<String, Object>>()); });
        r.put("PUT /sc/message/set", this::setRead);
        r.put("GET /sc/message/setting/event/list", this::eventSettings);
        r.put("PUT /sc/message/setting/event", this::setEventSetting);
        r.put("GET /sc/message/setting/warning", this::warningSettings);
        r.put("PUT /sc/message/setting/warning", this::setWarningSettings);
        r.put("POST /control/report", this::deviceReport);
        r.put("POST /control/review", this::review);
    }

    // ---- lookups -------------------------------------------------------------------------------

    private Owner owner(Req r) {
        String account = s.accounts.auth(r);
        Owner o = owners.get(account);
        if (o == null) owners.put(account, o = new Owner());
        return o;
    }

    void dropOwner(String account) { owners.remove(account); }

    private static Car car(Owner o, String tcbNo) {
        for (Car c : o.cars) if (c.tcbNo.equals(tcbNo)) return c;
        throw new Refusal(6011, "no such vehicle " + tcbNo);
    }

    private static Car carWith(Owner o, String vin, String plate) {
        for (Car c : o.cars) if (vin != null ? vin.equals(c.vin) : plate.equals(c.plate)) return c;
        return null;
    }

    private Car anyCar(String vin, String plate) {
        for (Owner o : owners.values()) { Car c = carWith(o, vin, plate); if (c != null) return c; }
        return null;
    }

    private static Driver driver(Owner o, String tcbNo) {
        for (Driver d : o.drivers) if (d.tcbNo.equals(tcbNo)) return d;
        throw new Refusal(6005, "no such driver " + tcbNo);
    }

    private LocalDate day(long ms) { return Instant.ofEpochMilli(ms).atZone(zone).toLocalDate(); }

    private static String trimmed(String v) { return v == null ? null : v.trim(); }

    // ---- cars and drivers ----------------------------------------------------------------------

    private Map<String, Object> carJson(Car c) {
        Map<String, Object> m = new LinkedHashMap<>();
        Catalog.Node model = s.catalog.model(c.modelNo);
        m.put("vehicleTcbNo", c.tcbNo);
        m.put("plateNumber", c.plate);
        m.put("aliasName", c.alias);
        m.put("vin", c.vin);
        m.put("modelName", model == null ? null : model.name);
        m.put("modelNo", c.modelNo);
        m.put("picUrl", c.picUrl);
        m.put("licenseUrl", c.licenseUrl);
        m.put("purchaseDate", c.purchaseDate);
        m.put("drivers", drivers(owners.get(c.owner), c));
        m.put("authStatusCode", c.auth);
        m.put("authStatus", AUTH_TEXT[c.auth]);
        boolean lapsed = c.pkgExpire > 0 && c.pkgExpire < System.currentTimeMillis()
                && (c.pkg.equals("PACKAGE_INEFFECT") || c.pkg.equals("PACKAGE_DELAYED"));
        m.put("packageStatus", lapsed ? "PACKAGE_EXPIRED" : c.pkg);
        m.put("packageName", c.pkgName);
        m.put("packageExpireTime", c.pkgExpire);
        Report last = c.reports.isEmpty() ? null : c.reports.get(c.reports.size() - 1);
        m.put("vehicleStatus", last == null || !last.ign ? "STOP_FIRE" : last.speed > 0 ? "DRIVING" : "STOP");
        if (last != null) {
            m.put("latitude", last.lat);
            m.put("longitude", last.lon);
            m.put("vehicleSpeed", (float) last.speed);
            m.put("acquisitionTime", last.time);
            m.put("historyTime", last.time);
        }
        Double volts = null;
        double total = 0;
        for (int i = 0; i < c.reports.size(); i++) {
            Report p = c.reports.get(i);
            if (p.volts != null) volts = p.volts;
            if (i > 0) total += km(c.reports.get(i - 1), p);
        }
        if (volts != null) m.put("batteryVoltage", volts.floatValue());
        Double today = perDay(c, false).get(day(System.currentTimeMillis()));
        m.put("todayMileage", today == null ? 0f : today.floatValue());
        m.put("totalDistance", (float) total);
        m.put("mobileAccount", c.owner);
        return m;
    }

    /** POST (add) or PUT (update, by tcbNo) sc/vehicle. New cars start under review with no package. */
    private Object saveCar(Req q, boolean update) {
        Owner o = owner(q);
        Car c = update ? car(o, q.need("tcbNo")) : new Car();
        String vin = update ? trimmed(q.str("vin")) : q.need("vin"), plate = update ? trimmed(q.str("plateNumber")) : q.need("plateNumber");
        String model = q.str("modelTcbNo"), lic = q.str("licenseUrl");
        if ((vin != null && vin.isEmpty()) || (plate != null && plate.isEmpty())) throw new Refusal(1001, "vin and plateNumber may not be empty");
        Car other = vin == null ? null : anyCar(vin, null);
        if (other == null && plate != null) other = anyCar(null, plate);
        if (other != null && other != c) throw new Refusal(6006, "vehicle already exists");
        if ((model == null && !update) || (model != null && s.catalog.model(model) == null)) throw new Refusal(6007, "no such model " + model);
        JsonArray dn = q.arr("driverTcbNo");
        if (dn != null) {
            List<String> nos = new ArrayList<>();
            for (JsonElement e : dn) if (!nos.contains(driver(o, e.getAsString()).tcbNo)) nos.add(e.getAsString());
            c.driverNos = nos;
        }
        if (!update || c.auth == 2 || (vin != null && !vin.equals(c.vin)) || (plate != null && !plate.equals(c.plate))
                || (lic != null && !lic.equals(c.licenseUrl))) c.auth = 0; // (back) under review
        if (vin != null) c.vin = vin;
        if (plate != null) c.plate = plate;
        if (model != null) c.modelNo = model;
        if (lic != null) c.licenseUrl = lic;
        if (q.str("aliasName") != null) c.alias = q.str("aliasName");
        if (q.str("picUrl") != null) c.picUrl = q.str("picUrl");
        if (q.str("purchaseDate") != null) c.purchaseDate = q.str("purchaseDate");
        if (!update) {
            c.tcbNo = s.newId("V");
            c.owner = s.accounts.auth(q);
            o.cars.add(c);
        }
        return ok();
    }

    private static List<Map<String, Object>> drivers(Owner o, Car c) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Driver d : o.drivers) {
            if (c != null && !c.driverNos.contains(d.tcbNo)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tcbNo", d.tcbNo);
            m.put("name", d.name);
            m.put("phone", d.phone);
            m.put("headImgUrl", d.headImgUrl);
            l.add(m);
        }
        return l;
    }

    private Object saveDriver(Req q, boolean update) {
        Owner o = owner(q);
        Driver d = update ? driver(o, q.need("tcbNo")) : new Driver();
        String name = q.need("name"), phone = q.need("phone");
        for (Driver x : o.drivers) if (x != d && x.phone.equals(phone)) throw new Refusal(6004, "driver with this phone already added");
        d.name = name;
        d.phone = phone;
        if (q.str("headImgUrl") != null) d.headImgUrl = q.str("headImgUrl");
        if (!update) {
            d.tcbNo = s.newId("D");
            o.drivers.add(d);
        }
        return ok();
    }

    private Object deleteDriver(Req q) {
        Owner o = owner(q);
        Driver d = driver(o, q.need("tcbNo"));
        for (Car c : o.cars) if (c.driverNos.contains(d.tcbNo)) throw new Refusal(6014, "driver is bound to vehicle " + c.plate);
        o.drivers.remove(d);
        return ok();
    }

    private Object addLicence(Req q) {
        owner(q).licenceTimes.add(System.currentTimeMillis());
        return ok();
    }

    private Object licenceTimes(Req q) {
        int total = s.settingInt("ocr.dayTotalTimes", 5), used = 0;
        LocalDate today = day(System.currentTimeMillis());
        for (long time : owner(q).licenceTimes) if (day(time).equals(today)) used++;
        Map<String, Object> m = ok();
        m.put("dayTotalTimes", total);
        m.put("surplusTimes", Math.max(0, total - used));
        m.put("usedTimes", used);
        return m;
    }

    /** Billing stand-in: the only way a package is put on a car. */
    void setPackage(String vin, String status, String name, long expireTime) {
        if (!PACKAGE_STATES.contains(status)) throw new IllegalArgumentException("packageStatus must be one of " + PACKAGE_STATES);
        Car c = anyCar(vin, null);
        if (c == null) throw new IllegalArgumentException("no vehicle with vin " + vin);
        c.pkg = status;
        c.pkgName = name;
        c.pkgExpire = expireTime;
    }

    // ---- device reports and what is derived from them --------------------------------------------

    private Car carByVin(Req q) {
        Car c = anyCar(q.need("vin"), null);
        if (c == null) throw new Refusal(6011, "no vehicle with vin " + q.str("vin"));
        return c;
    }

    /** POST /control/report {vin, time, latitude, longitude, speed, ignition, batteryVoltage}. */
    private Object deviceReport(Req q) {
        Car c = carByVin(q);
        Report p = new Report();
        p.time = q.lng("time", System.currentTimeMillis());
        p.lat = q.needDbl("latitude");
        p.lon = q.needDbl("longitude");
        Double speed = q.dbl("speed");
        p.speed = speed == null ? 0 : speed;
        p.ign = Boolean.TRUE.equals(q.bool("ignition"));
        p.volts = q.dbl("batteryVoltage");
        if (Math.abs(p.lat) > 90 || Math.abs(p.lon) > 180 || p.speed < 0) throw new Refusal(1001, "position or speed out of range");
        int i = c.reports.size();
        while (i > 0 && c.reports.get(i - 1).time > p.time) i--;
        Report prev = i > 0 ? c.reports.get(i - 1) : null;
        c.reports.add(i, p);
        if (p.ign && (prev == null || !prev.ign)) message(c, false, IGNITION_ON, p);
        if (!p.ign && prev != null && prev.ign) message(c, false, IGNITION_OFF, p);
        if (p.volts != null) {
            Float limit = owners.get(c.owner).warnings.get(LOW_BATTERY);
            boolean below = limit != null && p.volts < limit;
            if (below && !c.below) message(c, true, LOW_BATTERY, p);
            c.below = below;
        }
        return ok();
    }

    /** POST /control/review {vin, authStatusCode: 1 approved | 2 refused}. */
    private Object review(Req q) {
        Car c = carByVin(q);
        long code = q.lng("authStatusCode", -1);
        if (code != 1 && code != 2) throw new Refusal(1001, "authStatusCode must be 1 or 2");
        c.auth = (int) code;
        return ok();
    }

    private void message(Car c, boolean warning, String type, Report p) {
        Msg m = new Msg();
        m.id = s.newId("M");
        m.car = c;
        m.warning = warning;
        m.eventType = type;
        m.time = p.time;
        m.seq = ++seq;
        m.lat = p.lat;
        m.lon = p.lon;
        c.msgs.add(m);
    }

    static double km(Report a, Report b) {
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat), dl = Math.toRadians(b.lon - a.lon);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * EARTH_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Per calendar day: km between consecutive reports of that day, or hours with ignition on. */
    private Map<LocalDate, Double> perDay(Car c, boolean hours) {
        Map<LocalDate, Double> m = new HashMap<>();
        for (int i = 1; i < c.reports.size(); i++) {
            Report a = c.reports.get(i - 1), b = c.reports.get(i);
            if (!hours) {
                if (day(a.time).equals(day(b.time))) m.merge(day(b.time), km(a, b), Double::sum);
            } else if (a.ign) {
                for (long t = a.time; t < b.time; ) {
                    LocalDate d = day(t);
                    long end = Math.min(b.time, d.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli());
                    m.merge(d, (end - t) / 3600000.0, Double::sum);
                    t = end;
                }
            }
        }
        return m;
    }

    private Object trajectory(Req q) {
        Owner o = owner(q);
        LocalDate d;
        try { d = LocalDate.parse(q.need("date")); } catch (DateTimeParseException e) { throw new Refusal(1001, "date must be yyyy-MM-dd"); }
        Car c = carWith(o, q.need("vin"), null);
        if (c == null) throw new Refusal(6011, "no such vehicle " + q.str("vin"));
        List<Map<String, Object>> l = new ArrayList<>();
        for (Report p : c.reports) {
            if (!day(p.time).equals(d)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("latitude", p.lat);
            m.put("longitude", p.lon);
            m.put("speed", (float) p.speed);
            m.put("acquisitionTime", p.time);
            l.add(m);
        }
        return ok("list", l);
    }

    /** Mileage (km) or duration (hours, ignition on) from startTime to endTime (epoch seconds), by day and by car. */
    private Object report(Req q, boolean hours) {
        Owner o = owner(q);
        Double st = q.dbl("startTime"), et = q.dbl("endTime");
        if (st == null || et == null) throw new Refusal(1001, "startTime and endTime required");
        LocalDate from = day(st.longValue() * 1000), to = day(et.longValue() * 1000);
        if (to.isBefore(from) || from.plusDays(3700).isBefore(to)) throw new Refusal(1001, "bad time range");
        Map<LocalDate, Double> byDay = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>(), chart = new ArrayList<>();
        for (Car c : o.cars) {
            double sum = 0;
            for (Map.Entry<LocalDate, Double> e : perDay(c, hours).entrySet()) {
                if (e.getKey().isBefore(from) || e.getKey().isAfter(to)) continue;
                sum += e.getValue();
                byDay.merge(e.getKey(), e.getValue(), Double::sum);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("plateNumber", c.plate);
            m.put("value", (float) sum);
            list.add(m);
        }
        list.sort((a, b) -> Float.compare((Float) b.get("value"), (Float) a.get("value")));
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", d.toString());
            Double v = byDay.get(d);
            m.put("value", v == null ? 0f : v.floatValue());
            chart.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("chart", chart);
        return ok("data", data);
    }

    // ---- messages and notice settings ----------------------------------------------------------

    /** Event or warning messages of all the user's cars, or of the car with plateNumber, of the day date (yyyy-MM-dd) if given; oldest first (as the trip page pairs them), paged. */
    private Object messages(Req q, boolean warnings) {
        Owner o = owner(q);
        String plate = trimmed(q.str("plateNumber"));
        if (plate != null && plate.isEmpty()) plate = null;
        if (plate != null && carWith(o, null, plate) == null) throw new Refusal(6011, "no such vehicle " + plate);
        String date = q.str("date");
        List<Msg> found = new ArrayList<>();
        for (Car c : o.cars) {
            if ((plate != null && !plate.equals(c.plate)) || (!warnings && !c.follow)) continue;
            for (Msg m : c.msgs) if (m.warning == warnings && (date == null || day(m.time).toString().equals(date))) found.add(m);
        }
        found.sort((a, b) -> a.time != b.time ? Long.compare(a.time, b.time) : Long.compare(a.seq, b.seq));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Msg m : found) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("tcbNo", m.id);
            row.put("eventType", m.eventType);
            row.put("triggerTime", m.time);
            row.put("latitude", m.lat);
            row.put("longitude", m.lon);
            row.put("plateNumber", m.car.plate);
            rows.add(row);
        }
        return page(q, rows);
    }

    private static Object page(Req q, List<Map<String, Object>> rows) {
        long page = q.lng("currPage", 1), size = q.lng("pageSize", 10);
        if (page < 1 || size < 1) throw new Refusal(1001, "currPage and pageSize must be positive");
        int from = (int) Math.min(rows.size(), (page - 1) * size), to = (int) Math.min(rows.size(), from + size);
        Map<String, Object> m = ok();
        m.put("currPage", page);
        m.put("pageCount", Math.max(1, (rows.size() + size - 1) / size));
        m.put("list", new ArrayList<>(rows.subList(from, to)));
        return m;
    }

    private Object setRead(Req q) {
        String id = q.need("tcbNo");
        for (Car c : owner(q).cars) for (Msg m : c.msgs) if (m.id.equals(id)) return ok();
        throw new Refusal(2003, "no such message " + id);
    }

    private Object eventSettings(Req q) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Car c : owner(q).cars) {
            Map<String, Object> m = new LinkedHashMap<>();
            Catalog.Node model = s.catalog.model(c.modelNo);
            m.put("vehiclePicUrl", c.picUrl);
            m.put("plateNumber", c.plate);
            m.put("vehicleModel", model == null ? null : model.name);
            m.put("enable", c.follow);
            m.put("vin", c.vin);
            l.add(m);
        }
        return ok("list", l);
    }

    private Object setEventSetting(Req q) {
        Owner o = owner(q);
        Boolean enable = q.bool("enable");
        if (enable == null) throw new Refusal(1001, "missing enable");
        Car c = carWith(o, q.need("vin"), null);
        if (c == null) throw new Refusal(2001, "no event setting for vin " + q.str("vin"));
        c.follow = enable;
        return ok();
    }

    private Object warningSettings(Req q) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map.Entry<String, Float> e : owner(q).warnings.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("eventType", e.getKey());
            m.put("eventValue", e.getValue());
            l.add(m);
        }
        return ok("list", l);
    }

    /** PUT sc/message/setting/warning {list:[{eventType, eventValue}]}: replaces the user's thresholds. */
    private Object setWarningSettings(Req q) {
        Owner o = owner(q);
        JsonArray list = q.arr("list");
        if (list == null) throw new Refusal(1001, "missing list");
        Map<String, Float> next = new LinkedHashMap<>();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("eventType") == null || item.get("eventValue") == null) throw new Refusal(1001, "eventType and eventValue required");
            next.put(item.get("eventType").getAsString(), item.get("eventValue").getAsFloat());
        }
        o.warnings.clear();
        o.warnings.putAll(next);
        return ok();
    }
}
