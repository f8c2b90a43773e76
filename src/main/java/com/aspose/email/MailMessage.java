package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.C;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.I;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.k;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.z;

import java.io.Closeable;

public class MailMessage extends MailBase implements IMessage, IPreferredTextEncodingProvider, d<MailMessage>, s,
        Closeable {
    private final String defaultHeaderKey = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(new String[]{w.ryT().toString(), StringDecoder.decode(new byte[]{}), i.rOg().bfg(), StringDecoder.decode(new byte[]{}), com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.s.bN(new P().b())});

    private static final String defaultLabel = StringDecoder.decode(new byte[]{});

    private static final String emptyString = StringDecoder.decode(new byte[]{});

    private static final String htmlTypeToken = StringDecoder.decode(new byte[]{});

    private static final String multipartTypeToken = StringDecoder.decode(new byte[]{});

    private static final String contentTypeText = StringDecoder.decode(new byte[]{});

    private static final String draftHeaderName = StringDecoder.decode(new byte[]{});

    private static final String signedHeaderName = StringDecoder.decode(new byte[]{});

    private Object lock = new LockObject();

    /**
     The collection of alternate views.
     */
    AlternateViewCollection alternateViews = new AlternateViewCollection();

    /**
     The collection of attachments.
     */
    AttachmentCollection attachments = new AttachmentCollection();

    /**
     The collection of linked resources.
     */
    LinkedResourceCollection linkedResources = new LinkedResourceCollection();

    /**
     Content of the plain text body.
     */
    String body;

    /**
     Content of the HTML body.
     */
    String htmlBody;

    /**
     Stores encoding of the plain text body. Used when applying new body.
     */
    l bodyEncoding;

    /**
     Whether the body is HTML.
     */
    boolean autoDetect;

    /**
     This field is used to check if the this message is disposed.
     */
    boolean disposed;

    /**
     The message fields, including the headers.
     */
    MessageFields fields;

    /**
     The set of categories.
     */
    private String[] categories;

    int bodyEncodingFlags = 0;

    /**
     The culture used for the message content.
     */
    l bodyLocation;

    /**
     An alternate view of this message.
     */
    private AlternateView alternateView;

    /**
     Whether TNEF content is preserved.
     */
    boolean preserveFormat;

    /**
     Content taken from an RTF body; set when the message has one.
     */
    private MsgExtractor mapiConversion;

    com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> boundaries = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String>();

    com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e sourceStream;

    /**
     User-defined properties of the message.
     */
    private final a_2<PropertyDescriptor, Object> properties = new a_2<PropertyDescriptor, Object>();

    /**
     Whether the format of embedded messages is preserved.
     */
    private boolean preserveEmbeddedFormat;

    boolean checkedLicense = false;

    /**
     The envelope sender.
     */
    private MailAddress sender;

    /**
     Handler for conversion progress events.
     */
    private ConversionProgressEventHandler progressHandler;

    private static final e defaultHeaders = new e(
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

    /**
     Initialize a new object of {@link MailMessage} class.
     */
    public MailMessage() {
        this(true);
    }

    public MailMessage(boolean increaseCredit) {

        fields = new MessageFields(this);
        getHeaders().add(draftHeaderName, "1");
        subscribeEvents();

        if (increaseCredit && LicenseChecker.isLicensed()) {
            Metered.recordCall();
        }
    }

    /**
     Initializes a new object of {@link MailMessage} class from a MIME part.

     @param mime          the MIME part.
     @param preserveTnef  whether TNEF content is preserved.
     @param checkLicense  Check the license flag.
     @param embeddedTnefs whether the format of embedded messages is preserved.
     */
    private MailMessage(MimePart mime, boolean preserveTnef, boolean checkLicense, boolean embeddedTnefs) {
        this.preserveEmbeddedFormat = embeddedTnefs;
        this.setPreserveTnef(preserveTnef);
        loadPart(mime, checkLicense);
    }

    private MailMessage(MimePart mime, boolean checkLicense) {
        loadPart(mime, checkLicense);
    }

    /**
     Loads a MIME part.
     */
    private void loadPart(MimePart mime, boolean checkLicense) {
        this.initializeFromPart(mime);

        if (checkLicense)
            applyMessageHeaders();

        subscribeEvents();
    }


    final a_2<PropertyDescriptor, Object> getProperties() {
        return this.properties;
    }

    /**
     Whether TNEF content is preserved.
     */
    final boolean isPreserveTnef() {
        return this.preserveFormat;
    }

    final void setPreserveTnef(boolean value) {
        this.preserveFormat = value;
    }

    /**
     Gets the culture of the message, or the default one when none was set.
     */
    @Override
    l getCulture() {
        l result = this.bodyLocation;
        if (result == null) {
            result = l.rtN();
        }

        return result;
    }


    /**
     Sets the culture of the message, its recipient collections and its plain text body.
     */
    @Override
    void setCulture(l value) {
        this.bodyLocation = value;
        this.fields.getTo().setEncoding(value);
        this.fields.getCc().setEncoding(value);
        this.fields.getBcc().setEncoding(value);

        this.bodyEncoding = value;
    }

    /**
     Gets the set of categories.
     */
    final String[] getCategories() {
        return this.categories;
    }


    final void setCategories(String[] value) {
        this.categories = value;
    }

    /**
     Gets from which this message is sent.
     */
    public MailAddress getFrom() {
        return this.fields.getFrom();
    }


    public void setFrom(MailAddress value) {
        if (value == null)
            throw new Q(StringDecoder.decode(new byte[]{}));

        // Set encoding used for the address
        value.setEncoding(this.bodyLocation);
        this.fields.setFrom(value);
    }

    /**
     Gets the sender.
     */
    public MailAddress getSender() {
        return this.fields.copySender();
    }

    public MailAddress getEnvelopeSender() {
        return this.sender;
    }


    /**
     Gets addresses to which the recipient should reply.
     */
    public MailAddressCollection getReplyTo() {
        return this.fields.getReplyTo();
    }


    public void setTo(MailAddressCollection value) {
        if (value != null)
            value.setEncoding(this.bodyLocation);
        this.fields.setTo(value);
    }

    /**
     Gets addresses to which this message is sent.
     */
    public MailAddressCollection getTo() {
        return this.fields.getTo();
    }

    public void setBcc(MailAddressCollection value) {
        if (value != null)
            value.setEncoding(this.bodyLocation);
        this.fields.setBcc(value);
    }

    /**
     Gets addresses to which a blind carbon copy (Bcc) of this message is sent.
     */
    public MailAddressCollection getBcc() {
        return this.fields.getBcc();
    }


    final void setTnefFlag(boolean value) {
        this.fields.setTnefFlag(value);
    }

    /**
     Gets addresses to which a carbon copy (Cc) of this message is sent.
     */
    public MailAddressCollection getCC() {
        return this.fields.getCc();
    }

    /**
     Gets the priority.
     */
    public MailPriority getPriority() {
        return this.fields.getPriority();
    }


    public void setPriority(MailPriority value) {
        this.fields.setPriority(value);
    }

    /**
     Gets the sensitivity of this message.
     */
    public MailSensitivity getSensitivity() {
        return this.fields.getSensitivity();
    }


    public void setSensitivity(MailSensitivity value) {
        this.fields.setSensitivity(value);
    }

    /**
     Gets the subject line of this message.
     */
    public String getSubject() {
        String result = this.fields.getSubject();
        if (result == null) {
            result = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a;
        }

        return result;
    }


    public void setSubject(String value) {
        this.fields.setSubject(value);
    }

    /**
     Gets subject field for this message.
     */
    z getSubjectField() {
        return this.fields.getSubjectField();
    }

    /**
     Gets Date field for this message.
     */
    i getDateField() {
        return this.fields.getDateField();
    }


    void setDateField(i value) {
        this.fields.setDateField(value.rOl());
    }

    /**
     Gets the message ID of this message.
     */
    public String getMessageId() {
        String result = this.fields.getMessageId();
        if (result == null) {
            result = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a;
        }

        return result;
    }


    public void setMessageId(String value) {
        this.fields.setMessageId(value);
    }

    /**
     Gets message ID field for this message.
     */
    l getMessageIdField() {
        return this.fields.getMessageIdField();
    }


    void setMessageIdField(l value) {
        this.fields.setMessageIdField(value);
    }

    /**
     Gets a collection of additional headers for this message.
     */
    public HeaderCollection getHeaders() {
        return this.fields.getHeaders();
    }

    /**
     Gets the HTML body content, or an empty string when there is none.
     */
    public String getBodyText() {
        String bodyText = this.htmlBody;
        if (bodyText == null) {
            bodyText = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a;
        }

        return bodyText;
    }


    public void setBodyText(String value) {
        setHtmlBody(value, false);
    }

    /**
     Gets the plain text body. When none was set, it is generated from the HTML body.
     */
    public String getBody() {
        String result = this.body;
        if (result == null) {
            result = getBodyFromText();
        }

        return result;
    }


    /**
     Sets the plain text body and replaces the plain text view with a new one.

     @param value the plain text body.
     */
    public void setBody(String value) {
        this.body = value;

        removePlainTextView();

        if (this.bodyEncoding == null && value != null && !HeaderValidator.isValid(value, true))
            this.bodyEncoding = getCulture();

        AlternateView altView = AlternateView.createWithMediaType(value, this.bodyEncoding, MediaTypeNames.Text.PLAIN);
        addAlternateView(MediaTypeNames.Text.PLAIN, altView);
    }

    /**
     Generates text body from the HTML body.

     returns Returns text body, generated from the HTML body.
     */
    public final String getBodyFromText() {
        String result = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a;
        if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.htmlBody)) {
            HtmlTextConverter converter = new HtmlTextConverter();

            result = converter.convert(this.htmlBody, true);
        }

        return result;
    }

    /**
     Gets the encoding of the plain text body.
     */
    l getBodyCulture() {
        return this.bodyEncoding;
    }


    void setBodyCulture(l value) {
        this.bodyEncoding = value;
    }

    /**
     Gets a value indicating whether the body is HTML.
     */
    public boolean isBodyHtml() {
        return this.autoDetect;
    }


    public void setBodyHtml(boolean value) {
        this.autoDetect = value;
    }

    /**
     Gets a value indicating whether the MailMessage is signed.
     */
    public boolean isSigned() {
        ContentType contentType = b.a(fields.getHeaders().getFirstValue(HeaderKeys.of(8)), ContentType.class);

        if (contentType != null && (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(contentType.getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5) || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(contentType.getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5) || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(contentType.getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5)))
            if (contentType.getParameters().containsKey(StringDecoder.decode(new byte[]{})))
                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(contentType.getParameters().get_Item(StringDecoder.decode(new byte[]{})), StringDecoder.decode(new byte[]{}), (short) 5))
                    return true;

        if (hasInlineResources())
            return true;

        return false;
    }

    /**
     Gets a value indicating whether the MailMessage is encrypted.
     */

    public boolean isEncrypted() {
        ContentType contentType = b.a(fields.getHeaders().getFirstValue(HeaderKeys.of(8)), ContentType.class);

        if (contentType != null && (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(contentType.getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5) || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(contentType.getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5) || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(contentType.getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5)))
            if (contentType.getParameters().containsKey(StringDecoder.decode(new byte[]{})))
                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(contentType.getParameters().get_Item(StringDecoder.decode(new byte[]{})), StringDecoder.decode(new byte[]{}), (short) 5))
                    return true;

        if (hasContentIdResources())
            return true;

        return false;
    }


    /**
     Returns false only when the first header matching signedHeaderName holds an integer
     whose lowest bit is clear.
     */
    final boolean hasNoDraftHeader() {
        String[] keys = getHeaders().getAllKeys();
        for (String key : keys) {
            String tempLetiableNewVar = key;
            if (tempLetiableNewVar == null) {
                tempLetiableNewVar = "";
            }
            if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(tempLetiableNewVar)), com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(signedHeaderName))) {
                String tempLetiableNewVar2 = b.a(getHeaders().getFirstValue(key), String.class);
                if (tempLetiableNewVar2 == null) {
                    tempLetiableNewVar2 = "";
                }
                String draftValue = tempLetiableNewVar2;

                int[] flags = new int[1];
                boolean result = C.a(draftValue, flags);
                int outFlags = flags[0];
                return !result || (outFlags & 0x1) != 0;
            }
        }

        return true;
    }

    /**
     Gets value indicating whether this message is a draft.
     */
    public boolean isDraft() {
        String[] keys = getHeaders().getAllKeys();
        for (String key : keys) {
            String tempLetiableNewVar = key;
            if (tempLetiableNewVar == null) {
                tempLetiableNewVar = "";
            }
            if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(tempLetiableNewVar)), com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(draftHeaderName))) {
                String tempLetiableNewVar2 = b.a(getHeaders().getFirstValue(key), String.class);
                if (tempLetiableNewVar2 == null) {
                    tempLetiableNewVar2 = "";
                }
                String draftValue = tempLetiableNewVar2;

                int[] flags = new int[1];
                int InoutFlags;
                boolean result = C.a(draftValue, flags);
                InoutFlags = flags[0];
                if (result)
                    return k.a(Integer.valueOf(InoutFlags));

                boolean[] boolresult = new boolean[1];
                f.a(draftValue, boolresult);

                return boolresult[0];
            }
        }

        return false;
    }


    public void setDraft(boolean value) {
        String draftHeaderKey = null;
        for (String key : getHeaders().getAllKeys()) {
            String tempLetiableNewVar = key;
            if (tempLetiableNewVar == null) {
                tempLetiableNewVar = "";
            }
            if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(tempLetiableNewVar)), com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(draftHeaderName))) {
                draftHeaderKey = key;
                break;
            }
        }

        if (draftHeaderKey != null)
            getHeaders().remove(draftHeaderKey);
        getHeaders().add(draftHeaderName, value ? "1" : "0");
    }

    /**
     Gets the collection of attachments.
     */
    public AttachmentCollection getAttachmentsLazy() {
        if (disposed) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.l(I.kY(this).q());
        }

        AttachmentCollection tempLetiableNewVar = this.attachments;
        if (tempLetiableNewVar == null) {
            tempLetiableNewVar = new AttachmentCollection();
            this.attachments = tempLetiableNewVar;
        }
        AttachmentCollection result = tempLetiableNewVar;

        return result;
    }

    /**
     Gets the collection of linked resources for this message.
     */
    public LinkedResourceCollection getLinkedResourcesLazy() {
        if (disposed) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.l(I.kY(this).q());
        }

        LinkedResourceCollection tempLetiableNewVar = this.linkedResources;
        if (tempLetiableNewVar == null) {
            tempLetiableNewVar = new LinkedResourceCollection();
            this.linkedResources = tempLetiableNewVar;
        }
        LinkedResourceCollection result = tempLetiableNewVar;

        return result;
    }

    /**
     Gets a collection of AlternateView objects.
     */
    public AlternateViewCollection getAlternateViewsLazy() {
        if (disposed) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.l(I.kY(this).q());
        }

        AlternateViewCollection tempLetiableNewVar = this.alternateViews;
        if (tempLetiableNewVar == null) {
            tempLetiableNewVar = new AlternateViewCollection();
            this.alternateViews = tempLetiableNewVar;
        }
        AlternateViewCollection result = tempLetiableNewVar;

        return result;
    }

    /**
     Gets a number showing whether this message body is HTML.

     returns Returns 1 if the body is HTML, otherwise 0.
     */
    public final int getBodyHtmlFlag() {
        int result = 0;
        if (isBodyHtml()) {
            result |= 0x1;
        }

        return result;
    }

    /**
     Returns whether this message has rtf body.

     returns Returns whether this message has rtf body.
     */
    public boolean hasRtfBody() {
        boolean result = false;
        if (this.mapiConversion != null)
            result = true;

        return result;
    }

    /**
     Gets message fields
     */
    final MessageFields getFieldSet() {
        return this.fields;
    }

    /**
     Gets the content taken from the RTF body of this message, or null if there is none.
     */
    final MsgExtractor getRtfContent() {
        return this.mapiConversion;
    }


    final void setRtfContent(MsgExtractor value) {
        this.mapiConversion = value;
    }
}
