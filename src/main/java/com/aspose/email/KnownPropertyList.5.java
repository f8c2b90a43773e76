package com.aspose.email;

/** 
 Collection of <see cref="T:com.aspose.email.PropertyDescriptor" /> that represent
 known properties.*/
public final class KnownPropertyList implements Iterable<PropertyDescriptor>
{
    /** 
     Gets known named property PidNameCategory.*/
    public static final PidNamePropertyDescriptor pidNameCategory = new PidNamePropertyDescriptor("PidNameCategory", "Category", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameCharacterCount.*/
    public static final PidNamePropertyDescriptor pidNameCharacterCount = new PidNamePropertyDescriptor("PidNameCharacterCount", "CharCount", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameComments.*/
    public static final PidNamePropertyDescriptor pidNameComments = new PidNamePropertyDescriptor("PidNameComments", "Comments", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameCompany.*/
    public static final PidNamePropertyDescriptor pidNameCompany = new PidNamePropertyDescriptor("PidNameCompany", "Company", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameContentBase.*/
    public static final PidNamePropertyDescriptor pidNameContentBase = new PidNamePropertyDescriptor("PidNameContentBase", "Content-Base", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameContentClass.*/
    public static final PidNamePropertyDescriptor pidNameContentClass = new PidNamePropertyDescriptor("PidNameContentClass", "Content-Class", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameContentType.*/
    public static final PidNamePropertyDescriptor pidNameContentType = new PidNamePropertyDescriptor("PidNameContentType", "Content-Type", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameCreateDateTimeReadOnly.*/
    public static final PidNamePropertyDescriptor pidNameCreateDateTimeReadOnly = new PidNamePropertyDescriptor("PidNameCreateDateTimeReadOnly", "CreateDtmRo", 0x40, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameCrossReference.*/
    public static final PidNamePropertyDescriptor pidNameCrossReference = new PidNamePropertyDescriptor("PidNameCrossReference", "Xref", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameDavId.*/
    public static final PidNamePropertyDescriptor pidNameDavId = new PidNamePropertyDescriptor("PidNameDavId", "DAV:id", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameDavIsCollection.*/
    public static final PidNamePropertyDescriptor pidNameDavIsCollection = new PidNamePropertyDescriptor("PidNameDavIsCollection", "DAV:iscollection", 0x0B, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameDavIsStructuredDocument.*/
    public static final PidNamePropertyDescriptor pidNameDavIsStructuredDocument = new PidNamePropertyDescriptor("PidNameDavIsStructuredDocument", "DAV:isstructureddocument", 0x0B, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameDavParentName.*/
    public static final PidNamePropertyDescriptor pidNameDavParentName = new PidNamePropertyDescriptor("PidNameDavParentName", "DAV:parentname", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameDavUid.*/
    public static final PidNamePropertyDescriptor pidNameDavUid = new PidNamePropertyDescriptor("PidNameDavUid", "DAV:uid", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameDocumentParts.*/
    public static final PidNamePropertyDescriptor pidNameDocumentParts = new PidNamePropertyDescriptor("PidNameDocumentParts", "DocParts", 0x101F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameEditTime.*/
    public static final PidNamePropertyDescriptor pidNameEditTime = new PidNamePropertyDescriptor("PidNameEditTime", "EditTime", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameExchangeIntendedBusyStatus.*/
    public static final PidNamePropertyDescriptor pidNameExchangeIntendedBusyStatus = new PidNamePropertyDescriptor("PidNameExchangeIntendedBusyStatus", "http://schemas.microsoft.com/exchange/intendedbusystatus", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameExchangeJunkEmailMoveStamp.*/
    public static final PidNamePropertyDescriptor pidNameExchangeJunkEmailMoveStamp = new PidNamePropertyDescriptor("PidNameExchangeJunkEmailMoveStamp", "http://schemas.microsoft.com/exchange/junkemailmovestamp", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameExchangeModifyExceptionStructure.*/
    public static final PidNamePropertyDescriptor pidNameExchangeModifyExceptionStructure = new PidNamePropertyDescriptor("PidNameExchangeModifyExceptionStructure", "http://schemas.microsoft.com/exchange/modifyexceptionstruct", 0x0102, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameExchangeNoModifyExceptions.*/
    public static final PidNamePropertyDescriptor pidNameExchangeNoModifyExceptions = new PidNamePropertyDescriptor("PidNameExchangeNoModifyExceptions", "http://schemas.microsoft.com/exchange/nomodifyexceptions", 0x0B, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameExchangePatternEnd.*/
    public static final PidNamePropertyDescriptor pidNameExchangePatternEnd = new PidNamePropertyDescriptor("PidNameExchangePatternEnd", "http://schemas.microsoft.com/exchange/patternend", 0x40, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameExchangePatternStart.*/
    public static final PidNamePropertyDescriptor pidNameExchangePatternStart = new PidNamePropertyDescriptor("PidNameExchangePatternStart", "http://schemas.microsoft.com/exchange/patternstart", 0x40, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameExchangeReminderInterval.*/
    public static final PidNamePropertyDescriptor pidNameExchangeReminderInterval = new PidNamePropertyDescriptor("PidNameExchangeReminderInterval", "http://schemas.microsoft.com/exchange/reminderinterval", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameExchDatabaseSchema.*/
    public static final PidNamePropertyDescriptor pidNameExchDatabaseSchema = new PidNamePropertyDescriptor("PidNameExchDatabaseSchema", "urn:schemas-microsoft-com:exch-data:baseschema", 0x101F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameExchDataExpectedContentClass.*/
    public static final PidNamePropertyDescriptor pidNameExchDataExpectedContentClass = new PidNamePropertyDescriptor("PidNameExchDataExpectedContentClass", "urn:schemas-microsoft-com:exch-data:expected-content-class", 0x101F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameExchDataSchemaCollectionReference.*/
    public static final PidNamePropertyDescriptor pidNameExchDataSchemaCollectionReference = new PidNamePropertyDescriptor("PidNameExchDataSchemaCollectionReference", "urn:schemas-microsoft-com:exch-data:schema-collection-ref", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameExtractedAddresses.*/
    public static final PidNamePropertyDescriptor pidNameExtractedAddresses = new PidNamePropertyDescriptor("PidNameExtractedAddresses", "XmlExtractedAddresses", 0x1F, KnownPropertySets.xmlExtractedEntitiesGuid.toUuid());

    /** 
     Gets known named property PidNameExtractedContacts.*/
    public static final PidNamePropertyDescriptor pidNameExtractedContacts = new PidNamePropertyDescriptor("PidNameExtractedContacts", "XmlExtractedContacts", 0x1F, KnownPropertySets.xmlExtractedEntitiesGuid.toUuid());

    /** 
     Gets known named property PidNameExtractedEmails.*/
    public static final PidNamePropertyDescriptor pidNameExtractedEmails = new PidNamePropertyDescriptor("PidNameExtractedEmails", "XmlExtractedEmails", 0x1F, KnownPropertySets.xmlExtractedEntitiesGuid.toUuid());

    /** 
     Gets known named property PidNameExtractedMeetings.*/
    public static final PidNamePropertyDescriptor pidNameExtractedMeetings = new PidNamePropertyDescriptor("PidNameExtractedMeetings", "XmlExtractedMeetings", 0x1F, KnownPropertySets.xmlExtractedEntitiesGuid.toUuid());

    /** 
     Gets known named property PidNameExtractedPhones.*/
    public static final PidNamePropertyDescriptor pidNameExtractedPhones = new PidNamePropertyDescriptor("PidNameExtractedPhones", "XmlExtractedPhones", 0x1F, KnownPropertySets.xmlExtractedEntitiesGuid.toUuid());

    /** 
     Gets known named property PidNameExtractedTasks.*/
    public static final PidNamePropertyDescriptor pidNameExtractedTasks = new PidNamePropertyDescriptor("PidNameExtractedTasks", "XmlExtractedTasks", 0x1F, KnownPropertySets.xmlExtractedEntitiesGuid.toUuid());

    /** 
     Gets known named property PidNameExtractedUrls.*/
    public static final PidNamePropertyDescriptor pidNameExtractedUrls = new PidNamePropertyDescriptor("PidNameExtractedUrls", "XmlExtractedUrls", 0x1F, KnownPropertySets.xmlExtractedEntitiesGuid.toUuid());

    /** 
     Gets known named property PidNameFrom.*/
    public static final PidNamePropertyDescriptor pidNameFrom = new PidNamePropertyDescriptor("PidNameFrom", "From", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameHeadingPairs.*/
    public static final PidNamePropertyDescriptor pidNameHeadingPairs = new PidNamePropertyDescriptor("PidNameHeadingPairs", "HeadingPairs", 0x0102, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameHiddenCount.*/
    public static final PidNamePropertyDescriptor pidNameHiddenCount = new PidNamePropertyDescriptor("PidNameHiddenCount", "HiddenCount", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameHttpmailCalendar.*/
    public static final PidNamePropertyDescriptor pidNameHttpmailCalendar = new PidNamePropertyDescriptor("PidNameHttpmailCalendar", "urn:schemas:httpmail:calendar", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameHttpmailHtmlDescription.*/
    public static final PidNamePropertyDescriptor pidNameHttpmailHtmlDescription = new PidNamePropertyDescriptor("PidNameHttpmailHtmlDescription", "urn:schemas:httpmail:htmldescription", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameHttpmailSendMessage.*/
    public static final PidNamePropertyDescriptor pidNameHttpmailSendMessage = new PidNamePropertyDescriptor("PidNameHttpmailSendMessage", "urn:schemas:httpmail:sendmsg", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameICalendarRecurrenceDate.*/
    public static final PidNamePropertyDescriptor pidNameICalendarRecurrenceDate = new PidNamePropertyDescriptor("PidNameICalendarRecurrenceDate", "urn:schemas:calendar:rdate", 0x1040, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameICalendarRecurrenceRule.*/
    public static final PidNamePropertyDescriptor pidNameICalendarRecurrenceRule = new PidNamePropertyDescriptor("PidNameICalendarRecurrenceRule", "urn:schemas:calendar:rrule", 0x101F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameInternetSubject.*/
    public static final PidNamePropertyDescriptor pidNameInternetSubject = new PidNamePropertyDescriptor("PidNameInternetSubject", "Subject", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameKeywords.*/
    public static final PidNamePropertyDescriptor pidNameKeywords = new PidNamePropertyDescriptor("PidNameKeywords", "Keywords", 0x101F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameLastAuthor.*/
    public static final PidNamePropertyDescriptor pidNameLastAuthor = new PidNamePropertyDescriptor("PidNameLastAuthor", "LastAuthor", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameLastPrinted.*/
    public static final PidNamePropertyDescriptor pidNameLastPrinted = new PidNamePropertyDescriptor("PidNameLastPrinted", "LastPrinted", 0x40, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameLastSaveDateTime.*/
    public static final PidNamePropertyDescriptor pidNameLastSaveDateTime = new PidNamePropertyDescriptor("PidNameLastSaveDateTime", "LastSaveDtm", 0x40, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameLineCount.*/
    public static final PidNamePropertyDescriptor pidNameLineCount = new PidNamePropertyDescriptor("PidNameLineCount", "LineCount", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameLinksDirty.*/
    public static final PidNamePropertyDescriptor pidNameLinksDirty = new PidNamePropertyDescriptor("PidNameLinksDirty", "LinksDirty", 0x0B, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameLocationUrl.*/
    public static final PidNamePropertyDescriptor pidNameLocationUrl = new PidNamePropertyDescriptor("PidNameLocationUrl", "urn:schemas:calendar:locationurl", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameManager.*/
    public static final PidNamePropertyDescriptor pidNameManager = new PidNamePropertyDescriptor("PidNameManager", "Manager", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameMultimediaClipCount.*/
    public static final PidNamePropertyDescriptor pidNameMultimediaClipCount = new PidNamePropertyDescriptor("PidNameMultimediaClipCount", "MMClipCount", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameNoteCount.*/
    public static final PidNamePropertyDescriptor pidNameNoteCount = new PidNamePropertyDescriptor("PidNameNoteCount", "NoteCount", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameOMSAccountGuid.*/
    public static final PidNamePropertyDescriptor pidNameOMSAccountGuid = new PidNamePropertyDescriptor("PidNameOMSAccountGuid", "OMSAccountGuid", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameOMSMobileModel.*/
    public static final PidNamePropertyDescriptor pidNameOMSMobileModel = new PidNamePropertyDescriptor("PidNameOMSMobileModel", "OMSMobileModel", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameOMSScheduleTime.*/
    public static final PidNamePropertyDescriptor pidNameOMSScheduleTime = new PidNamePropertyDescriptor("PidNameOMSScheduleTime", "OMSScheduleTime", 0x40, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameOMSServiceType.*/
    public static final PidNamePropertyDescriptor pidNameOMSServiceType = new PidNamePropertyDescriptor("PidNameOMSServiceType", "OMSServiceType", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameOMSSourceType.*/
    public static final PidNamePropertyDescriptor pidNameOMSSourceType = new PidNamePropertyDescriptor("PidNameOMSSourceType", "OMSSourceType", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNamePageCount.*/
    public static final PidNamePropertyDescriptor pidNamePageCount = new PidNamePropertyDescriptor("PidNamePageCount", "PageCount", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameParagraphCount.*/
    public static final PidNamePropertyDescriptor pidNameParagraphCount = new PidNamePropertyDescriptor("PidNameParagraphCount", "ParCount", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNamePhishingStamp.*/
    public static final PidNamePropertyDescriptor pidNamePhishingStamp = new PidNamePropertyDescriptor("PidNamePhishingStamp", "http://schemas.microsoft.com/outlook/phishingstamp", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNamePresentationFormat.*/
    public static final PidNamePropertyDescriptor pidNamePresentationFormat = new PidNamePropertyDescriptor("PidNamePresentationFormat", "PresFormat", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameQuarantineOriginalSender.*/
    public static final PidNamePropertyDescriptor pidNameQuarantineOriginalSender = new PidNamePropertyDescriptor("PidNameQuarantineOriginalSender", "quarantine-original-sender", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameRevisionNumber.*/
    public static final PidNamePropertyDescriptor pidNameRevisionNumber = new PidNamePropertyDescriptor("PidNameRevisionNumber", "RevNumber", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameRightsManagementLicense.*/
    public static final PidNamePropertyDescriptor pidNameRightsManagementLicense = new PidNamePropertyDescriptor("PidNameRightsManagementLicense", "DRMLicense", 0x1102, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameScale.*/
    public static final PidNamePropertyDescriptor pidNameScale = new PidNamePropertyDescriptor("PidNameScale", "Scale", 0x0B, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameSecurity.*/
    public static final PidNamePropertyDescriptor pidNameSecurity = new PidNamePropertyDescriptor("PidNameSecurity", "Security", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameSlideCount.*/
    public static final PidNamePropertyDescriptor pidNameSlideCount = new PidNamePropertyDescriptor("PidNameSlideCount", "SlideCount", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameSubject.*/
    public static final PidNamePropertyDescriptor pidNameSubject = new PidNamePropertyDescriptor("PidNameSubject", "Subject", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameTemplate.*/
    public static final PidNamePropertyDescriptor pidNameTemplate = new PidNamePropertyDescriptor("PidNameTemplate", "Template", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameThumbnail.*/
    public static final PidNamePropertyDescriptor pidNameThumbnail = new PidNamePropertyDescriptor("PidNameThumbnail", "Thumbnail", 0x0102, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameTitle.*/
    public static final PidNamePropertyDescriptor pidNameTitle = new PidNamePropertyDescriptor("PidNameTitle", "Title", 0x1F, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameWordCount.*/
    public static final PidNamePropertyDescriptor pidNameWordCount = new PidNamePropertyDescriptor("PidNameWordCount", "WordCount", 0x03, KnownPropertySets.publicStringsGuid.toUuid());

    /** 
     Gets known named property PidNameXCallId.*/
    public static final PidNamePropertyDescriptor pidNameXCallId = new PidNamePropertyDescriptor("PidNameXCallId", "X-CallID", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXFaxNumberOfPages.*/
    public static final PidNamePropertyDescriptor pidNameXFaxNumberOfPages = new PidNamePropertyDescriptor("PidNameXFaxNumberOfPages", "X-FaxNumberOfPages", 0x02, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXRequireProtectedPlayOnPhone.*/
    public static final PidNamePropertyDescriptor pidNameXRequireProtectedPlayOnPhone = new PidNamePropertyDescriptor("PidNameXRequireProtectedPlayOnPhone", "X-RequireProtectedPlayOnPhone", 0x0B, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSenderTelephoneNumber.*/
    public static final PidNamePropertyDescriptor pidNameXSenderTelephoneNumber = new PidNamePropertyDescriptor("PidNameXSenderTelephoneNumber", "X-CallingTelephoneNumber", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingBrowseUrl.*/
    public static final PidNamePropertyDescriptor pidNameXSharingBrowseUrl = new PidNamePropertyDescriptor("PidNameXSharingBrowseUrl", "X-Sharing-Browse-Url", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingCapabilities.*/
    public static final PidNamePropertyDescriptor pidNameXSharingCapabilities = new PidNamePropertyDescriptor("PidNameXSharingCapabilities", "X-Sharing-Capabilities", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingConfigUrl.*/
    public static final PidNamePropertyDescriptor pidNameXSharingConfigUrl = new PidNamePropertyDescriptor("PidNameXSharingConfigUrl", "X-Sharing-Config-Url", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingExendedCaps.*/
    public static final PidNamePropertyDescriptor pidNameXSharingExendedCaps = new PidNamePropertyDescriptor("PidNameXSharingExendedCaps", "X-Sharing-Exended-Caps", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingFlavor.*/
    public static final PidNamePropertyDescriptor pidNameXSharingFlavor = new PidNamePropertyDescriptor("PidNameXSharingFlavor", "X-Sharing-Flavor", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingInstanceGuid.*/
    public static final PidNamePropertyDescriptor pidNameXSharingInstanceGuid = new PidNamePropertyDescriptor("PidNameXSharingInstanceGuid", "X-Sharing-Instance-Guid", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingLocalType.*/
    public static final PidNamePropertyDescriptor pidNameXSharingLocalType = new PidNamePropertyDescriptor("PidNameXSharingLocalType", "X-Sharing-Local-Type", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingProviderGuid.*/
    public static final PidNamePropertyDescriptor pidNameXSharingProviderGuid = new PidNamePropertyDescriptor("PidNameXSharingProviderGuid", "X-Sharing-Provider-Guid", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingProviderName.*/
    public static final PidNamePropertyDescriptor pidNameXSharingProviderName = new PidNamePropertyDescriptor("PidNameXSharingProviderName", "X-Sharing-Provider-Name", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingProviderUrl.*/
    public static final PidNamePropertyDescriptor pidNameXSharingProviderUrl = new PidNamePropertyDescriptor("PidNameXSharingProviderUrl", "X-Sharing-Provider-Url", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingRemoteName.*/
    public static final PidNamePropertyDescriptor pidNameXSharingRemoteName = new PidNamePropertyDescriptor("PidNameXSharingRemoteName", "X-Sharing-Remote-Name", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingRemotePath.*/
    public static final PidNamePropertyDescriptor pidNameXSharingRemotePath = new PidNamePropertyDescriptor("PidNameXSharingRemotePath", "X-Sharing-Remote-Path", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingRemoteStoreUid.*/
    public static final PidNamePropertyDescriptor pidNameXSharingRemoteStoreUid = new PidNamePropertyDescriptor("PidNameXSharingRemoteStoreUid", "X-Sharing-Remote-Store-Uid", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingRemoteType.*/
    public static final PidNamePropertyDescriptor pidNameXSharingRemoteType = new PidNamePropertyDescriptor("PidNameXSharingRemoteType", "X-Sharing-Remote-Type", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXSharingRemoteUid.*/
    public static final PidNamePropertyDescriptor pidNameXSharingRemoteUid = new PidNamePropertyDescriptor("PidNameXSharingRemoteUid", "X-Sharing-Remote-Uid", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXVoiceMessageAttachmentOrder.*/
    public static final PidNamePropertyDescriptor pidNameXVoiceMessageAttachmentOrder = new PidNamePropertyDescriptor("PidNameXVoiceMessageAttachmentOrder", "X-AttachmentOrder", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXVoiceMessageDuration.*/
    public static final PidNamePropertyDescriptor pidNameXVoiceMessageDuration = new PidNamePropertyDescriptor("PidNameXVoiceMessageDuration", "X-VoiceMessageDuration", 0x02, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known named property PidNameXVoiceMessageSenderName.*/
    public static final PidNamePropertyDescriptor pidNameXVoiceMessageSenderName = new PidNamePropertyDescriptor("PidNameXVoiceMessageSenderName", "X-VoiceMessageSenderName", 0x1F, KnownPropertySets.internetHeadersGuid.toUuid());

    /** 
     Gets known tag property PidTagAccess.*/
    public static final PidTagPropertyDescriptor pidTagAccess = new PidTagPropertyDescriptor("PidTagAccess", "PR_ACCESS", 0x0FF4, 0x03);

    /** 
     Gets known tag property PidTagAccessControlListData.*/
    public static final PidTagPropertyDescriptor pidTagAccessControlListData = new PidTagPropertyDescriptor("PidTagAccessControlListData", "PR_ACL_DATA", 0x3FE0, 0x0102);

    /** 
     Gets known tag property PidTagAccessLevel.*/
    public static final PidTagPropertyDescriptor pidTagAccessLevel = new PidTagPropertyDescriptor("PidTagAccessLevel", "PR_ACCESS_LEVEL", 0x0FF7, 0x03);

    /** 
     Gets known tag property PidTagAccount.*/
    public static final PidTagPropertyDescriptor pidTagAccount = new PidTagPropertyDescriptor("PidTagAccount", "PR_ACCOUNT", 0x3A00, 0x1F);

    /** 
     Gets known tag property PidTagAdditionalRenEntryIds.*/
    public static final PidTagPropertyDescriptor pidTagAdditionalRenEntryIds = new PidTagPropertyDescriptor("PidTagAdditionalRenEntryIds", "PR_ADDITIONAL_REN_ENTRYIDS", 0x36D8, 0x1102);

    /** 
     Gets known tag property PidTagAdditionalRenEntryIdsEx.*/
    public static final PidTagPropertyDescriptor pidTagAdditionalRenEntryIdsEx = new PidTagPropertyDescriptor("PidTagAdditionalRenEntryIdsEx", "PR_ADDITIONAL_REN_ENTRYIDS_EX", 0x36D9, 0x0102);

    /** 
     Gets known tag property PidTagAddressBookAuthorizedSenders.*/
    public static final PidTagPropertyDescriptor pidTagAddressBookAuthorizedSenders = new PidTagPropertyDescriptor("PidTagAddressBookAuthorizedSenders", "PR_EMS_AB_AUTH_ORIG", 0x8CD8, 0x000D);

    /** 
     Gets known tag property PidTagAddressBookContainerId.*/
    public static final PidTagPropertyDescriptor pidTagAddressBookContainerId = new PidTagPropertyDescriptor("PidTagAddressBookContainerId", "PR_EMS_AB_CONTAINERID", 0xFFFD, 0x03);

    /** 
     Gets known tag property PidTagAddressBookDeliveryContentLength.*/
    public static final PidTagPropertyDescriptor pidTagAddressBookDeliveryContentLength = new PidTagPropertyDescriptor("PidTagAddressBookDeliveryContentLength", "PR_EMS_AB_DELIV_CONT_LENGTH", 0x806A, 0x03);

    /** 
     Gets known tag property PidTagAddressBookDisplayNamePrintable.*/
    public static final PidTagPropertyDescriptor pidTagAddressBookDisplayNamePrintable = new PidTagPropertyDescriptor("PidTagAddressBookDisplayNamePrintable", "PR_EMS_AB_DISPLAY_NAME_PRINTABLE", 0x39FF, 0x1F);

    /** 
     Gets known tag property PidTagAddressBookDisplayTypeExtended.*/
    public static final PidTagPropertyDescriptor pidTagAddressBookDisplayTypeExtended = new PidTagPropertyDescriptor("PidTagAddressBookDisplayTypeExtended", "PR_EMS_AB_DISPLAY_TYPE_EX", 0x8C93, 0x03);

    /** 
     Gets known tag property PidTagAddressBookDistributionListExternalMemberCount.*/
    public static final PidTagPropertyDescriptor pidTagAddressBookDistributionListExternalMemberCount = new PidTagPropertyDescriptor("PidTagAddressBookDistributionListExternalMemberCount", "PR_EMS_AB_DL_EXTERNAL_MEMBER_COUNT", 0x8CE3, 0x03);

    /** 
     Gets known tag property PidTagAddressBookDistributionListMemberCount.*/
    public static final PidTagPropertyDescriptor pidTagAddressBookDistributionListMemberCount = new PidTagPropertyDescriptor("PidTagAddressBookDistributionListMemberCount", "PR_EMS_AB_DL_TOTAL_MEMBER_COUNT", 0x8CE2, 0x03);

    /** 
     Gets known tag property PidTagAddressBookDistributionListMemberSubmitAccepted.*/
    public static final PidTagPropertyDescriptor pidTagAddressBookDistributionListMemberSubmitAccepted = new PidTagPropertyDescriptor("PidTagAddressBookDistributionListMemberSubmitAccepted", "PR_EMS_AB_DL_MEM_SUBMIT_PERMS_BL_O", 0x8073, 0x000D);

}
