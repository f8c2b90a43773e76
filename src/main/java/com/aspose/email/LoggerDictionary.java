package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;

/** The loggers by name. */
class LoggerDictionary extends a_2<String, Logger>
{
}
