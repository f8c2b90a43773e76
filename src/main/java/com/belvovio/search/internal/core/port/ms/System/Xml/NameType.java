/*
 * A string type that overrides only its facet mask, variety and type code.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class NameType extends StringType 
{
	@Override
	int getFacets()
	{
		return nameFacets;
	}

	@Override
	public int getVariety() 
	{
		return 0;
	}

	@Override
	public int getTypeCode() 
	{
		return 12;
	}
}
