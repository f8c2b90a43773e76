/*
 * Reads a web settings part into the document's settings object. readWebSettings opens a part
 * reader and walks the children of webSettings. For each known tag it either stores a value on the
 * settings or hands off to the frameset or divs reader, and it skips unknown children. endPart
 * closes the part once the loop ends.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;

final class WebSettingsReader
{
	private static final ControlWordTable TAGS = new ControlWordTable(
			// 0
			"frameset",
			// 1
			"divs",
			// 2
			"encoding",
			// 3
			"optimizeForBrowser",
			// 4
			"relyOnVML",
			// 5
			"allowPNG",
			// 6
			"doNotRelyOnCSS",
			// 7
			"doNotSaveAsSingleFile",
			// 8
			"doNotOrganizeInFolder",
			// 9
			"doNotUseLongFileNames",
			// 10
			"pixelsPerInch",
			// 11
			"targetScreenSz");

	static void readWebSettings(WordDocumentReader documentReader) throws Exception
	{
		WordElementReader reader;
		// If no part reader opens, the method returns at once, leaves the settings unchanged and
		// does not call endPart.
		if ((reader = documentReader.openPartReader(documentReader.getFontTable().getPartPath())) == null)
			return;

		DocumentBase document = documentReader.getDocument();
		DocumentSettings settings = document.zzZP1();

		while (reader.nextElement("webSettings"))
			switch (TAGS.indexOf(reader.getLocalName()))
			{
				// <frameset>
				case 0:
				{
					Frameset frameset = new Frameset();
					// The frameset is attached to the document before its contents are read, so
					// the frameset reader fills an object already in place. The cast requires the
					// document to be a Document.
					frameset.zzXyq(2);

					((Document) document).zzWBj(frameset);
					FramesetReader.readFrameset(documentReader, frameset, true);
					break;
				}

				// <divs>
				case 1:
					DivsReader.readDivs(documentReader);
					break;

				// <encoding>
				case 2:
					settings.encoding = ((AttributeReader) reader).getAttributeValue("val", null);
					break;

				// <optimizeForBrowser>
				case 3:
					settings.optimizeForBrowser = reader.getBoolVal();
					// After the boolean is read, each target attribute marks target frame use on
					// the compliance policy and sets the target frame; other attributes are passed
					// over.
					while (reader.nextAttribute())
						if ("target".equals(reader.getLocalName()))
						{
							documentReader.getCompliancePolicy().setTargetFrameUsed();
							settings.targetFrame = TargetFrameParser.parseTargetFrame(reader.getValue());
						}
					break;

				// <relyOnVML>
				case 4:
					settings.relyOnVml = reader.getBoolVal();
					break;

				// <allowPNG>
				case 5:
					settings.allowPng = reader.getBoolVal();
					break;

				// <doNotRelyOnCSS>
				case 6:
					settings.doNotRelyOnCss = reader.getBoolVal();
					break;

				// <doNotSaveAsSingleFile>
				case 7:
					settings.doNotSaveAsSingleFile = reader.getBoolVal();
					break;

				// <doNotOrganizeInFolder>
				case 8:
					settings.doNotOrganizeInFolder = reader.getBoolVal();
					break;

				// <doNotUseLongFileNames>
				case 9:
					settings.doNotUseLongFileNames = reader.getBoolVal();
					break;

				// <pixelsPerInch>
				case 10:
					settings.pixelsPerInch = reader.getIntVal();
					break;

				// <targetScreenSz>
				case 11:
					// The val attribute is read with a null default, so a missing val reaches
					// parseScreenSize as null.
					settings.targetScreenSize = ValueConverter.parseScreenSize(((AttributeReader) reader)
							.getAttributeValue("val", null));
					break;

				default:
					reader.skipElement();
					break;
			}

		documentReader.endPart();
	}
}
