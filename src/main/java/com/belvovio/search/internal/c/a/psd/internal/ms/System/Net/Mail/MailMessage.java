/*
 * Holds the parts of an e-mail message: sender and recipient addresses, subject, body, views,
 * attachments, headers, priority and delivery flags. Every constructor first runs the no-argument
 * one, which creates empty recipient, view and attachment collections and a header set holding
 * MIME-Version 1.0. Those fields are never reassigned, so the collection getters never return
 * null. setSubject and setBody detect an encoding only while none has been set, so calling
 * setBodyEncoding or setSubjectEncoding before them takes precedence.
 */
package com.belvovio.search.internal.c.a.psd.internal.ms.System.Net.Mail;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.psd.internal.system.GarbageCollector;
import com.belvovio.search.internal.c.a.psd.internal.system.IDisposable;
import com.belvovio.search.internal.c.a.psd.internal.system.Strings;
import com.belvovio.search.internal.c.a.psd.internal.headers.Headers;
import com.belvovio.search.internal.c.a.psd.internal.mime.ContentType;
import com.belvovio.search.internal.c.a.psd.internal.text.Encoding;

public class MailMessage implements IDisposable
{
    private AlternateViewCollection alternateViews;
    private AttachmentCollection attachments;
    private MailAddressCollection bcc;
    private MailAddressCollection replyToList;
    private String body;
    /**
     * Plain int with no range check on set, like deliveryOptions below.
     */
    private int priority;
    private MailAddress sender;
    private int deliveryOptions;
    private MailAddressCollection cc;
    private MailAddress from;
    private Headers headers;
    private MailAddressCollection to;
    private String subject;
    private Encoding subjectEncoding;
    private Encoding bodyEncoding;
    /**
     * The only field initialised at its declaration; the subject and body encodings start as null.
     */
    private Encoding headersEncoding = Encoding.getDefault();
    private boolean bodyHtml;

    public MailMessage() {
        to = new MailAddressCollection();
        alternateViews = new AlternateViewCollection();
        attachments = new AttachmentCollection();
        bcc = new MailAddressCollection();
        cc = new MailAddressCollection();
        replyToList = new MailAddressCollection();

        headers = new Headers();
        this.headers.add("MIME-Version", "1.0");
    }

    public MailMessage(MailAddress from, MailAddress to) {
        this();
        // Checked after this() has built the collections, so a null argument throws before from or
        // to is recorded.
        if (from == null || to == null) {
            throw new ArgumentNullException();
        }

        setFrom(from);
        this.to.addItem(to);
    }

    public MailMessage(String from, String to) {
        this();
        // An empty string is also reported as ArgumentNullException, not as ArgumentException.
        if (from == null || Strings.equals(from, Strings.EMPTY)) {
            throw new ArgumentNullException("from");
        }
        if (to == null || Strings.equals(to, Strings.EMPTY)) {
            throw new ArgumentNullException("to");
        }
        this.from = new MailAddress(from);
        // Splits on commas and trims each part, so 'a@b, c@d' adds two recipients, while from must
        // hold a single address.
        String[] strings = Strings.split(to, new char[]{','});
        for (String item : strings) {
            this.to.addItem(new MailAddress(Strings.trim(item)));
        }
    }

    public MailMessage(String from, String to, String subject, String body) {
        this();
        if (from == null || Strings.equals(from, Strings.EMPTY)) {
            throw new ArgumentNullException("from");
        }
        if (to == null || Strings.equals(to, Strings.EMPTY)) {
            throw new ArgumentNullException("to");
        }
        this.from = new MailAddress(from);
        String[] strings = Strings.split(to, new char[]{','});
        for (String item : strings) {
            this.to.addItem(new MailAddress(Strings.trim(item)));
        }
        // setBody runs before setSubject, and each detects its own encoding independently.
        setBody(body);
        setSubject(subject);
    }

    public AlternateViewCollection getAlternateViews() {
        return alternateViews;
    }

    public AttachmentCollection getAttachments() {
        return attachments;
    }

    public MailAddressCollection getBcc() {
        return bcc;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String value) {
        // Detection happens only while bodyEncoding is unset, falling back to Unicode when
        // detectEncoding returns null. A later setBody with different text keeps the first
        // encoding.
        if (value != null && bodyEncoding == null) {
            Encoding encoding = detectEncoding(value);
            if (encoding == null) {
                encoding = Encoding.getUnicode();
            }
            bodyEncoding = encoding;
        }
        body = value;
    }

    ContentType getBodyContentType() {
        // For example, bodyHtml true with a null body encoding gives text/html with the charset
        // named by Encoding.getUnicode().
        ContentType result = new ContentType(bodyHtml ? "text/html" : "text/plain");
        Encoding encoding = getBodyEncoding();
        if (encoding == null) {
            encoding = Encoding.getUnicode();
        }
        result.setCharset(encoding.getName());
        return result;
    }

    int getContentTransferEncoding() {
        // Passes the current body encoding, which is still null if no body or encoding has been
        // set.
        return ContentType.getTransferEncoding(getBodyEncoding());
    }

    public Encoding getBodyEncoding() {
        return bodyEncoding;
    }

    public void setBodyEncoding(Encoding value) {
        bodyEncoding = value;
    }

    public MailAddressCollection getCC() {
        return cc;
    }

    public int getDeliveryNotificationOptions() {
        return deliveryOptions;
    }

    public void setDeliveryNotificationOptions(int value) {
        deliveryOptions = value;
    }

    public MailAddress getFrom() {
        return from;
    }

    public void setFrom(MailAddress value) {
        from = value;
    }

    public Headers getHeaders() {
        return headers;
    }

    public boolean isBodyHtml() {
        return bodyHtml;
    }

    public void setBodyHtml(boolean value) {
        bodyHtml = value;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int value) {
        priority = value;
    }

    Encoding getHeadersEncoding() {
        return headersEncoding;
    }

    void setHeadersEncoding(Encoding value) {
        headersEncoding = value;
    }

    MailAddressCollection getReplyToList() {
        return replyToList;
    }

    public MailAddress getReplyTo() {
        // Only the first entry of replyToList is exposed here; returns null when the list is
        // empty.
        if (replyToList.size() == 0) {
            return null;
        }

        return replyToList.get_Item(0);
    }

    public void setReplyTo(MailAddress value) {
        // Replaces the whole list with the single value; the list is cleared before addItem sees
        // the value, including a null one.
        replyToList.clear();
        replyToList.addItem(value);
    }

    public MailAddress getSender() {
        return sender;
    }

    public void setSender(MailAddress value) {
        sender = value;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String value) {
        // Unlike setBody there is no fallback, so subjectEncoding stays null when detection finds
        // nothing, and the next setSubject detects again.
        if (value != null && subjectEncoding == null) {
            subjectEncoding = detectEncoding(value);
        }
        subject = value;
    }

    public Encoding getSubjectEncoding() {
        return subjectEncoding;
    }

    public void setSubjectEncoding(Encoding value) {
        subjectEncoding = value;
    }

    public MailAddressCollection getTo() {
        return to;
    }

    @Override
    public void dispose() {
        // Calls the protected dispose(true) hook, which is empty in this class, then suppresses
        // finalization.
        this.dispose(true);
        GarbageCollector.suppressFinalize(this);
    }

    protected void dispose(final boolean b) {
    }

    private Encoding detectEncoding(String param) {
        return ContentType.detectEncoding(param);
    }

}
