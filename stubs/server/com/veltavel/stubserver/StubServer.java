// Stand-in for the app's server (pos.shop.example), which can't be had: see StubServer.
package com.veltavel.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 that keeps
 * the stores, staff, members, coupons, orders, tasks and teams of seed.json in memory and answers
 * the app's actions at {@code /pos/<action>} with {"code":0,"msg":...,"data":...}, doing the work on
 * that data. It also serves the update file /app/store/public_version.json and the apk (with
 * ranges), images under /img/ and the small web pages under /h5/ its links point at. It also
 * stands in for WeChat's payment server (POST /pay/unifiedorder, a billing service), which answers
 * unpaid: a failed unified order with no prepay id.
 * Run alone: {@code java -cp <gson>:<classes> com.veltavel.stubserver.StubServer [port]}.
 */
public class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Data data;
    private final Map<String, Api.Handler> actions = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private byte[] apk, png;
    private static final byte[] UNPAID = "<xml><return_code>FAIL</return_code><return_msg>unpaid: payment stand-in</return_msg></xml>"
            .getBytes(StandardCharsets.UTF_8);

    private StubServer(Data data, int port) throws IOException {
        this.data = data;
        new AccountApi(data, actions);
        new ShopApi(data, actions);
        new TeamApi(data, actions);
        new ReportApi(data, actions);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        data.origin = "http://127.0.0.1:" + port();
    }

    /** Starts the server on the port (0 picks a free one) with the seed file found by {@link #seedFile()}. */
    public static StubServer start(int port) {
        return start(port, seedFile());
    }

    public static StubServer start(int port, Path seed) {
        try {
            return new StubServer(Data.load(seed), port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e.getMessage(), e);
        }
    }

    /** System property stubserver.seed, else stubs/server/seed.json in the working folder or one above it. */
    public static Path seedFile() {
        String p = System.getProperty("stubserver.seed");
        if (p != null) return Paths.get(p);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) return f.toPath();
        }
        throw new IllegalStateException("stub server: seed.json not found; set -Dstubserver.seed");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/pos/";
    }

    /** The address of the update file the app reads. */
    public String versionUrl() {
        return "http://127.0.0.1:" + port() + "/app/store/public_version.json";
    }

    public Data data() {
        return data;
    }

    /** The last SMS code sent to the mobile, or null. */
    public String lastSmsCode(String mobile) {
        return data.lastSmsCode(mobile);
    }

    /** Pays a waiting Alipay/WeChat cashier order as the customer would; false if there is none. */
    public boolean payOrder(int orderId) {
        return data.payOrder(orderId);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (path.startsWith("/pos/")) api(ex, path.substring(5));
            else if (path.equals("/app/store/public_version.json")) send(ex, 200, "application/json", gson.toJson(version()).getBytes(StandardCharsets.UTF_8));
            else if (path.equals("/app/store/" + Data.s(data.app, "apkName"))) apk(ex);
            else if (path.startsWith("/img/")) image(ex, path.substring(5));
            else if (path.startsWith("/h5/")) page(ex, path.substring(4));
            else if (path.equals("/pay/unifiedorder")) send(ex, 200, "text/xml; charset=utf-8", UNPAID);
            else send(ex, 404, "text/html; charset=utf-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String action) throws IOException {
        action = action.replaceAll("^/+", "").replaceAll("\\.do$", "");
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> p = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        form(query, p);
        String type = ex.getRequestHeaders().getFirst("Content-type");
        if (type == null || !type.contains("json")) form(body, p);
        JsonObject reply = reply(new Api.Req(action, p, body));
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers one action; an unknown one is logged and refused. */
    JsonObject reply(Api.Req r) {
        Api.Handler h = actions.get(r.action);
        if (h == null) {
            System.err.println("stub server: unknown action " + r.action + " " + r.p.keySet());
            return obj(404, "接口不存在：" + r.action);
        }
        synchronized (data) {
            try {
                // task progress follows the orders and members as they stand
                data.countTasks();
                return h.handle(r);
            } catch (Api.Fail f) {
                return obj(f.code, f.getMessage());
            }
        }
    }

    private static JsonObject obj(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** k=v&k=v as the app sends it, not encoded: split at '&' and the first '='. */
    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(kv.substring(0, eq), kv.substring(eq + 1));
        }
    }

    private JsonObject version() {
        JsonObject a = data.app;
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", Data.i(a, "versionCode"));
        o.addProperty("versionName", Data.s(a, "versionName"));
        o.addProperty("down_apkPath", data.url("app/store/" + Data.s(a, "apkName")));
        o.addProperty("apkSize", Math.round(apk().length / 1024.0 / 1024.0 * 100) / 100.0);
        o.addProperty("verupContent", Data.s(a, "verupContent"));
        return o;
    }

    /** The apk's bytes: a stored file of the seed's size, made up. */
    private synchronized byte[] apk() {
        if (apk == null) {
            apk = new byte[Math.max(1024, Data.i(data.app, "apkBytes"))];
            java.util.Random r = new java.util.Random(Data.i(data.app, "versionCode"));
            r.nextBytes(apk);
            apk[0] = 'P';
            apk[1] = 'K';
            apk[2] = 3;
            apk[3] = 4;
        }
        return apk;
    }

    private void apk(HttpExchange ex) throws IOException {
        byte[] b = apk();
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, "application/vnd.android.package-archive", b);
            return;
        }
        String[] se = range.substring(6).split("-", -1);
        long start, end;
        try {
            start = se[0].isEmpty() ? b.length - Long.parseLong(se[1]) : Long.parseLong(se[0]);
            end = se[0].isEmpty() || se[1].isEmpty() ? b.length - 1 : Math.min(Long.parseLong(se[1]), b.length - 1);
        } catch (NumberFormatException e) {
            start = -1;
            end = -1;
        }
        if (start < 0 || start > end || start >= b.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + b.length);
        byte[] part = new byte[(int) (end - start + 1)];
        System.arraycopy(b, (int) start, part, 0, part.length);
        send(ex, 206, "application/vnd.android.package-archive", part);
    }

    private void image(HttpExchange ex, String path) throws IOException {
        byte[] b;
        synchronized (data) {
            b = data.images.get(path);
        }
        send(ex, 200, "image/png", b != null ? b : png());
    }

    /** A plain square for images the seed names but does not hold. */
    private synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x009bff));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    /** The web pages links lead to: the mall, join and payment pages. POST h5/pay pays the order. */
    private void page(HttpExchange ex, String name) throws IOException {
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        String title, extra = "";
        synchronized (data) {
            if (name.equals("pay")) {
                JsonObject o = data.find("posOrders", "orderId", q.get("orderId"));
                if (o == null) title = "订单不存在";
                else {
                    if (ex.getRequestMethod().equals("POST")) data.payOrder(Data.i(o, "orderId"));
                    title = (Data.i(o, "status") == 1 ? "已支付 " : "待支付 ") + String.format("%.2f", Data.dbl(o, "payAmount")) + " 元"
                            + (Data.i(o, "status") == 1 ? "" : "<form method='post'><button>支付</button></form>");
                }
            } else {
                JsonObject st = data.store(q.get("storeId"));
                title = (st == null ? "" : Data.s(st, "storeName") + " ") + name;
                // The mall shows the store logo as its slide; the purchase mall keeps the user id the app sets.
                if (name.equals("mall") && st != null) extra = "<div class='swiper-slide'><img src='" + data.url(Data.s(st, "storeLogo")) + "'></div>";
                if (name.equals("purchase")) extra = "<script>var WX={cookieMod:{setCookie:function(k,v,t){document.cookie=k+'='+v;}}};</script>";
            }
        }
        String html = "<html><head><meta charset='utf-8'><title>" + name + "</title></head><body><h3>" + title + "</h3>" + extra + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
