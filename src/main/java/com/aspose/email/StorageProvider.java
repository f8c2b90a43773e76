/*
 * Keeps a message store in memory as a map of nodes keyed by node id and saves the whole map back
 * to the stream. A node id packs a counter with a type in its low five bits (2 folder, 4 message),
 * and each node records its parent, so folder and message listings are filters over the map.
 * Readers build FolderInfo, MessageInfo and MapiMessage objects from node properties; writers
 * check writability, change the map and then call flush, which rewrites the file from offset 0.
 * Opening runs load; creating builds the store and root nodes and flushes them at once.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.Enumerator;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the personal storage (PST) engine. The PST file layout (NDB B-trees, blocks, heap-on-node,
 * property and table contexts) is not written here: this provider keeps the store as a tree of nodes
 * (message store 0x21, root folder 0x122, folders and messages with node ids as in PST) and writes them
 * to the stream in its own layout: an 8-byte signature, a version, the node count and the nodes
 * (see PstNode). A message node holds the message's properties; its content holds the recipients' and
 * attachments' properties and the named-property mapping streams. A file that does not start with the signature
 * (for example a PST written by a mail client) is refused with FormatNotSupportedException.
 */
final class StorageProvider
{
	private static final byte[] SIGNATURE = { 'N', 'O', 'D', 'E', 'S', 'T', 'O', 'R' };
	private static final int VERSION = 1;
	/**
	 * 0x122 & 0x1f = 2, so the root counts as a folder to children, with parent 0.
	 */
	static final long STORE_NODE = 0x21L;
	static final long ROOT_FOLDER_NODE = 0x122L;

	private final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream;
	private final boolean writable;
	/**
	 * Insertion order is kept, and since flush writes in map order and load reads back in file
	 * order, children keep the order they were added across saves.
	 */
	private final Map<Long, PstNode> nodes = new LinkedHashMap<Long, PstNode>();
	/**
	 * Counter for new node ids, saved in the header; a new store starts it at 0x400, so its first
	 * folder gets 0x400 << 5 | 2 = 0x8002.
	 */
	private int nextIndex;
	private byte[] storeId;

	/** The entry id strings of the folders that hold messages whatever their class (the root folder). */
	List<String> specialFolderIds;

	/** Opens an existing storage file. */
	StorageProvider(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, boolean verifyCredentials)
	{
		this.stream = stream;
		// Writability follows the stream; with a read-only stream, flush does nothing and writers
		// throw.
		this.writable = stream.canWrite();
		load();
	}

	/** Creates a new storage file in the stream (format 0: Unicode). */
	StorageProvider(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, int formatType)
	{
		this.stream = stream;
		this.writable = true;
		PstNode store = new PstNode(STORE_NODE, 0);
		// The random 16 bytes are stored on the store node and also combined with the root's node
		// id into the entry id stored under 0x35E00102.
		byte[] recordKey = new byte[16];
		new java.security.SecureRandom().nextBytes(recordKey);
		store.putProperty(new MapiProperty(0x0FF90102L, recordKey));
		store.putProperty(new MapiProperty(0x35E00102L, ByteUtils.createEntryId(new EntryId(ROOT_FOLDER_NODE), recordKey)));
		nodes.put(STORE_NODE, store);
		PstNode root = new PstNode(ROOT_FOLDER_NODE, 0);
		// The root gets folder properties with an empty name, then zero counts.
		for (MapiProperty property : propertyList(ByteUtils.createFolderProperties("", false, null)))
			root.putProperty(property);
		putCounts(root);
		nodes.put(ROOT_FOLDER_NODE, root);
		nextIndex = 0x400;
		// Saved at once so the stream holds a loadable file even if nothing else is written.
		flush();
	}

	void setMessageStoreData(byte[] recordKey)
	{
		// A null key is replaced by 16 new bytes, so the store id is never null.
		storeId = recordKey == null ? new byte[16] : recordKey;
	}

	byte[] getStoreId()
	{
		// Before setMessageStoreData runs, each call returns a new 16-byte array.
		return storeId == null ? new byte[16] : storeId;
	}

	boolean isWritable()
	{
		return writable;
	}

	/** 0: Unicode storage (the only kind this provider writes). */
	int getFileKind()
	{
		return 0;
	}

	/** The properties of the message store node. */
	Enumerator<StoreProperty> getPropertyEnumerator()
	{
		List<StoreProperty> list = new ArrayList<StoreProperty>();
		// The list is built now, so properties put on the node later are not in this enumerator.
		for (MapiProperty property : node(STORE_NODE).getPropertyList())
			list.add(new StoreProperty(property));
		return new ListEnumerator<StoreProperty>(list);
	}

	/** The properties of a folder node. */
	e<PropertyEntry> getNodeProperties(EntryId id)
	{
		List<PropertyEntry> list = new ArrayList<PropertyEntry>();
		// A missing id throws through node().
		for (MapiProperty property : node(id.getValue()).getPropertyList())
			list.add(new PropertyEntry(property));
		return new ListEnumerator<PropertyEntry>(list);
	}

	FolderInfoCollection getSubFolders(EntryId parent, String name, int flags)
	{
		FolderInfoCollection result = new FolderInfoCollection();
		// Only direct children of type 2 are listed; a non-null name must equal the display name
		// exactly, case included.
		for (PstNode child : children(parent.getValue(), 2))
			if (name == null || name.equals(displayName(child)))
				result.addItem(new FolderInfo(new PropertyNode(child), this));
		return result;
	}

	d<FolderInfo> enumerateSubFolders(EntryId parent, String name, int flags)
	{
		return getSubFolders(parent, name, flags);
	}

	MessageInfoCollection getMessages(EntryId folder, int flags)
	{
		MessageInfoCollection result = new MessageInfoCollection();
		// Direct children of type 4; each MessageInfo gets the folder id and the current store id.
		for (PstNode child : children(folder.getValue(), 4))
			result.addItem(new MessageInfo(new PstItem(child), folder, getStoreId(), null));
		return result;
	}

	d<MessageInfo> enumerateMessages(EntryId folder)
	{
		return getMessages(folder, 1);
	}

	/** The folder names from the root down to this folder, separated by backslashes. */
	String getPath(EntryId id, String displayName)
	{
		// The walk stops at the root, at a parent of 0 or at a parent missing from the map; Sub
		// under Inbox under the root gives \Inbox\Sub, and a folder right under the root gives
		// \Inbox.
		StringBuilder path = new StringBuilder(displayName == null ? "" : displayName);
		PstNode current = nodes.get(id.getValue());
		while (current != null && current.getParentId() != 0 && nodes.containsKey(current.getParentId()))
		{
			current = nodes.get(current.getParentId());
			if (current.getId() == ROOT_FOLDER_NODE)
				break;
			path.insert(0, displayName(current) + "\\");
		}
		return "\\" + path;
	}

	EntryId createFolder(EntryId parent, MapiPropertyCollection properties)
	{
		checkWritable();
		// A missing parent throws here, before the counter moves.
		node(parent.getValue());
		// With nextIndex 0x401 the new id is 0x401 << 5 | 2 = 0x8022.
		PstNode folder = new PstNode(((long) nextIndex++ << 5) | 2, parent.getValue());
		for (MapiProperty property : propertyList(properties))
			folder.putProperty(property);
		putCounts(folder);
		nodes.put(folder.getId(), folder);
		flush();
		return new EntryId(folder.getId());
	}

	/** Adds a message to a folder: its properties, and its recipients, attachments and named-property mapping as content. */
	byte[] addMessage(EntryId folder, MapiMessage message)
	{
		checkWritable();
		node(folder.getValue());
		// Type 4 in the low bits: with nextIndex 0x401 the id is 0x8024.
		PstNode item = new PstNode(((long) nextIndex++ << 5) | 4, folder.getValue());
		for (MapiProperty property : propertyList(message.getProperties()))
			item.putProperty(property);
		item.setContent(writeParts(message));
		// No flush here: the caller saves, as addItem does, and a reset before that drops the
		// message.
		nodes.put(item.getId(), item);
		// The entry id combines the new node id with getStoreId.
		return ByteUtils.createEntryId(new EntryId(item.getId()), getStoreId());
	}

	/** Adds a message given as MSG bytes to the folder with this node id. */
	void addItem(long folderId, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e message)
	{
		// readFromStream parses the MSG bytes; the flush that follows saves the new node.
		addMessage(new EntryId(folderId), MapiMessage.readFromStream(message));
		flush();
	}

	void updateProperties(EntryId id, MapiPropertyCollection properties)
	{
		checkWritable();
		PstNode target = node(id.getValue());
		for (MapiProperty property : propertyList(properties))
			target.putProperty(property);
		flush();
	}

	/** The message stored under this node id. */
	MapiMessage getMessage(long id)
	{
		PstNode messageNode = node(id);
		// Only message nodes carry content, set by addMessage, so a folder or store id fails here.
		if (messageNode.getContent() == null)
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P("Not a message node: " + id);
		return readParts(messageNode);
	}

	List<String> loadSpecialFolderIds()
	{
		List<String> ids = new ArrayList<String>();
		// Only the root folder is listed, as the text Conversions.toBase64String makes from its
		// entry id.
		ids.add(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Conversions.toBase64String(ByteUtils.createEntryId(new EntryId(ROOT_FOLDER_NODE), getStoreId())));
		return ids;
	}

	/** Drops what was not written and reads the nodes from the stream again. */
	void reset()
	{
		// Anything not yet flushed, such as messages from addMessage, is lost.
		load();
	}

	/** Writes all nodes to the stream. */
	void flush()
	{
		if (!writable)
			return;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			DataOutputStream out = new DataOutputStream(bytes);
			// Header: signature, version, nextIndex and node count, then each node.
			out.write(SIGNATURE);
			out.writeInt(VERSION);
			out.writeInt(nextIndex);
			out.writeInt(nodes.size());
			for (PstNode node : nodes.values())
				node.write(out);
			out.flush();
		}
		catch (IOException ex)
		{
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.a_2(ex.getMessage());
		}
		byte[] data = bytes.toByteArray();
		// The whole file is rewritten from offset 0 and then cut to the new length, so bytes left
		// from a longer earlier file are dropped.
		stream.seek(0, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_BEGIN);
		stream.write(data, 0, data.length);
		stream.setLength(data.length);
		stream.flush();
	}

	void dispose()
	{
		// Disposing only saves; the stream itself is not closed here.
		flush();
	}

	private void load()
	{
		stream.seek(0, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_BEGIN);
		// The whole stream is read into memory; a short read ends the loop and only the bytes read
		// are parsed.
		byte[] data = new byte[(int) stream.getLength()];
		int read = 0;
		while (read < data.length)
		{
			int n = stream.read(data, read, data.length - read);
			if (n <= 0)
				break;
			read += n;
		}
		// The header needs the 8-byte signature plus three ints, 20 bytes in all.
		if (read < SIGNATURE.length + 12 || !java.util.Arrays.equals(java.util.Arrays.copyOf(data, SIGNATURE.length), SIGNATURE))
			throw new FormatNotSupportedException("Not a storage file written by this library");
		ByteBuffer in = ByteBuffer.wrap(data, 0, read);
		in.position(SIGNATURE.length);
		if (in.getInt() != VERSION)
			throw new FormatNotSupportedException("Unknown storage file version");
		nextIndex = in.getInt();
		int count = in.getInt();
		// A file must hold at least the store and root nodes, which are checked again by id after
		// reading.
		if (count < 2)
			throw new FileCorruptedException("Storage file without store and root folder");
		// Old nodes are dropped only after the header checks pass.
		nodes.clear();
		for (int k = 0; k < count; k++)
		{
			PstNode node = PstNode.read(in);
			nodes.put(node.getId(), node);
		}
		if (!nodes.containsKey(STORE_NODE) || !nodes.containsKey(ROOT_FOLDER_NODE))
			throw new FileCorruptedException("Storage file without store and root folder");
	}

	/**
	 * Named-property mapping streams copied with each message, in this fixed order.
	 */
	private static final String[] MAPPING_STREAMS = { "__substg1.0_00020102", "__substg1.0_00030102", "__substg1.0_00040102" };

	/** Recipient count and each recipient's properties, the same for attachments, then the three mapping streams. */
	private static byte[] writeParts(MapiMessage message)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(message.getRecipients().size());
			for (MapiRecipient recipient : message.getRecipients())
				writeProperties(out, recipient.getProperties());
			out.writeInt(message.getAttachments().size());
			for (MapiAttachment attachment : message.getAttachments())
				writeProperties(out, attachment.getProperties());
			// Each mapping stream is written as its length and bytes, or as -1 when the message
			// has no mapping or lacks that stream.
			CompoundStorage mapping = message.getNamedPropertyMapping() == null ? null
					: (CompoundStorage) message.getNamedPropertyMapping().getContent();
			for (String name : MAPPING_STREAMS)
			{
				byte[] data = mapping == null ? null : mapping.getStreamData(name);
				out.writeInt(data == null ? -1 : data.length);
				if (data != null)
					out.write(data);
			}
			out.flush();
		}
		catch (IOException ex)
		{
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.a_2(ex.getMessage());
		}
		return bytes.toByteArray();
	}

	private static void writeProperties(DataOutputStream out, MapiPropertyCollection properties) throws IOException
	{
		// A throwaway node with id 0 and parent 0 serves only to reuse PstNode's property
		// encoding.
		PstNode holder = new PstNode(0, 0);
		for (MapiProperty property : propertyList(properties))
			holder.putProperty(property);
		holder.write(out);
	}

	private static MapiMessage readParts(PstNode node)
	{
		ByteBuffer in = ByteBuffer.wrap(node.getContent());
		try
		{
			java.util.List<PstNode> recipients = new ArrayList<PstNode>();
			// Read in the order writeParts wrote: recipient count and nodes, attachment count and
			// nodes, then the three streams.
			for (int k = in.getInt(); k > 0; k--)
				recipients.add(PstNode.read(in));
			java.util.List<PstNode> attachments = new ArrayList<PstNode>();
			for (int k = in.getInt(); k > 0; k--)
				attachments.add(PstNode.read(in));
			CompoundStorage mapping = new CompoundStorage();
			for (String name : MAPPING_STREAMS)
			{
				int length = in.getInt();
				// A length of -1 marks an absent stream, which is skipped; a length beyond the
				// remaining bytes means the content is cut short.
				if (length > in.remaining())
					throw new FileCorruptedException("Truncated message node");
				if (length >= 0)
				{
					byte[] data = new byte[length];
					in.get(data);
					mapping.children.put(name, data);
				}
			}
			MapiMessage message = new MapiMessage();
			// The new message's initial properties are cleared so that only stored ones remain.
			message.getProperties().clear();
			message.setNamedPropertyStorage(MapiNamedPropertyMappingStorage.load(mapping));
			for (MapiProperty property : node.getPropertyList())
				message.addProperty(property);
			for (PstNode recipientNode : recipients)
			{
				MapiRecipient recipient = new MapiRecipient();
				for (MapiProperty property : recipientNode.getPropertyList())
					recipient.addProperty(property);
				message.getRecipients().addRecipient(recipient);
			}
			for (PstNode attachmentNode : attachments)
			{
				MapiAttachment attachment = new MapiAttachment();
				for (MapiProperty property : attachmentNode.getPropertyList())
					attachment.addProperty(property);
				message.getAttachments().addAttachment(attachment);
			}
			return message;
		}
		catch (java.nio.BufferUnderflowException ex)
		{
			// Reading past the end of the content is reported as a corrupted file.
			throw new FileCorruptedException("Truncated message node", ex);
		}
	}

	private PstNode node(long id)
	{
		PstNode result = nodes.get(id);
		// Every lookup by id goes through here, so a missing node always fails the same way.
		if (result == null)
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P("No node with id " + id);
		return result;
	}

	/** The children of a node with this node type (2 folder, 4 message), in the order they were added. */
	private List<PstNode> children(long parentId, int type)
	{
		List<PstNode> result = new ArrayList<PstNode>();
		// A linear scan of all nodes; the low five bits of an id give its type.
		for (PstNode node : nodes.values())
			if (node.getParentId() == parentId && (node.getId() & 0x1f) == type)
				result.add(node);
		return result;
	}

	private void checkWritable()
	{
		if (!writable)
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f("The storage is read-only");
	}

	private static String displayName(PstNode node)
	{
		MapiProperty property = node.getProperty(0x3001001FL);
		// Decoded as UTF-16LE; a node without this property has an empty name.
		return property == null ? "" : new String(property.getData(), StandardCharsets.UTF_16LE);
	}

	/** Content count and unread count start at 0; a new folder has no sub folders. */
	private static void putCounts(PstNode folder)
	{
		// Existing values are kept; missing ones get four, four and two zero bytes.
		if (folder.getProperty(0x36020003L) == null)
			folder.putProperty(new MapiProperty(0x36020003L, new byte[4]));
		if (folder.getProperty(0x36030003L) == null)
			folder.putProperty(new MapiProperty(0x36030003L, new byte[4]));
		if (folder.getProperty(0x360A000BL) == null)
			folder.putProperty(new MapiProperty(0x360A000BL, new byte[2]));
	}

	private static List<MapiProperty> propertyList(MapiPropertyCollection properties)
	{
		List<MapiProperty> list = new ArrayList<MapiProperty>();
		// Every value in the collection must be a MapiProperty, or the cast fails.
		for (Object item : (Iterable<?>) properties.getValues())
			list.add((MapiProperty) item);
		return list;
	}

	/** An enumerator over a list (reset starts again). */
	private static final class ListEnumerator<T> implements Enumerator<T>
	{
		private final List<T> items;
		private Iterator<T> position;

		ListEnumerator(List<T> items)
		{
			this.items = items;
			this.position = items.iterator();
		}

		@Override
		public boolean hasNext()
		{
			return position.hasNext();
		}

		@Override
		public T next()
		{
			return position.next();
		}

		@Override
		public void reset()
		{
			position = items.iterator();
		}
	}
}
