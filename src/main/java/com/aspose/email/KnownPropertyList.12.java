package com.aspose.email;

// Exchange address-book (PR_EMS_AB_*) property descriptors; the number is the full property tag.
public final class KnownPropertyList implements java.lang.Iterable<PropertyDescriptor> {

	/**
	 * Each number is a full MAPI property tag: the property id in the high 16 bits and the
	 * property type in the low 16. Every tag here is at least 0x80000000, which is why they are
	 * longs; narrowed to an int they would turn negative. For example, 2155610125 = 0x807C000D is
	 * id 0x807C with type 0x000D (PT_OBJECT).
	 */
	public static final PidTagPropertyDescriptor emsAbDxaConfContainerListO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_CONF_CONTAINER_LIST_O", 2155610125L);
	/**
	 * 2155675712 = 0x807D0040, so the type is 0x0040 (PT_SYSTIME). Its id is one above the
	 * previous entry's 0x807C.
	 */
	public static final PidTagPropertyDescriptor emsAbDxaConfReqTime = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_CONF_REQ_TIME", 2155675712L);
	public static final PidTagPropertyDescriptor emsAbDxaConfSeq = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_CONF_SEQ", 2155741214L);
	/**
	 * 2155806723 = 0x807F0003, so the type is 0x0003 (PT_LONG).
	 */
	public static final PidTagPropertyDescriptor emsAbDxaConfSeqUsn = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_CONF_SEQ_USN", 2155806723L);
	public static final PidTagPropertyDescriptor emsAbDxaExchangeOptions = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_EXCHANGE_OPTIONS", 2155872259L);
	public static final PidTagPropertyDescriptor emsAbDxaExportNow = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_EXPORT_NOW", 2155937803L);
	public static final PidTagPropertyDescriptor emsAbDxaFlags = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_FLAGS", 2156003331L);
	public static final PidTagPropertyDescriptor emsAbDxaImpSeq = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_IMP_SEQ", 2156068894L);
	public static final PidTagPropertyDescriptor emsAbDxaImpSeqTime = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_IMP_SEQ_TIME", 2156134464L);
	public static final PidTagPropertyDescriptor emsAbDxaImpSeqUsn = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_IMP_SEQ_USN", 2156199939L);
	public static final PidTagPropertyDescriptor emsAbDxaImportNow = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_IMPORT_NOW", 2156265483L);
	/**
	 * 2156335134 = 0x8087101E. Its type 0x101E is PT_STRING8 (0x001E) with the multi-valued bit
	 * 0x1000 set, so this property holds a list of strings.
	 */
	public static final PidTagPropertyDescriptor emsAbDxaInTemplateMap = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_IN_TEMPLATE_MAP", 2156335134L);
	public static final PidTagPropertyDescriptor emsAbDxaLocalAdmin = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_LOCAL_ADMIN", 2156396574L);
	/**
	 * An _O entry has the same id as the entry just above it and differs only in the type word.
	 * Here 2156396574 = 0x8088001E (PT_STRING8) and 2156396557 = 0x8088000D (PT_OBJECT), which are
	 * 17 apart. Changing the id of one half of a pair without the other would split them.
	 */
	public static final PidTagPropertyDescriptor emsAbDxaLocalAdminO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_LOCAL_ADMIN_O", 2156396557L);
	public static final PidTagPropertyDescriptor emsAbDxaLoggingLevel = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_LOGGING_LEVEL", 2156462083L);
	public static final PidTagPropertyDescriptor emsAbDxaNativeAddressType = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_NATIVE_ADDRESS_TYPE", 2156527646L);
	public static final PidTagPropertyDescriptor emsAbDxaOutTemplateMap = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_OUT_TEMPLATE_MAP", 2156597278L);
	public static final PidTagPropertyDescriptor emsAbDxaPassword = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_PASSWORD", 2156658718L);
	public static final PidTagPropertyDescriptor emsAbDxaPrevExchangeOptions = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_PREV_EXCHANGE_OPTIONS", 2156724227L);
	public static final PidTagPropertyDescriptor emsAbDxaPrevExportNativeOnly = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_PREV_EXPORT_NATIVE_ONLY", 2156789771L);
	public static final PidTagPropertyDescriptor emsAbDxaPrevInExchangeSensitivity = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_PREV_IN_EXCHANGE_SENSITIVITY", 2156855299L);
	public static final PidTagPropertyDescriptor emsAbDxaPrevRemoteEntries = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_PREV_REMOTE_ENTRIES", 2156920862L);
	public static final PidTagPropertyDescriptor emsAbDxaPrevRemoteEntriesO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_PREV_REMOTE_ENTRIES_O", 2156920845L);
	public static final PidTagPropertyDescriptor emsAbDxaPrevReplicationSensitivity = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_PREV_REPLICATION_SENSITIVITY", 2156986371L);
	public static final PidTagPropertyDescriptor emsAbDxaPrevTemplateOptions = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_PREV_TEMPLATE_OPTIONS", 2157051907L);
	public static final PidTagPropertyDescriptor emsAbDxaPrevTypes = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_PREV_TYPES", 2157117443L);
	public static final PidTagPropertyDescriptor emsAbDxaRecipientCp = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_RECIPIENT_CP", 2157183006L);
	public static final PidTagPropertyDescriptor emsAbDxaRemoteClient = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_REMOTE_CLIENT", 2157248542L);
	public static final PidTagPropertyDescriptor emsAbDxaRemoteClientO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_REMOTE_CLIENT_O", 2157248525L);
	public static final PidTagPropertyDescriptor emsAbDxaReqSeq = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_REQ_SEQ", 2157314078L);
	public static final PidTagPropertyDescriptor emsAbDxaReqSeqTime = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_REQ_SEQ_TIME", 2157379648L);
	public static final PidTagPropertyDescriptor emsAbDxaReqSeqUsn = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_REQ_SEQ_USN", 2157445123L);
	public static final PidTagPropertyDescriptor emsAbDxaReqName = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_REQNAME", 2157510686L);
	public static final PidTagPropertyDescriptor emsAbDxaSvrSeq = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_SVR_SEQ", 2157576222L);
	public static final PidTagPropertyDescriptor emsAbDxaSvrSeqTime = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_SVR_SEQ_TIME", 2157641792L);
	public static final PidTagPropertyDescriptor emsAbDxaSvrSeqUsn = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_SVR_SEQ_USN", 2157707267L);
	public static final PidTagPropertyDescriptor emsAbDxaTask = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_TASK", 2157772803L);
	public static final PidTagPropertyDescriptor emsAbDxaTemplateOptions = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_TEMPLATE_OPTIONS", 2157838339L);
	public static final PidTagPropertyDescriptor emsAbDxaTemplateTimestamp = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_TEMPLATE_TIMESTAMP", 2157903936L);
	public static final PidTagPropertyDescriptor emsAbDxaTypes = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_TYPES", 2157969411L);
	public static final PidTagPropertyDescriptor emsAbDxaUnconfContainerList = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_UNCONF_CONTAINER_LIST", 2158039070L);
	/**
	 * This pair shares id 0x80A1, but the string form above is multi-valued: 2158039070 =
	 * 0x80A1101E against 2158034957 = 0x80A1000D. The two tags are 4113 apart, not 17.
	 */
	public static final PidTagPropertyDescriptor emsAbDxaUnconfContainerListO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_DXA_UNCONF_CONTAINER_LIST_O", 2158034957L);
	/**
	 * From this entry on, declaration order does not follow tag order. 2355560478 = 0x8C67001E,
	 * yet the entries after it carry smaller tags, so code reading these fields must not assume
	 * they are sorted by tag.
	 */
	public static final PidTagPropertyDescriptor emsAbEmployeeNumber = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_EMPLOYEE_NUMBER", 2355560478L);
	public static final PidTagPropertyDescriptor emsAbEmployeeType = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_EMPLOYEE_TYPE", 2355691550L);
	public static final PidTagPropertyDescriptor emsAbEnableCompatibility = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ENABLE_COMPATIBILITY", 2352087051L);
	/**
	 * 2350972939 = 0x8C21000B, so the type is 0x000B (PT_BOOLEAN).
	 */
	public static final PidTagPropertyDescriptor emsAbEnabled = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ENABLED", 2350972939L);
	public static final PidTagPropertyDescriptor emsAbEnabledAuthorizationPackages = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ENABLED_AUTHORIZATION_PACKAGES", 2172915742L);
	public static final PidTagPropertyDescriptor emsAbEnabledProtocolCfg = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ENABLED_PROTOCOL_CFG", 2175270923L);
	public static final PidTagPropertyDescriptor emsAbEnabledProtocols = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ENABLED_PROTOCOLS", 2172583939L);
	public static final PidTagPropertyDescriptor emsAbEncapsulationMethod = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ENCAPSULATION_METHOD", 2158100483L);
	public static final PidTagPropertyDescriptor emsAbEncrypt = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ENCRYPT", 2158166027L);
	public static final PidTagPropertyDescriptor emsAbEncryptAlgListNa = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ENCRYPT_ALG_LIST_NA", 2151682078L);
	public static final PidTagPropertyDescriptor emsAbEncryptAlgListOther = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ENCRYPT_ALG_LIST_OTHER", 2151747614L);
	public static final PidTagPropertyDescriptor emsAbEncryptAlgSelectedNa = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ENCRYPT_ALG_SELECTED_NA", 2151874590L);
	public static final PidTagPropertyDescriptor emsAbEncryptAlgSelectedOther = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_ENCRYPT_ALG_SELECTED_OTHER", 2151481374L);
	public static final PidTagPropertyDescriptor emsAbExpandDlsLocally = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_EXPAND_DLS_LOCALLY", 2158231563L);
	public static final PidTagPropertyDescriptor emsAbExpirationTime = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_EXPIRATION_TIME", 2150105152L);
	public static final PidTagPropertyDescriptor emsAbExportContainers = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_EXPORT_CONTAINERS", 2158301214L);
	public static final PidTagPropertyDescriptor emsAbExportContainersO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_EXPORT_CONTAINERS_O", 2158297101L);
	public static final PidTagPropertyDescriptor emsAbExportCustomRecipients = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_EXPORT_CUSTOM_RECIPIENTS", 2158362635L);
	public static final PidTagPropertyDescriptor emsAbExtendedCharsAllowed = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_EXTENDED_CHARS_ALLOWED", 2158428171L);
	/**
	 * 2158498050 = 0x80A81102. The type 0x1102 is PT_BINARY (0x0102) with the multi-valued bit, so
	 * the value is a list of byte arrays.
	 */
	public static final PidTagPropertyDescriptor emsAbExtensionData = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_EXTENSION_DATA", 2158498050L);
	public static final PidTagPropertyDescriptor emsAbExtensionName = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_EXTENSION_NAME", 2158563358L);
	public static final PidTagPropertyDescriptor emsAbExtensionNameInherited = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_EXTENSION_NAME_INHERITED", 2158628894L);
	/**
	 * 2158694658 = 0x80AB1102. This is also multi-valued binary, not a string type; only the type
	 * word shows that.
	 */
	public static final PidTagPropertyDescriptor emsAbFacsimileTelephoneNumber = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_FACSIMILE_TELEPHONE_NUMBER", 2158694658L);
	public static final PidTagPropertyDescriptor emsAbFileVersion = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_FILE_VERSION", 2158756098L);
	public static final PidTagPropertyDescriptor emsAbFilterLocalAddresses = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_FILTER_LOCAL_ADDRESSES", 2158821387L);
	public static final PidTagPropertyDescriptor emsAbFoldersContainer = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_FOLDERS_CONTAINER", 2158886942L);
	public static final PidTagPropertyDescriptor emsAbFoldersContainerO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_FOLDERS_CONTAINER_O", 2158886925L);
	public static final PidTagPropertyDescriptor emsAbFormData = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_FORM_DATA", 2355429634L);
	public static final PidTagPropertyDescriptor emsAbForwardingAddress = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_FORWARDING_ADDRESS", 2355363870L);
	public static final PidTagPropertyDescriptor emsAbGarbageCollPeriod = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GARBAGE_COLL_PERIOD", 2158952451L);
	public static final PidTagPropertyDescriptor emsAbGatewayLocalCred = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GATEWAY_LOCAL_CRED", 2159018014L);
	public static final PidTagPropertyDescriptor emsAbGatewayLocalDesig = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GATEWAY_LOCAL_DESIG", 2159083550L);
	public static final PidTagPropertyDescriptor emsAbGatewayProxy = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GATEWAY_PROXY", 2159153182L);
	public static final PidTagPropertyDescriptor emsAbGatewayRoutingTree = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GATEWAY_ROUTING_TREE", 2159214850L);
	public static final PidTagPropertyDescriptor emsAbGenerationQualifier = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GENERATION_QUALIFIER", 2354249758L);
	public static final PidTagPropertyDescriptor emsAbGroupByAttr1 = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GROUP_BY_ATTR_1", 2176253982L);
	public static final PidTagPropertyDescriptor emsAbGroupByAttr2 = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GROUP_BY_ATTR_2", 2176319518L);
	public static final PidTagPropertyDescriptor emsAbGroupByAttr3 = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GROUP_BY_ATTR_3", 2176385054L);
	public static final PidTagPropertyDescriptor emsAbGroupByAttr4 = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GROUP_BY_ATTR_4", 2176450590L);
	public static final PidTagPropertyDescriptor emsAbGroupByAttrValueDn = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GROUP_BY_ATTR_VALUE_DN", 2350514206L);
	public static final PidTagPropertyDescriptor emsAbGroupByAttrValueDnO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GROUP_BY_ATTR_VALUE_DN_O", 2350514189L);
	public static final PidTagPropertyDescriptor emsAbGroupByAttrValueStr = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GROUP_BY_ATTR_VALUE_STR", 2350448670L);
	public static final PidTagPropertyDescriptor emsAbGwartLastModified = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_GWART_LAST_MODIFIED", 2159280192L);
	public static final PidTagPropertyDescriptor emsAbHasFullReplicaNcs = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HAS_FULL_REPLICA_NCS", 2159349790L);
	public static final PidTagPropertyDescriptor emsAbHasFullReplicaNcsO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HAS_FULL_REPLICA_NCS_O", 2159345677L);
	public static final PidTagPropertyDescriptor emsAbHasMasterNcs = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HAS_MASTER_NCS", 2159415326L);
	public static final PidTagPropertyDescriptor emsAbHasMasterNcsO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HAS_MASTER_NCS_O", 2159411213L);
	public static final PidTagPropertyDescriptor emsAbHelpData16 = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HELP_DATA16", 2151284994L);
	/**
	 * 2148532482 = 0x80100102, so this is single-valued PT_BINARY.
	 */
	public static final PidTagPropertyDescriptor emsAbHelpData32 = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HELP_DATA32", 2148532482L);
	public static final PidTagPropertyDescriptor emsAbHelpFileName = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HELP_FILE_NAME", 2151350302L);
	public static final PidTagPropertyDescriptor emsAbHeuristics = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HEURISTICS", 2159476739L);
	public static final PidTagPropertyDescriptor emsAbHideDlMembership = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HIDE_DL_MEMBERSHIP", 2159542283L);
	public static final PidTagPropertyDescriptor emsAbHideFromAddressBook = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HIDE_FROM_ADDRESS_BOOK", 2159607819L);
	/**
	 * 4294508574 = 0xFFF9001E. Its id 0xFFF9 is far above the 0x80xx–0x8Cxx ids used by every
	 * other entry. It is the largest tag here and still fits in 32 unsigned bits.
	 */
	public static final PidTagPropertyDescriptor emsAbHierarchyPath = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HIERARCHY_PATH", 4294508574L);
	public static final PidTagPropertyDescriptor emsAbHomeMdbBl = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HOME_MDB_BL", 2148798494L);
	public static final PidTagPropertyDescriptor emsAbHomeMdbBlO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HOME_MDB_BL_O", 2148794381L);
	/**
	 * 2147942430 = 0x8007001E, the smallest tag here, only 458782 above 0x80000000. Its _O partner
	 * below is 0x8007000D.
	 */
	public static final PidTagPropertyDescriptor emsAbHomeMta = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HOME_MTA", 2147942430L);
	public static final PidTagPropertyDescriptor emsAbHomeMtaO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HOME_MTA_O", 2147942413L);
	public static final PidTagPropertyDescriptor emsAbHomePublicServer = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HOME_PUBLIC_SERVER", 2151612446L);
	public static final PidTagPropertyDescriptor emsAbHomePublicServerO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HOME_PUBLIC_SERVER_O", 2151612429L);
	public static final PidTagPropertyDescriptor emsAbHouseIdentifier = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HOUSE_IDENTIFIER", 2354315294L);
	public static final PidTagPropertyDescriptor emsAbHttpPubAbAttributes = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HTTP_PUB_AB_ATTRIBUTES", 2175340574L);
	public static final PidTagPropertyDescriptor emsAbHttpPubGal = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HTTP_PUB_GAL", 2174418955L);
	public static final PidTagPropertyDescriptor emsAbHttpPubGalLimit = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HTTP_PUB_GAL_LIMIT", 2174484483L);
	public static final PidTagPropertyDescriptor emsAbHttpPubPf = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HTTP_PUB_PF", 2174619906L);
	public static final PidTagPropertyDescriptor emsAbHttpServers = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_HTTP_SERVERS", 2175471646L);
	public static final PidTagPropertyDescriptor emsAbImportContainer = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_IMPORT_CONTAINER", 2159673374L);
	public static final PidTagPropertyDescriptor emsAbImportContainerO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_IMPORT_CONTAINER_O", 2159673357L);
	public static final PidTagPropertyDescriptor emsAbImportSensitivity = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_IMPORT_SENSITIVITY", 2159738883L);
	public static final PidTagPropertyDescriptor emsAbImportedFrom = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_IMPORTED_FROM", 2151809054L);
	public static final PidTagPropertyDescriptor emsAbInboundAcceptAll = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INBOUND_ACCEPT_ALL", 2350907403L);
	public static final PidTagPropertyDescriptor emsAbInboundDn = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INBOUND_DN", 2350776350L);
	public static final PidTagPropertyDescriptor emsAbInboundDnO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INBOUND_DN_O", 2350776333L);
	public static final PidTagPropertyDescriptor emsAbInboundHost = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INBOUND_HOST", 2173571102L);
	public static final PidTagPropertyDescriptor emsAbInboundNewsfeed = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INBOUND_NEWSFEED", 2173894686L);
	public static final PidTagPropertyDescriptor emsAbInboundNewsfeedType = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INBOUND_NEWSFEED_TYPE", 2350841867L);
	public static final PidTagPropertyDescriptor emsAbInboundSites = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INBOUND_SITES", 2159808542L);
	public static final PidTagPropertyDescriptor emsAbInboundSitesO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INBOUND_SITES_O", 2159804429L);
	public static final PidTagPropertyDescriptor emsAbIncomingMsgSizeLimit = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INCOMING_MSG_SIZE_LIMIT", 2173698051L);
	public static final PidTagPropertyDescriptor emsAbIncomingPassword = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INCOMING_PASSWORD", 2175729922L);
	public static final PidTagPropertyDescriptor emsAbInsadmin = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INSADMIN", 2177171486L);
	public static final PidTagPropertyDescriptor emsAbInsadminO = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INSADMIN_O", 2177171469L);
	public static final PidTagPropertyDescriptor emsAbInstanceType = new PidTagPropertyDescriptor("",
			"PR_EMS_AB_INSTANCE_TYPE", 2159869955L);
}
