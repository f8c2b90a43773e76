/*
 * Starts a RemotingRequest and returns a RemotingAsyncResult that tracks it. The request runs on
 * the thread pool while useAsync is set, and on the caller's thread otherwise. Both paths store
 * any RuntimeException in the request's result holder instead of propagating it. Both also mark
 * the result completed in a finally block, so waiters are released even on failure.
 */
package com.belvovio.search.internal.ms.core.System.Remoting;

import com.belvovio.search.internal.shared.port.ms.System.AsyncResult;
import com.belvovio.search.internal.shared.port.ms.System.Runtime.Remoting.Messaging.RemotingAsyncResult;
import com.belvovio.search.internal.shared.port.ms.System.Threading.ThreadPool;
import com.belvovio.search.internal.shared.port.ms.System.Threading.WaitCallback;

public class RemoteInvoker
{

	private static boolean useAsync = true;

	public static AsyncResult beginInvoke( RemotingRequest request )
	{
		// On the pooled path the result is returned at once, possibly before execute has run.
		RemotingAsyncResult asyncResult = new RemotingAsyncResult( request );
		if( useAsync )
		{
			runOnThreadPool( request, asyncResult );
		}
		else
		{
			runSynchronously( request, asyncResult );
		}
		return asyncResult;
	}

	private static void runSynchronously( RemotingRequest request, RemotingAsyncResult asyncResult )
	{
		try
		{
			request.execute();
		}
		catch( RuntimeException ex )
		{
			request.getResultHolder().setException( ex );
		}
		finally
		{
			asyncResult.setCompleted();
		}
	}

	private static void runOnThreadPool( final RemotingRequest request, final RemotingAsyncResult asyncResult )
	{
		ThreadPool.queueUserWorkItem( new WaitCallback()
		{
			@Override
			public void invoke( Object state )
			{
				try
				{
					request.execute();
				}
				catch( RuntimeException ex )
				{
					request.getResultHolder().setException( ex );
				}
				finally
				{
					asyncResult.setCompleted();
				}
			}
		} );
	}

}
