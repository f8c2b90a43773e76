/*
 * Talks to an Exchange mailbox over WebDAV. Each operation builds a WebDavRequest through
 * createConnection and createUserConnection, writes an XML body made by buildRequestBody or
 * buildCommand, and reads the reply with parseResponse or parseFolderProperties into property
 * arrays. The listing methods turn those arrays into message and folder collections. exportMessage
 * copies a raw message body to a stream; fetchMailMessage buffers that copy in memory and loads it
 * as a MailMessage. Folder export walks folders recursively, downloading and converting every
 * message into a PersonalStorage. The connection field is reassigned by each request-sending
 * method, so it holds only the latest request.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.aa.CredentialCache;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai.dJ;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai.XmlTextWriter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.J;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.B;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.r;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.TextStreamWriter;

import java.util.Iterator;

/** 
 <p>Represents Exchange Server client based on Web Distributed Authoring and Versioning protocol (WebDAV).
 You can use it to download messages and attachments or export the whole folders. 
</p>*/
public final class ExchangeClient extends ExchangeClientBase
{
	private static final String commandTemplate = T.a(new String[]{zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}), " "});
	/**
	 * requestItems gives the request a content length counted from the body only when this is
	 * true.
	 */
	private boolean compressed;
	/**
	 * createConnection copies this onto every new request, along with ignoreErrors, allowRedirect
	 * and keepAlive.
	 */
	private boolean secure;
	private boolean ignoreErrors;
	/**
	 * Counts request body bytes for the content length. It is set in the constructor to the same
	 * l.rtN() value that the XML builders write with.
	 */
	private l encoding;
	/**
	 * Overwritten by executeQuery, by requestItems and by the attachment loop in
	 * listMessagesInFolder. Each of them uses the new request right after assigning it.
	 */
	private WebDavRequest connection;
	/**
	 * When set, createConnection installs it as the credential cache of the underlying request.
	 */
	private CredentialCache credentials2;
	/**
	 * When set, it is passed to setCookies twice: once in createConnection and again in
	 * createUserConnection.
	 */
	private J proxy2;
	private boolean keepAlive;
	private boolean allowRedirect;
	/**
	 * Turns a lowercased property name into a case number. fillFolderProperties acts on cases 0 to
	 * 5 and ignores every other number.
	 */
	private static final StringSwitch filterOperators;

	/** 
	 <p>Creates a WebDAV client for the mailbox at the address, signing in with the credentials.</p>
	 
	 @param mailboxUri The mailbox address.
	 @param credentials The credentials.
	 @param proxy The proxy setting, or null.
	*/
	public ExchangeClient(String mailboxUri, r credentials, B proxy)
	{
		super(mailboxUri, credentials, proxy);
		// Chooses the encoding that executeQuery and requestItems use to count request body bytes.
		this.encoding = l.rtN();
	}

	/** The credentials the connections sign in with. */
	final r getConnectionCredentials()
	{
		return getCredentials();
	}

	/** The proxy setting the connections are given. */
	final B getConnectionProxy()
	{
		return getProxy();
	}

	/** The log the connections write to. */
	final Logger getConnectionLogger()
	{
		return getLogger();
	}

	/** 
	 <p>Get messages information from the specified folder</p>
	 
	 @param uri String.
	 @param options int.
	 @return ExchangeMessageInfoCollection.
	*/
	public final ExchangeMessageInfoCollection listMessages(String uri, int options)
	{
		// A count of -1 keeps requestItems from adding a range header, so the server is asked for
		// every item.
		return listMessagesInFolder(uri, -1, options);
	}

	/** 
	 <p>Saves the message from Exchange server to a stream.</p>
	*/
	public void exportMessage(String uri, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream)
	{
		// The address is checked before the stream, so when both are bad the address error is the
		// one thrown.
		if (T.a(uri))
		{
			throw new AsposeArgumentNullException(zbla.a(new byte[]{}), zbla.a(new byte[]{}));
		}
		else if (stream == null)
		{
			throw new AsposeArgumentNullException(zbla.a(new byte[]{}));
		}
		else
		{
			// The address is escaped before it becomes the request target.
			String encodedUri = UriEscaper.escape(uri);
			WebDavRequest connection = createUserConnection(zbla.a(new byte[]{}), encodedUri);
			// A header is set to an empty value before the response is requested.
			connection.getHeaders().set(zbla.a(new byte[]{}), "");
			com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e source = connection.getResponse(connection.a(null, null)).getBody();
			// Copies the body in chunks of up to 1024 bytes, writing each chunk with only its
			// actual length. A read count of zero or less ends the loop. For example, a 2500-byte
			// body is written as 1024, 1024 and 452 bytes.
			byte[] buffer = new byte[1024];
			int read = source.p(source.b(buffer, 0, buffer.length, null, null));
			while (read > 0)
			{
				// Under metered licensing, each chunk's byte count is recorded before the chunk is
				// written.
				if (LicenseChecker.isMeteredEnabled())
				{
					Metered.recordBytes(read);
				}
				stream.write(buffer, 0, read);
				read = source.p(source.b(buffer, 0, buffer.length, null, null));
			}
			// Only the response body is closed here, after the copy loop; the caller's stream is
			// left to the caller.
			source.close();
		}
	}

	/** 
	 <p>Gets the list of folders in the specified Uri</p>
	*/
	public final ExchangeFolderInfoCollection listSubfolders(String uri)
	{
		// A null folder name makes listFolders use its single-argument template.
		return listFolders(uri, null);
	}

	/** 
	 <p>Downloads MailMessage from the specified Uri</p>
	*/
	public final MailMessage getMailMessage(String uri)
	{
		// Null and empty addresses throw different exceptions: null gives the argument-null kind
		// and empty gives the plain argument kind.
		if (uri == null)
		{
			throw new AsposeArgumentNullException(zbla.a(new byte[]{}));
		}
		if (uri.length() == 0)
		{
			throw new AsposeArgumentException(zbla.a(new byte[]{}));
		}
		// The escaped address goes to fetchMailMessage, which downloads the message through
		// exportMessage.
		return fetchMailMessage(UriEscaper.escape(uri));
	}

	/** 
	 <p>Gets the collection of messages present in the folder.</p>
	 
	 @param folderUri The Uri of the folder.
	 @param count The maximum number of items to request, or -1 for no limit.
	 @param options Option flags; flag 2 also loads the attachment information of each message.
	 @return ExchangeMessageInfoCollection.
	*/
	public ExchangeMessageInfoCollection listMessagesInFolder(String folderUri, int count, int options)
	{
		if (T.a(folderUri))
		{
			throw new AsposeArgumentException(zbla.a(new byte[]{}));
		}
		// The escaped address serves both as the template argument and as the request target.
		String encodedUri = UriEscaper.escape(folderUri);
		String baseTemplate = T.a(new String[]{});
		String alternateTemplate = T.a(new String[]{});
		// Bit 1 of options picks the alternate template. Either template is formatted with the
		// escaped address as its only argument.
		String command = T.a(((options & 1) == 1) ? alternateTemplate : baseTemplate, new Object[]{encodedUri});
		// The count passes straight to requestItems, where -1 means no range limit.
		AttachmentItem[] responseItems = requestItems(encodedUri, command, count);
		WebDavMessageInfoCollection messages = WebDavMessageInfoCollection.fromItems(responseItems);
		// Without bit 2 the listing is returned as it is. With bit 2, one extra request per
		// message gathers attachment information, so a folder of 50 messages costs 51 requests.
		if ((options & 2) != 2)
		{
			return messages;
		}
		else
		{
			for (ExchangeMessageInfo message : messages)
			{
				// Each message gets its own request to its own URI, and that request replaces the
				// shared connection field.
				connection = createUserConnection(zbla.a(new byte[]{}), message.getUri());
				{
					WebDavResponse response = connection.send();
					try
					{
						dJ reader = new dJ(response.getBody());
						try
						{
							reader.h();
							WebDavMultiStatus parsedResponse2 = parseResponse(reader);
							AttachmentItem[] items = parsedResponse2.getResponses();
							if (items != null && items.length > 0)
							{
								for (AttachmentItem item : items)
								{
									// tryCreate reports success through its return value and
									// passes the result back in the one-element array. Only
									// successful results are added, so an item that fails is
									// skipped without an error.
									ExchangeAttachmentInfo[] attachmentInfo = new ExchangeAttachmentInfo[]{null};
									boolean created = ExchangeAttachmentInfo.tryCreate(item, attachmentInfo);
									ExchangeAttachmentInfo attachment = attachmentInfo[0];
									if (created)
									{
										message.getAttachments().addItem(attachment);
									}
								}
							}
						}
						finally
						{
							// The reader is disposed before the response that feeds it; both are
							// disposed even when parsing throws.
							if (reader != null)
							{
								reader.dispose();
							}
						}
					}
					finally
					{
						if (response != null)
						{
							response.dispose();
						}
					}
				}
			}
			return messages;
		}
	}

	/** 
	 <p>Exports FolderInfo Collection with the messages and subfolders to PersonalStorage stream.</p>
	*/
	public void exportFolders(ExchangeFolderInfoCollection folders, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, int options)
	{
		// The checks run in order: folders, then stream, then whether the stream is writable. All
		// three happen before any storage is created.
		if (folders == null)
		{
			throw new AsposeArgumentNullException(zbla.a(new byte[]{}));
		}
		else if (stream == null)
		{
			throw new AsposeArgumentNullException(zbla.a(new byte[]{}));
		}
		else if (!stream.canWrite())
		{
			throw new j(zbla.a(new byte[]{}));
		}
		else
		{
			// The storage is created over the caller's stream with format 0 and is disposed even
			// when the export throws partway.
			PersonalStorage storage = PersonalStorage.createStorageWithFormat(stream, 0);
			try
			{
				exportFolderCollection(folders, storage, options);
			}
			finally
			{
				if (storage != null)
				{
					storage.dispose();
				}
			}
		}
	}

	/** 
	 <p>Downloads ExchangeFolderInfo object with the specified Uri.</p>
	 
	 @param uri Uri of the folder to be downloaded.
	 @return ExchangeFolderInfo.
	*/
	public final ExchangeFolderInfo getFolderInfo(String uri)
	{
		if (T.a(uri))
		{
			throw new AsposeArgumentException(zbla.a(new byte[]{}));
		}
		// Six property names are asked for in one query. fillFolderProperties picks each setter by
		// the returned name, so the order here does not decide where a value goes.
		WebDavPropertyName[] par = new WebDavPropertyName[]{new WebDavPropertyName(zbla.a(new byte[]{}), zbla.a(new byte[]{})), new WebDavPropertyName(zbla.a(new byte[]{}), zbla.a(new byte[]{})), new WebDavPropertyName(zbla.a(new byte[]{}), zbla.a(new byte[]{})), new WebDavPropertyName(zbla.a(new byte[]{}), zbla.a(new byte[]{})), new WebDavPropertyName(zbla.a(new byte[]{}), zbla.a(new byte[]{})), new WebDavPropertyName(zbla.a(new byte[]{}), zbla.a(new byte[]{}))};
		// executeQuery sends the request and returns only the properties of the first matching
		// response element.
		AttachmentProperty[] properties = executeQuery(uri, par);
		// A missing or empty result raises ExchangeException rather than returning a blank folder.
		if (properties != null && properties.length >= 1)
		{
			ExchangeFolderInfo folderInfo = new ExchangeFolderInfo();
			fillFolderProperties(folderInfo, properties);
			return folderInfo;
		}
		else
		{
			throw new ExchangeException(zbla.a(new byte[]{}));
		}
	}

	private void fillFolderAttributes(ExchangeFolderInfo folderInfo, AttachmentElement[] propstat)
	{
		// A null array throws. Elements with a null name or a null property set are skipped, and
		// only a non-empty property array is passed on.
		if (propstat == null)
		{
			throw new AsposeArgumentNullException(zbla.a(new byte[]{}));
		}
		for (AttachmentElement attribute : propstat)
		{
			if (attribute.getName() != null)
			{
				if (T.c(attribute.getName(), zbla.a(new byte[]{})))
				{
					if (attribute.getPropertySet() != null)
					{
						if (attribute.getPropertySet().getProperties() != null)
						{
							if (attribute.getPropertySet().getProperties().length > 0)
							{
								fillFolderProperties(folderInfo, attribute.getPropertySet().getProperties());
							}
						}
					}
				}
			}
		}
	}

	private void fillFolderProperties(ExchangeFolderInfo folderInfo, AttachmentProperty[] properties)
	{
		// The counts start at 0, so a property missing from the reply leaves its count at zero.
		int unreadCount = 0;
		int totalCount = 0;
		int count = 0;
		for (AttachmentProperty property : properties)
		{
			if (property.getName() != null)
			{
				// Names are lowercased before the lookup. A name without a case of its own falls
				// to default and is ignored.
				switch (filterOperators.a(T.toLower(property.getName())))
				{
					case 0:
						folderInfo.setDisplayName(property.getValue());
						break;
					case 1:
						folderInfo.setUri(property.getValue());
						break;
					case 2:
						// Each parse writes into a one-element array holder. The child count is
						// stored at once, while the other two counts are kept for the step after
						// the loop.
						int[] countHolder = new int[]{count};
						IntHelper.tryParse(property.getValue(), countHolder);
						count = countHolder[0];
						folderInfo.setChildCount(count);
						break;
					case 3:
						int[] totalCountHolder = new int[]{totalCount};
						IntHelper.tryParse(property.getValue(), totalCountHolder);
						totalCount = totalCountHolder[0];
						break;
					case 4:
						int[] unreadCountHolder = new int[]{unreadCount};
						IntHelper.tryParse(property.getValue(), unreadCountHolder);
						unreadCount = unreadCountHolder[0];
						break;
					case 5:
						folderInfo.setParentUri(property.getValue());
						break;
					default:
						break;
				}
			}
		}
		// The item count is set only when the parsed total is above zero, and it is the total
		// minus the unread count: 10 and 3 give 7. A total of 0 leaves the folder's item count
		// unset.
		if (totalCount > 0)
		{
			folderInfo.setTotalItemCount(totalCount - unreadCount);
		}
	}

	final AttachmentProperty[] executeQuery(String uri, WebDavPropertyName[] propertyTypes)
	{
		WebDavResponse response = null;
		try
		{
			// The request method is passed first and the target second; this replaces the
			// connection field.
			connection = createUserConnection(zbla.a(new byte[]{}), uri);
			String body = buildRequestBody(propertyTypes);
			// The content type, a header set to "0" and the content length are all set before the
			// body is written.
			connection.setContentType(zbla.a(new byte[]{}));
			connection.getHeaders().set(zbla.a(new byte[]{}), "0");
			// The length counts encoded bytes rather than characters, so a body with multi-byte
			// characters gets a length larger than its character count.
			connection.setContentLength((long) encoding.a(body));
			TextStreamWriter textWriter = new TextStreamWriter(connection.getRequestStream());
			textWriter.write(body);
			// The writer is closed before send, so the whole body is written out first.
			textWriter.close();
			response = connection.send();
			// The response body is parsed before the finally block closes the response.
			return parseFolderProperties(response.getBody());
		}
		catch (RuntimeException ex)
		{
			throw ex;
		}
		finally
		{
			if (response != null)
			{
				response.close();
			}
		}
	}

	/** 
	 <p>Downloads the message into memory and loads it as a MailMessage.</p>
	*/
	final MailMessage fetchMailMessage(String uri)
	{
		// The download goes into an in-memory stream before the message is loaded.
		d mem = new d();
		try
		{
			exportMessage(uri, mem);
			// exportMessage leaves the position at the end of the data, so it is reset to 0 before
			// loading. Without the reset, loading would start with no bytes left.
			mem.setPosition(0);
			return MailMessage.loadDefault(mem);
		}
		finally
		{
			if (mem != null)
			{
				mem.dispose();
			}
		}
	}

	/** 
	 <p>Builds request body from properties.</p>
	*/
	private static String buildRequestBody(WebDavPropertyName[] properties)
	{
		// Set when any tag needs the rewrite below, so that the finished text gets a second,
		// matching rewrite.
		boolean clearRequired = false;
		// Maps each namespace to its number. It starts with one entry, so that namespace never
		// gets its own declaration attribute.
		a_2<String, String> namespaces = new a_2<String, String>();
		namespaces.addItem(zbla.a(new byte[]{}), "");
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e mem = new d();
		XmlTextWriter writer = new XmlTextWriter(mem, l.rtN());
		writer.writeStartDocument();
		writer.writeStartElement("", zbla.a(new byte[]{}), zbla.a(new byte[]{}));
		// Each new namespace is declared once, numbered in the order it is first seen. For
		// properties in namespaces A, B, A, namespace A gets 0, B gets 1, and the third property
		// reuses A's entry.
		for (int i = 0,  namespaceCount = 0; i < properties.length; i++)
		{
			String namespace = properties[i].getNamespace();
			if (!namespaces.containsKey(namespace))
			{
				namespaces.addItem(namespace, T.a(new String[]{"",IntHelper.toString(namespaceCount)}));
				writer.writeAttributeString(T.a(new String[]{zbla.a(new byte[]{}),IntHelper.toString(namespaceCount)}), namespace);
				
				namespaceCount++;
			}
		}
		// This child element opens only after every declaration is written, because attributes can
		// go only on the element that is still open.
		writer.writeStartElement("", zbla.a(new byte[]{}), zbla.a(new byte[]{}));
		for (int i = 0;i < properties.length;i++)
		{
			String propertyTag = properties[i].getName();
			String propertyNs = properties[i].getNamespace();
			// When a tag passes this check, it is rewritten and clearRequired is set.
			if (T.b(propertyTag, ""))
			{
				propertyTag = T.a(propertyTag, "", zbla.a(new byte[]{}));
				clearRequired = true;
			}
			// Each property becomes an empty element whose name is its namespace's mapped value, a
			// colon and its tag.
			writer.writeStartElement(T.a(new String[]{namespaces.get_Item(propertyNs),":",propertyTag}));
			writer.writeEndElement();
		}
		writer.writeEndElement();
		writer.writeEndDocument();
		writer.flush();
		// After the flush, the memory stream is rewound to the start so that the reader sees the
		// whole document.
		mem.seek(0, d.SEEK_BEGIN);
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.TextStreamReader reader = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.TextStreamReader(mem, l.rtN());
		String result = reader.readToEnd();
		writer.close();
		reader.close();
		// When any tag was rewritten, one last replacement is applied across the whole text.
		if (clearRequired)
		{
			result = T.a(result, zbla.a(new byte[]{}), "");
		}
		return result;
	}

	/** 
	 <p>Builds the XML request body around the command text.</p>
	*/
	private static String buildCommand(String commandText, String uri, String[] properties)
	{
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e mem = new d();
		XmlTextWriter writer = new XmlTextWriter(mem, l.rtN());
		writer.writeStartDocument();
		writer.writeStartElement("", zbla.a(new byte[]{}), zbla.a(new byte[]{}));
		// With a null address only the command element is written. requestItems always passes null
		// for both the address and the properties.
		if (uri != null)
		{
			writer.writeAttributeString(zbla.a(new byte[]{}), zbla.a(new byte[]{}));
			writer.writeStartElement(zbla.a(new byte[]{}), zbla.a(new byte[]{}));
			writer.writeStartElement(zbla.a(new byte[]{}), zbla.a(new byte[]{}));
			// An empty address leaves its element without text.
			if (uri.length() > 0)
			{
				writer.writeString(uri);
			}
			writer.writeEndElement();
			if (properties != null)
			{
				writer.writeStartElement(zbla.a(new byte[]{}), zbla.a(new byte[]{}));
				for (int i = 0;i < properties.length;i++)
				{
					writer.writeStartElement(zbla.a(new byte[]{}), zbla.a(new byte[]{}));
					writer.writeString(properties[i]);
					writer.writeEndElement();
				}
				writer.writeEndElement();
			}
			writer.writeEndElement();
		}
		// The command text always comes last, after the optional address block.
		writer.writeStartElement(zbla.a(new byte[]{}), zbla.a(new byte[]{}));
		writer.writeString(commandText);
		writer.writeEndElement();
		writer.writeEndDocument();
		writer.flush();
		// The stream is rewound after the flush, as in buildRequestBody, so that the whole
		// document is read back.
		mem.seek(0, d.SEEK_BEGIN);
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.TextStreamReader reader = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.TextStreamReader(mem, l.rtN());
		String result = reader.readToEnd();
		writer.close();
		reader.close();
		return result;
	}

	/** 
	 <p>Reads the properties of the first matching element of the server response.</p>
	*/
	private AttachmentProperty[] parseFolderProperties(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream)
	{
		i<AttachmentProperty> list = new i<AttachmentProperty>();
		dJ reader = new dJ(stream);
		reader.d(2);
		// Scans nodes until the first one that matches the expected pair of reader values. The
		// break stops the scan after that match, so later matches are ignored and an empty array
		// comes back when nothing matches.
		while (reader.h())
		{
			if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()))
			{
				// Properties are collected while reader.q() equals its value at the match plus
				// one. If the next read fails, the scan goes back to the loop test.
				int responseLevel = reader.q() + 1;
				if (!reader.h())
				{
					continue;
				}
				while (reader.q() == responseLevel)
				{
					AttachmentProperty prop = new AttachmentProperty();
					prop.setName(reader.u());
					prop.setType(reader.w());
					prop.setValue(reader.J());
					if (LicenseChecker.isMeteredEnabled())
					{
						// Under metered licensing, the encoded byte count of each property's text
						// form is recorded.
						Metered.recordBytes(l.rtN().a(prop.toString()));
					}
					list.addItem(prop);
				}
				break;
			}
		}
		return list.toArray(new AttachmentProperty[0]);
	}


	/** 
	 <p>Request the list of properties from the specifined Uri</p>
	 
	 @param uri String.
	 @param command String.
	 @param count int.
	 @return The items of the parsed response.
	*/
	private AttachmentItem[] requestItems(String uri, String command, int count)
	{
		dJ reader = null;
		WebDavResponse response = null;
		try
		{
			connection = createUserConnection(zbla.a(new byte[]{}), uri);
			String body = buildCommand(command, null, null);
			connection.setContentType(zbla.a(new byte[]{}));
			// Any count other than -1 adds a range from 0 to count minus one, so a count of 10
			// asks for items 0 to 9.
			if (count != -1)
			{
				connection.addRange(zbla.a(new byte[]{}), 0, count - 1);
			}
			// The body length is set only when compressed is true.
			if (this.compressed)
			{
				connection.setContentLength((long) encoding.a(body));
			}
			TextStreamWriter writer = new TextStreamWriter(connection.getRequestStream());
			writer.write(body);
			writer.close();
			
			response = connection.send();
			reader = new dJ(response.getBody());
			reader.h();
			WebDavMultiStatus parsedResponse = parseResponse(reader);
			return parsedResponse.getResponses();
		}
		finally
		{
			// The response is closed before the reader, and each is closed only if it was created.
			// A failure while building or sending the request therefore leaves nothing to close.
			if (response != null)
			{
				response.close();
			}
			if (reader != null)
			{
				reader.closeReader();
			}
		}
	}

	/** 
	 <p>Parses xml response from Exchange server.</p>
	 
	 @param reader Reader over the server response.
	 @return The parsed response.
	*/
	private WebDavMultiStatus parseResponse(dJ reader)
	{
		// Items go into a list and are copied into an array at the end, together with any status
		// and description found for the whole reply.
		i<AttachmentItem> items = new i<AttachmentItem>();
		WebDavMultiStatus response = new WebDavMultiStatus();
		reader.d(2);
		try
		{
			// Each node is tested in turn for three cases: an element holding the overall status,
			// an item element whose children build an AttachmentItem, and an element holding the
			// overall description.
			while (reader.h())
			{
				if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()))
				{
					// The status is taken only when the node after a start element also matches.
					// The test that follows then runs on whatever node the reader has reached.
					if (reader.isStartElement())
					{
						if (reader.h())
						{
							if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()))
							{
								response.setStatus(reader.readString());
								reader.readEndElement();
							}
						}
					}
				}
				if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()) && reader.isStartElement())
				{
					// Children are read while reader.q() equals the item element's value plus one.
					// Each child either builds a property element, sets the id, status or
					// description, or is passed over with readEndElement.
					int responseLevel = reader.q() + 1;
					AttachmentItem item = new AttachmentItem();
					i<AttachmentElement> itemPropertiesList = new i<AttachmentElement>();
					if (reader.h())
					{
						while (reader.q() == responseLevel)
						{
							// A property element gathers a property set, a name and a description
							// from its own children, using the same level test one step deeper.
							if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()) && reader.isStartElement())
							{
								AttachmentElement propertyResponse = new AttachmentElement();
								int statusLevel = reader.q() + 1;
								if (!reader.h())
								{
									continue;
								}
								while (reader.q() == statusLevel)
								{
									if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()) && reader.isStartElement())
									{
										AttachmentPropertySet nodeProperties = new AttachmentPropertySet();
										i<AttachmentProperty> propertiesList = new i<AttachmentProperty>();
										// Each child at this level becomes one AttachmentProperty,
										// with its name, type and value taken from the reader.
										int firstLevel = reader.q() + 1;
										if (reader.h())
										{
											while (reader.q() == firstLevel)
											{
												AttachmentProperty node = new AttachmentProperty();
												node.setName(reader.u());
												node.setType(reader.w());
												node.setValue(reader.J());
												propertiesList.addItem(node);
											}
										}
										// The properties are copied into a fixed array in list
										// order.
										AttachmentProperty[] props = new AttachmentProperty[propertiesList.size()];
										for (int k = 0;k < propertiesList.size();k++)
										{
											props[k] = propertiesList.get_Item(k);
										}
										nodeProperties.setProperties(props);
										propertyResponse.setPropertySet(nodeProperties);
									}
									else if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()))
									{
										propertyResponse.setName(reader.readString());
										reader.readEndElement();
									}
									else if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()))
									{
										propertyResponse.setDescription(reader.readString());
										reader.readEndElement();
									}
									else
									{
										// Children that match no case are passed over with
										// readEndElement.
										reader.readEndElement();
									}
								}
								itemPropertiesList.addItem(propertyResponse);
							}
							else if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()))
							{
								item.setId(reader.readString());
								reader.readEndElement();
							}
							else if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()))
							{
								item.setStatus(reader.readString());
								reader.readEndElement();
							}
							else if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()))
							{
								item.setDescription(reader.readString());
								reader.readEndElement();
							}
							else if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()))
							{
								// This child is passed over, and control goes straight back to the
								// level test.
								reader.readEndElement();
								continue;
							}
							else
							{
								reader.readEndElement();
							}
						}
						// The property elements are copied into an array in the order they were
						// read.
						AttachmentElement[] nodeProperties = new AttachmentElement[itemPropertiesList.size()];
						for (int k = 0;k < itemPropertiesList.size();k++)
						{
							nodeProperties[k] = itemPropertiesList.get_Item(k);
						}
						item.setElements(nodeProperties);
					}
					// An item is added even when its element has no children; in that case it gets
					// no elements.
					items.addItem(item);
				}
				else if (zbla.a(new byte[]{}).equals(reader.u()) && zbla.a(new byte[]{}).equals(reader.w()))
				{
					// The overall description is read from the matching element.
					response.setDescription(reader.readString());
				}
			}
			AttachmentItem[] responseItems = new AttachmentItem[items.size()];
			for (int k = 0;k < items.size();k++)
			{
				responseItems[k] = items.get_Item(k);
			}
			response.setResponses(responseItems);
			return response;
		}
		catch (RuntimeException ex)
		{
			throw ex;
		}
	}

	/** 
	 <p>Creates the correctly configured connection to the specified Uri.</p>
	 
	 @param uri String.
	 @return WebDavRequest.
	*/
	private WebDavRequest createConnection(String uri)
	{
		try
		{
			// Every request signs in with the client credentials. The flags and timeout below are
			// copied from this client onto it.
			WebDavRequest connection = new WebDavRequest(uri, getConnectionCredentials());
			connection.setIgnoreErrors(ignoreErrors);
			connection.setSecure(secure);
			
			connection.setAllowRedirect(allowRedirect);
			connection.setKeepAlive(keepAlive);
			connection.setTimeout(this.getTimeout());
			
			// Optional settings are applied only when present, so a null leaves the request's own
			// default in place.
			if (proxy2 != null)
			{
				connection.setCookies(proxy2);
			}
			if (credentials2 != null)
			{
				connection.getRequest().setCredentialCache(credentials2);
			}
			if (this.getConnectionProxy() != null)
			{
				connection.setProxy(this.getConnectionProxy());
			}
			if (this.getConnectionLogger() != null)
			{
				connection.setLogger(this.getConnectionLogger());
			}
			// A fixed user agent is set on every request.
			connection.setUserAgent(zbla.a(new byte[]{}));
			return connection;
		}
		catch (RuntimeException ex)
		{
			throw ex;
		}
	}

	/** 
	 <p>Creates a connection to the specified Uri that uses the given request method.</p>
	*/
	private WebDavRequest createUserConnection(String method, String uri)
	{
		// The request method is set after the shared settings, and proxy2 is passed to setCookies
		// a second time.
		WebDavRequest connection = createConnection(uri);
		connection.setMethod(method);
		if (proxy2 != null)
		{
			connection.setCookies(proxy2);
		}
		return connection;
	}

	/** 
	 <p>Requests the folders for the specified Uri and converts them to ExchangeFolderInfo objects.</p>
	*/
	private ExchangeFolderInfoCollection listFolders(String uri, String folderName)
	{
		if (T.a(uri))
		{
			throw new AsposeArgumentException(zbla.a(new byte[]{}));
		}
		String uriTemplate = T.a(new String[]{});
		String uriAndNameTemplate = T.a(new String[]{});
		String encodedUri = UriEscaper.escape(uri);
		String command;
		// When the folder name check holds, the single-argument template is used; otherwise the
		// folder name fills the second argument.
		if (T.a(folderName))
		{
			command = T.a(uriTemplate, new Object[]{encodedUri});
		}
		else
		{
			command = T.a(uriAndNameTemplate, new Object[]{encodedUri,folderName});
		}
		// No range is applied, so every matching item is requested.
		AttachmentItem[] items = requestItems(encodedUri, command, -1);
		ExchangeFolderInfoCollection folders = new ExchangeFolderInfoCollection();
		if (items != null && items.length > 0)
		{
			for (AttachmentItem item : items)
			{
				// Null items and items without properties are skipped, so the result can be
				// shorter than the reply. An empty reply gives an empty collection.
				if (item != null)
				{
					if (item.getProperties() != null)
					{
						if (item.getProperties().length > 0)
						{
							ExchangeFolderInfo folderInfo = new ExchangeFolderInfo();
							fillFolderProperties(folderInfo, item.getProperties());
							folders.addItem(folderInfo);
						}
					}
				}
			}
		}
		return folders;
	}

	/** 
	 <p>Exports each folder of the collection to the storage.</p>
	*/
	private void exportFolderCollection(ExchangeFolderInfoCollection folders, PersonalStorage storage, int options)
	{
		if (folders == null)
		{
			throw new AsposeArgumentNullException(zbla.a(new byte[]{}));
		}
		else if (storage == null)
		{
			throw new AsposeArgumentNullException(zbla.a(new byte[]{}));
		}
		else if (folders.size() == 0)
		{
			return;
		}
		else
		{
			Iterator iterator = folders.iterator();
			while (iterator.hasNext())
			{
				ExchangeFolderInfo folder = (ExchangeFolderInfo)iterator.next();
				// Each folder starts with no parent, so exportFolder rebuilds its path from the
				// storage root.
				exportFolder(folder, storage, null, options);
			}
		}
	}

	/** 
	 <p>Exports the specified folder to the PersonalStorage stream.</p>
	*/
	private void exportFolder(ExchangeFolderInfo folderInfo, PersonalStorage storage, FolderInfo parentFolderInfo, int options)
	{
		if (folderInfo == null)
		{
			throw new AsposeArgumentNullException(zbla.a(new byte[]{}));
		}
		else if (storage == null)
		{
			throw new AsposeArgumentNullException(zbla.a(new byte[]{}));
		}
		FolderInfo folder;
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.a_2 folderNames = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.a_2();
		{
			// Without a parent, the folder's path is rebuilt by walking parent URIs upward with
			// getFolderInfo, one request per level. The topmost ancestor, whose parent URI ends
			// the walk, is left out of the path.
			if (parentFolderInfo == null)
			{
				FolderInfo rootFolder;
				folderNames.addItem(folderInfo.getDisplayName());
				ExchangeFolderInfo parentFolder = folderInfo;
				// Example: for folder C under B under A, where A is the top, the names collect as
				// C and then B. The storage then gets B, with C inside it.
				while (!T.a(parentFolder.getParentUri()))
				{
					parentFolder = getFolderInfo(parentFolder.getParentUri());
					
					if (!T.a(parentFolder.getParentUri()))
					{
						folderNames.addItem(parentFolder.getDisplayName());
					}
				}
				rootFolder = storage.getFolderInfo();
				// Names are walked from the last collected, nearest the top, down to the folder
				// itself. A subfolder with that name is reused if it exists and created otherwise.
				for (int i = folderNames.size() - 1;i >= 0;i--)
				{
					FolderInfo subFolder = rootFolder.getSubFolder(folderNames.get_Item(i));
					if (subFolder == null)
					{
						subFolder = rootFolder.addSubFolder(folderNames.get_Item(i));
					}
					rootFolder = subFolder;
				}
				folder = rootFolder;
			}
			else
			{
				// With a parent, the folder is found or created by display name directly under
				// that parent.
				FolderInfo localFolder = parentFolderInfo.getSubFolder(folderInfo.getDisplayName());
				if (localFolder == null)
				{
					localFolder = parentFolderInfo.addSubFolder(folderInfo.getDisplayName());
				}
				folder = localFolder;
			}
			// Each listed message is downloaded in full, converted with default options and added
			// to the storage folder.
			ExchangeMessageInfoCollection messages = listMessagesByUri(folderInfo.getUri());
			{
				Iterator enumerator = messages.iterator();
				while (enumerator.hasNext())
				{
					ExchangeMessageInfo messageInfo = (ExchangeMessageInfo)enumerator.next();
					{
						MailMessage message = getMailMessage(messageInfo.getUri());
						MapiMessage mapiMessage = MapiMessage.convertMailMessage(message, MapiConversionOptions.createDefault());
						folder.addMessage(mapiMessage);
					}
				}
			}
			// Bit 1 of options makes the export recurse into subfolders, each placed under the
			// folder just filled.
			if ((options & 1) == 1)
			{
				ExchangeFolderInfoCollection subfolders = listSubfolders(folderInfo.getUri());
				Iterator subenum = subfolders.iterator();
				while (subenum.hasNext())
				{
					ExchangeFolderInfo subfolder = (ExchangeFolderInfo)subenum.next();
					exportFolder(subfolder, storage, folder, options);
				}
			}
		}
	}

	/** 
	 <p>Gets the collection of messages present in the folder.</p>
	 
	 @param uri The Uri of the folder.
	 @return ExchangeMessageInfoCollection.
	*/
	public final ExchangeMessageInfoCollection listMessagesByUri(String uri)
	{
		// Option 0 uses the base template and loads no attachment information.
		return listMessages(uri, 0);
	}

	static
	{
		// The order of these names fixes the case numbers that fillFolderProperties switches on.
		filterOperators = new StringSwitch(zbla.a(new byte[]{}),
				zbla.a(new byte[]{}),
				zbla.a(new byte[]{}),
				zbla.a(new byte[]{}),
				zbla.a(new byte[]{}),
				zbla.a(new byte[]{}), "", zbla.a(new byte[]{}),
				zbla.a(new byte[]{}), zbla.a(new byte[]{}), "",
				zbla.a(new byte[]{}), zbla.a(new byte[]{}),
				zbla.a(new byte[]{}),
				zbla.a(new byte[]{}),
				zbla.a(new byte[]{}),
				zbla.a(new byte[]{}), zbla.a(new byte[]{}),
				zbla.a(new byte[]{}),
				zbla.a(new byte[]{}),
				zbla.a(new byte[]{}),
				zbla.a(new byte[]{}),
				zbla.a(new byte[]{}), "=",
				zbla.a(new byte[]{}), "!=", "<", ">=", "", "", "", "",
				"", "", "", "", "", "", "");
	}
}
