/*
 * Stand-in for the app's backend (the mobile API at http://api.example/api/mobile/), which is not
 * ours. A plain HTTP server: the app reaches it through the JVM's proxy setting
 * (http.proxyHost/http.proxyPort), and it routes each request by the path after /api/mobile/.
 * Its store is seeded from the JSON files in stubs/server/seed/ and changed by the requests.
 */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    public static final String PREFIX = "/api/mobile/";

    /** One API address: answers a request with a JSONObject, a JSONArray or a plain String. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A request: its JSON body (empty when the body is not JSON) or its multipart parts. */
    public static class Request {
        public final String path;
        public final String body;
        public final JSONObject json;
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path, String contentType, byte[] raw) {
            this.path = path;
            this.body = new String(raw, StandardCharsets.UTF_8);
            JSONObject parsed = new JSONObject();
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                Multipart.parse(contentType, raw, fields, files);
            } else if (!body.trim().isEmpty()) {
                try {
                    parsed = new JSONObject(body);
                } catch (JSONException e) {
                    // not JSON: the route reads body
                }
            }
            this.json = parsed;
        }

        /** apiRequest.action, or "" */
        public String action() {
            JSONObject api = json.optJSONObject("apiRequest");
            return api == null ? "" : api.optString("action");
        }

        /** The object under key, or the first element when it is an array; empty when missing. */
        public JSONObject obj(String key) {
            Object o = json.opt(key);
            if (o instanceof JSONArray) {
                o = ((JSONArray) o).optJSONObject(0);
            }
            return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
        }
    }

    private final File seedDir;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    /** The store: each key a table (a JSONArray of rows) or a setting. */
    public JSONObject store;
    /** What the app sent that is kept only as a log (sms, tracking, read logs, ...), by kind. */
    public final Map<String, List<JSONObject>> sent = new HashMap<>();

    public StubServer(File seedDir) throws IOException {
        this.seedDir = seedDir;
        reset();
        AccountApi.register(this);
        ServiceApi.register(this);
        ComplaintApi.register(this);
        PaymentApi.register(this);
        ContactApi.register(this);
        RepairApi.register(this);
        ProfileApi.register(this);
        NewsApi.register(this);
        ParcelApi.register(this);
        ProjectApi.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Loads the store anew from the seed files. */
    public synchronized void reset() throws IOException {
        store = new JSONObject();
        sent.clear();
        File[] files = seedDir.listFiles((d, n) -> n.endsWith(".json"));
        Arrays.sort(files);
        for (File f : files) {
            try {
                JSONObject seed = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                for (String key : keys(seed)) {
                    store.put(key, seed.get(key));
                }
            } catch (JSONException e) {
                throw new IOException(f + ": " + e.getMessage(), e);
            }
        }
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
        byte[] raw = readAll(exchange.getRequestBody());
        if (key.matches(".*\\.(png|jpe?g|gif)$")) {
            image(exchange, key);
            return;
        }
        if (key.endsWith("barcode.ashx")) {
            barcode(exchange);
            return;
        }
        Route route = routes.get(key);
        int code = 200;
        String reply;
        if (route == null) {
            code = 404;
            reply = "{\"apiResponse\":{\"statusDescription\":\"Not found: " + key + "\"}}";
        } else {
            try {
                Object out;
                synchronized (this) {
                    out = route.handle(new Request(key, exchange.getRequestHeaders().getFirst("Content-Type"), raw));
                }
                reply = String.valueOf(out);
            } catch (Exception e) {
                code = 500;
                reply = "{\"apiResponse\":{\"statusDescription\":" + JSONObject.quote(String.valueOf(e)) + "}}";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Stands in for the image host: a picture of one colour, chosen by its name, for any image address. */
    private static void image(HttpExchange exchange, String name) throws IOException {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new java.awt.Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        png(exchange, picture);
    }

    /** Stands in for the barcode service: a CODE_128 barcode of the "data" parameter; 400 when it can't be drawn. */
    private static void barcode(HttpExchange exchange) throws IOException {
        String data = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("data=")) {
                data = URLDecoder.decode(pair.substring(5), "UTF-8");
            }
        }
        BitMatrix bars;
        try {
            bars = new Code128Writer().encode(data, BarcodeFormat.CODE_128, 0, 80);
        } catch (IllegalArgumentException | WriterException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(bars.getWidth(), bars.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                picture.setRGB(x, y, bars.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        png(exchange, picture);
    }

    private static void png(HttpExchange exchange, java.awt.image.BufferedImage picture) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", out);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, out.size());
        try (OutputStream body = exchange.getResponseBody()) {
            out.writeTo(body);
        }
    }

    // ---- helpers for the routes ----

    public JSONArray table(String name) throws JSONException {
        JSONArray t = store.optJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            store.put(name, t);
        }
        return t;
    }

    /** The rows of table whose field equals value (compared as text). */
    public List<JSONObject> where(String name, String field, Object value) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray t = table(name);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.getJSONObject(i);
            if (String.valueOf(row.opt(field)).equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public JSONObject first(String name, String field, Object value) throws JSONException {
        List<JSONObject> rows = where(name, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void log(String kind, JSONObject entry) {
        sent.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
    }

    public List<JSONObject> sent(String kind) {
        return sent.getOrDefault(kind, new ArrayList<>());
    }

    /** Keeps an uploaded file and answers its new name. */
    public String keepFile(byte[] data, String suffix) throws JSONException {
        String name = "upload-" + (table("uploads").length() + 1) + suffix;
        table("uploads").put(new JSONObject().put("name", name).put("size", data.length));
        return name;
    }

    /** Keeps an uploaded image and answers its new name as images[0].name. */
    public JSONObject uploaded(byte[] image) throws JSONException {
        return success().put("images", new JSONArray().put(new JSONObject().put("name", keepFile(image, ".jpg"))));
    }

    /** An image upload route: keeps the "image" part; none or an empty one is refused. */
    public Object uploadImage(Request r) throws JSONException {
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) {
            return status("ไม่พบรูปภาพ");
        }
        return uploaded(image);
    }

    public static JSONObject status(String description) throws JSONException {
        return new JSONObject().put("apiResponse", new JSONObject().put("statusDescription", description));
    }

    public static JSONObject success() throws JSONException {
        return status("Success");
    }

    /** The answer to an apiRequest.action a route does not know. */
    public static JSONObject unknown() throws JSONException {
        return status("Unknown action");
    }

    public static JSONArray array(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) {
            a.put(r);
        }
        return a;
    }

    public static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        java.util.Iterator<String> it = o.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server alone: java stubserver.StubServer [port] [seed folder] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed");
        StubServer server = new StubServer(seed);
        System.out.println("stub server on port " + server.start(port) + "; use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
    }
}
