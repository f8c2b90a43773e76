/*
 * Wraps a PropertyMap with typed getters and setters and works out which text encoding applies to
 * the stored 8-bit strings. Strings sit under field codes whose low 16 bits pick the form:
 * storeString writes 0x1F with Unicode bytes or 0x1E with the chosen encoding. The string and byte
 * getters fall back from one form to the other when the requested code is missing. getCodePage
 * caches its answer in codePage. getEncoding, the string setters and getDecodedString depend on
 * that answer or on isCodePageUnicode. The set methods all end in addPropertyValue, which updates
 * an existing value's data in place.
 */
package com.belvovio.search.internal.items;

import com.belvovio.foundation.core.platform.ported.runtime.lang.text.Encoding;
import com.belvovio.foundation.core.platform.ported.runtime.system.DateTime;
import com.belvovio.foundation.core.platform.ported.runtime.system.collections.generic.ICollection;
import com.belvovio.foundation.core.platform.ported.runtime.system.exceptions.ArgumentException;
import com.belvovio.foundation.core.platform.ported.runtime.system.exceptions.ArgumentNullException;
import com.belvovio.foundation.core.platform.ported.runtime.system.exceptions.InvalidOperationException;

public class PropertySet {
    /**
     * The owned map; in this class getPropertyMap returns it directly.
     */
    PropertyMap propertyMap = new PropertyMap();
    /**
     * Cache for getCodePage, where 0 means not yet resolved.
     */
    int codePage;

    PropertySet() {
    }

    /**
     * Copies the given map's values into the new set through copyInto; a null map leaves the set
     * empty.
     */
    PropertySet(final PropertyMap propertyMap) {
        this();

        if (propertyMap != null) {
            propertyMap.copyInto(this.propertyMap);
        }
    }

    public PropertyMap getPropertyMap() {
        return propertyMap;
    }

    public PropertyValue findProperty(PropertyType propertyType) {
        return getPropertyMap().lookupProperty(propertyType);
    }

    public void addValue(PropertyType propertyType, Object value) {
        getPropertyMap().addTypedValue(propertyType, value);
    }

    /**
     * The result holds the same value objects as this set, not clones, and only those whose
     * isUnicode is true.
     */
    final PropertyMap getUnicodeProperties() {
        PropertyMap unicodePropertyMap = new PropertyMap();
        for (PropertyValue value : (ICollection<PropertyValue>) propertyMap.getValues()) {
            if (value.isUnicode()) {
                unicodePropertyMap.putProperty(value.getFieldCode(), value);
            }
        }

        return unicodePropertyMap;
    }

    public int getCodePage() {
        // A non-zero cache skips the whole resolution below.
        if (codePage != 0) {
            return codePage;
        }

        int[] codePageOut = { codePage };
        // When property 1071513603 is missing, the answer is fixed at 20127 and cached without any
        // of the checks below.
        boolean isCodePageUnset = !tryGetInt(1071513603, codePageOut);
        codePage = codePageOut[0];
        if (isCodePageUnset) {
            codePage = 20127;
            return codePage;
        }

        // For 65001 or 65000 without Unicode strings, property 1073545219 wins when present.
        // Otherwise 1252 is used when property 1072758787 is 1031. If that property is absent, the
        // encoding detected from property 268435486's data is used, with 1252 when detection
        // returns null. In every other case the value read stays.
        if ((codePage == 65001 || codePage == 65000) && !isCodePageUnicode()) {
            int[] encoding = { 0 };
            boolean encodingReadOnlyFound = tryGetInt(1073545219, encoding);
            int entityOut_encoding = encoding[0];
            if (encodingReadOnlyFound) {
                codePage = entityOut_encoding;
            }
            else {
                int[] lcid = { 0 };
                boolean lcidReadOnlyFound = tryGetInt(1072758787, lcid);
                int entityOut_lcid = lcid[0];
                if (lcidReadOnlyFound) {
                    if (entityOut_lcid == 1031) {
                        codePage = 1252;
                    }
                }
                else {
                    PropertyValue value = getPropertyMap().getProperty(268435486);
                    if (value != null && value.getData() != null) {
                        final Encoding encoding2 = EncodingDetector.detect(
                            value.getData());
                        codePage = encoding2 != null ? encoding2.getCodePage() : 1252;
                    }
                }
            }

            // Any of those sources yielding 1200 is turned into 1252.
            if (codePage == 1200) {
                codePage = 1252;
            }
        }

        // A code page missing from EncodingHelper.codePages is replaced by property 1073545219
        // when present, and by 20127 otherwise. The property value is not checked against the
        // list.
        codePageOut[0] = codePage;
        boolean isAllowed = EncodingHelper.codePages.containsItem(+codePage) ||
                            tryGetInt(1073545219, codePageOut);
        codePage = codePageOut[0];
        if (!isAllowed) {
            codePage = 20127;
        }

        // A resolved 50932 is cached and returned as 50220.
        if (codePage == 50932) {
            codePage = 50220;
        }

        return codePage;
    }

    /**
     * For a missing 0x0037001E it reads 0x0037001F, and the reverse. getStringWithCodePage does
     * not fall back again, so at most one extra lookup is made. Other missing codes give null.
     */
    public final String getStringByCodePage(long fieldCode, int codePage) {
        PropertyValue value = propertyMap.getProperty(fieldCode);
        if (value == null) {
            if ((fieldCode & 0xffffL) == 30L) {
                return getStringWithCodePage(fieldCode & 0xffff0000L | 0x1fL,
                    codePage);
            }
            else if ((fieldCode & 0xffffL) == 31L) {
                return getStringWithCodePage(fieldCode & 0xffff0000L | 0x1eL,
                    codePage);
            }
            else {
                return null;
            }
        }

        return value.getStringForCodePage(codePage);
    }

    /**
     * Same one-step fallback as getStringByCodePage, but returns the raw data with no decoding.
     */
    public final byte[] getBytes(long fieldCode) {
        PropertyValue value = propertyMap.getProperty(fieldCode);
        if (value == null) {
            if ((fieldCode & 0xffffL) == 30L) {
                return getBytesValue(
                    fieldCode & 0xffff0000L | 0x1fL);
            }
            else if ((fieldCode & 0xffffL) == 31L) {
                return getBytesValue(
                    fieldCode & 0xffff0000L | 0x1eL);
            }
            else {
                return null;
            }
        }

        return value.getData();
    }

    /**
     * With code page 20127, a direct hit is decoded with that code page, but a fallback hit goes
     * through getString, which takes no code page. Any other code page is handed to
     * getStringByCodePage.
     */
    public final String getDecodedString(long fieldCode) {
        final int codePage = getCodePage();
        if (codePage == 20127) {
            PropertyValue value = propertyMap.getProperty(fieldCode);
            if (value == null) {
                if ((fieldCode & 0xffffL) == 30L) {
                    return getStringValue(
                        fieldCode & 0xffff0000L | 0x1fL);
                }
                else if ((fieldCode & 0xffffL) == 31L) {
                    return getStringValue(
                        fieldCode & 0xffff0000L | 0x1eL);
                }
                else {
                    return null;
                }
            }

            return value.getStringForCodePage(codePage);
        }
        else {
            return getStringByCodePage(fieldCode, codePage);
        }
    }

    public final String getStringWithCodePage(long fieldCode, int codePage) {
        PropertyValue value = propertyMap.getProperty(fieldCode);
        if (value == null) {
            return null;
        }

        return value.getStringForCodePage(codePage);
    }

    public final String getStringValue(long fieldCode) {
        PropertyValue value = propertyMap.getProperty(fieldCode);
        if (value == null) {
            return null;
        }

        return value.getString();
    }

    public final byte[] getBytesValue(long fieldCode) {
        PropertyValue value = propertyMap.getProperty(fieldCode);
        if (value == null) {
            return null;
        }

        return value.getData();
    }

    /**
     * Same null and missing-data checks as PropertyMap.addOrUpdate, which throw before the map
     * changes.
     */
    public void addPropertyValue(PropertyValue value) {
        if (value == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}));
        }

        if (value.getData() == null) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }

        if (!propertyMap.hasProperty(value.getFieldCode())) {
            // For a new document property the readEntry hook may substitute a RecordEntry stored
            // under that entry's own field code. In this class readEntry always returns false, so
            // the value is stored as given.
            if (value.isDocumentProperty()) {
                RecordEntry[] entityOut_record = { null };
                boolean readOnlyFound = readEntry(value, entityOut_record) && entityOut_record[0] != null;
                RecordEntry entity = entityOut_record[0];
                if (readOnlyFound) {
                    propertyMap.putProperty(entity.getFieldCode(), entity);
                    return;
                }
            }
            propertyMap.putProperty(value.getFieldCode(), value);
        }
        else {
            // When the field code already exists, the stored object gets the new data and value is
            // discarded; the readEntry hook is not consulted.
            propertyMap.getProperty(value.getFieldCode()).replaceData(value.getData());
        }
    }

    /**
     * The typed getters return null for a missing code and otherwise the value's own conversion.
     * They do not fall back between field codes.
     */
    public final Integer getIntegerValue(long fieldCode) {
        PropertyValue value = propertyMap.getProperty(fieldCode);
        if (value == null) {
            return null;
        }

        return value.getInt32();
    }

    public final Long getLongValue(long fieldCode) {
        PropertyValue value = propertyMap.getProperty(fieldCode);
        if (value == null) {
            return null;
        }

        return value.getInt64();
    }

    public final Boolean getBooleanValue(long fieldCode) {
        PropertyValue value = propertyMap.getProperty(fieldCode);
        if (value == null) {
            return null;
        }

        return value.getBoolean();
    }

    DateTime getDateTimeValue(long fieldCode) {
        PropertyValue value = propertyMap.getProperty(fieldCode);
        if (value == null) {
            return null;
        }

        return value.getDateTime();
    }

    public final boolean isCodePageUnicode() {
        boolean encodingFound;
        long[] sectionInfoFlags = { 0 };
        // When property 873267203 is present, its 0x40000 bit alone decides the answer.
        encodingFound = tryGetLong(873267203, sectionInfoFlags);
        long entityOut_sectionInfoFlags = sectionInfoFlags[0];
        if (encodingFound) {
            return (entityOut_sectionInfoFlags & 0x40000) == 0x40000;
        }
        Boolean isSetUnicode = null;
        // Otherwise the last value of data type 31 or 30 in enumeration order decides: true for
        // 31, false for 30. With neither type present the answer is false.
        for (PropertyValue value : (ICollection<PropertyValue>) propertyMap.getValues()) {
            if (value.getDataType() == 31) {
                if (isSetUnicode != null && value.getDataType() == 30) {
                    throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
                }

                isSetUnicode = true;
            }

            if (value.getDataType() == 30) {
                if (isSetUnicode != null && value.getDataType() == 31) {
                    throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
                }

                isSetUnicode = false;
            }
        }

        return isSetUnicode != null ? isSetUnicode : false;
    }

    /**
     * True only means the exact field code exists, with no 30/31 fallback. The out value comes
     * from getDecodedString, so it follows the code page rules.
     */
    public final boolean tryGetString(long fieldCode, String[] value) {
        PropertyValue propertyValue = propertyMap.getProperty(fieldCode);
        if (propertyValue == null) {
            return false;
        }

        value[0] = getDecodedString(fieldCode);
        return true;
    }

    /**
     * value[0] must already hold a DateTime, because the stored time is copied into it rather than
     * assigned.
     */
    boolean tryGetDateTime(long fieldCode, DateTime[] value) {
        PropertyValue propertyValue = propertyMap.getProperty(fieldCode);
        if (propertyValue == null) {
            return false;
        }

        propertyValue.getDateTime().copyTo(value[0]);
        return true;
    }

    /**
     * The try methods write value[0] only on success and leave it untouched when the code is
     * missing. getCodePage relies on this when it reads codePageOut after a failed lookup.
     */
    public final boolean tryGetLong(long fieldCode, long[] value) {
        PropertyValue propertyValue = propertyMap.getProperty(fieldCode);
        if (propertyValue == null) {
            return false;
        }

        value[0] = propertyValue.getInt64();
        return true;
    }

    public final boolean tryGetInt(long fieldCode, int[] value) {
        PropertyValue propertyValue = propertyMap.getProperty(fieldCode);
        if (propertyValue == null) {
            return false;
        }

        value[0] = propertyValue.getInt32();
        return true;
    }

    /**
     * Unicode strings always give the Unicode encoding. Otherwise the resolved code page is looked
     * up, and any result other than UTF-8 is passed through CharsetLookup.toAlias.
     */
    final Encoding getEncoding() {
        if (isCodePageUnicode()) {
            return Encoding.getUnicode();
        }

        Encoding enc;
        try {
            enc = CharsetLookup.forCodePage(getCodePage());
            if (!enc.equals(Encoding.getUtf8())) {
                enc = CharsetLookup.toAlias(enc);
            }
        }
        catch (UnsupportedOperationException e) {
            // If the lookup throws UnsupportedOperationException, the code page in property
            // 1073545219 or the platform default's code page is tried instead. A failure in that
            // retry propagates.
            enc = getPropertyMap().hasProperty(1073545219) ?
                CharsetLookup.forCodePage(getPropertyMap().getProperty(1073545219).getInt32()) :
                CharsetLookup.forCodePage(Encoding.getDefault().getCodePage());
        }

        return enc;
    }

    /**
     * Looks the name up in the shared HandlerRegistry; this set's own properties are not
     * consulted.
     */
    public EntryHandler getPropertyName(String propertyName) {
        return HandlerRegistry.getInstance().getHandler(propertyName);
    }

    /**
     * dataType becomes the new value's field code, and the value then goes through
     * addPropertyValue like any other.
     */
    final void setBinary(long dataType, byte[] data) {
        final PropertyValue property = new PropertyValue(dataType);
        property.setData(data);
        addPropertyValue(property);
    }

    /**
     * Only a codePage of exactly 1 selects the Unicode form; any other value encodes the string
     * with getEncoding.
     */
    final void setStringWithFlag(long fieldCode, String dataType, int codePage) {
        setStringAs(fieldCode, dataType, codePage == 1);
    }

    final void setStringAs(long fieldCode, String dataType, boolean forUnicode) {
        this.storeString(fieldCode, dataType, forUnicode, getEncoding());
    }

    final void setStringWithEncoding(long fieldCode, String dataType, Encoding encoding) {
        Preconditions.checkNotNull(encoding, StringDecoder.decode(new byte[]{}));

        // Here the form follows isCodePageUnicode rather than a caller's flag.
        this.storeString(fieldCode, dataType, this.isCodePageUnicode(), encoding);
    }

    /**
     * Rewrites the low 16 bits to pick the form: with forUnicode, 0x0037001E becomes 0x0037001F
     * holding Unicode bytes. Without it, the code becomes 0x0037001E holding bytes from encoding.
     * The given encoding is ignored in the Unicode branch.
     */
    private void storeString(long fieldCode, String dataType, boolean forUnicode, Encoding encoding) {
        PropertyValue property;
        if (forUnicode) {
            property = new PropertyValue(fieldCode & 0xffff0000L | 0x1fL);
            property.setData(Encoding.getUnicode().getBytes(dataType));
        }
        else {
            property = new PropertyValue(fieldCode & 0xffff0000L | 0x1eL);
            property.setData(encoding.getBytes(dataType));
        }

        this.addPropertyValue(property);
    }

    final void setStringValue(long fieldCode, String value) {
        setStringWithEncoding(fieldCode, value, getEncoding());
    }

    /**
     * A kind of 0 converts directly to file time; any other kind is converted to universal time
     * first.
     */
    final void setDateTime(long fieldCode, DateTime value) {
        addPropertyValue(PropertyValue.fromFileTime(fieldCode, value.getKind() == 0 ? value.toFileTime() : value.toUniversalTime().toFileTime()));
    }

    final void setLong(long fieldCode, long value) {
        addPropertyValue(PropertyValue.fromInt64(fieldCode, value));
    }

    /**
     * Hook used by addPropertyValue. Here it clears the slot and returns false, so no substitution
     * takes place.
     */
    boolean readEntry(PropertyValue propertyValue, RecordEntry[] recordEntry) {
        boolean isDocumentProperty = false;
        recordEntry[0] = null;
        return isDocumentProperty;
    }
}
