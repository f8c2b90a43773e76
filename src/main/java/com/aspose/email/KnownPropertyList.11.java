package com.aspose.email;

// Tag descriptors for named MAPI properties, from PR_DELETED_NORMAL_MESSAGE_SIZE_EXTENDED
// through PR_EMS_AB_DXA_CONF_CONTAINER_LIST.
public final class KnownPropertyList implements Iterable<PropertyDescriptor>
{
	/**
	 * The third argument of each descriptor is a 32-bit MAPI property tag stored in a long. The
	 * upper 16 bits hold the property id and the lower 16 bits the value type. For example,
	 * 1721499668 is 0x669C0014: id 0x669C with type 0x0014, the 64-bit integer type.
	 */
	public static final PidTagPropertyDescriptor PR_DELETED_NORMAL_MESSAGE_SIZE_EXTENDED = new PidTagPropertyDescriptor("", "PR_DELETED_NORMAL_MESSAGE_SIZE_EXTENDED", 1721499668L);
	public static final PidTagPropertyDescriptor PR_DESIGN_IN_PROGRESS = new PidTagPropertyDescriptor("", "PR_DESIGN_IN_PROGRESS", 1071906827L);
	/**
	 * 284295179 is 0x10F2000B, with type 0x000B, the boolean type. It is below 2^31, so it would
	 * also fit an int. None of the PR_EMS_AB_ tags below would.
	 */
	public static final PidTagPropertyDescriptor PR_DISABLE_FULL_FIDELITY = new PidTagPropertyDescriptor("", "PR_DISABLE_FULL_FIDELITY", 284295179L);
	public static final PidTagPropertyDescriptor PR_DISABLE_WINSOCK = new PidTagPropertyDescriptor("", "PR_DISABLE_WINSOCK", 1712848899L);
	public static final PidTagPropertyDescriptor PR_DL_REPORT_FLAGS = new PidTagPropertyDescriptor("", "PR_DL_REPORT_FLAGS", 1071316995L);
	/**
	 * 1713635586 is 0x66240102. Type 0x0102 marks a binary value, and both ENTRYID entries in this
	 * list use it.
	 */
	public static final PidTagPropertyDescriptor PR_EFORMS_FOR_LOCALE_ENTRYID = new PidTagPropertyDescriptor("", "PR_EFORMS_FOR_LOCALE_ENTRYID", 1713635586L);
	public static final PidTagPropertyDescriptor PR_EFORMS_LOCALE_ID = new PidTagPropertyDescriptor("", "PR_EFORMS_LOCALE_ID", 1072234499L);
	public static final PidTagPropertyDescriptor PR_EFORMS_REGISTRY_ENTRYID = new PidTagPropertyDescriptor("", "PR_EFORMS_REGISTRY_ENTRYID", 1713438978L);
	/**
	 * 2151940099 is 0x80440003, with type 0x0003, the 32-bit integer type. It is above
	 * Integer.MAX_VALUE, so it compiles only as a long literal. An (int) cast turns it into
	 * -2143027197. Code that holds tags as signed ints has to mask with 0xFFFFFFFFL before
	 * comparing them with these values.
	 */
	public static final PidTagPropertyDescriptor PR_EMS_AB_ACCESS_CATEGORY = new PidTagPropertyDescriptor("", "PR_EMS_AB_ACCESS_CATEGORY", 2151940099L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ACTIVATION_SCHEDULE = new PidTagPropertyDescriptor("", "PR_EMS_AB_ACTIVATION_SCHEDULE", 2152005890L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ACTIVATION_STYLE = new PidTagPropertyDescriptor("", "PR_EMS_AB_ACTIVATION_STYLE", 2152071171L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ADDRESS_ENTRY_DISPLAY_TABLE = new PidTagPropertyDescriptor("", "PR_EMS_AB_ADDRESS_ENTRY_DISPLAY_TABLE", 2148991234L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ADDRESS_ENTRY_DISPLAY_TABLE_MSDOS = new PidTagPropertyDescriptor("", "PR_EMS_AB_ADDRESS_ENTRY_DISPLAY_TABLE_MSDOS", 2152136962L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ADDRESS_SYNTAX = new PidTagPropertyDescriptor("", "PR_EMS_AB_ADDRESS_SYNTAX", 2149056770L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ADDRESS_TYPE = new PidTagPropertyDescriptor("", "PR_EMS_AB_ADDRESS_TYPE", 2152202270L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ADMD = new PidTagPropertyDescriptor("", "PR_EMS_AB_ADMD", 2152267806L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ADMIN_DESCRIPTION = new PidTagPropertyDescriptor("", "PR_EMS_AB_ADMIN_DESCRIPTION", 2152333342L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ADMIN_DISPLAY_NAME = new PidTagPropertyDescriptor("", "PR_EMS_AB_ADMIN_DISPLAY_NAME", 2152398878L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ADMIN_EXTENSION_DLL = new PidTagPropertyDescriptor("", "PR_EMS_AB_ADMIN_EXTENSION_DLL", 2152464414L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ALIASED_OBJECT_NAME = new PidTagPropertyDescriptor("", "PR_EMS_AB_ALIASED_OBJECT_NAME", 2152529950L);
	/**
	 * The _O entry keeps the property id of the entry above it and changes only the type.
	 * 2152529950 is 0x804D001E (8-bit string) and 2152529933 is 0x804D000D (object), so the two
	 * values differ by 17. Matching on the id half alone cannot tell such a pair apart, so lookups
	 * must compare the whole tag.
	 */
	public static final PidTagPropertyDescriptor PR_EMS_AB_ALIASED_OBJECT_NAME_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_ALIASED_OBJECT_NAME_O", 2152529933L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ALT_RECIPIENT = new PidTagPropertyDescriptor("", "PR_EMS_AB_ALT_RECIPIENT", 2152595486L);
	/**
	 * 2152665118 is 0x804F101E. Type 0x101E is the 8-bit string type 0x001E with the multi-valued
	 * bit 0x1000 set. Its _O partner below, 2152661005 = 0x804F000D, has the same id but neither
	 * the string type nor the multi-valued bit.
	 */
	public static final PidTagPropertyDescriptor PR_EMS_AB_ALT_RECIPIENT_BL = new PidTagPropertyDescriptor("", "PR_EMS_AB_ALT_RECIPIENT_BL", 2152665118L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ALT_RECIPIENT_BL_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_ALT_RECIPIENT_BL_O", 2152661005L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ALT_RECIPIENT_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_ALT_RECIPIENT_O", 2152595469L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ANCESTOR_ID = new PidTagPropertyDescriptor("", "PR_EMS_AB_ANCESTOR_ID", 2152726786L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ANONYMOUS_ACCESS = new PidTagPropertyDescriptor("", "PR_EMS_AB_ANONYMOUS_ACCESS", 2173108235L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ANONYMOUS_ACCOUNT = new PidTagPropertyDescriptor("", "PR_EMS_AB_ANONYMOUS_ACCOUNT", 2351300638L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ASSOC_NT_ACCOUNT = new PidTagPropertyDescriptor("", "PR_EMS_AB_ASSOC_NT_ACCOUNT", 2150039810L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ASSOC_PROTOCOL_CFG_NNTP = new PidTagPropertyDescriptor("", "PR_EMS_AB_ASSOC_PROTOCOL_CFG_NNTP", 2175074334L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ASSOC_PROTOCOL_CFG_NNTP_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_ASSOC_PROTOCOL_CFG_NNTP_O", 2175074317L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ASSOC_REMOTE_DXA = new PidTagPropertyDescriptor("", "PR_EMS_AB_ASSOC_REMOTE_DXA", 2152796190L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ASSOC_REMOTE_DXA_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_ASSOC_REMOTE_DXA_O", 2152792077L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ASSOCIATION_LIFETIME = new PidTagPropertyDescriptor("", "PR_EMS_AB_ASSOCIATION_LIFETIME", 2152857603L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_ATTRIBUTE_CERTIFICATE = new PidTagPropertyDescriptor("", "PR_EMS_AB_ATTRIBUTE_CERTIFICATE", 2353336578L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AUTH_ORIG_BL = new PidTagPropertyDescriptor("", "PR_EMS_AB_AUTH_ORIG_BL", 2152927262L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AUTH_ORIG_BL_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_AUTH_ORIG_BL_O", 2152923149L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AUTHENTICATION_TO_USE = new PidTagPropertyDescriptor("", "PR_EMS_AB_AUTHENTICATION_TO_USE", 2174353438L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AUTHORITY_REVOCATION_LIST = new PidTagPropertyDescriptor("", "PR_EMS_AB_AUTHORITY_REVOCATION_LIST", 2149978370L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AUTHORIZED_DOMAIN = new PidTagPropertyDescriptor("", "PR_EMS_AB_AUTHORIZED_DOMAIN", 2152988702L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AUTHORIZED_PASSWORD = new PidTagPropertyDescriptor("", "PR_EMS_AB_AUTHORIZED_PASSWORD", 2153054466L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AUTHORIZED_PASSWORD_CONFIRM = new PidTagPropertyDescriptor("", "PR_EMS_AB_AUTHORIZED_PASSWORD_CONFIRM", 2173829378L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AUTHORIZED_USER = new PidTagPropertyDescriptor("", "PR_EMS_AB_AUTHORIZED_USER", 2153119774L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AUTOREPLY = new PidTagPropertyDescriptor("", "PR_EMS_AB_AUTOREPLY", 2148204555L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AUTOREPLY_MESSAGE = new PidTagPropertyDescriptor("", "PR_EMS_AB_AUTOREPLY_MESSAGE", 2148139038L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AUTOREPLY_SUBJECT = new PidTagPropertyDescriptor("", "PR_EMS_AB_AUTOREPLY_SUBJECT", 2151546910L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AVAILABLE_AUTHORIZATION_PACKAGES = new PidTagPropertyDescriptor("", "PR_EMS_AB_AVAILABLE_AUTHORIZATION_PACKAGES", 2172719134L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_AVAILABLE_DISTRIBUTIONS = new PidTagPropertyDescriptor("", "PR_EMS_AB_AVAILABLE_DISTRIBUTIONS", 2173370398L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_BRIDGEHEAD_SERVERS = new PidTagPropertyDescriptor("", "PR_EMS_AB_BRIDGEHEAD_SERVERS", 2171867166L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_BRIDGEHEAD_SERVERS_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_BRIDGEHEAD_SERVERS_O", 2171863053L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_BUSINESS_CATEGORY = new PidTagPropertyDescriptor("", "PR_EMS_AB_BUSINESS_CATEGORY", 2153189406L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_BUSINESS_ROLES = new PidTagPropertyDescriptor("", "PR_EMS_AB_BUSINESS_ROLES", 2149777666L);
	/**
	 * 2147684610 is 0x80031102, which is the binary type 0x0102 with the multi-valued bit set.
	 * Multi-valued and single-valued forms of one id are different tags and must not be treated as
	 * equal.
	 */
	public static final PidTagPropertyDescriptor PR_EMS_AB_CA_CERTIFICATE = new PidTagPropertyDescriptor("", "PR_EMS_AB_CA_CERTIFICATE", 2147684610L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_CREATE_PF = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_CREATE_PF", 2153254942L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_CREATE_PF_BL = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_CREATE_PF_BL", 2153320478L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_CREATE_PF_BL_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_CREATE_PF_BL_O", 2153316365L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_CREATE_PF_DL = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_CREATE_PF_DL", 2153386014L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_CREATE_PF_DL_BL = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_CREATE_PF_DL_BL", 2153451550L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_CREATE_PF_DL_BL_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_CREATE_PF_DL_BL_O", 2153447437L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_CREATE_PF_DL_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_CREATE_PF_DL_O", 2153381901L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_CREATE_PF_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_CREATE_PF_O", 2153250829L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_NOT_CREATE_PF = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_NOT_CREATE_PF", 2153517086L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_NOT_CREATE_PF_BL = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_NOT_CREATE_PF_BL", 2153582622L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_NOT_CREATE_PF_BL_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_NOT_CREATE_PF_BL_O", 2153578509L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_NOT_CREATE_PF_DL = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_NOT_CREATE_PF_DL", 2153648158L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_NOT_CREATE_PF_DL_BL = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_NOT_CREATE_PF_DL_BL", 2153713694L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_NOT_CREATE_PF_DL_BL_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_NOT_CREATE_PF_DL_BL_O", 2153709581L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_NOT_CREATE_PF_DL_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_NOT_CREATE_PF_DL_O", 2153644045L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_NOT_CREATE_PF_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_NOT_CREATE_PF_O", 2153512973L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CAN_PRESERVE_DNS = new PidTagPropertyDescriptor("", "PR_EMS_AB_CAN_PRESERVE_DNS", 2153775115L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CERTIFICATE_CHAIN_V3 = new PidTagPropertyDescriptor("", "PR_EMS_AB_CERTIFICATE_CHAIN_V3", 2351366402L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CERTIFICATE_REVOCATION_LIST = new PidTagPropertyDescriptor("", "PR_EMS_AB_CERTIFICATE_REVOCATION_LIST", 2148925698L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CERTIFICATE_REVOCATION_LIST_V1 = new PidTagPropertyDescriptor("", "PR_EMS_AB_CERTIFICATE_REVOCATION_LIST_V1", 2351497474L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CERTIFICATE_REVOCATION_LIST_V3 = new PidTagPropertyDescriptor("", "PR_EMS_AB_CERTIFICATE_REVOCATION_LIST_V3", 2351431938L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CHARACTER_SET = new PidTagPropertyDescriptor("", "PR_EMS_AB_CHARACTER_SET", 2172977182L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CHARACTER_SET_LIST = new PidTagPropertyDescriptor("", "PR_EMS_AB_CHARACTER_SET_LIST", 2172784670L);
	/**
	 * 4294447134 is 0xFFF8101E, the largest tag in the list and just under 2^32. It still lies in
	 * the unsigned 32-bit range a tag must stay in. Read as an int, it would come out as -520162.
	 */
	public static final PidTagPropertyDescriptor PR_EMS_AB_CHILD_RDNS = new PidTagPropertyDescriptor("", "PR_EMS_AB_CHILD_RDNS", 4294447134L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CLIENT_ACCESS_ENABLED = new PidTagPropertyDescriptor("", "PR_EMS_AB_CLIENT_ACCESS_ENABLED", 2351169547L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CLOCK_ALERT_OFFSET = new PidTagPropertyDescriptor("", "PR_EMS_AB_CLOCK_ALERT_OFFSET", 2153840643L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CLOCK_ALERT_REPAIR = new PidTagPropertyDescriptor("", "PR_EMS_AB_CLOCK_ALERT_REPAIR", 2153906187L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CLOCK_WARNING_OFFSET = new PidTagPropertyDescriptor("", "PR_EMS_AB_CLOCK_WARNING_OFFSET", 2153971715L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CLOCK_WARNING_REPAIR = new PidTagPropertyDescriptor("", "PR_EMS_AB_CLOCK_WARNING_REPAIR", 2154037259L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_COMPROMISED_KEY_LIST = new PidTagPropertyDescriptor("", "PR_EMS_AB_COMPROMISED_KEY_LIST", 2177106178L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_COMPUTER_NAME = new PidTagPropertyDescriptor("", "PR_EMS_AB_COMPUTER_NAME", 2154102814L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CONNECTED_DOMAINS = new PidTagPropertyDescriptor("", "PR_EMS_AB_CONNECTED_DOMAINS", 2154172446L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CONNECTION_LIST_FILTER = new PidTagPropertyDescriptor("", "PR_EMS_AB_CONNECTION_LIST_FILTER", 2172649730L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CONNECTION_LIST_FILTER_TYPE = new PidTagPropertyDescriptor("", "PR_EMS_AB_CONNECTION_LIST_FILTER_TYPE", 2176057347L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CONNECTION_TYPE = new PidTagPropertyDescriptor("", "PR_EMS_AB_CONNECTION_TYPE", 2175991819L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CONTAINER_INFO = new PidTagPropertyDescriptor("", "PR_EMS_AB_CONTAINER_INFO", 2154233859L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CONTENT_TYPE = new PidTagPropertyDescriptor("", "PR_EMS_AB_CONTENT_TYPE", 2173042691L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CONTROL_MSG_FOLDER_ID = new PidTagPropertyDescriptor("", "PR_EMS_AB_CONTROL_MSG_FOLDER_ID", 2173174018L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CONTROL_MSG_RULES = new PidTagPropertyDescriptor("", "PR_EMS_AB_CONTROL_MSG_RULES", 2173305090L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_COST = new PidTagPropertyDescriptor("", "PR_EMS_AB_COST", 2154299395L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_COUNTRY_NAME = new PidTagPropertyDescriptor("", "PR_EMS_AB_COUNTRY_NAME", 2154364958L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CROSS_CERTIFICATE_CRL = new PidTagPropertyDescriptor("", "PR_EMS_AB_CROSS_CERTIFICATE_CRL", 2351960322L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_CROSS_CERTIFICATE_PAIR = new PidTagPropertyDescriptor("", "PR_EMS_AB_CROSS_CERTIFICATE_PAIR", 2149912834L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DEFAULT_MESSAGE_FORMAT = new PidTagPropertyDescriptor("", "PR_EMS_AB_DEFAULT_MESSAGE_FORMAT", 2352414731L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DELEGATE_USER = new PidTagPropertyDescriptor("", "PR_EMS_AB_DELEGATE_USER", 2353594379L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DELIV_EITS = new PidTagPropertyDescriptor("", "PR_EMS_AB_DELIV_EITS", 2154500354L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DELIV_EXT_CONT_TYPES = new PidTagPropertyDescriptor("", "PR_EMS_AB_DELIV_EXT_CONT_TYPES", 2154565890L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DELIVER_AND_REDIRECT = new PidTagPropertyDescriptor("", "PR_EMS_AB_DELIVER_AND_REDIRECT", 2154627083L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DELIVERY_MECHANISM = new PidTagPropertyDescriptor("", "PR_EMS_AB_DELIVERY_MECHANISM", 2154692611L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DELTA_REVOCATION_LIST = new PidTagPropertyDescriptor("", "PR_EMS_AB_DELTA_REVOCATION_LIST", 2353402114L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DESCRIPTION = new PidTagPropertyDescriptor("", "PR_EMS_AB_DESCRIPTION", 2154762270L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DESTINATION_INDICATOR = new PidTagPropertyDescriptor("", "PR_EMS_AB_DESTINATION_INDICATOR", 2154827806L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DIAGNOSTIC_REG_KEY = new PidTagPropertyDescriptor("", "PR_EMS_AB_DIAGNOSTIC_REG_KEY", 2154889246L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DISABLE_DEFERRED_COMMIT = new PidTagPropertyDescriptor("", "PR_EMS_AB_DISABLE_DEFERRED_COMMIT", 2351104011L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DISABLED_GATEWAY_PROXY = new PidTagPropertyDescriptor("", "PR_EMS_AB_DISABLED_GATEWAY_PROXY", 2177044510L);
	/**
	 * 2147549195 is 0x8001000B, the smallest PR_EMS_AB_ tag here. Even the lowest id in this
	 * family sets the top bit, so every PR_EMS_AB_ constant needs the long form.
	 */
	public static final PidTagPropertyDescriptor PR_EMS_AB_DISPLAY_NAME_OVERRIDE = new PidTagPropertyDescriptor("", "PR_EMS_AB_DISPLAY_NAME_OVERRIDE", 2147549195L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DISPLAY_NAME_SUFFIX = new PidTagPropertyDescriptor("", "PR_EMS_AB_DISPLAY_NAME_SUFFIX", 2353266718L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DL_MEM_REJECT_PERMS_BL = new PidTagPropertyDescriptor("", "PR_EMS_AB_DL_MEM_REJECT_PERMS_BL", 2154958878L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DL_MEM_REJECT_PERMS_BL_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_DL_MEM_REJECT_PERMS_BL_O", 2154954765L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DL_MEMBER_RULE = new PidTagPropertyDescriptor("", "PR_EMS_AB_DL_MEMBER_RULE", 2155090178L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DMD_NAME = new PidTagPropertyDescriptor("", "PR_EMS_AB_DMD_NAME", 2354446366L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DO_OAB_VERSION = new PidTagPropertyDescriptor("", "PR_EMS_AB_DO_OAB_VERSION", 2352611331L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DOMAIN_DEF_ALT_RECIP = new PidTagPropertyDescriptor("", "PR_EMS_AB_DOMAIN_DEF_ALT_RECIP", 2155151390L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DOMAIN_DEF_ALT_RECIP_O = new PidTagPropertyDescriptor("", "PR_EMS_AB_DOMAIN_DEF_ALT_RECIP_O", 2155151373L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DOMAIN_NAME = new PidTagPropertyDescriptor("", "PR_EMS_AB_DOMAIN_NAME", 2155216926L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DSA_SIGNATURE = new PidTagPropertyDescriptor("", "PR_EMS_AB_DSA_SIGNATURE", 2155282690L);
	/**
	 * 2155347979 is 0x8078000B, a boolean tag. Each DXA_ADMIN entry here has its own id, so the
	 * differing types do not clash.
	 */
	public static final PidTagPropertyDescriptor PR_EMS_AB_DXA_ADMIN_COPY = new PidTagPropertyDescriptor("", "PR_EMS_AB_DXA_ADMIN_COPY", 2155347979L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DXA_ADMIN_FORWARD = new PidTagPropertyDescriptor("", "PR_EMS_AB_DXA_ADMIN_FORWARD", 2155413515L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DXA_ADMIN_UPDATE = new PidTagPropertyDescriptor("", "PR_EMS_AB_DXA_ADMIN_UPDATE", 2155479043L);
	public static final PidTagPropertyDescriptor PR_EMS_AB_DXA_APPEND_REQCN = new PidTagPropertyDescriptor("", "PR_EMS_AB_DXA_APPEND_REQCN", 2155544587L);
	/**
	 * 2155614238 is 0x807C101E, a multi-valued 8-bit string tag. Entries are kept in name order
	 * rather than tag order, with '_' sorting before letters: ASSOC_REMOTE_DXA comes before
	 * ASSOCIATION_LIFETIME. The class header names the first and last entry, so an entry added
	 * after this one also requires updating that header.
	 */
	public static final PidTagPropertyDescriptor PR_EMS_AB_DXA_CONF_CONTAINER_LIST = new PidTagPropertyDescriptor("", "PR_EMS_AB_DXA_CONF_CONTAINER_LIST", 2155614238L);
}
