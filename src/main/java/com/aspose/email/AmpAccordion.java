package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/**
 AMP accordion component.

 @see Section
 */
public class AmpAccordion extends AmpComponent
{
	private final i<Section> sections = new i<Section>();
}
