/*
 * Keeps the properties of one XMP prefix in the inherited property map, each keyed by a name of
 * the form prefix:localName. Every typed setter wraps its argument in an XMP value and passes
 * through set(String, XmpValueBase) and createProperty into addProperty, which checks the name,
 * stores non-empty values and removes the entry for null or empty ones. The package-private
 * getters read back through getPropertyValue and a shared ValueConverter, and yield null when the
 * key is absent. The setXmp* helpers parse strings into typed values and store plain text when
 * parsing throws. getXmpRepresentation and getAttributes supply the body and the opening-tag
 * attributes that XmpPacketWrapper writes inside each rdf:Description element.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.DateTime;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.NullableValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ObjectBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.XmpException;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyEntry;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyMap;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.InvariantCulture;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.m.TextBuilder;

import java.util.Date;
import java.util.Iterator;

/**
 * Represents XMP metadata package. Contains properties with values of various types.
 */
public class XmpPackage extends XmpMetadataContainer {

    /**
     * Set once in the constructor; validatePropertyName rejects any property name whose part
     * before the colon differs from this prefix.
     */
    private String privatePrefix;

    /**
     * Gets the prefix used to access property in the current instance.
     *
     * @return The property prefix.
     */
    public final String getPrefix() {
        return privatePrefix;
    }

    private void setPrefix(String value) {
        privatePrefix = value;
    }

    /**
     * Paired with the prefix and set once in the constructor; used only to build getXmlNamespace.
     */
    private String privateNamespaceUri;

    /**
     * Gets namespace URI which is used to create XMP namespaces with current prefix.
     *
     * @return The namespace URI.
     */
    public final String getNamespaceUri() {
        return privateNamespaceUri;
    }

    private void setNamespaceUri(String value) {
        privateNamespaceUri = value;
    }

    /**
     * Gets XML namespace for the prefix used in the current instance.
     *
     * @return The XML namespace.
     */
    public final String getXmlNamespace() {
        return XmpNames.qualifiedName(getPrefix(), getNamespaceUri());
    }

    /**
     * Initializes a new instance of {@link XmpPackage} class.
     *
     * @param prefix       The XMP namespace prefix corresponding to the package.
     * @param namespaceUri The URI of the namespace used for XMP package construction.
     */
    public XmpPackage(String prefix, String namespaceUri) {
        // Both arguments must be non-null, because the prefix is compared against every property
        // name that is later added.
        ArgumentChecks.requireNotNull(prefix, "prefix");
        ArgumentChecks.requireNotNull(namespaceUri, "namespaceUri");
        setPrefix(prefix);
        setNamespaceUri(namespaceUri);
        // The converter is created once per package and shared by all typed getters below.
        valueExtractor = new ValueConverter();
    }

    /**
     * Sets string property with the specified name.
     *
     * @param name  The property name.
     * @param value The property value.
     */
    public void set(String name, String value) {
        // The name is checked before the value is wrapped, so a null name fails here and not later
        // inside addProperty.
        ArgumentChecks.requireNotNull(name, "name");
        set(name, new XmpText(value));
    }

    /**
     * Sets integer property with the specified name.
     *
     * @param name  The property name.
     * @param value The property value.
     */
    public final void set(String name, int value) {
        ArgumentChecks.requireNotNull(name, "name");
        set(name, new XmpInteger(value));
    }

    /**
     * Sets boolean property with the specified name.
     *
     * @param name  The property name.
     * @param value The property value.
     */
    public final void set(String name, boolean value) {
        ArgumentChecks.requireNotNull(name, "name");
        set(name, new XmpBoolean(value));
    }

    /**
     * Sets date property with the specified name.
     *
     * @param name  The property name.
     * @param value The property value.
     */
    public final void set(String name, Date value) {
        // Passes a null format, and setDateWithFormat performs the name check.
        setDateWithFormat(name, value, null);
    }

    /**
     * Sets double property with the specified name.
     *
     * @param name  The property name.
     * @param value The property value.
     */
    public final void set(String name, double value) {
        ArgumentChecks.requireNotNull(name, "name");
        set(name, new XmpReal(value));
    }

    /**
     * Removes the specified property from current instance.
     *
     * @param name The name of the property to remove.
     * @return {@code true} if the property was removed; otherwise, {@code false}.
     */
    public final boolean remove(String name) {
        // Returns the result of the inherited removal, so a name that is not present gives false.
        return removePropertyByName(name);
    }

    /**
     * Removes all properties from the metadata object.
     */
    public final void clear() {
        clearProperties();
    }

    /**
     * Sets property value of object type with the specified name.
     *
     * @param name  The property name.
     * @param value The property value.
     */
    public final void set(String name, XmpValueBase value) {
        // A null value means removal, so set(name, null) clears the property rather than storing a
        // null entry.
        if (value != null) {
            // Even a non-null value can still cause removal, because addProperty drops the entry
            // when the value reports isEmpty.
            addProperty(createProperty(name, value));
        } else {
            remove(name);
        }
    }

    /**
     * Sets property value which has a {@link XmpComplexType} object.
     *
     * @param name  The property name.
     * @param value The property value.
     */
    public void set(String name, XmpComplexType value) {
        // This overload has no null check: the wrapper is always created, and addProperty decides
        // through isEmpty whether to store the value or remove the entry.
        addProperty(createProperty(name, new XmpComplexTypeValue(value)));
    }

    /**
     * Sets {@link XmpArray}.
     *
     * @param name  The property name.
     * @param value The property value.
     */
    public void set(String name, XmpArray value) {
        set(name, (XmpValueBase) value);
    }

    //region [IXmpType Members]

    /**
     * Gets string with metadata package XMP representation.
     *
     * @return {@link String} with XMP string.
     */
    @Override
    public String getXmpRepresentation() {
        // Builds the package body by appending each formatted property in the key order of the
        // map, with no separator between properties.
        TextBuilder sb = new TextBuilder();

        Iterator iterator = getPropertyMap().getKeys().getEnumerator();
        try {
            while (iterator.hasNext()) {
                String propertyName = (String) iterator.next();
                MetadataProperty property = getPropertyMap().get_Item(propertyName);
                // Properties whose value is null or empty are skipped, so they add no text.
                if (property != null) {
                    if (property.getValue() != null) {
                        if (!property.getValue().isEmpty())
                            sb.append(PropertyWriter.formatProperty(property));
                    }
                }
            }
        } finally {
            // The iterator is disposed in the finally block, so this happens even if formatting a
            // property throws.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return sb.toString();
    }

    //endregion

    final String getString(String key) {
        // Reads the value through the inherited getValue2 and converts it with toClass.
        return getValue2(key).toClass(String.class);
    }

    /**
     * Reads the array as Long values and narrows each one with an int cast, so values outside the
     * int range wrap; for example, 4294967297 becomes 1.
     */
    final int[] getIntArray(String s) {
        Long[] longArray = getArray(s, Long.class);
        long[] values = com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(longArray);
        // Null values come from getArray when no array is found, and then null is returned.
        if (values != null) {
            int[] intValues = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                intValues[i] = (int) values[i];
            }
            return intValues;
        } else
            return null;
    }

    final <T> T[] getArray(String s, Class<T> returnClass) {
        Object property = getPropertyValue(s);
        Object v = TypeHelper.castTo(property, XmpArray.class);
        // Null is returned when no array value is obtained, for example when the key is absent and
        // getPropertyValue returns null.
        if (v != null) {
            return ((XmpArray) v).toPlatformArray(returnClass);
        } else
            return null;
    }

    final Boolean getBoolean(String key) {
        // The converter gives a nullable result, which is unwrapped to null when it has no value;
        // getInteger and getDouble follow the same pattern.
        return (Boolean) valueExtractor.toBoolean((XmpValueBase) (getPropertyValue(key))).getValueOrDefault((Boolean) (null));
    }

    final Integer getInteger(String key) {
        return (Integer) valueExtractor.toInteger((XmpValueBase) (getPropertyValue(key))).getValueOrDefault((Integer) (null));
    }

    /**
     * Final and assigned only in the constructor.
     */
    private final ValueConverter valueExtractor;

    final Double getDouble(String key) {
        return (Double) valueExtractor.toDouble((XmpValueBase) (getPropertyValue(key))).getValueOrDefault((Double) (null));
    }

    final Date getDate(String key) {
        NullableValue nullableDateTime =
                valueExtractor.toDate((XmpValueBase) (getPropertyValue(key))).getNullable();
        // An absent or unconvertible value gives null; otherwise the DateTime is turned into a
        // java.util.Date.
        if (!nullableDateTime.hasValue()) {
            return null;
        } else {
            return DateTime.toDate((DateTime) nullableDateTime.getValue());
        }
    }

    /**
     * Same conversion as getDouble.
     */
    final Double getReal(String key) {
        return (Double) valueExtractor.toDouble((XmpValueBase) (getPropertyValue(key))).getValueOrDefault((Double) (null));
    }

    final XmpRational getRational(String key) {
        // Returns the converter result directly, with no nullable unwrapping.
        return valueExtractor.toRational((XmpValueBase) (getPropertyValue(key)));
    }

    final XmpLangAlt getLangAlt(String key) {
        return TypeHelper.castTo(getPropertyValue(key), XmpLangAlt.class);
    }

    /**
     * Returns null when the key is missing or the stored value is empty; otherwise it converts the
     * value with toClass to the requested complex type.
     */
    final <T extends XmpComplexType> T getComplexProperty(String key, Class<T> returnClass) {
        T r = null;
        if (getPropertyMap().containsKey(key)) {
            MetadataProperty property = getPropertyMap().get_Item(key);
            if (!property.getValue().isEmpty())
                r = (T) property.getValue().toClass(returnClass);
        }
        return r;
    }

    /**
     * Each array setter builds an XmpArray with the given ordering and routes it through set,
     * where a null array removes the property.
     */
    final void setStringArray(String key, String[] values, XmpArrayType arrayType) {
        set(key, XmpArray.from(values, arrayType));
    }

    final void setDateArray(String s, Date[] dateValues, XmpArrayType arrayType) {
        set(s, XmpArray.from(dateValues, arrayType));
    }

    final void setIntArray(String key, int[] values, XmpArrayType arrayType) {
        set(key, XmpArray.from(values, arrayType));
    }

    /**
     * Null removes the property; any other value goes to the int overload, and setDouble and
     * setBoolean follow the same pattern.
     */
    final void setInteger(String key, Integer value) {
        if (value != null)
            set(key, value.intValue());
        else
            remove(key);
    }

    final void setDouble(String key, Double value) {
        if (value != null)
            set(key, value.doubleValue());
        else
            remove(key);
    }

    final void setBoolean(String key, Boolean value) {
        if (value != null)
            set(key, value.booleanValue());
        else
            remove(key);
    }

    /**
     * Stores the date with no format, or removes the property when the date is null.
     */
    final void setDate2(String key, Date value) {
        setDateOrRemove(key, value, null);
    }

    final void setDateOrRemove(String key, Date value, String format) {
        if (value != null)
            setDateWithFormat(key, value, format);
        else
            remove(key);
    }

    /**
     * The string is first parsed as a date; if XmpException is thrown, the raw string is kept as
     * XmpText so the value is not lost. The helpers below apply the same fallback for integer,
     * real, boolean and rational values.
     */
    final void setXmpDate(String name, String value) {
        try {
            set(name, new XmpDate(value));
        } catch (XmpException f_) {
            set(name, new XmpText(value));
        }
    }

    final void setXmpInteger(String name, String value) {
        try {
            set(name, new XmpInteger(value));
        } catch (XmpException f_) {
            set(name, new XmpText(value));
        }
    }

    final void setXmpReal(String name, String value) {
        try {
            set(name, new XmpReal(value));
        } catch (XmpException f_) {
            set(name, new XmpText(value));
        }
    }

    final void setXmpBoolean(String name, String value) {
        try {
            set(name, new XmpBoolean(value));
        } catch (XmpException f_) {
            set(name, new XmpText(value));
        }
    }

    final void setXmpRational(String name, String value) {
        try {
            set(name, new XmpRational(value));
        } catch (XmpException f_) {
            set(name, new XmpText(value));
        }
    }

    final void setXmpDateArray(String name, XmpArray value) {
        // The anonymous factory turns each string item of the array into an XmpDate.
        setArrayWithConverter(name, value, new XmpValueFactory() {
            @Override
            public XmpValueBase createValue(String item) {
                return new XmpDate(item);
            }
        });
    }

    final void setXmpIntegerArray(String name, XmpArray value) {
        // Same as setXmpDateArray, but each item becomes an XmpInteger.
        setArrayWithConverter(name, value, new XmpValueFactory() {
            @Override
            public XmpValueBase createValue(String item) {
                return new XmpInteger(item);
            }
        });
    }

    /**
     * Formats each entry from PropertyWriter.getEntries with qualifiedName and a trailing space,
     * then removes the last space; for example, two entries give "A B" rather than "A B ".
     */
    final String getAttributes() {
        PropertyMap attributes = PropertyWriter.getEntries(this);
        TextBuilder sb = new TextBuilder();
        Iterator iterator = attributes.getEnumerator();
        try {
            while (iterator.hasNext()) {
                PropertyEntry attr = (PropertyEntry) iterator.next();
                // Uses the invariant culture, so the output does not depend on the locale.
                sb.appendFormatWithCulture(InvariantCulture.getInstance(),
                        "{0} ", XmpNames.qualifiedName((String) attr.getKey(), (String) attr.getValue()));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // drop the trailing separator
        if (sb.getLength() > 0)
            sb.setLength(sb.getLength() - 1);
        return sb.toString();
    }

    /**
     * Inserts the other package's MetadataProperty objects themselves, not copies, so every name
     * must carry this package's prefix or validatePropertyName throws partway through.
     */
    final void addAll(XmpPackage other) {
        ArgumentChecks.requireObjectNotNull(other, "other");
        Iterator iterator = other.iterator();
        while (iterator.hasNext()) {
            addProperty((MetadataProperty) iterator.next());
        }
    }

    //region [MetadataContainer interface]

    @Override
    void setSimpleValue(String propertyName, String namespace, String type, String value) {
        set(combineName(getPrefix(), namespace), value);
    }

    @Override
    void setArrayValue(String s, String namespace, String type, XmpArray value) {
        set(combineName(getPrefix(), namespace), value);
    }

    @Override
    void setComplexValue(String new_, String complexType, String simpleType, XmpComplexType property) {
        set(combineName(getPrefix(), complexType), property);
    }

    /**
     * The name is built from this package's prefix and the type, and then passed to newComplexType
     * so that subclasses such as XmpPagedTextPackage can choose the concrete class by name.
     */
    @Override
    final XmpComplexType createComplexType(String namespace, String type) {
        return newComplexType(combineName(getPrefix(), type));
    }

    //endregion

    XmpComplexType newComplexType(String namespace) {
        // Default hook that ignores the name and always returns a plain XmpComplexType.
        return new XmpComplexType();
    }

    //region [Private Methods]

    final PropertyValue getPropertyValue(String key) {
        // Null stands for a missing key, and callers rely on this to return null.
        if (getPropertyMap().containsKey(key)) {
            return getPropertyMap().get_Item(key).getValue();
        } else
            return null;
    }

    private void setDateWithFormat(String name, Date value, String format) {
        // A null format is passed on to XmpDate unchanged when the date comes from set(String,
        // Date).
        ArgumentChecks.requireNotNull(name, "name");
        set(name, new XmpDate(value, format));
    }

    private void addProperty(MetadataProperty property) {
        // A null property is silently ignored.
        if (property != null) {
            // The name is validated before the value is inspected, so a badly formed name throws
            // even when the value is null or empty.
            validatePropertyName(property.getName());
            if (property.getValue() != null) {
                if (!property.getValue().isEmpty()) {
                    // set_Item replaces any existing property with the same name; the change is
                    // then logged and the value registered.
                    getPropertyMap().set_Item(property.getName(), property);
                    logAddOrUpdate(property.getName());
                    registerValue(property.getValue());
                } else
                    remove(property.getName());

            } else
                remove(property.getName());

        }
    }

    /**
     * The name must split on ":" into exactly two parts whose first part equals the prefix; with
     * prefix xmpTPg, "xmpTPg:NPages" passes, while "NPages" and "dc:NPages" throw XmpException.
     */
    private void validatePropertyName(String value) {
        ArgumentChecks.requireNotNull(value, "name");
        String[] parts = TextUtils.split(value, new String[]{":"}, 1);
        if ((parts.length != 2) || !TextUtils.equals(parts[0], getPrefix())) {
            throw new XmpException(TextUtils.format(
                    "The property name must have the following structure: {0}{1}localName", getPrefix(), ":"));
        }
    }

    /**
     * Converts one string array item into a typed value for setArrayWithConverter.
     */
    private abstract static class XmpValueFactory extends ObjectBase {
        public abstract XmpValueBase createValue(String item);
    }

    /**
     * Converts each string item with the resolver and keeps the original array type. If the array
     * is null or empty, or any RuntimeException occurs during conversion, the given array is
     * stored as it is; through set, a null array removes the property.
     */
    private void setArrayWithConverter(String name, XmpArray value, XmpValueFactory resolver) {
        try {
            if (value != null) {
                String[] rawArray = value.toPlatformArray(String.class);
                if (rawArray != null && rawArray.length > 0) {
                    XmpValueBase[] extractedValues = new XmpValueBase[rawArray.length];
                    for (int i = 0; i < rawArray.length; i++) {
                        extractedValues[i] = resolver.createValue(rawArray[i]);
                    }
                    set(name, (XmpValueBase) new XmpArray(value.getArrayType(), extractedValues));
                    // Returns early so that the fallback below does not overwrite the converted
                    // array.
                    return;
                }
            }
        } catch (RuntimeException ignored) {
        }
        set(name, (XmpValueBase) value);
    }

    //endregion
}
