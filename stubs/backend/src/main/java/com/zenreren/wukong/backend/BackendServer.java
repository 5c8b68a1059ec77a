/*
 * Stand-in for the app's backend, which cannot be had. A small JDK HttpServer on this machine's
 * loopback address. It answers every opttype the app sends at /api/app (form fields opttype and
 * jdata; opttype may also come in the query) and the ad click report at /api/reportad?jdata=...
 * Answers are computed from backend-data.json beside this class and from the requests; comments,
 * replies, likes, collections and ad reports are kept in memory (BackendStore). Every reply is
 * JSON with ret ("ok" or "error"), return_msg, and data in datas. The data's picture addresses
 * (http://img.example/...) are answered on this server's own address, under /img/, where each is a
 * plain placeholder PNG.
 */
package com.zenreren.wukong.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class BackendServer {

    private static final List<String> PICTURE_KINDS = Arrays.asList("splash", "popup", "float", "head", "art");
    /** One colour per kind of picture (orange, red, purple, blue, green); grey for any other. */
    private static final int[] PICTURE_COLOURS = {0xFF9800, 0xE53935, 0x8E24AA, 0x1E88E5, 0x43A047};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject data;
    private final BackendStore store = new BackendStore();
    private final List<JsonObject> requests = new ArrayList<>();

    private BackendServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        for (JsonElement element : data.getAsJsonArray("comments")) {
            JsonObject seed = element.getAsJsonObject();
            BackendStore.Comment top = store.add(str(seed, "articleid"), str(seed, "openid"), str(seed, "content"), 0,
                    seed.get("intime").getAsLong());
            if (seed.has("replies")) {
                for (JsonElement replyElement : seed.getAsJsonArray("replies")) {
                    JsonObject reply = replyElement.getAsJsonObject();
                    store.add(top.articleid, str(reply, "openid"), str(reply, "content"), top.cid, reply.get("intime").getAsLong());
                }
            }
        }
    }

    /**
     * Starts a server on the loopback address; port 0 takes any free port.
     */
    public static BackendServer start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(server, data);
        server.createContext("/api/app", backend::handleApp);
        server.createContext("/api/reportad", backend::handleReportAd);
        server.createContext("/img/", BackendServer::handlePicture);
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * "http://127.0.0.1:PORT/", the value for the app's wukong.base.url.
     */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The live data the answers are computed from (backend-data.json as loaded).
     */
    public JsonObject data() {
        return data;
    }

    /**
     * Every request received, in order: {"opttype": ..., "jdata": the raw jdata text}; the ad
     * report URL's requests have opttype "reportad".
     */
    public synchronized List<JsonObject> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * The jdata of each request to the ad report URL.
     */
    public List<JsonObject> adReports() {
        return store.adReports();
    }

    /**
     * The pars of each AD_TOTAL upload.
     */
    public List<JsonObject> adTotals() {
        return store.adTotals();
    }

    /**
     * An article's first-level comments as zqCommentOneAll lists them, newest first.
     */
    public List<JsonObject> comments(String articleId) {
        List<JsonObject> list = new ArrayList<>();
        for (BackendStore.Comment comment : store.topComments(articleId)) {
            list.add(commentJson(comment, ""));
        }
        return list;
    }

    public boolean isCollected(String openid, String articleId) {
        return store.isCollected(openid, articleId);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.baseUrl());
    }

    private void handleApp(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String opttype = params.get("opttype");
        record(opttype, params.get("jdata"));
        JsonObject reply;
        try {
            reply = answer(opttype == null ? "" : opttype, jdata(params.get("jdata")));
        } catch (BadRequest e) {
            reply = error(e.getMessage());
        }
        send(exchange, reply);
    }

    private void handleReportAd(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        record("reportad", params.get("jdata"));
        JsonObject reply;
        try {
            store.addAdReport(jdata(params.get("jdata")));
            reply = ok();
        } catch (BadRequest e) {
            reply = error(e.getMessage());
        }
        send(exchange, reply);
    }

    /**
     * /img/KIND/...: a placeholder PNG, one solid square in the colour of its kind.
     */
    private static void handlePicture(HttpExchange exchange) throws IOException {
        int kind = PICTURE_KINDS.indexOf(exchange.getRequestURI().getPath().substring("/img/".length()).split("/")[0]);
        int[] pixels = new int[120 * 120];
        Arrays.fill(pixels, kind < 0 ? 0x9E9E9E : PICTURE_COLOURS[kind]);
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 120, 120, pixels, 0, 120);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private JsonObject answer(String opttype, JsonObject jdata) throws BadRequest {
        // BaseRequest and BaseRequestEntity carry the request in pars; the share steps send it bare.
        JsonObject pars = jdata.has("pars") && jdata.get("pars").isJsonObject() ? jdata.getAsJsonObject("pars") : jdata;
        switch (opttype) {
            case "APP_INIT":
                return appInit(pars);
            case "INF_ME":
                return mineInfo(pars);
            case "SCREEN_AD":
                return screenAd(pars);
            case "ART_TYPE":
                return channels("art_channels");
            case "VIDEO_TYPE":
                return channels("video_channels");
            case "ART_LIST":
                return list(pars, "articles", "art_channels", "art_type", "art");
            case "VIDEO_LIST":
                return list(pars, "videos", "video_channels", "video_type", "video");
            case "INF_ART_COMMENTS":
                return articleComments(pars);
            case "zqArticleStore":
                return collect(pars);
            case "zqCommentOneAll":
                return commentOneAll(pars);
            case "zqCommentTwoAll":
                return commentTwoAll(pars);
            case "addZqCommentOne":
                return addComment(pars, 1);
            case "addZqCommentTwo":
                return addComment(pars, 2);
            case "zqCommentPraise":
                return praise(pars);
            case "AD_TOTAL":
                store.addAdTotal(pars.deepCopy());
                return ok();
            case "SHARE_PACKAGE_ONE":
                return sharePackages();
            case "SHARE_PACKAGE_TWO":
                return shareInfo(pars);
            default:
                throw new BadRequest("未知的 opttype: " + opttype);
        }
    }

    private JsonObject appInit(JsonObject pars) throws BadRequest {
        JsonObject datas = data.getAsJsonObject("app_init").deepCopy();
        JsonObject user = user(required(pars, "openid"));
        if (user != null && user.has("guide")) {
            datas.add("guide", user.get("guide").deepCopy());
        }
        return ok(datas);
    }

    private JsonObject mineInfo(JsonObject pars) throws BadRequest {
        String code = required(pars, "usercode");
        JsonObject user = user(code);
        if (user == null) {
            return error("用户不存在: " + code);
        }
        JsonObject account = new JsonObject();
        account.addProperty("income", str(user, "income"));
        account.addProperty("account", str(user, "account"));
        account.addProperty("todayAccount", str(user, "todayAccount"));
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("headurl", str(user, "headurl"));
        userInfo.addProperty("usercode", code);
        userInfo.add("account", account);
        userInfo.addProperty("userLinkUrl", str(user, "userLinkUrl"));
        JsonObject datas = new JsonObject();
        datas.add("userInfo", userInfo);
        datas.add("menu", data.get("mine_menu").deepCopy());
        return ok(datas);
    }

    private JsonObject screenAd(JsonObject pars) {
        JsonObject user = user(str(pars, "openid"));
        String key = user != null && user.has("screen_ad") ? str(user, "screen_ad") : str(data, "default_screen_ad");
        JsonObject ads = data.getAsJsonObject("screen_ads");
        if (!ads.has(key)) {
            return message(ok(), "没有开屏广告");
        }
        return ok(ads.get(key).deepCopy());
    }

    private JsonObject channels(String key) {
        JsonObject channels = data.getAsJsonObject(key);
        JsonObject reply = ok(channels.get("list").deepCopy());
        reply.add("displayindex", channels.get("displayindex"));
        return reply;
    }

    /**
     * One page of a channel's articles or videos, newest (highest art_id) first unless orderby
     * is "ASC", with the feed's ads when the page has any rows (a short page too).
     */
    private JsonObject list(JsonObject pars, String listKey, String channelsKey, String typeKey, String feed) throws BadRequest {
        String type = required(pars, typeKey);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(listKey)) {
            if (type.equals(str(element.getAsJsonObject(), "art_typeid"))) {
                items.add(element.getAsJsonObject());
            }
        }
        Comparator<JsonObject> byId = Comparator.comparingLong(item -> Long.parseLong(str(item, "art_id")));
        items.sort("ASC".equalsIgnoreCase(str(pars, "orderby")) ? byId : byId.reversed());
        String typeName = "";
        for (JsonElement element : data.getAsJsonObject(channelsKey).getAsJsonArray("list")) {
            if (type.equals(str(element.getAsJsonObject(), "art_typeid"))) {
                typeName = str(element.getAsJsonObject(), "art_typename");
            }
        }
        String reqId;
        synchronized (this) {
            reqId = "req" + requests.size();
        }
        JsonArray datas = new JsonArray();
        for (JsonObject item : page(items, pars)) {
            JsonObject copy = item.deepCopy();
            copy.addProperty("art_typename", typeName);
            copy.addProperty("req_id", reqId);
            datas.add(copy);
        }
        JsonArray ads = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject().deepCopy();
            if (feed.equals(str(ad, "feed")) && datas.size() > 0) {
                ad.remove("feed");
                ads.add(ad);
            }
        }
        JsonObject reply = ok(datas);
        reply.add("ads", ads);
        return reply;
    }

    private JsonObject articleComments(JsonObject pars) throws BadRequest {
        String articleid = required(pars, "articleid");
        JsonObject article = article(articleid);
        JsonObject datas = new JsonObject();
        datas.addProperty("sharetitle", article != null ? str(article, "art_title") : str(data, "share_title"));
        datas.addProperty("coments", String.valueOf(store.count(articleid)));
        datas.addProperty("collection", store.isCollected(str(pars, "openid"), articleid) ? "1" : "0");
        return ok(datas);
    }

    private JsonObject collect(JsonObject pars) throws BadRequest {
        boolean collected = store.toggleCollect(required(pars, "openid"), required(pars, "articleid"));
        return message(ok(), collected ? "收藏成功" : "取消收藏");
    }

    private JsonObject commentOneAll(JsonObject pars) throws BadRequest {
        List<BackendStore.Comment> comments = store.topComments(required(pars, "articleid"));
        JsonArray list = new JsonArray();
        for (BackendStore.Comment comment : page(comments, pars)) {
            list.add(commentJson(comment, str(pars, "openid")));
        }
        JsonObject datas = new JsonObject();
        datas.add("commentOnesArr", list);
        return ok(datas);
    }

    private JsonObject commentTwoAll(JsonObject pars) throws BadRequest {
        BackendStore.Comment top = store.comment(number(pars, "topid", 0));
        if (top == null || top.topid != 0) {
            return error("评论不存在");
        }
        JsonArray list = new JsonArray();
        for (BackendStore.Comment reply : page(store.replies(top.cid), pars)) {
            list.add(commentJson(reply, str(pars, "openid")));
        }
        JsonObject datas = new JsonObject();
        datas.add("commentTwosArr", list);
        return ok(datas);
    }

    /**
     * Stores a first-level comment (level 1) or a reply to the first-level comment topid
     * (level 2) and echoes it as commentOne / commentTwo.
     */
    private JsonObject addComment(JsonObject pars, int level) throws BadRequest {
        String openid = required(pars, "openid");
        String content = required(pars, "content");
        String articleid;
        int topid = 0;
        if (level == 2) {
            BackendStore.Comment top = store.comment(number(pars, "topid", 0));
            if (top == null || top.topid != 0) {
                return error("评论不存在");
            }
            topid = top.cid;
            articleid = top.articleid;
        } else {
            articleid = required(pars, "articleid");
        }
        BackendStore.Comment comment = store.add(articleid, openid, content, topid, System.currentTimeMillis() / 1000);
        JsonObject datas = new JsonObject();
        datas.add(level == 1 ? "commentOne" : "commentTwo", commentJson(comment, openid));
        return ok(datas);
    }

    private JsonObject praise(JsonObject pars) throws BadRequest {
        String openid = required(pars, "openid");
        String level = required(pars, "commentlevel");
        BackendStore.Comment comment = store.comment(number(pars, "commentid", 0));
        if (comment == null || (comment.topid == 0) != "1".equals(level)) {
            return error("评论不存在");
        }
        return store.like(comment, openid) ? ok() : message(ok(), "已经点过赞了");
    }

    /**
     * Share step one: the share packages as a comma list of Base64 package names.
     */
    private JsonObject sharePackages() {
        StringBuilder ids = new StringBuilder();
        for (JsonElement element : data.getAsJsonArray("share_packages")) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            String name = str(element.getAsJsonObject(), "package");
            ids.append(Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8)));
        }
        JsonObject reply = ok();
        reply.addProperty("umeng_share_id", ids.toString());
        return reply;
    }

    /**
     * Share step two: the share app id and WeChat keys of the package the app found installed
     * (sent still Base64-encoded); none for an unknown or empty one.
     */
    private JsonObject shareInfo(JsonObject pars) {
        String name;
        try {
            name = new String(Base64.getDecoder().decode(str(pars, "sharepackage")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            name = "";
        }
        for (JsonElement element : data.getAsJsonArray("share_packages")) {
            JsonObject known = element.getAsJsonObject();
            if (!name.isEmpty() && name.equals(str(known, "package"))) {
                JsonObject reply = ok();
                reply.addProperty("shareappid", str(known, "shareappid"));
                reply.addProperty("wxappid", str(known, "wxappid"));
                reply.addProperty("wxappsecret", str(known, "wxappsecret"));
                return reply;
            }
        }
        return message(ok(), "没有可用的分享包");
    }

    private JsonObject commentJson(BackendStore.Comment comment, String openid) {
        JsonObject user = user(comment.openid);
        JsonObject json = new JsonObject();
        json.addProperty("cid", comment.cid);
        json.addProperty("uname", user != null ? str(user, "nickname") : comment.openid);
        json.addProperty("upic", user != null ? str(user, "headurl") : "");
        json.addProperty("content", comment.content);
        json.addProperty("intime", comment.intime);
        json.addProperty("allup", store.likes(comment));
        if (comment.topid == 0) {
            json.addProperty("allcomment", store.replyCount(comment));
        }
        json.addProperty("isCommentUp", store.liked(comment, openid) ? 1 : 0);
        return json;
    }

    private JsonObject user(String code) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (str(element.getAsJsonObject(), "usercode").equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject article(String id) {
        for (String key : new String[]{"articles", "videos"}) {
            for (JsonElement element : data.getAsJsonArray(key)) {
                if (str(element.getAsJsonObject(), "art_id").equals(id)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The page (from 1) of pagesize items that pars asks for.
     */
    private static <T> List<T> page(List<T> items, JsonObject pars) throws BadRequest {
        int page = number(pars, "page", 1);
        int size = number(pars, "pagesize", 10);
        if (page < 1 || size < 1) {
            throw new BadRequest("参数错误 page/pagesize");
        }
        long from = (long) (page - 1) * size;
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return items.subList((int) from, (int) Math.min(items.size(), from + size));
    }

    private synchronized void record(String opttype, String jdata) {
        JsonObject request = new JsonObject();
        request.addProperty("opttype", opttype);
        request.addProperty("jdata", jdata);
        requests.add(request);
    }

    private static JsonObject jdata(String raw) throws BadRequest {
        if (raw == null || raw.trim().isEmpty()) {
            throw new BadRequest("缺少参数 jdata");
        }
        try {
            JsonElement element = JsonParser.parseString(raw);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new BadRequest("jdata 格式错误");
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static String required(JsonObject object, String key) throws BadRequest {
        String value = str(object, key);
        if (value.isEmpty()) {
            throw new BadRequest("缺少参数 " + key);
        }
        return value;
    }

    /**
     * The whole number given, else the default.
     */
    private static int number(JsonObject object, String key, int defaultValue) throws BadRequest {
        String value = str(object, key);
        if (value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BadRequest("参数错误 " + key + " = " + value);
        }
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", "ok");
        reply.addProperty("return_msg", "");
        return reply;
    }

    private static JsonObject ok(JsonElement datas) {
        JsonObject reply = ok();
        reply.add("datas", datas);
        return reply;
    }

    private static JsonObject message(JsonObject reply, String message) {
        reply.addProperty("return_msg", message);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", "error");
        reply.addProperty("return_msg", message);
        return reply;
    }

    /**
     * The query's parameters, then the form body's (application/x-www-form-urlencoded).
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void send(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = GSON.toJson(reply).replace("http://img.example/", baseUrl() + "img/").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class BadRequest extends Exception {
        BadRequest(String message) {
            super(message);
        }
    }
}
