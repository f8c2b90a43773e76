package com.belvovio.search.internal.items;

import com.belvovio.shaded.mail.runtime.port.lib.common.DateInfo;
import com.belvovio.shaded.mail.runtime.port.lib.common.Disposable;
import com.belvovio.shaded.mail.runtime.port.lib.common.UniqueId;
import com.belvovio.shaded.mail.runtime.port.lib.common.collections.generic.GenericCloneable;
import com.belvovio.shaded.mail.runtime.port.lib.common.collections.generic.ObjectList;
import com.belvovio.shaded.mail.runtime.port.lib.common.collections.generic.OrderedDictionary;
import com.belvovio.shaded.mail.runtime.port.lib.common.errors.ArgumentMissingException;
import com.belvovio.shaded.mail.runtime.port.lib.common.errors.ObjectDisposedException;
import com.belvovio.shaded.mail.runtime.port.lib.common.io.DataStream;
import com.belvovio.shaded.mail.runtime.port.lib.common.io.MemoryDataStream;
import com.belvovio.shaded.mail.runtime.port.lib.compat.interop.KeywordTable;
import com.belvovio.shaded.mail.runtime.port.lib.compat.interop.NumberFormatter;
import com.belvovio.shaded.mail.runtime.port.lib.compat.streams.StreamFactory;
import com.belvovio.shaded.mail.runtime.port.lib.compat.system.BooleanParser;
import com.belvovio.shaded.mail.runtime.port.lib.compat.system.Clock;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.shaded.mail.runtime.port.lib.compat.system.Formatting;
import com.belvovio.shaded.mail.runtime.port.lib.compat.system.RandomSource;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.mail.runtime.port.lib.compat.system.TypeHelper;
import com.belvovio.shaded.mail.runtime.port.lib.compat.text.TextEncoding;
import java.io.Closeable;

public class MailMessage extends BaseParser implements GenericCloneable<MailMessage>, Disposable, Closeable {

    private final String combinedKey = StringHelper.concat(new String[]{
        Clock.now().toString(), 
        StringDecoder.decode(new byte[]{}), 
        UniqueId.create().asText(), 
        StringDecoder.decode(new byte[]{}), 
        Formatting.toText(new RandomSource().next()) });

    private static final String firstReservedKey = StringDecoder.decode(new byte[]{});
        
    private static final String secondReservedKey = StringDecoder.decode(new byte[]{});

    private static final String thirdReservedKey = StringDecoder.decode(new byte[]{});

    private static final String fourthReservedKey = StringDecoder.decode(new byte[]{});

    private static final String fifthReservedKey = StringDecoder.decode(new byte[]{});

    private static final String flagKey = StringDecoder.decode(new byte[]{});

    private static final String bitmaskKey = StringDecoder.decode(new byte[]{});

    private Object storage = new ReadContext();
    AttachmentList attachments = new AttachmentList();
    RecipientList recipients = new RecipientList();
    HeaderList headers = new HeaderList();
    String basePath;
    String body;
    TextEncoding bodyEncoding;
    boolean bodyHtml;
    boolean disposed;
    HeaderSet header;
    private String[] boundaries;
    int flags = 0;
    TextEncoding culture;
    private AttachmentItem bodyDocument;
    boolean isFlagged;
    private DocumentModel cachedPart;
    ObjectList<String> keywords = new ObjectList<String>();

    DataStream contentStream;

    private final OrderedDictionary<PropertyType, Object> extensions =
        new OrderedDictionary<PropertyType, Object>();

    private boolean closed;
    boolean closed2 = false;
    private FileLocation fileLocation;
    private MessageOptions options;

    private static final KeywordTable keywordTable = new KeywordTable(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}));


    /** 
     Initializes a new instance of the MailMessage class.
    */
    public MailMessage() {
        this(true);
    }

    /** 
     Initializes a new instance of the MailMessage class.
    */
    public MailMessage(boolean checkLicense) {
        header = new HeaderSet(this);
        getPropertyStore().appendValue(MailMessage.flagKey, "1");

        initializeState();
        if (checkLicense) {
            if (LicenseVerifier.isSpecialMode()) {
                Diagnostics.record();
            }
        }
    }

    private MailMessage(MultipartPartReader reader, boolean checkLicense) {
        initialize(reader, checkLicense);
    }

    private MailMessage(MultipartPartReader reader, boolean preserveSource,
                               boolean checkLicense, boolean mustBeClosed) {
        this.closed = mustBeClosed;

        setPreserveSource(preserveSource);
        initialize(reader, checkLicense);
    }

    private void initialize(MultipartPartReader reader, boolean checkLicense) {
        initFromSource(reader);

        if (checkLicense) {
            initializeDefaults();
        }

        initializeState();
    }

    /** 
     Gets the extension map of MailMessage.
    
    */
    final OrderedDictionary<PropertyType, Object> getExtensionMap() {
        return extensions;
    }

    /** 
     Gets or sets a value indicating whether the source is preserved.
    
    */
    final boolean isPreserveSource() {
        return isFlagged;
    }

    final void setPreserveSource(boolean value) {
        isFlagged = value;
    }

    @Override
    TextEncoding getDefaultEncoding() {
        TextEncoding oemEncoding = culture;
        if (oemEncoding == null) {
            oemEncoding = TextEncoding.getDefault();
        }

        return oemEncoding;
    }

    @Override
    void setDefaultEncoding(TextEncoding oemEncoding) {
        culture = oemEncoding;
        header.getReplyTo().setEncoding(culture);
        header.getCc().setEncoding(culture);
        header.getTo().setEncoding(culture);
        bodyEncoding = oemEncoding;
    }

    final String[] getSubjectKeys() {
        return boundaries;
    }

    final void setSubjectKeys(String[] value) {
        boundaries = value;
    }

    /** 
     Returns delivery properties of the current message.
    */
    public FileLocation getDeliveryProperties() {
        return header.getDeliveryProperties();
    }

    /** 
     Sets the priority of the message.
    
     @param value The priority.
    
    
    */
    public void setPriority(FileLocation value) {
        if (value == null) {
            throw new ArgumentMissingException(StringDecoder.decode(
                new byte[]{}));
        }

        value.setEncoding(culture);
        header.setPriority(value);
    }

    /** 
     Gets the priority of the message.
    
    */
    public FileLocation getPriority() {
        return header.getPriority();
    }

    /** 
     Return the sender of the message.
    
    */
    public DocumentUri getSender() {
        return header.getSender();
    }

    /** 
     Set the sender of the message.
    
     @param value The sender.
    
    
    */
    public void setSender(DocumentUri value) {
        if (value != null) {
            value.setEncoding(culture);
        }

        header.setSender(value);
    }

    /** 
     Returns the person to respond to
     (which may differ from Sender).
    */
    public DocumentUri getReplyTo() {
        return header.getReplyTo();
    }

    /** 
     Sets the person to respond to
     (which may differ from Sender).
    */
    public void setReplyTo(DocumentUri value) {
        if (value != null) {
            value.setEncoding(culture);
        }

        header.setReplyTo(value);
    }

    /** 
     Retrieve the recipient list for the To field of the message.
    
     @return List of recipients of the message.
    
    
    */
    public DocumentUri getTo() {
        return header.getTo();
    }

    /** 
     Gets the cc addresses for the current recipient.
    */
    public DocumentUri getCc() {
        return header.getCc();
    }

    /** 
     Returns or sets indication of urgency associated with the message.
    
     @return Value that indicates level of urgency.
    
    
    */
    public Importance getImportance() {
        return header.getImportance();
    }

    public void setImportance(Importance value) {
        header.setImportance(value);
    }

    /** 
     Returns or sets an indication of the security level associated with the message.
    
     @return Value that indicates security level.
    
    
    */
    public ConfidentialityLevel getSensitivity() {
        return header.getSensitivity();
    }

    public void setSensitivity(ConfidentialityLevel value) {
        header.setSensitivity(value);
    }

    /** 
     Retrieve or set value that represents the message's subject.
    
     @return Message's subject, never null.
    
    
    */
    public String getSubject() {
        String s = header.getSubject();
        if (s == null) {
            s = StringHelper.StringHelperConst;
        }

        return s;
    }

    public void setSubject(String value) {
        header.setSubject(value);
    }


    /** 
     Returns info on when this message was sent.
    
     @return Message sent timestamp.
     
    */
    DateInfo getDateInfo() {
        return header.getDateInfo();
    }

    /** 
     Gets  the unique identifier for this message.
    
     @return Unique identifier for this message.
    
    
    */
    UniqueId getMessageId() {
        return header.getMessageId();
    }

    void setMessageId(UniqueId value) {
        header.setMessageId(value.getValue());
    }


    public String getSubjectText() {
        String s = header.getSubjectText();
        if (s == null) {
            s = StringHelper.StringHelperConst;
        }

        return s;
    }

    public void setSubjectText(String value) {
        header.setSubjectText(value);
    }

    TextEncoding getCharset() {
        return header.getCharset();
    }

    void setCharset(TextEncoding value) {
        header.setCharset(value);
    }

    /** 
     Retrieve the message property store that allows to work with extended
     message properties.
    
     @return Message property store with extended message properties.
    
    
    */
    public PropertyStore getPropertyStore() {
        return header.getPropertyStore();
    }


    /** 
     Returns or sets message plain text body.
    
     @return String containing plain text body of the message.
    
    
    */
    public String getPlainBody() {
        String s = body;
        if (s == null) {
            s = StringHelper.StringHelperConst;
        }

        return s;
    }


    public void setPlainBody(String value) {
        setText(value, false);
    }

    public String getBody() {
        String s = basePath;
        if (s == null) {
            s = getConvertedBody();
        }

        return s;
    }

    public void setBody(String value) {
        basePath = value;

        removeMatchingEntry();

        if (bodyEncoding == null && basePath != null &&
            !CharValidator.isValid(basePath, true)) {
            bodyEncoding = getDefaultEncoding();
        }

        // Create body document item
        AttachmentItem bodyItem = AttachmentItem.create(basePath,
                                    bodyEncoding, BodyParts.Kind.BODY);
        setBodyPart(BodyParts.Kind.BODY, bodyItem);
    }

    public final String getConvertedBody() {
        String s = StringHelper.StringHelperConst;
        if (!StringHelper.isNullOrEmpty(body)) {
            HtmlToText htmlToText = new HtmlToText();
            s = htmlToText.convert(body, true);
        }

        return s;
    }

    TextEncoding getBodyEncoding() {
        return bodyEncoding;
    }

    void setBodyEncoding(TextEncoding value) {
        bodyEncoding = value;
    }

    /** 
     Determines whether message body is HTML or ordinary string.
    
     @return <c>true</c> if message body is HTML markup. <c>false</c>
     otherwise.
    
    
    */
    public boolean isBodyHtml() {
        return bodyHtml;
    }

    public void setBodyHtml(boolean value) {
        bodyHtml = value;
    }

    /** 
     Identifies if the message has electronic signature.
    */
    public boolean isSigned() {
        MediaType mts =
        NumberFormatter.convert(header.getPropertyStore().getFirstValue(TypeTable.nameOf(8)),
                MediaType.class);
        if (mts != null &&
            (StringHelper.equalsWithMode(mts.getValue(),
                 StringDecoder.decode(new byte[]{}),
                 (short)5) ||
             StringHelper.equalsWithMode(mts.getValue(),
                 StringDecoder.decode(
                     new byte[]{}),
                 (short)5) ||
             StringHelper.equalsWithMode(mts.getValue(),
                 StringDecoder.decode(
                     new byte[]{}),
                 (short)5)) && mts.getParameters()
                                   .containsKey(StringDecoder.decode(
                            new byte[]{})) &&
            StringHelper.equalsWithMode(mts.getParameters()
                               .get(StringDecoder.decode(
                        new byte[]{})),
                StringDecoder.decode(
                    new byte[]{}),
                (short)5) ||
            (isSignedContent())) {
            return true;
        }

        return false;
    }

    /** 
     Returns True if this message is encrypted.
    */
    public boolean isEncrypted() {
        MediaType mts =
        NumberFormatter.convert(header.getPropertyStore().getFirstValue(TypeTable.nameOf(8)),
                MediaType.class);
        if (mts != null &&
            (StringHelper.equalsWithMode(mts.getValue(),
                 StringDecoder.decode(new byte[]{}),
                 (short)5) ||
             StringHelper.equalsWithMode(mts.getValue(),
                 StringDecoder.decode(
                     new byte[]{}),
                 (short)5) ||
             StringHelper.equalsWithMode(mts.getValue(),
                 StringDecoder.decode(
                     new byte[]{}),
                 (short)5)) && mts.getParameters()
                                   .containsKey(StringDecoder.decode(
                            new byte[]{})) &&
            StringHelper.equalsWithMode(mts.getParameters()
                               .get(StringDecoder.decode(
                        new byte[]{})),
                StringDecoder.decode(
                    new byte[]{}),
                (short)5) ||
            (isEncryptedContent())) {
            return true;
        }

        return false;
    }

    /** 
     Returns false only if the first matching bitmask property parses as an
     integer with the lowest bit cleared.
    */
    final boolean isBitmaskFlagSet() {
        for (String propertyName : getPropertyStore().getAllKeys()) {
            if (StringHelper.areEqual(
                    StringHelper.trim(
                        StringHelper.normalize(propertyName == null ?
                                           "" :
                                           propertyName)),
                    StringHelper.normalize(MailMessage.bitmaskKey))) {
                String value =
                NumberFormatter.convert(getPropertyStore().getFirstValue(propertyName),
                                  String.class);
                if (value == null) {
                    value = "";
                }

                int[] flag = {0};
                if (CodePageLookup.tryParse(value, flag)) {
                    if ((flag[0] & 1) == 0) {
                        return false;
                    }
                }

                break;
            }
        }

        return true;
    }

    /** 
     Returns the value of the flag property, read as an integer or a boolean.
    */
    public boolean isFlagSet() {
        for (String propertyName : getPropertyStore().getAllKeys()) {
            if (StringHelper.areEqual(
                    StringHelper.trim(
                        StringHelper.normalize(propertyName == null ?
                                           "" :
                                           propertyName)),
                    StringHelper.normalize(MailMessage.flagKey))) {
                String value =
                NumberFormatter.convert(getPropertyStore().getFirstValue(propertyName),
                                  String.class);
                if (value == null) {
                    value = "";
                }

                int[] flag = {0};
                if (CodePageLookup.tryParse(value, flag)) {
                    return Converter.toBoolean(Integer.valueOf(flag[0]));
                }

                boolean[] result = {false};
                BooleanParser.tryParse(value, result);
                return result[0];
            }
        }
        return false;
    }

    /** 
     Replaces the flag property with the given value.
    
     @param value the new flag value
    
    */
    public void setFlag(boolean value) {
        String key = null;
        for (String propertyName : getPropertyStore().getAllKeys()) {
            if (StringHelper.areEqual(
                    StringHelper.trim(
                        StringHelper.normalize(propertyName == null ?
                                           "" :
                                           propertyName)),
                    StringHelper.normalize(MailMessage.flagKey))) {
                key = propertyName;
                break;
            }
        }

        if (key != null) {
            getPropertyStore().removeKeyIfPresent(key);
        }

        getPropertyStore().appendValue(MailMessage.flagKey,
                value ? "1" : "0");
    }

    /** 
     Contains the collection of recipients in the current message.
    
     @return Contains recipients of the message.
    */
    public RecipientList getRecipients() {
        if (disposed) {
            throw new ObjectDisposedException(TypeHelper.typeOf(this).getName());
        }

        return recipients != null ? recipients : (recipients =
                    new RecipientList());
    }

    /** 
     MailMessage headers collection.
    
     @return Contains headers of the MailMessage.
    
    
    */
    public HeaderList getHeaders() {
        if (disposed) {
            throw new ObjectDisposedException(TypeHelper.typeOf(this).getName());
        }

        return headers != null ? headers : (headers = new HeaderList());
    }

    /** 
     Gets the attachments of the current MailMessage.
    
     @return List of attachments for current message.
    
    
    */
    public AttachmentList getAttachments() {
        if (disposed) {
            throw new ObjectDisposedException(TypeHelper.typeOf(this).getName());
        }

        return attachments != null ? attachments : (attachments =
                    new AttachmentList());
    }

    public final int getBodyHtmlFlag() {
        return isBodyHtml() ? 1 : 0;
    }

    /** 
     Indicates whether this instance has signature.
     <c>true</c> if this instance has signature; otherwise, <c>false</c>.
    
    */
    public boolean hasSignature() {
        return cachedPart != null;
    }

    /** 
     Returns the header set of this message.
    */
    final HeaderSet getProperties() {
        return header;
    }

    /** 
     Gets or sets the digital signature.
    
    */
    final DocumentModel getSignature() {
        return cachedPart;
    }

    final void setSignature(DocumentModel value) {
        cachedPart = value;
    }

    /** 
     Loads MailMessage from a string.
    
     @param s string containing MailMessage data.
     @return Loaded MailMessage object.
    
    
    */
    public static MailMessage loadFromString(String s) {
        if (StringHelper.isNullOrEmpty(s)) {
            throw new ArgumentMissingException(StringDecoder.decode(
                new byte[]{}),
                StringDecoder.decode(
                    new byte[]{}));
        }

        MemoryDataStream ms = StreamFactory.fromString(s);
        try {
            MailMessage msg = loadFromStream(ms);

            if (LicenseVerifier.isSpecialMode()) {
                Diagnostics.recordStream(ms);
            }

            return msg;
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }

    /** 
     Loads MailMessage from a stream.
    
     @param stream Stream containing MailMessage data.
     @return Loaded MailMessage object.
    
    
    */
    static MailMessage loadFromStream(DataStream stream) {
        MailMessage msg = load(stream, (LoadOptions) null);

        if (LicenseVerifier.isSpecialMode()) {
            Diagnostics.record();
        }
        return msg;
    }

    static MailMessage loadFromStreamNoCheck(DataStream stream) {
    	return load(stream, (LoadOptions) null);
    }

}
