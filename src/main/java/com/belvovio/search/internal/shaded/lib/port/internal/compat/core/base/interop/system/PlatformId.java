/*
 * Integer platform codes whose display names are registered with EnumType when the class
 * initializes; the private constructor prevents instances.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.system;

import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.EnumType;

/** Operating system platforms (System.PlatformID). */
public final class PlatformId extends EnumType
{
	public static final int WIN32S = 0;
	public static final int WIN32_WINDOWS = 1;
	public static final int WIN32_NT = 2;
	public static final int WIN_CE = 3;
	public static final int UNIX = 4;
	public static final int XBOX = 5;
	public static final int MAC_OSX = 6;

	static
	{
		// These are compile-time constants, so code that only reads them, like OperatingSystem,
		// does not initialize this class and does not trigger this registration.
		EnumType.register(new EnumType.SimpleEnum(PlatformId.class, Integer.class)
		{
			{
				addConstant("Win32S", WIN32S);
				addConstant("Win32Windows", WIN32_WINDOWS);
				addConstant("Win32NT", WIN32_NT);
				addConstant("WinCE", WIN_CE);
				addConstant("Unix", UNIX);
				addConstant("Xbox", XBOX);
				addConstant("MacOSX", MAC_OSX);
			}
		});
	}

	private PlatformId()
	{
	}
}
