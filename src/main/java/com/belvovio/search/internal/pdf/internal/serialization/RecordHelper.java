/*
 * Serializes Java values into PDF object syntax as bytes, and converts between raw string bytes
 * and text. writeValue looks up the value's type in a static table of per-type writers. The
 * dictionary and array writers call writeValue again for each member, passing a tab level, so
 * nested structures recurse and each dictionary level is indented one tab deeper. Numbers,
 * booleans, keys and delimiters go through encodeUtf16Ascii, which gives one byte per character.
 * Strings get a byte order mark, and names are written as US-ASCII. The remaining helpers copy
 * lists, convert numbers, detect byte order marks and add or remove backslash escapes.
 */
package com.belvovio.search.internal.pdf.internal.serialization;

import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.shaded.lib.imaging.internal.io.ByteReader;
import com.belvovio.search.internal.shaded.lib.imaging.internal.io.ByteWriter;
import com.belvovio.search.internal.shaded.lib.imaging.internal.charsets.EncodingFactory;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextValue;
import com.belvovio.search.internal.shaded.lib.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.lib.imaging.system.Disposable;
import com.belvovio.search.internal.shaded.lib.imaging.system.WriterBase;
import com.belvovio.search.internal.shaded.lib.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.shaded.lib.imaging.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.shaded.lib.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.shaded.lib.imaging.coreexceptions.imageformats.InvalidTypeException;

import java.util.Iterator;

public final class RecordHelper
{
    public static final SystemType doubleType = TypeUtils.toSystemType(double.class);
    
    /**
     * Filled once in the static block and read only by writeValue. The primitive and boxed form of
     * each type map to the same writer instance.
     */
    private static final Dictionary2<SystemType, ValueWriter<Object>> converters;
    
    static
    {
        converters = new Dictionary2<SystemType, ValueWriter<Object>>();
        // Each writer only forwards to the matching public static method, so a table lookup and a
        // direct call produce the same bytes.
        ValueWriter<Object> boolWriter = new ValueWriter<Object>() {
            @Override
            public byte[] write(Object t1, int t2) {
                return writeBoolean(t1, t2);
            }
        };
        converters.addItem(TypeUtils.toSystemType(boolean.class), boolWriter);
        converters.addItem(TypeUtils.toSystemType(Boolean.class), boolWriter);

        ValueWriter<Object> intWriter = new ValueWriter<Object>() {
            @Override
            public byte[] write(Object t1, int t2) {
                return writeInt(t1, t2);
            }
        };
        converters.addItem(TypeUtils.toSystemType(int.class), intWriter);
        converters.addItem(TypeUtils.toSystemType(Integer.class), intWriter);

        ValueWriter<Object> floatWriter = new ValueWriter<Object>() {
            @Override
            public byte[] write(Object t1, int t2) {
                return writeFloat(t1, t2);
            }
        };
        converters.addItem(TypeUtils.toSystemType(float.class), floatWriter);
        converters.addItem(TypeUtils.toSystemType(Float.class), floatWriter);

        ValueWriter<Object> doubleWriter = new ValueWriter<Object>() {
            @Override
            public byte[] write(Object t1, int t2) {
                return writeDouble(t1, t2);
            }
        };

        converters.addItem(TypeUtils.toSystemType(double.class), doubleWriter);
        converters.addItem(TypeUtils.toSystemType(Double.class), doubleWriter);

        converters.addItem(TypeUtils.toSystemType(String.class), new ValueWriter<Object>() {
            @Override
            public byte[] write(Object t1, int t2) {
                return writeStringLiteral(t1, t2);
            }
        });

        // Byte arrays are escaped and wrapped in parentheses without re-encoding. Strings, by
        // contrast, are re-encoded with a byte order mark and are not escaped.
        converters.addItem(TypeUtils.toSystemType(byte[].class), new ValueWriter<Object>() {
            @Override
            public byte[] write(Object t1, int t2) {
                return writeLiteralString(t1, t2);
            }
        });

        converters.addItem(TypeUtils.toSystemType(Dictionary2.class), new ValueWriter<Object>() {
            @Override
            public byte[] write(Object t1, int t2) {
                return writeDictionary(t1, t2);
            }
        });

        converters.addItem(TypeUtils.toSystemType(ObjectList.class), new ValueWriter<Object>() {
            @Override
            public byte[] write(Object t1, int t2) {
                return writeArray(t1, t2);
            }
        });

        // A TextValue becomes a PDF name with a leading slash.
        converters.addItem(TypeUtils.toSystemType(TextValue.class), new ValueWriter<Object>() {
            @Override
            public byte[] write(Object t1, int t2) {
                return writeName(t1, t2);
            }
        });                
    }
    
    public static String decodeString(byte[] bytes)
    {
        // Without a byte order mark, the whole array is decoded as US-ASCII. With one, the two
        // mark bytes are removed first: FE FF 00 41 is decoded as UTF-16BE from 00 41, giving "A".
        Encoding encoding = detectEncoding(bytes);
        if (encoding.equals(EncodingFactory.getEncoding("utf-16BE")) || encoding.equals(EncodingFactory.getEncoding("utf-16")))
        {
            // skip the two-byte byte order mark
            byte[] cutted = new byte[bytes.length - 2];
            System.arraycopy(bytes, 2, cutted, 0, cutted.length);
            return encoding.getString(cutted, 0, cutted.length);
        }
        else
        {
            return encoding.getString(bytes, 0, bytes.length);
        }
    }    
    
    public static byte[] writeBoolean(Object value, int tabLevel)
    {
        // Lower-casing yields true or false whatever case Converter.toStringValue produces.
        return encodeUtf16Ascii(StringHelper.toLower(Converter.toStringValue(TypeUtils.unbox(value, boolean.class))));
    }

    public static byte[] writeName(Object name, int tabLevel)
    {
        // The TextValue's value gets a slash prefix, so Type becomes /Type. tabLevel is not used.
        String n = StringHelper.concat("/", ((TextValue)name).getValue());
        return EncodingFactory.getEncoding("us-ascii").getBytes(n);
    }

    public static byte[] writeInt(Object value, int tabLevel)
    {
        return encodeUtf16Ascii(Converter.toStringValue(TypeUtils.unbox(value, int.class)));
    }

    public static byte[] writeFloat(Object value, int tabLevel)
    {
        // The value is cast to Float and widened to double before formatting, so 1.5f prints as
        // 1.5.
        return encodeUtf16Ascii(formatDouble(((Float)value).floatValue()));
    }

    public static byte[] writeDouble(Object value, int tabLevel)
    {
        return encodeUtf16Ascii(formatDouble(TypeUtils.unbox(value, double.class)));
    }

    public static byte[] writeValue(Object value, int tabLevel)
    {
        // The lookup uses the type that TypeHelper.getType reports. A value whose type has no
        // registered writer raises InvalidTypeException.
        if (converters.containsKey(TypeHelper.getType(value)))
        {
            return converters.get_Item(TypeHelper.getType(value)).write(value, tabLevel);
        }
        throw new InvalidTypeException("Can not convert type " + TypeHelper.getType(value));
    }
    
    public static byte[] encodeAnsi(Object value)
    {
        // Serializes at tab level zero, then goes through Windows-1251 text so that collapseTabs
        // can flatten the indentation. For example, "<<\n\t/A 1\n>>" becomes "<< /A 1\n>>".
        byte[] bytes = writeValue(value, 0);
        String s = collapseTabs(EncodingFactory.getEncoding("Windows-1251").getString(bytes, 0, bytes.length));
        return EncodingFactory.getEncoding("Windows-1251").getBytes(s);            
    }    
    
    public static byte[] writeDictionary(Object dict, int tabLevel)
    {
        ByteWriter writer = new ByteWriter();

        // The opening << is indented at the caller's level and each key one level deeper. The
        // closing >> returns to the caller's level and is not followed by a newline.
        byte[] start = encodeUtf16Ascii(indentedLine("<<\n", tabLevel));
        byte[] nl = encodeUtf16Ascii(writeLine("\n"));
        
        writer.write(start);

        Iterator iterator = ((Dictionary2<String, Object>)dict).entryIterator();
        try
        {
            while (iterator.hasNext())
            {
                DictionaryEntry entry = (DictionaryEntry)iterator.next();

                    // A dictionary value starts on a new line after its key, and any other value
                    // follows a single space, so {A:1} at level 0 gives "<<\n\t/A 1\n>>". Keys
                    // must be strings.
                    String nlSymbol = lineBreakFor(entry.getValue());
                    writer.write(encodeUtf16Ascii(indentedLine(StringHelper.concat("/", (String)entry.getKey()), tabLevel + 1)));
                    writer.write(encodeUtf16Ascii(nlSymbol));
                    // The value is written one level deeper, so a nested dictionary's own << and
                    // >> line up under its key.
                    writer.write(writeValue(entry.getValue(), tabLevel + 1));
                    writer.write(nl);
             
            }
        }
        finally
        {
            if (TypeUtils.canCast(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        writer.write(encodeUtf16Ascii(indentedLine(">>", tabLevel)));

        return writer.toArray();
    }

    // Picks the encoding from a UTF-16 byte order mark, falling back to ASCII.
    public static Encoding detectEncoding(byte[] bytes)
    {
        // Arrays shorter than two bytes cannot hold a mark and also fall back to US-ASCII. FE FF
        // selects big-endian UTF-16, and FF FE selects the utf-16 encoding.
        if (bytes.length >= 2)
        {
            if ((int)(bytes[0] & 0xff) == 0xfe && (int)(bytes[1] & 0xff) == 0xff)
            {
                return EncodingFactory.getEncoding("utf-16BE");
            }
            else
            {
                if ((int)(bytes[0] & 0xff) == 0xff && (int)(bytes[1] & 0xff) == 0xfe)
                {
                    return EncodingFactory.getEncoding("utf-16");
                }
            }
        }
        return EncodingFactory.getEncoding("us-ascii");
    }
    
    public static byte[] writeArray(Object array, int tabLevel)
    {
        ByteWriter writer = new ByteWriter();
        byte[] open = encodeUtf16Ascii("[");
        // One separator is used both after [ and after every item. It is a newline when the first
        // item is a dictionary and a space otherwise, so [1,2] gives "[ 1 2 ]" and an empty list
        // gives "[ ]".
        byte[] separator = encodeUtf16Ascii(separatorFor((ObjectList<Object>)array));
        
        writer.write(open);
        writer.write(separator);

        Iterator<Object> iterator = ((ObjectList<Object>)array).itemIterator();
        try
        {
            while (iterator.hasNext())
            {
                Object o = iterator.next();

                // Items keep the array's own tab level rather than going one deeper.
                writer.write(writeValue(o, tabLevel));
                writer.write(separator);
            }
        }
        finally
        {
            if (TypeUtils.canCast(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }

        byte[] terminator;

        // arrays of dictionaries are laid out one item per line
        if ((int)(separator[0] & 0xff) == 0x0a)
        {
            terminator = encodeUtf16Ascii(indentedLine("]", tabLevel));
        }
        else
        {
            terminator = encodeUtf16Ascii("]");
        }
        writer.write(terminator);

        return writer.toArray();
    }
    
    // Escapes parentheses with a backslash and wraps the bytes in ( ).
    public static byte[] writeLiteralString(Object value, int tabLevel)
    {
        byte[] bytes = TypeUtils.cast(value, byte[].class);

        ByteWriter writer = new ByteWriter(bytes);

        // Scanning backwards means each inserted backslash lands before positions already handled,
        // so no byte is visited twice. A parenthesis already preceded by a backslash is left
        // alone: a(b)\) becomes a\(b\)\).
        for (int i2 = writer.size() - 1; i2 >= 0; i2--)
        {
            byte b = writer.byteAt(i2);
            if ((int)b == (int)(byte)(int)40 || (int)b == (int)(byte)(int)41)
            {
                if (i2 == 0 || writer.byteAt(i2 - 1) != (byte)(int)92)
                {
                    writer.insert(i2, (byte)(int)92);
                }
            }
        }

        // 40 and 41 are the ASCII codes for ( and ), and 92 for the backslash. The outer
        // parentheses are added after escaping, so they are never escaped themselves.
        writer.insert(0, (byte)(int)40);
        writer.insert(writer.size(), (byte)(int)41);

        return writer.toArray();
    }
    
    public static byte[] writeStringLiteral(Object value, int tabLevel)
    {
        // The string is encoded as UTF-16BE with its byte order mark and placed between
        // parentheses without escaping, so any parenthesis byte in the encoded text is kept as it
        // is.
        byte[] bytes = encodeString((String)value);
        byte[] result = new byte[bytes.length + 2];
        System.arraycopy(bytes, 0, result, 1, bytes.length);

        result[0] = (byte)(int)40;
        result[result.length - 1] = (byte)(int)41;
        return result;
    }    
    
    /**
     * Writes one key/value pair as writeDictionary does, with the name indented at tabLevel + 1.
     * The differences are that a newline always separates name and value, and the value bytes come
     * already serialized from the caller.
     */
    public static byte[] writeNamedEntry(String name, byte[] value, int tabLevel)
    {
        ByteWriter writer = new ByteWriter();
        byte[] nl = encodeUtf16Ascii(writeLine("\n"));
        writer.write(encodeUtf16Ascii(indentedLine(StringHelper.concat("/", name), tabLevel + 1)));
        writer.write(nl);
        writer.write(value);
        writer.write(nl);

        return writer.toArray();
    }    
    
    public static byte[] encodeString(String s)
    {
        return encodeString(s, null);
    }    
    
    public static byte[] encodeString(String s, Encoding enc)
    {
        // A null encoding means UTF-16BE. If the encoding has an empty preamble, prependBom adds
        // nothing.
        if (enc == null)
        {
            enc = EncodingFactory.getEncoding("utf-16BE");
        }

        return prependBom(enc.getBytes(s), enc);
    }    

    public static byte[] encodeUtf16Ascii(String s)
    {
        // Encodes to UTF-16 and converts those bytes to US-ASCII, so each character becomes one
        // byte. Characters outside ASCII cannot be represented in the result.
        byte[] bytes = EncodingFactory.getEncoding("utf-16").getBytes(s);
        return Encoding.convert(EncodingFactory.getEncoding("utf-16"), EncodingFactory.getEncoding("us-ascii"), bytes);
    }

    public static <T> ObjectList<Object> copyList(ObjectList<Object> target, ObjectList<T> source)
    {
        // The target is cleared first, so it ends up holding exactly the source items in their
        // order. The same target instance is returned.
        target.clear();

        Iterator<T> iterator = source.itemIterator();
        try
        {
            while (iterator.hasNext())
            {
                T t = iterator.next();

                target.addItem(t);
            }
        }
        finally
        {
            if (TypeUtils.canCast(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        return target;
    }

    public static ObjectList<Object> fillList(ObjectList<Object> target, ByteReader source)
    {
        target.clear();

        // Each byte from the reader is added as one item, by index. len is read once, before the
        // loop.
        for (int i = 0, len = source.size(); i < len; i++)
        {
            target.addItem(source.getItem(i));
        }
        return target;
    }

    public static <T> ObjectList<T> toList(ObjectList<Object> source)
    {
        ObjectList<T> result = new ObjectList<T>();
        // The cast to T is unchecked and erased, so element types are not verified here; a wrong
        // type shows up only where a caller uses the item.
        if (source.isEmpty())
        {
            return result;
        }

        Iterator<Object> iterator = source.itemIterator();
        try
        {
            while (iterator.hasNext())
            {
                Object s = iterator.next();

                result.addItem((T)s);
            }
        }
        finally
        {
            if (TypeUtils.canCast(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }

        return result;
    }

    public static double toDouble(Object val)
    {
        // Integers are widened directly, so 3 yields 3.0. Every other value goes through
        // TypeUtils.unbox.
        if (!TypeUtils.isInstanceOf(val, Integer.class))
        {
            return TypeUtils.unbox(val, double.class);
        }
        else
        {
            return (Integer)val;
        }
    }
    
    public static double[] toDoubleArray(ObjectList<Object> source)
    {
        double[] doubles = new double[source.size()];

        int index = 0;

        for (Iterator iterator = source.itemIterator(); iterator.hasNext();)
        {
            Object o = iterator.next();
            // Each item is unboxed through a Double cast, so the list must hold only Double
            // values. The array length comes from size() before iterating.
            doubles[index++] = (Double)o;
        }

        return doubles;
    }

    // Reduces runs of tabs to one, then joins indented lines with a space.
    private static String collapseTabs(String s)
    {
        // Each pass halves the tab runs, so the loop repeats until a pass changes nothing. After
        // that, each newline followed by a tab becomes a space: "<<\n\t\t/A" becomes "<<\n\t/A",
        // then "<< /A".
        while (true)
        {
            String collapsed = StringHelper.replace(s, "\t\t", "\t");

            if (StringHelper.areEqual(collapsed, s))
            {
                return StringHelper.replace(s, "\n\t", " ");
            }
            else
            {
                s = collapsed;
            }
        }
    }        

    private static String formatDouble(double num)
    {
        // The pattern keeps at least one decimal digit and at most twenty, so 3 prints as 3.0 and
        // 0.25 as 0.25. A comma produced by the current culture's decimal separator is turned into
        // a dot.
        return StringHelper.replace(DoubleParser.format(num, "0.0###################", Culture.getCurrentCulture()), ',', '.');
    }    
    
    private static String separatorFor(ObjectList<Object> array)
    {
        if (array.isEmpty())
        {
            return " ";
        }
        else
        {
            return lineBreakFor(array.get_Item(0));
        }
    }
    
    private static String lineBreakFor(Object value)
    {
        // The check compares the exact class, so a subclass of Dictionary2 gets a space.
        if (value.getClass() == Dictionary2.class)
        {
            return "\n";
        }
        else
        {
            return " ";
        }
    }    
    
    private static byte[] prependBom(byte[] bytes, Encoding enc)
    {
        // With an empty preamble, the bytes are copied unchanged into a new array of the same
        // length.
        byte[] bom = enc.getPreamble();
        byte[] bomPrepend = new byte[bytes.length + bom.length];
        System.arraycopy(bom, 0, bomPrepend, 0, bom.length);
        System.arraycopy(bytes, 0, bomPrepend, bom.length, bytes.length);
        return bomPrepend;
    }    

    private static String writeLine(String entry)
    {
        return indentedLine(entry, 0);
    }

    private static String indentedLine(String entry, int tabCount)
    {
        // A count of zero or less adds no tabs, so writeLine returns its entry unchanged.
        TextBuffer sb = new TextBuffer();

        for (int i = 0; i < tabCount; i++)
        {
            sb.append("\t");
        }
        sb.append(entry);
        return sb.toString();
    }
    
    // Drops the backslash before an escaped backslash or '('; the last byte is copied as is.
    public static byte[] unescapeBytes(byte[] bytes)
    {
        ByteWriter result = new ByteWriter();

        // The loop stops before the last byte, which is appended after the loop. When an escaped
        // pair ends the array, the break leaves its second byte for that final append. For
        // example, a\(b becomes a(b, and \\ becomes \.
        for (int i = 0; i < bytes.length - 1; i++)
        {
            if (bytes[i] == (byte)(int)'\\')
            {
                if (bytes[i + 1] == (byte)(int)'\\' || bytes[i + 1] == (byte)(int)'(')
                {
                    if (++i + 1 == bytes.length)
                    {
                        break;
                    }
                }
            }            
            result.writeByte(bytes[i]);
        }

        result.writeByte(bytes[bytes.length - 1]);        
        
        return result.toByteArray();
    }
    
    // Puts a backslash before every backslash or '(' except in the last byte.
    public static byte[] escapeBytes(byte[] bytes)
    {
        // The input length is the starting capacity. For example, a(b becomes a\(b, while a
        // trailing ( is copied without a backslash.
        ByteWriter result = new ByteWriter(bytes.length);

        for (int i = 0; i < bytes.length - 1; i++)
        {
            if (bytes[i] == (byte)(int)'\\' || bytes[i] == (byte)(int)'(')
            {
                result.writeByte((byte)(int)'\\');
            }
            result.writeByte(bytes[i]);
        }

        result.writeByte(bytes[bytes.length - 1]);                

        return result.toByteArray();
    }    

    /**
     * A per-type writer stored in the converters table. tabLevel is the indentation depth passed
     * down from the enclosing dictionary or array.
     */
    private static abstract class ValueWriter<T1> extends WriterBase
    {
        public abstract byte[] write(T1 value, int tabLevel);
    }
}
