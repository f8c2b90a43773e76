/*
 * Gives access to the ADR and LABEL vCard properties, each as full text records or as their text
 * values alone.
 */
package com.belvovio.search.internal.c.g.md.core;

public class VCardDeliveryAddressingRecordset extends VCardRecordset
{
	VCardDeliveryAddressingRecordset()
	{		
	}
	
	public final VCardTextRecord[] getAddressRecords()
	{
		return getTextRecords("ADR");
	}	
	
	public final String[] getAddresses()
	{
		return getTexts("ADR");
	}	
	
	public final VCardTextRecord[] getLabelRecords()
	{
		return getTextRecords("LABEL");
	}
	
	public final String[] getLabels()
	{
		return getTexts("LABEL");
	}
}
