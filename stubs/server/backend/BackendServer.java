package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Backend stand-in (not the project's own code): a small loopback HTTP server that answers the
 * paths the app's request classes call, from state it keeps in memory. Every host the app names
 * is pointed here by the kx.api.base system property (see com.alvoria.net.NetworkUtil).
 * Routes are matched by path prefix, longest first. Each route module is a class with a static
 * register(BackendServer) called from the constructor; the users, their logins (tokens) and
 * uploaded files live here, shared by all modules: {@link #user(Request)} finds a request's user.
 */
public class BackendServer {

    /** One answer to one request. */
    public interface Route {
        void handle(Request request) throws Exception;
    }

    /** An account: its faces share the uid as the normal face's id. */
    public static final class User {
        public final int uid;
        public final String account;
        public String password, name, logo, cover = "", city = "", orient = "1";
        public String x, y;
        public final Set<Integer> friends = new LinkedHashSet<>(), invitedBy = new LinkedHashSet<>();
        public int wrongPasswords;
        /** The birthday as the app's picker holds it: calendar (0 solar, 1 lunar), month and day counted from 0. */
        public int birthtype, birthmonth, birthday;

        User(int uid, String account, String password, String name) {
            this.uid = uid;
            this.account = account;
            this.password = password;
            this.name = name;
        }
    }

    /** One sign-in: a newer sign-in of the same user replaces it ("other device"). */
    public static final class Login {
        public final int uid;
        public String token = id(), secret = id(), refresh = id();
        public long expires = System.currentTimeMillis() / 1000 + EXPIRES_IN;
        public boolean replaced;

        Login(int uid) {
            this.uid = uid;
        }
    }

    public static final long EXPIRES_IN = 7 * 24 * 3600;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final List<Login> logins = new ArrayList<>();
    private final List<byte[]> files = new ArrayList<>();
    private final AtomicInteger busy = new AtomicInteger();
    /** The code drawn into the last captcha image served. */
    public volatile String captcha;

    /** A request as the routes see it: path, merged query and form (also multipart) parameters, raw body, uploaded files. */
    public static final class Request {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = readAll(exchange.getRequestBody());
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type, body, params, files);
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public void send(int status, String contentType, byte[] data) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }

        public void sendJson(String json) throws IOException {
            send(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public void sendHtml(String html) throws IOException {
            send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        /** {"result":{"ret":0,"servertime":...,"data":data}}; data may be null. */
        public void ok(Object data) throws Exception {
            JSONObject result = new JSONObject().put("ret", 0).put("servertime", System.currentTimeMillis() / 1000);
            sendJson(new JSONObject().put("result", data == null ? result : result.put("data", data)).toString());
        }

        /** {"result":{"ret":ret,"error":message}} */
        public void error(int ret, String message) throws Exception {
            sendJson(new JSONObject().put("result", new JSONObject().put("ret", ret).put("error", message)).toString());
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** The avatar a user has until one is set, as a server hands every user one: a plain grey square. */
    private final String defaultLogo;

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::dispatch);
        MapRoutes.register(this);
        AccountRoutes.register(this);
        NewsRoutes.register(this);
        PostRoutes.register(this);
        LocationRoutes.register(this);
        FriendRoutes.register(this);
        ProfileRoutes.register(this);
        SettingsRoutes.register(this);
        ChatRoutes.register(this);
        route("/files/", r -> r.send(200, "application/octet-stream", file(r.path.substring(7))));
        defaultLogo = store(png(64, 0xFF9E9E9E));
    }

    /** A PNG image of size by size pixels, all of one colour. */
    static byte[] png(int size, int color) throws IOException {
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, color);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Adds an account; its uid is the next free one. */
    public synchronized User addUser(String account, String password, String name) {
        User user = new User(users.size() + 1, account, password, name);
        user.logo = defaultLogo;
        users.put(user.uid, user);
        return user;
    }

    public synchronized User findAccount(String account) {
        for (User user : users.values()) {
            if (user.account.equals(account)) {
                return user;
            }
        }
        return null;
    }

    /** A new sign-in of the user; it replaces the user's earlier ones. */
    public synchronized Login signIn(User user) {
        for (Login login : logins) {
            login.replaced |= login.uid == user.uid;
        }
        Login login = new Login(user.uid);
        logins.add(login);
        return login;
    }

    public synchronized Login findLogin(String token) {
        for (Login login : logins) {
            if (login.token.equals(token) || login.refresh.equals(token)) {
                return login;
            }
        }
        return null;
    }

    /**
     * The user whose token (oauth_token) signs the request; otherwise null, after answering
     * 100103 (no such token), 100114 (signed in elsewhere since) or 100115 (expired).
     */
    public User user(Request r) throws Exception {
        Login login = findLogin(String.valueOf(r.param("oauth_token")));
        if (login == null || !login.token.equals(r.param("oauth_token"))) {
            r.error(100103, "Please sign in again");
        } else if (login.replaced) {
            r.error(100114, "Signed in on another device");
        } else if (login.expires < System.currentTimeMillis() / 1000) {
            r.error(100115, "Sign-in expired");
        } else {
            synchronized (this) {
                return users.get(login.uid);
            }
        }
        return null;
    }

    /** Keeps an uploaded file; returns the URL it is served at. */
    public synchronized String store(byte[] data) {
        files.add(data);
        return baseUrl() + "/files/" + (files.size() - 1);
    }

    private synchronized byte[] file(String index) {
        return files.get(Integer.parseInt(index));
    }

    /** Whether a request is being answered now. */
    public boolean isBusy() {
        return busy.get() > 0;
    }

    static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Adds a route for every path that starts with the prefix. */
    public void route(String pathPrefix, Route route) {
        routes.put(pathPrefix, route);
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** What kx.api.base must be set to for the app to reach this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        busy.incrementAndGet();
        try {
            Request request = new Request(exchange);
            String best = null;
            for (String prefix : routes.keySet()) {
                if (request.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            if (best == null) {
                request.send(404, "text/plain", ("no route for " + request.path).getBytes(StandardCharsets.UTF_8));
            } else {
                routes.get(best).handle(request);
            }
        } catch (Exception e) {
            byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, text.length);
            exchange.getResponseBody().write(text);
        } finally {
            exchange.close();
            busy.decrementAndGet();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(; filename=\"[^\"]*\")?");

    /** multipart/form-data: text parts into params, file parts into files. */
    static void parseMultipart(String type, byte[] body, Map<String, String> params, Map<String, byte[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            return;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = PART.matcher(head < 0 ? "" : part.substring(0, head));
            if (m.find()) {
                byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (m.group(2) != null) {
                    files.put(m.group(1), data);
                } else {
                    params.put(m.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
        }
    }

    /**
     * Starts the server and prints its base URL. Arguments: a port (none or 0: a free one), users
     * as account:password[:name], and files holding one such user a line.
     */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 && args[0].matches("\\d+") ? Integer.parseInt(args[0]) : 0);
        for (String arg : args) {
            for (String line : arg.contains(":") ? List.of(arg) : arg.matches("\\d+") ? List.<String>of() : Files.readAllLines(Paths.get(arg))) {
                String[] f = line.trim().split(":", 3);
                if (f.length >= 2) {
                    System.out.println("user " + server.addUser(f[0], f[1], f.length > 2 ? f[2] : f[0]).uid + ": " + f[0]);
                }
            }
        }
        System.out.println(server.start().baseUrl());
    }
}
