package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.j_2;

/**
 * Represents the method that will handle various events
 * @param <T> Type of event args class
 */
public abstract class EventHandler<T extends EventArgs> extends MulticastDelegate
{
    /**
     * Performs handler invocation
     * @param sender The sender
     * @param e      The event args instance
     */
    public abstract void invoke( Object sender, T e );

    /**
     * Begins asynchronous invocation
     * @param sender   The sender
     * @param e        The event args instance
     * @param callback The callback of the asynchronous operation
     * @param state    The user defined state object of the asynchronous operation
     * @return Represents the asynchronous operation
     */
    public final com.belvovio.search.internal.c.a.ms.d.M beginInvoke( final Object sender, final T e, j_2 callback, final Object state )
    {
        // sender and e are final, so the deferred invocation uses the values passed here. callback
        // and state go to the Remoting b wrapper.
        return com.belvovio.search.internal.c.a.ms.core.e.Remoting.AsyncCallRunner.beginInvoke( new com.belvovio.search.internal.c.a.ms.core.e.Remoting.AsyncCall( this,
                callback, state )
        {
            @Override
            public void beginInvoke()
            {
                EventHandler.this.invoke( sender, e );
            }
        } );
    }

    /**
     * Performs end of asynchronous invocation
     * @param result Result of asynchronous invocation
     */
    public final void endInvoke( com.belvovio.search.internal.c.a.ms.d.M result )
    {
        // The result passed in must be the object returned by beginInvoke on this handler.
        com.belvovio.search.internal.c.a.ms.core.e.Remoting.AsyncCallRunner.endInvoke( this, result );
    }


}
