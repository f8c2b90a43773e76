package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DisposedObjectException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/** 
 A view of message alternate to the main one.
 The view can have one or more related {@link LinkedResource} objects. 
 
 @see LinkedResource
*/
public class AlternateView extends AttachmentBase
{
	private LinkedResourceCollection linkedResources;
	java.lang.Object tag;
	
	AlternateView(e contentStream, String mediaType)
	{
		super(contentStream, mediaType);
	}
	
	AlternateView(e contentStream, ContentType contentType)
	{
		super(contentStream, contentType);
	}
	
	AlternateView()
	{
		super();
	}
	
	AlternateView(AlternateViewPart mimePart)
	{
		super(mimePart);
	}
	
	/** 
	 Gets content and embedded data collection used in the alternate view.
	 
	 @see LinkedResourceCollection
	*/
	public final LinkedResourceCollection getLinkedResources()
	{
		if (super.disposed)
		{
			throw new DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
		}
		
		if (this.linkedResources == null)
		{
			this.linkedResources = new LinkedResourceCollection();
		}
		
		return this.linkedResources;
	}
	
	/** 
	 Creates a copy of this view with copies of its linked resources and content part.
	 
	 @return The copied view.
	*/
	final AlternateView deepClone()
	{
		AlternateView newView = new AlternateView();
		if (this.linkedResources != null)
		{
			newView.linkedResources = new LinkedResourceCollection();
			for (int i = 0; i < this.linkedResources.size(); i++)
			{
				newView.linkedResources.addItem(((LinkedResource)this.linkedResources.get_Item(i)).copy());
			}
		}
		MimeMultipart clonedMultipartRelated = b.a(this.part, MimeMultipart.class);
		newView.part = clonedMultipartRelated != null ? clonedMultipartRelated.cloneMultipart() : this.part.clonePart();
		
		return newView;
	}
	
	/** 
	 Creates an {@link AlternateView} for the given string with the default media type.
	 
	 @param html A string containing the contents of the view.
	 @return An {@link AlternateView} built from the string. 
	*/
	public static AlternateView fromHtml(String html)
	{
		return createWithMediaType(html, null, "");
	}
	
	/** 
	 Creates an {@link AlternateView} object with the given content and Media type values.
	 
	 @param content The content of the {@link AlternateView} that will be used to store the data of the alternate view.
	 @param contentEncoding encoding of the alternate view content.
	 @param mediaType The MIME media type of the content; a default type is used when it is null or empty.
	 @return An {@link AlternateView} with the given content and MIME type values. 
	*/
	static AlternateView createWithMediaType(String content, com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l contentEncoding, String mediaType)
	{
		if (T.a(mediaType))
		{
			mediaType = MediaTypeNames.Text.PLAIN;
		}
		return AlternateView.build(content, contentEncoding, new ContentType(mediaType), 0);
	}
	
	/** 
	 Creates an {@link AlternateView} object with the given content and content type values.
	 
	 @param content Mime part content.
	 @param contentType Mime part {@link ContentType}.
	 @return An {@link AlternateView} object.
	 
	 @see ContentType
	*/
	public static AlternateView createFromContent(String content, ContentType contentType)
	{
		return AlternateView.build(content, null, contentType, 0);
	}
	
	/** 
	 Common {@link AlternateView} creation code.
	 
	 @param content The content of the resource.
	 @param contentEncoding encoding of the alternate view content.
	 @param contentType {@link ContentType} value for the content.
	 @return An {@link AlternateView} object with the specified values. 
	*/
	private static AlternateView build(String content, com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l contentEncoding, ContentType contentType, int item)
	{
		if (content == null)
		{
			throw new Q(EncodedStrings.decode(new byte[]{}));
		}
		
		if (contentType == null)
		{
			throw new Q(EncodedStrings.decode(new byte[]{}));
		}
		
		if (contentEncoding == null)
		{
			contentEncoding = AlternateView.getEncodingFor(content, contentType);
		}
		
		// for this media type the content is parsed and the content type rebuilt from it
		if (T.h(contentType.getMediaType(), EncodedStrings.decode(new byte[]{}),
			(short) 5))
		{
			MessageContent parsed = MessageContent.tryParse(new d(contentEncoding.c(content)));
			if (parsed != null)
			{
				String charset = contentEncoding.getWebName();
				String mimeType = Appointment.localize(parsed.getMethod(), charset);
				contentType = new ContentType(mimeType);
			}
		}
		
		AlternateView view = new AlternateView();
		view.setTextContent(content, contentEncoding, contentType, item);
		return view;
	}
	
	/** 
	 Not supported for alternate views.
	*/
	@Override
	MapiAttachment toMapiAttachment(int attachmentIndex, int attachmentMethod, int attachFlags, boolean allowUnicode)
	{
		throw new i();
	}
	
	/** 
	 Releases all resources used by this view.
	 
	 @param disposing true if managed resources should be 
	 disposed; otherwise, false.
	*/
	@Override
	protected void dispose(boolean disposing)
	{
		if (super.disposed)
		{
			return;
		}
		
		if (disposing)
		{
			// Clear collection of embedded data
			if (this.linkedResources != null)
			{
				this.linkedResources.dispose();
			}
		}
		
		super.dispose(disposing);
	}
}
