/*
 * Stand-in for the app's API server (the real one can't be had): a small HTTPS JSON server on the
 * JDK's HttpsServer that does the work of every endpoint the app calls with its own
 * in-memory data (see Store and Api).
 *
 * System properties: apiserver.port (default 443; the app calls https://localhost/),
 * apiserver.keystore (PKCS12 key store, default target/api-server.p12, password "changeit"),
 * apiserver.mail (directory of the "e-mails", default target/api-server-mail/: each password-reset
 * token is written to <email or username>.txt there).
 *
 * Nothing but labels and flags is seeded; users come from register. Helpers for tests and the
 * start command: setRole(username, role, contributor) gives a user a role ("player" lists them in
 * GET v2/users?role=player) and the contributor flag (their assets make the contributors feed);
 * resetTokenFor(emailOrUsername) reads the last password-reset token "mailed" to a user;
 * deviceToken(deviceId) the push token registered for a device.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final char[] PASSWORD = "changeit".toCharArray();

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** All data; every request works on it while holding its lock. */
    static final Store STORE = new Store();

    private static HttpsServer server;
    private static ExecutorService executor;
    private static int port = 443;

    private ApiServer() {
    }

    /**
     * Starts the server once. If the port is taken by a server that is already listening, that
     * one is taken to be this server run elsewhere, and this returns quietly.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        port = Integer.parseInt(System.getProperty("apiserver.port", "443"));
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpsServer https;
        try {
            https = HttpsServer.create(address, 0);
        } catch (BindException e) {
            if (isListening(port)) {
                return;
            }
            throw new IllegalStateException("API server cannot bind port " + port + ": " + e.getMessage(), e);
        } catch (IOException e) {
            throw new IllegalStateException("API server cannot start: " + e, e);
        }
        SSLContext context = sslContext();
        // Builds the TLS tables now, with the JVM's own security providers: a host that installs
        // others later (Robolectric adds Conscrypt) would break them.
        context.createSSLEngine();
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", new Handler());
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "apiserver");
                thread.setDaemon(true);
                return thread;
            }
        });
        https.setExecutor(executor);
        https.start();
        server = https;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** Starts the server and keeps running. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("API server on " + baseUrl());
        new CountDownLatch(1).await();
    }

    /**
     * Gives a registered user a role ("player" puts them in GET v2/users?role=player) and the
     * contributor flag (their assets make the contributors feed). False if there is no such user.
     */
    public static boolean setRole(String username, String role, boolean contributor) {
        synchronized (STORE) {
            Store.User user = STORE.userByName(username);
            if (user == null) {
                return false;
            }
            user.role = role;
            user.contributor = contributor;
            return true;
        }
    }

    /** The last password-reset token "mailed" for this e-mail or username, or null. */
    public static String resetTokenFor(String emailOrUsername) {
        File file = new File(mailDir(), emailOrUsername + ".txt");
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), UTF8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    /** The push token registered (POST v2/device/register) for this device id, or null. */
    public static String deviceToken(String deviceId) {
        synchronized (STORE) {
            String[] device = STORE.devices.get(deviceId);
            return device == null ? null : device[2];
        }
    }

    static File mailDir() {
        return new File(System.getProperty("apiserver.mail", "target/api-server-mail/"));
    }

    /** "https://localhost/" (with the port when it is not 443). */
    static String baseUrl() {
        return "https://localhost" + (port == 443 ? "" : ":" + port) + "/";
    }

    private static boolean isListening(int port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 2000);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static SSLContext sslContext() {
        String path = System.getProperty("apiserver.keystore", "target/api-server.p12");
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(path);
            try {
                keyStore.load(in, PASSWORD);
            } finally {
                in.close();
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException("API server key store " + path + " unusable: " + e, e);
        }
    }

    // ---- requests and replies ----

    /** One request: decoded path without the leading '/', query and form/multipart parameters. */
    static final class Request {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        /** multipart file parts: name → bytes, and name → Content-Type */
        final Map<String, byte[]> parts = new LinkedHashMap<>();
        final Map<String, String> partTypes = new LinkedHashMap<>();
        byte[] body;
        HttpExchange exchange;
        Store.User user;

        String param(String name) {
            return params.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, GSON.toJson(json).getBytes(UTF8), "application/json; charset=UTF-8");
        }

        /** {"success":true,"data":data} */
        static Reply ok(JsonElement data) {
            JsonObject json = new JsonObject();
            json.addProperty("success", true);
            json.add("data", data);
            return json(200, json);
        }
    }

    /** An error answered with the error envelope. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String name;
        final JsonElement messageJson;

        ApiError(int status, String name, String message) {
            super(message);
            this.status = status;
            this.name = name;
            this.messageJson = GSON.toJsonTree(message);
        }

        /** Validation errors: message is an object of field → [messages]. */
        ApiError(Map<String, List<String>> fieldErrors) {
            super(fieldErrors.toString());
            this.status = 422;
            this.name = "Data Validation Failed.";
            this.messageJson = GSON.toJsonTree(fieldErrors);
        }

        Reply reply() {
            JsonObject data = new JsonObject();
            data.addProperty("name", name);
            data.addProperty("code", 0);
            data.addProperty("status", status);
            data.add("message", messageJson);
            JsonObject json = new JsonObject();
            json.add("data", data);
            return Reply.json(status, json);
        }
    }

    private static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Reply reply;
            try {
                Request request = parse(exchange);
                synchronized (STORE) {
                    reply = Api.route(request);
                }
            } catch (ApiError e) {
                reply = e.reply();
            } catch (Exception e) {
                e.printStackTrace();
                reply = new ApiError(500, "Internal Server Error", String.valueOf(e)).reply();
            }
            try {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
                exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            } finally {
                exchange.close();
            }
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.exchange = exchange;
        request.method = exchange.getRequestMethod().toUpperCase();
        // Paths may come with '/' as %2F (one encoded segment), so decode before routing.
        String path = percentDecode(exchange.getRequestURI().getRawPath());
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        request.path = path;
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, UTF8), request.params);
        } else if (type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(type, request);
        }
        return request;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Percent-decodes a path; '+' stays '+'. */
    static String percentDecode(String raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length() && isHex(raw.charAt(i + 1)) && isHex(raw.charAt(i + 2))) {
                out.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] bytes = String.valueOf(c).getBytes(UTF8);
                out.write(bytes, 0, bytes.length);
            }
        }
        return new String(out.toByteArray(), UTF8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException e) {
                // not a form after all (e.g. raw bytes sent with the form type): skip the piece
            }
        }
    }

    /**
     * Minimal multipart/form-data: text parts become params, parts with a filename go to
     * request.parts (with their Content-Type in partTypes).
     */
    private static void parseMultipart(String contentType, Request request) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw new ApiError(400, "Bad Request", "Multipart body without boundary.");
        }
        byte[] body = request.body;
        byte[] delimiter = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, UTF8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = null;
            String fileName = null;
            String partType = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    request.parts.put(name, content);
                    request.partTypes.put(name, partType);
                } else {
                    request.params.put(name, new String(content, UTF8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String header, String attribute) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(attribute + "=")) {
                return piece.substring(attribute.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- placeholder image ----

    /** A PNG of one colour (used as the thumbnail of pending assets and of videos). */
    static byte[] solidPng(int width, int height, int red, int green, int blue) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < width; x++) {
                raw.write(red);
                raw.write(green);
                raw.write(blue);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write('\r');
        png.write('\n');
        png.write(0x1a);
        png.write('\n');
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8;  // bit depth
        header[9] = 2;  // colour type: RGB
        pngChunk(png, "IHDR", header);
        pngChunk(png, "IDAT", compressed.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        png.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(UTF8);
        png.write(typeBytes, 0, 4);
        png.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] crcBytes = new byte[4];
        putInt(crcBytes, 0, (int) crc.getValue());
        png.write(crcBytes, 0, 4);
    }

    private static void putInt(byte[] into, int at, int value) {
        into[at] = (byte) (value >>> 24);
        into[at + 1] = (byte) (value >>> 16);
        into[at + 2] = (byte) (value >>> 8);
        into[at + 3] = (byte) value;
    }
}
