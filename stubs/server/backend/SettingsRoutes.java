package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Settings routes of the backend stand-in: the settings (privacy switches, recommended apps, bound
 * sites, the newest app version), feedback, system messages, the sub-account face, the sites to
 * bind (their bind page), friends there to invite, and app downloads (made-up bytes, not real APKs).
 */
public final class SettingsRoutes {

    /** The sites: id, name, friends can be invited (1), can be unbound (1). */
    static final String[][] SITES = {{"kx", "Meike", "1", "0"}, {"weibo", "Weibo", "1", "1"}};
    private static final Map<BackendServer, SettingsRoutes> all = new WeakHashMap<>();
    private final BackendServer s;
    /** The newest app version; the current one is 1.0.5. */
    public String version = "1.0.6", title = "Meike 1.0.6", message = "Meike 1.0.6 is out: faster news and new smileys.";
    /** Recommended apps: {package, name}. */
    public final List<String[]> apps = new ArrayList<>(List.<String[]>of(new String[] {"com.example.notes", "Notes"}));
    public final List<String> sysMessages = new ArrayList<>(), feedback = new ArrayList<>();
    /** uid: not_recommendkx, not_recommended, nopub_logolist, nopub_checkin. */
    final Map<Integer, int[]> privacy = new HashMap<>();
    /** uid: the sites bound (kx from the start). */
    final Map<Integer, Map<String, Boolean>> bound = new HashMap<>();
    /** uid and site: friends there {out_uid, name, status 6 can invite or 5 invited}. */
    final Map<String, List<JSONObject>> contacts = new HashMap<>();
    /** uid: the sub-account face {faceid, logo, cover}. */
    public final Map<Integer, JSONObject> subFaces = new HashMap<>();
    private final String icon;

    private SettingsRoutes(BackendServer s) throws Exception {
        this.s = s;
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillOval(4, 4, 40, 40);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        icon = s.store(png.toByteArray());
    }

    static void register(BackendServer s) {
        SettingsRoutes t;
        try {
            t = new SettingsRoutes(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        synchronized (all) {
            all.put(s, t);
        }
        String[] paths = {"user/getconf.json", "user/setconf", "user/feedback", "user/unbind.json", "user/enablemask",
                "news/pullsysmsg", "friend/get_invite_list.json", "friend/invite.json"};
        for (String path : paths) {
            s.route("/" + path, r -> {
                BackendServer.User u = s.user(r);
                if (u != null) {
                    synchronized (s) {
                        t.answer(path, r, u);
                    }
                }
            });
        }
        s.route("/sns/bind", r -> {
            synchronized (s) {
                t.bindPage(r);
            }
        });
        s.route("/apk/", r -> r.send(200, "application/vnd.android.package-archive", apk(r.path.substring(5))));
    }

    public static SettingsRoutes of(BackendServer s) {
        synchronized (all) {
            return all.get(s);
        }
    }

    /** A friend of u on the site, not yet invited. */
    public void addContact(BackendServer.User u, String site, String outUid, String name) throws Exception {
        synchronized (s) {
            contacts(u.uid, site).add(new JSONObject().put("out_uid", outUid).put("name", name).put("site", site).put("status", 6));
        }
    }

    public boolean isBound(BackendServer.User u, String site) {
        synchronized (s) {
            return bound(u.uid).get(site);
        }
    }

    public int[] privacy(BackendServer.User u) {
        synchronized (s) {
            return privacy.computeIfAbsent(u.uid, k -> new int[4]);
        }
    }

    /** The out_uids of u's friends on the site who were invited. */
    public List<String> invited(BackendServer.User u, String site) {
        List<String> list = new ArrayList<>();
        synchronized (s) {
            for (JSONObject c : contacts(u.uid, site)) {
                if (c.optInt("status") == 5) {
                    list.add(c.optString("out_uid"));
                }
            }
        }
        return list;
    }

    /** The sites as u has them (user/info.json and user/getconf.json carry them). */
    public JSONArray bindlist(BackendServer.User u) throws Exception {
        JSONArray list = new JSONArray();
        synchronized (s) {
            for (String[] st : SITES) {
                list.put(new JSONObject().put("site", st[0]).put("name", st[1]).put("caninvite", Integer.parseInt(st[2]))
                        .put("can_unbind", Integer.parseInt(st[3])).put("invite_title", "Invite your " + st[1] + " friends")
                        .put("icon_logo", icon).put("icon_bind", icon).put("icon_unbind", icon)
                        .put("status", bound(u.uid).get(st[0]) ? "bind" : "unbind")
                        .put("bind_url", s.baseUrl() + "/sns/bind?site=" + st[0] + "&uid=" + u.uid));
            }
        }
        return list;
    }

    private List<JSONObject> contacts(int uid, String site) {
        return contacts.computeIfAbsent(uid + "/" + site, k -> new ArrayList<>());
    }

    private Map<String, Boolean> bound(int uid) {
        return bound.computeIfAbsent(uid, k -> {
            Map<String, Boolean> m = new LinkedHashMap<>();
            for (String[] site : SITES) {
                m.put(site[0], site[0].equals("kx"));
            }
            return m;
        });
    }

    /** The bytes of a download: made from its name, 64 KB. */
    public static byte[] apk(String name) {
        byte[] data = new byte[64 * 1024];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (name.charAt(i % name.length()) + i);
        }
        return data;
    }

    private void answer(String path, BackendServer.Request r, BackendServer.User u) throws Exception {
        int[] p = privacy(u);
        String site = r.param("site");
        switch (path) {
            case "user/getconf.json":
                JSONArray applist = new JSONArray();
                for (String[] app : apps) {
                    applist.put(new JSONObject().put("package_name", app[0]).put("start_activity", ".Main").put("appname", app[1])
                            .put("logo", icon).put("download_url", s.baseUrl() + "/apk/" + app[0] + ".apk"));
                }
                r.ok(new JSONObject().put("version", version).put("title", title).put("updateMessage", message)
                        .put("updateUrl", s.baseUrl() + "/apk/meike-" + version + ".apk")
                        .put("not_recommendkx", p[0]).put("not_recommended", p[1]).put("nopub_logolist", p[2]).put("nopub_checkin", p[3])
                        .put("applist", applist).put("bindlist", bindlist(u)));
                return;
            case "user/setconf":
                String[] keys = {"not_recommendkx", "not_recommended", "nopub_logolist", "nopub_checkin"};
                for (int i = 0; i < keys.length; i++) {
                    p[i] = Integer.parseInt(r.param(keys[i]));
                }
                break;
            case "user/feedback":
                if (r.param("content") == null || r.param("content").trim().isEmpty()) {
                    r.error(1, "Please write something");
                    return;
                }
                feedback.add(u.uid + ": " + r.param("content"));
                break;
            case "user/unbind.json":
                if (!bound(u.uid).containsKey(site) || site.equals("kx")) {
                    r.error(1, "This site cannot be unbound");
                    return;
                }
                bound(u.uid).put(site, false);
                break;
            case "user/enablemask":
                // the picture is the alias's avatar (else it shows the user's), the system cover its cover
                String cover = r.param("syscover");
                JSONObject face = new JSONObject().put("faceid", 100000 + u.uid).put("cover", cover)
                        .put("logo", r.files.containsKey("ufile") ? s.store(r.files.get("ufile")) : u.logo);
                subFaces.put(u.uid, face);
                r.sendJson(new JSONObject().put("result", new JSONObject().put("ret", 0).put("faceid", face.get("faceid"))
                        .put("data", cover)).toString());
                return;
            case "news/pullsysmsg":
                JSONArray messages = new JSONArray();
                for (int i = Integer.parseInt(r.param("lastid")); i < sysMessages.size(); i++) {
                    messages.put(new JSONObject().put("bid", i + 1).put("des", sysMessages.get(i)));
                }
                r.ok(messages);
                return;
            case "friend/get_invite_list.json":
                List<JSONObject> list = contacts(u.uid, site);
                r.sendJson(new JSONObject().put("result", new JSONObject().put("ret", 0).put("data", new JSONArray(list))
                        .put("sum_total", list.size())).toString());
                return;
            default: // friend/invite.json
                for (JSONObject c : contacts(u.uid, site)) {
                    if (("," + r.param("out_uids") + ",").contains("," + c.optString("out_uid") + ",")) {
                        c.put("status", 5);
                    }
                }
        }
        r.ok(null);
    }

    /** The bind page of a site: signing in there binds it for the user and goes back to the app. */
    private void bindPage(BackendServer.Request r) throws Exception {
        String site = r.param("site"), uid = r.param("uid");
        if (r.method.equals("POST") && r.param("account") != null && !r.param("account").isEmpty()) {
            bound(Integer.parseInt(uid)).put(site, true);
            r.exchange.getResponseHeaders().set("Location", "meike.kaixin001://bind?site=" + site);
            r.send(302, "text/plain", new byte[0]);
            return;
        }
        r.sendHtml("<html><body><h1>Bind " + site + "</h1><form method=\"post\" action=\"/sns/bind?site=" + site + "&uid=" + uid
                + "\">Account <input name=\"account\"> Password <input name=\"password\" type=\"password\">"
                + "<input type=\"submit\" value=\"Bind\"></form></body></html>");
    }
}
