/*
 * Turns an inline, linked body resource into a MapiAttachment and makes deep copies of it. The
 * class builds on AttachmentBase, and its constructors only forward to that base. In
 * toMapiAttachment, the content type and Content-ID first decide whether a tag and a generated
 * name are needed. The content bytes are then copied out, and a file name is chosen from a chain
 * of fallbacks. The attachment is built from these, and properties are set in sequence, with the
 * last ones reading values stored by earlier ones. getContentUri and setContentUri read and write
 * the base class's URI.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.aa;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

public class LinkedResource extends AttachmentBase
{
	/** 
	 Initializes a new instance of the LinkedResource class with the specified filename.
	 
	 @param fileName Name of the file.
	*/
	public LinkedResource(String fileName)
	{
		super(fileName);
	}

	LinkedResource(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e contentStream)
	{
		super(contentStream);
	}

	LinkedResource(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e contentStream, String mediaType)
	{
		super(contentStream, mediaType);
	}

	LinkedResource(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e contentStream, ContentType contentType)
	{
		super(contentStream, contentType);
	}

	LinkedResource()
	{
	}

	LinkedResource(AlternateViewPart part)
	{
		super(part);
	}

	/** 
	 Gets the URI.
	*/
	aa getContentUri()
	{
		return getUri();
	}

	/** 
	 Sets the URI.
	*/
	void setContentUri(aa value)
	{
		setUri(value);
	}

	/**
	 * The null check on the header runs first, so getName is never called when the part has no
	 * Content-Type header.
	 */
	final String getDisplayName()
	{
		if (getPart().getContentTypeHeader() == null || T.a(getPart().getContentTypeHeader().getName()))
		{
			return T.a;
		}

		return getPart().getContentTypeHeader().getName();
	}

	/** 
	 Copies the linked resource to MapiAttachment.
	*/
	@Override
	MapiAttachment toMapiAttachment(int attachmentIndex, int allAttachmentCount, int objectType, boolean isSharingDetailMessage)
	{
		String formatToken = StringDecoder.decode(new byte[] {});
		String generatedName = null;
		String tag = T.a;

		// Tagging needs both a content type and a Content-ID. The null checks come before the
		// comparisons, so neither getter's result is dereferenced when it is absent.
		boolean needMapiAttachmentTag = ((getContentType() != null) && (T.b(getContentType().getMediaType(), T.a(StringDecoder.decode(new byte[] {}), new Object[] { formatToken }))) && (getContentId() != null) && (T.e(getContentId(), getContentType().getName())));

		if (needMapiAttachmentTag)
		{
			// Only indexes 0 to 4 assign a tag. Any other result from the lookup leaves tag at its
			// initial value.
			switch (mediaTypeLookup.a(getContentType().getMediaType()))
			{
				case 0:
				{
					tag = StringDecoder.decode(new byte[] {});
				}
				break;
				case 1:
				{
					tag = StringDecoder.decode(new byte[] {});
				}
				break;

				case 2:
				{
					tag = StringDecoder.decode(new byte[] {});
				}
				break;

				case 3:
				{
					tag = StringDecoder.decode(new byte[] {});
				}
				break;

				case 4:
				{
					tag = StringDecoder.decode(new byte[] {});
				}
				break;
			}

			// The generated name uses the total attachment count, not attachmentIndex.
			generatedName = T.a(StringDecoder.decode(new byte[] {}), new Object[] { formatToken, Integer.valueOf(allAttachmentCount), tag });
		}

		// The buffer is disposed in finally, so it is released even when copyContentFrom throws.
		// In that case data stays null.
		d content = new d();
		byte[] data = null;
		try
		{
			copyContentFrom(content);

			data = content.toArray();
		}
		finally
		{
			if (content != null)
			{
				content.dispose();
			}
		}

		// The file name is taken, in order, from the generated name, then the content type's name,
		// then the Content-Disposition file name.
		String fileName = generatedName;
		if (T.a(fileName) && getContentType() != null && !T.a(getContentType().getName()))
		{
			fileName = getContentType().getName();
		}

		if (T.a(fileName) && getPart().getContentDispositionHeader() != null)
		{
			fileName = !T.a(getPart().getContentDispositionHeader().getFileName()) ? getPart().getContentDispositionHeader().getFileName() : T.a;
		}

		// This keeps the MapiAttachment constructor from ever receiving a null name.
		if (fileName == null)
		{
			fileName = T.a;
		}

		MapiAttachment attachment = new MapiAttachment(fileName,
				(getContentUri() != null && (getContentUri().s() || T.a(getContentId()))) ? getContentUri().t() : getContentId(), data, objectType,
				attachmentIndex, isSharingDetailMessage);
		// The tag is stored only when it is non-empty. The generated name is stored whenever
		// tagging applies.
		if (needMapiAttachmentTag)
		{
			if (tag.length() != 0)
			{
				attachment.setStringWithFlag(922943518L, tag, attachmentIndex);
			}
			attachment.setStringWithFlag(923009054L, generatedName, attachmentIndex);
		}

		if (getContentType() != null && !T.a(getContentType().getMediaType()))
		{
			attachment.setStringWithFlag(923664414L, getContentType().getMediaType(),
				attachmentIndex);

			int currentProperty = 0;
			// The one-element array acts as the out parameter for tryGetInt.
			int[] bodyTag = new int[1];
			bodyTag[0] = 0;
			// This adjustment only happens if that property already exists. Its value grows by the
			// data length of the property that was just set, or of the next tag when
			// attachmentIndex is 1. For example, 100 plus 12 bytes becomes 112.
			if (attachment.tryGetInt(0x0E200003L, bodyTag))
			{
				currentProperty = bodyTag[0];

				attachment.setLong(0x0E200003L, currentProperty + attachment.getProperties()
					.getProperty(923664414L + (attachmentIndex == 1
					? 1
					: 0)).getData().length);
			}
		}

		attachment.addProperty(MapiProperty.createIntPair(924057603L, 4L, 0L));

		if (getFlag())
		{
			attachment.setLong(0x7FFE000BL, 1L);
		}
		return attachment;
	}

	/**
	 * The part is deep-copied so that changes to the copy do not reach the original. contentIndex
	 * is copied as is.
	 */
	final LinkedResource copy()
	{
		LinkedResource copy = new LinkedResource();
		copy.part = part.deepCopy();

		copy.contentIndex = contentIndex;
		return copy;
	}

	/** 
	 Lookup that maps a media type to the index used to pick the attachment tag.
	*/
	private static final StringSwitch mediaTypeLookup =
		new StringSwitch(StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {}));
}
