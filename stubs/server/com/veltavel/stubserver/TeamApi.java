// Stand-in for the app's server (pos.shop.example), which can't be had: see StubServer.
package com.veltavel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Tasks and their progress, gold earnings and rankings, teams and join requests, a maker's customers. */
class TeamApi extends Api {
    static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");
    static final String[] TASK_TYPES = {"", "营销任务", "促销任务", "招募任务"};

    TeamApi(Data d, Map<String, Handler> m) {
        super(d);
        // ---- tasks ----
        m.put("task/getUserTaskDynamics", r -> {
            int uid = r.i("userId", 0);
            JsonArray a = new JsonArray();
            for (JsonObject t : d.tasksOf(uid)) {
                JsonObject p = d.progressRow(i(t, "taskId"), uid, false);
                if (Data.taskState(t) != 2 || p != null && !s(p, "finishTime").isEmpty()) continue;
                a.add(obj("taskType", s(t, "taskType"), "desc", s(t, "taskName") + " 已完成 " + num(p == null ? 0 : dbl(p, "finishNums"))
                        + "/" + s(t, "targetSums"), "time", s(t, "endTime")));
            }
            return ok(a);
        });
        m.put("task/list", r -> {
            int uid = r.i("userId", 0), type = r.i("taskType", 0);
            List<JsonObject> l = d.tasksOf(uid);
            l.removeIf(t -> type != 0 && i(t, "taskType") != type || Data.taskState(t) == 1);
            l.sort(Comparator.comparing((JsonObject t) -> Data.taskState(t)).thenComparing(t -> s(t, "endTime")));
            JsonArray a = new JsonArray();
            for (JsonObject t : page(l, r.page("page"), r.rows("rows", 10))) {
                JsonObject p = d.progressRow(i(t, "taskId"), uid, false);
                double done = p == null ? 0 : dbl(p, "finishNums");
                a.add(obj("taskId", s(t, "taskId"), "taskName", s(t, "taskName"), "taskType", i(t, "taskType"), "endTime", s(t, "endTime"),
                        "numOrMoney", i(t, "numOrMoney"), "targetSums", s(t, "targetSums"), "finishNums", num(done),
                        "taskGold", i(t, "taskGold"), "finishPer", Data.percent(done, dbl(t, "targetSums")), "taskStatus", Data.taskState(t),
                        "finishTime", s(p, "finishTime"), "customLink", s(t, "customLink").isEmpty() ? "" : d.url(s(t, "customLink"))));
            }
            return ok(a);
        });
        m.put("task/detail", r -> {
            JsonObject t = task(r.s("taskId"));
            JsonObject p = d.progressRow(i(t, "taskId"), r.i("userId", 0), false);
            double done = p == null ? 0 : dbl(p, "finishNums");
            String share = i(t, "taskType") == 3 ? d.url("h5/recruit?taskId=" + s(t, "taskId")) : d.url("h5/task");
            return ok(obj("taskId", i(t, "taskId"), "taskType", i(t, "taskType"), "taskName", s(t, "taskName"), "contentId", s(t, "contentId"),
                    "logoUrl", d.url(s(t, "logoUrl")), "taskGold", i(t, "taskGold"), "endTime", s(t, "endTime"), "status", Data.taskState(t),
                    "targetSums", s(t, "targetSums"), "numOrMoney", i(t, "numOrMoney"), "finishNums", num(done),
                    "finishPer", Data.percent(done, dbl(t, "targetSums")), "shareUrl", share, "taskIntroduction", s(t, "taskIntroduction")));
        });
        m.put("task/list/sort", r -> {
            List<JsonObject> l = ranked(task(r.s("taskId")));
            int rank = 0;
            for (int n = 0; n < l.size(); n++) if (i(l.get(n), "userId") == r.i("userId", 0)) rank = n + 1;
            return ok(obj("userRank", rank, "totalUserNum", l.size()));
        });
        m.put("task/detail/empList", r -> {
            JsonObject t = task(r.s("taskId"));
            JsonArray a = new JsonArray();
            int n = 0;
            for (JsonObject p : ranked(t))
                a.add(obj("finishNums", dbl(p, "finishNums"), "finishPer", Data.percent(dbl(p, "finishNums"), dbl(t, "targetSums")),
                        "sort", ++n, "userName", s(d.emp(i(p, "userId")), "employeeName")));
            return ok(a);
        });
        m.put("task/doPromotionTask", r -> {
            JsonObject t = task(r.s("taskId"));
            empOf(r, "employeeId");
            if (Data.taskState(t) != 2) throw fail("任务未在进行中");
            d.progress(r.i("employeeId", 0), i(t, "taskType"), 1, i(t, "taskId"));
            return ok("推广已记录", null);
        });
        m.put("task/statis", r -> {
            int uid = r.i("userId", 0);
            int all = 0, today = 0, have = 0;
            for (JsonObject t : d.tasksOf(uid)) {
                JsonObject p = d.progressRow(i(t, "taskId"), uid, false);
                String fin = s(p, "finishTime");
                if (!fin.isEmpty()) all++;
                if (Data.on(fin, Data.today())) today++;
                if (fin.isEmpty() && Data.taskState(t) == 2) have++;
            }
            return ok(obj("allFinishTaskNums", all, "todayFinishTaskNums", today, "haveTaskNums", have));
        });
        m.put("task/sendCardStatistic", r -> {
            int uid = r.i("userId", 0);
            List<JsonObject> l = d.where("customers", c -> i(c, "employeeId") == uid);
            return ok(obj("allCount", l.size(), "todayCount", l.stream().filter(c -> Data.on(s(c, "createTime"), Data.today())).count()));
        });
        m.put("task/countUserDailySales", r -> {
            int uid = r.i("userId", 0);
            return ok(obj("todaySales", d.empSales(uid, Data.today(), Data.today()), "totalSales", d.empSales(uid, Data.EVER, Data.today())));
        });
        m.put("task/getUserSalesOrderList", r -> {
            int uid = r.i("userId", 0), type = r.i("type", 0);
            // type 0 all the orders the user referred, 1 those paid (sales)
            List<JsonObject> l = d.where("orders", o -> i(o, "employeeId") == uid && (type == 0 || Data.paidOnline(o)));
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "orderTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject o : page(l, r.page("page"), r.rows("rows", 10))) {
                JsonArray items = new JsonArray();
                for (JsonElement x : o.getAsJsonArray("items"))
                    items.add(obj("goodsName", s(x.getAsJsonObject(), "masterName"), "quantity", i(x.getAsJsonObject(), "totalCount"),
                            "url", d.url(s(x.getAsJsonObject(), "listUrl"))));
                a.add(obj("orderNo", s(o, "orderNumber"), "createTime", s(o, "orderTime"), "orderStatus", i(o, "orderStatus"),
                        "orderAmount", dbl(o, i(o, "orderStatus") == 1 ? "totalFee" : "paidFee") / 100, "items", items));
            }
            return ok(a);
        });

        // ---- gold ----
        m.put("task/todayUserGoldSort", r -> {
            int uid = r.i("userId", 0);
            JsonObject team = d.teamOf(uid);
            List<Integer> staff = staff(r.i("storeId", 0));
            LocalDate t = Data.today();
            return ok(obj("storeRank", rank(staff, uid, t, t), "teamRank", team == null ? 0 : rank(Data.ints(team, "members"), uid, t, t)));
        });
        m.put("task/getUserGoldDetailList", r -> {
            int uid = r.i("userId", 0), days = r.i("date", 0);
            LocalDate from = days <= 0 ? Data.EVER : Data.today().minusDays(days - 1);
            List<JsonObject> l = d.where("goldRecords", g -> i(g, "userId") == uid && i(g, "detailGold") > 0 && Data.in(s(g, "createTime"), from, Data.today()));
            l.sort(Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject g : page(l, r.page("page"), r.rows("rows", 10))) a.add(income(g));
            return ok(obj("datas", a, "totalRows", l.size()));
        });
        m.put("task/sort", r -> {
            int uid = r.i("userId", 0), sid = r.i("storeId", 0);
            List<Integer> chain = new ArrayList<>();
            for (JsonObject st : d.chain(sid)) for (int e : staff(i(st, "storeId"))) if (!chain.contains(e)) chain.add(e);
            return ok(obj("totalGold", String.valueOf(d.goldSum(uid, Data.EVER, Data.today(), true)),
                    "currStoreSort", rank(staff(sid), uid, Data.EVER, Data.today()), "allStoreSort", rank(chain, uid, Data.EVER, Data.today())));
        });
        m.put("task/gold/sort", r -> {
            int uid = r.i("userId", 0);
            List<Integer> l = goldScope(r);
            return ok(obj("totalGold", d.goldSum(uid, Data.EVER, Data.today(), true), "sort", rank(l, uid, Data.EVER, Data.today()),
                    "allEmpNums", l.size(), "totalFinishTaskNums", finished(uid)));
        });
        m.put("task/gold/best", r -> {
            List<Integer> l = goldScope(r);
            LocalDate t = Data.today();
            JsonArray a = new JsonArray();
            a.add(best(l, "今日最佳", 1, t, t));
            a.add(best(l, "本月最佳", 2, t.withDayOfMonth(1), t));
            return ok(a);
        });
        m.put("task/gold/emp/sort", r -> {
            List<Integer> l = byGold(goldScope(r), Data.EVER, Data.today());
            JsonArray a = new JsonArray();
            int n = (r.page("page") - 1) * r.rows("rows", 10);
            for (int uid : page(l, r.page("page"), r.rows("rows", 10)))
                a.add(obj("empName", s(d.emp(uid), "employeeName"), "totalGold", String.valueOf(d.goldSum(uid, Data.EVER, Data.today(), true)),
                        "finishTaskNums", String.valueOf(finished(uid)), "sort", ++n, "salesMoney", d.empSales(uid, Data.EVER, Data.today())));
            return ok(a);
        });
        m.put("team/myEarnings", r -> {
            int uid = r.i("userId", 0);
            LocalDate t = Data.today();
            return ok(obj("totalEarnings", d.goldSum(uid, Data.EVER, t, true), "surplusGold", d.goldSum(uid, Data.EVER, t, false),
                    "todayEarnings", d.goldSum(uid, t, t, true), "goldRank", rank(staff(r.i("storeId", 0)), uid, t, t)));
        });
        m.put("team/myEarningsDetail", r -> {
            int uid = r.i("userId", 0);
            List<JsonObject> l = d.where("goldRecords", g -> i(g, "userId") == uid);
            l.sort(Comparator.comparing((JsonObject g) -> s(g, "createTime")).thenComparing(g -> i(g, "id")));
            int bal = 0;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : l) {
                bal += i(g, "detailGold");
                JsonObject x = income(g);
                x.addProperty("detaiName", s(g, "detaiName"));
                x.addProperty("taskId", i(g, "taskId"));
                x.addProperty("surplusGold", bal);
                rows.add(0, x);
            }
            return ok(obj("surplusGold", bal, "totalGold", d.goldSum(uid, Data.EVER, Data.today(), true),
                    "detail", page(rows, r.page("page"), r.rows("rows", 10))));
        });
        m.put("team/newEarningsDetailChat", r -> {
            int uid = r.i("userId", 0), days = r.i("date", 0);
            int[] by = byType(uid, days, "incomeType");
            return ok(obj("goldChatData", obj("memberGold", by[1], "orderGold", by[2], "taskGold", by[3], "totalGold", by[0] + by[1] + by[2] + by[3])));
        });
        m.put("team/myEarningsDetailChat", r -> {
            int uid = r.i("employeeId", 0), days = Math.max(1, r.i("date", 7));
            int[] by = byType(uid, days, "type");
            JsonArray list = new JsonArray();
            for (int n = days - 1; n >= 0; n--) {
                LocalDate day = Data.today().minusDays(n);
                list.add(obj("dateTime", day.format(MD), "detailGolds", d.goldSum(uid, day, day, true)));
            }
            return ok(obj("goldChatData", obj("aloneTaskGold", by[3], "leaderGold", by[5], "saleTaskGold", by[2], "totalGold", by[1] + by[2] + by[3] + by[4] + by[5]),
                    "goldListByDate", list));
        });
        m.put("team/addGoldExchangeApply", r -> {
            JsonObject e = empOf(r, "userId");
            int uid = i(e, "userId"), gold = r.i("gold", 0);
            if (gold <= 0) throw fail("请输入提现金币数");
            if (gold > d.goldSum(uid, Data.EVER, Data.today(), false)) throw fail("金币余额不足");
            d.t("goldApplies").add(obj("id", d.nextId("goldApplies", "id"), "userId", uid, "storeId", r.i("storeId", 0), "gold", gold,
                    "remark", r.s("remark"), "createTime", Data.now(), "status", 0));
            d.gold(uid, r.i("storeId", 0), -gold, 6, "金币提现", null);
            return ok("申请成功", null);
        });
        m.put("team/myGoldExchangeApply", r -> {
            int uid = r.i("userId", 0);
            List<JsonObject> l = d.where("goldApplies", g -> i(g, "userId") == uid);
            l.sort(Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed());
            return ok(arr(l));
        });

        // ---- teams ----
        m.put("team/mySales", r -> {
            int uid = r.i("userId", 0);
            List<JsonObject> l = d.where("orders", o -> i(o, "employeeId") == uid);
            return ok(obj("todaySales", d.empSales(uid, Data.today(), Data.today()),
                    "payOrders", l.stream().filter(Data::paidOnline).count(), "unPayOrders", l.stream().filter(o -> i(o, "orderStatus") == 1).count()));
        });
        m.put("team/myTeamInfo", r -> {
            int uid = r.i("userId", 0);
            JsonObject team = d.teamOf(uid);
            if (team == null) return ok("暂未加入团队", null);
            double staff = 0, makers = 0;
            int done = 0;
            for (int mid : Data.ints(team, "members")) {
                double v = d.empSales(mid, Data.EVER, Data.today());
                if (i(d.emp(mid), "employeeType") == 2) makers += v; else staff += v;
                done += finished(mid);
            }
            List<String> roles = new ArrayList<>();
            for (JsonObject role : defaultRoles(team)) roles.add(s(role, "roleName"));
            return ok(obj("defaultRole", String.join(",", roles), "isLeader", i(team, "teamLeader") == uid ? 1 : 0,
                    "totalSales", Data.money(staff + makers), "microEmployeeSales", Data.money(makers), "employeeSales", Data.money(staff),
                    "allowedRecruit", i(team, "allowedRecruit"), "teamMember", String.valueOf(Data.ints(team, "members").size()),
                    "finishTask", done, "teamNums", Data.ints(team, "members").size(), "teamName", s(team, "teamName"),
                    "teamId", i(team, "teamId"), "teamLeader", s(d.emp(i(team, "teamLeader")), "employeeName")));
        });
        m.put("team/myTeamSales", r -> {
            int uid = r.i("userId", 0);
            JsonObject team = d.teamOf(uid);
            if (team == null) return ok("暂未加入团队", null);
            return ok(obj("teamName", s(team, "teamName"), "teamLeader", s(d.emp(i(team, "teamLeader")), "employeeName"),
                    "teamNums", Data.ints(team, "members").size(), "isLeader", i(team, "teamLeader") == uid ? 1 : 0, "todaySales", teamSales(team)));
        });
        m.put("team/teamGoldSort", r -> {
            JsonObject team = team(r);
            int days = Math.max(1, r.i("date", 1));
            LocalDate from = Data.today().minusDays(days - 1);
            JsonArray a = new JsonArray();
            for (int uid : byGold(Data.ints(team, "members"), from, Data.today()))
                a.add(obj("userId", uid, "userName", s(d.emp(uid), "employeeName"), "gold", d.goldSum(uid, from, Data.today(), true)));
            return ok(a);
        });
        m.put("team/getTeamEmployeeList", r -> {
            JsonObject team = team(r);
            String key = r.s("userName");
            LocalDate t = Data.today();
            List<JsonObject> l = new ArrayList<>();
            for (int uid : Data.ints(team, "members")) {
                JsonObject e = d.emp(uid);
                if (e == null || !key.isEmpty() && !s(e, "employeeName").contains(key) && !s(e, "employeePhone").contains(key)) continue;
                int today = 0;
                for (JsonObject p : d.t("taskProgress")) if (i(p, "userId") == uid && Data.on(s(p, "finishTime"), t)) today++;
                l.add(obj("userId", s(e, "userId"), "logo", d.url(s(e, "employeeLogo")), "userName", s(e, "employeeName"),
                        "mobile", s(e, "employeePhone"), "todaySalesMoney", d.empSales(uid, t, t), "todayFinishTask", today,
                        "totalGold", d.goldSum(uid, Data.EVER, t, true), "todayGold", d.goldSum(uid, t, t, true),
                        "isLeader", i(team, "teamLeader") == uid ? 1 : 0, "id", uid, "userType", i(e, "employeeType")));
            }
            return ok(page(l, r.page("page"), r.rows("rows", 10)));
        });
        m.put("team/deleteTeamMember", r -> {
            JsonObject team = team(r);
            List<String> ids = r.ids("userIds");
            if (ids.isEmpty()) throw fail("请选择队员");
            for (String id : ids) if (id.equals(s(team, "teamLeader"))) throw fail("不能移除队长");
            for (String id : ids) AccountApi.removeMember(team, Integer.parseInt(id));
            return ok("移除队员成功", null);
        });
        m.put("team/getTeamEmployeeApplyList", r -> {
            int tid = r.i("teamId", 0);
            JsonObject team = d.one("teams", "teamId", tid);
            List<JsonObject> l = d.where("teamApplies", a -> i(a, "teamId") == tid && i(a, "status") == 0);
            l.sort(Comparator.comparing((JsonObject a) -> s(a, "applyTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject x : page(l, r.page("page"), r.rows("rows", 10)))
                a.add(obj("id", i(x, "id"), "remark", s(x, "remark"), "memberNum", team == null ? 0 : Data.ints(team, "members").size(),
                        "applyTime", s(x, "applyTime"), "teamNum", i(team, "teamNum"), "mobile", s(x, "mobile"), "storeId", i(x, "storeId"),
                        "empName", s(x, "empName")));
            return ok(a);
        });
        m.put("team/approveTeamEmployeeApply", r -> {
            int op = r.i("operate", 0);
            if (op != 1 && op != 2) throw fail("操作类型不正确");
            List<String> ids = r.ids("id");
            if (ids.isEmpty()) throw fail("请选择申请");
            for (String id : ids) {
                JsonObject a = need(d.one("teamApplies", "id", id), "申请不存在");
                if (i(a, "status") != 0) throw fail("申请已处理");
                JsonObject team = need(d.one("teams", "teamId", i(a, "teamId")), "团队不存在");
                if (op == 1) {
                    if (Data.ints(team, "members").size() >= i(team, "teamNum")) throw fail("团队人数已满");
                    JsonObject e = d.empByMobile(s(a, "mobile"));
                    List<Integer> roles = new ArrayList<>();
                    for (JsonObject role : defaultRoles(team)) roles.add(i(role, "roleId"));
                    if (e != null && d.teamOf(i(e, "userId")) != null) throw fail(s(e, "employeeName") + "已在其他团队中");
                    if (e == null) e = d.newEmployee(s(a, "empName"), s(a, "mobile"), 2, roles.isEmpty() ? AccountApi.listOf(14) : roles, i(team, "storeId"));
                    else AccountApi.addStore(e, i(team, "storeId"));
                    team.get("members").getAsJsonArray().add(i(e, "userId"));
                }
                a.addProperty("status", op);
            }
            return ok("操作成功", null);
        });
        m.put("team/getTeamTodaySalesRank", r -> {
            JsonObject team = team(r);
            LocalDate t = Data.today();
            List<Integer> l = Data.ints(team, "members");
            l.sort(Comparator.comparingDouble((Integer uid) -> d.empSales(uid, t, t)).reversed());
            JsonArray a = new JsonArray();
            int n = (r.page("page") - 1) * r.rows("rows", 20);
            for (int uid : page(l, r.page("page"), r.rows("rows", 20))) {
                int done = 0;
                for (JsonObject p : d.t("taskProgress")) if (i(p, "userId") == uid && Data.on(s(p, "finishTime"), t)) done++;
                a.add(obj("empName", s(d.emp(uid), "employeeName"), "finishTask", done, "rankNo", ++n, "salesAmount", d.empSales(uid, t, t)));
            }
            return ok(obj("todaySales", teamSales(team), "rankList", a));
        });
        m.put("team/checkIsTeamLeader", r -> {
            JsonObject team = d.teamOf(r.i("userId", 0));
            return ok(obj("isLeader", team != null && i(team, "teamLeader") == r.i("userId", 0) ? 1 : 0));
        });
        m.put("team/addTeam", r -> {
            int sid = i(storeOf(r, "storeId"), "storeId");
            String name = r.s("teamName");
            if (name.isEmpty()) throw fail("请输入团队名称");
            for (JsonObject tm : d.t("teams")) if (s(tm, "teamName").equals(name)) throw fail("团队名称已存在");
            JsonObject leader = need(d.emp(r.i("teamLeader", 0)), "请选择队长");
            List<Integer> members = new ArrayList<>();
            for (String id : r.ids("teamMember")) {
                JsonObject e = need(d.emp(id), "队员不存在");
                if (d.teamOf(i(e, "userId")) != null) throw fail(s(e, "employeeName") + "已在其他团队中");
                if (!members.contains(i(e, "userId"))) members.add(i(e, "userId"));
            }
            int max = r.i("teamNum", 0);
            if (max <= 0) throw fail("请输入团队人数");
            if (members.size() > max) throw fail("队员人数超过团队人数");
            d.t("teams").add(obj("teamId", d.nextId("teams", "teamId"), "teamName", name, "storeId", sid, "teamLeader", i(leader, "userId"),
                    "teamNum", max, "allowedRecruit", r.i("allowedRecruit", 0), "defaultRole", r.s("defaultRole"), "members", members,
                    "createTime", Data.now()));
            return ok("团队创建成功", null);
        });

        // ---- a maker's customers ----
        m.put("myCustomer/getUserInfoListByPage", r -> {
            int uid = r.i("employeeId", 0);
            String key = r.s("mobile");
            List<JsonObject> l = d.where("customers", c -> i(c, "employeeId") == uid && s(c, "customerPhone").contains(key));
            l.sort(Comparator.comparing((JsonObject c) -> s(c, "createTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject c : page(l, r.page("currPage"), r.rows("currRows", 10))) a.add(member(c, uid));
            return ok(a);
        });
        m.put("myCustomer/getUserInfoListOther", r -> ok(member(customer(r), r.i("employeeId", 0))));
        m.put("myCustomer/getUserInfo", r -> ok(member(customer(r), 0)));
        m.put("myCustomer/getUserOrderInfo", r -> ok(member(customer(r), 0)));
        m.put("myCustomer/getGoldUserForEmployee", r -> ok(member(customer(r), r.i("employeeId", 0))));
        m.put("myCustomer/getMyCustomerGeneralInfo", r -> {
            int uid = r.i("employeeId", 0);
            List<JsonObject> l = d.where("customers", c -> i(c, "employeeId") == uid);
            double paid = 0;
            for (JsonObject c : l) paid += spent(c, Data.today());
            return ok(obj("userTotal", l.size(), "userPaidToday", Data.money(paid),
                    "userNumToday", l.stream().filter(c -> Data.on(s(c, "createTime"), Data.today())).count()));
        });
        m.put("myCustomer/getEmployeeSalesByDate", r -> {
            int uid = r.i("employeeId", 0), days = Math.max(1, r.i("date", 7));
            JsonArray a = new JsonArray();
            double total = 0;
            for (int n = 0; n < days; n++) {
                LocalDate day = Data.today().minusDays(n);
                double v = d.empSales(uid, day, day);
                total += v;
                a.add(obj("dateTime", day.format(MD), "salesAmount", v));
            }
            return ok(obj("totalSale", Data.money(total), "saleList", a));
        });
        m.put("myCustomer/getAllOrderInfoAllOrMeByUserIdAndPage", r -> {
            JsonObject c = customer(r);
            int uid = r.i("employeeId", 0);
            boolean me = "1".equals(r.s("allOrMe"));
            List<JsonObject> l = d.where("orders", o -> i(o, "customerId") == i(c, "customerId") && (!me || i(o, "employeeId") == uid));
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "orderTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject o : page(l, r.page("currPage"), r.rows("currRows", 10))) {
                JsonArray items = new JsonArray();
                for (JsonElement x : o.getAsJsonArray("items"))
                    items.add(obj("url", d.url(s(x.getAsJsonObject(), "listUrl")), "goodsName", s(x.getAsJsonObject(), "masterName"),
                            "quantity", i(x.getAsJsonObject(), "totalCount")));
                a.add(obj("state", i(o, "orderStatus"), "time", s(o, "orderTime"), "orderNo", s(o, "orderNumber"), "items", items,
                        "price", dbl(o, "paidFee") / 100, "relationMe", i(o, "employeeId") == uid ? 1 : 0));
            }
            return ok(a);
        });
    }

    static String num(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    JsonObject task(String id) {
        return need(d.one("tasks", "taskId", id), "任务不存在");
    }

    /** The staff roles a team gives those who join it: its defaultRole holds role codes, comma-separated. */
    List<JsonObject> defaultRoles(JsonObject team) {
        List<String> codes = java.util.Arrays.asList(s(team, "defaultRole").split(","));
        return d.where("roles", x -> i(x, "roleType") == 2 && codes.contains(s(x, "roleCode")));
    }

    JsonObject team(Req r) {
        return need(d.one("teams", "teamId", r.s("teamId")), "团队不存在");
    }

    JsonObject customer(Req r) {
        return need(d.customer(r.s("userId")), "顾客不存在");
    }

    /** Progress rows of a task, best first. */
    List<JsonObject> ranked(JsonObject t) {
        List<JsonObject> l = d.where("taskProgress", p -> i(p, "taskId") == i(t, "taskId"));
        l.sort(Comparator.comparingDouble((JsonObject p) -> dbl(p, "finishNums")).reversed());
        return l;
    }

    int finished(int uid) {
        return d.where("taskProgress", p -> i(p, "userId") == uid && !s(p, "finishTime").isEmpty()).size();
    }

    List<Integer> staff(int storeId) {
        List<Integer> l = new ArrayList<>();
        for (JsonObject e : d.t("employees")) if (Data.ints(e, "storeIds").contains(storeId)) l.add(i(e, "userId"));
        return l;
    }

    /** Employees ranked: type 3 this store, 2 the whole chain. */
    List<Integer> goldScope(Req r) {
        int sid = r.i("storeId", 0);
        if (r.i("type", 3) != 2) return staff(sid);
        List<Integer> l = new ArrayList<>();
        for (JsonObject st : d.chain(sid)) for (int e : staff(i(st, "storeId"))) if (!l.contains(e)) l.add(e);
        return l;
    }

    List<Integer> byGold(List<Integer> users, LocalDate from, LocalDate to) {
        List<Integer> l = new ArrayList<>(users);
        l.sort(Comparator.comparingInt((Integer u) -> d.goldSum(u, from, to, true)).reversed().thenComparing(u -> u));
        return l;
    }

    int rank(List<Integer> users, int uid, LocalDate from, LocalDate to) {
        return byGold(users, from, to).indexOf(uid) + 1;
    }

    JsonObject best(List<Integer> users, String title, int type, LocalDate from, LocalDate to) {
        List<Integer> l = byGold(users, from, to);
        int uid = l.isEmpty() ? 0 : l.get(0);
        return obj("userId", uid, "title", title, "type", String.valueOf(type), "finishTaskNums", String.valueOf(finished(uid)),
                "salesMoney", d.empSales(uid, from, to), "empName", s(d.emp(uid), "employeeName"), "totalGold", d.goldSum(uid, from, to, true));
    }

    JsonObject income(JsonObject g) {
        JsonObject t = d.one("tasks", "taskId", i(g, "taskId"));
        JsonObject p = t == null ? null : d.progressRow(i(t, "taskId"), i(g, "userId"), false);
        return obj("id", i(g, "id"), "detailGold", Math.abs(i(g, "detailGold")), "orderAmount", dbl(g, "orderAmount"), "createTime", s(g, "createTime"),
                "memberPhone", s(g, "memberPhone"), "awardType", i(g, "type") == 3 ? 1 : 0, "incomeType", i(g, "incomeType"),
                "settlementStatus", i(g, "settlementStatus"), "taskGold", i(t, "taskGold"), "type", i(g, "type"), "taskName", s(g, "taskName"),
                "orderNo", s(g, "orderNo"), "finishPer", p == null ? 0 : Data.percent(dbl(p, "finishNums"), dbl(t, "targetSums")));
    }

    /** Gold income by the record's type or incomeType over the last days (0 = all time). */
    int[] byType(int uid, int days, String field) {
        LocalDate from = days <= 0 ? Data.EVER : Data.today().minusDays(days - 1);
        int[] by = new int[6];
        for (JsonObject g : d.golds(uid, from, Data.today()))
            if (i(g, "detailGold") > 0) by[Math.max(0, Math.min(5, i(g, field)))] += i(g, "detailGold");
        return by;
    }

    double teamSales(JsonObject team) {
        double v = 0;
        for (int uid : Data.ints(team, "members")) v += d.empSales(uid, Data.today(), Data.today());
        return Data.money(v);
    }

    /** A customer's paid spending on a day, in yuan. */
    double spent(JsonObject c, LocalDate day) {
        double v = 0;
        for (JsonObject o : d.t("orders"))
            if (i(o, "customerId") == i(c, "customerId") && Data.paidOnline(o) && Data.on(s(o, "payTime"), day)) v += dbl(o, "paidFee") / 100;
        for (JsonObject o : d.t("posOrders"))
            if (i(o, "memberId") == i(c, "customerId") && i(o, "status") == 1 && Data.on(s(o, "payDate"), day)) v += Data.netPos(o);
        return v;
    }

    /** A customer as a maker sees them: totals and the last order in cents, gold earned from them. */
    JsonObject member(JsonObject c, int employeeId) {
        long total = 0, last = 0;
        String time = "";
        for (JsonObject o : d.t("orders")) {
            if (i(o, "customerId") != i(c, "customerId") || !Data.paidOnline(o)) continue;
            total += i(o, "paidFee");
            if (s(o, "payTime").compareTo(time) > 0) { time = s(o, "payTime"); last = i(o, "paidFee"); }
        }
        for (JsonObject o : d.t("posOrders")) {
            if (i(o, "memberId") != i(c, "customerId") || i(o, "status") != 1) continue;
            total += Math.round(Data.netPos(o) * 100);
            if (s(o, "payDate").compareTo(time) > 0) { time = s(o, "payDate"); last = Math.round(dbl(o, "payAmount") * 100); }
        }
        int gold = 0;
        for (JsonObject g : d.t("goldRecords"))
            if ((employeeId == 0 || i(g, "userId") == employeeId) && s(g, "memberPhone").equals(s(c, "customerPhone")) && i(g, "detailGold") > 0)
                gold += i(g, "detailGold");
        long mob = 0;
        try {
            mob = Long.parseLong(s(c, "customerPhone"));
        } catch (NumberFormatException ignored) {
        }
        return obj("userId", s(c, "customerId"), "headImge", d.url(s(c, "logoUrl")), "nickname", s(c, "nickName"), "mobiel", mob,
                "userPayTotal", String.valueOf(total), "point", s(c, "points"), "gold", String.valueOf(gold), "price", String.valueOf(last),
                "time", time, "state", Data.b(c, "followPubAccount") ? 1 : 0);
    }
}
