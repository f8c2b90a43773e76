/*
 * Serializes a style collection into a binary style sheet on a seekable stream. writeStyleSheet
 * stores the output stream that every private writer uses. It writes a header of counts,
 * theme-resolved font indexes, latent style flags and default character and paragraph property
 * blocks. It then writes one length-prefixed entry per supported style, with zero shorts for
 * unused indexes. Lengths go out as placeholders and are patched by seeking back once known, so
 * the stream must support seeking and growing.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.FontStreamWriter;
import com.belvovio.search.internal.border.internal.RandomAccessSource;

final class StyleSheetWriter {
	private Theme theme;
	private DocumentOptions documentOptions;
	private FontInfoCollection fontCollection;
	private StyleCollection styles;
	private TableStylePropertiesEncoder tableStylePropertiesEncoder;
	private ParagraphPropertiesEncoder paragraphPropertiesEncoder;
	private CharacterPropertiesEncoder characterPropertiesEncoder;
	private IWarningCallback warningCallback;

	private FontStreamWriter outputStream;
	/**
	 * Passed to each encode call on the paragraph encoder, from the header defaults through every
	 * style.
	 */
	private ParagraphSprmSet paragraphSprms = new ParagraphSprmSet();
	private CharacterSprmSet characterSprms = new CharacterSprmSet();
	/**
	 * Set in writeStyleSheet only when the collection has revision data. writeStyleProperties
	 * reads it for paragraph styles with linked formatting.
	 */
	private boolean hasTrackedChanges;
	/**
	 * Filled with the collection's revision attributes before any style entry is written, then
	 * merged into linked paragraph styles' character formats.
	 */
	private ContentContext revisionSprms;

	StyleSheetWriter(WriterContext context, StyleCollection styles) throws Exception {
		this.fontCollection = context.fontCollection;
		this.theme = context.theme;
		this.documentOptions = context.documentOptions;
		this.styles = styles;
		this.paragraphPropertiesEncoder = new ParagraphPropertiesEncoder(context);
		this.characterPropertiesEncoder = new CharacterPropertiesEncoder(context);
		this.tableStylePropertiesEncoder = new TableStylePropertiesEncoder(context);
		this.revisionSprms = new ContentContext();
		this.warningCallback = context.warningCallback;
	}

	final int writeStyleSheet(FontStreamWriter outputStream) throws Exception {
		this.outputStream = outputStream;
		// Slots run up to the largest identifier, with at least 15 and at most 4093: a max
		// identifier of 20 gives 21, one of 3 gives 15.
		int styleCount = Math.min(Math.max(styles.getMaxIdentifier(), 14) + 1, 4093);
		int start = (int) this.outputStream.getSource().getPosition();
		// Header length placeholder, patched once the header is written
		this.outputStream.writeShort((short) 0);
		int headerStart = (int) this.outputStream.getSource().getPosition();
		writeFontIndexes(styleCount, 267);
		writeLatentStyles(267);
		writeStyleSprms();
		int headerEnd;
		// The header length excludes its own two-byte field. It is patched at start, and the
		// stream then returns to headerEnd.
		int headerLength = (headerEnd = (int) this.outputStream.getSource().getPosition()) - headerStart;
		this.outputStream.getSource().seek(start);
		this.outputStream.writeShort((short) headerLength);
		this.outputStream.getSource().seek(headerEnd);
		// Revision attributes must be gathered before writeStyleEntries, which depends on
		// hasTrackedChanges and revisionSprms.
		if (styles.hasRevisionData()) {
			styles.getContentContext().putAttribute(this.revisionSprms, ContentContext.REVISION_KEYS);
			styles.getContentContext().putAttribute(this.revisionSprms, ContentContext.REVISION_EXTRA_KEYS);
			hasTrackedChanges = true;
		}

		writeStyleEntries(styleCount);
		// The returned size counts every byte from start, including the header length field.
		return (int) this.outputStream.getSource().getPosition() - start;
	}

	private void writeFontIndexes(int styleCount, int latentStyleCount) throws Exception {
		// Fixed count words come first, followed by four font indexes: ascii, high-ANSI, East
		// Asian and complex script, each resolved against the theme before lookup.
		this.outputStream.writeShort((short) styleCount);
		this.outputStream.writeShort((short) 18);
		this.outputStream.writeShort((short) 1);
		this.outputStream.writeShort((short) 267);
		this.outputStream.writeShort((short) 15);
		this.outputStream.writeShort((short) 0);
		ContentContext context = styles.getContentContext();
		FontStreamWriter out = this.outputStream;
		FontInfoCollection fonts = this.fontCollection;
		ColorValue color = context.getAsciiFont();
		Theme fontTheme = this.theme;
		ColorValue color1 = color;
		out.writeShort((short) fonts.indexOf(ColorValue.resolve(color, fontTheme)));
		FontStreamWriter out1 = this.outputStream;
		FontInfoCollection fonts1 = this.fontCollection;
		ColorValue color2 = context.getHAnsiFont();
		Theme fontTheme1 = this.theme;
		ColorValue color3 = color2;
		out1.writeShort((short) fonts1.indexOf(ColorValue.resolve(color2, fontTheme1)));
		FontStreamWriter out2 = this.outputStream;
		FontInfoCollection fonts2 = this.fontCollection;
		ColorValue color4 = context.getEastAsiaFont();
		Theme fontTheme2 = this.theme;
		ColorValue color5 = color4;
		out2.writeShort((short) fonts2.indexOf(ColorValue.resolve(color4, fontTheme2)));
		FontStreamWriter out3 = this.outputStream;
		FontInfoCollection fonts3 = this.fontCollection;
		ColorValue color6 = context.getComplexScriptFont();
		Theme fontTheme3 = this.theme;
		ColorValue color7 = color6;
		out3.writeShort((short) fonts3.indexOf(ColorValue.resolve(color6, fontTheme3)));
	}

	private void writeLatentStyles(int latentStyleCount) throws Exception {
		this.outputStream.writeShort((short) 4);
		StyleSheetSource latentStyles = styles.getSource();
		int lockedFlag;
		int priorityFlags;
		int semiHiddenFlags;
		int unhideFlags;
		// Default flags put locked, priority, semi-hidden and unhide in bits 0 to 3 and the level
		// from bit 4. A locked default at level 1 gives 1 | 16 = 17.
		int defaultFlags = (unhideFlags = (semiHiddenFlags = (priorityFlags = (lockedFlag = 0 | (latentStyles.isDefaultLocked() ? 1 : 0)) | (latentStyles
				.isDefaultPriority() ? 2 : 0)) | (latentStyles
				.isDefaultSemiHidden() ? 4 : 0)) | (latentStyles
				.isDefaultUnhide() ? 8 : 0)) | latentStyles
				.getLevel() << 4;
		// Exactly 267 ints follow, one per index, and indexes without an entry get the default
		// flags.
		for (int index = 0; index < 267; index++) {
			LatentStyleEntry entry;
			int flags;
			if ((entry = latentStyles.getLatentEntry(index)) != null) {
				int entryLocked;
				int entryUnhide;
				int entrySemiHidden;
				int entryHidden;
				// Entry flags use locked, unhide-when-used, semi-hidden and hidden for bits 0 to
				// 3. Locked plus semi-hidden at level 2 gives 1 | 4 | 32 = 37.
				flags = (entryHidden = (entrySemiHidden = (entryUnhide = (entryLocked = 0 | (entry.isLocked() ? 1 : 0)) | (entry
						.isUnhideWhenUsed() ? 2 : 0)) | (entry
						.isSemiHidden() ? 4 : 0)) | (entry
						.isHidden() ? 8 : 0)) | entry
						.getLevel() << 4;
			} else
				flags = defaultFlags;
			this.outputStream.writeInt(flags);
		}
	}

	private void writeStyleSprms() throws Exception {
		// Defaults are written as two int-length-prefixed blocks, character first, using the same
		// sprm sets as the styles.
		CharacterPropertiesBlock characterBlock = this.characterPropertiesEncoder
				.encode(styles.getContentContext(), this.characterSprms,
						false);
		this.outputStream.writeInt(characterBlock.getData().length);
		this.outputStream.writeBytes(characterBlock.getData());
		ParagraphPropertiesBlock paragraphBlock = this.paragraphPropertiesEncoder
				.encode(styles.getDefaultParagraphProperties(),
						this.paragraphSprms,
						styles.getDefaultParagraphProperties()
								.getBidi());
		this.outputStream.writeInt(paragraphBlock.getData().length);
		this.outputStream.writeBytes(paragraphBlock.getData());
	}

	private void writeStyleEntries(int styleCount) throws Exception {
		int nextIndex = 0;
		// Styles are written in collection order, and unsupported ones are skipped without taking
		// a slot. Styles with indexes 0 and 3 give style 0, two zero shorts, style 3, then zero
		// shorts up to styleCount.
		for (int index = 0; index < styles.getCount(); index++) {
			Style style;
			if (FieldTypeResolver.isSupported(style = styles
					.get(index), this.warningCallback, 10)) {
				// Empty slots for unused indexes before this style
				for (; nextIndex < style
						.getStyleIndex(); nextIndex++)
					this.outputStream.writeShort((short) 0);
				writeStyle(style);
				// Moves past the slot just filled so the gap loop resumes after it.
				nextIndex++;
			}
		}
		for (; nextIndex < styleCount; nextIndex++)
			this.outputStream.writeShort((short) 0);
	}

	private void writeStyle(Style style) throws Exception {
		// The entry length is known only after writing, so a placeholder goes here. The same
		// length is later also written into the header field whose position writeStyleHeader
		// returns.
		int start = (int) this.outputStream.getSource()
				.getPosition();
		this.outputStream.writeShort((short) 0);
		int styleStart = (int) this.outputStream.getSource()
				.getPosition();
		int styleHeader = writeStyleHeader(style);
		// Padding after the header and after the properties keeps the entry an even size, which
		// the check below enforces.
		padToEvenOffset(this.outputStream.getSource(), styleStart);
		String name;
		ElementHelper
				.writeString(name = styles.getStyleName(
						style, true),
						Integer.MAX_VALUE,
						this.outputStream, true,
						true);
		writeStyleProperties(style, styleStart);
		padToEvenOffset(this.outputStream.getSource(), styleStart);
		if (style.hasRevisions())
			writeRevisionData(style, styleStart);
		int end;
		int length;
		if (FloatUtil.isOdd(length = (end = (int) this.outputStream.getSource()
				.getPosition()) - styleStart))
			throw new IllegalStateException(
					"Length of a style definition is expected to be even number of bytes.");
		// Both length fields receive the byte count after the leading placeholder, then the stream
		// returns to end.
		this.outputStream.getSource().seekFrom(start, 0);
		this.outputStream.writeShort((short) length);
		this.outputStream.getSource().seekFrom(styleHeader, 0);
		this.outputStream.writeShort((short) length);
		this.outputStream.getSource().seekFrom(end, 0);
	}

	private void writeRevisionData(Style style, int styleStart) throws Exception {
		// Paragraph revision info takes precedence over character revision info for the date and
		// author.
		RevisionInfo revision = style.getParagraphProperties()
				.getRevisionInfo() != null ? style
				.getParagraphProperties()
				.getRevisionInfo() : style
				.getCharacterContent()
				.getRevisionInfo();
		long start = this.outputStream.getSource()
				.getPosition();
		// Block layout is a length placeholder, the value 6, the date, the author index, then the
		// properties.
		this.outputStream.writeShort((short) 0);
		this.outputStream.writeShort((short) 6);
		ElementHelper.writeDate(revision.getDate(),
				this.outputStream);
		this.outputStream.writeShort((short) this.documentOptions
				.getAuthorIndex(revision.getAuthor()));
		RevisionInfo paragraphRevision = style
				.getParagraphProperties()
				.getRevisionInfo();
		RevisionInfo characterRevision = style
				.getCharacterContent()
				.getRevisionInfo();
		// Revision info is left out while writing the properties and restored afterwards
		style.getParagraphProperties()
				.remove(
						10010);
		style.getCharacterContent()
				.remove(
						10010);
		// Only paragraph-type styles write paragraph properties here, while every type writes
		// character properties.
		if (style.getType() == 1) {
			writeParagraphProperties(
					style.getParagraphProperties(),
					style.getParagraphProperties()
							.getBidi());
			padToEvenOffset(this.outputStream
					.getSource(), styleStart);
		}
		writeCharacterProperties(style
				.getCharacterContent());
		padToEvenOffset(this.outputStream.getSource(), styleStart);
		// Puts back the values saved before the removal. This only runs if both writes succeed.
		style.getParagraphProperties().put(10010,
				paragraphRevision);
		style.getCharacterContent().put(10010,
				characterRevision);
		// The length excludes the 2-byte length field. After rewriting it, seeking length bytes
		// past start + 2 lands back at the block's end.
		int length = (int) (this.outputStream.getSource()
				.getPosition() - start)
				- 2;
		this.outputStream.getSource().seek(start);
		this.outputStream.writeShort((short) length);
		this.outputStream
				.getSource()
				.seek(this.outputStream.getSource()
						.getPosition() + length);
	}

	/**
	 * Writes the fixed header words and returns the position of the length field, so writeStyle
	 * can patch it.
	 */
	private int writeStyleHeader(Style style) throws Exception {
		int styleIdentifier;
		int identifierBits;
		// The identifier word ORs in 8192 for restricted styles and 16384 for personal styles.
		int identifierWord = identifierBits = (styleIdentifier = style
				.getStyleIdentifier())
				| (style.isRestricted ? 8192 : 0);
		int personalBit = style.isPersonalStyle ? 16384 : 0;
		this.outputStream.writeShort((short) (identifierWord | personalBit));
		int type;
		int typeBits = type = style.getType();
		// A valid outline level is shifted left 4 beside the type, so type 1 at level 2 gives 33.
		// An invalid level gives 1 | 65520 = 65521 before the short cast.
		int outlineBits = FieldTypeResolver
				.isValidValue(style
						.getOutlineLevel()) ? style
				.getOutlineLevel() << 4
				: 65520;
		this.outputStream.writeShort((short) (typeBits | outlineBits));
		int baseType;
		int baseTypeBits = baseType = getStyleBaseType(style);
		// Without a valid base index, the style's own index fills bits 4 and up.
		int indexBits = FieldTypeResolver
				.isValidValue(style
						.getBaseStyleIndex()) ? style
				.getBaseStyleIndex() << 4
				: style.getStyleIndex() << 4;
		this.outputStream.writeShort((short) (baseTypeBits | indexBits));
		// Position of the length field, patched by the caller
		int lengthPosition = (int) this.outputStream.getSource()
				.getPosition();
		this.outputStream.writeShort((short) 0);
		int defaultFlag;
		int hiddenFlags;
		int customFlags;
		int linkedFlags;
		int unusedFlags;
		int inUseFlags;
		int unhideFlags;
		int lockedFlags;
		int builtInFlags;
		int semiHiddenFlags;
		// Custom sets two bits (12), each other flag sets one, and quick style adds 4096 on the
		// next line.
		int flags = semiHiddenFlags = (builtInFlags = (lockedFlags = (unhideFlags = (inUseFlags = (unusedFlags = (linkedFlags = (customFlags = (hiddenFlags = (defaultFlag = 0 | (style
				.isDefault() ? 1 : 0)) | (style
				.getHidden() ? 2 : 0)) | (style
				.isCustom() ? 12 : 0)) | (style
				.isLinked() ? 16 : 0)) | (style
				.isUnused() ? 32 : 0)) | (style
				.isInUse() ? 64 : 0)) | (style
				.isUnhideWhenUsed() ? 256 : 0)) | (style
				.isLocked() ? 512 : 0)) | (style
				.isBuiltIn ? 1024 : 0)) | (style
						.isSemiHidden() ? 2048 : 0);
		int quickStyleBit = style.isQuickStyle() ? 4096 : 0;
		this.outputStream.writeShort((short) (flags | quickStyleBit));
		// Sort key 12287 or an invalid key writes 0, and revisions set bit 0x1000 in either case.
		int sortWord = style.getSortKey() != 12287
				&& FieldTypeResolver
						.isValidValue(style
								.getSortKey()) ? FieldTypeResolver
				.resolve(style.getSortKey())
				: 0;
		if (style.hasRevisions())
			sortWord |= 0x1000;
		this.outputStream.writeShort((short) sortWord);
		this.outputStream.writeInt(style.getNameId());
		int levelWord = 0 | style.getLevel() << 4;
		this.outputStream.writeShort((short) levelWord);
		return lengthPosition;
	}

	private void writeStyleProperties(Style style, int styleStart) throws Exception {
		ParagraphProperties paragraphProps = style
				.getParagraphProperties();
		// applyChanges runs on the copy() results rather than on the style's own property objects.
		if (style.hasRevisions()) {
			ParagraphProperties sourceParagraph;
			(paragraphProps = (ParagraphProperties) (sourceParagraph = style
					.getParagraphProperties())
					.copy()).applyChanges();
		}
		ContentContext characterProps = style
				.getCharacterContent();
		if (style.hasRevisions()) {
			ContentContext sourceCharacter;
			(characterProps = (ContentContext) (sourceCharacter = style
					.getCharacterContent())
					.copy()).applyChanges();
		}
		switch (style.getType()) {
		// Paragraph styles write paragraph then character properties, each aligned. When the sheet
		// has tracked changes, linked-formatting styles swap in their type-1 formats and merge
		// revisionSprms.
		case 1: {
			padToEvenOffset(this.outputStream.getSource(), styleStart);
			boolean bidi = (Boolean) style
					.fetchParaAttr(1560);
			if (hasTrackedChanges && style.isLinkedFormatting()) {
				paragraphProps = style
						.getParagraphFormatFor(1);
				(characterProps = style
						.getCharacterFormatFor(1))
						.mergeFrom(this.revisionSprms);
			}
			writeParagraphProperties(paragraphProps, bidi);
			padToEvenOffset(this.outputStream.getSource(), styleStart);
			writeCharacterProperties(characterProps);
			return;
		}
		case 2: {
			padToEvenOffset(this.outputStream.getSource(), styleStart);
			writeCharacterProperties(characterProps);
			return;
		}
		case 3: {
			// Table styles write three aligned blocks: table properties, then paragraph and
			// character properties encoded from the table style.
			TableStyle tableStyle = (TableStyle) style;
			padToEvenOffset(this.outputStream.getSource(), styleStart);
			TableStylePropertiesBlock tableBlock = this.tableStylePropertiesEncoder
					.encode(tableStyle);
			tableBlock.write(this.outputStream, false);
			padToEvenOffset(this.outputStream.getSource(), styleStart);
			ParagraphPropertiesBlock paragraphBlock = new ParagraphPropertiesBlock(
					style.getStyleIndex(), this.paragraphPropertiesEncoder
							.encodeTable(tableStyle));
			paragraphBlock.write(this.outputStream, false);
			padToEvenOffset(this.outputStream.getSource(), styleStart);
			CharacterPropertiesBlock characterBlock = new CharacterPropertiesBlock(
					this.characterPropertiesEncoder
							.encodeTable(tableStyle));
			characterBlock.write(this.outputStream, false);
			return;
		}
		// Type 4 writes only paragraph properties, taken from the style itself rather than the
		// revision-applied copy.
		case 4: {
			padToEvenOffset(this.outputStream.getSource(), styleStart);
			writeParagraphProperties(
					style.getParagraphProperties(),
					style.getParagraphProperties()
							.getBidi());
			return;
		}
		}
		// Reached only for types other than 1 to 4, the same set getStyleBaseType accepts.
		throw new IllegalStateException(
				"Unknown style type.");
	}

	private void writeParagraphProperties(ParagraphProperties properties, boolean bidi)
			throws Exception {
		ParagraphPropertiesBlock block;
		(block = this.paragraphPropertiesEncoder.encode(properties,
				this.paragraphSprms, bidi)).write(this.outputStream, false);
	}

	private void writeCharacterProperties(ContentContext properties) throws Exception {
		CharacterPropertiesBlock block;
		(block = this.characterPropertiesEncoder.encode(
				withoutLinkedStyle(properties), this.characterSprms, false))
				.write(this.outputStream, false);
	}

	private static ContentContext withoutLinkedStyle(ContentContext properties) {
		ContentContext original = properties;
		ContentContext result;
		(result = (ContentContext) original.copy()).remove(50);
		return result;
	}

	// Moves the stream to an even offset from start, growing it when needed
	private static void padToEvenOffset(RandomAccessSource stream, int start)
			throws Exception {
		int offset;
		// Start 100 and position 107 give offset 7, so the stream moves to 108, and its length is
		// raised to 108 if it was shorter.
		if (FloatUtil.isOdd(offset = (int) stream.getPosition()
				- start)) {
			int target = (int) stream.getPosition() + 1;
			if (stream.getLength() < target)
				stream.setLength(target);
			stream.seek(target);
		}
	}

	private static int getStyleBaseType(Style style) {
		// Revisions raise paragraph styles from 2 to 3 and character styles from 1 to 2. Table
		// styles always give 3 and type 4 gives 1.
		switch (style.getType()) {
		case 1: {
			if (style.hasRevisions())
				return 3;
			return 2;
		}
		case 2: {
			if (style.hasRevisions())
				return 2;
			return 1;
		}
		case 3:
			return 3;
		case 4:
			return 1;
		}
		throw new IllegalStateException(
				"Unknown style type.");
	}
}
