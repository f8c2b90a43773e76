package com.aspose.email;

/**
 * Exposes descriptors for PidTag MAPI properties and can be iterated over as a collection of
 * {@link PropertyDescriptor} objects.
 */
public final class KnownPropertyList implements Iterable<PropertyDescriptor>
{
	/**
	 * Gets the descriptor for PidTagInternetReferences (<b>PR_INTERNET_REFERENCES</b>) property.
	*/
	public static final PidTagPropertyDescriptor internetReferences = new PidTagPropertyDescriptor("PidTagInternetReferences", "PR_INTERNET_REFERENCES", 0x1039, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIpmAppointmentEntryId (<b>PR_IPM_APPOINTMENT_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ipmAppointmentEntryId = new PidTagPropertyDescriptor("PidTagIpmAppointmentEntryId", "PR_IPM_APPOINTMENT_ENTRYID", 0x36D0, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIpmContactEntryId (<b>PR_IPM_CONTACT_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ipmContactEntryId = new PidTagPropertyDescriptor("PidTagIpmContactEntryId", "PR_IPM_CONTACT_ENTRYID", 0x36D1, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIpmDraftsEntryId (<b>PR_IPM_DRAFTS_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ipmDraftsEntryId = new PidTagPropertyDescriptor("PidTagIpmDraftsEntryId", "PR_IPM_DRAFTS_ENTRYID", 0x36D7, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIpmJournalEntryId (<b>PR_IPM_JOURNAL_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ipmJournalEntryId = new PidTagPropertyDescriptor("PidTagIpmJournalEntryId", "PR_IPM_JOURNAL_ENTRYID", 0x36D2, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIpmNoteEntryId (<b>PR_IPM_NOTE_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ipmNoteEntryId = new PidTagPropertyDescriptor("PidTagIpmNoteEntryId", "PR_IPM_NOTE_ENTRYID", 0x36D3, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIpmTaskEntryId (<b>PR_IPM_TASK_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ipmTaskEntryId = new PidTagPropertyDescriptor("PidTagIpmTaskEntryId", "PR_IPM_TASK_ENTRYID", 0x36D4, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIsdnNumber (<b>PR_ISDN_NUMBER</b>) property.
	*/
	public static final PidTagPropertyDescriptor isdnNumber = new PidTagPropertyDescriptor("PidTagIsdnNumber", "PR_ISDN_NUMBER", 0x3A2D, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagJunkAddRecipientsToSafeSendersList (<b>PR_JUNK_ADD_RECIPS_TO_SSL</b>) property.
	*/
	public static final PidTagPropertyDescriptor junkAddRecipientsToSafeSendersList = new PidTagPropertyDescriptor("PidTagJunkAddRecipientsToSafeSendersList", "PR_JUNK_ADD_RECIPS_TO_SSL", 0x6103, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagJunkIncludeContacts (<b>PR_JUNK_INCLUDE_CONTACTS</b>) property.
	*/
	public static final PidTagPropertyDescriptor junkIncludeContacts = new PidTagPropertyDescriptor("PidTagJunkIncludeContacts", "PR_JUNK_INCLUDE_CONTACTS", 0x6100, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagJunkPermanentlyDelete (<b>PR_JUNK_PERMANENTLY_DELETE</b>) property.
	*/
	public static final PidTagPropertyDescriptor junkPermanentlyDelete = new PidTagPropertyDescriptor("PidTagJunkPermanentlyDelete", "PR_JUNK_PERMANENTLY_DELETE", 0x6102, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagJunkPhishingEnableLinks (<b>PR_JUNK_PHISHING_ENABLE_LINKS</b>) property.
	*/
	public static final PidTagPropertyDescriptor junkPhishingEnableLinks = new PidTagPropertyDescriptor("PidTagJunkPhishingEnableLinks", "PR_JUNK_PHISHING_ENABLE_LINKS", 0x6107, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagJunkThreshold (<b>PR_JUNK_THRESHOLD</b>) property.
	*/
	public static final PidTagPropertyDescriptor junkThreshold = new PidTagPropertyDescriptor("PidTagJunkThreshold", "PR_JUNK_THRESHOLD", 0x6101, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagKeyword (<b>PR_KEYWORD</b>) property.
	*/
	public static final PidTagPropertyDescriptor keyword = new PidTagPropertyDescriptor("PidTagKeyword", "PR_KEYWORD", 0x3A0B, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLanguage (<b>PR_LANGUAGE</b>) property.
	*/
	public static final PidTagPropertyDescriptor language = new PidTagPropertyDescriptor("PidTagLanguage", "PR_LANGUAGE", 0x3A0C, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLastModificationTime (<b>PR_LAST_MODIFICATION_TIME</b>) property.
	*/
	public static final PidTagPropertyDescriptor lastModificationTime = new PidTagPropertyDescriptor("PidTagLastModificationTime", "PR_LAST_MODIFICATION_TIME", 0x3008, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLastModifierEntryId (<b>PR_LAST_MODIFIER_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor lastModifierEntryId = new PidTagPropertyDescriptor("PidTagLastModifierEntryId", "PR_LAST_MODIFIER_ENTRYID", 0x3FFB, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLastModifierName (<b>PR_LAST_MODIFIER_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor lastModifierName = new PidTagPropertyDescriptor("PidTagLastModifierName", "PR_LAST_MODIFIER_NAME", 0x3FFA, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLastVerbExecuted (<b>PR_LAST_VERB_EXECUTED</b>) property.
	*/
	public static final PidTagPropertyDescriptor lastVerbExecuted = new PidTagPropertyDescriptor("PidTagLastVerbExecuted", "PR_LAST_VERB_EXECUTED", 0x1081, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLastVerbExecutionTime (<b>PR_LAST_VERB_EXECUTION_TIME</b>) property.
	*/
	public static final PidTagPropertyDescriptor lastVerbExecutionTime = new PidTagPropertyDescriptor("PidTagLastVerbExecutionTime", "PR_LAST_VERB_EXECUTION_TIME", 0x1082, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagListHelp (<b>PR_LIST_HELP</b>) property.
	*/
	public static final PidTagPropertyDescriptor listHelp = new PidTagPropertyDescriptor("PidTagListHelp", "PR_LIST_HELP", 0x1043, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagListSubscribe (<b>PR_LIST_SUBSCRIBE</b>) property.
	*/
	public static final PidTagPropertyDescriptor listSubscribe = new PidTagPropertyDescriptor("PidTagListSubscribe", "PR_LIST_SUBSCRIBE", 0x1044, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagListUnsubscribe (<b>PR_LIST_UNSUBSCRIBE</b>) property.
	*/
	public static final PidTagPropertyDescriptor listUnsubscribe = new PidTagPropertyDescriptor("PidTagListUnsubscribe", "PR_LIST_UNSUBSCRIBE", 0x1045, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLocalCommitTime (<b>PR_LOCAL_COMMIT_TIME</b>) property.
	*/
	public static final PidTagPropertyDescriptor localCommitTime = new PidTagPropertyDescriptor("PidTagLocalCommitTime", "PR_LOCAL_COMMIT_TIME", 0x6709, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLocalCommitTimeMax (<b>PR_LOCAL_COMMIT_TIME_MAX</b>) property.
	*/
	public static final PidTagPropertyDescriptor localCommitTimeMax = new PidTagPropertyDescriptor("PidTagLocalCommitTimeMax", "PR_LOCAL_COMMIT_TIME_MAX", 0x670A, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLocaleId (<b>PR_LOCALE_ID</b>) property.
	*/
	public static final PidTagPropertyDescriptor localeId = new PidTagPropertyDescriptor("PidTagLocaleId", "PR_LOCALE_ID", 0x66A1, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLocality (<b>PR_LOCALITY</b>) property.
	*/
	public static final PidTagPropertyDescriptor locality = new PidTagPropertyDescriptor("PidTagLocality", "PR_LOCALITY", 0x3A27, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLocation (<b>PR_LOCATION</b>) property.
	*/
	public static final PidTagPropertyDescriptor location2 = new PidTagPropertyDescriptor("PidTagLocation", "PR_LOCATION", 0x3A0D, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMailboxOwnerEntryId (<b>PR_MAILBOX_OWNER_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor mailboxOwnerEntryId = new PidTagPropertyDescriptor("PidTagMailboxOwnerEntryId", "PR_MAILBOX_OWNER_ENTRYID", 0x661B, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMailboxOwnerName (<b>PR_MAILBOX_OWNER_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor mailboxOwnerName = new PidTagPropertyDescriptor("PidTagMailboxOwnerName", "PR_MAILBOX_OWNER_NAME", 0x661C, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagManagerName (<b>PR_MANAGER_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor managerName = new PidTagPropertyDescriptor("PidTagManagerName", "PR_MANAGER_NAME", 0x3A4E, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMappingSignature (<b>PR_MAPPING_SIGNATURE</b>) property.
	*/
	public static final PidTagPropertyDescriptor mappingSignature = new PidTagPropertyDescriptor("PidTagMappingSignature", "PR_MAPPING_SIGNATURE", 0x0FF8, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMaximumSubmitMessageSize (<b>PR_MAX_SUBMIT_MESSAGE_SIZE</b>) property.
	*/
	public static final PidTagPropertyDescriptor maximumSubmitMessageSize = new PidTagPropertyDescriptor("PidTagMaximumSubmitMessageSize", "PR_MAX_SUBMIT_MESSAGE_SIZE", 0x666D, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMemberId (<b>PR_MEMBER_ID</b>) property.
	*/
	public static final PidTagPropertyDescriptor memberId = new PidTagPropertyDescriptor("PidTagMemberId", "PR_MEMBER_ID", 0x6671, 0x0014); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMemberName (<b>PR_MEMBER_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor memberName = new PidTagPropertyDescriptor("PidTagMemberName", "PR_MEMBER_NAME", 0x6672, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMemberRights (<b>PR_MEMBER_RIGHTS</b>) property.
	*/
	public static final PidTagPropertyDescriptor memberRights = new PidTagPropertyDescriptor("PidTagMemberRights", "PR_MEMBER_RIGHTS", 0x6673, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageAttachments (<b>PR_MESSAGE_ATTACHMENTS</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageAttachments = new PidTagPropertyDescriptor("PidTagMessageAttachments", "PR_MESSAGE_ATTACHMENTS", 0x0E13, 0x000D); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageCcMe (<b>PR_MESSAGE_CC_ME</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageCcMe = new PidTagPropertyDescriptor("PidTagMessageCcMe", "PR_MESSAGE_CC_ME", 0x0058, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageClass (<b>PR_MESSAGE_CLASS</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageClass = new PidTagPropertyDescriptor("PidTagMessageClass", "PR_MESSAGE_CLASS", 0x001A, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageCodepage (<b>PR_MESSAGE_CODEPAGE</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageCodepage = new PidTagPropertyDescriptor("PidTagMessageCodepage", "PR_MESSAGE_CODEPAGE", 0x3FFD, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageDeliveryTime (<b>PR_MESSAGE_DELIVERY_TIME</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageDeliveryTime = new PidTagPropertyDescriptor("PidTagMessageDeliveryTime", "PR_MESSAGE_DELIVERY_TIME", 0x0E06, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageEditorFormat (<b>PR_MSG_EDITOR_FORMAT</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageEditorFormat = new PidTagPropertyDescriptor("PidTagMessageEditorFormat", "PR_MSG_EDITOR_FORMAT", 0x5909, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageFlags (<b>PR_MESSAGE_FLAGS</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageFlags = new PidTagPropertyDescriptor("PidTagMessageFlags", "PR_MESSAGE_FLAGS", 0x0E07, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageHandlingSystemCommonName (<b>PR_MHS_COMMON_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageHandlingSystemCommonName = new PidTagPropertyDescriptor("PidTagMessageHandlingSystemCommonName", "PR_MHS_COMMON_NAME", 0x3A0F, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageLocaleId (<b>PR_MESSAGE_LOCALE_ID</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageLocaleId = new PidTagPropertyDescriptor("PidTagMessageLocaleId", "PR_MESSAGE_LOCALE_ID", 0x3FF1, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageRecipientMe (<b>PR_MESSAGE_RECIP_ME</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageRecipientMe = new PidTagPropertyDescriptor("PidTagMessageRecipientMe", "PR_MESSAGE_RECIP_ME", 0x0059, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageRecipients (<b>PR_MESSAGE_RECIPIENTS</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageRecipients = new PidTagPropertyDescriptor("PidTagMessageRecipients", "PR_MESSAGE_RECIPIENTS", 0x0E12, 0x000D); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageSize (<b>PR_MESSAGE_SIZE</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageSize = new PidTagPropertyDescriptor("PidTagMessageSize", "PR_MESSAGE_SIZE", 0x0E08, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageSizeExtended (<b>PR_MESSAGE_SIZE_EXTENDED</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageSizeExtended = new PidTagPropertyDescriptor("PidTagMessageSizeExtended", "PR_MESSAGE_SIZE_EXTENDED", 0x0E08, 0x0014); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageStatus (<b>PR_MSG_STATUS</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageStatus = new PidTagPropertyDescriptor("PidTagMessageStatus", "PR_MSG_STATUS", 0x0E17, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageSubmissionId (<b>PR_MESSAGE_SUBMISSION_ID</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageSubmissionId = new PidTagPropertyDescriptor("PidTagMessageSubmissionId", "PR_MESSAGE_SUBMISSION_ID", 0x0047, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageToMe (<b>PR_MESSAGE_TO_ME</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageToMe = new PidTagPropertyDescriptor("PidTagMessageToMe", "PR_MESSAGE_TO_ME", 0x0057, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMid (<b>no canonical name</b>) property.
	*/
	public static final PidTagPropertyDescriptor mid = new PidTagPropertyDescriptor("PidTagMid", null, 0x674A, 0x0014); //$NON-NLS-1$

	/**
	 * Gets the descriptor for PidTagMiddleName (<b>PR_MIDDLE_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor middleName = new PidTagPropertyDescriptor("PidTagMiddleName", "PR_MIDDLE_NAME", 0x3A44, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMimeSkeleton (<b>no canonical name</b>) property.
	*/
	public static final PidTagPropertyDescriptor mimeSkeleton = new PidTagPropertyDescriptor("PidTagMimeSkeleton", null, 0x64F0, 0x0102); //$NON-NLS-1$

	/**
	 * Gets the descriptor for PidTagMobileTelephoneNumber (<b>PR_MOBILE_TELEPHONE_NUMBER</b>) property.
	*/
	public static final PidTagPropertyDescriptor mobileTelephoneNumber = new PidTagPropertyDescriptor("PidTagMobileTelephoneNumber", "PR_MOBILE_TELEPHONE_NUMBER", 0x3A1C, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNativeBody (<b>PR_NATIVE_BODY_INFO</b>) property.
	*/
	public static final PidTagPropertyDescriptor nativeBody = new PidTagPropertyDescriptor("PidTagNativeBody", "PR_NATIVE_BODY_INFO", 0x1016, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNextSendAcct (<b>PR_NEXT_SEND_ACCT</b>) property.
	*/
	public static final PidTagPropertyDescriptor nextSendAcct = new PidTagPropertyDescriptor("PidTagNextSendAcct", "PR_NEXT_SEND_ACCT", 0x0E29, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNickname (<b>PR_NICKNAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor nickname = new PidTagPropertyDescriptor("PidTagNickname", "PR_NICKNAME", 0x3A4F, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNonDeliveryReportDiagCode (<b>PR_NDR_DIAG_CODE</b>) property.
	*/
	public static final PidTagPropertyDescriptor nonDeliveryReportDiagCode = new PidTagPropertyDescriptor("PidTagNonDeliveryReportDiagCode", "PR_NDR_DIAG_CODE", 0x0C05, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNonDeliveryReportReasonCode (<b>PR_NDR_REASON_CODE</b>) property.
	*/
	public static final PidTagPropertyDescriptor nonDeliveryReportReasonCode = new PidTagPropertyDescriptor("PidTagNonDeliveryReportReasonCode", "PR_NDR_REASON_CODE", 0x0C04, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNonDeliveryReportStatusCode (<b>PR_NDR_STATUS_CODE</b>) property.
	*/
	public static final PidTagPropertyDescriptor nonDeliveryReportStatusCode = new PidTagPropertyDescriptor("PidTagNonDeliveryReportStatusCode", "PR_NDR_STATUS_CODE", 0x0C20, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNonReceiptNotificationRequested (<b>PR_NON_RECEIPT_NOTIFICATION_REQUESTED</b>) property.
	*/
	public static final PidTagPropertyDescriptor nonReceiptNotificationRequested = new PidTagPropertyDescriptor("PidTagNonReceiptNotificationRequested", "PR_NON_RECEIPT_NOTIFICATION_REQUESTED", 0x0C06, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNormalizedSubject (<b>PR_NORMALIZED_SUBJECT</b>) property.
	*/
	public static final PidTagPropertyDescriptor normalizedSubject = new PidTagPropertyDescriptor("PidTagNormalizedSubject", "PR_NORMALIZED_SUBJECT", 0x0E1D, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagObjectType (<b>PR_OBJECT_TYPE</b>) property.
	*/
	public static final PidTagPropertyDescriptor objectType = new PidTagPropertyDescriptor("PidTagObjectType", "PR_OBJECT_TYPE", 0x0FFE, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfficeLocation (<b>PR_OFFICE_LOCATION</b>) property.
	*/
	public static final PidTagPropertyDescriptor officeLocation = new PidTagPropertyDescriptor("PidTagOfficeLocation", "PR_OFFICE_LOCATION", 0x3A19, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfflineAddressBookContainerGuid (<b>PR_OAB_CONTAINER_GUID</b>) property.
	*/
	public static final PidTagPropertyDescriptor offlineAddressBookContainerGuid = new PidTagPropertyDescriptor("PidTagOfflineAddressBookContainerGuid", "PR_OAB_CONTAINER_GUID", 0x6802, 0x001E); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfflineAddressBookDistinguishedName (<b>PR_OAB_DN</b>) property.
	*/
	public static final PidTagPropertyDescriptor offlineAddressBookDistinguishedName = new PidTagPropertyDescriptor("PidTagOfflineAddressBookDistinguishedName", "PR_OAB_DN", 0x6804, 0x001E); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfflineAddressBookMessageClass (<b>PR_OAB_MESSAGE_CLASS</b>) property.
	*/
	public static final PidTagPropertyDescriptor offlineAddressBookMessageClass = new PidTagPropertyDescriptor("PidTagOfflineAddressBookMessageClass", "PR_OAB_MESSAGE_CLASS", 0x6803, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfflineAddressBookName (<b>PR_OAB_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor offlineAddressBookName = new PidTagPropertyDescriptor("PidTagOfflineAddressBookName", "PR_OAB_NAME", 0x6800, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfflineAddressBookSequence (<b>PR_OAB_SEQUENCE</b>) property.
	*/
	public static final PidTagPropertyDescriptor offlineAddressBookSequence = new PidTagPropertyDescriptor("PidTagOfflineAddressBookSequence", "PR_OAB_SEQUENCE", 0x6801, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfflineAddressBookTruncatedProperties (<b>PR_OAB_TRUNCATED_PROPS</b>) property.
	*/
	public static final PidTagPropertyDescriptor offlineAddressBookTruncatedProperties = new PidTagPropertyDescriptor("PidTagOfflineAddressBookTruncatedProperties", "PR_OAB_TRUNCATED_PROPS", 0x6805, 0x1003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOrdinalMost (<b>PR_ORDINAL_MOST</b>) property.
	*/
	public static final PidTagPropertyDescriptor ordinalMost = new PidTagPropertyDescriptor("PidTagOrdinalMost", "PR_ORDINAL_MOST", 0x36E2, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOrganizationalIdNumber (<b>PR_ORGANIZATIONAL_ID_NUMBER</b>) property.
	*/
	public static final PidTagPropertyDescriptor organizationalIdNumber = new PidTagPropertyDescriptor("PidTagOrganizationalIdNumber", "PR_ORGANIZATIONAL_ID_NUMBER", 0x3A10, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalAuthorEntryId (<b>PR_ORIGINAL_AUTHOR_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalAuthorEntryId = new PidTagPropertyDescriptor("PidTagOriginalAuthorEntryId", "PR_ORIGINAL_AUTHOR_ENTRYID", 0x004C, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalAuthorName (<b>PR_ORIGINAL_AUTHOR_NAME_W</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalAuthorName = new PidTagPropertyDescriptor("PidTagOriginalAuthorName", "PR_ORIGINAL_AUTHOR_NAME_W", 0x004D, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalDeliveryTime (<b>PR_ORIGINAL_DELIVERY_TIME</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalDeliveryTime = new PidTagPropertyDescriptor("PidTagOriginalDeliveryTime", "PR_ORIGINAL_DELIVERY_TIME", 0x0055, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalDisplayBcc (<b>PR_ORIGINAL_DISPLAY_BCC</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalDisplayBcc = new PidTagPropertyDescriptor("PidTagOriginalDisplayBcc", "PR_ORIGINAL_DISPLAY_BCC", 0x0072, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalDisplayCc (<b>PR_ORIGINAL_DISPLAY_CC</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalDisplayCc = new PidTagPropertyDescriptor("PidTagOriginalDisplayCc", "PR_ORIGINAL_DISPLAY_CC", 0x0073, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalDisplayTo (<b>PR_ORIGINAL_DISPLAY_TO</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalDisplayTo = new PidTagPropertyDescriptor("PidTagOriginalDisplayTo", "PR_ORIGINAL_DISPLAY_TO", 0x0074, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalEntryId (<b>PR_ORIGINAL_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalEntryId = new PidTagPropertyDescriptor("PidTagOriginalEntryId", "PR_ORIGINAL_ENTRYID", 0x3A12, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalMessageClass (<b>PR_ORIG_MESSAGE_CLASS</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalMessageClass = new PidTagPropertyDescriptor("PidTagOriginalMessageClass", "PR_ORIG_MESSAGE_CLASS", 0x004B, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalMessageId (<b>no canonical name</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalMessageId = new PidTagPropertyDescriptor("PidTagOriginalMessageId", null, 0x1046, 0x001F); //$NON-NLS-1$

	/**
	 * Gets the descriptor for PidTagOriginalSenderAddressType (<b>PR_ORIGINAL_SENDER_ADDRTYPE</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSenderAddressType = new PidTagPropertyDescriptor("PidTagOriginalSenderAddressType", "PR_ORIGINAL_SENDER_ADDRTYPE", 0x0066, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSenderEmailAddress (<b>PR_ORIGINAL_SENDER_EMAIL_ADDRESS</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSenderEmailAddress = new PidTagPropertyDescriptor("PidTagOriginalSenderEmailAddress", "PR_ORIGINAL_SENDER_EMAIL_ADDRESS", 0x0067, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSenderEntryId (<b>PR_ORIGINAL_SENDER_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSenderEntryId = new PidTagPropertyDescriptor("PidTagOriginalSenderEntryId", "PR_ORIGINAL_SENDER_ENTRYID", 0x005B, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSenderName (<b>PR_ORIGINAL_SENDER_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSenderName = new PidTagPropertyDescriptor("PidTagOriginalSenderName", "PR_ORIGINAL_SENDER_NAME", 0x005A, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSenderSearchKey (<b>PR_ORIGINAL_SENDER_SEARCH_KEY</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSenderSearchKey = new PidTagPropertyDescriptor("PidTagOriginalSenderSearchKey", "PR_ORIGINAL_SENDER_SEARCH_KEY", 0x005C, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSensitivity (<b>PR_ORIGINAL_SENSITIVITY</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSensitivity = new PidTagPropertyDescriptor("PidTagOriginalSensitivity", "PR_ORIGINAL_SENSITIVITY", 0x002E, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSentRepresentingAddressType (<b>PR_ORIGINAL_SENT_REPRESENTING_ADDRTYPE</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSentRepresentingAddressType = new PidTagPropertyDescriptor("PidTagOriginalSentRepresentingAddressType", "PR_ORIGINAL_SENT_REPRESENTING_ADDRTYPE", 0x0068, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSentRepresentingEmailAddress (<b>PR_ORIGINAL_SENT_REPRESENTING_EMAIL_ADDRESS</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSentRepresentingEmailAddress = new PidTagPropertyDescriptor("PidTagOriginalSentRepresentingEmailAddress", "PR_ORIGINAL_SENT_REPRESENTING_EMAIL_ADDRESS", 0x0069, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSentRepresentingEntryId (<b>PR_ORIGINAL_SENT_REPRESENTING_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSentRepresentingEntryId = new PidTagPropertyDescriptor("PidTagOriginalSentRepresentingEntryId", "PR_ORIGINAL_SENT_REPRESENTING_ENTRYID", 0x005E, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSentRepresentingName (<b>PR_ORIGINAL_SENT_REPRESENTING_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSentRepresentingName = new PidTagPropertyDescriptor("PidTagOriginalSentRepresentingName", "PR_ORIGINAL_SENT_REPRESENTING_NAME", 0x005D, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSentRepresentingSearchKey (<b>PR_ORIGINAL_SENT_REPRESENTING_SEARCH_KEY</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSentRepresentingSearchKey = new PidTagPropertyDescriptor("PidTagOriginalSentRepresentingSearchKey", "PR_ORIGINAL_SENT_REPRESENTING_SEARCH_KEY", 0x005F, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSubject (<b>PR_ORIGINAL_SUBJECT</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSubject = new PidTagPropertyDescriptor("PidTagOriginalSubject", "PR_ORIGINAL_SUBJECT", 0x0049, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSubmitTime (<b>PR_ORIGINAL_SUBMIT_TIME</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSubmitTime = new PidTagPropertyDescriptor("PidTagOriginalSubmitTime", "PR_ORIGINAL_SUBMIT_TIME", 0x004E, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginatorDeliveryReportRequested (<b>PR_ORIGINATOR_DELIVERY_REPORT_REQUESTED</b>) property.
	*/
	public static final PidTagPropertyDescriptor originatorDeliveryReportRequested = new PidTagPropertyDescriptor("PidTagOriginatorDeliveryReportRequested", "PR_ORIGINATOR_DELIVERY_REPORT_REQUESTED", 0x0023, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginatorNonDeliveryReportRequested (<b>PR_ORIGINATOR_NON_DELIVERY_REPORT_REQUESTED</b>) property.
	*/
	public static final PidTagPropertyDescriptor originatorNonDeliveryReportRequested = new PidTagPropertyDescriptor("PidTagOriginatorNonDeliveryReportRequested", "PR_ORIGINATOR_NON_DELIVERY_REPORT_REQUESTED", 0x0C08, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOscSyncEnabled (<b>PR_OSC_SYNC_ENABLEDONSERVER</b>) property.
	*/
	public static final PidTagPropertyDescriptor oscSyncEnabled = new PidTagPropertyDescriptor("PidTagOscSyncEnabled", "PR_OSC_SYNC_ENABLEDONSERVER", 0x7C24, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherAddressCity (<b>PR_OTHER_ADDRESS_CITY</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherAddressCity = new PidTagPropertyDescriptor("PidTagOtherAddressCity", "PR_OTHER_ADDRESS_CITY", 0x3A5F, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherAddressCountry (<b>PR_OTHER_ADDRESS_COUNTRY</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherAddressCountry = new PidTagPropertyDescriptor("PidTagOtherAddressCountry", "PR_OTHER_ADDRESS_COUNTRY", 0x3A60, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherAddressPostalCode (<b>PR_OTHER_ADDRESS_POSTAL_CODE</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherAddressPostalCode = new PidTagPropertyDescriptor("PidTagOtherAddressPostalCode", "PR_OTHER_ADDRESS_POSTAL_CODE", 0x3A61, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherAddressPostOfficeBox (<b>PR_OTHER_ADDRESS_POST_OFFICE_BOX</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherAddressPostOfficeBox = new PidTagPropertyDescriptor("PidTagOtherAddressPostOfficeBox", "PR_OTHER_ADDRESS_POST_OFFICE_BOX", 0x3A64, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherAddressStateOrProvince (<b>PR_OTHER_ADDRESS_STATE_OR_PROVINCE</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherAddressStateOrProvince = new PidTagPropertyDescriptor("PidTagOtherAddressStateOrProvince", "PR_OTHER_ADDRESS_STATE_OR_PROVINCE", 0x3A62, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherAddressStreet (<b>PR_OTHER_ADDRESS_STREET</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherAddressStreet = new PidTagPropertyDescriptor("PidTagOtherAddressStreet", "PR_OTHER_ADDRESS_STREET", 0x3A63, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherTelephoneNumber (<b>PR_OTHER_TELEPHONE_NUMBER</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherTelephoneNumber = new PidTagPropertyDescriptor("PidTagOtherTelephoneNumber", "PR_OTHER_TELEPHONE_NUMBER", 0x3A1F, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOutOfOfficeState (<b>PR_OOF_STATE</b>) property.
	*/
	public static final PidTagPropertyDescriptor outOfOfficeState = new PidTagPropertyDescriptor("PidTagOutOfOfficeState", "PR_OOF_STATE", 0x661D, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOwnerAppointmentId (<b>PR_OWNER_APPT_ID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ownerAppointmentId = new PidTagPropertyDescriptor("PidTagOwnerAppointmentId", "PR_OWNER_APPT_ID", 0x0062, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagPagerTelephoneNumber (<b>PR_PAGER_TELEPHONE_NUMBER</b>) property.
	*/
	public static final PidTagPropertyDescriptor pagerTelephoneNumber = new PidTagPropertyDescriptor("PidTagPagerTelephoneNumber", "PR_PAGER_TELEPHONE_NUMBER", 0x3A21, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagParentEntryId (<b>PR_PARENT_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor parentEntryId = new PidTagPropertyDescriptor("PidTagParentEntryId", "PR_PARENT_ENTRYID", 0x0E09, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagParentFolderId (<b>no canonical name</b>) property.
	*/
	public static final PidTagPropertyDescriptor parentFolderId = new PidTagPropertyDescriptor("PidTagParentFolderId", null, 0x6749, 0x0014); //$NON-NLS-1$

	/**
	 * Gets the descriptor for PidTagParentKey (<b>PR_PARENT_KEY</b>) property.
	*/
	public static final PidTagPropertyDescriptor parentKey = new PidTagPropertyDescriptor("PidTagParentKey", "PR_PARENT_KEY", 0x0025, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagParentSourceKey (<b>PR_PARENT_SOURCE_KEY</b>) property.
	*/
	public static final PidTagPropertyDescriptor parentSourceKey = new PidTagPropertyDescriptor("PidTagParentSourceKey", "PR_PARENT_SOURCE_KEY", 0x65E1, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagPersonalHomePage (<b>PR_PERSONAL_HOME_PAGE</b>) property.
	*/
	public static final PidTagPropertyDescriptor personalHomePage = new PidTagPropertyDescriptor("PidTagPersonalHomePage", "PR_PERSONAL_HOME_PAGE", 0x3A50, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$
}
