/*
 * Defines a delegate type for event callbacks that take a sender and an Event, with a synchronous
 * abstract invoke and an asynchronous begin/end pair built on AsyncDelegateRunner. beginInvoke
 * wraps the call in a task, and endInvoke hands the returned AsyncResult back to the runner for
 * this delegate.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.delegates.AsyncDelegateRunner;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.delegates.AsyncDelegateTask;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.AsyncCallback;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Delegate;

public abstract class DOMEventHandler extends Delegate {
    public abstract void invoke(Object sender, Event e);

    public final AsyncResult beginInvoke(final Object sender, final Event e, AsyncCallback callback, Object object) {
        return AsyncDelegateRunner.begin(new AsyncDelegateTask(this, callback, object) {
            @Override
            public void run() {
                // sender and e are captured as final, so the task calls invoke with exactly the
                // arguments given to beginInvoke.
                DOMEventHandler.this.invoke(sender, e);
            }
        });
    }

    public final void endInvoke(AsyncResult ar) {
        AsyncDelegateRunner.end(this, ar);
    }
}
