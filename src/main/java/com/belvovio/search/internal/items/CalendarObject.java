/*
 * Parses calendar text from a stream into a tree of components and writes a calendar back out as
 * text. readProperties takes the stream's remaining bytes and picks an encoding, from the byte
 * order mark or UTF-8 by default. It rewrites fixed byte sequences, then reads the result line by
 * line, and addLine folds continuation lines into the entry before them. The flat PropertyList is
 * then prepared and walked as a NameStack by parseComponent. parseComponent nests each begin/end
 * pair recursively and builds a CalendarObject at the top, with factory-made components below it.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.a.c.a.a.e.a.conversion.LineSeparator;
import com.belvovio.runtime.common.base.core.platform.lang.regex.PatternMatcher;
import com.belvovio.runtime.common.base.core.platform.lang.queues.NameStack;
import com.belvovio.runtime.common.base.core.platform.lang.text.TextBuffer;
import com.belvovio.runtime.common.base.core.platform.lang.text.TextEncoding;
import com.belvovio.runtime.common.base.core.platform.system.collections.generic.ObjectList;
import com.belvovio.runtime.common.base.core.platform.system.collections.generic.Pair;
import com.belvovio.runtime.common.base.core.platform.system.exceptions.ArgumentException;
import com.belvovio.runtime.common.base.core.platform.system.exceptions.ArgumentNullException;
import com.belvovio.runtime.common.base.core.platform.system.exceptions.NotSupportedException;
import com.belvovio.runtime.common.base.core.platform.system.io.MemoryStream;
import com.belvovio.runtime.common.base.core.platform.system.io.Stream;
import com.belvovio.runtime.common.base.core.platform.system.io.StreamReader;

class CalendarObject
{
    /**
     * Begin and end markers and the line separator, shared by toString to frame the output.
     */
    static final String beginKeyword = StringDecoder.decode(new byte[]{});
    static final String separator = StringDecoder.decode(new byte[]{});
    static final String endKeyword = StringDecoder.decode(new byte[]{});
    private final PropertyList properties;
    private final ItemList extensions;

    public CalendarEntry getCalendar()
    {
        // Throws ClassCastException if the property found under that name is not a CalendarEntry.
        return (CalendarEntry)getProperty(FilterBase.CalendarProperty);
    }

    public CalendarObject()
    {
        this(new PropertyList(), new ItemList());
    }

    /**
     * Neither argument is checked, so a null extensions list is covered by getExtensions and a
     * null properties list is not.
     */
    public CalendarObject(PropertyList properties, ItemList extensions) {
        this.properties = properties;
        this.extensions = extensions;
    }

    @Override
    public String toString()
    {
        // Output order is the begin marker with ':' and separator, then all properties, then all
        // extensions, then the end marker framed the same way.
        TextBuffer sb = new TextBuffer();
        sb.appendString(beginKeyword);
        sb.appendChar(':');
        sb.appendString(separator);
        sb.appendString(StringDecoder.decode(new byte[]{}));
        sb.appendObject(getProperties());
        sb.appendObject(getExtensions());
        sb.appendString(endKeyword);
        sb.appendChar(':');
        sb.appendString(separator);
        sb.appendString(StringDecoder.decode(new byte[]{}));

        return sb.toString();
    }

    public final ItemList getExtensions()
    {
        // A null field gives a fresh empty list on every call, and that list is not stored, so
        // items added to it are lost.
        ItemList result = this.extensions;
        if (result == null) {
            result = new ItemList();
        }
        return result;
    }

    public final ItemList getExtension(String name)
    {
        return getExtensions().filterByName(name);
    }

    public final ComponentBlock getExtensionValue(String name)
    {
        return getExtensions().findByName(name);
    }

    public final PropertyList getProperties()
    {
        // Returned as is, with no null fallback, so getProperty throws when the object was built
        // with null properties.
        return this.properties;
    }

    public final FilterBase getProperty(String name)
    {
        return getProperties().findByName(name);
    }

    // Picks the text encoding from the byte order mark, UTF-8 when there is none
    static TextEncoding detectEncoding(byte[] bytes)
    {
        Preconditions.checkNotNull(bytes, StringDecoder.decode(new byte[]{}));
        // Arrays shorter than four bytes skip every check and get UTF-8, even when they start with
        // a byte order mark.
        if (bytes.length >= 4) {
            if (((bytes[0] & 0xFF) == 43) && ((bytes[1] & 0xFF) == 47) && ((bytes[2] & 0xFF) == 118)) {
                return TextEncoding.getUtf7();
            }
            if (((bytes[0] & 0xFF) == 239) && ((bytes[1] & 0xFF) == 187) && ((bytes[2] & 0xFF) == 191)) {
                return TextEncoding.getUtf8();
            }
            if (((bytes[0] & 0xFF) == 255) && ((bytes[1] & 0xFF) == 254)) {
                return TextEncoding.getUnicode();
            }
            if (((bytes[0] & 0xFF) == 254) && ((bytes[1] & 0xFF) == 255)) {
                return TextEncoding.getBigEndianUnicode();
            }
            if (((bytes[0] & 0xFF) == 0) && ((bytes[1] & 0xFF) == 0) && ((bytes[2] & 0xFF) == 254) && ((bytes[3] & 0xFF) == 255)) {
                return TextEncoding.getUtf32BigEndian();
            }
        }
        return TextEncoding.getUtf8();
    }

    public static CalendarObject parse(Stream stream)
    {
        return parseDetectingEncoding(stream, false);
    }

    public static CalendarObject parseDetectingEncoding(Stream stream, boolean autoDetectEncoding) {
        // Reading errors are not wrapped, and only cast and argument failures from parsing become
        // CalendarParseException.
        PropertyList properties = readProperties(stream, autoDetectEncoding);
        try {
            // The cast fails when the outermost component parses to something other than
            // CalendarObject; an empty stack gives null, which the cast passes through.
            return (CalendarObject)parseComponents(properties);
        } catch (ClassCastException ex) {
            throw new CalendarParseException(StringDecoder.decode(new byte[]{}), ex);
        } catch (ArgumentException ex) {
            throw new CalendarParseException(StringDecoder.decode(new byte[]{}), ex);
        }
    }

    public static boolean isCalendar(Stream stream)
    {
        try {
            // Consumes the stream just as parse does, but readProperties seeks back to offset 0
            // when it can, so the stream can be parsed afterwards.
            PropertyList properties = readProperties(stream, false);
            // Needs more than two properties, the first and last names matching fixed markers
            // after upper-casing; any RuntimeException on the way gives false.
            return (properties.getCount() > 2) &&
                    (StringHelper.equalsWithComparison(StringHelper.toUpper(properties.get(0).getName()), StringDecoder.decode(new byte[]{}), (short)5)) && (StringHelper.equalsWithComparison(StringHelper.toUpper(properties.get(properties.getCount() - 1).getName()), StringDecoder.decode(new byte[]{}), (short)5));
        } catch (RuntimeException ex) {
        }
        return false;
    }

    private static PropertyList readProperties(Stream stream, boolean detectEncoding) {
        if (stream == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        if (!stream.canRead()) {
            throw new NotSupportedException(StringDecoder.decode(new byte[]{}));
        }

        // Only bytes from the current position to the end are read, in a single read call, with
        // the length narrowed to int.
        byte[] bytes = new byte[(int)(stream.getLength() - stream.getPosition())];
        stream.read(bytes, 0, bytes.length);
        if (stream.canSeek()) {
            // Rewinds to the very start, not to the position reading began at.
            stream.seek(0L, 0);
        }

        TextEncoding encoding = detectEncoding ? detectEncoding(bytes) : TextEncoding.getUtf8();

        ObjectList lines = new ObjectList();
        // The rewritten bytes are decoded with the same encoding used to build the replacement
        // pairs.
        StreamReader reader = new StreamReader(createLineReader(bytes, encoding), encoding);
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                addLine(lines, line);
            }
        } finally {
            // The reader is disposed even when addLine throws partway through the lines.
            if (reader != null) {
                reader.dispose();
            }
        }

        return PropertyList.fromLines(lines);
    }

    private static MemoryStream createLineReader(byte[] bytes, TextEncoding encoding) {
        // Each pair is encoded with the stream's encoding so its bytes line up with the raw data
        // before EntityChecker.replaceAll rewrites it.
        ObjectList<Pair<byte[], byte[]>> filters = new ObjectList();

        filters.add(encodingPair(encoding, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{})));

        filters.add(encodingPair(encoding, StringDecoder.decode(new byte[]{}), StringHelper.StringHelperConst));

        filters.add(encodingPair(encoding, StringDecoder.decode(new byte[]{}), StringHelper.StringHelperConst));

        filters.add(encodingPair(encoding, StringDecoder.decode(new byte[]{}), StringHelper.StringHelperConst));

        filters.add(encodingPair(encoding, StringDecoder.decode(new byte[]{}), StringHelper.StringHelperConst));

        filters.add(encodingPair(encoding, "\t", StringHelper.StringHelperConst));

        filters.add(encodingPair(encoding, "", StringHelper.StringHelperConst));

        return EntityChecker.replaceAll(bytes, filters);
    }

    private static Pair<byte[], byte[]> encodingPair(TextEncoding encoding, String before, String after)
    {
        return new Pair(encoding.getBytes(before), encoding.getBytes(after));
    }

    // Lines that do not start a known property are joined to the previous one
    private static void addLine(ObjectList<String> result, String line) {
        // A colon at index 0 counts as no delimiter, so the whole line is split to find the name.
        int delimiterIndex = StringHelper.indexOf(line, ':');
        String name = delimiterIndex > 0 ? PatternMatcher.split(StringHelper.substring(line, 0, delimiterIndex), StringDecoder.decode(new byte[]{}))[0] : PatternMatcher.split(line, StringDecoder.decode(new byte[]{}))[0];
        // Joined with nothing in between only when the name is not a registered factory name and
        // the previous entry starts with ConcatenatedProperty while this line does not.
        if ((!StringHelper.startsWith(name, "", (short)5)) && (!TypeFactoryRegistry.getInstance().factoriesByName.containsKey(name)) && (result.size() > 0) && (StringHelper.startsWith(result.get_Item(result.size() - 1), FilterBase.ConcatenatedProperty, (short)4)) && (!StringHelper.startsWith(line, FilterBase.ConcatenatedProperty, (short)4)))
        {
            result.set_Item(result.size() - 1, StringHelper.concat(new String[] { result.get_Item(result.size() - 1), line }));
        } else if ((!StringHelper.startsWith(name, "", (short)5)) && (!TypeFactoryRegistry.getInstance().factoriesByName.containsKey(name)) && (result.size() > 0) && ((StringHelper.startsWith(result.get_Item(result.size() - 1), FilterBase.FirstMultilineProperty, (short)4)) || (StringHelper.startsWith(result.get_Item(result.size() - 1), FilterBase.SecondMultilineProperty, (short)4)) || (StringHelper.startsWith(result.get_Item(result.size() - 1), FilterBase.ThirdMultilineProperty, (short)4))))
        {
            result.set_Item(result.size() - 1, StringHelper.concat(new String[] { result.get_Item(result.size() - 1), LineSeparator.getNewLine(), line }));
        } else {
            // Any other line starts a new entry, after the fixed prefix and suffix replacements
            // are applied.
            String nextLine = (StringHelper.startsWith(line, StringDecoder.decode(new byte[]{}), (short)4)) ? StringHelper.replace(line, StringDecoder.decode(new byte[]{}), StringHelper.StringHelperConst) : line;
            result.addItem(StringHelper.endsWith(nextLine, StringDecoder.decode(new byte[]{}), (short)4) ? StringHelper.replace(nextLine, StringDecoder.decode(new byte[]{}), StringHelper.StringHelperConst) : nextLine);
        }
    }

    private static Object parseComponents(PropertyList properties)
    {
        // prepare runs before the stack is built, so the stack sees the list in its prepared form.
        properties.prepare();
        return parseComponent(new NameStack(properties));
    }

    /**
     * Recursive descent that pops from the shared stack. For begin A, p1, begin B, p2, end B, end
     * A it returns A with props [p1] and items [B], and B holds [p2].
     */
    private static Object parseComponent(NameStack<FilterBase> properties) {
        if (properties.size() == 0) {
            return null;
        }

        // The stack must open with a begin marker, or an ArgumentException is thrown and
        // parseDetectingEncoding rewraps it.
        if (!StringHelper.equalsWithComparison(StringHelper.toUpper(properties.peek().getName()), StringDecoder.decode(new byte[]{}), (short)5))
        {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        }
        String name = StringHelper.toUpper(properties.peek().getValue());
        properties.dequeue();

        PropertyList props = new PropertyList();
        ItemList items = new ItemList();
        while (properties.size() > 0) {
            if (StringHelper.equalsWithComparison(StringHelper.toUpper(properties.peek().getName()), StringDecoder.decode(new byte[]{}), (short)5)) {
                items.addItem((ComponentBlock)parseComponent(properties));
            } else {
                // Only an end whose value matches this component's name closes it; a component
                // with no matching end runs until the stack is empty.
                if ((StringHelper.equalsWithComparison(properties.peek().getName(), StringDecoder.decode(new byte[]{}), (short)5)) && (StringHelper.equalsOrdinal(StringHelper.toUpper(properties.peek().getValue()), name)))
                {
                    properties.dequeue();
                    break;
                }
                // peek then dequeue moves the property from the stack into this component's own
                // list.
                props.add(properties.peek());
                properties.dequeue();
            }
        }

        // Only the fixed top-level name becomes a CalendarObject; every other name goes to
        // ComponentFactory, with the item list only when it is non-empty.
        if (StringHelper.equalsWithComparison(name, StringDecoder.decode(new byte[]{}), (short)5)) {
            return new CalendarObject(props, items);
        }
        if (items.size() > 0) {
            return ComponentFactory.getInstance().create(name, props, items);
        }
        return ComponentFactory.getInstance().create(name, props);
    }
}
