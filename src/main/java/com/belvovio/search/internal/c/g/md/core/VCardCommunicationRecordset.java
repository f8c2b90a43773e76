/*
 * Groups the contact-channel vCard properties. TEL, EMAIL, IMPP and LANG are each offered as full
 * text records or as bare text values, while MAILER gives only the text of its first record.
 */
package com.belvovio.search.internal.c.g.md.core;

public class VCardCommunicationRecordset extends VCardRecordset
{
	VCardCommunicationRecordset()
	{		
	}
	
	public final VCardTextRecord[] getTelephoneRecords()
	{
		return getTextRecords("TEL");
	}
	
	public final String[] getTelephones()
	{
		return getTexts("TEL");
	}
	
	public final VCardTextRecord[] getEmailRecords()
	{
		return getTextRecords("EMAIL");
	}
	
	public final String[] getEmails()
	{
		return getTexts("EMAIL");
	}

	public final String getMailer()
	{
		return getFirstText("MAILER");
	}

	public final VCardTextRecord[] getImppRecords()
	{
		return getTextRecords("IMPP");
	}
	
	public final String[] getImppEntries()
	{
		return getTexts("IMPP");
	}
	
	public final VCardTextRecord[] getLanguageRecords()
	{
		return getTextRecords("LANG");
	}
	
	public final String[] getLanguages()
	{
		return getTexts("LANG");
	}
}
