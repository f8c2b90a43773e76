/*
 * Converts between TNEF bytes and a MapiMessage. The stream constructor checks the signature, and
 * parse then walks the attribute records, putting message attributes into the MapiMessage and
 * turning attachment title, data and property-list attributes into MapiAttachments. For writing,
 * the MapiMessage constructor, addViews and addResources prepare the content, and write emits the
 * header attributes, the message class, the single-valued unnamed properties, then one attachment
 * group per attachment. extractBody decompresses PR_RTF_COMPRESSED and, when the RTF says
 * \fromhtml, rebuilds the HTML through htmlFromRtf. Every integer is little-endian.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * TNEF content of a message (MS-OXTNEF, "winmail.dat"): reads it into a MAPI message, writes a MAPI
 * message as TNEF, and gives the bodies it carries (HTML, or HTML kept in compressed RTF, MS-OXRTFCP
 * and MS-OXRTFEX).
 */
class MsgExtractor {
	static final String MEDIA_TYPE = "application/ms-tnef";
	/**
	 * Same value as MEDIA_TYPE under a second name.
	 */
	static final String defaultMediaType = MEDIA_TYPE;

	private static final int TNEF_SIGNATURE = 0x223E9F78;
	/**
	 * Attribute level byte: LEVEL_MESSAGE records describe the message, and LEVEL_ATTACHMENT
	 * records belong to the current attachment group.
	 */
	private static final int LEVEL_MESSAGE = 1;
	private static final int LEVEL_ATTACHMENT = 2;
	private static final int ATT_TNEF_VERSION = 0x00089006;
	private static final int ATT_OEM_CODEPAGE = 0x00069007;
	private static final int ATT_MESSAGE_CLASS = 0x00078008;
	private static final int ATT_SUBJECT = 0x00018004;
	private static final int ATT_BODY = 0x0002800C;
	private static final int ATT_MSG_PROPS = 0x00069003;
	private static final int ATT_RECIP_TABLE = 0x00069004;
	private static final int ATT_ATTACH_REND_DATA = 0x00069002;
	private static final int ATT_ATTACH_DATA = 0x0006800F;
	private static final int ATT_ATTACH_TITLE = 0x00018010;
	private static final int ATT_ATTACHMENT = 0x00069005;

	/**
	 * Property tags put the id in the high 16 bits and the type in the low 16, the same layout
	 * readProperties builds. Strings of type 0x001F are read as UTF-16LE; other string types use
	 * the OEM charset.
	 */
	private static final long PR_MESSAGE_CLASS = 0x001A001EL;
	private static final long PR_SUBJECT = 0x0037001EL;
	private static final long PR_BODY = 0x1000001EL;
	private static final long PR_RTF_COMPRESSED = 0x10090102L;
	private static final long PR_HTML = 0x10130102L;
	private static final long PR_ATTACH_DATA_BIN = 0x37010102L;
	private static final long PR_ATTACH_LONG_FILENAME = 0x3707001FL;
	private static final long PR_DISPLAY_NAME = 0x3001001FL;
	private static final long PR_EMAIL_ADDRESS = 0x3003001FL;
	private static final long PR_ADDRTYPE = 0x3002001FL;
	private static final long PR_RECIPIENT_TYPE = 0x0C150003L;

	/** Set by a message once it has taken this content over. */
	boolean ready;
	/** Whether the message body is the RTF body itself. */
	boolean isRtfBody;
	/** Whether there is RTF content to write. */
	boolean hasRtfContent;
	/** File name of the TNEF attachment. */
	String attachmentName = "winmail.dat";

	/**
	 * Null when the stream held no TNEF; isEmpty, read and getBodyBytes all rely on this.
	 */
	private MapiMessage message;
	/**
	 * Class from the TNEF attribute; it takes priority over the MAPI property in getMessageClass.
	 */
	private String messageClass;
	/**
	 * Code page from ATT_OEM_CODEPAGE, or 0 when none was read, which selects ISO-8859-1.
	 */
	private int oemCodePage;
	/**
	 * {name, bytes} pairs from addResources, written after the message's own attachments.
	 */
	private final List<Object[]> pendingAttachments = new ArrayList<Object[]>();

	/** Reads TNEF content from {@code stream} (from its position); empty when it is no TNEF. */
	MsgExtractor(e stream) {
		byte[] data = MimeBodyParser.readAll(stream);
		// Needs 6 bytes: the 4-byte signature plus the 2 bytes that parse skips. Anything else
		// leaves message null, so isEmpty is true.
		if (data.length >= 6 && readInt(data, 0) == TNEF_SIGNATURE) {
			this.message = MapiMessage.createEmpty(new LockObject());
			parse(data);
			this.hasRtfContent = message.getBinary(PR_RTF_COMPRESSED) != null;
		}
	}

	/** TNEF content for writing {@code message}. */
	MsgExtractor(MapiMessage message) {
		this.message = message;
		// A null message gives hasRtfContent false rather than an error.
		this.hasRtfContent = message != null && message.getBinary(PR_RTF_COMPRESSED) != null;
	}

	/** Whether a part holds TNEF content: its media type, or the TNEF signature at its start. */
	static boolean isTnef(AlternateViewPart part) {
		if (part == null) {
			return false;
		}
		ContentType type = part.getContentType();
		if (type != null && MEDIA_TYPE.equalsIgnoreCase(type.getMediaType())) {
			return true;
		}
		byte[] bytes = part.getContentBytes();
		// Only the 4 signature bytes are needed here, fewer than the reading constructor asks for.
		return bytes != null && bytes.length >= 4 && readInt(bytes, 0) == TNEF_SIGNATURE;
	}

	/** Whether a part holds an Outlook message file (its media type or the compound file signature). */
	static boolean isMsgAttachment(AlternateViewPart part) {
		if (part == null) {
			return false;
		}
		ContentType type = part.getContentType();
		if (type != null && "application/vnd.ms-outlook".equalsIgnoreCase(type.getMediaType())) {
			return true;
		}
		byte[] bytes = part.getContentBytes();
		// Needs at least 8 bytes but compares only the first four against the compound file
		// signature.
		return bytes != null && bytes.length >= 8 && (bytes[0] & 0xFF) == 0xD0 && (bytes[1] & 0xFF) == 0xCF
				&& (bytes[2] & 0xFF) == 0x11 && (bytes[3] & 0xFF) == 0xE0;
	}

	boolean isEmpty() {
		return message == null;
	}

	MapiMessage read() {
		return message;
	}

	MapiMessage extractMessage() {
		return message;
	}

	MapiMessage getMapiMessage() {
		return message;
	}

	/** The message class, from the TNEF attribute or the MAPI property. */
	String getMessageClass() {
		if (messageClass != null) {
			return messageClass;
		}
		// Without a class attribute, falls back to the MAPI property; with no message at all,
		// null.
		return message == null ? null : message.getString2(PR_MESSAGE_CLASS);
	}

	/** The HTML body bytes (PR_HTML), or null. */
	byte[] getBodyBytes() {
		return message == null ? null : message.getBinary(PR_HTML);
	}

	/**
	 * The HTML kept in the compressed RTF body (bytes in the RTF's code page, given in
	 * {@code codePage[0]}), or null when the RTF holds no HTML.
	 */
	byte[] extractBody(int[] codePage) {
		byte[] compressed = message == null ? null : message.getBinary(PR_RTF_COMPRESSED);
		if (compressed == null) {
			return null;
		}
		byte[] rtf;
		try {
			// Corrupt compressed RTF makes the method return null instead of throwing.
			rtf = new StreamCompressor().decompress(compressed, 0);
		} catch (FileCorruptedException ex) {
			return null;
		}
		// ISO-8859-1 keeps each RTF byte as one char of the same value. The \'hh escapes become
		// chars 0 to 255, which getBytes turns back into the same bytes, so the result stays in
		// the RTF's code page.
		String text = new String(rtf, StandardCharsets.ISO_8859_1);
		int cp = ansiCodePage(text);
		// The code page is reported even when the method then returns null for RTF without
		// \fromhtml; it is 0 when the RTF has no \ansicpg.
		codePage[0] = cp;
		if (!text.contains("\\fromhtml")) {
			return null;
		}
		return htmlFromRtf(text).getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Adds the attachments of the TNEF content to {@code target}. */
	void extractAttachments(AttachmentCollection target, boolean preserveEmbedded) {
		if (message == null) {
			return;
		}
		for (MapiAttachment attachment : message.getAttachments()) {
			// Attachments without binary data are skipped.
			byte[] data = attachment.getBinaryData();
			if (data == null) {
				continue;
			}
			// The long file name is preferred, and the display name is used only when it is null.
			String name = attachment.getLongFileName() != null ? attachment.getLongFileName() : attachment.getDisplayName();
			target.addItem(new Attachment(new d(data), name, MediaTypeNames.getMimeType(name)));
		}
	}

	/** Adds attachments and inline resources of a mail message to the TNEF content as attachments. */
	void addResources(Iterable<?> resources) {
		for (Object item : resources) {
			if (item instanceof AttachmentBase) {
				AttachmentBase resource = (AttachmentBase) item;
				byte[] data = resource.getPart().getContentBytes();
				// Attachments are named by their name, other resources by their Content-ID.
				String name = resource instanceof Attachment ? ((Attachment) resource).getName() : resource.getContentId();
				// Null content is stored as an empty array, so write never meets null data.
				pendingAttachments.add(new Object[]{name, data == null ? new byte[0] : data});
			}
		}
	}

	/** Takes the plain and HTML bodies of the given views into the TNEF content. */
	void addViews(AlternateViewCollection views) {
		// Creates an empty message when there is none, so a writing extractor can start from views
		// alone.
		if (message == null) {
			message = MapiMessage.createEmpty(new LockObject());
		}
		for (Object item : views) {
			AlternateView view = (AlternateView) item;
			byte[] data = view.getPart().getContentBytes();
			ContentType type = view.getContentType();
			String media = type == null || type.getMediaType() == null ? "" : type.getMediaType().toLowerCase(Locale.ROOT);
			// Only text/html and text/plain views are taken; a later view of the same type
			// overwrites an earlier one.
			if (data != null && media.equals("text/html")) {
				message.setBinary(PR_HTML, data);
			} else if (data != null && media.equals("text/plain")) {
				message.setBinary(PR_BODY, data);
			}
		}
	}

	/** Writes the TNEF content to {@code stream}. */
	void save(e stream) {
		write(stream);
	}

	void writeTo(e stream) {
		write(stream);
	}

	/** Writes the message as TNEF: version, code page, class, its MAPI properties, then its attachments. */
	void write(e stream) {
		// The whole TNEF stream is built in memory and written to the stream in one call at the
		// end.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeInt(out, TNEF_SIGNATURE);
		writeShort(out, 0x0001);
		writeAttribute(out, LEVEL_MESSAGE, ATT_TNEF_VERSION, new byte[]{0, 0, 1, 0});
		writeAttribute(out, LEVEL_MESSAGE, ATT_OEM_CODEPAGE, new byte[]{(byte) 0xE4, 0x04, 0, 0, 0, 0, 0, 0});
		String cls = getMessageClass();
		if (cls != null && !cls.isEmpty()) {
			// The class is written with a NUL terminator and left out when null or empty.
			writeAttribute(out, LEVEL_MESSAGE, ATT_MESSAGE_CLASS, (cls + "\0").getBytes(StandardCharsets.ISO_8859_1));
		}
		if (message != null) {
			writeAttribute(out, LEVEL_MESSAGE, ATT_MSG_PROPS, propertyList(message.getProperties()));
			int index = 0;
			// The message's own attachments come first, then the pending ones.
			for (MapiAttachment attachment : message.getAttachments()) {
				writeAttachment(out, index++, attachment.getLongFileName(), attachment.getBinaryData());
			}
		}
		int index = message == null ? 0 : message.getAttachments().size();
		for (Object[] pending : pendingAttachments) {
			writeAttachment(out, index++, (String) pending[0], (byte[]) pending[1]);
		}
		byte[] bytes = out.toByteArray();
		stream.write(bytes, 0, bytes.length);
	}

	private static void writeAttachment(ByteArrayOutputStream out, int index, String name, byte[] data) {
		// Each group opens with ATT_ATTACH_REND_DATA, which parse treats as the start of a new
		// attachment.
		writeAttribute(out, LEVEL_ATTACHMENT, ATT_ATTACH_REND_DATA, new byte[]{1, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 0, 0, 0, 0, 0, 0, 0});
		if (name != null) {
			writeAttribute(out, LEVEL_ATTACHMENT, ATT_ATTACH_TITLE, (name + "\0").getBytes(StandardCharsets.ISO_8859_1));
		}
		// Null data is written as an empty value.
		writeAttribute(out, LEVEL_ATTACHMENT, ATT_ATTACH_DATA, data == null ? new byte[0] : data);
	}

	// ---- reading

	private void parse(byte[] data) {
		// Skips the 4-byte signature and the 2 bytes after it.
		int pos = 6;
		MapiAttachment current = null;
		String currentTitle = null;
		byte[] currentData = null;
		// Each record is a 9-byte head (level 1, id 4, length 4), then the value, then 2 checksum
		// bytes that are skipped and never checked. For example, a record at offset 6 with length
		// 10 has its value at 15 to 24, and the next record starts at 27.
		while (pos + 9 <= data.length) {
			int level = data[pos] & 0xFF;
			int id = readInt(data, pos + 1);
			int length = readInt(data, pos + 5);
			int start = pos + 9;
			// A negative length or one running past the data ends parsing; everything read before
			// it is kept.
			if (length < 0 || start + length > data.length) {
				break;
			}
			byte[] value = java.util.Arrays.copyOfRange(data, start, start + length);
			pos = start + length + 2;
			// A new attachment group first adds any previous attachment that had data but no
			// property list.
			if (level == LEVEL_ATTACHMENT && id == ATT_ATTACH_REND_DATA) {
				flushAttachment(current, currentTitle, currentData);
				current = null;
				currentTitle = null;
				currentData = null;
				continue;
			}
			switch (id) {
				case ATT_OEM_CODEPAGE:
					oemCodePage = value.length >= 4 ? readInt(value, 0) : 0;
					// message.codePage is set only when oemCharset resolves to a windows code
					// page, not to the ISO-8859-1 fallback.
					if (oemCharset() != StandardCharsets.ISO_8859_1) {
						message.codePage = oemCodePage;
					}
					break;
				case ATT_MESSAGE_CLASS:
					messageClass = cString(value);
					break;
				case ATT_SUBJECT:
					// cString stops at the first NUL, and its ISO-8859-1 length equals the number
					// of bytes before it, so only those bytes are decoded.
					message.setString(PR_SUBJECT, new String(value, 0, cString(value).length(), oemCharset()));
					break;
				case ATT_BODY:
					message.setString(PR_BODY, new String(value, 0, cString(value).length(), oemCharset()));
					break;
				case ATT_MSG_PROPS:
					for (Object[] p : readProperties(value, new int[]{0})) {
						message.addProperty(new MapiProperty((Long) p[0], (byte[]) p[1]));
					}
					break;
				case ATT_RECIP_TABLE:
					readRecipients(value);
					break;
				case ATT_ATTACH_TITLE:
					currentTitle = cString(value);
					break;
				case ATT_ATTACH_DATA:
					currentData = value;
					break;
				case ATT_ATTACHMENT:
					// The title and data attributes seen so far are the defaults, and the property
					// list can override both.
					String name = currentTitle;
					byte[] bytes = currentData;
					List<Object[]> props = readProperties(value, new int[]{0});
					for (Object[] p : props) {
						long tag = (Long) p[0];
						if (tag == PR_ATTACH_DATA_BIN) {
							bytes = (byte[]) p[1];
						} else if (tag == PR_ATTACH_LONG_FILENAME) {
							// The long file name is UTF-16LE text, with NUL characters removed.
							name = new String((byte[]) p[1], StandardCharsets.UTF_16LE).replace("\0", "");
						}
					}
					// Missing data becomes an empty array.
					current = new MapiAttachment(null, name, bytes == null ? new byte[0] : bytes, message.getAttachments().size());
					for (Object[] p : props) {
						long tag = (Long) p[0];
						// The data property is not copied again, because it became the
						// attachment's bytes.
						if (tag != PR_ATTACH_DATA_BIN) {
							current.addProperty(new MapiProperty(tag, (byte[]) p[1]));
						}
					}
					message.getAttachments().addAttachment(current);
					// current is now set, so flushAttachment adds nothing until the next group
					// resets it.
					currentTitle = null;
					currentData = null;
					break;
				default:
					break;
			}
		}
		// The last attachment group has no following REND_DATA record, so it is flushed after the
		// loop.
		flushAttachment(current, currentTitle, currentData);
	}

	/** An attachment that had data and a title but no property list is added from those. */
	private void flushAttachment(MapiAttachment current, String title, byte[] data) {
		// Adds an attachment only when its group had data but no ATT_ATTACHMENT list; the title
		// may be null.
		if (current == null && data != null) {
			message.getAttachments().addAttachment(new MapiAttachment(null, title, data, message.getAttachments().size()));
		}
	}

	private void readRecipients(byte[] value) {
		if (value.length < 4) {
			return;
		}
		// A row count comes first, then one property list per row. pos is shared with
		// readProperties, which moves it past each row.
		int rows = readInt(value, 0);
		int[] pos = {4};
		for (int r = 0; r < rows && pos[0] < value.length; r++) {
			String name = null;
			String address = null;
			String type = "SMTP";
			// When a row does not give them, the address type is SMTP and the kind is 1.
			int kind = 1;
			for (Object[] p : readProperties(value, pos)) {
				long tag = (Long) p[0];
				byte[] v = (byte[]) p[1];
				// Only the id half of the tag is compared, so both string types of a property
				// match.
				if ((tag & 0xFFFF0000L) == (PR_DISPLAY_NAME & 0xFFFF0000L)) {
					name = text(tag, v);
				} else if ((tag & 0xFFFF0000L) == (PR_EMAIL_ADDRESS & 0xFFFF0000L)) {
					address = text(tag, v);
				} else if ((tag & 0xFFFF0000L) == (PR_ADDRTYPE & 0xFFFF0000L)) {
					type = text(tag, v);
				} else if (tag == PR_RECIPIENT_TYPE && v.length >= 4) {
					kind = readInt(v, 0);
				}
			}
			// Rows without an e-mail address are dropped.
			if (address != null) {
				message.getRecipients().add(address, type, name, kind);
			}
		}
	}

	private String text(long tag, byte[] v) {
		// Type 0x001F is UTF-16LE, other types use the OEM charset, and NUL characters are
		// removed.
		Charset cs = (tag & 0xFFFF) == 0x001F ? StandardCharsets.UTF_16LE : oemCharset();
		return new String(v, cs).replace("\0", "");
	}

	private Charset oemCharset() {
		try {
			// Code page 1251, for example, gives "windows-1251". Names that are unknown or invalid
			// throw runtime exceptions, which fall back to ISO-8859-1.
			return oemCodePage > 0 ? Charset.forName("windows-" + oemCodePage) : StandardCharsets.ISO_8859_1;
		} catch (RuntimeException ex) {
			return StandardCharsets.ISO_8859_1;
		}
	}

	/** Reads an MS-OXTNEF property list at {@code pos[0]}: {tag, value bytes} pairs; named properties are skipped. */
	private static List<Object[]> readProperties(byte[] data, int[] pos) {
		List<Object[]> result = new ArrayList<Object[]>();
		// Fewer than 4 bytes left means no count, so the list is empty and pos is not moved.
		if (pos[0] + 4 > data.length) {
			return result;
		}
		int count = readInt(data, pos[0]);
		int p = pos[0] + 4;
		// The loop also stops when fewer than 4 bytes remain for a type and id.
		for (int k = 0; k < count && p + 4 <= data.length; k++) {
			int type = readShort(data, p);
			int id = readShort(data, p + 2);
			p += 4;
			// Ids of 0x8000 and above are named properties. The reader skips 16 bytes and reads a
			// kind: kind 0 has a 4-byte id, and other kinds have a length-prefixed name padded to
			// 4 bytes.
			boolean named = id >= 0x8000;
			if (named) {
				p += 16;
				int kind = readInt(data, p);
				p += 4;
				if (kind == 0) {
					p += 4;
				} else {
					int nameLength = readInt(data, p);
					p += 4 + pad4(nameLength);
				}
			}
			// Flag 0x1000 marks multiple values. Multi-valued and variable-length types carry a
			// value count before their values.
			boolean multi = (type & 0x1000) != 0;
			int baseType = type & 0x0FFF;
			int values = 1;
			if (multi || isVariable(baseType)) {
				values = readInt(data, p);
				p += 4;
			}
			ByteArrayOutputStream value = new ByteArrayOutputStream();
			// All values of a property are joined into one byte array, and each value is padded to
			// a multiple of 4 in the stream.
			for (int v = 0; v < values && p <= data.length; v++) {
				int size;
				if (isVariable(baseType)) {
					size = readInt(data, p);
					p += 4;
					// Math.min clips a value that claims more bytes than remain.
					value.write(data, p, Math.min(size, data.length - p));
					p += pad4(size);
				} else {
					size = fixedSize(baseType);
					value.write(data, p, Math.min(size, data.length - p));
					p += pad4(size);
				}
			}
			// Named properties are read only to move past them and are never returned.
			if (!named) {
				byte[] bytes = value.toByteArray();
				// String values lose their trailing NUL units: one byte wide for 0x001E, two for
				// 0x001F.
				if (baseType == 0x001E || baseType == 0x001F) {
					bytes = trimTerminator(bytes, baseType == 0x001F ? 2 : 1);
				}
				// For example, type 0x001F with id 0x3707 gives tag 0x3707001F, which is
				// PR_ATTACH_LONG_FILENAME.
				result.add(new Object[]{Long.valueOf(((long) id << 16) | (type & 0xFFFFL)), bytes});
			}
		}
		// Leaves pos after the list so readRecipients can go on to the next row.
		pos[0] = p;
		return result;
	}

	/** An MS-OXTNEF property list of {@code properties} (named properties left out). */
	private static byte[] propertyList(MapiPropertyCollection properties) {
		ByteArrayOutputStream list = new ByteArrayOutputStream();
		int count = 0;
		for (Object item : properties.values()) {
			MapiProperty property = (MapiProperty) item;
			long tag = property.getTag();
			int type = (int) (tag & 0xFFFF);
			int id = (int) ((tag >> 16) & 0xFFFF);
			byte[] data = property.getData();
			// Named, data-less and multi-valued properties are left out, and count includes only
			// what is written.
			if (id >= 0x8000 || data == null || (type & 0x1000) != 0) {
				continue;
			}
			writeShort(list, type);
			writeShort(list, id);
			if (isVariable(type)) {
				// Strings get their NUL terminator back. Each value is written as a count of 1, a
				// length, the bytes and zero padding: a 5-byte binary gives 1, 5, the 5 bytes and
				// 3 zeros.
				byte[] value = type == 0x001E ? append(data, 1) : type == 0x001F ? append(data, 2) : data;
				writeInt(list, 1);
				writeInt(list, value.length);
				list.write(value, 0, value.length);
				for (int k = value.length; k < pad4(value.length); k++) {
					list.write(0);
				}
			} else {
				// A fixed value is cut or zero-filled to its size, then padded to a multiple of 4.
				int size = fixedSize(type);
				for (int k = 0; k < pad4(size); k++) {
					list.write(k < data.length && k < size ? data[k] : 0);
				}
			}
			count++;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The count is known only after the loop, so the entries are built first and then prefixed
		// with it.
		writeInt(out, count);
		byte[] body = list.toByteArray();
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	private static boolean isVariable(int baseType) {
		// These four types carry a length before their bytes; every other type has a fixed size.
		return baseType == 0x001E || baseType == 0x001F || baseType == 0x0102 || baseType == 0x000D;
	}

	private static int fixedSize(int baseType) {
		// Every type not listed here, unknown ones included, counts as 4 bytes.
		switch (baseType) {
			case 0x0005:
			case 0x0006:
			case 0x0007:
			case 0x0014:
			case 0x0040:
				return 8;
			case 0x0048:
				return 16;
			default:
				return 4;
		}
	}

	private static int pad4(int n) {
		// Rounds up to a multiple of 4: 5 gives 8, 8 stays 8, and 0 stays 0.
		return (n + 3) & ~3;
	}

	private static byte[] trimTerminator(byte[] bytes, int width) {
		int end = bytes.length;
		// Strips every trailing all-zero unit of the given width. For example, bytes 41 00 00 00
		// with width 2 become 41 00.
		while (end >= width && isZero(bytes, end - width, width)) {
			end -= width;
		}
		return java.util.Arrays.copyOf(bytes, end);
	}

	private static boolean isZero(byte[] bytes, int from, int count) {
		for (int k = from; k < from + count; k++) {
			if (bytes[k] != 0) {
				return false;
			}
		}
		return true;
	}

	private static byte[] append(byte[] data, int zeros) {
		return java.util.Arrays.copyOf(data, data.length + zeros);
	}

	private static String cString(byte[] value) {
		// Uses the bytes before the first NUL, or all of them when there is none.
		int end = 0;
		while (end < value.length && value[end] != 0) {
			end++;
		}
		return new String(value, 0, end, StandardCharsets.ISO_8859_1);
	}

	private static void writeAttribute(ByteArrayOutputStream out, int level, int id, byte[] data) {
		out.write(level);
		writeInt(out, id);
		writeInt(out, data.length);
		out.write(data, 0, data.length);
		// The checksum is the sum of the value bytes modulo 65536, written as the 2 bytes that
		// parse skips.
		int sum = 0;
		for (byte b : data) {
			sum = (sum + (b & 0xFF)) & 0xFFFF;
		}
		writeShort(out, sum);
	}

	static int readInt(byte[] b, int p) {
		// Little-endian: bytes 01 02 00 00 give 0x0201, which is 513.
		return (b[p] & 0xFF) | (b[p + 1] & 0xFF) << 8 | (b[p + 2] & 0xFF) << 16 | (b[p + 3] & 0xFF) << 24;
	}

	private static int readShort(byte[] b, int p) {
		return (b[p] & 0xFF) | (b[p + 1] & 0xFF) << 8;
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		// ByteArrayOutputStream.write keeps only the low 8 bits, so the shifts write the bytes low
		// first.
		out.write(v);
		out.write(v >> 8);
		out.write(v >> 16);
		out.write(v >> 24);
	}

	private static void writeShort(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >> 8);
	}

	// ---- compressed RTF (MS-OXRTFCP) and HTML in RTF (MS-OXRTFEX)

	private static int ansiCodePage(String rtf) {
		int at = rtf.indexOf("\\ansicpg");
		if (at < 0) {
			return 0;
		}
		// 8 is the length of "\ansicpg", so for example "\ansicpg1252" gives 1252, and no digits
		// gives 0.
		int k = at + 8;
		int end = k;
		while (end < rtf.length() && Character.isDigit(rtf.charAt(end))) {
			end++;
		}
		return end > k ? Integer.parseInt(rtf.substring(k, end)) : 0;
	}

	/**
	 * The HTML an RTF body encapsulates (MS-OXRTFEX): the text of {\*\htmltag...} groups and the text
	 * outside \htmlrtf ... \htmlrtf0 runs; RTF escapes (\par, \tab, \'hh, \{, \}, \\) become characters.
	 */
	static String htmlFromRtf(String rtf) {
		StringBuilder html = new StringBuilder(rtf.length());
		int depth = 0;
		int htmlTagDepth = -1;
		boolean suppressed = false;
		int ignoreDepth = -1;
		// Starts at \fromhtml, which skips the RTF header before it, or at 0 when the marker is
		// absent.
		int k = rtf.indexOf("\\fromhtml");
		k = k < 0 ? 0 : k;
		while (k < rtf.length()) {
			char c = rtf.charAt(k);
			if (c == '{') {
				depth++;
				// The text of an htmltag group is always output, even inside an \htmlrtf run. 11
				// is the length of "{\*\htmltag"; the tag number after it and one space are
				// skipped too, so "{\*\htmltag84 <b>}" gives "<b>".
				if (rtf.startsWith("{\\*\\htmltag", k)) {
					htmlTagDepth = depth;
					k += 11;
					while (k < rtf.length() && Character.isDigit(rtf.charAt(k))) {
						k++;
					}
					if (k < rtf.length() && rtf.charAt(k) == ' ') {
						k++;
					}
					continue;
				}
				// Other {\* destinations and the font and color tables are ignored up to their
				// matching brace, unless an ignored group or an htmltag group is already open.
				if ((rtf.startsWith("{\\*", k) || rtf.startsWith("{\\fonttbl", k) || rtf.startsWith("{\\colortbl", k))
						&& ignoreDepth < 0 && htmlTagDepth < 0) {
					ignoreDepth = depth;
				}
				k++;
				continue;
			}
			if (c == '}') {
				// A closing brace ends the htmltag or ignored group only at the depth where that
				// group opened.
				if (depth == htmlTagDepth) {
					htmlTagDepth = -1;
				}
				if (depth == ignoreDepth) {
					ignoreDepth = -1;
				}
				depth--;
				k++;
				continue;
			}
			// Text is output outside ignored groups, and only inside an htmltag group or outside
			// an \htmlrtf run.
			boolean emit = ignoreDepth < 0 && (htmlTagDepth >= 0 || !suppressed);
			if (c == '\\' && k + 1 < rtf.length()) {
				char n = rtf.charAt(k + 1);
				if (n == '\\' || n == '{' || n == '}') {
					if (emit) {
						html.append(n);
					}
					k += 2;
					continue;
				}
				if (n == '\'' && k + 3 < rtf.length()) {
					if (emit) {
						// \'hh becomes the char with that byte value: \'e9 gives char 0xE9.
						html.append((char) Integer.parseInt(rtf.substring(k + 2, k + 4), 16));
					}
					k += 4;
					continue;
				}
				// Any other control word is its letters plus an optional signed number, and one
				// space after it is its delimiter and is consumed.
				int w = k + 1;
				while (w < rtf.length() && Character.isLetter(rtf.charAt(w))) {
					w++;
				}
				String word = rtf.substring(k + 1, w);
				int numStart = w;
				if (w < rtf.length() && (rtf.charAt(w) == '-' || Character.isDigit(rtf.charAt(w)))) {
					w++;
					while (w < rtf.length() && Character.isDigit(rtf.charAt(w))) {
						w++;
					}
				}
				String param = rtf.substring(numStart, w);
				if (w < rtf.length() && rtf.charAt(w) == ' ') {
					w++;
				}
				k = w;
				// \htmlrtf starts a suppressed run and \htmlrtf0 ends it. Control words other than
				// par, line and tab produce nothing.
				if (word.equals("htmlrtf")) {
					suppressed = !param.equals("0");
				} else if (emit && (word.equals("par") || word.equals("line"))) {
					html.append("\r\n");
				} else if (emit && word.equals("tab")) {
					html.append('\t');
				}
				continue;
			}
			// Raw CR and LF in RTF source are only line breaks of the source, not content.
			if (emit && c != '\r' && c != '\n') {
				html.append(c);
			}
			k++;
		}
		return html.toString();
	}
}
