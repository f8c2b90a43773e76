/*
 * Holds one email message (MessageFields headers, plain and HTML body strings, and collections of
 * alternate views, attachments and linked resources) and converts it between formats. Loading runs
 * through loadByFormat, which resolves the load options and dispatches on their format. The MIME
 * route walks the parsed part tree through loadMultipart and the process and assign methods,
 * sorting each part into a body string, a view, a linked resource or an attachment. saveTo
 * dispatches on the save type, and the EML route first rebuilds the MIME tree in
 * updateMimeStructure. Handlers attached by subscribeEvents clear cached bodies or remove headers
 * when the collections change, so loadPart and cloneMessage attach them only after filling the
 * message.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.RandomNumbers;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.BooleanHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Conversions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.TimeSpan;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.List;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.basics.Convert;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.basics.StringHelper;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.operators.Operators;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Match;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Regex;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.streams.OutputStreamAction;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.streams.StreamAdapters;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.ArrayWrapper;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.io.MemoryStream;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.io.Stream;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.io.StreamWriter;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.lang.Base64Converter;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.lang.StringUtil;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.regex.TextMatch;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.regex.TextRegex;
import com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.regex.MatchCollection;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.runtime.TypeChecks;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.text.TextBuilder;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.exceptions.InvalidOperationException;
import com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.io.BinaryStreamReader;
import com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.text.StringExtensions;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Closeable so that try-with-resources ends in close, which calls dispose. The class also serves
 * as a one-element sequence of itself: iterator, nrb and nrc each hand out a new
 * SingleMessageEnumerator.
 */
public class MailMessage extends MailBase implements IMessage, IPreferredTextEncodingProvider, d<MailMessage>, s,
        Closeable {
    /**
     * Identity key used alone by hashCode and equals. T.a builds it from several parts when the
     * instance is created, the last part a number from a fresh RandomNumbers. cloneMessage does
     * not copy it, so a clone holds the key made at its own construction rather than its source's.
     */
    private final String defaultHeaderKey = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(new String[]{w.ryT().toString(), StringDecoder.decode(new byte[]{}), i.rOg().bfg(), StringDecoder.decode(new byte[]{}), com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.DoubleHelper.formatInt(new RandomNumbers().next())});

    private static final String defaultLabel = StringDecoder.decode(new byte[]{});

    private static final String emptyString = StringDecoder.decode(new byte[]{});

    private static final String htmlTypeToken = StringDecoder.decode(new byte[]{});

    private static final String multipartTypeToken = StringDecoder.decode(new byte[]{});

    private static final String contentTypeText = StringDecoder.decode(new byte[]{});

    /**
     * Header name that the public constructor adds with the value "1". isDraft and setDraft look
     * for it, matching each stored key through the T.toLowerInvariant, T.trim and T.e chain.
     */
    private static final String draftHeaderName = StringDecoder.decode(new byte[]{});

    /**
     * Header name that hasNoDraftHeader looks for, using the same matching chain as the draft
     * header.
     */
    private static final String signedHeaderName = StringDecoder.decode(new byte[]{});

    private static final String v = zbla.a(new byte[]{});

    /**
     * Object that applyMessageHeaders casts to LockObject and passes to LockObject.a. setTag
     * replaces it with the security info from the load options, getUserData returns it, and
     * cloneMessage gives the clone the same reference.
     */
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

    /**
     * Bit set that describeFlags turns into text. Bits 1, 2 and 4 each contribute a label, while
     * the exact value 134217728 (bit 27 alone) yields one other label. resetState sets it back to
     * 0, and clones copy it.
     */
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

    /**
     * Boundaries of multipart parts met while loading, each stored once in first-seen order by
     * registerBoundary. updateMimeStructure passes them to MimeMultipart.register before it builds
     * new multiparts, and cloneMessage and toAmpMessage copy the list.
     */
    com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> boundaries = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String>();

    /**
     * Byte copy of the input a signed message was loaded from, taken only when that input could
     * seek. saveEmlTo writes it back unchanged when the save options ask for CRLF, and
     * cloneMessage rewinds it and copies its bytes into a new stream.
     */
    com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e sourceStream;

    /**
     User-defined properties of the message.
     */
    private final a_2<PropertyDescriptor, Object> properties = new a_2<PropertyDescriptor, Object>();

    /**
     Whether the format of embedded messages is preserved.
     */
    private boolean preserveEmbeddedFormat;

    /**
     * While false, updateMimeStructure sets transfer encoding 3 on attachment parts of one decoded
     * media type. No method in this class assigns it.
     */
    boolean checkedLicense = false;

    /**
     The envelope sender.
     */
    private MailAddress sender;

    /**
     Handler for conversion progress events.
     */
    private ConversionProgressEventHandler progressHandler;

    /**
     * Table of 30 decoded strings. copyHeaders calls lookup on lower-cased header names. The
     * part-sorting methods and onAlternateViewRemoved call getIndex on media types and switch on
     * the returned position, so each case number below stands for one entry, and the entries must
     * keep their order.
     */
    private static final StringSwitch defaultHeaders = new StringSwitch(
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
        // Passes true, so a message created through the public API calls Metered.recordCall when
        // LicenseChecker.isLicensed reports true.
        this(true);
    }

    /**
     * Loaders and copies pass false, so building a message internally records no call. Either way
     * the message gets fields bound to itself, the draft header and the collection handlers.
     */
    public MailMessage(boolean increaseCredit) {

        fields = new MessageFields(this);
        // A new message therefore starts as a draft, since isDraft parses "1" as the integer 1.
        getHeaders().add(draftHeaderName, "1");
        // Field initializers have already created the three collections, so the handlers attach to
        // the same instances the getters return.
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
        // Both preserve flags must be set before loadPart. parseBody and addAttachment read
        // isPreserveTnef, and applyMapiConversion reads preserveEmbeddedFormat, while the tree is
        // walked.
        this.preserveEmbeddedFormat = embeddedTnefs;
        this.setPreserveTnef(preserveTnef);
        loadPart(mime, checkLicense);
    }

    /**
     * Leaves both preserve flags false, so a TNEF body or MSG attachment met while parsing is
     * converted rather than kept as an attachment.
     */
    private MailMessage(MimePart mime, boolean checkLicense) {
        loadPart(mime, checkLicense);
    }

    /**
     Loads a MIME part.
     */
    private void loadPart(MimePart mime, boolean checkLicense) {
        // Builds fields from the part's headers and sorts the part tree into bodies and
        // collections. The handlers are attached only after this, so views and attachments added
        // while parsing trigger none of the header removals or body clearing the handlers perform.
        this.initializeFromPart(mime);

        // Both loaders in this class pass false here. loadByFormat runs applyMessageHeaders
        // afterwards through setTag.
        if (checkLicense)
            applyMessageHeaders();

        subscribeEvents();
    }


    /**
     * Returns the live map, so callers read and change the message's user-defined properties in
     * place.
     */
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
        // The fallback from l.rtN() is returned but not stored. bodyLocation therefore stays null,
        // and the null checks on it in setHtmlBody, readTextPart, initializeFromPart and
        // prepareMhtMessage still see no culture set.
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
        // Besides the three recipient collections, it overwrites bodyEncoding. Every call,
        // including those readTextPart makes for each text part, therefore replaces any body
        // encoding chosen before. From and Reply-To are not touched, and setFrom copies
        // bodyLocation only at the time it is called.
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
        // Returns the stored array itself, so changes made through it show in the message.
        // cloneMessage is the one place that deep-clones it.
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
        // A null address is rejected before anything changes. Otherwise the address takes
        // bodyLocation as its encoding, which is null until a culture has been set.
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
        // Delegates to MessageFields.copySender. The envelope sender returned by getEnvelopeSender
        // is a separate field, which cloneMessage carries over.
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


    /**
     * A null collection is handed to fields unchanged. A non-null one first takes bodyLocation as
     * its encoding, which may itself be null.
     */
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

    /**
     * Same rule as setTo: only a non-null collection gets bodyLocation as its encoding.
     */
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


    /**
     * parseBody sets this to true once a TNEF body has been converted, and isTnefMessage reads it
     * back through fields.
     */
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
        // A null subject from fields is replaced by T.a, so toString, applyMessageHeaders and
        // readTextPart receive that value rather than null.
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
    TimeSpan getSubjectField() {
        return this.fields.getSubjectField();
    }

    /**
     Gets Date field for this message.
     */
    i getDateField() {
        return this.fields.getDateField();
    }


    /**
     * Stores value.rOl() rather than value itself. A null argument throws NullPointerException at
     * that call.
     */
    void setDateField(i value) {
        this.fields.setDateField(value.rOl());
    }

    /** The Date header's date-time; i.Ila (the minimum) when there is none. */
    public i getDate() {
        i date = getDateField();
        return date == null ? i.Ila : date;
    }

    /** True when an mbox Status header marks the message read ("R"). */
    final boolean isRead() {
        // An 'R' anywhere in the value counts: "RO" gives true, "O" gives false, and a missing
        // header gives false.
        String status = getHeaders().get_Item("Status");
        return status != null && status.indexOf('R') >= 0;
    }

    /** The addresses a read receipt goes to (Disposition-Notification-To, RFC 8098). */
    final MailAddressCollection getReadReceiptRecipients() {
        String value = getHeaders().get_Item("Disposition-Notification-To");
        // Parses the header into a new collection on each call. When T.a reports the value, a new
        // empty collection comes back instead of a parse.
        return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(value) ? new MailAddressCollection() : MailAddressCollection.parse(value);
    }

    /** The Keywords header's entries (the categories a MAPI copy gets), or null without one. */
    final String[] getFollowUpFlags() {
        String value = getHeaders().get_Item(HeaderNames.get(13));
        if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(value)) {
            return null;
        }
        java.util.List<String> flags = new java.util.ArrayList<String>();
        // Splits on commas and keeps the trimmed non-blank entries in order, so "Work, ,Urgent "
        // gives {"Work", "Urgent"}. When every entry is blank the result is an empty array; null
        // is returned only in the T.a case above.
        for (String keyword : value.split(",")) {
            if (!keyword.trim().isEmpty()) {
                flags.add(keyword.trim());
            }
        }
        return flags.toArray(new String[0]);
    }

    /** 1 for an HTML body, else 0. */
    final int getBodyType() {
        // Same result as getBodyHtmlFlag, derived from autoDetect.
        return isBodyHtml() ? 1 : 0;
    }

    /** True once the message is disposed. */
    final boolean isInvalid() {
        return disposed;
    }

    /** True when the message came from a TNEF (winmail.dat) body. */
    final boolean isTnefMessage() {
        return fields.getTnefFlag();
    }

    /** Brings the headers up to date before the message is converted. */
    final void prepare() {
        // Runs the same header and body step that setTag and loadHtml run. That step may change
        // the subject, the HTML body and the text of matching views.
        applyMessageHeaders();
    }

    /**
     * Cache for getExtraHeaders. Nothing else assigns it and resetState leaves it alone, so it
     * keeps the headers present at its first use; headers added or removed later are not
     * reflected.
     */
    private HeaderCollection extraHeaders;

    /** The headers beside the known ones (X- headers and the like), as the MHTML formatter shows them. */
    final HeaderCollection getExtraHeaders() {
        if (extraHeaders == null) {
            extraHeaders = new HeaderCollection();
            // Keeps each key that HeaderNames.contains rejects, with the value get_Item returns
            // for it.
            for (String key : getHeaders().getAllKeys()) {
                if (!HeaderNames.contains(key)) {
                    extraHeaders.add(key, getHeaders().get_Item(key));
                }
            }
        }
        return extraHeaders;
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
        // setHtmlBody and updateBodyCharset compare this value with Encoding.getDefault() and may
        // pass it to setCulture. prepareMhtMessage passes it to replaceSenderTag.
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
        // Reads htmlBody, which setHtmlBody, assignHtmlBody and applyMapiConversion fill and the
        // view handlers clear. A null value comes back as T.a.
        String bodyText = this.htmlBody;
        if (bodyText == null) {
            bodyText = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a;
        }

        return bodyText;
    }


    public void setBodyText(String value) {
        // Passes false, so setHtmlBody's code page guess looks at no more than the first 5000
        // characters. This call does not change isBodyHtml; loadHtml sets that separately.
        setHtmlBody(value, false);
    }

    /**
     Gets the plain text body. When none was set, it is generated from the HTML body.
     */
    public String getBody() {
        // The generated text is not cached. While body is null, each call converts htmlBody again.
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
        // The view updateMimeStructure built from the old body is disposed, so the next save
        // builds it from the new text.
        this.body = value;

        removePlainTextView();

        // An encoding is picked only while bodyEncoding is unset and
        // HeaderValidator.isValid(value, true) is false. It then takes getCulture(), which falls
        // back to l.rtN() when no culture was set.
        if (this.bodyEncoding == null && value != null && !HeaderValidator.isValid(value, true))
            this.bodyEncoding = getCulture();

        AlternateView altView = AlternateView.createWithMediaType(value, this.bodyEncoding, MediaTypeNames.Text.PLAIN);
        // addAlternateView replaces an existing view of the same media type in place and moves its
        // linked resources to the new view, so repeated calls keep one plain view.
        addAlternateView(MediaTypeNames.Text.PLAIN, altView);
    }

    /**
     Generates text body from the HTML body.

     returns Returns text body, generated from the HTML body.
     */
    public final String getBodyFromText() {
        // Starts from T.a and converts only when T.a rejects htmlBody. The HtmlTextConverter
        // result is returned without being stored in body.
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
    l getBodyEncoding() {
        return this.bodyEncoding;
    }


    void setBodyEncoding(l value) {
        this.bodyEncoding = value;
    }

    /**
     Gets a value indicating whether the body is HTML.
     */
    public boolean isBodyHtml() {
        // assignHtmlBody sets autoDetect when it reads an HTML part whose text T.a rejects, and
        // loadHtml sets it through setBodyHtml. setBodyText leaves it alone.
        return this.autoDetect;
    }


    public void setBodyHtml(boolean value) {
        this.autoDetect = value;
    }

    /**
     Gets a value indicating whether the MailMessage is signed.
     */
    public boolean isSigned() {
        // Reads the first value of header HeaderNames.get(8) as a ContentType. The message counts
        // as signed when the media type equals one of three decoded types under comparison mode 5
        // and a decoded parameter equals a decoded value. Failing that, hasInlineResources decides
        // by checking the views and attachments.
        ContentType contentType = b.a(fields.getHeaders().getFirstValue(HeaderNames.get(8)), ContentType.class);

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
        // Same shape as isSigned with its own decoded values. The fallback is
        // hasContentIdResources, which checks one parameter on each view and attachment.
        ContentType contentType = b.a(fields.getHeaders().getFirstValue(HeaderNames.get(8)), ContentType.class);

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
            String headerName = key;
            if (headerName == null) {
                headerName = "";
            }
            // A null key is compared as "", and only the first key passing the T.toLowerInvariant,
            // T.trim and T.e chain is read.
            if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.trim(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.toLowerInvariant(headerName)), com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.toLowerInvariant(signedHeaderName))) {
                String draftValue = b.a(getHeaders().getFirstValue(key), String.class);
                if (draftValue == null) {
                    draftValue = "";
                }

                int[] flags = new int[1];
                boolean result = IntHelper.tryParse(draftValue, flags);
                int outFlags = flags[0];
                // Worked values: "2" parses with its low bit clear and gives false. "3" gives
                // true, and so does any value IntHelper.tryParse rejects.
                return !result || (outFlags & 0x1) != 0;
            }
        }

        return true;
    }

    /**
     Gets value indicating whether this message is a draft.
     */
    public boolean isDraft() {
        // A missing header means not a draft. The public constructor always adds the header with
        // "1", so only loaded or edited messages can lack it.
        String[] keys = getHeaders().getAllKeys();
        for (String key : keys) {
            String headerName = key;
            if (headerName == null) {
                headerName = "";
            }
            if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.trim(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.toLowerInvariant(headerName)), com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.toLowerInvariant(draftHeaderName))) {
                String draftValue = b.a(getHeaders().getFirstValue(key), String.class);
                if (draftValue == null) {
                    draftValue = "";
                }

                int[] flags = new int[1];
                int InoutFlags;
                boolean result = IntHelper.tryParse(draftValue, flags);
                // An integer value goes through Conversions.toBoolean. Otherwise
                // BooleanHelper.tryParse decides, and because its holder starts false, a value it
                // leaves unset reads as false.
                InoutFlags = flags[0];
                if (result)
                    return Conversions.toBoolean(Integer.valueOf(InoutFlags));

                boolean[] boolresult = new boolean[1];
                BooleanHelper.tryParse(draftValue, boolresult);

                return boolresult[0];
            }
        }

        return false;
    }


    public void setDraft(boolean value) {
        // Only the first matching key is removed. The header is then added again under
        // draftHeaderName's own spelling with "1" or "0".
        String draftHeaderKey = null;
        for (String key : getHeaders().getAllKeys()) {
            String headerName = key;
            if (headerName == null) {
                headerName = "";
            }
            if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.trim(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.toLowerInvariant(headerName)), com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.toLowerInvariant(draftHeaderName))) {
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
    public AttachmentCollection getAttachments() {
        // A disposed message throws DisposedObjectException naming its runtime class. Otherwise a
        // null field is replaced with a new empty collection before being returned. The linked
        // resource and alternate view getters below follow the same rule.
        if (disposed) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
        }

        AttachmentCollection attachments = this.attachments;
        if (attachments == null) {
            attachments = new AttachmentCollection();
            this.attachments = attachments;
        }
        return attachments;
    }

    /**
     Gets the collection of linked resources for this message.
     */
    public LinkedResourceCollection getLinkedResources() {
        if (disposed) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
        }

        LinkedResourceCollection linkedResources = this.linkedResources;
        if (linkedResources == null) {
            linkedResources = new LinkedResourceCollection();
            this.linkedResources = linkedResources;
        }
        return linkedResources;
    }

    /**
     Gets a collection of AlternateView objects.
     */
    public AlternateViewCollection getAlternateViews() {
        if (disposed) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
        }

        AlternateViewCollection alternateViews = this.alternateViews;
        if (alternateViews == null) {
            alternateViews = new AlternateViewCollection();
            this.alternateViews = alternateViews;
        }
        return alternateViews;
    }

    /**
     Gets a number showing whether this message body is HTML.

     returns Returns 1 if the body is HTML, otherwise 0.
     */
    public final int getBodyHtmlFlag() {
        // Bit 0x1 mirrors isBodyHtml. removeFirstNestedView returns early when the flag is 0.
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
        // True whenever mapiConversion is set. parseBody sets it for a converted TNEF body,
        // addAttachment for a converted MSG attachment, and setRtfContent and cloneMessage set it
        // directly.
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

	boolean changed = false;

	// The formats loadByFormat dispatches on, in the order of its cases.
	private static final java.util.List<String> formatSwitch = java.util.Arrays.asList(MessageFormat.getEml().toString(),
			MessageFormat.getMsg().toString(), MessageFormat.getMht().toString(), MessageFormat.getTnef().toString(),
			MessageFormat.getHtml().toString(), MessageFormat.getRtf().toString());

	// Loads a message from the file at the given path.
	public static MailMessage loadFromPath(String operation) {
		// Rejects a null or empty path and opens the file for reading. The file is disposed in the
		// finally block even when loading throws. When licensed, the load is recorded twice: once
		// by loadStream and once by Metered.recordStream.
		if( com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper.isNullOrEmpty(operation) ) {
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {}));
		}
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.c input = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.c(operation, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.c.MODE_OPEN, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.c.ACCESS_READ, 1);
		try {
			MailMessage result = loadStream(input);
			if( LicenseChecker.isLicensed() ) {
				Metered.recordStream(input);
			}
			return result;
		}
		finally {
			if( input != null ) {
				input.dispose();
			}
		}
	}

	// Loads a message from the stream with default options and records the metered call.
	static MailMessage loadStream(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e p) {
		// With null options, resolveOptions picks MsgLoadOptions or EmlLoadOptions by sniffing the
		// stream.
		MailMessage result = loadByFormat(p, null);
		if( LicenseChecker.isLicensed() ) {
			Metered.recordCall();
		}
		return result;
	}

	// Loads a message from the stream with default options.
	static MailMessage loadDefault(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e p) {
		// Unrecorded variant that saveEmlTo and extractInnerMessage use to read back messages they
		// have just serialized.
		return loadByFormat(p, null);
	}

	// Loads a message from the stream; the metered call is recorded after loading.
	static MailMessage loadWithOptions(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e p, LoadOptions loadOptions) {
		// Sets ownsStream on the caller's own options object, so loadByFormat records the call and
		// the flag stays set afterwards. Unlike loadStream, null options throw
		// NullPointerException here.
		loadOptions.ownsStream = true;
		return loadByFormat(p, loadOptions);
	}

	// Loads a message from the stream with the given options.
	static MailMessage loadUsingOptions(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e p, LoadOptions loadOptions) {
		return loadByFormat(p, loadOptions);
	}

	// Picks the loader by the format of the (resolved) load options.
	private static MailMessage loadByFormat(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e operation, LoadOptions operation2) {
		// resolveOptions may replace null with default options, so it writes through a one-element
		// holder that is read back here.
		LoadOptions[] optionsHolder = new LoadOptions[] { operation2 };
		resolveOptions(operation, optionsHolder);
		operation2 = optionsHolder[0];

		MailMessage result = null;
		// Looks up the format's toString value in formatSwitch. The fourth entry (index 3) is
		// handled by loadMbox and the sixth (index 5) by loadMapi. A value not in the list gives
		// -1 and reaches the default branch.
		switch( formatSwitch.indexOf(operation2.getFormat().toString()) ) {
		case 0:
			result = loadEml(operation, com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators.cast(operation2, EmlLoadOptions.class));
			break;
		case 1:
			result = loadMsg(operation, com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators.cast(operation2, MsgLoadOptions.class));
			break;
		case 2:
			result = loadMhtml(operation, com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators.cast(operation2, MhtmlLoadOptions.class));
			break;
		case 3:
			result = loadMbox(operation);
			break;
		case 4:
			result = loadHtml(operation, com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators.cast(operation2, HtmlLoadOptions.class));
			break;
		case 5:
			result = loadMapi(operation);
			break;
		default:
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
		}

		// setTag stores the security info in lock and runs applyMessageHeaders. Every message
		// returned here has been through that step, even though the parsers passed checkLicense
		// false.
		result.setTag(operation2.getSecurityInfo());
		// loadWithOptions sets this flag before calling here, so its callers have the call
		// recorded a second time after loading.
		if( operation2.ownsStream ) {
			if( LicenseChecker.isLicensed() ) {
				Metered.recordCall();
			}
		}
		// A view whose media type is AmpMessage.bodyMarker turns the result into an AmpMessage
		// copy made by toAmpMessage.
		if( result.getAlternateViews().findByMediaType(AmpMessage.bodyMarker) != null ) {
			return result.toAmpMessage();
		}
		return result;
	}

	// Validates the stream and fills in default load options matching the stream's format.
	private static void resolveOptions(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e p, LoadOptions[] loadOptions) {
		// Rejects a null or unreadable stream, fills in MsgLoadOptions or EmlLoadOptions when none
		// were given, and rejects formats outside the six handled ones. The sniffed MSG signature
		// and the options must also agree: an MSG stream with any non-MSG format, or a non-MSG
		// stream with the MSG format, throws ArgumentException.
		if( p == null ) {
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}
		if( !p.canRead() ) {
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.NotSupportedException(StringDecoder.decode(new byte[] {}));
		}
		boolean assess = MapiMessage.isMsgStream(p);
		if( loadOptions[0] == null && assess ) {
			loadOptions[0] = new MsgLoadOptions();
		}
		else if( loadOptions[0] == null ) {
			loadOptions[0] = new EmlLoadOptions();
		}

		if( loadOptions[0].getFormat() != MessageFormat.getEml() && loadOptions[0].getFormat() != MessageFormat.getMht() && loadOptions[0].getFormat() != MessageFormat.getTnef() && loadOptions[0].getFormat() != MessageFormat.getMsg() && loadOptions[0].getFormat() != MessageFormat.getHtml() && loadOptions[0].getFormat() != MessageFormat.getRtf() ) {
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
		}
		if( ((assess) && loadOptions[0].getFormat() != MessageFormat.getMsg()) || ((!assess) && loadOptions[0].getFormat() == MessageFormat.getMsg()) ) {
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ArgumentException(com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { loadOptions[0].getFormat() }));
		}

	}

	static MailMessage loadEml(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, EmlLoadOptions emlOptions) {
		MimePart mime = parseEml(stream, emlOptions);
		// Passes getLenient() as the preserve-TNEF flag and isCompressed() as the embedded-format
		// flag. checkLicense is false because, when reached through loadByFormat, setTag runs
		// applyMessageHeaders later.
		MailMessage mailMessage = new MailMessage(mime, emlOptions.getLenient(), false, emlOptions.isCompressed());
		// keep a copy of the original content of signed messages
		if( stream.canSeek() && mailMessage.isSigned() ) {
			mailMessage.sourceStream = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d();
			stream.setPosition(0);
			StreamUtils.copyStream(stream, mailMessage.sourceStream);
		}

		// The option overrides, through setCulture, any charset readTextPart picked while parsing.
		// The same encoding was already handed to the parser.
		if( emlOptions.getEncoding() != null ) {
			mailMessage.setCulture(emlOptions.getEncoding());
		}
		return mailMessage;
	}

	private static MimePart parseEml(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e p, EmlLoadOptions emlOptions) {
		DebugLog.log(StringDecoder.decode(new byte[] {}));
		return new MimeBodyParser(p, emlOptions != null ? emlOptions.getEncoding() : null).parse();
	}

	private static MailMessage loadMsg(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, MsgLoadOptions msgOptions) {
		MapiMessage result = null;
		// The reader is disposed in the finally block. The MapiMessage it produced outlives it and
		// is disposed after conversion.
		MapiMessageReader reader = new MapiMessageReader(stream);
		try {
			reader.applySecurityInfo(msgOptions.getSecurityInfo());
			result = reader.readMessage();
			// The check uses the code page read from the file, because the option override comes
			// after it. A message reading 20127 gets initRecipientsAndAttachments.
			if( result.codePage == 20127 ) {
				result.initRecipientsAndAttachments();
			}
			if( msgOptions.getEncoding() != null ) {
				result.codePage = msgOptions.getEncoding().getCodePage();
			}
		}
		finally {
			if( reader != null ) {
				reader.dispose();
			}
		}

		// A fresh converter takes the MSG options: isCompressed() feeds embedded message
		// preservation and getTertiaryFlag() RTF preservation.
		MailConverter fm = MailConverterFactory.getInstance().create(null);
		fm.setPreserveEmbeddedMessageFormat(msgOptions.isCompressed());
		fm.setPreserveRtfContent(msgOptions.getTertiaryFlag());

		MailMessage message = fm.convert(result);
		result.dispose();
		return message;
	}

	private static MailMessage loadMhtml(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, MhtmlLoadOptions options) {
		// MHTML is read as EML with the encoding and flag copied over. resolveInlineImages then
		// rewrites references between the HTML and the linked resources through a one-element
		// holder.
		EmlLoadOptions opt = new EmlLoadOptions();
		opt.setEncoding(options.getEncoding());
		opt.setLenient(options.getFlag());
		MailMessage message = loadEml(stream, opt);
		MailMessage[] messageHolder = new MailMessage[] { message };
		resolveInlineImages(messageHolder);
		return messageHolder[0];
	}

	// Builds an HTML message; files of the source directory are linked as resources or inlined into the HTML.
	private static MailMessage loadHtml(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, HtmlLoadOptions options) {
		// Reads the whole stream as text and builds an unrecorded message. When getSourceUrls
		// names a directory, each file in it is examined in name order: three decoded extensions
		// are skipped, one extension or name is inlined into the HTML through a regex replace, and
		// any other file becomes a linked resource. Such a resource is kept only when
		// trimDuplicateSuffix finds a reference to it.
		if( stream == null ) {
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}
		String html = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.TextStreamReader(stream).readToEnd();
		MailMessage message = new MailMessage(false);
		String[] files = null;
		// An empty path, or one that is not a directory, leaves files null and the HTML is used as
		// read.
		if( !com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper.isNullOrEmpty(options.getSourceUrls()) && new java.io.File(options.getSourceUrls()).isDirectory() ) {
			files = filesIn(options.getSourceUrls());
		}

		if( files != null ) {
			for( int i = 0; i < files.length; i++ ) {
				String url = files[i];
				String fileName = new java.io.File(url).getName();
				// Extensions come from extensionOf and are compared with case-sensitive equals, so
				// a name's letter case decides which test it meets.
				if( StringDecoder.decode(new byte[] {}).equals(extensionOf(fileName)) || StringDecoder.decode(new byte[] {}).equals(extensionOf(fileName)) || StringDecoder.decode(new byte[] {}).equals(extensionOf(fileName)) ) {
					continue;
				}
				if( StringDecoder.decode(new byte[] {}).equals(extensionOf(fileName)) || StringDecoder.decode(new byte[] {}).equals(fileName) ) {
					String fileUri = readAllText(url);
					// The name passes through escapeRegex before being formatted into the decoded
					// pattern. The replacement is formatted from the file's text, and the replace
					// runs with option value 66.
					String toReplace = escapeRegex(fileName);
					html = com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Regex.replace(html, com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { toReplace }), com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { fileUri }), 66);
					continue;
				}
				LinkedResource lr = new LinkedResource(url);
				ContentDisposition cd = new ContentDisposition(StringDecoder.decode(new byte[] {}));
				cd.setFileName(fileName);
				lr.getPart().headers.setHeader(StringDecoder.decode(new byte[] {}), cd);

				// Each resource gets a content id made of a decoded prefix and a new Guid, so ids
				// differ on every load.
				lr.setContentId(com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper.concat(new String[] { StringDecoder.decode(new byte[] {}), com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Guid.newGuid().toString("") }));
				boolean[] replaced = new boolean[] { false };
				// trimDuplicateSuffix rewrites the last reference to the file name into one built
				// from the content id, and reports through replaced whether it found one.
				html = trimDuplicateSuffix(html, fileName, lr.getContentId(), replaced);

				// only resources referenced by the HTML are attached
				if( replaced[0] ) {
					message.getLinkedResources().addItem(lr);
				}

			}
		}

		// embedImageLinks runs before the body is stored, so inline data found in the HTML becomes
		// linked resources of this message. setBodyHtml follows because setBodyText does not set
		// the HTML flag.
		message.setBodyText(embedImageLinks(html, message));
		message.setBodyHtml(true);

		// getBodyFromText converts the HTML just set, and setBody adds a plain view next to the
		// HTML view.
		if( options.isConvertBodyToText() ) {
			message.setBody(message.getBodyFromText());
		}

		// loadByFormat then calls setTag on the result, which runs applyMessageHeaders a second
		// time.
		message.applyMessageHeaders();

		return message;
	}

	/**
	 * Extracts a MapiMessage with MsgExtractor and converts it with a converter created without
	 * settings.
	 */
	private static MailMessage loadMapi(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e input) {
		MapiMessage message = new MsgExtractor(input).extractMessage();
		return MailConverterFactory.getInstance().create(null).convert(message);
	}

	// The first line holds a number; the trailing block after the message is cut off before parsing.
	private static MailMessage loadMbox(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e input) {
		int b;
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<Byte> list = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<Byte>();
		// Collects bytes up to the first LF (10) or the end of the stream. The LF itself is
		// consumed but not stored.
		while ((b = input.readByte()) != -1 && b != 10) {
			list.addItem((byte) b);
		}
		int[] parsedValue = new int[] { 0 };
		final byte[] uline = new byte[list.size()];
		Byte[] boxed = list.toArray(new Byte[0]);
		for (int k = 0; k < boxed.length; k++) {
			uline[k] = boxed[k];
		}
		final com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding encoding = com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding.getAscii();
		final String firstLine = encoding.getString(uline);
		// The holder starts at 0, so a first line that does not parse and a line reading 0 both
		// reach the exception below.
		com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Convert.tryParse(firstLine, parsedValue);

		if( parsedValue[0] == 0 ) {
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.a_2(StringDecoder.decode(new byte[] {}));
		}
		// The trailing block measured by measureBodyLength is cut off by shrinking the stream
		// length before parsing.
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d stream = StreamUtils.toMemoryStream(input);
		int size = measureBodyLength(stream);
		stream.setLength(stream.getLength() - size);
		// skipping ReadLine
		stream.seek(list.size(), com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_BEGIN);
		MimePart mime = parseEml((com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e) stream, (EmlLoadOptions) null);
		MailMessage message = new MailMessage(mime, false);

		// The signed source kept here is the whole input from offset 0, first line and trailing
		// block included, rather than the trimmed copy that was parsed.
		if( input.canSeek() && message.isSigned() ) {
			message.sourceStream = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d();
			input.setPosition(0);
			StreamUtils.copyStream(input, message.sourceStream);
		}

		return message;
	}

	// Measures the trailing block at the end of the stream; 0 when no marker line is found.
	private static int measureBodyLength(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d stream) {
		int length = 0;
		// Works on a reversed copy of the bytes, so readLine yields lines from the end of the
		// stream backwards. The stream itself is left as it was.
		byte[] tms = stream.toArray();
		// read the content from its end
		for (int k = 0, m = tms.length - 1; k < m; k++, m--) {
			byte swap = tms[k];
			tms[k] = tms[m];
			tms[m] = swap;
		}
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.TextStreamReader reader = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.TextStreamReader(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d(tms), l.rtO());
		try {
			boolean markerFound = false;
			String line;
			while ((line = reader.readLine()) != null) {
				// Counts each line's characters plus 1 for its terminator: reversed lines "ab" and
				// "--x--" add 3 and 6, giving 9.
				length += line.length() + 1;
				if( com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper.contains(line,
						StringDecoder.decode(new byte[] {})) ) {
					markerFound = true;
				}
				// && binds tighter than ||, so a line that starts and ends with "--" stops the
				// scan even before any marker; reversal keeps such a line recognisable. A stop
				// without a marker still ends in 0 below, leaving the stream untrimmed.
				if( markerFound && com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper.contains(line,
						StringDecoder.decode(new byte[] {})) || com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper.startsWith(line, "--")
						&& com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper.endsWith(line, "--") ) {
					break;
				}
			}

			if( !markerFound ) {
				length = 0;
			}
		}
		finally {
			if( reader != null ) {
				reader.dispose();
			}
		}

		return length;
	}

    private static final String FIRST_LITERAL = StringDecoder.decode(new byte[]{});
    private static final String SECOND_LITERAL = StringDecoder.decode(new byte[]{});

    private static String embedImageLinks(String htmlString, MailMessage message) {
        // Only HTML containing a decoded marker is scanned; any other text comes back unchanged.
        if (StringHelper.contains(htmlString, StringDecoder.decode(new byte[]{}))) {
            String anchorHref = null;
            // Group 1 of the first anchor match is kept so the final replacement can write that
            // href back after the inline data has been rewritten.
            Match anchorMatch = Regex.match(htmlString, StringDecoder.decode(new byte[]{}));
            if (anchorMatch.isSuccess()) {
                anchorHref = anchorMatch.getGroups().get(1).getValue();
                htmlString = Regex.replace(htmlString,
                        StringDecoder.decode(new byte[]{}),
                        StringDecoder.decode(new byte[]{}));
            }
            // Groups 2 to 5 give media type, name, charset and base64 body. A match missing any of
            // them is left in the text untouched.
            for (Match reMatch : new Regex(StringDecoder.decode(new byte[]{}), 0).matches(htmlString)) {
                String mediaType = reMatch.getGroups().get(2).getValue();
                String name = reMatch.getGroups().get(3).getValue();
                String charset = reMatch.getGroups().get(4).getValue();
                String bodyString = reMatch.getGroups().get(5).getValue();
                if (StringHelper.isNullOrEmpty(mediaType) || StringHelper.isNullOrEmpty(name)
                        || StringHelper.isNullOrEmpty(charset) || StringHelper.isNullOrEmpty(bodyString)) {
                    continue;
                }
                // The decoded bytes become a linked resource whose content type is formatted from
                // the media type and name, with a content id made of a decoded prefix and a new
                // Guid.
                byte[] resource = Convert.fromBase64(bodyString);
                LinkedResource linkedResource = new LinkedResource(new MemoryStream(resource),
                        StringHelper.format(StringDecoder.decode(new byte[]{}),
                                new Object[]{mediaType,
                                        name}));
                linkedResource.setContentId(StringHelper.concat(
                        new String[]{StringDecoder.decode(new byte[]{}),
                                com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.basics.Guid.newGuid().format("")}));
                message.getLinkedResources().addItem(linkedResource);
                // The matched inline data is replaced by a reference built from a decoded prefix
                // and the new content id.
                htmlString = StringReplacer.replace(htmlString, reMatch.toString(),
                        StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), linkedResource.getContentId()}));
                // Looks for an attachment with the same media type and identical bytes. The loop
                // does not stop at a hit, so the last such attachment is the one removed, and at
                // most one is removed per resource.
                int duplicate = -1;
                for (Iterator iterator = message.getAttachments().iterator(); iterator.hasNext();) {
                    Attachment existingAttachment = (Attachment) iterator.next();
                    if (existingAttachment.getContentType() != null
                            && StringHelper.areEqual(existingAttachment.getContentType().getMediaType(),
                                    linkedResource.getContentType().getMediaType()))
                        if (existingAttachment.getPart().getContentStream() != null
                                && linkedResource.getPart().getContentStream() != null
                                && existingAttachment.getPart().getContentStream().getLength() == linkedResource.getPart().getContentStream()
                                        .getLength())
                            if (Arrays.equals(
                                    Operators.castAs(existingAttachment.getPart().getContentStream(),
                                            MemoryStream.class).toArray(),
                                    Operators.castAs(linkedResource.getPart().getContentStream(), MemoryStream.class).toArray()))
                                duplicate = message.getAttachments().indexOfItem(existingAttachment);
                }
                if (duplicate >= 0)
                    message.getAttachments().removeAt(duplicate);
            }
            // The kept href is written back through a decoded pattern, only when the first anchor
            // match succeeded.
            if (anchorHref != null)
                htmlString = Regex.replace(htmlString,
                        StringDecoder.decode(new byte[]{}),
                        StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{anchorHref}));
        }
        return htmlString;
    }

    /**
     * Re-reads this message from the stream in place. resetState keeps bodyLocation, boundaries,
     * sourceStream and mapiConversion, so an earlier culture still becomes the body encoding in
     * initializeFromPart. applyMapiConversion relies on this to refill the message from a
     * converted MSG.
     */
    void loadFrom(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
        if (stream == null)
            throw new com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.exceptions.ArgumentNullException(StringDecoder.decode(new byte[]{}));
        resetState();
        MimePart mimePart = parseEml(stream, (EmlLoadOptions) null);
        fields = new MessageFields();
        initializeFromPart(mimePart);
        applyMessageHeaders();
    }

    /**
     * Builds an unrecorded copy. The handlers are detached while copying, so adding views and
     * attachments does not remove the headers copied by setMimeEntity; subscribeEvents attaches
     * them again at the end.
     */
    public MailMessage cloneMessage() {
        MailMessage result = new MailMessage(false);
        result.unsubscribeEvents();
        result.setMimeEntity(fields);
        if (body != null)
            result.body = StringHelper.copy(body);
        if (htmlBody != null)
            result.htmlBody = StringHelper.copy(htmlBody);
        if (sourceStream != null) {
            // The source stream is rewound for the copy, so the original's position moves as well.
            sourceStream.setPosition(0L);
            result.sourceStream = new MemoryStream();
            StreamUtils.copyStream(sourceStream, result.sourceStream);
        }
        result.autoDetect = autoDetect;
        result.bodyEncoding = bodyEncoding;
        result.bodyEncodingFlags = bodyEncodingFlags;
        result.setPreserveTnef(isPreserveTnef());
        // setCulture also overwrites the bodyEncoding just copied. Through getCulture's fallback,
        // it gives the clone a bodyLocation even when the source had none.
        result.setCulture(getCulture());
        // The clone shares lock and mapiConversion with the source rather than copies of them.
        // Views are deep-cloned, while linked resources and attachments are copied with copy().
        result.lock = lock;
        result.sender = sender;
        if (getCategories() != null)
            result.setCategories(Operators.castTo(
                    ArrayWrapper.wrap(getCategories()).deepClone(), String[].class));
        if (alternateViews.size() > 0)
            for (int i = 0; i < alternateViews.size(); i++)
                result.alternateViews.addItem(((AlternateView) alternateViews.get_Item(i)).deepClone());
        if (linkedResources.size() > 0)
            for (int i = 0; i < linkedResources.size(); i++)
                result.linkedResources.addItem(((LinkedResource) linkedResources.get_Item(i)).copy());
        if (attachments.size() > 0)
            for (int i = 0; i < attachments.size(); i++)
                result.attachments.addItem(((Attachment) attachments.get_Item(i)).copy());
        if (mapiConversion != null)
            result.mapiConversion = mapiConversion;
        result.boundaries.addRange(boundaries);
        result.subscribeEvents();
        return result;
    }

    /**
     * With autoDetectCharset true, a null value throws NullPointerException at value.length()
     * before any state changes. Otherwise the flag only widens the text the code page guess may
     * read, from 5000 characters to the whole value.
     */
    public void setHtmlBody(String value, boolean autoDetectCharset) {
        int lineLength = autoDetectCharset ? value.length() : 5000;
        htmlBody = value;
        removePlainTextView();
        if (htmlBody != null) {
            boolean isEncodedParam = HeaderValidator.isValid(htmlBody, true);
            // The encoding is reconsidered only when HeaderValidator.isValid rejects the HTML and
            // bodyEncoding is unset or equal to Encoding.getDefault().
            if (!isEncodedParam
                    && (bodyEncoding == null || DebugLog.areEqual(bodyEncoding, com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding.getDefault()))) {
                // When the culture is the default, the message-id field value wins if it is set
                // and not the default; otherwise CultureDefaults supplies the culture. When the
                // culture is not the default but neither bodyLocation nor bodyEncoding is set,
                // CodePageDetector picks one from up to 5000 characters and assigns it to
                // bodyLocation directly.
                if (DebugLog.areEqual(getCulture(), com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding.getDefault())) {
                    if (getMessageIdField() != null
                            && !DebugLog.areEqual(getMessageIdField(), com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding.getDefault()))
                        setCulture(getMessageIdField());
                    else
                        setCulture(CultureDefaults.INSTANCE.getCulture());
                } else if (bodyLocation == null && bodyEncoding == null) {
                    String fragment = htmlBody.length() <= lineLength ? htmlBody
                            : StringHelper.substring(htmlBody, 0, 5000);
                    CodePageDetector reader = new CodePageDetector();
                    reader.addText(fragment);
                    bodyLocation = DebugLog.forCodePage(reader.detectCodePage(new int[0], true));
                }
                // Both branches end with bodyEncoding taking the culture now current.
                bodyEncoding = getCulture();
            }
        }
        // The HTML view is rebuilt from htmlBody with the chosen encoding and replaces any
        // existing HTML view in place.
        AlternateView view = AlternateView.createWithMediaType(htmlBody, bodyEncoding, MediaTypeNames.Text.HTML);
        addAlternateView(MediaTypeNames.Text.HTML, view);
    }

    /**
     * Every save first runs applyMessageHeaders and updateBodyCharset on this message, then
     * dispatches on the save type. Null options mean EML defaults, and an unknown type throws
     * MailException.
     */
    void saveTo(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, SaveOptions saveOptions) {
        if (stream == null)
            throw new com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.exceptions.ArgumentNullException(StringDecoder.decode(new byte[]{}));
        if (saveOptions == null)
            saveOptions = SaveOptions.createEmlSaveOptions();
        applyMessageHeaders();
        updateBodyCharset(saveOptions);
        if (saveOptions.getSaveType() == MailMessageSaveType.getFirstSaveType() ||
                saveOptions.getSaveType() == MailMessageSaveType.getSecondSaveType()) {
            EmlSaveOptions options = (EmlSaveOptions) saveOptions;
            MailWriter writer = new MailWriter(stream);
            if (options.getSaveType() == MailMessageSaveType.getSecondSaveType()) {
                long position = stream.getPosition();
                // The second type reserves a 10-byte slot. After the writer emits one LF, the
                // position jumps 10 bytes and the EML follows. The slot is then overwritten with
                // the first 9 bytes of the formatted size (end minus start minus 10) and an LF,
                // before seeking back to the end.
                int offset = 10;
                writer.writeBytes(new byte[]{10});
                stream.setPosition(stream.getPosition() + offset);
                saveEmlTo(stream, options, writer);
                String buff = StringHelper.format(
                        StringDecoder.decode(new byte[]{}),
                        new Object[]{Long.valueOf(stream.getPosition() - position - offset)});
                stream.setPosition(position);
                stream.write(com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding.getDefault().getBytes(buff), 0, offset - 1);
                stream.writeByte((byte) 10);
                stream.seek(0L, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_END);
            } else {
                saveEmlTo(stream, options, writer);
            }
        } else if (saveOptions.getSaveType() == MailMessageSaveType.getThirdSaveType()) {
            // MHT works on a prepared clone, saved as EML of the first save type, so the
            // preparation changes stay on the clone.
            MailMessage newMessage = prepareMhtMessage(Operators.castAs(saveOptions, MhtSaveOptions.class));
            EmlSaveOptions options = new EmlSaveOptions(MailMessageSaveType.getFirstSaveType());
            options.setProgressHandler(saveOptions.getProgressHandler());
            newMessage.saveTo(stream, options);
        } else if (saveOptions.getSaveType() == MailMessageSaveType.getFourthSaveType()) {
            try {
                // progressHandler is set only while the conversion runs, so raiseProgress reaches
                // the caller's handler. The finally block clears it even when conversion throws.
                progressHandler = saveOptions.getProgressHandler();
                MapiConversionOptions options = MapiConversionOptions.createForMsg();
                options.setProgressHandler(saveOptions.getProgressHandler());
                options.setPrimaryFlag(Operators.castAs(saveOptions, MsgSaveOptions.class).getPrimaryFlag());
                options.setSecondaryFlag(
                        Operators.castAs(saveOptions, MsgSaveOptions.class).getSecondaryFlag());
                MapiMessage.convertMailMessage(this, options).saveAsMsg(stream);
                options.getProgressInfo().setEventType(2);
                raiseProgress(options.getProgressInfo());
            } finally {
                progressHandler = null;
            }
        } else if (saveOptions.getSaveType() == MailMessageSaveType.getFifthSaveType()) {
            try {
                progressHandler = saveOptions.getProgressHandler();
                // Same as the previous branch except that the options come from
                // MapiConversionOptions.createForAlternateMsg.
                MapiConversionOptions options = MapiConversionOptions.createForAlternateMsg();
                options.setProgressHandler(saveOptions.getProgressHandler());
                options.setPrimaryFlag(Operators.castAs(saveOptions, MsgSaveOptions.class).getPrimaryFlag());
                options.setSecondaryFlag(
                        Operators.castAs(saveOptions, MsgSaveOptions.class).getSecondaryFlag());
                MapiMessage.convertMailMessage(this, options).saveAsMsg(stream);
                options.getProgressInfo().setEventType(2);
                raiseProgress(options.getProgressInfo());
            } finally {
                progressHandler = null;
            }
        } else if (saveOptions.getSaveType() == MailMessageSaveType.getSixthSaveType()) {
            writeHtml(stream, Operators.castAs(saveOptions, HtmlSaveOptions.class));
        } else {
            throw new MailException(StringDecoder.decode(new byte[]{}));
        }
    }

    @Override
    public String toString() {
        return getSubject();
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because both depend only on defaultHeaderKey.
        return defaultHeaderKey.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        MailMessage instance = Operators.castAs(obj, MailMessage.class);
        // Only another MailMessage with an equal defaultHeaderKey is equal; the content is never
        // compared.
        return instance != null && StringHelper.areEqual(defaultHeaderKey, instance.defaultHeaderKey);
    }

    /**
     * Three routes. With getUseCrlf() and a kept source, only headers missing or empty in the
     * source are written, followed by the untouched source bytes. With bit 2 of getLineLength()
     * and RTF content that is not preserved as TNEF, a clone has its resources folded into the RTF
     * content before saving. Otherwise the normal MIME tree is written.
     */
    private void saveEmlTo(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, EmlSaveOptions saveOptions, MailWriter writer) {
        try {
            progressHandler = saveOptions.getProgressHandler();
            ProgressEventHandlerInfo progressInfo = new ProgressEventHandlerInfo();
            if (saveOptions.getUseCrlf() && this.sourceStream != null) {
                // Parsing the source again shows which headers it already carries. Those are
                // written once, inside the source bytes.
                MailMessage message = loadDefault(this.sourceStream);
                for (String key : getHeaders().getKeys()) {
                    // headers already present in the original source are written with it below
                    if (message.getHeaders().contains(key) &&
                            !StringHelper.isNullOrEmpty(message.getHeaders().get_Item(key)))
                        continue;
                    writer.writeHeader(key, getHeaders().get_Item(key), true);
                }
                writer.writeTerminator();
                // This route raises a start event (0) with one item, then an end event (2) with
                // one processed. The end event after the branches is then raised a second time.
                progressInfo.setEventType(0);
                progressInfo.setItemCount(1);
                raiseProgress(progressInfo);
                writeSourceTo(stream);
                progressInfo.setEventType(2);
                progressInfo.setProcessedCount(1);
                raiseProgress(progressInfo);
            } else if ((saveOptions.getLineLength() & 2) == 2
                    && !isPreserveTnef() && getRtfContent() != null) {
                // Works on a clone, because flattenResources empties the collections it folds into
                // the RTF content.
                MailMessage message = cloneMessage();
                message.mapiConversion = getRtfContent();
                message.flattenResources();
                message.saveTo(writer, progressInfo);
                writer.finish(true);
            } else {
                saveTo(writer, progressInfo);
                writer.finish(true);
            }
            progressInfo.setEventType(2);
            raiseProgress(progressInfo);
        } finally {
            progressHandler = null;
        }
    }

    /**
     * Applies only to HTML bodies, and only when the type-specific option asks for it: escape
     * headers for EML, embed images for MHT, or the body-encoding check for HTML.
     */
    private void updateBodyCharset(SaveOptions saveOptions) {
        if (htmlBody == null)
            return;
        boolean checkEncoding = false;
        if (saveOptions.getSaveType() == MailMessageSaveType.getFirstSaveType() ||
                saveOptions.getSaveType() == MailMessageSaveType.getSecondSaveType()) {
            checkEncoding = Operators.castAs(saveOptions, EmlSaveOptions.class).getEscapeHeaders();
        } else if (saveOptions.getSaveType() == MailMessageSaveType.getThirdSaveType()) {
            checkEncoding = Operators.castAs(saveOptions, MhtSaveOptions.class).isEmbedImages();
        } else if (saveOptions.getSaveType() == MailMessageSaveType.getSixthSaveType()) {
            checkEncoding = Operators.castAs(saveOptions, HtmlSaveOptions.class).getCheckBodyEncoding();
        }
        if (checkEncoding) {
            // Keeps bodyEncoding when the HTML survives it. Otherwise it tries the message-id
            // field value, then CultureDefaults, and bodyEncoding follows the culture chosen.
            if (canEncodeWith(htmlBody, bodyEncoding))
                return;
            if (!DebugLog.areEqual(bodyEncoding, getMessageIdField()) && canEncodeWith(htmlBody, getMessageIdField()))
                setCulture(getMessageIdField());
            else
                setCulture(CultureDefaults.INSTANCE.getCulture());
            bodyEncoding = getCulture();
        }
    }

    /**
     * A null encoding fails, and empty text passes because the loop never runs. Each chunk goes
     * through encoding.c, that result through encoding.a, and it must come back equal. A
     * 250-character text is tested as chunks 0–99, 100–199 and 200–249, the last shortened to 50.
     */
    private boolean canEncodeWith(String text, l encoding) {
        if (encoding == null)
            return false;
        int chunkLength = 100;
        int textLength = text.length();
        for (int chunkIndex = 0; chunkIndex < textLength; chunkIndex += chunkLength) {
            if (chunkIndex + chunkLength > textLength)
                chunkLength = textLength - chunkIndex;
            String chunkText = StringHelper.substring(text, chunkIndex, chunkLength);
            byte[] encodedBytes = encoding.c(chunkText);
            String decodedText = encoding.a(encodedBytes);
            if (!StringHelper.areEqual(chunkText, decodedText))
                return false;
        }
        return true;
    }

    /**
     * Callers check that sourceStream is set first. The rewind makes repeated saves write the full
     * source.
     */
    private void writeSourceTo(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
        this.sourceStream.setPosition(0L);
        StreamUtils.copyStream(this.sourceStream, stream);
    }

    public void save(final OutputStream ostream) {
        StreamAdapters.run(new OutputStreamAction(ostream) {
            @Override
            public void execute(Stream stream) {
                // Saves as EML with default options into the adapted output stream.
                MailMessage.this.saveDefault(stream);
            }
        });
    }

    /** Saves the message to the stream in the format the save options name. */
    public void save(final OutputStream ostream, final SaveOptions options) {
        // Hands the output stream, this message and the options to MailMessage$1 through
        // StreamBridge.runWriteAction.
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamBridge.runWriteAction(new MailMessage$1(ostream, this, options));
    }

    /** Loads a message from the stream in the format the load options name. */
    public static MailMessage load(InputStream stream, LoadOptions options) {
        // Goes through loadWithOptions, so the options' ownsStream flag ends up set and a null
        // options argument fails.
        return loadWithOptions(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.aL(stream), options);
    }

    void saveDefault(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
        saveTo(stream, SaveOptions.createEmlSaveOptions());
    }

    public final MailAddressCollection getSenderAddresses() {
        return fields.getSenderAddresses();
    }

    public final void setSenderAddresses(MailAddressCollection value) {
        fields.setSenderAddresses(value);
    }

    final Object getUserData() {
        return lock;
    }

    /**
     * True only for a message with a manually created ContentType header and no recipients,
     * reply-to addresses, date, root part, attachments or linked resources. A disposed message
     * throws from getAttachments.
     */
    final boolean isPlainEmpty() {
        Object contentType = getHeaders().getFirstValue(HeaderNames.get(8));
        ContentType type = Operators.castAs(contentType, ContentType.class);
        return type != null && type.isCreatedManually() && fields.getToAddresses().size() == 0
                && fields.getCcAddresses().size() == 0 && fields.getBccAddresses().size() == 0
                && fields.getReplyTo().size() == 0 && fields.getDateField() == null
                && fields.getRoot() == null && getAttachments().size() == 0
                && getLinkedResources().size() == 0;
    }

    public void addAttachment(Attachment attachment) {
        if (attachment == null)
            throw new com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.exceptions.ArgumentNullException(StringDecoder.decode(new byte[]{}));
        // Adding fires the attachments handler, which removes a decoded header.
        getAttachments().addItem(attachment);
    }

    @Override
    public final void dispose() {
        // Second and later calls return at once. The handlers are detached before the collections
        // are disposed.
        if (disposed)
            return;
        unsubscribeEvents();
        dispose(true);
    }

    @Override
    public void close() {
        dispose();
    }

    private static final String firstEncodedLiteral = StringDecoder.decode(new byte[]{});
    private static final String secondEncodedLiteral = StringDecoder.decode(new byte[]{});












    @Override
    public final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e<MailMessage> nrb() {
        return new SingleMessageEnumerator(this);
    }


    // Enumerates exactly one item: the owning message.
    private static class SingleMessageEnumerator implements com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e<MailMessage> {
        private final MailMessage owner;
        private boolean consumed;

        public SingleMessageEnumerator(MailMessage owner) {
            this.owner = owner;
            this.consumed = false;
        }

        public final MailMessage getOwner() {
            return owner;
        }

        /**
         * Testing also consumes: the first call returns true and later ones false until reset.
         * next returns the owner without checking, so each hasNext should be paired with one next.
         */
        @Override
        public final boolean hasNext() {
            if (consumed) return false;
            consumed = true;
            return true;
        }

        @Override
        public final void reset() {
            consumed = false;
        }

        @Override
        public final void dispose() {
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public MailMessage next() {
            return getOwner();
        }
    }

    // Builds a new message from the content wrapped inside this one, taken either from a matching
    // attachment or from a matching alternate view or attachment payload.
    public MailMessage extractInnerMessage() {
        // Two routes. Under a matching top-level content type, an attachment with matching type
        // and name yields a reloaded copy of this message without that attachment. Otherwise a
        // matching view or attachment is given the buffer through copyContentFrom, and the bytes
        // are unwrapped by ContentUnwrapper and parsed into a new message that reuses this
        // message's fields.
        com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.io.MemoryStream buffer = new com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.io.MemoryStream();
        try {
            boolean found = false;
            if (com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.equalsWithMode((getHeaders()
                    .get_Item(StringDecoder.decode(new byte[]{})) != null
                    ? new ContentType(getHeaders()
                    .get_Item(StringDecoder.decode(new byte[]{})))
                    : new ContentType()).getMediaType(),
                    StringDecoder.decode(new byte[]{}),
                    (short) 5)) {
                int index = 0;
                while (index < getAttachments().size()) {
                    Attachment attachment = (Attachment) getAttachments().get_Item(index);
                    // The test reads (!A && !B) || !C, so an attachment is used only when its
                    // media type equals one of two decoded types and its name equals a decoded
                    // name.
                    if (!com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.equalsWithMode(attachment.getContentType().getMediaType(),
                            StringDecoder.decode(new byte[]{}), (short) 5)
                            && !com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.equalsWithMode(attachment.getContentType().getMediaType(),
                            StringDecoder.decode(new byte[]{}), (short) 5)
                            || !com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.equalsWithMode(attachment.getName(),
                            StringDecoder.decode(new byte[]{}), (short) 5)) {
                        index++;
                        continue;
                    }
                    // Saving runs applyMessageHeaders and updateMimeStructure on this message, so
                    // extracting changes it too. The reloaded copy then loses the attachment at
                    // the same index.
                    saveDefault(buffer);
                    buffer.setPosition(0);
                    MailMessage message = loadDefault(buffer);
                    message.getHeaders().replaceValues(StringDecoder.decode(new byte[]{}), new ContentType());
                    message.getAttachments().removeAt(index);
                    return message;
                }
            }
            for (Iterator iterator = getAlternateViews().iterator(); iterator.hasNext();) {
                AlternateView view = (AlternateView) iterator.next();
                if ((StringDecoder.decode(new byte[]{}).equals(view.getContentType().getMediaType())
                        || StringDecoder.decode(new byte[]{}).equals(view.getContentType().getMediaType()))
                        && (StringDecoder.decode(new byte[]{}).equals(view.getContentType().getParameters()
                        .get_Item(StringDecoder.decode(new byte[]{})))
                        || StringDecoder.decode(new byte[]{}).equals(view.getContentType().getName()))) {
                    view.copyContentFrom(buffer);
                    found = true;
                    break;
                }
            }
            // This loop runs even after a view matched, so a matching attachment is also given the
            // buffer. If neither loop matched, InvalidOperationException follows.
            for (Iterator iterator = getAttachments().iterator(); iterator.hasNext();) {
                Attachment attachment = (Attachment) iterator.next();
                if ((StringDecoder.decode(new byte[]{}).equals(attachment.getContentType().getMediaType())
                        || StringDecoder.decode(new byte[]{}).equals(attachment.getContentType().getMediaType()))
                        && (StringDecoder.decode(new byte[]{}).equals(attachment.getContentType().getParameters()
                        .get_Item(StringDecoder.decode(new byte[]{})))
                        || StringDecoder.decode(new byte[]{}).equals(attachment.getContentType().getName()))) {
                    attachment.copyContentFrom(buffer);
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
            }
            byte[] content = ContentUnwrapper.unwrap(buffer.toArray(), null);
            MailMessage message = new MailMessage(false);
            message.setMimeEntity(fields);
            message.getHeaders().replaceValues(StringDecoder.decode(new byte[]{}), new ContentType());
            // The unwrapped bytes must parse to a MimeMultipart, which processPart then sorts into
            // the new message.
            MimeBodyParser parser = new MimeBodyParser(new com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.io.MemoryStream(content));
            try {
                message.processPart((MimeMultipart) parser.parse());
            } finally {
                if (parser != null) {
                    parser.dispose();
                }
            }
            return message;
        } finally {
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }

    final void raiseProgress(ProgressEventHandlerInfo progressInfo) {
        // The field is read once into a local, so the check and the call use the same handler.
        // With no handler set, the progress report is dropped.
        ConversionProgressEventHandler handler = this.progressHandler;
        if (handler != null) {
            handler.onProgress(progressInfo);
        }
    }

    final void setMimeEntity(MessageFields entity) {
        ArgumentGuard.notNull(entity, StringDecoder.decode(new byte[]{}));
        this.fields.copyFrom(entity);
    }

    /**
     * Replaces fields with the headers of the parsed top part, or with an empty set. The body of
     * the part is not processed.
     */
    final void loadMime(com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.io.Stream stream) {
        MimePart topMime = (new MimeBodyParser(stream)).parse();
        this.fields = new MessageFields(topMime != null ? topMime.getHeaders() : new HeaderCollection());
    }

    /**
     * Writes the root part currently held by fields, without calling updateMimeStructure first.
     * The TextBuffer is disposed even when writing fails.
     */
    final String toMimeString() {
        TextBuffer buf = new TextBuffer();
        try {
            MimeWriter writer = new MimeWriter(buf);
            writer.write(this.fields.getRoot());
            writer.flush();
            writer.close();
            return buf.toString();
        } finally {
            if (buf != null) {
                buf.dispose();
            }
        }
    }

    final void flush() {

    }

    /**
     * The tree is rebuilt before counting and writing, so the root reflects the current views and
     * attachments. Each progress report from fields.save is forwarded to raiseProgress.
     */
    final void saveTo(MimeSaveContext saveContext, ProgressEventHandlerInfo progressInfo) {
        updateMimeStructure();
        if (progressInfo != null) {
            progressInfo.setEventType(0);
            progressInfo.setProgress(countParts(this.fields.getBody()));
            raiseProgress(progressInfo);
        }
        saveContext.setEncoding(getCulture());
        this.fields.save(saveContext, progressInfo, new ConversionProgressEventHandler() {
            @Override
            public void onProgress(ProgressEventHandlerInfo info) {
                raiseProgress(info);
            }
        });
    }

    /**
     * A leaf counts 1 and a multipart the sum of its children, so an empty multipart counts 0. A
     * part holding a two-leaf multipart and one leaf counts 3.
     */
    private static int countParts(MimePart part) {
        int count = 0;

        if (TypeChecks.isInstance(part, MimeMultipart.class))
        {
            MimeMultipart sourcePart = (MimeMultipart) part;

            Iterator iterator = sourcePart.getParts().iterator();
            while (iterator.hasNext())
            {
                count += countParts((MimePart) iterator.next());
            }

        }
        else
            count = 1;
        return count;
    }

    final String describeFlags() {

        // 0 gives StringHelper.EMPTY, and 134217728 alone gives its own label. Otherwise bits 1, 2
        // and 4 add labels after the starting text, joined by commas. So 5 yields the first and
        // third labels with one comma, 134217729 only the first, and 8 just the starting text.
        if (this.bodyEncodingFlags != 0) {
            TextBuilder sb = new TextBuilder(StringDecoder.decode(new byte[]{}));
            boolean useDelimiter = false;

            if (this.bodyEncodingFlags == 134217728) {
                sb.append(StringDecoder.decode(new byte[]{}));
                return sb.toString();
            }

            if ((this.bodyEncodingFlags & 1) > 0) {
                sb.append(StringDecoder.decode(new byte[]{}));
                useDelimiter = true;
            }
            if ((this.bodyEncodingFlags & 2) > 0) {
                if (useDelimiter)
                    sb.append(",");

                sb.append(StringDecoder.decode(new byte[]{}));
                useDelimiter = true;
            }
            if ((this.bodyEncodingFlags & 4) > 0) {
                if (useDelimiter)
                    sb.append(",");

                sb.append(StringDecoder.decode(new byte[]{}));
            }
            return sb.toString();
        }
        return com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.EMPTY;
    }

    /**
     * Replaces lock and at once reruns applyMessageHeaders, which casts the new value to
     * LockObject.
     */
    final void setTag(Object value) {
        this.lock = value;
        applyMessageHeaders();
    }

    protected void dispose(boolean freeManagedObjectsAlso) {
        if (freeManagedObjectsAlso && !this.disposed) {
            this.disposed = true;
            if (this.alternateViews != null) this.alternateViews.dispose();
            if (this.attachments != null) this.attachments.dispose();
            if (this.alternateView != null) this.alternateView.dispose();
            if (this.linkedResources != null) this.linkedResources.dispose();
            this.body = null;
            this.htmlBody = null;
            this.bodyLocation = null;
            this.bodyEncoding = null;
        }
    }

    private AmpMessage toAmpMessage() {
        AmpMessage amp = new AmpMessage();
        amp.setMimeEntity(this.fields);
        if (this.body != null) {
            amp.body = com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.copyOf(this.body);
        }
        if (this.htmlBody != null) {
            amp.htmlBody = com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.copyOf(this.htmlBody);
        }
        if (this.sourceStream != null) {
            this.sourceStream.setPosition(0);
            amp.sourceStream = new com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.io.MemoryStream();
            StreamUtils.copy(this.sourceStream, amp.sourceStream);
        }
        amp.autoDetect = this.autoDetect;
        amp.bodyEncoding = this.bodyEncoding;
        amp.bodyEncodingFlags = this.bodyEncodingFlags;
        amp.preserveFormat = this.preserveFormat;
        amp.bodyLocation = this.bodyLocation;

        if (alternateViews.size() > 0) {
            for (int i = 0; i < alternateViews.size(); i++) {
                amp.alternateViews.addItem ( ((AlternateView) this.alternateViews.get_Item(i)).deepClone() );
            }
        }

        if (linkedResources.size() > 0) {
            for (int i = 0; i < linkedResources.size(); i++) {
                amp.linkedResources.addItem( ((LinkedResource) this.linkedResources.get_Item(i)).copy() );
            }
        }

        if (attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                amp.attachments.addItem ( ((Attachment) this.attachments.get_Item(i)).copy() );
            }
        }

        amp.boundaries.addRange(this.boundaries);

        AlternateView bodyPart = amp.getAlternateViews().findByMediaType(AmpMessage.bodyMarker);
        if (bodyPart != null) {
            amp.bodyText = bodyPart.getPart().readContent();
        }
        return amp;
    }

    private static void resolveInlineImages(MailMessage[] amps) {
        String text = amps[0].getBodyText();
        Iterable<com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.regex.Match> matches = com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.regex.Regex.matches(text, StringDecoder.decode(new byte[]{}), 0);
        for (Iterator iterator = amps[0].linkedResources.iterator(); iterator.hasNext();) {
            LinkedResource res = (LinkedResource) iterator.next();
            if (res.getContentUri() != null) {

                if (res.getContentUri().isFile()) {
                    if (com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.startsWith(res.getContentUri().getScheme(), StringDecoder.decode(new byte[]{}))) {
                        String contentNumber = com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.EMPTY;
                        for (com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.regex.Match match : matches) {

                            if (com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.isNullOrEmpty(match.getValue())) continue;
                            contentNumber = com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.trim(com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.substring(match.getValue(), 5, match.getValue().length() - 6), new char[]{});
                            if (com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.indexOf(res.getContentUri().k(), contentNumber, (short)4) != -1) {
                                break;
                            } else {
                                contentNumber = com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.EMPTY;
                            }
                        }
                        String initialId = com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.replace(com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.toUpperInvariant(res.getContentId()), "-", com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.EMPTY);
                        res.setContentId(com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.concat(new String[] { res.getContentUri().getSegments()[res.getContentUri().getSegments().length - 1], "@", com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.substring(initialId, 0, 8), ".", com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.substring(initialId, 9, 8)}));
                        if (!com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.areEqual(contentNumber, com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.EMPTY)) {
                            text = amps[0].replaceContentIdReference(text, res, contentNumber);
                        }
                        res.setContentUri(null);
                    }
                } else if (res.getPart() != null && res.getPart().getContentDisposition() != null && com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.areEqual(res.getPart().getContentDisposition().getFileName(), res.getContentUri().k())) {
                    for (com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.regex.Match match : matches) {
                        if (com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.isNullOrEmpty(match.getValue())) continue;
                        String contentNumber = com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.trim(com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.substring(match.getValue(), 5, match.getValue().length() - 6), new char[]{});
                        if (com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.indexOf(res.getContentUri().k(), contentNumber, (short)5) != -1) {
                            text = amps[0].replaceContentIdReference(text, res, contentNumber);
                        }
                    }
                }
            }
        }
        amps[0].setBodyText(embedImageLinks(text, amps[0]));
    }

    private static void copyHeaders(MimePart defaultPart, HeaderCollection fromHeaders) {
        if (defaultPart == null) {
            throw new com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.exceptions.ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        if (fromHeaders == null) {
            throw new com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.exceptions.ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        for (String name : defaultPart.getHeaders().getAllKeys()) {
            switch (defaultHeaders.lookup(com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper.toLowerInvariant(name))) {
                case 13:
                    break;
                default:
                    for (Object obj : defaultPart.getHeaders().findValues(name)) {
                        if (HeaderRules.isReplaceable(name)) {
                            fromHeaders.replaceValues(name, obj);
                        } else {
                            fromHeaders.addValueObject(name, obj);
                        }
                    }
            }

        }
    }

    private void flattenResources() {
        if (this.getRtfContent() != null) {
            com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.collections.generic.GenericList attRes = new com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.collections.generic.GenericList<>();
            Iterator attachmentIterator = this.attachments.iterator();
            while (attachmentIterator.hasNext()) {
                attRes.addItem((Attachment) attachmentIterator.next());
            }

            Iterator resourceIterator = this.linkedResources.iterator();
            while (resourceIterator.hasNext()) {
                attRes.addItem((LinkedResource) resourceIterator.next());
            }

            Iterator viewIterator = this.alternateViews.iterator();
            while (viewIterator.hasNext()) {
                Iterator viewResourceIterator = ((AlternateView) viewIterator.next()).getLinkedResources().iterator();
                while (viewResourceIterator.hasNext()) {
                    attRes.addItem((LinkedResource) viewResourceIterator.next());
                }
            }
            this.getRtfContent().addResources(attRes);
            this.getRtfContent().addViews(this.alternateViews);
            this.attachments.clear();
            this.alternateViews.clear();
            this.linkedResources.clear();
            // Attach the rtf content to the message. Do not attach if the message body is rtf.
            if (!(this.getRtfContent().isRtfBody)) {
                com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.io.MemoryStream rtfStream = new com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.io.MemoryStream();
                this.getRtfContent().save(rtfStream);
                this.attachments.addItem(new Attachment(rtfStream, this.getRtfContent().attachmentName, MsgExtractor.MEDIA_TYPE));
            }
        }
    }

    private void resetState() {
        this.alternateViews = new AlternateViewCollection();
        this.attachments = new AttachmentCollection();
        this.linkedResources = new LinkedResourceCollection();
        this.alternateView = null;
        this.body = null;
        this.htmlBody = null;
        this.bodyEncoding = null;
        this.autoDetect = false;
        this.disposed = false;
        this.fields = null;
        this.bodyEncodingFlags = 0;
    }

    private void applyMessageHeaders() {
        String s1 = null;
        String s2 = null;
        String s3 = null;
        byte[][] bs = {null};
        int a1 = LockObject.a((LockObject) lock, bs);
        byte[] bs1 = bs[0];
        String body = getBody();
        if (a1 == 1) {
            String s4 = SubjectBuilder.fromBytes(bs1);
            if (s4 == null) {
                s4 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a;
            }
            String s5 = s4;
            s1 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.a(new byte[]{}),
                    new Object[]{s5});
            s2 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.a(new byte[]{}), new Object[]{s5});
            if (body != null && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(body, s5)) {
                s3 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.a(new byte[]{}),
                        new Object[]{com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(s5,
                        StringDecoder.a(new byte[]{}), StringDecoder.a(new byte[]{})),
                        com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.t.b()});
            }
        } else if (a1 == 0 && MeterState.getState() == 0) {
            s1 = SubjectBuilder.buildDefault();
            String s4 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.a(new byte[]{}),
                    new Object[]{SubjectBuilder.getNoticeTitle(), SubjectBuilder.getNoticeText()});
            s2 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.a(new byte[]{}), new Object[]{SubjectBuilder.getNoticeMarker(), s4});
            if (body != null && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(body, SubjectBuilder.getNoticeMarker())) {
                String s5 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.a(new byte[]{}), new Object[]{SubjectBuilder.getNoticeTitle(), SubjectBuilder.getNoticeText()});
                s3 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.a(new byte[]{}),
                        new Object[]{com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(SubjectBuilder.getNoticeMarker(),
                        StringDecoder.a(new byte[]{}), StringDecoder.a(new byte[]{})),
                        com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.t.b(), s5});
            }
        }
        if (s1 != null && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.c(getSubject(), s1)
                && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(getSubject())) {
            setSubject(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(new String[]{getSubject(), s1}));
        }
        if (s2 != null && autoDetect && htmlBody != null) {
            int i1 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(htmlBody,
                    StringDecoder.a(new byte[]{}), (short) 5);
            if (i1 > 0 && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(htmlBody, s2)) {
                int a2 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(htmlBody, ">", i1, (short) 5);
                setBodyText(a2 > 0 ? com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(htmlBody, a2 + 1, s2)
                        : com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(htmlBody, i1 + 6, s2));
            } else if (i1 == -1 && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(htmlBody, s2)) {
                setBodyText(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(htmlBody, 0, s2));
            } else if (htmlBody.length() == 0) {
                setBodyText(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.a(new byte[]{}), new Object[]{s2}));
            }
        }
        if (s3 != null) {
            body = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.a(new byte[]{}),
                    new Object[]{s3, com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.t.b(), body});
            for (Iterator iterator = getAlternateViews().iterator(); iterator.hasNext();) {
                AlternateView view = (AlternateView) iterator.next();
                if (view.getContentType() != null && com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(view.getContentType()
                        .getMediaType(), StringDecoder.a(new byte[]{}), (short) 5)) {
                    l[] ls = {null};
                    int i1 = view.getContentType().getCharSet() != null && !CharsetResolver.tryGetEncoding(view.getContentType().getCharSet(), ls) ? 1 : 0;
                    l l1 = ls[0];
                    if (i1 != 0) {
                        view.getContentType().setCharSet(HeaderValidator.defaultCharset);
                    }
                    view.setTextContent(body, view.getContentType());
                }
            }
        }
    }

    private void initializeFromPart(MimePart part) {
        fields = new MessageFields(part != null ? part.getHeaders() : new HeaderCollection());
        if (part != null) {
            loadMultipart((MimeMultipart) part);
        }
        if (bodyEncoding == null) {
            if (this.bodyLocation != null) {
                bodyEncoding = this.bodyLocation;
            } else if (part != null) {
                bodyEncoding = part.getCulture();
            } else {
                bodyEncoding = l.nEi();
            }
        }
        if (this.bodyLocation == null && bodyEncoding != null) {
            WrappedHeaderValue headerValue = b.a(fields.getHeaders().getParsedValue(HeaderNames.get(30)), WrappedHeaderValue.class);
            if (headerValue != null) {
                headerValue.setEncoding(bodyEncoding);
            }
        }
    }

    private void processChildParts(MimePart part) {
        if (part != null && b.a(part, MimeMultipart.class) != null) {
            registerBoundary((MimePart) b.a(part, MimeMultipart.class));
            com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i childParts = ((MimeMultipart) part).getParts();
            if (childParts != null && childParts.size() >= 1) {
                Iterator iterator = childParts.iterator();
                while (iterator.hasNext()) {
                    AlternateViewPart childPart = (AlternateViewPart) (MimePart) iterator.next();
                    ContentType type = childPart.getContentType();
                    if (type == null) {
                        ContentType defaultType = new ContentType(StringDecoder.a(new byte[]{}));
                        childPart.setContentType(defaultType);
                        type = defaultType;
                    }
                    String mediaType = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.toLowerInvariant(type.getMediaType());
                    switch (defaultHeaders.getIndex(mediaType)) {
                        case 14:
                            loadMultipart(b.a(childPart, MimeMultipart.class));
                            continue;
                        case 15:
                            processMultipart((MimePart) childPart, true);
                            continue;
                        case 16:
                        case 17:
                            {
                                AlternateView view = new AlternateView();
                                processAlternativeView(childPart, view);
                                if (view.getContentStream() != null && view.getContentStream().getLength() > 0L) {
                                    getAlternateViews().addItem(view);
                                }
                                continue;
                            }
                        case 18:
                            if (body == null) {
                                assignPlainBody(childPart, false, null);
                            }
                            continue;
                        case 19:
                            assignHtmlBody(childPart, false, null);
                            continue;
                        default:
                            if (childPart.getHeaders()
                                    .contains(StringDecoder.a(new byte[]{})) && StringDecoder.a(new byte[]{})
                                    .equals(childPart.getHeaders()
                                    .get_Item(StringDecoder.a(new byte[]{})))
                                    || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(mediaType,
                                    StringDecoder.a(new byte[]{}))
                                    && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(type.getName())) {
                                getAttachments().addItem(new Attachment(childPart));
                                continue;
                            }
                            getAlternateViews().addItem(new AlternateView(childPart));
                            continue;
                    }
                }
                return;
            }
            return;
        }
    }

    /**
     * Decodes the text of a part with its declared or detected charset and stores it
     * in a new or the given alternate view; returns the decoded text or null.
     */
    private String readTextPart(AlternateViewPart part, boolean z, AlternateView view) {
        String text = null;
        if (view == null) {
            ContentDisposition disposition = part.getContentDisposition();
            if (disposition != null
                    && com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(disposition.getDispositionType(),
                    StringDecoder.a(new byte[]{}), (short) 5)) {
                addAttachment(part, z);
                return text;
            }
        }
        ContentType type = part.getContentType();
        l[] ls = {null};
        int hasCharset = type != null && CharsetResolver.tryGetEncoding(type.getCharSet(), ls) ? 1 : 0;
        l encoding = ls[0];
        if (hasCharset != 0) {
            setCulture(encoding);
        }
        if (part.getBodyStream() != null && part.getBodyStream().getLength() != 0L) {
            if (encoding == null) {
                if (type != null
                        && StringDecoder.a(new byte[]{}).equals(type.getMediaType())) {
                    l metaEncoding = charsetFromMeta(l.rtN()
                            .a(((com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d) part.getBodyStream()).toArray()));
                    if (metaEncoding != null) {
                        encoding = metaEncoding;
                        if (this.bodyLocation == null && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(getSubject())) {
                            WrappedHeaderValue headerValue = b.a(fields.getHeaders().getParsedValue(HeaderNames.get(30)), WrappedHeaderValue.class);
                            if (headerValue != null && headerValue.getRawBytes() != null && headerValue.getRawBytes().length > 0) {
                                setSubject(encoding.a(headerValue.getRawBytes()));
                            }
                        }
                    }
                }
                if (encoding == null && getHeaders() != null
                        && getHeaders().contains(StringDecoder.a(new byte[]{}))) {
                    encoding = HeaderValidator.encodingOf(getHeaders().get_Item(StringDecoder.a(new byte[]{})));
                }
                if (encoding == null && part != null && part.getBodyStream() != null && part.getBodyStream().getLength() > 2L) {
                    // Detect the code page from the raw bytes of the part
                    try {
                        part.rewind();
                        CodePageDetector detector = new CodePageDetector();
                        int readByte;
                        while ((readByte = part.getBodyStream().readByte()) != -1) {
                            detector.add((char) readByte);
                        }
                        int codePage = detector.detectCodePage(new int[0], false);
                        encoding = DebugLog.forCodePage(codePage);
                    } catch (RuntimeException ignored) {}
                }
                if (encoding == null) {
                    encoding = l.nEi();
                }
            }
            if (encoding.codePage() == 50220 && hasEightBitText(part.getBodyStream())) {
                encoding = DebugLog.forCodePage(932);
            }
            part.rewind();
            com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.TextStreamReader reader = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.TextStreamReader(part.getBodyStream(),
                    encoding);
            String decodedText;
            try {
                decodedText = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(reader.readToEnd(),
                        StringDecoder.a(new byte[]{}), StringDecoder.a(new byte[]{}));
                if (z && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(decodedText)) {
                    if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.c(decodedText, StringDecoder.a(new byte[]{}))) {
                        decodedText = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.substring(decodedText, 0, decodedText.length() - 2);
                    } else if (decodedText.charAt(decodedText.length() - 1) == '\n') {
                        decodedText = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.substring(decodedText, 0, decodedText.length() - 1);
                    }
                }
            } finally {
                if (reader != null) {
                    reader.dispose();
                }
            }
            if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(decodedText)) {
                text = decodedText;
                if (view == null) {
                    AlternateView newView = AlternateView.createFromContent(text, type);
                    copyHeaders(part, newView.getPart().headers);
                    getAlternateViews().addItem(newView);
                } else {
                    view.setTextContent(text, type);
                    copyHeaders(part, view.getPart().headers);
                }
            }
            setCulture(encoding);
            return text;
        }
        return text;
    }

    /**
     * Returns true when the stream holds a byte with the high bit set before any "$@" or "$B"
     * sequence; the stream is always rewound to the start.
     */
    private boolean hasEightBitText(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
        int readByte;
        while ((readByte = stream.readByte()) != -1) {
            if (readByte == 36) {
                readByte = stream.readByte();
                if (readByte == -1) {
                    break;
                }
                if (readByte == 64 || readByte == 66) {
                    stream.setPosition(0L);
                    return false;
                }
            }
            if ((readByte & 0x80) > 0) {
                stream.setPosition(0L);
                return true;
            }
        }
        stream.setPosition(0L);
        return false;
    }

    private void loadMultipart(MimeMultipart multipart) {
        if (multipart == null) {
            throw new Q(StringDecoder.a(new byte[]{}));
        }
        registerBoundary((MimePart) multipart);
        ContentType type = multipart.getContentType();
        if (type == null) {
            ContentType defaultType = new ContentType(StringDecoder.a(new byte[]{}), true);
            multipart.setContentType(defaultType);
            type = defaultType;
        }
        String mediaType = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.toLowerInvariant(type.getMediaType());
        switch (defaultHeaders.getIndex(mediaType)) {
            case 7:
                addAttachment(multipart, true);
                break;
            case 14:
                processChildParts((MimePart) multipart);
                break;
            case 15:
            case 20:
                if (multipart.getParts() != null && multipart.getParts().size() == 0 && multipart.getContentDisposition() != null && StringDecoder.a(new byte[]{}).equals(multipart.getContentDisposition().getDispositionType())) {
                    addAttachment(multipart, true);
                    break;
                }
                processMultipart((MimePart) multipart, true);
                break;
            case 16:
                processRelatedPart(multipart);
                break;
            case 18:
                assignPlainBody(multipart, true, null);
                break;
            case 19:
                assignHtmlBody(multipart, true, null);
                break;
            case 21:
                parseBody((AlternateViewPart) multipart);
                break;
            case 22:
                {
                    if (multipart.getParts().size() > 0) {
                        processMultipart((MimePart) multipart, true);
                        break;
                    }
                    AlternateView view = new AlternateView(multipart.getBodyStream(), type);
                    if (multipart.getTransferEncoding() != MimePart.TRANSFER_UNKNOWN) {
                        view.setTransferEncoding(multipart.getTransferEncoding());
                    }
                    getAlternateViews().addItem(view);
                    break;
                }
            default:
                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(mediaType,
                        StringDecoder.a(new byte[]{}))) {
                    processMultipart((MimePart) multipart, true);
                    break;
                }
                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(mediaType,
                        StringDecoder.a(new byte[]{}))) {
                    assignPlainBody(multipart, true, null);
                    break;
                }
                addAttachment(multipart, true);
                break;
        }
        if (body == null) {
            fillBodyFromViews();
        }
    }

    private void fillBodyFromViews() {
        for (Iterator iterator = getAlternateViews().iterator(); iterator.hasNext();) {
            AlternateView view = (AlternateView) iterator.next();
            if (view.getContentType() != null && StringDecoder.a(new byte[]{})
                    .equals(view.getContentType().getMediaType())) {
                view.resetPart();
                CalendarDocument calendar = CalendarDocument.load(view.getPart().getBodyStream());
                if (calendar != null) {
                    MessagePart event = (MessagePart) calendar.getComponent(PartTypes.EVENT);
                    CalendarProperty description = event != null ? event.findItem("DESCRIPTION") : null;
                    if (description != null
                            && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(description.getValue())) {
                        body = description.getValue();
                    }
                    continue;
                }
                readTextPart(view.getPart(), false, null);
            }
        }
    }

    private void assignHtmlBody(AlternateViewPart part, boolean z, AlternateView view) {
        if (part == null) {
            return;
        }
        if (htmlBody == null) {
            htmlBody = readTextPart(part, z, view);
            if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(htmlBody)) {
                autoDetect = true;
            }
        } else {
            addAttachment(part, z);
        }
    }

    private void assignPlainBody(AlternateViewPart part, boolean z, AlternateView view) {
        if (part == null) {
            return;
        }
        if (body == null) {
            if (CalendarDocument.isCalendar(part.getBodyStream())) {
                readTextPart(part, z, view);
            } else {
                body = readTextPart(part, z, view);
            }
        } else {
            addAttachment(part, z);
        }
    }

    private void parseBody(AlternateViewPart bodyPart) {
        if (bodyPart == null) {
            throw new com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.system.exceptions.ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        if (bodyPart.getBodyStream() == null
                || bodyPart.getBodyStream().getLength() == 0)
            return;
        // a body made of a single CRLF counts as empty
        if (bodyPart.getBodyStream().getLength() == 2
                && bodyPart.getBodyStream().readByte() == 13
                && bodyPart.getBodyStream().readByte() == 10)
            return;
        bodyPart.rewind();
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MimePart> headers = MimeBodyParser
                .parseHeaders(bodyPart.getBodyStream(), null);
        if (headers != null && headers.size() > 0) {
            bodyPart.getHeaders()
                    .set_Item(
                            StringDecoder.decode(new byte[]{}),
                            StringDecoder.decode(new byte[]{}));
            loadMultipart(new MimeMultipart(bodyPart.getHeaders(),
                    headers));
            return;
        } else {
            bodyPart.rewind();
            if (MsgExtractor.isTnef(bodyPart) && !isPreserveTnef()) {
                BinaryStreamReader extractor = new BinaryStreamReader(bodyPart.getBodyStream());
                try {
                    byte[] data = new byte[(int) extractor.getBaseStream().getLength()];
                    extractor.read(data, 0, data.length);
                    MsgExtractor tnefStreamData = new MsgExtractor(new com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.system.io.MemoryStream(data));

                    if (!tnefStreamData.isEmpty()) {
                        applyMapiConversion(tnefStreamData);
                        tnefStreamData.ready = true;
                        setTnefFlag(true);
                        this.mapiConversion = tnefStreamData;
                    }
                } finally {
                    if (extractor != null) {
                        extractor.dispose();
                    }
                }
                return;
            } else {
                addAttachment(bodyPart, true);
            }
        }
    }

    private void registerBoundary(MimePart part) {
        if (part.getContentType() != null) {
            if (!StringExtensions.isNullOrEmpty(part.getContentType()
                    .getBoundary())
                    && !boundaries.containsItem(part.getContentType()
                    .getBoundary())) {
                boundaries.addItem(part.getContentType().getBoundary());
            }
        }
    }

    private void walkParts(
            com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MimePart> mimeParts) {
        if (mimeParts == null || mimeParts.size() == 0)
            return;
        MimePart mainPart = mimeParts.get_Item(0);
        if (mainPart != null
                && com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(mainPart, MimeMultipart.class) != null) {
            registerBoundary(com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(
                    mainPart, MimeMultipart.class));
            com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MimePart> parts = ((MimeMultipart) mainPart)
                    .getParts();
            if (parts != null && parts.size() >= 1) {
                {
                    Iterator iterator = parts.iterator();
                    while (iterator.hasNext()) {
                        final MimePart part = (MimePart) iterator.next();
                        processPart(part);
                    }
                }
                for (int index = 1; index < mimeParts.size(); index++) {
                    processPart(mimeParts.get_Item(index));
                }
                return;
            }
        }
    }

    private void processPart(MimePart part) {
        ContentType contentType = part.getContentType();
        if (contentType == null) {
            contentType = new ContentType(StringDecoder.decode(new byte[]{}));
            part.setContentType(contentType);
        }
        String mediaType = StringExtensions
                .normalize(contentType.getMediaType());
        switch (defaultHeaders.getIndex(mediaType)) {
            case 18:
                assignHtmlBody(com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(
                        part, AlternateViewPart.class), false, null);
                break;
            case 19:
                assignPlainBody(com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(
                        part, AlternateViewPart.class), false, null);
                break;
            default:
                if (com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.is(part, MimeMultipart.class)) {
                    {
                        Iterator iterator = ((MimeMultipart) part).getParts().iterator();
                        while (iterator.hasNext()) {
                            final MimePart innerPart = (MimePart) iterator.next();
                            processPart(innerPart);
                        }
                    }
                } else {
                    addAttachment(com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(
                            part, AlternateViewPart.class), false);
                }
                break;
        }
    }

    private void processMultipart(MimePart part, boolean attachAlways) {
        if (part == null
                || com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(part, MimeMultipart.class) == null)
            return;
        registerBoundary(com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(
                part, MimeMultipart.class));
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MimePart> subParts = ((MimeMultipart) part)
                .getParts();
        if (subParts == null || subParts.size() < 1)
            return;

        if (subParts.size() == 2
                && subParts.get_Item(0).getContentType() == null
                && subParts.get_Item(1).getContentType() != null
                && StringDecoder.decode(new byte[]{})
                        .equals(subParts.get_Item(1)
                                .getContentType().getMediaType())) {
            subParts.get_Item(0).setContentType(
                    new ContentType(StringDecoder.decode(new byte[]{})));
            AlternateViewPart view = com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(
                    subParts.get_Item(0),
                    AlternateViewPart.class);
            if (view != null) {
                view.setTransferEncoding(MimePart.TRANSFER_8BIT);
            }
            assignHtmlBody(com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(
                    subParts.get_Item(0),
                    AlternateViewPart.class), false, null);
        } else {
            ContentType contentType = subParts.get_Item(0)
                    .getContentType();

            if (contentType == null) {
                contentType = new ContentType(StringDecoder.decode(new byte[]{}));
                subParts.get_Item(0).setContentType(contentType);
            }
            String mediaType = StringExtensions
                    .normalize(contentType.getMediaType());
            switch (defaultHeaders.getIndex(mediaType)) {
                case 8:
                case 15:
                    processMultipart(
                            subParts.get_Item(0), false);
                    break;
                case 14:
                    processChildParts(subParts.get_Item(0));
                    break;
                case 23:
                    walkParts(subParts);
                    return;
                case 24:
                    // enumerate attachments.
                    com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MimePart> attaches = ((MimeMultipart) subParts
                            .get_Item(0)).getParts();
                    if (attaches != null && attaches.size() >= 1) {
                        {
                            Iterator iterator = attaches.iterator();
                            while (iterator.hasNext()) {
                                MimePart att = (MimePart) iterator.next();
                                AlternateViewPart attach = (AlternateViewPart) att;
                                if (StringDecoder.decode(new byte[]{}).equals(
                                        attach.getContentType().getMediaType())) {
                                    continue;
                                }
                                addAttachment(attach, false);
                            }
                        }
                    }
                    break;
                case 16:
                    processRelatedPart(subParts.get_Item(0));
                    break;
                case 18:
                    assignHtmlBody(
                            com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(subParts.get_Item(0),
                                    AlternateViewPart.class), false, null);
                    break;
                case 19:
                    assignPlainBody(
                            com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(subParts.get_Item(0),
                                    AlternateViewPart.class), false, null);
                    break;
                default:
                    if (StringExtensions
                            .startsWith(mediaType,
                                    StringDecoder.decode(new byte[]{}))) {
                        assignHtmlBody(
                                com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(subParts.get_Item(0),
                                        AlternateViewPart.class), false, null);
                    } else {

                        addAttachment(
                                com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(subParts.get_Item(0),
                                        AlternateViewPart.class), attachAlways);
                    }
                    break;
            }
        }

        for (int index = 1; index < subParts.size(); index++) {
            ContentType contentType = subParts.get_Item(index)
                    .getContentType();
            if (contentType == null) {

                contentType = new ContentType(StringDecoder.decode(new byte[]{}));
                subParts.get_Item(index).setContentType(contentType);
            }

            String mediaType = StringExtensions
                    .normalize(contentType.getMediaType());
            switch (defaultHeaders.getIndex(mediaType)) {
                case 14:
                    processChildParts((MimePart) ((MimeMultipart) subParts
                            .get_Item(index)));
                    break;
                case 15:
                    processMultipart(subParts.get_Item(index),
                            false);
                    break;
                case 16:
                    processRelatedPart(subParts.get_Item(index));
                    break;
                case 18:
                    if ((subParts.get_Item(index).getHeaders()
                            .contains(StringDecoder.decode(new byte[]{})) && StringDecoder
                            .decode(new byte[]{}).equals(
                                    subParts.get_Item(index)
                                            .getHeaders()
                                            .get_Item(
                                                    StringDecoder.decode(new byte[]{}))))
                            || !StringExtensions
                            .isNullOrEmpty(subParts.get_Item(index)
                                    .getContentType().getName())) {
                        getAttachments()
                                .addItem(
                                        new Attachment(com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators
                                                .as(subParts
                                                                .get_Item(index),
                                                        AlternateViewPart.class)));
                        break;
                    }
                    assignHtmlBody(
                            com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(subParts.get_Item(index),
                                    AlternateViewPart.class), false, null);
                    break;
                case 19:
                    assignPlainBody(
                            com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(subParts.get_Item(index),
                                    AlternateViewPart.class), false, null);
                    break;
                case 24:
                case 20:
                    com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MimePart> attchs;
                    if (com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.is(subParts.get_Item(index),
                            MimeMultipart.class)) {
                        attchs = ((MimeMultipart) subParts.get_Item(index))
                                .getParts();
                    } else {
                        attchs = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MimePart>();
                        attchs.addItem(subParts.get_Item(index));
                    }
                    if (attchs != null && attchs.size() >= 1) {
                        {
                            Iterator iterator = attchs.iterator();
                            while (iterator.hasNext()) {
                                MimePart att = (MimePart) iterator.next();
                                AlternateViewPart attach = (AlternateViewPart) att;
                                if (subParts.get_Item(index)
                                        .getHeaders()
                                        .contains(
                                                StringDecoder.decode(new byte[]{}))
                                        && StringDecoder.decode(new byte[]{}).equals(
                                                subParts.get_Item(index)
                                                        .getHeaders()
                                                        .get_Item(StringDecoder.decode(new byte[]{})))
                                        && StringDecoder.decode(new byte[]{}).equals(
                                                attach.getContentType()
                                                        .getMediaType()))
                                    attach.setContentDisposition(new ContentDisposition(
                                            StringDecoder.decode(new byte[]{})));

                                if (StringDecoder.decode(new byte[]{}).equals(
                                        attach.getContentType().getMediaType()))
                                    continue;

                                addAttachment(attach, false);
                            }
                        }
                    }
                    break;
                default:
                    {
                        AlternateViewPart view = com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(
                                subParts.get_Item(index),
                                AlternateViewPart.class);
                        if (view != null) {
                            boolean isCid = isReferencedInBody(view);
                            if ((isCid
                                    || (view.getBody() != null
                                    && view.getContentDisposition() != null
                                    && view.getContentDisposition().getInline() && isCid))) {
                                getLinkedResources().addItem(
                                        new LinkedResource(view));
                                break;
                            }
                            addAttachment(
                                    com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(subParts.get_Item(index),
                                            AlternateViewPart.class), false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Process alternative view by parts.
     * 
     * @param part
     *            Mime entity part.
     * @param view
     *            View that receives the bodies and linked resources of the parts.
     */
    private void processAlternativeView(MimePart part,
                                        AlternateView view) {
        if (part == null || com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(part, MimeMultipart.class) == null)
            return;

        registerBoundary(com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(part, MimeMultipart.class));
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MimePart> subParts = ((MimeMultipart) part).getParts();

        if (subParts == null || subParts.size() < 1) {
            return;
        }

        {
            Iterator iterator = subParts.iterator();
            while (iterator.hasNext()) {
                final AlternateViewPart subPart = (AlternateViewPart) iterator.next();
                ContentType subContentType = subPart.getContentType();
                {
                    if (subContentType == null) {
                        subContentType = new ContentType(StringDecoder.decode(new byte[]{}));
                        subPart.setContentType(subContentType);
                    }

                    switch (defaultHeaders
                            .getIndex(StringExtensions
                                    .normalize(subContentType.getMediaType()))) {
                        case 15:
                            processMultipart((MimePart) subPart, false);
                            break;
                        case 18:
                            assignHtmlBody(subPart, false, view);
                            break;
                        case 19:
                            assignPlainBody(subPart, false, view);
                            break;
                        case 14:
                            processChildParts((MimePart) subPart);
                            break;
                        default:
                            if (StringExtensions
                                    .areEqual(subContentType.getMediaType(),
                                            StringDecoder.decode(new byte[]{}),
                                            (short) 5)
                                    && StringExtensions
                                    .startsWith(subContentType.getName(),
                                            StringDecoder.decode(new byte[]{}),
                                            (short) 5)) {
                                addAttachment(subPart, false);
                            } else {
                                if (view.getContentStream() != null
                                        && view.getContentStream().getLength() > 0)
                                    view.getLinkedResources().addItem(
                                            new LinkedResource(
                                                    subPart));
                                else
                                    getLinkedResources().addItem(
                                            new LinkedResource(
                                                    subPart));

                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Removes the first view with a matching media type from the alternative views.
     */
    private void removeMatchingView() {
        AlternateView matchingView = null;

        {
            Iterator iterator = getAlternateViews().iterator();
            while (iterator.hasNext()) {
                final AlternateView view = (AlternateView) iterator.next();
                {
                    if (view != null
                            && StringExtensions
                            .compare(view.getContentType()
                                            .getMediaType(),
                                    StringDecoder.decode(new byte[]{}),
                                    (short) 5) == 0) {
                        matchingView = view;
                        break;
                    }
                }
            }
        }
        if (matchingView != null) {
            getAlternateViews().removeItem(matchingView);
        }
    }

    private void processRelatedPart(MimePart part) {
        if (part == null || com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(part, MimeMultipart.class) == null)
            return;
        registerBoundary(com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(part, MimeMultipart.class));
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MimePart> subParts = ((MimeMultipart) part).getParts();
        if (subParts == null || subParts.size() < 1) {
            return;
        }
        {
            Iterator iterator = subParts.iterator();
            while (iterator.hasNext()) {
                final AlternateViewPart subPart = (AlternateViewPart) iterator.next();
                ContentType subContentType = subPart.getContentType();
                {
                    if (subContentType == null) {
                        subContentType = new ContentType(StringDecoder.decode(new byte[]{}));

                        subPart.setContentType(subContentType);
                    }

                    ContentDisposition contentDisposition = com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators.as(
                            subPart.getHeaders().getParsedValue(
                                    StringDecoder.decode(new byte[]{})),
                            ContentDisposition.class);
                    String subMediaType = StringExtensions
                            .normalize(subContentType.getMediaType());

                    switch (defaultHeaders.getIndex(subMediaType)) {
                        case 15:
                            processMultipart((MimePart) subPart, false);
                            break;
                        case 18:
                            if (contentDisposition != null
                                    && contentDisposition.getFileName() != null
                                    && StringExtensions
                                    .endsWith(
                                            contentDisposition
                                                    .getFileName(),
                                            StringDecoder.decode(new byte[]{}))) {
                                addAttachment(subPart, false);
                            } else if (!StringExtensions
                                    .isNullOrEmpty(subContentType.getName())
                                    && StringExtensions
                                    .contains(
                                            subContentType
                                                    .getName(),
                                            StringDecoder.decode(new byte[]{})))
                            {
                                addAttachment(subPart, false);
                            } else
                                assignHtmlBody(subPart, false, null);

                            break;
                        case 16:
                            processRelatedPart(subPart);
                            break;
                        case 14:
                            processChildParts((MimePart) subPart);
                            break;
                        case 19:
                            assignPlainBody(subPart, false, null);
                            break;
                        default:
                            if (this.isReferencedInBody(subPart))
                                getLinkedResources().addItem(
                                        new LinkedResource(
                                                subPart));
                            else if (((contentDisposition == null && StringExtensions
                                    .startsWith(subMediaType,
                                            StringDecoder.decode(new byte[]{}))) || (contentDisposition == null && StringExtensions
                                    .startsWith(subMediaType,
                                            StringDecoder.decode(new byte[]{}))) || StringExtensions
                                    .endsWith(subMediaType,
                                            StringDecoder.decode(new byte[]{})))
                                    || ((contentDisposition != null && !StringExtensions
                                    .isNullOrEmpty(contentDisposition
                                            .getFileName())) && StringExtensions
                                    .startsWith(contentDisposition
                                                    .getFileName(),
                                            StringDecoder.decode(new byte[]{}),
                                            (short) 5))
                                    || (contentDisposition != null && StringExtensions
                                    .areEqual(contentDisposition
                                                    .getDispositionType(),
                                            StringDecoder.decode(new byte[]{}),
                                            (short) 5)))
                                addAttachment(subPart, false);
                            else
                                getLinkedResources().addItem(
                                        new LinkedResource(
                                                subPart));

                            break;
                    }
                }
            }
        }
    }

    private final static String CONSTANT_TEXT = zbla.a(new byte[]{});


    private boolean isReferencedInBody(AlternateViewPart ent) {
        if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(htmlBody) ||
                ent.getContentType() == null ||
                ent.getContentType().getMediaType().equals(zbla.a(new byte[]{}))) {
            return false;
        }

        if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(ent.getContentId())) {
            //alternate view have null cid, so one more approach
            if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(ent.getBodyText())) {
                for (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.regex.Match match : com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.regex.Regex.matches(htmlBody, zbla.a(new byte[]{}), 0)) {
                    if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(match.getValue())
                            && com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.indexOf(ent
                            .getBodyText(),
                            com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.trimStart(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.substring(match.getValue(), 5, (match.getValue().length() - 6)), new char[]{}), (short) 4) != -1) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.contains(htmlBody, com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.format(zbla.a(new byte[]{}),
                    new Object[]{com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.trimEnd(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.trimStart(ent.getContentId(), new char[]{}), new char[]{})}));
        }
    }

    private void addAttachment(AlternateViewPart source, boolean mime) {

        if (source == null) {
            return;
        }

        registerBoundary(source);

        Attachment ent;
        if (mime) {
            ent = new Attachment(source.getStream(), source.getContentType().copy());
            if (source.getContentDisposition() != null) {
                ent.getPart().setContentDisposition(source.getContentDisposition().copy());
            }
        } else
            ent = new Attachment(source);

        if (mime) {
            String lazyHeaders = source.getHeaders().get_Item(HeaderNames.get(7));
            if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(ent.getName())) {
                ContentDisposition disp = source.getContentDisposition();
                if (disp != null && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(disp.getFileName())) {
                    ent.setName(disp.getFileName());
                }
            }
            if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(lazyHeaders)) {
                ent.getPart().getHeaders().set_Item(HeaderNames.get(7), lazyHeaders);
            }
        }

        if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(ent.getName()) && !isInlineDisposition(source)) {
            boolean embeded = source.getContentType() != null &&
                    zbla.a(new byte[]{})
                            .equals(source.getContentType().getMediaType());
            if (embeded) {
                if ((source.getStream() != null) && (source.getStream().getLength() > 0)) {

                    String fileName = null;
                    source.prepareStream();
                    WrappedHeaderValue subject = null;
                    try {
                        MimeBodyParser entity = new MimeBodyParser(source.getStream());
                        HeaderCollection headers = entity.parseHeaders();
                        source.prepareStream();
                        subject = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.runtime.Operators
                                .castOrNull(headers.getParsedValue(HeaderNames.get(30)),
                                        WrappedHeaderValue.class);
                    } catch (RuntimeException re) {
                    }

                    if (subject != null && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(subject.getText())) {


                        fileName = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.replace(
                                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.replace(subject.getText(), "\r", com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.EMPTY), "\n",
                                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.EMPTY);
                        ent.setExplicitName(fileName);
                    }
                }
            } else {
                String name = decodeFileName(source.getContentDisposition());
                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(name)) {
                    // src doesn't contain file name so generating one
                    name = source != null &&
                            source.getContentType() != null
                            ? ent.buildFileName(getAttachments().size() + 1)
                            : null;
                }
                ent.setName(name);
            }
        }

        // if msg attachment and converter property not set then will do conversion
        if (MsgExtractor.isMsgAttachment(source) && !isPreserveTnef() &&
                source.getStream() != null && source.getStream().getLength() > 0) {
            try {
                MsgExtractor msg = new MsgExtractor(ent.getContentStream());
                applyMapiConversion(msg);
                mapiConversion = msg;
            } catch (AsposeException ae) {
                // if can not exctract msg then will add as normal attachment
                if (ae
                        .matches(
                                zbla.a(new byte[]{}),
                                zbla.a(new byte[]{}))) {
                    getAttachments().addItem(ent);
                } else
                    throw ae;
            }
        } else {
            getAttachments().addItem(ent);
        }
    }

    private boolean isInlineDisposition(AlternateViewPart ent) {
        ContentDisposition disp = ent.getContentDisposition();
        if (disp != null && com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions
                .equalsIgnoreCase(DispositionTypeNames.INLINE,
                        disp.getDispositionType())) {
            return !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(ent
                    .getContentId());
        } else {
            return false;
        }
    }

    /** The index of the first "cid:" reference in {@code data}, or -1. */
    private static int findCidMarker(byte[] data) {
        byte[] marker = {'c', 'i', 'd', ':'};
        outer:
        for (int k = 0; k + marker.length <= data.length; k++) {
            for (int n = 0; n < marker.length; n++) {
                if (data[k + n] != marker[n]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }

    private String decodeFileName(ContentDisposition disposition) {

        String fileName = null;
        if (disposition != null &&
                disposition.getParameters().containsKey(zbla.a(new byte[]{}))) {
            String part = disposition.getParameters().get_Item(zbla.a(new byte[]{}));
            String[] paramData = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.split(part, '\'');

            l charset = null;

            try {
                charset = l.forName(paramData[0]);
            } catch (RuntimeException ex) {
                charset = getCulture();
            }

            fileName =
                    HeaderValidator.decodePercent(paramData[paramData.length - 1],
                            charset.getCharset());
        }
        return fileName;
    }

    void applyMapiConversion(MsgExtractor msg) {

        if (msg == null) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ArgumentNullException(
                    zbla.a(new byte[]{}));
        }

        String type = msg.getMessageClass();

        MapiMessage message = msg.getMapiMessage();

        if (!zbla.a(new byte[]{}).equals(type)
                && !zbla.a(new byte[]{}).equals(type)) {
            if (zbla.a(new byte[]{}).equals(type)) {
                MailMessage msgMail = MailConverterFactory.getInstance().create(null).convert(message);
                HeaderCollection headers = getHeaders();
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.MemoryStream ms = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.MemoryStream();
                try {
                    msgMail.saveDefault(ms);
                    ms.setPosition(0);
                    loadFrom(ms);
                } finally {
                    if (ms != null) {
                        ms.dispose();
                    }
                }
                ContentType typeHeader = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.runtime.Operators.castOrNull(
                        fields.getHeaderCollection().getFirstValue(HeaderNames.get(8)),
                        ContentType.class);
                headers.setHeader(HeaderNames.get(8), typeHeader);
                fields.setHeaders(headers);
            } else {
                byte[] htmlBuffer = msg.getBodyBytes();

                msg.extractAttachments(getAttachments(), preserveEmbeddedFormat);

                // add alternate view from stream
                if (htmlBuffer != null && message.getBodyFormat() == 2) {
                    AlternateView view =
                            new AlternateView(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.MemoryStream(htmlBuffer), zbla.a(new byte[]{}));
                    getAlternateViews().addItem(view);
                }

                int[] codepage = new int[]{0};
                byte[] bytes = msg.extractBody(codepage);
                int msgCodepage = codepage[0];
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.text.Encoding encoding = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.text.Encoding.getDefault();
                if (msgCodepage != 0) {
                    try {
                        encoding = EncodingHelper.codePageEncoding(msgCodepage);
                    } catch (RuntimeException ex) {
                        encoding = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.text.Encoding.getDefault();
                    }
                }
                if (bytes == null && htmlBuffer != null) {
                    bytes = encoding.getBytes(EncodingConverter
                            .decode(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.MemoryStream(htmlBuffer), encoding));
                }

                if (bytes != null) {
                    htmlBody = encoding.getString(bytes);
                    if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(htmlBody)) {
                        List<LinkedResource> images =
                                new List<LinkedResource>();
                        // check MSG attachment for include to body
                        if (getAttachments().size() > 0) {
                            Attachment[] attachments = new Attachment[getAttachments().size()];
                            getAttachments().copyToTArray(attachments, 0);
                            for (Attachment attachment : attachments) {
                                boolean found = false;
                                String regularExpr =
                                        com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.format(
                                                zbla.a(new byte[]{}),
                                                new Object[]{attachment.getName()});
                                // check with content ID
                                if (htmlBody.contains(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.format(
                                        zbla.a(new byte[]{}),
                                        new Object[]{attachment.getContentId()}))) {
                                    found = true;
                                } else {
                                    // check with file name
                                    if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.contains(htmlBody, regularExpr)) {
                                        found = true;
                                        htmlBody =
                                                htmlBody
                                                        .replace(
                                                                regularExpr,
                                                                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.format(
                                                                        zbla.a(new byte[]{}),
                                                                        new Object[]{attachment.getContentId()}));
                                    }

                                }
                                if (found) {
                                    // remove resource from attachments
                                    // collection
                                    // as it will be available in body and refer by
                                    // linked resource
                                    LinkedResource resource = new LinkedResource(
                                            new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.MemoryStream(attachment.getPart().getContentBytes()));
                                    resource.setContentId(attachment.getContentId());
                                    resource.setContentType(attachment.getContentType());
                                    resource.extendedData = attachment.extendedData;
                                    images.addItem(resource);
                                    getAttachments()
                                            .removeItem(attachment);
                                }

                                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.contains(htmlBody, zbla.a(new byte[]{}))) {
                                    // check if
                                    // attachMent was
                                    // inline to
                                    // this html
                                    // body
                                    htmlBody = StringReplacer.replace(htmlBody,
                                            zbla.a(new byte[]{}),
                                            zbla.a(new byte[]{}) + attachment.getContentId());
                                    byte[] arr =
                                            attachment.getPart().getContentBytes();
                                    if (findCidMarker(arr) != -1) {
                                        LinkedResource resource = new LinkedResource(
                                                new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.MemoryStream(
                                                        arr));
                                        resource.setContentId(attachment.getContentId());
                                        resource.setContentType(attachment.getContentType());
                                        resource.extendedData = attachment.extendedData;
                                        images.addItem(resource);
                                        getAttachments()
                                                .removeItem(attachment);
                                    }
                                }
                            }
                        }

                        // preserving encoding
                        ContentType htmlType = new ContentType(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.format(
                                zbla.a(new byte[]{}),
                                new Object[]{EncodingHelper.getCharsetName(encoding)}));
                        // add view from message body
                        AlternateView body =
                                AlternateView.createFromContent(htmlBody, htmlType);

                        for (LinkedResource resource : images) {
                            body.getLinkedResources().addItem(resource);
                        }
                        getAlternateViews().addItem(body);
                    }
                }
            }
        } else {
            MailMessage msgMail = MailConverterFactory.getInstance().create(null).convert(message);
            HeaderCollection headers = getHeaders();
            com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.MemoryStream ms = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.MemoryStream();
            try {
                msgMail.saveDefault(ms);
                ms.setPosition(0);
                loadFrom(ms);
            } finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
            fields.setHeaders(headers);
            getAttachments().clear();
            msg.extractAttachments(getAttachments(), false);
        }
    }

    private String replaceContentIdReference(String contentId, LinkedResource linkedResource, String ref) {

        if (linkedResource.getContentUri() != null) {

            if (linkedResource.getContentUri().s()) {
                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions
                        .areEqual(
                                linkedResource.getContentUri().getScheme(),
                                zbla.a(new byte[]{})) &&
                        !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.isNullOrEmpty(contentId)) {
                    contentId =
                            com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.replace(
                                    contentId,
                                    ref,
                                    com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions
                                            .concat(
                                                    new String[]{
                                                            zbla.a(new byte[]{}),
                                                            linkedResource.getContentId()
                                                    }));
                }
            } else {
                if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions
                        .isNullOrEmpty(contentId) &&
                        !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.contains(contentId, com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions
                                .concat(new String[]{
                                        zbla.a(new byte[]{}),
                                        ref
                                }))) {
                    linkedResource.setContentId(ref);

                    contentId =
                            com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.replace(
                                    contentId,
                                    ref,
                                    com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions
                                            .concat(
                                                    new String[]{
                                                            zbla.a(new byte[]{}),
                                                            linkedResource.getContentId()
                                                    }));
                }
            }
        }
        return contentId;
    }

    private void addBoundary(AlternateViewPart part,
                             List<String> boundaries) {
        if (part != null && part.getContentType() != null
                && part.getContentType().getBoundary() != null
                && !boundaries.containsItem(part
                .getContentType().getBoundary())) {
            boundaries.insertItem(0, part.getContentType().getBoundary());
        }
    }

    private boolean hasMediaType(String source) {
        ContentType type = (ContentType) fields.getHeaderCollection()
                .getFirstValue(zbla.a(new byte[]{}));
        if (type != null && type.getMediaType() != null) {
            if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions.indexOf(type.getMediaType(),
                    source, (short) 5) >= 0) {
                return true;
            }
        }
        return false;
    }

    private String getContentTypeParam() {
        ContentType type = (ContentType) fields.getHeaderCollection()
                .getFirstValue(zbla.a(new byte[]{}));
        if (type != null) {
            if (type.getParameters().containsKey(zbla.a(new byte[]{}))) {
                return type.getParameters().get_Item(zbla.a(new byte[]{}));
            }
        }
        return null;
    }

    /**
     * Rebuilds the MIME tree of the message from its body, alternate views, linked resources and attachments.
     * Returns the list that is filled while the multiparts are configured.
     */
    com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> updateMimeStructure() {
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> contentIds = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String>();

        if (getAttachments().size() == 0 && getHeaders().contains(ByteStringDecoder.decode(new byte[]{}))) {
            ContentDisposition contentDisposition = new ContentDisposition(getHeaders().get_Item(ByteStringDecoder.decode(new byte[]{})));
            if (ByteStringDecoder.decode(new byte[]{}).equals(contentDisposition.getDispositionType())) {
                this.getHeaders().remove(ByteStringDecoder.decode(new byte[]{}));
                this.getHeaders().remove(ByteStringDecoder.decode(new byte[]{}));
            }
        }

        if (alternateView != null) {
            alternateView.dispose();
            alternateView = null;
        }

        ContentType contentType = (ContentType) fields.getHeaders().getParsedValue(ByteStringDecoder.decode(new byte[]{}));
        MimeMultipart.register(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.d.f<String>(this.boundaries));

        if (this.isPreserveTnef() && (contentType != null && ByteStringDecoder.decode(new byte[]{}).equals(contentType.getMediaType())) && getAttachments().size() == 1 && ByteStringDecoder.decode(new byte[]{}).equals(((Attachment) getAttachments().get_Item(0)).getName())) {
            fields.setRoot(((Attachment) getAttachments().get_Item(0)).getPart());
            return contentIds;
        }

        if (getAlternateViews().size() == 0 && getAttachments().size() == 0) {
            if (!this.isPreserveTnef() && this.getRtfContent() != null && this.getRtfContent().hasRtfContent) {
                AlternateView alternateView = new AlternateView();
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d ms = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d();
                this.getRtfContent().writeTo(ms);
                alternateView.setContentBytes(ms.toArray());
                this.alternateView = alternateView;
            } else if (body != null && !isBodyHtml()) {
                this.alternateView = AlternateView.createWithMediaType(body, bodyEncoding, MediaTypeNames.Text.PLAIN);
            } else if (htmlBody != null) {
                this.alternateView = AlternateView.createWithMediaType(htmlBody, bodyEncoding,
                        MediaTypeNames.Text.HTML);
            }

            if (linkedResources.size() > 0) {
                if (alternateView == null) {
                    MimeMultipart multipartRelated = new MimeMultipart(0);
                    this.configureMultipart(multipartRelated, contentIds);

                    for (Iterator iterator = linkedResources.iterator(); iterator.hasNext();) {
                        LinkedResource inlineResource = (LinkedResource) iterator.next();
                        if (inlineResource != null) {
                            inlineResource.resetPart();
                            multipartRelated.getParts().addItem(inlineResource.getPart());
                        }
                    }
                    fields.setRoot(multipartRelated);
                } else {

                    MimeMultipart multipartRelated = new MimeMultipart(3);
                    this.configureMultipart(multipartRelated, contentIds);

                    multipartRelated.getParts().addItem(this.alternateView.getPart());

                    for (Iterator iterator = linkedResources.iterator(); iterator.hasNext();) {
                        LinkedResource inlineResource = (LinkedResource) iterator.next();
                        inlineResource.resetPart();
                        multipartRelated.getParts().addItem(inlineResource.getPart());

                    }
                    fields.setRoot(multipartRelated);
                }
            } else if (this.alternateView != null) {
                fields.setRoot(this.alternateView.getPart());
            } else {
                if (contentType == null) {
                    fields.getHeaders().setHeader(HeaderNames.get(8), new ContentType(ByteStringDecoder.decode(new byte[]{})));
                }
            }
        } else if (getAlternateViews().size() == 0 && getAttachments().size() > 0) {
            String headerValue = fields.getHeaders().get_Item(ByteStringDecoder.decode(new byte[]{}));
            if (contentType != null && headerValue != null && ((com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(contentType.getMediaType(), ByteStringDecoder.decode(new byte[]{}), (short) 4) != -1) || (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(contentType.getMediaType(), ByteStringDecoder.decode(new byte[]{}), (short) 4) != -1)) && (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(headerValue, ByteStringDecoder.decode(new byte[]{}), (short) 4) != -1)) {
                for (Iterator iterator = getAttachments().iterator(); iterator.hasNext();) {
                    Attachment attachment = (Attachment) iterator.next();
                    if (attachment != null && (ByteStringDecoder.decode(new byte[]{}).equals(attachment.getContentType().getMediaType()) || ByteStringDecoder.decode(new byte[]{}).equals(attachment.getContentType().getMediaType()))) {
                        fields.setRoot(attachment.getPart());
                        return contentIds;
                    }
                }
            }

            MimeMultipart mpm = new MimeMultipart(0);
            this.configureMultipart(mpm, contentIds);
            if (body != null && !isBodyHtml()) {
                this.alternateView = AlternateView.createWithMediaType(body, bodyEncoding, MediaTypeNames.Text.PLAIN);
            } else if (htmlBody != null) {
                alternateView = AlternateView.createWithMediaType(htmlBody, bodyEncoding, MediaTypeNames.Text.HTML);
            } else {
                alternateView = AlternateView.fromHtml(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a);
            }

            if (linkedResources.size() > 0) {
                MimeMultipart multipart = new MimeMultipart(3);
                multipart.getParts().addItem(alternateView.getPart());
                this.configureMultipart(multipart, contentIds);

                for (Iterator iterator = linkedResources.iterator(); iterator.hasNext();) {
                    LinkedResource resource = (LinkedResource) iterator.next();
                    resource.resetPart();
                    multipart.getParts().addItem(resource.getPart());
                }

                mpm.getParts().addItem(multipart);
            } else {
                mpm.getParts().addItem(this.alternateView.getPart());
            }

            for (Iterator iterator = getAttachments().iterator(); iterator.hasNext();) {
                Attachment attachment = (Attachment) iterator.next();
                if (attachment != null) {
                    attachment.resetPart();
                    mpm.getParts().addItem(attachment.getPart());
                }
            }
            fields.setRoot(mpm);

        } else if (!(contentType != null && com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(contentType.getMediaType(), ByteStringDecoder.decode(new byte[]{}), (short) 4) == 0) && (getAlternateViews().size() == 1 && ((AlternateView) getAlternateViews().get_Item(0)).getLinkedResources().size() == 0 && getAttachments().size() == 0 && getLinkedResources().size() == 0 && (this.hasAlternateViewOfType(MediaTypeNames.Text.PLAIN) || this.hasAlternateViewOfType(MediaTypeNames.Text.HTML) || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(((AlternateView) this.getAlternateViews().get_Item(0)).getContentType().getMediaType(), ByteStringDecoder.decode(new byte[]{}))))) {
            // A single alternate view becomes the root part itself
            fields.setRoot(new AlternateViewPart(fields.getHeaders()));
            fields.getRootPart().setContentType(((AlternateView) getAlternateViews().get_Item(0)).getPart().getContentType());
            fields.getRootPart().setCulture(((AlternateView) getAlternateViews().get_Item(0)).getPart().getCulture());
            b.a(fields.getRootPart(), AlternateViewPart.class).setUserData(((AlternateView) getAlternateViews().get_Item(0)).getPart().getUserData());
            b.a(
                    fields.getRootPart(),
                    AlternateViewPart.class)
                    .setContentDisposition(((AlternateView) getAlternateViews().get_Item(0)).getPart().getContentDisposition());
        } else {
            MimeMultipart rootPart = null;
            AlternateViewPart attachmentsPart = null;
            MimeMultipart alternatives = null;

            if (this.hasMediaType(ByteStringDecoder.decode(new byte[]{})) && !ByteStringDecoder.decode(new byte[]{}).equals(this.getContentTypeParam())) {
                this.removeFirstNestedView();
                alternatives = new MimeMultipart(3);
            } else if ((getAttachments().size() == 0 && getLinkedResources().size() == 0 && !hasMediaType(ByteStringDecoder.decode(new byte[]{}))) || (this.boundaries.size() == 1 && (getAlternateViews().size() == 0 || getAlternateViews().size() == 1))) {
                alternatives = new MimeMultipart(1, true);
            } else {
                alternatives = new MimeMultipart(1);
            }

            this.configureMultipart(alternatives, contentIds);

            for (Iterator iterator = getAlternateViews().iterator(); iterator.hasNext();) {
                AlternateView altView = (AlternateView) iterator.next();
                if (altView == null) {
                    continue;
                }

                altView.resetPart();
                if (altView.getLinkedResources().size() > 0) {
                    MimeMultipart related = new MimeMultipart(3);
                    this.configureMultipart(related, contentIds);
                    String boundary = alternatives.getContentType().getBoundary();
                    alternatives.getContentType().setBoundary(related.getContentType().getBoundary());
                    related.getContentType().setBoundary(boundary);
                    related.setCulture(altView.getPart().getCulture());
                    related.getParts().addItem(altView.getPart());
                    for (Iterator resourceIterator = altView.getLinkedResources().iterator(); resourceIterator.hasNext();) {
                        LinkedResource linkedResource = (LinkedResource) resourceIterator.next();
                        linkedResource.resetPart();
                        related.getParts().addItem(linkedResource.getPart());
                    }

                    alternatives.getParts().addItem(related);
                } else {
                    alternatives.getParts().addItem(altView.getPart());
                }
            }

            if (linkedResources.size() > 0) {
                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(alternatives.getContentType().getMediaType(), ByteStringDecoder.decode(new byte[]{}), (short) 5) >= 0) {
                    for (Iterator iterator = linkedResources.iterator(); iterator.hasNext();) {
                        LinkedResource resource = (LinkedResource) iterator.next();
                        resource.resetPart();
                        alternatives.getParts().addItem(resource.getPart());
                    }

                } else {
                    MimeMultipart related = new MimeMultipart(3);
                    this.configureMultipart(related, contentIds);
                    if (alternatives.getParts().size() == 1) {
                        related.getParts().addItem(alternatives.getParts().get_Item(0));
                    } else {
                        related.getParts().addItem(alternatives);
                    }

                    for (Iterator iterator = linkedResources.iterator(); iterator.hasNext();) {
                        LinkedResource resource = (LinkedResource) iterator.next();
                        resource.resetPart();
                        related.getParts().addItem(resource.getPart());
                    }
                    alternatives = related;
                }
            }

            if (getAttachments().size() > 0 || hasMediaType(ByteStringDecoder.decode(new byte[]{}))) {
                if (hasMediaType(ByteStringDecoder.decode(new byte[]{})) && hasMediaType(ByteStringDecoder.decode(new byte[]{}))) {
                    rootPart = new MimeMultipart(4);
                    String boundary = rootPart.getContentType().getBoundary();
                    rootPart.setContentType(new ContentType(ByteStringDecoder.decode(new byte[]{})));
                    rootPart.getContentType().setBoundary(boundary);
                } else if (contentType == null
                        || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(contentType.getMediaType(), ByteStringDecoder.decode(new byte[]{}), (short) 5) == -1
                        || contentType.getParameters().get_Item(ByteStringDecoder.decode(new byte[]{})) != null && ByteStringDecoder.decode(new byte[]{}).equals(contentType.getParameters().get_Item(ByteStringDecoder.decode(new byte[]{})))) {
                    rootPart = new MimeMultipart(0, false);
                    this.configureMultipart(rootPart, contentIds);
                }
                MimeMultipart parts = null;
                if (hasMediaType(ByteStringDecoder.decode(new byte[]{}))) {
                    parts = new MimeMultipart(0, false);
                    parts.configure(null, contentType);
                    if (getAttachments().size() == 1) {
                        parts.getParts().addItem(alternatives.getParts().size() == 1 ? alternatives.getParts().get_Item(0) : alternatives);
                        Attachment attachment = (Attachment) getAttachments().get_Item(0);
                        if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(attachment.getContentType().getMediaType(), ByteStringDecoder.decode(new byte[]{})) || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(attachment.getContentType().getMediaType(), ByteStringDecoder.decode(new byte[]{}))) {
                            ((Attachment) getAttachments().get_Item(0)).resetPart();
                            parts.getParts().addItem(((Attachment) getAttachments().get_Item(0)).getPart());
                        }
                        fields.setRoot(parts);
                        return contentIds;
                    }
                }
                if (hasMediaType(ByteStringDecoder.decode(new byte[]{})) && rootPart == null) {
                    rootPart = alternatives;
                } else {
                    rootPart.getParts().addItem(alternatives.getParts().size() == 1 ? alternatives.getParts().get_Item(0) : alternatives);
                }

                for (Iterator iterator = getAttachments().iterator(); iterator.hasNext();) {
                    Attachment attachment = (Attachment) iterator.next();
                    if (attachment == null) {
                        continue;
                    }

                    if (!(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(attachment.getContentType().getMediaType(), ByteStringDecoder.decode(new byte[]{}))
                            || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(attachment.getContentType().getMediaType(), ByteStringDecoder.decode(new byte[]{})))) {
                        attachment.resetPart();
                        if (ByteStringDecoder.decode(new byte[]{}).equals(attachment.getPart().getContentType().getMediaType())) {
                            if (!checkedLicense) {
                                attachment.getPart().setTransferEncoding(3);
                            }
                        }
                        rootPart.getParts().addItem(attachment.getPart());
                    } else {
                        attachmentsPart = attachment.getPart();
                    }
                }

                if (parts != null && attachmentsPart != null) {
                    parts.getParts().addItem(rootPart);
                    parts.getParts().addItem(attachmentsPart);
                    fields.setRoot(parts);
                } else {
                    if (attachmentsPart != null) {
                        rootPart.getParts().addItem(attachmentsPart);
                    }
                    fields.setRoot(rootPart);
                }
            } else {
                if (alternatives.getParts().size() == 1 && com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.body)) {
                    if (!this.autoDetect || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(this.body, com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a)) {
                        if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.htmlBody)) {
                            fields.setRoot(alternatives);
                        } else {
                            fields.setRoot(alternatives.getParts().get_Item(0));
                        }
                    } else {
                        fields.setRoot(alternatives);
                    }
                } else {
                    fields.setRoot(alternatives);
                }
            }
        }
        return contentIds;
    }

    private void removeFirstNestedView() {
        if (getBodyHtmlFlag() == 0) {
            return;
        }
        for (int i = 0; i < this.getAlternateViews().size(); i++) {
            ContentType contentType = ((AlternateView) this.getAlternateViews().get_Item(i)).getContentType();
            if (contentType != null) {
                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(contentType.getMediaType(), ByteStringDecoder.decode(new byte[]{}), (short) 5) >= 0) {
                    this.getAlternateViews().removeAt(i);
                    return;
                }
            }
        }
    }

    final void addAlternateView(String mediaType, AlternateView alternateView)
    {
        for (int i = 0; i < alternateViews.size(); i++)
        {
            if (com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.compare(((AlternateView)alternateViews.get_Item(i)).getContentType().getMediaType(), mediaType, true) == 0)
            {
                if (((AlternateView)alternateViews.get_Item(i)).getLinkedResources() != null)
                {
                    for (Object item :((AlternateView)alternateViews.get_Item(i)).getLinkedResources())
                    {
                        alternateView.getLinkedResources().addItem((LinkedResource) item);
                    }
                }
                
                alternateViews.set_Item(i, alternateView);
                return;
            }
        }
        
        alternateViews.addItem(alternateView);
    }

    private boolean hasAlternateViewOfType(String mediaType)
    {
        for (int i = 0; i < alternateViews.size(); i++)
        {
            if (com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.compare(((AlternateView)alternateViews.get_Item(i)).getContentType().getMediaType(), mediaType, true) == 0)
            {
                return true;
            }
        }

        return false;
    }

    final void sortTopLevelParts(MimeMultipart tree, MimePart[] textPart, MimePart[] htmlPart)
    {
        String lastElement = tree.getContentType().getMediaType();
        switch (defaultHeaders.getIndex(lastElement))
        {
            case 16:
                processMixedParts(tree, textPart, htmlPart);
                return;
            case 14:
                processRelatedParts(tree, textPart, htmlPart);
                return;
            default:
                processMultipartBody(tree, textPart, htmlPart);
                return;
        }
    }

    private void processMultipartBody(MimeMultipart tree, MimePart[] textPart, MimePart[] htmlPart)
    {
        if (tree.getParts().size() < 1)
        {
            return;
        }

        String lastElement = tree.getParts().get_Item(0).getContentType().getMediaType();
        switch (defaultHeaders.getIndex(lastElement))
        {
            case 16:
                processMixedParts((MimeMultipart)tree.getParts().get_Item(0), textPart, htmlPart);
                break;
            case 14:
                processRelatedParts((MimeMultipart)tree.getParts().get_Item(0), textPart, htmlPart);
                break;
            case 19:
                if (htmlPart[0] == null && ((tree.getParts().get_Item(0).getContentDisposition() == null) ||
                     (!com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.equalsWith(tree.getParts().get_Item(0).getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5))))
                {
                    htmlPart[0] = tree.getParts().get_Item(0);
                }
                else
                {
                    addAttachment(tree.getParts().get_Item(0));
                }
                break;
            default:
                if (com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.startsWith(lastElement, StringDecoder.decode(new byte[]{}), (short)5))
                {
                    if (textPart[0] == null && ((tree.getParts().get_Item(0).getContentDisposition() == null) ||
                         (!com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.equalsWith(tree.getParts().get_Item(0).getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5))))
                    {
                        textPart[0] = tree.getParts().get_Item(0);
                    }
                    else
                    {
                        addAttachment(tree.getParts().get_Item(0));
                    }
                }
                else
                {
                    addAttachment(tree.getParts().get_Item(0));
                }
                break;
        }
        // the remaining parts become attachments
        for (int i = 1; i < tree.getParts().size(); i++)
        {
            MimeMultipart mixed = com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.operators.Operators.as(tree.getParts().get_Item(i), MimeMultipart.class);
            if (mixed != null)
            {
                for (MimePart item : mixed.getParts())
                {
                    addAttachment(item);
                }
            }
            else
            {
                addAttachment(tree.getParts().get_Item(i));
            }
        }
    }

    private void processRelatedParts(MimeMultipart tree, MimePart[] textPart, MimePart[] htmlPart)
    {
        for (MimePart part : tree.getParts())
        {
            String lastElement = part.getContentType().getMediaType();
            switch (defaultHeaders.getIndex(lastElement))
            {
                case 15:
                    processMultipartBody((MimeMultipart)part, textPart, htmlPart);
                    break;
                case 16:
                    AlternateView view = new AlternateView();
                    view.setContentType(part.getContentType());
                    view.setContentId(part.getContentId());
                    view.setTransferEncoding(part.getTransferEncoding());
                    addViewResources((MimeMultipart)part, view, textPart, htmlPart);
                    getAlternateViews().addItem(view);
                    break;
                case 18:
                    if (textPart[0] == null && ((part.getContentDisposition() == null) ||
                         (!com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.equalsWith(part.getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5))))
                    {
                        textPart[0] = part;
                    }
                    else
                    {
                        addAttachment(part);
                    }
                    break;
                case 19:
                    if (htmlPart[0] == null && ((part.getContentDisposition() == null) ||
                         (!com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.equalsWith(part.getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5))))
                    {
                        htmlPart[0] = part;
                    }
                    else
                    {
                        addAttachment(part);
                    }
                    break;
                default:
                    AlternateView otherView = new AlternateView();
                    otherView.setContentType(part.getContentType());
                    otherView.setContentId(part.getContentId());
                    otherView.setTransferEncoding(part.getTransferEncoding());
                    getAlternateViews().addItem(otherView);

                    break;
            }
        }
    }

    private void addViewResources(MimeMultipart tree, AlternateView alternateView, MimePart[] textPart, MimePart[] htmlPart)
    {
        for (MimePart part : tree.getParts())
        {
            String lastElement = part.getContentType().getMediaType();
            switch (defaultHeaders.getIndex(lastElement))
            {
                case 18:
                    if (textPart[0] == null)
                    {
                        textPart[0] = part;
                    }
                    else
                    {
                        addAttachment(part);
                    }
                    break;
                case 19:
                    if (htmlPart[0] == null)
                    {
                        htmlPart[0] = part;
                    }
                    else
                    {
                        addAttachment(part);
                    }
                    break;
                default:
                    addLinkedResource(part, alternateView.getLinkedResources());
                    break;
            }
        }
    }

    private void addLinkedResource(MimePart part, LinkedResourceCollection linkedResources)
    {
        LinkedResource linkedResource = new LinkedResource();
        linkedResource.setContentId(part.getContentId());
        linkedResource.setContentType(part.getContentType());
        linkedResource.setTransferEncoding(part.getTransferEncoding());
        linkedResources.addItem(linkedResource);
    }

    private void addAttachment(MimePart part)
    {
        Attachment attachment = new Attachment();
        attachment.setContentType(part.getContentType());
        attachment.getPart().setContentDisposition(part.getContentDisposition());
        attachment.setTransferEncoding(part.getTransferEncoding());
        if (com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.isNullOrEmpty(attachment.getName()))
        {
            attachment.setName(part.getContentDisposition() != null ? part.getContentDisposition().getFileName() : null);
        }
        getAttachments().addItem(attachment);
    }

    private void processMixedParts(MimeMultipart tree, MimePart[] textPart, MimePart[] htmlPart)
    {
        for (MimePart part : tree.getParts())
        {
            String lastElement = part.getContentType().getMediaType();
            switch (defaultHeaders.getIndex(lastElement))
            {
                case 18:
                    if (textPart[0] == null && ((part.getContentDisposition() == null) ||
                        (!com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.equalsWith(part.getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5))))
                    {
                        textPart[0] = part;
                    }
                    else
                    {
                        addAttachment(part);
                    }
                    break;
                case 19:
                    if (htmlPart[0] == null && ((part.getContentDisposition() == null) ||
                        (!com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.equalsWith(part.getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5))))
                    {
                        htmlPart[0] = part;
                    }
                    else
                    {
                        addAttachment(part);
                    }
                    break;
                case 14:
                    processRelatedParts((MimeMultipart)part, textPart, htmlPart);
                    break;
                default:
                    if (((part.getContentDisposition() == null) && com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.beginsWith(lastElement, StringDecoder.decode(new byte[]{}))) ||
                        ((part.getContentDisposition() != null) && com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.equalsWith(part.getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5)))
                    {
                        addAttachment(part);
                    }
                    else
                    {
                        addLinkedResource(part, getLinkedResources());
                    }
                    break;
            }
        }
    }

    private MailMessage prepareMhtMessage(MhtSaveOptions mhtOptions)
    {
        int mode = mhtOptions.getRetryCount();
        MailMessage mhtMessage = this.cloneMessage();
        if (mhtOptions.isRemoveHidden())
        {
            String regex = StringDecoder.decode(new byte[]{});
            MatchCollection matches = new com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.regex.Regex(regex).matches(mhtMessage.getBodyText());
            if (matches.getCount() > 0)
            {
                com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text.TextBuilder sb = new com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text.TextBuilder(mhtMessage.getBodyText());
                Iterator iterator = matches.iterator();
                while (iterator.hasNext())
                {
                    String link = ((com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.regex.Match)iterator.next()).getGroups().getGroup(1).getValue();
                    if (link != null && !com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.areEqual(link, com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.Empty))
                    {
                        sb.replace(link, com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.Empty);
                    }
                }
                mhtMessage.setBodyText(sb.toString());
            }

        }

        if (!com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.isNullOrEmpty(mhtMessage.getBodyText()))
        {
            mhtMessage.setBodyText(com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.replace(mhtMessage.getBodyText(), StringDecoder.decode(new byte[]{}), com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.Empty));
            if (com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.contains(mhtMessage.getBodyText(), StringDecoder.decode(new byte[]{})))
            {
                rewriteLinksWithTimeout(mhtMessage, mhtOptions);
                if (com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.contains(mhtMessage.getBodyText(), StringDecoder.decode(new byte[]{})))
                {
                    rewriteLinksWithTimeout2(mhtMessage, mhtOptions);
                }
            }
            if (com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.indexOf(mhtMessage.getBodyText(), StringDecoder.decode(new byte[]{}), DebugLog.getComparison()) == -1)
            {
                int index = com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.indexOf(mhtMessage.getBodyText(), StringDecoder.decode(new byte[]{}), DebugLog.getComparison());
                if (index > 0)
                {
                    com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text.TextBuilder sb = new com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text.TextBuilder(1024);
                    sb.appendFormat(StringDecoder.decode(new byte[]{}), mhtMessage.bodyLocation.getWebName());
                    sb.append(com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.substring(mhtMessage.getBodyText(), index, mhtMessage.getBodyText().length() - index));
                    mhtMessage.setBodyText(sb.toString());
                }
            }
            else if ((mhtMessage.getMessageIdField() != null) &&
                (mhtMessage.bodyLocation != null) &&
                (DebugLog.sameEncoding(mhtMessage.bodyLocation, com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text.Encoding.getDefault())))
            {
                String replaced = replaceSenderTag(mhtMessage.getBodyText(), mhtMessage.getMessageIdField());
                if (!com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.isNullOrEmpty(replaced))
                {
                    mhtMessage.setBodyText(replaced);
                }
            }
            else if (mhtMessage.bodyLocation != null)
            {
                String replaced = replaceSenderTag(mhtMessage.getBodyText(), mhtMessage.bodyLocation);
                if (!com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.isNullOrEmpty(replaced))
                {
                    mhtMessage.setBodyText(replaced);
                }
            }
        }
        else
        // no body text yet: build it from the plain body
        if (mhtMessage.body != null)
        {
            mhtMessage.setBodyText(mhtMessage.getCulture() != null ? EncodingConverter.convert(mhtMessage.body, mhtMessage.getCulture().equals(com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text.Encoding.getDefault()) ? com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text.Encoding.getUTF8() : mhtMessage.getCulture()) : EncodingConverter.convert(mhtMessage.body, l.nEi()));
        }
        else
        {
            mhtMessage.setBodyText(com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.format(StringDecoder.decode(new byte[]{}), new Object[] { mhtMessage.bodyLocation.getWebName() }));
        }
        //format body
        if ((mode & 1) == 1)
        {
            MhtMessageFormatter formatter = new MhtMessageFormatter(mhtOptions);
            formatter.formatMessage(mhtMessage, mode);
        }
        else
        {
            mhtMessage.setBodyText(MhtMessageFormatter.applyTemplate(mhtMessage.getBodyText(), mhtOptions.getTemplate()));
        }

        // remove attachments that are not inline
        if ((mode & 2) != 2)
        {
            for (int i = mhtMessage.getAttachments().size() - 1; i >= 0; i--)
            {
                if (!((Attachment) mhtMessage.getAttachments().get_Item(i)).getContentDisposition().getInline())
                {
                    mhtMessage.getAttachments().removeAt(i);
                }
            }
        }

        // set the same transfer encoding on every part
        if ((mode & 8) == 8)
        {
            for (Object view : mhtMessage.getAlternateViews())
            {
                ((AlternateView) view).setTransferEncoding(MimePart.TRANSFER_8BIT);
                for (Object linkedResource : ((AlternateView) view).getLinkedResources())
                {
                    ((LinkedResource) linkedResource).setTransferEncoding(MimePart.TRANSFER_8BIT);
                }
            }
            for (Object attachment : mhtMessage.getAttachments())
            {
                ((Attachment) attachment).setTransferEncoding(MimePart.TRANSFER_8BIT);
            }
            for (Object linkedResource : mhtMessage.getLinkedResources())
            {
                ((LinkedResource) linkedResource).setTransferEncoding(MimePart.TRANSFER_8BIT);
            }
        }

        String contentID = mhtMessage.getHeaders().get_Item(StringDecoder.decode(new byte[]{}));
        mhtMessage.getHeaders().clear();
        if (!com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.isNullOrEmpty(contentID))
        {
            mhtMessage.getHeaders().set_Item(StringDecoder.decode(new byte[]{}), contentID);
        }
        mhtMessage.getHeaders().set_Item(HeaderNames.get(16), StringDecoder.decode(new byte[]{}));
        return mhtMessage;
    }

    private static void rewriteLinksWithTimeout(final MailMessage mailMessage, MhtSaveOptions mhtOptions)
    {
        final com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text.TextBuilder sb = new com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text.TextBuilder(mailMessage.getBodyText());

        Runnable rewriteTask = new Runnable()
        {
            @Override
            public void run()
            {
                // the pattern is applied to the reversed body text
                Pattern pattern = Pattern.compile(new StringBuilder(StringDecoder.decode(new byte[]{})).reverse().toString());

                Matcher match = pattern.matcher(new StringBuilder(mailMessage.getBodyText()).reverse());
                while (match.find())
                {
                    String link = new StringBuilder(match.group()).reverse().toString();
                    if (!com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.areEqual(link, com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.Empty) && com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.regex.Regex.isMatch(link, StringDecoder.decode(new byte[]{})))
                    {
                        String newLink = com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions.replace(link, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
                        sb.replace(link, newLink);
                    }
                }
            }
        };
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future future = executor.submit(rewriteTask);
        try
        {
            future.get(mhtOptions.getTimeout(), TimeUnit.MILLISECONDS);
        }
        catch (java.util.concurrent.TimeoutException ex)
        {
            mhtOptions.fireTimeout(mailMessage);
        }
        catch (InterruptedException e)
        {
        }
        catch (ExecutionException e)
        {
            if (e.getCause() != null)
            {
                throw new AsposeException(e.getCause());
            }
        }
        finally
        {
            future.cancel(true);
            executor.shutdownNow();
        }
        mailMessage.setBodyText(sb.toString());
    }

	private static void rewriteLinksWithTimeout2(final MailMessage message, MhtSaveOptions options)
	{		
		final com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.text.TextBuilder replacer = new com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.text.TextBuilder(message.getBodyText());
		// The rewrite runs on a worker thread so that the save options' timeout can stop it.
		Runnable rewriteTask = new Runnable() {
            @Override
            public void run() {
                Matcher matcher = Pattern.compile(ByteStringDecoder.decode(new byte[]{}))
                        .matcher(message.getBodyText());

                while(matcher.find())
                {
                    String match = matcher.group();
                    String replacement = StringUtil.replace(match, ByteStringDecoder.decode(new byte[]{}), StringUtil.EMPTY);
                    replacement = StringUtil.replace(replacement, ByteStringDecoder.decode(new byte[]{}), StringUtil.EMPTY);
                    replacer.replace(match, replacement);
                }
            }
        };
		ExecutorService service = Executors.newSingleThreadExecutor();
		Future<?> future = service.submit(rewriteTask);
		
		try
		{			
			future.get(options.getTimeout(), TimeUnit.MILLISECONDS);
		}		
		catch (java.util.concurrent.TimeoutException e)
		{
			options.fireTimeout(message);
		}
		catch (InterruptedException e)
		{
		}
		catch (ExecutionException e)
		{
			if (e.getCause() != null)
				throw new AsposeException(e.getCause());
		}
		finally
		{
			future.cancel(true);
			service.shutdownNow();
		}	
		
		message.setBodyText(replacer.toString());
	}
	
	
	private String replaceSenderTag(String text, l from)
	{
		String sender = StringUtil.EMPTY;
		int startIndex = StringUtil.indexOf(text, ByteStringDecoder.decode(new byte[]{}), EncodingHelper.getDefaultEncoding());
		if (startIndex != -1)
		{
			int endIndex = StringUtil.indexOfFrom(text, ">", startIndex);
			sender = StringUtil.replace(
				text,
				StringUtil.substring(
					text,
					startIndex + ByteStringDecoder.decode(new byte[]{}).length(),
					endIndex - (startIndex + ByteStringDecoder.decode(new byte[]{}).length())
				),
				StringUtil.concatObjects(new Object[]{from.getWebName(), Character.valueOf('"')})
			);
		}
		return sender;
	}
	
	static com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.text.Encoding parseSenderAddress(String text)
	{
		if (StringUtil.isNullOrEmpty(text))
		{
			return null;
		}

		com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.text.Encoding senderAddress = null;
		int startIndex = StringUtil.find(text, ByteStringDecoder.decode(new byte[]{}), EncodingHelper.getDefaultEncoding());
		if (startIndex != -1)
		{
			int endIndex = StringUtil.indexOfFrom(text, ">", startIndex);
			String senderString = StringUtil.substring(
				text,
				startIndex + ByteStringDecoder.decode(new byte[]{}).length(),
				endIndex - (startIndex + ByteStringDecoder.decode(new byte[]{}).length()));

			try
			{
				senderAddress = EncodingHelper.parseAddress(StringUtil.replace(senderString, "\"", StringUtil.EMPTY));
			}
			catch(RuntimeException e)
			{
			}
		}
		return senderAddress;
	}
	
	private void writeHtml(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, HtmlSaveOptions options)
	{
		try
		{
			progressHandler = options.getProgressHandler();
			
			ProgressEventHandlerInfo info = new ProgressEventHandlerInfo();
		
			String content = StringUtil.EMPTY;
		
			if (bodyLocation != null)
			{
				content = replaceSenderTag(getBodyText(), bodyLocation);
			}
			
			if (StringUtil.isNullOrEmpty(content))
			{
				content = getBodyText();
			}
		
			// Cleaning message content
			if ((options.getSaveFlags() & 1) == 1)
			{
				HtmlRenderOptions renderOptions = new HtmlRenderOptions();
				renderOptions.setStripScripts((options.getSaveFlags() & 2) == 2);
				renderOptions.setStripStyles((options.getSaveFlags() & 4) == 4);
				renderOptions.setStripImages((options.getSaveFlags() & 8) == 8);
				renderOptions.setStripLinks((options.getSaveFlags() & 0x10) == 16);
				renderOptions.setStripFrames((options.getSaveFlags() & 0x20) == 32);
				renderOptions.setStripForms((options.getSaveFlags() & 0x40) == 64);
				renderOptions.setNormalize(true);

				boolean renderMessageContent =
					(options.getSaveFlags() & 0x80) == 128;
				boolean renderItems =
					(options.getSaveFlags() & 0x100) == 256;
				ContentRenderer renderer = new ContentRenderer(options);

				MessageContent msgcontent = null;
				MapiItemList items = null;
				
				MessageContent collectedMsgcontent[] = { msgcontent };
				MapiItemList collectedItems[] = { items };
				
				ContentRenderer.collectContent(this, collectedMsgcontent, collectedItems);
				
				msgcontent = collectedMsgcontent[0];
				items = collectedItems[0];
				
				if (msgcontent != null && renderMessageContent)
				{
					content = renderer.renderMessageContent(msgcontent, getBodyText(), getCulture());
				}
				else if (items != null && items.size() > 0 && renderItems)
				{
					setBodyEncoding(com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.text.TextEncoding.getDefault());
					content = renderer.renderItemList(items);
				}
				else
				{				
					com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.text.TextBuilder plainTextContent = renderer.buildPartTree(this,
						renderOptions.getFlags());
				
					if (plainTextContent.getLength() > 0)
					{
						plainTextContent.appendHeader(ByteStringDecoder.decode(new byte[]{}));
					}
					if (StringUtil.isNullOrEmpty(content) && !StringUtil.isNullOrEmpty(body))
					{
						content = EncodingConverter.convert(body, getCulture());
					}
					
					MarkupBuilder doc = new MarkupBuilder();
					doc.setContent(ContentRenderer.prepare(content, renderer.getOptions()));
					content = doc.toMarkup(plainTextContent.toString());
				}
			}
		
			com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.collections.generic.GenericList<AttachmentBase> subEntities =
				new com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.collections.generic.GenericList<AttachmentBase>();
		
			for (Object item : getLinkedResources())
			{
				subEntities.addItem((LinkedResource)item);
			}
		
			for (Object item : getAttachments())
			{
				subEntities.addItem((Attachment)item);
			}
		
			AlternateView alternateView = getHtmlAlternateView();
			if (alternateView != null)
			{
				for (Object item : alternateView.getLinkedResources())
				{
					subEntities.addItem((LinkedResource)item);
				}
			}
		
			info.setEventType(0);
			info.setProgress(subEntities.size() == 0 ? 1 : subEntities.size() + 1);
			raiseProgress(info);
		
			if (!StringUtil.isNullOrEmpty(content))
			{
				info.setEventType(1);
				info.setTotal(1);
				raiseProgress(info);
			}
		
			if (subEntities.size() > 0)
			{
				content = embedAttachments(options, info, content, subEntities);
			}
		
			if (StringUtil.isNullOrEmpty(content) && !StringUtil.isNullOrEmpty(body))
			{
				content = EncodingConverter.convert(body, getCulture());
			}
		
			if (StringUtil.indexOf(content, ByteStringDecoder.decode(new byte[]{}), EncodingHelper.getDefaultEncoding()) < 0
				&& StringUtil.indexOf(content, ByteStringDecoder.decode(new byte[]{}), EncodingHelper.getDefaultEncoding()) < 0)
			{
				content = StringUtil.format(ByteStringDecoder.decode(new byte[]{}), new Object[]{content});
			}
				
			if (info.getTotal() == 0)
			{
				info.setEventType(1);
				info.setTotal(1);
				raiseProgress(info);
			}			
			
			l al = this.getBodyEncoding();
			if (al == null) 
				al = this.getCulture();
			
			StreamWriter write_info = new StreamWriter(stream, al);
			write_info.write(content);
			write_info.flush();
			info.setEventType(2);
			raiseProgress(info);
		}
		finally
		{
			progressHandler = null;
		}
	}
	
	private String embedAttachments(HtmlSaveOptions options, ProgressEventHandlerInfo info, String content, 
		com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.collections.generic.GenericList<AttachmentBase> subEntities)
	{
		if (options.getResourceMode() == 1)
		{
			for (AttachmentBase attachment : subEntities)
			{
				content = embedAttachment(content, attachment);
				if (!StringUtil.isNullOrEmpty(content))
				{
					info.setEventType(1);
					info.setTotal(info.getTotal() + 1);
					raiseProgress(info);
				}
			}
		}
		else if (options.getResourceMode() == 2
			|| options.getResourceMode() == 3)
		{
			for (AttachmentBase attachment : subEntities)
			{
				ResourceHtmlRenderingEventArgs renderingArgs = new ResourceHtmlRenderingEventArgs();
				options.invokeRender(attachment, renderingArgs);
				String requestedResourceLocation = StringUtil.EMPTY;
				if (StringUtil.isNullOrEmpty(renderingArgs.getSource()))
				{
					if (options.getResourceHandler() != null)
					{
						String data[] = { requestedResourceLocation };
						options.getResourceHandler().handleResource(attachment, data);
						requestedResourceLocation = data[0];
					}				
				}
				else
				{
					if (options.getResourceMode() == 2)
					{						
						attachment.save(renderingArgs.getSource());
					}
					requestedResourceLocation = renderingArgs.getSource();
				}
										
				content = embedAttachmentSource(content, attachment, requestedResourceLocation, renderingArgs.getCaption());
				if (!StringUtil.isNullOrEmpty(content))
				{
					info.setEventType(1);
					info.setTotal(info.getTotal() + 1);
					raiseProgress(info);
				}
			}
		}
		return content;
	}

	private static String embedAttachment(String content, AttachmentBase attachment)
	{
		String contentType = ByteStringDecoder.decode(new byte[]{});
		if (attachment.getContentType() != null && !StringUtil.isNullOrEmpty(attachment.getContentType().getMediaType()))
		{
			contentType = attachment.getContentType().getMediaType();
		}

		String dataPrefix = StringUtil.format(ByteStringDecoder.decode(new byte[]{}), new Object[]{contentType});
		String data = Base64Converter.toBase64(attachment.getPart().getContentBytes());
		String cidString = StringUtil.format(ByteStringDecoder.decode(new byte[]{}), new Object[]{attachment.getContentId()});
		if (!StringUtil.contains(content, cidString))
		{
			if (attachment.getUri() != null)
			{
				cidString = attachment.getUri().toString();
			}
		}

		content = StringUtil.replace(
			content,
			cidString,
			StringUtil.concat(
				new String[] {
					dataPrefix,
					data 
				}
		));
		return content;
	}

	private static String embedAttachmentSource(String content, AttachmentBase attachment, String filename, String caption)
	{
		String found = StringUtil.EMPTY;
		if (StringUtil.contains(content, StringUtil.format(ByteStringDecoder.decode(new byte[]{}), new Object[]{attachment.getContentId()})))
		{
			found = StringUtil.format(ByteStringDecoder.decode(new byte[]{}), new Object[]{attachment.getContentId()});
		}
		else if (StringUtil.contains(content, ByteStringDecoder.decode(new byte[]{})))
		{
			found = ByteStringDecoder.decode(new byte[]{});
		}
		else
		{
			TextMatch result = TextRegex.match(content, ByteStringDecoder.decode(new byte[]{}));
			if (result.isSuccess())
			{
				found = result.getValue();
			}
		}

		if (StringUtil.isNullOrEmpty(found))
		{
			return content;
		}

		if (StringUtil.isNullOrEmpty(caption))
		{
			return StringReplacer.replace(content, found, filename);
		}
		else
		{
			int imageIndex = StringUtil.indexOfText(content, found);
			int i = StringUtil.indexOfFrom(content, ">", imageIndex);
			i++;
			String checkString =
				StringUtil.insert(content, i, StringUtil.format(ByteStringDecoder.decode(new byte[]{}), new Object[]{caption}));

			// Walk back to the start of the tag that holds the match
			for (--imageIndex; checkString.charAt(imageIndex) != '<' && imageIndex != 0; --imageIndex);

			content =
				StringReplacer.replace(StringUtil.insert(checkString, imageIndex, ByteStringDecoder.decode(new byte[]{})), found,
					filename);
			return content;
		}
	}
	
	final AlternateView getHtmlAlternateView()
	{
		for (Object item : getAlternateViews())
		{
			AlternateView alternateView = (AlternateView)item;
			if (alternateView.getContentType() != null
				&& !StringUtil.isNullOrEmpty(alternateView.getContentType().getMediaType())
				&& StringUtil.areEqual(alternateView.getContentType().getMediaType(), MediaTypeNames.Text.HTML, (short) 5))
			{
				return alternateView;
			}
		}
		return null;
	}
	
	final AlternateView getTextAlternateView()
	{
		for (Object item : getAlternateViews())
		{
			AlternateView alternateView = (AlternateView)item;
			if (alternateView.getContentType() != null
				&& !StringUtil.isNullOrEmpty(alternateView.getContentType().getMediaType())
				&& StringUtil.areEqual(alternateView.getContentType().getMediaType(), MediaTypeNames.Text.PLAIN, (short) 5))
			{
				return alternateView;
			}
		}
		return null;
	}
	
	private boolean hasInlineResources()
	{
		for (AttachmentBase baseAttachment : collectAttachmentBases())
		{
			if (baseAttachment.getContentType() != null)
			{
				boolean ok =
					(StringUtil.startsWith(baseAttachment.getContentType().getMediaType(),
						ByteStringDecoder.decode(new byte[]{}))
							|| (baseAttachment.getContentType().getParameters().containsKey(ByteStringDecoder.decode(new byte[]{})) && StringUtil.areEqual(
								baseAttachment.getContentType().getParameters().get_Item(ByteStringDecoder.decode(new byte[]{})), ByteStringDecoder.decode(new byte[]{}),
								(short) 5)));

				if (!ok
					&& (ByteStringDecoder.decode(new byte[]{}).equals(baseAttachment.getContentType().getMediaType())
						|| ByteStringDecoder.decode(new byte[]{}).equals(baseAttachment.getContentType().getMediaType()))
					&& (ByteStringDecoder.decode(new byte[]{}).equals(baseAttachment.getContentType().getParameters().get_Item(ByteStringDecoder.decode(new byte[]{})))
						|| (ByteStringDecoder.decode(new byte[]{}).equals(baseAttachment.getContentType().getName()) && !ByteStringDecoder.decode(new byte[]{}).equals(baseAttachment.getContentType().getParameters().get_Item(ByteStringDecoder.decode(new byte[]{}))))))
				{
					ok = true;
				}

				if (ok)
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean hasContentIdResources()
	{
		for (AttachmentBase baseAttachment : collectAttachmentBases())
		{
			if (baseAttachment.getContentType() != null
				&& baseAttachment.getContentType().getParameters().containsKey(ByteStringDecoder.decode(new byte[]{}))
				&& StringUtil.areEqual(
					baseAttachment.getContentType().getParameters().get_Item(ByteStringDecoder.decode(new byte[]{})), ByteStringDecoder.decode(new byte[]{}),
					(short) 5))
			{
				return true;
			}
		}
		return false;
	}

    private com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.system.collections.generic.GenericList<AttachmentBase> collectAttachmentBases() {
        com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.system.collections.generic.GenericList<AttachmentBase> attachments =
                new com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.system.collections.generic.GenericList<AttachmentBase>();
        // Add all alternate views
        for (Iterator iterator = getAlternateViews().iterator(); iterator.hasNext();) {
            AttachmentBase view = (AttachmentBase) iterator.next();
            attachments.addItem(view);
        }

        // Add all attachments.
        for (Iterator iterator = getAttachments().iterator(); iterator.hasNext();) {
            AttachmentBase attachment = (AttachmentBase) iterator.next();
            attachments.addItem(attachment);
        }
        return attachments;
    }

    // Replaces the span from the last marker before the final occurrence of duplicate up to its end
    // with the formatted suffix; found[0] is cleared when no such span is found.
    private static String trimDuplicateSuffix(String text, String duplicate, String suffix,
            boolean[] found) {
        found[0] = true;
        if (com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.isNullOrEmpty(text) || com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.isNullOrEmpty(duplicate)
                || com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.isNullOrEmpty(suffix)) {
            return text;
        }

        int lastIndex = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.lastIndexOf(text, duplicate);
        if (lastIndex == -1) {
            found[0] = false;
            return text;
        }
        String toCheck = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.substring(text, 0, lastIndex);
        int indexDots = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.indexOf(toCheck, StringDecoder.decode(new byte[]{}), (short) 5);
        int indexOfOffset = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.indexOf(toCheck, StringDecoder.decode(new byte[]{}), (short) 5);

        int indexOfCharacter = 0;
        String strA = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.EMPTY;
        if (indexDots > indexOfOffset) {
            indexOfCharacter = indexDots;
            strA = StringDecoder.decode(new byte[]{});
        } else {
            found[0] = false;
            return text;
        }

        String strB = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.substring(text, indexOfCharacter,
                (lastIndex + duplicate.length() - indexOfCharacter));
        return com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.replace(text, strB, com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.format(strA, new Object[]{suffix}));
    }

    private static String escapeRegex(String input) {
        input = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.replace(input, ".", StringDecoder.decode(new byte[]{}));
        input = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.replace(input, "+", StringDecoder.decode(new byte[]{}));
        input = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.replace(input, "[", StringDecoder.decode(new byte[]{}));
        input = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.replace(input, "]", StringDecoder.decode(new byte[]{}));
        input = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.replace(input, "$", StringDecoder.decode(new byte[]{}));
        input = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.replace(input, "^", StringDecoder.decode(new byte[]{}));
        input = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.replace(input, "(", StringDecoder.decode(new byte[]{}));
        input = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.replace(input, ")", StringDecoder.decode(new byte[]{}));
        input = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.replace(input, "{", StringDecoder.decode(new byte[]{}));
        input = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.replace(input, "}", StringDecoder.decode(new byte[]{}));

        return input;
    }

    private String encodeValue(String encode, String source) {
        String matchPattern = com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.concat(new String[]{});
        com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.regex.Regex contentIDRegEx = new com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.regex.Regex(matchPattern, 66);

        return contentIDRegEx.replace(source, com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.EMPTY);
    }

    // Handlers this message hangs on its collections' events (kept so that the same ones are removed again).
    private final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p viewsClearedHandler = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p() {
        @Override
        public String getDelegateId() {
            return StringDecoder.decode(new byte[]{});
        }

        @Override
        public void d(Object sender, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o event) {
            resetCachedBodies(sender, event);
        }
    };

    private final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p viewRemovedHandler = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p() {
        @Override
        public String getDelegateId() {
            return StringDecoder.decode(new byte[]{});
        }

        @Override
        public void d(Object sender, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o event) {
            onAlternateViewRemoved(sender, (AlternateViewRemovedEventArgs) event);
        }
    };

    private final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p linkedResourceRemovedHandler = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p() {
        @Override
        public String getDelegateId() {
            return StringDecoder.decode(new byte[]{});
        }

        @Override
        public void d(Object sender, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o event) {
            onLinkedResourceRemoved(sender, (LinkedResourceRemovedEventArgs) event);
        }
    };

    private final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p attachmentsChangedHandler = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p() {
        @Override
        public String getDelegateId() {
            return StringDecoder.decode(new byte[]{});
        }

        @Override
        public void d(Object sender, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o event) {
            onAttachmentsChanged(sender, event);
        }
    };

    private final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p viewInsertedHandler = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p() {
        @Override
        public String getDelegateId() {
            return StringDecoder.decode(new byte[]{});
        }

        @Override
        public void d(Object sender, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o event) {
            onAlternateViewsChanged(sender, event);
        }
    };

    private void subscribeEvents() {
        getAlternateViews().clearedEvents.b(viewsClearedHandler);
        getAlternateViews().viewRemovedEvents.b(viewRemovedHandler);
        getAlternateViews().linkedResourceRemovedEvents.b(linkedResourceRemovedHandler);
        getLinkedResources().removedEventSource.b(linkedResourceRemovedHandler);
        getAttachments().listenerHolder.b(attachmentsChangedHandler);
        getAlternateViews().insertedEvents.b(viewInsertedHandler);
    }

    protected void unsubscribeEvents() {
        getAlternateViews().clearedEvents.c(viewsClearedHandler);
        getAlternateViews().viewRemovedEvents.c(viewRemovedHandler);
        getAlternateViews().linkedResourceRemovedEvents.c(linkedResourceRemovedHandler);
        getLinkedResources().removedEventSource.c(linkedResourceRemovedHandler);
        getAttachments().listenerHolder.c(attachmentsChangedHandler);
        getAlternateViews().insertedEvents.c(viewInsertedHandler);
    }

    private void onAlternateViewsChanged(Object sender, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o event) {
        getHeaders().remove(StringDecoder.decode(new byte[]{}));
    }

    private void onAttachmentsChanged(Object sender, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o event) {
        getHeaders().remove(StringDecoder.decode(new byte[]{}));
    }

    private void onAlternateViewRemoved(Object sender, AlternateViewRemovedEventArgs event) {
        if (event.getView() != null && event.getView().getContentType() != null) {
            if (!com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper.isNullOrEmpty(event.getView().getContentType().getMediaType())) {
                String mediaType = event.getView().getContentType().getMediaType();
                switch (defaultHeaders.getIndex(mediaType)) {
                    case 18:
                        body = null;
                        break;
                    case 19:
                        htmlBody = null;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void resetCachedBodies(Object sender, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o event) {
        this.body = null;
        this.htmlBody = null;
    }

    private void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs event) {
        String bodyText = getBodyText();

        for (String contentId : event.getContentIds()) {
            bodyText = encodeValue(contentId, bodyText);
        }

        setBodyText(bodyText);
    }

    @Override
    public Iterator<MailMessage> iterator() {
        return nrb();
    }

    @Override
    public com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h nrc() {
        return nrb();
    }

    private static class Placeholder {
    }

    /**
     Records the boundary of a multipart made for saving, so that the list returned by
     updateMimeStructure holds every boundary the saved message uses.
     */
    private void configureMultipart(MimeMultipart multipart, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> boundaryList) {
        String boundary = multipart.getBoundary();
        if (boundary != null && !boundaryList.containsItem(boundary)) {
            boundaryList.addItem(boundary);
        }
    }

    /**
     Drops the single view that updateMimeStructure built from the body, so that it is built again.
     */
    private void removePlainTextView() {
        if (this.alternateView != null) {
            this.alternateView.dispose();
            this.alternateView = null;
        }
    }

    private static final java.util.regex.Pattern META_CHARSET = java.util.regex.Pattern.compile(
            "<meta[^>]*charset\\s*=\\s*[\"']?([A-Za-z0-9_.:-]+)", java.util.regex.Pattern.CASE_INSENSITIVE);

    /**
     The encoding an HTML text declares in a meta element (charset or http-equiv content), or null.
     */
    private static l charsetFromMeta(String html) {
        java.util.regex.Matcher matcher = META_CHARSET.matcher(html);
        return matcher.find() ? HeaderValidator.encodingOf(matcher.group(1)) : null;
    }

    /** The text of the file at {@code path} (UTF-8). */
    private static String readAllText(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException ex) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.a_2(ex.getMessage(), ex);
        }
    }

    /** The paths of the files in the folder {@code path}, in name order. */
    private static String[] filesIn(String path) {
        java.io.File[] entries = new java.io.File(path).listFiles(java.io.File::isFile);
        if (entries == null) {
            return new String[0];
        }
        java.util.Arrays.sort(entries);
        String[] names = new String[entries.length];
        for (int k = 0; k < entries.length; k++) {
            names[k] = entries[k].getPath();
        }
        return names;
    }

    /** The extension of a file name with its dot (".htm"), or "" when it has none. */
    private static String extensionOf(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? "" : fileName.substring(dot);
    }
}
