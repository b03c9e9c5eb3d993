// Stand-in for the app's server (pos.shop.example), which can't be had: see StubServer.
package com.veltavel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

/** Reports and rankings, all computed from the stored orders, members, employees and tasks. */
class ReportApi extends Api {
    static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");

    ReportApi(Data d, Map<String, Handler> m) {
        super(d);
        m.put("store/report/count", r -> {
            List<Integer> sc = scope(r);
            LocalDate[] p = r.period();
            long added = sc.stream().filter(id -> Data.in(s(d.store(id), "createTime"), p[0], p[1])).count();
            return ok(obj("storeNums", String.valueOf(sc.size()), "storeNewNums", added));
        });
        m.put("employee/report/count", r -> {
            List<Integer> sc = scope(r);
            int staff = 0, makers = 0;
            for (JsonObject e : d.t("employees")) {
                if (Data.ints(e, "storeIds").stream().noneMatch(sc::contains)) continue;
                if (i(e, "employeeType") == 2) makers++; else staff++;
            }
            return ok(obj("storePeopleNums", staff, "storeMakerNums", makers));
        });
        m.put("order/report/home/saleData", r -> {
            LocalDate[] p = r.period();
            return ok(obj("salesAmount", yuan(d.storeSales(scope(r), p[0], p[1]))));
        });
        m.put("order/report/home/orderData", r -> {
            LocalDate[] p = r.period();
            return ok(obj("orderNums", d.storeOrders(scope(r), p[0], p[1])));
        });
        m.put("order/report/saleChart", r -> {
            List<Integer> sc = scope(r);
            return ok(chart(r, "销售额", day -> d.storeSales(sc, day, day)));
        });
        m.put("order/report/saleAvg", r -> {
            List<Integer> sc = scope(r);
            LocalDate[] p = r.period();
            double sales = d.storeSales(sc, p[0], p[1]);
            int n = d.storeOrders(sc, p[0], p[1]);
            return ok(obj("salesAmount", sales, "avgAmount", n == 0 ? 0 : Data.money(sales / n), "avgStoreAmount", Data.money(sales / sc.size())));
        });
        m.put("order/report/orderChart", r -> {
            List<Integer> sc = scope(r);
            return ok(chart(r, "订单数", day -> d.storeOrders(sc, day, day)));
        });
        m.put("order/report/orderAvg", r -> {
            List<Integer> sc = scope(r);
            LocalDate[] p = r.period();
            int n = d.storeOrders(sc, p[0], p[1]);
            return ok(obj("orderNums", n, "avgOrderNums", n / sc.size(), "avgOrderAmount", n == 0 ? 0 : Data.money(d.storeSales(sc, p[0], p[1]) / n)));
        });
        m.put("customer/report/count", r -> {
            List<Integer> sc = scope(r);
            LocalDate[] p = r.period();
            return ok(obj("totalCustomerNums", String.valueOf(members(sc, Data.EVER, p[1])), "newCustomerNums", String.valueOf(members(sc, p[0], p[1]))));
        });
        m.put("customer/report/statisChart", r -> {
            List<Integer> sc = scope(r);
            return ok(chart(r, "新增会员", day -> members(sc, day, day)));
        });
        m.put("customer/report/statisAvg", r -> {
            List<Integer> sc = scope(r);
            LocalDate[] p = r.period();
            int n = members(sc, p[0], p[1]);
            long days = p[1].toEpochDay() - p[0].toEpochDay() + 1;
            return ok(obj("customerNums", n, "avgNums", (int) (n / Math.max(1, days)), "storeAvgNums", n / sc.size()));
        });
        m.put("customer/report/total", r -> ok(obj("totalCustomer", String.valueOf(members(scope(r), Data.EVER, Data.today())))));
        m.put("task/report/home/count", r -> {
            LocalDate[] p = r.period();
            List<JsonObject> l = tasks(r, p);
            int uid = r.i("userId", 0);
            long mine = l.stream().filter(t -> d.progressRow(i(t, "taskId"), uid, false) != null).count();
            return ok(obj("carriedTaskNums", l.size(), "relevantTaskNums", mine));
        });
        m.put("task/report/list", r -> {
            LocalDate[] p = r.period();
            int type = r.i("taskType", 0), state = r.i("state", 0);
            List<JsonObject> l = tasks(r, p);
            l.removeIf(t -> type != 0 && i(t, "taskType") != type || state == 1 && Data.taskState(t) != 2 || state == 2 && Data.taskState(t) != 3);
            JsonArray a = new JsonArray();
            for (JsonObject t : page(l, r.page("page"), r.rows("rows", 10))) {
                double[] sum = progress(t);
                a.add(obj("taskId", s(t, "taskId"), "taskName", s(t, "taskName"), "logoUrl", d.url(s(t, "logoUrl")),
                        "finishNums", TeamApi.num(sum[0]), "finishPer", String.valueOf(Data.percent(sum[1], sum[2])),
                        "numOrMoney", i(t, "numOrMoney"), "taskType", s(t, "taskType"), "endTime", s(t, "endTime")));
            }
            return ok(obj("totalRows", l.size(), "taskList", a));
        });
        m.put("task/report/detail", r -> {
            JsonObject t = need(d.one("tasks", "taskId", r.s("taskId")), "任务不存在");
            double[] sum = progress(t);
            return ok(obj("taskId", i(t, "taskId"), "taskEmpNums", (int) sum[2], "finishEmpNums", (int) sum[1], "taskState", Data.taskState(t),
                    "taskType", i(t, "taskType"), "taskName", s(t, "taskName"), "logoUrl", d.url(s(t, "logoUrl")), "goodsUrl", d.url(s(t, "goodsUrl")),
                    "targetSums", s(t, "targetSums"), "finishNums", TeamApi.num(sum[0]), "finishPer", Data.percent(sum[1], sum[2]),
                    "numOrMoney", i(t, "numOrMoney"), "endTime", s(t, "endTime"), "noFinishEmpNums", (int) (sum[2] - sum[1])));
        });
        m.put("task/report/detail/empList", r -> {
            JsonObject t = need(d.one("tasks", "taskId", r.s("taskId")), "任务不存在");
            boolean done = r.i("finishType", 1) == 1;
            List<JsonObject> l = d.where("taskProgress", p -> i(p, "taskId") == i(t, "taskId") && s(p, "finishTime").isEmpty() != done);
            l.sort(Comparator.comparingDouble((JsonObject p) -> dbl(p, "finishNums")).reversed());
            JsonArray a = new JsonArray();
            int n = (r.page("page") - 1) * r.rows("rows", 10);
            for (JsonObject p : page(l, r.page("page"), r.rows("rows", 10)))
                a.add(obj("empName", s(d.emp(i(p, "userId")), "employeeName"), "finishNums", TeamApi.num(dbl(p, "finishNums")),
                        "finishPer", Data.percent(dbl(p, "finishNums"), dbl(t, "targetSums")), "ranking", ++n));
            return ok(a);
        });

        // ---- stores ----
        m.put("store/list", r -> {
            LocalDate[] p = r.period();
            String key = r.s("storeName");
            List<JsonObject> rows = new ArrayList<>();
            for (int id : scope(r)) {
                JsonObject st = d.store(id);
                if (st == null || !key.isEmpty() && !s(st, "storeName").contains(key) && !s(st, "shortName").contains(key)) continue;
                List<Integer> one = AccountApi.listOf(id);
                rows.add(obj("shortName", s(st, "shortName"), "storeId", s(st, "storeId"), "orderNums", d.storeOrders(one, p[0], p[1]),
                        "customerNums", members(one, p[0], p[1]), "salesAmount", d.storeSales(one, p[0], p[1])));
            }
            String field = new String[]{"salesAmount", "salesAmount", "orderNums", "customerNums"}[Math.max(0, Math.min(3, r.i("sortField", 1)))];
            Comparator<JsonObject> cmp = Comparator.comparingDouble(o -> dbl(o, field));
            rows.sort("asc".equals(r.s("sortType")) ? cmp : cmp.reversed());
            JsonArray a = new JsonArray();
            for (JsonObject o : page(rows, r.page("page"), r.rows("rows", 10))) {
                o.addProperty("salesAmount", yuan(dbl(o, "salesAmount")));
                a.add(o);
            }
            return ok(a);
        });
        m.put("store/detail", r -> {
            JsonObject st = storeOf(r, "storeId");
            LocalDate[] p = r.period();
            List<Integer> one = AccountApi.listOf(i(st, "storeId"));
            long staff = d.t("employees").stream().filter(e -> Data.ints(e, "storeIds").contains(i(st, "storeId"))).count();
            return ok(obj("id", s(st, "storeId"), "shortName", s(st, "shortName"), "logoUrl", d.url(s(st, "storeLogo")),
                    "employeeNums", String.valueOf(staff), "customerNums", String.valueOf(members(one, p[0], p[1])),
                    "salesAmount", yuan(d.storeSales(one, p[0], p[1])), "orderNums", String.valueOf(d.storeOrders(one, p[0], p[1])),
                    "linkMan", s(st, "contactName"), "linkPhone", s(st, "contactTel"), "linkAddress", s(st, "storeAddCode") + " " + s(st, "storeAddDtail")));
        });
        m.put("store/report/saleSort", r -> storeSort(r, "salesAmount", (id, p) -> d.storeSales(AccountApi.listOf(id), p[0], p[1])));
        m.put("store/report/orderSort", r -> storeSort(r, "orderNums", (id, p) -> d.storeOrders(AccountApi.listOf(id), p[0], p[1])));
        m.put("store/report/customerSort", r -> storeSort(r, "customerNums", (id, p) -> members(AccountApi.listOf(id), p[0], p[1])));
        m.put("store/query/list", r -> {
            String key = r.s("storeName");
            // The stores the user's reports cover: a branch sees only itself.
            List<JsonObject> l = new ArrayList<>();
            for (int id : scope(r)) l.add(d.store(id));
            l.removeIf(st -> !key.isEmpty() && !s(st, "storeName").contains(key) && !s(st, "shortName").contains(key));
            JsonArray a = new JsonArray();
            for (JsonObject st : page(l, r.page("page"), r.rows("rows", 10))) a.add(obj("id", i(st, "storeId"), "shortName", s(st, "shortName")));
            JsonObject o = ok(a);
            o.addProperty("totalRows", l.size());
            return o;
        });
        // The chain's stores by their online orders to ship (type 1), to receive (2) or completed (3);
        // currSort gives the whole list, sort the store's own row.
        Handler rank = r -> {
            int sid = r.i("storeId", 0), status = r.i("type", 1) + 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : d.chain(sid)) {
                List<JsonObject> l = d.where("orders", o -> i(o, "storeId") == i(st, "storeId") && i(o, "orderStatus") == status);
                double money = 0;
                for (JsonObject o : l) money += dbl(o, "paidFee") / 100;
                rows.add(obj("storeId", i(st, "storeId"), "storeName", s(st, "shortName"), "orderMoney", Data.money(money),
                        "orderNum", l.size(), "isSelf", i(st, "storeId") == sid ? 1 : 0));
            }
            rows.sort(Comparator.comparingDouble((JsonObject o) -> dbl(o, "orderMoney")).reversed());
            JsonArray a = new JsonArray();
            for (int n = 0; n < rows.size(); n++) {
                rows.get(n).addProperty("ranking", n + 1);
                if (r.action.equals("store/currSort") || i(rows.get(n), "isSelf") == 1) a.add(rows.get(n));
            }
            return ok(a);
        };
        m.put("store/sort", rank);
        m.put("store/currSort", rank);

        // ---- employees ----
        m.put("employee/report/emp/saleChart", r -> {
            List<Integer> emps = emps(r, 1);
            return ok(chart(r, "员工销售额", day -> sales(emps, day, day)));
        });
        m.put("employee/report/emp/saleAvg", r -> ok(avg(r, emps(r, 1))));
        m.put("employee/report/emp/saleSort", r -> ok(empSort(r, emps(r, 1))));
        m.put("employee/report/maker/saleChart", r -> {
            List<Integer> emps = emps(r, 2);
            return ok(chart(r, "创客销售额", day -> sales(emps, day, day)));
        });
        m.put("employee/report/maker/saleAvg", r -> ok(avg(r, emps(r, 2))));
        m.put("employee/report/maker/saleSort", r -> ok(empSort(r, emps(r, 2))));
        m.put("employee/report/maker/grown", r -> {
            List<Integer> sc = scope(r);
            return ok(chart(r, "创客人数", day -> d.t("employees").stream().filter(e -> i(e, "employeeType") == 2
                    && Data.ints(e, "storeIds").stream().anyMatch(sc::contains) && Data.in(s(e, "createTime"), Data.EVER, day)).count()));
        });

        // ---- profit distribution ----
        m.put("distribution/statis", r -> {
            LocalDate[] p = r.period();
            double total = 0, profit = 0;
            List<JsonObject> l = purchases(r, p);
            for (JsonObject o : l) { total += orderTotal(o); profit += sum(o, "profit_total"); }
            return ok(obj("order_total", Data.money(total), "order_nums", l.size(), "profit_total", Data.money(profit)));
        });
        m.put("distribution/order/list", r -> {
            LocalDate[] p = r.period();
            List<JsonObject> l = purchases(r, p);
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "orderTime")).reversed());
            int page = r.page("currPage"), rows = r.rows("currRows", 10);
            JsonArray a = new JsonArray();
            for (JsonObject o : page(l, page, rows))
                a.add(obj("order_no", s(o, "order_no"), "supplier_name", s(o, "supplier_name"), "total_fee", Data.money(orderTotal(o)),
                        "quantityCount", (int) sum(o, "quantity"), "freight_paid", dbl(o, "freight_paid"), "took_total", sum(o, "took_total"),
                        "profit_total", sum(o, "profit_total")));
            return ok(obj("orderList", a, "totalCount", l.size(), "currPage", page, "currRows", rows));
        });
        m.put("distribution/order/detail", r -> {
            JsonObject o = need(d.one("purchases", "order_no", r.s("order_no")), "订单不存在");
            JsonArray a = new JsonArray();
            int n = 0;
            for (com.google.gson.JsonElement x : o.getAsJsonArray("goods")) {
                JsonObject g = x.getAsJsonObject();
                a.add(obj("goods_name", s(g, "goods_name"), "goods_total", i(g, "goods_total"), "order_id", ++n, "quantity", i(g, "quantity"),
                        "took_total", dbl(g, "took_total"), "profit_total", dbl(g, "profit_total"),
                        "profit_ratio", dbl(g, "took_total") == 0 ? 0 : Data.money(100 * dbl(g, "profit_total") / dbl(g, "took_total"))));
            }
            return ok(a);
        });
    }

    interface StoreValue {
        double of(int storeId, LocalDate[] p);
    }

    JsonObject storeSort(Req r, String field, StoreValue v) {
        LocalDate[] p = r.period();
        List<JsonObject> rows = new ArrayList<>();
        for (int id : scope(r)) {
            double x = v.of(id, p);
            rows.add(obj("shortName", s(d.store(id), "shortName"), field, x == Math.floor(x) ? (Object) (long) x : x));
        }
        rows.sort(Comparator.comparingDouble((JsonObject o) -> dbl(o, field)).reversed());
        for (int n = 0; n < rows.size(); n++) rows.get(n).addProperty("ranking", n + 1);
        return ok(page(rows, r.page("page"), r.rows("rows", 10)));
    }

    /** Points per day of the period: value, "MM-dd". */
    JsonObject chart(Req r, String title, ToDoubleFunction<LocalDate> f) {
        LocalDate[] p = r.period();
        if (p[0].equals(p[1])) p[0] = p[1].minusDays(6);
        JsonArray a = new JsonArray();
        int max = 0;
        for (LocalDate day = p[0]; !day.isAfter(p[1]); day = day.plusDays(1)) {
            int v = (int) Math.round(f.applyAsDouble(day));
            max = Math.max(max, v);
            a.add(obj("value", v, "data", day.format(MD)));
        }
        return obj("title", title, "maxData", max, "datas", a);
    }

    int members(List<Integer> stores, LocalDate from, LocalDate to) {
        return d.where("customers", c -> stores.contains(i(c, "storeId")) && Data.in(s(c, "createTime"), from, to)).size();
    }

    List<JsonObject> tasks(Req r, LocalDate[] p) {
        List<Integer> tops = new ArrayList<>();
        for (int id : scope(r)) tops.add(i(d.top(id), "storeId"));
        return d.where("tasks", t -> tops.contains(i(t, "storeId")) && s(t, "startTime").compareTo(p[1].format(Data.D) + " 23:59:59") <= 0
                && Data.full(s(t, "endTime")).compareTo(p[0].format(Data.D)) >= 0);
    }

    /** Sum of progress, number of takers who finished, number of takers. */
    double[] progress(JsonObject t) {
        double[] v = new double[3];
        for (JsonObject p : d.t("taskProgress")) {
            if (i(p, "taskId") != i(t, "taskId")) continue;
            v[0] += dbl(p, "finishNums");
            if (!s(p, "finishTime").isEmpty()) v[1]++;
            v[2]++;
        }
        return v;
    }

    /** Employees of the report's stores of a type (1 staff, 2 makers). */
    List<Integer> emps(Req r, int type) {
        List<Integer> sc = scope(r), l = new ArrayList<>();
        for (JsonObject e : d.t("employees"))
            if (i(e, "employeeType") == type && Data.ints(e, "storeIds").stream().anyMatch(sc::contains)) l.add(i(e, "userId"));
        return l;
    }

    double sales(List<Integer> emps, LocalDate from, LocalDate to) {
        double v = 0;
        for (int uid : emps) v += d.empSales(uid, from, to);
        return Data.money(v);
    }

    JsonObject avg(Req r, List<Integer> emps) {
        LocalDate[] p = r.period();
        double total = 0, max = 0;
        for (int uid : emps) {
            double v = d.empSales(uid, p[0], p[1]);
            total += v;
            max = Math.max(max, v);
        }
        return obj("salesAmount", Data.money(total), "maxPeopleAmount", max, "avgPeopleAmount", emps.isEmpty() ? 0 : Data.money(total / emps.size()));
    }

    JsonArray empSort(Req r, List<Integer> emps) {
        LocalDate[] p = r.period();
        emps.sort(Comparator.comparingDouble((Integer uid) -> d.empSales(uid, p[0], p[1])).reversed());
        JsonArray a = new JsonArray();
        int n = (r.page("page") - 1) * r.rows("rows", 10);
        for (int uid : page(emps, r.page("page"), r.rows("rows", 10)))
            a.add(obj("empName", s(d.emp(uid), "employeeName"), "salesAmount", d.empSales(uid, p[0], p[1]), "ranking", ++n));
        return a;
    }

    List<JsonObject> purchases(Req r, LocalDate[] p) {
        List<Integer> sc = scope(r);
        return d.where("purchases", o -> sc.contains(i(o, "store_id")) && Data.in(s(o, "orderTime"), p[0], p[1]));
    }

    static double sum(JsonObject o, String k) {
        double v = 0;
        for (com.google.gson.JsonElement x : o.getAsJsonArray("goods")) v += dbl(x.getAsJsonObject(), k);
        return Data.money(v);
    }

    static double orderTotal(JsonObject o) {
        return sum(o, "took_total") + dbl(o, "freight_paid");
    }
}
