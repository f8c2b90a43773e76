/*
 * Maps the JVM's os.name to a PlatformId code and keeps os.version as text; getVersionString turns
 * the code back into a display prefix followed by that text.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.system;

import java.util.Locale;

/** The operating system this program runs on (System.OperatingSystem): platform and version text, from the JVM's os.name and os.version. */
public final class OperatingSystem
{
	private final int platform;
	private final String version;

	public OperatingSystem(int platform, String version)
	{
		this.platform = platform;
		this.version = version;
	}

	public static OperatingSystem getCurrent()
	{
		// Locale.ROOT keeps lower-casing independent of the default locale. A missing os.name
		// becomes empty and so counts as Unix, as does Linux.
		String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		int platform = name.startsWith("windows") ? PlatformId.WIN32_NT
				: name.startsWith("mac") ? PlatformId.MAC_OSX : PlatformId.UNIX;
		return new OperatingSystem(platform, System.getProperty("os.version", "0.0"));
	}

	public int getPlatform()
	{
		return platform;
	}

	/** Platform and version, e.g. "Unix 5.15.0" or "Microsoft Windows NT 10.0". */
	public String getVersionString()
	{
		// Any code other than WIN32_NT and MAC_OSX, such as WIN_CE passed to the public
		// constructor, prints as Unix.
		String p = platform == PlatformId.WIN32_NT ? "Microsoft Windows NT" : platform == PlatformId.MAC_OSX ? "Mac OS X" : "Unix";
		return p + " " + version;
	}

	@Override
	public String toString()
	{
		return getVersionString();
	}
}
