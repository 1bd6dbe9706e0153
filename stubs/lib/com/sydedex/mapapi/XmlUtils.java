// Stand-in for the map SDK's XmlUtils: the looper that request results go back to, and the DOM parse of an XML answer.
package com.sydedex.mapapi;

import android.os.Looper;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

class XmlUtils {
	static Looper getLooper() {
		return Looper.getMainLooper();
	}

	static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}
}
