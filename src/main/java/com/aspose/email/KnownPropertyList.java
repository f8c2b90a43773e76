package com.aspose.email;

import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.types.Guid;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.types.Strings;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.types.Type;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.ops.Operators;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.reflection.FieldInfo;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.ms.schemas.exchange.services._2006.types.BusyStatusType;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.ms.schemas.exchange.services._2006.types.ImportanceType;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.ms.schemas.exchange.services._2006.types.FileUnderIdType;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.ms.schemas.exchange.services._2006.types.ResponseStatusType;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.ms.schemas.exchange.services._2006.types.PostalAddressIdType;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.system.collections.generic.Dictionary;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.system.collections.generic.Enumerator;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.system.collections.generic.List;
import java.util.Iterator;

/**
 * Fixed catalogue of known MAPI property descriptors, published as public static fields and
 * collected by reflection into one shared registry. Each instance iterates and searches its own
 * copy of that registry. Lookups are linear scans in registry order and return the first match.
 *
 * Each public constant describes one named property through five constructor arguments: a
 * canonical name, a second name that may be null, a numeric id, a type code and the guid of its
 * property set. The fields run in case-insensitive alphabetical order of the canonical name; for
 * example PidLidFExceptionalBody sorts before PidLidFileUnder because 'e' comes before 'i'. A new
 * entry belongs at its place in that order.
 *
 * Catalogue of named-property descriptors kept as public static final fields. A named property is
 * identified by its property set GUID together with its numeric id, so the same id may appear in
 * two sets without clashing. Every field is built during class initialization and reads
 * KnownPropertySets at that moment. If KnownPropertySets' own initialization ever reads back into
 * this class, Java can hand out a half-initialized class and some of these fields would still be
 * null.
 *
 * Catalogue of known property descriptors, each exposed as a public static final constant. PidLid
 * entries are keyed by a numeric id and PidName entries by a string name. Entries within each
 * group follow alphabetical order of the canonical name, so insert new ones in place to keep the
 * list searchable by eye. Java initialises static fields in textual order, so a static member
 * declared further down that reads these constants sees them filled in; one declared above them
 * sees null.
 *
 * Collection of <see cref="T:com.aspose.email.PropertyDescriptor" /> that represent
 * known properties.
 *
 * Catalogue of descriptors exposed as public constants. Each is built from a long name, a second
 * name in PR_ style (sometimes null) and two numbers. Each field name is the long name in upper
 * snake case, for example "PidTagAddressBookX509Certificate" becomes
 * PID_TAG_ADDRESS_BOOK_X509_CERTIFICATE. Fields are declared in case-insensitive order of that
 * long name compared as plain strings. So Attribute1 is followed by Attribute10 to Attribute15 and
 * then Attribute2. PidTagAttachmentContactPhoto sits between PidTagAttachLongPathname and
 * PidTagAttachMethod. Business2 comes before BusinessFax because '2' sorts before 'f'. New entries
 * go at their place in that order.
 *
 * Contains list of known MAPI properties.
 *
 * Exposes descriptors for PidTag MAPI properties and can be iterated over as a collection of
 * {@link PropertyDescriptor} objects.
 *
 * Static property descriptors for policy, postal, receipt, recipient, report,
 * rule and schedule properties.
 *
 * Tag descriptors for named MAPI properties, from PR_DELETED_NORMAL_MESSAGE_SIZE_EXTENDED
 * through PR_EMS_AB_DXA_CONF_CONTAINER_LIST.
 *
 * Exchange address-book (PR_EMS_AB_*) property descriptors; the number is the full property tag.
 *
 * Constants for the PR_EMS_AB property tags from INTERNATIONAL_ISDN_NUMBER
 * through PF_CONTACTS_O.
 *
 * Known MAPI property descriptors, including the Exchange address book properties.
 *
 * Provides access to known property descriptors.
 *
 * Provides a list of known properties of Microsoft Outlook messages
 */
public final class KnownPropertyList implements Iterable<PropertyDescriptor>
{
	/**
	 Specifies the mileage associated with the item.
	 */
	public static final PidLidPropertyDescriptor mileage = new PidLidPropertyDescriptor("PidLidMileage", "dispidMileage", 0x8534L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies a Uniform Resource Identifier (URI) for an object.
	 */
	public static final PidTagPropertyDescriptor objectUri = new PidTagPropertyDescriptor("", "ObjectUri", 0x6101, 31);
	/**
	 Specifies the entity tag (ETag) of the contact.
	 */
	public static final PidTagPropertyDescriptor contactEtag = new PidTagPropertyDescriptor("", "contactEtag", 0x6102, 31);
	/**
	 Specifies the entity tag (ETag) of the contact's photo.
	 */
	public static final PidTagPropertyDescriptor photoEtag = new PidTagPropertyDescriptor("", "photoEtag", 0x6103, 31);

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
	public static final PidTagPropertyDescriptor alternateRecipient = new PidTagPropertyDescriptor("", "PR_ALTERNATE_RECIPIENT", 0x3A010102L);
    
    /**
    <summary>
    <para>PR_ARRIVAL_TIME : Type: PT_SYSTIME</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor arrivalTime = new PidTagPropertyDescriptor("", "PR_ARRIVAL_TIME", 1717502016L);

    public static final PidTagPropertyDescriptor assocContentCount = new PidTagPropertyDescriptor("", "PR_ASSOC_CONTENT_COUNT", (long)0x36170003);
    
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

    public static final PidTagPropertyDescriptor attachmentX400Parameters = new PidTagPropertyDescriptor("", "PR_ATTACHMENT_X400_PARAMETERS", 0x37000102L);

    /**
     * An ID below 0x0100 still takes the full eight hex digits. Here the ID half is 0x0003 and the
     * type half is 0x0102, and dropping the leading zeros would not change the value but hides
     * that split.
     */
    public static final PidTagPropertyDescriptor authorizingUsers = new PidTagPropertyDescriptor("", "PR_AUTHORIZING_USERS", (long)0x00030102);
    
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
	public static final PidTagPropertyDescriptor bodyCrc = new PidTagPropertyDescriptor("", "PR_BODY_CRC", 0x0E1C0003L);
    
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
	public static final PidTagPropertyDescriptor commonViewsEntryid = new PidTagPropertyDescriptor("", "PR_COMMON_VIEWS_ENTRYID", 0x35E60102L);

    /**
     * Type 0x101E is a multi-valued 8-bit string, holding a list of strings rather than one.
     */
    public static final PidTagPropertyDescriptor contactAddrtypes = new PidTagPropertyDescriptor("", "PR_CONTACT_ADDRTYPES", 0x3A54101EL);
    
    /**
    <summary>
    <para>PR_CONTACT_COUNT : Type: PT_LONG</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor contactCount = new PidTagPropertyDescriptor("", "PR_CONTACT_COUNT", 1723269123L);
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
    <summary>
    <para>PR_CONTENT_SEARCH_KEY : Type: PT_BINARY</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor contentSearchKey = new PidTagPropertyDescriptor("", "PR_CONTENT_SEARCH_KEY", 1717960962L);
	/**
	 * Type 0x1003 is a multi-valued 32-bit integer, holding a list of ints in stored order.
	 */
	public static final PidTagPropertyDescriptor contentsSortOrder = new PidTagPropertyDescriptor("", "PR_CONTENTS_SORT_ORDER", 0x360D1003L);
    
    /**
    <summary>
    <para>PR_CONTENTS_SYNCHRONIZER : Type: PT_OBJECT</para>
    </summary>
    */
    public static final PidTagPropertyDescriptor contentsSynchronizer = new PidTagPropertyDescriptor("", "PR_CONTENTS_SYNCHRONIZER", 1714225165L);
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
	/**
	 * The third argument of each descriptor is a 32-bit MAPI property tag stored in a long. The
	 * upper 16 bits hold the property id and the lower 16 bits the value type. For example,
	 * 1721499668 is 0x669C0014: id 0x669C with type 0x0014, the 64-bit integer type.
	 */
	public static final PidTagPropertyDescriptor PR_DELETED_NORMAL_MESSAGE_SIZE_EXTENDED = new PidTagPropertyDescriptor("", "PR_DELETED_NORMAL_MESSAGE_SIZE_EXTENDED", 1721499668L);
	public static final PidTagPropertyDescriptor deliveryPoint = new PidTagPropertyDescriptor("", "PR_DELIVERY_POINT", (long)0x0C070003);
	public static final PidTagPropertyDescriptor deltax = new PidTagPropertyDescriptor("", "PR_DELTAX", 0x3F030003L);
	public static final PidTagPropertyDescriptor deltay = new PidTagPropertyDescriptor("", "PR_DELTAY", (long)0x3F040003);
	public static final PidTagPropertyDescriptor PR_DESIGN_IN_PROGRESS = new PidTagPropertyDescriptor("", "PR_DESIGN_IN_PROGRESS", 1071906827L);
	public static final PidTagPropertyDescriptor detailsTable = new PidTagPropertyDescriptor("", "PR_DETAILS_TABLE", (long)0x3605000D);
	/**
	 * 284295179 is 0x10F2000B, with type 0x000B, the boolean type. It is below 2^31, so it would
	 * also fit an int. None of the PR_EMS_AB_ tags below would.
	 */
	public static final PidTagPropertyDescriptor PR_DISABLE_FULL_FIDELITY = new PidTagPropertyDescriptor("", "PR_DISABLE_FULL_FIDELITY", 284295179L);
	public static final PidTagPropertyDescriptor PR_DISABLE_WINSOCK = new PidTagPropertyDescriptor("", "PR_DISABLE_WINSOCK", 1712848899L);
	public static final PidTagPropertyDescriptor discVal = new PidTagPropertyDescriptor("", "PR_DISC_VAL", 0x004A000BL);
	public static final PidTagPropertyDescriptor discardReason = new PidTagPropertyDescriptor("", "PR_DISCARD_REASON", 0x00110003L);
	public static final PidTagPropertyDescriptor discloseRecipients = new PidTagPropertyDescriptor("", "PR_DISCLOSE_RECIPIENTS", (long)0x3A04000B);
	public static final PidTagPropertyDescriptor disclosureOfRecipients = new PidTagPropertyDescriptor("", "PR_DISCLOSURE_OF_RECIPIENTS", 0x0012000BL);
	public static final PidTagPropertyDescriptor discreteValues = new PidTagPropertyDescriptor("", "PR_DISCRETE_VALUES", 0x0E0E000BL);
	public static final PidTagPropertyDescriptor dlExpansionHistory = new PidTagPropertyDescriptor("", "PR_DL_EXPANSION_HISTORY", (long)0x00130102);
	public static final PidTagPropertyDescriptor dlExpansionProhibited = new PidTagPropertyDescriptor("", "PR_DL_EXPANSION_PROHIBITED", (long)0x0014000B);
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
	public static final PidTagPropertyDescriptor explicitConversion = new PidTagPropertyDescriptor("", "PR_EXPLICIT_CONVERSION", (long)0x0C010003);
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
	public static final PidTagPropertyDescriptor filteringHooks = new PidTagPropertyDescriptor("", "PR_FILTERING_HOOKS", (long)0x3D080102);
	public static final PidTagPropertyDescriptor finderEntryid = new PidTagPropertyDescriptor("", "PR_FINDER_ENTRYID", (long)0x35E70102);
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
	public static final PidTagPropertyDescriptor headerFolderEntryid = new PidTagPropertyDescriptor("", "PR_HEADER_FOLDER_ENTRYID", 0x3E0A0102L);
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
	public static final PidTagPropertyDescriptor icon = new PidTagPropertyDescriptor("", "PR_ICON", (long)0x0FFD0102);
	public static final PidTagPropertyDescriptor identityDisplay = new PidTagPropertyDescriptor("", "PR_IDENTITY_DISPLAY", (long)0x3E00001E);
	public static final PidTagPropertyDescriptor identityEntryid = new PidTagPropertyDescriptor("", "PR_IDENTITY_ENTRYID", 0x3E010102L);
	public static final PidTagPropertyDescriptor identitySearchKey = new PidTagPropertyDescriptor("", "PR_IDENTITY_SEARCH_KEY", 0x3E050102L);
	/**
	 * The descriptor of PR_IMAP_INTERNAL_DATE property.
	 */
	public static final PidTagPropertyDescriptor imapInternalDate = new PidTagPropertyDescriptor("","PR_IMAP_INTERNAL_DATE", 1710555200L);
	public static final PidTagPropertyDescriptor implicitConversionProhibited = new PidTagPropertyDescriptor("", "PR_IMPLICIT_CONVERSION_PROHIBITED", (long)0x0016000B);
	/**
	 * The descriptor of PR_IN_TRANSIT property.
	 */
	public static final PidTagPropertyDescriptor inTransit = new PidTagPropertyDescriptor("", "PR_IN_TRANSIT", 1712848907L);
	/**
	 * The descriptor of PR_INBOUND_NEWSFEED_DN property.
	 */
	public static final PidTagPropertyDescriptor inboundNewsfeedDn = new PidTagPropertyDescriptor("", "PR_INBOUND_NEWSFEED_DN", 1720516638L);
	public static final PidTagPropertyDescriptor incompleteCopy = new PidTagPropertyDescriptor("", "PR_INCOMPLETE_COPY", (long)0x0035000B);
	public static final PidTagPropertyDescriptor internetApproved = new PidTagPropertyDescriptor("", "PR_INTERNET_APPROVED", 0x1030001EL);
	public static final PidTagPropertyDescriptor internetArticleNumber = new PidTagPropertyDescriptor("", "PR_INTERNET_ARTICLE_NUMBER", (long)0x0E230003);
	/**
	 * The descriptor of PR_INTERNET_CHARSET property.
	 */
	public static final PidTagPropertyDescriptor internetCharset = new PidTagPropertyDescriptor("", "PR_INTERNET_CHARSET", 1721368606L);
	public static final PidTagPropertyDescriptor internetControl = new PidTagPropertyDescriptor("", "PR_INTERNET_CONTROL", (long)0x1031001E);
	public static final PidTagPropertyDescriptor internetDistribution = new PidTagPropertyDescriptor("", "PR_INTERNET_DISTRIBUTION", (long)0x1032001E);
	public static final PidTagPropertyDescriptor internetFollowupTo = new PidTagPropertyDescriptor("", "PR_INTERNET_FOLLOWUP_TO", 0x1033001EL);
	public static final PidTagPropertyDescriptor internetLines = new PidTagPropertyDescriptor("", "PR_INTERNET_LINES", 0x10340003L);
	/**
	 * The descriptor of PR_INTERNET_NEWSGROUP_NAME property.
	 */
	public static final PidTagPropertyDescriptor internetNewsgroupName = new PidTagPropertyDescriptor("", "PR_INTERNET_NEWSGROUP_NAME", 1722220574L);
	public static final PidTagPropertyDescriptor internetNewsgroups = new PidTagPropertyDescriptor("", "PR_INTERNET_NEWSGROUPS", (long)0x1036001E);
	public static final PidTagPropertyDescriptor internetNntpPath = new PidTagPropertyDescriptor("", "PR_INTERNET_NNTP_PATH", 0x1038001EL);
	public static final PidTagPropertyDescriptor internetOrganization = new PidTagPropertyDescriptor("", "PR_INTERNET_ORGANIZATION", 0x1037001EL);
	public static final PidTagPropertyDescriptor internetPrecedence = new PidTagPropertyDescriptor("", "PR_INTERNET_PRECEDENCE", 0x1041001EL);
	/**
	 * The descriptor of PR_IPM_DAF_ENTRYID property.
	 */
	public static final PidTagPropertyDescriptor ipmDafEntryId = new PidTagPropertyDescriptor("", "PR_IPM_DAF_ENTRYID", 1713307906L);
	/**
	 * The descriptor of PR_IPM_FAVORITES_ENTRYID property.
	 */
	public static final PidTagPropertyDescriptor ipmFavoritesEntryId = new PidTagPropertyDescriptor("", "PR_IPM_FAVORITES_ENTRYID", 1714422018L);
	public static final PidTagPropertyDescriptor ipmId = new PidTagPropertyDescriptor("", "PR_IPM_ID", (long)0x00180102);
	public static final PidTagPropertyDescriptor ipmOutboxEntryid = new PidTagPropertyDescriptor("", "PR_IPM_OUTBOX_ENTRYID", 0x35E20102L);
	public static final PidTagPropertyDescriptor ipmOutboxSearchKey = new PidTagPropertyDescriptor("", "PR_IPM_OUTBOX_SEARCH_KEY", (long)0x34110102);
	/**
	 * The descriptor of PR_IPM_PUBLIC_FOLDERS_ENTRYID property.
	 */
	public static final PidTagPropertyDescriptor ipmPublicFoldersEntryId = new PidTagPropertyDescriptor("", "PR_IPM_PUBLIC_FOLDERS_ENTRYID", 1714487554L);
	public static final PidTagPropertyDescriptor ipmReturnRequested = new PidTagPropertyDescriptor("", "PR_IPM_RETURN_REQUESTED", (long)0x0C02000B);
	public static final PidTagPropertyDescriptor ipmSentmailEntryid = new PidTagPropertyDescriptor("", "PR_IPM_SENTMAIL_ENTRYID", (long)0x35E40102);
	public static final PidTagPropertyDescriptor ipmSentmailSearchKey = new PidTagPropertyDescriptor("", "PR_IPM_SENTMAIL_SEARCH_KEY", 0x34130102L);
	public static final PidTagPropertyDescriptor ipmSubtreeEntryid = new PidTagPropertyDescriptor("", "PR_IPM_SUBTREE_ENTRYID", 0x35E00102L);
	public static final PidTagPropertyDescriptor ipmSubtreeSearchKey = new PidTagPropertyDescriptor("", "PR_IPM_SUBTREE_SEARCH_KEY", (long)0x34100102);
	public static final PidTagPropertyDescriptor ipmWastebasketEntryid = new PidTagPropertyDescriptor("", "PR_IPM_WASTEBASKET_ENTRYID", (long)0x35E30102);
	public static final PidTagPropertyDescriptor ipmWastebasketSearchKey = new PidTagPropertyDescriptor("", "PR_IPM_WASTEBASKET_SEARCH_KEY", (long)0x34120102);
	/**
	 * The descriptor of PR_IS_NEWSGROUP property.
	 */
	public static final PidTagPropertyDescriptor isNewsgroup = new PidTagPropertyDescriptor("", "PR_IS_NEWSGROUP", 1721171979L);
	/**
	 * The descriptor of PR_IS_NEWSGROUP_ANCHOR property.
	 */
	public static final PidTagPropertyDescriptor isNewsgroupAnchor = new PidTagPropertyDescriptor("", "PR_IS_NEWSGROUP_ANCHOR", 1721106443L);
	public static final PidTagPropertyDescriptor languages = new PidTagPropertyDescriptor("", "PR_LANGUAGES", (long)0x002F001E);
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
	 * Type 0x0040 is a time value stored as a 64-bit count. It needs the 64-bit handling, not the
	 * 32-bit integer path used by type 0x0003.
	 */
	public static final PidTagPropertyDescriptor latestDeliveryTime = new PidTagPropertyDescriptor("", "PR_LATEST_DELIVERY_TIME", 0x00190040L);
	/**
	 * The descriptor of PR_LONGTERM_ENTRYID_FROM_TABLE property.
	 */
	public static final PidTagPropertyDescriptor longtermEntryIdFromTable = new PidTagPropertyDescriptor("", "PR_LONGTERM_ENTRYID_FROM_TABLE", 1718616322L);
	public static final PidTagPropertyDescriptor mailPermission = new PidTagPropertyDescriptor("", "PR_MAIL_PERMISSION", 0x3A0E000BL);
	public static final PidTagPropertyDescriptor mdbProvider = new PidTagPropertyDescriptor("", "PR_MDB_PROVIDER", (long)0x34140102);
	public static final PidTagPropertyDescriptor messageDeliveryId = new PidTagPropertyDescriptor("", "PR_MESSAGE_DELIVERY_ID", 0x001B0102L);
	public static final PidTagPropertyDescriptor messageDownloadTime = new PidTagPropertyDescriptor("", "PR_MESSAGE_DOWNLOAD_TIME", (long)0x0E180003);
	/// <summary>
	/// The descriptor of PR_MESSAGE_PROCESSED property.
	/// </summary>
	public static final PidTagPropertyDescriptor messageProcessed = new PidTagPropertyDescriptor("", "PR_MESSAGE_PROCESSED", 1709703179L);
	/**
	 * Type is PT_BINARY
	 *    Tag is 0x001E0102
	 */
	public static final PidTagPropertyDescriptor messageSecurityLabel = 
	new PidTagPropertyDescriptor("","PR_MESSAGE_SECURITY_LABEL",1966338L);
	/// <summary>
	/// The descriptor of PR_MESSAGE_SITE_NAME property.
	/// </summary>
	public static final PidTagPropertyDescriptor messageSiteName = new PidTagPropertyDescriptor("", "PR_MESSAGE_SITE_NAME", 1709637662L);
	/**
	   Type is PT_BINARY
	   Tag is 0x0C030102
	 */
	public static final PidTagPropertyDescriptor messageToken =
	new PidTagPropertyDescriptor("", "PR_MESSAGE_TOKEN", 201523458L);
	/**
	   Type is PT_BINARY
	   Tag is 0x0FFC0102
	 */
	public static final PidTagPropertyDescriptor miniIcon =
	new PidTagPropertyDescriptor("", "PR_MINI_ICON", 268173570L);
	/**
	   Type is PT_I8
	   Tag is 0x0E1A0014
	 */
	public static final PidTagPropertyDescriptor modifyVersion =
	new PidTagPropertyDescriptor("", "PR_MODIFY_VERSION", 236584980L);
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
	   Type is PT_STRING8
	   Tag is 0x0E24001E
	 */
	public static final PidTagPropertyDescriptor newsgroupName =
	new PidTagPropertyDescriptor("", "PR_NEWSGROUP_NAME", 237240350L);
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
	/**
	   Type is PT_STRING8
	   Tag is 0x1040001E
	 */
	public static final PidTagPropertyDescriptor nntpXref =
	new PidTagPropertyDescriptor("", "PR_NNTP_XREF", 272629790L);
	/// <summary>
	/// The descriptor of PR_NON_IPM_SUBTREE_ENTRYID property.
	/// </summary>
	public static final PidTagPropertyDescriptor nonIpmSubtreeEntryId = new PidTagPropertyDescriptor("", "PR_NON_IPM_SUBTREE_ENTRYID", 1713373442L);
	/**
	   Type is PT_LONG
	   Tag is 0x003E0003
	 */
	public static final PidTagPropertyDescriptor nonReceiptReason =
	new PidTagPropertyDescriptor("", "PR_NON_RECEIPT_REASON", 4063235L);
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
	/**
	   Type is PT_BINARY
	   Tag is 0x001F0102
	 */
	public static final PidTagPropertyDescriptor obsoletedIpms =
	new PidTagPropertyDescriptor("", "PR_OBSOLETED_IPMS", 2031874L);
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
	/**
	   Type is PT_BINARY
	   Tag is 0x00270102
	 */
	public static final PidTagPropertyDescriptor originCheck =
	new PidTagPropertyDescriptor("", "PR_ORIGIN_CHECK", 2556162L);
	/**
	   Tag is 0x0079001E
	   Type is PT_STRING8
	 */
	public static final PidTagPropertyDescriptor originalAuthorAddrtype =
	new PidTagPropertyDescriptor("", "PR_ORIGINAL_AUTHOR_ADDRTYPE", 7929886L);
	/**
	   Type is PT_STRING8
	   Tag is 0x007A001E
	 */
	public static final PidTagPropertyDescriptor originalAuthorEmailAddress =
	new PidTagPropertyDescriptor("", "PR_ORIGINAL_AUTHOR_EMAIL_ADDRESS", 7995422L);
	/**
	   Type is PT_BINARY
	   Tag is 0x00560102
	 */
	public static final PidTagPropertyDescriptor originalAuthorSearchKey =
	new PidTagPropertyDescriptor("", "PR_ORIGINAL_AUTHOR_SEARCH_KEY", 5636354L);
	/**
	   Type is PT_STRING8
	   Tag is 0x3A13001E
	 */
	public static final PidTagPropertyDescriptor originalDisplayName =
	new PidTagPropertyDescriptor("", "PR_ORIGINAL_DISPLAY_NAME", 974323742L);
	/**
	   Type is PT_BINARY
	   Tag is 0x00210102
	 */
	public static final PidTagPropertyDescriptor originalEits =
	new PidTagPropertyDescriptor("", "PR_ORIGINAL_EITS", 2162946L);
	/**
	   Type is PT_BINARY
	   Tag is 0x3A140102
	 */
	public static final PidTagPropertyDescriptor originalSearchKey =
	new PidTagPropertyDescriptor("", "PR_ORIGINAL_SEARCH_KEY", 974389506L);
	/**
	   Type is PT_STRING8
	   Tag is 0x007B001E
	 */
	public static final PidTagPropertyDescriptor originallyIntendedRecipAddrtype =
	new PidTagPropertyDescriptor("", "PR_ORIGINALLY_INTENDED_RECIP_ADDRTYPE", 8060958L);
	/**
	   Type is PT_STRING8
	   Tag is  0x007C001E
	 */
	public static final PidTagPropertyDescriptor originallyIntendedRecipEmailAddress =
	new PidTagPropertyDescriptor("", "PR_ORIGINALLY_INTENDED_RECIP_EMAIL_ADDRESS", 8126494L);
	/**
	   Type is PT_BINARY
	   Tag is 0x10120102
	 */
	public static final PidTagPropertyDescriptor originallyIntendedRecipEntryid =
	new PidTagPropertyDescriptor("", "PR_ORIGINALLY_INTENDED_RECIP_ENTRYID", 269615362L);
	/**
	   Type is PT_BINARY
	   Tag is 0x00200102
	 */
	public static final PidTagPropertyDescriptor originallyIntendedRecipientName =
	new PidTagPropertyDescriptor("", "PR_ORIGINALLY_INTENDED_RECIPIENT_NAME", 2097410L);
	/**
	   Type is PT_BINARY
	   Tag is 0x0E250102
	 */
	public static final PidTagPropertyDescriptor originatingMtaCertificate =
	new PidTagPropertyDescriptor("", "PR_ORIGINATING_MTA_CERTIFICATE", 237306114L);
	/// <summary>
	/// The descriptor of PR_ORIGINATOR_ADDR property.
	/// </summary>
	public static final PidTagPropertyDescriptor originatorAddr = new PidTagPropertyDescriptor("", "PR_ORIGINATOR_ADDR", 1717305374L);
	/// <summary>
	/// The descriptor of PR_ORIGINATOR_ADDRTYPE property.
	/// </summary>
	public static final PidTagPropertyDescriptor originatorAddrtype = new PidTagPropertyDescriptor("", "PR_ORIGINATOR_ADDRTYPE", 1717370910L);
	/**
	   Type is PT_BINARY
	   Tag is 0x10020102
	 */
	public static final PidTagPropertyDescriptor originatorAndDlExpansionHistory =
	new PidTagPropertyDescriptor("", "PR_ORIGINATOR_AND_DL_EXPANSION_HISTORY", 268566786L);
	/**
	   Type is PT_BINARY
	   Tag is 0x00220102
	 */
	public static final PidTagPropertyDescriptor originatorCertificate =
	new PidTagPropertyDescriptor("", "PR_ORIGINATOR_CERTIFICATE", 2228482L);
	/// <summary>
	/// The descriptor of PR_ORIGINATOR_ENTRYID property.
	/// </summary>
	public static final PidTagPropertyDescriptor originatorEntryId = new PidTagPropertyDescriptor("", "PR_ORIGINATOR_ENTRYID", 1717436674L);
	/// <summary>
	/// The descriptor of PR_ORIGINATOR_NAME property.
	/// </summary>
	public static final PidTagPropertyDescriptor originatorName = new PidTagPropertyDescriptor("", "PR_ORIGINATOR_NAME", 1717239838L);
	/**
	   Type is PT_BINARY
	   Tag is 0x0C090102
	 */
	public static final PidTagPropertyDescriptor originatorRequestedAlternateRecipient =
	new PidTagPropertyDescriptor("", "PR_ORIGINATOR_REQUESTED_ALTERNATE_RECIPIENT", 201916674L);
	/**
	   Type is PT_BINARY
	   Tag is 0x00240102
	 */
	public static final PidTagPropertyDescriptor originatorReturnAddress =
	new PidTagPropertyDescriptor("", "PR_ORIGINATOR_RETURN_ADDRESS", 2359554L);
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
	/**
	   Type is PT_BINARY
	   Tag is 0x3E060102
	 */
	public static final PidTagPropertyDescriptor ownStoreEntryid =
	new PidTagPropertyDescriptor("", "PR_OWN_STORE_ENTRYID", 1040580866L);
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
	   Type is PT_STRING8
	   Tag is 0x0E05001E
	 */
	public static final PidTagPropertyDescriptor parentDisplay =
	new PidTagPropertyDescriptor("", "PR_PARENT_DISPLAY", 235208734L);
	/**
	   Type is PT_BOOLEAN
	   Tag is 0x0C0A000B
	 */
	public static final PidTagPropertyDescriptor physicalDeliveryBureauFaxDelivery =
	new PidTagPropertyDescriptor("", "PR_PHYSICAL_DELIVERY_BUREAU_FAX_DELIVERY", 201981963L);
	/**
	   Type is PT_LONG
	   Tag is 0x0C0B0003
	 */
	public static final PidTagPropertyDescriptor physicalDeliveryMode =
	new PidTagPropertyDescriptor("", "PR_PHYSICAL_DELIVERY_MODE", 202047491L);
	/**
	 * Type is PT_LONG
	   Tag is 0x0C0C0003
	 */
	public static final PidTagPropertyDescriptor physicalDeliveryReportRequest =
	new PidTagPropertyDescriptor("", "PR_PHYSICAL_DELIVERY_REPORT_REQUEST", 202113027L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x0C0D0102
	 */
	public static final PidTagPropertyDescriptor physicalForwardingAddress =
	new PidTagPropertyDescriptor("", "PR_PHYSICAL_FORWARDING_ADDRESS", 202178818L);
	/**
	 * Type is PT_BOOLEAN
	   Tag is 0x0C0E000B
	 */
	public static final PidTagPropertyDescriptor physicalForwardingAddressRequested =
	new PidTagPropertyDescriptor("", "PR_PHYSICAL_FORWARDING_ADDRESS_REQUESTED", 202244107L);
	/**
	 * Type is PT_BOOLEAN
	   Tag is 0x0C0F000B
	 */
	public static final PidTagPropertyDescriptor physicalForwardingProhibited =
	new PidTagPropertyDescriptor("", "PR_PHYSICAL_FORWARDING_PROHIBITED", 202309643L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x0C100102
	 */
	public static final PidTagPropertyDescriptor physicalRenditionAttributes =
	new PidTagPropertyDescriptor("", "PR_PHYSICAL_RENDITION_ATTRIBUTES", 202375426L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x103B0102
	 */
	public static final PidTagPropertyDescriptor postFolderEntries =
	new PidTagPropertyDescriptor("", "PR_POST_FOLDER_ENTRIES", 272302338L);
	/**
	 * Type is PT_STRING8
	   Tag is 0x103C001E
	 */
	public static final PidTagPropertyDescriptor postFolderNames =
	new PidTagPropertyDescriptor("", "PR_POST_FOLDER_NAMES", 272367646L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x103F0102
	 */
	public static final PidTagPropertyDescriptor postReplyDenied =
	new PidTagPropertyDescriptor("", "PR_POST_REPLY_DENIED", 272564482L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x103D0102
	 */
	public static final PidTagPropertyDescriptor postReplyFolderEntries =
	new PidTagPropertyDescriptor("", "PR_POST_REPLY_FOLDER_ENTRIES", 272433410L);
	/**
	 * Type is PT_STRING8
	   Tag is 0x103E001E
	 */
	public static final PidTagPropertyDescriptor postReplyFolderNames =
	new PidTagPropertyDescriptor("", "PR_POST_REPLY_FOLDER_NAMES", 272498718L);
	/**
	 * Type is PT_BOOLEAN
	   Tag is 0x0E22000B
	 */
	public static final PidTagPropertyDescriptor preprocess =
	new PidTagPropertyDescriptor("", "PR_PREPROCESS", 237109259L);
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
	 * Type is PT_BINARY
	   Tag is 0x39040102
	 */
	public static final PidTagPropertyDescriptor primaryCapability =
	new PidTagPropertyDescriptor("", "PR_PRIMARY_CAPABILITY", 956563714L);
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
	 * Type is PT_STRING8
	   Tag is 0x3D12001E
	 */
	public static final PidTagPropertyDescriptor profileName =
	new PidTagPropertyDescriptor("", "PR_PROFILE_NAME", 1024589854L);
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
	/**
	 * Type is PT_BINARY
	   Tag is 0x0C110102
	 */
	public static final PidTagPropertyDescriptor proofOfDelivery =
	new PidTagPropertyDescriptor("", "PR_PROOF_OF_DELIVERY", 202440962L);
	/**
	 * Type is PT_BOOLEAN
	   Tag is 0x0C12000B
	 */
	public static final PidTagPropertyDescriptor proofOfDeliveryRequested =
	new PidTagPropertyDescriptor("", "PR_PROOF_OF_DELIVERY_REQUESTED", 202506251L);
	/**
	 * Type is PT_BINARY
		Tag is 0x0E260102
	 */
	public static final PidTagPropertyDescriptor proofOfSubmission =
	new PidTagPropertyDescriptor("", "PR_PROOF_OF_SUBMISSION", 237371650L);
	/**
	 * Type is PT_BOOLEAN
		Tag is 0x0028000B
	 */
	public static final PidTagPropertyDescriptor proofOfSubmissionRequested =
	new PidTagPropertyDescriptor("", "PR_PROOF_OF_SUBMISSION_REQUESTED", 2621451L);
	/**
	 * Type is PT_STRING8
	   Tag is 0x3006001E
	 */
	public static final PidTagPropertyDescriptor providerDisplay =
	new PidTagPropertyDescriptor("", "PR_PROVIDER_DISPLAY", 805699614L);
	/**
	 * Type is PT_STRING8
	   Tag is 0x300A001E
	 */
	public static final PidTagPropertyDescriptor providerDllName =
	new PidTagPropertyDescriptor("", "PR_PROVIDER_DLL_NAME", 805961758L);
	/**
	 * Type is PT_LONG
	   Tag is 0x300D0003
	 */
	public static final PidTagPropertyDescriptor providerOrdinal =
	new PidTagPropertyDescriptor("", "PR_PROVIDER_ORDINAL", 806158339L);
	/**
	 * Type is PT_SYSTIME
	   Tag is 0x00480040
	 */
	public static final PidTagPropertyDescriptor providerSubmitTime =
	new PidTagPropertyDescriptor("", "PR_PROVIDER_SUBMIT_TIME", 4718656L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x300C0102
	 */
	public static final PidTagPropertyDescriptor providerUid =
	new PidTagPropertyDescriptor("", "PR_PROVIDER_UID", 806093058L);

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
	/**
	 * Type is PT_OBJECT
	   Tag is 0x3415000D
	 */
	public static final PidTagPropertyDescriptor receiveFolderSettings =
	new PidTagPropertyDescriptor("", "PR_RECEIVE_FOLDER_SETTINGS", 873791501L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x0C130102
	 */
	public static final PidTagPropertyDescriptor recipientCertificate =
	new PidTagPropertyDescriptor("", "PR_RECIPIENT_CERTIFICATE", 202572034L);
	public static final PidTagPropertyDescriptor recipientNumber = new PidTagPropertyDescriptor("", "PR_RECIPIENT_NUMBER", 0x66620003L);
	/**
	 * Type is PT_STRING8
	   Tag is 0x0C14001E
	 */
	public static final PidTagPropertyDescriptor recipientNumberForAdvice =
	new PidTagPropertyDescriptor("", "PR_RECIPIENT_NUMBER_FOR_ADVICE", 202637342L);
	public static final PidTagPropertyDescriptor recipientOnAssocMsgCount = new PidTagPropertyDescriptor("", "PR_RECIPIENT_ON_ASSOC_MSG_COUNT", 0x66B00003L);
	public static final PidTagPropertyDescriptor recipientOnNormalMsgCount = new PidTagPropertyDescriptor("", "PR_RECIPIENT_ON_NORMAL_MSG_COUNT", 0x66AF0003L);
	/**
	 * Type is PT_LONG
	   Tag is 0x0E150003
	 */
	public static final PidTagPropertyDescriptor recipientStatus =
	new PidTagPropertyDescriptor("", "PR_RECIPIENT_STATUS", 236257283L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x002C0102
	 */
	public static final PidTagPropertyDescriptor redirectionHistory =
	new PidTagPropertyDescriptor("", "PR_REDIRECTION_HISTORY", 2883842L);
	/**
	 * Type is PT_LONG
	   Tag is 0x0C160003
	 */
	public static final PidTagPropertyDescriptor registeredMailType =
	new PidTagPropertyDescriptor("", "PR_REGISTERED_MAIL_TYPE", 202768387L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x002D0102
	 */
	public static final PidTagPropertyDescriptor relatedIpms =
	new PidTagPropertyDescriptor("", "PR_RELATED_IPMS", 2949378L);
	/**
	 * Type is PT_LONG
	   Tag is 0x3E0B0003
	 */
	public static final PidTagPropertyDescriptor remoteProgress =
	new PidTagPropertyDescriptor("", "PR_REMOTE_PROGRESS", 1040908291L);
	/**
	 * Type is PT_STRING8
	   Tag is 0x3E0C001E
	 */
	public static final PidTagPropertyDescriptor remoteProgressText =
	new PidTagPropertyDescriptor("", "PR_REMOTE_PROGRESS_TEXT", 1040973854L);
	/**
	 * Type is PT_BOOLEAN
	   Tag is 0x3E0D000B
	 */
	public static final PidTagPropertyDescriptor remoteValidateOk =
	new PidTagPropertyDescriptor("", "PR_REMOTE_VALIDATE_OK", 1041039371L);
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
	/**
	 * Type is PT_BINARY
	   Tag is 0x10030102
	 */
	public static final PidTagPropertyDescriptor reportingDlName =
	new PidTagPropertyDescriptor("", "PR_REPORTING_DL_NAME", 268632322L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x10040102
	 */
	public static final PidTagPropertyDescriptor reportingMtaCertificate =
	new PidTagPropertyDescriptor("", "PR_REPORTING_MTA_CERTIFICATE", 268697858L);
	/**
	 * Type is PT_LONG
	   Tag is 0x0C180003
	 */
	public static final PidTagPropertyDescriptor requestedDeliveryMethod =
	new PidTagPropertyDescriptor("", "PR_REQUESTED_DELIVERY_METHOD", 202899459L);
	/**
	 * Type is PT_LONG
	   Tag is 0x30090003
	 */
	public static final PidTagPropertyDescriptor resourceFlags =
	new PidTagPropertyDescriptor("", "PR_RESOURCE_FLAGS", 805896195L);
	/**
	 * Type is PT_LONG
	   Tag is 0x3E020003
	 */
	public static final PidTagPropertyDescriptor resourceMethods =
	new PidTagPropertyDescriptor("", "PR_RESOURCE_METHODS", 1040318467L);
	/**
	 * Type is PT_STRING8
	   Tag is 0x3E07001E
	 */
	public static final PidTagPropertyDescriptor resourcePath =
	new PidTagPropertyDescriptor("", "PR_RESOURCE_PATH", 1040646174L);
	/**
	 * Type is PT_LONG
	   Tag is 0x3E030003
	 */
	public static final PidTagPropertyDescriptor resourceType =
	new PidTagPropertyDescriptor("", "PR_RESOURCE_TYPE", 1040384003L);
	public static final PidTagPropertyDescriptor restrictionCount = new PidTagPropertyDescriptor("", "PR_RESTRICTION_COUNT", 0x66AA0003L);
	public static final PidTagPropertyDescriptor retentionAgeLimit = new PidTagPropertyDescriptor("", "PR_RETENTION_AGE_LIMIT", (long)0x66C40003);
	/**
	 * Type is PT_BOOLEAN
	   Tag is 0x0033000B
	 */
	public static final PidTagPropertyDescriptor returnedIpm =
	new PidTagPropertyDescriptor("", "PR_RETURNED_IPM", 3342347L);
	/**
	 * Type is PT_LONG
	   Tag is 0x10070003
	 */
	public static final PidTagPropertyDescriptor rtfSyncBodyCount =
	new PidTagPropertyDescriptor("", "PR_RTF_SYNC_BODY_COUNT", 268894211L);
	/**
	 * Type is PT_LONG
	   Tag is 0x10060003
	 */
	public static final PidTagPropertyDescriptor rtfSyncBodyCrc =
	new PidTagPropertyDescriptor("", "PR_RTF_SYNC_BODY_CRC", 268828675L);
	/**
	 * Type is PT_STRING8
	   Tag is 0x1008001E
	 */
	public static final PidTagPropertyDescriptor rtfSyncBodyTag =
	new PidTagPropertyDescriptor("", "PR_RTF_SYNC_BODY_TAG", 268959774L);
	/**
	 * Type is PT_LONG
	   Tag is 0x10100003
	 */
	public static final PidTagPropertyDescriptor rtfSyncPrefixCount =
	new PidTagPropertyDescriptor("", "PR_RTF_SYNC_PREFIX_COUNT", 269484035L);
	/**
	 * Type is PT_LONG
	   Tag is 0x10110003
	 */
	public static final PidTagPropertyDescriptor rtfSyncTrailingCount =
	new PidTagPropertyDescriptor("", "PR_RTF_SYNC_TRAILING_COUNT", 269549571L);
	public static final PidTagPropertyDescriptor ruleTriggerHistory = new PidTagPropertyDescriptor("", "PR_RULE_TRIGGER_HISTORY", (long)0x3FF20102);
	public static final PidTagPropertyDescriptor rulesData = new PidTagPropertyDescriptor("", "PR_RULES_DATA", (long)0x3FE10102);
	/**
	 * This tag shares ID 0x3FE1 with rulesData above, and only the type half differs: 0x000D here,
	 * 0x0102 there. A lookup that compares property IDs alone cannot tell the two apart, so the
	 * full tag is needed to pick one.
	 */
	public static final PidTagPropertyDescriptor rulesTable = new PidTagPropertyDescriptor("", "PR_RULES_TABLE", (long)0x3FE1000D);
	public static final PidTagPropertyDescriptor scheduleFolderEntryid = new PidTagPropertyDescriptor("", "PR_SCHEDULE_FOLDER_ENTRYID", (long)0x661E0102);
	/**
	 * Type is PT_OBJECT
	   Tag is 0x3607000D
	 */
	public static final PidTagPropertyDescriptor search =
	new PidTagPropertyDescriptor("", "PR_SEARCH", 906428429L);
	public static final PidTagPropertyDescriptor secureInSite = new PidTagPropertyDescriptor("", "PR_SECURE_IN_SITE", 0x669E000BL);
	public static final PidTagPropertyDescriptor secureOrigination = new PidTagPropertyDescriptor("", "PR_SECURE_ORIGINATION", 0x3FE5000BL);
	/**
	 * Type is PT_LONG
	   Tag is 0x00340003
	 */
	public static final PidTagPropertyDescriptor security =
	new PidTagPropertyDescriptor("", "PR_SECURITY", 3407875L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x0E0A0102
	 */
	public static final PidTagPropertyDescriptor sentmailEntryid =
	new PidTagPropertyDescriptor("", "PR_SENTMAIL_ENTRYID", 235536642L);
	/**
	 * Type is PT_MV_STRING8
	   Tag is  0x3D10101E
	 */
	public static final PidTagPropertyDescriptor serviceDeleteFiles =
	new PidTagPropertyDescriptor("", "PR_SERVICE_DELETE_FILES", 1024462878L);
	/**
	 * Type is PT_STRING8
	   Tag is 0x3D0A001E
	 */
	public static final PidTagPropertyDescriptor serviceDllName =
	new PidTagPropertyDescriptor("", "PR_SERVICE_DLL_NAME", 1024065566L);
	/**
	 * Type is PT_STRING8
	   Tag is  0x3D0B001E
	 */
	public static final PidTagPropertyDescriptor serviceEntryName =
	new PidTagPropertyDescriptor("", "PR_SERVICE_ENTRY_NAME", 1024131102L);
	/**
	 * Type is PT_BINARY
	   Tag is  0x3D0D0102
	 */
	public static final PidTagPropertyDescriptor serviceExtraUids =
	new PidTagPropertyDescriptor("", "PR_SERVICE_EXTRA_UIDS", 1024262402L);
	/**
	 * Type is PT_STRING8
	   Tag is 0x3D09001E
	 */
	public static final PidTagPropertyDescriptor serviceName =
	new PidTagPropertyDescriptor("", "PR_SERVICE_NAME", 1024000030L);
	/**
	 * Type is PT_MV_STRING8
		Tag is 0x3D0F101E
	 */
	public static final PidTagPropertyDescriptor serviceSupportFiles =
	new PidTagPropertyDescriptor("", "PR_SERVICE_SUPPORT_FILES", 1024397342L);
	/**
	 * Type is PT_BINARY
		 Tag is 0x3D0C0102
	 */
	public static final PidTagPropertyDescriptor serviceUid =
	new PidTagPropertyDescriptor("", "PR_SERVICE_UID", 1024196866L);
	/**
	 * Type is PT_BINARY
		TAG is 0x3D0E0102
	 */
	public static final PidTagPropertyDescriptor services =
	new PidTagPropertyDescriptor("", "PR_SERVICES", 1024327938L);
	/**
	 * Type is PT_LONG
		Tag is 0x0E100003
	 */
	public static final PidTagPropertyDescriptor spoolerStatus =
	new PidTagPropertyDescriptor("", "PR_SPOOLER_STATUS", 235929603L);
	/**
	 * Type is PT_LONG
	 * Tag is 0x360B0003
	 */
	public static final PidTagPropertyDescriptor status =
	new PidTagPropertyDescriptor("", "PR_STATUS", 906690563L);
	/**
	 * Type is PT_LONG
	 * Tag is 0x3E040003
	 */
	public static final PidTagPropertyDescriptor statusCode =
	new PidTagPropertyDescriptor("", "PR_STATUS_CODE", 1040449539L);
	/**
	 * Type is PT_STRING8
	 * Tag is 0x3E08001E
	 */
	public static final PidTagPropertyDescriptor statusString =
	new PidTagPropertyDescriptor("", "PR_STATUS_STRING", 1040711710L);
	public static final PidTagPropertyDescriptor storageLimitInformation = new PidTagPropertyDescriptor("", "PR_STORAGE_LIMIT_INFORMATION", 0x66A40003L);
	public static final PidTagPropertyDescriptor storageQuotaLimit = new PidTagPropertyDescriptor("", "PR_STORAGE_QUOTA_LIMIT", (long)0x3FF50003);
	public static final PidTagPropertyDescriptor storeOffline = new PidTagPropertyDescriptor("", "PR_STORE_OFFLINE", (long)0x6632000B);
	/**
	 * Type is PT_BINARY
	   Tag is 0x3D000102
	 */
	public static final PidTagPropertyDescriptor storeProviders =
	new PidTagPropertyDescriptor("", "PR_STORE_PROVIDERS", 1023410434L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x0FFA0102
	 */
	public static final PidTagPropertyDescriptor storeRecordKey =
	new PidTagPropertyDescriptor("", "PR_STORE_RECORD_KEY", 268042498L);
    /**
     * The value is the same whichever of the cast or suffix forms is used, because bit 31 is
     * clear.
     */
    public static final PidTagPropertyDescriptor storeSlowlink = new PidTagPropertyDescriptor("", "PR_STORE_SLOWLINK", 0x7C0A000BL);
	/**
	 * Type is PT_BINARY
	   	Tag is 0x00380102
	 */
	public static final PidTagPropertyDescriptor subjectIpm =
	new PidTagPropertyDescriptor("", "PR_SUBJECT_IPM", 3670274L);
	public static final PidTagPropertyDescriptor subjectTraceInfo = new PidTagPropertyDescriptor("", "PR_SUBJECT_TRACE_INFO", 0x66610102L);
	/**
	 * Type is PT_LONG
	   Tag is 0x0E140003
	 */
	public static final PidTagPropertyDescriptor submitFlags =
	new PidTagPropertyDescriptor("", "PR_SUBMIT_FLAGS", 236191747L);
	/**
	 * Type is PT_STRING8
	 * Tag is 0x103A001E
	 */
	public static final PidTagPropertyDescriptor supersedes =
	new PidTagPropertyDescriptor("", "PR_SUPERSEDES", 272236574L);
	public static final PidTagPropertyDescriptor svrGeneratingQuotaMsg = new PidTagPropertyDescriptor("", "PR_SVR_GENERATING_QUOTA_MSG", 0x3FF7001EL);
	public static final PidTagPropertyDescriptor synchronizeFlags = new PidTagPropertyDescriptor("", "PR_SYNCHRONIZE_FLAGS", (long)0x65E40003);
	public static final PidTagPropertyDescriptor sysConfigFolderEntryid = new PidTagPropertyDescriptor("", "PR_SYS_CONFIG_FOLDER_ENTRYID", (long)0x66360102);
	/**
	 * The cast on an L-suffixed literal has no effect. The value is 0x662B0102 either way.
	 */
	public static final PidTagPropertyDescriptor testLineSpeed = new PidTagPropertyDescriptor("", "PR_TEST_LINE_SPEED", 0x662B0102L);
	public static final PidTagPropertyDescriptor traceInfo = new PidTagPropertyDescriptor("", "PR_TRACE_INFO", (long)0x66600102);
	public static final PidTagPropertyDescriptor transferEnabled = new PidTagPropertyDescriptor("", "PR_TRANSFER_ENABLED", 0x662A000BL);
	/**
	 * Type is PT_LONG
	 * Tag is 0x0E160003
	 */
	public static final PidTagPropertyDescriptor transportKey =
	new PidTagPropertyDescriptor("", "PR_TRANSPORT_KEY", 236322819L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x3D020102
	 */
	public static final PidTagPropertyDescriptor transportProviders =
	new PidTagPropertyDescriptor("", "PR_TRANSPORT_PROVIDERS", 1023541506L);
	/**
	 * Type is PT_LONG
	   Tag is 0x0E110003
	 */
	public static final PidTagPropertyDescriptor transportStatus =
	new PidTagPropertyDescriptor("", "PR_TRANSPORT_STATUS", 235995139L);
	/**
	 * Type is PT_LONG
	   Tag is 0x0C1C0003
	 */
	public static final PidTagPropertyDescriptor typeOfMtsUser =
	new PidTagPropertyDescriptor("", "PR_TYPE_OF_MTS_USER", 203161603L);
	public static final PidTagPropertyDescriptor userName = new PidTagPropertyDescriptor("", "PR_USER_NAME", (long)0x661A001E);
	/**
	 * Type is PT_LONG
	   Tag is 0x35DF0003
	 */
	public static final PidTagPropertyDescriptor validFolderMask =
	new PidTagPropertyDescriptor("", "PR_VALID_FOLDER_MASK", 903806979L);
	/**
	 * Type is PT_BINARY
	   Tag is 0x35E50102
	 */
	public static final PidTagPropertyDescriptor viewsEntryid =
	new PidTagPropertyDescriptor("", "PR_VIEWS_ENTRYID", 904200450L);
	/**
	 * Type is PT_BINARY
	   	Tag is 0x003C0102
	 */
	public static final PidTagPropertyDescriptor x400ContentType =
	new PidTagPropertyDescriptor("", "PR_X400_CONTENT_TYPE", 3932418L);
	/**
	 * Type is PT_BOOLEAN
	   Tag is 0x3E09000B
	 */
	public static final PidTagPropertyDescriptor x400DeferredDeliveryCancel =
	new PidTagPropertyDescriptor("", "PR_X400_DEFERRED_DELIVERY_CANCEL", 1040777227L);
	public static final PidTagPropertyDescriptor x400EnvelopeType = new PidTagPropertyDescriptor("", "PR_X400_ENVELOPE_TYPE", (long)0x66530003);
	/**
	 * Type is PT_LONG
	   Tag is 0x3F050003
	 */
	public static final PidTagPropertyDescriptor xpos =
	new PidTagPropertyDescriptor("", "PR_XPOS", 1057292291L);
	/**
	 * Type is PT_LONG
	   Tag is 0x3F060003
	 */
	public static final PidTagPropertyDescriptor ypos =
	new PidTagPropertyDescriptor("", "PR_YPOS", 1057357827L);
	/**
	 Specifies the providers and locations in which a Contact or DistList object appears.
	 */
	public static final PidLidPropertyDescriptor addressBookProviderArrayType = new PidLidPropertyDescriptor("PidLidAddressBookProviderArrayType", "dispidABPArrayType", 0x8029L, 3, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the list of email types and addresses to display on the Contacts tab.
	 */
	public static final PidLidPropertyDescriptor addressBookProviderEmailList = new PidLidPropertyDescriptor("PidLidAddressBookProviderEmailList", "dispidABPEmailList", 0x8028L, 4099, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies an ISO 3166 two-character country or region code.
	 */
	public static final PidLidPropertyDescriptor addressCountryCode = new PidLidPropertyDescriptor("PidLidAddressCountryCode", "dispidAddressCountryCode", 0x80DDL, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies whether an item is subject to aging.
	 */
	public static final PidLidPropertyDescriptor agingDontAgeMe = new PidLidPropertyDescriptor("PidLidAgingDontAgeMe", "dispidAgingDontAgeMe", 0x850EL, 11, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the list of participants scheduled to attend an appointment or meeting, formatted as a semicolon-delimited list.
	 */
	public static final PidLidPropertyDescriptor allAttendeesString = new PidLidPropertyDescriptor("PidLidAllAttendeesString", "dispidAllAttendeesString", 0x8238L, 31, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies whether attendees are permitted to check the free/busy information for the organizer.
	 */
	public static final PidLidPropertyDescriptor allowExternalCheck = new PidLidPropertyDescriptor("PidLidAllowExternalCheck", "dispidAllowExternCheck", 0x8246L, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the EntryID of an auto-generated anniversary event for the contact.
	 */
	public static final PidLidPropertyDescriptor anniversaryEventEntryId = new PidLidPropertyDescriptor("PidLidAnniversaryEventEntryId", "dispidAnniversaryEventEID", 0x804EL, 258, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies attributes about an appointment or a meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentAuxiliaryFlags = new PidLidPropertyDescriptor("PidLidAppointmentAuxiliaryFlags", "dispidApptAuxFlags", 0x8207L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the color that is used in UIs to depict the appointment or meeting object.
	 */
	public static final PidLidPropertyDescriptor appointmentColor = new PidLidPropertyDescriptor("PidLidAppointmentColor", "dispidApptColor", 0x8214L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies whether a time change to a meeting is proposed.
	 */
	public static final PidLidPropertyDescriptor appointmentCounterProposal = new PidLidPropertyDescriptor("PidLidAppointmentCounterProposal", "dispidApptCounterProposal", 0x8257L, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the duration, in minutes, of an appointment.
	 */
	public static final PidLidPropertyDescriptor appointmentDuration = new PidLidPropertyDescriptor("PidLidAppointmentDuration", "dispidApptDuration", 0x8213L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the end date for the appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentEndDate = new PidLidPropertyDescriptor("PidLidAppointmentEndDate", "dispidApptEndDate", 0x8211L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the time-of-day portion of the combined value in the PidLidAppointmentEndWhole.
	 */
	public static final PidLidPropertyDescriptor appointmentEndTime = new PidLidPropertyDescriptor("PidLidAppointmentEndTime", "dispidApptEndTime", 0x8210L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the combined year, month, day of month, hour, minute, and second values for the end of the appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentEndWhole = new PidLidPropertyDescriptor("PidLidAppointmentEndWhole", "dispidApptEndWhole", 0x820EL, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the PidLidAppointmentSequence value on a received appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentLastSequence = new PidLidPropertyDescriptor("PidLidAppointmentLastSequence", "dispidApptLastSequence", 0x8203L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the message class string that is used for appointment items.
	 */
	public static final PidLidPropertyDescriptor appointmentMessageClass = new PidLidPropertyDescriptor("PidLidAppointmentMessageClass", "dispidApptMessageClass", 0x24L, 31, KnownPropertySets.COMMON.getGuid());
	/**
	 Specifies whether the attendees can propose changes to the meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentNotAllowPropose = new PidLidPropertyDescriptor("PidLidAppointmentNotAllowPropose", "dispidApptNotAllowPropose", 0x825AL, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies a number that increments each time successive counterproposals are made.
	 */
	public static final PidLidPropertyDescriptor appointmentProposalNumber = new PidLidPropertyDescriptor("PidLidAppointmentProposalNumber", "dispidApptProposalNum", 0x8259L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the proposed new duration, in minutes, for the appointment.
	 */
	public static final PidLidPropertyDescriptor appointmentProposedDuration = new PidLidPropertyDescriptor("PidLidAppointmentProposedDuration", "dispidApptProposedDuration", 0x8256L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the proposed new AppointmentEndWhole value.
	 */
	public static final PidLidPropertyDescriptor appointmentProposedEndWhole = new PidLidPropertyDescriptor("PidLidAppointmentProposedEndWhole", "dispidApptProposedEndWhole", 0x8251L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the proposed new AppointmentStartWhole value.
	 */
	public static final PidLidPropertyDescriptor appointmentProposedStartWhole = new PidLidPropertyDescriptor("PidLidAppointmentProposedStartWhole", "dispidApptProposedStartWhole", 0x8250L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the description of a recurrence pattern for the event in the calendar.
	 */
	public static final PidLidPropertyDescriptor appointmentRecur = new PidLidPropertyDescriptor("PidLidAppointmentRecur", "dispidApptRecur", 0x8216L, 258, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the display name of the attendee who most recently replied.
	 */
	public static final PidLidPropertyDescriptor appointmentReplyName = new PidLidPropertyDescriptor("PidLidAppointmentReplyName", "dispidApptReplyName", 0x8230L, 31, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the time that the attendees replied to a meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentReplyTime = new PidLidPropertyDescriptor("PidLidAppointmentReplyTime", "dispidApptReplyTime", 0x8220L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the number of revisions made to an appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentSequence = new PidLidPropertyDescriptor("PidLidAppointmentSequence", "dispidApptSequence", 0x8201L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the time at which the AppointmentSequence value was last increased.
	 */
	public static final PidLidPropertyDescriptor appointmentSequenceTime = new PidLidPropertyDescriptor("PidLidAppointmentSequenceTime", "dispidApptSeqTime", 0x8202L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the start date for an appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentStartDate = new PidLidPropertyDescriptor("PidLidAppointmentStartDate", "dispidApptStartDate", 0x8212L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the time-of-day portion of the combined value in PidLidAppointmentStartWhole.
	 */
	public static final PidLidPropertyDescriptor appointmentStartTime = new PidLidPropertyDescriptor("PidLidAppointmentStartTime", "dispidApptStartTime", 0x820FL, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the combined year, month, day of month, hour, minute, and second values for the start of the appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentStartWhole = new PidLidPropertyDescriptor("PidLidAppointmentStartWhole", "dispidApptStartWhole", 0x820DL, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies bit flags that represent characteristics of the appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentStateFlags = new PidLidPropertyDescriptor("PidLidAppointmentStateFlags", "dispidApptStateFlags", 0x8217L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies whether the appointment is an all-day event.
	 */
	public static final PidLidPropertyDescriptor appointmentSubType = new PidLidPropertyDescriptor("PidLidAppointmentSubType", "dispidApptSubType", 0x8215L, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies time zone information for the end of the appointment.
	 */
	public static final PidLidPropertyDescriptor appointmentTimeZoneDefinitionEndDisplay = new PidLidPropertyDescriptor("PidLidAppointmentTimeZoneDefinitionEndDisplay", "dispidApptTZDefEndDisplay", 0x825FL, 258, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies time zone information for recurrence properties.
	 */
	public static final PidLidPropertyDescriptor appointmentTimeZoneDefinitionRecur = new PidLidPropertyDescriptor("PidLidAppointmentTimeZoneDefinitionRecur", "dispidApptTZDefRecur", 0x8260L, 258, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies time zone information for the start of the appointment.
	 */
	public static final PidLidPropertyDescriptor appointmentTimeZoneDefinitionStartDisplay = new PidLidPropertyDescriptor("PidLidAppointmentTimeZoneDefinitionStartDisplay", "dispidApptTZDefStartDisplay", 0x825EL, 258, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Identifies the unsendable recipients of an appointment.
	 */
	public static final PidLidPropertyDescriptor appointmentUnsendableRecipients = new PidLidPropertyDescriptor("PidLidAppointmentUnsendableRecipients", "dispidApptUnsendableRecips", 0x825DL, 258, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the last modification time for this appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor appointmentUpdateTime = new PidLidPropertyDescriptor("PidLidAppointmentUpdateTime", "dispidApptUpdateTime", 0x8226L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 * Unlike most appointment fields, this one sits in the COMMON set and not in the APPOINTMENT
	 * set, and it uses the small id 1 (1L) and not an id from the 0x82xx range. The second name
	 * follows the LID_ style, as calendarType, dayInterval and delegateMail also do. Its type code
	 * is 64, the same as the date and time fields such as appointmentEndWhole. Anything that reads
	 * it should therefore expect the same kind of value as those fields, and not a flag or a
	 * counter.
	 */
	public static final PidLidPropertyDescriptor attendeeCriticalChange = new PidLidPropertyDescriptor("PidLidAttendeeCriticalChange", "LID_ATTENDEE_CRITICAL_CHANGE", 1L, 64, KnownPropertySets.COMMON.getGuid());
	/**
	 Specifies whether extended information for the appointment is filled at the time that it is saved.
	 */
	public static final PidLidPropertyDescriptor autoFillLocation = new PidLidPropertyDescriptor("PidLidAutoFillLocation", "dispidAutoFillLocation", 0x823AL, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies whether journaling for this contact is automatic.
	 */
	public static final PidLidPropertyDescriptor autoLog = new PidLidPropertyDescriptor("PidLidAutoLog", "dispidAutoLog", 0x8025L, 11, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the automatic processing state of the message.
	 */
	public static final PidLidPropertyDescriptor autoProcessState = new PidLidPropertyDescriptor("PidLidAutoProcessState", "dispidSniffState", 0x851AL, 3, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 * This field sits in the APPOINTMENT set next to conferencingCheck (0x8240), conferencingType
	 * (0x8241), directory (0x8242) and allowExternalCheck (0x8246). Its id is 0x8244. Its type
	 * code is 11, the flag code shared with conferencingCheck and allowExternalCheck, so it is
	 * read and written as a single yes/no value.
	 */
	public static final PidLidPropertyDescriptor autoStartCheck = new PidLidPropertyDescriptor("PidLidAutoStartCheck", "dispidAutoStartCheck", 0x8244L, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the billing information associated with the object.
	 */
	public static final PidLidPropertyDescriptor billing = new PidLidPropertyDescriptor("PidLidBilling", "dispidBilling", 0x8535L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the EntryID of an auto-generated birthday event for the contact.
	 */
	public static final PidLidPropertyDescriptor birthdayEventEntryId = new PidLidPropertyDescriptor("PidLidBirthdayEventEntryId", "dispidBirthdayEventEID", 0x804DL, 258, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the local-time value of the birthday that is assigned to a contact.
	 */
	public static final PidLidPropertyDescriptor birthdayLocal = new PidLidPropertyDescriptor("PidLidBirthdayLocal", "dispidApptBirthdayLocal", 0x80DEL, 64, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the picture selected for the business card.
	 */
	public static final PidLidPropertyDescriptor businessCardCardPicture = new PidLidPropertyDescriptor("PidLidBusinessCardCardPicture", "dispidBCCardPicture", 0x8041L, 258, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies information about the layout of the business card.
	 */
	public static final PidLidPropertyDescriptor businessCardDisplayDefinition = new PidLidPropertyDescriptor("PidLidBusinessCardDisplayDefinition", "dispidBCDisplayDefinition", 0x8040L, 258, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the busy status that is displayed on the calendar for this appointment or meeting.
	 */
	/**
	 * Property type is PT_LONG
	 * Property name is PidLidBusyStatus
	 * Display name is dispidBusyStatus
	 * Lid is 33285
	 */
	public static final PidLidPropertyDescriptor busyStatus = new PidLidPropertyDescriptor("PidLidBusyStatus", "dispidBusyStatus", 0x8205L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the calendar type.
	 */
	public static final PidLidPropertyDescriptor calendarType = new PidLidPropertyDescriptor("PidLidCalendarType", "LID_CALENDAR_TYPE", 0x1CL, 3, KnownPropertySets.COMMON.getGuid());
	/**
	 Specifies the list of categories that the item belongs to.
	 */
	public static final PidLidPropertyDescriptor categories = new PidLidPropertyDescriptor("PidLidCategories", "dispidCategories", 0x9000L, 4127, KnownPropertySets.KEYWORDS.getGuid());
	/**
	 Specifies the list of participants scheduled to attend an appointment or meeting as optional attendees, formatted as a semicolon-delimited list.
	 */
	public static final PidLidPropertyDescriptor ccAttendeesString = new PidLidPropertyDescriptor("PidLidCcAttendeesString", "dispidCCAttendeesString", 0x823CL, 31, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies a value that is used to display what was changed on the item.
	 */
	public static final PidLidPropertyDescriptor changeHighlight = new PidLidPropertyDescriptor("PidLidChangeHighlight", "dispidChangeHighlight", 0x8204L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the classification of the item.
	 */
	public static final PidLidPropertyDescriptor classification = new PidLidPropertyDescriptor("PidLidClassification", "dispidClassification", 0x85B6L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the classification description to display to the user.
	 */
	public static final PidLidPropertyDescriptor classificationDescription = new PidLidPropertyDescriptor("PidLidClassificationDescription", "dispidClassDesc", 0x85B7L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the classification identifier that is applied to the item.
	 */
	public static final PidLidPropertyDescriptor classificationGuid = new PidLidPropertyDescriptor("PidLidClassificationGuid", "dispidClassGuid", 0x85B8L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 * This field belongs to the same PUBLIC_STRINGS group as classified, classification,
	 * classificationDescription and classificationGuid, whose ids run from 0x85B5 to 0x85B8. Its
	 * id is 0x85BA. Its type code is 11, the flag code that classified also uses, so it reads as a
	 * yes/no value. The string fields of the group use code 31 instead.
	 */
	public static final PidLidPropertyDescriptor classificationKeep = new PidLidPropertyDescriptor("PidLidClassificationKeep", "dispidClassKeep", 0x85BAL, 11, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies whether the item is classified.
	 */
	public static final PidLidPropertyDescriptor classified = new PidLidPropertyDescriptor("PidLidClassified", "dispidClassified", 0x85B5L, 11, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies an ID for a recurring event.
	 */
	public static final PidLidPropertyDescriptor cleanGlobalObjectId = new PidLidPropertyDescriptor("PidLidCleanGlobalObjectId", "dispidCleanGlobalObjId", 0x23L, 258, KnownPropertySets.COMMON.getGuid());
	/**
	 * This is the only descriptor here in the INTERNET_HEADERS set. Its id, 0x15 (decimal 21), is
	 * small like the COMMON-set ids, so it must be looked up in its own set. A lookup by id alone
	 * in COMMON, or in any other set, will not find it. Its type code is 3, the same as the
	 * integer fields such as appointmentDuration and busyStatus.
	 */
	public static final PidLidPropertyDescriptor clientIntent = new PidLidPropertyDescriptor("PidLidClientIntent", "dispidClientIntent", 0x15L, 3, KnownPropertySets.INTERNET_HEADERS.getGuid());
	/**
	 Specifies the end date in a clipped appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor clipEnd = new PidLidPropertyDescriptor("PidLidClipEnd", "dispidClipEnd", 0x8236L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the start date in a clipped appointment or meeting.
	 */
	public static final PidLidPropertyDescriptor clipStart = new PidLidPropertyDescriptor("PidLidClipStart", "dispidClipStart", 0x8235L, 64, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the collaborate information associated with the object.
	 */
	public static final PidLidPropertyDescriptor collaborateDoc = new PidLidPropertyDescriptor("PidLidCollaborateDoc", "dispidCollaborateDoc", 0x8247L, 31, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the common end date and time of the item.
	 */
	public static final PidLidPropertyDescriptor commonEnd = new PidLidPropertyDescriptor("PidLidCommonEnd", "dispidCommonEnd", 0x8517L, 64, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the common start date and time of the item.
	 */
	public static final PidLidPropertyDescriptor commonStart = new PidLidPropertyDescriptor("PidLidCommonStart", "dispidCommonStart", 0x8516L, 64, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the list of company names that are linked to an item.
	 */
	public static final PidLidPropertyDescriptor companies = new PidLidPropertyDescriptor("PidLidCompanies", "dispidCompanies", 0x8539L, 4127, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies whether the object is linked to a conferencing service.
	 */
	public static final PidLidPropertyDescriptor conferencingCheck = new PidLidPropertyDescriptor("PidLidConferencingCheck", "dispidConfCheck", 0x8240L, 11, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the type of conferencing system that the meeting is linked to.
	 */
	public static final PidLidPropertyDescriptor conferencingType = new PidLidPropertyDescriptor("PidLidConferencingType", "dispidConfType", 0x8241L, 3, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies the character set that is used for the contact.
	 */
	public static final PidLidPropertyDescriptor contactCharacterSet = new PidLidPropertyDescriptor("PidLidContactCharacterSet", "dispidContactCharSet", 0x8023L, 3, KnownPropertySets.ADDRESS.getGuid());
	/**
	 * This descriptor is in the ADDRESS set with id 0x8007 (decimal 32775), the lowest id in that
	 * set among these fields. Its type code is 4099, the same as addressBookProviderEmailList.
	 * That marks it as holding a list of values, of the kind addressBookProviderEmailList holds,
	 * and not a single value. Readers should not cast it to the single-value form used by the
	 * fields with type code 3.
	 */
	public static final PidLidPropertyDescriptor contactItemData = new PidLidPropertyDescriptor("PidLidContactItemData", "dispidContactItemData", 0x8007L, 4099, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the identifying information about a link to a contact.
	 */
	public static final PidLidPropertyDescriptor contactLinkedGlobalAddressListEntryId = new PidLidPropertyDescriptor("PidLidContactLinkedGlobalAddressListEntryId", "dispidContactLinkedGALEntryID", 0x80E2L, 258, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the identifying information about a link to a contact.
	 */
	public static final PidLidPropertyDescriptor contactLinkEntry = new PidLidPropertyDescriptor("PidLidContactLinkEntry", "dispidContactLinkEntry", 0x8585L, 258, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the link identification for the linked contact entry.
	 */
	public static final PidLidPropertyDescriptor contactLinkGlobalAddressListLinkId = new PidLidPropertyDescriptor("PidLidContactLinkGlobalAddressListLinkId", "dispidContactLinkGALLinkID", 0x80E8L, 72, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the link state for the linked contact entry.
	 */
	public static final PidLidPropertyDescriptor contactLinkGlobalAddressListLinkState = new PidLidPropertyDescriptor("PidLidContactLinkGlobalAddressListLinkState", "dispidContactLinkGALLinkState", 0x80E6L, 3, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the history of link activity for the linked contact entry.
	 */
	public static final PidLidPropertyDescriptor contactLinkLinkRejectHistory = new PidLidPropertyDescriptor("PidLidContactLinkLinkRejectHistory", "dispidContactLinkLinkRejectHistory", 0x80E5L, 4354, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the name of the linked contact.
	 */
	public static final PidLidPropertyDescriptor contactLinkName = new PidLidPropertyDescriptor("PidLidContactLinkName", "dispidContactLinkName", 0x8586L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the search key used to find linked contact entries.
	 */
	public static final PidLidPropertyDescriptor contactLinkSearchKey = new PidLidPropertyDescriptor("PidLidContactLinkSearchKey", "dispidContactLinkSearchKey", 0x8584L, 258, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the SMTP addresses that are linked to the contact.
	 */
	public static final PidLidPropertyDescriptor contactLinkSMTPAddressCache = new PidLidPropertyDescriptor("PidLidContactLinkSMTPAddressCache", "dispidContactLinkSMTPAddressCache", 0x80E3L, 4127, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the entries that have their properties linked to the item that has this property set.
	 */
	public static final PidLidPropertyDescriptor contacts = new PidLidPropertyDescriptor("PidLidContacts", "dispidContacts", 0x853AL, 4127, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies custom data for third-party applications.
	 */
	public static final PidLidPropertyDescriptor contactUserField1 = new PidLidPropertyDescriptor("PidLidContactUserField1", "dispidContactUserField1", 0x804FL, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies custom data for third-party applications.
	 */
	public static final PidLidPropertyDescriptor contactUserField2 = new PidLidPropertyDescriptor("PidLidContactUserField2", "dispidContactUserField2", 0x8050L, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies custom data for third-party applications.
	 */
	public static final PidLidPropertyDescriptor contactUserField3 = new PidLidPropertyDescriptor("PidLidContactUserField3", "dispidContactUserField3", 0x8051L, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies custom data for third-party applications.
	 */
	public static final PidLidPropertyDescriptor contactUserField4 = new PidLidPropertyDescriptor("PidLidContactUserField4", "dispidContactUserField4", 0x8052L, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the date and time when the rule for the conversation action is applied to the conversation.
	 */
	public static final PidLidPropertyDescriptor conversationActionLastAppliedTime = new PidLidPropertyDescriptor("PidLidConversationActionLastAppliedTime", "dispidConvActionLastAppliedTime", 0x85CAL, 64, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the date and time of the last delivery of the item that triggered the conversation action.
	 */
	public static final PidLidPropertyDescriptor conversationActionMaxDeliveryTime = new PidLidPropertyDescriptor("PidLidConversationActionMaxDeliveryTime", "dispidConvActionMaxDeliveryTime", 0x85C8L, 64, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the folder to move items to.
	 */
	public static final PidLidPropertyDescriptor conversationActionMoveFolderEid = new PidLidPropertyDescriptor("PidLidConversationActionMoveFolderEid", "dispidConvActionMoveFolderEid", 0x85C6L, 258, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the Store EntryID of the destination message store.
	 */
	public static final PidLidPropertyDescriptor conversationActionMoveStoreEid = new PidLidPropertyDescriptor("PidLidConversationActionMoveStoreEid", "dispidConvActionMoveStoreEid", 0x85C7L, 258, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the version number of the conversation action.
	 */
	public static final PidLidPropertyDescriptor conversationActionVersion = new PidLidPropertyDescriptor("PidLidConversationActionVersion", "dispidConvActionVersion", 0x85CBL, 3, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies a value that indicates that the conversation was processed by the conversation action.
	 */
	public static final PidLidPropertyDescriptor conversationProcessed = new PidLidPropertyDescriptor("PidLidConversationProcessed", "dispidConvExLegacyProcessedRand", 0x85C9L, 3, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the current version.
	 */
	public static final PidLidPropertyDescriptor currentVersion = new PidLidPropertyDescriptor("PidLidCurrentVersion", "dispidCurrentVersion", 0x8552L, 3, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the name of the current version.
	 */
	public static final PidLidPropertyDescriptor currentVersionName = new PidLidPropertyDescriptor("PidLidCurrentVersionName", "dispidCurrentVersionName", 0x8554L, 31, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies the interval between occurrences of an event measured in days.
	 */
	public static final PidLidPropertyDescriptor dayInterval = new PidLidPropertyDescriptor("PidLidDayInterval", "LID_DAY_INTERVAL", 0x11L, 2, KnownPropertySets.COMMON.getGuid());
	/**
	 Specifies a numeric day of a month.
	 */
	public static final PidLidPropertyDescriptor dayOfMonth = new PidLidPropertyDescriptor("PidLidDayOfMonth", null, 0x1000L, 3, KnownPropertySets.PUBLIC_STRINGS.getGuid());
	/**
	 Specifies whether the item was sent by a delegate.
	 */
	public static final PidLidPropertyDescriptor delegateMail = new PidLidPropertyDescriptor("PidLidDelegateMail", "LID_DELEGATE_MAIL", 0x9L, 11, KnownPropertySets.COMMON.getGuid());
	/**
	 Specifies a contact's department, branch, or section within a company or organization.
	 */
	public static final PidLidPropertyDescriptor department = new PidLidPropertyDescriptor("PidLidDepartment", "dispidDepartment", 0x8010L, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the directory information.
	 */
	public static final PidLidPropertyDescriptor directory = new PidLidPropertyDescriptor("PidLidDirectory", "dispidDirectory", 0x8242L, 31, KnownPropertySets.APPOINTMENT.getGuid());
	/**
	 Specifies a checksum over the distribution list members.
	 */
	public static final PidLidPropertyDescriptor distributionListChecksum = new PidLidPropertyDescriptor("PidLidDistributionListChecksum", "dispidDLChecksum", 0x804CL, 3, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the list of members that belong to this distribution list.
	 */
	public static final PidLidPropertyDescriptor distributionListMembers = new PidLidPropertyDescriptor("PidLidDistributionListMembers", "dispidDLMembers", 0x8055L, 4354, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies the name of the distribution list.
	 */
	public static final PidLidPropertyDescriptor distributionListName = new PidLidPropertyDescriptor("PidLidDistributionListName", "dispidDLName", 0x8053L, 31, KnownPropertySets.ADDRESS.getGuid());
	/**
	 Specifies a list of one-off members that belong to this distribution list.
	 */
	public static final PidLidPropertyDescriptor distributionListOneOffMembers = new PidLidPropertyDescriptor("PidLidDistributionListOneOffMembers", "dispidDLOneOffMembers", 0x8054L, 4354, KnownPropertySets.ADDRESS.getGuid());
    /**
     * Every initializer calls getGuid on a KnownPropertySets constant, so loading this class
     * forces KnownPropertySets to load first. Each guid is read once, at class load, and kept by
     * the descriptor built then.
     */
    public static final PidLidPropertyDescriptor distributionListStream = new PidLidPropertyDescriptor("PidLidDistributionListStream", "dispidDLStream", 0x00008064, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * The three e-mail slots use blocks of ids 0x10 apart: 0x8080, 0x8090 and 0x80A0. Within a
     * block, display name is +0, address type +2, e-mail address +3, original display name +4 and
     * original entry id +5. For example, the third slot's address is 0x80A0 + 3 = 0x80A3.
     */
    public static final PidLidPropertyDescriptor email1AddressType = new PidLidPropertyDescriptor("PidLidEmail1AddressType", "dispidEmail1AddrType", 0x00008082, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email1DisplayName = new PidLidPropertyDescriptor("PidLidEmail1DisplayName", "dispidEmail1DisplayName", 0x00008080, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email1EmailAddress = new PidLidPropertyDescriptor("PidLidEmail1EmailAddress", "dispidEmail1EmailAddress", 0x00008083, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email1OriginalDisplayName = new PidLidPropertyDescriptor("PidLidEmail1OriginalDisplayName", "dispidEmail1OriginalDisplayName", 0x00008084, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    /**
     * Entry-id fields across these blocks share type code 0x0102, and the string fields share
     * 0x001F. A new field of a like kind should take the code of its neighbours.
     */
    public static final PidLidPropertyDescriptor email1OriginalEntryId = new PidLidPropertyDescriptor("PidLidEmail1OriginalEntryId", "dispidEmail1OriginalEntryID", 0x00008085, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * Same offsets as the first slot, starting from 0x8090: address type 0x8092, e-mail address
     * 0x8093.
     */
    public static final PidLidPropertyDescriptor email2AddressType = new PidLidPropertyDescriptor("PidLidEmail2AddressType", "dispidEmail2AddrType", 0x00008092, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email2DisplayName = new PidLidPropertyDescriptor("PidLidEmail2DisplayName", "dispidEmail2DisplayName", 0x00008090, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email2EmailAddress = new PidLidPropertyDescriptor("PidLidEmail2EmailAddress", "dispidEmail2EmailAddress", 0x00008093, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email2OriginalDisplayName = new PidLidPropertyDescriptor("PidLidEmail2OriginalDisplayName", "dispidEmail2OriginalDisplayName", 0x00008094, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email2OriginalEntryId = new PidLidPropertyDescriptor("PidLidEmail2OriginalEntryId", "dispidEmail2OriginalEntryID", 0x00008095, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * Third slot block starts at 0x80A0, so its ids run 0x80A0 to 0x80A5.
     */
    public static final PidLidPropertyDescriptor email3AddressType = new PidLidPropertyDescriptor("PidLidEmail3AddressType", "dispidEmail3AddrType", 0x000080A2, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email3DisplayName = new PidLidPropertyDescriptor("PidLidEmail3DisplayName", "dispidEmail3DisplayName", 0x000080A0, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email3EmailAddress = new PidLidPropertyDescriptor("PidLidEmail3EmailAddress", "dispidEmail3EmailAddress", 0x000080A3, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email3OriginalDisplayName = new PidLidPropertyDescriptor("PidLidEmail3OriginalDisplayName", "dispidEmail3OriginalDisplayName", 0x000080A4, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor email3OriginalEntryId = new PidLidPropertyDescriptor("PidLidEmail3OriginalEntryId", "dispidEmail3OriginalEntryID", 0x000080A5, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * Descriptors in the MEETING set use small ids, here 0x0F and 0x10, rather than the
     * 0x8000-and-up range used by the ADDRESS, APPOINTMENT, COMMON, LOG and NOTE sets in this
     * list. Their second name follows an upper-case LID_ pattern instead of the dispid prefix.
     */
    public static final PidLidPropertyDescriptor endRecurrenceDate = new PidLidPropertyDescriptor("PidLidEndRecurrenceDate", "LID_END_RECUR_DATE", 0x0000000F, 0x0003, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor endRecurrenceTime = new PidLidPropertyDescriptor("PidLidEndRecurrenceTime", "LID_END_RECUR_TIME", 0x00000010, 0x0003, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor exceptionReplaceTime = new PidLidPropertyDescriptor("PidLidExceptionReplaceTime", "dispidExceptionReplaceTime", 0x00008228, 0x0040, KnownPropertySets.APPOINTMENT.getGuid());

    /**
     * The fax slots reuse the e-mail offsets 2 to 5 on blocks based at 0x80B0, 0x80C0 and 0x80D0.
     * For example, the second fax original entry id is 0x80C0 + 5 = 0x80C5.
     */
    public static final PidLidPropertyDescriptor fax1AddressType = new PidLidPropertyDescriptor("PidLidFax1AddressType", "dispidFax1AddrType", 0x000080B2, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax1EmailAddress = new PidLidPropertyDescriptor("PidLidFax1EmailAddress", "dispidFax1EmailAddress", 0x000080B3, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax1OriginalDisplayName = new PidLidPropertyDescriptor("PidLidFax1OriginalDisplayName", "dispidFax1OriginalDisplayName", 0x000080B4, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax1OriginalEntryId = new PidLidPropertyDescriptor("PidLidFax1OriginalEntryId", "dispidFax1OriginalEntryID", 0x000080B5, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * Second fax block, based at 0x80C0.
     */
    public static final PidLidPropertyDescriptor fax2AddressType = new PidLidPropertyDescriptor("PidLidFax2AddressType", "dispidFax2AddrType", 0x000080C2, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax2EmailAddress = new PidLidPropertyDescriptor("PidLidFax2EmailAddress", "dispidFax2EmailAddress", 0x000080C3, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax2OriginalDisplayName = new PidLidPropertyDescriptor("PidLidFax2OriginalDisplayName", "dispidFax2OriginalDisplayName", 0x000080C4, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax2OriginalEntryId = new PidLidPropertyDescriptor("PidLidFax2OriginalEntryId", "dispidFax2OriginalEntryID", 0x000080C5, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * Third fax block, based at 0x80D0.
     */
    public static final PidLidPropertyDescriptor fax3AddressType = new PidLidPropertyDescriptor("PidLidFax3AddressType", "dispidFax3AddrType", 0x000080D2, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax3EmailAddress = new PidLidPropertyDescriptor("PidLidFax3EmailAddress", "dispidFax3EmailAddress", 0x000080D3, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax3OriginalDisplayName = new PidLidPropertyDescriptor("PidLidFax3OriginalDisplayName", "dispidFax3OriginalDisplayName", 0x000080D4, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fax3OriginalEntryId = new PidLidPropertyDescriptor("PidLidFax3OriginalEntryId", "dispidFax3OriginalEntryID", 0x000080D5, 0x0102, KnownPropertySets.ADDRESS.getGuid());

    /**
     * The Boolean-style flags in this list all share type code 0x000B.
     */
    public static final PidLidPropertyDescriptor fExceptionalAttendees = new PidLidPropertyDescriptor("PidLidFExceptionalAttendees", "dispidFExceptionalAttendees", 0x0000822B, 0x000B, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor fExceptionalBody = new PidLidPropertyDescriptor("PidLidFExceptionalBody", "dispidFExceptionalBody", 0x00008206, 0x000B, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor fileUnder = new PidLidPropertyDescriptor("PidLidFileUnder", "dispidFileUnder", 0x00008005, 0x001F, KnownPropertySets.ADDRESS.getGuid());

	/**
	 * Lid is 32774
	   Property type is PT_LONG
	   Property name is PidLidFileUnderId
	   Display name is dispidFileUnderId
	 */
    public static final PidLidPropertyDescriptor fileUnderId = new PidLidPropertyDescriptor("PidLidFileUnderId", "dispidFileUnderId", 0x00008006, 0x0003, KnownPropertySets.ADDRESS.getGuid());

    /**
     * The type code 0x1003 is 0x0003 with bit 0x1000 added. Here it is paired with a canonical
     * name ending in List, as opposed to the single-valued 0x0003 of fileUnderId.
     */
    public static final PidLidPropertyDescriptor fileUnderList = new PidLidPropertyDescriptor("PidLidFileUnderList", "dispidFileUnderList", 0x00008026, 0x1003, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor fInvited = new PidLidPropertyDescriptor("PidLidFInvited", "dispidFInvited", 0x00008229, 0x000B, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor flagRequest = new PidLidPropertyDescriptor("PidLidFlagRequest", "dispidRequest", 0x00008530, 0x001F, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor flagString = new PidLidPropertyDescriptor("PidLidFlagString", "dispidFlagStringEnum", 0x000085C0, 0x0003, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor forwardInstance = new PidLidPropertyDescriptor("PidLidForwardInstance", "dispidFwrdInstance", 0x0000820A, 0x000B, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor forwardNotificationRecipients = new PidLidPropertyDescriptor("PidLidForwardNotificationRecipients", "dispidForwardNotificationRecipients", 0x00008261, 0x0102, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor fOthersAppointment = new PidLidPropertyDescriptor("PidLidFOthersAppointment", "dispidFOthersAppt", 0x0000822F, 0x000B, KnownPropertySets.APPOINTMENT.getGuid());

    /**
     * This id, 0x80D8, sits just after the third fax block (0x80D0 to 0x80D5) in the ADDRESS set.
     * The next ADDRESS field added there has to avoid the ids already taken.
     */
    public static final PidLidPropertyDescriptor freeBusyLocation = new PidLidPropertyDescriptor("PidLidFreeBusyLocation", "dispidFreeBusyLocation", 0x000080D8, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    /**
     * MEETING-set id 0x0003 with the 0x0102 code used elsewhere in this list for entry ids and
     * streams.
     */
    public static final PidLidPropertyDescriptor globalObjectId = new PidLidPropertyDescriptor("PidLidGlobalObjectId", "LID_GLOBAL_OBJID", 0x00000003, 0x0102, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor hasPicture = new PidLidPropertyDescriptor("PidLidHasPicture", "dispidHasPicture", 0x00008015, 0x000B, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor homeAddress = new PidLidPropertyDescriptor("PidLidHomeAddress", "dispidHomeAddress", 0x0000801A, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor homeAddressCountryCode = new PidLidPropertyDescriptor("PidLidHomeAddressCountryCode", "dispidHomeAddressCountryCode", 0x000080DA, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor html = new PidLidPropertyDescriptor("PidLidHtml", "dispidHTML", 0x0000802B, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    /**
     * The second name is null here, as it also is for infoPathFormName, monthOfYear, noEndDateFlag
     * and occurrences. Code that reads that name must allow for null. The COMMON-set ids in the
     * 0x1000 range (0x1001, 0x1005, 0x1006, 0x100B) all come with a null second name.
     */
    public static final PidLidPropertyDescriptor iCalendarDayOfWeekMask = new PidLidPropertyDescriptor("PidLidICalendarDayOfWeekMask", null, 0x00001001, 0x0003, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor inboundICalStream = new PidLidPropertyDescriptor("PidLidInboundICalStream", "dispidInboundICalStream", 0x0000827A, 0x0102, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor infoPathFormName = new PidLidPropertyDescriptor("PidLidInfoPathFormName", null, 0x000085B1, 0x001F, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor instantMessagingAddress = new PidLidPropertyDescriptor("PidLidInstantMessagingAddress", "dispidInstMsg", 0x00008062, 0x001F, KnownPropertySets.ADDRESS.getGuid());

	/**
	 * Lid is 33316.
	   property type is PT_LONG
	   property name is PidLidIntendedBusyStatus
	   display name is dispidIntendedBusyStatus
	 */
    public static final PidLidPropertyDescriptor intendedBusyStatus = new PidLidPropertyDescriptor("PidLidIntendedBusyStatus", "dispidIntendedBusyStatus", 0x00008224, 0x0003, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor internetAccountName = new PidLidPropertyDescriptor("PidLidInternetAccountName", "dispidInetAcctName", 0x00008580, 0x001F, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor internetAccountStamp = new PidLidPropertyDescriptor("PidLidInternetAccountStamp", "dispidInetAcctStamp", 0x00008581, 0x001F, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor isContactLinked = new PidLidPropertyDescriptor("PidLidIsContactLinked", "dispidIsContactLinked", 0x000080E0, 0x000B, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor isException = new PidLidPropertyDescriptor("PidLidIsException", "LID_IS_EXCEPTION", 0x0000000A, 0x000B, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor isRecurring = new PidLidPropertyDescriptor("PidLidIsRecurring", "LID_IS_RECURRING", 0x00000005, 0x000B, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor isSilent = new PidLidPropertyDescriptor("PidLidIsSilent", "LID_IS_SILENT", 0x00000004, 0x000B, KnownPropertySets.MEETING.getGuid());

    /**
     * 0x1102 is 0x0102 with bit 0x1000 added, the same relation that 0x1003 has to 0x0003.
     */
    public static final PidLidPropertyDescriptor linkedTaskItems = new PidLidPropertyDescriptor("PidLidLinkedTaskItems", "dispidLinkedTaskItems", 0x0000820C, 0x1102, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor location = new PidLidPropertyDescriptor("PidLidLocation", "dispidLocation", 0x00008208, 0x001F, KnownPropertySets.APPOINTMENT.getGuid());

    /**
     * The LOG-set ids fall between 0x8700 and 0x8712. The four document flags take 0x870E to
     * 0x8711 and are not listed in id order, since the list is ordered by name.
     */
    public static final PidLidPropertyDescriptor logDocumentPosted = new PidLidPropertyDescriptor("PidLidLogDocumentPosted", "dispidLogDocPosted", 0x00008711, 0x000B, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logDocumentPrinted = new PidLidPropertyDescriptor("PidLidLogDocumentPrinted", "dispidLogDocPrinted", 0x0000870E, 0x000B, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logDocumentRouted = new PidLidPropertyDescriptor("PidLidLogDocumentRouted", "dispidLogDocRouted", 0x00008710, 0x000B, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logDocumentSaved = new PidLidPropertyDescriptor("PidLidLogDocumentSaved", "dispidLogDocSaved", 0x0000870F, 0x000B, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logDuration = new PidLidPropertyDescriptor("PidLidLogDuration", "dispidLogDuration", 0x00008707, 0x0003, KnownPropertySets.LOG.getGuid());

    /**
     * Time-valued fields such as logEnd, logStart, exceptionReplaceTime and the old start and end
     * times share type code 0x0040.
     */
    public static final PidLidPropertyDescriptor logEnd = new PidLidPropertyDescriptor("PidLidLogEnd", "dispidLogEnd", 0x00008708, 0x0040, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logFlags = new PidLidPropertyDescriptor("PidLidLogFlags", "dispidLogFlags", 0x0000870C, 0x0003, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logStart = new PidLidPropertyDescriptor("PidLidLogStart", "dispidLogStart", 0x00008706, 0x0040, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logType = new PidLidPropertyDescriptor("PidLidLogType", "dispidLogType", 0x00008700, 0x001F, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor logTypeDesc = new PidLidPropertyDescriptor("PidLidLogTypeDesc", "dispidLogTypeDesc", 0x00008712, 0x001F, KnownPropertySets.LOG.getGuid());

    public static final PidLidPropertyDescriptor meetingType = new PidLidPropertyDescriptor("PidLidMeetingType", "dispidMeetingType", 0x00000026, 0x0003, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor meetingWorkspaceUrl = new PidLidPropertyDescriptor("PidLidMeetingWorkspaceUrl", "dispidMWSURL", 0x00008209, 0x001F, KnownPropertySets.APPOINTMENT.getGuid());

    /**
     * This MEETING integer takes type code 0x0002, as does oldRecurrenceType. The other MEETING
     * integers in this list use 0x0003, so copying a neighbour's code here would change the
     * declared type.
     */
    public static final PidLidPropertyDescriptor monthInterval = new PidLidPropertyDescriptor("PidLidMonthInterval", "LID_MONTH_INTERVAL", 0x00000013, 0x0002, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor monthOfYear = new PidLidPropertyDescriptor("PidLidMonthOfYear", null, 0x00001006, 0x0003, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor monthOfYearMask = new PidLidPropertyDescriptor("PidLidMonthOfYearMask", "LID_MOY_MASK", 0x00000017, 0x0003, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor netShowUrl = new PidLidPropertyDescriptor("PidLidNetShowUrl", "dispidNetShowURL", 0x00008248, 0x001F, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor noEndDateFlag = new PidLidPropertyDescriptor("PidLidNoEndDateFlag", null, 0x0000100B, 0x000B, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor nonSendableBcc = new PidLidPropertyDescriptor("PidLidNonSendableBcc", "dispidNonSendableBCC", 0x00008538, 0x001F, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor nonSendableCc = new PidLidPropertyDescriptor("PidLidNonSendableCc", "dispidNonSendableCC", 0x00008537, 0x001F, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor nonSendableTo = new PidLidPropertyDescriptor("PidLidNonSendableTo", "dispidNonSendableTo", 0x00008536, 0x001F, KnownPropertySets.COMMON.getGuid());

    /**
     * The three track-status fields use ids 0x8543 to 0x8545 in To, Cc, Bcc order, while the
     * matching non-sendable string fields use 0x8536 to 0x8538 in the same order. Both sets of
     * declarations appear in reverse because the list is ordered by name.
     */
    public static final PidLidPropertyDescriptor nonSendBccTrackStatus = new PidLidPropertyDescriptor("PidLidNonSendBccTrackStatus", "dispidNonSendBccTrackStatus", 0x00008545, 0x1003, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor nonSendCcTrackStatus = new PidLidPropertyDescriptor("PidLidNonSendCcTrackStatus", "dispidNonSendCcTrackStatus", 0x00008544, 0x1003, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor nonSendToTrackStatus = new PidLidPropertyDescriptor("PidLidNonSendToTrackStatus", "dispidNonSendToTrackStatus", 0x00008543, 0x1003, KnownPropertySets.COMMON.getGuid());

    /**
     * The NOTE-set ids start at 0x8B00. Colour is 0x8B00, width 0x8B02, height 0x8B03, X 0x8B04
     * and Y 0x8B05; all of them share type code 0x0003.
     */
    public static final PidLidPropertyDescriptor noteColor = new PidLidPropertyDescriptor("PidLidNoteColor", "dispidNoteColor", 0x00008B00, 0x0003, KnownPropertySets.NOTE.getGuid());

    public static final PidLidPropertyDescriptor noteHeight = new PidLidPropertyDescriptor("PidLidNoteHeight", "dispidNoteHeight", 0x00008B03, 0x0003, KnownPropertySets.NOTE.getGuid());

    public static final PidLidPropertyDescriptor noteWidth = new PidLidPropertyDescriptor("PidLidNoteWidth", "dispidNoteWidth", 0x00008B02, 0x0003, KnownPropertySets.NOTE.getGuid());

    public static final PidLidPropertyDescriptor noteX = new PidLidPropertyDescriptor("PidLidNoteX", "dispidNoteX", 0x00008B04, 0x0003, KnownPropertySets.NOTE.getGuid());

    public static final PidLidPropertyDescriptor noteY = new PidLidPropertyDescriptor("PidLidNoteY", "dispidNoteY", 0x00008B05, 0x0003, KnownPropertySets.NOTE.getGuid());

    public static final PidLidPropertyDescriptor occurrences = new PidLidPropertyDescriptor("PidLidOccurrences", null, 0x00001005, 0x0003, KnownPropertySets.COMMON.getGuid());

    public static final PidLidPropertyDescriptor oldLocation = new PidLidPropertyDescriptor("PidLidOldLocation", "dispidOldLocation", 0x00000028, 0x001F, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor oldRecurrenceType = new PidLidPropertyDescriptor("PidLidOldRecurrenceType", "LID_RECUR_TYPE", 0x00000018, 0x0002, KnownPropertySets.MEETING.getGuid());

    /**
     * End is 0x2A and start is 0x29, so the pair is declared in reverse id order. Alphabetical
     * order by name decides the position, not the id.
     */
    public static final PidLidPropertyDescriptor oldWhenEndWhole = new PidLidPropertyDescriptor("PidLidOldWhenEndWhole", "dispidOldWhenEndWhole", 0x0000002A, 0x0040, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor oldWhenStartWhole = new PidLidPropertyDescriptor("PidLidOldWhenStartWhole", "dispidOldWhenStartWhole", 0x00000029, 0x0040, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor onlinePassword = new PidLidPropertyDescriptor("PidLidOnlinePassword", "dispidOnlinePassword", 0x00008249, 0x001F, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor optionalAttendees = new PidLidPropertyDescriptor("PidLidOptionalAttendees", "LID_OPTIONAL_ATTENDEES", 0x00000007, 0x001F, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor organizerAlias = new PidLidPropertyDescriptor("PidLidOrganizerAlias", "dispidOrgAlias", 0x00008243, 0x001F, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor originalStoreEntryId = new PidLidPropertyDescriptor("PidLidOriginalStoreEntryId", "dispidOrigStoreEid", 0x00008237, 0x0102, KnownPropertySets.APPOINTMENT.getGuid());

    public static final PidLidPropertyDescriptor otherAddress = new PidLidPropertyDescriptor("PidLidOtherAddress", "dispidOtherAddress", 0x0000801C, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor otherAddressCountryCode = new PidLidPropertyDescriptor("PidLidOtherAddressCountryCode", "dispidOtherAddressCountryCode", 0x000080DC, 0x001F, KnownPropertySets.ADDRESS.getGuid());

    public static final PidLidPropertyDescriptor ownerCriticalChange = new PidLidPropertyDescriptor("PidLidOwnerCriticalChange", "LID_OWNER_CRITICAL_CHANGE", 0x0000001A, 0x0040, KnownPropertySets.MEETING.getGuid());

    public static final PidLidPropertyDescriptor ownerName = new PidLidPropertyDescriptor("PidLidOwnerName", "dispidOwnerName", 0x0000822E, 0x001F, KnownPropertySets.APPOINTMENT.getGuid());

	/**
	 * Each entry passes, in this order: the PidLid name, the dispid-style alternate name, the
	 * numeric id as a long, the MAPI property type code, and the GUID of the property set. The
	 * type codes used in this class are 3 (32-bit integer), 5 (double), 11 (boolean), 31 (Unicode
	 * string), 64 (time) and 258 (binary). Changing a type code changes how the value is read and
	 * written.
	 */
	public static final PidLidPropertyDescriptor pendingStateForSiteMailboxDocument = 
            new PidLidPropertyDescriptor("PidLidPendingStateForSiteMailboxDocument", 
                "dispidPendingStateforTMDocument", 0x85E0L, 3, KnownPropertySets.common.getGuid());

	/**
	 * The only entry here with type 5, a floating-point double, not an integer. A value such as
	 * 0.5 does not fit in a type-3 property.
	 */
	public static final PidLidPropertyDescriptor percentComplete = 
            new PidLidPropertyDescriptor("PidLidPercentComplete", 
                "dispidPercentComplete", 0x8102L, 5, KnownPropertySets.task.getGuid());

	/**
	 * Lid is 32802.
	   Property type is PT_LONG
	   Property name is PidLidPostalAddressId
	   Display Name is dispidPostalAddressId
	 */
	public static final PidLidPropertyDescriptor postalAddressId = 
            new PidLidPropertyDescriptor("PidLidPostalAddressId", 
                "dispidPostalAddressId", 0x8022L, 3, KnownPropertySets.address.getGuid());

	/**
	 * The PostRss set uses the contiguous ids 0x8900 to 0x8906, each once. Adding another entry to
	 * this set needs an id outside that run so that set plus id stays unique.
	 */
	public static final PidLidPropertyDescriptor postRssChannel = 
            new PidLidPropertyDescriptor("PidLidPostRssChannel", 
                "dispidPostRssChannel", 0x8904L, 31, KnownPropertySets.postRss.getGuid());

	public static final PidLidPropertyDescriptor postRssChannelLink = 
            new PidLidPropertyDescriptor("PidLidPostRssChannelLink", 
                "dispidPostRssChannelLink", 0x8900L, 31, KnownPropertySets.postRss.getGuid());

	public static final PidLidPropertyDescriptor postRssItemGuid = 
            new PidLidPropertyDescriptor("PidLidPostRssItemGuid", 
                "dispidPostRssItemGuid", 0x8903L, 31, KnownPropertySets.postRss.getGuid());

	/**
	 * Unlike its RSS neighbours, which are strings, this one is a 32-bit integer (type 3).
	 */
	public static final PidLidPropertyDescriptor postRssItemHash = 
            new PidLidPropertyDescriptor("PidLidPostRssItemHash", 
                "dispidPostRssItemHash", 0x8902L, 3, KnownPropertySets.postRss.getGuid());

	public static final PidLidPropertyDescriptor postRssItemLink = 
            new PidLidPropertyDescriptor("PidLidPostRssItemLink", 
                "dispidPostRssItemLink", 0x8901L, 31, KnownPropertySets.postRss.getGuid());

	public static final PidLidPropertyDescriptor postRssItemXml = 
            new PidLidPropertyDescriptor("PidLidPostRssItemXml", 
                "dispidPostRssItemXml", 0x8905L, 31, KnownPropertySets.postRss.getGuid());

	public static final PidLidPropertyDescriptor postRssSubscription = 
            new PidLidPropertyDescriptor("PidLidPostRssSubscription", 
                "dispidPostRssSubscription", 0x8906L, 31, KnownPropertySets.postRss.getGuid());

	/**
	 * The field cannot be named after the property's own name because "private" is a Java keyword.
	 */
	public static final PidLidPropertyDescriptor privateProperty = 
            new PidLidPropertyDescriptor("PidLidPrivate", 
                "dispidPrivate", 0x8506L, 11, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor promptSendUpdate = 
            new PidLidPropertyDescriptor("PidLidPromptSendUpdate", 
                "dispidPromptSendUpdate", 0x8045L, 11, KnownPropertySets.common.getGuid());

	/**
	 * The only entry in this class that passes null as the dispid name, so anything that reads
	 * that name back has to allow for null. Its id, 0x100D, is also far below the 0x8xxx range the
	 * other common-set entries use.
	 */
	public static final PidLidPropertyDescriptor recurrenceDuration = 
            new PidLidPropertyDescriptor("PidLidRecurrenceDuration", 
                null, 0x100DL, 3, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor recurrencePattern = 
            new PidLidPropertyDescriptor("PidLidRecurrencePattern", 
                "dispidRecurPattern", 0x8232L, 31, KnownPropertySets.appointment.getGuid());

	public static final PidLidPropertyDescriptor recurrenceType = 
            new PidLidPropertyDescriptor("PidLidRecurrenceType", 
                "dispidRecurType", 0x8231L, 3, KnownPropertySets.appointment.getGuid());

	public static final PidLidPropertyDescriptor recurring = 
            new PidLidPropertyDescriptor("PidLidRecurring", 
                "dispidRecurring", 0x8223L, 11, KnownPropertySets.appointment.getGuid());

	/**
	 * Type 258 is binary, used here and below for entry ids and other opaque byte values.
	 */
	public static final PidLidPropertyDescriptor referenceEntryId = 
            new PidLidPropertyDescriptor("PidLidReferenceEntryId", 
                "dispidReferenceEID", 0x85BDL, 258, KnownPropertySets.common.getGuid());  
  
	public static final PidLidPropertyDescriptor reminderDelta = 
            new PidLidPropertyDescriptor("PidLidReminderDelta", 
                "dispidReminderDelta", 0x8501L, 3, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderFileParameter = 
            new PidLidPropertyDescriptor("PidLidReminderFileParameter", 
                "dispidReminderFileParam", 0x851FL, 31, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderOverride = 
            new PidLidPropertyDescriptor("PidLidReminderOverride", 
                "dispidReminderOverride", 0x851CL, 11, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderPlaySound = 
            new PidLidPropertyDescriptor("PidLidReminderPlaySound", 
                "dispidReminderPlaySound", 0x851EL, 11, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderSet = 
            new PidLidPropertyDescriptor("PidLidReminderSet", 
                "dispidReminderSet", 0x8503L, 11, KnownPropertySets.common.getGuid());

	/**
	 * The dispid name need not mirror the PidLid name. Here "SignalTime" pairs with
	 * "ReminderNextTime", so neither name can be derived from the other.
	 */
	public static final PidLidPropertyDescriptor reminderSignalTime = 
            new PidLidPropertyDescriptor("PidLidReminderSignalTime", 
                "dispidReminderNextTime", 0x8560L, 64, KnownPropertySets.common.getGuid());

	/**
	 * Type 64 is a time value. The reminder date and time entries below use it too, while
	 * reminderDelta above is a plain integer (type 3).
	 */
	public static final PidLidPropertyDescriptor reminderTime = 
            new PidLidPropertyDescriptor("PidLidReminderTime", 
                "dispidReminderTime", 0x8502L, 64, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderTimeDate = 
            new PidLidPropertyDescriptor("PidLidReminderTimeDate", 
                "dispidReminderTimeDate", 0x8505L, 64, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderTimeTime = 
            new PidLidPropertyDescriptor("PidLidReminderTimeTime", 
                "dispidReminderTimeTime", 0x8504L, 64, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor reminderType = 
            new PidLidPropertyDescriptor("PidLidReminderType", 
                "dispidReminderType", 0x851DL, 3, KnownPropertySets.common.getGuid());

	public static final PidLidPropertyDescriptor remoteStatus = 
            new PidLidPropertyDescriptor("PidLidRemoteStatus", 
                "dispidRemoteStatus", 0x8511L, 3, KnownPropertySets.common.getGuid());

	/**
	 * These two meeting-set entries use small ids (6 and 8) and LID_-style alternate names rather
	 * than dispid names. They are still distinct from any other entry because the meeting set GUID
	 * differs.
	 */
	public static final PidLidPropertyDescriptor requiredAttendees = 
            new PidLidPropertyDescriptor("PidLidRequiredAttendees", 
                "LID_REQUIRED_ATTENDEES", 0x00000006L, 31, KnownPropertySets.meeting.getGuid());

	public static final PidLidPropertyDescriptor resourceAttendees = 
            new PidLidPropertyDescriptor("PidLidResourceAttendees", 
                "LID_RESOURCE_ATTENDEES", 0x00000008L, 31, KnownPropertySets.meeting.getGuid());

	/**
	 * Lid is 33304.
	 * Property type is PT_LONG
	   property name is PidLidResponseStatus
	   display name is dispidResponseStatus
	 */
	public static final PidLidPropertyDescriptor responseStatus = 
            new PidLidPropertyDescriptor("PidLidResponseStatus", 
                "dispidResponseStatus", 0x8218L, 3, KnownPropertySets.appointment.getGuid());

	/**
	 * The calendar-assistant set has two entries, a boolean and an integer, on the adjacent ids
	 * 0x85CC and 0x85CD. The alternate names use "Exchange" where the PidLid names say "Server".
	 */
	public static final PidLidPropertyDescriptor serverProcessed = 
            new PidLidPropertyDescriptor("PidLidServerProcessed", 
                "dispidExchangeProcessed", 0x85CCL, 11, KnownPropertySets.calendarAssistant.getGuid());

	public static final PidLidPropertyDescriptor serverProcessingActions = 
            new PidLidPropertyDescriptor("PidLidServerProcessingActions", 
                "dispidExchangeProcessingAction", 0x85CDL, 3, KnownPropertySets.calendarAssistant.getGuid());

	/**
	 * From here to the end of the sharing entries, all ids lie in the 0x8A00 range of the sharing
	 * set. Each id appears once, and a new sharing entry must not reuse one.
	 */
	public static final PidLidPropertyDescriptor sharingAnonymity = 
            new PidLidPropertyDescriptor("PidLidSharingAnonymity", 
                "dispidSharingAnonymity", 0x8A19L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingBindingEntryId = 
            new PidLidPropertyDescriptor("PidLidSharingBindingEntryId", 
                "dispidSharingBindingEid", 0x8A2DL, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingBrowseUrl = 
            new PidLidPropertyDescriptor("PidLidSharingBrowseUrl", 
                "dispidSharingBrowseUrl", 0x8A51L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingCapabilities = 
            new PidLidPropertyDescriptor("PidLidSharingCapabilities", 
                "dispidSharingCaps", 0x8A17L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingConfigurationUrl = 
            new PidLidPropertyDescriptor("PidLidSharingConfigurationUrl", 
                "dispidSharingConfigUrl", 0x8A24L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingDataRangeEnd = 
            new PidLidPropertyDescriptor("PidLidSharingDataRangeEnd", 
                "dispidSharingDataRangeEnd", 0x8A45L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingDataRangeStart = 
            new PidLidPropertyDescriptor("PidLidSharingDataRangeStart", 
                "dispidSharingDataRangeStart", 0x8A44L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingDetail = 
            new PidLidPropertyDescriptor("PidLidSharingDetail", 
                "dispidSharingDetail", 0x8A2BL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingExtensionXml = 
            new PidLidPropertyDescriptor("PidLidSharingExtensionXml", 
                "dispidSharingExtXml", 0x8A21L, 31, KnownPropertySets.sharing.getGuid());

	/**
	 * Declared binary (258) even though its name suggests a filter value, so it is handled as raw
	 * bytes, not text.
	 */
	public static final PidLidPropertyDescriptor sharingFilter = 
            new PidLidPropertyDescriptor("PidLidSharingFilter", 
                "dispidSharingFilter", 0x8A13L, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingFlags = 
            new PidLidPropertyDescriptor("PidLidSharingFlags", 
                "dispidSharingFlags", 0x8A0AL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingFlavor = 
            new PidLidPropertyDescriptor("PidLidSharingFlavor", 
                "dispidSharingFlavor", 0x8A18L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingFolderEntryId = 
            new PidLidPropertyDescriptor("PidLidSharingFolderEntryId", 
                "dispidSharingFolderEid", 0x8A15L, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingIndexEntryId = 
            new PidLidPropertyDescriptor("PidLidSharingIndexEntryId", 
                "dispidSharingIndexEid", 0x8A2EL, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingInitiatorEntryId = 
            new PidLidPropertyDescriptor("PidLidSharingInitiatorEntryId", 
                "dispidSharingInitiatorEid", 0x8A09L, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingInitiatorName = 
            new PidLidPropertyDescriptor("PidLidSharingInitiatorName", 
                "dispidSharingInitiatorName", 0x8A07L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingInitiatorSmtp = 
            new PidLidPropertyDescriptor("PidLidSharingInitiatorSmtp", 
                "dispidSharingInitiatorSmtp", 0x8A08L, 31, KnownPropertySets.sharing.getGuid());

	/**
	 * Declared as binary (258), not as the GUID type code (72). The value is therefore handled as
	 * a byte sequence. sharingProviderGuid below does the same.
	 */
	public static final PidLidPropertyDescriptor sharingInstanceGuid = 
            new PidLidPropertyDescriptor("PidLidSharingInstanceGuid", 
                "dispidSharingInstanceGuid", 0x8A1CL, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLastAutoSyncTime = 
            new PidLidPropertyDescriptor("PidLidSharingLastAutoSyncTime", 
                "dispidSharingLastAutoSync", 0x8A55L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLastSyncTime = 
            new PidLidPropertyDescriptor("PidLidSharingLastSyncTime", 
                "dispidSharingLastSync", 0x8A1FL, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalComment = 
            new PidLidPropertyDescriptor("PidLidSharingLocalComment", 
                "dispidSharingLocalComment", 0x8A4DL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalLastModificationTime = 
            new PidLidPropertyDescriptor("PidLidSharingLocalLastModificationTime", 
                "dispidSharingLocalLastMod", 0x8A23L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalName = 
            new PidLidPropertyDescriptor("PidLidSharingLocalName", 
                "dispidSharingLocalName", 0x8A0FL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalPath = 
            new PidLidPropertyDescriptor("PidLidSharingLocalPath", 
                "dispidSharingLocalPath", 0x8A0EL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalStoreUid = 
            new PidLidPropertyDescriptor("PidLidSharingLocalStoreUid", 
                "dispidSharingLocalStoreUid", 0x8A49L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalType = 
            new PidLidPropertyDescriptor("PidLidSharingLocalType", 
                "dispidSharingLocalType", 0x8A14L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingLocalUid = 
            new PidLidPropertyDescriptor("PidLidSharingLocalUid", 
                "dispidSharingLocalUid", 0x8A10L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingOriginalMessageEntryId = 
            new PidLidPropertyDescriptor("PidLidSharingOriginalMessageEntryId", 
                "dispidSharingOriginalMessageEid", 0x8A29L, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingParentBindingEntryId = 
            new PidLidPropertyDescriptor("PidLidSharingParentBindingEntryId", 
                "dispidSharingParentBindingEid", 0x8A5CL, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingParticipants = 
            new PidLidPropertyDescriptor("PidLidSharingParticipants", 
                "dispidSharingParticipants", 0x8A1EL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingPermissions = 
            new PidLidPropertyDescriptor("PidLidSharingPermissions", 
                "dispidSharingPermissions", 0x8A1BL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingProviderExtension = 
            new PidLidPropertyDescriptor("PidLidSharingProviderExtension", 
                "dispidSharingProviderExtension", 0x8A0BL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingProviderGuid = 
            new PidLidPropertyDescriptor("PidLidSharingProviderGuid", 
                "dispidSharingProviderGuid", 0x8A01L, 258, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingProviderName = 
            new PidLidPropertyDescriptor("PidLidSharingProviderName", 
                "dispidSharingProviderName", 0x8A02L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingProviderUrl = 
            new PidLidPropertyDescriptor("PidLidSharingProviderUrl", 
                "dispidSharingProviderUrl", 0x8A03L, 31, KnownPropertySets.sharing.getGuid());

	/**
	 * Unlike sharingDataRangeStart and sharingDataRangeEnd, which are times (64), this range pair
	 * is declared as 32-bit integers (type 3).
	 */
	public static final PidLidPropertyDescriptor sharingRangeEnd = 
            new PidLidPropertyDescriptor("PidLidSharingRangeEnd", 
                "dispidSharingRangeEnd", 0x8A47L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRangeStart = 
            new PidLidPropertyDescriptor("PidLidSharingRangeStart", 
                "dispidSharingRangeStart", 0x8A46L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingReciprocation = 
            new PidLidPropertyDescriptor("PidLidSharingReciprocation", 
                "dispidSharingReciprocation", 0x8A1AL, 3, KnownPropertySets.sharing.getGuid());

	/**
	 * Declared as a 32-bit integer (type 3). A byte size above 2,147,483,647 cannot be represented
	 * in it.
	 */
	public static final PidLidPropertyDescriptor sharingRemoteByteSize = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteByteSize", 
                "dispidSharingRemoteByteSize", 0x8A4BL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteComment = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteComment", 
                "dispidSharingRemoteComment", 0x8A2FL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteCrc = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteCrc", 
                "dispidSharingRemoteCrc", 0x8A4CL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteLastModificationTime = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteLastModificationTime", 
                "dispidSharingRemoteLastMod", 0x8A22L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteMessageCount = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteMessageCount", 
                "dispidSharingRemoteMsgCount", 0x8A4FL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteName = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteName", 
                "dispidSharingRemoteName", 0x8A05L, 31, KnownPropertySets.sharing.getGuid());

	/**
	 * Declared as a plain Unicode string (type 31), the same as the neighbouring remote name and
	 * user entries.
	 */
	public static final PidLidPropertyDescriptor sharingRemotePass = 
            new PidLidPropertyDescriptor("PidLidSharingRemotePass", 
                "dispidSharingRemotePass", 0x8A0DL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemotePath = 
            new PidLidPropertyDescriptor("PidLidSharingRemotePath", 
                "dispidSharingRemotePath", 0x8A04L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteStoreUid = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteStoreUid", 
                "dispidSharingRemoteStoreUid", 0x8A48L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteType = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteType", 
                "dispidSharingRemoteType", 0x8A1DL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteUid = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteUid", 
                "dispidSharingRemoteUid", 0x8A06L, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteUser = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteUser", 
                "dispidSharingRemoteUser", 0x8A0CL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRemoteVersion = 
            new PidLidPropertyDescriptor("PidLidSharingRemoteVersion", 
                "dispidSharingRemoteVersion", 0x8A5BL, 31, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingResponseTime = 
            new PidLidPropertyDescriptor("PidLidSharingResponseTime", 
                "dispidSharingResponseTime", 0x8A28L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingResponseType = 
            new PidLidPropertyDescriptor("PidLidSharingResponseType", 
                "dispidSharingResponseType", 0x8A27L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingRoamLog = 
            new PidLidPropertyDescriptor("PidLidSharingRoamLog", 
                "dispidSharingRoamLog", 0x8A4EL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingStart = 
            new PidLidPropertyDescriptor("PidLidSharingStart", 
                "dispidSharingStart", 0x8A25L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingStatus = 
            new PidLidPropertyDescriptor("PidLidSharingStatus", 
                "dispidSharingStatus", 0x8A00L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingStop = 
            new PidLidPropertyDescriptor("PidLidSharingStop", 
                "dispidSharingStop", 0x8A26L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingSyncFlags = 
            new PidLidPropertyDescriptor("PidLidSharingSyncFlags", 
                "dispidSharingSyncFlags", 0x8A60L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingSyncInterval = 
            new PidLidPropertyDescriptor("PidLidSharingSyncInterval", 
                "dispidSharingSyncInterval", 0x8A2AL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingTimeToLive = 
            new PidLidPropertyDescriptor("PidLidSharingTimeToLive", 
                "dispidSharingTimeToLive", 0x8A2CL, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingTimeToLiveAuto = 
            new PidLidPropertyDescriptor("PidLidSharingTimeToLiveAuto", 
                "dispidSharingTimeToLiveAuto", 0x8A56L, 3, KnownPropertySets.sharing.getGuid());

	/**
	 * The working-hours entries mix types. The days value is an integer (3), the start and end are
	 * times (64), and the time zone is binary (258).
	 */
	public static final PidLidPropertyDescriptor sharingWorkingHoursDays = 
            new PidLidPropertyDescriptor("PidLidSharingWorkingHoursDays", 
                "dispidSharingWorkingHoursDays", 0x8A42L, 3, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingWorkingHoursEnd = 
            new PidLidPropertyDescriptor("PidLidSharingWorkingHoursEnd", 
                "dispidSharingWorkingHoursEnd", 0x8A41L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingWorkingHoursStart = 
            new PidLidPropertyDescriptor("PidLidSharingWorkingHoursStart", 
                "dispidSharingWorkingHoursStart", 0x8A40L, 64, KnownPropertySets.sharing.getGuid());

	public static final PidLidPropertyDescriptor sharingWorkingHoursTimeZone = 
            new PidLidPropertyDescriptor("PidLidSharingWorkingHoursTimeZone", 
                "dispidSharingWorkingHoursTZ", 0x8A43L, 258, KnownPropertySets.sharing.getGuid());

	/**
	 * Lives in the common set with id 0x8510, next to remoteStatus (0x8511), and is a 32-bit
	 * integer (type 3).
	 */
	public static final PidLidPropertyDescriptor sideEffects = 
            new PidLidPropertyDescriptor("PidLidSideEffects", 
                "dispidSideEffects", 0x8510L, 3, KnownPropertySets.common.getGuid());
    /**
     * PidLid arguments are, in order: the canonical name, a second name, the numeric id as a long,
     * an int code, and the property set. Ids are written in decimal, so convert before comparing
     * against hex listings: 33403 = 0x827B. Each entry is handed the result of copy() rather than
     * the shared KnownPropertySets field itself. Keep it that way unless every descriptor is known
     * never to change its set.
     */
    public static final PidLidPropertyDescriptor pidLidSingleBodyICal = new PidLidPropertyDescriptor("PidLidSingleBodyICal", "dispidIsSingleBodyICal", 33403L, 11, KnownPropertySets.appointment.copy());
    public static final PidLidPropertyDescriptor pidLidSmartNoAttach = new PidLidPropertyDescriptor("PidLidSmartNoAttach", "dispidSmartNoAttach", 34068L, 11, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidSpamOriginalFolder = new PidLidPropertyDescriptor("PidLidSpamOriginalFolder", "dispidSpamOriginalFolder", 34204L, 258, KnownPropertySets.common.copy());
    /**
     * The meeting-set entries use small ids (here 13 and 14, with 2, 12, 18 and 20 further down)
     * and LID_ style second names. The other sets in this list use ids in the 32xxx to 34xxx
     * range. An id is only meaningful together with its set, so a small number here must not be
     * matched against ids from another set.
     */
    public static final PidLidPropertyDescriptor pidLidStartRecurrenceDate = new PidLidPropertyDescriptor("PidLidStartRecurrenceDate", "LID_START_RECUR_DATE", 13L, 3, KnownPropertySets.meeting.copy());
    public static final PidLidPropertyDescriptor pidLidStartRecurrenceTime = new PidLidPropertyDescriptor("PidLidStartRecurrenceTime", "LID_START_RECUR_TIME", 14L, 3, KnownPropertySets.meeting.copy());
    /**
     * The second name does not always echo the canonical one. Here TaskAcceptanceState pairs with
     * dispidTaskDelegValue, and further down WeddingAnniversaryLocal pairs with
     * dispidApptAnniversaryLocal. Copy both names per entry rather than deriving one from the
     * other.
     */
    public static final PidLidPropertyDescriptor pidLidTaskAcceptanceState = new PidLidPropertyDescriptor("PidLidTaskAcceptanceState", "dispidTaskDelegValue", 33066L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskAccepted = new PidLidPropertyDescriptor("PidLidTaskAccepted", "dispidTaskAccepted", 33032L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskActualEffort = new PidLidPropertyDescriptor("PidLidTaskActualEffort", "dispidTaskActualEffort", 33040L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskAssigner = new PidLidPropertyDescriptor("PidLidTaskAssigner", "dispidTaskDelegator", 33057L, 31, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskAssigners = new PidLidPropertyDescriptor("PidLidTaskAssigners", "dispidTaskMyDelegators", 33047L, 258, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskComplete = new PidLidPropertyDescriptor("PidLidTaskComplete", "dispidTaskComplete", 33052L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskCustomFlags = new PidLidPropertyDescriptor("PidLidTaskCustomFlags", "dispidTaskCustomFlags", 33081L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskDateCompleted = new PidLidPropertyDescriptor("PidLidTaskDateCompleted", "dispidTaskDateCompleted", 33039L, 64, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskDeadOccurrence = new PidLidPropertyDescriptor("PidLidTaskDeadOccurrence", "dispidTaskDeadOccur", 33033L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskDueDate = new PidLidPropertyDescriptor("PidLidTaskDueDate", "dispidTaskDueDate", 33029L, 64, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskEstimatedEffort = new PidLidPropertyDescriptor("PidLidTaskEstimatedEffort", "dispidTaskEstimatedEffort", 33041L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskFCreator = new PidLidPropertyDescriptor("PidLidTaskFCreator", "dispidTaskFCreator", 33054L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskFFixOffline = new PidLidPropertyDescriptor("PidLidTaskFFixOffline", "dispidTaskFFixOffline", 33068L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskFRecurring = new PidLidPropertyDescriptor("PidLidTaskFRecurring", "dispidTaskFRecur", 33062L, 11, KnownPropertySets.task.copy());
    /**
     * The set is chosen per entry, not by the name prefix. TaskGlobalId and TaskMode use the
     * common set while most Task entries use the task set. Their neighbouring ids 34073 and 34072
     * sit with other common-set ids, not with the task ids around 33025 to 33081.
     */
    public static final PidLidPropertyDescriptor pidLidTaskGlobalId = new PidLidPropertyDescriptor("PidLidTaskGlobalId", "dispidTaskGlobalObjId", 34073L, 258, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidTaskHistory = new PidLidPropertyDescriptor("PidLidTaskHistory", "dispidTaskHistory", 33050L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskLastDelegate = new PidLidPropertyDescriptor("PidLidTaskLastDelegate", "dispidTaskLastDelegate", 33061L, 31, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskLastUpdate = new PidLidPropertyDescriptor("PidLidTaskLastUpdate", "dispidTaskLastUpdate", 33045L, 64, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskLastUser = new PidLidPropertyDescriptor("PidLidTaskLastUser", "dispidTaskLastUser", 33058L, 31, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskMode = new PidLidPropertyDescriptor("PidLidTaskMode", "dispidTaskMode", 34072L, 3, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidTaskMultipleRecipients = new PidLidPropertyDescriptor("PidLidTaskMultipleRecipients", "dispidTaskMultRecips", 33056L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskNoCompute = new PidLidPropertyDescriptor("PidLidTaskNoCompute", "dispidTaskNoCompute", 33060L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskOrdinal = new PidLidPropertyDescriptor("PidLidTaskOrdinal", "dispidTaskOrdinal", 33059L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskOwner = new PidLidPropertyDescriptor("PidLidTaskOwner", "dispidTaskOwner", 33055L, 31, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskOwnership = new PidLidPropertyDescriptor("PidLidTaskOwnership", "dispidTaskOwnership", 33065L, 3, KnownPropertySets.task.copy());
    /**
     * Several Task entries use the int code 258 while their neighbours use 3, 11, 31 or 64. The
     * code is set per entry, so check it individually when adding or moving an entry.
     */
    public static final PidLidPropertyDescriptor pidLidTaskRecurrence = new PidLidPropertyDescriptor("PidLidTaskRecurrence", "dispidTaskRecur", 33046L, 258, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskResetReminder = new PidLidPropertyDescriptor("PidLidTaskResetReminder", "dispidTaskResetReminder", 33031L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskRole = new PidLidPropertyDescriptor("PidLidTaskRole", "dispidTaskRole", 33063L, 31, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskStartDate = new PidLidPropertyDescriptor("PidLidTaskStartDate", "dispidTaskStartDate", 33028L, 64, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskState = new PidLidPropertyDescriptor("PidLidTaskState", "dispidTaskState", 33043L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskStatus = new PidLidPropertyDescriptor("PidLidTaskStatus", "dispidTaskStatus", 33025L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskStatusOnComplete = new PidLidPropertyDescriptor("PidLidTaskStatusOnComplete", "dispidTaskSOC", 33049L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskUpdates = new PidLidPropertyDescriptor("PidLidTaskUpdates", "dispidTaskUpdates", 33051L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTaskVersion = new PidLidPropertyDescriptor("PidLidTaskVersion", "dispidTaskVersion", 33042L, 3, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTeamTask = new PidLidPropertyDescriptor("PidLidTeamTask", "dispidTeamTask", 33027L, 11, KnownPropertySets.task.copy());
    public static final PidLidPropertyDescriptor pidLidTimeZone = new PidLidPropertyDescriptor("PidLidTimeZone", "LID_TIME_ZONE", 12L, 3, KnownPropertySets.meeting.copy());
    public static final PidLidPropertyDescriptor pidLidTimeZoneDescription = new PidLidPropertyDescriptor("PidLidTimeZoneDescription", "dispidTimeZoneDesc", 33332L, 31, KnownPropertySets.appointment.copy());
    public static final PidLidPropertyDescriptor pidLidTimeZoneStruct = new PidLidPropertyDescriptor("PidLidTimeZoneStruct", "dispidTimeZoneStruct", 33331L, 258, KnownPropertySets.appointment.copy());
    public static final PidLidPropertyDescriptor pidLidToAttendeesString = new PidLidPropertyDescriptor("PidLidToAttendeesString", "dispidToAttendeesString", 33339L, 31, KnownPropertySets.appointment.copy());
    public static final PidLidPropertyDescriptor pidLidToDoOrdinalDate = new PidLidPropertyDescriptor("PidLidToDoOrdinalDate", "dispidToDoOrdinalDate", 34208L, 64, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidToDoSubOrdinal = new PidLidPropertyDescriptor("PidLidToDoSubOrdinal", "dispidToDoSubOrdinal", 34209L, 31, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidToDoTitle = new PidLidPropertyDescriptor("PidLidToDoTitle", "dispidToDoTitle", 34212L, 31, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidUseTnef = new PidLidPropertyDescriptor("PidLidUseTnef", "dispidUseTNEF", 34178L, 11, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidValidFlagStringProof = new PidLidPropertyDescriptor("PidLidValidFlagStringProof", "dispidValidFlagStringProof", 34239L, 64, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidVerbResponse = new PidLidPropertyDescriptor("PidLidVerbResponse", "dispidVerbResponse", 34084L, 31, KnownPropertySets.common.copy());
    public static final PidLidPropertyDescriptor pidLidVerbStream = new PidLidPropertyDescriptor("PidLidVerbStream", "dispidVerbStream", 34080L, 258, KnownPropertySets.common.copy());
    /**
     * This entry lives in the address set even though its second name carries an Appt prefix. Take
     * the set from the entry itself, never from either name.
     */
    public static final PidLidPropertyDescriptor pidLidWeddingAnniversaryLocal = new PidLidPropertyDescriptor("PidLidWeddingAnniversaryLocal", "dispidApptAnniversaryLocal", 32991L, 64, KnownPropertySets.address.copy());
    /**
     * WeekInterval and YearInterval take the int code 2, unlike the other meeting-set entries
     * here, which use 3 or 31. Related fields do not share a code by pattern.
     */
    public static final PidLidPropertyDescriptor pidLidWeekInterval = new PidLidPropertyDescriptor("PidLidWeekInterval", "LID_WEEK_INTERVAL", 18L, 2, KnownPropertySets.meeting.copy());
    public static final PidLidPropertyDescriptor pidLidWhere = new PidLidPropertyDescriptor("PidLidWhere", "LID_WHERE", 2L, 31, KnownPropertySets.meeting.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddress = new PidLidPropertyDescriptor("PidLidWorkAddress", "dispidWorkAddress", 32795L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressCity = new PidLidPropertyDescriptor("PidLidWorkAddressCity", "dispidWorkAddressCity", 32838L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressCountry = new PidLidPropertyDescriptor("PidLidWorkAddressCountry", "dispidWorkAddressCountry", 32841L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressCountryCode = new PidLidPropertyDescriptor("PidLidWorkAddressCountryCode", "dispidWorkAddressCountryCode", 32987L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressPostalCode = new PidLidPropertyDescriptor("PidLidWorkAddressPostalCode", "dispidWorkAddressPostalCode", 32840L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressPostOfficeBox = new PidLidPropertyDescriptor("PidLidWorkAddressPostOfficeBox", "dispidWorkAddressPostOfficeBox", 32842L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressState = new PidLidPropertyDescriptor("PidLidWorkAddressState", "dispidWorkAddressState", 32839L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidWorkAddressStreet = new PidLidPropertyDescriptor("PidLidWorkAddressStreet", "dispidWorkAddressStreet", 32837L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidYearInterval = new PidLidPropertyDescriptor("PidLidYearInterval", "LID_YEAR_INTERVAL", 20L, 2, KnownPropertySets.meeting.copy());
    public static final PidLidPropertyDescriptor pidLidYomiCompanyName = new PidLidPropertyDescriptor("PidLidYomiCompanyName", "dispidYomiCompanyName", 32814L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidYomiFirstName = new PidLidPropertyDescriptor("PidLidYomiFirstName", "dispidYomiFirstName", 32812L, 31, KnownPropertySets.address.copy());
    public static final PidLidPropertyDescriptor pidLidYomiLastName = new PidLidPropertyDescriptor("PidLidYomiLastName", "dispidYomiLastName", 32813L, 31, KnownPropertySets.address.copy());
    /**
     * PidName entries take four arguments: canonical name, string name, int code and property set.
     * There is no numeric id. The string name is the key, so it is copied exactly, including case
     * and punctuation such as the hyphen in Accept-Language.
     */
    public static final PidNamePropertyDescriptor pidNameAcceptLanguage = new PidNamePropertyDescriptor("PidNameAcceptLanguage", "Accept-Language", 31, KnownPropertySets.internetHeaders.copy());
    /**
     * AppName, Author and ByteCount sit in the publicStrings set, while AttachmentMac* and the UM
     * entries use their own sets. The same string in a different set would be a different entry.
     */
    public static final PidNamePropertyDescriptor pidNameApplicationName = new PidNamePropertyDescriptor("PidNameApplicationName", "AppName", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameAttachmentMacContentType = new PidNamePropertyDescriptor("PidNameAttachmentMacContentType", "AttachmentMacContentType", 31, KnownPropertySets.attachment.copy());
    public static final PidNamePropertyDescriptor pidNameAttachmentMacInfo = new PidNamePropertyDescriptor("PidNameAttachmentMacInfo", "AttachmentMacInfo", 258, KnownPropertySets.attachment.copy());
    public static final PidNamePropertyDescriptor pidNameAudioNotes = new PidNamePropertyDescriptor("PidNameAudioNotes", "UMAudioNotes", 31, KnownPropertySets.unifiedMessaging.copy());
    public static final PidNamePropertyDescriptor pidNameAuthor = new PidNamePropertyDescriptor("PidNameAuthor", "Author", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameAutomaticSpeechRecognitionData = new PidNamePropertyDescriptor("PidNameAutomaticSpeechRecognitionData", "AsrData", 258, KnownPropertySets.unifiedMessaging.copy());
    public static final PidNamePropertyDescriptor pidNameByteCount = new PidNamePropertyDescriptor("PidNameByteCount", "ByteCount", 3, KnownPropertySets.publicStrings.copy());
    /**
     * The calendar entries use full urn:schemas:calendar: strings as their names, all in the
     * publicStrings set. The short canonical name is not the lookup key for these.
     */
    public static final PidNamePropertyDescriptor pidNameCalendarAttendeeRole = new PidNamePropertyDescriptor("PidNameCalendarAttendeeRole", "urn:schemas:calendar:attendeerole", 3, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarBusystatus = new PidNamePropertyDescriptor("PidNameCalendarBusystatus", "urn:schemas:calendar:busystatus", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarContact = new PidNamePropertyDescriptor("PidNameCalendarContact", "urn:schemas:calendar:contact", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarContactUrl = new PidNamePropertyDescriptor("PidNameCalendarContactUrl", "urn:schemas:calendar:contacturl", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarCreated = new PidNamePropertyDescriptor("PidNameCalendarCreated", "urn:schemas:calendar:created", 64, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarDescriptionUrl = new PidNamePropertyDescriptor("PidNameCalendarDescriptionUrl", "urn:schemas:calendar:descriptionurl", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarDuration = new PidNamePropertyDescriptor("PidNameCalendarDuration", "urn:schemas:calendar:duration", 3, KnownPropertySets.publicStrings.copy());
    /**
     * The int codes 4160 and 4127 here each exceed the codes 64 and 31 used elsewhere by exactly
     * 4096 (0x1000). Take care not to drop or add that difference when copying an entry.
     */
    public static final PidNamePropertyDescriptor pidNameCalendarExceptionDate = new PidNamePropertyDescriptor("PidNameCalendarExceptionDate", "urn:schemas:calendar:exdate", 4160, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarExceptionRule = new PidNamePropertyDescriptor("PidNameCalendarExceptionRule", "urn:schemas:calendar:exrule", 4127, KnownPropertySets.publicStrings.copy());
    /**
     * GeoLatitude and GeoLongitude are the only entries in this list with the int code 5.
     */
    public static final PidNamePropertyDescriptor pidNameCalendarGeoLatitude = new PidNamePropertyDescriptor("PidNameCalendarGeoLatitude", "urn:schemas:calendar:geolatitude", 5, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarGeoLongitude = new PidNamePropertyDescriptor("PidNameCalendarGeoLongitude", "urn:schemas:calendar:geolongitude", 5, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarInstanceType = new PidNamePropertyDescriptor("PidNameCalendarInstanceType", "urn:schemas:calendar:instancetype", 3, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarIsOrganizer = new PidNamePropertyDescriptor("PidNameCalendarIsOrganizer", "urn:schemas:calendar:isorganizer", 11, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarLastModified = new PidNamePropertyDescriptor("PidNameCalendarLastModified", "urn:schemas:calendar:lastmodified", 64, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarLocationUrl = new PidNamePropertyDescriptor("PidNameCalendarLocationUrl", "urn:schemas:calendar:locationurl", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarMeetingStatus = new PidNamePropertyDescriptor("PidNameCalendarMeetingStatus", "urn:schemas:calendar:meetingstatus", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarMethod = new PidNamePropertyDescriptor("PidNameCalendarMethod", "urn:schemas:calendar:method", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarProductId = new PidNamePropertyDescriptor("PidNameCalendarProductId", "urn:schemas:calendar:prodid", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarRecurrenceIdRange = new PidNamePropertyDescriptor("PidNameCalendarRecurrenceIdRange", "urn:schemas:calendar:recurrenceidrange", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarReminderOffset = new PidNamePropertyDescriptor("PidNameCalendarReminderOffset", "urn:schemas:calendar:reminderoffset", 3, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarResources = new PidNamePropertyDescriptor("PidNameCalendarResources", "urn:schemas:calendar:resources", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarRsvp = new PidNamePropertyDescriptor("PidNameCalendarRsvp", "urn:schemas:calendar:rsvp", 11, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarSequence = new PidNamePropertyDescriptor("PidNameCalendarSequence", "urn:schemas:calendar:sequence", 3, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarTimeZone = new PidNamePropertyDescriptor("PidNameCalendarTimeZone", "urn:schemas:calendar:timezone", 31, KnownPropertySets.publicStrings.copy());
    /**
     * TimeZoneId takes code 3 while the neighbouring TimeZone takes 31. The similar names do not
     * imply the same code.
     */
    public static final PidNamePropertyDescriptor pidNameCalendarTimeZoneId = new PidNamePropertyDescriptor("PidNameCalendarTimeZoneId", "urn:schemas:calendar:timezoneid", 3, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarTransparent = new PidNamePropertyDescriptor("PidNameCalendarTransparent", "urn:schemas:calendar:transparent", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarUid = new PidNamePropertyDescriptor("PidNameCalendarUid", "urn:schemas:calendar:uid", 31, KnownPropertySets.publicStrings.copy());
    public static final PidNamePropertyDescriptor pidNameCalendarVersion = new PidNamePropertyDescriptor("PidNameCalendarVersion", "urn:schemas:calendar:version", 31, KnownPropertySets.publicStrings.copy());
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

	/** Folder Flags
	 */
	public static final PidTagPropertyDescriptor  folderFlags = new PidTagPropertyDescriptor( "PidTagFolderFlags", "PR_FOLDER_FLAGS", 0x66A8, 3);

	/** FolderId property contains the identifier (ID) of the folder. 
	 */
	public static final PidTagPropertyDescriptor  folderId = new PidTagPropertyDescriptor( "PidTagFolderId", null, 0x6748, 20);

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
	/**
	   Property type is PT_LONG
	   Property name is PidTagImportance
	   Display name is PR_IMPORTANCE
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
	/**
	 * Gets the descriptor for PidTagInternetReferences (<b>PR_INTERNET_REFERENCES</b>) property.
	*/
	public static final PidTagPropertyDescriptor internetReferences = new PidTagPropertyDescriptor("PidTagInternetReferences", "PR_INTERNET_REFERENCES", 0x1039, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIpmAppointmentEntryId (<b>PR_IPM_APPOINTMENT_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ipmAppointmentEntryId = new PidTagPropertyDescriptor("PidTagIpmAppointmentEntryId", "PR_IPM_APPOINTMENT_ENTRYID", 0x36D0, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIpmContactEntryId (<b>PR_IPM_CONTACT_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ipmContactEntryId = new PidTagPropertyDescriptor("PidTagIpmContactEntryId", "PR_IPM_CONTACT_ENTRYID", 0x36D1, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIpmDraftsEntryId (<b>PR_IPM_DRAFTS_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ipmDraftsEntryId = new PidTagPropertyDescriptor("PidTagIpmDraftsEntryId", "PR_IPM_DRAFTS_ENTRYID", 0x36D7, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIpmJournalEntryId (<b>PR_IPM_JOURNAL_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ipmJournalEntryId = new PidTagPropertyDescriptor("PidTagIpmJournalEntryId", "PR_IPM_JOURNAL_ENTRYID", 0x36D2, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIpmNoteEntryId (<b>PR_IPM_NOTE_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ipmNoteEntryId = new PidTagPropertyDescriptor("PidTagIpmNoteEntryId", "PR_IPM_NOTE_ENTRYID", 0x36D3, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIpmTaskEntryId (<b>PR_IPM_TASK_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ipmTaskEntryId = new PidTagPropertyDescriptor("PidTagIpmTaskEntryId", "PR_IPM_TASK_ENTRYID", 0x36D4, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagIsdnNumber (<b>PR_ISDN_NUMBER</b>) property.
	*/
	public static final PidTagPropertyDescriptor isdnNumber = new PidTagPropertyDescriptor("PidTagIsdnNumber", "PR_ISDN_NUMBER", 0x3A2D, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagJunkAddRecipientsToSafeSendersList (<b>PR_JUNK_ADD_RECIPS_TO_SSL</b>) property.
	*/
	public static final PidTagPropertyDescriptor junkAddRecipientsToSafeSendersList = new PidTagPropertyDescriptor("PidTagJunkAddRecipientsToSafeSendersList", "PR_JUNK_ADD_RECIPS_TO_SSL", 0x6103, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagJunkIncludeContacts (<b>PR_JUNK_INCLUDE_CONTACTS</b>) property.
	*/
	public static final PidTagPropertyDescriptor junkIncludeContacts = new PidTagPropertyDescriptor("PidTagJunkIncludeContacts", "PR_JUNK_INCLUDE_CONTACTS", 0x6100, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagJunkPermanentlyDelete (<b>PR_JUNK_PERMANENTLY_DELETE</b>) property.
	*/
	public static final PidTagPropertyDescriptor junkPermanentlyDelete = new PidTagPropertyDescriptor("PidTagJunkPermanentlyDelete", "PR_JUNK_PERMANENTLY_DELETE", 0x6102, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagJunkPhishingEnableLinks (<b>PR_JUNK_PHISHING_ENABLE_LINKS</b>) property.
	*/
	public static final PidTagPropertyDescriptor junkPhishingEnableLinks = new PidTagPropertyDescriptor("PidTagJunkPhishingEnableLinks", "PR_JUNK_PHISHING_ENABLE_LINKS", 0x6107, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagJunkThreshold (<b>PR_JUNK_THRESHOLD</b>) property.
	*/
	public static final PidTagPropertyDescriptor junkThreshold = new PidTagPropertyDescriptor("PidTagJunkThreshold", "PR_JUNK_THRESHOLD", 0x6101, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagKeyword (<b>PR_KEYWORD</b>) property.
	*/
	public static final PidTagPropertyDescriptor keyword = new PidTagPropertyDescriptor("PidTagKeyword", "PR_KEYWORD", 0x3A0B, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLanguage (<b>PR_LANGUAGE</b>) property.
	*/
	public static final PidTagPropertyDescriptor language = new PidTagPropertyDescriptor("PidTagLanguage", "PR_LANGUAGE", 0x3A0C, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLastModificationTime (<b>PR_LAST_MODIFICATION_TIME</b>) property.
	*/
	public static final PidTagPropertyDescriptor lastModificationTime = new PidTagPropertyDescriptor("PidTagLastModificationTime", "PR_LAST_MODIFICATION_TIME", 0x3008, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLastModifierEntryId (<b>PR_LAST_MODIFIER_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor lastModifierEntryId = new PidTagPropertyDescriptor("PidTagLastModifierEntryId", "PR_LAST_MODIFIER_ENTRYID", 0x3FFB, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLastModifierName (<b>PR_LAST_MODIFIER_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor lastModifierName = new PidTagPropertyDescriptor("PidTagLastModifierName", "PR_LAST_MODIFIER_NAME", 0x3FFA, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLastVerbExecuted (<b>PR_LAST_VERB_EXECUTED</b>) property.
	*/
	public static final PidTagPropertyDescriptor lastVerbExecuted = new PidTagPropertyDescriptor("PidTagLastVerbExecuted", "PR_LAST_VERB_EXECUTED", 0x1081, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLastVerbExecutionTime (<b>PR_LAST_VERB_EXECUTION_TIME</b>) property.
	*/
	public static final PidTagPropertyDescriptor lastVerbExecutionTime = new PidTagPropertyDescriptor("PidTagLastVerbExecutionTime", "PR_LAST_VERB_EXECUTION_TIME", 0x1082, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagListHelp (<b>PR_LIST_HELP</b>) property.
	*/
	public static final PidTagPropertyDescriptor listHelp = new PidTagPropertyDescriptor("PidTagListHelp", "PR_LIST_HELP", 0x1043, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagListSubscribe (<b>PR_LIST_SUBSCRIBE</b>) property.
	*/
	public static final PidTagPropertyDescriptor listSubscribe = new PidTagPropertyDescriptor("PidTagListSubscribe", "PR_LIST_SUBSCRIBE", 0x1044, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagListUnsubscribe (<b>PR_LIST_UNSUBSCRIBE</b>) property.
	*/
	public static final PidTagPropertyDescriptor listUnsubscribe = new PidTagPropertyDescriptor("PidTagListUnsubscribe", "PR_LIST_UNSUBSCRIBE", 0x1045, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLocalCommitTime (<b>PR_LOCAL_COMMIT_TIME</b>) property.
	*/
	public static final PidTagPropertyDescriptor localCommitTime = new PidTagPropertyDescriptor("PidTagLocalCommitTime", "PR_LOCAL_COMMIT_TIME", 0x6709, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLocalCommitTimeMax (<b>PR_LOCAL_COMMIT_TIME_MAX</b>) property.
	*/
	public static final PidTagPropertyDescriptor localCommitTimeMax = new PidTagPropertyDescriptor("PidTagLocalCommitTimeMax", "PR_LOCAL_COMMIT_TIME_MAX", 0x670A, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLocaleId (<b>PR_LOCALE_ID</b>) property.
	*/
	public static final PidTagPropertyDescriptor localeId = new PidTagPropertyDescriptor("PidTagLocaleId", "PR_LOCALE_ID", 0x66A1, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLocality (<b>PR_LOCALITY</b>) property.
	*/
	public static final PidTagPropertyDescriptor locality = new PidTagPropertyDescriptor("PidTagLocality", "PR_LOCALITY", 0x3A27, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagLocation (<b>PR_LOCATION</b>) property.
	*/
	public static final PidTagPropertyDescriptor location2 = new PidTagPropertyDescriptor("PidTagLocation", "PR_LOCATION", 0x3A0D, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMailboxOwnerEntryId (<b>PR_MAILBOX_OWNER_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor mailboxOwnerEntryId = new PidTagPropertyDescriptor("PidTagMailboxOwnerEntryId", "PR_MAILBOX_OWNER_ENTRYID", 0x661B, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMailboxOwnerName (<b>PR_MAILBOX_OWNER_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor mailboxOwnerName = new PidTagPropertyDescriptor("PidTagMailboxOwnerName", "PR_MAILBOX_OWNER_NAME", 0x661C, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagManagerName (<b>PR_MANAGER_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor managerName = new PidTagPropertyDescriptor("PidTagManagerName", "PR_MANAGER_NAME", 0x3A4E, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMappingSignature (<b>PR_MAPPING_SIGNATURE</b>) property.
	*/
	public static final PidTagPropertyDescriptor mappingSignature = new PidTagPropertyDescriptor("PidTagMappingSignature", "PR_MAPPING_SIGNATURE", 0x0FF8, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMaximumSubmitMessageSize (<b>PR_MAX_SUBMIT_MESSAGE_SIZE</b>) property.
	*/
	public static final PidTagPropertyDescriptor maximumSubmitMessageSize = new PidTagPropertyDescriptor("PidTagMaximumSubmitMessageSize", "PR_MAX_SUBMIT_MESSAGE_SIZE", 0x666D, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMemberId (<b>PR_MEMBER_ID</b>) property.
	*/
	public static final PidTagPropertyDescriptor memberId = new PidTagPropertyDescriptor("PidTagMemberId", "PR_MEMBER_ID", 0x6671, 0x0014); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMemberName (<b>PR_MEMBER_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor memberName = new PidTagPropertyDescriptor("PidTagMemberName", "PR_MEMBER_NAME", 0x6672, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMemberRights (<b>PR_MEMBER_RIGHTS</b>) property.
	*/
	public static final PidTagPropertyDescriptor memberRights = new PidTagPropertyDescriptor("PidTagMemberRights", "PR_MEMBER_RIGHTS", 0x6673, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageAttachments (<b>PR_MESSAGE_ATTACHMENTS</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageAttachments = new PidTagPropertyDescriptor("PidTagMessageAttachments", "PR_MESSAGE_ATTACHMENTS", 0x0E13, 0x000D); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageCcMe (<b>PR_MESSAGE_CC_ME</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageCcMe = new PidTagPropertyDescriptor("PidTagMessageCcMe", "PR_MESSAGE_CC_ME", 0x0058, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageClass (<b>PR_MESSAGE_CLASS</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageClass = new PidTagPropertyDescriptor("PidTagMessageClass", "PR_MESSAGE_CLASS", 0x001A, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageCodepage (<b>PR_MESSAGE_CODEPAGE</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageCodepage = new PidTagPropertyDescriptor("PidTagMessageCodepage", "PR_MESSAGE_CODEPAGE", 0x3FFD, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageDeliveryTime (<b>PR_MESSAGE_DELIVERY_TIME</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageDeliveryTime = new PidTagPropertyDescriptor("PidTagMessageDeliveryTime", "PR_MESSAGE_DELIVERY_TIME", 0x0E06, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageEditorFormat (<b>PR_MSG_EDITOR_FORMAT</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageEditorFormat = new PidTagPropertyDescriptor("PidTagMessageEditorFormat", "PR_MSG_EDITOR_FORMAT", 0x5909, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageFlags (<b>PR_MESSAGE_FLAGS</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageFlags = new PidTagPropertyDescriptor("PidTagMessageFlags", "PR_MESSAGE_FLAGS", 0x0E07, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageHandlingSystemCommonName (<b>PR_MHS_COMMON_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageHandlingSystemCommonName = new PidTagPropertyDescriptor("PidTagMessageHandlingSystemCommonName", "PR_MHS_COMMON_NAME", 0x3A0F, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageLocaleId (<b>PR_MESSAGE_LOCALE_ID</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageLocaleId = new PidTagPropertyDescriptor("PidTagMessageLocaleId", "PR_MESSAGE_LOCALE_ID", 0x3FF1, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageRecipientMe (<b>PR_MESSAGE_RECIP_ME</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageRecipientMe = new PidTagPropertyDescriptor("PidTagMessageRecipientMe", "PR_MESSAGE_RECIP_ME", 0x0059, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageRecipients (<b>PR_MESSAGE_RECIPIENTS</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageRecipients = new PidTagPropertyDescriptor("PidTagMessageRecipients", "PR_MESSAGE_RECIPIENTS", 0x0E12, 0x000D); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageSize (<b>PR_MESSAGE_SIZE</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageSize = new PidTagPropertyDescriptor("PidTagMessageSize", "PR_MESSAGE_SIZE", 0x0E08, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageSizeExtended (<b>PR_MESSAGE_SIZE_EXTENDED</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageSizeExtended = new PidTagPropertyDescriptor("PidTagMessageSizeExtended", "PR_MESSAGE_SIZE_EXTENDED", 0x0E08, 0x0014); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageStatus (<b>PR_MSG_STATUS</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageStatus = new PidTagPropertyDescriptor("PidTagMessageStatus", "PR_MSG_STATUS", 0x0E17, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageSubmissionId (<b>PR_MESSAGE_SUBMISSION_ID</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageSubmissionId = new PidTagPropertyDescriptor("PidTagMessageSubmissionId", "PR_MESSAGE_SUBMISSION_ID", 0x0047, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMessageToMe (<b>PR_MESSAGE_TO_ME</b>) property.
	*/
	public static final PidTagPropertyDescriptor messageToMe = new PidTagPropertyDescriptor("PidTagMessageToMe", "PR_MESSAGE_TO_ME", 0x0057, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMid (<b>no canonical name</b>) property.
	*/
	public static final PidTagPropertyDescriptor mid = new PidTagPropertyDescriptor("PidTagMid", null, 0x674A, 0x0014); //$NON-NLS-1$

	/**
	 * Gets the descriptor for PidTagMiddleName (<b>PR_MIDDLE_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor middleName = new PidTagPropertyDescriptor("PidTagMiddleName", "PR_MIDDLE_NAME", 0x3A44, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagMimeSkeleton (<b>no canonical name</b>) property.
	*/
	public static final PidTagPropertyDescriptor mimeSkeleton = new PidTagPropertyDescriptor("PidTagMimeSkeleton", null, 0x64F0, 0x0102); //$NON-NLS-1$

	/**
	 * Gets the descriptor for PidTagMobileTelephoneNumber (<b>PR_MOBILE_TELEPHONE_NUMBER</b>) property.
	*/
	public static final PidTagPropertyDescriptor mobileTelephoneNumber = new PidTagPropertyDescriptor("PidTagMobileTelephoneNumber", "PR_MOBILE_TELEPHONE_NUMBER", 0x3A1C, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNativeBody (<b>PR_NATIVE_BODY_INFO</b>) property.
	*/
	public static final PidTagPropertyDescriptor nativeBody = new PidTagPropertyDescriptor("PidTagNativeBody", "PR_NATIVE_BODY_INFO", 0x1016, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNextSendAcct (<b>PR_NEXT_SEND_ACCT</b>) property.
	*/
	public static final PidTagPropertyDescriptor nextSendAcct = new PidTagPropertyDescriptor("PidTagNextSendAcct", "PR_NEXT_SEND_ACCT", 0x0E29, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNickname (<b>PR_NICKNAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor nickname = new PidTagPropertyDescriptor("PidTagNickname", "PR_NICKNAME", 0x3A4F, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNonDeliveryReportDiagCode (<b>PR_NDR_DIAG_CODE</b>) property.
	*/
	public static final PidTagPropertyDescriptor nonDeliveryReportDiagCode = new PidTagPropertyDescriptor("PidTagNonDeliveryReportDiagCode", "PR_NDR_DIAG_CODE", 0x0C05, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNonDeliveryReportReasonCode (<b>PR_NDR_REASON_CODE</b>) property.
	*/
	public static final PidTagPropertyDescriptor nonDeliveryReportReasonCode = new PidTagPropertyDescriptor("PidTagNonDeliveryReportReasonCode", "PR_NDR_REASON_CODE", 0x0C04, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNonDeliveryReportStatusCode (<b>PR_NDR_STATUS_CODE</b>) property.
	*/
	public static final PidTagPropertyDescriptor nonDeliveryReportStatusCode = new PidTagPropertyDescriptor("PidTagNonDeliveryReportStatusCode", "PR_NDR_STATUS_CODE", 0x0C20, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNonReceiptNotificationRequested (<b>PR_NON_RECEIPT_NOTIFICATION_REQUESTED</b>) property.
	*/
	public static final PidTagPropertyDescriptor nonReceiptNotificationRequested = new PidTagPropertyDescriptor("PidTagNonReceiptNotificationRequested", "PR_NON_RECEIPT_NOTIFICATION_REQUESTED", 0x0C06, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagNormalizedSubject (<b>PR_NORMALIZED_SUBJECT</b>) property.
	*/
	public static final PidTagPropertyDescriptor normalizedSubject = new PidTagPropertyDescriptor("PidTagNormalizedSubject", "PR_NORMALIZED_SUBJECT", 0x0E1D, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagObjectType (<b>PR_OBJECT_TYPE</b>) property.
	*/
	public static final PidTagPropertyDescriptor objectType = new PidTagPropertyDescriptor("PidTagObjectType", "PR_OBJECT_TYPE", 0x0FFE, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfficeLocation (<b>PR_OFFICE_LOCATION</b>) property.
	*/
	public static final PidTagPropertyDescriptor officeLocation = new PidTagPropertyDescriptor("PidTagOfficeLocation", "PR_OFFICE_LOCATION", 0x3A19, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfflineAddressBookContainerGuid (<b>PR_OAB_CONTAINER_GUID</b>) property.
	*/
	public static final PidTagPropertyDescriptor offlineAddressBookContainerGuid = new PidTagPropertyDescriptor("PidTagOfflineAddressBookContainerGuid", "PR_OAB_CONTAINER_GUID", 0x6802, 0x001E); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfflineAddressBookDistinguishedName (<b>PR_OAB_DN</b>) property.
	*/
	public static final PidTagPropertyDescriptor offlineAddressBookDistinguishedName = new PidTagPropertyDescriptor("PidTagOfflineAddressBookDistinguishedName", "PR_OAB_DN", 0x6804, 0x001E); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfflineAddressBookMessageClass (<b>PR_OAB_MESSAGE_CLASS</b>) property.
	*/
	public static final PidTagPropertyDescriptor offlineAddressBookMessageClass = new PidTagPropertyDescriptor("PidTagOfflineAddressBookMessageClass", "PR_OAB_MESSAGE_CLASS", 0x6803, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfflineAddressBookName (<b>PR_OAB_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor offlineAddressBookName = new PidTagPropertyDescriptor("PidTagOfflineAddressBookName", "PR_OAB_NAME", 0x6800, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfflineAddressBookSequence (<b>PR_OAB_SEQUENCE</b>) property.
	*/
	public static final PidTagPropertyDescriptor offlineAddressBookSequence = new PidTagPropertyDescriptor("PidTagOfflineAddressBookSequence", "PR_OAB_SEQUENCE", 0x6801, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOfflineAddressBookTruncatedProperties (<b>PR_OAB_TRUNCATED_PROPS</b>) property.
	*/
	public static final PidTagPropertyDescriptor offlineAddressBookTruncatedProperties = new PidTagPropertyDescriptor("PidTagOfflineAddressBookTruncatedProperties", "PR_OAB_TRUNCATED_PROPS", 0x6805, 0x1003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOrdinalMost (<b>PR_ORDINAL_MOST</b>) property.
	*/
	public static final PidTagPropertyDescriptor ordinalMost = new PidTagPropertyDescriptor("PidTagOrdinalMost", "PR_ORDINAL_MOST", 0x36E2, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOrganizationalIdNumber (<b>PR_ORGANIZATIONAL_ID_NUMBER</b>) property.
	*/
	public static final PidTagPropertyDescriptor organizationalIdNumber = new PidTagPropertyDescriptor("PidTagOrganizationalIdNumber", "PR_ORGANIZATIONAL_ID_NUMBER", 0x3A10, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalAuthorEntryId (<b>PR_ORIGINAL_AUTHOR_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalAuthorEntryId = new PidTagPropertyDescriptor("PidTagOriginalAuthorEntryId", "PR_ORIGINAL_AUTHOR_ENTRYID", 0x004C, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalAuthorName (<b>PR_ORIGINAL_AUTHOR_NAME_W</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalAuthorName = new PidTagPropertyDescriptor("PidTagOriginalAuthorName", "PR_ORIGINAL_AUTHOR_NAME_W", 0x004D, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalDeliveryTime (<b>PR_ORIGINAL_DELIVERY_TIME</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalDeliveryTime = new PidTagPropertyDescriptor("PidTagOriginalDeliveryTime", "PR_ORIGINAL_DELIVERY_TIME", 0x0055, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalDisplayBcc (<b>PR_ORIGINAL_DISPLAY_BCC</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalDisplayBcc = new PidTagPropertyDescriptor("PidTagOriginalDisplayBcc", "PR_ORIGINAL_DISPLAY_BCC", 0x0072, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalDisplayCc (<b>PR_ORIGINAL_DISPLAY_CC</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalDisplayCc = new PidTagPropertyDescriptor("PidTagOriginalDisplayCc", "PR_ORIGINAL_DISPLAY_CC", 0x0073, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalDisplayTo (<b>PR_ORIGINAL_DISPLAY_TO</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalDisplayTo = new PidTagPropertyDescriptor("PidTagOriginalDisplayTo", "PR_ORIGINAL_DISPLAY_TO", 0x0074, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalEntryId (<b>PR_ORIGINAL_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalEntryId = new PidTagPropertyDescriptor("PidTagOriginalEntryId", "PR_ORIGINAL_ENTRYID", 0x3A12, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalMessageClass (<b>PR_ORIG_MESSAGE_CLASS</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalMessageClass = new PidTagPropertyDescriptor("PidTagOriginalMessageClass", "PR_ORIG_MESSAGE_CLASS", 0x004B, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalMessageId (<b>no canonical name</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalMessageId = new PidTagPropertyDescriptor("PidTagOriginalMessageId", null, 0x1046, 0x001F); //$NON-NLS-1$

	/**
	 * Gets the descriptor for PidTagOriginalSenderAddressType (<b>PR_ORIGINAL_SENDER_ADDRTYPE</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSenderAddressType = new PidTagPropertyDescriptor("PidTagOriginalSenderAddressType", "PR_ORIGINAL_SENDER_ADDRTYPE", 0x0066, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSenderEmailAddress (<b>PR_ORIGINAL_SENDER_EMAIL_ADDRESS</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSenderEmailAddress = new PidTagPropertyDescriptor("PidTagOriginalSenderEmailAddress", "PR_ORIGINAL_SENDER_EMAIL_ADDRESS", 0x0067, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSenderEntryId (<b>PR_ORIGINAL_SENDER_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSenderEntryId = new PidTagPropertyDescriptor("PidTagOriginalSenderEntryId", "PR_ORIGINAL_SENDER_ENTRYID", 0x005B, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSenderName (<b>PR_ORIGINAL_SENDER_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSenderName = new PidTagPropertyDescriptor("PidTagOriginalSenderName", "PR_ORIGINAL_SENDER_NAME", 0x005A, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSenderSearchKey (<b>PR_ORIGINAL_SENDER_SEARCH_KEY</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSenderSearchKey = new PidTagPropertyDescriptor("PidTagOriginalSenderSearchKey", "PR_ORIGINAL_SENDER_SEARCH_KEY", 0x005C, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSensitivity (<b>PR_ORIGINAL_SENSITIVITY</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSensitivity = new PidTagPropertyDescriptor("PidTagOriginalSensitivity", "PR_ORIGINAL_SENSITIVITY", 0x002E, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSentRepresentingAddressType (<b>PR_ORIGINAL_SENT_REPRESENTING_ADDRTYPE</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSentRepresentingAddressType = new PidTagPropertyDescriptor("PidTagOriginalSentRepresentingAddressType", "PR_ORIGINAL_SENT_REPRESENTING_ADDRTYPE", 0x0068, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSentRepresentingEmailAddress (<b>PR_ORIGINAL_SENT_REPRESENTING_EMAIL_ADDRESS</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSentRepresentingEmailAddress = new PidTagPropertyDescriptor("PidTagOriginalSentRepresentingEmailAddress", "PR_ORIGINAL_SENT_REPRESENTING_EMAIL_ADDRESS", 0x0069, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSentRepresentingEntryId (<b>PR_ORIGINAL_SENT_REPRESENTING_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSentRepresentingEntryId = new PidTagPropertyDescriptor("PidTagOriginalSentRepresentingEntryId", "PR_ORIGINAL_SENT_REPRESENTING_ENTRYID", 0x005E, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSentRepresentingName (<b>PR_ORIGINAL_SENT_REPRESENTING_NAME</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSentRepresentingName = new PidTagPropertyDescriptor("PidTagOriginalSentRepresentingName", "PR_ORIGINAL_SENT_REPRESENTING_NAME", 0x005D, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSentRepresentingSearchKey (<b>PR_ORIGINAL_SENT_REPRESENTING_SEARCH_KEY</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSentRepresentingSearchKey = new PidTagPropertyDescriptor("PidTagOriginalSentRepresentingSearchKey", "PR_ORIGINAL_SENT_REPRESENTING_SEARCH_KEY", 0x005F, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSubject (<b>PR_ORIGINAL_SUBJECT</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSubject = new PidTagPropertyDescriptor("PidTagOriginalSubject", "PR_ORIGINAL_SUBJECT", 0x0049, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginalSubmitTime (<b>PR_ORIGINAL_SUBMIT_TIME</b>) property.
	*/
	public static final PidTagPropertyDescriptor originalSubmitTime = new PidTagPropertyDescriptor("PidTagOriginalSubmitTime", "PR_ORIGINAL_SUBMIT_TIME", 0x004E, 0x0040); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginatorDeliveryReportRequested (<b>PR_ORIGINATOR_DELIVERY_REPORT_REQUESTED</b>) property.
	*/
	public static final PidTagPropertyDescriptor originatorDeliveryReportRequested = new PidTagPropertyDescriptor("PidTagOriginatorDeliveryReportRequested", "PR_ORIGINATOR_DELIVERY_REPORT_REQUESTED", 0x0023, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOriginatorNonDeliveryReportRequested (<b>PR_ORIGINATOR_NON_DELIVERY_REPORT_REQUESTED</b>) property.
	*/
	public static final PidTagPropertyDescriptor originatorNonDeliveryReportRequested = new PidTagPropertyDescriptor("PidTagOriginatorNonDeliveryReportRequested", "PR_ORIGINATOR_NON_DELIVERY_REPORT_REQUESTED", 0x0C08, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOscSyncEnabled (<b>PR_OSC_SYNC_ENABLEDONSERVER</b>) property.
	*/
	public static final PidTagPropertyDescriptor oscSyncEnabled = new PidTagPropertyDescriptor("PidTagOscSyncEnabled", "PR_OSC_SYNC_ENABLEDONSERVER", 0x7C24, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherAddressCity (<b>PR_OTHER_ADDRESS_CITY</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherAddressCity = new PidTagPropertyDescriptor("PidTagOtherAddressCity", "PR_OTHER_ADDRESS_CITY", 0x3A5F, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherAddressCountry (<b>PR_OTHER_ADDRESS_COUNTRY</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherAddressCountry = new PidTagPropertyDescriptor("PidTagOtherAddressCountry", "PR_OTHER_ADDRESS_COUNTRY", 0x3A60, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherAddressPostalCode (<b>PR_OTHER_ADDRESS_POSTAL_CODE</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherAddressPostalCode = new PidTagPropertyDescriptor("PidTagOtherAddressPostalCode", "PR_OTHER_ADDRESS_POSTAL_CODE", 0x3A61, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherAddressPostOfficeBox (<b>PR_OTHER_ADDRESS_POST_OFFICE_BOX</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherAddressPostOfficeBox = new PidTagPropertyDescriptor("PidTagOtherAddressPostOfficeBox", "PR_OTHER_ADDRESS_POST_OFFICE_BOX", 0x3A64, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherAddressStateOrProvince (<b>PR_OTHER_ADDRESS_STATE_OR_PROVINCE</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherAddressStateOrProvince = new PidTagPropertyDescriptor("PidTagOtherAddressStateOrProvince", "PR_OTHER_ADDRESS_STATE_OR_PROVINCE", 0x3A62, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherAddressStreet (<b>PR_OTHER_ADDRESS_STREET</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherAddressStreet = new PidTagPropertyDescriptor("PidTagOtherAddressStreet", "PR_OTHER_ADDRESS_STREET", 0x3A63, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOtherTelephoneNumber (<b>PR_OTHER_TELEPHONE_NUMBER</b>) property.
	*/
	public static final PidTagPropertyDescriptor otherTelephoneNumber = new PidTagPropertyDescriptor("PidTagOtherTelephoneNumber", "PR_OTHER_TELEPHONE_NUMBER", 0x3A1F, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOutOfOfficeState (<b>PR_OOF_STATE</b>) property.
	*/
	public static final PidTagPropertyDescriptor outOfOfficeState = new PidTagPropertyDescriptor("PidTagOutOfOfficeState", "PR_OOF_STATE", 0x661D, 0x000B); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagOwnerAppointmentId (<b>PR_OWNER_APPT_ID</b>) property.
	*/
	public static final PidTagPropertyDescriptor ownerAppointmentId = new PidTagPropertyDescriptor("PidTagOwnerAppointmentId", "PR_OWNER_APPT_ID", 0x0062, 0x0003); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagPagerTelephoneNumber (<b>PR_PAGER_TELEPHONE_NUMBER</b>) property.
	*/
	public static final PidTagPropertyDescriptor pagerTelephoneNumber = new PidTagPropertyDescriptor("PidTagPagerTelephoneNumber", "PR_PAGER_TELEPHONE_NUMBER", 0x3A21, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagParentEntryId (<b>PR_PARENT_ENTRYID</b>) property.
	*/
	public static final PidTagPropertyDescriptor parentEntryId = new PidTagPropertyDescriptor("PidTagParentEntryId", "PR_PARENT_ENTRYID", 0x0E09, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagParentFolderId (<b>no canonical name</b>) property.
	*/
	public static final PidTagPropertyDescriptor parentFolderId = new PidTagPropertyDescriptor("PidTagParentFolderId", null, 0x6749, 0x0014); //$NON-NLS-1$

	/**
	 * Gets the descriptor for PidTagParentKey (<b>PR_PARENT_KEY</b>) property.
	*/
	public static final PidTagPropertyDescriptor parentKey = new PidTagPropertyDescriptor("PidTagParentKey", "PR_PARENT_KEY", 0x0025, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagParentSourceKey (<b>PR_PARENT_SOURCE_KEY</b>) property.
	*/
	public static final PidTagPropertyDescriptor parentSourceKey = new PidTagPropertyDescriptor("PidTagParentSourceKey", "PR_PARENT_SOURCE_KEY", 0x65E1, 0x0102); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gets the descriptor for PidTagPersonalHomePage (<b>PR_PERSONAL_HOME_PAGE</b>) property.
	*/
	public static final PidTagPropertyDescriptor personalHomePage = new PidTagPropertyDescriptor("PidTagPersonalHomePage", "PR_PERSONAL_HOME_PAGE", 0x3A50, 0x001F); //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * A property descriptor for:
     * MAPI Property: PR_POLICY_TAG
     * Canonical name: PidTagPolicyTag
     * Property identifier: 0x3019
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor policyTag = new PidTagPropertyDescriptor("PidTagPolicyTag", "PR_POLICY_TAG",
            12313, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_POSTAL_ADDRESS
     * Canonical name: PidTagPostalAddress
     * Property identifier: 0x3a15
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor postalAddress = new PidTagPropertyDescriptor("PidTagPostalAddress",
            "PR_POSTAL_ADDRESS", 14869, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_POSTAL_CODE
     * Canonical name: PidTagPostalCode
     * Property identifier: 0x3a2a
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor postalCode = new PidTagPropertyDescriptor("PidTagPostalCode",
            "PR_POSTAL_CODE", 14890, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_POST_OFFICE_BOX
     * Canonical name: PidTagPostOfficeBox
     * Property identifier: 0x3a2b
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor postOfficeBox = new PidTagPropertyDescriptor("PidTagPostOfficeBox",
            "PR_POST_OFFICE_BOX", 14891, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_PREDECESSOR_CHANGE_LIST
     * Canonical name: PidTagPredecessorChangeList
     * Property identifier: 0x65e3
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor predecessorChangeList = new PidTagPropertyDescriptor("PidTagPredecessorChangeList",
            "PR_PREDECESSOR_CHANGE_LIST", 26083, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_PRIMARY_FAX_NUMBER
     * Canonical name: PidTagPrimaryFaxNumber
     * Property identifier: 0x3a23
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor primaryFaxNumber = new PidTagPropertyDescriptor("PidTagPrimaryFaxNumber",
            "PR_PRIMARY_FAX_NUMBER", 14883, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_PRIMARY_SEND_ACCT
     * Canonical name: PidTagPrimarySendAccount
     * Property identifier: 0xe28
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor primarySendAccount = new PidTagPropertyDescriptor("PidTagPrimarySendAccount",
            "PR_PRIMARY_SEND_ACCT", 3624, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_PRIMARY_TELEPHONE_NUMBER
     * Canonical name: PidTagPrimaryTelephoneNumber
     * Property identifier: 0x3a1a
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor primaryTelephoneNumber = new PidTagPropertyDescriptor("PidTagPrimaryTelephoneNumber",
            "PR_PRIMARY_TELEPHONE_NUMBER", 14874, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_PRIORITY
     * Canonical name: PidTagPriority
     * Property identifier: 0x26
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor priority = new PidTagPropertyDescriptor("PidTagPriority", "PR_PRIORITY", 38,
            3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_PROCESSED
     * Canonical name: PidTagProcessed
     * Property identifier: 0x7d01
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor processed = new PidTagPropertyDescriptor("PidTagProcessed", "PR_PROCESSED",
            32001, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_PROFESSION
     * Canonical name: PidTagProfession
     * Property identifier: 0x3a46
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor profession = new PidTagPropertyDescriptor("PidTagProfession", "PR_PROFESSION",
            14918, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_PROHIBIT_RECEIVE_QUOTA
     * Canonical name: PidTagProhibitReceiveQuota
     * Property identifier: 0x666a
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor prohibitReceiveQuota = new PidTagPropertyDescriptor("PidTagProhibitReceiveQuota",
            "PR_PROHIBIT_RECEIVE_QUOTA", 26218, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_PROHIBIT_SEND_QUOTA
     * Canonical name: PidTagProhibitSendQuota
     * Property identifier: 0x666e
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor prohibitSendQuota = new PidTagPropertyDescriptor("PidTagProhibitSendQuota",
            "PR_PROHIBIT_SEND_QUOTA", 26222, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_PURPORTED_SENDER_DOMAIN
     * Canonical name: PidTagPurportedSenderDomain
     * Property identifier: 0x4083
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor purportedSenderDomain = new PidTagPropertyDescriptor("PidTagPurportedSenderDomain",
            "PR_PURPORTED_SENDER_DOMAIN", 16515, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RADIO_TELEPHONE_NUMBER
     * Canonical name: PidTagRadioTelephoneNumber
     * Property identifier: 0x3a1d
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor radioTelephoneNumber = new PidTagPropertyDescriptor("PidTagRadioTelephoneNumber",
            "PR_RADIO_TELEPHONE_NUMBER", 14877, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_READ
     * Canonical name: PidTagRead
     * Property identifier: 0xe69
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor read = new PidTagPropertyDescriptor("PidTagRead", "PR_READ", 3689, 11);
    /**
     * A property descriptor for:
     * Canonical name: PidTagReadReceiptAddressType
     * Property identifier: 0x4029
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor readReceiptAddressType = new PidTagPropertyDescriptor("PidTagReadReceiptAddressType",
            null, 16425, 31);
    /**
     * A property descriptor for:
     * Canonical name: PidTagReadReceiptEmailAddress
     * Property identifier: 0x402a
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor readReceiptEmailAddress = new PidTagPropertyDescriptor("PidTagReadReceiptEmailAddress",
            null, 16426, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_READ_RECEIPT_ENTRYID
     * Canonical name: PidTagReadReceiptEntryId
     * Property identifier: 0x46
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor readReceiptEntryId = new PidTagPropertyDescriptor("PidTagReadReceiptEntryId",
            "PR_READ_RECEIPT_ENTRYID", 70, 258);
    /**
     * A property descriptor for:
     * Canonical name: PidTagReadReceiptName
     * Property identifier: 0x402b
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor readReceiptName = new PidTagPropertyDescriptor("PidTagReadReceiptName", null,
            16427, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_READ_RECEIPT_REQUESTED
     * Canonical name: PidTagReadReceiptRequested
     * Property identifier: 0x29
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor readReceiptRequested = new PidTagPropertyDescriptor("PidTagReadReceiptRequested",
            "PR_READ_RECEIPT_REQUESTED", 41, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_READ_RECEIPT_SEARCH_KEY
     * Canonical name: PidTagReadReceiptSearchKey
     * Property identifier: 0x53
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor readReceiptSearchKey = new PidTagPropertyDescriptor("PidTagReadReceiptSearchKey",
            "PR_READ_RECEIPT_SEARCH_KEY", 83, 258);
    /**
     * A property descriptor for:
     * Canonical name: PidTagReadReceiptSmtpAddress
     * Property identifier: 0x5d05
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor readReceiptSmtpAddress = new PidTagPropertyDescriptor("PidTagReadReceiptSmtpAddress",
            null, 23813, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECEIPT_TIME
     * Canonical name: PidTagReceiptTime
     * Property identifier: 0x2a
     * Type information: 0x40
     */
    public static final PidTagPropertyDescriptor receiptTime = new PidTagPropertyDescriptor("PidTagReceiptTime",
            "PR_RECEIPT_TIME", 42, 64);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECEIVED_BY_ADDRTYPE
     * Canonical name: PidTagReceivedByAddressType
     * Property identifier: 0x75
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor receivedByAddressType = new PidTagPropertyDescriptor("PidTagReceivedByAddressType",
            "PR_RECEIVED_BY_ADDRTYPE", 117, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECEIVED_BY_EMAIL_ADDRESS
     * Canonical name: PidTagReceivedByEmailAddress
     * Property identifier: 0x76
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor receivedByEmailAddress = new PidTagPropertyDescriptor("PidTagReceivedByEmailAddress",
            "PR_RECEIVED_BY_EMAIL_ADDRESS", 118, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECEIVED_BY_ENTRYID
     * Canonical name: PidTagReceivedByEntryId
     * Property identifier: 0x3f
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor receivedByEntryId = new PidTagPropertyDescriptor("PidTagReceivedByEntryId",
            "PR_RECEIVED_BY_ENTRYID", 63, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECEIVED_BY_NAME
     * Canonical name: PidTagReceivedByName
     * Property identifier: 0x40
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor receivedByName = new PidTagPropertyDescriptor("PidTagReceivedByName",
            "PR_RECEIVED_BY_NAME", 64, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECEIVED_BY_SEARCH_KEY
     * Canonical name: PidTagReceivedBySearchKey
     * Property identifier: 0x51
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor receivedBySearchKey = new PidTagPropertyDescriptor("PidTagReceivedBySearchKey",
            "PR_RECEIVED_BY_SEARCH_KEY", 81, 258);
    /**
     * A property descriptor for:
     * Canonical name: PidTagReceivedBySmtpAddress
     * Property identifier: 0x5d07
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor receivedBySmtpAddress = new PidTagPropertyDescriptor("PidTagReceivedBySmtpAddress", null,
            23815, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RCVD_REPRESENTING_ADDRTYPE
     * Canonical name: PidTagReceivedRepresentingAddressType
     * Property identifier: 0x77
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor receivedRepresentingAddressType = new PidTagPropertyDescriptor("PidTagReceivedRepresentingAddressType",
            "PR_RCVD_REPRESENTING_ADDRTYPE", 119, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RCVD_REPRESENTING_EMAIL_ADDRESS
     * Canonical name: PidTagReceivedRepresentingEmailAddress
     * Property identifier: 0x78
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor receivedRepresentingEmailAddress = new PidTagPropertyDescriptor("PidTagReceivedRepresentingEmailAddress",
            "PR_RCVD_REPRESENTING_EMAIL_ADDRESS", 120, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RCVD_REPRESENTING_ENTRYID
     * Canonical name: PidTagReceivedRepresentingEntryId
     * Property identifier: 0x43
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor receivedRepresentingEntryId = new PidTagPropertyDescriptor("PidTagReceivedRepresentingEntryId",
            "PR_RCVD_REPRESENTING_ENTRYID", 67, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RCVD_REPRESENTING_NAME
     * Canonical name: PidTagReceivedRepresentingName
     * Property identifier: 0x44
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor receivedRepresentingName = new PidTagPropertyDescriptor("PidTagReceivedRepresentingName",
            "PR_RCVD_REPRESENTING_NAME", 68, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RCVD_REPRESENTING_SEARCH_KEY
     * Canonical name: PidTagReceivedRepresentingSearchKey
     * Property identifier: 0x52
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor receivedRepresentingSearchKey = new PidTagPropertyDescriptor("PidTagReceivedRepresentingSearchKey",
            "PR_RCVD_REPRESENTING_SEARCH_KEY", 82, 258);
    /**
     * A property descriptor for:
     * Canonical name: PidTagReceivedRepresentingSmtpAddress
     * Property identifier: 0x5d08
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor receivedRepresentingSmtpAddress = new PidTagPropertyDescriptor("PidTagReceivedRepresentingSmtpAddress",
            null, 23816, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECIPIENT_DISPLAY_NAME
     * Canonical name: PidTagRecipientDisplayName
     * Property identifier: 0x5ff6
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor recipientDisplayName = new PidTagPropertyDescriptor("PidTagRecipientDisplayName",
            "PR_RECIPIENT_DISPLAY_NAME", 24566, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECIPIENT_ENTRYID
     * Canonical name: PidTagRecipientEntryId
     * Property identifier: 0x5ff7
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor recipientEntryId = new PidTagPropertyDescriptor("PidTagRecipientEntryId",
            "PR_RECIPIENT_ENTRYID", 24567, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECIPIENT_FLAGS
     * Canonical name: PidTagRecipientFlags
     * Property identifier: 0x5ffd
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor recipientFlags = new PidTagPropertyDescriptor("PidTagRecipientFlags",
            "PR_RECIPIENT_FLAGS", 24573, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECIPIENT_ORDER
     * Canonical name: PidTagRecipientOrder
     * Property identifier: 0x5fdf
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor recipientOrder = new PidTagPropertyDescriptor("PidTagRecipientOrder",
            "PR_RECIPIENT_ORDER", 24543, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECIPIENT_PROPOSED
     * Canonical name: PidTagRecipientProposed
     * Property identifier: 0x5fe1
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor recipientProposed = new PidTagPropertyDescriptor("PidTagRecipientProposed",
            "PR_RECIPIENT_PROPOSED", 24545, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECIPIENT_PROPOSEDENDTIME
     * Canonical name: PidTagRecipientProposedEndTime
     * Property identifier: 0x5fe4
     * Type information: 0x40
     */
    public static final PidTagPropertyDescriptor recipientProposedEndTime = new PidTagPropertyDescriptor("PidTagRecipientProposedEndTime",
            "PR_RECIPIENT_PROPOSEDENDTIME", 24548, 64);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECIPIENT_PROPOSEDSTARTTIME
     * Canonical name: PidTagRecipientProposedStartTime
     * Property identifier: 0x5fe3
     * Type information: 0x40
     */
    public static final PidTagPropertyDescriptor recipientProposedStartTime = new PidTagPropertyDescriptor("PidTagRecipientProposedStartTime",
            "PR_RECIPIENT_PROPOSEDSTARTTIME", 24547, 64);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECIPIENT_REASSIGNMENT_PROHIBITED
     * Canonical name: PidTagRecipientReassignmentProhibited
     * Property identifier: 0x2b
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor recipientReassignmentProhibited = new PidTagPropertyDescriptor("PidTagRecipientReassignmentProhibited",
            "PR_RECIPIENT_REASSIGNMENT_PROHIBITED", 43, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECIPIENT_TRACKSTATUS
     * Canonical name: PidTagRecipientTrackStatus
     * Property identifier: 0x5fff
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor recipientTrackStatus = new PidTagPropertyDescriptor("PidTagRecipientTrackStatus",
            "PR_RECIPIENT_TRACKSTATUS", 24575, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECIPIENT_TRACKSTATUS_TIME
     * Canonical name: PidTagRecipientTrackStatusTime
     * Property identifier: 0x5ffb
     * Type information: 0x40
     */
    public static final PidTagPropertyDescriptor recipientTrackStatusTime = new PidTagPropertyDescriptor("PidTagRecipientTrackStatusTime",
            "PR_RECIPIENT_TRACKSTATUS_TIME", 24571, 64);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECIPIENT_TYPE
     * Canonical name: PidTagRecipientType
     * Property identifier: 0xc15
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor recipientType = new PidTagPropertyDescriptor("PidTagRecipientType",
            "PR_RECIPIENT_TYPE", 3093, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RECORD_KEY
     * Canonical name: PidTagRecordKey
     * Property identifier: 0xff9
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor recordKey = new PidTagPropertyDescriptor("PidTagRecordKey", "PR_RECORD_KEY",
            4089, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REFERRED_BY_NAME
     * Canonical name: PidTagReferredByName
     * Property identifier: 0x3a47
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor referredByName = new PidTagPropertyDescriptor("PidTagReferredByName",
            "PR_REFERRED_BY_NAME", 14919, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REM_ONLINE_ENTRYID
     * Canonical name: PidTagRemindersOnlineEntryId
     * Property identifier: 0x36d5
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor remindersOnlineEntryId = new PidTagPropertyDescriptor("PidTagRemindersOnlineEntryId",
            "PR_REM_ONLINE_ENTRYID", 14037, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_DSN_REMOTE_MTA
     * Canonical name: PidTagRemoteMessageTransferAgent
     * Property identifier: 0xc21
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor remoteMessageTransferAgent = new PidTagPropertyDescriptor("PidTagRemoteMessageTransferAgent",
            "PR_DSN_REMOTE_MTA", 3105, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RENDERING_POSITION
     * Canonical name: PidTagRenderingPosition
     * Property identifier: 0x370b
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor renderingPosition = new PidTagPropertyDescriptor("PidTagRenderingPosition",
            "PR_RENDERING_POSITION", 14091, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPLY_RECIPIENT_ENTRIES
     * Canonical name: PidTagReplyRecipientEntries
     * Property identifier: 0x4f
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor replyRecipientEntries = new PidTagPropertyDescriptor("PidTagReplyRecipientEntries",
            "PR_REPLY_RECIPIENT_ENTRIES", 79, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPLY_RECIPIENT_NAMES
     * Canonical name: PidTagReplyRecipientNames
     * Property identifier: 0x50
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor replyRecipientNames = new PidTagPropertyDescriptor("PidTagReplyRecipientNames",
            "PR_REPLY_RECIPIENT_NAMES", 80, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPLY_REQUESTED
     * Canonical name: PidTagReplyRequested
     * Property identifier: 0xc17
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor replyRequested = new PidTagPropertyDescriptor("PidTagReplyRequested",
            "PR_REPLY_REQUESTED", 3095, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPLY_TEMPLATE_ID
     * Canonical name: PidTagReplyTemplateId
     * Property identifier: 0x65c2
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor replyTemplateId = new PidTagPropertyDescriptor("PidTagReplyTemplateId",
            "PR_REPLY_TEMPLATE_ID", 26050, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPLY_TIME
     * Canonical name: PidTagReplyTime
     * Property identifier: 0x30
     * Type information: 0x40
     */
    public static final PidTagPropertyDescriptor replyTime = new PidTagPropertyDescriptor("PidTagReplyTime", "PR_REPLY_TIME",
            48, 64);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPORT_DISPOSITION_W
     * Canonical name: PidTagReportDisposition
     * Property identifier: 0x80
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor reportDisposition = new PidTagPropertyDescriptor("PidTagReportDisposition",
            "PR_REPORT_DISPOSITION_W", 128, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPORT_DISPOSITION_MODE_W
     * Canonical name: PidTagReportDispositionMode
     * Property identifier: 0x81
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor reportDispositionMode = new PidTagPropertyDescriptor("PidTagReportDispositionMode",
            "PR_REPORT_DISPOSITION_MODE_W", 129, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPORT_ENTRYID
     * Canonical name: PidTagReportEntryId
     * Property identifier: 0x45
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor reportEntryId = new PidTagPropertyDescriptor("PidTagReportEntryId",
            "PR_REPORT_ENTRYID", 69, 258);
    /**
     * A property descriptor for:
     * Canonical name: PidTagReportingMessageTransferAgent
     * Property identifier: 0x6820
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor reportingMessageTransferAgent = new PidTagPropertyDescriptor("PidTagReportingMessageTransferAgent",
            null, 26656, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPORT_NAME
     * Canonical name: PidTagReportName
     * Property identifier: 0x3a
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor reportName = new PidTagPropertyDescriptor("PidTagReportName",
            "PR_REPORT_NAME", 58, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPORT_SEARCH_KEY
     * Canonical name: PidTagReportSearchKey
     * Property identifier: 0x54
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor reportSearchKey = new PidTagPropertyDescriptor("PidTagReportSearchKey",
            "PR_REPORT_SEARCH_KEY", 84, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPORT_TAG
     * Canonical name: PidTagReportTag
     * Property identifier: 0x31
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor reportTag = new PidTagPropertyDescriptor("PidTagReportTag", "PR_REPORT_TAG",
            49, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPORT_TEXT
     * Canonical name: PidTagReportText
     * Property identifier: 0x1001
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor reportText = new PidTagPropertyDescriptor("PidTagReportText",
            "PR_REPORT_TEXT", 4097, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_REPORT_TIME
     * Canonical name: PidTagReportTime
     * Property identifier: 0x32
     * Type information: 0x40
     */
    public static final PidTagPropertyDescriptor reportTime = new PidTagPropertyDescriptor("PidTagReportTime",
            "PR_REPORT_TIME", 50, 64);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RESOLVE_METHOD
     * Canonical name: PidTagResolveMethod
     * Property identifier: 0x3fe7
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor resolveMethod = new PidTagPropertyDescriptor("PidTagResolveMethod",
            "PR_RESOLVE_METHOD", 16359, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RESPONSE_REQUESTED
     * Canonical name: PidTagResponseRequested
     * Property identifier: 0x63
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor responseRequested = new PidTagPropertyDescriptor("PidTagResponseRequested",
            "PR_RESPONSE_REQUESTED", 99, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RESPONSIBILITY
     * Canonical name: PidTagResponsibility
     * Property identifier: 0xe0f
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor responsibility = new PidTagPropertyDescriptor("PidTagResponsibility",
            "PR_RESPONSIBILITY", 3599, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RETENTION_DATE
     * Canonical name: PidTagRetentionDate
     * Property identifier: 0x301c
     * Type information: 0x40
     */
    public static final PidTagPropertyDescriptor retentionDate = new PidTagPropertyDescriptor("PidTagRetentionDate",
            "PR_RETENTION_DATE", 12316, 64);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RETENTION_FLAGS
     * Canonical name: PidTagRetentionFlags
     * Property identifier: 0x301d
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor retentionFlags = new PidTagPropertyDescriptor("PidTagRetentionFlags",
            "PR_RETENTION_FLAGS", 12317, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RETENTION_PERIOD
     * Canonical name: PidTagRetentionPeriod
     * Property identifier: 0x301a
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor retentionPeriod = new PidTagPropertyDescriptor("PidTagRetentionPeriod",
            "PR_RETENTION_PERIOD", 12314, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RIGHTS
     * Canonical name: PidTagRights
     * Property identifier: 0x6639
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor rights = new PidTagPropertyDescriptor("PidTagRights", "PR_RIGHTS", 26169,
            3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_ROAMING_DATATYPES
     * Canonical name: PidTagRoamingDatatypes
     * Property identifier: 0x7c06
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor roamingDatatypes = new PidTagPropertyDescriptor("PidTagRoamingDatatypes",
            "PR_ROAMING_DATATYPES", 31750, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_ROAMING_DICTIONARY
     * Canonical name: PidTagRoamingDictionary
     * Property identifier: 0x7c07
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor roamingDictionary = new PidTagPropertyDescriptor("PidTagRoamingDictionary",
            "PR_ROAMING_DICTIONARY", 31751, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_ROAMING_XMLSTREAM
     * Canonical name: PidTagRoamingXmlStream
     * Property identifier: 0x7c08
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor roamingXmlStream = new PidTagPropertyDescriptor("PidTagRoamingXmlStream",
            "PR_ROAMING_XMLSTREAM", 31752, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_ROWID
     * Canonical name: PidTagRowid
     * Property identifier: 0x3000
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor rowid = new PidTagPropertyDescriptor("PidTagRowid", "PR_ROWID", 12288, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_ROW_TYPE
     * Canonical name: PidTagRowType
     * Property identifier: 0xff5
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor rowType = new PidTagPropertyDescriptor("PidTagRowType", "PR_ROW_TYPE",
            4085, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RTF_COMPRESSED
     * Canonical name: PidTagRtfCompressed
     * Property identifier: 0x1009
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor rtfCompressed = new PidTagPropertyDescriptor("PidTagRtfCompressed",
            "PR_RTF_COMPRESSED", 4105, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RTF_IN_SYNC
     * Canonical name: PidTagRtfInSync
     * Property identifier: 0xe1f
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor rtfInSync = new PidTagPropertyDescriptor("PidTagRtfInSync", "PR_RTF_IN_SYNC",
            3615, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_ACTION_NUMBER
     * Canonical name: PidTagRuleActionNumber
     * Property identifier: 0x6650
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor ruleActionNumber = new PidTagPropertyDescriptor("PidTagRuleActionNumber",
            "PR_RULE_ACTION_NUMBER", 26192, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_ACTIONS
     * Canonical name: PidTagRuleActions
     * Property identifier: 0x6680
     * Type information: 0xfe
     */
    public static final PidTagPropertyDescriptor ruleActions = new PidTagPropertyDescriptor("PidTagRuleActions",
            "PR_RULE_ACTIONS", 26240, 254);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_ACTION_TYPE
     * Canonical name: PidTagRuleActionType
     * Property identifier: 0x6649
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor ruleActionType = new PidTagPropertyDescriptor("PidTagRuleActionType",
            "PR_RULE_ACTION_TYPE", 26185, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_CONDITION
     * Canonical name: PidTagRuleCondition
     * Property identifier: 0x6679
     * Type information: 0xfd
     */
    public static final PidTagPropertyDescriptor ruleCondition = new PidTagPropertyDescriptor("PidTagRuleCondition",
            "PR_RULE_CONDITION", 26233, 253);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_ERROR
     * Canonical name: PidTagRuleError
     * Property identifier: 0x6648
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor ruleError = new PidTagPropertyDescriptor("PidTagRuleError", "PR_RULE_ERROR",
            26184, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_FOLDER_ENTRYID
     * Canonical name: PidTagRuleFolderEntryId
     * Property identifier: 0x6651
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor ruleFolderEntryId = new PidTagPropertyDescriptor("PidTagRuleFolderEntryId",
            "PR_RULE_FOLDER_ENTRYID", 26193, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_ID
     * Canonical name: PidTagRuleId
     * Property identifier: 0x6674
     * Type information: 0x14
     */
    public static final PidTagPropertyDescriptor ruleId = new PidTagPropertyDescriptor("PidTagRuleId", "PR_RULE_ID", 26228,
            20);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_IDS
     * Canonical name: PidTagRuleIds
     * Property identifier: 0x6675
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor ruleIds = new PidTagPropertyDescriptor("PidTagRuleIds", "PR_RULE_IDS",
            26229, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_LEVEL
     * Canonical name: PidTagRuleLevel
     * Property identifier: 0x6683
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor ruleLevel = new PidTagPropertyDescriptor("PidTagRuleLevel", "PR_RULE_LEVEL",
            26243, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_MSG_LEVEL
     * Canonical name: PidTagRuleMessageLevel
     * Property identifier: 0x65ed
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor ruleMessageLevel = new PidTagPropertyDescriptor("PidTagRuleMessageLevel",
            "PR_RULE_MSG_LEVEL", 26093, 3);
    /**
     * A property descriptor for:
     * Canonical name: PidTagRuleMessageName
     * Property identifier: 0x65ec
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor ruleMessageName = new PidTagPropertyDescriptor("PidTagRuleMessageName", null,
            26092, 31);
    /**
     * A property descriptor for:
     * Canonical name: PidTagRuleMessageProvider
     * Property identifier: 0x65eb
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor ruleMessageProvider = new PidTagPropertyDescriptor("PidTagRuleMessageProvider", null,
            26091, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_MSG_PROVIDER_DATA
     * Canonical name: PidTagRuleMessageProviderData
     * Property identifier: 0x65ee
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor ruleMessageProviderData = new PidTagPropertyDescriptor("PidTagRuleMessageProviderData",
            "PR_RULE_MSG_PROVIDER_DATA", 26094, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_MSG_SEQUENCE
     * Canonical name: PidTagRuleMessageSequence
     * Property identifier: 0x65f3
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor ruleMessageSequence = new PidTagPropertyDescriptor("PidTagRuleMessageSequence",
            "PR_RULE_MSG_SEQUENCE", 26099, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_MSG_STATE
     * Canonical name: PidTagRuleMessageState
     * Property identifier: 0x65e9
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor ruleMessageState = new PidTagPropertyDescriptor("PidTagRuleMessageState",
            "PR_RULE_MSG_STATE", 26089, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_MSG_USER_FLAGS
     * Canonical name: PidTagRuleMessageUserFlags
     * Property identifier: 0x65ea
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor ruleMessageUserFlags = new PidTagPropertyDescriptor("PidTagRuleMessageUserFlags",
            "PR_RULE_MSG_USER_FLAGS", 26090, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_NAME
     * Canonical name: PidTagRuleName
     * Property identifier: 0x6682
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor ruleName = new PidTagPropertyDescriptor("PidTagRuleName", "PR_RULE_NAME",
            26242, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_PROVIDER
     * Canonical name: PidTagRuleProvider
     * Property identifier: 0x6681
     * Type information: 0x1f
     */
    public static final PidTagPropertyDescriptor ruleProvider = new PidTagPropertyDescriptor("PidTagRuleProvider",
            "PR_RULE_PROVIDER", 26241, 31);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_PROVIDER_DATA
     * Canonical name: PidTagRuleProviderData
     * Property identifier: 0x6684
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor ruleProviderData = new PidTagPropertyDescriptor("PidTagRuleProviderData",
            "PR_RULE_PROVIDER_DATA", 26244, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_SEQUENCE
     * Canonical name: PidTagRuleSequence
     * Property identifier: 0x6676
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor ruleSequence = new PidTagPropertyDescriptor("PidTagRuleSequence",
            "PR_RULE_SEQUENCE", 26230, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_STATE
     * Canonical name: PidTagRuleState
     * Property identifier: 0x6677
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor ruleState = new PidTagPropertyDescriptor("PidTagRuleState", "PR_RULE_STATE",
            26231, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RULE_USER_FLAGS
     * Canonical name: PidTagRuleUserFlags
     * Property identifier: 0x6678
     * Type information: 0x3
     */
    public static final PidTagPropertyDescriptor ruleUserFlags = new PidTagPropertyDescriptor("PidTagRuleUserFlags",
            "PR_RULE_USER_FLAGS", 26232, 3);
    /**
     * A property descriptor for:
     * MAPI Property: PR_RW_RULES_STREAM
     * Canonical name: PidTagRwRulesStream
     * Property identifier: 0x6802
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor rwRulesStream = new PidTagPropertyDescriptor("PidTagRwRulesStream",
            "PR_RW_RULES_STREAM", 26626, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_APPT_TOMBSTONE
     * Canonical name: PidTagScheduleInfoAppointmentTombstone
     * Property identifier: 0x686a
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor scheduleInfoAppointmentTombstone = new PidTagPropertyDescriptor("PidTagScheduleInfoAppointmentTombstone",
            "PR_SCHDINFO_APPT_TOMBSTONE", 26730, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_AUTO_ACCEPT_APPTS
     * Canonical name: PidTagScheduleInfoAutoAcceptAppointments
     * Property identifier: 0x686d
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor scheduleInfoAutoAcceptAppointments = new PidTagPropertyDescriptor("PidTagScheduleInfoAutoAcceptAppointments",
            "PR_SCHDINFO_AUTO_ACCEPT_APPTS", 26733, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_DELEGATE_ENTRYIDS
     * Canonical name: PidTagScheduleInfoDelegateEntryIds
     * Property identifier: 0x6845
     * Type information: 0x1102
     */
    public static final PidTagPropertyDescriptor scheduleInfoDelegateEntryIds = new PidTagPropertyDescriptor("PidTagScheduleInfoDelegateEntryIds",
            "PR_SCHDINFO_DELEGATE_ENTRYIDS", 26693, 4354);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_DELEGATE_NAMES
     * Canonical name: PidTagScheduleInfoDelegateNames
     * Property identifier: 0x6844
     * Type information: 0x101f
     */
    public static final PidTagPropertyDescriptor scheduleInfoDelegateNames = new PidTagPropertyDescriptor("PidTagScheduleInfoDelegateNames",
            "PR_SCHDINFO_DELEGATE_NAMES", 26692, 4127);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_DELEGATE_NAMES_W
     * Canonical name: PidTagScheduleInfoDelegateNamesW
     * Property identifier: 0x684a
     * Type information: 0x101f
     */
    public static final PidTagPropertyDescriptor scheduleInfoDelegateNamesW = new PidTagPropertyDescriptor("PidTagScheduleInfoDelegateNamesW",
            "PR_SCHDINFO_DELEGATE_NAMES_W", 26698, 4127);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_BOSS_WANTS_COPY
     * Canonical name: PidTagScheduleInfoDelegatorWantsCopy
     * Property identifier: 0x6842
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor scheduleInfoDelegatorWantsCopy = new PidTagPropertyDescriptor("PidTagScheduleInfoDelegatorWantsCopy",
            "PR_SCHDINFO_BOSS_WANTS_COPY", 26690, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_BOSS_WANTS_INFO
     * Canonical name: PidTagScheduleInfoDelegatorWantsInfo
     * Property identifier: 0x684b
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor scheduleInfoDelegatorWantsInfo = new PidTagPropertyDescriptor("PidTagScheduleInfoDelegatorWantsInfo",
            "PR_SCHDINFO_BOSS_WANTS_INFO", 26699, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_DISALLOW_OVERLAPPING_APPTS
     * Canonical name: PidTagScheduleInfoDisallowOverlappingAppts
     * Property identifier: 0x686f
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor scheduleInfoDisallowOverlappingAppts = new PidTagPropertyDescriptor("PidTagScheduleInfoDisallowOverlappingAppts",
            "PR_SCHDINFO_DISALLOW_OVERLAPPING_APPTS", 26735, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_DISALLOW_RECURRING_APPTS
     * Canonical name: PidTagScheduleInfoDisallowRecurringAppts
     * Property identifier: 0x686e
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor scheduleInfoDisallowRecurringAppts = new PidTagPropertyDescriptor("PidTagScheduleInfoDisallowRecurringAppts",
            "PR_SCHDINFO_DISALLOW_RECURRING_APPTS", 26734, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_DONT_MAIL_DELEGATES
     * Canonical name: PidTagScheduleInfoDontMailDelegates
     * Property identifier: 0x6843
     * Type information: 0xb
     */
    public static final PidTagPropertyDescriptor scheduleInfoDontMailDelegates = new PidTagPropertyDescriptor("PidTagScheduleInfoDontMailDelegates",
            "PR_SCHDINFO_DONT_MAIL_DELEGATES", 26691, 11);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_FREEBUSY
     * Canonical name: PidTagScheduleInfoFreeBusy
     * Property identifier: 0x686c
     * Type information: 0x102
     */
    public static final PidTagPropertyDescriptor scheduleInfoFreeBusy = new PidTagPropertyDescriptor("PidTagScheduleInfoFreeBusy",
            "PR_SCHDINFO_FREEBUSY", 26732, 258);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_FREEBUSY_OOF
     * Canonical name: PidTagScheduleInfoFreeBusyAway
     * Property identifier: 0x6856
     * Type information: 0x1102
     */
    public static final PidTagPropertyDescriptor scheduleInfoFreeBusyAway = new PidTagPropertyDescriptor("PidTagScheduleInfoFreeBusyAway",
            "PR_SCHDINFO_FREEBUSY_OOF", 26710, 4354);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_FREEBUSY_BUSY
     * Canonical name: PidTagScheduleInfoFreeBusyBusy
     * Property identifier: 0x6854
     * Type information: 0x1102
     */
    public static final PidTagPropertyDescriptor scheduleInfoFreeBusyBusy = new PidTagPropertyDescriptor("PidTagScheduleInfoFreeBusyBusy",
            "PR_SCHDINFO_FREEBUSY_BUSY", 26708, 4354);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_FREEBUSY_MERGED
     * Canonical name: PidTagScheduleInfoFreeBusyMerged
     * Property identifier: 0x6850
     * Type information: 0x1102
     */
    public static final PidTagPropertyDescriptor scheduleInfoFreeBusyMerged = new PidTagPropertyDescriptor("PidTagScheduleInfoFreeBusyMerged",
            "PR_SCHDINFO_FREEBUSY_MERGED", 26704, 4354);
    /**
     * A property descriptor for:
     * MAPI Property: PR_SCHDINFO_FREEBUSY_TENTATIVE
     * Canonical name: PidTagScheduleInfoFreeBusyTentative
     * Property identifier: 0x6852
     * Type information: 0x1102
     */
    public static final PidTagPropertyDescriptor scheduleInfoFreeBusyTentative = new PidTagPropertyDescriptor("PidTagScheduleInfoFreeBusyTentative",
            "PR_SCHDINFO_FREEBUSY_TENTATIVE", 26706, 4354);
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

	// static
	private static final KnownPropertyList instance;
	/**
	 * Declared before the static block on purpose. If this field or typeBindings were moved below
	 * the block, they would still be null when the block runs and the first addItem would throw.
	 */
	private static final List<PropertyDescriptor> registry = new List<PropertyDescriptor>();
	/**
	 * Keyed by descriptor object. Lookups from outside find a binding only when the key they pass
	 * is equal to one of the descriptor fields, so callers may need canonicalize first.
	 */
	final static Dictionary<PropertyDescriptor, Type> typeBindings = new Dictionary<PropertyDescriptor, Type>();
	/**
	 * Only declared here; the static block in this file adds nothing to it.
	 */
	final static Dictionary<PropertyDescriptor, Dictionary<Type, TypeMapping>> nestedTypeBindings =
	new Dictionary<PropertyDescriptor, Dictionary<Type, TypeMapping>>();
	/**
	 * Static field initializers and static blocks run in textual order. Every descriptor field
	 * above is therefore already assigned when this block reads them. A descriptor field declared
	 * below this block would still be null when collected, and a null entry would enter the
	 * registry.
	 */
	static
	{
		// Enumerate all known property descriptors
		collectKnownProperties();
		// The instance must be built after collection. Its constructor copies the registry, so
		// building it earlier would leave it with an empty list.
		instance = new KnownPropertyList();
		// Binds six integer-valued descriptors to the enum types that represent their values.
		// busyStatus and intendedBusyStatus share BusyStatusType, so one type may appear under
		// several keys. Each descriptor is added once; adding the same key again is not done here.
		typeBindings.addItem(importance, Operators.typeOf(ImportanceType.class));
		typeBindings.addItem(busyStatus, Operators.typeOf(BusyStatusType.class));
		typeBindings.addItem(intendedBusyStatus, Operators.typeOf(BusyStatusType.class));
		typeBindings.addItem(responseStatus, Operators.typeOf(ResponseStatusType.class));
		typeBindings.addItem(fileUnderId, Operators.typeOf(FileUnderIdType.class));
		typeBindings.addItem(postalAddressId, Operators.typeOf(PostalAddressIdType.class));
	}

	/**
	 * Runs exactly once, from the static block, before any instance exists. No other code in this
	 * file writes to the registry.
	 */
	private static void collectKnownProperties()
	{
		// The descriptor fields above are initialized before this static block runs, so their values
		// can be read here and collected into the registry.
		for (FieldInfo f : Operators.typeOf(KnownPropertyList.class).getFields())
		{
			// Only public static fields whose declared type is exactly one of these four classes
			// are collected. A descriptor field that is non-public, non-static, or declared with
			// any other type, including another subclass, is silently skipped. The private
			// instance field never matches because its type is KnownPropertyList.
			if (f.isStatic() && f.isPublic() && (f.getFieldType() == Operators.typeOf(PropertyDescriptor.class) || f.getFieldType() == Operators.typeOf(PidLidPropertyDescriptor.class) || f.getFieldType() == Operators.typeOf(PidTagPropertyDescriptor.class) || f.getFieldType() == Operators.typeOf(PidNamePropertyDescriptor.class)))
			{
				// Static fields are read without an owning object, hence the null target.
				PropertyDescriptor descriptor = (PropertyDescriptor)f.getValue(null);
				registry.addItem(descriptor);
			}
		}
	}

	// instance
	private final List<PropertyDescriptor> properties;

	/**
	 * Each instance holds its own list, copied from the registry at construction. Later changes to
	 * the registry do not reach existing instances.
	 */
	KnownPropertyList()
	{
		// The snapshot is taken under the registry's own monitor. It is consistent only if
		// anything that modifies the registry locks the same object.
		synchronized (registry)
		{
			this.properties = new List<PropertyDescriptor>(registry);
		}
	}

	/**
	 * Returns a fresh copy on every call rather than a shared object. Two results are independent
	 * lists with the same descriptors in the same order.
	 */
	public static KnownPropertyList create()
	{
		return new KnownPropertyList();
	}

	/**
	 * Iterates this instance's copy in registry order, which is the order in which the reflection
	 * scan returned the fields.
	 */
	public final Enumerator<PropertyDescriptor> getEnumerator()
	{
		return this.properties.getEnumerator();
	}

	/**
	 * Maps a descriptor to the registry's own object for it, so callers can compare by reference
	 * or use it as a key in typeBindings. Equality is decided by the descriptor's equals through
	 * indexOf. If several entries are equal, the first one wins.
	 */
	public final PropertyDescriptor canonicalize(PropertyDescriptor property)
	{
		int index = this.properties.indexOf(property);
		// An unknown descriptor is returned unchanged rather than rejected, so the result is never
		// a different unrelated object.
		return (index == -1) ? property : this.properties.get_Item(index);
	}

	/**
	 * The tag combines the property id in its high 16 bits with the property type in its low 16
	 * bits. The comparison is on the whole value, so the same id with another type does not match.
	 * For example, messageSecurityLabel is 0x001E0102 = 0x1E * 65536 + 0x0102 = 1966080 + 258 =
	 * 1966338. Returns null when nothing matches.
	 */
	public final PidTagPropertyDescriptor findTagProperty(long tag)
	{
		for (PropertyDescriptor property : this.properties)
		{
			// Descriptors of the other kinds yield null here and are passed over, so only tag
			// descriptors are compared.
			PidTagPropertyDescriptor tagProperty = Operators.as(property, PidTagPropertyDescriptor.class);
			if (tagProperty != null && tagProperty.getTag() == tag)
			{
				return tagProperty;
			}
		}

		return null;
	}

	/**
	 * A named property matches only if all three agree: property-set GUID, data type, and name.
	 * The same name under another set or type is a different property. Returns null when nothing
	 * matches.
	 */
	PidNamePropertyDescriptor findNamedProperty(String name, int type, Guid propertySet)
	{
		for (PropertyDescriptor property : this.properties)
		{
			PidNamePropertyDescriptor namedProperty = Operators.as(property, PidNamePropertyDescriptor.class);
			// The GUID and type checks come before the string comparison, so most candidates are
			// rejected without comparing names.
			if (namedProperty != null && Guid.areEqual(namedProperty.getPropertySet(), propertySet) && namedProperty.getDataType() == type && Strings.areEqual(namedProperty.getName(),name))
			{
				return namedProperty;
			}
		}

		return null;
	}

	/**
	 * A lid property matches only if property set, data type and long id all agree. For example,
	 * busyStatus is found by (33285, 3, GUID of propertySet2). The same lid with propertySet5 or
	 * with another type returns null.
	 */
	PidLidPropertyDescriptor findLidProperty(long lid, int type, Guid propertySet)
	{
		for (PropertyDescriptor property : this.properties)
		{
			PidLidPropertyDescriptor lidProperty = Operators.as(property, PidLidPropertyDescriptor.class);
			// Only PidLid descriptors take part; tag and named descriptors are skipped through the
			// null check.
			if (lidProperty != null && Guid.areEqual(lidProperty.getPropertySet(), propertySet) && lidProperty.getDataType() == type && lidProperty.getLongId() == lid)
			{
				return lidProperty;
			}
		}

		return null;
	}

	/**
	 * Satisfies Iterable by handing out the same enumerator as getEnumerator, so for-each loops
	 * walk this instance's copy in registry order.
	 */
	@Override
	public Iterator iterator() {
		return getEnumerator();
	}
}
