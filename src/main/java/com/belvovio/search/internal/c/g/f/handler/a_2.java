/*
 * Reads a licence as XML from a path or an InputStream and then refuses it, keeping the outcome in
 * the static licensed flag. Both a overloads funnel into check, which clears the flag, parses the
 * XML and always ends by throwing, so isLicensed() is false after any load. qHO clears the flag
 * directly.
 */
package com.belvovio.search.internal.c.g.f.handler;

import com.belvovio.search.internal.c.g.f.l.c;

import java.io.InputStream;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Licence handler: a(source, settings) loads an XML licence from a file path or a stream and checks it;
 * qHO() resets. A licence is in force only once its signature is verified against the maker's public
 * key. This build holds no such key, so every licence is refused once it has been read as XML, and the
 * library stays in evaluation mode.
 */
public class a_2 {
	/** Set only when a loaded licence has been verified; reset clears it. LicenseCheck.isLicensed() reads it. */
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
			check(s.toInputStream());
		} finally {
			// Disposed in finally because check always throws.
			s.dispose();
		}
	}

	/** Loads and checks a licence from a stream (License hands its stream wrapper, a java.io.InputStream). */
	public void a(Object source, c settings) {
		if (source == null) throw new com.belvovio.search.internal.c.a.ms.System.d("stream");
		// Only InputStream sources are accepted, and the stream is not closed here, so the caller
		// still owns it.
		if (!(source instanceof InputStream))
			throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException("Unsupported licence source: " + source.getClass().getName(), "stream");
		check((InputStream) source);
	}

	/** Clears the licence: evaluation mode. */
	public void qHO() {
		licensed = false;
	}

	private static void check(InputStream in) {
		// Cleared before parsing so that a failed load also drops any earlier state.
		licensed = false;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			// Any DOCTYPE makes parsing fail, and that failure surfaces as "not valid XML".
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
			// DefaultHandler ignores warnings and recoverable errors and rethrows fatal ones,
			// which end the parse.
			b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
			b.parse(in);
		} catch (Exception e) {
			throw new IllegalStateException("The licence is not valid XML.", e);
		}
		throw new IllegalStateException("The licence signature cannot be verified: this build holds no public key, so the licence is refused.");
	}
}
