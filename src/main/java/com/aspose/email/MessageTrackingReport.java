/*
 * Holds a DateTime and a MailAddressCollection. The package-private constructor creates both
 * empty, and this class gives no accessor for either.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.DateTime;

/**
 * <p>
 *  Represents Tracking Delivery Report.
 * </p>
 */
public final class MessageTrackingReport
{
	private DateTime data;
	private MailAddressCollection addresses;
	
	MessageTrackingReport()
	{
		this.data = new DateTime();
		this.addresses = new MailAddressCollection();
}

}
