/*
 * Turns a byte stream of enhanced-metafile records into parsed record objects, one for each
 * readRecord call. Each record starts with two little-endian DWORDs: a type, then a total size
 * that counts those 8 header bytes. readDword decodes the two DWORDs, readFully pulls in the rest,
 * and a switch on the type picks the record class whose read method parses the payload. setStream
 * must be called before the first readRecord, and setMaxRecordSize changes the payload cap.
 * Records queued in pendingRecords are handed out before anything new is read, and any failure
 * inside readRecord surfaces as an ImageFormatException.
 */
package com.belvovio.search.internal.imaging.graphics.metafile.private_.reading;

import com.belvovio.search.internal.imaging.graphics.metafile.private_.bitmaps.EmfAlphaBlendRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.bitmaps.EmfBitBltRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.bitmaps.EmfMaskBltRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.bitmaps.EmfPlgBltRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.bitmaps.EmfSetDiBitsToDeviceRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.bitmaps.EmfStretchBltRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.bitmaps.EmfStretchDiBitsRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.clipping.EmfExcludeClipRectRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.clipping.EmfExtSelectClipRgnRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.clipping.EmfIntersectClipRectRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.clipping.EmfOffsetClipRgnRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.clipping.EmfSelectClipPathRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.clipping.EmfSetMetaRgnRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.comments.EmfCommentRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.core.EmfRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.creation.EmfCreateBrushIndirectRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.creation.EmfCreateDibPatternBrushPtRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.creation.EmfCreateMonoBrushRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.creation.EmfCreatePaletteRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.creation.EmfCreatePenRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.creation.EmfExtCreateFontIndirectWRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.creation.EmfExtCreatePenRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfAngleArcRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfArcRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfArcToRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfChordRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfEllipseRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfExtFloodFillRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfExtTextOutARecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfExtTextOutWRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfFillPathRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfFillRgnRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfFrameRgnRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfGradientFillRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfLineToRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPaintRgnRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPieRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolyBezier16Record;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolyBezierTo16Record;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolyBezierToRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolyDraw16Record;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolyDrawRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolyPolygon16Record;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolyPolygonRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolyPolyline16Record;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolyPolylineRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolyTextOutARecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolyTextOutWRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolygon16Record;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolygonRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolyline16Record;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolylineRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolylineTo16Record;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfPolylineToRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfRectangleRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfRoundRectRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfSetPixelVRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfStrokeAndFillPathRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.EmfStrokePathRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.drawing.RecordHelper;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.exceptions.ImageFormatException;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.generic.EmfRawRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.headers.EmfEofRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.headers.EmfHeaderRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.objects.EmfDeleteObjectRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.objects.EmfResizePaletteRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.objects.EmfSelectObjectRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.objects.EmfSelectPaletteRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.objects.EmfSetPaletteEntriesRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.paths.EmfAbortPathRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.paths.EmfBeginPathRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.paths.EmfCloseFigureRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.paths.EmfEndPathRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.paths.EmfFlattenPathRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.paths.EmfWidenPathRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.ColorPalette;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfMoveToExRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfPixelFormatRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfRealizePaletteRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfRestoreDcRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSaveDcRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfScaleViewportExtExRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfScaleWindowExtExRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetBkColorRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetBkModeRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetBrushOrgExRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetColorAdjustmentRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetIcmModeRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetLayoutRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetMapModeRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetMapperFlagsRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetMiterLimitRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetPolyFillModeRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetRop2Record;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetStretchBltModeRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetTextAlignRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetTextColorRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetViewportExtExRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetWindowExtExRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.EmfSetWindowOrgExRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.RowSink;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.state.TiffOptions;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.transforms.EmfModifyWorldTransformRecord;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.transforms.EmfSetWorldTransformRecord;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * One reader serves one stream at a time; setStream swaps the stream but keeps pendingRecords and
 * maxRecordSize as they are.
 */
public class EmfRecordReader
{
    /**
     * First-in, first-out queue of records that are already parsed; readRecord takes from index 0,
     * and the only add in this class is on the EOF path, which takes the record straight back out.
     */
    private List<EmfRecord> pendingRecords = new ArrayList<EmfRecord>();

    private InputStream stream;
    private int bytesRead;

    /**
     * Cap on a record's payload in bytes, meaning the size field minus the 8-byte header; it is
     * package-private, so code in this package can also set it directly.
     */
    int maxRecordSize;

    /**
     * The stream starts null, so readRecord cannot succeed until setStream has run; the default
     * cap of 64 * 1024 = 65536 payload bytes admits a size field of up to 65544.
     */
    public EmfRecordReader()
    {
        stream = null;
        bytesRead = 0;
        maxRecordSize = ( 64 * 1024 );
    }

    /**
     * Null is rejected with java.security.InvalidParameterException, which is unchecked, not with
     * the ImageFormatException in the throws clause; reading later resumes wherever the given
     * stream currently stands, with no header check here.
     */
    public void setStream( InputStream value ) throws ImageFormatException
    {
        if( value == null )
            throw new InvalidParameterException( "stream cannot be null" );
        stream = value;
    }

    /**
     * Returns a queued record if there is one, otherwise one decoded from the stream, consuming 8
     * + payload bytes and leaving the stream at the next record's header. With no stream set,
     * readDword hits null and the NullPointerException comes back wrapped as ImageFormatException;
     * running out of bytes inside a header is wrapped the same way.
     */
    public EmfRecord readRecord() throws ImageFormatException
    {
        // Queued records win over the stream, so nothing is read while the queue holds entries.
        if( !pendingRecords.isEmpty() )
        {
            // Taking and then removing index 0 keeps the queue in first-in, first-out order.
            EmfRecord result = pendingRecords.get( 0 );
            pendingRecords.remove( 0 );
            return result;
        }

        try
        {
            //
            // EMR_ RECORD_TYPE
            //
            int recordType = readDword();

            //
            // EMR_ RECORD_SIZE
            //
            int recordSize = readDword() - 8;

            // The size field includes the 8 header bytes, so a field of 20 gives a payload of 12.
            // Fields below 8 make recordSize negative, and very large fields either turn negative
            // or land far above the default cap after the subtraction, so both bounds are needed;
            // the cap also limits the buffer allocated next.
            if( recordSize < 0 || recordSize > maxRecordSize )
                throw new ImageFormatException( "Error reading file." );

            //
            // EMR_ RECORD_DATA
            //
            byte[] buffer = new byte[ recordSize ];
            // A size field of exactly 8 gives an empty buffer, and the record's read method still
            // runs afterwards with length 0.
            readFully( buffer );

            EmfRecord result = null;

            // Pick the record class for the EMR record type
            switch( recordType )
            {
                // EMR_HEADER
                case 1:
                    result = new EmfHeaderRecord();
                    break;

                // Each case only creates a fresh, empty record object; nothing is parsed until
                // result.read runs after the switch.
                case 2:
                    result = new RecordHelper();
                    break;

                case 3:
                    result = new EmfPolygonRecord();
                    break;

                case 4:
                    result = new EmfPolylineRecord();
                    break;

                case 5:
                    result = new EmfPolyBezierToRecord();
                    break;

                case 6:
                    result = new EmfPolylineToRecord();
                    break;

                case 7:
                    result = new EmfPolyPolylineRecord();
                    break;

                case 8:
                    result = new EmfPolyPolygonRecord();
                    break;

                case 9:
                    result = new EmfSetWindowExtExRecord();
                    break;

                case 10:
                    result = new EmfSetWindowOrgExRecord();
                    break;

                case 11:
                    result = new EmfSetViewportExtExRecord();
                    break;

                case 12:
                    result = new TiffOptions();
                    break;

                case 13:
                    result = new EmfSetBrushOrgExRecord();
                    break;

                // Type 14 yields an EmfEofRecord, which goes through the pendingRecords step after
                // parsing.
                case 14:
                    result = new EmfEofRecord();
                    break;

                case 15:
                    result = new EmfSetPixelVRecord();
                    break;

                case 16:
                    result = new EmfSetMapperFlagsRecord();
                    break;

                case 17:
                    result = new EmfSetMapModeRecord();
                    break;

                case 18:
                    result = new EmfSetBkModeRecord();
                    break;

                case 19:
                    result = new EmfSetPolyFillModeRecord();
                    break;

                case 20:
                    result = new EmfSetRop2Record();
                    break;

                case 21:
                    result = new EmfSetStretchBltModeRecord();
                    break;

                case 22:
                    result = new EmfSetTextAlignRecord();
                    break;

                case 23:
                    result = new EmfSetColorAdjustmentRecord();
                    break;

                case 24:
                    result = new EmfSetTextColorRecord();
                    break;

                case 25:
                    result = new EmfSetBkColorRecord();
                    break;

                case 26:
                    result = new EmfOffsetClipRgnRecord();
                    break;

                case 27:
                    result = new EmfMoveToExRecord();
                    break;

                case 28:
                    result = new EmfSetMetaRgnRecord();
                    break;

                case 29:
                    result = new EmfExcludeClipRectRecord();
                    break;

                case 30:
                    result = new EmfIntersectClipRectRecord();
                    break;

                case 31:
                    result = new EmfScaleViewportExtExRecord();
                    break;

                case 32:
                    result = new EmfScaleWindowExtExRecord();
                    break;

                case 33:
                    result = new EmfSaveDcRecord();
                    break;

                case 34:
                    result = new EmfRestoreDcRecord();
                    break;

                case 35:
                    result = new EmfSetWorldTransformRecord();
                    break;

                case 36:
                    result = new EmfModifyWorldTransformRecord();
                    break;

                case 37:
                    result = new EmfSelectObjectRecord();
                    break;

                case 38:
                    result = new EmfCreatePenRecord();
                    break;

                case 39:
                    result = new EmfCreateBrushIndirectRecord();
                    break;

                case 40:
                    result = new EmfDeleteObjectRecord();
                    break;

                case 41:
                    result = new EmfAngleArcRecord();
                    break;

                case 42:
                    result = new EmfEllipseRecord();
                    break;

                case 43:
                    result = new EmfRectangleRecord();
                    break;

                case 44:
                    result = new EmfRoundRectRecord();
                    break;

                case 45:
                    result = new EmfArcRecord();
                    break;

                case 46:
                    result = new EmfChordRecord();
                    break;

                case 47:
                    result = new EmfPieRecord();
                    break;

                case 48:
                    result = new EmfSelectPaletteRecord();
                    break;

                case 49:
                    result = new EmfCreatePaletteRecord();
                    break;

                case 50:
                    result = new EmfSetPaletteEntriesRecord();
                    break;

                case 51:
                    result = new EmfResizePaletteRecord();
                    break;

                case 52:
                    result = new EmfRealizePaletteRecord();
                    break;

                case 53:
                    result = new EmfExtFloodFillRecord();
                    break;

                case 54:
                    result = new EmfLineToRecord();
                    break;

                case 55:
                    result = new EmfArcToRecord();
                    break;

                case 56:
                    result = new EmfPolyDrawRecord();
                    break;

                case 57:
                    result = new RowSink();
                    break;

                case 58:
                    result = new EmfSetMiterLimitRecord();
                    break;

                case 59:
                    result = new EmfBeginPathRecord();
                    break;

                case 60:
                    result = new EmfEndPathRecord();
                    break;

                case 61:
                    result = new EmfCloseFigureRecord();
                    break;

                case 62:
                    result = new EmfFillPathRecord();
                    break;

                case 63:
                    result = new EmfStrokeAndFillPathRecord();
                    break;

                case 64:
                    result = new EmfStrokePathRecord();
                    break;

                case 65:
                    result = new EmfFlattenPathRecord();
                    break;

                case 66:
                    result = new EmfWidenPathRecord();
                    break;

                case 67:
                    result = new EmfSelectClipPathRecord();
                    break;

                case 68:
                    result = new EmfAbortPathRecord();
                    break;

                // Type 69 has no case; like 99 to 103, 105 to 113, 116, 117, anything above 118
                // and anything below 1, it falls to the default branch.
                case 70:
                    result = new EmfCommentRecord();
                    break;

                case 71:
                    result = new EmfFillRgnRecord();
                    break;

                case 72:
                    result = new EmfFrameRgnRecord();
                    break;

                case 73:
                    result = new ColorPalette();
                    break;

                case 74:
                    result = new EmfPaintRgnRecord();
                    break;

                case 75:
                    result = new EmfExtSelectClipRgnRecord();
                    break;

                case 76:
                    result = new EmfBitBltRecord();
                    break;

                case 77:
                    result = new EmfStretchBltRecord();
                    break;

                case 78:
                    result = new EmfMaskBltRecord();
                    break;

                case 79:
                    result = new EmfPlgBltRecord();
                    break;

                case 80:
                    result = new EmfSetDiBitsToDeviceRecord();
                    break;

                case 81:
                    result = new EmfStretchDiBitsRecord();
                    break;

                case 82:
                    result = new EmfExtCreateFontIndirectWRecord();
                    break;

                case 83:
                    result = new EmfExtTextOutARecord();
                    break;

                case 84:
                    result = new EmfExtTextOutWRecord();
                    break;

                // Types 86 to 92 create classes named like those at types 3 to 8 and 56, each with
                // a 16 suffix; type 85 creates EmfPolyBezier16Record.
                case 85:
                    result = new EmfPolyBezier16Record();
                    break;

                case 86:
                    result = new EmfPolygon16Record();
                    break;

                case 87:
                    result = new EmfPolyline16Record();
                    break;

                case 88:
                    result = new EmfPolyBezierTo16Record();
                    break;

                case 89:
                    result = new EmfPolylineTo16Record();
                    break;

                case 90:
                    result = new EmfPolyPolyline16Record();
                    break;

                case 91:
                    result = new EmfPolyPolygon16Record();
                    break;

                case 92:
                    result = new EmfPolyDraw16Record();
                    break;

                case 93:
                    result = new EmfCreateMonoBrushRecord();
                    break;

                case 94:
                    result = new EmfCreateDibPatternBrushPtRecord();
                    break;

                case 95:
                    result = new EmfExtCreatePenRecord();
                    break;

                case 96:
                    result = new EmfPolyTextOutARecord();
                    break;

                case 97:
                    result = new EmfPolyTextOutWRecord();
                    break;

                case 98:
                    result = new EmfSetIcmModeRecord();
                    break;

                case 104:
                    result = new EmfPixelFormatRecord();
                    break;

                case 114:
                    result = new EmfAlphaBlendRecord();
                    break;

                case 115:
                    result = new EmfSetLayoutRecord();
                    break;

                case 118:
                    result = new EmfGradientFillRecord();
                    break;

                // Unlisted types still have their payload read; EmfRawRecord receives the type
                // number through its constructor.
                default:
                    result = new EmfRawRecord( recordType );
                    break;
            }

            // The record parses the whole buffer from offset 0; the 8 header bytes are not part of
            // it, so each record class sees only the data after the size field. A parse failure is
            // wrapped by the catch below.
            result.read( buffer, 0, buffer.length );

            // This path runs only when pendingRecords was empty on entry, so adding the EOF record
            // and taking index 0 back returns that same EOF record and leaves the queue empty.
            if( result instanceof EmfEofRecord )
            {
                pendingRecords.add( result );
                result = pendingRecords.get( 0 );
                pendingRecords.remove( 0 );
            }
            return result;
        }
        catch( Exception ex )
        {
            // Rewraps every exception from the try block with the original kept as the cause: an
            // IOException from a short header, a NullPointerException from a missing stream, the
            // size-check ImageFormatException, and parse errors.
            throw new ImageFormatException( "Error reading Emf metafile", ex );
        }
    }

    /**
     * Builds a little-endian 32-bit value: each pass shifts the partial value right by 8 with >>>
     * so no sign bits spread, then ORs the new byte into the top 8 bits. For bytes 14 00 00 00
     * (hex) the passes give 0x14000000, 0x00140000, 0x00001400 and 0x00000014 = 20. Values of
     * 0x80000000 and up come back negative because int is signed. A -1 from read at any of the
     * four bytes throws IOException, and the bytes already consumed stay consumed.
     */
    private int readDword() throws IOException
    {
        int retval = 0;
        for( int i = 0; i < 4; i++ )
        {
            retval = retval >>> 8;
            int b = stream.read();
            if( b < 0 )
                throw new IOException( "Error reading DWORD" );
            retval = retval | ( b << 24 );
        }
        return retval;
    }

    /**
     * Fills the whole buffer from offset 0; end-of-stream handling is in the three-argument form.
     */
    private int readFully( byte[] buffer ) throws IOException
    {
        return readFully( buffer, 0, buffer.length );
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked for; each pass moves offset
     * forward and shrinks length by the count read. It stops when length reaches 0 or a read
     * yields nothing, and the -1 returned at end of stream is mapped to 0 so it neither moves
     * offset back nor lowers the total. Asking for 12 bytes with only 5 left returns 5 and leaves
     * buffer positions 5 to 11 untouched.
     */
    private int readFully( byte[] buffer, int offset, int length ) throws IOException
    {
        int retVal = 0;
        // Starts at 1 only so the loop makes its first pass; this local shadows the field of the
        // same name.
        int bytesRead = 1;

        while( length > 0 && bytesRead > 0 )
        {
            bytesRead = stream.read( buffer, offset, length );
            if( bytesRead < 0 )
                bytesRead = 0;
            retVal = retVal + bytesRead;
            offset += bytesRead;
            length -= bytesRead;
        }
        return retVal;
    }

    /**
     * Sets the cap checked in readRecord, counted after the 8-byte header, so a value of 1024
     * allows size fields up to 1032. No check is made here: 0 admits only records whose size field
     * is 8, and a negative value makes readRecord reject every record it reads from the stream.
     */
    public void setMaxRecordSize( int value )
    {
        maxRecordSize = value;
    }
}
