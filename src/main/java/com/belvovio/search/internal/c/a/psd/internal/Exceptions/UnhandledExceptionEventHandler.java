/*
 * Delegate type for unhandled-exception callbacks, where subclasses supply invoke. beginInvoke
 * wraps a call to invoke, with the given sender and event data, into an AsyncWorkItem handed to
 * AsyncInvoker. endInvoke hands the returned AsyncResult back to AsyncInvoker.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions;

import com.belvovio.search.internal.c.a.psd.internal.async.AsyncInvoker;
import com.belvovio.search.internal.c.a.psd.internal.async.AsyncWorkItem;
import com.belvovio.search.internal.c.a.psd.core.AsyncCallback;
import com.belvovio.search.internal.c.a.psd.core.AsyncResult;
import com.belvovio.search.internal.c.a.psd.core.Delegate;

public abstract class UnhandledExceptionEventHandler extends Delegate {
	
	public abstract void invoke(Object sender, UnhandledExceptionEventArgs e);
	
	/**
	 * The anonymous work item captures sender and e, and AsyncWorkItem receives callback and state
	 * together with this handler. The returned AsyncResult is meant for endInvoke on the same
	 * handler.
	 */
	public final AsyncResult beginInvoke(final Object sender, final UnhandledExceptionEventArgs e, AsyncCallback callback, Object state) {
		return AsyncInvoker.beginInvoke(new AsyncWorkItem(this, callback, state) {
			@Override 
			public void execute() {
				UnhandledExceptionEventHandler.this.invoke(sender, e);
			}
		});
	}
	
	public final void endInvoke(AsyncResult result) {
		AsyncInvoker.endInvoke(this, result);
	}

}
