/*
 * Stand-in for the app's real server, which isn't shipped (not the real thing): a small loopback HTTP
 * server (JDK HttpServer + Gson) with real in-memory state, answering every request of api.ApiService,
 * category.TypeService and network.VersionService, plus graph.qq.com's /oauth2.0/me. Billing is not
 * rebuilt: orders are never paid.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every request goes through one synchronized handler. The handler parses query, form or multipart
 * parameters, serves stored uploads and a fixed cover image, and then routes the request by path.
 * Paths under /api/ that the first switch leaves out need a token that maps to a live account.
 * Accounts, tokens, codes, uploads and orders live only in this instance's maps, and the public
 * test hooks read and set that same state under the same lock.
 */
public class CaiciServer {

    /** One account. */
    static class Account {
        String id, username, password, mobile, nickname, headPortrait, level;
        int isVip, coins;
        long vipTime;
        final Map<String, JsonObject> data = new LinkedHashMap<>();   // server id -> {key, content}
        final JsonArray feedback = new JsonArray();
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int EARN_AMOUNT = 10;
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();     // username -> account
    private final Map<String, String> tokens = new HashMap<>();              // token -> username
    private final Map<String, String> codes = new HashMap<>();               // phone|usage -> code
    private final Map<String, String> lastCodeByPhone = new HashMap<>();     // phone -> last code
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final JsonObject switches = new JsonObject();
    private final JsonObject catalogue;
    private JsonObject version;
    private int catalogueCode = 200;
    private int nextId = 10001;

    private CaiciServer(int port) throws IOException {
        catalogue = loadCatalogue();
        resetSwitches();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static CaiciServer start(int port) {
        try {
            return new CaiciServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("CaiciServer could not start on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- test-only hooks

    /** The code last sent to phone for usage ("up-mobile" / "up-pwd"), or null. */
    public synchronized String lastCode(String phone, String usage) {
        return codes.get(phone + "|" + usage);
    }

    /** Sets one user-state switch (a Number, String or Boolean). */
    public synchronized void setSwitch(String key, Object value) {
        if (value == null) switches.add(key, JsonNull.INSTANCE);
        else if (value instanceof Number) switches.addProperty(key, (Number) value);
        else if (value instanceof Boolean) switches.addProperty(key, (Boolean) value);
        else switches.addProperty(key, value.toString());
    }

    /** The version checkVersion answers: {is_enforce, version, content, download_url}, or null for none. */
    public synchronized void setVersion(JsonObject version) {
        this.version = version;
    }

    /** The code the catalogue (category list and detail) answers with; anything but 200 comes without data. */
    public synchronized void setCatalogueCode(int code) {
        catalogueCode = code;
    }

    public synchronized void setCoins(String username, int coins) {
        need(username).coins = coins;
    }

    public synchronized int coins(String username) {
        return need(username).coins;
    }

    /** Makes a password account (if missing) and signs it in: returns a fresh token. */
    public synchronized String addUser(String username, String password) {
        Account a = accounts.get(username);
        if (a == null) a = newAccount(username, password);
        return newToken(a);
    }

    public synchronized void setVip(String username, int isVip, String level, long vipTime) {
        Account a = need(username);
        a.isVip = isVip;
        a.level = level;
        a.vipTime = vipTime;
    }

    public synchronized void setMobile(String username, String mobile) {
        need(username).mobile = mobile;
    }

    /** The member object of username (as getUserInfo answers it), or null when there is no such account. */
    public synchronized JsonObject member(String username) {
        Account a = accounts.get(username);
        return a == null ? null : member(a);
    }

    /** The username a token belongs to, or null. */
    public synchronized String userOf(String token) {
        return tokens.get(token);
    }

    /** The user's custom cards as getList("caiciCizu") answers them. */
    public synchronized JsonArray cards(String username) {
        return dataList(need(username), "caiciCizu");
    }

    public synchronized JsonArray feedback(String username) {
        return need(username).feedback.deepCopy();
    }

    public synchronized String password(String username) {
        return need(username).password;
    }

    private Account need(String username) {
        Account a = accounts.get(username);
        if (a == null) throw new IllegalArgumentException("no account " + username);
        return a;
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/files/")) {
                byte[] bytes = files.get(path.substring(7));
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, fileTypes.get(path.substring(7)), bytes);
                return;
            }
            if (path.startsWith("/covers/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            JsonObject reply = route(path, p, account(ex, p));
            if (reply == null) {
                send(ex, 404, "application/json", reply(404, "not found", null).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(String path, Map<String, String> p, Account me) {
        switch (path) {
            case "/oauth2.0/me": return qqMe(p);
            case "/api/app/config": return appConfig();
            case "/api/app/state": return ok(switches.deepCopy());
            case "/api/app/version": return ok(version == null ? null : version.deepCopy());
            case "/api/register": return register(p);
            case "/api/login/password": return passwordLogin(p);
            case "/api/login/qq": return qqLogin(p);
            case "/api/login/wechat": return wechatLogin(p);
            case "/api/sms/send": return sendCode(p, me);
            case "/api/member/reset-password": return resetPassword(p);
            case "/api/category/list": return categories(p);
            case "/api/category/detail": return categoryDetail(p);
            case "/api/category/card": return card(p);
            case "/api/vip/products": return ok(products());
            default: break;
        }
        if (!path.startsWith("/api/")) return null;
        if (me == null) return reply(401, "登录已失效，请重新登录", null);
        switch (path) {
            case "/api/member/info": return ok(member(me));
            case "/api/member/update": return updateInfo(p, me);
            case "/api/sms/check": return checkCode(p, me);
            case "/api/member/bind-mobile": return bindPhone(p, me);
            case "/api/member/update-password": return updatePassword(p, me);
            case "/api/member/logout": return logout(p, me);
            case "/api/member/delete": return deleteAccount(me);
            case "/api/upload": return upload(p);
            case "/api/order/create": return createOrder(p, me);
            case "/api/pay/config": return payConfig(p, me);
            case "/api/data/list": return ok(dataList(me, p.get("key")));
            case "/api/data/insert": return insertData(p, me);
            case "/api/data/update": return updateData(p, me);
            case "/api/data/delete": return deleteData(p, me);
            case "/api/coin/task": return coinTask(p, me);
            case "/api/feedback/list": return ok(me.feedback.deepCopy());
            case "/api/feedback/send": return sendFeedback(p, me);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- handlers

    private JsonObject qqMe(Map<String, String> p) {
        String token = p.get("access_token");
        JsonObject o = new JsonObject();
        if (empty(token)) {
            o.addProperty("error", 100016);
            o.addProperty("error_description", "access token check failed");
            return o;
        }
        // Any non-empty access_token passes here, and the openid and unionid are built from the
        // token itself, unlike graph.qq.com, which checks the token with QQ and answers with the
        // ids QQ assigned.
        o.addProperty("client_id", switches.get("qq_app_id").getAsString());
        o.addProperty("openid", "openid_" + token);
        o.addProperty("unionid", "union_" + token);
        return o;
    }

    private JsonObject appConfig() {
        JsonObject d = new JsonObject();
        d.addProperty("", baseUrl() + "config");
        return ok(d);
    }

    private JsonObject register(Map<String, String> p) {
        String username = p.get("username"), password = p.get("password");
        if (empty(username) || empty(password)) return reply(422, "用户名和密码不能为空", null);
        if (!password.equals(p.get("password_repetition"))) return reply(422, "两次密码输入不一致", null);
        if (accounts.containsKey(username)) return reply(422, "用户名已存在", null);
        return signedIn(newAccount(username, password));
    }

    private JsonObject passwordLogin(Map<String, String> p) {
        Account a = accounts.get(p.get("username"));
        if (a == null || a.password == null || !a.password.equals(p.get("password"))) {
            return reply(422, "用户名或密码错误", null);
        }
        return signedIn(a);
    }

    private JsonObject qqLogin(Map<String, String> p) {
        String unionId = p.get("unionid");
        if (empty(unionId)) return reply(422, "QQ登录失败", null);
        String username = "qq_" + unionId;
        Account a = accounts.get(username);
        if (a == null) {
            a = newAccount(username, null);
            a.nickname = p.get("nickname");
            a.headPortrait = empty(p.get("picture")) ? null : p.get("picture");
        }
        return signedIn(a);
    }

    private JsonObject wechatLogin(Map<String, String> p) {
        String code = p.get("code");
        if (empty(code)) return reply(422, "微信登录失败", null);
        Account a = accounts.get("wx_" + code);
        if (a == null) a = newAccount("wx_" + code, null);
        return signedIn(a);
    }

    private JsonObject sendCode(Map<String, String> p, Account me) {
        String mobile = p.get("mobile"), usage = p.get("usage");
        if (empty(mobile) || !mobile.matches("1\\d{10}")) return reply(422, "手机号格式不正确", null);
        if (!"up-mobile".equals(usage) && !"up-pwd".equals(usage)) return reply(422, "未知的验证码用途", null);
        if ("up-pwd".equals(usage) && byMobile(mobile) == null) return reply(422, "该手机号未绑定账号", null);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "|" + usage, code);
        lastCodeByPhone.put(mobile, code);
        return ok(null);
    }

    private JsonObject checkCode(Map<String, String> p, Account me) {
        if (empty(me.mobile)) return reply(422, "请先绑定手机号", null);
        String code = lastCodeByPhone.get(me.mobile);
        if (code == null || !code.equals(p.get("code"))) return reply(422, "验证码错误", null);
        return ok(null);
    }

    private JsonObject bindPhone(Map<String, String> p, Account me) {
        String mobile = p.get("mobile");
        String code = codes.get(mobile + "|up-mobile");
        if (code == null || !code.equals(p.get("code"))) return reply(422, "验证码错误", null);
        Account other = byMobile(mobile);
        if (other != null && other != me) return reply(422, "该手机号已被其他账号绑定", null);
        me.mobile = mobile;
        return ok(member(me));
    }

    private JsonObject resetPassword(Map<String, String> p) {
        String mobile = p.get("mobile"), password = p.get("password");
        Account a = byMobile(mobile);
        if (a == null) return reply(422, "该手机号未绑定账号", null);
        String code = codes.get(mobile + "|up-pwd");
        if (code == null || !code.equals(p.get("code"))) return reply(422, "验证码错误", null);
        if (empty(password)) return reply(422, "密码不能为空", null);
        if (!password.equals(p.get("password_repetition"))) return reply(422, "两次密码输入不一致", null);
        a.password = password;
        return ok(null);
    }

    private JsonObject updatePassword(Map<String, String> p, Account me) {
        String password = p.get("password");
        if (me.password == null || !me.password.equals(p.get("old_password"))) return reply(422, "原密码错误", null);
        if (empty(password)) return reply(422, "密码不能为空", null);
        if (!password.equals(p.get("password_repetition"))) return reply(422, "两次密码输入不一致", null);
        me.password = password;
        return ok(null);
    }

    private JsonObject updateInfo(Map<String, String> p, Account me) {
        if (p.containsKey("nickname")) {
            if (empty(p.get("nickname"))) return reply(422, "昵称不能为空", null);
            me.nickname = p.get("nickname");
        }
        if (p.containsKey("head_portrait")) me.headPortrait = p.get("head_portrait");
        return ok(member(me));
    }

    private JsonObject logout(Map<String, String> p, Account me) {
        tokens.remove(p.get("__token"));
        return ok(null);
    }

    private JsonObject deleteAccount(Account me) {
        accounts.remove(me.username);
        tokens.values().removeIf(u -> u.equals(me.username));
        return ok(null);
    }

    private JsonObject upload(Map<String, String> p) {
        String id = p.get("__file");
        if (id == null) return reply(422, "请选择文件", null);
        JsonObject d = new JsonObject();
        d.addProperty("url", baseUrl() + "files/" + id);
        return ok(d);
    }

    private JsonArray products() {
        JsonArray list = new JsonArray();
        // One product: VipActivity colours an unselected product with a hidden "" colour (README)
        list.add(product("1", "年度会员", "68.00", "198.00", "3.4折"));
        return list;
    }

    private JsonObject product(String id, String name, String price, String original, String discount) {
        JsonObject o = new JsonObject();
        o.addProperty("", id);
        o.addProperty("name", name);
        o.addProperty("icon", baseUrl() + "covers/vip" + id + ".png");
        o.addProperty("price", price);
        o.addProperty("original_money", original);
        o.addProperty("discount", discount);
        return o;
    }

    private JsonObject createOrder(Map<String, String> p, Account me) {
        JsonObject product = null;
        for (JsonElement e : products()) {
            if (e.getAsJsonObject().get("").getAsString().equals(p.get("product_id"))) product = e.getAsJsonObject();
        }
        if (product == null) return reply(422, "商品不存在", null);
        String orderId = "O" + System.currentTimeMillis() + (orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("username", me.username);
        order.addProperty("product", product.get("").getAsString());
        order.addProperty("price", product.get("price").getAsString());
        order.addProperty("paid", 0);
        orders.put(orderId, order);
        JsonObject d = new JsonObject();
        d.addProperty("", orderId);
        return ok(d);
    }

    private JsonObject payConfig(Map<String, String> p, Account me) {
        String orderId = null;
        try {
            orderId = JsonParser.parseString(p.get("data")).getAsJsonObject().get("order_id").getAsString();
        } catch (RuntimeException ignored) {
            // stays null
        }
        JsonObject order = orderId == null ? null : orders.get(orderId);
        if (order == null || !order.get("username").getAsString().equals(me.username)) return reply(422, "订单不存在", null);
        JsonObject d = new JsonObject();
        String payType = p.get("pay_type");
        if ("1".equals(payType)) {
            JsonObject c = new JsonObject();
            c.addProperty("appid", switches.get("wx_app_id").getAsString());
            c.addProperty("partnerid", "1900000109");
            c.addProperty("prepayid", "wx" + orderId);
            c.addProperty("package", "Sign=WXPay");
            c.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            c.addProperty("timestamp", String.valueOf(now()));
            c.addProperty("sign", "stand-in-sign");
            d.add("config", c);
        } else if ("2".equals(payType)) {
            d.addProperty("config", "app_id=0&method=alipay.trade.app.pay&out_trade_no=" + orderId
                    + "&total_amount=" + order.get("price").getAsString() + "&sign=stand-in-sign");
        } else {
            return reply(422, "不支持的支付方式", null);
        }
        return ok(d);
    }

    private JsonArray dataList(Account me, String key) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : me.data.entrySet()) {
            if (!e.getValue().get("key").getAsString().equals(key)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getKey());
            o.add("content", JsonParser.parseString(e.getValue().get("content").getAsString()));
            list.add(o);
        }
        return list;
    }

    private JsonObject insertData(Map<String, String> p, Account me) {
        if (empty(p.get("key")) || !isJson(p.get("content"))) return reply(422, "数据格式错误", null);
        String id = String.valueOf(nextId++);
        me.data.put(id, entry(p));
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        return ok(d);
    }

    private JsonObject updateData(Map<String, String> p, Account me) {
        if (!me.data.containsKey(p.get("id"))) return reply(422, "数据不存在", null);
        if (empty(p.get("key")) || !isJson(p.get("content"))) return reply(422, "数据格式错误", null);
        me.data.put(p.get("id"), entry(p));
        return ok(null);
    }

    private JsonObject deleteData(Map<String, String> p, Account me) {
        if (me.data.remove(p.get("id")) == null) return reply(422, "数据不存在", null);
        return ok(null);
    }

    private JsonObject coinTask(Map<String, String> p, Account me) {
        String type = p.get("task_type");
        if ("2".equals(type)) {
            int coin = toInt(p.get("coin"));
            if (coin < 0) return reply(422, "参数错误", null);
            if (me.coins < coin) return reply(422, "钻石不足", null);
            me.coins -= coin;
            return ok(new JsonPrimitive(-coin));
        }
        if ("1".equals(type)) {
            me.coins += EARN_AMOUNT;
            return ok(new JsonPrimitive(EARN_AMOUNT));
        }
        return reply(422, "未知的任务类型", null);
    }

    private JsonObject sendFeedback(Map<String, String> p, Account me) {
        if (empty(p.get("content"))) return reply(422, "请输入反馈内容", null);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(nextId++));
        o.addProperty("content", p.get("content"));
        o.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        me.feedback.add(o);
        return ok(null);
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject categories(Map<String, String> p) {
        if (catalogueCode != 200) return reply(catalogueCode, "服务器错误", null);
        JsonArray list = new JsonArray();
        JsonObject cat = category(p.get("id"));
        if (cat != null) {
            for (JsonElement id : cat.getAsJsonArray("hot")) list.add(cardSummary(id.getAsString()));
        }
        return ok(list);
    }

    private JsonObject categoryDetail(Map<String, String> p) {
        if (catalogueCode != 200) return reply(catalogueCode, "服务器错误", null);
        JsonArray list = new JsonArray();
        JsonObject cat = category(p.get("id"));
        if (cat != null) {
            for (JsonElement r : cat.getAsJsonArray("rows")) {
                JsonObject row = new JsonObject();
                row.addProperty("cover", withBase(r.getAsJsonObject().get("cover").getAsString()));
                JsonArray child = new JsonArray();
                for (JsonElement id : r.getAsJsonObject().getAsJsonArray("child")) child.add(cardSummary(id.getAsString()));
                row.add("child", child);
                list.add(row);
            }
        }
        return ok(list);
    }

    private JsonObject card(Map<String, String> p) {
        JsonObject c = findCard(p.get("id"));
        if (c == null) return reply(404, "题卡不存在", null);
        JsonObject d = cardSummary(p.get("id"));
        d.add("words", c.get("words").deepCopy());
        return ok(d);
    }

    private JsonObject category(String id) {
        JsonObject cats = catalogue.getAsJsonObject("categories");
        return id != null && cats.has(id) ? cats.getAsJsonObject(id) : null;
    }

    private JsonObject findCard(String id) {
        for (JsonElement e : catalogue.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject cardSummary(String id) {
        JsonObject c = findCard(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", c.get("title").getAsString());
        o.addProperty("cover", withBase(c.get("cover").getAsString()));
        o.addProperty("position", c.get("position").getAsInt());
        o.addProperty("price", c.get("price").getAsInt());
        return o;
    }

    private String withBase(String s) {
        return s.replace("{base}", baseUrl());
    }

    private static JsonObject loadCatalogue() throws IOException {
        try (InputStream in = CaiciServer.class.getResourceAsStream("/server/catalogue.json")) {
            if (in == null) throw new IOException("resource /server/catalogue.json missing");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- accounts

    private Account newAccount(String username, String password) {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.username = username;
        a.password = password;
        accounts.put(username, a);
        return a;
    }

    private String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.username);
        return token;
    }

    private JsonObject signedIn(Account a) {
        JsonObject d = new JsonObject();
        d.addProperty("access_token", newToken(a));
        d.add("member", member(a));
        return ok(d);
    }

    private JsonObject member(Account a) {
        JsonObject m = new JsonObject();
        m.addProperty("id", a.id);
        m.addProperty("username", a.username);
        m.addProperty("is_vip", a.isVip);
        m.addProperty("mobile", a.mobile);
        m.addProperty("level", a.level);
        m.addProperty("head_portrait", a.headPortrait);
        m.addProperty("nickname", a.nickname);
        m.addProperty("vip_time", a.vipTime);
        JsonObject account = new JsonObject();
        account.addProperty("user_integral", a.coins);
        m.add("account", account);
        return m;
    }

    private Account byMobile(String mobile) {
        if (empty(mobile)) return null;
        for (Account a : accounts.values()) {
            if (mobile.equals(a.mobile)) return a;
        }
        return null;
    }

    /** The account of the request's token (header "token", else parameter "token"), or null. */
    private Account account(HttpExchange ex, Map<String, String> p) {
        String token = ex.getRequestHeaders().getFirst("token");
        if (empty(token)) token = p.get("token");
        if (empty(token)) return null;
        p.put("__token", token);
        String username = tokens.get(token);
        return username == null ? null : accounts.get(username);
    }

    private void resetSwitches() {
        for (String k : new String[]{"show_sign_up", "show_wechat_login", "show_qq_login", "wechat_pay",
                "alipay_pay", "coin_enabled", "diamond_enabled", "unlock_enabled", "user_enabled"}) {
            switches.addProperty(k, 1);
        }
        switches.addProperty("permission_mode", 1);
        switches.addProperty("service_qq", "10000");
        switches.addProperty("vip_title", "会员");
        switches.addProperty("qq_app_id", "0");
        switches.addProperty("wx_app_id", "wx0");
    }

    // ---------------------------------------------------------------- http helpers

    private static JsonObject ok(JsonElement data) {
        return reply(200, "success", data);
    }

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("timestamp", now());
        return o;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean isJson(String s) {
        try {
            return s != null && JsonParser.parseString(s).isJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JsonObject entry(Map<String, String> p) {
        JsonObject o = new JsonObject();
        o.addProperty("key", p.get("key"));
        o.addProperty("content", p.get("content"));
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query and form parameters; a multipart file is stored and its id put under "__file". */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return p;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (empty(s)) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            String name = headerParam(head, "name");
            if (headerParam(head, "filename") != null) {
                String fileName = headerParam(head, "filename");
                int dot = fileName.lastIndexOf('.');
                String ext = dot < 0 ? "" : fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
                String id = (files.size() + 1) + ext;
                files.put(id, content);
                String contentType = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) contentType = line.substring(13).trim();
                }
                fileTypes.put(id, contentType);
                p.put("__file", id);
            } else if (name != null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String headerParam(String head, String key) {
        String k = " " + key + "=\"";
        int i = head.indexOf(k);
        if (i < 0) {
            k = ";" + key + "=\"";
            i = head.indexOf(k);
        }
        if (i < 0) return null;
        int end = head.indexOf('"', i + k.length());
        return end < 0 ? null : head.substring(i + k.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
