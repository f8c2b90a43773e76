package com.aspose.email;

public final class KnownPropertyList implements Iterable<PropertyDescriptor>
{
	/**
	 Specifies the mileage associated with the item.
	 */
	public static final PidLidPropertyDescriptor mileage = new PidLidPropertyDescriptor("PidLidMileage", "dispidMileage", 0x8534L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies a Uniform Resource Identifier (URI) for an object.
	 */
	public static final PidTagPropertyDescriptor objectUri = new PidTagPropertyDescriptor("", "ObjectUri", 0x6101, 31);
	/**
	 Specifies the entity tag (ETag) of the contact.
	 */
	public static final PidTagPropertyDescriptor contactEtag = new PidTagPropertyDescriptor("", "contactEtag", 0x6102, 31);
	/**
	 Specifies the entity tag (ETag) of the contact's photo.
	 */
	public static final PidTagPropertyDescriptor photoEtag = new PidTagPropertyDescriptor("", "photoEtag", 0x6103, 31);
	/**
	 Specifies the providers and locations in which a Contact or DistList object appears.
	 */
	public static final PidLidPropertyDescriptor addressBookProviderArrayType = new PidLidPropertyDescriptor("PidLidAddressBookProviderArrayType", "dispidABPArrayType", 0x8029L, 3, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the list of email types and addresses to display on the Contacts tab.
	 */
	public static final PidLidPropertyDescriptor addressBookProviderEmailList = new PidLidPropertyDescriptor("PidLidAddressBookProviderEmailList", "dispidABPEmailList", 0x8028L, 4099, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies an ISO 3166 two-character country or region code.
	 */
	public static final PidLidPropertyDescriptor addressCountryCode = new PidLidPropertyDescriptor("PidLidAddressCountryCode", "dispidAddressCountryCode", 0x80DDL, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies whether an item is subject to aging.
	 */
	public static final PidLidPropertyDescriptor agingDontAgeMe = new PidLidPropertyDescriptor("PidLidAgingDontAgeMe", "dispidAgingDontAgeMe", 0x850EL, 11, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the list of participants scheduled to attend an appointment or meeting, formatted as a semicolon-delimited list.
	 */
	public static final PidLidPropertyDescriptor allAttendeesString = new PidLidPropertyDescriptor("PidLidAllAttendeesString", "dispidAllAttendeesString", 0x8238L, 31, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies whether attendees are permitted to check the free/busy information for the organizer.
	 */
	public static final PidLidPropertyDescriptor allowExternalCheck = new PidLidPropertyDescriptor("PidLidAllowExternalCheck", "dispidAllowExternCheck", 0x8246L, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the EntryID of an auto-generated anniversary event for the contact.
	 */
	public static final PidLidPropertyDescriptor anniversaryEventEntryId = new PidLidPropertyDescriptor("PidLidAnniversaryEventEntryId", "dispidAnniversaryEventEID", 0x804EL, 258, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies attributes about an appointment or a meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentAuxiliaryFlags = new PidLidPropertyDescriptor("PidLidAppointmentAuxiliaryFlags", "dispidApptAuxFlags", 0x8207L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the color that is used in UIs to depict the appointment or meeting object.
	 */
	public static final PidLidPropertyDescriptor appointmentColor = new PidLidPropertyDescriptor("PidLidAppointmentColor", "dispidApptColor", 0x8214L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies whether a time change to a meeting is proposed.
	 */
	public static final PidLidPropertyDescriptor appointmentCounterProposal = new PidLidPropertyDescriptor("PidLidAppointmentCounterProposal", "dispidApptCounterProposal", 0x8257L, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the duration, in minutes, of an appointment.
	 */
	public static final PidLidPropertyDescriptor appointmentDuration = new PidLidPropertyDescriptor("PidLidAppointmentDuration", "dispidApptDuration", 0x8213L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the end date for the appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentEndDate = new PidLidPropertyDescriptor("PidLidAppointmentEndDate", "dispidApptEndDate", 0x8211L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the time-of-day portion of the combined value in the PidLidAppointmentEndWhole.
	 */
	public static final PidLidPropertyDescriptor appointmentEndTime = new PidLidPropertyDescriptor("PidLidAppointmentEndTime", "dispidApptEndTime", 0x8210L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the combined year, month, day of month, hour, minute, and second values for the end of the appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentEndWhole = new PidLidPropertyDescriptor("PidLidAppointmentEndWhole", "dispidApptEndWhole", 0x820EL, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the PidLidAppointmentSequence value on a received appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentLastSequence = new PidLidPropertyDescriptor("PidLidAppointmentLastSequence", "dispidApptLastSequence", 0x8203L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the message class string that is used for appointment items.
	 */
	public static final PidLidPropertyDescriptor appointmentMessageClass = new PidLidPropertyDescriptor("PidLidAppointmentMessageClass", "dispidApptMessageClass", 0x24L, 31, KnownPropertySets.COMMON.getGuid());
	/**
	 Specifies whether the attendees can propose changes to the meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentNotAllowPropose = new PidLidPropertyDescriptor("PidLidAppointmentNotAllowPropose", "dispidApptNotAllowPropose", 0x825AL, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies a number that increments each time successive counterproposals are made.
	 */
	public static final PidLidPropertyDescriptor appointmentProposalNumber = new PidLidPropertyDescriptor("PidLidAppointmentProposalNumber", "dispidApptProposalNum", 0x8259L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the proposed new duration, in minutes, for the appointment.
	 */
	public static final PidLidPropertyDescriptor appointmentProposedDuration = new PidLidPropertyDescriptor("PidLidAppointmentProposedDuration", "dispidApptProposedDuration", 0x8256L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the proposed new AppointmentEndWhole value.
	 */
	public static final PidLidPropertyDescriptor appointmentProposedEndWhole = new PidLidPropertyDescriptor("PidLidAppointmentProposedEndWhole", "dispidApptProposedEndWhole", 0x8251L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the proposed new AppointmentStartWhole value.
	 */
	public static final PidLidPropertyDescriptor appointmentProposedStartWhole = new PidLidPropertyDescriptor("PidLidAppointmentProposedStartWhole", "dispidApptProposedStartWhole", 0x8250L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the description of a recurrence pattern for the event in the calendar.
	 */
	public static final PidLidPropertyDescriptor appointmentRecur = new PidLidPropertyDescriptor("PidLidAppointmentRecur", "dispidApptRecur", 0x8216L, 258, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the display name of the attendee who most recently replied.
	 */
	public static final PidLidPropertyDescriptor appointmentReplyName = new PidLidPropertyDescriptor("PidLidAppointmentReplyName", "dispidApptReplyName", 0x8230L, 31, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the time that the attendees replied to a meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentReplyTime = new PidLidPropertyDescriptor("PidLidAppointmentReplyTime", "dispidApptReplyTime", 0x8220L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the number of revisions made to an appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentSequence = new PidLidPropertyDescriptor("PidLidAppointmentSequence", "dispidApptSequence", 0x8201L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the time at which the AppointmentSequence value was last increased.
	 */
	public static final PidLidPropertyDescriptor appointmentSequenceTime = new PidLidPropertyDescriptor("PidLidAppointmentSequenceTime", "dispidApptSeqTime", 0x8202L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the start date for an appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentStartDate = new PidLidPropertyDescriptor("PidLidAppointmentStartDate", "dispidApptStartDate", 0x8212L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the time-of-day portion of the combined value in PidLidAppointmentStartWhole.
	 */
	public static final PidLidPropertyDescriptor appointmentStartTime = new PidLidPropertyDescriptor("PidLidAppointmentStartTime", "dispidApptStartTime", 0x820FL, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the combined year, month, day of month, hour, minute, and second values for the start of the appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentStartWhole = new PidLidPropertyDescriptor("PidLidAppointmentStartWhole", "dispidApptStartWhole", 0x820DL, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies bit flags that represent characteristics of the appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentStateFlags = new PidLidPropertyDescriptor("PidLidAppointmentStateFlags", "dispidApptStateFlags", 0x8217L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies whether the appointment is an all-day event.
	 */
	public static final PidLidPropertyDescriptor appointmentSubType = new PidLidPropertyDescriptor("PidLidAppointmentSubType", "dispidApptSubType", 0x8215L, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies time zone information for the end of the appointment.
	 */
	public static final PidLidPropertyDescriptor appointmentTimeZoneDefinitionEndDisplay = new PidLidPropertyDescriptor("PidLidAppointmentTimeZoneDefinitionEndDisplay", "dispidApptTZDefEndDisplay", 0x825FL, 258, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies time zone information for recurrence properties.
	 */
	public static final PidLidPropertyDescriptor appointmentTimeZoneDefinitionRecur = new PidLidPropertyDescriptor("PidLidAppointmentTimeZoneDefinitionRecur", "dispidApptTZDefRecur", 0x8260L, 258, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies time zone information for the start of the appointment.
	 */
	public static final PidLidPropertyDescriptor appointmentTimeZoneDefinitionStartDisplay = new PidLidPropertyDescriptor("PidLidAppointmentTimeZoneDefinitionStartDisplay", "dispidApptTZDefStartDisplay", 0x825EL, 258, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Identifies the unsendable recipients of an appointment.
	 */
	public static final PidLidPropertyDescriptor appointmentUnsendableRecipients = new PidLidPropertyDescriptor("PidLidAppointmentUnsendableRecipients", "dispidApptUnsendableRecips", 0x825DL, 258, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the last modification time for this appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentUpdateTime = new PidLidPropertyDescriptor("PidLidAppointmentUpdateTime", "dispidApptUpdateTime", 0x8226L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 * Unlike most appointment fields, this one sits in the COMMON set and not in the APPOINTMENT
	 * set, and it uses the small id 1 (1L) and not an id from the 0x82xx range. The second name
	 * follows the LID_ style, as calendarType, dayInterval and delegateMail also do. Its type code
	 * is 64, the same as the date and time fields such as appointmentEndWhole. Anything that reads
	 * it should therefore expect the same kind of value as those fields, and not a flag or a
	 * counter.
	 */
	public static final PidLidPropertyDescriptor attendeeCriticalChange = new PidLidPropertyDescriptor("PidLidAttendeeCriticalChange", "LID_ATTENDEE_CRITICAL_CHANGE", 1L, 64, KnownPropertySets.COMMON.getGuid());
	/**
	 Specifies whether extended information for the appointment is filled at the time that it is saved.
	 */
	public static final PidLidPropertyDescriptor autoFillLocation = new PidLidPropertyDescriptor("PidLidAutoFillLocation", "dispidAutoFillLocation", 0x823AL, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies whether journaling for this contact is automatic.
	 */
	public static final PidLidPropertyDescriptor autoLog = new PidLidPropertyDescriptor("PidLidAutoLog", "dispidAutoLog", 0x8025L, 11, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the automatic processing state of the message.
	 */
	public static final PidLidPropertyDescriptor autoProcessState = new PidLidPropertyDescriptor("PidLidAutoProcessState", "dispidSniffState", 0x851AL, 3, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 * This field sits in the APPOINTMENT set next to conferencingCheck (0x8240), conferencingType
	 * (0x8241), directory (0x8242) and allowExternalCheck (0x8246). Its id is 0x8244. Its type
	 * code is 11, the flag code shared with conferencingCheck and allowExternalCheck, so it is
	 * read and written as a single yes/no value.
	 */
	public static final PidLidPropertyDescriptor autoStartCheck = new PidLidPropertyDescriptor("PidLidAutoStartCheck", "dispidAutoStartCheck", 0x8244L, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the billing information associated with the object.
	 */
	public static final PidLidPropertyDescriptor billing = new PidLidPropertyDescriptor("PidLidBilling", "dispidBilling", 0x8535L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the EntryID of an auto-generated birthday event for the contact.
	 */
	public static final PidLidPropertyDescriptor birthdayEventEntryId = new PidLidPropertyDescriptor("PidLidBirthdayEventEntryId", "dispidBirthdayEventEID", 0x804DL, 258, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the local-time value of the birthday that is assigned to a contact.
	 */
	public static final PidLidPropertyDescriptor birthdayLocal = new PidLidPropertyDescriptor("PidLidBirthdayLocal", "dispidApptBirthdayLocal", 0x80DEL, 64, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the picture selected for the business card.
	 */
	public static final PidLidPropertyDescriptor businessCardCardPicture = new PidLidPropertyDescriptor("PidLidBusinessCardCardPicture", "dispidBCCardPicture", 0x8041L, 258, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies information about the layout of the business card.
	 */
	public static final PidLidPropertyDescriptor businessCardDisplayDefinition = new PidLidPropertyDescriptor("PidLidBusinessCardDisplayDefinition", "dispidBCDisplayDefinition", 0x8040L, 258, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the busy status that is displayed on the calendar for this appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor busyStatus = new PidLidPropertyDescriptor("PidLidBusyStatus", "dispidBusyStatus", 0x8205L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the calendar type.
	 */
	public static final PidLidPropertyDescriptor calendarType = new PidLidPropertyDescriptor("PidLidCalendarType", "LID_CALENDAR_TYPE", 0x1CL, 3, KnownPropertySets.COMMON.getGuid());
	/**
	 Specifies the list of categories that the item belongs to.
	 */
	public static final PidLidPropertyDescriptor categories = new PidLidPropertyDescriptor("PidLidCategories", "dispidCategories", 0x9000L, 4127, KnownPropertySets.KEYWORDS.getGuid());
	/**
	 Specifies the list of participants scheduled to attend an appointment or meeting as optional attendees, formatted as a semicolon-delimited list.
	 */
	public static final PidLidPropertyDescriptor ccAttendeesString = new PidLidPropertyDescriptor("PidLidCcAttendeesString", "dispidCCAttendeesString", 0x823CL, 31, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies a value that is used to display what was changed on the item.
	 */
	public static final PidLidPropertyDescriptor changeHighlight = new PidLidPropertyDescriptor("PidLidChangeHighlight", "dispidChangeHighlight", 0x8204L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the classification of the item.
	 */
	public static final PidLidPropertyDescriptor classification = new PidLidPropertyDescriptor("PidLidClassification", "dispidClassification", 0x85B6L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the classification description to display to the user.
	 */
	public static final PidLidPropertyDescriptor classificationDescription = new PidLidPropertyDescriptor("PidLidClassificationDescription", "dispidClassDesc", 0x85B7L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the classification identifier that is applied to the item.
	 */
	public static final PidLidPropertyDescriptor classificationGuid = new PidLidPropertyDescriptor("PidLidClassificationGuid", "dispidClassGuid", 0x85B8L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 * This field belongs to the same PUBLIC_STRINGS group as classified, classification,
	 * classificationDescription and classificationGuid, whose ids run from 0x85B5 to 0x85B8. Its
	 * id is 0x85BA. Its type code is 11, the flag code that classified also uses, so it reads as a
	 * yes/no value. The string fields of the group use code 31 instead.
	 */
	public static final PidLidPropertyDescriptor classificationKeep = new PidLidPropertyDescriptor("PidLidClassificationKeep", "dispidClassKeep", 0x85BAL, 11, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies whether the item is classified.
	 */
	public static final PidLidPropertyDescriptor classified = new PidLidPropertyDescriptor("PidLidClassified", "dispidClassified", 0x85B5L, 11, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies an ID for a recurring event.
	 */
	public static final PidLidPropertyDescriptor cleanGlobalObjectId = new PidLidPropertyDescriptor("PidLidCleanGlobalObjectId", "dispidCleanGlobalObjId", 0x23L, 258, KnownPropertySets.COMMON.getGuid());
	/**
	 * This is the only descriptor here in the INTERNET_HEADERS set. Its id, 0x15 (decimal 21), is
	 * small like the COMMON-set ids, so it must be looked up in its own set. A lookup by id alone
	 * in COMMON, or in any other set, will not find it. Its type code is 3, the same as the
	 * integer fields such as appointmentDuration and busyStatus.
	 */
	public static final PidLidPropertyDescriptor clientIntent = new PidLidPropertyDescriptor("PidLidClientIntent", "dispidClientIntent", 0x15L, 3, KnownPropertySets.INTERNET_HEADERS.getGuid());
	/**
	 Specifies the end date in a clipped appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor clipEnd = new PidLidPropertyDescriptor("PidLidClipEnd", "dispidClipEnd", 0x8236L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the start date in a clipped appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor clipStart = new PidLidPropertyDescriptor("PidLidClipStart", "dispidClipStart", 0x8235L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the collaborate information associated with the object.
	 */
	public static final PidLidPropertyDescriptor collaborateDoc = new PidLidPropertyDescriptor("PidLidCollaborateDoc", "dispidCollaborateDoc", 0x8247L, 31, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the common end date and time of the item.
	 */
	public static final PidLidPropertyDescriptor commonEnd = new PidLidPropertyDescriptor("PidLidCommonEnd", "dispidCommonEnd", 0x8517L, 64, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the common start date and time of the item.
	 */
	public static final PidLidPropertyDescriptor commonStart = new PidLidPropertyDescriptor("PidLidCommonStart", "dispidCommonStart", 0x8516L, 64, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the list of company names that are linked to an item.
	 */
	public static final PidLidPropertyDescriptor companies = new PidLidPropertyDescriptor("PidLidCompanies", "dispidCompanies", 0x8539L, 4127, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies whether the object is linked to a conferencing service.
	 */
	public static final PidLidPropertyDescriptor conferencingCheck = new PidLidPropertyDescriptor("PidLidConferencingCheck", "dispidConfCheck", 0x8240L, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the type of conferencing system that the meeting is linked to.
	 */
	public static final PidLidPropertyDescriptor conferencingType = new PidLidPropertyDescriptor("PidLidConferencingType", "dispidConfType", 0x8241L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the character set that is used for the contact.
	 */
	public static final PidLidPropertyDescriptor contactCharacterSet = new PidLidPropertyDescriptor("PidLidContactCharacterSet", "dispidContactCharSet", 0x8023L, 3, KnownPropertySets.ADDRESS.getGuid());
	/**
	 * This descriptor is in the ADDRESS set with id 0x8007 (decimal 32775), the lowest id in that
	 * set among these fields. Its type code is 4099, the same as addressBookProviderEmailList.
	 * That marks it as holding a list of values, of the kind addressBookProviderEmailList holds,
	 * and not a single value. Readers should not cast it to the single-value form used by the
	 * fields with type code 3.
	 */
	public static final PidLidPropertyDescriptor contactItemData = new PidLidPropertyDescriptor("PidLidContactItemData", "dispidContactItemData", 0x8007L, 4099, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the identifying information about a link to a contact.
	 */
	public static final PidLidPropertyDescriptor contactLinkedGlobalAddressListEntryId = new PidLidPropertyDescriptor("PidLidContactLinkedGlobalAddressListEntryId", "dispidContactLinkedGALEntryID", 0x80E2L, 258, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the identifying information about a link to a contact.
	 */
	public static final PidLidPropertyDescriptor contactLinkEntry = new PidLidPropertyDescriptor("PidLidContactLinkEntry", "dispidContactLinkEntry", 0x8585L, 258, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the link identification for the linked contact entry.
	 */
	public static final PidLidPropertyDescriptor contactLinkGlobalAddressListLinkId = new PidLidPropertyDescriptor("PidLidContactLinkGlobalAddressListLinkId", "dispidContactLinkGALLinkID", 0x80E8L, 72, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the link state for the linked contact entry.
	 */
	public static final PidLidPropertyDescriptor contactLinkGlobalAddressListLinkState = new PidLidPropertyDescriptor("PidLidContactLinkGlobalAddressListLinkState", "dispidContactLinkGALLinkState", 0x80E6L, 3, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the history of link activity for the linked contact entry.
	 */
	public static final PidLidPropertyDescriptor contactLinkLinkRejectHistory = new PidLidPropertyDescriptor("PidLidContactLinkLinkRejectHistory", "dispidContactLinkLinkRejectHistory", 0x80E5L, 4354, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the name of the linked contact.
	 */
	public static final PidLidPropertyDescriptor contactLinkName = new PidLidPropertyDescriptor("PidLidContactLinkName", "dispidContactLinkName", 0x8586L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the search key used to find linked contact entries.
	 */
	public static final PidLidPropertyDescriptor contactLinkSearchKey = new PidLidPropertyDescriptor("PidLidContactLinkSearchKey", "dispidContactLinkSearchKey", 0x8584L, 258, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the SMTP addresses that are linked to the contact.
	 */
	public static final PidLidPropertyDescriptor contactLinkSMTPAddressCache = new PidLidPropertyDescriptor("PidLidContactLinkSMTPAddressCache", "dispidContactLinkSMTPAddressCache", 0x80E3L, 4127, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the entries that have their properties linked to the item that has this property set.
	 */
	public static final PidLidPropertyDescriptor contacts = new PidLidPropertyDescriptor("PidLidContacts", "dispidContacts", 0x853AL, 4127, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies custom data for third-party applications.
	 */
	public static final PidLidPropertyDescriptor contactUserField1 = new PidLidPropertyDescriptor("PidLidContactUserField1", "dispidContactUserField1", 0x804FL, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies custom data for third-party applications.
	 */
	public static final PidLidPropertyDescriptor contactUserField2 = new PidLidPropertyDescriptor("PidLidContactUserField2", "dispidContactUserField2", 0x8050L, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies custom data for third-party applications.
	 */
	public static final PidLidPropertyDescriptor contactUserField3 = new PidLidPropertyDescriptor("PidLidContactUserField3", "dispidContactUserField3", 0x8051L, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies custom data for third-party applications.
	 */
	public static final PidLidPropertyDescriptor contactUserField4 = new PidLidPropertyDescriptor("PidLidContactUserField4", "dispidContactUserField4", 0x8052L, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the date and time when the rule for the conversation action is applied to the conversation.
	 */
	public static final PidLidPropertyDescriptor conversationActionLastAppliedTime = new PidLidPropertyDescriptor("PidLidConversationActionLastAppliedTime", "dispidConvActionLastAppliedTime", 0x85CAL, 64, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the date and time of the last delivery of the item that triggered the conversation action.
	 */
	public static final PidLidPropertyDescriptor conversationActionMaxDeliveryTime = new PidLidPropertyDescriptor("PidLidConversationActionMaxDeliveryTime", "dispidConvActionMaxDeliveryTime", 0x85C8L, 64, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the folder to move items to.
	 */
	public static final PidLidPropertyDescriptor conversationActionMoveFolderEid = new PidLidPropertyDescriptor("PidLidConversationActionMoveFolderEid", "dispidConvActionMoveFolderEid", 0x85C6L, 258, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the Store EntryID of the destination message store.
	 */
	public static final PidLidPropertyDescriptor conversationActionMoveStoreEid = new PidLidPropertyDescriptor("PidLidConversationActionMoveStoreEid", "dispidConvActionMoveStoreEid", 0x85C7L, 258, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the version number of the conversation action.
	 */
	public static final PidLidPropertyDescriptor conversationActionVersion = new PidLidPropertyDescriptor("PidLidConversationActionVersion", "dispidConvActionVersion", 0x85CBL, 3, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies a value that indicates that the conversation was processed by the conversation action.
	 */
	public static final PidLidPropertyDescriptor conversationProcessed = new PidLidPropertyDescriptor("PidLidConversationProcessed", "dispidConvExLegacyProcessedRand", 0x85C9L, 3, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the current version.
	 */
	public static final PidLidPropertyDescriptor currentVersion = new PidLidPropertyDescriptor("PidLidCurrentVersion", "dispidCurrentVersion", 0x8552L, 3, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the name of the current version.
	 */
	public static final PidLidPropertyDescriptor currentVersionName = new PidLidPropertyDescriptor("PidLidCurrentVersionName", "dispidCurrentVersionName", 0x8554L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the interval between occurrences of an event measured in days.
	 */
	public static final PidLidPropertyDescriptor dayInterval = new PidLidPropertyDescriptor("PidLidDayInterval", "LID_DAY_INTERVAL", 0x11L, 2, KnownPropertySets.COMMON.getGuid());
	/**
	 Specifies a numeric day of a month.
	 */
	public static final PidLidPropertyDescriptor dayOfMonth = new PidLidPropertyDescriptor("PidLidDayOfMonth", null, 0x1000L, 3, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies whether the item was sent by a delegate.
	 */
	public static final PidLidPropertyDescriptor delegateMail = new PidLidPropertyDescriptor("PidLidDelegateMail", "LID_DELEGATE_MAIL", 0x9L, 11, KnownPropertySets.COMMON.getGuid());
	/**
	 Specifies a contact's department, branch, or section within a company or organization.
	 */
	public static final PidLidPropertyDescriptor department = new PidLidPropertyDescriptor("PidLidDepartment", "dispidDepartment", 0x8010L, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the directory information.
	 */
	public static final PidLidPropertyDescriptor directory = new PidLidPropertyDescriptor("PidLidDirectory", "dispidDirectory", 0x8242L, 31, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies a checksum over the distribution list members.
	 */
	public static final PidLidPropertyDescriptor distributionListChecksum = new PidLidPropertyDescriptor("PidLidDistributionListChecksum", "dispidDLChecksum", 0x804CL, 3, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the list of members that belong to this distribution list.
	 */
	public static final PidLidPropertyDescriptor distributionListMembers = new PidLidPropertyDescriptor("PidLidDistributionListMembers", "dispidDLMembers", 0x8055L, 4354, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the name of the distribution list.
	 */
	public static final PidLidPropertyDescriptor distributionListName = new PidLidPropertyDescriptor("PidLidDistributionListName", "dispidDLName", 0x8053L, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies a list of one-off members that belong to this distribution list.
	 */
	public static final PidLidPropertyDescriptor distributionListOneOffMembers = new PidLidPropertyDescriptor("PidLidDistributionListOneOffMembers", "dispidDLOneOffMembers", 0x8054L, 4354, KnownPropertySets.ADDRESS.getGuid());
}
