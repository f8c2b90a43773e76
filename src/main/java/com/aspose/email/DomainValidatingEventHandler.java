package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.MulticastDelegate;

/**
       Handles    DomainValidatingEventArgs  events.
 */
public abstract class DomainValidatingEventHandler extends MulticastDelegate {
    /**
     * Handles the event
     * @param sender Source of the raised event
     * @param args DomainValidatingEventArgs instance
     */
    public abstract void raise(Object sender, DomainValidatingEventArgs args);
}
