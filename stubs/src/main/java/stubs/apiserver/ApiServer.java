/*
 * Stands in for the app's HTTP API server, which can't be had here: the intf.php endpoint that ApiClient,
 * AsyncApiHelper and the service call on the API address and on the statistics address, and the invite QR code
 * image (User.getIviteQRcode, drawn with zxing). A working replacement on 127.0.0.1: it reads each call as the app builds it
 * (UrlBuilder's method, m2 and qid in the query; form pairs in the body; "params" decoded with the app's own
 * CryptoUtil under the method name), keeps accounts, coins, tasks, messages and shared Wi-Fi in memory, and
 * answers {errno, errmsg, data} in the shapes the app's callbacks read (each case below says its data).
 * A device must fetch User.getConfig once before the calls sent with the 1002 retry (errno 1002 otherwise, as
 * after a server restart).
 * Start by hand: java -cp CLASSES:ANDROID_ALL_JAR stubs.apiserver.ApiServer PORT (0 = a free port); it prints
 * the apihost=127.0.0.1:PORT line for allfreewifi/dbgmode.txt.
 */
package stubs.apiserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CryptoUtil;

public class ApiServer implements HttpHandler {
    static final int SIGNIN_REWARD = 30;       // 签到奖励
    static final int NEW_USER_REWARD = 100;    // 新手大礼包，首次登录赠送
    static final int INVITE_REWARD = 100;      // 每成功邀请1名好友
    static final int SHARE_REWARD = 100;       // each Wi-Fi newly shared ...
    static final int SHARE_DAY_MAX = 1000;     // ... up to 每日最高1000金币
    static final int TASK_REWARD = 10;         // a task's first completion of the day (分享朋友圈 10)
    static final int VERIFY_REWARD = 100;      // 认证后可领取100金币
    static final int FIND_REWARD = 10;         // an app installed from the Find list, once per package
    static final int WIFI_REWARD = 10;         // Score.addByWifiInfo, once a day per access point
    static final long FREE_SECONDS = 100 * 3600L; // free surfing time of an account
    static final String SIGNIN_TASK = "f1c8ec723723b818e7073261a7700f59";
    static final String VERIFY_TASK = "3c2990cafa34fac74321b9435e42e559";
    static final String APK_URL = "http://intro.hotspotapp.example/";

    private final HttpServer http;
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, JSONObject> aps = new HashMap<String, JSONObject>();    // by lower-case mac
    private final Set<String> sessions = new HashSet<String>();                      // devices (m2)
    private final Map<String, Integer> speeds = new HashMap<String, Integer>();      // speed code -> results
    private final List<String> stats = new ArrayList<String>();                      // statistics received
    private int nextMessageId = 1;

    /** One account, known by its qid. */
    private static final class User {
        final JSONObject profile = new JSONObject();      // what User.setinfo stored
        final Map<String, String> tasks = new HashMap<String, String>(); // tid -> "day:count"
        final Set<String> packages = new HashSet<String>(), wifiDays = new HashSet<String>();
        final Set<String> sharedMacs = new HashSet<String>();
        final List<JSONObject> messages = new ArrayList<JSONObject>();
        final Map<String, JSONObject> holds = new HashMap<String, JSONObject>();
        long score, used;
        String signDay = "", shareDay = "";
        int signDays, shareEarned, invited;
        boolean active;
    }

    /** One request: its query and form pairs, the caller's device, account and the address it reached. */
    private static final class Call {
        Map<String, String> query, form;
        String method, qid, device, address;
        User user;

        String p(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        String params() {
            if (p("params") == null) {
                throw new IllegalArgumentException("no params");
            }
            return CryptoUtil.decrypt(p("params"), method);
        }
    }

    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The port it listens on (the free one picked when started with 0). */
    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("apihost=127.0.0.1:" + server.getPort());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            Call c = new Call();
            c.query = pairs(ex.getRequestURI().getRawQuery());
            c.form = pairs(new String(read(ex.getRequestBody()), "UTF-8"));
            c.method = c.query.get("method");
            c.device = c.query.get("m2");
            c.qid = c.query.get("qid");
            c.address = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath();
            JSONObject reply = null;
            if ("User.getIviteQRcode".equals(c.method)) {
                // The inviter's invite link as a QR code image (a GET by the image loader; no common pairs).
                String qid = c.p("inviter_qid");
                String link = APK_URL + (isEmpty(qid) ? "" : "?inviter_qid=" + URLEncoder.encode(qid, "UTF-8"));
                send(ex, status, "image/png", png(new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 0, 0), 4));
                return;
            }
            if (ex.getRequestURI().getPath().endsWith("/intf.php") && c.method != null) {
                synchronized (this) {
                    try {
                        reply = call(c);
                    } catch (IllegalArgumentException | JSONException e) { // bad or missing params
                        reply = reply(1003, "参数错误", null);
                    }
                }
            }
            if (reply == null) {
                status = 404;
                reply = reply(404, "没有这个接口", null);
            }
            body = reply.toString().getBytes("UTF-8");
        } catch (Exception e) {
            status = 500;
            body = ("{\"errno\":500,\"errmsg\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes("UTF-8");
        }
        send(ex, status, type, body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static JSONObject reply(int errno, String errmsg, Object data) throws Exception {
        JSONObject o = new JSONObject().put("errno", errno).put("errmsg", errmsg);
        return data == null ? o : o.put("data", data);
    }

    private static JSONObject ok(Object data) throws Exception {
        return reply(0, "", data);
    }

    /** The reply to one API call; null for a method the app doesn't call. */
    private JSONObject call(Call c) throws Exception {
        String m = c.method;
        if (m.equals("User.getConfig")) {
            // data {url}: the API address, which the app takes as its own (UrlBuilder.setApiUrl).
            sessions.add(c.device);
            return ok(new JSONObject().put("url", c.address));
        }
        if (m.equals("Tool.trace")) {
            // Statistics address. params: [{src, tid, qid, key, result, stime, etime, param}]; data {count}.
            JSONArray list = new JSONArray(c.params());
            for (int i = 0; i < list.length(); i++) {
                stats.add(m + " " + list.get(i));
            }
            return ok(new JSONObject().put("count", list.length()));
        }
        if (m.equals("Stat.active") || m.equals("Stat.operator")) {
            // Statistics address: query pairs recorded; data {}.
            stats.add(m + " " + new JSONObject(c.query));
            return ok(new JSONObject());
        }
        if (m.equals("Upgrade.check")) {
            // Sent without the 1002 retry: data {} while no newer version is published here.
            return ok(new JSONObject());
        }
        if (!sessions.contains(c.device)) {
            return reply(1002, "会话已失效", null);
        }
        if (!isEmpty(c.qid)) {
            c.user = users.get(c.qid);
            if (c.user == null) {
                c.user = new User();
                users.put(c.qid, c.user);
            }
        }
        JSONObject r = wifi(c);
        if (r != null) {
            return r;
        }
        if (!m.startsWith("User.") && !m.startsWith("Task.") && !m.startsWith("Hold.") && !m.startsWith("Lobby.")
                && !m.startsWith("Message.") && !m.startsWith("Dd.") && !m.equals("Internet.getInfo")
                && !m.equals("Find.addScore") && !m.equals("Score.addByWifiInfo")) {
            return null;
        }
        if (c.user == null) {
            return reply(2006, "请先登录", null);
        }
        return account(c);
    }

    /** The Wi-Fi calls; they need no account. Null for other methods. */
    private JSONObject wifi(Call c) throws Exception {
        String m = c.method;
        User u = c.user;
        if (m.equals("Wifi.share")) {
            // params {mac, ssid, pwd, lat, lng, alt, signal, type}; data {mac, reward, score}. The password is
            // kept for Wifi.password; a signed-in sharer earns SHARE_REWARD for each network new to them.
            JSONObject in = new JSONObject(c.params());
            JSONObject ap = ap(in);
            ap.put("pwd", in.optString("pwd")).put("type", in.optString("type"));
            int reward = 0;
            if (u != null && u.sharedMacs.add(ap.getString("mac"))) {
                if (!u.shareDay.equals(today(0))) {
                    u.shareDay = today(0);
                    u.shareEarned = 0;
                }
                reward = Math.min(SHARE_REWARD, SHARE_DAY_MAX - u.shareEarned);
                u.shareEarned += reward;
                credit(c, u, reward, "分享WiFi奖励");
            }
            return ok(new JSONObject().put("mac", ap.get("mac")).put("reward", reward).put("score", u == null ? 0 : u.score));
        }
        if (m.equals("Wifi.password")) {
            // query full (1/0); params [{mac, ssid, enc_type, lat, lng, alt, signal}];
            // data {list: CryptoUtil.encrypt("[{mac, ssid, pwd}]", "Wifi.password")}: the shared passwords of the
            // listed networks, with pwd "" for the others when full is 1.
            JSONArray in = new JSONArray(c.params()), out = new JSONArray();
            for (int i = 0; i < in.length(); i++) {
                JSONObject item = in.getJSONObject(i);
                JSONObject ap = aps.get(item.optString("mac").toLowerCase());
                String pwd = ap == null ? "" : ap.optString("pwd");
                if (!pwd.isEmpty() || "1".equals(c.p("full"))) {
                    out.put(new JSONObject().put("mac", item.optString("mac")).put("ssid", item.optString("ssid")).put("pwd", pwd));
                }
            }
            return ok(new JSONObject().put("list", CryptoUtil.encrypt(out.toString(), m)));
        }
        if (m.equals("Wifi.getNearbyList")) {
            // params {ishash, lat, lng, dis, dishash}; data {list: CryptoUtil.encrypt("[{mac, ssid, lat, lng,
            // shared, speed, distance}]", "Wifi.getNearbyList")}: the known networks within dis metres.
            JSONObject in = new JSONObject(c.params());
            JSONArray out = new JSONArray();
            for (JSONObject ap : aps.values()) {
                double d = distance(in.optDouble("lat"), in.optDouble("lng"), ap.optDouble("lat"), ap.optDouble("lng"));
                if (d <= in.optDouble("dis")) {
                    out.put(describe(ap).put("distance", Math.round(d)));
                }
            }
            return ok(new JSONObject().put("list", CryptoUtil.encrypt(out.toString(), m)));
        }
        if (m.equals("Wifi.getHP")) {
            // data {list: [{mac, ssid, lat, lng, shared, speed}]}: the networks whose password is shared.
            JSONArray out = new JSONArray();
            for (JSONObject ap : aps.values()) {
                if (!ap.optString("pwd").isEmpty()) {
                    out.put(describe(ap));
                }
            }
            return ok(new JSONObject().put("list", out));
        }
        if (m.equals("Wifi.info")) {
            // params {mac, ssid, ctype, lat, lng, alt, signal, msgid, enc_type}: the network is recorded;
            // data {msgid, info: CryptoUtil.encrypt("{mac, ssid, lat, lng, shared, speed, report, fail}", "Wifi.info")}.
            JSONObject in = new JSONObject(c.params());
            JSONObject ap = ap(in).put("ctype", in.optString("ctype")).put("enc_type", in.opt("enc_type"));
            JSONObject info = describe(ap).put("report", ap.optInt("report")).put("fail", ap.optInt("fail"));
            return ok(new JSONObject().put("msgid", in.optString("msgid")).put("info", CryptoUtil.encrypt(info.toString(), m)));
        }
        if (m.equals("Wifi.report")) {
            // params {mac, ssid, reason}; data {mac, report}: the network's count of error reports.
            JSONObject in = new JSONObject(c.params());
            JSONObject ap = ap(in);
            ap.put("report", ap.optInt("report") + 1).put("reason", in.optString("reason"));
            return ok(new JSONObject().put("mac", ap.get("mac")).put("report", ap.getInt("report")));
        }
        if (m.equals("Wifi.feedback")) {
            // params [{mac, ssid, lat, lng, alt, err_pwd, status, connect_times, fail_reason}]; data {count}.
            JSONArray in = new JSONArray(c.params());
            for (int i = 0; i < in.length(); i++) {
                JSONObject ap = ap(in.getJSONObject(i));
                ap.put("fail", ap.optInt("fail") + 1);
            }
            return ok(new JSONObject().put("count", in.length()));
        }
        if (m.equals("Speed.setResult")) {
            // params {mac, ssid, speed, signal, lat, lng, alt}; data {mac, speed}.
            JSONObject in = new JSONObject(c.params());
            String speed = in.optString("speed");
            ap(in).put("speed", speed);
            speeds.put(speed, count(speeds.get(speed)) + 1);
            return ok(new JSONObject().put("mac", in.optString("mac")).put("speed", speed));
        }
        if (m.equals("Speed.getConfig")) {
            // query speed (may be absent); data {speed, count, total}: results reported with that speed, and all.
            String speed = c.p("speed") == null ? "" : c.p("speed");
            int total = 0;
            for (int n : speeds.values()) {
                total += n;
            }
            return ok(new JSONObject().put("speed", speed).put("count", count(speeds.get(speed))).put("total", total));
        }
        return null;
    }

    /** The calls of a signed-in account (c.user). */
    private JSONObject account(Call c) throws Exception {
        String m = c.method;
        User u = c.user;
        if (m.equals("User.getInfo") || m.equals("User.personalCenter")) {
            return ok(info(c));
        }
        if (m.equals("User.setinfo")) {
            // form pairs (sex, weixin, weibo, ...) stored; data: the user info as User.getInfo gives it.
            for (Map.Entry<String, String> e : c.form.entrySet()) {
                u.profile.put(e.getKey(), e.getValue());
            }
            return ok(info(c));
        }
        if (m.equals("User.active")) {
            // data {reward, score}: the new-user gift on the account's first activation (and the invite
            // reward to the inviter named by inviter_qid, if any).
            int reward = 0;
            if (!u.active) {
                u.active = true;
                reward = NEW_USER_REWARD;
                credit(c, u, reward, "新手大礼包");
                User inviter = users.get(c.p("inviter_qid"));
                if (inviter != null && inviter != u) {
                    inviter.invited++;
                    credit(c, inviter, INVITE_REWARD, "邀请好友奖励");
                }
            }
            return ok(new JSONObject().put("reward", reward).put("score", u.score));
        }
        if (m.equals("User.useTime")) {
            // form time (seconds used), sync_time; data {duration, remain} in seconds.
            u.used += Math.max(0, parseLong(c.p("time")));
            return ok(new JSONObject().put("duration", u.used).put("remain", Math.max(0, FREE_SECONDS - u.used)));
        }
        if (m.equals("Internet.getInfo")) {
            // data {total, used, remain}: the account's free surfing time in seconds.
            return ok(new JSONObject().put("total", FREE_SECONDS).put("used", u.used)
                    .put("remain", Math.max(0, FREE_SECONDS - u.used)));
        }
        if (m.equals("User.signin")) {
            // data {reward, score, day}: SIGNIN_REWARD added once a day; day counts the days signed in a row.
            if (u.signDay.equals(today(0))) {
                return reply(1100, "今天已经签到过了", null);
            }
            u.signDays = u.signDay.equals(today(-1)) ? u.signDays + 1 : 1;
            u.signDay = today(0);
            u.tasks.put(SIGNIN_TASK, today(0) + ":" + (doneToday(u, SIGNIN_TASK) + 1));
            credit(c, u, SIGNIN_REWARD, "签到奖励");
            return ok(new JSONObject().put("reward", SIGNIN_REWARD).put("score", u.score).put("day", u.signDays));
        }
        if (m.equals("User.invite")) {
            // data {score_per_user, apk_url, user_count, total_score}: the account's invites.
            return ok(new JSONObject().put("score_per_user", INVITE_REWARD).put("apk_url", APK_URL)
                    .put("user_count", u.invited).put("total_score", u.invited * INVITE_REWARD));
        }
        if (m.equals("Task.complete")) {
            // form tid; data {tid, count, reward, score}: count = completions today. The first completion of a
            // day rewards TASK_REWARD; the phone authentication task rewards VERIFY_REWARD once ever.
            String tid = c.p("tid");
            if (isEmpty(tid)) {
                return reply(1003, "参数错误", null);
            }
            int count = doneToday(u, tid) + 1;
            int reward = tid.equals(VERIFY_TASK) ? (u.tasks.containsKey(tid) ? 0 : VERIFY_REWARD)
                    : (count == 1 ? TASK_REWARD : 0);
            u.tasks.put(tid, today(0) + ":" + count);
            credit(c, u, reward, "任务奖励");
            return ok(new JSONObject().put("tid", tid).put("count", count).put("reward", reward).put("score", u.score));
        }
        if (m.equals("Task.check")) {
            // form tid or tid[0], tid[1], ...; data {TID: "completions today", ..., reward}, reward being the
            // sign-in reward.
            JSONObject data = new JSONObject().put("reward", SIGNIN_REWARD);
            if (c.p("tid") != null) {
                data.put(c.p("tid"), String.valueOf(doneToday(u, c.p("tid"))));
            }
            for (int i = 0; c.p("tid[" + i + "]") != null; i++) {
                data.put(c.p("tid[" + i + "]"), String.valueOf(doneToday(u, c.p("tid[" + i + "]"))));
            }
            return ok(data);
        }
        if (m.equals("Lobby.main") || m.equals("Lobby.info")) {
            return ok(lobby(u));
        }
        if (m.equals("Message.getNewList")) {
            // data {count, list: [{id, title, description, content, mtype, createtime, m2, detail_html}]}: the
            // messages not yet listed; listing them marks them read.
            JSONArray list = new JSONArray();
            for (JSONObject msg : u.messages) {
                if (msg.optBoolean("new")) {
                    msg.put("new", false);
                    list.put(new JSONObject(msg.toString()));
                }
            }
            return ok(new JSONObject().put("count", list.length()).put("list", list));
        }
        if (m.equals("Dd.view") || m.equals("Dd.trigger")) {
            // query msgid; data {msgid, view|trigger: 1}: the message is marked viewed or triggered.
            String key = m.equals("Dd.view") ? "view" : "trigger";
            for (JSONObject msg : u.messages) {
                if (msg.getString("id").equals(c.p("msgid"))) {
                    msg.put(key, 1);
                    return ok(new JSONObject().put("msgid", c.p("msgid")).put(key, 1));
                }
            }
            return reply(1003, "没有这条消息", null);
        }
        if (m.equals("Hold.lists")) {
            // data {count, list}: the account's holds.
            return ok(new JSONObject().put("count", u.holds.size()).put("list", new JSONArray(u.holds.values())));
        }
        if (m.equals("Hold.cancel")) {
            // form id; data {id}: the hold is removed.
            if (u.holds.remove(c.p("id")) == null) {
                return reply(1003, "没有这条记录", null);
            }
            return ok(new JSONObject().put("id", c.p("id")));
        }
        if (m.equals("Find.addScore")) {
            // form packname; data {packname, reward, score}: FIND_REWARD once per package.
            String pack = c.p("packname");
            int reward = !isEmpty(pack) && u.packages.add(pack) ? FIND_REWARD : 0;
            credit(c, u, reward, "安装应用奖励");
            return ok(new JSONObject().put("packname", pack).put("reward", reward).put("score", u.score));
        }
        if (m.equals("Score.addByWifiInfo")) {
            // params {mac, ssid}; data {mac, reward, score}: WIFI_REWARD once a day per access point.
            JSONObject in = new JSONObject(c.params());
            String mac = in.optString("mac").toLowerCase();
            int reward = !mac.isEmpty() && u.wifiDays.add(today(0) + mac) ? WIFI_REWARD : 0;
            credit(c, u, reward, "连接WiFi奖励");
            return ok(new JSONObject().put("mac", mac).put("reward", reward).put("score", u.score));
        }
        return null;
    }

    /** data of User.getInfo: what User.setinfo stored, with qid, sex, score, duration, remain, wifi_num, new_message. */
    private JSONObject info(Call c) throws Exception {
        User u = c.user;
        int unread = 0;
        for (JSONObject msg : u.messages) {
            unread += msg.optBoolean("new") ? 1 : 0;
        }
        JSONObject o = new JSONObject(u.profile.toString());
        o.put("qid", c.qid).put("sex", u.profile.optString("sex", "0")).put("score", u.score).put("duration", u.used)
                .put("remain", Math.max(0, FREE_SECONDS - u.used)).put("wifi_num", u.sharedMacs.size())
                .put("new_message", unread);
        return o;
    }

    /** data of Lobby.main / Lobby.info, as AsyncApiHelper.parseLobby reads it. */
    private JSONObject lobby(User u) throws Exception {
        JSONObject empty = new JSONObject().put("id", 0).put("desc", "").put("url", "");
        return new JSONObject().put("banner", new JSONArray())
                .put("signin", new JSONObject().put("done", u.signDay.equals(today(0)) ? 1 : 0)
                        .put("reward", SIGNIN_REWARD).put("score", u.score).put("day", u.signDays))
                .put("lucky", new JSONObject().put("done", 0).put("cost", 0))
                .put("software", empty).put("playgame", empty).put("video", empty);
    }

    /** Adds coins and tells the account of them by a new message. */
    private void credit(Call c, User u, int reward, String title) throws Exception {
        if (reward <= 0) {
            return;
        }
        u.score += reward;
        String text = "获得 " + reward + " 金币";
        u.messages.add(new JSONObject().put("id", String.valueOf(nextMessageId++)).put("title", title)
                .put("description", text).put("content", text).put("mtype", "score")
                .put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("m2", c.device == null ? "" : c.device).put("detail_html", "").put("new", true));
    }

    private static int doneToday(User u, String tid) {
        String v = u.tasks.get(tid);
        return v != null && v.startsWith(today(0) + ":") ? Integer.parseInt(v.substring(v.indexOf(':') + 1)) : 0;
    }

    /** The record of the network in the request's mac, created if new, with its ssid and place updated. */
    private JSONObject ap(JSONObject in) throws Exception {
        String mac = in.optString("mac").toLowerCase();
        JSONObject ap = aps.get(mac);
        if (ap == null) {
            ap = new JSONObject().put("mac", mac);
            aps.put(mac, ap);
        }
        ap.put("ssid", in.optString("ssid"));
        if (in.has("lat") && in.optDouble("lat", 0) != 0) {
            ap.put("lat", in.optDouble("lat")).put("lng", in.optDouble("lng"));
        }
        return ap;
    }

    private static JSONObject describe(JSONObject ap) throws Exception {
        return new JSONObject().put("mac", ap.get("mac")).put("ssid", ap.optString("ssid"))
                .put("lat", ap.optDouble("lat", 0)).put("lng", ap.optDouble("lng", 0))
                .put("shared", ap.optString("pwd").isEmpty() ? 0 : 1).put("speed", ap.optString("speed"));
    }

    /** Metres between two points (haversine); NaN (never near) when a point is missing. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String today(int offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    private static int count(Integer n) {
        return n == null ? 0 : n;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> pairs(String s) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (s != null) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The QR code (its quiet zone included) as an 8-bit grey PNG, scale pixels a module. */
    private static byte[] png(BitMatrix m, int scale) throws IOException {
        int n = m.getWidth() * scale;
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(zipped);
        for (int y = 0; y < n; y++) {
            z.write(0);
            for (int x = 0; x < n; x++) {
                z.write(m.get(x / scale, y / scale) ? 0 : 255);
            }
        }
        z.close();
        ByteArrayOutputStream head = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        new DataOutputStream(head).writeInt(n);
        new DataOutputStream(head).writeInt(n);
        head.write(new byte[] {8, 0, 0, 0, 0});
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", head.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
