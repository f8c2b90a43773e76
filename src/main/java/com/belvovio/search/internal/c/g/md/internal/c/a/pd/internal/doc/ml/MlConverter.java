/*
 * Three entry points share one pipeline. Each parses a source into l0f, builds the lu model, then
 * fills a WwordDocument's lists, styles, fonts and body in that order from the model. convert
 * serializes the document as a wordDocument element to a file, preceded by an mso-application
 * entry naming Word.Document. convertToFo serializes the document's XSL-FO form to a file.
 * convertToAps writes the same XSL-FO to an in-memory stream, rewinds it, and returns what l0j.lI
 * reads from it. Every path disposes its stream in a finally block.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.doc.ml;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.foundation.rendering.l1y;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l17y.l0h;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l17y.l0j;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l21n.lI;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l2t.lu;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l96p.l0f;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.l0if;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.l10l;

public class MlConverter
{
	public static void convert(String sourceFile, String outputFile)
	{
		l0f doc = new l0f();
		doc.lI(sourceFile);
		lu modelDoc = new lu();
		modelDoc.lj(doc);

		WwordDocument document = new WwordDocument();
		// Each part is attached to the document before its accept call, because the call reaches
		// the part through the document's getter.
		document.setLists(new Wlists());
		document.getLists().accept(modelDoc);

		document.setStyles(new Wstyles());
		document.getStyles().accept(modelDoc);

		document.setFonts(new Wfonts());
		document.getFonts().accept(modelDoc);

		document.setBody(new Wbody());
		document.getBody().accept(modelDoc, null);

		// The output file is opened only after the whole model is built, so a parsing failure
		// above leaves no stream open here.
		Stream stream = l0if.lI(outputFile, 2);
		try
		{
			XmlWordSerializer serializer = new XmlWordSerializer();
			// The boolean given to lI is false here and in convertToAps but true in convertToFo;
			// the other builder settings match across all three paths.
			serializer.setXmlBuilder(new lI(stream, false));
			serializer.getXmlBuilder().lI().lf(true);
			serializer.getXmlBuilder().lI().lI(true);

			// The format call fills {0}, producing progid="Word.Document", which is written under
			// the name mso-application before the root element is serialized.
			serializer.getXmlBuilder().lI().lI("mso-application", l10l.lI("progid=\"{0}\"", new Object[]{"Word.Document"}));
			XmlWordElement element = new XmlWordElement("wordDocument", document);
			serializer.serializeElement(element);
			// These two builder calls run after the root element is complete and before the
			// finally block disposes the stream.
			serializer.getXmlBuilder().lI().lh();
			serializer.getXmlBuilder().lI().lu();
		}
		finally
		{
			// If serialization throws, the stream is still disposed here before the exception
			// propagates.
			if (stream != null)
			{
				stream.dispose();
			}
		}
	}

	public static void convertToFo(String sourceFile, String outputFile)
	{
		l0f doc = new l0f();
		doc.lI(sourceFile);
		lu modelDoc = new lu();
		modelDoc.lj(doc);

		WwordDocument document = new WwordDocument();
		document.setLists(new Wlists());
		document.getLists().accept(modelDoc);

		document.setStyles(new Wstyles());
		document.getStyles().accept(modelDoc);

		document.setFonts(new Wfonts());
		document.getFonts().accept(modelDoc);

		document.setBody(new Wbody());
		document.getBody().accept(modelDoc, null);


		Stream stream = l0if.lI(outputFile, 2);
		try
		{
			XmlWordSerializer serializer = new XmlWordSerializer();
			// In FO mode the root comes from convertToXslFo, wrapped by to_XslFoElement, instead
			// of a wordDocument element.
			serializer.setToFo(true);
			serializer.setXmlBuilder(new lI(stream, true));
			serializer.getXmlBuilder().lI().lf(true);
			serializer.getXmlBuilder().lI().lI(true);

			serializer.serializeElement(XslFoProperties.to_XslFoElement(document.convertToXslFo()));
			serializer.getXmlBuilder().lI().lh();
			serializer.getXmlBuilder().lI().lu();
		}
		finally
		{
			if (stream != null)
			{
				stream.dispose();
			}
		}
	}

	public static l0t<l1y> convertToAps(Stream sourceStream)
	{
		l0f doc = new l0f();
		doc.lI(sourceStream);
		lu modelDoc = new lu();
		modelDoc.lj(doc);

		WwordDocument document = new WwordDocument();
		document.setLists(new Wlists());
		document.getLists().accept(modelDoc);

		document.setStyles(new Wstyles());
		document.getStyles().accept(modelDoc);

		document.setFonts(new Wfonts());
		document.getFonts().accept(modelDoc);

		document.setBody(new Wbody());
		document.getBody().accept(modelDoc, null);

		// The FO output is held in memory rather than a file, since it is read back straight away.
		MemoryStream stream = new MemoryStream();
		try
		{
			XmlWordSerializer serializer = new XmlWordSerializer();
			serializer.setToFo(true);
			serializer.setXmlBuilder(new lI(stream, false));
			serializer.getXmlBuilder().lI().lf(true);
			serializer.getXmlBuilder().lI().lI(true);

			serializer.serializeElement(XslFoProperties.to_XslFoElement(document.convertToXslFo()));
			serializer.getXmlBuilder().lI().lh();
			serializer.getXmlBuilder().lI().lu();
			// Rewinding to position zero makes l0j.lI read the FO from its first byte; without it
			// reading would start at the end of what was written.
			stream.setPosition(0L);

			l0h options = new l0h();

			// The return sits inside try, so the memory stream is disposed only after l0j.lI has
			// returned its list.
			return l0j.lI(stream, options);
		}
		finally
		{
			if (stream != null)
			{
				stream.dispose();
			}
		}
	}
}
