/*
 * Reads a Windows Metafile from an InputStream in two stages that share the stream position. open
 * scans the leading headers: an optional placeable header found by a two-word signature, any
 * number of compact or extended header records, and then the 18-byte header, which is parsed as an
 * EndRecord whose size fields give the number of record bytes left. Each readRecord call then
 * takes a 6-byte prefix holding a size in 16-bit words and a type code, reads the payload, and
 * builds the record class chosen by that code, falling back to GenericRecord for unknown codes.
 * dataLenght is the remaining-byte budget that links the two stages, so open must run first and
 * records come out strictly in stream order.
 */
package com.belvovio.search.internal.c.a.i.internal.wmf;

import com.belvovio.search.internal.imaging.internal.bitmaps.DibStretchBltRecord;
import com.belvovio.search.internal.imaging.internal.bitmaps.StretchDibRecord;
import com.belvovio.search.internal.imaging.internal.drawing.ChordRecord;
import com.belvovio.search.internal.imaging.internal.drawing.ClosedArcRecord;
import com.belvovio.search.internal.imaging.internal.drawing.ExtTextOutRecord;
import com.belvovio.search.internal.imaging.internal.drawing.FrameRegionRecord;
import com.belvovio.search.internal.imaging.internal.drawing.InvertRegionRecord;
import com.belvovio.search.internal.imaging.internal.drawing.LineToRecord;
import com.belvovio.search.internal.imaging.internal.drawing.PatBltRecord;
import com.belvovio.search.internal.imaging.internal.drawing.PieRecord;
import com.belvovio.search.internal.imaging.internal.drawing.PolyPointsRecord;
import com.belvovio.search.internal.imaging.internal.drawing.PolyPolygonRecord;
import com.belvovio.search.internal.imaging.internal.drawing.PolygonRecord;
import com.belvovio.search.internal.imaging.internal.drawing.RectRecord;
import com.belvovio.search.internal.imaging.internal.drawing.RectanglesRecord;
import com.belvovio.search.internal.imaging.internal.drawing.RoundRectRecord;
import com.belvovio.search.internal.imaging.internal.drawing.SetClipDepthRecord;
import com.belvovio.search.internal.imaging.internal.drawing.TextRecord;
import com.belvovio.search.internal.imaging.internal.escapes.EmfPlusRecord;
import com.belvovio.search.internal.imaging.internal.exceptions.ExecutionException2;
import com.belvovio.search.internal.imaging.internal.generic.GenericRecord;
import com.belvovio.search.internal.imaging.internal.header.CompactHeaderRecord;
import com.belvovio.search.internal.imaging.internal.header.EndRecord;
import com.belvovio.search.internal.imaging.internal.header.EofRecord;
import com.belvovio.search.internal.imaging.internal.header.ExtendedHeaderRecord;
import com.belvovio.search.internal.imaging.internal.header.HeaderRecord;
import com.belvovio.search.internal.imaging.internal.header.PlaceableHeader;
import com.belvovio.search.internal.imaging.internal.objects.BeginRecord;
import com.belvovio.search.internal.imaging.internal.objects.CreateBrushIndirectRecord;
import com.belvovio.search.internal.imaging.internal.objects.DibCreatePatternBrushRecord;
import com.belvovio.search.internal.imaging.internal.objects.PopStateRecord;
import com.belvovio.search.internal.imaging.internal.objects.PushStateRecord;
import com.belvovio.search.internal.imaging.internal.objects.SelectClipRegionRecord;
import com.belvovio.search.internal.imaging.internal.objects.SurfaceState;
import com.belvovio.search.internal.imaging.internal.records.MetaRecord;
import com.belvovio.search.internal.imaging.internal.state.ExcludeClipRectRecord;
import com.belvovio.search.internal.imaging.internal.state.IntersectClipRectRecord;
import com.belvovio.search.internal.imaging.internal.state.MoveToRecord;
import com.belvovio.search.internal.imaging.internal.state.OffsetClipRegionRecord;
import com.belvovio.search.internal.imaging.internal.state.OffsetWindowOrgRecord;
import com.belvovio.search.internal.imaging.internal.state.RealizePaletteRecord;
import com.belvovio.search.internal.imaging.internal.state.RestoreDcRecord;
import com.belvovio.search.internal.imaging.internal.state.SaveDcRecord;
import com.belvovio.search.internal.imaging.internal.state.ScaleRecord;
import com.belvovio.search.internal.imaging.internal.state.ScaleWindowExtRecord;
import com.belvovio.search.internal.imaging.internal.state.SetBkModeRecord;
import com.belvovio.search.internal.imaging.internal.state.SetColorRecord;
import com.belvovio.search.internal.imaging.internal.state.SetFontRecord;
import com.belvovio.search.internal.imaging.internal.state.SetMapModeRecord;
import com.belvovio.search.internal.imaging.internal.state.SetPenRecord;
import com.belvovio.search.internal.imaging.internal.state.SetPolyFillModeRecord;
import com.belvovio.search.internal.imaging.internal.state.SetRop2Record;
import com.belvovio.search.internal.imaging.internal.state.SetStretchBltModeRecord;
import com.belvovio.search.internal.imaging.internal.state.SetTextCharExtraRecord;
import com.belvovio.search.internal.imaging.internal.state.SetViewportExtRecord;
import com.belvovio.search.internal.imaging.internal.state.SetViewportOrgRecord;
import com.belvovio.search.internal.imaging.internal.state.SetWindowExtRecord;
import com.belvovio.search.internal.imaging.internal.state.TranslateRecord;
import com.belvovio.search.internal.imaging.internal.utils.LittleEndian;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Only readRecord is synchronized; open and the getters take no lock.
 */
public final class WmfReader
{
    /**
     * Set by open and null until then; the reader never closes it.
     */
    private InputStream stream;
    /**
     * Counts records parsed from the stream since open, not those taken from pendingRecords, and
     * is used only to number error messages.
     */
    private int recordNumber;
    /**
     * Records queued here are returned from the front, one per call, before the stream is read
     * again.
     */
    private ArrayList<MetaRecord> pendingRecords = new ArrayList<MetaRecord>();
    /**
     * Reused for every record prefix: a 4-byte little-endian size in words, then a 2-byte type
     * code.
     */
    private byte[] recordHeader = new byte[6];
    byte[] metaFileData = null;
    /**
     * Bytes of record data still expected after the headers. readHeaders derives it, and each
     * record subtracts 6 plus its payload length. It starts at zero, so readRecord before open
     * returns null without touching the null stream.
     */
    long dataLenght = 0L;
    /**
     * Set only for a placeable header whose bounds have non-zero width and height.
     */
    PlaceableHeader placeable;
    /**
     * Only the latest compact or extended header from the scan is kept; earlier ones are
     * overwritten.
     */
    HeaderRecord lastRecord;
    /**
     * The 18-byte header that supplies the record-data length.
     */
    EndRecord endRecord;

    public WmfReader()
    {
        this.stream = null;
    }

    /**
     * Consumes every header byte, which leaves the stream positioned at the first record prefix
     * for readRecord.
     */
    public void open(InputStream stream) throws ExecutionException2
    {
        // InvalidParameterException is unchecked, and it is thrown before any field changes.
        if (stream == null)
        {
            throw new InvalidParameterException("Stream cannot be null.");
        }
        this.stream = stream;
        // Reset so that error messages number records from the start of this stream.
        this.recordNumber = 0;
        this.readHeaders();
    }

    private void readHeaders() throws ExecutionException2
    {
        try
        {
            // Starting empty makes the first prepareBuffer call read exactly 4 fresh bytes.
            byte[] buffer = new byte[0];
            int offset = 0;

            try
            {
                while (true)
                {
                    // Peeks two little-endian words. Bytes a previous header parse left unconsumed
                    // past offset are kept and examined first.
                    buffer = this.prepareBuffer(buffer, offset, 4);
                    // prepareBuffer returns a new array that begins at the first unconsumed byte,
                    // so offset restarts at 0 after each call.
                    offset = 0;
                    short firstWord = LittleEndian.readShort(buffer, 0);
                    short secondWord = LittleEndian.readShort(buffer, 2);
                    // placeable header signature
                    if (firstWord == -12841 && secondWord == -25914)
                    {
                        // Grows the 4 peeked bytes to 22 by reading 18 more, so the placeable
                        // header is parsed from its signature onward.
                        buffer = this.prepareBuffer(buffer, offset, 22);
                        offset = 0;
                        PlaceableHeader header = new PlaceableHeader();
                        // offset becomes the byte count the header consumed; the next
                        // prepareBuffer keeps any tail or skips any excess.
                        offset += header.read(buffer, offset);
                        // A header with zero width or height is dropped, which leaves placeable as
                        // it was.
                        if (header.bounds.getWidth() == 0.0D || header.bounds.getHeight() == 0.0D)
                        {
                            Object ignoredHeader = null;
                        }
                        else
                        {
                            this.placeable = header;
                        }
                    }
                    else if ((firstWord >= 0 && firstWord <= 2 && secondWord == 9) || (firstWord <= 0 || firstWord > 8))
                    {
                        // the 18-byte metafile header starts here
                        break;
                    }
                    else
                    {
                        // Reached only when the first word is 1 to 8 and the pair is not 1 or 2
                        // followed by 9. Any other pair ends the scan, and the peeked bytes become
                        // the start of the 18-byte header.
                        HeaderRecord record;
                        // A zero second word selects the 16-byte extended form, and any other
                        // value the 8-byte compact form. In both cases the peeked 4 bytes are the
                        // start of the record. For example, words 3 and 0 give a 16-byte buffer,
                        // of which 12 bytes are freshly read.
                        if (secondWord == 0)
                        {
                            buffer = this.prepareBuffer(buffer, offset, 16);
                            record = new ExtendedHeaderRecord();
                        }
                        else
                        {
                            buffer = this.prepareBuffer(buffer, offset, 8);
                            record = new CompactHeaderRecord();
                        }

                        // As with the placeable header, whatever the record leaves unconsumed
                        // rolls into the next peek.
                        offset = 0;
                        offset += record.read(buffer, offset);
                        this.lastRecord = record;
                    }
                }
            }
            catch (ExecutionException2 ignored)
            {
                // An ExecutionException2 raised in the loop ends the scan without failing open.
                // The bytes still in buffer from offset onward become the start of the 18-byte
                // header. If a header parse itself threw, offset is still 0, so that header's
                // bytes are reread as the end header.
                ;
            }

            EndRecord endHeader = new EndRecord();
            // After the normal break, offset is 0 and buffer holds the 4 peeked bytes, so 14 more
            // are read. If buffer already holds 18 or more bytes, nothing is read and EndRecord
            // parses from the front.
            endHeader.read(this.prepareBuffer(buffer, offset, 18), 0);
            this.endRecord = endHeader;
            // Header sizes count 16-bit words, so for example a size of 1000 with a header size of
            // 9 leaves 991 words, which the next line turns into 1982 bytes.
            this.dataLenght = this.endRecord.getSize() - this.endRecord.getHeaderSize();
            this.dataLenght *= 2L;
        }
        catch (IOException e)
        {
            // A stream failure or a premature end during the headers surfaces as
            // ExecutionException2 with the IOException as its cause.
            throw new ExecutionException2("IOException occured during metafile reading", e);
        }
    }

    // Keeps the unconsumed bytes of the buffer and reads the rest from the stream.
    private byte[] prepareBuffer(byte[] buffer, int offset, int count) throws IOException
    {
        // Example: a 4-byte buffer, offset 0 and count 18 give a new 18-byte array with the 4 old
        // bytes copied in and 14 read from the stream.
        if (buffer.length - offset < count)
        {
            byte[] result = new byte[count];
            int remaining = buffer.length - offset;
            // A negative remainder means the caller consumed past the end of the buffer. For
            // example, offset 24 on a 22-byte buffer skips 2 stream bytes so reading resumes after
            // the consumed data.
            if (remaining < 0)
            {
                this.stream.skip(-remaining);
            }

            int index = 0;

            // When remaining is negative this copy does nothing, so index stays 0 and all count
            // bytes come from the stream.
            while (offset < buffer.length)
            {
                result[index++] = buffer[offset++];
            }

            this.readFully(result, index, count - index);
            return result;
        }
        else
        {
            // Enough bytes are already held, so the whole tail is kept and the result can be
            // longer than count. count minus index is then zero or negative, readFully reads
            // nothing, and callers parse from index 0 and ignore the surplus.
            byte[] result = new byte[buffer.length - offset];
            int index = 0;

            while (offset < buffer.length)
            {
                result[index++] = buffer[offset++];
            }

            this.readFully(result, index, count - index);
            return result;
        }
    }

    private void readFully(byte[] buffer, int offset, int count) throws IOException
    {
        int end = offset + count;
        // A zero or negative count returns without touching the stream, which the second branch of
        // prepareBuffer relies on.
        if (count > 0)
        {
            while (offset < end)
            {
                int read;
                // A read may deliver fewer bytes than asked, so the loop repeats until end is
                // reached. Getting -1 first means the stream ended early.
                if ((read = this.stream.read(buffer, offset, end - offset)) < 0)
                {
                    throw new IOException("Unexpected end of file.");
                }

                offset += read;
            }

        }
    }

    // Reads count bytes, growing the buffer as the data actually arrives from the stream.
    private byte[] readBytes(int count) throws IOException
    {
        // Initial capacity is capped at 65536 bytes so that a huge declared size allocates memory
        // only as data actually arrives.
        byte[] data = new byte[Math.min(count, 65536)];
        int filled = 0;
        while (filled < count)
        {
            if (filled == data.length)
            {
                // Capacity doubles but never passes count, and the long arithmetic stops the
                // doubling from overflowing int. For a count of 200000 the steps are 65536,
                // 131072, 200000. The final length always equals count, which readRecord passes on
                // as data.length. A count of 0 returns an empty array.
                data = Arrays.copyOf(data, (int) Math.min((long) count, (long) data.length * 2L));
            }

            // Partial reads are accepted; the loop ends once filled reaches count.
            int read = this.stream.read(data, filled, data.length - filled);
            if (read < 0)
            {
                throw new IOException("Unexpected end of file.");
            }

            filled += read;
        }

        return data;
    }

    /**
     * Returns the next record, or null when the data is exhausted or an end marker is met. Because
     * of the lock, concurrent callers cannot interleave one record's prefix and payload reads.
     */
    public synchronized MetaRecord readRecord() throws ExecutionException2
    {
        // Queued records always take priority over the stream.
        if (!this.pendingRecords.isEmpty())
        {
            MetaRecord pending = this.pendingRecords.get(0);
            // Removing index 0 keeps the queue first-in, first-out.
            this.pendingRecords.remove(0);
            return pending;
        }
        else
        {
            Object noRecord = null;
            // Fewer than 6 bytes cannot hold a record prefix, so a short tail is treated as the
            // end.
            if (this.dataLenght <= 3L)
            {
                return null;
            }
            else
            {
                try
                {
                    // A remainder of 4 or 5 bytes likewise ends reading without touching the
                    // stream.
                    if (this.dataLenght < 6L)
                    {
                        return null;
                    }
                    else
                    {
                        int total = 0;
                        int read;
                        do
                        {
                            // The loop stops on -1, or on 0, which a read returns once the header
                            // is full because the requested length drops to 0.
                            read = this.stream.read(this.recordHeader, total, this.recordHeader.length - total);
                            if (read > 0)
                            {
                                total += read;
                            }
                        }
                        while (read > 0);

                        // The full 6 bytes are charged even if fewer arrived.
                        this.dataLenght -= 6L;
                        // Fewer than 4 bytes is taken as a clean end of stream, while 4 or 5 bytes
                        // is a truncated prefix and an error.
                        if (total < 4)
                        {
                            return null;
                        }
                        else if (total != 6)
                        {
                            throw new ExecutionException2("Unexpected end of file.");
                        }
                        else
                        {
                            int size;
                            // A size of zero words is treated as the end of the records.
                            if ((size = LittleEndian.readInt(this.recordHeader, 0)) == 0)
                            {
                                return null;
                            }
                            else
                            {
                                short type = LittleEndian.readShort(this.recordHeader, 4);
                                // The size counts 16-bit words including the 6-byte prefix. For
                                // example, 5 words is 10 bytes, which leaves 4 payload bytes.
                                size = size * 2 - 6;
                                // A size under 3 words, or one that is negative as read, cannot
                                // even cover the prefix.
                                if (size < 0)
                                {
                                    throw new ExecutionException2("File broken.");
                                }
                                else
                                {
                                    // The whole payload is read before parsing, so the stream
                                    // lands on the next prefix however many bytes the record
                                    // parser uses.
                                    byte[] data = this.readBytes(size);
                                    this.dataLenght -= size;
                                    MetaRecord record;
                                    // The type code chooses which empty record is built, and read
                                    // below fills it. Any code not listed becomes a GenericRecord
                                    // that keeps the code.
                                    switch (type)
                                    {
                                    case 0:
                                        record = new EofRecord();
                                        break;
                                    case 30:
                                        record = new SaveDcRecord();
                                        break;
                                    case 53:
                                        record = new RealizePaletteRecord();
                                        break;
                                    case 247:
                                        record = new com.belvovio.search.internal.imaging.internal.objects.CreatePaletteRecord();
                                        break;
                                    case 258:
                                        record = new SetBkModeRecord();
                                        break;
                                    case 259:
                                        record = new SetMapModeRecord();
                                        break;
                                    case 260:
                                        record = new SetRop2Record();
                                        break;
                                    case 262:
                                        record = new SetPolyFillModeRecord();
                                        break;
                                    case 263:
                                        record = new SetStretchBltModeRecord();
                                        break;
                                    case 264:
                                        record = new SetTextCharExtraRecord();
                                        break;
                                    case 295:
                                        record = new RestoreDcRecord();
                                        break;
                                    case 298:
                                        record = new InvertRegionRecord();
                                        break;
                                    case 299:
                                        record = new SetClipDepthRecord();
                                        break;
                                    case 300:
                                        record = new SelectClipRegionRecord();
                                        break;
                                    case 301:
                                        record = new PushStateRecord();
                                        break;
                                    case 302:
                                        record = new SetPenRecord();
                                        break;
                                    case 322:
                                        record = new DibCreatePatternBrushRecord();
                                        break;
                                    case 496:
                                        record = new PopStateRecord();
                                        break;
                                    case 505:
                                        record = new com.belvovio.search.internal.imaging.internal.objects.CreatePatternBrushRecord();
                                        break;
                                    case 513:
                                        record = new SetColorRecord();
                                        break;
                                    case 521:
                                        record = new SetFontRecord();
                                        break;
                                    case 523:
                                        record = new com.belvovio.search.internal.imaging.internal.state.SetWindowOrgRecord();
                                        break;
                                    case 524:
                                        record = new SetWindowExtRecord();
                                        break;
                                    case 525:
                                        record = new SetViewportOrgRecord();
                                        break;
                                    case 526:
                                        record = new SetViewportExtRecord();
                                        break;
                                    case 527:
                                        record = new OffsetWindowOrgRecord();
                                        break;
                                    case 529:
                                        record = new TranslateRecord();
                                        break;
                                    case 531:
                                        record = new LineToRecord();
                                        break;
                                    case 532:
                                        record = new MoveToRecord();
                                        break;
                                    case 544:
                                        record = new OffsetClipRegionRecord();
                                        break;
                                    case 552:
                                        record = new com.belvovio.search.internal.imaging.internal.drawing.FillRegionRecord();
                                        break;
                                    case 762:
                                        record = new SurfaceState();
                                        break;
                                    case 763:
                                        record = new BeginRecord();
                                        break;
                                    case 764:
                                        record = new CreateBrushIndirectRecord();
                                        break;
                                    case 804:
                                        record = new PolyPointsRecord();
                                        break;
                                    case 805:
                                        record = new PolygonRecord();
                                        break;
                                    case 1040:
                                        record = new ScaleWindowExtRecord();
                                        break;
                                    case 1042:
                                        record = new ScaleRecord();
                                        break;
                                    case 1045:
                                        record = new ExcludeClipRectRecord();
                                        break;
                                    case 1046:
                                        record = new IntersectClipRectRecord();
                                        break;
                                    case 1048:
                                        record = new RectRecord();
                                        break;
                                    case 1051:
                                        record = new RectanglesRecord();
                                        break;
                                    case 1065:
                                        record = new FrameRegionRecord();
                                        break;
                                    case 1313:
                                        record = new TextRecord();
                                        break;
                                    case 1336:
                                        record = new PolyPolygonRecord();
                                        break;
                                    case 1564:
                                        record = new RoundRectRecord();
                                        break;
                                    case 1565:
                                        record = new PatBltRecord();
                                        break;
                                    case 1574:
                                        record = new EmfPlusRecord();
                                        break;
                                    case 1791:
                                        record = new com.belvovio.search.internal.imaging.internal.objects.ClipRecord();
                                        break;
                                    case 2071:
                                        record = new PieRecord();
                                        break;
                                    case 2074:
                                        record = new ChordRecord();
                                        break;
                                    case 2096:
                                        record = new ClosedArcRecord();
                                        break;
                                    case 2338:
                                        record = new com.belvovio.search.internal.imaging.internal.bitmaps.BitBltRecord();
                                        break;
                                    case 2368:
                                        record = new com.belvovio.search.internal.imaging.internal.bitmaps.DibBitBltRecord();
                                        break;
                                    case 2610:
                                        record = new ExtTextOutRecord();
                                        break;
                                    case 2851:
                                        record = new com.belvovio.search.internal.imaging.internal.bitmaps.StretchBltRecord();
                                        break;
                                    case 2881:
                                        record = new DibStretchBltRecord();
                                        break;
                                    case 3907:
                                        record = new StretchDibRecord();
                                        break;
                                    default:
                                        record = new GenericRecord(type);
                                    }

                                    // The parser sees exactly the payload, which excludes the
                                    // 6-byte prefix.
                                    record.read(data, 0, data.length);
                                    // Counted only after a successful parse, so an error reports
                                    // how many records were parsed before the failing one; a
                                    // failure on the third record reports 2.
                                    ++this.recordNumber;
                                    return record;
                                }
                            }
                        }
                    }
                }
                catch (IOException e)
                {
                    // Stream failures are wrapped with the record number so the failing position
                    // can be located.
                    throw new ExecutionException2("Error reading Wmf record number " + this.recordNumber, e);
                }
                catch (ExecutionException2 e)
                {
                    // ExecutionException2 raised above, such as a truncated prefix or a broken
                    // size, is wrapped again with the record number.
                    throw new ExecutionException2("Error reading Wmf record number " + this.recordNumber, e);
                }
                catch (IndexOutOfBoundsException e)
                {
                    // An out-of-range index raised while reading or parsing the record is reported
                    // the same way as a stream failure.
                    throw new ExecutionException2("Error reading Wmf record number " + this.recordNumber, e);
                }
            }
        }
    }

    /**
     * Null when no placeable header was found or its bounds had zero width or height.
     */
    public PlaceableHeader getPlaceable()
    {
        return this.placeable;
    }

    /**
     * Null until open has run.
     */
    public EndRecord getEndRecord()
    {
        return this.endRecord;
    }
}
