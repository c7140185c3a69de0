// Stand-in for the app's own HTTP API server, which can't be had here: a small working replacement, state in memory.
// Protocol: what the client in model/data and net/ sends and reads. URL layout (base = http://127.0.0.1:<port>):
//   POST /push/...                          JSON endpoints (JSON object body, JSON object reply, always HTTP 200)
//   POST /ad/colorTalkUser/getCheckCode.do   form post, field data = {"phoneNumber":...}
//   POST /upload                             multipart upload (part "img"), answers {status, url, thumbUrl}
//   GET  /files/<name>                       uploaded bytes
//   GET  /apk/<file>                         an APK put into getApkFolder()
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalServer {

    /** Check codes are only written here and to System.out (there is no SMS). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final ExecutorService executor;
    private final File apkFolder;
    private final SecureRandom random = new SecureRandom();

    // All state below is guarded by "this" (JSON endpoints run synchronized); files are concurrent.
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> checkCodes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> userByPhone = new HashMap<>();
    private final Map<String, String> userByOpenId = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    // receiver -> (requester -> request)
    private final Map<String, Map<String, Request>> requests = new HashMap<>();
    private final Map<String, Artwork> artworks = new LinkedHashMap<>();
    private final Map<String, double[]> lastLocation = new HashMap<>();
    private final Map<String, List<JSONObject>> messages = new HashMap<>();
    public final List<JSONObject> feedbacks = new ArrayList<>();
    public final List<String[]> reports = new ArrayList<>();
    private int nextArtworkId = 1;
    private int nextCommentId = 1;
    private int nextFileId = 1;

    static class User {
        String uuid;
        int type;
        String nickName = "";
        String headImg = "";
        String phoneNum = "";
        int age = 18;
        int gender = 1;
    }

    static class Request {
        String msg;
        long timestamp;
    }

    static class Comment {
        String id;
        String uid;
        String content;
        long createdAt;
    }

    static class Artwork {
        String id;
        String author;
        int type;
        String imageUrl;
        String thumbUrl;
        String content;
        String area;
        double lat;
        double lng;
        long createdAt;
        int upVotes;
        int steps;
        int skips;
        final List<Comment> comments = new ArrayList<>();
        final Set<String> givenTo = new HashSet<>();
        final List<String> visitors = new ArrayList<>();
        final List<double[]> visitPoints = new ArrayList<>();
    }

    /** A failure answer: its text goes under "reason" or "message" depending on the endpoint. */
    static class Fail extends Exception {
        private static final long serialVersionUID = 1L;

        Fail(String text) {
            super(text);
        }
    }

    private LocalServer(int port) throws IOException {
        apkFolder = Files.createTempDirectory("localserver-apk").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(6);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static LocalServer start(int port) throws IOException {
        LocalServer s = new LocalServer(port);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Put "<versionName>_<versionCode>.apk" here (e.g. "2.0_5.apk") to offer an update. */
    public File getApkFolder() {
        return apkFolder;
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 7777);
        System.out.println("LocalServer on http://127.0.0.1:" + s.getPort() + ", apk folder " + s.getApkFolder());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring("/files/".length()));
                send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            } else if (path.startsWith("/apk/")) {
                File f = new File(apkFolder, path.substring("/apk/".length()));
                boolean ok = !path.substring(5).contains("/") && f.isFile();
                send(ex, ok ? 200 : 404, "application/vnd.android.package-archive",
                        ok ? Files.readAllBytes(f.toPath()) : new byte[0]);
            } else if (path.equals("/upload")) {
                sendJson(ex, upload(ex, body));
            } else if (path.equals("/ad/colorTalkUser/getCheckCode.do")) {
                sendJson(ex, getCheckCode(new String(body, StandardCharsets.UTF_8)));
            } else if (path.startsWith("/push/")) {
                String route = path.substring("/push".length());
                String failKey = route.startsWith("/colortalkuser/") ? "reason" : "message";
                JSONObject reply = new JSONObject();
                try {
                    Object data;
                    synchronized (this) {
                        data = dispatch(route, new JSONObject(new String(body, StandardCharsets.UTF_8)), ex);
                    }
                    if (data == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    reply.put("success", "true");
                    reply.put("data", data);
                } catch (Fail f) {
                    reply.put("success", "false");
                    reply.put(failKey, f.getMessage());
                }
                sendJson(ex, reply);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static void sendJson(HttpExchange ex, JSONObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + getPort());
    }

    /** Returns the success "data", or null for an unknown path. */
    private Object dispatch(String route, JSONObject in, HttpExchange ex) throws Exception {
        switch (route) {
            case "/colortalkuser/api/v1/validateUser": return validateUser(in);
            case "/colortalkuser/api/v1/phoneRegister": return phoneRegister(in);
            case "/colortalkuser/api/v1/otherLogin": return otherLogin(in);
            case "/colortalkuser/api/v1/getUserInfo": return userJson(user(in.optString("uid")));
            case "/colortalkuser/api/v1/modifyUser": return modifyUser(in);
            case "/colortalkuser/api/v1/checkFriend": return checkFriend(in);
            case "/colortalkuser/api/v1/manager": return manager(in);
            case "/colortalkuser/api/v1/myFriends": return myFriends(in);
            case "/colortalkuser/api/v1/myReqFriends": return myReqFriends(in);
            case "/updateManager/update": return update(in, ex);
            case "/config/api/v1/base": return new JSONObject().put("upImgUrl", base(ex) + "/upload");
            case "/colortalk/api/v1/feedback": return feedback(in);
            case "/colortalk/api/v1/find": return find();
            case "/colortalk/api/v1/myDynamic": return myDynamic(in);
            case "/colortalk/api/v1/msgInfo": return msgInfo(in);
            case "/colortalk/api/v1/sendMsgInfo": return sendMsgInfo(in);
            case "/colortalk/api/v2/add": return addArtwork(in);
            case "/colortalk/api/v3/list": return listArtworks(in);
            case "/colortalk/api/v2/detail": return detail(in);
            case "/colortalk/api/v1/topStep": return topStep(in);
            case "/colortalk/api/v1/commentList": return commentList(in);
            case "/colortalk/api/v1/comment": return comment(in);
            case "/colortalk/api/v1/report": return report(in);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- check code, upload

    private JSONObject getCheckCode(String form) throws Exception {
        String phone = "";
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("data")) {
                String json = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                phone = new JSONObject(json).optString("phoneNumber").trim();
            }
        }
        JSONObject reply = new JSONObject();
        if (phone.isEmpty()) {
            return reply.put("status", "fail").put("reason", "phoneNumber missing");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        synchronized (this) {
            checkCodes.put(phone, code);
        }
        String line = "check code for " + phone + ": " + code;
        System.out.println(line);
        log.add(line);
        // The client requires data.checkCode (getString) but does nothing with it, so the code
        // itself is not sent: it reaches the user only through the log.
        return reply.put("status", "ok").put("data", new JSONObject().put("checkCode", ""));
    }

    private JSONObject upload(HttpExchange ex, byte[] body) throws Exception {
        Multipart.Part img = null;
        for (Multipart.Part p : Multipart.parse(body, ex.getRequestHeaders().getFirst("Content-Type"))) {
            if ("img".equals(p.name)) {
                img = p;
            }
        }
        JSONObject reply = new JSONObject();
        if (img == null) {
            return reply.put("status", "fail").put("reason", "no img part");
        }
        String ext = "";
        if (img.filename != null && img.filename.lastIndexOf('.') >= 0) {
            ext = img.filename.substring(img.filename.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "");
        }
        String name;
        synchronized (this) {
            name = "f" + (nextFileId++) + ext;
        }
        files.put(name, img.data);
        String url = base(ex) + "/files/" + name;
        return reply.put("status", "ok").put("url", url).put("thumbUrl", url);
    }

    // ---------------------------------------------------------------- users

    private User user(String uuid) throws Fail {
        User u = users.get(uuid);
        if (u == null) {
            throw new Fail("unknown user: " + uuid);
        }
        return u;
    }

    private static JSONObject userJson(User u) throws Exception {
        return putUser(new JSONObject(), u);
    }

    private static JSONObject putUser(JSONObject o, User u) throws Exception {
        return o.put("uuid", u.uuid).put("type", u.type).put("nickName", u.nickName).put("headImg", u.headImg)
                .put("phoneNum", u.phoneNum).put("age", u.age).put("gender", u.gender);
    }

    private User newUser(JSONObject in, int type) {
        User u = new User();
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        do {
            StringBuilder sb = new StringBuilder("u_");
            for (int i = 0; i < 10; i++) {
                sb.append(chars.charAt(random.nextInt(chars.length())));
            }
            u.uuid = sb.toString();
        } while (users.containsKey(u.uuid));
        u.type = type;
        applyProfile(u, in);
        users.put(u.uuid, u);
        return u;
    }

    private static void applyProfile(User u, JSONObject in) {
        if (in.has("nickName")) {
            u.nickName = in.optString("nickName");
        }
        if (in.has("headImg")) {
            u.headImg = in.optString("headImg");
        }
        u.age = in.optInt("age", u.age);
        u.gender = in.optInt("gender", u.gender);
    }

    private JSONObject validateUser(JSONObject in) throws Exception {
        String phone = in.optString("phoneNum").trim();
        String code = checkCodes.get(phone);
        if (code == null || !code.equals(in.optString("checkCode").trim())) {
            // Not a failure: a rejected code is an answer that is neither known (1) nor new (0).
            return new JSONObject().put("isExsit", 2);
        }
        checkCodes.remove(phone);
        String uuid = userByPhone.get(phone);
        if (uuid == null) {
            return new JSONObject().put("isExsit", 0);
        }
        return new JSONObject().put("isExsit", 1).put("talkUserInfo", userJson(users.get(uuid)));
    }

    private JSONObject phoneRegister(JSONObject in) throws Exception {
        String phone = in.optString("phoneNum").trim();
        if (phone.isEmpty()) {
            throw new Fail("phoneNum missing");
        }
        if (userByPhone.containsKey(phone)) {
            throw new Fail("phone number already registered");
        }
        User u = newUser(in, 1);
        u.phoneNum = phone;
        userByPhone.put(phone, u.uuid);
        return userJson(u);
    }

    private JSONObject otherLogin(JSONObject in) throws Exception {
        String openId = in.optString("openId");
        int accountType = in.optInt("accountType");
        if (openId.isEmpty()) {
            throw new Fail("openId missing");
        }
        String key = accountType + ":" + openId;
        String uuid = userByOpenId.get(key);
        if (uuid != null) {
            return userJson(users.get(uuid));
        }
        User u = newUser(in, accountType);
        userByOpenId.put(key, u.uuid);
        return userJson(u);
    }

    private JSONObject modifyUser(JSONObject in) throws Exception {
        applyProfile(user(in.optString("uid")), in);
        return new JSONObject();
    }

    // ---------------------------------------------------------------- friends

    private Set<String> friendsOf(String uuid) {
        Set<String> set = friends.get(uuid);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(uuid, set);
        }
        return set;
    }

    private Map<String, Request> requestsTo(String uuid) {
        Map<String, Request> map = requests.get(uuid);
        if (map == null) {
            map = new LinkedHashMap<>();
            requests.put(uuid, map);
        }
        return map;
    }

    private JSONObject checkFriend(JSONObject in) throws Exception {
        String uid = in.optString("uid");
        String friendUuid = in.optString("friendUuid");
        if (friendsOf(uid).contains(friendUuid)) {
            return new JSONObject().put("isFriend", 1).put("talkUserInfo", userJson(user(friendUuid)));
        }
        return new JSONObject().put("isFriend", 0);
    }

    private JSONObject manager(JSONObject in) throws Exception {
        String uid = user(in.optString("uid")).uuid;
        String friendUuid = user(in.optString("friendUuid")).uuid;
        String action = in.optString("action");
        if (action.equals("add")) {
            if (uid.equals(friendUuid)) {
                throw new Fail("cannot add yourself");
            }
            if (friendsOf(uid).contains(friendUuid)) {
                throw new Fail("already friends");
            }
            Request r = new Request();
            r.msg = in.optString("msg");
            r.timestamp = System.currentTimeMillis();
            requestsTo(friendUuid).put(uid, r);
        } else if (action.equals("reply")) {
            if (requestsTo(uid).remove(friendUuid) == null) {
                throw new Fail("no friend request from " + friendUuid);
            }
            requestsTo(friendUuid).remove(uid);
            friendsOf(uid).add(friendUuid);
            friendsOf(friendUuid).add(uid);
        } else {
            throw new Fail("unknown action: " + action);
        }
        return new JSONObject();
    }

    private Object myFriends(JSONObject in) throws Exception {
        JSONArray list = new JSONArray();
        for (String f : friendsOf(in.optString("uid"))) {
            list.put(userJson(users.get(f)));
        }
        return list.length() == 0 ? "" : list;
    }

    private Object myReqFriends(JSONObject in) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Request> e : requestsTo(in.optString("uid")).entrySet()) {
            JSONObject o = putUser(new JSONObject(), users.get(e.getKey()));
            list.put(o.put("msg", e.getValue().msg).put("timestamp", e.getValue().timestamp));
        }
        return list.length() == 0 ? "" : list;
    }

    // ---------------------------------------------------------------- artworks

    private Artwork artwork(String id) throws Fail {
        Artwork a = artworks.get(id);
        if (a == null) {
            throw new Fail("unknown artwork: " + id);
        }
        return a;
    }

    /** Parses an lbs JSON text {latitude, longitude, province, city, county}; null when absent or bad. */
    private static JSONObject parseLbs(String text) {
        try {
            JSONObject lbs = new JSONObject(text);
            return lbs.has("latitude") && lbs.has("longitude") ? lbs : null;
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject listJson(Artwork a, boolean rank) throws Exception {
        User u = users.get(a.author);
        JSONObject o = new JSONObject()
                .put("id", a.id).put("type", a.type).put("content", a.content)
                .put("imgUrl", a.type == 2 ? "" : a.imageUrl)
                .put("commentsCount", a.comments.size()).put("upVoteCount", a.upVotes)
                .put("area", a.area).put("uuid", a.author)
                .put("userType", u != null ? u.type : 1)
                .put("nickName", u != null ? u.nickName : "")
                .put("gender", u != null ? u.gender : 1);
        if (rank) {
            o.put("thumbUrl", a.type == 2 ? "" : a.thumbUrl);
        } else {
            o.put("headImg", u != null ? u.headImg : "");
        }
        return o;
    }

    private JSONObject addArtwork(JSONObject in) throws Exception {
        Artwork a = new Artwork();
        a.author = user(in.optString("uuid")).uuid;
        a.type = in.optInt("type", 1);
        a.imageUrl = in.optString("imageUrl");
        a.thumbUrl = in.optString("thumbUrl", a.imageUrl);
        a.content = in.optString("content");
        a.area = "";
        JSONObject lbs = parseLbs(in.optString("lbs"));
        if (lbs != null) {
            a.lat = lbs.optDouble("latitude", 0);
            a.lng = lbs.optDouble("longitude", 0);
            lastLocation.put(a.author, new double[] {a.lat, a.lng});
            String city = lbs.optString("city");
            String county = lbs.optString("county");
            a.area = city.isEmpty() && county.isEmpty() ? lbs.optString("province") : city + county;
        }
        a.createdAt = System.currentTimeMillis();
        a.id = String.valueOf(nextArtworkId++);
        artworks.put(a.id, a);
        return new JSONObject().put("id", a.id);
    }

    /** Newest first, up to num artworks this uuid has not been given yet (its own count as given). */
    private JSONArray listArtworks(JSONObject in) throws Exception {
        String uuid = in.optString("uuid");
        int num = in.optInt("num", 10);
        JSONObject lbs = parseLbs(in.optString("lbs"));
        if (lbs != null) {
            lastLocation.put(uuid, new double[] {lbs.optDouble("latitude", 0), lbs.optDouble("longitude", 0)});
        }
        List<Artwork> all = new ArrayList<>(artworks.values());
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (Artwork a : all) {
            if (list.length() >= num) {
                break;
            }
            if (!a.author.equals(uuid) && a.givenTo.add(uuid)) {
                list.put(listJson(a, false));
            }
        }
        return list;
    }

    private JSONObject detail(JSONObject in) throws Exception {
        Artwork a = artwork(in.optString("id"));
        String viewer = in.optString("uuid");
        a.visitors.add(viewer);
        double[] where = lastLocation.get(viewer);
        if (where != null) {
            a.visitPoints.add(where);
        }
        double farthest = 0;
        JSONArray coordinates = new JSONArray();
        for (double[] p : a.visitPoints) {
            coordinates.put(p[1]).put(p[0]);
            farthest = Math.max(farthest, distanceKm(a.lat, a.lng, p[0], p[1]));
        }
        // effTranRate: the share of the users it was given to who opened its detail.
        int viewedBy = 0;
        for (String g : a.givenTo) {
            if (a.visitors.contains(g)) {
                viewedBy++;
            }
        }
        String rate = a.givenTo.isEmpty() ? "0%" : (viewedBy * 100 / a.givenTo.size()) + "%";
        return new JSONObject()
                .put("effTranRate", rate)
                .put("distance", farthest == 0 ? "0" : String.format(Locale.ROOT, "%.1f", farthest))
                .put("visitCounts", String.valueOf(a.visitors.size()))
                .put("lat", a.lat).put("lng", a.lng)
                .put("coordinates", coordinates);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private JSONObject topStep(JSONObject in) throws Exception {
        Artwork a = artwork(in.optString("id"));
        String action = in.optString("action");
        if (action.equals("top")) {
            a.upVotes++;
        } else if (action.equals("step")) {
            a.steps++;
        } else if (action.equals("skip")) {
            a.skips++;
        } else {
            throw new Fail("unknown action: " + action);
        }
        return new JSONObject();
    }

    private JSONObject report(JSONObject in) throws Exception {
        artwork(in.optString("id"));
        reports.add(new String[] {in.optString("uuid"), in.optString("id")});
        return new JSONObject();
    }

    /** Two rank lists built from the stored artworks: most commented and most liked. */
    private JSONArray find() throws Exception {
        List<Artwork> byComments = new ArrayList<>(artworks.values());
        byComments.sort((x, y) -> y.comments.size() - x.comments.size());
        List<Artwork> byVotes = new ArrayList<>(artworks.values());
        byVotes.sort((x, y) -> y.upVotes - x.upVotes);
        return new JSONArray()
                .put(rankList("1", "Most commented", byComments))
                .put(rankList("2", "Most liked", byVotes));
    }

    private JSONObject rankList(String id, String title, List<Artwork> sorted) throws Exception {
        JSONArray beans = new JSONArray();
        for (int i = 0; i < sorted.size() && i < 10; i++) {
            beans.put(listJson(sorted.get(i), true));
        }
        return new JSONObject().put("id", id).put("title", title).put("colorTalkBeans", beans);
    }

    private JSONArray myDynamic(JSONObject in) throws Exception {
        String uuid = in.optString("uuid");
        int num = in.optInt("num", 20);
        List<Artwork> all = new ArrayList<>(artworks.values());
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (Artwork a : all) {
            if (list.length() < num && a.author.equals(uuid)) {
                list.put(listJson(a, true).put("action", 1)
                        .put("visitedTimes", a.visitors.size()).put("createdAt", a.createdAt));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- comments

    private JSONObject comment(JSONObject in) throws Exception {
        User u = user(in.optString("uid"));
        Artwork a = artwork(in.optString("colorTalkId"));
        Comment c = new Comment();
        c.id = String.valueOf(nextCommentId++);
        c.uid = u.uuid;
        c.content = in.optString("content");
        c.createdAt = System.currentTimeMillis();
        a.comments.add(c);
        return new JSONObject();
    }

    /** Newest first; a page is the next num comments after lastId (from the newest when absent). */
    private JSONObject commentList(JSONObject in) throws Exception {
        Artwork a = artwork(in.optString("colorTalkId"));
        int num = in.optInt("num", 10);
        String lastId = in.optString("lastId");
        List<Comment> newestFirst = new ArrayList<>(a.comments);
        Collections.reverse(newestFirst);
        int from = 0;
        if (!lastId.isEmpty()) {
            from = newestFirst.size();
            for (int i = 0; i < newestFirst.size(); i++) {
                if (newestFirst.get(i).id.equals(lastId)) {
                    from = i + 1;
                }
            }
        }
        JSONArray page = new JSONArray();
        for (int i = from; i < newestFirst.size() && i < from + num; i++) {
            Comment c = newestFirst.get(i);
            User u = users.get(c.uid);
            page.put(new JSONObject().put("id", c.id).put("nickName", u.nickName).put("headImg", u.headImg)
                    .put("gender", u.gender).put("content", c.content).put("createdAt", c.createdAt));
        }
        return new JSONObject().put("commentsCount", a.comments.size()).put("comments", page);
    }

    // ---------------------------------------------------------------- messages, feedback, update

    private JSONObject sendMsgInfo(JSONObject in) throws Exception {
        String sender = user(in.optString("uuid")).uuid;
        for (String to : in.optString("friendUuids").split(",")) {
            if (to.trim().isEmpty()) {
                continue;
            }
            List<JSONObject> queue = messages.get(to.trim());
            if (queue == null) {
                queue = new ArrayList<>();
                messages.put(to.trim(), queue);
            }
            queue.add(new JSONObject().put("uuid", sender).put("msg", in.optString("msg"))
                    .put("createdAt", System.currentTimeMillis()));
        }
        return new JSONObject();
    }

    /** Each queued message is given once, then dropped. */
    private JSONArray msgInfo(JSONObject in) {
        JSONArray list = new JSONArray();
        List<JSONObject> queue = messages.remove(in.optString("uuid"));
        if (queue != null) {
            for (JSONObject m : queue) {
                list.put(m);
            }
        }
        return list;
    }

    private JSONObject feedback(JSONObject in) {
        feedbacks.add(in);
        return new JSONObject();
    }

    /**
     * A real APK can't be parsed here, so the version comes from the file name:
     * "<versionName>_<versionCode>.apk" in getApkFolder(), e.g. "2.0_5.apk". The newest one
     * whose versionCode is above the client's is offered (code 3), else code 1.
     */
    private JSONObject update(JSONObject in, HttpExchange ex) throws Exception {
        Pattern pattern = Pattern.compile("(.+)_(\\d+)\\.apk");
        File best = null;
        String bestName = null;
        int bestCode = in.optInt("versionCode");
        File[] list = apkFolder.listFiles();
        for (File f : list == null ? new File[0] : list) {
            Matcher m = pattern.matcher(f.getName());
            if (f.isFile() && m.matches() && Integer.parseInt(m.group(2)) > bestCode) {
                best = f;
                bestName = m.group(1);
                bestCode = Integer.parseInt(m.group(2));
            }
        }
        if (best == null) {
            return new JSONObject().put("code", 1);
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(best.toPath()))) {
            md5.append(String.format("%02x", b));
        }
        JSONObject info = new JSONObject().put("version", bestName).put("versionCode", bestCode)
                .put("downUrl", base(ex) + "/apk/" + best.getName()).put("md5", md5.toString())
                .put("updateInfo", "Version " + bestName);
        return new JSONObject().put("code", 3).put("versionInfo", info);
    }
}
