/*
 * Reads the fonts part of a WordprocessingML document into the document model. read walks the
 * children of the fonts element. Attributes of defaultFonts go to the default formatting of the
 * styles, each font element becomes a FontInfo through readFont, and other children are skipped.
 * Every switch matches names by their index in one shared table. When the options skip fonts, the
 * element is finished without being read.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;

final class FontTableReader
{
	/**
	 * The case labels in the switches below are indices 0 to 18 of this table. Inserting or
	 * reordering a name shifts every later case.
	 */
	private static final ControlWordTable elementNames = new ControlWordTable("defaultFonts", "font", "ascii", "fareast", "h-ansi", "cs", "altName", "panose-1", "charset", "family", "notTrueType", "pitch", "sig", "usb-0", "usb-1", "usb-2", "usb-3", "csb-0", "csb-1");

	static void read(WordMlReaderContext context)
	{
		WordElementReader reader = context.getReader();

		if (context.getOptions().shouldSkipFonts())
		{
			reader.finishBase();
			return;
		}

		DocumentBase doc = context.getDocument();

		while (reader.moveToNextChild("fonts"))
		{
			switch (FontTableReader.elementNames.indexOf(reader.getLocalName()))
			{
				case 0: // defaultFonts
					while (reader.moveToNextAttribute())
						readDefaults(context);
					break;

				case 1: // font
					doc.getFontInfos().addFont(readFont(reader));
					break;

				default:
					reader.skipElement();
					break;
			}
		}
	}

	private static void readDefaults(WordMlReaderContext context)
	{
		WordElementReader reader = context.getReader();
		ContentContext defaultCC = context.getDocument().getStyles().getDefaultFormatting();

		// Only ascii, fareast, h-ansi and cs are stored, each under its own key, and other
		// attributes are ignored. Keys 230 and 270 are the keys RtfFontAttributeWriter writes as
		// \af.
		switch (FontTableReader.elementNames.indexOf(reader.getLocalName()))
		{
			case 2: // ascii
				AttributeValues.setColorAttribute(defaultCC, 230, reader.getValue(), false);
				break;

			case 3: // fareast
				AttributeValues.setColorAttribute(defaultCC, 235, reader.getValue(), false);
				break;

			case 4: // h-ansi
				AttributeValues.setColorAttribute(defaultCC, 240, reader.getValue(), false);
				break;

			case 5: // cs
				AttributeValues.setColorAttribute(defaultCC, 270, reader.getValue(), false);
				break;
		}
	}

	private static FontInfo readFont(WordElementReader reader)
	{
		// A font with no name attribute gets an empty name.
		FontInfo font = new FontInfo(reader.getAttribute("name", ""));

		WordElementReader outReader = reader;

		while (outReader.moveToNextChild("font"))
		{
			switch (FontTableReader.elementNames.indexOf(outReader.getLocalName()))
			{
				case 6: // altName
					reader = outReader;
					font.setAltName(outReader.getAttribute("val", null));
					break;

				case 7: // panose-1
					reader = outReader;
					font.setPanose(AttributeValues.padToTenBytes(outReader.getAttribute("val", null), 10));
					break;

				case 8: // charset
					reader = outReader;
					font.setCharset(AttributeValues.parseHexValue(outReader.getAttribute("val", null)));
					break;

				case 9: // family
					reader = outReader;
					font.setFamily(FontFamilyParser.parse(outReader.getAttribute("val", null)));
					break;

				case 10: // notTrueType
					// The element states the negative, so its boolean value is inverted.
					font.isTrueType(!outReader.getBoolVal());
					break;

				case 11: // pitch
					reader = outReader;
					font.setPitch(ValueConverter.parsePitch(outReader.getAttribute("val", null)));
					break;

				case 12: // sig
					// The signature holds six 4-byte fields. usb-0 to usb-3 fill bytes 0 to 15,
					// and csb-0 and csb-1 fill bytes 16 to 23.
					font.setSignature(new byte[24]);
					while (outReader.moveToNextAttribute())
						readFontSignature(outReader, font);
					break;

				default:
					outReader.skipElement();
					break;
			}
		}

		return font;
	}

	private static void readFontSignature(WordElementReader reader, FontInfo font)
	{
		String val = reader.getValue();
		byte[] signature = font.getSignature();

		switch (FontTableReader.elementNames.indexOf(reader.getLocalName()))
		{
			case 13: // usb-0
				AttributeValues.writeHexBytes(val, signature, 0);
				break;
			case 14: // usb-1
				AttributeValues.writeHexBytes(val, signature, 4);
				break;
			case 15: // usb-2
				AttributeValues.writeHexBytes(val, signature, 8);
				break;
			case 16: // usb-3
				AttributeValues.writeHexBytes(val, signature, 12);
				break;
			case 17: // csb-0
				AttributeValues.writeHexBytes(val, signature, 16);
				break;
			case 18: // csb-1
				AttributeValues.writeHexBytes(val, signature, 20);
				break;
			default:
				// Any other attribute on sig is rejected, not skipped.
				throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + reader.getLocalName());
		}
	}
}
