/*
 * Obtains an access token by sending the stored refresh token, client credentials and optional
 * extra parameters to a token URL over HttpURLConnection, and caches the result. getToken and
 * refreshToken share one cached token behind syncLock, so only one thread at a time can start a
 * request. requestToken builds a URL-encoded body, sends it, reads the reply and pulls fields out
 * of it by plain string splitting. I/O failures reach callers as RuntimeException.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Conversions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.h;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests OAuth2 tokens from a token endpoint and refreshes the cached token
 * when it is about to expire.
 */
public class TokenProvider implements ITokenProvider
{
	public static class Outlook
	{
                static final String name = StringDecoder.decode(new byte[]{});
	}

	public static class Google
	{
                static final String name = StringDecoder.decode(new byte[]{});
	}
        private static final a_2<String, TokenProvider> instances = new a_2<String, TokenProvider>();
	/**
	 * Guards token, so concurrent callers that find it stale do not each send a request.
	 */
	private Object syncLock = new Object();
	/**
	 * Null until the first successful request, and replaced only inside the synchronized block in
	 * refreshToken.
	 */
	private OAuthToken token;
	private String tokenUrl;
	private String clientId;
	private String clientSecret;
	private String refreshToken;
	private boolean useBasicAuth;
	private String userName;
	private String password;
	/**
	 * Each pair is appended after the fixed fields, with only its value URL-encoded; null means no
	 * extra pairs.
	 */
	private h<String, String>[] extraParams;

        /**
         * Used by requestToken's switch to pick case 0, 1 or 2 for a response field name; any
         * other result falls to default and the field is ignored.
         */
        private static final StringSwitch tokenFieldNames = new StringSwitch(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

	public boolean isUseBasicAuth()
	{
		return this.useBasicAuth;
	}

	public String getUserName()
	{
		return this.userName;
	}

	public String getPassword()
	{
		return this.password;
	}

	public String getTokenUrl()
	{
		return this.tokenUrl;
	}

	public String getClientId()
	{
		return this.clientId;
	}

	public String getClientSecret()
	{
		return this.clientSecret;
	}

	public String getRefreshToken()
	{
		return this.refreshToken;
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public OAuthToken getToken()
	{
		// Passes false, so a cached token that exists and is not near expiry is returned without a
		// request.
		return this.refreshToken(false);
	}

	@Override
	public OAuthToken refreshToken(boolean forceRefresh)
	{
		OAuthToken result;
		synchronized (this.syncLock)
		{
			// refresh when forced, missing, or expiring within five minutes
			if (forceRefresh || this.token == null || i.d(this.token.getExpirationDate(), i.rOg().pH(5.0)))
			{
				try
				{
					// If requestToken throws, token keeps its old value, so the next call tries
					// again.
					this.token = requestToken();
				}
				catch (IOException e1)
				{
					// A malformed token URL also ends up here, because MalformedURLException is an
					// IOException.
					throw new RuntimeException(e1);
				}
			}
			result = this.token;
		}
		return result;
	}

	OAuthToken requestToken() throws IOException
	{
		String accessToken = null;
		String tokenType = null;
		int expiresIn = 0;
		i now = i.Ilb.rOl();

                // Fields are appended in a fixed order, refresh token, client id and client
                // secret, with each value URL-encoded so that reserved characters in it are
                // escaped.
                TextStringBuilder responseContentBody = new TextStringBuilder(StringDecoder.decode(new byte[]{}));
                responseContentBody.appendFormatted(StringDecoder.decode(new byte[]{}), UrlCodec.encode(getRefreshToken()));
                responseContentBody.appendFormatted(StringDecoder.decode(new byte[]{}), UrlCodec.encode(getClientId()));
                responseContentBody.appendFormatted(StringDecoder.decode(new byte[]{}), UrlCodec.encode(getClientSecret()));
		if (this.extraParams != null)
		{
			for (h<String, String> header : this.extraParams)
			{
                                responseContentBody.appendFormatted(StringDecoder.decode(new byte[]{}), header.getKey(), UrlCodec.encode(header.getValue()));
			}
		}

		String responseContent = responseContentBody.toString();
		byte[] bytes = l.rtN().c(responseContent);

		HttpURLConnection con = (HttpURLConnection) new URL(getTokenUrl()).openConnection();
                con.setRequestMethod(StringDecoder.decode(new byte[]{}));
                con.setRequestProperty(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

		if (this.isUseBasicAuth())
		{
                    String basicParamsStr = T.a(StringDecoder.decode(new byte[]{}), new Object[]{getUserName(), getPassword()});
			String base64Auth = Conversions.toBase64String(l.rtN().c(basicParamsStr));
                        con.setRequestProperty(StringDecoder.decode(new byte[]{}), T.a(new String[]{}));
		}

		con.setDoInput(true);
		con.setDoOutput(true);

                // Set to bytes.length as a decimal string, for example "57" for a 57-byte body;
                // the body itself is written only when it is not empty.
                con.setRequestProperty(StringDecoder.decode(new byte[]{}), "" + bytes.length);
		if (bytes.length > 0)
		{
			con.getOutputStream().write(bytes);
		}

		String jsonResult;
		try
		{
                    // HttpURLConnection throws here for an error status, and the text of the error
                    // stream then becomes the RuntimeException message; the connection is closed
                    // in every case.
                    jsonResult = readStream(con.getInputStream());
		}
		catch (IOException e1)
		{
                    throw new RuntimeException(readStream(con.getErrorStream()));
		}
		finally
		{
			con.disconnect();
		}

                // Strips braces, quotes, CR and LF, then splits on commas, so '{"k":"v","n":"60"}'
                // becomes the pairs 'k:v' and 'n:60'; nested objects are flattened the same way.
                String[] pairs = T.split(T.a(T.a(T.a(T.a(T.a(jsonResult, "{", ""), "}", ""), "\"", ""), "\n", ""), "\r", ""), new String[]{","}, 0);
		for (String pair : pairs)
		{
                    // Only nameValue[1], the text between the first and second ':', becomes the
                    // value; the name is trimmed and lower-cased before the switch.
                    String[] nameValue = T.split(pair, ':');
                    String name = T.toLower(T.trim(nameValue[0]));
                    String value = UrlCodec.decode(T.trim(nameValue[1]));

			switch (tokenFieldNames.a(name))
			{
			case 0:
				accessToken = value;
				break;
			case 1:
				tokenType = value;
				break;
			case 2:
				expiresIn = Conversions.toInt32(value);
				i expirationDate = i.rOg().pH(expiresIn);
				expirationDate.X(now);
				break;
			default:
				break;
			}
		}

                // Each line hands a string to a_2.d; the token type and expiresIn are passed, but
                // the access token is not, only the literal "***".
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.g.a_2.d("");
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.g.a_2.d(StringDecoder.decode(new byte[]{}));
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.g.a_2.d(StringDecoder.decode(new byte[]{}));
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.g.a_2.d(StringDecoder.decode(new byte[]{}));
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.g.a_2.d(T.a(StringDecoder.decode(new byte[]{}), new Object[]{"***"}));
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.g.a_2.d(T.a(StringDecoder.decode(new byte[]{}), new Object[]{tokenType}));
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.g.a_2.d(T.a(StringDecoder.decode(new byte[]{}), new Object[]{b.enumToLong(expiresIn)}));
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.g.a_2.d(StringDecoder.decode(new byte[]{}));
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.g.a_2.d("");

		return new OAuthToken(accessToken, now.rOl());
	}

	/**
	 * Reads the whole reply with the platform default charset and joins the lines with no
	 * separator, so line breaks are dropped; the stream is closed in the finally block even if
	 * reading fails.
	 */
	private String readStream(InputStream is) throws IOException
	{
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		}
		finally
		{
			is.close();
		}
	}
}
