package com.belvovio.search.internal.items;

import java.io.OutputStream;

abstract class ExchangeFolderSession extends ExchangeConnectionBase
{
	protected String label;
	String encodingName;
	protected com.belvovio.lib.core.net.mail.api.system.collections.generic.OrderedDictionary<String, String> entries = new com.belvovio.lib.core.net.mail.api.system.collections.generic.OrderedDictionary<String, String>();
	static final PropertyKeys propertyTypes = PropertyKeys.getInstance();
	protected com.belvovio.lib.core.net.mail.api.platform.buffers.MemoryBuffer buffer = new com.belvovio.lib.core.net.mail.api.platform.buffers.MemoryBuffer(false);
	private int version = 1;
	protected Object lock = new Object();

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

		private com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Item context;

		private void setContext(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Item value)
		{
			context = value;
		}

		public Binding(MailMessage messageProperty, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Item storeContext)
		{
			setProperty(messageProperty);
			setContext(storeContext);
		}
	}

	private com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.RequestServerVersion buildVersionInfo(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ServerVersionInfo structure)
	{
		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExchangeVersion version = null;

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

	private static String formatIdentifier(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.EntityId targetId)
	{
		return com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] {com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.box(targetId.getId().length()), targetId.getId(), targetId.getChangeKey()});
	}

	private static DocumentUri buildRecipientList(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Mailbox recipient, String group)
	{
		return buildRecipients((recipient != null) ? new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Mailbox[] { recipient } : null, group);
	}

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

	private MessageInfo buildMessageInfo(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Item context)
	{
		MessageInfo info = new MessageInfo();

		// Load transport headers.
		if (context.getInternetMessageHeaders() != null)
		{
			for (com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.InternetHeader entry : context.getInternetMessageHeaders().getHeaders())
			{
				info.getHeaders().add(entry.getHeaderName(), entry.getValue());
			}
		}

		if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(info.getSubject()))
		{
			info.setSubject(context.getSubject());
		}


		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.MessageItem mail = com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.tryCast(context, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.MessageItem.class);
		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PostItem post = com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.tryCast(context, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PostItem.class);

		info.setEntryId((com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.isInstance(context, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.TaskItem.class) ? formatEntryId(context.getItemId()) : context.getItemId().getId()));
		info.setChangeKey(context.getItemId().getChangeKey());
		info.setHasAttachments(context.isHasAttachmentsSpecified() && context.hasAttachments());
		info.setSize(context.isSizeSpecified() ? context.getSize().intValue() : 0L);
		info.setReceivedTime(context.isDateTimeReceivedSpecified() ? DateConverter.toDateTime(context.getDateTimeReceived()) : com.belvovio.lib.core.net.mail.api.system.DateTime.MIN_VALUE.copy());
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
			info.setTo(buildRecipients(mail.getToRecipients(), mail.getDisplayTo()));
			info.setReceivedBy(buildRecipientList(mail.getReceivedBy(), null));
			info.setCc(buildRecipients(mail.getCcRecipients(), mail.getDisplayCc()));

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

		if (context.getAttachments() != null)
		{
			if (context.getAttachments().size() > 0)
			{
				for (com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Attachment attachment : context.getAttachments().getItems())
				{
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

	@Override
	protected void dispose(boolean disposing)
	{
		disconnect();
		buffer.close();
		super.dispose(disposing);
	}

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
		folderInfo.setFolderKind(parseExchangeVersion(input.getFolderClass()));
		folderInfo.setFolderClass(input.getFolderClass());
		folderInfo.setTotalCount(input.getTotalCount());
		folderInfo.setChildFolderCount(input.getChildFolderCount());
		folderInfo.setEntryId(formatEntryId(input.getFolderId()));
		folderInfo.setParentEntryId(input.getParentFolderId() != null ? formatEntryId(input.getParentFolderId()) : com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst);
		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Folder message = com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.tryCast(input, com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.Folder.class);
		if (message != null)
		{
			folderInfo.setUnreadCount(message.isUnreadCountSpecified() ? message.getUnreadCount().intValue() : -1);
		}

		if (input.getExtendedProperties() != null)
		{
			for (com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.ExtendedProperty property : input.getExtendedProperties())
			{
				PropertyType type = toProperty(property.getExtendedFieldUri());
				Object value = convertPropertyValue(type, property.getItem(), encodingName);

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

	public FolderEntry resolveFolder(FolderInfo input)
	{
		return findFolderByPath(input.getPath());
	}

	protected com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.BaseFolderId parseFolderId(String parentPath, String id)
	{
		if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(id))
		{
			throw new ArgumentException(StringDecoder.decode(new byte[]{}));
		}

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
		int pos = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.indexOf(fid, ':');
		if (pos >= 0)
		{
			int parsedLength, codePage;
			int[] codePageRef0 = new int[] { 0 };
			boolean parsed = com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup.tryParse(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.substring(fid, 0, pos), codePageRef0);
			codePage = codePageRef0[0];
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

	protected String formatEntryId(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.EntityId entryId)
	{
		return ((entryId != null) && !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(entryId.getId())) ? com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] {com.belvovio.lib.core.net.mail.api.platform.runtime.NumberFormatter.box(entryId.getId().length()), entryId.getId(), entryId.getChangeKey()}) : null;
	}
	
	static PropertyType toProperty(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PathToExtendedField propertyTag)
	{
		int typeText = toTypeCode(propertyTag.getPropertyType());
		PropertyType property = null;

		if (propertyTag.isPropertyIdSpecified())
		{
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

	static com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PathToUnindexedField toDescriptor(com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.UnindexedFieldUri storeDescriptor)
	{
		com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PathToUnindexedField descriptor = new com.belvovio.lib.core.net.mail.api.ews.client.soap.xml.schema.types.PathToUnindexedField();
		descriptor.setFieldUri(storeDescriptor);
		return descriptor;
	}
}
