package com.aspose.email;

/**
 * Each public constant describes one named property through five constructor arguments: a
 * canonical name, a second name that may be null, a numeric id, a type code and the guid of its
 * property set. The fields run in case-insensitive alphabetical order of the canonical name; for
 * example PidLidFExceptionalBody sorts before PidLidFileUnder because 'e' comes before 'i'. A new
 * entry belongs at its place in that order.
 */
public final class KnownPropertyList implements Iterable<PropertyDescriptor> {
    /**
     * Every initializer calls getGuid on a KnownPropertySets constant, so loading this class
     * forces KnownPropertySets to load first. Each guid is read once, at class load, and kept by
     * the descriptor built then.
     */
    public static final PidLidPropertyDescriptor distributionListStream = new PidLidPropertyDescriptor("PidLidDistributionListStream", "dispidDLStream", 0x00008064, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * The three e-mail slots use blocks of ids 0x10 apart: 0x8080, 0x8090 and 0x80A0. Within a
     * block, display name is +0, address type +2, e-mail address +3, original display name +4 and
     * original entry id +5. For example, the third slot's address is 0x80A0 + 3 = 0x80A3.
     */
    public static final PidLidPropertyDescriptor email1AddressType = new PidLidPropertyDescriptor("PidLidEmail1AddressType", "dispidEmail1AddrType", 0x00008082, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email1DisplayName = new PidLidPropertyDescriptor("PidLidEmail1DisplayName", "dispidEmail1DisplayName", 0x00008080, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email1EmailAddress = new PidLidPropertyDescriptor("PidLidEmail1EmailAddress", "dispidEmail1EmailAddress", 0x00008083, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email1OriginalDisplayName = new PidLidPropertyDescriptor("PidLidEmail1OriginalDisplayName", "dispidEmail1OriginalDisplayName", 0x00008084, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    /**
     * Entry-id fields across these blocks share type code 0x0102, and the string fields share
     * 0x001F. A new field of a like kind should take the code of its neighbours.
     */
    public static final PidLidPropertyDescriptor email1OriginalEntryId = new PidLidPropertyDescriptor("PidLidEmail1OriginalEntryId", "dispidEmail1OriginalEntryID", 0x00008085, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * Same offsets as the first slot, starting from 0x8090: address type 0x8092, e-mail address
     * 0x8093.
     */
    public static final PidLidPropertyDescriptor email2AddressType = new PidLidPropertyDescriptor("PidLidEmail2AddressType", "dispidEmail2AddrType", 0x00008092, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email2DisplayName = new PidLidPropertyDescriptor("PidLidEmail2DisplayName", "dispidEmail2DisplayName", 0x00008090, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email2EmailAddress = new PidLidPropertyDescriptor("PidLidEmail2EmailAddress", "dispidEmail2EmailAddress", 0x00008093, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email2OriginalDisplayName = new PidLidPropertyDescriptor("PidLidEmail2OriginalDisplayName", "dispidEmail2OriginalDisplayName", 0x00008094, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email2OriginalEntryId = new PidLidPropertyDescriptor("PidLidEmail2OriginalEntryId", "dispidEmail2OriginalEntryID", 0x00008095, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * Third slot block starts at 0x80A0, so its ids run 0x80A0 to 0x80A5.
     */
    public static final PidLidPropertyDescriptor email3AddressType = new PidLidPropertyDescriptor("PidLidEmail3AddressType", "dispidEmail3AddrType", 0x000080A2, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email3DisplayName = new PidLidPropertyDescriptor("PidLidEmail3DisplayName", "dispidEmail3DisplayName", 0x000080A0, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email3EmailAddress = new PidLidPropertyDescriptor("PidLidEmail3EmailAddress", "dispidEmail3EmailAddress", 0x000080A3, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email3OriginalDisplayName = new PidLidPropertyDescriptor("PidLidEmail3OriginalDisplayName", "dispidEmail3OriginalDisplayName", 0x000080A4, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email3OriginalEntryId = new PidLidPropertyDescriptor("PidLidEmail3OriginalEntryId", "dispidEmail3OriginalEntryID", 0x000080A5, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * Descriptors in the MEETING set use small ids, here 0x0F and 0x10, rather than the
     * 0x8000-and-up range used by the ADDRESS, APPOINTMENT, COMMON, LOG and NOTE sets in this
     * list. Their second name follows an upper-case LID_ pattern instead of the dispid prefix.
     */
    public static final PidLidPropertyDescriptor endRecurrenceDate = new PidLidPropertyDescriptor("PidLidEndRecurrenceDate", "LID_END_RECUR_DATE", 0x0000000F, 0x0003, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor endRecurrenceTime = new PidLidPropertyDescriptor("PidLidEndRecurrenceTime", "LID_END_RECUR_TIME", 0x00000010, 0x0003, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor exceptionReplaceTime = new PidLidPropertyDescriptor("PidLidExceptionReplaceTime", "dispidExceptionReplaceTime", 0x00008228, 0x0040, KnownPropertySets.APPOINTMENT.getGuid());

    /**
     * The fax slots reuse the e-mail offsets 2 to 5 on blocks based at 0x80B0, 0x80C0 and 0x80D0.
     * For example, the second fax original entry id is 0x80C0 + 5 = 0x80C5.
     */
    public static final PidLidPropertyDescriptor fax1AddressType = new PidLidPropertyDescriptor("PidLidFax1AddressType", "dispidFax1AddrType", 0x000080B2, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax1EmailAddress = new PidLidPropertyDescriptor("PidLidFax1EmailAddress", "dispidFax1EmailAddress", 0x000080B3, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax1OriginalDisplayName = new PidLidPropertyDescriptor("PidLidFax1OriginalDisplayName", "dispidFax1OriginalDisplayName", 0x000080B4, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax1OriginalEntryId = new PidLidPropertyDescriptor("PidLidFax1OriginalEntryId", "dispidFax1OriginalEntryID", 0x000080B5, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * Second fax block, based at 0x80C0.
     */
    public static final PidLidPropertyDescriptor fax2AddressType = new PidLidPropertyDescriptor("PidLidFax2AddressType", "dispidFax2AddrType", 0x000080C2, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax2EmailAddress = new PidLidPropertyDescriptor("PidLidFax2EmailAddress", "dispidFax2EmailAddress", 0x000080C3, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax2OriginalDisplayName = new PidLidPropertyDescriptor("PidLidFax2OriginalDisplayName", "dispidFax2OriginalDisplayName", 0x000080C4, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax2OriginalEntryId = new PidLidPropertyDescriptor("PidLidFax2OriginalEntryId", "dispidFax2OriginalEntryID", 0x000080C5, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * Third fax block, based at 0x80D0.
     */
    public static final PidLidPropertyDescriptor fax3AddressType = new PidLidPropertyDescriptor("PidLidFax3AddressType", "dispidFax3AddrType", 0x000080D2, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax3EmailAddress = new PidLidPropertyDescriptor("PidLidFax3EmailAddress", "dispidFax3EmailAddress", 0x000080D3, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax3OriginalDisplayName = new PidLidPropertyDescriptor("PidLidFax3OriginalDisplayName", "dispidFax3OriginalDisplayName", 0x000080D4, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax3OriginalEntryId = new PidLidPropertyDescriptor("PidLidFax3OriginalEntryId", "dispidFax3OriginalEntryID", 0x000080D5, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * The Boolean-style flags in this list all share type code 0x000B.
     */
    public static final PidLidPropertyDescriptor fExceptionalAttendees = new PidLidPropertyDescriptor("PidLidFExceptionalAttendees", "dispidFExceptionalAttendees", 0x0000822B, 0x000B, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor fExceptionalBody = new PidLidPropertyDescriptor("PidLidFExceptionalBody", "dispidFExceptionalBody", 0x00008206, 0x000B, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor fileUnder = new PidLidPropertyDescriptor("PidLidFileUnder", "dispidFileUnder", 0x00008005, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fileUnderId = new PidLidPropertyDescriptor("PidLidFileUnderId", "dispidFileUnderId", 0x00008006, 0x0003, KnownPropertySets.ADDRESS.getGuid());

    /**
     * The type code 0x1003 is 0x0003 with bit 0x1000 added. Here it is paired with a canonical
     * name ending in List, as opposed to the single-valued 0x0003 of fileUnderId.
     */
    public static final PidLidPropertyDescriptor fileUnderList = new PidLidPropertyDescriptor("PidLidFileUnderList", "dispidFileUnderList", 0x00008026, 0x1003, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fInvited = new PidLidPropertyDescriptor("PidLidFInvited", "dispidFInvited", 0x00008229, 0x000B, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor flagRequest = new PidLidPropertyDescriptor("PidLidFlagRequest", "dispidRequest", 0x00008530, 0x001F, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor flagString = new PidLidPropertyDescriptor("PidLidFlagString", "dispidFlagStringEnum", 0x000085C0, 0x0003, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor forwardInstance = new PidLidPropertyDescriptor("PidLidForwardInstance", "dispidFwrdInstance", 0x0000820A, 0x000B, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor forwardNotificationRecipients = new PidLidPropertyDescriptor("PidLidForwardNotificationRecipients", "dispidForwardNotificationRecipients", 0x00008261, 0x0102, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor fOthersAppointment = new PidLidPropertyDescriptor("PidLidFOthersAppointment", "dispidFOthersAppt", 0x0000822F, 0x000B, KnownPropertySets.APPOINTMENT.getGuid());

    /**
     * This id, 0x80D8, sits just after the third fax block (0x80D0 to 0x80D5) in the ADDRESS set.
     * The next ADDRESS field added there has to avoid the ids already taken.
     */
    public static final PidLidPropertyDescriptor freeBusyLocation = new PidLidPropertyDescriptor("PidLidFreeBusyLocation", "dispidFreeBusyLocation", 0x000080D8, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    /**
     * MEETING-set id 0x0003 with the 0x0102 code used elsewhere in this list for entry ids and
     * streams.
     */
    public static final PidLidPropertyDescriptor globalObjectId = new PidLidPropertyDescriptor("PidLidGlobalObjectId", "LID_GLOBAL_OBJID", 0x00000003, 0x0102, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor hasPicture = new PidLidPropertyDescriptor("PidLidHasPicture", "dispidHasPicture", 0x00008015, 0x000B, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor homeAddress = new PidLidPropertyDescriptor("PidLidHomeAddress", "dispidHomeAddress", 0x0000801A, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor homeAddressCountryCode = new PidLidPropertyDescriptor("PidLidHomeAddressCountryCode", "dispidHomeAddressCountryCode", 0x000080DA, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor html = new PidLidPropertyDescriptor("PidLidHtml", "dispidHTML", 0x0000802B, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    /**
     * The second name is null here, as it also is for infoPathFormName, monthOfYear, noEndDateFlag
     * and occurrences. Code that reads that name must allow for null. The COMMON-set ids in the
     * 0x1000 range (0x1001, 0x1005, 0x1006, 0x100B) all come with a null second name.
     */
    public static final PidLidPropertyDescriptor iCalendarDayOfWeekMask = new PidLidPropertyDescriptor("PidLidICalendarDayOfWeekMask", null, 0x00001001, 0x0003, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor inboundICalStream = new PidLidPropertyDescriptor("PidLidInboundICalStream", "dispidInboundICalStream", 0x0000827A, 0x0102, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor infoPathFormName = new PidLidPropertyDescriptor("PidLidInfoPathFormName", null, 0x000085B1, 0x001F, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor instantMessagingAddress = new PidLidPropertyDescriptor("PidLidInstantMessagingAddress", "dispidInstMsg", 0x00008062, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor intendedBusyStatus = new PidLidPropertyDescriptor("PidLidIntendedBusyStatus", "dispidIntendedBusyStatus", 0x00008224, 0x0003, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor internetAccountName = new PidLidPropertyDescriptor("PidLidInternetAccountName", "dispidInetAcctName", 0x00008580, 0x001F, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor internetAccountStamp = new PidLidPropertyDescriptor("PidLidInternetAccountStamp", "dispidInetAcctStamp", 0x00008581, 0x001F, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor isContactLinked = new PidLidPropertyDescriptor("PidLidIsContactLinked", "dispidIsContactLinked", 0x000080E0, 0x000B, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor isException = new PidLidPropertyDescriptor("PidLidIsException", "LID_IS_EXCEPTION", 0x0000000A, 0x000B, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor isRecurring = new PidLidPropertyDescriptor("PidLidIsRecurring", "LID_IS_RECURRING", 0x00000005, 0x000B, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor isSilent = new PidLidPropertyDescriptor("PidLidIsSilent", "LID_IS_SILENT", 0x00000004, 0x000B, KnownPropertySets.MEETING.getGuid());

    /**
     * 0x1102 is 0x0102 with bit 0x1000 added, the same relation that 0x1003 has to 0x0003.
     */
    public static final PidLidPropertyDescriptor linkedTaskItems = new PidLidPropertyDescriptor("PidLidLinkedTaskItems", "dispidLinkedTaskItems", 0x0000820C, 0x1102, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor location = new PidLidPropertyDescriptor("PidLidLocation", "dispidLocation", 0x00008208, 0x001F, KnownPropertySets.APPOINTMENT.getGuid());

    /**
     * The LOG-set ids fall between 0x8700 and 0x8712. The four document flags take 0x870E to
     * 0x8711 and are not listed in id order, since the list is ordered by name.
     */
    public static final PidLidPropertyDescriptor logDocumentPosted = new PidLidPropertyDescriptor("PidLidLogDocumentPosted", "dispidLogDocPosted", 0x00008711, 0x000B, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logDocumentPrinted = new PidLidPropertyDescriptor("PidLidLogDocumentPrinted", "dispidLogDocPrinted", 0x0000870E, 0x000B, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logDocumentRouted = new PidLidPropertyDescriptor("PidLidLogDocumentRouted", "dispidLogDocRouted", 0x00008710, 0x000B, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logDocumentSaved = new PidLidPropertyDescriptor("PidLidLogDocumentSaved", "dispidLogDocSaved", 0x0000870F, 0x000B, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logDuration = new PidLidPropertyDescriptor("PidLidLogDuration", "dispidLogDuration", 0x00008707, 0x0003, KnownPropertySets.LOG.getGuid());

    /**
     * Time-valued fields such as logEnd, logStart, exceptionReplaceTime and the old start and end
     * times share type code 0x0040.
     */
    public static final PidLidPropertyDescriptor logEnd = new PidLidPropertyDescriptor("PidLidLogEnd", "dispidLogEnd", 0x00008708, 0x0040, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logFlags = new PidLidPropertyDescriptor("PidLidLogFlags", "dispidLogFlags", 0x0000870C, 0x0003, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logStart = new PidLidPropertyDescriptor("PidLidLogStart", "dispidLogStart", 0x00008706, 0x0040, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logType = new PidLidPropertyDescriptor("PidLidLogType", "dispidLogType", 0x00008700, 0x001F, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logTypeDesc = new PidLidPropertyDescriptor("PidLidLogTypeDesc", "dispidLogTypeDesc", 0x00008712, 0x001F, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor meetingType = new PidLidPropertyDescriptor("PidLidMeetingType", "dispidMeetingType", 0x00000026, 0x0003, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor meetingWorkspaceUrl = new PidLidPropertyDescriptor("PidLidMeetingWorkspaceUrl", "dispidMWSURL", 0x00008209, 0x001F, KnownPropertySets.APPOINTMENT.getGuid());

    /**
     * This MEETING integer takes type code 0x0002, as does oldRecurrenceType. The other MEETING
     * integers in this list use 0x0003, so copying a neighbour's code here would change the
     * declared type.
     */
    public static final PidLidPropertyDescriptor monthInterval = new PidLidPropertyDescriptor("PidLidMonthInterval", "LID_MONTH_INTERVAL", 0x00000013, 0x0002, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor monthOfYear = new PidLidPropertyDescriptor("PidLidMonthOfYear", null, 0x00001006, 0x0003, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor monthOfYearMask = new PidLidPropertyDescriptor("PidLidMonthOfYearMask", "LID_MOY_MASK", 0x00000017, 0x0003, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor netShowUrl = new PidLidPropertyDescriptor("PidLidNetShowUrl", "dispidNetShowURL", 0x00008248, 0x001F, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor noEndDateFlag = new PidLidPropertyDescriptor("PidLidNoEndDateFlag", null, 0x0000100B, 0x000B, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor nonSendableBcc = new PidLidPropertyDescriptor("PidLidNonSendableBcc", "dispidNonSendableBCC", 0x00008538, 0x001F, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor nonSendableCc = new PidLidPropertyDescriptor("PidLidNonSendableCc", "dispidNonSendableCC", 0x00008537, 0x001F, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor nonSendableTo = new PidLidPropertyDescriptor("PidLidNonSendableTo", "dispidNonSendableTo", 0x00008536, 0x001F, KnownPropertySets.COMMON.getGuid());

    /**
     * The three track-status fields use ids 0x8543 to 0x8545 in To, Cc, Bcc order, while the
     * matching non-sendable string fields use 0x8536 to 0x8538 in the same order. Both sets of
     * declarations appear in reverse because the list is ordered by name.
     */
    public static final PidLidPropertyDescriptor nonSendBccTrackStatus = new PidLidPropertyDescriptor("PidLidNonSendBccTrackStatus", "dispidNonSendBccTrackStatus", 0x00008545, 0x1003, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor nonSendCcTrackStatus = new PidLidPropertyDescriptor("PidLidNonSendCcTrackStatus", "dispidNonSendCcTrackStatus", 0x00008544, 0x1003, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor nonSendToTrackStatus = new PidLidPropertyDescriptor("PidLidNonSendToTrackStatus", "dispidNonSendToTrackStatus", 0x00008543, 0x1003, KnownPropertySets.COMMON.getGuid());

    /**
     * The NOTE-set ids start at 0x8B00. Colour is 0x8B00, width 0x8B02, height 0x8B03, X 0x8B04
     * and Y 0x8B05; all of them share type code 0x0003.
     */
    public static final PidLidPropertyDescriptor noteColor = new PidLidPropertyDescriptor("PidLidNoteColor", "dispidNoteColor", 0x00008B00, 0x0003, KnownPropertySets.NOTE.getGuid());

    public static final PidLidPropertyDescriptor noteHeight = new PidLidPropertyDescriptor("PidLidNoteHeight", "dispidNoteHeight", 0x00008B03, 0x0003, KnownPropertySets.NOTE.getGuid());

    public static final PidLidPropertyDescriptor noteWidth = new PidLidPropertyDescriptor("PidLidNoteWidth", "dispidNoteWidth", 0x00008B02, 0x0003, KnownPropertySets.NOTE.getGuid());

    public static final PidLidPropertyDescriptor noteX = new PidLidPropertyDescriptor("PidLidNoteX", "dispidNoteX", 0x00008B04, 0x0003, KnownPropertySets.NOTE.getGuid());

    public static final PidLidPropertyDescriptor noteY = new PidLidPropertyDescriptor("PidLidNoteY", "dispidNoteY", 0x00008B05, 0x0003, KnownPropertySets.NOTE.getGuid());

    public static final PidLidPropertyDescriptor occurrences = new PidLidPropertyDescriptor("PidLidOccurrences", null, 0x00001005, 0x0003, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor oldLocation = new PidLidPropertyDescriptor("PidLidOldLocation", "dispidOldLocation", 0x00000028, 0x001F, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor oldRecurrenceType = new PidLidPropertyDescriptor("PidLidOldRecurrenceType", "LID_RECUR_TYPE", 0x00000018, 0x0002, KnownPropertySets.MEETING.getGuid());

    /**
     * End is 0x2A and start is 0x29, so the pair is declared in reverse id order. Alphabetical
     * order by name decides the position, not the id.
     */
    public static final PidLidPropertyDescriptor oldWhenEndWhole = new PidLidPropertyDescriptor("PidLidOldWhenEndWhole", "dispidOldWhenEndWhole", 0x0000002A, 0x0040, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor oldWhenStartWhole = new PidLidPropertyDescriptor("PidLidOldWhenStartWhole", "dispidOldWhenStartWhole", 0x00000029, 0x0040, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor onlinePassword = new PidLidPropertyDescriptor("PidLidOnlinePassword", "dispidOnlinePassword", 0x00008249, 0x001F, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor optionalAttendees = new PidLidPropertyDescriptor("PidLidOptionalAttendees", "LID_OPTIONAL_ATTENDEES", 0x00000007, 0x001F, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor organizerAlias = new PidLidPropertyDescriptor("PidLidOrganizerAlias", "dispidOrgAlias", 0x00008243, 0x001F, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor originalStoreEntryId = new PidLidPropertyDescriptor("PidLidOriginalStoreEntryId", "dispidOrigStoreEid", 0x00008237, 0x0102, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor otherAddress = new PidLidPropertyDescriptor("PidLidOtherAddress", "dispidOtherAddress", 0x0000801C, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor otherAddressCountryCode = new PidLidPropertyDescriptor("PidLidOtherAddressCountryCode", "dispidOtherAddressCountryCode", 0x000080DC, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor ownerCriticalChange = new PidLidPropertyDescriptor("PidLidOwnerCriticalChange", "LID_OWNER_CRITICAL_CHANGE", 0x0000001A, 0x0040, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor ownerName = new PidLidPropertyDescriptor("PidLidOwnerName", "dispidOwnerName", 0x0000822E, 0x001F, KnownPropertySets.APPOINTMENT.getGuid());

}
