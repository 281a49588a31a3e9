// Stand-in for the SDK's sign-in and order backend, not the real service (see README).
// Run: java [-Dunion.payKey=... -Dunion.appId=...] stubs/backend/unionserver/UnionServer.java <port>
// Answers {"code": number, "msg": text, "data": anything}; code 200 is success.
package unionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UnionServer {
    private static final String[] ORDER_SETTINGS = {"appId", "productName", "productDesc", "orderAmount",
            "notifyUrl", "extInfo", "level", "roleId", "roleName", "serverName"};

    /** The last form that each path got. */
    public final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<>();
    /** A raw answer sent once in place of the next real one. */
    public volatile String nextAnswer;

    private final Properties settings;
    private final HttpServer server;
    private final Map<String, String> uidsByVivoToken = new ConcurrentHashMap<>();
    private final Map<String, String> uidsByToken = new ConcurrentHashMap<>();

    public UnionServer(int port, Properties settings) throws IOException {
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/login/union/accountlogin", exchange -> answer(exchange, login(form(exchange))));
        server.createContext("/unionapi/pay/pay", exchange -> answer(exchange, pay(form(exchange))));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String login(Map<String, String> form) {
        String vivoToken = form.get("vivotoken");
        if (vivoToken == null || vivoToken.isEmpty()) {
            return envelope(401, "vivotoken is empty", "null");
        }
        String uid = uidsByVivoToken.computeIfAbsent(vivoToken, t -> String.valueOf(100000 + uidsByVivoToken.size()));
        String token = UUID.randomUUID().toString();
        uidsByToken.put(token, uid);
        Map<String, String> user = new TreeMap<>();
        user.put("uid", uid);
        user.put("token", token);
        return envelope(200, "ok", json(user));
    }

    private String pay(Map<String, String> form) {
        String uid = form.get("uid");
        if (uid == null || !uid.equals(uidsByToken.get(String.valueOf(form.get("token"))))) {
            return envelope(403, "token not issued to this uid", "null");
        }
        Map<String, String> order = new TreeMap<>();
        for (String name : ORDER_SETTINGS) {
            order.put(name, settings.getProperty("union." + name, name.equals("orderAmount") ? "600" : ""));
        }
        order.put("cpOrderNumber", form.get("order_no"));
        order.put("vivoSignature", sign(order, settings.getProperty("union.payKey", "")));
        order.put("extuid", uid);
        return envelope(200, "ok", json(order));
    }

    /** MD5 of the non-empty parameters sorted by key as k=v joined by '&', then '&' and the MD5 of the key. */
    static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(params).forEach((name, value) -> {
            if (value != null && !value.isEmpty()) {
                text.append(name).append('=').append(value).append('&');
            }
        });
        return md5(text + md5(key));
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        lastRequests.put(exchange.getRequestURI().getPath(), form);
        System.out.println("UnionServer " + exchange.getRequestURI().getPath() + " " + form);
        return form;
    }

    private void answer(HttpExchange exchange, String body) throws IOException {
        String once = nextAnswer;
        nextAnswer = null;
        byte[] bytes = (once != null ? once : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String envelope(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + data + "}";
    }

    private static String json(Map<String, String> values) {
        StringBuilder json = new StringBuilder();
        values.forEach((name, value) -> json.append(json.length() == 0 ? "{" : ",").append(quote(name)).append(':').append(quote(value)));
        return json.append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char ch : String.valueOf(text).toCharArray()) {
            if (ch == '"' || ch == '\\') {
                quoted.append('\\').append(ch);
            } else if (ch < 0x20) {
                quoted.append(String.format("\\u%04x", (int) ch));
            } else {
                quoted.append(ch);
            }
        }
        return quoted.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        UnionServer server = new UnionServer(Integer.parseInt(args[0]), System.getProperties());
        System.out.println("UnionServer on http://127.0.0.1:" + server.port() + "/");
    }
}
