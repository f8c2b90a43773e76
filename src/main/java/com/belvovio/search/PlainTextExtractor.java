/*
 * Extracts a .txt document as content only: extract returns a context whose field, metadata and
 * image lists are empty and whose container is null, and the text is opened only when getContent
 * is called. open supplies the bytes from either the caller's stream or the file at the document
 * key, and charsetOf picks how they are decoded.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.DocumentImage;
import com.belvovio.search.common.DocumentSourceKind;
import com.belvovio.search.events.EventHubBase;
import com.belvovio.search.options.ImageIndexingOptions;
import com.belvovio.search.options.MetadataIndexingOptions;
import com.belvovio.search.options.OcrIndexingOptions;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The default extractor of plain text files: the whole file is the document's content, read in
 * the text file encoding the index is given (UTF-8 when none or an unknown one is given).
 */
class PlainTextExtractor implements ExtendedFieldExtractor
{
	/**
	 * One zero-length array serves every empty answer; nothing can be stored into a zero-length
	 * array, so sharing it is harmless.
	 */
	private static final DocumentField[] noFields = new DocumentField[0];

	@Override
	public String[] getExtensions()
	{
		return new String[] { ".txt" };
	}

	/**
	 * A text file has no fields of its own: its words are its content.
	 */
	@Override
	public DocumentField[] getFields(String documentPath)
	{
		return noFields;
	}

	@Override
	public DocumentField[] getFields(InputStream document)
	{
		return noFields;
	}

	@Override
	public ExtractionContext extract(EventHubBase eventHub, MetadataIndexingOptions metadataOptions, OcrIndexingOptions ocrOptions,
			ImageIndexingOptions imageOptions, final Document document, String password)
	{
		return new ExtractionContext()
		{
			@Override
			public DocumentField[] getFields()
			{
				return noFields;
			}

			@Override
			public DocumentField[] getMetadata()
			{
				return noFields;
			}

			@Override
			public ContentStream getContent(String textFileEncoding, boolean keepSource)
			{
				// Every call opens a fresh reader over the document, decoded with the charset that
				// charsetOf chooses for the given encoding.
				return new ContentStream(new InputStreamReader(open(document), charsetOf(textFileEncoding)));
			}

			@Override
			public DocumentImage[] getImages()
			{
				return new DocumentImage[0];
			}

			@Override
			public ContainerDocument getContainer()
			{
				return null;
			}

			@Override
			public void dispose()
			{
			}
		};
	}

	/**
	 * A file is opened here and closed with the content; a stream document's stream stays open,
	 * it belongs to the caller.
	 */
	private static InputStream open(Document document)
	{
		if (document.getDocumentSourceKind() == DocumentSourceKind.Stream)
		{
			// close is overridden to do nothing, so closing the reader chain above stops here and
			// the underlying stream stays usable.
			return new FilterInputStream(((StreamDocument) document).getStream())
			{
				@Override
				public void close()
				{
				}
			};
		}
		try
		{
			// The document key is used as a file path, and the file is opened only now, when
			// content is requested.
			return Files.newInputStream(Paths.get(document.getDocumentKey()));
		}
		catch (IOException ex)
		{
			// getContent declares no checked exceptions, so a missing or unreadable file surfaces
			// as UncheckedIOException.
			throw new UncheckedIOException(ex);
		}
	}

	private static Charset charsetOf(String encoding)
	{
		// Null, empty or a name the runtime has no charset for all fall back to UTF-8 instead of
		// failing, so an unknown encoding still yields content.
		if (encoding == null || encoding.isEmpty() || !Charset.isSupported(encoding))
			return StandardCharsets.UTF_8;
		return Charset.forName(encoding);
	}
}
