/*
 * Builds a DriveWalkSegment from a segment node's children: road name, integer length, a cleaned
 * action text, and shapes made from comma-separated coordinates. Unknown child names are skipped.
 * parseItem and onParsed have empty bodies here, so parseSegment is where the data is produced.
 */
package com.sydedex.mapapi;

import java.net.Proxy;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class DriveWalkParser extends RouteQueryBase {
	public DriveWalkParser(RouteSearchConfig config, Proxy proxy, String key,
			String sign, String query) {
		super(config, proxy, key, sign, query);
	}

	@Override
	protected int getType() {
		return 8;
	}

	@Override
	protected void onParsed(ArrayList<Route> result) {
	}

	@Override
	protected void parseItem(Node item, ArrayList<Route> list) {
	}

	@Override
	protected Segment parseSegment(Node node) {
		NodeList nodes = node.getChildNodes();
		DriveWalkSegment segment = new DriveWalkSegment();
		String sep = ",";
		for (int i = 0; i < nodes.getLength(); ++i) {
			Node element = nodes.item(i);
			String name = element.getNodeName();
			if (name.equals("roadName")) {
				segment.mRoadName = readText(element);
			} else if (name.equals("roadLength")) {
				String s = readText(element);
				// A non-numeric roadLength throws NumberFormatException out of parseSegment.
				segment.mLength = Integer.parseInt(s);
			} else if (name.equals("action")) {
				String action = readText(element);
				action = cleanText(action);
				segment.mActionDes = action;
			} else if (name.equals("coor")) {
				String shapeText = readText(element);
				String[] parts = shapeText.split(sep);
				// For example "1,2,3,4" becomes four strings passed to toShapes.
				segment.mShapes = toShapes(parts);
			}
		}
		return segment;
	}

	// Strips the direction/driving characters from actions ending in "行驶"
	private String cleanText(String text) {
		// Only text with that ending changes, but the three characters are removed wherever they
		// occur in it, not only at the end; null comes back as null.
		if (text != null && text.endsWith("行驶")) {
			char[] cts = text.toCharArray();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < cts.length; i++) {
				if (!"向".equals("" + cts[i]) && !"行".equals("" + cts[i])
						&& !"驶".equals("" + cts[i])) {
					buf.append(cts[i]);
				}
			}
			return buf.toString();
		} 
		return text;
	}

}
