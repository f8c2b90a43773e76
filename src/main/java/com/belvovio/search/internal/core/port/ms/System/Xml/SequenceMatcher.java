/*
 * Matches element names against an ordered particle sequence that may repeat. match resumes at the
 * particle that matched last, moves forward past particles that can be skipped, and wraps to the
 * first particle to begin a new pass, then records the index and child matcher it stopped on. The
 * position advances when a pass starts with a freshly created child matcher. canFinish and canSkip
 * compare the occurrence with minOccurs and maxOccurs and check that the particles left in the
 * current pass can finish or be skipped.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class SequenceMatcher extends ContentMatcher
{
	ParticleSequence particles;
	/**
	 * Stays -1 until the first successful match, then holds the index of the particle that matched
	 * last.
	 */
	private int currentIndex;
	/**
	 * The matcher that particle returned, reused so the next element continues inside it.
	 */
	private ContentMatcher currentMatcher;
	/**
	 * Set by a canSkip walk that succeeds, and cleared only when match stops at a particle that
	 * cannot be skipped.
	 */
	private boolean allSkippable;

	public SequenceMatcher(ParticleSequence particle, ContentContext context)
	{
		super(context);
		this.particles = particle;
		this.currentIndex = -1;
	}

	@Override
	public ContentMatcher match(String localName, String ns)
	{
		if (this.particles.getParticles().size() == 0)
		{
			return ContentMatcher.failure();
		}
        int localCurrentIndex = this.currentIndex < 0 ? 0 :this.currentIndex;
        ContentMatcher childMatcher = this.currentMatcher;
        boolean first = false;
        for (;;)
        {
            if (childMatcher == null)
            {
                Particle tempObject = this.particles.getParticles().get(localCurrentIndex);
                childMatcher = this.getContext().createMatcher(tempObject instanceof ParticleNode ? (ParticleNode)tempObject :null);
                first = true;
            }
            // When the last particle is a wildcard and the occurrence already equals maxOccurs,
            // the element is refused before the wildcard can take it.
            if (childMatcher instanceof WildcardMatcher && this.particles.getParticles().size() == localCurrentIndex + 1 && com.belvovio.search.internal.core.port.ms.System.Decimal.isEqual(com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(this.getOccurrence()), this.particles.getMaxOccurs()))
            {
                return ContentMatcher.failure();
            }
            ContentMatcher newMatcher = childMatcher.match(localName, ns);
            if (newMatcher != ContentMatcher.failure())
            {
                this.currentIndex = localCurrentIndex;
                this.currentMatcher = newMatcher;
                // first is set only when a fresh matcher is made at the start of a pass, so only
                // the first match of a pass counts a new occurrence.
                if (first)
                {
                    this.setPosition(this.getPosition() + 1);
                    if (com.belvovio.search.internal.core.port.ms.System.Decimal.isGreater(com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(this.getOccurrence()), this.particles.getMaxOccurs()))
                    {
                        return ContentMatcher.failure();
                    }
                }
                return this;
            }
            // A child that neither matches nor can be skipped ends the search.
            if (!childMatcher.canSkip())
            {
                break;
            }
            localCurrentIndex += 1;
            // After a wrap, particles beyond currentIndex were already tried in the pass before
            // the wrap. For (a, b, c) with currentIndex 1, skipping a and b moves the index to 2,
            // which is beyond 1, so the match fails. Without this check the loop would wrap again
            // without end.
            if (localCurrentIndex > this.currentIndex && first && this.currentIndex >= 0)
            {
                return ContentMatcher.failure();
            }
            if (this.particles.getParticles().size() > localCurrentIndex)
            {
                Particle tempObject2 = this.particles.getParticles().get(localCurrentIndex);
                childMatcher = this.getContext().createMatcher(tempObject2 instanceof ParticleNode ?(ParticleNode)tempObject2:null);
            }
            else if (this.currentIndex >= 0)
            {
                // start over with the first particle of the sequence
                localCurrentIndex = 0;
                childMatcher = null;
            }
            else
            {
                // Nothing has matched yet and every particle was skipped, so there is no earlier
                // pass to resume from.
                return ContentMatcher.failure();
            }
        }
        this.allSkippable = false;
        return ContentMatcher.failure();
    }

	@Override
	public boolean canFinish()
	{
		// Even finishing the current pass would not reach the minimum: minOccurs 3 with occurrence
		// 1 gives 3 > 2.
		if (com.belvovio.search.internal.core.port.ms.System.Decimal.isGreater(this.particles.getMinOccurs(), com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(this.getOccurrence() + 1)))
		{
			return false;
		}
		if (this.particles.getParticles().size() == 0)
		{
			return true;
		}
		// No pass is in progress and the minimum is already met.
		if ((this.currentMatcher == null) && (com.belvovio.search.internal.core.port.ms.System.Decimal.isLessOrEqual(this.particles.getMinOccurs(), com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(this.getOccurrence()))))
		{
			return true;
		}
		int localCurrentIndex = this.currentIndex < 0 ? 0 : this.currentIndex;
		ContentMatcher childMatcher = this.currentMatcher;
		if (childMatcher == null)
		{
			Particle tempObjectChild = this.particles.getParticles().get(localCurrentIndex);
			childMatcher = this.getContext().createMatcher(tempObjectChild instanceof ParticleNode ?(ParticleNode)tempObjectChild:null);
		}
		// Walks the rest of the pass, using the live matcher for the current particle and fresh
		// matchers for the ones after it; each must be able to finish or be skipped.
		while (childMatcher != null)
		{
			if ((!childMatcher.canFinish()) && (!childMatcher.canSkip()))
			{
				return false;
			}
			localCurrentIndex += 1;
			if (this.particles.getParticles().size() > localCurrentIndex)
			{
				Particle tempObjectChild = this.particles.getParticles().get(localCurrentIndex);
				childMatcher = getContext().createMatcher(tempObjectChild instanceof ParticleNode ? (ParticleNode)tempObjectChild:null);
			}
			else
			{
				childMatcher = null;
			}
		}
		// A sequence with no match yet counts this empty pass as one occurrence before the range
		// check, so canFinish changes the position here.
		if (this.currentIndex < 0)
		{
			this.setPosition(this.getPosition() + 1);
		}
		// The occurrence must lie within minOccurs and maxOccurs, both ends inclusive.
		return (com.belvovio.search.internal.core.port.ms.System.Decimal.isLessOrEqual(this.particles.getMinOccurs(), com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(this.getOccurrence()))) && (com.belvovio.search.internal.core.port.ms.System.Decimal.isGreaterOrEqual(this.particles.getMaxOccurs(), com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(this.getOccurrence())));
	}

	@Override
	boolean canSkip()
	{
		if (com.belvovio.search.internal.core.port.ms.System.Decimal.isGreater(this.particles.getMinOccurs(), com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(this.getOccurrence() + 1)))
		{
			return false;
		}
		// An optional sequence with no pass in progress can always be skipped.
		if ((com.belvovio.search.internal.core.port.ms.System.Decimal.isEqual(this.particles.getMinOccurs(), com.belvovio.search.internal.core.port.ms.System.Decimal.valueOf(0))) && (this.currentMatcher == null))
		{
			return true;
		}
		// Reuses the result of an earlier walk that succeeded.
		if (this.allSkippable)
		{
			return true;
		}
		if (this.particles.getParticles().size() == 0)
		{
			return true;
		}
		int localCurrentIndex = this.currentIndex < 0 ? 0 : this.currentIndex;
		ContentMatcher childMatcher = this.currentMatcher;
		if (childMatcher == null)
		{
			Particle tempObjectChild = this.particles.getParticles().get(localCurrentIndex);
			childMatcher = getContext().createMatcher(tempObjectChild instanceof ParticleNode?(ParticleNode)tempObjectChild:null);
		}
		while (childMatcher != null)
		{
			if (!childMatcher.canSkip())
			{
				return false;
			}
			localCurrentIndex += 1;
			if (this.particles.getParticles().size() > localCurrentIndex)
			{
				Particle tempObjectChild = this.particles.getParticles().get(localCurrentIndex);
				childMatcher = getContext().createMatcher(tempObjectChild instanceof ParticleNode?(ParticleNode)tempObjectChild:null);
			}
			else
			{
				childMatcher = null;
			}
		}
		this.allSkippable = true;
		return true;
	}
}
