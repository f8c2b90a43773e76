package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Reflection;

import com.belvovio.search.internal.c.a.psd.internal.system.MessageFormatter;
import com.belvovio.search.internal.c.a.psd.internal.system.TypeReference;
import com.belvovio.search.internal.c.a.psd.internal.globalization.FormatProviders;

/**
 * An exception handling clause
 */
public final class ExceptionHandlingClause {

    /**
     * Null when the clause has no catch type, in which case toString omits CatchType.
     */
    TypeReference catch_type;
    /**
     * Meaningful only for filter clauses. toString prints it only when flags equals Filter.
     */
    int filter_offset;
    int flags;
    int try_offset;
    int try_length;
    int handler_offset;
    int handler_length;


    /**
     * Package-private, so only code in this package creates clauses and sets their fields.
     */
    ExceptionHandlingClause() {
    }

    /**
     * Return the type of the exception catch clause
     *
     * @return The type of the exception catch clause
     */
    public TypeReference getCatchType() {
        return catch_type;
    }

    /**
     * Return the offset of the filter code
     *
     * @return The offset of the filter code
     */
    public int getFilterOffset() {
        return filter_offset;
    }

    /**
     * Return the flags of the exception handler
     *
     * @return The flags of the exception handler
     */
    public int getFlags() {
        return flags;
    }

    /**
     * Return the length of the code of the exception handler
     *
     * @return The length of the code of the exception handler
     */
    public int getHandlerLength() {
        return handler_length;
    }

    /**
     * Return the offset of the code of the exception handler
     *
     * @return The offset of the code of the exception handler
     */
    public int getHandlerOffset() {
        return handler_offset;
    }

    /**
     * Return the length of the code in the try block
     *
     * @return The length of the code in the try block
     */
    public int getTryLength() {
        return try_length;
    }

    /**
     * Return the offset of the code in the try block
     *
     * @return The offset of the code in the try block
     */
    public int getTryOffset() {
        return try_offset;
    }

    @Override
    public String toString() {
        // The base text always lists the flags and both ranges, e.g. "Flags=0, TryOffset=2,
        // TryLength=10, HandlerOffset=12, HandlerLength=5".
        String s = MessageFormatter.format(
                "Flags={0}, TryOffset={1}, TryLength={2}, HandlerOffset={3}, " +
                        "HandlerLength={4}",
                new Object[]{flags, try_offset, try_length, handler_offset, handler_length});

        if (catch_type != null) {
            s = MessageFormatter.format("{0}, CatchType={1}", new Object[]{s, catch_type});
        }

        // Exact comparison, so the filter offset is added only when flags is exactly Filter, not
        // when Filter is combined with other bits.
        if (flags == ExceptionHandlingClauseOptions.Filter) {
            s = MessageFormatter.format(
                    FormatProviders.current(),
                    "{0}, FilterOffset={1}", new Object[]{s, filter_offset});
        }

        return s;
    }
}
