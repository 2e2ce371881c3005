// STAND-IN for the app's real server (the recharge back end that domain_url names), so that the app and its tests run
// on this machine: it answers the app's *.aspx requests from in-memory state loaded from stubs/server/data.txt, and
// prints on its console what the real server would send by SMS (passwords, OTPs).
//
// Run:   java stubs/server/RechargeServer.java [port] [data-file]     (default port 8765, listens on 127.0.0.1 only)
// Data:  2nd arg, else system property recharge.data, else env RECHARGE_DATA, else stubs/server/data.txt, else data.txt
// Tests: RechargeServer s = RechargeServer.start(0); ... s.port() ... s.stop();

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class RechargeServer {
    public static final int DEFAULT_PORT = 8765;
    private static final Set<String> ADMIN_TYPES = Set.of("Administrator", "Super Admin");
    private static final Set<String> WITH_LOGIN = Set.of("login.aspx", "getusertype.aspx", "lastrecharges.aspx",
            "sdlistnew.aspx", "getpayoutsurcharge.aspx", "getamtrangecomm.aspx", "paymentreqlist.aspx", "aepsonboarding.aspx",
            "getmode.aspx", "aepssett.aspx", "getsettlementbank.aspx", "aepshistory.aspx", "getplans.aspx");
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+", DIGITS = "0123456789";

    static { System.setProperty("java.awt.headless", "true"); }

    /** One row of a table: column name to text. Users are rows of "user" and change in place. */
    @SuppressWarnings("serial")
    static final class Row extends LinkedHashMap<String, String> {
        Row(String... kv) { for (int i = 0; i < kv.length; i += 2) put(kv[i], kv[i + 1]); }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
    private final Map<String, List<Row>> db;
    private final Map<String, String[]> otps = new HashMap<>(); // onboarding reference -> {username, otp, hash}
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private int nextId = 1000;

    private RechargeServer(int port, Path data) throws IOException {
        db = load(data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the data file found by {@link #dataFile(String)}. */
    public static RechargeServer start(int port) { return start(port, dataFile(null)); }

    public static RechargeServer start(int port, Path data) {
        try { return new RechargeServer(port, data); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        Path data = dataFile(args.length > 1 ? args[1] : null);
        RechargeServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT, data);
        System.out.println("RechargeServer (stand-in for the app's server) on http://127.0.0.1:" + s.port() + "/ with " + data);
    }

    static Path dataFile(String arg) {
        for (String c : new String[]{arg, System.getProperty("recharge.data"), System.getenv("RECHARGE_DATA")})
            if (c != null && !c.isEmpty()) return Paths.get(c);
        Path p = Paths.get("stubs", "server", "data.txt");
        return Files.exists(p) ? p : Paths.get("data.txt");
    }

    /** Reads "@table col|col" headers and '|'-separated rows; '#' lines and blank lines are skipped. */
    static Map<String, List<Row>> load(Path file) throws IOException {
        Map<String, List<Row>> t = new HashMap<>();
        String[] cols = null;
        List<Row> rows = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("@")) {
                String[] h = line.substring(1).split(" ", 2);
                cols = h[1].split("\\|");
                rows = t.computeIfAbsent(h[0], k -> new ArrayList<>());
                continue;
            }
            if (rows == null) throw new IOException("Row before any @table header: " + line);
            String[] cells = line.split("\\|", -1);
            Row row = new Row();
            for (int i = 0; i < cols.length; i++) row.put(cols[i], i < cells.length ? cells[i] : "");
            rows.add(row);
        }
        return t;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), lower = path.toLowerCase(Locale.ROOT);
            if (lower.startsWith("/images/") && lower.endsWith(".png") && path.length() > 12) {
                send(ex, 200, "image/png", image(path.substring(8, path.length() - 4)));
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
            String[] a;
            synchronized (this) { a = answer(lower.substring(lower.lastIndexOf('/') + 1), q, base); }
            if (a == null) send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, a[0] + "; charset=utf-8", a[1].getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** Query parameters, names matched case-insensitively; a value that does not decode is kept as sent. */
    static Map<String, String> query(String raw) {
        Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int i = part.indexOf('=');
            if (!part.isEmpty()) m.putIfAbsent(decode(i < 0 ? part : part.substring(0, i)), decode(i < 0 ? "" : part.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static String p(Map<String, String> q, String name) { return q.getOrDefault(name, "").trim(); }

    /** {content type, body} for an endpoint, or null for an unknown one. */
    private String[] answer(String ep, Map<String, String> q, String base) {
        switch (ep) {
            case "getappsettings.aspx": return xml(data("status", "Success", "message", "Settings",
                    "whatsapp", set("whatsapp"), "website", set("website"), "Emails", set("Emails")));
            case "getwebview.aspx": return webview(p(q, "rtype"));
            case "getcustname.aspx": {
                Row u = userBy("mobile", p(q, "UserName"));
                return u == null ? xml(data("status", "Failure", "message", "No user with this mobile number", "name", ""))
                        : xml(data("status", "Success", "message", "User found", "name", u.get("name")));
            }
            case "register.aspx": return register(q);
            case "getollfree.aspx": return list(rows("tollfree").stream()
                    .filter(r -> p(q, "type").isEmpty() || r.get("Type").equalsIgnoreCase(p(q, "type")))
                    .map(r -> cols(r, "Name Number Id", "Logo", logo(base, r.get("Name")))));
        }
        if (!WITH_LOGIN.contains(ep)) return null;
        Row u = userBy("username", p(q, "UserName"));
        if (u == null || !u.get("password").equals(q.getOrDefault("Password", ""))) return fail("Invalid username or password");
        switch (ep) {
            case "login.aspx": return login(u, q, base);
            case "getusertype.aspx": {
                String types = rows("creates").stream().filter(r -> r.get("Usertype").equals(u.get("usertype")))
                        .map(r -> r.get("Types")).findFirst().orElse("");
                List<String> out = new ArrayList<>();
                for (String t : types.split(";")) if (!t.isEmpty()) out.add(rec("Id", String.valueOf(out.size() + 1), "User", t));
                return list(out.stream());
            }
            case "lastrecharges.aspx": return list(newestFirst(mine("recharge", u)).map(r -> cols(r,
                    "Service Id Operator Number Cost Amount Status User Date OperatorRef", "Logo", logo(base, r.get("Operator")))));
            case "sdlistnew.aspx": return sdList(u, search(q));
            case "getpayoutsurcharge.aspx": return list(rows("surcharge").stream().map(r -> cols(r, "FromAmt ToAmt ChargeType Amount TranType GST")));
            case "getamtrangecomm.aspx": return list(rows("comm").stream()
                    .filter(r -> ADMIN_TYPES.contains(u.get("usertype")) || r.get("Usertype").equals(u.get("usertype")))
                    .map(r -> cols(r, "Operator ServiceName Chargetype MinAMt MaxAMt Comm")));
            case "paymentreqlist.aspx": {
                String s = search(q);
                return list(newestFirst(mine("payreq", u)).filter(r -> matches(s, List.of(r.get("Remarks"), r.get("Bank"),
                                r.get("PaymentMode"), r.get("Amount"), r.get("Approved"), r.get("Balancetype"))))
                        .map(r -> cols(r, "Balancetype Id Amount Remarks Approved Bank PaymentMode Date")));
            }
            case "aepsonboarding.aspx": return onboarding(u, q);
            case "getmode.aspx": return list(rows("mode").stream().map(r -> cols(r, "User Id")));
            case "aepssett.aspx": return settle(u, q);
            case "getsettlementbank.aspx": {
                List<Row> accs = mine("account", u);
                return xml("<NewDataSet>" + data("status", "Success", "message", accs.size() + " settlement account(s)",
                        "AePSOnboarding", String.valueOf("true".equalsIgnoreCase(u.get("aeps"))))
                        + accs.stream().map(a -> cols(a, "Id Name Bank IFSC AccountNo")).collect(Collectors.joining()) + "</NewDataSet>");
            }
            case "aepshistory.aspx": return list(newestFirst(mine("aeps", u)).map(r -> cols(r, "Id TransMode TransType AccountName "
                    + "Bank AccountNo MobileNo Amount TDS GST Comm Surcharge TotalAmt Balance Status UTR Date")));
            default: return plans(p(q, "rechargetype"));
        }
    }

    // ---------------------------------------------------------------- endpoints

    private String[] login(Row u, Map<String, String> q, String base) {
        if ("true".equalsIgnoreCase(p(q, "update")) && q.containsKey("token")) u.put("token", q.get("token"));
        Map<String, Double> sums = new HashMap<>();
        for (Row r : mine("recharge", u)) sums.merge(r.get("Status").toLowerCase(Locale.ROOT), num(r.get("Amount")), Double::sum);
        double balance = num(u.get("balance"));
        List<String> kv = new ArrayList<>(List.of("status", "Success", "message", "Welcome " + u.get("name"),
                "askotp", "no", "otp", "", "balance", money(balance), "balance2", money(num(u.get("balance2"))),
                "usertype", u.get("usertype"), "email", u.get("email"), "name", u.get("name"), "mobile", u.get("mobile"),
                "f", money(sums.getOrDefault("failure", 0.0)), "s", money(sums.getOrDefault("success", 0.0)),
                "p", money(sums.getOrDefault("pending", 0.0)), "r", money(sums.getOrDefault("refunded", 0.0))));
        for (String k : ("color news MinRet MaxRet MinDist MaxDist MinSd MaxSd MinAPIUser MaxAPIUser MinUser MaxUser EnableGateway "
                + "PINStatus KycStatus whatsapp amobile aaddress aemail wallettype shopping EnableGateway2 EnableGateway3 YoutubeLink "
                + "Telegramlink Refercomm PayByGpay startupbannerstatus").split(" ")) kv.addAll(List.of(k, u.containsKey(k) ? u.get(k) : set(k)));
        kv.addAll(List.of("lowbalance", String.valueOf(balance < 100)));
        StringBuilder sb = new StringBuilder("<data>").append(tags(kv.toArray(new String[0])));
        for (Row s : rows("slider"))
            sb.append("<slider>").append(tags("sliderimage", base + "images/" + s.get("name") + ".png")).append("</slider>");
        return xml(sb.append("</data>").toString());
    }

    /** The HTML page of setting "page_&lt;rtype&gt;", with the news line below it. */
    private String[] webview(String rtype) {
        String page = set("page_" + rtype);
        return page.isEmpty() ? null : new String[]{"text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(rtype) + "</title></head>"
                + "<body style=\"font-family:sans-serif\">" + page + "<p style=\"color:" + esc(set("color")) + "\">"
                + esc(set("news")) + "</p></body></html>"};
    }

    private String[] register(Map<String, String> q) {
        String mobile = p(q, "Mobile"), name = p(q, "Name"), email = p(q, "Email"), username = p(q, "Username");
        Row sponsor = userBy("mobile", p(q, "refer"));
        String err = sponsor == null ? "Invalid sponsor mobile number"
                : !mobile.matches("\\d{10}") ? "Mobile number must have 10 digits"
                : name.isEmpty() ? "Enter name"
                : !email.isEmpty() && !email.matches(EMAIL) ? "Invalid email"
                : !username.matches("[A-Za-z0-9_.@-]{3,30}") ? "Username must be 3 to 30 letters, digits or _.@-"
                : userBy("username", username) != null ? "Username already exists"
                : userBy("mobile", mobile) != null ? "Mobile number already registered" : null;
        if (err != null) return fail(err);
        String password = random("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789", 8);
        rows("user").add(new Row("id", String.valueOf(nextId++), "username", username, "password", password, "name", name,
                "mobile", mobile, "email", email, "usertype", "Retailer", "balance", "0.00", "balance2", "0.00",
                "sponsor", sponsor.get("username"), "KycStatus", "no", "EnableGateway", "no", "EnableGateway2", "no",
                "EnableGateway3", "no", "aeps", "false", "PINStatus", "no", "startupbannerstatus", "false"));
        System.out.println("[SMS to " + mobile + "] Welcome " + name + ". Username: " + username + " Password: " + password);
        return xml(data("status", "Success", "message", "Registration successful. Username " + username
                + ", password " + password + " (sent by SMS to " + mobile + ")"));
    }

    /** The caller's downline (all levels) of type Super Distributor that match the search text. */
    private String[] sdList(Row u, String s) {
        List<Row> down = new ArrayList<>();
        Deque<String> todo = new ArrayDeque<>(List.of(u.get("username")));
        while (!todo.isEmpty()) {
            String sp = todo.pop();
            for (Row r : rows("user"))
                if (r.get("sponsor").equalsIgnoreCase(sp) && !down.contains(r)) { down.add(r); todo.add(r.get("username")); }
        }
        return list(down.stream().filter(r -> r.get("usertype").equals("Super Distributor"))
                .filter(r -> matches(s, List.of(r.get("name"), r.get("username"), r.get("mobile"))))
                .map(r -> rec("Name", r.get("name"), "Id", r.get("id"), "Username", r.get("username"), "Mobile", r.get("mobile"),
                        "Balance", money(num(r.get("balance"))), "DMR", money(num(r.get("balance2"))), "CreditId", r.get("id"))));
    }

    private String[] onboarding(Row u, Map<String, String> q) {
        String otp = p(q, "OTP");
        if (otp.isEmpty()) {
            String mobile = p(q, "Mobile");
            String err = !p(q, "PancardNo").toUpperCase(Locale.ROOT).matches("[A-Z]{5}\\d{4}[A-Z]") ? "Invalid PAN card number"
                    : !p(q, "AadhaarNo").matches("\\d{12}") ? "Aadhaar number must have 12 digits"
                    : !mobile.matches("\\d{10}") ? "Mobile number must have 10 digits"
                    : !p(q, "Email").matches(EMAIL) ? "Invalid email" : null;
            if (err != null) return fail(err);
            String code = random(DIGITS, 6), ref = "OB" + random(DIGITS, 10), hash = sha256(ref + code);
            otps.put(ref, new String[]{u.get("username"), code, hash});
            System.out.println("[SMS to " + mobile + "] AePS onboarding OTP for " + u.get("username") + ": " + code + " (reference " + ref + ")");
            return xml(data("status", "Success", "message", "OTP sent to " + mobile, "otpreference", ref, "hash", hash));
        }
        String[] pending = otps.get(p(q, "otpreference"));
        if (pending == null || !pending[0].equals(u.get("username"))) return fail("Invalid OTP reference");
        if (!pending[1].equals(otp) || (!p(q, "hash").isEmpty() && !p(q, "hash").equalsIgnoreCase(pending[2]))) return fail("Invalid OTP");
        otps.remove(p(q, "otpreference"));
        u.put("aeps", "true");
        return xml(data("status", "Success", "message", "AePS onboarding completed", "AePSOnboarding", "true"));
    }

    /** Sends Amount from the AePS balance (balance2) to one of the caller's settlement accounts. */
    private String[] settle(Row u, Map<String, String> q) {
        double amount;
        try { amount = Double.parseDouble(p(q, "Amount")); } catch (NumberFormatException e) { amount = Double.NaN; }
        String accNo = p(q, "accountno"), ifsc = p(q, "ifsc"), mode = p(q, "mode"), rid = p(q, "recipient_id");
        Row acc = mine("account", u).stream().filter(a -> a.get("AccountNo").equals(accNo)
                && (ifsc.isEmpty() || a.get("IFSC").equalsIgnoreCase(ifsc)) && (rid.isEmpty() || a.get("Id").equals(rid)))
                .findFirst().orElse(null);
        boolean modeOk = rows("mode").stream().anyMatch(m -> !m.get("Id").equals("0") && m.get("User").trim().equalsIgnoreCase(mode));
        double bal2 = num(u.get("balance2"));
        String err = !"true".equalsIgnoreCase(u.get("aeps")) ? "AePS onboarding is not completed"
                : !(amount > 0) || Double.isInfinite(amount) ? "Enter a valid amount"
                : acc == null ? "Account is not one of your settlement accounts"
                : !modeOk ? "Select a valid mode"
                : amount > bal2 + 1e-9 ? "Insufficient AePS balance (" + money(bal2) + ")" : null;
        if (err != null) return fail(err);
        u.put("balance2", money(bal2 - amount));
        String utr = random(DIGITS, 12);
        rows("aeps").add(new Row("Id", String.valueOf(nextId++), "User", u.get("username"), "TransMode", mode.toUpperCase(Locale.ROOT),
                "TransType", "Settlement", "AccountName", acc.get("Name"), "Bank", acc.get("Bank"), "AccountNo", accNo,
                "MobileNo", u.get("mobile"), "Amount", money(amount), "TDS", "0.00", "GST", "0.00", "Comm", "0.00",
                "Surcharge", "0.00", "TotalAmt", money(amount), "Balance", u.get("balance2"), "Status", "Success", "UTR", utr,
                "Date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        return xml(data("status", "Success", "message", "Settlement of Rs " + money(amount) + " to A/c " + accNo
                + " done. UTR " + utr + ". AePS balance Rs " + u.get("balance2")));
    }

    /** DTH plans as XML (Plan/Plans/Rs1), every other recharge type's plans as JSON. */
    private String[] plans(String type) {
        StringBuilder sb = new StringBuilder();
        if (type.equalsIgnoreCase("DTH")) {
            groups("dthplan").forEach((g, rs) -> {
                sb.append("<Plan name=\"").append(esc(g)).append("\">");
                for (Row r : rs) {
                    sb.append("<Plans>").append(tags("Name", r.get("name"), "Desc", r.get("desc")));
                    for (String pair : r.get("rs").split(";")) {
                        String[] nv = pair.split("=", 2);
                        sb.append("<Rs1>").append(tags("Name2", nv[0], "Amount2", nv.length > 1 ? nv[1] : "")).append("</Rs1>");
                    }
                    sb.append("</Plans>");
                }
                sb.append("</Plan>");
            });
            return xml("<NewDataSet>" + sb + "</NewDataSet>");
        }
        groups("plan").forEach((g, rs) -> sb.append(sb.length() == 0 ? "" : ",").append("{\"name\":").append(js(g))
                .append(",\"subplan\":[").append(rs.stream().map(r -> "{\"price\":" + js(r.get("price")) + ",\"plantype\":" + js(g)
                        + ",\"data\":" + js(r.get("data")) + ",\"validity\":" + js(r.get("validity"))
                        + ",\"description\":" + js(r.get("description")) + "}").collect(Collectors.joining(","))).append("]}"));
        return new String[]{"application/json", "{\"plans\":[" + sb + "]}"};
    }

    // ---------------------------------------------------------------- state helpers

    private List<Row> rows(String table) { return db.computeIfAbsent(table, k -> new ArrayList<>()); }

    private String set(String key) {
        return rows("setting").stream().filter(r -> r.get("key").equalsIgnoreCase(key)).map(r -> r.get("value")).findFirst().orElse("");
    }

    private Row userBy(String col, String value) {
        return rows("user").stream().filter(r -> r.get(col).equalsIgnoreCase(value)).findFirst().orElse(null);
    }

    private List<Row> mine(String table, Row u) {
        return rows(table).stream().filter(r -> r.get("User").equalsIgnoreCase(u.get("username"))).collect(Collectors.toList());
    }

    private static Stream<Row> newestFirst(List<Row> l) {
        return l.stream().sorted(Comparator.comparing((Row r) -> r.get("Date")).thenComparing(r -> num(r.get("Id"))).reversed());
    }

    private Map<String, List<Row>> groups(String table) {
        Map<String, List<Row>> g = new LinkedHashMap<>();
        for (Row r : rows(table)) g.computeIfAbsent(r.get("group"), k -> new ArrayList<>()).add(r);
        return g;
    }

    /** The lower-cased search text; the app sends "null" for no filter. */
    private static String search(Map<String, String> q) {
        String s = p(q, "searchtext");
        return s.equalsIgnoreCase("null") ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static boolean matches(String s, Collection<String> fields) {
        return s.isEmpty() || fields.stream().anyMatch(f -> f != null && f.toLowerCase(Locale.ROOT).contains(s));
    }

    private static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    private static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    private String random(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static String sha256(String s) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))); }
        catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    private static String logo(String base, String name) {
        return base + "images/" + name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "") + ".png";
    }

    // ---------------------------------------------------------------- output helpers

    static String esc(String s) {
        return (s == null ? "" : s).replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "").replace("&", "&amp;")
                .replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    static String js(String s) {
        return "\"" + (s == null ? "" : s).replace("\\", "\\\\").replace("\"", "\\\"").replaceAll("[\\x00-\\x1F]", " ") + "\"";
    }

    private static String tags(String... kv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) sb.append('<').append(kv[i]).append('>').append(esc(kv[i + 1])).append("</").append(kv[i]).append('>');
        return sb.toString();
    }

    private static String data(String... kv) { return "<data>" + tags(kv) + "</data>"; }

    private static String rec(String... kv) { return "<Recharge>" + tags(kv) + "</Recharge>"; }

    /** A Recharge element: the tag/value pairs of first, then the named columns of a row as tags of the same name. */
    private static String cols(Row r, String names, String... first) {
        List<String> kv = new ArrayList<>(List.of(first));
        for (String n : names.split(" ")) kv.addAll(List.of(n, r.get(n)));
        return rec(kv.toArray(new String[0]));
    }

    private static String[] xml(String body) { return new String[]{"text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body}; }

    private static String[] list(Stream<String> recs) { return xml("<NewDataSet>" + recs.collect(Collectors.joining()) + "</NewDataSet>"); }

    private static String[] fail(String message) { return xml(data("status", "Failure", "message", message)); }

    /** A placeholder PNG: a filled shape (slider: rounded square, else circle) in a colour made from the name. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] cached = images.get(name);
        if (cached != null) return cached;
        boolean slider = name.startsWith("slider");
        int w = slider ? 320 : 120, h = slider ? 160 : 120;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor(Integer.parseInt(sha256(name).substring(0, 4), 16) / 65536f, 0.65f, 0.85f));
        if (slider) g.fillRoundRect(0, 0, w, h, 24, 24); else g.fillOval(4, 4, w - 8, h - 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }
}
