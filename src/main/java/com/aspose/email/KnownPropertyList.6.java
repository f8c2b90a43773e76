package com.aspose.email;

/**
 * Catalogue of descriptors exposed as public constants. Each is built from a long name, a second
 * name in PR_ style (sometimes null) and two numbers. Each field name is the long name in upper
 * snake case, for example "PidTagAddressBookX509Certificate" becomes
 * PID_TAG_ADDRESS_BOOK_X509_CERTIFICATE. Fields are declared in case-insensitive order of that
 * long name compared as plain strings. So Attribute1 is followed by Attribute10 to Attribute15 and
 * then Attribute2. PidTagAttachmentContactPhoto sits between PidTagAttachLongPathname and
 * PidTagAttachMethod. Business2 comes before BusinessFax because '2' sorts before 'f'. New entries
 * go at their place in that order.
 */
public final class KnownPropertyList
        implements Iterable<PropertyDescriptor>
{
    
    /**
     * The two names need not match word for word. "MemberSubmitRejected" pairs with
     * "DL_MEM_SUBMIT_PERMS", so one name cannot be derived from the other, and a search by either
     * must use the exact string given.
     */
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_DISTRIBUTION_LIST_MEMBER_SUBMIT_REJECTED = new PidTagPropertyDescriptor("PidTagAddressBookDistributionListMemberSubmitRejected", "PR_EMS_AB_DL_MEM_SUBMIT_PERMS", 36058, 13);
    
    /**
     * The long name keeps "DL" where the start of the same name spells out DistributionList. The
     * field name copies that mix rather than expanding it, so searching for DISTRIBUTION_LIST
     * alone will not find the word FROM_DL_MEMBERS.
     */
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_DISTRIBUTION_LIST_REJECT_MESSAGES_FROM_DL_MEMBERS = new PidTagPropertyDescriptor("PidTagAddressBookDistributionListRejectMessagesFromDLMembers", "PR_EMS_AB_DL_MEM_REJECT_PERMS", 36059, 13);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_ENTRY_ID = new PidTagPropertyDescriptor("PidTagAddressBookEntryId", "PR_ADDRESS_BOOK_ENTRYID", 26171, 258);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_1 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute1", "PR_EMS_AB_EXTENSION_ATTRIBUTE_1", 32813, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_10 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute10", "PR_EMS_AB_EXTENSION_ATTRIBUTE_10", 32822, 31);
    
    /**
     * Numbers do not follow the suffix. Attributes 1 to 10 run consecutively from 32813 to 32822
     * (attribute 10 is 32813 + 9). Attribute 11 jumps to 35927, 13 is 35929, and 14 skips to
     * 35936. The value for a given suffix cannot be computed and has to be taken from this table.
     */
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_11 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute11", "PR_EMS_AB_EXTENSION_ATTRIBUTE_11", 35927, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_12 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute12", "PR_EMS_AB_EXTENSION_ATTRIBUTE_12", 35928, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_13 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute13", "PR_EMS_AB_EXTENSION_ATTRIBUTE_13", 35929, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_14 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute14", "PR_EMS_AB_EXTENSION_ATTRIBUTE_14", 35936, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_15 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute15", "PR_EMS_AB_EXTENSION_ATTRIBUTE_15", 35937, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_2 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute2", "PR_EMS_AB_EXTENSION_ATTRIBUTE_2", 32814, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_3 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute3", "PR_EMS_AB_EXTENSION_ATTRIBUTE_3", 32815, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_4 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute4", "PR_EMS_AB_EXTENSION_ATTRIBUTE_4", 32816, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_5 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute5", "PR_EMS_AB_EXTENSION_ATTRIBUTE_5", 32817, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_6 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute6", "PR_EMS_AB_EXTENSION_ATTRIBUTE_6", 32818, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_7 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute7", "PR_EMS_AB_EXTENSION_ATTRIBUTE_7", 32819, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_8 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute8", "PR_EMS_AB_EXTENSION_ATTRIBUTE_8", 32820, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_EXTENSION_ATTRIBUTE_9 = new PidTagPropertyDescriptor("PidTagAddressBookExtensionAttribute9", "PR_EMS_AB_EXTENSION_ATTRIBUTE_9", 32821, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_FOLDER_PATHNAME = new PidTagPropertyDescriptor("PidTagAddressBookFolderPathname", "PR_EMS_AB_FOLDER_PATHNAME", 32772, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_HIERARCHICAL_CHILD_DEPARTMENTS = new PidTagPropertyDescriptor("PidTagAddressBookHierarchicalChildDepartments", "PR_EMS_AB_HAB_CHILD_DEPARTMENTS", 35994, 13);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_HIERARCHICAL_DEPARTMENT_MEMBERS = new PidTagPropertyDescriptor("PidTagAddressBookHierarchicalDepartmentMembers", "PR_EMS_AB_HAB_DEPARTMENT_MEMBERS", 35991, 13);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_HIERARCHICAL_IS_HIERARCHICAL_GROUP = new PidTagPropertyDescriptor("PidTagAddressBookHierarchicalIsHierarchicalGroup", "PR_EMS_AB_HAB_IS_HIERARCHICAL_GROUP", 36061, 11);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_HIERARCHICAL_PARENT_DEPARTMENT = new PidTagPropertyDescriptor("PidTagAddressBookHierarchicalParentDepartment", "PR_EMS_AB_HAB_PARENT_DEPARTMENT", 35993, 13);
    
    /**
     * Last argument is 30 where most name-like entries nearby use 31.
     * PID_TAG_ADDRESS_BOOK_HOME_MESSAGE_DATABASE and
     * PID_TAG_ADDRESS_BOOK_IS_MEMBER_OF_DISTRIBUTION_LIST do the same. The two values are
     * distinct, so copying a neighbour's line as a template must not carry 31 over here.
     */
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_HIERARCHICAL_ROOT_DEPARTMENT = new PidTagPropertyDescriptor("PidTagAddressBookHierarchicalRootDepartment", "PR_EMS_AB_HAB_ROOT_DEPARTMENT", 35992, 30);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_HIERARCHICAL_SHOW_IN_DEPARTMENTS = new PidTagPropertyDescriptor("PidTagAddressBookHierarchicalShowInDepartments", "PR_EMS_AB_HAB_SHOW_IN_DEPARTMENTS", 35988, 13);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_HOME_MESSAGE_DATABASE = new PidTagPropertyDescriptor("PidTagAddressBookHomeMessageDatabase", "PR_EMS_AB_HOME_MDB", 32774, 30);
    
    /**
     * 65531 and 65532 (PID_TAG_ADDRESS_BOOK_PARENT_ENTRY_ID) are 0xFFFB and 0xFFFC. They are the
     * largest third arguments in this class and still fit in 16 bits, unlike most of the other
     * values that sit far below them.
     */
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_IS_MASTER = new PidTagPropertyDescriptor("PidTagAddressBookIsMaster", "PR_EMS_AB_IS_MASTER", 65531, 11);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_IS_MEMBER_OF_DISTRIBUTION_LIST = new PidTagPropertyDescriptor("PidTagAddressBookIsMemberOfDistributionList", "PR_EMS_AB_IS_MEMBER_OF_DL", 32776, 30);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_MANAGE_DISTRIBUTION_LIST = new PidTagPropertyDescriptor("PidTagAddressBookManageDistributionList", "PR_EMS_AB_MANAGE_DL", 26372, 13);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_MANAGER = new PidTagPropertyDescriptor("PidTagAddressBookManager", "PR_EMS_AB_MANAGER", 32773, 13);
    
    /**
     * Shares 32773 with PID_TAG_ADDRESS_BOOK_MANAGER above, and only the last argument differs (31
     * here, 13 there). So the third number alone does not identify a descriptor, and anything
     * keyed on it by itself would let one of the pair replace the other.
     */
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_MANAGER_DISTINGUISHED_NAME = new PidTagPropertyDescriptor("PidTagAddressBookManagerDistinguishedName", "PR_EMS_AB_MANAGER_T", 32773, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_MEMBER = new PidTagPropertyDescriptor("PidTagAddressBookMember", "PR_EMS_AB_MEMBER", 32777, 13);
    
    /**
     * Built with null as the second name. The only other constants here built that way are
     * PID_TAG_ADDRESS_BOOK_SENIORITY_INDEX, PID_TAG_ASSOCIATED and PID_TAG_ATTACH_CONTENT_BASE.
     * Code that reads the second name across all entries cannot count on it being present.
     */
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_MESSAGE_ID = new PidTagPropertyDescriptor("PidTagAddressBookMessageId", null, 26447, 20);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_MODERATION_ENABLED = new PidTagPropertyDescriptor("PidTagAddressBookModerationEnabled", "PR_EMS_AB_ENABLE_MODERATION", 36021, 11);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_NETWORK_ADDRESS = new PidTagPropertyDescriptor("PidTagAddressBookNetworkAddress", "PR_EMS_AB_NETWORK_ADDRESS", 33136, 4127);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_OBJECT_DISTINGUISHED_NAME = new PidTagPropertyDescriptor("PidTagAddressBookObjectDistinguishedName", "PR_EMS_AB_OBJ_DIST_NAME", 32828, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_OBJECT_GUID = new PidTagPropertyDescriptor("PidTagAddressBookObjectGuid", "PR_EMS_AB_OBJECT_GUID", 35949, 258);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_ORGANIZATIONAL_UNIT_ROOT_DISTINGUISHED_NAME = new PidTagPropertyDescriptor("PidTagAddressBookOrganizationalUnitRootDistinguishedName", "PR_EMS_AB_ORG_UNIT_ROOT_DN", 36008, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_OWNER = new PidTagPropertyDescriptor("PidTagAddressBookOwner", "PR_EMS_AB_OWNER_O", 32780, 13);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_OWNER_BACK_LINK = new PidTagPropertyDescriptor("PidTagAddressBookOwnerBackLink", "PR_EMS_AB_OWNER_BL_O", 32804, 13);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_PARENT_ENTRY_ID = new PidTagPropertyDescriptor("PidTagAddressBookParentEntryId", "PR_EMS_AB_PARENT_ENTRYID", 65532, 258);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_PHONETIC_COMPANY_NAME = new PidTagPropertyDescriptor("PidTagAddressBookPhoneticCompanyName", "PR_EMS_AB_PHONETIC_COMPANY_NAME", 35985, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_PHONETIC_DEPARTMENT_NAME = new PidTagPropertyDescriptor("PidTagAddressBookPhoneticDepartmentName", "PR_EMS_AB_PHONETIC_DEPARTMENT_NAME", 35984, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_PHONETIC_DISPLAY_NAME = new PidTagPropertyDescriptor("PidTagAddressBookPhoneticDisplayName", "PR_EMS_AB_PHONETIC_DISPLAY_NAME", 35986, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_PHONETIC_GIVEN_NAME = new PidTagPropertyDescriptor("PidTagAddressBookPhoneticGivenName", "PR_EMS_AB_PHONETIC_GIVEN_NAME", 35982, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_PHONETIC_SURNAME = new PidTagPropertyDescriptor("PidTagAddressBookPhoneticSurname", "PR_EMS_AB_PHONETIC_SURNAME", 35983, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_PROXY_ADDRESSES = new PidTagPropertyDescriptor("PidTagAddressBookProxyAddresses", "PR_EMS_AB_PROXY_ADDRESSES", 32783, 4127);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_PUBLIC_DELEGATES = new PidTagPropertyDescriptor("PidTagAddressBookPublicDelegates", "PR_EMS_AB_PUBLIC_DELEGATES", 32789, 13);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_REPORTS = new PidTagPropertyDescriptor("PidTagAddressBookReports", "PR_EMS_AB_REPORTS", 32782, 13);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_ROOM_CAPACITY = new PidTagPropertyDescriptor("PidTagAddressBookRoomCapacity", "PR_EMS_AB_ROOM_CAPACITY", 2055, 3);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_ROOM_CONTAINERS = new PidTagPropertyDescriptor("PidTagAddressBookRoomContainers", "PR_EMS_AB_ROOM_CONTAINERS", 35990, 4127);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_ROOM_DESCRIPTION = new PidTagPropertyDescriptor("PidTagAddressBookRoomDescription", "PR_EMS_AB_ROOM_DESCRIPTION", 2057, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_SENDER_HINT_TRANSLATIONS = new PidTagPropertyDescriptor("PidTagAddressBookSenderHintTranslations", "PR_EMS_AB_DL_SENDER_HINT_TRANSLATIONS_W", 36012, 4127);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_SENIORITY_INDEX = new PidTagPropertyDescriptor("PidTagAddressBookSeniorityIndex", null, 36000, 3);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_TARGET_ADDRESS = new PidTagPropertyDescriptor("PidTagAddressBookTargetAddress", "PR_EMS_AB_TARGET_ADDRESS", 32785, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_UNAUTHORIZED_SENDERS = new PidTagPropertyDescriptor("PidTagAddressBookUnauthorizedSenders", "PR_EMS_AB_UNAUTH_ORIG", 36057, 13);
    
    /**
     * 4354 is 258 plus 4096 (0x1102 against 0x0102). This is the same 0x1000 gap that separates 31
     * from 4127 on the list-style entries elsewhere in this class.
     */
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_BOOK_X509_CERTIFICATE = new PidTagPropertyDescriptor("PidTagAddressBookX509Certificate", "PR_EMS_AB_X509_CERT", 35946, 4354);
    
    public static final PidTagPropertyDescriptor PID_TAG_ADDRESS_TYPE = new PidTagPropertyDescriptor("PidTagAddressType", "PR_ADDRTYPE", 12290, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ALTERNATE_RECIPIENT_ALLOWED = new PidTagPropertyDescriptor("PidTagAlternateRecipientAllowed", "PR_ALTERNATE_RECIPIENT_ALLOWED", 2, 11);
    
    public static final PidTagPropertyDescriptor PID_TAG_ANR = new PidTagPropertyDescriptor("PidTagAnr", "PR_ANR", 13836, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ARCHIVE_DATE = new PidTagPropertyDescriptor("PidTagArchiveDate", "PR_ARCHIVE_DATE", 12319, 64);
    
    public static final PidTagPropertyDescriptor PID_TAG_ARCHIVE_PERIOD = new PidTagPropertyDescriptor("PidTagArchivePeriod", "PR_ARCHIVE_PERIOD", 12318, 3);
    
    public static final PidTagPropertyDescriptor PID_TAG_ARCHIVE_TAG = new PidTagPropertyDescriptor("PidTagArchiveTag", "PR_ARCHIVE_TAG", 12312, 258);
    
    public static final PidTagPropertyDescriptor PID_TAG_ASSISTANT = new PidTagPropertyDescriptor("PidTagAssistant", "PR_ASSISTANT", 14896, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ASSISTANT_TELEPHONE_NUMBER = new PidTagPropertyDescriptor("PidTagAssistantTelephoneNumber", "PR_ASSISTANT_TELEPHONE_NUMBER", 14894, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ASSOCIATED = new PidTagPropertyDescriptor("PidTagAssociated", null, 26538, 11);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_ADDITIONAL_INFORMATION = new PidTagPropertyDescriptor("PidTagAttachAdditionalInformation", "PR_ATTACH_ADDITIONAL_INFO", 14095, 258);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_CONTENT_BASE = new PidTagPropertyDescriptor("PidTagAttachContentBase", null, 14097, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_CONTENT_ID = new PidTagPropertyDescriptor("PidTagAttachContentId", "PR_ATTACH_CONTENT_ID", 14098, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_CONTENT_LOCATION = new PidTagPropertyDescriptor("PidTagAttachContentLocation", "PR_ATTACH_CONTENT_LOCATION", 14099, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_DATA_BINARY = new PidTagPropertyDescriptor("PidTagAttachDataBinary", "PR_ATTACH_DATA_BIN", 14081, 258);
    
    /**
     * Shares 14081 with PID_TAG_ATTACH_DATA_BINARY directly above; only the last argument (13
     * against 258) and the names tell the two apart. Both numbers are needed to pick the right
     * one.
     */
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_DATA_OBJECT = new PidTagPropertyDescriptor("PidTagAttachDataObject", "PR_ATTACH_DATA_OBJ", 14081, 13);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_ENCODING = new PidTagPropertyDescriptor("PidTagAttachEncoding", "PR_ATTACH_ENCODING", 14082, 258);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_EXTENSION = new PidTagPropertyDescriptor("PidTagAttachExtension", "PR_ATTACH_EXTENSION", 14083, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_FILENAME = new PidTagPropertyDescriptor("PidTagAttachFilename", "PR_ATTACH_FILENAME", 14084, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_FLAGS = new PidTagPropertyDescriptor("PidTagAttachFlags", "PR_ATTACH_FLAGS", 14100, 3);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_LONG_FILENAME = new PidTagPropertyDescriptor("PidTagAttachLongFilename", "PR_ATTACH_LONG_FILENAME", 14087, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_LONG_PATHNAME = new PidTagPropertyDescriptor("PidTagAttachLongPathname", "PR_ATTACH_LONG_PATHNAME", 14093, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACHMENT_CONTACT_PHOTO = new PidTagPropertyDescriptor("PidTagAttachmentContactPhoto", "PR_ATTACHMENT_CONTACTPHOTO", 32767, 11);
    
    /**
     * The Attachment* entries use 32762 to 32767 and sit apart from the Attach* range around 14081
     * to 14106. The alphabetical layout interleaves them with Attach* fields, so adjacent fields
     * do not imply adjacent numbers.
     */
    public static final PidTagPropertyDescriptor PID_TAG_ATTACHMENT_FLAGS = new PidTagPropertyDescriptor("PidTagAttachmentFlags", "PR_ATTACHMENT_FLAGS", 32765, 3);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACHMENT_HIDDEN = new PidTagPropertyDescriptor("PidTagAttachmentHidden", "PR_ATTACHMENT_HIDDEN", 32766, 11);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACHMENT_LINK_ID = new PidTagPropertyDescriptor("PidTagAttachmentLinkId", "PR_ATTACHMENT_LINKID", 32762, 3);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_METHOD = new PidTagPropertyDescriptor("PidTagAttachMethod", "PR_ATTACH_METHOD", 14085, 3);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_MIME_TAG = new PidTagPropertyDescriptor("PidTagAttachMimeTag", "PR_ATTACH_MIME_TAG", 14094, 31);
    
    /**
     * 3617 and PID_TAG_ATTACH_SIZE's 3616 lie well below the other Attach* values near 14081.
     * Alphabetical order places them among those, which again means nearby lines carry unrelated
     * numbers.
     */
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_NUMBER = new PidTagPropertyDescriptor("PidTagAttachNumber", "PR_ATTACH_NUM", 3617, 3);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_PATHNAME = new PidTagPropertyDescriptor("PidTagAttachPathname", "PR_ATTACH_PATHNAME", 14088, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_PAYLOAD_CLASS = new PidTagPropertyDescriptor("PidTagAttachPayloadClass", "PR_ATTACH_PAYLOAD_CLASS", 14106, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_PAYLOAD_PROVIDER_GUID_STRING = new PidTagPropertyDescriptor("PidTagAttachPayloadProviderGuidString", "PR_ATTACH_PAYLOAD_PROV_GUID_STR", 14105, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_RENDERING = new PidTagPropertyDescriptor("PidTagAttachRendering", "PR_ATTACH_RENDERING", 14089, 258);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_SIZE = new PidTagPropertyDescriptor("PidTagAttachSize", "PR_ATTACH_SIZE", 3616, 3);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_TAG = new PidTagPropertyDescriptor("PidTagAttachTag", "PR_ATTACH_TAG", 14090, 258);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTACH_TRANSPORT_NAME = new PidTagPropertyDescriptor("PidTagAttachTransportName", "PR_ATTACH_TRANSPORT_NAME", 14092, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTRIBUTE_HIDDEN = new PidTagPropertyDescriptor("PidTagAttributeHidden", "PR_ATTR_HIDDEN", 4340, 11);
    
    public static final PidTagPropertyDescriptor PID_TAG_ATTRIBUTE_READ_ONLY = new PidTagPropertyDescriptor("PidTagAttributeReadOnly", "PR_ATTR_READONLY", 4342, 11);
    
    public static final PidTagPropertyDescriptor PID_TAG_AUTO_FORWARD_COMMENT = new PidTagPropertyDescriptor("PidTagAutoForwardComment", "PR_AUTO_FORWARD_COMMENT", 4, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_AUTO_FORWARDED = new PidTagPropertyDescriptor("PidTagAutoForwarded", "PR_AUTO_FORWARDED", 5, 11);
    
    public static final PidTagPropertyDescriptor PID_TAG_AUTO_RESPONSE_SUPPRESS = new PidTagPropertyDescriptor("PidTagAutoResponseSuppress", "PR_AUTO_RESPONSE_SUPPRESS", 16351, 3);
    
    public static final PidTagPropertyDescriptor PID_TAG_BIRTHDAY = new PidTagPropertyDescriptor("PidTagBirthday", "PR_BIRTHDAY", 14914, 64);
    
    public static final PidTagPropertyDescriptor PID_TAG_BLOCK_STATUS = new PidTagPropertyDescriptor("PidTagBlockStatus", "PR_BLOCK_STATUS", 4246, 3);
    
    /**
     * PID_TAG_BODY is 4096, and PID_TAG_BODY_HTML, BODY_CONTENT_LOCATION and BODY_CONTENT_ID
     * follow at 4115, 4116 and 4117. Declaration order runs Body, ContentId, ContentLocation, Html
     * by name, the reverse of their numeric order after 4096.
     */
    public static final PidTagPropertyDescriptor PID_TAG_BODY = new PidTagPropertyDescriptor("PidTagBody", "PR_BODY", 4096, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_BODY_CONTENT_ID = new PidTagPropertyDescriptor("PidTagBodyContentId", "PR_BODY_CONTENT_ID", 4117, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_BODY_CONTENT_LOCATION = new PidTagPropertyDescriptor("PidTagBodyContentLocation", "PR_BODY_CONTENT_LOCATION", 4116, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_BODY_HTML = new PidTagPropertyDescriptor("PidTagBodyHtml", "PR_BODY_HTML", 4115, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_BUSINESS2_TELEPHONE_NUMBER = new PidTagPropertyDescriptor("PidTagBusiness2TelephoneNumber", "PR_BUSINESS2_TELEPHONE_NUMBER_A", 14875, 31);
    
    /**
     * Uses the same 14875 as the singular PID_TAG_BUSINESS2_TELEPHONE_NUMBER above. Its last
     * argument 4127 is 31 plus 4096 (0x101F against 0x001F). The "_MV" suffix on the second name
     * and the plural long name go with that extra 0x1000 bit, as on
     * PID_TAG_ADDRESS_BOOK_PROXY_ADDRESSES and PID_TAG_ADDRESS_BOOK_NETWORK_ADDRESS.
     */
    public static final PidTagPropertyDescriptor PID_TAG_BUSINESS2_TELEPHONE_NUMBERS = new PidTagPropertyDescriptor("PidTagBusiness2TelephoneNumbers", "PR_BUSINESS2_TELEPHONE_NUMBER_A_MV", 14875, 4127);
    
    public static final PidTagPropertyDescriptor PID_TAG_BUSINESS_FAX_NUMBER = new PidTagPropertyDescriptor("PidTagBusinessFaxNumber", "PR_BUSINESS_FAX_NUMBER", 14884, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_BUSINESS_HOME_PAGE = new PidTagPropertyDescriptor("PidTagBusinessHomePage", "PR_BUSINESS_HOME_PAGE", 14929, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_BUSINESS_TELEPHONE_NUMBER = new PidTagPropertyDescriptor("PidTagBusinessTelephoneNumber", "PR_BUSINESS_TELEPHONE_NUMBER", 14856, 31);
    
    public static final PidTagPropertyDescriptor PID_TAG_CALLBACK_TELEPHONE_NUMBER = new PidTagPropertyDescriptor("PidTagCallbackTelephoneNumber", "PR_CALLBACK_TELEPHONE_NUMBER", 14850, 31);
}
