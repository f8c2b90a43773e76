/*
 * Reads Type 1 font data from a FontSource into a Type1Font, or into a Type1MetricsFont when only
 * metrics entries are present. loadFont first picks entries by name. It then builds the font, and
 * parseFont loads the whole program stream into a shared FontBuffer and runs a CharStringsParser
 * followed by a PrivateDictParser. Last, it runs a TopDictParser over the preferred or plain
 * metrics stream. Each parser reports back through processParsed, which routes its keyed values
 * through a keyword table to setters on the font's data, glyph encoding or metrics. The buffer,
 * entry fields and font are instance state that every step reads, so selectEntries must run before
 * parsing.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.vendor.common.runtime.internal.Exceptions.Exceptions;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.arrays.BooleanParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.vendor.common.runtime.internal.helpers.IntParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.common.runtime.internal.lookup.KeywordTable;
import com.belvovio.search.internal.vendor.common.runtime.internal.patterns.CssFontParser;
import com.belvovio.search.internal.vendor.common.runtime.internal.patterns.CssMatch;
import com.belvovio.search.internal.vendor.common.runtime.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.vendor.common.runtime.system.io.Stream;

import java.util.Iterator;

/**
 * Acts both as the loader and as the callback every parser reports to; processParsed dispatches on
 * the parser's class, so the font field must be set before any parser runs.
 */
class Type1FontParser extends FontParserBase implements ParseCallback {
	/**
	 * Used by all three parsers in turn: it holds the current stream bytes, whether the alternate
	 * program entry was chosen, and settings taken from the char-strings result and from lenIV.
	 */
	private FontBuffer buffer = new FontBuffer();
	/**
	 * Filled by selectEntries; any of these four may stay null, and the two metrics entries decide
	 * which stream parseFont reads after the program.
	 */
	private FontEntry primaryEntry;
	private FontEntry alternateEntry;
	private FontEntry metricsEntry;
	private FontEntry preferredMetricsEntry;
	/**
	 * Created in loadFont and filled by the parser callbacks; a Type1MetricsFont when no program
	 * entry was found.
	 */
	private Type1Font font;
	/**
	 * Each match fills one alternative: group 4 is the number after WX, group 6 the name after N,
	 * and group 8 the text after B up to a semicolon or line end. handleMetrics reads only those
	 * three.
	 */
	private static CssFontParser charMetricsPattern = new CssFontParser("(^\\W*(-?[0-9a-fA-F]*))|(WX\\W+(-?[\\d]+))|(N\\W+([^;\\W\r\n]+))|(B\\W+([^;\r\n]+))", 70);
	/**
	 * Two words followed by an optional signed integer; for the text "A V -80" the three groups
	 * are A, V and -80.
	 */
	private static CssFontParser kernPairPattern = new CssFontParser("^\\W*([^\\W\r\n]*)\\W*([^\\W\r\n]*)\\W*(-?[\\d]*)", 70);
	// The position of a keyword in this table is the case label used in the switches below.
	private static final KeywordTable keywords = new KeywordTable("EncodingScheme", "FontName", "FamilyName", "Weight", "ItalicAngle", "UnderlinePosition", "UnderlineThickness", "CapHeight", "XHeight", "Ascender", "Descender", "StdHW", "StdVW", "IsFixedPitch", "FontBBox", "StartCharMetrics", "StartComposites", "StartKernPairs", "StartTrackKern", "AdobeStandardEncoding", "FontSpecific", "JIS12-88-CFEncoding", "CharStrings", "version", "Notice", "FullName", "isFixedPitch", "Encoding", "PaintType", "FontType", "FontMatrix", "UniqueID", "Metrics", "StrokeWidth", "RD", "ND", "NP", "Subrs", "OtherSubrs", "BlueValues", "OtherBlues", "FamilyBlues", "FamilyOtherBlues", "BlueScale", "BlueShift", "BlueFuzz", "StemSnapH", "StemSnapV", "ForceBold", "LanguageGroup", "password", "lenIV", "MinFeature", "RndStemUp");
	public Type1FontParser() {
	}
	/**
	 * A FontParseException passes through unchanged, while any other runtime failure is wrapped in
	 * UnexpectedFontException. That includes the UnsupportedOperationException thrown for an
	 * unknown named encoding. A primary or alternate program entry yields a Type1Font; otherwise a
	 * metrics entry alone yields a Type1MetricsFont.
	 */
	@Override
	public Font loadFont(FontSource source) {
		try {
			this.selectEntries(source);
			if (this.alternateEntry == null && this.primaryEntry == null) {
				if (this.preferredMetricsEntry != null || this.metricsEntry != null) {
					this.font = new Type1MetricsFont(source);
				}
			} else {
				this.font = new Type1Font(source);
			}

			this.parseFont();
		} catch (FontParseException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new UnexpectedFontException("Unexpected font parsing exception", e);
		}
		return this.font;
	}
	// Picks the font program and metrics entries of the source by their names.
	private void selectEntries(FontSource source) {
		// A null source fails at once with FontCreationException, before any field is changed.
		if (source == null) {
			throw new FontCreationException("Font creation error. Could not find the font.");
		} else {
			// A single unnamed entry is taken as the primary program without comparing any key.
			if (source.getEntries().length == 1 && source.getEntries()[0].getName() == null) {
				this.primaryEntry = source.getEntries()[0];
				this.buffer.setAlternate(false);
			} else {
				// Runs from last to first, so when several entries match, the lowest index wins.
				// For example, entries [alternate, primary] visit primary first (flag false), then
				// alternate (flag true), which leaves the alternate stream chosen.
				for (int index = source.getEntries().length - 1; index >= 0; --index) {
					// The primary test is a separate if, so an entry with the primary name is
					// still compared against the other three keys.
					if (StringHelper.areEqual(source.getEntries()[index].getName(), FontKeys.getPrimaryKey())) {
						this.primaryEntry = source.getEntries()[index];
						this.buffer.setAlternate(false);
					}

					if (StringHelper.areEqual(source.getEntries()[index].getName(), FontKeys.getAlternateKey())) {
						this.alternateEntry = source.getEntries()[index];
						this.buffer.setAlternate(true);
					} else if (StringHelper.areEqual(source.getEntries()[index].getName(), FontKeys.getMetricsKey())) {
						this.metricsEntry = source.getEntries()[index];
					} else if (StringHelper.areEqual(source.getEntries()[index].getName(), FontKeys.getPreferredMetricsKey())) {
						this.preferredMetricsEntry = source.getEntries()[index];
					}
				}
			}

			// Reset here and set to the program byte count in parseFont only after both program
			// passes finish; a metrics-only load leaves it at zero.
			super.dataLength = 0L;
		}
	}
	private void parseFont() {
		// Type1MetricsFont is a subclass of Type1Font, so it has to be excluded explicitly;
		// metrics-only fonts skip the program stream entirely.
		if (this.font instanceof Type1Font && !(this.font instanceof Type1MetricsFont)) {
			StreamSource source = this.buffer.isAlternate() ? this.alternateEntry.getStreamSource() : this.primaryEntry.getStreamSource();
			Stream stream = source.openStream();

			try {
				// Rewinds first so a stream left at another position is still read from its start,
				// and the whole stream goes into one array.
				stream.setPosition(0L);
				byte[] data = new byte[(int) stream.getLength()];
				stream.read(data, 0, (int) stream.getLength());
				this.buffer.setData(data);
				CharStringsParser charStringsParser = new CharStringsParser(this.buffer);
				// The callback is set before parse and cleared in finally, so the parser keeps no
				// reference to this loader once parse returns or throws.
				charStringsParser.setCallback(this);

				try {
					charStringsParser.parse();
				} finally {
					charStringsParser.setCallback((ParseCallback) null);
				}

				int start = 0;
				// handleCharStrings stored the parse result on the font's data during the previous
				// pass, and the buffer is configured from it here. The char-strings pass must
				// therefore run before the private dictionary pass.
				this.buffer.configure(this.font.getFontData().getParseResult());
				PrivateDictParser privateDictParser = new PrivateDictParser(this.buffer);
				privateDictParser.setCallback(this);

				try {
					int[] end = new int[]{0};
					// The one-element array receives an end offset from the parser; parsing starts
					// at offset 0 of the same buffer.
					privateDictParser.parse(0, end);
					int endValue = end[0];
				} finally {
					privateDictParser.setCallback((ParseCallback) null);
				}

				super.dataLength = data.length;
			} finally {
				// The stream is closed only when the source reports owning it; otherwise closing
				// is left to whoever owns it.
				if (source != null && source.ownsStream()) {
					stream.close();
				}

			}
		}

		StreamSource metricsSource = null;
		// The preferred metrics entry wins over the plain one, so at most one metrics stream is
		// parsed.
		if (this.preferredMetricsEntry != null) {
			metricsSource = this.preferredMetricsEntry.getStreamSource();
		} else if (this.metricsEntry != null) {
			metricsSource = this.metricsEntry.getStreamSource();
		}

		if (metricsSource != null) {
			Stream metricsStream = metricsSource.openStream();

			try {
				metricsStream.setPosition(0L);
				byte[] metricsData = new byte[(int) metricsStream.getLength()];
				metricsStream.read(metricsData, 0, (int) metricsStream.getLength());
				// Replaces the program bytes in the shared buffer; the program passes are finished
				// by this point.
				this.buffer.setData(metricsData);
				TopDictParser metricsParser = new TopDictParser(this.buffer);
				metricsParser.setCallback(this);

				try {
					metricsParser.parse();
				} finally {
					metricsParser.setCallback((ParseCallback) null);
				}
			} finally {
				if (metricsSource.ownsStream()) {
					metricsStream.close();
				}

			}
		}

		// Runs for both font kinds after every parser has finished, so the symbol set is applied
		// last.
		if ("ZapfDingbats".equals(this.font.getName())) {
			((Type1Glyphs) this.font.getGlyphs()).setSymbols(FontSymbols.getZapfDingbats());
		}

	}

	/**
	 * Routes each finished parser to its handler by class, and the handler casts it back; any
	 * other object is ignored.
	 */
	@Override
	public void processParsed(Object parser) {
		if (parser instanceof TopDictParser) {
			this.handleMetrics(parser);
		} else if (parser instanceof PrivateDictParser) {
			this.handlePrivateDict(parser);
		} else if (parser instanceof CharStringsParser) {
			this.handleCharStrings(parser);
		}

	}

	/**
	 * Applies top-level metrics pairs to the font's FontMetrics. Keys are matched by their
	 * position in keywords; for example, "CapHeight" is index 7. Keys with no case here, such as
	 * StartComposites or StartTrackKern, fall to default and are dropped.
	 */
	private void handleMetrics(Object parser) {
		TopDictParser metricsParser = (TopDictParser) parser;
		Iterator<?> entries = metricsParser.getResult().getValues().iterator();

		while (entries.hasNext()) {
			SeriesValues entry = (SeriesValues) entries.next();
			switch (keywords.indexOf(entry.getKey())) {
				case 0:
					// EncodingScheme is honoured only for a metrics-only font; a full font takes
					// its encoding from the program's Encoding entry instead.
					if (this.font instanceof Type1MetricsFont) {
						String scheme = (String) entry.getValue();
						// The scheme name is looked up in the same table: 19 is
						// AdobeStandardEncoding and 20 is FontSpecific. Any other scheme, such as
						// JIS12-88-CFEncoding, leaves the encoding as it was.
						switch (keywords.indexOf(scheme)) {
							case 19:
								((Type1Glyphs) this.font.getGlyphs()).getEncoding().setStandard();
								break;
							case 20:
								((Type1Glyphs) this.font.getGlyphs()).getEncoding().clear();
								// For FontSpecific the encoding is emptied first, then refilled
								// code by code from the names the standard fonts provider holds
								// for this font's name. With no such names it stays empty.
								GlyphNames names = StandardFonts.getInstance().getEncodingProvider().find(this.font.getName());
								if (names != null) {
									Iterator<Integer> codes = names.getCodes().iterator();

									while (codes.hasNext()) {
										int code = (Integer) codes.next();
										((Type1Glyphs) this.font.getGlyphs()).getEncoding().put(code, names.getName(code));
									}
								}
						}
					}
					break;
				case 1:
					((FontMetrics) this.font.getFontMetrics()).setFontName((String) entry.getValue());
					break;
				case 2:
					((FontMetrics) this.font.getFontMetrics()).setFamilyName((String) entry.getValue());
					break;
				case 3:
					((FontMetrics) this.font.getFontMetrics()).setWeight((String) entry.getValue());
					break;
				case 4:
					((FontMetrics) this.font.getFontMetrics()).setItalicAngle(this.parseDouble(entry));
					break;
				case 5:
					((FontMetrics) this.font.getFontMetrics()).setUnderlinePosition(this.parseDouble(entry));
					break;
				case 6:
					((FontMetrics) this.font.getFontMetrics()).setUnderlineThickness(this.parseDouble(entry));
					break;
				case 7:
					((FontMetrics) this.font.getFontMetrics()).setCapHeight(this.parseDouble(entry));
					break;
				case 8:
					((FontMetrics) this.font.getFontMetrics()).setXHeight(this.parseDouble(entry));
					break;
				case 9:
					((FontMetrics) this.font.getFontMetrics()).ascender = this.parseDouble(entry);
					break;
				case 10:
					((FontMetrics) this.font.getFontMetrics()).descender = this.parseDouble(entry);
					break;
				case 11:
					((FontMetrics) this.font.getFontMetrics()).setStdHW(this.parseDouble(entry));
					break;
				case 12:
					((FontMetrics) this.font.getFontMetrics()).setStdVW(this.parseDouble(entry));
					break;
				case 13:
					((FontMetrics) this.font.getFontMetrics()).setFixedPitch(this.getBoolean(entry));
					break;
				case 14:
					// The box must split on spaces or tabs into exactly four parts. Any other
					// count, or a part whose parse raises Exceptions, leaves the metrics box
					// unset.
					String[] bounds = StringHelper.split((String) entry.getValue(), ' ', '\t');
					if (bounds.length == 4) {
						try {
							((FontMetrics) this.font.getFontMetrics()).setFontBBox(new FontBBox(NumberParser.parse(bounds[0]), NumberParser.parse(bounds[1]), NumberParser.parse(bounds[2]), NumberParser.parse(bounds[3])));
						} catch (Exceptions e) {
							;
						}
					}
					break;
				case 15:
					// StartCharMetrics carries a ValueArray of lines; only type 0 entries are read
					// as text, and others are skipped.
					ValueArray charMetrics = (ValueArray) entry.getValue();
					Iterator<?> lines = charMetrics.getValues().iterator();

					while (lines.hasNext()) {
						SeriesValues line = (SeriesValues) lines.next();
						if (line.getType() == 0) {
							String text = (String) line.getValue();
							Iterable matchList = charMetricsPattern.matches(text);
							String code = StringHelper.EMPTY;
							String glyphName = StringHelper.EMPTY;
							String boxText = StringHelper.EMPTY;
							FontBBox box = null;

							// Later matches overwrite earlier ones. For example, "C 65 ; WX 722 ;
							// N A ; B 15 0 706 674 ;" gives code "722", glyph name "A" and box
							// text "15 0 706 674".
							for (CssMatch match : (Iterable<CssMatch>) matchList) {
								if (match.getGroups().get(4).isSuccess()) {
									code = match.getGroups().get(4).getValue();
								}

								if (match.getGroups().get(6).isSuccess()) {
									glyphName = match.getGroups().get(6).getValue();
								}

								if (match.getGroups().get(8).isSuccess()) {
									boxText = StringHelper.trim(match.getGroups().get(8).getValue());
								}
							}

							// Box text is used only when it splits into exactly four parts;
							// otherwise box stays null and the metrics are added without one.
							if (!StringHelper.areEqual(boxText, StringHelper.EMPTY)) {
								String[] boxParts = StringHelper.split(boxText, ' ', '\t');
								if (boxParts.length == 4) {
									try {
										box = new FontBBox(NumberParser.parse(boxParts[0]), NumberParser.parse(boxParts[1]), NumberParser.parse(boxParts[2]), NumberParser.parse(boxParts[3]));
									} catch (Exceptions e) {
										;
									}
								}
							}

							// A failure raised as Exceptions while parsing the code or adding the
							// metrics is logged with the glyph name; only that line is skipped.
							try {
								((FontMetrics) this.font.getFontMetrics()).addCharMetrics(new GlyphName(glyphName), IntParser.parse(code), box);
							} catch (Exceptions e) {
								Logger.log(StringHelper.format("Error happened during parsing glyph {0} metrics", new Object[]{glyphName}));
							}
						}
					}
					break;
				case 17:
					// StartKernPairs is index 17. Each text line is matched once against
					// kernPairPattern, and lines that do not match are skipped.
					ValueArray kernPairs = (ValueArray) entry.getValue();
					Iterator<?> pairs = kernPairs.getValues().iterator();

					while (pairs.hasNext()) {
						SeriesValues pair = (SeriesValues) pairs.next();
						if (pair.getType() == 0) {
							String text = (String) pair.getValue();
							CssMatch match = kernPairPattern.match(text);
							if (match.isSuccess()) {
								String firstGlyph = match.getGroups().get(1).getValue();
								String secondGlyph = match.getGroups().get(2).getValue();
								String amount = match.getGroups().get(3).getValue();

								// A failure raised as Exceptions is logged with both glyph names;
								// the remaining pairs are still added.
								try {
									((FontMetrics) this.font.getFontMetrics()).addKernPair(new GlyphName(firstGlyph), new GlyphName(secondGlyph), NumberParser.parse(amount));
								} catch (Exceptions e) {
									Logger.log(StringHelper.format("Error happened during parsing kerning pair glyph1: {0}; glyph2: {1}", new Object[]{firstGlyph, secondGlyph}));
								}
							}
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Every value of the private dictionary goes through applyValue against the loader's font,
	 * nested arrays included.
	 */
	private void handlePrivateDict(Object parser) {
		PrivateDictParser privateDictParser = (PrivateDictParser) parser;
		Iterator<?> values = privateDictParser.getValues().iterator();

		while (values.hasNext()) {
			SeriesValues value = (SeriesValues) values.next();
			this.applyValue(this.font, value);
		}

	}

	/**
	 * Values are applied before the parser's result is stored, and parseFont reads that stored
	 * result right after this pass.
	 */
	private void handleCharStrings(Object parser) {
		CharStringsParser charStringsParser = (CharStringsParser) parser;
		Iterator<?> values = charStringsParser.getEntries().iterator();

		while (values.hasNext()) {
			SeriesValues value = (SeriesValues) values.next();
			this.applyValue(this.font, value);
		}

		this.font.getFontData().setParseResult(charStringsParser.getResult());
	}

	/**
	 * Builds the glyph table in entry order: glyphs[i] holds the i-th entry and indexByName maps
	 * its name to i. Only type 8 entries carry bytes; other glyphs keep a name with no data. Both
	 * structures are replaced on each call.
	 */
	private void readCharStrings(Type1Font target, ValueArray values) {
		target.getFontData().getCharStrings().glyphs = new GlyphData[values.getValues().size()];
		target.getFontData().getCharStrings().indexByName = new Dictionary2<String, Integer>();

		for (int index = 0; index < values.getValues().size(); ++index) {
			SeriesValues value = (SeriesValues) values.getValues().get(index);
			GlyphData glyph = new GlyphData();
			glyph.setName(value.getKey());
			if (value.getType() == 8) {
				glyph.setData((byte[]) value.getValue());
			}

			target.getFontData().getCharStrings().glyphs[index] = glyph;
			target.getFontData().getCharStrings().indexByName.set_Item(glyph.getName(), index);
		}

	}

	/**
	 * Slots are sized by the highest index, not the entry count. For example, entries at 0 and 2
	 * give three slots with slot 1 left null. No entries give an empty array, and indexes outside
	 * the array are dropped.
	 */
	private void readSubrs(Type1Font target, FontContext context) {
		target.getFontData().getPrivateDict().setSubrs(new PrivateData());
		int count = context.getEntries().size() == 0 ? 0 : context.getMaxIndex() + 1;
		target.getFontData().getPrivateDict().getSubrs().items = new CharStringData[count];

		for (int index = 0; index < context.getEntries().size(); ++index) {
			SubrEntry entry = (SubrEntry) context.getEntries().get(index);
			CharStringData subr = new CharStringData();
			// Only byte-array data is copied into the subr; any other data leaves it without
			// bytes.
			if (entry.getData() != null && entry.getData() instanceof byte[]) {
				subr.setData((byte[]) entry.getData());
			}

			if (entry.getIndex() >= 0 && entry.getIndex() < target.getFontData().getPrivateDict().getSubrs().items.length) {
				target.getFontData().getPrivateDict().getSubrs().items[entry.getIndex()] = subr;
			}
		}

	}

	/**
	 * Type 3 values are nested arrays: CharStrings builds the glyph table, and any other nested
	 * key is applied entry by entry through applyValues, which calls back here recursively. Scalar
	 * keys are matched by keywords position; for example, "lenIV" is 51. Unknown keys are ignored.
	 */
	private void applyValue(Type1Font target, SeriesValues value) {
		if (value.getType() == 3) {
			switch (keywords.indexOf(value.getKey())) {
				case 22:
					// CharStrings and Subrs write to the font field rather than to target; every
					// call from this class passes the font field as target, so both are the same
					// object.
					this.readCharStrings(this.font, (ValueArray) value.getValue());
					break;
				default:
					this.applyValues(target, (ValueArray) value.getValue());
			}
		} else {
			switch (keywords.indexOf(value.getKey())) {
				case 1:
					target.getFontData().setFontName(this.getString(value));
					break;
				case 2:
					target.getFontData().getFontInfo().setFamilyName(this.getString(value));
					break;
				case 3:
					target.getFontData().getFontInfo().setWeight(this.getString(value));
					break;
				case 4:
					target.getFontData().getFontInfo().setItalicAngle(this.getDouble(value));
					break;
				case 5:
					target.getFontData().getFontInfo().setUnderlinePosition(this.getDouble(value));
					break;
				case 6:
					target.getFontData().getFontInfo().setUnderlineThickness(this.getDouble(value));
					break;
				case 11:
					// StdHW and StdVW are kept as raw strings here, while the metrics path parses
					// them as doubles.
					target.getFontData().getPrivateDict().setStdHW(this.getString(value));
					break;
				case 12:
					target.getFontData().getPrivateDict().setStdVW(this.getString(value));
					break;
				case 14:
					target.getFontData().getFontBBox().setValues(this.parseArray(value));
					break;
				case 23:
					target.getFontData().getFontInfo().setVersion(this.getString(value));
					break;
				case 24:
					target.getFontData().getFontInfo().setNotice(this.getString(value));
					break;
				case 25:
					target.getFontData().getFontInfo().setFullName(this.getString(value));
					break;
				case 26:
					target.getFontData().getFontInfo().setFixedPitch(this.getBoolean(value));
					break;
				case 27:
					// A named encoding must be exactly StandardEncoding; any other name throws,
					// and loadFont wraps the exception in UnexpectedFontException.
					if (value.getType() == 0) {
						String encodingName = this.getString(value);
						if (!"StandardEncoding".equals(encodingName)) {
							throw new UnsupportedOperationException(StringHelper.format("The encoding named '{0}' is not supporded", new Object[]{encodingName}));
						}

						((Type1Glyphs) target.getGlyphs()).getEncoding().setStandard();
					} else if (value.getType() == 4) {
						Iterator<?> entries = ((FontContext) value.getValue()).getEntries().iterator();

						while (entries.hasNext()) {
							SubrEntry entry = (SubrEntry) entries.next();
							// Kind 2 entries name a single code with their byte text; entries of
							// other kinds are ignored.
							if (entry.getKind() == 1) {
								// A "first step last" range of codes mapped to .notdef
								byte firstGroup = 1;
								byte stepGroup = 2;
								byte lastGroup = 3;
								// The bytes are decoded with Encoding.getDefault() before
								// matching, and the pattern is built anew for each kind 1 entry.
								CssMatch match = (new CssFontParser("(\\d+)\\s(\\d+)\\s(\\d+)")).match(Encoding.getDefault().getString((byte[]) entry.getData()));
								if (match.getGroups().get(firstGroup).isSuccess() && match.getGroups().get(stepGroup).isSuccess() && match.getGroups().get(lastGroup).isSuccess()) {
									int first = IntParser.parse(match.getGroups().get(firstGroup).getValue());
									int step = IntParser.parse(match.getGroups().get(stepGroup).getValue());
									int last = IntParser.parse(match.getGroups().get(lastGroup).getValue());

									// A zero or negative step writes nothing, which keeps the loop
									// from running forever.
									if (step > 0) {
										for (int code = first; code <= last; code += step) {
											((Type1Glyphs) target.getGlyphs()).getEncoding().put(code, ".notdef");
											// Stops once another step would pass last, so code +=
											// step never overflows. For example, "0 1 3" writes 0,
											// 1, 2 and 3 and breaks at 3 because 3 > 2, and "32 2
											// 37" writes 32, 34 and 36.
											if (code > last - step) {
												break;
											}
										}
									}
								}
							} else if (entry.getKind() == 2) {
								((Type1Glyphs) target.getGlyphs()).getEncoding().assign(entry.getIndex(), Encoding.getDefault().getString((byte[]) entry.getData()));
							}
						}
					}
					break;
				case 28:
					target.getFontData().setPaintType(this.getInt(value));
					break;
				case 29:
					target.getFontData().setFontType(this.getInt(value));
					break;
				case 30:
					target.getFontData().getFontMatrix().setValues(this.parseArray(value));
					break;
				case 31:
					target.getFontData().setUniqueId(this.getInt(value));
					break;
				case 32:
					target.getFontData().getMetrics().setValue(this.getString(value));
					break;
				case 33:
					// StrokeWidth goes through getInt, so a fractional value is truncated before
					// it is widened back to double.
					target.getFontData().setStrokeWidth((double) this.getInt(value));
					break;
				case 34:
					target.getFontData().getPrivateDict().setRD(this.getString(value));
					break;
				case 35:
					target.getFontData().getPrivateDict().setND(this.getString(value));
					break;
				case 36:
					target.getFontData().getPrivateDict().setNP(this.getString(value));
					break;
				case 37:
					this.readSubrs(this.font, this.getContext(value));
					break;
				case 38:
					// OtherSubrs is stored as the value's toString text, whatever the value's
					// type.
					target.getFontData().getPrivateDict().setOtherSubrs(value.getValue().toString());
					break;
				case 39:
					target.getFontData().getPrivateDict().setBlueValues(this.parseArray(value));
					break;
				case 40:
					target.getFontData().getPrivateDict().setOtherBlues(this.parseArray(value));
					break;
				case 41:
					target.getFontData().getPrivateDict().setFamilyBlues(this.parseArray(value));
					break;
				case 42:
					target.getFontData().getPrivateDict().setFamilyOtherBlues(this.parseArray(value));
					break;
				case 43:
					target.getFontData().getPrivateDict().setBlueScale(this.getDouble(value));
					break;
				case 44:
					target.getFontData().getPrivateDict().setBlueShift(this.getInt(value));
					break;
				case 45:
					target.getFontData().getPrivateDict().setBlueFuzz(this.getInt(value));
					break;
				case 46:
					target.getFontData().getPrivateDict().setStemSnapH(this.getString(value));
					break;
				case 47:
					target.getFontData().getPrivateDict().setStemSnapV(this.getString(value));
					break;
				case 48:
					target.getFontData().getPrivateDict().setForceBold(this.getBoolean(value));
					break;
				case 49:
					target.getFontData().getPrivateDict().setLanguageGroup(this.getInt(value));
					break;
				case 50:
					target.getFontData().getPrivateDict().setPassword(this.getInt(value));
					break;
				case 51:
					target.getFontData().getPrivateDict().setLenIV(this.getInt(value));
					// The shared buffer is configured with lenIV as soon as the key is seen, ahead
					// of any later values in the same pass.
					this.buffer.configure(target.getFontData().getPrivateDict().getLenIV());
					break;
				case 52:
					target.getFontData().getPrivateDict().setMinFeature(this.getString(value));
					break;
				case 53:
					target.getFontData().getPrivateDict().setForceBold(this.getBoolean(value));
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Only type 5 text is parsed. It is trimmed, split on spaces and tabs, counted for non-empty
	 * parts, and then copied into an array of exactly that size, so "0 0 1000 1000" gives four
	 * numbers. Any other type, empty text or a failure raised as Exceptions returns an empty
	 * array, which drops numbers already parsed.
	 */
	private double[] parseArray(SeriesValues value) {
		try {
			if (value.getType() == 5) {
				String text = (String) value.getValue();
				if (text.length() > 0) {
					text = StringHelper.trim(text);
					String[] parts = StringHelper.split(text, ' ', '\t');
					int count = 0;
					String[] countedParts = parts;
					int length = parts.length;

					int index;
					for (index = 0; index < length; ++index) {
						String part = countedParts[index];
						if (!StringHelper.areEqual(part, StringHelper.EMPTY)) {
							++count;
						}
					}

					double[] numbers = new double[count];
					index = 0;
					String[] parsedParts = parts;
					int parsedLength = parts.length;

					for (int position = 0; position < parsedLength; ++position) {
						String part = parsedParts[position];
						if (!StringHelper.areEqual(part, StringHelper.EMPTY)) {
							numbers[index++] = NumberParser.parse(part);
						}
					}

					return numbers;
				}
			}
		} catch (Exceptions e) {
			Logger.log(StringHelper.format("Error happened during parsing array: {0}", new Object[]{(String) value.getValue()}));
		}

		return new double[0];
	}

	/**
	 * Non-text values become the empty string rather than null.
	 */
	private String getString(SeriesValues value) {
		return value.getType() != 0 ? StringHelper.EMPTY : (String) value.getValue();
	}

	/**
	 * Accepts types 1 and 2. A Double is truncated toward zero, so 12.9 becomes 12 and -0.5
	 * becomes 0. Anything else returns Integer.MIN_VALUE.
	 */
	private int getInt(SeriesValues value) {
		if (value.getType() != 2 && value.getType() != 1) {
			return -2147483648;
		} else if (value.getValue() instanceof Double) {
			return (int) ((Double) value.getValue()).doubleValue();
		} else {
			return value.getValue() instanceof Integer ? (Integer) value.getValue() : -2147483648;
		}
	}

	/**
	 * Unlike parseDouble, this does not parse text: only a type 2 Double is returned, and
	 * everything else gives -Double.MAX_VALUE.
	 */
	private double getDouble(SeriesValues value) {
		return value.getType() == 2 && value.getValue() instanceof Double ? (Double) value.getValue() : -1.7976931348623157E308D;
	}

	private double parseDouble(SeriesValues value) {
		if (value.getType() == 2 && value.getValue() instanceof Double) {
			return (Double) value.getValue();
		} else {
			double fallback = -1.7976931348623157E308D;
			// The text is normalized by NumberParser and parsed with the invariant culture. The
			// array starts at -Double.MAX_VALUE, so that value comes back if tryParse leaves it
			// unchanged.
			if (value.getType() == 0 && value.getValue() instanceof String) {
				double[] parsed = new double[]{-1.7976931348623157E308D};
				DoubleParser.tryParse(NumberParser.normalize((String) value.getValue()), 167, Culture.getInvariantCulture(), parsed);
				return parsed[0];
			} else {
				return -1.7976931348623157E308D;
			}
		}
	}

	/**
	 * Any non-text value, or text that BooleanParser rejects with Exceptions, yields false.
	 */
	private boolean getBoolean(SeriesValues value) {
		if (value.getType() == 0 && value.getValue() instanceof String) {
			try {
				return BooleanParser.parse((String) value.getValue());
			} catch (Exceptions e) {
				return false;
			}
		} else {
			return false;
		}
	}

	private FontContext getContext(SeriesValues value) {
		return value.getType() == 4 ? (FontContext) value.getValue() : null;
	}

	private void applyValues(Type1Font target, ValueArray values) {
		Iterator<?> iterator = values.getValues().iterator();

		while (iterator.hasNext()) {
			SeriesValues value = (SeriesValues) iterator.next();
			this.applyValue(target, value);
		}

	}
}
