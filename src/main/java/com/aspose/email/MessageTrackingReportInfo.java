package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.DateTime;

/**
 * <p>
 *  Reports delivery the specific messages to the users
 * </p>
 */
public final class MessageTrackingReportInfo
	{
		private final MailAddressCollection addresses;
		private DateTime data;

		MessageTrackingReportInfo()
		{
			this.addresses = new MailAddressCollection();
			this.data = new DateTime();
		}
	}
