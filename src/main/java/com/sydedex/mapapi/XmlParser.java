/*
 * Base for XML responses: the stream is read into a string and parsed, and the root's child nodes
 * go to parseNodes. Any parse failure becomes an IOException without its cause. readText returns a
 * node's first text child, replaced by an entry of cdataValues when it holds the placeholder.
 */
package com.sydedex.mapapi;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

abstract class XmlParser<T, V> extends AsyncRequest<T, V> {

	private final String cdataPlaceholder = "pppppppp" + "ShitJava";
	private final String cdataStart = "<![CDATA[";
	private final String cdataEnd = "]]>";
	private final int cdataStartLength = cdataStart.length();
	private final int cdataEndLength = cdataEnd.length();
	private ArrayList<String> cdataValues = new ArrayList<String>();

	public XmlParser(T target, Proxy proxy, String url, String key, String sign) {
		super(target, proxy, url, key, sign);

	}

	protected NodeList parseDocument(InputStream stream) throws IOException {
		NodeList nodes = null;
		String raw = readString(stream);
		try {
			Document doc = XmlUtils.parse(raw);
			Element root = doc.getDocumentElement();
			nodes = root.getChildNodes();
		} catch (Exception e) {
			throw new IOException();
		}
		return nodes;
	}

	@Override
	protected V parseStream(InputStream stream) throws IOException {
		NodeList nodes = parseDocument(stream);
		return parseNodes(nodes);
	}

	protected String readText(Node node) {
		String text = null;
		if (node == null) {
		} else {
			Node dataNode = node.getFirstChild();
			// A null node, no first child, or a first child that is not plain text, such as an
			// element or CDATA section, gives null.
			if (dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE) {
			} else {
				text = dataNode.getNodeValue();
				if (text.contains(cdataPlaceholder)) {
					int startIndex = text.indexOf(cdataPlaceholder);
					// Text before the placeholder is dropped, and the rest must be a decimal
					// index. A following "2" returns cdataValues entry 2; a non-number throws
					// NumberFormatException, and an index past the list throws
					// IndexOutOfBoundsException.
					String sub = text.substring(startIndex
							+ cdataPlaceholder.length());
					int index = Integer.parseInt(sub);
					text = cdataValues.get(index);
				}
			}
		}
		return text;
	}

	protected abstract V parseNodes(NodeList nodes);
}
