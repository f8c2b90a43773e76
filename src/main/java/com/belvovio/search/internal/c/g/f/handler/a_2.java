package com.belvovio.search.internal.c.g.f.handler;

import com.belvovio.search.internal.c.g.f.l.c;

import java.io.InputStream;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Licence handler: a(source, settings) loads an XML licence from a file path or a stream and checks it;
 * qHO() resets. A licence is in force only once its signature is verified against the maker's public
 * key. This build holds no such key, so every licence is refused after the checks of its form, product
 * and dates, and the library stays in evaluation mode.
 */
public class a_2 {
	/** Set only when a loaded licence has been verified; reset clears it. (H5: LicenseCheck reads it.) */
	private static volatile boolean licensed;

	/** Whether a verified licence is in force. */
	public static boolean isLicensed() {
		return licensed;
	}

	/** Loads and checks the licence file at path. */
	public void a(String path, c settings) {
		if (path == null) throw new com.belvovio.search.internal.c.a.ms.System.d("path");
		com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream s = com.belvovio.search.internal.compat.runtime.ms.System.IO.File.openRead(path);
		try {
			check(s.toInputStream(), settings);
		} finally {
			s.dispose();
		}
	}

	/** Loads and checks a licence from a stream: a runtime stream or a java.io.InputStream. */
	public void a(Object source, c settings) {
		if (source == null) throw new com.belvovio.search.internal.c.a.ms.System.d("stream");
		if (source instanceof String) {
			a((String) source, settings);
		} else if (source instanceof com.belvovio.search.internal.core.platform.ms.System.IO.DataStream) {
			check(((com.belvovio.search.internal.core.platform.ms.System.IO.DataStream) source).toInputStream(), settings);
		} else if (source instanceof InputStream) {
			check((InputStream) source, settings);
		} else {
			throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException("Unsupported licence source: " + source.getClass().getName(), "stream");
		}
	}

	/** Clears the licence: evaluation mode. */
	public void qHO() {
		licensed = false;
	}

	private static void check(InputStream in, c settings) {
		licensed = false;
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
			b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
			doc = b.parse(in);
		} catch (Exception e) {
			throw new IllegalStateException("The licence is not valid XML.", e);
		}
		Element root = doc.getDocumentElement();
		Element data = child(root, "Data");
		Element signature = child(root, "Signature");
		if (!"License".equals(root.getNodeName()) || data == null || signature == null || signature.getTextContent().trim().isEmpty())
			throw new IllegalStateException("The licence is invalid: it must hold Data and Signature.");
		Element products = child(data, "Products");
		boolean named = false;
		if (products != null) {
			for (Node n = products.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && n.getTextContent().trim().startsWith(settings.getProduct())) named = true;
			}
		}
		if (!named) throw new IllegalStateException("The licence is not for " + settings.getProduct() + ".");
		Element expiry = child(data, "LicenseExpiry");
		if (expiry != null) {
			try {
				if (LocalDate.parse(expiry.getTextContent().trim().substring(0, 8), java.time.format.DateTimeFormatter.BASIC_ISO_DATE).isBefore(LocalDate.now()))
					throw new IllegalStateException("The licence has expired.");
			} catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
				throw new IllegalStateException("The licence expiry date is invalid.");
			}
		}
		throw new IllegalStateException("The licence signature cannot be verified: this build holds no public key, so the licence is refused.");
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getNodeName())) return (Element) n;
		}
		return null;
	}
}
