package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Profile routes of the backend stand-in: a user's profile with news, the avatar history, one's
 * own pokes (create, change, delete, list), poking someone, and a place's profile (check-ins and
 * news posted nearby, from the news' places).
 */
public final class ProfileRoutes {

    private static final Map<BackendServer, ProfileRoutes> all = new WeakHashMap<>();
    private final BackendServer s;
    /** uid: the logos the user has had, newest first, {logoid, url}. */
    private final Map<Integer, List<JSONObject>> logos = new HashMap<>();
    /** uid: its own pokes {type, content, prefix, postfix}. */
    private final Map<Integer, List<JSONObject>> pokes = new HashMap<>();
    /** uid: the pokes it was sent {user, type, content, ctime}. */
    private final Map<Integer, List<JSONObject>> poked = new HashMap<>();
    private int nextLogo;

    private ProfileRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        ProfileRoutes p = new ProfileRoutes(s);
        synchronized (all) {
            all.put(s, p);
        }
        String[] paths = {"user/profile.json", "user/logos.json", "user/deletelogo.json", "user/pokelist.json", "user/createpoke",
                "user/modifypoke", "user/deletepoke", "user/poke.json", "lbs/poiprofile.json"};
        for (String path : paths) {
            s.route("/" + path, r -> {
                BackendServer.User u = s.user(r);
                if (u != null) {
                    p.answer(path, r, u);
                }
            });
        }
    }

    private static ProfileRoutes of(BackendServer s) {
        synchronized (all) {
            return all.get(s);
        }
    }

    /** Records the user's logo, just set, in the avatar history. */
    public static void logoSet(BackendServer s, BackendServer.User u) throws Exception {
        synchronized (s) {
            ProfileRoutes p = of(s);
            p.logos.computeIfAbsent(u.uid, k -> new ArrayList<>())
                    .add(0, new JSONObject().put("logoid", "l" + ++p.nextLogo).put("url", u.logo));
        }
    }

    /** The logo URLs uid has had, newest first. */
    public static List<String> logos(BackendServer s, int uid) {
        synchronized (s) {
            List<String> urls = new ArrayList<>();
            for (JSONObject logo : of(s).logos.getOrDefault(uid, List.of())) {
                urls.add(logo.optString("url"));
            }
            return urls;
        }
    }

    /** The pokes uid was sent, oldest first. */
    public static List<JSONObject> poked(BackendServer s, int uid) {
        synchronized (s) {
            return new ArrayList<>(of(s).poked.getOrDefault(uid, List.of()));
        }
    }

    /** Adds poke {type, content, prefix, postfix} to u's own pokes (user/savepoke.json); null, or why not. */
    public static String savePoke(BackendServer s, BackendServer.User u, JSONObject poke) {
        synchronized (s) {
            List<JSONObject> mine = of(s).pokes.computeIfAbsent(u.uid, k -> new ArrayList<>());
            if (of(s).find(mine, poke.optString("type"), poke.optString("content")) >= 0) {
                return "You have this poke already";
            } else if (mine.size() >= 50) {
                return "You have 50 pokes already";
            }
            mine.add(poke);
            return null;
        }
    }

    /** The pokes u keeps, oldest first. */
    public static List<JSONObject> pokes(BackendServer s, int uid) {
        synchronized (s) {
            return new ArrayList<>(of(s).pokes.getOrDefault(uid, List.of()));
        }
    }

    private int find(List<JSONObject> list, String type, String content) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).optString("type").equals(type) && list.get(i).optString("content").equals(content)) {
                return i;
            }
        }
        return -1;
    }

    private void answer(String path, BackendServer.Request r, BackendServer.User u) throws Exception {
        List<JSONObject> news = path.endsWith("profile.json") || path.endsWith("poiprofile.json") ? NewsRoutes.items(s, u.uid) : null;
        Object data = null;
        int total = 0;
        String error = null;
        synchronized (s) {
            BackendServer.User o = r.param("uid") == null ? u : s.users.get(Integer.parseInt(r.param("uid")));
            List<JSONObject> mine = pokes.computeIfAbsent(u.uid, k -> new ArrayList<>());
            int at = find(mine, r.param("type"), r.param("poke"));
            switch (path) {
            case "user/profile.json": {
                int status = FriendRoutes.status(s, u, o.uid), count = 0;
                long last = r.param("lastActionId") == null ? Long.MAX_VALUE : Long.parseLong(r.param("lastActionId"));
                JSONArray page = new JSONArray();
                for (JSONObject item : news) {
                    JSONObject action = item.getJSONObject("action");
                    if (action.getJSONObject("user").getInt("uid") == o.uid && (status == 0 || status == 2)) {
                        count++;
                        if (action.getLong("actionid") < last && page.length() < 10) {
                            page.put(item);
                        }
                    }
                }
                data = new JSONObject().put("face", AccountRoutes.face(o)).put("status", status)
                        .put("logonum", logos.getOrDefault(o.uid, List.of()).size()).put("nopub_logolist", 0)
                        .put("desc", status == 0 || status == 2 ? count + " news" : o.friends.size() + " friends")
                        .put("mutualFriendStr", FriendRoutes.mutual(u, o) + " friends in common")
                        .put("action", new JSONObject().put("data", page).put("total", count));
                break;
            }
            case "user/logos.json":
                data = new JSONArray(logos.getOrDefault(o.uid, List.of()));
                break;
            case "user/deletelogo.json": {
                List<JSONObject> list = logos.getOrDefault(u.uid, new ArrayList<>());
                for (JSONObject logo : new ArrayList<>(list)) {
                    if (logo.getString("logoid").equals(r.param("logoid")) && !logo.getString("url").equals(u.logo)) {
                        list.remove(logo);
                    }
                }
                break;
            }
            case "user/pokelist.json":
                data = new JSONArray(mine);
                total = mine.size();
                break;
            case "user/createpoke":
            case "user/modifypoke": {
                JSONObject poke = new JSONObject().put("type", Integer.parseInt(r.param("type"))).put("content", r.param("poke"))
                        .put("prefix", r.param("prefix")).put("postfix", r.param("postfix"));
                if (at >= 0 && path.endsWith("modifypoke")) {
                    mine.set(at, poke);
                } else {
                    error = savePoke(s, u, poke);
                }
                break;
            }
            case "user/deletepoke":
                if (at < 0) {
                    error = "No such poke";
                } else {
                    mine.remove(at);
                }
                break;
            case "user/poke.json":
                poked.computeIfAbsent(Integer.parseInt(r.param("fuid")), k -> new ArrayList<>()).add(new JSONObject()
                        .put("user", AccountRoutes.face(u)).put("type", Integer.parseInt(r.param("type")))
                        .put("content", r.param("content")).put("ctime", System.currentTimeMillis() / 1000));
                break;
            default: {
                // lbs/poiprofile.json: who checked in at the place (news posted there), and news posted within 5 km
                JSONObject poi = null;
                Map<Integer, JSONObject> checkins = new HashMap<>();
                JSONArray checkinList = new JSONArray(), nearby = new JSONArray();
                for (JSONObject item : news) {
                    JSONObject place = item.optJSONObject("location");
                    if (place != null && place.optString("poiid").equals(r.param("poiid"))) {
                        poi = place;
                        JSONObject user = item.getJSONObject("action").getJSONObject("user");
                        JSONObject checkin = checkins.get(user.getInt("uid"));
                        if (checkin == null) {
                            checkins.put(user.getInt("uid"), checkin = new JSONObject(user.toString()).put("checknum", 0)
                                    .put("ctime", item.getJSONObject("action").get("ctime")));
                            checkinList.put(checkin);
                        }
                        int times = checkin.getInt("checknum") + 1;
                        checkin.put("checknum", times).put("checkinNum", "Checked in " + times + (times == 1 ? " time" : " times"));
                    }
                }
                for (JSONObject item : news) {
                    JSONObject place = item.optJSONObject("location");
                    if (poi != null && place != null && !place.optString("poiid").equals(poi.optString("poiid"))
                            && PostRoutes.distance(poi.getDouble("y"), poi.getDouble("x"), place.getDouble("y"), place.getDouble("x")) <= 5000) {
                        nearby.put(new JSONObject().put("user", item.getJSONObject("action").getJSONObject("user")).put("poi", place)
                                .put("ctime", item.getJSONObject("action").get("ctime")));
                    }
                }
                data = new JSONObject().put("poi", poi).put("checkinlist", checkinList).put("nearbylist", nearby);
            }
            }
        }
        if (error != null) {
            r.error(40001, error);
        } else {
            JSONObject result = new JSONObject().put("ret", 0).put("servertime", System.currentTimeMillis() / 1000).put("total", total);
            r.sendJson(new JSONObject().put("result", data == null ? result : result.put("data", data)).toString());
        }
    }
}
