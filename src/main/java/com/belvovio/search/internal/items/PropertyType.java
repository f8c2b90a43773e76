/*
 * Maps item property descriptors to PropertyType instances and turns property values into byte
 * arrays. parse splits a colon-separated string, picks a subclass through typeTable and hands the
 * result to PropertyRegistry; fromLong, fromHandle, createNumeric and createText first ask the
 * registry for a matching instance and build a new one only when the lookup returns null.
 * serialize chooses a binary layout from getEffectiveCode, so the compatibility flag decides which
 * branch runs for two pairs of codes. List codes go through isCollection and asIterable into an
 * encode helper, which either concatenates fixed-width items or writes a count followed by blocks.
 * The shared state is the lock-guarded compatibility flag and the registry's converter and
 * nested-converter maps.
 */
package com.belvovio.search.internal.items;

import com.belvovio.foundation.porting.runtime.core.system.lang.globalization.CharsetTable;
import com.belvovio.foundation.porting.runtime.core.system.lang.globalization.CultureInfo;
import com.belvovio.foundation.porting.runtime.core.system.lang.interop.KeywordTable;
import com.belvovio.foundation.porting.runtime.core.system.lang.interop.NumberFormatter;
import com.belvovio.foundation.porting.runtime.core.system.lang.text.TextEncoding;
import com.belvovio.foundation.porting.runtime.core.system.lang.types.BooleanParser;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.foundation.porting.runtime.core.system.lang.types.DecimalOps;
import com.belvovio.foundation.porting.runtime.core.system.lang.types.DoubleParser;
import com.belvovio.foundation.porting.runtime.core.system.lang.types.LongParser;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.foundation.porting.runtime.core.system.lang.types.TypeNames;
import com.belvovio.foundation.porting.runtime.core.system.lang.types.TypeRef;
import com.belvovio.foundation.porting.runtime.core.system.lang.types.Utf8String;
import com.belvovio.foundation.porting.runtime.core.system.util.DateTimeValue;
import com.belvovio.foundation.porting.runtime.core.system.util.IndexConverter;
import com.belvovio.foundation.porting.runtime.core.system.util.NumberBytes;
import com.belvovio.foundation.porting.runtime.core.system.util.ValueParser;
import com.belvovio.foundation.porting.runtime.core.system.util.collections.generic.ObjectList;
import com.belvovio.foundation.porting.runtime.core.system.util.collections.generic.OrderedDictionary;

import java.util.Iterator;

/**
 * Represents type of an item property.
 */
public abstract class PropertyType {
    
    /**
     * Monitor for reads of compatibilityMode, so every thread reads the flag under the same lock.
     */
    private static final Object lock = new Object();
    
    /**
     * Returns whether the compatibility mode is on.
     */
    public static boolean isCompatibilityMode() {
        synchronized (lock) {
            return compatibilityMode;
        }
    }
    /**
     * Starts true, so by default getEffectiveCode turns code 30 into 31 and 4126 into 4127, and
     * serialize takes the Unicode branch for both pairs.
     */
    private static boolean compatibilityMode = true;
    
    /**
     * Parses item property type.
     * @param value Item property string representation.
     * @return Item property type.
     */
    public static PropertyType parse(String value) {
        PropertyType propertyType = null;
        
        // The input needs at least four colon-separated parts. Part 0 is the namespace, part 2 the
        // name, part 3 the type code name and the optional part 4 the owner; part 1 is never read
        // here. With fewer than four parts, items[3] throws ArrayIndexOutOfBoundsException.
        String[] items = StringHelper.split(value, ':');
        
        String namespace = items[0];
        
        // Convert null property namespace to empty string
        if(namespace == null) {
            namespace = "";
        }
        
        // The raw name is kept here; the numeric cases below normalize it again before parsing.
        String name = items[2];
        
        // Parse property type code
        int typeCode = (int) ValueParser.parseName(NumberFormatter.typeOf(ValueKind.class), items[3]);
        
        // An owner is taken only when there are exactly five parts and the fifth is non-empty.
        // Example: 'ns:x:n:k:own' gives owner 'own', while 'ns:x:n:k', a blank fifth part, or six
        // parts give a copy of the empty Utf8String.
        Utf8String propertyOwner;
        if (items.length == 5 && !StringHelper.isNullOrEmpty(items[4])) {
            propertyOwner = new Utf8String(items[4]);
        } else {
            propertyOwner = Utf8String.EMPTY.copy();
        }
        
        // typeTable.lookup turns the normalized namespace into a position; 0, 1 and 2 choose the
        // three subclasses, and any other result throws ConversionException that carries the whole
        // input string.
        switch (typeTable.lookup(StringHelper.normalize(namespace))) {
            case 0:
                propertyType = new IntProperty(
                    CodePageLookup.lookup(StringHelper.replace(StringHelper.normalize(name), "", ""), 0x0203),
                    typeCode
                );
                break;
            case 1:
                // Only LongProperty and TextProperty receive the owner; IntProperty is built from
                // the parsed name and the type code alone.
                propertyType = new LongProperty(
                    LongParser.parse(StringHelper.replace(StringHelper.normalize(name), "", ""), 0x0203),
                    typeCode,
                    propertyOwner.copy()
                );
                break;
            case 2:
                propertyType = new TextProperty(
                    name,
                    typeCode,
                    propertyOwner.copy()
                );
                break;
            default:
                throw new ConversionException("Unexpected value is discovered: {0}", value);
        }
        
        // The method returns register's result, not propertyType directly, so callers get whatever
        // instance the registry hands back.
        return PropertyRegistry.getInstance().register(propertyType);
    }
    
    /**
     * Package-private, so subclasses in this package create instances. Non-null namespace and name
     * pass through StringHelper.intern; null stays null, with no empty-string substitution like
     * the one parse applies.
     */
    PropertyType(String namespace, String name, int typeCode) {
        this.namespace = (namespace == null) ? null : StringHelper.intern(namespace);
        this.name = (name == null) ? null : StringHelper.intern(name);
        this.typeCode = typeCode;
    }
    
    /**
     * Type code
     */
    private final int typeCode;
    
    /**
     * Returns type code of item property, mapped to its compatible code
     * when the compatibility mode is on.
     */
    public final int getEffectiveCode() {
        // Example: with compatibility mode on, type code 30 yields 31 and 4126 yields 4127; every
        // other code, and every code when the mode is off, comes back unchanged. serialize
        // switches on this value, not on the raw code.
        if (isCompatibilityMode()) {
            if (typeCode == 30) {
                return 31;
            } else if (typeCode == 4126) {
                return 4127;
            }
        }
        
        return typeCode;
    }
    
    /**
     * Determines whether type code denotes a list of values.
     */
    public final boolean isStringCode() {
        // Tests the raw typeCode rather than getEffectiveCode, so 4126 and 4127 both count in
        // either mode. serialize uses a true result to split a converted String value on commas.
        switch (typeCode) {
            case 4098:
            case 4099:
            case 4100:
            case 4101:
            case 4102:
            case 4103:
            case 4107:
            case 4116:
            case 4126:
            case 4127:
            case 4160:
            case 4168:
            case 4354:
                return true;
        }
        return false;
    }
    
    /**
     * Null when the constructor receives null, otherwise the result of StringHelper.intern.
     */
    private final String namespace;
    
    /**
     * <publicdoc>
     * Returns namespace of item property if it is specified.
     * </publicdoc>
     */
    public final String getNamespace() {
        return namespace;
    }
    
    private final String name;
    
    /**
     * <publicdoc>
     * Returns name of item property.
     * </publicdoc>
     */
    public final String getName() {
        return name;
    }
    
    /**
     * Checks property types are the same.
     */
    public static boolean areEqual(PropertyType left, PropertyType right) {
        // Two nulls are equal and one null is unequal; two non-null types defer to left.equals, so
        // the result follows whatever equality the subclass defines.
        if (left == null && right == null) {
            return true;
        } else if (left != null && right != null) {
            return left.equals(right);
        } else {
            return false;
        }
    }
    
    /**
     * The order of the entries fixes the positions that parse switches on: the first, second and
     * third keyword select cases 0, 1 and 2, so reordering them changes which subclass a namespace
     * produces.
     */
    private static final KeywordTable typeTable = new KeywordTable(
            StringDecoder.decode(new byte[]{}),// 0=IntProperty
            StringDecoder.decode(new byte[]{}),// 1=LongProperty
            StringDecoder.decode(new byte[]{})// 2=TextProperty
    );
    
    /**
     * <publicdoc>
     * Gets Int32-based property type.
     * </publicdoc>
     */
    public static IntProperty fromLong(long code) {
        // Asks the registry for an IntProperty with this code first. A new one is built only when
        // the lookup returns null, and unlike in parse, it is not registered here.
        IntProperty result = PropertyRegistry.getInstance().findByHandle(code);
        
        if (result == null) {
            result = new IntProperty(code);
        }
        
        return result;
    }
    
    /**
     * Same lookup-then-create pattern, keyed on code, type code and owner. The lookup and the
     * constructor each receive their own copy() of the owner.
     */
    static LongProperty createNumeric(long code, int typeCode, Utf8String owner) {
        LongProperty result = PropertyRegistry.getInstance().findNumeric(code, typeCode, owner.copy());
        
        if (result == null) {
            result = new LongProperty(code, typeCode, owner.copy());
        }
        
        return result;
    }
    
    /**
     * Text counterpart of createNumeric: the key is the name, the type code and the owner, and
     * each call again gets a separate owner copy.
     */
    static TextProperty createText(String name, int typeCode, Utf8String owner) {
        TextProperty result = PropertyRegistry.getInstance().findText(name, typeCode, owner.copy());
        
        if (result == null) {
            result = new TextProperty(name, typeCode, owner.copy());
        }
        
        return result;
    }
    
    /**
     * Gets PropertyType object of specific property type.
     */
    public static PropertyType fromHandle(PropertyValue value) {
        // A value that asType returns as a RecordEntry is resolved from its file name, owner and
        // flags; for any other value the method falls back to fromLong on the full flags, which
        // yields an IntProperty.
        RecordEntry entry = NumberFormatter.asType(value, RecordEntry.class);
        
        if (entry != null) {
            String fileName = entry.getFileName();
            long[] handle = new long[]{0};
            // tryParse writes into the one-element array. When it reports failure, handle[0] is
            // ignored and the file name is used as text. Example: a file name '42' gives a
            // LongProperty with code 42 if tryParse accepts it, while 'Title' gives a TextProperty
            // named 'Title'.
            boolean converted = LongParser.tryParse(fileName, 0x0203, CharsetTable.getDefault(), handle);
            long t = handle[0];
            Utf8String propertyOwner = entry.getOwner().copy();
            // Only the low 16 bits of the flags become the type code. Example: flags 0x0001001F
            // give 0x001F, which is 31.
            int typeCode = (int) (entry.getFlags() & 0xFFFF);
            if (converted) {
                return PropertyType.createNumeric(t, typeCode, propertyOwner.copy());
            }
            return PropertyType.createText(fileName, typeCode, propertyOwner.copy());
        }
        
        return fromLong(value.getFlags());
    }
    
    /**
     * Throws ValueFormatException in both branches and names the value's type when there is a
     * value. Callers that need a return value still write return null after it, because the
     * compiler cannot see that this call never returns normally.
     */
    static void throwUnsupported(Object value) {
        if (value == null) {
            throw new ValueFormatException("Unsupported type");
        } else {
            throw new ValueFormatException("Unsupported type: '{0}'", TypeNames.nameOf(value).toString());
        }
    }
    
    /**
     * Converts value to bytes for type. A null value gives an empty array and a byte[] value is
     * returned as it is, before any converter or type code is considered. Otherwise a registered
     * string converter may first turn text into ints, and then the effective type code picks the
     * layout; codes without a case end in throwUnsupported.
     */
    @SuppressWarnings("unchecked")
    static byte[] serialize(PropertyType type, Object value, CultureInfo culture) {
        final TextEncoding encoding = TextEncoding.getDefault();
        
        Preconditions.check(type, "");
        
        if (value == null) {
            // Null value
            return new byte[0];
        } else if (NumberFormatter.isInstanceOf(value, byte[].class)) {
            // This check beats every type code, so a caller can pass bytes that are already
            // encoded for any property.
            return NumberFormatter.asType(value, byte[].class);
        }
        
        OrderedDictionary nested = null;
        // nested is read only by the code 258 branch below.
        if (PropertyRegistry.nestedMaps.containsKey(type)) {
            nested = PropertyRegistry.nestedMaps.get_Item(type);
        }
        
        // A String value is replaced only when the registry holds a converter for this type. For
        // list codes the string is split on commas and each part is parsed on its own; parts whose
        // parse throws are dropped without notice. Example: 'a,b,c' where 'b' fails gives a
        // two-item ObjectList.
        if (NumberFormatter.isInstanceOf(value, String.class) && PropertyRegistry.converters.containsKey(type)) {
            TypeRef converter = PropertyRegistry.converters.get_Item(type);
            if (type.isStringCode()) {
                ObjectList items = new ObjectList();
                String propertyValue = (String) value;
                if (propertyValue == null)
                    propertyValue = "";
                String[] parts = StringHelper.split(propertyValue, ',');
                for (String part : parts) {
                    int parsedValue;
                    try {
                        parsedValue = (int) ValueParser.parse(converter, StringHelper.intern(part), true);
                    } catch (RuntimeException ex) {
                        continue;
                    }
                    items.addItem(parsedValue);
                }
                value = items;
            } else {
                // For single-value codes a failed parse leaves value as the original string, so
                // the switch below receives text.
                try {
                    value = (int) ValueParser.parse(converter, (String) value, true);
                } catch (RuntimeException ex) {
                }
            }
        }
        
        // Switches on the effective code, so with compatibility mode on, codes 30 and 4126 land in
        // the 31 and 4127 branches.
        switch (type.getEffectiveCode()) {
            // Code 1 writes no bytes, whatever the value.
            case 1: {
                return new byte[0];
            }
            
            case 2: {
                // The value is converted to 64 bits and then narrowed, so only the low 16 bits
                // remain. Example: 70000 becomes 4464.
                return NumberBytes.fromInt16((short) Converter.toInt64(value));
            }
            
            // Codes 3 and 10 share one 32-bit layout; values outside the int range wrap, because
            // the cast keeps only the low 32 bits.
            case 3:
            case 10: {
                return NumberBytes.fromInt32((int) Converter.toInt64(value));
            }
            
            case 4: {
                return NumberBytes.fromSingle(Converter.toSingle(value));
            }
            
            case 5: {
                return NumberBytes.fromDouble((double) Converter.toDouble(value));
            }
            
            // The decimal is multiplied by 10000 and truncated, then stored as a 64-bit integer.
            // Example: 1.25 becomes 12500.
            case 6: {
                return NumberBytes.fromInt64((long) NumberFormatter.truncate(DecimalOps.multiply(Converter.toDecimal(value).copy(), NumberFormatter.toDecimal(Integer.valueOf(10000), 9)), 15));
            }
            
            case 7: {
                final DateTimeValue oaDateTime = new DateTimeValue();
                double oaDateTimeDouble = 0.0;
                if (NumberFormatter.isInstanceOf(value, DateTimeValue.class)) {
                    NumberFormatter.unbox(value, DateTimeValue.class).copyTo(oaDateTime);
                    oaDateTimeDouble = (double) OleDateConverter.toOleDate(oaDateTime.getDateTicks());
                } else if (NumberFormatter.isInstanceOf(value, String.class)) {
                    String items = NumberFormatter.asType(value, String.class);
                    double[] doubleValue = new double[]{0};
                    DoubleParser.tryParse(items, doubleValue);
                    boolean parsedAsDouble = DoubleParser.tryParse(items, doubleValue);
                    oaDateTimeDouble = doubleValue[0];
                    if (!parsedAsDouble) {
                        // With a culture, the culture-aware parse runs first and the culture-free
                        // parse is the fallback; without a culture only the culture-free parse
                        // runs.
                        if (culture != null) {
                            boolean parsed = false;
                            DateTimeValue[] result = new DateTimeValue[]{oaDateTime};
                            boolean parsedDt = DateTimeValue.tryParse(items, culture, 0, result);
                            // copyTo moves the parsed result back into oaDateTime, which the
                            // following toOleDate call reads.
                            result[0].copyTo(oaDateTime);
                            parsed = parsedDt;
                            if (parsed) {
                                oaDateTimeDouble = (double) OleDateConverter.toOleDate(oaDateTime.getDateTicks());
                            } else {
                                DateTimeValue[] result2 = new DateTimeValue[]{oaDateTime};
                                boolean parsedDt2 = DateTimeValue.tryParse(items, result2);
                                result2[0].copyTo(oaDateTime);
                                parsed = parsedDt2;
                                if (parsed) {
                                    oaDateTimeDouble = (double) OleDateConverter.toOleDate(oaDateTime.getDateTicks());
                                } else {
                                    throwUnsupported(value);
                                }
                            }
                        } else {
                            boolean parsed = false;
                            DateTimeValue[] result = new DateTimeValue[]{oaDateTime};
                            boolean parsedDt = DateTimeValue.tryParse(items, result);
                            result[0].copyTo(oaDateTime);
                            parsed = parsedDt;
                            if (parsed) {
                                oaDateTimeDouble = (double) OleDateConverter.toOleDate(oaDateTime.getDateTicks());
                            } else {
                                throwUnsupported(value);
                            }
                        }
                    }
                } else {
                    oaDateTimeDouble = (double) Converter.toDouble(value);
                }
                return NumberBytes.fromDouble((double) oaDateTimeDouble);
            }
            
            // Strings that regionMatches accepts as 'True' or 'False' are parsed as booleans and
            // written as 64 bits. Other strings go through Converter.toInt64 and are also written
            // as 64 bits. Non-string values become a boolean whose byte value is written as 16
            // bits.
            case 11: {
                if (NumberFormatter.isInstanceOf(value, String.class)) {
                    String items = NumberFormatter.asType(value, String.class);
                    if (StringHelper.regionMatches(items, "True", (short) 5) || StringHelper.regionMatches(items, "False", (short) 5)) {
                        return NumberBytes.fromInt64(Converter.toInt64(Boolean.valueOf(BooleanParser.parse(items))));
                    } else {
                        return NumberBytes.fromInt64((long) Converter.toInt64(value));
                    }
                }
                return NumberBytes.fromInt16((short) (Converter.toByte(Boolean.valueOf(Converter.toBoolean(value))) & 0xFF));
            }
            
            case 20: {
                // A plain 64-bit integer conversion, with no scaling.
                return NumberBytes.fromInt64((long) Converter.toInt64(value));
            }
            
            case 30:
            case 31: {
                // Code 31 encodes value.toString() with TextEncoding.getUnicode(). Code 30 is
                // reached only when compatibility mode is off, and it uses the default encoding
                // taken at the top of the method.
                return (type.getEffectiveCode() == 31 ? TextEncoding.getUnicode() : encoding).encode(value.toString());
            }
            
            // Produces a 64-bit tick count. For a DateTimeValue, getFraction() is stored, except
            // that ticks equal to 504911232000000000 with zero offset store 0. A Long is taken as
            // the count directly. A string is tried as a long, then as a date with the same
            // culture fallback as code 7. Anything else goes through Converter.toInt64.
            case 64: {
                long ticks = 0;
                DateTimeValue dt = new DateTimeValue();
                if (NumberFormatter.isInstanceOf(value, DateTimeValue.class)) {
                    NumberFormatter.unbox(value, DateTimeValue.class).copyTo(dt);
                    ticks = (dt.getTicks() == 504911232000000000L && dt.getOffset() == 0) ? 0 : dt.getFraction();
                } else if (NumberFormatter.isInstanceOf(value, Long.class)) {
                    ticks = NumberFormatter.unbox(value, long.class).longValue();
                } else if (NumberFormatter.isInstanceOf(value, String.class)) {
                    String items = NumberFormatter.asType(value, String.class);
                    long[] longValue = new long[]{0};
                    boolean parsedAsLong = LongParser.tryParse(items, longValue);
                    ticks = longValue[0];
                    if (!parsedAsLong) {
                        if (culture != null) {
                            boolean parsed = false;
                            DateTimeValue[] result = new DateTimeValue[]{dt};
                            boolean parsedDt = DateTimeValue.tryParse(items, culture, 0, result);
                            result[0].copyTo(dt);
                            parsed = parsedDt;
                            if (parsed) {
                                ticks = (dt.getTicks() == 504911232000000000L && dt.getOffset() == 0) ? 0 : dt.getFraction();
                            } else {
                                DateTimeValue[] result2 = new DateTimeValue[]{dt};
                                boolean parsedDt2 = DateTimeValue.tryParse(items, result2);
                                result2[0].copyTo(dt);
                                parsed = parsedDt2;
                                if (parsed) {
                                    ticks = (dt.getTicks() == 504911232000000000L && dt.getOffset() == 0) ? 0 : dt.getFraction();
                                } else {
                                    throwUnsupported(value);
                                }
                            }
                        } else {
                            boolean parsed = false;
                            DateTimeValue[] result = new DateTimeValue[]{dt};
                            boolean parsedDt = DateTimeValue.tryParse(items, result);
                            result[0].copyTo(dt);
                            parsed = parsedDt;
                            if (parsed) {
                                ticks = (dt.getTicks() == 504911232000000000L && dt.getOffset() == 0) ? 0 : dt.getFraction();
                            } else {
                                throwUnsupported(value);
                            }
                        }
                    }
                } else {
                    ticks = (long) Converter.toInt64(value);
                }
                return NumberBytes.fromInt64((long) ticks);
            }
            
            case 72: {
                // Strings and Utf8String values are written as their Utf8String bytes; every other
                // type is rejected.
                if (NumberFormatter.isInstanceOf(value, String.class)) {
                    return (new Utf8String((String) value)).getBytes();
                } else if (NumberFormatter.isInstanceOf(value, Utf8String.class)) {
                    return NumberFormatter.unbox(value, Utf8String.class).getBytes();
                } else {
                    throwUnsupported(value);
                    return null;
                }
            }
            
            // A String value tries four steps in order: a String converter from nested, Base64
            // decoding, AlternateDecoder, and finally plain encoding with the default text
            // encoding. A failure in any of the first three falls through to the next step, so
            // only the final encode has no catch.
            case 258: {
                if (NumberFormatter.isInstanceOf(value, String.class)) {
                    String propertyValue = (String) value;
                    if (nested != null && nested.containsKey(NumberFormatter.typeOf(String.class))) {
                        try {
                            Object valueConverter = nested.get_Item(NumberFormatter.typeOf(String.class));
                            return ((ValueConverter) valueConverter).convert(propertyValue);
                        } catch (RuntimeException ex) {
                        }
                    }
                    try {
                        return Converter.decodeBase64(propertyValue);
                    } catch (RuntimeException ex) {
                        try {
                            return new AlternateDecoder().decode(propertyValue);
                        } catch (RuntimeException ex2) {
                            return encoding.encode(propertyValue);
                        }
                    }
                } else {
                    throwUnsupported(value);
                    return null;
                }
            }
            
            // Each list code needs an array or an Iterable; anything else is rejected before
            // encoding. Here every element is written as 16 bits, concatenated with no count
            // prefix.
            case 4098: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                return encodeInt16s(asIterable(value));
            }
            
            // Same collection check; each element is written as a 32-bit integer, with no count
            // prefix.
            case 4099: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                return encodeInt32s(asIterable(value));
            }
            
            case 4100: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                return encodeFloats(asIterable(value));
            }
            
            case 4101: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                return encodeDoubles(asIterable(value));
            }
            
            case 4102: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                return encodeDecimals(asIterable(value));
            }
            
            case 4103: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                // Only the two date-based list encoders receive the culture; the other list
                // encoders parse without it.
                return encodeDateTimeDoubles(culture, asIterable(value));
            }
            
            case 4107: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                return encodeBooleans(asIterable(value));
            }
            
            case 4116: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                return encodeInt64s(asIterable(value));
            }
            
            case 4126:
            case 4127: {
                // encodeObject performs the collection check itself; 4127 uses the Unicode
                // encoding and 4126 the default one.
                return encodeObject(type.getEffectiveCode() == 4127 ? TextEncoding.getUnicode() : encoding, value);
            }
            
            case 4160: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                return encodeDateTimes(culture, asIterable(value));
            }
            
            case 4168: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                return encodeVariants(asIterable(value));
            }
            
            case 4354: {
                // encodeBytesList performs its own collection check and rejects empty input.
                return encodeBytesList(value);
            }
        }
        
        // Reached for any effective code without a case, so an unknown code always ends in
        // ValueFormatException.
        throwUnsupported(value);
        
        return null;
        
    }
    
    /**
     * Arrays of any element type, primitive arrays included, and Iterable instances count. A null
     * value throws NullPointerException from getClass; serialize handles null before it ever gets
     * here.
     */
    private static boolean isCollection(Object value) {
        if (value.getClass().isArray())
            return true;
        if (value instanceof Iterable)
            return true;
        return false;
    }
    
    /**
     * Callers check isCollection first. Arrays are wrapped through ArrayWrapper.asList, and
     * anything else is cast, which throws ClassCastException for a value that is not Iterable.
     */
    private static Iterable<?> asIterable(Object value) {
        if (value.getClass().isArray()) {
            return ArrayWrapper.asList(value);
        }
        return (Iterable<?>) value;
    }
    
    /**
     * Passes no culture, so date strings use only the culture-free parse.
     */
    static byte[] serializeValue(PropertyType type, Object value) {
        return serialize(type, value, null);
    }
    
    /**
     * Instance shortcut that serializes value for this property type without a culture.
     */
    final byte[] toBytes(Object value) {
        return serializeValue(this, value);
    }
    
    /**
     * The count uses the same 32-bit layout as every other int written here.
     */
    static byte[] encodeCount(int length) {
        return NumberBytes.fromInt32(length);
    }
    
    /**
     * The element type is decided from the first element alone: byte[] elements are packed
     * directly, String elements are Base64-decoded one by one, and anything else, including an
     * empty collection, reaches throwUnsupported. A later element of another type fails with
     * ClassCastException during iteration, which the loops do not catch.
     */
    @SuppressWarnings("unchecked")
    static byte[] encodeBytesList(Object value) {
        if (!isCollection(value)) {
            throwUnsupported(value);
        }
        Iterable<?> items = asIterable(value);
        boolean isByteArray = false;
        boolean isString = false;
        {
            Iterator<?> itr = items.iterator();
            if (itr.hasNext()) {
                Object val = itr.next();
                isByteArray = val instanceof byte[];
                isString = val instanceof String;
            }
        }
        if (isByteArray) {
            return packByteArrays((Iterable<byte[]>) items);
        } else {
            ObjectList<byte[]> arrays = new ObjectList<byte[]>();
            if (isString) {
                for (String item : (Iterable<String>) items) {
                    try {
                        arrays.addItem(Converter.decodeBase64(item));
                    } catch (RuntimeException ex) {
                        // A string that is not valid Base64 throws CodecException naming that
                        // string, so no partial result is returned.
                        throw new CodecException("Wrong format: '{0}'", item);
                    }
                }
            } else {
                throwUnsupported(value);
            }
            return packByteArrays(arrays);
        }
    }
    
    /**
     * Layout: a 32-bit count, four placeholder bytes, then for each array its 32-bit length
     * followed by its bytes. Example: arrays of 3 and 1 bytes give 4 + 4 + (4 + 3) + (4 + 1) = 20
     * bytes. Null or empty input throws CodecException.
     */
    static byte[] packByteArrays(Iterable<byte[]> items) {
        if (items == null) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        // The items are buffered first, so the count is known before anything is written and the
        // Iterable is walked only once.
        ObjectList<byte[]> ol = new ObjectList<byte[]>();
        for (byte[] row : items) {
            ol.add(row);
        }
        if (ol.size() == 0) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        
        ObjectList<byte[]> bytes = new ObjectList<byte[]>();
        
        bytes.addItem(encodeCount(ol.size()));
        
        byte[] placeHolder = new byte[4];
        IndexConverter.wrap(placeHolder).initialize();
        bytes.addItem(placeHolder);
        
        for (byte[] item : ol) {
            bytes.addItem(NumberBytes.fromInt32(item.length));
            bytes.addItem(item);
        }
        
        return ConditionEvaluator.concatAll((byte[][]) bytes.toArray(new byte[0][0]));
    }
    
    @SuppressWarnings("unchecked")
    static byte[] encodeObject(TextEncoding encoding, Object value) {
        if (!isCollection(value)) {
            throwUnsupported(value);
        }
        return encodeStrings(encoding, (Iterable<String>) asIterable(value));
    }
    
    /**
     * Layout: a 32-bit count, then each string in the given encoding, with no per-string length,
     * so a reader must split on the terminators. Null or empty input throws CodecException.
     */
    static byte[] encodeStrings(TextEncoding encoding, Iterable<String> items) {
        if (items == null) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        // Buffering gives the count up front and rejects an empty sequence before any bytes are
        // produced.
        ObjectList<String> ol = new ObjectList<String>();
        for (String row : items) {
            ol.add(row);
        }
        if (ol.size() == 0) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        
        ObjectList<byte[]> bytes = new ObjectList<byte[]>();
        
        bytes.addItem(encodeCount(ol.size()));
        
        for (String item : ol) {
            // Each string is stored with a single trailing zero character
            item = StringHelper.trimEnd(item, new char[]{'\0'});
            // Because trailing zeros are trimmed first, 'c' followed by two zeros and plain 'c'
            // both come out as 'c' followed by one zero.
            item = StringHelper.concat(new Object[]{item, Character.valueOf('\0')});
            bytes.addItem(encoding.encode(item));
        }
        
        return ConditionEvaluator.concatAll((byte[][]) bytes.toArray(new byte[0][0]));
    }
    
    /**
     * Each element is scaled by 10000 and truncated, as in the single code 6 branch, then written
     * as 64 bits, with no count prefix. The emptiness check calls iterator() a second time before
     * the loop, so the Iterable must support more than one pass. Any element that fails conversion
     * throws CodecException naming that element.
     */
    static byte[] encodeDecimals(Iterable<?> items) {
        if (items == null || !items.iterator().hasNext()) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        
        ObjectList<byte[]> result = new ObjectList<byte[]>();
        
        for (Object value : items) {
            try {
                result.addItem(NumberBytes.fromInt64((long) NumberFormatter.truncate(DecimalOps.multiply(Converter.toDecimal(value).copy(), NumberFormatter.toDecimal(Integer.valueOf(10000), 9)), 15)));
            } catch (RuntimeException ex) {
                throw new CodecException("Wrong format: '{0}'", value);
            }
        }
        
        return ConditionEvaluator.concatAll((byte[][]) result.toArray(new byte[0][0]));
    }
    
    /**
     * Each element is written as a 32-bit float, concatenated with no count prefix. It follows the
     * same empty-input and per-element error rules as the other list encoders.
     */
    static byte[] encodeFloats(Iterable<?> items) {
        if (items == null || !items.iterator().hasNext()) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        
        ObjectList<byte[]> result = new ObjectList<byte[]>();
        
        for (Object value : items) {
            try {
                result.addItem(NumberBytes.fromSingle(Converter.toSingle(value)));
            } catch (RuntimeException ex) {
                throw new CodecException("Wrong format: '{0}'", value);
            }
        }
        
        return ConditionEvaluator.concatAll((byte[][]) result.toArray(new byte[0][0]));
    }
    
    /**
     * Each element is written as a 64-bit double, concatenated with no count prefix.
     */
    static byte[] encodeDoubles(Iterable<?> items) {
        if (items == null || !items.iterator().hasNext()) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        
        ObjectList<byte[]> result = new ObjectList<byte[]>();
        
        for (Object value : items) {
            try {
                result.addItem(NumberBytes.fromDouble((double) Converter.toDouble(value)));
            } catch (RuntimeException ex) {
                throw new CodecException("Wrong format: '{0}'", value);
            }
        }
        
        return ConditionEvaluator.concatAll((byte[][]) result.toArray(new byte[0][0]));
    }
    
    /**
     * Each element goes through Converter.toInt16 and is written as 16 bits. This differs from the
     * single code 2 branch, which narrows a 64-bit conversion instead.
     */
    static byte[] encodeInt16s(Iterable<?> items) {
        if (items == null || !items.iterator().hasNext()) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        
        ObjectList<byte[]> result = new ObjectList<byte[]>();
        
        for (Object value : items) {
            try {
                result.addItem(NumberBytes.fromInt16(Converter.toInt16(value)));
            } catch (RuntimeException ex) {
                throw new CodecException("Wrong format: '{0}'", value);
            }
        }
        
        return ConditionEvaluator.concatAll((byte[][]) result.toArray(new byte[0][0]));
    }
    
    /**
     * Each element goes through Converter.toInt32 and is written as 32 bits, with no count prefix.
     */
    static byte[] encodeInt32s(Iterable<?> items) {
        if (items == null || !items.iterator().hasNext()) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        
        ObjectList<byte[]> result = new ObjectList<byte[]>();
        
        for (Object value : items) {
            try {
                result.addItem(NumberBytes.fromInt32(Converter.toInt32(value)));
            } catch (RuntimeException ex) {
                throw new CodecException("Wrong format: '{0}'", value);
            }
        }
        
        return ConditionEvaluator.concatAll((byte[][]) result.toArray(new byte[0][0]));
    }
    
    /**
     * Each element is written as a 64-bit integer, with no count prefix.
     */
    static byte[] encodeInt64s(Iterable<?> items) {
        if (items == null || !items.iterator().hasNext()) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        
        ObjectList<byte[]> result = new ObjectList<byte[]>();
        
        for (Object value : items) {
            try {
                result.addItem(NumberBytes.fromInt64((long) Converter.toInt64(value)));
            } catch (RuntimeException ex) {
                throw new CodecException("Wrong format: '{0}'", value);
            }
        }
        
        return ConditionEvaluator.concatAll((byte[][]) result.toArray(new byte[0][0]));
    }
    
    /**
     * Each element is converted to a boolean, and its byte value is written as 16 bits, matching
     * the non-string case of code 11.
     */
    static byte[] encodeBooleans(Iterable<?> items) {
        if (items == null || !items.iterator().hasNext()) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        
        ObjectList<byte[]> result = new ObjectList<byte[]>();
        
        for (Object value : items) {
            try {
                result.addItem(NumberBytes.fromInt16((short) ((Converter.toByte(Boolean.valueOf(Converter.toBoolean(value))) & 0xFF))));
            } catch (RuntimeException ex) {
                throw new CodecException("Wrong format: '{0}'", value);
            }
        }
        
        return ConditionEvaluator.concatAll((byte[][]) result.toArray(new byte[0][0]));
    }
    
    /**
     * Each element becomes Utf8String bytes, taken from a String, a Utf8String or a byte[]. The
     * results are concatenated with no separator and no count. For any other element type, the
     * exception from throwUnsupported is caught and rethrown as CodecException naming that
     * element.
     */
    static byte[] encodeVariants(Iterable<?> items) {
        if (items == null || !items.iterator().hasNext()) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        
        ObjectList<byte[]> result = new ObjectList<byte[]>();
        
        for (Object value : items) {
            try {
                
                // The variable starts as an empty copy, so the Utf8String branch has a target for
                // copyTo.
                Utf8String encoded = Utf8String.EMPTY.copy();
                
                if (NumberFormatter.isInstanceOf(value, String.class)) {
                    encoded = new Utf8String((String) value);
                } else if (NumberFormatter.isInstanceOf(value, Utf8String.class)) {
                    NumberFormatter.unbox(value, Utf8String.class).copyTo(encoded);
                } else if (NumberFormatter.isInstanceOf(value, byte[].class)) {
                    byte[] buffer = NumberFormatter.cast(value, byte[].class);
                    encoded = new Utf8String(buffer);
                } else {
                    throwUnsupported(items);
                }
                
                result.addItem(encoded.getBytes());
            } catch (RuntimeException ex) {
                throw new CodecException("Wrong format: '{0}'", value);
            }
        }
        
        return ConditionEvaluator.concatAll((byte[][]) result.toArray(new byte[0][0]));
    }
    
    /**
     * Applies the code 64 rules to each element: date values store getFraction() or 0 for the
     * special tick value, a Long is stored as is, and a string is tried as a long and then as a
     * date. Each result is written as 64 bits. A failed conversion is rethrown as CodecException
     * naming the element.
     */
    static byte[] encodeDateTimes(CultureInfo culture, Iterable<?> items) {
        if (items == null || !items.iterator().hasNext()) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        
        ObjectList<byte[]> result = new ObjectList<byte[]>();
        
        for (Object value : items) {
            try {
                long ticks = 0;
                DateTimeValue dt = new DateTimeValue();
                if (NumberFormatter.isInstanceOf(value, DateTimeValue.class)) {
                    NumberFormatter.unbox(value, DateTimeValue.class).copyTo(dt);
                    ticks = (dt.getTicks() == 504911232000000000L && dt.getOffset() == 0) ? 0 : dt.getFraction();
                } else if (NumberFormatter.isInstanceOf(value, Long.class)) {
                    ticks = NumberFormatter.unbox(value, long.class).longValue();
                } else if (NumberFormatter.isInstanceOf(value, String.class)) {
                    String items2 = NumberFormatter.asType(value, String.class);
                    long[] longValue = new long[]{0};
                    boolean parsedAsLong = LongParser.tryParse(items2, longValue);
                    ticks = longValue[0];
                    if (!parsedAsLong) {
                        if (culture != null) {
                            boolean parsed = false;
                            DateTimeValue[] result2 = new DateTimeValue[]{dt};
                            boolean parsedDt = DateTimeValue.tryParse(items2, culture, 0, result2);
                            result2[0].copyTo(dt);
                            parsed = parsedDt;
                            if (parsed) {
                                ticks = (dt.getTicks() == 504911232000000000L && dt.getOffset() == 0) ? 0 : dt.getFraction();
                            } else {
                                DateTimeValue[] result3 = new DateTimeValue[]{dt};
                                boolean parsedDt2 = DateTimeValue.tryParse(items2, result3);
                                result3[0].copyTo(dt);
                                parsed = parsedDt2;
                                if (parsed) {
                                    ticks = (dt.getTicks() == 504911232000000000L && dt.getOffset() == 0) ? 0 : dt.getFraction();
                                } else {
                                    throwUnsupported(value);
                                }
                            }
                        } else {
                            boolean parsed = false;
                            DateTimeValue[] result2 = new DateTimeValue[]{dt};
                            boolean parsedDt = DateTimeValue.tryParse(items2, result2);
                            result2[0].copyTo(dt);
                            parsed = parsedDt;
                            if (parsed) {
                                ticks = (dt.getTicks() == 504911232000000000L && dt.getOffset() == 0) ? 0 : dt.getFraction();
                            } else {
                                throwUnsupported(value);
                            }
                        }
                    }
                } else {
                    ticks = (long) Converter.toInt64(value);
                }
                result.addItem(NumberBytes.fromInt64((long) ticks));
            } catch (RuntimeException ex) {
                throw new CodecException("Wrong format: '{0}'", value);
            }
        }
        
        return ConditionEvaluator.concatAll((byte[][]) result.toArray(new byte[0][0]));
    }
    
    static byte[] encodeDateTimeDoubles(CultureInfo culture, Iterable<?> items) {
        if (items == null || !items.iterator().hasNext()) {
            throw new CodecException("Value MUST NOT be zero length or empty.");
        }
        
        ObjectList<byte[]> result = new ObjectList<byte[]>();
        
        for (Object value : items) {
            try {
                final DateTimeValue dt2 = new DateTimeValue();
                double value2 = 0.0;
                if (NumberFormatter.isInstanceOf(value, DateTimeValue.class)) {
                    NumberFormatter.unbox(value, DateTimeValue.class).copyTo(dt2);
                    value2 = (double) OleDateConverter.toOleDate(dt2.getDateTicks());
                } else if (NumberFormatter.isInstanceOf(value, String.class)) {
                    String items2 = NumberFormatter.asType(value, String.class);
                    double[] doubleValue = new double[]{0};
                    DoubleParser.tryParse(items2, doubleValue);
                    boolean parsedAsDouble = DoubleParser.tryParse(items2, doubleValue);
                    value2 = doubleValue[0];
                    if (!parsedAsDouble) {
                        if (culture != null) {
                            boolean parsed = false;
                            // As in code 7, the culture-aware parse runs first and the
                            // culture-free parse runs only when it fails.
                            DateTimeValue[] result2 = new DateTimeValue[]{dt2};
                            boolean parsedDt = DateTimeValue.tryParse(items2, culture, 0, result2);
                            result2[0].copyTo(dt2);
                            parsed = parsedDt;
                            if (parsed) {
                                value2 = (double) OleDateConverter.toOleDate(dt2.getDateTicks());
                            } else {
                                DateTimeValue[] result3 = new DateTimeValue[]{dt2};
                                boolean parsedDt2 = DateTimeValue.tryParse(items2, result3);
                                result3[0].copyTo(dt2);
                                parsed = parsedDt2;
                                if (parsed) {
                                    value2 = (double) OleDateConverter.toOleDate(dt2.getDateTicks());
                                } else {
                                    throwUnsupported(value);
                                }
                            }
                        } else {
                            boolean parsed = false;
                            DateTimeValue[] result2 = new DateTimeValue[]{dt2};
                            boolean parsedDt = DateTimeValue.tryParse(items2, result2);
                            result2[0].copyTo(dt2);
                            parsed = parsedDt;
                            if (parsed) {
                                value2 = (double) OleDateConverter.toOleDate(dt2.getDateTicks());
                            } else {
                                throwUnsupported(value);
                            }
                        }
                    }
                } else {
                    value2 = (double) Converter.toDouble(value);
                }
                result.addItem(NumberBytes.fromDouble((double) value2));
            } catch (RuntimeException ex) {
                throw new CodecException("Wrong format: '{0}'", value);
            }
        }
        
        return ConditionEvaluator.concatAll((byte[][]) result.toArray(new byte[0][0]));
    }
}
