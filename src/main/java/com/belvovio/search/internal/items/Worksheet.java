/*
 * Worksheet reads item data out of a MessageBase property store and writes it back out either as a
 * MapiMessage or as calendar text. The message-taking constructor copies the store and loads named
 * properties into fields such as state, code name, zoom, margins, the mirrored flag and the time
 * offset. copyToMessage writes those fields back as named properties, while buildPackage,
 * buildBody and addSheetRows turn the same fields into a CalendarObject. writeTo picks one of the
 * two outputs from its flags argument. An optional MessageExtension, read from the message or
 * created on demand by getExtension, supplies body data whose dates, exceptions and time zone feed
 * both outputs.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.mail.net.port.core.helpers.lang.Guid;
import com.belvovio.shaded.mail.net.port.core.helpers.lang.IntegerHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.mail.net.port.core.helpers.lang.TextValue;
import com.belvovio.shaded.mail.net.port.core.helpers.text.Encoding;
import com.belvovio.shaded.mail.net.port.core.helpers.util.NumberFormatter;
import com.belvovio.shaded.mail.net.port.core.system.DateTime;
import com.belvovio.shaded.mail.net.port.core.system.EventArgs;
import com.belvovio.shaded.mail.net.port.core.system.EventHandler;

public final class Worksheet extends MessageBase
{
    private HeaderFooter headerFooter;
    /**
     * Five-entry keyword table; buildPackage looks up the upper-cased conversion topic here and
     * switches on the returned index, so only indexes 0 to 4 get their own calendar entry and
     * anything else takes the default branch.
     */
    private static final com.belvovio.shaded.mail.net.port.core.helpers.util.KeywordTable cellTypeMap = new com.belvovio.shaded.mail.net.port.core.helpers.util.KeywordTable(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
    /**
     * Message class that the public constructor passes to setMessageData.
     */
    private static final String DEFAULT_MESSAGE_CLASS = StringDecoder.decode(new byte[]{});

    /**
     * Read from named property 33285 and written back to it; buildBody adds a state property pair
     * only for values 0 to 3.
     */
    private int state;
    private String codeName;
    /**
     * Read from named property 33281 and written back to it; also emitted as an IntegerOption on
     * the body entry and on every exception entry.
     */
    private int zoom;
    private int protectionFlags;

    /**
     * getLeftMargin returns this held instance itself, so a caller that changes the returned
     * object changes this worksheet; setLeftMargin passes the held instance to value.copyTo
     * instead of replacing the field.
     */
    private com.belvovio.shaded.mail.net.port.core.system.DateTime leftMargin = new com.belvovio.shaded.mail.net.port.core.system.DateTime();

    /**
     * Set from the bytes of named property 33374; when present, it converts the left margin and
     * exception start times in the calendar output, and writeExtension falls back to it when the
     * extension has no time zone.
     */
    public final TimeZoneInfo getHeaderImage()
    {
        return headerImage;
    }
    /**
     * Same handling as leftMargin, but for the end side; the constructor fills it from property
     * 33294 or from properties 15 and 16.
     */
    private com.belvovio.shaded.mail.net.port.core.system.DateTime rightMargin = new com.belvovio.shaded.mail.net.port.core.system.DateTime();
    /**
     * Set from the bytes of named property 33375; when present, it converts the right margin and
     * exception end times in the calendar output.
     */
    public final TimeZoneInfo getFooterImage()
    {
        return footerImage;
    }
    /**
     * Looked up by property name rather than by numeric id; buildBody adds it as a TitleProperty
     * only when it is non-empty.
     */
    private String sheetTitle;
    /**
     * Chooses between plain start/end values and zone-aware start/end items in the calendar
     * output, and forces property 33303 to be written as 0 in copyToMessage.
     */
    public final boolean isMirrored()
    {
        return this.mirrored;
    }

    private boolean mirrored;
    /**
     * Stays null unless the source message has property 33315 set to true or getExtension is
     * called.
     */
    private MessageExtension extension;


    /**
     * Built from the source message; copyToMessage copies its recipient list, and buildBody adds
     * it to the body entry only when bit 1 of flags is set.
     */
    private RecipientData recipientData;
    /**
     * Bytes of named property 3; getRawText decodes them, and copyToMessage writes them under both
     * 35 and 3, using default data when this is null.
     */
    private byte[] rawData;
    /**
     * Final, so it is only ever updated in place through copyTo; it is read from property 26 and
     * written back only when it differs from DateTime.MIN_VALUE.
     */
    private final com.belvovio.shaded.mail.net.port.core.system.DateTime pageOffset = new com.belvovio.shaded.mail.net.port.core.system.DateTime();

    com.belvovio.shaded.mail.net.port.core.system.DateTime getLeftMargin()
    {
        return leftMargin;
    }
    void setLeftMargin(com.belvovio.shaded.mail.net.port.core.system.DateTime value)
    {
        value.copyTo(leftMargin);
    }

    com.belvovio.shaded.mail.net.port.core.system.DateTime getRightMargin()
    {
        return rightMargin;
    }
    void setRightMargin(com.belvovio.shaded.mail.net.port.core.system.DateTime value)
    {
        value.copyTo(rightMargin);
    }

    public final int getState()
    {
        return this.state;
    }
    public final void setState(int value)
    {
        this.state = value;
    }

    public final String getCodeName()
    {
        return this.codeName;
    }
    public final void setCodeName(String value)
    {
        this.codeName = value;
    }

    /**
     * Decodes rawData on each call; both calendar builders use the result as the identifier and
     * fall back to another value when it is null or empty.
     */
    public final String getRawText()
    {
        return EncodingHelper.decodeStringField(rawData);
    }
    /**
     * Loaded from named property 33303 and written back to it; bit 1 decides whether buildBody
     * adds the recipient data.
     */
    private int flags;

    /**
     * Reads the same field that setFlags writes.
     */
    final int getFlags2()
    {
        return this.flags;
    }
    final void setFlags(int value)
    {
        this.flags = value;
    }

    private int orientation;
    private boolean hidden;

    /**
     * Subtracts the left margin from the right and converts the total minutes to int with argument
     * 14; for example, margins two hours apart give 120 total minutes before conversion, and
     * checkSizeLimit compares the result with the body data limit.
     */
    private int getMarginGap()
    {
        return NumberFormatter.convertToInt(DateTime.subtract(rightMargin, leftMargin).getTotalMinutes(), 14);
    }


    /**
     * Only stores the given code page under property 873267203; nothing else is initialised.
     */
    Worksheet(long codePage)
    {
        setProperty(873267203L, codePage);
    }

    /**
     * Stores a fixed code page under the same property as the code-page constructor, sets the
     * default message class with the two StringHelperConst values, and gives named property 33303
     * the value 0.
     */
    public Worksheet()
    {
        setProperty(873267203L, 265849L);
        setMessageData(DEFAULT_MESSAGE_CLASS, StringHelper.StringHelperConst, StringHelper.StringHelperConst);
        addIntegerProperty(0, 33303, Flags.PRIMARY.getId());
        // Diagnostics are started only when LicenseVerifier reports special mode.
        if (LicenseVerifier.isSpecialMode())
        {
            Diagnostics.initialize();
        }
    }

    Worksheet(MapiMessage msg)
    {
        // Delegates with the conversion-topic check switched on.
        this(msg, true);
    }

    Worksheet(MessageBase message, boolean checkInternalStructure)
    {
        // Java requires the super call first, so a null message passes a null bag here, and the
        // null check just below then rejects it.
        super(message == null ? null : message.getPropertyBag());

        Preconditions.checkNotNull(message, StringDecoder.decode(new byte[]{}));

        this.codePage = message.getCodePage();

        if (checkInternalStructure)
        {
            // The conversion topic must start with or equal one of four values, each compared with
            // mode 5; any other topic is rejected with an ArgumentException. Callers passing false
            // skip this check entirely.
            if (!StringHelper.startsWith(message.getConversionTopic(), StringDecoder.decode(new byte[]{}), (short)5)
                    && !StringHelper.equals(message.getConversionTopic(), StringDecoder.decode(new byte[]{}), (short)5)
                    && !StringHelper.equals(message.getConversionTopic(), StringDecoder.decode(new byte[]{}), (short)5)
                    && !StringHelper.startsWith(message.getConversionTopic(), StringDecoder.decode(new byte[]{}), (short)5))
            {
                throw new com.belvovio.shaded.mail.net.port.core.system.exceptions.ArgumentException(StringDecoder.decode(new byte[]{}),
                        StringDecoder.decode(new byte[]{}));
            }
        }

        // properties from mapi message
        this.setPropertyStore(message.getPropertyStore());

        // temporary values of header/footer
        String header = message.add(203358238L);
        String footer = message.add(203030558L);

        // headerFooter is created only when the header or the footer is non-empty; with only a
        // footer, the no-argument HeaderFooter is used. When both are empty the field stays null,
        // and writeHeaderFooter and buildBody then skip it.
        if (!StringHelper.isNullOrEmpty(header))
        {
            this.headerFooter = new HeaderFooter(header);
            this.headerFooter.setFooter(footer);
        }
        else if (!StringHelper.isNullOrEmpty(footer))
        {
            this.headerFooter = new HeaderFooter();
            this.headerFooter.setFooter(footer);
        }

        {
            long pid = message.findNamedPropertyId(33285);
            int[] ref = {0};
            // The field is assigned only when tryGetInt finds the property, so a missing property
            // leaves state at its current value.
            boolean existing = message.tryGetInt(pid, ref);
            int temp = ref[0];

            if (existing)
            {
                this.state = temp;
            }
        }

        // Uses the same add lookup as the header and footer above; the result may be empty, and
        // copyToMessage writes it only when it is non-empty.
        this.codeName = message.add(message.findNamedPropertyId(33288));

        {
            long pid = message.findNamedPropertyId(33281);
            // The ref starts with the current zoom, so an absent property leaves zoom unchanged,
            // which is zero on a new object.
            int[] ref = {this.zoom};
            message.tryGetInt(pid, ref);
            this.zoom = ref[0];
        }

        {
            long pid = message.findNamedPropertyId(33287);
            int[] ref = {0};
            boolean existing = message.tryGetInt(pid, ref);
            int temp = ref[0];

            if (existing)
            {
                this.protectionFlags = temp;
            }
        }

        // each margin is read from a date property or, when that is absent, from two integer properties

        {
            long pid1 = message.findNamedPropertyId(33293);

            // Ids above 1 count as found; tryGetDateTime writes into ref[0], which is then copied
            // into the held leftMargin instance.
            if (pid1 > 1)
            {
                com.belvovio.shaded.mail.net.port.core.system.DateTime[] ref = {leftMargin};
                message.tryGetDateTime(pid1, ref);
                ref[0].copyTo(leftMargin);
            }
            else
            {
                // The fallback packs two integers from properties 13 and 14 into a date; each one
                // that is missing counts as 0.
                long pid2 = message.findNamedPropertyId(13);
                if (pid2 > 1)
                {
                    PropertyValue value = message.getPropertyBag().getValue(pid2);
                    int[] a = {value != null ? value.getIntValue() : 0};

                    long pid = message.findNamedPropertyId(14);
                    value = message.getPropertyBag().getValue(pid);
                    int[] b = {value != null ? value.getIntValue() : 0};

                    EncodingHelper.fromPackedValues(a[0], b[0]).copyTo(leftMargin);
                }
            }

            // Right margin follows the same rule with property 33294, falling back to properties
            // 15 and 16.
            long pid3 = message.findNamedPropertyId(33294);

            if (pid3 > 1)
            {
                com.belvovio.shaded.mail.net.port.core.system.DateTime[] ref = {rightMargin};
                message.tryGetDateTime(pid3, ref);
                ref[0].copyTo(rightMargin);
            }
            else
            {
                long pid4 = message.findNamedPropertyId(15);
                if (pid4 > 1)
                {
                    PropertyValue value = message.getPropertyBag().getValue(pid4);
                    int[] a = {value != null ? value.getIntValue() : 0};

                    long pid = message.findNamedPropertyId(16);
                    value = message.getPropertyBag().getValue(pid);
                    int[] b = {value != null ? value.getIntValue() : 0};

                    EncodingHelper.fromPackedValues(a[0], b[0]).copyTo(rightMargin);
                }
            }
        }

        this.sheetTitle = message.getStringValue(message.findPropertyIdByName(StringDecoder.decode(new byte[]{})));

        Boolean flag = null;

        // A missing boolean property reads as null, which is treated as false here and for
        // hideUnused below.
        flag = message.getBoolean(message.findNamedPropertyId(33301));

        if (flag != null)
            this.mirrored = flag;
        else
            this.mirrored = false;

        flag = message.getBoolean(message.findNamedPropertyId(34051));

        if (flag != null)
            this.hideUnused = flag;
        else
            this.hideUnused = false;

        {
            long pid = message.findNamedPropertyId(34049);
            int[] ref = {this.timeOffset};
            // tryGetInt leaves the ref at its start value when the property is absent, so
            // timeOffset keeps its previous value.
            message.tryGetInt(pid, ref);
            this.timeOffset = ref[0];

            // This one stored value is replaced by 15; every other value is kept as read.
            if (this.timeOffset == 1525252321)
                this.timeOffset = 15;
        }

        this.timeZoneName = message.add(message.findNamedPropertyId(34079));

        {
            long pid = message.findNamedPropertyId(33303);
            int[] ref = {0};
            boolean existing = message.tryGetInt(pid, ref);
            int temp = ref[0];

            if (existing)
            {
                this.flags = temp;
            }
        }

        // The extension is built only when property 33315 is true, the same flag that
        // writeExtension sets when writing.
        flag = message.getBoolean(message.findNamedPropertyId(33315));

        if (flag == null)
            flag = false;

        if (flag)
        {
            this.extension = new MessageExtension(message);
            if (this.extension.getBodyData() != null)
            {
                // Runs after the margin reads above, so a margin is taken from the body data only
                // when neither the date property nor the packed integers set it.
                if (DateTime.opEquality(this.getLeftMargin(), DateTime.MIN_VALUE))
                    this.setLeftMargin(this.extension.getBodyData().getStartDate().copy());
                if (DateTime.opEquality(this.getRightMargin(), DateTime.MIN_VALUE))
                    this.setRightMargin(this.extension.getBodyData().getEndDate().copy());
            }
        }

        this.recipientData = new RecipientData(message);

        // raw text
        this.rawData = message.getBytes(message.findNamedPropertyId(3));

        {
            // pageOffset is final, so the value tryGetDateTime returns in ref[0] is copied into it
            // instead of being assigned.
            long pid = message.findNamedPropertyId(26);
            DateTime[] ref = {this.pageOffset};
            message.tryGetDateTime(pid, ref);
            ref[0].copyTo(this.pageOffset);
        }

        byte[] image = null;

        image = message.getBytes(message.findNamedPropertyId(33374));

        // This runs after the extension fallback, so when there is no header image, withKind sets
        // kind 2 on whatever left margin was loaded, and the field now refers to the result.
        if (image != null)
            headerImage = TimeZoneInfo.fromBytes(image);
        else
            leftMargin = DateTime.withKind(leftMargin, 2L);

        image = message.getBytes(message.findNamedPropertyId(33375));

        if (image != null)
            footerImage = TimeZoneInfo.fromBytes(image);
        else
            rightMargin = DateTime.withKind(rightMargin, 2L);

        // Named property 21 sets orientation only when it exists; copyToMessage writes orientation
        // back under the same id.
        long pid = message.findNamedPropertyId(21);
        int[] ref = {this.flags};
        boolean existing = message.tryGetInt(pid, ref);
        int temp = ref[0];

        if (existing)
        {
            this.orientation = temp;
        }
        // Each source attachment is cloned through cloneEntry before being added to this item's
        // attachments.
        for (PageEntry attachment : message.getAttachments())
        {
            this.attachments.addAttachment(attachment.cloneEntry());
        }
    }


    /**
     * Hooks checkSizeLimit to the extension's itemChanged event; it is called from getExtension
     * right after it creates the extension.
     */
    private void initializeComponents()
    {
        if (this.extension != null)
        {
            this.extension.itemChanged.addHandler(new EventHandler() {
                @Override
                public void invoke(Object sender, EventArgs e)
                {
                    Worksheet.this.checkSizeLimit(sender, e);
                }
            });
        }
    }


    /**
     * Throws a GeneralException when the margin gap exceeds the body data limit; it does nothing
     * when there is no extension or no body data.
     */
    private void checkSizeLimit(Object sender, EventArgs e)
    {
        if (this.extension != null && this.extension.getBodyData() != null && this.getMarginGap() > this.extension.getBodyData().getLimit())
        {
            throw new com.belvovio.shaded.mail.net.port.core.system.exceptions.GeneralException(StringDecoder.decode(new byte[]{}));
        }
    }

    /**
     * Called from dispose; it passes a handler that runs checkSizeLimit to removeHandler on the
     * extension's itemChanged event.
     */
    private void detachExtensionListener()
    {
        if (this.extension != null)
        {
            this.extension.itemChanged.removeHandler(new EventHandler() {
                @Override
                public void invoke(Object sender, EventArgs e)
                {
                    Worksheet.this.checkSizeLimit(sender, e);
                }
            });
        }
    }

    @Override
    MapiMessage copyToMessage()
    {
        // Starts from the base class copy; the steps below add attachments, recipients and the
        // named properties held in this object's fields.
        MapiMessage msg = super.copyToMessage();
        boolean isRtf = msg.hasRtfBody();

        for (PageEntry attachment : this.attachments)
        {
            msg.getAttachments().addAttachment(attachment.cloneEntry());
        }

        // The flags start at 1; when at least one attachment exists, property 236650507 is set to
        // 1 and bit 0x10 is added, giving 0x11, which is 17.
        long flags = 1L;
        if (msg.getAttachments().size() != 0)
        {
            msg.setProperty(236650507L, 1L);
            flags |= 0x10L;
        }

        msg.setMessageFlags(flags);
        msg.setStringProperty(235143198L, "");

        writeHeaderFooter(msg);

        // The list is emptied so it then holds only the entries from recipientData; when
        // recipientData is null it stays empty and property 6488075 is not set.
        msg.getRecipients().clear();

        if (this.recipientData != null && this.recipientData.getRecipientList() != null)
        {
            for (RecipientList entry : this.recipientData.getRecipientList())
            {
                msg.getRecipients().addRecipient(entry);
            }

            msg.setProperty(6488075L, this.recipientData.isRequested() ? 1 : 0);
        }

        // properties inserted every time
        msg.addIntegerProperty(this.state, 33285, Flags.PRIMARY.getId());

        if (!StringHelper.isNullOrEmpty(this.codeName))
            msg.setNamedString(this.codeName, 33288, Flags.PRIMARY.getId());

        msg.addIntegerProperty(this.zoom, 33281, Flags.PRIMARY.getId());
        msg.addIntegerProperty(this.protectionFlags, 33287, Flags.PRIMARY.getId());


        // Margins still at DateTime.MIN_VALUE are not written; otherwise withKind re-applies each
        // margin's own kind to a copy before it is stored.
        if (DateTime.opInequality(this.leftMargin, DateTime.MIN_VALUE))
            msg.addStreamPropertyByInt(DateTime.withKind(this.leftMargin.copy(), this.leftMargin.getKind()).copy(), 33293, Flags.PRIMARY.getId());


        if (DateTime.opInequality(this.rightMargin, DateTime.MIN_VALUE))
            msg.addStreamPropertyByInt(DateTime.withKind(this.rightMargin.copy(), this.rightMargin.getKind()).copy(), 33294, Flags.PRIMARY.getId());

        msg.addBooleanPropertyByInt(this.isMirrored(), 33301, Flags.PRIMARY.getId());
        msg.addBooleanPropertyByInt(this.hideUnused, 34051, Flags.COMMON.getId());
        msg.addIntegerProperty(this.timeOffset, 34049, Flags.COMMON.getId());

        // A non-empty time zone name sets properties 34078 and 34076 to true and stores the name
        // as bytes from Encoding.getUnicode under 34079.
        if (!StringHelper.isNullOrEmpty(this.timeZoneName))
        {
            msg.addBooleanPropertyByInt(true, 34078, Flags.COMMON.getId());
            msg.addBooleanPropertyByInt(true, 34076, Flags.COMMON.getId());

            msg.addBinaryProperty(31, Encoding.getUnicode().getBytes(this.timeZoneName), 34079L, Flags.COMMON.getId());
        }

        int[] ref = {0};
        long pid = msg.findNamedPropertyId(33303);
        // A value already on the message under 33303 replaces this.flags before the write below,
        // which stores 0 instead when mirrored is true.
        boolean existing = msg.tryGetInt(pid, ref);
        int temp = ref[0];

        if (existing)
        {
            this.flags = temp;
        }

        msg.addIntegerProperty(this.isMirrored() ? 0 : this.flags, 33303, Flags.PRIMARY.getId());

        {
            // The same bytes go under both ids 35 and 3; default data is used when no raw data was
            // loaded.
            byte[] data = (this.rawData != null) ? this.rawData : EncodingHelper.createDefaultData();

            msg.addRawPropertyByInt(data, 35, Flags.BASIC.getId());
            msg.addRawPropertyByInt(data, 3, Flags.BASIC.getId());
        }

        if (DateTime.opInequality(this.pageOffset, DateTime.MIN_VALUE))
            msg.addStreamPropertyByInt(this.pageOffset.copy(), 26, Flags.BASIC.getId());

        msg.addIntegerProperty(this.orientation, 21, Flags.EXTENDED.getId());

        // Runs after the basic properties are set, because it reads the margins and the header
        // image while writing the extension properties.
        this.writeExtension(msg);


        if (this.getHeaderImage() != null)
            msg.addRawPropertyByInt(this.getHeaderImage().toBytes(), 33374, Flags.PRIMARY.getId());

        if (this.getFooterImage() != null)
            msg.addRawPropertyByInt(this.getFooterImage().toBytes(), 33375, Flags.PRIMARY.getId());

        return msg;
    }

    /**
     * Writes nothing unless the extension and its body data both exist; otherwise it marks 33315,
     * writes the rule text, the encoded blob, each exception, the first auxiliary item and the
     * time zone.
     */
    private void writeExtension(MapiMessage msg)
    {
        if (this.extension == null || this.extension.getBodyData() == null)
            return;

        msg.addBooleanPropertyByInt(true, 33315, Flags.COMMON.getId());

        RecurrenceKind locType = this.extension.getBodyData().getRecurrenceKind();
        // A rule is parsed from a formatted string built from the recurrence kind; its text goes
        // under 33330 only when the parse succeeds and the text is non-empty.
        RecurrenceRule recRule = RecurrenceRule.parse(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{locType}));

        if (recRule != null && !StringHelper.isNullOrEmpty(recRule.getText()))
            msg.setNamedString(recRule.getText(), 33330, Flags.PRIMARY.getId());

        BodyData bodyData = this.extension.getBodyData();

        // The start and end values default to the margins and are replaced by the body data dates
        // when those are not DateTime.MIN_VALUE; for example, a body start of MIN_VALUE keeps the
        // left margin.
        DateTime startDateValue = this.getLeftMargin().copy();

        if (DateTime.opInequality(bodyData.getStartDate(), DateTime.MIN_VALUE))
            bodyData.getStartDate().copyTo(startDateValue);

        DateTime endDateValue = this.getRightMargin().copy();

        if (DateTime.opInequality(bodyData.getEndDate(), DateTime.MIN_VALUE))
            bodyData.getEndDate().copyTo(endDateValue);

        // The extension's own time zone takes priority, and the header image is used only when the
        // extension has none.
        TimeZoneInfo zoneInfo = this.extension.getTimeZone();
        if (zoneInfo == null)
            zoneInfo = this.getHeaderImage();

        byte[] blob = RecurrenceCodec.encodeRecurrence(bodyData,
                startDateValue.copy(),
                endDateValue.copy(),
                this.getLeftMargin().copy(),
                this.getRightMargin().copy(),
                this.extension.getStartTime().copy(),
                this.extension.getEndTime().copy(),
                zoneInfo, this.mirrored);

        if (blob != null)
        {
            msg.addRawPropertyByInt(blob, 33302, Flags.PRIMARY.getId());
        }

        // Each exception writes its own data onto the message through applyTo.
        for (RecurrenceException recurrenceException : bodyData.getExceptions())
        {
            recurrenceException.applyTo(this, msg);
        }

        // Only the first auxiliary item is written, and only when the list is non-empty.
        if (this.extension.getAuxiliaryData() != null && this.extension.getAuxiliaryData().getItems().size() > 0)
        {
            msg.addRawPropertyByInt(this.extension.getAuxiliaryData().getItems().get_Item(0).getData(), 33331, Flags.PRIMARY.getId());
        }

        if (this.extension.getTimeZone() != null)
        {
            msg.addRawPropertyByInt(this.extension.getTimeZone().toBytes(), 33376, Flags.PRIMARY.getId());
        }
    }

    /**
     * Treated as a count of minutes by the calendar builders, which split it into days, hours and
     * minutes; setTimeOffset passes new values through IntegerHelper.normalize.
     */
    private int timeOffset;

    public final int getTimeOffset()
    {
        return this.timeOffset;
    }
    public final void setTimeOffset(int value)
    {
        this.timeOffset = IntegerHelper.normalize(value);
    }

    private boolean hideUnused;

    public final boolean isHideUnused()
    {
        return this.hideUnused;
    }
    public final void setHideUnused(boolean value)
    {
        this.hideUnused = value;
    }

    private String timeZoneName;
    private TimeZoneInfo headerImage;
    private TimeZoneInfo footerImage;

    /**
     * Creates the extension lazily and subscribes checkSizeLimit to it, so callers such as
     * addSheetRows never receive null from here.
     */
    public final MessageExtension getExtension()
    {
        if (this.extension == null)
        {
            this.extension = new MessageExtension();
            this.initializeComponents();
        }

        return this.extension;
    }

    /**
     * A null stream is rejected with ArgumentNullException and a non-writable one with
     * NotSupportedException. Flags 1 writes the MAPI message, flags 0 writes the calendar text as
     * UTF-8, and any other value is rejected with the value in the message.
     */
    final void writeTo(com.belvovio.shaded.mail.net.port.core.system.io.Stream stream, int flags, Encoding options)
    {
        if (stream == null) throw new com.belvovio.shaded.mail.net.port.core.system.exceptions.ArgumentNullException(StringDecoder.decode(new byte[]{}));
        if (!stream.canWrite()) throw new com.belvovio.shaded.mail.net.port.core.system.exceptions.NotSupportedException(StringDecoder.decode(new byte[]{}));

        switch (flags)
        {
            case 1:
            {
                copyToMessage().writeTo(stream);
                break;
            }
            case 0:
            {
                String str = buildPackage().toString();
                byte[] data = Encoding.getUtf8().getBytes(str);
                stream.write(data, 0, data.length);
                // Seeks back to the start so the caller can read the text just written; the
                // flags-1 branch does not seek.
                stream.seek(0, 0);
                break;
            }
            default:
                throw new com.belvovio.shaded.mail.net.port.core.system.exceptions.NotSupportedException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{flags}));
        }
    }

    /**
     * Adds the version, a calendar entry chosen from the conversion topic and the product
     * identifier, then the body entry, then the extension content and the exception rows. iconType
     * is set only for indexes 1, 2 and 4 and is passed on to buildBody as the class name.
     */
    final CalendarObject buildPackage()
    {
        CalendarObject calendar = new CalendarObject();

        PropertyList props = calendar.getProperties();
        props.add(CalendarVersion.DEFAULT);

        String iconType = null;

        switch (cellTypeMap.indexOf(StringHelper.toUpper(this.getConversionTopic())))
        {
            case 0:
                props.add(new CalendarEntry(StringDecoder.decode(new byte[]{})));
                break;

            case 1:
                props.add(new CalendarEntry(StringDecoder.decode(new byte[]{})));
                iconType = StringDecoder.decode(new byte[]{});
                break;

            case 2:
                props.add(new CalendarEntry(StringDecoder.decode(new byte[]{})));
                iconType = StringDecoder.decode(new byte[]{});
                break;

            case 3:
                props.add(new CalendarEntry(StringDecoder.decode(new byte[]{})));
                break;

            case 4:
                if (this.hidden)
                    props.add(new CalendarEntry(StringDecoder.decode(new byte[]{})));
                else
                    props.add(new CalendarEntry(StringDecoder.decode(new byte[]{})));

                iconType = StringDecoder.decode(new byte[]{});
                break;

            default:
                props.add(new CalendarEntry(StringDecoder.decode(new byte[]{})));
                break;
        }

        props.add(new ProductIdentifier(StringDecoder.decode(new byte[]{})));

        // buildBody already adds the body entry to the calendar, so the extension content and the
        // exception rows come after it.
        ExceptionEntry body = this.buildBody(calendar, iconType);

        if (this.extension != null)
        {
            this.extension.addTo(calendar);

            // Exception rows are added only when the body data holds at least one exception.
            if (this.extension.getBodyData() != null && this.extension.getBodyData().getExceptions().size() != 0)
            {
                this.addSheetRows(calendar, body);
            }
        }
        return calendar;
    }

    private void addSheetRows(CalendarObject calendar, ExceptionEntry body)
    {
        // The builder is created from the calendar text at this point, which already holds the
        // body entry and the extension content, so occurrences are computed from those.
        TimeRangeBuilder builder = new TimeRangeBuilder(calendar.toString());

        final String commonId = StringDecoder.decode(new byte[]{});

        for (RecurrenceException exception : this.getExtension().getBodyData().getExceptions())
        {
            ExceptionEntry exEntry = new ExceptionEntry();

            PropertyList props = exEntry.getPropertyList();


            if (exception.hasFlag(512))
            {
                props.add(new SummaryProperty(exception.getSummary()));
            }

            // The recurrence id uses the last occurrence returned; when differsFrom reports that
            // it differs from the exception start, the exception's date is kept with the
            // occurrence's time of day. When there are no occurrences, the exception start itself
            // is used.
            DateList dateList = builder.getOccurrences(exception.getStartTime().copy());

            boolean useNullValue = false;

            if (dateList.size() > 0)
            {
                DateTime startDate = dateList.get_Item(dateList.size() - 1).copy();

                if (DateTime.differsFrom(startDate, exception.getStartTime()))
                {
                    startDate = new DateTime(exception.getStartTime().getYear(), exception.getStartTime().getMonth(), exception.getStartTime().getDay(),
                            startDate.getHour(), startDate.getMinute(), startDate.getSecond(), startDate.getMillisecond(), startDate.getKind());
                }

                props.add(new RecurrenceIdProperty(new DateTimeValue(startDate.copy(), useNullValue)));
            }
            else
            {
                props.add(new RecurrenceIdProperty(new DateTimeValue(exception.getStartTime().copy(), useNullValue)));
            }

            props.add(new IntegerOption(this.zoom));

            // Mirrors the body entry: when mirrored, fixed start and end values are converted
            // through the header and footer images when present; otherwise plain start and end
            // items are used.
            if (this.mirrored)
            {
                DateTime hdrDt = this.headerImage != null ? this.headerImage.convert(exception.getStartTime().copy()) : exception.getStartTime().copy();

                props.add(new StartProperty(new DateTimeBase(hdrDt.copy())));

                DateTime ftrDt = this.footerImage != null ? this.footerImage.convert(exception.getEndTime().copy()) : exception.getEndTime().copy(); ;

                props.add(new EndProperty(new DateTimeBase(ftrDt.copy())));
            }
            else
            {
                StartProperty startItem = new StartProperty();
                EndProperty endItem = new EndProperty();

                startItem.setDateTime(exception.getStartTime().copy(), useNullValue);
                props.add(startItem);

                endItem.setDateTime(exception.getEndTime().copy(), useNullValue);
                props.add(endItem);
            }

            if (!StringHelper.isNullOrEmpty(exception.getCodeName()))
                props.add(new CodeNameProperty(exception.getCodeName()));

            if (exception.getAttachments() != null)
            {
                for (PageEntry att : exception.getAttachments())
                {
                    try
                    {
                        byte[] data = att.getDataStream().toArray();

                        ParameterList otherProps = new ParameterList();
                        DocumentPackage pack = new DocumentPackage(otherProps, data);

                        pack.addParameter(new NameAttribute(commonId, att.getName()));
                        pack.addParameter(new EncodingParameter(StringDecoder.decode(new byte[]{})));
                        pack.addParameter(new ValueTypeParameter(StringDecoder.decode(new byte[]{})));

                        props.add(pack);
                    }
                    catch (com.belvovio.shaded.mail.net.port.core.system.exceptions.GeneralException ex)
                    {
                        // an attachment that cannot be read is skipped
                    }
                }
            }

            if (!StringHelper.isNullOrEmpty(exception.getText()))
                props.add(new TextProperty(exception.getText()));

            // A state property is added only when flag 32 is set; state 0 maps to one value,
            // states 1 to 3 share another, and any other state adds nothing.
            if (exception.hasFlag(32))
            {
                switch (exception.getState())
                {
                    case 0:
                        props.add(new StateProperty(StringDecoder.decode(new byte[]{})));
                        break;
                    case 1:
                    case 2:
                    case 3:
                        props.add(new StateProperty(StringDecoder.decode(new byte[]{})));
                        break;
                }
            }

            // Uses the same identifier as the body entry when raw text exists; otherwise the body
            // entry's UID links this exception to it.
            String desc = this.getRawText();

            if (StringHelper.isNullOrEmpty(desc))
            {
                desc = body.getUid().getValue();
            }

            props.add(new IdentifierProperty(desc));

            if (exception.hasOffset())
            {
                // For example, 1500 offset minutes give 1500 / 1440 = 1 day, (1500 / 60) % 24 = 1
                // hour and 1500 % 60 = 0 minutes. The offset is not negated here, unlike the
                // reminder in buildBody.
                int days = exception.getOffsetMinutes() / (24 * 60);
                int hours = (exception.getOffsetMinutes() / 60) % 24;
                int minutes = exception.getOffsetMinutes() % 60;

                Duration dt = new Duration(days, hours, minutes, 0);

                exEntry.getSubComponents().add(new ReminderComponent(dt));
            }

            calendar.getComponents().add(exEntry);
        }
    }

    /**
     * Fills one entry with the attachments, summary, address, title, dates, excluded dates, code
     * name, zoom, time zone text, state, mirror flag, identifier and optional reminder, then adds
     * it to the calendar and returns it.
     */
    private ExceptionEntry buildBody(CalendarObject calendar, String className)
    {
        ExceptionEntry body = new ExceptionEntry();

        // Recipient data is added only when bit 1 of flags is set and recipient data exists.
        if ((this.flags & 1) == 1 && this.recipientData != null)
        {
            this.recipientData.addTo(body);
        }

        PropertyList propertyList = body.getPropertyList();

        final String commonId = StringDecoder.decode(new byte[]{});

        // Each attachment becomes a document package with the default encoding and value-type
        // parameters plus its name.
        for (PageEntry attachment : this.attachments)
        {
            ParameterList props2 = new ParameterList();
            props2.add(EncodingParameter.DEFAULT);
            props2.add(ValueTypeParameter.DEFAULT);
            props2.add(ParameterFactory.getInstance().createParameter(commonId, attachment.getName()));


            byte[] data = attachment.getData();
            DocumentPackage pack = new DocumentPackage(props2, data);

            propertyList.add(pack);
        }

        // A non-empty class name moves the group properties to a group parameter with that name
        // and uses AltSummaryProperty; otherwise a plain SummaryProperty is used.
        if (!StringHelper.isNullOrEmpty(className))
        {
            PropertyList groupProps = body.findProperties(FilterBase.GROUP);


            if (groupProps != null && groupProps.getCount() > 0)
            {
                for (Object obj : groupProps)
                {
                    NamedProperty groupProp = (NamedProperty)obj;

                    if (groupProp != null)
                    {

                        groupProp.getParameters().removeAll(NamedValue.DEFAULT);
                        groupProp.getParameters().add(new GroupParameter(className));
                    }
                }
            }

            propertyList.add(new AltSummaryProperty(this.getBody()));
        }
        else
        {
            propertyList.add(new SummaryProperty(this.getBody()));
        }

        if (this.headerFooter != null)
        {
            if ((!StringHelper.isNullOrEmpty(this.headerFooter.getHeader()) || !StringHelper.isNullOrEmpty(this.headerFooter.getFooter())))
            {
                String header = this.headerFooter.getHeader();

                if (header == null)
                {
                    header = StringHelper.StringHelperConst;
                }

                AddressProperty tmp = new AddressProperty();

                // The footer is preferred as the source of the display name, which is the text
                // before the first '<'; for example, "abc <def>" gives "abc ". The header is cut
                // from its first '<' onward.
                String src = !StringHelper.isNullOrEmpty(this.headerFooter.getFooter()) ? this.headerFooter.getFooter() : this.headerFooter.getHeader();

                int index = StringHelper.indexOf(src, '<');

                String footer = index >= 0 && index < src.length() ? StringHelper.substring(src, 0, index) : src;

                index = StringHelper.indexOf(header, '<');
                header = index >= 0 && index < header.length() ? StringHelper.trimChars(StringHelper.substringFrom(header, index), new char[]{}) : header;

                tmp.getParameters().add(new DisplayNameParameter(footer));
                tmp.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{header}));

                propertyList.add(tmp);
            }
        }

        if (!StringHelper.isNullOrEmpty(this.sheetTitle))
        {
            propertyList.add(new TitleProperty(this.sheetTitle));
        }

        if (this.mirrored)
        {
            DateTime hdrDt = this.headerImage != null ? this.headerImage.convert(this.leftMargin.copy()) : this.leftMargin.copy();

            propertyList.add(new StartProperty(new DateTimeBase(hdrDt.copy())));

            DateTime ftrDt = this.footerImage != null ? this.footerImage.convert(this.rightMargin.copy()) : this.rightMargin.copy(); ;

            propertyList.add(new EndProperty(new DateTimeBase(ftrDt.copy())));
        }
        else
        {
            DateTime hdrDt = this.headerImage != null ? this.headerImage.convert(this.leftMargin.copy()) : this.leftMargin.copy();


            StartProperty hdrItem = new StartProperty();

            // The null-value form is used only when there is no header image and the left margin's
            // kind is 1.
            boolean useNullValue = this.headerImage == null && hdrDt.getKind() == 1;

            hdrItem.setDateTime(hdrDt.copy(), useNullValue);

            if (this.headerImage != null)
            {
                // The header image's definition is parsed into zone parameters; when the parse
                // returns null, the item carries no zone parameter.
                RecurrenceSet hdrRules = RecurrenceSetParser.parse(this.headerImage.getDefinition());
                if (hdrRules != null)
                    hdrItem.addParameter(new ZoneOptions(hdrRules));
            }

            propertyList.add(hdrItem);


            DateTime ftrDt = this.footerImage != null ? this.footerImage.convert(this.rightMargin.copy()) : this.rightMargin.copy();

            EndProperty ftrItem = new EndProperty();

            useNullValue = this.footerImage == null && ftrDt.getKind() == 1;

            ftrItem.setDateTime(ftrDt.copy(), useNullValue);

            if (this.footerImage != null)
            {
                RecurrenceSet ftrRules = RecurrenceSetParser.parse(this.footerImage.getDefinition());
                if (ftrRules != null)
                    ftrItem.addParameter(new ZoneOptions(ftrRules));
            }

            propertyList.add(ftrItem);
        }

        // Each excluded date becomes its own property collection holding one value.
        if (this.extension != null && this.extension.getBodyData() != null)
        {
            for (DateTime excDate : this.getExtension().getBodyData().getExcludedDates())
            {
                ValueList values = new ValueList();

                values.addValue(new DateTimeBase(excDate.copy()));

                propertyList.add(new PropertyCollection(values));
            }
        }

        if (!StringHelper.isNullOrEmpty(this.codeName))
            propertyList.add(new CodeNameProperty(this.codeName));


        propertyList.add(new IntegerOption(this.zoom));

        // A null time zone name is written as StringHelperConst.
        String timeZone = this.getTimeZoneName();
        if (timeZone == null)
            timeZone = StringHelper.StringHelperConst;

        propertyList.add(new TextProperty(timeZone));

        switch (this.state)
        {
            case 0:
                propertyList.add(new StateProperty(StringDecoder.decode(new byte[]{})));
                propertyList.add(new StateFlagProperty((StringDecoder.decode(new byte[]{}))));
                break;

            case 1:
                propertyList.add(new StateProperty(StringDecoder.decode(new byte[]{})));
                propertyList.add(new StateFlagProperty((StringDecoder.decode(new byte[]{}))));
                break;

            case 2:
                propertyList.add(new StateProperty(StringDecoder.decode(new byte[]{})));
                propertyList.add(new StateFlagProperty((StringDecoder.decode(new byte[]{}))));
                break;

            case 3:
                propertyList.add(new StateProperty(StringDecoder.decode(new byte[]{})));
                propertyList.add(new StateFlagProperty((StringDecoder.decode(new byte[]{}))));
                break;
        }

        if (this.isMirrored())
        {
            propertyList.add(new MirrorProperty(StringDecoder.decode(new byte[]{})));
        }

        // Without raw text a new random GUID is used, so two builds of the same item get different
        // identifiers.
        String desc = this.getRawText();
        if (StringHelper.isNullOrEmpty(desc))
            desc = Guid.newGuid().toString();

        propertyList.add(new IdentifierProperty(desc));

        if (this.hideUnused)
        {
            // The offset is negated before splitting; for example, a timeOffset of 15 gives 0
            // days, 0 hours and -15 minutes.
            int days = -this.timeOffset / (24 * 60);
            int hours = -(this.timeOffset / 60) % 24;
            int minutes = -this.timeOffset % 60;

            Duration dt = new Duration(days, hours, minutes, 0);

            ReminderComponent item = new ReminderComponent(dt);
            // With a time zone name the reminder carries that name as data; otherwise the plain
            // action is used.
            if (!StringHelper.isNullOrEmpty(this.timeZoneName))
            {
                item.getPropertyList().add(ReminderAction.WITH_DATA);
                item.getPropertyList().add(new DocumentPackage(new TextValue(this.timeZoneName, 0)));
            }
            else
            {
                item.getPropertyList().add(ReminderAction.PLAIN);
            }

            body.getSubComponents().add(item);
        }

        // The body is added to the calendar before returning, so the calendar text that
        // addSheetRows later builds from includes it.
        calendar.getComponents().add(body);
        return body;
    }

    /**
     * The header is written under 203358238 and 6619166, and the footer under 203030558 and as
     * display-to, each only when it is non-empty.
     */
    private void writeHeaderFooter(MapiMessage msg)
    {
        if (this.headerFooter != null)
        {
            if (!StringHelper.isNullOrEmpty(this.headerFooter.getHeader()))
            {
                msg.setEncodedString(203358238L, this.headerFooter.getHeader(), getEncoding());
                msg.setEncodedString(6619166L, this.headerFooter.getHeader(), getEncoding());
            }

            if (!StringHelper.isNullOrEmpty(this.headerFooter.getFooter()))
            {
                msg.setEncodedString(203030558L, this.headerFooter.getFooter(), getEncoding());
                msg.setDisplayTo(this.headerFooter.getFooter());
            }
        }
    }

    @Override public void dispose()
    {
        // The listener is detached before the base class disposes.
        this.detachExtensionListener();
        super.dispose();
    }
}
