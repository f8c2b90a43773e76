package com.belvovio.search.internal.items;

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
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.bundled.mail.engine.port.core.system.ops.Operators;

abstract class ExchangeFolderSession extends ExchangeConnectionBase {

    /**
     * A structure linking a mail message with a Exchange data item.
     */
    private static class Binding {
        private MailMessage message;
        private ItemType item;

        public final MailMessage getProperty() {
            return message;
        }

        private void setProperty(final MailMessage value) {
            message = value;
        }

        private void setContext(final ItemType item) {
            this.item = item;
        }

        public Binding(final MailMessage mailMessage, final ItemType item) {
            setProperty(mailMessage);
            setContext(item);
        }
    }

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
        request.getItemShape().setAdditionalProperties(getRequestProperties(toPropertyList(request.getItemShape().getAdditionalProperties()), properties));

        GetItemResponse response = buildRequest().getItem(request);

        GenericList<Binding> result = new GenericList<Binding>();
        for (ItemInfoResponseMessage currentResponse : response.getResponseMessages().getItems()) {
            if (currentResponse.getResponseClass() == ResponseClass.SUCCESS) {
                if (currentResponse.getItemList().getItems() != null) {
                    result.addEnumerable(loadItems(currentResponse.getItemList().getItems(), properties));
                }
            } else {
                throw new ExchangeServiceException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { Operators.box(currentResponse.getResponseCode()), currentResponse.getMessageText() }));
            }
        }
        return result;
    }

    private GenericList<Binding> loadItems(ItemType[] items, Iterable<PropertyType> properties) {
        GenericList<Binding> result = new GenericList<>();
        for (ItemType currentItem : items) {
            final MessageType message = Operators.as(currentItem, MessageType.class);
            final MeetingItem meeting = Operators.as(currentItem, MeetingItem.class);

            DocumentUri replyTo = new DocumentUri();
            replyTo.setEncoding(Encoding.getDefault());

            String sender = null;

            String encryptionStatus = null;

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
                    if (requestedProperties.indexOf(property) != -1) {
                        propertyValues.addItem(property, value);
                    }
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
                        sender = StringHelper.trim(extendedProperty.getItem().toString());
                    } else if (PropertyType.areEqual(property, PropertyKeys.SECURITY_BLOB)) {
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

                try {
                    byte[] data = Convert.fromBase64String(content.getValue());
                    mailMessage = MailMessage.loadFromStream(new MemoryStream(data));
                } catch (OutOfMemoryError e) {
                    mailMessage = decodeMessage(content);
                }
                if (mailMessage != null) {
                    for (PropertyType property : propertyValues.getKeys()) {
                        Object value = propertyValues.get_Item(property);
                        mailMessage.getExtensionMap().addItem(property, value);
                    }

                    if (replyTo != null && (mailMessage.getReplyTo() == null || mailMessage.getReplyTo().size() <= replyTo.size())) {
                        mailMessage.setReplyTo(replyTo);
                    }

                    if (encryptionStatus != null) {
                        mailMessage.getPropertyStore().appendValue(StringDecoder.decode(new byte[]{}), encryptionStatus);
                    }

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

                    if (currentItem.getToRecipients() != null && currentItem.getToRecipients().getMailboxes() != null && currentItem.getToRecipients().getMailboxes().size() > 0 && currentItem.getToRecipients().getMailboxes().size() == mailMessage.getRecipients().size()) {
                        for (int i = 0; i < currentItem.getToRecipients().getMailboxes().size(); i++) {
                            if (StringHelper.isNullOrEmpty(((MailAddress) mailMessage.getRecipients().get_Item(i)).getDisplayName())) {
                                ((MailAddress) mailMessage.getRecipients().get_Item(i)).setDocumentName(((EmailAddress)currentItem.getToRecipients().getMailboxes().get(i)).getName());
                            }
                        }
                    }


                    result.addItem(new Binding(mailMessage, currentItem));
                }
            }
        }
        return result;
    }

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
        propertyIds.addEnumerable(IndexConverter.fromArray(new PropertyType[] { PropertyKeys.SENDER_NAME, PropertyKeys.SECURITY_BLOB, PropertyKeys.TRANSPORT_HEADERS }));

        return mergeProperties(propertyIds, defaultProperties, IndexConverter.fromArray(essentialProperties));
    }

    protected String label;
    String encodingName;

    /**
     * Decodes the base64 MIME content through a temporary file, block by block.
     */
    private static MailMessage decodeMessage(MimeContent content) {
        MailMessage mailMessage;

        final String path = Path.getTempFileName();
        try {
            Stream target = File.create(path);
            try {
                Base64Decoder decoder = new Base64Decoder(0);

                byte[] buffer = new byte[256];
                byte[] input = new byte[256];
                int inputPos = 0;

                while (inputPos + input.length < content.getValue().length()) {
                    int inputCount = 0;
                    for (; inputCount < input.length; inputCount++) {
                        input[inputCount] = Convert.toByte(Character.valueOf(content.getValue().charAt(inputPos)));
                        inputPos++;
                    }
                    target.write(buffer, 0, decoder.transformBlock(input, 0, inputCount, buffer, 0));
                }

                int inputCount = 0;
                for (; inputPos < content.getValue().length() && inputCount < input.length; inputPos++, inputCount++) {
                    input[inputCount] = Convert.toByte(Character.valueOf(content.getValue().charAt(inputPos)));
                }

                byte[] buf = decoder.transformFinalBlock(input, 0, inputCount);

                target.write(buf, 0, buf.length);

                decoder.clear();
            } finally {
                if (target != null)
                    target.dispose();
            }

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

    private GenericList<ItemType> fetchItems(String folderId, String folderPath, int maxCount, FieldQuery query, boolean recursive) {
        final GenericList<ItemType> items = new GenericList<>();

        collectItems(items, null, folderId, folderPath, maxCount, query, recursive);

        return items;
    }

    protected void collectItems(GenericList<ItemType> items, PagedView pagedView, String folderId, String folderPath, int maxCount, FieldQuery query, boolean recursive) {
        if (pagedView != null && recursive)
            throw new InvalidArgumentsException(StringHelper.concat(new String[]{"Inadmissible combination of parameters. ", StringDecoder.decode(new byte[]{})}));

        final ItemType[] currentItems = fetchPage(pagedView, folderId, folderPath, maxCount, query);

        items.addRange(currentItems);

        if (pagedView == null && (maxCount <= 0 || items.size() < maxCount)) {
            if (recursive) {
                for (FolderInfo folder : findFolder(folderId, folderPath)) {
                    collectItems(items, null, null, folder.getPath(), maxCount - items.size(), query, true);
                    if (maxCount > 0 && items.size() >= maxCount) {
                        break;
                    }
                }
            }
        }
    }

    private ItemType[] fetchPage(PagedView pagedView, String folderId, String folderPath, int maxCount, FieldQuery query) {
        if (pagedView != null) {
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
                    if (view.getOffset() + items.length >= pagedView.getTotalCount()) {
                        pagedView.setLastPage(true);
                    }
                }
                return items;
            }
            return new ItemType[0];
        } else {
            int maxItems = maxCount <= 0 ? Integer.MAX_VALUE : maxCount;
            int pageSize = maxItems;
            int currentOffset = 0;

            GenericList<ItemType> items = new GenericList<>();

            while (true) {
                IndexedPageView view = createPagingView(pageSize, currentOffset);
                FindItemRequest request = createRequest(view, parseFolderId(folderId, folderPath), query);
                boolean overridePagedView = applyQueryOptions(query, request);
                FindItemParent response = executeRequest(request);
                if (response != null) {
                    if (items.size() < maxItems) {
                        ItemType[] pageItems = getItemsFromResponse(response);
                        items.addRange(pageItems);
                        if (response.getIndexedPagingOffset() != null) {
                            currentOffset = response.getIndexedPagingOffset();
                        }
                        pageSize = pageItems.length;
                    }

                    if (!overridePagedView && items.size() != maxItems && (!response.isTotalItemsInViewSpecified() || items.size() != response.getTotalItemsInView().intValue()) && (!response.isIncludesLastItemInRangeSpecified() || !response.isIncludesLastItemInRange())) {
                        continue;
                    }

                    return items.toArray(new ItemType[0]);
                }
            }
        }
    }

    private boolean applyQueryOptions(FieldQuery query, FindItemRequest request) {
        if (query != null && query.getOptions() != null && query.getOptions().containsKey(StringDecoder.decode(new byte[]{}))) {
            request.setPaging(null);
            request.setCalendarView(new CalendarView());
            int limit = (Integer) query.getOptions().get(StringDecoder.decode(new byte[]{}));
            if (limit > 0)
                request.getCalendarView().setMaxEntriesReturned(limit);
            request.getCalendarView().setStartDate(DateConverter.toXmlDate((DateTime)query.getOptions().get(StringDecoder.decode(new byte[]{}))));
            request.getCalendarView().setEndDate(DateConverter.toXmlDate((DateTime)query.getOptions().get(StringDecoder.decode(new byte[]{}))));
            return true;
        }
        return false;
    }

    private IndexedPageView createPagingView(int pageSize, int offset) {
        IndexedPageView view = new IndexedPageView();
        view.setMaxEntriesReturned(pageSize);
        view.setOffset(offset);
        view.setBasePoint(IndexBasePoint.BEGINNING);
        return view;
    }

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

    private ItemType[] getItemsFromResponse(FindItemParent response) {
        ItemType[] items = response.getItemList().getItems();
        if (items == null) {
            items = new ItemType[0];
        }
        return items;
    }
}
