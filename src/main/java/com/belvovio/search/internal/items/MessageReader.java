/*
 * Parses a readable stream into a tree of entities. readSection reads a header block through
 * readEntries, picks the boundary for the body, decodes the body with applyTransform, and then
 * either recurses over child sections into a MultipartPartReader or BaseMultipartReader, or
 * returns a single entity. At the top level, a body with no header named by TypeTable.nameOf(7) is
 * also scanned line by line by splitSections, and readAttachments wraps the pieces as Attachment
 * children. load starts parsing and must come before dispose; it sets loadPending so that the
 * first boundary chosen is kept in cachedBytes. detectedEncoding, once found in any header block,
 * overrides defaultEncoding for that block and every later one.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.lib.port.core.runtime.system.Disposable;
import com.belvovio.shaded.lib.port.core.runtime.system.Predicate;
import com.belvovio.shaded.lib.port.core.runtime.system.collections.generic.Dictionary;
import com.belvovio.shaded.lib.port.core.runtime.system.collections.generic.KeyValuePair;
import com.belvovio.shaded.lib.port.core.runtime.system.collections.generic.List;
import com.belvovio.shaded.lib.port.core.runtime.system.exceptions.ArgumentException;
import com.belvovio.shaded.lib.port.core.runtime.system.exceptions.ArgumentNullException;
import com.belvovio.shaded.lib.port.core.runtime.system.exceptions.FormatException;
import com.belvovio.shaded.lib.port.core.runtime.system.exceptions.ObjectDisposedException;
import com.belvovio.shaded.lib.port.core.runtime.system.io.MemoryStream;
import com.belvovio.shaded.lib.port.core.runtime.system.io.Stream;
import com.belvovio.shaded.lib.port.core.runtime.system.io.StreamReader;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.a.c.a.a.e.a.conversion.LineSeparator;
import com.belvovio.a.c.a.a.e.a.conversion.SizeLimit;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.lib.port.core.runtime.util.lang.KeywordTable;
import com.belvovio.shaded.lib.port.core.runtime.util.lang.NumberFormatter;
import com.belvovio.shaded.lib.port.core.runtime.util.regex.PatternMatcher;
import com.belvovio.shaded.lib.port.core.runtime.util.text.Encoding;

class MessageReader implements Disposable
{
	/**
	 * Set by readEntries when a header block resolves to a known code page; it is never reset, so
	 * it keeps applying to later header blocks.
	 */
	private Encoding detectedEncoding;
	private Encoding defaultEncoding;
	/**
	 * Shared codec that turns header bytes into strings and turns a charset string into boundary
	 * bytes.
	 */
	final static Encoding codec = Encoding.getRaw();
	private MultipartStreamReader reader;
	private boolean disposed;
	/**
	 * Keyword table whose lookup index drives the switch in mapTypeCode.
	 */
	private static final KeywordTable typeCodes = new KeywordTable(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
	/**
	 * True only from load until the first readSection call gets past header parsing; that call
	 * copies its chosen boundary into cachedBytes, which child loops compare against to stop.
	 */
	private boolean loadPending;
	private byte[] cachedBytes;

	/**
	 * Rejects null or unreadable streams; a stream already positioned at its end is rewound to 0,
	 * so a freshly written stream can be passed without a manual seek.
	 */
	public MessageReader(Stream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}
		if (!stream.canRead())
		{
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}
		if (stream.getPosition() == stream.getLength())
		{
			stream.seek(0L, 0);
		}
		reader = new MultipartStreamReader(stream);
	}

	/**
	 * A null defaultEncoding leaves the field unset rather than overwriting it.
	 */
	public MessageReader(Stream stream, Encoding defaultEncoding)
	{
		this(stream);
		if (defaultEncoding != null)
		{
			setDefaultEncoding(defaultEncoding);
		}
	}

	final void setDefaultEncoding(Encoding defaultEncoding)
	{
		this.defaultEncoding = defaultEncoding;
	}

	/**
	 * Also true after release, because release nulls reader.
	 */
	private boolean isAtEnd()
	{
		return reader == null || reader.isEndOfStream();
	}

	@Override
	public final void dispose()
	{
		// The reader is released before SizeLimit is notified.
		release(true);
		SizeLimit.release(this);
	}

	/**
	 * Passing a null boundary makes readSection treat the stream as the top-level entity.
	 */
	public final MultipartPartReader load()
	{
		if (disposed)
		{
			throw new ObjectDisposedException(StringDecoder.decode(new byte[] {}));
		}
		loadPending = true;
		return (MultipartPartReader) readSection((byte[])null);
	}

	/**
	 * Reads raw headers until readHeader returns null or the stream ends; if none were read, the
	 * position is restored so the body read starts exactly where this call began.
	 */
	final OrderedMultiValueMap readEntries()
	{
		List<NamedBytes> headerBytes = new List<NamedBytes>();
		int startPos = reader.getPosition();
		for (NamedBytes entry = null; !reader.isEndOfStream() && (entry = reader.readHeader()) != null;)
		{
			headerBytes.addItem(entry);
		}
		if (headerBytes.size() == 0)
		{
			reader.setPosition(startPos);
		}
		OrderedMultiValueMap ret = new OrderedMultiValueMap();
		// The entry NamedBytes.checkName accepts is parsed as a ContentType, and a code page
		// resolved from its type name becomes detectedEncoding before any header in the block is
		// decoded.
		NamedBytes contentTypeBytes = headerBytes.find(new Predicate()
			{
				public boolean checkName(NamedBytes item)
				{
					return NamedBytes.checkName(item);
				}

				@Override
				public boolean invoke(Object p)
				{
					return checkName((NamedBytes) p);
				}
			});
		if (contentTypeBytes != null)
		{
			Encoding encoding = null;
			String header = codec.getString(contentTypeBytes.getData());
			ContentType contentType = new ContentType(header);
			// The one-element array acts as an out parameter for tryGetCodePage.
			Encoding[] encodingArray1 = new Encoding[] { encoding };
			boolean tmpBool1 = CodePageGroup.tryGetCodePage(contentType.getTypeName(), encodingArray1);
			encoding = encodingArray1[0];
			if (tmpBool1)
			{
				detectedEncoding = encoding;
			}
		}
		// A header that throws FormatException is dropped alone; the rest of the block is still
		// added.
		for (NamedBytes header : headerBytes)
		{
			try
			{
				Encoding headerEncoding = detectedEncoding != null ? detectedEncoding : defaultEncoding;
				ret.addFromHeader(header, headerEncoding);
			}
			catch (FormatException e)
			{
				// Headers that fail to parse are skipped.
			}
		}
		return ret;
	}

	/**
	 * Returns null when the stream is exhausted, or, for nested calls, when skipping the parent
	 * boundary lands on a boundary end.
	 */
	final CharValidator readSection(byte[] boundary)
	{
		if (isAtEnd())
		{
			return null;
		}
		if (boundary != null)
		{
			MultipartStreamReader arg1 = reader;
			arg1.skipBoundary(boundary);
			if (reader.isAtBoundaryEnd())
			{
				return null;
			}
		}
		byte[] nextBoundary = null;
		OrderedMultiValueMap headers = readEntries();
		// contentType can be null, so every later test checks it first.
		ContentType contentType = NumberFormatter.convert(headers.getFirstValue(TypeTable.nameOf(8)), ContentType.class);
		// When the mime type passes this prefix test and carries a charset, the charset's bytes
		// become the boundary for child sections; otherwise the parent's boundary is passed down
		// unchanged.
		if (contentType != null && !StringHelper.isNullOrEmpty(contentType.getCharset()) && StringHelper.hasPrefix(contentType.getMimeType(), StringDecoder.decode(new byte[] {}), (short) 5))
		{
			nextBoundary = codec.getBytes(contentType.getCharset());
		}
		else
		{
			nextBoundary = boundary;
		}
		if (loadPending)
		{
			cachedBytes = nextBoundary;
			loadPending = false;
		}
		// A top-level section of this exact mime type with no boundary gets its boundary from the
		// content itself through readContentBytes.
		if (contentType != null && StringDecoder.decode(new byte[] {}).equals(contentType.getMimeType()) && boundary == null && nextBoundary == null)
		{
			MultipartStreamReader arg1 = reader;
			nextBoundary = arg1.readContentBytes();
		}
		// readPart reads up to nextBoundary, and applyTransform then decodes that body according
		// to the header named by TypeTable.nameOf(7).
		Stream content = reader.readPart(nextBoundary);
		content = applyTransform(content, headers);
		// Children are read when the prefix matches, except for the exact type below when it has
		// no charset (mpa2), or in mpa3's case, where the boundary was read from the content.
		boolean mpa1 = (contentType != null && StringHelper.hasPrefix(contentType.getMimeType(), StringDecoder.decode(new byte[] {}), (short) 5));
		boolean mpa2 = true;
		if (contentType != null && StringDecoder.decode(new byte[] {}).equals(contentType.getMimeType()) && StringHelper.isNullOrEmpty(contentType.getCharset()))
		{
			mpa2 = false;
		}
		boolean mpa3 = contentType != null && StringDecoder.decode(new byte[] {}).equals(contentType.getMimeType()) && boundary == null && nextBoundary != null && nextBoundary.length > 0;
		if (mpa1 && mpa2 || mpa3)
		{
			List<CharValidator> children = new List<CharValidator>();
			// Each pass reads one child with nextBoundary and keeps it if non-null; at a boundary
			// end the loop stops when EntityChecker.matchesAt finds cachedBytes at offset 0 of
			// nextBoundary, otherwise checkBoundary decides whether the end flag is cleared and
			// reading continues.
			for (CharValidator child = null; !isAtEnd() && !reader.isAtBoundaryEnd();)
			{
				child = readSection(nextBoundary);
				String tmpStr2 = null;
				if (child != null && child.getContentType() != null)
				{
					tmpStr2 = child.getContentType().getCharset();
				}
				if (child != null)
				{
					children.addItem(child);
				}
				if (reader.isAtBoundaryEnd())
				{
					boolean mpa4 = nextBoundary != null && cachedBytes != null && EntityChecker.matchesAt(nextBoundary, 0, cachedBytes);
					if (mpa4)
					{
						break;
					}
					reader.setAtBoundaryEnd(!reader.checkBoundary(nextBoundary));
				}
			}
			// Clearing the flag keeps the parent's loop from treating this nested end as its own.
			reader.setAtBoundaryEnd(false);
			if (boundary != null)
			{
				// contentType cannot be null here, because both mpa1 and mpa3 require it; an empty
				// nested container whose nameOf(4) header matches is rewritten with a new subtype
				// and returned as an Attachment holding the content.
				if (children.size() == 0 && contentType.getCharset() == null)
				{
					ContentInfo rfcEmbedded = null;
					String rfcEmbeddedValue = headers.getFirstValue(TypeTable.nameOf(4));
					rfcEmbedded = NumberFormatter.convert(rfcEmbeddedValue, ContentInfo.class);
					if (rfcEmbedded != null && rfcEmbedded.getValue().equals(StringDecoder.decode(new byte[] {})))
					{
						contentType.setSubType(StringDecoder.decode(new byte[] {}));
						headers.setHeaderValue(TypeTable.nameOf(8), contentType.toString());
						Attachment attachment = new Attachment(headers);
						attachment.setStream(content);
						return attachment;
					}
				}
				BaseMultipartReader entity = new BaseMultipartReader(headers, children);
				return entity;
			}
			// Only the top-level container keeps its own decoded body, and only when it is
			// non-empty.
			MultipartPartReader entity = new MultipartPartReader(headers, children);
			if (content != null && content.getLength() > 0)
			{
				entity.setBodyStream(content);
			}
			return entity;
		}
		Attachment entity = null;
		// A leaf at the top level is scanned for embedded sections; if any are found, a header
		// value is set and they become children of a MultipartPartReader, otherwise it becomes a
		// plain MultipartPartReader.
		if (boundary == null)
		{
			List<CharValidator> attachedEntities = readAttachments(content, headers);
			if (attachedEntities == null || attachedEntities.size() == 0)
			{
				entity = new MultipartPartReader(headers);
			}
			else
			{
				headers.setValue(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
				MultipartPartReader tmpMpa1 = new MultipartPartReader(headers, attachedEntities);
				return tmpMpa1;
			}
		}
		else if (headers.size() > 0 || content != null && content.getLength() > 0)
		{
			// A nested leaf with no headers and no content yields null.
			entity = new Attachment(headers);
		}
		if (entity != null && content != null && content.getLength() > 0)
		{
			entity.setStream(content);
		}
		return entity;
	}

	/**
	 * Repeated calls do nothing; the reader is disposed only on the first call and only when
	 * disposing is true, yet disposed is always set.
	 */
	protected void release(boolean disposing)
	{
		if (!disposed)
		{
			if (disposing)
			{
				reader.dispose();
			}
			reader = null;
		}
		disposed = true;
	}

	/**
	 * With a transform and a stream, the whole body is copied through it into memory; the input is
	 * disposed even on failure, and a TransformException is swallowed only for code 5, which
	 * returns the partial output rewound to 0.
	 */
	private static Stream applyTransform(Stream stream, OrderedMultiValueMap headers)
	{
		String transferEncoding = headers.getJoinedValue(TypeTable.nameOf(7));
		int transferCode = mapTypeCode(transferEncoding);
		StreamTransform transform = TransformFactory.create(transferCode);
		if (transform != null && stream != null)
		{
			MemoryStream output = new MemoryStream();
			Stream input = stream;
			try
			{
				transform.transform(input, output);
			}
			catch (TransformException e)
			{
				if (transferCode != 5)
				{
					throw e;
				}
			}
			finally
			{
				if (input != null)
				{
					input.dispose();
				}
			}
			output.seek(0L, 0);
			return output;
		}
		return stream;
	}

	private static void writeLine(Stream stream, String line)
	{
		// Lines are written with Encoding.getDefault(), not the encoding of the source stream.
		byte[] bytes = Encoding.getDefault().getBytes(StringHelper.concat(new String[] { line, LineSeparator.text() }));
		stream.write(bytes, 0, bytes.length);
	}

	/**
	 * Lines go to the current header stream until a marker line matches; the text after the
	 * marker's prefix selects a footer or a body, and the marker line itself is written into that
	 * new section. A section closes only when a line starting with the tested text follows a line
	 * that trims to a backquote; a section still open at the end is dropped. Reading stops at the
	 * first line CharValidator.isValid rejects.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	static Dictionary<String, Stream> splitSections(Stream stream)
	{
		String prevLine = StringHelper.EMPTY;
		char[] trimmed = new char[] {  };
		List<Stream> bodies = new List<Stream>();
		MemoryStream body = null;
		List<Stream> headers = new List<Stream>();
		Stream header = new MemoryStream();
		List<Stream> footers = new List<Stream>();
		MemoryStream footer = null;
		StreamReader reader = new StreamReader(stream);
		while (!reader.isEndOfStream())
		{
			String line = reader.readLine();
			if (!CharValidator.isValid(line, true))
			{
				break;
			}
			if (line == null)
			{
				continue;
			}
			if (PatternMatcher.matches(line, StringDecoder.decode(new byte[] {}), 66))
			{
				if (header != null && header.getLength() > 0)
				{
					headers.addItem(header);
				}
				header = null;
				if (StringHelper.equalsText(StringHelper.substring(line, StringDecoder.decode(new byte[] {}).length()), StringDecoder.decode(new byte[] {})))
				{
					body = null;
					footer = new MemoryStream();
				}
				else
				{
					footer = null;
					body = new MemoryStream();
				}
			}
			if (header != null)
			{
				writeLine(header, line);
			}
			else if (body != null)
			{
				writeLine(body, line);
			}
			else if (footer != null)
			{
				writeLine(footer, line);
			}
			boolean mpa1 = StringHelper.startsWith(StringHelper.trim(line, trimmed), StringDecoder.decode(new byte[] {}), (short) 5);
			boolean mpa2 = StringHelper.equalsIgnoreCase(StringHelper.trim(prevLine, trimmed), "`");
			if (mpa1 && mpa2)
			{
				if (body != null)
				{
					bodies.addItem(body);
					body = null;
				}
				if (footer != null)
				{
					footers.addItem(footer);
					footer = null;
				}
			}
			prevLine = line;
		}
		// Output is empty unless at least one body or footer closed; only the first header and the
		// first footer are kept, the footer passed through MessageEncoder.
		Dictionary<String, Stream> ordered = new Dictionary<String, Stream>();
		if (bodies.size() > 0 || footers.size() > 0)
		{
			if (headers.size() > 0)
			{
				Stream h = headers.get_Item(0);
				h.seek(0L, 0);
				ordered.addItem(StringDecoder.decode(new byte[] {}), h);
			}
			if (footers.size() > 0)
			{
				Stream f = footers.get_Item(0);
				f.seek(0L, 0);
				MessageEncoder decoder = new MessageEncoder();
				MemoryStream output = new MemoryStream();
				decoder.encode(f, output);
				footers.get_Item(0).close();
				output.seek(0L, 0);
				ordered.addItem(StringDecoder.decode(new byte[] {}), output);
			}
			for (Stream section : bodies)
			{
				section.seek(0L, 0);
				MessageEncoder decoder = new MessageEncoder();
				MemoryStream output = new MemoryStream();
				decoder.encode(section, output);
				section.dispose();
				output.seek(0L, 0);
				// A repeated base name gets the formatted counter in parentheses, so two bodies
				// named "a" are stored as "a" and "a" followed by formatIndex(1) in parentheses.
				String baseName = decoder.getBaseName();
				int i = 0;
				while (ordered.containsKey(baseName))
				{
					baseName = StringHelper.concat(new String[] { decoder.getBaseName(), "(", CodePageLookup.formatIndex(++i), ")" });
				}
				ordered.addItem(baseName, output);
			}
		}
		return ordered;
	}

	/**
	 * Returns null for a null stream, when the nameOf(7) header is present, or when splitSections
	 * finds nothing.
	 */
	static List<CharValidator> readAttachments(Stream cStream, OrderedMultiValueMap headers) 
	{
		if (cStream == null)
		{
			return null;
		}
		String transferEncoding = null;
		if (headers != null)
		{
			String headerMethod = TypeTable.nameOf(7);
			transferEncoding = headers.getJoinedValue(headerMethod);
		}
		if (transferEncoding != null)
		{
			return null;
		}
		Dictionary<String, Stream> bodies = splitSections(cStream);
		if (bodies.size() == 0)
		{
			return null;
		}
		Stream infoStream = null;
		Stream mainStream = null;
		List<CharValidator> attached = new List<CharValidator>();
		// Two reserved keys are set aside and every other key becomes an attachment named after
		// its key.
		for (KeyValuePair<String, Stream> p : bodies)
		{
			if (StringHelper.equalsIgnoreCase(p.getKey(), StringDecoder.decode(new byte[] {})))
			{
				infoStream = p.getValue();
			}
			else if (StringHelper.equalsIgnoreCase(p.getKey(), StringDecoder.decode(new byte[] {})))
			{
				mainStream = p.getValue();
			}
			else
			{
				Attachment attachment = new Attachment();
				attachment.init(p.getValue(), p.getKey(), StringDecoder.decode(new byte[] {}));
				attached.addItem(attachment);
			}
		}
		// The info stream gets a name only when the main stream also has content; both are added
		// after the named attachments, main last.
		if (infoStream != null && infoStream.getLength() > 0)
		{
			Attachment infoEntity = new Attachment();
			if (mainStream != null && mainStream.getLength() > 0)
			{
				infoEntity.init(infoStream, StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
			}
			else
			{
				infoEntity.init(infoStream, "", StringDecoder.decode(new byte[] {}));
			}
			attached.addItem(infoEntity);
		}
		if (mainStream != null && mainStream.getLength() > 0)
		{
			Attachment mainEntity = new Attachment();
			mainEntity.init(mainStream, "", StringDecoder.decode(new byte[] {}));
			attached.addItem(mainEntity);
		}
		return attached;
	}

	// Maps a transfer encoding name to the code passed to TransformFactory.
	private static int mapTypeCode(String transferEncoding)
	{
		// An unknown name also yields -1; the name is lowercased and normalized before lookup, so
		// case does not matter, and indexes 6, 7 and 8 all map to 5, the code applyTransform
		// tolerates failures for.
		if (transferEncoding == null)
		{
			return -1;
		}
		switch (typeCodes.lookup(StringHelper.normalize(StringHelper.toLowerCase(transferEncoding))))
		{
			case 0:
				return 1;
			case 3:
				return 3;
			case 1:
				return 4;
			case 7:
			case 8:
			case 6:
				return 5;
			case 2:
				return 6;
			case 4:
				return 0;
			case 5:
				return 2;
		}
		return -1;
	}
}
