/*
 * Wraps one MIME part, an AlternateViewPart, that holds an attachment's content stream, headers,
 * content type and disposition. Each constructor first creates a fresh part and sets contentIndex
 * to -1, then fills the part from a stream, a file path or a supplied part. Content is read out
 * through copyContentFrom, which loadContent and save build on, and metered use is recorded when
 * licensing enables it. After dispose releases the part, the stream accessors and copyContentFrom
 * throw DisposedObjectException. Subclasses must supply toMapiAttachment and may override
 * createContentId, which getContentId calls lazily.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.aa;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DisposedObjectException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.c;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;

/** 
 Represents base attachment class
 */
public abstract class AttachmentBase implements s, Closeable
{

	
	/**
	 * The MIME part behind every accessor; every constructor assigns it, and dispose(true) sets it
	 * to null.
	 */
	AlternateViewPart part;
	/** Data a converter keeps with the attachment; carried over when it becomes a linked resource. */
	Object extendedData;
	

	protected AttachmentBase()
	{
		this.part = new AlternateViewPart();
		this.contentIndex = -1;
	}

	/**
	 * A null argument throws before the fresh part is replaced, so the caller's part is only
	 * adopted when it is non-null.
	 */
	AttachmentBase(AlternateViewPart aspartId)
	{
		this.part = new AlternateViewPart();
		this.contentIndex = -1;

		if (aspartId == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}

		this.part = aspartId;
	}

	/**
	 * The content, name and media type all go to the new part in one assignContent call.
	 */
	protected AttachmentBase(e contentStream, String name, String mediaType)
	{
		this.part = new AlternateViewPart();
		this.contentIndex = -1;

		this.part.assignContent(contentStream, name, mediaType);
	}

	/**
	 * The file at fileName is read through loadFromPath.
	 */
	protected AttachmentBase(String fileName)
	{
		this.part = new AlternateViewPart();
		this.contentIndex = -1;

		this.loadFromPath(fileName, T.a);
	}

	/**
	 * Stores the stream as the part's content without setting a name or media type.
	 */
	AttachmentBase(e contentStream)
	{
		this.part = new AlternateViewPart();
		this.contentIndex = -1;

		this.part.setContentStream(contentStream);
	}

	/** 
	 Initializes new instance of  class
	 
	 @param contentStream Stream with attachment content.
	 @param mediaType Media type of the attachment
	*/
	AttachmentBase(e contentStream, String mediaType)
	{
		this.part = new AlternateViewPart();
		this.contentIndex = -1;

		this.part.assignContent(contentStream, null, mediaType);
	}

	/** 
	 Initializes new instance of  class
	 
	 @param contentStream Stream with attachment content.
	 @param contentType Content type
	*/
	AttachmentBase(e contentStream, ContentType contentType)
	{
		this.part = new AlternateViewPart();
		this.contentIndex = -1;

		this.part.assignTypedContent(contentStream, contentType);
	}

	private boolean flag;
	/**
	 * Set once by dispose(true) and checked by the content accessors and copyContentFrom.
	 */
	boolean disposed;
	boolean getFlag()
	{
		return this.flag;
	}

	void setFlag(boolean value)
	{
		this.flag = value;
	}

	/** 
	 Returns content stream.
	*/
	e getContentStream()
	{
		if (this.disposed)
		{
			throw new DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
		}

		return this.part.getContentStream();
	}

	void setContentStream(e value)
	{
		if (this.disposed)
		{
			throw new DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
		}

		// A null stream is rejected here, so this setter cannot clear the content.
		if (value == null)
		{
			throw new Q(zbla.a(new byte[]{}), zbla.a(new byte[]{}));
		}

		this.part.setContentStream(value);
	}

	/** 
	 Should create a Content-ID for the attachment.
	 
	 @return The Content-ID.
	*/
	protected  String createContentId()
	{
		return w.ryT().toString();
	}

	/** 
	 Gets the Content-ID header from the attachment.
	*/
	public final String getContentId()
	{
		// When no Content-ID is stored, one is created through the overridable createContentId and
		// saved, so later calls return that same value.
		String contentId = this.part.getContentId();
		if (T.a(contentId))
		{
			contentId = this.createContentId();
			this.setContentId(contentId);
		}
		else
		{
			// A stored value enclosed in '<' and '>' (chars 60 and 62) has its brackets trimmed
			// before it is returned.
			if (contentId.length() >= 2 && contentId.charAt(0) == (char)60 && contentId.charAt(contentId.length() - 1) == (char)62)
			{
				contentId = T.substring(contentId, 1, contentId.length() - 2);
			}
		}

		return contentId;
	}

	public final void setContentId(String value)
	{
		if (T.a(value))
		{
			this.part.setContentId((String)null);
		}
		else
		{
			// A value that passes these checks is stored unchanged; any other value is stored as
			// "<", value and ">" joined, so "abc" becomes "<abc>".
			if (T.indexOfAny(value, new char[0]) != -1 && T.b(value, "<") && T.c(value, ">"))
			{
				this.part.setContentId(value);
				return;
			}

			value = T.a(new String[]{"<", value, ">"});
			this.part.setContentId(value);
		}
	}

	/** 
	 Returns mime headers of the attachment body.
	*/	
	public HeaderCollection getHeaders()
	{
		return this.part.getHeaders();
	}

	/** 
	 Gets content type of the attachment
	*/
	public final ContentType getContentType()
	{
		return this.part.getContentType();
	}

	public final void setContentType(ContentType value)
	{
		this.part.setContentType(value);
	}

	public final void setTransferEncoding(int value)
	{
		this.part.setTransferEncoding(value);
	}

	/** 
	 Gets/sets uri.
	*/
	final aa getUri()
	{
		aa[] uriRef={null};
		// Returns null when the stored string cannot be parsed rather than throwing.
		return aa.a(this.part.getUriString(),0, uriRef) ? uriRef[0] : null;
	}

	final void setUri(aa value)
	{
		String uriSource = null;
		if (value == null)
		{
			uriSource = null;
		}
		else
		{
			uriSource = value.s() ? value.b() : value.t();
		}

		this.part.setUriString(uriSource);
	}

	final AlternateViewPart getPart()
	{
		return this.part;
	}



	/** 
	 Writes the attachment content into the given stream.
	 
	 @param contentStream Stream receiving the attachment content
	*/
	void loadContent(e contentStream)
	{
		// Usage is recorded only after the copy succeeds; an exception from copyContentFrom skips
		// it.
		this.copyContentFrom(contentStream);

		if (LicenseChecker.isMeteredEnabled())
		{
			Metered.recordCall();
		}
	}

	/** 
	 Writes the attachment content into the given stream.
	 
	 @param contentStream Stream receiving the attachment content
	*/
	void copyContentFrom(e contentStream)
	{
		if (contentStream == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}

		if (this.disposed)
		{
			throw new DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
		}

		// The part prepares its stream before the first 128 bytes are probed.
		this.part.prepareContentStream();
		byte[] header = new byte[128];
		// This read moves the stream position; the seek below resets it, either past a recognized
		// 128-byte preamble or back to the start, so no content bytes are lost.
		this.part.getContentStream().read(header, 0, header.length);

		// skip a leading 128-byte block when it is recognized
		this.part.getContentStream().seek(EncodingConverter.hasPreamble(header) ? 128L : 0, e.SEEK_BEGIN);


		StreamUtils.copy(this.part.getContentStream(), contentStream);
		// Rewinding leaves the stream ready for the next reader, so this method can be called
		// repeatedly on the same attachment.
		this.part.getContentStream().seek(0, e.SEEK_BEGIN);
	}

	/** 
	 Stores attachment content to file.
	 
	 @param path Path to the file
	*/
	public void save(String path)
	{
		if (T.a(path))
		{
			throw new P(zbla.a(new byte[]{}));
		}

		
		// The file stream is disposed in the finally block even when writing the content fails.
		c stream = new c(path, c.MODE_CREATE);
		try
		{
			this.loadContent(stream);
			if (LicenseChecker.isMeteredEnabled())
			{
				Metered.recordStream(stream);
			}
		}
		finally
		{
			stream.dispose();
		}
	}

	/** 
	 Frees resources used by the attachment.
	*/
	@Override
	public final void dispose() 
	{
		this.dispose(true);
	}

	@Override
	public void close()
	{
		this.dispose();
	}

	
	
	/**
	 * A second call does nothing, because disposed is already true and part has been released and
	 * set to null.
	 */
	protected void dispose(boolean disposing) 
	{
		if (disposing && !this.disposed)
		{
			this.disposed = true;

			this.part.dispose();
			this.part = null;
		}

		
	}


	private void loadFromPath(String path, String mediaType)
	{
		if (path == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}

		if (T.e(path, T.a))
		{
			throw new P(T.a("The parameter '{0}' cannot be an empty string.", new Object[]{}), zbla.a(new byte[]{}));
		}

		// For this media type the file is loaded as a MailMessage and saved again into memory, and
		// that serialized form becomes the content.
		if (!T.a(mediaType) && T.h(mediaType, zbla.a(new byte[]{}), (short)5))
		{
			d outStream = new d();
			MailMessage.loadFromPath(path).saveDefault(outStream);
			this.part.assignContent(outStream, null, mediaType);
		}
		else
		{
			
			// Otherwise the file bytes are copied into a memory stream, so the file handle is
			// closed in the finally block once construction ends.
			c stream = new c(path, c.MODE_OPEN, c.ACCESS_READ, 1);
			try
			{
				// copy the file content into memory
				d ms = new d();
				{
					StreamUtils.copy(stream, ms);
					this.part.assignContent(ms, null, mediaType);
					if (LicenseChecker.isMeteredEnabled())
					{
						Metered.recordStream(stream);
					}
				}
			}
			finally
			{
				stream.dispose();
			}
		}
	}


	final void setTextContent( String text, ContentType contentType)
	{
		this.setTextContent(text, (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l) null, contentType, MimePart.TRANSFER_UNKNOWN);
	}

	void setTextContent( String text, com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l encoding,  ContentType contentType, int transferEncoding)
	{
		if (text == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}

		if (contentType == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}

		// The old content stream is disposed before the new text replaces it.
		if (this.part.getContentStream() != null)
		{
			this.part.getContentStream().dispose();
		}

		if (encoding == null)
		{
			encoding = AttachmentBase.getEncodingFor(text, contentType);
		}

		// The charset is written to the content type so that it names the encoding actually used
		// to produce contentBytes.
		contentType.setCharSet(encoding.getWebName());
		byte[] contentBytes = encoding.c(text);

		this.part.assignTypedContent(new d(contentBytes), contentType);
		// An explicit transfer encoding wins; for TRANSFER_UNKNOWN the choice is base64 or
		// quoted-printable, depending on HeaderValidator.prefersBase64 for the encoding.
		if (transferEncoding != MimePart.TRANSFER_UNKNOWN)
		{
			this.part.setTransferEncoding(transferEncoding);
		}
		else
		{
			this.part.setTransferEncoding(HeaderValidator.prefersBase64(encoding) ? MimePart.TRANSFER_BASE64 : MimePart.TRANSFER_QUOTED_PRINTABLE);
		}
	}
	/* Determine the encoding for the text: the content type's charset when one is given
	 * (falling back when it cannot be resolved), otherwise an encoding chosen from the text.
	 */
	static com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l getEncodingFor(String text, ContentType type)
	{
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l encoding;
		// With no charset given, text that HeaderValidator.isPlain accepts gets l.nEi() and other
		// text gets the encoding for HeaderValidator.defaultCharset.
		if (type == null || type.getCharSet() == null)
		{
			if (HeaderValidator.isPlain(text,false))
			{
				encoding = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l.nEi();
			}
			else
			{
				encoding = DebugLog.getEncoding(HeaderValidator.defaultCharset);
			}
		}

		else
		{
			com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l[] encodingRef = {null };
			if (!CharsetResolver.tryGetEncoding(type.getCharSet(), encodingRef))
			{
				encoding = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l.rtN();
			}
			else
			{
				encoding = encodingRef[0];
			}
		}

		return encoding;
	}

	/**
	 * Replaces the content with buf, disposing any previous stream, and always sets the default
	 * media type, a fixed name, a new disposition with a file name, and base64 transfer encoding.
	 */
	final void setContentBytes(byte[] buf)
	{
		if (this.part.getContentStream() != null)
		{
			this.part.getContentStream().dispose();
		}

		ContentType contentType = new ContentType(MsgExtractor.defaultMediaType);
		contentType.setName(zbla.a(new byte[]{}));
		this.part.setContentDisposition(new ContentDisposition(zbla.a(new byte[]{})));
		this.part.getContentDisposition().setFileName(zbla.a(new byte[]{}));

		this.part.assignTypedContent(new d(buf), contentType);
		this.part.setTransferEncoding(MimePart.TRANSFER_BASE64);
	}

	
	/**
	 * Starts at -1 in every constructor; Attachment.copy carries it over to the copy.
	 */
	int contentIndex;

	/**
	 * Lets callers re-prepare the part's content stream without touching the headers.
	 */
	void resetPart()
	{
		this.part.prepareContentStream();
	}


	/**
	 * Attachment's override reads these as attachment index, block index and number of blocks,
	 * plus whether the attachment is OLE.
	 */
	abstract MapiAttachment toMapiAttachment( int index,  int flags,  int flag2,  boolean isOle);

}
