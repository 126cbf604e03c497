// Stand-in for the app's outside hosts, for tests and local runs: the school server
// (AllChanges.Url: index.php?r=api/list|getresponse|create&model=...), the connectivity probe
// (www.google.com), Flickr's REST API (photo sets) and photo host, and the payment gateway (which never reports a
// payment). Replies are computed from data.json beside this folder and from what was posted (kept in
// memory); files/ holds the files the records name.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    static final int PAGE = 10;
    /** Request parameters that are not record filters of their own. */
    static final Set<String> STD = Set.of("r", "model", "type", "username", "timestamp", "offset", "password", "appid");
    /** Record field a parameter is matched against, where its name differs ("model.param"). */
    static final Map<String, String> ALIAS = Map.of("feesdetails.id", "fees_collect_category_id",
            "feespaytrans.id", "fees_collect_category_id", "assignmentattachments.id", "Assgid", "assignmentquery.id", "assgid");
    /** Profile fields: the reply keys of profileresponse, and the posted updatestudentinfo keys they take. */
    static final String[] PROFILE = {"name", "fathername", "fatheremail", "fatherphone", "mothername", "motheremail",
            "motherphone", "studentemail", "studentphone", "address"};
    static final Map<String, String> INFO = Map.of("fathername", "fathername", "fphone", "fatherphone",
            "mothername", "mothername", "mphone", "motherphone", "phone", "studentphone", "address", "address");
    /** Models that api/create stores; api/list of them reads what was stored. */
    static final Set<String> CREATE = Set.of("logindeviceid", "participation", "userpayment", "paymentupdate", "query",
            "updatemail", "updatestudentinfo");
    static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?");

    final Path dir;
    final JSONObject data;
    final JSONObject lists;
    final HttpServer http;
    public final String base;
    int nextId = 1000;
    String lastStamp = "";

    StubServer(Path dir, int port) throws IOException, JSONException {
        this.dir = dir;
        data = new JSONObject(new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8));
        lists = data.getJSONObject("lists");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a server on a free 127.0.0.1 port with the data in dir (e.g. "stubs/server"). */
    public static StubServer start(String dir) throws IOException, JSONException {
        return new StubServer(Path.of(dir), 0);
    }

    /** The system properties that point the app at a server at base. */
    public static Map<String, String> properties(String base) {
        return Map.of("school.host", base, "admin.host", base, "help.host", base, "probe.url", base + "/probe",
                "flickr.rest", base + "/flickr/services/rest/", "flickr.photos", base + "/flickr/photos", "payment.gateway", base);
    }

    public void stop() {
        http.stop(0);
    }

    /** By hand: java ... stubserver.StubServer [dataDir [port]]; prints the -D flags for the app. */
    public static void main(String[] a) throws Exception {
        StubServer s = new StubServer(Path.of(a.length > 0 ? a[0] : "stubs/server"), a.length > 1 ? Integer.parseInt(a[1]) : 0);
        System.out.println("Stub server at " + s.base);
        properties(s.base).forEach((k, v) -> System.out.println("  -D" + k + "=" + v));
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String link = (host != null ? "http://" + host : base) + "/files/";
            if (path.endsWith("index.php")) {
                Object reply;
                synchronized (this) {
                    reply = api(p, link);
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                file(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.startsWith("/flickr/photos/")) {
                file(ex, flickrFile(path.substring(path.lastIndexOf('/') + 1)));
            } else if (path.startsWith("/flickr/")) {
                String json = flickr(p).toString();
                send(ex, 200, "application/json", ascii("json".equals(p.get("format")) && !"1".equals(p.get("nojsoncallback"))
                        ? "jsonFlickrApi(" + json + ")" : json));
            } else if (path.startsWith("/payment/")) {
                send(ex, 200, "text/html; charset=utf-8", gateway(path, p).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/probe")) {
                send(ex, 200, "text/plain", "ok".getBytes());
            } else send(ex, 404, "text/plain", "not found".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Sends the file of this name in files/, or 404. */
    void file(HttpExchange ex, String name) throws IOException {
        Path f = dir.resolve("files").resolve(name);
        if (!name.isEmpty() && Files.isRegularFile(f)) {
            String n = f.toString();
            send(ex, 200, n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f));
        } else send(ex, 404, "text/plain", "no such file".getBytes());
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** JSON with every non-ASCII character escaped (Flickr's replies). */
    static byte[] ascii(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Query and form-body parameters together; keys are trimmed (the gateway form has " billing_zip" and the like). */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8.name(), p);
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("charset=([\\w-]+)").matcher(ct);
        decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), m.find() ? m.group(1) : "UTF-8", p);
        return p;
    }

    static void decode(String s, String cs, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try {
                k = URLDecoder.decode(k, cs);
                v = URLDecoder.decode(v, cs);
            } catch (Exception e) {
                // a value that is not URL-encoded (the gateway form) is kept as sent
            }
            if (!k.trim().isEmpty()) p.put(k.trim(), v);
        }
    }

    // ---- the school server ----

    Object api(Map<String, String> p, String link) throws JSONException {
        String model = p.getOrDefault("model", "");
        JSONObject u = user(p.get("username"));
        if (CREATE.contains(model) && !"api/create".equals(p.get("r")))
            return lists.has(model) ? new JSONObject().put("api", list(model, p, u)).put("link", link) : fail("Nothing stored for " + model);
        switch (model) {
            case "plogin":
            case "smartlogin":
                return login(p, link);
            case "featuresupdate":
                return u == null ? fail("Unknown user") : school(u, link);
            case "profileresponse":
                return new JSONObject().put("api", u == null ? new JSONArray() : new JSONArray().put(pick(u, PROFILE)));
            case "profileclass":
                return u == null ? fail("Unknown user") : new JSONObject().put("classId", u.optString("classId"))
                        .put("extraclass", u.optString("extraclass")).put("mail", u.opt("email"));
            case "forgotpassword":
                if (u == null) return code(0, "User name or email does not match");
                if (u.isNull("email") || u.optString("email").isEmpty()) return code(3, "No email on record");
                return u.optString("email").equalsIgnoreCase(p.getOrDefault("email", "").trim())
                        ? code(1, "A new password was sent to " + u.optString("email")) : code(2, "Email does not match");
            case "passwordreset":
                if (u == null || !u.optString("password").equals(p.get("password"))) return fail("Old password is wrong");
                if (p.getOrDefault("newpassword", "").isEmpty()) return fail("New password is empty");
                u.put("password", p.get("newpassword"));
                return code(1, "Password changed");
            case "paymentdetails":
                return u == null ? fail("Unknown user") : new JSONObject().put("payment", String.valueOf(u.optInt("payment")))
                        .put("validity", u.optString("validity")).put("price", u.optString("price"));
            case "albumimages": {
                JSONObject s = u == null ? null : schoolOf(u);
                return new JSONObject().put("flickerapi", s == null ? new JSONArray() : s.optJSONArray("flickerapi"))
                        .put("album", list(model, p, u)).put("link", link);
            }
            case "helptype":
                return new JSONObject().put("help", data.getJSONArray("help")).put("helptype", data.getJSONArray("helptype"));
            case "helpchat": {
                JSONObject q = store("helpqueries", p);
                message(q.getString("id"), p.getOrDefault("Query", ""), "User");
                for (JSONObject t : each(data.getJSONArray("helptype")))
                    if (t.optString("id").equals(p.get("TypeQueryId")) && t.has("reply"))
                        message(q.getString("id"), t.getString("reply"), "Admin");
                return new JSONObject().put("success", 1).put("id", q.getInt("id"));
            }
            case "query":
                return code(1, "Sent").put("id", message(p.getOrDefault("QueryId", ""), p.getOrDefault("text", ""), "User").get("id"));
            case "chatgetresponse": {
                if (u == null) return fail("Unknown user");
                JSONObject m = store("chatlist", Map.of("username", u.getString("username"), "text", p.getOrDefault("text", ""),
                        "owner", u.getString("username"))).put("Added_By", JSONObject.NULL);
                return new JSONObject().put("success", 1).put("id", m.get("id")).put("timestamp", m.get("Timestamp"));
            }
            case "participationlist": {
                JSONArray out = list(model, p, u);
                for (JSONObject q : each(out)) {
                    Object answer = JSONObject.NULL;
                    for (JSONObject a : each(lists.getJSONArray("participation")))
                        if (a.optString("qid").equals(q.optString("qid")) && a.optString("username").equals(p.get("username")))
                            answer = a.opt("answer");
                    q.put("answer", answer);
                }
                return new JSONObject().put("api", out).put("link", link);
            }
            case "fullchathistory":
            case "fullchathistoryunread": {
                JSONArray out = new JSONArray();
                for (JSONObject m : each(lists.getJSONArray("fullchathistory"))) {
                    if (!m.optString("QueryId").equals(p.get("QueryId"))) continue;
                    boolean unread = m.optString("owner").equals("Admin") && !m.optBoolean("read");
                    if (model.equals("fullchathistory")) {
                        out.put(new JSONObject(m.toString()));
                        if (unread) m.put("read", true);
                    } else if (unread) out.put(m);
                }
                return new JSONObject().put("api", out);
            }
            case "logindeviceid":
            case "participation":
                if (u == null) return fail("Unknown user");
                store(model, p);
                return code(1, "Saved");
            case "updatemail":
                if (u == null) return fail("Unknown user");
                u.put("email", p.getOrDefault("email", "").trim());
                return code(1, "E-mail updated");
            case "updatestudentinfo":
                if (u == null) return fail("Unknown user");
                for (Map.Entry<String, String> e : INFO.entrySet())
                    if (p.containsKey(e.getKey())) u.put(e.getValue(), p.get(e.getKey()));
                return code(1, "Updated");
            case "userpayment": {
                if (u == null) return fail("Unknown user");
                JSONObject o = store(model, Map.of("username", u.getString("username"), "Amount", p.getOrDefault("amount", ""),
                        "Payment_Status", "Pending"));
                return o.put("Pid", o.get("id")).put("Order_Id", "ORD" + o.get("id"));
            }
            case "paymentupdate":
                // Only the gateway can confirm a payment, and the stand-in gateway never does.
                for (JSONObject o : each(lists.getJSONArray("userpayment")))
                    if (o.optString("Order_Id").equals(p.get("Order_Id")) && o.optString("username").equals(p.get("username")))
                        o.put("Payment_Status", "Unverified").put("years", p.get("years"));
                return fail("Payment not confirmed by the gateway");
            default:
                if (!lists.has(model)) return fail("Unknown model " + model);
                return new JSONObject().put("api", list(model, p, u)).put("link", link);
        }
    }

    JSONObject login(Map<String, String> p, String link) throws JSONException {
        JSONObject u = user(p.get("username"));
        String type = p.get("type");
        if (u == null || !u.optString("password").equals(p.get("password")))
            return fail("Invalid username or password");
        if (type != null && !type.equals(u.optString("type")))
            return fail("This is not a " + type + " account");
        return school(u, link).put("success", 1).put("message", "Login successful").put("type", u.getString("type"))
                .put("busid", u.opt("busid")).put("schoolid", u.getString("School_Id")).put("classId", u.getString("classId"))
                .put("acamadic", u.optString("acamadic")).put("payment", u.optInt("payment")).put("ads", u.optInt("ads"));
    }

    /** The school's features, social links, referral details and splash screen, as login and featuresupdate send them. */
    JSONObject school(JSONObject u, String link) throws JSONException {
        JSONObject s = schoolOf(u), o = new JSONObject();
        for (String k : new String[]{"features", "social", "refer", "splashscreen"}) {
            if (s != null && !s.has(k)) continue; // a school that keeps none sends none
            JSONArray a = new JSONArray();
            for (JSONObject e : each(s == null ? new JSONArray() : s.getJSONArray(k)))
                a.put(k.equals("features") || k.equals("splashscreen") ? new JSONObject(e.toString()).put("School_Id", s.get("School_Id")) : e);
            o.put(k, a);
        }
        return o.put("link", link);
    }

    /** Copies of the records of a model that this request may see, oldest first; newest first and one page when an offset is sent. */
    JSONArray list(String model, Map<String, String> p, JSONObject u) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        String since = p.getOrDefault("timestamp", "");
        for (JSONObject r : each(lists.getJSONArray(model))) {
            Object school = field(r, "schoolid"), cls = field(r, "classid"), who = field(r, "username");
            if (school != null && (u == null || !school.toString().equals(u.optString("School_Id")))) continue;
            if (cls != null && !Set.of("0", "", "null").contains(cls.toString()) && (u == null || !cls.toString().equals(u.optString("classId")))) continue;
            if (who != null && !who.toString().equals(p.get("username"))) continue;
            if (r.has("audience") && !Arrays.asList(r.getString("audience").split(",")).contains(p.get("type"))) continue;
            if (!since.isEmpty() && !since.equals("null") && String.valueOf(field(r, "timestamp")).compareTo(since) <= 0) continue;
            boolean match = true;
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (STD.contains(e.getKey())) continue;
                Object v = field(r, ALIAS.getOrDefault(model + "." + e.getKey(), e.getKey()));
                if (v != null && !v.toString().equals(e.getValue())) match = false;
            }
            if (match) out.add(dated(r));
        }
        Comparator<JSONObject> byTime = Comparator.comparing(r -> String.valueOf(field(r, "timestamp")));
        JSONArray a = new JSONArray();
        if (p.containsKey("offset")) {
            out.sort(byTime.reversed());
            int from = Math.min(out.size(), Math.max(0, parseInt(p.get("offset"))));
            out = out.subList(from, Math.min(out.size(), from + PAGE));
        } else out.sort(byTime);
        out.forEach(a::put);
        return a;
    }

    // ---- Flickr and the payment gateway ----

    JSONObject flickr(Map<String, String> p) throws JSONException {
        JSONObject f = data.getJSONObject("flickr");
        if (!f.getString("api_key").equals(p.get("api_key")))
            return new JSONObject().put("stat", "fail").put("code", 100).put("message", "Invalid API Key (Key has invalid format)");
        String method = p.getOrDefault("method", "");
        JSONArray sets = f.getJSONArray("photosets");
        // Only the api_key and user_id are checked here: every photo set in data.json comes back
        // on one page (page 1 of 1, perpage and total equal to the set count) with an empty
        // description, and any page or per_page parameter is ignored. Flickr's photosets.getList
        // pages its results and sends each set's own description.
        if (method.equals("flickr.photosets.getList")) {
            if (!f.getString("user_id").equals(p.get("user_id")))
                return new JSONObject().put("stat", "fail").put("code", 1).put("message", "User not found");
            JSONArray out = new JSONArray();
            for (JSONObject s : each(sets))
                out.put(new JSONObject().put("id", s.get("id")).put("primary", s.get("primary")).put("secret", s.get("secret"))
                        .put("server", s.get("server")).put("farm", s.get("farm")).put("photos", s.getJSONArray("photos").length())
                        .put("title", new JSONObject().put("_content", s.get("title"))).put("description", new JSONObject().put("_content", "")));
            return new JSONObject().put("stat", "ok").put("photosets", new JSONObject().put("page", 1).put("pages", 1)
                    .put("perpage", out.length()).put("total", out.length()).put("photoset", out));
        }
        if (method.equals("flickr.photosets.getPhotos")) {
            for (JSONObject s : each(sets)) {
                if (!s.getString("id").equals(p.get("photoset_id"))) continue;
                JSONArray photos = new JSONArray();
                for (JSONObject ph : each(s.getJSONArray("photos")))
                    photos.put(new JSONObject(ph.toString()).put("isprimary", ph.get("id").equals(s.get("primary")) ? "1" : "0"));
                // Every photo of the set is sent in one reply, with page 1, pages 1 and per_page
                // 500 fixed, and any page or per_page parameter is ignored, whereas Flickr's
                // photosets.getPhotos pages the photos by those parameters.
                return new JSONObject().put("stat", "ok").put("photoset", new JSONObject().put("id", s.get("id"))
                        .put("primary", s.get("primary")).put("owner", f.get("user_id")).put("title", s.get("title"))
                        .put("photo", photos).put("page", 1).put("per_page", 500).put("perpage", 500).put("pages", 1).put("total", photos.length()));
            }
            return new JSONObject().put("stat", "fail").put("code", 1).put("message", "Photoset not found");
        }
        return new JSONObject().put("stat", "fail").put("code", 112).put("message", "Method \"" + method + "\" not found");
    }

    /** The file in files/ of the photo a Flickr image name ("id_secret_size.jpg") names, or "" for none. */
    String flickrFile(String name) throws JSONException {
        for (JSONObject s : each(data.getJSONObject("flickr").getJSONArray("photosets")))
            for (JSONObject ph : each(s.getJSONArray("photos")))
                if (name.startsWith(ph.getString("id") + "_" + ph.getString("secret") + "_")) return ph.optString("file");
        return "";
    }

    /** The order form takes no payment; the response page reports the payment as aborted, never "Success". */
    static String gateway(String path, Map<String, String> p) {
        // The order form only repeats the order and offers a Cancel button: no card details are
        // asked for and nothing is charged, unlike a real gateway's checkout page.
        if (path.endsWith("ccavRequestHandler.php"))
            return "<html><body><h3>Payment gateway stand-in</h3><p>Order " + esc(p.get("order_id")) + ", amount "
                    + esc(p.get("amount")) + " " + esc(p.get("currency")) + ".</p><p>No payment can be made here.</p>"
                    + "<form method='post' action='" + esc(p.getOrDefault("cancel_url", "ccavResponseHandler.php"))
                    + "'><input type='hidden' name='order_id' value='" + esc(p.get("order_id")) + "'><input type='submit' value='Cancel'></form></body></html>";
        return "<html><head><script>function PaymentStatusFunction(){PaymentInterface.getPaymentStatus('Aborted');}</script></head>"
                + "<body><p>Payment not completed for order " + esc(p.get("order_id")) + ".</p></body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;");
    }

    // ---- data helpers ----

    JSONObject user(String name) throws JSONException {
        for (JSONObject u : each(data.getJSONArray("users")))
            if (u.getString("username").equals(name)) return u;
        return null;
    }

    JSONObject schoolOf(JSONObject u) throws JSONException {
        for (JSONObject s : each(data.getJSONArray("schools")))
            if (s.getString("School_Id").equals(u.optString("School_Id"))) return s;
        return null;
    }

    /** Appends a record of the given fields, with a new id, a timestamp and Status 1, to a list. */
    JSONObject store(String model, Map<String, String> fields) throws JSONException {
        if (!lists.has(model)) lists.put(model, new JSONArray());
        JSONObject r = new JSONObject();
        for (Map.Entry<String, String> e : fields.entrySet()) r.put(e.getKey(), e.getValue());
        r.put("id", String.valueOf(nextId++)).put("Status", "1").put("Timestamp", stamp());
        lists.getJSONArray(model).put(r);
        return r;
    }

    JSONObject message(String queryId, String text, String owner) throws JSONException {
        return store("fullchathistory", Map.of("QueryId", queryId, "text", text, "owner", owner)).put("read", false);
    }

    /** Now, as the app's timestamps; always later than the previous one, so "newer than" polls see each record. */
    String stamp() {
        String s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            if (s.compareTo(lastStamp) <= 0)
                s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastStamp).getTime() + 1000));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        return lastStamp = s;
    }

    /** A field whose name matches, ignoring case and underscores (School_Id, Schoolid; Class_Id, ClassId, classid ...). */
    static Object field(JSONObject r, String name) {
        String n = name.replace("_", "").toLowerCase(Locale.ROOT);
        for (Iterator<String> it = r.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.replace("_", "").toLowerCase(Locale.ROOT).equals(n)) return r.opt(k);
        }
        return null;
    }

    /** A copy with "today", "today+N" and "today-N" turned into dates. */
    static JSONObject dated(JSONObject r) throws JSONException {
        JSONObject c = new JSONObject(r.toString());
        for (Iterator<String> it = r.keys(); it.hasNext(); ) {
            String k = it.next();
            Matcher m = TODAY.matcher(String.valueOf(r.opt(k)));
            if (r.opt(k) instanceof String && m.matches())
                c.put(k, LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""))).toString());
        }
        return c;
    }

    static JSONObject pick(JSONObject u, String[] keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, u.opt(k));
        return o;
    }

    static JSONObject code(int success, String message) throws JSONException {
        return new JSONObject().put("success", success).put("message", message);
    }

    static JSONObject fail(String message) throws JSONException {
        return code(0, message);
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static List<JSONObject> each(JSONArray a) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }
}
