/*
 * An abstract permission base with no members; ExchangeCalendarPermission extends it.
 */
package com.aspose.email;

public abstract class ExchangeBasePermission
{
}
