package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/**
 * Represents an Exchange Server task item.
 */
@SuppressWarnings("ALL")
public final class ExchangeTask extends Task 
{
	private int status = 0;
	private int mileageValue;
	private i bodyStream = new i();
	private int billingCount;
	private String mileage;
	private boolean bodyHtml;
	private a_2 recipients2 = new a_2();
	private String billingInformation;
	private RecurrencePattern recurrencePattern;
	private i reminderStream = new i();
	private String subject2;

	/**
	 * Gets the status of the task. (read-only)
	 */
	public final int getStatus()
	{
		return this.status;
	}

	/**
	 * Gets the Mileage of the task.
	 */
	public final int getMileageValue()
	{
		return this.mileageValue;
	}

	/**
	 * Gets billing counts of the task.
	 */
	public final int getBillingCount()
	{
		return this.billingCount;
	}

	/**
	 * Gets mileage of the task.
	 */
	public final String getMileage()
	{
		return this.mileage;
	}

	/**
	 * Gets the billing information of the task.
	 */
	public final String getBillingInformation()
	{
		return this.billingInformation;
	}

	/**
	 * Gets collection of enumeration exchange task recipients.
	 */
	public final a_2 getRecipients2()
	{
		return this.recipients2;
	}

	/**
	 * Gets the recurrence pattern of this task (if any). (read-only)
	 */
	public final RecurrencePattern getRecurrencePattern()
	{
		return this.recurrencePattern;
	}

	i getReminderStream()
	{
		return this.reminderStream;
	}

	/**
	 * Gets information whether the body is html or not.
	 */
	public final boolean isBodyHtml()
	{
		return this.bodyHtml;
	}

	i getBodyStream()
	{
		return this.bodyStream;
	}

	/**
	 * Gets the subject of the Exchange task.
	 */
	public final String getSubject3()
	{
		return this.subject2;
	}

	@Override
	void writeToAt( e stream,  int pageIndex)
	{
		(new ExchangeTaskSerializer(this)).createWriter().write(stream, pageIndex);
	}
}
