/*
 * Keeps an insertion-ordered multimap from string names to lists of values. Name lookups go
 * through a case-insensitive sorted map, while a separate list records each name in the order it
 * was first added. Values for a null name sit in their own list because the concurrent sorted map
 * cannot hold a null key, and every read goes through getEntryList to choose between the two.
 * Writers either append to a name's list, replace the list with one value, or drop the name;
 * string writes pass through ValueConverter before storage. Readers turn stored objects back into
 * text, join several values with commas, and may rewrite the text through a rule table chosen by
 * the lowercased name.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.core.runtime.platform.system.lang.IndexConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/// <summary>
/// Represents a collection of string values indexed by an arbitrary key with case-insensitive keys
/// </summary>
public class OrderedMultiValueMap implements com.belvovio.shared.core.runtime.platform.system.lang.collections.ICollection<String>
{
    /**
     * Fallback comparer for constructors that receive no comparer; it is also what the public
     * no-argument constructor uses.
     */
    private static final com.belvovio.shared.core.runtime.platform.system.util.conversion.StringComparer defaultComparer = CharsetLookup.createDefaultComparer();
    private final boolean readOnly = false;
    /**
     * Used only by removeKey to decide which entries of the ordered key list match a removed name;
     * map lookups use the map's own case-insensitive ordering instead.
     */
    private final com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.EqualityComparer<String> comparer;
            
    /**
     * Read-only live view over keys, handed out by getKeyList; it is rebuilt together with keys in
     * initialize.
     */
    private List<String> keyView;
    /**
     * Names in first-insertion order, possibly including one null; its length is the collection's
     * size and the index space for getKey and get.
     */
    private List<String> keys;

    /**
     * Value list for the null name, kept outside valuesByKey because a ConcurrentSkipListMap
     * rejects null keys.
     */
    private com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object> nullKeyValues;

    /**
     * Value lists for non-null names, compared with String.CASE_INSENSITIVE_ORDER, so "Accept" and
     * "accept" reach the same list.
     */
    private Map<String, com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object>> valuesByKey;
    /**
     * Change counter bumped by initialize, addEntry, removeKey and the replace branch of
     * setOrRemove.
     */
    private int version;
    /**
     * Rule table queried by applyWildcardRule with a lowercased name; the returned index selects
     * which text replacements apply to that name's values.
     */
    private static final com.belvovio.shared.core.runtime.platform.system.util.helpers.KeywordTable wildcardRules = new com.belvovio.shared.core.runtime.platform.system.util.helpers.KeywordTable(
            StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}));

    /// <summary>
    /// Copy constructor
    /// </summary>
    public OrderedMultiValueMap(OrderedMultiValueMap other)
    {
        // A null source keeps the default comparer here, so the null check and its exception come
        // from copyFrom on the next line.
        this(other != null ? other.comparer : null);
        // Runs after the delegated constructor has called initialize, so the fresh collections are
        // in place before values are merged in.
        copyFrom(other);
    }

    /// <summary>
    /// Constructor
    /// </summary>
    public OrderedMultiValueMap()
    {
        this(defaultComparer);
    }

    /// <summary>
    /// Constructor
    /// </summary>
    OrderedMultiValueMap(com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.EqualityComparer<String> cmp)
    {
        // A null comparer falls back to the shared default, so removeKey always has a comparer to
        // call.
        comparer = cmp == null ? defaultComparer : cmp;
        // Must run in every constructor, because every collection field starts out unset until
        // initialize assigns it.
        initialize();
    }

    /// <summary>
    /// Retrieves all of the value names in the collection
    /// </summary>
    public String[] getAllKeys()
    {
        // Returns a new array, so later changes to the collection do not show in it, unlike
        // getKeyList.
        return keys.toArray(new String[0]);
    }

    /// <summary>
    /// Gets key list
    /// </summary>
    public List<String> getKeyList()
    {
        // The view reflects later adds and removes, but after clear it still wraps the old list,
        // because initialize replaces keys and keyView with new objects.
        return keyView;
    }

    /// <summary>
    /// Retrieves all the values associated with a specified name
    /// </summary>
    /// <param name="name">Name</param>
    /// <returns>Values</returns>
    public final String getJoinedValue(String name)
    {
        // Performs no argument checks, so a null name reads the null-name list; it returns null
        // when the name is absent or has no values.
        return formatJoinedValue(name);
    }

    /// <summary>
    /// Sets the value for an object
    /// </summary>
    /// <param name="name">Name</param>
    /// <param name="value">Value</param>
    public final void setValue(String name, String value)
    {
        // Replaces all values of the name with the one converted value, or removes the name if
        // conversion yields null.
        setOrRemove(name, value);
    }

    /// <summary>
    /// Gets name at the index
    /// </summary>
    /// <param name="index">Index</param>
    /// <returns>Name</returns>
    public String getKey(int index)
    {
        // Follows insertion order and throws from the list for an index outside 0 to size() - 1.
        return keys.get(index);
    }

    /// <summary>
    /// Gets joined value of the name at the index
    /// </summary>
    /// <param name="index">Index</param>
    /// <returns>Joined value</returns>
    public String get(int index)
    {
        // Goes through the validating getter, so an index that holds the null name throws
        // ArgumentNullException instead of returning that name's values.
        return getNonEmptyJoinedValue(getKey(index));
    }

    /// <summary>
    /// Gets joined value
    /// </summary>
    /// <param name="s">Name</param>
    /// <returns>Value</returns>
    public final String getNonEmptyJoinedValue(String s)
    {
        // Null and the StringHelperConst sentinel are rejected before any lookup, unlike
        // getJoinedValue.
        if (s == null)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isEqual(s, com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst))
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentException(
                    com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(
                            "The parameter '{0}' cannot be an empty string.",
                            new Object[] { StringDecoder.decode(new byte[] {}) }),
                    StringDecoder.decode(new byte[] {}));
        // Joins the stored values with commas and then applies the name's text rule; this can
        // still return null if the name is missing or its list is empty.
        return formatJoinedValue(s);
    }
    
    /**
     * Gets values as a joined string
     */
    final String buildDisplayString()
    {
        // Collects one field per output item into a text buffer, in key-list order.
        com.belvovio.shared.core.runtime.platform.system.util.text.TextBuffer t1 = new com.belvovio.shared.core.runtime.platform.system.util.text.TextBuffer();
        
        for (String key : getKeyList())
        {
            // For the single name matched by this exact, case-sensitive comparison, each stored
            // value becomes its own field instead of one comma-joined field.
            if (StringDecoder.decode(new byte[] {}).equals(key))
            {
                // A null result, meaning no values, adds nothing for this name.
                String[] values = getValuesArray(key);
                if (values != null)
                {
                    for (String value : values)
                    {
                        t1.appendField(StringDecoder.decode(new byte[] {}), key, value);
                    }
                }
            }
            else
            {
                // Every other name produces one field holding its joined value; a null name in the
                // key list would throw here through the validating getter.
                t1.appendField(StringDecoder.decode(new byte[] {}), key, getNonEmptyJoinedValue(key));
            }
        }
        return t1.toString();
    }

    /// <summary>
    /// Retrieves all the values associated with the specified name
    /// </summary>
    /// <param name="name">Name</param>
    /// <returns>Values</returns>
    public final String[] getValuesArray(String name)
    {
        // Null and the StringHelperConst sentinel are rejected, matching getNonEmptyJoinedValue.
        if (name == null)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isEqual(name, com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst))
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentException(
                    com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(
                            "The parameter '{0}' cannot be an empty string.",
                            new Object[] { StringDecoder.decode(new byte[] {}) }),
                    StringDecoder.decode(new byte[] {}));
        // A name with no entry or an empty list returns null instead of an empty array.
        String[] result = toStringArray(getEntryList(name));
        if (result != null)
        {
            for (int i1 = 0; i1 < result.length; i1++)
            {
                // Each element is rewritten separately with the name's rule, rather than the
                // joined string being rewritten.
                result[i1] = applyWildcardRule(name, result[i1]);
            }
        }
        return result;
    }

    /// <summary>
    /// Adds a value to the collection
    /// </summary>
    /// <param name="key">Name</param>
    /// <param name="value">Value</param>
    public void addValue(String key, String value)
    {
        addValueInternal(key, value, false);
    }

    /**
     * Shared appender for addValue and the non-replacing branch of addEncodedValue; insertToFront
     * puts the new value ahead of the existing ones.
     */
    private void addValueInternal(String name, String value, boolean insertToFront)
    {
        getClass();
        Object objValue;
        // Null or empty names skip type conversion, because ValueConverter.convertByType is driven
        // by the name.
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(name))
        {
            objValue = value;
        }
        else
        {
            Object o1 = ValueConverter.convertByType(name, value);
            // Conversion failure, shown as a null result, keeps the raw string rather than
            // dropping the value.
            objValue = o1 == null ? value : o1;
        }
        com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList i1 = getEntryList(name);
        // A missing name is registered even when value is null, leaving a name with an empty list,
        // which joins to null.
        if (i1 == null)
        {
            com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList i2 = new com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object>(1);
            if (value != null)
                i2.addItem(objValue);
            addEntry(name, i2);
        }
        else if (value != null)
        {
            if (insertToFront)
                i1.insertItem(0, objValue);
            else
                i1.addItem(objValue);
        }
    }

    /// <summary>
    /// Copies all the values from an object to the current instance
    /// </summary>
    /// <param name="other">Object to copy values from</param>
    public final void copyFrom(OrderedMultiValueMap other)
    {
        // Reached directly or from the copy constructor, which forwards a null source here.
        if (other == null)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentNullException("");
                
        // Walks the source names in their insertion order, so new names are appended to this key
        // list in the same order.
        for (String key : other.keys)
        {
            // When this map already has a list for the name, that list object is appended to in
            // place and returned; otherwise a new list or null comes back.
            com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList i1 = mergeValueLists(other.getEntryList(key), getEntryList(key));
            if (i1 == null)
            {
                // Neither side had a list, so the name is still registered, with an empty list.
                addValue(key, null);
            }
            else
            {
                if (key == null)
                {
                    // A null name is added to the key list only once, and its merged list replaces
                    // the null-name slot.
                    if (!keys.contains(null))
                        keys.add(null);
                    nullKeyValues = i1;
                }
                else
                {
                    // An existing name keeps its position in the key list; only a new name is
                    // appended.
                    if (valuesByKey.containsKey(key))
                        valuesByKey.put(key, i1);
                    else
                    {
                        keys.add(key);
                        valuesByKey.put(key, i1);
                    }
                }
            }
        }
    }

    /**
     * Returns target itself after appending to it, a new list when target is null, or target
     * unchanged (possibly null) when source is null.
     */
    private com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object> mergeValueLists(com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object> source, com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object> target)
    {
        com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList result = target;
        if (source != null)
        {
            if (result == null)
                result = new com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object>();
            for (Object rawValue : source)
            {
                // Wrapper objects are unwrapped before storing: the value provider first, then
                // ContentType, ContentInfo and DocumentUri by getValue, and FileLocation by its
                // path; the first matching test wins.
                ObjectValueProvider valueContainer = com.belvovio.shared.core.runtime.platform.system.util.helpers.NumberFormatter.cast(rawValue, ObjectValueProvider.class);
                if (valueContainer != null)
                {
                    //noinspection unchecked
                    result.addItem(valueContainer.getValue());
                }
                else if (com.belvovio.shared.core.runtime.platform.system.util.helpers.NumberFormatter.isInstance(rawValue, ContentType.class))
                {
                    //noinspection unchecked
                    result.addItem(((ContentType)rawValue).getValue());
                }
                else if (com.belvovio.shared.core.runtime.platform.system.util.helpers.NumberFormatter.isInstance(rawValue, ContentInfo.class))
                {
                    //noinspection unchecked
                    result.addItem(((ContentInfo)rawValue).getValue());
                }
                else if (com.belvovio.shared.core.runtime.platform.system.util.helpers.NumberFormatter.isInstance(rawValue, DocumentUri.class))
                {
                    //noinspection unchecked
                    result.addItem(((DocumentUri)rawValue).getValue());
                }
                else if (com.belvovio.shared.core.runtime.platform.system.util.helpers.NumberFormatter.isInstance(rawValue, FileLocation.class))
                {
                    //noinspection unchecked
                    result.addItem(((FileLocation)rawValue).getPath());
                }
                else
                {
                    // Anything else, including plain strings, is copied as is.
                    result.addItem(rawValue);
                }
            }
        }
        return result;
    }

    /// <summary>
    /// Adds a value to the collection causing encoding if necessary
    /// </summary>
    /// <param name="key">Name</param>
    /// <param name="value">Value</param>
    public final void appendValue(String key, String value)
    {
        // Unlike addValue, this path validates the name and value, may encode the value,
        // canonicalizes the name, and may replace rather than append.
        addEncodedValue(key, value, false);
    }

    private void addEncodedValue(String key, String value, boolean insertToFront)
    {
        // Both arguments are required, and the name may not equal the StringHelperConst sentinel.
        if (key == null)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
        if (value == null)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isEqual(key, com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst))
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentException(
                    com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(
                            "The parameter '{0}' cannot be an empty string.",
                            new Object[] { StringDecoder.decode(new byte[] {}) }),
                    StringDecoder.decode(new byte[] {}));
        // Name validation runs before canonicalization, so it sees the caller's spelling.
        NameValidator.validate(key);
        // A value that fails the character check is not rejected; it is re-encoded into a
        // formatted string built from an encoding's name and the Base64 of the value's bytes in
        // that encoding.
        if (!CharValidator.isValidValue(value, false))
        {
            CharBuffer s = new CharBuffer();
            s.append(value);
            // The encoding is chosen from the value's text, and the buffer is reset once it has
            // been read.
            com.belvovio.shared.core.runtime.platform.system.util.text.TextEncoding l1 = CharsetLookup.getEncoding(s.getText());
            s.reset();
            value = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(
                    StringDecoder.decode(new byte[] {}),
                    new Object[] { l1.getName(), com.belvovio.a.c.a.a.e.a.conversion.Converter.encodeBase64(l1.encode(value)) });
        }
        // Canonicalizes the name so that differently spelled names reach the same entry and the
        // isKnown check sees one form.
        key = TypeTable.canonicalName(key);
        // Names known to TypeTable keep a single value, so a new value replaces the old one; every
        // other name accumulates values.
        if (TypeTable.isKnown(key))
        {
            setOrRemove(key, value);
        }
        else
        {
            if (insertToFront)
                addValueInternal(key, value, true);
            else
                addValue(key, value);
        }
    }

    /// <summary>
    /// Sets a value for an object
    /// </summary>
    /// <param name="name">Name</param>
    /// <param name="value">Value</param>
    public final void setHeaderValue(String name, String value)
    {
        // Stricter than appendValue: an empty value and invalid characters throw here instead of
        // being encoded.
        if (name == null)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
        if (value == null)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isEqual(name, com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst))
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentException(
                    com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(
                            "The parameter '{0}' cannot be an empty string.",
                            new Object[] { StringDecoder.decode(new byte[] {}) }),
                    StringDecoder.decode(new byte[] {}));
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isEqual(value, com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst))
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentException(
                    com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(
                            "The parameter '{0}' cannot be an empty string.",
                            new Object[] { StringDecoder.decode(new byte[] {}) }),
                    StringDecoder.decode(new byte[] {}));
        // Name characters must pass the token check and value characters the value check; either
        // failure throws InvalidHeaderException.
        if (!CharValidator.isValidToken(name, false))
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.InvalidHeaderException("An invalid character was found in header name.");
        if (!CharValidator.isValidValue(value, false))
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.InvalidHeaderException("An invalid character was found in header value.");
        // Always replaces rather than appends, and stores under the canonical spelling of the
        // name.
        setOrRemove(TypeTable.canonicalName(name), value);
    }

    /// <summary>
    /// Adds the value of a header field under its name
    /// </summary>
    final void addFromHeader(NamedBytes other, com.belvovio.shared.core.runtime.platform.system.util.text.TextEncoding encoding)
    {
        // Takes the field's name as the key and its bytes, decoded by ValueConverter with the
        // given encoding, as the value.
        if (other == null)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(other.getName()))
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentException(StringDecoder.decode(new byte[] {}));
        Object rawValue = ValueConverter.convertFromField(other, encoding);
        // A field that converts to null is stored as the StringHelperConst sentinel, so the field
        // still counts as present.
        if (rawValue == null)
            rawValue = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst;
        com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList i1 = null;
        // A new name is put in the map and appended to the key list directly, so version is not
        // bumped on this path.
        if (!valuesByKey.containsKey(other.getName()))
        {
            i1 = new com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object>();
            valuesByKey.put(other.getName(), i1);
            keys.add(other.getName());
            //noinspection unchecked
            i1.addItem(rawValue);
        }
        else
        {
            i1 = valuesByKey.get(other.getName());
            // The key-list check is exact and case-sensitive: a case variant of an existing name,
            // or a name matching TypeTable rule 7, overwrites the first value instead of adding
            // another.
            if (keys.contains(other.getName()) && !TypeTable.matches(other.getName(), 7))
                //noinspection unchecked
                i1.addItem(rawValue);
            else
                //noinspection unchecked
                i1.setItem(0, rawValue);
        }
    }

    /// <summary>
    /// Removes the name and value from the collection
    /// </summary>
    /// <param name="key">Name</param>
    final void removeKey(String key)
    {
        // A null key clears only the null-name slot; any other key removes its map entry with the
        // map's case-insensitive ordering.
        getClass();
        if (key != null)
        {
            valuesByKey.remove(key);
            // Walks backwards so removing an element does not shift the indices still to be
            // visited; every matching entry is removed, not just the first.
            for (int i2 = keys.size() - 1; i2 >= 0; i2--)
            {
                if (comparer.equals(key, getKey(i2)))
                    keys.remove(i2);
            }
        }
        else
        {
            nullKeyValues = null;
            for (int i1 = keys.size() - 1; i1 >= 0; i1--)
            {
                if (getKey(i1) == null)
                    keys.remove(i1);
            }
        }
        // Bumped even when nothing matched.
        version++;
    }

    /**
     * Single-value setter behind setValue, setHeaderValue and known names in addEncodedValue; a
     * null converted value means removal.
     */
    final void setOrRemove(String key, String value)
    {
        getClass();
        // Null or empty keys skip conversion, as in addValueInternal.
        Object s = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(key) ? value : ValueConverter.convertByType(key, value);
        if (s == null)
        {
            removeKey(key);
            return;
        }
        // A new one-element list replaces the whole previous list, so earlier values are dropped
        // while the name keeps its place in the key list.
        com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList i1 = new com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object>(1);
        i1.addItem(s);
        if (getEntryList(key) != null)
        {
            if (key == null)
                nullKeyValues = i1;
            else
            {
                valuesByKey.put(key, i1);
                version++;
            }
        }
        else
        {
            // A name not yet present is appended to the end of the key list.
            addEntry(key, i1);
        }
    }

    /**
     * Returns the stored object itself, unconverted; null means the name is missing or its list is
     * empty.
     */
    final Object getFirstValue(String key)
    {
        com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object> i1 = getValueList(key);
        if (i1 == null || i1.size() < 1)
            return null;
        return i1.getItem(0);
    }

    /**
     * Null or empty names throw, so unlike getEntryList this never reaches the null-name slot.
     */
    final com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object> getValueList(String name)
    {
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(name))
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentException(StringDecoder.decode(new byte[] {}));
        com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList list = null;
        if (valuesByKey.containsKey(name))
            list = valuesByKey.get(name);
        return list;
    }

    /**
     * Stores any object, including null, without conversion; an existing list is cleared and
     * reused, so holders of that list see the change.
     */
    final void setObject(String name, Object value)
    {
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(name))
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentException(StringDecoder.decode(new byte[] {}));
        com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList i1 = getEntryList(name);
        if (i1 == null)
        {
            com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList i2 = new com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object>(1);
            //noinspection unchecked
            i2.addItem(value);
            addEntry(name, i2);
        }
        else
        {
            i1.clear();
            //noinspection unchecked
            i1.addItem(value);
        }
    }

    /**
     * Appends an arbitrary object without conversion; a null value on a new name still registers
     * the name with an empty list.
     */
    final void addObject(String key, Object value)
    {
        getClass();
        com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList i1 = getEntryList(key);
        if (i1 == null)
        {
            com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList i2 = new com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object>(1);
            if (value != null)
                //noinspection unchecked
                i2.addItem(value);
            addEntry(key, i2);
        }
        else if (value != null)
        {
            //noinspection unchecked
            i1.addItem(value);
        }
    }

    /**
     * Example: stored "a", 2 and "c" come out as "a,2,c", with no spaces; a single value is
     * returned without a separator.
     */
    private static String joinValues(com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object> values)
    {
        if (values == null || values.size() < 1)
        {
            return null;
        }
        if (values.size() == 1)
        {
            return ValueConverter.toText(values.getItem(0));
        }
        com.belvovio.shared.core.runtime.platform.system.util.text.TextBuffer t1 = new com.belvovio.shared.core.runtime.platform.system.util.text.TextBuffer(ValueConverter.toText(values.getItem(0)));
        for (int i1 = 1; i1 < values.size(); i1++)
        {
            t1.appendChar(',');
            t1.appendString(ValueConverter.toText(values.getItem(i1)));
        }
        return t1.toString();
    }

    /**
     * Converts element by element in list order; a null or empty list gives null, not an empty
     * array.
     */
    private static String[] toStringArray(com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object> values)
    {
        if (values == null || values.size() < 1)
        {
            return null;
        }
        String[] sa = new String[values.size()];
        for (int i1 = 0; i1 < values.size(); i1++)
        {
            sa[i1] = ValueConverter.toText(values.getItem(i1));
        }
        return sa;
    }

    /**
     * A null name leaves the value untouched; otherwise the rule index for the lowercased name
     * decides the rewrite.
     */
    private static String applyWildcardRule(String name, String value)
    {
        String str;
        if (name == null)
        {
            return value;
        }
        switch (wildcardRules.getRuleIndex(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.toLowerInvariant(name)))
        {
            // Rule 0 applies two text replacements one after the other, the second working on the
            // result of the first.
            case 0:
                str = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.replace(value,
                        StringDecoder.decode(new byte[] {}),
                        StringDecoder.decode(new byte[] {}));
                str = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.replace(str,
                        StringDecoder.decode(new byte[] {}),
                        StringDecoder.decode(new byte[] {}));
                break;
            // Rule 1 applies one replacement.
            case 1:
                str = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.replace(value,
                        StringDecoder.decode(new byte[] {}),
                        StringDecoder.decode(new byte[] {}));
                break;
            // Names without a rule return the value unchanged.
            default:
                str = value;
                break;
        }
        return str;
    }

    /**
     * Shared by the joined-value getters: it joins first and then applies the name's text rule to
     * the joined string.
     */
    private String formatJoinedValue(String key)
    {
        String s = joinValues(getEntryList(key));
        return applyWildcardRule(key, s);
    }

    /**
     * The single place that routes the null name to its separate slot, since the map cannot be
     * asked about a null key.
     */
    private com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object> getEntryList(String key)
    {
        return key != null ?
                valuesByKey.get(key) :
                nullKeyValues;
    }

    private void initialize()
    {
        keys = new ArrayList<String>();
        // The view wraps this exact list, so it has to be rebuilt whenever keys is replaced.
        keyView = Collections.unmodifiableList(keys);
        // Case-insensitive ordering makes lookups ignore case, and it also means the map holds at
        // most one entry per case-folded name.
        valuesByKey = new ConcurrentSkipListMap<String, com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object>>(String.CASE_INSENSITIVE_ORDER);
        this.nullKeyValues = null;
        ++version;
    }

    /**
     * Never overwrites an existing list: a present map entry, or a non-null null-name slot, keeps
     * its old list and e is discarded.
     */
    private void addEntry(String key, com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList<Object> e)
    {
        getClass();
        if (key != null)
        {
            if (!valuesByKey.containsKey(key))
                valuesByKey.put(key, e);
        }
        else if (this.nullKeyValues == null)
        {
            this.nullKeyValues = e;
        }
        // Uses exact String equality, separate from the map's case-insensitive check, to avoid
        // listing the same name twice.
        if (!keys.contains(key))
            keys.add(key);
        version += 1;
    }

    /// <summary>
    /// Gets the number of objects in the collection
    /// </summary>
    @Override
    public int size()
    {
        // Counts names, not values: a name holding three values counts once.
        return keys.size();
    }

    public void clear()
    {
        getClass();
        // Replaces every collection instead of emptying them, so lists and views obtained earlier
        // stay as they were.
        initialize();
    }

    /// <summary>
    /// Checks whether an object with the specified name is in the collection
    /// </summary>
    /// <param name="key">Name</param>
    /// <returns>Contains value or not</returns>
    public final boolean containsKey(String key)
    {
        // For a non-null key, the answer follows the map's case-insensitive lookup.
        return valuesByKey.containsKey(key) || key == null && nullKeyValues != null;
    }

    /// <summary>
    /// Copies the entire collection to a compatible one-dimensional <see cref="T:System.Array" />, starting at the specified index of the target array
    /// </summary>
    public final void copyToArray(String[] array, int index)
    {
        // Fills array[index] onward with each name's joined value, in key-list order.
        if (array == null)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
        if (IndexConverter.wrap(array).getRank() != 1)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentException("Rank should be 1.");
        if (index < 0)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentOutOfRangeException(
                    StringDecoder.decode(new byte[] {}),
                    com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(
                            "Index out of range: {0}",
                            new Object[] { com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup.format(index, com.belvovio.shared.core.runtime.platform.system.util.culture.CharsetTable.getDefault()) }));
        // Example: with three names, an array of length 5 accepts index 2 but rejects index 3,
        // because 5 - 3 = 2 < 3.
        if (array.length - index < size())
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentException("array.Length - index < _entriesArray.Count");
        for (int i1 = 0; i1 < size(); i1++)
            array[i1 + index] = get(i1);
    }

    /// <summary>
    /// Removes a name and value from the collection if the name is found
    /// </summary>
    /// <param name="name">Name</param>
    /// <returns>"True" (in case of successful removal) or "false" (the name does not exist)</returns>
    public final boolean removeKeyIfPresent(String name)
    {
        if (name == null)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
        if (name.length() == 0)
            throw new com.belvovio.shared.core.runtime.platform.system.lang.exceptions.ArgumentException(
                    com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(
                            "The parameter '{0}' cannot be an empty string.",
                            new Object[] { StringDecoder.decode(new byte[] {}) }),
                    StringDecoder.decode(new byte[] {}));
        // Presence is read before removal, because removeKey itself reports nothing.
        boolean removed = containsKey(name);
        // Runs even when the name is absent, which still bumps version.
        removeKey(name);
        return removed;
    }

    /// <summary>
    /// Returns key enumerator
    /// </summary>
    public final com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.KeyEnumerator<String> getKeyEnumerator()
    {
        // Enumerates names in key-list order, not values.
        return com.belvovio.shared.core.runtime.platform.system.lang.collections.generic.ObjectList.fromList(getKeyList()).toEnumerator();
    }

    @Override
    public void copyTo(IndexConverter array, int num) {
        // The converted array must really be a String[], or the cast throws ClassCastException.
        copyToArray(
                (String[]) IndexConverter.toArray(array),
                num);
    }

    @Override
    public Object getSyncRoot() {
        return null;
    }

    @Override
    public boolean isSynchronized() {
        return false;
    }

    /**
     * Enumeration, like iterator below, yields names rather than values.
     */
    @Override
    public com.belvovio.shared.core.runtime.platform.system.lang.collections.IEnumerator getEnumerator() {
        return getKeyEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getKeyEnumerator();
    }
}
