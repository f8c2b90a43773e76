package com.aspose.email;

public final class KnownPropertyList implements Iterable<PropertyDescriptor>
{
    /**
    <summary>
    <para>PidTagScheduleInfoMonthsAway : Type: PT_MV_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor scheduleInfoMonthsAway = new PidTagPropertyDescriptor("PidTagScheduleInfoMonthsAway", "PR_SCHDINFO_MONTHS_OOF", 26709, 4099);
    
    /**
    <summary>
    <para>PidTagScheduleInfoMonthsBusy : Type: PT_MV_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor scheduleInfoMonthsBusy = new PidTagPropertyDescriptor("PidTagScheduleInfoMonthsBusy", "PR_SCHDINFO_MONTHS_BUSY", 26707, 4099);
    
    /**
    <summary>
    <para>PidTagScheduleInfoMonthsMerged : Type: PT_MV_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor scheduleInfoMonthsMerged = new PidTagPropertyDescriptor("PidTagScheduleInfoMonthsMerged", "PR_SCHDINFO_MONTHS_MERGED", 26703, 4099);
    
    /**
    <summary>
    <para>PidTagScheduleInfoMonthsTentative : Type: PT_MV_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor scheduleInfoMonthsTentative = new PidTagPropertyDescriptor("PidTagScheduleInfoMonthsTentative", "PR_SCHDINFO_MONTHS_TENTATIVE", 26705, 4099);
    
    /**
    <summary>
    <para>PidTagScheduleInfoResourceType : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor scheduleInfoResourceType = new PidTagPropertyDescriptor("PidTagScheduleInfoResourceType", "PR_SCHDINFO_RESOURCE_TYPE", 26689, 3);
    
    /**
    <summary>
    <para>PidTagSchedulePlusFreeBusyEntryId : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor schedulePlusFreeBusyEntryId = new PidTagPropertyDescriptor("PidTagSchedulePlusFreeBusyEntryId", "PR_SPLUS_FREE_BUSY_ENTRYID", 26146, 258);
    
    /**
    <summary>
    <para>PidTagScriptData : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor scriptData = new PidTagPropertyDescriptor("PidTagScriptData", "PR_EMS_SCRIPT_BLOB", 4, 258);
    
    /**
    <summary>
    <para>PidTagSearchFolderDefinition : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor searchFolderDefinition = new PidTagPropertyDescriptor("PidTagSearchFolderDefinition", "PR_WB_SF_DEFINITION", 26693, 258);
    
    /**
    <summary>
    <para>PidTagSearchFolderEfpFlags : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor searchFolderEfpFlags = new PidTagPropertyDescriptor("PidTagSearchFolderEfpFlags", "PR_WB_SF_EFP_FLAGS", 26696, 3);
    
    /**
    <summary>
    <para>PidTagSearchFolderExpiration : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor searchFolderExpiration = new PidTagPropertyDescriptor("PidTagSearchFolderExpiration", "PR_WB_SF_EXPIRATION", 26682, 3);
    
    /**
    <summary>
    <para>PidTagSearchFolderId : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor searchFolderId = new PidTagPropertyDescriptor("PidTagSearchFolderId", "PR_WB_SF_ID", 26690, 258);
    
    /**
    <summary>
    <para>PidTagSearchFolderLastUsed : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor searchFolderLastUsed = new PidTagPropertyDescriptor("PidTagSearchFolderLastUsed", "PR_WB_SF_LAST_USED", 26676, 3);
    
    /**
    <summary>
    <para>PidTagSearchFolderRecreateInfo : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor searchFolderRecreateInfo = new PidTagPropertyDescriptor("PidTagSearchFolderRecreateInfo", "PR_WB_SF_RECREATE_INFO", 26692, 258);
    
    /**
    <summary>
    <para>PidTagSearchFolderStorageType : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor searchFolderStorageType = new PidTagPropertyDescriptor("PidTagSearchFolderStorageType", "PR_WB_SF_STORAGE_TYPE", 26694, 3);
    
    /**
    <summary>
    <para>PidTagSearchFolderTag : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor searchFolderTag = new PidTagPropertyDescriptor("PidTagSearchFolderTag", "PR_WB_SF_TAG", 26695, 3);
    
    /**
    <summary>
    <para>PidTagSearchFolderTemplateId : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor searchFolderTemplateId = new PidTagPropertyDescriptor("PidTagSearchFolderTemplateId", "PR_WB_SF_TEMPLATE_ID", 26689, 3);
    
    /**
    <summary>
    <para>PidTagSearchKey : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor searchKey = new PidTagPropertyDescriptor("PidTagSearchKey", "PR_SEARCH_KEY", 12299, 258);
    
    /**
    <summary>
    <para>PidTagSecurityDescriptorAsXml : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor securityDescriptorAsXml = new PidTagPropertyDescriptor("PidTagSecurityDescriptorAsXml", "PR_NT_SECURITY_DESCRIPTOR_AS_XML", 3690, 31);
    
    /**
    <summary>
    <para>PidTagSelectable : Type: PT_BOOLEAN</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor selectable = new PidTagPropertyDescriptor("PidTagSelectable", "PR_SELECTABLE", 13833, 11);
    
    /**
    <summary>
    <para>PidTagSenderAddressType : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor senderAddressType = new PidTagPropertyDescriptor("PidTagSenderAddressType", "PR_SENDER_ADDRTYPE", 3102, 31);
    
    /**
    <summary>
    <para>PidTagSenderEmailAddress : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor senderEmailAddress = new PidTagPropertyDescriptor("PidTagSenderEmailAddress", "PR_SENDER_EMAIL_ADDRESS", 3103, 31);
    
    /**
    <summary>
    <para>PidTagSenderEntryId : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor senderEntryId = new PidTagPropertyDescriptor("PidTagSenderEntryId", "PR_SENDER_ENTRYID", 3097, 258);
    
    /**
    <summary>
    <para>PidTagSenderIdStatus : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor senderIdStatus = new PidTagPropertyDescriptor("PidTagSenderIdStatus", "PR_SENDER_ID_STATUS", 16505, 3);
    
    /**
    <summary>
    <para>PidTagSenderName : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor senderName = new PidTagPropertyDescriptor("PidTagSenderName", "PR_SENDER_NAME", 3098, 31);
    
    /**
    <summary>
    <para>PidTagSenderSearchKey : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor senderSearchKey = new PidTagPropertyDescriptor("PidTagSenderSearchKey", "PR_SENDER_SEARCH_KEY", 3101, 258);
    
    /**
    <summary>
    <para>PidTagSenderSmtpAddress : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor senderSmtpAddress = new PidTagPropertyDescriptor("PidTagSenderSmtpAddress", null, 23809, 31);
    
    /**
    <summary>
    <para>PidTagSenderTelephoneNumber : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor senderTelephoneNumber = new PidTagPropertyDescriptor("PidTagSenderTelephoneNumber", null, 26626, 31);
    
    /**
    <summary>
    <para>PidTagSendInternetEncoding : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sendInternetEncoding = new PidTagPropertyDescriptor("PidTagSendInternetEncoding", "PR_SEND_INTERNET_ENCODING", 14961, 3);
    
    /**
    <summary>
    <para>PidTagSendRichInfo : Type: PT_BOOLEAN</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sendRichInfo = new PidTagPropertyDescriptor("PidTagSendRichInfo", "PR_SEND_RICH_INFO", 14912, 11);
    
    /**
    <summary>
    <para>PidTagSensitivity : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sensitivity = new PidTagPropertyDescriptor("PidTagSensitivity", "PR_SENSITIVITY", 54, 3);
    
    /**
    <summary>
    <para>PidTagSentMailSvrEID : Type: PT_SVREID</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sentMailSvrEID = new PidTagPropertyDescriptor("PidTagSentMailSvrEID", null, 26432, 251);
    
    /**
    <summary>
    <para>PidTagSentRepresentingAddressType : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sentRepresentingAddressType = new PidTagPropertyDescriptor("PidTagSentRepresentingAddressType", "PR_SENT_REPRESENTING_ADDRTYPE", 100, 31);
    
    /**
    <summary>
    <para>PidTagSentRepresentingEmailAddress : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sentRepresentingEmailAddress = new PidTagPropertyDescriptor("PidTagSentRepresentingEmailAddress", "PR_SENT_REPRESENTING_EMAIL_ADDRESS", 101, 31);
    
    /**
    <summary>
    <para>PidTagSentRepresentingEntryId : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sentRepresentingEntryId = new PidTagPropertyDescriptor("PidTagSentRepresentingEntryId", "PR_SENT_REPRESENTING_ENTRYID", 65, 258);
    
    /**
    <summary>
    <para>PidTagSentRepresentingFlags : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sentRepresentingFlags = new PidTagPropertyDescriptor("PidTagSentRepresentingFlags", null, 16410, 3);
    
    /**
    <summary>
    <para>PidTagSentRepresentingName : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sentRepresentingName = new PidTagPropertyDescriptor("PidTagSentRepresentingName", "PR_SENT_REPRESENTING_NAME", 66, 31);
    
    /**
    <summary>
    <para>PidTagSentRepresentingSearchKey : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sentRepresentingSearchKey = new PidTagPropertyDescriptor("PidTagSentRepresentingSearchKey", "PR_SENT_REPRESENTING_SEARCH_KEY", 59, 258);
    
    /**
    <summary>
    <para>PidTagSentRepresentingSmtpAddress : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sentRepresentingSmtpAddress = new PidTagPropertyDescriptor("PidTagSentRepresentingSmtpAddress", "PR_SENT_REPRESENTING_SMTP_ADDRESS", 23810, 31);
    
    /**
    <summary>
    <para>PidTagSmtpAddress : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor smtpAddress = new PidTagPropertyDescriptor("PidTagSmtpAddress", "PR_SMTP_ADDRESS", 14846, 31);
    
    /**
    <summary>
    <para>PidTagSortLocaleId : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sortLocaleId = new PidTagPropertyDescriptor("PidTagSortLocaleId", "PR_SORT_LOCALE_ID", 26373, 3);
    
    /**
    <summary>
    <para>PidTagSourceKey : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor sourceKey = new PidTagPropertyDescriptor("PidTagSourceKey", "PR_SOURCE_KEY", 26080, 258);
    
    /**
    <summary>
    <para>PidTagSpokenName : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor spokenName = new PidTagPropertyDescriptor("PidTagSpokenName", "PR_EMS_AB_UM_SPOKEN_NAME", 36034, 258);
    
    /**
    <summary>
    <para>PidTagSpouseName : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor spouseName = new PidTagPropertyDescriptor("PidTagSpouseName", "PR_SPOUSE_NAME", 14920, 31);
    
    /**
    <summary>
    <para>PidTagStartDate : Type: PT_SYSTIME</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor startDate = new PidTagPropertyDescriptor("PidTagStartDate", "PR_START_DATE", 96, 64);
    
    /**
    <summary>
    <para>PidTagStartDateEtc : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor startDateEtc = new PidTagPropertyDescriptor("PidTagStartDateEtc", "PR_START_DATE_ETC", 12315, 258);
    
    /**
    <summary>
    <para>PidTagStateOrProvince : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor stateOrProvince = new PidTagPropertyDescriptor("PidTagStateOrProvince", "PR_STATE_OR_PROVINCE", 14888, 31);
    
    /**
    <summary>
    <para>PidTagStoreEntryId : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor storeEntryId = new PidTagPropertyDescriptor("PidTagStoreEntryId", "PR_STORE_ENTRYID", 4091, 258);
    
    /**
    <summary>
    <para>PidTagStoreState : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor storeState = new PidTagPropertyDescriptor("PidTagStoreState", "PR_STORE_STATE", 13326, 3);
    
    /**
    <summary>
    <para>PidTagStoreSupportMask : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor storeSupportMask = new PidTagPropertyDescriptor("PidTagStoreSupportMask", "PR_STORE_SUPPORT_MASK", 13325, 3);
    
    /**
    <summary>
    <para>PidTagStreetAddress : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor streetAddress = new PidTagPropertyDescriptor("PidTagStreetAddress", "PR_STREET_ADDRESS", 14889, 31);
    
    /**
    <summary>
    <para>PidTagSubfolders : Type: PT_BOOLEAN</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor subfolders = new PidTagPropertyDescriptor("PidTagSubfolders", "PR_SUBFOLDERS", 13834, 11);
    
    /**
    <summary>
    <para>PidTagSubject : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor subject = new PidTagPropertyDescriptor("PidTagSubject", "PR_SUBJECT", 55, 31);
    
    /**
    <summary>
    <para>PidTagSubjectPrefix : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor subjectPrefix = new PidTagPropertyDescriptor("PidTagSubjectPrefix", "PR_SUBJECT_PREFIX", 61, 31);
    
    /**
    <summary>
    <para>PidTagSupplementaryInfo : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor supplementaryInfo = new PidTagPropertyDescriptor("PidTagSupplementaryInfo", "PR_SUPPLEMENTARY_INFO", 3099, 31);
    
    /**
    <summary>
    <para>PidTagSurname : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor surname = new PidTagPropertyDescriptor("PidTagSurname", "PR_SURNAME", 14865, 31);
    
    /**
    <summary>
    <para>PidTagSwappedToDoData : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor swappedToDoData = new PidTagPropertyDescriptor("PidTagSwappedToDoData", "PR_SWAPPED_TODO_DATA", 3629, 258);
    
    /**
    <summary>
    <para>PidTagSwappedToDoStore : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor swappedToDoStore = new PidTagPropertyDescriptor("PidTagSwappedToDoStore", "PR_SWAPPED_TODO_STORE", 3628, 258);
    
    /**
    <summary>
    <para>PidTagTargetEntryId : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor targetEntryId = new PidTagPropertyDescriptor("PidTagTargetEntryId", "PR_TARGET_ENTRYID", 12304, 258);
    
    /**
    <summary>
    <para>PidTagTelecommunicationsDeviceForDeafTelephoneNumber : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor telecommunicationsDeviceForDeafTelephoneNumber = new PidTagPropertyDescriptor("PidTagTelecommunicationsDeviceForDeafTelephoneNumber", "PR_TTYTDD_PHONE_NUMBER", 14923, 31);
    
    /**
    <summary>
    <para>PidTagTelexNumber : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor telexNumber = new PidTagPropertyDescriptor("PidTagTelexNumber", "PR_TELEX_NUMBER", 14892, 31);
    
    /**
    <summary>
    <para>PidTagTemplateData : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor templateData = new PidTagPropertyDescriptor("PidTagTemplateData", "PR_EMS_TEMPLATE_BLOB", 1, 258);
    
    /**
    <summary>
    <para>PidTagTemplateid : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor templateId = new PidTagPropertyDescriptor("PidTagTemplateid", "PR_TEMPLATEID", 14594, 258);
    
    /**
    <summary>
    <para>PidTagTextAttachmentCharset : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor textAttachmentCharset = new PidTagPropertyDescriptor("PidTagTextAttachmentCharset", null, 14107, 31);
    
    /**
    <summary>
    <para>PidTagThumbnailPhoto : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor thumbnailPhoto = new PidTagPropertyDescriptor("PidTagThumbnailPhoto", "PR_EMS_AB_THUMBNAIL_PHOTO", 35998, 258);
    
    /**
    <summary>
    <para>PidTagTitle : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor title = new PidTagPropertyDescriptor("PidTagTitle", "PR_TITLE", 14871, 31);
    
    /**
    <summary>
    <para>PidTagTnefCorrelationKey : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor tnefCorrelationKey = new PidTagPropertyDescriptor("PidTagTnefCorrelationKey", "PR_TNEF_CORRELATION_KEY", 127, 258);
    
    /**
    <summary>
    <para>PidTagToDoItemFlags : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor toDoItemFlags = new PidTagPropertyDescriptor("PidTagToDoItemFlags", "PR_TODO_ITEM_FLAGS", 3627, 3);
    
    /**
    <summary>
    <para>PidTagTransmittableDisplayName : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor transmittableDisplayName = new PidTagPropertyDescriptor("PidTagTransmittableDisplayName", "PR_TRANSMITABLE_DISPLAY_NAME", 14880, 31);
    
    /**
    <summary>
    <para>PidTagTransportMessageHeaders : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor transportMessageHeaders = new PidTagPropertyDescriptor("PidTagTransportMessageHeaders", "PR_TRANSPORT_MESSAGE_HEADERS", 125, 31);
    
    /**
    <summary>
    <para>PidTagTrustSender : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor trustSender = new PidTagPropertyDescriptor("PidTagTrustSender", "PR_TRUST_SENDER", 3705, 3);
    
    /**
    <summary>
    <para>PidTagUserCertificate : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor userCertificate = new PidTagPropertyDescriptor("PidTagUserCertificate", "PR_USER_CERTIFICATE", 14882, 258);
    
    /**
    <summary>
    <para>PidTagUserEntryId : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor userEntryId = new PidTagPropertyDescriptor("PidTagUserEntryId", "PR_USER_ENTRYID", 26137, 258);
    
    /**
    <summary>
    <para>PidTagUserX509Certificate : Type: PT_MV_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor userX509Certificate = new PidTagPropertyDescriptor("PidTagUserX509Certificate", "PR_USER_X509_CERTIFICATE", 14960, 4354);
    
    /**
    <summary>
    <para>PidTagViewDescriptorBinary : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor viewDescriptorBinary = new PidTagPropertyDescriptor("PidTagViewDescriptorBinary", "PR_VD_BINARY", 28673, 258);
    
    /**
    <summary>
    <para>PidTagViewDescriptorName : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor viewDescriptorName = new PidTagPropertyDescriptor("PidTagViewDescriptorName", "PR_VD_NAME", 28678, 31);
    
    /**
    <summary>
    <para>PidTagViewDescriptorStrings : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor viewDescriptorStrings = new PidTagPropertyDescriptor("PidTagViewDescriptorStrings", "PR_VD_STRINGS", 28674, 31);
    
    /**
    <summary>
    <para>PidTagViewDescriptorVersion : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor viewDescriptorVersion = new PidTagPropertyDescriptor("PidTagViewDescriptorVersion", "PR_VD_VERSION", 28679, 3);
    
    /**
    <summary>
    <para>PidTagVoiceMessageAttachmentOrder : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor voiceMessageAttachmentOrder = new PidTagPropertyDescriptor("PidTagVoiceMessageAttachmentOrder", null, 26629, 31);
    
    /**
    <summary>
    <para>PidTagVoiceMessageDuration : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor voiceMessageDuration = new PidTagPropertyDescriptor("PidTagVoiceMessageDuration", null, 26625, 3);
    
    /**
    <summary>
    <para>PidTagVoiceMessageSenderName : Type: PT_UNICODE</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor voiceMessageSenderName = new PidTagPropertyDescriptor("PidTagVoiceMessageSenderName", null, 26627, 31);
    
    /**
    <summary>
    <para>PidTagWeddingAnniversary : Type: PT_SYSTIME</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor weddingAnniversary = new PidTagPropertyDescriptor("PidTagWeddingAnniversary", "PR_WEDDING_ANNIVERSARY", 14913, 64);
    
    /**
    <summary>
    <para>PidTagWlinkAddressBookEID : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor wlinkAddressBookEID = new PidTagPropertyDescriptor("PidTagWlinkAddressBookEID", "PR_WLINK_ABEID", 26708, 258);
    
    /**
    <summary>
    <para>PidTagWlinkAddressBookStoreEID : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor wlinkAddressBookStoreEID = new PidTagPropertyDescriptor("PidTagWlinkAddressBookStoreEID", "PR_WLINK_AB_EXSTOREEID", 26769, 258);
    
    /**
    <summary>
    <para>PidTagWlinkCalendarColor : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor wlinkCalendarColor = new PidTagPropertyDescriptor("PidTagWlinkCalendarColor", "PR_WLINK_CALENDAR_COLOR", 26707, 3);
    
    /**
    <summary>
    <para>PidTagWlinkClientID : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor wlinkClientID = new PidTagPropertyDescriptor("PidTagWlinkClientID", "PR_WLINK_CLIENTID", 26768, 258);
    
    /**
    <summary>
    <para>PidTagWlinkEntryId : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor wlinkEntryId = new PidTagPropertyDescriptor("PidTagWlinkEntryId", "PR_WLINK_ENTRYID", 26700, 258);
    
    /**
    <summary>
    <para>PidTagWlinkFlags : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor wlinkFlags = new PidTagPropertyDescriptor("PidTagWlinkFlags", "PR_WLINK_FLAGS", 26698, 3);
    
    /**
    <summary>
    <para>PidTagWlinkFolderType : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor wlinkFolderType = new PidTagPropertyDescriptor("PidTagWlinkFolderType", "PR_WLINK_FOLDER_TYPE", 26703, 258);
    /**
     * PidTagWlinkGroupClsid, type PT_BINARY (258). Although the value is a class id, it is
     * declared with 258, not a CLSID type code, so it is carried as raw bytes. Anything reading or
     * writing it must keep it as a byte array. Its id 26704 (0x6850) is not reused elsewhere in
     * this file.
     */
    public static final PidTagPropertyDescriptor wlinkGroupClsid = new PidTagPropertyDescriptor("PidTagWlinkGroupClsid", "PR_WLINK_GROUP_CLSID", 26704, 258);
    /**
     * PidTagWlinkGroupHeaderID, type PT_BINARY (258), with no canonical PR_ name, so the second
     * field is null here. Its id 26690 (0x6842) with type 258 is the same pair as searchFolderId.
     * The id and type alone cannot tell these two descriptors apart; only the first name differs.
     * Anything that indexes descriptors by id, or by id plus type, will see two entries for this
     * key. The same id 26690 is not shared with any PT_LONG entry in this file.
     */
    public static final PidTagPropertyDescriptor wlinkGroupHeaderID = new PidTagPropertyDescriptor("PidTagWlinkGroupHeaderID", null, 26690, 258);
    /**
     * PidTagWlinkGroupName, type PT_UNICODE (31). As a combined tag this is 26705 * 65536 + 31 =
     * 1,750,138,911, or 0x6851001F. The id 26705 is also used by scheduleInfoMonthsTentative, but
     * with type 4099 (PT_MV_LONG). The two differ only once the type is part of the key.
     */
    public static final PidTagPropertyDescriptor wlinkGroupName = new PidTagPropertyDescriptor("PidTagWlinkGroupName", "PR_WLINK_GROUP_NAME", 26705, 31);
    /**
     * PidTagWlinkOrdinal, type PT_BINARY (258), id 26699 (0x684B). The ordinal is declared as
     * bytes, not as a PT_LONG. Any ordering built on it compares byte arrays rather than integers.
     */
    public static final PidTagPropertyDescriptor wlinkOrdinal = new PidTagPropertyDescriptor("PidTagWlinkOrdinal", "PR_WLINK_ORDINAL", 26699, 258);
    /**
     * PidTagWlinkRecordKey, type PT_BINARY (258), id 26701 (0x684D), canonical name
     * PR_WLINK_RECKEY. The canonical name is shorter than the Pid name. Matching by canonical name
     * must use the string exactly as written here.
     */
    public static final PidTagPropertyDescriptor wlinkRecordKey = new PidTagPropertyDescriptor("PidTagWlinkRecordKey", "PR_WLINK_RECKEY", 26701, 258);
    /**
     * PidTagWlinkROGroupType, type PT_LONG (3). Its id 26770 (0x6892) lies outside the 26697 to
     * 26709 run that most Wlink entries use, so a range check over Wlink ids would miss it.
     * wlinkAddressBookStoreEID (26769) and wlinkClientID (26768) sit next to it in the same
     * outlying block.
     */
    public static final PidTagPropertyDescriptor wlinkROGroupType = new PidTagPropertyDescriptor("PidTagWlinkROGroupType", "PR_WLINK_RO_GROUP_TYPE", 26770, 3);
    public static final PidTagPropertyDescriptor wlinkSaveStamp = new PidTagPropertyDescriptor("PidTagWlinkSaveStamp", null, 26695, 3);
    /**
     * PidTagWlinkSection, type PT_LONG (3), id 26706 (0x6852). No other entry in this file uses
     * this id.
     */
    public static final PidTagPropertyDescriptor wlinkSection = new PidTagPropertyDescriptor("PidTagWlinkSection", "PR_WLINK_SECTION", 26706, 3);
    /**
     * PidTagWlinkStoreEntryId, type PT_BINARY (258), id 26702 (0x684E). It is kept separate from
     * wlinkEntryId (26700, also 258), so the store and the item each have their own entry id.
     */
    public static final PidTagPropertyDescriptor wlinkStoreEntryId = new PidTagPropertyDescriptor("PidTagWlinkStoreEntryId", "PR_WLINK_STORE_ENTRYID", 26702, 258);
    /**
     * PidTagWlinkType, type PT_LONG (3), id 26697 (0x6849). This is the lowest id in the main
     * Wlink run, which continues up to wlinkAddressBookEID at 26708.
     */
    public static final PidTagPropertyDescriptor wlinkType = new PidTagPropertyDescriptor("PidTagWlinkType", "PR_WLINK_TYPE", 26697, 3);
    
    /**
    <summary>
    <para>PR_ABSTRACT : Type: PT_STRING8</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor abstractProp = new PidTagPropertyDescriptor("", "PR_ABSTRACT", 1071251486L);
    
    /**
    <summary>
    <para>PR_ACTIVE_USER_ENTRYID : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor activeUserEntryId = new PidTagPropertyDescriptor("", "PR_ACTIVE_USER_ENTRYID", 1716650242L);
    
    /**
    <summary>
    <para>PR_ADDRBOOK_FOR_LOCAL_SITE_ENTRYID : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor addrbookForLocalSiteEntryId = new PidTagPropertyDescriptor("", "PR_ADDRBOOK_FOR_LOCAL_SITE_ENTRYID", 1713766658L);
    
    /**
    <summary>
    <para>PR_ADDRESS_BOOK_DISPLAY_NAME : Type: PT_STRING8</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor addressBookDisplayName = new PidTagPropertyDescriptor("", "PR_ADDRESS_BOOK_DISPLAY_NAME", 1072168990L);
    
    /**
    <summary>
    <para>PR_ARRIVAL_TIME : Type: PT_SYSTIME</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor arrivalTime = new PidTagPropertyDescriptor("", "PR_ARRIVAL_TIME", 1717502016L);
    
    /**
    <summary>
    <para>PR_ASSOC_MESSAGE_SIZE : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor assocMessageSize = new PidTagPropertyDescriptor("", "PR_ASSOC_MESSAGE_SIZE", 1723072515L);
    
    /**
    <summary>
    <para>PR_ASSOC_MESSAGE_SIZE_EXTENDED : Type: PT_I8</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor assocMessageSizeExtended = new PidTagPropertyDescriptor("", "PR_ASSOC_MESSAGE_SIZE_EXTENDED", 1723072532L);
    
    /**
    <summary>
    <para>PR_ASSOC_MSG_W_ATTACH_COUNT : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor assocMsgWAttachCount = new PidTagPropertyDescriptor("", "PR_ASSOC_MSG_W_ATTACH_COUNT", 1722679299L);
    
    /**
    <summary>
    <para>PR_ATTACH_ON_ASSOC_MSG_COUNT : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor attachOnAssocMsgCount = new PidTagPropertyDescriptor("", "PR_ATTACH_ON_ASSOC_MSG_COUNT", 1722941443L);
    
    /**
    <summary>
    <para>PR_ATTACH_ON_NORMAL_MSG_COUNT : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor attachOnNormalMsgCount = new PidTagPropertyDescriptor("", "PR_ATTACH_ON_NORMAL_MSG_COUNT", 1722875907L);
    
    /**
    <summary>
    <para>PR_AUTO_ADD_NEW_SUBS : Type: PT_BOOLEAN</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor autoAddNewSubs = new PidTagPropertyDescriptor("", "PR_AUTO_ADD_NEW_SUBS", 1709506571L);
    
    /**
    <summary>
    <para>PR_BILATERAL_INFO : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor bilateralInfo = new PidTagPropertyDescriptor("", "PR_BILATERAL_INFO", 1071382786L);
    
    /**
    <summary>
    <para>PR_CACHED_COLUMN_COUNT : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor cachedColumnCount = new PidTagPropertyDescriptor("", "PR_CACHED_COLUMN_COUNT", 1722548227L);
    
    /**
    <summary>
    <para>PR_CATEG_COUNT : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor categCount = new PidTagPropertyDescriptor("", "PR_CATEG_COUNT", 1722482691L);
    
    /**
    <summary>
    <para>PR_CHANGE_ADVISOR : Type: PT_OBJECT</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor changeAdvisor = new PidTagPropertyDescriptor("", "PR_CHANGE_ADVISOR", 1714683917L);
    
    /**
    <summary>
    <para>PR_CHANGE_NOTIFICATION_GUID : Type: PT_CLSID</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor changeNotificationGuid = new PidTagPropertyDescriptor("", "PR_CHANGE_NOTIFICATION_GUID", 1714880584L);
    
    /**
    <summary>
    <para>PR_COLLECTOR : Type: PT_OBJECT</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor collector = new PidTagPropertyDescriptor("", "PR_COLLECTOR", 1714290701L);
    
    /**
    <summary>
    <para>PR_CONTACT_COUNT : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor contactCount = new PidTagPropertyDescriptor("", "PR_CONTACT_COUNT", 1723269123L);
    
    /**
    <summary>
    <para>PR_CONTENT_SEARCH_KEY : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor contentSearchKey = new PidTagPropertyDescriptor("", "PR_CONTENT_SEARCH_KEY", 1717960962L);
    
    /**
    <summary>
    <para>PR_CONTENTS_SYNCHRONIZER : Type: PT_OBJECT</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor contentsSynchronizer = new PidTagPropertyDescriptor("", "PR_CONTENTS_SYNCHRONIZER", 1714225165L);
    
    /**
    <summary>
    <para>PR_DELETED_ASSOC_MESSAGE_SIZE_EXTENDED : Type: PT_I8</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor deletedAssocMessageSizeExtended = new PidTagPropertyDescriptor("", "PR_DELETED_ASSOC_MESSAGE_SIZE_EXTENDED", 1721565204L);
    
    /**
    <summary>
    <para>PR_DELETED_ASSOC_MSG_COUNT : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor deletedAssocMsgCount = new PidTagPropertyDescriptor("", "PR_DELETED_ASSOC_MSG_COUNT", 1715666947L);
    
    /**
    <summary>
    <para>PR_DELETED_FOLDER_COUNT : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor deletedFolderCount = new PidTagPropertyDescriptor("", "PR_DELETED_FOLDER_COUNT", 1715535875L);
    
    /**
    <summary>
    <para>PR_DELETED_MESSAGE_SIZE_EXTENDED : Type: PT_I8</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor deletedMessageSizeExtended = new PidTagPropertyDescriptor("", "PR_DELETED_MESSAGE_SIZE_EXTENDED", 1721434132L);
    
    /**
    <summary>
    <para>PR_DELETED_MSG_COUNT : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor deletedMsgCount = new PidTagPropertyDescriptor("", "PR_DELETED_MSG_COUNT", 1715470339L);
    
}
