/*
 * Matches element names against the element particles of one model group, in any order, accepting
 * each particle at most once. Each successful match adds the particle to the matched list, makes
 * it the context's current particle and returns this matcher. canFinish and canSkip then read that
 * list to check whether every particle with a minOccurs above zero has been seen.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class AttributeWildcardMatcher extends ContentMatcher
{
	ModelGroup modelGroup;
	/**
	 * Grows by one particle per successful match and is never cleared here, so a repeated element
	 * name fails on its second occurrence.
	 */
	private com.belvovio.search.internal.core.port.ms.System.Collections.ItemList matched = new com.belvovio.search.internal.core.port.ms.System.Collections.ItemList ();
	
	public AttributeWildcardMatcher(ModelGroup particle, ContentContext context)
	{
		super(context);
		this.modelGroup = particle;
	}
	
	@Override
	public ContentMatcher match(String localName, String ns)
	{
		if (this.modelGroup.getParticles().size() == 0)
		{
			return ContentMatcher.failure();
		}
		for (int i = 0; i < this.modelGroup.getParticles().size(); i++)
		{
			// Every particle is cast to ElementParticle, so the group must hold only element
			// particles or the cast throws ClassCastException.
			ElementParticle element = (ElementParticle)this.modelGroup.getParticles().get(i);
			// Both parts must be equal: a particle named "a" in namespace "n" does not match "a"
			// in namespace "m".
			if ((com.belvovio.search.internal.core.port.ms.System.StringOps.equals(element.getElementName().getName(), localName)) && (com.belvovio.search.internal.core.port.ms.System.StringOps.equals(element.getElementName().getNamespace(), ns)))
			{
				// each element may be matched only once
				if (matched.contains((Object)element))
				{
					return ContentMatcher.failure();
				}
				matched.addItem((Object)element);
				getContext().currentParticle = element;
				// The position is set to 1, not incremented, so it stays 1 however many particles
				// have matched.
				setPosition(1);
				return this;
			}
		}
		return ContentMatcher.failure();
	}
	
	@Override
	public boolean canFinish()
	{
		if ((this.modelGroup.isEmptyContent()) || (com.belvovio.search.internal.core.port.ms.System.Decimal.isEqual(this.modelGroup.getMinOccurs(), com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(0))))
		{
			return true;
		}
		if ((com.belvovio.search.internal.core.port.ms.System.Decimal.isGreater(this.modelGroup.getMinOccurs(), com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(0))) && (matched.size() == 0))
		{
			return false;
		}
		// Only particles of this group are added, and each at most once, so equal counts mean
		// every particle, required or not, was matched.
		if (this.modelGroup.getParticles().size() == matched.size())
		{
			return true;
		}
		// Otherwise each particle with minOccurs above 0 must be in matched: with a (min 1) and b
		// (min 0) and only b matched, the result is false.
		for (int i = 0; i < this.modelGroup.getParticles().size(); i++)
		{
			ElementParticle element = (ElementParticle)this.modelGroup.getParticles().get(i);
			if ((com.belvovio.search.internal.core.port.ms.System.Decimal.isGreater(element.getMinOccurs(), com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(0))) && (!matched.contains((Object)element)))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	boolean canSkip()
	{
		// Unlike canFinish, a required group with nothing matched can still be skipped when all of
		// its particles have minOccurs 0.
		if ((this.modelGroup.isEmptyContent()) || (com.belvovio.search.internal.core.port.ms.System.Decimal.isEqual(this.modelGroup.getMinOccurs(), com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(0))))
		{
			return true;
		}
		for (int i = 0; i < this.modelGroup.getParticles().size(); i++)
		{
			ElementParticle element = (ElementParticle)this.modelGroup.getParticles().get(i);
			if ((com.belvovio.search.internal.core.port.ms.System.Decimal.isGreater(element.getMinOccurs(), com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(0))) && (!matched.contains((Object)element)))
			{
				return false;
			}
		}
		return true;
	}
}
