/*
 * Runs mailbox operations against an Exchange Web Services endpoint for one session. Every server
 * call first goes through buildRequest, which reuses one service client and reapplies the headers,
 * credentials, version, impersonation and restriction held in the session's fields. Folder lookups
 * start from ids resolved by parseFolderId: they either read the twelve distinguished folders in
 * one batch or walk display-name paths one level at a time. Item searches page through FindItem
 * results, can recurse into subfolders, and get their filters and sort orders from the query's XML
 * form converted into server restriction and sort objects. Fetched items become messages or
 * message summaries, with extended MAPI-style properties decoded by toProperty and
 * convertPropertyValue using the numeric type codes shared with toPropertyType and toTypeCode.
 * syncRoot guards the initialised flag, the cached folder ids and the pending impersonation, while
 * lock guards the worker that disconnect and dispose shut down.
 */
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
import java.io.OutputStream;
import com.belvovio.vendor.mail.core.shared.lib.base.DateTimeValue;
import com.belvovio.vendor.mail.core.shared.lib.base.IndexConverter;
import com.belvovio.vendor.mail.core.shared.lib.base.collections.generic.ObjectList;
import com.belvovio.vendor.mail.core.shared.lib.base.exceptions.ValueConversionException;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.messages.ItemRequest;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.ArrayOfStringsType;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.BasePath;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.ExchangeItem;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.ExtendedFieldPath;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.ItemReference;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.MapiValueKind;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.PathArray;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.ResponseShape;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.ShapeKind;
import com.belvovio.vendor.mail.core.shared.lib.runtime.globalization.CharsetTable;
import com.belvovio.vendor.mail.core.shared.lib.runtime.interop.ObjectHelper;
import com.belvovio.vendor.mail.core.shared.lib.runtime.system.BooleanHelper;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.vendor.mail.core.shared.lib.runtime.system.DecimalValue;
import com.belvovio.vendor.mail.core.shared.lib.runtime.system.GuidValue;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.vendor.mail.core.shared.lib.runtime.system.TypeInfo;
import javax.xml.bind.JAXBElement;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.messages.FindItemRequest;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.messages.FindItemResponse;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.messages.FindItemResponseMessage;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.messages.GetItemRequest;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.messages.GetItemResponse;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.messages.ItemInfoResponseMessage;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.messages.QueryString;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.BaseFolderId;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.BaseItemId;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.CalendarView;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.DefaultShapeNames;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.EmailAddress;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.ExtendedProperty;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.FieldOrder;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.FindItemParent;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.IndexBasePoint;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.IndexedPageView;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.InternetHeader;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.ItemId;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.ItemQueryTraversal;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.ItemResponseShape;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.ItemType;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.MeetingItem;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.MessageType;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.MimeContent;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.PropertyPath;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.ResponseClass;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.SortOrder;
import com.belvovio.bundled.mail.engine.port.core.ews.web.services.soap.schema.types.UnindexedFieldUri;
import com.belvovio.bundled.mail.engine.port.core.runtime.DateTime;
import com.belvovio.bundled.mail.engine.port.core.runtime.IndexConverter;
import com.belvovio.bundled.mail.engine.port.core.runtime.collections.generic.Dictionary;
import com.belvovio.bundled.mail.engine.port.core.runtime.collections.generic.GenericList;
import com.belvovio.bundled.mail.engine.port.core.runtime.io.MemoryStream;
import com.belvovio.bundled.mail.engine.port.core.runtime.io.Stream;
import com.belvovio.bundled.mail.engine.port.core.system.cryptography.Base64Decoder;
import com.belvovio.bundled.mail.engine.port.core.system.encoding.Encoding;
import com.belvovio.bundled.mail.engine.port.core.system.io.File;
import com.belvovio.bundled.mail.engine.port.core.system.io.Path;
import com.belvovio.bundled.mail.engine.port.core.system.lang.Convert;
import com.belvovio.bundled.mail.engine.port.core.system.ops.Operators;
import com.belvovio.a.c.a.a.e.a.A.S;
import com.belvovio.a.c.a.a.e.a.i.ba;
import com.belvovio.a.c.a.a.e.a.i.bI;
import com.belvovio.a.c.a.a.e.a.i.dU;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.aG;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.aX;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.aZ;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.ai;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bB;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bQ;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bR;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bb;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bd;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bh;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bn;
import com.belvovio.a.c.a.a.e.c.a.a.a_2;
import com.belvovio.a.c.a.a.e.c.a.a.i;
import com.belvovio.a.c.a.a.e.c.b.f;
import com.belvovio.a.c.a.a.e.c.c.d;
import com.belvovio.external.email.api.net.runtime.lang.numbers.NumberFormatter;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.AndCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ComparisonCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ConstantValue;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ContainmentComparison;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ContainmentMode;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ContainsCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.EqualToCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ExistsCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.FieldOrConstant;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.GreaterThanCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.GreaterThanOrEqualCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ItemContext;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.LessThanCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.LessThanOrEqualCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.NotCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.NotEqualToCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.PathChoice;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.PropertyPath;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.SearchExpression;
import com.belvovio.external.email.api.net.runtime.types.DateTime;
import com.belvovio.external.email.api.net.runtime.types.errors.ArgumentOutOfRangeException;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.messages.FindFolderRequest;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.messages.FindFolderResponseMessage;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.messages.GetItemRequest;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.messages.ItemInfoResponseMessage;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.messages.ResponseCode;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.BaseFolderId;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.BaseItemId;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.BasePath;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.BaseShape;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.ComparisonRestriction;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.ConstantValue;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.FieldOrConstant;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.FieldPath;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.FieldUri;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.Folder;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.FolderResponseShape;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.FolderTraversal;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.Item;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.ItemId;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.ItemResponseShape;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.MessageItem;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.PostItem;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.ResponseClass;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.Restriction;
import com.belvovio.bundled.email.api.engine.impl.exchange.webservices.client.data.soap.types.TaskStatus;
import com.belvovio.bundled.email.api.engine.impl.runtime.conversion.ObjectHelper;
import com.belvovio.bundled.email.api.engine.impl.runtime.conversion.TypeInfo;
import com.belvovio.bundled.email.api.engine.impl.runtime.encoding.TextEncoding;
import com.belvovio.bundled.email.api.engine.impl.runtime.reflection.Operators;
import com.belvovio.bundled.email.api.engine.impl.system.EnumHelper;
import com.belvovio.bundled.email.api.engine.impl.system.IndexConverter;
import com.belvovio.bundled.email.api.engine.impl.system.TimeValue;
import com.belvovio.bundled.email.api.engine.impl.system.collections.generic.ObjectList;
import java.util.Iterator;

abstract 
class ExchangeFolderSession extends ExchangeConnectionBase {
    /**
     * Pairs a converted MailMessage with the ItemContext it was built from. loadItems creates one
     * Binding for each item that yielded a message, and loadProperties reads back only the message
     * through getProperty.
     */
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

    /**
     * Read only when includeAttachments is true. buildRequest then passes it, together with the
     * credentials' resolve(null, null) value, to createRestrictionEntry and installs the entry on
     * the client's request.
     */
    protected String label;
    /**
     * When true, every client returned by buildRequest gets a newly built Restriction holding the
     * entry made from label. When false, buildRequest does not touch the request's restriction at
     * all.
     */
    protected boolean includeAttachments;

    /**
     * Result of createRootFolder. getRootFolder reads it under syncRoot and builds it on first
     * use, when it is still null.
     */
    private MailboxFolders rootFolderCache;

    /**
     * Server version description. getFolderView returns it and buildRequest passes it to
     * buildVersionInfo on every call; buildVersionInfo calls methods on it directly, so it must be
     * set before the first request.
     */
    protected VersionSettings folderView;

    /**
     * Impersonation identity built by setStringField. Its accessors lock syncRoot, and
     * buildRequest copies it onto the client before each server call.
     */
    private FolderReference pendingFolder;
    /**
     * Passed as the third argument of convertPropertyValue, where it reaches adjustDateTime for
     * single and multi-valued system-time properties.
     */
    String encodingName;
    /**
     * When non-null, buildRequest wraps it in a new SensitivitySettings for the client; null
     * leaves the client's sensitivity settings as they are.
     */
    Sensitivity sensitivity;
    /**
     * Copied onto the client with setEnabled on every buildRequest.
     */
    private boolean enabled;

    /**
     * Set of key/value pairs.
     */
    protected OrderedDictionary<String, String> entries = new OrderedDictionary<String, String>();

    /**
     * Predefined properties keys.
     */
    static final PropertyKeys propertyKeys = PropertyKeys.getInstance();

    /**
     * Read under syncRoot by isInitialized. findFolderWithin splits a path into segments and
     * descends into subfolders only while this is true.
     */
    private boolean initialized;

    /**
     * Cleared by disconnect while a worker exists, and closed by dispose after disconnect has run.
     */
    protected DataBuffer buffer = new DataBuffer(false);

    /**
     * Starts at 1 and is returned by getVersion, which buildRequest copies onto the client; no
     * method here assigns it afterwards.
     */
    private int version = 1;

    private final TiffOptions tiffOptions = TiffOptions.getInstance();

    /**
     * Built once per session by buildPropertyMap. readRestrictionList and readPropertyRestriction
     * look up query field names here to find the property a sort entry or condition applies to.
     */
    private OrderedDictionary<String, PropertyName> propertyMap = buildPropertyMap();

    /**
     * Field paths built once per class and shared by all sessions; buildPropertySet lists them as
     * the properties getItemsBatched asks for, chosen by item type.
     */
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

    /**
     * Non-null only while a connection is active. disconnect shuts it down and sets it to null
     * under lock, which is how later calls to disconnect know there is nothing left to stop.
     */
    protected WorkerThread workerThread;

    /**
     * Monitor for disconnect, so releasing the connection, clearing the buffer and stopping the
     * worker happen as one step with respect to other callers of disconnect.
     */
    protected Object lock = new Object();

    private final AtomicBoolean disposed = new AtomicBoolean(false);

    /**
     * Built once per class from fixed strings; among its arguments are the literal comparison
     * operators <, <=, >, >=, = and !=.
     */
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

    /**
     * Passes the endpoint, credentials and options straight to ExchangeConnectionBase; the
     * session's own fields keep their initial values until set later.
     */
    ExchangeFolderSession(String baseUrl, Credentials credentials, ConnectionOptions options) {
        super(baseUrl, credentials, options);
    }

    /**
     * Locking syncRoot makes a value written on another thread visible to this read.
     */
    public boolean isInitialized() {
        synchronized (this.syncRoot) {
            return this.initialized;
        }
    }

    /**
     * Reads and writes of the pending value both lock syncRoot, so setStringField on one thread
     * and buildRequest on another see a complete value.
     */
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

    /**
     * Reads the cache under syncRoot and, when it is empty, calls createRootFolder, which contacts
     * the server and stores the result under the lock itself. The field is read again after that
     * store, so the caller gets the newly built object.
     */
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

    /**
     * Reuses one ExchangeServiceClient for the session, creating it on the first call, and
     * reapplies every connection setting before it is returned. Because settings are copied each
     * time, changes made between calls (headers, impersonation, sensitivity, restriction) apply to
     * the next request. Callers use the returned client at once for one operation such as
     * getFolder, findItem, findFolder or getItem.
     */
    protected ExchangeServiceClient buildRequest() {
        if (null == this.serviceClient) {
            this.serviceClient = new ExchangeServiceClient();
        }

        // The client receives a new list of copied pairs from copyHeaders, so later edits to
        // entries do not change a request already configured.
        this.serviceClient.setHeaders(copyHeaders());
        this.serviceClient.setDomain(this.domain);
        this.serviceClient.setCredentials(getCredentials());
        this.serviceClient.setUserAgent(getUserAgent());
        this.serviceClient.setEndpoint(this.endpoint);
        this.serviceClient.setTimeout(getTimeout());
        // The version header is recomputed from getFolderView on every call, so replacing
        // folderView changes the version of all later requests.
        this.serviceClient.setVersionInfo(buildVersionInfo(this.getFolderView()));

        if (getFallbackConnection() != null) {
            this.serviceClient.setFallbackConnection(getFallbackConnection());
        }

        // The pending impersonation is reapplied on every call, so a value stored by
        // setStringField affects all later requests, not just the next one.
        this.serviceClient.setPendingFolder(getPendingFolder());

        this.serviceClient.setEnabled(this.enabled);
        this.serviceClient.setProxyInfo(getProxyInfo());

        if (this.sensitivity != null) {
            SensitivitySettings hbr = new SensitivitySettings();
            hbr.setSensitivity(this.sensitivity);
            this.serviceClient.setSensitivitySettings(hbr);
        }

        // The restriction entry is rebuilt from label and the resolved credentials each time, and
        // a fresh Restriction is installed on the client's request before the entry is set on it.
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
        // Single-element arrays act as out parameters for loadFolders, which fills in the id set
        // and a folder size; only the id set is cached here.
        MailboxFolderIds root = null;

        long folderSize = 0;
        MailboxFolderIds[] refRoot = {root};
        long[] refFolderSize = {folderSize};
        loadFolders(null, refRoot, refFolderSize);
        root = refRoot[0];
        folderSize = refFolderSize[0];
        // Stored under syncRoot so the locked read in getRootFolder sees the finished object.
        synchronized (this.syncRoot) {
            this.rootFolderCache = root;
            return rootFolderCache;
        }
    }

    // Fails only when none of the distinguished folders could be read.
    private void loadFolders(String mailbox, MailboxFolderIds[] rootFolder, long[] stateSize) {
        // Allocated before any request, so the caller gets a non-null id set even when some of the
        // folder lookups fail.
        rootFolder[0] = new MailboxFolderIds();
        // Twelve ids, one for each distinguished folder named below, all sent in one GetFolder
        // request.
        FolderId[] folderIds = new FolderId[12];

        for (int index = 0; index < folderIds.length; ++index) {
            folderIds[index] = new FolderId();

            // A non-empty mailbox address is applied to all twelve ids, so every lookup goes to
            // that mailbox; null or empty leaves the mailbox unset on each id.
            if (!StringUtils.isNullOrEmpty(mailbox)) {
                folderIds[index].setMailbox(new Mailbox());
                folderIds[index].getMailbox().setAddress(mailbox);
            }
        }

        // The position of each name matters: the response loop takes response n as the answer for
        // folderIds[n], using folderIndex to find the folder name.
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
        // ID_ONLY keeps the response small; the one extra property requested is the tag for
        // PropertyKeys.MESSAGE_SIZE, read back below from each folder's first extended property.
        request.getFolderShape().setBaseShape(BaseShape.ID_ONLY);

        request.getFolderShape().setAdditionalProperties(new PropertyPath[] { toPropertyTag(PropertyKeys.MESSAGE_SIZE) });

        // Send request, and pick up the response.
        GetFolderResponse response = buildRequest().getFolder(request);

        // Failure texts are gathered in failures so that, when every lookup fails, the thrown
        // ExchangeException carries all of them.
        int failureCount = 0;
        // Reset before any size is added, so a value left in the caller's array never carries
        // over.
        stateSize[0] = 0;
        TextBuilder failures = new TextBuilder(StringDecoder.decode(new byte[]{}));
        int folderIndex = -1;

        // A response with no messages sets no ids and, with failureCount still 0, returns without
        // error.
        if (response.getResponseMessages().getItems() != null) {
            for (FolderResponseMessage item : (List<FolderResponseMessage>) (List) response.getResponseMessages()
                    .getItems()) {
                // Advanced before any continue, so folderIndex stays aligned with folderIds even
                // for failed or empty responses.
                ++folderIndex;
                FolderName fname = folderIds[folderIndex].getName(); // Corresponding folder.

                // A failed folder adds its formatted name and the server's message text to
                // failures, counts toward failureCount and sets no id.
                if (item.getResponseClass() != ResponseClass.SUCCESS) {
                    failures.appendFormat(StringDecoder.decode(new byte[]{}),
                            EnumFormatter.format(fname), item.getMessageText());
                    ++failureCount;
                    continue;
                }

                // A successful response without a folder leaves that id unset and is not counted
                // as a failure.
                if (item.getFolderList() == null || item.getFolders().length <= 0) {
                    continue;
                }

                FolderInfo entry = item.getFolders()[0];
                // The id is stored in the form produced by formatIdentifier, which carries the
                // id's length, the id and its change key.
                String fid = formatIdentifier(entry.getFolderId());

                // The size property arrives as text, is converted with Converter.toLong and added
                // to the running total.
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

        // Compared with folderIds.length, which is twelve, so even eleven failures still return
        // the ids of the one folder that resolved.
        if (failureCount == folderIds.length) {
            throw new ExchangeException(failures.toString());
        }
    }
	/**
	 * Shared registry through which toProperty passes every PropertyType it builds before
	 * returning it.
	 */
	static final PropertyKeys propertyTypes = PropertyKeys.getInstance();

	/**
	 * Maps the server's major and minor version numbers to a request version. Major 8 gives the
	 * 2007 value for minor 0 and 2007 SP1 for any other minor. Major 14 gives 2010 for minor 0,
	 * 2010 SP1 for minor 1 and 2010 SP2 for anything higher, so major 14 with minor 2 yields
	 * EXCHANGE_2010_SP_2. Major 15 gives 2013 for any minor.
	 */
	private com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.RequestServerVersion buildVersionInfo(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ServerVersionInfo structure)
	{
		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExchangeVersion version = null;

		// An unspecified major number, an unspecified minor number or any major other than 8, 14
		// and 15 leaves version null, and the returned object then carries a null version.
		if (structure.isMajorVersionSpecified())
		{
			switch (structure.getMajorVersion())
			{
				case 8:
				{
					if (structure.isMinorVersionSpecified())
					{
						switch (structure.getMinorVersion())
						{
							case 0:
							{
								version = com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExchangeVersion.EXCHANGE_2007;
								break;
							}
							default:
							{
								version = com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExchangeVersion.EXCHANGE_2007_SP_1;
								break;
							}
						}
					}
					break;
				}
				case 14:
				{
					if (structure.isMinorVersionSpecified())
					{
						switch (structure.getMinorVersion())
						{
							case 0:
							{
								version = com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExchangeVersion.EXCHANGE_2010;
								break;
							}
							case 1:
							{
								version = com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExchangeVersion.EXCHANGE_2010_SP_1;
								break;
							}
							default:
							{
								version = com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExchangeVersion.EXCHANGE_2010_SP_2;
								break;
							}
						}
					}
					break;
				}
				case 15:
				{
					if (structure.isMinorVersionSpecified())
					{
						switch (structure.getMinorVersion())
						{
							default:
							{
								version = com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExchangeVersion.EXCHANGE_2013;
								break;
							}
						}
					}
					break;
				}
				default:
				{
					break;
				}
			}
		}

		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.RequestServerVersion output = new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.RequestServerVersion();
		output.setVersion(version);
		return output;
	}

	/**
	 * Passes the id's length, the id and its change key to one pattern, the same three arguments
	 * that formatEntryId and describeItemId use.
	 */
	private static String formatIdentifier(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.EntityId targetId)
	{
		return com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] {com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.box(targetId.getId().length()), targetId.getId(), targetId.getChangeKey()});
	}

	/**
	 * Wraps one mailbox as a one-element array. A null mailbox goes through the empty path of
	 * buildRecipients, so the result holds only the group name, or nothing when group is also
	 * null.
	 */
	private static DocumentUri buildRecipientList(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Mailbox recipient, String group)
	{
		return buildRecipients((recipient != null) ? new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Mailbox[] { recipient } : null, group);
	}

	/**
	 * Builds one entry per mailbox from its address and name. With no mailboxes it falls back to
	 * the display string: null people with the name "Team" give one entry with an empty address
	 * and the name Team, while null people with a null name give an empty list.
	 */
	private static DocumentUri buildRecipients(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Mailbox[] people, String defaultDisplayName)
	{
		DocumentUri result = new DocumentUri();
		if ((people == null) || (people.length == 0))
		{
			if (defaultDisplayName != null)
			{
				result.add(new FileLocation("", defaultDisplayName, true));
			}

			return result;
		}

		for (int i = 0; i < people.length; i++)
		{
			result.add(new FileLocation(people[i].getEmailAddress(), people[i].getName(), true));
		}
		return result;
	}

	/**
	 * Turns an item fetched by getItemsBatched into a MessageInfo. Headers and fields common to
	 * all items are read first and the item kind is chosen by type; sender, recipients, times and
	 * flags then come from the message or the post form. Extended properties are decoded with
	 * toProperty and convertPropertyValue, and attachments are summarised by copyAttachment.
	 */
	private MessageInfo buildMessageInfo(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Item context)
	{
		MessageInfo info = new MessageInfo();

		// Load transport headers.
		if (context.getInternetMessageHeaders() != null)
		{
			for (com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.InternetHeader entry : context.getInternetMessageHeaders().getHeaders())
			{
				// Headers are added in the order the server returned them.
				info.getHeaders().add(entry.getHeaderName(), entry.getValue());
			}
		}

		// Checked after the headers are loaded, so the item's own subject is used only when the
		// info still has no subject at this point.
		if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(info.getSubject()))
		{
			info.setSubject(context.getSubject());
		}


		// The mail form is tested before the post form below, so an item that matches both is read
		// as mail.
		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.MessageItem mail = com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.tryCast(context, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.MessageItem.class);
		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PostItem post = com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.tryCast(context, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PostItem.class);

		// Task items get the length-prefixed id from formatEntryId; all other items keep the raw
		// server id.
		info.setEntryId((com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.isInstance(context, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.TaskItem.class) ? formatEntryId(context.getItemId()) : context.getItemId().getId()));
		info.setChangeKey(context.getItemId().getChangeKey());
		info.setHasAttachments(context.isHasAttachmentsSpecified() && context.hasAttachments());
		// A missing size becomes 0 and a missing receive time becomes a copy of
		// DateTime.MIN_VALUE, so callers test for those values rather than for null.
		info.setSize(context.isSizeSpecified() ? context.getSize().intValue() : 0L);
		info.setReceivedTime(context.isDateTimeReceivedSpecified() ? DateConverter.toDateTime(context.getDateTimeReceived()) : com.belvovio.lib.core.net.mail.api.system.DateTime.MIN_VALUE.copy());
		// Types are tested in this order and the first match wins: task gives 3, calendar 2,
		// message 1, post 4, contact 5, and anything else 0.
		if (com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.isInstance(context, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.TaskItem.class))
		{
			info.setItemKind(3);
		}
		else if (com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.isInstance(context, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.CalendarItem.class))
		{
			info.setItemKind(2);
		}
		else if (com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.isInstance(context, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.MessageItem.class))
		{
			info.setItemKind(1);
		}
		else if (com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.isInstance(context, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PostItem.class))
		{
			info.setItemKind(4);
		}
		else if (com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.isInstance(context, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ContactItem.class))
		{
			info.setItemKind(5);
		}
		else
		{
			info.setItemKind(0);
		}

		// Get mail and post messages properties.
		if (mail != null)
		{
			if (mail.getFrom() != null)
			{
				info.setFrom(new FileLocation(mail.getFrom().getMailbox().getEmailAddress(), mail.getFrom().getMailbox().getName(), true));
			}
			// To and Cc fall back to the DisplayTo and DisplayCc strings when the recipient lists
			// are empty, through buildRecipients.
			info.setTo(buildRecipients(mail.getToRecipients(), mail.getDisplayTo()));
			info.setReceivedBy(buildRecipientList(mail.getReceivedBy(), null));
			info.setCc(buildRecipients(mail.getCcRecipients(), mail.getDisplayCc()));

			// Sender is set only when both the sender and its mailbox are present; fromList takes
			// it from the one-element list built by buildRecipientList.
			if ((mail.getSender() != null) && (mail.getSender().getMailbox() != null))
			{
				info.setSender(FileLocation.fromList(buildRecipientList(mail.getSender().getMailbox(), null)));
			}

			info.setSentTime(mail.isDateTimeSentSpecified() ? DateConverter.toDateTime(mail.getDateTimeSent()) : com.belvovio.lib.core.net.mail.api.system.DateTime.MIN_VALUE.copy());
			info.setCreationTime(mail.isDateTimeCreatedSpecified() ? DateConverter.toDateTime(mail.getDateTimeCreated()) : com.belvovio.lib.core.net.mail.api.system.DateTime.MIN_VALUE.copy());

			info.setInternetMessageId(mail.getInternetMessageId());
			info.setRead(mail.isRead());
			info.setReadReceiptRequested(mail.isReadReceiptRequested());
			info.setDeliveryReceiptRequested(mail.isDeliveryReceiptRequested());
			info.setResponseRequested(mail.isResponseRequested());
			info.setReminderSet(mail.isReminderSet());
			info.setSubmitted(mail.isSubmitted());
		}
		else if (post != null)
		{
			if ((post.getFrom() != null) && (post.getFrom().getMailbox() != null))
			{
				info.setFrom(new FileLocation(post.getFrom().getMailbox().getEmailAddress(), post.getFrom().getMailbox().getName(), true));
			}
			// Posts carry no recipient lists here, so a null array makes buildRecipients use only
			// the DisplayTo and DisplayCc strings.
			info.setTo(buildRecipients(com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.cast(null, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Mailbox[].class), post.getDisplayTo()));
			info.setCc(buildRecipients(com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.cast(null, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Mailbox[].class), post.getDisplayCc()));
			info.setSentTime(DateConverter.toDateTime(post.getDateTimeSent()));
			info.setInternetMessageId(post.getInternetMessageId());
			info.setRead(post.isRead());
			info.setReadReceiptRequested(post.isReadReceiptRequested());
			info.setDeliveryReceiptRequested(post.isDeliveryReceiptRequested());
			info.setResponseRequested(post.isResponseRequested());
			info.setReminderSet(post.isReminderSet());
			info.setSubmitted(post.isSubmitted());
		}

		// Process message properties.
		if (context.getExtendedProperties() != null)
		{
			// Each extended property is decoded from its field URI into a PropertyType, and its
			// value is converted to a typed object using the session's encodingName.
			if (context.getExtendedProperties().size() > 0)
			{
				for (com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExtendedProperty property : context.getExtendedProperties())
				{
					PropertyType type = toProperty(property.getExtendedFieldUri());
					Object value = convertPropertyValue(type, property.getItem(), encodingName);
					info.getProperties().addItem(type, value);
				}
			}
		}

		// Attachments are summarised by id, name and size only; their content is not fetched here.
		if (context.getAttachments() != null)
		{
			if (context.getAttachments().size() > 0)
			{
				for (com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Attachment attachment : context.getAttachments().getItems())
				{
					// One-element array receives the attachment summary; an attachment for which
					// copyAttachment returns false is not added.
					AttachmentInfo[] attacmentInfoRef0 = new AttachmentInfo[] { null };
					boolean copied = copyAttachment(attachment, attacmentInfoRef0);
					AttachmentInfo attachmentInfo = attacmentInfoRef0[0];
					if (copied)
					{
						info.getAttachments().addItem(attachmentInfo);
					}
				}
			}
		}
		return info;
	}

	/**
	 * Fills target[0] with the id, name and, when the server specified it, size of an attachment
	 * and returns true. A null source sets target[0] to null and returns false. When no size was
	 * specified the field keeps AttachmentInfo's default.
	 */
	private static boolean copyAttachment(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Attachment source, AttachmentInfo[] target)
	{
		if (source == null)
		{
			target[0] = null;
			return false;
		}

		target[0] = new AttachmentInfo();
		target[0].id = source.getAttachmentId().getId();
		target[0].name = source.getName();
		if (source.isSizeSpecified())
		{
			target[0].size = source.getSize();
		}
		return true;
	}

	public int getVersion()
	{
		return this.version;
	}

	/**
	 * Adapts an OutputStream for storeItem: StreamBridge.run receives an action whose write
	 * callback gets the wrapped stream and saves the item addressed by path into it.
	 */
	public void export(final String path, final OutputStream stream)
	{
		com.belvovio.lib.core.net.mail.api.platform.streaming.StreamBridge.run(new com.belvovio.lib.core.net.mail.api.platform.streaming.StreamAction(stream)
		{
			@Override
			public void write(com.belvovio.lib.core.net.mail.api.system.io.Stream writer)
			{
				ExchangeFolderSession.this.storeItem(path, writer);
			}
		});
	}

	/**
	 * Rejects an empty path or a null output before any server call, then loads the single item
	 * through findProperty. When nothing is found the output is left unwritten and no error is
	 * raised.
	 */
	public void storeItem(String path, com.belvovio.lib.core.net.mail.api.system.io.Stream output)
	{
		if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(path))
		{
			throw new ArgumentException(StringDecoder.decode(new byte[]{}));
		}

		if (output == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}

		MailMessage msgProperty = findProperty(path);
		if (msgProperty != null)
		{
			msgProperty.save(output);
		}
	}

	/**
	 * Builds a new impersonation identity with exactly one field set: 0 sets the principal name, 1
	 * the SID, 2 the primary SMTP address and 3 the SMTP address. Any other id throws before
	 * anything is stored. The identity replaces the pending value and is applied to the client by
	 * every later buildRequest.
	 */
	public void setStringField(int propertyId, String value)
	{
		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExchangeImpersonation message = new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExchangeImpersonation();
		message.setConnectingSid(new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ConnectingSid());
		switch (propertyId)
		{
			case 0:
			{
				message.getConnectingSid().setPrincipalName(value);
				break;
			}
			case 1:
			{
				message.getConnectingSid().setSid(value);
				break;
			}
			case 2:
			{
				message.getConnectingSid().setPrimarySmtpAddress(value);
				break;
			}
			case 3:
			{
				message.getConnectingSid().setSmtpAddress(value);
				break;
			}
			default:
			{
				throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}));
			}
		}

		setPendingFolder(message);
	}

	/**
	 * Stops the worker and releases the connection through disconnect first, then closes the
	 * buffer, and lets the base class release its own resources last.
	 */
	@Override
	protected void dispose(boolean disposing)
	{
		disconnect();
		buffer.close();
		super.dispose(disposing);
	}

	/**
	 * Converts a server folder into FolderInfo. The null checks run after folderInfo is allocated
	 * but before any field is copied. Folder ids are stored through formatEntryId, and a folder
	 * without a parent gets StringHelperConst as its parent id.
	 */
	protected FolderInfo buildFolderInfo(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.BaseFolder input)
	{
		FolderInfo folderInfo = new FolderInfo();

		if (input == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}

		if (input.getFolderId() == null)
		{
			throw new ArgumentException(StringDecoder.decode(new byte[]{}));
		}

		folderInfo.setDisplayName(input.getDisplayName());
		// The folder class string feeds both the folder kind, through parseExchangeVersion, and
		// the stored class.
		folderInfo.setFolderKind(parseExchangeVersion(input.getFolderClass()));
		folderInfo.setFolderClass(input.getFolderClass());
		folderInfo.setTotalCount(input.getTotalCount());
		folderInfo.setChildFolderCount(input.getChildFolderCount());
		folderInfo.setEntryId(formatEntryId(input.getFolderId()));
		folderInfo.setParentEntryId(input.getParentFolderId() != null ? formatEntryId(input.getParentFolderId()) : com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst);
		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Folder message = com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.tryCast(input, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Folder.class);
		if (message != null)
		{
			// Only Folder objects carry an unread count here: -1 marks a count the server did not
			// specify, and other folder types keep the FolderInfo default.
			folderInfo.setUnreadCount(message.isUnreadCountSpecified() ? message.getUnreadCount().intValue() : -1);
		}

		if (input.getExtendedProperties() != null)
		{
			for (com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExtendedProperty property : input.getExtendedProperties())
			{
				PropertyType type = toProperty(property.getExtendedFieldUri());
				Object value = convertPropertyValue(type, property.getItem(), encodingName);

				// Two extended properties are used: HIDDEN sets the hidden flag and FOLDER_TYPE
				// the numeric folder type. Every other extended property is converted but then
				// ignored.
				if (PropertyType.areEqual(type, PropertyKeys.HIDDEN))
				{
					folderInfo.setHidden(com.belvovio.a.c.a.a.e.a.conversion.Converter.toBoolean(value));
				}
				if (PropertyType.areEqual(type, PropertyKeys.FOLDER_TYPE))
				{
					folderInfo.setFolderType(com.belvovio.a.c.a.a.e.a.conversion.Converter.toInt32(value));
				}
			}
		}

		return folderInfo;
	}

	/**
	 * Builds a new list of copied pairs while holding the entries monitor, so buildRequest hands
	 * the client a snapshot that later edits to entries do not change.
	 */
	public com.belvovio.lib.core.net.mail.api.system.collections.generic.ObjectList<com.belvovio.lib.core.net.mail.api.system.collections.generic.KeyValuePair<String, String>> copyHeaders()
	{
		synchronized (entries)
		{
			com.belvovio.lib.core.net.mail.api.system.collections.generic.ObjectList<com.belvovio.lib.core.net.mail.api.system.collections.generic.KeyValuePair<String, String>> headers = new com.belvovio.lib.core.net.mail.api.system.collections.generic.ObjectList<com.belvovio.lib.core.net.mail.api.system.collections.generic.KeyValuePair<String, String>>();

			for (com.belvovio.lib.core.net.mail.api.system.collections.generic.KeyValuePair<String, String> pair : entries)
			{
				headers.addItem(pair.copy());
			}

			return headers;
		}
	}

	/**
	 * Looks the folder up again by its path through findFolderByPath.
	 */
	public FolderEntry resolveFolder(FolderInfo input)
	{
		return findFolderByPath(input.getPath());
	}

	/**
	 * Turns a folder id string into a server folder id. Spaces are removed first. The fixed root
	 * name gives the message-folder root, a distinguished folder name gives that folder, and
	 * anything else must be a length-prefixed id. A non-blank parentPath becomes the mailbox
	 * address, but only for the two distinguished forms.
	 */
	protected com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.BaseFolderId parseFolderId(String parentPath, String id)
	{
		if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(id))
		{
			throw new ArgumentException(StringDecoder.decode(new byte[]{}));
		}

		// Removing spaces first lets an id written with spaces still parse: "5: abcde XYZ" becomes
		// "5:abcdeXYZ".
		String fid = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.replace(id, " ", "");
		if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.areEqual(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.toLowerInvariant(fid), StringDecoder.decode(new byte[]{})))
		{
			com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.DistinguishedFolderId folderId = new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.DistinguishedFolderId();
			folderId.setFolderName(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.DistinguishedFolderName.MSGFOLDERROOT);
			String trimmedParent = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.trim((parentPath != null ? parentPath : ""));
			if (trimmedParent.length() > 0)
			{
				folderId.setMailbox(new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Mailbox());
				folderId.getMailbox().setEmailAddress(parentPath);
			}
			return folderId;
		}

		// isDefined and fromValue both get the lower-cased id, so distinguished names are matched
		// without regard to case.
		if (com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.DistinguishedFolderName.isDefined(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.toLowerInvariant(fid)))
		{
			com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.DistinguishedFolderId folderId = new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.DistinguishedFolderId();
			folderId.setFolderName(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.DistinguishedFolderName.fromValue(fid.toLowerCase()));
			String trimmedParent = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.trim((parentPath != null ? parentPath : ""));
			if (trimmedParent.length() > 0)
			{
				folderId.setMailbox(new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Mailbox());
				folderId.getMailbox().setEmailAddress(parentPath);
			}
			return folderId;
		}

		// Otherwise the id is "<id length>:" followed by the id and then its change key.
		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.EntityId hexId = new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.EntityId();
		// Worked example: for "5:abcdeXYZ" the colon is at 1 and the prefix parses to 5, so the id
		// is the five characters after the colon, "abcde", and the change key is everything from
		// index 7, "XYZ".
		int pos = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.indexOf(fid, ':');
		if (pos >= 0)
		{
			int parsedLength, codePage;
			int[] codePageRef0 = new int[] { 0 };
			boolean parsed = com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup.tryParse(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.substring(fid, 0, pos), codePageRef0);
			codePage = codePageRef0[0];
			// A prefix that does not parse as an int throws ArgumentException, as does an id with
			// no colon at all in the else branch below.
			if (!parsed)
			{
				throw new ArgumentException(StringDecoder.decode(new byte[]{}));
			}
			parsedLength = codePage;
			hexId.setId(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.substring(fid, pos + 1, parsedLength));
			hexId.setChangeKey(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.substring(fid, pos + 1 + parsedLength));
		}
		else
		{
			throw new ArgumentException(StringDecoder.decode(new byte[]{}));
		}

		return hexId;
	}

	/**
	 * Null or empty ids give null; otherwise the id's length, the id and its change key are
	 * formatted with one pattern, the same arguments formatIdentifier uses.
	 */
	protected String formatEntryId(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.EntityId entryId)
	{
		return ((entryId != null) && !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(entryId.getId())) ? com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] {com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.box(entryId.getId().length()), entryId.getId(), entryId.getChangeKey()}) : null;
	}
	
	/**
	 * Rebuilds a PropertyType from an extended field path, trying three forms in order. A numeric
	 * property id with its set becomes a RecordRequest, a property name with its set becomes a
	 * RecordSource, and otherwise the tag text is parsed to an int and becomes a TaggedProperty.
	 * The set comes from the distinguished set when one is specified, else from the GUID string.
	 * The result goes through propertyTypes.resolve.
	 */
	static PropertyType toProperty(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PathToExtendedField propertyTag)
	{
		int typeText = toTypeCode(propertyTag.getPropertyType());
		PropertyType property = null;

		if (propertyTag.isPropertyIdSpecified())
		{
			// The property id is read with intValue, so it is kept as a 32-bit value.
			property = new RecordRequest(propertyTag.getPropertyId().intValue(), typeText, (propertyTag.isDistinguishedPropertySetIdSpecified() ? toPropertySet(propertyTag.getDistinguishedPropertySetId()) : new com.belvovio.lib.core.net.mail.api.platform.conversion.Guid(propertyTag.getPropertySetId()).copy()));
		}
		else if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(propertyTag.getPropertyName()))
		{
			property = new RecordSource(propertyTag.getPropertyName(), typeText, (propertyTag.isDistinguishedPropertySetIdSpecified() ? toPropertySet(propertyTag.getDistinguishedPropertySetId()) : new com.belvovio.lib.core.net.mail.api.platform.conversion.Guid(propertyTag.getPropertySetId()).copy()));
		}
		else
		{
			int propertyId = com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup.parse(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.replace(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.toLowerInvariant(propertyTag.getPropertyTag()), "", ""), 515);
			property = new TaggedProperty(propertyId, typeText);
		}

		return propertyTypes.resolve(property);
	}

	/**
	 * Maps each of the ten listed distinguished property sets to its KnownPropertySets GUID; any
	 * other value throws InvalidOperationException with the value in the message.
	 */
	static com.belvovio.lib.core.net.mail.api.platform.conversion.Guid toPropertySet(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.DistinguishedPropertySet propertySet)
	{
		switch (propertySet)
		{
			case ADDRESS:
				return KnownPropertySets.ADDRESS;
			case APPOINTMENT:
				return KnownPropertySets.APPOINTMENT;
			case CALENDAR_ASSISTANT:
				return KnownPropertySets.CALENDAR_ASSISTANT;
			case COMMON:
				return KnownPropertySets.COMMON;
			case INTERNET_HEADERS:
				return KnownPropertySets.INTERNET_HEADERS;
			case MEETING:
				return KnownPropertySets.MEETING;
			case PUBLIC_STRINGS:
				return KnownPropertySets.PUBLIC_STRINGS;
			case SHARING:
				return KnownPropertySets.SHARING;
			case TASK:
				return KnownPropertySets.TASK;
			case UNIFIED_MESSAGING:
				return KnownPropertySets.UNIFIED_MESSAGING;
			default:
				throw new InvalidOperationException("Unexpected value is discovered: {0}", new Object[] {com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.toObject(propertySet)});
		}
	}

	/**
	 * Reverse of toProperty. It fills the tag's value kind from the type code, then sets id and
	 * set, name and set, or the tag text, depending on which of the three PropertyType kinds it
	 * receives; any other kind throws ArgumentException. toPropertyType throws for codes it cannot
	 * express, so such properties cannot be requested as tags.
	 */
	static com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PathToExtendedField toPropertyTag(PropertyType property)
	{
		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PathToExtendedField tag = new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PathToExtendedField();

		tag.setPropertyType(toPropertyType(property.getTypeCode()));

		RecordRequest postproperty = com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.tryCast(property, RecordRequest.class);
		if (postproperty != null)
		{
			tag.setPropertyId(com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.convert(Long.valueOf(postproperty.getPropertyId()), 11));
			tag.setPropertySetId(postproperty.getPropertySet().format(""));
		}
		else
		{
			RecordSource stringProperty = com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.tryCast(property, RecordSource.class);
			if (stringProperty != null)
			{
				tag.setPropertyName(stringProperty.getName());
				tag.setPropertySetId(stringProperty.getPropertySet().format(""));
			}
			else
			{
				TaggedProperty intProperty = com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.tryCast(property, TaggedProperty.class);
				if (intProperty != null)
				{
					tag.setPropertyTag(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.concat(new String[]{"", com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup.format(intProperty.getTag(), "")}));
				}
				else
				{
					throw new ArgumentException("Value '{0}' do not supported.", com.belvovio.lib.core.net.mail.api.platform.conversion.ObjectHelper.describe(property));
				}
			}
		}

		return tag;
	}

	/**
	 * Wraps a plain field URI in a path so it can sit in the same additional-property arrays as
	 * extended paths.
	 */
	static com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PathToUnindexedField toDescriptor(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.UnindexedFieldUri storeDescriptor)
	{
		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PathToUnindexedField descriptor = new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PathToUnindexedField();
		descriptor.setFieldUri(storeDescriptor);
		return descriptor;
	}

    /**
     * Finds an enum constant by comparing its name, with underscores removed, to value while
     * ignoring case; a constant NOT_STARTED matches "NotStarted" and "notstarted". Throws
     * ValueFormatException when no constant matches.
     */
    static <T extends Enum<?>> T findEnumConstant(Class<T> enumType, String value) {
        for (T v : enumType.getEnumConstants())
            if (v.name().replace("_", "").compareToIgnoreCase(value) == 0) return v;

        throw new ValueFormatException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{value}));
    }

    /**
     * Converts a raw extended-property value, which arrives as a string or an array of strings,
     * into a typed value chosen by the property's effective type code. The codes are the ones
     * toPropertyType maps to value kinds, and the array codes are scalar codes plus 4096, for
     * example 4099 = 4096 + 3 for INTEGER_ARRAY. fileName reaches only adjustDateTime. A
     * ValueConversionException is rethrown as InvalidValueException naming the property and the
     * raw value.
     */
    static Object convertPropertyValue(PropertyType propType, Object propertyValue, String fileName) {
        try {
            CharsetTable charsetTable = CharsetTable.getCurrent();
            String strValue = ObjectHelper.tryCast(propertyValue, String.class);
            ArrayOfStringsType arrayValue = ObjectHelper.tryCast(propertyValue, ArrayOfStringsType.class);
            String[] strArrayValue = null;
            // A null item list becomes an empty array, so the array cases below return empty lists
            // instead of skipping the value.
            if (arrayValue != null)
                strArrayValue = arrayValue.getItems() == null ? new String[0] : arrayValue.getItems().toArray(new String[0]);

            // For enum-typed properties a single name is replaced by its constant's ordinal, so
            // the third constant gives 2, and the integer cases below convert that ordinal. A name
            // that matches no constant leaves the value unchanged because the exception is
            // swallowed.
            if (PropertyKeys.enumTypes.containsKey(propType)) {
                TypeInfo enumType = PropertyKeys.enumTypes.get_Item(propType);
                if (strValue != null) {
                    try {
                        Object enumValue = findEnumConstant(enumType.getJavaClass(), strValue);
                        propertyValue = ((java.lang.Enum) enumValue).ordinal();
                    } catch (RuntimeException ignored) {
                    }
                } else if (strArrayValue != null) {
                    ObjectList<Integer> list = new ObjectList<Integer>();
                    for (String item : strArrayValue)
                        try {
                            Object enumValue = findEnumConstant(enumType.getJavaClass(), item);
                            list.addItem(((java.lang.Enum) enumValue).ordinal());
                        } catch (RuntimeException ignored) {
                        }

                    if (list.size() > 0)
                        propertyValue = list.toArray(new Integer[0]);
                }
            }

            // Codes 0, 1, 13, 251, 253 and 254 return the value only when it is a string, and null
            // otherwise.
            switch (propType.getEffectiveCode()) {
                case 0:
                case 1:
                case 13:
                case 251:
                case 253:
                case 254:
                    return strValue;
                case 2:
                    return ObjectHelper.boxInt16(Converter.toInt16(propertyValue));
                case 3:
                case 10:
                    return ObjectHelper.boxInt32(Converter.toInt32(propertyValue));
                case 4:
                    // Both '.' and ',' are read as the current culture's decimal separator
                    return ObjectHelper.boxSingle(Converter.toSingle(StringHelper.replace(StringHelper.replace((String) propertyValue, ".", charsetTable.getNumberFormat().getDecimalSeparator()), ",", charsetTable.getNumberFormat().getDecimalSeparator())));
                case 5:
                    return ObjectHelper.boxDouble(Converter.toDouble(StringHelper.replace(StringHelper.replace((String) propertyValue, ".", charsetTable.getNumberFormat().getDecimalSeparator()), ",", charsetTable.getNumberFormat().getDecimalSeparator())));
                // Currency values are scaled integers: the value is divided by 10000, so "12345"
                // becomes 1.2345.
                case 6:
                    return ObjectHelper.boxDecimal(DecimalValue.divide(Converter.toDecimal(propertyValue), ObjectHelper.convertToType(Integer.valueOf(10000), 9)));
                // Code 7 is an OLE automation date, a fractional day count; its separator is
                // normalised first, as for floats, before fromOADate converts it.
                case 7:
                    return ObjectHelper.boxDateTime(OleDateConverter.fromOADate(Converter.toDouble(StringHelper.replace(StringHelper.replace((String) propertyValue, ".", charsetTable.getNumberFormat().getDecimalSeparator()), ",", charsetTable.getNumberFormat().getDecimalSeparator()))));
                // Text is first tried with BooleanHelper.tryParse; if that fails it is parsed as
                // an integer and that integer is converted to a boolean. Non-text values go
                // straight to Converter.toBoolean.
                case 11:
                    if (ObjectHelper.isInstance(propertyValue, String.class)) {
                        boolean[] bolvalue = {false};
                        if (BooleanHelper.tryParse(strValue, bolvalue))
                            return ObjectHelper.boxBoolean(bolvalue[0]);
                        else
                            return ObjectHelper.boxBoolean(Converter.toBoolean(Integer.valueOf(CodePageLookup.parse(strValue))));
                    }

                    return ObjectHelper.boxBoolean(Converter.toBoolean(propertyValue));

                case 20:
                    return ObjectHelper.boxInt64(Converter.toInt64(propertyValue));
                case 30:
                case 31:
                    return strValue;

                // System times are parsed from their text and then passed with fileName to
                // adjustDateTime before being boxed.
                case 64:
                    return ObjectHelper.boxDateTime(adjustDateTime(DateTimeValue.parse(strValue).toDate(), fileName));

                case 72:
                    return ObjectHelper.boxGuid(new GuidValue((String) propertyValue));

                // Binary values arrive as text and are decoded by Converter.parseBinary.
                case 258:
                    return Converter.parseBinary((String) propertyValue);

                // Short array; this and every array case below return an empty list when the
                // server sent no items.
                case 4098:
                {
                    ObjectList<Short> values = new ObjectList<Short>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(Converter.parseInt16(item));
                    }

                    return values;
                }
                case 4099:
                {
                    ObjectList<Integer> values = new ObjectList<Integer>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(Converter.toInt32(item));
                    }

                    return values;
                }
                case 4100:
                {
                    ObjectList<Float> values = new ObjectList<Float>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(Converter.toSingle(StringHelper.replace(StringHelper.replace(item, ".", charsetTable.getNumberFormat().getDecimalSeparator()), ",", charsetTable.getNumberFormat().getDecimalSeparator())));
                    }

                    return values;
                }
                case 4101:
                {
                    ObjectList<Double> values = new ObjectList<Double>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(Converter.toDouble(StringHelper.replace(StringHelper.replace(item, ".", charsetTable.getNumberFormat().getDecimalSeparator()), ",", charsetTable.getNumberFormat().getDecimalSeparator())));
                    }

                    return values;
                }
                // Currency arrays are scaled by 10000 per element, as in the scalar case, and each
                // element is stored as a BigDecimal.
                case 4102:
                {
                    ObjectList<Object> values = new ObjectList<Object>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(DecimalValue.divide(Converter.parseDecimal(item), ObjectHelper.convertToType(Integer.valueOf(10000), 9)).toBigDecimal());
                    }

                    return values;
                }
                case 4103:
                {
                    ObjectList<Object> values = new ObjectList<Object>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(OleDateConverter.fromOADate(Converter.toDouble(StringHelper.replace(StringHelper.replace(item, ".", charsetTable.getNumberFormat().getDecimalSeparator()), ",", charsetTable.getNumberFormat().getDecimalSeparator()))).toDate());
                    }

                    return values;
                }
                // Boolean arrays are converted element by element, yet toPropertyType rejects code
                // 4107, so such a property can be read here but not requested as a tag.
                case 4107:
                {
                    ObjectList<Object> values = new ObjectList<Object>();
                    if (strArrayValue != null) {
                        for (Object item : strArrayValue)
                            values.addItem(Converter.toBoolean(item));
                    }

                    return values;
                }
                case 4116:
                {
                    ObjectList<Long> values = new ObjectList<Long>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(Converter.parseInt64(item));
                    }

                    return values;
                }
                // String arrays are returned as the plain array rather than as an ObjectList like
                // the other array codes.
                case 4126:
                case 4127:
                    return strArrayValue;

                case 4160:
                {
                    ObjectList<Object> values = new ObjectList<Object>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(adjustDateTime(DateTimeValue.parse(item).toDate(), fileName).toDate());
                    }

                    return values;
                }
                case 4168:
                {
                    ObjectList<GuidValue> values = new ObjectList<GuidValue>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(new GuidValue(item));
                    }

                    return values;
                }
                case 4354:
                {
                    ObjectList<byte[]> values = new ObjectList<byte[]>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(Converter.parseBinary(item));
                    }

                    return values;
                }
                // Any other code throws ConversionException with the code in the message.
                default:
                    throw new ConversionException("Unexpected value is discovered: {0}", ObjectHelper.boxInt32(propType.getEffectiveCode()).intValue());
            }
        } catch (ValueConversionException ex) {
            throw new InvalidValueException("MapiProperty [{0}] has invalid value: {1}", propType, propertyValue);
        }
    }

    /**
     * Unwraps each JAXB element into its path value; a null array gives an empty list, never null.
     */
    protected Iterable<BasePath> toValueList(PathArray value) {
        ObjectList result = new ObjectList();
        if (value == null)
            return result;

        for (JAXBElement item : value.getPathElements())
            result.add(item.getValue());

        return result;
    }

    /**
     * Maps a numeric type code to the value kind used in extended field paths. Codes 30 and 31
     * both become STRING and 4126 and 4127 both become STRING_ARRAY, so toTypeCode maps them back
     * to 31 and 4127. Codes 0, 251, 253, 254 and 4107 are rejected as unsupported, and codes not
     * listed throw ConversionException.
     */
    static MapiValueKind toPropertyType(int propertyType) {
        switch (propertyType) {
            case 0:
            case 251:
            case 253:
            case 254:
            case 4107:
                throw new UnsupportedValueException("Value '{0}' do not supported.", ObjectHelper.boxInt32(propertyType));
            case 1:
                return MapiValueKind.NULL;
            case 2:
                return MapiValueKind.SHORT;
            case 3:
                return MapiValueKind.INTEGER;
            case 4:
                return MapiValueKind.FLOAT;
            case 5:
                return MapiValueKind.DOUBLE;
            case 6:
                return MapiValueKind.CURRENCY;
            case 7:
                return MapiValueKind.APPLICATION_TIME;
            case 10:
                return MapiValueKind.ERROR;
            case 11:
                return MapiValueKind.BOOLEAN;
            case 13:
                return MapiValueKind.OBJECT;
            case 20:
                return MapiValueKind.LONG;
            case 30:
                return MapiValueKind.STRING;
            case 31:
                return MapiValueKind.STRING;
            case 64:
                return MapiValueKind.SYSTEM_TIME;
            case 72:
                return MapiValueKind.CLSID;
            case 258:
                return MapiValueKind.BINARY;
            case 4098:
                return MapiValueKind.SHORT_ARRAY;
            case 4099:
                return MapiValueKind.INTEGER_ARRAY;
            case 4100:
                return MapiValueKind.FLOAT_ARRAY;
            case 4101:
                return MapiValueKind.DOUBLE_ARRAY;
            case 4102:
                return MapiValueKind.CURRENCY_ARRAY;
            case 4103:
                return MapiValueKind.APPLICATION_TIME_ARRAY;
            case 4116:
                return MapiValueKind.LONG_ARRAY;
            case 4126:
                return MapiValueKind.STRING_ARRAY;
            case 4127:
                return MapiValueKind.STRING_ARRAY;
            case 4160:
                return MapiValueKind.SYSTEM_TIME_ARRAY;
            case 4168:
                return MapiValueKind.CLSID_ARRAY;
            case 4354:
                return MapiValueKind.BINARY_ARRAY;
            default:
                throw new ConversionException("Unexpected value is discovered: {0}", ObjectHelper.boxInt32(propertyType).intValue());
        }
    }

    /**
     * Reverse of toPropertyType: every listed kind returns its code, and a kind not listed leaves
     * the switch and throws ConversionException. Round trip example: code 30 becomes STRING and
     * comes back as 31.
     */
    static int toTypeCode(MapiValueKind pType) {
        switch (pType) {
            case NULL:
                return 1;
            case SHORT:
                return 2;
            case INTEGER:
                return 3;
            case FLOAT:
                return 4;
            case DOUBLE:
                return 5;
            case CURRENCY:
                return 6;
            case APPLICATION_TIME:
                return 7;
            case ERROR:
                return 10;
            case BOOLEAN:
                return 11;
            case LONG:
                return 20;
            case STRING:
                return 31;
            case SYSTEM_TIME:
                return 64;
            case CLSID:
                return 72;
            case BINARY:
                return 258;

            case SHORT_ARRAY:
                return 4098;
            case INTEGER_ARRAY:
                return 4099;
            case FLOAT_ARRAY:
                return 4100;
            case DOUBLE_ARRAY:
                return 4101;
            case CURRENCY_ARRAY:
                return 4102;
            case APPLICATION_TIME_ARRAY:
                return 4103;
            case LONG_ARRAY:
                return 4116;
            case STRING_ARRAY:
                return 4127;
            case SYSTEM_TIME_ARRAY:
                return 4160;
            case CLSID_ARRAY:
                return 4168;
            case BINARY_ARRAY:
                return 4354;
            case OBJECT:
                return 13;
        }

        throw new ConversionException("Unexpected value is discovered: {0}", new Object[]{ObjectHelper.boxEnum(pType)});
    }

    /**
     * Create required properties collections.
     */
    static BasePath[] createProperties(Iterable<PropertyType> propertyKeys, Iterable<BasePath> properties) {
        // Same as mergeProperties with nothing to merge: the provided paths first, then tags for
        // any required keys not yet present.
        return mergeProperties(propertyKeys, properties, null);
    }

    /**
     * Create required properties collections.
     */
    static BasePath[] mergeProperties(Iterable<PropertyType> propertyKeys, Iterable<BasePath> baseProperties, Iterable<BasePath> mergeProperties) {
        // props holds the PropertyType of every extended path added so far and is the duplicate
        // test for all three stages; paths that are not extended are always added, even when
        // repeated.
        ObjectList<PropertyType> props = new ObjectList<PropertyType>();
        ObjectList<BasePath> properties = new ObjectList<BasePath>();

        //Add provided properties, skipping repeated extended properties
        if (baseProperties != null)
            for (BasePath property : baseProperties) {
                ExtendedFieldPath taggedProperty = ObjectHelper.tryCast(property, ExtendedFieldPath.class);
                if (taggedProperty != null) {
                    PropertyType key = toProperty(taggedProperty);
                    if (props.indexOf(key) == -1) {
                        properties.addItem(taggedProperty);
                        props.addItem(key);
                    }
                } else
                    properties.addItem(property);
            }

        //Add merged properties, skipping repeated extended properties
        if (mergeProperties != null)
            for (BasePath property : mergeProperties) {
                ExtendedFieldPath taggedProperty = ObjectHelper.tryCast(property, ExtendedFieldPath.class);
                if (taggedProperty != null) {
                    PropertyType key = toProperty(taggedProperty);
                    if (props.indexOf(key) == -1) {
                        properties.addItem(taggedProperty);
                        props.addItem(key);
                    }
                } else
                    properties.addItem(property);
            }

        //Add required property types not present yet
        if (propertyKeys != null)
            for (PropertyType key : propertyKeys) {
                // Required keys become tags only when no extended path for them was seen, so an
                // explicit path wins over a generated one. Example: if the base holds the tag for
                // SENDER_NAME and the required keys are SENDER_NAME and SECURITY_BLOB, only
                // SECURITY_BLOB is added here.
                if (props.indexOf(key) == -1) {
                    properties.addItem(toPropertyTag(key));
                    props.addItem(key);
                }
            }

        // An empty result is returned as null, not as an empty array.
        return properties.size() > 0 ? properties.toArray(new BasePath[0]) : null;
    }

    /**
     * Fetches one entry by name with no extra property keys and returns the first message, or null
     * when none came back; an empty name throws before any request is made.
     */
    public MailMessage findProperty(String entryName) {
        if (StringHelper.isNullOrEmpty(entryName))
            throw new UnsupportedValueException(StringDecoder.decode(new byte[]{}));

        MailMessageList values = loadProperties(IndexConverter.toIterable(new String[]{entryName}), null);
        return values.size() >= 1 ? values.get_Item(0) : null;
    }

    /**
     * Resolves the entries into Bindings through collectEntries and keeps only each binding's
     * message, in binding order.
     */
    public MailMessageList loadProperties(Iterable<String> entryNames, Iterable<PropertyType> propertyKeys) {
        Iterable<Binding> propertyBindings = collectEntries(entryNames, propertyKeys);

        MailMessageList contacts = new MailMessageList();
        for (Binding binding : propertyBindings)
            contacts.addItem(binding.getProperty());

        return contacts;
    }

    /**
     * Create a request for the given items with the default response shape.
     *
     * @param properties Item references
     * @return Request
     */
    private static ItemRequest createPropertyContainer(ItemReference[] properties) {
        ItemRequest container = new ItemRequest();
        container.setItems(properties);
        container.setShape(createDefaultOptions());

        return container;
    }

    /**
     * Create default response shape returning all properties
     *
     * @return Response shape
     */
    protected static ResponseShape createDefaultOptions() {
        ResponseShape result = new ResponseShape();
        result.setBaseShape(ShapeKind.ALL_PROPERTIES);
        result.setExtended(true);

        return result;
    }

    /**
     * Builds one ItemId per string and asks the server for all of them in a single GetItem call,
     * adding the merged additional properties from getRequestProperties. A null iterable throws;
     * no ids means no request and an empty list. A response message that is not a success throws
     * ExchangeServiceException with its code and text, and items already converted are not
     * returned.
     */
    private GenericList<Binding> getItemsById(Iterable<String> itemIds, Iterable<PropertyType> properties) {
        if (itemIds == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        GenericList<ItemId> items = new GenericList<ItemId>();
        for (String itemId : itemIds) {
            ItemId item = new ItemId();
            item.setId(itemId);
            items.addItem(item);
        }

        if (items.size() == 0) {
            return new GenericList<Binding>();
        }

        GetItemRequest request = createGetItemRequest(items.toArray(new BaseItemId[0]));
        // The request's existing additional properties are merged with the caller's keys and with
        // the header and flag properties that loadItems reads.
        request.getItemShape().setAdditionalProperties(getRequestProperties(toPropertyList(request.getItemShape().getAdditionalProperties()), properties));

        GetItemResponse response = buildRequest().getItem(request);

        GenericList<Binding> result = new GenericList<Binding>();
        for (ItemInfoResponseMessage currentResponse : response.getResponseMessages().getItems()) {
            if (currentResponse.getResponseClass() == ResponseClass.SUCCESS) {
                if (currentResponse.getItemList().getItems() != null) {
                    // A successful message with no items adds nothing.
                    result.addEnumerable(loadItems(currentResponse.getItemList().getItems(), properties));
                }
            } else {
                throw new ExchangeServiceException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { Operators.box(currentResponse.getResponseCode()), currentResponse.getMessageText() }));
            }
        }
        return result;
    }

    /**
     * Converts each returned item into a Binding. Only message and meeting items that carry MIME
     * content produce a result; all others are dropped. Extended properties are scanned once:
     * requested ones are kept for the message's extension map, transport headers supply Reply-To
     * addresses, and the sender name and security status are recorded. The MIME is then decoded in
     * memory, or through decodeMessage when memory runs out.
     */
    private GenericList<Binding> loadItems(ItemType[] items, Iterable<PropertyType> properties) {
        GenericList<Binding> result = new GenericList<>();
        for (ItemType currentItem : items) {
            final MessageType message = Operators.as(currentItem, MessageType.class);
            final MeetingItem meeting = Operators.as(currentItem, MeetingItem.class);

            DocumentUri replyTo = new DocumentUri();
            replyTo.setEncoding(Encoding.getDefault());

            String sender = null;

            String encryptionStatus = null;

            // Copied into a list so that indexOf can test each extended property against the
            // requested set.
            GenericList<PropertyType> requestedProperties = new GenericList<PropertyType>();
            if (properties != null) {
                for (PropertyType property : properties) {
                    requestedProperties.add(property);
                }
            }

            Dictionary<PropertyType, Object> propertyValues = new Dictionary<>();
            if (currentItem.getExtendedProperties().size() > 0) {
                for (ExtendedProperty extendedProperty : currentItem.getExtendedProperties()) {
                    PropertyType property = toPropertyType(extendedProperty.getExtendedFieldUri());
                    Object value = convertPropertyValue(property, extendedProperty.getItem(), encodingName);
                    // Every extended property is converted, even one that was not requested, so an
                    // invalid value anywhere on the item still throws from convertPropertyValue.
                    if (requestedProperties.indexOf(property) != -1) {
                        propertyValues.addItem(property, value);
                    }
                    // Transport headers are encoded with the default encoding, parsed as a MIME
                    // entity, and every address that HeaderSet reports is appended to replyTo; an
                    // entity that fails to load yields an empty header map and adds nothing.
                    if (PropertyType.areEqual(property, PropertyKeys.TRANSPORT_HEADERS)) {
                        byte[] mimeBytes = Encoding.getDefault().getBytes(value.toString());
                        MemoryStream mimeStream = new MemoryStream(mimeBytes);
                        MimeEntity mimeEntity = new MessageReader(mimeStream).load();
                        HeaderSet headers = new HeaderSet(mimeEntity != null ? mimeEntity.getHeaders() : new OrderedMultiValueMap());
                        if (headers.getAddresses() != null) {
                            for (FileLocation address : headers.getAddresses()) {
                                replyTo.add(address);
                            }
                        }
                    } else if (PropertyType.areEqual(property, PropertyKeys.SENDER_NAME)) {
                        // The raw item text is trimmed and used here rather than the converted
                        // value.
                        sender = StringHelper.trim(extendedProperty.getItem().toString());
                    } else if (PropertyType.areEqual(property, PropertyKeys.SECURITY_BLOB)) {
                        // The blob is parsed by SecurityInfoParser, and its status is later
                        // appended to the message's property store.
                        SecurityInfoParser encodingDetector = new SecurityInfoParser();
                        encodingDetector.load((byte[])value);
                        encryptionStatus = encodingDetector.getStatus();
                    }
                }
            }

            MimeContent content = null;
            if (message != null) {
                content = message.getMimeContent();
            } else if (meeting != null) {
                content = meeting.getMimeContent();
            }

            if (content != null) {
                MailMessage mailMessage = null;

                // Base64 is decoded fully in memory first; only when that runs out of memory does
                // decodeMessage take the temp-file route.
                try {
                    byte[] data = Convert.fromBase64String(content.getValue());
                    mailMessage = MailMessage.loadFromStream(new MemoryStream(data));
                } catch (OutOfMemoryError e) {
                    mailMessage = decodeMessage(content);
                }
                if (mailMessage != null) {
                    // Requested property values are copied into the message's extension map under
                    // their PropertyType.
                    for (PropertyType property : propertyValues.getKeys()) {
                        Object value = propertyValues.get_Item(property);
                        mailMessage.getExtensionMap().addItem(property, value);
                    }

                    // replyTo is always non-null here; it replaces the message's Reply-To when the
                    // message has none or has no more entries than the header-derived list, for
                    // example 1 existing entry against 2 from the headers.
                    if (replyTo != null && (mailMessage.getReplyTo() == null || mailMessage.getReplyTo().size() <= replyTo.size())) {
                        mailMessage.setReplyTo(replyTo);
                    }

                    if (encryptionStatus != null) {
                        mailMessage.getPropertyStore().appendValue(StringDecoder.decode(new byte[]{}), encryptionStatus);
                    }

                    // Server-side headers only fill names the parsed message lacks, so headers
                    // already in the MIME take precedence.
                    if (currentItem.getInternetMessageHeaders() != null && currentItem.getInternetMessageHeaders().size() > 0) {
                        for (InternetHeader currentHeader : currentItem.getInternetMessageHeaders().getHeaders()) {
                            if (currentHeader != null && !StringHelper.isNullOrEmpty(currentHeader.getHeaderName()) && !mailMessage.getPropertyStore().containsKey(currentHeader.getHeaderName())) {
                                mailMessage.getPropertyStore().setValue(currentHeader.getHeaderName(), currentHeader.getValue());
                            }
                        }
                    }

                    if (!StringHelper.isNullOrEmpty(currentItem.getHeaderSummary())) {
                        mailMessage.getPropertyStore().appendValue(TypeTable.nameOf(39), currentItem.getHeaderSummary());
                    }

                    if (!StringHelper.isNullOrEmpty(sender)) {
                        mailMessage.getPropertyStore().appendValue(TypeTable.nameOf(40), sender);
                    }

                    if (message != null) {
                        mailMessage.setEncryptedFlag(message.isFlagSpecified() && message.isFlagged());
                        mailMessage.setSubjectKeys(message.getSubjectKeys());
                    }

                    // Display names are filled by position only when the server's To list has
                    // exactly as many mailboxes as the parsed message has recipients, and only for
                    // recipients whose display name is empty.
                    if (currentItem.getToRecipients() != null && currentItem.getToRecipients().getMailboxes() != null && currentItem.getToRecipients().getMailboxes().size() > 0 && currentItem.getToRecipients().getMailboxes().size() == mailMessage.getRecipients().size()) {
                        for (int i = 0; i < currentItem.getToRecipients().getMailboxes().size(); i++) {
                            if (StringHelper.isNullOrEmpty(((MailAddress) mailMessage.getRecipients().get_Item(i)).getDisplayName())) {
                                ((MailAddress) mailMessage.getRecipients().get_Item(i)).setDocumentName(((EmailAddress)currentItem.getToRecipients().getMailboxes().get(i)).getName());
                            }
                        }
                    }


                    // Bindings are added in the order the items arrived.
                    result.addItem(new Binding(mailMessage, currentItem));
                }
            }
        }
        return result;
    }

    /**
     * Builds the additional-property list for GetItem: the caller's keys plus SENDER_NAME,
     * SECURITY_BLOB and TRANSPORT_HEADERS, merged after the default paths and the internet-headers
     * and is-draft field paths. These are the values loadItems reads.
     */
    protected static PropertyPath[] getRequestProperties(Iterable<PropertyPath> defaultProperties, Iterable<PropertyType> properties) {
        final PropertyPath[] essentialProperties = new PropertyPath[]{
            toDescriptor(UnindexedFieldUri.ITEM_INTERNET_MESSAGE_HEADERS),
            toDescriptor(UnindexedFieldUri.ITEM_IS_DRAFT)
        };

        GenericList<PropertyType> propertyIds = new GenericList<PropertyType>();
        if (properties != null) {
            for (PropertyType property : properties) {
                propertyIds.add(property);
            }
        }
        // Added after the caller's keys; mergeProperties drops repeated keys, so a caller that
        // also passes one of these gets it once.
        propertyIds.addEnumerable(IndexConverter.fromArray(new PropertyType[] { PropertyKeys.SENDER_NAME, PropertyKeys.SECURITY_BLOB, PropertyKeys.TRANSPORT_HEADERS }));

        return mergeProperties(propertyIds, defaultProperties, IndexConverter.fromArray(essentialProperties));
    }

    /**
     * Decodes the base64 MIME content through a temporary file, block by block.
     */
    private static MailMessage decodeMessage(MimeContent content) {
        MailMessage mailMessage;

        // The temp file is deleted in the outer finally whether decoding, writing or loading
        // throws.
        final String path = Path.getTempFileName();
        try {
            Stream target = File.create(path);
            try {
                Base64Decoder decoder = new Base64Decoder(0);

                // Input is taken in 256-character blocks, each character converted to one byte
                // before decoding.
                byte[] buffer = new byte[256];
                byte[] input = new byte[256];
                int inputPos = 0;

                // Loops only while more than one full block remains past inputPos, so the last 1
                // to 256 characters are left for transformFinalBlock. For 600 characters, blocks
                // at 0 and 256 are decoded here and the final 88 go to the last call; for exactly
                // 512, one block is decoded here and the final call gets 256.
                while (inputPos + input.length < content.getValue().length()) {
                    int inputCount = 0;
                    for (; inputCount < input.length; inputCount++) {
                        input[inputCount] = Convert.toByte(Character.valueOf(content.getValue().charAt(inputPos)));
                        inputPos++;
                    }
                    // transformBlock returns how many decoded bytes it put into buffer, and only
                    // that many are written out.
                    target.write(buffer, 0, decoder.transformBlock(input, 0, inputCount, buffer, 0));
                }

                int inputCount = 0;
                for (; inputPos < content.getValue().length() && inputCount < input.length; inputPos++, inputCount++) {
                    input[inputCount] = Convert.toByte(Character.valueOf(content.getValue().charAt(inputPos)));
                }

                // The final call decodes the remaining characters and returns exactly the bytes to
                // write, which can be fewer than a full block.
                byte[] buf = decoder.transformFinalBlock(input, 0, inputCount);

                target.write(buf, 0, buf.length);

                decoder.clear();
            } finally {
                if (target != null)
                    target.dispose();
            }

            // Reopened for reading only after the writer has been disposed, so the parser reads
            // the completed file.
            Stream stream = File.openRead(path);
            try {
                mailMessage = MailMessage.loadFromStream(stream);
                mailMessage.setEncoding(Encoding.getDefault());
            } finally {
                if (stream != null)
                    stream.dispose();
            }
        } finally {
            File.delete(path);
        }

        return mailMessage;
    }

    /**
     * Collects items from one folder, and from its subfolders when recursive, into a new list
     * without a paging view.
     */
    private GenericList<ItemType> fetchItems(String folderId, String folderPath, int maxCount, FieldQuery query, boolean recursive) {
        final GenericList<ItemType> items = new GenericList<>();

        collectItems(items, null, folderId, folderPath, maxCount, query, recursive);

        return items;
    }

    /**
     * Appends one folder's items, then, when recursive and unpaged, walks the subfolders depth
     * first with the remaining budget. A maxCount of 0 or less means no limit. Example: with
     * maxCount 100 and 60 items here, the first subfolder is asked for 40 and the walk stops once
     * 100 are collected. Combining a paging view with recursion throws.
     */
    protected void collectItems(GenericList<ItemType> items, PagedView pagedView, String folderId, String folderPath, int maxCount, FieldQuery query, boolean recursive) {
        if (pagedView != null && recursive)
            throw new InvalidArgumentsException(StringHelper.concat(new String[]{"Inadmissible combination of parameters. ", StringDecoder.decode(new byte[]{})}));

        final ItemType[] currentItems = fetchPage(pagedView, folderId, folderPath, maxCount, query);

        // Items from this folder come before any from its subfolders.
        items.addRange(currentItems);

        if (pagedView == null && (maxCount <= 0 || items.size() < maxCount)) {
            if (recursive) {
                // findFolder lists this folder's direct children, and each child is searched by
                // its path with recursion still on.
                for (FolderInfo folder : findFolder(folderId, folderPath)) {
                    collectItems(items, null, null, folder.getPath(), maxCount - items.size(), query, true);
                    if (maxCount > 0 && items.size() >= maxCount) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reads one folder's items. With a PagedView it sends exactly one request for the requested
     * page and updates the view's last-page flag and total. Without one it keeps requesting pages
     * until the limit, the server's total or the server's last-item flag ends the loop.
     */
    private ItemType[] fetchPage(PagedView pagedView, String folderId, String folderPath, int maxCount, FieldQuery query) {
        if (pagedView != null) {
            // The offset is page index times page size: page 2 with size 50 starts at 100.
            IndexedPageView view = createPagingView(pagedView.getPageSize(), pagedView.getPageIndex() * pagedView.getPageSize());
            FindItemRequest request = createRequest(view, parseFolderId(folderId, folderPath), query);
            applyQueryOptions(query, request);
            FindItemParent response = executeRequest(request);
            if (response != null) {
                ItemType[] items = getItemsFromResponse(response);
                if (response.isIncludesLastItemInRangeSpecified()) {
                    pagedView.setLastPage(response.isIncludesLastItemInRange());
                }
                if (response.isTotalItemsInViewSpecified()) {
                    pagedView.setTotalCount(response.getTotalItemsInView());
                    // A page that reaches the total marks the last page even when the server did
                    // not say so: offset 100 plus 20 items against a total of 120 sets it.
                    if (view.getOffset() + items.length >= pagedView.getTotalCount()) {
                        pagedView.setLastPage(true);
                    }
                }
                return items;
            }
            // A null response means no item list came back, and the view is left unchanged.
            return new ItemType[0];
        } else {
            // A non-positive maxCount means no limit. The first request asks for the whole limit,
            // and later requests reuse the size of the previous page.
            int maxItems = maxCount <= 0 ? Integer.MAX_VALUE : maxCount;
            int pageSize = maxItems;
            int currentOffset = 0;

            GenericList<ItemType> items = new GenericList<>();

            while (true) {
                IndexedPageView view = createPagingView(pageSize, currentOffset);
                FindItemRequest request = createRequest(view, parseFolderId(folderId, folderPath), query);
                // Reapplied on every round because each round builds a new request.
                boolean overridePagedView = applyQueryOptions(query, request);
                FindItemParent response = executeRequest(request);
                if (response != null) {
                    if (items.size() < maxItems) {
                        ItemType[] pageItems = getItemsFromResponse(response);
                        items.addRange(pageItems);
                        // The paging offset the server returns becomes the next request's offset;
                        // without one the offset stays where it was.
                        if (response.getIndexedPagingOffset() != null) {
                            currentOffset = response.getIndexedPagingOffset();
                        }
                        pageSize = pageItems.length;
                    }

                    // Another page is requested only when no calendar view is in use, the limit is
                    // not reached, the count differs from the server's total and the server has
                    // not flagged the last item.
                    if (!overridePagedView && items.size() != maxItems && (!response.isTotalItemsInViewSpecified() || items.size() != response.getTotalItemsInView().intValue()) && (!response.isIncludesLastItemInRangeSpecified() || !response.isIncludesLastItemInRange())) {
                        continue;
                    }

                    return items.toArray(new ItemType[0]);
                }
            }
        }
    }

    /**
     * When the query's options contain the calendar key, paging is replaced by a CalendarView
     * bounded by start and end values from the options, with a maximum set only when the limit is
     * above 0. Returning true tells fetchPage to stop after this one request.
     */
    private boolean applyQueryOptions(FieldQuery query, FindItemRequest request) {
        if (query != null && query.getOptions() != null && query.getOptions().containsKey(StringDecoder.decode(new byte[]{}))) {
            request.setPaging(null);
            request.setCalendarView(new CalendarView());
            // The option values are cast directly to Integer and DateTime, so the options map must
            // hold those types under these keys.
            int limit = (Integer) query.getOptions().get(StringDecoder.decode(new byte[]{}));
            if (limit > 0)
                request.getCalendarView().setMaxEntriesReturned(limit);
            request.getCalendarView().setStartDate(DateConverter.toXmlDate((DateTime)query.getOptions().get(StringDecoder.decode(new byte[]{}))));
            request.getCalendarView().setEndDate(DateConverter.toXmlDate((DateTime)query.getOptions().get(StringDecoder.decode(new byte[]{}))));
            return true;
        }
        return false;
    }

    /**
     * Offsets count from the beginning of the result set.
     */
    private IndexedPageView createPagingView(int pageSize, int offset) {
        IndexedPageView view = new IndexedPageView();
        view.setMaxEntriesReturned(pageSize);
        view.setOffset(offset);
        view.setBasePoint(IndexBasePoint.BEGINNING);
        return view;
    }

    /**
     * Builds a shallow, id-only FindItem request for one folder and page. A RawQueryFilter sends
     * its text as a query string with the cache reset; any other query with text is turned into a
     * restriction by serializeRestriction. Non-empty sort text adds a sort order whose entries
     * come from buildExtraProperties.
     */
    private FindItemRequest createRequest(IndexedPageView view, BaseFolderId folderId, FieldQuery query) {
        FindItemRequest request = new FindItemRequest();
        request.setTraversal(ItemQueryTraversal.SHALLOW);
        request.setItemShape(new ItemResponseShape());
        request.getItemShape().setBaseShape(DefaultShapeNames.ID_ONLY);
        request.setParentFolderIds(new BaseFolderId[] {folderId});
        request.setPaging(view);
        if (query != null) {
            RawQueryFilter option = Operators.as(query, RawQueryFilter.class);
            if (option != null) {
                QueryString restriction = new QueryString();
                restriction.setResetCache(true);
                restriction.setValue(option.getQueryString());
                request.setQueryString(restriction);
            } else if (!StringHelper.isNullOrEmpty(query.getQueryText())) {
                request.setRestriction(serializeRestriction(query));
            }

            if (!StringHelper.isNullOrEmpty(query.getSortText())) {
                GenericList<FieldOrder> props = buildExtraProperties(query);

                request.setSortOrder(new SortOrder());

                for (FieldOrder prop : props) {
                    request.getSortOrder().getFieldOrders().add(prop);
                }
            }
        }
        return request;
    }

    /**
     * Sends the request through buildRequest and reads only the first response message. Success
     * with a root folder and an item list returns that folder; success without them, or no
     * messages at all, returns null. Any other response class throws ExchangeServiceException with
     * the code and message text.
     */
    private FindItemParent executeRequest(FindItemRequest request) {
        FindItemResponse response = buildRequest().findItem(request);
        if (response.getResponseMessages().getItems() != null && response.getResponseMessages().getItems().size() >= 1) {
            FindItemResponseMessage currentResponse = (FindItemResponseMessage) response.getResponseMessages().getItems().get(0);
            if (currentResponse.getResponseClass() == ResponseClass.SUCCESS) {
                if (currentResponse.getRootFolder() != null && currentResponse.getRootFolder().getItemList() != null) {
                    return currentResponse.getRootFolder();
                } else {
                    return null;
                }
            } else {
                throw new ExchangeServiceException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { currentResponse.getResponseCode(), currentResponse.getMessageText() }));
            }
        }

        return null;
    }

    /**
     * Replaces a missing item array with an empty one so callers can use its length and add it to
     * lists.
     */
    private ItemType[] getItemsFromResponse(FindItemParent response) {
        ItemType[] items = response.getItemList().getItems();
        if (items == null) {
            items = new ItemType[0];
        }
        return items;
    }

    /**
     * Turns the query's ordering into sort entries: query.writeOrdering writes into writer over
     * memoryStream under the root element, the stream is sought to position 0 and handed to
     * sXMLReader, and the node selected with the pattern built from the root and child element
     * names is converted by readRestrictionList.
     */
    private i<ai> buildExtraProperties(FieldQuery query) {
        String str = S.a(StringDecoder.decode(new byte[]{}), new Object[]{KeyNames.ROOT_ELEMENT, KeyNames.CHILD_ELEMENT});
        ba sXMLReader = new ba();
        d memoryStream = new d();
        try {
            dU writer = dU.b(memoryStream);
            writer.l(KeyNames.ROOT_ELEMENT);
            query.writeOrdering(writer);
            writer.d();
            writer.b();
            memoryStream.seek(0L, 0);
            sXMLReader.a(memoryStream);
            writer.a();
        } finally {
            if (memoryStream != null) {
                memoryStream.dispose();
            }

        }

        bI node = sXMLReader.qd(str);
        return readRestrictionList(node);
    }

    /**
     * Walks the node tree recursively. A node with the group attribute gathers its children's
     * lists when propertyNameSwitch gives 10 or 11 for its name, and returns an empty list for
     * other names. A node with the name attribute and the ORDER_BY operator yields one sort entry
     * on the property propertyMap holds for that field. A null node throws QueryException.
     */
    private i<ai> readRestrictionList(bI xmlNode) {
        if (xmlNode == null) {
            throw new QueryException(StringDecoder.decode(new byte[]{}));
        } else {
            i<ai> restrictionList = new i<ai>();
            if (xmlNode.bgh() != null) {
                if (xmlNode.bgh().pH(KeyNames.GROUP_ATTRIBUTE) != null) {
                    String name = xmlNode.bgh().pH(KeyNames.GROUP_ATTRIBUTE).m();
                    switch (propertyNameSwitch.a(name)) {
                        case 10:
                            for (Object childNode : xmlNode.bgj()) {
                                bI sortNode = (bI) childNode;
                                restrictionList.b(readRestrictionList(sortNode));
                            }

                            return restrictionList;
                        case 11:
                            for (Object childNode : xmlNode.bgj()) {
                                bI sortNode = (bI) childNode;
                                restrictionList.b(readRestrictionList(sortNode));
                            }

                            return restrictionList;
                        default:
                            return restrictionList;
                    }
                }

                if (xmlNode.bgh().pH(KeyNames.NAME_ATTRIBUTE) != null) {
                    PropertyDescriptor descriptor = readPropertyDescriptor(xmlNode);
                    if (S.e(descriptor.getOperator(), QueryOperators.ORDER_BY)) {
                        ai sort = new ai();
                        // Ascending when S.h of the value equals the fixed string tested here, and
                        // descending for every other value.
                        if (S.e(S.h(descriptor.getValue()), StringDecoder.decode(new byte[]{}))) {
                            sort.a(bn.ASCENDING);
                        } else {
                            sort.a(bn.DESCENDING);
                        }

                        bd sortedItem = new bd();
                        sortedItem.a(this.propertyMap.get_Item(descriptor.getPropertyName()));
                        sort.a(aX.b(sortedItem));
                        restrictionList.addItem(sort);
                    }
                }
            }

            return restrictionList;
        }
    }

    /**
     * Follows the same write, rewind and read route as buildExtraProperties but with
     * query.writeFilter; the selected node is converted by readRestriction and the result is
     * placed in a bB.
     */
    protected bB serializeRestriction(FieldQuery query) {
        String str = S.a(StringDecoder.decode(new byte[]{}), new Object[]{KeyNames.ROOT_ELEMENT, KeyNames.CHILD_ELEMENT});
        bB restrictionBuilder = new bB();
        ba sXMLReader = new ba();
        d memoryStream = new d();
        try {
            dU writer = dU.b(memoryStream);
            writer.l(KeyNames.ROOT_ELEMENT);
            query.writeFilter(writer);
            writer.d();
            writer.b();
            memoryStream.seek(0L, 0);
            sXMLReader.a(memoryStream);
            writer.a();
        } finally {
            if (memoryStream != null) {
                memoryStream.dispose();
            }

        }

        bI node = sXMLReader.qd(str);
        bh simpleRestriction = readRestriction(node);
        restrictionBuilder.a(simpleRestriction);
        return restrictionBuilder;
    }

    /**
     * Converts a filter node recursively. A group node named AND_GROUP gathers its children's
     * results into a bR, and a group named with the empty string gathers them into an aZ; a group
     * with any other name gives null. A node with the name attribute becomes a property
     * restriction, and a null result from that throws f. A node without attributes also gives
     * null.
     */
    private bh readRestriction(bI xmlNode) {
        if (xmlNode == null) {
            throw new QueryException(StringDecoder.decode(new byte[]{}));
        } else {
            bh mapiRestriction = null;
            if (xmlNode.bgh() != null) {
                if (xmlNode.bgh().pH(KeyNames.GROUP_ATTRIBUTE) != null) {
                    String name = xmlNode.bgh().pH(KeyNames.GROUP_ATTRIBUTE).m();
                    i<bh> list = new i<bh>();
                    if (KeyNames.AND_GROUP.equals(name)) {
                        mapiRestriction = new bR();

                        for (Object item : xmlNode.bgj()) {
                            bI sortNode = (bI) item;
                            list.addItem(readRestriction(sortNode));
                        }

                        ((bR) mapiRestriction).a((bh[]) list.toArray(new bh[0]));
                    }

                    if ("".equals(name)) {
                        mapiRestriction = new aZ();

                        for (Object item : xmlNode.bgj()) {
                            bI sortNode = (bI) item;
                            list.addItem(readRestriction(sortNode));
                        }

                        ((aZ) mapiRestriction).a((bh[]) list.toArray(new bh[0]));
                    }
                } else if (xmlNode.bgh().pH(KeyNames.NAME_ATTRIBUTE) != null) {
                    mapiRestriction = readPropertyRestriction(xmlNode);
                    if (mapiRestriction == null) {
                        throw new f(StringDecoder.decode(new byte[]{}));
                    }
                }
            }

            return (bh) mapiRestriction;
        }
    }

    // Query field names mapped to the properties they filter or sort on
    private a_2<String, bQ> buildPropertyMap() {
        // Each entry maps a query field name to the property a condition or sort entry on that
        // field uses.
        a_2<String, bQ> map = new a_2<>();
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_START_TIME_ZONE_ID);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_END_TIME_ZONE_ID);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_LOCATION);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.MESSAGE_INTERNET_MESSAGE_ID);
        map.addItem("", bQ.ITEM_DISPLAY_TO);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_BODY);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.MESSAGE_BCC_RECIPIENTS);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_BODY);
        map.addItem("", bQ.MESSAGE_CC_RECIPIENTS);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_SUBJECT);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_ITEM_CLASS);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_START);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_ORIGINAL_START);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_END);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_DATE_TIME_RECEIVED);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_DATE_TIME_SENT);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_SIZE);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_IS_RECURRING);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_IS_CANCELLED);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_IS_ORGANIZER);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_IS_ALL_DAY_EVENT);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_IS_MEETING);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.MESSAGE_IS_READ);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_HAS_ATTACHMENTS);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_IS_SUBMITTED);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.TASK_STATUS);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.PERSONA_DISPLAY_NAME);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.PERSONA_CREATION_TIME);
        return map;
    }

    /**
     * Builds one search condition from a name, operator and value node. The field's code from
     * propertyNameSwitch picks the form: 12 to 22 and 52 match strings, 23 matches two alternative
     * properties in an aZ, 24 to 28 and 51 compare dates, 29 to 37 compare literally, and 38 first
     * turns the value into a task-status ordinal. Other names must resolve to a property type,
     * whose type code then decides. When S.a is true for the name or operator, null is returned.
     */
    private bh readPropertyRestriction(bI xmlNode) {
        if (xmlNode == null) {
            throw new QueryException(StringDecoder.decode(new byte[]{}));
        } else {
            PropertyDescriptor descriptor = readPropertyDescriptor(xmlNode);
            if (descriptor != null && !S.a(descriptor.getPropertyName()) && !S.a(descriptor.getOperator())) {
                switch (propertyNameSwitch.a(descriptor.getPropertyName())) {
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 52: {
                        // The field name is looked up in propertyMap to get the property the
                        // condition applies to.
                        bd propertyValue = new bd();
                        propertyValue.a(this.propertyMap.get_Item(descriptor.getPropertyName()));
                        return this.buildStringMatch(propertyValue, descriptor);
                    }

                    case 23: {
                        // The same descriptor is matched against both alternative properties.
                        bh[] list = new bh[]{this.buildStringMatch(toPropertyTag(PropertyTypes.FIRST_ALTERNATIVE), descriptor), this.buildStringMatch(toPropertyTag(PropertyTypes.SECOND_ALTERNATIVE), descriptor)};
                        aZ restriction = new aZ();
                        restriction.a(list);
                        return restriction;
                    }

                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 51: {
                        bd propertyValue = new bd();
                        propertyValue.a(this.propertyMap.get_Item(descriptor.getPropertyName()));
                        com.belvovio.a.c.a.a.e.c.i encoded = com.belvovio.a.c.a.a.e.c.i.v(descriptor.getValue(), com.belvovio.a.c.a.a.e.a.dg.d.ytR()).yAs();
                        // Values longer than 12 characters also carry hour and minute: a
                        // 10-character value gives pass 0 and a 16-character value gives pass 1 in
                        // buildComparison.
                        int flag = descriptor.getValue().length() > 12 ? 1 : 0;
                        return this.buildComparison(propertyValue, descriptor, encoded.yAs(), flag);
                    }

                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37: {
                        bd propertyValue = new bd();
                        propertyValue.a(this.propertyMap.get_Item(descriptor.getPropertyName()));
                        return this.buildLiteral(propertyValue, descriptor);
                    }

                    case 38: {
                        bd propertyValue = new bd();
                        propertyValue.a(this.propertyMap.get_Item(descriptor.getPropertyName()));
                        descriptor.storeEnumOrdinal();
                        return this.buildLiteral(propertyValue, descriptor);
                    }
                    default: {
                        PropertyType[] out = {null};
                        // Names unknown to propertyNameSwitch must resolve through the descriptor;
                        // otherwise f is thrown with the field name in its message.
                        boolean found = descriptor.tryGetPropertyType(out);
                        PropertyType type = out[0];
                        if (found) {
                            bb mapiPropertyType = toPropertyTag(type);
                            // SIMPLE_CONDITION tests whether the property exists instead of
                            // comparing its value.
                            if (QueryOperators.SIMPLE_CONDITION.equals(descriptor.getOperator())) {
                                return this.buildSimpleCondition(mapiPropertyType, descriptor);
                            } else {
                                // Numeric, boolean and binary codes (2, 3, 4, 5, 11, 20, 258)
                                // compare literally, string codes 30 and 31 match text, 64 builds
                                // a date comparison, and any other code throws
                                // ValueFormatException.
                                switch (type.getEffectiveCode()) {
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 11:
                                    case 20:
                                    case 258:
                                        return this.buildLiteral(mapiPropertyType, descriptor);

                                    case 30:
                                    case 31:
                                        return this.buildStringMatch(mapiPropertyType, descriptor);

                                    case 64: {
                                        com.belvovio.a.c.a.a.e.c.i encoded = com.belvovio.a.c.a.a.e.c.i.v(descriptor.getValue(), com.belvovio.a.c.a.a.e.a.dg.d.ytR()).yAs();
                                        int flag = descriptor.getValue().length() > 12 ? 1 : 0;
                                        return this.buildComparison(mapiPropertyType, descriptor, encoded.yAs(), flag);
                                    }
                                    default:
                                        throw new ValueFormatException();
                                }
                            }
                        } else {
                            throw new f(S.a(StringDecoder.decode(new byte[]{}), new Object[]{descriptor.getPropertyName()}));
                        }
                    }
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Reads the name, operator, value and match-case attributes into a PropertyDescriptor; missing
     * text attributes keep S.a and match-case starts as true. A node without attributes gives
     * null.
     */
    private PropertyDescriptor readPropertyDescriptor(bI xmlNode) {
        if (xmlNode.bgh() != null) {
            String name = S.a;
            String oper = S.a;
            String val = S.a;
            boolean caseSens = true;
            if (xmlNode.bgh().pH(KeyNames.MATCH_CASE_ATTRIBUTE) != null) {
                boolean[] parsed = {true};
                com.belvovio.a.c.a.a.e.a.A.f.a(xmlNode.bgh().pH(KeyNames.MATCH_CASE_ATTRIBUTE).m(), parsed);
                caseSens = parsed[0];
            }

            if (xmlNode.bgh().pH(KeyNames.NAME_ATTRIBUTE) != null) {
                name = xmlNode.bgh().pH(KeyNames.NAME_ATTRIBUTE).m();
            }

            if (xmlNode.bgh().pH(KeyNames.OPERATOR_ATTRIBUTE) != null) {
                oper = xmlNode.bgh().pH(KeyNames.OPERATOR_ATTRIBUTE).m();
            }

            if (xmlNode.bgh().pH(KeyNames.VALUE_ATTRIBUTE) != null) {
                val = xmlNode.bgh().pH(KeyNames.VALUE_ATTRIBUTE).m();
            }

            return new PropertyDescriptor(name, oper, val, caseSens);
        } else {
            return null;
        }
    }

    /**
     * Returns an existence test on the field when the value equals the fixed string compared here,
     * and that test wrapped in a NotCondition for any other value.
     */
    private SearchExpression buildSimpleCondition(PropertyPath field, PropertyDescriptor descriptor)
    {
        ExistsCondition exists = new ExistsCondition();
        exists.setPath(PathChoice.from(field));
        if (StringDecoder.decode(new byte[]{}).equals(descriptor.getValue()))
            return exists;
        NotCondition not = new NotCondition();
        not.setOperand(exists);
        return not;
    }

    // Pass 0 formats the first three date parts; any other pass adds the last two.
    private SearchExpression buildComparison(PropertyPath field, PropertyDescriptor descriptor, DateTime values, int pass)
    {
        // Codes 39 to 42 give greater-than, greater-or-equal, less-than and less-or-equal against
        // the formatted constant. Codes 43 and 44 build a less-or-equal and a greater-or-equal
        // bound on the same constant, so together they match that exact value, and the pair is
        // negated unless the operator text is "=".
        switch (OperatorCodes.codeOf(descriptor.getOperator()))
        {
            case 39:
            {
                ConstantValue value = new ConstantValue();
                if (pass == 0)
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay())}));
                else
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay()), NumberFormatter.format(values.getHour()), NumberFormatter.format(values.getMinute())}));
                FieldOrConstant operand = new FieldOrConstant();
                operand.setConstant(value);
                GreaterThanCondition comparison = new GreaterThanCondition();
                comparison.setFieldPath(field);
                comparison.setOperand(operand);
                return comparison;
            }
            case 40:
            {
                ConstantValue value = new ConstantValue();
                if (pass == 0)
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay())}));
                else
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay()), NumberFormatter.format(values.getHour()), NumberFormatter.format(values.getMinute())}));
                FieldOrConstant operand = new FieldOrConstant();
                operand.setConstant(value);
                GreaterThanOrEqualCondition comparison = new GreaterThanOrEqualCondition();
                comparison.setFieldPath(field);
                comparison.setOperand(operand);
                return comparison;
            }
            case 41:
            {
                ConstantValue value = new ConstantValue();
                if (pass == 0)
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay())}));
                else
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay()), NumberFormatter.format(values.getHour()), NumberFormatter.format(values.getMinute())}));
                FieldOrConstant operand = new FieldOrConstant();
                operand.setConstant(value);
                LessThanCondition comparison = new LessThanCondition();
                comparison.setFieldPath(field);
                comparison.setOperand(operand);
                return comparison;
            }
            case 42:
            {
                ConstantValue value = new ConstantValue();
                if (pass == 0)
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay())}));
                else
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay()), NumberFormatter.format(values.getHour()), NumberFormatter.format(values.getMinute())}));
                FieldOrConstant operand = new FieldOrConstant();
                operand.setConstant(value);
                LessThanOrEqualCondition comparison = new LessThanOrEqualCondition();
                comparison.setFieldPath(field);
                comparison.setOperand(operand);
                return comparison;
            }
            case 43:
            case 44:
            {
                ConstantValue value = new ConstantValue();
                if (pass == 0)
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay())}));
                else
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay()), NumberFormatter.format(values.getHour()), NumberFormatter.format(values.getMinute())}));
                FieldOrConstant operand = new FieldOrConstant();
                operand.setItem(value);
                LessThanOrEqualCondition lessOrEqual = new LessThanOrEqualCondition();
                lessOrEqual.setFieldPath(field);
                lessOrEqual.setOperand(operand);
                ConstantValue secondValue = new ConstantValue();
                if (pass == 0)
                    secondValue.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay())}));
                else
                    secondValue.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay()), NumberFormatter.format(values.getHour()), NumberFormatter.format(values.getMinute())}));
                FieldOrConstant secondOperand = new FieldOrConstant();
                secondOperand.setItem(secondValue);
                GreaterThanOrEqualCondition greaterOrEqual = new GreaterThanOrEqualCondition();
                greaterOrEqual.setFieldPath(field);
                greaterOrEqual.setOperand(secondOperand);
                AndCondition pair = new AndCondition();
                pair.getItems().add(lessOrEqual);
                pair.getItems().add(greaterOrEqual);
                AndCondition result = pair;
                if ("=".equals(descriptor.getOperator()))
                    return result;

                NotCondition not = new NotCondition();
                not.getItems().add(result);
                return not;
            }
            default:
                throw new ArgumentOutOfRangeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{descriptor.getOperator()}));
        }
    }

    /**
     * Compares the field with the descriptor's value exactly as given: 39 greater-than, 40
     * greater-or-equal, 41 less-than, 42 less-or-equal, 43 equal, 44 not equal; any other operator
     * throws FilterException.
     */
    private SearchExpression buildLiteral(PropertyPath field, PropertyDescriptor descriptor)
    {
        ComparisonCondition comparison;
        switch (OperatorCodes.codeOf(descriptor.getOperator()))
        {
            case 39:
            {
                comparison = new GreaterThanCondition();
                break;
            }
            case 40:
            {
                comparison = new GreaterThanOrEqualCondition();
                break;
            }
            case 41:
            {
                comparison = new LessThanCondition();
                break;
            }
            case 42:
            {
                comparison = new LessThanOrEqualCondition();
                break;
            }
            case 43:
            {
                comparison = new EqualToCondition();
                break;
            }
            case 44:
            {
                comparison = new NotEqualToCondition();
                break;
            }
            default:
            {
                throw new FilterException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{descriptor.getOperator()}));
            }

        }

        comparison.setFieldPath(field);
        ConstantValue value = new ConstantValue();
        value.setValue(descriptor.getValue());
        FieldOrConstant operand = new FieldOrConstant();
        operand.setConstant(value);
        comparison.setOperand(operand);
        return comparison;
    }

    /**
     * Builds a contains test on the descriptor's value. Codes 43 and 47 match the whole string, 44
     * and 48 negate that, 45 matches a substring and 46 negates it; any other code throws. The
     * comparison is IGNORE_CASE_AND_NON_SPACING_CHARACTERS when isNegated is true and EXACT
     * otherwise.
     */
    private SearchExpression buildStringMatch(PropertyPath field, PropertyDescriptor descriptor)
    {
        ContainsCondition match = new ContainsCondition();
        match.setPath(PathChoice.from(field));
        match.setConstant(new ConstantValue());
        match.getConstant().setValue(descriptor.getValue());
        match.setComparison(descriptor.isNegated() ? ContainmentComparison.IGNORE_CASE_AND_NON_SPACING_CHARACTERS : ContainmentComparison.EXACT);
        switch (OperatorCodes.codeOf(descriptor.getOperator()))
        {
            case 43:
            case 47:
            {
                match.setMode(ContainmentMode.FULL_STRING);
                return match;
            }
            case 44:
            case 48:
            {
                match.setMode(ContainmentMode.FULL_STRING);
                NotCondition not = new NotCondition();
                not.setOperand(match);
                return not;
            }
            case 45:
            {
                match.setMode(ContainmentMode.SUBSTRING);
                return match;
            }
            case 46:
            {
                match.setMode(ContainmentMode.SUBSTRING);
                NotCondition not = new NotCondition();
                not.setOperand(match);
                return not;
            }
            default:
                throw new ArgumentOutOfRangeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{descriptor.getOperator()}));
        }
    }

    /**
     * Runs a text filter with defaults: no field, push mode 0, no item set, no asynchronous
     * request and no property selectors.
     */
    public QueryResult parse(String filter)
    {
        return parseWithDefaults(filter, 0, null, false, null);
    }

    private QueryResult parseWithDefaults(String filter, int pushMode, ItemSet items, boolean asyncRequest, Iterable<PropertySelector> propertySelectors)
    {
        return parseField(null, filter, pushMode, items, asyncRequest, propertySelectors);
    }

    /**
     * Rejects an empty filter before the find request is built and run.
     */
    private QueryResult parseField(String field, String filter, int pushMode, ItemSet items, boolean asyncRequest, Iterable<PropertySelector> propertySelectors)
    {
        if (StringHelper.isNullOrEmpty(filter))
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));

        return executeFind(createFindRequest(field, filter, pushMode, items, asyncRequest), propertySelectors);
    }
    /**
     * Fetches full item data in the batches made by groupByFolder, one GetItem per round, with
     * properties chosen by each batch's item type plus contentKeys. Items that come back are
     * removed from their batch and rounds repeat until it is empty; the results are then converted
     * with buildMessageInfo in the order they were received.
     */
    private MessageInfoCollection getItemsBatched(Iterable<Item> itemIds, Iterable<PropertyType> contentKeys)
    {
        if (itemIds == null)
            return new MessageInfoCollection();

        ObjectList<ObjectList<Item>> folders = groupByFolder(itemIds);

        // groupByFolder returns at least one list, so an empty first list means there were no
        // items at all.
        if (folders.size() != 0 && folders.get_Item(0).size() != 0)
        {
            ObjectList<PropertyType> properties = new ObjectList<PropertyType>();
            if (contentKeys != null)
                for (PropertyType key : contentKeys)
                    properties.add(key);

            ObjectList<Item> result = new ObjectList<Item>();

            // Items that failed with a transient server error stay in the batch and are requested again
            for (ObjectList<Item> ids : folders)
            {
                while (ids.size() > 0)
                {
                    GetItemRequest request = new GetItemRequest();
                    request.setItemIds(new BaseItemId[ids.size()]);
                    for (Item id : ids)
                    {
                        ItemId itemId = new ItemId();
                        itemId.setId(id.getItemId().getId());
                        request.getItemIds().add(itemId);
                    }
                    request.setItemShape(new ItemResponseShape());
                    request.getItemShape().setBaseShape(BaseShape.ID_ONLY);
                    // Properties follow the first item's type, which groupByFolder makes the type
                    // of the whole batch.
                    request.getItemShape().setAdditionalProperties(createProperties(properties,
                            buildPropertySet(ObjectHelper.getType(ids.get_Item(0)))));

                    for (ItemInfoResponseMessage item : (List<ItemInfoResponseMessage>) (List) BuildRequest().getItem(request).getResponseMessages().getItems())
                    {
                        if (item.getResponseClass() == ResponseClass.SUCCESS)
                        {
                            // Only the first item in each successful message is taken.
                            Item respItem = (Item)(item.getItemArray().getItems().get(0));
                            result.addItem(respItem);
                            removeItemById(ids, respItem.getItemId().getId());
                        }
                        else
                        {
                            // Only the transient internal server error keeps an item for another
                            // round; any other failure throws ExchangeOperationException with the
                            // code and text.
                            if (item.getResponseCode() != ResponseCode.ERROR_INTERNAL_SERVER_TRANSIENT_ERROR)
                                throw new ExchangeOperationException(StringHelper.format(StringDecoder.decode(new byte[]{}),
                                        new Object[]{item.getResponseCode(), item.getMessageText()}));
                        }
                    }
                }
            }

            MessageInfoCollection messages = new MessageInfoCollection();
            for (Item item : result)
                messages.addItem(buildMessageInfo(item));
            return messages;
        }
        else
            return new MessageInfoCollection();
    }

    // Splits the items into batches of at most 1000 consecutive items of the same type
    private ObjectList<ObjectList<Item>> groupByFolder(Iterable<Item> itemIds)
    {
        // Example: 2500 items of one type give batches of 1000, 1000 and 500, and a change of type
        // starts a new batch early. An empty input gives one empty batch.
        ObjectList<ObjectList<Item>> result = new ObjectList<ObjectList<Item>>();
        ObjectList<Item> folder = new ObjectList<Item>();

        int count = 0;
        TypeInfo folderId = null;
        Iterator<Item> iterator = itemIds.iterator();
        // The first item's type seeds folderId so that the first item does not open an empty
        // batch.
        if (iterator.hasNext())
            folderId = ObjectHelper.getType(iterator.next());

        for (Item id : itemIds)
        {
            // A new batch starts when the current one already holds 1000 items or this item's type
            // differs from the previous item's.
            if (count >= 1000 || ObjectHelper.getType(id) != folderId)
            {
                count = 0;
                result.addItem(folder);
                folder = new ObjectList<Item>();
            }
            count++;

            folder.addItem(id);
            folderId = ObjectHelper.getType(id);
        }

        result.addItem(folder);
        return result;
    }

    /**
     * Picks fields by item type: messages get the common item fields plus read state, message id,
     * sensitivity and all recipient lists; posts get the common fields plus read state, message id
     * and sender; other types only the common fields. itemId leads every list.
     */
    private ObjectList<BasePath> buildPropertySet(TypeInfo folderId)
    {
        ObjectList<BasePath> list = new ObjectList<BasePath>();
        list.addItem(itemId);

        // isAssignableFrom lets subclasses of MessageItem and PostItem receive the longer lists.
        if (Operators.typeOf(MessageItem.class).isAssignableFrom(folderId))
        {
            list.addRange(IndexConverter.toList(new BasePath[]{itemDateTimeCreated, itemDateTimeReceived,
                    itemDateTimeSent, itemIsDraft, itemIsFromMe, itemHasAttachments,
                    itemIsUnmodified, itemItemClass, itemIsSubmitted, itemIsResend,
                    itemDisplayCc, itemDisplayTo, itemId, itemLastModifiedTime,
                    itemSize, itemSubject, itemImportance, messageIsRead,
                    messageInternetMessageId, messageSensitivity, messageCcRecipients,
                    messageToRecipients, messageBccRecipients, messageFrom}));
        }
        else if (Operators.typeOf(PostItem.class).isAssignableFrom(folderId))
        {
            list.addRange(IndexConverter.toList(new BasePath[]{itemDateTimeCreated, itemDateTimeReceived,
                    itemDateTimeSent, itemIsDraft, itemIsFromMe, itemHasAttachments,
                    itemIsUnmodified, itemItemClass, itemIsSubmitted, itemIsResend,
                    itemDisplayCc, itemDisplayTo, itemId, itemLastModifiedTime,
                    itemSize, itemSubject, itemImportance, messageIsRead,
                    messageInternetMessageId, messageFrom}));
        }
        else
        {
            list.addRange(IndexConverter.toList(new BasePath[]{itemDateTimeCreated, itemDateTimeReceived,
                    itemDateTimeSent, itemIsDraft, itemIsFromMe, itemHasAttachments,
                    itemIsUnmodified, itemItemClass, itemIsSubmitted, itemIsResend,
                    itemDisplayCc, itemDisplayTo, itemId, itemLastModifiedTime,
                    itemSize, itemSubject, itemImportance}));
        }

        return list;
    }

    /**
     * Removes only the first item whose id matches, then stops.
     */
    private void removeItemById(ObjectList<Item> ids, String id)
    {
        for (int i = 0; i < ids.size(); i++)
            if (StringHelper.areEqual(ids.get_Item(i).getItemId().getId(), id))
            {
                ids.removeAt(i);
                break;
            }
    }

    private static FieldPath createPropertyDefinition(FieldUri propertyType)
    {
        FieldPath property = new FieldPath();
        property.setField(propertyType);

        return property;
    }

    /**
     * Searches with no mailbox parent, so folderPath alone is resolved by parseFolderId.
     */
    public FolderInfoCollection findFolderByPath(String folderPath)
    {
        return findFolder((String) null, folderPath);
    }

    public FolderInfoCollection findFolder(String parentFolderName, String folderPath)
    {
        return resolveFolder(parentFolderName, folderPath, null);
    }

    private FolderInfoCollection findChildFolder(
            String folderPath,
            String subFolderPath)
    {
        return resolveFolder(null, folderPath, subFolderPath);
    }

    /**
     * parentFolderName serves only as the mailbox for distinguished ids in parseFolderId,
     * folderPath names the folder to search under, and subFolderPath is the display-name path
     * searched inside it. An empty folderPath throws.
     */
    private FolderInfoCollection resolveFolder(String parentFolderName, String folderPath, String subFolderPath)
    {
        if (StringHelper.isNullOrEmpty(folderPath))
            throw new InvalidArgumentException(StringDecoder.decode(new byte[]{}));

        BaseFolderId root = parseFolderId(parentFolderName,
                folderPath);
        return findFolderWithin(root, subFolderPath);
    }

    /**
     * Lists the direct children of one folder with all properties plus the two folder keys. When
     * folderPath is set, only children whose display name equals its first segment are returned,
     * and once initialised a match with more path left is searched again under its own id.
     * Example: "Projects/Archive" first finds Projects, then Archive inside it.
     */
    private FolderInfoCollection findFolderWithin(BaseFolderId parentFolderId, String folderPath)
    {
        if (parentFolderId == null)
            throw new InvalidArgumentException(StringDecoder.decode(new byte[]{}));

        FindFolderRequest request = new FindFolderRequest();
        request.setTraversal(FolderTraversal.SHALLOW);
        request.setParentFolderIds(new BaseFolderId[]{parentFolderId});
        request.setFolderShape(new FolderResponseShape());

        request.getFolderShape().setBaseShape(BaseShape.ALL_PROPERTIES);
        ObjectList<PropertyType> additionalProperties = new ObjectList<PropertyType>();
        // FOLDER_PRIMARY_KEY and FOLDER_SECONDARY_KEY are added as extended properties on every
        // folder returned.
        additionalProperties.addRange(IndexConverter.toList(new PropertyType[]{PropertyKeys.FOLDER_PRIMARY_KEY, PropertyKeys.FOLDER_SECONDARY_KEY}));
        request.getFolderShape().setAdditionalProperties(createProperties(additionalProperties,
                createPropertyContainer(request.getFolderShape().getAdditionalProperties())));

        String queryName = null;
        String nextPath = null;
        if (folderPath != null)
        {
            // Before initialisation the whole path is used as one display name, so a slash in it
            // is matched literally.
            int i = StringHelper.indexOf(folderPath, "/", (short) 4);
            queryName = this.isInitialized() && i > -1 ? StringHelper.substring(folderPath,
                    0, i) : folderPath;
            nextPath = this.isInitialized() && i > -1 ? StringHelper.substringFrom(folderPath,
                    i + 1) : null;
        }

        if (!StringHelper.isNullOrEmpty(queryName))
        {
            ComparisonRestriction restriction = new ComparisonRestriction();
            {
                FieldPath property = new FieldPath();
                property.setField(FieldUri.FOLDER_DISPLAY_NAME);
                restriction.setPath(property);
            }
            {
                restriction.setOperand(new FieldOrConstant());
            }
            {
                ConstantValue constant = new ConstantValue();
                constant.setValue(queryName);
                restriction.getOperand().setConstant(constant);
            }

            request.setRestriction(new Restriction());
            request.getRestriction().setExpression(restriction);
        }

        // Only the first response message is read.
        FindFolderResponseMessage response = (FindFolderResponseMessage)(BuildRequest().findFolder(request).getResponseMessages().getItems().get(0));

        FolderInfoCollection folders = new FolderInfoCollection();

        if (response.getResponseClass() == ResponseClass.SUCCESS)
        {
            // Each child is converted with buildFolderInfo before the name test, so the list holds
            // every child up to the match.
            for (Folder folder : response.getRootFolder().getFolders().getArray())
            {
                FolderInfo info = buildFolderInfo(folder);
                folders.addItem(info);

                // Both names go through normalizeCase before comparing; the first matching child
                // ends the loop and the search inside it becomes the result.
                if (this.isInitialized() && StringHelper.isNullOrEmpty(nextPath) != true && !StringHelper.isNullOrEmpty(queryName) && StringHelper.areEqual(StringHelper.normalizeCase(info.getDisplayName()), StringHelper.normalizeCase(queryName)))
                    return findChildFolder(info.getId(), nextPath);
            }
        }

        return folders;
    }
    /**
     * Releases the connection, clears the buffer and stops the worker under lock, then sets
     * workerThread to null, so a second call finds nothing to stop and returns.
     */
    private void disconnect()
    {
        synchronized (lock)
        {
            if (this.workerThread != null)
            {
                connection.release();
                buffer.clear();
                workerThread.shutdown();
                workerThread = null;
            }
        }
    }
    /**
     * Same formatting as formatEntryId, applied to an ItemId; a null or empty id gives null.
     */
    static String describeItemId(ItemId id)
    {
        return (id == null || StringHelper.isNullOrEmpty(id.getId()))
                ? null
                : StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{Operators.box(id.getId().length()),
                id.getId(), id.getChangeKey()});
    }
    /**
     * Converts a time value through a recurrence set named by parentFolderId. EMPTY gives a fresh
     * EMPTY copy. For kind 2 the default set's resolution is first applied to a copy; kinds 1 and
     * 2 then look the set up by id and then by name, convert the copy as kind 1 and return it as
     * kind 0. Without an id, kind 2 is returned as given and kind 1 normalised; an unknown set or
     * any other kind returns the input.
     */
    static TimeValue resolveParentKey(TimeValue item, String parentFolderId)
    {
        if (TimeValue.areEqual(item, TimeValue.EMPTY))
            return TimeValue.EMPTY.copy();

        TimeValue root = item.copy();

        if (item.getKind() == 2)
        {
            if (StringHelper.isNullOrEmpty(parentFolderId))
                return item;

            RecurrenceSets.getDefault().resolve(item.copy()).applyTo(root);
        }

        if (item.getKind() == 2 || item.getKind() == 1)
        {
            if (StringHelper.isNullOrEmpty(parentFolderId))
                return item.normalize();

            RecurrenceSet nodeSet = RecurrenceSets.findById(parentFolderId);
            if (nodeSet == null)
                nodeSet = RecurrenceSets.findByName(parentFolderId);

            TimeValue node = TimeValue.withKind(root, 1);

            return nodeSet == null ? item : TimeValue.withKind(nodeSet.convert(node).copy(), 0);
        }

        return item;
    }

    /**
     * Holds one filter node's name, operator, value and case flag, filled by
     * readPropertyDescriptor; only storeEnumOrdinal changes the value after construction.
     */
    private static class PropertyDescriptor
    {
        /**
         * Set from the node's match-case attribute; buildStringMatch reads it to choose the
         * comparison mode.
         */
        private boolean negated;

        public final boolean isNegated()
        {
            return negated;
        }

        private void setNegated(boolean value)
        {
            negated = value;
        }

        private String propertyName;

        public final String getPropertyName()
        {
            return propertyName;
        }

        private void setPropertyName(String value)
        {
            propertyName = value;
        }

        private String operator;

        public final String getOperator()
        {
            return operator;
        }

        private void setOperator(String value)
        {
            operator = value;
        }

        private String value;

        public final String getValue()
        {
            return value;
        }

        private void setValue2(String value)
        {
            this.value = value;
        }

        /**
         * For = and != the value is normalised through operatorCodes.codeOf: a result of '1'
         * stores "1", '2' stores "0", and anything else keeps the text. Other operators keep the
         * value as given.
         */
        public PropertyDescriptor(String propertyName, String operator, String value,
                                  boolean negation)
        {
            setPropertyName(propertyName);
            setOperator(operator);
            setNegated(negation);
            if ("=".equals(operator) || "!=".equals(operator))
            {
                switch (operatorCodes.codeOf(value))
                {
                    case '1':
                        setValue2("1");
                        break;
                    case '2':
                        setValue2("0");
                        break;
                    default:
                        setValue2(value);
                        break;
                }
            }
            else
                setValue2(value);
        }

        /**
         * Parses the value as a TaskState name, converts it to a TaskStatus and stores that
         * constant's ordinal as text, so the third constant gives "2".
         */
        public final void storeEnumOrdinal()
        {
            TaskStatus status = TaskConverter.toTaskStatus((int) EnumHelper.parse(Operators.typeOf(TaskState.class), this.getValue()));
            setValue2("" + status.ordinal());
        }

        /**
         * Only names starting with ENCODED_NAME are decoded: the prefix is removed, the rest
         * unescaped and turned into bytes, and those bytes are read as text with the default
         * encoding and parsed into value[0]. Other names leave value[0] null and return false.
         */
        public final boolean tryParseValue(PropertyType[] value)
        {
            value[0] = null;

            if (StringHelper.startsWith(this.getPropertyName(), PropertyNamePrefixes.ENCODED_NAME))
            {
                byte[] b64 = Converter.toBytes(NameEscaping.unescape(StringHelper.replace(this.getPropertyName(),
                        PropertyNamePrefixes.ENCODED_NAME, "")));
                value[0] = PropertyType.parse(TextEncoding.getDefault().getString(b64));
                return true;
            }

            return false;
        }
    }
}
