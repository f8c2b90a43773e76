/*
 * Converts between one calendar event object (CalendarEvent) and a whole calendar (CalendarObject)
 * that holds time zone definitions, the event and its recurrence exceptions. The constructor that
 * takes an event sets mode 0, and getCalendar then builds a calendar from the event through
 * createCalendar; the constructor that takes a calendar sets mode 3, and getEvent then reads one
 * event back through buildEvent. Mode 2 reads both from the source worksheet instead, and mode 1
 * is refused. The two directions share the encoding, flags and prodId fields and a status keyword
 * table, so status, transparency and classification codes read by buildEvent are the same codes
 * createCalendar writes back out.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.common.dotnet.framework.system.extensions.diagnostics.Trace;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.bundled.common.dotnet.framework.system.extensions.lang.Guid;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.bundled.common.dotnet.framework.system.extensions.util.KeywordTable;
import com.belvovio.bundled.common.dotnet.framework.system.extensions.util.NumberFormatter;
import com.belvovio.bundled.common.dotnet.framework.system.types.DateTime;
import com.belvovio.bundled.common.dotnet.framework.system.types.TimeSpan;
import com.belvovio.bundled.common.dotnet.framework.system.types.collections.generic.ObjectList;
import com.belvovio.bundled.common.dotnet.framework.system.types.collections.generic.OrderedDictionary;
import com.belvovio.bundled.common.dotnet.framework.system.types.exceptions.NotSupportedException;

import java.util.Iterator;

/***************************************************************************
 * <p>This class is used to operate with calendar events and calendars.</p>
 ***************************************************************************/
class EventConverter {
    static final String DefaultText = StringDecoder.decode(new byte[]{});
    /**
     * createCalendar writes this into the ProductIdProperty; only the event constructor replaces
     * it, and only with a non-empty value.
     */
    private String prodId = StringDecoder.decode(new byte[]{});
    /**
     * Zero means "not chosen": buildEvent then takes the code from the source calendar.
     * createCalendar falls back to EncodingHelper.DEFAULT when fromCode finds nothing for this
     * value.
     */
    private int encoding = 0;
    /**
     * createCalendar writes this unchanged as the FlagsProperty of the event it builds.
     */
    private int flags = 0;
    /**
     * When non-null, this index picks the event from the event list in buildEvent instead of
     * options.getLevel().
     */
    private Integer eventIndex = null;
    /**
     * Cached component list; while null, buildEvent asks the calendar for it on every call, and an
     * empty list is used when no calendar is given.
     */
    private ItemList components;
    /**
     * Event component list searched by buildEvent; the chosen index must be below its size, and
     * exceptions are looked up in the same list.
     */
    private ItemList events;
    /**
     * Read only on the mode 2 paths, where buildPackage supplies the calendar and a custom
     * property supplies extra event data.
     */
    protected Worksheet source;
    protected CalendarEvent event;
    protected CalendarObject calendar;
    /**
     * Starts as a default instance; buildEvent also stores a fresh default back here if it finds
     * null, so the field is non-null after any conversion.
     */
    protected WriterFlags options = new WriterFlags();
    /**
     * Selects the conversion direction used by getCalendar and getEvent: 0 and 3 are set by the
     * constructors, 2 reads the source worksheet, 1 throws NotSupportedException, and any other
     * value throws ConversionException.
     */
    protected int mode;
    protected TextNode pending = null;
    protected byte[] buffer = null;
    /**
     * buildEvent upper-cases a property value and looks up its position here; it handles only
     * positions 32 to 39, so the position, not the text, decides the stored code, and entries must
     * keep their order.
     */
    private final static KeywordTable statusTable = new KeywordTable(StringDecoder.decode(new byte[]{}),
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
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), "0", StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}));

    /**
     * Leaves every field at its initial value, so mode stays 0 and event stays null until a
     * subclass or caller sets them.
     */
    public EventConverter() {}

    /**
     * Mode 0: getCalendar will build a calendar from this event; a null or empty prodId keeps the
     * default product id.
     */
    public EventConverter(CalendarEvent event, int encoding, int flags, String prodId) {
        mode = 0;
        if (!StringHelper.isNullOrEmpty(prodId)) {
            this.prodId = prodId;
        }
        this.event = event;
        this.encoding = encoding;
        this.flags = flags;
    }

    /**
     * Mode 3: getEvent will read an event out of this calendar using these options.
     */
    public EventConverter(CalendarObject calendar, WriterFlags options) {
        mode = 3;
        this.calendar = calendar;
        this.options = options;
    }

    /**
     * Tries four filter node types in turn and converts the first one whose cast gives a non-null
     * result; a null node, or one matching none of the four, gives null, and createCalendar then
     * writes no filter property.
     */
    static FilterFieldBuilder extractProperty(FilterNode node) {
        if (node != null) {
            PropertyFilterNode prop = NumberFormatter.castTo(node, PropertyFilterNode.class);
            if (prop != null) {
                return FilterNode.convert(prop);
            }
            CalendarRule rule = NumberFormatter.castTo(node, CalendarRule.class);
            if (rule != null) {
                return FilterNode.convert(rule);
            }
            TextFilterNode tProp = NumberFormatter.castTo(node, TextFilterNode.class);
            if (tProp != null) {
                return FilterNode.convert(tProp);
            }
            RangeFilterNode rProp = NumberFormatter.castTo(node, RangeFilterNode.class);
            if (rProp != null) {
                return FilterNode.convert(rProp);
            }
        }
        return null;
    }

    /***********************************************************************
     * <p>This method is used to get calendar.</p>
     *
     * @return Calendar.
     ***********************************************************************/
    CalendarObject getCalendar() {
        // Mode 0 builds a fresh calendar from the stored event on each call, mode 2 rebuilds it
        // from the source worksheet, and mode 3 hands back the calendar given to the constructor.
        switch (mode)
        {
        	case 0:
        	{
        		return getCalendarFromEvent();
        	}
        	case 1:
        	{
        		throw new NotSupportedException();
        	}
        	case 2:
        	{
        		return getSourceCalendar();
        	}
        	case 3:
        	{
        		return calendar;
        	}
        	default:
        	{
        		throw new ConversionException("Unexpected value is discovered: {0}", mode);
        	}
        }
    }

    /***********************************************************************
     * <p>This method is used to get calendar event.</p>
     *
     * @return Event.
     ***********************************************************************/
    CalendarEvent getEvent() {
        // Mirror of getCalendar: mode 0 hands back the stored event as is, while modes 2 and 3
        // parse a new event each call, so changes to one returned event do not show in the next.
        switch (mode)
        {
        	case 0:
        	{
        		return event;
        	}
        	case 1:
        	{
        		throw new NotSupportedException();
        	}
        	case 2:
        	{
        		return getSourceEvent();
        	}
        	case 3:
        	{
        		return getCalendarEvent();
        	}
        	default:
        	{
        		throw new ConversionException("Unexpected value is discovered: {0}", mode);
        	}
        }
    }

    /**
     * Parses the calendar passed to the constructor, using the cached component and event lists if
     * they are set.
     */
    protected final CalendarEvent getCalendarEvent() {
        return buildEvent(calendar);
    }

    /**
     * Builds the event from a calendar packaged out of the source worksheet, then copies the
     * EXTRA_DATA custom property, when present, into the event's extra data text; its value is
     * cast to String.
     */
    private CalendarEvent getSourceEvent() {
        CalendarEvent newEvent = buildEvent(source.buildPackage());
        PropertyValue place = source.getCustomProperty(PropertyKeys.EXTRA_DATA);
        if (place != null) {
            // The object value of the custom property must be a String, otherwise this cast throws
            // ClassCastException.
            newEvent.getExtraData().setText((String)place.getObjectValue());
            }
        return newEvent;
    }

    /**
     * Turns a date property into a DateTime: a null property gives a new default DateTime, a UTC
     * property is marked kind 1, and a property with a time zone parameter that is not UTC is
     * marked kind 2 and then converted to universal time in that zone.
     */
    private DateTime buildDateValue(DateProperty date) {
        DateTime dtNew = new DateTime();
        if (date != null) {
            date.getDateValue().getDateTime().copyTo(dtNew);
            if (date.isUtc()) {
                // isUtc ties kind 1 to UTC values; the TZID branch below checks for this kind and
                // so leaves UTC dates unconverted.
                DateTime.specifyKind(dtNew.cloneDate(), 1L).copyTo(dtNew);
                }
            if (date.getTimeZoneParameter() != null && dtNew.getKind() != 1L) {
                DateTime.specifyKind(dtNew.cloneDate(), 2L).copyTo(dtNew);
                // The zone parameter is looked up first as a registry id and, failing that, as a
                // zone name.
                RecurrenceSet mark = TimeZoneRegistry.findById(date.getTimeZoneParameter().getTimeZoneId());
                if (mark == null) {
                    mark = TimeZoneRegistry.findByName(date.getTimeZoneParameter().getTimeZoneId());
                    }
                mark.toUniversalTime(dtNew.cloneDate()).copyTo(dtNew);
                }
            }
        else {
            dtNew = new DateTime();
            }
        return dtNew;
    }

    /**
     * Reads the event chosen by index from the calendar and copies its summary, location,
     * description, dates, time zones, organizer, attendees, exceptions, statuses, alarms and
     * attachments into a new CalendarEvent marked fromSource. It throws InvalidSourceException
     * when there is no event or the index is too large, and ConversionException for a status value
     * the table does not handle.
     */
    private CalendarEvent buildEvent(CalendarObject calendar) {
        boolean empty = calendar == null;

        // A null options field is replaced by a default instance and written back, so later reads
        // of options in this method and elsewhere see a non-null object.
        WriterFlags dfPattern = options;
        if (dfPattern == null) {
            dfPattern = new WriterFlags();
            }
        options = dfPattern;

        // A null calendar leaves both lists empty unless the cached fields are set; the empty
        // event list then triggers the exception below.
        ItemList poArray = components;
        if (poArray == null) {
            poArray = empty ? null : calendar.getComponents(StringDecoder.decode(new byte[]{}));
            }
        if (poArray == null) {
            poArray = new ItemList();
            }

        ItemList buff = events;
        if (buff == null) {
            buff = empty ? null : calendar.getComponents(StringDecoder.decode(new byte[]{}));
            }
        if (buff == null) {
            buff = new ItemList();
            }

        // With no event component at all no index can be valid, so this fails before the index
        // check.
        if (buff.size() == 0) {
            throw new InvalidSourceException("Source does not contains VEvent component.");
        }

        // Example: three events and a level of 3 fails the check below, while a level of 2 picks
        // the last event.
        int summary = eventIndex != null ? eventIndex.intValue() : options.getLevel();
        if (summary >= buff.size()) {
            throw new InvalidSourceException("Source does not contains VEvent with index: {0}.", summary);
            }

        // A zero encoding is replaced by the code of the calendar's own encoding; a non-zero
        // field, or a null calendar, keeps the field value.
        int ft = empty == false && encoding == 0 ? EncodingHelper.toCode(calendar.getEncoding()) : encoding;
        // Time zone definitions from the component list, keyed by id; they are the last fallback
        // when a date's zone parameter is not found in the registry.
        OrderedDictionary ends = new OrderedDictionary<Object, RecurrenceSet>();

        for (ComponentBlock surface : poArray) {
            RecurrenceSet alpha = RecurrenceSet.fromComponent((Item) surface);
            if (alpha != null) {
                ends.addItem(alpha.getId(), alpha);
                }
            }

        // Every entry in the event list is cast to ExceptionEntry; a missing UID property becomes
        // the empty string, which later also decides which exceptions belong to this event.
        ExceptionEntry past = (ExceptionEntry)buff.get_Item(summary);
        String fires = past.getUidProperty() != null ? past.getUidProperty().getValue() : StringHelper.EMPTY;
        SummaryProperty future = past.getSummaryProperty();
        LocationProperty stamp = past.getLocationProperty();
        DescriptionProperty brush = null;
        if (past.getDescriptionProperty() != null) {
            // The description text is rewritten by StringHelper.replace, and the copy keeps the
            // original description's parameters.
            String mark = StringHelper.replace(past.getDescriptionProperty().getValue(), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
            brush = new DescriptionProperty(past.getDescriptionProperty().getParameters(), mark);
            }
        // Load event date.
        StartDateProperty eoi = past.getStart();
        EndDateProperty next = (EndDateProperty)past.getProperty(StringDecoder.decode(new byte[]{}));
        // Both dates go through buildDateValue, so a missing start or end still yields a DateTime
        // and never a null.
        DateTime leo = buildDateValue(eoi).cloneDate();
        DateTime self = buildDateValue(next).cloneDate();
        DurationProperty priorMark = past.getDurationProperty();
        // An end derived from the duration is used only when the end equals MIN_VALUE and the
        // start does not; for example a start of 10:00 with a duration of 1 hour 30 minutes gives
        // an end of 11:30.
        if (DateTime.isEqual(self, DateTime.MIN_VALUE) &&
            DateTime.isNotEqual(leo, DateTime.MIN_VALUE) &&
            priorMark != null &&
            priorMark.getDuration() != null) {
            priorMark.getDuration().addTo(leo.cloneDate()).copyTo(self);
            }
        // With no time zone definitions in the source, any start whose kind is not 0 forces both
        // dates to kind 1, the kind buildDateValue gives UTC values.
        if (ends.size() == 0 && leo.getKind() != 0L) {
            DateTime.specifyKind(leo.cloneDate(), 1L).copyTo(leo);
            DateTime.specifyKind(self.cloneDate(), 1L).copyTo(self);
            }
        // Check if date is sole.
        int eventWidth = 0;
        // The event is marked date-only either by a non-empty property whose lower-cased value
        // matches, or, when that property is absent or empty, by both start and end carrying a
        // matching parameter value, compared without case.
        FilterBase securityMode = past.getProperty(StringDecoder.decode(new byte[]{}));
        if (securityMode != null && !StringHelper.isNullOrEmpty(securityMode.getValue())) {
            if (StringDecoder.decode(new byte[]{}).equals(StringHelper.toLower(securityMode.getValue()))) {
                eventWidth = 1;
                }
            }
        else {
            if (eoi != null && next != null) {
                NamedValue initValue = eoi.getParameter(StringDecoder.decode(new byte[]{}));
                NamedValue finishValue = next.getParameter(StringDecoder.decode(new byte[]{}));
                if (initValue != null && StringHelper.matches(initValue.getValue(), StringDecoder.decode(new byte[]{}), ComparisonOptions.ignoreCase()) &&
                    finishValue != null && StringHelper.matches(finishValue.getValue(), StringDecoder.decode(new byte[]{}), ComparisonOptions.ignoreCase())) {
                    eventWidth = 1;
                    }
                }
            }
        // Resolve time zone of the start date.
        RecurrenceSet newStart = null;
        NamedValue reminders = null;
        if (eoi != null) {
            reminders = eoi.getParameter(StringDecoder.decode(new byte[]{}));
            }

        // The start zone is looked up by registry id, then by name, then among the calendar's own
        // definitions; a start of kind 0 with a zone parameter is then marked kind 2.
        if (reminders != null) {
            RecurrenceSet startZone = TimeZoneRegistry.findById(reminders.getValue());
            if (startZone == null) {
                startZone = TimeZoneRegistry.findByName(reminders.getValue());
                }
            if (startZone == null) startZone = (RecurrenceSet)ends.get_Item(reminders.getValue());
            newStart = startZone;
            if (leo.getKind() == 0L) {
                DateTime.specifyKind(leo.cloneDate(), 2L).copyTo(leo);
                }
            }
        else {
            // Without a zone parameter, any start that is not kind 1 gets the local zone, so only
            // UTC starts are left with no zone.
            if (leo.getKind() != 1L) {
                newStart = TimeZoneRegistry.getLocal();
                }
            }

        RecurrenceSet newEnd = null;
        NamedValue reminders_1 = null;
        if (next != null) {
            reminders_1 = next.getParameter(StringDecoder.decode(new byte[]{}));
            }

        // The end date's zone is resolved in the same order as the start's and stored separately,
        // so start and end may end up in different zones.
        if (reminders_1 != null) {
            RecurrenceSet newStart_1 = TimeZoneRegistry.findById(reminders_1.getValue());
            if (newStart_1 == null) {
                newStart_1 = TimeZoneRegistry.findByName(reminders_1.getValue());
                }
            if (newStart_1 == null) newStart_1 = (RecurrenceSet)ends.get_Item(reminders_1.getValue());
            newEnd = newStart_1;
            if (self.getKind() == 0L) {
                DateTime.specifyKind(self.cloneDate(), 2L).copyTo(self);
                }
            }
        else {
            if (self.getKind() != 1L) {
                newEnd = TimeZoneRegistry.getLocal();
                }
            }
        // Convert both dates to the local time zone.
        if (options.isHidden()) {
            // Each date that is not kind 1 is marked kind 2 and turned to universal time with its
            // own resolved zone, or with the local zone when none was found; both dates are then
            // brought back from universal time in the local zone.
            if (leo.getKind() != 1L) {
                DateTime.specifyKind(leo.cloneDate(), 2L).copyTo(leo);
                RecurrenceSet zone = newStart;
                if (zone == null) {
                    zone = TimeZoneRegistry.getLocal();
                    }
                zone.toUniversalTime(leo.cloneDate()).copyTo(leo);
                }
            if (self.getKind() != 1L) {
                DateTime.specifyKind(self.cloneDate(), 2L).copyTo(self);
                RecurrenceSet zone = newEnd;
                if (zone == null) {
                    zone = TimeZoneRegistry.getLocal();
                    }

                zone.toUniversalTime(self.cloneDate()).copyTo(self);
                }
            // The local zone replaces both resolved zones, so after this branch the event stores
            // the local zone for start and end.
            RecurrenceSet localZone = TimeZoneRegistry.getLocal();
            newEnd = localZone;
            newStart = localZone;

            newStart.fromUniversalTime(leo.cloneDate()).copyTo(leo);
            newEnd.fromUniversalTime(self.cloneDate()).copyTo(self);
            }
        // Load organizer.
        FileLocation rfOrd = null;
        // The organizer value is cleaned with StringHelper.replace before validation; the
        // parameter value, when present and different from the address, becomes the display name.
        if (past.getOrganizerProperty() != null) {
            NamedValue keepData = past.getOrganizerProperty().getParameter("");
            String chars = StringHelper.replace(past.getOrganizerProperty().getValue(), StringDecoder.decode(new byte[]{}), "");
            if (AddressValidator.isValid(chars)) {
                // isEnabled chooses the factory methods over the plain constructors for building
                // the same address and name pair.
                if (options.isEnabled()) {
                    rfOrd = keepData != null && !StringHelper.areEqual(keepData.getValue(), chars) ? FileLocation.createWithName(chars, keepData.getValue()) : FileLocation.createFromAddress(chars);
                    }
                else {
                    rfOrd = keepData != null && !StringHelper.areEqual(keepData.getValue(), chars) ? new FileLocation(chars, keepData.getValue()) : new FileLocation(chars);
                    }
                }
            else if (keepData != null && !StringHelper.isNullOrEmpty(keepData.getValue())) {
                // An invalid address still keeps the organizer when its parameter has a non-empty
                // value, stored with an empty address.
                rfOrd = new FileLocation(StringHelper.EMPTY, keepData.getValue(), true);
                }
            }
        // Load attendees.
        Iterable data = past.getProperties(StringDecoder.decode(new byte[]{}));
        // Attendees are split into two lists: floor becomes the event's attendee list, and
        // contextual holds the optional ones.
        DocumentUri floor = new DocumentUri();
        DocumentUri contextual = new DocumentUri();
        if (data != null) {
            for (FilterBase entry : (Iterable<FilterBase>) data) {
                NamedValue localName = entry.getParameter("");
                // Two StringHelper.replace passes clean the attendee value before it is used as
                // the address.
                String local = StringHelper.replace(StringHelper.replace(entry.getValue(), StringDecoder.decode(new byte[]{}), ""), StringDecoder.decode(new byte[]{}), "");
                NamedValue namedValue = entry.getParameter(StringDecoder.decode(new byte[]{}));
                FileLocation los;
                if (options.isEnabled()) {
                    los = localName != null && !StringHelper.areEqual(localName.getValue(), local) ? FileLocation.createWithName(local, localName.getValue()) : FileLocation.createFromAddress(local);
                    }
                else {
                    los = localName != null && !StringHelper.areEqual(localName.getValue(), local) ? new FileLocation(local, localName.getValue()) : new FileLocation(local);
                    }
                // Every parameter of the source attendee property is copied onto the new attendee,
                // so createCalendar can write them back unchanged.
                for (NamedValue path : entry.getParameters().getItems()) {
                    los.getParameters().add(path);
                }
                // Only an attendee whose parameter value equals the decoded text goes to the
                // optional list; a missing parameter or any other value sends it to the attendee
                // list.
                if (namedValue != null && StringDecoder.decode(new byte[]{}).equals(namedValue.getValue())) {
                    contextual.add(los);
                    }
                else {
                    floor.add(los);
                    }
                }
            }
        // Load filtering keywords.
        FilterFieldBuilder fKeywords = NumberFormatter.castTo(past.getProperty(StringDecoder.decode(new byte[]{})), FilterFieldBuilder.class);
        // The filter keyword property is optional: when the cast gives null the constructor
        // without a filter node is used.
        CalendarEvent ev = fKeywords == null ? new CalendarEvent(future, stamp, brush, leo.cloneDate(), self.cloneDate(), rfOrd, floor, fires) : new CalendarEvent(future, stamp, brush, leo.cloneDate(), self.cloneDate(), rfOrd, floor, fires, FilterFieldBuilder.toFilterNode(fKeywords));
        // fromSource stops createCalendar from adding default role, status and reply parameters to
        // attendees that have none.
        ev.fromSource = true;

        //Store exceptions
        ObjectList<ExceptionEntry> exn = new ObjectList<ExceptionEntry>();
        // Exceptions are the entries in the event list with a non-empty recurrence id and the same
        // UID as the chosen event; when both UIDs are missing, both compare as empty strings and
        // still match.
        for (ComponentBlock entry : buff) {
            ExceptionEntry evb = (ExceptionEntry)entry;
            RecurrenceIdProperty attachment = evb.getRecurrenceIdProperty();
            if (attachment != null && !StringHelper.isNullOrEmpty(attachment.getValue()) && evb.getUidProperty() != null) {
                if (StringHelper.areEqual(evb.getUidProperty().getValue(), fires)) {
                    exn.addItem(evb);
                    }
                }
            }
        // The exception entries are stored as they are, so createCalendar later adds time zone
        // parameters to these same objects.
        ev.exceptions = exn;
        // Store exception dates.
        data = past.getProperties(FilterBase.EXCEPTION_DATES);
        if (data != null) {
            for (FilterBase entry : (Iterable<FilterBase>) data) {
                // Every exception dates property is cast to PropertyCollection, and each of its
                // dates is cloned into the event.
                for (DateTimeBase collection : ((PropertyCollection)entry).getDates()) {
                    ev.exceptionDates.addItem(collection.getDateTime().cloneDate());
                }
            }
        }
        // Store categories.
        CategoriesProperty categories = NumberFormatter.castTo(past.getProperty(FilterBase.CATEGORIES), CategoriesProperty.class);
        if (categories != null) {
            for (String entry : categories.getValues().getItems()) {
                ev.categories.addItem(entry);
                }
        }
        // Store date stamp.
        DateStampProperty dateStamp = (DateStampProperty)past.getProperty(FilterBase.DATE_STAMP);
        (dateStamp != null ? dateStamp.getDateValue().getDateTime() : DateTime.MIN_VALUE).copyTo(ev.dateStamp);
        // Store sequence.
        FilterBase aClass = past.getProperty(FilterBase.SEQUENCE);
        // The one-element array lets tryParse pass back the parsed number; its value is written
        // back whether or not parsing succeeds, while sequenceText is kept only on success.
        int[] localClass = { ev.sequence };
        boolean ac = aClass != null && CodePageLookup.tryParse(aClass.getValue(), localClass);
        ev.sequence = localClass[0];
        if (ac) {
            ev.sequenceText = aClass.getValue();
            }
        // Store alternate description.
        FilterBase priority = past.getProperty(FilterBase.ALTERNATE_DESCRIPTION);
        // An empty alternate description counts as absent, so the flag stays unset.
        if (priority != null && !StringHelper.isNullOrEmpty(priority.getValue())) {
            ev.setHasAlternateDescription(true);
            ev.alternateDescription = priority.getValue();
            }
        // Store busy status.
        int status = -1;
        FilterBase manager = past.getProperty(FilterBase.BUSY_STATUS);
        if (manager != null && !StringHelper.isNullOrEmpty(manager.getValue())) {
            KeywordTable avail = statusTable;
            // Positions 32 to 35 give busy codes 0 to 3, which createCalendar writes back as FREE,
            // TENTATIVE, BUSY and OUT_OF_OFFICE; an unhandled position, including a failed lookup,
            // throws instead of being ignored.
            int availStatusCode = avail.indexOf(StringHelper.toUpper(manager.getValue()));
            switch (availStatusCode)
            {
            	case 32:
            	{
            		status = 0;
            		break;
            	}
            	case 33:
            	{
            		status = 1;
            		break;
            	}
            	case 34:
            	{
            		status = 2;
            		break;
            	}
            	case 35:
            	{
            		status = 3;
            		break;
            	}
            	default:
            	{
            		throw new ConversionException("Unexpected value is discovered: {0}", manager.getValue());
            	}
            }
        }
        // -1 means the property was missing or empty, and createCalendar then writes no busy
        // status.
        ev.setBusyStatus(status);
        // Store intended status.
        FilterBase security = past.getProperty(FilterBase.INTENDED_STATUS);
        // The same local is reused for each status, so it must be reset to -1 before each property
        // is read.
        status = -1;
        if (security != null && !StringHelper.isNullOrEmpty(security.getValue())) {
            KeywordTable userTable = statusTable;
            // The intended status uses the same positions and codes as the busy status.
            int statusCode = userTable.indexOf(StringHelper.toUpper(security.getValue()));
            switch (statusCode)
            {
            	case 32:
            	{
            		status = 0;
            		break;
            	}
            	case 33:
            	{
            		status = 1;
            		break;
            	}
            	case 34:
            	{
            		status = 2;
            		break;
            	}
            	case 35:
            	{
            		status = 3;
            		break;
            	}
            	default:
            	{
            		throw new ConversionException("Unexpected value is discovered: {0}", security.getValue()
                    );
            	}
            }
        }
        ev.setIntendedStatus(status);
        // Store transparency.
        status = -1;
        manager = past.getProperty(FilterBase.TRANSPARENCY);
        if (manager != null && !StringHelper.isNullOrEmpty(manager.getValue())) {
            KeywordTable avail = statusTable;
            // Position 36 gives 2 and position 37 gives 0, which createCalendar writes as
            // TRANSPARENT and OPAQUE; code 1 is never produced here.
            int avStatusCode = avail.indexOf(StringHelper.toUpper(manager.getValue()));
            switch (avStatusCode)
            {
            	case 36:
            	{
            		status = 2;
            		break;
            	}
            	case 37:
            	{
            		status = 0;
            		break;
            	}
            	default:
            	{
            		throw new ConversionException("Unexpected value is discovered: {0}", manager.getValue());
            	}
            }
	}
        ev.setTransparency(status);
        // Store classification.
        status = -1;
        manager = past.getProperty(FilterBase.CLASSIFICATION);
        if (manager != null && !StringHelper.isNullOrEmpty(manager.getValue())) {
            KeywordTable avail = statusTable;
            // Position 38 gives 0, 33 gives 1 and 39 gives 2, written back as PUBLIC, PRIVATE and
            // CONFIDENTIAL; position 33 is the same entry that gives busy code 1.
            int avStatusCode = avail.indexOf(StringHelper.toUpper(manager.getValue()));
            switch (avStatusCode)
            {
            	case 33:
            	{
            		status = 1;
            		break;
            	}
            	case 38:
            	{
            		status = 0;
            		break;
            	}
            	case 39:
            	{
            		status = 2;
            		break;
            	}
            	default:
            	{
            		throw new ConversionException("Unexpected value is discovered: {0}", manager.getValue());
            	}
            }
        }
        ev.setClassification(status);
        // Make event sole.
        if (eventWidth != 0) {
            // Bit 1 of the date flags is what createCalendar tests to write the dates without time
            // zones.
            ev.setDateFlags(1);
            }
        // Optional attendees.
        if (contextual.size() != 0) {
            // The optional list is assigned only when it has entries, so an event without optional
            // attendees keeps its own list.
            ev.optionalAttendees = contextual;
            }
        // Time zones.
        if (newStart != null) {
            // A null zone is not stored, which leaves the event's own start zone in place; that
            // happens only for UTC dates without a zone parameter.
            ev.setStartTimeZone(newStart);
            }
        if (newEnd != null) {
            ev.setEndTimeZone(newEnd);
            }
        // Encoding.
        ev.encoding = ft;
        // Alarms.
        for (ComponentBlock entry : past.getAlarmComponents()) {
            // Every alarm component is cast to AlarmComponent and wrapped as an EventAlarm.
            ev.getAlarmList().addItem(new EventAlarm((AlarmComponent)entry));
            }
        // Attachments.
        Iterator whilst = past.getProperties(StringDecoder.decode(new byte[]{})).iterator();
        // Attachment properties whose conversion gives null are dropped instead of added.
        while (whilst.hasNext())
        {
            EventAttachment attachment = ((AttachmentProperty)whilst.next()).toAttachment();
            if (attachment != null) {
                ev.getAttachments().addItem(attachment);
                }
            }
        // Missing created or last-modified properties give the default DateTime that
        // buildDateValue returns for null.
        ev.setCreationDate(buildDateValue(past.getCreatedProperty()).cloneDate());
        ev.setModificationDate(buildDateValue(past.getLastModifiedProperty()).cloneDate());
        // Return result.
        return ev;
    }

    /**
     * Mode 2 calendar: a new package is built from the source worksheet on each call.
     */
    private CalendarObject getSourceCalendar() {
        return source.buildPackage();
    }

    /**
     * Mode 0 calendar: built from the event passed to the constructor.
     */
    private CalendarObject getCalendarFromEvent() {
        return createCalendar(event);
    }

    /**
     * Writes the event's fields as properties of one event entry, puts the encoding, product id
     * and version into the calendar properties, and puts time zone components first, then the
     * event entry, then any stored exceptions. It assigns a new UID to an event without one and
     * adds time zone parameters to the stored exception entries, so it changes the event it is
     * given.
     */
    private CalendarObject createCalendar(CalendarEvent event) {
        PropertyList eventProps = new PropertyList();
        // Categories.
        if (event.categories.size() > 0) {
            // Categories are written as one property holding every value, and only when at least
            // one category exists.
            StringValueList categoryList = new StringValueList();
            Iterator iterator = event.categories.iterator();
            while (iterator.hasNext()) {
                categoryList.addValue((String)iterator.next());
                }
            eventProps.add(new CategoriesProperty(categoryList));
            }
        // Organizer.
        if (event.getOrganizer() != null) {
            OrganizerProperty organizer = new OrganizerProperty();
            String name = event.getOrganizer().getAddress();
            // The common name is the display name when it is non-empty, otherwise the address, so
            // a common name is always written for the organizer.
            if (!StringHelper.isNullOrEmpty(event.getOrganizer().getDisplayName())) {
                name = event.getOrganizer().getDisplayName();
                }
            organizer.getParameters().add(new CommonNameParameter(name));
            // The organizer value is the address formatted into a decoded pattern.
            organizer.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}),
                    new Object[]{event.getOrganizer().getAddress()}));
            eventProps.add(organizer);
            }
        // Attendees.
        if (event.getAttendees() != null) {
            for (Iterator iterator2 = event.getAttendees().iterator(); iterator2.hasNext();) {
                FileLocation attendee = (FileLocation)iterator2.next();
                ParameterList parameters = new ParameterList();
                // Defaults are added only for attendees created outside a parsed source that carry
                // no parameters, so parsed attendees are written back with their own parameters
                // only.
                if (!event.fromSource && attendee.getParameters().count() == 0) {
                    parameters.add(RoleParameter.REQUIRED);
                    parameters.add(StatusParameter.PENDING);
                    parameters.add(ReplyParameter.REQUESTED);
                    }
                Iterator iterator = attendee.getParameters().getItems().iterator();
                while (iterator.hasNext()) {
                    parameters.add((NamedValue)iterator.next());
                    }
                // put sets the common name last, from the display name when it is non-empty,
                // otherwise from the address.
                parameters.put(attendee.getDisplayName().length() > 0 ? new CommonNameParameter(attendee.getDisplayName()) : new CommonNameParameter(attendee.getAddress()));
                eventProps.add(new AttendeeProperty(parameters,
                        StringHelper.format(StringDecoder.decode(new byte[]{}),
                        new Object[]{attendee.getAddress()})));
                }
            }
        // Optional attendees.
        if (event.getOptionalAttendees() != null) {
            for (Iterator iterator3 = event.getOptionalAttendees().iterator(); iterator3.hasNext();) {
                FileLocation attendee = (FileLocation)iterator3.next();
                ParameterList parameters = new ParameterList();
                // Optional attendees always get the optional role and a reply request, and their
                // own parameters are not copied.
                parameters.add(RoleParameter.OPTIONAL);
                parameters.add(ReplyParameter.REQUESTED);
                parameters.add(StringHelper.isNullOrEmpty(attendee.getDisplayName()) ? new CommonNameParameter(attendee.getAddress()) : new CommonNameParameter(attendee.getDisplayName()));
                eventProps.add(new AttendeeProperty(parameters,
                        StringHelper.format(StringDecoder.decode(new byte[]{}),
                        new Object[]{attendee.getAddress()})));
                }
            }
        // Description and location are written even when they are null or empty.
        eventProps.add(new DescriptionProperty(event.getDescription()));
        eventProps.add(new LocationProperty(event.getLocation()));
        // Dates.
        if ((event.getDateFlags() & 1) == 1) {
            // A date-only event writes a marker property and both dates as bare dates without time
            // zone parameters.
            eventProps.add(new DateOnlyProperty(StringDecoder.decode(new byte[]{})));
            StartDateProperty start = new StartDateProperty();
            start.setDate(new DateTimeBase(event.getStartDate().cloneDate()));
            eventProps.add(start);
            EndDateProperty end = new EndDateProperty();
            end.setDate(new DateTimeBase(event.getEndDate().cloneDate()));
            eventProps.add(end);
            }
        else {
            // Otherwise each date gets a time zone id parameter through applyTimeZone unless it is
            // of kind 1.
            eventProps.add(applyTimeZone(new StartDateProperty(event.getStartDate().cloneDate()), event.getStartTimeZone()));
            eventProps.add(applyTimeZone(new EndDateProperty(event.getEndDate().cloneDate()), event.getEndTimeZone()));
            }
        // MIN_VALUE means no completion date was set, so no property is written; kind 1 makes the
        // date value UTC.
        if (DateTime.isNotEqual(event.getCompletionDate(), DateTime.MIN_VALUE)) {
            DateValue value = event.getCompletionDate().getKind() == 1L ? new DateValue(event.getCompletionDate().cloneDate(), true) : new DateValue(event.getCompletionDate().cloneDate(), false);
            eventProps.add(new CompletedProperty(value));
            }
        if (DateTime.isNotEqual(event.getDueDate(), DateTime.MIN_VALUE)) {
            DateValue value = event.getDueDate().getKind() == 1L ? new DateValue(event.getDueDate().cloneDate(), true) : new DateValue(event.getDueDate().cloneDate(), false);
            eventProps.add(new DueProperty(value));
            }
        // A new random UID is stored on the event itself, so repeated calls on the same event keep
        // the same UID.
        if (event.getUid() == null) {
            event.setUid(Guid.newGuid().toString());
            }
        eventProps.add(new UidProperty(event.getUid()));
        // A fixed default property and, below, a fixed priority of 5 are written for every event.
        eventProps.add(FixedProperty.DEFAULT);
        if (event.getBusyStatus() != -1) {
            BusyStatusProperty busyStatus;
            switch (event.getBusyStatus())
            {
            	case 0:
            	{
            		busyStatus = BusyStatusProperty.FREE;
            		break;
            	}
            	case 1:
            	{
            		busyStatus = BusyStatusProperty.TENTATIVE;
            		break;
            	}
            	case 2:
            	{
            		busyStatus = BusyStatusProperty.BUSY;
            		break;
            	}
            	case 3:
            	{
            		busyStatus = BusyStatusProperty.OUT_OF_OFFICE;
            		break;
            	}
            	default:
            	{
            		throw new ConversionException("Unexpected value is discovered: {0}", event.getBusyStatus());
            	}
            }
            eventProps.add(busyStatus);
            }
        if (event.getIntendedStatus() != -1) {
            IntendedStatusProperty intendedStatus;
            switch (event.getIntendedStatus())
            {
            	case 0:
            	{
            		intendedStatus = IntendedStatusProperty.FREE;
            		break;
            	}
            	case 1:
            	{
            		intendedStatus = IntendedStatusProperty.TENTATIVE;
            		break;
            	}
            	case 2:
            	{
            		intendedStatus = IntendedStatusProperty.BUSY;
            		break;
            	}
            	case 3:
            	{
            		intendedStatus = IntendedStatusProperty.OUT_OF_OFFICE;
            		break;
            	}
            	default:
            	{
            		throw new ConversionException("Unexpected value is discovered: {0}", event.getIntendedStatus());
            	}
            }
            eventProps.add(intendedStatus);
            }
        eventProps.add(new PriorityProperty(5));
        // A date stamp still at MIN_VALUE is replaced by the current universal time, so every
        // calendar gets a date stamp.
        DateTime stamp = (DateTime.isEqual(event.dateStamp, DateTime.MIN_VALUE)
                ? DateTime.now().toUniversal() : event.dateStamp).cloneDate();
        eventProps.add(new DateStampProperty(stamp.cloneDate()));
        // Only codes 0 and 2 are accepted, matching what buildEvent produces; any other code
        // besides -1 throws.
        if (event.getTransparency() != -1) {
            TransparencyProperty transparency;
            switch (event.getTransparency())
            {
            	case 0:
            	{
            		transparency = TransparencyProperty.OPAQUE;
            		break;
            	}
            	case 2:
            	{
            		transparency = TransparencyProperty.TRANSPARENT;
            		break;
            	}
            	default:
            	{
            		throw new ConversionException("Unexpected value is discovered: {0}", event.getTransparency());
            	}
            }
            eventProps.add(transparency);
            }
        // Codes 0 to 2 map to PUBLIC, PRIVATE and CONFIDENTIAL; -1 writes nothing and any other
        // code throws.
        if (event.getClassification() != -1) {
            ClassificationProperty classification;
            switch (event.getClassification())
            {
            	case 0:
            	{
            		classification = ClassificationProperty.PUBLIC;
            		break;
            	}
            	case 1:
            	{
            		classification = ClassificationProperty.PRIVATE;
            		break;
            	}
            	case 2:
            	{
            		classification = ClassificationProperty.CONFIDENTIAL;
            		break;
            	}
            	default:
            	{
            		throw new ConversionException("Unexpected value is discovered: {0}", event.getClassification());
            	}
            }
            eventProps.add(classification);
            }
        // The flags passed to the event constructor, or zero when none were given.
        eventProps.add(new FlagsProperty(flags));
        eventProps.add(new SummaryProperty(event.getSummary()));
        // The event's filter node, if one of the four supported types, is written back as a
        // property.
        FilterFieldBuilder filter = extractProperty(event.getFilterNode());
        if (filter != null) {
            eventProps.add(filter);
            }
        // The alternate description gets a format type parameter and is written only when
        // non-empty.
        if (!StringHelper.isNullOrEmpty(event.alternateDescription)) {
            ParameterList parameters = new ParameterList();
            parameters.add(new FormatTypeParameter(StringDecoder.decode(new byte[]{})));
            eventProps.add(new AlternateDescriptionProperty(parameters, event.alternateDescription));
            }
        // Attachments.
        Iterator iterator = event.getAttachments().iterator();
        // Attachments whose conversion gives null are skipped.
        while (iterator.hasNext()) {
            AttachmentProperty attachment = ((EventAttachment)iterator.next()).toProperty();
            if (attachment != null) {
                eventProps.add(attachment);
                }
            }
        // Exception dates.
        for (DateTime date : event.exceptionDates) {
            // Each exception date becomes its own property with a one-date list, instead of one
            // list holding all dates.
            DateList dates = new DateList();
            dates.add(new DateTimeBase(date.cloneDate()));
            eventProps.add(new PropertyCollection(dates));
            }
        // Calendar properties.
        PropertyList calendarProps = new PropertyList();
        // An encoding code with no known encoding falls back to the default encoding.
        EncodingHelper method = EncodingHelper.fromCode(encoding);
        if (method == null) {
            method = EncodingHelper.DEFAULT;
            }
        calendarProps.add(method);
        calendarProps.add(new ProductIdProperty(prodId));
        calendarProps.add(VersionProperty.CURRENT);
        // Time zones.
        ItemList items = new ItemList();
        // A start zone component is added only when the start date is set.
        if (event.getStartTimeZone() != null && DateTime.isNotEqual(event.getStartDate(), DateTime.MIN_VALUE)) {
            items.addItem(buildRecurrenceRule(event.getStartTimeZone(), event.getStartDate().cloneDate()));
            }
        // An end zone component is added only when both zones are set, their ids differ and the
        // end date is set, so one zone shared by both dates is written once.
        if (event.getStartTimeZone() != null && event.getEndTimeZone() != null
                && !StringHelper.areEqual(event.getStartTimeZone().getId(), event.getEndTimeZone().getId())
                && DateTime.isNotEqual(event.getEndDate(), DateTime.MIN_VALUE)) {
            items.addItem(buildRecurrenceRule(event.getEndTimeZone(), event.getEndDate().cloneDate()));
            }
        // Alarms.
        ItemList alarms = new ItemList();
        // Every alarm is turned back into a component and nested under the event entry.
        Iterator iterator1 = event.getAlarmList().iterator();
        while (iterator1.hasNext()) {
            alarms.addItem(((EventAlarm)iterator1.next()).toComponent());
            }
        // The event entry follows the time zone components in the item list.
        items.addItem(new ExceptionEntry(eventProps, alarms));
        // Exceptions.
        if (event.exceptions != null) {
            for (ExceptionEntry exception : event.exceptions) {
                // Each exception's start, recurrence id and end get the event's zones added to
                // their parameters before the entry is added.
                applyTimeZone(exception.getStart(), event.getStartTimeZone());
                applyTimeZone(exception.getRecurrenceIdProperty(), event.getStartTimeZone());
                applyTimeZone(exception.getEnd(), event.getEndTimeZone());
                items.addItem(exception);
                }
            }
        // The finished calendar is traced through its string form before it is returned.
        CalendarObject result = new CalendarObject(calendarProps, items);
        Trace.write(result.toString());
        return result;
    }
  
    
    /// Apply timezone to date.
	private DateProperty applyTimeZone(DateProperty date, RecurrenceSet tz) {
		// Adds a time zone id parameter only when the date is not kind 1 and a zone is given, then
		// writes the date back from a clone; the same property object is returned so callers can
		// add it inline.
		DateTime drxExpire = date.getDateValue().getDateTime().cloneDate();
		if ((drxExpire.getKind() != 1L) && (tz != null)) {
			date.getParameters().add(new TimeZoneIdParameter(tz.getId()));
		}

		date.setDateTime(drxExpire.cloneDate());
		return date;
	}
    
    /// Build time zone component.
	static Item buildRecurrenceRule(RecurrenceSet rec, DateTime start) {
		// A start of kind 0 is marked kind 2 before conversion; callers pass a clone, so their own
		// date is not changed.
		if (start.getKind() == 0L) {
			DateTime.specifyKind(start.cloneDate(), 2L).copyTo(start);
		}

		// The offsets are taken at the start's universal time, so a zone is described by the rules
		// in force at that moment.
		DateTime utcStart = rec.toUniversalTime(start.cloneDate()).cloneDate();
		RecurrenceSet.DurationFilter drxExpire = rec.getDurationFilter(utcStart.cloneDate()).cloneFilter();

		// Only whole hours of the standard offset name the candidates: an offset of minus five
		// hours gives "-05", and plus five and a half hours gives "+05".
		TimeSpan tzFrom = drxExpire.standardOffset.getSpan().cloneSpan();
		
		String pattern = StringDecoder.decode(new byte[]{});
		// Candidate time zone components are found from the signed two-digit hour formatted into a
		// decoded pattern.
		ItemList collection = ItemFactory
				.findTimeZones(TimeSpan.isLessThan(tzFrom, TimeSpan.ZERO) ? StringHelper.format(pattern,
						new Object[] { StringHelper.concat(new String[] { "-",
								CodePageLookup.format(tzFrom.negate().getHours(), "00") }) })
						: StringHelper.format(pattern, new Object[] { StringHelper
								.concat(new String[] { "+", CodePageLookup.format(tzFrom.getHours(), "00") }) }));

		// Search existing time zone.
		for (int index = 0; index < collection.size(); index++) {
			Item node = (Item) collection.get_Item(index);
			String rule = node.getTimeZoneIdProperty().getValue();
			// A candidate with the same id is reused unchanged.
			if (StringHelper.areEqual(rec.getId(), rule)) {
				return node;
			}

			// A candidate whose id resolves, by registry id or by search, to the same zone is
			// reused after its id is rewritten to this zone's id.
			RecurrenceSet rRule = TimeZoneRegistry.findById(rule);
			rRule = (rRule != null) ? rRule : TimeZoneRegistry.find(rule, false);
			if ((rRule != null) && StringHelper.areEqual(rRule.getId(), rec.getId())) {
				if (!StringHelper.areEqual(node.getTimeZoneIdProperty().getValue(), rec.getId())) {
					node.getTimeZoneIdProperty().setValue(rec.getId());
				}

				return node;
			}
		}

		// STANDARD.
		PropertyList sProps = new PropertyList();

		// DAYLIGHT.
		PropertyList dProps = new PropertyList();

		// With no candidate matching, STANDARD and DAYLIGHT components are built: tzFrom is the
		// standard offset and tzTo adds the daylight delta; for example -5 hours plus 1 hour gives
		// tzTo of -4 hours.
		tzFrom = drxExpire.standardOffset.getSpan().cloneSpan();
		TimeSpan tzTo = TimeSpan.add(drxExpire.standardOffset.getSpan(), drxExpire.daylightDelta).cloneSpan();

		// The transition found at the start's universal time gives the daylight start and the
		// standard start.
		RecurrenceSet.Transition date = rec.getTransition(drxExpire.cloneFilter(), utcStart.cloneDate()).cloneTransition();
		// A transition left at MIN_VALUE is replaced by 1 January 1601 at midnight, so both
		// components still get a start date.
		DateTime daylightStart = (DateTime.isEqual(date.start, DateTime.MIN_VALUE)
				? new DateTime(1601, 1, 1, 0, 0, 0)
				: date.start).cloneDate();
		dProps.add(new StartDateProperty(daylightStart.toString(StringDecoder.decode(new byte[]{}))));

		DateTime
				end = (DateTime.isEqual(date.end, DateTime.MIN_VALUE)
						? new DateTime(1601, 1, 1, 0, 0, 0)
						: date.end).cloneDate();
		// The standard component starts where daylight time ends.
		sProps.add(new StartDateProperty(end.toString(StringDecoder.decode(new byte[]{}))));

		// STANDARD moves from the daylight offset to the standard one and DAYLIGHT the other way;
		// with the example offsets STANDARD goes from -0400 to -0500 and DAYLIGHT from -0500 to
		// -0400.
		sProps.add(new OffsetFromProperty(formatUtcOffset(tzTo.cloneSpan())));
		sProps.add(new OffsetToProperty(formatUtcOffset(tzFrom.cloneSpan())));
		dProps.add(new OffsetFromProperty(formatUtcOffset(tzFrom.cloneSpan())));
		dProps.add(new OffsetToProperty(formatUtcOffset(tzTo.cloneSpan())));

		StandardComponent standard = new StandardComponent(sProps);
		DaylightComponent daylight = new DaylightComponent(dProps);

		// Make timezone object.
		PropertyList tzProps = new PropertyList();
		// The new component carries this zone's id and nests the standard component before the
		// daylight one.
		tzProps.add(new TimeZoneIdProperty(rec.getId()));
		ItemList collection1 = new ItemList();
		collection1.addItem(standard);
		collection1.addItem(daylight);
		return new Item(tzProps, collection1);
	}
    
    /// Format offset to format, used in text.
	private static String formatUtcOffset(TimeSpan span) {
		// A negative span is negated in place before formatting; callers pass clones, so their
		// spans are not changed. For example minus four hours thirty minutes gives "-0430".
		if (TimeSpan.isLessThan(span, TimeSpan.ZERO)) {
			span.negate().assignTo(span);
			return StringHelper.concat(new String[] { "-",
					CodePageLookup.format(span.getHours(), "00"),
					CodePageLookup.format(span.getMinutes(), "00"), });
		} else {
			// Zero and positive spans get a plus sign: one hour gives "+0100" and zero gives
			// "+0000".
			return StringHelper.concat(new String[] { "+",
					CodePageLookup.format(span.getHours(), "00"),
					CodePageLookup.format(span.getMinutes(), "00"), });
		}
	}
}
