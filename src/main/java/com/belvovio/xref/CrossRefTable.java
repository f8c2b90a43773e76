/*
 * Reads and writes PDF cross-reference data in both forms, the keyword table and the
 * cross-reference stream, and keeps the parsed entries in a list next to the document's object
 * pool. readCrossReferences looks at the reader position to decide which form is present, falls
 * back to backward searches when the offsets are broken, and sends every parsed section through
 * the same steps: drop entries the pool already holds, renumber indexes inside object streams,
 * replace the pool entries, preload object streams and append to the list. The trailer dictionary
 * is held in one field that parsing, the security and encryption getters and both writers share.
 * createWriter picks a table writer or a stream writer by the stream flag. Both writers build
 * their output from the entry list, apply the base offset and end with startxref and %%EOF.
 */
package com.belvovio.xref;

import com.belvovio.internal.core.lib.engine.impl.exceptions.PdfException;
import com.belvovio.internal.core.lib.engine.impl.exceptions.PdfReadException;
import com.belvovio.internal.core.lib.engine.impl.pdf.convert.ValueConverter;
import com.belvovio.internal.core.lib.engine.impl.pdf.document.DocumentBase;
import com.belvovio.internal.core.lib.engine.impl.pdf.document.DocumentImpl;
import com.belvovio.internal.core.lib.engine.impl.pdf.document.ParserUtils;
import com.belvovio.internal.core.lib.engine.impl.pdf.entries.ObjectEntries;
import com.belvovio.internal.core.lib.engine.impl.pdf.filters.FilterCodec;
import com.belvovio.internal.core.lib.engine.impl.pdf.filters.FilterKind;
import com.belvovio.internal.core.lib.engine.impl.pdf.io.PdfReader;
import com.belvovio.internal.core.lib.engine.impl.pdf.io.PdfWriter;
import com.belvovio.a.c.a.a.h.g.pdfobjects.PdfObjectFactory;
import com.belvovio.internal.core.lib.engine.impl.pdf.pool.ObjectPool;
import com.belvovio.internal.core.lib.engine.impl.pdf.pool.ResourceSchema;
import com.belvovio.internal.core.lib.engine.impl.pdf.runtime.lang.IntFormatter;
import com.belvovio.internal.core.lib.engine.impl.pdf.runtime.lang.InternalException;
import com.belvovio.internal.core.lib.engine.impl.pdf.runtime.lang.LongFormatter;
import com.belvovio.internal.core.lib.engine.impl.pdf.runtime.lang.SerializationException;
import com.belvovio.internal.core.lib.engine.impl.pdf.runtime.lang.StringUtils;
import com.belvovio.internal.core.lib.engine.impl.pdf.runtime.lang.collections.generic.ItemCollection;
import com.belvovio.internal.core.lib.engine.impl.pdf.runtime.lang.collections.generic.ItemEntry;
import com.belvovio.internal.core.lib.engine.impl.pdf.runtime.lang.collections.generic.ItemList;
import com.belvovio.internal.core.lib.engine.impl.pdf.runtime.lang.collections.generic.ItemMap;
import com.belvovio.internal.core.lib.engine.impl.pdf.search.StreamSearcher;
import com.belvovio.internal.core.lib.engine.impl.pdf.security.SecurityHandler;
import com.belvovio.internal.core.lib.engine.impl.pdf.serialization.ObjectCodecs;
import com.belvovio.internal.core.lib.engine.impl.pdf.serialization.ObjectReadResult;
import com.belvovio.internal.core.lib.engine.impl.pdf.serialization.ObjectSerializer;
import com.belvovio.internal.core.lib.engine.impl.pdf.serialization.PdfParseException;
import com.belvovio.internal.core.lib.engine.impl.pdf.serialization.PdfWritable;
import com.belvovio.internal.core.lib.engine.impl.pdf.streams.StreamContent;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides access to PDF cross-reference table.
 * 
 */
public final class CrossRefTable extends ColorPalette implements CrossRefSource, PdfWritable {
    /**
     * Logs every recoverable parse failure in this class at INFO level, with the caught exception
     * attached, and then lets the work go on.
     */
    private static final Logger LOGGER = Logger.getLogger(CrossRefTable.class.getName());

    static {
        // With parent handlers turned off, records are not passed to the root logger's handlers,
        // so they show only if a handler is attached to this logger itself.
        LOGGER.setUseParentHandlers(false);
    }

    /**
     * Generation given to the object-0 head entry that both builders add. In buildXRefStream it
     * also makes the generation field at least two bytes wide, because 65535 shifted right by 8 is
     * still 255.
     */
    private static int MAX_GENERATION = 65535;

    /**
     * Entries gathered from every parsed section, in load order; the writers format this list, and
     * the writers and builders add entries of their own to it.
     */
    private ItemList<ResourceSchema> objects;
    /**
     * Owner used to create and register new cross-reference stream objects and to answer
     * getDocumentPath.
     */
    private PdfDocument document;
    /**
     * Created on first use by getSecurityHandler and reused after that.
     */
    private SecurityHandler securityHandler;
    /**
     * Changed only through setXrefStream, which keeps the trailer's Type entry in step with it;
     * createWriter chooses the writer from it.
     */
    private boolean xrefStream;
    /**
     * Set when reading finds an XRefStm; it makes XRefTableWriter write a stream before the table
     * and an extra closing section after it.
     */
    private boolean hybridXref;
    private IndirectObject xrefStreamObject;
    /**
     * Trailer dictionary shared by parsing, the getters and the writers; loadXRefStream replaces
     * it with the stream's own dictionary.
     */
    private RecordHelper trailer;
    /**
     * Position of the xref keyword or of the stream object; the writers write it after startxref
     * unless prevXref is set.
     */
    private long xrefStartOffset;
    private ObjectPool objectPool;

    /**
     * Offset of the trailer in the document.
     */
    private long trailerOffset;

    /**
     * Offset added to the object offsets when the cross-reference data is written.
     */
    private long baseOffset;

    /**
     * Offset written after "startxref" instead of the own one when it is not negative.
     */
    private long prevXref = -1;

    /**
     * Object number for the cross-reference stream object; -1 takes the next free number.
     */
    private int newObjectNumber = -1;

    /**
     * Builds an empty table with a new trailer dictionary and no entries, using the given pool
     * rather than the document's. The pool is set first because later calls reach it only through
     * getObjectPool.
     */
    public CrossRefTable(ObjectPool objectPool, PdfDocument document) {
        super(document);

        setObjectPool(objectPool);
        this.trailer = (RecordHelper) PdfObjectFactory.createTyped(7, document);
        this.document = document;
        this.objects = new ItemList<ResourceSchema>();
    }

    /**
     * Initializes new instance of <see cref="CrossRefTable"/> with the document.
     * 
     * @param document
     *            The cross-reference table owner.
     */
    public CrossRefTable(PdfDocument document) {
        this(document.getObjectPool(), document);
    }

    /**
     * Checks if the trailer is a cross-reference stream.
     * 
     * @param trailer
     *            The trailer.
     * @return True if is a cross-reference stream; false – otherwise.
     */
    private boolean hasXRefType(RecordHelper trailer) {
        return trailer.hasKey("XRef");
    }

    /**
     * Gets a value whether this PDF has a hybrid cross-reference (a table together with an XRefStm stream).
     */
    private boolean getHybridXref() {
        return hybridXref;
    }

    private void setHybridXref(boolean value) {
        hybridXref = value;
    }

    /**
     * Initializes new instance of <see cref="CrossRefTable"/> with the document.
     * 
     * @param objects
     *            The collection of objects containing cross-reference data.
     * @param trailer
     *            The trailer.
     * @param document
     *            The cross-reference table owner.
     */
    public CrossRefTable(ItemCollection<ResourceSchema> objects, RecordHelper trailer, DocumentBase document) {
        super(document);
        this.objects = new ItemList<ResourceSchema>(objects);
        this.trailer = trailer;
        this.document = document;
        setObjectPool(document.getObjectPool());
        // The trailer must be assigned before this call, because setXrefStream adds or removes the
        // Type entry on it.
        setXrefStream(hasXRefType(trailer));

        // hybrid documents carry an XRefStm entry in the document dictionary
        DocumentImpl doc = (DocumentImpl) document;
        // The cast needs the document to be a DocumentImpl; any other DocumentBase fails here with
        // ClassCastException.
        if (doc.getDictionary().hasKey("XRefStm")) {
            setHybridXref(true);
        }
    }

    static void loadXRefStream(CrossRefTable table, PdfValue value) {
        // Loads a main cross-reference stream, whose dictionary becomes the table's trailer; a
        // value that is not a stream is ignored.
        PdfStreamValue streamVal = value.asStream();
        if (streamVal == null)
            return;

        try {
            // The ID is read before the trailer is replaced, so an ID from the earlier trailer
            // survives when the stream dictionary has none.
            PdfValue id = table.trailer.find("ID");
            table.trailer = streamVal.getContent().getDictionary();
            if (!table.trailer.hasKey("ID") && id != null)
                table.trailer.put("ID", id);

            // The whole stream goes into one array; its length is narrowed to int, and the seek to
            // the start makes the read begin at the first byte whatever was read before.
            byte[] content = new byte[(int) streamVal.getContent().getStream().getLength()];
            streamVal.getContent().getStream().seek(0, 0);
            streamVal.getContent().getStream().read(content, 0, (int) streamVal.getContent().getStream().getLength());

            // then load them into our internal table
            ItemList<ResourceSchema> items = parseXRefStream(content, streamVal.getContent().getDictionary());

            ItemList<Integer> streamObjects = new ItemList<Integer>();
            // Entries already in the pool must be removed before replaceAll so they are not
            // overwritten; the object streams holding them are collected for loadMissingObjects.
            removeSkippedEntries(items, table.getObjectPool().getEntries(), streamObjects);            
            table.getObjectPool().getEntries().replaceAll(items);

            // pre-load any objects that are stored in streams
            loadMissingObjects(table, streamObjects);

            table.objects.addAll(items);
        } finally {
            // The content is disposed even when parsing throws.
            if (streamVal.getContent() != null) {
                streamVal.getContent().dispose();
            }
        }
    }

    /**
     * For hybrid xref table mode load xref stream here.
     * 
     * @param table
     *            CrossRefTable object.
     * @param value
     *            Object stream
     */
    static void loadXRefStreamBody(CrossRefTable table, PdfValue value) {
        // Runs the same pipeline as loadXRefStream but leaves table.trailer untouched. It serves
        // the XRefStm stream of a hybrid file, whose dictionary is not the document trailer.
        PdfStreamValue streamVal = value.asStream();
        if (streamVal == null)
            return;

        StreamContent streamContent = streamVal.getContent();

        try {
            // get the xref stream contents
            byte[] content = new byte[(int) streamContent.getStream().getLength()];
            streamContent.getStream().seek(0, 0);
            streamContent.getStream().read(content, 0, (int) streamContent.getStream().getLength());

            // then load them into our internal table
            ItemList<ResourceSchema> items = parseXRefStream(content, streamContent.getDictionary());

            ItemList<Integer> streamObjects = new ItemList<Integer>();
            removeSkippedEntries(items, table.getObjectPool().getEntries(), streamObjects);

            table.getObjectPool().getEntries().replaceAll(items);

            // pre-load any objects that are stored in streams
            loadMissingObjects(table, streamObjects);

            table.objects.addAll(items);
        } finally {
            if (streamContent != null) {
                streamContent.dispose();
            }
        }
    }

    /**
     * Removes the loaded entries that are already present in the document entries.
     * 
     * @param items
     *            Collection of <see cref="XRefEntry"/> objects that are loaded from cross-reference stream.
     * @param entries
     *            Collection of <see cref="XRefEntry"/> objects that are loaded from cross-reference table of document.
     * @param streamObjects
     *            Receives the numbers of the object streams of the removed entries.
     */
    private static void removeSkippedEntries(ItemList<ResourceSchema> items, ObjectEntries entries, ItemList<Integer> streamObjects) {
        // Two passes: matches are collected first, so the list is not changed while it is being
        // iterated.
        ItemList<ResourceSchema> groupByStream = new ItemList<ResourceSchema>();

        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ResourceSchema resourceSchema = (ResourceSchema) iterator.next();
            if (entries.contains(resourceSchema)) {
                groupByStream.addItem(resourceSchema);
            }
        }

        Iterator grouped = groupByStream.iterator();
        while (grouped.hasNext()) {
            ResourceSchema resourceSchema = (ResourceSchema) grouped.next();
            int srmObjectNumber = resourceSchema.getStreamObjectNumber();
            // Stream number 0 marks an entry that is not inside an object stream; every other
            // stream number is recorded once.
            if (srmObjectNumber != 0 && !streamObjects.containsItem(srmObjectNumber)) {
                streamObjects.addItem(srmObjectNumber);
            }

            items.removeItem(resourceSchema);
        }

        // update indexes to be aligned with streams' content
        Iterator numbers = streamObjects.iterator();
        while (numbers.hasNext()) {
            int objectNumber = ValueConverter.convert(numbers.next(), int.class).intValue();
            int index = 0;

            for (int i = 0; i < items.size(); i++) {
                ResourceSchema resourceSchema = items.get_Item(i);
                if (resourceSchema.getStreamObjectNumber() == objectNumber) {
                    resourceSchema.setStreamIndex(index);
                    index++;
                }
            }
        }
    }

    /**
     * Loads missing objects that correspond items from cross-reference stream.
     * 
     * @param table
     *            The cross reference table
     * @param streamObjects
     *            List of object numbers.
     */
    private static void loadMissingObjects(CrossRefTable table, ItemList<Integer> streamObjects) {
        // For each collected stream number the pool does not hold yet, loads generation 0 and
        // registers a reference to it. A failed load is logged and that stream is skipped, so
        // reading goes on.
        Iterator iterator = streamObjects.iterator();
        while (iterator.hasNext()) {
            int objNumber = (Integer) iterator.next();
            if (table.getObjectPool().getObject(objNumber) == null) {
                try {
                    IndirectObject obj = table.getObjectPool().loadObject(objNumber, 0);
                    if (obj != null) {
                        PdfObjectEntry objRef = PdfObjectFactory.createObjectRef(obj);
                        table.getObjectPool().addObject(objRef);
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.INFO, "Exception occur", e);
                    // if cannot load the object means it isn't there
                }
            }
        }
    }

    /**
     * Converts a trailer stream to internal reference list.
     * 
     * @param data
     *            The trailer stream data.
     * @param streamDictionary
     *            The stream dictionary.
     * @return The collection of items.
     */
    static ItemList<ResourceSchema> parseXRefStream(byte[] data, RecordHelper streamDictionary) {
        // Turns decoded stream rows into entries. Index gives start and count pairs, W gives the
        // byte width of each field, and rows are mapped to object numbers pair by pair.
        ItemList<ResourceSchema> items = new ItemList<ResourceSchema>();

        // Default values for Index and Size
        PdfArray index;
        if (streamDictionary.hasKey("Index"))
            index = (PdfArray) streamDictionary.getValue("Index");
        else {
            int size = 0;
            if (streamDictionary.hasKey("Size"))
                size = streamDictionary.getValue("Size").asNumber().intValue();

            // Index defaults to a one-part array: 0 -> size
            index = (PdfArray) PdfObjectFactory.createTyped(6, streamDictionary);
            index.add(PdfObjectFactory.createIntNumber(0));
            index.add(PdfObjectFactory.createIntNumber(size));
        }

        // Without W the row layout is unknown, so an empty list is returned.
        if (!streamDictionary.hasKey("W")) {
            return items;
        }

        // calculate the size of a row in bytes
        PdfArray rawWidths = (PdfArray) streamDictionary.getValue("W");
        int rawRowSize = 0;
        for (int i = 0; i < rawWidths.size(); i++) {
            int width = ((PdfNumber) rawWidths.get(i)).intValue();
            // Negative widths and sums that would overflow int end parsing with an empty list. For
            // example, W [1 2 1] gives a row size of 4.
            if (width < 0 || width > Integer.MAX_VALUE - rawRowSize) {
                return items;
            }
            rawRowSize += width;
        }

        // A zero row size would divide by zero when the rows are counted below.
        if (rawRowSize == 0) {
            return items;
        }

        // When the first width is 0 the type field is absent and each row defaults to type 1. For
        // example, with W [0 3 1] every row is read as an in-use entry whose second field is an
        // offset.
        boolean rawZeroLengthType = false;
        if (rawWidths.size() > 0) {
            rawZeroLengthType = ((PdfNumber) rawWidths.get(0)).intValue() == 0;
        }

        // Only whole rows are kept: 13 bytes with a row size of 4 give 3 rows, and the spare byte
        // is ignored by the break below.
        long[][] rawRows = new long[data.length / rawRowSize][];

        // now parse each row
        for (long currentRow = 0, pos = 0; pos < data.length; currentRow++) {
            long[] currentFields = new long[3];

            // set default for the type field
            // this will remain 0 iff first field is size 0
            // and the type field is not present
            currentFields[0] = rawZeroLengthType ? 1 : 0;

            // for each field
            if (currentRow >= rawRows.length) {
                break;
            }   
            
            // Fields beyond the third still use up their bytes but are thrown away, so the
            // following rows stay aligned.
            for (int fieldNum = 0; fieldNum < rawWidths.size(); fieldNum++) {
                int fieldWidth = ((PdfNumber) rawWidths.get(fieldNum)).intValue();

                // read the field big-endian, byte by byte
                for (int byteNum = 1; byteNum <= fieldWidth; ++byteNum) {
                    if (fieldNum >= currentFields.length) {
                        pos++;
                        continue;
                    }
                    try {
                        // Bytes are combined big-endian. With W [1 2 1], the bytes 01 00 0F 00
                        // give field 0 = 1, field 1 = 0×256 + 15 = 15 and field 2 = 0.
                        currentFields[fieldNum] += (data[(int) pos++] & 0xFF) << (8 * (fieldWidth - byteNum));
                    } catch (Exception e) {
                        LOGGER.log(Level.INFO, "Exception occur", e);
                    }
                }
            }

            rawRows[(int) currentRow] = currentFields;
        }

        // map each row to an entry
        int currentRow = 0;
        // Index is read in pairs, a single trailing number is ignored, and each pair continues
        // from the rows the previous pair used. For example, Index [0 1 5 2] maps row 0 to object
        // 0 and rows 1 and 2 to objects 5 and 6.
        for (int part = 0; part + 1 < index.size(); part += 2) {
            int start = ((PdfNumber) index.get(part)).intValue();
            int count = ((PdfNumber) index.get(part + 1)).intValue();

            if (count < 0) {
                count = 0;
            }

            // Negative counts become 0, and counts are limited to the rows still left, so an Index
            // larger than the data yields fewer entries.
            int end = currentRow + Math.min(count, rawRows.length - currentRow);
            for (int rowInPart = currentRow; rowInPart < end; rowInPart++) {
                ResourceSchema item = new ResourceSchema();
                switch ((int) rawRows[rowInPart][0]) {
                case 0:
                    // Type field 0 becomes an entry of type 1 that carries the next free number
                    // and the generation.
                    item.setType(1);
                    item.setNextFreeNumber((int) rawRows[rowInPart][1]);
                    item.setGeneration((int) rawRows[rowInPart][2]);
                    break;

                case 1:
                    // A type 1 row with offset 0 is stored as type 1, like the rows of type field
                    // 0, instead of as an in-use object at offset 0.
                    if (rawRows[rowInPart][1] == 0) {
                        item.setType(1);
                    } else {
                        item.setType(0);
                        item.setOffset((int) rawRows[rowInPart][1]);
                        item.setGeneration((int) rawRows[rowInPart][2]);
                    }

                    break;

                case 2:
                    // Compressed entry: the second field is the object stream number and the third
                    // is the position inside that stream.
                    item.setType(0);
                    item.setCompressed(true);
                    item.setStreamObjectNumber((int) rawRows[rowInPart][1]);
                    item.setStreamIndex((int) rawRows[rowInPart][2]);
                    break;

                // An unknown type keeps the entry's defaults, but the entry still gets an object
                // number and is added.
                default:
                    break;
                }

                // Object numbers advance on every row whatever its type; object 0 is never added.
                item.setObjectNumber(start++);
                if (item.getObjectNumber() != 0) {
                    items.addItem(item);
                }
            }

            currentRow = end;
        }

        return items;
    }

    private static boolean checkDigits(char[] lineData, int[] pos, int len) {
        // Checks len characters starting at pos[0] and moves pos[0] forward through the
        // one-element array, even when a check fails; a short array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < len; i++) {
            char digit = lineData[pos[0]++];
            if (digit < '0' || digit > '9') {
                return false;
            }
        }

        return true;
    }

    private static boolean isXRefEntry(char[] lineData) {
        // Matches the first 17 characters of a table row: ten digits, a space, five digits and a
        // space. For example, "0000000015 00000 n" matches.
        int pos = 0;

        int[] posBuf = new int[1];
        posBuf[0] = pos;
        if (!checkDigits(lineData, posBuf, 10)) {
            return false;
        }

        pos = posBuf[0];
        if (lineData[pos++] != ' ') {
            return false;
        }

        posBuf[0] = pos;
        if (!checkDigits(lineData, posBuf, 5)) {
            return false;
        }

        pos = posBuf[0];
        if (lineData[pos++] != ' ') {
            return false;
        }

        return true;
    }

    static void parseXRefTable(PdfReader reader, CrossRefTable table) {
        // Parses a keyword table. The reader must be at the xref keyword, maybe after whitespace,
        // because four bytes are skipped without being checked.
        ItemList<ResourceSchema> items = new ItemList<ResourceSchema>();

        final int xrefrow_length = 18;

        char[] lineData2 = new char[xrefrow_length];

        boolean invalidXref = false;
        long invalidXrefPos = 0;

        reader.skipWhitespace();

        // skip across the "xref"
        reader.readInto(new byte["xref".length()], 0, "xref".length());
        reader.skipWhitespace();

        // Reads one subsection per pass. It stops at the trailer keyword, at the end of input, or
        // after a second bad row.
        while (!invalidXref && !reader.startsWith("trailer") && reader.getPosition() != reader.getLength()) {
            long savePos = reader.getPosition();

            // read first object number
            PdfValue value1 = PdfObjectFactory.createDefault(10);
            PdfValue value2 = PdfObjectFactory.createDefault(10);

            {
                PdfValue[] tempVar = new PdfValue[1];
                tempVar[0] = value1;
                ObjectCodecs.objectReader.read(reader, tempVar);
                value1 = tempVar[0];
            }

            {
                PdfValue[] tempVar2 = new PdfValue[1];
                tempVar2[0] = value2;
                ObjectCodecs.objectReader.read(reader, tempVar2);
                value2 = tempVar2[0];
            }

            reader.skipWhitespace();

            PdfNumber freeOrObjCount = (PdfNumber) value2;

            int count = freeOrObjCount.intValue();
            int startNum = ((PdfNumber) value1).intValue();

            long currentPos = reader.getPosition();

            // The trailer offset moves to the first row of each subsection, so after the loop it
            // holds the last subsection's value.
            table.setTrailerOffset(currentPos);

            for (int i = 0; i < count; i++) {
                currentPos = reader.getPosition();
                // Rows are read as fixed blocks of 18 characters; skipWhitespace then takes up a
                // line ending of any length.
                reader.readChars(lineData2, 0, xrefrow_length);
                reader.skipWhitespace();

                ResourceSchema item = new ResourceSchema();

                try {
                    // Rows are numbered from the header, so "0 3" numbers its rows 0, 1 and 2.
                    item.parse(lineData2, startNum + i);
                } catch (RuntimeException e) {
                    LOGGER.log(Level.INFO, "Exception occur", e);
                    // not an entry line: go back to it and stop reading this subsection;
                    // a repeated failure ends the whole table
                    reader.seek(currentPos, 0);
                    // The first failure only records its position; a second failure, in any
                    // subsection, sets invalidXref and ends the outer loop.
                    if (invalidXrefPos != 0) {
                        invalidXref = true;
                    }

                    invalidXrefPos = currentPos;
                    break;
                }

                // Entries numbered 0 are dropped.
                if (item.getObjectNumber() != 0) {
                    items.addItem(item);
                }
            }

            // Look to see if we have another row
            reader.skipWhitespace();

            // Look-ahead: rows after the declared count are still accepted while they look like
            // entries, and they are numbered after the declared ones. For example, header "5 2"
            // followed by three rows numbers the third row 7.
            char[] nextChunk = StringUtils.toChars(reader.readString(xrefrow_length));

            if (isXRefEntry(nextChunk)) {
                int j = 0;
                do {
                    long entryPos = reader.getPosition();
                    reader.skipWhitespace();

                    ResourceSchema item = new ResourceSchema();

                    try {
                        item.parse(nextChunk, startNum + count + j);
                    } catch (RuntimeException e) {
                        LOGGER.log(Level.INFO, "Exception occur", e);
                        // not an entry line: go back to it and stop reading this subsection
                        reader.seek(entryPos, 0);
                        break;
                    }

                    items.addItem(item);

                    // Moves forward past the row just parsed, relative to the current position,
                    // before reading the next 18 characters.
                    reader.seek(xrefrow_length, 1);
                    reader.skipWhitespace();

                    nextChunk = StringUtils.toChars(reader.readString(xrefrow_length));

                    if (!isXRefEntry(nextChunk)) {
                        break;
                    }

                    // j moves forward only when the stored entry had a nonzero object number.
                    if (item.getObjectNumber() != 0) {
                        j++;
                    }
                } while (true);
            }

            // Ensure we are making progress
            if (reader.getPosition() == savePos) {
                // move on a line at least
                reader.skipLine();
            }
        }

        // Same pipeline as the stream loaders: remove entries the pool already holds, replace pool
        // entries, preload streams, then append to the list.
        ItemList<Integer> streamObjects = new ItemList<Integer>();
        removeSkippedEntries(items, table.getObjectPool().getEntries(), streamObjects);

        // replace items with a same objectNumber value
        table.getObjectPool().getEntries().replaceAll(items);

        // pre-load any objects that are stored in streams
        loadMissingObjects(table, streamObjects);

        table.objects.addAll(items);

        // skip the "trailer" keyword
        reader.readInto(new byte[("trailer").length()], 0, ("trailer").length());
    }

    /**
     * Returns the subsections that follow the "xref" line. xrefTablePos[0] receives the length of
     * the first subsection header, without its line break.
     */
    static String buildXRefTable(ItemList<ResourceSchema> objects, long baseOffset, int[] xrefTablePos) {
        StringBuilder sb = new StringBuilder();

        // head of the free-reference "linked list"
        ResourceSchema freeDummy = new ResourceSchema();
        // Object 0 joins the list as a free head entry, so the first subsection starts at 0.
        freeDummy.setType(1);
        freeDummy.setObjectNumber(0);
        freeDummy.setOffset(0);
        freeDummy.setGeneration(MAX_GENERATION);
        objects.addItem(freeDummy);

        // list of objects in the current section
        ItemList<ResourceSchema> section = null;

        ItemList<ItemList<ResourceSchema>> sections = new ItemList<ItemList<ResourceSchema>>();
        ItemMap<Integer, ResourceSchema> objectsIndex = new ItemMap<Integer, ResourceSchema>();

        // Keeps one entry per object number, the one with the highest generation. For example,
        // generations 0 and 1 of object 4 keep generation 1; when generations are equal, the first
        // seen is kept.
        for (int i = 0; i < objects.size(); i++) {

            int objectNumber = objects.get_Item(i).getObjectNumber();

            if (objectsIndex.containsKey(objectNumber)) {
                ResourceSchema schema = objectsIndex.get_Item(objectNumber);

                if (schema.getGeneration() < objects.get_Item(i).getGeneration()) {
                    objectsIndex.set_Item(objectNumber, objects.get_Item(i));
                }
            } else {
                objectsIndex.set_Item(objectNumber, objects.get_Item(i));
            }
        }

        ItemList<ResourceSchema> tempObjects = new ItemList<ResourceSchema>();

        Iterator pairs = objectsIndex.entryIterator();
        while (pairs.hasNext()) {
            tempObjects.addItem((ResourceSchema) ((ItemEntry) pairs.next()).getValue());
        }

        objects = tempObjects;

        // Sorting by object number makes runs of consecutive numbers sit next to each other, which
        // the grouping below needs.
        objects.sort(new ResourceSchema.ObjectNumberComparator());

        // group the objects into sections
        sections.addItem(section = new ItemList<ResourceSchema>());
        int lastFreeObj = 0;

        // get the lengths of the free objects while adding them to sections

        for (int i = 0; i < objects.size(); i++) {
            ResourceSchema item = objects.get_Item(i);

            section.addItem(item);

            // Free entries are chained: each one's offset becomes the number of the previous free
            // object in the same section. For example, with 0 (head), 1, 2 free, 3 and 4 free,
            // entry 2 gets 0 and entry 4 gets 2.
            if (item.getType() == 1) {
                item.setOffset(lastFreeObj);
                lastFreeObj = item.getObjectNumber();
            }

            // start a new section if there's a break in the sequence
            if (i + 1 < objects.size()) {
                long next = objects.get_Item(i + 1).getObjectNumber();
                long current = item.getObjectNumber();
                // A gap in numbering starts a new section and restarts the chain; objects 0 to 3,
                // 7 and 8 give the headers "0 4" and "7 2".
                if (current + 1 != next) {
                    lastFreeObj = 0;
                    sections.addItem(section = new ItemList<ResourceSchema>());
                }
            }
        }

        boolean xrefTablePosGood = false;
        int xrefTablePosLength = 0;

        Iterator sectionIterator = sections.iterator();
        while (sectionIterator.hasNext()) {
            ItemList<ResourceSchema> currentSection = (ItemList<ResourceSchema>) sectionIterator.next();
            // start the section
            sb.append(IntFormatter.formatInt(currentSection.get_Item(0).getObjectNumber()));
            sb.append(" ");
            sb.append(currentSection.size());

            // Only the first header's length is recorded; for "0 4" it is 3.
            if (!xrefTablePosGood) {
                xrefTablePosLength = sb.length();
                xrefTablePosGood = true;
            }

            sb.append("\r\n");

            Iterator entryIterator = currentSection.iterator();
            while (entryIterator.hasNext()) {
                ResourceSchema r = (ResourceSchema) entryIterator.next();
                // Object 0 is written with formatFreeEntry and gets no base offset; every other
                // entry goes through formatEntry with the base offset.
                if (r.getObjectNumber() > 0) {
                    sb.append(r.formatEntry(baseOffset));
                } else {
                    sb.append(r.formatFreeEntry());
                }
            }
        }

        objects.removeItem(freeDummy);

        xrefTablePos[0] = xrefTablePosLength;
        return sb.toString();
    }

    /**
     * Builds the binary rows and dictionary of a cross-reference stream. It adds a head entry to
     * the caller's list and adds the base offset to entry offsets in place, so callers that use
     * those offsets afterwards must subtract it.
     */
    static StreamContent buildXRefStream(ItemList<ResourceSchema> objects, RecordHelper trailer, long baseOffset) {
        long maxOffset = 0, maxGeneration = 0;

        // head of the free-reference "linked list"
        ResourceSchema freeDummy = new ResourceSchema();
        freeDummy.setType(1);
        freeDummy.setObjectNumber(0);
        freeDummy.setOffset(0);
        freeDummy.setGeneration(MAX_GENERATION);
        objects.addItem(freeDummy);

        // find the largest values and apply the base offset
        Iterator iterator = objects.iterator();
        while (iterator.hasNext()) {
            ResourceSchema resourceSchema = (ResourceSchema) iterator.next();
            if (resourceSchema.getGeneration() > maxGeneration) {
                maxGeneration = resourceSchema.getGeneration();
            }

            // Only a positive base offset is applied, and object 0 is left out.
            if (baseOffset > 0 && resourceSchema.getObjectNumber() > 0) {
                resourceSchema.setOffset(resourceSchema.getOffset() + baseOffset);
            }

            if (resourceSchema.getOffset() > maxOffset) {
                maxOffset = resourceSchema.getOffset();
            }
        }

        objects.sort(new ResourceSchema.ObjectNumberComparator());

        // The list is sorted here and cannot be empty because the head entry was added; Size is
        // the highest object number plus one.
        int size = objects.get_Item(objects.size() - 1).getObjectNumber() + 1;

        // Index contains: {StartNumA, CountA, StartNumB, CountB, ...}
        PdfArray indexArray = (PdfArray) PdfObjectFactory.createTyped(6, trailer);

        // W contains: {FieldLengthA, FieldLengthB, FieldLengthC}
        //
        // Field 1: Type of Record: {0, 1, 2}
        // Field 2: <FieldLength> bytes of Offset or NextFree
        // Field 3: <FieldLength> bytes of Generation or StreamIndex
        // We calculate the length by working out how many bytes are needed
        // to hold the highest number to be represented

        PdfArray wArray = (PdfArray) PdfObjectFactory.createTyped(6, trailer);

        // Each width is the byte count of the largest value. For maxOffset 70000: shifted by 8
        // gives 273 and by 16 gives 1, both above zero, while by 24 gives 0, so ofs is 3.
        int gen = 1;
        while ((maxGeneration >> (8 * gen)) > 0) {
            gen++;
        }

        int ofs = 1;
        while ((maxOffset >> (8 * ofs)) > 0) {
            ofs++;
        }

        // The type field always takes one byte.
        wArray.add(PdfObjectFactory.createIntNumber(1));
        wArray.add(PdfObjectFactory.createIntNumber(ofs));
        wArray.add(PdfObjectFactory.createIntNumber(gen));

        // the Index is split into contiguous sections
        int startEntry = 1, startObj = objects.get_Item(0).getObjectNumber();

        for (int i = 1; i < objects.size(); i++) {

            ResourceSchema last = objects.get_Item(i - 1);
            ResourceSchema current = objects.get_Item(i);

            if (last.getObjectNumber() != current.getObjectNumber() - 1) {
                indexArray.add(PdfObjectFactory.createIntNumber(startObj));
                indexArray.add(PdfObjectFactory.createIntNumber(startEntry));

                startEntry = 1;
                startObj = current.getObjectNumber();

                continue;
            }

            startEntry++;
        }

        // write out the final index part
        indexArray.add(PdfObjectFactory.createIntNumber(startObj));
        indexArray.add(PdfObjectFactory.createIntNumber(startEntry));

        // The buffer holds exactly 1 + ofs + gen bytes per entry, so toBytes must return that many
        // bytes for each row.
        byte[] stms = new byte[(ofs + gen + 1) * objects.size()];

        int pos = 0;

        Iterator items = objects.iterator();
        while (items.hasNext()) {
            for (byte b : ((ResourceSchema) items.next()).toBytes(gen, ofs)) {
                stms[pos++] = b;
            }
        }

        // copy the trailer entries except the stream layout and filter ones
        RecordHelper dictionary = (RecordHelper) PdfObjectFactory.createTyped(7, trailer);

        // Copies every trailer key except the layout keys, which are set fresh below, and the
        // filter keys, which are left to the encoding call.
        Iterator keys = trailer.getKeys().keyIterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if ("W".equals(key) || "Index".equals(key) || "Size".equals(key) || "DecodeParms".equals(key) || "Filter".equals(key)) {
                continue;
            }
            dictionary.put(key, trailer.getValue(key));
        }

        dictionary.put("W", wArray);
        dictionary.put("Index", indexArray);
        dictionary.put("Size", PdfObjectFactory.createIntNumber(size));

        // One code chooses both the filter kind and the codec; the codec also receives the
        // dictionary, so the two must stay paired if either changes.
        FilterKind filterKind = FilterKind.ofCode(0);

        return PdfObjectFactory.createStreamObject(filterKind, dictionary, FilterCodec.codecFor(0).encode(stms, dictionary));
    }

    private static boolean containsOffset(ItemList<Long> visitedOffsets, long offset) {
        // Linear scan that reports whether any visited offset equals the given one.
        boolean contains = false;
        Iterator iterator = visitedOffsets.iterator();
        while (iterator.hasNext()) {
            if (((Long) iterator.next()).longValue() == offset) {
                contains = true;
            }
        }

        return contains;
    }

    /**
     * Searches backwards from the end of the document for a usable cross-reference section.
     * 
     * @param reader
     *            PdfReader instance.
     * @param startPos
     *            Offset that is skipped when it is referenced by a "startxref".
     * @param endPos
     *            Not used.
     * @param step
     *            Position at which the backward search stops.
     * @param visitedOffsets
     *            List of visited offsets.
     * @return True if a cross-reference section was found and the reader is positioned at it, else false.
     */
    private static boolean findStartXref(PdfReader reader, long startPos, long endPos, long step, ItemList<Long> visitedOffsets) {
        ObjectSerializer parser = ObjectCodecs.objectReader;
        // foundPos starts at the current position, so the reader is returned there when nothing is
        // found.
        long foundPos = reader.getPosition();
        boolean found = false;
        long searchPos = reader.getLength();

        // Searches backward from the end of input for the last startxref, xref or /XRef before
        // searchPos, and stops once the search falls to step or below.
        while (searchPos > step) {
            searchPos = StreamSearcher.findLast(reader, new String[] { "start", "xref", StringUtils.concat("/", "XRef") }, searchPos);
            if (searchPos == -1) {
                break;
            }

            reader.seek(searchPos, 0);
            byte b = reader.readByte();

            if ((b & 0xFF) == 's' && reader.startsWith("startxref")) {
                // Skips the keyword and one separator byte, then reads the offset number. Offsets
                // that are negative, at or past the end, equal to startPos, or already visited are
                // passed over.
                reader.seek(reader.getPosition() + "startxref".length() + 1, 0);

                PdfValue[] tempVar = new PdfValue[1];
                tempVar[0] = PdfObjectFactory.createDefault(10);
                parser.read(reader, tempVar);
                long offset = tempVar[0].asNumber().longValue();

                if (offset > reader.getLength() || offset == startPos || containsOffset(visitedOffsets, offset)
                        || offset >= reader.getLength() || offset < 0) {
                    continue;
                }

                reader.seek(offset, 0);
                // An offset is accepted here only if the xref keyword is found there; a stream at
                // that offset does not count in this branch.
                if ("xref".equals(reader.readString("xref".length()))) {
                    foundPos = offset;
                    found = true;
                    break;
                }
            }

            // A bare xref that is not visited and does not test as part of a startxref just before
            // it is taken as the table start.
            if ((b & 0xFF) == 'x' && reader.startsWith("xref")) {
                if (containsOffset(visitedOffsets, reader.getPosition())) {
                    continue;
                }

                reader.seek(reader.getPosition() - 5, 0);
                if (!reader.startsWith("startxref")) {
                    foundPos = searchPos;
                    found = true;
                    break;
                }
            }

            // Everything except /XRef goes on to the next backward search.
            if ((b & 0xFF) != '/' || !reader.startsWith(StringUtils.concat("/", "XRef"))) {
                continue;
            }

            // walk back to the header of the object holding the /XRef
            ObjectHeaderReader headerReader = new ObjectHeaderReader();
            int objectNumber = 0;
            int generation = 0;
            boolean stop = false;
            // Walks backward token by token until a digit token begins an object header that
            // parses. The found position is where the reader stands after the header, which is the
            // start of the object body; a visited position stops the walk.
            while (!found && !stop) {
                reader.seek(-1, 1);
                reader.skipBackward();
                reader.skipBackwardToken();
                if (ParserUtils.isDigit(reader.getCurrentChar())) {
                    long headerPos = reader.getPosition();
                    reader.skipWhitespace();
                    int[] objectNumberBuf = { objectNumber };
                    int[] generationBuf = { generation };
                    boolean parsed = headerReader.read(reader, true, objectNumberBuf, generationBuf);
                    objectNumber = objectNumberBuf[0];
                    generation = generationBuf[0];
                    if (parsed) {
                        if (containsOffset(visitedOffsets, reader.getPosition())) {
                            stop = true;
                            continue;
                        }

                        foundPos = reader.getPosition();
                        found = true;
                        continue;
                    }

                    reader.seek(headerPos, 0);
                }
            }

            // After an /XRef match the search ends whether or not a header was found.
            break;
        }

        reader.seek(foundPos, 0);
        return found;
    }

    private static void readTrailer(PdfReader reader, CrossRefTable table) {
        // Parses the table, then the trailer dictionary after it, and finally clears the stream
        // flag, which removes Type from the trailer.
        ObjectSerializer parser = ObjectCodecs.objectReader;

        // read the xref table
        parseXRefTable(reader, table);

        // start from the current trailer
        PdfValue trailer = table.trailer;

        // save our trailer to append if there is no any.
        PdfValue idNode = table.trailer.find("ID");

        // At the end of input the trailer parse is skipped and the current trailer stays.
        if (reader.getPosition() != reader.getLength()) {
            byte[] chunk = new byte[2];

            chunk = reader.readBytes(2);

            // Skips line by line until a line starts with two bytes that are each 60, then parses
            // the trailer value from there.
            while (!(ValueConverter.toInt(Byte.valueOf(chunk[0]), 6) == 60 && ValueConverter.toInt(Byte.valueOf(chunk[1]), 6) == 60)) {
                // move forward one line
                reader.skipLine();
                chunk = reader.readBytes(2);
            }

            {
                // table.trailer is passed in as the parse destination, and the result replaces the
                // local reference.
                PdfValue[] tempVar = new PdfValue[1];
                tempVar[0] = trailer;
                parser.read(reader, tempVar);
                trailer = tempVar[0];
            }
        }

        // the trailer has crucial info about the rest of the reference tables
        RecordHelper dict = trailer.asDictionary();

        // Puts the saved ID into the parsed trailer when it has none.
        if (!dict.hasKey("ID") && idNode != null) {
            dict.put("ID", idNode);
        } else if (!trailer.asDictionary().hasKey("ID") && idNode != null) {
            PdfArray identifier = dict.getValue("ID").asArray();
            String newId = StringUtils.EMPTY;

            if (identifier.size() > 0) {
                newId = identifier.get(0).asString().getText();
            }

            if (ParserUtils.isValidId(newId)) {
                dict.set("ID", idNode);
            }
        }

        table.setXrefStream(false);
    }

    /**
     * Reads the cross reference entries from the document.
     * 
     * @param reader
     *            A PdfReader instance.
     * @param value
     *            The cross reference table.
     */
    static void readCrossReferences(PdfReader reader, PdfValue value) {
        try {
            // startPos is kept to rule out a self-referencing startxref and to serve as the last
            // fallback position.
            long startPos = reader.getPosition();
            // The context stays disabled for the whole read and is turned back on in the finally
            // block.
            reader.getContext().setEnabled(false);
            PdfValue trailer;

            // skip whitespace before the cross-reference data
            reader.skipWhitespace();
            CrossRefTable table = (CrossRefTable) value;
            // The base offset is reset to zero, and both offsets start at the first non-whitespace
            // position; they are replaced when a table or stream is found somewhere else.
            table.setBaseOffset(0);
            table.setXrefStartOffset(reader.getPosition());
            table.setTrailerOffset(reader.getPosition());
            ObjectSerializer parser = ObjectCodecs.objectReader;

            long oldPos = reader.getPosition();
            ItemList<Long> visitedOffsets = null;
            // The first context item may hold the list of offsets already visited. An item of the
            // wrong type is ignored, and the context is cleared either way so the item is used
            // only once.
            if (reader.getContext().count() > 0) {
                ObjectReadResult savedProperty = reader.getContext().get(0);

                try {
                    visitedOffsets = (ItemList<Long>) savedProperty.getObject();
                } catch (Exception e) {
                    LOGGER.log(Level.INFO, "Exception occur", e);
                    // wrong property format.
                }

                reader.getContext().clear();
            }

            // be extra gentle in case there is no "xref" keyword
            if (!reader.startsWith("xref")) {
                // Scans a window around the position for a bare xref. At position 1000 in a
                // 10000-byte file the window is 700 to 1250; near the start it begins at 1, and
                // near the end it stops four bytes before the end.
                long scanStart;
                long scanEnd;
                if (reader.getPosition() - 300 > 1) {
                    scanStart = reader.getPosition() - 300;
                } else {
                    scanStart = 1;
                }

                if (reader.getPosition() + 250 > reader.getLength() - "xref".length()) {
                    scanEnd = reader.getLength() - "xref".length();
                } else {
                    scanEnd = reader.getPosition() + 250;
                }

                for (long i = scanStart; i < scanEnd; i++) {
                    reader.seek(i, 0);
                    byte b = reader.readByte();
                    // A startxref ends the scan; an xref not preceded by start becomes the new
                    // position, while one that is part of startxref is skipped.
                    if ((b & 0xFF) == 's') {
                        if (reader.startsWith("startxref"))
                            break;
                    }

                    if ((b & 0xFF) == 'x') {
                        if (reader.startsWith("xref")) {
                            // Steps back by the length difference of the two keywords, relative to
                            // the current position, to test for startxref.
                            reader.seek(-("startxref".length() - "xref".length()), 1);
                            if (reader.startsWith("startxref"))
                                continue;
                            else {
                                oldPos = i;
                                break;
                            }
                        }
                    }
                }

                // Restore the old position
                reader.seek(oldPos, 0);
            }

            boolean readXRefTableFromStream = true;
            boolean wrongObject = false;
            long oldContext = -1;

            // if we have an xref table, read it in and do the trailer
            // otherwise, we have an xref stream
            if (reader.startsWith("xref") && (visitedOffsets == null || !visitedOffsets.containsItem(reader.getPosition()))) {
                readTrailer(reader, table);
                readXRefTableFromStream = false;

                RecordHelper xrefDict = table.getTrailerDictionary();

                // An XRefStm makes this a hybrid file. The position after the trailer is kept so
                // reading can resume there, and wrongObject turns off the startxref search during
                // recovery.
                if (xrefDict.find("XRefStm") != null) {
                    oldContext = reader.getPosition();
                    // The XRefStm offset is narrowed through intValue before the seek.
                    long pos = xrefDict.find("XRefStm").asNumber().intValue();
                    readXRefTableFromStream = true;
                    wrongObject = true;
                    reader.seek(pos, 0);
                }
            }

            if (readXRefTableFromStream) {

                // we have an xref stream
                if (visitedOffsets != null && visitedOffsets.containsItem(reader.getPosition())) {
                    // this is broken PDF document with wrong "startxref" construction.
                    // Trying to find actual "startxref" instruction.
                    findStartXref(reader, startPos, reader.getLength() - "startxref".length(), 1, visitedOffsets);
                }

                // A fresh value of the table's type is used as the parse destination for the
                // stream object.
                trailer = PdfObjectFactory.createTyped(8, ValueConverter.cast(table, PdfDocument.class));
                boolean correctStream = true;
                try {
                    oldPos = reader.getPosition();
                    {
                        PdfValue[] tempVar2 = new PdfValue[1];
                        tempVar2[0] = trailer;
                        parser.read(reader, tempVar2);
                        trailer = tempVar2[0];
                    }
                } catch (RuntimeException e) {
                    LOGGER.log(Level.INFO, "Exception occur", e);
                    // Only the message "Wrong object format." starts recovery; any other runtime
                    // exception is rethrown.
                    if ("Wrong object format.".equals(e.getMessage())) {
                        // Wrong object format. Trying to search for xref objects within the document.
                        reader.seek(oldPos, 0);
                        if (!wrongObject) {
                            // Trying to find actual "startxref" instruction.
                            findStartXref(reader, startPos, reader.getLength() - "startxref".length(), 1,
                                    visitedOffsets != null ? visitedOffsets : new ItemList<Long>());
                        }
                        // After recovery, an xref keyword is read as a table, and a parsable
                        // object header leads to parsing the stream object after it. Otherwise a
                        // table four bytes before startPos is tried if the reset pool still has
                        // more than two entries, or else PdfException is thrown.
                        if ("xref".equals(reader.readString("xref".length()))) {
                            table.setXrefStartOffset(reader.getPosition());
                            readTrailer(reader, table);
                            correctStream = false;
                        } else {
                            // case: trailer dictionary is in cross-reference stream
                            ObjectHeaderReader headerReader = new ObjectHeaderReader();
                            boolean parsed = headerReader.read(reader, true, new int[] {0}, new int[] {0});
                            if (parsed) {
                                table.setXrefStartOffset(reader.getPosition());
                                reader.getPosition();

                                {
                                    PdfValue[] tempVar2 = new PdfValue[1];
                                    tempVar2[0] = trailer;
                                    parser.read(reader, tempVar2);
                                    trailer = tempVar2[0];
                                }
                            } else {
                                try {
                                    // fall back to a table at the start position if the pool holds enough entries
                                    table.getObjectPool().reset();
                                    if (table.getObjectPool().getEntries().size() > 2) {
                                        table.setXrefStartOffset(startPos);
                                        reader.seek(startPos - "xref".length(), 0);
                                        readTrailer(reader, table);
                                        correctStream = false;
                                    } else {
                                        throw e;
                                    }
                                } catch (RuntimeException t) {
                                    // Incorrect xRef table position in startxref dictionary.
                                    LOGGER.log(Level.INFO, "Exception occur", t);
                                    throw new PdfException("Cross reference table or cross refference stream not found");
                                }
                            }
                        }
                    } else {
                        throw e;
                    }
                }

                // correctStream is false when recovery read a table instead, so stream loading is
                // skipped.
                if (correctStream) {
                    // Hybrid: only the stream's entries are loaded, the reader goes back to the
                    // position after the trailer, and the table is marked hybrid.
                    if (wrongObject) {
                        // Hybrid xref mode.
                        loadXRefStreamBody(table, trailer);
                        if (oldContext != -1)
                            reader.seek(oldContext, 0);
                        table.setHybridXref(true);
                    } else {
                        // The cast needs the parsed value to be an IndirectObject.
                        table.setXrefStreamObject((IndirectObject) trailer);

                        // read it into our main table
                        loadXRefStream(table, trailer);

                        // set the trailer-dictionary and mark that it is a stream
                        table.setXrefStream(true);

                        // When the stream's owner belongs to this pool and the pool has no entry
                        // for it, or only a type 1 entry, the owner is registered.
                        if (trailer != null && trailer.getOwner() != null && trailer.getOwner().getObjectPool() == table.getObjectPool()) {
                            ResourceSchema entry = table.getObjectPool().findEntry(trailer.getOwner());
                            if (entry == null || entry.getType() == 1) {
                                table.getObjectPool().register(trailer.getOwner());
                            }
                        }
                    }
                }
            }
        } catch (ClassCastException ex) {
            // if we have a problem, throw it on...
            LOGGER.log(Level.INFO, "Exception occur", ex);
            // ClassCastException from unexpected value types is rethrown as PdfParseException,
            // while PdfReadException ends reading quietly and keeps whatever was already loaded.
            throw new PdfParseException(ex.getMessage());
        } catch (PdfReadException e) {
            LOGGER.log(Level.INFO, "Exception occur", e);
            return;
        } finally {
            reader.getContext().setEnabled(true);
        }
    }

    /**
     * Gets the code of the value kind.
     */
    @Override
    public int getTypeCode() {
        // Same value as getDefaultTypeCode, so this kind always matches its default.
        return 11;
    }

    /**
     * Determines whether the end of the file is reached.
     * 
     * @param reader
     *            A PdfReader instance to read from.
     * @return True, if the end of the file reached; otherwise, false.
     */
    @Override
    public boolean atEof(PdfReader reader) {
        // Tests only the current reader position; whitespace before the marker is not skipped.
        return reader.startsWith("%%EOF");
    }

    /**
     * Determines if the tail of the document contains end of file mark.
     * 
     * @param documentBytes
     *            A byte array to check.
     * @return True, if the end of the file reached; otherwise, false.
     */
    @Override
    public boolean endsWithEof(byte[] documentBytes) {
        return ParserUtils.endsWith(documentBytes, "%%EOF");
    }

    /**
     * Gets the trailer.
     */
    @Override
    public RecordHelper getTrailer() {
        return trailer;
    }

    /**
     * Gets the default code of the value kind.
     */
    @Override
    public int getDefaultTypeCode() {
        return 11;
    }

    /**
     * Creates an independent copy of PDF value.
     */
    @Override
    protected PdfValue createCopy() {
        // The copy uses this table as its document, so it shares the same pool but starts with a
        // new trailer and an empty entry list.
        return new CrossRefTable(this);
    }

    public IndirectObject getXrefStreamObject() {
        return xrefStreamObject;
    }

    private void setXrefStreamObject(IndirectObject value) {
        xrefStreamObject = value;
    }

    public long getBaseOffset() {
        return baseOffset;
    }

    public void setBaseOffset(long value) {
        baseOffset = value;
    }

    public long getPrevXref() {
        // The default of -1 makes both writers write their own start offset after startxref.
        return prevXref;
    }

    @Override
    public long getXrefStartOffset() {
        return xrefStartOffset;
    }

    void setTrailerOffset(long value) {
        trailerOffset = value;
    }

    void setXrefStartOffset(long value) {
        xrefStartOffset = value;
    }

    /**
     * Gets the current document object pool.
     */
    @Override
    public ObjectPool getObjectPool() {
        return objectPool;
    }

    void setObjectPool(ObjectPool value) {
        objectPool = value;
    }

    /**
     * Gets a value indicating whether this PDF contains xref streams.
     */
    public boolean getXrefStream() {
        return xrefStream;
    }

    private void setXrefStream(boolean value) {
        // True adds Type /XRef only when no Type exists; false removes Type whatever its value.
        xrefStream = value;

        if (xrefStream && !trailer.hasKey("Type")) {
            trailer.put("Type", PdfObjectFactory.toName("XRef"));
        } else if (!xrefStream) {
            trailer.remove("Type");
        }
    }

    /**
     * Gets the security handler.
     */
    @Override
    public SecurityHandler getSecurityHandler() {
        // Created once from the trailer dictionary at first call; later changes to the trailer do
        // not affect the cached handler.
        if (securityHandler == null)
            securityHandler = PdfObjectFactory.createDefaultDomain(document, getTrailerDictionary(), null);

        return securityHandler;
    }

    /**
     * Gets the document encryption dictionary.
     */
    @Override
    public RecordHelper getEncryptDictionary() {
        RecordHelper encryptDict = null;
        if (getTrailerDictionary().hasKey("Encrypt")) {
            // Encrypt goes through EncryptionResolver before it is used as a dictionary; the
            // result is null when the key is absent or the resolver returns null.
            PdfValue dictVal = EncryptionResolver.resolve(getTrailerDictionary().getValue("Encrypt"));
            if (dictVal != null) {
                encryptDict = dictVal.asDictionary();
            }
        }

        return encryptDict;
    }

    /**
     * Gets trailer dictionary.
     * 
     * @return Instance of trailer dictionary.
     */
    @Override
    public RecordHelper getTrailerDictionary() {
        return trailer;
    }

    /**
     * Gets the PdfDocument instance representing the document model.
     */
    @Override
    public PdfDocument getDocument() {
        // Returns this table itself as the document model.
        return this;
    }

    /**
     * Gets the path to the document physical location.
     */
    @Override
    public String getDocumentPath() {
        return document.getDocumentPath();
    }

    /**
     * Creates an instance of object writer.
     */
    @Override
    public ObjectSerializer createWriter() {
        // The stream flag set during reading chooses which format is written back.
        if (!getXrefStream()) {
            return new XRefTableWriter();
        } else {
            return new XRefStreamWriter();
        }
    }

    public static class XRefTableWriter implements ObjectSerializer {
        /**
         * Writes a new cross-reference stream object for hybrid output and passes back, through
         * the one-element arrays, where it starts and which object it is.
         */
        private void writeObjectStream(PdfWriter writer, CrossRefTable xrefTable, boolean checkOffsets, long[] streamStartPos, IndirectObject[] indirectObject) {
            ObjectSerializer parser = PdfObjectFactory.getDefaultSerializer();

            StringUtils.repeat('\n', 1);

            writer.writeString("\r\n");
            ResourceSchema entry = new ResourceSchema();
            entry.setType(0);
            // The stream takes the next object number from the pool at generation 0.
            entry.setObjectNumber(xrefTable.getObjectPool().getNextObjectNumber());
            entry.setGeneration(0);

            indirectObject[0] = PdfObjectFactory.newIndirectObject(xrefTable.document, entry.getObjectNumber(), entry.getGeneration());
            xrefTable.setXrefStreamObject(indirectObject[0]);
            xrefTable.document.getObjectPool().register(indirectObject[0]);

            // The offset is taken before the stream is built, because buildXRefStream needs this
            // entry in the list; it is checked after writing.
            entry.setOffset(writer.getPosition());
            xrefTable.objects.addItem(entry);

            // create the xref stream object
            XRefStreamObject sv = (XRefStreamObject) PdfObjectFactory.createTyped(9, ValueConverter.cast(xrefTable, PdfDocument.class));

            RecordHelper trailerDict = xrefTable.getTrailerDictionary();
            // create the actual stream data
            StreamContent finalObjects = buildXRefStream(xrefTable.objects, trailerDict, xrefTable.getBaseOffset());

            sv.setData(finalObjects);

            indirectObject[0].setValue(sv);

            // Captured before the object is written; writeInternal later writes this value as
            // XRefStm.
            streamStartPos[0] = writer.getPosition();

            writer.getContext().setEnabled(false);

            long streamEndPos = 0;

            sv.set("Type", new PdfName("XRef"));

            long[] sps = { 0 };
            // xrefStartOffset becomes the position where the object actually starts.
            parser.writeWithOffset(writer, indirectObject[0], sps);
            xrefTable.setXrefStartOffset(sps[0]);

            xrefTable.setTrailerOffset(xrefTable.getXrefStartOffset());
            // Subtracting the base offset undoes the shift made during the build. If the object
            // did not start where its entry says, a SerializationException is thrown.
            entry.setOffset(entry.getOffset() - xrefTable.getBaseOffset());

            if (xrefTable.getXrefStartOffset() != entry.getOffset()) {
                throw new SerializationException("Offset of the trailer is changed after serialization.");
            }
        }

        @Override
        public void write(PdfWriter writer, PdfValue value) {
            // The offset is thrown away, since plain write does not report one.
            long[] unused = new long[] { 0 };
            writeInternal(writer, value, false, unused);
            unused[0] = unused[0];
        }

        @Override
        public void writeWithOffset(PdfWriter writer, PdfValue value, long[] returnOffset) {
            // Zeroed first; writeInternal sets it to the start offset only after a complete write.
            returnOffset[0] = 0;
            writeInternal(writer, value, true, returnOffset);
        }

        public void writeInternal(PdfWriter writer, PdfValue value, boolean needOffset, long[] returnOffset) {
            try {
                // Turned off during writing and turned back on in the finally block.
                writer.getContext().setEnabled(false);
                CrossRefTable table = (CrossRefTable) value;
                ObjectSerializer parser = PdfObjectFactory.getDefaultSerializer();
                String rn = StringUtils.repeat('\n', 1);
                long streamObjectOffset = 0;

                IndirectObject indirectObject = null;

                // In hybrid mode the stream is written before the table, so its offset is known
                // when the closing section is written.
                if (table.getHybridXref()) {
                    // if Hybrid xref mode is enable writes xref stream object before standard xref table.
                    long[] streamStart = { 0 };
                    IndirectObject[] xrefObject = { indirectObject };
                    writeObjectStream(writer, table, true, streamStart, xrefObject);
                    // Store the xref stream offset.
                    streamObjectOffset = streamStart[0];
                    indirectObject = xrefObject[0];
                }

                // Start of the full table; the hybrid closing section points back to it through
                // Prev.
                long oldPos = writer.getPosition();
                // write out where we are so we can pick it up in a moment
                table.setXrefStartOffset(writer.getPosition());

                writer.writeString(StringUtils.concat("xref", rn));

                int[] xrefTableLength = new int[1];

                String xrefTable = buildXRefTable(table.objects, table.getBaseOffset(), xrefTableLength);

                long xrefTableOffset = xrefTableLength[0];
                // The trailer offset is the end of the first subsection header: the position after
                // the xref line plus that header's length.
                table.setTrailerOffset(writer.getPosition() + xrefTableOffset);
                writer.writeString(xrefTable);

                writer.writeString(StringUtils.concat("trailer", rn));

                RecordHelper trailerDict = table.getTrailerDictionary();

                // Size is always rewritten as the pool size plus one, replacing any value that was
                // read.
                trailerDict.set("Size", PdfObjectFactory.createIntNumber(table.getObjectPool().getSize() + 1));

                RecordHelper trailerDictionary = table.getTrailer().asDictionary();
                // Each string in ID is marked direct so it is written inline in the trailer.
                if (trailerDictionary != null && trailerDictionary.hasKey("ID")) {
                    PdfValue id = trailerDictionary.find("ID");

                    if (id.asArray() != null) {
                        for (PdfValue item : id.asArray()) {
                            if (item.asString() != null) {
                                item.asString().setDirect(true);
                            }
                        }
                    }
                }

                parser.write(writer, table.getTrailer());

                writer.writeString(StringUtils.concat(rn, "startxref", rn));

                // A non-negative prevXref is written instead of this table's own offset.
                if (table.getPrevXref() < 0) {
                    parser.write(writer, PdfObjectFactory.createLongNumber(table.getXrefStartOffset()));
                } else {
                    parser.write(writer, PdfObjectFactory.createLongNumber(table.getPrevXref()));
                }

                writer.writeString(StringUtils.concat(rn, "%%EOF", rn));

                // Hybrid output ends with a second section holding the empty subsection "0 0" and
                // a trailer whose XRefStm points to the stream and whose Prev points to the full
                // table. startxref points to this section, and the trailer keeps both keys
                // afterwards.
                if (table.getHybridXref()) {
                    long standardXrefTableOffset = writer.getPosition();
                    writer.writeString(StringUtils.concat("xref", rn));
                    writer.writeString(StringUtils.concat(LongFormatter.formatLong(0), " ", LongFormatter.formatLong(0), rn));
                    writer.writeString(StringUtils.concat("trailer", rn));
                    table.getTrailer().asDictionary().set("XRefStm", new TiffOptions(streamObjectOffset));
                    table.getTrailer().asDictionary().set("Prev", new TiffOptions(oldPos));
                    parser.write(writer, table.getTrailer());
                    writer.writeString(StringUtils.concat(rn, "startxref", rn));
                    parser.write(writer, PdfObjectFactory.createLongNumber(standardXrefTableOffset));
                    writer.writeString(StringUtils.concat(rn, "%%EOF", rn));
                }

                // Reports the xref keyword's position to writeWithOffset callers.
                if (needOffset) {
                    returnOffset[0] = table.getXrefStartOffset();
                }
            } catch (ClassCastException e) {
                // A value that is not a CrossRefTable is reported as PdfParseException.
                LOGGER.log(Level.INFO, "Exception occur", e);
                throw new PdfParseException(e.getMessage());
            } finally {
                writer.getContext().setEnabled(true);
            }
        }

        @Override
        public void read(PdfReader reader, PdfValue[] destination) {
            try {
                // Delegates to readCrossReferences, which turns the same context off and on again
                // inside; this finally block turns it back on once more.
                reader.getContext().setEnabled(false);
                readCrossReferences(reader, destination[0]);
            } finally {
                reader.getContext().setEnabled(true);
            }
        }
    }

    /**
     * Writes the table as one cross-reference stream object, followed by startxref and %%EOF; no
     * trailer keyword is written because the stream dictionary stands in for it.
     */
    private static class XRefStreamWriter implements ObjectSerializer {
        @Override
        public void write(PdfWriter writer, PdfValue value) {
            long[] unused = new long[] { 0 };
            writeInternal(writer, value, false, unused);
            unused[0] = unused[0];
        }

        @Override
        public void writeWithOffset(PdfWriter writer, PdfValue value, long[] returnCursor) {
            returnCursor[0] = 0;
            writeInternal(writer, value, true, returnCursor);
        }

        public void writeInternal(PdfWriter writer, PdfValue value, boolean needOffset, long[] returnOffset) {
            try {
                CrossRefTable table = (CrossRefTable) value;
                ObjectSerializer parser = PdfObjectFactory.getDefaultSerializer();
                String rn = StringUtils.repeat('\n', 1);

                writer.writeString("\r\n");

                ResourceSchema entry = new ResourceSchema();
                entry.setType(0);
                // -1 takes the pool's next object number; any other value is used as it is.
                if (table.newObjectNumber == -1) {
                    entry.setObjectNumber(table.getObjectPool().getNextObjectNumber());
                } else {
                    entry.setObjectNumber(table.newObjectNumber);
                }

                entry.setGeneration(0);

                table.setXrefStreamObject(PdfObjectFactory.newIndirectObject(table.document, entry.getObjectNumber(), entry.getGeneration()));
                table.document.getObjectPool().register(table.getXrefStreamObject());

                // The offset is taken after the line break, at the position where the object is
                // expected to start, and checked after writing.
                entry.setOffset(writer.getPosition());
                table.objects.addItem(entry);

                // create the xref stream object
                XRefStreamObject sv = (XRefStreamObject) PdfObjectFactory.createTyped(9, ValueConverter.cast(table, PdfDocument.class));

                RecordHelper trailerDict = table.getTrailerDictionary();
                // create the actual stream data
                StreamContent finalObjects = buildXRefStream(table.objects, trailerDict, table.getBaseOffset());

                sv.setData(finalObjects);

                table.getXrefStreamObject().setValue(sv);

                writer.getContext().setEnabled(false);

                long[] sps = { 0 };

                // sps receives the position where the object actually started.
                parser.writeWithOffset(writer, table.getXrefStreamObject(), sps);

                table.setXrefStartOffset(sps[0]);

                table.setTrailerOffset(table.getXrefStartOffset());
                // Undoes the base-offset shift before the check; a mismatch throws
                // SerializationException.
                entry.setOffset(entry.getOffset() - table.getBaseOffset());

                if (table.getXrefStartOffset() != entry.getOffset()) {
                    throw new SerializationException("Offset of the trailer is changed after serialization.");
                }

                writer.writeString(StringUtils.concat("startxref", rn));

                if (table.getPrevXref() < 0) {
                    parser.write(writer, PdfObjectFactory.createLongNumber(table.getXrefStartOffset()));
                } else {
                    parser.write(writer, PdfObjectFactory.createLongNumber(table.getPrevXref()));
                }

                // Unlike the table writer, no line break follows %%EOF here.
                writer.writeString(StringUtils.concat(rn, "%%EOF"));

                if (needOffset) {
                    returnOffset[0] = table.getXrefStartOffset();
                }
            } catch (InternalException e) {
                // InternalException from the build or write is wrapped in ObjectWrapperException;
                // the context is still turned back on by finally.
                throw new ObjectWrapperException(e);
            } finally {
                writer.getContext().setEnabled(true);
            }
        }

        @Override
        public void read(PdfReader reader, PdfValue[] destination) {
            try {
                reader.getContext().setEnabled(false);
                // Reading goes through the same readCrossReferences as the table writer, so either
                // writer can read either form.
                readCrossReferences(reader, destination[0]);
            } finally {
                reader.getContext().setEnabled(true);
            }
        }
    }
}
