/*
 * Gathers several recipient failures into one exception. The package constructor picks its message
 * by whether all recipients failed. It reports the first inner failure's recipient as its own
 * recipient and that failure as its inner exception, then copies the collection into an array in
 * iteration order; the public constructor leaves the array empty.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/** Indicates SMTP recipients failure.*/
public class SmtpFailedRecipientsException extends SmtpFailedRecipientException
{
	private final SmtpFailedRecipientException[] innerExceptions;

	/** Creates new instance of the SmtpFailedRecipientsException.*/
	public SmtpFailedRecipientsException()
	{
		super();
		innerExceptions = new SmtpFailedRecipientException[0];
	}

	SmtpFailedRecipientsException(i<SmtpFailedRecipientException> innerExceptions, boolean allFailed)
	{
		// A null or empty collection gives a null recipient and a null inner exception.
		super(allFailed ? "Unable to send to all recipients." : "Unable to send to a recipient.",
		(innerExceptions != null && innerExceptions.size() > 0 ? innerExceptions.get_Item(0).getFailedRecipient() : null),
		(innerExceptions != null && innerExceptions.size() > 0 ? innerExceptions.get_Item(0) : null));
		// Replacing null with an empty collection makes the array length 0 and skips the copy
		// loop.
		innerExceptions = (innerExceptions == null) ? new i<SmtpFailedRecipientException>() : innerExceptions;

		this.innerExceptions = new SmtpFailedRecipientException[innerExceptions.size()];
		
        int index = 0;
        for (SmtpFailedRecipientException me : innerExceptions)
		{
			this.innerExceptions[index++] = me;
		}
	}
}
