/*
 * Read-only record of one exception handling clause: where its protected try region and its
 * handler start and how long each is, its flags, its catch type and, for filters, the filter
 * offset. The fields and the constructor are package-private, so only code in this package creates
 * and fills instances, and toString renders the values for display.
 */
package com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Reflection;

import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.globalization.CultureInfo;
import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.lang.StringFormatter;
import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.lang.RuntimeType;

public final class ExceptionHandlingClause {
     /**
      * Null when no catch type is set; toString then leaves it out.
      */
     RuntimeType catch_type;
     int filter_offset; // only valid for Filter
     int flags;
     int try_offset;
     int try_length;
     int handler_offset;
     int handler_length;

     ExceptionHandlingClause() {
     }

     public RuntimeType getCatchType() {
          return this.catch_type;
     }

     public int getFilterOffset() {
          return this.filter_offset;
     }

     public int getFlags() {
          return this.flags;
     }

     public int getHandlerLength() {
          return this.handler_length;
     }

     public int getHandlerOffset() {
          return this.handler_offset;
     }

     public int getTryLength() {
          return this.try_length;
     }

     public int getTryOffset() {
          return this.try_offset;
     }

     @Override
     public String toString() {
          String s = StringFormatter.format("Flags={0}, TryOffset={1}, TryLength={2}, HandlerOffset={3}, HandlerLength={4}",
                          new Object[]{Integer.valueOf(flags), Integer.valueOf(try_offset), Integer.valueOf(try_length),
                          Integer.valueOf(handler_offset), Integer.valueOf(handler_length)});
          if (catch_type != null)
               s = StringFormatter.format("{0}, CatchType={1}", new Object[]{s, catch_type});
          // Compares for exact equality with Filter (1). With flags 1, try 0/10, handler 10/5 and
          // filter 20, the output ends "HandlerLength=5, FilterOffset=20".
          if (flags == ExceptionHandlingClauseOptions.Filter)
               s = StringFormatter.format(CultureInfo.getInvariantCulture(), "{0}, FilterOffset={1}", new Object[]{s, Integer.valueOf(filter_offset)});

          return s;
     }
}
