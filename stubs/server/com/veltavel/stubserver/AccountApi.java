// Stand-in for the app's server (pos.shop.example), which can't be had: see StubServer.
package com.veltavel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Log-in, employees and join requests, stores of a chain, roles, payout accounts, profit-share rates. */
class AccountApi extends Api {

    AccountApi(Data d, Map<String, Handler> m) {
        super(d);
        m.put("employee/getUserStoreList", r -> {
            JsonObject e = need(d.empByMobile(r.s("mobile")), "该手机号未注册");
            JsonArray a = new JsonArray();
            for (int sid : Data.ints(e, "storeIds")) {
                JsonObject st = d.store(sid);
                if (st != null && i(st, "storeStatus") != 1) a.add(storeInfo(st));
            }
            JsonObject o = ok(a);
            o.addProperty("currPage", 1);
            return o;
        });
        m.put("employee/userLogin", r -> {
            JsonObject e = need(d.empByMobile(r.s("mobile")), "账号不存在");
            if (!s(e, "passWord").equals(r.s("passWord"))) throw fail("密码错误");
            int sid = r.i("storeId", 0);
            if (!Data.ints(e, "storeIds").contains(sid)) throw fail("您不是该门店的员工");
            JsonObject st = d.store(sid);
            if (st == null || i(st, "storeStatus") == 1) throw fail("门店不存在");
            if (i(st, "storeStatus") == 2) throw fail("门店已冻结，请联系管理员");
            JsonObject top = d.top(st);
            JsonObject team = d.teamOf(i(e, "userId"));
            return ok("登录成功", obj("userId", s(e, "userId"), "customerId", s(e, "customerId"), "storeId", s(st, "storeId"),
                    "storeName", s(st, "storeName"), "userName", s(e, "employeeName"), "topStoreId", s(top, "storeId"),
                    "topStoreName", s(top, "storeName"), "funcList", d.funcList(e), "parentStoreId", i(top, "storeId"),
                    "teamId", team == null ? 0 : i(team, "teamId"), "returnMainUrl", d.url("h5/purchase?storeId=" + sid)));
        });
        m.put("employee/info", r -> {
            JsonObject e = empOf(r, "userId"), st = storeOf(r, "storeId");
            return ok(obj("storeUrl", d.url("h5/mall?storeId=" + s(st, "storeId")),
                    "gold", String.valueOf(d.goldSum(i(e, "userId"), Data.EVER, Data.today(), false)),
                    "customerH5PicUrl", d.url("h5/card?storeId=" + s(st, "storeId")),
                    "storeLogo", d.url(s(st, "storeLogo")), "employeeLogo", d.url(s(e, "employeeLogo"))));
        });
        m.put("employee/authCodeStore", r -> {
            JsonObject e = need(d.empByMobile(r.s("mobile")), "该手机号未注册");
            if (!Data.ints(e, "storeIds").contains(r.i("storeId", 0))) throw fail("您不是该门店的员工");
            d.smsCodes.put(r.s("mobile"), d.smsCode());
            return ok("验证码已发送", null);
        });
        m.put("employee/resetUserPwd", r -> {
            JsonObject e = need(d.empByMobile(r.s("mobile")), "该手机号未注册");
            String code = d.smsCodes.get(r.s("mobile"));
            if (code == null || !code.equals(r.s("authCode"))) throw fail("验证码错误");
            if (r.s("passWord").length() < 6) throw fail("密码不能少于6位");
            e.addProperty("passWord", r.s("passWord"));
            d.smsCodes.remove(r.s("mobile"));
            return ok("密码修改成功", null);
        });
        m.put("employee/updatePassWord", r -> {
            JsonObject e = empOf(r, "userId");
            if (!s(e, "passWord").equals(r.s("oldPwd"))) throw fail("原密码错误");
            if (r.s("newPwd").length() < 6) throw fail("新密码不能少于6位");
            e.addProperty("passWord", r.s("newPwd"));
            return ok("密码修改成功", null);
        });
        m.put("employee/updateHead", r -> {
            JsonObject e = empOf(r, "userId");
            byte[] png;
            try {
                png = Base64.getMimeDecoder().decode(URLDecoder.decode(r.s("photo"), "UTF-8"));
            } catch (Exception x) {
                throw fail("头像格式不正确");
            }
            if (png.length == 0) throw fail("请选择头像");
            String path = "head/" + s(e, "userId") + ".png";
            d.images.put(path, png);
            e.addProperty("employeeLogo", "img/" + path + "?v=" + System.currentTimeMillis());
            return top("头像修改成功", obj("photoUrl", d.url(s(e, "employeeLogo"))));
        });
        m.put("employee/getEmployeeApplyPath", r -> {
            String sid = r.s("storeId");
            return top("操作成功", obj("storeEmployeePath", d.url("h5/join?type=1&storeId=" + sid + "&inviter=" + r.s("userId")),
                    "ckyEmployeePath", d.url("h5/join?type=2&storeId=" + sid + "&inviter=" + r.s("userId"))));
        });
        m.put("employee/getEmployeeList", r -> {
            int sid = r.i("storeId", 0);
            String key = r.s("employeeName");
            List<JsonObject> l = d.where("employees", e -> Data.ints(e, "storeIds").contains(sid)
                    && (key.isEmpty() || s(e, "employeeName").contains(key) || s(e, "employeePhone").contains(key)));
            JsonArray a = new JsonArray();
            int page = r.page("currPage");
            for (JsonObject e : page(l, page, r.rows("currRows", 10)))
                a.add(obj("employeeLogo", d.url(s(e, "employeeLogo")), "employeeName", s(e, "employeeName"),
                        "employeePhone", s(e, "employeePhone"), "userId", s(e, "userId"), "employeeType", i(e, "employeeType")));
            JsonObject o = ok(a);
            o.addProperty("currPage", page);
            return o;
        });
        m.put("employee/getEmployeeDetailInfo", r -> {
            JsonObject e = empOf(r, "employeeId");
            JsonArray roles = new JsonArray();
            for (int rid : Data.ints(e, "roleIds")) {
                JsonObject ro = d.one("roles", "roleId", rid);
                if (ro != null) roles.add(obj("roleCode", i(ro, "roleCode"), "roleId", rid, "roleName", s(ro, "roleName"), "isOK", true));
            }
            return top("操作成功", obj("employeePhone", s(e, "employeePhone"), "employeeName", s(e, "employeeName"),
                    "userId", i(e, "userId"), "employeeLogo", d.url(s(e, "employeeLogo")), "employeeRoles", roles,
                    "employeeType", i(e, "employeeType")));
        });
        m.put("employee/addEmployeeInfo", r -> {
            int sid = storeId(storeOf(r, "storeId"));
            String name = r.s("employeeName"), phone = r.s("employeePhone");
            if (name.isEmpty()) throw fail("请输入员工姓名");
            if (!mobile(phone)) throw fail("手机号格式不正确");
            JsonObject e = d.empByMobile(phone);
            if (e != null && Data.ints(e, "storeIds").contains(sid)) throw fail("该员工已存在");
            if (e == null) e = d.newEmployee(name, phone, r.i("employeeType", 1), intsOf(r.ids("employeeRoles")), sid);
            else addStore(e, sid);
            return ok("添加员工成功", obj("userId", i(e, "userId")));
        });
        m.put("employee/editEmployeeInfo", r -> {
            JsonObject e = empOf(r, "employeeId");
            if (r.s("employeeName").isEmpty()) throw fail("请输入员工姓名");
            e.addProperty("employeeName", r.s("employeeName"));
            e.addProperty("employeeType", r.i("employeeType", i(e, "employeeType")));
            if (r.p.containsKey("employeeRoles")) e.add("roleIds", arr(intsOf(r.ids("employeeRoles"))));
            return ok("修改成功", null);
        });
        m.put("employee/editEmployeeStatusInfo", r -> {
            JsonObject e = empOf(r, "employeeId");
            int sid = r.i("storeId", 0);
            if (r.i("employeeStatus", 0) != 1) return ok("操作成功", null);
            if (r.s("employeeId").equals(r.s("userId"))) throw fail("不能删除自己");
            List<Integer> ids = Data.ints(e, "storeIds");
            ids.remove(Integer.valueOf(sid));
            e.add("storeIds", arr(ids));
            JsonObject team = d.teamOf(i(e, "userId"));
            if (team != null && i(team, "storeId") == sid && i(team, "teamLeader") != i(e, "userId")) removeMember(team, i(e, "userId"));
            return ok("删除成功", null);
        });
        m.put("employee/editEmployeeRoleInfo", r -> {
            List<Integer> roles = intsOf(r.ids("roleIds"));
            if (roles.isEmpty()) throw fail("请选择角色");
            for (String id : r.ids("employeeIds")) need(d.emp(id), "员工不存在").add("roleIds", arr(roles));
            return ok("角色配置成功", null);
        });
        m.put("employee/getEmployeeApplyList", r -> {
            int sid = r.i("storeId", 0), type = r.i("applyType", 1), page = r.page("currPage");
            List<JsonObject> l = d.where("employeeApplies", a -> i(a, "storeId") == sid && i(a, "status") == 0 && i(a, "applyType") == type);
            l.sort(Comparator.comparing((JsonObject a) -> s(a, "applyTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject x : page(l, page, r.rows("currRows", 10))) {
                JsonObject team = d.one("teams", "teamId", i(x, "teamId"));
                a.add(obj("applyRemark", s(x, "applyRemark"), "applyTime", s(x, "applyTime"), "employeeName", s(x, "employeeName"),
                        "employeePhone", s(x, "employeePhone"), "memberNum", team == null ? 0 : Data.ints(team, "members").size(),
                        "teamNum", team == null ? 0 : i(team, "teamNum"), "teamId", team == null ? "" : s(x, "teamId"),
                        "teamName", team == null ? "" : s(team, "teamName"), "userId", s(x, "userId")));
            }
            JsonObject o = ok(a);
            o.addProperty("currPage", page);
            return o;
        });
        m.put("employee/buildEmployeeApplyInfo", r -> {
            int sid = r.i("storeId", 0), type = r.i("buildType", 0);
            if (type != 1 && type != 2) throw fail("操作类型不正确");
            List<String> done = new ArrayList<>();
            for (String applyId : r.ids("employeeIds")) {
                String id = applyId;
                JsonObject a = null;
                for (JsonObject x : d.t("employeeApplies"))
                    if (s(x, "userId").equals(id) && i(x, "storeId") == sid && i(x, "status") == 0) a = x;
                if (a == null) continue;
                a.addProperty("status", type);
                if (type == 1) {
                    JsonObject e = d.empByMobile(s(a, "employeePhone"));
                    if (e == null) {
                        int role = i(a, "applyType") == 2 ? 14 : 13;
                        e = d.newEmployee(s(a, "employeeName"), s(a, "employeePhone"), i(a, "applyType"), listOf(role), sid);
                    } else addStore(e, sid);
                    JsonObject team = d.one("teams", "teamId", i(a, "teamId"));
                    if (team != null && d.teamOf(i(e, "userId")) == null) team.get("members").getAsJsonArray().add(i(e, "userId"));
                    id = s(e, "userId");
                }
                done.add(id);
            }
            if (done.isEmpty()) throw fail("申请不存在或已处理");
            return top(type == 1 ? "已同意申请" : "已拒绝申请", obj("userIds", String.join(",", done)));
        });
        m.put("employee/getEmployeeListWithTeam", r -> {
            int sid = r.i("storeId", 0), page = r.page("currPage");
            String key = r.s("employeeName");
            List<JsonObject> l = d.where("employees", e -> Data.ints(e, "storeIds").contains(sid)
                    && (key.isEmpty() || s(e, "employeeName").contains(key) || s(e, "employeePhone").contains(key)));
            JsonArray a = new JsonArray();
            for (JsonObject e : page(l, page, r.rows("currRows", 10))) {
                JsonObject team = d.teamOf(i(e, "userId"));
                a.add(obj("employeeName", s(e, "employeeName"), "employeePhone", s(e, "employeePhone"),
                        "employeeLogo", d.url(s(e, "employeeLogo")), "employeeType", i(e, "employeeType"), "userId", i(e, "userId"),
                        "isLeader", team != null && i(team, "teamLeader") == i(e, "userId")));
            }
            JsonObject o = ok(a);
            o.addProperty("currPage", page);
            return o;
        });
        m.put("employee/getEmployeePayInfo", r -> {
            JsonObject e = empOf(r, "userId");
            JsonObject p = e.has("payInfo") ? e.getAsJsonObject("payInfo").deepCopy() : new JsonObject();
            p.addProperty("empId", s(e, "userId"));
            return ok(p);
        });
        m.put("employee/saveEmployeePayInfo", r -> {
            JsonObject e = empOf(r, "userId");
            boolean ali = r.has("aliapyNo"), bank = r.has("bankNo");
            if (!ali && !bank) throw fail("请填写支付宝或银行卡信息");
            if (ali && !r.has("aliapyName")) throw fail("请填写支付宝姓名");
            if (bank && (!r.has("bankName") || !r.has("bankUserName"))) throw fail("请填写完整的银行卡信息");
            if (bank && !r.s("bankNo").matches("\\d{12,19}")) throw fail("银行卡号格式不正确");
            JsonObject p = e.has("payInfo") ? e.getAsJsonObject("payInfo") : new JsonObject();
            if (!e.has("payInfo")) p.addProperty("createTime", Data.now());
            for (String k : new String[]{"aliapyNo", "aliapyName", "bankName", "bankBranchName", "bankNo", "bankUserName"}) p.addProperty(k, r.s(k));
            p.addProperty("updateTime", Data.now());
            e.add("payInfo", p);
            return ok("保存成功", null);
        });

        // ---- stores ----
        m.put("store/getStoreList", r -> {
            JsonObject e = empOf(r, "userId");
            List<Integer> mine = Data.ints(e, "storeIds");
            JsonObject top = mine.isEmpty() ? null : d.top(mine.get(0));
            int tid = top == null ? 0 : i(top, "storeId");
            String key = r.s("storeName");
            List<JsonObject> l = d.where("stores", st -> i(st, "parentStoreId") == tid && i(st, "storeStatus") != 1
                    && (key.isEmpty() || s(st, "storeName").contains(key) || s(st, "shortName").contains(key)));
            int page = r.page("currPage");
            JsonArray a = new JsonArray();
            for (JsonObject st : page(l, page, r.rows("currRows", 10))) a.add(storeInfo(st));
            JsonObject o = ok(a);
            o.addProperty("currPage", page);
            return o;
        });
        m.put("store/getStoreDetailInfo", r -> ok(storeInfo(storeOf(r, "storeId"))));
        m.put("store/editStoreInfo", r -> {
            JsonObject st = storeOf(r, "storeId");
            if (r.p.containsKey("shortName") && !r.has("shortName")) throw fail("请输入门店简称");
            if (r.has("contactTel") && !r.s("contactTel").matches("[0-9-]{7,13}")) throw fail("联系电话格式不正确");
            for (String k : new String[]{"shortName", "storeEmail", "contactName", "contactTel", "storeAddDtail"})
                if (r.p.containsKey(k)) st.addProperty(k, r.s(k));
            if (r.has("storeAddCode")) {
                st.addProperty("storeCode", r.s("storeAddCode"));
                st.addProperty("storeAddCode", area(r.s("storeAddCode")));
            }
            return ok("修改成功", null);
        });
        m.put("store/editStoreRoleInfo", r -> {
            List<Integer> roles = intsOf(r.ids("roleIds"));
            if (roles.isEmpty()) throw fail("请选择角色");
            storeOf(r, "storeId").add("roleIds", arr(roles));
            return ok("角色修改成功", null);
        });
        m.put("store/editStoreStatusInfo", r -> {
            JsonObject st = storeOf(r, "storeId");
            int status = r.i("storeStatus", -1);
            if (status < 0 || status > 2) throw fail("门店状态不正确");
            if (i(st, "parentStoreId") == 0) throw fail("总店不能冻结或删除");
            st.addProperty("storeStatus", status);
            return ok(status == 1 ? "删除门店成功" : status == 2 ? "门店已冻结" : "门店已激活", null);
        });
        m.put("store/openOfflineMall", r -> {
            JsonObject st = storeOf(r, "storeId");
            if (i(st, "isOffline") == 1) throw fail("进货商城已开通");
            st.addProperty("isOffline", 1);
            return ok("进货商城开通成功", null);
        });
        m.put("store/updatePrivateStockStatus", r -> {
            JsonObject st = storeOf(r, "storeId");
            String v = r.s("isPrivateStock");
            if (!v.equals("y") && !v.equals("n")) throw fail("库存设置不正确");
            st.addProperty("isPrivateStock", v);
            return ok(v.equals("y") ? "已开启独立库存" : "已关闭独立库存", null);
        });
        m.put("store/addStoreInfo", r -> {
            JsonObject e = empOf(r, "userId");
            List<Integer> mine = Data.ints(e, "storeIds");
            JsonObject top = need(mine.isEmpty() ? null : d.top(mine.get(0)), "门店不存在");
            String name = r.s("storeName");
            if (name.isEmpty()) throw fail("请输入门店名称");
            for (JsonObject st : d.chain(i(top, "storeId"))) if (s(st, "storeName").equals(name)) throw fail("门店名称已存在");
            String account = r.s("account");
            if (!account.isEmpty() && !mobile(account)) throw fail("登录账号须为手机号");
            int sid = d.nextId("stores", "storeId");
            JsonObject st = obj("storeId", sid, "storeName", name, "shortName", r.has("shortName") ? r.s("shortName") : name,
                    "storeCode", r.s("storeAddCode").replaceAll("[^0-9]", ""), "parentStoreId", i(top, "storeId"), "storeStatus", 0,
                    "storeLogo", "img/store.png", "storeEmail", r.s("storeEmail"), "account", account, "storeType", r.i("storeType", 1),
                    "storeAddCode", area(r.s("storeAddCode")), "storeAddDtail", r.s("storeAddDtail"), "contactName", r.s("contactName"),
                    "contactTel", r.s("contactTel"), "isPrivateStock", r.has("isPrivateStock") ? r.s("isPrivateStock") : "n",
                    "isOffline", r.i("isOffline", 0), "roleIds", intsOf(r.ids("roleIds")), "sceneQrStatus", 0,
                    "createTime", Data.now(), "remark", r.s("remark"));
            d.t("stores").add(st);
            addStore(e, sid);
            if (!account.isEmpty()) {
                JsonObject owner = d.empByMobile(account);
                if (owner == null) d.newEmployee(r.has("contactName") ? r.s("contactName") : name, account, 1, listOf(12), sid);
                else addStore(owner, sid);
            }
            return ok("门店新建成功", obj("storeId", sid));
        });
        m.put("role/getRoleList", r -> {
            int type = r.i("roleType", 2), sub = r.i("roleSubType", 0);
            JsonArray a = new JsonArray();
            for (JsonObject ro : d.t("roles"))
                if (i(ro, "roleType") == type && (sub == 0 || i(ro, "roleSubType") == sub))
                    a.add(obj("roleId", i(ro, "roleId"), "roleName", s(ro, "roleName"), "roleCode", i(ro, "roleCode")));
            return ok(a);
        });

        // ---- profit-share rates ----
        m.put("team/getStoreProfitConfig", r -> {
            JsonObject c = d.one("profitConfigs", "storeId", r.i("storeId", 0));
            return ok(c == null ? obj("id", 0, "defaultProfit", 0, "defaultBenefit", 0, "onOff", 0)
                    : obj("id", i(c, "id"), "defaultProfit", i(c, "defaultProfit"), "defaultBenefit", i(c, "defaultBenefit"), "onOff", i(c, "onOff")));
        });
        m.put("team/addStoreProfitConfig", r -> {
            int sid = storeId(storeOf(r, "storeId"));
            if (d.one("profitConfigs", "storeId", sid) != null) throw fail("分润配置已存在");
            d.t("profitConfigs").add(obj("id", d.nextId("profitConfigs", "id"), "storeId", sid,
                    "defaultProfit", rate(r, "defaultProfit"), "defaultBenefit", rate(r, "defaultBenefit"), "onOff", 0));
            return ok("保存成功", null);
        });
        m.put("team/updateStoreProfitConfig", r -> {
            JsonObject c = need(d.one("profitConfigs", "id", r.i("id", 0)), "分润配置不存在");
            if (i(c, "onOff") == 1) throw fail("分润配置已锁定，不能修改");
            c.addProperty("defaultProfit", rate(r, "defaultProfit"));
            c.addProperty("defaultBenefit", rate(r, "defaultBenefit"));
            return ok("修改成功", null);
        });
    }

    static int storeId(JsonObject st) {
        return i(st, "storeId");
    }

    static int rate(Req r, String k) {
        double v = r.dbl(k, -1);
        if (v < 0 || v > 1000 || v != Math.floor(v)) throw fail("请输入0-1000之间的整数");
        return (int) v;
    }

    /** The app sends a store's area code; its names come from the region list the app ships (assets/city.json). */
    static String area(String code) {
        try {
            Path f = StubServer.seedFile().toAbsolutePath().getParent().resolve("../../src/main/assets/city.json");
            for (JsonElement p : JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonArray())
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList"))
                    for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areaList"))
                        if (s(a.getAsJsonObject(), "area_code").equals(code))
                            return s(p.getAsJsonObject(), "province_name") + " " + s(c.getAsJsonObject(), "city_name") + " " + s(a.getAsJsonObject(), "area_name");
        } catch (IOException e) {
            // no region list: the code stands
        }
        return code;
    }

    static List<Integer> intsOf(List<String> ids) {
        List<Integer> l = new ArrayList<>();
        for (String x : ids) {
            try {
                l.add(Integer.parseInt(x));
            } catch (NumberFormatException e) {
                throw fail("参数格式不正确");
            }
        }
        return l;
    }

    static List<Integer> listOf(int x) {
        List<Integer> l = new ArrayList<>();
        l.add(x);
        return l;
    }

    static void addStore(JsonObject e, int sid) {
        List<Integer> ids = Data.ints(e, "storeIds");
        if (!ids.contains(sid)) ids.add(sid);
        e.add("storeIds", arr(ids));
    }

    static void removeMember(JsonObject team, int userId) {
        List<Integer> l = Data.ints(team, "members");
        l.remove(Integer.valueOf(userId));
        team.add("members", arr(l));
    }

    JsonObject storeInfo(JsonObject st) {
        JsonArray roles = new JsonArray();
        for (int rid : Data.ints(st, "roleIds")) {
            JsonObject ro = d.one("roles", "roleId", rid);
            if (ro != null) roles.add(obj("roleId", String.valueOf(rid), "roleName", s(ro, "roleName")));
        }
        return obj("storeId", i(st, "storeId"), "storeName", s(st, "storeName"), "shortName", s(st, "shortName"),
                "storeCode", s(st, "storeCode"), "roleIds", roles, "storeStatus", i(st, "storeStatus"),
                "storeLogo", d.url(s(st, "storeLogo")), "storeEmail", s(st, "storeEmail"), "account", s(st, "account"),
                "storeType", i(st, "storeType"), "storeMallPath", d.url("h5/mall?storeId=" + s(st, "storeId")),
                "storeAddCode", s(st, "storeAddCode"), "storeAddDtail", s(st, "storeAddDtail"), "contactName", s(st, "contactName"),
                "contactTel", s(st, "contactTel"), "isPrivateStock", s(st, "isPrivateStock"), "isOffline", i(st, "isOffline"));
    }
}
