/*
 * Each request under /home-shop/ is answered while holding the class lock, which also guards
 * start, stop and load, so the in-memory users, orders and token set change one request at a time.
 * Query parameters and, for a POST, the primitive fields of a JSON body are merged into one string
 * map. Login checks that map against the users and hands out a fresh random token. The five other
 * known paths need a held token and a sign equal to the MD5 of the sorted params plus access key
 * and token, and any other path gets a bare 404. Before an authenticated call is answered, expire
 * advances shipped and returned orders whose deliverTime is 48 hours old. Listing keeps orders
 * whose status is in the tab's set (any status when none is given) and whose id or address fields
 * contain the search text, then cuts the page from currentPage and numPerPage; shipping moves
 * status 2 or 3 to 4, stamped with the current time, and refunding moves 2, 3 or 6 to 10.
 */
package homeshop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the home-shop API server, which can't be had here: serves /home-shop/... on
 * 127.0.0.1:30000 from the users and orders of a JSON data file (stubs/homeshop/data.json, or the
 * file named by the property homeshop.data), kept in memory, and the images that its URLs name
 * from stubs/homeshop/img/. Every reply is
 * {"code", "message", "data"}; code 200 carries data, 1025 means a missing or unknown token.
 * A shipped order (4) is received, and a return (6) refunded, 48 hours after its deliverTime; in
 * the data file a deliverTime may be given as a number of hours before the server starts.
 */
public class HomeShopServer {

    private static final int PORT = 30000;
    private static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
    /** Order statuses shown by each home tab (the request's status). */
    private static final int[][] TAB_STATUSES = {{2, 3}, {4}, {5}, {0}, {6}, {10}};
    private static final long WINDOW = 48 * 3600 * 1000L;
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static HttpServer server;
    private static JsonArray users;
    private static JsonArray orders;
    private static final Set<String> TOKENS = new HashSet<>();

    /** Starts the server, with the data file's users and orders unless they are loaded already. */
    public static synchronized void start() throws IOException {
        if (orders == null) {
            load();
        }
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/home-shop/", HomeShopServer::handle);
            server.createContext("/home-shop/img/", HomeShopServer::image);
            server.start();
        }
    }

    /** Stops the server, as when it is down. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** (Re)loads the data file, and forgets every token given out. */
    public static synchronized void load() throws IOException {
        String file = System.getProperty("homeshop.data", "stubs/homeshop/data.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        users = data.getAsJsonArray("users");
        orders = data.getAsJsonArray("orders");
        for (JsonElement order : orders) {
            JsonElement deliverTime = order.getAsJsonObject().get("deliverTime");
            if (deliverTime.getAsJsonPrimitive().isNumber()) {
                long at = System.currentTimeMillis() - (long) (deliverTime.getAsDouble() * 3600 * 1000);
                order.getAsJsonObject().addProperty("deliverTime", new SimpleDateFormat(TIME_FORMAT).format(new Date(at)));
            }
        }
        TOKENS.clear();
    }

    /** The orders in memory, for a test that sets one up. */
    public static JsonArray orders() {
        return orders;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        synchronized (HomeShopServer.class) {
            reply = answer(exchange.getRequestURI().getPath().substring("/home-shop/".length()),
                    params(exchange), exchange.getRequestHeaders().getFirst("token"));
        }
        send(exchange, "application/json;charset=utf-8", reply == null ? null : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Serves GET /home-shop/img/<name> from stubs/homeshop/img/ as image/png, without a token. */
    private static void image(HttpExchange exchange) throws IOException {
        Path file = Paths.get("stubs/homeshop/img", exchange.getRequestURI().getPath().substring("/home-shop/img/".length()));
        send(exchange, "image/png", Files.isRegularFile(file) ? Files.readAllBytes(file) : null);
    }

    /** Sends the body as the given type, or 404 where there is none. */
    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The query's params and, for a POST, the JSON body's, as text. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject().entrySet()) {
                    if (entry.getValue().isJsonPrimitive()) {
                        params.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        }
        return params;
    }

    private static JsonObject answer(String path, Map<String, String> params, String token) {
        if (path.equals("token/login")) {
            for (JsonElement user : users) {
                JsonObject u = user.getAsJsonObject();
                if (u.get("username").getAsString().equals(params.get("username")) && u.get("pwd").getAsString().equals(params.get("pwd"))) {
                    JsonObject data = new JsonObject();
                    data.add("id", u.get("id"));
                    data.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                    data.add("modilePhone", u.get("modilePhone"));
                    data.add("photo", u.get("photo"));
                    TOKENS.add(data.get("token").getAsString());
                    return reply(200, "登录成功", data);
                }
            }
            return reply(400, "用户名或密码错误", null);
        }
        if (!Arrays.asList("token/logout", "shop/queryOrderByCriteria", "shop/queryOrderById",
                "shop/updateOrserStatusById", "shop/isOderRefund").contains(path)) {
            return null;
        }
        if (token == null || !TOKENS.contains(token)) {
            return reply(1025, "登录已失效，请重新登录", null);
        }
        if (!sign(params, token).equals(params.get("sign"))) {
            return reply(401, "签名错误", null);
        }
        expire();
        switch (path) {
            case "token/logout":
                TOKENS.remove(token);
                return reply(200, "已退出", null);
            case "shop/queryOrderByCriteria":
                return reply(200, "", page(params));
            default:
                JsonObject order = order(params.get("orderId"));
                if (order == null) {
                    return reply(404, "订单不存在", null);
                }
                int status = order.get("orderStatus").getAsInt();
                if (path.equals("shop/queryOrderById")) {
                    return reply(200, "", order);
                }
                if (path.equals("shop/updateOrserStatusById")) {
                    if (status != 2 && status != 3) {
                        return reply(400, "该订单不能发货", null);
                    }
                    order.addProperty("orderStatus", 4);
                    order.addProperty("deliverTime", new SimpleDateFormat(TIME_FORMAT).format(new Date()));
                    return reply(200, "发货成功", order);
                }
                if (status != 2 && status != 3 && status != 6) {
                    return reply(400, "该订单不能退款", null);
                }
                order.addProperty("orderStatus", 10);
                return reply(200, "退款成功", order);
        }
    }

    /** Moves on the shipped orders and returns whose 48 hours have passed. */
    private static void expire() {
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            int status = order.get("orderStatus").getAsInt();
            if (status == 4 || status == 6) {
                try {
                    if (System.currentTimeMillis() - new SimpleDateFormat(TIME_FORMAT).parse(order.get("deliverTime").getAsString()).getTime() >= WINDOW) {
                        order.addProperty("orderStatus", status == 4 ? 5 : 10);
                    }
                } catch (java.text.ParseException e) {
                    throw new IllegalStateException("order " + order.get("orderId") + " has no deliverTime", e);
                }
            }
        }
    }

    /** The app's sign: every param but sign, with the access key and token, sorted, joined by &, MD5. */
    static String sign(Map<String, String> params, String token) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("sign")) {
                pairs.add(param.getKey() + "=" + param.getValue());
            }
        }
        pairs.add("accessKey=" + ACCESS_KEY);
        pairs.add("token=" + token);
        Collections.sort(pairs);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.join("&", pairs).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject page(Map<String, String> params) {
        String value = params.getOrDefault("value", "");
        int[] statuses = params.containsKey("status") ? TAB_STATUSES[Integer.parseInt(params.get("status"))] : null;
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            JsonObject address = order.getAsJsonObject("address");
            boolean statusMatches = statuses == null;
            for (int i = 0; statuses != null && i < statuses.length; i++) {
                statusMatches |= statuses[i] == order.get("orderStatus").getAsInt();
            }
            if (statusMatches && (order.get("orderId").getAsString().contains(value)
                    || address.get("conact").getAsString().contains(value)
                    || address.get("mobile").getAsString().contains(value))) {
                found.add(order);
            }
        }
        int size = Integer.parseInt(params.getOrDefault("numPerPage", "10"));
        int from = Math.min(found.size(), (Integer.parseInt(params.getOrDefault("currentPage", "1")) - 1) * size);
        JsonArray list = new JsonArray();
        for (JsonElement order : found.subList(from, Math.min(found.size(), from + size))) {
            list.add(order);
        }
        JsonObject data = new JsonObject();
        data.add("resultList", list);
        return data;
    }

    private static JsonObject order(String orderId) {
        for (JsonElement order : orders) {
            if (order.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }
}
