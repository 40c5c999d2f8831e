package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's API server (the real one can't be had here): a JDK http server on this
 * machine. Each request is a form post of `data` (AES/CBC of a JSON object, as app.core.AppUtils
 * encrypts it) and `hash`; the reply is the AES of a bare code or of a JSON object. Every reply is
 * computed by {@link Api} from the request and the {@link Store} seeded from seed.json.
 * The address and key are the app's settings: system properties app.api.url and app.aes.key.
 */
public final class StubServer {
    public static final String DEFAULT_URL = "http://localhost:8089/";

    private final HttpServer http;
    public volatile Store store;
    public volatile Api api;
    private final String key;
    /** Every request the server answered, as "endpoint" with its decrypted JSON, oldest first. */
    public final List<String[]> calls = Collections.synchronizedList(new ArrayList<>());

    public StubServer(Store store) throws IOException, org.json.JSONException {
        this.store = store;
        this.api = new Api(store);
        this.key = aesKey();
        URI uri = URI.create(baseUrl());
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext(uri.getPath(), this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static String baseUrl() {
        return System.getProperty("app.api.url", DEFAULT_URL);
    }

    /** The same setting, and the same default, as app.adapter.ApiConfig.encryptionKey. */
    public static String aesKey() {
        return app.adapter.ApiConfig.encryptionKey;
    }

    /** Drops every change since the start: the store is seeded again and the call log cleared. */
    public void reset() throws Exception {
        store = Store.seeded();
        api = new Api(store);
        calls.clear();
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        new StubServer(Store.seeded()).start();
        System.out.println("stand-in server listening at " + baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(URI.create(baseUrl()).getPath().length());
        if (exchange.getRequestMethod().equals("GET")) {
            page(exchange, endpoint);
            return;
        }
        byte[] raw = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> form = type.startsWith("multipart/form-data")
                ? parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9), files) : parseForm(raw);
        String reply;
        try {
            String plain = decrypt(form.getOrDefault("data", ""));
            JSONObject request = plain == null ? null : new JSONObject(plain);
            calls.add(new String[]{endpoint, plain});
            if (request != null && !files.isEmpty()) request.put("files", files);
            reply = request == null ? "10" : api.answer(endpoint, request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = "9";
        }
        byte[] body = encrypt(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * What the app opens outside the API envelope: the store page that app.core.UpdateCheckTask reads
     * (the version is the seed's "store_version"), the privacy policy and terms pages, and images under
     * any of the app's image paths: an uploaded file that the store keeps, else for a name in the seed
     * data a placeholder (one solid circle in a colour of its own). Anything else is not found.
     */
    private void page(HttpExchange exchange, String endpoint) throws IOException {
        String name = endpoint.substring(endpoint.lastIndexOf('/') + 1), type = "text/html; charset=utf-8";
        byte[] body = null;
        if (endpoint.equals("store_page")) {
            body = ("<html><body><div class=\"hAyfc\"><div class=\"BgcNfc\">Current Version</div><span class=\"htlgb\"><div class=\"IQ1z0d\">"
                    + "<span class=\"htlgb\">" + store.seed.optString("store_version") + "</span></div></span></div></body></html>").getBytes(StandardCharsets.UTF_8);
        } else if (endpoint.equals("privacy_policy") || endpoint.equals("terms_and_conditions")) {
            String title = endpoint.equals("privacy_policy") ? "Privacy Policy" : "Terms and Conditions";
            body = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                    + store.seed.optString(endpoint) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        } else if (endpoint.contains("/") && store.images.containsKey(name)) {
            body = store.images.get(name);
            type = "image/jpeg";
        } else if (endpoint.contains("/") && name.contains(".") && store.seed.toString().contains("\"" + name + "\"")) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(java.awt.Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
            g.fillOval(4, 4, 56, 56);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            body = out.toByteArray();
            type = "image/png";
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    /** The endpoints called so far, in order. */
    public List<String> endpoints() {
        List<String> names = new ArrayList<>();
        synchronized (calls) {
            for (String[] call : calls) names.add(call[0]);
        }
        return names;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(byte[] body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** A multipart/form-data body: text parts into the form, file parts (with a filename) into files. */
    static Map<String, String> parseMultipart(byte[] body, String boundary, Map<String, byte[]> files) {
        Map<String, String> form = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find() || name.start() > end) continue;
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            if (part.substring(0, end).contains("filename=")) {
                files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** IV = 16 ASCII hex characters, sent in front of the cipher text, all in Base64. */
    String encrypt(String value) {
        try {
            byte[] raw = new byte[8];
            new SecureRandom().nextBytes(raw);
            StringBuilder hex = new StringBuilder();
            for (byte b : raw) hex.append(String.format("%02X", b));
            byte[] iv = hex.toString().getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            byte[] text = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + text.length).put(iv).put(text).array());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String decrypt(String encrypted) {
        try {
            byte[] all = Base64.getMimeDecoder().decode(encrypted);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
