package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.threading.ThreadTask;

/**
 * Task that passes the event to its handler.
 */
class DomainValidatingEventTask extends ThreadTask {
    Object sender;
    DomainValidatingEventArgs args;
    DomainValidatingEventHandler handler;

    @Override
    public void invoke() {
        handler.raise(sender, args);
    }
}
