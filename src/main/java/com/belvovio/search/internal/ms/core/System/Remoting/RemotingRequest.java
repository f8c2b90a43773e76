package com.belvovio.search.internal.ms.core.System.Remoting;

import com.belvovio.search.internal.shared.port.ms.System.CallContext;
import com.belvovio.search.internal.shared.port.ms.System.ResultHolder;

/**
 * Base class for all remoting requests.
 * A remoting request holds all required data for the method call and
 * contains algorithms for its execution.
 */
public abstract class RemotingRequest<T>
{
	/**
	 * All three fields are fixed at construction. The result holder also receives any
	 * RuntimeException that RemoteInvoker catches from execute.
	 */
	private final ResultHolder resultHolder;
	private final CallContext callContext;
	private final Object state;

	protected RemotingRequest( ResultHolder resultHolder, CallContext callContext, Object state )
	{
		this.resultHolder = resultHolder;
		this.callContext = callContext;
		this.state = state;
	}

	/**
	 * Executes remoting request.
	 * Implementation of this method must contain all logic of method call.
	 */
	protected abstract void execute();

	/**
	 * Gets a {@link CallContext}.
	 */
	public CallContext getCallContext()
	{
		return callContext;
	}

	/**
	 * Gets an object that can contain additional application-specific data.
	 */
	public Object getState()
	{
		return state;
	}

	/**
	 * Gets a {@link ResultHolder}.
	 * The {@link ResultHolder} stores results of request execution.
	 */
	public ResultHolder getResultHolder()
	{
		return resultHolder;
	}
}
