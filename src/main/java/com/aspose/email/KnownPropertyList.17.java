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
 */
final public class KnownPropertyList implements Iterable<PropertyDescriptor>
{
	
	/**
	 * Property type is PT_LONG
	 * Property name is PidLidBusyStatus
	 * Display name is dispidBusyStatus
	 * Lid is 33285
	 */
	public static final PidLidPropertyDescriptor busyStatus = 
	new PidLidPropertyDescriptor("PidLidBusyStatus","dispidBusyStatus",33285L,3,
	KnownPropertySets.propertySet2.getGuid());
	/**
	 * Lid is 32774
	   Property type is PT_LONG
	   Property name is PidLidFileUnderId
	   Display name is dispidFileUnderId
	 */
	public static final PidLidPropertyDescriptor fileUnderId = 
	new PidLidPropertyDescriptor("PidLidFileUnderId", "dispidFileUnderId", 32774L, 3, 
	KnownPropertySets.propertySet5.getGuid());
	/**
	 * Lid is 33316.
	   property type is PT_LONG
	   property name is PidLidIntendedBusyStatus
	   display name is dispidIntendedBusyStatus
	 */
	public static final PidLidPropertyDescriptor intendedBusyStatus = 
	new PidLidPropertyDescriptor("PidLidIntendedBusyStatus", "dispidIntendedBusyStatus", 33316L, 3,
	KnownPropertySets.propertySet2.getGuid());
	/**
	 * Lid is 32802.
	   Property type is PT_LONG
	   Property name is PidLidPostalAddressId
	   Display Name is dispidPostalAddressId
	 */
	public static final PidLidPropertyDescriptor postalAddressId = 
	new PidLidPropertyDescriptor("PidLidPostalAddressId", "dispidPostalAddressId", 32802L, 3, 
	KnownPropertySets.propertySet5.getGuid());
	/**
	 * Lid is 33304.
	 * Property type is PT_LONG
	   property name is PidLidResponseStatus
	   display name is dispidResponseStatus
	 */
	public static final PidLidPropertyDescriptor responseStatus = 
	new PidLidPropertyDescriptor("PidLidResponseStatus","dispidResponseStatus",33304L,3,
	KnownPropertySets.propertySet2.getGuid());
	/**
	   Property type is PT_LONG
	   Property name is PidTagImportance
	   Display name is PR_IMPORTANCE
	 */
	public static final PidTagPropertyDescriptor importance = 
	new PidTagPropertyDescriptor("PidTagImportance","PR_IMPORTANCE",23,3);
	/**
	 * Type is PT_BINARY
	 *    Tag is 0x001E0102
	 */
	public static final PidTagPropertyDescriptor messageSecurityLabel = 
	new PidTagPropertyDescriptor("","PR_MESSAGE_SECURITY_LABEL",1966338L);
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
	/**
	   Type is PT_STRING8
	   Tag is 0x0E24001E
	 */
	public static final PidTagPropertyDescriptor newsgroupName =
	new PidTagPropertyDescriptor("", "PR_NEWSGROUP_NAME", 237240350L);
	/**
	   Type is PT_STRING8
	   Tag is 0x1040001E
	 */
	public static final PidTagPropertyDescriptor nntpXref =
	new PidTagPropertyDescriptor("", "PR_NNTP_XREF", 272629790L);
	/**
	   Type is PT_LONG
	   Tag is 0x003E0003
	 */
	public static final PidTagPropertyDescriptor nonReceiptReason =
	new PidTagPropertyDescriptor("", "PR_NON_RECEIPT_REASON", 4063235L);
	/**
	   Type is PT_BINARY
	   Tag is 0x001F0102
	 */
	public static final PidTagPropertyDescriptor obsoletedIpms =
	new PidTagPropertyDescriptor("", "PR_OBSOLETED_IPMS", 2031874L);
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
	   Type is PT_BINARY
	   Tag is 0x3E060102
	 */
	public static final PidTagPropertyDescriptor ownStoreEntryid =
	new PidTagPropertyDescriptor("", "PR_OWN_STORE_ENTRYID", 1040580866L);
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
	 * Type is PT_BINARY
	   Tag is 0x39040102
	 */
	public static final PidTagPropertyDescriptor primaryCapability =
	new PidTagPropertyDescriptor("", "PR_PRIMARY_CAPABILITY", 956563714L);
	/**
	 * Type is PT_STRING8
	   Tag is 0x3D12001E
	 */
	public static final PidTagPropertyDescriptor profileName =
	new PidTagPropertyDescriptor("", "PR_PROFILE_NAME", 1024589854L);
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
	/**
	 * Type is PT_STRING8
	   Tag is 0x0C14001E
	 */
	public static final PidTagPropertyDescriptor recipientNumberForAdvice =
	new PidTagPropertyDescriptor("", "PR_RECIPIENT_NUMBER_FOR_ADVICE", 202637342L);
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
	/**
	 * Type is PT_OBJECT
	   Tag is 0x3607000D
	 */
	public static final PidTagPropertyDescriptor search =
	new PidTagPropertyDescriptor("", "PR_SEARCH", 906428429L);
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
	 * Type is PT_BINARY
	   	Tag is 0x00380102
	 */
	public static final PidTagPropertyDescriptor subjectIpm =
	new PidTagPropertyDescriptor("", "PR_SUBJECT_IPM", 3670274L);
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
				registry.addItem((PropertyDescriptor)descriptor);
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
