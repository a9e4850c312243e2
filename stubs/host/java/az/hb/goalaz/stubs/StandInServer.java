/*
 * Stand-in for the app's servers. The real news servers (news.example, sportnews.example, ...)
 * and the live-score API can't be reached here, so this small HTTP server on 127.0.0.1:80
 * answers in their place, from invented content in stubs/data.json and pictures in stubs/img/.
 * stubs/hosts maps every host name the app calls to 127.0.0.1 (-Djdk.net.hosts.file), and the
 * live-score API base is pointed at http://127.0.0.1, so all hosts reach this server and it
 * routes on the path alone. Unknown paths get 404.
 *
 * Paths and answers (all values are strings; lists are paged with page=N, page_size per page):
 *   /apps/1.php?page=N                        {"service_":[news]}  all news, feed order
 *   /apps/service.php?action=A&page=N         {"service":[news]}   news of category A
 *   /apps/service.php?action=axtaris&soz=T    {"service":[news]}   titles containing T (any case)
 *   /apps/service9.php?xeber_liqa_uid=ID      {"service":[news]}   news of a league (cempionat_uid)
 *   /apps/service10.php?xeber_klub_uid=ID     {"service":[news]}   news of a club (kulub_uid)
 *   /apps/service2.php?xeberin_uid=ID         {"service":{"detal":{..},"reklam":[..],"news":[..]}}
 *   /apps/service3.php                        [league]          /json_data/service4.php  [club]
 *   /apps/service8.php?liqa_uid=ID            {"service":[scorer]}
 *   /apps/reklam.php[?type=1]                 popup ad / banner ad
 *   /api/live.php?timezone=+N                 today's matches by league
 *   /api/ongoing.php                          per competition: live and today counts
 *   /api/league.php?league=ID&timezone=+N     one competition's matches by day
 *   /api/detail.php?match_id=ID               events of a match
 *   /api/stand.php?league=ID                  standings (flat for liqa "1", groups for liqa "0")
 *   /img/NAME.png                             picture from stubs/img/
 *
 * Times: a match's "start" in the data is minutes from now; it is placed on day
 * round(start / 1440) counted from today in the request's timezone (clamped into that day), so
 * yesterday / today / tomorrow sections exist at any hour. "Now" is the real wall clock
 * (java.time), not Robolectric's fake System.currentTimeMillis().
 *
 * Depends only on the JDK and org.json. Data dir: system property "stubs.dir", else "stubs".
 */
package az.hb.goalaz.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {

    /** Set (JVM-wide) once some copy of this class has bound the port. */
    private static final String RUNNING = "stubs.server.running";
    /** Set (JVM-wide) while Host has the device offline. */
    static final String OFFLINE = "stubs.offline";
    /** Answers requests() for copies of this class loaded by another class loader. */
    private static final String REQUESTS_PATH = "/__stubs/requests";
    private static final String[] NEWS_KEYS =
            {"melumat_novu", "unikal_id", "xeber_basliq", "yerlesdirme_vaxti", "baxilma_sayi", "sekil_url", "news_url"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private static HttpServer server;
    private static boolean elsewhere; // another class loader's copy runs the server
    private static JSONObject data;
    private static File dir;
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    private StandInServer() {
    }

    /** Starts the server once per JVM (127.0.0.1:80, daemon threads); later calls do nothing. */
    public static synchronized void start() {
        if (server != null || elsewhere) {
            return;
        }
        synchronized (System.getProperties()) {
            if (System.getProperty(RUNNING) != null) {
                // Robolectric may load this class again in another sandbox; the port is taken
                // by the first copy, which keeps serving.
                elsewhere = true;
                return;
            }
            try {
                dir = new File(System.getProperty("stubs.dir", "stubs")).getAbsoluteFile();
                String text = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8);
                checkPictures(text);
                data = new JSONObject(text);
                final HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                s.createContext("/", StandInServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread inherits daemon status from the thread that starts it.
                Thread starter = new Thread(s::start, "stand-in-server-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = s;
                System.setProperty(RUNNING, "127.0.0.1:80");
            } catch (IOException e) {
                throw new UncheckedIOException("stand-in server: cannot start (data in " + dir
                        + ", port 127.0.0.1:80 free and running as root?)", e);
            } catch (JSONException e) {
                throw new IllegalStateException("stand-in server: bad " + dir + "/data.json", e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    /** Path and raw query of every request served so far, oldest first. */
    public static List<String> requests() {
        if (server != null) {
            synchronized (REQUESTS) {
                return new ArrayList<>(REQUESTS);
            }
        }
        if (!elsewhere) {
            return new ArrayList<>();
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + REQUESTS_PATH).openConnection();
            try (InputStream in = c.getInputStream()) {
                JSONArray a = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                List<String> out = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) {
                    out.add(a.getString(i));
                }
                return out;
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in server: cannot read the request list", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in server on http://127.0.0.1:80/ (data: " + dir + ")");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private static void handle(HttpExchange ex) throws IOException {
        // The connection is still accepted before it is closed, so the app sees a dropped
        // connection. A device with no network would fail to connect at all.
        if (System.getProperty(OFFLINE) != null) {
            ex.close(); // the host has cut the network: the connection ends with no answer
            return;
        }
        try {
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            int code = 200;
            String type = "application/json; charset=utf-8";
            byte[] body;
            if (REQUESTS_PATH.equals(path)) {
                body = new JSONArray(requests()).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                REQUESTS.add(rawQuery == null ? path : path + "?" + rawQuery);
                Object answer;
                try {
                    answer = route(path, query(rawQuery));
                } catch (Exception e) { // JSONException is checked in Android's org.json
                    e.printStackTrace();
                    answer = e;
                }
                if (answer instanceof byte[]) {
                    type = "image/png";
                    body = (byte[]) answer;
                } else if (answer instanceof Exception) {
                    code = 500;
                    type = "text/plain; charset=utf-8";
                    body = ("stand-in server error: " + answer).getBytes(StandardCharsets.UTF_8);
                } else if (answer == null) {
                    code = 404;
                    type = "text/plain; charset=utf-8";
                    body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(code, -1);
            } else {
                ex.sendResponseHeaders(code, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            ex.close();
        }
    }

    /** Returns a JSONObject/JSONArray, picture bytes, or null for 404. */
    private static Object route(String path, Map<String, String> q) throws JSONException {
        switch (path) {
            case "/apps/1.php":
                return new JSONObject().put("service_", page(news(null, null), q));
            case "/apps/service.php": {
                String action = param(q, "action");
                List<JSONObject> list = "axtaris".equals(action)
                        ? search(param(q, "soz")) : news("action", action == null ? "" : action);
                return new JSONObject().put("service", page(list, q));
            }
            case "/apps/service9.php":
                return new JSONObject().put("service", page(news("liqa", param(q, "xeber_liqa_uid")), q));
            case "/apps/service10.php":
                return new JSONObject().put("service", page(news("klub", param(q, "xeber_klub_uid")), q));
            case "/apps/service2.php":
                return article(param(q, "xeberin_uid"));
            case "/apps/service3.php":
                return data.getJSONArray("leagues");
            case "/json_data/service4.php":
                return data.getJSONArray("clubs");
            case "/apps/service8.php":
                return scorers(param(q, "liqa_uid"));
            case "/apps/reklam.php": {
                JSONObject ads = data.getJSONObject("ads");
                if ("1".equals(param(q, "type"))) {
                    return ads.getJSONObject("banner");
                }
                JSONObject popup = ads.getJSONObject("popup");
                return new JSONObject().put("success", true)
                        .put("sekil_url", popup.getString("sekil_url")).put("url", popup.getString("url"));
            }
            case "/api/live.php":
                return live(zone(q.get("timezone")));
            case "/api/ongoing.php":
                return ongoing(zone(q.get("timezone")));
            case "/api/league.php":
                return league(param(q, "league"), zone(q.get("timezone")));
            case "/api/detail.php":
                return events(param(q, "match_id"));
            case "/api/stand.php":
                return standings(param(q, "league"));
            default:
                return path.startsWith("/img/") ? picture(path.substring(5)) : null;
        }
    }

    // ------------------------------------------------------------------ news

    /** News items in feed order, all of them or those whose data field equals value. */
    private static List<JSONObject> news(String field, String value) throws JSONException {
        JSONArray all = data.getJSONArray("news");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            if (field == null || (value != null && value.trim().equals(n.optString(field)))) {
                out.add(n);
            }
        }
        return out;
    }

    private static List<JSONObject> search(String word) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        if (word == null || word.trim().isEmpty()) {
            return out;
        }
        String w = fold(word.trim());
        for (JSONObject n : news(null, null)) {
            if (isArticle(n) && fold(n.getString("xeber_basliq")).contains(w)) {
                out.add(n);
            }
        }
        return out;
    }

    /** Case folding that also treats the Azerbaijani I/ı/İ/i as one letter. */
    private static String fold(String s) {
        return s.toLowerCase(Locale.ROOT).replace("\u0307", "").replace('ı', 'i');
    }

    private static boolean isArticle(JSONObject n) {
        return "0".equals(n.optString("melumat_novu", "0"));
    }

    private static JSONObject item(JSONObject n) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : NEWS_KEYS) {
            String v = n.optString(k, null);
            if (v == null) {
                v = k.equals("melumat_novu") ? "0"
                        : k.equals("news_url") ? "http://news.example/xeber/" + n.getString("unikal_id") : "";
            }
            o.put(k, v);
        }
        return o;
    }

    private static JSONArray page(List<JSONObject> list, Map<String, String> q) throws JSONException {
        int size = Integer.parseInt(data.optString("page_size", "10"));
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(param(q, "page").trim()));
        } catch (RuntimeException e) {
            // missing or not a number: first page
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            out.put(item(list.get(i)));
        }
        return out;
    }

    private static JSONObject article(String id) throws JSONException {
        JSONObject n = null;
        for (JSONObject x : news(null, null)) {
            if (isArticle(x) && x.getString("unikal_id").equals(id == null ? "" : id.trim())) {
                n = x;
            }
        }
        if (n == null) {
            return null;
        }
        String title = n.getString("xeber_basliq");
        JSONArray media = n.optJSONArray("media");
        if (media == null) {
            media = new JSONArray().put(new JSONObject().put("type", "img").put("url", n.getString("sekil_url"))
                    .put("video_id", "").put("video_type", ""));
        }
        JSONObject detal = new JSONObject()
                .put("xeber_basliq", title)
                .put("metn", n.has("metn") ? n.getString("metn")
                        : "<p>" + title.replace("&", "&amp;").replace("<", "&lt;") + ".</p><p>"
                        + data.getString("metn_default") + "</p>")
                .put("baxilma_sayi", n.getString("baxilma_sayi"))
                .put("media", media);
        JSONArray related = new JSONArray();
        for (JSONObject x : news("action", n.getString("action"))) {
            if (related.length() < 4 && isArticle(x) && x != n) {
                related.put(item(x));
            }
        }
        return new JSONObject().put("service", new JSONObject().put("detal", detal)
                .put("reklam", data.getJSONObject("ads").getJSONArray("article")).put("news", related));
    }

    private static JSONObject scorers(String uid) throws JSONException {
        JSONArray rows = data.getJSONObject("scorers").optJSONArray(uid == null ? "" : uid.trim());
        JSONArray out = new JSONArray();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONArray r = rows.getJSONArray(i);
            out.put(new JSONObject().put("sirasi", String.valueOf(i + 1)).put("oyuncu_adi", r.getString(0))
                    .put("klubu", r.getString(1)).put("qollarin sayi", r.getString(2)));
        }
        return new JSONObject().put("service", out);
    }

    // ------------------------------------------------------------------ live score

    /** Raw "+4", "-5", "3.5"; a "+" decoded to a space or sent as %2B is tolerated. */
    private static ZoneOffset zone(String raw) {
        if (raw != null) {
            String s = raw.replace("%2B", "+").replace("%2b", "+").trim();
            try {
                return ZoneOffset.ofTotalSeconds((int) Math.round(Double.parseDouble(s) * 3600));
            } catch (RuntimeException e) {
                // fall through to the machine's zone
            }
        }
        return ZoneId.systemDefault().getRules().getOffset(Instant.now());
    }

    private static JSONObject competition(String id) throws JSONException {
        JSONArray leagues = data.getJSONArray("leagues");
        for (int i = 0; i < leagues.length(); i++) {
            if (leagues.getJSONObject(i).getString("competition_id").equals(id == null ? "" : id.trim())) {
                return leagues.getJSONObject(i);
            }
        }
        return null;
    }

    private static List<JSONObject> matches(String competitionId) throws JSONException {
        JSONArray all = data.getJSONArray("matches");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("competition_id").equals(competitionId)) {
                out.add(all.getJSONObject(i));
            }
        }
        out.sort((a, b) -> Integer.compare(a.optInt("start"), b.optInt("start")));
        return out;
    }

    private static int dayOf(JSONObject m) throws JSONException {
        return (int) Math.round(m.getInt("start") / 1440.0);
    }

    private static long startTime(JSONObject m, ZoneOffset tz, long now) throws JSONException {
        long lo = LocalDate.ofInstant(Instant.ofEpochSecond(now), tz).plusDays(dayOf(m)).atStartOfDay().toEpochSecond(tz);
        return Math.max(lo, Math.min(lo + 86400 - 60, now + m.getInt("start") * 60L));
    }

    private static String day(long epochSecond, ZoneOffset tz) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(epochSecond), tz).format(DAY);
    }

    private static JSONObject match(JSONObject m, JSONObject league, long start, boolean fullname) throws JSONException {
        JSONObject teams = data.getJSONObject("teams");
        JSONObject o = new JSONObject()
                .put("match_id", m.getString("match_id"))
                .put("host_id", m.getString("host_id"))
                .put("guest_id", m.getString("guest_id"))
                .put("hostname", teams.getJSONArray(m.getString("host_id")).getString(0))
                .put("guestname", teams.getJSONArray(m.getString("guest_id")).getString(0))
                .put("score_h", m.getString("score_h"))
                .put("score_g", m.getString("score_g"))
                .put("current_period", m.getString("current_period"))
                .put("competition_id", m.getString("competition_id"))
                .put("competition_title", league.getString("liqa_adi"))
                .put("fixture_info", m.getString("fixture_info"))
                .put("group_id", m.getString("group_id"))
                .put("match_status", m.getString("match_status"))
                .put("match_start_time", m.optBoolean("no_time") ? JSONObject.NULL : String.valueOf(start))
                .put("match_day", m.getString("match_day"))
                .put("minute", m.getString("minute"))
                .put("flag", league.getString("sekil_url"));
        return fullname ? o.put("league_fullname", league.getString("liqa_adi")) : o;
    }

    private static JSONObject live(ZoneOffset tz) throws JSONException {
        long now = Instant.now().getEpochSecond();
        JSONArray leagues = data.getJSONArray("leagues");
        JSONArray items = new JSONArray();
        for (int i = 0; i < leagues.length(); i++) {
            JSONObject league = leagues.getJSONObject(i);
            JSONArray ms = new JSONArray();
            for (JSONObject m : matches(league.getString("competition_id"))) {
                if (dayOf(m) == 0) {
                    ms.put(match(m, league, startTime(m, tz, now), false));
                }
            }
            if (ms.length() > 0) {
                items.put(new JSONObject().put("league", league.getString("liqa_adi")).put("day", day(now, tz))
                        .put("flag", league.getString("sekil_url")).put("matches", ms));
            }
        }
        return new JSONObject().put("items", items);
    }

    private static JSONObject ongoing(ZoneOffset tz) throws JSONException {
        JSONArray leagues = data.getJSONArray("leagues");
        JSONArray out = new JSONArray();
        for (int i = 0; i < leagues.length(); i++) {
            JSONObject league = leagues.getJSONObject(i);
            int live = 0;
            int today = 0;
            for (JSONObject m : matches(league.getString("competition_id"))) {
                if (dayOf(m) == 0) {
                    today++;
                    if ("active".equals(m.getString("match_status"))) {
                        live++;
                    }
                }
            }
            out.put(new JSONObject().put("competition_id", league.getString("competition_id"))
                    .put("flag", league.getString("sekil_url")).put("fullname", league.getString("liqa_adi"))
                    .put("live", String.valueOf(live)).put("today", String.valueOf(today)));
        }
        return new JSONObject().put("date", day(Instant.now().getEpochSecond(), tz)).put("response", out);
    }

    private static JSONObject league(String id, ZoneOffset tz) throws JSONException {
        JSONObject league = competition(id);
        JSONArray items = new JSONArray();
        if (league != null) {
            long now = Instant.now().getEpochSecond();
            TreeMap<Long, List<JSONObject>> byDay = new TreeMap<>();
            Map<Long, List<Long>> startsByDay = new HashMap<>();
            for (JSONObject m : matches(league.getString("competition_id"))) {
                long start = startTime(m, tz, now);
                long key = LocalDate.ofInstant(Instant.ofEpochSecond(start), tz).toEpochDay();
                byDay.computeIfAbsent(key, k -> new ArrayList<>()).add(m);
                startsByDay.computeIfAbsent(key, k -> new ArrayList<>()).add(start);
            }
            for (Map.Entry<Long, List<JSONObject>> e : byDay.entrySet()) {
                JSONArray ms = new JSONArray();
                List<Long> starts = startsByDay.get(e.getKey());
                for (int i = 0; i < e.getValue().size(); i++) {
                    ms.put(match(e.getValue().get(i), league, starts.get(i), true));
                }
                items.put(new JSONObject().put("day", LocalDate.ofEpochDay(e.getKey()).format(DAY))
                        .put("league_fullname", league.getString("liqa_adi")).put("matches", ms));
            }
        }
        return new JSONObject().put("items", items);
    }

    private static JSONObject events(String matchId) throws JSONException {
        String[] keys = {"type", "team", "minute", "score_h", "score_g", "player", "missed"};
        JSONArray rows = data.getJSONObject("events").optJSONArray(matchId == null ? "" : matchId.trim());
        JSONArray out = new JSONArray();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject o = new JSONObject();
            for (int k = 0; k < keys.length; k++) {
                o.put(keys[k], rows.getJSONArray(i).getString(k));
            }
            out.put(o);
        }
        return new JSONObject().put("response", out);
    }

    private static JSONObject standings(String id) throws JSONException {
        JSONObject league = competition(id);
        JSONArray items = new JSONArray();
        if (league != null && data.getJSONObject("standings").has(league.getString("competition_id"))) {
            Object table = data.getJSONObject("standings").get(league.getString("competition_id"));
            if ("0".equals(league.getString("liqa"))) {
                JSONObject groups = (JSONObject) table;
                List<String> names = new ArrayList<>();
                for (java.util.Iterator<String> it = groups.keys(); it.hasNext(); ) {
                    names.add(it.next());
                }
                Collections.sort(names);
                for (String g : names) {
                    items.put(new JSONObject().put("group", g).put("teams", rows(groups.getJSONArray(g), g)));
                }
            } else {
                items = rows((JSONArray) table, "");
            }
        }
        return new JSONObject().put("items", items);
    }

    private static JSONArray rows(JSONArray table, String group) throws JSONException {
        String[] keys = {"team_id", "points", "won", "drawn", "lost", "scored", "conceeded"};
        JSONObject teams = data.getJSONObject("teams");
        JSONArray out = new JSONArray();
        for (int i = 0; i < table.length(); i++) {
            JSONArray r = table.getJSONArray(i);
            JSONArray names = teams.getJSONArray(r.getString(0));
            JSONObject o = new JSONObject().put("team_id", r.getString(0)).put("team_name", names.getString(0))
                    .put("team_fullname", names.getString(1)).put("position", String.valueOf(i + 1));
            for (int k = 1; k < keys.length; k++) {
                o.put(keys[k], r.getString(k));
            }
            out.put(o.put("group", group));
        }
        return out;
    }

    // ------------------------------------------------------------------ pictures and helpers

    private static final Pattern PICTURE = Pattern.compile("[A-Za-z0-9_-]+\\.png");
    private static final Pattern PICTURE_URL = Pattern.compile("http://[a-z.-]+/img/([A-Za-z0-9_-]+\\.png)");

    private static byte[] picture(String name) {
        File f = new File(new File(dir, "img"), name);
        if (!PICTURE.matcher(name).matches() || !f.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every picture address in the data must name a file in stubs/img/. */
    private static void checkPictures(String text) {
        Matcher m = PICTURE_URL.matcher(text);
        while (m.find()) {
            if (!new File(new File(dir, "img"), m.group(1)).isFile()) {
                throw new IllegalStateException("stand-in server: data.json names a missing picture " + m.group());
            }
        }
    }

    /** Raw query values by (decoded) name; the first of repeated names wins. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (!part.isEmpty()) {
                    q.putIfAbsent(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : part.substring(eq + 1));
                }
            }
        }
        return q;
    }

    /** Decoded value (UTF-8, "+" as space); use q.get() for the raw one (timezone). */
    private static String param(Map<String, String> q, String name) {
        String v = q.get(name);
        return v == null ? null : decode(v);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
