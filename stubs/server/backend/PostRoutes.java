package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posting routes of the backend stand-in: the catalogues the pickers list and search (movies,
 * books, TV channels and their programmes, the "doing" grid), places near a position or by
 * keyword, new places, and the posts themselves (action/add.json, action/addphoto.json), which go
 * to the feed through NewsRoutes.add.
 */
public final class PostRoutes {

    private static final Map<BackendServer, PostRoutes> all = new WeakHashMap<>();
    private final BackendServer s;
    private final List<JSONObject> movies = new ArrayList<>(), books = new ArrayList<>(), channels = new ArrayList<>(),
            programmes = new ArrayList<>(), places = new ArrayList<>(), doings = new ArrayList<>();

    private PostRoutes(BackendServer s) throws Exception {
        this.s = s;
        movies.add(new JSONObject().put("mid", "m1").put("mname", "The Long Road").put("director", "Li Wen").put("actor", "Zhou Min").put("score", "8.1"));
        movies.add(new JSONObject().put("mid", "m2").put("mname", "Night Harbour").put("director", "Ann Berg").put("actor", "Tom Hale").put("score", "7.4"));
        movies.add(new JSONObject().put("mid", "m3").put("mname", "Paper Moon River").put("director", "Chen Yu").put("actor", "Liu Fang").put("score", "6.9"));
        books.add(new JSONObject().put("bookid", "b1").put("bname", "Quiet Streets").put("author", "Wang An").put("press", "River Press").put("score", "8.6"));
        books.add(new JSONObject().put("bookid", "b2").put("bname", "The Salt Garden").put("author", "May Lin").put("press", "North Books").put("score", "7.9"));
        channels.add(new JSONObject().put("tccode", "c1").put("name", "City News"));
        channels.add(new JSONObject().put("tccode", "c2").put("name", "Film Channel"));
        String[][] shows = {{"c1", "00:00", "Night Report"}, {"c1", "07:00", "Morning News"}, {"c1", "19:00", "Evening News"},
                {"c2", "00:00", "Late Film"}, {"c2", "20:00", "Night Drama"}};
        for (int i = 0; i < shows.length; i++) {
            programmes.add(new JSONObject().put("tpid", "t" + (i + 1)).put("tccode", shows[i][0]).put("time", shows[i][1]).put("name", shows[i][2]));
        }
        // type is an index into the app's place_category: 0 other, 1 restaurant or shop, 2 cinema.
        place("Central Cinema", "1 Park Road", "2", 39.9090, 116.3970);
        place("Noodle House", "8 Park Road", "1", 39.9080, 116.3985);
        place("City Library", "20 Lake Street", "0", 39.9100, 116.3990);
        int[][] kinds = {{12, 0xFFE05A47}, {15, 0xFFF0A030}, {13, 0xFF4A90D9}, {14, 0xFF58B368}, {9, 0xFF6B5BB5}, {10, 0xFFF2C94C}};
        String[] names = {"Movie", "Shopping", "Reading", "Dinner", "Sleep", "Wake up"};
        for (int i = 0; i < kinds.length; i++) {
            doings.add(new JSONObject().put("actiontype", kinds[i][0]).put("colour", kinds[i][1]).put("name", names[i]).put("enable", 1));
        }
    }

    static void register(BackendServer s) {
        PostRoutes p;
        try {
            p = new PostRoutes(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        synchronized (all) {
            all.put(s, p);
        }
        String[] paths = {"movie/hot.json", "movie/search.json", "book/hot.json", "book/search.json", "tv/channel.json",
                "tv/search.json", "tv/program.json", "action/doing.json", "lbs/getpois.json", "lbs/createpois.json",
                "action/add.json", "action/addphoto.json"};
        for (String path : paths) {
            s.route("/" + path, r -> {
                BackendServer.User u = s.user(r);
                if (u != null) {
                    synchronized (p) {
                        p.answer(path, r, u);
                    }
                }
            });
        }
    }

    /** Adds a place; type is a place_category index. Returns its poiid. */
    public static String addPlace(BackendServer s, String name, String address, String type, double lat, double lon) throws Exception {
        PostRoutes p;
        synchronized (all) {
            p = all.get(s);
        }
        synchronized (p) {
            return p.place(name, address, type, lat, lon);
        }
    }

    private String place(String name, String address, String type, double lat, double lon) throws Exception {
        String id = "p" + (places.size() + 1);
        places.add(new JSONObject().put("poiid", id).put("name", name).put("location", address).put("type", type)
                .put("lat", String.valueOf(lat)).put("lon", String.valueOf(lon)));
        return id;
    }

    private static boolean has(JSONObject item, String key, String word) {
        return word != null && item.optString(key).toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    private static JSONObject find(List<JSONObject> items, String key, String id) {
        for (JSONObject item : items) {
            if (item.optString(key).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private void answer(String path, BackendServer.Request r, BackendServer.User u) throws Exception {
        String word = r.param("word");
        switch (path) {
        case "movie/hot.json":
        case "book/hot.json":
        case "tv/channel.json":
        case "action/doing.json":
            page(r, path.startsWith("movie") ? movies : path.startsWith("book") ? books : path.startsWith("tv") ? channels : doings, i -> true);
            break;
        case "movie/search.json":
            page(r, movies, m -> has(m, "mname", word) || has(m, "actor", word) || has(m, "director", word));
            break;
        case "book/search.json":
            page(r, books, b -> has(b, "bname", word) || has(b, "author", word));
            break;
        case "tv/search.json":
            page(r, channels, c -> has(c, "name", word));
            break;
        case "tv/program.json": {
            // the programme begun last before now is playing
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : programmes) {
                if (p.getString("tccode").equals(r.param("tccode"))) {
                    list.add(new JSONObject(p.toString()).put("playing", p.getString("time").compareTo(LocalTime.now().toString()) <= 0 ? 1 : 0));
                }
            }
            for (int i = 0; i + 1 < list.size(); i++) {
                list.get(i).put("playing", list.get(i + 1).getInt("playing") == 1 ? 0 : list.get(i).getInt("playing"));
            }
            page(r, list, i -> true);
            break;
        }
        case "lbs/getpois.json":
            places(r);
            break;
        case "lbs/createpois.json":
            if (r.param("name") == null || r.param("lat") == null || r.param("lon") == null) {
                r.error(40001, "A new place needs a name and a position");
            } else {
                r.sendJson(new JSONObject().put("result", new JSONObject().put("ret", 0).put("poiid",
                        place(r.param("name"), r.param("location"), r.param("type"), Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lon"))))).toString());
            }
            break;
        case "action/add.json":
            add(r, u);
            break;
        default: {
            JSONObject item = r.files.containsKey("ufile") ? NewsRoutes.addPic(s, u.uid, r.param("actionid"), pic(r.files.get("ufile"))) : null;
            if (item == null) {
                r.error(20002, "No photo, or no such news of yours");
            } else {
                r.ok(item);
            }
        }
        }
    }

    /** The items that match, from "start" (0) at most "num" (20) of them, with the number that match. */
    private static void page(BackendServer.Request r, List<JSONObject> items, Predicate<JSONObject> match) throws Exception {
        page(r, items, match, null);
    }

    /** As page, the items in data under key when one is given. */
    private static void page(BackendServer.Request r, List<JSONObject> items, Predicate<JSONObject> match, String key) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items) {
            if (match.test(item)) {
                found.add(item);
            }
        }
        int start = r.param("start") == null ? 0 : Integer.parseInt(r.param("start"));
        int num = r.param("num") == null ? 20 : Integer.parseInt(r.param("num"));
        JSONArray list = new JSONArray(found.subList(Math.min(start, found.size()), Math.min(start + num, found.size())));
        Object data = key == null ? list : new JSONObject().put(key, list);
        r.sendJson(new JSONObject().put("result", new JSONObject().put("ret", 0).put("total", found.size()).put("data", data)).toString());
    }

    /**
     * Places matching the keyword and the type (shopping and dinner are category 1, cinema 2); with
     * lon and lat those within 5 km, nearest first, with their distance in metres. A place named
     * just as the keyword carries it as "keyword".
     */
    private void places(BackendServer.Request r) throws Exception {
        String word = r.param("keyword"), type = r.param("type");
        String category = "cinema".equals(type) ? "2" : "shopping".equals(type) || "dinner".equals(type) ? "1" : null;
        boolean near = r.param("lon") != null && r.param("lat") != null;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : places) {
            if (word != null && !has(p, "name", word) && !has(p, "location", word) || category != null && !category.equals(p.optString("type"))) {
                continue;
            }
            JSONObject copy = new JSONObject(p.toString());
            if (near) {
                long metres = Math.round(distance(Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lon")), p.getDouble("lat"), p.getDouble("lon")));
                if (metres > 5000) {
                    continue;
                }
                copy.put("distance", String.valueOf(metres));
            }
            if (p.getString("name").equalsIgnoreCase(word)) {
                copy.put("keyword", word);
            }
            found.add(copy);
        }
        found.sort((a, b) -> Long.compare(a.optLong("distance"), b.optLong("distance")));
        page(r, found, p -> true, "pois");
    }

    /** Metres between two points (equirectangular, fine at city scale). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    /** An uploaded picture: stored, with its size. */
    private JSONObject pic(byte[] data) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        return new JSONObject().put("url", s.store(data)).put("width", image == null ? 0 : image.getWidth())
                .put("height", image == null ? 0 : image.getHeight());
    }

    /**
     * A post: content is the kind's JSON ({"word"}, with "id" of the movie, programme, book or
     * place, "total" photos, "playtime" of the voice), poiid the place, bewith the friends, ufile
     * the first photo or the voice. The title is worked out from the kind and what it names.
     */
    private void add(BackendServer.Request r, BackendServer.User u) throws Exception {
        int type = Integer.parseInt(r.param("type"));
        JSONObject content = new JSONObject(r.param("content") == null ? "{}" : r.param("content"));
        JSONObject place = find(places, "poiid", r.param("poiid") == null ? content.optString("id") : r.param("poiid"));
        String id = content.optString("id"), at = place == null ? "" : place.getString("name");
        JSONObject named = type == 11 ? find(programmes, "tpid", id) : type == 12 ? find(movies, "mid", id) : type == 13 ? find(books, "bookid", id) : null;
        if ((type == 11 || type == 12 || type == 13) && named == null || (type == 7 || type == 8 || type == 14 || type == 15) && place == null) {
            r.error(40002, "Nothing known by that id");
            return;
        }
        String title = switch (type) {
        case 5 -> "shared " + content.optInt("total", 1) + " photo(s)";
        case 7 -> "is at " + at;
        case 8 -> "is going to " + at;
        case 9 -> "went to sleep";
        case 10 -> "woke up";
        case 11 -> "is watching " + named.getString("name") + " on " + find(channels, "tccode", named.getString("tccode")).getString("name");
        case 12 -> "is watching " + named.getString("mname");
        case 13 -> "is reading " + named.getString("bname");
        case 14 -> "is having dinner at " + at;
        case 15 -> "is shopping at " + at;
        case 18 -> "left a voice message";
        default -> "";
        };
        JSONObject ugc = new JSONObject().put("title", title.isEmpty() ? new JSONArray() : NewsRoutes.text(title));
        byte[] file = r.files.get("ufile");
        if (file != null && type == 18) {
            ugc.put("sound", new JSONObject().put("url", s.store(file)).put("playtime", content.optInt("playtime")));
        } else if (file != null) {
            ugc.put("pics", new JSONArray().put(pic(file)));
        }
        // the feed shows the content: the title (photos and voices show themselves), then the words
        JSONArray text = type == 5 || type == 18 || title.isEmpty() ? new JSONArray() : NewsRoutes.text(title);
        if (!content.optString("word").isEmpty()) {
            text.put(new JSONObject().put("t", 8).put("c", (text.length() > 0 ? ": " : "") + content.getString("word")));
        }
        JSONObject action = new JSONObject().put("type", type).put("ugc", ugc).put("content", text).put("user", AccountRoutes.face(s, u, r.param("faceid")))
                .put("bewith", new JSONArray(r.param("bewith") == null ? "[]" : r.param("bewith")));
        JSONObject location = place == null ? null : new JSONObject().put("poiid", place.get("poiid")).put("name", at)
                .put("location", place.opt("location")).put("x", place.get("lon")).put("y", place.get("lat"));
        r.ok(NewsRoutes.add(s, u, action, location));
    }
}
