package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders and coupons (PayUrls). Every user holds the coupons of pay.json. Prices are computed here
 * from the lectures' prices and the chosen coupon, never taken from the app. An order is created
 * unpaid; nothing here pays it (the WeChat and Alipay stand-ins answer unpaid), only an order whose
 * computed fee is 0 is complete at once. Orders live while the server runs. An order made with one of the
 * user's addresses (userAddressId) ships there once paid: the carrier of pay.json takes it, and its
 * tracking steps (/orders/{id}/logistics) are those of the carrier's stages whose hour has come since payment.
 * A lecture that needs an agreement has its agreement page at /lectures/{id}/agreementurl.
 * A points product (pay.json pointsProducts) costs no money but its points, taken from the user's
 * points (users.json, plus PK wins); too few points answer code 3.
 */
class PayRoutes {

    private static final String V3 = "/android/([^/]+)/v3";
    private static final int UNPAID = 0;
    private static final int PAID = 1;
    private static final int CANCELED = -1;

    private final StubServer s;
    /** Orders per user id, newest first. */
    private final Map<Integer, List<JsonObject>> orders = new HashMap<>();
    private long nextOrderId = 7001;

    private PayRoutes(StubServer s) {
        this.s = s;
    }

    static void register(final StubServer s) {
        final PayRoutes r = new PayRoutes(s);
        s.route("*", V3 + "/orders/unpaid_order", c -> data(r.unpaid(c)));
        s.route("*", V3 + "/orders/(pre_best|pre)", c -> data(r.pre(c)));
        s.route("*", V3 + "/orders/content_coupons", c -> data(r.contentCoupons(c)));
        s.route("*", V3 + "/orders/uni", c -> r.create(c));
        s.route("*", V3 + "/orders/(\\d+)/status", c -> {
            JsonObject order = r.order(c, Long.parseLong(c.group(2)));
            return data(new JsonPrimitive(String.valueOf(order.get("status").getAsInt() == PAID ? 1 : 0)));
        });
        s.route("*", V3 + "/pay/weixin", c -> data(r.weixin(c)));
        s.route("*", V3 + "/pay/alipay/mobile", c -> data(r.alipay(c)));
        s.route("GET", "/android/v3/user_orders/my", c -> r.myOrders(c));
        s.route("*", "/android/v3/user_orders/(\\d+)/detail", c -> data(r.order(c, Long.parseLong(c.group(1)))));
        s.route("POST", "/android/v3/user_orders/(\\d+)/cancel", c -> {
            JsonObject order = r.order(c, Long.parseLong(c.group(1)));
            synchronized (r) {
                if (order.get("status").getAsInt() != UNPAID) {
                    return Call.error(2, "order is not unpaid");
                }
                order.addProperty("status", CANCELED);
            }
            return data(new JsonPrimitive(true));
        });
        s.route("GET", "/android/v3/coupon/user_coupons", c -> r.userCoupons(c));
        // The lecture's agreement page, shown before a lecture that needs one is bought.
        s.route("*", V3 + "/lectures/(\\d+)/agreementurl",
                c -> data(new JsonPrimitive("http://m.app-server.example/lectures/" + c.group(2) + "/agreement")));
        // The home's free coupon offer (pay.json "homePageCoupons"): shown (status 1) until the user takes it,
        // after which its coupons are the user's too.
        s.route("GET", "/android/v3/coupon/home_page_coupons", c -> data(r.offer(c.requireUser())));
        s.route("POST", "/android/v3/coupon/home_page_coupons_receive", c -> {
            JsonObject user = c.requireUser();
            if (r.offer(user).get("status").getAsInt() != 1 || c.intParam("home_page_coupons_id", 0) != r.offer(user).get("id").getAsInt()) {
                return Call.error(2, "已领取");
            }
            user.addProperty("homePageCoupons", c.intParam("home_page_coupons_id", 0));
            return data(new JsonObject());
        });
        s.route("GET", "/android/v3/orders/(\\d+)/logistics", c -> {
            JsonObject o = Call.error(1, "");
            o.add("datas", r.traces(r.order(c, Long.parseLong(c.group(1)))));
            return o;
        });
    }

    /** The carrier's stages reached since the order was paid, newest first, in the carrier's time format. */
    private JsonArray traces(JsonObject order) {
        JsonObject carrier = s.data.object("pay.json").getAsJsonObject("carrier");
        JsonObject address = order.getAsJsonObject("address");
        long paid = order.get("paidTime").getAsLong();
        JsonArray traces = new JsonArray();
        for (JsonElement e : carrier.getAsJsonArray("stages")) {
            long time = paid + e.getAsJsonObject().get("hours").getAsLong() * 3600000L;
            if (time <= System.currentTimeMillis()) {
                String text = e.getAsJsonObject().get("text").getAsString()
                        .replace("{waybill}", order.getAsJsonObject("logisticsInfo").get("logisticsOrderId").getAsString());
                for (String f : new String[] {"name", "phone", "province", "city", "county", "address"}) {
                    text = text.replace("{" + f + "}", address.has(f) && !address.get(f).isJsonNull() ? address.get(f).getAsString() : "");
                }
                JsonObject trace = new JsonObject();
                trace.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time)));
                trace.add("ftime", trace.get("time"));
                trace.addProperty("context", text);
                traces.add(trace);
            }
        }
        order.getAsJsonObject("logisticsInfo").addProperty("delivered", traces.size() == carrier.getAsJsonArray("stages").size());
        JsonArray newestFirst = new JsonArray();
        for (int i = traces.size() - 1; i >= 0; i--) {
            newestFirst.add(traces.get(i));
        }
        return newestFirst;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject o = Call.error(1, "");
        o.add("data", data);
        return o;
    }

    /** The order the app sends: form fields of RequestOrder (contents as JSON text), or a JSON body. */
    private static JsonObject requestOrder(Call c) {
        if (c.param("contents") != null) {
            JsonObject o = new JsonObject();
            o.add("contents", new JsonParser().parse(c.param("contents")));
            if (c.param("couponId") != null) {
                o.addProperty("couponId", c.param("couponId"));
            }
            if (c.param("userAddressId") != null) {
                o.addProperty("userAddressId", c.param("userAddressId"));
            }
            return o;
        }
        return c.json().getAsJsonObject();
    }

    private synchronized List<JsonObject> of(JsonObject user) {
        int uid = user.get("id").getAsInt();
        if (!orders.containsKey(uid)) {
            orders.put(uid, new ArrayList<>());
        }
        return orders.get(uid);
    }

    private JsonObject order(Call c, long id) {
        for (JsonObject o : of(c.requireUser())) {
            if (o.get("id").getAsLong() == id) {
                return o;
            }
        }
        throw new Call.Status(404, "no order " + id);
    }

    private JsonObject lecture(long id) {
        JsonObject l = Data.find(s.data.object("lectures.json").getAsJsonArray("lectures"), "id", String.valueOf(id));
        if (l == null) {
            // the essay corrections (BuyCorrectActivity) are products of essay.json
            l = Data.find(s.data.object("essay.json").getAsJsonArray("products"), "id", String.valueOf(id));
        }
        if (l == null) {
            // the points products (PointsBuyActivity, content type 9), priced in points
            l = Data.find(s.data.object("pay.json").getAsJsonArray("pointsProducts"), "id", String.valueOf(id));
        }
        if (l == null) {
            // a secret paper's class (MijuanDetailActivity's buy button)
            l = UniFeatureRoutes.secretPaper(s, id);
        }
        if (l == null) {
            throw new Call.Status(404, "no lecture " + id);
        }
        return l;
    }

    private float total(JsonObject requestOrder) {
        float total = 0;
        for (JsonElement item : requestOrder.getAsJsonArray("contents")) {
            JsonObject i = item.getAsJsonObject();
            int quantity = i.has("quantity") ? i.get("quantity").getAsInt() : 1;
            total += lecture(i.get("id").getAsLong()).get("price").getAsFloat() * quantity;
        }
        return total;
    }

    /** The home's offer for the user: its templates made from its coupons, status 1 while not taken. */
    private JsonObject offer(JsonObject user) {
        JsonObject offer = s.data.object("pay.json").getAsJsonObject("homePageCoupons");
        JsonObject o = new JsonObject();
        o.add("id", offer.get("id"));
        o.addProperty("status", user.has("homePageCoupons") ? 2 : 1);
        o.add("title", offer.get("title"));
        o.add("desc", offer.get("desc"));
        JsonArray templates = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : offer.getAsJsonArray("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.add("type", coupon.get("type"));
            t.add("title", coupon.getAsJsonObject("couponTemplate").get("title"));
            t.add("subTitle", coupon.getAsJsonObject("couponTemplate").get("subTitle"));
            t.addProperty("startValidTime", now);
            t.addProperty("endValidTime", now + coupon.get("validDays").getAsLong() * 86400000L);
            JsonObject detail = new JsonObject();
            detail.add(coupon.get("type").getAsInt() == 3 ? "discount" : "amount",
                    coupon.get(coupon.get("type").getAsInt() == 3 ? "discountAmount" : "cashAmount"));
            JsonObject details = new JsonObject();
            details.add(new String[] {"", "cash", "priceBreak", "discount"}[coupon.get("type").getAsInt()] + "CouponTemplateDetail", detail);
            t.add("details", details);
            templates.add(t);
        }
        o.add("couponTemplates", templates);
        return o;
    }

    /** The coupons of a user: those of pay.json (and of the home's offer once taken), used once an order with them is paid. */
    private JsonArray coupons(JsonObject user) {
        JsonArray all = new JsonArray();
        long now = System.currentTimeMillis();
        JsonArray held = s.data.object("pay.json").getAsJsonArray("coupons").deepCopy();
        if (user.has("homePageCoupons")) {
            held.addAll(s.data.object("pay.json").getAsJsonObject("homePageCoupons").getAsJsonArray("coupons"));
        }
        for (JsonElement e : held) {
            JsonObject coupon = e.getAsJsonObject().deepCopy();
            coupon.addProperty("validStartTime", now - 86400000L);
            coupon.addProperty("validEndTime", now + coupon.get("validDays").getAsLong() * 86400000L);
            coupon.addProperty("status", usedCoupon(user, coupon.get("couponId").getAsString()) ? 1 : 0);
            all.add(coupon);
        }
        return all;
    }

    private boolean usedCoupon(JsonObject user, String couponId) {
        for (JsonObject o : of(user)) {
            if (o.get("status").getAsInt() == PAID && couponId.equals(o.has("couponId") ? o.get("couponId").getAsString() : null)) {
                return true;
            }
        }
        return false;
    }

    private static float couponFee(JsonObject coupon, float total) {
        if (coupon == null || total < coupon.get("priceBreakAmount").getAsFloat()) {
            return 0;
        }
        float fee = coupon.get("type").getAsInt() == 3
                ? total * (1 - coupon.get("discountAmount").getAsFloat() / 10)
                : coupon.has("cashAmount") ? coupon.get("cashAmount").getAsFloat() : coupon.get("discountAmount").getAsFloat();
        return Math.min(total, fee);
    }

    private JsonObject coupon(JsonObject user, String couponId) {
        if (couponId == null || couponId.isEmpty()) {
            return null;
        }
        JsonObject coupon = Data.find(coupons(user), "couponId", couponId);
        if (coupon == null || coupon.get("status").getAsInt() != 0) {
            throw new Call.Status(400, "coupon " + couponId + " can't be used");
        }
        return coupon;
    }

    /** The prices of an order: with the named coupon (pre), else with the best usable one (pre_best). */
    private JsonElement pre(Call c) {
        JsonObject user = c.requireUser();
        JsonObject req = requestOrder(c);
        float total = total(req);
        JsonObject coupon = null;
        if ("pre".equals(c.group(2))) {
            coupon = coupon(user, req.has("couponId") ? req.get("couponId").getAsString() : null);
        } else {
            for (JsonElement e : coupons(user)) {
                JsonObject candidate = e.getAsJsonObject();
                if (candidate.get("status").getAsInt() == 0 && couponFee(candidate, total) > couponFee(coupon, total)) {
                    coupon = candidate;
                }
            }
            if (coupon == null) {
                return null;
            }
        }
        JsonObject o = new JsonObject();
        float couponFee = couponFee(coupon, total);
        o.addProperty("totalFee", total);
        o.addProperty("couponFee", couponFee);
        o.addProperty("payFee", total - couponFee);
        o.add("userCoupon", coupon);
        return o;
    }

    /** Usable (available=true) or unusable coupons for the order in the body. */
    private JsonElement contentCoupons(Call c) {
        JsonObject user = c.requireUser();
        float total = total(requestOrder(c));
        boolean available = "true".equals(c.param("available"));
        JsonArray list = new JsonArray();
        for (JsonElement e : coupons(user)) {
            JsonObject coupon = e.getAsJsonObject();
            boolean usable = coupon.get("status").getAsInt() == 0 && couponFee(coupon, total) > 0;
            if (usable == available) {
                coupon.addProperty("available", usable);
                coupon.addProperty("status", usable ? 10 : 11);
                list.add(coupon);
            }
        }
        JsonObject o = new JsonObject();
        o.add("datas", c.page(list));
        return o;
    }

    private synchronized JsonObject sameUnpaid(JsonObject user, JsonObject req) {
        for (JsonObject o : of(user)) {
            if (o.get("status").getAsInt() == UNPAID && o.get("contents").equals(req.get("contents"))) {
                return o;
            }
        }
        return null;
    }

    private JsonElement unpaid(Call c) {
        JsonObject same = sameUnpaid(c.requireUser(), requestOrder(c));
        JsonObject o = new JsonObject();
        o.addProperty("createNew", same == null);
        o.addProperty("orderId", same == null ? 0 : same.get("id").getAsLong());
        return o;
    }

    /** Creates the order with the server's prices; an unpaid order of the same contents answers code 2. */
    private JsonObject create(Call c) throws Exception {
        JsonObject user = c.requireUser();
        JsonObject req = requestOrder(c);
        JsonObject same = sameUnpaid(user, req);
        if (same != null) {
            JsonObject existing = new JsonObject();
            existing.addProperty("order_id", same.get("id").getAsLong());
            JsonObject error = Call.error(2, "you have an unpaid order");
            error.add("data", existing);
            return error;
        }
        float total = total(req);
        JsonObject coupon = coupon(user, req.has("couponId") ? req.get("couponId").getAsString() : null);
        float couponFee = couponFee(coupon, total);
        int points = 0;
        for (JsonElement item : req.getAsJsonArray("contents")) {
            JsonObject l = lecture(item.getAsJsonObject().get("id").getAsLong());
            points += l.has("points") ? l.get("points").getAsInt() : 0;
        }
        synchronized (this) {
            int balance = user.has("points") ? user.get("points").getAsInt() : 0;
            if (points > balance) {
                return Call.error(3, "积分不足");
            }
            user.addProperty("points", balance - points);
        }
        JsonObject order = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement item : req.getAsJsonArray("contents")) {
            JsonObject l = lecture(item.getAsJsonObject().get("id").getAsLong());
            JsonObject i = new JsonObject();
            i.addProperty("contentTitle", l.get("title").getAsString());
            i.addProperty("contentType", 0);
            i.addProperty("payFee", l.get("price").getAsFloat());
            items.add(i);
        }
        synchronized (this) {
            order.addProperty("id", nextOrderId++);
        }
        order.add("contents", req.get("contents"));
        order.add("items", items);
        order.addProperty("totalFee", total);
        order.addProperty("couponFee", couponFee);
        order.addProperty("payFee", total - couponFee);
        if (coupon != null) {
            order.addProperty("couponId", coupon.get("couponId").getAsString());
        }
        if (req.has("userAddressId") && req.get("userAddressId").getAsInt() > 0) {
            JsonObject address = Data.find(BookRoutes.self(s, c, "/android/v3/my/addresses").getAsJsonObject().getAsJsonArray("datas"),
                    "id", req.get("userAddressId").getAsString());
            if (address == null) {
                throw new Call.Status(400, "no address " + req.get("userAddressId"));
            }
            order.add("address", address);
            order.add("orderAddress", address);
        }
        // Nothing to pay: the order is complete as created. Any other order waits for a payment.
        order.addProperty("status", total - couponFee <= 0 ? PAID : UNPAID);
        if (order.get("status").getAsInt() == PAID && order.has("address")) {
            // Paid with an address: it ships at once.
            JsonObject carrier = s.data.object("pay.json").getAsJsonObject("carrier");
            JsonObject logistics = new JsonObject();
            logistics.add("logisticsCompany", carrier.get("name"));
            logistics.addProperty("logisticsOrderId", carrier.get("waybillPrefix").getAsString() + order.get("id").getAsLong());
            logistics.addProperty("logisticsUrl", "http://pay.app-server.example/android/v3/orders/" + order.get("id").getAsLong() + "/logistics");
            logistics.addProperty("delivered", false);
            order.addProperty("paidTime", System.currentTimeMillis());
            order.add("logisticsInfo", logistics);
        }
        order.addProperty("expiredTime", System.currentTimeMillis() + 30 * 60000L);
        synchronized (this) {
            of(user).add(0, order);
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_id", order.get("id").getAsLong());
        return data(o);
    }

    private JsonObject unpaidOrder(Call c) {
        JsonObject order = order(c, Long.parseLong(c.param("order_id")));
        if (order.get("status").getAsInt() != UNPAID) {
            throw new Call.Status(400, "order " + order.get("id") + " is not unpaid");
        }
        return order;
    }

    /** The signed WeChat request of an unpaid order; the prepay id ties WeChat's answer to it. */
    private JsonElement weixin(Call c) {
        JsonObject order = unpaidOrder(c);
        JsonObject o = new JsonObject();
        o.addProperty("appid", s.data.object("pay.json").get("weixinAppId").getAsString());
        o.addProperty("partnerid", "stub");
        o.addProperty("prepayid", "prepay-" + order.get("id").getAsLong());
        o.addProperty("package", "Sign=WXPay");
        o.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is a fixed text, not a signature computed with the merchant key over these
        // fields as WeChat Pay requires, and partnerid is fixed too, so WeChat itself would refuse
        // this request.
        o.addProperty("sign", "stub-sign");
        return o;
    }

    private JsonElement alipay(Call c) {
        JsonObject order = unpaidOrder(c);
        JsonObject o = new JsonObject();
        o.addProperty("service", "mobile.securitypay.pay");
        o.addProperty("partner", s.data.object("pay.json").get("alipayPartner").getAsString());
        o.addProperty("_input_charset", "utf-8");
        o.addProperty("out_trade_no", String.valueOf(order.get("id").getAsLong()));
        o.addProperty("subject", order.getAsJsonArray("items").get(0).getAsJsonObject().get("contentTitle").getAsString());
        o.addProperty("payment_type", "1");
        o.addProperty("total_fee", order.get("payFee").getAsString());
        // Though sign_type says RSA, the sign is a fixed text rather than an RSA signature of the
        // other parameters, which Alipay checks before it takes a payment.
        o.addProperty("sign", "stub-sign");
        o.addProperty("sign_type", "RSA");
        return o;
    }

    /** A page of orders older than max_id (0: from the newest), with the cursor of the next page. */
    private JsonObject myOrders(Call c) {
        long maxId = Long.parseLong(c.param("max_id") == null ? "0" : c.param("max_id"));
        int len = c.intParam("len", 20);
        JsonArray datas = new JsonArray();
        long nextId = 0;
        for (JsonObject o : of(c.requireUser())) {
            if ((maxId == 0 || o.get("id").getAsLong() < maxId) && datas.size() < len) {
                if (o.has("logisticsInfo")) {
                    traces(o); // brings "delivered" up to now
                }
                datas.add(o);
                nextId = o.get("id").getAsLong();
            }
        }
        JsonObject r = Call.error(1, "");
        r.add("datas", datas);
        r.addProperty("nextId", nextId);
        return r;
    }

    private JsonObject userCoupons(Call c) {
        int status = c.intParam("status", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : coupons(c.requireUser())) {
            if (e.getAsJsonObject().get("status").getAsInt() == status) {
                list.add(e);
            }
        }
        JsonObject r = Call.error(1, "");
        r.add("datas", c.page(list));
        return r;
    }
}
