/*
 * Holds one attachment of a message as a property collection and turns it into bytes. The
 * constructors fill in the standard property set for one of three cases: a binary file, a file
 * with a content id, or an embedded message. Most of them end by recording a size value. Readers
 * such as getFileName ask the parent item whether to use a code-page-aware read, and getProperty,
 * resolveNamedProperty and setProperty defer to that parent, so setParentItem should run before
 * those are used. writeData chooses the output from the binary data or the embedded object, and
 * save, toStream and toMessage all go through it, while getContent builds a compound storage of
 * property streams instead.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

import java.io.OutputStream;

/**
 * Represents the Outlook Message attachment
 */
public class MapiAttachment extends MapiPropertyContainer {
    /**
     * Long file name
     */
    private String longFileName;
    /**
     * Content id or a name derived from the long file name
     */
    private String safeName;
    /**
     * Parent item
     */
    private MapiMessageItemBase parentItem;
    /**
     * NamedPropertyStorage
     */
    protected MapiNamedPropertyMappingStorage namedPropertyMapping;

    // empty object
    MapiAttachment() {
    }

    /**
     * Instantiates attachment
     * @param mimeTag  MimeTag
     * @param name Name
     * @param data Data
     * @param index Index
     */
    MapiAttachment(String mimeTag, String name, byte[] data, int index) {
        // Passes a null MIME type on, so the content-type property is added only if T.a(null) is
        // false.
        this(mimeTag, name, data, null, index);
    }

    /**
     * Instantiates attachment
     * @param mimeTag  MimeTag
     * @param name     Name
     * @param data     Data
     * @param mimeType MimeType
     * @param index    Index
     */
    MapiAttachment(String mimeTag, String name, byte[] data, String mimeType, int index) {
        // Delegates with format 1, time properties written and code page 0, then stores the MIME
        // tag. The content type bytes go in at tag 923664414L + 1 only when T.a(mimeType) is
        // false. By now the delegate has already stored the size tag, so the first branch applies
        // and the stored value is refreshed to the current getSize total, covering the properties
        // added here.
        this(name, data, index, 1, false, 0);
        this.setMimeTag(mimeTag);
        if (!T.a(mimeType)) {
            this.addProperty(MapiProperty.createBytes(923664414L + 1, l.rtO().c(mimeType)));
        }
        setLong(236978179L, getProperties().containsKey(236978179L)
                ? getSize()
                : getSize() + 4);
    }

    /**
     * Instantiates attachment
     * @param name Name
     * @param data Data
     * @param index Index
     * @param format Format
     * @param skipPropertiesAtOffset True if the time properties should not be set
     */
    MapiAttachment(String name, byte[] data, int index, int format, boolean skipPropertiesAtOffset, int codePage) {
        this();
        this.codePage = codePage;
        // Binary attachments get the common properties plus names derived by setFileNames, unlike
        // initNamedAttachment, which sets names directly.
        initBinaryAttachment(name, data, index, format, skipPropertiesAtOffset);
    }

    /**
     * Instantiates attachment
     * @param name Name
     * @param contentId Content id
     * @param data Data
     * @param index Index
     * @param format Format
     * @param skipPropertiesAtOffset True if the time properties should not be set
     */
    MapiAttachment(String name, String contentId, byte[] data, int index, int format, boolean skipPropertiesAtOffset) {
        this();
        // Goes through initFileProperties, which stores the content id and writes the given name
        // as display and long file name without deriving a short name.
        initNamedAttachment(name, contentId, data, index, format, skipPropertiesAtOffset);
    }

    /**
     * Instantiates attachment
     * @param name Name
     * @param message Message
     * @param index Index
     * @param format Format
     * @param skipPropertiesAtOffset True if the time properties should not be set
     */
    MapiAttachment(String name, MapiMessage message, int index, int format, boolean skipPropertiesAtOffset) {
        this();
        ArgumentGuard.requireNonNull(message, StringDecoder.decode(new byte[]{}));
        // Message attachments do not pass through setFileNames, so the cached long file name is
        // set here and the code page is copied from the embedded message before initialisation.
        longFileName = name;
        codePage = message.codePage;
        initMessageAttachment(name, message, index, format, skipPropertiesAtOffset);
    }

    /**
     * MimeTag setter
     */
    final void setMimeTag(String value) {
        this.setString(KnownPropertyList.objectUri.getTag(), value);
    }

    /**
     * Gets the file Extension of the attachment.
     */
    public final String getExtension() {
        return getString2(922943518L);
    }

    /**
     * Returns MapiPropertyStream.
     */
    public final MapiPropertyStream getPropertyStream() {
        return new MapiAttachmentPropertyStream(getProperties());
    }

    /**
     * Returns file name.
     */
    public final String getFileName() {
        // getAttachmentIndex is positive only for a parent that AttachmentHelper does not report
        // as embedded and whose body format is 0. In that case the name is read with
        // getStringWithCodePage using that index; otherwise the plain getString2 read is used.
        int index = getAttachmentIndex();
        if (index > 0) {
            return getStringWithCodePage(923009054L, index);
        }
        return getString2(923009054L);
    }

    /**
     * Returns long file name.
     */
    public final String getLongFileName() {
        int index = getAttachmentIndex();
        if (index > 0) {
            return getStringWithCodePage(923205662L, index);
        }
        // Without such an index the cached field is returned; addProperty and setFileNames keep it
        // in step with the long file name property.
        return longFileName;
    }

    /**
     * Returns display name
     */
    public final String getDisplayName() {
        // Follows the same index rule as getFileName.
        int index = getAttachmentIndex();
        if (index > 0) {
            return getStringWithCodePage(805371934L, index);
        }
        return getString2(805371934L);
    }

    /**
     * Returns content mime type of the attachment
     */
    public final String getContentType() {
        return getString2(923664414L);
    }

    /**
     * Returns binary data of the attachment
     */
    public final byte[] getBinaryData() {
        // writeData treats a null result as having no binary data and falls through to the
        // embedded object.
        return getRawBinary(922812674L);
    }

    /**
     * Returns content of the attachment
     */
    public final Object getContent() {
        CompoundStorage compoundStorage = new CompoundStorage();
        // Only variable-length properties become separate streams; fixed-size ones appear only in
        // the property stream added after the loop.
        for (MapiProperty property : (b<MapiProperty>) getProperties().entries()) {
            if (!property.isVariableLength()) {
                continue;
            }
            // The stream name is formatted from the property tag with T.a. It names the single
            // stream, or for type 0x1102 the index stream, and is the prefix for the per-value
            // streams.
            String namedPropertyStreamName = T.a(StringDecoder.decode(new byte[]{}), new Object[]{Long.valueOf(property.getTag())});
            // The low 16 bits of the tag select how the property is laid out in streams.
            switch ((int) (property.getTag() & 0xFFFF)) {
                case 0x1102: {
                    d multiObjectStream = new d();
                    try {
                        // index of the current value
                        int value = 0;
                        // Each value that converts to a byte array gets its own numbered stream
                        // and an 8-byte index entry: its length as little-endian bytes in the
                        // first four bytes, zeros in the rest. Values whose conversion yields null
                        // are skipped without using a number. For example, values of 3 and 10
                        // bytes become streams 0 and 1, and a 16-byte index starting 03 00 00 00
                        // at offset 0 and 0A 00 00 00 at offset 8.
                        for (Object obj : property.getValues()) {
                            byte[] bytes = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.a(obj, byte[].class);
                            if (bytes == null) {
                                continue;
                            }
                            byte[] pr = new byte[8];
                            // value length in the first four bytes
                            com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Buffer.blockCopy(ArrayWrapper.wrap(LittleEndianConverter.getIntBytes(bytes.length)), 0, ArrayWrapper.wrap(pr), 0, 4);
                            multiObjectStream.write(pr, 0, 8);
                            compoundStorage.putStream(T.a(StringDecoder.decode(new byte[]{}), new Object[]{namedPropertyStreamName, Integer.valueOf(value++)}), new d(bytes));
                        }

                        // The index stream is stored after the loop so it holds an entry for every
                        // stored value.
                        compoundStorage.putStream(namedPropertyStreamName, new d(multiObjectStream.toArray()));
                    } finally {
                        // Disposed in finally so the buffer is released even when a putStream call
                        // throws.
                        if (multiObjectStream != null) {
                            multiObjectStream.dispose();
                        }
                    }
                }
                break;
                default: {
                    compoundStorage.putStream(namedPropertyStreamName, new d(property.getData()));
                    break;
                }
            }
        }

        // The property stream is built over the same collection and added last under its own name.
        MapiPropertyStream ps = new MapiAttachmentPropertyStream(getProperties());

        compoundStorage.addItem(ps.getName(), ps.getContent());
        return compoundStorage;
    }

    /**
     * Returns the content id, or a name derived from the long file name.
     */
    final String getSafeName() {
        // Computed once and cached in the field; later calls return the cached value without
        // rereading properties as long as T.a(safeName) is false.
        if (T.a(safeName)) {
            // The first choice is the tag that initFileProperties fills with the content id.
            safeName = getString2(923926558L);
            // The next choice is built from the long file name, and only when T.a of that name is
            // false.
            if (T.a(safeName) && !T.a(getLongFileName())) {
                safeName = T.a(getLongFileName(), " ", "_");
            }
            // The last choice combines a decoded string with a value from w.ryT().
            if (T.a(safeName)) {
                safeName = T.a(new String[]{StringDecoder.decode(new byte[]{}), w.ryT().a("")});
            }
        }
        return safeName;
    }

    /**
     * EmbeddedMessageObject it could be Outlook Message or Odle stream
     */
    public final MapiObjectProperty getEmbeddedMessageObject() {
        MapiObjectProperty objectProperty = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.a(properties.getProperty(922812429L), MapiObjectProperty.class);
        if (objectProperty == null) {
            return null;
        }
        return objectProperty;
    }

    /** The embedded object (the same as getEmbeddedMessageObject). */
    final MapiObjectProperty getObjectData() {
        return getEmbeddedMessageObject();
    }

    /**
     * EmbeddedMessageObject it could be Outlook Message or Odle stream,
     * generates exception if it is not set
     */
    final MapiObjectProperty requireEmbeddedMessageObject() {
        // Does the same lookup as getEmbeddedMessageObject but hands the result to
        // ArgumentGuard.requireNonNull; writeData calls it repeatedly only after checking that the
        // object exists.
        MapiObjectProperty objectProperty = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.a(properties.getProperty(922812429L), MapiObjectProperty.class);
        ArgumentGuard.requireNonNull(objectProperty, StringDecoder.decode(new byte[]{}));
        return objectProperty;
    }

    /**
     * NamedPropertyStorage setter
     */
    final void setNamedPropertyMapping(MapiNamedPropertyMappingStorage value) {
        // When set, this mapping takes precedence over the parent's in writeEmbeddedMessage and
        // resolveNamedProperty.
        namedPropertyMapping = value;
    }

    /**
     * Returns True if attachment is hidden.
     */
    final boolean isHidden() {
        MapiProperty property = properties.getProperty(2147352587L);
        // An absent property counts as not hidden.
        if (property == null) {
            return false;
        }
        return property.getBoolean();
    }

    /**
     * Saves attachment into the stream
     * @param stream the stream to save the attachment to.
     */
    public final void save(OutputStream stream) {
        // The write is wrapped in a StreamWriteAction so that StreamBridge.runWriteAction can
        // supply, for the caller's OutputStream, the writer that writeContent expects.
        StreamWriteAction contentWriter = new StreamWriteAction(stream) {
            @Override
            public void write(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e writer) {
                writeContent(writer);
            }
        };

        com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamBridge.runWriteAction(contentWriter);
    }

    void writeContent(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e writer) {
        // Metering happens only on this path; toStream and toMessage call writeData directly and
        // record nothing.
        if (LicenseChecker.isMeteredEnabled()) {
            Metered.recordCall();
        }
        writeData(writer);
    }

    /**
     * Write to stream data
     * @param writer writer
     */
    final void writeData(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e writer) {
        // A null writer is rejected with Q before any data is read.
        if (writer == null) {
            throw new Q(StringDecoder.decode(new byte[]{}));
        }
        // Binary data takes precedence over an embedded object. When EncodingConverter.hasHeader
        // reports a header, the first 0x80 bytes are skipped, so 1000 bytes of data write 872
        // bytes starting at offset 128.
        if (getBinaryData() != null) {
            if (EncodingConverter.hasHeader(getBinaryData())) {
                writer.write(getBinaryData(), 0x80, getBinaryData().length - 0x80);
            } else {
                writer.write(getBinaryData(), 0, getBinaryData().length);
            }
        } else if (getEmbeddedMessageObject() != null && requireEmbeddedMessageObject().getData() != null) {
            if (requireEmbeddedMessageObject().getProperties().containsKey(3L) && StringDecoder.decode(new byte[]{}).equals(requireEmbeddedMessageObject().getProperties().getProperty(3L).getName())) {
                writer.write(requireEmbeddedMessageObject().getProperties().getProperty(3L).getData(), 0, requireEmbeddedMessageObject().getProperties().getProperty(3L).getData().length);
            } else if (requireEmbeddedMessageObject().getProperties().containsKey(5L) && StringDecoder.decode(new byte[]{}).equals(requireEmbeddedMessageObject().getProperties().getProperty(5L).getName())) {
                writer.write(requireEmbeddedMessageObject().getProperties().getProperty(5L).getData(), 0, requireEmbeddedMessageObject().getProperties().getProperty(5L).getData().length);
            } else if (requireEmbeddedMessageObject().hasMessageStream()) {
                writeEmbeddedMessage(parentItem, writer);
            } else {
                writer.write(requireEmbeddedMessageObject().getData(), 0, requireEmbeddedMessageObject().getData().length);
            }
        } else {
            // With neither binary data nor embedded data, f is thrown rather than writing nothing.
            throw new f(StringDecoder.decode(new byte[]{}));
        }
    }

    /**
     * Adds a property and keeps the long file name in sync
     */
    @Override
    public void addProperty(MapiProperty value) {
        // The base add runs first so the getString2 read below sees the new value.
        super.addProperty(value);
        // Either long-file-name tag refreshes the cache, and the cache is always reread from tag
        // 923205662L.
        if (value.getTag() == 923205662L || value.getTag() == 923205663L) {
            longFileName = getString2(923205662L);
        }
    }

    /**
     * Returns named property id by name
     */
    @Override
    public NamedPropertyKey getNamedPropertyId(String name) {
        // Resolution goes only to the ConfigHolder instance; namedPropertyMapping and the parent
        // are not consulted.
        return ConfigHolder.getInstance().resolveNamed(name);
    }

    /**
     * ParentItem setter
     */
    final void setParentItem(MapiMessageItemBase value) {
        parentItem = value;
        // A null parent clears the link but keeps the current code page.
        if (parentItem != null) {
            codePage = parentItem.getCodePage();
        }
    }

    /**
     * Write message to stream
     */
    private void writeEmbeddedMessage(MapiMessageItemBase parentMessage, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e writer) {
        // The embedded object is rebuilt as a MapiMessage and written anew, so its named
        // properties are bound first. This attachment's mapping is used if set; otherwise the
        // parent's is used, which then requires parentMessage to be non-null.
        MapiMessage message = MapiMessage.fromObjectProperty(getEmbeddedMessageObject(), (Object) null);
        if (namedPropertyMapping != null) {
            message.setNamedPropertyStorage(namedPropertyMapping);
        } else {
            message.setNamedPropertyStorage(parentMessage.getNamedPropertyMapping());
        }

        message.writeMsg(writer);
    }

    /**
     * Initialize binary attachment
     */
    private void initBinaryAttachment(String name, byte[] data, int index, int format, boolean skipPropertiesAtOffset) {
        // Common properties come first, then names, then the fixed values and the data. The size
        // goes last so getSize covers everything set before it. On a fresh attachment the tag is
        // absent, so a total of 300 is stored as 304.
        initCommonProperties(name, index, format, skipPropertiesAtOffset);
        setFileNames(name, index, format);
        setLong(268304387L, 7L);
        setLong(923074563L, 1L);
        setBinary(922812674L, data);
        setLong(236978179L, getProperties().containsKey(236978179L) ? getSize() : getSize() + 4);
    }

    /**
     * Initialize named attachment
     */
    private void initNamedAttachment(String fileName, String contentId, byte[] data, int index, int format, boolean skipPropertiesAtOffset) {
        // Has the same tail as initBinaryAttachment, differing only in the property set written
        // beforehand.
        initFileProperties(fileName, contentId, index, format, skipPropertiesAtOffset);
        setLong(268304387L, 7L);
        setLong(923074563L, 1L);
        setBinary(922812674L, data);
        setLong(236978179L, getProperties().containsKey(236978179L) ? getSize() : getSize() + 4);
    }

    final int getSize() {
        // This is the property collection's total, not the length of the attachment data.
        return getProperties().getTotalSize();
    }

    private void initMessageAttachment(String name, MapiMessage message, int index, int format, boolean skipPropertiesAtOffset) {
        // Unlike the binary path, 923074563L is set to 5 rather than 1, and the size property
        // holds the serialized message length instead of a property total.
        initCommonProperties(name, index, format, skipPropertiesAtOffset);
        setLong(268304387L, 7L);
        setLong(923074563L, 5L);
        if (name != null) {
            // When T.c(name, ...) holds, the last four characters are dropped, so a ten-character
            // name gives a six-character display and file name.
            String displayName = T.c(name, StringDecoder.decode(new byte[]{})) ? T.substring(name, 0, name.length() - 4) : name;
            setStringWithFlag(805371934L, displayName, format);
            setStringWithFlag(923009054L, displayName, format);
        }
        d messageData = new d();
        // The message is serialized once, and the same bytes give both the size value and the
        // object property's data.
        message.writeMsg(messageData);
        addProperty(MapiProperty.createInt(236978179L, messageData.getLength()));
        MapiObjectProperty prop = new MapiObjectProperty(922812429L);
        prop.setData(messageData.toArray());
        // The object property also receives the message's unnamed properties, plus the named ones
        // whose tag is among the message's mapped properties.
        for (MapiProperty messageProp : (b<MapiProperty>) message.getProperties().entries()) {
            if (!messageProp.isNamed() || message.getMappedProperties().containsKey(messageProp.getTag())) {
                prop.getProperties().putProperty(messageProp.getTag(), messageProp);
            }
        }

        prop.setDocumentFormat(OleDocumentFormat.getFormatFive());
        addProperty(prop);
    }

    private void initFileProperties(String fileName, String contentId, int index, int format, boolean skipPropertiesAtOffset) {
        // Writes the same fixed values as initCommonProperties, except that the pair at 924057603L
        // is not added and the display name, content id and long file name are set here.
        setLong(237043715L, index);
        setLong(267649027L, 2L);
        setLong(267845635L, 0L);
        setLong(923467779L, 4294967295L);
        addProperty(MapiProperty.createIntPair(2147090435L, 0L, 0L));
        addProperty(MapiProperty.createIntPair(2147287043L, 0L, 0L));
        setBinary(267976962L, AttachmentHelper.toPropertyValue(index));
        setStringWithFlag(805371934L, fileName, format);
        setBinary(922878210L, new byte[0]);
        // The four time streams are written only when skipPropertiesAtOffset is false, each from
        // i.rOg().rOl().
        if (!skipPropertiesAtOffset) {
            setStreamValue(805765184L, i.rOg().rOl());
            setStreamValue(805830720L, i.rOg().rOl());
            setStreamValue(2147156032L, i.rOg().rOl());
            setStreamValue(2147221568L, i.rOg().rOl());
        }
        // Format 1 selects 265849; any other format selects 134777.
        setLong(873267203L, format == 1 ? 265849 : 134777);
        // The content id goes under the tag that getSafeName checks first.
        setStringWithFlag(923926558L, contentId, format);
        // The long file name is set only when T.a(fileName) is false.
        if (!T.a(fileName)) {
            setStringWithFlag(923205662L, fileName, format);
        }
    }

    /**
     * InitCommonProperties
     */
    private void initCommonProperties(String name, int index, int format, boolean skipPropertiesAtOffset) {
        // The index is stored twice: as a long here and in binary form through
        // AttachmentHelper.toPropertyValue below.
        setLong(237043715L, index);
        setLong(267649027L, 2L);
        setLong(267845635L, 0L);
        setLong(923467779L, 4294967295L);
        addProperty(MapiProperty.createIntPair(924057603L, 0L, 6L));
        addProperty(MapiProperty.createIntPair(2147090435L, 0L, 0L));
        addProperty(MapiProperty.createIntPair(2147287043L, 0L, 0L));
        setBinary(267976962L, AttachmentHelper.toPropertyValue(index));
        // Skipped time streams leave those properties unset.
        if (!skipPropertiesAtOffset) {
            setStreamValue(805765184L, i.rOg().rOl());
            setStreamValue(805830720L, i.rOg().rOl());
            setStreamValue(2147156032L, i.rOg().rOl());
            setStreamValue(2147221568L, i.rOg().rOl());
        }

        // The same format rule as in initFileProperties picks the value.
        setLong(873267203L, format == 1 ? 265849 : 134777);
    }

    /**
     * Set file name
     * @param fileName File name
     * @param index Index
     * @param format Format
     */
    private void setFileNames(String fileName, int index, int format) {
        // The display name comes from the given name unless that name is null or equal to the
        // decoded string.
        if (fileName != null && !StringDecoder.decode(new byte[]{}).equals(fileName)) {
            setStringWithFlag(805371934L, fileName, format);
        }

        // A null name is replaced by one formatted from index + 1, so the first attachment (index
        // 0) is formatted with 1.
        if (fileName == null) {
            fileName = T.a(StringDecoder.decode(new byte[]{}), new Object[]{Integer.valueOf(index + 1)});
        }

        int maxVisibleNameLength = 12;
        // A name equal to the decoded string is written as both short and long names, and
        // longFileName and the extension are left unchanged.
        if (StringDecoder.decode(new byte[]{}).equals(fileName)) {
            setStringWithFlag(923009054L, StringDecoder.decode(new byte[]{}), format);
            setStringWithFlag(923205662L, StringDecoder.decode(new byte[]{}), format);
        } else {
            String[] parts = T.split(fileName, new char[]{});
            // The last split part is the suffix; when the split yields one part, the suffix is the
            // whole name and no extension is written below.
            String suffix = parts[parts.length - 1];
            String shortName;
            // Names longer than 12 characters are cut to 12. With a suffix of 1 to 11 characters,
            // the result keeps the first 12 - length - 1 characters, then '.', then the suffix; a
            // 3-character suffix keeps 8 leading characters, 12 in all. Otherwise the first 12
            // characters are taken.
            if (fileName.length() > maxVisibleNameLength) {
                shortName = suffix.length() > 0 && suffix.length() < maxVisibleNameLength ? T.a(new String[]{T.substring(fileName, 0, maxVisibleNameLength - suffix.length() - 1), ".", suffix}) : T.substring(fileName, 0, maxVisibleNameLength);
            } else {
                shortName = fileName;
            }

            // The cached field is set directly so that getLongFileName returns the full name even
            // when there is no parent index.
            longFileName = fileName;
            setStringWithFlag(923009054L, shortName, format);
            setStringWithFlag(923205662L, longFileName, format);
            // An extension is written only when the split gave more than one part and a non-empty
            // suffix.
            if (parts.length > 1 && suffix.length() > 0) {
                setStringWithFlag(922943518L, T.a(new String[]{".", suffix}), format);
            }
        }
    }

    // Copies attachment and return new attachment
    final MapiAttachment deepCopy() {
        // The copy shares the same parentItem reference and gets the cached long file name and a
        // copy of the properties. namedPropertyMapping and safeName are not carried over; safeName
        // is recomputed on demand.
        MapiAttachment attachment = new MapiAttachment();
        attachment.parentItem = parentItem;
        attachment.longFileName = longFileName;
        getProperties().copyPropertiesTo(attachment.getProperties());
        return attachment;
    }

    // Saves attachment into new MemoryStream
    final d toStream() {
        // Writes through writeData without the metering that save adds; the returned stream
        // belongs to the caller.
        d stream = new d();
        writeData(stream);
        return stream;
    }

    // returns message from this attachment
    final MapiMessage toMessage() {
        d ms = new d();
        // The attachment's output is parsed back as a MapiMessage, and the buffer is disposed in
        // finally whether or not parsing succeeds.
        try {
            writeData(ms);
            return MapiMessage.readFromStream(ms);
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }

    /**
     * Gets a property.
     * @param descriptor Descriptor.
     */
    @Override
    public MapiProperty getProperty(PropertyDescriptor descriptor) {
        // The attachment's own properties take precedence; a descriptor not found here is looked
        // up on the parent, and null is returned when there is no parent.
        MapiProperty prop = getProperties().findProperty(descriptor);
        if (prop != null) {
            return prop;
        }
        if (parentItem == null) {
            return null;
        }
        return parentItem.getProperty(descriptor);
    }

    /**
     * Resolve named property
     */
    @Override
    boolean resolveNamedProperty(MapiProperty sourceProp, MapiNamedProperty[] namedProperty) {
        // Named properties resolve through this attachment's own mapping first, then the parent,
        // then the base implementation.
        if (namedPropertyMapping != null) {
            return namedPropertyMapping.resolveMapping(sourceProp, namedProperty);
        } else if (parentItem != null) {
            return parentItem.resolveNamedProperty(sourceProp, namedProperty);
        } else {
            return super.resolveNamedProperty(sourceProp, namedProperty);
        }

    }

    /**
     * Sets a property.
     * @param descriptor Descriptor.
     * @param value Value.
     */
    @Override
    public void setProperty(PropertyDescriptor descriptor, Object value) {
        // The value is encoded once and routed by descriptor kind. PidLid and PidName descriptors
        // become named properties on the parent, which must be set, and a PidTag replaces any
        // local property of that tag. Other descriptor types change nothing.
        byte[] propData = PropertyDescriptor.encode(descriptor, value);
        PidLidPropertyDescriptor pidLid = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.a(descriptor, PidLidPropertyDescriptor.class);
        if (pidLid != null) {
            parentItem.addNamedProperty(pidLid.getDataType(), propData, pidLid.getLongId(), pidLid.getPropertySet().toGuid());
        } else if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.isType(descriptor, PidNamePropertyDescriptor.class)) {
            PidNamePropertyDescriptor pidName = (PidNamePropertyDescriptor) descriptor;
            parentItem.addNamedPropertyByName(pidName.getDataType(), propData, pidName.getName(), pidName.getPropertySet().toGuid());
        } else if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.isType(descriptor, PidTagPropertyDescriptor.class)) {
            PidTagPropertyDescriptor pidTag = (PidTagPropertyDescriptor) descriptor;
            // Removing first makes the add a replacement rather than a second entry for the tag.
            if (getProperties().containsKey(pidTag.getTag())) {
                getProperties().remove(pidTag.getTag());
            }
            this.addProperty(MapiProperty.createBytes(pidTag.getTag(), propData));
        }
    }

    private int getAttachmentIndex() {
        // Returns 0, meaning no index, when there is no parent, when AttachmentHelper.isEmbedded
        // reports the parent as embedded, or when its body format is not 0.
        if (parentItem == null) {
            return 0;
        }
        if (!AttachmentHelper.isEmbedded(parentItem) && parentItem.getBodyFormat() == 0) {
            return AttachmentHelper.getIndex(parentItem);
        }
        return 0;
    }

	/** The MIME type of the attachment (PR_ATTACH_MIME_TAG). */
	final String getMimeTag() {
		// isUnicode picks which of the two tag variants is read; the other variant is not
		// consulted even if present.
		return getString2(isUnicode() ? 0x370E001FL : 0x370E001EL);
	}

	/** The attachment's binary data (PR_ATTACH_DATA_BIN) as a stream; empty when it has none. */
	final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d getDataStream() {
		// Missing data yields an empty array rather than null, so a stream is always returned.
		byte[] data = getBinary(0x37010102L);
		return new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d(data == null ? new byte[0] : data);
	}
}
