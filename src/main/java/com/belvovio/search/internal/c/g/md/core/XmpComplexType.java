/*
 * Holds one XMP structure as a map of prefixes to namespace URIs plus a map of keyed
 * MetadataProperty entries, and renders them as XMP text. The typed setters wrap each input in the
 * matching XmpValueBase subclass, and all of them end in the private set, which stores the value
 * and registers it only when it is non-null and non-empty. The add methods used for parsed content
 * first resolve a prefix through getOrAddKey, so a namespace URI keeps the prefix it was first
 * bound to. The typed getters return null for an absent key and otherwise read through the shared
 * ValueConverter.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f_2;

import java.util.Date;
import java.util.Iterator;

public class XmpComplexType extends XmpMetadataContainer {

    /**
     * Keyed by prefix, with the namespace URI as the value. getOrAddKey and findChild search it by
     * value, and the two-argument constructor adds its first entry.
     */
    private com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.e<String, String> namespaces =
            new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.b<String, String>();

    private final ValueConverter converter = new ValueConverter();

    /**
     * Returned by getProperties, which getXmpRepresentation and every typed getter read.
     */
    private com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.b<String, MetadataProperty> properties = new
            com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.b<String, MetadataProperty>();

    /**
     * Leaves namespaces empty, so the first add call binds whatever prefix it is given.
     */
    XmpComplexType() {
    }

    XmpComplexType(String prefix, String namespaceUri) {
        this();
        // Both arguments are checked before anything is bound.
        ArgumentChecks.checkString(prefix, "prefix");
        ArgumentChecks.checkString(namespaceUri, "namespaceUri");
        namespaces.addItem(prefix, namespaceUri);
    }

    /**
     * Gets the prefixes.
     */
    public final String[] getPrefixes() {
        return ArrayUtil.toArray(namespaces.uW(), String.class);
    }

    /**
     * Gets the namespace uris.
     */
    public final String[] getNamespaceUris() {
        return ArrayUtil.toArray(namespaces.uX(), String.class);
    }

    /**
     * Gets the properties.
     */
    /*internal*/
    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.e<String, MetadataProperty> getProperties() {
        return properties;
    }

    /**
     * Returns the XmpRepresentation of the value.
     */
    @Override
    public String getXmpRepresentation() {
        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.m.y builder = new
                com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.m.y();
        // Each item is cast to MetadataProperty, and null items are skipped rather than written.
        Iterator iterator = getProperties().uX().th();
        try {
            while (iterator.hasNext()) {
                MetadataProperty property = (MetadataProperty) iterator.next();
                if (property != null) {
                    builder.h(PropertyWriter.write(property));
                }
            }
        } finally {
            // Runs whether the loop ends normally or throws. The iterator is disposed only when
            // the c.l check of it against R passes.
            if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.l(iterator,
                    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R.class)) {
                ((com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R) iterator).dispose();
            }
        }
        return builder.toString();
    }

    /**
     * Returns a <T>string</T> that represents the current <T>object</T>.
     */
    @Override
    public String toString() {
        // toString gives the same text as the XMP form, so printing the object shows its
        // serialized properties.
        return getXmpRepresentation();
    }

    /**
     * Gets the namespace URI.
     *
     * @param prefix The prefix.
     */
    public final String getNamespaceUri(String prefix) {
        // An unbound prefix yields null instead of calling get_Item for a key that is not present.
        if (namespaces.containsKey(prefix)) {
            return namespaces.get_Item(prefix);
        }
        return null;
    }

    /*internal*/
    void set(String key, String value) {
        set(key, new XmpText(value));
    }

    /*internal*/
    final void setRational(String key, XmpRational rational) {
        set(key, rational);
    }

    /*internal*/
    final void set(String key, int value) {
        set(key, new XmpInteger(value));
    }

    /*internal*/
    final void set(String key, double value) {
        set(key, new XmpReal(value));
    }

    /*internal*/
    final void setStringArray(String key, String[] values, XmpArrayType arrayType) {
        set(key, XmpArray.from(values, arrayType));
    }

    /*internal*/
    final void set(String key, boolean value) {
        set(key, new XmpBoolean(value));
    }

    /*internal*/
    final void set(String key, XmpComplexType value) {
        set(key, new XmpComplexTypeValue(value));
    }

    /*internal*/
    final void setNullableInteger(String key, Integer value) {
        // The cast to XmpValueBase picks the private set overload. A bare null would match the
        // String, XmpComplexType and XmpValueBase overloads alike, so the call would not compile.
        // A null Integer therefore stores a null value under the key, and that value is not
        // registered.
        if (value != null) {
            set(key, value.intValue());
        } else {
            set(key, (XmpValueBase) null);
        }
    }

    /*internal*/
    final void setNullableBoolean(String key, Boolean value) {
        if (value != null) {
            set(key, value.booleanValue());
        }
        else {
            set(key, (XmpValueBase) null);
        }
    }

    /*internal*/
    final void setNullableDouble(String key, Double value) {
        if (value != null) {
            set(key, value.doubleValue());
        } else {
            set(key, (XmpValueBase) null);
        }
    }

    /*internal*/
    final void setNullableDate(String key, Date date, String format) {
        // Only a present date reaches XmpDate. A null format is handled inside XmpDate.
        if (date != null) {
            setDate(key, date, format);
        } else {
            set(key, (XmpValueBase) null);
        }
    }

    /*internal*/
    @Override
    void addText(String prefix, String name, String namespaceUri, String value) {
        set(combineName(getOrAddKey(prefix, namespaceUri), name), value);
    }

    /*internal*/
    @Override
    void addArray(String prefix, String name, String namespaceUri, XmpArray array) {
        set(combineName(getOrAddKey(prefix, namespaceUri), name), array);
    }

    /*internal*/
    @Override
    void addComplexType(String prefix, String name, String namespaceUri, XmpComplexType type) {
        set(combineName(getOrAddKey(prefix, namespaceUri), name), type);
    }

    /*internal*/
    @Override
    final XmpComplexType findChild(String namespaceUri, String name) {
        // Finds the prefix already bound to namespaceUri. The first match wins, and its prefix is
        // combined with name before being passed to createChild.
        Iterator iterator = namespaces.th();
        try {
            while (iterator.hasNext()) {
                com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.k item =
                        (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.k) iterator.next();
                if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.equals((String) item.getValue(), namespaceUri)) {
                    return createChild(combineName((String) item.getKey(), name));
                }
            }
        } finally {
            if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.l(iterator,
                    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R.class)) {
                ((com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R) iterator).dispose();
            }
        }
        // When no prefix is bound to namespaceUri, a new instance with no namespaces or properties
        // is returned instead of null.
        return new XmpComplexType();
    }

    /*internal*/
    XmpComplexType createChild(String name) {
        return new XmpComplexType();
    }

    private void setDate(String key, Date date, String format) {
        set(key, new XmpDate(date, format));
    }

    /**
     * Every typed setter ends here. Because set(String, String) is not final, a subclass such as
     * XmpDimensions can reroute text before it arrives.
     */
    private void set(String key, XmpValueBase value) {
        putValue(key, value);
        // A null or empty value is still handed to putValue, but it is not registered.
        if (value != null && !value.isEmpty()) {
            registerValue(value);
        }
    }

    // Returns the prefix already bound to the namespace, or binds the given (made unique) prefix to it.
    private String getOrAddKey(String prefix, String namespaceUri) {
        // Example: if stDim is bound to a URI, a call with prefix x and that same URI returns
        // stDim and binds nothing new.
        Iterator iterator = namespaces.th();
        try {
            while (iterator.hasNext()) {
                com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.k namespace =
                        (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.k) iterator.next();
                if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.equals((String) namespace.getValue(), namespaceUri)) {
                    return (String) namespace.getKey();
                }
            }
        } finally {
            if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.l(iterator,
                    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R.class)) {
                ((com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R) iterator).dispose();
            }
        }
        // This is reached only when namespaceUri is not bound yet. If the requested prefix already
        // maps to another URI, it is replaced by the result of au.bd on the prefix and "_1", so
        // the existing binding is not overwritten by set_Item.
        if (namespaces.containsKey(prefix)) {
            prefix = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.bd(prefix, "_1");
        }
        namespaces.set_Item(prefix, namespaceUri);
        return prefix;
    }

    /*internal*/
    final String getString(String key) {
        // Each getter checks containsKey first, so an absent key returns null. A present key is
        // read through the getValue of its stored property.
        if (getProperties().containsKey(key)) {
            return getProperties().get_Item(key).getValue().toClass(String.class);
        }
        return null;
    }

    /*internal*/
    final String[] getStringArray(String key) {
        if (getProperties().containsKey(key)) {
            return getProperties().get_Item(key).getValue().toArray(String.class);
        }
        return null;
    }

    /*internal*/
    final Integer getInteger(String name) {
        if (getProperties().containsKey(name)) {
            return (Integer) converter.toInteger((XmpValueBase) getProperties().get_Item(name).getValue()).bY((Integer) null);
        }
        return null;
    }

    /*internal*/
    final Double getDouble(String name) {
        if (getProperties().containsKey(name)) {
            return (Double) converter.toDouble((XmpValueBase) getProperties().get_Item(name).getValue()).bY((Double) null);
        }
        return null;
    }

    /*internal*/
    final XmpRational getRational(String name) {
        if (getProperties().containsKey(name)) {
            return converter.toRational((XmpValueBase) getProperties().get_Item(name).getValue());
        }
        return null;
    }

    /*internal*/
    final Boolean getBoolean(String name) {
        if (getProperties().containsKey(name)) {
            return (Boolean) converter.toBoolean((XmpValueBase) getProperties().get_Item(name).getValue()).bY((Boolean) null);
        }
        return null;
    }

    /*internal*/
    final Date getDate(String name) {
        if (getProperties().containsKey(name)) {
            com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ag nullableDate =
                    converter.toDate((XmpValueBase) getProperties().get_Item(name).getValue()).dAM();
            // A converted date with no value yields null. Otherwise the held value is passed to
            // v.C to produce the returned Date.
            return !nullableDate.hasValue() ? null
                    : com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.C(
                            (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v) nullableDate.getValue());
        }
        return null;
    }

    /*internal*/
    final XmpComplexType copy() {
        XmpComplexType copy = newInstance();
        copy.namespaces = namespaces;
        copy.properties = properties;
        return copy;
    }

    /*internal*/
    final void setXmpInteger(String key, String intValue) {
        // Parsing happens in the XmpInteger constructor. If that throws f_2, the same string is
        // kept as XmpText, so input that does not parse is still stored.
        try {
            set(key, new XmpInteger(intValue));
        } catch (f_2 ex) {
            set(key, new XmpText(intValue));
        }
    }

    /*internal*/
    final void setXmpReal(String name, String value) {
        try {
            set(name, new XmpReal(value));
        } catch (f_2 ex) {
            set(name, new XmpText(value));
        }
    }

    /*internal*/
    final void setXmpRational(String name, String value) {
        // Goes through setRational, so a parsed rational is stored the same way as any other typed
        // value.
        try {
            setRational(name, new XmpRational(value));
        } catch (f_2 ex) {
            set(name, new XmpText(value));
        }
    }

    /*internal*/
    final void setXmpDate(String key, String dateValue) {
        // When no DateParser format accepts the string, DateParser throws f_2 and the string is
        // stored as XmpText instead.
        try {
            set(key, new XmpDate(dateValue));
        } catch (f_2 ex) {
            set(key, new XmpText(dateValue));
        }
    }

    /*internal*/
    XmpComplexType newInstance() {
        return this;
    }
}
