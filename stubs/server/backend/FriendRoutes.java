package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Friend routes of the backend stand-in: recommendations, friend requests, inviting outside
 * contacts, search, friends of friends, one's friends by face (move, delete, cancel an
 * invitation), others' friends, and bumping phones. Friendships are the users' friends sets; the
 * face a friend is kept under, requests, outside contacts and bumps live here.
 */
public final class FriendRoutes {

    private static final Map<BackendServer, FriendRoutes> all = new WeakHashMap<>();
    private final BackendServer s;
    /** uid: friend uid to the face of uid the friend is kept under (none: the normal face, uid). */
    private final Map<Integer, Map<Integer, Integer>> faces = new HashMap<>();
    /** uid: the uids who asked uid to be friends. */
    private final Map<Integer, Set<Integer>> requests = new HashMap<>();
    private final Map<Integer, Set<Integer>> ignored = new HashMap<>();
    /** uid: outside contacts {kxuid, name}, with an inviteid once invited. */
    private final Map<Integer, List<JSONObject>> contacts = new HashMap<>();
    /** uid: its last bump {time, lon, lat}. */
    private final Map<Integer, double[]> bumps = new LinkedHashMap<>();
    private int nextInvite;

    private FriendRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        FriendRoutes f = new FriendRoutes(s);
        synchronized (all) {
            all.put(s, f);
        }
        String[] paths = {"friend/recommend.json", "friend/request.json", "friend/invitekx.json", "friend/ignorerecommend.json",
                "friend/search.json", "friend/ffriends", "friend/contacts.json", "friend/adjust.json", "friend/delete.json",
                "friend/removeinvite.json", "friend/othersfriend.json", "lbs/bump.json", "lbs/getnear.json"};
        for (String path : paths) {
            s.route("/" + path, r -> {
                BackendServer.User u = s.user(r);
                if (u != null) {
                    synchronized (s) {
                        f.answer(path, r, u);
                    }
                }
            });
        }
    }

    static FriendRoutes of(BackendServer s) {
        synchronized (all) {
            return all.get(s);
        }
    }

    /** An outside contact of u, not on the app, whom u may invite. */
    public static void addContact(BackendServer s, BackendServer.User u, String kxuid, String name) throws Exception {
        synchronized (s) {
            of(s).contacts.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(new JSONObject().put("kxuid", kxuid).put("name", name));
        }
    }

    /** u invites its outside contact kxuid to the app; null, or why not. */
    public static String invite(BackendServer s, BackendServer.User u, String kxuid) throws Exception {
        synchronized (s) {
            FriendRoutes f = of(s);
            JSONObject c = f.contact(u, "kxuid", kxuid);
            if (c == null) {
                return "No such contact";
            }
            if (!c.has("inviteid")) {
                c.put("inviteid", ++f.nextInvite);
            }
            return null;
        }
    }

    /** Whether u's invitation of outside contact kxuid stands. */
    public static boolean invited(BackendServer s, BackendServer.User u, String kxuid) {
        synchronized (s) {
            JSONObject c = of(s).contact(u, "kxuid", kxuid);
            return c != null && c.has("inviteid");
        }
    }

    /** u bumps its phone now, at lon, lat (NaN: unknown). */
    public static void bump(BackendServer s, BackendServer.User u, double lon, double lat) {
        synchronized (s) {
            of(s).bumps.put(u.uid, new double[] {System.currentTimeMillis(), lon, lat});
        }
    }

    /** from asks to to be friends; null, or why not. */
    public static String request(BackendServer s, BackendServer.User from, int to) {
        synchronized (s) {
            if (from.friends.contains(to) || from.uid == to || !s.users.containsKey(to)) {
                return "You cannot ask this user";
            }
            of(s).requests.computeIfAbsent(to, k -> new LinkedHashSet<>()).add(from.uid);
            return null;
        }
    }

    /** The uids who ask u to be friends, first asked first. */
    public static List<Integer> requests(BackendServer s, int uid) {
        synchronized (s) {
            return new ArrayList<>(of(s).requests.getOrDefault(uid, Set.of()));
        }
    }

    /** u agrees to fuid's request and keeps fuid under u's face faceId; null, or why not. */
    public static String agree(BackendServer s, BackendServer.User u, int fuid, int faceId) {
        synchronized (s) {
            FriendRoutes f = of(s);
            if (!f.requests.getOrDefault(u.uid, Set.of()).remove(fuid)) {
                return "There is no such request";
            }
            f.requests.getOrDefault(fuid, new LinkedHashSet<>()).remove(u.uid);
            u.friends.add(fuid);
            s.users.get(fuid).friends.add(u.uid);
            f.faces.computeIfAbsent(u.uid, k -> new HashMap<>()).put(fuid, faceId);
            return null;
        }
    }

    /** u turns fuid's request down; whether there was one. */
    public static boolean ignore(BackendServer s, BackendServer.User u, int fuid) {
        synchronized (s) {
            return of(s).requests.getOrDefault(u.uid, new LinkedHashSet<>()).remove(fuid);
        }
    }

    /** The face of u that friend fuid is kept under. */
    public static int faceOf(BackendServer s, BackendServer.User u, int fuid) {
        synchronized (s) {
            return of(s).faces.getOrDefault(u.uid, Map.of()).getOrDefault(fuid, u.uid);
        }
    }

    /** How other stands to viewer, as the app's RelationType (and FriendStatus) numbers it; 0 is viewer. */
    public static int status(BackendServer s, BackendServer.User viewer, int other) {
        synchronized (s) {
            FriendRoutes f = of(s);
            return viewer.uid == other ? 0 : viewer.friends.contains(other) ? 2
                    : f.requests.getOrDefault(other, Set.of()).contains(viewer.uid) ? 3
                    : f.requests.getOrDefault(viewer.uid, Set.of()).contains(other) ? 4 : 1;
        }
    }

    /** Friends that a and b have in common. */
    static int mutual(BackendServer.User a, BackendServer.User b) {
        Set<Integer> both = new LinkedHashSet<>(a.friends);
        both.retainAll(b.friends);
        return both.size();
    }

    private JSONObject friend(BackendServer.User viewer, BackendServer.User other) throws Exception {
        return AccountRoutes.face(other).put("status", status(s, viewer, other.uid));
    }

    private JSONArray friends(BackendServer.User viewer, Iterable<Integer> uids) throws Exception {
        JSONArray list = new JSONArray();
        for (int uid : uids) {
            list.put(friend(viewer, s.users.get(uid)));
        }
        return list;
    }

    /** The friends of u's friends who are neither u nor u's friends. */
    private Set<Integer> friendsOfFriends(BackendServer.User u) {
        Set<Integer> found = new LinkedHashSet<>();
        for (int f : u.friends) {
            found.addAll(s.users.get(f).friends);
        }
        found.remove(u.uid);
        found.removeAll(u.friends);
        return found;
    }

    private JSONObject contact(BackendServer.User u, String key, String value) {
        for (JSONObject c : contacts.getOrDefault(u.uid, List.of())) {
            if (c.optString(key).equals(value)) {
                return c;
            }
        }
        return null;
    }

    private void answer(String path, BackendServer.Request r, BackendServer.User u) throws Exception {
        Object data = null;
        JSONObject result = new JSONObject();
        String error = null;
        int fuid = r.param("fuid") == null ? -1 : Integer.parseInt(r.param("fuid"));
        switch (path) {
        case "friend/recommend.json": {
            JSONArray list = new JSONArray();
            for (int uid : friendsOfFriends(u)) {
                if (!ignored.getOrDefault(u.uid, Set.of()).contains(uid)) {
                    list.put(friend(u, s.users.get(uid)).put("source", mutual(u, s.users.get(uid)) + " friends in common"));
                }
            }
            for (JSONObject c : contacts.getOrDefault(u.uid, List.of())) {
                list.put(new JSONObject(c.toString()).put("uid", 0).put("status", c.has("inviteid") ? 5 : 6).put("source", "Meike friend"));
            }
            data = list;
            result.put("sum_total", list.length());
            break;
        }
        case "friend/request.json":
            error = request(s, u, fuid);
            break;
        case "friend/invitekx.json":
            error = invite(s, u, String.valueOf(r.param("kxuid")));
            break;
        case "friend/ignorerecommend.json":
            ignored.computeIfAbsent(u.uid, k -> new LinkedHashSet<>()).add(fuid);
            break;
        case "friend/search.json": {
            String word = String.valueOf(r.param("keyword")).toLowerCase(Locale.ROOT);
            List<Integer> found = new ArrayList<>();
            for (BackendServer.User o : s.users.values()) {
                if (o != u && (o.name.toLowerCase(Locale.ROOT).contains(word) || o.account.toLowerCase(Locale.ROOT).contains(word))) {
                    found.add(o.uid);
                }
            }
            int start = Integer.parseInt(r.param("start")), num = Integer.parseInt(r.param("num"));
            data = friends(u, found.subList(Math.min(start, found.size()), Math.min(start + num, found.size())));
            result.put("total", found.size());
            break;
        }
        case "friend/ffriends":
            data = friends(u, friendsOfFriends(u));
            result.put("total", ((JSONArray) data).length());
            break;
        case "friend/contacts.json": {
            int face = Integer.parseInt(r.param("faceid"));
            JSONArray list = new JSONArray();
            for (int uid : u.friends) {
                if (faceOf(s, u, uid) == face) {
                    list.put(friend(u, s.users.get(uid)));
                }
            }
            for (JSONObject c : contacts.getOrDefault(u.uid, List.of())) {
                if (c.has("inviteid") && face == u.uid) {
                    list.put(new JSONObject(c.toString()).put("uid", 0).put("status", 5));
                }
            }
            data = list;
            result.put("total", list.length());
            break;
        }
        case "friend/adjust.json":
            if (!u.friends.contains(fuid)) {
                error = "Not your friend";
            } else {
                faces.computeIfAbsent(u.uid, k -> new HashMap<>()).put(fuid, Integer.parseInt(r.param("faceid")));
            }
            break;
        case "friend/delete.json":
            if (!u.friends.remove(fuid)) {
                error = "Not your friend";
            } else {
                s.users.get(fuid).friends.remove(u.uid);
                faces.getOrDefault(u.uid, new HashMap<>()).remove(fuid);
                faces.getOrDefault(fuid, new HashMap<>()).remove(u.uid);
            }
            break;
        case "friend/removeinvite.json": {
            JSONObject c = contact(u, "inviteid", r.param("inviteid"));
            if (c == null) {
                error = "No such invitation";
            } else {
                c.remove("inviteid");
            }
            break;
        }
        case "friend/othersfriend.json":
            data = friends(u, s.users.get(fuid).friends);
            result.put("total", ((JSONArray) data).length());
            break;
        case "lbs/bump.json":
            bump(s, u, number(r.param("lon")), number(r.param("lat")));
            break;
        default: {
            // lbs/getnear.json: who bumped in the last minute, within a kilometre when both gave a position
            JSONArray list = new JSONArray();
            double lon = number(r.param("lon")), lat = number(r.param("lat"));
            for (Map.Entry<Integer, double[]> b : bumps.entrySet()) {
                double[] at = b.getValue();
                double metres = Double.isNaN(lat) || Double.isNaN(at[2]) ? 0 : PostRoutes.distance(lat, lon, at[2], at[1]);
                if (b.getKey() != u.uid && at[0] > System.currentTimeMillis() - 60000 && metres <= 1000) {
                    list.put(friend(u, s.users.get(b.getKey())).put("distance", Math.round(metres) + " m"));
                }
            }
            data = list;
            result.put("total", list.length());
        }
        }
        if (error != null) {
            r.error(40001, error);
        } else {
            result.put("ret", 0).put("servertime", System.currentTimeMillis() / 1000);
            r.sendJson(new JSONObject().put("result", data == null ? result : result.put("data", data)).toString());
        }
    }

    private static double number(String value) {
        return value == null ? Double.NaN : Double.parseDouble(value);
    }
}
