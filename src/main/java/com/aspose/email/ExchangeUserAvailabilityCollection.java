package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

/**
 * Represents a collection of entities that contain availability information for specified users and a specified period.
*/
@SuppressWarnings("ALL")
public final class ExchangeUserAvailabilityCollection extends a_2<ExchangeUserAvailability> 
{
}
