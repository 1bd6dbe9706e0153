/*
 * Turns the root's child nodes into a list. parseStream goes to parseList, which hands each node
 * and the shared list to parseItem, then calls onParsed before returning the list. parseNodes
 * returns null here and is not on this path.
 */
package com.sydedex.mapapi;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

abstract class XmlListParser<T, V> extends XmlParser {
	@SuppressWarnings("unchecked")
	@Override
	protected Object parseStream(InputStream stream) throws IOException {
		return parseList(stream);
	}

	public XmlListParser(Object target, Proxy proxy, String url, String key,
			String sign) {
		super(target, proxy, url, key, sign);
	}

	@Override
	protected ArrayList<V> parseNodes(NodeList nodes) {
		return null;
	}

	protected ArrayList<V> parseList(InputStream stream) throws IOException {
		NodeList nodes = parseDocument(stream);
		ArrayList<V> list = new ArrayList<V>();
		int count = nodes.getLength();
		for (int i = 0; i < count; ++i) {
			Node node = nodes.item(i);
			parseItem(node, list);
		}
		onParsed(list);
		return list;
	}

	protected abstract void onParsed(ArrayList<V> list);

	protected abstract void parseItem(Node item, ArrayList<V> list);
}
