package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/**
 AMP form component.

 @see FormField
 */
public class AmpForm extends AmpComponent
{
	private final i<FormField> fields = new i<FormField>();
}
