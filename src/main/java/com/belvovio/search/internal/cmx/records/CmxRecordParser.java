/*
 * Walks a tagged block of size-prefixed records and hands each one, by its type code, to the
 * matching reader. Each reader fills a handle and then either emits it or stores it in the drawing
 * context. The two public entry points differ only in the tag they accept; both read a 32-bit
 * block size and pass it to the shared loop. The loop keeps record boundaries itself, so a reader
 * that consumes too few or too many bytes does not misplace the next record. Some type codes only
 * change the output nesting, and one can redirect where the next record starts.
 */
package com.belvovio.search.internal.cmx.records;

import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.BaseRecordReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.values.ValueHolder;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.shapes2.Annotation2;
import com.belvovio.search.internal.c.a.i.internal.shapes2.MatrixHolder;
import com.belvovio.search.internal.c.a.i.internal.shapes2.ShapeData;
import com.belvovio.search.internal.c.a.i.internal.shapes2.ShapeStyle;
import com.belvovio.search.internal.c.a.i.internal.specs.BoundsReader;
import com.belvovio.search.internal.c.a.i.internal.specs.ContourReader;
import com.belvovio.search.internal.c.a.i.internal.specs.ImageReader2;
import com.belvovio.search.internal.c.a.i.internal.specs.ListReader;
import com.belvovio.search.internal.c.a.i.internal.specs.LongValueHandler;
import com.belvovio.search.internal.c.a.i.internal.specs.OutlineSpecHandler;
import com.belvovio.search.internal.c.a.i.internal.specs.PolygonReader;
import com.belvovio.search.internal.c.a.i.internal.specs.ReferencedObjectHandler;
import com.belvovio.search.internal.c.a.i.internal.specs.ReferenceReader;
import com.belvovio.search.internal.c.a.i.internal.specs.ShapeSpecHandler;
import com.belvovio.search.internal.c.a.i.internal.specs.StyleReader;
import com.belvovio.search.internal.c.a.i.internal.specs.TextReader;
import com.belvovio.search.internal.c.a.i.internal.specs.TransformReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.colorspace.StreamUtil;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.ContourSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.OutlineSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.PolygonSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.ShapeSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.TransformSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.styles.ColorStyle;

public class CmxRecordParser extends BaseRecordReader {
    /**
     * Each reader is created once per parser and reused for every record of its type.
     */
    private final ImageReader2 imageHandler = new ImageReader2();
    private final BoundsReader boundsHandler = new BoundsReader();
    private final OutlineSpecHandler gradientHandler = new OutlineSpecHandler();
    private final TransformReader transformHandler = new TransformReader();
    private final ShapeSpecHandler envelopeHandler = new ShapeSpecHandler();
    private final ContourReader contourHandler = new ContourReader();
    private final LongValueHandler referenceHandler = new LongValueHandler();
    private final ListReader listHandler = new ListReader();
    private final PolygonReader polygonHandler = new PolygonReader();
    private final ReferencedObjectHandler pathHandler = new ReferencedObjectHandler();
    private final TextReader textHandler = new TextReader();
    private final StyleReader styleHandler = new StyleReader();
    private final ReferenceReader wrappedHandler = new ReferenceReader();

    /**
     * Parses the block tagged "page"; other blocks are skipped.
     *
     * @param context Parsing process data
     */
    public final void parseBlockA(RecordContext context) {
        // The tag is compared as an unsigned 32-bit value. On a mismatch, only the tag has been
        // read, so the stream is left just past it and the block size is never read.
        if ((context.getUnitReader().readUInt32() & 0xFFFFFFFFL) != 1701273968L)
            return; // unsupported block
        parseBlock(context, context.getUnitReader().readUInt32());
    }

    /**
     * Parses the block tagged "proc"; other blocks are skipped.
     *
     * @param context Parsing process data
     */
    public final void parseBlockB(RecordContext context) {
        // Works like parseBlockA, but accepts a different tag.
        if ((context.getUnitReader().readUInt32() & 0xFFFFFFFFL) != 1668248176L)
            return; // unsupported block
        parseBlock(context, context.getUnitReader().readUInt32());
    }

    private void parseBlock(RecordContext context, long blockSize) {
        {
            // The end is fixed as the position after the size field plus the unsigned block size;
            // for example, position 100 with size 0x40 gives end 164. The loop also stops early if
            // the stream runs out.
            long end = context.getStream().getPosition() + (blockSize & 0xFFFFFFFFL);
            while (!StreamUtil.isAtEnd(context.getStream()) && context.getStream().getPosition() < end) {
                long start = context.getStream().getPosition();
                int recordSize;
                int headerSize = 4;
                // A negative 16-bit size marks a long header: the real size follows as 32 bits,
                // and the header grows from 4 to 8 bytes. For example, a 16-bit size of 24 alone
                // gives a next of start + 24.
                if ((recordSize = context.getUnitReader().readInt16()) < 0) {
                    recordSize = context.getUnitReader().readInt32();
                    headerSize += 4;
                }
                // a record is never shorter than its own size header
                if (recordSize < headerSize)
                    recordSize = headerSize;
                // next is counted from the record start, so it includes the header. Because of the
                // clamp above, a declared size of 0 still gives start + 4, so the loop moves past
                // the header.
                long next = start + recordSize;
                // The 16-bit type is mapped by MathUtil.toRecordType and then dispatched; unlisted
                // types are not read and are passed over by the final seek.
                switch (MathUtil.toRecordType(context.getUnitReader().readInt16())) {
                    case 68:
                        readGradientRecord(context);
                        break;
                    case 66:
                        readTransformRecord(context);
                        break;
                    case 67:
                        readEnvelopeRecord(context);
                        break;
                    case 69:
                        readContourRecord(context);
                        break;
                    case 65:
                        readPolygonRecord(context);
                        break;
                    case 72:
                        readTextRecord(context);
                        break;
                    case 99:
                        readStyleRecord(context);
                        break;
                    case 9:
                        readImageRecord(context);
                        break;
                    case 11:
                        readBoundsRecord(context);
                        break;
                    case 13:
                        readListRecord(context);
                        break;
                    case 85:
                        readPathRecord(context);
                        break;
                    case 17:
                        readWrappedRecord(context);
                        break;
                    case 111:
                        // Java has no reference parameters, so a one-element array carries next in
                        // and out, letting the reference record change where reading resumes.
                        long[] nextHolder = new long[1];
                        nextHolder[0] = next;
                        readReference(context, nextHolder);
                        next = nextHolder[0];
                        break;
                    case 10:
                        // Types 10, 12 and 14 are not parsed here; each only pushes a state, block
                        // or group on the output.
                        context.getOutput().pushState();
                        break;
                    case 12:
                        context.getOutput().pushBlock();
                        break;
                    case 14:
                        context.getOutput().pushGroup();
                        break;
                    default:
                        break;
                }
                // After every handler, the stream is moved to next however many bytes the handler
                // consumed, so a short or partial read does not misalign the following record.
                context.getStream().seek(next, 0);
            }

        }
    }

    private void readImageRecord(RecordContext context) {
        readRecord(ShapeData.class, context, imageHandler, 0);
    }

    private void readBoundsRecord(RecordContext context) {
        readRecord(Annotation2.class, context, boundsHandler, 0);
    }

    private void readListRecord(RecordContext context) {
        readRecord(ValueHolder.class, context, listHandler, 0);
    }

    private void readEnvelopeRecord(RecordContext context) {
        // Envelope, transform, gradient, contour and text records flush pending output before
        // reading; the other record types do not.
        context.getOutput().flushPending();
        readRecord(ShapeSpec.class, context, envelopeHandler, 0);
    }

    private void readTransformRecord(RecordContext context) {
        context.getOutput().flushPending();
        readRecord(TransformSpec.class, context, transformHandler, 0);
    }

    private void readGradientRecord(RecordContext context) {
        context.getOutput().flushPending();
        readRecord(OutlineSpec.class, context, gradientHandler, 0);
    }

    private void readReference(RecordContext context, long[] next) {
        // next is replaced only when the handler leaves a value, read as a Long position;
        // otherwise the record size decides where reading resumes.
        ValueHolder handle = readRecord(ValueHolder.class, context, referenceHandler, 0);
        if (handle.hasValue())
            next[0] = (Long) ValueHolder.unwrap(handle);
    }

    private void readContourRecord(RecordContext context) {
        context.getOutput().flushPending();
        readRecord(ContourSpec.class, context, contourHandler, 0);
    }

    private void readStyleRecord(RecordContext context) {
        readRecord(ColorStyle.class, context, styleHandler, 0);
    }

    private void readTextRecord(RecordContext context) {
        context.getOutput().flushPending();
        readRecord(MatrixHolder.class, context, textHandler, 0);
    }

    private void readPolygonRecord(RecordContext context) {
        readRecord(PolygonSpec.class, context, polygonHandler, 0);
    }

    private void readPathRecord(RecordContext context) {
        readRecord(ShapeStyle.class, context, pathHandler, 0);
    }

    private void readWrappedRecord(RecordContext context) {
        readRecord(ValueHolder.class, context, wrappedHandler, 0);
    }

}
