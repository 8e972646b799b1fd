// Stand-in for the app's backend (APIHelper's server): an HTTP server on 127.0.0.1 working on seeded data.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stands for the app's backend (APIHelper's server): an HTTP server on 127.0.0.1 (free port) that
 * answers each POSTed JSON request {code, message, result} from the seeded data in
 * backend/data.json, loaded fresh per start, and the state its requests build. GET serves a
 * made-up file for any path (downloads). Endpoints live in per-area classes registered below.
 */
public class BackendServer {

    public static final String OK = "100000";
    /** The answer to a request whose userId names no user held here (an account removed): its sign-in has ended. */
    public static final String LOGIN_ENDED = "100401";

    private final JSONObject data;
    private final HttpServer http;
    private final Map<String, Endpoints> paths = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    private BackendServer() throws IOException {
        data = JSON.parseObject(new String(readAll(BackendServer.class.getResourceAsStream("/backend/data.json")), StandardCharsets.UTF_8), Feature.OrderedField);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        new UserEndpoints(this);
        new MerchantEndpoints(this);
        new PayEndpoints(this);
        new MeterEndpoints(this);
        new MineEndpoints(this);
        new WebEndpoints(this);
        new CardEndpoints(this);
        http.start();
    }

    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The live state (the seeded data as requests changed it). */
    public JSONObject data() {
        return data;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The first item of data's list whose key equals value, or null. */
    public synchronized JSONObject find(String list, String key, Object value) {
        for (Object o : data.getJSONArray(list)) {
            JSONObject item = (JSONObject) o;
            if (value != null && value.equals(item.get(key))) {
                return item;
            }
        }
        return null;
    }

    /** A user as the app gets it (UserInfoEntity): no password, openid or alipayUserId, its meters as meterList. */
    public synchronized JSONObject userInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        info.remove("password");
        info.remove("openid");
        info.remove("alipayUserId");
        info.remove("meters");
        JSONArray meters = new JSONArray();
        for (Object id : user.getJSONArray("meters")) {
            meters.add(find("meters", "appMeterId", id));
        }
        info.put("meterList", meters);
        return info;
    }

    synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Checks the request's phone and smsCode against the last code sent; a used code is gone. */
    synchronized String checkSmsCode(JSONObject q) {
        String phone = q.getString("phone");
        String code = q.getString("smsCode");
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Fail("验证码错误或已失效");
        }
        smsCodes.remove(phone);
        return phone;
    }

    void on(String path, Endpoints endpoints) {
        paths.put(path, endpoints);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        byte[] out;
        if ("GET".equals(exchange.getRequestMethod())) {
            out = ("stand-in file " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            JSONObject reply = new JSONObject(true);
            try {
                Endpoints endpoints = paths.get(path);
                if (endpoints == null) {
                    throw new Fail("404", "接口不存在：" + path);
                }
                Object result;
                synchronized (this) {
                    JSONObject q = body.startsWith("{") ? JSON.parseObject(body) : new JSONObject();
                    if (!body.startsWith("{")) {
                        // not JSON (a multipart upload): the endpoint reads the raw body
                        q.put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
                        q.put("body", raw);
                    }
                    String userId = q.getString("userId");
                    if (userId != null && !userId.isEmpty() && find("users", "userId", userId) == null) {
                        throw new Fail(LOGIN_ENDED, "登录已失效，请重新登录");
                    }
                    result = endpoints.answer(path, q);
                }
                reply.put("code", OK);
                reply.put("message", "成功");
                reply.put("result", result);
            } catch (Fail f) {
                reply.put("code", f.code);
                reply.put("message", f.getMessage());
            }
            out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A refused request: answered with its code (default "100001") and Chinese message. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String message) {
            this("100001", message);
        }

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
