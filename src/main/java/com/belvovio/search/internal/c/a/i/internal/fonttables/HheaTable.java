/*
 * Holds the horizontal header. readTable fills it from a font file, copyFrom takes every field
 * from another hhea table, and save writes it back. Before an owned table is written,
 * computeMetrics recalculates the maximum advance width, the minimum side bearings and the maximum
 * extent. It works from the hmtx table, the maxp glyph count and each glyph's bounds, so save
 * depends on those being reachable. A table that is not owned goes to the base-class save.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.imaging.system.io.ByteStream;

public class HheaTable extends FontTable
{
    private float version;
    private int numberOfHMetrics;
    private int advanceWidthMax;
	private short minLeftSideBearing;
	private short ascender;
	private short descender;
	private short lineGap;
	private short metricDataFormat;
	private short minRightSideBearing;
	private short xMaxExtent;
	private short caretSlopeRise;
	private short caretSlopeRun;
    private short caretOffset;

	public static String getTag()
	{
		return "hhea";
	}

    public int getNumberOfHMetrics()
    {
        return numberOfHMetrics;
    }

    void setNumberOfHMetrics(int value)
    {
        numberOfHMetrics = value;
    }

    public int getAdvanceWidthMax()
    {
        return advanceWidthMax;
    }


    public short getCaretSlopeRun()
    {
        return caretSlopeRun;
    }

	HheaTable(FontFile fontFile, long offset, long length, long checksum)
	{
		super(fontFile, offset, length, checksum);
	}

	/**
	 * A new table only sets version 1.0. Every other field stays zero until copyFrom or
	 * computeMetrics fills it.
	 */
	HheaTable(FontTables fontTables, FontDirectory fontDirectory)
	{
		super(fontTables, fontDirectory);
		version = 1.0f;
	}

	
	@Override
	void readTable(TableReader r)
	{
		// Fields are read in layout order. The four 16-bit values between caretOffset and
		// metricDataFormat are read and dropped, only to move past them.
		r.setPosition(getOffset() & 0xFFFFFFFFL);
		version = r.readFixed();
		ascender = r.readFWord();
		descender = r.readFWord();
		lineGap = r.readFWord();
        advanceWidthMax = r.readUFWord();
		minLeftSideBearing = r.readFWord();
		minRightSideBearing = r.readFWord();
		xMaxExtent = r.readFWord();
		caretSlopeRise = r.readInt16();
		caretSlopeRun = r.readInt16();
        caretOffset = r.readInt16();
		r.readInt16();
        r.readInt16();
        r.readInt16();
        r.readInt16();
		metricDataFormat = r.readInt16();
        numberOfHMetrics = r.readUInt16();
		super.readTable(r);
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
                // Metrics are recomputed before any field is written, so the written values
                // reflect the current hmtx data and glyphs. Ascender, descender, line gap, the
                // caret values and numberOfHMetrics are written as stored.
                computeMetrics();
                writer.writeFixed(version);
                writer.writeFWord(ascender);
                writer.writeFWord(descender);
                writer.writeFWord(lineGap);
                writer.writeUFWord(advanceWidthMax);
                writer.writeFWord(minLeftSideBearing);
                writer.writeFWord(minRightSideBearing);
                writer.writeFWord(xMaxExtent);
                writer.writeInt16(caretSlopeRise);
                writer.writeInt16(caretSlopeRun);
                writer.writeInt16(caretOffset);
                // These four fields are always written as zero, matching the four values skipped
                // on read.
                writer.writeInt16((short) 0);
                writer.writeInt16((short) 0);
                writer.writeInt16((short) 0);
                writer.writeInt16((short) 0);
                writer.writeInt16(metricDataFormat);
                writer.writeUInt16(numberOfHMetrics);
                finishWrite(writer, stream, tableData, recordOffsets, recordLengths);
			}
			finally
			{
				if (writer != null)
				{
					writer.dispose();
				}
			}
		}
		finally
		{
			if (stream != null)
			{
				stream.dispose();
			}
		}
	}

	@Override
	void copyFrom(FontTable fontTable)
	{
		// A null source leaves the table untouched, and a table of another type throws
		// FontException.
		if (fontTable == null)
		{
			return;
		}

		HheaTable imp = TypeUtils.as(fontTable, HheaTable.class);
		if (imp == null)
		{
			throw new FontException("Incorrect table  passed to copy in 'hhea' table");
		}

        version = imp.version;
        numberOfHMetrics = imp.getNumberOfHMetrics();
        advanceWidthMax = imp.advanceWidthMax;
        minLeftSideBearing = imp.minLeftSideBearing;
        ascender = imp.ascender;
        descender = imp.descender;
        lineGap = imp.lineGap;
        metricDataFormat = imp.metricDataFormat;
        minRightSideBearing = imp.minRightSideBearing;
        xMaxExtent = imp.xMaxExtent;
        caretSlopeRise = imp.caretSlopeRise;
        caretSlopeRun = imp.getCaretSlopeRun();
        caretOffset = imp.caretOffset;
	}

    private void computeMetrics()
    {
        // The minimums start at Short.MAX_VALUE as a sentinel, so the first real bearing always
        // replaces them. The maximums start at 0, so a negative extent never lowers xMaxExtent.
        advanceWidthMax = 0;
        xMaxExtent = 0;
        minLeftSideBearing = Short.MAX_VALUE;
        minRightSideBearing = Short.MAX_VALUE;

        try
        {
            // Without an hmtx table nothing below runs, and the finally block turns both sentinels
            // into 0, leaving all four values zero.
            if (getFontSource().getHmtx() != null)
            {
                // With a single metric, only its advance width and the first entry of
                // leftSideBearings are used, and xMaxExtent stays 0. For example, an advance of
                // 1000 and a bearing of -20 give a minLeftSideBearing of -20 and a
                // minRightSideBearing of 1000 - (-20) = 1020.
                if (getFontSource().getHmtx().getHMetrics().getCount() == 1)
                {
                    advanceWidthMax = getFontSource().getHmtx().getHMetrics().getMetric(0).getAdvanceWidth();
                    if (getFontSource().getHmtx().getLeftSideBearings().length > 0)
                    {
                        if (getFontSource().getHmtx().getLeftSideBearings()[0] < minLeftSideBearing)
                        {
                            minLeftSideBearing = getFontSource().getHmtx().getLeftSideBearings()[0];
                        }

                        minRightSideBearing = (short) ((advanceWidthMax & 0xFFFF) - minLeftSideBearing);
                    }
                }
                else
                {
                    // Walks every glyph counted by maxp. Glyphs with an index below the hMetrics
                    // count use their own advance and bearing; later glyphs only contribute a
                    // bearing.
                    for (int i = 0; i < (getFontSource().getMaxp().getNumGlyphs() & 0xFFFF); i++)
                    {
                        Glyph glyph = getFontFile().getGlyphs().getGlyph(i);
                        if (i <= getFontSource().getHmtx().getHMetrics().getCount() - 1)
                        {
                            int advanceWidth = getFontSource().getHmtx().getHMetrics().getMetric(i).getAdvanceWidth();
                            short leftSideBearing = getFontSource().getHmtx().getHMetrics().getMetric(i).getLeftSideBearing();
                            if ((getFontSource().getHmtx().getHMetrics().getMetric(i).getAdvanceWidth() & 0xFFFF) > (advanceWidthMax & 0xFFFF))
                            {
                                advanceWidthMax = advanceWidth;
                            }

                            if (leftSideBearing < minLeftSideBearing)
                            {
                                minLeftSideBearing = leftSideBearing;
                            }

                            // The right side bearing is the advance minus the left bearing minus
                            // the glyph width. For an advance of 600, a bearing of 50 and bounds
                            // from 100 to 500, it is 600 - 50 - 400 = 150, and the extent below is
                            // 50 + 400 = 450. Both results are cast to short, which drops any
                            // fraction.
                            double t = (advanceWidth & 0xFFFF) - leftSideBearing - (glyph.getBounds().getRight() - glyph.getBounds().getLeft());
                            if (t < minRightSideBearing)
                            {
                                minRightSideBearing = (short) t;
                            }

                            double e = leftSideBearing + (glyph.getBounds().getRight() - glyph.getBounds().getLeft());
                            if (e > xMaxExtent)
                            {
                                xMaxExtent = (short) e;
                            }
                        }
                        else
                        {
                            // glyphs past the last hMetric only have a left side bearing
                            int n = i - getFontSource().getHmtx().getHMetrics().getCount();
                            // n is the glyph's position in the leftSideBearings array; with 5
                            // metrics, glyph 7 reads entry 2. Positions outside the array are
                            // skipped instead of read.
                            if (n >= 0 && n < getFontSource().getHmtx().getLeftSideBearings().length)
                            {
                                if (getFontSource().getHmtx().getLeftSideBearings()[n] < minLeftSideBearing)
                                {
                                    minLeftSideBearing = getFontSource().getHmtx().getLeftSideBearings()[n];
                                }
                            }

                        }
                    }
                }
            }
        }
        finally
        {
            // This runs even if a lookup above throws. It replaces any sentinel that was never
            // lowered with 0, so Short.MAX_VALUE is never left in a bearing.
            if (minLeftSideBearing == Short.MAX_VALUE)
            {
                minLeftSideBearing = 0;
            }
            if (minRightSideBearing == Short.MAX_VALUE)
            {
                minRightSideBearing = 0;
            }
        }

    }
}
