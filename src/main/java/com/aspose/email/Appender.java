package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.GarbageCollector;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

/**
 * Represents message appender. 
 */
public abstract class Appender implements IAppender, s {
    protected Appender() {
        closed = false;
        initialized = false;
        formatter = new SimpleFormatter();
    }

    protected Appender(IFormatter formatter) {
        if (null == formatter) {
            throw new Q(StringDecoder.decode(new byte[]{}));
        }

        closed = false;
        initialized = false;
        this.formatter = formatter;
    }

    /**
     * Flushes appender to storage.
     */
    @Override
    public void flush() {
        // No-op, implement for custom appenders.
    }

    /**
     * Closes appender.
     */
    public void close() {
        onClose();
        closed = true;
    }

    /**
     * Gets a value indicating whether appender was initialized.
     * @return true if initialized; otherwise false.
     */
    protected final boolean getInitialized() {
        return initialized;
    }

    /**
     * Initializes appender.
     */
    public void initialize() {
        onInitialize();
        initialized = true;
    }

    /**
     * Gets a value indicating whether appender was closed.
     * @return True if was closed; otherwise false.
     */
    protected final boolean getClosed() {
        return closed;
    }

    /**
     * Called when closing appender. Default implementation does nothing.
     */
    void onClose() {
    }

    /**
     * Called when initializing appender. Default implementation does nothing.
     */
    void onInitialize() {
    }

    /**
     * Gets and sets an {@link IFormatter} used to format logging events.
     * @return formatter
     */
    public final IFormatter getFormatter() {
        return formatter;
    }

    public final void setFormatter(IFormatter value) {
        formatter = value;
    }

    private IFormatter formatter;

    private boolean closed;
    private boolean initialized;
    private boolean disposed;

    @Override
    public final void dispose() {
        dispose(true);
        GarbageCollector.suppressFinalize(this);
    }

    protected void dispose(boolean disposing) {
        if (!disposed) {
            close();
            disposed = true;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        dispose(false);
        super.finalize();
    }
}
