/*
 * Static facade over TraceLog: each write method ends in TraceLog.write, and the assert helpers
 * use Java assert statements, which do nothing unless the JVM runs with assertions enabled.
 * writeError uses the Full level, which hands the throwable itself to TraceLog.
 */
package com.belvovio.search.internal.shared.platform.core.internal.diagnostics;

import com.belvovio.search.internal.shared.platform.core.internal.logging.TraceLog;

/**
 * DebugTrace implemented via logger.
 */
public class DebugTrace {

    private static boolean enabled = true;

    public static void assertCondition(boolean condition) {
        assert condition;
    }

    public static void assertWithMessage(boolean condition, String message) {
        assert condition : message;
    }

    public static void fail(String message) {
        assert false : message;
    }

    public static void writeLine(String line) {
        write(line);
    }

    public static void write(String line) {
        TraceLog.write(line);
    }

    public static void writeDebug(String message) {
        write(message);
    }

    public static void writeObject(Object value) {
        // A Throwable goes to writeError; any other value is written via toString, so a null value
        // throws NullPointerException.
        if (value instanceof Throwable)
            writeError((Throwable) value);
        else
            write(value.toString());
    }

    public static void writeLabeled(String value, String id) {
        // The id, with a trailing colon and space, and the value go out as two separate writes.
        writeLine(id + ": ");
        writeDebug(value);
    }

    public static void writeIf(boolean condition, String message) {
        if (condition) {
            writeDebug(message);
        }
    }

    public static void writeException(Throwable e, TraceLevel level) {
        // TraceLevel.None has no case, so nothing is written at that level; Message writes only
        // the exception's toString.
        switch (level) {
            case Message:
                write(e.toString());
                break;
            case Full:
                TraceLog.write(e.toString(), e);
                break;
        }
    }

    private static TraceLevel defaultLevel = TraceLevel.Full;

    public static void writeError(Throwable e) {
        writeException(e, defaultLevel);
    }

    public enum TraceLevel {
        None,
        Message,
        Full;

        public static TraceLevel[] valuesCopy() {
            // Returns a fresh array the caller may modify without affecting the enum.
            return (TraceLevel[]) values().clone();
        }
    }

    private static int indentLevel = 0;
    private static int indentSize = 0;

    private static final TraceLog.Listener listener = new TraceLog.Listener() {
    };

}
