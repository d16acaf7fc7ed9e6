/*
 * Stand-in for the maker's server (sign-in, channel login verify, orders, the activation page and
 * patch files), which can't be had here. It listens on 127.0.0.1 at the port of loginUrl in
 * src/main/assets/sdkConfig.properties and answers from the request and the accounts it has
 * registered; any other GET is a file under FILES (patch lists, patch zips, downloads).
 */
package com.pritatix.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StandInServer {
    public static final File FILES = new File("target/standin-files");
    private static final String COOKIE_KEY = "YOUR_COOKIE_KEY";
    private static HttpServer server;

    private final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger();
    private final String appId;

    private StandInServer(String appId) {
        this.appId = appId;
    }

    /** Starts the server once per class loader; a port that is taken means it already runs. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        Properties config = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/sdkConfig.properties")) {
            config.load(in);
        }
        FILES.mkdirs();
        final StandInServer handler = new StandInServer(config.getProperty("appId"));
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                    URI.create(config.getProperty("loginUrl")).getPort()), 0);
        } catch (java.net.BindException e) {
            return;
        }
        server.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
        server.start();
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> p = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object answer;
            if (path.endsWith("!fastRegister.action")) {
                answer = fastRegister(p);
            } else if (path.endsWith("!mobileCheckLogin.action")) {
                answer = login(accountBySid(decrypt(p.get("cookie"))), null, p);
            } else if (path.endsWith("!mobileLogin.action")) {
                answer = login(accounts.get(String.valueOf(p.get("username"))), p.get("userpwd"), p);
            } else if (path.endsWith("!bindAccount.action")) {
                answer = bind(p);
            } else if (path.endsWith("!channelLoginVerify.action")) {
                answer = channelVerify(p);
            } else if (path.endsWith("!createOrder.action")) {
                answer = order(p);
            } else {
                reply(exchange, 404, "text/plain", "no such action");
                return;
            }
            reply(exchange, 200, "application/json", new Gson().toJson(answer));
        } else if (path.endsWith("/Activation_code.html")) {
            reply(exchange, 200, "text/html", activate(parse(exchange.getRequestURI().getRawQuery())));
        } else {
            File file = new File(FILES, path);
            if (file.isFile()) {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } else {
                reply(exchange, 404, "text/plain", "not found");
            }
        }
    }

    private Map<String, String> fastRegister(Map<String, String> p) {
        if (empty(p.get("game"))) {
            return envelope("2", "2", "所属游戏不能为空");
        }
        Map<String, String> account = newAccount("guest" + sequence.incrementAndGet());
        Map<String, String> answer = envelope("success", "1", "注册成功");
        answer.putAll(account);
        answer.remove("activated");
        return answer;
    }

    /** By sid (password null) or by username and password. */
    private Map<String, String> login(Map<String, String> account, String password, Map<String, String> p) {
        if (account == null) {
            return envelope("10001", "10001", "账号不存在");
        }
        if (password != null && !password.equals(account.get("userpwd"))) {
            return envelope("4", "4", "密码错误");
        }
        account.put("token", UUID.randomUUID().toString());
        boolean waiting = "1".equals(p.get("needActivate")) && !"1".equals(account.get("activated"));
        Map<String, String> data = new HashMap<>();
        for (String key : new String[] {"sid", "username", "token", "cookie", "bind"}) {
            data.put(key, account.get(key));
        }
        data.put("warnEndDate", "");
        return envelope("success", waiting ? "9" : "1", new Gson().toJson(data));
    }

    private Map<String, String> bind(Map<String, String> p) throws Exception {
        Map<String, String> account = accounts.get(String.valueOf(p.get("username")));
        if (account == null || empty(p.get("cid"))
                || !decrypt(p.get("cookie")).equals(p.get("username") + "|" + p.get("cid"))) {
            return envelope("10001", "10001", "账号不存在");
        }
        account.put("bind", "1");
        return envelope("success", "1", "绑定成功");
    }

    private Map<String, String> channelVerify(Map<String, String> p) {
        if (!String.valueOf(appId).equals(p.get("appid")) || empty(p.get("userId")) || empty(p.get("token"))) {
            return envelope("error", "10010", "渠道登录校验失败");
        }
        String username = p.get("channelNo") + "_" + p.get("userId");
        Map<String, String> account = accounts.containsKey(username) ? accounts.get(username) : newAccount(username);
        Map<String, String> answer = envelope("success", "1", "");
        answer.put("sid", account.get("sid"));
        answer.put("username", username);
        return answer;
    }

    private Map<String, String> order(Map<String, String> p) {
        try {
            if (Double.parseDouble(p.get("amount")) > 0) {
                Map<String, String> answer = envelope("success", "1", "");
                answer.put("leitingno", "LT" + System.currentTimeMillis() + sequence.incrementAndGet());
                answer.put("amount", p.get("amount"));
                return answer;
            }
        } catch (RuntimeException e) {
            // not a number
        }
        return envelope("error", "30003", "金额错误");
    }

    /** The activation page; its form sends username and code back here. */
    private String activate(Map<String, String> p) {
        if (p.isEmpty()) {
            return "<html><body><form action=\"Activation_code.html\">"
                    + "<input name=\"username\"><input name=\"code\"><button>激活</button></form></body></html>";
        }
        Map<String, String> account = accounts.get(String.valueOf(p.get("username")));
        if (account == null || empty(p.get("code"))) {
            return "<html><body>激活失败</body></html>";
        }
        account.put("activated", "1");
        return "<html><body>激活成功</body></html>";
    }

    private Map<String, String> newAccount(String username) {
        Map<String, String> account = new ConcurrentHashMap<>();
        account.put("username", username);
        account.put("userpwd", UUID.randomUUID().toString().substring(0, 8));
        account.put("sid", UUID.randomUUID().toString().replace("-", ""));
        account.put("token", UUID.randomUUID().toString());
        account.put("cookie", UUID.randomUUID().toString().replace("-", ""));
        account.put("bind", "0");
        account.put("activated", "0");
        accounts.put(username, account);
        return account;
    }

    private Map<String, String> accountBySid(String sid) {
        for (Map<String, String> account : accounts.values()) {
            if (account.get("sid").equals(sid)) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, String> envelope(String status, String type, String message) {
        Map<String, String> answer = new HashMap<>();
        answer.put("status", status);
        answer.put("type", type);
        answer.put("message", message);
        return answer;
    }

    private static String decrypt(String hex) throws Exception {
        if (empty(hex)) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(COOKIE_KEY.getBytes(StandardCharsets.UTF_8))));
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String text) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static void reply(HttpExchange exchange, int code, String type, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
