package com.aspose.email;

/// <summary>
/// Provides access to known property descriptors.
/// </summary>
public final class KnownPropertyList extends java.lang.Object implements java.lang.Iterable<PropertyDescriptor>
{
	/// <summary>
	/// The descriptor of PR_EMS_AB_USN_LAST_OBJ_REM property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbUsnLastObjRem = new PidTagPropertyDescriptor("", "PR_EMS_AB_USN_LAST_OBJ_REM", 2169896963L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_USN_SOURCE property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbUsnSource = new PidTagPropertyDescriptor("", "PR_EMS_AB_USN_SOURCE", 2169962499L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_VIEW_CONTAINER_1 property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbViewContainer1 = new PidTagPropertyDescriptor("", "PR_EMS_AB_VIEW_CONTAINER_1", 2176778270L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_VIEW_CONTAINER_2 property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbViewContainer2 = new PidTagPropertyDescriptor("", "PR_EMS_AB_VIEW_CONTAINER_2", 2176843806L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_VIEW_CONTAINER_3 property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbViewContainer3 = new PidTagPropertyDescriptor("", "PR_EMS_AB_VIEW_CONTAINER_3", 2176909342L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_VIEW_DEFINITION property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbViewDefinition = new PidTagPropertyDescriptor("", "PR_EMS_AB_VIEW_DEFINITION", 2350584066L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_VIEW_FLAGS property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbViewFlags = new PidTagPropertyDescriptor("", "PR_EMS_AB_VIEW_FLAGS", 2350383107L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_VIEW_SITE property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbViewSite = new PidTagPropertyDescriptor("", "PR_EMS_AB_VIEW_SITE", 2176712734L);
	/**
	 * The descriptor of PR_EMS_AB_VOICE_MAIL_FLAGS property.
	 */
	public static final PidTagPropertyDescriptor emsAbVoiceMailFlags = new PidTagPropertyDescriptor("", "PR_EMS_AB_VOICE_MAIL_FLAGS", 2353008898L);
	/**
	 * The descriptor of PR_EMS_AB_VOICE_MAIL_GREETINGS property.
	 */
	public static final PidTagPropertyDescriptor emsAbVoiceMailGreetings = new PidTagPropertyDescriptor("", "PR_EMS_AB_VOICE_MAIL_GREETINGS", 2352943134L);
	/**
	 * The descriptor of PR_EMS_AB_VOICE_MAIL_PASSWORD property.
	 */
	public static final PidTagPropertyDescriptor emsAbVoiceMailPassword = new PidTagPropertyDescriptor("", "PR_EMS_AB_VOICE_MAIL_PASSWORD", 2352807966L);
	/**
	 * The descriptor of PR_EMS_AB_VOICE_MAIL_RECORDED_NAME property.
	 */
	public static final PidTagPropertyDescriptor emsAbVoiceMailRecordedName = new PidTagPropertyDescriptor("", "PR_EMS_AB_VOICE_MAIL_RECORDED_NAME", 2352873730L);
	/**
	 * The descriptor of PR_EMS_AB_VOICE_MAIL_RECORDING_LENGTH property.
	 */
	public static final PidTagPropertyDescriptor emsAbVoiceMailRecordingLength = new PidTagPropertyDescriptor("", "PR_EMS_AB_VOICE_MAIL_RECORDING_LENGTH", 2353205251L);
	/**
	 * The descriptor of PR_EMS_AB_VOICE_MAIL_SPEED property.
	 */
	public static final PidTagPropertyDescriptor emsAbVoiceMailSpeed = new PidTagPropertyDescriptor("", "PR_EMS_AB_VOICE_MAIL_SPEED", 2353135619L);
	/**
	 * The descriptor of PR_EMS_AB_VOICE_MAIL_SYSTEM_GUID property.
	 */
	public static final PidTagPropertyDescriptor emsAbVoiceMailSystemGuid = new PidTagPropertyDescriptor("", "PR_EMS_AB_VOICE_MAIL_SYSTEM_GUID", 2352677122L);
	/**
	 * The descriptor of PR_EMS_AB_VOICE_MAIL_USER_ID property.
	 */
	public static final PidTagPropertyDescriptor emsAbVoiceMailUserId = new PidTagPropertyDescriptor("", "PR_EMS_AB_VOICE_MAIL_USER_ID", 2352742430L);
	/**
	 * The descriptor of PR_EMS_AB_VOICE_MAIL_VOLUME property.
	 */
	public static final PidTagPropertyDescriptor emsAbVoiceMailVolume = new PidTagPropertyDescriptor("", "PR_EMS_AB_VOICE_MAIL_VOLUME", 2353070083L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_WWW_HOME_PAGE property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbWwwHomePage = new PidTagPropertyDescriptor("", "PR_EMS_AB_WWW_HOME_PAGE", 2171928606L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_X121_ADDRESS property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbX121Address = new PidTagPropertyDescriptor("", "PR_EMS_AB_X121_ADDRESS", 2170032158L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_X25_CALL_USER_DATA_INCOMING property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbX25CallUserDataIncoming = new PidTagPropertyDescriptor("", "PR_EMS_AB_X25_CALL_USER_DATA_INCOMING", 2170093826L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_X25_CALL_USER_DATA_OUTGOING property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbX25CallUserDataOutgoing = new PidTagPropertyDescriptor("", "PR_EMS_AB_X25_CALL_USER_DATA_OUTGOING", 2170159362L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_X25_FACILITIES_DATA_INCOMING property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbX25FacilitiesDataIncoming = new PidTagPropertyDescriptor("", "PR_EMS_AB_X25_FACILITIES_DATA_INCOMING", 2170224898L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_X25_FACILITIES_DATA_OUTGOING property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbX25FacilitiesDataOutgoing = new PidTagPropertyDescriptor("", "PR_EMS_AB_X25_FACILITIES_DATA_OUTGOING", 2170290434L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_X25_LEASED_LINE_PORT property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbX25LeasedLinePort = new PidTagPropertyDescriptor("", "PR_EMS_AB_X25_LEASED_LINE_PORT", 2170355970L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_X25_LEASED_OR_SWITCHED property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbX25LeasedOrSwitched = new PidTagPropertyDescriptor("", "PR_EMS_AB_X25_LEASED_OR_SWITCHED", 2170421259L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_X25_REMOTE_MTA_PHONE property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbX25RemoteMtaPhone = new PidTagPropertyDescriptor("", "PR_EMS_AB_X25_REMOTE_MTA_PHONE", 2170486814L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_X400_ATTACHMENT_TYPE property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbX400AttachmentType = new PidTagPropertyDescriptor("", "PR_EMS_AB_X400_ATTACHMENT_TYPE", 2170552578L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_X400_SELECTOR_SYNTAX property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbX400SelectorSyntax = new PidTagPropertyDescriptor("", "PR_EMS_AB_X400_SELECTOR_SYNTAX", 2170617859L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_X500_ACCESS_CONTROL_LIST property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbX500AccessControlList = new PidTagPropertyDescriptor("", "PR_EMS_AB_X500_ACCESS_CONTROL_LIST", 2170683650L);
	/**
	 * The descriptor of PR_EMS_AB_X500_NC property.
	 */
	public static final PidTagPropertyDescriptor emsAbX500Nc = new PidTagPropertyDescriptor("", "PR_EMS_AB_X500_NC", 2174877726L);
	/**
	 * The descriptor of PR_EMS_AB_X500_RDN property.
	 */
	public static final PidTagPropertyDescriptor emsAbX500Rdn = new PidTagPropertyDescriptor("", "PR_EMS_AB_X500_RDN", 2174812190L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_XMIT_TIMEOUT_NON_URGENT property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbXmitTimeoutNonUrgent = new PidTagPropertyDescriptor("", "PR_EMS_AB_XMIT_TIMEOUT_NON_URGENT", 2170748931L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_XMIT_TIMEOUT_NORMAL property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbXmitTimeoutNormal = new PidTagPropertyDescriptor("", "PR_EMS_AB_XMIT_TIMEOUT_NORMAL", 2170814467L);
	/// <summary>
	/// The descriptor of PR_EMS_AB_XMIT_TIMEOUT_URGENT property.
	/// </summary>
	public static final PidTagPropertyDescriptor emsAbXmitTimeoutUrgent = new PidTagPropertyDescriptor("", "PR_EMS_AB_XMIT_TIMEOUT_URGENT", 2170880003L);
	/**
	 * The descriptor of PR_EVENTS_ROOT_FOLDER_ENTRYID property. Its tag 1720320258 is the same
	 * value given to nntpArticleFolderEntryId, so the two descriptors carry equal tags.
	 */
	public static final PidTagPropertyDescriptor eventsRootFolderEntryId = new PidTagPropertyDescriptor("", "PR_EVENTS_ROOT_FOLDER_ENTRYID", 1720320258L);
	/// <summary>
	/// The descriptor of PR_EXCESS_STORAGE_USED property.
	/// </summary>
	public static final PidTagPropertyDescriptor excessStorageUsed = new PidTagPropertyDescriptor("", "PR_EXCESS_STORAGE_USED", 1073086467L);
	/// <summary>
	/// The descriptor of PR_EXTENDED_ACL_DATA property.
	/// </summary>
	public static final PidTagPropertyDescriptor extendedAclData = new PidTagPropertyDescriptor("", "PR_EXTENDED_ACL_DATA", 1073611010L);
	/**
	 * The descriptor of PR_FAST_TRANSFER property.
	 */
	public static final PidTagPropertyDescriptor fastTransfer = new PidTagPropertyDescriptor("", "PR_FAST_TRANSFER", 1714356237L);
	/**
	 * The descriptor of PR_FAVORITES_DEFAULT_NAME property.
	 */
	public static final PidTagPropertyDescriptor favoritesDefaultName = new PidTagPropertyDescriptor("", "PR_FAVORITES_DEFAULT_NAME", 1714749470L);
	/// <summary>
	/// The descriptor of PR_FOLDER_CHILD_COUNT property.
	/// </summary>
	public static final PidTagPropertyDescriptor folderChildCount = new PidTagPropertyDescriptor("", "PR_FOLDER_CHILD_COUNT", 1714946051L);
	/// <summary>
	/// The descriptor of PR_FOLDER_DESIGN_FLAGS property.
	/// </summary>
	public static final PidTagPropertyDescriptor folderDesignFlags = new PidTagPropertyDescriptor("", "PR_FOLDER_DESIGN_FLAGS", 1071775747L);
	/// <summary>
	/// The descriptor of PR_FOLDER_PATHNAME property.
	/// </summary>
	public static final PidTagPropertyDescriptor folderPathname = new PidTagPropertyDescriptor("", "PR_FOLDER_PATHNAME", 1723138078L);
	/**
	 * The descriptor of PR_FOREIGN_ID property.
	 */
	public static final PidTagPropertyDescriptor foreignId = new PidTagPropertyDescriptor("", "PR_FOREIGN_ID", 1718026498L);
	/**
	 * The descriptor of PR_FOREIGN_REPORT_ID property.
	 */
	public static final PidTagPropertyDescriptor foreignReportId = new PidTagPropertyDescriptor("", "PR_FOREIGN_REPORT_ID", 1718092034L);
	/**
	 * The descriptor of PR_FOREIGN_SUBJECT_ID property.
	 */
	public static final PidTagPropertyDescriptor foreignSubjectId = new PidTagPropertyDescriptor("", "PR_FOREIGN_SUBJECT_ID", 1718157570L);
	/**
	 * The descriptor of PR_FREE_BUSY_FOR_LOCAL_SITE_ENTRYID property.
	 */
	public static final PidTagPropertyDescriptor freeBusyForLocalSiteEntryId = new PidTagPropertyDescriptor("", "PR_FREE_BUSY_FOR_LOCAL_SITE_ENTRYID", 1713701122L);
	/**
	 * The descriptor of PR_GW_ADMIN_OPERATIONS property.
	 */
	public static final PidTagPropertyDescriptor gwAdminOperations = new PidTagPropertyDescriptor("", "PR_GW_ADMIN_OPERATIONS", 1717043203L);
	/**
	 * The descriptor of PR_GW_MTSIN_ENTRYID property.
	 */
	public static final PidTagPropertyDescriptor gwMtsinEntryId = new PidTagPropertyDescriptor("", "PR_GW_MTSIN_ENTRYID", 1713897730L);
	/**
	 * The descriptor of PR_GW_MTSOUT_ENTRYID property.
	 */
	public static final PidTagPropertyDescriptor gwMtsoutEntryId = new PidTagPropertyDescriptor("", "PR_GW_MTSOUT_ENTRYID", 1713963266L);
	/**
	 * The descriptor of PR_HAS_MODERATOR_RULES property.
	 */
	public static final PidTagPropertyDescriptor hasModeratorRules = new PidTagPropertyDescriptor("", "PR_HAS_MODERATOR_RULES", 1715404811L);
	/**
	 * The descriptor of PR_HIERARCHY_SERVER property. Its tag shares the high 16 bits with
	 * offlineAddrbookEntryId: 1713569822 = 26147 * 65536 + 30, and 1713570050 = 26147 * 65536 +
	 * 258.
	 */
	public static final PidTagPropertyDescriptor hierarchyServer = new PidTagPropertyDescriptor("", "PR_HIERARCHY_SERVER", 1713569822L);
	/**
	 * The descriptor of PR_HIERARCHY_SYNCHRONIZER property.
	 */
	public static final PidTagPropertyDescriptor hierarchySynchronizer = new PidTagPropertyDescriptor("", "PR_HIERARCHY_SYNCHRONIZER", 1714159629L);
	/**
	 * The descriptor of PR_IMAP_INTERNAL_DATE property.
	 */
	public static final PidTagPropertyDescriptor imapInternalDate = new PidTagPropertyDescriptor("","PR_IMAP_INTERNAL_DATE", 1710555200L);
	/**
	 * The descriptor of PR_IN_TRANSIT property.
	 */
	public static final PidTagPropertyDescriptor inTransit = new PidTagPropertyDescriptor("", "PR_IN_TRANSIT", 1712848907L);
	/**
	 * The descriptor of PR_INBOUND_NEWSFEED_DN property.
	 */
	public static final PidTagPropertyDescriptor inboundNewsfeedDn = new PidTagPropertyDescriptor("", "PR_INBOUND_NEWSFEED_DN", 1720516638L);
	/**
	 * The descriptor of PR_INTERNET_CHARSET property.
	 */
	public static final PidTagPropertyDescriptor internetCharset = new PidTagPropertyDescriptor("", "PR_INTERNET_CHARSET", 1721368606L);
	/**
	 * The descriptor of PR_INTERNET_NEWSGROUP_NAME property.
	 */
	public static final PidTagPropertyDescriptor internetNewsgroupName = new PidTagPropertyDescriptor("", "PR_INTERNET_NEWSGROUP_NAME", 1722220574L);
	/**
	 * The descriptor of PR_IPM_DAF_ENTRYID property.
	 */
	public static final PidTagPropertyDescriptor ipmDafEntryId = new PidTagPropertyDescriptor("", "PR_IPM_DAF_ENTRYID", 1713307906L);
	/**
	 * The descriptor of PR_IPM_FAVORITES_ENTRYID property.
	 */
	public static final PidTagPropertyDescriptor ipmFavoritesEntryId = new PidTagPropertyDescriptor("", "PR_IPM_FAVORITES_ENTRYID", 1714422018L);
	/**
	 * The descriptor of PR_IPM_PUBLIC_FOLDERS_ENTRYID property.
	 */
	public static final PidTagPropertyDescriptor ipmPublicFoldersEntryId = new PidTagPropertyDescriptor("", "PR_IPM_PUBLIC_FOLDERS_ENTRYID", 1714487554L);
	/**
	 * The descriptor of PR_IS_NEWSGROUP property.
	 */
	public static final PidTagPropertyDescriptor isNewsgroup = new PidTagPropertyDescriptor("", "PR_IS_NEWSGROUP", 1721171979L);
	/**
	 * The descriptor of PR_IS_NEWSGROUP_ANCHOR property.
	 */
	public static final PidTagPropertyDescriptor isNewsgroupAnchor = new PidTagPropertyDescriptor("", "PR_IS_NEWSGROUP_ANCHOR", 1721106443L);
	/// <summary>
	/// The descriptor of PR_LAST_ACCESS_TIME property.
	/// </summary>
	public static final PidTagPropertyDescriptor lastAccessTime = new PidTagPropertyDescriptor("", "PR_LAST_ACCESS_TIME", 1722351680L);
	/// <summary>
	/// The descriptor of PR_LAST_FULL_BACKUP property.
	/// </summary>
	public static final PidTagPropertyDescriptor lastFullBackup = new PidTagPropertyDescriptor("", "PR_LAST_FULL_BACKUP", 1719992384L);
	/// <summary>
	/// The descriptor of PR_LAST_LOGOFF_TIME property.
	/// </summary>
	public static final PidTagPropertyDescriptor lastLogoffTime = new PidTagPropertyDescriptor("", "PR_LAST_LOGOFF_TIME", 1721958464L);
	/// <summary>
	/// The descriptor of PR_LAST_LOGON_TIME property.
	/// </summary>
	public static final PidTagPropertyDescriptor lastLogonTime = new PidTagPropertyDescriptor("", "PR_LAST_LOGON_TIME", 1721892928L);
	/**
	 * The descriptor of PR_LONGTERM_ENTRYID_FROM_TABLE property.
	 */
	public static final PidTagPropertyDescriptor longtermEntryIdFromTable = new PidTagPropertyDescriptor("", "PR_LONGTERM_ENTRYID_FROM_TABLE", 1718616322L);
	/// <summary>
	/// The descriptor of PR_MESSAGE_PROCESSED property.
	/// </summary>
	public static final PidTagPropertyDescriptor messageProcessed = new PidTagPropertyDescriptor("", "PR_MESSAGE_PROCESSED", 1709703179L);
	/// <summary>
	/// The descriptor of PR_MESSAGE_SITE_NAME property.
	/// </summary>
	public static final PidTagPropertyDescriptor messageSiteName = new PidTagPropertyDescriptor("", "PR_MESSAGE_SITE_NAME", 1709637662L);
	/// <summary>
	/// The descriptor of PR_MOVE_TO_FOLDER_ENTRYID property.
	/// </summary>
	public static final PidTagPropertyDescriptor moveToFolderEntryId = new PidTagPropertyDescriptor("", "PR_MOVE_TO_FOLDER_ENTRYID", 1072955650L);
	/// <summary>
	/// The descriptor of PR_MOVE_TO_STORE_ENTRYID property.
	/// </summary>
	public static final PidTagPropertyDescriptor moveToStoreEntryId = new PidTagPropertyDescriptor("", "PR_MOVE_TO_STORE_ENTRYID", 1072890114L);
	/// <summary>
	/// The descriptor of PR_MSG_BODY_ID property.
	/// </summary>
	public static final PidTagPropertyDescriptor msgBodyId = new PidTagPropertyDescriptor("", "PR_MSG_BODY_ID", 1071448067L);
	/// <summary>
	/// The descriptor of PR_MTS_SUBJECT_ID property.
	/// </summary>
	public static final PidTagPropertyDescriptor mtsSubjectId = new PidTagPropertyDescriptor("", "PR_MTS_SUBJECT_ID", 1717764354L);
	/**
	 * The descriptor of PR_NEW_SUBS_GET_AUTO_ADD property.
	 */
	public static final PidTagPropertyDescriptor newSubsGetAutoAdd = new PidTagPropertyDescriptor("", "PR_NEW_SUBS_GET_AUTO_ADD", 1709572107L);
	/**
	 * The descriptor of PR_NEWSFEED_INFO property.
	 */
	public static final PidTagPropertyDescriptor newsfeedInfo = new PidTagPropertyDescriptor("", "PR_NEWSFEED_INFO", 1722155266L);
	/**
	 * The descriptor of PR_NEWSGROUP_COMPONENT property.
	 */
	public static final PidTagPropertyDescriptor newsgroupComponent = new PidTagPropertyDescriptor("", "PR_NEWSGROUP_COMPONENT", 1722089502L);
	/**
	 * The descriptor of PR_NEWSGROUP_ROOT_FOLDER_ENTRYID property.
	 */
	public static final PidTagPropertyDescriptor newsgroupRootFolderEntryId = new PidTagPropertyDescriptor("", "PR_NEWSGROUP_ROOT_FOLDER_ENTRYID", 1720451330L);
	/**
	 * The descriptor of PR_NNTP_ARTICLE_FOLDER_ENTRYID property. Its tag 1720320258 is the same
	 * value given to eventsRootFolderEntryId.
	 */
	public static final PidTagPropertyDescriptor nntpArticleFolderEntryId = new PidTagPropertyDescriptor("", "PR_NNTP_ARTICLE_FOLDER_ENTRYID", 1720320258L);
	/**
	 * The descriptor of PR_NNTP_CONTROL_FOLDER_ENTRYID property.
	 */
	public static final PidTagPropertyDescriptor nntpControlFolderEntryId = new PidTagPropertyDescriptor("", "PR_NNTP_CONTROL_FOLDER_ENTRYID", 1720385794L);
	/// <summary>
	/// The descriptor of PR_NON_IPM_SUBTREE_ENTRYID property.
	/// </summary>
	public static final PidTagPropertyDescriptor nonIpmSubtreeEntryId = new PidTagPropertyDescriptor("", "PR_NON_IPM_SUBTREE_ENTRYID", 1713373442L);
	/**
	 * The descriptor of PR_NORMAL_MESSAGE_SIZE property. Its tag shares the high 16 bits with
	 * normalMessageSizeExtended: 1723006979 = 26291 * 65536 + 3, and 1723006996 = 26291 * 65536 +
	 * 20.
	 */
	public static final PidTagPropertyDescriptor normalMessageSize = new PidTagPropertyDescriptor("", "PR_NORMAL_MESSAGE_SIZE", 1723006979L);
	/**
	 * The descriptor of PR_NORMAL_MESSAGE_SIZE_EXTENDED property. Its tag differs from
	 * normalMessageSize only in the low 16 bits, 20 against 3.
	 */
	public static final PidTagPropertyDescriptor normalMessageSizeExtended = new PidTagPropertyDescriptor("", "PR_NORMAL_MESSAGE_SIZE_EXTENDED", 1723006996L);
	/**
	 * The descriptor of PR_NORMAL_MSG_W_ATTACH_COUNT property.
	 */
	public static final PidTagPropertyDescriptor normalMsgWAttachCount = new PidTagPropertyDescriptor("", "PR_NORMAL_MSG_W_ATTACH_COUNT", 1722613763L);
	/// <summary>
	/// The descriptor of PR_NT_USER_NAME property.
	/// </summary>
	public static final PidTagPropertyDescriptor ntUserName = new PidTagPropertyDescriptor("", "PR_NT_USER_NAME", 1721761822L);
	/// <summary>
	/// The descriptor of PR_OFFLINE_ADDRBOOK_ENTRYID property.
	/// </summary>
	public static final PidTagPropertyDescriptor offlineAddrbookEntryId = new PidTagPropertyDescriptor("", "PR_OFFLINE_ADDRBOOK_ENTRYID", 1713570050L);
	/**
	 * The descriptor of PR_OFFLINE_FLAGS property.
	 */
	public static final PidTagPropertyDescriptor offlineFlags = new PidTagPropertyDescriptor("", "PR_OFFLINE_FLAGS", 1715273731L);
	/**
	 * The descriptor of PR_OFFLINE_MESSAGE_ENTRYID property.
	 */
	public static final PidTagPropertyDescriptor offlineMessageEntryId = new PidTagPropertyDescriptor("", "PR_OFFLINE_MESSAGE_ENTRYID", 1713832194L);
	/// <summary>
	/// The descriptor of PR_OLDEST_DELETED_ON property.
	/// </summary>
	public static final PidTagPropertyDescriptor oldestDeletedOn = new PidTagPropertyDescriptor("", "PR_OLDEST_DELETED_ON", 1715601472L);
	/// <summary>
	/// The descriptor of PR_ORIGINATOR_ADDR property.
	/// </summary>
	public static final PidTagPropertyDescriptor originatorAddr = new PidTagPropertyDescriptor("", "PR_ORIGINATOR_ADDR", 1717305374L);
	/// <summary>
	/// The descriptor of PR_ORIGINATOR_ADDRTYPE property.
	/// </summary>
	public static final PidTagPropertyDescriptor originatorAddrtype = new PidTagPropertyDescriptor("", "PR_ORIGINATOR_ADDRTYPE", 1717370910L);
	/// <summary>
	/// The descriptor of PR_ORIGINATOR_ENTRYID property.
	/// </summary>
	public static final PidTagPropertyDescriptor originatorEntryId = new PidTagPropertyDescriptor("", "PR_ORIGINATOR_ENTRYID", 1717436674L);
	/// <summary>
	/// The descriptor of PR_ORIGINATOR_NAME property.
	/// </summary>
	public static final PidTagPropertyDescriptor originatorName = new PidTagPropertyDescriptor("", "PR_ORIGINATOR_NAME", 1717239838L);
	/**
	 * The descriptor of PR_OST_ENCRYPTION property.
	 */
	public static final PidTagPropertyDescriptor ostEncryption = new PidTagPropertyDescriptor("", "PR_OST_ENCRYPTION", 1728184323L);
	/**
	 * The descriptor of PR_OUTBOUND_NEWSFEED_DN property.
	 */
	public static final PidTagPropertyDescriptor outboundNewsfeedDn = new PidTagPropertyDescriptor("", "PR_OUTBOUND_NEWSFEED_DN", 1720582174L);
	/**
	 * The descriptor of PR_OVERALL_AGE_LIMIT property.
	 */
	public static final PidTagPropertyDescriptor overallAgeLimit = new PidTagPropertyDescriptor("", "PR_OVERALL_AGE_LIMIT", 1721303043L);
	/// <summary>
	/// The descriptor of PR_OVERALL_MSG_AGE_LIMIT property.
	/// </summary>
	public static final PidTagPropertyDescriptor overallMsgAgeLimit = new PidTagPropertyDescriptor("", "PR_OVERALL_MSG_AGE_LIMIT", 1720909827L);
	/**
	 * The descriptor of PR_OWA_URL property.
	 */
	public static final PidTagPropertyDescriptor owaUrl = new PidTagPropertyDescriptor("", "PR_OWA_URL", 284229662L);
	/// <summary>
	/// The descriptor of PR_OWNER_COUNT property.
	/// </summary>
	public static final PidTagPropertyDescriptor ownerCount = new PidTagPropertyDescriptor("", "PR_OWNER_COUNT", 1723203587L);
	/// <summary>
	/// The descriptor of PR_P1_CONTENT property.
	/// </summary>
	public static final PidTagPropertyDescriptor p1Content = new PidTagPropertyDescriptor("", "PR_P1_CONTENT", 285212930L);
	/// <summary>
	/// The descriptor of PR_P1_CONTENT_TYPE property.
	/// </summary>
	public static final PidTagPropertyDescriptor p1ContentType = new PidTagPropertyDescriptor("", "PR_P1_CONTENT_TYPE", 285278466L);
	/**
	 * The descriptor of PR_PREVENT_MSG_CREATE property.
	 */
	public static final PidTagPropertyDescriptor preventMsgCreate = new PidTagPropertyDescriptor("", "PR_PREVENT_MSG_CREATE", 1710489611L);
	/**
	 * The descriptor of PR_PREVIEW property.
	 */
	public static final PidTagPropertyDescriptor preview = new PidTagPropertyDescriptor("", "PR_PREVIEW", 1071185950L);
	/**
	 * The descriptor of PR_PREVIEW_UNREAD property.
	 */
	public static final PidTagPropertyDescriptor previewUnread = new PidTagPropertyDescriptor("", "PR_PREVIEW_UNREAD", 1071120414L);
	/**
	 * The descriptor of PR_PROFILE_AB_FILES_PATH property.
	 */
	public static final PidTagPropertyDescriptor profileAbFilesPath = new PidTagPropertyDescriptor("", "PR_PROFILE_AB_FILES_PATH", 1712193566L);
	/**
	 * The descriptor of PR_PROFILE_ADDR_INFO property.
	 */
	public static final PidTagPropertyDescriptor profileAddrInfo = new PidTagPropertyDescriptor("", "PR_PROFILE_ADDR_INFO", 1720123650L);
	/**
	 * The descriptor of PR_PROFILE_ALLPUB_COMMENT property.
	 */
	public static final PidTagPropertyDescriptor profileAllpubComment = new PidTagPropertyDescriptor("", "PR_PROFILE_ALLPUB_COMMENT", 1712783390L);
	/**
	 * The descriptor of PR_PROFILE_ALLPUB_DISPLAY_NAME property.
	 */
	public static final PidTagPropertyDescriptor profileAllpubDisplayName = new PidTagPropertyDescriptor("", "PR_PROFILE_ALLPUB_DISPLAY_NAME", 1712717854L);
	/**
	 * The descriptor of PR_PROFILE_BINDING_ORDER property. Its tag shares the high 16 bits with
	 * profileOpenFlags: 1711865886 = 26121 * 65536 + 30, and 1711865859 = 26121 * 65536 + 3.
	 */
	public static final PidTagPropertyDescriptor profileBindingOrder = new PidTagPropertyDescriptor("", "PR_PROFILE_BINDING_ORDER", 1711865886L);
	/**
	 * The descriptor of PR_PROFILE_CONFIG_FLAGS property.
	 */
	public static final PidTagPropertyDescriptor profileConfigFlags = new PidTagPropertyDescriptor("", "PR_PROFILE_CONFIG_FLAGS", 1711341571L);
	/**
	 * The descriptor of PR_PROFILE_CONNECT_FLAGS property.
	 */
	public static final PidTagPropertyDescriptor profileConnectFlags = new PidTagPropertyDescriptor("", "PR_PROFILE_CONNECT_FLAGS", 1711538179L);
	/// <summary>
	/// The descriptor of PR_PROFILE_FAVFLD_COMMENT property.
	/// </summary>
	public static final PidTagPropertyDescriptor profileFavfldComment = new PidTagPropertyDescriptor("", "PR_PROFILE_FAVFLD_COMMENT", 1712652318L);
	/// <summary>
	/// The descriptor of PR_PROFILE_FAVFLD_DISPLAY_NAME property.
	/// </summary>
	public static final PidTagPropertyDescriptor profileFavfldDisplayName = new PidTagPropertyDescriptor("", "PR_PROFILE_FAVFLD_DISPLAY_NAME", 1712259102L);
	/**
	 * The descriptor of PR_PROFILE_HOME_SERVER property.
	 */
	public static final PidTagPropertyDescriptor profileHomeServer = new PidTagPropertyDescriptor("", "PR_PROFILE_HOME_SERVER", 1711407134L);
	/**
	 * The descriptor of PR_PROFILE_HOME_SERVER_ADDRS property.
	 */
	public static final PidTagPropertyDescriptor profileHomeServerAddrs = new PidTagPropertyDescriptor("", "PR_PROFILE_HOME_SERVER_ADDRS", 1712525342L);
	/**
	 * The descriptor of PR_PROFILE_HOME_SERVER_DN property.
	 */
	public static final PidTagPropertyDescriptor profileHomeServerDn = new PidTagPropertyDescriptor("", "PR_PROFILE_HOME_SERVER_DN", 1712455710L);
	/**
	 * The descriptor of PR_PROFILE_MAILBOX property.
	 */
	public static final PidTagPropertyDescriptor profileMailbox = new PidTagPropertyDescriptor("", "PR_PROFILE_MAILBOX", 1711996958L);
	/**
	 * The descriptor of PR_PROFILE_MAX_RESTRICT property.
	 */
	public static final PidTagPropertyDescriptor profileMaxRestrict = new PidTagPropertyDescriptor("", "PR_PROFILE_MAX_RESTRICT", 1712128003L);
	/**
	 * The descriptor of PR_PROFILE_MOAB property.
	 */
	public static final PidTagPropertyDescriptor profileMoab = new PidTagPropertyDescriptor("", "PR_PROFILE_MOAB", 1719336990L);
	/**
	 * The descriptor of PR_PROFILE_MOAB_GUID property.
	 */
	public static final PidTagPropertyDescriptor profileMoabGuid = new PidTagPropertyDescriptor("", "PR_PROFILE_MOAB_GUID", 1719402526L);
	/**
	 * The descriptor of PR_PROFILE_MOAB_SEQ property.
	 */
	public static final PidTagPropertyDescriptor profileMoabSeq = new PidTagPropertyDescriptor("", "PR_PROFILE_MOAB_SEQ", 1719468035L);
	/**
	 * The descriptor of PR_PROFILE_OFFLINE_INFO property.
	 */
	public static final PidTagPropertyDescriptor profileOfflineInfo = new PidTagPropertyDescriptor("", "PR_PROFILE_OFFLINE_INFO", 1712390402L);
	/**
	 * The descriptor of PR_PROFILE_OFFLINE_STORE_PATH property.
	 */
	public static final PidTagPropertyDescriptor profileOfflineStorePath = new PidTagPropertyDescriptor("", "PR_PROFILE_OFFLINE_STORE_PATH", 1712324638L);
	/**
	 * The descriptor of PR_PROFILE_OPEN_FLAGS property. Its tag differs from profileBindingOrder
	 * only in the low 16 bits, 3 against 30.
	 */
	public static final PidTagPropertyDescriptor profileOpenFlags = new PidTagPropertyDescriptor("", "PR_PROFILE_OPEN_FLAGS", 1711865859L);
	/**
	 * The descriptor of PR_PROFILE_OPTIONS_DATA property.
	 */
	public static final PidTagPropertyDescriptor profileOptionsData = new PidTagPropertyDescriptor("", "PR_PROFILE_OPTIONS_DATA", 1720254722L);
	/**
	 * The descriptor of PR_PROFILE_SECURE_MAILBOX property.
	 */
	public static final PidTagPropertyDescriptor profileSecureMailbox = new PidTagPropertyDescriptor("", "PR_PROFILE_SECURE_MAILBOX", 1743782146L);
	/**
	 * The descriptor of PR_PROFILE_SERVER property.
	 */
	public static final PidTagPropertyDescriptor profileServer = new PidTagPropertyDescriptor("", "PR_PROFILE_SERVER", 1712062494L);
	/**
	 * The descriptor of PR_PROFILE_SERVER_DN property.
	 */
	public static final PidTagPropertyDescriptor profileServerDn = new PidTagPropertyDescriptor("", "PR_PROFILE_SERVER_DN", 1712586782L);
	/**
	 * The descriptor of PR_PROFILE_TRANSPORT_FLAGS property.
	 */
	public static final PidTagPropertyDescriptor profileTransportFlags = new PidTagPropertyDescriptor("", "PR_PROFILE_TRANSPORT_FLAGS", 1711603715L);
	/**
	 * The descriptor of PR_PROFILE_TYPE property.
	 */
	public static final PidTagPropertyDescriptor profileType = new PidTagPropertyDescriptor("", "PR_PROFILE_TYPE", 1711931395L);
	/**
	 * The descriptor of PR_PROFILE_UI_STATE property.
	 */
	public static final PidTagPropertyDescriptor profileUiState = new PidTagPropertyDescriptor("", "PR_PROFILE_UI_STATE", 1711669251L);
	/**
	 * The descriptor of PR_PROFILE_UNRESOLVED_NAME property.
	 */
	public static final PidTagPropertyDescriptor profileUnresolvedName = new PidTagPropertyDescriptor("", "PR_PROFILE_UNRESOLVED_NAME", 1711734814L);
	/**
	 * The descriptor of PR_PROFILE_UNRESOLVED_SERVER property.
	 */
	public static final PidTagPropertyDescriptor profileUnresolvedServer = new PidTagPropertyDescriptor("", "PR_PROFILE_UNRESOLVED_SERVER", 1711800350L);
	/**
	 * The descriptor of PR_PROFILE_USER property.
	 */
	public static final PidTagPropertyDescriptor profileUser = new PidTagPropertyDescriptor("", "PR_PROFILE_USER", 1711472670L);
	/**
	 * The descriptor of PR_PROFILE_VERSION property.
	 */
	public static final PidTagPropertyDescriptor profileVersion = new PidTagPropertyDescriptor("", "PR_PROFILE_VERSION", 1711276035L);
}
