package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend (the real one can't be had): plain JDK HttpServer + Gson. It
 * serves GET /qd/{method} for the QdApi methods the app calls, from data.json beside this file,
 * and GET /media/... with the sample files in media/. /qd/ answers in the envelope
 * {status, msg, result}: 200 on success, 400 with a message for a bad request. Paths in the data
 * that start with /media/ are sent as URLs on this server.
 * Start: {@code java server.BackendServer [port]} (default 8866, the app's default base URL).
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8866;

    private final HttpServer http;
    private final JsonObject data;
    /** The reports received (events, ad statistics), by method, each its query. */
    private final Map<String, List<Map<String, String>>> reports = new ConcurrentHashMap<>();
    /** The videos collected ("1") or liked ("2"): d_type and video id. */
    private final Set<String> collects = ConcurrentHashMap.newKeySet();
    /** The gold tasks already granted: user, device and task. */
    private final Set<String> grantedTasks = ConcurrentHashMap.newKeySet();

    private BackendServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    /**
     * Starts on the port, or on a free one for 0, on this machine only.
     */
    public static BackendServer start(int port) throws IOException {
        JsonObject data;
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http, data);
        http.createContext("/qd/", server::handle);
        http.createContext("/media/", BackendServer::media);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in on http://localhost:" + server.port() + "/");
    }

    /**
     * The data this server answers from; a change to it shows in the next answers.
     */
    public JsonObject data() {
        return data;
    }

    /**
     * The reports received by the method, oldest first.
     */
    public List<Map<String, String>> reports(String method) {
        return reports.getOrDefault(method, List.of());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/qd/".length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject reply = new JsonObject();
        try {
            JsonElement result = answer(method, query);
            if (result == null) {
                send(exchange, 404, "{}");
                return;
            }
            reply.addProperty("status", 200);
            reply.addProperty("msg", "ok");
            reply.add("result", withMediaUrls(result, "http://" + exchange.getRequestHeaders().getFirst("Host")));
        } catch (IllegalArgumentException e) {
            reply.addProperty("status", e instanceof Refusal ? ((Refusal) e).status : 400);
            reply.addProperty("msg", e.getMessage());
        }
        send(exchange, 200, reply.toString());
    }

    /**
     * The result of a method, or null for a method this server does not know.
     */
    private JsonElement answer(String method, Map<String, String> query) {
        switch (method) {
            case "getCategoryDetail":
                return page(withState(list(required(query, "key"))), query);
            case "getSoundChannels":
                return nest(nest(nest(data.get("soundCategories"), "cols"), "data"), "data");
            case "getHotWords":
                return nest(data.get("hotWords"), "data");
            case "getSearchResult":
                return page(search(required(query, "key")), query);
            case "getAdConfig":
                return data.get("adConfig");
            case "getLaunchConfig":
                return data.get("config");
            case "getVideoChannels":
                return nest(nest(nest(data.get("categories"), "cols"), "data"), "data");
            case "uploadAction":
                return collect(query);
            case "getCollectList":
                return collected(required(query, "type"));
            case "getMineTab":
                return nest(data.get("mineTab"), "data");
            case "getGoldInfo":
                return data.get("gold");
            case "bindAccount":
                return bind(query);
            case "verifyCaptcha":
                return verified(required(query, "value").startsWith(required(query, "id") + ":"));
            case "verifyPhone":
                return verified(required(query, "id").startsWith("phone-token-"));
            case "withdraw":
                return withdraw(query);
            case "getWithdrawRecords":
                return records();
            case "addWithdrawNum":
                return addWithdrawNum();
            case "getVipInfo":
                return data.get("vipInfo");
            case "createPayOrder":
                return order(required(query, "type"));
            case "getVipGuide":
                return data.get("vipGuide");
            case "useFreeChance":
                return useFreeChance();
            case "getUpdateInfo":
                return data.get("update");
            case "reportEvent":
            case "reportAd":
                reports.computeIfAbsent(method, m -> new CopyOnWriteArrayList<>()).add(query);
                return new JsonObject();
            case "getGoldReward":
                return grantGold(query);
            default:
                return null;
        }
    }

    /** A refusal with its own status. */
    private static final class Refusal extends IllegalArgumentException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Binds the WeChat or Alipay account that its auth code stands for.
     */
    private synchronized JsonElement bind(Map<String, String> query) {
        String type = required(query, "type");
        if (required(query, "code").isEmpty()) {
            throw new IllegalArgumentException("授权失败");
        }
        data.getAsJsonObject("gold").addProperty("wechat".equals(type) ? "wxIsBn" : "zfIsBn", "true");
        return new JsonObject();
    }

    private static JsonElement verified(boolean result) {
        JsonObject verified = new JsonObject();
        verified.addProperty("result", result);
        return verified;
    }

    /**
     * Stage "1" only checks the amount; stage "2" pays it out of the balance and keeps a record.
     * No withdrawal left today is refused with status 402.
     */
    private synchronized JsonElement withdraw(Map<String, String> query) {
        JsonObject gold = data.getAsJsonObject("gold");
        String id = required(query, "id");
        JsonObject item = null;
        for (JsonElement each : gold.getAsJsonArray("lList")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                item = each.getAsJsonObject();
                break;
            }
        }
        if (item == null) {
            throw new IllegalArgumentException("提现金额不存在");
        }
        BigDecimal money = item.get("money").getAsBigDecimal();
        BigDecimal balance = gold.get("glTixianYuan").getAsBigDecimal();
        if (money.compareTo(balance) > 0) {
            throw new IllegalArgumentException("余额不足");
        }
        int left = gold.get("todayLeft").getAsInt();
        if (left <= 0) {
            throw new Refusal(402, "今日次数已用完");
        }
        if ("2".equals(required(query, "stage"))) {
            // Money is kept to two decimals (fen).
            gold.addProperty("glTixianYuan", balance.subtract(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
            gold.addProperty("todayLeft", left - 1);
            JsonObject record = new JsonObject();
            record.addProperty("money", money);
            record.addProperty("channel", "1".equals(required(query, "channel")) ? "微信" : "支付宝");
            record.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            record.addProperty("status", "处理中");
            data.getAsJsonArray("withdrawals").add(record);
        }
        JsonObject result = new JsonObject();
        result.addProperty("money", money);
        return result;
    }

    private JsonElement records() {
        JsonArray newestFirst = new JsonArray();
        JsonArray withdrawals = data.getAsJsonArray("withdrawals");
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            newestFirst.add(withdrawals.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("flowList", newestFirst);
        return result;
    }

    /**
     * Counts a reward video; enough of them give one more withdrawal today.
     */
    private synchronized JsonElement addWithdrawNum() {
        JsonObject gold = data.getAsJsonObject("gold");
        JsonObject progress = gold.getAsJsonObject("jindu");
        int start = progress.get("start").getAsInt() + 1;
        if (start >= progress.get("end").getAsInt()) {
            start = 0;
            gold.addProperty("todayLeft", gold.get("todayLeft").getAsInt() + 1);
        }
        progress.addProperty("start", start);
        return new JsonObject();
    }

    /**
     * A new VIP order, in the form the pay type's SDK takes; orders are kept with reports("order").
     */
    private JsonElement order(String type) {
        String id = "order-" + UUID.randomUUID();
        reports.computeIfAbsent("order", m -> new CopyOnWriteArrayList<>()).add(Map.of("id", id, "type", type));
        JsonObject order = new JsonObject();
        switch (type) {
            case "wechat":
                order.addProperty("prepayid", id);
                return order;
            case "alipay":
                order.addProperty("payInfo", "out_trade_no=" + id + "&total_amount=" + data.getAsJsonObject("vipInfo").get("vipPrice").getAsString());
                return order;
            default:
                throw new IllegalArgumentException("unknown pay type");
        }
    }

    /**
     * Lowers today's free chances by one; none left is an error.
     */
    private synchronized JsonElement useFreeChance() {
        JsonObject user = data.getAsJsonObject("config").getAsJsonObject("userData");
        int left = user.get("free_ldx").getAsInt();
        if (left <= 0) {
            throw new IllegalArgumentException("今日免费次数已用完");
        }
        user.addProperty("free_ldx", left - 1);
        return user;
    }

    /**
     * The videos or the sounds of a category; null for an unknown one.
     */
    private JsonArray list(String category) {
        JsonArray videos = data.getAsJsonObject("videos").getAsJsonArray(category);
        return videos != null ? videos : data.getAsJsonObject("sounds").getAsJsonArray(category);
    }

    /**
     * The sounds whose title holds the keyword, in category order.
     */
    private JsonArray search(String keyword) {
        JsonArray found = new JsonArray();
        for (Entry<String, JsonElement> category : data.getAsJsonObject("sounds").entrySet()) {
            for (JsonElement sound : category.getValue().getAsJsonArray()) {
                if (sound.getAsJsonObject().get("title").getAsString().contains(keyword)) {
                    found.add(sound);
                }
            }
        }
        return found;
    }

    /**
     * Collects ("collect") or drops ("cancel_collect") a video the data holds, as d_type "1"
     * (collect) or "2" (like), sent as the extra.
     */
    private JsonElement collect(Map<String, String> query) {
        String id = required(query, "id");
        String type = required(query, "extra");
        if (video(id) == null) {
            throw new IllegalArgumentException("视频不存在");
        }
        String key = type + "/" + id;
        switch (required(query, "action")) {
            case "collect":
                collects.add(key);
                break;
            case "cancel_collect":
                if (!collects.remove(key)) {
                    throw new IllegalArgumentException("未收藏");
                }
                break;
            default:
                throw new IllegalArgumentException("unknown action");
        }
        JsonObject result = new JsonObject();
        result.addProperty("d_type", type);
        return result;
    }

    /**
     * The video with the id, from any category, or null.
     */
    private JsonObject video(String id) {
        for (Entry<String, JsonElement> category : data.getAsJsonObject("videos").entrySet()) {
            for (JsonElement video : category.getValue().getAsJsonArray()) {
                if (id.equals(video.getAsJsonObject().get("id").getAsString())) {
                    return video.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The videos collected ("1") or liked ("2"), as a page: {data: {data: [...]}}.
     */
    private JsonElement collected(String type) {
        JsonArray videos = new JsonArray();
        for (String key : collects) {
            if (key.startsWith(type + "/")) {
                videos.add(video(key.substring(type.length() + 1)));
            }
        }
        return nest(nest(withState(videos), "data"), "data");
    }

    /**
     * Copies of the listed items, each with whether it is collected (isCollect) and liked (isLike).
     */
    private JsonArray withState(JsonArray items) {
        if (items == null) {
            return null;
        }
        JsonArray marked = new JsonArray();
        for (JsonElement each : items) {
            JsonObject item = each.getAsJsonObject().deepCopy();
            String id = item.get("id").getAsString();
            item.addProperty("isCollect", isCollected("1", id));
            item.addProperty("isLike", isCollected("2", id));
            marked.add(item);
        }
        return marked;
    }

    /**
     * Whether the video is collected (d_type "1") or liked ("2").
     */
    public boolean isCollected(String dType, String id) {
        return collects.contains(dType + "/" + id);
    }

    private static JsonObject nest(JsonElement value, String name) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    /**
     * Serves every media path with the sample file of its kind (.mp4, .mp3, .png or .html).
     */
    private static void media(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int dot = path.lastIndexOf('.');
        String sample = "media/sample" + (dot < 0 ? "" : path.substring(dot));
        try (InputStream in = BackendServer.class.getResourceAsStream(sample)) {
            if (in == null) {
                send(exchange, 404, "{}");
                return;
            }
            byte[] bytes = in.readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(sample));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /**
     * Grants the gold of a finished task once per user, device and task.
     */
    private JsonElement grantGold(Map<String, String> query) {
        String task = required(query, "uid") + "/" + query.get("did") + "/" + query.get("task_id");
        if (!grantedTasks.add(task)) {
            throw new IllegalArgumentException("该奖励已领取");
        }
        JsonObject granted = new JsonObject();
        granted.add("gold", data.get("goldReward"));
        granted.addProperty("msg", "ok");
        return granted;
    }

    /**
     * Page "page" (from 0) of "size" items, as {data: {data: [...]}}; no list when the page is
     * empty.
     */
    private static JsonElement page(JsonArray items, Map<String, String> query) {
        int page = number(query, "page", 0);
        int size = number(query, "size", 12);
        JsonArray pageItems = new JsonArray();
        for (int i = page * size; items != null && i < items.size() && i < (page + 1) * size; i++) {
            pageItems.add(items.get(i));
        }
        JsonObject list = new JsonObject();
        if (pageItems.size() > 0) {
            list.add("data", pageItems);
        }
        JsonObject result = new JsonObject();
        result.add("data", list);
        return result;
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name + " is required");
        }
        return value;
    }

    private static int number(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        try {
            int number = value == null ? fallback : Integer.parseInt(value);
            if (number >= 0) {
                return number;
            }
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new IllegalArgumentException(name + " must be a number from 0");
    }

    private static JsonElement withMediaUrls(JsonElement element, String origin) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/media/")) {
            return new JsonPrimitive(origin + element.getAsString());
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(item -> copy.add(withMediaUrls(item, origin)));
            return copy;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), withMediaUrls(entry.getValue(), origin));
            }
            return copy;
        }
        return element;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
