package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;

public class OlmStorage implements s, Closeable
{
	private s archive;
	private static final StringSwitch tagMap = new StringSwitch(zbla.a(new byte[]{}),
			zbla.a(new byte[]{}), zbla.a(new byte[]{}),
			zbla.a(new byte[]{}), zbla.a(new byte[]{}));

	/// <summary>
	/// Releases all resources used by the OlmStorage object.
	/// </summary>
	@Override
	public final void dispose()
	{
		dispose(true);
	}

	@Override
	public void close() {
		dispose();
	}

	/// <summary>
	/// Releases all resources used by the OlmStorage object.
	/// </summary>
	/// <param name="disposing">whether the underlying archive is disposed</param>
	protected void dispose(boolean disposing)
	{
		if (disposing && this.archive != null)
		{
			this.archive.dispose();
		}

		this.archive = null;
	}

}
