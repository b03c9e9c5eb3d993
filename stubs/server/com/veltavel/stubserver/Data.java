// Stand-in for the app's server (pos.shop.example), which can't be had: see StubServer.
package com.veltavel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * In-memory data of the server stand-in, loaded from seed.json: one list of JSON rows per table
 * (stores, employees, customers, cards, orders ...), plus the rules shared by several actions
 * (store chains, sales sums, task progress, gold, paying a cashier order).
 * Callers lock on this object; the public methods lock themselves.
 */
public class Data {
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** The seed's app (update file), settings and function names. */
    public final JsonObject app, settings, funcNames;
    /** Last SMS code sent to each mobile. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded images by path under img/. */
    final Map<String, byte[]> images = new HashMap<>();
    final Random random = new Random();
    String origin = "http://127.0.0.1";

    Data(Reader seed) {
        JsonObject root = JsonParser.parseReader(seed).getAsJsonObject();
        resolveDates(root);
        app = root.getAsJsonObject("app");
        settings = root.getAsJsonObject("settings");
        funcNames = root.getAsJsonObject("funcNames");
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
        countTasks();
    }

    static Data load(Path seed) throws IOException {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new Data(r);
        }
    }

    // ---- access for tests ----

    /** The rows of a table (live list), e.g. "posOrders", "customers", "employees". */
    public synchronized List<JsonObject> table(String name) {
        return t(name);
    }

    /** The first row of a table whose field equals the value, or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        return one(table, field, value);
    }

    /** The last SMS code sent to this mobile by employee/authCodeStore, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Pays a waiting Alipay/WeChat cashier order as the customer's wallet would; false if none. */
    public synchronized boolean payOrder(int orderId) {
        JsonObject o = one("posOrders", "orderId", orderId);
        if (o == null || i(o, "status") != 0) return false;
        completePos(o);
        return true;
    }

    // ---- tables ----

    List<JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject one(String table, String field, Object value) {
        String v = String.valueOf(value);
        for (JsonObject o : t(table)) if (s(o, field).equals(v)) return o;
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    int nextId(String table, String field) {
        int max = 0;
        for (JsonObject o : t(table)) max = Math.max(max, i(o, field));
        return max + 1;
    }

    // ---- JSON field helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        return (int) dbl(o, k);
    }

    static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        return "true".equals(s(o, k));
    }

    static List<Integer> ints(JsonObject o, String k) {
        List<Integer> l = new ArrayList<>();
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add((int) x.getAsDouble());
        return l;
    }

    static JsonArray jarr(Collection<?> c) {
        JsonArray a = new JsonArray();
        for (Object x : c) a.add(je(x));
        return a;
    }

    static JsonElement je(Object x) {
        if (x == null) return com.google.gson.JsonNull.INSTANCE;
        if (x instanceof JsonElement) return (JsonElement) x;
        if (x instanceof Number) return new JsonPrimitive((Number) x);
        if (x instanceof Boolean) return new JsonPrimitive((Boolean) x);
        if (x instanceof Collection) return jarr((Collection<?>) x);
        return new JsonPrimitive(String.valueOf(x));
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], je(kv[n + 1]));
        return o;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- dates ----

    static String now() {
        return LocalDateTime.now().format(DT);
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    /** The day of a stored or sent date: "yyyy-MM-dd...", "yyyyMMdd..." ; null when none. */
    static LocalDate day(String v) {
        String dg = v == null ? "" : v.replaceAll("[^0-9]", "");
        if (dg.length() < 8) return null;
        try {
            return LocalDate.of(Integer.parseInt(dg.substring(0, 4)), Integer.parseInt(dg.substring(4, 6)), Integer.parseInt(dg.substring(6, 8)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean in(String date, LocalDate from, LocalDate to) {
        LocalDate d = day(date);
        return d != null && !d.isBefore(from) && !d.isAfter(to);
    }

    static boolean on(String date, LocalDate d) {
        return in(date, d, d);
    }

    /** Turns the seed's relative dates ("@-3 10:00", "@5", "@now-600") into real ones. */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("@"))
                    m.setValue(new JsonPrimitive(relative(v.getAsString().substring(1))));
                else resolveDates(v);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) resolveDates(v);
        }
    }

    static String relative(String v) {
        if (v.startsWith("now")) {
            long sec = v.length() > 3 ? Long.parseLong(v.substring(3).replace("+", "")) : 0;
            return LocalDateTime.now().plusSeconds(sec).format(DT);
        }
        String[] p = v.trim().split(" ");
        LocalDate d = today().plusDays(Long.parseLong(p[0].replace("+", "")));
        if (p.length == 1) return d.format(D);
        String time = p[1].length() == 5 ? p[1] + ":00" : p[1];
        return d.format(D) + " " + time;
    }

    // ---- stores and people ----

    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return origin + "/" + path;
    }

    JsonObject store(Object id) {
        return one("stores", "storeId", id);
    }

    JsonObject emp(Object id) {
        return one("employees", "userId", id);
    }

    JsonObject empByMobile(String mobile) {
        return one("employees", "employeePhone", mobile);
    }

    JsonObject customer(Object id) {
        return one("customers", "customerId", id);
    }

    /** The head store of the chain the store belongs to. */
    JsonObject top(JsonObject store) {
        JsonObject s = store;
        for (int n = 0; s != null && i(s, "parentStoreId") != 0 && n < 10; n++) s = store(i(s, "parentStoreId"));
        return s == null ? store : s;
    }

    JsonObject top(int storeId) {
        return top(store(storeId));
    }

    /** All stores of the chain (not deleted). */
    List<JsonObject> chain(int storeId) {
        JsonObject t = top(storeId);
        int tid = t == null ? storeId : i(t, "storeId");
        return where("stores", s -> i(s, "storeStatus") != 1 && i(top(s), "storeId") == tid);
    }

    /** Stores a report covers: the head store sees its chain, a branch itself. */
    List<Integer> scope(int storeId) {
        JsonObject s = store(storeId);
        List<Integer> l = new ArrayList<>();
        if (s != null && i(s, "parentStoreId") == 0) for (JsonObject c : chain(storeId)) l.add(i(c, "storeId"));
        else l.add(storeId);
        return l;
    }

    JsonObject customerByMobile(int storeId, String mobile) {
        JsonObject t = top(storeId);
        for (JsonObject c : t("customers"))
            if (s(c, "customerPhone").equals(mobile) && (t == null || i(top(i(c, "storeId")), "storeId") == i(t, "storeId"))) return c;
        return null;
    }

    JsonObject teamOf(int userId) {
        for (JsonObject tm : t("teams")) if (ints(tm, "members").contains(userId)) return tm;
        return null;
    }

    JsonArray funcList(JsonObject e) {
        java.util.TreeSet<Integer> codes = new java.util.TreeSet<>();
        for (int rid : ints(e, "roleIds")) {
            JsonObject r = one("roles", "roleId", rid);
            if (r != null) codes.addAll(ints(r, "funcList"));
        }
        JsonArray a = new JsonArray();
        for (int c : codes) {
            String code = "dky_3.0_" + c;
            a.add(obj("code", code, "name", s(funcNames, code)));
        }
        return a;
    }

    // ---- money ----

    static boolean paidOnline(JsonObject o) {
        int st = i(o, "orderStatus");
        return st >= 2 && st != 5;
    }

    /** Paid cashier orders of the stores in the period, with refunds taken off by netPos. */
    List<JsonObject> pos(Collection<Integer> stores, LocalDate from, LocalDate to) {
        return where("posOrders", o -> i(o, "status") == 1 && stores.contains(i(o, "storeId")) && in(s(o, "payDate"), from, to));
    }

    List<JsonObject> online(Collection<Integer> stores, LocalDate from, LocalDate to) {
        return where("orders", o -> paidOnline(o) && stores.contains(i(o, "storeId")) && in(s(o, "payTime"), from, to));
    }

    static double netPos(JsonObject o) {
        return dbl(o, "payAmount") - dbl(o, "payRefund");
    }

    double storeSales(Collection<Integer> stores, LocalDate from, LocalDate to) {
        double v = 0;
        for (JsonObject o : pos(stores, from, to)) v += netPos(o);
        for (JsonObject o : online(stores, from, to)) v += dbl(o, "paidFee") / 100;
        return money(v);
    }

    int storeOrders(Collection<Integer> stores, LocalDate from, LocalDate to) {
        return pos(stores, from, to).size() + online(stores, from, to).size();
    }

    /** An employee's sales: cashier orders taken plus online orders referred. */
    double empSales(int userId, LocalDate from, LocalDate to) {
        double v = 0;
        for (JsonObject o : t("posOrders"))
            if (i(o, "status") == 1 && i(o, "userId") == userId && in(s(o, "payDate"), from, to)) v += netPos(o);
        for (JsonObject o : t("orders"))
            if (paidOnline(o) && i(o, "employeeId") == userId && in(s(o, "payTime"), from, to)) v += dbl(o, "paidFee") / 100;
        return money(v);
    }

    static final LocalDate EVER = LocalDate.of(2000, 1, 1);

    // ---- gold, tasks, news ----

    List<JsonObject> golds(int userId, LocalDate from, LocalDate to) {
        return where("goldRecords", g -> i(g, "userId") == userId && in(s(g, "createTime"), from, to));
    }

    int goldSum(int userId, LocalDate from, LocalDate to, boolean incomeOnly) {
        int v = 0;
        for (JsonObject g : golds(userId, from, to)) if (!incomeOnly || i(g, "detailGold") > 0) v += i(g, "detailGold");
        return v;
    }

    /**
     * Adds a gold record. Types as the app reads them: 1 bound member's spending, 2 referred order, 3 task reward
     * (these three are also the incomeType), 4 staff reward, 5 captain reward, 6 withdrawal (gold taken off).
     */
    void gold(int userId, int storeId, int gold, int type, String name, JsonObject extra) {
        JsonObject g = obj("id", nextId("goldRecords", "id"), "userId", userId, "storeId", storeId, "detailGold", gold, "type", type,
                "incomeType", type <= 3 ? type : 0,
                "taskId", 0, "taskName", "", "orderNo", "", "orderAmount", 0, "memberPhone", "", "createTime", now(),
                "settlementStatus", 0, "detaiName", name);
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) g.add(e.getKey(), e.getValue());
        t("goldRecords").add(g);
    }

    void news(int storeId, String desc, String logo) {
        t("news").add(obj("storeId", storeId, "time", now(), "desc", desc, "logoUrl", logo));
    }

    /** 2 running, 1 not started, 3 ended. */
    static int taskState(JsonObject task) {
        LocalDateTime n = LocalDateTime.now();
        if (n.format(DT).compareTo(s(task, "startTime")) < 0) return 1;
        return n.format(DT).compareTo(full(s(task, "endTime"))) > 0 ? 3 : 2;
    }

    static String full(String d) {
        return d.length() == 10 ? d + " 23:59:59" : d;
    }

    /** Tasks an employee takes part in: those of the chains of their stores. */
    List<JsonObject> tasksOf(int userId) {
        JsonObject e = emp(userId);
        java.util.Set<Integer> tops = new java.util.HashSet<>();
        if (e != null) for (int sid : ints(e, "storeIds")) { JsonObject t = top(sid); if (t != null) tops.add(i(t, "storeId")); }
        return where("tasks", t -> tops.contains(i(top(i(t, "storeId")), "storeId")) || tops.contains(i(t, "storeId")));
    }

    JsonObject progressRow(int taskId, int userId, boolean create) {
        for (JsonObject p : t("taskProgress")) if (i(p, "taskId") == taskId && i(p, "userId") == userId) return p;
        if (!create) return null;
        JsonObject p = obj("taskId", taskId, "userId", userId, "finishNums", 0, "finishTime", "");
        t("taskProgress").add(p);
        return p;
    }

    static int percent(double done, double target) {
        return target <= 0 ? 0 : (int) Math.min(100, Math.floor(done * 100 / target));
    }

    /**
     * Brings the user's running tasks of a type up to date: promotion visits (type 1) add up as they come,
     * sales (2) and recruiting (3) are counted from the stored orders and members. A task reaching its
     * target pays its gold.
     */
    void progress(int userId, int taskType, double amount, Integer onlyTask) {
        JsonObject e = emp(userId);
        if (e == null) return;
        for (JsonObject task : tasksOf(userId)) {
            if (i(task, "taskType") != taskType || taskState(task) != 2) continue;
            if (onlyTask != null && i(task, "taskId") != onlyTask) continue;
            double v = taskType == 1 ? 0 : counted(task, userId);
            JsonObject p = progressRow(i(task, "taskId"), userId, taskType == 1 || v > 0);
            if (p == null) continue;
            if (taskType == 1) v = dbl(p, "finishNums") + (i(task, "numOrMoney") == 1 ? amount : 1);
            p.addProperty("finishNums", money(v));
            if (s(p, "finishTime").isEmpty() && dbl(p, "finishNums") >= dbl(task, "targetSums")) {
                p.addProperty("finishTime", now());
                gold(userId, i(task, "storeId"), i(task, "taskGold"), 3, "任务奖励",
                        obj("taskId", i(task, "taskId"), "taskName", s(task, "taskName")));
            }
        }
    }

    /** A sales task's amount or count of paid orders, or a recruiting task's new members, in the task's days. */
    double counted(JsonObject task, int userId) {
        LocalDate from = day(s(task, "startTime")), to = day(s(task, "endTime"));
        if (i(task, "taskType") == 3)
            return where("customers", c -> i(c, "employeeId") == userId && in(s(c, "createTime"), from, to)).size();
        if (i(task, "numOrMoney") == 1) return empSales(userId, from, to);
        return where("posOrders", o -> i(o, "status") == 1 && i(o, "userId") == userId && in(s(o, "payDate"), from, to)).size()
                + where("orders", o -> paidOnline(o) && i(o, "employeeId") == userId && in(s(o, "payTime"), from, to)).size();
    }

    /** Counts every employee's sales and recruiting tasks from the data as it stands. */
    void countTasks() {
        for (JsonObject e : t("employees")) {
            progress(i(e, "userId"), 2, 0, null);
            progress(i(e, "userId"), 3, 0, null);
        }
    }

    // ---- cashier ----

    JsonObject card(String cardId) {
        return one("cards", "cardId", cardId);
    }

    /** 0 usable, 1 used, 2 expired, 3 not started yet. */
    int cardState(JsonObject card) {
        if (i(card, "status") == 1) return 1;
        JsonObject c = one("coupons", "couponsId", i(card, "couponsId"));
        String n = now();
        if (c == null || n.compareTo(full(s(c, "endTime"))) > 0) return 2;
        return n.compareTo(s(c, "startTime")) < 0 ? 3 : 0;
    }

    void points(JsonObject member, int storeId, int change, int channel, String what, String orderNo) {
        if (member == null || change == 0) return;
        member.addProperty("points", i(member, "points") + change);
        t("points").add(obj("customerId", i(member, "customerId"), "storeId", storeId, "operTime", now(),
                "credit", (change > 0 ? "+" : "") + change, "pointChannel", channel, "creditOperFormat", what, "orderNo", orderNo));
    }

    /** Marks a cashier order paid and applies what paying does. */
    void completePos(JsonObject o) {
        String n = now();
        o.addProperty("status", 1);
        o.addProperty("payDate", n);
        int sid = i(o, "storeId"), uid = i(o, "userId");
        JsonObject card = s(o, "cardId").isEmpty() ? null : card(s(o, "cardId"));
        if (card != null) {
            card.addProperty("status", 1);
            card.addProperty("useTime", n);
            card.addProperty("useStoreId", sid);
            card.addProperty("useUserId", uid);
        }
        JsonObject member = i(o, "memberId") == 0 ? null : customer(i(o, "memberId"));
        points(member, sid, -i(o, "useIntegral"), 10, "积分抵扣", s(o, "orderNo"));
        points(member, sid, i(o, "giveIntegral"), 7, "消费赠送", s(o, "orderNo"));
        progress(uid, 2, dbl(o, "payAmount"), null);
        JsonObject e = emp(uid);
        news(sid, s(e, "employeeName") + " 完成收银 " + String.format("%.2f", dbl(o, "payAmount")) + " 元", s(e, "employeeLogo"));
    }

    JsonObject newEmployee(String name, String phone, int type, List<Integer> roles, int storeId) {
        List<Integer> stores = new ArrayList<>();
        stores.add(storeId);
        JsonObject e = obj("userId", nextId("employees", "userId"), "employeeName", name, "employeePhone", phone,
                "passWord", s(settings, "defaultPassword"), "employeeType", type, "roleIds", roles, "storeIds", stores,
                "customerId", 0, "employeeLogo", "img/head.png", "createTime", now());
        t("employees").add(e);
        return e;
    }

    String smsCode() {
        int len = Math.max(4, i(settings, "smsLength"));
        StringBuilder b = new StringBuilder();
        for (int n = 0; n < len; n++) b.append(random.nextInt(10));
        return b.toString();
    }
}
