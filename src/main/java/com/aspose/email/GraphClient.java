package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.IDisposable;

import java.io.Closeable;

/** 
 Base Graph Client
*/
public abstract class GraphClient implements IDisposable, Closeable
{
	@Override
	public void dispose()
	{
	}
	
	/** 
	 Releases resources by calling <c>dispose()</c>.
	*/
	@Override
	public void close()
	{
		this.dispose();
	}
}
