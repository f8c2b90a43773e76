/*
 * Groups descriptive vCard properties such as categories, notes, product id, revision, sort
 * string, sound, UID, client PID map, URL and version. Properties that can repeat come back as
 * records or texts, while single-valued ones read the first record of their type. SOUND can hold
 * binary or text records, so its accessors choose records by class.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Date;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;

public class VCardExplanatoryRecordset extends VCardRecordset
{
	VCardExplanatoryRecordset()
	{		
	}

	public final VCardTextRecord[] getCategoryRecords()
	{
		return getTextRecords("CATEGORIES");
	}
	
	public final String[] getCategories()
	{
		return getTexts("CATEGORIES");
	}
	
	public final VCardTextRecord[] getNoteRecords()
	{
		return getTextRecords("NOTE");
	}
			
	public final String[] getNotes()
	{
		return getTexts("NOTE");
	}

	public final VCardTextRecord getProductIdentifierRecord()
	{
		return getFirstTextRecord("PRODID");
	}

	public final String getProductIdentifier()
	{
		return getFirstText("PRODID");
	}

	public final Date getRevision()
	{
		// tryCast lets getRevision skip a first REV record that is not a date record; whenever it
		// yields null, the method returns null instead of a date.
		VCardDateTimeRecord dtRecord = TypeHelper.tryCast(getFirstRecord("REV"), VCardDateTimeRecord.class);
		
		if (dtRecord != null)
		{
			return dtRecord.getValue();
		}
		
		return null;
	}

	public final String getSortString()
	{
		return getFirstText("SORT-STRING");
	}

	public final VCardRecord[] getSoundRecords()
	{
		// Returns every SOUND record whatever its class; the accessors below narrow this to binary
		// or text records.
		return getUntypedRecords("SOUND");
	}

	public final VCardBinaryRecord[] getSoundBinaryRecords()
	{
		return getRecordsOfType("SOUND", VCardBinaryRecord.class);
	}
	
	public final byte[][] getBinarySounds()
	{
		// Binary SOUND records are converted to their byte arrays by VCardConverter.toValueArray.
		return VCardConverter.toValueArray(getRecordsOfType("SOUND", VCardBinaryRecord.class), byte[].class);
	}
	
	public final VCardTextRecord[] getSoundUriRecords()
	{
		return getRecordsOfType("SOUND", VCardTextRecord.class);
	}
	
	public final String[] getUriSounds()
	{
		// Text SOUND records are converted to their string values the same way.
		return VCardConverter.toValueArray(getRecordsOfType("SOUND", VCardTextRecord.class), String.class);
	}

	public final VCardTextRecord getUidRecord()
	{
		return getFirstTextRecord("UID");
	}
	
	public final String getUid()
	{
		return getFirstText("UID");
	}

	public final VCardTextRecord[] getPidIdentifierRecords()
	{
		return getTextRecords("CLIENTPIDMAP");
	}
	
	public final String[] getPidIdentifiers()
	{
		return getTexts("CLIENTPIDMAP");
	}

	public final VCardTextRecord[] getUrlRecords()
	{
		return getTextRecords("URL");
	}
		
	public final String[] getUrls()
	{
		return getTexts("URL");
	}

	public final String getVersion()
	{
		return getFirstText("VERSION");
	}
}
