/*
 * Stand-in for the app's API server, which cannot be had: a small working replacement on the JDK's
 * HttpServer and Gson. It is seeded from apiserver/data.json, keeps its state in memory, changes
 * it on the posts (users, favorites, follows, praises, comments, scores, feedback) and computes
 * every answer from that state and the request, in the app's {code, message, data} envelope. It
 * also serves the covers, avatars, audio and upgrade package that its data names, from
 * apiserver/files. Tests and the start run it in-process; main runs it alone.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ApiServer {
    public static final int DEFAULT_PORT = 18765;
    private static final Gson GSON = new GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public final String base;
    public final Data data;
    private final HttpServer http;

    /** The seed and the state: data.json's shape, plus what the posts add. */
    public static class Data {
        public List<Map<String, Object>> categories, artists, albums, tracks, ranks, comments, apps;
        public List<Integer> recommends;
        public Map<String, Object> notice, upgrade;
        public Map<String, String> texts;
        public String guide;
        public Map<String, Integer> points;
        public List<User> users = new ArrayList<>();
        public List<Map<String, Object>> scores = new ArrayList<>();
        public List<Map<String, Object>> feedback = new ArrayList<>();
        /** "uid:type:mainId" to the time it was set, for favorite, follow and praise. */
        public Map<String, String> favorites = new LinkedHashMap<>(), follows = new LinkedHashMap<>(), praises = new LinkedHashMap<>();
    }

    public static class User {
        public int id;
        public String token, nickname, avatar, birthday, email, mobile;
        public int score, gender = 2;
        public transient String thirdId;
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        data = GSON.fromJson(new String(resource("data.json"), StandardCharsets.UTF_8).replace("{base}", base), Data.class);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API server at " + server.base);
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/" + name)) {
            if (in == null) {
                return null;
            }
            return in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                file(exchange, path.substring("/files/".length()));
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                Object result;
                synchronized (this) {
                    result = answer(path, params);
                }
                envelope.put("code", 200);
                envelope.put("message", "ok");
                envelope.put("data", result);
            } catch (ApiError e) {
                envelope.put("code", e.code);
                envelope.put("message", e.getMessage());
                envelope.put("data", null);
            } catch (RuntimeException e) {
                envelope.put("code", 400);
                envelope.put("message", "bad request: " + e.getMessage());
                envelope.put("data", null);
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void file(HttpExchange exchange, String name) throws IOException {
        byte[] body = null;
        if (name.startsWith("audio/") && name.endsWith(".mp3")) {
            String id = name.substring(6, name.length() - 4);
            if (id.matches("\\d+") && find(data.tracks, "trackId", Integer.parseInt(id)) != null) {
                body = resource("files/silence.mp3");
            }
        } else if (name.matches("[\\w.-]+")) {
            body = resource("files/" + name);
        }
        if (body == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg" : "application/vnd.android.package-archive";
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    // ---- answers -------------------------------------------------------------------------------

    private Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "/api/auth/register": return register(p.get("thirdId"));
            case "/api/auth/token": return tokenLogin(num(p, "uid"), p.get("token"));
            case "/api/user/edit": return edit(user(num(p, "uid")), p.get("field"), p.getOrDefault("value", ""));
            case "/api/score/list": return page(data.scores.stream().filter(s -> num(s, "uid") == num(p, "uid"))
                    .sorted(Comparator.comparing((Map<String, Object> s) -> (String) s.get("createTime"))
                            .thenComparing(s -> data.scores.indexOf(s)).reversed()).collect(Collectors.toList()), p);
            case "/api/score/action": return scoreAction(user(num(p, "uid")), num(p, "target"), p.get("action"));
            case "/api/score/guide": return data.guide;
            case "/api/sns/praise": return mark(data.praises, p);
            case "/api/sns/favorite": return mark(data.favorites, p);
            case "/api/sns/follow": return mark(data.follows, p);
            case "/api/sns/commentPraise": return commentPraise(user(num(p, "uid")), num(p, "mainId"));
            case "/api/sns/status": return status(p);
            case "/api/sns/post": return post(user(num(p, "uid")), num(p, "type"), num(p, "mainId"), num(p, "replyId"), p.get("content"));
            case "/api/sns/comment": return commentList(num(p, "type"), num(p, "mainId"), p);
            case "/api/app/notice": return data.notice;
            case "/api/app/upgrade": return data.upgrade;
            case "/api/app/list": return data.apps;
            case "/api/app/feedback": return feedback(user(num(p, "uid")), p.get("content"), p.get("contact"));
            case "/api/audio/category": return data.categories;
            case "/api/audio/recommend": return data.recommends.stream().map(id -> recommend(album(id))).collect(Collectors.toList());
            case "/api/audio/search": return page(albums(a -> matches(a, p.getOrDefault("keywords", ""))), p);
            case "/api/audio/album": return page(albums(a -> num(a, "cid") == num(p, "categoryId")), p);
            case "/api/rank/group": return data.ranks.stream().map(r -> without(r, "items")).collect(Collectors.toList());
            case "/api/rank/album": return rankItems(num(p, "rankId"), 1).stream().map(id -> albumView(album(id))).collect(Collectors.toList());
            case "/api/rank/artist": return rankItems(num(p, "rankId"), 2).stream().map(this::artist).collect(Collectors.toList());
            case "/api/album/info": return albumView(album(num(p, "albumId")));
            case "/api/album/track": return page(tracksOf(album(num(p, "albumId"))), p);
            case "/api/album/favorite": return favoriteAlbums(num(p, "uid"));
            case "/api/track/info": return trackView(track(num(p, "trackId")));
            case "/api/artist/info": return artist(num(p, "aid"));
            case "/api/artist/album": return page(albums(a -> num(a, "aid") == num(artist(num(p, "aid")), "aid")), p);
            case "/api/artist/follow": return followedArtists(num(p, "uid"));
            default:
                if (path.startsWith("/api/app/") && data.texts.containsKey(path.substring(9))) {
                    return data.texts.get(path.substring(9));
                }
                throw new ApiError(404, "No such API: " + path);
        }
    }

    private static int num(Map<String, ?> map, String key) {
        Object value = map.get(key);
        if (value == null || String.valueOf(value).isEmpty()) {
            throw new ApiError(400, "Missing " + key);
        }
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, int id) {
        for (Map<String, Object> item : list) {
            if (num(item, key) == id) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, Object> without(Map<String, Object> item, String key) {
        Map<String, Object> copy = new LinkedHashMap<>(item);
        copy.remove(key);
        return copy;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = p.containsKey("pageSize") ? num(p, "pageSize") : 20;
        int from = (Math.max(1, p.containsKey("pageNo") ? num(p, "pageNo") : 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    private Map<String, Object> album(int id) {
        Map<String, Object> album = find(data.albums, "albumId", id);
        if (album == null) {
            throw new ApiError(404, "No album " + id);
        }
        return album;
    }

    private Map<String, Object> track(int id) {
        Map<String, Object> track = find(data.tracks, "trackId", id);
        if (track == null) {
            throw new ApiError(404, "No track " + id);
        }
        return track;
    }

    private Map<String, Object> artist(int aid) {
        Map<String, Object> artist = find(data.artists, "aid", aid);
        if (artist == null) {
            throw new ApiError(404, "No artist " + aid);
        }
        return artist;
    }

    private User user(int uid) {
        for (User user : data.users) {
            if (user.id == uid) {
                return user;
            }
        }
        throw new ApiError(401, "Please log in first");
    }

    private List<Map<String, Object>> albums(Predicate<Map<String, Object>> filter) {
        return data.albums.stream().filter(filter).map(this::albumView).collect(Collectors.toList());
    }

    private boolean matches(Map<String, Object> album, String keywords) {
        String key = keywords.trim().toLowerCase(Locale.ROOT);
        return !key.isEmpty() && (String.valueOf(album.get("title")).toLowerCase(Locale.ROOT).contains(key)
                || String.valueOf(album.get("tags")).toLowerCase(Locale.ROOT).contains(key)
                || String.valueOf(artist(num(album, "aid")).get("nickname")).toLowerCase(Locale.ROOT).contains(key));
    }

    private List<Map<String, Object>> tracksOf(Map<String, Object> album) {
        return data.tracks.stream().filter(t -> num(t, "albumId") == num(album, "albumId")).map(this::trackView).collect(Collectors.toList());
    }

    /** An album as the app reads it: with its artist's name, its track count and its latest track. */
    private Map<String, Object> albumView(Map<String, Object> album) {
        Map<String, Object> view = new LinkedHashMap<>(album);
        List<Map<String, Object>> tracks = tracksOf(album);
        view.put("nickname", artist(num(album, "aid")).get("nickname"));
        view.put("tracks", tracks.size());
        if (!tracks.isEmpty()) {
            Map<String, Object> last = tracks.get(tracks.size() - 1);
            view.put("trackId", last.get("trackId"));
            view.put("trackTitle", last.get("title"));
        }
        return view;
    }

    private Map<String, Object> recommend(Map<String, Object> album) {
        Map<String, Object> view = albumView(album);
        view.put("categoryId", album.get("cid"));
        view.put("lastUptrackId", view.get("trackId"));
        view.put("lastUptrackTitle", view.get("trackTitle"));
        return view;
    }

    private Map<String, Object> trackView(Map<String, Object> track) {
        Map<String, Object> album = album(num(track, "albumId"));
        Map<String, Object> view = new LinkedHashMap<>(track);
        view.put("id", track.get("trackId"));
        view.put("aid", album.get("aid"));
        view.put("playUrl", base + "files/audio/" + num(track, "trackId") + ".mp3");
        view.put("cover", album.get("cover"));
        view.put("smallLogo", album.get("cover"));
        view.put("nickname", artist(num(album, "aid")).get("nickname"));
        view.put("likes", data.praises.keySet().stream().filter(k -> k.endsWith(":4:" + num(track, "trackId"))).count());
        return view;
    }

    private List<Integer> rankItems(int rankId, int type) {
        Map<String, Object> rank = find(data.ranks, "id", rankId);
        if (rank == null || (num(rank, "type") == 1) != (type == 1)) {
            throw new ApiError(404, "No such rank " + rankId);
        }
        return ((List<?>) rank.get("items")).stream().map(o -> ((Number) o).intValue()).collect(Collectors.toList());
    }

    private User register(String thirdId) {
        if (thirdId == null || thirdId.isEmpty()) {
            throw new ApiError(400, "Missing device id");
        }
        for (User user : data.users) {
            if (thirdId.equals(user.thirdId)) {
                return user;
            }
        }
        User user = new User();
        user.id = data.users.size() + 1;
        user.thirdId = thirdId;
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.nickname = "Listener " + user.id;
        user.avatar = base + "files/avatar1.png";
        data.users.add(user);
        return user;
    }

    private User tokenLogin(int uid, String token) {
        for (User user : data.users) {
            if (user.id == uid && user.token.equals(token)) {
                return user;
            }
        }
        throw new ApiError(401, "Login expired, please log in again");
    }

    private User edit(User user, String field, String value) {
        switch (String.valueOf(field)) {
            case "nickname":
                if (value.trim().isEmpty()) {
                    throw new ApiError(400, "The nickname cannot be empty");
                }
                user.nickname = value.trim();
                break;
            case "email": user.email = value; break;
            case "mobile": user.mobile = value; break;
            case "birthday": user.birthday = value; break;
            case "gender":
                if (!value.matches("[012]")) {
                    throw new ApiError(400, "Gender must be 0, 1 or 2");
                }
                user.gender = Integer.parseInt(value);
                break;
            case "avatar":
                if (!value.matches("\\d+") || ApiServer.class.getResource("/apiserver/files/avatar" + value + ".png") == null) {
                    throw new ApiError(400, "No avatar " + value);
                }
                user.avatar = base + "files/avatar" + value + ".png";
                break;
            default:
                throw new ApiError(400, "Cannot edit " + field);
        }
        return user;
    }

    private int scoreAction(User user, int target, String action) {
        Integer amount = data.points.get(action);
        if (amount == null) {
            throw new ApiError(400, "Unknown action " + action);
        }
        String today = now().substring(0, 10);
        if ("checkin".equals(action) && data.scores.stream().anyMatch(s -> num(s, "uid") == user.id
                && "checkin".equals(s.get("action")) && ((String) s.get("createTime")).startsWith(today))) {
            throw new ApiError(409, "You have already checked in today");
        }
        user.score += amount;
        Map<String, Object> score = new LinkedHashMap<>();
        score.put("uid", user.id);
        score.put("target", target);
        score.put("type", new ArrayList<>(data.points.keySet()).indexOf(action));
        score.put("action", action);
        score.put("content", action);
        score.put("amount", amount);
        score.put("createTime", now());
        data.scores.add(score);
        return user.score;
    }

    /** Sets or clears favorite, follow or praise of (uid, type, mainId). */
    private Object mark(Map<String, String> marks, Map<String, String> p) {
        User user = user(num(p, "uid"));
        String key = user.id + ":" + num(p, "type") + ":" + num(p, "mainId");
        if (Boolean.parseBoolean(p.get("status"))) {
            marks.put(key, now());
        } else {
            marks.remove(key);
        }
        return null;
    }

    private Map<String, Object> status(Map<String, String> p) {
        String key = num(p, "uid") + ":" + num(p, "type") + ":" + num(p, "mainId");
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("vid", num(p, "mainId"));
        status.put("uid", num(p, "uid"));
        status.put("favorite", data.favorites.containsKey(key));
        status.put("follow", data.follows.containsKey(key));
        status.put("praise", data.praises.containsKey(key));
        return status;
    }

    private List<Map<String, Object>> favoriteAlbums(int uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        data.favorites.forEach((key, time) -> {
            String[] parts = key.split(":");
            Map<String, Object> album = find(data.albums, "albumId", Integer.parseInt(parts[2]));
            if (Integer.parseInt(parts[0]) == uid && "3".equals(parts[1]) && album != null) {
                Map<String, Object> favorite = new LinkedHashMap<>();
                favorite.put("albumId", album.get("albumId"));
                favorite.put("name", album.get("title"));
                favorite.put("image", album.get("cover"));
                favorite.put("timestamp", time.replace('T', ' '));
                list.add(0, favorite);
            }
        });
        return list;
    }

    private List<Map<String, Object>> followedArtists(int uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        data.follows.keySet().forEach(key -> {
            String[] parts = key.split(":");
            Map<String, Object> artist = find(data.artists, "aid", Integer.parseInt(parts[2]));
            if (Integer.parseInt(parts[0]) == uid && "5".equals(parts[1]) && artist != null) {
                list.add(artist);
            }
        });
        return list;
    }

    private Map<String, Object> comment(int id) {
        Map<String, Object> comment = find(data.comments, "id", id);
        if (comment == null) {
            throw new ApiError(404, "No comment " + id);
        }
        return comment;
    }

    /** A comment as the app reads it: its replies oldest first, and whom it answers. */
    private Map<String, Object> commentView(Map<String, Object> comment) {
        Map<String, Object> view = new LinkedHashMap<>(comment);
        view.put("praise", data.praises.keySet().stream().filter(k -> k.endsWith(":0:" + num(comment, "id"))).count());
        view.put("comments", repliesOf(num(comment, "id")).stream().map(this::commentView).collect(Collectors.toList()));
        Map<String, Object> answered = num(comment, "replyId") > 0 ? find(data.comments, "id", num(comment, "replyId")) : null;
        view.put("reply", answered == null ? null : Map.of("id", answered.get("id"), "nickname", answered.get("nickname")));
        return view;
    }

    private List<Map<String, Object>> repliesOf(int commentId) {
        return data.comments.stream().filter(c -> num(c, "type") == 0 && num(c, "mainId") == commentId).collect(Collectors.toList());
    }

    private List<Map<String, Object>> commentList(int type, int mainId, Map<String, String> p) {
        List<Map<String, Object>> list;
        if (type == 0) {
            comment(mainId);
            list = repliesOf(mainId);
        } else {
            list = data.comments.stream().filter(c -> num(c, "type") == type && num(c, "mainId") == mainId)
                    .sorted(Comparator.comparing((Map<String, Object> c) -> (String) c.get("createTime"))
                            .thenComparing(c -> num(c, "id")).reversed()).collect(Collectors.toList());
        }
        return page(list, p).stream().map(this::commentView).collect(Collectors.toList());
    }

    private Map<String, Object> commentPraise(User user, int commentId) {
        Map<String, Object> comment = comment(commentId);
        String key = user.id + ":0:" + commentId;
        if (data.praises.remove(key) == null) {
            data.praises.put(key, now());
        }
        return commentView(comment);
    }

    private Object post(User user, int type, int mainId, int replyId, String content) {
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(400, "Please write something first");
        }
        if (type == 0) {
            comment(mainId);
        } else if (type == 4) {
            track(mainId);
        } else if (type == 3) {
            album(mainId);
        } else {
            throw new ApiError(400, "Cannot comment on type " + type);
        }
        if (replyId > 0) {
            comment(replyId);
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", data.comments.stream().mapToInt(c -> num(c, "id")).max().orElse(0) + 1);
        comment.put("type", type);
        comment.put("mainId", mainId);
        comment.put("replyId", replyId);
        comment.put("nickname", user.nickname);
        comment.put("avatar", user.avatar);
        comment.put("content", content.trim());
        comment.put("createTime", now());
        data.comments.add(comment);
        return comment.get("id");
    }

    private String feedback(User user, String content, String contact) {
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(400, "Please write your feedback first");
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uid", user.id);
        item.put("content", content.trim());
        item.put("contact", contact);
        item.put("createTime", now());
        data.feedback.add(item);
        return "Thank you, your feedback number is " + data.feedback.size();
    }
}
