/*
 * Holds the clause kinds as static int constants instead of Java enum members. When the class
 * initializes, each name and its value are registered with EnumBase under this class. The private
 * constructor prevents instances.
 */
package com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Reflection;

import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.lang.EnumType;
import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.runtime.EnumBase;

@EnumType
public final class ExceptionHandlingClauseOptions extends EnumBase {
     public static final int Clause = 0;
     public static final int Filter = 1;
     public static final int Finally = 2;
     public static final int Fault = 4;

     static {
          // Registers through an anonymous subclass with an instance initializer; each addConstant
          // pairs a name with its int value.
          EnumBase.register(new EnumBase.Registration(ExceptionHandlingClauseOptions.class, Integer.class) {{
               addConstant("Clause", Clause);
               addConstant("Filter", Filter);
               addConstant("Finally", Finally);
               addConstant("Fault", Fault);
          }});
     }

     private ExceptionHandlingClauseOptions() {
     }
}
