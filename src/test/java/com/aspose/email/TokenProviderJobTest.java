package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import org.junit.jupiter.api.Test;

/** The token a provider hands out is kept until it nears expiry or a refresh is forced. */
class TokenProviderJobTest
{
	@Test
	void theTokenIsKeptUntilARefreshIsForced()
	{
		int[] requests = { 0 };
		TokenProvider provider = new TokenProvider()
		{
			@Override
			OAuthToken requestToken()
			{
				requests[0]++;
				return new OAuthToken("token" + requests[0], i.rOg().pH(3600));
			}
		};
		assertEquals("token1", provider.getToken().getToken());
		assertEquals("token1", provider.getToken().getToken());
		assertEquals("token2", provider.refreshToken(true).getToken());
	}
}
