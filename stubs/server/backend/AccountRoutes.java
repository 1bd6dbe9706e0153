/*
 * Runs the account endpoints through one AccountRoutes per server, whose handlers read and change
 * the server's users and logins. Sign-in counts wrong passwords on the user. Once the count
 * reaches three, access_token answers 19008 even for the right password. That lasts until
 * checkcaptcha matches the code that captchaimg stored under the same rcode, which resets that
 * account's count and discards the code. Refreshing overwrites the login's token, secret and
 * refresh token in place, so the old refresh token no longer matches. Signed user actions are
 * chosen by the path after /user/, and an alias face that faceid names takes name, birthday, logo
 * and cover changes in place of the user.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account routes of the backend stand-in: xAuth sign-in (name and password checked against the
 * server's users; after three wrong passwords a captcha must be passed first), token refresh, the user's info, name,
 * avatar and cover, activation, the invitations guide, logout, and the register,
 * forgotten-password and help pages.
 */
final class AccountRoutes {

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
    private static final String CALLBACK = "meike.kaixin001://";

    private final BackendServer s;
    private final Map<String, String> captchas = new ConcurrentHashMap<>();

    private AccountRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        AccountRoutes a = new AccountRoutes(s);
        s.route("/xauth2/access_token.json", a::accessToken);
        s.route("/xauth2/refresh_token.json", a::refreshToken);
        s.route("/limit/captchaimg.json", a::captchaImage);
        s.route("/limit/checkcaptcha", a::checkCaptcha);
        s.route("/user/", a::user);
        s.route("/friend/kxinviteme", a::inviteMe);
        s.route("/friend/addinvited", a::addInvited);
        s.route("/reg/register.php", a::registerPage);
        s.route("/reg/forget_passwd.php", a::forgetPage);
        s.route("/help", r -> r.sendHtml(page("Help", "<p>Sign in with your account; post news, chat and poke friends.</p>")));
    }

    private void accessToken(BackendServer.Request r) throws Exception {
        BackendServer.User u = s.findAccount(String.valueOf(r.param("x_auth_username")));
        if (u != null && u.wrongPasswords >= 3) {
            r.error(19008, "Please type the code shown");
        } else if (u == null || !u.password.equals(r.param("x_auth_password"))) {
            if (u != null) {
                u.wrongPasswords++;
            }
            r.error(100302, "Wrong account or password");
        } else {
            u.wrongPasswords = 0;
            r.sendJson(tokens(s.signIn(u)).toString());
        }
    }

    private void refreshToken(BackendServer.Request r) throws Exception {
        BackendServer.Login login = s.findLogin(String.valueOf(r.param("refresh_token")));
        if (login == null || !login.refresh.equals(r.param("refresh_token"))) {
            r.error(100103, "Please sign in again");
        } else if (login.replaced) {
            r.error(100114, "Signed in on another device");
        } else {
            synchronized (s) {
                login.token = BackendServer.id();
                login.secret = BackendServer.id();
                login.refresh = BackendServer.id();
                login.expires = System.currentTimeMillis() / 1000 + BackendServer.EXPIRES_IN;
            }
            r.sendJson(tokens(login).toString());
        }
    }

    private static JSONObject tokens(BackendServer.Login login) throws Exception {
        return new JSONObject().put("oauth_token", login.token).put("oauth_token_secret", login.secret).put("uid", login.uid)
                .put("loginid", String.valueOf(login.uid)).put("expires_in", BackendServer.EXPIRES_IN).put("refresh_token", login.refresh);
    }

    /** A PNG of four digits drawn as blocks; the code is kept under the rcode asked with. */
    private void captchaImage(BackendServer.Request r) throws Exception {
        String code = String.format("%04d", new Random().nextInt(10000));
        captchas.put(String.valueOf(r.param("rcode")), code);
        s.captcha = code;
        BufferedImage image = new BufferedImage(102, 42, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 4; i++) {
            String bits = DIGITS[code.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                for (int d = 0; bits.charAt(p) == '1' && d < 36; d++) {
                    image.setRGB(6 + i * 24 + p % 3 * 6 + d % 6, 6 + p / 3 * 6 + d / 6, 0xFFFFFF);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        r.send(200, "image/png", png.toByteArray());
    }

    private void checkCaptcha(BackendServer.Request r) throws Exception {
        String code = captchas.get(String.valueOf(r.param("rcode")));
        BackendServer.User u = s.findAccount(String.valueOf(r.param("account")));
        if (code == null || !code.equals(r.param("captcha"))) {
            r.error(19006, "Wrong code");
        } else {
            captchas.remove(String.valueOf(r.param("rcode")));
            if (u != null) {
                u.wrongPasswords = 0;
            }
            r.ok(null);
        }
    }

    /** user/info.json, activate.json, setinfo, setlogo, setcover, finishorient, logout: signed. */
    private void user(BackendServer.Request r) throws Exception {
        BackendServer.User u = s.user(r);
        if (u == null) {
            return;
        }
        String action = r.path.substring(6);
        Object data = null;
        synchronized (s) {
            JSONObject alias = alias(s, u, r.param("faceid"));
            if (action.equals("info.json")) {
                data = new JSONObject().put("user", new JSONObject().put("uid", u.uid).put("name", u.name).put("city", u.city)
                        .put("orient", u.orient).put("invitenum", invitations(u).length()))
                        .put("faces", new JSONArray().put(face(u))).put("bindlist", SettingsRoutes.of(s).bindlist(u));
                JSONObject sub = SettingsRoutes.of(s).subFaces.get(u.uid);
                if (sub != null) {
                    ((JSONObject) data).getJSONArray("faces").put(face(s, u, sub.optString("faceid")));
                }
            } else if (action.equals("activate.json")) {
                u.x = r.param("x");
                u.y = r.param("y");
            } else if (action.equals("setinfo") && r.param("name") != null && alias != null) {
                alias.put("name", r.param("name"));
                if (r.param("birthtype") != null) {
                    alias.put("birthtype", Integer.parseInt(r.param("birthtype")))
                            .put("birthmonth", Integer.parseInt(r.param("month")) - 1).put("birthday", Integer.parseInt(r.param("day")) - 1);
                }
            } else if (action.equals("setinfo") && r.param("name") != null) {
                u.name = r.param("name");
                if (r.param("birthtype") != null) {
                    u.birthtype = Integer.parseInt(r.param("birthtype"));
                    u.birthmonth = Integer.parseInt(r.param("month")) - 1;
                    u.birthday = Integer.parseInt(r.param("day")) - 1;
                }
            } else if (action.equals("setlogo")) {
                data = s.store(r.files.get("ufile"));
                if (alias != null) {
                    alias.put("logo", data);
                } else {
                    u.logo = (String) data;
                    ProfileRoutes.logoSet(s, u);
                }
            } else if (action.equals("setcover")) {
                data = r.param("syscover") != null ? r.param("syscover")
                        : r.param("usercover") != null ? r.param("usercover") : s.store(r.files.get("ufile"));
                if (alias != null) {
                    alias.put("cover", data);
                } else {
                    u.cover = (String) data;
                }
            } else if (action.equals("finishorient")) {
                u.orient = "1";
            } else if (action.equals("logout")) {
                s.logins.remove(s.findLogin(r.param("oauth_token")));
            } else if (!action.equals("setinfo")) {
                r.send(404, "text/plain", new byte[0]);
                return;
            }
        }
        r.ok(data);
    }

    /** The alias face {faceid, logo, cover} of a user that faceid names, or null for the normal face. */
    static JSONObject alias(BackendServer s, BackendServer.User u, String faceid) {
        JSONObject sub = SettingsRoutes.of(s).subFaces.get(u.uid);
        return sub != null && sub.optString("faceid").equals(faceid) ? sub : null;
    }

    /**
     * The face of a user that faceid names: the alias (type 1) when it is the alias's id, else the normal face.
     * The alias has the user's name and birthday until setinfo gives it its own.
     */
    static JSONObject face(BackendServer s, BackendServer.User u, String faceid) throws Exception {
        JSONObject sub = alias(s, u, faceid);
        if (sub == null) {
            return face(u);
        }
        JSONObject face = face(u).put("type", 1);
        face.remove("cover");
        for (Iterator<String> keys = sub.keys(); keys.hasNext(); ) {
            String key = keys.next();
            face.put(key, sub.get(key));
        }
        return face;
    }

    /** The normal face of a user, as the app's FaceInfo reads it. */
    static JSONObject face(BackendServer.User u) throws Exception {
        return new JSONObject().put("uid", u.uid).put("faceid", u.uid).put("name", u.name).put("logo", u.logo)
                .put("cover", u.cover).put("sex", 0).put("type", 0)
                .put("birthtype", u.birthtype).put("birthmonth", u.birthmonth).put("birthday", u.birthday);
    }

    private JSONArray invitations(BackendServer.User u) throws Exception {
        JSONArray list = new JSONArray();
        for (int uid : u.invitedBy) {
            BackendServer.User from = s.users.get(uid);
            list.put(face(from).put("isfriend", u.friends.contains(uid) ? 1 : 0));
        }
        return list;
    }

    private void inviteMe(BackendServer.Request r) throws Exception {
        BackendServer.User u = s.user(r);
        if (u != null) {
            synchronized (s) {
                r.ok(invitations(u));
            }
        }
    }

    /** Makes friends of the inviters named in fuids. */
    private void addInvited(BackendServer.Request r) throws Exception {
        BackendServer.User u = s.user(r);
        if (u == null) {
            return;
        }
        synchronized (s) {
            for (String uid : r.param("fuids").split(",")) {
                if (!uid.isEmpty() && u.invitedBy.remove(Integer.valueOf(uid))) {
                    u.friends.add(Integer.valueOf(uid));
                    s.users.get(Integer.valueOf(uid)).friends.add(u.uid);
                }
            }
        }
        r.ok(null);
    }

    /** The form creates the account and redirects to the app's callback with its first sign-in. */
    private void registerPage(BackendServer.Request r) throws Exception {
        String account = r.param("account"), password = r.param("password"), name = r.param("name");
        String error = null;
        if (r.method.equals("POST")) {
            if (empty(account) || empty(password) || empty(name)) {
                error = "Please fill in every field";
            } else if (s.findAccount(account) != null) {
                error = "This account exists already";
            } else {
                BackendServer.User u = s.addUser(account, password, name);
                u.orient = "0";
                BackendServer.Login login = s.signIn(u);
                r.exchange.getResponseHeaders().set("Location", CALLBACK + "uid=" + u.uid + "&username=" + account
                        + "&oauth_token=" + login.token + "&oauth_token_secret=" + login.secret + "&loginid=" + u.uid
                        + "&expires_in=" + BackendServer.EXPIRES_IN + "&refresh_token=" + login.refresh);
                r.send(302, "text/plain", new byte[0]);
                return;
            }
        }
        r.sendHtml(page("Register", (error == null ? "" : "<p>" + error + "</p>") + "<form method=\"post\" action=\"/reg/register.php\">"
                + "Account <input name=\"account\"> Password <input name=\"password\" type=\"password\"> Name <input name=\"name\">"
                + "<input type=\"submit\" value=\"Register\"></form>"));
    }

    private void forgetPage(BackendServer.Request r) throws Exception {
        String account = r.param("account");
        String text = !r.method.equals("POST") ? ""
                : s.findAccount(String.valueOf(account)) == null ? "<p>No such account</p>" : "<p>A new password was sent to " + account + "</p>";
        r.sendHtml(page("Forgotten password", text + "<form method=\"post\" action=\"/reg/forget_passwd.php\">"
                + "Account <input name=\"account\"><input type=\"submit\" value=\"Send\"></form>"));
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }
}
