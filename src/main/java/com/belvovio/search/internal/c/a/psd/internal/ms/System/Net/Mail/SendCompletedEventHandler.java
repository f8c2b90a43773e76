/*
 * Abstract callback for send-completed events: subclasses implement invoke, and beginInvoke runs
 * that same invoke asynchronously through AsyncDelegates, capturing the sender, event arguments,
 * callback and state. endInvoke passes this handler and the IAsyncResult from beginInvoke on to
 * AsyncDelegates.end.
 */
package com.belvovio.search.internal.c.a.psd.internal.ms.System.Net.Mail;

import com.belvovio.search.internal.c.a.psd.internal.async.AsyncAction;
import com.belvovio.search.internal.c.a.psd.internal.async.AsyncDelegates;
import com.belvovio.search.internal.c.a.psd.internal.events.AsyncCompletedEventArgs;
import com.belvovio.search.internal.c.a.psd.runtime.AsyncCallback;
import com.belvovio.search.internal.c.a.psd.runtime.IAsyncResult;
import com.belvovio.search.internal.c.a.psd.runtime.MulticastDelegate;

abstract public class SendCompletedEventHandler extends MulticastDelegate {
    public abstract void invoke(Object sender, AsyncCompletedEventArgs e);

    public final IAsyncResult beginInvoke(final Object sender, final AsyncCompletedEventArgs e, final AsyncCallback callback, final Object state) {
        return AsyncDelegates.begin(new AsyncAction(this, callback, state) {
            @Override
            public void run() {
                SendCompletedEventHandler.this.invoke(sender, e);
            }
        });
    }

    public final void endInvoke(IAsyncResult ar) {
        AsyncDelegates.end(this, ar);
    }
}
