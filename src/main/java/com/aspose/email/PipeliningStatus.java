/*
 * Holds a server's pipelining support flag and a mode number, and reads or writes both only under
 * one private lock so threads see current values. isEnabled combines the two into one answer.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

public class PipeliningStatus
{
	private int mode;
	private boolean supported;
	/**
	 * This is a dedicated monitor rather than this, so outside code that locks a PipeliningStatus
	 * instance cannot block these accessors.
	 */
	private final Object lock = new Object();

	/**
	 * Defaults to unsupported and mode 0, so isEnabled reports false until setSupported(true) is
	 * called.
	 */
	PipeliningStatus()
	{
		this(false, 0);
	}

	PipeliningStatus(boolean supportedByServer)
	{
		this(supportedByServer, 0);
	}

	PipeliningStatus(boolean supported, int mode)
	{
		this.mode = mode;
		this.supported = supported;
	}

	public final boolean isSupported()
	{
		synchronized(lock)
		{
			return this.supported;
		}
	}

	final void setSupported(boolean value)
	{
		synchronized(lock)
		{
			this.supported = value;
		}
	}

	public final int getMode()
	{
		synchronized(lock)
		{
			return this.mode;
		}
	}

	public static boolean isEnabled(PipeliningStatus status)
	{
		if (status == null)
			throw new AsposeArgumentNullException();

		// Mode 0 follows the supported flag, mode 1 is on regardless, and any other mode is off:
		// mode 2 with supported true still returns false.
		switch (status.getMode())
		{
			case 0:
			{
				return status.isSupported();
			}
			case 1:
			{
				return true;
			}
			default:
			{
				return false;
			}
		}
	}

	@Override
	public String toString()
	{
		return T.a(StringDecoder.decode(new byte[]{}),
			new Object[] { b.boxBoolean(this.isSupported()), b.enumToLong(this.getMode()) });
	}
}
