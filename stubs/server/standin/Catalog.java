// Part of the stand-in for the app's backend and outside services: the car catalogue
// (makers -> brands -> series -> models) read from data/catalog.json.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.StandInServer.Refusal;
import standin.StandInServer.Req;
import standin.StandInServer.Route;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {
    /** Per level: the bean's name key, id key, and the data file's key for the children. */
    private static final String[][] LEVELS = {
            {"makerName", "makerTcbNo", "brands"}, {"brandName", "tcbBrandNo", "series"},
            {"seriesName", "tcbSeriesNo", "models"}, {"modelName", "tcbModelNo", null}};

    static final class Node {
        String id, name;
        final List<Node> kids = new ArrayList<>();
    }

    private final StandInServer s;
    private final Node root = new Node();
    private final List<Map<String, Node>> index = new ArrayList<>();

    Catalog(StandInServer s) throws IOException {
        this.s = s;
        for (int i = 0; i < LEVELS.length; i++) index.add(new HashMap<String, Node>());
        try (Reader in = new InputStreamReader(new FileInputStream(new File(s.dataDir, "catalog.json")), StandardCharsets.UTF_8)) {
            load(StandInServer.GSON.fromJson(in, JsonObject.class), "makers", root, 0);
        }
    }

    private void load(JsonObject parent, String key, Node into, int level) {
        if (parent.get(key) == null) return;
        for (JsonElement e : parent.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            Node n = new Node();
            n.name = o.get(LEVELS[level][0]).getAsString();
            n.id = o.get(LEVELS[level][1]).getAsString();
            into.kids.add(n);
            index.get(level).put(n.id, n);
            if (LEVELS[level][2] != null) load(o, LEVELS[level][2], n, level + 1);
        }
    }

    void routes(Map<String, Route> r) {
        r.put("GET /sc/vehicle/base/makers", q -> list(q, 0, null));
        r.put("GET /sc/vehicle/base/brand", q -> list(q, 1, "makerTcbNo"));
        r.put("GET /sc/vehicle/base/series", q -> list(q, 2, "brandTcbNo"));
        r.put("GET /sc/vehicle/base/model", q -> list(q, 3, "seriesTcbNo"));
    }

    /** The model with that tcbModelNo, or null. */
    Node model(String id) { return id == null ? null : index.get(3).get(id); }

    /** The children of the entry named by the parent-id query parameter (the makers when there is none). */
    private Object list(Req r, int level, String parentKey) {
        s.accounts.auth(r);
        Node parent = parentKey == null ? root : index.get(level - 1).get(r.need(parentKey));
        if (parent == null) throw new Refusal(6007, "no such catalogue entry " + r.str(parentKey));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Node n : parent.kids) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put(LEVELS[level][0], n.name);
            m.put(LEVELS[level][1], n.id);
            list.add(m);
        }
        return StandInServer.ok("list", list);
    }
}
