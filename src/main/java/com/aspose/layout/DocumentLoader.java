/*
 * Loads a separator-delimited text record stream into a Context. The load method stores the
 * stream, encoding and monitor and calls initialize. initialize takes the separator from the
 * stream's fourth character, decodes the whole stream to text and hands each line to
 * dispatchRecord as a RecordReader. Each record code selects a handler that fills context
 * settings, LayoutNode sections, Node2 field items or QueryNode objects. The current* fields keep
 * the latest parent record so that continuation records attach to it. After the last line, the
 * loader picks a root section, publishes sections and field items, recomputes each object's finish
 * and start, and turns pending term lists into ObjectLink entries.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.exceptions.ValueException;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.ItemSource;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.globalization.Culture;
import com.belvovio.search.internal.c.a.t.private_.io.LineReader;
import com.belvovio.search.internal.c.a.t.private_.io.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.ms.System.Text.Encoding;
import com.belvovio.search.internal.c.a.t.private_.ms.System.Text.TextBuilder;
import com.belvovio.search.internal.c.a.t.private_.runtime.KeywordTable;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.CharClass;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.system.TimeValue;

import java.util.Iterator;

final class DocumentLoader extends LoaderBase implements LoadHandler, Closeable2
{
    /**
     * Shared keyword matcher. parseKind maps match results 2 to 5 onto kinds 0 to 3, and
     * applyAttrValue gives match results 0 and 1 their own handling. Any other result falls to the
     * default branches.
     */
    private static final KeywordTable keywordTable = new KeywordTable(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
    /**
     * Advanced once after the text is decoded, once for every twentieth record, and twice after
     * the records are processed.
     */
    private ProgressMonitor monitor;
    /**
     * Next id for a new LayoutNode. initialize resets it to 1, and dispatchRecord increments it
     * after each section or linked node it adds. attachRoot pre-increments it, so when the counter
     * stands at 4 the root gets id 5.
     */
    private int nodeCounter;
    /**
     * Line reader over the fully decoded text; dispose releases it.
     */
    private LineReader textReader;
    /**
     * Set from column 4 of the summary record (0x1e). attachRoot uses it to find or name the root
     * section, so it stays null when no summary record appears.
     */
    private String rootName;
    /**
     * Every section built during loading: top-level sections, linked sections, default parents and
     * the root. SectionCollection receives the whole list.
     */
    private ResizableList<LayoutNode> nodes;
    /**
     * Holds only field items that pass the name and nonzero-ID check in dispatchRecord. Lookups by
     * ID or unique id scan it in insertion order.
     */
    private ResizableList<Node2> fieldItems;
    /**
     * Every object record (0x46) is appended here, with no filter. Lookups, relation computation
     * and link resolution all scan this list in record order.
     */
    private ResizableList<QueryNode> objectItems;
    /**
     * Latest section from a 0x14 record. Records 0x19 and 0x1a apply to it, and they are ignored
     * until a section exists.
     */
    private LayoutNode currentSection;
    /**
     * Latest linked section from a 0x37 record. Records 0x38 and 0x39 apply to it.
     */
    private LayoutNode currentChild;
    /**
     * Latest accepted field item. A rejected 0x32 record leaves the previous item current, so 0x33
     * and 0x37 records after it attach to that earlier item.
     */
    private Node2 currentFieldItem;
    /**
     * Latest object from a 0x46 record. Records 0x47, 0x48 and 0x4b apply to it.
     */
    private QueryNode currentObject;
    /**
     * Column layout for field records. Only the first 0x28 or 0x29 record fills it.
     */
    private FormatTable formatTable;
    /**
     * Column layout for object records. Only the first 0x3c or 0x3d record fills it.
     */
    private ListTable listTable;
    /**
     * Splits each line into columns and also splits the quoted term lists in addObjectTerms and
     * addPendingTerms.
     */
    private char separatorChar;
    /**
     * Once true, later 0x28 and 0x29 records are ignored, so the first such record alone sets the
     * field layout.
     */
    private boolean pageSetupRead;
    /**
     * Once true, later 0x3c and 0x3d records are ignored, so the first such record alone sets the
     * object layout.
     */
    private boolean listRead;
    private Context context;
    /**
     * Number and date formatting state filled by records 0x0a and 0x0c. Every date, amount and
     * rate parse receives it, so values read before those records use the initial state.
     */
    private TextState textState;
    /**
     * Taken from the load options. getEncoding substitutes the platform default when it is null.
     */
    private Encoding encoding;
    /**
     * The stream passed to load. dispose disposes it too.
     */
    private OutputStream2 stream;

    /**
     * Pairs a term id, the leading digits of a list entry, with a position, the kind returned by
     * parseTypeCode. The setters are private, so values are fixed at construction.
     */
    private static class TermPosition
    {
        private int termId, position;

        TermPosition(int termId, int position)
        {
            setTermId(termId);
            setPosition(position);
        }

        final int getTermId()
        {
            return termId;
        }

        private void setTermId(int value)
        {
            termId = value;
        }

        final int getPosition()
        {
            return position;
        }

        private void setPosition(int value)
        {
            position = value;
        }
    }

    /**
     * Term lists from object column 0x46, keyed by the owning object's unique id. Only the first
     * list per key is kept.
     */
    private final Dictionary2<Integer, ResizableList<TermPosition>> pendingTerms = new Dictionary2<Integer, ResizableList<TermPosition>>();
    /**
     * Term lists from object column 0x47, keyed the same way as pendingTerms. Only the first list
     * per key is kept.
     */
    private final Dictionary2<Integer, ResizableList<TermPosition>> pendingTermsByObject = new Dictionary2<Integer, ResizableList<TermPosition>>();

    // Builds the object links from whichever of the two pending lists holds more entries.
    private void resolveLinks()
    {
        // When both maps hold the same number of keys, the pendingTerms branch runs, and nothing
        // runs when both are empty. For example, with 2 keys in pendingTermsByObject and 1 in
        // pendingTerms, only the first map is used and the other is ignored.
        if (pendingTermsByObject.size() > pendingTerms.size())
        {
            // Each object is looked up by its unique id. Its term ids are then resolved against
            // the ID field through findObjectById, not against unique ids.
            Iterator iterator = objectItems.getEnumerator();
            try
            {
                while (iterator.hasNext())
                {
                    QueryNode objectItem = (QueryNode) iterator.next();
                    if (pendingTermsByObject.containsKey(objectItem.getValueOf(FieldKeys.UNIQUE_ID.key())))
                    {
                        QueryNode referencedObject = objectItem;
                        ResizableList<TermPosition> list = pendingTermsByObject.get_Item(objectItem.getValueOf(FieldKeys.UNIQUE_ID.key()));
                        for (int n = 0; n < list.size(); n++)
                        {
                            int termId = list.getItem(n).getTermId();
                            int position = list.getItem(n).getPosition();
                            // findObjectById returns null when no object has that ID, and the term
                            // is then dropped.
                            QueryNode item = findObjectById(termId);
                            // Skips terms that point back to the object that owns the list.
                            if (item != null && item.getValueOf(FieldKeys.ID.key()) != objectItem.getValueOf(FieldKeys.ID.key()))
                            {
                                // In this branch the owning object is the first ObjectLink
                                // argument and the resolved term object is the second.
                                context.getLinks().add(new ObjectLink(referencedObject, item, position));
                            }
                        }
                    }
                }
            }
            finally
            {
                // Iterators that implement Closeable2 are disposed even when the loop returns
                // early or throws; the same pattern recurs in each scan below.
                if (TypeUtil.isInstance(iterator, Closeable2.class))
                {
                    ((Closeable2) iterator).dispose();
                }
            }
        }
        else if (pendingTerms.size() > 0)
        {
            // Same scan as above, over pendingTerms.
            Iterator iterator = objectItems.getEnumerator();
            try
            {
                while (iterator.hasNext())
                {
                    QueryNode objectItem = (QueryNode) iterator.next();
                    if (pendingTerms.containsKey(objectItem.getValueOf(FieldKeys.UNIQUE_ID.key())))
                    {
                        QueryNode referenceObject = objectItem;
                        ResizableList<TermPosition> list = pendingTerms.get_Item(objectItem.getValueOf(FieldKeys.UNIQUE_ID.key()));
                        for (int n = 0; n < list.size(); n++)
                        {
                            int termId = list.getItem(n).getTermId();
                            int position = list.getItem(n).getPosition();
                            QueryNode item = findObjectById(termId);
                            if (item != null && item.getValueOf(FieldKeys.ID.key()) != objectItem.getValueOf(FieldKeys.ID.key()))
                            {
                                // The argument order is the reverse of the other branch: the
                                // resolved term object comes first and the owning object second.
                                context.getLinks().add(new ObjectLink(item, referenceObject, position));
                            }
                        }
                    }
                }
            }
            finally
            {
                if (TypeUtil.isInstance(iterator, Closeable2.class))
                {
                    ((Closeable2) iterator).dispose();
                }
            }
        }
    }

    /**
     * Sets the attribute's enabled flag from a record column and appends it to the list.
     */
    private void addAttribute(AttributeList attributes, Attribute node, boolean on)
    {
        node.setEnabled(on);
        attributes.add(node);
    }

    /**
     * Either field may be null when load did not reach initialize. The stream disposed here is the
     * one the caller passed to load.
     */
    @Override
    public final void dispose()
    {
        if (textReader != null)
        {
            textReader.dispose();
        }
        if (stream != null)
        {
            stream.dispose();
        }
    }

    /**
     * Returns the first node whose name matches by ordinal (case-sensitive) comparison, or null
     * when none matches or the list is empty.
     */
    private LayoutNode findNode(ItemSource<LayoutNode> items, String name)
    {
        LayoutNode result = null;
        Iterator iterator = items.getItemIterator();
        try
        {
            while (iterator.hasNext())
            {
                LayoutNode item = (LayoutNode) iterator.next();
                if (StringMethods.equalsOrdinal(name, item.getName()))
                {
                    return item;
                }
            }
        }
        finally
        {
            if (TypeUtil.isInstance(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }
        return result;
    }

    /**
     * Used by both readSeparator and readText, so the separator and the body are decoded with the
     * same encoding.
     */
    private Encoding getEncoding()
    {
        Encoding e = encoding;
        if (e == null)
        {
            e = Encoding.getDefault();
        }
        return e;
    }

    /**
     * Skips leading digits, then collects the run of 'F' and 'S' characters that follows,
     * case-converted with the invariant culture, and maps it through parseKind. For "12FS", "12"
     * is skipped and "FS" goes to parseKind. For "3X", nothing is collected and the result is 1.
     */
    private int parseTypeCode(String value)
    {
        // A null or empty entry falls back to kind 1, the same as parseKind's default.
        if (StringMethods.isNullOrEmpty(value))
        {
            return 1;
        }

        String s = StringMethods.trimWhitespace(value);
        int i = 0;
        // i is declared outside the loop so the letter scan below starts where the digits end.
        for (i = 0; i < s.length(); i++)
        {
            if (!CharClass.isDigit(s.charAt(i)))
            {
                break;
            }
        }

        TextBuilder text = new TextBuilder();
        // Only 'F' and 'S' are collected; the first other character ends the run, and later
        // characters are ignored.
        while (i < s.length() && (s.charAt(i) == 'F' || s.charAt(i) == 'S'))
        {
            text.append(CharClass.convertCase(s.charAt(i++), Culture.getInvariant()));
        }

        return parseKind(text.toString());
    }

    /**
     * Matches the ID attribute. readContentProps uses this only as a fallback after the unique-id
     * lookup fails.
     */
    private Node2 findFieldItemByCode(int value)
    {
        Node2 result = null;
        Iterator iterator = fieldItems.getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                Node2 fieldItem = (Node2) iterator.next();
                if (fieldItem.getValue(AttributeKey.ID.key()).intValue() == value)
                {
                    return fieldItem;
                }
            }
        }
        finally
        {
            if (TypeUtil.isInstance(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }
        return result;
    }

    /**
     * Matches the UNIQUE_ID attribute. readContentProps tries this lookup first.
     */
    private Node2 findFieldItemById(int value)
    {
        Node2 result = null;
        Iterator iterator = fieldItems.getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                Node2 fieldItem = (Node2) iterator.next();
                if (fieldItem.getValue(AttributeKey.UNIQUE_ID.key()).intValue() == value)
                {
                    return fieldItem;
                }
            }
        }
        finally
        {
            if (TypeUtil.isInstance(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }
        return result;
    }

    // The field separator is the fourth character of the stream.
    private char readSeparator(OutputStream2 rtf)
    {
        // Repeats the read from offset 0 until a single read returns all four bytes. The character
        // at index 3 of the decoded result is the separator.
        byte[] buffer = new byte[4];
        rtf.seek(0L, 0);
        while (true)
        {
            int n = rtf.read(buffer, 0, buffer.length);
            if (n == buffer.length)
            {
                break;
            }
            rtf.seek(0L, 0);
        }
        return getEncoding().toChars(buffer)[3];
    }

    /**
     * Reads the whole stream into a buffer sized to its length, looping because one read may
     * return fewer bytes.
     */
    private String readText(OutputStream2 stream)
    {
        byte[] rtfContent = new byte[(int) stream.length()];
        int count = (int) stream.length();
        int pos = 0;
        stream.seek(0L, 0);
        while (count > 0)
        {
            int n = stream.read(rtfContent, pos, count);
            // A read that returns 0 ends the loop. The rest of the buffer then stays as zero bytes
            // and is decoded with the rest.
            if (n == 0)
            {
                break;
            }
            pos += n;
            count -= n;
        }
        // The whole text is decoded at once. readRecords then splits it into lines with
        // LineReader.
        return getEncoding().decode(rtfContent);
    }

    /**
     * Matches the ID field. resolveLinks uses it to resolve term ids.
     */
    private QueryNode findObjectById(int value)
    {
        QueryNode result = null;
        Iterator iterator = objectItems.getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                QueryNode objectItem = (QueryNode) iterator.next();
                if (objectItem.getValueOf(FieldKeys.ID.key()).intValue() == value)
                {
                    return objectItem;
                }
            }
        }
        finally
        {
            if (TypeUtil.isInstance(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }
        return result;
    }

    /**
     * Matches the UNIQUE_ID field. readObjectHeader uses it for the shape parent, so only objects
     * loaded before the header can be found.
     */
    private QueryNode findObjectByNumber(int value)
    {
        QueryNode result = null;
        Iterator iterator = objectItems.getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                QueryNode objectItem = (QueryNode) iterator.next();
                if (objectItem.getValueOf(FieldKeys.UNIQUE_ID.key()).intValue() == value)
                {
                    return objectItem;
                }
            }
        }
        finally
        {
            if (TypeUtil.isInstance(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }
        return result;
    }

    /**
     * Keeps only the leading digits after trimming, so " 12FS" parses as 12. The letter suffix is
     * left to parseTypeCode.
     */
    private int parseIndex(String value)
    {
        value = StringMethods.trimWhitespace(value);
        TextBuilder keyword = new TextBuilder();
        for (int i = 0; i < value.length() && CharClass.isDigit(value.charAt(i)); i++)
        {
            keyword.append(value.charAt(i));
        }
        return Int32Text.parseInt(keyword.toString());
    }

    /**
     * Null or empty input and any unlisted match give 1. Matches 2, 3, 4 and 5 give 0, 1, 2 and 3.
     */
    private int parseKind(String value)
    {
        if (StringMethods.isNullOrEmpty(value))
        {
            return 1;
        }
        switch (keywordTable.match(value))
        {
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Returns the enabled flag of the first attribute with the given index, or false when there is
     * none.
     */
    private boolean isFlagSet(AttributeList sequence, int key)
    {
        Iterator iterator = sequence.iterator();
        try
        {
            while (iterator.hasNext())
            {
                Attribute value = (Attribute) iterator.next();
                if (value.getIndex() != key)
                {
                    continue;
                }
                return value.isEnabled();
            }
        }
        finally
        {
            if (TypeUtil.isInstance(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }
        return false;
    }

    /**
     * level counts processed records, so the monitor advances after records 20, 40, 60 and so on.
     */
    private void readRecords()
    {
        int level = 0;
        String row = textReader.readLine();
        // The first line is read and discarded, so dispatching starts at the second line.
        row = textReader.readLine();
        // Processing stops at the end of the text or at the first empty line; any lines after a
        // blank one are never read.
        while (!StringMethods.isNullOrEmpty(row))
        {
            level++;
            if (level % 20 == 0)
            {
                monitor.advance();
            }
            // Each line is split into columns on the separator read from the stream.
            dispatchRecord(new RecordReader(row, separatorChar));
            row = textReader.readLine();
        }
    }

    /**
     * Continuation codes are ignored while their parent field is still null, and unknown codes are
     * ignored entirely, so out-of-order lines are skipped without error.
     */
    private void dispatchRecord(RecordReader record)
    {
        switch (record.getCode())
        {
            case 0x0a:
                readDocumentProps(record);
                break;
            case 0x0b:
                readPageFormat(record);
                break;
            case 0x0c:
                readTextStyle(record);
                break;
            case 0x14:
                // The new section takes the counter value as its id, and the counter advances only
                // after the node is added.
                currentSection = new LayoutNode(nodeCounter);
                readNode(currentSection, record);
                nodes.addItem(currentSection);
                nodeCounter++;
                break;
            case 0x19:
                if (currentSection != null)
                {
                    readNodeAttribute(currentSection, record);
                }
                break;
            case 0x1a:
                if (currentSection != null)
                {
                    readNodeFormat(currentSection, record);
                }
                break;
            case 0x1e:
                readSummary(record);
                break;
            // The flag is shared by 0x28 and 0x29, so whichever comes first wins. The boolean
            // argument tells readFormat which code it was: true for 0x28, false for 0x29.
            case 0x28:
                if (!pageSetupRead)
                {
                    formatTable.readFormat(record, true);
                    pageSetupRead = true;
                }
                break;
            case 0x29:
                if (!pageSetupRead)
                {
                    formatTable.readFormat(record, false);
                    pageSetupRead = true;
                }
                break;
            case 0x32:
                // Properties are read before the item is accepted. An item whose name equals the
                // decoded constant, or whose ID is 0, is discarded and does not become current.
                Node2 fieldItem = new Node2(context);
                readFieldProperties(fieldItem, record);
                if (!StringDecoder.decode(new byte[]{}).equals( fieldItem.getValue(AttributeKey.NAME.key()))
                        && fieldItem.getValue(AttributeKey.ID.key()).intValue() != 0)
                {
                    currentFieldItem = fieldItem;
                    fieldItems.addItem(currentFieldItem);
                }
                break;
            case 0x33:
                if (currentFieldItem != null)
                {
                    readFieldName(currentFieldItem, record);
                }
                break;
            case 0x37:
                if (currentFieldItem != null)
                {
                    // The linked section gets the counter id and is tied to the current field item
                    // as its tracker.
                    currentChild = new LayoutNode(nodeCounter);
                    readLinkedNode(currentChild, currentFieldItem, record);
                    nodes.addItem(currentChild);
                    nodeCounter++;
                }
                break;
            case 0x38:
                if (currentChild != null)
                {
                    readNodeSubItems(currentChild, record);
                }
                break;
            case 0x39:
                if (currentChild != null)
                {
                    readNodeExtra(currentChild, record);
                }
                break;
            // The flag is shared by 0x3c and 0x3d, so only the first of them sets the object
            // layout. The boolean argument is true for 0x3c.
            case 0x3c:
                if (!listRead)
                {
                    listTable.readEntry(record, true);
                    listRead = true;
                }
                break;
            case 0x3d:
                if (!listRead)
                {
                    listTable.readEntry(record, false);
                    listRead = true;
                }
                break;
            case 0x46:
                // Unlike field items, objects are kept whatever their values, and each one becomes
                // current at once.
                currentObject = new QueryNode(context);
                readObjectProperties(currentObject, record);
                objectItems.addItem(currentObject);
                break;
            case 0x47:
                if (currentObject != null)
                {
                    readObjectTitle(currentObject, record);
                }
                break;
            case 0x48:
                if (currentObject != null)
                {
                    readObjectHeader(currentObject, record);
                }
                break;
            case 0x4b:
                if (currentObject != null)
                {
                    // Creates a node through the context's layout engine for the current object
                    // and fills it from this record.
                    readContentProps(context.getLayoutEngine().createNode(currentObject, null), record);
                }
        }
    }

    /**
     * Everything, including reading every record and resolving links, runs synchronously inside
     * this call.
     */
    @Override
    public final void load(Context context, OutputStream2 rtf, LoadOptions options, ProgressMonitor monitor)
    {
        // Loading requires a context whose state is 0; any other state raises ValueException
        // before any field is set.
        if (context.getState() != 0)
        {
            throw new ValueException(StringDecoder.decode(new byte[]{}));
        }
        this.context = context;
        stream = rtf;
        encoding = options.getEncoding();
        this.monitor = monitor;
        // The stream and encoding must be stored before initialize, because readSeparator and
        // readText use them.
        initialize();
    }

    /**
     * The order of steps matters. The separator is needed before records are split. attachRoot
     * needs rootName and the finished node list. computeRelations reads the calendar that
     * attachRoot stores. resolveLinks needs every object already loaded.
     */
    private void initialize()
    {
        textState = new TextState();
        // Both readSeparator and readText seek to offset 0, so the stream position left by the
        // caller does not matter.
        separatorChar = readSeparator(stream);
        String text = readText(stream);
        monitor.advance();
        textReader = new LineReader(text);
        nodes = new ResizableList<LayoutNode>();
        fieldItems = new ResizableList<Node2>();
        objectItems = new ResizableList<QueryNode>();
        formatTable = new FormatTable();
        listTable = new ListTable();
        // Reset so that the first section created gets id 1.
        nodeCounter = 1;
        pageSetupRead = false;
        listRead = false;
        // Lists, tables and flags are reset just above, so each run starts from empty state.
        readRecords();
        // Runs after all records so that a summary record anywhere in the text can name the root.
        attachRoot();
        // Sections and field items are published before relations are computed, so they are
        // already in place when computeRelations and updateObjects run.
        context.setSections(new SectionCollection(nodes, context));
        context.setRecordIndex(new RecordIndex(fieldItems, context));
        // Every object is marked unchanged, and those with a duration get their finish and start
        // recomputed.
        Iterator iterator = objectItems.getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                computeRelations((QueryNode) iterator.next());
            }
        }
        finally
        {
            if (TypeUtil.isInstance(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }
        monitor.advance();
        updateObjects(context, objectItems);
        monitor.advance();
        // Links are built last, after every object has its ID and unique id.
        resolveLinks();
    }

    /**
     * Column 1 names the section, with the decoded constant used when it is empty. Columns 2 to 8
     * become attributes with indexes 1 to 7.
     */
    private void readNode(LayoutNode section, RecordReader record)
    {
        String name = record.getString(1);
        section.setName(!StringMethods.isNullOrEmpty(name) ? name : StringDecoder.decode(new byte[]{}));
        AttributeList attributes = section.getSegments();
        addAttribute(attributes, new Attribute(1), record.readBool(2));
        addAttribute(attributes, new Attribute(2), record.readBool(3));
        addAttribute(attributes, new Attribute(3), record.readBool(4));
        addAttribute(attributes, new Attribute(4), record.readBool(5));
        addAttribute(attributes, new Attribute(5), record.readBool(6));
        addAttribute(attributes, new Attribute(6), record.readBool(7));
        addAttribute(attributes, new Attribute(7), record.readBool(8));
    }

    /**
     * Start and end come from columns 1 and 2, visibility from column 3, and range offsets from
     * columns 4 to 9.
     */
    private void readNodeFormat(LayoutNode section, RecordReader record)
    {
        ContentFormat block = new ContentFormat();
        ResizableList<ArrayValue> xOffsets = record.getDateList(textState, 4, 9);
        int xOffsetCount = 0;
        int start = 0, end = 1;
        if (xOffsets.size() > 0)
        {
            xOffsetCount = xOffsets.size();
        }

        block.setStart(record.getDateTime(textState, 1).toValue());
        block.setEnd(record.getDateTime(textState, 2).toValue());
        block.setVisible(record.readBool(3));
        // Nothing reaches the span index when the block is inactive or the record lists no
        // offsets.
        if (!block.isActive() || xOffsets.size() == 0)
        {
            return;
        }
        // Offsets are paired in order. Four offsets give the ranges (0,1) and (2,3), and six give
        // three ranges.
        if (xOffsetCount > 0 && xOffsetCount % 2 == 0)
        {
            for (int i = 0; i < xOffsetCount / 2; i++)
            {
                RunRange range0 = new RunRange(xOffsets.getItem(start).toValue(), xOffsets.getItem(end).toValue());
                block.getRanges().add(range0);
                start += 2;
                end += 2;
            }
        }
        else
        {
            // Without an even list of offsets two default ranges are used.
            RunRange range0 = new RunRange(new ArrayValue(1, 1, 1, 8, 0, 0), new ArrayValue(1, 1, 1, 12, 0, 0));
            RunRange range1 = new RunRange(new ArrayValue(1, 1, 1, 13, 0, 0), new ArrayValue(1, 1, 1, 17, 0, 0));
            block.getRanges().add(range0);
            block.getRanges().add(range1);
        }

        // The block is applied to the section's span index only after its ranges are filled.
        section.getSpanIndex().apply(block);
    }

    /**
     * Column 1 chooses the attribute index, and columns 2 to 7 supply range offsets.
     */
    private void readNodeAttribute(LayoutNode section, RecordReader record)
    {
        ResizableList<ArrayValue> range = record.getDateList(textState, 2, 7);
        AttributeList attributes = section.getSegments();
        int index = record.getInt(1);
        // With no offsets, the section's attributes are left unchanged.
        if (range.size() <= 0)
        {
            return;
        }
        Iterator iterator = attributes.iterator();
        try
        {
            while (iterator.hasNext())
            {
                Attribute attribute = (Attribute) iterator.next();
                // Only the first attribute with a matching index receives the ranges. An odd
                // offset count adds nothing, because applyAttrValue rejects it.
                if (attribute.getIndex() == index)
                {
                    applyAttrValue(range, attribute);
                    return;
                }
            }
        }
        finally
        {
            if (TypeUtil.isInstance(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }
    }

    /**
     * Column 1 goes both to the context and to textState, so later amount parsing uses the same
     * currency symbol.
     */
    private void readDocumentProps(RecordReader record)
    {
        context.put(AttrKey.CURRENCY_SYMBOL.key(), record.getString(1));
        textState.setCurrencySymbol(record.getString(1));
        // The context receives column 2 passed through ValueParser.invertIndex, while textState
        // receives its plain integer value.
        context.put(AttrKey.SYMBOL_POSITION.key(), ValueParser.invertIndex(record.getString(2)));
        textState.setSymbolPosition(record.getInt(2));
        context.put(AttrKey.CURRENCY_DIGITS.key(), record.getInt(3));
        // Columns 4 and 5 change the separators only when present, and each value is converted to
        // a char.
        Object seperator = record.getObject(4);
        if (seperator != null)
        {
            textState.setDecimalSep(TypeUtil.convert(seperator, char.class).charValue());
        }
        seperator = record.getObject(5);
        if (seperator != null)
        {
            textState.setGroupSep(TypeUtil.convert (seperator, char.class).charValue());
        }
    }

    /**
     * Column 3 is not read. Columns 4 and 5 replace the date and time separators only when
     * present.
     */
    private void readTextStyle(RecordReader record)
    {
        textState.setDateOrder(record.getInt(1));
        textState.setTimeFormat(record.getInt(2));
        Object sep = record.getObject(4);
        if (sep != null)
        {
            textState.setDateSeparator(TypeUtil.convert(sep, char.class).charValue());
        }

        sep = record.getObject(5);
        if (sep != null)
        {
            textState.setTimeSeparator(TypeUtil.convert(sep, char.class).charValue());
        }

        textState.setAmText(record.getString(6));
        textState.setPmText(record.getString(7));
    }

    /**
     * Column 2 is not read.
     */
    private void readPageFormat(RecordReader record)
    {
        context.put(AttrKey.DEFAULT_DURATION_UNITS.key(), ValueParser.parseByteCode(record.getString(1)));
        context.put(AttrKey.DEFAULT_WORK_UNITS.key(), ValueParser.parseByteCode(record.getString(3)));
        // The scaled column value is multiplied by 60, so a scaled value of 8 is stored as 480.
        context.put(AttrKey.DEFAULT_START_TIME.key(), record.getIntScaled(4) * 60);
        context.put(AttrKey.DEFAULT_END_TIME.key(), record.getIntScaled(5) * 60);
        context.put(AttrKey.DEFAULT_STANDARD_RATE.key(), record.getNumber(textState, 6));
        context.put(AttrKey.DEFAULT_OVERTIME_RATE.key(), record.getNumber(textState, 7));
        context.put(AttrKey.UPDATE_STATUS.key(), (Object) record.getFlag(8).toObject());
        context.put(AttrKey.SPLIT_TASKS.key(), (Object) record.getFlag(9).toObject());
    }

    /**
     * Builds the term list for column 0x46 and stores it under the object's unique id, which
     * readObjectKeyIds sets before this runs.
     */
    private void addObjectTerms(QueryNode referenceObject, String list)
    {
        if (StringMethods.isNullOrEmpty(list))
        {
            return;
        }

        ResizableList<TermPosition> tags = new ResizableList<TermPosition>();
        // A value wrapped in double quotes holds several entries split on the separator. Otherwise
        // the whole value is one entry.
        if (list.charAt(0) == '"' && list.charAt(list.length() - 1) == '"')
        {
            for (String value : StringMethods.splitChar(StringMethods.substringRange(list, 1, list.length() - 2),
                    separatorChar))
            {
                // With a comma separator, "3FS,5" in quotes yields the terms (3, parseKind of the
                // collected letters) and (5, 1).
                tags.addItem(new TermPosition(parseIndex(value), parseTypeCode(value)));
            }
        }
        else
        {
            tags.addItem(new TermPosition(parseIndex(list), parseTypeCode(list)));
        }
        // A list for a unique id that is already present is discarded, so the first list per
        // object wins.
        if (!pendingTerms.containsKey(referenceObject.getValueOf(FieldKeys.UNIQUE_ID.key())))
        {
            pendingTerms.addItem(referenceObject.getValueOf(FieldKeys.UNIQUE_ID.key()), tags);
        }
    }

    /**
     * Reads columns 1 to 9 and 27 to 29; columns 10 to 26 are not read.
     */
    private void readSummary(RecordReader record)
    {
        context.put(AttrKey.TITLE.key(), record.getString(1));
        context.put(AttrKey.COMPANY.key(), record.getString(2));
        context.put(AttrKey.MANAGER.key(), record.getString(3));
        // Read here but used only after all records are processed, by attachRoot.
        rootName = record.getString(4);
        context.putDate(AttrKey.START_DATE.key(), record.getDateTime(textState, 5).toValue());
        context.putDate(AttrKey.FINISH_DATE.key(), record.getDateTime(textState, 6).toValue());
        context.put(AttrKey.SCHEDULE_FROM.key(), (Object) ValueParser.createFlag(record.getInt(7)).toObject());
        context.putDate(AttrKey.CURRENT_DATE.key(), record.getDateTime(textState, 8).toValue());
        context.put(AttrKey.COMMENTS.key(), record.getString(9));
        context.put(AttrKey.SUBJECT.key(), record.getString(27));
        context.put(AttrKey.AUTHOR.key(), record.getString(28));
        context.put(AttrKey.KEYWORDS.key(), record.getString(29));
    }

    /**
     * Marks the object as recurring and, when the record has more than two columns, builds its
     * ShapeProps from columns 1 to 24.
     */
    private void readObjectHeader(QueryNode referenceObject, RecordReader record)
    {
        referenceObject.setValueOf(FieldKeys.IS_RECURRING.key(), (Object) new BoolValue(true));
        // The first child is taken before the header is read and passed back to appendTo at the
        // end.
        QueryNode lastChild = referenceObject.getChildList().getFirst();
        if (record.getCount() > 2)
        {
            referenceObject.setShapeProps( new ShapeProps());
            // The parent is resolved by unique id among objects loaded so far; a later or missing
            // object gives null.
            referenceObject.getShapeProps().setParent( findObjectByNumber(record.getInt(1)));
            referenceObject.getShapeProps().setX( record.getDateTime(textState, 2).toValue());
            referenceObject.getShapeProps().setY( record.getDateTime(textState, 3).toValue());
            // The width is a duration read from column 4 in the units given by column 5.
            referenceObject.getShapeProps().setWidth( record.getDurationInUnits(context, record.getInt(5), 4).resolve());
            referenceObject.getShapeProps().setOccurrences( record.getInt(6));
            referenceObject.getShapeProps().setRecurrenceType( record.getInt(7));
            referenceObject.getShapeProps().setVisible( record.readBool(9));
            referenceObject.getShapeProps().setEnabled( record.readBool(10));
            referenceObject.getShapeProps().setMode( ValueParser.parseBinary(record.getString(11)));
            referenceObject.getShapeProps().setLocked( record.readBool(12));
            // Floating is the inverse of column 13.
            referenceObject.getShapeProps().setFloating( !record.readBool(13));
            referenceObject.getShapeProps().setIndex( record.getInt(14));
            referenceObject.getShapeProps().setStyleId( record.getInt(15));
            referenceObject.getShapeProps().setColor( record.getInt(16));
            referenceObject.getShapeProps().setFont( record.getInt(17));
            referenceObject.getShapeProps().setSize( record.getInt(18));
            referenceObject.getShapeProps().setBold( record.getInt(19));
            referenceObject.getShapeProps().setItalic( record.getInt(20));
            referenceObject.getShapeProps().setAlign( record.getInt(21));
            referenceObject.getShapeProps().setSpacing( record.getInt(22));
            // Column 23 is stored one lower, so a value of 1 becomes level 0.
            referenceObject.getShapeProps().setLevel( record.getInt(23) - 1);
            referenceObject.getShapeProps().setBounds( record.getDateTime(textState, 24).toValue());
        }

        referenceObject.getChildList().appendTo(lastChild);
    }

    /**
     * Column n is decoded with the key id at keyIds[n - 1] from the field layout. A key id of -1
     * ends decoding, and unknown key ids are ignored.
     */
    private void readFieldProperties(Node2 item, RecordReader record)
    {
        int count = record.getCount();
        int[] keyIds = formatTable.getFieldTypes();
        // With keyIds {0x28, 0x01, -1}, column 1 sets the ID, column 2 the name, and columns from
        // 3 on are not read.
        for (int n = 1; n < count; n++)
        {
            int keyId = keyIds[n - 1];
            if (keyId == -1)
            {
                break;
            }
            String value = record.getString(n);
            // Empty values and values equal to the decoded constant leave the attribute unset.
            if (StringMethods.isNullOrEmpty(value) || StringDecoder.decode(new byte[]{}).equals(value))
            {
                continue;
            }
            switch (keyId)
            {
                case 0x01:
                    item.setValue(AttributeKey.NAME.key(), value);
                    break;
                case 0x02:
                    item.setValue(AttributeKey.INITIALS.key(), value);
                    break;
                case 0x03:
                    item.setValue(AttributeKey.GROUP.key(), value);
                    break;
                case 0x04:
                    item.setValue(AttributeKey.CODE.key(), value);
                    break;
                case 0x05:
                    // The numeric codes are passed to ValueParser as they stand, together with the
                    // raw column text.
                    ValueParser.applyValueToPe(item, 205520904, ValueParser.copyRaw(value));
                    break;
                case 0x06:
                    ValueParser.applyValueToPe(item, 205520905, ValueParser.copyRaw(value));
                    break;
                case 0x07:
                    ValueParser.applyValueToPe(item, 205520926, ValueParser.copyRaw(value));
                    break;
                case 0x08:
                    ValueParser.applyValueToPe(item, 205520927, ValueParser.copyRaw(value));
                    break;
                case 0x09:
                    ValueParser.applyValueToPe(item, 205520928, ValueParser.copyRaw(value));
                    break;
                case 0x0b:
                    item.setValue(AttributeKey.EMAIL.key(), value);
                    break;
                case 0x14:
                    // Duration columns are read through the context, so they depend on the unit
                    // settings already stored there.
                    item.setValue(AttributeKey.WORK.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x16:
                    item.setValue(AttributeKey.BASELINE_WORK.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x17:
                    item.setValue(AttributeKey.OVERTIME_WORK.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x18:
                    item.setValue(AttributeKey.REMAINING_WORK.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x19:
                    item.setValue(AttributeKey.WORK_VARIANCE.key(), record.getDouble(n));
                    break;
                case 0x1a:
                    item.setValue(AttributeKey.PERCENT_WORK_COMPLETE.key(), ValueParser.parsePercentIndex(record.getString(n)));
                    break;
                case 0x1e:
                    item.setValue(AttributeKey.COST.key(), record.getAmount(textState, n).toValue());
                    break;
                case 0x20:
                    item.setValue(AttributeKey.BASELINE_COST.key(), record.getAmount(textState, n).toValue());
                    break;
                case 0x21:
                    item.setValue(AttributeKey.REMAINING_COST.key(), record.getAmount(textState, n).toValue());
                    break;
                case 0x22:
                    item.setValue(AttributeKey.COST_VARIANCE.key(), record.getDecimal(textState, n));
                    break;
                case 0x28:
                    item.setValue(AttributeKey.ID.key(), record.getInt(n));
                    break;
                case 0x29:
                    item.setValue(AttributeKey.MAX_UNITS.key(), record.getDouble(n));
                    break;
                case 0x2a:
                    item.setValue(AttributeKey.STANDARD_RATE.key(), record.getRate(textState, n).toValue());
                    break;
                case 0x2b:
                    item.setValue(AttributeKey.OVERTIME_RATE.key(), record.getRate(textState, n).toValue());
                    break;
                case 0x2c:
                    item.setValue(AttributeKey.COST_PER_USE.key(), record.getAmount(textState, n).toValue());
                    break;
                case 0x2d:
                    item.setValue(AttributeKey.ACCRUE_AT.key(), ValueParser.parseSecondaryUnit( record.getString(n)));
                    break;
                case 0x2e:
                    item.setValue(AttributeKey.OVERALLOCATED.key(), (Object) record.getFlag(n).toObject());
                    break;
                case 0x2f:
                    item.setValue(AttributeKey.PEAK.key(), record.getDouble(n));
                    break;
                case 0x31:
                    item.setValue(AttributeKey.UNIQUE_ID.key(), record.getInt(n));
                    break;
            }
        }
    }

    /**
     * Reads a content record for the current object and attaches a field item to the new node when
     * one can be found.
     */
    private void readContentProps(LayoutLayoutPlaceholder leaf, RecordReader record)
    {
        // The lookup uses the unique id in column 13 first and falls back to the ID in column 1.
        // When neither matches, the node is left unattached.
        Node2 rowItem = findFieldItemById(record.getInt(13));
        if (rowItem != null)
        {
            leaf.attach(rowItem);
        }
        else
        {
            rowItem = findFieldItemByCode(record.getInt(1));
            if (rowItem != null)
            {
                leaf.attach(rowItem);
            }
        }
        // The values come from columns 2 to 12, except 5 and 9.
        leaf.setValueOf(FieldKeys2.UNITS.key(), record.getDouble(2));
        leaf.setValueOf(FieldKeys2.WORK.key(), record.getDuration(context, 3).resolve());
        leaf.setValueOf(FieldKeys2.BASELINE_WORK.key(), record.getDuration(context, 4).resolve());
        leaf.setValueOf(FieldKeys2.OVERTIME_WORK.key(), record.getDuration(context, 6).resolve());
        leaf.setValueOf(FieldKeys2.COST.key(), record.getAmount(textState, 7).toValue());
        leaf.setValueOf(FieldKeys2.BASELINE_COST.key(), record.getAmount(textState, 8).toValue());
        leaf.setValueOf(FieldKeys2.START.key(), record.getDateTime(textState, 10).toValue());
        leaf.setValueOf(FieldKeys2.FINISH.key(), record.getDateTime(textState, 11).toValue());
        leaf.setValueOf(FieldKeys2.DELAY.key(), record.getDuration(context, 12).resolve());
    }

    /**
     * Column 1 names the parent section. If no section has that name, the section named by the
     * decoded constant is tried, and then a new default node is created.
     */
    private void readLinkedNode(LayoutNode section, Node2 trackItem, RecordReader record)
    {
        String trackName = record.getString(1);
        LayoutNode parent = findNode(nodes, trackName);
        if (parent == null)
        {
            parent = findNode(nodes, StringDecoder.decode(new byte[]{}));
        }
        section.setParent(parent);

        // A new default parent is added to nodes before the child itself, which dispatchRecord
        // adds after this returns.
        if (section.getParent() == null)
        {
            section.setParent(LayoutNode.createDefault(new LayoutNode(nodeCounter)));
            nodes.addItem(section.getParent());
            nodeCounter++;
        }
        // With more than two columns, columns 2 to 8 set attributes 1 to 7, resolved against the
        // parent's own flags.
        if (record.getCount() > 2)
        {
            AttributeList list = section.getSegments();
            applyAttrValue(section.getParent(), list, new Attribute(1), record.getString(2));
            applyAttrValue(section.getParent(), list, new Attribute(2), record.getString(3));
            applyAttrValue(section.getParent(), list, new Attribute(3), record.getString(4));
            applyAttrValue(section.getParent(), list, new Attribute(4), record.getString(5));
            applyAttrValue(section.getParent(), list, new Attribute(5), record.getString(6));
            applyAttrValue(section.getParent(), list, new Attribute(6), record.getString(7));
            applyAttrValue(section.getParent(), list, new Attribute(7), record.getString(8));

            // Both branches link the field item and the section to each other.
            section.setTracker(trackItem);
            trackItem.setValue(AttributeKey.CALENDAR.key(), section);
        }
        else
        {
            section.setTracker(trackItem);
            trackItem.setValue(AttributeKey.CALENDAR.key(), section);
        }
    }

    /**
     * Uses the same column layout as a 0x1a record but applies it only when more than two columns
     * exist.
     */
    private void readNodeExtra(LayoutNode section, RecordReader record)
    {
        if (record.getCount() > 2)
        {
            readNodeFormat(section, record);
        }
    }

    /**
     * Uses the same layout as a 0x19 record but only when more than two columns exist.
     */
    private void readNodeSubItems(LayoutNode section, RecordReader record)
    {
        if (record.getCount() > 2)
        {
            readNodeAttribute(section, record);
        }
    }

    /**
     * Column 1 is stored as the field item's notes.
     */
    private void readFieldName(Node2 trackItem, RecordReader record)
    {
        trackItem.setValue(AttributeKey.NOTES.key(), record.getString(1));
    }

    /**
     * Parses the term list the same way as addObjectTerms, but for column 0x47, and stores it in
     * pendingTermsByObject.
     */
    private void addPendingTerms(QueryNode item, String list)
    {
        if (StringMethods.isNullOrEmpty(list))
        {
            return;
        }
        ResizableList<TermPosition> tags = new ResizableList<TermPosition>();
        // A quoted value is split on the separator. An unquoted value is a single term.
        if (list.charAt(0) == '"' && list.charAt(list.length() - 1) == '"')
        {
            for (String value : StringMethods.splitChar(StringMethods.substringRange(list, 1, list.length() - 2),
                    separatorChar))
            {
                tags.addItem(new TermPosition(parseIndex(value), parseTypeCode(value)));
            }
        }
        else
        {
            tags.addItem(new TermPosition(parseIndex(list), parseTypeCode(list)));
        }
        // The first list per unique id wins, and later ones are dropped.
        if (!pendingTermsByObject.containsKey(item.getValueOf(FieldKeys.UNIQUE_ID.key())))
        {
            pendingTermsByObject.addItem(item.getValueOf(FieldKeys.UNIQUE_ID.key()), tags);
        }
    }

    /**
     * Decodes object columns through the object layout. Column mapping, the -1 stop, skipping of
     * empty values and silent handling of unknown keys all follow readFieldProperties.
     */
    private void readObjectProperties(QueryNode referenceObject, RecordReader record)
    {
        int count = record.getCount();
        int[] keyIds = listTable.getFieldTypes();
        // Because of this pre-pass, column 0x62 may follow 0x46 or 0x47 in the layout and the term
        // lists still get the right key.
        readObjectKeyIds(referenceObject, record, count, keyIds);
        for (int n = 1; n < count; n++)
        {
            int keyId = keyIds[n - 1];
            if (keyId == -1)
            {
                break;
            }
            String value = record.getString(n);
            // Values skipped here leave the object's field at whatever value it already had.
            if (StringMethods.isNullOrEmpty(value) || StringDecoder.decode(new byte[]{}).equals(value))
            {
                continue;
            }
            switch (keyId)
            {
                case 0x01:
                    referenceObject.setValueOf(FieldKeys.NAME.key(), value);
                    break;
                case 0x02:
                    referenceObject.setValueOf(FieldKeys.WBS.key(), value);
                    break;
                case 0x03:
                    referenceObject.setValueOf(FieldKeys.OUTLINE_LEVEL.key(), record.getInt(n));
                    break;
                case 0x04:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743731, ValueParser.copyRaw(value));
                    break;
                case 0x05:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743734, ValueParser.copyRaw(value));
                    break;
                case 0x06:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743737, ValueParser.copyRaw(value));
                    break;
                case 0x07:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743740, ValueParser.copyRaw(value));
                    break;
                case 0x08:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743743, ValueParser.copyRaw(value));
                    break;
                case 0x09:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743746, ValueParser.copyRaw(value));
                    break;
                case 0x0a:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743747, ValueParser.copyRaw(value));
                    break;
                case 0x0b:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743748, ValueParser.copyRaw(value));
                    break;
                case 0x0c:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743749, ValueParser.copyRaw(value));
                    break;
                case 0x0d:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743750, ValueParser.copyRaw(value));
                    break;
                case 0x0f:
                    referenceObject.setValueOf(FieldKeys.CONTACT.key(), value);
                    break;
                case 0x14:
                    referenceObject.setValueOf(FieldKeys.WORK.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x16:
                    referenceObject.setValueOf(FieldKeys.ACTUAL_WORK.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x17:
                    referenceObject.setValueOf(FieldKeys.REMAINING_WORK.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x18:
                    referenceObject.setValueOf(FieldKeys.WORK_VARIANCE.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x19:
                    referenceObject.setValueOf(FieldKeys.PERCENT_WORK_COMPLETE.key(), ValueParser.parsePercentIndex(record.getString(n)));
                    break;
                case 0x1e:
                    referenceObject.setValueOf(FieldKeys.COST.key(), record.getAmount(textState, n).toValue());
                    break;
                case 0x20:
                    referenceObject.setValueOf(FieldKeys.ACTUAL_COST.key(), record.getAmount(textState, n).toValue());
                    break;
                case 0x21:
                    referenceObject.setValueOf(FieldKeys.REMAINING_COST.key(), record.getAmount(textState, n).toValue());
                    break;
                case 0x22:
                    referenceObject.setValueOf(FieldKeys.COST_VARIANCE.key(), record.getDecimal(textState, n));
                    break;
                case 0x23:
                    referenceObject.setValueOf(FieldKeys.FIXED_COST.key(), record.getDecimal(textState, n));
                    break;
                case 0x24:
                    // Currency columns use textState, so symbols and separators come from the 0x0a
                    // record.
                    ValueParser.applyValueToQueryNode(referenceObject, 188743786, ValueParser.parseCurrency(value, textState));
                    break;
                case 0x25:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743787, ValueParser.parseCurrency(value, textState));
                    break;
                case 0x26:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743788, ValueParser.parseCurrency(value, textState));
                    break;
                case 0x28:
                    referenceObject.setValueOf(FieldKeys.DURATION.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x2a:
                    referenceObject.setValueOf(FieldKeys.ACTUAL_DURATION.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x2b:
                    referenceObject.setValueOf(FieldKeys.REMAINING_DURATION.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x2c:
                    referenceObject.setValueOf(FieldKeys.PERCENT_COMPLETE.key(), ValueParser.parsePercentIndex(record.getString(n)));
                    break;
                case 0x2d:
                    referenceObject.setValueOf(FieldKeys.DURATION_VARIANCE.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x2e:
                    // These columns are passed as text through ValueParser.parseDuration, not
                    // through the record's context-based duration reader.
                    ValueParser.applyValueToQueryNode(referenceObject, 188743783, ValueParser.parseDuration(value));
                    break;
                case 0x2f:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743784, ValueParser.parseDuration(value));
                    break;
                case 0x30:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743785, ValueParser.parseDuration(value));
                    break;
                case 0x32:
                    referenceObject.setValueOf(FieldKeys.START.key(), record.getDateTime(textState, n).toValue());
                    break;
                case 0x33:
                    referenceObject.setValueOf(FieldKeys.FINISH.key(), record.getDateTime(textState, n).toValue());
                    break;
                case 0x34:
                    referenceObject.setValueOf(FieldKeys.EARLY_START.key(), record.getDateTime(textState, n).toValue());
                    break;
                case 0x35:
                    referenceObject.setValueOf(FieldKeys.EARLY_FINISH.key(), record.getDateTime(textState, n).toValue());
                    break;
                case 0x36:
                    referenceObject.setValueOf(FieldKeys.LATE_START.key(), record.getDateTime(textState, n).toValue());
                    break;
                case 0x37:
                    referenceObject.setValueOf(FieldKeys.LATE_FINISH.key(), record.getDateTime(textState, n).toValue());
                    break;
                case 0x3a:
                    // Actual start and finish use the timestamp reader, while other dates use the
                    // date-time reader.
                    referenceObject.setValueOf(FieldKeys.ACTUAL_START.key(), record.getTimestamp(textState, n).toValue());
                    break;
                case 0x3b:
                    referenceObject.setValueOf(FieldKeys.ACTUAL_FINISH.key(), record.getTimestamp(textState, n).toValue());
                    break;
                case 0x3c:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743732, ValueParser.parseDate(value, textState));
                    break;
                case 0x3d:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743733, ValueParser.parseDate(value, textState));
                    break;
                case 0x3e:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743735, ValueParser.parseDate(value, textState));
                    break;
                case 0x3f:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743736, ValueParser.parseDate(value, textState));
                    break;
                case 0x40:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743738, ValueParser.parseDate(value, textState));
                    break;
                case 0x41:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743739, ValueParser.parseDate(value, textState));
                    break;
                case 0x42:
                    referenceObject.setValueOf(FieldKeys.START_VARIANCE.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x43:
                    referenceObject.setValueOf(FieldKeys.FINISH_VARIANCE.key(), record.getDuration(context, n).resolve());
                    break;
                case 0x44:
                    referenceObject.setValueOf(FieldKeys.CONSTRAINT_DATE.key(), record.getDateTime(textState, n).toValue());
                    break;
                case 0x46:
                    // Term lists are only collected here; resolveLinks turns them into links after
                    // every object is loaded.
                    addObjectTerms(referenceObject, value);
                    break;
                case 0x47:
                    addPendingTerms(referenceObject, value);
                    break;
                case 0x51:
                    referenceObject.setValueOf(FieldKeys.MILESTONE.key(), (Object) record.getFlag(n).toObject());
                    break;
                case 0x52:
                    referenceObject.setValueOf(FieldKeys.CRITICAL.key(), (Object) record.getFlag(n).toObject());
                    break;
                case 0x53:
                    // Unlike the other flag columns, this one stores getValue() and not
                    // toObject().
                    referenceObject.setValueOf(FieldKeys.MARKED.key(), record.getFlag(n).getValue());
                    break;
                case 0x54:
                    referenceObject.setValueOf(FieldKeys.ROLLUP.key(), (Object) record.getFlag(n).toObject());
                    break;
                case 0x55:
                    referenceObject.setValueOf(FieldKeys.BCWS.key(), record.getDouble(n));
                    break;
                case 0x56:
                    referenceObject.setValueOf(FieldKeys.BCWP.key(), record.getDouble(n));
                    break;
                case 0x58:
                    referenceObject.setValueOf(FieldKeys.CV.key(), record.getDouble(n));
                    break;
                case 0x5a:
                    referenceObject.setValueOf(FieldKeys.ID.key(), record.getInt(n));
                    break;
                case 0x5b:
                    referenceObject.setValueOf(FieldKeys.CONSTRAINT_TYPE.key(), ValueParser.parseConstraintType(record.getString(n)));
                    break;
                case 0x5d:
                    // Slack columns are stored as the numeric form of the time value.
                    referenceObject.setValueOf(FieldKeys.FREE_SLACK.key(), record.getTimeValue(n).toNumber());
                    break;
                case 0x5e:
                    referenceObject.setValueOf(FieldKeys.TOTAL_SLACK.key(), record.getTimeValue(n).toNumber());
                    break;
                case 0x5f:
                    referenceObject.setValueOf(FieldKeys.PRIORITY.key(), record.readInteger(n));
                    break;
                case 0x60:
                    // Setting the subproject file also marks the object as a subproject.
                    referenceObject.setValueOf(FieldKeys.SUBPROJECT_FILE.key(), value);
                    referenceObject.setValueOf(FieldKeys.IS_SUBPROJECT.key(), true);
                    break;
                case 0x61:
                    // This column writes to the context, not the object, so the last object
                    // carrying it sets the project name.
                    context.put(AttrKey.PROJECT_NAME.key(), value);
                    break;
                case 0x63:
                    referenceObject.setValueOf(FieldKeys.OUTLINE_NUMBER.key(), value);
                    break;
                case 0x6e:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743752, ValueParser.parseFlag(value));
                    break;
                case 0x6f:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743753, ValueParser.parseFlag(value));
                    break;
                case 0x70:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743754, ValueParser.parseFlag(value));
                    break;
                case 0x71:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743755, ValueParser.parseFlag(value));
                    break;
                case 0x72:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743756, ValueParser.parseFlag(value));
                    break;
                case 0x73:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743757, ValueParser.parseFlag(value));
                    break;
                case 0x74:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743758, ValueParser.parseFlag(value));
                    break;
                case 0x75:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743759, ValueParser.parseFlag(value));
                    break;
                case 0x76:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743760, ValueParser.parseFlag(value));
                    break;
                case 0x77:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743761, ValueParser.parseFlag(value));
                    break;
                case 0x78:
                    referenceObject.setValueOf(FieldKeys.SUMMARY.key(), record.readBool(n));
                    break;
                case 0x7b:
                    referenceObject.setValueOf(FieldKeys.HIDE_BAR.key(), (Object) record.getFlag(n).toObject());
                    break;
                case 0x7d:
                    referenceObject.setValueOf(FieldKeys.CREATED.key(), record.getDateTime(textState, n).toValue());
                    break;
                case 0x7e:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743741, ValueParser.parseDate(value, textState));
                    break;
                case 0x7f:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743742, ValueParser.parseDate(value, textState));
                    break;
                case 0x80:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743744, ValueParser.parseDate(value, textState));
                    break;
                case 0x81:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743745, ValueParser.parseDate(value, textState));
                    break;
                case 0x8c:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743767, ValueParser.parseNumber(value));
                    break;
                case 0x8d:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743768, ValueParser.parseNumber(value));
                    break;
                case 0x8e:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743769, ValueParser.parseNumber(value));
                    break;
                case 0x8f:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743770, ValueParser.parseNumber(value));
                    break;
                case 0x90:
                    ValueParser.applyValueToQueryNode(referenceObject, 188743771, ValueParser.parseNumber(value));
                    break;
                case 0x96:
                    referenceObject.setValueOf(FieldKeys.STOP.key(), record.getDateTime(textState, n).toValue());
                    break;
                case 0x97:
                    referenceObject.setValueOf(FieldKeys.RESUME.key(), record.getDateTime(textState, n).toValue());
                    break;
            }
        }
    }

    private void readObjectTitle(QueryNode referenceObject, RecordReader record)
    {
        // Column 1 is normalized before being stored as the object's notes.
        referenceObject.setValueOf(FieldKeys.NOTES.key(), TextUtil.normalize(record.getString(1)));
    }

    // The unique id is read first so that the term lists can be keyed by it.
    private static void readObjectKeyIds(QueryNode referenceObject, RecordReader record, int count, int[] keyIds)
    {
        // Handles only key 0x62, with the same stop and skip rules as readObjectProperties. A
        // repeated 0x62 column overwrites the earlier value.
        for (int n = 1; n < count; n++)
        {
            int keyId = keyIds[n - 1];
            if (keyId == -1)
            {
                break;
            }
            String value = record.getString(n);
            if (StringMethods.isNullOrEmpty(value) || StringDecoder.decode(new byte[]{}).equals(value))
            {
                continue;
            }
            switch (keyId)
            {
                case 0x62:
                    referenceObject.setValueOf(FieldKeys.UNIQUE_ID.key(), record.getInt(n));
                    break;
            }
        }
    }

    /**
     * The new attribute is always appended to sequence. Its enabled flag, and sometimes its
     * ranges, come from value and the parent section.
     */
    private void applyAttrValue(LayoutNode section, AttributeList sequence, Attribute node, String value)
    {
        // An empty value copies the parent's flag for the same index, which is false when the
        // parent has no such attribute.
        if (StringMethods.isNullOrEmpty(value))
        {
            node.setEnabled(isFlagSet(section.getSegments(), node.getIndex()));
            sequence.add(node);
        }
        else
        {
            // Match 0 disables the attribute. Match 1 copies the parent's flag and, when that flag
            // is set, its ranges. Any other match enables it.
            switch (keywordTable.match(value))
            {
                case 0:
                    node.setEnabled(false);
                    sequence.add(node);
                    break;
                case 1:
                    node.setEnabled(isFlagSet(section.getSegments(), node.getIndex()));
                    if (node.isEnabled())
                    {
                        mergeAttributes(section.getSegments(), node);
                    }
                    sequence.add(node);
                    break;
                default:
                    node.setEnabled(true);
                    sequence.add(node);
                    break;
            }
        }
    }

    /**
     * Adds one range per consecutive pair of values; an odd count adds nothing.
     */
    private void applyAttrValue(ResizableList<ArrayValue> list, Attribute node)
    {
        int n = list.size();
        if (n % 2 != 0)
        {
            return;
        }

        int start = 0, end = 1;
        // Six values give three ranges: (0,1), (2,3) and (4,5).
        for (int i = 0; i < n / 2; i++)
        {
            RunRange range = new RunRange(list.getItem(start).toValue(), list.getItem(end).toValue());
            node.getRanges().add(range);
            start += 2;
            end += 2;
        }
    }

    /**
     * Every object is marked unchanged. Objects with a nonempty duration get their finish and
     * start recomputed from the root calendar.
     */
    private void computeRelations(QueryNode referenceObject)
    {
        referenceObject.setValueOf(FieldKeys.IS_CHANGED.key(), (Object) new BoolValue(false));
        // With an empty duration, the start and finish read from the record are kept.
        if (TimeValue.areEqual(referenceObject.getValueOf(FieldKeys.DURATION.key()).getRawValue(), TimeValue.EMPTY))
        {
            return;
        }
        // The finish is computed from the object and its duration through the calendar that
        // attachRoot stored in the context.
        ArrayValue rect = context.getRefOf(AttrKey.CALENDAR.key()).computeFrom(referenceObject,
                referenceObject.getValueOf(FieldKeys.DURATION.key()).getRawValue().toNumber()).toValue();
        referenceObject.setValueOf(FieldKeys.FINISH.key(), rect.toValue());
        // The start is computed back from the new finish and the same duration, which replaces the
        // loaded start.
        ArrayValue bounds = context.getRefOf(AttrKey.CALENDAR.key())
                .computeAt(referenceObject.getAttributeValue(FieldKeys.FINISH).toValue(), 
                        referenceObject.getValueOf(FieldKeys.DURATION.key()).getRawValue().toNumber()).toValue();
        referenceObject.setValueOf(FieldKeys.START.key(), bounds.toValue());
    }

    /**
     * Stores the root section in the context under CALENDAR, reusing the section named by rootName
     * when it exists.
     */
    private void attachRoot()
    {
        LayoutNode document = null;
        if (!StringMethods.isNullOrEmpty(rootName))
        {
            document = findNode(nodes, rootName);
        }

        // Without a name or a matching section, a default node is created, given rootName as its
        // name (even when that is null or empty) and added to nodes.
        if (document == null)
        {
            document = LayoutNode.createDefault(new LayoutNode(++nodeCounter));
            document.setName(rootName);
            nodes.addItem(document);
        }

        // computeRelations reads this value, so it must be stored before relations are computed.
        context.put(AttrKey.CALENDAR.key(), document);
    }

    /**
     * Copies the ranges of every attribute in sequence whose index matches node. Several matches
     * all contribute, in list order.
     */
    private void mergeAttributes(AttributeList sequence, Attribute node)
    {
        Iterator iterator = sequence.iterator();
        try
        {
            while (iterator.hasNext())
            {
                Attribute value = (Attribute) iterator.next();
                if (value.getIndex() != node.getIndex())
                {
                    continue;
                }
                Iterator rangeIterator = value.getRanges().iterator();
                try
                {
                    while (rangeIterator.hasNext())
                    {
                        RunRange item = (RunRange) rangeIterator.next();
                        node.getRanges().add(item);
                    }
                }
                finally
                {
                    if (TypeUtil.isInstance(rangeIterator, Closeable2.class))
                    {
                        ((Closeable2) rangeIterator).dispose();
                    }
                }
            }
        }
        finally
        {
            if (TypeUtil.isInstance(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }
    }
}
