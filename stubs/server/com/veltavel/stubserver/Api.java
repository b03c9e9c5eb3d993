// Stand-in for the app's server (pos.shop.example), which can't be had: see StubServer.
package com.veltavel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Base of the action groups: the request's fields, the reply envelope and shared helpers. */
abstract class Api {

    interface Handler {
        JsonObject handle(Req r);
    }

    /** A refused request: becomes {"code":code,"msg":msg}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: action name and its form (or query) fields; the body for JSON posts. */
    static final class Req {
        final String action;
        final Map<String, String> p;
        final String body;

        Req(String action, Map<String, String> p, String body) {
            this.action = action;
            this.p = p;
            this.body = body;
        }

        /** The field, "" when missing or the text "null". */
        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        int i(String k, int def) {
            double v = dbl(k, Double.NaN);
            return Double.isNaN(v) ? def : (int) v;
        }

        double dbl(String k, double def) {
            try {
                return Double.parseDouble(s(k).replace(",", ""));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page(String k) {
            return Math.max(1, i(k, 1));
        }

        int rows(String k, int def) {
            int v = i(k, def);
            return v <= 0 ? def : v;
        }

        /** Comma-separated ids, blanks dropped. */
        List<String> ids(String k) {
            List<String> l = new ArrayList<>();
            for (String x : s(k).split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
            return l;
        }

        /** The period of a report: type 1 today, 2 the last 7 days, 3 the last 30 days; dates when both sent. */
        LocalDate[] period() {
            LocalDate from = Data.day(s("startDate")), to = Data.day(s("endDate"));
            if (from != null && to != null) return new LocalDate[]{from, to};
            LocalDate t = Data.today();
            switch (i("type", 1)) {
                case 2: return new LocalDate[]{t.minusDays(6), t};
                case 3: return new LocalDate[]{t.minusDays(29), t};
                case 4: return new LocalDate[]{Data.EVER, t};
                default: return new LocalDate[]{t, t};
            }
        }
    }

    final Data d;

    Api(Data d) {
        this.d = d;
    }

    static JsonObject ok(Object data) {
        return ok("操作成功", data);
    }

    static JsonObject ok(String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        o.add("data", Data.je(data));
        return o;
    }

    /** A reply whose model reads its fields at the top level; data carries them too. */
    static JsonObject top(String msg, JsonObject fields) {
        JsonObject o = ok(msg, fields);
        for (Map.Entry<String, com.google.gson.JsonElement> e : fields.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static Fail fail(String msg) {
        return new Fail(-1, msg);
    }

    static <T> List<T> page(List<T> all, int page, int rows) {
        int from = Math.min(all.size(), (page - 1) * rows);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    static JsonArray arr(Collection<?> c) {
        return Data.jarr(c);
    }

    static JsonObject obj(Object... kv) {
        return Data.obj(kv);
    }

    static String s(JsonObject o, String k) {
        return Data.s(o, k);
    }

    static int i(JsonObject o, String k) {
        return Data.i(o, k);
    }

    static double dbl(JsonObject o, String k) {
        return Data.dbl(o, k);
    }

    static String yuan(double v) {
        return String.format("%.2f", v);
    }

    static boolean mobile(String m) {
        return m.matches("1\\d{10}");
    }

    JsonObject need(JsonObject o, String msg) {
        if (o == null) throw fail(msg);
        return o;
    }

    JsonObject storeOf(Req r, String k) {
        return need(d.store(r.i(k, 0)), "门店不存在");
    }

    JsonObject empOf(Req r, String k) {
        return need(d.emp(r.i(k, 0)), "员工不存在");
    }

    /** The stores a report covers: the storeIds sent, else the current store's scope. */
    List<Integer> scope(Req r) {
        List<Integer> l = new ArrayList<>();
        for (String x : r.ids("storeIds")) l.add((int) Double.parseDouble(x));
        if (l.isEmpty()) l = d.scope(r.has("currStoreId") ? r.i("currStoreId", 0) : r.has("store_id") ? r.i("store_id", 0) : r.i("storeId", 0));
        return l;
    }
}
