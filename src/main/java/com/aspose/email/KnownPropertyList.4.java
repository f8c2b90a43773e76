package com.aspose.email;

/**
 * Catalogue of known property descriptors, each exposed as a public static final constant. PidLid
 * entries are keyed by a numeric id and PidName entries by a string name. Entries within each
 * group follow alphabetical order of the canonical name, so insert new ones in place to keep the
 * list searchable by eye. Java initialises static fields in textual order, so a static member
 * declared further down that reads these constants sees them filled in; one declared above them
 * sees null.
 */
public final class KnownPropertyList implements Iterable<PropertyDescriptor> {
    /**
     * PidLid arguments are, in order: the canonical name, a second name, the numeric id as a long,
     * an int code, and the property set. Ids are written in decimal, so convert before comparing
     * against hex listings: 33403 = 0x827B. Each entry is handed the result of copy() rather than
     * the shared KnownPropertySets field itself. Keep it that way unless every descriptor is known
     * never to change its set.
     */
    public static final PidLidPropertyDescriptor pidLidSingleBodyICal = new PidLidPropertyDescriptor("PidLidSingleBodyICal", "dispidIsSingleBodyICal", 33403L, 11, KnownPropertySets.appointment.copy());
    public static final PidLidPropertyDescriptor pidLidSmartNoAttach = new PidLidPropertyDescriptor("PidLidSmartNoAttach", "dispidSmartNoAttach", 34068L, 11, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidSpamOriginalFolder = new PidLidPropertyDescriptor("PidLidSpamOriginalFolder", "dispidSpamOriginalFolder", 34204L, 258, KnownPropertySets.common.copy());
    /**
     * The meeting-set entries use small ids (here 13 and 14, with 2, 12, 18 and 20 further down)
     * and LID_ style second names. The other sets in this list use ids in the 32xxx to 34xxx
     * range. An id is only meaningful together with its set, so a small number here must not be
     * matched against ids from another set.
     */
    public static final PidLidPropertyDescriptor pidLidStartRecurrenceDate = new PidLidPropertyDescriptor("PidLidStartRecurrenceDate", "LID_START_RECUR_DATE", 13L, 3, KnownPropertySets.meeting.copy());
    public static final PidLidPropertyDescriptor pidLidStartRecurrenceTime = new PidLidPropertyDescriptor("PidLidStartRecurrenceTime", "LID_START_RECUR_TIME", 14L, 3, KnownPropertySets.meeting.copy());
    /**
     * The second name does not always echo the canonical one. Here TaskAcceptanceState pairs with
     * dispidTaskDelegValue, and further down WeddingAnniversaryLocal pairs with
     * dispidApptAnniversaryLocal. Copy both names per entry rather than deriving one from the
     * other.
     */
    public static final PidLidPropertyDescriptor pidLidTaskAcceptanceState = new PidLidPropertyDescriptor("PidLidTaskAcceptanceState", "dispidTaskDelegValue", 33066L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskAccepted = new PidLidPropertyDescriptor("PidLidTaskAccepted", "dispidTaskAccepted", 33032L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskActualEffort = new PidLidPropertyDescriptor("PidLidTaskActualEffort", "dispidTaskActualEffort", 33040L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskAssigner = new PidLidPropertyDescriptor("PidLidTaskAssigner", "dispidTaskDelegator", 33057L, 31, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskAssigners = new PidLidPropertyDescriptor("PidLidTaskAssigners", "dispidTaskMyDelegators", 33047L, 258, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskComplete = new PidLidPropertyDescriptor("PidLidTaskComplete", "dispidTaskComplete", 33052L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskCustomFlags = new PidLidPropertyDescriptor("PidLidTaskCustomFlags", "dispidTaskCustomFlags", 33081L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskDateCompleted = new PidLidPropertyDescriptor("PidLidTaskDateCompleted", "dispidTaskDateCompleted", 33039L, 64, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskDeadOccurrence = new PidLidPropertyDescriptor("PidLidTaskDeadOccurrence", "dispidTaskDeadOccur", 33033L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskDueDate = new PidLidPropertyDescriptor("PidLidTaskDueDate", "dispidTaskDueDate", 33029L, 64, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskEstimatedEffort = new PidLidPropertyDescriptor("PidLidTaskEstimatedEffort", "dispidTaskEstimatedEffort", 33041L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskFCreator = new PidLidPropertyDescriptor("PidLidTaskFCreator", "dispidTaskFCreator", 33054L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskFFixOffline = new PidLidPropertyDescriptor("PidLidTaskFFixOffline", "dispidTaskFFixOffline", 33068L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskFRecurring = new PidLidPropertyDescriptor("PidLidTaskFRecurring", "dispidTaskFRecur", 33062L, 11, KnownPropertySets.task.copy());
    /**
     * The set is chosen per entry, not by the name prefix. TaskGlobalId and TaskMode use the
     * common set while most Task entries use the task set. Their neighbouring ids 34073 and 34072
     * sit with other common-set ids, not with the task ids around 33025 to 33081.
     */
    public static final PidLidPropertyDescriptor pidLidTaskGlobalId = new PidLidPropertyDescriptor("PidLidTaskGlobalId", "dispidTaskGlobalObjId", 34073L, 258, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidTaskHistory = new PidLidPropertyDescriptor("PidLidTaskHistory", "dispidTaskHistory", 33050L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskLastDelegate = new PidLidPropertyDescriptor("PidLidTaskLastDelegate", "dispidTaskLastDelegate", 33061L, 31, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskLastUpdate = new PidLidPropertyDescriptor("PidLidTaskLastUpdate", "dispidTaskLastUpdate", 33045L, 64, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskLastUser = new PidLidPropertyDescriptor("PidLidTaskLastUser", "dispidTaskLastUser", 33058L, 31, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskMode = new PidLidPropertyDescriptor("PidLidTaskMode", "dispidTaskMode", 34072L, 3, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidTaskMultipleRecipients = new PidLidPropertyDescriptor("PidLidTaskMultipleRecipients", "dispidTaskMultRecips", 33056L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskNoCompute = new PidLidPropertyDescriptor("PidLidTaskNoCompute", "dispidTaskNoCompute", 33060L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskOrdinal = new PidLidPropertyDescriptor("PidLidTaskOrdinal", "dispidTaskOrdinal", 33059L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskOwner = new PidLidPropertyDescriptor("PidLidTaskOwner", "dispidTaskOwner", 33055L, 31, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskOwnership = new PidLidPropertyDescriptor("PidLidTaskOwnership", "dispidTaskOwnership", 33065L, 3, KnownPropertySets.task.copy());
    /**
     * Several Task entries use the int code 258 while their neighbours use 3, 11, 31 or 64. The
     * code is set per entry, so check it individually when adding or moving an entry.
     */
    public static final PidLidPropertyDescriptor pidLidTaskRecurrence = new PidLidPropertyDescriptor("PidLidTaskRecurrence", "dispidTaskRecur", 33046L, 258, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskResetReminder = new PidLidPropertyDescriptor("PidLidTaskResetReminder", "dispidTaskResetReminder", 33031L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskRole = new PidLidPropertyDescriptor("PidLidTaskRole", "dispidTaskRole", 33063L, 31, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskStartDate = new PidLidPropertyDescriptor("PidLidTaskStartDate", "dispidTaskStartDate", 33028L, 64, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskState = new PidLidPropertyDescriptor("PidLidTaskState", "dispidTaskState", 33043L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskStatus = new PidLidPropertyDescriptor("PidLidTaskStatus", "dispidTaskStatus", 33025L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskStatusOnComplete = new PidLidPropertyDescriptor("PidLidTaskStatusOnComplete", "dispidTaskSOC", 33049L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskUpdates = new PidLidPropertyDescriptor("PidLidTaskUpdates", "dispidTaskUpdates", 33051L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskVersion = new PidLidPropertyDescriptor("PidLidTaskVersion", "dispidTaskVersion", 33042L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTeamTask = new PidLidPropertyDescriptor("PidLidTeamTask", "dispidTeamTask", 33027L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTimeZone = new PidLidPropertyDescriptor("PidLidTimeZone", "LID_TIME_ZONE", 12L, 3, KnownPropertySets.meeting.copy());
    public static final PidLidPropertyDescriptor pidLidTimeZoneDescription = new PidLidPropertyDescriptor("PidLidTimeZoneDescription", "dispidTimeZoneDesc", 33332L, 31, KnownPropertySets.appointment.copy());
    public static final PidLidPropertyDescriptor pidLidTimeZoneStruct = new PidLidPropertyDescriptor("PidLidTimeZoneStruct", "dispidTimeZoneStruct", 33331L, 258, KnownPropertySets.appointment.copy());
    public static final PidLidPropertyDescriptor pidLidToAttendeesString = new PidLidPropertyDescriptor("PidLidToAttendeesString", "dispidToAttendeesString", 33339L, 31, KnownPropertySets.appointment.copy());
    public static final PidLidPropertyDescriptor pidLidToDoOrdinalDate = new PidLidPropertyDescriptor("PidLidToDoOrdinalDate", "dispidToDoOrdinalDate", 34208L, 64, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidToDoSubOrdinal = new PidLidPropertyDescriptor("PidLidToDoSubOrdinal", "dispidToDoSubOrdinal", 34209L, 31, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidToDoTitle = new PidLidPropertyDescriptor("PidLidToDoTitle", "dispidToDoTitle", 34212L, 31, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidUseTnef = new PidLidPropertyDescriptor("PidLidUseTnef", "dispidUseTNEF", 34178L, 11, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidValidFlagStringProof = new PidLidPropertyDescriptor("PidLidValidFlagStringProof", "dispidValidFlagStringProof", 34239L, 64, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidVerbResponse = new PidLidPropertyDescriptor("PidLidVerbResponse", "dispidVerbResponse", 34084L, 31, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidVerbStream = new PidLidPropertyDescriptor("PidLidVerbStream", "dispidVerbStream", 34080L, 258, KnownPropertySets.common.copy());
    /**
     * This entry lives in the address set even though its second name carries an Appt prefix. Take
     * the set from the entry itself, never from either name.
     */
    public static final PidLidPropertyDescriptor pidLidWeddingAnniversaryLocal = new PidLidPropertyDescriptor("PidLidWeddingAnniversaryLocal", "dispidApptAnniversaryLocal", 32991L, 64, KnownPropertySets.address.copy());
    /**
     * WeekInterval and YearInterval take the int code 2, unlike the other meeting-set entries
     * here, which use 3 or 31. Related fields do not share a code by pattern.
     */
    public static final PidLidPropertyDescriptor pidLidWeekInterval = new PidLidPropertyDescriptor("PidLidWeekInterval", "LID_WEEK_INTERVAL", 18L, 2, KnownPropertySets.meeting.copy());
    public static final PidLidPropertyDescriptor pidLidWhere = new PidLidPropertyDescriptor("PidLidWhere", "LID_WHERE", 2L, 31, KnownPropertySets.meeting.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddress = new PidLidPropertyDescriptor("PidLidWorkAddress", "dispidWorkAddress", 32795L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressCity = new PidLidPropertyDescriptor("PidLidWorkAddressCity", "dispidWorkAddressCity", 32838L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressCountry = new PidLidPropertyDescriptor("PidLidWorkAddressCountry", "dispidWorkAddressCountry", 32841L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressCountryCode = new PidLidPropertyDescriptor("PidLidWorkAddressCountryCode", "dispidWorkAddressCountryCode", 32987L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressPostalCode = new PidLidPropertyDescriptor("PidLidWorkAddressPostalCode", "dispidWorkAddressPostalCode", 32840L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressPostOfficeBox = new PidLidPropertyDescriptor("PidLidWorkAddressPostOfficeBox", "dispidWorkAddressPostOfficeBox", 32842L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressState = new PidLidPropertyDescriptor("PidLidWorkAddressState", "dispidWorkAddressState", 32839L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressStreet = new PidLidPropertyDescriptor("PidLidWorkAddressStreet", "dispidWorkAddressStreet", 32837L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidYearInterval = new PidLidPropertyDescriptor("PidLidYearInterval", "LID_YEAR_INTERVAL", 20L, 2, KnownPropertySets.meeting.copy());
    public static final PidLidPropertyDescriptor pidLidYomiCompanyName = new PidLidPropertyDescriptor("PidLidYomiCompanyName", "dispidYomiCompanyName", 32814L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidYomiFirstName = new PidLidPropertyDescriptor("PidLidYomiFirstName", "dispidYomiFirstName", 32812L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidYomiLastName = new PidLidPropertyDescriptor("PidLidYomiLastName", "dispidYomiLastName", 32813L, 31, KnownPropertySets.address.copy());
    /**
     * PidName entries take four arguments: canonical name, string name, int code and property set.
     * There is no numeric id. The string name is the key, so it is copied exactly, including case
     * and punctuation such as the hyphen in Accept-Language.
     */
    public static final PidNamePropertyDescriptor pidNameAcceptLanguage = new PidNamePropertyDescriptor("PidNameAcceptLanguage", "Accept-Language", 31, KnownPropertySets.internetHeaders.copy());
    /**
     * AppName, Author and ByteCount sit in the publicStrings set, while AttachmentMac* and the UM
     * entries use their own sets. The same string in a different set would be a different entry.
     */
    public static final PidNamePropertyDescriptor pidNameApplicationName = new PidNamePropertyDescriptor("PidNameApplicationName", "AppName", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameAttachmentMacContentType = new PidNamePropertyDescriptor("PidNameAttachmentMacContentType", "AttachmentMacContentType", 31, KnownPropertySets.attachment.copy());
    public static final PidNamePropertyDescriptor pidNameAttachmentMacInfo = new PidNamePropertyDescriptor("PidNameAttachmentMacInfo", "AttachmentMacInfo", 258, KnownPropertySets.attachment.copy());
    public static final PidNamePropertyDescriptor pidNameAudioNotes = new PidNamePropertyDescriptor("PidNameAudioNotes", "UMAudioNotes", 31, KnownPropertySets.unifiedMessaging.copy());
    public static final PidNamePropertyDescriptor pidNameAuthor = new PidNamePropertyDescriptor("PidNameAuthor", "Author", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameAutomaticSpeechRecognitionData = new PidNamePropertyDescriptor("PidNameAutomaticSpeechRecognitionData", "AsrData", 258, KnownPropertySets.unifiedMessaging.copy());
    public static final PidNamePropertyDescriptor pidNameByteCount = new PidNamePropertyDescriptor("PidNameByteCount", "ByteCount", 3, KnownPropertySets.publicStrings.copy());
    /**
     * The calendar entries use full urn:schemas:calendar: strings as their names, all in the
     * publicStrings set. The short canonical name is not the lookup key for these.
     */
    public static final PidNamePropertyDescriptor pidNameCalendarAttendeeRole = new PidNamePropertyDescriptor("PidNameCalendarAttendeeRole", "urn:schemas:calendar:attendeerole", 3, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarBusystatus = new PidNamePropertyDescriptor("PidNameCalendarBusystatus", "urn:schemas:calendar:busystatus", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarContact = new PidNamePropertyDescriptor("PidNameCalendarContact", "urn:schemas:calendar:contact", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarContactUrl = new PidNamePropertyDescriptor("PidNameCalendarContactUrl", "urn:schemas:calendar:contacturl", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarCreated = new PidNamePropertyDescriptor("PidNameCalendarCreated", "urn:schemas:calendar:created", 64, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarDescriptionUrl = new PidNamePropertyDescriptor("PidNameCalendarDescriptionUrl", "urn:schemas:calendar:descriptionurl", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarDuration = new PidNamePropertyDescriptor("PidNameCalendarDuration", "urn:schemas:calendar:duration", 3, KnownPropertySets.publicStrings.copy());
    /**
     * The int codes 4160 and 4127 here each exceed the codes 64 and 31 used elsewhere by exactly
     * 4096 (0x1000). Take care not to drop or add that difference when copying an entry.
     */
    public static final PidNamePropertyDescriptor pidNameCalendarExceptionDate = new PidNamePropertyDescriptor("PidNameCalendarExceptionDate", "urn:schemas:calendar:exdate", 4160, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarExceptionRule = new PidNamePropertyDescriptor("PidNameCalendarExceptionRule", "urn:schemas:calendar:exrule", 4127, KnownPropertySets.publicStrings.copy());
    /**
     * GeoLatitude and GeoLongitude are the only entries in this list with the int code 5.
     */
    public static final PidNamePropertyDescriptor pidNameCalendarGeoLatitude = new PidNamePropertyDescriptor("PidNameCalendarGeoLatitude", "urn:schemas:calendar:geolatitude", 5, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarGeoLongitude = new PidNamePropertyDescriptor("PidNameCalendarGeoLongitude", "urn:schemas:calendar:geolongitude", 5, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarInstanceType = new PidNamePropertyDescriptor("PidNameCalendarInstanceType", "urn:schemas:calendar:instancetype", 3, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarIsOrganizer = new PidNamePropertyDescriptor("PidNameCalendarIsOrganizer", "urn:schemas:calendar:isorganizer", 11, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarLastModified = new PidNamePropertyDescriptor("PidNameCalendarLastModified", "urn:schemas:calendar:lastmodified", 64, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarLocationUrl = new PidNamePropertyDescriptor("PidNameCalendarLocationUrl", "urn:schemas:calendar:locationurl", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarMeetingStatus = new PidNamePropertyDescriptor("PidNameCalendarMeetingStatus", "urn:schemas:calendar:meetingstatus", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarMethod = new PidNamePropertyDescriptor("PidNameCalendarMethod", "urn:schemas:calendar:method", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarProductId = new PidNamePropertyDescriptor("PidNameCalendarProductId", "urn:schemas:calendar:prodid", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarRecurrenceIdRange = new PidNamePropertyDescriptor("PidNameCalendarRecurrenceIdRange", "urn:schemas:calendar:recurrenceidrange", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarReminderOffset = new PidNamePropertyDescriptor("PidNameCalendarReminderOffset", "urn:schemas:calendar:reminderoffset", 3, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarResources = new PidNamePropertyDescriptor("PidNameCalendarResources", "urn:schemas:calendar:resources", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarRsvp = new PidNamePropertyDescriptor("PidNameCalendarRsvp", "urn:schemas:calendar:rsvp", 11, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarSequence = new PidNamePropertyDescriptor("PidNameCalendarSequence", "urn:schemas:calendar:sequence", 3, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarTimeZone = new PidNamePropertyDescriptor("PidNameCalendarTimeZone", "urn:schemas:calendar:timezone", 31, KnownPropertySets.publicStrings.copy());
    /**
     * TimeZoneId takes code 3 while the neighbouring TimeZone takes 31. The similar names do not
     * imply the same code.
     */
    public static final PidNamePropertyDescriptor pidNameCalendarTimeZoneId = new PidNamePropertyDescriptor("PidNameCalendarTimeZoneId", "urn:schemas:calendar:timezoneid", 3, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarTransparent = new PidNamePropertyDescriptor("PidNameCalendarTransparent", "urn:schemas:calendar:transparent", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarUid = new PidNamePropertyDescriptor("PidNameCalendarUid", "urn:schemas:calendar:uid", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarVersion = new PidNamePropertyDescriptor("PidNameCalendarVersion", "urn:schemas:calendar:version", 31, KnownPropertySets.publicStrings.copy());

}
