package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * News routes of the backend stand-in: the feed, news by id, deleting, the photo pages, comments,
 * footprints and smiles, leaving and rejoining a news' talk, the bulletin and the place map.
 * Posts come in through {@link #add} (action/add.json calls it too).
 */
public final class NewsRoutes {

    /** One posted news item: the action as sent, and what others did with it. */
    static final class News {
        final JSONObject action, location;
        final int uid;
        final List<JSONObject> comments = new ArrayList<>(), footprints = new ArrayList<>();
        final Set<Integer> left = new HashSet<>();
        boolean deleted;

        News(JSONObject action, JSONObject location, int uid) {
            this.action = action;
            this.location = location;
            this.uid = uid;
        }

        long id() {
            return action.optLong("actionid");
        }
    }

    private static final Map<BackendServer, NewsRoutes> all = new WeakHashMap<>();
    private final BackendServer s;
    private final List<News> news = new ArrayList<>();
    private final List<JSONObject> bulletins = new ArrayList<>();
    private final Map<Integer, Set<Integer>> bulletinsRead = new WeakHashMap<>();
    private long nextId = 1000;

    private NewsRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        NewsRoutes n = new NewsRoutes(s);
        synchronized (all) {
            all.put(s, n);
        }
        String[] paths = {"action/list", "action/contents.json", "action/delete.json", "action/photolist.json",
                "comment/list.json", "comment/add.json", "comment/delete.json", "comment/footprint.json",
                "comment/footprint_list.json", "comment/smile.json", "comment/leave.json", "comment/join.json",
                "news/getbulletin.json", "news/readbulletin.json", "lbs/staticpic.json"};
        for (String path : paths) {
            s.route("/" + path, r -> {
                BackendServer.User u = s.user(r);
                if (u != null) {
                    try {
                        synchronized (n) {
                            n.answer(path, r, u);
                        }
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
            });
        }
    }

    private static NewsRoutes of(BackendServer s) {
        synchronized (all) {
            return all.get(s);
        }
    }

    /** Rich text of one plain-text part, as news and comments carry it. */
    public static JSONArray text(String text) throws Exception {
        return new JSONArray().put(new JSONObject().put("t", 8).put("c", text));
    }

    /** The plain-text parts of rich text. */
    private static String plain(JSONArray rich) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; rich != null && i < rich.length(); i++) {
            text.append(rich.optJSONObject(i).optInt("t") == 8 ? rich.optJSONObject(i).optString("c") : "");
        }
        return text.toString();
    }

    /**
     * Stores a news item the user posts, under the face in action.user (else the normal face):
     * action holds type (and subtype, content, description, ugc with title, description, pics
     * [{url,width,height}] and sound {url,playtime}, bewith); location is a place (poiid, name,
     * location, x, y) or null. Returns the item as the feed shows it to its author.
     */
    public static JSONObject add(BackendServer s, BackendServer.User u, JSONObject action, JSONObject location) throws Exception {
        NewsRoutes n = of(s);
        synchronized (n) {
            long now = System.currentTimeMillis() / 1000;
            action.put("actionid", ++n.nextId).put("ctime", now).put("ctimeStr", "just now");
            if (!action.has("user")) {
                action.put("user", AccountRoutes.face(u));
            }
            if (!action.has("description")) {
                action.put("description", time(now));
            }
            if (!action.has("ugc")) {
                action.put("ugc", new JSONObject());
            }
            // a words item's detail shows its text as the ugc description
            if (action.getInt("type") == 6 && !action.getJSONObject("ugc").has("description")) {
                action.getJSONObject("ugc").put("description", action.optJSONArray("content"));
            }
            News item = new News(action, location, u.uid);
            n.news.add(0, item);
            return n.item(item, u.uid, false);
        }
    }

    /** Every news item not deleted, newest first, as the viewer sees it in the feed. */
    public static List<JSONObject> items(BackendServer s, int viewer) throws Exception {
        NewsRoutes n = of(s);
        synchronized (n) {
            List<JSONObject> list = new ArrayList<>();
            for (News item : n.news) {
                if (!item.deleted) {
                    list.add(n.item(item, viewer, false));
                }
            }
            return list;
        }
    }

    /** The user comments on a news item; returns the comment. */
    public static JSONObject comment(BackendServer s, BackendServer.User u, long actionId, String text) throws Exception {
        NewsRoutes n = of(s);
        synchronized (n) {
            long now = System.currentTimeMillis() / 1000;
            JSONObject comment = new JSONObject().put("cid", "c" + ++n.nextId).put("oid", actionId).put("user", AccountRoutes.face(u))
                    .put("content", new JSONArray().put(new JSONObject().put("t", 9).put("c", new JSONObject().put("cname", u.name)))
                            .put(new JSONObject().put("t", 8).put("c", "：" + text)))
                    .put("description", time(now)).put("ctime", now).put("ctimeStr", "just now");
            News item = n.find(String.valueOf(actionId));
            item.comments.add(comment);
            item.left.remove(u.uid);
            return comment;
        }
    }

    /** Rich text of a time (seconds), shown as how long ago it was. */
    private static JSONArray time(long seconds) throws Exception {
        return new JSONArray().put(new JSONObject().put("t", 10).put("c", seconds));
    }

    /** Adds a bulletin that each user is shown until reporting it read. */
    public static void addBulletin(BackendServer s, String title, String description, String url) throws Exception {
        NewsRoutes n = of(s);
        synchronized (n) {
            n.bulletins.add(new JSONObject().put("bid", n.bulletins.size() + 1).put("title", title).put("des", description).put("url", url));
        }
    }

    /** Adds a picture {url,width,height} to the user's own news item; returns the item as the feed shows it, or null. */
    public static JSONObject addPic(BackendServer s, int uid, String actionId, JSONObject pic) throws Exception {
        NewsRoutes n = of(s);
        synchronized (n) {
            News item = n.find(actionId);
            if (item == null || item.uid != uid) {
                return null;
            }
            JSONObject ugc = item.action.getJSONObject("ugc");
            ugc.put("pics", (ugc.has("pics") ? ugc.getJSONArray("pics") : new JSONArray()).put(pic));
            return n.item(item, uid, false);
        }
    }

    private News find(String id) {
        for (News item : news) {
            if (!item.deleted && String.valueOf(item.id()).equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The item as viewer sees it: all comments or the last two, the first four footprints. */
    private JSONObject item(News n, int viewer, boolean allComments) throws Exception {
        List<JSONObject> shown = allComments ? n.comments : n.comments.subList(Math.max(0, n.comments.size() - 2), n.comments.size());
        boolean talking = n.uid == viewer;
        for (JSONObject c : n.comments) {
            talking |= c.getJSONObject("user").getInt("uid") == viewer;
        }
        return new JSONObject().put("action", n.action).put("location", n.location)
                .put("comments", new JSONObject().put("total", n.comments.size()).put("comments", new JSONArray(shown)))
                .put("footprints", new JSONObject().put("total", n.footprints.size())
                        .put("footprints", new JSONArray(n.footprints.subList(0, Math.min(4, n.footprints.size())))))
                .put("leaved", n.left.contains(viewer) ? 1 : talking ? 0 : -1);
    }

    /** Leaves the viewer's footprint, with a smile or without; a smile moves it to the front. */
    public static void footprint(BackendServer s, BackendServer.User u, long actionId, String type, String content) throws Exception {
        NewsRoutes routes = of(s);
        synchronized (routes) {
            routes.footprint(routes.find(String.valueOf(actionId)), u, type, content);
        }
    }

    private void footprint(News n, BackendServer.User u, String type, String content) throws Exception {
        for (int i = 0; i < n.footprints.size(); i++) {
            if (n.footprints.get(i).getJSONObject("user").getInt("uid") == u.uid) {
                if (type == null) {
                    return;
                }
                n.footprints.remove(i);
            }
        }
        JSONObject fp = new JSONObject().put("user", AccountRoutes.face(u)).put("ctime", System.currentTimeMillis() / 1000);
        n.footprints.add(0, type == null ? fp : fp.put("type", Integer.parseInt(type)).put("content", content));
    }

    private void answer(String path, BackendServer.Request r, BackendServer.User u) throws Exception {
        News n = find(r.param("actionid"));
        if (n == null && r.param("actionid") != null) {
            r.error(20002, "This news has been deleted");
            return;
        }
        Object data = null;
        int total = 0;
        switch (path) {
        case "action/list": {
            JSONArray list = new JSONArray();
            long last = r.param("lastid") == null ? Long.MAX_VALUE : Long.parseLong(r.param("lastid"));
            int num = Integer.parseInt(r.param("num"));
            // a face sees news of its kind: the sub face (any faceid but the uid) those posted under sub faces
            boolean sub = !String.valueOf(u.uid).equals(r.param("faceid"));
            for (News item : news) {
                if (!item.deleted && item.id() < last && (item.uid == u.uid || u.friends.contains(item.uid))
                        && (item.action.getJSONObject("user").optInt("type") == 1) == sub && total++ < num) {
                    list.put(item(item, u.uid, false));
                }
            }
            data = list;
            break;
        }
        case "action/contents.json": {
            JSONObject found = new JSONObject();
            for (String id : r.param("actionids").split(",")) {
                News item = find(id);
                if (item != null) {
                    found.put(id, item(item, u.uid, "1".equals(r.param("allcomment"))));
                }
            }
            data = found;
            total = found.length();
            break;
        }
        case "action/delete.json":
            if (n.uid != u.uid) {
                r.error(20001, "This news cannot be deleted");
                return;
            }
            n.deleted = true;
            break;
        case "action/photolist.json": {
            JSONArray list = new JSONArray();
            long last = r.param("lastActionId") == null ? Long.MAX_VALUE : Long.parseLong(r.param("lastActionId"));
            int pages = 0;
            for (News item : news) {
                JSONArray pics = item.action.getJSONObject("ugc").optJSONArray("pics");
                if (!item.deleted && item.uid == Integer.parseInt(r.param("fuid")) && item.id() < last && pics != null) {
                    if (pages++ == 3) {
                        total = 1;
                        break;
                    }
                    for (int i = 0; i < pics.length(); i++) {
                        list.put(new JSONObject(pics.getJSONObject(i).toString()).put("actionid", item.id())
                                .put("ctime", item.action.get("ctime")).put("word", plain(item.action.optJSONArray("content"))));
                    }
                }
            }
            data = new JSONObject().put("list", list).put("hasMore", total);
            break;
        }
        case "comment/list.json":
            data = new JSONArray(n.comments);
            total = n.comments.size();
            break;
        case "comment/add.json":
            if (n.uid != u.uid && !s.users.get(n.uid).friends.contains(u.uid)) {
                r.error(20003, "Only friends can comment");
                return;
            }
            data = comment(s, u, n.id(), r.param("content"));
            break;
        case "comment/delete.json":
            for (JSONObject c : new ArrayList<>(n.comments)) {
                if (c.getString("cid").equals(r.param("cid")) && (n.uid == u.uid || c.getJSONObject("user").getInt("uid") == u.uid)) {
                    n.comments.remove(c);
                }
            }
            break;
        case "comment/footprint.json":
            for (String id : r.param("actionids").split(",")) {
                News item = find(id);
                if (item != null) {
                    footprint(item, u, null, null);
                }
            }
            break;
        case "comment/footprint_list.json":
            data = new JSONArray(n.footprints);
            total = n.footprints.size();
            break;
        case "comment/smile.json":
            footprint(n, u, r.param("type"), r.param("content"));
            break;
        case "comment/leave.json":
            n.left.add(u.uid);
            break;
        case "comment/join.json":
            n.left.remove(u.uid);
            break;
        case "news/getbulletin.json":
            for (JSONObject b : bulletins) {
                if (data == null && !bulletinsRead.computeIfAbsent(u.uid, k -> new LinkedHashSet<>()).contains(b.getInt("bid"))) {
                    data = b;
                }
            }
            break;
        case "news/readbulletin.json":
            bulletinsRead.computeIfAbsent(u.uid, k -> new LinkedHashSet<>()).add(Integer.parseInt(r.param("bid")));
            break;
        default: {
            int w = Integer.parseInt(r.param("width")), h = Integer.parseInt(r.param("height"));
            BufferedImage map = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int colour = MapRoutes.tileColor((int) (Double.parseDouble(r.param("lon")) * 100), (int) (Double.parseDouble(r.param("lat")) * 100), 15);
            for (int i = 0; i < w * h; i++) {
                map.setRGB(i % w, i / w, i % w == w / 2 || i / w == h / 2 ? 0xFFE04040 : colour);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(map, "png", png);
            data = new JSONObject().put("url", s.store(png.toByteArray())).put("width", w).put("height", h);
        }
        }
        JSONObject result = new JSONObject().put("ret", 0).put("servertime", System.currentTimeMillis() / 1000).put("total", total);
        r.sendJson(new JSONObject().put("result", data == null ? result : result.put("data", data)).toString());
    }
}
