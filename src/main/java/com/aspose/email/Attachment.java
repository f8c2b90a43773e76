package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.aa;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Buffer;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

public  class Attachment extends AttachmentBase implements IAttachment, IPreferredTextEncodingProvider
{
	int contentIdSeed = 0;
	private final ObjectIdentifier objectIdentifier = new ObjectIdentifier();
	private l encoding;
	private l defaultEncoding;
	private final static StringSwitch mediaTypeClassifier;
	private boolean fromUri, usesDispositionFileName;
	private String explicitName;


	l getEncoding()
	{
	    return this.encoding != null ? this.encoding : this.defaultEncoding;
	}



	static
	{
		mediaTypeClassifier = new StringSwitch(zbla.a(new byte[]{}), zbla.a(new byte[]{}), zbla.a(new byte[]{}), zbla.a(new byte[]{}), zbla.a(new byte[]{}), zbla.a(new byte[]{}), zbla.a(new byte[]{}));
	}



	/** 
	 Returns file name of attachment.
	*/
	public final String getName() 
	{
		String fileName = this.getExplicitName();
		if (fileName == null)
		{
			fileName = this.getDispositionOrTypeName();
		}

		if (HeaderValidator.isEncodedWord(fileName))
		{
			fileName = HeaderValidator.decodeEncodedWord(fileName);
		}
		
		return fileName;
	}

	public final void setName(String value) 
	{
		this.applyName(value);
	}

	public final ContentDisposition getContentDisposition() 
	{
		ContentDisposition contentDisposition = this.getPart().getContentDisposition();
		if (contentDisposition == null)
		{
			contentDisposition = new ContentDisposition();
			this.getPart().setContentDisposition(contentDisposition);
		}

		return contentDisposition;
	}

	final void setUsesDispositionFileName(boolean value)
	{
		this.usesDispositionFileName = value;
	}

	final ObjectIdentifier getObjectIdentifier()
	{
		return this.objectIdentifier;
	}


	final String getExplicitName()
	{
		return this.explicitName;
	}

	final void setExplicitName(String value)
	{
		this.explicitName = value;
	}

	/** 
	 Creates a copy of this attachment.
	 
	 @return An  object
	*/
	final Attachment copy()
	{
		Attachment attachment = new Attachment();
		if (this.defaultEncoding != null)
		{
			attachment.defaultEncoding = this.defaultEncoding;
		}

		attachment.part = this.part.deepClone();
		attachment.contentIndex = this.contentIndex;
		return attachment;
	}


	/** 
	 Sets the name on the content disposition when it already has a file name,
	 otherwise on the content type.
	 
	 @param name Name of the attachment
	*/
	private void applyName(String name)
	{
		boolean[] hasFileName = new boolean[1];
		this.resolveFileName(hasFileName);
		boolean useDisposition = hasFileName[0];

		if (!T.a(name) && !HeaderValidator.isPlain(name,true))
		{
			l encoding = this.defaultEncoding != null ? this.defaultEncoding : DebugLog.getEncoding(HeaderValidator.defaultCharset);

			name = HeaderValidator.encodeWord(name, encoding, HeaderValidator.prefersBase64(encoding));
		}

		ContentType contentType = this.getPart().getContentType();

		// The content disposition already carries a file name
		if (useDisposition)
		{
			this.getPart().getContentDisposition().setFileName(name);
			if (contentType != null && !T.a(contentType.getName()))
			{
				contentType.setName(name);
			}

			return;
		}


		if (contentType == null)
		{
			this.getPart().setContentType(new ContentType(zbla.a(new byte[]{})));
			contentType = this.getPart().getContentType();
		}

		contentType.setName(name);
		this.setExplicitName((String) null);
	}

	private void ensureDisposition()
	{
		// create a ContentDisposition if there isn't any,
		// even if the attachment name is null.
		if (this.getPart() != null && this.getPart().getContentDisposition() == null)
		{
			this.getPart().setContentDisposition(new ContentDisposition());
		}

		// if the name is set and the disposition has no file name, apply the name
		if (!T.a(this.getName()) && this.getPart() != null && T.a(this.getPart().getContentDisposition().getFileName()))
		{
			this.getPart().getContentDisposition().setFileName(this.getName());
		}
	}

	/** 
	 Helper method to initialize new MimeMessage/attachment
	 
	 @param contentStream Content stream
	 @param name Name of the attachment
	*/
	Attachment(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e contentStream, String name)
	{
		super(contentStream, null, null);

		// apply the name
		this.setName(name);
		this.ensureDisposition();
	}

	Attachment(aa uri, String fileName, String mediaType)
	{
		this((uri == null) ? null : new d(l.nEi().c(uri.toString())), fileName, mediaType);

		this.fromUri = true;
	}

	/** 
	 Helper method to initialize new MimeMessage/attachment
	 
	 @param contentStream Content stream
	 @param fileName Name of the attachment
	 @param mediaType Media type of the attachment
	*/
	Attachment(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e contentStream, String fileName, String mediaType)
	{
		super(contentStream, null, mediaType);

		// apply the name
		if (fileName != null)
		{
			if (mediaType != null && T.h(mediaType, zbla.a(new byte[]{}), (short)5))
			{
				fileName = T.a(fileName, zbla.a(new byte[]{}), zbla.a(new byte[]{}));
			}

			this.setName(fileName);
		}

		this.ensureDisposition();
		if (this.getPart().getContentType() == null)
		{
			// Create content type, if not present.
			this.getPart().setContentType(new ContentType(mediaType));
		}
	}

	/** 
	 Helper method to initialize new MimeMessage/attachment
	 
	 @param contentStream Content stream
	 @param contentType Content type
	*/
	Attachment(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e contentStream, ContentType contentType)
	{
		super(contentStream, contentType);

		this.ensureDisposition();
	}

	/** 
	 Initializes empty attachment.
	*/
	Attachment()
	{
		this.ensureDisposition();
	}
	Attachment(AlternateViewPart part)
	{
		super(part);

		this.ensureDisposition();
	}

	/** 
	 Returns attachment data as AttachmentData object.
	 
	 @return  object that holds attachment data
	*/
	final AttachmentData toPart()
	{
		
		if (this.getPart().getContentStream() == null)
		{
			return null;
		}
		else
		{
			byte[] array=((d)this.getPart().getContentStream()).toArray();
			
			byte[] raw = new byte[array.length];
			Buffer.blockCopy(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper.wrap(array),0, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper.wrap(raw), 0, array.length);

			AttachmentData part;
			if (this.fromUri)
			{
				part = new AttachmentData(new aa(l.nEi().a(array), 0));
				part.getHeaderList().add(new NamedHeader(zbla.a(new byte[]{}), zbla.a(new byte[]{})));
				part.getHeaderList().add(new ContentTypeField(this.getPart().getContentType().getMediaType()));
			}
			else
			{
				part = new AttachmentData(raw);
				part.getHeaderList().add(new NamedHeader(zbla.a(new byte[]{}), this.getName()));
			}

			return part;
		}
	}

	/** 
	 Converts this attachment into a MapiAttachment object.
	 
	 @param index Attachment index
	 @param blockIndex Block index
	 @param numberOfBlocks Number of blocks
	 @param isOle Indicate the type of attachment
	 @return An  object.
	*/
	@Override
	MapiAttachment toMapiAttachment(int index, int blockIndex, int numberOfBlocks, boolean isOle)
	{
		// attachments holding a message are embedded as a MAPI message
		MapiAttachment mapiAttachment = null;
		if (this.getContentType() != null && T.h(this.getContentType().getMediaType(), zbla.a(new byte[]{}), (short)5))
		{
			MailMessage message = MailMessage.loadDefault(this.getContentStream());
			mapiAttachment = new MapiAttachment(this.getName(), MapiMessage.fromMailMessage(message), numberOfBlocks, index, isOle);
		}
		else
		{
			d attachment = new d();
			try
			{
				this.copyContentFrom(attachment);
				mapiAttachment = new MapiAttachment(this.getName(), attachment.toArray(), numberOfBlocks, index, isOle, blockIndex);
			}
			finally
			{
				attachment.dispose();
			}
		}

		// set the attachment content type
		if (this.getContentType() != null && !T.a(this.getContentType().getMediaType()))
		{
			mapiAttachment.setStringWithFlag(0x370E001EL, this.getContentType().getMediaType(), index);
		}

		String fname = this.part.getHeaders().get_Item(HeaderNames.get(5));

		// store the trimmed header value and mark inline attachments
		if (!T.a(fname))
		{
			fname = T.trimStart(fname, new char[0]);
			fname = T.trimEnd(fname, new char[0]);
			if (fname.length() > 0)
			{
				mapiAttachment.setStringProperty(0x3712001EL, fname);
				if (this.getContentDisposition() != null && this.getContentDisposition().getInline())
				{
					mapiAttachment.setLongProperty(0x37140003L, 4L);
				}
			}
		}

		mapiAttachment.setLongProperty(0x0E200003L,(long)(mapiAttachment.getProperties().containsKey(0x0E200003L) ? mapiAttachment.getSize() : mapiAttachment.getSize() + 4));

		return mapiAttachment;
	}




	@Override
	protected String createContentId()
	{
		// Prepare seed bytes
		byte[] seedBytes = null;
		if (this.contentIdSeed != 0)
		{
			seedBytes = new byte[4];
			for (int i = 0; i < seedBytes.length; i++)
			{
				int mask = 0xFF << 8 * (seedBytes.length - (i + 1));
				seedBytes[i] = (byte)((this.contentIdSeed & mask) >> 8 * (seedBytes.length - (i + 1)));
			}
		}
		else
		{
			return zbla.a(new byte[]{});
		}

		// Copy the non-zero seed bytes into the result, cycling through the seed
		byte[] result = new byte[16];
		int index = 0;
		for (int i = 0; i < result.length; i++)
		{
			if (seedBytes[index] != 0)
			{
				result[i] = seedBytes[index];
			}

			index++;
			if (index == seedBytes.length)
			{
				index = 0;
			}
		}

		// format as Guid
		w newGuid = new w(result);
		return newGuid.toString();
	}
	private String resolveFileName(boolean[] hasFileName)
	{
		ContentDisposition contentDisposition = this.getPart().getContentDisposition();
		if (contentDisposition != null && !T.a(contentDisposition.getFileName()))
		{
			hasFileName[0] = true;
			return contentDisposition.getFileName();
		}

		hasFileName[0] = false;

		ContentType contentType = this.getPart().getContentType();
		return contentType != null && !T.a(contentType.getName()) ? contentType.getName() : T.a;
	}
	private String getDispositionOrTypeName()
	{
		return this.getPart().getContentDisposition() != null && !T.a(this.getPart().getContentDisposition().getFileName())
			? this.getPart().getContentDisposition().getFileName()
			: this.getPart().getContentType() != null && !T.a(this.getPart().getContentType().getName()) ? this.getPart().getContentType().getName() : T.a;
	}



	/** 
	 Builds file name for attachment. Detects extension from MIME type
	 
	 @param number Number of the attachment in the message
	 @return Name of the attachment.
	*/
	final String buildFileName(int number)
	{
		if (this.getPart() != null && this.getPart().getContentType() != null && !T.a(this.getPart().getContentType().getMediaType()))
		{
			String cid = this.getHeaders().get_Item(zbla.a(new byte[]{}));
			if (!T.a(cid))
			{
				cid = T.replace(cid, (char)34, (char)95);
			}
			else
			{
				cid = T.a(zbla.a(new byte[]{}), new Object[]{number});
			}

			String fileName;
			switch (Attachment.mediaTypeClassifier.a(T.toLowerInvariant(this.getPart().getContentType().getMediaType())))
			{
				case 0:
					fileName = T.a(new String[]{cid, zbla.a(new byte[]{})});
					break;
				case 1:
					fileName = T.a(new String[]{cid, zbla.a(new byte[]{})});
					break;
				case 2:
					fileName = T.a(new String[]{cid, zbla.a(new byte[]{})});
					break;
				case 3:
					fileName = T.a(new String[]{cid, zbla.a(new byte[]{})});
					break;
				case 4:
					fileName = T.a(new String[]{cid, zbla.a(new byte[]{})});
					break;
				case 5:
					fileName = zbla.a(new byte[]{});
					break;
				case 6:
					fileName = T.concat(cid, zbla.a(new byte[]{}));
					break;
				default:
					return null;
			}

			return fileName;
		}

		return null;
	}

}
