/*
 * Holds static product facts: the product name, and a value built once by i.v from
 * ProductInfo.BUILD_DATE and a RuntimeCulture, then passed through rOl.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.RuntimeCulture;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

public final class BuildVersionInfo
{
	public static final String PRODUCT = ProductInfo.PRODUCT_NAME;

	public static final i versionInfo = i.v(ProductInfo.BUILD_DATE, RuntimeCulture.forName(StringDecoder.decode(new byte[] {}))).rOl();

	private BuildVersionInfo()
	{
	}
}
