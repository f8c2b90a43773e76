package com.aspose.email;

/** Contains list of known MAPI properties.
 */
public final class KnownPropertyList implements Iterable<PropertyDescriptor> 
{
	/** Call ID
	 */
	public static final PidTagPropertyDescriptor  callId = new PidTagPropertyDescriptor( "PidTagCallId", null, 0x6806, 31);

	/** Car Phone Number
	 */
	public static final PidTagPropertyDescriptor  carTelephoneNumber = new PidTagPropertyDescriptor( "PidTagCarTelephoneNumber", "PR_CAR_TELEPHONE_NUMBER", 0x3A1E, 31);

	/** Recurrence ID that associates a calendar item with an exception.
	 */
	public static final PidTagPropertyDescriptor  cdoRecurrenceId = new PidTagPropertyDescriptor( "PidTagCdoRecurrenceid", "PR_CDO_RECURRENCEID", 0x10C5, 64);

	/** Change Key
	 */
	public static final PidTagPropertyDescriptor  changeKey = new PidTagPropertyDescriptor( "PidTagChangeKey", "PR_CHANGE_KEY", 0x65E2, 258);

	/** Change Number
	 */
	public static final PidTagPropertyDescriptor  changeNumber = new PidTagPropertyDescriptor( "PidTagChangeNumber", null, 0x67A4, 20);

	/** Children's Names
	 */
	public static final PidTagPropertyDescriptor  childrensNames = new PidTagPropertyDescriptor( "PidTagChildrensNames", "PR_CHILDRENS_NAMES", 0x3A58, 4127);

	/** Client Actions
	 */
	public static final PidTagPropertyDescriptor  clientActions = new PidTagPropertyDescriptor( "PidTagClientActions", "PR_CLIENT_ACTIONS", 0x6645, 258);

	/** Client Submit Time
	 */
	public static final PidTagPropertyDescriptor  clientSubmitTime = new PidTagPropertyDescriptor( "PidTagClientSubmitTime", "PR_CLIENT_SUBMIT_TIME", 0x0039, 64);

	/** Code Page ID
	 */
	public static final PidTagPropertyDescriptor  codePageId = new PidTagPropertyDescriptor( "PidTagCodePageId", "PR_CODE_PAGE_ID", 0x66C3, 3);

	/** PR_COMMENT stores a user comment about its associated object (Message object, Attachment object, or Folder object). The client can display this property when an object is viewed either in a list or in a properties view.
	 */
	public static final PidTagPropertyDescriptor  comment = new PidTagPropertyDescriptor( "PidTagComment", "PR_COMMENT", 0x3004, 31);

	/** Company Telephone Number
	 */
	public static final PidTagPropertyDescriptor  companyMainTelephoneNumber = new PidTagPropertyDescriptor( "PidTagCompanyMainTelephoneNumber", "PR_COMPANY_MAIN_PHONE_NUMBER", 0x3A57, 31);

	/** Company name; can be included in vCard data when an Address Book Contact object is translated.
	 */
	public static final PidTagPropertyDescriptor  companyName = new PidTagPropertyDescriptor( "PidTagCompanyName", "PR_COMPANY_NAME", 0x3A16, 31);

	/** Computer Network Name
	 */
	public static final PidTagPropertyDescriptor  computerNetworkName = new PidTagPropertyDescriptor( "PidTagComputerNetworkName", "PR_COMPUTER_NETWORK_NAME", 0x3A49, 31);

	/** Entry ID of the conflict message. can be set or  deleted, and its value must be an entry identifier of a message that is sent in response to a message from another client on another computer, and that message changes the same data on the object. This enables the two clients (on different computers) to detect a conflict and to initiate conflict management.
	 */
	public static final PidTagPropertyDescriptor  conflictEntryId = new PidTagPropertyDescriptor( "PidTagConflictEntryId", "PR_CONFLICT_ENTRYID", 0x3FF0, 258);

	/** PidTagContainerClass: Container class property enumerates sets and types for Message objects and properties. This property is attached to folder objects. When creating a Message object within a folder, a client application can query the test folder for the appropriate container class so that the client can take an action.  
	 */
	public static final PidTagPropertyDescriptor  containerClass = new PidTagPropertyDescriptor( "PidTagContainerClass", "PR_CONTAINER_CLASS", 0x3613, 31);

	/** Container Contents
	 */
	public static final PidTagPropertyDescriptor  containerContents = new PidTagPropertyDescriptor( "PidTagContainerContents", "PR_CONTAINER_CONTENTS", 0x360F, 13);

	/** Container Flags
	 */
	public static final PidTagPropertyDescriptor  containerFlags = new PidTagPropertyDescriptor( "PidTagContainerFlags", "PR_CONTAINER_FLAGS", 0x3600, 3);

	/** Container Hierarchy
	 */
	public static final PidTagPropertyDescriptor  containerHierarchy = new PidTagPropertyDescriptor( "PidTagContainerHierarchy", "PR_CONTAINER_HIERARCHY", 0x360E, 13);

	/** Content Count
	 */
	public static final PidTagPropertyDescriptor  contentCount = new PidTagPropertyDescriptor( "PidTagContentCount", "PR_CONTENT_COUNT", 0x3602, 3);

	/** Content Filter Spam Confidence Level
	 */
	public static final PidTagPropertyDescriptor  contentFilterSpamConfidenceLevel = new PidTagPropertyDescriptor( "PidTagContentFilterSpamConfidenceLevel", "PR_CONTENT_FILTER_SCL", 0x4076, 3);

	/** Content Unread Count
	 */
	public static final PidTagPropertyDescriptor  contentUnreadCount = new PidTagPropertyDescriptor( "PidTagContentUnreadCount", "PR_CONTENT_UNREAD", 0x3603, 3);

	/** Conversation Id
	 */
	public static final PidTagPropertyDescriptor  conversationId = new PidTagPropertyDescriptor( "PidTagConversationId", "PR_CONVERSATION_ID", 0x3013, 258);

	/** Conversation Index
	 */
	public static final PidTagPropertyDescriptor  conversationIndex = new PidTagPropertyDescriptor( "PidTagConversationIndex", "PR_CONVERSATION_INDEX", 0x71, 258);

	/** Conversation Index Tracking
	 */
	public static final PidTagPropertyDescriptor  conversationIndexTracking = new PidTagPropertyDescriptor( "PidTagConversationIndexTracking", "PR_CONVERSATION_INDEX_TRACKING", 0x3016, 11);

	/** Conversation Topic
	 */
	public static final PidTagPropertyDescriptor  conversationTopic = new PidTagPropertyDescriptor( "PidTagConversationTopic", "PR_CONVERSATION_TOPIC", 0x0070, 31);

	/** Country
	 */
	public static final PidTagPropertyDescriptor  country = new PidTagPropertyDescriptor( "PidTagCountry", "PR_COUNTRY", 0x3A26, 31);

	/** Creation Time
	 */
	public static final PidTagPropertyDescriptor  creationTime = new PidTagPropertyDescriptor( "PidTagCreationTime", "PR_CREATION_TIME", 0x3007, 64);

	/** Creator Entry Id
	 */
	public static final PidTagPropertyDescriptor  creatorEntryId = new PidTagPropertyDescriptor( "PidTagCreatorEntryId", "PR_CREATOR_ENTRYID", 0x3FF9, 258);

	/** Creator Name
	 */
	public static final PidTagPropertyDescriptor  creatorName = new PidTagPropertyDescriptor( "PidTagCreatorName", "PR_CREATOR_NAME", 0x3FF8, 31);

	/** Customer ID
	 */
	public static final PidTagPropertyDescriptor  customerId = new PidTagPropertyDescriptor( "PidTagCustomerId", "PR_CUSTOMER_ID", 0x3A4A, 31);

	/** Dam Back Patched
	 */
	public static final PidTagPropertyDescriptor  damBackPatched = new PidTagPropertyDescriptor( "PidTagDamBackPatched", "PR_DAM_BACK_PATCHED", 0x6647, 11);

	/** Dam Original Entryid
	 */
	public static final PidTagPropertyDescriptor  damOriginalEntryId = new PidTagPropertyDescriptor( "PidTagDamOriginalEntryId", "PR_DAM_ORIGINAL_ENTRYID", 0x6646, 258);

	/** Default Post Message Class
	 */
	public static final PidTagPropertyDescriptor  defaultPostMessageClass = new PidTagPropertyDescriptor( "PidTagDefaultPostMessageClass", "PR_DEF_POST_MSGCLASS", 0x36E5, 31);

	/** Deferred Action Message Original Entry Id
	 */
	public static final PidTagPropertyDescriptor  deferredActionMessageOriginalEntryId = new PidTagPropertyDescriptor( "PidTagDeferredActionMessageOriginalEntryId", "PR_DAM_ORIG_MSG_SVREID", 0x6741, 251);

	/** Deferred Delivery Time
	 */
	public static final PidTagPropertyDescriptor  deferredDeliveryTime = new PidTagPropertyDescriptor( "PidTagDeferredDeliveryTime", "PR_DEFERRED_DELIVERY_TIME", 0x000F, 64);

	/** Deferred Send Number
	 */
	public static final PidTagPropertyDescriptor  deferredSendNumber = new PidTagPropertyDescriptor( "PidTagDeferredSendNumber", "PR_DEFERRED_SEND_NUMBER", 0x3FEB, 3);

	/** Deferred Send Time
	 */
	public static final PidTagPropertyDescriptor  deferredSendTime = new PidTagPropertyDescriptor( "PidTagDeferredSendTime", "PR_DEFERRED_SEND_TIME", 0x3FEF, 64);

	/** Deferred Send Units
	 */
	public static final PidTagPropertyDescriptor  deferredSendUnits = new PidTagPropertyDescriptor( "PidTagDeferredSendUnits", "PR_DEFERRED_SEND_UNITS", 0x3FEC, 3);

	/** Delegated By Rule
	 */
	public static final PidTagPropertyDescriptor  delegatedByRule = new PidTagPropertyDescriptor( "PidTagDelegatedByRule", "PR_DELEGATED_BY_RULE", 0x3FE3, 11);

	/** Specifies a bitmask of flags that describes how a delegate processes messages sent to the principal.
	 */
	public static final PidTagPropertyDescriptor  delegateFlags = new PidTagPropertyDescriptor( "PidTagDelegateFlags", "PR_DELEGATE_FLAGS", 0x686B, 4099);

	/** The client sets this property on a Contents table row on an outgoing Message object. Setting this property to a value of ".t" or true causes the Message object to be deleted by the server after it has been sent, provided the PR_SENTMAIL_ENTRYID property is not present on the Message object. If the PR_SENTMAIL_ENTRYID property is present on the outgoing Message object that is also represented by the Contents table row, then the PR_DELETE_AFTER_SUBMIT property value is ignored and the Message object is not deleted after it is sent.
		   Otherwise, the default value is a value of ".f" or False.
	 */
	public static final PidTagPropertyDescriptor  deleteAfterSubmit = new PidTagPropertyDescriptor( "PidTagDeleteAfterSubmit", "PR_DELETE_AFTER_SUBMIT", 0x0E01, 11);

	/** Number of Message objects that were deleted from a folder during the current session.
	 */
	public static final PidTagPropertyDescriptor  deletedCountTotal = new PidTagPropertyDescriptor( "PidTagDeletedCountTotal", "PR_DELETED_COUNT_TOTAL", 0x670B, 3);

	/** Indicates the time that a Message object is deleted.
	 */
	public static final PidTagPropertyDescriptor  deletedOn = new PidTagPropertyDescriptor( "PidTagDeletedOn", "PR_DELETED_ON", 0x668F, 64);

	/** Deliver Time
	 */
	public static final PidTagPropertyDescriptor  deliverTime = new PidTagPropertyDescriptor( "PidTagDeliverTime", "PR_DELIVER_TIME", 0x0010, 64);

	/** Department Name
	 */
	public static final PidTagPropertyDescriptor  departmentName = new PidTagPropertyDescriptor( "PidTagDepartmentName", "PR_DEPARTMENT_NAME", 0x3A18, 31);

	/** Depth
	 */
	public static final PidTagPropertyDescriptor  depth = new PidTagPropertyDescriptor( "PidTagDepth", "PR_DEPTH", 0x3005, 3);

	/** Display Bcc
	 */
	public static final PidTagPropertyDescriptor  displayBcc = new PidTagPropertyDescriptor( "PidTagDisplayBcc", "PR_DISPLAY_BCC", 0x0E02, 31);

	/** Display Cc
	 */
	public static final PidTagPropertyDescriptor  displayCc = new PidTagPropertyDescriptor( "PidTagDisplayCc", "PR_DISPLAY_CC", 0x0E03, 31);

	/** Display Name
	 */
	public static final PidTagPropertyDescriptor  displayName = new PidTagPropertyDescriptor( "PidTagDisplayName", "PR_DISPLAY_NAME", 0x3001, 31);

	/** Display Name Prefix
	 */
	public static final PidTagPropertyDescriptor  displayNamePrefix = new PidTagPropertyDescriptor( "PidTagDisplayNamePrefix", "PR_DISPLAY_NAME_PREFIX", 0x3A45, 31);

	/** Display To
	 */
	public static final PidTagPropertyDescriptor  displayTo = new PidTagPropertyDescriptor( "PidTagDisplayTo", "PR_DISPLAY_TO", 0x0E04, 31);

	/** Display Type
	 */
	public static final PidTagPropertyDescriptor  displayType = new PidTagPropertyDescriptor( "PidTagDisplayType", "PR_DISPLAY_TYPE", 0x3900, 3);

	/** Display Type Ex
	 */
	public static final PidTagPropertyDescriptor  displayTypeEx = new PidTagPropertyDescriptor( "PidTagDisplayTypeEx", "PR_DISPLAY_TYPE_EX", 0x3905, 3);

	/** Email Address
	 */
	public static final PidTagPropertyDescriptor  emailAddress = new PidTagPropertyDescriptor( "PidTagEmailAddress", "PR_EMAIL_ADDRESS", 0x3003, 31);

	/** PidTagEndDate contains the time at which a Message object ends.
	 */
	public static final PidTagPropertyDescriptor  endDate = new PidTagPropertyDescriptor( "PidTagEndDate", "PR_END_DATE", 0x0061, 64);

	/** Entry Id
	 */
	public static final PidTagPropertyDescriptor  entryId = new PidTagPropertyDescriptor( "PidTagEntryId", "PR_ENTRYID", 0x0FFF, 258);

	/** Specifies the end time of the overridden occurrence.
	 */
	public static final PidTagPropertyDescriptor  exceptionEndTime = new PidTagPropertyDescriptor( "PidTagExceptionEndTime", "PR_EXCEPTION_ENDTIME", 0x7FFC, 64);

	/** The value of this property is determined by the value of the PidTagReplyTime property of the exception that the overridden occurrence is replacing. Given an occurrence and an exception associated with it. PR_EXCEPTION_REPLACETIME specifies the original time of the occurrence in the occurrence's time zone. In other words, it is the original time as is stored in the exception's PidTagReplyTime property. If an occurrence has no corresponding exceptions, then the PR_EXCEPTION_REPLACETIME and PR_EXCEPTION_STARTTIME properties have the same value.
	 */
	public static final PidTagPropertyDescriptor  exceptionReplaceTime2 = new PidTagPropertyDescriptor( "PidTagExceptionReplaceTime", "PR_EXCEPTION_REPLACETIME", 0x7FF9, 64);

	/** This property specifies the start time of the overridden occurrence.
	 */
	public static final PidTagPropertyDescriptor  exceptionStartTime = new PidTagPropertyDescriptor( "PidTagExceptionStartTime", "PR_EXCEPTION_STARTTIME", 0x7FFB, 64);

	/** Access Control List
	 */
	public static final PidTagPropertyDescriptor  exchangeNTSecurityDescriptor = new PidTagPropertyDescriptor( "PidTagExchangeNTSecurityDescriptor", null, 0x0E84, 258);

	/** Expiry Number
	 */
	public static final PidTagPropertyDescriptor  expiryNumber = new PidTagPropertyDescriptor( "PidTagExpiryNumber", "PR_EXPIRY_NUMBER", 0x3FED, 3);

	/** Expiry Time
	 */
	public static final PidTagPropertyDescriptor  expiryTime = new PidTagPropertyDescriptor( "PidTagExpiryTime", "PR_EXPIRY_TIME", 0x0015, 64);

	/** Expiry Units
	 */
	public static final PidTagPropertyDescriptor  expiryUnits = new PidTagPropertyDescriptor( "PidTagExpiryUnits", "PR_EXPIRY_UNITS", 0x3FEE, 3);

	/** Extended Folder Flags
	 */
	public static final PidTagPropertyDescriptor  extendedFolderFlags = new PidTagPropertyDescriptor( "PidTagExtendedFolderFlags", "PR_EXTENDED_FOLDER_FLAGS", 0x36DA, 258);

	/** Extended Rule Message Actions
	 */
	public static final PidTagPropertyDescriptor  extendedRuleMessageActions = new PidTagPropertyDescriptor( "PidTagExtendedRuleMessageActions", "PR_EXTENDED_RULE_MSG_ACTIONS", 0x0E99, 258);

	/** Extended Rule Message Condition
	 */
	public static final PidTagPropertyDescriptor  extendedRuleMessageCondition = new PidTagPropertyDescriptor( "PidTagExtendedRuleMessageCondition", "PR_EXTENDED_RULE_MSG_CONDITION", 0x0E9A, 258);

	/** Extended Rule Size Limit
	 */
	public static final PidTagPropertyDescriptor  extendedRuleSizeLimit = new PidTagPropertyDescriptor( "PidTagExtendedRuleSizeLimit", "PR_EXTENDED_RULE_SIZE_LIMIT", 0x0E9B, 3);

	/** Number of Pages
	 */
	public static final PidTagPropertyDescriptor  faxNumberOfPages = new PidTagPropertyDescriptor( "PidTagFaxNumberOfPages", null, 0x6804, 3);

	/** PT_SYSTIME PidTagFlagCompleteTime
	 */
	public static final PidTagPropertyDescriptor  flagCompleteTime = new PidTagPropertyDescriptor( "PidTagFlagCompleteTime", "PR_FLAG_COMPLETE_TIME", 0x1091, 64);

	/** Long Integer "PidTagFlagStatus"
	 */
	public static final PidTagPropertyDescriptor  flagStatus = new PidTagPropertyDescriptor( "PidTagFlagStatus", "PR_FLAG_STATUS", 0x1090, 3);

	/** Flat Uniform Resource Locator
	 */
	public static final PidTagPropertyDescriptor  flatUrlName = new PidTagPropertyDescriptor( "PidTagFlatUrlName", "PR_FLAT_URL_NAME", 0x670E, 31);

	/** Folder Associated Contents
	 */
	public static final PidTagPropertyDescriptor  folderAssociatedContents = new PidTagPropertyDescriptor( "PidTagFolderAssociatedContents", "PR_FOLDER_ASSOCIATED_CONTENTS", 0x3610, 13);

	/** FolderId property contains the identifier (ID) of the folder. 
	 */
	public static final PidTagPropertyDescriptor  folderId = new PidTagPropertyDescriptor( "PidTagFolderId", null, 0x6748, 20);

	/** Folder Flags
	 */
	public static final PidTagPropertyDescriptor  folderFlags = new PidTagPropertyDescriptor( "PidTagFolderFlags", "PR_FOLDER_FLAGS", 0x66A8, 3);

	/** Folder Type
	 */
	public static final PidTagPropertyDescriptor  folderType = new PidTagPropertyDescriptor( "PidTagFolderType", "PR_FOLDER_TYPE", 0x3601, 3);

	/** Follow-up Icon
	 */
	public static final PidTagPropertyDescriptor  followupIcon = new PidTagPropertyDescriptor( "PidTagFollowupIcon", "PR_FOLLOWUP_ICON", 0x1095, 3);

	/** Free Busy Count Months
	 */
	public static final PidTagPropertyDescriptor  freeBusyCountMonths = new PidTagPropertyDescriptor( "PidTagFreeBusyCountMonths", "PR_FREEBUSY_COUNT_MONTHS", 0x6869, 3);

	/** Free Busy Entry Ids
	 */
	public static final PidTagPropertyDescriptor  freeBusyEntryIds = new PidTagPropertyDescriptor( "PidTagFreeBusyEntryIds", "PR_FREEBUSY_ENTRYIDS", 0x36E4, 4354);

	/** Free Busy Message Email Address
	 */
	public static final PidTagPropertyDescriptor  freeBusyMessageEmailAddress = new PidTagPropertyDescriptor( "PidTagFreeBusyMessageEmailAddress", "PR_FREEBUSY_EMA", 0x6849, 31);

	/** Free Busy Publish End
	 */
	public static final PidTagPropertyDescriptor  freeBusyPublishEnd = new PidTagPropertyDescriptor( "PidTagFreeBusyPublishEnd", "PR_FREEBUSY_PUBLISH_END", 0x6848, 3);

	/** Free Busy Publish Start
	 */
	public static final PidTagPropertyDescriptor  freeBusyPublishStart = new PidTagPropertyDescriptor( "PidTagFreeBusyPublishStart", "PR_FREEBUSY_PUBLISH_START", 0x6847, 3);

	/** Free Busy Range TimeStamp
	 */
	public static final PidTagPropertyDescriptor  freeBusyRangeTimestamp = new PidTagPropertyDescriptor( "PidTagFreeBusyRangeTimestamp", "PR_FREEBUSY_RANGE_TIMESTAMP", 0x6868, 64);

	/** FTP site
	 */
	public static final PidTagPropertyDescriptor  ftpSite = new PidTagPropertyDescriptor( "PidTagFtpSite", "PR_FTP_SITE", 0x3A4C, 31);

	/** Gateway Needs To Refresh
	 */
	public static final PidTagPropertyDescriptor  gatewayNeedsToRefresh = new PidTagPropertyDescriptor( "PidTagGatewayNeedsToRefresh", "PR_GATEWAY_NEEDS_TO_REFRESH", 0x6846, 11);

	/** Gender; can be included in vCard data when an Address Book Contact object is translated.
	 */
	public static final PidTagPropertyDescriptor  gender = new PidTagPropertyDescriptor( "PidTagGender", "PR_GENDER", 0x3A4D, 2);

	/** Generation
	 */
	public static final PidTagPropertyDescriptor  generation = new PidTagPropertyDescriptor( "PidTagGeneration", "PR_GENERATION", 0x3A05, 31);

	/** Given Name
	 */
	public static final PidTagPropertyDescriptor  givenName = new PidTagPropertyDescriptor( "PidTagGivenName", "PR_GIVEN_NAME", 0x3A06, 31);

	/** Specifies the ID number of the principal (the mailbox owner)
	 */
	public static final PidTagPropertyDescriptor  governmentIdNumber = new PidTagPropertyDescriptor( "PidTagGovernmentIdNumber", "PR_GOVERNMENT_ID_NUMBER", 0x3A07, 31);

	/** Has Attachments
	 */
	public static final PidTagPropertyDescriptor  hasAttachments = new PidTagPropertyDescriptor( "PidTagHasAttachments", "PR_HASATTACH", 0x0E1B, 11);

	/** Has Deferred Action
	 */
	public static final PidTagPropertyDescriptor  hasDeferredActionMessages = new PidTagPropertyDescriptor( "PidTagHasDeferredActionMessages", "PR_HAS_DAMS", 0x3FEA, 11);

	/** Has Named Properties
	 */
	public static final PidTagPropertyDescriptor  hasNamedProperties = new PidTagPropertyDescriptor( "PidTagHasNamedProperties", "PR_HAS_NAMED_PROPERTIES", 0x664A, 11);

	/** PR_HAS_RULES stores a flag that indicates whether a client can retrieve rule data for a specific folder.
	 */
	public static final PidTagPropertyDescriptor  hasRules = new PidTagPropertyDescriptor( "PidTagHasRules", "PR_HAS_RULES", 0x663A, 11);

	/** The type of the value field of this property is Long Integer. This property contains the sum of the values of the PidTagFolderChangeNumber properties on each folder of the Hierarchy table. A client can use the PR_HIERARCHY_CHANGE_NUM property to cache the state of the Hierarchy table and to check whether changes were made since the last time it cached the Hierarchy table state.
	 */
	public static final PidTagPropertyDescriptor  hierarchyChangeNumber = new PidTagPropertyDescriptor( "PidTagHierarchyChangeNumber", "PR_HIERARCHY_CHANGE_NUM", 0x663E, 3);

	/** Hierarchy Rev
	 */
	public static final PidTagPropertyDescriptor  hierRev = new PidTagPropertyDescriptor( "PidTagHierRev", "PR_HIER_REV", 0x4082, 64);

	/** Hobbies
	 */
	public static final PidTagPropertyDescriptor  hobbies = new PidTagPropertyDescriptor( "PidTagHobbies", "PR_HOBBIES", 0x3A43, 31);

	/** Home2 Phone Number
	 */
	public static final PidTagPropertyDescriptor  home2TelephoneNumber = new PidTagPropertyDescriptor( "PidTagHome2TelephoneNumber", "PR_HOME2_TELEPHONE_NUMBER", 0x3A2F, 31);

	/** Home2 Telephone Numbers
	 */
	public static final PidTagPropertyDescriptor  home2TelephoneNumbers = new PidTagPropertyDescriptor( "PidTagHome2TelephoneNumbers", "PR_HOME2_TELEPHONE_NUMBER_A_MV", 0x3A2F, 4127);

	/** Home Address City
	 */
	public static final PidTagPropertyDescriptor  homeAddressCity = new PidTagPropertyDescriptor( "PidTagHomeAddressCity", "PR_HOME_ADDRESS_CITY", 0x3A59, 31);

	/** Home Address Country
	 */
	public static final PidTagPropertyDescriptor  homeAddressCountry = new PidTagPropertyDescriptor( "PidTagHomeAddressCountry", "PR_HOME_ADDRESS_COUNTRY", 0x3A5A, 31);

	/** Home Address Postal Code
	 */
	public static final PidTagPropertyDescriptor  homeAddressPostalCode = new PidTagPropertyDescriptor( "PidTagHomeAddressPostalCode", "PR_HOME_ADDRESS_POSTAL_CODE", 0x3A5B, 31);

	/** Home Address Post Office Box
	 */
	public static final PidTagPropertyDescriptor  homeAddressPostOfficeBox = new PidTagPropertyDescriptor( "PidTagHomeAddressPostOfficeBox", "PR_HOME_ADDRESS_POST_OFFICE_BOX", 0x3A5E, 31);

	/** Home State or Province
	 */
	public static final PidTagPropertyDescriptor  homeAddressStateOrProvince = new PidTagPropertyDescriptor( "PidTagHomeAddressStateOrProvince", "PR_HOME_ADDRESS_STATE_OR_PROVINCE", 0x3A5C, 31);

	/** Home Address Street
	 */
	public static final PidTagPropertyDescriptor  homeAddressStreet = new PidTagPropertyDescriptor( "PidTagHomeAddressStreet", "PR_HOME_ADDRESS_STREET", 0x3A5D, 31);

	/** Home Fax Phone Number
	 */
	public static final PidTagPropertyDescriptor  homeFaxNumber = new PidTagPropertyDescriptor( "PidTagHomeFaxNumber", "PR_HOME_FAX_NUMBER", 0x3A25, 31);

	/** Home Phone Number
	 */
	public static final PidTagPropertyDescriptor  homeTelephoneNumber = new PidTagPropertyDescriptor( "PidTagHomeTelephoneNumber", "PR_HOME_TELEPHONE_NUMBER", 0x3A09, 31);

	/** Html body
	 */
	public static final PidTagPropertyDescriptor  html2 = new PidTagPropertyDescriptor( "PidTagHtml", "PR_HTML", 0x1013, 258);

	/** Indicates the end time of the event as described by an iCalendar.
	 */
	public static final PidTagPropertyDescriptor  iCalendarEndTime = new PidTagPropertyDescriptor( "PidTagICalendarEndTime", null, 0x10C4, 64);

	/** Indicates the local start time of the next reminder alarm as described by an iCalendar.
	 */
	public static final PidTagPropertyDescriptor  iCalendarReminderNextTime = new PidTagPropertyDescriptor( "PidTagICalendarReminderNextTime", null, 0x10CA, 64);

	/** Indicates the start time of the event as described by an iCalendar [RFC2445].
	 */
	public static final PidTagPropertyDescriptor  iCalendarStartTime = new PidTagPropertyDescriptor( "PidTagICalendarStartTime", null, 0x10C3, 64);

	/** Icon Index
	 */
	public static final PidTagPropertyDescriptor  iconIndex = new PidTagPropertyDescriptor( "PidTagIconIndex", "PR_ICON_INDEX", 0x1080, 3);

	/** Importance
	 */
	public static final PidTagPropertyDescriptor  importance = new PidTagPropertyDescriptor( "PidTagImportance", "PR_IMPORTANCE", 0x0017, 3);

	/** In Conflict
	 */
	public static final PidTagPropertyDescriptor  inConflict = new PidTagPropertyDescriptor( "PidTagInConflict", "PR_IN_CONFLICT", 0x666C, 11);

	/** Initial Details Pane
	 */
	public static final PidTagPropertyDescriptor  initialDetailsPane = new PidTagPropertyDescriptor( "PidTagInitialDetailsPane", "PR_INITIAL_DETAILS_PANE", 0x3F08, 3);

	/** Initials
	 */
	public static final PidTagPropertyDescriptor  initials = new PidTagPropertyDescriptor( "PidTagInitials", "PR_INITIALS", 0x3A0A, 31);

	/** In Reply To ID
	 */
	public static final PidTagPropertyDescriptor  inReplyToId = new PidTagPropertyDescriptor( "PidTagInReplyToId", "PR_IN_REPLY_TO_ID", 0x1042, 31);

	/** Instance Key
	 */
	public static final PidTagPropertyDescriptor  instanceKey = new PidTagPropertyDescriptor( "PidTagInstanceKey", "PR_INSTANCE_KEY", 0x0FF6, 258);

	/** Instance Number
	 */
	public static final PidTagPropertyDescriptor  instanceNum = new PidTagPropertyDescriptor( "PidTagInstanceNum", null, 0x674E, 3);

	/** Contains the ID value for the recipient of a message.
	 */
	public static final PidTagPropertyDescriptor  instId = new PidTagPropertyDescriptor( "PidTagInstID", null, 0x674D, 20);

	/** Internet Code Page
	 */
	public static final PidTagPropertyDescriptor  internetCodepage = new PidTagPropertyDescriptor( "PidTagInternetCodepage", "PR_INTERNET_CPID", 0x3FDE, 3);

	/** Select which mail format will be used
	 */
	public static final PidTagPropertyDescriptor  internetMailOverrideFormat = new PidTagPropertyDescriptor( "PidTagInternetMailOverrideFormat", "PR_INETMAIL_OVERRIDE_FORMAT", 0x5902, 3);

	/** Message-ID field for Internet electronic mail message objects.
	 */
	public static final PidTagPropertyDescriptor  internetMessageId = new PidTagPropertyDescriptor( "PidTagInternetMessageId", "PR_INTERNET_MESSAGE_ID", 0x1035, 31);
}
