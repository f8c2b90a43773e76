package com.belvovio.search.licensing;

import com.belvovio.search.eI;
import com.belvovio.search.internal.c.a.ms.System.IO.f;
import com.belvovio.search.internal.c.a.ms.System.IO.q;
import com.belvovio.search.internal.c.a.ms.System.IO.r;
import com.belvovio.search.internal.c.a.ms.System.d;
import com.belvovio.search.internal.c.g.f.l.c;

import java.io.InputStream;

/**
* <p> This is the main class of the licensing module, which provides
* methods for manipulating XML license files and streams.
* 
*
*/
public final class License extends eI
{
	static {
		com.belvovio.search.internal.c.g.f.l.a_2.FuJ = -15713L;
	}

	/**
	 * Static, so all License instances share one loaded license; loading through any instance
	 * replaces it for every other.
	 */
	private static final LicenseImpl licenseImpl = new LicenseImpl();
	
	/**
	 * <p>
	 * Sets a license to the product. An empty path resets the license.
	 * </p>
	 * @param filePath Absolute file path of the XML license file.
	 */
	public final void setLicense(String filePath) throws Exception
	{
		if (filePath == null)
			throw new d("filePath");

		// An empty path is the reset signal: the stored license is cleared and nothing is loaded.
		if (filePath.length() == 0)
		{
			licenseImpl.reset();
			resetLicensedProtected();
			return;
		}

		// Only a rooted path to an existing file is loaded; any other path skips loading.
		if (q.isPathRooted(filePath) == true && f.exists(filePath) == true)
		{
			licenseImpl.load(filePath, c.qHU());
		}

		setLicenseProtected();
	}

	/**
	 * <p>
	 * Sets a license to the product.
	 * </p>
	 * @param stream A stream, containing valid XML license data.
	 */
	public final void setLicense(InputStream stream) throws Exception
	{
		setLicenseFromStream(com.belvovio.search.internal.c.a.ms.System.IO.r.aD(stream));
		// Runs only after loading returns; if loading throws, this line is not reached.
		setLicenseProtected();
	}

	/**
	 * <p>
	 * Loads a license from the given stream.
	 * </p>
	 * @param stream The stream.
	 */
	/*internal*/ void setLicenseFromStream(r stream)
	{
		if (stream == null)
		{
			throw new d("stream");
		}
		com.belvovio.search.utils.wrapper.stream.a_2 streamWrapper = new com.belvovio.search.utils.wrapper.stream.a_2(stream);
		try
		{
			licenseImpl.load(streamWrapper, c.qHU());
		}
		finally
		{
			// Disposed in finally so the wrapper is released even when loading throws.
			streamWrapper.dispose();
		}
	}
	
	private static class LicenseImpl {
		private final com.belvovio.search.internal.c.g.f.handler.a_2 handler = new com.belvovio.search.internal.c.g.f.handler.a_2();

		LicenseImpl()
		{
		}

		final void load(String path, c settings)
		{
			handler.a(path, settings);
		}

		public final void load(com.belvovio.search.utils.wrapper.stream.a_2 streamWrapper, c settings)
		{
			handler.a(streamWrapper, settings);
		}

		public final void reset()
		{
			handler.qHO();
		}
	}
}
