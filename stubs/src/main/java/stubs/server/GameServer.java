/*
 * Stand-in for the game's own server (no address of it is in the app). It answers on loopback,
 * keeps its state in memory and computes each answer from the request. The app's setting
 * YTS_SERVER points at getBaseUrl().
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class GameServer {

    /**
     * One request: its path, headers (lower case) and parameters from the query, a form or a JSON
     * body.
     */
    public static class Request {
        public final String path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int intParam(String key, int defValue) {
            try {
                return Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
    }

    /**
     * Answers a request: a byte[] is sent as it is, a String as a web page, anything else as JSON.
     */
    public interface Route {
        Object handle(Request request) throws HttpError;
    }

    public static class HttpError extends Exception {
        final int code;

        public HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The plugin's versions and files. */
    public final UpdateRoutes updates;
    /** The accounts' details. */
    public final AccountRoutes accounts;
    /** The shop: orders, coupons and rebates; game notices, resource packages, agreement page. */
    public final ShopRoutes shop;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        route("sdk/startType", this::startType);
        updates = new UpdateRoutes(this);
        PluginRoutes plugin = new PluginRoutes(this);
        new UserCenterRoutes(this);
        accounts = new AccountRoutes(this, plugin);
        shop = new ShopRoutes(this);
    }

    public static GameServer start() throws IOException {
        GameServer gameServer = new GameServer();
        gameServer.server.start();
        return gameServer;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A path ending in "*" answers every path that starts with what precedes it. */
    public void route(String path, Route route) {
        routes.put("/" + path, route);
    }

    /** A refusal in the server's usual shape: {"code":code,"msg":msg}. */
    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        return result;
    }

    /** A reply in the server's usual shape: {"code":0,"msg":"success","data":..}. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 0);
        result.put("msg", "success");
        result.put("data", data);
        return result;
    }

    /**
     * Start type of a fusion package: cloud when the native game is not downloaded on the device,
     * forced then, since it can't start natively at all.
     */
    private Object startType(Request request) throws HttpError {
        if (request.intParam("gameId", 0) <= 0) {
            throw new HttpError(400, "gameId");
        }
        boolean downloaded = request.intParam("isDownload", 0) == 1;
        Map<String, Object> start = new LinkedHashMap<>();
        String session = UUID.randomUUID().toString();
        start.put("startSessionId", session);
        start.put("startType", downloaded ? 0 : 1);
        start.put("forced", downloaded ? 0 : 1);
        return ok(start);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath());
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            json.entrySet().forEach(e -> request.params.put(e.getKey(),
                    e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        } else {
            parseForm(text, request.params);
        }
        int code = 200;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        Route route = routes.get(request.path);
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            if (route == null && key.endsWith("*") && request.path.startsWith(key.substring(0, key.length() - 1))) {
                route = e.getValue();
            }
        }
        try {
            if (route == null) {
                throw new HttpError(404, request.path);
            }
            Object result = route.handle(request);
            if (result instanceof byte[]) {
                answer = (byte[]) result;
                type = "application/octet-stream";
                String range = request.headers.get("range");
                if (range != null && range.matches("bytes=\\d+-")) {
                    int from = Integer.parseInt(range.substring(6, range.length() - 1));
                    exchange.getResponseHeaders().set("Content-Range",
                            "bytes " + from + "-" + (answer.length - 1) + "/" + answer.length);
                    answer = java.util.Arrays.copyOfRange(answer, from, answer.length);
                    code = 206;
                }
            } else if (result instanceof String) {
                answer = ((String) result).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                answer = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            code = e.code;
            answer = e.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } catch (RuntimeException e) {
            code = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A picture the server draws, as PNG bytes. */
    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
