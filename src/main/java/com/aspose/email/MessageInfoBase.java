/*
 * Keeps a message summary as MAPI properties and maps them to typed values. Each getter looks up
 * its property by descriptor and converts it, returning an empty string, an empty collection, -1,
 * null or a minimum date when the property is absent. Each package-private setter updates the
 * found property in place or inserts a new one. The date falls back from submit time to delivery
 * time to a header parsed from the transport headers and cached in parsedHeaders. copyFromMessage
 * replaces the whole collection with the properties of a message converted through MapiMessage.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.text.Encoding;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.lang.StringHelper;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.util.CastHelper;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system.collections.generic.KeyValuePair;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system.io.MemoryStream;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system.Disposable;

import java.io.Closeable;
import java.util.Date;
import java.util.Iterator;

/**
 * Closeable lets try-with-resources call close, which calls the overridable dispose.
 */
public abstract class MessageInfoBase implements Disposable, Closeable {

    /**
     * The getters and setters go through getProperties, which subclasses may override; only
     * copyFromMessage uses this field directly.
     */
    private final MapiPropertyCollection properties;
    /**
     * Returned by getHeaders and not filled from the transport headers; the parsed transport
     * headers are kept in parsedHeaders instead.
     */
    private final HeaderCollection headers = new HeaderCollection();
    /**
     * Set only by setFrom; while it is null, getFrom falls back to the sender properties.
     */
    private MailAddress fromAddress;
    /**
     * Null until parseTransportHeaders stores a result, which later calls then reuse.
     */
    private HeaderCollection parsedHeaders;

    /*Constructor*/

    public MessageInfoBase() {
        properties = new MapiPropertyCollection();
    }

    /*Properties*/

    public final HeaderCollection getHeaders() {
        return headers;
    }

    /**
     Returns the subject field.

     @return Subject of the message.
     */
    public final String getSubject() {
        // Returns an empty string, not null, when the subject property is missing; toString relies
        // on this.
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.subject);
        if (prop != null) {
            return prop.getString();
        }
        return "";
    }

    /**
     Sets the subject field.

     @param value Subject of the message.
     */
    final void setSubject(String value) {
        // Updates the found property in place or adds a new one, so repeated calls keep a single
        // subject property; the other setters follow the same pattern.
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.subject);
        if (prop != null) {
            prop.setValue(value);
        } else {
            getProperties().putPropertyByTag(new MapiProperty(KnownPropertyList.subject, value));
        }
    }

    /**
     Returns the message ID.

     @return The message unique identifier
     */
    public final String getMessageId() {
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.internetMessageId);
        if (prop != null) {
            return prop.getString();
        }
        return "";
    }

    /**
     Sets the message ID.

     @param value The message unique identifier
     */
    final void setMessageId(String value) {
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.internetMessageId);
        if (prop != null) {
            prop.setValue(value);
        } else {
            getProperties().putPropertyByTag(new MapiProperty(KnownPropertyList.internetMessageId, value));
        }
    }

    /**
     Contains a list of the primary recipients of the message.

     @return A list of the primary recipients of the message.
     */
    public MailAddressCollection getTo() {
        // Reads the To display text; a missing property is treated as an empty string.
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.displayTo);
        String value = "";
        if (prop != null) {
            value = prop.getString();
        }

        //Not thrown if value = null or ""
        MailAddressCollection res = new MailAddressCollection();
        // Blank text leaves the empty collection, and so does any RuntimeException from parsing,
        // so a malformed display string never reaches the caller as an error.
        try {
            if (StringHelper.trim(value != null ? value : "").length() != 0) {
                res = MailAddressCollection.parse(value);
            }
        } catch (RuntimeException ignored) {
        }
        return res;
    }

    /**
     * A null collection stores an empty string; otherwise the collection's toString text is
     * stored, and getTo later parses it back.
     */
    final void setTo(MailAddressCollection value) {
        String addresses = StringHelper.EMPTY;
        if (value != null) {
            addresses = value.toString();
        }

        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.displayTo);
        if (prop != null) {
            prop.setValue(addresses);
        } else {
            getProperties().putPropertyByTag(new MapiProperty(KnownPropertyList.displayTo, addresses));
        }
    }

    /**
     * Works like getTo for the Cc display property: empty or unparsable text yields an empty
     * collection.
     */
    public MailAddressCollection getCC() {
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.displayCc);
        String value = "";
        if (prop != null) {
            value = prop.getString();
        }
        MailAddressCollection res = new MailAddressCollection();
        try {
            if (StringHelper.trim(value != null ? value : "").length() != 0) {
                res = MailAddressCollection.parse(value);
            }
        } catch (RuntimeException ignored) {
        }
        return res;
    }

    final void setCc(MailAddressCollection value) {
        String addresses = StringHelper.EMPTY;
        if (value != null) {
            addresses = value.toString();
        }
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.displayCc);
        if (prop != null) {
            prop.setValue(addresses);
        } else {
            getProperties().putPropertyByTag(new MapiProperty(KnownPropertyList.displayCc, addresses));
        }
    }

    /**
     * Works like getTo for the Bcc display property, with the same empty-collection result on
     * blank or unparsable text.
     */
    public MailAddressCollection getBcc() {
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.displayBcc);
        String value = "";
        if (prop != null) {
            value = prop.getString();
        }
        MailAddressCollection res = new MailAddressCollection();
        try {
            if (StringHelper.trim(value != null ? value : "").length() != 0) {
                res = MailAddressCollection.parse(value);
            }
        } catch (RuntimeException ignored) {
        }
        return res;
    }

    final void setBcc(MailAddressCollection value) {
        String addresses = StringHelper.EMPTY;
        if (value != null) {
            addresses = value.toString();
        }
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.displayBcc);
        if (prop != null) {
            prop.setValue(addresses);
        } else {
            getProperties().putPropertyByTag(new MapiProperty(KnownPropertyList.displayBcc, addresses));
        }
    }


    /**
     * Writes the reply recipient names property; no getter in this class reads it.
     */
    final void setReplyTo(MailAddressCollection value) {
        String addresses = StringHelper.EMPTY;
        if (value != null) {
            addresses = value.toString();
        }
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.replyRecipientNames);
        if (prop != null) {
            prop.setValue(addresses);
        } else {
            getProperties().putPropertyByTag(new MapiProperty(KnownPropertyList.replyRecipientNames, addresses));
        }
    }

    /**
     * An address given to setFrom wins; otherwise one is rebuilt from the sender properties on
     * each call, and null comes back when neither sender property exists.
     */
    public final MailAddress getFrom() {
        MailAddress result = fromAddress;
        if (result == null) {
            result = getSenderAddress();
        }
        return result;
    }

    /**
     * Sender properties are written only when neither exists yet, so setFrom never overwrites
     * existing sender data.
     */
    final void setFrom(MailAddress value) {
        fromAddress = value;
        if (getSenderAddress() == null) {
            setSenderAddress(fromAddress);
        }
    }

    public final MailAddress getSenderAddress() {
        MapiProperty propEmail = getProperties().findPropertyByDescriptor(KnownPropertyList.senderEmailAddress);
        MapiProperty propName = getProperties().findPropertyByDescriptor(KnownPropertyList.senderName);
        // One present property is enough; the missing part becomes an empty string, so a sender
        // with only a name gets an empty address.
        if (propEmail != null || propName != null) {
            String address = "";
            if (propEmail != null) {
                address = propEmail.getString();
            }
            String name = "";
            if (propName != null) {
                name = propName.getString();
            }

            return new MailAddress(address, name, false);
        }
        return null;
    }

    final void setSenderAddress(MailAddress value) {
        // A null value writes empty strings to both the email and name properties, so
        // getSenderAddress returns a non-null address afterwards.
        String senderValue = value != null ? value.getAddress() : "";
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.senderEmailAddress);
        if (prop != null) {
            prop.setValue(senderValue);
        } else {
            getProperties().putPropertyByTag(new MapiProperty(KnownPropertyList.senderEmailAddress, senderValue));
        }
        senderValue = value != null ? value.getDisplayName() : "";
        prop = getProperties().findPropertyByDescriptor(KnownPropertyList.senderName);
        if (prop != null) {
            prop.setValue(senderValue);
        } else {
            getProperties().putPropertyByTag(new MapiProperty(KnownPropertyList.senderName, senderValue));
        }

    }


    final void setConversationTopic(String value) {
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.conversationTopic);
        if (prop != null) {
            prop.setValue(value);
        } else {
            getProperties().putPropertyByTag(new MapiProperty(KnownPropertyList.conversationTopic, value));
        }
    }

    /**
     Returns the message size.

     @return The size of the message
     */
    public final long getSize() {
        // Returns -1 when the size property is missing, so 0 still means a real size of zero.
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.messageSize);
        if (prop != null) {
            return prop.getInt();
        }
        return -1;
    }

    final void setSize(long value) {
        MapiProperty prop = getProperties().findPropertyByDescriptor(KnownPropertyList.messageSize);
        if (prop != null) {
            prop.setValue(Long.valueOf(value));
        } else {
            getProperties().putPropertyByTag(new MapiProperty(KnownPropertyList.messageSize, Long.valueOf(value)));
        }
    }

    /**
     Returns the date the message was sent.

     @return Date of message.
     */
    public Date getDate() {
        return DateTime.toDate(getDateValue());
    }

    /**
     * Tries client submit time, then delivery time, then the header found through
     * parseTransportHeaders; any found value of kind 1 is converted with toLocalTime, and a copy
     * of DateTime.MIN_VALUE is returned when all three fail.
     */
    DateTime getDateValue() {
        MapiProperty submitTimeProperty = getProperties().findPropertyByDescriptor(KnownPropertyList.clientSubmitTime);
        MapiProperty deliveryTimeProperty = getProperties().findPropertyByDescriptor(KnownPropertyList.messageDeliveryTime);
        if (submitTimeProperty != null) {
            DateTime date = submitTimeProperty.getFileTime();
            if (date.getKind() == 1L) {
                date = date.toLocalTime();
            }
            return date;
        } else if (deliveryTimeProperty != null) {
            DateTime date = deliveryTimeProperty.getFileTime();
            if (date.getKind() == 1L) {
                date = date.toLocalTime();
            }
            return date;
        } else {
            HeaderCollection hc = parseTransportHeaders();
            // parseTransportHeaders returns null when the header text is blank, so this check is
            // needed.
            if (hc != null) {
                DateHeaderField mailDate = CastHelper.as(hc.getParsedValue(HeaderNames.get(9)), DateHeaderField.class);
                if (mailDate != null && mailDate.getDate() != null) {
                    DateTime res = mailDate.getDate();
                    if (res.getKind() == 1L) {
                        res = res.toLocalTime();
                    }
                    return res;
                }
            }
        }
        return DateTime.MIN_VALUE.copy();
    }

    /**
     * Caches its result in parsedHeaders. A missing property caches an empty collection and
     * non-blank text is parsed once; blank text leaves the cache null, so that case runs again on
     * each call and returns null.
     */
    private HeaderCollection parseTransportHeaders() {
        if (parsedHeaders != null) {
            return parsedHeaders;
        }
        MapiProperty headersProp = getProperties().findPropertyByDescriptor(KnownPropertyList.transportMessageHeaders);
        if (headersProp != null) {
            String transportHeaders = headersProp.getString();
            if (transportHeaders != null && StringHelper.trimChars(transportHeaders, new char[]{}).length() != 0) {
                // ASCII is used when HeaderValidator accepts the text as ASCII, otherwise UTF-8,
                // so the bytes given to the parser keep any non-ASCII characters.
                final Encoding encoding =
                        HeaderValidator.isAscii(transportHeaders, true)
                                ? Encoding.getAscii()
                                : Encoding.getUtf8();

                MemoryStream stream = new MemoryStream(encoding.getBytes(transportHeaders));
                // The stream is disposed in finally even when parsing throws; a null part from the
                // parser yields an empty header collection.
                try {
                    MimePart part = new MimeBodyParser(stream).parse();
                    parsedHeaders =
                            part != null
                                    ? part.getHeaders()
                                    : new HeaderCollection();
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }
        } else {
            parsedHeaders = new HeaderCollection();
        }

        return parsedHeaders;
    }

    /**
     Sets the date of the message.

     @param value The date of the message.
     */
    final void setDate(DateTime value) {
        // The submit time and the delivery time get the same value, each from its own copy() call;
        // a null value throws NullPointerException before anything is written.
        MapiProperty submitTimeProperty = getProperties().findPropertyByDescriptor(KnownPropertyList.clientSubmitTime);
        if (submitTimeProperty != null) {
            submitTimeProperty.setValue(value.copy());
        } else {
            getProperties().putPropertyByTag(new MapiProperty(KnownPropertyList.clientSubmitTime, value.copy()));
        }

        MapiProperty deliveryTimeProperty = getProperties().findPropertyByDescriptor(KnownPropertyList.messageDeliveryTime);
        if (deliveryTimeProperty != null) {
            deliveryTimeProperty.setValue(value.copy());
        } else {
            getProperties().putPropertyByTag(new MapiProperty(KnownPropertyList.messageDeliveryTime, value.copy()));
        }
    }

    /**
     * Clears the collection first, so no earlier property remains; regular properties are put
     * before mapped properties.
     */
    final void copyFromMessage(MailMessage message) {
        MapiMessage mapiMessage = MapiMessage.fromMailMessage(message);
        properties.clear();
        for (Iterator iterator = mapiMessage.getProperties().iterator(); iterator.hasNext();) {
            KeyValuePair kvp = (KeyValuePair) iterator.next();
            properties.putProperty(((Long) kvp.getKey()).longValue(), (MapiProperty) kvp.getValue());
        }
        for (Iterator iterator = mapiMessage.getMappedProperties().iterator(); iterator.hasNext();) {
            KeyValuePair kvp = (KeyValuePair) iterator.next();
            properties.putProperty(((Long) kvp.getKey()).longValue(), (MapiProperty) kvp.getValue());
        }
    }

    /**
     * Empty in this class; close delegates to it, so an override of dispose also runs on close.
     */
    @Override
    public void dispose() {
    }

    @Override
    public void close() {
        dispose();
    }

    public MapiPropertyCollection getProperties() {
        return properties;
    }

    /**
     * Returns the subject, or an empty string when it is missing.
     */
    @Override
    public String toString() {
        return getSubject();
    }
}
