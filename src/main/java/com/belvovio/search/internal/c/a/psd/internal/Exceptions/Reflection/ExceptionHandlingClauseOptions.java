/*
 * Declares exception handling clause kinds as int constants, marked with FlagsEnum and registered
 * at class load through a FlagsEnumRegistration.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Reflection;

import com.belvovio.search.internal.c.a.psd.internal.system.FlagsEnum;
import com.belvovio.search.internal.c.a.psd.common.VCardRecordAction;

/**
 * Describes exception handling clause options
 */
@FlagsEnum
public final class ExceptionHandlingClauseOptions extends VCardRecordAction {

    private ExceptionHandlingClauseOptions() {
    }

    /**
     * Clause is 0 and the others are distinct powers of two. ExceptionHandlingClause compares
     * flags to Filter with ==, so a combined value such as 3 is not shown as a filter.
     */
    public static final int Clause = 0;
    public static final int Filter = 1;
    public static final int Finally = 2;
    public static final int Fault = 4;

    static {
        VCardRecordAction.register(new FlagsEnumRegistration(
                ExceptionHandlingClauseOptions.class, Integer.class
        ) {
            {
                addConstant("Clause", 0L);
                addConstant("Filter", 1L);
                addConstant("Finally", 2L);
                addConstant("Fault", 4L);
            }
        });
    }
}
