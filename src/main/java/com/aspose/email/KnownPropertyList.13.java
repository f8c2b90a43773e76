package com.aspose.email;

/**
 * Constants for the PR_EMS_AB property tags from INTERNATIONAL_ISDN_NUMBER
 * through PF_CONTACTS_O.
 */
public final class KnownPropertyList implements Iterable<PropertyDescriptor> {
	/// PR_EMS_AB_INTERNATIONAL_ISDN_NUMBER
	public static final PidTagPropertyDescriptor emsAbInternationalIsdnNumber = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INTERNATIONAL_ISDN_NUMBER", 0x80BE101EL);

	/// PR_EMS_AB_INVOCATION_ID
	public static final PidTagPropertyDescriptor emsAbInvocationId = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INVOCATION_ID", 0x80BF0102L);

	/// PR_EMS_AB_IS_DELETED
	public static final PidTagPropertyDescriptor emsAbIsDeleted = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_IS_DELETED", 0x80C0000BL);

	/// PR_EMS_AB_IS_SINGLE_VALUED
	public static final PidTagPropertyDescriptor emsAbIsSingleValued = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_IS_SINGLE_VALUED", 0x80C1000BL);

	/// PR_EMS_AB_KCC_STATUS
	public static final PidTagPropertyDescriptor emsAbKccStatus = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_KCC_STATUS", 0x80C21102L);

	/// PR_EMS_AB_KM_SERVER
	public static final PidTagPropertyDescriptor emsAbKmServer = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_KM_SERVER", 0x800D001EL);

	/// PR_EMS_AB_KM_SERVER_O
	public static final PidTagPropertyDescriptor emsAbKmServerO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_KM_SERVER_O", 0x800D000DL);

	/// PR_EMS_AB_KNOWLEDGE_INFORMATION
	public static final PidTagPropertyDescriptor emsAbKnowledgeInformation = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_KNOWLEDGE_INFORMATION", 0x80C3101EL);

	/// PR_EMS_AB_LABELEDURI
	public static final PidTagPropertyDescriptor emsAbLabeledUri = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LABELEDURI", 0x8C51001EL);

	/// PR_EMS_AB_LANGUAGE
	public static final PidTagPropertyDescriptor emsAbLanguage = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LANGUAGE", 0x81780003L);

	/// PR_EMS_AB_LANGUAGE_ISO639
	public static final PidTagPropertyDescriptor emsAbLanguageIso639 = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LANGUAGE_ISO639", 0x8C6C001EL);

	/// PR_EMS_AB_LDAP_DISPLAY_NAME
	public static final PidTagPropertyDescriptor emsAbLdapDisplayName = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LDAP_DISPLAY_NAME", 0x8171101EL);

	/// PR_EMS_AB_LDAP_SEARCH_CFG
	public static final PidTagPropertyDescriptor emsAbLdapSearchCfg = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LDAP_SEARCH_CFG", 0x8C1D0003L);

	/// PR_EMS_AB_LINE_WRAP
	public static final PidTagPropertyDescriptor emsAbLineWrap = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LINE_WRAP", 0x80C40003L);

	/// PR_EMS_AB_LINK_ID
	public static final PidTagPropertyDescriptor emsAbLinkId = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LINK_ID", 0x80C50003L);

	/// PR_EMS_AB_LIST_PUBLIC_FOLDERS
	public static final PidTagPropertyDescriptor emsAbListPublicFolders = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LIST_PUBLIC_FOLDERS", 0x8C50000BL);

	/// PR_EMS_AB_LOCAL_BRIDGE_HEAD
	public static final PidTagPropertyDescriptor emsAbLocalBridgeHead = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LOCAL_BRIDGE_HEAD", 0x80C6001EL);

	/// PR_EMS_AB_LOCAL_BRIDGE_HEAD_ADDRESS
	public static final PidTagPropertyDescriptor emsAbLocalBridgeHeadAddress = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LOCAL_BRIDGE_HEAD_ADDRESS", 0x80C7001EL);

	/// PR_EMS_AB_LOCAL_INITIAL_TURN
	public static final PidTagPropertyDescriptor emsAbLocalInitialTurn = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LOCAL_INITIAL_TURN", 0x80C8000BL);

	/// PR_EMS_AB_LOCAL_SCOPE
	public static final PidTagPropertyDescriptor emsAbLocalScope = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LOCAL_SCOPE", 0x80C9101EL);

	/// PR_EMS_AB_LOCAL_SCOPE_O
	public static final PidTagPropertyDescriptor emsAbLocalScopeO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LOCAL_SCOPE_O", 0x80C9000DL);

	/// PR_EMS_AB_LOG_FILENAME
	public static final PidTagPropertyDescriptor emsAbLogFilename = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LOG_FILENAME", 0x80CA001EL);

	/// PR_EMS_AB_LOG_ROLLOVER_INTERVAL
	public static final PidTagPropertyDescriptor emsAbLogRolloverInterval = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_LOG_ROLLOVER_INTERVAL", 0x80CB0003L);

	/// PR_EMS_AB_MAIL_DROP
	public static final PidTagPropertyDescriptor emsAbMailDrop = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MAIL_DROP", 0x8C63001EL);

	/// PR_EMS_AB_MAINTAIN_AUTOREPLY_HISTORY
	public static final PidTagPropertyDescriptor emsAbMaintainAutoreplyHistory = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MAINTAIN_AUTOREPLY_HISTORY", 0x80CC000BL);

	/// PR_EMS_AB_MAPI_DISPLAY_TYPE
	public static final PidTagPropertyDescriptor emsAbMapiDisplayType = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MAPI_DISPLAY_TYPE", 0x80CD0003L);

	/// PR_EMS_AB_MAPI_ID
	public static final PidTagPropertyDescriptor emsAbMapiId = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MAPI_ID", 0x80CE0003L);

	/// PR_EMS_AB_MAXIMUM_OBJECT_ID
	public static final PidTagPropertyDescriptor emsAbMaximumObjectId = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MAXIMUM_OBJECT_ID", 0x81690102L);

	/// PR_EMS_AB_MDB_BACKOFF_INTERVAL
	public static final PidTagPropertyDescriptor emsAbMdbBackoffInterval = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MDB_BACKOFF_INTERVAL", 0x80CF0003L);

	/// PR_EMS_AB_MDB_MSG_TIME_OUT_PERIOD
	public static final PidTagPropertyDescriptor emsAbMdbMsgTimeOutPeriod = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MDB_MSG_TIME_OUT_PERIOD", 0x80D00003L);

	/// PR_EMS_AB_MDB_OVER_QUOTA_LIMIT
	public static final PidTagPropertyDescriptor emsAbMdbOverQuotaLimit = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MDB_OVER_QUOTA_LIMIT", 0x80D10003L);

	/// PR_EMS_AB_MDB_STORAGE_QUOTA
	public static final PidTagPropertyDescriptor emsAbMdbStorageQuota = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MDB_STORAGE_QUOTA", 0x80D20003L);

	/// PR_EMS_AB_MDB_UNREAD_LIMIT
	public static final PidTagPropertyDescriptor emsAbMdbUnreadLimit = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MDB_UNREAD_LIMIT", 0x80D30003L);

	/// PR_EMS_AB_MDB_USE_DEFAULTS
	public static final PidTagPropertyDescriptor emsAbMdbUseDefaults = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MDB_USE_DEFAULTS", 0x80D4000BL);

	/// PR_EMS_AB_MESSAGE_TRACKING_ENABLED
	public static final PidTagPropertyDescriptor emsAbMessageTrackingEnabled = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MESSAGE_TRACKING_ENABLED", 0x80D5000BL);

	/// PR_EMS_AB_MIME_TYPES
	public static final PidTagPropertyDescriptor emsAbMimeTypes = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MIME_TYPES", 0x8C1C0102L);

	/// PR_EMS_AB_MODERATED
	public static final PidTagPropertyDescriptor emsAbModerated = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MODERATED", 0x81AC000BL);

	/// PR_EMS_AB_MODERATOR
	public static final PidTagPropertyDescriptor emsAbModerator = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MODERATOR", 0x8199001EL);

	/// PR_EMS_AB_MONITOR_CLOCK
	public static final PidTagPropertyDescriptor emsAbMonitorClock = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITOR_CLOCK", 0x80D6000BL);

	/// PR_EMS_AB_MONITOR_SERVERS
	public static final PidTagPropertyDescriptor emsAbMonitorServers = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITOR_SERVERS", 0x80D7000BL);

	/// PR_EMS_AB_MONITOR_SERVICES
	public static final PidTagPropertyDescriptor emsAbMonitorServices = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITOR_SERVICES", 0x80D8000BL);

	/// PR_EMS_AB_MONITORED_CONFIGURATIONS
	public static final PidTagPropertyDescriptor emsAbMonitoredConfigurations = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORED_CONFIGURATIONS", 0x80D9101EL);

	/// PR_EMS_AB_MONITORED_CONFIGURATIONS_O
	public static final PidTagPropertyDescriptor emsAbMonitoredConfigurationsO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORED_CONFIGURATIONS_O", 0x80D9000DL);

	/// PR_EMS_AB_MONITORED_SERVERS
	public static final PidTagPropertyDescriptor emsAbMonitoredServers = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORED_SERVERS", 0x80DA101EL);

	/// PR_EMS_AB_MONITORED_SERVERS_O
	public static final PidTagPropertyDescriptor emsAbMonitoredServersO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORED_SERVERS_O", 0x80DA000DL);

	/// PR_EMS_AB_MONITORED_SERVICES
	public static final PidTagPropertyDescriptor emsAbMonitoredServices = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORED_SERVICES", 0x80DB101EL);

	/// PR_EMS_AB_MONITORING_ALERT_DELAY
	public static final PidTagPropertyDescriptor emsAbMonitoringAlertDelay = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_ALERT_DELAY", 0x80DC0003L);

	/// PR_EMS_AB_MONITORING_ALERT_UNITS
	public static final PidTagPropertyDescriptor emsAbMonitoringAlertUnits = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_ALERT_UNITS", 0x80DD0003L);

	/// PR_EMS_AB_MONITORING_AVAILABILITY_STYLE
	public static final PidTagPropertyDescriptor emsAbMonitoringAvailabilityStyle = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_AVAILABILITY_STYLE", 0x80DE0003L);

	/// PR_EMS_AB_MONITORING_AVAILABILITY_WINDOW
	public static final PidTagPropertyDescriptor emsAbMonitoringAvailabilityWindow = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_AVAILABILITY_WINDOW", 0x80DF0102L);

	/// PR_EMS_AB_MONITORING_CACHED_VIA_MAIL
	public static final PidTagPropertyDescriptor emsAbMonitoringCachedViaMail = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_CACHED_VIA_MAIL", 0x80E0101EL);

	/// PR_EMS_AB_MONITORING_CACHED_VIA_MAIL_O
	public static final PidTagPropertyDescriptor emsAbMonitoringCachedViaMailO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_CACHED_VIA_MAIL_O", 0x80E0000DL);

	/// PR_EMS_AB_MONITORING_CACHED_VIA_RPC
	public static final PidTagPropertyDescriptor emsAbMonitoringCachedViaRpc = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_CACHED_VIA_RPC", 0x80E1101EL);

	/// PR_EMS_AB_MONITORING_CACHED_VIA_RPC_O
	public static final PidTagPropertyDescriptor emsAbMonitoringCachedViaRpcO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_CACHED_VIA_RPC_O", 0x80E1000DL);

	/// PR_EMS_AB_MONITORING_ESCALATION_PROCEDURE
	public static final PidTagPropertyDescriptor emsAbMonitoringEscalationProcedure = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_ESCALATION_PROCEDURE", 0x80E21102L);

	/// PR_EMS_AB_MONITORING_HOTSITE_POLL_INTERVAL
	public static final PidTagPropertyDescriptor emsAbMonitoringHotsitePollInterval = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_HOTSITE_POLL_INTERVAL", 0x80E30003L);

	/// PR_EMS_AB_MONITORING_HOTSITE_POLL_UNITS
	public static final PidTagPropertyDescriptor emsAbMonitoringHotsitePollUnits = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_HOTSITE_POLL_UNITS", 0x80E40003L);

	/// PR_EMS_AB_MONITORING_MAIL_UPDATE_INTERVAL
	public static final PidTagPropertyDescriptor emsAbMonitoringMailUpdateInterval = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_MAIL_UPDATE_INTERVAL", 0x80E50003L);

	/// PR_EMS_AB_MONITORING_MAIL_UPDATE_UNITS
	public static final PidTagPropertyDescriptor emsAbMonitoringMailUpdateUnits = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_MAIL_UPDATE_UNITS", 0x80E60003L);

	/// PR_EMS_AB_MONITORING_NORMAL_POLL_INTERVAL
	public static final PidTagPropertyDescriptor emsAbMonitoringNormalPollInterval = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_NORMAL_POLL_INTERVAL", 0x80E70003L);

	/// PR_EMS_AB_MONITORING_NORMAL_POLL_UNITS
	public static final PidTagPropertyDescriptor emsAbMonitoringNormalPollUnits = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_NORMAL_POLL_UNITS", 0x80E80003L);

	/// PR_EMS_AB_MONITORING_RECIPIENTS
	public static final PidTagPropertyDescriptor emsAbMonitoringRecipients = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_RECIPIENTS", 0x80E9101EL);

	/// PR_EMS_AB_MONITORING_RECIPIENTS_NDR
	public static final PidTagPropertyDescriptor emsAbMonitoringRecipientsNdr = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_RECIPIENTS_NDR", 0x80EA101EL);

	/// PR_EMS_AB_MONITORING_RECIPIENTS_NDR_O
	public static final PidTagPropertyDescriptor emsAbMonitoringRecipientsNdrO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_RECIPIENTS_NDR_O", 0x80EA000DL);

	/// PR_EMS_AB_MONITORING_RECIPIENTS_O
	public static final PidTagPropertyDescriptor emsAbMonitoringRecipientsO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_RECIPIENTS_O", 0x80E9000DL);

	/// PR_EMS_AB_MONITORING_RPC_UPDATE_INTERVAL
	public static final PidTagPropertyDescriptor emsAbMonitoringRpcUpdateInterval = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_RPC_UPDATE_INTERVAL", 0x80EB0003L);

	/// PR_EMS_AB_MONITORING_RPC_UPDATE_UNITS
	public static final PidTagPropertyDescriptor emsAbMonitoringRpcUpdateUnits = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_RPC_UPDATE_UNITS", 0x80EC0003L);

	/// PR_EMS_AB_MONITORING_WARNING_DELAY
	public static final PidTagPropertyDescriptor emsAbMonitoringWarningDelay = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_WARNING_DELAY", 0x80ED0003L);

	/// PR_EMS_AB_MONITORING_WARNING_UNITS
	public static final PidTagPropertyDescriptor emsAbMonitoringWarningUnits = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MONITORING_WARNING_UNITS", 0x80EE0003L);

	/// PR_EMS_AB_MTA_LOCAL_CRED
	public static final PidTagPropertyDescriptor emsAbMtaLocalCred = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MTA_LOCAL_CRED", 0x80EF001EL);

	/// PR_EMS_AB_MTA_LOCAL_DESIG
	public static final PidTagPropertyDescriptor emsAbMtaLocalDesig = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_MTA_LOCAL_DESIG", 0x80F0001EL);

	/// PR_EMS_AB_N_ADDRESS
	public static final PidTagPropertyDescriptor emsAbNAddress = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_N_ADDRESS", 0x80F10102L);

	/// PR_EMS_AB_N_ADDRESS_TYPE
	public static final PidTagPropertyDescriptor emsAbNAddressType = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_N_ADDRESS_TYPE", 0x80F20003L);

	/// PR_EMS_AB_NEWSFEED_TYPE
	public static final PidTagPropertyDescriptor emsAbNewsfeedType = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NEWSFEED_TYPE", 0x81940003L);

	/// PR_EMS_AB_NEWSGROUP
	public static final PidTagPropertyDescriptor emsAbNewsgroup = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NEWSGROUP", 0x8198001EL);

	/// PR_EMS_AB_NEWSGROUP_LIST
	public static final PidTagPropertyDescriptor emsAbNewsgroupList = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NEWSGROUP_LIST", 0x81960102L);

	/// PR_EMS_AB_NNTP_CHARACTER_SET
	public static final PidTagPropertyDescriptor emsAbNntpCharacterSet = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NNTP_CHARACTER_SET", 0x817D001EL);

	/// PR_EMS_AB_NNTP_CONTENT_FORMAT
	public static final PidTagPropertyDescriptor emsAbNntpContentFormat = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NNTP_CONTENT_FORMAT", 0x8176001EL);

	/// PR_EMS_AB_NNTP_DISTRIBUTIONS
	public static final PidTagPropertyDescriptor emsAbNntpDistributions = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NNTP_DISTRIBUTIONS", 0x8197101EL);

	/// PR_EMS_AB_NNTP_DISTRIBUTIONS_FLAG
	public static final PidTagPropertyDescriptor emsAbNntpDistributionsFlag = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NNTP_DISTRIBUTIONS_FLAG", 0x81A4000BL);

	/// PR_EMS_AB_NNTP_NEWSFEEDS
	public static final PidTagPropertyDescriptor emsAbNntpNewsfeeds = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NNTP_NEWSFEEDS", 0x81A6101EL);

	/// PR_EMS_AB_NNTP_NEWSFEEDS_O
	public static final PidTagPropertyDescriptor emsAbNntpNewsfeedsO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NNTP_NEWSFEEDS_O", 0x81A6000DL);

	/// PR_EMS_AB_NT_MACHINE_NAME
	public static final PidTagPropertyDescriptor emsAbNtMachineName = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NT_MACHINE_NAME", 0x80F3001EL);

	/// PR_EMS_AB_NT_SECURITY_DESCRIPTOR
	public static final PidTagPropertyDescriptor emsAbNtSecurityDescriptor = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NT_SECURITY_DESCRIPTOR", 0x80130102L);

	/// PR_EMS_AB_NUM_OF_OPEN_RETRIES
	public static final PidTagPropertyDescriptor emsAbNumOfOpenRetries = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NUM_OF_OPEN_RETRIES", 0x80F40003L);

	/// PR_EMS_AB_NUM_OF_TRANSFER_RETRIES
	public static final PidTagPropertyDescriptor emsAbNumOfTransferRetries = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_NUM_OF_TRANSFER_RETRIES", 0x80F50003L);

	/// PR_EMS_AB_OBJ_VIEW_CONTAINERS
	public static final PidTagPropertyDescriptor emsAbObjViewContainers = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OBJ_VIEW_CONTAINERS", 0x81C7101EL);

	/// PR_EMS_AB_OBJ_VIEW_CONTAINERS_O
	public static final PidTagPropertyDescriptor emsAbObjViewContainersO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OBJ_VIEW_CONTAINERS_O", 0x81C7000DL);

	/// PR_EMS_AB_OBJECT_CLASS_CATEGORY
	public static final PidTagPropertyDescriptor emsAbObjectClassCategory = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OBJECT_CLASS_CATEGORY", 0x80F60003L);

	/// PR_EMS_AB_OBJECT_OID
	public static final PidTagPropertyDescriptor emsAbObjectOid = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OBJECT_OID", 0xFFFA0102L);

	/// PR_EMS_AB_OBJECT_VERSION
	public static final PidTagPropertyDescriptor emsAbObjectVersion = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OBJECT_VERSION", 0x80F70003L);

	/// PR_EMS_AB_OFF_LINE_AB_CONTAINERS
	public static final PidTagPropertyDescriptor emsAbOffLineAbContainers = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OFF_LINE_AB_CONTAINERS", 0x80F8101EL);

	/// PR_EMS_AB_OFF_LINE_AB_CONTAINERS_O
	public static final PidTagPropertyDescriptor emsAbOffLineAbContainersO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OFF_LINE_AB_CONTAINERS_O", 0x80F8000DL);

	/// PR_EMS_AB_OFF_LINE_AB_SCHEDULE
	public static final PidTagPropertyDescriptor emsAbOffLineAbSchedule = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OFF_LINE_AB_SCHEDULE", 0x80F90102L);

	/// PR_EMS_AB_OFF_LINE_AB_SERVER
	public static final PidTagPropertyDescriptor emsAbOffLineAbServer = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OFF_LINE_AB_SERVER", 0x80FA001EL);

	/// PR_EMS_AB_OFF_LINE_AB_SERVER_O
	public static final PidTagPropertyDescriptor emsAbOffLineAbServerO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OFF_LINE_AB_SERVER_O", 0x80FA000DL);

	/// PR_EMS_AB_OFF_LINE_AB_STYLE
	public static final PidTagPropertyDescriptor emsAbOffLineAbStyle = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OFF_LINE_AB_STYLE", 0x80FB0003L);

	/// PR_EMS_AB_OID_TYPE
	public static final PidTagPropertyDescriptor emsAbOidType = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OID_TYPE", 0x80FC0003L);

	/// PR_EMS_AB_OM_OBJECT_CLASS
	public static final PidTagPropertyDescriptor emsAbOmObjectClass = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OM_OBJECT_CLASS", 0x80FD0102L);

	/// PR_EMS_AB_OM_SYNTAX
	public static final PidTagPropertyDescriptor emsAbOmSyntax = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OM_SYNTAX", 0x80FE0003L);

	/// PR_EMS_AB_OOF_REPLY_TO_ORIGINATOR
	public static final PidTagPropertyDescriptor emsAbOofReplyToOriginator = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OOF_REPLY_TO_ORIGINATOR", 0x80FF000BL);

	/// PR_EMS_AB_OPEN_RETRY_INTERVAL
	public static final PidTagPropertyDescriptor emsAbOpenRetryInterval = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OPEN_RETRY_INTERVAL", 0x81000003L);

	/// PR_EMS_AB_ORGANIZATION_NAME
	public static final PidTagPropertyDescriptor emsAbOrganizationName = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ORGANIZATION_NAME", 0x8101101EL);

	/// PR_EMS_AB_ORGANIZATIONAL_UNIT_NAME
	public static final PidTagPropertyDescriptor emsAbOrganizationalUnitName = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ORGANIZATIONAL_UNIT_NAME", 0x8102101EL);

	/// PR_EMS_AB_ORIGINAL_DISPLAY_TABLE
	public static final PidTagPropertyDescriptor emsAbOriginalDisplayTable = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ORIGINAL_DISPLAY_TABLE", 0x81030102L);

	/// PR_EMS_AB_ORIGINAL_DISPLAY_TABLE_MSDOS
	public static final PidTagPropertyDescriptor emsAbOriginalDisplayTableMsdos = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ORIGINAL_DISPLAY_TABLE_MSDOS", 0x81040102L);

	/// PR_EMS_AB_OTHER_RECIPS
	public static final PidTagPropertyDescriptor emsAbOtherRecips = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OTHER_RECIPS", 0xF000000DL);

	/// PR_EMS_AB_OUTBOUND_HOST
	public static final PidTagPropertyDescriptor emsAbOutboundHost = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OUTBOUND_HOST", 0x818D0102L);

	/// PR_EMS_AB_OUTBOUND_HOST_TYPE
	public static final PidTagPropertyDescriptor emsAbOutboundHostType = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OUTBOUND_HOST_TYPE", 0x81B0000BL);

	/// PR_EMS_AB_OUTBOUND_NEWSFEED
	public static final PidTagPropertyDescriptor emsAbOutboundNewsfeed = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OUTBOUND_NEWSFEED", 0x8195001EL);

	/// PR_EMS_AB_OUTBOUND_SITES
	public static final PidTagPropertyDescriptor emsAbOutboundSites = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OUTBOUND_SITES", 0x8105101EL);

	/// PR_EMS_AB_OUTBOUND_SITES_O
	public static final PidTagPropertyDescriptor emsAbOutboundSitesO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OUTBOUND_SITES_O", 0x8105000DL);

	/// PR_EMS_AB_OUTGOING_MSG_SIZE_LIMIT
	public static final PidTagPropertyDescriptor emsAbOutgoingMsgSizeLimit = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OUTGOING_MSG_SIZE_LIMIT", 0x818F0003L);

	/// PR_EMS_AB_OVERRIDE_NNTP_CONTENT_FORMAT
	public static final PidTagPropertyDescriptor emsAbOverrideNntpContentFormat = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OVERRIDE_NNTP_CONTENT_FORMAT", 0x81C6000BL);

	/// PR_EMS_AB_OWA_SERVER
	public static final PidTagPropertyDescriptor emsAbOwaServer = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_OWA_SERVER", 0x8C66001EL);

	/// PR_EMS_AB_P_SELECTOR
	public static final PidTagPropertyDescriptor emsAbPSelector = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_P_SELECTOR", 0x81060102L);

	/// PR_EMS_AB_P_SELECTOR_INBOUND
	public static final PidTagPropertyDescriptor emsAbPSelectorInbound = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_P_SELECTOR_INBOUND", 0x81070102L);

	/// PR_EMS_AB_PER_MSG_DIALOG_DISPLAY_TABLE
	public static final PidTagPropertyDescriptor emsAbPerMsgDialogDisplayTable = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_PER_MSG_DIALOG_DISPLAY_TABLE", 0x81080102L);

	/// PR_EMS_AB_PER_RECIP_DIALOG_DISPLAY_TABLE
	public static final PidTagPropertyDescriptor emsAbPerRecipDialogDisplayTable = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_PER_RECIP_DIALOG_DISPLAY_TABLE", 0x81090102L);

	/// PR_EMS_AB_PERIOD_REP_SYNC_TIMES
	public static final PidTagPropertyDescriptor emsAbPeriodRepSyncTimes = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_PERIOD_REP_SYNC_TIMES", 0x810A0102L);

	/// PR_EMS_AB_PERIOD_REPL_STAGGER
	public static final PidTagPropertyDescriptor emsAbPeriodReplStagger = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_PERIOD_REPL_STAGGER", 0x810B0003L);

	/// PR_EMS_AB_PERSONAL_TITLE
	public static final PidTagPropertyDescriptor emsAbPersonalTitle = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_PERSONAL_TITLE", 0x8C6B001EL);

	/// PR_EMS_AB_PF_CONTACTS
	public static final PidTagPropertyDescriptor emsAbPfContacts = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_PF_CONTACTS", 0x8038101EL);

	/// PR_EMS_AB_PF_CONTACTS_O
	public static final PidTagPropertyDescriptor emsAbPfContactsO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_PF_CONTACTS_O", 0x8038000DL);

}
