/*
 * Holds the vertical metrics table as a list of advance/bearing pairs followed by an array of lone
 * bearings. readData parses the data only when the table is not owned, using counts from the vhea
 * and maxp tables, so those must already be read; an owned table starts with both collections
 * empty. save writes the pairs and then the bearings, and copyFrom deep-copies both collections
 * from another instance.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.helpers.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.system.io.ByteStream;

import java.util.ArrayList;
import java.util.List;

public class VmtxTable extends FontTable {
	private List<LongMetric> longMetrics;
	private short[] leftSideBearings;

	VmtxTable(FontFile fontFile, long offset, long length, long checksum) {
		super(fontFile, offset, length, checksum);
	}

	public static String getTag() {
		return "vmtx";
	}

	@Override
	void readTable(TableReader reader) {
		super.readTable(reader);
	}

	@Override
	void readData(TableReader reader) {
		super.readData(reader);

		if (!isOwned()) {
			reader.seek(getOffset());

			// getVhea() and getMaxp() must be non-null here. For numGlyphs 10 and numberOfVMetrics
			// 3, this reads 3 pairs of an unsigned 16-bit advance and a signed 16-bit bearing, 12
			// bytes, then 7 lone bearings, 14 bytes.
			int numberOfVMetrics = getFontSource().getVhea().getNumberOfVMetrics();
			longMetrics = new ArrayList<LongMetric>();

			for (int i = 0; i < numberOfVMetrics; i++) {
				int advanceWidth = reader.readUInt16();
				short leftSideBearing = reader.readInt16();

				longMetrics.add(new LongMetric(advanceWidth, leftSideBearing));
			}

			int leftSideBearingCount = getFontSource().getMaxp().getNumGlyphs() - getFontSource().getVhea().getNumberOfVMetrics();
			// If the font lists more vertical metrics than glyphs, the count goes negative and the
			// bearing array is left empty instead of being read.
			if (leftSideBearingCount >= 0) {
				leftSideBearings = new short[leftSideBearingCount];

				for (int i = 0; i < leftSideBearingCount; i++) {
					leftSideBearings[i] = reader.readInt16();
				}
			} else {
				leftSideBearings = new short[0];
			}
		} else {
			longMetrics = new ArrayList<LongMetric>();
			leftSideBearings = new short[0];
		}
	}

	@Override
	void save(byte[][] data, long[] offsets, long[] lengths) {
		if (isOwned()) {
			ByteStream stream = new ByteStream();
			try {
				TableWriter writer = new TableWriter(stream, true);
				try {
					for (int i = 0; i < longMetrics.size(); i++) {
						// Each metric is copied before it is written. The order matches readData,
						// pairs first, so a saved table reads back with the same counts.
						LongMetric metric = longMetrics.get(i).copy();
						writer.write(metric.getAdvanceWidth());
						writer.write(metric.getLeftSideBearing());
					}

					for (int i = 0; i < leftSideBearings.length; i++) {
						writer.write(leftSideBearings[i]);
					}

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
		if (source == null) {
			return;
		}

		VmtxTable other = TypeUtils.asType(source, VmtxTable.class);
		if (other == null) {
			throw new FontException("Incorrect table  passed to copy in 'vmtx' table");
		}

		// Builds new LongMetric objects and clones the bearing array, so later edits to either
		// table do not reach the other. The source's collections must be non-null, as readData
		// leaves them.
		int size = other.longMetrics.size();
		this.longMetrics = new ArrayList<LongMetric>();

		for (int i = 0; i < size; i++) {
			LongMetric metric = other.longMetrics.get(i).copy();
			this.longMetrics.add(new LongMetric(metric.getAdvanceWidth(), metric.getLeftSideBearing()));
		}

		this.leftSideBearings = other.leftSideBearings.clone();
	}

	public static class LongMetric {
		private int advanceWidth;
		private short leftSideBearing;

		public LongMetric() {
		}

		public int getAdvanceWidth() {
			return advanceWidth;
		}

		public short getLeftSideBearing() {
			return leftSideBearing;
		}

		LongMetric(int advanceWidth, short leftSideBearing) {
			this.advanceWidth = advanceWidth;
			this.leftSideBearing = leftSideBearing;
		}

		private void copyTo(LongMetric metric) {
			metric.advanceWidth = advanceWidth;
			metric.leftSideBearing = leftSideBearing;
		}

		public LongMetric copy() {
			LongMetric metric = new LongMetric();
			copyTo(metric);

			return metric;
		}

		private boolean valuesEqual(LongMetric other) {
			return other.advanceWidth == advanceWidth && other.leftSideBearing == leftSideBearing;
		}

		/**
		 * Two metrics are equal when both advance width and bearing match. With assertions
		 * enabled, a null argument fails the assertion; otherwise it returns false.
		 */
		@Override
		public boolean equals(Object obj) {
			assert obj != null;

			if (TypeHelper.referenceEquals(null, obj)) return false;
			if (TypeHelper.referenceEquals(this, obj)) return true;
			if (!(obj instanceof LongMetric)) return false;

			return valuesEqual((LongMetric) obj);
		}

		/**
		 * Returns an independent LongMetric built by copy and never throws
		 * CloneNotSupportedException.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			return copy();
		}
	}
}
