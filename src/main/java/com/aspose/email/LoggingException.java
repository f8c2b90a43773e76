package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ah;

/** 
 Thrown when operation with logging fails
*/
public class LoggingException extends ah
{
}
