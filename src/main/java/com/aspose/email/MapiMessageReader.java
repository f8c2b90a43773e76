/*
 * Turns the bytes of an MSG compound file into a MapiMessage. read loads the named-property
 * mapping first, then walks the root storage. Properties come from the property stream, with each
 * variable-length value taken from its own value stream. Recipient and attachment storages are
 * read the same way with a smaller header, and an embedded message is repacked as a standalone
 * file stored as the attachment's value.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an MSG file: the compound file's property streams, the "__substg1.0_" value streams, the
 * recipient and attachment storages, embedded messages and the named-property mapping.
 */
public class MapiMessageReader
{
	private static final String PROPERTIES = "__properties_version1.0";
	private final byte[] data;
	private LockObject lockObject;

	public MapiMessageReader(e stream)
	{
		// The whole stream is read into memory up front; every later step works on this array.
		this.data = MimeBodyParser.readAll(stream);
	}

	MapiMessageReader(byte[] data)
	{
		this.data = data;
	}

	final void setLockObject(LockObject value)
	{
		lockObject = value;
	}

	/** Security settings for signed or encrypted content; a plain MSG file needs none. */
	final void applySecurityInfo(Object securityInfo)
	{
	}

	public final MapiMessage read()
	{
		CompoundFile file = new CompoundFile(data);
		CompoundStorage root = file.getRootStorage();
		// The mapping storage is optional: when the child is missing or is not a storage, an empty
		// mapping is used.
		Object nameid = root.getChild(MapiNamedPropertyMappingStorage.STORAGE_NAME);
		MapiNamedPropertyMappingStorage mapping = nameid instanceof CompoundStorage
			? MapiNamedPropertyMappingStorage.load((CompoundStorage) nameid)
			: new MapiNamedPropertyMappingStorage();
		// The top-level property stream has a 32-byte header; recipient and attachment storages
		// use 8.
		MapiMessage message = readMessage(root, 32, mapping);
		// The lock object is applied only after the message is fully built, and only when one was
		// set.
		if (lockObject != null)
			message.setLockObject(lockObject);
		return message;
	}

	public final MapiMessage readMessage()
	{
		return read();
	}

	public final void dispose()
	{
	}

	private static MapiMessage readMessage(CompoundStorage storage, int headerSize, MapiNamedPropertyMappingStorage mapping)
	{
		MapiMessage message = new MapiMessage();
		// Clears the collection before adding, so the message holds exactly the properties read
		// from the stream.
		message.getProperties().clear();
		message.setNamedPropertyStorage(mapping);
		for (MapiProperty property : readProperties(storage, headerSize))
			message.addProperty(property);
		// Only child storages are examined; streams and storages with other name prefixes, such as
		// the mapping storage, are passed over.
		for (String name : storage.rNU())
		{
			Object child = storage.getChild(name);
			if (!(child instanceof CompoundStorage))
				continue;
			CompoundStorage sub = (CompoundStorage) child;
			if (name.startsWith("__recip_version1.0_"))
			{
				MapiRecipient recipient = new MapiRecipient();
				for (MapiProperty property : readProperties(sub, 8))
					recipient.addProperty(property);
				message.getRecipients().addRecipient(recipient);
			}
			else if (name.startsWith("__attach_version1.0_"))
			{
				MapiAttachment attachment = new MapiAttachment();
				for (MapiProperty property : readProperties(sub, 8))
					attachment.addProperty(property);
				// An attachment whose object storage holds an embedded message gets it as a byte
				// array under tag 0x3701000D, added after the attachment's own properties.
				Object embedded = sub.getChild("__substg1.0_3701000D");
				if (embedded instanceof CompoundStorage)
					attachment.addProperty(new MapiProperty(0x3701000DL, embeddedFile((CompoundStorage) embedded, mapping)));
				message.getAttachments().addAttachment(attachment);
			}
		}
		return message;
	}

	/** An embedded message as a compound file of its own, with the parent's named-property mapping. */
	private static byte[] embeddedFile(CompoundStorage embedded, MapiNamedPropertyMappingStorage mapping)
	{
		// The new file takes the embedded storage's class id, and the embedded storage's children
		// are put into its root by reference.
		CompoundFile file = new CompoundFile(embedded.classId);
		for (java.util.Map.Entry<String, Object> item : embedded.children.entrySet())
			file.getRootStorage().children.put(item.getKey(), item.getValue());
		// The embedded storage's named tags are resolved against the parent's mapping, so that
		// mapping is added when the embedded storage has none of its own.
		if (!file.getRootStorage().children.containsKey(MapiNamedPropertyMappingStorage.STORAGE_NAME))
			file.getRootStorage().addItem(MapiNamedPropertyMappingStorage.STORAGE_NAME, mapping.getContent());
		byte[] props = file.getRootStorage().getStreamData(PROPERTIES);
		if (props != null && props.length >= 24)
		{
			// an embedded message's header is 24 bytes; a file's top level has 32
			byte[] widened = new byte[props.length + 8];
			// The first 24 header bytes are kept, 8 zero bytes are inserted at offsets 24 to 31,
			// and the entries move up by 8. A 72-byte stream (header plus 3 entries) becomes 80
			// bytes with its entries starting at 32. A stream shorter than 24 bytes is left
			// unchanged.
			System.arraycopy(props, 0, widened, 0, 24);
			System.arraycopy(props, 24, widened, 32, props.length - 24);
			file.getRootStorage().children.put(PROPERTIES, widened);
		}
		return file.toBytes();
	}

	/** The properties of one property stream and the value streams beside it. */
	static List<MapiProperty> readProperties(CompoundStorage storage, int headerSize)
	{
		List<MapiProperty> result = new ArrayList<MapiProperty>();
		byte[] stream = storage.getStreamData(PROPERTIES);
		// A missing property stream aborts reading with FileCorruptedException.
		if (stream == null)
			throw new FileCorruptedException("Property stream is missing");
		// The body after the header must be whole 16-byte entries: with header 8, a length of 40
		// passes and 44 throws.
		if (stream.length < headerSize || (stream.length - headerSize) % 16 != 0)
			throw new FileCorruptedException("Property stream is truncated");
		ByteBuffer buffer = ByteBuffer.wrap(stream).order(ByteOrder.LITTLE_ENDIAN);
		for (int pos = headerSize; pos + 16 <= stream.length; pos += 16)
		{
			// Each entry starts with a 4-byte tag whose low 16 bits give the type.
			long tag = buffer.getInt(pos) & 0xffffffffL;
			int type = (int) (tag & 0xffff);
			byte[] value;
			// Fixed-size values are copied straight from the 8 bytes after the tag and flags; no
			// value stream is read.
			if (isFixed(type))
			{
				value = new byte[MapiBlobFileParser.fixedSize(type)];
				System.arraycopy(stream, pos + 8, value, 0, value.length);
			}
			else if ((type & 0x1000) != 0 && (type == 0x101E || type == 0x101F || type == 0x1102))
			{
				// Multi-valued strings and binaries come from a length stream plus one stream per
				// item.
				result.add(multiValued(storage, tag, type));
				continue;
			}
			else
			{
				// Every other type reads its value stream, named by the tag in 8 uppercase hex
				// digits. An entry whose stream is missing is skipped.
				value = storage.getStreamData(String.format("__substg1.0_%08X", tag));
				if (value == null)
					continue;
				// The size field counts a terminator, which is trimmed: for type 0x1F, size 12
				// over a 12-byte stream keeps 10 bytes, and for 0x1E one byte is dropped. When the
				// size is too small or exceeds the stream, the whole stream is kept.
				int size = buffer.getInt(pos + 8);
				if (type == 0x1F && size >= 2 && size - 2 <= value.length)
					value = java.util.Arrays.copyOf(value, size - 2);
				else if (type == 0x1E && size >= 1 && size - 1 <= value.length)
					value = java.util.Arrays.copyOf(value, size - 1);
			}
			// The RTF tag is routed to rtfProperty so its decompressed form is kept as well.
			if (tag == CachedStream.TAG)
				result.add(rtfProperty(value));
			else
				result.add(new MapiProperty(tag, value));
		}
		return result;
	}

	/** The compressed RTF of a file kept with its uncompressed form, as the property collection expects it. */
	private static MapiProperty rtfProperty(byte[] compressed)
	{
		try
		{
			return new CachedStream(compressed, new StreamCompressor().decompress(compressed, 0));
		}
		catch (FileCorruptedException ex)
		{
			// A stream that fails to decompress is kept as a plain property with its raw bytes, so
			// reading goes on.
			return new MapiProperty(CachedStream.TAG, compressed);
		}
	}

	private static MapiProperty multiValued(CompoundStorage storage, long tag, int type)
	{
		byte[] lengths = storage.getStreamData(String.format("__substg1.0_%08X", tag));
		// Only the length of the length stream matters: each item takes 8 bytes for binaries and 4
		// otherwise. A 12-byte stream for 0x101F gives 3 items, read from streams suffixed
		// -00000000 to -00000002.
		int step = type == 0x1102 ? 8 : 4;
		// A missing length stream gives zero items and an empty value list.
		int count = lengths == null ? 0 : lengths.length / step;
		List<Object> values = new ArrayList<Object>();
		for (int n = 0; n < count; n++)
		{
			byte[] item = storage.getStreamData(String.format("__substg1.0_%08X-%08X", tag, n));
			// A listed item without its stream makes the whole file count as corrupted.
			if (item == null)
				throw new FileCorruptedException("Multi-valued property item is missing");
			if (type == 0x1102)
				values.add(item);
			else
			{
				// 0x101F items are decoded as UTF-16LE and 0x101E items as ISO-8859-1. Each string
				// is cut at its first NUL, so "ab\0" yields "ab".
				java.nio.charset.Charset charset = type == 0x101F ? java.nio.charset.StandardCharsets.UTF_16LE : java.nio.charset.StandardCharsets.ISO_8859_1;
				String text = new String(item, charset);
				int zero = text.indexOf('\0');
				values.add(zero >= 0 ? text.substring(0, zero) : text);
			}
		}
		return new MapiProperty(tag, values);
	}

	/**
	 * Types listed here have their value inline in the entry; every other type goes through a
	 * value stream.
	 */
	private static boolean isFixed(int type)
	{
		switch (type)
		{
			case 0x02: case 0x03: case 0x04: case 0x05: case 0x06: case 0x07:
			case 0x0A: case 0x0B: case 0x14: case 0x40:
				return true;
			default:
				return false;
		}
	}
}
