/*
 * Implements a message whose data lives in a property map. That map is combined with a TableStore,
 * which allocates keys for named properties and records their ids or names. The constructors also
 * create the recipient and attachment collections. Getters and setters convert between Java values
 * and encoded byte payloads, picking an encoding from the message code page or a per-body code
 * page property. They also keep several alternate body properties in step, so writing one body
 * form updates or removes another. Named properties are found by scanning current values for
 * RecordEntry instances; when none matches, a new key is taken from the store and the id or name
 * is registered there. dispose drops the store and map and empties both collections, and every
 * method that calls assertNotDisposed fails after that.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.A.C;
import com.belvovio.a.c.a.a.e.a.A.S;
import com.belvovio.a.c.a.a.e.a.A.v;
import com.belvovio.a.c.a.a.e.a.e.l;
import com.belvovio.a.c.a.a.e.c.a.a.g;
import com.belvovio.a.c.a.a.e.c.b.P;
import com.belvovio.a.c.a.a.e.c.b.Q;
import com.belvovio.a.c.a.a.e.c.b.R;
import com.belvovio.a.c.a.a.e.c.c.d;

import java.io.Closeable;
import java.util.Iterator;

/**
 * This class is a base class for messages.
 **/
public abstract class MessageBase extends PropertySet implements com.belvovio.a.c.a.a.e.c.s, PropertyContainer, Closeable {
    /**
     * Computed once when the class loads; getCategoriesByKey uses it as the property name to
     * search for.
     */
    private static final String lookupKey = StringDecoder.decode(new byte[]{});
    /**
     * Holds the named-property registrations; getProperties combines it with the property map, and
     * dispose sets it to null.
     */
    protected TableStore propertyStore;
    protected RecipientCollection recipients;
    protected PageEntryList attachments;
    /**
     * Set only by dispose and never reset, so a disposed message cannot be used again.
     */
    private boolean disposed;

    /**
     * initializeComponents runs first, then a default store is installed only if none has been
     * set.
     */
    protected MessageBase() {
        initializeComponents();
        ensurePropertyStore();
    }

    /**
     * The supplied map is handed to the superclass before the collections and the default store
     * are set up.
     */
    protected MessageBase(PropertyMap map) {
        super(map);
        initializeComponents();
        ensurePropertyStore();
    }


    void setSubject(String subject) {
        setProperty(PropertyKeys.SUBJECT, subject);
    }

    /**
     * Both tags are always written. High gives 1 and 2, and Low gives the all-ones 32-bit value
     * and 0. Any other constant keeps the defaults 0 and 1; a null importance makes the switch
     * throw NullPointerException.
     */
    static void setImportance(MessageBase message, Importance importance) {

        long ol = 0, pr = 1;
        switch (importance) {
            case High:
                ol = 1;
                pr = 2;
                break;
            case Low:
                ol = 4294967295L;
                pr = 0;
                break;
        }
        message.setLongProperty(2490371L, ol);
        message.setLongProperty(1507331L, pr);
    }

    /**
     * The direct property map is checked first, and only a miss falls back to the combined view
     * from getProperties, which checks disposal.
     */
    @Override
    public PropertyValue findProperty(PropertyType type) {
        PropertyValue result = getPropertyMap().lookupProperty(type);
        if (result == null) {
            result = getProperties().lookupProperty(type);

        }


        return result;

    }

    /**
     * Delegates to the store, which reads the entry against the given named-property records.
     */
    @Override
    boolean updateProperty(PropertyValue property, RecordEntry[] namedProperties) {
        return this.propertyStore.readEntry(property, namedProperties);
    }

    /**
     * The value is serialized once, then the first of three lookups on propertyType that returns
     * non-null picks the branch. A tag type replaces any same-tag entry, a RecordRequest goes
     * through numeric-id registration, and a RecordSource goes through name registration. If all
     * three return null, nothing is written.
     */
    @Override
    public void setProperty(PropertyType propertyType, Object value) {
        Preconditions.checkNotNull(propertyType, "");
        byte[] data = PropertyType.serializeValue(propertyType, value);
        TagPropertyType byName;
        RecordRequest byName2;
        RecordSource byName3;
        if ((byName = com.belvovio.a.c.a.a.e.a.da.b.a(propertyType, TagPropertyType.class)) != null) {
            if (getPropertyMap().hasProperty(byName.getTag())) {
                getPropertyMap().removeProperty(byName.getTag());
            }
            this.addProperty(PropertyValue.fromBytes(byName.getTag(), data));
        } else if ((byName2 = com.belvovio.a.c.a.a.e.a.da.b.a(propertyType, RecordRequest.class)) != null) {
            this.addBinaryProperty(byName2.getTypeCode(), data, byName2.getNameId(), byName2.getPropertySet().bkK());
        } else if ((byName3 = com.belvovio.a.c.a.a.e.a.da.b.a(propertyType, RecordSource.class)) != null) {
            this.addStringProperty(byName3.getTypeCode(), data, byName3.getName(), byName3.getPropertySet().bkK());
        }
    }

    public final PageEntryList getAttachments() {
        assertNotDisposed();
        return attachments;
    }

    public final SerializablePropertySet createView() {
        assertNotDisposed();
        // Each call builds a new MessagePropertySet over this message.
        return new MessagePropertySet(this);
    }

    public final PropertyMap getProperties() {
        assertNotDisposed();
        // The view is built on every call from the current map and whatever store is set at that
        // moment.
        return propertyMap.withStore(propertyStore);
    }

    public final RecipientCollection getRecipients() {
        assertNotDisposed();
        return recipients;
    }

    public final PropertyMap getPropertyStoreCopy() {
        assertNotDisposed();
        return getUnicodeProperties();
    }

    public final TableStore getPropertyStore() {
        assertNotDisposed();
        return propertyStore;
    }

    public final String getSubjectPrefix() {
        assertNotDisposed();
        // Reads the same tag that setSubjectWithPrefix writes.
        return getStringProperty(3997726L);
    }

    /**
     * Returns 0, 1 or 2. When property 269025538 has more than 16 bytes, it is decompressed and
     * its text is classified by getBodyFormat. Failing that, the presence of 269680898 or
     * 269680670 yields 1; otherwise 0. For example, a 10-byte 269025538 with 269680898 present
     * returns 1.
     */
    public final int getRtfStatus() {
        assertNotDisposed();
        if (getPropertyMap().hasProperty(269025538L) && getPropertyMap().getProperty(269025538L).getData() != null && getPropertyMap().getProperty(269025538L).getData().length > 16) {
            byte[] b = new BytesCodec().decompress(getPropertyMap().getProperty(269025538L).getData(), 100);

            l enc = CharsetLookup.forCodePage(codePage);
            // The length check guarantees that indexes 1 and 3 exist. A null decompression result
            // keeps the code-page encoding, and zero bytes at both positions switch to l.beT().
            if (b != null && b.length > 4 && (b[1] & 0xff) == 0 && (b[3] & 0xff) == 0) {
                enc = l.beT();
            }

            return getBodyFormat(enc.a(b));
        } else if (getPropertyMap().hasProperty(269680898L) || getPropertyMap().hasProperty(269680670L)) {
            return 1;
        }
        return 0;
    }


    /**
     * Starts from getRawBody and, only when that text classifies as format 2, decodes the cached
     * bytes again after unwrapBytes.
     */
    public final String getDecodedBody() {
        assertNotDisposed();
        String current = getRawBody();
        if (getBodyFormat(current) == 2) {
            current = l.beM().a(HeaderDetector.unwrapBytes(getPropertyMap().getCachedBytes()));
        }
        return current;
    }

    public final void setPlainText(String value) {
        setBodyText(value, false);
    }

    /**
     * A null value becomes S.a. A code page parsed from the text selects the encoding, and the raw
     * bytes go to 269025538. The CachedBytes get the extra true flag only when leaveClean is set.
     * The derived text is stored in 268435486 with the same encoding.
     */
    public final void setBodyText(String value, boolean leaveClean) {
        assertNotDisposed();
        if (value == null) {
            value = S.a;
        }
        Integer codePage = StreamDecoder.parseRecordId(value);
        l enc = codePage != null ? CharsetLookup.forCodePage(codePage.intValue()) : l.beM();
        byte[] data = enc.c(value);
        // Parsing is skipped when the value equals S.a. Otherwise a Unicode code page parses and
        // renders with l.beR(), while other code pages use the selected encoding.
        String bodyText = S.e(value, S.a) ? S.a : (this.isCodePageUnicode() ? HeaderDetector.toText(HeaderDetector.parseRtf(data, l.beR()), l.beR()) : HeaderDetector.toText(HeaderDetector.parseRtf(data, enc), enc));
        getPropertyMap().setProperty(269025538L, leaveClean ? new CachedBytes(data, true) : new CachedBytes(data));
        setEncodedStringProperty(268435486L, bodyText, enc);
    }


    /**
     * True only when 269025538 exists with non-null data of at least one byte.
     */
    private boolean hasRtfData() {

        return getPropertyMap().hasProperty(269025538L) && getPropertyMap().getProperty(269025538L).getData() != null && getPropertyMap().getProperty(269025538L).getData().length > 0;
    }

    /**
     * Produces the HTML form of the body from whichever body properties exist; each path below
     * returns as soon as it has a result.
     */
    public final String getBodyString() {
        assertNotDisposed();
        // && binds tighter than ||. So flag bit 8 set with RTF-style data takes the first branch
        // even when 269680898 exists; the else branch runs only when 269680898 exists and that
        // flag-and-data test fails.
        if ((getFlags() & 8L) == 8L && hasRtfData() || !getPropertyMap().hasProperty(269680898L)) {
            if (getPropertyMap().hasProperty(269680670L)) {
                l enc;
                int bodyCodePage = 0;
                // One-element array used as an out parameter for tryGetIntProperty.
                int[] bref_bodyCodePage = new int[]{bodyCodePage};
                boolean propertyExits = this.tryGetIntProperty(1071513603L, bref_bodyCodePage);
                bodyCodePage = bref_bodyCodePage[0];
                if (propertyExits) {
                    try {
                        enc = CharsetLookup.forCodePage(bodyCodePage);
                    } catch (RuntimeException fallback) {
                        // A RuntimeException for the per-body code page falls back to the message
                        // code page, and that call can still throw.
                        enc = CharsetLookup.forCodePage(this.getCodePage());
                    }
                    return enc.a(getPropertyMap().getProperty(269680670L).getData());
                }
                return l.beM().a(getPropertyMap().getProperty(269680670L).getData());
            }
            if (S.a(getDecodedBody())) {
                return S.a;
            }
            // Status 0 means no RTF or HTML source, so the plain body is converted to HTML
            // instead.
            if (getRtfStatus() == 0) {
                return !S.a(getBody()) ? HeaderDetector.textToHtml(getBody()) : S.a;
            }
            byte[] cachedBytes = getPropertyMap().getCachedBytes();
            if (cachedBytes != null) {
                com.belvovio.a.c.a.a.e.c.c.d stream = new com.belvovio.a.c.a.a.e.c.c.d(cachedBytes);
                try {
                    // Only a non-Unicode message with code page 65001 passes l.beR() to readHtml;
                    // all others pass null. The stream is disposed in finally on every exit.
                    if (!this.isCodePageUnicode() && this.getCodePage() == 65001) {
                        return HeaderDetector.readHtml(stream, l.beR());
                    }
                    return HeaderDetector.readHtml(stream, null);
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }
        } else {
            int cp = this.getCodePage();
            // Code pages outside 1..65535 skip the per-body lookup and decode 269680898 with
            // l.beM().
            if (cp > 0 && cp <= 65535) {
                l enc2;
                int bodyCodePage = cp;
                int[] bref_bodyCodePage2 = new int[]{bodyCodePage};
                boolean propertyExits = this.tryGetIntProperty(1071513603L, bref_bodyCodePage2);
                bodyCodePage = bref_bodyCodePage2[0];
                if (propertyExits) {
                    try {
                        enc2 = CharsetLookup.forCodePage(bodyCodePage);
                    } catch (RuntimeException fallback2) {
                        enc2 = CharsetLookup.forCodePage(this.getCodePage());
                    }
                    return enc2.a(getPropertyMap().getProperty(269680898L).getData());
                }
                byte[] codePageProperty = getPropertyMap().getCachedBytes();
                if (codePageProperty != null) {
                    com.belvovio.a.c.a.a.e.c.c.d stream = new com.belvovio.a.c.a.a.e.c.c.d(codePageProperty);
                    try {
                        if (!this.isCodePageUnicode() && this.getCodePage() == 65001) {
                            return HeaderDetector.readHtml(stream, l.beR());
                        }
                        return HeaderDetector.readHtml(stream, null);
                    } finally {
                        if (stream != null) {
                            stream.dispose();
                        }
                    }
                }
                // Reached when there is no per-body code page and no cached bytes; bodyCodePage
                // still holds the value left in the out array.
                return CharsetLookup.forCodePage(bodyCodePage).a(getPropertyMap().getProperty(269680898L).getData());
            }
            return l.beM().a(getPropertyMap().getProperty(269680898L).getData());
        }
        // Reached only from the first branch when there are no cached bytes to read HTML from.
        return S.a;
    }

    /**
     * Resolves name id 34105 and copies each item's toString. Returns null rather than an empty
     * array when the property is absent.
     */
    public final String[] getCategories() {
        String[] result = null;
        long property = findNamedPropertyId(34105);
        PropertyValue prop = getPropertyMap().getProperty(property);
        if (prop != null) {
            result = new String[prop.getItems().size()];
            for (int i = 0; i < prop.getItems().size(); i++) {
                result[i] = prop.getItems().get_Item(i).toString();
            }
        }
        return result;
    }

    /**
     * A null argument throws. An existing property has its items cleared and refilled, so the new
     * array replaces the old list.
     */
    public final void setCategories(String[] value) {
        if (value == null) {
            throw new Q(StringDecoder.decode(new byte[]{}));
        }
        long property = findNamedPropertyId(34105);
        PropertyValue prop = getPropertyMap().getProperty(property);
        if (prop != null) {
            prop.getItems().clear();
            for (final String item : value) {
                prop.getItems().addItem(item);
            }
        } else {
            // A new property uses type code 4127 for a Unicode code page and 4126 otherwise. It
            // gets a fresh store key and is registered under id 34105 in the common property set.
            final int typeCode = this.isCodePageUnicode() ? 4127 : 4126;
            com.belvovio.a.c.a.a.e.c.a.a.i<String> strings = new com.belvovio.a.c.a.a.e.c.a.a.i<String>();
            String[] stringItems = value;
            for (final String item2 : stringItems) {
                strings.addItem(item2);
            }
            final long key = getPropertyStore().getKeyForIndex(typeCode);
            PropertyValue namedProperty = new PropertyValue(key, strings);
            addProperty(namedProperty);
            getPropertyStore().writeLong(namedProperty, 34105L, Defaults.COMMON_PROPERTY_SET.bkK());
        }
    }

    /**
     * Same copying as getCategories, but the property is located by the name in lookupKey instead
     * of a numeric id.
     */
    public final String[] getCategoriesByKey() {
        String[] result = null;
        long property = findNamedPropertyIdByName(lookupKey);
        PropertyValue prop = getPropertyMap().getProperty(property);
        if (prop != null) {
            result = new String[prop.getItems().size()];
            for (int i = 0; i < prop.getItems().size(); i++) {
                result[i] = prop.getItems().get_Item(i).toString();
            }
        }
        return result;
    }

    public final String getNamedPropertyA() {
        long property = findNamedPropertyId(34100);
        return getStringProperty(property);
    }

    /**
     * Values for which S.a(value) holds are ignored, so nothing is written for them.
     */
    public final void setNamedPropertyA(String value) {
        if (!S.a(value)) {
            setNamedString(value, 34100, Defaults.COMMON_PROPERTY_SET.bkK());
        }
    }


    public final String getNamedPropertyB() {
        long property = findNamedPropertyId(34101);
        return getStringProperty(property);
    }

    public final void setNamedPropertyB(String value) {
        if (!S.a(value)) {
            setNamedString(value, 34101, Defaults.COMMON_PROPERTY_SET.bkK());
        }
    }


    /**
     * Overwrites the data of an existing property in place and re-adds it, keeping its tag.
     * Otherwise it creates a property of type 31 for Unicode or 30 for other code pages. In both
     * cases the text is encoded with getEncoding().
     */
    final void setNamedString(final String value, final int nameId, final v leaveClean) {
        if (S.a(value)) {
            return;
        }
        final int typeCode = this.isCodePageUnicode() ? 31 : 30;

        final long namedId = this.findNamedPropertyId(nameId);
        if (this.getPropertyMap().hasProperty(namedId)) {
            PropertyValue namedProperty = this.getPropertyMap().getProperty(namedId);
            namedProperty.setData(this.getEncoding().c(value));
            this.addProperty(namedProperty);
        } else {
            this.addBinaryProperty(typeCode, this.getEncoding().c(value), nameId, leaveClean.bkK());
        }
    }


    public final String getConversationTopic() {
        assertNotDisposed();
        return getStringProperty(1703966L);
    }

    public final void setConversationTopic(final String value) {
        setStringProperty(1703966L, value);
    }

    /**
     * Reads 268435487 for Unicode and 268435486 otherwise. The fallback applies when the stored
     * text matches the helper's pattern, or when S.a holds and getRtfStatus is 0. It first tries
     * cached bytes with a per-body code page, then converts the decoded body from RTF to text.
     */
    public String getBody() {
        assertNotDisposed();
        String result = getStringProperty(this.isCodePageUnicode() ? 268435487L : 268435486L);
        if (EncodingHelper.matchesPattern(result) || (S.a(result) && this.getRtfStatus() == 0)) {
            if (this.getPropertyMap().getCachedBytes() != null) {
                if (this.getPropertyMap().hasProperty(1071513603L)) {
                    l enc;
                    int bodyCodePage = 0;
                    int[] bref_bodyCodePage = new int[]{bodyCodePage};
                    boolean propertyExits = this.tryGetIntProperty(1071513603L, bref_bodyCodePage);
                    bodyCodePage = bref_bodyCodePage[0];
                    if (propertyExits) {
                        // Under a Unicode code page the per-body code page value is ignored and
                        // l.beT() is used.
                        enc = this.isCodePageUnicode() ? l.beT() : CharsetLookup.forCodePage(bodyCodePage);
                        return HeaderDetector.readText(new d(this.getPropertyMap().getCachedBytes()), enc);
                    }
                }
            }
            if (this.getDecodedBody() != null) {
                return HeaderDetector.rtfToText(this.getDecodedBody());
            }
        }
        return result;
    }


    /**
     * The current getRtfStatus picks the format, so the new text is written in the body form the
     * message already uses.
     */
    public void setBody(String value) {
        assertNotDisposed();
        if (value == null) {
            value = S.a;
        }
        this.setBodyWithCodePage(value, this.getRtfStatus());
    }

    /**
     * The extra code page property 1072758787 is consulted only for a non-Unicode message on code
     * page 65001. When present, 3604510 is decoded with EncodingHelper's code page; otherwise the
     * normal string read applies.
     */
    public final String getTransportHeaders() {
        assertNotDisposed();
        boolean found = false;
        int auxiliaryCodePage = 0;
        int[] bref_auxiliaryCodePage = new int[]{auxiliaryCodePage};
        if (!this.isCodePageUnicode() && codePage == 65001) {
            found = this.tryGetIntProperty(1072758787L, bref_auxiliaryCodePage);
        }
        auxiliaryCodePage = bref_auxiliaryCodePage[0];
        if (found) {
            return this.getStringByCodePage(3604510L, EncodingHelper.getCodePage(this));
        }
        return this.getStringProperty(3604510L);
    }

    /**
     * Values longer than 255 characters are passed through S.b(value, 0, 255) first. Tag 3604510
     * always receives the full value, and 236781598 receives the value after the detected prefix.
     * For example, a 4-character prefix on a 20-character value gives S.b(value, 4, 16).
     */
    public final void setSubjectWithPrefix(String value) {
        assertNotDisposed();
        if (value == null) {
            value = S.a;
        }
        if (value.length() > 255) {
            value = S.b(value, 0, 255);
        }
        String prefix = StringDecoder.decode(new byte[]{});
        String normalized = value;
        if (com.belvovio.a.c.a.a.e.a.f.f.e(value, prefix)) {
            String str = com.belvovio.a.c.a.a.e.a.f.f.az(value, prefix).c();
            normalized = S.b(value, str.length(), value.length() - str.length());
            // The prefix tag is rewritten only when it differs from the stored prefix; with no
            // prefix match it is set to S.a.
            if (!S.e(str, getSubjectPrefix())) {
                setStringProperty(3997726L, str);
            }
        } else {
            setStringProperty(3997726L, S.a);
        }
        setStringProperty(236781598L, normalized);
        setStringProperty(3604510L, value);
    }

    /**
     * A sender rejected by S.a throws before anything is written. The body and then the subject
     * follow, so the body keeps the format getRtfStatus reports at that moment.
     */
    protected final void setMessageData(String from, String body, String subject) {
        if (S.a(from)) {
            throw new P(StringDecoder.decode(new byte[]{}));
        }
        setStringProperty(1703967L, from);
        this.setBody(body);
        this.setSubjectWithPrefix(subject);
    }


    /**
     * Does the cleanup only on the first call. Later calls do nothing, and the accessors that
     * check disposal throw.
     */
    @Override
    public void dispose() {
        if (!disposed) {
            propertyStore = null;
            propertyMap = null;

            if (recipients != null) {
                recipients.clear();
            }
            if (attachments != null) {
                attachments.clear();
            }
            disposed = true;
        }
    }

    /**
     * Lets try-with-resources dispose the message.
     */
    @Override
    public void close() {
        dispose();
    }

    protected final void assertNotDisposed() {
        if (disposed) {
            throw new com.belvovio.a.c.a.a.e.c.b.l(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }
    }

    /**
     * The new message is built from this property map and shares the same store reference. The
     * subject, both named strings and the topic are then applied again, so the subject prefix is
     * recomputed from 3604510.
     */
    MapiMessage copyToMessage() {
        MapiMessage msg = MapiMessage.fromProperties(this.getPropertyMap(), false);
        msg.setPropertyStore(this.propertyStore);
        msg.setSubjectWithPrefix(getTransportHeaders());
        msg.setNamedPropertyA(getNamedPropertyA());
        msg.setNamedPropertyB(getNamedPropertyB());
        msg.setStringProperty(1703966L, this.getConversationTopic());
        return msg;
    }

    /**
     * Installs the default store only when none exists, so a store set earlier is kept.
     */
    protected final void ensurePropertyStore() {
        if (propertyStore == null) {
            this.setPropertyStore(createDefaultPropertyStore());
        }
    }

    /**
     * The new store is seeded with three properties, each holding a zero-length byte array.
     */
    private static TableStore createDefaultPropertyStore() {
        TableStore store = new TableStore();

        store.getPropertyMap().setProperty(196866L, new PropertyValue(196866L, new byte[]{}));
        store.getPropertyMap().setProperty(262402L, new PropertyValue(262402L, new byte[]{}));
        store.getPropertyMap().setProperty(131330L, new PropertyValue(131330L, new byte[]{}));


        return store;
    }

    public final void setPropertyStore(TableStore value) {
        propertyStore = value;
    }

    /**
     * Scans the combined view and returns the tag of the first RecordEntry whose checksum, read as
     * an unsigned 32-bit value, equals nameId. 1L signals no match and is checked by
     * createProperty. A negative nameId widens to a negative long, so it can never equal the
     * masked checksum.
     */
    final long findNamedPropertyId(int nameId) {
        Iterator iterator = getProperties().getValues().iterator();
        while (iterator.hasNext()) {
            final RecordEntry record = com.belvovio.a.c.a.a.e.a.da.b.a((PropertyValue) iterator.next(), RecordEntry.class);
            if ((record != null) && ((long) record.checksum & 0xFFFFFFFFL) == nameId) {
                return record.getPropertyTag();
            }
        }
        return 1L;
    }

    /**
     * Name comparison uses S.h with mode 5, only for records with a non-null file name. It returns
     * 1L when nothing matches, the same sentinel as the numeric lookup.
     */
    final long findNamedPropertyIdByName(String name) {
        if (S.a(name)) {

            throw new P(StringDecoder.decode(new byte[]{}));
        }
        Iterator iterator = getProperties().getValues().iterator();
        while (iterator.hasNext()) {
            final RecordEntry record = com.belvovio.a.c.a.a.e.a.da.b.a((PropertyValue) iterator.next(), RecordEntry.class);
            if ((record != null) && record.getFileName() != null && S.h(name, record.getFileName(), (short) 5)) {
                return record.getPropertyTag();
            }
        }
        return 1L;
    }

    /**
     * The property is resolved or created by createProperty and then added to this message.
     */
    final void addBinaryProperty(final int typeCode, final byte[] data, final long nameId, final v leaveClean) {
        this.addProperty(this.createProperty(typeCode, data, nameId, leaveClean.bkK()));
    }

    /**
     * The callback is attached before the property is added, so it is in place when addProperty
     * runs.
     */
    final void addBinaryPropertyWithCallback(final int typeCode, final byte[] data, final long nameId, final v leaveClean, final g<Object> callback) {
        RecordEntry property = this.createProperty(typeCode, data, nameId, leaveClean.bkK());
        property.setCallback(callback);
        this.addProperty(property);
    }

    final void addStringProperty(final int typeCode, final byte[] data, final String name, final v leaveClean) {
        this.addProperty(this.createNamedProperty(typeCode, data, name, leaveClean.bkK()));
    }

    final void addStringPropertyWithCallback(final int typeCode, final byte[] data, final String name, final v leaveClean, final g<Object> callback) {
        RecordEntry property = this.createNamedProperty(typeCode, data, name, leaveClean.bkK());
        property.setCallback(callback);
        this.addProperty(property);
    }

    /**
     * Takes a fresh key from this store for typeCode and registers a String value as a name or a
     * Long value as a numeric id; any other type is not registered. The property is added to msg,
     * not to this message, and the key is returned.
     */
    final long writePropertyTo(MapiMessage msg, final int typeCode, final byte[] data, Object value, final v leaveClean) {
        Preconditions.checkNotNull(msg, StringDecoder.decode(new byte[]{}));
        long namedId = this.getPropertyStore().getKeyForIndex(typeCode);
        PropertyValue namedProperty = PropertyValue.fromBytes(namedId, data);

        String stringValue = com.belvovio.a.c.a.a.e.a.da.b.a(value, String.class);
        if (stringValue != null) {
            this.getPropertyStore().writeString(namedProperty, stringValue, leaveClean.bkK());
        } else if (com.belvovio.a.c.a.a.e.a.da.b.b(value, Long.class)) {
            // Only the low 32 bits are registered. For example, 0x100008001 becomes 0x8001
            // (32769).
            long number = (long) value;
            number &= 4294967295L;
            this.getPropertyStore().writeLong(namedProperty, number, leaveClean.bkK());
        }
        msg.addProperty(namedProperty);
        return namedId;
    }

    /**
     * Reuses the existing tag when the id is already registered. Otherwise it allocates a key for
     * typeCode and records the id in the store with writeLong.
     */
    private RecordEntry createProperty(final int typeCode, final byte[] data, final long nameId, final v leaveClean) {
        long namedId = this.findNamedPropertyId((int) nameId);
        if (namedId != 1L) {
            return new RecordEntry(C.a(nameId, ""), leaveClean.bkK(), PropertyValue.fromBytes(namedId, data));
        }

        namedId = this.getPropertyStore().getKeyForIndex(typeCode);
        final RecordEntry namedProp = new RecordEntry(C.a(nameId, ""), leaveClean.bkK(), PropertyValue.fromBytes(namedId, data));
        this.getPropertyStore().writeLong(namedProp, nameId, leaveClean.bkK());
        return namedProp;
    }

    /**
     * Same reuse-or-allocate rule as createProperty, keyed by name and registered with
     * writeString.
     */
    private RecordEntry createNamedProperty(final int typeCode, final byte[] data, final String name, final v leaveClean) {
        final long namedId = this.findNamedPropertyIdByName(name);
        if (namedId != 1L) {
            return new RecordEntry(name, leaveClean.bkK(), PropertyValue.fromBytes(namedId, data));
        }

        final long namedId2;
        namedId2 = this.getPropertyStore().getKeyForIndex(typeCode);
        final RecordEntry namedProp = new RecordEntry(name, leaveClean.bkK(), PropertyValue.fromBytes(namedId2, data));
        this.getPropertyStore().writeString(namedProp, name, leaveClean.bkK());
        return namedProp;
    }


    /**
     * Writes the body without the leaveClean marking.
     */
    public void setBodyWithCodePage(final String value, final int format) {
        this.setBodyAsType(value, format, false);
    }

    /**
     * A null value throws, and a format outside 0..2 throws. The encoded buffer is used only by
     * format 0.
     */
    public void setBodyAsType(final String value, final int format, final boolean leaveClean) {
        assertNotDisposed();
        if (value == null) {
            throw new Q(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }
        byte[] buffer = this.isCodePageUnicode() ? l.beT().c(value) : CharsetLookup.forCodePage(this.getCodePage()).c(value);
        int i = this.isCodePageUnicode() ? 1 : 0;
        switch (format) {
            // Writes 268435486 plus i, which is 268435487 for Unicode, the tag getBody reads. It
            // then drops the 269025538 data so getRtfStatus stops reporting RTF.
            case 0: {
                this.addProperty(new PropertyValue(268435486L + i, buffer));
                this.getPropertyMap().removeProperty(269025538L);
                break;
            }
            // The value is converted with htmlToRtf before being stored, and 269680898 is removed
            // afterwards.
            case 1: {
                this.setBodyText(HeaderDetector.htmlToRtf(value), leaveClean);
                this.removeProperty(269680898L);
                break;
            }
            case 2: {
                // The text is converted with textToRtf unless S.b matches it against the marker
                // string, in which case it is stored as given.
                this.setBodyText(!S.b(value, StringDecoder.decode(new byte[]{})) ? HeaderDetector.textToRtf(value, this.getEncoding()) : value, leaveClean);
                break;
            }
            default: {
                throw new R(StringDecoder.decode(new byte[]{}));
            }
        }
    }

    /**
     * The flags are stored as a long under 235339779, the tag getFlags reads.
     */
    public final void setFlags(long flags) {
        assertNotDisposed();
        addProperty(PropertyValue.fromLong(235339779L, flags));
    }

    public final void removeProperty(long id) {
        getPropertyMap().removeProperty(id);
    }

    /**
     * Does nothing when there are no attachments, and never clears anything. With attachments, it
     * writes 236650507 when that is missing or false, and adds bit 0x10 to the flags. For example,
     * flags 0x8 become 0x18.
     */
    final void updateFlags() {

        byte[] emptyArray = new byte[]{};
        long flags = getFlags();
        if (getAttachments().size() > 0) {
            if (!getPropertyMap().hasProperty(236650507L) || !getPropertyMap().getProperty(236650507L).getBooleanValue()) {
                setBinaryProperty(236650507L, emptyArray);
            }
            if ((flags & 0x10L) != 16L) {
                setFlags(flags | 0x10L);
            }
        }
    }

    /**
     * Returns the first four bytes read as an unsigned 32-bit value. Returns 0 when the property
     * is missing or has fewer than four bytes.
     */
    private long getFlags() {
        if (getPropertyMap().hasProperty(235339779L)) {
            byte[] rawValue = getPropertyMap().getProperty(235339779L).getData();
            if (rawValue != null && rawValue.length >= 4) {
                return (((long) (com.belvovio.a.c.a.a.e.c.g.fe(rawValue, 0))) & 0xFFFFFFFFL);
            }
        }
        return 0L;
    }

    /**
     * Recipient types 1, 2 and 3 select the target tag. Display names of matching recipients are
     * added in collection order, and "; " is written before a name only when value.b() is
     * positive.
     */
    final void setRecipientNames(final int recipientType) {
        long addrTag = 0;
        if (recipientType == 1) {
            addrTag = 235143198L;
        } else if (recipientType == 2) {
            addrTag = 235077662L;
        } else if (recipientType == 3) {
            addrTag = 235012126L;
        }

        com.belvovio.a.c.a.a.e.a.e.t value = new com.belvovio.a.c.a.a.e.a.e.t(1024);
        for (final Recipient recipient : this.getRecipients()) {
            if (recipient.getRecipientType() == recipientType) {
                if (value.b() > 0) {
                    value.pw("; ");
                }

                value.pw(recipient.getDisplayName());
            }
        }

        setStringProperty(addrTag, value.toString());
    }

    /**
     * The value is passed through fromTime and stored with type code 64.
     */
    final void addStreamPropertyByTag(com.belvovio.a.c.a.a.e.c.i value, long nameId, final v leaveClean) {
        byte[] sb = PropertyValue.fromTime(0L, value.yAs()).getData();
        this.addBinaryProperty(64, sb, nameId, leaveClean.bkK());
    }

    final void addStreamPropertyByInt(com.belvovio.a.c.a.a.e.c.i value, int nameId, final v leaveClean) {
        this.addLongProperty(value.yAs(), (long) nameId, leaveClean.bkK());
    }

    final void addBooleanPropertyByInt(final boolean value, final int nameId, final v leaveClean) {
        this.addBooleanProperty(value, (long) nameId, leaveClean.bkK());
    }

    /**
     * The boolean is stored as 1 or 0 with type code 11.
     */
    final void addBooleanProperty(final boolean value, final long nameId, final v leaveClean) {
        this.addBinaryProperty(11, com.belvovio.a.c.a.a.e.c.g.If(value ? 1 : 0), nameId, leaveClean.bkK());
    }

    final void addIntegerProperty(final long nameId, final int value, final v leaveClean) {
        this.addLongProperty(nameId, (long) value, leaveClean.bkK());
    }

    final void addLongProperty(final long nameId, final long value, final v leaveClean) {
        this.addBinaryProperty(3, com.belvovio.a.c.a.a.e.c.g.If(nameId), value, leaveClean.bkK());
    }

    final void addStringPropertyByCodePage(final String value, final int typeCode, final int nameId, final v leaveClean) {
        this.addStringPropertyByType(value, typeCode, (long) nameId, leaveClean.bkK());
    }

    /**
     * Chooses type code 1 for a Unicode code page and 0 otherwise.
     */
    final void addStringPropertyWithDefault(final String value, final int nameId, final v leaveClean) {
        this.addStringPropertyByType(value, this.isCodePageUnicode() ? 1 : 0, (long) nameId, leaveClean.bkK());
    }

    /**
     * Type code 1 stores type 31 with l.beT(); any other code stores type 30 with the message
     * encoding.
     */
    final void addStringPropertyByType(final String value, final int typeCode, final long nameId, final v leaveClean) {
        if (typeCode == 1) {
            this.addBinaryProperty(31, l.beT().c(value), nameId, leaveClean.bkK());
        } else {
            this.addBinaryProperty(30, this.getEncoding().c(value), nameId, leaveClean.bkK());
        }
    }

    /**
     * Type code 258 stores the bytes unchanged.
     */
    final void addRawPropertyByTag(byte[] value, final long nameId, final v leaveClean) {
        this.addBinaryProperty(258, value, nameId, leaveClean.bkK());
    }

    final void addRawPropertyByInt(byte[] value, int nameId, final v leaveClean) {
        this.addBinaryProperty(258, value, (long) nameId, leaveClean.bkK());
    }

    /**
     * Without cached bytes, the HTML property 269680898 is preferred over 269680670, and each is
     * converted with htmlToRtf. Returns null when neither those nor cached bytes exist.
     */
    private String getRawBody() {
        if (getPropertyMap().getCachedBytes() == null) {
            if (getPropertyMap().hasProperty(269680898L)) {
                return HeaderDetector.htmlToRtf(l.beM().a(getPropertyMap().getProperty(269680898L).getData()));
            }
            if (getPropertyMap().hasProperty(269680670L)) {
                return HeaderDetector.htmlToRtf(l.beM().a(getPropertyMap().getProperty(269680670L).getData()));
            }
        }


        com.belvovio.a.c.a.a.e.a.A.t.a();

        l enc = CharsetLookup.forCodePage(codePage);
        byte[] bytes = getPropertyMap().getCachedBytes();
        // Cached bytes are decoded with the message code page unless indexes 1 and 3 are zero, in
        // which case l.beT() is used.
        if (bytes != null && bytes.length > 4 && (bytes[1] & 0xff) == 0 && (bytes[3] & 0xff) == 0) {
            enc = l.beT();
        }
        return bytes != null ? enc.a(bytes) : null;
    }

    /**
     * A null body gives 0. Otherwise the text is tested against two marker strings: the first
     * match gives 1, the second gives 0, and anything else gives 2.
     */
    private int getBodyFormat(String rawBody) {
        int result = 0;
        if (rawBody != null) {
            if (S.i(rawBody, StringDecoder.decode(new byte[]{}))) {
                result = 1;
            } else if (S.i(rawBody, StringDecoder.decode(new byte[]{}))) {
                result = 0;
            } else {
                result = 2;
            }
        }
        return result;
    }

    /**
     * The charset lookup result is discarded. Both collections are created with this message as
     * their owner.
     */
    private void initializeComponents() {
        CharsetLookup.forName(StringDecoder.decode(new byte[]{}));
        recipients = new RecipientCollection(this);
        attachments = new PageEntryList(this);
    }
}
