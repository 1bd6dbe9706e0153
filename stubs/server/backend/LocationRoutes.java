package backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The location server of the backend stand-in (com.alvoria.location posts to /loc/json): places
 * the cells and Wi-Fi access points it knows; the access points seen win over the cells.
 */
public final class LocationRoutes {

    private static final Map<BackendServer, LocationRoutes> all = new WeakHashMap<>();
    /** {latitude, longitude} by access point MAC and by cell "mcc:mnc:lac:cid". */
    private final Map<String, double[]> accessPoints = new HashMap<>(), cells = new HashMap<>();

    static void register(BackendServer s) {
        LocationRoutes l = new LocationRoutes();
        synchronized (all) {
            all.put(s, l);
        }
        s.route("/loc/json", r -> {
            synchronized (l) {
                l.locate(r);
            }
        });
    }

    private static LocationRoutes of(BackendServer s) {
        synchronized (all) {
            return all.get(s);
        }
    }

    public static void addAccessPoint(BackendServer s, String mac, double latitude, double longitude) {
        LocationRoutes l = of(s);
        synchronized (l) {
            l.accessPoints.put(mac.toLowerCase(), new double[] {latitude, longitude});
        }
    }

    public static void addCell(BackendServer s, String mcc, String mnc, int lac, int cid, double latitude, double longitude) {
        LocationRoutes l = of(s);
        synchronized (l) {
            l.cells.put(mcc + ":" + mnc + ":" + lac + ":" + cid, new double[] {latitude, longitude});
        }
    }

    /** The mean of the known access points (50 m), else of the known cells (1000 m); none known: no "location". */
    private void locate(BackendServer.Request r) throws Exception {
        JSONObject ask = new JSONObject(new String(r.body, StandardCharsets.UTF_8));
        double[] sum = new double[3];
        JSONArray wifi = ask.optJSONArray("wifi_towers"), cell = ask.optJSONArray("cell_towers");
        for (int i = 0; wifi != null && i < wifi.length(); i++) {
            add(sum, accessPoints.get(wifi.getJSONObject(i).optString("mac_address").toLowerCase()));
        }
        double accuracy = 50;
        if (sum[2] == 0) {
            accuracy = 1000;
            for (int i = 0; cell != null && i < cell.length(); i++) {
                JSONObject c = cell.getJSONObject(i);
                add(sum, cells.get(c.optString("mobile_country_code") + ":" + c.optString("mobile_network_code") + ":"
                        + c.optInt("location_area_code") + ":" + c.optInt("cell_id")));
            }
        }
        JSONObject reply = new JSONObject();
        if (sum[2] > 0) {
            reply.put("location", new JSONObject().put("latitude", sum[0] / sum[2]).put("longitude", sum[1] / sum[2]).put("accuracy", accuracy));
        }
        r.sendJson(reply.toString());
    }

    private static void add(double[] sum, double[] place) {
        if (place != null) {
            sum[0] += place[0];
            sum[1] += place[1];
            sum[2]++;
        }
    }
}
