package com.aspose.email;

/**
 * Provides a list of known properties of Microsoft Outlook messages
 */
public final class KnownPropertyList implements Iterable<PropertyDescriptor>
{

	/**
	 * Each tag packs a 16-bit property ID into its high half and a 16-bit MAPI property type into
	 * its low half. So 0x67020003 is ID 0x6702 with type 0x0003, a 32-bit integer. Changing either
	 * half makes the descriptor match a different property, so copy each tag exactly as a whole.
	 */
	public static final PidTagPropertyDescriptor pstEncryption = new PidTagPropertyDescriptor("", "PR_PST_ENCRYPTION", 0x67020003L);
	/**
	 * An int literal cast to long and an L-suffixed literal give the same value only while bit 31
	 * is clear, which holds for every tag in this list. A tag whose ID is 0x8000 or above must use
	 * the L suffix. For example, (long)0x8000001E sign-extends to -2147483618, while 0x8000001EL
	 * is 2147483678.
	 */
	public static final PidTagPropertyDescriptor pstPath = new PidTagPropertyDescriptor("", "PR_PST_PATH", (long)0x6700001E);
	public static final PidTagPropertyDescriptor pstPwSzOld = new PidTagPropertyDescriptor("", "PR_PST_PW_SZ_OLD", (long)0x6703001E);
	/**
	 * Type 0x000B in the low half is a boolean, so this property holds a single true or false
	 * value.
	 */
	public static final PidTagPropertyDescriptor pstRememberPw = new PidTagPropertyDescriptor("", "PR_PST_REMEMBER_PW", 0x6701000BL);
	/**
	 * Type 0x0102 in the low half is a binary value, a counted run of bytes. Entry IDs and search
	 * keys throughout the list use it.
	 */
	public static final PidTagPropertyDescriptor publicFolderEntryid = new PidTagPropertyDescriptor("", "PR_PUBLIC_FOLDER_ENTRYID", 0x663C0102L);
	public static final PidTagPropertyDescriptor publishInAddressBook = new PidTagPropertyDescriptor("", "PR_PUBLISH_IN_ADDRESS_BOOK", 0x3FE6000BL);
	public static final PidTagPropertyDescriptor recipientNumber = new PidTagPropertyDescriptor("", "PR_RECIPIENT_NUMBER", 0x66620003L);
	public static final PidTagPropertyDescriptor recipientOnAssocMsgCount = new PidTagPropertyDescriptor("", "PR_RECIPIENT_ON_ASSOC_MSG_COUNT", 0x66B00003L);
	public static final PidTagPropertyDescriptor recipientOnNormalMsgCount = new PidTagPropertyDescriptor("", "PR_RECIPIENT_ON_NORMAL_MSG_COUNT", 0x66AF0003L);
	public static final PidTagPropertyDescriptor replicaList = new PidTagPropertyDescriptor("", "PR_REPLICA_LIST", 0x66980102L);
	/**
	 * Type 0x001E in the low half is an 8-bit string, not a Unicode one. Reading the value with
	 * the wrong string width garbles it.
	 */
	public static final PidTagPropertyDescriptor replicaServer = new PidTagPropertyDescriptor("", "PR_REPLICA_SERVER", 0x6644001EL);
	/**
	 * Type 0x0014 is a 64-bit integer. Narrowing the value to int loses its high half.
	 */
	public static final PidTagPropertyDescriptor replicaVersion = new PidTagPropertyDescriptor("", "PR_REPLICA_VERSION", 0x664B0014L);
	public static final PidTagPropertyDescriptor replicationAlwaysInterval = new PidTagPropertyDescriptor("", "PR_REPLICATION_ALWAYS_INTERVAL", (long)0x66940003);
	public static final PidTagPropertyDescriptor replicationMessagePriority = new PidTagPropertyDescriptor("", "PR_REPLICATION_MESSAGE_PRIORITY", (long)0x66920003);
	public static final PidTagPropertyDescriptor replicationMsgSize = new PidTagPropertyDescriptor("", "PR_REPLICATION_MSG_SIZE", (long)0x66950003);
	public static final PidTagPropertyDescriptor replicationSchedule = new PidTagPropertyDescriptor("", "PR_REPLICATION_SCHEDULE", (long)0x66910102);
	public static final PidTagPropertyDescriptor replicationStyle = new PidTagPropertyDescriptor("", "PR_REPLICATION_STYLE", (long)0x66900003);
	public static final PidTagPropertyDescriptor replyRecipientSmtpProxies = new PidTagPropertyDescriptor("", "PR_REPLY_RECIPIENT_SMTP_PROXIES", 0x3FFC001EL);
	public static final PidTagPropertyDescriptor reportDestinationEntryid = new PidTagPropertyDescriptor("", "PR_REPORT_DESTINATION_ENTRYID", (long)0x66650102);
	public static final PidTagPropertyDescriptor reportDestinationName = new PidTagPropertyDescriptor("", "PR_REPORT_DESTINATION_NAME", (long)0x6664001E);
	public static final PidTagPropertyDescriptor restrictionCount = new PidTagPropertyDescriptor("", "PR_RESTRICTION_COUNT", 0x66AA0003L);
	public static final PidTagPropertyDescriptor retentionAgeLimit = new PidTagPropertyDescriptor("", "PR_RETENTION_AGE_LIMIT", (long)0x66C40003);
	public static final PidTagPropertyDescriptor ruleTriggerHistory = new PidTagPropertyDescriptor("", "PR_RULE_TRIGGER_HISTORY", (long)0x3FF20102);
	public static final PidTagPropertyDescriptor rulesData = new PidTagPropertyDescriptor("", "PR_RULES_DATA", (long)0x3FE10102);
	/**
	 * This tag shares ID 0x3FE1 with rulesData above, and only the type half differs: 0x000D here,
	 * 0x0102 there. A lookup that compares property IDs alone cannot tell the two apart, so the
	 * full tag is needed to pick one.
	 */
	public static final PidTagPropertyDescriptor rulesTable = new PidTagPropertyDescriptor("", "PR_RULES_TABLE", (long)0x3FE1000D);
	public static final PidTagPropertyDescriptor scheduleFolderEntryid = new PidTagPropertyDescriptor("", "PR_SCHEDULE_FOLDER_ENTRYID", (long)0x661E0102);
	public static final PidTagPropertyDescriptor secureInSite = new PidTagPropertyDescriptor("", "PR_SECURE_IN_SITE", 0x669E000BL);
	public static final PidTagPropertyDescriptor secureOrigination = new PidTagPropertyDescriptor("", "PR_SECURE_ORIGINATION", 0x3FE5000BL);
	public static final PidTagPropertyDescriptor storageLimitInformation = new PidTagPropertyDescriptor("", "PR_STORAGE_LIMIT_INFORMATION", 0x66A40003L);
	public static final PidTagPropertyDescriptor storageQuotaLimit = new PidTagPropertyDescriptor("", "PR_STORAGE_QUOTA_LIMIT", (long)0x3FF50003);
	public static final PidTagPropertyDescriptor storeOffline = new PidTagPropertyDescriptor("", "PR_STORE_OFFLINE", (long)0x6632000B);
    /**
     * The value is the same whichever of the cast or suffix forms is used, because bit 31 is
     * clear.
     */
    public static final PidTagPropertyDescriptor storeSlowlink = new PidTagPropertyDescriptor("", "PR_STORE_SLOWLINK", 0x7C0A000BL);
	public static final PidTagPropertyDescriptor subjectTraceInfo = new PidTagPropertyDescriptor("", "PR_SUBJECT_TRACE_INFO", 0x66610102L);
	public static final PidTagPropertyDescriptor svrGeneratingQuotaMsg = new PidTagPropertyDescriptor("", "PR_SVR_GENERATING_QUOTA_MSG", 0x3FF7001EL);
	public static final PidTagPropertyDescriptor synchronizeFlags = new PidTagPropertyDescriptor("", "PR_SYNCHRONIZE_FLAGS", (long)0x65E40003);
	public static final PidTagPropertyDescriptor sysConfigFolderEntryid = new PidTagPropertyDescriptor("", "PR_SYS_CONFIG_FOLDER_ENTRYID", (long)0x66360102);
	/**
	 * The cast on an L-suffixed literal has no effect. The value is 0x662B0102 either way.
	 */
	public static final PidTagPropertyDescriptor testLineSpeed = new PidTagPropertyDescriptor("", "PR_TEST_LINE_SPEED", (long)0x662B0102L);
	public static final PidTagPropertyDescriptor traceInfo = new PidTagPropertyDescriptor("", "PR_TRACE_INFO", (long)0x66600102);
	public static final PidTagPropertyDescriptor transferEnabled = new PidTagPropertyDescriptor("", "PR_TRANSFER_ENABLED", 0x662A000BL);
	public static final PidTagPropertyDescriptor userName = new PidTagPropertyDescriptor("", "PR_USER_NAME", (long)0x661A001E);
	public static final PidTagPropertyDescriptor x400EnvelopeType = new PidTagPropertyDescriptor("", "PR_X400_ENVELOPE_TYPE", (long)0x66530003);

    public static final PidTagPropertyDescriptor abDefaultDir = new PidTagPropertyDescriptor("", "PR_AB_DEFAULT_DIR", (long)0x3D060102);
	public static final PidTagPropertyDescriptor abDefaultPab = new PidTagPropertyDescriptor("", "PR_AB_DEFAULT_PAB", (long)0x3D070102);
	public static final PidTagPropertyDescriptor abProviderId = new PidTagPropertyDescriptor("", "PR_AB_PROVIDER_ID", 0x36150102L);
	public static final PidTagPropertyDescriptor abProviders = new PidTagPropertyDescriptor("", "PR_AB_PROVIDERS", (long)0x3D010102);
	/**
	 * The 0x1000 bit in the type half marks a multi-valued property. So 0x1102 is a list of binary
	 * values, not one, and clearing that bit gives a single-valued tag that no longer matches.
	 */
	public static final PidTagPropertyDescriptor abSearchPath = new PidTagPropertyDescriptor("", "PR_AB_SEARCH_PATH", (long)0x3D051102);
	public static final PidTagPropertyDescriptor abSearchPathUpdate = new PidTagPropertyDescriptor("", "PR_AB_SEARCH_PATH_UPDATE", (long)0x3D110102);
	public static final PidTagPropertyDescriptor alternateRecipient = new PidTagPropertyDescriptor("", "PR_ALTERNATE_RECIPIENT", 0x3A010102L);

    public static final PidTagPropertyDescriptor assocContentCount = new PidTagPropertyDescriptor("", "PR_ASSOC_CONTENT_COUNT", (long)0x36170003);

    public static final PidTagPropertyDescriptor attachmentX400Parameters = new PidTagPropertyDescriptor("", "PR_ATTACHMENT_X400_PARAMETERS", 0x37000102L);

    /**
     * An ID below 0x0100 still takes the full eight hex digits. Here the ID half is 0x0003 and the
     * type half is 0x0102, and dropping the leading zeros would not change the value but hides
     * that split.
     */
    public static final PidTagPropertyDescriptor authorizingUsers = new PidTagPropertyDescriptor("", "PR_AUTHORIZING_USERS", (long)0x00030102);
	public static final PidTagPropertyDescriptor bodyCrc = new PidTagPropertyDescriptor("", "PR_BODY_CRC", 0x0E1C0003L);
	public static final PidTagPropertyDescriptor commonViewsEntryid = new PidTagPropertyDescriptor("", "PR_COMMON_VIEWS_ENTRYID", 0x35E60102L);

    /**
     * Type 0x101E is a multi-valued 8-bit string, holding a list of strings rather than one.
     */
    public static final PidTagPropertyDescriptor contactAddrtypes = new PidTagPropertyDescriptor("", "PR_CONTACT_ADDRTYPES", 0x3A54101EL);
	public static final PidTagPropertyDescriptor contactDefaultAddressIndex = new PidTagPropertyDescriptor("", "PR_CONTACT_DEFAULT_ADDRESS_INDEX", (long)0x3A550003);
	public static final PidTagPropertyDescriptor contactEmailAddresses = new PidTagPropertyDescriptor("", "PR_CONTACT_EMAIL_ADDRESSES", 0x3A56101EL);
	public static final PidTagPropertyDescriptor contactEntryids = new PidTagPropertyDescriptor("", "PR_CONTACT_ENTRYIDS", 0x3A531102L);
	/**
	 * Type 0x0048 is a 16-byte GUID. The value is a binary identifier, not a number or a version
	 * string.
	 */
	public static final PidTagPropertyDescriptor contactVersion = new PidTagPropertyDescriptor("", "PR_CONTACT_VERSION", (long)0x3A520048);
	public static final PidTagPropertyDescriptor containerModifyVersion = new PidTagPropertyDescriptor("", "PR_CONTAINER_MODIFY_VERSION", 0x36140014L);
	public static final PidTagPropertyDescriptor contentConfidentialityAlgorithmId = new PidTagPropertyDescriptor("", "PR_CONTENT_CONFIDENTIALITY_ALGORITHM_ID", 0x00060102L);
	public static final PidTagPropertyDescriptor contentCorrelator = new PidTagPropertyDescriptor("", "PR_CONTENT_CORRELATOR", 0x00070102L);
	public static final PidTagPropertyDescriptor contentIdentifier = new PidTagPropertyDescriptor("", "PR_CONTENT_IDENTIFIER", 0x0008001EL);
	public static final PidTagPropertyDescriptor contentIntegrityCheck = new PidTagPropertyDescriptor("", "PR_CONTENT_INTEGRITY_CHECK", 0x0C000102L);
	public static final PidTagPropertyDescriptor contentLength = new PidTagPropertyDescriptor("", "PR_CONTENT_LENGTH", 0x00090003L);
	public static final PidTagPropertyDescriptor contentReturnRequested = new PidTagPropertyDescriptor("", "PR_CONTENT_RETURN_REQUESTED", 0x000A000BL);
	/**
	 * Type 0x1003 is a multi-valued 32-bit integer, holding a list of ints in stored order.
	 */
	public static final PidTagPropertyDescriptor contentsSortOrder = new PidTagPropertyDescriptor("", "PR_CONTENTS_SORT_ORDER", 0x360D1003L);
	public static final PidTagPropertyDescriptor controlFlags = new PidTagPropertyDescriptor("", "PR_CONTROL_FLAGS", 0x3F000003L);
	public static final PidTagPropertyDescriptor controlId = new PidTagPropertyDescriptor("", "PR_CONTROL_ID", (long)0x3F070102);
	public static final PidTagPropertyDescriptor controlStructure = new PidTagPropertyDescriptor("", "PR_CONTROL_STRUCTURE", 0x3F010102L);
	public static final PidTagPropertyDescriptor controlType = new PidTagPropertyDescriptor("", "PR_CONTROL_TYPE", 0x3F020003L);
	public static final PidTagPropertyDescriptor conversationKey = new PidTagPropertyDescriptor("", "PR_CONVERSATION_KEY", (long)0x000B0102);
	public static final PidTagPropertyDescriptor conversionEits = new PidTagPropertyDescriptor("", "PR_CONVERSION_EITS", 0x000C0102L);
	public static final PidTagPropertyDescriptor conversionProhibited = new PidTagPropertyDescriptor("", "PR_CONVERSION_PROHIBITED", 0x3A03000BL);
	public static final PidTagPropertyDescriptor conversionWithLossProhibited = new PidTagPropertyDescriptor("", "PR_CONVERSION_WITH_LOSS_PROHIBITED", (long)0x000D000B);
	public static final PidTagPropertyDescriptor convertedEits = new PidTagPropertyDescriptor("", "PR_CONVERTED_EITS", (long)0x000E0102);
	public static final PidTagPropertyDescriptor correlate = new PidTagPropertyDescriptor("", "PR_CORRELATE", 0x0E0C000BL);
	public static final PidTagPropertyDescriptor correlateMtsid = new PidTagPropertyDescriptor("", "PR_CORRELATE_MTSID", (long)0x0E0D0102);
	/**
	 * Type 0x000D is an object-valued property. Its value is not stored inline like the scalar
	 * types in this list.
	 */
	public static final PidTagPropertyDescriptor createTemplates = new PidTagPropertyDescriptor("", "PR_CREATE_TEMPLATES", (long)0x3604000D);
	public static final PidTagPropertyDescriptor creationVersion = new PidTagPropertyDescriptor("", "PR_CREATION_VERSION", (long)0x0E190014);
	/**
	 * The field name carries a trailing 2 but the name string does not. Do not assume the field
	 * name and the name string always match.
	 */
	public static final PidTagPropertyDescriptor currentVersion2 = new PidTagPropertyDescriptor("", "PR_CURRENT_VERSION", (long)0x0E000014);
	public static final PidTagPropertyDescriptor defCreateDl = new PidTagPropertyDescriptor("", "PR_DEF_CREATE_DL", 0x36110102L);
	public static final PidTagPropertyDescriptor defCreateMailuser = new PidTagPropertyDescriptor("", "PR_DEF_CREATE_MAILUSER", (long)0x36120102);
	public static final PidTagPropertyDescriptor defaultProfile = new PidTagPropertyDescriptor("", "PR_DEFAULT_PROFILE", (long)0x3D04000B);
	public static final PidTagPropertyDescriptor defaultStore = new PidTagPropertyDescriptor("", "PR_DEFAULT_STORE", (long)0x3400000B);
	public static final PidTagPropertyDescriptor defaultViewEntryid = new PidTagPropertyDescriptor("", "PR_DEFAULT_VIEW_ENTRYID", 0x36160102L);
	public static final PidTagPropertyDescriptor delegation = new PidTagPropertyDescriptor("", "PR_DELEGATION", 0x007E0102L);
	public static final PidTagPropertyDescriptor deliveryPoint = new PidTagPropertyDescriptor("", "PR_DELIVERY_POINT", (long)0x0C070003);
	public static final PidTagPropertyDescriptor deltax = new PidTagPropertyDescriptor("", "PR_DELTAX", 0x3F030003L);
	public static final PidTagPropertyDescriptor deltay = new PidTagPropertyDescriptor("", "PR_DELTAY", (long)0x3F040003);
	public static final PidTagPropertyDescriptor detailsTable = new PidTagPropertyDescriptor("", "PR_DETAILS_TABLE", (long)0x3605000D);
	public static final PidTagPropertyDescriptor discVal = new PidTagPropertyDescriptor("", "PR_DISC_VAL", 0x004A000BL);
	public static final PidTagPropertyDescriptor discardReason = new PidTagPropertyDescriptor("", "PR_DISCARD_REASON", 0x00110003L);
	public static final PidTagPropertyDescriptor discloseRecipients = new PidTagPropertyDescriptor("", "PR_DISCLOSE_RECIPIENTS", (long)0x3A04000B);
	public static final PidTagPropertyDescriptor disclosureOfRecipients = new PidTagPropertyDescriptor("", "PR_DISCLOSURE_OF_RECIPIENTS", 0x0012000BL);
	public static final PidTagPropertyDescriptor discreteValues = new PidTagPropertyDescriptor("", "PR_DISCRETE_VALUES", 0x0E0E000BL);
	public static final PidTagPropertyDescriptor dlExpansionHistory = new PidTagPropertyDescriptor("", "PR_DL_EXPANSION_HISTORY", (long)0x00130102);
	public static final PidTagPropertyDescriptor dlExpansionProhibited = new PidTagPropertyDescriptor("", "PR_DL_EXPANSION_PROHIBITED", (long)0x0014000B);
	public static final PidTagPropertyDescriptor explicitConversion = new PidTagPropertyDescriptor("", "PR_EXPLICIT_CONVERSION", (long)0x0C010003);
	public static final PidTagPropertyDescriptor filteringHooks = new PidTagPropertyDescriptor("", "PR_FILTERING_HOOKS", (long)0x3D080102);
	public static final PidTagPropertyDescriptor finderEntryid = new PidTagPropertyDescriptor("", "PR_FINDER_ENTRYID", (long)0x35E70102);
	public static final PidTagPropertyDescriptor formCategory = new PidTagPropertyDescriptor("", "PR_FORM_CATEGORY", 0x3304001EL);
	public static final PidTagPropertyDescriptor formCategorySub = new PidTagPropertyDescriptor("", "PR_FORM_CATEGORY_SUB", (long)0x3305001E);
	public static final PidTagPropertyDescriptor formClsid = new PidTagPropertyDescriptor("", "PR_FORM_CLSID", (long)0x33020048);
	public static final PidTagPropertyDescriptor formContactName = new PidTagPropertyDescriptor("", "PR_FORM_CONTACT_NAME", 0x3303001EL);
	public static final PidTagPropertyDescriptor formDesignerGuid = new PidTagPropertyDescriptor("", "PR_FORM_DESIGNER_GUID", 0x33090048L);
	public static final PidTagPropertyDescriptor formDesignerName = new PidTagPropertyDescriptor("", "PR_FORM_DESIGNER_NAME", (long)0x3308001E);
	public static final PidTagPropertyDescriptor formHidden = new PidTagPropertyDescriptor("", "PR_FORM_HIDDEN", (long)0x3307000B);
	public static final PidTagPropertyDescriptor formHostMap = new PidTagPropertyDescriptor("", "PR_FORM_HOST_MAP", 0x33061003L);
	public static final PidTagPropertyDescriptor formMessageBehavior = new PidTagPropertyDescriptor("", "PR_FORM_MESSAGE_BEHAVIOR", (long)0x330A0003);
	public static final PidTagPropertyDescriptor formVersion = new PidTagPropertyDescriptor("", "PR_FORM_VERSION", 0x3301001EL);
	public static final PidTagPropertyDescriptor headerFolderEntryid = new PidTagPropertyDescriptor("", "PR_HEADER_FOLDER_ENTRYID", 0x3E0A0102L);
	public static final PidTagPropertyDescriptor icon = new PidTagPropertyDescriptor("", "PR_ICON", (long)0x0FFD0102);
	public static final PidTagPropertyDescriptor identityDisplay = new PidTagPropertyDescriptor("", "PR_IDENTITY_DISPLAY", (long)0x3E00001E);
	public static final PidTagPropertyDescriptor identityEntryid = new PidTagPropertyDescriptor("", "PR_IDENTITY_ENTRYID", 0x3E010102L);
	public static final PidTagPropertyDescriptor identitySearchKey = new PidTagPropertyDescriptor("", "PR_IDENTITY_SEARCH_KEY", 0x3E050102L);
	public static final PidTagPropertyDescriptor implicitConversionProhibited = new PidTagPropertyDescriptor("", "PR_IMPLICIT_CONVERSION_PROHIBITED", (long)0x0016000B);
	public static final PidTagPropertyDescriptor incompleteCopy = new PidTagPropertyDescriptor("", "PR_INCOMPLETE_COPY", (long)0x0035000B);
	public static final PidTagPropertyDescriptor internetApproved = new PidTagPropertyDescriptor("", "PR_INTERNET_APPROVED", 0x1030001EL);
	public static final PidTagPropertyDescriptor internetArticleNumber = new PidTagPropertyDescriptor("", "PR_INTERNET_ARTICLE_NUMBER", (long)0x0E230003);
	public static final PidTagPropertyDescriptor internetControl = new PidTagPropertyDescriptor("", "PR_INTERNET_CONTROL", (long)0x1031001E);
	public static final PidTagPropertyDescriptor internetDistribution = new PidTagPropertyDescriptor("", "PR_INTERNET_DISTRIBUTION", (long)0x1032001E);
	public static final PidTagPropertyDescriptor internetFollowupTo = new PidTagPropertyDescriptor("", "PR_INTERNET_FOLLOWUP_TO", 0x1033001EL);
	public static final PidTagPropertyDescriptor internetLines = new PidTagPropertyDescriptor("", "PR_INTERNET_LINES", 0x10340003L);
	public static final PidTagPropertyDescriptor internetNewsgroups = new PidTagPropertyDescriptor("", "PR_INTERNET_NEWSGROUPS", (long)0x1036001E);
	public static final PidTagPropertyDescriptor internetNntpPath = new PidTagPropertyDescriptor("", "PR_INTERNET_NNTP_PATH", 0x1038001EL);
	public static final PidTagPropertyDescriptor internetOrganization = new PidTagPropertyDescriptor("", "PR_INTERNET_ORGANIZATION", 0x1037001EL);
	public static final PidTagPropertyDescriptor internetPrecedence = new PidTagPropertyDescriptor("", "PR_INTERNET_PRECEDENCE", 0x1041001EL);
	public static final PidTagPropertyDescriptor ipmId = new PidTagPropertyDescriptor("", "PR_IPM_ID", (long)0x00180102);
	public static final PidTagPropertyDescriptor ipmOutboxEntryid = new PidTagPropertyDescriptor("", "PR_IPM_OUTBOX_ENTRYID", 0x35E20102L);
	public static final PidTagPropertyDescriptor ipmOutboxSearchKey = new PidTagPropertyDescriptor("", "PR_IPM_OUTBOX_SEARCH_KEY", (long)0x34110102);
	public static final PidTagPropertyDescriptor ipmReturnRequested = new PidTagPropertyDescriptor("", "PR_IPM_RETURN_REQUESTED", (long)0x0C02000B);
	public static final PidTagPropertyDescriptor ipmSentmailEntryid = new PidTagPropertyDescriptor("", "PR_IPM_SENTMAIL_ENTRYID", (long)0x35E40102);
	public static final PidTagPropertyDescriptor ipmSentmailSearchKey = new PidTagPropertyDescriptor("", "PR_IPM_SENTMAIL_SEARCH_KEY", 0x34130102L);
	public static final PidTagPropertyDescriptor ipmSubtreeEntryid = new PidTagPropertyDescriptor("", "PR_IPM_SUBTREE_ENTRYID", 0x35E00102L);
	public static final PidTagPropertyDescriptor ipmSubtreeSearchKey = new PidTagPropertyDescriptor("", "PR_IPM_SUBTREE_SEARCH_KEY", (long)0x34100102);
	public static final PidTagPropertyDescriptor ipmWastebasketEntryid = new PidTagPropertyDescriptor("", "PR_IPM_WASTEBASKET_ENTRYID", (long)0x35E30102);
	public static final PidTagPropertyDescriptor ipmWastebasketSearchKey = new PidTagPropertyDescriptor("", "PR_IPM_WASTEBASKET_SEARCH_KEY", (long)0x34120102);
	public static final PidTagPropertyDescriptor languages = new PidTagPropertyDescriptor("", "PR_LANGUAGES", (long)0x002F001E);
	/**
	 * Type 0x0040 is a time value stored as a 64-bit count. It needs the 64-bit handling, not the
	 * 32-bit integer path used by type 0x0003.
	 */
	public static final PidTagPropertyDescriptor latestDeliveryTime = new PidTagPropertyDescriptor("", "PR_LATEST_DELIVERY_TIME", 0x00190040L);
	public static final PidTagPropertyDescriptor mailPermission = new PidTagPropertyDescriptor("", "PR_MAIL_PERMISSION", 0x3A0E000BL);
	public static final PidTagPropertyDescriptor mdbProvider = new PidTagPropertyDescriptor("", "PR_MDB_PROVIDER", (long)0x34140102);
	public static final PidTagPropertyDescriptor messageDeliveryId = new PidTagPropertyDescriptor("", "PR_MESSAGE_DELIVERY_ID", 0x001B0102L);
	public static final PidTagPropertyDescriptor messageDownloadTime = new PidTagPropertyDescriptor("", "PR_MESSAGE_DOWNLOAD_TIME", (long)0x0E180003);

}
