/*
 * A non-final class with no members of its own.
 */
package com.aspose.email;

public class ExchangeDistributionList
{
}
