package com.aspose.email;

/**
 * Catalogue of named-property descriptors kept as public static final fields. A named property is
 * identified by its property set GUID together with its numeric id, so the same id may appear in
 * two sets without clashing. Every field is built during class initialization and reads
 * KnownPropertySets at that moment. If KnownPropertySets' own initialization ever reads back into
 * this class, Java can hand out a half-initialized class and some of these fields would still be
 * null.
 */
public final class KnownPropertyList implements Iterable<PropertyDescriptor>
{

	/**
	 * Each entry passes, in this order: the PidLid name, the dispid-style alternate name, the
	 * numeric id as a long, the MAPI property type code, and the GUID of the property set. The
	 * type codes used in this class are 3 (32-bit integer), 5 (double), 11 (boolean), 31 (Unicode
	 * string), 64 (time) and 258 (binary). Changing a type code changes how the value is read and
	 * written.
	 */
	public static final PidLidPropertyDescriptor pendingStateForSiteMailboxDocument = 
            new PidLidPropertyDescriptor("PidLidPendingStateForSiteMailboxDocument", 
                "dispidPendingStateforTMDocument", 0x85E0L, 3, KnownPropertySets.common.getGuid());

	/**
	 * The only entry here with type 5, a floating-point double, not an integer. A value such as
	 * 0.5 does not fit in a type-3 property.
	 */
	public static final PidLidPropertyDescriptor percentComplete = 
            new PidLidPropertyDescriptor("PidLidPercentComplete", 
                "dispidPercentComplete", 0x8102L, 5, KnownPropertySets.task.getGuid());

	public static final PidLidPropertyDescriptor postalAddressId = 
            new PidLidPropertyDescriptor("PidLidPostalAddressId", 
                "dispidPostalAddressId", 0x8022L, 3, KnownPropertySets.address.getGuid());

	/**
	 * The PostRss set uses the contiguous ids 0x8900 to 0x8906, each once. Adding another entry to
	 * this set needs an id outside that run so that set plus id stays unique.
	 */
	public static final PidLidPropertyDescriptor postRssChannel = 
            new PidLidPropertyDescriptor("PidLidPostRssChannel", 
                "dispidPostRssChannel", 0x8904L, 31, KnownPropertySets.postRss.getGuid());

	public static final PidLidPropertyDescriptor postRssChannelLink = 
            new PidLidPropertyDescriptor("PidLidPostRssChannelLink", 
                "dispidPostRssChannelLink", 0x8900L, 31, KnownPropertySets.postRss.getGuid());

	public static final PidLidPropertyDescriptor postRssItemGuid = 
            new PidLidPropertyDescriptor("PidLidPostRssItemGuid", 
                "dispidPostRssItemGuid", 0x8903L, 31, KnownPropertySets.postRss.getGuid());

	/**
	 * Unlike its RSS neighbours, which are strings, this one is a 32-bit integer (type 3).
	 */
	public static final PidLidPropertyDescriptor postRssItemHash = 
            new PidLidPropertyDescriptor("PidLidPostRssItemHash", 
                "dispidPostRssItemHash", 0x8902L, 3, KnownPropertySets.postRss.getGuid());

	public static final PidLidPropertyDescriptor postRssItemLink = 
            new PidLidPropertyDescriptor("PidLidPostRssItemLink", 
                "dispidPostRssItemLink", 0x8901L, 31, KnownPropertySets.postRss.getGuid());

	public static final PidLidPropertyDescriptor postRssItemXml = 
            new PidLidPropertyDescriptor("PidLidPostRssItemXml", 
                "dispidPostRssItemXml", 0x8905L, 31, KnownPropertySets.postRss.getGuid());

	public static final PidLidPropertyDescriptor postRssSubscription = 
            new PidLidPropertyDescriptor("PidLidPostRssSubscription", 
                "dispidPostRssSubscription", 0x8906L, 31, KnownPropertySets.postRss.getGuid());

	/**
	 * The field cannot be named after the property's own name because "private" is a Java keyword.
	 */
	public static final PidLidPropertyDescriptor privateProperty = 
            new PidLidPropertyDescriptor("PidLidPrivate", 
                "dispidPrivate", 0x8506L, 11, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor promptSendUpdate = 
            new PidLidPropertyDescriptor("PidLidPromptSendUpdate", 
                "dispidPromptSendUpdate", 0x8045L, 11, KnownPropertySets.common.getGuid());

	/**
	 * The only entry in this class that passes null as the dispid name, so anything that reads
	 * that name back has to allow for null. Its id, 0x100D, is also far below the 0x8xxx range the
	 * other common-set entries use.
	 */
	public static final PidLidPropertyDescriptor recurrenceDuration = 
            new PidLidPropertyDescriptor("PidLidRecurrenceDuration", 
                null, 0x100DL, 3, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor recurrencePattern = 
            new PidLidPropertyDescriptor("PidLidRecurrencePattern", 
                "dispidRecurPattern", 0x8232L, 31, KnownPropertySets.appointment.getGuid());

	public static final PidLidPropertyDescriptor recurrenceType = 
            new PidLidPropertyDescriptor("PidLidRecurrenceType", 
                "dispidRecurType", 0x8231L, 3, KnownPropertySets.appointment.getGuid());

	public static final PidLidPropertyDescriptor recurring = 
            new PidLidPropertyDescriptor("PidLidRecurring", 
                "dispidRecurring", 0x8223L, 11, KnownPropertySets.appointment.getGuid());

	/**
	 * Type 258 is binary, used here and below for entry ids and other opaque byte values.
	 */
	public static final PidLidPropertyDescriptor referenceEntryId = 
            new PidLidPropertyDescriptor("PidLidReferenceEntryId", 
                "dispidReferenceEID", 0x85BDL, 258, KnownPropertySets.common.getGuid());  
  
	public static final PidLidPropertyDescriptor reminderDelta = 
            new PidLidPropertyDescriptor("PidLidReminderDelta", 
                "dispidReminderDelta", 0x8501L, 3, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderFileParameter = 
            new PidLidPropertyDescriptor("PidLidReminderFileParameter", 
                "dispidReminderFileParam", 0x851FL, 31, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderOverride = 
            new PidLidPropertyDescriptor("PidLidReminderOverride", 
                "dispidReminderOverride", 0x851CL, 11, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderPlaySound = 
            new PidLidPropertyDescriptor("PidLidReminderPlaySound", 
                "dispidReminderPlaySound", 0x851EL, 11, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderSet = 
            new PidLidPropertyDescriptor("PidLidReminderSet", 
                "dispidReminderSet", 0x8503L, 11, KnownPropertySets.common.getGuid());

	/**
	 * The dispid name need not mirror the PidLid name. Here "SignalTime" pairs with
	 * "ReminderNextTime", so neither name can be derived from the other.
	 */
	public static final PidLidPropertyDescriptor reminderSignalTime = 
            new PidLidPropertyDescriptor("PidLidReminderSignalTime", 
                "dispidReminderNextTime", 0x8560L, 64, KnownPropertySets.common.getGuid());

	/**
	 * Type 64 is a time value. The reminder date and time entries below use it too, while
	 * reminderDelta above is a plain integer (type 3).
	 */
	public static final PidLidPropertyDescriptor reminderTime = 
            new PidLidPropertyDescriptor("PidLidReminderTime", 
                "dispidReminderTime", 0x8502L, 64, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderTimeDate = 
            new PidLidPropertyDescriptor("PidLidReminderTimeDate", 
                "dispidReminderTimeDate", 0x8505L, 64, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderTimeTime = 
            new PidLidPropertyDescriptor("PidLidReminderTimeTime", 
                "dispidReminderTimeTime", 0x8504L, 64, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderType = 
            new PidLidPropertyDescriptor("PidLidReminderType", 
                "dispidReminderType", 0x851DL, 3, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor remoteStatus = 
            new PidLidPropertyDescriptor("PidLidRemoteStatus", 
                "dispidRemoteStatus", 0x8511L, 3, KnownPropertySets.common.getGuid());

	/**
	 * These two meeting-set entries use small ids (6 and 8) and LID_-style alternate names rather
	 * than dispid names. They are still distinct from any other entry because the meeting set GUID
	 * differs.
	 */
	public static final PidLidPropertyDescriptor requiredAttendees = 
            new PidLidPropertyDescriptor("PidLidRequiredAttendees", 
                "LID_REQUIRED_ATTENDEES", 0x00000006L, 31, KnownPropertySets.meeting.getGuid());

	public static final PidLidPropertyDescriptor resourceAttendees = 
            new PidLidPropertyDescriptor("PidLidResourceAttendees", 
                "LID_RESOURCE_ATTENDEES", 0x00000008L, 31, KnownPropertySets.meeting.getGuid());

	public static final PidLidPropertyDescriptor responseStatus = 
            new PidLidPropertyDescriptor("PidLidResponseStatus", 
                "dispidResponseStatus", 0x8218L, 3, KnownPropertySets.appointment.getGuid());

	/**
	 * The calendar-assistant set has two entries, a boolean and an integer, on the adjacent ids
	 * 0x85CC and 0x85CD. The alternate names use "Exchange" where the PidLid names say "Server".
	 */
	public static final PidLidPropertyDescriptor serverProcessed = 
            new PidLidPropertyDescriptor("PidLidServerProcessed", 
                "dispidExchangeProcessed", 0x85CCL, 11, KnownPropertySets.calendarAssistant.getGuid());

	public static final PidLidPropertyDescriptor serverProcessingActions = 
            new PidLidPropertyDescriptor("PidLidServerProcessingActions", 
                "dispidExchangeProcessingAction", 0x85CDL, 3, KnownPropertySets.calendarAssistant.getGuid());

	/**
	 * From here to the end of the sharing entries, all ids lie in the 0x8A00 range of the sharing
	 * set. Each id appears once, and a new sharing entry must not reuse one.
	 */
	public static final PidLidPropertyDescriptor sharingAnonymity = 
            new PidLidPropertyDescriptor("PidLidSharingAnonymity", 
                "dispidSharingAnonymity", 0x8A19L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingBindingEntryId = 
            new PidLidPropertyDescriptor("PidLidSharingBindingEntryId", 
                "dispidSharingBindingEid", 0x8A2DL, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingBrowseUrl = 
            new PidLidPropertyDescriptor("PidLidSharingBrowseUrl", 
                "dispidSharingBrowseUrl", 0x8A51L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingCapabilities = 
            new PidLidPropertyDescriptor("PidLidSharingCapabilities", 
                "dispidSharingCaps", 0x8A17L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingConfigurationUrl = 
            new PidLidPropertyDescriptor("PidLidSharingConfigurationUrl", 
                "dispidSharingConfigUrl", 0x8A24L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingDataRangeEnd = 
            new PidLidPropertyDescriptor("PidLidSharingDataRangeEnd", 
                "dispidSharingDataRangeEnd", 0x8A45L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingDataRangeStart = 
            new PidLidPropertyDescriptor("PidLidSharingDataRangeStart", 
                "dispidSharingDataRangeStart", 0x8A44L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingDetail = 
            new PidLidPropertyDescriptor("PidLidSharingDetail", 
                "dispidSharingDetail", 0x8A2BL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingExtensionXml = 
            new PidLidPropertyDescriptor("PidLidSharingExtensionXml", 
                "dispidSharingExtXml", 0x8A21L, 31, KnownPropertySets.sharing.getGuid());

	/**
	 * Declared binary (258) even though its name suggests a filter value, so it is handled as raw
	 * bytes, not text.
	 */
	public static final PidLidPropertyDescriptor sharingFilter = 
            new PidLidPropertyDescriptor("PidLidSharingFilter", 
                "dispidSharingFilter", 0x8A13L, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingFlags = 
            new PidLidPropertyDescriptor("PidLidSharingFlags", 
                "dispidSharingFlags", 0x8A0AL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingFlavor = 
            new PidLidPropertyDescriptor("PidLidSharingFlavor", 
                "dispidSharingFlavor", 0x8A18L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingFolderEntryId = 
            new PidLidPropertyDescriptor("PidLidSharingFolderEntryId", 
                "dispidSharingFolderEid", 0x8A15L, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingIndexEntryId = 
            new PidLidPropertyDescriptor("PidLidSharingIndexEntryId", 
                "dispidSharingIndexEid", 0x8A2EL, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingInitiatorEntryId = 
            new PidLidPropertyDescriptor("PidLidSharingInitiatorEntryId", 
                "dispidSharingInitiatorEid", 0x8A09L, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingInitiatorName = 
            new PidLidPropertyDescriptor("PidLidSharingInitiatorName", 
                "dispidSharingInitiatorName", 0x8A07L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingInitiatorSmtp = 
            new PidLidPropertyDescriptor("PidLidSharingInitiatorSmtp", 
                "dispidSharingInitiatorSmtp", 0x8A08L, 31, KnownPropertySets.sharing.getGuid());

	/**
	 * Declared as binary (258), not as the GUID type code (72). The value is therefore handled as
	 * a byte sequence. sharingProviderGuid below does the same.
	 */
	public static final PidLidPropertyDescriptor sharingInstanceGuid = 
            new PidLidPropertyDescriptor("PidLidSharingInstanceGuid", 
                "dispidSharingInstanceGuid", 0x8A1CL, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLastAutoSyncTime = 
            new PidLidPropertyDescriptor("PidLidSharingLastAutoSyncTime", 
                "dispidSharingLastAutoSync", 0x8A55L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLastSyncTime = 
            new PidLidPropertyDescriptor("PidLidSharingLastSyncTime", 
                "dispidSharingLastSync", 0x8A1FL, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalComment = 
            new PidLidPropertyDescriptor("PidLidSharingLocalComment", 
                "dispidSharingLocalComment", 0x8A4DL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalLastModificationTime = 
            new PidLidPropertyDescriptor("PidLidSharingLocalLastModificationTime", 
                "dispidSharingLocalLastMod", 0x8A23L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalName = 
            new PidLidPropertyDescriptor("PidLidSharingLocalName", 
                "dispidSharingLocalName", 0x8A0FL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalPath = 
            new PidLidPropertyDescriptor("PidLidSharingLocalPath", 
                "dispidSharingLocalPath", 0x8A0EL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalStoreUid = 
            new PidLidPropertyDescriptor("PidLidSharingLocalStoreUid", 
                "dispidSharingLocalStoreUid", 0x8A49L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalType = 
            new PidLidPropertyDescriptor("PidLidSharingLocalType", 
                "dispidSharingLocalType", 0x8A14L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalUid = 
            new PidLidPropertyDescriptor("PidLidSharingLocalUid", 
                "dispidSharingLocalUid", 0x8A10L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingOriginalMessageEntryId = 
            new PidLidPropertyDescriptor("PidLidSharingOriginalMessageEntryId", 
                "dispidSharingOriginalMessageEid", 0x8A29L, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingParentBindingEntryId = 
            new PidLidPropertyDescriptor("PidLidSharingParentBindingEntryId", 
                "dispidSharingParentBindingEid", 0x8A5CL, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingParticipants = 
            new PidLidPropertyDescriptor("PidLidSharingParticipants", 
                "dispidSharingParticipants", 0x8A1EL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingPermissions = 
            new PidLidPropertyDescriptor("PidLidSharingPermissions", 
                "dispidSharingPermissions", 0x8A1BL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingProviderExtension = 
            new PidLidPropertyDescriptor("PidLidSharingProviderExtension", 
                "dispidSharingProviderExtension", 0x8A0BL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingProviderGuid = 
            new PidLidPropertyDescriptor("PidLidSharingProviderGuid", 
                "dispidSharingProviderGuid", 0x8A01L, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingProviderName = 
            new PidLidPropertyDescriptor("PidLidSharingProviderName", 
                "dispidSharingProviderName", 0x8A02L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingProviderUrl = 
            new PidLidPropertyDescriptor("PidLidSharingProviderUrl", 
                "dispidSharingProviderUrl", 0x8A03L, 31, KnownPropertySets.sharing.getGuid());

	/**
	 * Unlike sharingDataRangeStart and sharingDataRangeEnd, which are times (64), this range pair
	 * is declared as 32-bit integers (type 3).
	 */
	public static final PidLidPropertyDescriptor sharingRangeEnd = 
            new PidLidPropertyDescriptor("PidLidSharingRangeEnd", 
                "dispidSharingRangeEnd", 0x8A47L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRangeStart = 
            new PidLidPropertyDescriptor("PidLidSharingRangeStart", 
                "dispidSharingRangeStart", 0x8A46L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingReciprocation = 
            new PidLidPropertyDescriptor("PidLidSharingReciprocation", 
                "dispidSharingReciprocation", 0x8A1AL, 3, KnownPropertySets.sharing.getGuid());

	/**
	 * Declared as a 32-bit integer (type 3). A byte size above 2,147,483,647 cannot be represented
	 * in it.
	 */
	public static final PidLidPropertyDescriptor sharingRemoteByteSize = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteByteSize", 
                "dispidSharingRemoteByteSize", 0x8A4BL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteComment = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteComment", 
                "dispidSharingRemoteComment", 0x8A2FL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteCrc = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteCrc", 
                "dispidSharingRemoteCrc", 0x8A4CL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteLastModificationTime = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteLastModificationTime", 
                "dispidSharingRemoteLastMod", 0x8A22L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteMessageCount = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteMessageCount", 
                "dispidSharingRemoteMsgCount", 0x8A4FL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteName = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteName", 
                "dispidSharingRemoteName", 0x8A05L, 31, KnownPropertySets.sharing.getGuid());

	/**
	 * Declared as a plain Unicode string (type 31), the same as the neighbouring remote name and
	 * user entries.
	 */
	public static final PidLidPropertyDescriptor sharingRemotePass = 
            new PidLidPropertyDescriptor("PidLidSharingRemotePass", 
                "dispidSharingRemotePass", 0x8A0DL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemotePath = 
            new PidLidPropertyDescriptor("PidLidSharingRemotePath", 
                "dispidSharingRemotePath", 0x8A04L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteStoreUid = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteStoreUid", 
                "dispidSharingRemoteStoreUid", 0x8A48L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteType = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteType", 
                "dispidSharingRemoteType", 0x8A1DL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteUid = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteUid", 
                "dispidSharingRemoteUid", 0x8A06L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteUser = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteUser", 
                "dispidSharingRemoteUser", 0x8A0CL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteVersion = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteVersion", 
                "dispidSharingRemoteVersion", 0x8A5BL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingResponseTime = 
            new PidLidPropertyDescriptor("PidLidSharingResponseTime", 
                "dispidSharingResponseTime", 0x8A28L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingResponseType = 
            new PidLidPropertyDescriptor("PidLidSharingResponseType", 
                "dispidSharingResponseType", 0x8A27L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRoamLog = 
            new PidLidPropertyDescriptor("PidLidSharingRoamLog", 
                "dispidSharingRoamLog", 0x8A4EL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingStart = 
            new PidLidPropertyDescriptor("PidLidSharingStart", 
                "dispidSharingStart", 0x8A25L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingStatus = 
            new PidLidPropertyDescriptor("PidLidSharingStatus", 
                "dispidSharingStatus", 0x8A00L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingStop = 
            new PidLidPropertyDescriptor("PidLidSharingStop", 
                "dispidSharingStop", 0x8A26L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingSyncFlags = 
            new PidLidPropertyDescriptor("PidLidSharingSyncFlags", 
                "dispidSharingSyncFlags", 0x8A60L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingSyncInterval = 
            new PidLidPropertyDescriptor("PidLidSharingSyncInterval", 
                "dispidSharingSyncInterval", 0x8A2AL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingTimeToLive = 
            new PidLidPropertyDescriptor("PidLidSharingTimeToLive", 
                "dispidSharingTimeToLive", 0x8A2CL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingTimeToLiveAuto = 
            new PidLidPropertyDescriptor("PidLidSharingTimeToLiveAuto", 
                "dispidSharingTimeToLiveAuto", 0x8A56L, 3, KnownPropertySets.sharing.getGuid());

	/**
	 * The working-hours entries mix types. The days value is an integer (3), the start and end are
	 * times (64), and the time zone is binary (258).
	 */
	public static final PidLidPropertyDescriptor sharingWorkingHoursDays = 
            new PidLidPropertyDescriptor("PidLidSharingWorkingHoursDays", 
                "dispidSharingWorkingHoursDays", 0x8A42L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingWorkingHoursEnd = 
            new PidLidPropertyDescriptor("PidLidSharingWorkingHoursEnd", 
                "dispidSharingWorkingHoursEnd", 0x8A41L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingWorkingHoursStart = 
            new PidLidPropertyDescriptor("PidLidSharingWorkingHoursStart", 
                "dispidSharingWorkingHoursStart", 0x8A40L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingWorkingHoursTimeZone = 
            new PidLidPropertyDescriptor("PidLidSharingWorkingHoursTimeZone", 
                "dispidSharingWorkingHoursTZ", 0x8A43L, 258, KnownPropertySets.sharing.getGuid());

	/**
	 * Lives in the common set with id 0x8510, next to remoteStatus (0x8511), and is a 32-bit
	 * integer (type 3).
	 */
	public static final PidLidPropertyDescriptor sideEffects = 
            new PidLidPropertyDescriptor("PidLidSideEffects", 
                "dispidSideEffects", 0x8510L, 3, KnownPropertySets.common.getGuid());
}
