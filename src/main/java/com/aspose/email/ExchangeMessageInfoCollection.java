package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

/**
 * A collection of Message descriptions.
 */
@SuppressWarnings("ALL")
public class ExchangeMessageInfoCollection extends a_2<ExchangeMessageInfo> 
{
}
