/*
 * Reads and writes the TrueType 'glyf' table, locating each glyph through the loca offsets and
 * decoding it. Simple glyphs become end points, instructions, flags and delta-decoded coordinates.
 * Composite glyphs recursively parse every component with its transform. Horizontal metrics from
 * hmtx are attached after either kind is parsed. When a subset is built, save(Glyph, ...)
 * re-encodes each glyph into a byte array, appends it to entries and records its position in
 * indexByKey under a font-hash/glyph-index key. Composite records look up their components' new
 * indices in that map, so components must be saved before the composites that use them. Once the
 * table owns entries, reads and the table-level save use the concatenated entries instead of the
 * source font.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import static com.belvovio.search.internal.shared.ported.dotnet.internal.lang.MathHelper.abs;
import static com.belvovio.search.internal.shared.ported.dotnet.internal.lang.MathHelper.max;

import com.belvovio.search.internal.shared.ported.dotnet.internal.Exceptions.IO.IoException;
import com.belvovio.search.internal.shared.ported.dotnet.internal.interop.Conversions;
import com.belvovio.search.internal.shared.ported.dotnet.internal.interop.Struct;
import com.belvovio.search.internal.shared.ported.dotnet.internal.lang.ArrayWrapper;
import com.belvovio.search.internal.shared.ported.dotnet.internal.lang.ObjectHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shared.ported.dotnet.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.shared.ported.dotnet.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.shared.ported.dotnet.system.io.ByteStream;
import com.belvovio.search.internal.shared.ported.dotnet.system.io.Stream;

public class GlyphTable extends FontTable
{

    /**
     * Initializes a new instance of the {@link GlyphTable} class.
     *
     * @param fontTables
     *            Font tables
     * @param fontDirectory
     *            Font directory
     */
    GlyphTable(FontTables fontTables, FontDirectory fontDirectory)
    {
        super(fontTables, fontDirectory);
    }

    /**
     * Initializes a new instance of the {@link GlyphTable} class.
     *
     * @param fontFile
     *            Font file
     * @param offset
     *            Table offset
     * @param empty
     *            Empty table
     * @param originalOffset
     *            Original table offset
     */
    GlyphTable(FontFile fontFile, long offset, long empty, long originalOffset)
    {
        super(fontFile, offset, empty, originalOffset);
    }

    /**
     * Gets table tag.
     *
     * @return Table tag.
     */
    public static String getTag()
    {
        // The four-character table tag under which this table is found in the font directory.
        return "glyf";
    }

    /**
     * Gets the glyph.
     *
     * @param glyphId
     *            Glyph index
     *
     * @return Glyph
     */
    public Glyph getGlyph(long glyphId)
    {
        // For TTF fonts, ids at or beyond maxp's glyph count return null instead of reading past
        // the loca entries. Other font types skip this bound check and go straight to loadGlyph
        // with the id narrowed to int.
        if (getFontFile().getFontType() == FontType.Ttf && glyphId >= getFontSource().getMaxp().getNumGlyphs())
        {
            return null;
        }

        return loadGlyph((int) glyphId);
    }

    /**
     * Adds to glyphIdSet every component glyph id referenced by one composite glyph, whose loca
     * index is passed as numGlyphs. Simple and empty glyphs add nothing. Components of components
     * are not followed here, so reaching nested components needs further calls for the ids that
     * were added.
     */
    void loadComponents(int numGlyphs, GlyphIdSet glyphIdSet)
    {
        TableReader reader = new TableReader(getFontFile().getGlyphStream(numGlyphs));
        try
        {
            // Loca entries are masked to unsigned 32-bit values, and the size is the distance to
            // the next entry. For example, entries 100 and 140 give a length of 40. Equal entries
            // give 0, meaning an outline-less glyph with no components to collect.
            long offset = getFontSource().getLoca().getEntries().get(numGlyphs) & 0xFFFFFFFFL;
            long length = abs((getFontSource().getLoca().getEntries().get(numGlyphs + 1) & 0xFFFFFFFFL) - (offset & 0xFFFFFFFFL));

            if (length <= 0)
            {
                return;
            }

            // The glyph starts at the table offset plus its loca offset. The table offset is 0
            // once the table owns its data.
            reader.setPosition((getGlyfOffset() & 0xFFFFFFFFL) + (offset & 0xFFFFFFFFL));

            // A non-negative contour count marks a simple glyph, which references no other glyphs.
            short numberOfContours = reader.readInt16();
            if (numberOfContours >= 0)
            {
                return;
            }

            // Skip bounding box of total glyph
            reader.setPosition(reader.getPosition() + 8);

            // Component flags: 0x1 word arguments, 0x8 single scale, 0x20 more components,
            // 0x40 separate x and y scales, 0x80 2x2 transform
            while (true)
            {
                // Read constituent glyph
                int flags = reader.readUInt16();
                // Glyph ids are unsigned 16-bit; the contains check keeps an id that is referenced
                // twice from being added twice.
                GlyphId glyphId = new GlyphId(reader.readUInt16() & 0xFFFF);
                if (!glyphIdSet.contains(glyphId))
                {
                    glyphIdSet.add(glyphId);
                }

                // Without the more-components bit this record is the last one, so the loop ends
                // before skipping its arguments and transform.
                if ((flags & 0xFFFF & 0x20) == 0)
                {
                    break;
                }
                else
                {
                    // Skip arguments
                    int skip = 0;
                    // The skip covers the two arguments plus any transform. For example, word
                    // arguments with a single scale (0x1 | 0x8) skip 4 + 2 = 6 bytes, and byte
                    // arguments with a 2x2 transform (0x80) skip 2 + 8 = 10 bytes.
                    if ((flags & 0xFFFF & 0x1) != 0)
                    {
                        // Arguments are words
                        skip += 4;
                    }
                    else
                    {
                        // Arguments are bytes
                        skip += 2;
                    }

                    // A single scale takes precedence over separate x and y scales, so only one of
                    // those two sizes is counted. The 2x2 transform size is added independently.
                    if ((flags & 0xFFFF & 0x8) != 0)
                    {
                        skip += 2;
                    }
                    else if ((flags & 0xFFFF & 0x40) != 0)
                    {
                        skip += 4;
                    }

                    if ((flags & 0xFFFF & 0x80) != 0)
                    {
                        skip += 8;
                    }

                    reader.setPosition(reader.getPosition() + skip);

                    if ((flags & 0xFFFF & 0x20) == 0)
                    {
                        break;
                    }
                }
            }
        }
        finally
        {
            if (reader != null)
            {
                reader.dispose();
            }
        }
    }

    /// <summary>
    /// Loads glyph.
    /// </summary>
    /// <param name="glyphId">Glyph ID</param>
    /// <returns>Glyph</returns>
    private Glyph loadGlyph(int glyphId)
    {
        // The source stream is chosen by ownership. Before the table owns entries, the font file
        // supplies the glyph stream for this id; afterwards, the in-memory concatenation of saved
        // entries is read. An IoException is logged and yields an empty Glyph marked
        // ParsedWithErrors, which save later stores as a zero-length entry.
        Glyph glyph = null;

        StreamSource stream;
        if (!isOwned())
        {
            stream = getFontFile().getGlyphStream(glyphId);
        }
        else
        {
            stream = buildFontStream();
        }

        TableReader reader = new TableReader(stream);
        try
        {
            // One-element arrays serve as out parameters. compositeCount is shared through all
            // recursive parseGlyph calls so that nested composites are counted across the whole
            // tree.
            Glyph[] glyphHolder = { glyph };
            int[] compositeCount = { 0 };
            parseGlyph(reader, glyphId, glyphHolder, compositeCount);
            glyph = glyphHolder[0];
            // Units per em from the head table is masked as unsigned before narrowing. It is set
            // only after parsing, on the top-level glyph.
            glyph.setUnitsPerEm((int) (getFontSource().getHead().getUnitsPerEm() & 0xFFFFFFFFL));
        }
        catch (IoException e)
        {
            Logger.log(StringHelper.format("parsing of glyph#{0} failed. exception: {1}", new Object[] { Integer.valueOf(glyphId), e.toString() }));
            glyph = new Glyph();
            glyph.setUnitsPerEm((int) (getFontSource().getHead().getUnitsPerEm() & 0xFFFFFFFFL));
            glyph.setStatus(ParseStatus.ParsedWithErrors);
        }
        finally
        {
            if (reader != null)
            {
                reader.dispose();
            }
        }

        return glyph;
    }

    /**
     * Parses one glyph into glyphHolder[0] and attaches metrics and bounds. For a CollectionFile
     * the reader holds just this glyph, so the start is 0 and the end is the stream length.
     * Otherwise the start and end are the loca entries at glyphId and glyphId + 1, so the variable
     * named length holds the next glyph's offset. Composite components re-enter this method
     * recursively.
     */
    private void parseGlyph(TableReader reader, int glyphId, Glyph[] glyphHolder, int[] compositeCount)
    {
        long offset = 0;
        long length = 0;
        if (this.getFontFile() instanceof CollectionFile)
        {
            offset = 0;
            length = reader.getLength();
        }
        else
        {
            offset = getFontSource().getLoca().getEntries().get(glyphId);
            length = getFontSource().getLoca().getEntries().get(glyphId + 1);
        }

        // Read hmetrics
        double leftSideBearing = 0;
        double topSideBearing = 0;
        double advanceWidth = 0;
        double yPos = 0;
        BoundingBox bounds = new BoundingBox();
        double hmetricsLSB = 0;
        double hmetricsTSB = 0;

        // A single hmtx metric supplies the advance width and the first left side bearing to every
        // glyph. Otherwise, glyphs inside the metric list use their own pair.
        if (getFontSource().getHmtx() != null)
        {
            if (getFontSource().getHmtx().getMetricList().getCount() == 1)
            {
                advanceWidth = getFontSource().getHmtx().getMetricList().getMetric(0).getAdvanceWidth() & 0xFFFF;
                if (getFontSource().getHmtx().getLeftSideBearings().length > 0)
                {
                    hmetricsLSB = getFontSource().getHmtx().getLeftSideBearings()[0];
                }
            }
            else
            {
                if (glyphId <= getFontSource().getHmtx().getMetricList().getCount() - 1)
                {
                    advanceWidth = getFontSource().getHmtx().getMetricList().getMetric(glyphId).getAdvanceWidth() & 0xFFFF;
                    hmetricsLSB = getFontSource().getHmtx().getMetricList().getMetric(glyphId).getLeftSideBearing();
                }
                else
                {
                    // Glyphs past the metric list but below the glyph count take the default
                    // advance. Their left side bearing comes from the trailing array at glyphId
                    // minus the metric count. For example, with 10 metrics, glyph 12 reads
                    // leftSideBearings[2]. The index is range-checked, so a short array leaves the
                    // bearing at 0.
                    if (glyphId < Conversions.convert(Integer.valueOf(getFontSource().getMaxp().getNumGlyphs()), 8))
                    {
                        advanceWidth = Conversions.convertToDouble(getFontSource().getHmtx().getDefaultAdvance(), 8);
                        int lsbIndex = glyphId - getFontSource().getHmtx().getMetricList().getCount();
                        if (lsbIndex >= 0 && lsbIndex < getFontSource().getHmtx().getLeftSideBearings().length)
                        {
                            hmetricsLSB = getFontSource().getHmtx().getLeftSideBearings()[lsbIndex];
                        }
                    }
                    else
                    {
                        if (getFontSource().getHhea() != null)
                        {
                            advanceWidth = getFontSource().getHhea().getNumberOfHMetrics() & 0xFFFF;
                            int lsbIndex = glyphId - getFontSource().getHmtx().getMetricList().getCount();
                            if (lsbIndex >= 0 && lsbIndex < ArrayWrapper.wrap(getFontSource().getHmtx().getLeftSideBearings()).getTotalLength())
                            {
                                hmetricsLSB = getFontSource().getHmtx().getLeftSideBearings()[lsbIndex];
                            }
                        }
                    }
                }
            }
        }

        // A nonzero distance between start and end means the glyph has outline or component data.
        // Equal loca entries take the empty branch instead.
        if (abs((length & 0xFFFFFFFFL) - (offset & 0xFFFFFFFFL)) > 0)
        {
            long glyfOffset = getGlyfOffset();

            reader.setPosition((glyfOffset & 0xFFFFFFFFL) + (offset & 0xFFFFFFFFL));
            // The glyph header is a signed contour count followed by the four 16-bit bounding-box
            // values. The box minimum y also becomes the glyph's y origin.
            short numberOfContours = reader.readInt16();
            short minX = reader.readUShort();
            short minY = reader.readUShort();
            short maxX = reader.readUShort();
            short maxY = reader.readUShort();

            bounds = new BoundingBox();
            bounds.setMinX(minX);
            bounds.setMaxX(maxX);
            bounds.setMinY(minY);
            bounds.setMaxY(maxY);

            yPos = minY;

            // Zero or more contours means a simple glyph; a negative count, normally -1, means a
            // composite glyph.
            if (numberOfContours > -1)
            {
                glyphHolder[0] = new Glyph();
                parseSimpleGlyph(reader, glyphId, glyphHolder[0], offset, numberOfContours);
            }
            else
            {
                CompositeGlyph compositeGlyph = new CompositeGlyph();
                glyphHolder[0] = compositeGlyph;
                parseCompositeGlyph(reader, glyphId, compositeCount, compositeGlyph);

                // Too many nested composite glyphs
                if (compositeCount[0] >= 50)
                {
                    glyphHolder[0].setStatus(ParseStatus.ParsedWithErrors);
                }
            }
        }
        else
        {
            // Save empty source
            glyphHolder[0] = new Glyph();
            glyphHolder[0].setSource(new Glyph.GlyphSource(getFontFile(), new GlyphId(glyphId), new byte[0]));
            GlyphData data = GlyphData.createEmpty();
            glyphHolder[0].setData(data);
        }

        // Metrics are applied after every branch, so simple, composite and empty glyphs all carry
        // the hmtx values.
        glyphHolder[0].setLeftSideBearing(hmetricsLSB);
        glyphHolder[0].setTopSideBearing(hmetricsTSB);
        glyphHolder[0].setAdvanceWidth(advanceWidth);
        glyphHolder[0].setYOrigin(yPos);
        glyphHolder[0].setBounds(bounds);
    }

    /**
     * Decodes the simple-glyph body in file order: contour end points, instruction length and
     * bytes, per-point flags, x deltas, then y deltas. At the end, the raw bytes from the glyph
     * header to the current position are re-read and kept as the glyph's source. save can reuse
     * those bytes unchanged for the same original font.
     */
    private void parseSimpleGlyph(TableReader reader, int glyphId, Glyph glyph, long offset, short numberOfContours)
    {
        // Zero contours means no end points or points follow, so empty data is stored and nothing
        // further is read.
        if (numberOfContours == 0)
        {
            GlyphData data = GlyphData.createEmpty();
            glyph.setData(data);
            return;
        }

        GlyphData data = GlyphData.create();
        glyph.setData(data);
        data.numberOfContours = numberOfContours;
        data.endPoints = new int[numberOfContours];
        for (int i = 0; i < numberOfContours; i++)
        {
            data.endPoints[i] = reader.readUInt16();
        }

        int instructionLength = reader.readUInt16() & 0xFFFF;
        byte[] instructions = new byte[instructionLength & 0xFFFF];
        for (int i = 0; i < (instructionLength & 0xFFFF); i++)
        {
            instructions[i] = reader.readByte();
        }

        data.instructions = instructions;

        // The point count is the largest end point plus one. For example, end points {3, 9} give
        // 10 points, indexed 0 through 9.
        data.numberOfPoints = 0;
        for (int endPoint : data.endPoints)
        {
            if (data.numberOfPoints < (endPoint & 0xFFFF))
            {
                data.numberOfPoints = endPoint & 0xFFFF;
            }
        }
        data.numberOfPoints++;

        // touchedX and touchedY are only allocated here, one entry per point.
        data.touchedX = new boolean[data.numberOfPoints];
        data.touchedY = new boolean[data.numberOfPoints];

        // Point flags: 0x2 short x, 0x4 short y, 0x8 repeat, 0x10 x is same or positive, 0x20 y is same or positive
        data.flags = new byte[data.numberOfPoints];
        // With the repeat bit set, the next byte says how many more points reuse this flag. For
        // example, flag 0x09 followed by 3 fills four consecutive points. The i + 1 bound stops a
        // repeat count from running past the last point.
        for (int i = 0; i < data.numberOfPoints; i++)
        {
            byte flags = reader.readByte();
            data.flags[i] = flags;
            if ((flags & 0xFF & 0x8) != 0)
            {
                int repeatCount = (int) (reader.readByte() & 0xFF);
                for (int j = 0; j < repeatCount && i + 1 < data.numberOfPoints; j++)
                {
                    i++;
                    data.flags[i] = flags;
                }
            }
        }

        short[] relativeX = new short[data.numberOfPoints];
        data.xCoordinates = new double[data.numberOfPoints];
        for (int i = 0; i < data.numberOfPoints; i++)
        {
            // With the short-x bit (0x2), one unsigned byte is read and 0x10 gives its sign,
            // positive when set. Without 0x2, a set 0x10 means the delta is 0 and nothing is read.
            // Otherwise a signed 16-bit delta is read.
            if ((data.flags[i] & 0xFF & 0x2) != 0)
            {
                if ((data.flags[i] & 0xFF & 0x10) != 0)
                {
                    relativeX[i] = (short) (reader.readByte() & 0xFF);
                }
                else
                {
                    relativeX[i] = (short) -(reader.readByte() & 0xFF);
                }
            }
            else if ((data.flags[i] & 0xFF & 0x10) != 0)
            {
                relativeX[i] = 0;
            }
            else
            {
                relativeX[i] = reader.readInt16();
            }

            // Absolute coordinates are a running sum of deltas across all contours. For example,
            // deltas 100, -20 and 5 give x values 100, 80 and 85.
            if (i == 0)
            {
                data.xCoordinates[i] = relativeX[i];
            }
            else
            {
                data.xCoordinates[i] = relativeX[i] + data.xCoordinates[i - 1];
            }
        }

        short[] relativeY = new short[data.numberOfPoints];
        data.yCoordinates = new double[data.numberOfPoints];

        for (int i = 0; i < data.numberOfPoints; i++)
        {
            // Y is decoded the same way as x, using the short-y bit 0x4 and the same-or-positive
            // bit 0x20.
            if ((data.flags[i] & 0xFF & 0x4) != 0)
            {
                if ((data.flags[i] & 0xFF & 0x20) != 0)
                {
                    relativeY[i] = (short) (reader.readByte() & 0xFF);
                }
                else
                {
                    relativeY[i] = (short) -(reader.readByte() & 0xFF);
                }
            }
            else if ((data.flags[i] & 0xFF & 0x20) != 0)
            {
                relativeY[i] = 0;
            }
            else
            {
                relativeY[i] = reader.readInt16();
            }

            if (i == 0)
            {
                data.yCoordinates[i] = relativeY[i];
            }
            else
            {
                data.yCoordinates[i] = relativeY[i] + data.yCoordinates[i - 1];
            }
        }

        // The source byte count is the current position minus the glyph start (table offset plus
        // loca offset). This re-reading must happen after all coordinates are consumed, so the
        // captured bytes cover the whole simple glyph.
        long end = reader.getPosition();
        reader.setPosition((getGlyfOffset() & 0xFFFFFFFFL) + (offset & 0xFFFFFFFFL));
        byte[] fontData = reader.readBytes((int) ((end & 0xFFFFFFFFL) - ((getGlyfOffset() & 0xFFFFFFFFL) + (offset & 0xFFFFFFFFL))));

        // Save source
        glyph.setSource(new Glyph.GlyphSource(getFontFile(), new GlyphId(glyphId), fontData));
    }

    /**
     * Returns true only for a glyph with a real source whose key has already been recorded by
     * save.
     */
    boolean hasCachedGlyph(Glyph glyph)
    {
        if (glyph.getSource() != Glyph.GlyphSource.EMPTY)
        {
            String key = buildGlyphKey(glyph);
            return indexByKey.containsKey(key);
        }

        return false;
    }

    /**
     * Returns the position in entries where save stored this glyph. It expects a glyph for which
     * hasCachedGlyph returned true.
     */
    int getCacheIndex(Glyph glyph)
    {
        String key = buildGlyphKey(glyph);
        return indexByKey.get_Item(key);
    }

    /**
     * Parses each component record in turn: flags, component glyph index, two arguments (16-bit
     * words if 0x1 is set, else signed bytes) and an optional transform. The transform is kept as
     * A to D; E and F are derived from it. Each component is parsed by parseGlyph with the shared
     * compositeCount. Components equal to the glyph itself are skipped. Instructions may follow
     * the last record.
     */
    private void parseCompositeGlyph(TableReader reader, int glyphId, int[] compositeCount, CompositeGlyph compositeGlyph)
    {
        // Increase number of parsed composite glyphs
        compositeCount[0]++;

        // Component flags: 0x1 word arguments, 0x2 arguments are x/y values, 0x8 single scale,
        // 0x20 more components, 0x40 separate x and y scales, 0x80 2x2 transform, 0x100 instructions follow
        int flags;
        do
        {
            flags = reader.readUInt16();
            int glyphIndex = (int) (reader.readUInt16() & 0xFFFF);

            PointCoordinates coords = new PointCoordinates();

            short arg1;
            short arg2;
            if ((flags & 0xFFFF & 0x1) != 0)
            {
                arg1 = reader.readInt16();
                arg2 = reader.readInt16();
            }
            else
            {
                arg1 = (short) reader.readSByte();
                arg2 = (short) reader.readSByte();
            }

            if ((flags & 0xFFFF & 0x8) != 0)
            {
                coords.setA(reader.readF2Dot14());
                coords.setD(coords.getA());
            }
            else if ((flags & 0xFFFF & 0x40) != 0)
            {
                coords.setA(reader.readF2Dot14());
                coords.setD(reader.readF2Dot14());
            }
            else if ((flags & 0xFFFF & 0x80) != 0)
            {
                coords.setA(reader.readF2Dot14());
                coords.setB(reader.readF2Dot14());
                coords.setC(reader.readF2Dot14());
                coords.setD(reader.readF2Dot14());
            }

            // Example with a single scale of 0.5 (A = D = 0.5, B = C = 0): E = max(0.5, 0) = 0.5
            // and F = max(0, 0.5) = 0.5. Neither doubling applies, since |A| - |C| and |B| - |D|
            // are both 0.5. With 0x2 and arguments 10 and 20, E becomes 5 and F becomes 10.
            coords.setE(max(abs(coords.getA()), abs(coords.getB())));
            coords.setF(max(abs(coords.getC()), abs(coords.getD())));

            if (abs(abs(coords.getA()) - abs(coords.getC())) <= 0)
            {
                coords.setE(2.0 * coords.getE());
            }

            if (abs(abs(coords.getB()) - abs(coords.getD())) <= 0)
            {
                coords.setF(2.0 * coords.getF());
            }

            if ((flags & 0xFFFF & 0x2) != 0)
            {
                coords.setE(coords.getE() * arg1);
                coords.setF(coords.getF() * arg2);
            }

            // The position after this record is saved because parsing a component with the same
            // reader moves it elsewhere in the table. It is restored at the end of the loop body
            // so the next record is read from the right place.
            long offset = reader.getPosition();

            // When the shared count reaches the limit, the loop is left before the component is
            // parsed. The remaining records and any instructions are then not read.
            if (compositeCount[0] >= 50)
            {
                break;
            }

            // A component that names the glyph itself is never parsed or added, which prevents
            // direct self-recursion.
            if (glyphId != (int) (glyphIndex & 0xFFFF))
            {
                Glyph cGlyph = null;
                // A collection file provides a separate stream per component, parsed with its own
                // reader. If that stream is null, the component is dropped. Otherwise, the same
                // reader and loca lookup are used.
                if (this.getFontFile() instanceof CollectionFile)
                {
                    StreamSource componentStream = ((CollectionFile) this.getFontFile()).getGlyphStream((int) (glyphIndex & 0xFFFF));
                    if (componentStream != null)
                    {
                        TableReader componentReader = new TableReader(componentStream);

                        Glyph[] componentHolder = { cGlyph };
                        parseGlyph(componentReader, (int) (glyphIndex & 0xFFFF), componentHolder, compositeCount);
                        cGlyph = componentHolder[0];
                    }
                }
                else
                {
                    Glyph[] componentHolder = { cGlyph };
                    parseGlyph(reader, (int) (glyphIndex & 0xFFFF), componentHolder, compositeCount);
                    cGlyph = componentHolder[0];
                }

                if (cGlyph != null)
                {
                    // Only successfully produced components are kept. The original flags and raw
                    // arguments are stored with them, because save re-encodes composites from
                    // these values.
                    compositeGlyph.getComponents().add(new GlyphComponent(cGlyph, coords, flags, arg1, arg2));
                }
            }

            reader.setPosition(offset);
        }
        while ((flags & 0xFFFF & 0x20) != 0);

        // The 0x100 bit is tested on the last record's flags, where the instruction length and
        // bytes follow.
        if ((flags & 0xFFFF & 0x100) != 0)
        {
            int instructionLength = reader.readInt16() & 0xFFFF;
            byte[] instructions = new byte[instructionLength];
            for (int j = 0; j < instructions.length; j++)
            {
                instructions[j] = reader.readByte();
            }

            ((GlyphData) compositeGlyph.getExtraData()).instructions = instructions;

            try
            {
                // With hinting enabled, the prep program runs first and its state is applied to
                // the glyph. The glyph's own program then runs starting from that state. Runtime
                // errors propagate unless the parser is in Tolerant mode, in which case they are
                // logged and parsing continues.
                if (getFontFile().getHinting().isEnabled())
                {
                    TableHinter hinter = new TableHinter(getFontSource().getPrep().getProgram(), getFontSource().getPrep().getFontFile());
                    hinter.execute();
                    hinter.state.apply(compositeGlyph);

                    hinter = new TableHinter(compositeGlyph, getFontFile(), hinter.state);
                    hinter.execute();
                }
            }
            catch (RuntimeException exc)
            {
                if (ParserOptions.getInstance().getErrorMode() != ParserOptions.ErrorMode.Tolerant)
                {
                    throw exc;
                }

                // Tolerant mode: log and continue
                Diagnostics.getInstance().getSession().getErrors().log(exc);
            }
        }

        // A composite's source carries no raw bytes, and save only copies raw bytes for
        // non-composite glyphs, so composites are always re-encoded.
        compositeGlyph.setSource(new Glyph.GlyphSource(getFontFile(), new GlyphId(glyphId), null));
    }

    /**
     * Produces the encoded bytes for one glyph through data[0] and reports through isOwned[0]
     * whether a new entry was appended. A glyph whose key is already mapped returns the stored
     * bytes with isOwned false and adds nothing, so each source glyph is stored once. Every new
     * entry is appended, invalidates the cached stream, and maps its key to the new last index.
     */
    void save(Glyph glyph, byte[][] data, boolean[] isOwned)
    {
        String key = buildGlyphKey(glyph);
        if (key != null && indexByKey.containsKey(key))
        {
            int index = indexByKey.get_Item(key);
            data[0] = entries.get((int) (index & 0xFFFF));
            isOwned[0] = false;
        }
        else
        {
            // if parsing had errors then save empty glyph
            if (glyph.getStatus() == ParseStatus.ParsedWithErrors)
            {
                // A glyph that failed to parse is stored as a zero-length entry.
                data[0] = new byte[0];
                entries.add(data[0]);
                cachedFontFile = null;
                isOwned[0] = true;

                if (key != null)
                {
                    indexByKey.set_Item(key, entries.size() - 1);
                }

                return;
            }

            // Save glyph data
            boolean hasInstructions = false;
            byte[] instructions = null;
            GlyphData gData = null;
            if (glyph.getExtraData() instanceof GlyphData)
            {
                gData = (GlyphData) glyph.getExtraData();
            }

            if (gData != null && gData.instructions != null && gData.instructions.length > 0)
            {
                hasInstructions = true;
                instructions = gData.instructions;
            }

            CompositeGlyph composite = Conversions.cast(glyph, CompositeGlyph.class);
            // A simple glyph whose source file matches the original font file, as decided by
            // isSameSource, keeps its original bytes, including its instructions and encoding.
            if (composite == null && getFontFile().getOriginalFile() != null && glyph.getSource() != Glyph.GlyphSource.EMPTY && isSameSource(this.getFontFile().getOriginalFile(), glyph.getSource().getFontFile()))
            {
                data[0] = glyph.getSource().getData();
            }
            else if (composite != null && composite.getComponents().size() > 0)
            {
                ByteStream stream = new ByteStream();
                try
                {
                    TableWriter writer = new TableWriter(stream);
                    try
                    {
                        // A contour count of -1 marks a composite glyph. The bounding box values
                        // are truncated to 16 bits.
                        writer.writeInt16((short) -1);
                        writer.writeInt16((short) (int) (glyph.getBounds().getMinX()));
                        writer.writeInt16((short) (int) (glyph.getBounds().getMinY()));
                        writer.writeInt16((short) (int) (glyph.getBounds().getMaxX()));
                        writer.writeInt16((short) (int) (glyph.getBounds().getMaxY()));
                        for (int i = 0; i < composite.getComponents().size(); i++)
                        {
                            GlyphComponent component = composite.getComponents().get(i);
                            // Only the word-argument and x/y-value bits are carried over from the
                            // parsed flags. Every component is written with a full 2x2 transform
                            // of four F2Dot14 values. For example, a middle component parsed with
                            // 0x0023 is written as 0x1 | 0x2 | 0x20 | 0x80 = 0x00A3, and the last
                            // one with instructions as 0x1 | 0x2 | 0x80 | 0x100 = 0x0183.
                            int flags = 0;
                            // Word arguments
                            if ((component.getFlags() & 0x1) != 0)
                            {
                                flags |= 0x1;
                            }

                            // A 2x2 transform is always written
                            flags |= 0x80;

                            // Arguments are x/y values
                            if ((component.getFlags() & 0x2) != 0)
                            {
                                flags |= 0x2;
                            }

                            // More components follow; the last one carries the instructions flag instead
                            if (i < composite.getComponents().size() - 1)
                            {
                                flags |= 0x20;
                            }
                            else
                            {
                                if (hasInstructions)
                                {
                                    flags |= 0x100;
                                }
                            }

                            writer.writeUInt16(flags);

                            String sKey = buildGlyphKey(composite.getComponents().get(i).getGlyph());
                            // The component's glyph id is written as its index in entries, looked
                            // up by key. The component therefore has to have been saved before
                            // this composite.
                            writer.writeUInt16(indexByKey.get_Item(sKey));
                            short arg1 = component.getArg1();
                            short arg2 = component.getArg2();
                            if ((flags & 0x1) != 0)
                            {
                                writer.writeInt16(arg1);
                                writer.writeInt16(arg2);
                            }
                            else
                            {
                                // Byte arguments are narrowed back to signed bytes; they were read
                                // as signed bytes when 0x1 was clear.
                                writer.writeSByte((byte) arg1);
                                writer.writeSByte((byte) arg2);
                            }

                            writer.writeF2Dot14(component.getCoordinates().getA());
                            writer.writeF2Dot14(component.getCoordinates().getB());
                            writer.writeF2Dot14(component.getCoordinates().getC());
                            writer.writeF2Dot14(component.getCoordinates().getD());
                        }

                        if (hasInstructions)
                        {
                            writer.writeUInt16(Conversions.convert(Integer.valueOf(instructions.length), 9));

                            for (int i = 0; i < instructions.length; i++)
                            {
                                writer.writeByte(instructions[i]);
                            }
                        }
                    }
                    finally
                    {
                        if (writer != null)
                        {
                            writer.dispose();
                        }
                    }

                    stream.close();
                    data[0] = stream.toArray();
                }
                finally
                {
                    if (stream != null)
                    {
                        stream.dispose();
                    }
                }
            }
            else
            {
                // Other glyphs are re-encoded from their path. A composite with no components also
                // falls here. End points are cumulative point counts minus one; for example,
                // contours of 4 and 6 points give 3 and 9. Flags are written one per point with no
                // repeat bit. Coordinates are always signed 16-bit deltas, which matches how
                // parseSimpleGlyph decodes flags lacking 0x2, 0x4, 0x10 and 0x20.
                ObjectList<Contour> contours = buildContours(glyph.getPath());
                ByteStream stream = new ByteStream();
                try
                {
                    TableWriter writer = new TableWriter(stream);
                    try
                    {
                        // A path with no contours writes nothing, producing a zero-length entry.
                        if (contours.size() > 0)
                        {
                            // If there are any contours
                            writer.writeInt16((short) contours.size());
                            writer.writeInt16((short) (int) (glyph.getBounds().getMinX()));
                            writer.writeInt16((short) (int) (glyph.getBounds().getMinY()));
                            writer.writeInt16((short) (int) (glyph.getBounds().getMaxX()));
                            writer.writeInt16((short) (int) (glyph.getBounds().getMaxY()));

                            int numPoints = 0;
                            for (Contour contour : contours)
                            {
                                numPoints += contour.size();
                                writer.writeUInt16(numPoints - 1);
                            }

                            if (!hasInstructions)
                            {
                                writer.writeUInt16(0);
                            }
                            else
                            {
                                writer.writeUInt16(Conversions.convert(Integer.valueOf(instructions.length), 9));
                                for (int i = 0; i < instructions.length; i++)
                                {
                                    writer.writeByte(instructions[i]);
                                }
                            }

                            // Write flags
                            for (Contour contour : contours)
                            {
                                for (int i = 0; i < contour.size(); i++)
                                {
                                    writer.writeByte(contour.get_Item(i).copy().flags);
                                }
                            }

                            // Write relative x
                            for (Contour contour : contours)
                            {
                                for (int i = 0; i < contour.size(); i++)
                                {
                                    writer.writeInt16((short) contour.get_Item(i).copy().x);
                                }
                            }

                            // Write relative y
                            for (Contour contour : contours)
                            {
                                for (int i = 0; i < contour.size(); i++)
                                {
                                    writer.writeInt16((short) contour.get_Item(i).copy().y);
                                }
                            }
                        }
                    }
                    finally
                    {
                        if (writer != null)
                        {
                            writer.dispose();
                        }
                    }

                    stream.close();

                    data[0] = stream.toArray();
                }
                finally
                {
                    if (stream != null)
                    {
                        stream.dispose();
                    }
                }
            }

            // Update key to index dictionary
            entries.add(data[0]);
            // The cached stream no longer reflects entries, so it is cleared and rebuilt on the
            // next owned read.
            cachedFontFile = null;
            isOwned[0] = true;

            if (key != null)
            {
                indexByKey.set_Item(key, entries.size() - 1);
            }
        }

    }

    /**
     * The key combines the source font file's hash code and the glyph index; for example, hash
     * 12345 and glyph 7 give "12345-7". Glyphs with an EMPTY source have no key, so they are never
     * found in or added to indexByKey.
     */
    private static String buildGlyphKey(Glyph glyph)
    {
        if (glyph.getSource() != Glyph.GlyphSource.EMPTY)
        {
            int fontHashCode = glyph.getSource().getFontFile().hashCode();
            long folyphIndex = ((GlyphId) glyph.getSource().getGlyphId()).getIndex();

            return StringHelper.format("{0}-{1}", new Object[] { Integer.valueOf(fontHashCode), Long.valueOf(folyphIndex) });
        }

        return null;
    }

    /**
     * Stores the point as a delta from the previous absolute position, then advances that position
     * through the one-element arrays. For example, a previous point (100, 50) and a new point
     * (130, 40) give the delta (30, -10).
     */
    private static void addContourPoint(Contour contour, int x, int y, byte flags, int[] absX, int[] absY)
    {
        GlyphPoint point = new GlyphPoint();
        point.flags |= flags;
        point.x = x - absX[0];
        point.y = y - absY[0];
        contour.add(point.copy());

        absX[0] = x;
        absY[0] = y;
    }

    /// <summary>
    /// Builds contours out of glyph path
    /// </summary>
    /// <param name="path">Glyph path</param>
    /// <returns>Contours</returns>
    static ObjectList<Contour> buildContours(GlyphPath path)
    {
        // Contour recognition algorithm
        // 1) Create contours
        // 2) Create a contour with first point
        // 3) Add following points to contour till ClosePath met
        // 4) If met ClosePath : close this contour
        // 5) In other case if there is more points - go to step 3
        ObjectList<Contour> contours = new ObjectList<Contour>();
        // A ClosePath ends the current contour and the next segment starts a new one. A contour is
        // created before the segment type is checked, so even unsupported segment types open one.
        // The running absolute position carries across contours, so each contour's first point is
        // a delta from the previous contour's last point, matching how parseSimpleGlyph sums
        // deltas.
        Contour currentContour = null;
        int absX = 0, absY = 0;
        for (PathSegment segment : path.getSegments())
        {
            if (segment instanceof ClosePath)
            {
                currentContour = null;
                continue;
            }

            if (currentContour == null)
            {
                currentContour = new Contour();
                contours.add(currentContour);
            }

            MoveTo moveTo;
            LineSegment lineTo;
            CubicSegment curveTo;
            // Point flag 1 marks an on-curve point
            if ((moveTo = Conversions.cast(segment, MoveTo.class)) != null)
            {
                int[] X = { absX };
                int[] Y = { absY };
                addContourPoint(currentContour, (int) moveTo.getX(), (int) moveTo.getY(), (byte) 1, X, Y);

                absX = X[0];
                absY = Y[0];
            }
            else if ((lineTo = Conversions.cast(segment, LineSegment.class)) != null)
            {
                int[] X = { absX };
                int[] Y = { absY };
                addContourPoint(currentContour, (int) lineTo.getX(), (int) lineTo.getY(), (byte) 1, X, Y);

                absX = X[0];
                absY = Y[0];
            }
            else if ((curveTo = Conversions.cast(segment, CubicSegment.class)) != null)
            {
                // Each cubic is replaced by two off-curve points at (3 * control + neighbouring
                // on-curve point) / 4, followed by the on-curve end point. For example, from (0,
                // 0) with controls (40, 0) and (80, 40) and end (80, 80), the points are (30, 0),
                // (80, 50) and (80, 80).
                int[] X = { absX };
                int[] Y = { absY };
                addContourPoint(currentContour, (int) ((curveTo.getControl1X() * 3.0 + absX) / 4.0), (int) ((curveTo.getControl1Y() * 3.0 + absY) / 4.0), (byte) 0, X, Y);
                addContourPoint(currentContour, (int) ((curveTo.getControl2X() * 3.0 + curveTo.getEndX()) / 4.0), (int) ((curveTo.getControl2Y() * 3.0 + curveTo.getEndY()) / 4.0), (byte) 0, X, Y);
                addContourPoint(currentContour, (int) (curveTo.getEndX()), (int) curveTo.getEndY(), (byte) 1, X, Y);

                absX = X[0];
                absY = Y[0];
            }
        }

        return contours;
    }

    /**
     * Gets glyf table offset
     *
     * @return Glyf table offset
     */
    private long getGlyfOffset()
    {
        // Unowned reads use the font file's stream, where the table sits at its directory offset.
        // The owned stream contains only glyph data, so its offset is 0.
        return !isOwned() ? getOffset() : 0;
    }

    /**
     * Before the table owns entries, the base class writes the original table. Afterwards, entries
     * are written back to back in save order, so each glyph's position matches the index recorded
     * for it in indexByKey.
     */
    @Override
    void save(byte[][] data, long[] tag, long[] offset)
    {
        if (!isOwned())
        {
            super.save(data, tag, offset);
        }
        else
        {
            // Write glyphs
            ByteStream stream = new ByteStream();
            try
            {
                TableWriter writer = new TableWriter(stream, true);
                try
                {
                    for (byte[] entry : entries)
                    {
                        writer.writeBytes(entry);
                    }

                    finishWrite(writer, stream, data, tag, offset);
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
    }

    /**
     * Holds the concatenated entries for owned reads. It is built lazily by buildFontStream and
     * cleared whenever save appends an entry.
     */
    private StreamSource cachedFontFile = null;

    /**
     * Encoded glyph byte arrays in save order. An entry's position is the index stored in
     * indexByKey and written as a component glyph id.
     */
    private ObjectList<byte[]> entries = new ObjectList<byte[]>();

    /**
     * Maps a buildGlyphKey string to that glyph's position in entries.
     */
    private Dictionary2<String, Integer> indexByKey = new Dictionary2<String, Integer>();

    /**
     * Returns the cached stream when one exists; otherwise it concatenates all entries into a new
     * byte-array source and caches it.
     */
    private StreamSource buildFontStream()
    {
        if (cachedFontFile != null)
        {
            return cachedFontFile;
        }

        ByteStream stream = new ByteStream();
        byte[] result;
        try
        {
            // Write glyphs
            TableWriter writer = new TableWriter(stream, true);
            try
            {
                for (byte[] entry : entries)
                {
                    writer.writeBytes(entry);
                }
            }
            finally
            {
                if (writer != null)
                {
                    writer.dispose();
                }
            }

            result = stream.getBuffer();
        }
        finally
        {
            if (stream != null)
            {
                stream.dispose();
            }
        }

        cachedFontFile = new ByteArrayStreamSource(result);
        return cachedFontFile;
    }

    /**
     * Treats two font files as the same source when both have file info with equal name and
     * directory, their readable, seekable content streams have equal length, and their hinting
     * programs and checksums match. Byte contents are not compared. The opened streams are closed
     * in finally, so every early return closes them too.
     */
    private boolean isSameSource(FontFile fontFile1, FontFile fontFile2)
    {
        Stream stream1 = null;
        Stream stream2 = null;

        try
        {
            if (fontFile1 == null || fontFile2 == null)
            {
                return false;
            }

            if (fontFile1.getFileInfo() == null || fontFile2.getFileInfo() == null)
            {
                return false;
            }

            if (!ObjectHelper.areEqual(fontFile1.getFileInfo().getName(), fontFile2.getFileInfo().getName()))
            {
                return false;
            }

            if (!ObjectHelper.areEqual(fontFile1.getFileInfo().getDirectory(), fontFile2.getFileInfo().getDirectory()))
            {
                return false;
            }

            stream1 = fontFile1.getFileInfo().getContent().getStream();
            stream2 = fontFile2.getFileInfo().getContent().getStream();

            if (!stream1.canRead() || !stream2.canRead() || !stream1.canSeek() || !stream2.canSeek())
            {
                return false;
            }

            if (stream1.getLength() != stream2.getLength())
            {
                return false;
            }

            if (!ObjectHelper.areEqual(fontFile1.getHinting().getProgram(), fontFile2.getHinting().getProgram()))
            {
                return false;
            }

            if (fontFile1.getHinting().getChecksum() != fontFile2.getHinting().getChecksum())
            {
                return false;
            }
        }
        finally
        {
            if (stream1 != null)
            {
                stream1.close();
            }

            if (stream2 != null)
            {
                stream2.close();
            }
        }

        return true;
    }

    /**
     * A mutable point holding flag bits and x and y deltas. buildContours adds copies, so each
     * contour element is an independent instance. Equality compares all three fields.
     */
    static class GlyphPoint extends Struct
    {
        public byte flags;

        public int x;

        public int y;

        public GlyphPoint()
        {
        }

        public void copyTo(GlyphPoint target)
        {
            target.flags = this.flags;
            target.x = this.x;
            target.y = this.y;
        }

        public GlyphPoint copy()
        {
            GlyphPoint glyphPoint = new GlyphPoint();
            copyTo(glyphPoint);
            return glyphPoint;
        }

        @Override
        public Object clone()
        {
            return copy();
        }

        private boolean isEqualTo(GlyphPoint other)
        {
            return (other.flags == this.flags && other.x == this.x && other.y == this.y);
        }

        @Override
        public boolean equals(Object obj)
        {
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj))
            {
                return false;
            }

            if (ObjectHelper.referenceEquals(this, obj))
            {
                return true;
            }

            if (!(obj instanceof GlyphPoint))
            {
                return false;
            }

            return isEqualTo((GlyphPoint) obj);
        }

        @Override
        public Object Clone()
        {
            return copy();
        }

        @Override
        public void CloneTo(Object target)
        {
            GlyphPoint targetGP = (GlyphPoint) target;
            copyTo(targetGP);
        }
    }

    /**
     * The ordered points of one closed outline, as produced by buildContours and written by save.
     */
    static class Contour extends ObjectList<GlyphPoint>
    {

    }

}
