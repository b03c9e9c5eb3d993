// Stand-in for the app's server (pos.shop.example), which can't be had: see StubServer.
package com.veltavel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Cashier, coupons and e-tickets, members and tags, online orders and dispatched orders. */
class ShopApi extends Api {

    ShopApi(Data d, Map<String, Handler> m) {
        super(d);
        // ---- cashier ----
        m.put("order/getDiscountLimitsPercentage", r -> {
            JsonObject st = d.top(storeOf(r, "storeId"));
            String t = r.s("limitsType");
            if (!t.equals("coupons") && !t.equals("point")) throw fail("限制类型不正确");
            return ok(i(st, t.equals("coupons") ? "couponsLimit" : "pointLimit"));
        });
        m.put("customer/store/checkCustomer", r -> {
            JsonObject c = d.customerByMobile(r.i("storeId", 0), r.s("mobile"));
            if (c == null) throw fail("该手机号还不是会员");
            return ok(obj("memberId", s(c, "customerId"), "mobile", s(c, "customerPhone")));
        });
        m.put("order/pay/caseConfirmAmount", r -> {
            JsonObject top = d.top(storeOf(r, "storeId"));
            double amount = r.dbl("orderAmount", -1);
            if (amount <= 0) throw fail("订单金额不正确");
            JsonObject c = r.i("memberId", 0) == 0 ? null : need(d.customer(r.s("memberId")), "会员不存在");
            return ok(obj("memberId", c == null ? "0" : s(c, "customerId"), "isMemberVip", c != null,
                    "deductible", dbl(top, "pointDeductible"), "give", dbl(top, "pointGive"),
                    "couponCount", c == null ? 0 : usableCards(c, amount).size(), "integral", c == null ? 0 : i(c, "points"),
                    "orderMoney", amount, "phone", s(c, "customerPhone")));
        });
        m.put("coupon/use/list", r -> {
            JsonObject c = d.customerByMobile(r.i("storeId", 0), r.s("mobile"));
            List<JsonObject> cards = c == null ? new ArrayList<>() : usableCards(c, r.dbl("price", 0));
            JsonArray a = new JsonArray();
            for (JsonObject card : page(cards, r.page("page"), 10)) {
                JsonObject cp = coupon(card);
                // the app reads price as the percentage still paid for a discount coupon (type 3)
                a.add(obj("cardId", s(card, "cardId"), "type", i(cp, "type"), "name", s(cp, "name"), "price", i(cp, i(cp, "type") == 3 ? "percentage" : "uniformPrice"),
                        "percentage", i(cp, "percentage"), "fullCut", i(cp, "fullCut"), "priceType", i(cp, "priceType"),
                        "useType", i(cp, "useType"), "endTime", s(cp, "endTime"), "remark", s(cp, "remark")));
            }
            JsonObject o = ok(null);
            o.add("coupons", a);
            o.addProperty("totalCount", cards.size());
            return o;
        });
        m.put("coupon/exchange", r -> {
            JsonObject card = chainCard(r.i("storeId", 0), r.s("cardId"));
            if (card == null) return ok("优惠券不存在", null);
            JsonObject cp = coupon(card);
            if (r.dbl("price", 0) * 100 < i(cp, "fullCut")) throw fail("订单金额未满足使用条件");
            // messageCode: 1 usable, 2 used, 3 expired, 4 not usable yet or online only
            int state = d.cardState(card);
            int message = state == 0 && i(cp, "useType") != 1 ? 1 : state == 1 ? 2 : state == 2 ? 3 : 4;
            JsonObject c = d.customer(i(card, "customerId"));
            if (c != null && r.has("mobile") && !s(c, "customerPhone").equals(r.s("mobile"))) throw fail("该优惠券不属于此会员");
            JsonObject coupons = obj("name", s(cp, "name"), "couponsId", Long.parseLong(s(card, "cardId")), "status", state,
                    "startTime", s(cp, "startTime"), "endTime", s(cp, "endTime"), "type", i(cp, "type"), "integral", i(cp, "integral"),
                    "priceType", i(cp, "priceType"), "uniformPrice", i(cp, "uniformPrice"), "percentage", i(cp, "percentage"),
                    "fullCut", i(cp, "fullCut"), "count", i(cp, "count"), "picUrl", d.url(s(cp, "picUrl")), "useType", i(cp, "useType"),
                    "remark", s(cp, "remark"), "description", s(cp, "description"), "getChannel", i(card, "getChannel"));
            return ok(obj("messageCode", message, "coupons", coupons));
        });
        m.put("order/pay/caseInsertOrder", r -> {
            JsonObject st = storeOf(r, "storeId");
            JsonObject e = empOf(r, "userId");
            double amount = r.dbl("orderAmount", -1), pay = r.dbl("payAmount", -1);
            int payType = r.i("payType", 0), disType = r.i("disType", 0);
            if (amount <= 0 || amount > 9999999) throw fail("订单金额不正确");
            if (pay < 0 || pay > amount) throw fail("实付金额不正确");
            if (payType < 1 || payType > 4) throw fail("请选择支付方式");
            JsonObject c = r.i("memberId", 0) == 0 ? null : need(d.customer(r.s("memberId")), "会员不存在");
            JsonObject card = null;
            String cardId = r.s("couponId");
            if (!cardId.isEmpty() && !cardId.equals("0")) {
                card = need(chainCard(storeId(st), cardId), "优惠券不存在");
                checkUsable(card);
            }
            int use = r.i("useIntegral", 0), give = r.i("giveIntegral", 0);
            if (use < 0 || give < 0) throw fail("积分不正确");
            if (use > 0 && (c == null || use > i(c, "points"))) throw fail("积分不足");
            int id = d.nextId("posOrders", "orderId");
            JsonObject o = obj("orderId", id, "orderNo", "P" + id + String.format("%04d", d.random.nextInt(10000)), "storeId", storeId(st),
                    "userId", i(e, "userId"), "memberId", c == null ? 0 : i(c, "customerId"), "mobile", c == null ? r.s("mobile") : s(c, "customerPhone"),
                    "orderAmount", amount, "payAmount", pay, "disType", disType, "cardId", card == null ? "" : s(card, "cardId"),
                    "couponName", card == null ? "" : s(coupon(card), "name"), "disCount", Data.money(amount - pay), "useIntegral", use,
                    "giveIntegral", c == null ? 0 : give, "payType", payType, "status", 0, "createTime", Data.now(), "payDate", "",
                    "serialNo", "", "payRefund", 0);
            d.t("posOrders").add(o);
            if (payType <= 2) d.completePos(o);
            return ok("下单成功", obj("isMemberVip", c != null, "totalMoney", pay, "payType", payType,
                    "qrCode", payType <= 2 ? "" : d.url("h5/pay?orderId=" + id), "orderId", id));
        });
        m.put("order/pay/caseConfirmFinishOrder", r -> {
            JsonObject o = posOrder(r);
            boolean paid = i(o, "status") == 1;
            return ok(obj("result", 0, "message", paid ? "支付成功" : "等待支付", "isNotPay", paid ? 1 : 0));
        });
        m.put("order/pay/show", r -> {
            JsonObject o = posOrder(r);
            return ok(obj("orderNo", s(o, "orderNo"), "type", i(o, "payType"), "serialNo", s(o, "serialNo"),
                    "orderPrice", dbl(o, "orderAmount"), "mobile", s(o, "mobile"), "disCount", dbl(o, "disCount"),
                    "disType", i(o, "disType"), "giveIntegral", i(o, "giveIntegral"), "useIntegral", i(o, "useIntegral"),
                    "actualPrice", dbl(o, "payAmount"), "couponCode", s(o, "cardId"), "couponName", s(o, "couponName"),
                    "payDate", s(o, "payDate"), "payRefund", dbl(o, "payRefund")));
        });
        m.put("order/pay/caseFinishOrder", r -> {
            JsonObject o = posOrder(r);
            if (i(o, "status") != 1) throw fail("订单未支付");
            o.addProperty("serialNo", r.s("serialNo"));
            return ok("操作成功", null);
        });
        m.put("line/order/list", r -> {
            int sid = r.i("storeId", 0);
            LocalDate day = r.has("date") ? Data.day(r.s("date")) : Data.today();
            if (day == null) throw fail("日期格式不正确");
            String key = r.s("keyword");
            List<JsonObject> l = d.where("posOrders", o -> i(o, "status") == 1 && i(o, "storeId") == sid
                    && Data.on(s(o, "payDate"), day) && (key.isEmpty() || s(o, "mobile").contains(key)));
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "payDate")).reversed());
            double[] sum = new double[5];
            int[] num = new int[5];
            double paid = 0, refund = 0;
            int refunds = 0;
            JsonArray items = new JsonArray();
            for (JsonObject o : l) {
                int t = Math.max(1, Math.min(4, i(o, "payType")));
                sum[t] += dbl(o, "payAmount");
                num[t]++;
                paid += dbl(o, "payAmount");
                if (dbl(o, "payRefund") > 0) { refund += dbl(o, "payRefund"); refunds++; }
            }
            for (JsonObject o : page(l, r.page("page"), 10))
                items.add(obj("payDate", s(o, "payDate"), "channel", i(o, "payType"), "price", dbl(o, "payAmount"),
                        "payRefund", dbl(o, "payRefund"), "mobile", s(o, "mobile"), "orderId", s(o, "orderId")));
            JsonObject e = d.emp(r.i("userId", 0));
            return ok(obj("payMent", Data.money(sum[1]), "payCard", Data.money(sum[2]), "payAlipay", Data.money(sum[3]),
                    "payWechat", Data.money(sum[4]), "payPaid", Data.money(paid - refund), "payRefund", Data.money(refund),
                    "userName", s(e, "employeeName"), "items", items, "payMentNum", num[1], "payCardNum", num[2],
                    "payAlipayNum", num[3], "payWechatNum", num[4], "payPaidNum", l.size(), "payRefundNum", refunds));
        });
        m.put("line/order/detail", r -> {
            JsonObject o = posOrder(r);
            JsonObject e = d.emp(i(o, "userId"));
            return ok(obj("payDate", s(o, "payDate"), "orderNo", s(o, "orderNo"), "serialNo", s(o, "serialNo"), "type", i(o, "payType"),
                    "giveIntegral", i(o, "giveIntegral"), "useIntegral", i(o, "useIntegral"), "disCount", dbl(o, "disCount"),
                    "actualPrice", dbl(o, "payAmount"), "orderPrice", dbl(o, "orderAmount"), "payRefund", dbl(o, "payRefund"),
                    "disType", i(o, "disType"), "couponName", s(o, "couponName"), "couponCode", s(o, "cardId"),
                    "userName", s(e, "employeeName"), "userMobile", s(e, "employeePhone"), "mobile", s(o, "mobile")));
        });
        m.put("line/order/refund", r -> {
            JsonObject o = posOrder(r);
            double amount = r.dbl("payRefund", -1);
            if (i(o, "status") != 1) throw fail("订单未支付");
            if (dbl(o, "payRefund") > 0) throw fail("该订单已退款");
            if (amount <= 0) throw fail("请输入退款金额");
            if (amount > dbl(o, "payAmount")) throw fail("退款金额不能大于实付金额");
            o.addProperty("payRefund", Data.money(amount));
            o.addProperty("refundTime", Data.now());
            JsonObject c = i(o, "memberId") == 0 ? null : d.customer(i(o, "memberId"));
            int back = (int) Math.floor(i(o, "giveIntegral") * amount / dbl(o, "payAmount"));
            d.points(c, i(o, "storeId"), -Math.min(back, c == null ? 0 : i(c, "points")), 11, "退款扣除", s(o, "orderNo"));
            JsonObject e = d.emp(r.i("userId", i(o, "userId")));
            d.news(i(o, "storeId"), s(e, "employeeName") + " 退款 " + yuan(amount) + " 元", s(e, "employeeLogo"));
            return ok("退款成功", null);
        });
        m.put("employee/line/order/search/emplist", r -> {
            int sid = r.i("storeId", 0);
            String key = r.s("keyword");
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject o : d.t("posOrders"))
                if (i(o, "storeId") == sid && !s(o, "mobile").isEmpty() && s(o, "mobile").contains(key)) seen.add(s(o, "mobile"));
            JsonArray a = new JsonArray();
            for (String mob : page(new ArrayList<>(seen), r.page("page"), r.rows("rows", 5))) {
                JsonObject c = d.customerByMobile(sid, mob);
                a.add(obj("name", s(c, "nickName"), "mobile", mob));
            }
            return ok(a);
        });

        // ---- coupons ----
        m.put("coupon/check", r -> {
            JsonObject card = chainCard(r.i("storeId", 0), r.s("cardId"));
            if (card == null) return ok("优惠券不存在", null);
            JsonObject cp = coupon(card), st = d.top(i(cp, "storeId"));
            int state = d.cardState(card);
            return ok(obj("cardId", s(card, "cardId"), "type", i(cp, "type"), "priceType", i(cp, "priceType"), "name", s(cp, "name"),
                    "uniformPrice", i(cp, "uniformPrice"), "percentage", i(cp, "percentage"), "fullCut", i(cp, "fullCut"),
                    "useType", i(cp, "useType"), "endTime", s(cp, "endTime"), "startTime", s(cp, "startTime"), "remark", s(cp, "remark"),
                    "status", state == 3 ? 0 : state, "useTime", s(card, "useTime"), "applicableStore", s(st, "storeName"),
                    "subStore", "全部门店", "getChannel", i(card, "getChannel")));
        });
        m.put("coupon/destroy", r -> destroyCard(r.i("storeId", 0), r.i("userId", 0), r.s("cardId")));
        m.put("coupon/verifyQrCode", r -> destroyCard(r.i("verifyStoreId", 0), 0, r.s("eticketNo")));
        m.put("coupon/list", r -> {
            JsonObject top = d.top(r.i("currStoreId", 0));
            String key = r.s("couponName");
            int status = r.i("status", 0);
            List<JsonObject> l = d.where("coupons", c -> i(c, "storeId") == i(top, "storeId") && (key.isEmpty() || s(c, "name").contains(key))
                    && (status == 0 || couponState(c) == status));
            JsonArray a = new JsonArray();
            for (JsonObject c : page(l, r.page("page"), r.rows("rows", 10))) {
                List<JsonObject> cards = d.where("cards", k -> i(k, "couponsId") == i(c, "couponsId"));
                long used = cards.stream().filter(k -> i(k, "status") == 1).count();
                a.add(obj("couponsId", s(c, "couponsId"), "name", s(c, "name"), "count", s(c, "count"), "use", String.valueOf(used),
                        "receiv", String.valueOf(cards.size()), "remark", s(c, "remark"), "picUrl", d.url(s(c, "picUrl")), "status", couponState(c)));
            }
            return ok(a);
        });
        m.put("coupon/detail", r -> {
            JsonObject c = need(d.one("coupons", "couponsId", r.s("couponId")), "优惠券不存在");
            return ok(obj("picUrl", d.url(s(c, "picUrl")), "name", s(c, "name"), "couponsId", s(c, "couponsId"), "startTime", s(c, "startTime"),
                    "endTime", s(c, "endTime"), "count", s(c, "count"), "fullCut", yuan(dbl(c, "fullCut") / 100), "percentage", s(c, "percentage"),
                    "type", i(c, "type"), "useType", i(c, "useType"), "status", couponState(c), "uniformPrice", s(c, "uniformPrice"),
                    "integral", s(c, "integral"), "remark", s(c, "remark"), "description", s(c, "description")));
        });
        m.put("coupon/getDestroyCouponOperateList", r -> {
            int sid = r.i("storeId", 0);
            LocalDate day = Data.day(r.s("timeDay"));
            List<JsonObject> l = d.where("cards", k -> i(k, "status") == 1 && i(k, "useStoreId") == sid && (day == null || Data.on(s(k, "useTime"), day)));
            l.sort(Comparator.comparing((JsonObject k) -> s(k, "useTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject k : page(l, r.page("page"), r.rows("rows", 10))) {
                JsonObject c = d.customer(i(k, "customerId"));
                a.add(obj("destroyDate", s(k, "useTime"), "couponCode", s(k, "cardId"), "employeeName", s(d.emp(i(k, "useUserId")), "employeeName"),
                        "storeName", s(d.store(sid), "storeName"), "mobile", s(c, "customerPhone")));
            }
            return ok(obj("total", l.size(), "list", a));
        });

        // ---- e-tickets ----
        m.put("eticket/verifyEticket", r -> ok(ticketDetail(ticket(r.s("eticketNo")))));
        m.put("eticket/destroyEticket", r -> {
            JsonObject t = ticket(r.s("eticketNo"));
            int sid = r.i("verifyStoreId", 0), uid = r.i("verifyUserId", 0);
            if (i(t, "ticketStatus") == 1) throw fail("该电子券已使用");
            if (Data.now().compareTo(Data.full(s(t, "expireTime"))) > 0) throw fail("该电子券已过期");
            if (Data.now().compareTo(s(t, "startTime")) < 0) throw fail("该电子券未到使用时间");
            if (i(t, "isAppointment") == 1 && i(t, "appointmentStoreId") != sid) throw fail("该电子券预约的不是本门店");
            t.addProperty("ticketStatus", 1);
            t.addProperty("useTime", Data.now());
            t.addProperty("verifyStoreId", sid);
            t.addProperty("verifyUserId", uid);
            JsonObject e = d.emp(uid);
            d.news(sid, s(e, "employeeName") + " 核销电子券 " + s(t, "eticketNo"), s(e, "employeeLogo"));
            return ok("电子券使用成功", null);
        });
        m.put("eticket/countVerificationEticket", r -> {
            List<JsonObject> l = verified(r);
            long bes = l.stream().filter(t -> i(t, "isAppointment") == 1).count();
            return ok(obj("verificationCount", l.size(), "bespeakVerCount", bes, "ordinaryVerCount", l.size() - bes));
        });
        m.put("eticket/countEticketAppointment", r -> {
            List<JsonObject> l = booked(r);
            long used = l.stream().filter(t -> i(t, "ticketStatus") == 1).count();
            return ok(obj("bespeakCount", l.size(), "lockingBesCount", l.size() - used, "unlockingBesCount", used));
        });
        m.put("eticket/getEticketVerificationOrAppointmentList", r -> {
            boolean bespeak = r.i("varType", 1) == 2;
            List<JsonObject> l = bespeak ? booked(r) : verified(r);
            if (!bespeak) l.sort(Comparator.comparing((JsonObject t) -> s(t, "useTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject t : page(l, r.page("page"), r.rows("rows", 10))) {
                JsonObject p = d.one("etickets", "eticketId", i(t, "eticketId"));
                // verified: 1 booked, 2 ordinary; booked: 1 locked (not used yet), 2 unlocked (used)
                int status = bespeak ? (i(t, "ticketStatus") == 1 ? 2 : 1) : (i(t, "isAppointment") == 1 ? 1 : 2);
                a.add(obj("ticketId", i(t, "eticketId"), "ticketName", s(p, "goodsName"), "ticketStatus", status,
                        "verifyStoreId", i(t, "verifyStoreId"), "ticketTime", bespeak ? s(t, "appointmentDate") : s(t, "useTime"),
                        "specDesc", s(t, "specDesc"), "qrCode", s(t, "eticketNo"), "couponCode", s(t, "eticketNo"),
                        "isAppointment", i(t, "isAppointment"), "vipPhone", s(t, "mobile")));
            }
            return ok(a);
        });
        m.put("eticket/getEticketList", r -> {
            int top = i(d.top(r.i("storeId", 0)), "storeId");
            String key = r.s("ticketName");
            List<JsonObject> l = d.where("etickets", p -> i(p, "storeId") == top && (key.isEmpty() || s(p, "goodsName").contains(key)));
            JsonArray a = new JsonArray();
            for (JsonObject p : page(l, r.page("page"), r.rows("rows", 10)))
                a.add(obj("eticketId", i(p, "eticketId"), "goodsName", s(p, "goodsName")));
            return ok(a);
        });

        // ---- members and tags ----
        m.put("customer/store/sendCard", r -> {
            String mob = r.s("mobile");
            JsonObject o = ok(null);
            JsonObject c = d.customerByMobile(r.i("storeId", 0), mob);
            if (!mobile(mob)) return result(o, 1, "手机号格式不正确", "");
            if (c != null) return result(o, 1, "该手机号已是会员", s(c, "customerId"));
            c = newMember(storeOf(r, "storeId"), empOf(r, "userId"), mob);
            return result(o, 0, "发卡成功", s(c, "customerId"));
        });
        m.put("customer/store/registerCustomer", r -> {
            String mob = r.s("mobile");
            if (!mobile(mob)) throw fail("手机号格式不正确");
            JsonObject c = d.customerByMobile(r.i("storeId", 0), mob);
            if (c != null) return ok("该手机号已是会员", obj("isMember", 1, "customerId", s(c, "customerId")));
            c = newMember(storeOf(r, "storeId"), empOf(r, "userId"), mob);
            JsonObject o = d.one("posOrders", "orderId", r.s("orderId"));
            if (o != null && i(o, "memberId") == 0 && i(o, "status") == 1) {
                o.addProperty("memberId", i(c, "customerId"));
                o.addProperty("mobile", mob);
                int give = (int) Math.floor(dbl(o, "payAmount") * dbl(d.top(i(o, "storeId")), "pointGive"));
                o.addProperty("giveIntegral", give);
                d.points(c, i(o, "storeId"), give, 7, "消费赠送", s(o, "orderNo"));
            }
            return ok("注册成功", obj("isMember", 0, "customerId", s(c, "customerId")));
        });
        m.put("customer/getSendCardCustomerList", r -> {
            int sid = r.i("storeId", 0);
            LocalDate[] p = r.period();
            List<JsonObject> l = d.where("customers", c -> i(c, "storeId") == sid && Data.in(s(c, "createTime"), p[0], p[1]));
            l.sort(Comparator.comparing((JsonObject c) -> s(c, "createTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject c : page(l, r.page("page"), r.rows("pageSize", 10)))
                a.add(obj("customerId", i(c, "customerId"), "customerLogo", d.url(s(c, "logoUrl")), "createTime", s(c, "createTime"),
                        "customerMobile", s(c, "customerPhone")));
            return ok(obj("customerCount", l.size(), "customerList", a));
        });
        m.put("storeSetting/getStoreSetting", r -> ok(obj("sceneQrStatus", i(storeOf(r, "storeId"), "sceneQrStatus"))));
        m.put("storeSetting/getWechatQrCode", r -> {
            JsonObject st = storeOf(r, "storeId");
            empOf(r, "employeeId");
            LocalDateTime exp = LocalDateTime.now().plusDays(30);
            int id = d.nextId("wechatQrCodes", "sceneId");
            d.t("wechatQrCodes").add(obj("sceneId", id, "storeId", storeId(st), "employeeId", r.i("employeeId", 0),
                    "tagIds", r.s("tagIds"), "expireTime", exp.format(Data.DT)));
            return ok(obj("qrCodeUrl", d.url("h5/follow?scene=" + id), "expireTime", exp.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(),
                    "expireTimeFormat", exp.format(Data.DT)));
        });
        m.put("tag/loadPageTags", r -> {
            int sid = r.i("storeId", 0), type = r.i("type", 0);
            List<JsonObject> l = d.where("tags", t -> i(t, "storeId") == sid && (type == 0 || i(t, "type") == type));
            JsonArray a = new JsonArray();
            for (JsonObject t : page(l, r.page("page"), r.rows("rows", 10))) a.add(tag(t));
            return ok(a);
        });
        m.put("customerTag/save", r -> {
            JsonObject b;
            try {
                b = JsonParser.parseString(r.body).getAsJsonObject();
            } catch (RuntimeException x) {
                throw fail("参数格式不正确");
            }
            List<JsonObject> cs = new ArrayList<>();
            for (JsonElement x : b.getAsJsonArray("customerIds")) cs.add(need(d.customer(x.getAsString()), "会员不存在"));
            List<Integer> tags = new ArrayList<>();
            for (JsonElement x : b.getAsJsonArray("tagIds")) tags.add(i(need(d.one("tags", "tagId", x.getAsString()), "标签不存在"), "tagId"));
            if (cs.isEmpty()) throw fail("请选择会员");
            if (tags.isEmpty()) throw fail("请选择标签");
            for (JsonObject c : cs) {
                Set<Integer> all = new LinkedHashSet<>(Data.ints(c, "tagIds"));
                all.addAll(tags);
                c.add("tagIds", arr(all));
            }
            return ok("标签设置成功", null);
        });
        m.put("customerTag/getCustomerTags", r -> {
            JsonObject c = need(d.customer(r.s("customerId")), "会员不存在");
            JsonArray a = new JsonArray();
            for (int id : Data.ints(c, "tagIds")) { JsonObject t = d.one("tags", "tagId", id); if (t != null) a.add(tag(t)); }
            return ok(a);
        });
        m.put("customer/list", r -> {
            List<Integer> sc = d.scope(r.i("currStoreId", 0));
            String phone = r.s("phone");
            List<String> tagIds = r.ids("tagIds");
            double pMin = r.dbl("averagePriceMin", -1), pMax = r.dbl("averagePriceMax", Double.MAX_VALUE);
            List<JsonObject> l = new ArrayList<>();
            Map<JsonObject, JsonObject> stats = new IdentityHashMap<>();
            for (JsonObject c : d.t("customers")) {
                if (!sc.contains(i(c, "storeId")) || !s(c, "customerPhone").contains(phone)) continue;
                JsonObject st = stats(c);
                if (!between(s(c, "createTime"), r.s("createTimeStart"), r.s("createTimeEnd"))) continue;
                if (!between(s(st, "newConsumeTime"), r.s("consumeDateStart"), r.s("consumeDateEnd"))) continue;
                if (r.has("averagePriceMin") && (dbl(st, "avgOrderAmount") < pMin || dbl(st, "avgOrderAmount") > pMax)) continue;
                if (!tagIds.isEmpty() && Data.ints(c, "tagIds").stream().noneMatch(t -> tagIds.contains(String.valueOf(t)))) continue;
                l.add(c);
                stats.put(c, st);
            }
            // sortField: 1 spending, 2 time in the pool, 3 points.
            String field = new String[]{"createTime", "totalConsumeAmount", "createTime", "points"}[Math.max(0, Math.min(3, r.i("sortField", 0)))];
            Comparator<JsonObject> cmp = field.equals("createTime") || field.equals("newConsumeTime")
                    ? Comparator.comparing((JsonObject c) -> s(c.has(field) ? c : stats.get(c), field))
                    : Comparator.comparingDouble((JsonObject c) -> dbl(c.has(field) ? c : stats.get(c), field));
            l.sort("asc".equals(r.s("sortType")) ? cmp : cmp.reversed());
            JsonArray a = new JsonArray();
            for (JsonObject c : page(l, r.page("page"), r.rows("rows", 10))) {
                JsonObject st = stats.get(c);
                a.add(obj("customerId", s(c, "customerId"), "openId", i(c, "openId"), "customerPhone", s(c, "customerPhone"),
                        "followPublicNum", Data.b(c, "followPubAccount") ? 1 : 0, "newConsumeTime", s(st, "newConsumeTime"),
                        "newConsumeChannel", s(st, "newConsumeChannel"), "totalConsumeAmount", dbl(st, "totalConsumeAmount"),
                        "surplusCredit", s(c, "points"), "logo", d.url(s(c, "logoUrl"))));
            }
            return ok(a);
        });
        m.put("customer/detail", r -> {
            JsonObject c = need(d.customer(r.s("customerId")), "会员不存在");
            JsonArray tags = new JsonArray(), props = new JsonArray(), values = new JsonArray();
            for (int id : Data.ints(c, "tagIds")) {
                JsonObject t = d.one("tags", "tagId", id);
                if (t != null) tags.add(obj("customerId", s(c, "customerId"), "tagId", s(t, "tagId"), "customerTagId", s(c, "customerId") + "-" + id, "name", s(t, "name")));
            }
            int top = i(d.top(i(c, "storeId")), "storeId");
            JsonObject pv = c.has("propValues") ? c.getAsJsonObject("propValues") : new JsonObject();
            for (JsonObject p : d.where("customerProps", p -> i(p, "storeId") == top)) {
                JsonObject q = p.deepCopy();
                q.addProperty("value", s(pv, s(p, "storePropId")));
                props.add(q);
                if (pv.has(s(p, "storePropId")))
                    values.add(obj("storePropId", s(p, "storePropId"), "customerId", s(c, "customerId"),
                            "customerPropId", s(c, "customerId") + "-" + s(p, "storePropId"), "value", s(pv, s(p, "storePropId"))));
            }
            return ok(obj("customerId", s(c, "customerId"), "customerPhone", s(c, "customerPhone"), "nickName", s(c, "nickName"),
                    "logoUrl", d.url(s(c, "logoUrl")), "surplusCredit", s(c, "points"), "bindWeachat", Data.b(c, "bindWeachat"),
                    "followPubAccount", Data.b(c, "followPubAccount"), "tags", tags,
                    "defaultProp", c.has("defaultProp") ? c.get("defaultProp") : new JsonObject(), "customerProp", props, "customerValue", values));
        });
        m.put("customer/count", r -> {
            JsonObject c = need(d.customer(r.s("customerId")), "会员不存在");
            JsonObject st = stats(c);
            LocalDate t = Data.today();
            int day = 0, month = 0, year = 0;
            for (JsonObject o : orders(c)) {
                LocalDate od = Data.day(s(o, "operTime"));
                if (od == null) continue;
                if (od.equals(t)) day++;
                if (od.getYear() == t.getYear() && od.getMonth() == t.getMonth()) month++;
                if (od.getYear() == t.getYear()) year++;
            }
            return top("操作成功", obj("orderCount", i(st, "totalConsumeNums"), "tagCount", Data.ints(c, "tagIds").size(),
                    "couponCount", d.where("cards", k -> i(k, "customerId") == i(c, "customerId") && d.cardState(k) == 0).size(),
                    "pointCount", i(c, "points"), "totalConsumeAmount", dbl(st, "totalConsumeAmount"), "totalConsumeNums", i(st, "totalConsumeNums"),
                    "avgOrderAmount", dbl(st, "avgOrderAmount"), "newConsumeTime", s(st, "newConsumeTime"),
                    "dayCount", day, "monthCount", month, "yearCount", year));
        });
        m.put("customer/detail/coupon/list", r -> {
            JsonObject c = need(d.customer(r.s("customerId")), "会员不存在");
            List<JsonObject> l = d.where("cards", k -> i(k, "customerId") == i(c, "customerId"));
            l.sort(Comparator.comparing((JsonObject k) -> s(k, "receiveTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject k : page(l, r.page("page"), r.rows("rows", 10))) {
                JsonObject cp = coupon(k);
                a.add(obj("endTime", s(cp, "endTime"), "couponName", s(cp, "name"), "couponDesc", s(cp, "description"),
                        "logoUrl", d.url(s(cp, "picUrl")), "fromTime", s(cp, "startTime")));
            }
            return ok(a);
        });
        m.put("customer/detail/order/list", r -> {
            JsonObject c = need(d.customer(r.s("customerId")), "会员不存在");
            int emp = r.i("employeeId", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : orders(c)) if (emp == 0 || i(o, "employeeId") == emp) l.add(o);
            JsonArray a = new JsonArray();
            for (JsonObject o : page(l, r.page("page"), r.rows("rows", 10))) {
                JsonObject x = o.deepCopy();
                x.remove("employeeId");
                a.add(x);
            }
            return ok(a);
        });
        m.put("customer/detail/point/list", r -> {
            JsonObject c = need(d.customer(r.s("customerId")), "会员不存在");
            List<JsonObject> l = d.where("points", p -> i(p, "customerId") == i(c, "customerId"));
            l.sort(Comparator.comparing((JsonObject p) -> s(p, "operTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject p : page(l, r.page("page"), r.rows("rows", 10)))
                a.add(obj("operTime", s(p, "operTime"), "credit", s(p, "credit"), "pointChannel", i(p, "pointChannel"),
                        "creditOperFormat", s(p, "creditOperFormat"), "orderNo", s(p, "orderNo")));
            return ok(a);
        });

        // ---- online orders ----
        m.put("order/list", r -> {
            int sid = r.i("storeId", 0), status = r.i("status", 0), page = r.page("currPage");
            List<JsonObject> l = d.where("orders", o -> i(o, "storeId") == sid && tab(i(o, "orderStatus"), status) && !waiting(o));
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "orderTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject o : page(l, page, 10))
                a.add(obj("orderNumber", s(o, "orderNumber"), "orderTime", s(o, "orderTime"), "deliveryTime", s(o, "develiverTime"),
                        "finishTime", s(o, "recevieTime").isEmpty() ? s(o, "selfInviteTime") : s(o, "recevieTime"), "orderPrice", i(o, "paidFee"),
                        "orderMobile", s(o, "buyerPhone"), "promotionItems", brief(o), "buyerName", s(o, "buyerName"), "storeId", s(o, "storeId"),
                        "isDispatch", s(o, "isDispatch"), "orderStatus", i(o, "orderStatus"), "nickName", s(o, "nickName"),
                        "payModeFormat", s(o, "payModeFormat")));
            return ok(obj("curPage", String.valueOf(page), "totalCount", String.valueOf(l.size()), "orderItems", a));
        });
        m.put("order/query", r -> {
            int sid = r.i("storeId", 0), page = r.page("currPage");
            String key = r.s("keyword");
            LocalDate from = Data.day(r.s("startTime")), to = Data.day(r.s("endTime"));
            List<JsonObject> l = d.where("orders", o -> (i(o, "storeId") == sid || dispatchFor(o, sid) != null)
                    && (key.isEmpty() || s(o, "orderNumber").contains(key) || s(o, "buyerPhone").contains(key))
                    && (from == null || to == null || Data.in(s(o, "orderTime"), from, to)));
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "orderTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject o : page(l, page, 10))
                a.add(obj("expireTime", expire(o), "orderTime", s(o, "orderTime"), "orderNumber", s(o, "orderNumber"), "orderPrice", i(o, "paidFee"),
                        "orderMobile", s(o, "buyerPhone"), "promotionItems", brief(o), "buyerName", s(o, "buyerName"), "storeId", i(o, "storeId"),
                        "exchangeTiket", i(o, "exchangeTiket"), "orderStatus", i(o, "orderStatus"), "payModeFormat", s(o, "payModeFormat"),
                        "orderType", i(o, "canSelf") == 1 ? 2 : 1));
            JsonObject o = ok(a);
            o.addProperty("curPage", page);
            o.addProperty("totalCount", l.size());
            return o;
        });
        m.put("order/detail", r -> ok(detail(order(r.s("orderNumber")), r.i("storeId", 0))));
        m.put("order/self", r -> {
            JsonObject o = order(r.s("orderNumber"));
            if (i(o, "storeId") != r.i("storeId", 0)) throw fail("不是本门店的订单");
            if (i(o, "orderStatus") != 7) throw fail("订单不是待自提状态");
            o.addProperty("orderStatus", 8);
            o.addProperty("selfInviteTime", Data.now());
            return ok("确认提货成功", null);
        });
        m.put("order/stockUp", r -> {
            JsonObject o = order(r.s("orderNumber"));
            if (i(o, "storeId") != r.i("storeId", 0)) throw fail("不是本门店的订单");
            if (i(o, "orderStatus") != 6) throw fail("订单不是待备货状态");
            o.addProperty("orderStatus", 7);
            o.addProperty("stockUpTime", Data.now());
            return ok("备货完成，等待顾客自提", null);
        });
        m.put("order/deliver", r -> {
            JsonObject o = order(r.s("orderNumber"));
            if (i(o, "storeId") != r.i("storeId", 0) || waiting(o)) throw fail("不是本门店的订单");
            if (i(o, "orderStatus") != 2) throw fail("订单不是待发货状态");
            // express is the company's place in the offered list, after the app's placeholder at 0
            String[] companies = s(d.settings, "expressCompanies").split(",");
            int express = r.i("express", 0);
            if (express < 1 || express > companies.length) throw fail("请选择物流公司");
            String company = companies[express - 1];
            if (!r.has("expressNumber") && !company.equals("门店配送")) throw fail("请输入快递单号");
            o.addProperty("orderStatus", 3);
            o.addProperty("logisticsName", company);
            o.addProperty("logisticsNo", r.s("expressNumber"));
            o.addProperty("develiverTime", Data.now());
            try {
                o.addProperty("remark", URLDecoder.decode(r.s("note"), "UTF-8"));
            } catch (Exception x) {
                o.addProperty("remark", r.s("note"));
            }
            return ok("发货成功", null);
        });
        m.put("dispatch/calcStoreStockFillRate", r -> {
            JsonObject o = need(d.one("orders", "orderId", r.s("orderId")), "订单不存在");
            if (d.store(r.i("receiveStoreId", 0)) == null) throw fail("门店不存在");
            return ok(fillRate(o));
        });
        m.put("dispatch/receive", r -> {
            JsonObject x = dispatch(r);
            x.addProperty("receiveStatus", 1);
            x.addProperty("receiveTime", Data.now());
            x.addProperty("fillRate", fillRate(order(s(x, "orderNumber"))));
            order(s(x, "orderNumber")).addProperty("storeId", i(x, "receiveStoreId"));
            return ok("接单成功", null);
        });
        m.put("dispatch/reject", r -> {
            JsonObject x = dispatch(r);
            x.addProperty("receiveStatus", 2);
            x.addProperty("rejectReason", r.s("rejectReason"));
            return ok("已拒绝接单", null);
        });
        m.put("dispatch/list", r -> {
            int sid = r.i("storeId", 0), status = r.i("receiveStatus", -1);
            String key = r.s("keyWords");
            List<JsonObject> l = d.where("dispatches", x -> i(x, "receiveStoreId") == sid && i(x, "receiveStatus") != 2
                    && (status == -1 || i(x, "receiveStatus") == status) && (i(x, "receiveStatus") != 0 || !remaining(x).isEmpty())
                    && (key.isEmpty() || s(x, "orderNumber").contains(key) || s(d.one("orders", "orderNumber", s(x, "orderNumber")), "buyerPhone").contains(key)));
            l.sort(Comparator.comparing((JsonObject x) -> s(x, "dispatchTime")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject x : page(l, r.page("pageNo"), r.rows("pageSize", 10))) {
                JsonObject o = d.one("orders", "orderNumber", s(x, "orderNumber"));
                a.add(obj("id", i(x, "dispatchId"), "mobile", s(o, "buyerPhone"), "payMode", i(o, "payMode"),
                        "paidFee", (int) Math.round(dbl(o, "paidFee") / 100), "orderId", i(o, "orderId"), "orderNo", s(o, "orderNumber"),
                        "fillRate", i(x, "receiveStatus") == 0 ? fillRate(o) : dbl(x, "fillRate"), "payTime", s(o, "payTime"),
                        "remainingReceiveTime", remaining(x), "distance", dbl(x, "distance"), "receiveStatus", i(x, "receiveStatus")));
            }
            JsonObject o = ok(null);
            o.add("result", obj("data", a, "total", l.size()));
            return o;
        });

        // ---- store dashboard ----
        m.put("store/storeDynamics", r -> {
            int sid = r.i("storeId", 0);
            List<JsonObject> l = d.where("news", n -> i(n, "storeId") == sid);
            l.sort(Comparator.comparing((JsonObject n) -> s(n, "time")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject n : page(l, r.page("page"), r.rows("rows", 10)))
                a.add(obj("time", s(n, "time"), "desc", s(n, "desc"), "logoUrl", d.url(s(n, "logoUrl"))));
            return ok(a);
        });
        m.put("store/taskOrderTotal", r -> {
            int sid = r.i("currStoreId", 0), uid = r.i("userId", 0);
            LocalDate day = r.has("currDate") ? Data.day(r.s("currDate")) : Data.today();
            if (day == null) throw fail("日期格式不正确");
            List<Integer> one = new ArrayList<>();
            one.add(sid);
            List<JsonObject> pos = d.pos(one, day, day);
            double amount = 0;
            int back = 0;
            for (JsonObject o : pos) {
                amount += Data.netPos(o);
                if (dbl(o, "payRefund") > 0) back++;
            }
            int have = 0, done = 0;
            for (JsonObject t : d.tasksOf(uid)) {
                JsonObject p = d.progressRow(i(t, "taskId"), uid, false);
                if (Data.on(s(p, "finishTime"), day)) done++;
                else if (s(p, "finishTime").isEmpty() && Data.taskState(t) == 2) have++;
            }
            JsonObject top = d.top(sid);
            return ok(obj("bespeakCount", String.valueOf(d.where("eticketCodes", t -> i(t, "isAppointment") == 1
                            && i(t, "appointmentStoreId") == sid && Data.on(s(t, "appointmentDate"), day)).size()),
                    "verificationCount", String.valueOf(d.where("eticketCodes", t -> i(t, "verifyStoreId") == sid && Data.on(s(t, "useTime"), day)).size()),
                    "destroyCouponCount", String.valueOf(d.where("cards", k -> i(k, "useStoreId") == sid && Data.on(s(k, "useTime"), day)).size()),
                    "couponNums", String.valueOf(d.where("coupons", c -> i(c, "storeId") == i(top, "storeId") && couponState(c) == 2).size()),
                    "customerNums", String.valueOf(d.where("customers", c -> i(c, "storeId") == sid && Data.on(s(c, "createTime"), day)).size()),
                    "payOrderNums", String.valueOf(pos.size() + d.online(one, day, day).size()), "backOrderNums", String.valueOf(back),
                    "waitingDispatchNums", String.valueOf(d.where("dispatches", x -> i(x, "receiveStoreId") == sid && !remaining(x).isEmpty()).size()),
                    "receivedDispatchNums", String.valueOf(d.where("dispatches", x -> i(x, "receiveStoreId") == sid && i(x, "receiveStatus") == 1
                            && Data.on(s(x, "receiveTime"), day)).size()),
                    "haveTaskNums", String.valueOf(have), "finishTaskNums", String.valueOf(done), "posOrderAmount", yuan(amount)));
        });
    }

    static int storeId(JsonObject st) {
        return i(st, "storeId");
    }

    static JsonObject result(JsonObject o, int result, String message, String customerId) {
        o.addProperty("result", result);
        o.addProperty("message", message);
        o.addProperty("customerId", customerId);
        o.addProperty("msg", message);
        return o;
    }

    static JsonObject tag(JsonObject t) {
        return obj("tagId", s(t, "tagId"), "name", s(t, "name"), "type", i(t, "type"));
    }

    JsonObject coupon(JsonObject card) {
        return d.one("coupons", "couponsId", i(card, "couponsId"));
    }

    static int couponState(JsonObject c) {
        String n = Data.now();
        return n.compareTo(s(c, "startTime")) < 0 ? 1 : n.compareTo(Data.full(s(c, "endTime"))) > 0 ? 3 : 2;
    }

    /** A card issued by the chain of the store. */
    JsonObject chainCard(int storeId, String cardId) {
        JsonObject card = d.card(cardId);
        if (card == null) return null;
        JsonObject cp = coupon(card);
        return cp != null && i(d.top(i(cp, "storeId")), "storeId") == i(d.top(storeId), "storeId") ? card : null;
    }

    void checkUsable(JsonObject card) {
        int st = d.cardState(card);
        if (st == 1) throw fail("该优惠券已使用");
        if (st == 2) throw fail("该优惠券已过期");
        if (st == 3) throw fail("优惠券未到使用时间");
        if (i(coupon(card), "useType") == 1) throw fail("该优惠券仅限线上使用");
    }

    List<JsonObject> usableCards(JsonObject c, double price) {
        return d.where("cards", k -> i(k, "customerId") == i(c, "customerId") && d.cardState(k) == 0
                && i(coupon(k), "useType") != 1 && i(coupon(k), "fullCut") <= price * 100);
    }

    JsonObject destroyCard(int storeId, int userId, String cardId) {
        JsonObject card = need(chainCard(storeId, cardId), "优惠券不存在");
        checkUsable(card);
        card.addProperty("status", 1);
        card.addProperty("useTime", Data.now());
        card.addProperty("useStoreId", storeId);
        card.addProperty("useUserId", userId);
        JsonObject e = d.emp(userId);
        d.news(storeId, (e == null ? "门店" : s(e, "employeeName")) + " 核销优惠券 " + cardId, s(e, "employeeLogo"));
        return ok("核销成功", null);
    }

    JsonObject posOrder(Req r) {
        JsonObject o = need(d.one("posOrders", "orderId", r.s("orderId")), "订单不存在");
        if (r.has("storeId") && i(o, "storeId") != r.i("storeId", 0)) throw fail("不是本门店的订单");
        return o;
    }

    JsonObject ticket(String no) {
        for (JsonObject t : d.t("eticketCodes")) if (s(t, "eticketNo").equalsIgnoreCase(no.trim())) return t;
        throw fail("电子券不存在");
    }

    JsonObject ticketDetail(JsonObject t) {
        JsonObject p = d.one("etickets", "eticketId", i(t, "eticketId"));
        boolean expired = Data.now().compareTo(Data.full(s(t, "expireTime"))) > 0;
        int st = i(t, "ticketStatus");
        return obj("barCode", s(t, "eticketNo"), "ticketName", s(p, "goodsName"), "specDesc", s(t, "specDesc"),
                "appointmentStore", s(d.store(i(t, "appointmentStoreId")), "storeName"), "appointmentDate", s(t, "appointmentDate"),
                "useTime", s(t, "useTime"), "startTime", s(t, "startTime"), "expireTime", s(t, "expireTime"), "ticketLogo", d.url(s(p, "logo")),
                "ticketStatusShow", st == 1 ? "已使用" : expired ? "已过期" : "未使用", "ticketStatus", st == 1 || expired ? 1 : 0,
                "isAppointment", i(t, "isAppointment"), "returnStatus", 0, "vipPhone", s(t, "mobile"));
    }

    /** E-tickets verified at the store on the day, of one ticket or all (0). */
    List<JsonObject> verified(Req r) {
        int sid = r.i("storeId", 0), tid = r.i("ticketId", 0);
        LocalDate day = r.has("timeDay") ? Data.day(r.s("timeDay")) : Data.today();
        return d.where("eticketCodes", t -> i(t, "ticketStatus") == 1 && i(t, "verifyStoreId") == sid
                && (tid == 0 || i(t, "eticketId") == tid) && day != null && Data.on(s(t, "useTime"), day));
    }

    List<JsonObject> booked(Req r) {
        int sid = r.i("storeId", 0), tid = r.i("ticketId", 0);
        LocalDate day = r.has("timeDay") ? Data.day(r.s("timeDay")) : Data.today();
        return d.where("eticketCodes", t -> i(t, "isAppointment") == 1 && i(t, "appointmentStoreId") == sid
                && (tid == 0 || i(t, "eticketId") == tid) && day != null && Data.on(s(t, "appointmentDate"), day));
    }

    JsonObject newMember(JsonObject st, JsonObject e, String mob) {
        JsonObject c = obj("customerId", d.nextId("customers", "customerId"), "customerPhone", mob, "nickName", "会员" + mob.substring(7),
                "logoUrl", "img/customer.png", "storeId", storeId(st), "employeeId", i(e, "userId"), "createTime", Data.now(), "points", 0,
                "tagIds", new ArrayList<>(), "bindWeachat", false, "followPubAccount", false, "openId", 0,
                "defaultProp", obj("name", "", "vip_card_no", "V" + mob.substring(3), "sex", "", "birth_date", "", "area_code", "", "area_name", "", "remark", ""),
                "propValues", new JsonObject());
        d.t("customers").add(c);
        d.progress(i(e, "userId"), 3, 1, null);
        int g = i(d.settings, "memberGold");
        if (g > 0) d.gold(i(e, "userId"), storeId(st), g, 1, "招募会员", obj("memberPhone", mob));
        d.news(storeId(st), s(e, "employeeName") + " 为 " + mob + " 发放会员卡", s(e, "employeeLogo"));
        return c;
    }

    /** A member's orders, newest first, in the shape of a customer order row. */
    List<JsonObject> orders(JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        int cid = i(c, "customerId");
        String[] pay = {"", "现金支付", "刷卡支付", "支付宝支付", "微信支付"};
        for (JsonObject o : d.t("posOrders")) {
            if (i(o, "memberId") != cid || i(o, "status") != 1) continue;
            JsonArray sub = new JsonArray();
            sub.add(obj("goodsName", "门店消费", "quantity", 1, "price", yuan(dbl(o, "orderAmount")), "indexUrl", "", "specName", ""));
            l.add(obj("id", i(o, "orderId"), "orderNo", s(o, "orderNo"), "operTime", s(o, "payDate"), "orderStatus", dbl(o, "payRefund") > 0 ? 5 : 4,
                    "consumeChannel", "门店收银", "orderTotalFee", yuan(dbl(o, "orderAmount")), "orderPaidFee", yuan(Data.netPos(o)),
                    "payMode", String.valueOf(i(o, "payType")), "orderSub", sub, "payModeFormat", pay[Math.max(0, Math.min(4, i(o, "payType")))],
                    "orderStatusFormat", dbl(o, "payRefund") > 0 ? "已退款" : "已完成", "employeeId", i(o, "userId")));
        }
        String[] st = {"", "待付款", "待发货", "待收货", "已签收", "", "待备货", "待自提", "已自提"};
        for (JsonObject o : d.t("orders")) {
            if (i(o, "customerId") != cid) continue;
            JsonArray sub = new JsonArray();
            for (JsonElement x : o.getAsJsonArray("items")) {
                JsonObject it = x.getAsJsonObject();
                sub.add(obj("goodsName", s(it, "masterName"), "quantity", i(it, "totalCount"), "price", yuan(dbl(it, "singlePrice") / 100),
                        "indexUrl", d.url(s(it, "listUrl")), "specName", s(it, "strSpecName")));
            }
            l.add(obj("id", i(o, "orderId"), "orderNo", s(o, "orderNumber"), "operTime", s(o, "orderTime"), "orderStatus", i(o, "orderStatus"),
                    "consumeChannel", "线上商城", "orderTotalFee", yuan(dbl(o, "totalFee") / 100), "orderPaidFee", yuan(dbl(o, "paidFee") / 100),
                    "payMode", s(o, "payMode"), "orderSub", sub, "payModeFormat", s(o, "payModeFormat"),
                    "orderStatusFormat", st[Math.max(0, Math.min(8, i(o, "orderStatus")))], "employeeId", i(o, "employeeId")));
        }
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "operTime")).reversed());
        return l;
    }

    /** Spending of a member: paid orders only. */
    JsonObject stats(JsonObject c) {
        double total = 0;
        int n = 0;
        String last = "", channel = "";
        for (JsonObject o : orders(c)) {
            if (i(o, "orderStatus") == 1) continue;
            total += dbl(o, "orderPaidFee");
            n++;
            if (s(o, "operTime").compareTo(last) > 0) { last = s(o, "operTime"); channel = s(o, "consumeChannel"); }
        }
        return obj("totalConsumeAmount", Data.money(total), "totalConsumeNums", n, "avgOrderAmount", n == 0 ? 0 : Data.money(total / n),
                "newConsumeTime", last, "newConsumeChannel", channel);
    }

    /** A date within bounds sent as yyyyMMddHHmmss; no bounds lets all pass. */
    static boolean between(String date, String from, String to) {
        if (from.isEmpty() || to.isEmpty()) return true;
        String dg = date.replaceAll("[^0-9]", "");
        return !dg.isEmpty() && dg.compareTo(from) >= 0 && dg.compareTo(to) <= 0;
    }

    // ---- online orders ----

    JsonObject order(String no) {
        return need(d.one("orders", "orderNumber", no), "订单不存在");
    }

    /** The tab a status belongs to: to-ship takes stock-up, to-receive takes pickup, finished takes picked up. */
    static boolean tab(int status, int tab) {
        if (tab == 0) return true;
        return status == tab || status == tab + 4;
    }

    JsonArray brief(JsonObject o) {
        JsonArray a = new JsonArray();
        for (JsonElement x : o.getAsJsonArray("items"))
            a.add(obj("listUrl", d.url(s(x.getAsJsonObject(), "listUrl")), "masterName", s(x.getAsJsonObject(), "masterName")));
        return a;
    }

    /** The latest dispatch of the order sent to the store, or null. */
    JsonObject dispatchFor(JsonObject o, int storeId) {
        JsonObject f = null;
        for (JsonObject x : d.t("dispatches"))
            if (s(x, "orderNumber").equals(s(o, "orderNumber")) && i(x, "receiveStoreId") == storeId) f = x;
        return f;
    }

    /** The order waits for a store to take it. */
    boolean waiting(JsonObject o) {
        for (JsonObject x : d.t("dispatches"))
            if (s(x, "orderNumber").equals(s(o, "orderNumber")) && i(x, "receiveStatus") == 0 && !remaining(x).isEmpty()) return true;
        return false;
    }

    LocalDateTime deadline(JsonObject x) {
        return LocalDateTime.parse(s(x, "dispatchTime"), Data.DT).plusMinutes(i(d.settings, "receiveMinutes"));
    }

    /** Time left to take a dispatched order as HH:mm:ss, "" when taken, refused or late. */
    String remaining(JsonObject x) {
        if (i(x, "receiveStatus") != 0) return "";
        long sec = ChronoUnit.SECONDS.between(LocalDateTime.now(), deadline(x));
        return sec <= 0 ? "" : String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    String expire(JsonObject o) {
        for (JsonObject x : d.t("dispatches"))
            if (s(x, "orderNumber").equals(s(o, "orderNumber"))) return deadline(x).format(Data.DT);
        return "";
    }

    static double fillRate(JsonObject o) {
        int n = 0, ok = 0;
        for (JsonElement x : o.getAsJsonArray("items")) {
            n++;
            if (i(x.getAsJsonObject(), "stock") >= i(x.getAsJsonObject(), "totalCount")) ok++;
        }
        return n == 0 ? 100 : Data.money(ok * 100.0 / n);
    }

    JsonObject dispatch(Req r) {
        JsonObject x = need(d.one("dispatches", "dispatchId", r.s("dispatchId")), "派单不存在");
        if (i(x, "receiveStoreId") != r.i("storeId", 0)) throw fail("不是派给本门店的订单");
        if (i(x, "receiveStatus") != 0) throw fail("该订单已处理");
        if (remaining(x).isEmpty()) throw fail("该订单已超时");
        return x;
    }

    JsonObject detail(JsonObject o, int storeId) {
        JsonObject x = dispatchFor(o, storeId);
        boolean mine = i(o, "storeId") == storeId && !waiting(o);
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            items.add(obj("listUrl", d.url(s(it, "listUrl")), "masterName", s(it, "masterName"), "strSpecName", s(it, "strSpecName"),
                    "stockDifference", i(it, "stock") - i(it, "totalCount"), "singlePrice", dbl(it, "singlePrice"), "stock", i(it, "stock"),
                    "totalCount", i(it, "totalCount"), "couponFee", i(it, "couponFee")));
        }
        String late = x == null ? "" : remaining(x);
        return obj("storeId", i(o, "storeId"), "orderId", i(o, "orderId"), "orderNumber", s(o, "orderNumber"),
                "canBeShipped", mine && i(o, "orderStatus") == 2 ? 1 : 0,
                "sendStatus", x == null ? 0 : i(x, "receiveStatus") == 0 && late.isEmpty() ? 2 : 1,
                "receiveStatus", x == null ? 1 : i(x, "receiveStatus"), "totalFee", i(o, "totalFee"), "freightPaid", i(o, "freightPaid"),
                "exchangeCredits", i(o, "exchangeCredits"), "paidFee", i(o, "paidFee"), "expireTime", expire(o),
                "dispatchId", x == null ? 0 : i(x, "dispatchId"), "logisticsNo", s(o, "logisticsNo"), "logisticsCompany", s(d.settings, "expressCompanies"),
                "logisticsName", s(o, "logisticsName"), "buyerAccount", s(o, "buyerAccount"), "buyerName", s(o, "buyerName"),
                "buyerPhone", s(o, "buyerPhone"), "canSelf", i(o, "canSelf"), "selfInviteTime", s(o, "selfInviteTime"),
                "feeExchange", i(o, "totalFee") - i(o, "exchangeTiket") - i(o, "exchangeCredits"), "address", s(o, "address"),
                "promotionItems", items, "orderTime", s(o, "orderTime"), "payModeFormat", s(o, "payModeFormat"), "payTime", s(o, "payTime"),
                "exchangeTiket", i(o, "exchangeTiket"), "isDispatch", s(o, "isDispatch"), "orderStatus", i(o, "orderStatus"),
                "develiverTime", s(o, "develiverTime"), "develiverMark", s(o, "develiverMark"), "expectDate", s(o, "expectDate"),
                "remark", s(o, "remark"), "barCode", s(o, "orderNumber"), "recevieTime", s(o, "recevieTime"), "stockUpTime", s(o, "stockUpTime"),
                "useTime", s(o, "selfInviteTime"), "couponName", s(o, "couponName"),
                "fillRate", x == null ? 100 : i(x, "receiveStatus") == 0 ? fillRate(o) : dbl(x, "fillRate"), "remainingReceiveTime", late);
    }
}
