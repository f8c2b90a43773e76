/*
 * Adds body text to a mail message; only for EML saves is that text synced into alternate views
 * before the base save.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.t;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/**
 Represents a special MailMessage that also contains an AMP part.
 */
public class AmpMessage extends MailMessage
{
	static final String bodyMarker = EncodedStrings.decode(new byte[]{});

	private final String formattedId = T.a(EncodedStrings.decode(new byte[]{}), new Object[]{t.b()});
	String bodyText;

	@Override
	void saveTo(e stream, SaveOptions options) 
	{
		// If saving to EML ensure the alternate view is up to date.
		if (b.a(options, EmlSaveOptions.class) != null)
		{
			syncAlternateBody();
		}

		super.saveTo(stream, options);
	}

	private void syncAlternateBody()
	{
		// This branch removes any view whose media type matches bodyMarker; the other branch
		// builds a new view from bodyText.
		if (T.a(bodyText))
		{
			// Remove alternate view
			AlternateView view = getAlternateViews().findByMediaType(bodyMarker);

			if (view != null)
			{
				getAlternateViews().removeItem(view);
			}
		}
		else
		{
			ContentType contentType = new ContentType(T.a(new String[]{}));
			AlternateView view = AlternateView.createFromContent(bodyText, contentType);

			if (getAlternateViews().containsMediaType(bodyMarker))
			{
				addAlternateView(bodyMarker, view);
			}
			else
			{
				AlternateView htmlView = getHtmlAlternateView();

				if (htmlView == null)
				{
					AlternateView textView = getTextAlternateView();
					// textView was read before this append; if it was null, the body is also set
					// from bodyText.
					getAlternateViews().addItem(view);

					if (textView == null)
					{
						// Synchronise body
						setBody(new HtmlTextConverter().convert(bodyText, false));
					}
				}
				else
				{
					int index = getAlternateViews().indexOfItem(htmlView);
					// The new view goes just before the HTML view: with [text, html], html is at
					// 1, giving [text, new, html].
					getAlternateViews().insertView(index, view);
				}
			}
		}
	}
}
