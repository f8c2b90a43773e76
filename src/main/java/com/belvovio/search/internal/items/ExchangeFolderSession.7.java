package com.belvovio.search.internal.items;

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
import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.bundled.email.api.engine.impl.runtime.conversion.ObjectHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.bundled.email.api.engine.impl.runtime.conversion.TypeInfo;
import com.belvovio.bundled.email.api.engine.impl.runtime.encoding.TextEncoding;
import com.belvovio.bundled.email.api.engine.impl.runtime.reflection.Operators;
import com.belvovio.bundled.email.api.engine.impl.system.EnumHelper;
import com.belvovio.bundled.email.api.engine.impl.system.IndexConverter;
import com.belvovio.bundled.email.api.engine.impl.system.TimeValue;
import com.belvovio.bundled.email.api.engine.impl.system.collections.generic.ObjectList;
import java.util.Iterator;
import java.util.List;

abstract class ExchangeFolderSession extends ExchangeConnectionBase
{
    private MessageInfoCollection getItemsBatched(Iterable<Item> itemIds, Iterable<PropertyType> contentKeys)
    {
        if (itemIds == null)
            return new MessageInfoCollection();

        ObjectList<ObjectList<Item>> folders = groupByFolder(itemIds);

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
                    request.getItemShape().setAdditionalProperties(createProperties(properties,
                            buildPropertySet(ObjectHelper.getType(ids.get_Item(0)))));

                    for (ItemInfoResponseMessage item : (List<ItemInfoResponseMessage>) (List) BuildRequest().getItem(request).getResponseMessages().getItems())
                    {
                        if (item.getResponseClass() == ResponseClass.SUCCESS)
                        {
                            Item respItem = (Item)(item.getItemArray().getItems().get(0));
                            result.addItem(respItem);
                            removeItemById(ids, respItem.getItemId().getId());
                        }
                        else
                        {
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
        ObjectList<ObjectList<Item>> result = new ObjectList<ObjectList<Item>>();
        ObjectList<Item> folder = new ObjectList<Item>();

        int count = 0;
        TypeInfo folderId = null;
        Iterator<Item> iterator = itemIds.iterator();
        if (iterator.hasNext())
            folderId = ObjectHelper.getType(iterator.next());

        for (Item id : itemIds)
        {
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

    private static final FieldPath messageIsRead = createPropertyDefinition(FieldUri.MESSAGE_IS_READ);
    private static final FieldPath itemIsDraft = createPropertyDefinition(FieldUri.ITEM_IS_DRAFT);
    private static final FieldPath itemIsFromMe = createPropertyDefinition(FieldUri.ITEM_IS_FROM_ME);
    private static final FieldPath itemDateTimeCreated = createPropertyDefinition(FieldUri.ITEM_DATE_TIME_CREATED);
    private static final FieldPath itemDateTimeReceived = createPropertyDefinition(FieldUri.ITEM_DATE_TIME_RECEIVED);
    private static final FieldPath itemDateTimeSent = createPropertyDefinition(FieldUri.ITEM_DATE_TIME_SENT);
    private static final FieldPath itemHasAttachments = createPropertyDefinition(FieldUri.ITEM_HAS_ATTACHMENTS);
    private static final FieldPath itemIsUnmodified = createPropertyDefinition(FieldUri.ITEM_IS_UNMODIFIED);
    private static final FieldPath itemItemClass = createPropertyDefinition(FieldUri.ITEM_ITEM_CLASS);
    private static final FieldPath itemIsSubmitted = createPropertyDefinition(FieldUri.ITEM_IS_SUBMITTED);
    private static final FieldPath itemIsResend = createPropertyDefinition(FieldUri.ITEM_IS_RESEND);
    private static final FieldPath messageInternetMessageId = createPropertyDefinition(FieldUri.MESSAGE_INTERNET_MESSAGE_ID);
    private static final FieldPath messageCcRecipients = createPropertyDefinition(FieldUri.MESSAGE_CC_RECIPIENTS);
    private static final FieldPath itemDisplayCc = createPropertyDefinition(FieldUri.ITEM_DISPLAY_CC);
    private static final FieldPath messageToRecipients = createPropertyDefinition(FieldUri.MESSAGE_TO_RECIPIENTS);
    private static final FieldPath itemDisplayTo = createPropertyDefinition(FieldUri.ITEM_DISPLAY_TO);
    private static final FieldPath messageBccRecipients = createPropertyDefinition(FieldUri.MESSAGE_BCC_RECIPIENTS);
    private static final FieldPath messageFrom = createPropertyDefinition(FieldUri.MESSAGE_FROM);
    private static final FieldPath itemLastModifiedTime = createPropertyDefinition(FieldUri.ITEM_LAST_MODIFIED_TIME);
    private static final FieldPath itemSize = createPropertyDefinition(FieldUri.ITEM_SIZE);
    private static final FieldPath itemSubject = createPropertyDefinition(FieldUri.ITEM_SUBJECT);

    private ObjectList<BasePath> buildPropertySet(TypeInfo folderId)
    {
        ObjectList<BasePath> list = new ObjectList<BasePath>();
        list.addItem(itemId);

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

    private void removeItemById(ObjectList<Item> ids, String id)
    {
        for (int i = 0; i < ids.size(); i++)
            if (StringHelper.areEqual(ids.get_Item(i).getItemId().getId(), id))
            {
                ids.removeAt(i);
                break;
            }
    }

    private static class Binding
    {
        private MailMessage property;

        public final MailMessage getProperty()
        {
            return property;
        }

        private void setProperty(MailMessage value)
        {
            property = value;
        }

        private Item context;

        private void setContext(Item value)
        {
            context = value;
        }

        public Binding(MailMessage property, Item context)
        {
            this.setProperty(property);
            this.setContext(context);
        }
    }

    private static FieldPath createPropertyDefinition(FieldUri propertyType)
    {
        FieldPath property = new FieldPath();
        property.setField(propertyType);

        return property;
    }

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

    private FolderInfoCollection resolveFolder(String parentFolderName, String folderPath, String subFolderPath)
    {
        if (StringHelper.isNullOrEmpty(folderPath))
            throw new InvalidArgumentException(StringDecoder.decode(new byte[]{}));

        BaseFolderId root = parseFolderId(parentFolderName,
                folderPath);
        return findFolderWithin(root, subFolderPath);
    }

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
        additionalProperties.addRange(IndexConverter.toList(new PropertyType[]{PropertyKeys.FOLDER_PRIMARY_KEY, PropertyKeys.FOLDER_SECONDARY_KEY}));
        request.getFolderShape().setAdditionalProperties(createProperties(additionalProperties,
                createPropertyContainer(request.getFolderShape().getAdditionalProperties())));

        String queryName = null;
        String nextPath = null;
        if (folderPath != null)
        {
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

        FindFolderResponseMessage response = (FindFolderResponseMessage)(BuildRequest().findFolder(request).getResponseMessages().getItems().get(0));

        FolderInfoCollection folders = new FolderInfoCollection();

        if (response.getResponseClass() == ResponseClass.SUCCESS)
        {
            for (Folder folder : response.getRootFolder().getFolders().getArray())
            {
                FolderInfo info = buildFolderInfo(folder);
                folders.addItem(info);

                if (this.isInitialized() && StringHelper.isNullOrEmpty(nextPath) != true && !StringHelper.isNullOrEmpty(queryName) && StringHelper.areEqual(StringHelper.normalizeCase(info.getDisplayName()), StringHelper.normalizeCase(queryName)))
                    return findChildFolder(info.getId(), nextPath);
            }
        }

        return folders;
    }

    protected ConnectionHandle connection;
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

    protected WorkerThread workerThread;
    static String describeItemId(ItemId id)
    {
        return (id == null || StringHelper.isNullOrEmpty(id.getId()))
                ? null
                : StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{Operators.box(id.getId().length()),
                id.getId(), id.getChangeKey()});
    }

    protected String label;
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

    private static class PropertyDescriptor
    {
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

        public final void storeEnumOrdinal()
        {
            TaskStatus status = TaskConverter.toTaskStatus((int) EnumHelper.parse(Operators.typeOf(TaskState.class), this.getValue()));
            setValue2("" + status.ordinal());
        }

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
