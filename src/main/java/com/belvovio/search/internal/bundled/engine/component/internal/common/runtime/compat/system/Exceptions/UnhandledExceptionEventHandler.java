/*
 * A delegate type for unhandled-exception callbacks. Subclasses implement invoke, and the final
 * beginInvoke and endInvoke run it through AsyncInvoker. beginInvoke wraps the invoke call in a
 * DelegateInvocation and returns the AsyncResult that endInvoke expects back.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.invocation.DelegateInvocation;
import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.delegates.AsyncCallback;
import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.delegates.AsyncResult;
import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.delegates.Delegate;

public abstract class UnhandledExceptionEventHandler extends Delegate {

    /**
     * Handles an unhandled exception event.
     */
    public abstract void invoke(Object sender, UnhandledExceptionEventArgs e);

    /**
     * sender and e are final so the anonymous DelegateInvocation can capture them; callback and
     * object go to its constructor along with this handler.
     */
    public final AsyncResult beginInvoke(final Object sender, final UnhandledExceptionEventArgs e, AsyncCallback callback,
            Object object) {
        return com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.invocation.AsyncInvoker.beginInvoke(new DelegateInvocation(this, callback, object) {
            @Override
            public void run() {
                UnhandledExceptionEventHandler.this.invoke(sender, e);
            }

        });
    }

    /**
     * Pass the AsyncResult returned by this handler's beginInvoke; AsyncInvoker receives the
     * handler together with it.
     */
    public final void endInvoke(AsyncResult asyncResult) {
        com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.invocation.AsyncInvoker.endInvoke(this, asyncResult);
    }

}
