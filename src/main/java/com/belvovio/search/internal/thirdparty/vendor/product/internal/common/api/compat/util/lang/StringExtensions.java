/*
 * Puts the shared StringHelper under this package's name. Its protected constructor keeps creation
 * within this package and subclasses.
 */
package com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang;

/** String operations under this package's name; the shared StringHelper does the work. */
public class StringExtensions extends com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper
{
	protected StringExtensions()
	{
	}
}
