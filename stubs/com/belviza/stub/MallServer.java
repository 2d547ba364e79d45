/*
 * STAND-IN for the mall's server, which can't be had: a small JDK HttpServer on 127.0.0.1 that
 * answers the app's tvmall/api/v1 endpoints with the {code, data} envelope, from the catalogue in
 * catalogue.json beside this file ("${base}" there becomes this server's base URL). Draws, claimed
 * coupons and remaining draws live in memory. Images are generated solid-colour PNGs; media files
 * are placeholder bytes that no player can decode; /files/ serves the local files the catalogue
 * names (from the asked byte on, with 206, for a range request). Point the app at it with
 * -Dtvmall.api.host=<getHost()>.
 */
package com.belviza.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class MallServer {

    public static final String DATA = "stubs/com/belviza/stub/catalogue.json";
    private static final String API = "/tvmall/api/v1/";

    private final HttpServer server;
    private final String host;
    private final JsonObject data;
    private final Random random = new Random();
    private final Map<String, JsonObject> pendingCoupons = new HashMap<>();
    private final List<JsonObject> wallet = new ArrayList<>();
    private int remainingDraws;
    private long serial;

    public MallServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "127.0.0.1:" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("${base}", getBaseUrl())).getAsJsonObject();
        remainingDraws = data.getAsJsonObject("global_config").get("times").getAsInt();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port. */
    public static MallServer start() throws IOException {
        return new MallServer(0);
    }

    public String getHost() {
        return host;
    }

    public String getBaseUrl() {
        return "http://" + host;
    }

    /** The loaded catalogue; a test may change it to set up its case. */
    public JsonObject catalogue() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        byte[] out = null;
        String type = "application/octet-stream";
        int status = 200;
        if (path.startsWith(API)) {
            JsonElement answer;
            try {
                answer = answer(path.substring(API.length()),
                        query(exchange.getRequestURI().getRawQuery()), body, exchange.getRequestHeaders());
            } catch (RuntimeException | IOException e) {
                answer = null;
                status = 400;
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", answer == null ? 1 : 0);
            if (answer == null) {
                envelope.addProperty("msg", "no data");
            } else {
                envelope.add("data", answer);
            }
            out = envelope.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.startsWith("/img/")) {
            out = png(path);
            type = "image/png";
        } else if (path.startsWith("/media/")) {
            out = ("placeholder media " + path).getBytes(StandardCharsets.UTF_8);
            type = "video/mp4";
        } else if (path.startsWith("/files/")) {
            File file = file(path);
            out = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (out != null && range != null && range.matches("bytes=\\d+-")) {
                // a resumed download gets the tail as partial content, without an Accept-Ranges header
                int from = Integer.parseInt(range.substring(6, range.length() - 1));
                if (from > 0 && from < out.length) {
                    exchange.getResponseHeaders().set("Content-Range",
                            "bytes " + from + "-" + (out.length - 1) + "/" + out.length);
                    out = Arrays.copyOfRange(out, from, out.length);
                    status = 206;
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(out == null ? 404 : status, out == null || out.length == 0 ? -1 : out.length);
        if (out != null && out.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    private JsonElement answer(String name, Map<String, String> query, String body, Headers headers)
            throws IOException {
        switch (name) {
            case "theme":
            case "news":
                return data.get(name);
            case "homepage": {
                // the body is read as strict JSON; one that isn't gets 400
                JsonObject request = new Gson().getAdapter(JsonObject.class).fromJson(body);
                String version = request.has("version") ? request.get("version").getAsString() : "";
                JsonObject page = data.getAsJsonObject("homepage");
                return version.equals(page.get("version").getAsString()) ? null : page;
            }
            case "lunbo":
                return data.getAsJsonObject("lunbo").get(query.get("id"));
            case "playUrl":
                return data.getAsJsonObject("videos").get(query.get("resourceId"));
            case "banner": {
                JsonElement coupon = data.getAsJsonObject("banners").get(query.get("resourceId"));
                if (coupon == null) {
                    return null;
                }
                JsonObject banner = new JsonObject();
                banner.add("bannerInfo", coupon);
                return banner;
            }
            case "config":
                return config(JsonParser.parseString(body).getAsJsonObject());
            case "update":
            case "plugin":
                return update(name, headers.getFirst("versionCode"));
            case "draw":
                return draw();
            case "finishdraw":
                return finishDraw(query.get("codeId"), query.get("oddno"));
            case "wallet":
                return wallet();
            default:
                return null;
        }
    }

    private JsonElement config(JsonObject request) {
        String document = request.has("document") ? request.get("document").getAsString() : "";
        if ("global_config".equals(document)) {
            JsonObject config = data.getAsJsonObject(document).deepCopy();
            config.addProperty("times", remainingDraws);
            return config;
        }
        if ("exit_prompt".equals(document)) {
            JsonObject exit = data.getAsJsonObject(document);
            String version = request.has("version") ? request.get("version").getAsString() : "";
            return version.equals(exit.get("version").getAsString()) ? null : exit;
        }
        return null;
    }

    /** update and plugin: the latest version against the client's versionCode header. */
    private JsonElement update(String name, String clientVersion) {
        JsonObject result = data.getAsJsonObject(name).deepCopy();
        int client = clientVersion == null || clientVersion.isEmpty() ? 0 : Integer.parseInt(clientVersion);
        result.addProperty("hasUpdate", result.get("versionCode").getAsInt() > client);
        boolean app = "update".equals(name);
        File file = file(result.get(app ? "url" : "path").getAsString());
        result.addProperty(app ? "fileMd5" : "apkMd5", md5(file));
        result.addProperty(app ? "fileSize" : "size", file.length());
        return result;
    }

    /**
     * Draws the result of the next egg: the coupon at stake with its codeId (its code only when
     * won) and remainNo counting this draw, which /finishdraw completes. With none left: remainNo 0.
     */
    private JsonElement draw() {
        JsonObject result = new JsonObject();
        result.addProperty("remainNo", remainingDraws);
        if (remainingDraws <= 0) {
            return result;
        }
        serial++;
        String oddno = "O" + System.currentTimeMillis() + serial;
        boolean win = random.nextDouble() < data.get("winRate").getAsDouble();
        result.addProperty("isWin", win ? 1 : 0);
        result.addProperty("oddno", oddno);
        JsonArray coupons = data.getAsJsonArray("coupons");
        JsonObject coupon = coupons.get(random.nextInt(coupons.size())).getAsJsonObject().deepCopy();
        coupon.addProperty("codeId", "K" + serial);
        if (win) {
            coupon.addProperty("code", String.format("%04d%04X", serial, random.nextInt(0x10000)));
        }
        result.add("coupon", coupon);
        pendingCoupons.put(oddno, coupon);
        return result;
    }

    /** Completes the draw with this order number, once: one draw less, and a won coupon into the wallet. */
    private JsonElement finishDraw(String codeId, String oddno) {
        JsonObject coupon = pendingCoupons.get(oddno);
        if (coupon == null || !coupon.get("codeId").getAsString().equals(codeId) || remainingDraws <= 0) {
            return null;
        }
        pendingCoupons.remove(oddno);
        remainingDraws--;
        if (coupon.has("code")) {
            JsonObject claimed = coupon.deepCopy();
            claimed.addProperty("expiry", System.currentTimeMillis() + coupon.get("surplusTime").getAsLong());
            wallet.add(claimed);
        }
        JsonObject result = new JsonObject();
        result.addProperty("remainNo", remainingDraws);
        return result;
    }

    /** The claimed coupons not yet expired, with the time left in ms. */
    private JsonElement wallet() {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject claimed : wallet) {
            long left = claimed.get("expiry").getAsLong() - now;
            if (left > 0) {
                JsonObject coupon = claimed.deepCopy();
                coupon.remove("expiry");
                coupon.addProperty("surplusTime", left);
                list.add(coupon);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private File file(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        JsonElement path = data.getAsJsonObject("files").get(name);
        return new File(path == null ? "/nonexistent" : path.getAsString());
    }

    private static String md5(File file) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A 64x64 PNG in a colour taken from the path, so different images look different. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        MallServer server = new MallServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Mall server stand-in at " + server.getBaseUrl()
                + "; start the app with -Dtvmall.api.host=" + server.getHost());
    }
}
