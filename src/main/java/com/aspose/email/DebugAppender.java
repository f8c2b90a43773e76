/*
 * Logs each entry by formatting it with the appender's formatter, a DebugFormatter set in the
 * constructor, and writing the result as one line to the Debug output.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.diagnostics.Debug;

public class DebugAppender extends Appender {
    public DebugAppender() {
        super();
        this.setFormatter(new DebugFormatter());
    }

    @Override
    public void append(LogEntry logEntry) {
        String message = this.getFormatter().format(logEntry);
        Debug.writeLine(message);
    }
}
