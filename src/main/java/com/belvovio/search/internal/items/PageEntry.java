/*
 * Represents one entry as a property map, built in one of three ways: from raw bytes, from named
 * file content, or from a whole MapiMessage serialized into a nested NamedEntry. The name getters
 * decode with a code page from the owning MessageBase context when getPageCount returns one, and
 * otherwise read plain string properties. writeBody emits either the stored binary data or
 * something taken from the nested content. Property lookup, acceptance and named-property writes
 * fall back to the TableStore source or the context, so setContext and setSource change where
 * those calls go.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.core.platform.system.base.common.ByteConverter;
import com.belvovio.runtime.core.platform.system.base.common.Clock;
import com.belvovio.runtime.core.platform.system.base.common.IndexConverter;
import com.belvovio.runtime.core.platform.system.base.common.collections.generic.ItemCollection;
import com.belvovio.runtime.core.platform.system.base.common.exceptions.InvalidStateException;
import com.belvovio.runtime.core.platform.system.base.common.exceptions.NullArgumentException;
import com.belvovio.runtime.core.platform.system.base.common.io.DataStream;
import com.belvovio.runtime.core.platform.system.base.common.io.MemoryBuffer;
import com.belvovio.runtime.core.platform.system.base.lang.conversion.ArrayHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.core.platform.system.base.lang.conversion.UniqueId;
import com.belvovio.runtime.core.platform.system.base.lang.streams.StreamAction;
import com.belvovio.runtime.core.platform.system.base.lang.streams.StreamAdapter;
import com.belvovio.runtime.core.platform.system.base.lang.text.TextEncoding;
import com.belvovio.runtime.core.platform.system.base.lang.types.NumberFormatter;

import java.io.OutputStream;

public class PageEntry extends PropertySet {
    /**
     * Cached full name, set by the message constructor and initNames and refreshed by
     * onPropertySet; getFullName returns it only when getPageCount gives 0.
     */
    private String fullName;

    /**
     * Filled lazily by getAlias; once non-empty it is never recomputed.
     */
    private String alias;

    /**
     * Owning message: it supplies the code page, the fallback for lookup and the store that
     * named-property writes go to.
     */
    private MessageBase context;

    /**
     * When set, it takes priority over context in acceptProperty and in writeContent.
     */
    protected TableStore source;

    PageEntry() {
    }

    /**
     * Delegates to the byte constructor with unicode 1, rtf false and code page 0, then adds the
     * name and, when non-empty, the title as binary text under tag 923664414 + 1 = 923664415.
     */
    PageEntry(String name, String contentName, byte[] content, String title, int ord) {
        this(contentName, content, ord, 1, false, 0);
        setName(name);
        if (!StringHelper.isNullOrEmpty(title)) {
            onPropertySet(PropertyValue.fromBinary(923664414L + 1, TextEncoding.getInstance().getBytes(title)));
        }
        // Stores the map size, adding 4 only if this length property was absent; e.g. a total size
        // of 100 with the tag missing stores 104, and with it present stores 100.
        setIntProperty(236978179L, getPropertyMap().hasProperty(236978179L)
                ? getLength()
                : (getLength() + 4));
    }

    /**
     * codePage is assigned before initFromBytes runs, so it is already in place while the
     * properties are built.
     */
    PageEntry(String contentName, byte[] content, int ord, int unicode, boolean rtf, int codePage) {
        this();
        this.codePage = codePage;
        initFromBytes(contentName, content, ord, unicode, rtf);
    }

    PageEntry(String name, String contentName, byte[] content, int ord, int unicode, boolean rtf) {
        this();
        initFromFile(name, contentName, content, ord, unicode, rtf);
    }

    /**
     * The document must be non-null; its code page and the given name are taken before
     * initFromCopy serializes it.
     */
    PageEntry(String name, MapiMessage document, int ord, int unicode, boolean rtf) {
        this();
        Preconditions.checkNotNull(document, StringDecoder.decode(new byte[]{}));
        fullName = name;
        codePage = document.codePage;
        initFromCopy(name, document, ord, unicode, rtf);
    }

    final void setName(String value) {
        setProperty(PropertyKeys.nameKey, value);
    }

    public final String getExtension() {
        return getStringProperty(922943518L);
    }

    public final String getShortName() {
        // A positive result is a code page to decode with; 0 means the plain string property is
        // used.
        int unicode = getPageCount();
        if (unicode > 0) {
            return getStringWithCodePage(923009054L, unicode);
        }
        return getStringProperty(923009054L);
    }

    public final String getFullName() {
        int unicode = getPageCount();
        if (unicode > 0) {
            return getStringWithCodePage(923205662L, unicode);
        }
        // Without a context code page, the cached field is returned rather than the property.
        return fullName;
    }

    public final String getDisplayName() {
        int unicode = getPageCount();
        if (unicode > 0) {
            return getStringWithCodePage(805371934L, unicode);
        }
        return getStringProperty(805371934L);
    }

    public final String getTitle() {
        return getStringProperty(923664414L);
    }

    public final byte[] getBinaryData() {
        return getBinaryProperty(922812674L);
    }

    /**
     * Builds a ContextMap with one value per record that has data, keyed by a name formatted from
     * the tag, and then adds the whole table serialized by PropertyTableWriter.
     */
    public final Object toProperties() {
        ContextMap result = new ContextMap();
        for (PropertyValue rec : (ItemCollection<PropertyValue>) getPropertyMap().getValues()) {
            if (!rec.hasValue()) {
                continue;
            }

            String name = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{Long.valueOf(rec.getTag())});
            // The low 16 bits of the tag select the value type; e.g. tag 0x00011102 & 0xffff =
            // 0x1102 = 4354, which takes the multi-valued branch.
            switch ((int) (rec.getTag() & 0xffffL)) {
                case 4354:
                    {
                        // every value is stored on its own; the combined stream holds the value lengths
                        MemoryBuffer data = new MemoryBuffer();
                        try {
                            int i = 0;
                            // Items that are not byte arrays are skipped, and i counts only
                            // written values, so the per-value names stay numbered 0, 1, 2 without
                            // gaps.
                            for (Object item : rec.getMultipleValues()) {
                                byte[] buf = NumberFormatter.asType(item, byte[].class);
                                if (buf != null) {
                                    // Each 8-byte header carries the value length in its first 4
                                    // bytes and zeros after; e.g. a 10-byte value gives the bytes
                                    // of 10 followed by four zeros.
                                    byte[] header = new byte[8];
                                    ArrayHelper.copy(IndexConverter.wrap(ByteConverter.getBytes(buf.length)),
                                            0, IndexConverter.wrap(header), 0, 4);
                                    data.write(header, 0, 8);
                                    result.addValue(StringHelper.format(StringDecoder.decode(new byte[]{}),
                                            new Object[]{name, Integer.valueOf(i)}), new MemoryBuffer(buf));
                                    i++;
                                }
                            }

                            result.addValue(name, new MemoryBuffer(data.toArray()));
                        } finally {
                            if (data != null) {
                                data.dispose();
                            }
                        }

                        break;
                    }
                default:
                    result.addValue(name, new MemoryBuffer(rec.getData()));
                    break;
            }
        }

        SerializablePropertySet props = new PropertyTableWriter(getPropertyMap());
        result.addItem(props.getEmptyString(), props.getDefaultValue());
        return result;
    }

    /**
     * Tries, in order: the cached alias, property 923926558, the full name with spaces turned into
     * underscores (e.g. "my report" becomes "my_report"), and finally a decoded prefix joined to a
     * new unique id, which is cached so later calls return the same value.
     */
    final String getAlias() {
        if (StringHelper.isNullOrEmpty(alias)) {
            alias = getStringProperty(923926558L);
            if (StringHelper.isNullOrEmpty(alias) && !StringHelper.isNullOrEmpty(getFullName())) {
                alias = StringHelper.replace(getFullName(), " ", "_");
            }

            if (StringHelper.isNullOrEmpty(alias)) {
                alias = StringHelper.concat(new
                        String[]{StringDecoder.decode(new byte[]{}), UniqueId.newId().format("")});
            }
        }

        return alias;
    }

    /**
     * Returns the nested NamedEntry under tag 922812429, or null when it is absent or of another
     * type.
     */
    public final NamedEntry getContent() {
        NamedEntry result = NumberFormatter.asType(
                propertyMap.getProperty(922812429L), NamedEntry.class);
        if (result == null) {
            return null;
        }

        return result;
    }

    /**
     * Same lookup as getContent, but a missing entry fails in checkNotNull instead of returning
     * null.
     */
    final NamedEntry requireContent() {
        NamedEntry result = NumberFormatter.asType(
                propertyMap.getProperty(922812429L), NamedEntry.class);
        Preconditions.checkNotNull(result, StringDecoder.decode(new byte[]{}));
        return result;
    }

    final void setSource(TableStore value) {
        source = value;
    }

    final boolean isHidden() {
        // An absent property counts as not hidden.
        PropertyValue rec = propertyMap.getProperty(2147352587L);
        if (rec == null) {
            return false;
        }

        return rec.getBooleanValue();
    }

    public final void writeTo(OutputStream stream) {
        // Adapts the OutputStream to a DataStream and routes it through save.
        StreamAdapter.run(new StreamAction(stream) {
            @Override
            public void process(DataStream entry) {
                PageEntry.this.save(entry);
            }
        });
    }

    void save(DataStream entry) {
        // The guard only triggers a report; the body is written either way.
        if (UsageGuard.isRestricted()) {
            Diagnostics.report();
        }

        writeBody(entry);
    }

    /**
     * Precedence: stored binary data, then nested-table property 3 or 5 when its name matches,
     * then a re-serialized nested message, then the nested raw data.
     */
    final void writeBody(DataStream stream) {
        int primaryDataKey = 3;
        int secondaryDataKey = 5;
        if (stream == null) {
            throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
        }

        if (getBinaryData() != null) {
            // data with a leading 128-byte header is written without it
            if (HeaderDetector.hasHeader(getBinaryData())) {
                stream.write(getBinaryData(), 128, getBinaryData().length - 128);
            } else {
                stream.write(getBinaryData(), 0, getBinaryData().length);
            }
        } else {
            // Without binary data, a nested content entry with data is required; otherwise an
            // InvalidStateException is thrown.
            if (getContent() == null ||
                    requireContent().getData() == null) {
                throw new InvalidStateException(StringDecoder.decode(new byte[]{}));
            }

            // Property 3 is checked before property 5, so when both match only property 3 is
            // written.
            if (requireContent().getTable().hasProperty(3L) &&
                    StringDecoder.decode(new byte[]{}).equals(requireContent().getTable().getProperty(3L).getName())) {
                stream.write(requireContent().getTable().getProperty(3L).getData(), 0,
                        requireContent().getTable().getProperty(3L).getData().length);
            } else if (requireContent().getTable().hasProperty(5L) &&
                    StringDecoder.decode(new byte[]{}).equals(requireContent().getTable().getProperty(5L).getName())) {
                stream.write(requireContent().getTable().getProperty(5L).getData(), 0,
                        requireContent().getTable().getProperty(5L).getData().length);
            } else if (requireContent().hasPayload()) {
                writeContent(context, stream);
            } else {
                stream.write(requireContent().getData(), 0, requireContent().getData().length);
            }
        }
    }

    @Override
    public void onPropertySet(PropertyValue rec) {
        super.onPropertySet(rec);
        // Either tag refreshes the cache, but both refresh it from tag 923205662.
        if (rec.getTag() == 923205662L ||
                rec.getTag() == 923205663L) {
            fullName = getStringProperty(923205662L);
        }
    }

    @Override
    public EntryHandler getPropertyName(String identifier) {
        return FormatRegistry.getInstance().getHandler(identifier);
    }

    final void setContext(MessageBase value) {
        // A null value clears the context but leaves the current codePage unchanged.
        context = value;
        if (context != null) {
            codePage = context.getCodePage();
        }
    }

    /**
     * Rebuilds a MapiMessage from the nested content and gives it the source's store, or the
     * context's store when no source is set, so context must be non-null in that case.
     */
    private void writeContent(MessageBase context, DataStream stream) {
        MapiMessage doc = MapiMessage.fromEntry(getContent(), (Object) null);
        if (source != null) {
            doc.setStore(source);
        } else {
            doc.setStore(context.getPropertyStore());
        }

        doc.writeTo(stream);
    }

    private void initFromBytes(String contentName, byte[] content, int ord, int unicode, boolean rtf) {
        // Header properties come first, then the names derived from contentName, then the fixed
        // integer flags, the content bytes and, last of all, the length, so the length covers
        // everything set before it.
        initHeader(contentName, ord, unicode, rtf);
        initNames(contentName, ord, unicode);
        setIntProperty(268304387L, 7L);
        setIntProperty(923074563L, 1L);
        setBinaryProperty(922812674L, content);
        setIntProperty(236978179L, getPropertyMap().hasProperty(236978179L)
                ? getLength()
                : (getLength() + 4));
    }

    private void initFromFile(String name, String contentName, byte[] content, int ord, int unicode, boolean rtf) {
        // Same sequence as initFromBytes, but the names come from initProperties, so no short name
        // or extension is derived.
        initProperties(name, contentName, ord, unicode, rtf);
        setIntProperty(268304387L, 7L);
        setIntProperty(923074563L, 1L);
        setBinaryProperty(922812674L, content);
        setIntProperty(236978179L, getPropertyMap().hasProperty(236978179L)
                ? getLength()
                : (getLength() + 4));
    }

    final int getLength() {
        // Total size of this entry's property map, used for the length property.
        return getPropertyMap().getTotalSize();
    }

    private void initFromCopy(String name, MapiMessage document, int ord, int unicode,
                              boolean rtf) {
        // Unlike initFromBytes, this sets 5 rather than 1 for tag 923074563 and stores the length
        // of the serialized document.
        initHeader(name, ord, unicode, rtf);
        setIntProperty(268304387L, 7L);
        setIntProperty(923074563L, 5L);
        if (name != null) {
            // A name ending in the decoded suffix loses its last 4 characters before being used as
            // display and short name.
            String fileName = StringHelper.endsWith(name, StringDecoder.decode(new byte[]{})) ?
                    StringHelper.substring(name, 0, name.length() - 4) : name;
            setStringProperty(805371934L, fileName, unicode);
            setStringProperty(923009054L, fileName, unicode);
        }

        MemoryBuffer buffer = new MemoryBuffer();
        document.writeTo(buffer);
        // The recorded length is the size of the serialized document, not getLength().
        onPropertySet(PropertyValue.fromInteger(236978179L, buffer.getLength()));
        NamedEntry content = new NamedEntry(922812429L);
        content.setRawData(buffer.toArray());
        // Custom records are copied into the nested table only when document.getProperties() also
        // holds their tag; all other records are copied.
        for (PropertyValue rec : (ItemCollection<PropertyValue>) document.getPropertyMap().getValues()) {
            if (rec.isCustom() && !document.getProperties().hasProperty(rec.getTag())) {
                continue;
            }

            content.getTable().putProperty(rec.getTag(), rec);
        }

        content.setKind(EntryKind.getDefault());
        onPropertySet(content);
    }

    /**
     * Sets the ordinal, fixed integers, zeroed int64 pairs, the ordinal as 4 little-endian bytes,
     * the display name and an empty binary. Timestamps are set only when rtf is false. contentName
     * goes under 923926558, which getAlias reads first.
     */
    private void initProperties(String name, String contentName, int ord, int unicode, boolean rtf) {
        long firstInt64Tag = 2147090435L;
        long firstTimeTag = 2147156032L;
        long secondTimeTag = 2147221568L;
        long secondInt64Tag = 2147287043L;
        setIntProperty(237043715L, ord);
        setIntProperty(267649027L, 2L);
        setIntProperty(267845635L, 0L);
        // 4294967295 is 0xFFFFFFFF, all 32 bits set.
        setIntProperty(923467779L, 4294967295L);
        onPropertySet(PropertyValue.fromInt64Parts(2147090435L, 0L, 0L));
        onPropertySet(PropertyValue.fromInt64Parts(2147287043L, 0L, 0L));
        setBinaryProperty(267976962L, EncodingHelper.toLittleEndian32(ord));
        setStringProperty(805371934L, name, unicode);
        setBinaryProperty(922878210L, new byte[0]);
        if (!rtf) {
            // Clock.now() is called separately for each timestamp, so the four values may differ
            // slightly.
            setDateProperty(805765184L, Clock.now().toUtc());
            setDateProperty(805830720L, Clock.now().toUtc());
            setDateProperty(2147156032L, Clock.now().toUtc());
            setDateProperty(2147221568L, Clock.now().toUtc());
        }

        // Only unicode == 1 selects 265849; any other value, such as 0, selects 134777.
        setIntProperty(873267203L, unicode == 1 ? 265849 : 134777);
        setStringProperty(923926558L, contentName, unicode);
        if (!StringHelper.isNullOrEmpty(name)) {
            setStringProperty(923205662L, name, unicode);
        }
    }

    /**
     * The same header as initProperties, plus tag 924057603 built from parts 0 and 6, and without
     * any name properties.
     */
    private void initHeader(String name, int ord, int unicode, boolean rtf) {
        long headerTag = 924057603L;
        long firstInt64Tag = 2147090435L;
        long firstTimeTag = 2147156032L;
        long secondTimeTag = 2147221568L;
        long secondInt64Tag = 2147287043L;
        setIntProperty(237043715L, ord);
        setIntProperty(267649027L, 2L);
        setIntProperty(267845635L, 0L);
        setIntProperty(923467779L, 4294967295L);
        onPropertySet(PropertyValue.fromInt64Parts(924057603L, 0L, 6L));
        onPropertySet(PropertyValue.fromInt64Parts(2147090435L, 0L, 0L));
        onPropertySet(PropertyValue.fromInt64Parts(2147287043L, 0L, 0L));
        setBinaryProperty(267976962L, EncodingHelper.toLittleEndian32(ord));
        if (!rtf) {
            setDateProperty(805765184L, Clock.now().toUtc());
            setDateProperty(805830720L, Clock.now().toUtc());
            setDateProperty(2147156032L, Clock.now().toUtc());
            setDateProperty(2147221568L, Clock.now().toUtc());
        }

        setIntProperty(873267203L, unicode == 1 ? 265849 : 134777);
    }

    /**
     * Sets the display, short and full names and the extension from name. A null name is replaced
     * by a formatted string built from ord + 1, e.g. ord 0 formats 1.
     */
    private void initNames(String name, int ord, int unicode) {
        if (name != null && !StringDecoder.decode(new byte[]{}).equals(name)) {
            setStringProperty(805371934L, name, unicode);
        }

        if (name == null) {
            name = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{Integer.valueOf(ord + 1)});
        }

        if (StringDecoder.decode(new byte[]{}).equals(name)) {
            setStringProperty(923009054L, StringDecoder.decode(new byte[]{}), unicode);
            setStringProperty(923205662L, StringDecoder.decode(new byte[]{}), unicode);
        } else {
            String[] parts = StringHelper.split(name, new char[]{});
            String ext = parts[parts.length - 1];
            // the short name is limited to 12 characters, keeping the extension where possible
            String shortName = name.length() > 12
                    ? ((ext.length() > 0 && ext.length() < 12
                    ? StringHelper.concat(
                    new String[]{StringHelper.substring(name, 0, 12 - ext.length() - 1), ".", ext})
                    : StringHelper.substring(name, 0, 12)))
                    : name;
            fullName = name;
            setStringProperty(923009054L, shortName, unicode);
            setStringProperty(923205662L, fullName, unicode);
            // The extension is only set when the split produced more than one part and the last
            // part is non-empty, and it is stored with a leading ".".
            if (parts.length > 1 && ext.length() > 0) {
                setStringProperty(922943518L, StringHelper.concat(new String[]{".", ext}), unicode);
            }
        }
    }

    /**
     * The copy shares the same context object and copies fullName and the property map, but not
     * source or the cached alias.
     */
    final PageEntry copy() {
        PageEntry result = new PageEntry();
        result.context = context;
        result.fullName = fullName;
        getPropertyMap().copyTo(result.getPropertyMap());
        return result;
    }

    /**
     * The returned buffer is not disposed here; the caller owns it.
     */
    final MemoryBuffer toBytes() {
        MemoryBuffer buffer = new MemoryBuffer();
        writeBody(buffer);
        return buffer;
    }

    /**
     * The body is parsed back into a MapiMessage before the finally block disposes the buffer.
     */
    final MapiMessage toDocument() {
        MemoryBuffer buffer = new MemoryBuffer();
        try {
            writeBody(buffer);
            return MapiMessage.fromStream(buffer);
        } finally {
            if (buffer != null) {
                buffer.dispose();
            }
        }

    }

    @Override
    public PropertyValue lookup(PropertyType tag) {
        // Checks this entry's own map first, then the context, and returns null when neither has
        // the tag.
        PropertyValue result = getPropertyMap().lookupProperty(tag);
        if (result != null) {
            return result;
        }

        if (context == null) {
            return null;
        }

        return context.findProperty(tag);
    }

    @Override
    boolean acceptProperty(PropertyValue rec, RecordEntry[] container) {
        // Delegation order: source, then context, then the base class.
        return source != null
                ? source.readEntry(rec, container)
                : ((context != null
                ? context.updateProperty(rec, container)
                : super.acceptProperty(rec, container)));
    }

    @Override
    public void setProperty(PropertyType tag, Object value) {
        // The value is serialized once and then routed by tag kind. Named tags go to the context
        // with a copy of their property set, a numeric tag replaces any existing direct property,
        // and any other kind of tag is ignored.
        byte[] buffer = PropertyType.serializeValue(tag, value);
        RecordRequest indirect = NumberFormatter.asType(tag,
                RecordRequest.class);
        if (indirect != null) {
            context.addBinaryProperty(indirect.getIdentifier(), buffer, indirect.getLongId(),
                    indirect.getPropertySet().copy());
        } else if (NumberFormatter.isType(tag, RecordSource.class)) {
            RecordSource string = (RecordSource) tag;
            context.addStringProperty(string.getIdentifier(), buffer, string.getNameString(),
                    string.getPropertySet().copy());
        } else if (NumberFormatter.isType(tag, NumericPropertyType.class)) {
            NumericPropertyType directProp = (NumericPropertyType) tag;
            if (getPropertyMap().hasProperty(directProp.getPropertyTag())) {
                getPropertyMap().removeProperty(directProp.getPropertyTag());
            }

            onPropertySet(PropertyValue.fromBinary(directProp.getPropertyTag(), buffer));
        }
    }

    /**
     * Returns the context's code page only when it is not compatible and its RTF status is 0; in
     * every other case, and with no context, it returns 0.
     */
    private int getPageCount() {
        if (context == null) {
            return 0;
        }

        if (!EncodingHelper.isCodePageCompatible(context) && context.getRtfStatus() == 0) {
            return EncodingHelper.getCodePage(context);
        }

        return 0;
    }
}
