package com.belvovio.search.internal.items;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.belvovio.external.mail.engine.shared.exchange.common.format.EnumFormatter;
import com.belvovio.external.mail.engine.shared.exchange.common.format.FilterSyntax;
import com.belvovio.external.mail.engine.shared.exchange.common.io.DataBuffer;
import com.belvovio.external.mail.engine.shared.exchange.common.query.Restriction;
import com.belvovio.external.mail.engine.shared.exchange.common.query.RestrictionEntry;
import com.belvovio.external.mail.engine.shared.exchange.common.text.TextBuilder;
import com.belvovio.external.mail.engine.shared.exchange.common.util.Converter;
import com.belvovio.external.mail.engine.shared.exchange.common.util.StringUtils;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.messages.FolderResponseMessage;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.messages.GetFolderRequest;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.messages.GetFolderResponse;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.BaseShape;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.FolderId;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.FolderInfo;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.FolderName;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.FolderReference;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.FolderShape;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.ItemContext;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.Mailbox;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.PropertyDefinition;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.PropertyName;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.PropertyPath;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.ResponseClass;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.Sensitivity;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.SensitivitySettings;
import com.belvovio.external.mail.engine.shared.exchange.ews.protocol.soap.xml.schema.types.VersionSettings;
import com.belvovio.external.mail.engine.shared.exchange.system.ConnectionOptions;
import com.belvovio.external.mail.engine.shared.exchange.system.Credentials;
import com.belvovio.external.mail.engine.shared.exchange.system.collections.specialized.OrderedDictionary;

abstract class ExchangeFolderSession extends ExchangeConnectionBase {
    private static class Binding {
        private MailMessage property;
        private ItemContext context;

        public final MailMessage getProperty() {
            return this.property;
        }

        private void setProperty(MailMessage value) {
            this.property = value;
        }

        private void setContext(ItemContext value) {
            this.context = value;
        }

        public Binding(MailMessage property, ItemContext context) {
            setProperty(property);
            setContext(context);
        }
    }

    protected String label;
    protected boolean includeAttachments;

    private MailboxFolders rootFolderCache;

    protected VersionSettings folderView;

    private FolderReference pendingFolder;
    String encodingName;
    Sensitivity sensitivity;
    private boolean enabled;

    /**
     * Set of key/value pairs.
     */
    protected OrderedDictionary<String, String> entries = new OrderedDictionary<String, String>();

    /**
     * Predefined properties keys.
     */
    static final PropertyKeys propertyKeys = PropertyKeys.getInstance();

    private boolean initialized;

    protected DataBuffer buffer = new DataBuffer(false);

    private int version = 1;

    private final TiffOptions tiffOptions = TiffOptions.getInstance();

    private OrderedDictionary<String, PropertyName> propertyMap = buildPropertyMap();

    private static final PropertyDefinition messageIsRead = createPropertyDefinition(PropertyName.MESSAGE_IS_READ);
    private static final PropertyDefinition itemIsDraft = createPropertyDefinition(PropertyName.ITEM_IS_DRAFT);
    private static final PropertyDefinition itemIsFromMe = createPropertyDefinition(PropertyName.ITEM_IS_FROM_ME);
    private static final PropertyDefinition itemDateTimeCreated = createPropertyDefinition(PropertyName.ITEM_DATE_TIME_CREATED);
    private static final PropertyDefinition itemDateTimeReceived = createPropertyDefinition(PropertyName.ITEM_DATE_TIME_RECEIVED);
    private static final PropertyDefinition itemDateTimeSent = createPropertyDefinition(PropertyName.ITEM_DATE_TIME_SENT);
    private static final PropertyDefinition itemHasAttachments = createPropertyDefinition(PropertyName.ITEM_HAS_ATTACHMENTS);
    private static final PropertyDefinition itemIsUnmodified = createPropertyDefinition(PropertyName.ITEM_IS_UNMODIFIED);
    private static final PropertyDefinition itemItemClass = createPropertyDefinition(PropertyName.ITEM_ITEM_CLASS);
    private static final PropertyDefinition itemIsSubmitted = createPropertyDefinition(PropertyName.ITEM_IS_SUBMITTED);
    private static final PropertyDefinition itemIsResend = createPropertyDefinition(PropertyName.ITEM_IS_RESEND);
    private static final PropertyDefinition messageInternetMessageId = createPropertyDefinition(
            PropertyName.MESSAGE_INTERNET_MESSAGE_ID);
    private static final PropertyDefinition messageCcRecipients = createPropertyDefinition(PropertyName.MESSAGE_CC_RECIPIENTS);
    private static final PropertyDefinition itemDisplayCc = createPropertyDefinition(PropertyName.ITEM_DISPLAY_CC);
    private static final PropertyDefinition messageToRecipients = createPropertyDefinition(PropertyName.MESSAGE_TO_RECIPIENTS);
    private static final PropertyDefinition itemDisplayTo = createPropertyDefinition(PropertyName.ITEM_DISPLAY_TO);
    private static final PropertyDefinition messageBccRecipients = createPropertyDefinition(
            PropertyName.MESSAGE_BCC_RECIPIENTS);
    private static final PropertyDefinition messageFrom = createPropertyDefinition(PropertyName.MESSAGE_FROM);
    private static final PropertyDefinition itemLastModifiedTime = createPropertyDefinition(PropertyName.ITEM_LAST_MODIFIED_TIME);

    private static final PropertyDefinition itemSize = createPropertyDefinition(PropertyName.ITEM_SIZE);
    private static final PropertyDefinition itemSubject = createPropertyDefinition(PropertyName.ITEM_SUBJECT);
    private static final PropertyDefinition itemInternetMessageHeaders = createPropertyDefinition(
            PropertyName.ITEM_INTERNET_MESSAGE_HEADERS);
    private static final PropertyDefinition messageSender = createPropertyDefinition(PropertyName.MESSAGE_SENDER);
    private static final PropertyDefinition itemAttachments = createPropertyDefinition(PropertyName.ITEM_ATTACHMENTS);

    /** Reference to the current connection. */
    protected ExchangeConnection connection;

    protected WorkerThread workerThread;

    protected Object lock = new Object();

    private final AtomicBoolean disposed = new AtomicBoolean(false);

    private static final FilterSyntax filterSyntax = new FilterSyntax(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), "",
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), "", StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), "",
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), "<", "<=", ">", ">=", "=", "!=",
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}));

    ExchangeFolderSession(String baseUrl, Credentials credentials, ConnectionOptions options) {
        super(baseUrl, credentials, options);
    }

    public boolean isInitialized() {
        synchronized (this.syncRoot) {
            return this.initialized;
        }
    }

    private FolderReference getPendingFolder() {
        synchronized (this.syncRoot) {
            return this.pendingFolder;
        }
    }

    private void setPendingFolder(FolderReference value) {
        synchronized (this.syncRoot) {
            this.pendingFolder = value;
        }
    }

    protected VersionSettings getFolderView() {
        return folderView;
    }

    public MailboxFolders getRootFolder() {
        MailboxFolders cache;

        synchronized (this.syncRoot) {
            cache = this.rootFolderCache;
        }

        if (null == cache) {
            this.rootFolderCache = createRootFolder();
        }

        return rootFolderCache;
    }

    protected ExchangeServiceClient buildRequest() {
        if (null == this.serviceClient) {
            this.serviceClient = new ExchangeServiceClient();
        }

        this.serviceClient.setHeaders(copyHeaders());
        this.serviceClient.setDomain(this.domain);
        this.serviceClient.setCredentials(getCredentials());
        this.serviceClient.setUserAgent(getUserAgent());
        this.serviceClient.setEndpoint(this.endpoint);
        this.serviceClient.setTimeout(getTimeout());
        this.serviceClient.setVersionInfo(buildVersionInfo(this.getFolderView()));

        if (getFallbackConnection() != null) {
            this.serviceClient.setFallbackConnection(getFallbackConnection());
        }

        this.serviceClient.setPendingFolder(getPendingFolder());

        this.serviceClient.setEnabled(this.enabled);
        this.serviceClient.setProxyInfo(getProxyInfo());

        if (this.sensitivity != null) {
            SensitivitySettings hbr = new SensitivitySettings();
            hbr.setSensitivity(this.sensitivity);
            this.serviceClient.setSensitivitySettings(hbr);
        }

        if (this.includeAttachments) {
            RestrictionEntry entry = createRestrictionEntry(this.label, getCredentials().resolve(null, null));
            this.serviceClient.getRequest().setRestriction(new Restriction());
            this.serviceClient.getRequest().getRestriction().setEntry(entry);
        }
        this.serviceClient.setVersion(getVersion());
        return this.serviceClient;
    }

    /**
     * Looks up the distinguished folders and caches their ids.
     */
    public MailboxFolders createRootFolder() {
        MailboxFolderIds root = null;

        long folderSize = 0;
        MailboxFolderIds[] refRoot = {root};
        long[] refFolderSize = {folderSize};
        loadFolders(null, refRoot, refFolderSize);
        root = refRoot[0];
        folderSize = refFolderSize[0];
        synchronized (this.syncRoot) {
            this.rootFolderCache = root;
            return rootFolderCache;
        }
    }

    // Fails only when none of the distinguished folders could be read.
    private void loadFolders(String mailbox, MailboxFolderIds[] rootFolder, long[] stateSize) {
        rootFolder[0] = new MailboxFolderIds();
        FolderId[] folderIds = new FolderId[12];

        for (int index = 0; index < folderIds.length; ++index) {
            folderIds[index] = new FolderId();

            if (!StringUtils.isNullOrEmpty(mailbox)) {
                folderIds[index].setMailbox(new Mailbox());
                folderIds[index].getMailbox().setAddress(mailbox);
            }
        }

        folderIds[0].setName(FolderName.MSGFOLDERROOT);
        folderIds[1].setName(FolderName.CALENDAR);
        folderIds[2].setName(FolderName.CONTACTS);
        folderIds[3].setName(FolderName.DELETEDITEMS);
        folderIds[4].setName(FolderName.DRAFTS);
        folderIds[5].setName(FolderName.INBOX);
        folderIds[6].setName(FolderName.JOURNAL);
        folderIds[7].setName(FolderName.NOTES);
        folderIds[8].setName(FolderName.OUTBOX);
        folderIds[9].setName(FolderName.SENTITEMS);
        folderIds[10].setName(FolderName.TASKS);
        folderIds[11].setName(FolderName.JUNKEMAIL);

        GetFolderRequest request = new GetFolderRequest();
        request.setFolderIds(folderIds);
        request.setFolderShape(new FolderShape());
        request.getFolderShape().setBaseShape(BaseShape.ID_ONLY);

        request.getFolderShape().setAdditionalProperties(new PropertyPath[] { toPropertyTag(PropertyKeys.MESSAGE_SIZE) });

        // Send request, and pick up the response.
        GetFolderResponse response = buildRequest().getFolder(request);

        int failureCount = 0;
        stateSize[0] = 0;
        TextBuilder failures = new TextBuilder(StringDecoder.decode(new byte[]{}));
        int folderIndex = -1;

        if (response.getResponseMessages().getItems() != null) {
            for (FolderResponseMessage item : (List<FolderResponseMessage>) (List) response.getResponseMessages()
                    .getItems()) {
                ++folderIndex;
                FolderName fname = folderIds[folderIndex].getName(); // Corresponding folder.

                if (item.getResponseClass() != ResponseClass.SUCCESS) {
                    failures.appendFormat(StringDecoder.decode(new byte[]{}),
                            EnumFormatter.format(fname), item.getMessageText());
                    ++failureCount;
                    continue;
                }

                if (item.getFolderList() == null || item.getFolders().length <= 0) {
                    continue;
                }

                FolderInfo entry = item.getFolders()[0];
                String fid = formatIdentifier(entry.getFolderId());

                if (entry.getExtendedPropertyList() != null && entry.getExtendedProperties().length > 0) {
                    stateSize[0] += Converter.toLong(entry.getExtendedProperties()[0].getItem().toString());
                }

                switch (fname) {
                    case MSGFOLDERROOT: {
                        rootFolder[0].setRootId(fid);
                        break;
                    }
                    case CALENDAR: {
                        rootFolder[0].setCalendarId(fid);
                        break;
                    }
                    case CONTACTS: {
                        rootFolder[0].setContactsId(fid);
                        break;
                    }
                    case DELETEDITEMS: {
                        rootFolder[0].setDeletedItemsId(fid);
                        break;
                    }
                    case DRAFTS: {
                        rootFolder[0].setDraftsId(fid);
                        break;
                    }
                    case INBOX: {
                        rootFolder[0].setInboxId(fid);
                        if (entry.getExtendedPropertyList() != null && entry.getExtendedProperties().length > 0) {
                            stateSize[0] = Converter.toLong(entry.getExtendedProperties()[0].getItem().toString());
                        }
                        break;
                    }
                    case JOURNAL: {
                        rootFolder[0].setJournalId(fid);
                        break;
                    }
                    case NOTES: {
                        rootFolder[0].setNotesId(fid);
                        break;
                    }
                    case OUTBOX: {
                        rootFolder[0].setOutboxId(fid);
                        break;
                    }
                    case SENTITEMS: {
                        rootFolder[0].setSentItemsId(fid);
                        break;
                    }
                    case TASKS: {
                        rootFolder[0].setTasksId(fid);
                        break;
                    }
                    case JUNKEMAIL: {
                        rootFolder[0].setJunkEmailId(fid);
                        break;
                    }
                }
            }
        }

        if (failureCount == folderIds.length) {
            throw new ExchangeException(failures.toString());
        }
    }
}
