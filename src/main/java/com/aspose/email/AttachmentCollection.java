/*
 * Holds Attachment objects in an inherited list and adds bookkeeping around it. Each set or insert
 * works the same way: it rejects a closed collection and a null value, stamps the attachment's
 * contentIdSeed from a running counter, and stores the value through the base class. It then calls
 * the listener that ChangeListenerHolder installed. Disposal disposes each attachment, empties the
 * list and marks the collection closed, so later sets and inserts throw DisposedObjectException.
 * Two helpers build a text from the attachment names and remove one attachment matched by content
 * id.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DisposedObjectException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;

public final class AttachmentCollection extends a_2 implements s, Closeable
{
	private boolean closed;
	/**
	 * Only ever incremented, by both setAttachment and insertAttachment, and never reset, so seeds
	 * stay distinct within one collection even after removals.
	 */
	private int attachmentCounter;
	p listener;

	/**
	 * Building the holder stores a ChangeListenerDelegate into listener, so notifyChanged has a
	 * target from construction on.
	 */
	final n<p> listenerHolder = new ChangeListenerHolder(this);

	AttachmentCollection()
	{
	}

	@Override
	public final void dispose()
	{
		// A second call returns here, so this method disposes the attachments only once.
		if (closed)
		{
			return;
		}

		for (final Object item : this)
		{
			((Attachment)item).dispose();
		}

		// The list is cleared only after each item is disposed, so no disposed attachment stays in
		// it; closed is set last.
		this.clear();

		closed = true;
	}

	@Override
	public void close()
	{
		this.dispose();
	}

	protected void setAttachment(int index, Attachment value)
	{
		if (this.closed)
		{
			throw new DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
		}

		if (value == null)
		{
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		// The seed is taken before the value is stored: with the counter at 3, this attachment
		// gets 3 and the next one gets 4.
		value.contentIdSeed = attachmentCounter++;
		super.setItem(index, value);
		notifyChanged();
	}

	@Override
	protected void setItem(int index, Object value)
	{
		// Routes replacements made through the base class into the same checks; the cast runs
		// first, so a non-Attachment value fails with ClassCastException before the closed and
		// null checks.
		setAttachment(index, (Attachment)value);
	}

	public void insertAttachment(int index, Attachment value)
	{
		if (this.closed)
		{
			throw new DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
		}

		if (value == null)
		{
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		value.contentIdSeed = attachmentCounter++;
		super.insertItem(index, value);
		notifyChanged();
	}

	@Override
	public void insertItem(int index, Object value)
	{
		insertAttachment(index, (Attachment)value);
	}

	final String getAttachmentNames()
	{
		TextStringBuilder builder = new TextStringBuilder();

		// An absent or empty list skips the loop and falls through to the value returned at the
		// end.
		if (this.rOa() != null && this.rOa().size() != 0)
		{
			for (int i = 0; i < this.rOa().size(); i++)
			{
				// When T.a accepts the name and the media type equals the decoded constant, the
				// name is read from the attachment's own content through getDisplayName; otherwise
				// getName is used.
				String name = T.a(((Attachment)this.rOa().get_Item(i)).getName()) && StringDecoder.decode(new byte[] {}).equals(((Attachment)this.rOa().get_Item(i)).getContentType().getMediaType()) ? getDisplayName((Attachment)this.rOa().get_Item(i)) : ((Attachment)this.rOa().get_Item(i)).getName();
				// The first entry is appended as it is, and each later one is first passed through
				// the T.a format call.
				builder.appendText(i == 0 ? name : T.a(StringDecoder.decode(new byte[] {}), new Object[] { name }));
			}

			return builder.toString();
		}

		return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a;
	}

	private static String getDisplayName(Attachment inlineAttachment)
	{
		String displayName;
		try
		{
			// Parses the attachment's content stream as a MIME body and reads a single header from
			// the result.
			displayName = new MimeBodyParser(inlineAttachment.getContentStream()).getHeaders().get_Item(HeaderNames.get(30));
		}
		catch (RuntimeException ex)
		{
			// Any runtime failure while parsing yields T.a instead of propagating to
			// getAttachmentNames.
			displayName = T.a;
		}

		return displayName;
	}

	final void removeAttachmentByContentId(String contentId)
	{
		Attachment attNeedToRemove = null;

		for (final Object item : (Iterable<?>)this)
		{
			Attachment attachment = (Attachment)item;
			// There is no break, so when several attachments share the content id, only the last
			// match in iteration order is removed.
			if (T.e(attachment.getContentId(), contentId))
			{
				attNeedToRemove = attachment;
			}
		}

		if (attNeedToRemove != null)
		{
			removeItem(attNeedToRemove);
		}
	}

	private void notifyChanged()
	{
		// Read once into a local, so the null check and the call use the same listener.
		p l = this.listener;
		if (l != null)
		{
			l.d(this, o.Ilq);
		}
	}
}
