/*
 * Answers the message-centre, polling and chat routes from per-server state found through a weak
 * map keyed by the server. Each route first resolves its user, by sign-in token or, on the chat
 * host's path, by presence cookie, then builds its reply while holding the server's lock. Tab
 * items are rebuilt on every call from FriendRoutes, NewsRoutes and ProfileRoutes data. Their ids
 * come from one counter shared with chat messages, so sorting by id, highest first, lists items by
 * when they were first seen. Per-tab "seen" marks are raised when a tab is listed or the chat host
 * fetches. Items and messages with ids above a mark are what polling counts as unread.
 */
package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chat and message-centre routes of the backend stand-in: the message centre's lists (friend
 * requests, notices of smiles and footprints on one's news and of pokes, comment talks, and the
 * chat page with its login), polling the unread counts, the chat host's fetch, sending a chat
 * message, agreeing to or ignoring a request, and saving a poke. Requests and friendships are
 * FriendRoutes', news NewsRoutes', pokes ProfileRoutes'; each item gets a lasting id here when
 * first seen.
 */
public final class ChatRoutes {

    /** One chat message; delivered once the receiver fetched it. */
    static final class Message {
        final int id, from, to;
        final String text;
        final long ctime = System.currentTimeMillis() / 1000;
        boolean delivered, received;

        Message(int id, int from, int to, String text) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    private static final Map<BackendServer, ChatRoutes> all = new WeakHashMap<>();
    private final BackendServer s;
    private final List<Message> messages = new ArrayList<>();
    /** "uid/kind/source": the lasting id of that message-centre item. */
    private final Map<String, Integer> ids = new HashMap<>();
    /** "uid/tab": the newest item id of the tab the user has been shown. */
    private final Map<String, Integer> seen = new HashMap<>();
    /** request item id: 1 agreed (normal face), 2 agreed (other face), 3 ignored. */
    private final Map<Integer, Integer> results = new HashMap<>();
    /** uid: its chat presence cookie. */
    private final Map<Integer, String> cookies = new HashMap<>();
    private int nextId = 100;

    private ChatRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        ChatRoutes c = new ChatRoutes(s);
        synchronized (all) {
            all.put(s, c);
        }
        String[] paths = {"news/list.json", "user/polling.json", "k/", "message/send.json", "message/received.json",
                "friend/agree.json", "friend/ignore.json", "user/savepoke.json"};
        for (String path : paths) {
            s.route("/" + path, r -> {
                try {
                    BackendServer.User u = path.equals("k/") ? c.presence(r) : s.user(r);
                    synchronized (s) {
                        if (u != null) {
                            c.answer(path, r, u);
                        }
                    }
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            });
        }
    }

    private static ChatRoutes of(BackendServer s) {
        synchronized (all) {
            return all.get(s);
        }
    }

    /** from sends to a chat message; returns its id. */
    public static int send(BackendServer s, BackendServer.User from, int to, String text) {
        synchronized (s) {
            ChatRoutes c = of(s);
            c.messages.add(new Message(++c.nextId, from.uid, to, text));
            return c.nextId;
        }
    }

    /** The texts uid was sent by from, oldest first. */
    public static List<String> texts(BackendServer s, int from, int uid) {
        synchronized (s) {
            List<String> texts = new ArrayList<>();
            for (Message m : of(s).messages) {
                if (m.from == from && m.to == uid) {
                    texts.add(m.text);
                }
            }
            return texts;
        }
    }

    /** The user whose presence cookie the chat host's fetch (/k/num/faceid/seq) carries, or null after an error. */
    private BackendServer.User presence(BackendServer.Request r) throws Exception {
        String[] parts = r.path.split("/");
        String cookie = String.valueOf(r.exchange.getRequestHeaders().getFirst("Cookie"));
        synchronized (s) {
            int uid = Integer.parseInt(parts[3]);
            if (parts.length == 5 && cookie.equals("presence_kxm=" + cookies.get(uid))) {
                return s.users.get(uid);
            }
        }
        r.error(10001, "Please sign in to chat again");
        return null;
    }

    private int id(int uid, String key) {
        return ids.computeIfAbsent(uid + "/" + key, k -> ++nextId);
    }

    private JSONObject item(int uid, int tab, String key, int type, BackendServer.User from, long ctime, String content) throws Exception {
        return new JSONObject().put("newsid", id(uid, key)).put("cate", tab).put("type", type).put("uid", uid).put("faceid", uid)
                .put("fuid", from.uid).put("user", AccountRoutes.face(from)).put("ctime", ctime).put("mtime", ctime)
                .put("content", NewsRoutes.text(content).toString()).put("text", content);
    }

    /** The items of one message-centre tab of u, newest first. */
    private List<JSONObject> items(BackendServer.User u, int tab) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        List<Integer> pending = tab == 0 ? FriendRoutes.requests(s, u.uid) : List.of();
        for (BackendServer.User from : tab == 0 ? s.users.values() : List.<BackendServer.User>of()) {
            String key = "request" + from.uid;
            if (pending.contains(from.uid)) {
                results.remove(id(u.uid, key));
            }
            if (pending.contains(from.uid) || results.containsKey(ids.get(u.uid + "/" + key))) {
                list.add(item(u.uid, 0, key, 0, from, now, from.name + " wants to be your friend"));
            }
        }
        for (JSONObject news : tab == 0 ? List.<JSONObject>of() : NewsRoutes.items(s, u.uid)) {
            JSONObject action = news.getJSONObject("action");
            long actionId = action.getLong("actionid");
            JSONArray footprints = news.getJSONObject("footprints").getJSONArray("footprints");
            JSONArray comments = news.getJSONObject("comments").getJSONArray("comments");
            JSONObject base = new JSONObject().put("actionid", actionId).put("actionType", action.optInt("type"))
                    .put("description", String.valueOf(action.optJSONArray("content")));
            if (tab == 1 && action.getJSONObject("user").getInt("uid") == u.uid) {
                for (int i = 0; i < footprints.length(); i++) {
                    JSONObject f = footprints.getJSONObject(i);
                    BackendServer.User from = s.users.get(f.getJSONObject("user").getInt("uid"));
                    if (from == u) {
                        continue;
                    }
                    boolean smile = f.has("type");
                    JSONObject notice = item(u.uid, 1, (smile ? "smile" : "foot") + actionId + "/" + from.uid + "/" + f.getLong("ctime"),
                            smile ? 5 : 3, from, f.getLong("ctime"), from.name + (smile ? " smiled at your news" : " saw your news"));
                    if (smile) {
                        notice.put("pokeInfo", new JSONObject().put("type", f.getInt("type")).put("content", f.getString("content"))
                                .put("prefix", "").put("postfix", ""));
                    }
                    list.add(copy(base, notice));
                }
            } else if (tab == 2 && news.getInt("leaved") == 0 && comments.length() > 0) {
                JSONObject last = comments.getJSONObject(comments.length() - 1);
                BackendServer.User from = s.users.get(last.getJSONObject("user").getInt("uid"));
                if (from.uid != u.uid) {
                    int total = news.getJSONObject("comments").getInt("total");
                    JSONObject talk = item(u.uid, 2, "talk" + actionId + "/" + total, 2, from, last.getLong("ctime"), from.name + " commented");
                    talk.put("content", last.getJSONArray("content").toString()).put("unreadnum", talk.getInt("newsid") > seen(u, 2) ? 1 : 0);
                    list.add(copy(base, talk));
                }
            }
        }
        List<JSONObject> pokes = tab == 1 ? ProfileRoutes.poked(s, u.uid) : List.of();
        for (int i = 0; i < pokes.size(); i++) {
            BackendServer.User from = s.users.get(pokes.get(i).getJSONObject("user").getInt("uid"));
            list.add(item(u.uid, 1, "poke" + i, 9, from, pokes.get(i).getLong("ctime"), from.name + " poked you").put("pokeInfo",
                    new JSONObject(pokes.get(i), new String[] {"type", "content"}).put("prefix", "").put("postfix", "")));
        }
        list.sort((a, b) -> Integer.compare(b.optInt("newsid"), a.optInt("newsid")));
        for (JSONObject item : list) {
            Integer result = results.get(item.getInt("newsid"));
            item.put("result", result == null ? 0 : result);
        }
        return list;
    }

    private static JSONObject copy(JSONObject from, JSONObject into) throws Exception {
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
        return into;
    }

    private int seen(BackendServer.User u, int tab) {
        return seen.getOrDefault(u.uid + "/" + tab, 0);
    }

    /** Chat messages to u that its chat screen has not fetched from the chat host yet: the unread ones. */
    private int unreadMessages(BackendServer.User u) {
        int count = 0;
        for (Message m : messages) {
            count += m.to == u.uid && m.id > seen(u, 3) ? 1 : 0;
        }
        return count;
    }

    /** The unread counts of u, and the unread items of the first three tabs as polling shows them. */
    private JSONObject unread(BackendServer.User u, JSONArray polled) throws Exception {
        int[] counts = new int[3];
        for (int tab = 0; tab < 3; tab++) {
            for (JSONObject item : items(u, tab)) {
                if (item.getInt("newsid") > seen(u, tab)) {
                    counts[tab]++;
                    polled.put(new JSONObject().put("notifyid", item.getInt("newsid")).put("cate", tab).put("uid", item.getInt("fuid"))
                            .put("type", item.getInt("type")).put("msg", item.getString("text"))
                            .put("logo", item.getJSONObject("user").optString("logo")));
                }
            }
        }
        return new JSONObject().put("request", counts[0]).put("notice", counts[1]).put("comment", counts[2])
                .put("message", unreadMessages(u)).put("unread", polled.length()).put("lastid", nextId);
    }

    /** Chat messages to u after the sequence not fetched yet, now fetched, and the sequence to fetch from next. */
    private JSONObject chatPage(BackendServer.User u, int after) throws Exception {
        JSONArray list = new JSONArray();
        int seq = 0;
        for (Message m : messages) {
            if (m.to == u.uid && !m.delivered && m.id > after) {
                m.delivered = true;
                list.put(new JSONObject().put("msgid", m.id).put("content", m.text).put("ctime", m.ctime)
                        .put("user", AccountRoutes.face(s.users.get(m.from))));
            }
            seq = m.to == u.uid ? m.id : seq;
        }
        return new JSONObject().put("seq", seq).put("list", list);
    }

    private void answer(String path, BackendServer.Request r, BackendServer.User u) throws Exception {
        JSONObject result = new JSONObject().put("ret", 0).put("servertime", System.currentTimeMillis() / 1000);
        String error = null;
        int fuid = r.param("fuid") == null ? -1 : Integer.parseInt(r.param("fuid"));
        switch (path) {
        case "news/list.json": {
            int tab = Integer.parseInt(r.param("type"));
            JSONObject data;
            if (tab == 3) {
                cookies.computeIfAbsent(u.uid, k -> BackendServer.id());
                data = chatPage(u, 0).put("login", new JSONObject().put("web", "chat1").put("cookie", cookies.get(u.uid)));
            } else {
                List<JSONObject> items = items(u, tab);
                data = new JSONObject().put("unread", unread(u, new JSONArray()));
                JSONArray page = new JSONArray();
                int start = r.param("lastid") == null ? Integer.parseInt(r.param("start")) : 0;
                for (JSONObject item : items) {
                    if ((r.param("lastid") == null || item.getInt("newsid") < Integer.parseInt(r.param("lastid")))
                            && start-- <= 0 && page.length() < Integer.parseInt(r.param("num"))) {
                        page.put(item);
                    }
                }
                data.put("list", page);
                result.put("total", items.size());
                if (!items.isEmpty()) {
                    seen.merge(u.uid + "/" + tab, items.get(0).getInt("newsid"), Math::max);
                }
            }
            result.put("data", data);
            break;
        }
        case "user/polling.json": {
            JSONArray polled = new JSONArray();
            result.put("notify", new JSONObject().put(String.valueOf(u.uid), unread(u, polled)))
                    .put("data", new JSONObject().put(String.valueOf(u.uid), new JSONObject().put("data", polled)));
            break;
        }
        case "k/":
            result.put("data", chatPage(u, Integer.parseInt(r.path.split("/")[4])));
            seen.put(u.uid + "/3", nextId);
            break;
        case "message/send.json":
            if (!u.friends.contains(fuid)) {
                error = "You can only chat with friends";
            } else {
                result.put("data", new JSONObject().put("msgid", send(s, u, fuid, r.param("message"))));
            }
            break;
        case "message/received.json":
            for (Message m : messages) {
                m.received |= m.to == u.uid && ("," + r.param("messageids") + ",").contains("," + m.id + ",");
            }
            break;
        case "friend/agree.json": {
            int face = Integer.parseInt(r.param("faceid"));
            error = FriendRoutes.agree(s, u, fuid, face);
            if (error == null) {
                results.put(id(u.uid, "request" + fuid), face == u.uid ? 1 : 2);
            }
            break;
        }
        case "friend/ignore.json":
            if (!FriendRoutes.ignore(s, u, fuid)) {
                error = "There is no such request";
            } else {
                results.put(id(u.uid, "request" + fuid), 3);
            }
            break;
        default: // user/savepoke.json
            error = ProfileRoutes.savePoke(s, u, new JSONObject().put("type", Integer.parseInt(r.param("type")))
                    .put("content", r.param("poke")).put("prefix", r.param("prefix")).put("postfix", r.param("postfix")));
        }
        if (error != null) {
            r.error(40001, error);
        } else {
            r.sendJson(new JSONObject().put("result", result).toString());
        }
    }
}
