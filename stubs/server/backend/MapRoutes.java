package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Map SDK routes of the backend stand-in (com.sydedex.mapapi): raster tiles drawn from the tile
 * asked for, and drive/walk routes computed from the start and end asked for.
 */
public final class MapRoutes {

    static void register(BackendServer s) {
        s.route("/sydedex/maptile", MapRoutes::tile);
        s.route("/sydedex/route", MapRoutes::route);
    }

    /** The colour the tile (x, y) at the server's zoom is filled with. */
    public static int tileColor(int x, int y, int zoom) {
        return 0xFF000000 | ((x * 67 + zoom * 29) & 0xFF) << 16 | ((y * 43 + zoom * 17) & 0xFF) << 8 | ((x + y) * 31 & 0xFF);
    }

    private static void tile(BackendServer.Request r) throws IOException {
        r.send(200, "image/png", BackendServer.png(256, tileColor(Integer.parseInt(r.param("x")), Integer.parseInt(r.param("y")), Integer.parseInt(r.param("zoom")))));
    }

    /** One route: along the start's latitude to the end's longitude, then along that to the end. */
    private static void route(BackendServer.Request r) throws IOException {
        String[] start = r.param("start").split(","), end = r.param("end").split(",");
        double lng1 = Double.parseDouble(start[0]), lat1 = Double.parseDouble(start[1]);
        double lng2 = Double.parseDouble(end[0]), lat2 = Double.parseDouble(end[1]);
        String corner = end[0] + "," + start[1];
        long eastWest = Math.round(Math.abs(lng2 - lng1) * 111320 * Math.cos(Math.toRadians(lat1)));
        long northSouth = Math.round(Math.abs(lat2 - lat1) * 110574);
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><routes><route>"
                + segment(String.format(Locale.ROOT, "Lat %.4f Road", lat1), eastWest, lng2 >= lng1 ? "向东行驶" : "向西行驶", r.param("start") + "," + corner)
                + segment(String.format(Locale.ROOT, "Lng %.4f Road", lng2), northSouth, lat2 >= lat1 ? "向北行驶" : "向南行驶", corner + "," + r.param("end"))
                + "</route></routes>";
        r.send(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String segment(String road, long length, String action, String coor) {
        return "<segment><roadName>" + road + "</roadName><roadLength>" + length + "</roadLength><action>" + action
                + "</action><coor>" + coor + "</coor></segment>";
    }
}
