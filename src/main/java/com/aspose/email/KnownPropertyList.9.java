package com.aspose.email;

// Static property descriptors for policy, postal, receipt, recipient, report,
// rule and schedule properties.
public final class KnownPropertyList implements Iterable<PropertyDescriptor>
{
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

}
