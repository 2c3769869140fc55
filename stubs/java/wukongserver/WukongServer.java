// Stands in for the app's own server: the form-POST /wukong/... API, state in memory.
package wukongserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class WukongServer {
    static final long NEW_USER_COINS = 3000, RED_COINS = 300, TEN_MIN_COINS = 1000, FEED_COINS = 100, WELFARE_AD_COINS = 1000;
    static final int RED_TIMES = 5, WELFARE_ADS = 20, RATE_STEP = 5;
    static final BigDecimal COINS_PER_YUAN = new BigDecimal(10000);
    /** Round tasks, one row per round (taskTimes 1..10): btnType A, target A, btnType B, target B
     *  (1 news seconds, 2 drama seconds, 3 sign days, 4 welfare claims today), as MakeMoneyFragment.taskList. */
    static final int[][] ROUNDS = {{1, 600, 2, 600}, {1, 1200, 2, 1200}, {3, 5, 1, 1800}, {1, 1800, 3, 10}, {3, 30, 2, 2400},
            {1, 1800, 4, 1}, {3, 60, 2, 2400}, {1, 3600, 4, 1}, {3, 160, 2, 2400}, {3, 500, 4, 1}};
    /** Sign milestones: id, days, taskName, rewardContent (ends in 金币 = coins, 元 = cash). */
    static final Object[][] MILESTONES = {{1, 3, "连续签到3天", "3000金币"}, {2, 10, "连续签到10天", "1元"},
            {3, 30, "连续签到30天", "3元"}, {4, 365, "连续签到365天", "1088元"}};
    /** Daily welfare claims by type (row index + 1, rows 0 and 1 swapped as the app sends them): needed count, reward (coins for type 2, else yuan). */
    static final int[] WELFARE_NEED = {5, WELFARE_ADS, 1200, 15, 30, 50, 80};
    static final String[] WELFARE_REWARD = {"1", "4000", "1.5", "2", "3", "5", "10"};
    static final String[] AMOUNTS = {"0.3", "1", "5", "10", "20", "50"};
    /** Coins an unlock ad pays: one of these, as the player's label offers. */
    static final int[] UNLOCK_COINS = {800, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Fail extends RuntimeException {
        final String code;
        Fail(String code, String message) { super(message); this.code = code; }
    }

    static final class User {
        long uid; String code, token; long coins; boolean tenMin;
        LocalDate lastSign; int signDays; long signAward; boolean signDoubled;
        final Set<Integer> milestones = new HashSet<>();
        LocalDate day; int newsSec, dramaSec, bonusSec, adTimes, unlockNum, bonusClaims, redLeft; long lastRed;
        final Set<Integer> welfareClaimed = new HashSet<>();
        int round = 1, rate; final Set<Integer> roundClaimed = new HashSet<>();
        int watchAds, withdrawals; boolean clickedAd;
        final List<Map<String, Object>> withdrawList = new ArrayList<>();
        final Map<Long, TreeSet<Integer>> unlocked = new HashMap<>();
    }

    static final class AdLog { final long id; final User user; final int position, adType; final String data; boolean closed;
        AdLog(long id, User user, int position, int adType, String data) { this.id = id; this.user = user; this.position = position; this.adType = adType; this.data = data; }
    }

    static final class Req { Map<String, String> f; User user; String ip; }

    record Route(Function<Map<String, String>, String> signed, boolean needsUser, Function<Req, Object> run) {}

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final HttpServer http;
    final String key;
    final List<byte[][]> ranges = new ArrayList<>();
    /** Hot search words (/wukong/hot/search), by default words of the drama titles. */
    public final List<String> hot = new CopyOnWriteArrayList<>(List.of("总裁", "神医", "逆袭", "归来", "龙王", "王妃"));
    /** The bizContent of every saveAdLog request that reached it, in order. */
    public final List<String> adReports = new CopyOnWriteArrayList<>();
    /** The reply of /wukong/version/update; updateVersionNo 0 = no update. */
    public final Map<String, Object> version = new LinkedHashMap<>(Map.of("channelName", "", "description", "", "downloadLink", "",
            "iteratedVersionNo", "", "type", "0", "updateVersionNo", 0, "versionName", ""));
    final Map<String, User> byCode = new HashMap<>(), byToken = new HashMap<>();
    final Map<Long, AdLog> adLogs = new HashMap<>();
    /** Withdrawal notices (/wukong/withdraw/pop/list) and the start-up reports received (/wukong/login/saveStartLog). */
    public final List<Map<String, Object>> notices = new CopyOnWriteArrayList<>(), startLogs = new CopyOnWriteArrayList<>();
    /** ipCheck's appPermissions: 1 = the app asks for the phone-state permission before its start-up report. */
    public int appPermissions;
    /** Episodes of every drama that play without unlocking (/wukong/video/info). */
    public int freeEpisodes = 3;
    /** Days its date runs ahead of the machine's, as when the user comes back on a later day. */
    public static volatile int daysAhead;
    final Map<String, Route> routes = new HashMap<>();
    long nextUid = 10001, nextAdLog = 1;

    public static WukongServer start(int port, String key, String... ranges) throws IOException {
        return new WukongServer(port, key, ranges.length == 0 ? new String[]{"127.0.0.0/8"} : ranges);
    }

    static LocalDate today() { return LocalDate.now().plusDays(daysAhead); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Forgets every session, as when tokens expire: the next request with a token gets 200001. */
    public synchronized void expireSessions() { byToken.clear(); }

    /** Sets a field of the record of the user holding [token] (coins, watchAds, withdrawList...) where taps would take days. */
    public synchronized void setUser(String token, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = User.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(byToken.get(token), value);
    }

    /** Whether [token] is a live session. */
    public synchronized boolean knows(String token) { return byToken.containsKey(token); }

    WukongServer(int port, String key, String[] cidrs) throws IOException {
        this.key = key;
        for (String c : cidrs) {
            String[] p = c.split("/");
            byte[] net = InetAddress.getByName(p[0]).getAddress();
            ranges.add(new byte[][]{net, {(byte) (p.length > 1 ? Integer.parseInt(p[1]) : net.length * 8)}});
        }
        Function<Map<String, String>, String> none = null, empty = f -> "", token = f -> f.getOrDefault("accessToken", ""),
                tokenBiz = f -> f.getOrDefault("accessToken", "") + f.getOrDefault("bizContent", "null");
        route("login/ipCheck", tokenBiz, false, r -> Map.of("chinaIp", inRanges(r.ip), "appPermissions", appPermissions));
        route("login/saveStartLog", none, false, r -> { startLogs.add(new HashMap<>(r.f)); return version; });
        route("login/wxLogin", tokenBiz, false, this::wxLogin);
        route("user/info", none, true, r -> userInfo(r.user));
        route("user/delete/account", none, true, r -> {
            byToken.remove(r.user.token); byCode.remove(r.user.code); return userInfo(r.user); });
        route("version/update", empty, false, r -> version);
        route("hot/search", empty, false, r -> hot.stream().map(w -> Map.of("content", w)).toList());
        route("wallet/balance", token, true, r -> Map.of("availableBalance", r.user.coins, "uid", String.valueOf(r.user.uid)));
        route("ad/saveAdLog", tokenBiz, true, this::saveAdLog);
        route("user/sign/info", none, true, r -> Map.of("signDays", signDays(r.user), "todaySign", today().equals(r.user.lastSign)));
        route("user/sign/task/info", token, true, r -> Arrays.stream(MILESTONES).map(m -> Map.of("id", m[0], "days", m[1],
                "taskName", m[2], "rewardContent", m[3], "isReceiveStatus", r.user.milestones.contains((Integer) m[0]))).toList());
        route("user/sign", tokenBiz, true, r -> { r.user.coins += signToday(r.user); return Map.of("accessToken", r.user.token, "register", false); });
        route("user/task/rate/getUserTaskRate", none, true, r -> taskRate(r.user));
        route("user/task/rate/watchDuration", none, true, r -> {
            long s = Long.parseLong(r.f.getOrDefault("duration", "0"));
            if ("0".equals(r.f.get("type"))) r.user.newsSec += s; else r.user.dramaSec += s;
            return taskRate(r.user); });
        route("user/task/rate/receiveReward", none, true, this::receiveRoundTask);
        route("day/bonus/info", none, true, r -> welfare(r.user));
        route("day/bonus/videoDuration", none, true, r -> {
            r.user.bonusSec += Long.parseLong(r.f.getOrDefault("duration", "0")); return taskRate(r.user); });
        route("day/bonus/receiveReward", none, true, this::receiveWelfare);
        route("video/red/envelope/info", none, true, r -> Map.of("availableTimes", r.user.redLeft));
        route("user/ten/min", none, true, r -> { r.user.tenMin = true; return Map.of("availableTimes", r.user.redLeft); });
        route("video/info", none, true, r -> {
            long id = Long.parseLong(r.f.getOrDefault("videoId", "0"));
            return Map.of("freeEpisodesNumber", freeEpisodes, "unlockEpisode",
                    new ArrayList<>(r.user.unlocked.getOrDefault(id, new TreeSet<>())), "videoId", String.valueOf(id)); });
        route("withdraw/amount", none, true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < AMOUNTS.length; i++) list.add(Map.of("amount", new BigDecimal(AMOUNTS[i]), "id", i + 1, "select", false));
            return Map.of("amountList", list, "clickAdInner", r.user.clickedAd ? 1 : 0, "taskType", taskType(r.user), "watchAdNumber", r.user.watchAds); });
        route("withdraw", none, true, this::withdraw);
        route("withdraw/list", none, true, r -> {
            int page = Integer.parseInt(r.f.getOrDefault("pageNum", "1")), size = Integer.parseInt(r.f.getOrDefault("pageSize", "20"));
            List<Map<String, Object>> all = r.user.withdrawList;
            int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
            return all.subList(from, Math.min(all.size(), from + size)); });
        route("withdraw/pop/list", none, true, r -> notices.subList(Math.max(0, notices.size() - 10), notices.size()));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    void route(String path, Function<Map<String, String>, String> signed, boolean needsUser, Function<Req, Object> run) {
        routes.put("/wukong/" + path, new Route(signed, needsUser, run));
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        Route route = routes.get(ex.getRequestURI().getPath());
        try {
            if (route == null) throw new Fail("-1", "接口不存在");
            Req r = new Req();
            r.f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
            if (route.signed != null && !hmac(route.signed.apply(r.f)).equals(r.f.get("sign"))) throw new Fail("-1", "签名错误");
            r.user = byToken.get(r.f.getOrDefault("accessToken", ""));
            if (r.user == null) r.user = byToken.get(String.valueOf(ex.getRequestHeaders().getFirst("Access-Token")));
            if (route.needsUser && r.user == null) throw new Fail("200001", "登录已过期，请重新登录");
            if (r.user != null) newDay(r.user);
            Object data = route.run.apply(r);
            reply.put("code", "0"); reply.put("message", "成功"); reply.put("data", data);
        } catch (Fail e) {
            reply.put("code", e.code); reply.put("message", e.getMessage()); reply.put("data", null);
        } catch (RuntimeException e) {
            reply.put("code", "-1"); reply.put("message", "请求错误: " + e); reply.put("data", null);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(route == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            f.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    boolean inRanges(String ip) {
        try {
            byte[] a = InetAddress.getByName(ip).getAddress();
            for (byte[][] r : ranges) {
                int bits = r[1][0] & 0xff, i = 0;
                if (r[0].length != a.length) continue;
                for (; i < bits; i++) if (((a[i / 8] ^ r[0][i / 8]) & (0x80 >> (i % 8))) != 0) break;
                if (i == bits) return true;
            }
            return false;
        } catch (IOException e) { return false; }
    }

    static JsonObject json(String text) {
        return text == null || text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    static long num(JsonObject o, String k, long def) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : def; }

    Object wxLogin(Req r) {
        String code = json(r.f.get("bizContent")).has("code") ? json(r.f.get("bizContent")).get("code").getAsString() : "";
        if (code.isEmpty()) throw new Fail("-1", "登录失败：缺少授权码");
        // A real server asks WeChat whose code it is; the stand-in's fresh code carries the account before its '.'.
        code = code.split("\\.")[0];
        User u = byCode.get(code);
        boolean register = u == null;
        if (register) {
            u = new User(); u.uid = nextUid++; u.code = code; u.coins = NEW_USER_COINS; newDay(u);
            byCode.put(code, u);
        } else byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return Map.of("accessToken", u.token, "register", register);
    }

    static Map<String, Object> userInfo(User u) {
        return Map.of("avatarUrl", "", "nickName", "用户" + u.uid, "uid", String.valueOf(u.uid), "tenMin", u.tenMin ? 1 : 0);
    }

    static void newDay(User u) {
        LocalDate today = today();
        if (today.equals(u.day)) return;
        u.day = today; u.newsSec = u.dramaSec = u.bonusSec = u.adTimes = u.unlockNum = u.bonusClaims = 0;
        u.redLeft = RED_TIMES; u.lastRed = 0; u.welfareClaimed.clear();
    }

    /** Consecutive sign days; 0 once a day is missed. */
    static int signDays(User u) {
        return u.lastSign != null && !u.lastSign.isBefore(today().minusDays(1)) ? u.signDays : 0;
    }

    /** Signs today and returns its award in coins (not yet credited). */
    static long signToday(User u) {
        if (today().equals(u.lastSign)) throw new Fail("-1", "今日已签到");
        u.signDays = signDays(u) + 1; u.lastSign = today(); u.signDoubled = false;
        return u.signAward = 100L * Math.min(u.signDays, 7);
    }

    static int taskType(User u) { return u.withdrawals == 0 ? 0 : 1; }

    /** Credits yuan into the coin wallet. */
    static void creditCash(User u, BigDecimal yuan) { u.coins += yuan.multiply(COINS_PER_YUAN).longValueExact(); }

    Object saveAdLog(Req r) {
        JsonObject q = json(r.f.get("bizContent"));
        adReports.add(r.f.get("bizContent"));
        long type = num(q, "type", 0);
        if (type == 0) {
            AdLog log = new AdLog(nextAdLog++, r.user, (int) num(q, "adPosition", 0), (int) num(q, "adType", 1),
                    q.has("adPositionData") ? q.get("adPositionData").getAsString() : "");
            adLogs.put(log.id, log);
            return award(0, BigDecimal.ZERO, log.id, 0, log.position);
        }
        AdLog log = adLogs.get(num(q, "adLogId", 0));
        if (log == null || log.user != r.user || log.closed) throw new Fail("-1", "广告记录不存在或已结算");
        log.closed = true;
        User u = r.user;
        long coins = 0; BigDecimal cash = BigDecimal.ZERO;
        if (log.adType != 2 && num(q, "adType", 1) != 2) switch (log.adType == 13 ? 13 : log.position) {
            case 1 -> {
                if (u.redLeft <= 0) throw new Fail("-1", "今日红包已领完");
                u.redLeft--; coins = u.lastRed = RED_COINS;
            }
            case 2 -> {
                if (u.lastRed <= 0) throw new Fail("-1", "没有可翻倍的红包");
                coins = u.lastRed; u.lastRed = 0;
            }
            case 3 -> {
                if (!u.tenMin) throw new Fail("-1", "倒计时未结束");
                u.tenMin = false; coins = TEN_MIN_COINS;
            }
            case 4 -> coins = signToday(u);
            case 5 -> {
                if (!today().equals(u.lastSign) || u.signDoubled) throw new Fail("-1", "今日签到奖励不可翻倍");
                u.signDoubled = true; coins = u.signAward;
            }
            case 6, 8 -> {
                JsonObject d = json(log.data);
                long video = num(d, "videoId", 0);
                int ep = (int) num(d, "contentId", num(d, "index", 0));
                if (video == 0 || ep <= 0) throw new Fail("-1", "缺少短剧信息");
                if (ep > freeEpisodes && u.unlocked.computeIfAbsent(video, k -> new TreeSet<>()).add(ep)) u.unlockNum++;
                coins = UNLOCK_COINS[new Random().nextInt(UNLOCK_COINS.length)];
            }
            case 7 -> coins = FEED_COINS;
            case 9 -> {
                Object[] m = milestone((int) num(json(log.data), "id", 0));
                if (m == null || signDays(u) < (Integer) m[1] || u.milestones.contains((Integer) m[0]))
                    throw new Fail("-1", "未达到领取条件");
                u.milestones.add((Integer) m[0]);
                String reward = (String) m[3];
                if (reward.endsWith("金币")) coins = Long.parseLong(reward.substring(0, reward.length() - 2));
                else creditCash(u, cash = new BigDecimal(reward.substring(0, reward.length() - 1)));
            }
            case 13 -> {
                if (u.adTimes >= WELFARE_ADS) throw new Fail("-1", "今日次数已用完");
                u.adTimes++; coins = WELFARE_AD_COINS;
            }
            case 20 -> {
                if (taskType(u) == 1 && num(q, "clickAdInner", 0) != 1 && num(q, "downloadApp", 0) != 1)
                    throw new Fail("-1", "未完成任务，请重新观看广告视频");
                u.watchAds++; u.clickedAd |= num(q, "clickAdInner", 0) == 1;
            }
            default -> { }
        }
        u.coins += coins;
        return award(coins, cash, log.id, 1, log.position);
    }

    static Map<String, Object> award(long coins, BigDecimal cash, long id, int type, int position) {
        return Map.of("cashAmount", cash, "coinAmount", coins, "adLogId", id, "type", type, "adPosition", position);
    }

    static Object[] milestone(int id) {
        for (Object[] m : MILESTONES) if ((Integer) m[0] == id) return m;
        return null;
    }

    /** Progress of a round task kind: 1 news s, 2 drama s, 3 sign days, 4 welfare claims today. */
    static int progress(User u, int btnType) {
        return switch (btnType) { case 1 -> u.newsSec; case 2 -> u.dramaSec; case 3 -> signDays(u); default -> u.bonusClaims; };
    }

    static int finished(User u, int btnType) {
        int[] row = ROUNDS[u.round - 1];
        for (int i = 0; i < 4; i += 2) if (row[i] == btnType) return progress(u, btnType) >= row[i + 1] ? 1 : 0;
        return 0;
    }

    static Map<String, Object> taskRate(User u) {
        int[] row = ROUNDS[u.round - 1];
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("finishDayBonus", finished(u, 4)); m.put("finishInformation", finished(u, 1));
        m.put("finishSignDay", finished(u, 3)); m.put("finishTask", finished(u, row[0]) & finished(u, row[2]));
        m.put("finishVideo", finished(u, 2)); m.put("informationDuration", u.newsSec); m.put("rate", u.rate);
        m.put("receiveReward", u.roundClaimed.size() == 2 ? 1 : 0); m.put("remainRate", new BigDecimal(100 - u.rate));
        m.put("taskTimes", u.round); m.put("videoDuration", u.dramaSec); m.put("receiveRate", new BigDecimal(RATE_STEP));
        m.put("receiveDayBonus", u.roundClaimed.contains(4) ? 1 : 0); m.put("receiveInformation", u.roundClaimed.contains(1) ? 1 : 0);
        m.put("receiveSign", u.roundClaimed.contains(3) ? 1 : 0); m.put("receiveVideo", u.roundClaimed.contains(2) ? 1 : 0);
        m.put("currentSignDays", signDays(u)); m.put("finishDayBonusTimes", u.bonusClaims);
        return m;
    }

    Object receiveRoundTask(Req r) {
        User u = r.user;
        int type = Integer.parseInt(r.f.getOrDefault("type", "0"));
        if (finished(u, type) == 0 || !u.roundClaimed.add(type)) throw new Fail("-1", "任务未完成或已领取");
        u.rate = Math.min(100, u.rate + RATE_STEP);
        Map<String, Object> reply = taskRate(u);
        if (u.roundClaimed.size() == 2 && u.round < ROUNDS.length) { u.round++; u.roundClaimed.clear(); reply = taskRate(u); }
        reply.put("receiveRate", new BigDecimal(RATE_STEP));
        return reply;
    }

    static Map<String, Object> welfare(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("adTimes", u.adTimes); m.put("finishAd", u.adTimes >= WELFARE_ADS ? 1 : 0);
        m.put("receiveAdReward", claimed(u, 2)); m.put("receiveUnlockEightyReward", claimed(u, 7));
        m.put("receiveUnlockFifteenReward", claimed(u, 4)); m.put("receiveUnlockFiftyReward", claimed(u, 6));
        m.put("receiveUnlockFiveReward", claimed(u, 1)); m.put("receiveUnlockThirtyReward", claimed(u, 5));
        m.put("receiveVideoReward", claimed(u, 3)); m.put("unlockVideoNum", u.unlockNum); m.put("videoDuration", u.bonusSec);
        return m;
    }

    static int claimed(User u, int type) { return u.welfareClaimed.contains(type) ? 1 : 0; }

    /** type: 1 unlock 5, 2 ads, 3 drama 20 min, 4/5/6/7 unlock 15/30/50/80. */
    Object receiveWelfare(Req r) {
        User u = r.user;
        int type = Integer.parseInt(r.f.getOrDefault("type", "0"));
        if (type < 1 || type > WELFARE_NEED.length) throw new Fail("-1", "未知的福利任务");
        int have = type == 2 ? u.adTimes : type == 3 ? u.bonusSec : u.unlockNum;
        if (have < WELFARE_NEED[type - 1] || !u.welfareClaimed.add(type)) throw new Fail("-1", "任务未完成或已领取");
        u.bonusClaims++;
        BigDecimal value = new BigDecimal(WELFARE_REWARD[type - 1]);
        if (type == 2) u.coins += value.longValueExact(); else creditCash(u, value);
        return Map.of("rewardType", type == 2 ? 1 : 2, "value", value);
    }

    Object withdraw(Req r) {
        User u = r.user;
        int id = Integer.parseInt(r.f.getOrDefault("amountId", "0"));
        if (id < 1 || id > AMOUNTS.length) throw new Fail("-1", "请选择提现金额");
        if (u.watchAds < (taskType(u) == 0 ? 5 : 1)) throw new Fail("-1", "请先完成提现任务");
        BigDecimal yuan = new BigDecimal(AMOUNTS[id - 1]);
        long cost = yuan.multiply(COINS_PER_YUAN).longValueExact();
        if (u.coins < cost) throw new Fail("-1", "余额不足");
        u.coins -= cost; u.withdrawals++; u.watchAds = 0; u.clickedAd = false;
        Map<String, Object> row = Map.of("amount", yuan, "createTime", LocalDateTime.now().plusDays(daysAhead).format(TIME), "status", 0);
        u.withdrawList.add(0, row);
        notices.add(Map.of("content", "用户" + u.uid + "刚刚提现" + yuan.toPlainString() + "元"));
        return row;
    }

    /** --port N --key K [--range CIDR]... [--hot word]...; runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = 18080; String key = ""; List<String> ranges = new ArrayList<>(), hot = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) switch (args[i]) {
            case "--port" -> port = Integer.parseInt(args[i + 1]);
            case "--key" -> key = args[i + 1];
            case "--range" -> ranges.add(args[i + 1]);
            case "--hot" -> hot.add(args[i + 1]);
            default -> throw new IllegalArgumentException("unknown option " + args[i]);
        }
        if (key.isEmpty()) throw new IllegalArgumentException("usage: --port N --key K [--range CIDR]... [--hot word]...");
        WukongServer s = start(port, key, ranges.toArray(new String[0]));
        s.hot.addAll(hot);
        System.out.println("wukongserver listening on 127.0.0.1:" + s.port());
    }
}
