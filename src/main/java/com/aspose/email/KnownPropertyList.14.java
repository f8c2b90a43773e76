package com.aspose.email;

/**
 * Known MAPI property descriptors, including the Exchange address book properties.
 */
public final class KnownPropertyList implements Iterable<PropertyDescriptor>
{
	//region Address book properties.

	/**
	 * {PR_EMS_AB_POP_CHARACTER_SET,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbPopCharacterSet = new PidTagPropertyDescriptor("", "PR_EMS_AB_POP_CHARACTER_SET", 0x8179001EL);

	/**
	 * {PR_EMS_AB_POP_CONTENT_FORMAT,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbPopContentFormat = new PidTagPropertyDescriptor("", "PR_EMS_AB_POP_CONTENT_FORMAT", 0x8177001EL);

	/**
	 * {PR_EMS_AB_PORT_NUMBER,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbPortNumber = new PidTagPropertyDescriptor("", "PR_EMS_AB_PORT_NUMBER", 0x81B50003L);

	/**
	 * {PR_EMS_AB_POSTAL_ADDRESS,NULL,ptMultiBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbPostalAddress = new PidTagPropertyDescriptor("", "PR_EMS_AB_POSTAL_ADDRESS", 0x810C1102L);

	/**
	 * {PR_EMS_AB_PREFERRED_DELIVERY_METHOD,NULL,ptMultiInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbPreferredDeliveryMethod = new PidTagPropertyDescriptor("", "PR_EMS_AB_PREFERRED_DELIVERY_METHOD", 0x810D1003L);

	/**
	 * {PR_EMS_AB_PRESERVE_INTERNET_CONTENT,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbPreserveInternetContent = new PidTagPropertyDescriptor("", "PR_EMS_AB_PRESERVE_INTERNET_CONTENT", 0x8C22000BL);

	/**
	 * {PR_EMS_AB_PRMD,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbPrmd = new PidTagPropertyDescriptor("", "PR_EMS_AB_PRMD", 0x810E001EL);

	/**
	 * {PR_EMS_AB_PROMO_EXPIRATION,NULL,ptSysTime}
	 */
	public static final PidTagPropertyDescriptor emsAbPromoExpiration = new PidTagPropertyDescriptor("", "PR_EMS_AB_PROMO_EXPIRATION", 0x81C20040L);

	/**
	 * {PR_EMS_AB_PROTOCOL_SETTINGS,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbProtocolSettings = new PidTagPropertyDescriptor("", "PR_EMS_AB_PROTOCOL_SETTINGS", 0x81B6101EL);

	/**
	 * {PR_EMS_AB_PROXY_GENERATION_ENABLED,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbProxyGenerationEnabled = new PidTagPropertyDescriptor("", "PR_EMS_AB_PROXY_GENERATION_ENABLED", 0x81B1000BL);

	/**
	 * {PR_EMS_AB_PROXY_GENERATOR_DLL,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbProxyGeneratorDll = new PidTagPropertyDescriptor("", "PR_EMS_AB_PROXY_GENERATOR_DLL", 0x810F001EL);

	/**
	 * {PR_EMS_AB_PUBLIC_DELEGATES_BL,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbPublicDelegatesBl = new PidTagPropertyDescriptor("", "PR_EMS_AB_PUBLIC_DELEGATES_BL", 0x8110101EL);

	/**
	 * {PR_EMS_AB_PUBLIC_DELEGATES_BL_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbPublicDelegatesBlO = new PidTagPropertyDescriptor("", "PR_EMS_AB_PUBLIC_DELEGATES_BL_O", 0x8110000DL);

	/**
	 * {PR_EMS_AB_QUOTA_NOTIFICATION_SCHEDULE,NULL,ptBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbQuotaNotificationSchedule = new PidTagPropertyDescriptor("", "PR_EMS_AB_QUOTA_NOTIFICATION_SCHEDULE", 0x81110102L);

	/**
	 * {PR_EMS_AB_QUOTA_NOTIFICATION_STYLE,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbQuotaNotificationStyle = new PidTagPropertyDescriptor("", "PR_EMS_AB_QUOTA_NOTIFICATION_STYLE", 0x81120003L);

	/**
	 * {PR_EMS_AB_RANGE_LOWER,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbRangeLower = new PidTagPropertyDescriptor("", "PR_EMS_AB_RANGE_LOWER", 0x81130003L);

	/**
	 * {PR_EMS_AB_RANGE_UPPER,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbRangeUpper = new PidTagPropertyDescriptor("", "PR_EMS_AB_RANGE_UPPER", 0x81140003L);

	/**
	 * {PR_EMS_AB_RAS_ACCOUNT,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRasAccount = new PidTagPropertyDescriptor("", "PR_EMS_AB_RAS_ACCOUNT", 0x81AD001EL);

	/**
	 * {PR_EMS_AB_RAS_CALLBACK_NUMBER,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRasCallbackNumber = new PidTagPropertyDescriptor("", "PR_EMS_AB_RAS_CALLBACK_NUMBER", 0x8115001EL);

	/**
	 * {PR_EMS_AB_RAS_PASSWORD,NULL,ptBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbRasPassword = new PidTagPropertyDescriptor("", "PR_EMS_AB_RAS_PASSWORD", 0x81AE0102L);

	/**
	 * {PR_EMS_AB_RAS_PHONE_NUMBER,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRasPhoneNumber = new PidTagPropertyDescriptor("", "PR_EMS_AB_RAS_PHONE_NUMBER", 0x8116001EL);

	/**
	 * {PR_EMS_AB_RAS_PHONEBOOK_ENTRY_NAME,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRasPhonebookEntryName = new PidTagPropertyDescriptor("", "PR_EMS_AB_RAS_PHONEBOOK_ENTRY_NAME", 0x8117001EL);

	/**
	 * {PR_EMS_AB_RAS_REMOTE_SRVR_NAME,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRasRemoteSrvrName = new PidTagPropertyDescriptor("", "PR_EMS_AB_RAS_REMOTE_SRVR_NAME", 0x8118001EL);

	/**
	 * {PR_EMS_AB_REFERRAL_LIST,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbReferralList = new PidTagPropertyDescriptor("", "PR_EMS_AB_REFERRAL_LIST", 0x81A3101EL);

	/**
	 * {PR_EMS_AB_REGISTERED_ADDRESS,NULL,ptMultiBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbRegisteredAddress = new PidTagPropertyDescriptor("", "PR_EMS_AB_REGISTERED_ADDRESS", 0x81191102L);

	/**
	 * {PR_EMS_AB_REMOTE_BRIDGE_HEAD,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRemoteBridgeHead = new PidTagPropertyDescriptor("", "PR_EMS_AB_REMOTE_BRIDGE_HEAD", 0x811A001EL);

	/**
	 * {PR_EMS_AB_REMOTE_BRIDGE_HEAD_ADDRESS,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRemoteBridgeHeadAddress = new PidTagPropertyDescriptor("", "PR_EMS_AB_REMOTE_BRIDGE_HEAD_ADDRESS", 0x811B001EL);

	/**
	 * {PR_EMS_AB_REMOTE_OUT_BH_SERVER,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRemoteOutBhServer = new PidTagPropertyDescriptor("", "PR_EMS_AB_REMOTE_OUT_BH_SERVER", 0x811C001EL);

	/**
	 * {PR_EMS_AB_REMOTE_OUT_BH_SERVER_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbRemoteOutBhServerO = new PidTagPropertyDescriptor("", "PR_EMS_AB_REMOTE_OUT_BH_SERVER_O", 0x811C000DL);

	/**
	 * {PR_EMS_AB_REMOTE_SITE,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRemoteSite = new PidTagPropertyDescriptor("", "PR_EMS_AB_REMOTE_SITE", 0x811D001EL);

	/**
	 * {PR_EMS_AB_REMOTE_SITE_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbRemoteSiteO = new PidTagPropertyDescriptor("", "PR_EMS_AB_REMOTE_SITE_O", 0x811D000DL);

	/**
	 * {PR_EMS_AB_REPLICATED_OBJECT_VERSION,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbReplicatedObjectVersion = new PidTagPropertyDescriptor("", "PR_EMS_AB_REPLICATED_OBJECT_VERSION", 0x8C620003L);

	/**
	 * {PR_EMS_AB_REPLICATION_MAIL_MSG_SIZE,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbReplicationMailMsgSize = new PidTagPropertyDescriptor("", "PR_EMS_AB_REPLICATION_MAIL_MSG_SIZE", 0x81680003L);

	/**
	 * {PR_EMS_AB_REPLICATION_SENSITIVITY,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbReplicationSensitivity = new PidTagPropertyDescriptor("", "PR_EMS_AB_REPLICATION_SENSITIVITY", 0x811E0003L);

	/**
	 * {PR_EMS_AB_REPLICATION_STAGGER,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbReplicationStagger = new PidTagPropertyDescriptor("", "PR_EMS_AB_REPLICATION_STAGGER", 0x811F0003L);

	/**
	 * {PR_EMS_AB_REPORT_TO_ORIGINATOR,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbReportToOriginator = new PidTagPropertyDescriptor("", "PR_EMS_AB_REPORT_TO_ORIGINATOR", 0x8120000BL);

	/**
	 * {PR_EMS_AB_REPORT_TO_OWNER,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbReportToOwner = new PidTagPropertyDescriptor("", "PR_EMS_AB_REPORT_TO_OWNER", 0x8121000BL);

	/**
	 * {PR_EMS_AB_REQ_SEQ,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbReqSeq = new PidTagPropertyDescriptor("", "PR_EMS_AB_REQ_SEQ", 0x81220003L);

	/**
	 * {PR_EMS_AB_REQUIRE_SSL,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbRequireSsl = new PidTagPropertyDescriptor("", "PR_EMS_AB_REQUIRE_SSL", 0x8C25000BL);

	/**
	 * {PR_EMS_AB_RESPONSIBLE_LOCAL_DXA,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbResponsibleLocalDxa = new PidTagPropertyDescriptor("", "PR_EMS_AB_RESPONSIBLE_LOCAL_DXA", 0x8123001EL);

	/**
	 * {PR_EMS_AB_RESPONSIBLE_LOCAL_DXA_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbResponsibleLocalDxaO = new PidTagPropertyDescriptor("", "PR_EMS_AB_RESPONSIBLE_LOCAL_DXA_O", 0x8123000DL);

	/**
	 * {PR_EMS_AB_RETURN_EXACT_MSG_SIZE,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbReturnExactMsgSize = new PidTagPropertyDescriptor("", "PR_EMS_AB_RETURN_EXACT_MSG_SIZE", 0x8C52000BL);

	/**
	 * {PR_EMS_AB_RID_SERVER,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRidServer = new PidTagPropertyDescriptor("", "PR_EMS_AB_RID_SERVER", 0x8124001EL);

	/**
	 * {PR_EMS_AB_RID_SERVER_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbRidServerO = new PidTagPropertyDescriptor("", "PR_EMS_AB_RID_SERVER_O", 0x8124000DL);

	/**
	 * {PR_EMS_AB_ROLE_OCCUPANT,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRoleOccupant = new PidTagPropertyDescriptor("", "PR_EMS_AB_ROLE_OCCUPANT", 0x8125101EL);

	/**
	 * {PR_EMS_AB_ROLE_OCCUPANT_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbRoleOccupantO = new PidTagPropertyDescriptor("", "PR_EMS_AB_ROLE_OCCUPANT_O", 0x8125000DL);

	/**
	 * {PR_EMS_AB_ROOT_NEWSGROUPS_FOLDER_ID,NULL,ptBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbRootNewsgroupsFolderId = new PidTagPropertyDescriptor("", "PR_EMS_AB_ROOT_NEWSGROUPS_FOLDER_ID", 0x81B20102L);

	/**
	 * {PR_EMS_AB_ROUTING_LIST,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRoutingList = new PidTagPropertyDescriptor("", "PR_EMS_AB_ROUTING_LIST", 0x8126101EL);

	/**
	 * {PR_EMS_AB_RTS_CHECKPOINT_SIZE,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbRtsCheckpointSize = new PidTagPropertyDescriptor("", "PR_EMS_AB_RTS_CHECKPOINT_SIZE", 0x81270003L);

	/**
	 * {PR_EMS_AB_RTS_RECOVERY_TIMEOUT,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbRtsRecoveryTimeout = new PidTagPropertyDescriptor("", "PR_EMS_AB_RTS_RECOVERY_TIMEOUT", 0x81280003L);

	/**
	 * {PR_EMS_AB_RTS_WINDOW_SIZE,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbRtsWindowSize = new PidTagPropertyDescriptor("", "PR_EMS_AB_RTS_WINDOW_SIZE", 0x81290003L);

	/**
	 * {PR_EMS_AB_RUNS_ON,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbRunsOn = new PidTagPropertyDescriptor("", "PR_EMS_AB_RUNS_ON", 0x812A101EL);

	/**
	 * {PR_EMS_AB_RUNS_ON_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbRunsOnO = new PidTagPropertyDescriptor("", "PR_EMS_AB_RUNS_ON_O", 0x812A000DL);

	/**
	 * {PR_EMS_AB_S_SELECTOR,NULL,ptBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbSSelector = new PidTagPropertyDescriptor("", "PR_EMS_AB_S_SELECTOR", 0x812B0102L);

	/**
	 * {PR_EMS_AB_S_SELECTOR_INBOUND,NULL,ptBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbSSelectorInbound = new PidTagPropertyDescriptor("", "PR_EMS_AB_S_SELECTOR_INBOUND", 0x812C0102L);

	/**
	 * {PR_EMS_AB_SCHEMA_FLAGS,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbSchemaFlags = new PidTagPropertyDescriptor("", "PR_EMS_AB_SCHEMA_FLAGS", 0x81730003L);

	/**
	 * {PR_EMS_AB_SCHEMA_VERSION,NULL,ptMultiInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbSchemaVersion = new PidTagPropertyDescriptor("", "PR_EMS_AB_SCHEMA_VERSION", 0x817C1003L);

	/**
	 * {PR_EMS_AB_SEARCH_FLAGS,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbSearchFlags = new PidTagPropertyDescriptor("", "PR_EMS_AB_SEARCH_FLAGS", 0x812D0003L);

	/**
	 * {PR_EMS_AB_SEARCH_GUIDE,NULL,ptMultiBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbSearchGuide = new PidTagPropertyDescriptor("", "PR_EMS_AB_SEARCH_GUIDE", 0x812E1102L);

	/**
	 * {PR_EMS_AB_SECURITY_POLICY,NULL,ptMultiBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbSecurityPolicy = new PidTagPropertyDescriptor("", "PR_EMS_AB_SECURITY_POLICY", 0x8C471102L);

	/**
	 * {PR_EMS_AB_SECURITY_PROTOCOL,NULL,ptMultiBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbSecurityProtocol = new PidTagPropertyDescriptor("", "PR_EMS_AB_SECURITY_PROTOCOL", 0x80371102L);

	/**
	 * {PR_EMS_AB_SEE_ALSO,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSeeAlso = new PidTagPropertyDescriptor("", "PR_EMS_AB_SEE_ALSO", 0x812F101EL);

	/**
	 * {PR_EMS_AB_SEE_ALSO_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbSeeAlsoO = new PidTagPropertyDescriptor("", "PR_EMS_AB_SEE_ALSO_O", 0x812F000DL);

	/**
	 * {PR_EMS_AB_SEND_EMAIL_MESSAGE,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbSendEmailMessage = new PidTagPropertyDescriptor("", "PR_EMS_AB_SEND_EMAIL_MESSAGE", 0x8C31000BL);

	/**
	 * {PR_EMS_AB_SEND_TNEF,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbSendTnef = new PidTagPropertyDescriptor("", "PR_EMS_AB_SEND_TNEF", 0x8191000BL);

	/**
	 * {PR_EMS_AB_SERIAL_NUMBER,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSerialNumber = new PidTagPropertyDescriptor("", "PR_EMS_AB_SERIAL_NUMBER", 0x8130101EL);

	/**
	 * {PR_EMS_AB_SERVER,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbServer = new PidTagPropertyDescriptor("", "PR_EMS_AB_SERVER", 0xFFFE001EL);

	/**
	 * {PR_EMS_AB_SERVICE_ACTION_FIRST,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbServiceActionFirst = new PidTagPropertyDescriptor("", "PR_EMS_AB_SERVICE_ACTION_FIRST", 0x81310003L);

	/**
	 * {PR_EMS_AB_SERVICE_ACTION_OTHER,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbServiceActionOther = new PidTagPropertyDescriptor("", "PR_EMS_AB_SERVICE_ACTION_OTHER", 0x81320003L);

	/**
	 * {PR_EMS_AB_SERVICE_ACTION_SECOND,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbServiceActionSecond = new PidTagPropertyDescriptor("", "PR_EMS_AB_SERVICE_ACTION_SECOND", 0x81330003L);

	/**
	 * {PR_EMS_AB_SERVICE_RESTART_DELAY,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbServiceRestartDelay = new PidTagPropertyDescriptor("", "PR_EMS_AB_SERVICE_RESTART_DELAY", 0x81340003L);

	/**
	 * {PR_EMS_AB_SERVICE_RESTART_MESSAGE,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbServiceRestartMessage = new PidTagPropertyDescriptor("", "PR_EMS_AB_SERVICE_RESTART_MESSAGE", 0x8135001EL);

	/**
	 * {PR_EMS_AB_SESSION_DISCONNECT_TIMER,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbSessionDisconnectTimer = new PidTagPropertyDescriptor("", "PR_EMS_AB_SESSION_DISCONNECT_TIMER", 0x81360003L);

	/**
	 * {PR_EMS_AB_SITE_AFFINITY,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSiteAffinity = new PidTagPropertyDescriptor("", "PR_EMS_AB_SITE_AFFINITY", 0x8137101EL);

	/**
	 * {PR_EMS_AB_SITE_FOLDER_GUID,NULL,ptBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbSiteFolderGuid = new PidTagPropertyDescriptor("", "PR_EMS_AB_SITE_FOLDER_GUID", 0x81660102L);

	/**
	 * {PR_EMS_AB_SITE_FOLDER_SERVER,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSiteFolderServer = new PidTagPropertyDescriptor("", "PR_EMS_AB_SITE_FOLDER_SERVER", 0x8167001EL);

	/**
	 * {PR_EMS_AB_SITE_FOLDER_SERVER_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbSiteFolderServerO = new PidTagPropertyDescriptor("", "PR_EMS_AB_SITE_FOLDER_SERVER_O", 0x8167000DL);

	/**
	 * {PR_EMS_AB_SITE_PROXY_SPACE,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSiteProxySpace = new PidTagPropertyDescriptor("", "PR_EMS_AB_SITE_PROXY_SPACE", 0x8138101EL);

	/**
	 * {PR_EMS_AB_SMIME_ALG_LIST_NA,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSmimeAlgListNa = new PidTagPropertyDescriptor("", "PR_EMS_AB_SMIME_ALG_LIST_NA", 0x8C33101EL);

	/**
	 * {PR_EMS_AB_SMIME_ALG_LIST_OTHER,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSmimeAlgListOther = new PidTagPropertyDescriptor("", "PR_EMS_AB_SMIME_ALG_LIST_OTHER", 0x8C34101EL);

	/**
	 * {PR_EMS_AB_SMIME_ALG_SELECTED_NA,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSmimeAlgSelectedNa = new PidTagPropertyDescriptor("", "PR_EMS_AB_SMIME_ALG_SELECTED_NA", 0x8C35001EL);

	/**
	 * {PR_EMS_AB_SMIME_ALG_SELECTED_OTHER,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSmimeAlgSelectedOther = new PidTagPropertyDescriptor("", "PR_EMS_AB_SMIME_ALG_SELECTED_OTHER", 0x8C36001EL);

	/**
	 * {PR_EMS_AB_SPACE_LAST_COMPUTED,NULL,ptSysTime}
	 */
	public static final PidTagPropertyDescriptor emsAbSpaceLastComputed = new PidTagPropertyDescriptor("", "PR_EMS_AB_SPACE_LAST_COMPUTED", 0x81390040L);

	/**
	 * {PR_EMS_AB_STREET_ADDRESS,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbStreetAddress = new PidTagPropertyDescriptor("", "PR_EMS_AB_STREET_ADDRESS", 0x813A001EL);

	/**
	 * {PR_EMS_AB_SUB_REFS,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSubRefs = new PidTagPropertyDescriptor("", "PR_EMS_AB_SUB_REFS", 0x813B101EL);

	/**
	 * {PR_EMS_AB_SUB_REFS_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbSubRefsO = new PidTagPropertyDescriptor("", "PR_EMS_AB_SUB_REFS_O", 0x813B000DL);

	/**
	 * {PR_EMS_AB_SUB_SITE,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSubSite = new PidTagPropertyDescriptor("", "PR_EMS_AB_SUB_SITE", 0x817B001EL);

	/**
	 * {PR_EMS_AB_SUBMISSION_CONT_LENGTH,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbSubmissionContLength = new PidTagPropertyDescriptor("", "PR_EMS_AB_SUBMISSION_CONT_LENGTH", 0x813C0003L);

	/**
	 * {PR_EMS_AB_SUPPORT_SMIME_SIGNATURES,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbSupportSmimeSignatures = new PidTagPropertyDescriptor("", "PR_EMS_AB_SUPPORT_SMIME_SIGNATURES", 0x8C48000BL);

	/**
	 * {PR_EMS_AB_SUPPORTED_ALGORITHMS,NULL,ptBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbSupportedAlgorithms = new PidTagPropertyDescriptor("", "PR_EMS_AB_SUPPORTED_ALGORITHMS", 0x8C550102L);

	/**
	 * {PR_EMS_AB_SUPPORTED_APPLICATION_CONTEXT,NULL,ptMultiBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbSupportedApplicationContext = new PidTagPropertyDescriptor("", "PR_EMS_AB_SUPPORTED_APPLICATION_CONTEXT", 0x813D1102L);

	/**
	 * {PR_EMS_AB_SUPPORTING_STACK,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSupportingStack = new PidTagPropertyDescriptor("", "PR_EMS_AB_SUPPORTING_STACK", 0x813E101EL);

	/**
	 * {PR_EMS_AB_SUPPORTING_STACK_BL,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbSupportingStackBl = new PidTagPropertyDescriptor("", "PR_EMS_AB_SUPPORTING_STACK_BL", 0x813F101EL);

	/**
	 * {PR_EMS_AB_SUPPORTING_STACK_BL_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbSupportingStackBlO = new PidTagPropertyDescriptor("", "PR_EMS_AB_SUPPORTING_STACK_BL_O", 0x813F000DL);

	/**
	 * {PR_EMS_AB_SUPPORTING_STACK_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbSupportingStackO = new PidTagPropertyDescriptor("", "PR_EMS_AB_SUPPORTING_STACK_O", 0x813E000DL);

	/**
	 * {PR_EMS_AB_T_SELECTOR,NULL,ptBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbTSelector = new PidTagPropertyDescriptor("", "PR_EMS_AB_T_SELECTOR", 0x81400102L);

	/**
	 * {PR_EMS_AB_T_SELECTOR_INBOUND,NULL,ptBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbTSelectorInbound = new PidTagPropertyDescriptor("", "PR_EMS_AB_T_SELECTOR_INBOUND", 0x81410102L);

	/**
	 * {PR_EMS_AB_TARGET_MTAS,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbTargetMtas = new PidTagPropertyDescriptor("", "PR_EMS_AB_TARGET_MTAS", 0x8142101EL);

	/**
	 * {PR_EMS_AB_TELEPHONE_NUMBER,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbTelephoneNumber = new PidTagPropertyDescriptor("", "PR_EMS_AB_TELEPHONE_NUMBER", 0x8012101EL);

	/**
	 * {PR_EMS_AB_TELEPHONE_PERSONAL_PAGER,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbTelephonePersonalPager = new PidTagPropertyDescriptor("", "PR_EMS_AB_TELEPHONE_PERSONAL_PAGER", 0x8C68001EL);

	/**
	 * {PR_EMS_AB_TELETEX_TERMINAL_IDENTIFIER,NULL,ptMultiBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbTeletexTerminalIdentifier = new PidTagPropertyDescriptor("", "PR_EMS_AB_TELETEX_TERMINAL_IDENTIFIER", 0x81431102L);

	/**
	 * {PR_EMS_AB_TEMP_ASSOC_THRESHOLD,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbTempAssocThreshold = new PidTagPropertyDescriptor("", "PR_EMS_AB_TEMP_ASSOC_THRESHOLD", 0x81440003L);

	/**
	 * {PR_EMS_AB_TOMBSTONE_LIFETIME,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbTombstoneLifetime = new PidTagPropertyDescriptor("", "PR_EMS_AB_TOMBSTONE_LIFETIME", 0x81450003L);

	/**
	 * {PR_EMS_AB_TRACKING_LOG_PATH_NAME,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbTrackingLogPathName = new PidTagPropertyDescriptor("", "PR_EMS_AB_TRACKING_LOG_PATH_NAME", 0x8146001EL);

	/**
	 * {PR_EMS_AB_TRANS_RETRY_MINS,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbTransRetryMins = new PidTagPropertyDescriptor("", "PR_EMS_AB_TRANS_RETRY_MINS", 0x81470003L);

	/**
	 * {PR_EMS_AB_TRANS_TIMEOUT_MINS,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbTransTimeoutMins = new PidTagPropertyDescriptor("", "PR_EMS_AB_TRANS_TIMEOUT_MINS", 0x81480003L);

	/**
	 * {PR_EMS_AB_TRANSFER_RETRY_INTERVAL,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbTransferRetryInterval = new PidTagPropertyDescriptor("", "PR_EMS_AB_TRANSFER_RETRY_INTERVAL", 0x81490003L);

	/**
	 * {PR_EMS_AB_TRANSFER_TIMEOUT_NON_URGENT,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbTransferTimeoutNonUrgent = new PidTagPropertyDescriptor("", "PR_EMS_AB_TRANSFER_TIMEOUT_NON_URGENT", 0x814A0003L);

	/**
	 * {PR_EMS_AB_TRANSFER_TIMEOUT_NORMAL,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbTransferTimeoutNormal = new PidTagPropertyDescriptor("", "PR_EMS_AB_TRANSFER_TIMEOUT_NORMAL", 0x814B0003L);

	/**
	 * {PR_EMS_AB_TRANSFER_TIMEOUT_URGENT,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbTransferTimeoutUrgent = new PidTagPropertyDescriptor("", "PR_EMS_AB_TRANSFER_TIMEOUT_URGENT", 0x814C0003L);

	/**
	 * {PR_EMS_AB_TRANSLATION_TABLE_USED,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbTranslationTableUsed = new PidTagPropertyDescriptor("", "PR_EMS_AB_TRANSLATION_TABLE_USED", 0x814D0003L);

	/**
	 * {PR_EMS_AB_TRANSPORT_EXPEDITED_DATA,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbTransportExpeditedData = new PidTagPropertyDescriptor("", "PR_EMS_AB_TRANSPORT_EXPEDITED_DATA", 0x814E000BL);

	/**
	 * {PR_EMS_AB_TRUST_LEVEL,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbTrustLevel = new PidTagPropertyDescriptor("", "PR_EMS_AB_TRUST_LEVEL", 0x814F0003L);

	/**
	 * {PR_EMS_AB_TURN_REQUEST_THRESHOLD,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbTurnRequestThreshold = new PidTagPropertyDescriptor("", "PR_EMS_AB_TURN_REQUEST_THRESHOLD", 0x81500003L);

	/**
	 * {PR_EMS_AB_TWO_WAY_ALTERNATE_FACILITY,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbTwoWayAlternateFacility = new PidTagPropertyDescriptor("", "PR_EMS_AB_TWO_WAY_ALTERNATE_FACILITY", 0x8151000BL);

	/**
	 * {PR_EMS_AB_TYPE,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbType = new PidTagPropertyDescriptor("", "PR_EMS_AB_TYPE", 0x8C38001EL);

	/**
	 * {PR_EMS_AB_UNAUTH_ORIG_BL,NULL,ptMultiString8}
	 */
	public static final PidTagPropertyDescriptor emsAbUnauthOrigBl = new PidTagPropertyDescriptor("", "PR_EMS_AB_UNAUTH_ORIG_BL", 0x8152101EL);

	/**
	 * {PR_EMS_AB_UNAUTH_ORIG_BL_O,NULL,ptObject}
	 */
	public static final PidTagPropertyDescriptor emsAbUnauthOrigBlO = new PidTagPropertyDescriptor("", "PR_EMS_AB_UNAUTH_ORIG_BL_O", 0x8152000DL);

	/**
	 * {PR_EMS_AB_USE_SERVER_VALUES,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbUseServerValues = new PidTagPropertyDescriptor("", "PR_EMS_AB_USE_SERVER_VALUES", 0x817E000BL);

	/**
	 * {PR_EMS_AB_USE_SITE_VALUES,NULL,ptBoolean}
	 */
	public static final PidTagPropertyDescriptor emsAbUseSiteValues = new PidTagPropertyDescriptor("", "PR_EMS_AB_USE_SITE_VALUES", 0x8183000BL);

	/**
	 * {PR_EMS_AB_USENET_SITE_NAME,NULL,ptString8}
	 */
	public static final PidTagPropertyDescriptor emsAbUsenetSiteName = new PidTagPropertyDescriptor("", "PR_EMS_AB_USENET_SITE_NAME", 0x8189001EL);

	/**
	 * {PR_EMS_AB_USER_PASSWORD,NULL,ptMultiBinary}
	 */
	public static final PidTagPropertyDescriptor emsAbUserPassword = new PidTagPropertyDescriptor("", "PR_EMS_AB_USER_PASSWORD", 0x81531102L);

	/**
	 * {PR_EMS_AB_USN_CHANGED,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbUsnChanged = new PidTagPropertyDescriptor("", "PR_EMS_AB_USN_CHANGED", 0x80290003L);

	/**
	 * {PR_EMS_AB_USN_CREATED,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbUsnCreated = new PidTagPropertyDescriptor("", "PR_EMS_AB_USN_CREATED", 0x81540003L);

	/**
	 * {PR_EMS_AB_USN_DSA_LAST_OBJ_REMOVED,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbUsnDsaLastObjRemoved = new PidTagPropertyDescriptor("", "PR_EMS_AB_USN_DSA_LAST_OBJ_REMOVED", 0x81550003L);

	/**
	 * {PR_EMS_AB_USN_INTERSITE,NULL,ptInt32}
	 */
	public static final PidTagPropertyDescriptor emsAbUsnIntersite = new PidTagPropertyDescriptor("", "PR_EMS_AB_USN_INTERSITE", 0x817A0003L);

	//endregion
}
