/*
 * A simple type that overrides only its variety and type code.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class SimpleType extends AnySimpleBase
{
	SimpleType()
	{
		this.variety = 2;
	}
	
	@Override
	public int getVariety()
	{
		return 0;
	}
	
	@Override
	public int getTypeCode()
	{
		return 32;
	}
}
