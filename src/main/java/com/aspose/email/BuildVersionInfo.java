package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

public final class BuildVersionInfo
{
	public static final String PRODUCT = ProductInfo.PRODUCT_NAME;

	public static final i versionInfo = i.v(ProductInfo.BUILD_DATE, b.aWk(StringDecoder.decode(new byte[] {}))).rOl();

	private BuildVersionInfo()
	{
	}
}
