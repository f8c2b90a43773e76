/*
 * A subtype of ExchangeBasePermission that adds no members of its own.
 */
package com.aspose.email;

public final class ExchangeCalendarPermission extends ExchangeBasePermission
{
}
