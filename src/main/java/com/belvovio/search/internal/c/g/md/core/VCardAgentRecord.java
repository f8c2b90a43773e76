/*
 * vCard record whose value is a whole nested VCardCard, stored under the record's own type name
 * and read back from that same key.
 */
package com.belvovio.search.internal.c.g.md.core;

public class VCardAgentRecord extends VCardRecord implements VCardValueRecord<VCardCard>
{
	VCardAgentRecord(String typeName, VCardCard agentCard)
	{
		super(typeName);		
		setAgentCard(agentCard);
	}
	
	@Override
	public VCardContentType getContentType()
	{
		return VCardContentType.Agent;
	}
	
	@Override
	public final VCardCard getValue()
	{
		return getValue(getTypeName()).toClass(VCardCard.class);
	}

	private void setAgentCard(VCardCard value)
	{
		setValue(getTypeName(), value);
	}	
}
