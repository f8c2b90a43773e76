/*
 * Parses and writes the vertical header table. readTable fills the fields from the fixed layout.
 * save writes those fields back in the same order when the table is owned, and otherwise defers to
 * the base class. copyFrom takes over another instance's values. numberOfVMetrics is exposed
 * because VmtxTable reads it to size its run of advance/bearing pairs.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.shaded.vendor.imaging.internal.helpers.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.system.io.ByteStream;

public class VheaTable extends FontTable {
	private FontVersion version = new FontVersion();

	private short ascender;
	private short descender;
	private short lineGap;
	private short advanceHeightMax;
	private short minTopSideBearing;
	private short minBottomSideBearing;
	private short yMaxExtent;
	private short caretSlopeRise;
	private short caretSlopeRun;
	private short caretOffset;
	private short metricDataFormat;
	private int numberOfVMetrics;

	VheaTable(FontFile fontFile, long offset, long length, long checksum) {
		super(fontFile, offset, length, checksum);
	}

	public static String getTag() {
		return "vhea";
	}

	public int getNumberOfVMetrics() {
		return numberOfVMetrics;
	}

	@Override
	void readTable(TableReader reader) {
		// The layout read here is a 4-byte version, ten signed 16-bit values, four reserved 16-bit
		// words that are discarded, metricDataFormat and an unsigned numberOfVMetrics, 36 bytes in
		// all. These fields are filled before the base readTable runs.
		reader.seek(getOffset());
		version.setValue(reader.readBytes(4));

		ascender = reader.readInt16();
		descender = reader.readInt16();
		lineGap = reader.readInt16();
		advanceHeightMax = reader.readInt16();
		minTopSideBearing = reader.readInt16();
		minBottomSideBearing = reader.readInt16();
		yMaxExtent = reader.readInt16();
		caretSlopeRise = reader.readInt16();
		caretSlopeRun = reader.readInt16();
		caretOffset = reader.readInt16();
		reader.readInt16();
		reader.readInt16();
		reader.readInt16();
		reader.readInt16();
		metricDataFormat = reader.readInt16();
		numberOfVMetrics = reader.readUInt16();

		super.readTable(reader);
	}

	@Override
	void save(byte[][] data, long[] offsets, long[] lengths) {
		if (super.isOwned()) {
			ByteStream stream = new ByteStream();
			try {
				TableWriter writer = new TableWriter(stream, true);
				try {
					writer.write(version.getValue());
					writer.write(ascender);
					writer.write(descender);
					writer.write(lineGap);
					writer.write(advanceHeightMax);
					writer.write(minTopSideBearing);
					writer.write(minBottomSideBearing);
					writer.write(yMaxExtent);
					writer.write(caretSlopeRise);
					writer.write(caretSlopeRun);
					writer.write(caretOffset);
					// Reserved words are written as zero, keeping the field order identical to
					// readTable so that a saved table reads back the same.
					writer.write((short) 0);
					writer.write((short) 0);
					writer.write((short) 0);
					writer.write((short) 0);
					writer.write(metricDataFormat);
					writer.write(numberOfVMetrics);

					// The writer and the stream are disposed in the finally blocks even if writing
					// or finishWrite throws.
					super.finishWrite(writer, stream, data, offsets, lengths);
				} finally {
					if (writer != null) {
						writer.dispose();
					}
				}
			} finally {
				if (stream != null) {
					stream.dispose();
				}
			}
		} else {
			super.save(data, offsets, lengths);
		}
	}

	@Override
	void copyFrom(FontTable source) {
		// A null source is ignored, and a source of another table type raises FontException. The
		// version object is shared with the source rather than duplicated, while the numeric
		// fields are copied by value.
		if (source == null) {
			return;
		}

		VheaTable other = TypeUtils.asType(source, VheaTable.class);
		if (other == null) {
			throw new FontException("Incorrect table  passed to copy in 'vhea' table");
		}

		this.version = other.version;
		this.ascender = other.ascender;
		this.descender = other.descender;
		this.lineGap = other.lineGap;
		this.advanceHeightMax = other.advanceHeightMax;
		this.minTopSideBearing = other.minTopSideBearing;
		this.minBottomSideBearing = other.minBottomSideBearing;
		this.yMaxExtent = other.yMaxExtent;
		this.caretSlopeRise = other.caretSlopeRise;
		this.caretSlopeRun = other.caretSlopeRun;
		this.caretOffset = other.caretOffset;
		this.metricDataFormat = other.metricDataFormat;
		this.numberOfVMetrics = other.numberOfVMetrics;
	}
}
