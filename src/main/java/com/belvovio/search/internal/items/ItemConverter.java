/*
 * Turns one of several sources into a MailMessage2: a CalendarItem, a property set held on a
 * CalendarObject, a tree of text nodes paired with a byte buffer, or a result that is already
 * built. The protected state field picks the path when convert() runs, so a caller must set state
 * and the matching source field before calling it. The constructor taking a CalendarObject does
 * this for state 4. convertBase copies the shared calendar fields and attachment bytes, and
 * subclasses reuse it. A shared keyword table maps node and type names to small indexes, and those
 * indexes drive the switches in buildProperties and mapKind.
 */
package com.belvovio.search.internal.items;

import java.util.Iterator;

class ItemConverter
{
    /**
     * Selects the conversion path in convert(). The constructor taking properties sets it to 4.
     * The no-argument constructor leaves the Java default of 0, which selects convertCalendarItem.
     */
    protected int state;
    /**
     * Source for state 0. convertCalendarItem passes it straight to convertBase.
     */
    protected CalendarItem calendarItem;
    /**
     * Returned unchanged by convert() in state 3.
     */
    protected MailMessage2 result;
    /**
     * Source for state 4. convertFromProperties reads its property-set extension and throws if
     * that extension is absent.
     */
    protected CalendarObject properties;
    /**
     * Zone identifier that convertTaskRecord in TaskConverter passes to DateTimeConverter for
     * every record time it converts.
     */
    protected String timeZoneId;
    /**
     * Root of the node tree that buildProperties walks. It stays null unless assigned, and
     * buildProperties then returns null.
     */
    protected TextNode propertyTree = null;
    /**
     * Raw bytes that each node in propertyTree reads its value from. buildProperties needs both
     * this and propertyTree to be non-null.
     */
    protected byte[] streamData = null;
    // Maps node and item type names to the indexes used by the switches below
    private static final com.belvovio.ext.mail.lib.net.core.base.util.KeywordTable typeIdLookup = new com.belvovio.ext.mail.lib.net.core.base.util.KeywordTable(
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
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}));

    /**
     * Path for state 0. calendarItem must be non-null, because convertBase calls getSubject on it
     * straight away.
     */
    private MailMessage2 convertCalendarItem()
    {
        return convertBase(this.calendarItem);
    }

    /**
     * Builds the message shared by calendar-style items. The constructor takes subject, location,
     * start and end. Progress, organizer, attendees and attachments are then added in that order.
     * Each optional collection or organizer is skipped when it is null, so an item with only the
     * required fields still converts. The method is final, so TaskConverter.copyTaskFields builds
     * on exactly this result.
     */
    protected final MailMessage2 convertBase(CalendarItem source)
    {
        MailMessage2 mail = new MailMessage2(source.getSubject(), source.getLocation(), source.getStart().copy(),
                source.getEnd().copy());
        // Progress is boxed as a Float and passed through NumberFormatter.roundTo with 13 before
        // it is stored.
        mail.setProgress(com.belvovio.ext.mail.lib.net.core.base.util.NumberFormatter.roundTo(Float.valueOf(source.getProgress()), 13));
        // The organizer name goes to both the sender and the envelope name, and the organizer
        // address goes to the sender address.
        if (source.getOrganizer() != null)
        {
            mail.getEnvelope().getSender().setSenderName(source.getOrganizer().getName());
            mail.getEnvelope().getSender().setSenderAddress(source.getOrganizer().getAddress());
            mail.getEnvelope().setEnvelopeName(source.getOrganizer().getName());
        }

        if (source.getAttendees() != null)
        {
            // Every attendee is added as a recipient of type 1. The list holds raw objects, so
            // each element is cast to FileLocation, and an element of another type would throw
            // ClassCastException.
            for (Iterator iterator = source.getAttendees().iterator(); iterator.hasNext();)
            {
                FileLocation attendee = (FileLocation) iterator.next();
                mail.getEnvelope().getRecipients().addRecipient(attendee.getAddress(), attendee.getName(), 1);
            }

        }

        if (source.getAttachments() != null)
        {
            for (Iterator iterator = source.getAttachments().iterator(); iterator.hasNext();)
            {
                Document3 attachment = (Document3) iterator.next();
                // Each attachment is drained into a MemoryStream in chunks of up to 4096 bytes.
                // For example, a 10000-byte stream is read as 4096, 4096 and 1808 bytes, and the
                // next read ends the loop.
                byte[] buffer = new byte[4096];
                com.belvovio.ext.mail.lib.net.core.system.io.Stream stream = attachment.getStream();
                com.belvovio.ext.mail.lib.net.core.system.io.MemoryStream stm = new com.belvovio.ext.mail.lib.net.core.system.io.MemoryStream();
                int count;
                // The loop stops on any count of zero or less, so both an end-of-stream marker and
                // a zero-length read end the copy.
                while ((count = stream.read(buffer, 0, buffer.length)) > 0)
                {
                    stm.write(buffer, 0, count);
                }

                // The attachment is stored with its display name and the complete byte array
                // gathered above.
                mail.getAttachments().addAttachment(attachment.getDisplayName(), stm.toArray());
            }

        }

        return mail;
    }

    public ItemConverter()
    {
    }

    /**
     * Prepares the property-set path. state becomes 4, so convert() dispatches to
     * convertFromProperties.
     */
    public ItemConverter(CalendarObject properties)
    {
        this.state = 4;
        this.properties = properties;
    }

    /**
     * Dispatches on state. State 0 converts calendarItem, 3 returns result, 4 reads the property
     * set and 5 builds from the node tree. States 1 and 2 throw here; TaskConverter overrides this
     * method to handle them. Any other value throws UnexpectedValueException carrying the state.
     */
    MailMessage2 convert()
    {
        switch (this.state)
            {
                case 0:
                    return convertCalendarItem();
                case 1:
                    throw new com.belvovio.ext.mail.lib.net.core.system.exceptions.NotImplementedException();
                case 2:
                    throw new com.belvovio.ext.mail.lib.net.core.system.exceptions.NotImplementedException();
                case 3:
                    return this.result;
                case 4:
                    return convertFromProperties();
                case 5:
                    // buildProperties returns a MapiMessage, and its reader is cast to
                    // MailMessage2.
                    return (MailMessage2) buildProperties().getReader();
                default:
                    throw new UnexpectedValueException("Unexpected value is discovered: {0}", this.state);
            }
    }

    /**
     * Builds a MapiMessage from propertyTree and streamData. It returns null when either is
     * missing or when the root node's text does not equal the expected decoded marker.
     */
    private MapiMessage buildProperties()
    {
        if (this.propertyTree != null && this.streamData != null)
        {
            if (StringDecoder.decode(new byte[]{})
                    .equals(this.propertyTree.getText()))
            {
                MapiMessage message = new MapiMessage(1);
                message.setProperty(PropertyKeys.ROOT, StringDecoder.decode(new byte[]{}));
                // Each child's name is looked up in typeIdLookup, and the index chooses which
                // property to fill. Indexes 2–6 and 8–10 are handled; index 7 and all others are
                // ignored, so unknown nodes are dropped without error. When two children map to
                // the same key, the later one is written last.
                for (TextNode node : this.propertyTree.getChildren())
                {
                    com.belvovio.ext.mail.lib.net.core.system.DateTime value;
                    switch (typeIdLookup.indexOf(node.getText()))
                    {
                        case 2:
                            value = node.readKind(this.streamData).copy();
                            message.setProperty(PropertyKeys.CREATED, value.copy());
                            break;
                        case 3:
                            value = node.readKind(this.streamData).copy();
                            message.setProperty(PropertyKeys.MODIFIED, value.copy());
                            break;
                        case 4:
                            value = node.readKind(this.streamData).copy();
                            // This key is set only when the read value differs from
                            // DateTime.MIN_VALUE, so an unset date in the stream leaves the key
                            // absent.
                            if (com.belvovio.ext.mail.lib.net.core.system.DateTime.notEquals(value, com.belvovio.ext.mail.lib.net.core.system.DateTime.MIN_VALUE))
                            {
                                message.setProperty(PropertyKeys.FLAGS, value.copy());
                            }

                            break;
                        case 5:
                            message.setProperty(PropertyKeys.NAME, node.readString(this.streamData));
                            break;
                        case 6:
                            // Body text is stored with code page argument 1.
                            message.setBodyWithCodePage(node.readString(this.streamData), 1);
                            break;
                        case 8:
                            message.setProperty(PropertyKeys.COUNT, Integer.valueOf(node.readInt(this.streamData)));
                            break;
                        case 9:
                            value = node.readKind(this.streamData).copy();
                            message.setProperty(PropertyKeys.START, value.copy());
                            break;
                        case 10:
                            value = node.readKind(this.streamData).copy();
                            message.setProperty(PropertyKeys.END, value.copy());
                            break;
                    }
                }

                return message;
            }

            return null;
        }

        return null;
    }


    /**
     * Builds a bit mask from the property set and the finished message. Bit 1 is set when the code
     * page maps to 2 through mapKind, and bit 8 is set when the message has a recurrence. For
     * example, both conditions give 9 and neither gives 0. It reads mail.getRecurrence(), so it
     * must run after the recurrence is assigned.
     */
    private static int computeFlags(MailMessage2 mail, PropertySet3 properties)
    {
        int flags = 0;

        if (properties.getCodePage() != null && mapKind(properties.getCodePage()) == 2)
        {
            flags |= 1;
        }

        if (mail.getRecurrence() != null)
        {
            flags |= 8;
        }

        return flags;
    }

    /**
     * Fills a new MailMessage2 from the PropertySet3 extension on properties. The order matters:
     * the check before the estimated hours, and the percent calculation, read values back from
     * mail itself, and computeFlags reads the recurrence set earlier.
     */
    private MailMessage2 convertFromProperties()
    {
        MailMessage2 mail = new MailMessage2();
        PropertySet3 properties = (PropertySet3) this.properties.getExtensionValue(ComponentBlock.PROPERTY_SET_KEY);
        // Without the property-set extension there is nothing to convert, so this throws
        // InvalidOperationException instead of returning an empty message.
        if (properties == null)
        {
            throw new com.belvovio.ext.mail.lib.net.core.system.exceptions.InvalidOperationException(StringDecoder.decode(new byte[]{}));
        }

        if (properties.getSecurity() != null)
        {
            mail.setProgress(properties.getSecurity().getNumericValue());
        }

        if (properties.getDocumentSummary() != null && properties.getDocumentSummary().getProperty() != null)
        {
            mail.setOrganization(properties.getDocumentSummary().getProperty().getValue().copy());
        }

        // The dictionary property wins. The behavior mapping is used only when the dictionary
        // gives nothing, a mapping exists and the message time zone is not MIN_VALUE.
        if (properties.getDictionary() != null && properties.getDictionary().getProperty() != null)
        {
            mail.setBodyTime(properties.getDictionary().getProperty().getValue().copy());
        }
        else if (properties.getBehavior() != null && properties.getBehavior().getMapping() != null && com.belvovio.ext.mail.lib.net.core.system.DateTime.notEquals(mail.getTimeZone(),
                com.belvovio.ext.mail.lib.net.core.system.DateTime.MIN_VALUE))
        {
            mail.setBodyTime(properties.getBehavior().getMapping().mapValue(mail.getTimeZone().copy()).copy());
        }

        if (properties.getDescriptor() != null && properties.getDescriptor().getProperty() != null)
        {
            mail.setCreatedTime(properties.getDescriptor().getProperty().getValue().copy());
        }

        // Both operands are read back from mail, so this check sees whatever the preceding steps
        // left there. Estimated hours become start minus time zone in total hours, passed through
        // roundTo with 14.
        if (com.belvovio.ext.mail.lib.net.core.system.DateTime.notEquals(mail.getStartDate(), com.belvovio.ext.mail.lib.net.core.system.DateTime.MIN_VALUE) && com.belvovio.ext.mail.lib.net.core.system.DateTime.notEquals(mail.getTimeZone(),
                com.belvovio.ext.mail.lib.net.core.system.DateTime.MIN_VALUE))
        {
            mail.setEstimatedHours(com.belvovio.ext.mail.lib.net.core.base.util.NumberFormatter
                    .roundTo(Double.valueOf(mail.getStartDate().subtract(mail.getTimeZone().copy()).duplicate().getTotalHours()),
                            14));
        }

        // The percent is applied to the total. For example, a total of 80 with a percent of 25
        // gives 80 * 25 / 100 = 20.
        mail.setPercentComplete(mail.getTotalValue() * mail.getPercentValue() / 100);

        if (properties.getCustomProperties() != null && properties.getCustomProperties().getProperty() != null)
        {
            mail.setModifiedTime(properties.getCustomProperties().getProperty().getValue().copy());
        }

        // The recurrence is serialized from the property set and then parsed back. A null result
        // leaves the message without a recurrence.
        byte[] rdata = RecurrenceCodec.serializeRecurrence(properties, null, null, mail);
        if (rdata != null)
        {
            mail.setRecurrence(RecurrenceCodec.parse(rdata));
        }

        // The sender name comes from the thumbnail's named value when one exists. The address is
        // always replaced through valueOrDefault with the decoded default.
        if (properties.getThumbnail() != null)
        {
            NamedValue sender = properties.getThumbnail().getNamedValue("");
            if (sender != null)
            {
                mail.getEnvelope().getSender().setSenderName(sender.getValue());
            }

            mail.getEnvelope().getSender().setSenderAddress(com.belvovio.a.c.a.a.e.a.conversion.StringHelper
                    .valueOrDefault(properties.getThumbnail().getValue(),
                            StringDecoder.decode(new byte[]{}),
                            com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst));
        }

        Iterable namedProps = properties.getPropertiesOfType(FilterBase.PROPERTY_TYPE);
        if (namedProps != null)
        {
            // Each filter of the named property type is cast to NamedProperty and added as a
            // recipient of type 1.
            for (FilterBase current : (Iterable<FilterBase>) namedProps)
            {
                NamedProperty named = (NamedProperty) current;
                int recipientType = 1;
                String name = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst;
                NamedValue nn = named.getNamedValue("");
                if (nn != null)
                {
                    name = nn.getValue();
                }

                String address = com.belvovio.a.c.a.a.e.a.conversion.StringHelper
                        .valueOrDefault(named.getValue(),
                                StringDecoder.decode(new byte[]{}),
                                        com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst);
                // When the name is null or empty, the address is used as the display name as well.
                mail.getEnvelope().getRecipients().addRecipient(address, com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(name) ? address : name,
                        recipientType);
            }

        }

        // The mapped code-page kind becomes the flags, and the computed bit mask is stored
        // separately just after.
        if (properties.getCodePage() != null)
        {
            mail.setFlags(mapKind(properties.getCodePage()));
        }

        mail.setComputedFlags(computeFlags(mail, properties));

        if (properties.getSubjectPrefix() != null)
        {
            mail.setSubjectWithPrefix(properties.getSubjectPrefix().getValue());
        }

        if (properties.getSummary() != null)
        {
            mail.setBody(properties.getSummary().getValue());
        }

        return mail;
    }

    /**
     * Maps an ItemType to a kind code by looking up its type name. Indexes 12–15 give 1–4, and any
     * other index gives 0. For example, index 13 gives 2, which is the value computeFlags tests
     * for.
     */
    private static int mapKind(ItemType kind)
    {
        switch (typeIdLookup.indexOf(kind.getTypeName()))
            {
                case 12:
                    return 1;
                case 13:
                    return 2;
                case 14:
                    return 3;
                case 15:
                    return 4;
                default:
                    return 0;
            }
    }

}
