/*
 * Builds an XML tree in memory and renders it; each element has a tag, optional attributes, and
 * either child elements or a value. toXmlString prefixes the UTF-8 declaration and renders with
 * empty tab and newline strings, so output is one line. toXml lets subclasses choose both strings.
 * Values and attribute values are appended in their string form as given.
 */
package com.sydedex.mapapi;

import java.util.ArrayList;
import java.util.List;

class XmlElement {
	private static String XML_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	private List<XmlElement> children;
	private Object value;
	private List<Attribute> attributes;
	private String tagName;

	public XmlElement(String tagName) {
		this.tagName = tagName;
	}

	public final void setValue(Object value) {
		this.value = value;
	}

	public final void setAttribute(String name, Object value) {
		if (attributes == null) {
			attributes = new ArrayList<Attribute>();
		}
		Attribute attr = null;
		for (Attribute attr1 : attributes) {
			// Names match ignoring case, so setting "ID" after "id" updates the value but keeps
			// the first spelling.
			if (name.equalsIgnoreCase(attr1.getName())) {
				attr = attr1;
				break;
			}
		}
		if (attr == null) {
			attr = new Attribute(name, value);
			attributes.add(attr);
		} else {
			attr.setValue(value);
		}
	}

	public final void addChild(XmlElement child) {
		if (children == null) {
			children = new ArrayList<XmlElement>();
		}
		children.add(child);
	}

	public final String toXmlString() {
		StringBuilder xml = new StringBuilder(XML_HEADER);
		xml.append(toXml("", ""));
		return xml.toString();
	}

	protected final String toXml(String tab, String enter) {
		return buildXml(tab, enter, 0);
	}

	private final String buildXml(String tab, String enter, int tabCount) {
		String etabs = "";
		// The indent is tab repeated tabCount times, and each child level adds one.
		for (int i = 0; i < tabCount; ++i) {
			etabs += tab;
		}

		StringBuffer buf = new StringBuffer();
		buf.append(etabs + "<" + tagName);

		if (attributes != null) {
			for (Attribute a : attributes) {
				buf.append(" " + a.getName() + "=\"" + a.getValue() + "\"");
			}
		}
		// Children win over value: an element with children ignores its value, and one with
		// neither renders self-closing, as in <a/>.
		if (children != null) {
			buf.append(">" + enter);
			for (XmlElement child : children) {
				buf.append(child.buildXml(tab, enter, tabCount + 1));
			}
			buf.append(etabs + "</" + tagName + ">" + enter);
		} else if (value == null) {
			buf.append("/>" + enter);
		} else {
			// A value element closes on the same line, as in <name>x</name>, followed by the enter
			// string.
			buf.append(">");
			buf.append(value);
			buf.append("</" + tagName + ">" + enter);
		}
		return buf.toString();
	}

	class Attribute {
		private String name;
		private Object value;

		public Attribute(String name, Object value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

	}
}
