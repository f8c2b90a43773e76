package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.t;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumHelper;

public class Appointment {
    /** 
 Gets collection of custom attributes which are used to extend {@link Appointment}
 functionality.
 
 */
    final a_2<PropertyDescriptor, Object> getCustomProperties() {
        return customProperties;
    }

    /** 
 Get location of the appointment.
 
 */
    public final String getLocation() {
        return location.getValue();
    }

    /** 
 Set location of the appointment.
 
 */
    public final void setLocation(String value) {
        location.setValue(value);
    }

    /** 
 Gets certain offset of appointment start from the beginning of start date.
 
 Default value is -1.
 
 */
    public final int getStartOffset() {
        return startOffset;
    }

    /** 
 Sets certain offset of appointment start from the beginning of start date.
 
 */
    public final void setStartOffset(int value) {
        startOffset = value;
    }

    /** 
 Gets number of minutes offset from start time the appointment.
 
 Default is -1.
 */
    public final int getEndOffset() {
        return endOffset;
    }

    /** 
 Sets number of minutes offset from start time the appointment.
 
 Default is -1.
 */
    public final void setEndOffset(int value) {
        endOffset = value;
    }

    /** 
 Transparency of the appointment. 
 
 */
    public final int getTransparency() {
        return transparency;
    }

    /** 
 Transparency of the appointment. 
 
 */
    public final void setTransparency(int value) {
        transparency = value;
    }

    /** 
 Status of the appointment. 
 
 */
    public final int getStatus() {
        return status;
    }

    /** 
 Status of the appointment. 
 
 */
    public final void setStatus(int value) {
        status = value;
    }

    /** 
 Gets summary, describing the appointment. 
 
 */
    public final String getSummary() {
        return summary.getValue();
    }

    /** 
 Sets summary, describing the appointment. 
 
 */
    public final void setSummary(String value) {
        summary.setValue(value);
    }

    /** 
 Gets description of the appointment. 
 
 */
    public final String getDescription() {
        String desc = description.getValue();
        return desc != null ? T.a(desc, StringDecoder.decode(new byte[]{}), t.b()) : null;
    }

    /** 
 Sets description of the appointment. 
 
 */
    public final void setDescription(String value) {
        if (isHtmlDescription()) {
            // save anyway as plain description
            if (value != null) {
                this.plainDescription = T.a(value, t.b(), StringDecoder.decode(new byte[]{}));
                String html = new HtmlDescriptionConverter().convert(value, true);
                this.description.setValue(html != null ? T.a(html, t.b(), StringDecoder.decode(new byte[]{})) : null);
            } else {
                this.description.setValue(null);
            }
        } else {
            this.description.setValue(value != null ? T.a(value, t.b(), StringDecoder.decode(new byte[]{})) : null);
        }
    }

    /** 
 Gets a value indicating whether the description property is the HTML body.
 
 */
    public final boolean isHtmlDescription() {
        return htmlDescription;
    }

    /** 
 Sets a value indicating whether the description property is the HTML body.
 
 */
    public final void setHtmlDescription(boolean value) {
        htmlDescription = value;
    }

    /** 
 Gets start date information. 
 
 */
    i getStartDate() {
        return startDate;
    }

    /** 
 Sets start date information. 
 
 @param value Appointment start date information. 
 */
    void assignStartDate(i value) {
        value.X(startDate);
    }

    /** 
 Gets end date information.
 
 */
    i getEndDate() {
        return endDate;
    }

    /** 
 Sets end date information.
 
 @param value Appointment end date information.
 */
    void assignEndDate(i value) {
        value.X(endDate);
    }

    /** 
 LastModified date information.
 
 */
    i getLastModified() {
        return lastModified;
    }

    /** 
 LastModified date information.
 
 @param value LastModified date information.
 */
    void assignLastModified(i value) {
        value.X(lastModified);
    }

    /** 
 Date information when appointment was created.
 
 */
    i getCreated() {
        return created;
    }

    /** 
 Date information when appointment was created.
 
 @param value Date information when appointment was created.
 */
    void assignCreated(i value) {
        value.X(created);
    }

    /** 
 Gets collection of appointment attendees. 
 
 */
    public final MailAddressCollection getAttendees() {
        return attendees;
    }

    /** 
 Sets collection of appointment attendees. 
 
 */
    public final void setAttendees(MailAddressCollection value) {
        attendees = value;
    }

    /** 
 Gets collection of optional attendees.
 
 */
    public final MailAddressCollection getOptionalAttendees() {
        return optionalAttendees;
    }

    /** 
 Gets address of the organizer. 
 
 */
    public final MailAddress getOrganizer() {
        return organizer;
    }

    /** 
 Sets address of the organizer. 
 
 */
    public final void setOrganizer(MailAddress value) {
        organizer = value;
    }

    /**
     * Unique identifier of the object.
     */
    String uid;

    /** 
 Gets recurrence pattern of appointment. 
 
 */
    public final RecurrencePattern getRecurrencePattern() {
        return recurrencePattern;
    }

    /** 
 Gets unique id of the object.
 
 */
    public final String getUid() {
        return uid;
    }

    final void setUid(String value) {
        this.uidHash = IntHelper.parse(value);
        this.uid = value;
    }

    /** 
 Sets version of appointment.
 */
    final void setVersion(int value) {
        version = value;
    }

    /** 
 Gets appointment flags.
 
 */
    public final int getFlags() {
        return flags;
    }

    /** 
 Sets appointment flags.
 
 */
    public final void setFlags(int value) {
        flags = value;
    }

    /** 
 iCalendar method type.
 
 */
    int methodType;

    /** 
 Gets method type.
 
 */
    public final int getMethodType() {
        return methodType;
    }

    private final AppointmentReminderCollection reminders = new AppointmentReminderCollection();

    /** 
 Reminders associated with the appointment. 
 
 */
    public final AppointmentReminderCollection getReminders() {
        return reminders;
    }

    private final AttachmentCollection attachments = new AttachmentCollection();

    /** 
 Attachments associated with the appointment (properties, inline files etc).
 
 */
    public final AttachmentCollection getAttachments() {
        return attachments;
    }

    /** 
 Gets timezone of appointment's start date.
 
 */
    public final String getStartTimeZone() {
        return startTimeZone;
    }

    /** 
 Sets timezone of appointment's start date.
 
 */
    public final void setStartTimeZone(String value) {
        ArgumentGuard.checkNotNull(value, StringDecoder.decode(new byte[]{}));
        // nothing to do if the time zone is unchanged
        if (T.e(this.startTimeZone, value)) {
            return;
        }

        // look up the time zone
        CalendarTimeZone timeZoneInfo = findTimeZone(value);
        if (timeZoneInfo == null) {
            throw new AsposeException(StringDecoder.decode(new byte[]{}));
        }

        // initialize start time zone
        this.startTimeZone = timeZoneInfo.getId();
        // register time zones
        registerTimeZone(timeZoneInfo);
    }

    /** 
 Gets timezone of appointment's end date.
 */
    public final String getEndTimeZone() {
        return endTimeZone;
    }

    /** 
 Sets timezone of appointment's end date.
 
 */
    public final void setEndTimeZone(String value) {
        ArgumentGuard.checkNotNull(value, StringDecoder.decode(new byte[]{}));
        // nothing to do if the time zone is unchanged
        if (T.e(this.endTimeZone, value)) {
            return;
        }

        // look up the time zone
        CalendarTimeZone timeZoneInfo = findTimeZone(value);
        if (timeZoneInfo == null) {
            throw new AsposeException(StringDecoder.decode(new byte[]{}));
        }

        // initialize end time zone
        this.endTimeZone = timeZoneInfo.getId();
        // register time zones
        registerTimeZone(timeZoneInfo);
    }

    final CalendarTimeZone getStartTimeZoneInfo() {
        if ((startTimeZone != null) && (timeZones.containsKey(startTimeZone))) {
            return timeZones.get_Item(startTimeZone);
        } else {
            return null;
        }
    }

    final void setStartTimeZoneInfo(CalendarTimeZone value) {
        ArgumentGuard.checkNotNull(value, StringDecoder.decode(new byte[]{}));
        // nothing to do if the time zone is unchanged
        if (T.e(this.startTimeZone, value.getId())) {
            return;
        }

        // initialize start time zone
        this.startTimeZone = value.getId();

        // register time zones
        registerTimeZone(value);
    }

    final CalendarTimeZone getEndTimeZoneInfo() {
        if ((endTimeZone != null) && (timeZones.containsKey(endTimeZone))) {
            return timeZones.get_Item(endTimeZone);
        } else {
            return null;
        }
    }

    final void setEndTimeZoneInfo(CalendarTimeZone value) {
        ArgumentGuard.checkNotNull(value, StringDecoder.decode(new byte[]{}));
        // nothing to do if the time zone is unchanged
        if (T.e(this.endTimeZone, value.getId())) {
            return;
        }

        // initialize end time zone
        this.endTimeZone = value.getId();

        // register time zones
        registerTimeZone(value);
    }

    private void registerTimeZone(CalendarTimeZone value) {
        if (!timeZones.containsKey(value.getId())) {
            timeZones.addItem(value.getId(), value);
        }
        // try to remove unused
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> toRemoveTimeZones = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String>();
        for (String tz : timeZones.rNs()) {
            boolean remove = T.e(startTimeZone, tz) || T.e(endTimeZone, tz);
            if (!remove) {
                toRemoveTimeZones.addItem(tz);
            }
        }

        for (String tz : toRemoveTimeZones) {
            timeZones.removeItemByKey(tz);
        }
    }

    private String startTimeZone;
    private String endTimeZone;
    private final a_2<String, CalendarTimeZone> timeZones = new a_2<String, CalendarTimeZone>();
    private int startOffset = -1;
    private int endOffset = -1;
    private int transparency = 2;
    private int status = 1;
    private i lastModified = new i();
    private i created = new i();

    private LocationProperty location = new LocationProperty();
    private SummaryProperty summary = new SummaryProperty();
    private DescriptionProperty description = new DescriptionProperty();
    String plainDescription;
    int uidHash;
    private boolean htmlDescription;
    final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> categories = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String>();
    final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<i> pendingDates = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<i>();
    private i startDate = new i();
    private i endDate = new i();
    i exceptionDates = new i();
    private MailAddressCollection attendees;
    MailAddressCollection optionalAttendees = new MailAddressCollection();
    private MailAddress organizer;
    private RecurrencePattern recurrencePattern;
    private int version;
    private int flags;
    boolean dirty = false;
    a_2<PropertyDescriptor, Object> customProperties = new a_2<PropertyDescriptor, Object>();
    g<PendingView> pendingViews;

    private final ObjectIdentifier identifier = new ObjectIdentifier();

    /** 
 Creates instance Appointment class.
 
 @param location Location of the appointment.
 @param summary Appointment summary.
 @param description Appointment description.
 @param startDate Start date information.
 @param endDate End date information.
 @param organizer Address of the organizer.
 @param attendees Collection of appointment attendees.
 @param uid Unique id of the object.
 */
    Appointment(LocationProperty location, SummaryProperty summary, DescriptionProperty description,
            i startDate, i endDate, MailAddress organizer,
            MailAddressCollection attendees, String uid) {
        this();

        if (location == null) {
            location = new LocationProperty();
        }
        this.location = location;
        if (summary == null) {
            summary = new SummaryProperty();
        }
        this.summary = summary;
        if (description == null) {
            description = new DescriptionProperty();
        }
        this.description = description;
        startDate.X(this.startDate);
        endDate.X(this.endDate);
        this.organizer = organizer;
        this.attendees = attendees;
        this.recurrencePattern = null;
        this.setUniqueId(uid);

        if (LicenseChecker.isMeteredEnabled()) {
            Metered.recordCall();
        }
    }

    /** 
 Creates instance Appointment class.
 
 @param location Location of the appointment.
 @param summary Appointment summary.
 @param description Appointment description.
 @param startDate Start date information.
 @param endDate End date information.
 @param organizer Address of the organizer.
 @param attendees Collection of appointment attendees.
 @param uid Unique id of the object.
 @param recurrencePattern Instance of RecurrencePattern class.
 */
    Appointment(LocationProperty location, SummaryProperty summary, DescriptionProperty description,
            i startDate, i endDate, MailAddress organizer,
            MailAddressCollection attendees, String uid,
            RecurrencePattern recurrencePattern) {
        this();

        if (location == null) {
            location = new LocationProperty();
        }

        this.location = location;
        if (summary == null) {
            summary = new SummaryProperty();
        }
        this.summary = summary;
        if (description == null) {
            description = new DescriptionProperty();
        }
        this.description = description;
        startDate.X(this.startDate);
        endDate.X(this.endDate);
        this.organizer = organizer;
        this.attendees = attendees;
        this.recurrencePattern = recurrencePattern;
        this.setUniqueId(uid);

        if (LicenseChecker.isMeteredEnabled()) {
            Metered.recordCall();
        }
    }

    /** 
 Creates instance Appointment class.
 */
    Appointment() {
        methodType = 2;
    }

    static String localize(String key, String defaultValue) {
        return T.a(StringDecoder.decode(new byte[]{}), new Object[]{});
    }

    private CalendarTimeZone findTimeZone(String timezoneId) {
        // try to find in collection first
        if (timeZones.containsKey(timezoneId)) {
            return timeZones.get_Item(timezoneId);
        }
        CalendarTimeZone result = TimeZoneRegistry.lookup(timezoneId);

        if (result == null) {
            result = TimeZoneRegistry.lookupFallback(timezoneId);
        }

        return result;
    }

    /**
     * Creates an alternate view that represents the appointment.
     */
    public final AlternateView createAlternateView() {
        return createAlternateViewForSequence(0);
    }

    public final AlternateView createAlternateViewForSequence(int sequence) {
        IcsSaveOptions options = new IcsSaveOptions();
        options.setAction(0);
        options.setSequenceId(sequence);

        return buildAlternateView(options);
    }

    private AlternateView buildAlternateView(IcsSaveOptions options) {
        d stream = new d();
        new CalendarWriter(stream, options).write(this);

        CalendarMethod method = CalendarMethod.fromMethodType(options.getMethodType());
        if (method == null) {
            method = CalendarMethod.DEFAULT_METHOD;
        }

        String mediaType = localize(method.getName(), StringDecoder.decode(new byte[]{}));
        ContentType contentType = new ContentType(mediaType);
        AlternateView view = new AlternateView(stream, contentType);
        view.setTransferEncoding(MimePart.TRANSFER_BASE64);
        view.getPart().rewind();
        view.tag = this;

        return view;
    }

    void writeTo(e stream) {
        writeTo(stream, 0);
    }

    void writeTo(e stream, int saveFormat) {
        switch (saveFormat) {
            case 0:
                writeTo(stream, IcsSaveOptions.getDefault());
                break;
            default:
                throw new j(
                        T.a(StringDecoder.decode(
                                new byte[]{}), new Object[]{EnumHelper.toString(AppointmentSaveFormat.class, saveFormat)}));
        }
    }

    void writeTo(e stream, AppointmentSaveOptions options) {
        if (stream == null) {
            throw new Q(StringDecoder.decode(new byte[]{}));
        }
        if (options == null) {
            throw new Q(StringDecoder.decode(new byte[]{}));
        }

        if (!stream.canWrite()) {
            throw new j(StringDecoder.decode(new byte[]{}));
        }

        switch (options.getSaveFormat()) {
            case 0:
                IcsSaveOptions icsOptions = b.a(options,
                        IcsSaveOptions.class);
                if (icsOptions == null) {
                    throw new j(StringDecoder.decode(new byte[]{}));
                }

                new CalendarWriter(stream, icsOptions).write(this);
                break;
            default:
                throw new j(
                        T.a(StringDecoder.decode(
                                new byte[]{}), new Object[]{EnumHelper.toString(AppointmentSaveFormat.class, options.getSaveFormat())}));
        }
    }

    public final String getUniqueId() {
        return getIdentifier().getValue(IdentifierKeys.FIRST);

    }

    public final void setUniqueId(String value) {
        getIdentifier().setValue(IdentifierKeys.FIRST, value);

    }

    final ObjectIdentifier getIdentifier() {
        return identifier;
    }

}
