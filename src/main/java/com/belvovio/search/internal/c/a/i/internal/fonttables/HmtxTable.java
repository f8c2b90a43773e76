/*
 * Holds the horizontal metrics: one advance width and left side bearing per metric, then bare left
 * side bearings for the remaining glyphs. readData fills them from the font file using the metric
 * count from hhea and the glyph count from maxp, so both of those tables must be readable first.
 * An owned table starts empty instead. save writes the metrics and then the bearings, the same
 * order readData reads them.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.imaging.system.io.ByteStream;

public class HmtxTable extends FontTable
{
	private HMetricList metrics;
	private short[] leftSideBearings;
    private int lastAdvanceWidth;


	/**
	 * Ordered list of metrics. add stores a copy, so later changes to the object passed in do not
	 * reach the list.
	 */
	public static class HMetricList
	{
		private ObjectList<HMetric> metrics;

        public int getCount()
        {
            return metrics.size();
        }

        public HMetric getMetric(int index)
        {
            return metrics.get_Item(index);
        }

        HMetricList(int capacity)
		{
			metrics = new ObjectList<HMetric>(capacity);
		}
		
		HMetricList()
		{
			metrics = new ObjectList<HMetric>();
		}

		void add(HMetric value)
		{
			metrics.addItem(value.copy());
		}
	}
		
	/**
	 * A pair of advance width and left side bearing, compared by value on both fields.
	 */
	public static class HMetric
	{
		private int advanceWidth;
		private short leftSideBearing;

        public int getAdvanceWidth()
        {
            return advanceWidth;
        }

        public short getLeftSideBearing()
        {
            return leftSideBearing;
        }


        public HMetric()
		{
		}

		HMetric(int advanceWidth, short leftSideBearing)
		{
			this.leftSideBearing = leftSideBearing;
            this.advanceWidth = advanceWidth;
		}

		private void copyTo(HMetric newObject)
		{
			newObject.advanceWidth = advanceWidth;
			newObject.leftSideBearing = leftSideBearing;
		}

		public HMetric copy()
		{
			HMetric newobj = new HMetric();
			copyTo(newobj);
			return newobj;
		}

		private boolean valuesEqual(HMetric theStruct)
		{
			return theStruct.advanceWidth == advanceWidth && theStruct.leftSideBearing == leftSideBearing;
		}

		@Override
		public boolean equals(Object obj)
		{
			// With assertions enabled, a null argument fails here; otherwise the check below
			// returns false.
			assert obj != null;
			if (TypeHelper.referenceEquals(null, obj))
			{
				return false;
			}

			if (TypeHelper.referenceEquals(this, obj))
			{
				return true;
			}

			if (!(obj instanceof HMetric))
			{
				return false;
			}

			return valuesEqual((HMetric) obj);
		}

		@Override
		public Object clone() throws CloneNotSupportedException
		{
			return copy();
		}

	}

	public static String getTag()
	{
		return "hmtx";
	}

	/**
	 * Calls load() first so the list filled by readData is in place. The returned list is the
	 * table's own field.
	 */
	public HMetricList getHMetrics()
	{
        load();
		return metrics;
	}

	/**
	 * The array itself is returned, so writes to it change the table and what save writes.
	 */
	public short[] getLeftSideBearings()
	{
        load();
        return leftSideBearings;
	}

    public int getLastAdvanceWidth()
    {
        load();
        return lastAdvanceWidth;
    }

	HmtxTable(FontFile fontFile, long offset, long length, long checksum)
	{
		super(fontFile, offset, length, checksum);
	}

	HmtxTable(FontTables fontTables, FontDirectory fontDirectory)
	{
		super(fontTables, fontDirectory);
	}


	@Override
	void readTable(TableReader r)
	{
		super.readTable(r);
	}

	@Override
	void readData(TableReader r)
	{
		super.readData(r);
		// Only a table that is not owned is parsed from the file. An owned table gets empty
		// metrics and bearings.
		if (!isOwned())
		{
			r.setPosition(getOffset() & 0xFFFFFFFFL);
			// The metric count comes from hhea, masked to 16 bits. Each metric is a uint16 advance
			// followed by an int16 bearing.
			int readCount = getFontSource().getHhea().getNumberOfHMetrics() & 0xFFFF;
            metrics = new HMetricList(readCount);
            leftSideBearings = new short[0];
            for (int i = 0; i < readCount; i++)
			{
				int advanceWidth = r.readUInt16();
				short lsb = r.readInt16();
                metrics.add(new HMetric(advanceWidth, lsb));
            }

            // The remaining glyphs carry only a bearing. With 10 glyphs and 7 metrics, 7 pairs are
            // read, followed by 3 bearings. If the difference is negative, the bearings stay empty
            // and lastAdvanceWidth is not set.
            int numLeftSideBearings = (getFontSource().getMaxp().getNumGlyphs() & 0xFFFF) - (getFontSource().getHhea().getNumberOfHMetrics() & 0xFFFF);
            if (numLeftSideBearings >= 0)
            {
                leftSideBearings = new short[numLeftSideBearings];
                // lastAdvanceWidth is the advance of the final metric, or zero when there are no
                // metrics.
                lastAdvanceWidth = readCount > 0 ? metrics.getMetric(readCount - 1).getAdvanceWidth() : TypeUtils.castToUInt16(0, 9);
                for (int i = 0; i < numLeftSideBearings; i++)
                {
                    short lsb = r.readFWord();
                    leftSideBearings[i] = lsb;
                }
            }

        }
		else
		{
            metrics = new HMetricList();
            leftSideBearings = new short[0];
		}
	}

	@Override
	void save(byte[][] tableData, long[] recordOffsets, long[] recordLengths)
	{
		if (!isOwned())
		{
			super.save(tableData, recordOffsets, recordLengths);
			return;
		}
		
		ByteStream stream = new ByteStream();
		try
		{			
			TableWriter writer = new TableWriter(stream, true);
			try
			{
				// Writes the metrics and then the bare bearings, mirroring readData. The counts
				// written are whatever the lists hold, not values taken from hhea or maxp.
				for (int i = 0; i < metrics.getCount(); i++)
				{
					HMetric metric = metrics.getMetric(i).copy();
					writer.writeUInt16(metric.getAdvanceWidth());
					writer.writeInt16(metric.getLeftSideBearing());
				}

				for (short leftSideBearing : leftSideBearings)
				{
					writer.writeFWord(leftSideBearing);
				}
				
                finishWrite(writer, stream, tableData, recordOffsets, recordLengths);
			}
			finally
			{
				if (writer != null)
					writer.dispose();
			}
		}
		finally
		{
			if (stream != null)
				stream.dispose();
		}
	}

	@Override
	void copyFrom(FontTable fontTable)
	{
		if (fontTable == null)
		{
			return;
		}

		HmtxTable imp = TypeUtils.as(fontTable, HmtxTable.class);
		if (imp == null)
		{
			throw new FontException("Incorrect table  passed to copy in 'hmtx' table");
		}

		// HMetrics
		int count = imp.getHMetrics().getCount();
		// The count comes through getHMetrics, which loads the source, and only then is
		// imp.metrics read directly. Each metric is rebuilt as a new HMetric.
		metrics = new HMetricList(count);
		for (int i = 0; i < count; i++)
		{
			HMetric metric = imp.metrics.getMetric(i).copy();
			metrics.add(new HMetric(metric.getAdvanceWidth(), metric.getLeftSideBearing()));
		}

		// Left side bearings
		leftSideBearings = TypeUtils.cast(SystemArray.wrap(imp.leftSideBearings).deepClone(), short[].class);
        // lastAdvanceWidth is read straight from the source field, without going through load().
        lastAdvanceWidth = imp.lastAdvanceWidth;
	}
}
