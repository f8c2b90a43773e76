/*
 * The state is one static volatile field shared by every instance and thread, and getState reads
 * it without locking. load reads the whole stream and parses it with DOCTYPE declarations
 * forbidden. It throws an AsposeException at each stage, and the message tells which check stopped
 * it.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The licence state of the mail library: 0 evaluation (the limits apply), 1 metered, 2 licensed.
 * A licence is an XML document whose data must carry the maker's signature; the public key that
 * would verify it is not part of these sources, so {@link #load(e)} refuses every licence and the
 * state stays 0.
 */
final class MeterState
{
	/** Set only by a licence whose signature verifies; none can be verified here. */
	private static volatile int state;

	/** The state in force: 0 evaluation, 1 metered, 2 licensed. */
	static int getState()
	{
		return state;
	}

	/** Reads a licence and checks its signature; throws when the licence is not valid. */
	void load(e licenseData)
	{
		byte[] bytes = MimeBodyParser.readAll(licenseData);
		Document document;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With DOCTYPE forbidden, a document that has one fails to parse and is reported as
			// not valid XML.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
		}
		catch (Exception ex)
		{
			// Parser setup errors and parse errors both end here, wrapped together with their
			// cause.
			throw new AsposeException("The licence is not a valid XML document", ex);
		}
		// Only the presence of these elements somewhere in the document is checked, not their
		// content or position.
		if (document.getElementsByTagName("Data").getLength() == 0 || document.getElementsByTagName("Signature").getLength() == 0)
			throw new AsposeException("The licence has no signed data");
		// no verification key is available: no signature can be proven, so no licence is accepted
		throw new AsposeException("The licence signature is not valid");
	}
}
