/*
 * Fills the shared model from fixed-layout binary records: each overridden read method takes a
 * ValueHolder, reads fields at fixed byte offsets through CellValueCodec and stores the results
 * through getModel(). Cell and format styles look up a base style by a one-byte id in
 * getBaseStyles(). They derive a new StyleBase only when the record's low-nibble style bits differ
 * from it. Name, alias and hash-table records are handed to the two reader objects kept in fields,
 * and every helper call is passed rec.copy() rather than rec itself.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayPredicate;

final class EntryParser extends RecordParserBase
{
	/**
	 * Used by both readNames and readAliases.
	 */
	private final NameTableReader nameTable;
	private final HashTableReader hashTable;

	/**
	 * The record map goes to the base class; both readers are created once here and reused for
	 * every record this parser reads.
	 */
	public EntryParser(com.belvovio.search.internal.common.api.net.private_.collections.IGenericDictionary<Integer, ValueHolder> recordMap) {
		super(recordMap);
		nameTable = new NameTableReader();
		hashTable = new HashTableReader(41311);
	}

	@Override
	protected void readEntryList(ValueHolder rec) {
		// Entry count is an unsigned 16-bit value at byte 8; masking with 0xFFFF keeps counts
		// above 32767 positive.
		final int count = CellValueCodec.readUnsignedShort(rec.copy(), 0x08) & 0xFFFF;
		// Entries begin right after a 16-byte record header.
		int offset = 16;

		EntryReader table = new EntryReader();

		for (int index = 0; index < count; index++) {
			int entryStart = offset;
			// Both lengths are read relative to the entry start: nameLen at +4 sets the entry's
			// minimum stride, and valLen at +26 is handed to the entry reader.
			final int nameLen = CellValueCodec.readUnsignedShort(rec.copy(), offset + 4) & 0xFFFF;
			final int valLen = CellValueCodec.readUnsignedShort(rec.copy(), offset + 26) & 0xFFFF;

			// A zero length ends the list early, so later entries are not read even when count
			// says more exist.
			if (nameLen == 0 || valLen == 0) {
				break;
			}

			// Skip the 12-byte entry prefix before the reader starts.
			offset += 12;
			// Single-slot array lets readEntry advance the position and hand it back.
			final int[] cursor = new int[] { offset };
			EntryHandler handler = table.readEntry(rec.copy(), cursor, -1, valLen);
			// The next entry starts at the later of where the reader stopped and entryStart +
			// nameLen; e.g. entryStart 16, nameLen 40 and a reader stop at 50 give 56.
			offset = MathClamp.max(cursor[0], entryStart + nameLen);

			// Null handlers are skipped but index still advances, so numbers stay tied to slot
			// position: the third slot is numbered 3 even when the second was dropped.
			if (handler != null) {
				NumberedEntry building = new NumberedEntry();
				building.setNumber(index + 1);
				building.setHandler(handler);
				getModel().getEntries().add(building);
			}
		}
	}

	@Override
	protected void readNames(ValueHolder rec, boolean full) {
		getModel().setNames(nameTable.parseNames(rec.copy()));
	}

	@Override
	protected void readAliases(ValueHolder rec) {
		getModel().setAliases(nameTable.parseAliases(rec.copy()));
	}

	/**
	 * Starts from the low nibble of the byte at offset + 0x0B and clears each result bit whose
	 * guard is not set: mask value 1 guards bit 1, mask value 4 guards bit 2, mask value 2 guards
	 * bit 4, and value 1 of the byte at offset + 41 guards bit 8, so the mask order differs from
	 * the result order.
	 */
	private static int adjustFlags(ValueHolder rec, int offset, byte source) {
		int res = CellValueCodec.keepLowNibble(rec.getByte(offset + 0x0B));
		if (!BitFlags.isSet(source, 1)) {
			res &= (~1);
		}
		if (!BitFlags.isSet(source, 4)) {
			res &= (~2);
		}
		if (!BitFlags.isSet(source, 2)) {
			res &= (~4);
		}
		if (!BitFlags.isSet(rec.getByte(offset + 40 + 1), 1)) {
			res &= (~8);
		}
		return res;
	}

	@Override
	protected void readLevelStyles(ValueHolder rec) {
		// Fourteen level-style blocks sit 30 bytes apart from offset 667 to 1057; the last
		// argument is the level, so the list is ordered by offset, not by level.
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 667, 3));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 697, 4));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 727, 7));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 757, 8));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 787, 15));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 817, 2));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 847, 0));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 877, 9));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 907, 13));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 937, 14));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 967, 10));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 997, 11));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 1027, 12));
		getModel().getLevelStyles().addItem(readLevelStyle(rec.copy(), 1057, 1));
	}

	@Override
	protected LevelStyle readLevelStyle(ValueHolder rec, int offset, int level) {
		LevelStyle s = new LevelStyle();
		s.setLevel(level);
		// Block layout: RGB fore color at +0, three single bytes at +13, +14 and +15 masked to
		// 0..255, RGB back color at +16.
		s.setForeColor(CellValueCodec.readRgbColor(rec.copy(), offset).cloneValue());
		s.setStyleFlags(rec.getByte(offset + 0x0D) & 0xFF);
		s.setSizeCode(rec.getByte(offset + 0x0E) & 0xFF);
		s.setPatternCode(rec.getByte(offset + 0x0F) & 0xFF);
		s.setBackColor(CellValueCodec.readRgbColor(rec.copy(), offset + 16).cloneValue());
		return s;
	}

	@Override
	protected void readTheme(ValueHolder rec) {
		// The base class reads the shared theme fields first; the fields below are then set on the
		// same ThemeSettings.
		super.readTheme(rec.copy());

		ThemeSettings theme = getModel().getTheme();
		// Four color/type pairs sit 13 bytes apart, colors at 92, 105, 118 and 131, each type byte
		// 12 bytes after its color.
		theme.setMajorColor(CellValueCodec.readRgbColor(rec.copy(), 0x5C).cloneValue());
		theme.setMajorType(rec.getByte(104) & 0xFF);
		theme.setMinorColor(CellValueCodec.readRgbColor(rec.copy(), 105).cloneValue());
		theme.setMinorType(rec.getByte(117) & 0xFF);
		theme.setOuterColor(CellValueCodec.readRgbColor(rec.copy(), 118).cloneValue());
		theme.setOuterType(rec.getByte(130) & 0xFF);
		theme.setInnerColor(CellValueCodec.readRgbColor(rec.copy(), 131).cloneValue());
		theme.setInnerType(rec.getByte(143) & 0xFF);

		// The count is unsigned, so this check only stops on zero.
		final int count = CellValueCodec.readUnsignedShort(rec.copy(), 0x32) & 0xFFFF;
		if (count <= 0) {
			return;
		}

		// Two-byte values start at 0x90 (144); the loop stops at count or once the start reaches
		// the record length, e.g. a 150-byte record with count 5 yields only 3 values, at 144, 146
		// and 148.
		for (int startOffset = 0x90, index = 0; index < count && startOffset < rec.getLength(); index++, startOffset += 2) {
			theme.getValues().addItem(CellValueCodec.readDate(rec.copy(), startOffset).toValue());
		}
	}

	@Override
	protected CellStyle readCellStyle(ValueHolder rec, int offset) {
		// Slot layout: id at +0, reference at +4, base style byte at +8, flag byte at +0x0B,
		// colors at +12 and +24, pattern at +36, mask byte at +0x28.
		int entryId = CellValueCodec.readInt(rec.copy(), offset);
		byte mask = rec.getByte(offset + 0x28);
		int referenceId = CellValueCodec.readInt(rec.copy(), offset + 4);

		// A reference of -1 is stored as 0.
		if (referenceId == -1) {
			referenceId = 0;
		}

		final int styleId = rec.getByte(offset + 0x08) & 0xFF;
		StyleBase[] refBase = new StyleBase[] { null };
		// baseStyle is used only when this lookup succeeds.
		boolean ok = getBaseStyles().tryGetValue(styleId, refBase);
		StyleBase baseStyle = refBase[0];

		CellStyle style;
		if (ok) {
			int st = adjustFlags(rec.copy(), offset, mask);
			// A wrapping StyleBase is made only when the adjusted flags differ, so unchanged
			// styles share the looked-up instance.
			if (st != baseStyle.getStyle()) {
				baseStyle = new StyleBase(baseStyle, st);
			}
			style = new CellStyle(entryId, baseStyle);
			style.setReferenceId(referenceId);
		} else {
			// An unknown base style id still yields a cell style, just without a base.
			style = new CellStyle(entryId);
			style.setReferenceId(referenceId);
		}

		// Mask bits gate the optional fields: 8 for fore color, 64 for back color, 128 for
		// pattern; absent colors become Color2.getEmpty() and an absent pattern becomes 0.
		style.setForeColor((BitFlags.isSet(mask, 8) ? CellValueCodec.readArgbColor(rec.copy(), offset + 12)
				: Color2.getEmpty()).cloneValue());
		style.setBackColor((BitFlags.isSet(mask, 64) ? CellValueCodec.readArgbColor(rec.copy(), offset + 24)
				: Color2.getEmpty()).cloneValue());
		style.setPattern(BitFlags.isSet(mask, 128) ? (rec.getByte(offset + 36) & 0xFF) : 0);
		return style;
	}

	@Override
	protected void readCellStyles(ValueHolder rec) {
		// Integer division drops a trailing partial slot: a 100-byte record gives 2 styles and
		// ignores the last 12 bytes.
		final int fullCount = rec.getLength() / 44;

		int offset = 0;
		for (int counter = 0; counter < fullCount; counter++) {
			CellStyle item = readCellStyle(rec.copy(), offset);
			getModel().getCellStyles().addItem(item);
			offset += 0x2C;
		}
	}

	@Override
	protected FormatStyle readFormat(ValueHolder rec, int offset, int shape) {
		// Returns null when the base style byte at offset is not in getBaseStyles(); readFormats
		// strips those nulls afterwards.
		StyleBase[] refResult = new StyleBase[] { null };
		boolean ok = getBaseStyles().tryGetValue(rec.getByte(offset) & 0xFF, refResult);
		StyleBase baseStyle = refResult[0];
		if (!ok) {
			return null;
		}

		// Flags come straight from the low nibble at +3, without the mask filtering adjustFlags
		// applies to cell styles.
		int st = CellValueCodec.keepLowNibble(rec.getByte(offset + 3));
		if (st != baseStyle.getStyle()) {
			baseStyle = new StyleBase(baseStyle, st);
		}
		FormatStyle f = new FormatStyle(baseStyle);
		f.setFormatType(shape);

		f.setForeColor(CellValueCodec.readArgbColor(rec.copy(), offset + 4).cloneValue());
		// A byte value of 0xFF at +7 means no back color (Color2.NONE); otherwise the back color
		// is read at +16.
		f.setBackColor(((rec.getByte(offset + 7) & 0xFF & 0xFF) == 0xFF ? Color2.NONE
				: CellValueCodec.readArgbColor(rec.copy(), offset + 16)).cloneValue());
		f.setPattern(CellValueCodec.readUnsignedShort(rec.copy(), offset + 28) & 0xFFFF);

		return f;
	}

	@Override
	protected void readFormats(ValueHolder rec) {
		// Nineteen 32-byte format blocks run from offset 26 to 602; the last argument is the
		// format type, so list order follows offset.
		getModel().getFormats().addItem(readFormat(rec.copy(), 26, 12));
		getModel().getFormats().addItem(readFormat(rec.copy(), 58, 0));
		getModel().getFormats().addItem(readFormat(rec.copy(), 90, 2));
		getModel().getFormats().addItem(readFormat(rec.copy(), 122, 1));
		getModel().getFormats().addItem(readFormat(rec.copy(), 154, 5));
		getModel().getFormats().addItem(readFormat(rec.copy(), 186, 3));
		getModel().getFormats().addItem(readFormat(rec.copy(), 218, 9));
		getModel().getFormats().addItem(readFormat(rec.copy(), 250, 8));
		getModel().getFormats().addItem(readFormat(rec.copy(), 282, 15));
		getModel().getFormats().addItem(readFormat(rec.copy(), 314, 16));
		getModel().getFormats().addItem(readFormat(rec.copy(), 346, 17));
		getModel().getFormats().addItem(readFormat(rec.copy(), 378, 13));
		getModel().getFormats().addItem(readFormat(rec.copy(), 410, 14));
		getModel().getFormats().addItem(readFormat(rec.copy(), 442, 18));
		getModel().getFormats().addItem(readFormat(rec.copy(), 474, 19));
		getModel().getFormats().addItem(readFormat(rec.copy(), 506, 20));
		getModel().getFormats().addItem(readFormat(rec.copy(), 538, 7));
		getModel().getFormats().addItem(readFormat(rec.copy(), 570, 22));
		getModel().getFormats().addItem(readFormat(rec.copy(), 602, 4));
		// Drop the formats whose base style was not found
		getModel().getFormats().removeAll(new ArrayPredicate<FormatStyle>() {
			@Override
			public boolean matches(FormatStyle y) {
				return y == null;
			}
		});
	}

	@Override
	protected void readHashTable(ValueHolder rec) {
		hashTable.apply(getModel(), rec.copy());
	}

	@Override
	protected void readSettings(ValueHolder rec) {
		// Each display switch is one byte where any nonzero value means true.
		getModel().setShowHeaders((rec.getByte(2237) & 0xFF) != 0);
		getModel().setShowGrid((rec.getByte(2239) & 0xFF) != 0);
		getModel().setShowZeros((rec.getByte(2241) & 0xFF) != 0);
		getModel().setShowOutline((rec.getByte(2251) & 0xFF) != 0);
		getModel().setShowFormulas((rec.getByte(2253) & 0xFF) != 0);
		getModel().setDisplayMode(rec.getByte(2244) & 0xFF);
		getModel().setBackgroundColor(CellValueCodec.readRgbColor(rec.copy(), 2223).cloneValue());
	}
}
