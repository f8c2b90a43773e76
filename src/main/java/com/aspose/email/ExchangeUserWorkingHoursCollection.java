package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

/**
 * Represents a collection of user working hours
*/
@SuppressWarnings("ALL")
public final class ExchangeUserWorkingHoursCollection extends a_2<ExchangeUserWorkingHours> 
{
}
