// Stand-in for the map SDK's RouteQueryBase: a route search over HTTP; each route element of the answer becomes a Route of the segments parseSegment reads.
package com.sydedex.mapapi;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

abstract class RouteQueryBase extends XmlListParser<RouteSearchConfig, Route> {
	public RouteQueryBase(RouteSearchConfig config, Proxy proxy, String key, String sign, String query) {
		super(config, proxy, key, sign, query);
	}

	/** The route type code sent with the search. */
	protected abstract int getType();

	@Override
	protected String getUrl() {
		return ServerConfig.getInstance().getMapHost() + "/sydedex/route?v=w2.61";
	}

	@Override
	protected String[] getParams() {
		RouteSearchConfig config = (RouteSearchConfig) keys;
		return new String[] { "&type=" + getType() + "&start=" + degrees(config.from) + "&end=" + degrees(config.to) };
	}

	@Override
	protected int getRetryCount() {
		return 1;
	}

	private static String degrees(GeoPoint p) {
		return p.getLongitudeE6() / 1e6 + "," + p.getLatitudeE6() / 1e6;
	}

	@Override
	protected ArrayList<Route> parseList(InputStream stream) throws IOException {
		NodeList nodes = parseDocument(stream);
		ArrayList<Route> routes = new ArrayList<Route>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Route route = new Route();
				for (Node s = node.getFirstChild(); s != null; s = s.getNextSibling()) {
					if (s.getNodeType() == Node.ELEMENT_NODE) {
						route.segments.add(parseSegment(s));
					}
				}
				routes.add(route);
				parseItem(node, routes);
			}
		}
		onParsed(routes);
		return routes;
	}

	protected Segment parseSegment(Node node) {
		return new Segment();
	}

	/** "lng,lat,lng,lat,..." in degrees, already split at the commas. */
	protected GeoPoint[] toShapes(String[] parts) {
		GeoPoint[] shapes = new GeoPoint[parts.length / 2];
		for (int i = 0; i < shapes.length; i++) {
			shapes[i] = new GeoPoint((int) Math.round(Double.parseDouble(parts[2 * i + 1]) * 1e6),
					(int) Math.round(Double.parseDouble(parts[2 * i]) * 1e6), true);
		}
		return shapes;
	}
}
