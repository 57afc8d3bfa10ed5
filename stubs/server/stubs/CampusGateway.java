/*
 * Stand-in for the campus network's gateway and its Dr.COM-style web portal, which can't be had.
 * Clients reach it as their HTTP proxy (http.proxyHost/http.proxyPort): while a client is offline
 * every outside page is redirected to the portal; once it is logged in the page is served as asked
 * (from a site registered with route(), else a plain page). The portal itself answers on
 * 127.0.0.1: logins (DDDDD/upass) checked against stubs/accounts.txt, the status page with online
 * time, traffic and balance, logout on F.htm, the carrier list and the dial strategy version.
 * Clients talk to a small front that passes their requests on to the HTTP server, giving an
 * absolute request target with no path ("GET http://host HTTP/1.1") the path "/" that it means.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CampusGateway implements HttpHandler {
    private static final String CARRIERS = "{\"data\":[{\"id\":\"1\",\"name\":\"中国电信\",\"suffix\":\"@telecom\"},"
            + "{\"id\":\"2\",\"name\":\"中国联通\",\"suffix\":\"@unicom\"}]}";

    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, HttpHandler> sites = new ConcurrentHashMap<>();
    private volatile String strategyVersion = "1";
    private HttpServer server;
    private ServerSocket front;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private static class Session {
        final String account;
        final long since = System.currentTimeMillis();
        long bytes;

        Session(String account) {
            this.account = account;
        }
    }

    public CampusGateway() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/accounts.txt"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] fields = line.trim().split(",");
                accounts.put(fields[0], fields);
            }
        }
    }

    /** Starts on a free port of 127.0.0.1 and becomes this JVM's HTTP proxy. */
    public CampusGateway start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.setExecutor(pool);
        server.start();
        front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    pool.execute(() -> relay(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(front.getLocalPort()));
        return this;
    }

    private void relay(Socket client) {
        try (Socket inner = new Socket("127.0.0.1", server.getAddress().getPort())) {
            pool.execute(() -> {
                try {
                    inner.getInputStream().transferTo(client.getOutputStream());
                    client.close();
                } catch (IOException e) {
                    // the client has gone
                }
            });
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = inner.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                String[] target = line.split(" ");
                if (target.length == 3 && target[1].matches("https?://[^/]+")) {
                    line = target[0] + " " + target[1] + "/ " + target[2];
                }
                StringBuilder head = new StringBuilder(line).append("\r\n");
                int length = 0;
                while (!(line = readLine(in)).isEmpty()) {
                    head.append(line).append("\r\n");
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                out.write(in.readNBytes(length));
                out.flush();
            }
        } catch (IOException | NullPointerException e) {
            // either side closed the connection
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                return line.length() == 0 ? null : line.toString();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        server.stop(0);
    }

    /** The portal's address, as the captive redirect gives it. */
    public String portal() {
        return "http://127.0.0.1:" + front.getLocalPort();
    }

    /** Serves the outside site at authority (host:port) with handler once a client is online. */
    public void route(String authority, HttpHandler handler) {
        sites.put(authority, handler);
    }

    public void setStrategyVersion(String version) {
        strategyVersion = version;
    }

    public boolean isOnline(String account) {
        for (Session session : sessions.values()) {
            if (session.account.equals(account)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String client = ex.getRemoteAddress().getAddress().getHostAddress();
        if (uri.getHost() != null && !portal().equals(uri.getScheme() + "://" + uri.getAuthority())) {
            outside(ex, uri, sessions.get(client));
            return;
        }
        String path = uri.getPath();
        if (path.endsWith("F.htm")) {
            sessions.remove(client);
            send(ex, 200, page(2, "msga='注销成功';"));
        } else if (path.equals("/carrier.json")) {
            send(ex, 200, CARRIERS);
        } else if (path.equals("/strategy.json")) {
            send(ex, 200, "{\"version\":\"" + strategyVersion + "\"}");
        } else if ("POST".equals(ex.getRequestMethod())) {
            Map<String, String> form = form(ex.getRequestBody());
            String[] account = accounts.get(form.get("DDDDD"));
            if (account != null && account[1].equals(form.get("upass"))) {
                Session session = new Session(account[0]);
                sessions.put(client, session);
                send(ex, 200, page(3, status(session)));
            } else {
                send(ex, 200, page(2, "msga='账号或密码不正确';"));
            }
        } else {
            Session session = sessions.get(client);
            send(ex, 200, session == null ? page(0, "") : page(1, status(session)));
        }
    }

    private void outside(HttpExchange ex, URI uri, Session session) throws IOException {
        if (session == null) {
            ex.getResponseHeaders().set("Location", portal());
            send(ex, 302, "");
            return;
        }
        HttpHandler site = sites.get(uri.getAuthority());
        if (site != null) {
            site.handle(ex);
        } else {
            String body = "<html><body>" + uri + "</body></html>";
            session.bytes += body.length();
            send(ex, 200, body);
        }
    }

    private String status(Session session) {
        long minutes = (System.currentTimeMillis() - session.since) / 60000;
        return "time='" + minutes + "';flow='" + session.bytes / 1024 + "';fee='" + accounts.get(session.account)[2]
                + "';uid='" + session.account + "';";
    }

    private static String page(int id, String script) {
        return "<html><!--Dr.COMWebLoginID_" + id + ".htm--><script>" + script + "</script>"
                + "<form method=\"post\"><input name=\"DDDDD\"><input name=\"upass\" type=\"password\"></form></html>";
    }

    static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
