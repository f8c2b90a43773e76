/*
 * Reads one positioning value record whose layout is driven by a bit mask. The low bits select
 * signed placement and advance adjustments, and the higher bits select 16-bit offsets to device
 * subtables, which are then read relative to a base offset. The constructor only checks and stores
 * its inputs; readFrom does the parsing, moving the shared reader to the record, through any
 * device tables, and optionally back.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.helpers.TypeUtils;

class ValueRecord extends SubtableBase {
	private int valueFormat;
	private long valueOffset;
	private boolean hasDeviceOffsets;

	private int xPlacement;
	private int yPlacement;
	private int xAdvance;
	private int yAdvance;

	private Offset xPlaDevice = null;
	private Offset yPlaDevice = null;
	private Offset xAdvDevice = null;
	private Offset yAdvDevice = null;

	/**
	 * Rejects a zero format, because a record with no bits set would read nothing.
	 */
	ValueRecord(int valueFormat, long offset, long valueOffset, boolean hasDeviceOffsets) {
		super(offset);

		if (TypeUtils.convertToInt(valueFormat, 8) == 0) {
			throw new InvalidArgumentException("ValueFormat passed for ValueRecord table must not be 0");
		}

		this.valueFormat = valueFormat;
		this.valueOffset = valueOffset;
		this.hasDeviceOffsets = hasDeviceOffsets;
	}

	@Override
	void readFrom(TableReader reader) {
		if (reader.getPosition() != TypeUtils.convertToLong(offset, 10)) {
			reader.seek(TypeUtils.castToLong(offset, 10));
		}

		// A field appears only when its bit is set, and fields come in bit order, so the record's
		// size varies: format 0x05 reads xPlacement then xAdvance, four bytes. The short cast
		// makes the unsigned read signed, so 0xFFFF becomes -1.
		if ((TypeUtils.castToInt(valueFormat, 8) & TypeUtils.castToInt(1, 8)) != 0) {
			xPlacement = (short) reader.readUInt16();
		}

		if ((TypeUtils.castToInt(valueFormat, 8) & TypeUtils.castToInt(0x2, 8)) != 0) {
			yPlacement = (short) reader.readUInt16();
		}

		if ((TypeUtils.castToInt(valueFormat, 8) & TypeUtils.castToInt(0x04, 8)) != 0) {
			xAdvance = (short) reader.readUInt16();
		}

		if ((TypeUtils.castToInt(valueFormat, 8) & TypeUtils.castToInt(0x08, 8)) != 0) {
			yAdvance = (short) reader.readUInt16();
		}

		// Zero stands for no device table, so an offset that is present but zero is treated like
		// an absent one.
		int xPlaOffset = 0;
		int yPlaOffset = 0;
		int xAdvOffset = 0;
		int yAdvOffset = 0;

		if ((TypeUtils.castToInt(valueFormat, 8) & TypeUtils.castToInt(0x10, 8)) != 0) {
			xPlaOffset = TypeUtils.castToInt(reader.readUInt16(), 8);
		}

		if ((TypeUtils.castToInt(valueFormat, 8) & TypeUtils.castToInt(0x20, 8)) != 0) {
			yPlaOffset = TypeUtils.castToInt(reader.readUInt16(), 8);
		}

		if ((TypeUtils.castToInt(valueFormat, 8) & TypeUtils.castToInt(0x40, 8)) != 0) {
			xAdvOffset = TypeUtils.castToInt(reader.readUInt16(), 8);
		}

		if ((TypeUtils.castToInt(valueFormat, 8) & TypeUtils.castToInt(-128, 8)) != 0) {
			yAdvOffset = TypeUtils.castToInt(reader.readUInt16(), 8);
		}

		// remember where the record ends so it can be restored after reading the device tables
		long position = hasDeviceOffsets ? reader.getPosition() : 0;

		// Each device offset is added to valueOffset, not to this record's own offset.
		if (xPlaOffset != 0) {
			xPlaDevice = readSubtable(new Offset(valueOffset + xPlaOffset), reader);
		}

		if (yPlaOffset != 0) {
			yPlaDevice = readSubtable(new Offset(valueOffset + yPlaOffset), reader);
		}

		if (xAdvOffset != 0) {
			xAdvDevice = readSubtable(new Offset(valueOffset + xAdvOffset), reader);
		}

		if (yAdvOffset != 0) {
			yAdvDevice = readSubtable(new Offset(valueOffset + yAdvOffset), reader);
		}

		// When hasDeviceOffsets is false, position is 0, so the reader stays wherever the last
		// device read left it. A saved position of exactly 0 also skips the restore.
		if (position != 0) {
			reader.seek(position);
		}
	}
}
