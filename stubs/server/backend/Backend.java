/* Replacement for the app's HTTP backend, which cannot be had here: a small HTTP server on 127.0.0.1 with
 * an in-memory H2 database, started in the test JVM. Runs and tests point splash.ip_address at it. Each
 * endpoint does its work in SQL with parameters and answers in the shape its caller parses. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Backend {

    /** One endpoint: takes the request's parameters, answers a JSONObject, a plain string or an image's bytes. */
    public interface Endpoint {
        Object handle(Req r) throws Exception;
    }

    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    private static HttpServer server;
    private static Connection db;

    private Backend() {
    }

    static void on(String name, Endpoint endpoint) {
        ENDPOINTS.put(name, endpoint);
    }

    /** Starts the server once per JVM and answers its address, host:port. */
    public static synchronized String start() throws Exception {
        if (server == null) {
            // a test run in another Robolectric sandbox (e.g. native graphics) loads its own H2: register it
            org.h2.Driver.load();
            db = DriverManager.getConnection("jdbc:h2:mem:pos;MODE=MySQL;DATABASE_TO_UPPER=FALSE;"
                    + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
            Session.register();
            Masters.register();
            Stock.register();
            Accounts.register();
            Menus.register();
            Settings.register();
            Orders.register();
            Reports.register();
            StockReports.register();
            AccountReports.register();
            reset();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", Backend::serve);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Empties the database back to the schema and the seed. */
    public static synchronized void reset() throws Exception {
        try (Statement st = db.createStatement()) {
            st.execute("DROP ALL OBJECTS");
        }
        script("schema.sql");
        script("seed.sql");
    }

    private static void script(String name) throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream(name);
             Statement st = db.createStatement()) {
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            for (String sql : text.split(";\\s*\\n")) {
                if (!sql.replaceAll("(?m)^--.*$", "").trim().isEmpty()) {
                    st.execute(sql);
                }
            }
        }
    }

    private static final java.util.concurrent.atomic.AtomicInteger IN_FLIGHT = new java.util.concurrent.atomic.AtomicInteger();

    /** How many requests are being answered now. */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    private static void serve(HttpExchange ex) {
        IN_FLIGHT.incrementAndGet();
        String answer;
        byte[] image = null;
        int status = HttpURLConnection.HTTP_OK;
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
            Req r = new Req();
            r.parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                r.multipart(type, body);
            } else {
                r.parse(new String(body, StandardCharsets.UTF_8));
            }
            Endpoint endpoint = ENDPOINTS.get(name);
            synchronized (Backend.class) {
                Object out = endpoint == null ? null : endpoint.handle(r);
                image = out instanceof byte[] ? (byte[]) out : null;
                answer = out == null ? null : String.valueOf(out);
            }
            if (answer == null) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                answer = "no endpoint " + name;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            answer = String.valueOf(e);
        }
        try {
            byte[] bytes = image != null ? image : answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", image != null ? "image/jpeg" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
            IN_FLIGHT.decrementAndGet();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- SQL helpers ----

    private static PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    /** The rows of a query as JSON objects keyed by the column labels; SQL NULL becomes JSON null. */
    static JSONArray rows(String sql, Object... args) throws Exception {
        JSONArray rows = new JSONArray();
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                JSONObject row = new JSONObject();
                for (int c = 1; c <= md.getColumnCount(); c++) {
                    Object v = rs.getObject(c);
                    if (v instanceof java.math.BigDecimal) {
                        v = ((java.math.BigDecimal) v).toPlainString();
                    } else if (v instanceof java.sql.Date) {
                        v = new SimpleDateFormat("dd-MM-yyyy").format(v);
                    } else if (v instanceof Reader || v instanceof java.sql.Clob) {
                        v = rs.getString(c);
                    } else if (v != null) {
                        v = String.valueOf(v);
                    }
                    row.put(md.getColumnLabel(c), v == null ? JSONObject.NULL : v);
                }
                rows.put(row);
            }
        }
        return rows;
    }

    /** The rows of a query, to loop over. */
    static List<JSONObject> list(String sql, Object... args) throws Exception {
        JSONArray rows = rows(sql, args);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.getJSONObject(i));
        }
        return list;
    }

    /** The first row of a query, or null. */
    static JSONObject one(String sql, Object... args) throws Exception {
        JSONArray rows = rows(sql, args);
        return rows.length() == 0 ? null : rows.getJSONObject(0);
    }

    /** The first column of the first row, as a string ("" when there is no row). */
    public static String value(String sql, Object... args) throws Exception {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            return rs.next() && rs.getObject(1) != null ? rs.getString(1) : "";
        }
    }

    /** {"result":[rows]}, the shape of most answers. */
    static JSONObject result(String sql, Object... args) throws Exception {
        return json("result", rows(sql, args));
    }

    public static int exec(String sql, Object... args) throws Exception {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        }
    }

    /** Runs an insert and answers the generated key. */
    static long insert(String sql, Object... args) throws Exception {
        try (PreparedStatement ps = prepare(sql, args)) {
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                return keys.next() ? keys.getLong(1) : 0;
            }
        }
    }

    static JSONObject json(Object... keysAndValues) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** A request's parameters, from the query string and the form body. */
    public static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        void parse(String form) throws Exception {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        void multipart(String type, byte[] body) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!m.find()) {
                    continue;
                }
                if (head.contains("filename=")) {
                    files.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    p.put(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        /** The parameter, "" when absent. */
        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        /** The parameter as a number, 0 when absent or not a number. */
        double n(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A d-M-yyyy date parameter as an SQL date (today when absent or unreadable). */
        java.sql.Date date(String key) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("d-M-yyyy");
                f.setLenient(false);
                return new java.sql.Date(f.parse(s(key)).getTime());
            } catch (Exception e) {
                return new java.sql.Date(System.currentTimeMillis());
            }
        }

        /** A list parameter written by Java's List.toString(), "[a, b]". */
        List<String> list(String key) {
            String v = s(key);
            if (v.startsWith("[")) {
                v = v.substring(1);
            }
            if (v.endsWith("]")) {
                v = v.substring(0, v.length() - 1);
            }
            return v.trim().isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(v.split(", ")));
        }
    }
}
