/*
 * Exposes StringHelper under this package's name; all behaviour is inherited.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types;

/** String operations under this package's name; the shared StringHelper does the work. */
public class StringExtensions extends com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper
{
	protected StringExtensions()
	{
	}
}
