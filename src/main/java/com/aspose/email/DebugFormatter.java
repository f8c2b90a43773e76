/*
 * Formats a log entry as its message alone, with no other fields added.
 */
package com.aspose.email;

public class DebugFormatter extends Formatter {
    @Override
    public String format(LogEntry entry) {
        return entry.getMessage();
    }
}
